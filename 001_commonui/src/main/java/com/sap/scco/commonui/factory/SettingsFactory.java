package com.sap.scco.commonui.factory;

import com.sap.scco.commonui.dto.CCOSettingsDTO;
import com.sap.scco.commonui.dto.MonitorSettingsDTO;
import com.sap.scco.commonui.dto.Settings;

/**
 * Factory which returns a Settings object depending on the started runmode (server mode vs. CCO mode).
 * If server mode is used, the extended MonitorSettingsDTO is returned which adds extra parameters to the URLs for roles / users
 *
 */
public class SettingsFactory {
    /**
     * 
     * @param p_sBaseControllerUrl BaseControllerURL where the Settings Controller is reachable
     * @param p_bIsServerMode true if running in server mode, false if running in CCO mode
     * @return newly created object of type MonitorSettingsDTO (running in server mode) or CCOSettingsDTO otherwise.
     */
	public static Settings createSettings(String p_sBaseControllerUrl,boolean p_bIsServerMode){
		// The flag both picks the class and is stored in it. Objects built here therefore report a
		// getIsInServerMode() that matches their URL style. Server mode gets the URLs with biu,
		// msglog and setvar parameters.
		if(p_bIsServerMode){
			return new MonitorSettingsDTO(p_sBaseControllerUrl,p_bIsServerMode);			
		}else{
			return new CCOSettingsDTO(p_sBaseControllerUrl,p_bIsServerMode);
		}
	}
}
