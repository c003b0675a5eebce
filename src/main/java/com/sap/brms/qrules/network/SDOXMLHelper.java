package com.sap.brms.qrules.network;

import commonj.sdo.Property;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XSDHelper;

/**
 * This class is used to determine whether an Property is an XSD attribute (attribute from xsd x:anAttr) or a normal element (normal child element of a complex Type).
 */
public class SDOXMLHelper {

  private HelperContext helperContext;

  private XSDHelper xsdHelper = XSDHelper.INSTANCE;
  
  /**
   * To set the HelperContext
   * 
   * @param context
   *          the HelperContext
   */
  public void setHelperContext(HelperContext context) {
    // Passing null clears the context but keeps the XSDHelper in use before the call.
    this.helperContext = context;
    if (this.helperContext != null) {
      this.xsdHelper = this.helperContext.getXSDHelper();
    }
  }

  /**
   * Returns to the default XSDHelper.INSTANCE.
   */
  public void reset() {
    helperContext = null;
    xsdHelper = XSDHelper.INSTANCE;
  }

  public String getLocalName(Property property) {
    String localName = xsdHelper.getLocalName(property);
    // An empty local name is reported as null, so callers only test for null.
    if ("".equals(localName)) {
      localName = null;
    }
    return localName;
  }

  public String getNamespaceURI(Property property) {
    String uri = xsdHelper.getNamespaceURI(property);
    // An empty URI is also reported as null.
    if ("".equals(uri)) {
      uri = null;
    }
    return uri;
  }

  public boolean isAttribute(Property property) {
    return xsdHelper.isAttribute(property);
  }

}
