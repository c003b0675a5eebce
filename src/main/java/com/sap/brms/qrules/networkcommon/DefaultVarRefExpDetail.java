/*
 * Describes a variable reference in a rule expression that may call a method with arguments,
 * filled in through setters after construction. toString uses only the variable, method name and
 * arguments; the value, operator, nested expression and bracket counts are stored but left out of
 * the text.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.VariableExpressionDetail;

public class DefaultVarRefExpDetail extends VariableExpressionDetail
        implements ArgumentSettableExpressionDetail {

	public DefaultVarRefExpDetail(String varName, String type, String methodName) {
		super(varName, type, methodName);
	}
	
	public void setValueObject(ValueObject value)
	{
	    this.value = value;
	}
	
	public void setExpression(ExpressionDetail expDetail)
	{
	    this.expDetail = expDetail;
	}
	
	public void addArgumentDetail(ArgumentDetail argDetail)
	{
		this.arguments.add(argDetail);
	}
	
    public void setOperator(String operator)
    {
        this.operator = operator;
    }

	public String toString()
	{
	    String ss = varName;
	    	
	    if(this.methodName != null && this.methodName.length()  > 0)
	    	ss += "." +this.methodName;
	    // Arguments appear in the order addArgumentDetail added them, so variable "order", method
	    // "sum" and arguments a and b give "order.sum( a , b )"; an empty method name is skipped,
	    // but arguments still get parentheses.
	    if(this.arguments.size() > 0)
	    {
	    	ss+= "( ";
	    	for(int i = 0 ; i < this.arguments.size() ; i++)
	    	{
	    		if(i >0) ss += " , ";
	    		ss += ((ArgumentDetail)arguments.get(i)).toString();
	    	}
	    	ss += " )";
	    }
	    
	    
	    return ss;
	}
	
	public void setNoOfCloseBrackets(int closeBracketCount) {
	    this.noOfCloseBrackets = closeBracketCount;
	}

	public void setNoOfOpenBrackets(int openBracketCount) {
	    this.noOfOpenBrackets = openBracketCount;
	}
}
