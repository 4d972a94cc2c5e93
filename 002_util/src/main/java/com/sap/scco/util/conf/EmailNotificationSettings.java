package com.sap.scco.util.conf;

import com.sap.scco.util.types.LogItemSeverityCode;

import java.util.List;

/**
 * Interface for the email notification settings.
 * 
 */
public interface EmailNotificationSettings {

	/**
	 * @return the bodyAppendix
	 */
	String getBodyAppendix();

	/**
	 * @return the bodyPrefix
	 */
	String getBodyPrefix();

	/**
	 * @return the maxSend
	 */
	int getMaxSend();

	/**
	 * @return the timeOut
	 */
	int getTimeOut();

	/**
	 * @return the receivers
	 */
	List<String> getReceivers();

	/**
	 * @return the subject
	 */
	String getSubject();

	/**
	 * @return the sender
	 */
	String getSender();

	/**
	 * @return the filterDebug
	 */
	List<String> getFilterDebug();

	/**
	 * @return the filterErrors
	 */
	List<String> getFilterErrors();

	/**
	 * @return the filterInfo
	 */
	List<String> getFilterInfo();

	/**
	 * @return the filterWarning
	 */
	List<String> getFilterWarning();

	/**
	 * @return the useTls
	 */
	boolean isUseTls();

	/**
	 * @return the smtpHost
	 */
	String getSmtpHost();

	/**
	 * @return the smtpPort
	 */
	int getSmtpPort();

	/**
	 * @return the smtpUser
	 */
	String getSmtpUser();

	/**
	 * @return the smtpPassword
	 */
	char[] getSmtpPassword();

	/**
	 * @return the cashDeskPrefix
	 */
	String getCashDeskPrefix();

	/**
	 * @return the severity
	 */
	LogItemSeverityCode getSeverity();
}
