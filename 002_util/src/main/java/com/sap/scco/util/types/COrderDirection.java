/*
 * Sort direction, which can be parsed leniently from request text.
 */
package com.sap.scco.util.types;

import java.util.Locale;

public enum COrderDirection {

    ASC,
    DESC;

    /**
     * Null, " DESC " and "asc" give ASC, DESC and ASC; "descending" gives ASC.
     */
    public static COrderDirection getbyString(String sortString) {
        if ((sortString == null) || !sortString.toLowerCase(Locale.getDefault()).trim().equals("desc")) {
            return ASC;
        }
        return DESC;
    }

}
