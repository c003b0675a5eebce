package com.sap.brms.rom.parser.descr;

import com.sap.ndb.rules.core.ConditionComparator;

import java.util.List;

/**
 * Descriptor class. It provides information about a condition of the rule source.
 *
 */
public class ConditionDescr {
	// left hand side expression entries
    private List<ExpressionDescr> lValueEntries = null;
	
	// right hand side:
	// 1- Either a single or complex expression
	// 2- List<Expression>
	private List<ExpressionDescr> rValueEntries = null;
	
	// logical operator as "And"/"Or"/""(no logical operator).
	private String logicalOperator = "";
	
	// number of "("
	private int noOfOpenBracket = 0;
	
	// Comparator between the LHS and RHS expression entries. 
	private ConditionComparator comparator = null;
	
	// number of ")"
	private int noOfCloseBracket = 0;

    /**
     * Returns the list of expression entries at LValue.
     *
     * @return - list of expression entries as List of ExpressionDescr.
     */
    public List<ExpressionDescr> getLValueEntries() {
		// This returns the stored list itself, not a copy, so changes made through it also change
		// this descriptor.
		return lValueEntries;
	}

    /**
     * Sets the list of expression entries at LValue.
     *
     * @param lValueEntries - list of expression entries as List of ExpressionDescr.
     */
    public void setLValueEntries(List<ExpressionDescr> lValueEntries) {
		this.lValueEntries = lValueEntries;
	}

    /**
     * Returns the list of expression entries at RValue.
     *
     * @return - list of expression entries as List of ExpressionDescr.
     */
    public List<ExpressionDescr> getRValueEntries() {
		return rValueEntries;
	}

    /**
     * Sets the list of expression entries at RValue.
     *
     * @param rValueEntries - list of expression entries as List of ExpressionDescr.
     */
    public void setRValueEntries(List<ExpressionDescr> rValueEntries) {
		this.rValueEntries = rValueEntries;
	}

    /**
     * Returns the logical operator for this condition descriptor.
     *
     * @return - logical operator.
     */
    public String getLogicalOperator() {
		return logicalOperator;
	}

    /**
     * Sets the logical operator for this condition descriptor.
     *
     * @param logicalOperator - logical operator.
     */
    public void setLogicalOperator(String logicalOperator) {
		// This is the operator that links this condition to the one before it. DescriptorFactory
		// writes "And" or "Or" on the first condition of the right operand, and the first
		// condition of a whole list keeps "".
		this.logicalOperator = logicalOperator;
	}

    /**
     * Gets the number of open brackets <code>'('</code> for this condition descriptor.
     *
     * @return - number of open brackets.
     */
    public int getNoOfOpenBracket() {
		return noOfOpenBracket;
	}

    /**
     * Sets the number of open brackets <code>'('</code> for this condition descriptor.
     *
     * @param noOfOpenBracket - number of open brackets.
     */
    public void setNoOfOpenBracket(int noOfOpenBracket) {
		// This is a count, not a flag. Each group that starts at this condition adds one, so "((a"
		// gives 2.
		this.noOfOpenBracket = noOfOpenBracket;
	}

    /**
     * Gets the comparator type for this condition descriptor.
     *
     * @return - comparator type.
     */
    public ConditionComparator getComparator() {
		return comparator;
	}

    /**
     * Sets the comparator type for this condition descriptor.
     *
     * @param comparator - comparator type.
     */
   public void setComparator(ConditionComparator comparator) {
		// The comparator may be null when DescriptorFactory found no matching comparator text.
		this.comparator = comparator;
	}

    /**
     * Gets the number of closed brackets <code>')'</code> for this condition descriptor.
     *
     * @return - number of closed brackets.
     */
    public int getNoOfCloseBracket() {
		return noOfCloseBracket;
	}

    /**
     * Sets the number of close brackets <code>')'</code> for this condition descriptor.
     *
     * @param noOfCloseBracket - number of close brackets.
     */
    public void setNoOfCloseBracket(int noOfCloseBracket) {
		this.noOfCloseBracket = noOfCloseBracket;
	}

	@Override
	public String toString() {
		// The fields print in rule order: operator, open count, LHS, comparator, RHS, close count.
		// A null field prints as "null".
		return   this.getLogicalOperator() + " " +  this.getNoOfOpenBracket()
		+ " " + this.getLValueEntries() + " " +
        this.getComparator() + " " + this.getRValueEntries()
		+ " " + this.getNoOfCloseBracket();
	}
}
