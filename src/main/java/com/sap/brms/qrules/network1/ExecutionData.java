/*
 * Holds the input for one execution: a list of facts, a map of variable values and an optional
 * invocation id. The constructor and both setters replace null collections with empty ones, so the
 * facts and variable getters never return null. The collections are stored as passed, not copied.
 */
package com.sap.brms.qrules.network1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecutionData
{
    /**
     * Stays null until setInvocationId is called.
     */
    private String invocationId=null;
    private List facts;
    private Map variableValues;

    public ExecutionData(List facts, Map variableValues)
    {
        if (facts==null)
            facts=new ArrayList();
        if (variableValues==null)
            variableValues= new HashMap();
        this.facts=facts;
        this.variableValues=variableValues;
    }

    public List getFacts()
    {
        return facts;
    }

    public void setFacts(List newB)
    {
        if (newB != null)
            facts=newB;
        else
            facts=new ArrayList();
    }

    public Map getVariableValues()
    {
        return variableValues;
    }

    public void setVariableValues(Map newV)
    {
        if (newV == null)
            newV = new HashMap();
        if (variableValues == newV)
            return;	
        variableValues=newV;
    }
    
    public String getInvocationId(){
    	return this.invocationId;
    }
    
    public void setInvocationId(String id){
    	this.invocationId=id;
    }
}
