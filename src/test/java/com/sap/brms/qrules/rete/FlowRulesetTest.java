package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.ORDER;
import static com.sap.brms.qrules.rete.RuleStore.call;
import static com.sap.brms.qrules.rete.RuleStore.callAction;
import static com.sap.brms.qrules.rete.RuleStore.condition;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.Comparator;

class FlowRulesetTest {

	@TempDir
	File dir;

	@Test
	void runsTheFlowAlongTheGatewayPathThatHolds() throws Exception {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.addActionRule(rule("Discount",
				condition(call(ORDER, "getAmount", "double"), Comparator.GREATER_THAN, createPrimitiveExpression("0", "double")),
				callAction(ORDER, "setDiscount", "double", createPrimitiveExpression("10", "double"))));
		Ruleset orderFlow = RuleStore.flowRuleset("Shop", "OrderFlow", pricing,
				condition(call(ORDER, "getAmount", "double"), Comparator.GREATER_THAN, createPrimitiveExpression("100", "double")));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing, orderFlow));

		Order big = new Order(500);
		engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(big)));
		Order small = new Order(50);
		engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(small)));

		assertEquals(10.0, big.getDiscount());
		assertEquals(0.0, small.getDiscount());
	}
}
