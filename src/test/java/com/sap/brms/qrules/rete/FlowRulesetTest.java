/*
 * Runs the flow ruleset OrderFlow, built by RuleStore.flowRuleset over Pricing with the gateway
 * condition amount over 100, and checks that Pricing's rules take effect only for orders on the
 * path that holds. Pricing's rule fires for any amount over 0, so a zero discount shows the flow
 * skipped Pricing rather than the rule failing.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.amountOver;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.rete.RuleStore.setDiscount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.Ruleset;

class FlowRulesetTest {

	@TempDir
	File dir;

	@Test
	void runsTheFlowAlongTheGatewayPathThatHolds() throws Exception {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addActionRule(rule("Discount", amountOver("0"), setDiscount("10")));
		Ruleset orderFlow = RuleStore.flowRuleset("Shop", "OrderFlow", pricing, amountOver("100"));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing, orderFlow));

		Order big = new Order(500);
		engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(big)));
		Order small = new Order(50);
		engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(small)));

		// 500 passes the gateway and gets 10.0; 50 does not, so stays at 0.0 although the rule
		// alone would fire for it.
		assertEquals(10.0, big.getDiscount());
		assertEquals(0.0, small.getDiscount());
	}

	@Test
	void runsAnAssignTaskWithoutExpressionAsDoingNothing() throws Exception {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addActionRule(rule("Discount", amountOver("0"), setDiscount("10")));
		Ruleset orderFlow = RuleStore.flowRuleset("Shop", "OrderFlow", pricing, amountOver("100"));
		// An assign action with a null expression is added to the task ApplyPricing; the run must
		// still complete and apply the discount.
		orderFlow.getTask("ApplyPricing").addTaskAction(new AssignTaskAction("total", null));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing, orderFlow));

		Order big = new Order(500);
		engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(big)));

		assertEquals(10.0, big.getDiscount());
	}
}
