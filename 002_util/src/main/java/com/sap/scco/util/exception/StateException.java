/*
 * Unchecked exception that carries only a message.
 */
package com.sap.scco.util.exception;

public class StateException extends RuntimeException {

    public StateException(String msg) {
        super(msg);
    }
}
