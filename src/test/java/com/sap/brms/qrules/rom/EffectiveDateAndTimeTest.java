/*
 * Tests effectivity windows in the rule object model and in DateAndTimeCheck. A rule that refers
 * to a ruleset's Effectivity by GUID is effective only between that effectivity's start and end.
 * DateAndTimeCheck is checked against date ranges and against a daily time window that crosses
 * midnight. Discrete dates can be removed whatever their flag. A calendar passed to the date
 * conversion is not altered by it.
 */
package com.sap.brms.qrules.rom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.util.DateAndTimeCheck;

class EffectiveDateAndTimeTest {

	@Test
	void ruleIsEffectiveOnlyInsideItsWindow() {
		Ruleset ruleset = new Ruleset();
		Effectivity effectivity = new Effectivity();
		effectivity.setGuid("eff1");
		effectivity.setName("Summer");
		effectivity.setStartDate("2008-04-10T12:00:00");
		effectivity.setEndDate("2008-12-10T12:00:00");
		ruleset.addEffectivity(effectivity);

		ActionRule rule = new ActionRule();
		rule.setName("SummerDiscount");
		// The parent is set and the rule added to the ruleset before the effectivity reference
		// "eff1" is set on the rule.
		rule.setParent(ruleset);
		ruleset.addActionRule(rule);
		EffectiveDateAndTime dateAndTime = rule.getEffectiveDateAndTime();
		dateAndTime.setReferenceEffectivityGuid("eff1");

		assertTrue(dateAndTime.isEffective(new GregorianCalendar(2008, Calendar.JUNE, 1)));
		assertFalse(dateAndTime.isEffective(new GregorianCalendar(2009, Calendar.JANUARY, 5)));
		// One minute before the start time on the start day is outside the window, so the start
		// bound includes the time of day as well as the date.
		assertFalse(dateAndTime.isEffective(new GregorianCalendar(2008, Calendar.APRIL, 10, 11, 59)));
	}

	@Test
	void dateAndTimeCheckHonoursDateAndTimeWindows() {
		// Dates are given as month/day/year text and converted to milliseconds for the range
		// check.
		long from = DateAndTimeCheck.convertDateToMillis("04/10/2008");
		long to = DateAndTimeCheck.convertDateToMillis("12/10/2008");
		assertTrue(DateAndTimeCheck.isEffectiveInDate(from, to, true,
				new GregorianCalendar(2008, Calendar.JUNE, 1), null));
		assertFalse(DateAndTimeCheck.isEffectiveInDate(from, to, true,
				new GregorianCalendar(2009, Calendar.JANUARY, 5), null));

		// 08:00 PM to 06:00 AM crosses midnight
		long start = DateAndTimeCheck.convertTimeToMinutes("08:00:00PM");
		// The start time is later in the day than the end, so the window wraps past midnight:
		// 23:00 is inside it and noon is outside.
		long end = DateAndTimeCheck.convertTimeToMinutes("06:00:00AM");
		assertTrue(DateAndTimeCheck.isEffectiveInTime(start, end, true,
				new GregorianCalendar(2008, Calendar.JUNE, 1, 23, 0), null));
		assertFalse(DateAndTimeCheck.isEffectiveInTime(start, end, true,
				new GregorianCalendar(2008, Calendar.JUNE, 1, 12, 0), null));
	}

	@Test
	void removesDiscreteDatesWhateverTheirFlag() {
		Effectivity effectivity = new Effectivity();
		effectivity.addDate("2008-12-24", Boolean.TRUE);
		effectivity.addDate("2008-12-25", Boolean.FALSE);

		// removeDate returns true for both the TRUE-flagged and the FALSE-flagged date, and false
		// once a date is already gone.
		assertTrue(effectivity.removeDate("2008-12-25"));
		assertTrue(effectivity.removeDate("2008-12-24"));
		assertFalse(effectivity.removeDate("2008-12-24"));
		assertTrue(effectivity.getDiscreteDatesMap().isEmpty());
	}

	@Test
	void datesReadWithTheCheckCalendarLeaveItsTime() {
		Calendar januaryNinth = new GregorianCalendar(2009, Calendar.JANUARY, 9);
		// The calendar given to the conversion is then the moment being checked; it lies after the
		// range end, so the check returns false only if the conversions left that calendar's value
		// unchanged.
		long from = DateAndTimeCheck.convertDateToMillis("04/10/2008", januaryNinth);
		long to = DateAndTimeCheck.convertDateToMillis("12/10/2008", januaryNinth);
		assertFalse(DateAndTimeCheck.isEffectiveInDate(from, to, true, null, januaryNinth));
	}
}
