/*
 * Checked validation failure carrying an error code, field information that also serves as the
 * exception message, and an optional suspect string that can be set later.
 */
package com.sap.scco.util.exception;

public class ValidationException extends Exception {

    private static final long serialVersionUID = 7615509740532239128L;

    /**
     * These defaults are always overwritten, because every constructor reaches the four-argument
     * one. For example, new ValidationException("E1") gives code E1, field info and message E1,
     * suspect null and no cause.
     */
    private String errorCode = "";
    private String errorFieldInfo = "";
    private String suspect = null;
    
    public ValidationException(String errorCode) {
        this(errorCode, errorCode);
    }
    
    public ValidationException(String errorCode, Throwable e) {
        this(errorCode, errorCode, e);
    }
    
    public ValidationException(String errorCode, String errorFieldInfo) {
        this(errorCode, errorFieldInfo, null, null);
    }
    
    public ValidationException(String errorCode, String errorFieldInfo, String suspect) {
        this(errorCode, errorFieldInfo, suspect, null);
    }
    
    public ValidationException(String errorCode, String errorFieldInfo, Throwable e) {
        this(errorCode, errorFieldInfo, null, e);
    }
    
    /**
     * Passes errorFieldInfo, not errorCode, to the superclass, so getMessage returns the field
     * info.
     */
    public ValidationException(String errorCode, String errorFieldInfo, String suspect, Throwable e) {
        super(errorFieldInfo, e);
        this.errorCode = errorCode;
        this.errorFieldInfo = errorFieldInfo;
        this.suspect = suspect;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorFieldInfo() {
        return errorFieldInfo;
    }
    
    /**
     * The only setter, so a catcher can attach the suspect after the exception is built.
     */
    public void setSuspect(String suspect) {
        this.suspect = suspect;
    }
    
    public String getSuspect() {
        return suspect;
    }
}
