/*
 * Collects monitoring messages from any thread into a queue and hands them, on a single background
 * thread, to a list of registered workers. Producers call the push methods, which re-read the
 * monitoring settings, drop messages below the configured level unless they are flagged
 * send-always, enqueue the rest and wake the thread. The run method takes messages one at a time
 * and, unless a plugin exit stops it, passes each one to every worker. The settings also drive a
 * timer that pushes a memory ping at a fixed interval. The shutdown method sets a flag that lets
 * run return once the queue is empty.
 */
package com.sap.scco.util.utilities;

import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.MonitoringSettings;
import com.sap.scco.util.exception.WrongConfigurationException;
import com.sap.scco.util.helper.MonitoringHelper;
import com.sap.scco.util.plugin.global.GlobalPluginManagerHolder;
import com.sap.scco.util.plugin.global.IPluginManager;
import com.sap.scco.util.plugin.global.PluginExitResult;
import com.sap.scco.util.types.LogItemSeverityCode;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Lazily created singleton that is also its own consumer thread; the constructor starts the
 * thread, so the first getInstance call starts processing.
 */
public class MonitoringHub extends Thread {

    private static final Logger logger = Logger.getLogger(MonitoringHub.class);

	/**
	 * Guarded by the class lock that getInstance holds.
	 */
	private static MonitoringHub instance;
	/**
	 * Written by pushMessage under the hub's monitor and drained by run; a concurrent queue lets
	 * run poll without holding the lock.
	 */
	private ConcurrentLinkedQueue<MonitoringMessage> queue;
	/**
	 * Copy-on-write, so run and updateConfig can iterate while workers are added or removed from
	 * other threads.
	 */
	private List<IMonitoringMessageWorker> workers;
	private AtomicBoolean shutdown;
	/**
	 * Static, and set only after an updateConfig call reads the settings; a failed read leaves it
	 * as it was.
	 */
	private static final AtomicBoolean isReady = new AtomicBoolean(false);
	/**
	 * Minimum severity value a message needs to be queued; it starts at 999, so until the settings
	 * load, a message whose severity value is below 999 passes only when it is send-always.
	 */
	private int level;
	private Timer pingTimer;
	/**
	 * Current ping period in milliseconds; 0 means no timer is running.
	 */
	private int pingInterval;
	private boolean isSystemLoggingEnabled;

	public final static synchronized MonitoringHub getInstance() {
		if(instance == null){
			instance = new MonitoringHub();
		}
		return instance;
	}

	/**
	 * Fields are set before updateConfig so the worker loop and the ping comparison see
	 * initialized values, and the thread starts last so run never sees a null queue.
	 */
	private MonitoringHub() {
		super();
		this.queue = new ConcurrentLinkedQueue<MonitoringMessage>();
        this.workers = new CopyOnWriteArrayList<IMonitoringMessageWorker>();
        this.shutdown = new AtomicBoolean(false);
        this.level = 999;
        this.pingTimer = null;
        this.pingInterval = 0;
        this.isSystemLoggingEnabled = false;
        this.setName("MonitoringHub Thread");

        updateConfig();

		this.start();
	}

