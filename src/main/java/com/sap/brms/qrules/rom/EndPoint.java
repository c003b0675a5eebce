/*
 * A Point subtype that adds no state or behaviour.
 */
package com.sap.brms.qrules.rom;

public class EndPoint extends Point {

	private static final long serialVersionUID = -3655870812330026351L;

	public EndPoint() {
		
	}
}
