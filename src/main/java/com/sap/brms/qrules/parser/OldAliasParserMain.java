package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.convert.ConversionManager;
import com.sap.brms.qrules.convert.Converter;
import com.sap.brms.xml.BaseParserMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A main parser class, responsible for loading a AliasSet object from its XML representation, and
 * for converting a AliasSet object into its XML representation.
 *
 */
public class OldAliasParserMain extends BaseParserMain {

	/**
	 * AliasSetConverter is created by name and registered with ConversionManager the first time
	 * any load or write is called.
	 */
	private static String converterClassName = "com.sap.brms.qrules.parser.AliasSetConverter";
	private static boolean initialized;
	private static Object lock = new Object();

	/**
	 * The root tag that this class accepts.
	 */
	public static String rootTag = "aliasSet";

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
	public static Object loadAliasSet(byte[] xmlstring) throws Exception {

		// Runs before initialize, so null or empty input returns null and registers nothing. The
		// stream and String overloads have no such guard.
		if (xmlstring == null || xmlstring.length == 0) {
			return null;
		}

		initialize();
		return loadObject(xmlstring);
	}

	/**
	 * Load the xml contained in the given InputStream into a runtime object.
	 * @param input contains the xml to be loaded.
	 * @return the loaded runtime object; it is allowed to return <code>null</code>.
	 * @see BaseParserMain#loadObject(java.io.InputStream)
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadAliasSet(InputStream input) throws Exception {
		initialize();
		return loadObject(input);
	}

	/**
	 * If the converter is not already loaded, load it. Then load the XML version of the alias set
	 * into its Java representation.
	 * @param aliasSetString is the XML representation of an alias set.
	 * @return the Java runtime object that represents the alias set.
	 * @throws Exception if anything goes wrong.
	 */
	public static Object loadAliasSet(String aliasSetString) throws Exception {

		initialize();
		return loadObject(aliasSetString);
	}

	/**
	 * Serialize the given alias set into XML and return it as a byte[]. If <code>null</code> is
	 * passed in, then <code>null</code> is returned.
	 * @param aliasSet is the alias set to serialize. Can be <code>null</code>.
	 * @return the serialized alias set in a byte[], or <code>null</code>.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static byte[] writeXml(AliasSet aliasSet) throws Exception {

		if (aliasSet == null) {
			return null;
		}

		initialize();
		// Initial capacity only; the buffer expands for larger alias sets.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
		writeXml(aliasSet, bout, rootTag);

		return bout.toByteArray();

	}

	/**
	 * Serialize the given aliasSet into XML and write it into the stream provided.
	 * @param aliasSet is the alias set to serialize.
	 * @param out is the stream.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static void writeXml(AliasSet aliasSet, OutputStream out) throws Exception {

		// This overload has no null check, unlike writeXml(AliasSet).
		initialize();
		writeXml(aliasSet, out, rootTag);
	}

	/**
	 * If the converter is not already loaded, load it.
	 * @throws Exception if anything goes wrong.
	 */
	private static void initialize() throws Exception {
		// Lock-free check for the common case. The repeated check inside the lock means only one
		// thread performs the registration.
		if (initialized) { // assume that if the converter has been
			// set, that it was set correctly!
			return;
		}
		synchronized (lock) {
			if (initialized) {
				return;
			}

			// Reflective creation needs an accessible no-argument constructor, and the cast needs
			// a Converter; either failure throws to the caller.
			Object conv = Class.forName(converterClassName).newInstance();
			ConversionManager.addConverter((Converter) conv);
			// Because the flag is set last, a thrown exception leaves it false, and the next call
			// tries again.
			initialized = true;
		}
	}


}
