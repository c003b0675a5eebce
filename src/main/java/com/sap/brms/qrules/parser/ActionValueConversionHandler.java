package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Converts between ActionValue objects and <av> elements. An <av> holds either one expression or a
 * list of action children.
 */
public class ActionValueConversionHandler extends AbstractConversionHandler
{
    private static final String targetClassName = "com.sap.brms.qrules.rom.ActionValue";

    private static final String targetElementName = "av";

    public ActionValueConversionHandler() 
    {
        super(targetElementName,targetClassName);
    }

    public Element convertToElement(Object aObject, Object2ElementConversionContext aContext)
    {
        // object is expected to be of instance ActionValue, no parameter validation is done
        ActionValue aValue = (ActionValue)aObject;
        // create an element corresponding to target element name
        Element elem = aContext.createElement(targetElementName);

        // set the attribute: ce-id-refs
        StringBuffer refIds = new StringBuffer(150);
        List valueIds = aValue.getConditionValueIds();
        // Condition value IDs are joined with commas and no spaces, e.g. ids a, b, c give "a,b,c".
        // An empty list gives "".
        for(int i = 0; i < valueIds.size(); i++)
        {
            if(i != 0)
                refIds.append(",");
            refIds.append(valueIds.get(i));
        }
        String attr = refIds.toString();
        elem.setAttribute("ce-id-refs", attr);
        String id = aValue.getId();
        if(id == null)
            id = "";
        elem.setAttribute("id", id);

        // if it has an expression; i.e. if a single term expression was specified, directly add the expression
        // as a child element
        Expression exp = aValue.getExpression();
        // Expression and actions exclude each other: when an expression is set, the actions are
        // not written.
        if(exp != null)
        {
            ParserUtil.convertExpressionToElement(exp, aContext, elem);
        }
        else
        {
            // otherwise serialize each action object
            List<AbstractROMObject> actions = aValue.getActions();
            for(int i = 0; i < actions.size(); i++) {
                Object ob = actions.get(i);
                Element element = aContext.convertObject(ob);
                elem.appendChild(element);        
            }
        }
        return elem;
    }

    public Object convertToObject(Element aElement, Element2ObjectConversionContext aContext)
    {
        ActionValue aValue = new ActionValue();
        String id = aElement.getAttribute("id");
        if(id == null)
            id = "";
        aValue.setId(id);

        String attr = aElement.getAttribute("ce-id-refs");
        if(attr != null)
        {
            // StringTokenizer skips empty tokens and each token is trimmed. So "" yields no refs,
            // "a,,b" yields a and b, and "a, b" yields a and b. An ID that contains a comma would
            // not read back intact.
            StringTokenizer tokenizer = new StringTokenizer(attr, ",");
            while(tokenizer.hasMoreTokens())
            {
                aValue.addConditionValueRefId(tokenizer.nextToken().trim());
            }
        }

        // expression may or may not exist
        Expression exp = ParserUtil.convertToExpression(aElement, aContext);
        // An expression takes precedence on read; child elements are read as actions only when no
        // expression is found.
        if(exp != null)
            aValue.setExpression(exp);
        else
        {
            // iterate over the children element and add them to the action value
            ChildObjectsIterator iterator = aContext.convertChildren(aElement);
            Action action;XmlAction xmlAction;RefAction refAction;
            List<AbstractROMObject> actions = new ArrayList<AbstractROMObject>();
            // Action, xmlaction and refaction children keep their document order; children with
            // other names are ignored.
            while(iterator.hasMoreEntries()){
                // get the next element entry
                ChildObjectsIterator.Entry entry = iterator.getNextEntry();
                
                // check element name and if there is a match, add object to the actions
                String childName = entry.getElementName();
                
                // check if it is an action
                if(childName.equals("action")){
                    
                    action = ((Action)entry.getObject());
                    actions.add(action);
                    continue;
                }
                
                // check if it is an xml action
                if(childName.equals("xmlaction")){
                    
                    xmlAction = ((XmlAction)entry.getObject());
                    actions.add(xmlAction);
                    continue;
                }
                // check if it is a refAction
                if(childName.equals("refaction")){
                    
                    refAction = ((RefAction)entry.getObject());
                    actions.add(refAction);
                    continue;
                }
            }
            // The action list is always replaced, even when no action children were found.
            aValue.setActions(actions);
        }
        return aValue;
    }
}
