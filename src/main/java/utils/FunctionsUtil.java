package utils;

import com.sap.brms.commons.logging.InternalLogger;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Level;

/**
 * FunctionsUtil is a common utility class
 * which includes methods which can be used for calculations, 
 * manipulation, translation, conversion or transformation of some data source
 * into another format and other commonly used utility functions.
 */
public class FunctionsUtil implements Serializable {

	
	private static DateFormat dateFormatter;

	/**
	 * SimpleDateFormat is not safe to share between threads, so each thread gets its own map of
	 * formatters keyed by pattern string. The get and put calls in getDateFormatter therefore need
	 * no locking.
	 */
	private static ThreadLocal dateFormatterMap = new ThreadLocal()
	{
		protected synchronized Object initialValue()
		{
			return new HashMap(17);
		}
	};
	

	/**
	 * These fields are public, static and not final. Assigning one changes what dayOfWeekAsString,
	 * monthOfYearAsString or outcomeOfAToss return for every caller.
	 */
	public static String April = "April";
	public static String August = "August";
	public static String December = "December";
	public static String February = "February";
	public static String Friday = "Friday";
	public static String Heads = "Heads";
	public static String January = "January";
	public static String July = "July";
	public static String June = "June";
	public static String March = "March";
	public static String May = "May";
	public static String Monday = "Monday";
	public static String November = "November";
	public static String October = "October";
	/**
	 * This single Random is shared by all callers. java.util.Random is safe to use from several
	 * threads.
	 */
	static Random random = new Random();
	public static String Saturday = "Saturday";
	public static String September = "September";
	public static String Sunday = "Sunday";
	public static String Tails = "Tails";
	public static String Thursday = "Thursday";
	public static String Tuesday = "Tuesday";
	public static String Wednesday = "Wednesday";
	
	/**
	 * addDaysToDate adds <code>numberOfDays</code> to 
	 * the <code>refDate</code> and returns a new Date.
	 * 
	 * The <code>refDate</code> will not be changed.
	 * 
	 * @param refDate
	 * @param numberOfDays
	 * @return
	 */
	 public static Date addDaysToDate(Date refDate, int numberOfDays){

		if (refDate == null){
			return null;
		}

		// A new calendar is built per call, so refDate itself is never modified.
		Calendar cal = new GregorianCalendar();
		cal.setTime(refDate);	
		// Adding by calendar field rolls across month and year ends and keeps the wall-clock time.
		// For example, 30 December plus 3 gives 2 January of the next year. A negative count
		// subtracts days.
		cal.add(Calendar.DAY_OF_YEAR, numberOfDays);		
		return cal.getTime();			
	}

	/**
	 * addDaysToDate adds <code>numberOfDays</code> to 
	 * the <code>refDate</code> and returns a new Date.
	 * 
	 * The <code>refDate</code> will not be changed.
	 * 
	 * In case the <code>refDate</code> provided is null, 
	 * then the default date will be returned.
	 * 
	 * 
	 * @param refDate
	 * @param numberOfDays
	 * @return
	 */
	 public static Date addDaysToDate(Date refDate, int numberOfDays, Date defaultDate){

			if (refDate == null){
				// defaultDate is returned unchanged and may be null.
				return defaultDate;
			}
			
			return addDaysToDate(refDate, numberOfDays) ;			
	}

	 /**
	  * averageOf returns average of two numbers.
	  * 
	  * @param numOne
	  * @param numTwo
	  * @return
	  */
    public static double averageOf(double numOne, double numTwo) {
    	return (numOne + numTwo)/2d;
    }
	
