package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.Comparator;

import java.util.Vector;

public class SimpleFact extends Fact {
    
    private Expression lValue;
    private Expression rValue;
    
    private String comparator;
    
    /**
     * -1 and null mean "not computed yet". calc() fills both on the first hashCode, equals or
     * getCalculatedToString call. The setters do not reset them, so set both operands and the
     * comparator before that first call.
     */
    private int calcHashCode = -1;
    private String calcToString = null;
    
    /**
     * Not serialized. getComparatorObject rebuilds it lazily from the comparator string.
     */
    private transient Comparator fComparatorObject;
    
    /**
     * Constructor.
     */
    public SimpleFact() {
        super();
    }
    
    /**
     * Clone method.
     * 
     * @return A clone of the SimpleFact object.
     */
    public Object clone() throws CloneNotSupportedException {
        
        SimpleFact sf = (SimpleFact) super.clone();
        sf.lValue = lValue != null ? (Expression) lValue.clone() : null;
        sf.rValue = rValue != null ? (Expression) rValue.clone() : null;
        // Reset the cache so the copy recomputes its string and hash from its own cloned operands.
        sf.calcToString = null;
        sf.calcHashCode = -1;
        return sf;
    }
    
    public void doRecursive(RecursiveOperation operation) {
        // The visitor sees the fact itself first, then the left operand, then the right one; null
        // operands are skipped.
        operation.operateOnSimpleFact(this);
        if (lValue != null) {
            lValue.doRecursive(operation);
        }
        if (rValue != null) {
            rValue.doRecursive(operation);
        }
    }
    
    /**
     * Determines if this SimpleFact is equal to the given one.
     * 
     * @return True if the given Object is equal to the SimpleFact, otherwise
     *         false.
     */
    public boolean equals(Object object) {
        
        boolean retVal = false;
        
        if (object == this) {
            retVal = true;
        } else if (!(object instanceof SimpleFact)) {
            retVal = false;
        } else if (((SimpleFact) object).getType() != this.getType()) {
            retVal = false;
        } else {
            retVal = ((SimpleFact) object).getCalculatedToString().equals(
                    getCalculatedToString());
        }
        
        return retVal;
        
    }
    
    /**
     * Get the string representation of the SimpleFact.
     * 
     * @return A string representation of the SimpleFact.
     */
    public final String getCalculatedToString() {
        
        calc();
        return calcToString;
    }
    
    /**
     * Gets the Comparator.
     * 
     * @return The String representation of the Comparator of that relation.
     */
    public String getComparator() {
        
        return comparator;
    }

    public Comparator getComparatorObject() {
        if (fComparatorObject == null) {
            fComparatorObject = Comparator.getComparator(comparator);
        }
        return fComparatorObject;
    }
    
    /**
     * @see com.sap.brms.qrules.rom.Fact#getFactVector()
     */
    public Vector getFactVector() {
        // A simple fact has no child facts, so addFact and removeFact ignore their argument.
        return null;
    }
    
    /**
     * Gets the lValue of the fact.
     * 
     * @return The expression on the left side of the relation.
     */
    public Expression getLValue() {
        return lValue;
    }
    
    /**
     * Gets the rValue of the fact.
     * 
     * @return The expression on the right side of the relation.
     */
    public Expression getRValue() {
        return rValue;
    }
    
    /**
     * @see com.sap.brms.qrules.rom.Fact#getType()
     */
    public int getType() {
        return SIMPLE_FACT;
    }
    
    public int hashCode() {
        calc();
        return calcHashCode;
    }
    
    /**
     * @see com.sap.brms.qrules.rom.Fact#removeFact(com.sap.brms.qrules.rom.Fact)
     */
    public void removeFact(Fact f) {
        // do nothing
        
    }
    
    /**
     * @see com.sap.brms.qrules.rom.Fact#addFact(com.sap.brms.qrules.rom.Fact)
     */
    public void addFact(Fact f) {
        // do nothing
    }
    
    /**
     * Sets the Comparator.
     * 
     * @param c
     *            The String representation of the Comparator.
     */
    public void setComparator(String c) {
        
        comparator = c;
    }
    
    /**
     * Sets the lValue of the fact.
     * 
     * @param exp
     *            The expression on the left side of the relation.
     */
    public void setLValue(Expression exp) {
        
        lValue = exp;
    }
    
    /**
     * Sets the rValue of the fact.
     * 
     * @param exp
     *            The expression on the right side of the relation.
     */
    public void setRValue(Expression exp) {
        rValue = exp;
        
    }
    
    /**
     * Get the string representation of the SimpleFact.
     * 
     * @return A string representation of the SimpleFact.
     */
    public String toString() {
        
        StringBuffer sb = new StringBuffer(50);
        
        if (lValue != null) {
            sb.append(lValue.toString());
        }
        
        // A null operand is left out but the spaces stay, e.g. "a", "=" and null give "a = ". A
        // null comparator is printed as "null".
        sb.append(" " + comparator + " ");
        
        if (rValue != null) {
            sb.append(rValue.toString());
        }
        
        return sb.toString();
    }
    public String toShortString(AliasResolver resolver) {
        
        StringBuffer sb = new StringBuffer(50);

        if (lValue != null) {
            sb.append(lValue.toShortString(resolver));
        }
        
        sb.append(" " + comparator + " ");
        
        if (rValue != null) {
            sb.append(rValue.toShortString(resolver));
        }
        
        return sb.toString();
    }
    // Caches the string form and its hash code on first use.
    private final void calc() {
        // The hash is taken from the string, so equal strings always give equal hash codes.
        if (calcToString == null) {
            calcToString = toString();
            calcHashCode = calcToString.hashCode();
        }
    }
}
