/*
 * Unchecked through XState. ConfigurationProvider throws it when no bridge has been set.
 */
package com.sap.scco.util.exception;

public class WrongConfigurationException extends XState {
	
	/**
	 * A generated Version ID
	 */
	private static final long serialVersionUID = 3379887982318314300L;
	
	public WrongConfigurationException(String msg){
		super(msg);
	}
	
	public WrongConfigurationException(Throwable exception) {
        super(exception);
    }

    public WrongConfigurationException(String msg, Throwable exception) {
        super(msg, exception);
    }

}
