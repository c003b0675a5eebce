/*
 * Checks that invoking one decision table by name runs only the action of the row whose condition
 * cell matches the fact. The table is built from stubs created directly, not from aliases, added
 * to a ruleset from RuleStore, saved into a temporary directory and loaded by a ReteEngine;
 * discountFor then runs the table on one new Order and returns the discount its action set.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.ORDER;
import static com.sap.brms.qrules.rete.RuleStore.call;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.util.uid.GUIDGenerator;

class DecisionTableInvocationTest {

	@TempDir
	File dir;

	/**
	 * A fresh Order each call starts at discount 0, so the result reflects only this invocation.
	 */
	private static double discountFor(ReteEngine engine, double amount) throws Exception {
		Order order = new Order(amount);
		RulesetContext context = engine.createRulesetContext("Shop", "Pricing");
		context.setEntityType(RulesetContext.EntityType.DECISION_TABLE);
		context.setEntityName("DiscountTable");
		// Wrapping in ArrayList gives a resizable list rather than the fixed-size Arrays.asList
		// view.
		context.setFacts(new ArrayList(Arrays.asList(order)));
		engine.invokeRuleEntity(context);
		return order.getDiscount();
	}

	@Test
	void picksTheRowWhoseCellsMatch() throws Exception {
		ConditionStub amount = new ConditionStub();
		amount.setId(GUIDGenerator.generateGUID());
		amount.setType("double");
		amount.setLValue(call(ORDER, "getAmount", "double"));
		// Row 0 matches amount > 100 and row 1 amount <= 100; both compare with the double 100.
		amount.addConditionValue(DecisionTableOperationsHelper.createConditionValue(createPrimitiveExpression("100", "double"), Comparator.GREATER_THAN));
		amount.addConditionValue(DecisionTableOperationsHelper.createConditionValue(createPrimitiveExpression("100", "double"), Comparator.LESS_THAN_EQUALS));
		Action setDiscount = new Action(ORDER, "setDiscount");
		setDiscount.addArgument(RomFactory.createArgument(null, "double"));
		ActionStub discount = DecisionTableOperationsHelper.createEmptyActionStub(setDiscount);
		DecisionTable table = DecisionTableOperationsHelper.createDecisionTable("DiscountTable", Arrays.asList(amount), Arrays.asList(discount));
		// The action cells give row 0 a discount of 10 and row 1 a discount of 2.
		DecisionTableOperationsHelper.setActionCellValue(table, discount, -1, 0, createPrimitiveExpression("10", "double"));
		DecisionTableOperationsHelper.setActionCellValue(table, discount, -1, 1, createPrimitiveExpression("2", "double"));
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addDecisionTable(table);
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing));

		// 500 > 100 selects row 0, giving 10.0; 50 <= 100 selects row 1, giving 2.0.
		assertEquals(10.0, discountFor(engine, 500));
		assertEquals(2.0, discountFor(engine, 50));
	}
}
