package com.sap.scco.util.security;

/**
 * Possible data types for a permission parameter
 */
public enum PermissionParameterDataType {
	
	/**
	 * Each kind has a matching operator list in CompareOperator: getAllNumeric, getAllString or
	 * getAllBoolean.
	 */
	NUMBER,
	STRING,
	BOOLEAN

}
