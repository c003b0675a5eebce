package com.sap.brms.rom.parser.descr;

import com.sap.brms.core.parser.ClassInfo;
import com.sap.ndb.rules.core.ConditionComparator;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Creates Condition as well as the Expression Descriptors 
 */
public class DescriptorFactory {
	// Mapping of the different supported comparator symbols.
    public static final String EQUALS_SYMBOL = "=";
    public static final String NOT_EQUALS_SYMBOL = "!=";
    public static final String GREATER_THAN_SYMBOL = ">";
    public static final String GREATER_THAN_EQUALS_SYMBOL = ">=";
    public static final String LESS_THAN_SYMBOL = "<";
    public static final String LESS_THAN_EQUALS_SYMBOL = "<=";
    public static final String BETWEEN = "Between";
    public static final String AFTER = "After";
    public static final String BEFORE = "Before";
    
	/**
     * Creates a list of complex expressions. An expression value on RHS can be list /complex expression or a single expression.
     * Each of the expressions might have an operator like "+", "-" , "*" and "/".
	 *
	 * @param expr1 - LHS expression entries.
	 * @param expr2 - RHS expression entries.
	 * @param operator - operator set on the first RHS expression entry.
	 * @return - combined list of expression entries.
	 */
	public List<ExpressionDescr> createComplexExpression(List<ExpressionDescr> expr1, 
			List<ExpressionDescr> expr2, String operator) {
		// The result is a new list, but it holds the same element objects. Setting the operator
		// below changes the caller's first RHS entry.
		List<ExpressionDescr> returnList = new LinkedList<ExpressionDescr>();
    	if (expr1 != null && expr2 != null){
    		// The operator is stored on the entry it comes before, so [a] "+" [b] gives [a, b]
    		// with "+" on b. When both lists are given, expr2 must not be empty.
    		expr2.get(0).setOperator(operator);
    	}
    	returnList.addAll(expr1);
    	returnList.addAll(expr2);
		return returnList;
	}

    /**
     * Adds the parantheses to the existing expressions in the input. This method adds an open bracket "(" at
     * the beginning and a close bracket ")" at the end of the complex expression.
     *
     * @return a list of Expression Descriptors
     */
    public List<ExpressionDescr> addExpressionParantheses(List<ExpressionDescr> expr){
    	if(expr != null){
    		// Abstract Element might have a value of 0.
    		ExpressionDescr firstDescr = expr.get(0);
    		// Brackets are counts on the boundary entries, not separate list items. Wrapping [a,
    		// b] twice gives a 2 opens and b 2 closes, and a one-entry list gets both on the same
    		// entry. The list must not be empty.
    		firstDescr.setNoOfOpenBracket(firstDescr.getNoOfOpenBracket() + 1);

    		int size = expr.size();
    		ExpressionDescr lastDescr = expr.get(size-1);
    		lastDescr.setNoOfCloseBracket(lastDescr.getNoOfCloseBracket() + 1);
    	}
    	return expr;
    }
    
    /**
     * Creates an Expression descriptor, the value of which is static. In the current case a number.
     *
     * @param value - literal value as String.
     * @param negative - is literal negative or positive
     * @return Expression Descriptor
     */
    public ExpressionDescr createDecimalLiteralExpression(String value, boolean negative){
		ExpressionDescr descr = new ExpressionDescr();
		// The sign is added before the suffix check, so "5L" with negative set is stored as "-5L"
		// and still typed long.
		if (negative) value = new StringBuilder("-").append(value).toString();
		descr.setStaticValue(value);
		// Any type suffix stays in the stored value. The value must not be empty, since its last
		// character is read.
		if ((value.charAt(value.length()-1)) == 'l' || value.charAt(value.length()-1) == 'L') {
			descr.setTypeInfo(ClassInfo.newClassInfo("long"));
		}else {
			descr.setTypeInfo(ClassInfo.newClassInfo("int"));
		}
		return descr;
    }

    /**
     *  Creates an Expression descriptor, for float literal
     * @param value - literal value as String.
     * @param negative - is literal negative or positive
     * @return an instance of Expression Descriptor
     */
      public ExpressionDescr createFloatLiteralExpression(String value, boolean negative) {
        ExpressionDescr descr = new ExpressionDescr();
        if (negative) value = new StringBuilder("-").append(value).toString();
          descr.setStaticValue(value);
          // Without an f or F suffix the literal is typed double, so "1.5" and "1.5d" are both
          // double.
          if (value.charAt(value.length()-1) == 'f' || value.charAt(value.length()-1) == 'F') {
            descr.setTypeInfo(ClassInfo.newClassInfo("float"));
          }else {
            descr.setTypeInfo(ClassInfo.newClassInfo("double"));
          }
          return descr;
      }

