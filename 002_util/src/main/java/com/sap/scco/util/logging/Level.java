/*
 * Six logging severities, ordered from the most detailed, FINEST, up to SEVERE.
 */
package com.sap.scco.util.logging;

public enum Level {
    FINEST,
    FINER,
    FINE,
    INFO,
    WARNING,
    SEVERE;
}
