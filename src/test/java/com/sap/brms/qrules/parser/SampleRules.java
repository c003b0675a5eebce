/*
 * Builds the object-model data for the XML round-trip tests: an alias set over the nested Order
 * fact, a ruleset whose rule, definition and decision table refer to Order's getter and setter,
 * and a project that lists rulesets by name and GUID. Every builder call draws new GUIDs from
 * GUIDGenerator, so two calls with the same names give objects that match by name only. ruleset
 * builds its own alias set, named after the project, and uses it just to create the decision-table
 * stubs from aliases.
 */
package com.sap.brms.qrules.parser;

import java.util.ArrayList;
import java.util.List;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.util.uid.GUIDGenerator;

/**
 * Test data of the persistence tests, built with the object model: an alias set on {@link Order},
 * a ruleset with a rule, a definition and a decision table, and a project holding the ruleset.
 */
public final class SampleRules {

	/** The Java fact of the sample rules. */
	public static class Order {
		/**
		 * Both fields are int, matching the "int" Java types of the expressions and of the
		 * setDiscount alias parameter.
		 */
		private int amount;
		private int discount;

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public int getDiscount() {
			return discount;
		}

		public void setDiscount(int discount) {
			this.discount = discount;
		}
	}

	/**
	 * Class.getName of a nested class uses '$', so the name is the binary one the Reference and
	 * Action below carry.
	 */
	public static final String ORDER = Order.class.getName();

	private SampleRules() {
	}

	/** The alias set of the project or ruleset "owner", named after it. */
	public static AliasSet aliasSet(String projectName, String owner) throws Exception {
		AliasSet aliasSet = new AliasSet();
		aliasSet.setName(owner);
		aliasSet.setProjectName(projectName);
		aliasSet.setGUID(GUIDGenerator.generateGUID());
		aliasSet.addClass(new Clazz(Order.class));
		aliasSet.addAlias(alias("getAmount", "Order amount"));
		// int.class must be passed so that getMethod finds setDiscount(int); without it the lookup
		// throws NoSuchMethodException.
		aliasSet.addAlias(alias("setDiscount", "set discount {0}", int.class));
		// The old-format alias test reads this "owner" property back.
		aliasSet.setProperty("owner", owner);
		return aliasSet;
	}

	/**
	 * A ruleset with the rule "BigOrder" (if amount &gt; limit then discount 5), the definition
	 * "limit" and the decision table "Discounts" on the amount.
	 */
	public static Ruleset ruleset(String projectName, String name) throws Exception {
		Ruleset ruleset = new Ruleset();
		ruleset.setName(name);
		ruleset.setProjectName(projectName);
		ruleset.setGUID(GUIDGenerator.generateGUID());
		ruleset.setProperty("author", "test");

		// The definition "limit" holds 100, but the rule below compares against the literal 100
		// rather than referring to it.
		ruleset.addVariable(new Variable("limit", "int", RomFactory.createPrimitiveExpression("100", "int")));

		SimpleFact condition = new SimpleFact();
		// The condition reads amount > 100 with getAmount as left side and an int literal as right
		// side.
		condition.setLValue(call("getAmount", "int"));
		condition.setComparator(">");
		condition.setRValue(RomFactory.createPrimitiveExpression("100", "int"));
		Action action = new Action(ORDER, "setDiscount");
		// The single argument of setDiscount has a null name and type int and receives the literal
		// 5.
		Argument argument = RomFactory.createArgument(null, "int");
		argument.setValue(RomFactory.createPrimitiveExpression("5", "int"));
		action.addArgument(argument);
		ActionRule rule = new ActionRule();
		rule.setName("BigOrder");
		rule.setGUID(GUIDGenerator.generateGUID());
		rule.addFact(condition);
		rule.addAction(action);
		ruleset.addActionRule(rule);

		// Aliases are looked up by their display text; the stubs below are created from the "Order
		// amount" and "set discount {0}" aliases.
		AliasSet aliases = aliasSet(projectName, projectName);
		ConditionStub amountStub = DecisionTableOperationsHelper.createConditionStub(aliases,
				aliases.getAlias("Order amount", null), null);
		// The two condition values split all amounts: row 0 takes amounts below 100, row 1 the
		// rest.
		amountStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue("< 100", "int"));
		amountStub.addConditionValue(DecisionTableOperationsHelper.createConditionValue(">= 100", "int"));
		ActionStub discountStub = DecisionTableOperationsHelper.createEmptyActionStub(aliases,
				aliases.getAlias("set discount {0}", null));
		List<ConditionStub> conditions = new ArrayList<ConditionStub>();
		conditions.add(amountStub);
		List<ActionStub> actions = new ArrayList<ActionStub>();
		actions.add(discountStub);
		DecisionTable table = DecisionTableOperationsHelper.createDecisionTable("Discounts", conditions, actions);
		// Action cells get row * 5: row 0 (amount < 100) gets 0 and row 1 (amount >= 100) gets 5.
		for (int row = 0; row < 2; row++) {
			DecisionTableOperationsHelper.setActionCellValue(table, discountStub, -1, row,
					RomFactory.createPrimitiveExpression(String.valueOf(row * 5), "int"));
		}
		ruleset.addDecisionTable(table);
		return ruleset;
	}

	/** A project listing the given rulesets. */
	public static Project project(String name, Ruleset... rulesets) {
		Project project = new Project();
		project.setName(name);
		project.setGUID(GUIDGenerator.generateGUID());
		project.setAuthorName("test");
		project.addLocale("en_US");
		for (Ruleset ruleset : rulesets) {
			project.addRuleset(ruleset.getName(), ruleset.getGUID(), ruleset.getType(), "");
		}
		return project;
	}

	private static SimpleExp call(String methodName, String javaType) {
		// The expression calls the named method on Order; its Java type is set explicitly since
		// Reference alone carries only class and method names.
		SimpleExp exp = new SimpleExp(new Reference(ORDER, methodName));
		exp.setJavaType(javaType);
		return exp;
	}

	private static Alias alias(String methodName, String name, Class<?>... parameterTypes) throws Exception {
		// getMethod throws NoSuchMethodException when name and parameter types do not match, hence
		// the throws clause.
		Alias alias = new Alias(Order.class, Order.class.getMethod(methodName, parameterTypes));
		alias.setAliasName(name, null);
		alias.setGuid(GUIDGenerator.generateGUID());
		return alias;
	}
}