      /**
     * Creates an Expression descriptor, the value of which is static. Used to set values of Date type.
     *
     * @param value - fact attribute value as String.
     * @return Expression Descriptor
     */
    public ExpressionDescr createDateLiteralExpression(String value){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setStaticValue(value);
		descr.setTypeInfo(ClassInfo.newClassInfo(Date.class.getName()));
		return descr;
    }
    
    /**
     * Creates an Expression descriptor, the value of which is static. Used to set values of char type.
     *
     * @param value - fact attribute value as String.
     * @return Expression Descriptor
     */
    public ExpressionDescr createCharLiteralExpression(String value){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setStaticValue(value);
		descr.setTypeInfo(ClassInfo.newClassInfo("char"));
		return descr;
    }
    
    /**
     * Creates an Expression descriptor, the value of which is static. Used to set values of String type.
     *
     * @param value - fact attribute value as String.
     * @return Expression Descriptor
     */
    public ExpressionDescr createStringLiteralExpression(String value){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setStaticValue(value);
		descr.setTypeInfo(ClassInfo.newClassInfo(String.class.getName()));
		return descr;
    }
    
    /**
     * Creates an Expression descriptor, the value of which is static. Used to set values of boolean type.
     *
     * @param value - literal value as String.
     * @return Expression Descriptor
     */
    public ExpressionDescr createBooleanLiteralExpression(String value){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setStaticValue(Boolean.toString(Boolean.TRUE.toString().equalsIgnoreCase(value)));
		descr.setTypeInfo(ClassInfo.newClassInfo("boolean"));
		return descr;
    }
    
    /**
     * Creates an Expression descr
     * 
     * Alias can be function call like max(), min() or user defined dynamic value. 
     * Returns Expression Descr of Dynamic Type. 
     *
     * @param aliasName - Contains the name of an alias.
     * @param arguments - arguments of the alias.
     * @return - an Expression descriptor.
     */
    public ExpressionDescr createDynamicExpression(String aliasName, List<ArgumentDescr> arguments){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setAliasName(aliasName);
		descr.setArguments(arguments);
		String clazz = null;
		// The result type of an alias is not known from its name here, so the type info is built
		// from a null class name.
		descr.setTypeInfo(ClassInfo.newClassInfo(clazz));
    	return descr;
    }
    
    /**
     * Creates a Null value Expression Descriptor
     */
    public ExpressionDescr createNullLiteralExpression(){
		ExpressionDescr descr = new ExpressionDescr();
		descr.setAliasName("null");
		descr.setTypeInfo(ClassInfo.NULL_INFO);
		return descr;
    }

    /**
     * Creates a argument expression descriptor
     * @param argumentEntry - argument text, wrapped in parentheses.
     * @param list - expressions of the argument.
     * @return - an Argument descriptor.
     */
    public ArgumentDescr createArgumentDescr(String argumentEntry, List<ExpressionDescr> list) {
        ArgumentDescr argumentDescr = new ArgumentDescr();
        // The parentheses are added here, so argumentEntry comes without them: "a, b" is stored as
        // "(a, b)".
        argumentDescr.setEntry("(" + argumentEntry + ")");
        argumentDescr.setExpressions(list);
        return argumentDescr;
    }

    /**
     * Applies the or logical operator on the list of fact entries.
     *
     * @param leftDescr - list of condition descriptor entries at LHS.
     * @param rightDescr - list of condition descriptor entries at RHS.
     * @return - list of condition descriptor entries after applying "or" operator.
     */
    public List<ConditionDescr> createOrFact(List<ConditionDescr> leftDescr, List<ConditionDescr> rightDescr) {
	 	List<ConditionDescr> returnList = new LinkedList<ConditionDescr>();
    	if (leftDescr != null && rightDescr != null){
    		// The joining operator is stored on the first condition of the right list, so [a] Or
    		// [b, c] gives [a, b, c] with "Or" on b. Grouping comes only from the bracket counts.
    		rightDescr.get(0).setLogicalOperator("Or"); 
    	}
    	returnList.addAll(leftDescr);
    	returnList.addAll(rightDescr);
		return returnList;
    }
    
    /**
     * Applies the and logical operator on the list of fact entries.
     *
     * @param leftDescr - list of condition descriptor entries at LHS.
     * @param rightDescr - list of condition descriptor entries at RHS.
     * @return - list of condition descriptor entries after applying "and" operator.
     */
    public List<ConditionDescr> createAndFact(List<ConditionDescr> leftDescr, List<ConditionDescr> rightDescr){
	 	List<ConditionDescr> returnList = new LinkedList<ConditionDescr>();
    	if (leftDescr != null && rightDescr != null){
    		// This works like createOrFact, writing "And" on the first right-hand condition, which
    		// changes the caller's object.
    		rightDescr.get(0).setLogicalOperator("And"); 
    	}
    	returnList.addAll(leftDescr);
    	returnList.addAll(rightDescr);
		return returnList;		
    }
    
