/*
 * Describes one parameter a permission can carry: its id, the operators a rule may apply to it and
 * the type of its value. Operators and type can be replaced later through setters, while the id is
 * fixed.
 */
package com.sap.scco.util.security;

import java.util.List;

public class PermissionParameterTemplate {

	private String id;
	private List<CompareOperator> allowedCompareOperators;
	private PermissionParameterDataType dataType;

	/**
	 * The constructor for a boolean permission
	 * 
	 * @param id
	 */
	public PermissionParameterTemplate(String id) {
		// Only the id is set here, so readers of the operators or data type get null for objects
		// built this way.
		this.id = id;
	}

	/**
	 * The constructor for a permission parameter
	 * 
	 * @param id
	 */
	public PermissionParameterTemplate(String id, List<CompareOperator> allowedCompareOperators,
			PermissionParameterDataType dataType) {
		this.id = id;
		this.allowedCompareOperators = allowedCompareOperators;
		this.dataType = dataType;
	}

	public String getId() {
		return id;
	}

	public List<CompareOperator> getAllowedCompareOperators() {
		return allowedCompareOperators;
	}

	public void setAllowedCompareOperators(List<CompareOperator> allowedCompareOperators) {
		this.allowedCompareOperators = allowedCompareOperators;
	}

	public PermissionParameterDataType getDataType() {
		return dataType;
	}

	public void setDataType(PermissionParameterDataType dataType) {
		this.dataType = dataType;
	}
}
