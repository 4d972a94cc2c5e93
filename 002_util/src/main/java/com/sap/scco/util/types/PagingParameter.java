/*
 * Holds a page size and a start offset, and tells whether a size limit applies.
 */
package com.sap.scco.util.types;

/**
 * DTO for paging data
 */
public class PagingParameter {
    private int m_iMaxResults  = -1;
    private int m_iFirstResult = 0;

    public PagingParameter(int p_iMaxResults, int p_iFirstResult) {
        setMaxResults(p_iMaxResults);
        setFirstResult(p_iFirstResult);
    }

    public final int getMaxResults() {
        return m_iMaxResults;
    }

    /**
     * The setters are final, so the constructor's calls to them cannot be overridden.
     */
    public final void setMaxResults(int p_iMaxResults) {
        m_iMaxResults = p_iMaxResults;
    }

    public final int getFirstResult() {
        return m_iFirstResult;
    }

    public final void setFirstResult(int p_iFirstResult) {
        m_iFirstResult = p_iFirstResult;
    }
    
    /**
     * Only positive sizes count: 0 and -1 both give false.
     */
    public boolean isUsable(){
        return this.getMaxResults()>0;
    }

}
