/*
 * Time buckets for loyalty reports: day, week, month and year.
 */
package com.sap.scco.util.types;

public enum LoyaltyReportInterval {
   DAY, WEEK, MONTH, YEAR; 
}
