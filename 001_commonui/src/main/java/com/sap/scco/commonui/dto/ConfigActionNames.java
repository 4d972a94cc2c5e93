package com.sap.scco.commonui.dto;

/**
 * Enum definition of the settings controller action names, avoiding unspecified action names
 *
 */
public enum ConfigActionNames {
	/**
	 * Constant names are sent verbatim as action values, so renaming a constant changes the URL
	 * the backend receives.
	 */
	CreateRole,
	GetRoles,
	UpdateRole,
	DeleteRole,
	
	CreateUser,
	GetUsers,
	UpdateUser,
	DeleteUser,
	GetUser,
	
	UpdatePasswordPolicy
    ;
    
}
