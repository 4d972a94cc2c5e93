/*
 * Logical joiners whose toString gives the keyword with a space on each side.
 */
package com.sap.scco.util.types;

public enum EQueryOperator {
    AND(" AND "),
    OR(" OR ");

    private String m_sValue;

    EQueryOperator(String p_sValue) {
        this.m_sValue = p_sValue;
    }

    @Override
    public String toString() {
        return m_sValue;
    }
}
