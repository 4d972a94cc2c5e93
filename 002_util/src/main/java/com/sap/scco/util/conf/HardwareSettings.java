package com.sap.scco.util.conf;

/**
 * Interface for the hardware settings.
 * 
 * @see HardwareSettingsImpl
 * 
 */
public interface HardwareSettings {
	/**
	 * Gets the cash drawer plugin id.
	 * 
	 * @return the cash drawer plugin id
	 */
	public String getCashDrawerPluginId();

	/**
	 * Gets the line display plugin id.
	 * 
	 * @return the line display plugin id
	 */
	public String getLineDisplayPluginId();

	/**
	 * Gets the printer plugin id.
	 * 
	 * @return the printer plugin id
	 */
	public String getPrinterPluginId();
}
