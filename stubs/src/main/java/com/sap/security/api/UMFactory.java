// Stand-in for the server user management's entry point. Nobody can sign in against a server
// here, so a test or the example signs a user in with logIn([uniqueName,] permissions...) and out
// with logOut(); while nobody is signed in the logged-in user is an anonymous "Guest" without
// permissions.
package com.sap.security.api;

import java.security.Permission;
import java.security.Permissions;

public class UMFactory {

	private static volatile IUser loggedInUser = null;

	private static final IAuthentication AUTHENTICATOR = new IAuthentication() {
		public IUser getLoggedInUser() {
			IUser user = loggedInUser;
			return user != null ? user : new GrantedUser("Guest", new Permission[0]);
		}
	};

	public static IAuthentication getAuthenticator() {
		return AUTHENTICATOR;
	}

	public static void logIn(Permission... granted) {
		logIn("user", granted);
	}

	public static void logIn(String uniqueName, Permission... granted) {
		loggedInUser = new GrantedUser(uniqueName, granted);
	}

	public static void logOut() {
		loggedInUser = null;
	}

	private static final class GrantedUser implements IUser {
		private final Permissions permissions = new Permissions();
		private final String uniqueName;

		GrantedUser(String uniqueName, Permission[] granted) {
			this.uniqueName = uniqueName;
			for (Permission permission : granted) {
				permissions.add(permission);
			}
		}

		public boolean hasPermission(Permission permission) {
			return permissions.implies(permission);
		}

		public String getUniqueName() {
			return uniqueName;
		}
	}
}
