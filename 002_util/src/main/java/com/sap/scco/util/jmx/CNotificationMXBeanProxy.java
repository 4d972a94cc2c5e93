/*
 * Implements NotificationMXBean by forwarding calls, by name, to the MBean registered under
 * JMX_NAME in the platform MBeanServer. start and stop do nothing. The remote calls log JMX
 * failures and swallow them; when a call fails, lastMessages returns null.
 */
package com.sap.scco.util.jmx;

import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.services.NotificationMXBean;

import java.lang.management.ManagementFactory;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Proxy that forwards notification calls to the registered notification MBean via JMX.
 *
 * @category JMX
 *
 */
public final class CNotificationMXBeanProxy implements NotificationMXBean {

	/**
	 * Each proxy instance holds its own logger.
	 */
	private Logger logger = Logger.getLogger(
			CNotificationMXBeanProxy.class);

	/**
	 * JMX object name of the notification MBean.
	 */
	public static final String             JMX_NAME   = "com.sap:type=CNotificationMXBean";
	/**
	 * JMX object name constant.
	 */
	private static final ObjectName        OBJ_NAME;                                       // JMX MBean is a registered object in
	// the MBeanServer
	/**
	 * The platform MBeanServer used to invoke the MBean.
	 */
	private final MBeanServer              m_oSrvr    = ManagementFactory.getPlatformMBeanServer();

	static {
		// The object name is parsed once, when the class loads; an IllegalStateException thrown
		// here surfaces as ExceptionInInitializerError and makes the class unusable.
		try {
			OBJ_NAME = new ObjectName(JMX_NAME);
		} catch (MalformedObjectNameException oX) {
			throw new IllegalStateException(oX);
		} catch (NullPointerException oX) {
			throw new IllegalStateException(oX);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void display(
			final String sMessage,
			final String sType) {
		try {
			// The signature array names the parameter types in order, so the server can pick the
			// display(String, String) operation; it must stay in step with the argument array.
			this.m_oSrvr.invoke(
					CNotificationMXBeanProxy.OBJ_NAME,
					"display",
					new Object[] {
							sMessage,
							sType
					},
					new String[] {
							String.class.getName(),
							String.class.getName()
					});
		} catch (InstanceNotFoundException oX) {
			logger.severe("Could not display the notification", oX);
		} catch (MBeanException oX) {
			logger.severe("Could not display the notification", oX);
		} catch (ReflectionException oX) {
			logger.severe("Could not display the notification", oX);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] lastMessages() {
		try {
			// Null parameters and a null signature select the no-argument operation.
			return (String[]) this.m_oSrvr.invoke(
					CNotificationMXBeanProxy.OBJ_NAME,
					"lastMessages",
					null, null);
		} catch (InstanceNotFoundException oX) {
			logger.severe("Could not retieve the last messages", oX);
		} catch (ReflectionException oX) {
			logger.severe("Could not retieve the last messages", oX);
		} catch (MBeanException oX) {
			logger.severe("Could not retieve the last messages", oX);
		}

		// This is reached only after a logged failure, so callers must be ready for null.
		return null;
	}
}
