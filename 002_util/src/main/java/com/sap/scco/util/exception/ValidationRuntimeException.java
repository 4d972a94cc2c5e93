/*
 * Wraps a ValidationException as the cause of an unchecked exception. The message becomes the
 * wrapped exception's toString.
 */
package com.sap.scco.util.exception;

public class ValidationRuntimeException  extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ValidationRuntimeException(ValidationException targetException) {
        super(targetException);
    }
}
