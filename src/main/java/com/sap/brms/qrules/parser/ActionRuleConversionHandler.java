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
import com.sap.brms.qrules.rom.XmlAction;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Converts between ActionRule objects and <actionrule> elements. It covers the rule attributes and
 * the precondition, fact, action, effective-date and property-set children.
 */
public class ActionRuleConversionHandler extends AbstractConversionHandler {

    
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
        setAttributes(actionrule,context,elem);
        addChildElements(actionrule,context,elem);
        return elem;
    }

    /** 
     * @see com.sap.brms.qrules.convert.ElementParser#convertToObject(org.w3c.dom.Element,
     *          com.sap.brms.qrules.convert.Element2ObjectConversionContext)
     */
    public Object convertToObject(Element element, Element2ObjectConversionContext context) {
        // If the ActionRule cannot be created, null is returned without reading the element.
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
        
        
        // Children are written in a fixed order: preconditions, LHS facts, RHS entries, effective
        // date, then the property set. Each kind keeps the order of its list.
        List preconditions = actionrule.getPreconditions();
        Element elem1;
        for(int i=0;i<preconditions.size();i++){
            
            Precondition elem3value = (Precondition)preconditions.get(i);
            Element elem3 = context.convertObject(elem3value);
            
            elem.appendChild(elem3);
        }

        List lhs = actionrule.getLHS();  
        Element elem2;
        for(int i=0;i<lhs.size();i++){
            
            Fact elem1value = (Fact)lhs.get(i);
            elem1 = context.convertObject(elem1value);
            
            elem.appendChild(elem1);
        }

        List rhs = actionrule.getRHS();
        for(int i=0;i<rhs.size();i++){

            // RHS entries are not cast, so different kinds of action can sit in one list.
            Object ob = rhs.get(i);
            elem2 = context.convertObject(ob);          
            
            elem.appendChild(elem2);        
        }    

        EffectiveDateAndTime effElem = actionrule.getEffectiveDateAndTime();

        // The effective date is converted with no null check, unlike the property set.
        Element elem4 = context.convertObject(effElem);
        elem.appendChild(elem4);

        // Only non-null property values are copied. The <propertyset> child is written only if at
        // least one value remains.
        Properties props = new Properties();
        Enumeration enumeration = actionrule.propertyNames();
        while(enumeration.hasMoreElements()){
            
            String name = (String)enumeration.nextElement();
            String value = actionrule.getProperty(name);
            
            if(value != null){
                props.setProperty(name,value);
            }
        }
            
        if (props.size() > 0){
            Element propertySetElem = context.convertObject(props);
            elem.appendChild(propertySetElem);
        }
    }
    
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

        ChildObjectsIterator iterator = context.convertChildren(element);
        
        // The reader dispatches on the element name, so children may come in any order. Children
        // with unknown names are skipped.
        while(iterator.hasMoreEntries()){
            // get the next element entry
            ChildObjectsIterator.Entry entry = iterator.getNextEntry();
            
            // check element name and if there is a match, set object in the rule
            
            // first check if it is a precondition
            String childName = entry.getElementName();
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
                   // The parent rule is set on the effective date before it is added to the rule.
                   EffectiveDateAndTime effDateTime = (EffectiveDateAndTime)entry.getObject();
                   
                    effDateTime.setParent(actionrule);
                   actionrule.addEffectiveDateAndTime(effDateTime);
                continue;
            }
                        
            // check if it is propertyset
            if(childName.equals("propertyset")){
                   
                Properties props = (Properties)entry.getObject();
                
                Enumeration enumeration = props.propertyNames();
                while(enumeration.hasMoreElements()){
                    
                    String name = (String)enumeration.nextElement();
                    String value = props.getProperty(name);
                    
                    // Each property from the set is copied onto the rule; a name that is already
                    // set is overwritten.
                    actionrule.setProperty(name,value);
                }
                continue;
            }
        }
    }
    
    
    
    private void handleAttributes(Element element, Element2ObjectConversionContext context,
                                ActionRule actionrule) {
        // to get attributes
        String attr1  = element.getAttribute("name");
        actionrule.setName(attr1);
        
        // to set Status of Rule 
        String attr2 = element.getAttribute("status");
        actionrule.setStatus(attr2);

        // to set CreationDate of Rule 
        String attr3 = element.getAttribute("creationdate");
        actionrule.setCreationdate(attr3);
        
        // to set EffectiveDate of Rule        
        String attr4 = element.getAttribute("effectivedate");
        actionrule.setEffectivedate(attr4);

        // to set ExpireDate of Rule
        String attr5 = element.getAttribute("expirationdate");
        actionrule.setExpirationdate(attr5);

        // to set UpdateDate of Rule
        String attr6 = element.getAttribute("updatedate");
        actionrule.setUpdatedate(attr6);

        // to setHistory of Rule        
        String attr7 = element.getAttribute("history");
        actionrule.setHistory(attr7);

        // to set Priority of Rule   
        String attr8 = element.getAttribute("priority");

        // Priority is passed as the raw attribute text, e.g. "high" or "60000", as the writer
        // produces it.
        actionrule.setPriority(attr8);
        String attr10 = element.getAttribute("guid");
        actionrule.setGUID(attr10);

    }
   
    private void setAttributes(ActionRule actionrule, Object2ElementConversionContext context,Element elem) {
        String attr1 = actionrule.getName();
        //Set attributes
        setOneAttribute(elem,"name",attr1);
                    
        String attr2 = actionrule.getStatus();
        setOneAttribute(elem,"status",attr2);

        String attr3 = actionrule.getCreationdate();
        setOneAttribute(elem,"creationdate",attr3);
                
        String attr4 = actionrule.getEffectivedate();
        setOneAttribute(elem,"effectivedate",attr4);

        String attr5 = actionrule.getExpirationdate();
        setOneAttribute(elem,"expirationdate",attr5);

        String attr6 = actionrule.getUpdatedate();
        setOneAttribute(elem,"updatedate",attr6);  

        String attr7 = actionrule.getHistory();
        setOneAttribute(elem,"history",attr7);  
            
        // Named levels: Integer.MAX_VALUE maximum, 75000 high, 50000 medium, 25000 low, 0 minimum.
        // Any other value is written in decimal, e.g. 60000 gives "60000".
        int attr8 = actionrule.getPriority();
        String rulePriority;
        if(attr8 == Integer.MAX_VALUE){
            rulePriority = "maximum";
        }else if(attr8 == 75000){
            rulePriority = "high";
        }else if(attr8 == 50000){
            rulePriority = "medium";            
        }else if(attr8 == 25000){
            rulePriority = "low";
        }else if(attr8 == 0){
            rulePriority = "minimum";
        }else{
            rulePriority = String.valueOf(attr8);
        }

        setOneAttribute(elem,"priority",rulePriority);

        String attr10 = actionrule.getGUID();
        setOneAttribute(elem,"guid",attr10);

    }

    /**
     * A null value becomes an empty attribute, so the attribute is always present.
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
