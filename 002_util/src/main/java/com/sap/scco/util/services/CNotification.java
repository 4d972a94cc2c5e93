package com.sap.scco.util.services;

import com.sap.scco.util.logging.Logger;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The notification service behind {@link com.sap.scco.util.jmx.CNotificationMXBeanProxy}: logs each displayed
 * message with its type and keeps the latest ones. Registered in the platform MBeanServer under
 * {@link com.sap.scco.util.jmx.CNotificationMXBeanProxy#JMX_NAME} by the start of the web app.
 */
public class CNotification implements NotificationMXBean {

	/** How many messages are kept. */
	public static final int MAX_MESSAGES = 50;

	private static final Logger LOG = Logger.getLogger(CNotification.class);

	private final Deque<String> m_oMessages = new ArrayDeque<String>();

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public synchronized void display(String p_sMessage, String p_sType) {
		LOG.info("Notification (" + p_sType + "): " + p_sMessage);
		if (m_oMessages.size() >= MAX_MESSAGES) {
			m_oMessages.removeFirst();
		}
		m_oMessages.addLast(p_sMessage);
	}

	@Override
	public synchronized String[] lastMessages() {
		return m_oMessages.toArray(new String[0]);
	}
}
