/*
 * Stores one comparison: its boundary operator, low and high values, and flags for lowercasing and
 * column indexing. Lowercasing is done each time a value is read, so the stored value keeps its
 * original case.
 */
package com.sap.scco.util.types;

import java.util.Locale;

/**
 * DTO that holds all settings that build up one substatement of a filter statement construct
 */
public class CSelectionCriteria {
    /**
     * These defaults are replaced by whatever the only constructor receives, which includes null.
     */
    protected EBoundaryType             m_eBoundaryType = EBoundaryType.EQUALS;
    protected Object                    m_oLowValue;
    protected Object                    m_oHighValue;
    protected boolean                   m_bLowerCase;
    /**
     * No setter exists, so this is fixed at construction.
     */
    protected boolean                   m_bIndexedColumn;
    protected EInclusionExclusionIndicator m_eIncExcCode   = EInclusionExclusionIndicator.INCLUDE;

    public CSelectionCriteria(EInclusionExclusionIndicator p_eIndicator, EBoundaryType p_eBoundaryType,
            Object p_oLowValue, Object p_oHighValue, boolean p_bLowerCase, boolean p_bIndexedColumn) {
        m_eIncExcCode = p_eIndicator;
        m_eBoundaryType = p_eBoundaryType;
        m_oLowValue = p_oLowValue;
        m_oHighValue = p_oHighValue;
        m_bLowerCase = p_bLowerCase;
        m_bIndexedColumn = p_bIndexedColumn;
    }

    public EBoundaryType getBoundaryType() {
        return m_eBoundaryType;
    }

    public void setBoundaryType(EBoundaryType p_eBoundaryType) {
        m_eBoundaryType = p_eBoundaryType;
    }

    /**
     * When the lowercase flag is set, the value must be a String because it is cast. For example,
     * "ABC" is returned as "abc", using the default locale. Null is returned as is.
     */
    public Object getLowValue() {
        if (m_bLowerCase && (m_oLowValue != null)) {
            return ((String) m_oLowValue).toLowerCase(Locale.getDefault());
        } else {
            return m_oLowValue;
        }
    }

    public void setLowValue(Object p_oLowValue) {
        m_oLowValue = p_oLowValue;
    }

    /**
     * Uses the same lowercase rule as getLowValue, applied to the upper bound.
     */
    public Object getHighValue() {
        if (m_bLowerCase && (m_oHighValue != null)) {
            return ((String) m_oHighValue).toLowerCase(Locale.getDefault());
        } else {
            return m_oHighValue;
        }
    }

    public void setHighValue(Object p_oHighValue) {
        m_oHighValue = p_oHighValue;
    }

    public boolean isLowerCase() {
        return m_bLowerCase;
    }

    /**
     * Changing the flag also changes what the getters return for values that are already stored.
     */
    public void setLowerCase(boolean p_bLowerCase) {
        m_bLowerCase = p_bLowerCase;
    }

    public EInclusionExclusionIndicator getIncExcCode() {
        return m_eIncExcCode;
    }

    public void setIncExcCode(EInclusionExclusionIndicator p_eIncExcCode) {
        m_eIncExcCode = p_eIncExcCode;
    }

    public boolean isIndexedColumn() {
        return m_bIndexedColumn;
    }

}
