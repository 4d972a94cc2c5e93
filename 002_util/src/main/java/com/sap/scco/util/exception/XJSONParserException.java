/*
 * Unchecked XState subtype for JSON parsing failures that puts an optional prefix before its
 * localized message.
 */
package com.sap.scco.util.exception;

import org.apache.commons.lang3.StringUtils;

public final class XJSONParserException extends XState {
	/**
	 * Starts empty. A null prefix passed to a constructor counts as blank.
	 */
	private String prefix = "";

    private static final long serialVersionUID = 1L;

    public XJSONParserException() {
        super();
    }
    
    public XJSONParserException(String l_sMessage, String prefix) {
        super(l_sMessage);
        setPrefix(prefix);
    }

    public XJSONParserException(Throwable l_oCause, String prefix) {
        super(l_oCause);
        setPrefix(prefix);
    }

    public XJSONParserException(String l_sMessage, Throwable l_oCause, String prefix) {
        super(l_sMessage, l_oCause);
        setPrefix(prefix);
    }
		
    /**
     * Uses the same logic as XBusinessException. A blank prefix leaves the message as it is, and
     * prefix P with message bad yields "P: bad". A missing message appears as null.
     */
    @Override
    public String getLocalizedMessage() {
    	String locMsg = "";
    	if (StringUtils.isNotBlank(this.prefix)) {
    		locMsg += this.prefix + ": ";
    	}
    	locMsg += super.getLocalizedMessage();
    	return locMsg;
    }

	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
