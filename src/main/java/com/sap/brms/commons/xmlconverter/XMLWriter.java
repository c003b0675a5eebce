package com.sap.brms.commons.xmlconverter;

import java.io.IOException;

/**
 * Call startWriting first and endWriting last. Element start and end calls must nest and match by
 * name.
 */
public interface XMLWriter
{
    void startWriting(String header) throws IOException;

    void endWriting() throws IOException;

    void writeStartElement(String tagName) throws IOException;

    void writeEndElement(String tagName) throws IOException;

    /**
     * Attributes belong to the most recently started element and must come before its content or
     * children.
     */
    void writeAttribute(String name, String value) throws IOException;

    // if the value is an empty string & ignoreEmpty is true,
    // you do not have to write the attribute
    void writeAttribute(String name, String value, boolean ignoreEmpty) throws IOException;

    void writeElementContent(String content) throws IOException;
}
