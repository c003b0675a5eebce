/*
 * Exercises Comparator through a helper that wraps both operands as Value objects before calling
 * the chosen comparator. The cases cover mixed numeric types, a number against numeric text,
 * string equality, LIKE and IN, and dates. They also cover longs too large to be exact as doubles
 * and the exception when null is ordered. A last test parses through DateUtil's shared date format
 * from four threads.
 */
package com.sap.brms.qrules.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class ComparatorTest {

	private static boolean compare(String comparator, Object left, Object right) throws Exception {
		// A right operand that is already a Value, such as the MultipleValue lists used for IN and
		// BETWEEN, is passed on as is; anything else, null included, is wrapped.
		Value rightValue = (right instanceof Value) ? (Value) right : new Value(right);
		return Comparator.getComparator(comparator).call(new Value(left), rightValue);
	}

	@Test
	void comparesNumbersStringsAndDates() throws Exception {
		// An Integer and a Long are compared by numeric value: 5 is less than 7.
		assertTrue(compare(Comparator.LESS_THAN, Integer.valueOf(5), Long.valueOf(7)));
		// 6.5 is not greater than or equal to 7.
		assertFalse(compare(Comparator.GREATER_THAN_EQUALS, Double.valueOf(6.5), Integer.valueOf(7)));
		// a number against the text of a cell
		assertTrue(compare(Comparator.EQUALS, Integer.valueOf(42), "42"));

		assertTrue(compare(Comparator.EQUALS, "Gold", "Gold"));
		assertTrue(compare(Comparator.NOT_EQUALS, "Gold", "Silver"));
		// "gold*" matches "Gold Customer", so LIKE ignores case here and the star matches the rest
		// of the text.
		assertTrue(compare(Comparator.LIKE, "Gold Customer", "gold*"));
		assertTrue(compare(Comparator.IN, "Gold",
				new MultipleValue(Arrays.asList(new Value("Silver"), new Value("Gold")))));

		GregorianCalendar early = new GregorianCalendar(2008, 3, 10, 9, 0);
		GregorianCalendar sameDayLater = new GregorianCalendar(2008, 3, 10, 17, 30);
		GregorianCalendar late = new GregorianCalendar(2008, 11, 24);
		assertTrue(compare(Comparator.LESS_THAN, early.getTime(), late.getTime()));
		// equality of dates ignores the time of day
		assertTrue(compare(Comparator.EQUALS, early.getTime(), sameDayLater.getTime()));
		// BETWEEN takes its two bounds from a two-element list; the later time on the early day
		// lies between the two dates.
		assertTrue(compare(Comparator.BETWEEN, sameDayLater.getTime(),
				new MultipleValue(Arrays.asList(new Value(early.getTime()), new Value(late.getTime())))));
	}

	@Test
	void comparesLongsBeyondDoublePrecisionExactly() throws Exception {
		// 2^53 + 1 and 2^53 are one apart but the same double
		assertTrue(compare(Comparator.EQUALS, Long.valueOf(9007199254740993L), new BigInteger("9007199254740993")));
		assertFalse(compare(Comparator.EQUALS, Long.valueOf(9007199254740993L), new BigInteger("9007199254740992")));
	}

	@Test
	void rejectsOrderingOfNull() {
		// Ordering comparators throw when either side is null, whether on the left or on the
		// right.
		assertThrows(NullValueComparitionNotSupportedException.class,
				() -> compare(Comparator.GREATER_THAN, null, Integer.valueOf(1)));
		assertThrows(NullValueComparitionNotSupportedException.class,
				() -> compare(Comparator.LESS_THAN, Integer.valueOf(1), null));
	}

	@Test
	void sharedDateFormatParsesInParallel() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 1; t <= 4; t++) {
			// Each thread gets its own text, e.g. t=1 gives "01/11/2001" and t=4 gives
			// "04/14/2004"; the expected Date comes from a separate SimpleDateFormat.
			String text = "0" + t + "/1" + t + "/200" + t;
			Date expected = new SimpleDateFormat("MM/dd/yyyy").parse(text);
			// Each task parses its text 2000 times with the shared format and returns false at the
			// first result that differs from the expected date.
			results.add(pool.submit(() -> {
				for (int i = 0; i < 2000; i++)
					if (!expected.equals(DateUtil.getDateFormat().parse(text)))
						return false;
				return true;
			}));
		}
		// get waits for every task, and an exception thrown inside a task makes it throw, failing
		// the test.
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		pool.shutdown();
	}
}
