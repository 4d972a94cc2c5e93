/*
 * Forwards each settings call to a single ConfigurationBridge held by one enum instance. init must
 * be called first. Until then, every method throws WrongConfigurationException instead of reaching
 * a bridge.
 */
package com.sap.scco.util.conf;

import com.sap.scco.util.exception.WrongConfigurationException;
import com.sap.scco.util.exception.XState;

public enum ConfigurationProvider {
	INSTANCE;

	/**
	 * Null until init. A later init replaces the bridge, and passing null restores the
	 * uninitialized behaviour.
	 */
	private ConfigurationBridge bridge = null;

	public void init(ConfigurationBridge p_aBridge) {
		this.bridge = p_aBridge;
	}

	public MonitoringSettings getMonitoringSettings()
			throws WrongConfigurationException {
		if (bridge == null) {
			throw new WrongConfigurationException(
					"The bridge is not yet initialized");
		}
		return bridge.getMonitoringSettings();
	}

	public HardwarePlugins getHardwareSettings() throws WrongConfigurationException {
		if (bridge == null) {
			throw new WrongConfigurationException(
					"The bridge is not yet initialized");
		}
		return bridge.getHardwareSettings();
	}

	/**
	 * Exceptions from the bridge pass through unchanged.
	 */
	public void saveHardwareSettings(HardwarePlugins p_aPlugins) throws XState, WrongConfigurationException {
		if (bridge == null) {
			throw new WrongConfigurationException(
					"The bridge is not yet initialized");
		}
		bridge.saveHardwareSettings(p_aPlugins);
	}

	public LocaleSettings getLocaleSettings() throws WrongConfigurationException {
		if (bridge == null) {
			throw new WrongConfigurationException(
					"The bridge is not yet initialized");
		}
		return bridge.getLocaleSettings();
	}

	public EmailNotificationSettings getEmailNotificationSettings() throws WrongConfigurationException {
		if (bridge == null) {
			throw new WrongConfigurationException(
					"The bridge is not yet initialized");
		}
		return bridge.getEmailNotificationSettings();
	}
}
