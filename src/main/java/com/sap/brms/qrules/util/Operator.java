/*
 * Serializable base for a two-operand test on Value objects that answers true or false and may
 * throw.
 */
package com.sap.brms.qrules.util;

import java.io.Serializable;

abstract class Operator implements Serializable {
	public abstract boolean call(Value left, Value right) throws Exception;
}
