package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.ConversionManager;
import com.sap.brms.qrules.convert.Converter;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.xml.BaseParserMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A main parser class, responsible for loading a Project object from its XML representation, and
 * for converting a Project object into its XML representation.
 * 
 */
public class NewProjectParserMain extends BaseParserMain {

	/**
	 * ProjectConverter is looked up by class name and registered with ConversionManager the first
	 * time any load or write runs.
	 */
	private static String converterClassName = "com.sap.brms.qrules.parser.ProjectConverter";
	private static boolean initialized;
	private static Object lock = new Object();

	public static boolean printXmlErrors = true;

	/**
	 * The root tag that this class accepts.
	 */
	public static String rootTag = "project";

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
	public static Object loadProject(byte[] xmlstring) throws Exception {

		// Checked before initialize, so null or empty bytes return null without registering the
		// converter. The stream and String overloads do not check.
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
	public static Object loadProject(InputStream input) throws Exception {
		initialize();
		return loadObject(input);
	}

	/**
	 * If the converter is not already loaded, load it. Then load the XML version of the Project
	 * into your own Java representation of the Project.
	 * @param projectXmlString is the XML representation of a Project
	 * @return the Java runtime object that represents the Project
	 */
	public static Object loadProject(String projectXmlString) throws Exception {

		initialize();
		return loadObject(projectXmlString);
	}

	/**
	 * Reset the initialized flag so that the converter is loaded and registered again when the
	 * next load or write is requested.
	 */
	public static void reInitialize() {
		// The next load or write after this creates and registers a fresh converter instance.
		initialized = false;
	}

	/**
	 * Serialize the given project into XML and return it as a byte[]. If <code>null</code> is
	 * passed in, then <code>null</code> is returned.
	 * @param project is the project to serialize. Can be <code>null</code>.
	 * @return the serialized project in a byte[], or <code>null</code>.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static byte[] writeXml(Project project) throws Exception {

		if (project == null) {
			return null;
		}

		initialize();
		// 1024 is the initial capacity only; larger projects just grow the buffer.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
		writeXml(project, bout, rootTag);

		return bout.toByteArray();

	}

	/**
	 * Serialize the given project into XML and write it into the stream provided.
	 * @param project is the project to serialize.
	 * @param out is the stream.
	 * @throws Exception if anything goes wrong.
	 * @see BaseParserMain#writeXml(java.lang.Object, java.io.OutputStream, java.lang.String)
	 */
	public static void writeXml(Project project, OutputStream out) throws Exception {

		// No null check here, unlike writeXml(Project); a null project goes to the base writer as
		// is.
		initialize();
		writeXml(project, out, rootTag);
	}

	/**
	 * If the converter is not already loaded, load it.
	 * @throws Exception if anything goes wrong.
	 */
	private static void initialize() throws Exception {
		// Unlocked check first; the second check under the lock keeps concurrent first calls from
		// registering twice.
		if (initialized) { // assume that if the converter has been
			// set, that it was set correctly!
			return;
		}
		synchronized (lock) {
			if (initialized) {
				return;
			}

			// Needs an accessible no-argument constructor and a Converter type, otherwise the
			// reflective creation or the cast throws.
			Object conv = Class.forName(converterClassName).newInstance();
			ConversionManager.addConverter((Converter) conv);
			// Set only after a successful registration, so any exception above leaves
			// initialization to be tried again.
			initialized = true;
		}
	}

}
