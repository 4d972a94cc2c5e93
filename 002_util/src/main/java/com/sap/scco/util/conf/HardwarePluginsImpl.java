/*
 * Mutable holder for the three hardware plugin id lists, filled through setters and read through
 * the HardwarePlugins getters.
 */
package com.sap.scco.util.conf;

import java.util.List;

public class HardwarePluginsImpl implements HardwarePlugins {
	
	/**
	 * Each list is null until its setter runs. The setters keep the given list itself, so later
	 * changes by the caller show through the getters.
	 */
	private List<String> cashDrawerPluginIds;
	private List<String> lineDisplayPluginIds;
	private List<String> printerPluginIds;

	@Override
	public List<String> getCashDrawerPluginIds() {
		return cashDrawerPluginIds;
	}
	
	

	public void setCashDrawerPluginIds(List<String> cashDrawerPluginIds) {
		this.cashDrawerPluginIds = cashDrawerPluginIds;
	}



	@Override
	public List<String> getLineDisplayPluginIds() {
		return lineDisplayPluginIds;
	}

	
	public void setLineDisplayPluginIds(List<String> lineDisplayPluginIds) {
		this.lineDisplayPluginIds = lineDisplayPluginIds;
	}



	@Override
	public List<String> getPrinterPluginIds() {
		return printerPluginIds;
	}

	
	public void setPrinterPluginIds(List<String> printerPluginIds) {
		this.printerPluginIds = printerPluginIds;
	}

	
	
}
