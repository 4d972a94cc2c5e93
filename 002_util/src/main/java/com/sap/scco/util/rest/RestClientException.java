package com.sap.scco.util.rest;

/**
 * Thrown by the {@link RestClient} when the remote service answers with an error code.
 */
public class RestClientException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public RestClientException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
