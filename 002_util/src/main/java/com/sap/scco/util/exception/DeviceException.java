/*
 * Checked exception built from a message, a cause or both. Callers must declare or catch it.
 */
package com.sap.scco.util.exception;

public class DeviceException extends Exception {

	/**
	 * A generated VersionID
	 */
	private static final long serialVersionUID = -4030086161490409225L;

	public DeviceException(String msg) {
		super(msg);
	}
	
	public DeviceException(Throwable exception) {
		super(exception);
	}

	public DeviceException(String msg, Throwable exception) {
		super(msg, exception);
	}
}
