/*
 * Carries what a dynamic query needs: the entity name, paging bounds, a ready-made order-by string
 * and a list of CQueryParameter groups. The object only stores these values and builds no query
 * text itself.
 */
package com.sap.scco.util.types;

import java.util.ArrayList;
import java.util.List;

public class CDynamicQueryRequest {

    /**
     * Starts at -1, the same default PagingParameter uses; there isUsable counts only values above
     * zero as a usable limit.
     */
    private int              m_iMaxResults            = -1;
    private int              m_iFirstResult           = 0;
    private String           m_sEntityName;
    private String           m_sOrderByString;
    private List<CQueryParameter> m_lQueryGnerationRequests = new ArrayList<CQueryParameter>();

    public int getMaxResults() {
        return m_iMaxResults;
    }

    public void setMaxResults(int p_iMaxResults) {
        m_iMaxResults = p_iMaxResults;
    }

    public String getEntityName() {
        return m_sEntityName;
    }

    public void setEntityName(String p_sEntityName) {
        this.m_sEntityName = p_sEntityName;
    }

    /**
     * If the setter stored null, a new empty list is created here, so callers always get a list
     * they can add to.
     */
    public List<CQueryParameter> getGenerateRequests() {
        if (m_lQueryGnerationRequests == null) {
            m_lQueryGnerationRequests = new ArrayList<CQueryParameter>();
        }
        return m_lQueryGnerationRequests;
    }

    /**
     * The list is kept by reference, so later changes made by the caller show through this object.
     */
    public void setGenerateRequests(List<CQueryParameter> p_lQueryGnerationRequests) {
        this.m_lQueryGnerationRequests = p_lQueryGnerationRequests;
    }

    public String getOrderByString() {
        return m_sOrderByString;
    }

    public void setOrderByString(String p_sOrderByString) {
        this.m_sOrderByString = p_sOrderByString;
    }

    public void setFirstResult(int p_iFirstResult) {
        this.m_iFirstResult = p_iFirstResult;
    }

    public int getFirstResult() {
        return m_iFirstResult;
    }

}
