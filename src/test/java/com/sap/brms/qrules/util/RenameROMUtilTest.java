/*
 * Checks that RenameROMUtil.renameDefinition renames a ruleset variable at its definition and at
 * every use. The uses tested are a VariableReference in a condition and an Action assigning to the
 * variable by name. Another variable in the same ruleset keeps its name, and a null new name is
 * rejected.
 */
package com.sap.brms.qrules.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;

class RenameROMUtilTest {

	@Test
	void renamesDefinitionAndEveryUseOfIt() {
		Ruleset ruleset = new Ruleset();
		Variable discount = new Variable("discount", "int", new SimpleExp(new Primitive("5")));
		Variable limit = new Variable("limit", "int", new SimpleExp(new Primitive("100")));
		ruleset.addVariable(discount);
		ruleset.addVariable(limit);

		ActionRule rule = new ActionRule();
		rule.setName("BigOrder");
		SimpleFact fact = new SimpleFact();
		// The condition refers to "discount" through a VariableReference, which the rename has to
		// update as well.
		VariableReference reference = new VariableReference("discount", null);
		fact.setLValue(new SimpleExp(reference));
		fact.setComparator(Comparator.GREATER_THAN);
		fact.setRValue(new SimpleExp(new Primitive("0")));
		rule.addFact(fact);
		Action assignment = new Action();
		// The action names the variable it assigns only by its name string.
		assignment.setVarName("discount");
		rule.addAction(assignment);
		ruleset.addActionRule(rule);

		// The rename walks the ruleset's variables and its rule's condition and action, changing
		// only those named "discount".
		RenameROMUtil.renameDefinition(ruleset, "discount", "rebate");

		assertEquals("rebate", discount.getName());
		assertEquals("rebate", reference.getVarName());
		assertEquals("rebate", assignment.getVarName());
		assertEquals("limit", limit.getName());
		// A null target name raises IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> RenameROMUtil.renameDefinition(ruleset, "limit", null));
	}
}
