package com.sap.brms.qrules.parser;

import com.sap.brms.commons.xmlconverter.DefaultXMLWriter;
import com.sap.brms.qrules.aliases.AliasSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;

/**
 * This class provides static convenience methods to be used when parsing a {@link AliasSet AliasSet}.
 */

public class AliasParserMain {
	/**
	 * Parse a byte array to an {@link AliasSet AliasSet}
	 * 
	 * @param xmlstring
	 * @return {@link com.sap.brms.qrules.aliases.AliasSet AliasSet}
	 * @throws Exception
	 */
	public static Object loadAliasSet(byte[] xmlstring) throws Exception {
		// Null or empty input returns null instead of raising a parse error.
		if(xmlstring == null || xmlstring.length == 0) {
			return null;
		}
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlstring);

		return AliasParserMain.loadAliasSet(bin);
	}

	/**
	 * Parse an inputStream to an {@link AliasSet AliasSet}
	 * 
	 * @param stream
	 * @return {@link com.sap.brms.qrules.aliases.AliasSet AliasSet}
	 * @throws Exception
	 */
	public static Object loadAliasSet(InputStream stream) throws Exception {
		Object aliasSet = null;

		// The parsed object is returned as Object without a type check, so callers cast it
		// themselves.
		aliasSet = SAXParserMain.createObject(stream);

		return aliasSet;
	}

	/**
	 * Parse a xml string to an {@link AliasSet AliasSet}
	 * 
	 * @param aliasSetString
	 * @return {@link com.sap.brms.qrules.aliases.AliasSet AliasSet}
	 */

	public static Object loadAliasSet(String aliasSetString) throws Exception {
		// Unlike the byte array overload, there is no null guard; a null string fails in the
		// StringReader constructor.
		return SAXParserMain.createObject(new StringReader(aliasSetString));
	}

	/**
	 * Represent the given {@link AliasSet AliasSet} as a byte array
	 * 
	 * @param aliasSet
	 * @return byte array representing the given {@link AliasSet AliasSet}
	 * @throws Exception
	 */
	public static byte[] writeXml(AliasSet aliasSet) throws Exception {
		// A null alias set gives null bytes, matching loadAliasSet on empty input.
		if(aliasSet == null) {
			return null;
		}
		// 8192 is only the initial buffer size; the stream grows as needed.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
		AliasParserMain.writeXml(aliasSet, bout);
		byte ret[] = bout.toByteArray();
		return ret;
	}

	/**
	 * Represent the given {@link AliasSet AliasSet} as an output stream
	 * 
	 * @param aliasSet
	 * @param out
	 * @throws Exception
	 */
	public static void writeXml(AliasSet aliasSet, OutputStream out)
			throws Exception {
       // The writer's encoding is the one named in the converter's XML header, so the declared and
       // actual encodings agree.
       OutputStreamWriter osw = new OutputStreamWriter(out,
				AliasSet2XMLConverter.DEFAULT_ENCODING);

		AliasSet2XMLConverter converter = new AliasSet2XMLConverter();
        DefaultXMLWriter writer = new DefaultXMLWriter(osw);
        converter.convertToXML(aliasSet, writer);
	}

}
