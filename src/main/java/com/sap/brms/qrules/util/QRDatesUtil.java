package com.sap.brms.qrules.util;

import java.util.Calendar;

/**
 * Helper for using Java date functions as temporal control.
 *
 */
public class QRDatesUtil {

	private static int count = 0;
	
	public static final String FUNCTIONS_UTIL_QUALIFIED_NAME = "com.sap.brms.pubutils.FunctionsUtil";

	/**
	 * Returns the system time as a <code>Value</code> when the given function represents the
	 * system date. Otherwise returns the hour or minute value from the system time used for
     * filtering with the <code>FunctionsUtil.hourOfDay()</code> and <code>FunctionsUtil.minuteOfHour()</code>
     * methods, or null if the function is neither.
     * 
	 * @param className - Fully Qualified Function Class Name
	 * @param methodName - Method Name of the Function used as Temporal Control
	 * @param systemDate - <code>Calendar</code> used to retrieve a <code>java.util.Date</code> when the Date is 
     * used as Temporal Control. Also used to configure hours and minutes values from the current time when filtering
     * using the <code>FunctionsUtil.hourOfDay()</code> and <code>FunctionsUtil.minuteOfHour()</code>
     * methods.
	 * @return <code>Value</code> object associated with the System Time
	 */
	@SuppressWarnings("deprecation")
	public static Value configureSystemDateInRete(final String className, final String methodName, final Calendar systemDate)
		throws IllegalArgumentException {

		count++;

		// Checked before any comparison, so callers get IllegalArgumentException rather than a
		// NullPointerException from equals.
		if(className == null || methodName == null || systemDate == null){
			throw new IllegalArgumentException("The class name, method name or the system date cannot be null");
		}
		
		if (configureSystemDate(className, methodName)){ //Configure System Date
        		
			// System-date functions take precedence over the hour and minute accessors. getTime
			// gives the calendar's instant as a java.util.Date.
			return new Value(systemDate.getTime());

		}

		//Configure values used for generating filters
		final int value = configureValuesBasedOnDate(className, methodName, systemDate);
		// -1 marks a function that is not an hour or minute accessor. Real results are never
		// negative, since hours run 0 to 23 and minutes 0 to 59.
		if(value > -1) {
			
			return new Value(new Integer(value));
		}
		
		return null;
    }

    
	/**
	 * True for a no-argument Date construction (method "<init>" or ""), for getInstance on
	 * Calendar or GregorianCalendar, and for today on the functions class.
	 */
	private static boolean configureSystemDate(final String className, final String methodName) {
		
		return ((className.equals("java.util.Date") && (methodName.equals("<init>") || methodName.equals(""))) ||
			(className.equals("java.util.GregorianCalendar") && methodName.equals("getInstance")) ||
			(className.equals("java.util.Calendar") && methodName.equals("getInstance")) || 
			(className.equals(FUNCTIONS_UTIL_QUALIFIED_NAME) && methodName.equals("today")));
		
	}
	
	/**
	 * Checks whether the given function represents the system date.
     * 
	 * @param className - Fully Qualified Function Class Name
	 * @param methodName - Method Name of the Function used as Temporal Control
	 * @param systemDate - not used
	 * @return <code>boolean</code> - true is a System Date <code>Function</code> is found
	 */
	public static boolean configureSystemDateInFlow(final String className, final String methodName, final Calendar systemDate)
		throws IllegalArgumentException {

		count++;

		// systemDate is not checked because this method never reads it.
		if(className == null || methodName == null){
			throw new IllegalArgumentException("The class name or method name cannot be null");
		}

		if (configureSystemDate(className, methodName)){ //Configure System Date
		
			return true;

		}

        return false;
	}

    /**
     * Returns the current hour or minute value from the given system time
     * for the <code>FunctionsUtil.hourOfDay()</code> and <code>FunctionsUtil.minuteOfHour()</code>
     * methods and the matching calendar fields.
     * 
     * @param className
     * @param methodName
     * @param systemDate 
     * @return an <code>int</code> representing the requested hour or minute value, or -1
     * @throws IllegalArgumentException
     */
    public static int configureHourMinForFlow(final String className, final String methodName, final Calendar systemDate)
        throws IllegalArgumentException
    {
        if(className == null || methodName == null){
            throw new IllegalArgumentException("The class name or method name cannot be null");
        }

        // systemDate may be null only when the function is not an hour or minute accessor, because
        // returnRequiredValue reads from it.
        return configureValuesBasedOnDate(className, methodName, systemDate);
    }

	/**
	 * Configure calendar values to enable filtering using the <code>FunctionsUtil.hourOfDay()</code> and
	 * <code>FunctionsUtil.minuteOfHour()</code> temporal control methods.
	 * 
	 * @param className
	 * @param methodName
	 * @param systemDate
	 */
	private static int configureValuesBasedOnDate(final String className, final String methodName, final Calendar systemDate) {
		
		// This literal repeats FUNCTIONS_UTIL_QUALIFIED_NAME, and both must change together.
		if ((className.equals("com.sap.brms.pubutils.FunctionsUtil") && 
			(methodName.equals("hourOfDay") || methodName.equals("minuteOfHour"))) ||
			((className.equals("java.util.GregorianCalendar") || className.equals("java.util.Calendar")) && 
			(methodName.equals("MINUTE") || methodName.equals("HOUR") || methodName.equals("HOUR_OF_DAY"))))
		{

			return returnRequiredValue(methodName, systemDate);
		}

		return -1;
	}



	/**
	 * Method used to return a particular value of date/time based on the key specified.
	 * 
	 * @param methodName - key 
	 * @param systemDate - Calendar object used to extract values from
	 */
	private static int returnRequiredValue(final String methodName, final Calendar systemDate) {
		int value = -1;
		// HOUR_OF_DAY yields 0 to 23, while HOUR yields the 12-hour value 0 to 11. At 15:20 they
		// give 15 and 3.
		if (methodName.equals("HOUR_OF_DAY") || methodName.equals("hourOfDay")) {
			
			value = systemDate.get(Calendar.HOUR_OF_DAY);
			
		}else if(methodName.equals("minuteOfHour") || methodName.equals("MINUTE")) {
			
			value = systemDate.get(Calendar.MINUTE);
			
		}else if(methodName.equals("HOUR")){
			
			value = systemDate.get(Calendar.HOUR);
			
		}
		return value;
	}
}
