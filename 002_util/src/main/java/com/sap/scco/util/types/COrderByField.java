/*
 * Describes one ORDER BY item, with an optional entity alias, the field name and an optional
 * direction, for COrderClause to render.
 */
package com.sap.scco.util.types;

public class COrderByField {

    private String        entityAlias;
    private String        entityField;
    /**
     * May be null; COrderClause then writes no ASC or DESC keyword for this field.
     */
    private COrderDirection direction;

    public COrderByField(String entityAlias, String entityField, COrderDirection direction) {
        this.entityAlias = entityAlias;
        this.entityField = entityField;
        this.direction = direction;
    }

    public COrderByField(String entityAlias, String entityField) {
        this(entityAlias, entityField, null);
    }

    /**
     * Neither the alias nor the direction is set, so the field is rendered bare.
     */
    public COrderByField(String entityField) {
        this(null, entityField, null);
    }

    public String getEntityAlias() {
        return entityAlias;
    }

    public void setEntityAlias(String entityAlias) {
        this.entityAlias = entityAlias;
    }

    public String getEntityField() {
        return entityField;
    }

    public void setEntityField(String entityField) {
        this.entityField = entityField;
    }

    public COrderDirection getDirection() {
        return direction;
    }

    public void setDirection(COrderDirection direction) {
        this.direction = direction;
    }

}
