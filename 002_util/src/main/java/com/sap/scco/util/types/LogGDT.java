package com.sap.scco.util.types;

import java.util.ArrayList;
import java.util.List;

public final class LogGDT {

    private String           maximumLogItemSeverityCode;
    private String           note;
    private String           typeID;
    private List<LogItemGDT> itemList;

    /**
     * Can hold any object; toString prints it through that object's own toString.
     */
    private Object           m_oSubject;

    public void setSubject(Object oSubj) {
        m_oSubject = oSubj;
    }

    public Object getSubject() {
        return m_oSubject;
    }

    /**
     * Gets the value of the maximumLogItemSeverityCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMaximumLogItemSeverityCode() {
        return maximumLogItemSeverityCode;
    }

    /**
     * Returns null when no code is set. Non-numeric text throws NumberFormatException, and a
     * number with no matching constant throws IllegalStateException.
     */
    public LogItemSeverityCode getMaximumLogItemSeverityCodeEnum() {
        return null != maximumLogItemSeverityCode ? LogItemSeverityCode.valueFromNumString(maximumLogItemSeverityCode)
                : null;
    }

    /**
     * Sets the value of the maximumLogItemSeverityCode property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setMaximumLogItemSeverityCode(String value) {
        this.maximumLogItemSeverityCode = value;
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
     * Sets the value of the note property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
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
     * Sets the value of the typeID property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setTypeID(String value) {
        this.typeID = value;
    }
    

    /**
     * Created on the first call and never null after that. There is no setter, so items are added
     * through the returned list.
     */
    public List<LogItemGDT> getItemList() {
        if (this.itemList == null) {
            this.itemList = new ArrayList<LogItemGDT>();
        }
        return this.itemList;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Reads the field directly, so itemList prints as null until getItemList has been called
        // once.
        StringBuilder builder = new StringBuilder();
        builder.append("LogGDT [maximumLogItemSeverityCode=");
        builder.append(this.maximumLogItemSeverityCode);
        builder.append(", note=");
        builder.append(this.note);
        builder.append(", typeID=");
        builder.append(this.typeID);
        builder.append(", itemList=");
        builder.append(this.itemList);
        builder.append(", m_oSubject=");
        builder.append(this.m_oSubject);
        builder.append("]");
        return builder.toString();
    }

}
