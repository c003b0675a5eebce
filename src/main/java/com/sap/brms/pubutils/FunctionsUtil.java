/*
 * Static helpers for rule expressions: date arithmetic, date parsing and formatting, string,
 * number and duration conversions. Date work goes through a GregorianCalendar in the default time
 * zone and locale. The public add and subtract methods for dates share two private workers that
 * differ only in a subtract flag. Date formatting and parsing share a per-thread cache of
 * SimpleDateFormat objects kept in dateFormatterMap. Most string helpers treat a null argument as
 * empty, or return false or -1, instead of throwing.
 */
package com.sap.brms.pubutils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

public class FunctionsUtil implements Serializable {

	/**
	 * Holds one map per thread from pattern string to SimpleDateFormat, because SimpleDateFormat
	 * keeps mutable state and can't be shared across threads; the map grows by one entry for each
	 * new pattern a thread uses.
	 */
	private static ThreadLocal dateFormatterMap = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new HashMap(17);
		}
	};

	private static final String EMPTY_STRING = "";

	public static Date addDurationUnitToDatetime(int offset, TimeUnit unit,
			Date date) {
		return addSubtractDurationUnitToDatetime(date, offset, unit, false);
	}

	public static Date addDurationToDatetime(Date dateTime, Duration duration) {
		Date dateResult = addSubtractDurationToDatetime(dateTime, duration,
				false);
		return dateResult;
	}

	public static Date addMillisecondsToDatetime(Date date, int milliseconds) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.MILLISECOND, milliseconds);
		return calendar.getTime();
	}

	private static Date addSubtractDurationToDatetime(Date dateTime,
			Duration duration, boolean subtract) {
		// Duration getters return field magnitudes and keep the sign separately, so a negative
		// duration flips the direction: subtracting "-P1D" adds one day.
		if (duration.getSign() < 0) {
			subtract = !subtract;
		}
		int nYears = duration.getYears();
		int nMonths = duration.getMonths();
		int nDays = duration.getDays();
		int nHours = duration.getHours();
		int nMinutes = duration.getMinutes();
		// getSeconds returns only the whole seconds, so a fractional part such as the .5 in PT1.5S
		// is dropped.
		int nSeconds = duration.getSeconds();
		Calendar calendarDateTime = new GregorianCalendar();
		calendarDateTime.setTime(dateTime);
		// Fields are added largest first and each add clamps to the month's length, so adding P1M
		// to the 31st of a month that is followed by a 30-day month gives the 30th.
		calendarDateTime.add(Calendar.YEAR, subtract ? -nYears : nYears);
		calendarDateTime.add(Calendar.MONTH, subtract ? -nMonths : nMonths);
		calendarDateTime
				.add(Calendar.DAY_OF_MONTH, subtract ? -nDays : nDays);
		calendarDateTime
				.add(Calendar.HOUR_OF_DAY, subtract ? -nHours : nHours);
		calendarDateTime.add(Calendar.MINUTE, subtract ? -nMinutes : nMinutes);
		calendarDateTime.add(Calendar.SECOND, subtract ? -nSeconds : nSeconds);
		Date dateResult = calendarDateTime.getTime();
		return dateResult;
	}

	private static Date addSubtractDurationUnitToDatetime(Date date,
			int offset, TimeUnit type, boolean subtract) {
		// A null unit returns the same Date instance unchanged, with no copy made.
		if (type == null) {
			return date;
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		if (subtract) {
			offset = -offset;
		}
		if (type == TimeUnit.YEARS) {
			cal.add(Calendar.YEAR, offset);

		} else if (type == TimeUnit.MONTHS) {
			cal.add(Calendar.MONTH, offset);

		} else if (type == TimeUnit.DAYS) {
			// Day and larger units keep the wall-clock time, so across a daylight-saving change
			// one day may be 23 or 25 elapsed hours.
			cal.add(Calendar.DAY_OF_MONTH, offset);

		} else if (type == TimeUnit.HOURS) {
			cal.add(Calendar.HOUR_OF_DAY, offset);

		} else if (type == TimeUnit.MINUTES) {
			cal.add(Calendar.MINUTE, offset);

		} else if (type == TimeUnit.SECONDS) {
			cal.add(Calendar.SECOND, offset);

		}

		return cal.getTime();
	}

	public static Double averageOf(Double numOne, Double numTwo) {

		return ((numOne + numTwo) / 2);
	}

	public static String concat(String str, Number num) {
		if (str == null)
			return "" + num;

		else
			return str + num.toString();
	}

	public static String concat(String mainString, String addToMainString) {
		if (mainString == null)
			mainString = EMPTY_STRING;
		if (addToMainString == null)
			addToMainString = EMPTY_STRING;
		return mainString + addToMainString;
	}

	public static String convertDateToString(Date date, String formatString) {
		if (date == null) {
			return null;
		}
		// A null date returns null before any formatter is looked up.
		DateFormat dateFormatter = getDateFormatter(formatString);
		String dateString = dateFormatter.format(date);
		return dateString;
	}

	public static Date convertStringToDate(String dateString, String formatString) {
		if (dateString == null || formatString == null) {
			// Null input and text that doesn't parse both give null, so callers can't tell them
			// apart.
			return null;
		}
		try {
			DateFormat dateFormatter = getDateFormatter(formatString);
			Date dateObject = dateFormatter.parse(dateString);
			// Format and parse again so the result only carries the fields of the pattern
			String s = dateFormatter.format(dateObject);
			dateObject = dateFormatter.parse(s);
			return dateObject;

		} catch (ParseException pe) {
			return null;
		}
	}

	public static Integer dayNumberOfMonth(Date date) {
		if (date == null) {
			return -1;
		}
		Calendar cal = getCalendarObject(date);
		// DAY_OF_MONTH starts at 1; a null date gives -1, which no real day can equal.
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static Integer dayNumberOfYear(Date date) {
		if (date == null) {
			return -1;
		}
		Calendar cal = getCalendarObject(date);
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	public static Integer dayOfWeek(Date date) {
		if (date == null) {
			return -1;
		}
		Calendar cal = getCalendarObject(date);
		// Calendar numbers the week from Sunday as 1 to Saturday as 7.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static boolean endsWith(String mainString, String suffix) {
		if (mainString == null || suffix == null)
			return false;
		else
			return mainString.endsWith(suffix);
	}

	public static boolean equalsIgnoreCase(String isItEqual, String original) {
		if (isItEqual == null || original == null)
			return false;
		else
			return isItEqual.equalsIgnoreCase(original);
	}

	private static Calendar getCalendarObject(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	// Private API
	private static DateFormat getDateFormatter(String formatString) {
		// The map belongs to the calling thread, so the get and put below need no locking.
		HashMap threadSafeFormatMap = (HashMap) dateFormatterMap.get();
		DateFormat dateFormatter = (DateFormat) threadSafeFormatMap
				.get(formatString);
		if (dateFormatter != null) {
			return dateFormatter;
		}
		dateFormatter = new SimpleDateFormat(formatString);
		threadSafeFormatMap.put(formatString, (SimpleDateFormat) dateFormatter);
		return dateFormatter;
	}

	public static Integer getDayFromDuration(Duration duration) {

		return duration.getDays();
	}

	public static Integer getHourFromDuration(Duration duration) {

		return duration.getHours();
	}



	public static Integer getMinuteFromDuration(Duration duration) {

		return duration.getMinutes();
	}



	public static Integer getMonthFromDuration(Duration duration) {

		return duration.getMonths();
	}



	public static Integer getSecondFromDuration(Duration duration) {

		return duration.getSeconds();
	}



	public static Integer getYearFromDuration(Duration duration) {

		return duration.getYears();
	}

	public static Integer hourOfDay() {
		// Reads the current time in the default time zone on every call.
		Calendar cal = getCalendarObject(today());
		return cal.get(Calendar.HOUR_OF_DAY);
	}



	public static int indexOfSubstring(String mainString, String subString) {
		if (mainString == null || subString == null)
			return -1;
		else
			return mainString.indexOf(subString);
	}



	public static boolean isDurationEqual(Duration dateLeft, Duration dateRight) {
		return (dateLeft.equals(dateRight));
	}



	/**
	 * Both sides go through monthOfYear and dayNumberOfMonth, so two null dates give -1 on each
	 * side and compare as equal.
	 */
	public static boolean isMonthDayEqual(Date dateLeft, Date dateRight) {
		return monthOfYear(dateLeft) == monthOfYear(dateRight)
				&& dayNumberOfMonth(dateLeft) == dayNumberOfMonth(dateRight);
	}



	public static boolean isMonthEqual(Date dateLeft, Date dateRight) {
		return monthOfYear(dateLeft) == monthOfYear(dateRight);
	}



	public static boolean isYearEqual(Date dateLeft, Date dateRight) {
		// Two null dates both map to -1 and so count as the same year.
		return year(dateLeft).equals(year(dateRight));
	}



	public static String joinText(List listText) {

		try {
			StringBuffer buf = new StringBuffer();
			// A null list makes iterator() throw, which surfaces as IllegalArgumentException; null
			// elements are appended as "null", so [a, null, 1] joins to "anull1".
			Iterator itr = listText.iterator();
			while (itr.hasNext()) {
				Object text = itr.next();
				buf.append(String.valueOf(text));
			}
			return buf.toString();
		} catch (NullPointerException ne) {
			throw new IllegalArgumentException(ne);
		}
	}

	public static int lengthOf(String str) {
		// -1 lets a caller tell a null string from an empty one, whose length is 0.
		if (str == null)
			return -1;
		else
			return str.length();
	}



	public static Boolean matches(String stringMatcher, String stringPattern) {
		if (stringMatcher == null)
			stringMatcher = EMPTY_STRING;
		if (stringPattern == null)
			stringPattern = EMPTY_STRING;
		// String.matches tests the whole string against the regex, not a substring: "abc" against
		// "b" is false.
		return stringMatcher.matches(stringPattern);
	}



	public static Integer minuteOfHour() {
		Calendar cal = getCalendarObject(today());
		return cal.get(Calendar.MINUTE);
	}



	public static Integer monthOfYear(Date date) {
		if (date == null) {
			return -1;
		}
		Calendar cal = getCalendarObject(date);
		// Calendar.MONTH counts from 0, so January gives 0 and December 11; a null date gives -1.
		return cal.get(Calendar.MONTH);
	}



	public static Double parseDouble(String number) {
		if (number == null)
			return null;
		try {
			return new Double(number);
		} catch (NumberFormatException e) {
			return null;
		}
	}



	public static Float parseFloat(String number) {
		if (number == null)
			return null;
		try {
			// Float and Double parsing ignore leading and trailing whitespace, but Integer and
			// Long parsing do not: parseDouble(" 7") is 7.0 while parseInt(" 7") is null.
			return new Float(number);
		} catch (NumberFormatException e) {
			return null;
		}
	}



	public static Integer parseInt(String number) {
		if (number == null)
			return null;
		try {
			// Text that doesn't fit the type, such as "12.5" or a number beyond the int range,
			// gives null.
			return new Integer(number);
		} catch (NumberFormatException e) {
			return null;
		}
	}



	public static Long parseLong(String number) {
		if (number == null)
			return null;
		try {
			return new Long(number);
		} catch (NumberFormatException e) {
			return null;
		}
	}



	/**
	 * Parses a String value into a Duration object.
	 * 
	 * @param lexicalRepresentation
	 *            String containing a lexical representation of a xsd:duration
	 *            value.
	 * 
	 * @return A Duration object.
	 * @throws IllegalArgumentException
	 *             if no DatatypeFactory is available.
	 */
	public static Duration parseXsdDuration(String lexicalRepresentation) {
		try {
			// A factory is looked up on each call; text that isn't a valid xsd:duration makes
			// newDuration throw IllegalArgumentException, which is not caught here.
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			Duration duration = datatypeFactory.newDuration(lexicalRepresentation);
			return duration;
		}

		catch (DatatypeConfigurationException de) {
			throw new IllegalArgumentException(de);
		}
	}



	public static void printObject(Object obj) {
		System.out.println(obj);
	}



	public static String replaceAll(String stringMatcher, String stringPattern,
			String stringReplacement) {
		if (stringMatcher == null)
			stringMatcher = EMPTY_STRING;
		if (stringPattern == null)
			stringPattern = EMPTY_STRING;
		if (stringReplacement == null)
			stringReplacement = EMPTY_STRING;
		// The pattern is a regex and the replacement treats $ and backslash as special, so a
		// literal dollar sign must be escaped.
		return stringMatcher.replaceAll(stringPattern, stringReplacement);
	}



	public static boolean startsWith(String mainString, String prefix) {
		if (mainString == null || prefix == null)
			return false;
		else
			return mainString.startsWith(prefix);
	}



	public static String stringFromBoolean(Boolean booleanValue) {
		return String.valueOf(booleanValue.booleanValue());

	}



	public static String stringFromDouble(Double number) {
		return String.valueOf(number.doubleValue());
	}



	public static String stringFromFloat(Float number) {
		return String.valueOf(number.floatValue());
	}



	public static String stringFromInteger(Integer number) {
		return String.valueOf(number);
	}



	public static String stringFromLong(Long number) {
		return String.valueOf(number);
	}



	public static String stringFromObject(Object obj) {

		return String.valueOf(obj);
	}



	public static String substring(String value, int startLocation,
			int endLocation) {
		if (value == null)
			value = EMPTY_STRING;

		try {
			// With value null, only substring(0, 0) succeeds; any other index fails with
			// IllegalArgumentException wrapping the bounds error.
			String result = value.substring(startLocation, endLocation);
			return result;
		} catch (StringIndexOutOfBoundsException se) {
			throw new IllegalArgumentException(se);
		}

	}

	public static String substringFromLeft(String str, int number) {
		if (str != null)
			return str.substring(0, number);
		else
			return EMPTY_STRING;
	}

	public static String substringFromRight(String str, int number) {
		if (str != null)
			return str.substring(str.length() - number, str.length());
		else
			return EMPTY_STRING;
	}

	public static Date subtractDurationUnitFromDatetime(int offset,
			TimeUnit type, Date date) {
		// Shares the worker with addDurationUnitToDatetime; the true flag negates offset before it
		// is applied.
		return addSubtractDurationUnitToDatetime(date, offset, type, true);
	}

	public static Date subtractDurationFromDatetime(Date dateTime,
			Duration duration) {
		Date dateResult = addSubtractDurationToDatetime(dateTime, duration,
				true);
		return dateResult;
	}

	public static Date today() {
		return new Date();
	}

	public static String toLowerCase(String str) {
		if (str == null)
			return EMPTY_STRING;
		else
			return str.toLowerCase(Locale.ENGLISH);
	}

	public static String toUpperCase(String str) {
		if (str == null)
			return EMPTY_STRING;
		else
			return str.toUpperCase(Locale.ENGLISH);
	}

	public static String trim(String str) {
		if (str != null)
			return str.trim();
		else
			return EMPTY_STRING;
	}

	public static Integer year(Date date) {
		if (date == null) {
			return -1;
		}
		Calendar cal = getCalendarObject(date);
		return cal.get(Calendar.YEAR);
	}

}
