package com.sap.scco.commonui.dto;

/**
 * Interface which defines the methods providing the URL for retrieving / updating roles / users relevant for the WebSettings.
 * 
 *
 */
public interface Settings {
	/**
	 * Every getter returns a complete request URL built from the base settings controller URL. The
	 * shown implementations differ only in the extra query parameters.
	 */
	public String getGetRolesUrl();
	
	public String getUpdateRoleUrl();
	
	public String getCreateRoleUrl();

	public String getDeleteRoleUrl();
	
	public String getGetUsersUrl();

	public String getUpdateUserUrl();

	public String getCreateUserUrl();

	public String getDeleteUserUrl();

	public String getGetUserUrl();

	/**
	 * In the shown implementations this is the flag fixed at construction, not a live
	 * configuration lookup.
	 */
	public boolean getIsInServerMode();

	public String getUpdatePasswordPolicyUrl();
}
