/*
 * Forwards each worker callback to a plugin exit named after the class and method. Each exit gets
 * this worker and its logger, and processMessage also passes the message. When no plugin manager
 * is registered, each call does nothing.
 */
package com.sap.scco.util.utilities;

import com.sap.scco.util.plugin.global.GlobalPluginManagerHolder;
import com.sap.scco.util.plugin.global.IPluginManager;

import org.apache.log4j.Logger;

/**
 * A MessageWorker for sending new MonitoringMessages to plugins.
 */
public class PluginMessageWorker implements IMonitoringMessageWorker {

	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger(IMonitoringMessageWorker.class);
	
	@Override
	public void processMessage(MonitoringMessage message) {
        IPluginManager pluginManager = GlobalPluginManagerHolder.INSTANCE.getPluginManagerInstance();
        if (pluginManager != null) {
            // The plugin exit's result is ignored here, unlike in MonitoringHub.run.
            pluginManager.callPluginExit("PluginMessageWorker.processMessage", this, message, logger);
        }
	}

	@Override
	public void shutdown() {
        IPluginManager pluginManager = GlobalPluginManagerHolder.INSTANCE.getPluginManagerInstance();
        if (pluginManager != null) {
            pluginManager.callPluginExit("PluginMessageWorker.shutdown", this, logger);
        }
	}

    @Override
    public void updateConfig(boolean isInitialConfig) {
        IPluginManager pluginManager = GlobalPluginManagerHolder.INSTANCE.getPluginManagerInstance();
        if (pluginManager != null) {
            pluginManager.callPluginExit("PluginMessageWorker.updateConfig", this, logger);
        }
    }
}
