package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic helper implementation of the {@link ConditionEventDetail}
 */
public class DefaultConditionEventDetail extends ConditionEventDetail {

	private ExpressionDetail lhs;

	private ExpressionDetail rhs;

	private String comprator;

	private List businessObjects;

	/**
	 * Constructs a helper implementation of the {@link ConditionEventDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param ruleNames
	 */
	public DefaultConditionEventDetail(String projectName, String rulesetName,
			String[] ruleNames) {
		// The fourth argument is always false for this class.
		super(projectName, rulesetName, ruleNames, false);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionEventDetail#toString()
	 */
	public String toString() {
		// Null parts print as "null". For example, lhs "age", comparator ">" and rhs "18" give
		// "age > 18".
		return lhs + " " + comprator + " " + rhs;
	}

	/**
	 * Sets the left side value of the ConditionEventDetail
	 * 
	 * @param lhs
	 */
	public void setLHS(ExpressionDetail lhs) {
		this.lhs = lhs;
	}

	/**
	 * Sets the right side value of the ConditionEventDetail
	 * 
	 * @param rhs
	 */
	public void setRHS(ExpressionDetail rhs) {
		this.rhs = rhs;
	}

	/**
	 * Sets the comparator to the ConditionEventDetail
	 * 
	 * @param comp
	 */
	public void setComparator(String comp) {
		comprator = comp;
	}

	/**
	 * Sets the given wasSatisfied to the ConditionEventDetail
	 * 
	 * @param wasSatisfied
	 */
	public void setWasSatisfied(boolean wasSatisfied) {
		this.wasSatisfied = wasSatisfied;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionEventDetail#getLeftSideValue()
	 */
	public ExpressionDetail getLeftSideValue() {
		return lhs;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionEventDetail#getRightSideValue()
	 */
	public ExpressionDetail getRightSideValue() {
		return rhs;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionEventDetail#getComparator()
	 */
	public int getComparator() {
		ConditionEventDetail.initialize();
		// Maps the comparator text to its inherited numeric code. If the lookup yields null,
		// unboxing throws NullPointerException, so the comparator must be one the map holds.
		Integer temp = (Integer) compMap.get(comprator);
		int comparator = temp;
		return comparator;
	}

	/**
	 * returns the comparator in string representation
	 * 
	 * @return comparator
	 */
	public String getStringComparator() {
		return comprator;
	}

	/**
	 * Sets the businessObjects to proceed
	 * 
	 * @param businessObjects
	 */
	public void setBusinessObjectsInvolvedInCondition(List businessObjects) {
		// Keeps the caller's list itself, so later changes to that list show here.
		this.businessObjects = businessObjects;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ConditionEventDetail#getBusinessObjectsInvolvedInCondition()
	 */
	public List getBusinessObjectsInvolvedInCondition() {
		// Never returns null. With no list set, a new empty list is returned on each call, and
		// additions to it are not kept.
		return businessObjects != null ? businessObjects : new ArrayList();
	}

}
