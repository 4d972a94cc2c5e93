/*
 * Three status values: Active, Inactive and Unknown.
 */
package com.sap.scco.util.types;

/**
 * Status code
 */
public enum EStatusCode {
    Active,
    Inactive,
    Unknown;
}
