// Stand-in for the server user management's user: answers whether a permission is granted to it
// and gives its unique name.
package com.sap.security.api;

import java.security.Permission;

public interface IUser {

	boolean hasPermission(Permission permission);

	String getUniqueName();
}
