/*
 * Generates HTML report fragments for a project, a ruleset, a rule and a decision table, and
 * checks them by searching for text. Generators come from a new factory, or for the table from the
 * factory held by the service. Each fragment is asked for the same entry that chose its generator.
 * A second test counts div tags in the fragment of a project without shared definitions.
 */
package com.sap.brms.rom.edit.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.ToolsFixture;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HTML report fragments of a project, a ruleset, a rule and a decision table.
 */
public class ReportGeneratorFactoryTest {

	@TempDir
	Path folder;

	@Test
	public void writesFragmentsForProjectRulesetRuleAndTable() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		// A definition in the project's shared resources, so the project fragment has something to
		// list there.
		ToolsFixture.addDefinition(project.getSharedResourceEntry(), "limit");
		RulesetEntry ruleset = ToolsFixture.newOrders(project);
		RuleEntry rule = ruleset.getRule("Big");
		DecisionTableEntry table = ruleset.getDecisionTable("Status");

		ReportGeneratorFactory factory = new ReportGeneratorFactory();
		String projectHtml = factory.getHTMLReportGenerator(project).getFragment(project);
		assertTrue(projectHtml.contains("Shared Resources Section"), projectHtml);
		assertTrue(projectHtml.contains("limit"), projectHtml);

		String rulesetHtml = factory.getHTMLReportGenerator(ruleset).getFragment(ruleset);
		// The ruleset fragment is a whole HTML page titled after the ruleset "Orders", and it
		// lists the rule Big and the table Status.
		assertTrue(rulesetHtml.startsWith("<html><head><title>Orders Report</title>"), rulesetHtml);
		assertTrue(rulesetHtml.contains("Big") && rulesetHtml.contains("Status"), rulesetHtml);
		assertTrue(rulesetHtml.trim().endsWith("</html>"), rulesetHtml);

		String ruleHtml = factory.getHTMLReportGenerator(rule).getFragment(rule);
		// The rule name and the condition parts each get their own font tag; the operator "Greater
		// Than" is written in a different colour from the term before it.
		assertTrue(ruleHtml.contains("<font face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#216363\" size=\"2\">Big</font>"), ruleHtml);
		assertTrue(ruleHtml.contains(">Order.getAmount</font>&nbsp;&nbsp;<font face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#ff6300\" size=\"2\">Greater Than</font>"), ruleHtml);

		// through the service, the shared factory the generators use for the parts of an entry
		IReportGeneratorFactory service = ReportGeneratorFactoryService.getReportGeneratorFactory();
		String tableHtml = service.getHTMLReportGenerator(table).getFragment(table);
		// The table's condition values are HTML-escaped, so "< 100" appears as "&lt; 100" inside
		// its cell div.
		assertTrue(tableHtml.contains("<div align=\"left\">&lt; 100</div></td>"), tableHtml);
		assertTrue(tableHtml.contains("<div align=\"left\">small</div></td>"), tableHtml);
		assertTrue(tableHtml.contains("<div align=\"left\">&gt;= 100</div></td>"), tableHtml);
	}

	@Test
	public void closesEveryDivOfSharedResources() throws Exception {
		ProjectEntry project = ToolsFixture.newShop(folder);
		String projectHtml = new ReportGeneratorFactory().getHTMLReportGenerator(project).getFragment(project);
		// Splitting with limit -1 keeps empty trailing pieces, so each array is one longer than
		// the number of matches. "<div" never matches inside "</div>", so equal lengths mean as
		// many opened divs as closed ones.
		assertEquals(projectHtml.split("<div", -1).length, projectHtml.split("</div>", -1).length, projectHtml);
	}
}
