package com.sap.brms.qrules.rom;

/**
 * This class is the representation of a rule priority.
 * 
 * 
 */
public class RulePriority
    implements java.lang.Comparable
{
    // ----------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------
    /**
     * The priority (the standard constructor sets it to
     * <code>-1</code>).
     */
    private int priority;

    // ----------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------
    /**
     * Standard Constructor. Sets the priority to <code>-1</code>.
     */
    public RulePriority()
    {
        // -1 lies below Rule.MINIMUM, so a default instance ranks under every standard priority.
        priority = -1;
    }


    /**
     * Constructor. Sets the priority to <code>priority</code>.
     * 
     * @param priority
     *            the new priority
     */
    public RulePriority(int priority)
    {
        this.priority = priority;
    }


    // ----------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------
    public int compareTo(Object anotherPriority)
    {
        // Any argument that is not a RulePriority throws ClassCastException.
        return compareTo((RulePriority) anotherPriority);
    }

    
    
    /**
     * Compares two priorities.
     * 
     * @param anotherPriority
     *            the other priority
     * @return
     *         <ul>
     *         <li> <code>-1</code> if the priority of this rule priority is
     *         lower than the priority of <code>anotherPriority</code></li>
     *
     *         <li> <code>0</code> if the priority of this rule priority is equal
     *         to the priority of <code>anotherPriority</code></li>
     *
     *         <li> <code>1</code> if the priority of this rule priority is higher 
     *         than the priority of <code>anotherPriority</code></li>
     *         </ul>
     */
    public int compareTo(RulePriority anotherPriority)
    {
        if (getPriority() > anotherPriority.getPriority())
            return 1;
        else if (getPriority() == anotherPriority.getPriority())
            return 0;
        else
            return -1;
    }

    
    
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RulePriority))
            return false;
        
        if (obj == this)
            return true;
        // Only the int value counts.
        return getPriority() == ((RulePriority) obj).getPriority();
    }
    
    
    
    public int hashCode()
    {
        return getPriority();
    }
    
    
    
    /**
     * Returns the priority.
     * 
     * @return the priority
     */
    public int getPriority()
    {
        return priority;
    }


    /**
     * Compares two rule priorities.
     * 
     * @param rulepriority
     *            the other rule priority
     * @return <code>true</code> if the priority of this rule priority is
     *         higher than the priority of <code>rulepriority</code>
     */
    public boolean isHigherRulePriority(RulePriority rulepriority)
    {
        // Strictly greater: equal priorities are not higher.
        if (priority > rulepriority.getPriority())
            return true;
        else
            return false;
    }


    /**
     * Sets the priority.
     * 
     * @param priority
     *            the new priority
     */
    public void setPriority(int priority)
    {
        this.priority = priority;
    }
}
