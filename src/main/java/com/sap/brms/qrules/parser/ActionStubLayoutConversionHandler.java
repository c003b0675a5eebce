package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ActionStubLayout;

import org.w3c.dom.Element;

/**
 * Converts ActionStubLayout objects to and from an <actionstub-layout> element. The element has no
 * children, only the stub-id and width attributes.
 */
public class ActionStubLayoutConversionHandler extends AbstractConversionHandler
{
    private static final String targetClassName = "com.sap.brms.qrules.rom.ActionStubLayout";

    private static final String targetElementName = "actionstub-layout";

    public ActionStubLayoutConversionHandler() 
    {
        super(targetElementName,targetClassName);
    }
    
    public Element convertToElement(Object aObject, Object2ElementConversionContext aContext)
    {
        // aObject is expected to be of class ActionStubLayout. No parameter validation is done
        ActionStubLayout asLayout = (ActionStubLayout)aObject;
        // create an element corresponding to its target Element name
        Element elem = aContext.createElement(targetElementName);
        // add attributes. No child elements for this XML construct
        String strAttr = asLayout.getActionStubId();
        // A null stub ID is written as an empty attribute.
        if(strAttr == null)
        {
            strAttr = "";
        }
        elem.setAttribute("stub-id", strAttr);
        // The width is written as a decimal string, e.g. 150 gives "150".
        elem.setAttribute("width", "" + asLayout.getWidth());
        return elem;
    }

    public Object convertToObject(Element aElement, Element2ObjectConversionContext aContext)
    {
        // aElement corresponds to targetElementName. No parameter validation is done
        ActionStubLayout asLayout = new ActionStubLayout();
        // set attributes
        String strAttr = aElement.getAttribute("stub-id");
        if(strAttr == null)
            strAttr = "";
        asLayout.setActionStubId(strAttr);
        strAttr = aElement.getAttribute("width");
        // set a default width of 150
        if(strAttr == null || strAttr.length() == 0)
            strAttr = "150";
        // A missing or empty width defaults to 150. A non-numeric width such as "abc" is only
        // logged, and the layout keeps the width it was created with.
        try
        {
            asLayout.setWidth(Integer.parseInt(strAttr));
        }
        catch(NumberFormatException ex)
        {
            // just print an error message
            System.out.println("ERROR1:ASLCH.convertToObject(): Invalid width: " + strAttr);
        }
        return asLayout;
    }
}
