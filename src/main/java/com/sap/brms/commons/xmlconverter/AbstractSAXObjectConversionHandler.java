/*
 * Base class for SAX conversion handlers that stores a required tag name and object class name.
 * Every callback except createObject is a no-op here, so a subclass must supply createObject and
 * overrides only the callbacks it needs.
 */
package com.sap.brms.commons.xmlconverter;

import java.util.List;

import org.xml.sax.AttributeList;

public abstract class AbstractSAXObjectConversionHandler implements SAXObjectConversionHandler
{
    private String fTagName;

    private String fObjectClassName;

    /**
     * Both names are mandatory because the converter's tag and class registries are keyed by them.
     */
    public AbstractSAXObjectConversionHandler(String tagName, String objectClassName)
    {
        if (tagName == null)
            throw new IllegalArgumentException("tagName cannot be null");

        if (objectClassName == null)
            throw new IllegalArgumentException("objectClassName cannot be null");

        fTagName = tagName;
        fObjectClassName = objectClassName;
    }

    public String getObjectClassName()
    {
        return fObjectClassName;
    }

    public String getTagName()
    {
        return fTagName;
    }

    public void handleChildElement(String tagName, Object obj, String childTagName, List childXPath, AttributeList atts)
    {
    }

    public void notifyObjectComplete(String tagName, Object obj)
    {
    }

    public void processChildObject(String tagName, Object obj, String childTagName, Object childObj, List childXPath)
    {
    }

    public void processObjectContent(String tagName, Object obj, String content)
    {
    }

    /**
     * Returns whatever the SAX attribute list returns for the name, including its value for a
     * missing attribute; atts must not be null.
     */
    protected final String getAttributeValue(String name, AttributeList atts)
    {
        return atts.getValue(name);
    }
}
