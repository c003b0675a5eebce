/*
 * Tests alias generation for a rule project created under a temp folder through the local editor
 * API. Aliases are generated from a Java class, from the default set and from an inline XSD, all
 * into the project's working alias set, which is then checked. Two further tests build Alias
 * objects directly: one checks per-locale text pieces, the other a field filter bound to another
 * class.
 */
package com.sap.brms.rom.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.TextPiece;
import com.sap.brms.qrules.aliases.filters.IgnoreFieldAliasFilter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Aliases of a Java class, the default aliases and aliases of an XSD.
 */
public class AliasServiceTest {

	/**
	 * A schema with one global Order element holding an int amount and repeating item elements
	 * with a string sku, plus a string attribute status; its element and attribute forms are
	 * qualified.
	 */
	private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'"
			+ " targetNamespace='urn:shop' elementFormDefault='qualified' attributeFormDefault='qualified'>"
			+ "<xs:element name='Order'><xs:complexType><xs:sequence>"
			+ "<xs:element name='amount' type='xs:int'/>"
			+ "<xs:element name='item' maxOccurs='unbounded'><xs:complexType><xs:sequence>"
			+ "<xs:element name='sku' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "</xs:sequence><xs:attribute name='status' type='xs:string'/></xs:complexType></xs:element>"
			+ "</xs:schema>";

	@TempDir
	Path folder;

	@Test
	public void createsJavaDefaultAndXsdAliases() throws Exception {
		// The editor API stores its projects under the temp folder and acts as user "tester".
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("tester", folder.toString());
		api.createNewProject("Shop", false, null);
		ProjectEntry project = api.getProject("Shop");
		IAliasService aliases = api.getAliasService();

		aliases.createAliasesForClass(project, Order.class);
		aliases.createDefaultAliases(project, false);
		List<InputStream> xsds = new ArrayList<InputStream>();
		xsds.add(new ByteArrayInputStream(XSD.getBytes(StandardCharsets.UTF_8)));
		// Only the global Order element of the schema's target namespace is given as a root, with
		// default XSD generation properties.
		aliases.createAliasesForXSD(project, xsds, List.of(new QName("urn:shop", "Order")),
				new XSDAliasGenProperties());

		AliasSet set = project.getWorkingAliasset();
		// The working set lists Order together with the other classes these calls registered
		// aliases for.
		assertTrue(set.getClasses().containsAll(List.of(Order.class.getName(), "java.util.ArrayList",
				"java.lang.Integer", "com.sap.brms.pubutils.FunctionsUtil")));
		assertTrue(set.getAllComparatorAliases().size() > 0);
		// Aliases are looked up by display text in the "default" locale; the member name is the
		// bare method name.
		assertEquals("setStatus", set.getAlias("Order.setStatus ( {String} )", "default").getMemberName());
		// An XML alias's class is the schema name plus the prefixed path of the element that holds
		// it, so sku belongs to the item element and the status attribute belongs to Order.
		assertEquals("OrderSchema:ns1:Order/ns1:item", xmlAliasClass(set, "Order/item/sku"));
		assertEquals("OrderSchema:ns1:Order", xmlAliasClass(set, "Order/@status"));
	}

	@Test
	public void piecesFollowTheRequestedLocale() throws Exception {
		// One alias for a getter carries a separate name for each locale.
		Alias alias = new Alias(Order.class, Order.class.getMethod("getStatus"));
		alias.setAliasName("status of order", "en");
		alias.setAliasName("Status der Bestellung", "de");

		// The first piece for each locale is a TextPiece with that locale's text.
		assertEquals("status of order", ((TextPiece) alias.getPieces("en")[0]).getText());
		assertEquals("Status der Bestellung", ((TextPiece) alias.getPieces("de")[0]).getText());
	}

	@Test
	public void fieldFilterOfOneClassPassesFieldsOfAnother() throws Exception {
		Alias amount = new Alias(Order.class, Order.class.getDeclaredField("amount"));
		// The filter names the field "amount" of another class, so it still accepts Order's field
		// of the same name.
		assertTrue(new IgnoreFieldAliasFilter("com.example.Other", "amount").accept("en", amount));
	}

	/**
	 * Scans every alias and returns the class of the first one whose "default"-locale name
	 * matches, or null if none does.
	 */
	private static String xmlAliasClass(AliasSet set, String aliasName) {
		for (Alias alias : set.getAliases()) {
			if (aliasName.equals(alias.getAliasName("default"))) {
				return alias.getClassName();
			}
		}
		return null;
	}
}
