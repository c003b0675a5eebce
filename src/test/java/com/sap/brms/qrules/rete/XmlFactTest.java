package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.condition;
import static com.sap.brms.qrules.romoperations.RomFactory.createPrimitiveExpression;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.io.BuildRulePersistenceHandler;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Project;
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

	private static final String PROJECT = "demo~shop";
	private static final String SCHEMA = "OrderSchema";
	private static final String XSD = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:p=\"urn:shop\" targetNamespace=\"urn:shop\">"
			+ "<xsd:element name=\"order\" type=\"p:Order\"/>"
			+ "<xsd:complexType name=\"Order\"><xsd:sequence>"
			+ "<xsd:element name=\"amount\" type=\"xsd:double\"/><xsd:element name=\"discount\" type=\"xsd:double\"/>"
			+ "</xsd:sequence></xsd:complexType></xsd:schema>";

	@TempDir
	File dir;

	/** A ruleset on the order document: if /p:order/amount > 100 then /p:order/discount = 10. */
	private static Ruleset pricing() {
		Ruleset pricing = RuleStore.ruleset(PROJECT, "Pricing");
		QRNameSpaceMapping mapping = new QRNameSpaceMapping();
		mapping.setSchemaName(SCHEMA);
		mapping.setNameSpacePrefix("urn:shop", "p");
		NameSpaceTable table = new NameSpaceTable();
		table.addNameSpaceMapping(mapping);
		pricing.setNameSpaceTable(table);

		SimpleExp amount = new SimpleExp(new XmlReference(XmlReference.METHOD_GET_CHILD_ELEMENT_VALUE, SCHEMA, "/p:order", "order", "amount", "double"));
		amount.setJavaType("double");
		XmlAction setDiscount = new XmlAction(SCHEMA, "order", "/p:order", "discount", XmlReference.METHOD_SET_CHILD_ELEMENT_VALUE, "void");
		Argument value = RomFactory.createArgument(null, "double");
		value.setValue(createPrimitiveExpression("10", "double"));
		setDiscount.addArgument(value);
		ActionRule rule = new ActionRule();
		rule.setName("BigOrderDiscount");
		rule.setGUID(GUIDGenerator.generateGUID());
		rule.addFact(condition(amount, Comparator.GREATER_THAN, createPrimitiveExpression("100", "double")));
		rule.addXmlAction(setDiscount);
		pricing.addActionRule(rule);
		return pricing;
	}

	/** Writes the build archive (an .sda holding the .bpem) of a project with one ruleset and the order schema. */
	private void writeBuildArchive(Ruleset ruleset) throws Exception {
		Project project = new Project();
		project.setName(PROJECT);
		project.setGUID(GUIDGenerator.generateGUID());
		project.addRuleset(ruleset.getName(), ruleset.getGUID(), ruleset.getType(), "");
		String types = "ROOT TARGET_NAMESPACE=urn:shop\nSCHEMA_LOCATION=order.xsd\nROOTID=1\nSCHEMA=" + XSD + "\n";
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put("gen_bpm/brms2/" + PROJECT + ".ruleprj", NewProjectParserMain.writeXml(project));
		entries.put("gen_bpm/brms2/" + ruleset.getName() + ".rulesetexe", NewParserMain.writeXml(ruleset));
		entries.put("gen_bpm/types/order.type", types.getBytes(StandardCharsets.UTF_8));
		StringBuilder toc = new StringBuilder();
		for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
			toc.append(entry.getKey()).append('\t').append(md5(entry.getValue())).append('\n');
		}
		String ruleProps = "ProjectName:" + PROJECT + "\nRulesBuildID:1\nTypeMofID:" + md5(entries.get("gen_bpm/types/order.type")) + "\n";
		entries.put("gen_bpm/brms2/" + PROJECT + ".ruleprops", ruleProps.getBytes(StandardCharsets.UTF_8));
		entries.put("gen_bpm/content.toc", toc.toString().getBytes(StandardCharsets.UTF_8));

		ByteArrayOutputStream bpem = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bpem)) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(entry.getKey()));
				zip.write(entry.getValue());
			}
		}
		try (ZipOutputStream sda = new ZipOutputStream(new FileOutputStream(new File(dir, PROJECT + ".sda")))) {
			sda.putNextEntry(new ZipEntry(PROJECT + ".bpem"));
			sda.write(bpem.toByteArray());
		}
	}

	private static String md5(byte[] content) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	void changesAnXmlFactAndWritesItBackToItsString() throws Exception {
		writeBuildArchive(pricing());
		ReteEngine engine = new ReteEngine(new BuildRulePersistenceHandler(dir));

		XMLObject order = new XMLObject("<p:order xmlns:p=\"urn:shop\"><amount>500</amount><discount>0</discount></p:order>", SCHEMA);
		engine.invokeRuleset(PROJECT, "Pricing", new ArrayList(Arrays.asList(order)));

		assertTrue(order.getXmlString().contains("<discount>10.0</discount>"), order.getXmlString());
	}
}
