/*
 * Describes a reference into an XML document by schema, xpath, element and property, optionally
 * with arguments, filled in through setters after construction. toString builds its text from the
 * xpath, element, property and arguments only. The method name, value, operator and bracket counts
 * never appear in it.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.XmlExpressionDetail;

public class DefaultXmlRefExpDetail extends XmlExpressionDetail
        implements ArgumentSettableExpressionDetail 
{
    
	private String operator;

	public DefaultXmlRefExpDetail(String schemaName, String returnType, String xpath, String elementName, String propertyName) 
	{
		super(schemaName, returnType, xpath, elementName, propertyName);
	}
	
    public void setValueObject(ValueObject value)
    {
        this.value = value;
    }
    
    public void setMethodName(String methodName)
    {
    	this.methodName = methodName;
    }
    
	public void addArgumentDetail(ArgumentDetail argDetail) 
	{
		this.arguments.add(argDetail);
	}
	
	public void setOperator(String operator) 
	{
	    super.operator = operator;	    
	    
	}
	
	public String toString()
    {
        String ss = "";
        // The xpath is put directly before the element name with no separator, so "/order/",
        // "item" and property "price" give "/order/item.price"; a null element name adds the text
        // "null" through string concatenation.
        if(this.xpath != null)
        {
            ss = this.xpath;
        }
        ss += this.elementName;
        if(this.propertyName != null)
        {
            ss += "." +this.propertyName;
        }
        // Arguments keep the order in which addArgumentDetail added them and are separated by " ,
        // " inside "( " and " )".
        if(this.arguments.size() > 0)
        {
            ss+= "( ";
            for(int i = 0 ; i < this.arguments.size() ; i++)
            {
                if(i >0) ss += " , ";
                ss += ((ArgumentDetail)this.arguments.get(i)).toString();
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
