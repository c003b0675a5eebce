package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.ConversionManager;
import com.sap.brms.qrules.convert.Converter;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.xml.BaseParserMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads and writes Ruleset XML with the root tag ruleset. RulesetConverter is looked up by class
 * name and registered with ConversionManager on first use.
 */
public class NewParserMain extends BaseParserMain {

	private static String converterClassName = "com.sap.brms.qrules.parser.RulesetConverter";
	private static boolean initialized;
	private static Object lock = new Object();

	/**
	 * The root tag that this class accepts.
	 */
	public static String rootTag = "ruleset";

	static {
		initialized = false;
	}

	/**
	 * Load the xml contained in the given byte[] into a runtime object. Return <code>null</code>
	 * if the array is null, or so empty that its length is 0.
	 * @param xmlstring contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return null.
	 * @see BaseParserMain#loadObject(byte[])
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(byte[] xmlstring) throws Exception {

		// This check runs before initialize, so null or empty input returns null without ever
		// registering the converter. The other load overloads make no such check.
		if (xmlstring == null || xmlstring.length == 0) {
			return null;
		}

		initialize();
		return loadObject(xmlstring);
	}

	/**
	 * Load the xml contained in the given Document into a runtime object.
	 * @param document contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(org.w3c.dom.Document)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(Document document) throws Exception {
		initialize();
		return loadObject(document);
	}

	/**
	 * Load the xml contained in the Element Node of a Document into a runtime object.
	 * @param element contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(org.w3c.dom.Element)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(Element element) throws Exception {
		initialize();
		return loadObject(element);
	}

	/**
	 * Load the xml contained in the given InputStream into a runtime object.
	 * @param input contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(java.io.InputStream)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(InputStream input) throws Exception {
		initialize();
		return loadObject(input);
	}

	/**
	 * Load the xml contained in the given Reader into a runtime object.
	 * @param reader contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(java.io.Reader)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(Reader reader) throws Exception {
		initialize();
		return loadObject(reader);
	}

	/**
	 * Load the xml contained in the given String into a runtime object.
	 * @param rulesetString contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(java.lang.String)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadRuleset(String rulesetString) throws Exception {
		initialize();
		return loadObject(rulesetString);
	}

	/**
	 * Reset the initialized flag so that the converter is loaded and registered again when the
	 * next load or write is requested.
	 */
	public static void reInitialize() {
		// After a reset, the next call creates a new converter instance and registers it again.
		initialized = false;
	}

	/**
	 * Serialize the given ruleset into XML and return it as a byte[]. If <code>null</code> is
	 * passed in, then <code>null</code> is returned.
	 * @param ruleset is the ruleset to serialize. Can be <code>null</code>.
	 * @return the serialized ruleset in a byte[], or <code>null</code>.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static byte[] writeXml(Ruleset ruleset) throws Exception {

		if (ruleset == null) {
			return null;
		}

		initialize();
		// 8192 is only the starting capacity; the stream grows as the XML is written.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
		writeXml(ruleset, bout, rootTag);

		return bout.toByteArray();

	}

	/**
	 * Serialize the given ruleset into XML and write it into the stream provided.
	 * @param ruleset is the ruleset to serialize.
	 * @param out is the stream.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static void writeXml(Ruleset ruleset, OutputStream out) throws Exception {

		// Unlike writeXml(Ruleset), this overload does no null check and hands the ruleset
		// straight to the base writer.
		initialize();
		writeXml(ruleset, out, rootTag);
	}

	/**
	 * If the converter is not already loaded, load it.
	 * @throws Exception if anything goes wrong.
	 */
	private static void initialize() throws Exception {
		// Fast path without the lock. The flag is tested again inside the lock, so two threads
		// racing here register only one converter.
		if (initialized) { // assume that if the converter has been
			// set, that it was set correctly!
			return;
		}
		synchronized (lock) {
			if (initialized) {
				return;
			}

			// Created reflectively, so the class needs an accessible no-argument constructor and
			// must implement Converter, or this throws.
			Object conv = Class.forName(converterClassName).newInstance();
			ConversionManager.addConverter((Converter) conv);
			// The flag is set only after registration succeeds, so a failed attempt leaves it
			// false and the next call retries.
			initialized = true;
		}
	}

}
