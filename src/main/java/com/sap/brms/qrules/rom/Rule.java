package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.engine.AbstractRule;

/**
 * Base of the rule objects. Priorities are plain ints on the scale 0 to Integer.MAX_VALUE with
 * named steps; status is a free string compared against ACTIVE.
 */
public abstract class Rule 
extends AbstractRule 
implements IROMObject
{
   public static final String ACTIVE = "active";
   /**
    * Named priorities are MINIMUM 0, LOW 25000, MEDIUM 50000, HIGH 75000 and MAXIMUM
    * Integer.MAX_VALUE. getPriorityString, isStandardPriority and setPriority(String) all switch
    * on these values, so changing one changes what they report.
    */
   public static final int HIGH = 75000;
   public static final String INACTIVE = "inactive";
   public static final int LOW = 25000;
   public static final int MAXIMUM = Integer.MAX_VALUE;
   public static final int MEDIUM = 50000;
   public static final int DEFAULT = MEDIUM;
   public static final int MINIMUM = 0;
   public static final int ACTION_RULE = 1;
   public static final int MUTEX_RULE = 2;
   
    // =======================================================
    // Members
    // =======================================================
    protected String creationdate = "";
    protected EffectiveDateAndTime dateAndTime = null;
    protected String effectivedate = "";
    protected String expirationdate = "";
    protected String guid = null;
    protected String history = null;
    /**
     * transient, so Java serialization leaves it out and a deserialized rule has no parent until
     * setParent is called.
     */
    private transient IROMObject parent;
    protected String updatedate = "";
    /**
     * The rule's priority.
     */
    protected int priority = Rule.DEFAULT;
    /**
     * The rule's status; default value: <code>Rule.ACTIVE</code>.
     */
    protected String status = Rule.ACTIVE;

    // =======================================================
    // Constructors
    // =======================================================
    /**
     * Constructor.
     * Creates date internally!
     */
	protected Rule()
	{
		super();
		// Every rule starts with its own EffectiveDateAndTime whose parent is this rule.
		dateAndTime = new EffectiveDateAndTime();
		dateAndTime.setParent(this);
	}
	
	
	/**
	 * Adds an EffectiveDateAndTime.
	 * @param dateAndTime a new EffectiveDateAndTime
	 */
    public void addEffectiveDateAndTime(EffectiveDateAndTime dateAndTime)
    {
        // Replaces the object created by the constructor; getEffectivedate then reads from the new
        // one.
        this.dateAndTime = dateAndTime;
    }

   
   
    public Object clone() throws CloneNotSupportedException
    {
       // Bitte vor dem Aufruf der Methode aus jeder konkreten Rule-
       // Unterklasse eigenes clone() ausfuehren, nicht die clone() der
       // Rule aufrufen
       return super.clone();
    }
    
    
    
   public abstract void doRecursive(RecursiveOperation recOp);
   

    /**
     * Returns the creation date of the <code>Rule</code>.
     * @return the creation date of the <code>Rule</code>
     */
    public String getCreationdate()
    {
        return creationdate;
    }


    /**
     * Returns the effective date.
     * @return the effective date
     */
    public String getEffectivedate()
    {
    	// Built from dateAndTime, not from the effectivedate field that setEffectivedate writes.
    	return dateAndTime.toString();
    }
    
    /**
     * Returns the EffectiveDateAndTime.
     * @return the EffectiveDateAndTime
     */
    public EffectiveDateAndTime getEffectiveDateAndTime()
    {
       return dateAndTime;
    }

    /**
     * Returns the expiration date of the <code>Rule</code>.
     * @return the expiration date of the <code>Rule</code>
     */
    public String getExpirationdate()
    {
        return expirationdate;
    }


    /**
     * Determines the GUID.
     * @return the GUID
     */
    public String getGUID()
    {
        return guid;
    }


    /**
     * Returns the rule's history.
     * @return the rule's history
     */
    public String getHistory()
    {
        return history;
    }
    
    
	public IROMObject getParent()
	{
		return parent;
	}
	
    
    /**
     * Returns a list containing the <code>Precondition</code> names
     * of the <code>Rule</code>.
     *  
     * @return a list containing the <code>Precondition</code> names
     *    of the <code>Rule</code>
     */
    public String[] getPreconditionNames()
    {
    	// This method is (still) not implemented.
        return null;
    }
    
    

    /**
     * Returns the priority of the <code>Rule</code> as a string: the name
     * of the standard priority, or the numeric value otherwise.
     *
     * @return the priority as a string
     */
    public String getPriorityString()
    {
        String pri = null;
        // Only exact matches get a name: 75000 gives "High", while 60000 gives "60000".
        switch (this.priority)
        {
            case Rule.HIGH:
                pri = "High";
                break;
            case Rule.LOW:
                pri = "Low";
                break;
            case Rule.MAXIMUM:
                pri = "Maximum";
                break;
            case Rule.MEDIUM:
                pri = "Medium";
                break;
            case Rule.MINIMUM:
                pri = "Minimum";
                break;
            default:
                pri = Integer.toString(this.priority);
        }
        return pri;
    }


    /**
     * Returns the status of the <code>Rule</code>.
     * The status is to be specified by a String - typed value.
     * The default status is "active".
     * @return status of the <code>Rule</code>
     */
    public String getStatus()
    {
        return this.status;
    }



    /**
     * Returns the priority of the <code>Rule</code>. The standard
     * priority values are:
     * <ul>
     * <li>{@link #MINIMUM}</li>
     * <li>{@link #LOW}</li>
     * <li>{@link #MEDIUM}</li>
     * <li>{@link #HIGH}</li>
     * <li>{@link #MAXIMUM}</li>
     * </ul>
     * The default priority value is {@link #MEDIUM}.
     * @return <code>int</code>value, the priority of the <code>Rule</code>
     * @see #isStandardPriority()
     */
    public int getPriority()
    {
        return this.priority;
    }


    /**
     * This method checks the <code>status</code> of the rule.
     * @return <code>true</code> if <code>status</code> is equal to
     * <code>Rule.ACTIVE</code>, <code>false</code> otherwise
     */
    public boolean isActive()
    {
        // The comparison is case-sensitive, so "Active" and INACTIVE both give false.
        return status.equals(ACTIVE);
    }


    public abstract int getType();
    

	/**
	 * Returns the date last updated of the <code>Rule</code>.
	 * @return the date last updated of the <code>Rule</code>
	 */
    public String getUpdatedate()
    {
        return updatedate;
    }

   

   /**
    * Returns whether precondition is negated, that is, whether the
    * <code>Precondition</code> must <i>not</i> be true for the
    * <code>Rule</code> to be applied.
    * 
    * @param preConditionName
    *           Name of a <code>Precondition</code> contained in the
    *           <code>Rule</code>
    * @return <code>true</code> if negated; <code>false</code> otherwise.
    */
   public boolean isPreconditionNegated(String preConditionName)
   {
       // This method is not (yet) implemented here.
       return false;
   }

   
    /**
     * This method determines whether the priority of the <code>Rule</code>
     * is a <i>standard priority</i>, i.e. it is one of the pre-defined
     * priority values.
     *  
     * @return <code>true</code> if the priority value of the <code>
     *    Rule</code> is a standard value, <code>false</code> otherwise
     * @see #getPriority()
     */
    public boolean isStandardPriority()
    {
        switch (priority)
        {
            case Rule.HIGH:
            case Rule.LOW:
            case Rule.MAXIMUM:
            case Rule.MEDIUM:
            case Rule.MINIMUM:
                return true;
            default:
                return false;
        }
    }

    
    /**
     * Sets the date of creation of the <code>Rule</code>.
     * @param dateOfCreation
     *        representing the creation date of the <code>Rule</code>
     */
    public void setCreationdate(String dateOfCreation)
    {
        this.creationdate = dateOfCreation;
    }


    /**
     * Sets the date of when the <code>Rule</code> became effective.
     * @param dateOfEffective
     *        date of when the <code>Rule</code> became effective
     */
    public void setEffectivedate(String dateOfEffective)
    {
        this.effectivedate = dateOfEffective;
    }


    /**
     * Sets the date of when the <code>Rule</code> expired.
     * @param dateOfExpiration
     *        the date of when the <code>Rule</code> expired
     */
    public void setExpirationdate(String dateOfExpiration)
    {
        this.expirationdate = dateOfExpiration;
    }


    /**
     * Sets the GUID.
     * @param guid the GUID
     */
    public void setGUID(String guid)
    {
        this.guid = guid;
    }


    /**
     * Sets the <code>Rule</code>'s history.
     * @param historfOfRule the rule's history
     */
    public void setHistory(String historfOfRule)
    {
        this.history = historfOfRule;
    }


    /**
     * Sets the rule's name.
     * @param nameOfRule the <code>names</code> of the rule
     */
    public void setName(String nameOfRule)
    {
        // name is inherited from AbstractRule.
        this.name = nameOfRule;
    }


    /**
     * Sets a reference to the parent.
     * @param parent the parent object
     */
    public void setParent(IROMObject parent)   
    {
    	this.parent = parent;    
    }
    
    
    /**
     * Sets the priority value of the <code>Rule</code>.
     * The valid range of the priority values is
     * [0;2147483647], see {@link #MINIMUM}, {@link #LOW}, {@link #MEDIUM},
     * {@link #HIGH}, and {@link #MAXIMUM}; default is {@link #MEDIUM}.
     * A negative value is replaced by its absolute value.
     *  @param priorityOfRule
     *        new priority value of the <code>Rule</code>
     */
    
    public void setPriority(int priorityOfRule)
    {
    	// check if priorityOfRule is negative or too large
    	if (priorityOfRule < 0)
    		priorityOfRule = Math.abs(priorityOfRule);
    	if (priorityOfRule > Integer.MAX_VALUE)
    		priorityOfRule = Integer.MAX_VALUE;
        this.priority = priorityOfRule;
    }
    
    
    /**
     * Sets the priority of the <code>Rule</code> to the value
     * denoted by <code>priorityOfRule</code>. <code>priorityOfRule</code>
     * is either one of the standard priority value strings 
     * ({@link Rule#HIGH}, {@link Rule#LOW}, {@link Rule#MEDIUM},
     * {@link Rule#MINIMUM}, {@link Rule#MAXIMUM}) 
     * in which case the priority 
     * is set accordingly, or an int value, which is passed to
     * {@link #setPriority(int)};
     * if <code>priorityOfRule</code> is empty or cannot be parsed to
     * an integer, {@link Rule#MEDIUM} is taken.
     * @param priorityOfRule representing the new priority
     *   of the <code>Rule</code>
     */
    public void setPriority(String priorityOfRule)
    {
        // Text from the first '(' on is dropped before the name match, so "High (75000)" sets
        // HIGH.
        int charPos = priorityOfRule.indexOf('(');
        String str;
        if (charPos > -1)
            str = priorityOfRule.substring(0, charPos).trim();
        else
            str = priorityOfRule;
        
        // Names match regardless of case.
        if (str.equalsIgnoreCase("maximum"))
            this.priority = Rule.MAXIMUM;
        else if (str.equalsIgnoreCase("high"))
            this.priority = Rule.HIGH;
        else if (str.equalsIgnoreCase("medium"))
            this.priority = Rule.MEDIUM;
        else if (str.equalsIgnoreCase("low"))
            this.priority = Rule.LOW;
        else if (str.equalsIgnoreCase("minimum"))
            this.priority = Rule.MINIMUM;
        else
        {
            try
            {
                // The number is parsed from the whole argument, not from the trimmed prefix. A
                // parsed value goes through setPriority(int); text that does not parse, such as
                // "abc", gives MEDIUM.
                setPriority(Integer.parseInt(priorityOfRule));
            }
            catch (NumberFormatException nfe)
            {
                this.priority = Rule.MEDIUM;
            }
        }
    } // setPriority()


    /**
     * Sets the <code>Rule</code>'s status to a certain value. Valid
     * status values are <code>ACTIVE</code> and <code>INACTIVE</code>;
     * default is <code>ACTIVE</code>.
     * @param statusOfRule
     * @see #getStatus()
     */
    public void setStatus(String statusOfRule)
    {
        // Null, empty or blank input keeps the current status; any other value is stored as given,
        // untrimmed.
        if (statusOfRule != null && statusOfRule.trim().length() > 0)
            this.status = statusOfRule;
    }


    /**
     * Sets the date last updated of the <code>Rule</code>.
     * @param updateDateOfRule
     *        the date last updated of the <code>Rule</code>
     */
    public void setUpdatedate(String updateDateOfRule)
    {
        this.updatedate = updateDateOfRule;
    }
}
