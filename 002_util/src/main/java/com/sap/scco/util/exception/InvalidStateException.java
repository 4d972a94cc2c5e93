/*
 * Checked exception with message, cause, or message-and-cause constructors. Unlike StateException
 * and XState, it must be declared or caught.
 */
package com.sap.scco.util.exception;

public class InvalidStateException extends Exception {

	/**
	 * Generated Version ID
	 */
	private static final long serialVersionUID = 4396967286269208455L;

	public InvalidStateException(String msg) {
		super(msg);
	}
	
	public InvalidStateException(Throwable exception) {
		super(exception);
	}

	public InvalidStateException(String msg, Throwable exception) {
		super(msg, exception);
	}
}
