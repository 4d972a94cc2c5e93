/*
 * Holds process-wide named values in one enum instance, with shared key names for the current user
 * and that user's locale, id, last action and login status.
 */
package com.sap.scco.util.conf;

import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum CContext {
	INSTANCE;

	public static final String CURRENT_USER_LOCALE = "CURRENT_USER_LOCALE";
	public static final String CURRENT_USERID = "CURRENT_USERID";
	public static final String CURRENT_USER = "ui.user.attr";

	public static final String CURRENT_USER_LAST_ACTION = "CURRENT_USER_LAST_ACTION";

	public static final String CURRENT_USER_LOGIN_STATUS = "CURRENT_USER_STATUS";

	static final String JMX_NAME = "com.sap:type=context";

	public static CContext getInstance() {
		return INSTANCE;

	}

	/**
	 * Hashtable synchronizes each single call.
	 */
	private Map<String, Object> m_oData = new Hashtable<String, Object>();

	/**
	 * Rejects a null or empty name and a null value with IllegalArgumentException. A value already
	 * stored under the same name is replaced.
	 */
	public void put(String sName, Object oValue) {
		if (StringUtils.isEmpty(sName)) {
			throw new IllegalArgumentException("Need a name");
		}

		if (null == oValue) {
			throw new IllegalArgumentException("Null values are not allowed");
		}

		m_oData.put(sName, oValue);
	}

	/**
	 * Returns null when nothing is stored under the name.
	 */
	public Object get(String sName) {
		return m_oData.get(sName);
	}

	public Object remove(String sName) {
		return m_oData.remove(sName);
	}

	public boolean containsKey(String sName) {
		return m_oData.containsKey(sName);
	}
}
