/*
 * Checks that DynamicConditionParser and DynamicExpressionParser turn rule text into lists of
 * descriptors, one for each comparison or operand, with the joining "or" or arithmetic operator
 * stored on the later descriptor. When parsing fails, parse returns null and getErrors holds the
 * messages, which carry the ANTLR line:column position and keep the RecognitionException as their
 * cause.
 */
package com.sap.brms.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.core.ConditionComparator;

import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.junit.jupiter.api.Test;

/**
 * Condition and expression texts become descriptor lists.
 */
class DynamicParsersTest {

	@Test
	void parsesAConditionAndAnExpression() throws Exception {
		// Two comparisons give two descriptors. The second one holds the "Or" that joins it to the
		// first, and the lower bound 1 of between is its first left-value entry.
		List<ConditionDescr> condition = new DynamicConditionParser().parse("> 10 or between 1 and 5");
		assertEquals(2, condition.size());
		assertEquals(ConditionComparator.GREATER_THAN, condition.get(0).getComparator());
		assertEquals("Or", condition.get(1).getLogicalOperator());
		assertEquals(ConditionComparator.BETWEEN, condition.get(1).getComparator());
		assertEquals("1", condition.get(1).getLValueEntries().get(0).getStaticValue());

		// The quoted text comes back as an alias name without its quotes. The "+" and the literal
		// 5 are stored together on the second descriptor.
		List<ExpressionDescr> expression = new DynamicExpressionParser().parse("\"customer age\" + 5");
		assertEquals(2, expression.size());
		assertEquals("customer age", expression.get(0).getAliasName());
		assertEquals("+", expression.get(1).getOperator());
		assertEquals("5", expression.get(1).getStaticValue());
	}

	@Test
	void parsesBooleanAndNullLiterals() throws Exception {
		// A boolean literal is kept as its text, "true", not as a Boolean.
		List<ExpressionDescr> expression = new DynamicExpressionParser().parse("\"discount\" + true");
		assertEquals("true", expression.get(1).getStaticValue());

		// A null literal in a condition has no value to hold, so it is recognised by its type
		// info, ClassInfo.NULL_INFO.
		List<ConditionDescr> condition = new DynamicConditionParser().parse("= null");
		assertEquals(ClassInfo.NULL_INFO, condition.get(0).getRValueEntries().get(0).getTypeInfo());
	}

	@Test
	void reportsSyntaxErrors() throws Exception {
		DynamicExpressionParser expressionParser = new DynamicExpressionParser();
		// Columns count from 0, so column 3 is just past the three characters of "1 +", where the
		// input ends with no right operand.
		assertNull(expressionParser.parse("1 +"));
		assertEquals("Line 1:3 no viable alternative at input '<EOF>'",
				expressionParser.getErrors().get(0).getMessage());

		DynamicConditionParser conditionParser = new DynamicConditionParser();
		assertNull(conditionParser.parse("> "));
		assertEquals(1, conditionParser.getErrors().size());

		// A fresh parser is used for each failing input, so get(0) can only be the error from this
		// input.
		conditionParser = new DynamicConditionParser();
		assertNull(conditionParser.parse("between 1 5"));
		// The "and" of between is missing: "between 1 " is ten characters long, so the '5' that
		// appears in its place is at column 10.
		assertTrue(conditionParser.getErrors().get(0).getMessage().startsWith("Line 1:10 mismatched input '5'"));
		expressionParser = new DynamicExpressionParser();
		// An exponent marker with no digits after it leaves the one-or-more digit loop with
		// nothing to match at column 4, the end of the input.
		assertNull(expressionParser.parse("1.5e"));
		assertEquals("Line 1:4 required (...)+ loop did not match anything at input ''",
				expressionParser.getErrors().get(0).getMessage());
	}

	@Test
	void keepsTheRecognitionErrorAsCauseOfASyntaxError() throws Exception {
		DynamicConditionParser conditionParser = new DynamicConditionParser();
		assertNull(conditionParser.parse("between 1 5"));
		assertInstanceOf(RecognitionException.class, conditionParser.getErrors().get(0).getCause());
	}
}
