package com.sap.scco.util.types;

/**
 * <p>
 * Java class for LogItem_GDT complex type.
 */
public class LogItemGDT {

    /**
     * Severity is stored as its numeric text, for example "3" for Error, as produced by
     * LogItemSeverityCode.toString.
     */
    private String severityCode;
    private String note;
    private String typeID;
    private String fieldID;

    /**
     * Gets the value of the severityCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSeverityCode() {
        return severityCode;
    }

    /**
     * Unlike the LogGDT version this has no null check, so an unset code throws
     * NumberFormatException. A number with no matching constant throws IllegalStateException.
     */
    public LogItemSeverityCode getSeverityCodeEnum() {
        return LogItemSeverityCode.valueFromNumString(this.severityCode);
    }

    /**
     * Sets the value of the severityCode property.
     * 
     * @param value
     *        allowed object is {@link String }
     */
    public void setSeverityCode(String value) {
        this.severityCode = value;
    }

    /**
     * Gets the value of the note property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNote() {
        return note;
    }

    /**
     * Reads the same field as getNote.
     */
    public String getMessage() {
        return getNote();
    }

    /**
     * Sets the value of the note property.
     * 
     * @param value
     *        allowed object is {@link String }
     */
    public void setNote(String value) {
        this.note = value;
    }

    /**
     * Gets the value of the typeID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeID() {
        return typeID;
    }

    /**
     * Reads the same field as getTypeID.
     */
    public String getMessageKey() {
        return getTypeID();
    }

    /**
     * Sets the value of the typeID property.
     * 
     * @param value
     *        allowed object is {@link String }
     */
    public void setTypeID(String value) {
        this.typeID = value;
    }

    /**
     * Gets field ID
     * 
     * @return the fieldID
     */
    public String getFieldID() {
        return fieldID;
    }

    /**
     * Sets field ID
     * 
     * @param fieldID
     *        the fieldID to set
     */
    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LogItemGDT [severityCode=");
        builder.append(this.severityCode);
        builder.append(", note=");
        builder.append(this.note);
        builder.append(", typeID=");
        builder.append(this.typeID);
        builder.append(", fieldID=");
        builder.append(this.fieldID);
        builder.append("]");
        return builder.toString();
    }

}
