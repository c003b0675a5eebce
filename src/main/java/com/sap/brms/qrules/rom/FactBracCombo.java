package com.sap.brms.qrules.rom;

/**
 * This class represents a simple fact along with number of left open brackets
 * and right close brackets.
 * 
 * <p>
 * for eg. <code>((a==b)</code> This statement contains two open brackets and
 * zero close brackets.
 * </p>
 */
public class FactBracCombo
{
	private SimpleFact	fact;
	private int			noOfLeftBrackets;
	private int			noOfRightBrackets;
	private String		operator;
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";

	
	/**
	 * Constructs this with the given parameters.
	 * 
	 * @sapdoc.param fact Fact to be set. this parameter can not be null.
	 * @sapdoc.param noOfLeftBrackets number of left open brackets.
	 * @sapdoc.param noOfRightBrackets number of right close brackets.
	 */
	public FactBracCombo(SimpleFact fact, int noOfLeftBrackets, int noOfRightBrackets)
	{
		// Only the constructors reject null. setFact does not check, yet toString dereferences
		// fact.
		if(fact == null)
		{
			 throw new IllegalArgumentException("The fact can not be null");
		}
		this.fact = fact;
		// Counts are stored unchecked. Zero or a negative count yields no brackets, because the
		// loops run only while i is below the count.
		this.noOfLeftBrackets = noOfLeftBrackets;
		this.noOfRightBrackets = noOfRightBrackets;
	}


	/**
	 * Constructs this with the given parameters.
	 * 
	 * @sapdoc.param fact Fact to be set. this parameter can not be null.
	 * @sapdoc.param noOfLeftBrackets number of left open brackets.
	 * @sapdoc.param noOfRightBrackets number of right close brackets.
	 * @sapdoc.param operator Logical Operator which operates between this
	 *           combo and previous combo.
	 */
	public FactBracCombo(SimpleFact fact, int noOfLeftBrackets, int noOfRightBrackets,
			String operator)
	{
	    this(fact, noOfLeftBrackets, noOfRightBrackets);
		// The operator is written directly before the brackets with no space; null means no
		// operator.
		this.operator = operator;
	}


	public SimpleFact getFact()
	{
		return fact;
	}


	public void setFact(SimpleFact fact)
	{
		this.fact = fact;
	}


	public java.lang.String getOperator()
	{

		return operator;
	}


	public void setOperator(java.lang.String operator)
	{
		this.operator = operator;
	}


	public int getNoOfLeftBrackets()
	{
		return noOfLeftBrackets;
	}


	public void setNoOfLeftBrackets(int noOfLeftBrackets)
	{
		this.noOfLeftBrackets = noOfLeftBrackets;
	}


	public int getNoOfRightBrackets()
	{
		return noOfRightBrackets;
	}


	public void setNoOfRightBrackets(int noOfRightBrackets)
	{
		this.noOfRightBrackets = noOfRightBrackets;
	}


	public boolean equals(Object obj)
	{
		// Equality is by rendered text, so combos that print identically are equal.
		if (obj instanceof FactBracCombo) { return toString().equals(obj.toString()); }
		return false;
	}


	public String toString()
	{
		String op = "";
		if (operator != null)
		{
			op = operator;
		}

		String openBracString = "";
		for (int i = 0; i < noOfLeftBrackets; i++)
		{
			openBracString = openBracString + "(";
		}

		String closeBracString = "";
		for (int i = 0; i < noOfRightBrackets; i++)
		{
			closeBracString = closeBracString + ")";
		}
		// Example: operator "and", 2 left, 1 right, fact text "a==b" gives "and((a==b)".
		return (op + openBracString + fact.toString() + closeBracString);
	}
}
