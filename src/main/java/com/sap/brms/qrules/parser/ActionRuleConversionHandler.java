/*
 * Converts ActionRule objects to and from <actionrule> DOM elements. Writing stores the rule's
 * name, status, dates, history, priority and GUID as attributes. It then appends children in a
 * fixed order: preconditions, LHS facts, RHS actions, the effective date and time, and a property
 * set when the rule has non-null properties. Reading creates the rule through the context, copies
 * the attributes back, and walks the converted child entries, passing each one to the matching add
 * or set method by its element name. Children with any other name are ignored.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

public class ActionRuleConversionHandler extends AbstractConversionHandler {

    
    /**
     * Class the context instantiates when reading; the element name is the tag registered with the
     * superclass and used for every created element.
     */
    private static String targetClassname = "com.sap.brms.qrules.rom.ActionRule";
    private static String targetElementName = "actionrule";
    
    public ActionRuleConversionHandler(){
        super(targetElementName,targetClassname);
    }
    
    /** 
     * @see com.sap.brms.qrules.convert.ElementParser#convertToElement(
     *          java.lang.Object, com.sap.brms.qrules.convert.Object2ElementConversionContext)
     */
    public Element convertToElement(Object object, Object2ElementConversionContext context) {
        ActionRule actionrule = (ActionRule)object;
        Element elem = context.createElement(targetElementName);
        // Attributes are set before children, mirroring the read side, where handleAttributes runs
        // before enumerateChildren.
        setAttributes(actionrule,context,elem);
        addChildElements(actionrule,context,elem);
        return elem;
    }

    /** 
     * @see com.sap.brms.qrules.convert.ElementParser#convertToObject(org.w3c.dom.Element,
     *          com.sap.brms.qrules.convert.Element2ObjectConversionContext)
     */
    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        // A failed instantiation gives null here, and the element is then left unread.
        ActionRule actionrule = createNewObject(context);
        
        // return rule immediately
        if(actionrule == null)
            return actionrule;
            
        // handle all attributes of rule element
        handleAttributes(element,context,actionrule);
        
        // enumerate child objects
        enumerateChildren(element,context,actionrule);
        
        return actionrule;
    }
    
    private void addChildElements(ActionRule actionrule, Object2ElementConversionContext context,
                                Element elem) {
        
        
        // Preconditions are appended first, each converted by the context and added as a child in
        // list order.
        List preconditions = actionrule.getPreconditions();
        Element factElem;
        for(int i=0;i<preconditions.size();i++){
            
            Precondition precondition = (Precondition)preconditions.get(i);
            Element preconditionElem = context.convertObject(precondition);
            
            elem.appendChild(preconditionElem);
        }

        // LHS facts follow the preconditions; on reading, a fact is recognised under any of the
        // names simplefact, orfact or andfact.
        List lhs = actionrule.getLHS();  
        Element actionElem;
        for(int i=0;i<lhs.size();i++){
            
            Fact fact = (Fact)lhs.get(i);
            factElem = context.convertObject(fact);
            
            elem.appendChild(factElem);
        }

        // RHS entries are handed to the context as plain objects, so the list may mix kinds; on
        // reading, enumerateChildren accepts action, xmlaction and refaction children for them.
        List rhs = actionrule.getRHS();
        for(int i=0;i<rhs.size();i++){

            Object ob = rhs.get(i);
            actionElem = context.convertObject(ob);          
            
            elem.appendChild(actionElem);        
        }    

        // The effective date and time is converted and appended on every write, after all the
        // actions.
        EffectiveDateAndTime effDateTime = actionrule.getEffectiveDateAndTime();

        Element effDateTimeElem = context.convertObject(effDateTime);
        elem.appendChild(effDateTimeElem);

        // Properties are copied into a fresh Properties object, skipping names whose value is
        // null; for example, a=1 plus a name b with a null value produce a set holding only a.
        Properties props = new Properties();
        Enumeration enumeration = actionrule.propertyNames();
        while(enumeration.hasMoreElements()){
            
            String name = (String)enumeration.nextElement();
            String value = actionrule.getProperty(name);
            
            if(value != null){
                props.setProperty(name,value);
            }
        }
            
        // A rule with no non-null properties gets no propertyset child at all.
        if (props.size() > 0){
            Element propertySetElem = context.convertObject(props);
            elem.appendChild(propertySetElem);
        }
    }
    
    /**
     * Instantiation goes through the context by class name; an InstantiationException is swallowed
     * and null is returned.
     */
    private ActionRule createNewObject(Element2ObjectConversionContext context) {
        ActionRule obj = null;
        try {
            obj = (ActionRule)context.createNewInstance(targetClassname);
        } catch (InstantiationException ie) {
            // creation failure yields null
        }
        return obj;
    }
    
    private void enumerateChildren(Element element, Element2ObjectConversionContext context,
                                    ActionRule actionrule) {

        // Entries are handled one at a time, and every matching branch ends in continue, so each
        // entry is handled by at most one branch.
        ChildObjectsIterator iterator = context.convertChildren(element);
        
        while(iterator.hasMoreEntries()){
            // get the next element entry
            ChildObjectsIterator.Entry entry = iterator.getNextEntry();
            
            // check element name and if there is a match, set object in the rule
            
            // first check if it is a precondition
            String childName = entry.getElementName();
            // Names are compared with exact, case-sensitive equals; a child named "Precondition"
            // would match nothing and be skipped.
            if(childName.equals("precondition")){
                
                actionrule.addPrecondition((Precondition)entry.getObject());
                continue;
            }
            
            // then check if it is one of the Fact objects
            if((childName.equals("simplefact")) || (childName.equals("orfact")) ||
                (childName.equals("andfact"))){
                
                actionrule.addFact((Fact)entry.getObject());
                continue;
            }
            
            // check if it is an action
            if(childName.equals("action")){
                
                actionrule.addAction((Action)entry.getObject());
                continue;
            }
            
            // check if it is an xml action
            if(childName.equals("xmlaction")){
                
                actionrule.addXmlAction((XmlAction)entry.getObject());
                continue;
            }
            // check if it is a refAction
            if(childName.equals("refaction")){
                
                actionrule.addRefAction((RefAction)entry.getObject());
                continue;
            }
            // check if is effective date and time
            if(childName.equals("effectivedateandtime")){
                   EffectiveDateAndTime effDateTime = (EffectiveDateAndTime)entry.getObject();
                   
                    // The parent link is set to this rule before the effective date is added to
                    // it.
                    effDateTime.setParent(actionrule);
                   actionrule.addEffectiveDateAndTime(effDateTime);
                continue;
            }
                        
            // check if it is propertyset
            if(childName.equals("propertyset")){
                   
                // Each pair in the set is copied into the rule individually, so a name that
                // appears in several propertyset elements keeps the value from the last one
                // processed.
                Properties props = (Properties)entry.getObject();
                
                Enumeration enumeration = props.propertyNames();
                while(enumeration.hasMoreElements()){
                    
                    String name = (String)enumeration.nextElement();
                    String value = props.getProperty(name);
                    
                    actionrule.setProperty(name,value);
                }
                continue;
            }
        }
    }
    
    
    
    private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                ActionRule actionrule) {
        // to get attributes
        String name  = element.getAttribute("name");
        // Every attribute is passed on as text; a missing attribute arrives from the DOM as an
        // empty string.
        actionrule.setName(name);
        
        // to set Status of Rule 
        String status = element.getAttribute("status");
        actionrule.setStatus(status);

        // to set CreationDate of Rule 
        String creationDate = element.getAttribute("creationdate");
        actionrule.setCreationdate(creationDate);
        
        // to set EffectiveDate of Rule        
        String effectiveDate = element.getAttribute("effectivedate");
        actionrule.setEffectivedate(effectiveDate);

        // to set ExpireDate of Rule
        String expirationDate = element.getAttribute("expirationdate");
        actionrule.setExpirationdate(expirationDate);

        // to set UpdateDate of Rule
        String updateDate = element.getAttribute("updatedate");
        actionrule.setUpdatedate(updateDate);

        // to setHistory of Rule        
        String history = element.getAttribute("history");
        actionrule.setHistory(history);

        // to set Priority of Rule   
        String priority = element.getAttribute("priority");

        // Priority is passed as its attribute text, which may be a name such as "high" or a plain
        // number, as written by setAttributes.
        actionrule.setPriority(priority);
        String guid = element.getAttribute("guid");
        actionrule.setGUID(guid);

    }
   
    private void setAttributes(ActionRule actionrule, Object2ElementConversionContext context,Element elem) {
        String name = actionrule.getName();
        //Set attributes
        setOneAttribute(elem,"name",name);
                    
        String status = actionrule.getStatus();
        setOneAttribute(elem,"status",status);

        String creationDate = actionrule.getCreationdate();
        setOneAttribute(elem,"creationdate",creationDate);
                
        String effectiveDate = actionrule.getEffectivedate();
        setOneAttribute(elem,"effectivedate",effectiveDate);

        String expirationDate = actionrule.getExpirationdate();
        setOneAttribute(elem,"expirationdate",expirationDate);

        String updateDate = actionrule.getUpdatedate();
        setOneAttribute(elem,"updatedate",updateDate);  

        String history = actionrule.getHistory();
        setOneAttribute(elem,"history",history);  
            
        int priority = actionrule.getPriority();
        String rulePriority;
        // Integer.MAX_VALUE is tested before the named constants, so it always writes "maximum"; a
        // value matching none of the tests is written as its decimal text, e.g. 42 becomes "42".
        if(priority == Integer.MAX_VALUE){
            rulePriority = "maximum";
        }else if(priority == Rule.HIGH){
            rulePriority = "high";
        }else if(priority == Rule.MEDIUM){
            rulePriority = "medium";            
        }else if(priority == Rule.LOW){
            rulePriority = "low";
        }else if(priority == Rule.MINIMUM){
            rulePriority = "minimum";
        }else{
            rulePriority = String.valueOf(priority);
        }

        setOneAttribute(elem,"priority",rulePriority);

        String guid = actionrule.getGUID();
        setOneAttribute(elem,"guid",guid);

    }

    /**
     * Null getter results become empty attributes, so every attribute set above is present on the
     * element.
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
