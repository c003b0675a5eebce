/*
 * Builds objects from SAX 1 parse events using the handlers registered with SAXObjectConverter.
 * Each element whose tag has a handler gets an object from createObject, which is pushed with its
 * tag onto a stack. Unregistered elements are reported to the innermost enclosing object's
 * handler. fCurrentXPath mirrors the open element names for every element. When a registered
 * element ends, its handler is notified, the parent's handler receives the finished child, and the
 * object becomes the current parse result.
 */
package com.sap.brms.commons.xmlconverter;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class SAXXML2ObjectContentHandler extends HandlerBase
{
    /**
     * Pairs an object with the tag that created it, so later events can find the tag's handler
     * again.
     */
    private static class ObjectInfo
    {
        String tagName;

        Object object;
    }

    private static final Logger logger = LogManager.getLogger(SAXXML2ObjectContentHandler.class);

    private Stack fObjectStack;

    /**
     * The most recently completed registered object. After a full parse with a registered root
     * this is the root object.
     */
    private Object fLastObject;

    private EntityResolver fEntityResolverDelegate;

    /**
     * Names of the open elements from the root down to the current one. Handlers receive this same
     * list rather than a copy, so it keeps changing after their callbacks return.
     */
    private List fCurrentXPath;

    public SAXXML2ObjectContentHandler()
    {
        fObjectStack = new Stack();
        fCurrentXPath = new ArrayList(30);

        fLastObject = null;
    }

    /**
     * Text outside any registered element is dropped. Otherwise it goes to the innermost
     * registered object's handler, possibly split across several calls as SAX allows.
     */
    public void characters(char[] character, int start, int length)
    {
        if (fObjectStack.empty())
            return;

        ObjectInfo objInfo = (ObjectInfo) fObjectStack.peek();

        SAXObjectConversionHandler handler
                = SAXObjectConverter.getObjectConversionHandlerByTagName(objInfo.tagName);

        if (handler == null)
            throw new RuntimeException("No handler found for tag: " + objInfo.tagName);

        String content = new String(character, start, length);

        handler.processObjectContent(objInfo.tagName, objInfo.object, content);
    }

    public void endDocument()
    {
    }

    public void endElement(String qName)
    {
        // see if this tag has a custom handler
        if (fObjectStack.empty())
        {
            // No registered object is open, so only the path is unwound.
            fCurrentXPath.remove(fCurrentXPath.size() - 1);
            return;
        }

        SAXObjectConversionHandler handler
                = SAXObjectConverter.getObjectConversionHandlerByTagName(qName);

        if (handler == null)
        {
            // An unregistered tag inside an object needs only its path entry removed, matching the
            // push in startElement.
            fCurrentXPath.remove(fCurrentXPath.size() - 1);
            return;
        }

        ObjectInfo objInfo = (ObjectInfo) fObjectStack.pop();

        // This is set before the tag check, so the result is always the last registered element to
        // close.
        fLastObject = objInfo.object;

        // objInfo.tag should be equal to qName
        if (objInfo.tagName.equals(qName))
        {
            handler.notifyObjectComplete(objInfo.tagName, objInfo.object);

            if (!fObjectStack.empty())
            {
                ObjectInfo parentObjInfo = (ObjectInfo) fObjectStack.peek();

                handler = SAXObjectConverter.getObjectConversionHandlerByTagName(parentObjInfo.tagName);

                if (handler == null)
                    throw new RuntimeException("No handler found for tag: " + parentObjInfo.tagName);

                // The path still ends with the child's own name here because it is popped
                // afterwards. Example: for <a><b/></a> with handlers for both tags, a's handler
                // receives b's object with path [a, b].
                handler.processChildObject(parentObjInfo.tagName, parentObjInfo.object, objInfo.tagName,
                        objInfo.object, fCurrentXPath);
            }
        }
        else
        {
            throw new RuntimeException("objInfo.tagName is not equals to qName!!!");
        }

        // to be ready for processing the sibling of this handler
        fCurrentXPath.remove(fCurrentXPath.size() - 1);
    }

    public void endPrefixMapping(String prefix)
    {
    }

    public Object getParsedObject()
    {
        return fLastObject;
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
    {
    }

    public void processingInstruction(String target, String data)
    {
    }

    /**
     * The delegate resolver is used when set; otherwise HandlerBase's default returns null and the
     * parser opens the system id itself. An IOException from the delegate is rethrown as
     * SAXException.
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException
    {
        try
        {
            if (fEntityResolverDelegate != null)
                return fEntityResolverDelegate.resolveEntity(publicId, systemId);

            return super.resolveEntity(publicId, systemId);
        }
        catch (IOException ex)
        {
            throw new SAXException(ex);
        }
    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void setEntityResolverDelegate(EntityResolver resolver)
    {
        fEntityResolverDelegate = resolver;
    }

    public void skippedEntity(String name)
    {
    }

    public void startDocument()
    {
    }

    /**
     * The name is appended to the path before any callback, so createObject and handleChildElement
     * see a path ending in this tag. An unregistered element with no registered ancestor is
     * ignored apart from the path.
     */
    public void startElement(String qName, AttributeList attributes)
    {
        SAXObjectConversionHandler handler =
                SAXObjectConverter.getObjectConversionHandlerByTagName(qName);

        fCurrentXPath.add(qName);

        if (handler == null)
        {
            if (!fObjectStack.empty())
            {
                ObjectInfo parentObjInfo = (ObjectInfo) fObjectStack.peek();

                handler = SAXObjectConverter.getObjectConversionHandlerByTagName(parentObjInfo.tagName);

                handler.handleChildElement(parentObjInfo.tagName, parentObjInfo.object, qName,
                        fCurrentXPath, attributes);
            }

            return;
        }

        // A handler must always return an object, because the stack entry drives every later
        // callback for this element.
        Object obj = handler.createObject(qName, fCurrentXPath, attributes);

        if (obj == null)
        {
            throw new RuntimeException("Handler cannot return null");
        }

        ObjectInfo objInfo = new ObjectInfo();
        objInfo.tagName = qName;
        objInfo.object = obj;

        fObjectStack.push(objInfo);
    }

    public void startPrefixMapping(String prefix, String uri)
    {
    }
}
