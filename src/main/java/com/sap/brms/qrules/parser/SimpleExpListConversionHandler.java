/*
 * Writes a SimpleExpList as an element whose name the caller supplies, with one child for each
 * SimpleExp it contains. The handler is registered for the SimpleExpList class with an empty list
 * of element names. convertToObject returns null, so the handler works only in the object-to-XML
 * direction.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;

import java.util.List;

import org.w3c.dom.Element;

public class SimpleExpListConversionHandler extends AbstractConversionHandler {

    private static String[] targetClassnames = {"com.sap.brms.qrules.rom.SimpleExpList"};

    private static String[] targetElementNames = { };

    public SimpleExpListConversionHandler() {
        super(targetElementNames, targetClassnames);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        SimpleExpList exp = (SimpleExpList)object;

        // the element name is supplied by the caller through the store
        String targetElemName = (String)context.getStore().remove("EXPRESSION:TAG_TO_GENERATE");

        Element elem = context.createElement(targetElemName);

        setAttributes(exp,context,elem);

        addChildElements(exp,context,elem);

        return elem;
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        return null;
    }

    private void addChildElements(SimpleExpList simpleExpList,Object2ElementConversionContext context, Element element) {
        List theList = simpleExpList.getList();
        // Children are appended in list order, and an empty list gives an element with no
        // children. Each entry is cast to SimpleExp, so any other type throws ClassCastException.
        for (int i = 0; i < theList.size(); i++) {
            SimpleExp curr = (SimpleExp)theList.get(i);
            element.appendChild(context.convertObject(curr));
        }
    }

    /**
     * The list element carries no attributes; all of its data is in its children.
     */
    private void setAttributes(SimpleExpList simpleExpList, Object2ElementConversionContext context, Element element) {
    }

}
