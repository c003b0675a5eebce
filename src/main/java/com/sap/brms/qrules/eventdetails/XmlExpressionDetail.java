package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This signifies the Xml expressions defined in the Ruleflows and rule
 * conditions.
 * The member accessed is a property name or a element name,
 * reached through the xpath.
 */
public abstract class XmlExpressionDetail extends ExpressionDetail {
    protected List   arguments;
    protected String elementName;
    protected String propertyName;
    protected String returnType;
    /**
     * The constructor does not set methodName, so getMethodName returns null until a subclass
     * assigns it.
     */
    protected String methodName;
    protected String schemaName;
    protected String xpath;

    /**
     * Creates a new instance of the XmlExpressionDetail given
     * the schema name,the return type of the xpath,
     * the xpath, the elementName and the propName 
     */
    public XmlExpressionDetail(String schemaName, String returnType, String xpath, String elementName, String propertyName) {
        // No argument is checked, so any of these fields may be null.
        this.schemaName = schemaName;
        this.returnType = returnType;
        this.xpath = xpath;
        this.elementName = elementName;
        this.propertyName = propertyName;
        // arguments starts empty, and 3 is only an initial capacity. getArguments returns an empty
        // array, never null.
        this.arguments = new ArrayList(3);
    }

    /**
     * Returns the method Name called on the xpath.
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Returns the arguments corresponding to the xpath expression detail.
     */
    public ArgumentDetail[] getArguments() {
        // A list element that is not an ArgumentDetail throws ArrayStoreException.
        return (ArgumentDetail[])arguments.toArray(new ArgumentDetail[0]);
    }

    /**
     * Returns the element name of the xpath.
     */
    public String getElementName() {
        return elementName;
    }

    /**
     * Returns the property name which is the last part of the xpath.
     */
    public String getPropName() {
        return propertyName;
    }

    /**
     * Returns the return type of the  xpath.
     */
    public String getReturnType() {
        return returnType;
    }

    /**
     * Returns the schemaName of the xpath.
     */
    public String getSchemaName() {
        return schemaName;
    }

    /**
     * Returns the xpath.
     */
    public String getXpath() {
        return xpath;
    }
}
