/*
 * Exercises MonitoringHub with real workers. The workers are MonitoringMail, which sends to an
 * embedded GreenMail SMTP server on a free local port, an inline worker using latches, and
 * PluginMessageWorker. Settings reach the code through ConfigurationProvider, built by
 * SettingsProxy from getter name and value pairs. A recording plugin manager is installed once for
 * the whole class. Each test adds its worker to the shared hub and removes it in a finally block.
 * The hub is shut down once after all tests.
 */
package com.sap.scco.util.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sap.scco.util.SettingsProxy;
import com.sap.scco.util.conf.ConfigurationBridge;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.EmailNotificationSettings;
import com.sap.scco.util.conf.MonitoringSettings;
import com.sap.scco.util.plugin.global.GlobalPluginManagerHolder;
import com.sap.scco.util.plugin.global.IPluginManager;
import com.sap.scco.util.plugin.global.PluginExitResult;
import com.sap.scco.util.types.LogItemSeverityCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MonitoringTest {

	/**
	 * Copy-on-write, because exits are recorded on the hub's thread while the test thread reads
	 * the list.
	 */
	private static final List<String> pluginExits = new CopyOnWriteArrayList<String>();

	private static GreenMail smtp;

	private static Object[] mailSettings;

	@BeforeClass
	public static void setUp() throws IOException {
		int port;
		// The free port is found by binding port 0 and releasing it, and GreenMail then binds that
		// port.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();

		List<String> noFilter = Collections.emptyList();
		// Getter name and value pairs for EmailNotificationSettings, with the severity threshold
		// at Information and maxSend at 1 within a timeout of 5.
		mailSettings = new Object[] { "getSmtpHost", "127.0.0.1",
				"getSmtpPort", port, "isUseTls", false, "getSender", "cco@localhost", "getReceivers",
				Arrays.asList("admin@localhost"), "getSubject", "CCO alert", "getCashDeskPrefix", "DESK1", "getBodyPrefix",
				"PREFIX", "getBodyAppendix", "APPENDIX", "getSeverity", LogItemSeverityCode.Information, "getTimeOut", 5,
				"getMaxSend", 1, "getFilterDebug", noFilter, "getFilterInfo", noFilter, "getFilterWarning", noFilter,
				"getFilterErrors", noFilter };
		useMailSettings();

		// a plugin manager that records every exit and breaks the hub's processing of the message "blocked"
		GlobalPluginManagerHolder.INSTANCE.setPluginManager(new IPluginManager() {
			@Override
			public PluginExitResult<Object> callPluginExit(String guid, Object input, Object... args) {
				// The description is taken only when the first argument is a MonitoringMessage;
				// otherwise it is empty.
				String text = args.length > 0 && args[0] instanceof MonitoringMessage ? ((MonitoringMessage) args[0]).getDescription() : "";
				pluginExits.add(guid + ":" + text);
				// The first flag is true only for the hub's processMessage exit on a message
				// described as "blocked". The last test shows such a message never reaches the
				// workers.
				return new PluginExitResult<Object>("MonitoringHub.processMessage".equals(guid) && "blocked".equals(text), null);
			}

			@Override
			public <T> PluginExitResult<T> callPluginExit(String guid, Object input, Class<T> targetClass, Object... args) {
				return null;
			}
		});
	}

	/** Hands the mail settings, with the given further name/value pairs, to the ConfigurationProvider. */
	private static void useMailSettings(Object... more) {
		// The extra pairs are appended after the base pairs, and the whole provider is initialised
		// again, so later sends see the new values.
		Object[] values = Arrays.copyOf(mailSettings, mailSettings.length + more.length);
		System.arraycopy(more, 0, values, mailSettings.length, more.length);
		// Monitoring is set to Information level with ping interval 0 and EMAIL notification.
		MonitoringSettings monitoring = SettingsProxy.of(MonitoringSettings.class, "getMonitoringLevel",
				LogItemSeverityCode.Information.value(), "getPingInterval", 0, "getNotificationType", "EMAIL",
				"isCentralMonitoringSystemLoggingEnabled", false);
		ConfigurationProvider.INSTANCE.init(SettingsProxy.of(ConfigurationBridge.class, "getMonitoringSettings", monitoring,
				"getEmailNotificationSettings", SettingsProxy.of(EmailNotificationSettings.class, values)));
	}

	@AfterClass
	public static void tearDown() {
		// The hub is stopped before the mail server, so no worker sends to a closed server.
		MonitoringHub.getInstance().shutdown();
		smtp.stop();
	}

	@Test
	public void mailsMessagesAtOrAboveTheLevelAndMergesBursts() throws Exception {
		MonitoringHub hub = MonitoringHub.getInstance();
		hub.addWorker(MonitoringMail.INSTANCE);
		try {
			hub.pushErrorMessage("Disk failed", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.BACKUP, new IOException("boom"));
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage first = smtp.getReceivedMessages()[0];
			// The subject is the severity and a number in brackets, then @, the cash desk prefix,
			// a colon, the configured subject, and the hub key in brackets.
			assertEquals("Error (3) @ DESK1: CCO alert (BACKUP)", first.getSubject());
			String body = GreenMailUtil.getBody(first);
			assertTrue(body, body.startsWith("PREFIX") && body.contains("Mesg:\tDisk failed") && body.contains("boom")
					&& body.trim().endsWith("APPENDIX"));

			// Debug is below the Information level, so no mail is sent for it; Second goes out
			// alone as the second mail.
			hub.pushDebugMessage("Too low", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.DEBUG);
			hub.pushWarningMessage("Second", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			// maxSend (1) is reached within the send timeout: these two wait and go as one merged mail
			hub.pushWarningMessage("Third", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			hub.pushWarningMessage("Fourth", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);

			// Three mails in total: the error, Second, and one merged mail holding Third and
			// Fourth.
			assertTrue(smtp.waitForIncomingEmail(20000, 3));
			// The pause lets any late extra mail arrive, so the exact count of three also shows
			// the debug message was never sent.
			Thread.sleep(500);
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(3, mails.length);
			assertTrue(GreenMailUtil.getBody(mails[1]).contains("Mesg:\tSecond"));
			assertEquals("Merged Messages", mails[2].getSubject());
			String merged = GreenMailUtil.getBody(mails[2]);
			assertTrue(merged, merged.contains("Mesg:\tThird") && merged.contains("Mesg:\tFourth"));

			// SMTP credentials set after the first mails are used for the next one
			smtp.setUser("anna@localhost", "anna", "s3cret");
			// The SMTP user and password are added to a fresh settings set, and the fifth mail
			// must get through with them.
			useMailSettings("getSmtpUser", "anna", "getSmtpPassword", "s3cret".toCharArray());
			hub.pushWarningMessage("Fifth", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			assertTrue(smtp.waitForIncomingEmail(20000, 4));
			assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[3]).contains("Mesg:\tFifth"));
		} finally {
			hub.removeWorker(MonitoringMail.INSTANCE);
		}
	}

	@Test
	public void aMessagePushedWhileTheHubTurnsToWaitIsProcessed() throws Exception {
		MonitoringHub hub = MonitoringHub.getInstance();
		final CountDownLatch firstStarted = new CountDownLatch(1), firstRelease = new CountDownLatch(1),
				secondProcessed = new CountDownLatch(1);
		IMonitoringMessageWorker worker = new IMonitoringMessageWorker() {
			@Override
			public void processMessage(MonitoringMessage message) {
				if ("first".equals(message.getDescription())) {
					firstStarted.countDown();
					try {
						firstRelease.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				} else if ("second".equals(message.getDescription())) {
					secondProcessed.countDown();
				}
			}

			@Override
			public void shutdown() {
			}

			@Override
			public void updateConfig(boolean isInitialConfig) {
			}
		};
		hub.addWorker(worker);
		try {
			hub.pushWarningMessage("first", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			assertTrue(firstStarted.await(10, TimeUnit.SECONDS));
			// Holding the hub's monitor keeps the hub thread from entering its wait once the
			// worker releases the first message.
			synchronized (hub) {
				firstRelease.countDown();
				// the hub has found its queue empty and waits for its lock to go to sleep
				for (int i = 0; i < 200 && hub.getState() != Thread.State.BLOCKED; i++) {
					Thread.sleep(25);
				}
				// This message is queued while the hub is blocked before its wait, so it is
				// processed only if the hub checks its queue again after taking the lock.
				hub.pushWarningMessage("second", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			}
			assertTrue(secondProcessed.await(10, TimeUnit.SECONDS));
		} finally {
			hub.removeWorker(worker);
		}
	}

	@Test
	public void aPluginExitCanKeepAMessageFromTheWorkers() throws Exception {
		MonitoringHub hub = MonitoringHub.getInstance();
		// PluginMessageWorker passes each message on through the exit it records as
		// PluginMessageWorker.processMessage.
		PluginMessageWorker worker = new PluginMessageWorker();
		hub.addWorker(worker);
		try {
			hub.pushWarningMessage("blocked", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			hub.pushWarningMessage("forwarded", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG);
			// The loop polls up to 100 times 100 ms, about 10 seconds, for the forwarded message
			// to reach the worker's exit.
			for (int i = 0; i < 100 && !pluginExits.contains("PluginMessageWorker.processMessage:forwarded"); i++) {
				Thread.sleep(100);
			}
			assertTrue(pluginExits.toString(), pluginExits.contains("PluginMessageWorker.processMessage:forwarded"));
			assertTrue(pluginExits.contains("MonitoringHub.processMessage:blocked"));
			// The blocked message passed the hub's exit but never reached the worker's exit.
			assertFalse(pluginExits.contains("PluginMessageWorker.processMessage:blocked"));
		} finally {
			hub.removeWorker(worker);
		}
	}
}
