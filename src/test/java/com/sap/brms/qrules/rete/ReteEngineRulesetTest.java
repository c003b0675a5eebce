/*
 * Covers running whole rulesets: which rules fire for which facts, how a definition value set on
 * the RulesetContext reaches the rules, how an assigned definition comes back through the context,
 * and that halt ends the thread runUntilHalt starts. The engine tests save their rulesets with
 * RuleStore.save into a temporary directory and build a ReteEngine on it; the halt test builds a
 * Rete directly.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.ORDER;
import static com.sap.brms.qrules.rete.RuleStore.amountOver;
import static com.sap.brms.qrules.rete.RuleStore.callAction;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.rete.RuleStore.setDiscount;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.network.Rete;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AssignmentValue;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;

class ReteEngineRulesetTest {

	@TempDir
	File dir;

	@Test
	void firesTheRulesWhoseConditionsHold() throws Exception {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addActionRule(rule("BigOrderDiscount", amountOver("100"), setDiscount("10")));
		// The threshold is 1000, so the 500 order keeps the category "standard" that Order starts
		// with.
		pricing.addActionRule(rule("HugeOrderCategory",
				amountOver("1000"),
				callAction(ORDER, "setCategory", "java.lang.String", createPrimitiveExpression("vip", "java.lang.String"))));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing));

		Order big = new Order(500);
		Order small = new Order(50);
		// The returned list must hold every fact passed in, whether a rule fired for it or not.
		List returned = engine.invokeRuleset("Shop", "Pricing", new ArrayList(Arrays.asList(big, small)));

		assertEquals(10.0, big.getDiscount());
		assertEquals("standard", big.getCategory());
		assertEquals(0.0, small.getDiscount());
		assertTrue(returned.contains(big) && returned.contains(small));
	}

	@Test
	void takesDefinitionValuesFromTheContextAndHandsThemBack() throws Exception {
		Variable rate = new Variable("discountRate", "double", createPrimitiveExpression("5", "double"));
		Variable granted = new Variable("discountGranted", "boolean", createPrimitiveExpression("false", "boolean"));
		// discountGranted is marked assignable as the target of the ASSIGN action below;
		// discountRate is left as it is.
		granted.setAssignable(true);
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addVariable(rate);
		pricing.addVariable(granted);
		ActionRule discount = rule("RateDiscount",
				amountOver("100"),
				callAction(ORDER, "setDiscount", "double", new SimpleExp(new VariableReference("discountRate", null))));
		Action grant = new Action();
		grant.setType(Action.ASSIGN);
		grant.setVarName("discountGranted");
		AssignmentValue value = new AssignmentValue();
		value.setValue(createPrimitiveExpression("true", "boolean"));
		grant.setAssignmentValue(value);
		discount.addAction(grant);
		pricing.addActionRule(discount);
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing));

		Order order = new Order(500);
		RulesetContext context = engine.createRulesetContext("Shop", "Pricing");
		context.setFacts(new ArrayList(Arrays.asList(order)));
		// The context value 15 replaces the definition's value 5, so the discount becomes 15.0
		// rather than 5.0.
		context.setValueForDefinition(rate, Double.valueOf(15));
		engine.invokeRuleset(context);

		assertEquals(15.0, order.getDiscount());
		// The ASSIGN action changes discountGranted from false to true, and the context hands that
		// value back after the run.
		assertEquals(Boolean.TRUE, context.getValueOfVariableDefinition(granted));
	}

	@Test
	void haltStopsTheThreadOfRunUntilHalt() throws Exception {
		// The Rete is built straight from a ruleset with no rules added, without engine or stored
		// files.
		Rete rete = new Rete(RuleStore.ruleset("Shop", "Pricing"));
		// runUntilHalt returns while work goes on in a thread whose run method belongs to a nested
		// class of Rete, which the loop below looks for.
		rete.runUntilHalt();
		rete.halt();
		// The thread may take a while to end after halt, so the check polls every 10 ms for up to
		// 5 seconds.
		long deadline = System.currentTimeMillis() + 5000;
		boolean running = true;
		while (running && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			// Scans the stacks of all live threads for a frame named run in a class whose name
			// starts with Rete's name followed by '$'.
			running = Thread.getAllStackTraces().values().stream().anyMatch(frames -> Arrays.stream(frames)
					.anyMatch(frame -> frame.getClassName().startsWith(Rete.class.getName() + "$") && frame.getMethodName().equals("run")));
		}
		assertFalse(running);
	}
}
