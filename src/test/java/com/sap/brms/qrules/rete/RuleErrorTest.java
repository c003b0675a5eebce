/*
 * Checks how failures inside rule actions reach the caller. Both tests set
 * PROPERTY_STOP_ON_EXCEPTION to "yes" on the ruleset Checks. The first uses Order.reject, which
 * throws IllegalStateException with its reason: run directly, Checks must throw ReteException
 * naming the rule with that exception as cause, and run through OrderFlow, a RuleException with a
 * location path. The second points an action at an Order constructor taking a String, which Order
 * lacks.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.ORDER;
import static com.sap.brms.qrules.rete.RuleStore.amountOver;
import static com.sap.brms.qrules.rete.RuleStore.callAction;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ReteException;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ClassAndMemberPair;

class RuleErrorTest {

	@TempDir
	File dir;

	@Test
	void wrapsWhatARuleThrowsWithTheRuleAndItsLocation() throws Exception {
		Ruleset checks = RuleStore.ruleset("Shop", "Checks");
		checks.setProperty(Ruleset.PROPERTY_STOP_ON_EXCEPTION, "yes");
		checks.addActionRule(rule("RejectHugeOrder",
				amountOver("1000"),
				callAction(ORDER, "reject", "java.lang.String", createPrimitiveExpression("too big", "java.lang.String"))));
		Ruleset orderFlow = RuleStore.flowRuleset("Shop", "OrderFlow", checks, amountOver("100"));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", checks, orderFlow));

		ReteException ruleFailure = assertThrows(ReteException.class,
				() -> engine.invokeRuleset("Shop", "Checks", new ArrayList(Arrays.asList(new Order(5000)))));
		assertTrue(ruleFailure.getMessage().contains("RejectHugeOrder"), ruleFailure.getMessage());
		// The cause's message equals the reason passed to reject, showing the cause is that thrown
		// exception itself.
		assertEquals("too big", ruleFailure.getCause().getMessage());

		RuleException flowFailure = assertThrows(RuleException.class,
				() -> engine.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(new Order(5000)))));
		// The location runs from ruleset Checks through task ApplyPricing to flow Main.
		assertEquals("/Ruleset - Checks/RuleScript - ApplyPricing/RuleFlow - Main", flowFailure.getLocation());
	}

	@Test
	void reportsAConstructorThatTheArgumentsDoNotMatch() throws Exception {
		Ruleset checks = RuleStore.ruleset("Shop", "Checks");
		checks.setProperty(Ruleset.PROPERTY_STOP_ON_EXCEPTION, "yes");
		checks.addActionRule(rule("CopyHugeOrder",
				amountOver("1000"),
				callAction(ORDER, ClassAndMemberPair.METHOD_CONSTRUCTOR, "java.lang.String", createPrimitiveExpression("big", "java.lang.String"))));
		ReteEngine engine = new ReteEngine(RuleStore.save(dir, "Shop", checks));

		ReteException ruleFailure = assertThrows(ReteException.class,
				() -> engine.invokeRuleset("Shop", "Checks", new ArrayList(Arrays.asList(new Order(5000)))));
		// The cause must be NoSuchMethodException; the message shows the actual cause if it is
		// not.
		assertInstanceOf(NoSuchMethodException.class, ruleFailure.getCause(), String.valueOf(ruleFailure.getCause()));
	}
}
