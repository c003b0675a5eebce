/*
 * Holds child facts to be combined by or, kept in insertion order in a Vector.
 */
package com.sap.brms.qrules.rom;

import java.util.Vector;

/**
 * 
 * The Or fact implementation
 */
public class OrFact extends Fact {

    private Vector factVector = new Vector();

    public void addFact(Fact f) {
        factVector.add(f);
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own vector from CloneUtil.cloneFactVector instead of the one shared
        // through super.clone.
        OrFact af = (OrFact) super.clone();
        af.factVector = CloneUtil.cloneFactVector(factVector);
        return af;
    }

    public void doRecursive( RecursiveOperation operation )
    {
    	// Visits this fact before its children, in order.
    	operation.operateOnOrFact(this);
        for (int i=0;i<factVector.size();i++)
        {
			((Fact)factVector.get(i)).doRecursive(operation);
		}
    }
    
    public Vector getFactVector() {
        return factVector;
    }

    /**
     * Get our type.
     */
    public int getType() {
        // NestedFactUtility reads OR_FACT as "or".
        return OR_FACT;
    }

    public void removeFact(Fact fact) {
        // Removes the first child equal to the given fact, if one is present.
        factVector.remove(fact);
    }
}
