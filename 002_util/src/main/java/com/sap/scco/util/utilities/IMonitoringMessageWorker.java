package com.sap.scco.util.utilities;

/**
 * A worker of the {@link MonitoringHub}: it gets every accepted {@link MonitoringMessage}.
 */
public interface IMonitoringMessageWorker {

	/**
	 * Processes one message taken from the hub's queue.
	 */
	void processMessage(MonitoringMessage message);

	/**
	 * Called when the hub shuts down.
	 */
	void shutdown();

	/**
	 * Reloads the worker's configuration.
	 *
	 * @param isInitialConfig true if this is the first configuration of the worker
	 */
	void updateConfig(boolean isInitialConfig);
}
