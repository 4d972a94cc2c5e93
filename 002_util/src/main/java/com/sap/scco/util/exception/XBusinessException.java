/*
 * Unchecked XState subtype that puts an optional prefix before its localized message.
 */
package com.sap.scco.util.exception;

import org.apache.commons.lang3.StringUtils;

public final class XBusinessException extends XState {
	/**
	 * Empty by default. The constructors that take a prefix may set it to null, which
	 * getLocalizedMessage treats as blank.
	 */
	private String prefix = "";

    private static final long serialVersionUID = 1L;

    public XBusinessException() {
        super();
    }
    
    public XBusinessException(String l_sMessage, String prefix) {
        super(l_sMessage);
        setPrefix(prefix);
    }

    public XBusinessException(Throwable l_oCause, String prefix) {
        super(l_oCause);
        setPrefix(prefix);
    }

    public XBusinessException(String l_sMessage, Throwable l_oCause, String prefix) {
        super(l_sMessage, l_oCause);
        setPrefix(prefix);
    }
		
    /**
     * Adds the prefix and ": " only when the prefix is not blank. For example, prefix POS with
     * message failed gives "POS: failed". Without a message, the parent text is null and shows up
     * as the word null.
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
