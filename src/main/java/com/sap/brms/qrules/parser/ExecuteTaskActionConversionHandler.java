/*
 * Converts an ExecuteTaskAction to an "execute-ta" element whose only content is its expression,
 * and back. Writing appends the context's element for the SimpleExp when one is set; reading
 * converts all children through the context and takes the first one named "simpleexp" as the
 * expression.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The execute task action's conversion handler class.
 * 
 * 
 */
public class ExecuteTaskActionConversionHandler extends
        AbstractConversionHandler {

    private static String targetClassName = "com.sap.brms.qrules.rom.ExecuteTaskAction";

    private static String targetElementName = "execute-ta";

    /**
     * Constructor
     */
    public ExecuteTaskActionConversionHandler() {
        super(targetElementName, targetClassName);
    }

    /**
     * Convert to Element
     */
    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {

        ExecuteTaskAction taskAction = (ExecuteTaskAction) object;

        Element elem = context.createElement(targetElementName);

        SimpleExp exp = taskAction.getExpression();
        // Without an expression the element is written empty, and reading it back leaves the
        // expression unset on the new action.
        if (exp != null) {
            Element childElement = context.convertObject(exp);
            elem.appendChild(childElement);
        }

        return elem;
    }

    /**
     * Convert to Object
     */
    @SuppressWarnings("unchecked")
    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {

        ExecuteTaskAction taskAction = new ExecuteTaskAction();

        ChildObjectsIterator iterator = context.convertChildren(element);
        List expList = iterator.getObjects("simpleexp");
        // Only the first simpleexp child is used; any further ones, and children with other names,
        // are converted but ignored.
        if (expList.size() > 0) {
            SimpleExp exp = (SimpleExp) expList.get(0);
            taskAction.setExpression(exp);
        }

        return taskAction;
    }

}
