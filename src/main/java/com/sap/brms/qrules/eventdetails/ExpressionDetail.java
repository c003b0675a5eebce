package com.sap.brms.qrules.eventdetails;

import com.sap.brms.qrules.engine.ValueObject;

/**
 * The operator starts as an empty string and both bracket counts start at zero. value stays null
 * until a subclass sets it.
 */
public abstract class ExpressionDetail extends AbstractEventDetails {
    protected String      operator       = "";
    protected int         noOfOpenBrackets  = 0;
    protected int         noOfCloseBrackets = 0;
    protected ValueObject value;

    /**
     * Returns the operator of this expression detail.
     */
    public String getOperator() {
        return operator;
    }

    /**
     * May return null when no value was set.
     */
    public ValueObject getValue() {
        return value;
    }

    /**
     * Returns the no Of OpenBrackets of this
     * expression detail.
     */
    public int getNoOfOpenBrackets() {
        return noOfOpenBrackets;
    }

    /**
     * Returns the no Of CloseBrackets of this
     * expression detail.
     */
    public int getNoOfCloseBrackets() {
        return noOfCloseBrackets;
    }
}
