/*
 * Renders a decision-table range condition as readable text from a comparator string and an
 * expression detail, both filled in by the setters after construction. toString picks the layout
 * from the comparator. A missing detail gives null, and a missing comparator gives the detail's
 * own text. "Between", "In"/"Not In" and every other comparator each have their own format.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.SimpleRangeExpressionDetail;

public class DefaultSimpleRangeExpressionDetail extends SimpleRangeExpressionDetail {

	public DefaultSimpleRangeExpressionDetail(String projectName,
			String rulesetName, String decisionTableName) {
		super(projectName, rulesetName, decisionTableName);
	}
	
	public void setComparator(String comparator) {
	    this.comparator = comparator;
	}
	
	public void setExpressionDetail(ExpressionDetail expDetial) {
	    this.expressionDetail = expDetial;
	}
	
	public String toString() {
	    if(expressionDetail == null) return null;
	    if(comparator == null) return expressionDetail.toString();
	    // "Between" reads exactly the first two sub-expressions, so the detail must be a
	    // DefaultMultiExpressionDetail or the cast throws ClassCastException; sub-expressions 5
	    // and 10 give "Between 5 and 10".
	    if(comparator.equals("Between")){
	        StringBuffer sb = new StringBuffer();
	        sb.append("Between").append(" ");
	        sb.append(((DefaultMultiExpressionDetail)expressionDetail).getExpresionDetailAt(0));
	        sb.append(" and ");
	        sb.append(((DefaultMultiExpressionDetail)expressionDetail).getExpresionDetailAt(1));
	        return sb.toString();
	    }
        else if(comparator.equals("In") || comparator.equals("Not In")){
            StringBuffer sb = new StringBuffer();
            sb.append(comparator).append(" ");
            // A multi-expression is joined with ", ", so sub-expressions a, b and c give "In a, b,
            // c"; any other detail is appended whole, as in "Not In a".
            if (expressionDetail instanceof DefaultMultiExpressionDetail) {
                int size = ((DefaultMultiExpressionDetail)expressionDetail).getSubExpressionCount();
                for ( int i = 0; i < size; i++ ) {
                    if (i!= 0) 
                    {
                        sb.append(", ");
                    }
                    sb.append(((DefaultMultiExpressionDetail)expressionDetail).getExpresionDetailAt(i));
                }
            }
            else {
                sb.append(expressionDetail.toString());
            }
            
            return sb.toString();
            
        }
        else return comparator + " "+ expressionDetail.toString();
	    
	}

}
