/*
 * Base for range expressions; subclasses give a full text form, a short form that uses an
 * AliasResolver, and a hook for RecursiveOperation visits.
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;

public abstract class RangeExpression implements Serializable , Cloneable {
    public RangeExpression( ) {}
		
	public Object clone ( ) throws CloneNotSupportedException {
		return super.clone();
	}
	
	abstract void doRecursive(RecursiveOperation operation);
	
	public abstract String toString( );
	public abstract String toShortString(AliasResolver aliasResolver);
}
