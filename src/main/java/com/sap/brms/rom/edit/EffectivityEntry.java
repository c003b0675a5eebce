package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.Map;

/**
 * This class contains all the elements of an effectivity.
 */
public interface EffectivityEntry extends RuleEditorAPIBaseInterface, 
    Serializable {
    
    /**
     * Sets the description of this effectivity entry.
     * 
     * @param desc Description to be set
     */
    void setDescription(String desc);
    
    /**
     * Sets the name of this effectivity.
     * 
     * @param name Name of this effectivity
     */
    void setName(String name);
    
    /**
     * Gets the name of this effectivity.
     * 
     * @return Name of this effectivity
     */
    String getName();
    
    /**
     * Gets the description of this effectivity.
     * 
     * @return Description of this effectivity
     */
    String getDescription();
 
    /**
     * Gets the guid of this effectivity.
     * 
     * @return Guid of this effectivity
     */
    String getGuid();
    
    /**
     * Sets the start date of this effectivity entry.
     * 
     * @param date Start date
     */
    void setStartDate(String date);
    
    /**
     * Sets the end date of this effectivity entry.
     * 
     * @param date End date
     */
    void setEndDate(String date);
    
    /**
     * Gets the start date from this effective entry.
     * 
     * @return Start date
     */
    String getStartDate();
    
    /**
     * Gets the end date from this effective entry.
     * 
     * @return End date
     */
    String getEndDate();
    
    /**
     * Sets the time at which this effectivity should end.
     * 
     * @param time End time
     */
    void setEndTime(String time);
    
    /**
     * Sets the time at which this effectivity should start.
     * 
     * @param time Start time
     */
    void setStartTime(String time);
    
    /**
     * Gets the start time of this effectivity.
     * 
     * @return Start time of this effectivity.
     */
    String getStartTime();
    
    /**
     * Gets the end time of this effectivity.
     * 
     * @return End time of this effectivity
     */
    String getEndTime();
    
    /**
     * Adds the provided date to the set of discrete dates when this rule 
     * element is made effective. This will also set the provided status. 
     * Other settings if any will be retained.
     * 
     * @param date Date to be added
     * @param status Status to be set
     * @throws RuleEditorException
     */
    void addDate(String date, boolean status)
        throws RuleEditorException;

    /**
     * Sets the provided date's status to the parameterized value.
     * Other settings if any will be retained.
     * 
     * @param date The date whose status needs to be changed
     * @param status Status of the date to be set
     * @throws RuleEditorException  
     */
    void setDate(String date, boolean status)
        throws RuleEditorException;
    
    /**
     * Removes the date provided as <code>dateString</code>.
     * 
     * @param dateString The date to be removed
     * @return True if removed.
     */
    boolean removeDate(String dateString);
    
    /**
     * Adds a week day for which this effectivity would return <code>
     * true</code>.
     *  
     * @param day Day to be added 
     */
    void addDay(int day);
    
    /**
     * Removes the given week day for which this effectivity would return <code>
     * true</code>.
     * 
     * @param day Day to be removed
     * @return True if this is removed
     */
    boolean removeDay(int day);
    
    /**
     * Removes all week days provided to the object.
     */
    void clearEffectiveWeekDays();
    
    /**
     * Removes all discrete dates on which the entry returns <code>true</code>.
     */
    void clearDiscreteDates();
    
    /**
     * Gets the effective week days represented by this object.
     * 
     * @return The array of week days or empty days
     */
    int[]getEffectiveWeekDays();
    
    /**
     * Gets the effective discrete dates.
     * 
     * @return Array of key- value pairs where key is the discrete
     * date.
     */
    Map.Entry<String, Boolean>[] getEffectiveDiscreteDates();
    
    /**
     * Checks if this effectivity is on the provided 
     * <code>date</code>.
     * 
     * @param date Date to be queried
     * @return True if it is effective on the provided date
     * else false.
     */
    boolean isEffectiveOn(String date);
}
