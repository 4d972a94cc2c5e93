package com.sap.scco.util.update;

/**
 * Information of the application's manifest.
 */
public class CManifestInfo {
}
