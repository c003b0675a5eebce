/*
 * Per-tag callbacks used during a SAX parse: createObject at the element's start,
 * handleChildElement for unregistered child tags, processObjectContent for text inside it,
 * processChildObject for each finished registered child, and notifyObjectComplete at its end.
 */
package com.sap.brms.commons.xmlconverter;

import java.io.Serializable;
import java.util.List;

import org.xml.sax.AttributeList;

public interface SAXObjectConversionHandler extends Serializable
{
    String getObjectClassName();

    String getTagName();

    Object createObject(String tagName, List xPath, AttributeList atts);

    void handleChildElement(String tagName, Object obj, String childTagName, List childXPath, AttributeList atts);

    void processObjectContent(String tagName, Object obj, String content);

    void processChildObject(String tagName, Object obj, String childTagName, Object childObj, List childXPath);

    void notifyObjectComplete(String tagName, Object obj);
}
