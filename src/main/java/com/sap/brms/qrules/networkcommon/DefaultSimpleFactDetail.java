package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.SimpleFactDetail;

import java.util.ArrayList;
import java.util.List;

/*
 * class to wrap the information pertaining to condition evaluations
 */
public class DefaultSimpleFactDetail extends SimpleFactDetail {

    private ExpressionDetail lhs;
    private ExpressionDetail rhs;
    private String comparator;
    private List businessObjects;


    public DefaultSimpleFactDetail(String projectName, String rulesetName, String decisionTableName) {
        super(projectName, rulesetName, decisionTableName);
    }

    @Override
    public String toString() {
        // Unset parts print as "null".
        return this.lhs + " " + this.comparator + " " + this.rhs;
    }

    /**
     * @param lhs
     */
    public void setLHS(ExpressionDetail lhs) {
        this.lhs = lhs;
    }

    /**
     * @param rhs
     */
    public void setRHS(ExpressionDetail rhs) {
        this.rhs = rhs;
    }


    public void setComparator(String comp) {
        this.comparator = comp;
    }
	
	/**
	 * Sets if the result of the condition evaluation was satisfied or not, so that
	 * this way we can know if the condition was satisfied or not.
	 * @param wasSatisfied if the result was satisfied or not.
	 */
	public void setWasSatisfied(boolean wasSatisfied) {
		this.wasSatisfied = wasSatisfied;
	}


    /* (non-Javadoc)
     * @see com.sap.brms.qrules.eventdetails.SimpleFactDetail#getLeftSideValue()
     */
    @Override
    public ExpressionDetail getLeftSideValue() {
        return lhs;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.qrules.eventdetails.SimpleFactDetail#getRightSideValue()
     */
    @Override
    public ExpressionDetail getRightSideValue() {
        return rhs;
    }

    /**
     * gives the comparator as int value
     * @return an int value
     */
    @Override
    public int getComparator() {
        // Ensures the inherited compMap is filled before the lookup.
        SimpleFactDetail.initialize();
        int comparator;
        // The comparator string must be a key of compMap. An unset or unknown comparator gives
        // null here, and unboxing it throws NullPointerException.
        comparator = ((Integer)compMap.get(this.comparator)).intValue();
        return comparator;
    }

    /**
     * set the list off objects as facts for condition
     * @param businessObjects the list of objects 
     */
    public void setBusinessObjectsInvolvedInCondition(List businessObjects) {
        this.businessObjects = businessObjects;
    }
    /**
     * Returns the Business Objects involved in the condition.
     * @return the list of objects involved in the condition
     */
    @Override
    public List getBusinessObjectsInvolvedInCondition() {
        // When no list was set, a fresh empty list is returned and additions to it are not kept.
        // Otherwise the stored list itself is returned.
        return businessObjects != null ? businessObjects : new ArrayList();
    }

}
