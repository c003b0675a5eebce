package com.sap.brms.qrules.rom;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a fact. Facts can be or-ed or and-ed.
 */
public abstract class Fact implements Serializable, Cloneable
{

	/**
	 * These are the type codes returned by getType. equals compares them before comparing text.
	 */
	public static final int	SIMPLE_FACT			= 0;
	public static final int	AND_FACT			= 1;
	public static final int	OR_FACT				= 2;
	public static final int	VALIDATION_FACT		= 3;


	public abstract Vector getFactVector();


	public abstract void addFact(Fact f);


	public abstract void removeFact(Fact f);


	/**
	 * Returns the type of this fact, one of {@link #SIMPLE_FACT},
	 * {@link #AND_FACT}, {@link #OR_FACT} or {@link #VALIDATION_FACT}.
	 */
	public abstract int getType();


	/**
	 * see {@link Object#clone()}
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}


	public boolean contains(Fact f)
	{
		boolean retVal = false;
		Vector v = getFactVector();
		if (v != null)
			retVal = v.contains(f);
		return retVal;
	}


	public abstract void doRecursive(RecursiveOperation op);


	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof Fact))
			return false;

		Fact f = (Fact) obj;
		if (f.getType() != this.getType())
			return false;
		// Equality rests on type and toString output. Facts built differently but printing the
		// same text are equal.
		return (f.toString().equals(this.toString()));
	}


	public Enumeration getPostorderEnumeration()
	{
		return new PostorderEnumeration(this);
	}


	/**
	 * Returns the contained facts in brackets, joined by " and " for an
	 * and-fact and by " or " otherwise.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(50);
		String ss = " or ";
		int i;

		// Every type other than AND_FACT joins with " or ". For example, an and-fact of a, b and c
		// gives "(a and b and c)".
		if (getType() == AND_FACT)
		{
			ss = " and ";
		}
		// Unlike contains, this needs a non-null fact vector.
		Vector v = getFactVector();
		sb.append("(");
		for (i = 0; i < v.size(); i++)
		{
			if (i > 0)
				sb.append(ss);
			sb.append(v.get(i).toString());
		}
		sb.append(")");
		return sb.toString();
	}


	/**
	 * Get a short string representation of this fact.
	 * 
	 * @param aliasResolver
	 */
	public String toShortString(AliasResolver aliasResolver)
	{
		StringBuffer sb = new StringBuffer(50);
		String ss = " or ";
		int i;

		if (getType() == AND_FACT) { ss = " and "; }

		Vector v = getFactVector();
		sb.append("(");
		for (i = 0; i < v.size(); i++)
		{
			if (i > 0) { sb.append(ss); }
			// Each element is cast to Fact here, while toString accepts any element type.
			sb.append(((Fact) v.get(i)).toShortString(aliasResolver));
		}
		sb.append(")");
		return sb.toString();
	}
}
