/*
 * Serializes an EntityReferencesList as an "entityrefslist" element whose rsguid and prjguid
 * attributes hold the ruleset and project GUIDs and whose children are one element per EntityRef,
 * in list order. Writing runs setAttributes and then addChildElements; reading creates the list
 * through the context, then handleAttributes copies the two attributes and enumerateChildren adds
 * each converted "entityref" child. Nested EntityRef elements are handled by whatever converter
 * the context holds for them.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The EntityReferencesList conversion handler class
 * 
 * 
 */
public class EntityReferencesListConversionHandler extends AbstractConversionHandler {

    private static String targetClassName = "com.sap.brms.qrules.rom.EntityReferencesList";
    private static String targetElementName = "entityrefslist";
    
    /**
     * Constructor
     */
    protected EntityReferencesListConversionHandler() {
        // The constructor is protected, so instances can only be made from this package or a
        // subclass.
        super(targetElementName, targetClassName);
    }

    public Element convertToElement(Object obj,
            Object2ElementConversionContext context) {
        EntityReferencesList entRefsList = (EntityReferencesList) obj;

        Element elem = context.createElement(targetElementName);

        // Add attributes
        setAttributes(entRefsList, context, elem);

        // Add children elements
        addChildElements(entRefsList, context, elem);

        return elem;
    }

    public Object convertToObject(Element element,
            Element2ObjectConversionContext context) {
        EntityReferencesList entRefsList = createNewObject(context);
        // When the context cannot instantiate the target class the caller gets null and neither
        // attributes nor children are read.
        if (entRefsList == null) {
            return entRefsList;
        }

        // Handle attributes
        handleAttributes(element, context, entRefsList);

        // Enumerate children
        enumerateChildren(element, context, entRefsList);

        return entRefsList;
    }

    private void addChildElements(EntityReferencesList entRefsList,
            Object2ElementConversionContext context, Element elem) {
        // Add the <entityref> subelements
        List<EntityRef> entityRefsList = entRefsList.getEntityRefs();
        // getEntityRefs must return a non-null list; an empty list yields an element carrying only
        // the two attributes.
        for (EntityRef entRef : entityRefsList) {
            Element entRefElem = context.convertObject(entRef);
            elem.appendChild(entRefElem);
        }
    }

    /**
     * Creates a new entity references list instance
     */
    private EntityReferencesList createNewObject(
            Element2ObjectConversionContext context) {
        EntityReferencesList obj = null;
        // An InstantiationException is caught here and turns into the null return that
        // convertToObject checks.
        try {
            obj = (EntityReferencesList) context
                    .createNewInstance(targetClassName);
        } catch (InstantiationException ie) {
            // ignore the exception
        }
        return obj;
    }

    /**
     * Enumerate child nodes and add the <entityref> children to the list.
     */
    private void enumerateChildren(Element element,
            Element2ObjectConversionContext context,
            EntityReferencesList entRefsList) {
        // convertChildren converts the child elements, and each entry pairs a child's element name
        // with its converted object.
        ChildObjectsIterator iterator = context.convertChildren(element);
        while (iterator.hasMoreEntries()) {
            ChildObjectsIterator.Entry entry = iterator.getNextEntry();
            String childName = entry.getElementName();
            // Children with any other name are ignored; the cast assumes the context turns an
            // "entityref" element into an EntityRef.
            if (childName.equals("entityref")) {
                entRefsList.addEntityRef((EntityRef) entry.getObject());
            }
        }

    }

    /**
     * Handle attributes
     */
    private void handleAttributes(Element element,
            Element2ObjectConversionContext context,
            EntityReferencesList entityRefList) {

        // rsguid
        String rulesetGuid = element.getAttribute("rsguid");
        // DOM getAttribute returns an empty string for an absent attribute, so a missing rsguid or
        // prjguid is stored as "" rather than null.
        entityRefList.setRulesetGuid(rulesetGuid);

        // prjguid
        String projectGuid = element.getAttribute("prjguid");
        entityRefList.setProjectGuid(projectGuid);
    }

    /**
     * Set attribute values
     */
    private void setAttributes(EntityReferencesList entRefsList,
            Object2ElementConversionContext context, Element elem) {

        String rulesetGuid = entRefsList.getRulesetGuid();
        setOneAttribute(elem, "rsguid", rulesetGuid);

        String projectGuid = entRefsList.getProjectGuid();
        setOneAttribute(elem, "prjguid", projectGuid);
    }

    /**
     * Set one attribute value
     */
    private void setOneAttribute(Element element, String name, String value) {
        // A null GUID is written as an empty attribute, so both attributes are always present; for
        // example a null rulesetGuid becomes rsguid="" and reads back as "".
        if (value != null) {
            element.setAttribute(name, value);
        } else {
            element.setAttribute(name, "");
        }

    }

}
