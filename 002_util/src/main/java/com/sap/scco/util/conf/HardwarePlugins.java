/*
 * Lists the plugin ids configured for cash drawers, line displays and printers.
 */
package com.sap.scco.util.conf;

import java.util.List;

public interface HardwarePlugins {

	public List<String> getCashDrawerPluginIds();
	
	public List<String> getLineDisplayPluginIds();

	public List<String> getPrinterPluginIds();
}
