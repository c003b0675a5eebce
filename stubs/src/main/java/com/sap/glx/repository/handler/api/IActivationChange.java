// Stand-in for the runtime repository's content-handler notice of an activation change of one
// object: which version becomes active and which one was active.
package com.sap.glx.repository.handler.api;

import com.sap.glx.repository.exceptions.InvocationException;

public interface IActivationChange {

	enum ActivationMode {
		ACTIVATE, DEACTIVATE, CHANGE_ACTIVE
	}

	ActivationMode getActivationMode();

	IVersionMeta getNewActiveVersionInfo() throws InvocationException;

	IVersionMeta getCurrentActiveVersionInfo() throws InvocationException;
}
