/*
 * Holds one monitoring event as it passes from MonitoringHub to its workers. The full constructor
 * fills severity, time, text, exception, options, user and the send-always flag, and stores the
 * group and key as their enum names. The uuid, unit node, translation key, version and build
 * number stay null until setters fill them. The hub reads only the severity and the send-always
 * flag for filtering; the remaining fields are for the workers.
 */
package com.sap.scco.util.utilities;

import com.sap.scco.util.types.LogItemSeverityCode;

import java.util.Date;
import java.util.List;

public class MonitoringMessage {

    private String uuid;
    private UnitNodeDTO unitNode;
	private LogItemSeverityCode severity;
	private Date timestamp;
	private String translationMessageKey;
	private String description;
    private String logCategoryCode;
    private String logCategoryGroupCode;
	private String cashdeskVersion;
	private String cashdeskBuildnumber;
	private UserEntityDTO cashdeskUser;
	/**
	 * When true the hub queues the message whatever its severity; it is false by default,
	 * including after the no-argument constructor.
	 */
	private boolean sendAlways = false;
	private Throwable throwable;
	private List<MonitoringAdditionalOption> additionalOptions;

	/**
	 * Leaves every field null and sendAlways false; the severity must be set before the message
	 * reaches MonitoringHub.pushMessage, which reads its value.
	 */
	public MonitoringMessage() {
		super();
	}

	/**
	 * Both keys must be non-null because their names are taken; the options list and the user are
	 * stored as passed, not copied.
	 */
	public MonitoringMessage(LogItemSeverityCode severity,
							 MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMessageKey,
							 String text, Date date, Throwable throwable,
							 List<MonitoringAdditionalOption> additionalOptions, UserEntityDTO user, boolean sendAlways) {
		this.severity = severity;
		// Keys become plain strings; for example, JOB_START under ARTICLE_SYNC gives the codes
		// "JOB_START" and "ARTICLE_SYNC".
		this.logCategoryCode = techMessageKey.name();
		this.logCategoryGroupCode = techMsgGroupKey.name();
		this.description = text;
		this.timestamp = date;
		this.throwable = throwable;
		this.additionalOptions = additionalOptions;
		this.cashdeskUser = user;
		this.sendAlways = sendAlways;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public UnitNodeDTO getUnitNode() {
		return unitNode;
	}

	public void setUnitNode(UnitNodeDTO unitNode) {
		this.unitNode = unitNode;
	}

	public LogItemSeverityCode getSeverity() {
		return severity;
	}

	public void setSeverity(LogItemSeverityCode severity) {
		this.severity = severity;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getTranslationMessageKey() {
		return translationMessageKey;
	}

	public void setTranslationMessageKey(String translationMessageKey) {
		this.translationMessageKey = translationMessageKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    public String getLogCategoryCode() {
        return logCategoryCode;
    }

    public void setLogCategoryCode(String logCategoryCode) {
        this.logCategoryCode = logCategoryCode;
    }

    public String getLogCategoryGroupCode() {
        return logCategoryGroupCode;
    }

    public void setLogCategoryGroupCode(String logCategoryGroupCode) {
        this.logCategoryGroupCode = logCategoryGroupCode;
    }

	public String getCashdeskVersion() {
		return cashdeskVersion;
	}

	public void setCashdeskVersion(String cashdeskVersion) {
		this.cashdeskVersion = cashdeskVersion;
	}

	public String getCashdeskBuildnumber() {
		return cashdeskBuildnumber;
	}

	public void setCashdeskBuildnumber(String cashdeskBuildnumber) {
		this.cashdeskBuildnumber = cashdeskBuildnumber;
	}

	public UserEntityDTO getCashdeskUser() {
		return cashdeskUser;
	}

	public void setCashdeskUser(UserEntityDTO cashdeskUser) {
		this.cashdeskUser = cashdeskUser;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public List<MonitoringAdditionalOption> getAdditionalOptions() {
		return additionalOptions;
	}

	public void setAdditionalOptions(List<MonitoringAdditionalOption> additionalOptions) {
		this.additionalOptions = additionalOptions;
	}

	public boolean isSendAlways() {
		return sendAlways;
	}

	public void setSendAlways(boolean sendAlways) {
		this.sendAlways = sendAlways;
	}
}
