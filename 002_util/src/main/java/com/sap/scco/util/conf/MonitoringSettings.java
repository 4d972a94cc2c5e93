/*
 * Exposes a monitoring level, a ping interval, a notification type and whether central monitoring
 * system logging is on.
 */
package com.sap.scco.util.conf;

public interface MonitoringSettings {
	public int getMonitoringLevel();

	public int getPingInterval();

	public String getNotificationType();

	public boolean isCentralMonitoringSystemLoggingEnabled();
}
