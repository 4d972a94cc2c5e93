package com.sap.scco.commonui.servlets;

import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.security.ProtectedResourceRegistry;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Helper servlet for the Remote Monitor Tool.
 * On initialization it switches the configuration to server mode, sets the base settings controller URL
 * and initializes the protected resource registry.
 *
 */
public class MonitorInitServlet extends HttpServlet {	
	private static final long serialVersionUID = -676199001864890443L;

	@Override
	public void init() throws ServletException {		
		super.init();
		
		try {
			CConfig.INSTANCE.setServerMode(true);
			CConfig.INSTANCE.setBaseSettingsControllerUrl("/B1iXcellerator/exec/ipo/vP.001sap0013.in_HCSX/com.sap.b1i.vplatform.runtime/INB_HT_CALL_SYNC_XPT/INB_HT_CALL_SYNC_XPT.ipo/proc?action=");
			ProtectedResourceRegistry.INSTANCE.init();
		} catch (WrongUsageException e) {
			e.printStackTrace();
		}
	}
}
