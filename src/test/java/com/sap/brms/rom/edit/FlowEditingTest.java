/*
 * Tests for the flow-ruleset part of the editor API, run on a new Shop project that ToolsFixture
 * builds in a temporary folder. The main test builds a rule script and a flow that runs start,
 * gateway, activity, end. It saves each entry before its parent, commits the flow ruleset, and
 * reads it back through a second editor API, so the asserts see only what reached the store. The
 * other tests cover a rule script property, abandoning a new definition, and setting a foreach
 * LValue by name.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A flow ruleset with a rule script task and a flow through a gateway, saved and read
 * back.
 */
public class FlowEditingTest {

	/**
	 * JUnit injects a new empty directory for each test, so each test creates project Shop afresh.
	 */
	@TempDir
	Path folder;

	@Test
	public void editsFlowAndReadsItBack() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		FlowRulesetEntry process = project.addNewFlowRuleset("Process");

		TaskEntry script = process.addNewRuleScript("Mark");
		// addTaskAction returns the general task action type, and the cast relies on TYPE_EXECUTE
		// giving an execute action.
		ExecuteTAEntry execute = (ExecuteTAEntry) script.addTaskAction(TaskActionEntry.TYPE_EXECUTE);
		execute.setExecuteMethodAlias(ToolsFixture.SET_STATUS);
		// The action is saved before its script, and the script before the ruleset is committed;
		// this file follows that child-then-parent order throughout.
		execute.save();
		script.save();

		FlowEntry flow = process.addNewFlow("Main");
		NodeEntry start = null;
		NodeEntry end = null;
		// A new flow already holds a start node and an end node, and the loop finds them by type
		// so the connectors below can attach to them.
		for (NodeEntry node : flow.getAllNodes()) {
			if (node instanceof StartNodeEntry) {
				start = node;
			} else if (node instanceof EndNodeEntry) {
				end = node;
			}
		}
		ActivityNodeEntry activity = flow.addActivityNode(ActivityType.RuleScript);
		GatewayNodeEntry gateway = flow.addGatewayNode();
		start.addOutgoingConnector().setTargetNode(gateway);
		gateway.addOutgoingConnector().setTargetNode(activity);
		ConnectorEntry otherwise = gateway.addOutgoingConnector();
		otherwise.setTargetNode(end);
		// Of the gateway's two outgoing connectors, only this one, which leads to the end node, is
		// marked as the default path.
		otherwise.setDefaultPath(true);
		activity.addOutgoingConnector().setTargetNode(end);
		activity.save();
		gateway.save();
		flow.save();
		// The main flow is chosen by name after the flow is saved, and getMainFlowName checks it
		// after reading back.
		process.setAsMainFlow("Main");
		process.save();
		project.commitFlowRulesets(new FlowRulesetEntry[] { process }, "flow");

		// readShop opens a second editor API on the same folder, so everything below comes from
		// the committed store and not from the entries edited above.
		FlowRulesetEntry readBack = ToolsFixture.readShop(folder).getFlowRuleset("Process");
		assertArrayEquals(new String[] { "Mark" }, readBack.getRuleScriptNames());
		assertEquals("Main", readBack.getMainFlowName());
		List<String> kinds = new ArrayList<String>();
		for (NodeEntry node : readBack.getFlow("Main").getAllNodes()) {
			kinds.add(node instanceof GatewayNodeEntry ? "gateway" : node instanceof ActivityNodeEntry ? "activity"
					: node instanceof StartNodeEntry ? "start" : "end");
		}
		// The order that getAllNodes returns is not relied on, so the kinds are sorted and
		// compared with an alphabetical list.
		kinds.sort(null);
		assertEquals(List.of("activity", "end", "gateway", "start"), kinds);
		// No argument was set on the execute action, so the {String} placeholder of SET_STATUS
		// reads back as Default Value.
		assertEquals("execute :: Order.setStatus ( Default Value )",
				readBack.getRuleScript("Mark").getTaskActions()[0].getAliasString());
	}

	/** A property set on a rule script through its properties entry is committed with the task. */
	@Test
	public void ruleScriptPropertyIsSaved() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		FlowRulesetEntry process = project.addNewFlowRuleset("Process");
		TaskEntry script = process.addNewRuleScript("Mark");
		PropertiesEntry props = script.getPropertiesEntry();
		props.setProperty("owner", "sales");
		props.save();
		script.save();
		process.save();
		project.commitFlowRulesets(new FlowRulesetEntry[] { process }, "flow");

		TaskEntry readBack = ToolsFixture.readShop(folder).getFlowRuleset("Process").getRuleScript("Mark");
		assertEquals("sales", readBack.getPropertiesEntry().getProperty("owner", null));
	}

	/** Abandoning a new definition of a flow ruleset drops it without an error. */
	@Test
	public void newDefinitionCanBeAbandoned() throws Exception {
		FlowRulesetEntry process = ToolsFixture.newShop(folder).addNewFlowRuleset("Process");
		// The definition was never saved, and abandoning it leaves the ruleset with no
		// definitions.
		process.addDefinition("fixeddefinition").abandonChanges();
		assertEquals(0, process.getDefinitions().length);
	}

	/** A foreach LValue may be given by the name of one of its offered alias choices. */
	@Test
	public void forEachTakesLValueByName() throws Exception {
		FlowRulesetEntry process = ToolsFixture.newShop(folder).addNewFlowRuleset("Process");
		ForEachTAEntry forEach = (ForEachTAEntry) process.addNewRuleScript("Loop").addTaskAction(TaskActionEntry.TYPE_FOREACH);
		// The LValue name is taken from the first alias choice offered, so the test doesn't depend
		// on which aliases the fixture made, but it needs at least one choice.
		String name = forEach.getAliasChoicesForLValue(true)[0].getAliasName();
		forEach.setLValue(name);
		assertEquals(name, forEach.getAliasedLValueString());
	}
}
