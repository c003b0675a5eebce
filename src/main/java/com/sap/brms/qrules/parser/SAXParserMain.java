/*
 * Turns XML from either a byte stream or a character reader into an object tree through the
 * SAX-based SAXObjectConverter. A static initializer registers the conversion handlers with
 * SAXObjectConverter when the class is loaded, before either createObject overload can run. Each
 * overload builds a new SAX parser with external general and parameter entities disabled. It then
 * wraps the input in an InputSource and passes the parser and the source to convertXML2Object. The
 * two overloads differ only in the kind of input they accept.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.xmlconverter.SAXObjectConverter;
import com.sap.brms.qrules.saxhandlers.AliasConversionHandler;
import com.sap.brms.qrules.saxhandlers.AliasSetConversionHandler;
import com.sap.brms.qrules.saxhandlers.ClazzConversionHandler;
import com.sap.brms.qrules.saxhandlers.ComparatorAliasConversionHandler;
import com.sap.brms.qrules.saxhandlers.DataTypeConversionHandler;
import com.sap.brms.qrules.saxhandlers.EnumeratedDataConversionHandler;
import com.sap.brms.qrules.saxhandlers.MemberConversionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SAXParserMain {
	private static final Logger logger = LogManager.getLogger(SAXParserMain.class);

	static {
		SAXObjectConverter.registerObjectConversionHandler(new AliasSetConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new ClazzConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new AliasConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new DataTypeConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new MemberConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.MethodParamConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new ComparatorAliasConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new EnumeratedDataConversionHandler());
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.PropertySetConversionHandler());
		
		// generics model
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.GenericTypeConversionHandler("genericType",
				"com.sap.brms.qrules.rom.AbstractGenericType"));
		// The same GenericTypeConversionHandler class is registered four times, under genericType,
		// rawType, typeArg and typeVar. Each registration names AbstractGenericType as its target
		// class.
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.GenericTypeConversionHandler("rawType",
				"com.sap.brms.qrules.rom.AbstractGenericType"));
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.GenericTypeConversionHandler("typeArg",
				"com.sap.brms.qrules.rom.AbstractGenericType"));
		SAXObjectConverter.registerObjectConversionHandler(new com.sap.brms.qrules.saxhandlers.GenericTypeConversionHandler("typeVar",
				"com.sap.brms.qrules.rom.AbstractGenericType"));
	}

	/**
	 * Creates a XOM Object tree based on the input stream
	 * @param inputStream an input stream to get the XML data from
	 */
	public static Object createObject(InputStream inputStream) throws IOException, SAXException {
		// A new factory and a new parser are created on every call, so parser state is never
		// shared between calls.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		try {
			// Turning off both external-entity features stops the parser from resolving external
			// entities that the document declares.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException ex) {
			logger.error("Unable to create SAXParser", ex);
			throw new IOException("Unable to create SAXParser: " + ex.getMessage(),ex);
		}
		InputSource source = new InputSource(inputStream);

		// The handlers registered in the static block shape the tree, and the returned object is
		// what convertXML2Object produces for the whole document.
		return SAXObjectConverter.convertXML2Object(parser, source);
	}

	/**
	 * Creates a XOM Object tree based on the given reader
	 * @param reader a reader to get the XML data from
	 */
	public static Object createObject(Reader reader) throws IOException, SAXException {
		// Built the same way as the stream overload. Because the InputSource wraps a Reader,
		// character decoding is done by the reader rather than by the parser.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException ex) {
			logger.error("Unable to create SAXParser", ex);
			throw new IOException("Unable to create SAXParser: " + ex.getMessage(),ex);
		}
		InputSource source = new InputSource(reader);

		return SAXObjectConverter.convertXML2Object(parser, source);
	}

}
