/*
 * Tests for the validators that RuleEntityHelper returns by interface name. The first test builds
 * a rule and a rule script that both call SET_STATUS and checks that the ruleset, rule script and
 * shared-resource validators report nothing. It then removes that alias from the shared alias set
 * and expects one error from each of the ruleset and rule script validators. The second test
 * commits six rules linked by a forked chain of mutexes and checks that no diagnostic reports a
 * cycle.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.validation.IFlowRulesetValidator;
import com.sap.brms.rom.edit.validation.IRulesetValidator;
import com.sap.brms.rom.edit.validation.ISharedResourceValidator;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validators pass correct rules and find an action whose alias is missing.
 */
public class ValidationTest {

	@TempDir
	Path folder;

	@Test
	public void findsActionWithMissingAlias() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		ToolsFixture.addRule(ruleset, "Big", "Greater Than", "100", "big");
		ruleset.save();

		FlowRulesetEntry process = project.addNewFlowRuleset("Process");
		TaskEntry script = process.addNewRuleScript("Mark");
		ExecuteTAEntry execute = (ExecuteTAEntry) script.addTaskAction(TaskActionEntry.TYPE_EXECUTE);
		execute.setExecuteMethodAlias(ToolsFixture.SET_STATUS);
		execute.save();
		script.save();

		// getValidator is given the interface's simple name, and each cast selects the validator
		// interface that was named.
		IRulesetValidator rulesets = (IRulesetValidator) RuleEntityHelper.getValidator("IRulesetValidator");
		IFlowRulesetValidator flows = (IFlowRulesetValidator) RuleEntityHelper.getValidator("IFlowRulesetValidator");
		ISharedResourceValidator shared = (ISharedResourceValidator) RuleEntityHelper
				.getValidator("ISharedResourceValidator");
		assertEquals(0, rulesets.validateRuleset(ruleset, project).size());
		assertEquals(0, flows.validateRuleScript(script, process).size());
		assertEquals(0, shared.validateSharedResources(project).size());

		// the ruleset and the flow ruleset use the project's alias set
		AliasSet projectAliases = ruleset.getAliasSet();
		// Once the alias is removed from the shared set, both rule Big and rule script Mark refer
		// to an alias that no longer exists.
		projectAliases.removeAlias(projectAliases.getAlias(ToolsFixture.SET_STATUS, "default"));
		List<IValidationDiagnostic> found = rulesets.validateRuleset(ruleset, project);
		assertEquals(1, found.size());
		assertEquals(IValidationDiagnostic.DiagnosticType.ERROR, found.get(0).getDiagnosticType());
		// The diagnostic names the rule where the missing alias was found, in the form Rule: Big.
		assertTrue(found.get(0).getValidationMessage().contains("Rule: Big"));
		assertEquals(1, flows.validateRuleScript(script, process).size());
	}

	/** A mutex chain that forks and joins again (X>A, A>C, A>B, B>C, C>D, D>E) has no cycle. */
	@Test
	public void findsNoCycleInForkedMutexes() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		for (String rule : new String[] { "X", "A", "B", "C", "D", "E" }) {
			// Each rule gets the same condition, and only the status it sets, which is its own
			// name, differs.
			ToolsFixture.addRule(ruleset, rule, "Greater Than", "100", rule);
		}
		// Each pair is the higher rule and then the lower rule. C is reached from A both directly
		// and through B, so the graph has a join but no cycle.
		String[][] pairs = { { "X", "A" }, { "A", "C" }, { "A", "B" }, { "B", "C" }, { "C", "D" }, { "D", "E" } };
		for (String[] pair : pairs) {
			MutexEntry mutex = ruleset.addMutex();
			mutex.setRulehigher(pair[0]);
			mutex.setRulelower(pair[1]);
			mutex.save();
		}
		ruleset.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "mutexes");

		IRulesetValidator rulesets = (IRulesetValidator) RuleEntityHelper.getValidator("IRulesetValidator");
		// This overload gets only the ruleset. The loop passes when there are no diagnostics at
		// all and fails on any message starting with Cycle found, showing that message.
		for (IValidationDiagnostic found : rulesets.validateRuleset(ruleset)) {
			assertFalse(found.getValidationMessage().startsWith("Cycle found"), found.getValidationMessage());
		}
	}
}
