// Stand-in for the server user management's named permission: a permission identified by its
// name alone (granted name implies requested name, "*" suffixes as in BasicPermission).
package com.sap.security.api.permissions;

import java.security.BasicPermission;

public class NamePermission extends BasicPermission {

	private static final long serialVersionUID = 1L;

	public NamePermission(String name) {
		super(name);
	}
}
