package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a complex expression made of sub expressions and arithmetic operators.
 */
public abstract class MultiExpressionDetail extends ExpressionDetail {
    /**String constant signifying the division value*/
    public static final String DIVISION       = "/";
    /**String constant signifying the minus value*/
    public static final String MINUS          = "-";
    /**String constant signifying the multiplication value*/
    public static final String MULTIPLICATION = "*";
    /**String constant signifying the plus value*/
    public static final String PLUS           = "+";
    /**
     * Holds the sub expressions in order. Indexes run from 0 to getSubExpressionCount() - 1, and 5
     * is only an initial capacity.
     */
    protected List   expDetails = new ArrayList(5);

    /**
     * Returns the operator of the sub expression at the specified index,
     * or an empty string for an unknown kind of sub expression.
     */
    public String getArithmeticOperatorOfSubExpressionAt(int index) {
        // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
        ExpressionDetail expDetail = getExpresionDetailAt(index);
        String ret = "";
        // All four branches return the operator inherited from ExpressionDetail. A null element,
        // or a kind not listed here such as a nested MultiExpressionDetail, falls through to the
        // empty string.
        if (expDetail instanceof ConstantValueExpressionDetail) {
            ConstantValueExpressionDetail constExpDetail = (ConstantValueExpressionDetail)expDetail;
            ret = constExpDetail.getOperator();
        } else if (expDetail instanceof VariableExpressionDetail) {
            VariableExpressionDetail varExpDetail = (VariableExpressionDetail)expDetail;
            ret = varExpDetail.getOperator();
        } else if (expDetail instanceof XmlExpressionDetail) {
            XmlExpressionDetail xmlExpDetail = (XmlExpressionDetail)expDetail;
            ret = xmlExpDetail.getOperator();
        } else if (expDetail instanceof JavaReferenceExpressionDetail) {
            JavaReferenceExpressionDetail javaExpDetail = (JavaReferenceExpressionDetail)expDetail;
            ret = javaExpDetail.getOperator();
        } else {
            ret = "";
        }
        return ret;
    }

    /**
     * Returns the ExpressionDetail at the specified index.
     */
    public ExpressionDetail getExpresionDetailAt(int index) {
        // An element that is not an ExpressionDetail throws ClassCastException.
        return (ExpressionDetail)expDetails.get(index);
    }

    /**
     * Returns the no of sub ExpressionDetails.
     */
    public int getSubExpressionCount() {
        return expDetails.size();
    }
}
