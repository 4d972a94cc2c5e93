/*
 * Models one protected resource: its id, the parameter templates attached to it, the web resource
 * names it covers and a server-only flag. Every constructor funnels into the three-argument one.
 * The ProtectedResourceId form copies the constant's name, web resources and flag. The parameter
 * list is created lazily, so a fresh resource starts with no parameters.
 */
package com.sap.scco.util.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtectedResource {

	private String id;
	private List<PermissionParameterTemplate> permissionParameterList;
	private String[] protectedWebResources;

	/** server only resources, like the timerecording, are not accessible from the client */
	private boolean serverOnly;

	public ProtectedResource(String id) {
		this(id, null, false);
	}

	public ProtectedResource(String id, boolean serverOnly) {
		this(id, null, serverOnly);
	}

	public ProtectedResource(String id, String[] protectedWebResources) {
		this(id, protectedWebResources, false);
	}

	public ProtectedResource(ProtectedResourceRegistry.ProtectedResourceId id) {
		this(id.name(), id.getProtectedWebResources(), id.isServerOnly());
	}

	public ProtectedResource(String id, String[] protectedWebResources, boolean serverOnly) {
		this.id = id;
		this.protectedWebResources = protectedWebResources;
		this.serverOnly = serverOnly;
	}

	public String getId() {
		return id;
	}

	public List<PermissionParameterTemplate> getPermissionParameterList() {
		// Creating the list on first read lets addPermissionParameter append without a null check.
		// A list set to null through the setter is replaced by a new empty one on the next read.
		if (this.permissionParameterList == null) {
			this.permissionParameterList = new ArrayList<PermissionParameterTemplate>();
		}
		return permissionParameterList;
	}

	public void setPermissionParameterList(List<PermissionParameterTemplate> permissionParameterList) {
		this.permissionParameterList = permissionParameterList;
	}

	public void addPermissionParameter(PermissionParameterTemplate permissionParameter) {
		getPermissionParameterList().add(permissionParameter);
	}

	public String[] getProtectedWebResources() {
		if (this.protectedWebResources != null) {
			// Returns a copy, so changing the returned array does not alter this resource. The
			// setter, by contrast, stores the caller's array as given.
			return Arrays.copyOf(protectedWebResources, protectedWebResources.length);
		} else {
			return null;
		}
	}

	public void setProtectedWebResources(String[] protectedWebResources) {
		this.protectedWebResources = protectedWebResources;
	}

	public boolean isServerOnly() {
		return this.serverOnly;
	}

	@Override
	public String toString() {
		return "ProtectedResource [id=" + id + "]";
	}
}
