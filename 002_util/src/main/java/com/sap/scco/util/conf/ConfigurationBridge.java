/*
 * Declares the source that ConfigurationProvider delegates to for reading monitoring, hardware,
 * locale and email notification settings and for saving hardware plugins. Any call may throw
 * WrongConfigurationException.
 */
package com.sap.scco.util.conf;

import com.sap.scco.util.exception.WrongConfigurationException;
import com.sap.scco.util.exception.XState;

public interface ConfigurationBridge {
	public MonitoringSettings getMonitoringSettings()
			throws WrongConfigurationException;

	public HardwarePlugins getHardwareSettings() throws WrongConfigurationException;
	
	public void saveHardwareSettings(HardwarePlugins p_aPlugins) throws XState, WrongConfigurationException;

	public LocaleSettings getLocaleSettings() throws WrongConfigurationException;

	public EmailNotificationSettings getEmailNotificationSettings() throws WrongConfigurationException;
}
