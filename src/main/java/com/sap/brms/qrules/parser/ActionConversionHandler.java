/*
 * Converts rule Action objects to and from <action> DOM elements. Writing sets six string
 * attributes in setAttributes, then addChildElements appends the converted arguments and an
 * optional assignment value. Reading creates the Action through the context and copies the same
 * attributes back in handleAttributes. enumerateChildren then fills in either the arguments or the
 * assignment value. Booleans go out through String.valueOf and come back through Boolean parsing,
 * and null attribute values are written as empty strings.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssignmentValue;

import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Element;

public class ActionConversionHandler extends AbstractConversionHandler{

    
    /**
     * Fully qualified class the context instantiates when reading; the element name next to it is
     * both the tag registered with the superclass and the tag of every created element.
     */
    private static String targetClassname = "com.sap.brms.qrules.rom.Action";
    private static String targetElementName = "action";
    
    public ActionConversionHandler(){
        super(targetElementName,targetClassname);
    }
    
    
    /** 
     * @see com.sap.brms.qrules.convert.ElementParser#convertToElement(
     *          java.lang.Object, com.sap.brms.qrules.convert.Object2ElementConversionContext)
     */
    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        // The cast assumes only Action instances are routed here; any other type fails with
        // ClassCastException.
        Action action = (Action)object;
        Element elem = context.createElement(targetElementName);
        setAttributes(action,context,elem);
        addChildElements(action,context,elem);
        return elem;
    }

    /** 
     * @see com.sap.brms.qrules.convert.ElementParser#convertToObject(org.w3c.dom.Element,
     *          com.sap.brms.qrules.convert.Element2ObjectConversionContext)
     */
    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        // When the context cannot instantiate the class this is null, and null is returned as the
        // result without reading any attribute or child.
        Action action = createNewObject(context);
        
        // return action immediately
        if(action == null)
            return action;
            
        // handle all attributes of action element
        handleAttributes(element,context,action);
        
        // enumerate child objects
        enumerateChildren(element,context,action);
        
        return action;
    }
    
    private void addChildElements(Action action, Object2ElementConversionContext context,
            Element element) {
        // Each argument is converted by the context and appended as a child, in enumeration order,
        // before any assignment value.
        Enumeration arguments = action.getArguments();
        
        // add arguments as child elements of <action> element
        while(arguments.hasMoreElements()){
            
            Argument argument = (Argument)arguments.nextElement();
            
            Element argumentElem = context.convertObject(argument);
            
            element.appendChild(argumentElem);
        }
        
        // add <assignmentvalue> element as child of <action> element
        AssignmentValue aVal = action.getAssignmentValue();
        // The assignment value is optional; without one the element carries only argument
        // children.
        if(aVal != null) {
            
            Element assignmentValueElem = context.convertObject(aVal);
            element.appendChild(assignmentValueElem);
        }
    }

    /**
     * Instantiation goes through the context by class name; an InstantiationException is
     * swallowed, so callers see null instead of an exception.
     */
    private Action createNewObject(Element2ObjectConversionContext context) {
        Action obj = null;
        try {
            obj = (Action)context.createNewInstance(targetClassname);
        } catch (InstantiationException ie) {
            // creation failure yields null
        }
        return obj;
    }

    private void enumerateChildren(Element element, Element2ObjectConversionContext context,
            Action action) {

        ChildObjectsIterator iterator = context.convertChildren(element);
        
        // get <argument> elements
        List arguments = iterator.getObjects("argument");
        
        // Assignment values are read only when no argument children were found, so an element
        // carrying both keeps its arguments and leaves the assignment value unset.
        if(arguments.size() > 0){
            for(int i=0;i<arguments.size();i++){
                Argument argument = (Argument)arguments.get(i);
                action.addArgument(argument);
            }
        } 
        else {
            // get <assignmentvalue> elements
            List assignmentVals = iterator.getObjects("assignmentvalue");
            //Only the first assignmentvalue is used; an action has at most one
            for(int i=0;i<assignmentVals.size();i++){
                AssignmentValue aVal = (AssignmentValue)assignmentVals.get(i);
                action.setAssignmentValue(aVal);
                break;
            }
        }
    }

    private void handleAttributes(Element element, Element2ObjectConversionContext context,
            Action action) {
        // to get attributes
        String className  = element.getAttribute("classname");
        
        action.setClassName(className);
        
        // to set method name
        String methodName = element.getAttribute("methodname");        
        action.setMethodName(methodName);

        // Var name
        String varName = element.getAttribute("varname");
        action.setVarName(varName);
        
        // to set is static
        String staticValue = element.getAttribute("static");
        
        // Boolean(String) yields true only for "true" in any letter case; a missing attribute
        // comes back from the DOM as an empty string and so becomes false.
        Boolean isStatic = new Boolean(staticValue);
        
        action.setIsStatic(isStatic.booleanValue());
        
        // to set action type
        String actionType = element.getAttribute("type");
            
        // The type goes in as raw attribute text, e.g. "assign", the same names setAttributes
        // writes out.
        action.setType(actionType);
        
        // add Asserted object to the return list
        String addToReturnListValue = element.getAttribute("addtoreturnlist");
        Boolean addToReturnList = new Boolean(addToReturnListValue);
        action.addAssertedObjectToList(addToReturnList.booleanValue());
    }

    private void setAttributes(Action action, Object2ElementConversionContext 
                    context, Element element) {
        String className = action.getClassName();
        //Set attributes
        setOneAttribute(element,"classname",className);

        //Set method name
        String methodName = action.getMethodName();
        setOneAttribute(element,"methodname",methodName);
        
        // Var Name
        String varName = action.getVarName();
        setOneAttribute(element,"varname",varName);

        //Set Is Static
        String staticValue = String.valueOf(action.isItStatic());
        setOneAttribute(element,"static",staticValue);

        //Set action type
        int type = action.getType();
        
        // Type codes with no case below fall back to "evaluate"; for example, Action.ASSIGN
        // becomes "assign" and any unlisted code becomes "evaluate".
        String actionType = "evaluate" ;
        
        switch(type) {
          case Action.ASSERT:
                  actionType = "assert";
                break;
        
          case Action.REVALUATE:
                  actionType = "revaluate";
                break;
        
          case Action.RETRACT:
                  actionType = "retract";
                break;
        
          case Action.ASSIGN:
                  actionType = "assign";
                break;
          default:
                  actionType = "evaluate" ;
        }
        
        setOneAttribute(element,"type",actionType);
        
        //Set Asserted object ref list
        String addToReturnListValue = String.valueOf(action.shouldAssertedObjectBeAddedToList());
        setOneAttribute(element,"addtoreturnlist",addToReturnListValue);
    }
    
    /**
     * Null values are written as empty strings so every attribute is present on the element; on
     * reading, a null classname, methodname or varname therefore comes back as "" rather than
     * null.
     */
    private void setOneAttribute(Element element,String name,String value){
        //Set attribute
        if (value != null){
            element.setAttribute(name,value);
        } else {
            element.setAttribute(name,"");
        }
    }
}
