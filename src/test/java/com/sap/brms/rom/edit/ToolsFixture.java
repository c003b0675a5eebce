package com.sap.brms.rom.edit;

import com.sap.brms.qrules.network.ConnUtil;

import java.nio.file.Path;

/**
 * Builds, through the editor API, the project the editor tests work on: project "Shop" with the
 * aliases of {@link Order} (and of ConnUtil, whose null alias the editor gives new object
 * definitions) committed, and ruleset "Orders" holding the rule "Big" and the decision table
 * "Status":
 *
 * <pre>
 * Order.getAmount | Order.setStatus ( {String} )
 * &lt; 100           | small
 * &gt;= 100          | big
 * </pre>
 */
public final class ToolsFixture {

	public static final String AMOUNT = "Order.getAmount";
	public static final String SET_STATUS = "Order.setStatus ( {String} )";

	private ToolsFixture() {
	}

	/** Creates project "Shop" in a local editor API on the folder. */
	public static ProjectEntry newShop(Path folder) throws Exception {
		return newShop(RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString()));
	}

	/** Project "Shop" as a second editor API on the folder reads it back. */
	public static ProjectEntry readShop(Path folder) throws Exception {
		return RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString()).getProject("Shop");
	}

	public static ProjectEntry newShop(RuleEditorAPI api) throws Exception {
		api.createNewProject("Shop", false, null);
		ProjectEntry project = api.getProject("Shop");
		api.getAliasService().createAliasesForClass(project, Order.class);
		api.getAliasService().createAliasesForClass(project, ConnUtil.class);
		api.commitProjectAliases(project, "aliases");
		return project;
	}

	/** Adds and saves ruleset "Orders" with rule "Big" and decision table "Status". */
	public static RulesetEntry newOrders(ProjectEntry project) throws Exception {
		RulesetEntry ruleset = project.addNewRuleset("Orders");
		addRule(ruleset, "Big", "Greater Than", "100", "big");
		addStatusTable(ruleset, "Status", new String[] { "< 100", ">= 100" }, new String[] { "small", "big" });
		ruleset.save();
		return ruleset;
	}

	/** A rule: if Order.getAmount comparator value then Order.setStatus(status). */
	public static RuleEntry addRule(RulesetEntry ruleset, String name, String comparator, String value,
			String status) throws Exception {
		RuleEntry rule = ruleset.addNewRule(name);
		ConditionEntry condition = rule.addCondition();
		condition.getLValueEntries()[0].setDynamicValue(AMOUNT);
		condition.setComparator(comparator);
		condition.getRValueEntries()[0].setStaticValue(value);
		condition.save();
		ActionEntry action = rule.addAction();
		action.setActionMethod(SET_STATUS);
		action.getArguments()[0].setStaticValue(status);
		action.save();
		rule.save();
		return rule;
	}

	/** A table with one amount condition and one status action, a row per value. */
	public static DecisionTableEntry addStatusTable(RulesetEntry ruleset, String name, String[] amounts,
			String[] statuses) throws Exception {
		DecisionTableEntry table = ruleset.createDecisionTableEntry(name, null, new String[] { AMOUNT },
				new String[] { SET_STATUS });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		ActionStubEntry status = table.getActionStubEntryAt(0);
		for (int i = 0; i < amounts.length; i++) {
			if (i == 0) {
				amount.getCellEntry(0).setValue(amounts[0]);
			} else {
				amount.addCell(i, amounts[i]);
			}
			status.getCellEntry(0, i).setValue(statuses[i]);
		}
		ruleset.addDecisionTable(table);
		table.save();
		return table;
	}

	/** Adds and saves a fixed definition of the ruleset. */
	public static void addDefinition(RulesetEntry ruleset, String name, String type) throws Exception {
		DefinitionEntry definition = ruleset.addDefinition("fixeddefinition");
		definition.setName(name);
		definition.setReturnType(type);
		definition.save();
		ruleset.save();
	}

	/** Adds and saves a fixed int definition of the shared resources. */
	public static void addDefinition(SharedResourceEntry shared, String name) throws Exception {
		DefinitionEntry definition = shared.addDefinition("fixeddefinition");
		definition.setName(name);
		definition.setReturnType("int");
		definition.save();
		shared.save();
	}

	/**
	 * Adds the definition maxAmount and the rule "OverLimit": if Order.getAmount Greater Than
	 * maxAmount then evaluate decision table Status.
	 */
	public static RuleEntry addOverLimit(RulesetEntry ruleset) throws Exception {
		addDefinition(ruleset, "maxAmount", "int");
		RuleEntry overLimit = ruleset.addNewRule("OverLimit");
		ConditionEntry condition = overLimit.addCondition();
		condition.getLValueEntries()[0].setDynamicValue(AMOUNT);
		condition.setComparator("Greater Than");
		condition.getRValueEntries()[0].setDynamicValue("maxAmount");
		condition.save();
		ActionEntry evaluate = overLimit.addAction();
		evaluate.setType(ActionEntry.EVALUATE_DECISIONTABLE);
		evaluate.evaluateDecisionTable("Status");
		evaluate.save();
		overLimit.save();
		ruleset.save();
		return overLimit;
	}
}
