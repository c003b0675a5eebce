/*
 * Builds a small rules project directly with the object model and stores it in a folder. Three
 * aliases for Customer methods are placed in the project alias set. Condition and action stubs are
 * built from them, the stubs make up a table, and the action cells are filled row by row. The
 * table then goes into a ruleset, the ruleset is listed in a project, and everything is handed to
 * a file persistence handler, which is returned for tests to open.
 */
package com.sap.brms.rulesedit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.util.uid.GUIDGenerator;

/**
 * Builds, with the object model, a project "Shop" holding the ruleset "Pricing" with the decision
 * table "Discounts", and saves it in a folder store:
 *
 * <pre>
 * Customer age | Customer years  | set discount {0}
 * &lt; 18         | &lt; 5             | 0
 *              | Between 5 And 9 | 5
 * &gt;= 18        | &lt; 5             | 10
 *              | Between 5 And 9 | 15
 * </pre>
 */
final class DiscountProject {

	static final String PROJECT = "Shop";
	static final String RULESET = "Pricing";
	static final String TABLE = "Discounts";
	static final String AGE = "Customer age";
	static final String YEARS = "Customer years";
	/**
	 * "{0}" marks where the discount argument goes in the action's alias text.
	 */
	static final String DISCOUNT = "set discount {0}";

	private DiscountProject() {
	}

	/**
	 * Writes the project, the project alias set, the ruleset and an empty ruleset alias set under
	 * the given folder, and returns the handler that holds them.
	 */
	static FileRulePersistenceHandler save(File dir) throws Exception {
		AliasSet projectAliases = aliasSet(PROJECT);
		Alias age = alias(Customer.class.getMethod("getAge"), AGE);
		Alias years = alias(Customer.class.getMethod("getYears"), YEARS);
		// The setter is looked up with its int parameter, so the alias maps onto setDiscount(int).
		Alias discount = alias(Customer.class.getMethod("setDiscount", int.class), DISCOUNT);
		projectAliases.addAlias(age);
		projectAliases.addAlias(years);
		projectAliases.addAlias(discount);

		// The age stub lists its two values in order, "< 18" then ">= 18", each typed int; the
		// years stub below does the same with its own values.
		ConditionStub ageStub = DecisionTableOperationsHelper.createConditionStub(projectAliases, age, null);
		ageStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue("< 18", "int"));
		ageStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue(">= 18", "int"));
		ConditionStub yearsStub = DecisionTableOperationsHelper.createConditionStub(projectAliases, years, null);
		yearsStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue("< 5", "int"));
		yearsStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue("Between 5 And 9", "int"));
		// The action stub starts without values; its cells are set once the table exists.
		ActionStub discountStub = DecisionTableOperationsHelper.createEmptyActionStub(projectAliases, discount);

		List<ConditionStub> conditions = new ArrayList<ConditionStub>();
		conditions.add(ageStub);
		conditions.add(yearsStub);
		List<ActionStub> actions = new ArrayList<ActionStub>();
		actions.add(discountStub);
		// The condition stubs become the table's columns in list order, age before years, giving
		// the four rows of the class comment.
		DecisionTable table = DecisionTableOperationsHelper.createDecisionTable(TABLE, conditions, actions);
		// Row r gets the discount r * 5: rows 0 to 3 receive 0, 5, 10 and 15, matching the age and
		// years combinations in the table comment.
		for (int row = 0; row < 4; row++) {
			DecisionTableOperationsHelper.setActionCellValue(table, discountStub, -1, row,
					RomFactory.createPrimitiveExpression(String.valueOf(row * 5), "int"));
		}

		Ruleset ruleset = new Ruleset();
		ruleset.setName(RULESET);
		ruleset.setProjectName(PROJECT);
		ruleset.setGUID(GUIDGenerator.generateGUID());
		ruleset.addDecisionTable(table);

		Project project = new Project();
		project.setName(PROJECT);
		project.setGUID(GUIDGenerator.generateGUID());
		// The project records the ruleset by name, GUID and type, with an empty last argument.
		project.addRuleset(ruleset.getName(), ruleset.getGUID(), ruleset.getType(), "");

		FileRulePersistenceHandler handler = new FileRulePersistenceHandler(dir.getAbsolutePath());
		handler.addProject(project);
		handler.addAliasSetOfProject(project, projectAliases);
		handler.addRuleset(ruleset);
		// The ruleset gets its own alias set named "Pricing"; it holds no aliases, since the three
		// aliases live in the project set.
		handler.addAliasSetOfRuleset(ruleset, aliasSet(RULESET));
		return handler;
	}

	/** The alias set of the project or ruleset of that name, named after it. */
	private static AliasSet aliasSet(String owner) {
		AliasSet aliasSet = new AliasSet();
		aliasSet.setName(owner);
		aliasSet.setProjectName(PROJECT);
		aliasSet.setGUID(GUIDGenerator.generateGUID());
		return aliasSet;
	}

	/**
	 * Binds the Customer method to the given alias text; the second argument of setAliasName is
	 * passed as null.
	 */
	private static Alias alias(java.lang.reflect.Method method, String name) {
		Alias alias = new Alias(Customer.class, method);
		alias.setAliasName(name, null);
		return alias;
	}
}
