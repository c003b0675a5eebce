package com.sap.brms.qrules.network;

import java.io.Serializable;

public class RuleToken implements Serializable
{
    private boolean flowToken=false;
    
    private IFactResolver factResolver;
    
    /**
     * Capacity grows linearly: 5, then 10, 15 and so on.
     */
    private static final int INITIAL_SIZE = 5;
    private static final int EXPANSION_SIZE = 5;

    /**
     * Parallel arrays: index i of each describes the same fact, and only the first size entries
     * are valid.
     */
    protected String[] factTypes=null;
    protected int[] factIds=null;
    protected RuleDataFact[] facts=null;

    protected int size=0;

    /**
     * Construct a Rete Token from a RuleDataFact object.
     * @param newFact		the RuleDataFact to base the token on.
     * @param factType		the fact name of the RuleDataFact
     */
    public RuleToken(RuleDataFact newFact, String factType) 
    {
        this(INITIAL_SIZE);
    	addFact(factType,newFact);
    }
 
    /**
     * Construct an empty Rete Token with the given initial capacity.
     */
    protected RuleToken(int arrlength) 
    {
        // A requested capacity below INITIAL_SIZE is raised to INITIAL_SIZE.
        if (arrlength < INITIAL_SIZE)
            arrlength = INITIAL_SIZE;

        factTypes = new String[arrlength];
        factIds = new int[arrlength];
        facts = new RuleDataFact[arrlength];
    }

    /**
     * Construct a default Rete Token.
     */
    protected RuleToken() 
    {
        this(INITIAL_SIZE);
    }


    /**
     * Construct a Rete Token holding a copy of the facts of the template.
     */
    public RuleToken(RuleToken template, int arrlength) 
    {
        this(arrlength);

        // Copies references only, so both tokens share the same fact objects. Throws
        // IndexOutOfBoundsException when template.size exceeds the resulting capacity.
        System.arraycopy(template.factTypes, 0, this.factTypes, 0, template.size);
        System.arraycopy(template.factIds, 0, this.factIds, 0, template.size);
        System.arraycopy(template.facts, 0, this.facts, 0, template.size);

        this.size = template.size;
    }


    /**
     * Get the RuleDataFact for the given type.
     * Performance tip: only call this method when you have to.  It is better to get the fact once and keep a reference!
     * @param type  name of type to get RuleDataFact for
     * @return the RuleDataFact extracted.  If no RuleDataFact for the given type is found, a null is returned.
     */
    public RuleDataFact getFact(String type)
    { 
        //check for identical (interned) type
        for (int i=0;i<size;i++)
        { 
        	// The identity test works because addFact interns the type. Types added without
        	// interning are found here only when the caller passes the same String instance;
        	// otherwise the second loop checks the class.
        	if (type==factTypes[i]) 
        	{
        		return facts[i];
        	}
        }
        //no identical type, check if the fact class matches the type
        for (int i=0;i<size;i++)
        { 
        	// This fallback matches by class assignability and returns the first fact whose class
        	// fits the type.
        	if (facts[i].doesFactMatchKind(type)) 
        	{
        		return facts[i];
        	}
        }
        return null;
    }

    /**
     * @param factIndex
     */
    public RuleDataFact getFact(int factIndex)
    {
        // There is no check against size; an index between size and capacity returns null.
        return facts[factIndex];
    }

    /**
     * @param index
     */
    public String getFactType(int index)
    {
        return factTypes[index];
    }

    public String[] getFactTypes()
    {
        // Returns the internal array itself. Its length is the capacity, not the fact count, and
        // entries from size onward are null.
        return factTypes;
    }


    /**
     * Number of facts contained in this token
     */
    public int getNumberOfFacts()
    {
        return size;
    }

    /**
     * @param classType
     * @return referenced fact, null if not in list
     */
    public Object resolveReference(String classType)
    {
        RuleDataFact fact=getFact(classType);
        return (fact!=null?fact.getFact():null);
    }
    
    /**
     * Add a RuleDataFact object to the token.
     * @param factType	the fact type of the new RuleDataFact.  Should be fully qualified class name.
     * @param fact		the RuleDataFact
     */
    protected final void addFact(String factType, RuleDataFact fact) 
    {
        if (size == factTypes.length)
		    expandSize();
		        
        // Interning lets getFact find the entry with a plain == comparison.
        factTypes[size] = factType.intern();
        factIds[size] = fact.getId();
        facts[size] = fact;
        size++;
    } 

