/*
 * Keeps a process-wide registry of conversion handlers, indexed both by tag name and by object
 * class name, and runs a SAX parse that turns a document into objects through them. Handlers go
 * into the shared static tables; the parse looks them up only by tag name, so registration must
 * happen before parsing. The class has only static members and cannot be instantiated.
 */
package com.sap.brms.commons.xmlconverter;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * SAX 1.0
 */
public class SAXObjectConverter
{
    private static final Logger logger = LogManager.getLogger(SAXObjectConverter.class);

    /**
     * Hashtable is synchronized, so lookups from concurrent parses are serialized. The tables are
     * shared by every parse in the process.
     */
    private static final Map fHandlersByTagName = new Hashtable(121);

    private static final Map fHandlersByObjectClassName = new Hashtable(121);

    private SAXObjectConverter()
    {
    }

    /**
     * Blocks until the whole source is parsed. It returns the object of the last registered
     * element to close, which is the root object when the root tag has a handler, or null if no
     * registered element occurred.
     */
    public static Object convertXML2Object(SAXParser parser, InputSource source)
            throws IOException, SAXException
    {
        SAXXML2ObjectContentHandler contentHandler = new SAXXML2ObjectContentHandler();

        // blocking
        parser.parse(source, contentHandler);

        return contentHandler.getParsedObject();
    }

    /**
     * The first handler registered for a key wins. A later handler with the same tag or class name
     * is logged and not stored under that key, but it can still be stored under the other key if
     * that one is free. A null tag or class name makes Hashtable throw NullPointerException.
     */
    public static synchronized void registerObjectConversionHandler(SAXObjectConversionHandler conversionHandler)
    {
        if (conversionHandler == null)
            throw new IllegalArgumentException("conversionHandler cannot be null");

        String tagName = conversionHandler.getTagName();

        String objectClassName = conversionHandler.getObjectClassName();

        if (fHandlersByTagName.get(tagName) != null)
        {
            logger.warn("handler already exists for tag: " + tagName
                    + ". Cannot register: " + conversionHandler);
        }
        else
            fHandlersByTagName.put(tagName, conversionHandler);

        if (fHandlersByObjectClassName.get(objectClassName) != null)
        {
            logger.warn("handler already exists for className: " + objectClassName
                    + ". Cannot register: " + conversionHandler);
        }
        else
            fHandlersByObjectClassName.put(objectClassName, conversionHandler);
    }

    /**
     * Returns null when no handler is registered for the tag.
     */
    public static SAXObjectConversionHandler getObjectConversionHandlerByTagName(String tagName)
    {
        SAXObjectConversionHandler handler = (SAXObjectConversionHandler) fHandlersByTagName.get(tagName);
        return handler;
    }

    public static SAXObjectConversionHandler getObjectConversionHandlerByObjectClassName(String objectClassName)
    {
        SAXObjectConversionHandler handler = (SAXObjectConversionHandler) fHandlersByObjectClassName.get(objectClassName);
        return handler;
    }
}
