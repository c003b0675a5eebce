package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This signifies the variable expressions used in Ruleflows and rule
 * conditions.
 * Each of them have a particular variable name and a type.
 * Also each of them have a set of arguments and a method name called on them.
 * 
 */
public abstract class VariableExpressionDetail extends ExpressionDetail {
    protected List             arguments;
    /**
     * The inner expression is null unless a subclass assigns it, so getExpression may return null.
     */
    protected ExpressionDetail expDetail;
    protected String           methodName;
    protected String           type;
    protected String           varName;

    /**
     * Creates a new instance of the VariableExpressionDetail given
     * the variable Name, the type and the method name.
     */
    public VariableExpressionDetail(String variableName, String type, String methodName) {
        // variableName and type must not be null. methodName may be null. The exception text says
        // varName, the field name, not the parameter name.
        if (variableName == null) {
            throw new IllegalArgumentException("varName can not be null");
        }
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }
        this.varName = variableName;
        this.type = type;
        this.methodName = methodName;

        // arguments starts empty, and 3 is only an initial capacity. getArguments returns an empty
        // array, never null.
        this.arguments = new ArrayList(3);
    }

    /**
     * Returns the arguments associated with the variable Expressiondetail.
     */
    public ArgumentDetail[] getArguments() {
        // A list element that is not an ArgumentDetail throws ArrayStoreException.
        return (ArgumentDetail[])arguments.toArray(new ArgumentDetail[0]);
    }

    /**
     * Return the inner ExpressionDetail.
     */
    public ExpressionDetail getExpression() {
        return expDetail;
    }

    /**
     * Returns the method Name called on the variable.
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Returns the type of the variable expression detail.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the name of the  variable .
     */
    public String getVariableName() {
        return varName;
    }
}
