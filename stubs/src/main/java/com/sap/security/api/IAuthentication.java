// Stand-in for the server user management's authenticator: tells who is signed in.
package com.sap.security.api;

public interface IAuthentication {

	/** The signed-in user, or an anonymous user holding no permission when nobody signed in. */
	IUser getLoggedInUser();
}
