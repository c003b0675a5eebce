package com.sap.brms.rom.parser.descr;

import com.sap.brms.core.parser.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description class. It provides information about a expression of the rule source.
 *
 */
public class ExpressionDescr {
	// Can be "+" , "-" , "*" , "/" ,a Logical Operator as "("
	// or no operator at all
	private String operator = "";

	// Number of "(" in the respective expression.
	private int noOfOpenBracket = 0;
	
	// Alias Name. Can be a function name or a dynamic value
	private String aliasName = null;

	// Contains the value, either number or string;
	private String value = null;

	// Arguments of the function call
	private List<ArgumentDescr> arguments = new ArrayList<ArgumentDescr>();
	// Number of arguments in the function Call
	private int noOfArguments = 0;
			
	// Number of ")" in the respective expression.
	private int noOfCloseBracket = 0;

	// Class Info type
	// Information about the data type of the expression value
    private ClassInfo typeInfo = null;

    /**
     * Returns the arguments present in the expression, if it is a function / method
     *
     * @return - arguments as list.
     */
    public List<ArgumentDescr> getArguments() {
		return arguments;
	}

    /**
     * Sets the arguments present in the expression, if it is a function / method
     *
     * @param arguments - arguments.
     */
    public void setArguments(List<ArgumentDescr> arguments) {
		// The count always follows the new list. A null list gives a count of 0 while arguments
		// itself becomes null.
		noOfArguments = arguments != null ? arguments.size(): 0;
		this.arguments = arguments;
	}
	
    /**
     * Adds an argument to the list of arguments present in the expression, if it is a function / method
     *
     * @param argument - argument.
     */
    public void addArgument(ArgumentDescr argument) {
		// The counter and the list grow together, so the count keeps matching the list size after
		// additions.
		noOfArguments++;
        arguments.add(argument);
    }

	
    /**
     * Returns the alias for the expression if it is a dynamic expression.
     *
     * @return - alias name for expression as String.
     */
    public String getAliasName() {
		return aliasName;
	}

    /**
     * Sets the alias for the expression if it is a dynamic expression.
     *
     * @param aliasName - alias name.
     */
    public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	
    /**
     * Gets the total number of arguments present in the expression.
     *
     * @return - total number of arguments as int.
     */
    public int getNoOfArguments() {
		return noOfArguments;
	}

    /**
     * Gets the operator for the expression if it is having <code>additive / multiplicative / '('</code> operator.
     *
     * @return - operator as String type.
     */
    public String getOperator() {
		return operator;
	}

    /**
     * Sets the operator for the expression if it is having <code>additive / multiplicative / '('</code> operator.
     *
     * @param operator - operator as String type.
     */
   public void setOperator(String operator) {
		// The operator joins this expression to the one before it in a flat list.
		// DescriptorFactory writes "," between list items and the arithmetic operator between
		// terms.
		this.operator = operator;
	}

    /**
     * Gets the number of open brackets <code>'('</code> for this expression.
     *
     * @return - number of open brackets.
     */
    public int getNoOfOpenBracket() {
		return noOfOpenBracket;
	}

    /**
     * Sets the number of open brackets <code>'('</code> for this expression.
     *
     * @param noOfOpenBracket - number of open brackets.
     */
    public void setNoOfOpenBracket(int noOfOpenBracket) {
		this.noOfOpenBracket = noOfOpenBracket;
	}

    /**
     * Gets the static value of the expression.
     *
     * @return - value of the expression as String.
     */
    public String getStaticValue() {
		return value;
	}

    /**
     * Sets the static value of the expression.
     *
     * @param value - static value of the expression as String.
     */
    public void setStaticValue(String value) {
		this.value = value;
	}

    /**
     * Gets the number of ')' for the expression.
     *
     * @return - number of ')' as int.
     */
    public int getNoOfCloseBracket() {
		return noOfCloseBracket;
	}

    /**
     * Sets the number of ')' for the expression.
     *
     * @param noOfCloseBracket - number of ')' as int.
     */
    public void setNoOfCloseBracket(int noOfCloseBracket) {
		this.noOfCloseBracket = noOfCloseBracket;
	}
	
    // An expression without an alias is a static value
    public boolean isStatic() {
		 // Only aliasName decides this, so a descriptor with both an alias and a static value
		 // counts as dynamic.
		 if (aliasName != null) return false;
        else return true;
	}

	public ClassInfo getTypeInfo() {
		return typeInfo;
	}
	public void setTypeInfo(ClassInfo typeInfo) {
		this.typeInfo = typeInfo;
	}
	
	@Override
	public String toString() {
		// The alias wins over the static value when printing, which matches isStatic.
		return this.getNoOfOpenBracket() + " " + this.getOperator() + " " 
		+ (this.getAliasName() != null ? this.getAliasName() : this.getStaticValue()) + " " 
		+ this.getNoOfCloseBracket() + " " 
		+ this.getTypeInfo();
	}
}
