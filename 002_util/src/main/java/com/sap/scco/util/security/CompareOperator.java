/*
 * Lists the comparison operators for permission parameters, each with a short display string.
 * Lazily built lists group the operators that suit numeric, string and boolean parameters. Each
 * list is built on its first call under the class lock, and later calls return that same list
 * instance.
 */
package com.sap.scco.util.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the possible compare operation for parameters
 */
public enum CompareOperator {

	GREATER(">"), 
	GREATER_OR_EQUAL(">="), 
	LESS("<"), 
	LESS_OR_EQUAL("<="), 
	EQUAL("="), 
	STARTS_WITH("startsWith"), 
	ENDS_WITH("endsWith");

	private String value;

	private static List<CompareOperator> allNumeric = null;
	private static List<CompareOperator> allString = null;
	private static List<CompareOperator> allBoolean = null;

	private CompareOperator(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Numeric parameters get the four ordering comparisons plus EQUAL, while STARTS_WITH and
	 * ENDS_WITH are left out.
	 */
	public static synchronized List<CompareOperator> getAllNumeric() {
		if (allNumeric == null) {
			allNumeric = new ArrayList<CompareOperator>();
			allNumeric.add(GREATER);
			allNumeric.add(GREATER_OR_EQUAL);
			allNumeric.add(LESS);
			allNumeric.add(LESS_OR_EQUAL);
			allNumeric.add(EQUAL);
		}
		return allNumeric;
	}

	/**
	 * String parameters get EQUAL plus prefix and suffix matching, but none of the ordering
	 * operators.
	 */
	public static synchronized List<CompareOperator> getAllString() {
		if (allString == null) {
			allString = new ArrayList<CompareOperator>();
			allString.add(EQUAL);
			allString.add(STARTS_WITH);
			allString.add(ENDS_WITH);
		}
		return allString;
	}

	public static synchronized List<CompareOperator> getAllBoolean() {
		if (allBoolean == null) {
			allBoolean = new ArrayList<CompareOperator>();
			allBoolean.add(EQUAL);
		}
		return allBoolean;
	}
}
