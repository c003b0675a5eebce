/*
 * Maps a NameSpaceTable to a namespacemappings element with one schema element per schema name,
 * each holding one mapping element per prefix-to-namespace pair, and rebuilds the table from such
 * an element. Writing walks the table's schema-name map and then each QRNameSpaceMapping's prefix
 * map, so element order follows those maps' iteration order. Reading builds one QRNameSpaceMapping
 * per element child and adds it to a new table. The context is used only to create elements, never
 * to convert children.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameSpaceTableConversionHandler extends AbstractConversionHandler {

	private static String targetClassname = "com.sap.brms.qrules.rom.NameSpaceTable";
	private static String targetElementName = "namespacemappings";
	private static String schemaElementName = "schema";
	private static String mappingElementName = "mapping";

	public NameSpaceTableConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object obj, Object2ElementConversionContext context) {
		NameSpaceTable nsTable = (NameSpaceTable) obj;
		Element elem = context.createElement(targetElementName);
		addChildElements(nsTable, context, elem);
		return elem;
	}

	public Object convertToObject(Element elem, Element2ObjectConversionContext context) {

		// Created directly rather than through the context, so this direction never returns null.
		NameSpaceTable nsTbale = new NameSpaceTable();
		enumerateChildren(elem, context, nsTbale);

		return nsTbale;
	}

	private void addChildElements(NameSpaceTable nsTbale, Object2ElementConversionContext context, Element elem) {

		Map mappings = nsTbale.getSchemaNameVsNameSpaceMappings();
		Set eSet = mappings.entrySet();
		Iterator it = eSet.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String schemaName = (String) entry.getKey();
			QRNameSpaceMapping nsMap = (QRNameSpaceMapping) entry.getValue();

			// Example: an entry "s" whose prefix map is {p=n} becomes <schema name="s"><mapping
			// prefix="p" namespace="n"/></schema>.
			Element schemaElem = context.createElement(schemaElementName);
			schemaElem.setAttribute("name", schemaName);

			Map prefixVsNs = nsMap.getPrefixVsNameSpace();
			Set eSet1 = prefixVsNs.entrySet();
			Iterator it1 = eSet1.iterator();
			while (it1.hasNext()) {
				Element mappingElem = context.createElement(mappingElementName);
				Map.Entry entry1 = (Map.Entry) it1.next();
				String prefix = (String) entry1.getKey();
				String ns = (String) entry1.getValue();
				mappingElem.setAttribute("prefix", prefix);
				mappingElem.setAttribute("namespace", ns);
				schemaElem.appendChild(mappingElem);
			}
			elem.appendChild(schemaElem);
		}
	}

	private void enumerateChildren(Element elem, Element2ObjectConversionContext context, NameSpaceTable nsTbale) {

		NodeList childElements = elem.getChildNodes();
		int length = childElements.getLength();
		for (int i = 0; i < length; i++) {
			Node child = childElements.item(i);

			// Any element child counts as a schema entry, whatever its tag name; text and
			// whitespace nodes between elements are skipped.
			if (child instanceof Element) {
				QRNameSpaceMapping mappingObj = new QRNameSpaceMapping();

				Element childElement = (Element) child;
				String schemaName = childElement.getAttribute("name");
				if (schemaName == null) {
					schemaName = "";
				}
				mappingObj.setSchemaName(schemaName);

				NodeList mappings = childElement.getChildNodes();
				for (int j = 0; j < mappings.getLength(); j++) {
					Node mapping = mappings.item(j);

					// Any element child here is taken as a mapping, regardless of tag. A missing
					// prefix or namespace attribute is read as an empty string.
					if (mapping instanceof Element) {
						Element mapElement = (Element) mapping;
						String prefix = mapElement.getAttribute("prefix");
						String ns = mapElement.getAttribute("namespace");
						// The namespace comes first and the prefix second, so the example above
						// reads back as setNameSpacePrefix("n", "p").
						mappingObj.setNameSpacePrefix(ns, prefix);
					}
				}
				nsTbale.addNameSpaceMapping(mappingObj);
			}
		}
	}

}
