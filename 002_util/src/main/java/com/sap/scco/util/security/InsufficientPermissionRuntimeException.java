package com.sap.scco.util.security;

/**
 * Runtime Exception to mark users with insufficient permissions.
 */
public class InsufficientPermissionRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InsufficientPermissionRuntimeException(String msg) {
		super(msg);
	}

	/**
	 * Copies only the message. The checked exception is not attached as the cause.
	 */
	public InsufficientPermissionRuntimeException(InsufficientPermissionException e) {
		this(e.getMessage());
	}
}
