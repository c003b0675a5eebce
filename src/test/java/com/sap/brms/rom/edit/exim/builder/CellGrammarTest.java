/*
 * Tests for three grammar parsers that turn decision table cell texts into descriptors.
 * AdditionalConditionParser reads conditions joined by logical operators, AdditionalActionParser
 * reads Assign and Execute actions separated by semicolons, and DynamicActionParser reads
 * arithmetic expressions. In these texts, alias names are in double quotes and string values in
 * single quotes. On broken input each parser returns null and keeps its errors for getErrors.
 */
package com.sap.brms.rom.edit.exim.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The cell texts of an exported decision table read back into descriptors.
 */
class CellGrammarTest {

	@Test
	void readsConditionActionAndExpressionCells() throws Exception {
		// The braces wrap the whole condition, and the closing one is counted on the last
		// condition, which has one close bracket.
		List<ConditionDescr> condition = new AdditionalConditionParser()
				.parse("{ \"age\" Less Than 18 Or \"name\" Not In 'Smith', 'Jones' }");
		assertEquals(2, condition.size());
		assertEquals("age", condition.get(0).getLValueEntries().get(0).getAliasName());
		assertEquals("Less Than", condition.get(0).getComparator());
		assertEquals("Or", condition.get(1).getLogicalOperator());
		assertEquals("Not In", condition.get(1).getComparator());
		// 'Smith' and 'Jones' are the two right-hand values of Not In.
		assertEquals(2, condition.get(1).getRValueEntries().size());
		assertEquals(1, condition.get(1).getNoOfCloseBracket());

		List<ActionDescr> actions = new AdditionalActionParser()
				.parse("Assign :: \"discount\" = 5 * \"rate\"; Execute :: \"notify (\"customer\")\";");
		assertEquals(2, actions.size());
		assertEquals("discount", actions.get(0).getAliasName());
		assertEquals(2, actions.get(0).getAssignmentValues().size());
		assertEquals("notify(\"customer\")", actions.get(1).getAliasName());
		assertEquals(1, actions.get(1).getNoOfArguments());

		// The quoted alias takes two arguments, 1 and the string a b, which keeps its space. The
		// operator * with 2 makes the second descriptor.
		List<ExpressionDescr> expression = new DynamicActionParser().parse("\"max of (1) and ('a b')\" * 2");
		assertEquals(2, expression.size());
		assertEquals(2, expression.get(0).getNoOfArguments());
		assertEquals("a b", expression.get(0).getArguments().get(1).getExpressionEntries().get(0).getStaticValue());
		assertEquals("*", expression.get(1).getOperator());
	}

	@Test
	void reportsBrokenCells() throws Exception {
		AdditionalConditionParser conditionParser = new AdditionalConditionParser();
		assertNull(conditionParser.parse("\"age\" Greater 18"));
		assertTrue(conditionParser.getErrors().get(0).getMessage().startsWith("Line 1:14 mismatched input '18'"));

		AdditionalActionParser actionParser = new AdditionalActionParser();
		// An assignment with nothing after the equals sign produces a single error.
		assertNull(actionParser.parse("Assign :: \"discount\" = ;"));
		assertEquals(1, actionParser.getErrors().size());

		DynamicActionParser expressionParser = new DynamicActionParser();
		// An operator with no right operand produces a single error.
		assertNull(expressionParser.parse("1 +"));
		assertEquals(1, expressionParser.getErrors().size());
	}
}
