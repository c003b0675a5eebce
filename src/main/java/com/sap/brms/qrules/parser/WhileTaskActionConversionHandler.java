/*
 * Converts WhileTaskAction objects to and from a "while-ta" element. Writing appends the fact
 * child first, if there is one, and then one child per nested task action in list order. Reading
 * converts each element child through the context and sorts it by runtime type. A Fact sets the
 * fact and a TaskAction is appended, while any other result is dropped. The object is created
 * directly with new rather than through the context.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.WhileTaskAction;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WhileTaskActionConversionHandler extends AbstractConversionHandler {
    private static String targetClassName = "com.sap.brms.qrules.rom.WhileTaskAction";
    private static String targetElementName = "while-ta";
    public WhileTaskActionConversionHandler() {
        super(targetElementName, targetClassName);
    }

    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        WhileTaskAction taskAction = (WhileTaskAction) object;
        Element elem = context.createElement(targetElementName);
        if (taskAction.getFact() != null) {
            Element childElement = context.convertObject(taskAction.getFact());
            elem.appendChild(childElement);
        }
        List taskActions = taskAction.getTaskActions();
        // Nested actions are written in list order, and reading appends them in document order, so
        // their sequence survives a round trip.
        for (int i = 0; i < taskActions.size(); i++) {
            Element childElement = context.convertObject(taskActions.get(i));
            elem.appendChild(childElement);
        }
        return elem;
    }

    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        WhileTaskAction taskAction = new WhileTaskAction();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node aNode = nodeList.item(i);
            if (aNode.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) aNode;
                // Element children are checked by the type of their converted object, not by tag
                // name, so the fact child may appear anywhere among them.
                Object obj = context.convertElement(childElement);
                if (obj instanceof Fact) {
                    // If several children convert to a Fact, each replaces the previous one and
                    // the last one wins.
                    taskAction.setFact((Fact) obj);
                } else if (obj instanceof TaskAction) {
                    taskAction.addTaskAction((TaskAction) obj);
                }
            }
        }
        return taskAction;
    }
}