    /**
     * Concatenates the given String and number.
     * 
     * If the String provided is null, 
     * then the number is returned as a String.
     * 
     * @param str
     * @param num
     * @return
     */
    public static String concat(String str, int num) {

        if (str == null) {
            // Without this check, string concatenation would produce "null" followed by the
            // number.
            return new Integer(num).toString();
        }

        return str + new Integer(num).toString();

    }

	
	/**
	 * concat concatenates given Strings.
	 *  
	 * Returns empty string ("") if both strings are null.
	 * 
     * If the first String provided is null, 
     * then the second String is returned as it is. 
     * 
	 * @param mainString
	 * @param addToMainString
	 * @return
	 */
	public static String concat(String mainString, String addToMainString){

			// Each null is replaced by "" so that concatenation never inserts the text "null".
			if (mainString == null){
				mainString = "";
			}
			
			if (addToMainString == null){
				addToMainString = "";
			}
			
			return mainString + addToMainString;
	}

	
	/**
	 * Converts a Date Object to format specified.
	 * 
	 * 
	 * @param date
	 * @return
	 */
	 public static String convertDateToString(Date date, String formatString){
		 
		 // A null date gives null, not an empty string.
		 if (date == null){
			 return null;
		 }
		 
		 DateFormat dateFormatter = getDateFormatter( formatString );
		 String dateString = dateFormatter.format(date);
		 
		 return dateString;
	 }
	
	
	 /**
	  * Converts a String which is given in the format specified to a Date Object.
	  * 
	  * If the String can't be parsed successfully, null is returned.
	  * 
	  * @param dateString
	  * @param formatString
	  * @return
	  */
	 public static Date convertStringToDate(String dateString, String formatString){

		 // A null pattern is rejected here because the SimpleDateFormat constructor would throw on
		 // it.
		 if ((dateString == null) || (formatString == null) ){
			 return null;
		 }		 
		 
		 DateFormat dateFormatter;
		 
		 try {
			 dateFormatter = getDateFormatter( formatString );
			 // The formatter is lenient by default, so out-of-range fields roll over instead of
			 // failing. For example, "2021-02-30" with "yyyy-MM-dd" gives 2 March 2021. Text after
			 // the matched pattern is ignored, so "2021-03-02xyz" parses too.
			 Date dateObject = dateFormatter.parse(dateString);

			 // This formats the parsed date with the same pattern and parses the result again, so
			 // the returned Date is exactly what the pattern renders.
			 String s = dateFormatter.format(dateObject);
			 dateObject = dateFormatter.parse(s);

			 return dateObject;		
		 }catch(ParseException pe){		 
			 return null;
		 }		 
		 
	 }	

	 /**
	  * Converts a String which is given in the format specified to a Date Object.
	  * 
	  * If the String can't be parsed successfully, default Date is returned.
	  * 
	  * @param dateString
	  * @param formatString
	  * @param defaultDate
	  * @return
	  */
	 public static Date convertStringToDate(String dateString, String formatString, Date defaultDate ){

		 Date dateObject = convertStringToDate(dateString, formatString);
		 
		 if (dateObject == null){
			 // The default is also returned for a null string or pattern. It may itself be null.
			 return defaultDate;
		 }	 
		 
		 return dateObject;			 
	 }	

	
	 /**
	  * cubeOf returns cube of the number provided.
	  * 
	  * @param num
	  * @return
	  */
	public static double cubeOf(double num) {
		return num*num*num;
	}
	
	
	/**
	 * cubeOf returns cube of the number provided.
	 * 
	 * @param num
	 * @return
	 */
	public static int cubeOf(int num) {
		// The int product wraps silently. It is exact only while |num| is 1290 or less; 1291 cubed
		// exceeds Integer.MAX_VALUE.
		return num*num*num;
	}


