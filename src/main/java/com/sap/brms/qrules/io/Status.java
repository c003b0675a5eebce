/*
 * Two-state status whose intValue maps each constant to its Constants code.
 */
package com.sap.brms.qrules.io;

public enum Status {
	ACTIVE, INACTIVE;
	public int intValue() {
		if(this ==ACTIVE) {
			return Constants.STATUS_ACTIVE;
		}
		else if(this ==INACTIVE) {
			return Constants.STATUS_INACTIVE;
		}
		return -1;
	}

}
