package com.sap.brms.rom.edit;

import java.io.Serializable;

/********************************************************************************
 * 
 * 
 * This interface of the Rule Object Model(ROM) provides an abstraction
 * of expression structure in the Business Rule Engine. 
 * 	
 * 
 * A valid expression in BRMS are represented formally by the following grammar:
 * 
 * 	Expression ::=	Expression ArithLogicalOperator Expression 
 * 				    |
 * 					Expression ComparisionOperator Expression  
 * 					| 
 * 					( Expression ) //A bracketed expression
 * 					|
 * 					VariableName CollectionSelector? //A simple variable 
 * 					| 
 * 					ConstantValue //A constant value in expression
 * 					|
 * 					VariableName(argumentList) //Method call
 * 					|
 * 
 * argumentList ::=	
 * 					 arg1 //A list of expressions given as arguments to a
 * 					 (argumentList), arg2  //method
 * 
 *
 * 	CollectionSelector ::= [ Expression ]
 * 
 * 	ArithLogicalOperator ::= +, -, *, /, %,
 *                           AND, OR
 *                        
 *  ComparisionOperator ::= <, <=, ==, =, !=, >=, >,
 *  						LT, LE, EQ, NE, GT, GE,
 *  						IN,
 *  
 *  
 *  UnaryLogicalOperator ::= !, not
 *  
 *  
 *  NB: Every expression has an operator, except the simples one.
 *******************************************************************************/

public interface ExpressionEntry extends RuleEditorAPIBaseInterface,
		Serializable {


	// when alias given should be from vocabulary written out in the form
	// "alias.type.name"
	// e.g:	Decision.string.Comment
	public static final String OPEN_BRACKET = "(";
	/**
	 * Same values as RuleEditorConstants.OPEN_BRACKET and CLOSE_BRACKET. A class that extends
	 * RuleEditorConstants and implements this interface inherits both pairs, so the simple names
	 * become ambiguous there and must be qualified.
	 */
	public static final String CLOSE_BRACKET = ")";

	/**
	 * @return the expression represented by the ExpressionEntry
	 */
	public String getEntry();

	/**
	 * @return the alias string of the expression
	 */
	public String getAliasString();
	
	/**
	 * Declares no checked exception, unlike ArgumentEntry.isStatic.
	 */
	public boolean isStatic();



	/**
	 * Choices for setOperator, which, unlike the bracket setters below, can throw
	 * RuleEditorException. setOpenBrackets and setCloseBrackets take any int and declare no
	 * exception, so a negative or unbalanced count is never reported through a checked exception.
	 */
	public String[] getChoicesForOperator();

	/**
	 * @return an operator that is applied to operands applicable within this
	 *         expression entry. Returns an empty string if there are no
	 *         operators for this expression entry.
	 */
	public String getOperator();

	/**
	 * @return Opening brackets applied to this expression entry, if there are
	 *         none returns 0.
	 */
	public int getCountOfOpenBrackets();

	/**
	 * @return Closing brackets applied to this expression entry, if there are
	 *         none returns 0.
	 */
	public int getCountOfCloseBrackets();

	/**
	 * Update an operator for this expression entry, thus allowing to change a
	 * binary expression existing to any valid binary expression with another
	 * operator in the brms engine.
	 * @throws RuleEditorException
	 */
	public void setOperator(String operator) throws RuleEditorException;

	/**
	 * Change the number of opening brackets for this expression entry
	 * @param openBrackets
	 *            number of opening brackets to be set.
	 */
	public void setOpenBrackets(int openBrackets);

	/**
	 * Change the number of closing brackets for this expression entry
	 * @param closeBrackets
	 *            number of closing brackets to be set.
	 */
	public void setCloseBrackets(int closeBrackets);

	/**
	 * @return true if ExpressionEntry can be stored as a constant value.
	 */
	public boolean canTakeAStaticValue();

	/**
	 * @return true if ExpressionEntry can be stored as a relative date.
	 */
	public boolean canTakeRelativeDateValue();

	/**
	 * @return true if ExpressionEntry can be stored as an absolute date.
	 */
	public boolean canTakeAbsoluteDateValue(); 

	/**
	 * Declares no exception, like the canTake checks above.
	 */
	public boolean canBeTreatedAsDate();

	public boolean canBeTreatedAsBoolean();

	/**
	 * @return true if ExpressionEntry can be made dynamic. Dynamic ExpressionEntry means
	 *         ExpressionEntry is in the form of an closure.
	 */
	public boolean canTakeDynamicValue(); 

	/**
	 * To get arguments of an existing ExpressionEntry. Calling this method on a internal node will
	 * get the arguments of the super node
	 * @return arguments of an existing ExpressionEntry.
	 * @throws RuleEditorException 
	 */
	public ArgumentEntry[] getArguments() throws RuleEditorException;

	/**
	 * To set a static value of an existing ExpressionEntry. This automatically removes an existing
	 * closure ExpressionEntry from the ExpressionEntry hierarchy.
	 * @param value
	 *            value to be set for the ExpressionEntry
	 * @throws RuleEditorException
	 */
	public void setStaticValue(String value) throws RuleEditorException;

	/**
	 * Depending upon alias type and argument type apply the closure to ExpressionEntry. This
	 * compulsorily can take only dynamic values thus automatically removing
	 * any existing ExpressionEntry, which may not be a closure.
	 * 
	 * @throws RuleEditorException
	 */
	public void setDynamicValue(IAliasHolder alias) throws RuleEditorException;

	/**
	 * Only valid operation that be done on an already existing expression entry.
	 * Applying any other operation to change the expression entry will throw an
	 * exception
	 * 
	 * @throws RuleEditorException
	 */
	public void save() throws RuleEditorException;

	/**
	 * The only alias-choice query here that throws. ArgumentEntry.getAliasChoicesForDynamicValue
	 * declares no exception.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean onlyVisibleProperties) throws RuleEditorException; // alias only variables;
	
	public String getTypeOfExpressionEntry(); // logical/signature;
	
	/**
	 * Get the alias represented by this expression.
	 */
	public IAliasHolder getAliasDetails();

	/**
	 * Adds a new Var Argument to an expression, if it takes multiple arguments,
	 * upto a max of 'n'
	 * @return argument.
	 */
	public ArgumentEntry addNewVarArgument(String aliasName) throws RuleEditorException;

	/**
	 * You can only delete a argument less than or equal to the total number of arguments 
	 * for an expression.
	 */
	public void deleteVarArgument(ArgumentEntry argument) throws RuleEditorException;

	/**
	 * Same signature as RuleEditorAPIBaseInterface.getParent, so redeclaring it changes nothing.
	 */
	public RuleEditorAPIBaseInterface getParent();
	
}