	public static int dayNumberOfMonth(Date date) {

		if(date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		return cal.get(Calendar.DAY_OF_MONTH);

	}

	public static int dayNumberOfYear(Date date) {

		if(date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		return cal.get(Calendar.DAY_OF_YEAR);

	}

	/**
	 * dayOfWeek will return the day of the week in the form of a number.
	 * 1 = Sunday and 7 = Saturday.
	 * @param date
	 * @return
	 */
	public static int dayOfWeek(Date date){

		if( date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		// Calendar numbers Sunday as 1 and Saturday as 7, and the switch in dayOfWeekAsString
		// depends on that order.
		return cal.get( Calendar.DAY_OF_WEEK);

	}

	/**
	 * dayOfWeekAsString will return the day of the week in the form of a String. 
	 * 
	 * 
	 * @param date
	 * @return
	 */
	public static String dayOfWeekAsString(Date date){

		if( date == null){
			return "";
		} 

		Calendar cal = getCalendarObject(date);

		switch( cal.get( Calendar.DAY_OF_WEEK) ){

		case 1:	return Sunday;

		case 2: return Monday;

		case 3: return Tuesday;

		case 4: return Wednesday;

		case 5: return Thursday;

		case 6: return Friday;

		case 7: return Saturday;

		}

		return null;

	}

	/**
	 * Returns true if <code>mainString</code> ends with <code>suffix</code>.
	 * 
	 * Returns false if either of the Strings provided is null.
	 * 
	 * @param mainString
	 * @param suffix
	 * @return
	 */
    public static boolean endsWith(String mainString, String suffix) {

        // An empty suffix matches any non-null mainString.
        if (mainString != null && suffix != null) {
            return mainString.endsWith(suffix);
        }

        return false;

    }

	/**
	 * Method equalsIgnoreCase
	 * 
	 * Returns true if <code>isItEqual</code> equals <code>original</code>. 
	 * Ignores case.
	 * 
	 * Returns false if either of the Strings are null.
	 * 
	 * @param isItEqual
	 * @param original
	 * @return
	 */
    public static boolean equalsIgnoreCase(String isItEqual, String original) {

        if (isItEqual != null && original != null) {
            return isItEqual.equalsIgnoreCase(original);
        }

        return false;

    }

    public static int hourOfDay() {

    	Calendar cal = getCalendarObject(today());
    	int hour = cal.get(Calendar.HOUR_OF_DAY);

    	return hour;
    }

    /**
     * Returns the first index where a subString starts.
     * 
     * Returns -1 if either of the Strings provided is null.
     * 
     * @param mainString
     * @param subString
     * @return
     */
    public static int indexOfSubstring(String mainString, String subString) {

        if (mainString != null && subString != null) {
            // An empty subString is found at index 0.
            return mainString.indexOf(subString);
        }

        return -1;
    }

	public static boolean isLeapYear(Date date) {


		Calendar cal = getCalendarObject(date);

		int year = year( date );

		/*
		 *A leap year is every 4th year.
		 *A leap year is not on a century date unless it is divisible by 400.
		 *e.g. Centuries 1700, 1800, 1900...not leap years
		 *Except 2000 as it is divisible by 400
		 */

		if ( year% 400 == 0 ){			
			// The divisible-by-400 test comes first so that the century test below cannot reject
			// years like 2000. So 2000 and 2024 are leap years, and 1900 and 2023 are not.
			return true;			
		}	

		if ( year % 4 == 0 ){

			if( year % 100 == 0 ){				
				return false;				
			}
			else return true;
		}	

		return false;

	}
	/**
	 * Returns length of the String provided.
	 * 
	 * Returns -1 if the <code>String</code> provided is null.
	 * 
	 * @param str
	 * @return
	 */
    public static int lengthOf(String str) {
        // Returning -1 keeps null distinguishable from the empty string, which gives 0.
        if (str == null) {
            return -1;
        }

        return str.length();
    }
	
	public static double maxOf(double numOne, double numTwo) {
		return Math.max(numOne , numTwo);
		
	}
	
	public static int maxOf(int numOne, int numTwo) {
		return Math.max(numOne , numTwo);
		
	}
	
    public static double minOf(double numOne, double numTwo) {
    	return Math.min(numOne, numTwo);
    }
	
    public static int minOf(int numOne, int numTwo) {
    	return Math.min(numOne, numTwo);
    }
	
    public static int minuteOfHour() {

    	Calendar cal = getCalendarObject(today());

    	int minute = cal.get(Calendar.MINUTE);

    	return minute;
    }

	public static int monthOfYear(Date date){

		if(date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		// Calendar.MONTH is zero-based: January is 0 and December is 11. monthOfYearAsString and
		// numberOfDaysInMonth switch on the same numbering.
		return cal.get( Calendar.MONTH );

	}

	/**
	 * This function will return the month of year as String.
	 * 
	 * @param date
	 * @return
	 */
	public static String monthOfYearAsString(Date date){

		if( date == null){
			return "";
		}

		Calendar cal = getCalendarObject(date);

		switch( cal.get( Calendar.MONTH) ){

		case 0: return January;

		case 1: return February;

		case 2: return March;

		case 3: return April;

		case 4: return May;

		case 5: return June;

		case 6: return July;

		case 7: return August;

		case 8: return September;

		case 9: return October;

		case 10: return November;

		case 11: return December;

		}

		return "";

	}

	public static int numberOfDaysInMonth(Date date) {

		if(date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		switch( cal.get( Calendar.MONTH) ){

		case 0: return 31;	//January

		case 1:	//February

			if(isLeapYear(date)){
				return 29;
			}

			return 28;

		case 2: return 31;	//March

		case 3: return 30;	//April

		case 4: return 31;	//May

		case 5: return 30;	//June

		case 6: return 31;	//July

		case 7: return 31;	//August

		case 8: return 30;	//September

		case 9: return 31;	//October

		case 10: return 30; //November

		case 11: return 31; //December

		}

		return -1;

	}

	public static int numberOfDaysInYear(Date date) {

		if(date == null){
			return -1;
		}

		Calendar cal = getCalendarObject(date);

		if(isLeapYear(date)){
			return 366;
		}

		return 365;

	}

	public static int numberOfDaysRemainingInMonth(Date date) {

		if(date == null){
			return -1;
		}

		int numberOfDaysInMonth = numberOfDaysInMonth( date );
		int dayNumberInMonth = dayNumberOfMonth( date );

		// Days of the month start at 1. For example, 10 January gives 31 - 10 = 21, and the last
		// day of any month gives 0.
		return (numberOfDaysInMonth - dayNumberInMonth);

	}

	public static int numberOfDaysRemainingInYear(Date date) {

		if(date == null){
			return -1;
		}

		int numberOfDaysInYear = numberOfDaysInYear( date );
		int dayNumberInYear = dayNumberOfYear( date );

		// Days of the year start at 1. For example, 31 December of a non-leap year gives 365 - 365
		// = 0.
		return (numberOfDaysInYear - dayNumberInYear);

	}


	public static String outcomeOfAToss() {

		boolean b = random.nextBoolean();

		if(b){
			return Heads;
		}

		return Tails;
	}
	
    /**
     * Returns Double representation of <code>number</code>.
     * 
     * @param number
     * @return
     */
    public static Double parseDouble(String number) {
		if(number == null){
			return null;
		}
        
        try{
        	// Unlike the Integer and Long parsers, this accepts leading and trailing whitespace,
        	// as well as "NaN" and "Infinity". So " 5" gives 5.0 here, while parseInt returns null
        	// for it.
        	return new Double(number);
        }
        catch(NumberFormatException e){
        	return null;
        }
    }

    /**
     * Returns Float representation of <code>number</code>.
     * 
     * Returns null if invalid number provided.
     * 
     * @param number
     * @return
     */
    public static Float parseFloat(String number) {
        if (number == null) {
            return null;
        }

        try {
            return new Float(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }
	
    /**
     * Returns Integer representation of <code>number</code>.
     * 
     * Returns null if invalid number provided.
     * 
     * @param number
     * @return
     */
    public static Integer parseInt(String number) {
        if (number == null) {
            return null;
        }

        try {
            // Values outside the int range, such as "2147483648", throw NumberFormatException and
            // so return null.
            return new Integer(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    /**
     * Returns Long representation of <code>number</code>.
     * 
     * Returns null if invalid number provided.
     * 
     * @param number
     * @return
     */
    public static Long parseLong(String number) {
        if (number == null) {
            return null;
        }

        try{
        	return new Long(number);
        }
        catch(NumberFormatException e){
        	return null;
        }
    }	
	
    /**
     * Calculates percentage change between <code>originalValue</code> and <code>newValue</code> 
     * and returns the result.
     * 
     * @param originalValue
     * @param newValue
     * @return
     */
	public static double percentageChange(double originalValue, double newValue ){

		if (newValue >= originalValue){
			// When originalValue is positive, both branches return the size of the change without
			// a sign. For example, 200 to 150 and 200 to 250 both give 25. An originalValue of 0
			// yields Infinity, or NaN when newValue is also 0.
			return (((newValue - originalValue)*100)/originalValue);
		}
		else{
			return (((originalValue - newValue)*100)/originalValue);
		}

	}

	public static double percentageOfDouble(double value, double base) {
		// A base of 0 gives Infinity or NaN. No exception is thrown.
		return (value*100)/base;
	}
	
	public static double percentageOfInteger(int value, int base) {
		
		// The values are widened to double so the division keeps its fraction. For example, 1 of 3
		// gives 33.33... rather than 33. A base of 0 gives Infinity or NaN instead of an
		// ArithmeticException.
		double based = new Integer(base).intValue();
		double valued = new Integer(value).intValue();
		
		return (valued*100)/based;
	}
	
	private static boolean canParseSuccessfully (String dateString, String formatString){

		Date dateObject = convertStringToDate(dateString, formatString);

		if ( dateObject != null ){
			return true;
		}		 

		return false;

	}

	private static Calendar getCalendarObject(Date date) {

		// All day, month and year values below come from this calendar, so they follow the JVM
		// default time zone and locale.
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		return cal;
	}
	
	private static DateFormat getDateFormatter (String formatString){
		
		// This map belongs to the calling thread only. A formatter cached here is reused by every
		// later call on this thread that passes the same pattern.
		HashMap threadSafeFormatMap = (HashMap)dateFormatterMap.get();
		
		DateFormat dateFormatter = (DateFormat) threadSafeFormatMap.get(formatString);
		
		if (dateFormatter != null){
			return dateFormatter;
		}
		
		// The formatter uses the JVM default locale and time zone. A malformed pattern makes this
		// constructor throw IllegalArgumentException, which is not a ParseException and reaches
		// the caller.
		dateFormatter = new SimpleDateFormat (formatString);
		
		threadSafeFormatMap.put(formatString, (SimpleDateFormat)dateFormatter);
		
		return dateFormatter;
	}

	/**
	 * Simply prints the message.
	 * 
	 * @param message
	 */
	public static void printMessage(String message){

		System.out.println(message);

	}
	
	/**
	 * Prints the <code>message</code> followed by the <code>date</code>.
	 * 
	 * @param message
	 * @param date
	 */
	public static void printMessage(String message, Date date){

		// A null date prints as "null".
		System.out.println(message +" "+ date);

	}
	
	/**
	 * Prints the <code>message</code> followed by the <code>doubleValue</code>.
	 * 
	 * @param message
	 * @param doubleValue
	 */
	public static void printMessage(String message, double doubleValue){

		System.out.println(message +" "+ doubleValue);

	}
	
	/**
	 * Prints the <code>message</code> followed by the <code>intValue</code>.
	 * 
	 * @param message
	 * @param intValue
	 */
	public static void printMessage(String message, int intValue){

		System.out.println(message +" "+ intValue);

	}
	
	/**
	 * Prints the <code>message</code> followed by the <code>longValue</code>.
	 * 
	 * @param message
	 * @param longValue
	 */
	public static void printMessage(String message, long longValue){

		System.out.println(message +" "+ longValue);

	}
	
	/**
	 * Prints the <code>message</code> followed by <code>object</code>.
	 * 
	 * @param message
	 * @param object
	 */
	public static void printMessage(String message, Object object){

		System.out.println(message +" "+ object);

	}
	
	/**
	 * Prints the <code>message</code> followed by the <code>str</code>. 
	 * 
	 */
	public static void printMessage(String message, String str){

		System.out.println(message +" "+ str);

	}
	
	/**
	 * Prints <code>obj</code>.
	 * 
	 * @param obj
	 */
	public static void printObject(Object obj){

		System.out.println( obj );

	}

	public static double randomDouble() {
		// The result is at least 0.0 and less than 1.0.
		return random.nextDouble();
	}

	public static int randomIntegerInHundred(){
		// The result is between 0 and 99 inclusive.
		return random.nextInt(100);
	}

	/**
	 * Returns the rounded value of <code>number</code> to its nearest integer value.
	 * 
	 * @param number
	 * @return
	 */
    public static int round(double number) {
        // Math.floor rounds toward negative infinity and intValue clamps values beyond the int
        // range. The test below rounds halves up: 2.5 gives 3, 2.49 gives 2 and -2.7 gives -3.
        int i = new Double(Math.floor(number)).intValue();

        double newNum = new Integer(i).doubleValue();

        if ((number - newNum) < 0.5d) {
            return i;
        } else {
            return i + 1;
        }
    }

    public static long roundDoubleToNearestLong(double number) {
    	return Math.round(number);    	
    }

    public static int roundDown(double number) {
    	// This truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
    	return new Double(number).intValue() ;    	
    }

    public static int roundFloatToNearestInt(float number) {
    	return Math.round(number);    	
    }

    public static int roundUp(double number) {
    	int i = new Double(Math.ceil(number)).intValue();

    	return i;
    }

    public static void setThreadToSleep(int seconds) {
    	// The int product overflows when seconds is above 2147483. A negative result makes
    	// Thread.sleep throw IllegalArgumentException.
    	int sleepInSeconds = (1000*seconds);
    	try {
			Thread.sleep(new Integer(sleepInSeconds).longValue());
		} catch (InterruptedException ex) {
			// An interrupt ends the sleep early. It is logged at INFO and not rethrown.
			InternalLogger.log(FunctionsUtil.class, ex.getLocalizedMessage(), ex, Level.INFO, new String[]{"setThreadToSleep"});
		}
    }

    /**
     * 
     * Returns the size of collection.
     * 
     * @param collection
     * @return
     */
    public static int sizeOf(Collection collection) {
        if (collection == null) {
            // Null counts as empty here, unlike lengthOf, which returns -1 for null.
            return 0;
        }
        return collection.size();
    }
	
    /**
     * Returns square of <code>number</code>.
     * 
     * @param number
     * @return
     */
    public static double squareOf(double number) {
    	return number*number;
    }
	
    /**
     * Returns square of <code>number</code>.
     * 
     * @param number
     * @return
     */
    public static int squareOf(int number) {
    	// The int product wraps silently. It is exact only while |number| is 46340 or less; 46341
    	// squared exceeds Integer.MAX_VALUE.
    	return number*number;
    }

    public static double squareRootOf(double number) {
    	return Math.sqrt(number);
    }
	
    /**
     * Returns square root of <code>number</code>.
     * 
     * @param number
     * @return
     */
    public static int squareRootOf(int number) {
    	// The root is rounded to the nearest int. For example, 10 gives 3 (3.162) and 13 gives 4
    	// (3.606).
    	return round(Math.sqrt(new Integer(number).doubleValue()));
    }
	
	/**
	 * Returns true if <code>mainString</code> starts with <code>prefix</code>.
	 * 
	 * Returns false if either of the Strings are null.
	 * 
	 * @param mainString
	 * @param prefix
	 * @return
	 */
    public static boolean startsWith(String mainString, String prefix) {
        if (mainString != null && prefix != null) {
            return mainString.startsWith(prefix);
        }
 
        return false;
    }
	
    /**
     * Returns string representation of <code>booleanValue</code>.
     * 
     * @param booleanValue
     * @return
     */
    public static String stringFromBoolean(boolean booleanValue) {
    
    	return String.valueOf(booleanValue);
}
	
	/**
	 * stringFromDouble 
	 * 
	 * Returns string representation of <code>number</code>.
	 * 
	 * @param number
	 * @return
	 */
	public static String stringFromDouble(double number) {
		
		// Large or small values switch to exponent form. For example, 10000000.0 becomes "1.0E7".
		return String.valueOf(number);
	}
	
	/**
	 * Returns string representation of <code>number</code>.
	 * 
	 * @param number
	 * @return
	 */
	public static String stringFromFloat(float number) {

		return String.valueOf(number);
	}
	
	/**
	 * stringFromInteger
	 * 
	 * Returns string representation of <code>number</code>.
	 * 
	 * @param number
	 * @return
	 */
	public static String stringFromInteger(int number) {
		
		return String.valueOf(number);
	}
	
	/**
	 * stringFromLong
	 * 
	 * Returns string representation of <code>number</code>.
	 * 
	 * @param number
	 * @return
	 */
	public static String stringFromLong(long number) 
	{
		return String.valueOf(number);
	}

	/**
	 * substring. Returns a substring starting at <code>startIndex</code>
	 * and ending at <code>endIndex</code>.
	 * 
	 * Returns empty String ("") if null String is provided.
	 * 
	 * @param str
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static String substring(String str, int startIndex, int endIndex ) {
		
		if ( str!= null){
			// Only null is handled here. Indices outside the string, or a start after the end,
			// throw StringIndexOutOfBoundsException.
			return str.substring(startIndex, endIndex);
		}
		
		return "";
	}

	/**
	 * Returns substring of a String from left with the <code>number</code> 
	 * of characters provided.
	 * 
	 * 
	 * Returns empty string ("") if null String is provided.
	 * 
	 * @param str
	 * @param number
	 * @return
	 */
	public static String substringFromLeft(String str, int number) {
	
		if ( str!= null){
			// A number greater than the string's length throws StringIndexOutOfBoundsException.
			return str.substring(0, number);
		}

		return "";
	}

	/**
	 * Returns substring of a String from right with the <code>number</code> 
	 * of characters provided.
	 * 
	 * Returns empty string ("") if null String is provided.
	 * 
	 * @param str
	 * @param number
	 * @return
	 */
	public static String substringFromRight(String str, int number){
		
		if ( str!= null){
			// A number greater than the string's length throws StringIndexOutOfBoundsException. A
			// number of 0 gives "".
			return str.substring(str.length() - number);
		}
		
		return "";
		
	}

	public static String timeOfTheDay() {
		
    	String hour = new Integer(hourOfDay()).toString();
    	String minute = new Integer(minuteOfHour()).toString();
    	
    	if(hour.length() < 2){
    		hour = "0" + hour; 
    	}
    	
    	if(minute.length() < 2){
    		minute = "0" + minute; 
    	}

		// The result is a four-digit HHmm string with no separator. For example, 9:05 gives
		// "0905".
		return hour + minute ;
	}

	/**
	 * Returns todays date.
	 * 
	 * @return
	 */
	public static Date today(){
		return new Date();
	}

	/**
	 * Converts a String to lower case.
	 * 
	 * Returns empty String ("") if null is provided.
	 * 
	 * @param str
	 * @return
	 */
    public static String toLowerCase(String str) {
        if (str == null) {
            return "";
        }

        // The result depends on the JVM default locale. Under a Turkish locale, "I" lowers to a
        // dotless i.
        return str.toLowerCase(Locale.getDefault() );
    }
	
    /**
     * Converts a String to upper case.
     *
     * Returns empty String ("") if null is provided.
     * 
     * @param str
     * @return
     */
    public static String toUpperCase(String str) {
        if (str == null) {
            return "";
        }

        return str.toUpperCase(Locale.getDefault());
    }	

	public static String trim(String str) {

    	if ( str!= null){
    		return str.trim();
    	}
    	
    	return "";
	}

    public static int year(Date date) {

		if(date == null){
			return -1;
		}
		
    	Calendar cal = getCalendarObject(date);

    	// year of the given date
    	return cal.get(Calendar.YEAR);
    }


}
