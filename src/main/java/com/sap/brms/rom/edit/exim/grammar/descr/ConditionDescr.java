package com.sap.brms.rom.edit.exim.grammar.descr;

import java.util.List;

/**
 * Base Condition Description For a Fact
 */
public class ConditionDescr {
  /**
   * Fields follow the order a condition reads: joining And/Or, open brackets, left expressions,
   * comparator, right expressions, close brackets.
   */
  private String logicalOperator;
  /**
   * Bracket counts accumulate, so a single condition wrapped twice by addConditionParantheses
   * holds 2 open and 2 close.
   */
  private int noOfOpenBracket;
  private List<ExpressionDescr> lValueEntries;
  private String comparator;
  private List<ExpressionDescr> rValueEntries;
  private int noOfCloseBracket;

  /**
   * Default Constructor
   */
  public ConditionDescr() {
    // An empty operator marks a condition with nothing before it; DescriptorFactory sets "And" or
    // "Or" only on the first condition of a right-hand group.
    this.logicalOperator = "";
    this.noOfOpenBracket = 0;
    this.lValueEntries = null;
    // Stays null when createFact gets a comparator name it does not recognise.
    this.comparator = null;
    this.rValueEntries = null;
    this.noOfCloseBracket = 0;
  }

  /**
   * @return the lValueEntries
   */
  public List<ExpressionDescr> getLValueEntries() {
    return lValueEntries;
  }

  /**
   * @param lValueEntries the lValueEntries to set
   */
  public void setLValueEntries(List<ExpressionDescr> lValueEntries) {
    this.lValueEntries = lValueEntries;
  }

  /**
   * @return the rValueEntries
   */
  public List<ExpressionDescr> getRValueEntries() {
    return rValueEntries;
  }

  /**
   * @param rValueEntries the rValueEntries to set
   */
  public void setRValueEntries(List<ExpressionDescr> rValueEntries) {
    this.rValueEntries = rValueEntries;
  }

  /**
   * @return the logicalOperator
   */
  public String getLogicalOperator() {
    return logicalOperator;
  }

  /**
   * @param logicalOperator the logicalOperator to set
   */
  public void setLogicalOperator(String logicalOperator) {
    this.logicalOperator = logicalOperator;
  }

  /**
   * @return the noOfOpenBracket
   */
  public int getNoOfOpenBracket() {
    return noOfOpenBracket;
  }

  /**
   * @param noOfOpenBracket the noOfOpenBracket to set
   */
  public void setNoOfOpenBracket(int noOfOpenBracket) {
    this.noOfOpenBracket = noOfOpenBracket;
  }

  /**
   * @return the comparator
   */
  public String getComparator() {
    return comparator;
  }

  /**
   * @param comparator the comparator to set
   */
  public void setComparator(String comparator) {
    this.comparator = comparator;
  }

  /**
   * @return the noOfCloseBracket
   */
  public int getNoOfCloseBracket() {
    return noOfCloseBracket;
  }

  /**
   * @param noOfCloseBracket the noOfCloseBracket to set
   */
  public void setNoOfCloseBracket(int noOfCloseBracket) {
    this.noOfCloseBracket = noOfCloseBracket;
  }

  @Override
  public String toString() {
    return "" + this.getLogicalOperator() + " " + this.getNoOfOpenBracket() + " " +
            this.getLValueEntries() + " " +
            this.getComparator() + " " + this.getRValueEntries() + " " + this.getNoOfCloseBracket();
  }
}