    /**
     * Add a RuleDataFact object to the token without interning the fact type.
     * @param factType	the fact type of the new RuleDataFact.  Should be fully qualified class name.
     * @param fact		the RuleDataFact
     */
    protected final void addFactWithoutIntern(String factType, ReteFact fact) 
    {
        if (size == factTypes.length)
		    expandSize();
		        
        // The caller must pass an already interned or identical String for getFact's identity
        // check to succeed.
        factTypes[size] = factType;	// treat as immutable String
        factIds[size] = fact.getId();
        facts[size] = fact;
        size++;
    } 

    /**
     * Add a RuleDataFact object to the token.
     * @param factType	the fact type of the new RuleDataFact.  Should be fully qualified class name.
     * @param fact		the RuleDataFact
     */
    private final void addFactWithCheck(String factType, ReteFact fact) 
    {
        if (size == factTypes.length)
		    expandSize();
		        
        factTypes[size] = factType.intern();
        factIds[size] = fact.getId();
        facts[size] = fact;
        size++;
    } 

    
    /**
     * Expand size of the token.  Called when it runs out of room.
     *
     */
    private final void expandSize()
    {
	    
		// For example, a full token of 5 moves into arrays of 10, keeping the first size entries.
		final int newlength = factTypes.length + EXPANSION_SIZE;
		
		// --- Create new arrays ---
		String newfactTypes[] = new String[newlength];
		int newfactIds[] = new int[newlength];
		// After the first expansion the facts array only accepts ReteFact instances; storing any
		// other RuleDataFact throws ArrayStoreException.
		ReteFact newfacts[] = new ReteFact[newlength];
		
		// --- Copy old data into new ---
		System.arraycopy(factTypes, 0, newfactTypes, 0, size);
		System.arraycopy(factIds, 0, newfactIds, 0, size);
		System.arraycopy(facts, 0, newfacts, 0, size);
		
		// --- Change over references ---
		factTypes = newfactTypes;
		factIds = newfactIds;
		facts = newfacts;
    }

    /**
     * Check to see if a RuleDataFact is already in the token
     *
     * @param   rf      the RuleDataFact we're searching for
     * @return  true    if the RuleDataFact is in token, false otherwise.
     */
    public boolean containsRuleDataFact(RuleDataFact rf) 
    {
		return containsRuleDataFact(rf.getId());
    }
	
    /**
     * Check to see if a fact with the given id is in the token
     * @param id
     */
    public boolean containsRuleDataFact(int id) 
    {
        for(int j = 0; j < size; j++)
        {
            // Matches on fact id only, regardless of type or object.
            if (id == factIds[j])	
                return true;
        }
        return false;
    }

    /**
     * Check whether all facts of the given token are contained in this token
     *
     * @param rt
     */
    public final boolean contains(RuleToken rt) 
    {
        // This is a subset test on ids, ignoring order; an empty rt is always contained.
        for (int i = 0; i < rt.size; i++) 
        {
            if (!containsRuleDataFact(rt.factIds[i]))
            {
                return false;	
            }
        }
        return true;
    }


    public boolean equals(Object obj) 
    {
        if (obj == this)
            return true;


        if (!(obj instanceof RuleToken))
            return false;


        RuleToken tok = (RuleToken)obj;

        // Make sure they have the same size
        if (tok.size != size)
            return false;


        // Equal sizes plus the subset test make equality independent of fact order.
        return this.contains(tok);
    } 


    public String toString() 
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append("RT: ");
        sb.append("[");		
        for (int i=0;i<size;i++) 
        {
            sb.append(factTypes[i]).append("=").append(facts[i].getId());
            if (i < size - 1)
                sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    public String toShortString()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append("Facts =[");		
        for (int i=0;i<size;i++) 
        {
            sb.append(factIds[i]);
            if (i < size - 1)
                sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    public IFactResolver getFactResolver() 
    {
        return factResolver;
    }
    
    
    public void setFactResolver(IFactResolver factResolver) 
    {
        this.factResolver = factResolver;
    }

    
    
    /**
     * Marks this token as a flow token
     * @param flag
     */
    public void setFlowToken(boolean flag)
    {
        // Only stored here; isFlowToken reads it back.
        flowToken=flag;

    }

    public boolean isFlowToken()
    {
        return flowToken;
    }

}
