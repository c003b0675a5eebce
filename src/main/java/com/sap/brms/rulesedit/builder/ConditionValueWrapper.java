package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;

/**
 * Wrapper class to hold the data associated with Condition Value object.
 */
public class ConditionValueWrapper {
	/**
	Range expression to hold the Range Expression data
	*/
	private RangeExpression fRangeExpression;
	/**
	Comparator of the condition value; reset to empty when a fact or range expression is set.
	*/
	private String fComparator;
	/**
	Fact Object
	*/
	private Fact fFact;

	/**
	 * Method used to set the range expression, if Range Expression exists for the Condition Value,
	 * fact does not exist, fComparator is set to empty
	 * Range Expression can not be null
	 */
	public void setRangeExpression(RangeExpression rangeExp){
		if(rangeExp == null){
			throw new IllegalArgumentException("Condition Value can not have null Range Expression");
		}
		// Range expression and fact are exclusive. Setting either one clears the other and resets
		// the comparator to empty, so the last setter called wins.
		fRangeExpression = rangeExp;
		fComparator = "";
		fFact = null;
	}

	/**
		Returns the Range Expression associated with Condition Value
	*/
	public RangeExpression getRangeExpression(){
		return fRangeExpression;
	}

	/**
		Sets the Fact in the Condition Value, clearing the comparator.
		Also since in case of Fact, Range expression is null
	*/
	public void setFact(Fact fact) {
		if(fact == null){
			throw new IllegalArgumentException("Condition value can not contains null fact");
		}
		fFact = fact;
		// Clearing the range here keeps the wrapper from ever holding both a fact and a range.
		fRangeExpression = null;
		fComparator = "";
	}

	/**
		Returns the fact associate with the values
	*/
	public Fact getFact(){
		return fFact;
	}
}
