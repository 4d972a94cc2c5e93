/*
 * Checked exception with message, cause, or message-and-cause constructors that callers must
 * declare or catch.
 */
package com.sap.scco.util.exception;

public class WrongUsageException extends Exception {

	/**
	 * Generated Version ID
	 */
	private static final long serialVersionUID = -7608603658535496001L;

	public WrongUsageException(String msg) {
		super(msg);
	}
	
	public WrongUsageException(Throwable exception) {
		super(exception);
	}

	public WrongUsageException(String msg, Throwable exception) {
		super(msg, exception);
	}
}
