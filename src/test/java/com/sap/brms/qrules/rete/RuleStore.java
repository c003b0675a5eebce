/*
 * Static helpers build object-model pieces for the engine tests and then store them through a
 * file-based persistence handler. The pieces are rulesets with fresh GUIDs, getter-call
 * expressions, comparison conditions, one-argument call actions, single-condition action rules and
 * a small flow ruleset. The small builders nest: amountOver wraps call and condition, setDiscount
 * wraps callAction, and rule joins one condition with one action. A test builds its rulesets first
 * and then passes them to save. save registers the rulesets in a new project, stores each one, and
 * returns the handler that the engine is built on.
 */
package com.sap.brms.qrules.rete;

import java.io.File;

import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.util.uid.GUIDGenerator;

/**
 * Builds the rules of the engine tests with the object model and saves them in a folder store.
 */
final class RuleStore {

	/**
	 * Fully qualified name of the Order fact class, used as the class part of every reference and
	 * action these helpers create for it.
	 */
	static final String ORDER = Order.class.getName();

	/**
	 * Only static helpers live here, so the class is never instantiated.
	 */
	private RuleStore() {
	}

	/**
	 * Each call draws a new GUID, so two rulesets built with the same name still differ unless the
	 * caller overwrites the GUID afterwards, as RulesetReloadTest does.
	 */
	static Ruleset ruleset(String projectName, String name) {
		Ruleset ruleset = new Ruleset();
		ruleset.setName(name);
		ruleset.setProjectName(projectName);
		ruleset.setGUID(GUIDGenerator.generateGUID());
		return ruleset;
	}

	/** A call of a getter of a Java fact class, e.g. Order.getAmount(). */
	static SimpleExp call(String className, String methodName, String javaType) {
		// The reference names only the class and method, so the Java type of the call's result is
		// set on the expression separately, for example "double" for getAmount.
		SimpleExp exp = new SimpleExp(new Reference(className, methodName));
		exp.setJavaType(javaType);
		return exp;
	}

	/**
	 * The comparator is one of the Comparator constants, such as GREATER_THAN; the left and right
	 * sides are set unchanged.
	 */
	static SimpleFact condition(SimpleExp left, String comparator, SimpleExp right) {
		SimpleFact fact = new SimpleFact();
		fact.setLValue(left);
		fact.setComparator(comparator);
		fact.setRValue(right);
		return fact;
	}

	/** An action calling a one-argument method of a Java fact class, e.g. Order.setDiscount(10). */
	static Action callAction(String className, String methodName, String argType, SimpleExp argValue) {
		Action action = new Action(className, methodName);
		// The argument is created with a null name and the given type, and its value expression is
		// attached afterwards.
		Argument argument = RomFactory.createArgument(null, argType);
		argument.setValue(argValue);
		action.addArgument(argument);
		return action;
	}

	/** The condition Order.getAmount() &gt; amount. */
	static SimpleFact amountOver(String amount) {
		// The amount is passed as text and becomes a double primitive, so amountOver("100") yields
		// getAmount() greater than 100.0.
		return condition(call(ORDER, "getAmount", "double"), Comparator.GREATER_THAN,
				RomFactory.createPrimitiveExpression(amount, "double"));
	}

	/** The action Order.setDiscount(discount). */
	static Action setDiscount(String discount) {
		// For example, setDiscount("10") calls setDiscount with the double 10 whenever the rule
		// fires.
		return callAction(ORDER, "setDiscount", "double", RomFactory.createPrimitiveExpression(discount, "double"));
	}

	/**
	 * Each rule built here carries exactly one condition and one action, under a fresh GUID.
	 */
	static ActionRule rule(String name, SimpleFact condition, Action action) {
		ActionRule rule = new ActionRule();
		rule.setName(name);
		rule.setGUID(GUIDGenerator.generateGUID());
		rule.addFact(condition);
		rule.addAction(action);
		return rule;
	}

