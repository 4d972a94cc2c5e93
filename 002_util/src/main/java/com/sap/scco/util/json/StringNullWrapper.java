/*
 * Stands for JSON null, written as the quoted string "null".
 */
package com.sap.scco.util.json;

import net.sf.json.JSONString;

public class StringNullWrapper implements JSONString {
	@Override
	public String toString() {
		return "null";
	}
	
	@Override
	public String toJSONString() {
		return "\"null\"";
	}
}
