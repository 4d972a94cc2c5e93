package com.sap.scco.commonui.servlets;

import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.jmx.CNotificationMXBeanProxy;
import com.sap.scco.util.security.ProtectedResourceRegistry;
import com.sap.scco.util.services.CNotification;
import com.sap.scco.util.translation.Translator;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Helper servlet for the Remote Monitor Tool.
 * On initialization it switches the configuration to server mode, sets the base settings controller URL
 * and initializes the protected resource registry.
 * It also registers the translation bundle and the notification service ({@link CNotification}) behind
 * {@link CNotificationMXBeanProxy}.
 *
 */
public class MonitorInitServlet extends HttpServlet {	
	private static final long serialVersionUID = -676199001864890443L;

	@Override
	public void init() throws ServletException {		
		super.init();
		
		try {
			// Switched on once during servlet initialization; nothing here switches it back.
			CConfig.INSTANCE.setServerMode(true);
			// The URL ends with "action=", so the action names appended by the Settings
			// implementations become the value of that query parameter.
			CConfig.INSTANCE.setBaseSettingsControllerUrl("/B1iXcellerator/exec/ipo/vP.001sap0013.in_HCSX/com.sap.b1i.vplatform.runtime/INB_HT_CALL_SYNC_XPT/INB_HT_CALL_SYNC_XPT.ipo/proc?action=");
			ProtectedResourceRegistry.INSTANCE.init();
			Translator.INSTANCE.addTranslationFile("translations.translations");
			MBeanServer l_oServer = ManagementFactory.getPlatformMBeanServer();
			ObjectName l_oName = new ObjectName(CNotificationMXBeanProxy.JMX_NAME);
			// Avoids InstanceAlreadyExistsException when the shared platform MBean server already
			// holds this name, e.g. after a second initialization in the same JVM.
			if (!l_oServer.isRegistered(l_oName)) {
				l_oServer.registerMBean(new CNotification(), l_oName);
			}
		} catch (WrongUsageException | JMException e) {
			e.printStackTrace();
		}
	}
}
