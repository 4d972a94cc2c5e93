/*
 * Checked exception for a value that was null.
 */
package com.sap.scco.util.exception;

public class NotNullableException extends Exception {

	/**
	 * Generated Version ID
	 */
	private static final long serialVersionUID = -288494740957542380L;

	/**
	 * Chains to the message constructor, so getMessage returns this fixed default text and there
	 * is no cause.
	 */
	public NotNullableException() {
		this("An object was NULL but was not intended to be NULL");
	}

	public NotNullableException(String msg, Throwable exception) {
		super(msg, exception);
	}

	public NotNullableException(String msg) {
		super(msg);
	}

	public NotNullableException(Throwable exception) {
		super(exception);
	}
}
