/*
 * Abstract base for ROM expressions: subclasses supply traversal and long and short string forms.
 * Both predicates default to false, and clone is a shallow Object.clone.
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;

public abstract class Expression implements Serializable, Cloneable
{

	public boolean isAnArithmeticExpression()
	{
		return false;
	}


	public boolean containsOnlyPrimitive()
	{
		return false;
	}


	public abstract void doRecursive(RecursiveOperation op);


	public abstract String toString();


	public abstract String toShortString(AliasResolver aliasResolver);


	public abstract String toShortString();


	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

}
