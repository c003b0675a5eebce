/*
 * Wraps a Fact with a pattern kind and an engine reference. The kind constants SIMPLE, AND and OR
 * are distinct bit values 1, 2 and 4. Matching is not supported, since match always throws.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.Fact;

class RetePattern {
	public static final int SIMPLE = 1;
	public static final int AND = 2;
	public static final int OR = 4;

	// fields
	private int myType;
	private Fact myFact;
	private Rete engine;

	int getType() {
		return myType;
	}

	Fact getFact() {
		return myFact;
	}

	RetePattern(Fact fact, int type, Rete engine) {
		this.myType = type;
		this.myFact = fact;
		this.engine = engine;
	}

	boolean match(ReteToken token) throws ReteException {
		throw new java.lang.UnsupportedOperationException("RetePattern match method stands deprecated. Do not use it");
	}

	public boolean equals(Object n) {
		if (n == this) {
			return true;
		}
		if (!(n instanceof RetePattern)) {
			return false;
		}
		RetePattern patt = (RetePattern) n;
		// Equality depends only on the wrapped fact, so patterns with different kinds or engines
		// but equal facts compare equal.
		return patt.myFact.equals(myFact);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("RP[");
		if (myFact != null) {
			sb.append(myFact.toString());
		}
		sb.append("]");
		return sb.toString();
	}
}