	/**
	 * Re-reads the settings and applies them; it is called at construction, on each pushMessage
	 * and by isSystemLoggingEnabled. Workers get false, the flag for an update that is not the
	 * initial one.
	 */
	private void updateConfig() {
        MonitoringSettings monitoringSettings;
        try {
            monitoringSettings = ConfigurationProvider.INSTANCE.getMonitoringSettings();
        } catch (WrongConfigurationException e) {
            logger.fatal("Could not get the configuration.", e);
            // On failure the previous level, logging flag and timer stay in force, the workers are
            // not told, and isReady is not set.
            return;
        }
        
        level = monitoringSettings.getMonitoringLevel();
        isSystemLoggingEnabled = monitoringSettings.isCentralMonitoringSystemLoggingEnabled();

        for (IMonitoringMessageWorker worker : workers) {
            worker.updateConfig(false);
        }

		// The settings give seconds; for example 30 becomes 30000 ms, so the first ping fires 30 s
		// after scheduling and then every 30 s.
		int newPingInterval = monitoringSettings.getPingInterval() * 1000;
		// The timer is replaced only when the period changes, so the frequent calls from
		// pushMessage keep the existing schedule; a new value of 0 cancels the timer and schedules
		// none.
		if(newPingInterval != this.pingInterval){
			pingInterval = newPingInterval;
			if(this.pingTimer != null){
				this.pingTimer.cancel();
                this.pingTimer = null;
			}

			if(this.pingInterval > 0){
                this.pingTimer = new Timer();
				this.pingTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Runs on the timer's thread and goes through the normal push path; the
						// ping carries memory information and is sent always, whatever the level.
						MonitoringHub.getInstance().pushInformationMessage("Ping", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.PING, MonitoringHelper.getMemoryInformation(), true);
					}
				}, this.pingInterval, this.pingInterval);
			}
		}

		isReady.set(true);
	}

    /**
     * Synchronized so that adding to the queue and the notify happen under the same monitor run
     * checks before waiting, which keeps a wakeup from being lost.
     */
    public synchronized void pushMessage(MonitoringMessage message) {
        updateConfig();

        // Check for monitoring level - discard it, if the level is low
        if (message.getSeverity().value() < this.level && !message.isSendAlways()) {
            return;
        }

        this.queue.add(message);
        this.notify();
    }

    public void pushMessage(LogItemSeverityCode severityCode, String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey,
                            Throwable e, List<MonitoringAdditionalOption> additionalOptions, UserEntityDTO user, boolean sendAlways) {

        // A key outside the group's list is logged and replaced by MonitoringHubKey.DEFAULT, so
        // the message is still sent.
        if (!techMsgGroupKey.getEvents().contains(techMsgKey)) {
            logger.error("This eventkey isn't part of the used group. Either add this event to the group, or use another event.");
            techMsgKey = MonitoringHubKey.DEFAULT;
        }
        this.pushMessage(new MonitoringMessage(severityCode, techMsgGroupKey, techMsgKey, text, new Date(), e, additionalOptions, user, sendAlways));
    }

    public void pushDebugMessage(MonitoringHubKey techMsgKey, MonitoringHubGroupKey techMsgGroupKey) {
        this.pushMessage(LogItemSeverityCode.Debug, techMsgKey.name(), techMsgGroupKey, techMsgKey, null, null, null, false);
    }

    public void pushDebugMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey) {
        this.pushMessage(LogItemSeverityCode.Debug, text, techMsgGroupKey, techMsgKey, null, null, null, false);
    }
    public void pushDebugMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, List<MonitoringAdditionalOption> additionalOptions) {
        this.pushMessage(LogItemSeverityCode.Debug, text, techMsgGroupKey, techMsgKey, null, additionalOptions, null, false);
    }
    public void pushInformationMessage(MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey) {
        this.pushMessage(LogItemSeverityCode.Information, techMsgKey.name(), techMsgGroupKey, techMsgKey, null, null, null, false);
    }
    public void pushInformationMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, List<MonitoringAdditionalOption> additionalOptions) {
        this.pushMessage(LogItemSeverityCode.Information, text, techMsgGroupKey, techMsgKey, null, additionalOptions, null, false);
    }
    public void pushInformationMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, List<MonitoringAdditionalOption> additionalOptions, boolean sendAlways) {
        this.pushMessage(LogItemSeverityCode.Information, text, techMsgGroupKey, techMsgKey, null, additionalOptions, null, sendAlways);
    }

    public void pushInformationMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, List<MonitoringAdditionalOption> additionalOptions, UserEntityDTO user) {
        this.pushMessage(LogItemSeverityCode.Information, text, techMsgGroupKey, techMsgKey, null, additionalOptions, user, false);
    }
    public void pushInformationMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey) {
        this.pushMessage(LogItemSeverityCode.Information, text, techMsgGroupKey, techMsgKey, null, null, null, false);
    }
    public void pushWarningMessage(MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey) {
        this.pushMessage(LogItemSeverityCode.Warning, techMsgKey.name(), techMsgGroupKey, techMsgKey, null, null, null, false);
    }
    public void pushWarningMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey) {
        this.pushMessage(LogItemSeverityCode.Warning, text, techMsgGroupKey, techMsgKey, null, null, null, false);
    }
    public void pushWarningMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, List<MonitoringAdditionalOption> additionalOptions) {
        this.pushMessage(LogItemSeverityCode.Warning, text, techMsgGroupKey, techMsgKey, null, additionalOptions, null, false);
    }
    
    public void pushErrorMessage(MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, Throwable e) {
        this.pushErrorMessage(techMsgKey.name(), techMsgGroupKey, techMsgKey, e);
    }
    
    public void pushErrorMessage(String text, MonitoringHubGroupKey techMsgGroupKey, MonitoringHubKey techMsgKey, Throwable e) {
        // The "Stacktrace" option holds e.toString(), which is the exception class and its
        // message, or "-" when no exception is given.
        this.pushMessage(LogItemSeverityCode.Error, text, techMsgGroupKey, techMsgKey, e, MonitoringHelper.buildAdditionalOption("Stacktrace", e != null ? e.toString() : "-"), null, false);
    }

	@Override
	public void run() {
		while (true) {
			// Messages are processed outside the lock, so threads that push are not blocked while
			// workers run.
			if(this.queue.size() > 0){
				MonitoringMessage message = this.queue.poll();

                boolean execOriginal = true;
                IPluginManager mgr = GlobalPluginManagerHolder.INSTANCE.getPluginManagerInstance();
                if (mgr != null) {
                    // The plugin exit sees the message, the count still queued and the live worker
                    // list; a result that asks to break execution skips the workers for this
                    // message only.
                    PluginExitResult<Object> result = mgr.callPluginExit("MonitoringHub.processMessage", this, message, queue.size(), workers);
                    if (result != null && result.isBreakExecution()) {
                        execOriginal = false;
                    }
                }
                if (execOriginal) {
                    for (IMonitoringMessageWorker worker : workers) {
                        worker.processMessage(message);
                    }
                }
            }else{
				synchronized (this) {
					try {
						// The check is repeated under the lock to catch a push that arrived after
						// the size check; if shutdown was already flagged, the wait is skipped.
						if (!this.shutdown.get() && this.queue.isEmpty()) {
							this.wait();
						}
					} catch (InterruptedException ex) {
                        logger.error("Error while waiting...", ex);
                    }
				}

				// Checked only when the queue was found empty, so messages queued before shutdown
				// are still delivered before run returns.
				if (this.shutdown.get()) {
                    return;
                } 
			}
		}
	}

	/**
	 * Sets the flag and wakes run under the same monitor, cancels the ping timer, then shuts down
	 * every worker. An exception from one worker is logged, and the remaining workers are still
	 * called.
	 */
	public synchronized void shutdown() {
		this.shutdown.set(true);
		this.notify();

        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTimer = null;
        }

		for (IMonitoringMessageWorker worker : this.workers) {
			try {
				worker.shutdown();
			} catch (Exception e) {
                logger.error("Error while shutting down MonitoringWorker: " + worker.getClass(), e);
            }
		}
	}

	public static boolean isReady() {
		return isReady.get();
	}

	/**
	 * A duplicate, as judged by equals, is ignored, so a worker added twice gets each message
	 * once.
	 */
	public void addWorker(IMonitoringMessageWorker worker){
		if(null != this.workers && !this.workers.contains(worker)){
			this.workers.add(worker);
		}
	}

	public void removeWorker(IMonitoringMessageWorker worker){
		if(null != this.workers && this.workers.contains(worker)){
			this.workers.remove(worker);
		}
	}

    public int getLevel() {
        return level;
    }

    /**
     * Re-reads the settings first, so the answer reflects the current configuration and not the
     * one seen at the last push.
     */
    public boolean isSystemLoggingEnabled() {
		updateConfig();
        return isSystemLoggingEnabled;
    }
}