	/**
	 * A flow ruleset whose main flow "Main" runs: start, a gateway "IsBig" on the condition, on
	 * its "big" path the rule script "ApplyPricing" applying the ruleset, then the end; the
	 * gateway's default path goes straight to the end.
	 */
	static Ruleset flowRuleset(String projectName, String name, Ruleset applied, Fact gatewayCondition) {
		// The ruleset is first given a name, project and GUID like any other, and is then marked
		// as a flow ruleset.
		Ruleset ruleset = ruleset(projectName, name);
		ruleset.setType(Ruleset.FLOW_RULESET);

		Task task = new Task();
		task.setName(new I18NString("ApplyPricing", null));
		task.setGuid(GUIDGenerator.generateGUID());
		// The task copies the applied ruleset's name and GUID at this moment, so that ruleset's
		// GUID has to be final before this call.
		task.addTaskAction(new ApplyRulesetTaskAction(new EntityRef(applied.getName(), ApplyRulesetTaskAction.RULESET_TYPE, applied.getGUID())));
		ruleset.addTask(task);

		Decision decision = new Decision();
		decision.setName(new I18NString("IsBig", null));
		decision.setGuid(GUIDGenerator.generateGUID());
		NamedCondition big = namedCondition("big", gatewayCondition);
		// The "otherwise" branch has a null condition and is paired below with the connector
		// flagged as the default path.
		NamedCondition otherwise = namedCondition("otherwise", null);
		decision.addNamedCondition(big);
		decision.addNamedCondition(otherwise);
		ruleset.addDecision(decision);

		RuleFlow flow = new RuleFlow();
		flow.setName(new I18NString("Main", null));
		flow.setGuid(GUIDGenerator.generateGUID());
		StartNode start = new StartNode();
		Gateway gateway = new Gateway();
		gateway.setDecision(decision);
		Activity activity = new Activity();
		// The activity points at the task by the task's name text and GUID.
		activity.setEntityRef(new EntityRef(task.getName().getValue(), Activity.TASK_TYPE, task.getGuid()));
		EndNode end = new EndNode();
		// Array order fixes the ids: start is node0, gateway node1, activity node2 and end node3.
		Node[] nodes = {start, gateway, activity, end};
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].setId("node" + i);
			flow.addNode(nodes[i]);
		}
		// The start node id can be read only after the loop has assigned the ids.
		flow.setStartNodeId(start.getId());
		connect(start, gateway, null, false);
		// Connectors leaving the gateway carry the UID of their named condition; the "big" branch
		// leads to the activity, and the "otherwise" branch is the default path straight to the
		// end.
		connect(gateway, activity, big.getUID(), false);
		connect(gateway, end, otherwise.getUID(), true);
		connect(activity, end, null, false);
		ruleset.addRuleFlow(flow);
		// The main flow is identified both by its name, "Main", and by its GUID.
		ruleset.setMainFlowName(flow.getName().getValue());
		ruleset.setMainFlowGuid(flow.getGuid());
		return ruleset;
	}

	/**
	 * Each named condition gets a fresh UID, which is the value the gateway's connectors refer to.
	 */
	private static NamedCondition namedCondition(String name, Fact condition) {
		NamedCondition namedCondition = new NamedCondition();
		namedCondition.setName(new I18NString(name, null));
		namedCondition.setUID(GUIDGenerator.generateGUID());
		namedCondition.setCondition(condition);
		return namedCondition;
	}

	/**
	 * The connector is attached to its source node and stores both the target's id and the target
	 * object; its id joins the two node ids, e.g. "node0-node1".
	 */
	private static void connect(Node from, Node to, String namedCondition, boolean defaultPath) {
		Connector connector = new Connector();
		connector.setId(from.getId() + "-" + to.getId());
		connector.setTargetNodeId(to.getId());
		connector.setTargetNode(to);
		connector.setNamedCondition(namedCondition);
		connector.setDefaultPath(defaultPath);
		from.addOutGoingConnector(connector);
	}

	/** Saves a project holding the rulesets into the folder and returns the folder store. */
	static FileRulePersistenceHandler save(File dir, String projectName, Ruleset... rulesets) throws Exception {
		// The handler is rooted at the absolute path of the given folder.
		FileRulePersistenceHandler handler = new FileRulePersistenceHandler(dir.getAbsolutePath());
		Project project = new Project();
		project.setName(projectName);
		project.setGUID(GUIDGenerator.generateGUID());
		for (Ruleset ruleset : rulesets) {
			// The project lists every ruleset by name, GUID and type, with an empty last argument;
			// with no rulesets the project is stored empty.
			project.addRuleset(ruleset.getName(), ruleset.getGUID(), ruleset.getType(), "");
		}
		// The project is added before its rulesets are written to the handler.
		handler.addProject(project);
		for (Ruleset ruleset : rulesets) {
			handler.addRuleset(ruleset);
		}
		return handler;
	}
}
