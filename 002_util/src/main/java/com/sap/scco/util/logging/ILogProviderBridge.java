/*
 * Contract for a logging backend: one full log call and a debug-level check.
 */
package com.sap.scco.util.logging;

public interface ILogProviderBridge {
	
	public void log(Level level, String sourceMethod, String msg, Object[] params, Throwable thrown);

	public boolean isDebugEnabled();

}
