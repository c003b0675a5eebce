package com.sap.brms.rom.edit.helper;

import com.sap.brms.qrules.util.DefaultDateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This is a helper class to perform various operations on Date.
 *
 */
public class DateHelper {

	/**
	 * Unit words for isRelativeDate; matching is case-sensitive and exact.
	 */
	private static String[] choicesForUnitOfTime = new String[] { "hours", "days", "weeks", "months", "years" };

	/**
	 * Checks whether date entered is a relative value or not.
	 *
	 * @param dateString
	 * @return
	 */
	public static boolean isRelativeDate(String dateString) {
		// A relative date is a single space followed by a unit, so "3 days" passes and "3 days
		// ago" does not. With no space both indexes are -1 and the whole string is compared, so
		// "days" alone also passes.
		int firstIndexOfSpace = dateString.indexOf(' ');
		int lastIndexOfSpace = dateString.lastIndexOf(' '); 
		if (firstIndexOfSpace == lastIndexOfSpace) {
			for (int i = 0; i < choicesForUnitOfTime.length; i++) {
				if (choicesForUnitOfTime[i].equals(dateString.substring(firstIndexOfSpace + 1, dateString.length()))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Method to determine if the date string is valid (pattern yyyy-MM-dd).
	 *
	 * @param dateString
	 */
	public static void isValidDateString(String dateString) throws ParseException {
		DefaultDateFormatUtil dfu = new DefaultDateFormatUtil();
		dfu.isValidDate(dateString);
	}

	/**
	 * Method to get Day of the month for the given date.
	 *
	 * @param date
	 * @return
	 */
	public static String getDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Padded to two digits, so day 5 becomes "05".
		String toSend = new StringBuilder().append(cal.get(Calendar.DAY_OF_MONTH)).toString();
		if (toSend.length() < 2) {
			toSend = new StringBuilder().append("0").append(toSend).toString();
		}
		return toSend;
	}

	/**
	 * Method to get the month for the given date.
	 *
	 * @param date
	 * @return
	 */
	public static String getMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar months are zero-based, so March yields "2"; getDateString passes it straight
		// back to Calendar.set, which uses the same base.
		return new StringBuilder().append(cal.get(Calendar.MONTH)).toString();
	}

	/**
	 * Method to get the year for the given date.
	 *
	 * @param date
	 * @return
	 */
	public static String getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return new StringBuilder().append(cal.get(Calendar.YEAR)).toString();
	}

	/**
	 * Method to get the date string in the date pattern.
	 *
	 * @param date
	 * @return
	 */
	public static String getDateString(Date date) {
		String dayOfMonth = getDayOfMonth(date);
		String month = getMonth(date);
		String year = getYear(date);
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are set; the time fields keep the current time, but the pattern
		// prints none of them.
		cal.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(dayOfMonth));
		SimpleDateFormat sdf = new SimpleDateFormat(getDatePattern());
		String currDate = sdf.format(cal.getTime());
		return currDate;
	}

	/**
	 * Method to get the date pattern.
	 *
	 * @return
	 */
	public static String getDatePattern() {
		return "yyyy-MM-dd";
	}
}
