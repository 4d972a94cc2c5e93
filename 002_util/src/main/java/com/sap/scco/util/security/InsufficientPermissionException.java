/*
 * A checked exception that carries a message text and, optionally, an underlying cause.
 */
package com.sap.scco.util.security;

public class InsufficientPermissionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InsufficientPermissionException(String text) {
		super(text);
	}

	public InsufficientPermissionException(String text, Throwable cause) {
		super(text, cause);
	}

}
