package com.sap.scco.commonui.dto;

/**
 * Implementation for getting the URLs relevant for retrieving and updating Settings (roles,users,...) from the CCO backend if UI runs in Server mode.<br>
 * Most of the URLs returned here carry additional biu / msglog / setvar parameters.
 */
public class MonitorSettingsDTO extends SettingsDTO implements Settings{
	public MonitorSettingsDTO(String p_sBaseControllerUrl,boolean p_bIsServerMode){
		super(p_sBaseControllerUrl,p_bIsServerMode);
	}

	/**
	 * Each URL here keeps the biu value in step with the action name. Change both together when
	 * adding or renaming an action.
	 */
	@Override
	public String getGetRolesUrl() {
		//CHECKSTYLE:OFF
		//in server mode, pass the biu and message log flags along
		return this.baseSettingsControllerUrl + ConfigActionNames.GetRoles.name() + "&biu=sap.POSUI.GetRoles&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override	
	public String getUpdateRoleUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdateRole.name() + "&biu=sap.POSUI.UpdateRole&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getCreateRoleUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.CreateRole.name() + "&biu=sap.POSUI.CreateRole&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getDeleteRoleUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.DeleteRole.name() + "&biu=sap.POSUI.DeleteRole&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getGetUsersUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.GetUsers.name() + "&biu=sap.POSUI.GetUsers&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getUpdateUserUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdateUser.name() + "&biu=sap.POSUI.UpdateUser&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getCreateUserUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.CreateUser.name() + "&biu=sap.POSUI.CreateUser&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getDeleteUserUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.DeleteUser.name() + "&biu=sap.POSUI.DeleteUser&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public String getGetUserUrl() {
		//CHECKSTYLE:OFF
		return this.baseSettingsControllerUrl + ConfigActionNames.GetUser.name() + "&biu=sap.POSUI.GetUser&msglog=true&setvar=false";
		//CHECKSTYLE:ON
	}

	@Override
	public boolean getIsInServerMode() {
		// SettingsFactory only builds this class with true.
		return isServerMode;
	}

	@Override
	public String getUpdatePasswordPolicyUrl() {
		// Unlike the other getters, this URL carries no biu, msglog or setvar parameters and
		// matches the CCOSettingsDTO form.
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdatePasswordPolicy.name();
	}
}
