package com.sap.scco.util.types;

/**
 * Inclusion or Exclusion
 */
public enum EInclusionExclusionIndicator {
    /**
     * There are exactly two values, so code that switches on this enum needs no third case.
     */
    INCLUDE,
    EXCLUDE;
}
