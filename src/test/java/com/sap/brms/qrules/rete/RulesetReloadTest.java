/*
 * Checks how two engines react when a stored ruleset changes, both built on the same file handler.
 * Both engines first apply a 10 discount. The ruleset is then replaced under the same GUID with
 * one giving 20. The plain engine keeps the old result until reloadRuleset is called. The engine
 * built with polling frequency "0" returns the new result on its next invocation without any
 * reload.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.amountOver;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.rete.RuleStore.setDiscount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.rom.Ruleset;

class RulesetReloadTest {

	@TempDir
	File dir;

	/**
	 * The GUID is fixed by the caller so that the second version replaces the stored ruleset
	 * instead of being a new one; the single rule "Discount" sets the discount when the amount
	 * exceeds 100.
	 */
	private static Ruleset pricing(String guid, String discount) {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		pricing.setGUID(guid);
		pricing.addActionRule(rule("Discount", amountOver("100"), setDiscount(discount)));
		return pricing;
	}

	/**
	 * An order amount of 500 is above the rule's threshold of 100, so the returned discount is
	 * whatever the active rule version writes.
	 */
	private static double discountFor(ReteEngine engine) throws Exception {
		Order order = new Order(500);
		engine.invokeRuleset("Shop", "Pricing", new ArrayList(Arrays.asList(order)));
		return order.getDiscount();
	}

	@Test
	void picksUpTheChangedRulesetOnReloadAndByPolling() throws Exception {
		Ruleset first = pricing("rs-guid", "10");
		FileRulePersistenceHandler handler = RuleStore.save(dir, "Shop", first);
		ReteEngine engine = new ReteEngine(handler);
		Properties polling = new Properties();
		// Frequency "0" is the setting under which the second engine picks up the stored change by
		// itself.
		polling.setProperty(ReteEngine.POLLING_FREQUENCY, "0");
		ReteEngine pollingEngine = new ReteEngine(handler, polling);
		assertEquals(10.0, discountFor(engine));
		assertEquals(10.0, discountFor(pollingEngine));

		handler.updateRuleset(pricing("rs-guid", "20"));
		Thread.sleep(5);

		// Without a reload, the plain engine still answers with the first version.
		assertEquals(10.0, discountFor(engine));
		engine.reloadRuleset("Shop", "Pricing");
		assertEquals(20.0, discountFor(engine));
		// The polling engine returns 20 even though no reload was called on it.
		assertEquals(20.0, discountFor(pollingEngine));
	}
}
