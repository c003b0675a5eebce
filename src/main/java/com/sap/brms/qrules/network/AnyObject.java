package com.sap.brms.qrules.network;

/**
 * Dummy variable member.
 */
public class AnyObject {
	/**
	 * default Constructor
	 */
	public AnyObject() {
		// The class declares no state.
		super();
	}
}
