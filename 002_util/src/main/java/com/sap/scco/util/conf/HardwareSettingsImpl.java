package com.sap.scco.util.conf;

/**
 * Implementation of the {@code HardwareSettings} interface for getting the plugin ids.
 * 
 * 
 * @see HardwareSettings
 * 
 */
public class HardwareSettingsImpl implements HardwareSettings {
	/**
	 * Each id stays null until its setter is called, and the setters store whatever they are
	 * given, null included, without any check.
	 */
	private String cashDrawerPluginId;
	private String lineDisplayPluginId;
	private String printerPluginId;

	/**
	 * @see HardwareSettings#getCashDrawerPluginId()
	 */
	@Override
	public String getCashDrawerPluginId() {
		// Returns null if the setter was never called; the same holds for the other two getters.
		return cashDrawerPluginId;
	}

	/**
	 * Sets the cash drawer plugin id.
	 * 
	 * @param cashDrawerPluginId
	 *            the cash drawer plugin id to set
	 */
	public void setCashDrawerPluginId(String cashDrawerPluginId) {
		this.cashDrawerPluginId = cashDrawerPluginId;
	}

	/**
	 * @see HardwareSettings#getLineDisplayPluginId()
	 */
	@Override
	public String getLineDisplayPluginId() {
		return lineDisplayPluginId;
	}

	/**
	 * Sets the line display plugin id.
	 * 
	 * @param lineDisplayPluginId
	 *            the line display plugin id to set
	 */
	public void setLineDisplayPluginId(String lineDisplayPluginId) {
		this.lineDisplayPluginId = lineDisplayPluginId;
	}

	/**
	 * @see HardwareSettings#getPrinterPluginId()
	 */
	@Override
	public String getPrinterPluginId() {
		return printerPluginId;
	}

	/**
	 * Sets the printer plugin id.
	 * 
	 * @param printerPluginId
	 *            the printer plugin id to set
	 */
	public void setPrinterPluginId(String printerPluginId) {
		this.printerPluginId = printerPluginId;
	}
}
