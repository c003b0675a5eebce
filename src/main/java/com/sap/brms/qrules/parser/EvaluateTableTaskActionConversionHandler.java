/*
 * Converts an EvaluateTableTaskAction to an "evaluatetable-ta" element and back. The action names
 * its decision table either through a dynamic table-name SimpleExp or through an EntityRef;
 * writing emits at most one of these as the only child, and reading requires exactly one. Both
 * child kinds are converted through the context, and reading picks the EvaluateTableTaskAction
 * constructor that matches the child it finds.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Evaluate Table Task conversion handler class
 * 
 * 
 */
public class EvaluateTableTaskActionConversionHandler extends
        AbstractConversionHandler {

    private static String targetClassName = "com.sap.brms.qrules.rom.EvaluateTableTaskAction";

    private static String targetElementName = "evaluatetable-ta";

    /**
     * Constructor
     */
    public EvaluateTableTaskActionConversionHandler() {
        super(targetElementName, targetClassName);

    }

    /**
     * Convert to Element
     */
    public Element convertToElement(Object object,
            Object2ElementConversionContext context) {

        EvaluateTableTaskAction taskAction = (EvaluateTableTaskAction) object;

        Element elem = context.createElement(targetElementName);

        // The dynamic expression takes precedence: if both are set only the SimpleExp is written,
        // so the EntityRef does not survive a round trip. If neither is set the element is empty,
        // and reading it back throws.
        if (taskAction.getDynamicTableNameExpression() != null) {
        	SimpleExp dynamicTableNameExpression = taskAction.getDynamicTableNameExpression();
        	Element dynamicTableNameChildElement = context.convertObject(dynamicTableNameExpression);
        	elem.appendChild(dynamicTableNameChildElement);
        } else if (taskAction.getDecisionTableRef() != null) {
        	EntityRef entityRef = taskAction.getDecisionTableRef();
        	Element childElement = context.convertObject(entityRef);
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

		EvaluateTableTaskAction taskAction = null;

		// getObjects groups the converted children by element name; children with other names play
		// no part in the checks below.
		ChildObjectsIterator iterator = context.convertChildren(element);
        List childEntityRefObjects = iterator.getObjects("entityref");
        int numEntityRefs = childEntityRefObjects.size();
        List childSimpleExpObjects = iterator.getObjects("simpleexp");
        int numSimpleExps = childSimpleExpObjects.size();

        // Only two shapes pass: one entityref with no simpleexp, or no entityref with one
        // simpleexp. For example one of each gives counts 1 and 1, matching neither case, so the
        // IllegalArgumentException below is thrown; counts 0 and 0 throw the same way.
        if ((numEntityRefs == 1 && numSimpleExps == 0) || (numEntityRefs == 0 && numSimpleExps ==1)) {
	        // either an EntityRef or a SimpleExp
			if (childEntityRefObjects.size() == 1) {
				EntityRef entityRef = (EntityRef) childEntityRefObjects.get(0);
				// A null name is replaced by an empty string before the action is built, so the
				// resulting reference never carries a null name.
				if (entityRef.getName() == null) {
					entityRef.setName("");
				}
				taskAction = new EvaluateTableTaskAction(entityRef);
			} else if (childSimpleExpObjects.size() == 1) {
				SimpleExp dynamicDTSimpleExp = (SimpleExp) childSimpleExpObjects.get(0);
				taskAction = new EvaluateTableTaskAction(dynamicDTSimpleExp);
			} else {
				// not reachable after the count check above
				throw new IllegalArgumentException("<" + targetElementName + " /> must contain exactly one <entityref /> or exactly one <simpleexp />");
			}
        } else {
        	// none, both, or more than one of <entityref /> and <simpleexp /> present in the <evaluatetable-ta /> tag
        	throw new IllegalArgumentException("<" + targetElementName + " /> must contain exactly one <entityref /> or exactly one <simpleexp />");
        }

		return taskAction;
    }

}
