/*
 * Null-aware equality and ordering helpers for dates, numbers, objects and I18NString values; each
 * method is static and independent of the others.
 */
package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.I18NString;

import java.util.Calendar;
import java.util.Date;

public class CompareUtil 
{
	
	public static boolean compareDates(Date date1, Date date2, boolean checkForTime)
	{
		
		// With checkForTime false, only day, month and year are compared, read in the default time
		// zone, so two instants hours apart on the same local day count as equal.
		if (checkForTime)
			return date1.equals(date2);
		else
		{
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal1.setTime(date1);
			cal2.setTime(date2);
			return 		cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE) &&
						cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
						cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		}
		
	}
	public static int compare(Number numberA, Number numberB)
	{
		int result=0;
		// compareTo rejects a different boxed type with ClassCastException, e.g. Integer 5 against
		// Long 7; the fallback then compares 5.0 with 7.0 and yields -1.
		try
		{
			// first attempt: cast to Comparable and compare
			result = ((Comparable) numberA).compareTo(numberB);
		}
		catch (ClassCastException cce)
		{
			// if the cast above fails, do compare with Doubles
			Double d1 = numberA.doubleValue();
			Double d2 = numberB.doubleValue();
			result=d1.compareTo(d2);
		}
		
		// sign normalise result to ensure return values are -1 or 0 or 1
		if (result<0)
			result=-1;
		else if (result>0)
			result=1;
				
		return result;
	}
	
	public static boolean compareObjects(Object firstObject, Object secondObject)
	{
		if (firstObject == null && secondObject == null)
			return true;
		else if (firstObject == null || secondObject == null)
			return false;
		else
			return firstObject.equals(secondObject);
	}
	
	public static boolean compareStrings(I18NString firstString, I18NString secondString)
	{
		if (firstString == null) 
		{
			if (secondString != null) 
				return false;
		} 
		else
		{
			if (secondString == null) 
				return false;
			else 
			{
				// Compares the toString text. Two nulls count as equal, and exactly one null as
				// unequal.
				if (!firstString.toString().equals(secondString.toString()))  
					return false;
			}
		}
		return true;
	}
}
