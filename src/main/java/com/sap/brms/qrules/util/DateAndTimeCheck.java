/*
 * Parses effectivity dates and times of day into numbers and checks whether a current moment falls
 * inside a date range and a daily time window. Dates become epoch milliseconds via "MM/dd/yyyy",
 * and times become minutes since midnight. A failed or empty parse returns -1, which equals
 * ALWAYS_TRUE, so an unreadable bound never restricts. The checks read the current moment from the
 * effective calendar if given, else the invocation calendar, else the system clock. All formatters
 * come from one static cache keyed by format string, and a calendar set on a cached formatter
 * stays on it for later calls.
 */
package com.sap.brms.qrules.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateAndTimeCheck {

	private static Logger logger = LogManager.getLogger(DateAndTimeCheck.class);

	/**
	 * Sentinel bound values, tested before any comparison. Both are negative, so they cannot clash
	 * with minutes since midnight, though -1 is also what the converters return on failure.
	 */
	public static final int ALWAYS_TRUE = -1;
	public static final int ALWAYS_FALSE = -2;
	private static DateFormat dateFormatter;
	/**
	 * Caches formatters by pattern. The calendar passed with a lookup is not part of the key, so
	 * it replaces whatever calendar the cached instance held.
	 */
	private static Map<String, DateFormat> dateFormatterMap = new HashMap<String, DateFormat>(0);

	public static final long ONE_DAY_AS_MILLIS = 1000 * 60 * 60 * 24;
	public static final String DATE_FORMAT_STRING = "MM/dd/yyyy";
	public static final String TIME_FORMAT_STRING = "hh:mm a";
	public static final String XSD_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String XSD_DATE_FORMAT = "yyyy-MM-dd";
	public static final String XSD_TIME_FORMAT = "HH:mm:ss";

	public static long convertDateToMillis(String date, Calendar effectiveCalendar) {
		long dateLong = -1;
		// An empty string skips parsing and returns -1, which the checks treat as ALWAYS_TRUE. A
		// parsed value is midnight at the start of that day in the formatter's zone.
		if (!date.equals("")) {
			try {
				dateFormatter = getDateFormatter(DATE_FORMAT_STRING, effectiveCalendar);
				Date dateObj = dateFormatter.parse(date);
				dateLong = dateObj.getTime();
			} catch (Exception e) {
				logger.debugT("Could not parse effectivity String " + date + ". Assuming effectivity is set to always");
			}
		}
		return dateLong;
	}

	public static long convertDateToMillis(String date) {
		return convertDateToMillis(date, DATE_FORMAT_STRING);
	}

	public static long convertDateToMillis(String date, String format) {
		long dateLong = -1;
		if ((date != null) && (!date.equals("")) && (format != null) && !(format.equals(""))) {
			try {
				DateFormat dateFormatter = getDateFormatter(format, null);
				Date dateObj = dateFormatter.parse(date);
				dateLong = dateObj.getTime();
			} catch (Exception e) {
				logger.debugT("Could not parse effectivity String " + date + ". Assuming effectivity is always");
			}
		}
		return dateLong;
	}

	public static long convertTimeToMinutes(String time, Calendar effectiveCalendar) {
		long timeLong = -1;
		// formatTime puts a space before AM or PM, so "09:30AM" parses with "hh:mm a" as 9 * 60 +
		// 30 = 570.
		String newTime = formatTime(time);
		if (!newTime.equals("")) {
			try {
				timeLong = getTimeInMinutesFromStringTime(newTime, effectiveCalendar);
			} catch (Exception e) {
				logger.debugT("Could not parse effectivity String " + newTime + ". Assuming effectivity is always");
			}
		}
		return timeLong;
	}

	public static long convertTimeToMinutes(String time) {
		String timeFormatString = "hh:mm:ss a";
		long timeLong = -1;
		String formattedTime = time;
		// Input like "01:30:45PM" becomes "01:30:45 PM" and yields 13 * 60 + 30 + 45 / 60 = 810,
		// since the seconds divide to 0 in integer arithmetic.
		if (time.endsWith("AM") || time.endsWith("PM")) {
			formattedTime = formatTime(time);
		}
		if (!formattedTime.equals("")) {
			try {
				timeLong = getTimeInMinutesFromStringTime(formattedTime, null, timeFormatString);
			} catch (Exception e) {
				logger.debugT("Could not parse effectivity String " + formattedTime
						+ ". Assuming effectivity is always");
			}
		}
		return timeLong;
	}

	public static Calendar createCalendarFromTimeZoneId(String timeZoneId) {
		Calendar calendar = null;
		// A blank or null id gives null, which the checks read as no calendar;
		// TimeZone.getTimeZone falls back to GMT for an id it does not know.
		if (timeZoneId != null && !(timeZoneId.trim().length() == 0))
			calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		return calendar;
	}

	public static boolean isEffectiveInDate(long effectiveDateLong, long expirationDateLong, boolean active,
			Calendar invocationCalendar, Calendar effectiveCalendar)
	{
		return isCurrentDateAfterEffectiveDate(effectiveDateLong, invocationCalendar, effectiveCalendar)
				&& isCurrentDateBeforeExpirationDate(expirationDateLong, active, invocationCalendar, effectiveCalendar);
	}

	public static boolean isEffectiveInTime(long startTimeLong, long endTimeLong, boolean status,
			Calendar invocationCalendar, Calendar effectiveCalendar) {

		// A start before the end is a same-day window and needs both tests. Otherwise the window
		// wraps past midnight and either test suffices, e.g. start 1200 (20:00) and end 380
		// (06:20) pass at 1380 (23:00) and at 300 (05:00) but fail at 720 (12:00).
		if (startTimeLong < endTimeLong)
		{
			//01.30 am to 01.30 pm
			return isCurrentTimeAfterStartTime(startTimeLong, invocationCalendar, effectiveCalendar)
				&& isCurrentTimeBeforeEndTime(endTimeLong, status, invocationCalendar, effectiveCalendar);
		}
		else
		{
			//08.20 pm to 06.20 am 
			return isCurrentTimeAfterStartTime(startTimeLong, invocationCalendar, effectiveCalendar)
				|| isCurrentTimeBeforeEndTime(endTimeLong, status, invocationCalendar, effectiveCalendar);
		}
	}

	private static String formatTime(String time) {
		StringBuffer sb = new StringBuffer(20);
		// Only the first AM, or failing that PM, is split off; input with neither comes back
		// unchanged.
		int index = time.indexOf("AM");
		if (index == -1) {
			index = time.indexOf("PM");
		}
		if (index != -1) {
			sb.append(time.substring(0, index));
			sb.append(" ");
			sb.append(time.substring(index, time.length()));
			return sb.toString();
		} else {
			return time;
		}
	}

	private static Calendar getCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;

	}

	private static DateFormat getDateFormatter(String formatString, Calendar calendar) {
		// The static field is reassigned and the cached instance is altered in place, so a
		// formatter returned earlier for the same pattern changes its zone and calendar too.
		dateFormatter = dateFormatterMap.get(formatString);
		if (dateFormatter == null) {
			dateFormatter = new SimpleDateFormat(formatString);
		}
		if (calendar != null) {
			dateFormatter.setTimeZone(calendar.getTimeZone());
			// A clone is stored, so the formatter's time stays fixed at the moment the calendar
			// held when it was passed; the date checks read that time back through getCalendar.
			dateFormatter.setCalendar((Calendar) calendar.clone());
		}
		dateFormatterMap.put(formatString, dateFormatter);
		return dateFormatter;
	}

	private static long getTimeInMinutes(Calendar calender) {
		long currHours = calender.get(Calendar.HOUR_OF_DAY);
		long currMinutes = calender.get(Calendar.MINUTE);
		// ignoring seconds as calculation can be done based on hours and minutes only
		long currentTimeInMinutes = currHours * 60 + currMinutes;
		return currentTimeInMinutes;
	}

	private static long getTimeInMinutes(Calendar calender, boolean timeInSecondsIncluded) {
		if (timeInSecondsIncluded) {
			long currHours = calender.get(Calendar.HOUR_OF_DAY);
			long currMinutes = calender.get(Calendar.MINUTE);
			long currSeconds = calender.get(Calendar.SECOND);
			long currentTimeInMinutes = currHours * 60 + currMinutes + (currSeconds / 60);
			return currentTimeInMinutes;
		} else {
			return getTimeInMinutes(calender);
		}
	}

	private static long getTimeInMinutesFromStringTime(String time, Calendar calendar) throws Exception {
		dateFormatter = getDateFormatter(TIME_FORMAT_STRING, calendar);
		Date dateObject = dateFormatter.parse(time);
		// Hours and minutes are read through a calendar in the formatter's zone.
		Calendar cal = getCalendar(dateObject);
		// Setting the zone recomputes the fields, so 09:30 parsed in any zone still reads back as
		// 570 minutes.
		cal.setTimeZone(dateFormatter.getTimeZone());
		return getTimeInMinutes(cal);
	}

	private static long getTimeInMinutesFromStringTime(String time, Calendar calendar, String timeFormat)
			throws Exception {
		dateFormatter = getDateFormatter(timeFormat, calendar);
		Date dateObject = dateFormatter.parse(time);
		Calendar cal = getCalendar(dateObject);
		return getTimeInMinutes(cal, true);
	}

	public static boolean isCurrentDateAfterEffectiveDate(long effectiveDateLong, Calendar invocationCalendar,
			Calendar effectiveCalendar) {
		if (effectiveDateLong == ALWAYS_TRUE) {
			return true;
		} else if (effectiveDateLong == ALWAYS_FALSE) {
			return false;
		}
		long currentTime = 0;
		// The effective calendar wins over the invocation calendar; with neither, the system clock
		// is used.
		if (invocationCalendar == null && effectiveCalendar == null) {
			currentTime = System.currentTimeMillis();
		} else {
			DateFormat formatter = null;
			if (effectiveCalendar != null) {
				formatter = getDateFormatter(DATE_FORMAT_STRING, effectiveCalendar);
			} else {
				formatter = getDateFormatter(DATE_FORMAT_STRING, invocationCalendar);
			}
			// setCalendar made this a copy of the calendar passed in, so the time compared is the
			// time that calendar holds, not the clock.
			currentTime = formatter.getCalendar().getTime().getTime();
		}
		// Effective dates parse to the first millisecond of the day, so any moment on that day or
		// later passes.
		return currentTime >= effectiveDateLong;
	}

	private static boolean isCurrentDateBeforeExpirationDate(long expirationDateLong, boolean active,
			Calendar invocationCalendar, Calendar effectiveCalendar) {

		if (expirationDateLong == ALWAYS_TRUE) {
			return true;
		} else if (expirationDateLong == ALWAYS_FALSE) {
			return false;
		}
		long currentTime = 0;

		if (invocationCalendar == null && effectiveCalendar == null) {
			currentTime = System.currentTimeMillis();
		} else {
			DateFormat formatter = getDateFormatter(invocationCalendar, effectiveCalendar, DATE_FORMAT_STRING);
			if (formatter == null) {
				return false;
			}
			currentTime = formatter.getCalendar().getTime().getTime();
		}
		// The test is inclusive, but the expiration value is also the start of its day, so a
		// moment later on that day already fails.
		return currentTime <= expirationDateLong;
	}

	private static boolean isCurrentTimeAfterStartTime(long startTimeLong, Calendar invocationCalendar,
			Calendar effectiveCalendar) {
		if (startTimeLong == ALWAYS_TRUE) {
			return true;
		} else if (startTimeLong == ALWAYS_FALSE) {
			return false;
		}
		long currentTime = 0;
		if (invocationCalendar == null && effectiveCalendar == null) {
			currentTime = getTimeInMinutes(getCalendar(new Date()));
		} else if (effectiveCalendar != null) {
			currentTime = getTimeInMinutes(effectiveCalendar);
		} else {
			currentTime = getTimeInMinutes(invocationCalendar);
		}
		// The test is inclusive: at the start minute itself it passes.
		return currentTime >= startTimeLong;
	}

	private static boolean isCurrentTimeBeforeEndTime(long endTimeLong, boolean active,
			Calendar invocationCalendar, Calendar effectiveCalendar) {
		if ((endTimeLong == ALWAYS_TRUE)) {
			return true;
		} else if (endTimeLong == ALWAYS_FALSE) {
			return false;
		}
		long currentTime = 0;
		if (invocationCalendar == null && effectiveCalendar == null) {
			currentTime = getTimeInMinutes(getCalendar(new Date()));
		} else if (effectiveCalendar != null) {
			currentTime = getTimeInMinutes(effectiveCalendar);
		} else {
			currentTime = getTimeInMinutes(invocationCalendar);
		}
		if (!active) {
			// when not active, the end time is reached one minute earlier
			currentTime = currentTime+1;
		}
		// The test is strict. With end 1020 (17:00), 1019 passes when active, but the added minute
		// makes it 1020, which fails when not active.
		return (currentTime < endTimeLong);
	}

	public static DateFormat getDateFormatter(Calendar invocationCalendar, Calendar effectiveCalendar,
			String format) {
		DateFormat formatter = null;
		// Never returns null, since the two-argument lookup creates a formatter when none is
		// cached.
		if (effectiveCalendar != null) {
			formatter = getDateFormatter(format, effectiveCalendar);
		} else {
			formatter = getDateFormatter(format, invocationCalendar);
		}
		return formatter;
	}
}
