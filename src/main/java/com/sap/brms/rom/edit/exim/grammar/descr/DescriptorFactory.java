/*
 * Builds the descriptors that the grammar's actions produce: typed literal expressions, alias
 * expressions, arguments, conditions and actions. Lists are combined by concatenation. The joining
 * operator or logical word is stored on the first element of the right-hand list. Parentheses are
 * recorded as open and close counts on the first and last elements. The factory keeps no state,
 * but its combining methods change the descriptor objects passed in, so one element can be tagged
 * by several calls.
 */
package com.sap.brms.rom.edit.exim.grammar.descr;

import com.sap.brms.rom.edit.exim.builder.ClassInfo;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DescriptorFactory {
  public DescriptorFactory() { }
  
  /**
   * @param expr1
   * @param expr2
   * @param operator
   * @return
   */
  public List<ExpressionDescr> createComplexExpression(List<ExpressionDescr> expr1, List<ExpressionDescr> expr2, 
                                 String operator) {
    // Both lists are copied into a new list, but the elements themselves are shared. For a and b
    // joined by "+", the result is [a, b] with b's operator set to "+", so an operator belongs
    // before its own element. expr2 must not be empty.
    List<ExpressionDescr> returnList = new LinkedList<ExpressionDescr>();
    
    if(expr1 != null && expr2 != null) {
      expr2.get(0).setOperator(operator);
    }
    
    returnList.addAll(expr1);
    returnList.addAll(expr2);
    return returnList;
  }
   
  /**
   * @param expr
   * @return
   */
  public List<ExpressionDescr> addExpressionParantheses(List<ExpressionDescr> expr) {
    // Brackets are counts, not tokens. Wrapping a one-element list whose counts are 0 and 0 gives
    // 1 and 1 on that element, and wrapping again gives 2 and 2. The list is changed in place and
    // returned, and it must not be empty.
    if(expr != null) {
      ExpressionDescr firstDescr = expr.get(0);
      firstDescr.setNoOfOpenBracket(firstDescr.getNoOfOpenBracket() + 1);
      
      final int size = expr.size();
      ExpressionDescr lastDescr = expr.get(size - 1);
      lastDescr.setNoOfCloseBracket(lastDescr.getNoOfCloseBracket() + 1);
    }
    
    return expr;
  }
  
  /**
   * @param value
   * @param negative
   * @return
   */
  public ExpressionDescr createDecimalLiteralExpression(String value, boolean negative) {
    // The sign is prepended to the literal text, and the type is chosen from the last character.
    // "5L" with negative set becomes "-5L" typed long, while "42" stays "42" typed int. value must
    // not be empty.
    ExpressionDescr descr = new ExpressionDescr();
    
    if(negative) {
      value = "-" + value; 
    }
    
    descr.setStaticValue(value);
    
    if('l' == value.charAt((value.length() - 1)) || 'L' == value.charAt((value.length() - 1))) {
      descr.setTypeInfo(ClassInfo.newClassInfo("long"));
    } else {
      descr.setTypeInfo(ClassInfo.newClassInfo("int"));
    }
    
    return descr;
  }

  /**
   * @param value
   * @param negative
   * @return
   */
  public ExpressionDescr createFloatLiteralExpression(String value, boolean negative) {
    // Only an f or F suffix gives float: "2.5f" is typed float, while "2.5" and "2.5d" are both
    // typed double.
    ExpressionDescr descr = new ExpressionDescr();
    
    if(negative) {
      value = "-" + value; 
    }
    
    descr.setStaticValue(value);
    
    if('f' == value.charAt((value.length() - 1)) || 'F' == value.charAt((value.length() - 1))) {
      descr.setTypeInfo(ClassInfo.newClassInfo("float"));
    } else {
      descr.setTypeInfo(ClassInfo.newClassInfo("double"));
    }
    
    return descr;
  }
  
  /**
   * @param value
   * @return
   */
  public ExpressionDescr createBooleanLiteralExpression(String value) {
    ExpressionDescr descr = new ExpressionDescr();
    
    // The comparison ignores case, so "TRUE" is stored as "true". Any other text, including null,
    // is stored as "false".
    if(Boolean.TRUE.toString().equalsIgnoreCase(value)) {
      descr.setStaticValue(Boolean.TRUE.toString()); 
    } else { 
      descr.setStaticValue(Boolean.FALSE.toString()); 
    }
    
    descr.setTypeInfo(ClassInfo.newClassInfo("boolean"));
    return descr;
  }
  
  /**
   * @param value
   * @return
   */
  public ExpressionDescr createDateLiteralExpression(String value) {
    ExpressionDescr descr = new ExpressionDescr();
    // The date text is kept as written and not parsed; only its type is set to java.util.Date.
    descr.setStaticValue(value);
    
    descr.setTypeInfo(ClassInfo.newClassInfo(Date.class.getName()));
    
    return descr;
  }
  
  /**
   * @param value
   * @return
   */
  public ExpressionDescr createCharLiteralExpression(String value) {
    ExpressionDescr descr = new ExpressionDescr();
    
    descr.setStaticValue(value);
    descr.setTypeInfo(ClassInfo.newClassInfo("char"));
    
    return descr;
  }
  
  /**
   * @param value
   * @return
   */
  public ExpressionDescr createStringLiteralExpression(String value) {
    ExpressionDescr descr = new ExpressionDescr();
    descr.setStaticValue(value);
    
    descr.setTypeInfo(ClassInfo.newClassInfo(String.class.getName()));
    
    return descr;
  }
  
  /**
   * @param aliasName
   * @param arguments
   * @return
   */
  public ExpressionDescr createDynamicExpression(String aliasName, List<ArgumentDescr> arguments) {
    ExpressionDescr descr = new ExpressionDescr();
    descr.setAliasName(aliasName);
    descr.setArguments(arguments);
    
    String clazz = null;
    descr.setTypeInfo(ClassInfo.newClassInfo(clazz));
    
    return descr;
  }  
  
  /**
   * @return
   */
  public ExpressionDescr createNullLiteralExpression() {
    ExpressionDescr descr = new ExpressionDescr();
    
    // The null literal is stored as an alias rather than a static value, so
    // ExpressionDescr.isStatic returns false for it.
    descr.setAliasName("null");
    descr.setTypeInfo(ClassInfo.NULL_INFO);
    
    return descr;
  }
  
  /**
   * @param argumentEntry
   * @param list
   * @return
   */
  public ArgumentDescr createArgumentDescr(String argumentEntry, List<ExpressionDescr> list) {
    ArgumentDescr argumentDescr = new ArgumentDescr();
    // The entry is wrapped in parentheses, so "x" is stored as "(x)".
    argumentDescr.setEntry("(" + argumentEntry + ")");
    argumentDescr.setExpressions(list);
    return argumentDescr;
  }


  /**
   * @param leftDescr
   * @param rightDescr
   * @return
   */
  public List<ConditionDescr> createOrFact(List<ConditionDescr> leftDescr, List<ConditionDescr> rightDescr) {
    // Uses the same joining rule as createComplexExpression: conditions [p] and [q] give [p, q]
    // with q tagged "Or". The right-hand list must not be empty.
    List<ConditionDescr> returnList = new LinkedList<ConditionDescr>();
    
    if(leftDescr != null && rightDescr != null) {
      rightDescr.get(0).setLogicalOperator("Or");
    }
    
    returnList.addAll(leftDescr);
    returnList.addAll(rightDescr);
    return returnList;
  }
   
  /**
   * @param leftDescr
   * @param rightDescr
   * @return
   */
  public List<ConditionDescr> createAndFact(List<ConditionDescr> leftDescr, List<ConditionDescr> rightDescr) {
    // Works like createOrFact, but tags the first right-hand condition "And".
    List<ConditionDescr> returnList = new LinkedList<ConditionDescr>();
    
    if(leftDescr != null && rightDescr != null) {
      rightDescr.get(0).setLogicalOperator("And");
    }
    
    returnList.addAll(leftDescr);
    returnList.addAll(rightDescr);
    return returnList;
  }
   
  /**
   * @param condDescr
   * @return
   */
  public List<ConditionDescr> addConditionParantheses(List<ConditionDescr> condDescr) {
    // Adds one open bracket to the first condition and one close bracket to the last, changing the
    // list in place. The list must not be empty.
    if(condDescr != null) {
      ConditionDescr firstDescr = condDescr.get(0);
      firstDescr.setNoOfOpenBracket(firstDescr.getNoOfOpenBracket() + 1);
      
      final int size = condDescr.size();
      ConditionDescr lastDescr = condDescr.get(size - 1);
      lastDescr.setNoOfCloseBracket(lastDescr.getNoOfCloseBracket() + 1);
    }
    
    return condDescr;
  }
  
  /**
   * @param lhsExpr
   * @param rhsExpr
   * @param comparator
   * @return
   */
  public ConditionDescr createFact(List<ExpressionDescr> lhsExpr, List<ExpressionDescr> rhsExpr, String comparator) {
    ConditionDescr condDesr = new ConditionDescr();
    // Comparator text that is not recognised becomes null here rather than raising an error.
    String comp = getComparator(comparator);
    condDesr.setComparator(comp);
    condDesr.setLValueEntries(lhsExpr);
    condDesr.setRValueEntries(rhsExpr); 
    return condDesr;
  }
  
  /**
   * @param expr0
   * @param exprN
   * @return
   */
  public List<ExpressionDescr> createExpressionList(List<ExpressionDescr> expr0, List<ExpressionDescr> exprN) {
    // Unlike createComplexExpression, this appends into expr0 itself and returns it, making a new
    // list only when expr0 is null. [a] and [b] give [a, b] with b's operator set to ",".
    if(expr0 != null && exprN != null) {
      exprN.get(0).setOperator(",");
    }
    
    if(expr0 == null) {
      expr0 = new LinkedList<ExpressionDescr>();
    }
    
    expr0.addAll(exprN);
    return expr0;
  }
  
  /**
   * @param varName
   * @param expressions
   * @return
   */
  public ActionDescr createAssignAction(ExpressionDescr varName, List<ExpressionDescr> expressions) {
    ActionDescr actionDescr = new ActionDescr();
    actionDescr.setActionType("Assign");
    // Only the alias of varName is used; its value, arguments and type are not carried over.
    actionDescr.setAliasName(varName.getAliasName());
    actionDescr.setAssignmentValues(expressions);
    return actionDescr;
  }

  /**
   * @param descr
   * @return
   */
  public ActionDescr createExecuteAction(ExpressionDescr descr) {
    ActionDescr actionDescr = new ActionDescr();
    actionDescr.setActionType("Execute");
    actionDescr.setAliasName(descr.getAliasName());
    // The argument list object is shared with descr, and setArguments recomputes the count from
    // its size.
    actionDescr.setArguments(descr.getArguments());
    return actionDescr;
  }
  
  //getComparator
  private String getComparator(String type) {   
    // Matches case-insensitively against a fixed set of names and returns the canonical spelling,
    // so "greater than" yields "Greater Than". Null or any other text yields null, and multi-word
    // names need exactly one space between words.
    String comparator = null;    
    if("Equals".equalsIgnoreCase(type)) {
      comparator = "Equals";
    } else if("Not Equals".equalsIgnoreCase(type)) {
      comparator = "Not Equals";
    } else if("Greater Than".equalsIgnoreCase(type)) {
      comparator = "Greater Than";
    } else if("Greater Than Equals".equalsIgnoreCase(type)) {
      comparator = "Greater Than Equals";
    } else if("Less Than".equalsIgnoreCase(type)) {
      comparator = "Less Than";
    } else if("Less Than Equals".equalsIgnoreCase(type)) {
      comparator = "Less Than Equals";
    } else if("In".equalsIgnoreCase(type)) {
      comparator = "In";
    } else if("Not In".equalsIgnoreCase(type)) {
      comparator = "Not In";
    } else if("Like".equalsIgnoreCase(type)) {
      comparator = "Like"; 
    } else if("Not Like".equalsIgnoreCase(type)) {
      comparator = "Not Like"; 
    }
    return comparator;    
   }
}
