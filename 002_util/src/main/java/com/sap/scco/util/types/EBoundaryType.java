/*
 * Comparison kinds, each holding the operator text for the query.
 */
package com.sap.scco.util.types;

public enum EBoundaryType {
    EQUALS("="),
    CONTAINS_PATTERN("LIKE"),
    BETWEEN("BETWEEN"),
    LOWER_THAN("<"),
    LOWER_EQUAL("<="),
    GREATER_THAN(">"),
    GREATER_EQUAL(">=");

    private String m_sOperator;

    EBoundaryType(String p_sOperator) {
        setOperator(p_sOperator);
    }

    public String getOperator() {
        return m_sOperator;
    }

    /**
     * Enum constants are shared, so a change here affects every user of that constant in the
     * program.
     */
    public void setOperator(String p_sOperator) {
        this.m_sOperator = p_sOperator;
    }

}
