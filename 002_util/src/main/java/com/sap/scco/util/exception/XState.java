/*
 * Unchecked base type for WrongConfigurationException, XBusinessException, XJSONParserException
 * and XTransactionalCall, with the four standard RuntimeException constructors.
 */
package com.sap.scco.util.exception;

public class XState extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public XState() {
        super();
    }
    
    public XState(String l_sMessage) {
        super(l_sMessage);
    }

    public XState(Throwable l_oCause) {
        super(l_oCause);
    }

    public XState(String l_sMessage, Throwable l_oCause) {
        super(l_sMessage, l_oCause);
    }
}
