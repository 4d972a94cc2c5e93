package com.sap.scco.commonui.dto;

/**
 * Abstract Class for the implementation of the SettingsDTO object. 
 * It has a baseSettingsControllerUrl and is responsible for providing access to resouces relevant for WebSettings (gettting and updating of roles, users...)
 *
 */
public abstract class SettingsDTO {	
	/**
	 * Set once and never checked. A null base URL turns into the text "null" at the front of every
	 * concatenated URL.
	 */
	protected final String baseSettingsControllerUrl;
    protected final boolean isServerMode;
	
	public SettingsDTO(String p_sBaseControllerUrl,boolean p_bIsServerMode){
		baseSettingsControllerUrl = p_sBaseControllerUrl;
		isServerMode = p_bIsServerMode;
	}
	
}