    /**
     * Adds the parantheses to the existing facts in the input. This method adds an open bracket "(" at
     * the beginning and a close bracket ")" at the end of the complex fact.
     * 
     * @param condDescr - list of condition descriptors.
     * @return a list of Condition Descriptors
     */
    public List<ConditionDescr> addConditionParantheses(List<ConditionDescr> condDescr){
    	if(condDescr != null){
    		// Abstract Element might have a value of 0.
    		ConditionDescr firstDescr = condDescr.get(0);
    		// This follows the same counting rule as addExpressionParantheses. The list must not
    		// be empty, and a single condition gets both brackets.
    		firstDescr.setNoOfOpenBracket(firstDescr.getNoOfOpenBracket() + 1);

    		int size = condDescr.size();
    		ConditionDescr lastDescr = condDescr.get(size-1);
    		lastDescr.setNoOfCloseBracket(lastDescr.getNoOfCloseBracket() + 1);
    	}
    	return condDescr;
    }

    /**
     * Creates a Fact (one condition).
     *
     * left hand side fact
     * right hand side fact
     * comparator - comparator between the LHS and the RHS
     */
    public ConditionDescr createFact(List<ExpressionDescr> lhsExpr, List<ExpressionDescr> rhsExpr, String comparator){
		ConditionDescr condDesr = new ConditionDescr();
		// Comparator text that matches nothing leaves the comparator null without raising an
		// error.
		ConditionComparator comp = getComparator(comparator);
		condDesr.setComparator(comp);
    	condDesr.setLValueEntries(lhsExpr);
    	condDesr.setRValueEntries(rhsExpr);
    	return condDesr;
    }

/**
     * This will create the list of expressions comma separated
     *
     * @param expr0 - first expression to be added to the list
     * @param exprN - second expression to be added
     * @return - list of expressions
     */
    public List<ExpressionDescr> createExpressionList(List<ExpressionDescr> expr0,
                                                      List<ExpressionDescr> exprN) {
      // Unlike createComplexExpression, this appends into expr0 itself, so the caller's first list
      // grows. The "," goes on the first entry of exprN, so [a] and [b] give [a, b] with "," on b.
      if (expr0 != null && exprN != null){
        exprN.get(0).setOperator(",");
      }
      // A null first list is started fresh, so the first item of a list has no "," before it.
      if (expr0 == null) {
            expr0 = new LinkedList<ExpressionDescr>();
        }
      expr0.addAll(exprN);
	return expr0;
	}

	/**
	 * Finds the ConditionComparator which matches with the String Token.
	 *
	 * @param type - comparator type.
	 * @return - matching comparator, or null if none matches.
	 */
	private ConditionComparator getComparator(String type){
		ConditionComparator comparator = null;
		// Matching ignores case, so "between" or "after" also match. "After" and "Before" map to
		// GREATER_THAN and LESS_THAN, which lets date conditions use the ordinary comparators.
		if (EQUALS_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.EQUALS;
		else if (NOT_EQUALS_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.NOT_EQUALS;
		else if (GREATER_THAN_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.GREATER_THAN;
		else if (GREATER_THAN_EQUALS_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.GREATER_THAN_EQUALS;
		else if (LESS_THAN_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.LESS_THAN;
		else if (LESS_THAN_EQUALS_SYMBOL.equalsIgnoreCase(type)) comparator = ConditionComparator.LESS_THAN_EQUALS;
		else if (ConditionComparator.IN.getLiteral().equalsIgnoreCase(type)) comparator = ConditionComparator.IN;
		else if (ConditionComparator.NOT_IN.getLiteral().equalsIgnoreCase(type)) comparator = ConditionComparator.NOT_IN;
		else if (ConditionComparator.LIKE.getLiteral().equalsIgnoreCase(type)) comparator = ConditionComparator.LIKE;
		else if (ConditionComparator.NOT_LIKE.getLiteral().equalsIgnoreCase(type)) comparator = ConditionComparator.NOT_LIKE;
		else if (ConditionComparator.BETWEEN.getLiteral().equalsIgnoreCase(type)) comparator = ConditionComparator.BETWEEN;
		else if (AFTER.equalsIgnoreCase(type)) comparator = ConditionComparator.GREATER_THAN;
		else if (BEFORE.equalsIgnoreCase(type)) comparator = ConditionComparator.LESS_THAN;
		// A null type matches nothing, since equalsIgnoreCase(null) is false, so null is returned.
		return comparator;
	}
}
