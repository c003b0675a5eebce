/*
 * Static lookups over an effectivity's discrete dates and weekdays. Dates match by exact string
 * equality and weekdays by int value, and each method returns the first match or null/false.
 */
package com.sap.brms.rom.edit.helper;

import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.rom.edit.EffectivityEntry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is an internal helper class.
 */
public class EffectivityHelper {
	
	
    /**
     * Returns the first discrete-date entry whose key equals date, in iteration order, or null if
     * none matches.
     */
    public static Map.Entry<String, Boolean> getDiscreteDateEntryInEffectivity(String date ,  EffectivityEntry effCond) {
    	
    	for (Map.Entry<String, Boolean> discreteDate : effCond.getEffectiveDiscreteDates()) {
    		String existingDate = discreteDate.getKey().toString();
    		// A null date throws NullPointerException as soon as any entry exists.
    		if (existingDate.compareTo(date) == 0) {
    			return discreteDate;
    		}
    	}
    	return null;
    }
    
    /**
     * Compares unboxed values but returns the stored Integer object itself, or null when no
     * weekday equals day.
     */
    public static Integer getWeekDayInEffectivity(int day ,  Effectivity effCond) {
    	
    	for (Integer weekDay : effCond.getEffectiveWeekDays()) {
    		int dayOfWeek = weekDay.intValue();
    		if (dayOfWeek == day) {
    			return weekDay;
    		}
    	}
    	return null;
    }
    
    /**
     * Same key match as above, but over the map from getDiscreteDatesMap and reporting only
     * presence.
     */
    public static boolean checkDiscreteDatePresence(String date ,  Effectivity eff) {
    
    	LinkedHashMap<String,Boolean> dateMap = eff.getDiscreteDatesMap();
    	 Set<String> set = dateMap.keySet();
	     Iterator<String> calItr = set.iterator();
	         while (calItr.hasNext()) {
	        	 String existingDate = calItr.next();
	     		if (existingDate.compareTo(date) == 0) {
	     			return true;
	     		}
	         }
    	
    	return false;
    }

}
