package com.sap.brms.qrules.network;

import com.sap.brms.qrules.util.ClassMatchingUtil;
import com.sap.brms.qrules.util.Value;

import java.io.Serializable;
import java.util.List;

/**
 * RuleDataFact is superclass of ReteFact. A subclass is used to allow
 * storing helper values depending on type of the fact.
 */
public class RuleDataFact implements Serializable
{
    /**
     * the fact object itself is not serialized
     */
    private transient Object fact;

    /**
     * This id is the fact's identity: equals and the token lookups compare ids only.
     */
    private int id;

    protected String factType;

    public Object getFact()
    {
        return fact;
    }

    public int getId()
    {
        return id;
    }



    public String getFactType()
    {
        return factType;
    }

    protected void setFactType(String ftype)
    {
        this.factType = ftype;
    }

    public RuleDataFact(Object f, int n)
    {
        fact = f;
        id = n;
        // Throws NullPointerException when f is null; the type defaults to the runtime class name.
        factType=fact.getClass().getName();
    }

    /**
     * Helper constructor taking the fact type explicitly
     * 
     * @param object
     * @param factType
     * @param factId
     */
    public RuleDataFact(Object object, String factType, int factId)
    {
        this.id = factId;
        this.factType = factType;
        this.fact = object;
    }

    public boolean equals(Object obj)
    {
        // Two facts with the same id are equal even when their objects or types differ.
        if (!(obj instanceof RuleDataFact))
            return false;


        RuleDataFact f = (RuleDataFact)obj;
        return this.id == f.getId();
    }


	public boolean doesFactMatchKindList(List kindList)
    {
        // A null fact, such as one left after deserialization, never matches any kind.
        if (fact==null || kindList==null || kindList.size()==0)
            return false;
        Class clazz = fact.getClass();
        for (int i=0;i<kindList.size();i++)
        {
            String s=(String)kindList.get(i);
        	if (ClassMatchingUtil.doesClassMatchType(clazz, s))
            	return true;
        }
        return false;
    }
    
    /**
     * Check if a given type is assignable from this facts class (instanceof).
     * @param className
     */
    public boolean doesFactMatchKind(String className)
    {
        // The fact object is transient, so after deserialization this always returns false.
        if (fact==null)
        {
            return false;
        }
        return ClassMatchingUtil.doesClassMatchType(fact.getClass(), className);
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append("RF[");
        sb.append(id + "; ");
        sb.append(fact + "; ");
        sb.append(factType + ";]");
        return sb.toString();
    }

    public String displayString()
    {
        String s=factType;
        // Strips the package part: type "a.b.Order" with id 7 gives "Order(7)".
        int indexOfDot=s.lastIndexOf(".");
        if (indexOfDot > 0)
        {
        	s = s.substring(indexOfDot+1);
        }
        return s+"("+id+")";
    }


    /**
     * Clears the fact helper values
     */
    public void clearValues()
    {
        //do nothing here
    }
    
    /**
     * Retrieve value by name
     * @param methodName method name to access this value
     */
    public Value getValue(String methodName)
    {
        //do nothing here
        return null;
    }

    /**
     * A no-op in this base class; subclasses that store helper values override these.
     */
    public void setValue(String methodName, Value val)
    {
        //do nothing here
    }
}
