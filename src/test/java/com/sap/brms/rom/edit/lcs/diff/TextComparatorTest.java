/*
 * Checks a line diff between two texts. It asks which left lines and which right lines are missing
 * from the common output, and it reads the common lines together with their zero-based line
 * numbers on each side. One case shares three lines, one changed line and one inserted line.
 * Another case has an empty left text.
 */
package com.sap.brms.rom.edit.lcs.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A line diff of two texts tells which lines were kept, deleted from the left and
 * inserted on the right.
 */
public class TextComparatorTest {

	/**
	 * The test texts are joined with the platform line separator, so they split into lines on this
	 * platform.
	 */
	private static final String NL = System.getProperty("line.separator");

	@Test
	public void listsInsertedDeletedAndKeptLines() {
		String left = String.join(NL, "rule A", "if age < 18", "then discount 0", "end");
		String right = String.join(NL, "rule A", "if age < 21", "then discount 0", "log", "end");

		TextComparator comparator = new TextComparator(left, right);

		// kept: rule A, then discount 0, end; deleted: if age < 18
		assertFalse(comparator.doesNotcontainLeftInputLineInOutput(0));
		assertTrue(comparator.doesNotcontainLeftInputLineInOutput(1));
		assertFalse(comparator.doesNotcontainLeftInputLineInOutput(2));
		assertFalse(comparator.doesNotcontainLeftInputLineInOutput(3));
		// inserted: if age < 21, log
		assertFalse(comparator.doesNotcontainRightInputLineInOutput(0));
		assertTrue(comparator.doesNotcontainRightInputLineInOutput(1));
		assertFalse(comparator.doesNotcontainRightInputLineInOutput(2));
		assertTrue(comparator.doesNotcontainRightInputLineInOutput(3));
		assertFalse(comparator.doesNotcontainRightInputLineInOutput(4));

		// Row 0 holds the common lines as found in the left text and row 1 the same lines in the
		// right text; here there are 3: "rule A", "then discount 0" and "end".
		LineLCS.Line[][] common = comparator.getResult();
		assertEquals(3, common[0].length);
		assertEquals("then discount 0", common[0][1].text);
		assertEquals(2, common[0][1].lineNumber);
		assertEquals(2, common[1][1].lineNumber);
		assertEquals(4, common[1][2].lineNumber);
	}

	@Test
	public void emptyTextHasNoCommonLines() {
		// With an empty left text nothing is in common, so both right lines, 0 and 1, count as
		// missing from the output.
		TextComparator comparator = new TextComparator("", "a" + NL + "b");
		assertEquals(0, comparator.getResult()[0].length);
		assertTrue(comparator.doesNotcontainRightInputLineInOutput(0));
		assertTrue(comparator.doesNotcontainRightInputLineInOutput(1));
	}
}
