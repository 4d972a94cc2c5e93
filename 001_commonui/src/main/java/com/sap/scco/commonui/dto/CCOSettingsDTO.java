/*
 * Builds the settings-controller URLs used outside server mode by appending the bare
 * ConfigActionNames constant name to the base URL held by SettingsDTO, with no extra query
 * parameters. The base URL is joined as is, so a base of "/x?action=" gives "/x?action=GetRoles".
 */
package com.sap.scco.commonui.dto;

/**
 * Implementation for getting the URLs relevant for retrieving and updating Settings (roles,users,...) from the CCO backend. 
 *
 */
public class CCOSettingsDTO extends SettingsDTO implements Settings{
	/**
	 * Both values are only stored by SettingsDTO; SettingsFactory builds this class only when the
	 * server-mode flag is false.
	 */
	public CCOSettingsDTO(String p_sBaseControllerUrl,boolean p_bIsServerMode){
		super(p_sBaseControllerUrl,p_bIsServerMode);
	}

	@Override
	public String getGetRolesUrl() {
		// name() yields the enum identifier itself, so renaming a constant changes the URL the
		// backend receives.
		return this.baseSettingsControllerUrl + ConfigActionNames.GetRoles.name();
	}

	@Override	
	public String getUpdateRoleUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdateRole.name();
	}

	@Override
	public String getCreateRoleUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.CreateRole.name();
	}

	@Override
	public String getDeleteRoleUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.DeleteRole.name();
	}

	@Override
	public String getGetUsersUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.GetUsers.name();
	}

	@Override
	public String getUpdateUserUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdateUser.name();
	}

	@Override
	public String getCreateUserUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.CreateUser.name();
	}

	@Override
	public String getDeleteUserUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.DeleteUser.name();
	}

	@Override
	public String getGetUserUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.GetUser.name();
	}

	@Override
	public boolean getIsInServerMode() {
		// Returns the flag passed at construction; the class itself does not decide it.
		return isServerMode;
	}

	@Override
	public String getUpdatePasswordPolicyUrl() {
		return this.baseSettingsControllerUrl + ConfigActionNames.UpdatePasswordPolicy.name();
	}
}
