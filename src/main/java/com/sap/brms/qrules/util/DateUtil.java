package com.sap.brms.qrules.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DateUtil {
	
	private static Map codeVsPeriod = new HashMap(21);	
	private static List allowablePeriods = new ArrayList(10);
	
	public final static long MILLIS_IN_HOUR = 1000* 60* 60;
	
	public final static long MILLIS_IN_DAY = 1000* 60* 60* 24;
	
	public final static long MILLIS_IN_WEEK = 1000* 60* 60* 24* 7;

	/**
	 * The l suffix makes this long arithmetic: 30 days is 2,592,000,000 ms, which overflows int. A
	 * month is fixed at 30 days and a year at 365.
	 */
	public final static long MILLIS_IN_MONTH = 1000l* 60* 60* 24* 30;

   public final static long MILLIS_IN_YEAR = 1000l* 60* 60* 24* 365;

	public final static String WEEK = "weeks";

	public final static String YEAR = "years";
	
	public final static String DAY = "days";

	public final static String HOUR = "hours";
	
	public final static String MONTH = "months";

   	static {
		 // Insertion order here is the order getSupportedTimeSuffixes reports: hours, days, weeks,
		 // months, years.
		 codeVsPeriod.put(HOUR,new Long(MILLIS_IN_HOUR));
         allowablePeriods.add(HOUR);
         codeVsPeriod.put(DAY,new Long(MILLIS_IN_DAY));
         allowablePeriods.add(DAY);
	     codeVsPeriod.put(WEEK,new Long(MILLIS_IN_WEEK));
	     allowablePeriods.add(WEEK);
		 codeVsPeriod.put(MONTH,new Long(MILLIS_IN_MONTH));
		 allowablePeriods.add(MONTH);
		 codeVsPeriod.put(YEAR,new Long(MILLIS_IN_YEAR));
		 allowablePeriods.add(YEAR);
		 
	}

	/**
	 * Needs exactly two whitespace-separated tokens and a plural lowercase suffix, e.g. "2 weeks"
	 * gives 2 * 604,800,000 = 1,209,600,000. A non-numeric count throws NumberFormatException. The
	 * product is not checked for overflow.
	 */
	public static long convertRelativeTimeToMillis(String time) throws Exception {
		StringTokenizer st = new StringTokenizer(time);
		if (st.countTokens() != 2)
			    throw new Exception("Illegal argument: cannot convert " + time + " to a valid date");
		long longToken = Long.parseLong(st.nextToken());
		
		String stringToken = st.nextToken();
		Long period = (Long)codeVsPeriod.get(stringToken);
		
		if (period == null)
		    throw new Exception("Illegal argument: cannot convert " + time + " to a valid date");
		    		    
		return longToken * period.longValue();
	}
	
	/**
	 * Changes the passed calendar in place. Months and years follow calendar lengths here, unlike
	 * the fixed millis above. An unknown suffix leaves the calendar unchanged and returns its time
	 * without an exception.
	 */
	public static Date addSubtractStringDurationToGivenDate(Calendar cal, String duration, boolean subtract) throws Exception {
	    StringTokenizer st = new StringTokenizer(duration);
	    if (st.countTokens() != 2)
	        throw new Exception("Illegal argument: cannot convert " + duration + " to a valid date");
	    int durationValue = Integer.parseInt(st.nextToken());
	    String stringToken = st.nextToken();
	    
	    if (stringToken.equals(DAY)) {
	        cal.add(Calendar.DAY_OF_MONTH, subtract ? -durationValue : durationValue);
	    } else if (stringToken.equals(WEEK)) {
	        cal.add(Calendar.WEEK_OF_MONTH, subtract ? -durationValue : durationValue);
	    } else if (stringToken.equals(YEAR)) {
	        cal.add(Calendar.YEAR, subtract ? -durationValue : durationValue);
	    } else if (stringToken.equals(HOUR)) {
	        cal.add(Calendar.HOUR_OF_DAY, subtract ? -durationValue : durationValue);
	    } else if (stringToken.equals(MONTH)) {
	        cal.add(Calendar.MONTH, subtract ? -durationValue : durationValue);
	    }
	    return cal.getTime();
	}

	public static Date convertToDate(String string) throws Exception {
		try {
			return getDateFormat().parse(string);
		} catch(java.text.ParseException e) {
		    throw new Exception ("Could not parse the value " + string + " as a date:" + e.getMessage());
		}
	}
	/**
     * This method is expecting a String which can be in any of the following formats 
     *  1)2 weeks 2) Apr 22,2005 09:21:12 AM 3) 09/22/2005 09:21:12 or 09/22/2005. If the string can not be parsed into any
     *  of the above it throws an exception.
	 * @param dateString
	 * @return the date or relative time in milliseconds
	 * @throws Exception
	 */
	public static long converDateToLong(String dateString) throws Exception
	{
		
		// An absolute date is tried first and a relative duration second. Only the second
		// failure's message is reported.
		try{
			Date date  =null;
			date = convertToDate(dateString);
			return date.getTime();
			
		}catch(Exception e){
			try{
			return convertRelativeTimeToMillis(dateString);
				
			}	catch(Exception e1){
				throw new Exception ("Could not parse the value " + dateString + " as a date:" + e1.getMessage());
			}
		}
	}
	
	public static Date convertToDate(String string,boolean ignoreHourMinuteSec) throws Exception {
		try {
			return getDateFormat().parse(string,ignoreHourMinuteSec);
		} catch(java.text.ParseException e) {
		    throw new Exception ("Could not parse the value " + string + " as a date:" + e.getMessage());
		}
	}	
	
	/*
	 * When lenient is false the date is parsed depending on the input format, as in convertToDate(String, boolean).
	 * When lenient is true, ignoreHourMinSec selects whether only the date part or the full date time is parsed.
	 */
	public static Date convertToDate(String string,boolean ignoreHourMinSec,boolean isLenient) throws Exception {
		try {
			return getDateFormat().parse(string,isLenient,ignoreHourMinSec);
		} catch(java.text.ParseException e) {
		    throw new Exception ("Could not parse the value " + string + " as a date:" + e.getMessage());
		}
	}
	
	public static String convertToString(Date date){
		return getDateFormat().format(date);
	}

	private static DefaultDateFormatUtil utilImpl = null;
	
	/**
	 * One formatter is created on first call and reused by every later call.
	 */
	public static DefaultDateFormatUtil getDateFormat() {
		if (utilImpl != null){
			return utilImpl;
		}
		String classname = null;
 		utilImpl = new DefaultDateFormatUtil();
 		return utilImpl; 
	}
	
	/*
	 * This method will return a List containing the supported time period suffixes
	 * (hours, days, weeks, months, years).
	 */
	public static List getSupportedTimeSuffixes(){
		// Returns the shared static list itself, not a copy.
		return allowablePeriods;
	}
}
