package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.EffectivityHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides implementation of the EffectivityEntry interface.
 */
public class EffectivityEntryImpl implements EffectivityEntry {

	/**
	 * Assign a serial version uid.
	 */
	private static final long serialVersionUID = 1L;
	
	/**Instance variable to store the instance of the Logger.*/
	private Logger logger = LogManager.getLogger(EffectivityEntryImpl.class);
	
	/**
	 * Instance to store the original Effectivity object 
	 * which is wrapped by EffectivityEntry object
	 */
	protected Effectivity eff_original = null;
	
	/**
	 * Instance to store the working copy instance of the
	 * original Effectivity object
	 */
	protected Effectivity eff_workingCopy = null;
	
	/**
	 * Instance variable to store the parent context instance.
	 */
	private SharedResourceEntry sharedRes = null;
	
	/**Instance variable to store new Effectivity added to shared Resource*/
	private boolean newlyAdded = false;
	
	/**Instance variable to store state of instance*/
	private boolean isModified = false;

	/**
	 * Constructor of this class.
	 * @param edat - The Effectivity object that needs to be wrapped.
	 * @param sharedRes - The parent of the object.
	 * @param newlyAdded - whether this is a newly added one.
	 * @throws RuleEditorException - The exception thrown on the occurance of any error.
	 */
	public EffectivityEntryImpl(Effectivity edat,
			SharedResourceEntry sharedRes, boolean newlyAdded) throws RuleEditorException {
		// Both arguments are checked before any field is assigned.
		if (edat == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ROM effectivity object" });

		if (sharedRes == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Project" });
		
		this.sharedRes = sharedRes;
		this.eff_original = edat;
		this.newlyAdded = newlyAdded;
		this.isModified = false;
		
		try {
			// A clone failure is only logged, and eff_workingCopy then stays null.
			this.eff_workingCopy = (Effectivity) edat.clone();
		} catch (CloneNotSupportedException e) {
			logger.error(e.getLocalizedMessage() , e);
		}
	}
	
    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getDescription()
     */
    public String getDescription() {
        return this.eff_workingCopy.getDescription();
    }

    public String getName() {
        return this.eff_workingCopy.getName();
    }

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.EffectivityEntry#abandonChanges()
	 */
	public void abandonChanges()
	{
		try {
			this.eff_workingCopy = (Effectivity) this.eff_original.clone();
		} catch (CloneNotSupportedException e) {
			logger.error(e.getLocalizedMessage() , e);
		}
		
	}
	

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.EffectivityEntry#save()
	 */
	public void save() throws RuleEditorException
	{
		try
        {
            // The snapshot is taken first. The entry is then registered with its parent only on
            // the first save of a new effectivity. Clearing newlyAdded stops a second save from
            // adding it twice.
            this.eff_original = (Effectivity) this.eff_workingCopy.clone();          
            
            if(newlyAdded)
            {
            	sharedRes.addChildToParent(this);
            	newlyAdded = false;
            }

        }
        catch (CloneNotSupportedException e)
        {
            logger.error(e.getLocalizedMessage() , e);
        }
        // This runs after the catch, so the entry is marked modified even when cloning failed.
        this.setModified();
	}

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setDescription(java.lang.String)
     */
    public void setDescription(String desc) {
        this.eff_workingCopy.setDescription(desc);
    }

    public void setName(String name) {
        this.eff_workingCopy.setName(name);

    }

    /**
     * Method to retrieve the Effectivity Model
     * @return Effectivity model object
     */
    public Effectivity getEffectivityModel() {
        return this.eff_workingCopy;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getGuid()
     */
    public String getGuid()
    {
        return this.eff_workingCopy.getGuid();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getStartDate()
     */
    public String getStartDate()
    {
        return this.eff_workingCopy.getStartDate();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getEndDate()
     */
    public String getEndDate()
    {
        return this.eff_workingCopy.getEndDate();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getEndTime()
     */
    public String getEndTime()
    {
        return this.eff_workingCopy.getEndTime();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getStartTime()
     */
    public String getStartTime()
    {
        return this.eff_workingCopy.getStartTime();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setStartDate(java.lang.String)
     */
    public void setStartDate(String fromDate)
    {
        this.eff_workingCopy.setStartDate(fromDate);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setEndDate(java.lang.String)
     */
    public void setEndDate(String tillDate)
    {
        this.eff_workingCopy.setEndDate(tillDate);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setEndTime(java.lang.String)
     */
    public void setEndTime(String endTime)
    {
        this.eff_workingCopy.setEndTime(endTime);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setStartTime(java.lang.String)
     */
    public void setStartTime(String startTime)
    {
        this.eff_workingCopy.setStartTime(startTime);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#addDate(java.lang.String, boolean)
     */
    public void addDate(String date, boolean isEffec) throws RuleEditorException
    {
        // addDate and setDate split the cases. Adding a date that is already present throws, and
        // setting a date that is absent throws.
        boolean isPresent = EffectivityHelper.checkDiscreteDatePresence(date, this.eff_workingCopy);
        if(isPresent)
           throw new RuleEditorException("Date : " +date+ " is already added as discrete date");
        
        Boolean bool = new Boolean(isEffec);
        this.eff_workingCopy.addDate(date, bool);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#addDay(int)
     */
    public void addDay(int day)
    {
        Integer dayInt = EffectivityHelper.getWeekDayInEffectivity(day, this.eff_workingCopy);
        // Unlike addDate, this ignores a day outside 1..7 or a day already present without raising
        // an error.
        if (! (day >= 1 && day <= 7 && dayInt == null))
            return;
        
        this.eff_workingCopy.addDay(day);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#setDate(java.lang.String, boolean)
     */
    public void setDate(String date, boolean isEffec) throws RuleEditorException
    {
        boolean isPresent = EffectivityHelper.checkDiscreteDatePresence(date, this.eff_workingCopy);
        if(isPresent)
        {
            Boolean bool = new Boolean(isEffec);
            this.eff_workingCopy.setDate(date, bool);
        }
        else
            throw new RuleEditorException("Date : " +date+ " is not present as discrete date");
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#removeDate(java.lang.String)
     */
    public boolean removeDate(String dateToBeRemoved)
    {
        return this.eff_workingCopy.removeDate(dateToBeRemoved);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#removeDay(int)
     */
    public boolean removeDay(int day)
    {
        Integer dayInt = EffectivityHelper.getWeekDayInEffectivity(day, this.eff_workingCopy);
        // A day that is not present returns false and leaves the working copy unchanged.
        if (dayInt == null)
            return false;
        
        return this.eff_workingCopy.removeDay(dayInt);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#clearDiscreteDates()
     */
    public void clearDiscreteDates()
    {
        // Like every other edit here, this affects only the working copy until save.
        this.eff_workingCopy.getDiscreteDatesMap().clear();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#clearEffectiveWeekDays()
     */
    public void clearEffectiveWeekDays()
    {
        this.eff_workingCopy.getEffectiveWeekDays().clear();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getEffectiveDiscreteDates()
     */
    public Map.Entry<String, Boolean>[] getEffectiveDiscreteDates()
    {
        Set<Map.Entry<String, Boolean>> entrySet = this.eff_workingCopy.getDiscreteDatesMap().entrySet();
        // A zero-length array lets toArray allocate one of the exact size. The unchecked cast is
        // needed because Java cannot create a generic array.
        return (Map.Entry<String, Boolean>[]) entrySet.toArray(new Map.Entry[0]);
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#getEffectiveWeekDays()
     */
    public int[] getEffectiveWeekDays()
    {
        // Values are copied in list order. A null element would throw during unboxing.
        List<Integer> weekDaysInt = this.eff_workingCopy.getEffectiveWeekDays();
        int[] weekDays = new int[weekDaysInt.size()];
        
        Iterator<Integer> itr = weekDaysInt.iterator();
        int counter = 0;
        while(itr.hasNext())
        {
            weekDays[counter] = itr.next().intValue();
            counter++;
        }
        return weekDays;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.EffectivityEntry#isEffectiveOn(java.lang.String)
     */
    public boolean isEffectiveOn(String date)
    {
        // Only discrete dates are consulted, by exact string equality. Week days are ignored, and
        // a date not in the map gives false.
        Set<Map.Entry<String,Boolean>> entrySet = this.eff_workingCopy.getDiscreteDatesMap().entrySet();
        Iterator<Map.Entry<String,Boolean>> itr = entrySet.iterator();
        
        while(itr.hasNext())
        {
            Map.Entry<String,Boolean> dateBoolEntry = itr.next();
            
            String dateKey = dateBoolEntry.getKey();
            if(dateKey.equals(date))
            {
                // A null value stored for a matching date would throw here.
                return dateBoolEntry.getValue().booleanValue();
            }
        }
        return false;
    }

	@Override
	public String toString() {
		return this.eff_workingCopy.toString();
	}

    public void addChildToParent(RuleEditorAPIBaseInterface child) {
		
	}

	/**
	 * An effectivity has no children, so a recursive save is just save.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		this.save();
	}

	public void clear() {
		
	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.sharedRes;
	}

	/**
	 * The flag is set by save and is never reset, including by abandonChanges.
	 */
	public boolean isModified() {
		return isModified;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
		
	}

	public void setModified() {
		isModified = true;
	}

}
