/*
 * Adds a rule that works on an XML fact to the ruleset of a build-archive fixture and writes the
 * archive into a temp folder. It then loads the archive through a build-archive handler and runs
 * the engine on an XMLObject. The rule reads the amount child of /p:order and writes its discount
 * child. The test checks that the change appears in the XML string the object returns.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.condition;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.io.BuildArchiveFixture;
import com.sap.brms.qrules.io.BuildRulePersistenceHandler;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.util.uid.GUIDGenerator;

class XmlFactTest {

	/**
	 * The same schema name links the namespace mapping, the XmlReference, the XmlAction and the
	 * XMLObject, so all four have to use this value.
	 */
	private static final String SCHEMA = "OrderSchema";

	@TempDir
	File dir;

	/** Adds to the ruleset the rule: if /p:order/amount > 100 then /p:order/discount = 10. */
	private static void addXmlDiscountRule(Ruleset pricing) {
		// Binds the fixture's namespace to the prefix "p" for the schema, which is the prefix the
		// "/p:order" paths below depend on.
		QRNameSpaceMapping mapping = new QRNameSpaceMapping();
		mapping.setSchemaName(SCHEMA);
		mapping.setNameSpacePrefix(BuildArchiveFixture.NAMESPACE, "p");
		NameSpaceTable table = new NameSpaceTable();
		table.addNameSpaceMapping(mapping);
		pricing.setNameSpaceTable(table);

		// The reference reads the value of the "amount" child of the order element as a double; as
		// in RuleStore.call, the Java type is also set on the expression.
		SimpleExp amount = new SimpleExp(new XmlReference(XmlReference.METHOD_GET_CHILD_ELEMENT_VALUE, SCHEMA, "/p:order", "order", "amount", "double"));
		amount.setJavaType("double");
		// The action sets the "discount" child of the same element and returns void; its single
		// argument is the double 10.
		XmlAction setDiscount = new XmlAction(SCHEMA, "order", "/p:order", "discount", XmlReference.METHOD_SET_CHILD_ELEMENT_VALUE, "void");
		Argument value = RomFactory.createArgument(null, "double");
		value.setValue(createPrimitiveExpression("10", "double"));
		setDiscount.addArgument(value);
		ActionRule rule = new ActionRule();
		rule.setName("XmlOrderDiscount");
		rule.setGUID(GUIDGenerator.generateGUID());
		rule.addFact(condition(amount, Comparator.GREATER_THAN, createPrimitiveExpression("100", "double")));
		// XML actions go through addXmlAction, unlike the Java actions in RuleStore.
		rule.addXmlAction(setDiscount);
		pricing.addActionRule(rule);
	}

	@Test
	void changesAnXmlFactAndWritesItBackToItsString() throws Exception {
		BuildArchiveFixture build = new BuildArchiveFixture("xmlfact");
		// The rule has to be added before writeSda so that it is part of the written archive.
		addXmlDiscountRule(build.ruleset);
		build.writeSda(dir);
		ReteEngine engine = new ReteEngine(new BuildRulePersistenceHandler(dir));

		XMLObject order = new XMLObject("<p:order xmlns:p=\"urn:shop\"><amount>500</amount><discount>0</discount></p:order>", SCHEMA);
		engine.invokeRuleset(build.projectName, BuildArchiveFixture.RULESET, new ArrayList(Arrays.asList(order)));

		// An amount of 500 exceeds 100, so the discount is set; because the argument is a double,
		// the written text is "10.0", and the whole XML string is shown on failure.
		assertTrue(order.getXmlString().contains("<discount>10.0</discount>"), order.getXmlString());
	}
}
