/*
 * Builds ORDER BY text from an ordered list of COrderByField items and renders them in list order.
 */
package com.sap.scco.util.types;

import java.util.ArrayList;
import java.util.List;

public class COrderClause {
    /**
     * Public and possibly null; every method treats a null list the same as an empty one.
     */
    public List<COrderByField> orderByFields;

    public COrderClause() {
        this.orderByFields = null;
    }

    public COrderClause(List<COrderByField> orderByFields) {
        this.orderByFields = orderByFields;
    }

    public COrderClause setOrderByFields(List<COrderByField> orderByFields) {
        this.orderByFields = orderByFields;
        return this; // just for simple chaining
    }

    public COrderClause addOrderByField(COrderByField orderByField) {
        if (this.orderByFields == null) {
            this.orderByFields = new ArrayList<COrderByField>();
        }
        this.orderByFields.add(orderByField);
        return this; // just for simple chaining
    }

    public boolean hasOrderFields() {
        return (this.orderByFields != null && this.orderByFields.size() > 0);
    }

    public String getOrderByString() {
        return getOrderByString(null);
    }

    /**
     * A null or empty list gives "". Otherwise the text starts with a space and items are joined
     * by commas with no space. Example: items (o, name, DESC) and (null, id, null) give " ORDER BY
     * o.name DESC,id". With context "x" this becomes " ORDER BY x.name DESC,id".
     */
    public String getOrderByString(String entityAliasContext) {

        if ((this.orderByFields == null) || (this.orderByFields.size() == 0)) {
            return "";
        }

        StringBuffer buff = new StringBuffer();

        buff.append(" ORDER BY ");
        boolean isFirst = true;
        for (COrderByField field : this.orderByFields) {

            if (!isFirst) {
                buff.append(",");
            } else {
                isFirst = false;
            }

            // The context replaces the alias only for fields that have a non-empty alias of their
            // own; fields without one stay unqualified.
            if ((field.getEntityAlias() != null) && (field.getEntityAlias().length() != 0)) {
                if (entityAliasContext != null) {
                    buff.append(entityAliasContext).append(".");
                } else {
                    buff.append(field.getEntityAlias()).append(".");
                }
            }

            buff.append(field.getEntityField());

            if (field.getDirection() != null) {
                switch (field.getDirection()) {
                    case ASC:
                        buff.append(" ASC");
                        break;
                    case DESC:
                        buff.append(" DESC");
                        break;
                    default:
                }
            }

        }

        return buff.toString();
    }

}
