/*
 * Tests how ConditionValueParser turns decision-table cell text of a given Java type into a range
 * expression. Single comparisons, between, the wildcard, In lists, before on dates and bare
 * booleans become simple range expressions. Two comparisons joined by "and" become a compound one.
 * Text that does not fit the type is rejected with ParseException.
 */
package com.sap.brms.qrules.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;

import org.junit.jupiter.api.Test;

/**
 * The text of a decision-table cell becomes a condition value.
 */
class ConditionValueParserTest {

	/**
	 * The type argument is a Java type name such as "int" or "java.util.Date"; only the range
	 * expression of the parse result is checked.
	 */
	private static RangeExpression parse(String text, String type) throws Exception {
		return new ConditionValueParser().parse(text, type).getRangeExpression();
	}

	@Test
	void turnsCellTextsIntoConditions() throws Exception {
		SimpleRangeExpression greater = (SimpleRangeExpression) parse("> 10", "int");
		assertEquals(Comparator.GREATER_THAN, greater.getComparator());
		assertEquals("int", ((SimpleExp) greater.getExpression()).getJavaType());
		// The expression carries the cell's Java type and the value text "10" without the
		// comparator.
		assertEquals("10", greater.getExpression().toString());

		SimpleRangeExpression between = (SimpleRangeExpression) parse("between 1 and 5", "int");
		assertEquals(Comparator.BETWEEN, between.getComparator());
		// "between 1 and 5" keeps both bounds as a two-element expression list.
		assertEquals(2, ((SimpleExpList) between.getExpression()).getList().size());

		SimpleRangeExpression any = (SimpleRangeExpression) parse("*", "int");
		// A lone "*" becomes a primitive marked as a wildcard.
		assertTrue(((SimpleExp) any.getExpression()).getPrimitiveValue().isWildCard());

		SimpleRangeExpression names = (SimpleRangeExpression) parse("In Smith; Jones", "java.lang.String");
		assertEquals(Comparator.IN, names.getComparator());
		// The In list prints back as the original cell text.
		assertEquals("In Smith; Jones", names.toString());

		SimpleRangeExpression before = (SimpleRangeExpression) parse("before 2024-01-31", "java.util.Date");
		// "before" on a date maps to LESS_THAN, with the date text as the expression.
		assertEquals(Comparator.LESS_THAN, before.getComparator());
		assertEquals("2024-01-31", before.getExpression().toString());

		SimpleRangeExpression yes = (SimpleRangeExpression) parse("true", "boolean");
		// A value with no comparator word is taken as EQUALS.
		assertEquals(Comparator.EQUALS, yes.getComparator());
		assertEquals("true", yes.getExpression().toString());
	}

	@Test
	void joinsNumericRangesWithAnd() throws Exception {
		// The "and" joins two comparisons into a compound expression with the AND operator and two
		// members.
		CompoundRangeExpression range = (CompoundRangeExpression) parse(">= 2 and < 8", "double");
		assertEquals(CompoundRangeExpression.AND_OPERATOR, range.getOperator());
		assertEquals(2, range.getExpressionList().size());
	}

	@Test
	void rejectsTextThatDoesNotFitTheType() {
		// Rejected, in order: text that is not a number for an int, a decimal for an int, "not" on
		// a string, "before" with no date, a malformed date, and "yes" for a boolean.
		assertThrows(ParseException.class, () -> parse("> abc", "int"));
		assertThrows(ParseException.class, () -> parse("10.5", "int"));
		assertThrows(ParseException.class, () -> parse("not 5", "java.lang.String"));
		assertThrows(ParseException.class, () -> parse("before", "java.util.Date"));
		assertThrows(ParseException.class, () -> parse("2024-13", "java.util.Date"));
		assertThrows(ParseException.class, () -> parse("yes", "boolean"));
	}
}
