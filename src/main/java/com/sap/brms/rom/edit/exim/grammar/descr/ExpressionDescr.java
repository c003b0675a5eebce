package com.sap.brms.rom.edit.exim.grammar.descr;

import com.sap.brms.rom.edit.exim.builder.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of an expression list: the operator joining it to the previous item, the bracket counts
 * around it, and either a static value or an alias name with call arguments.
 */
public class ExpressionDescr {
  private String operator;

  private int noOfOpenBracket;

  private String value;

  private String aliasName;

  private List<ArgumentDescr> arguments;

  private int noOfArguments;

  private int noOfCloseBracket;
  
  private ClassInfo typeInfo;
  
  public ExpressionDescr() {
    super();
    // An empty operator marks an item with nothing before it; the factory sets one only on items
    // that follow another.
    operator = "";
    noOfOpenBracket = 0;
    value = null;
    aliasName = null;
    arguments = new ArrayList<ArgumentDescr>();
    noOfArguments = 0;
    noOfCloseBracket = 0;
    typeInfo  = null;
  }

  /**
   * @return the arguments
   */
  public List<ArgumentDescr> getArguments() {
    return arguments;
  }

  /**
   * @param arguments
   *            the arguments to set
   */
  public void setArguments(List<ArgumentDescr> arguments) {
    // noOfArguments follows the list only through setArguments and addArgument, so edits made
    // through getArguments() are not counted; null gives 0.
    this.noOfArguments = (arguments != null) ? arguments.size() : 0;
    this.arguments = arguments;
  }

  /**
   * @param argumentDescr
   */
  public void addArgument(ArgumentDescr argumentDescr) {
    // Needs arguments to be non-null, as it is unless setArguments(null) was called.
    this.noOfArguments++;
    this.arguments.add(argumentDescr);
  }

  /**
   * @return the aliasName
   */
  public String getAliasName() {
    return aliasName;
  }

  /**
   * @param aliasName
   *            the aliasName to set
   */
  public void setAliasName(String aliasName) {
    this.aliasName = aliasName;
  }

  /**
   * @return the noOfArguments
   */
  public int getNoOfArguments() {
    return noOfArguments;
  }

  /**
   * @return the operator
   */
  public String getOperator() {
    return operator;
  }

  /**
   * @param operator
   *            the operator to set
   */
  public void setOperator(String operator) {
    this.operator = operator;
  }

  /**
   * @return the noOfOpenBracket
   */
  public int getNoOfOpenBracket() {
    return noOfOpenBracket;
  }

  /**
   * @param noOfOpenBracket
   *            the noOfOpenBracket to set
   */
  public void setNoOfOpenBracket(int noOfOpenBracket) {
    this.noOfOpenBracket = noOfOpenBracket;
  }

  /**
   * @return the static value
   */
  public String getStaticValue() {
    return value;
  }

  /**
   * @param value
   *            the static value to set
   */
  public void setStaticValue(String value) {
    this.value = value;
  }

  /**
   * @return the noOfCloseBracket
   */
  public int getNoOfCloseBracket() {
    return noOfCloseBracket;
  }

  /**
   * @param noOfCloseBracket
   *            the noOfCloseBracket to set
   */
  public void setNoOfCloseBracket(int noOfCloseBracket) {
    this.noOfCloseBracket = noOfCloseBracket;
  }

  /**
   * @return true if the expression has no alias name
   */
  public boolean isStatic() {
    // Static means only that there is no alias name, whatever value holds, so the null literal
    // with alias "null" counts as not static.
    if(null != this.aliasName) {
      return false;
    }
    
    return true;
  }
  
  /**
   * @return the type info
   */
  public ClassInfo getTypeInfo() {
    return typeInfo;
  }

  /**
   * @param typeInfo the typeInfo to set
   */
  public void setTypeInfo(ClassInfo typeInfo) {
    this.typeInfo = typeInfo;
  }

  @Override
  public String toString() {
    return "" + this.getNoOfOpenBracket() + " " + this.getOperator() + " " +
            ((this.getAliasName() != null) ? this.getAliasName() : this.getStaticValue())
            + " " + this.getArguments() + " " + this.getNoOfCloseBracket() + " " + this.getTypeInfo();
  }
}
