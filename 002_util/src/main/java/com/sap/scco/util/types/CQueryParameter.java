/*
 * Groups selection criteria under one parameter name and class, with an operator meant to join the
 * criteria. Only values are stored here and nothing is evaluated.
 */
package com.sap.scco.util.types;

import java.util.ArrayList;
import java.util.List;

public class CQueryParameter {
    private String                  m_sParamName;
    private Class<?>                m_className;
    /**
     * Its toString gives the keyword padded with spaces, such as " AND ", for placing between
     * conditions.
     */
    private EQueryOperator          m_oQueryOperator;

    private List<CSelectionCriteria> m_lSelectionCriteriaList;

    public String getParamName() {
        return m_sParamName;
    }

    public void setParamName(String p_sParamName) {
        this.m_sParamName = p_sParamName;
    }

    public Class<?> getClassName() {
        return m_className;
    }

    public void setClassName(Class<?> p_className) {
        m_className = p_className;
    }

    public EQueryOperator getQueryOperator() {
        return m_oQueryOperator;
    }

    public void setQueryOperator(EQueryOperator p_oQueryOperator) {
        m_oQueryOperator = p_oQueryOperator;
    }

    /**
     * If no list was set, or null was set, an empty list is created and stored, so items added to
     * the returned list stay on this object.
     */
    public List<CSelectionCriteria> getSelectionCriteria() {
        if (m_lSelectionCriteriaList == null) {
            m_lSelectionCriteriaList = new ArrayList<CSelectionCriteria>();
        }
        return m_lSelectionCriteriaList;
    }

    /**
     * This setter takes only an ArrayList, while the constructor takes any List; null is allowed
     * and is replaced later by the getter.
     */
    public void setSelectionCriteria(ArrayList<CSelectionCriteria> p_lSelectionCriteriaList) {
        this.m_lSelectionCriteriaList = p_lSelectionCriteriaList;
    }

    public CQueryParameter() {

    }

    /**
     * The criteria list is stored by reference and may be null.
     */
    public CQueryParameter(String p_sParamName, Class<?> p_className, EQueryOperator p_oQueryOperator,
            List<CSelectionCriteria> p_lSelectionCriteriaList) {
        m_sParamName = p_sParamName;
        m_className = p_className;
        m_oQueryOperator = p_oQueryOperator;

        m_lSelectionCriteriaList = p_lSelectionCriteriaList;
    }
}
