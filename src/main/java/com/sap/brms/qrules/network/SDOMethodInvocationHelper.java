/*
 * Reads and writes XML element text, attributes and child elements held as SDO DataObjects inside
 * RulesXMLDataObject wrappers, turning XML-style names such as prefix:local or
 * local[@xsi:type="..."] into SDO property names. Each public accessor first splits the incoming
 * name with getPropNameDetails. It then tries the namespace-qualified property name ("$" plus
 * namespace for elements, "%" plus namespace for attributes, built from the QRNameSpaceMapping)
 * and falls back to the bare local name when that lookup fails or yields nothing. addChildElement
 * creates a child DataObject and wraps it with the caller's wrapper as parent, which is the parent
 * link setElementValue later uses to copy text up to the owning property.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.List;
import java.util.logging.Level;

/**
 * Holds no instance fields, so the methods depend only on their arguments and the shared static
 * logger.
 */
public class SDOMethodInvocationHelper {

  /**
   * Static logger, used only for the error raised when setElementValue cannot mirror a value onto
   * the parent.
   */
  private static Logger logger = LogManager.getLogger(SDOMethodInvocationHelper.class);

  /**
   * Marks the property names this class builds for child elements, as in "$" + namespace +
   * separator + local name; getElementName strips it again.
   */
  private static final String DOLLAR_PREFIX = "$";
  /**
   * Marks the property names built for attributes, the counterpart of the "$" form used for
   * elements.
   */
  private static final String PERCENT_PREFIX = "%";

  /**
   * Method to get the DataObject which is exposed as XML Document/xml Element
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the namespace, schemaname, elementName, element prefix, parent
   *          DataObject and the actual DataObject for the xml element/Document
   * @return RulesXMLDataObject which is the wrapper class for the DataObject
   */

  public RulesXMLDataObject getXMLElement(RulesXMLDataObject wrapper) {

    // Returns the same wrapper it was given, with no lookup, so the caller keeps working on the
    // same DataObject.
    return wrapper;
  }

  /**
   * Method to get the text value of the element wrapped by a RulesXMLDataObject
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the DataObject of the xml element
   * 
   * @return the value of the element, or null if it cannot be read
   */

  public String getElementValue(RulesXMLDataObject wrapper, QRNameSpaceMapping nameSpaceMapping) {
    try {
      // The element text is stored in a property literally named "value"; any failure, such as a
      // DataObject without that property, is swallowed and reported as null rather than thrown.
      return wrapper.getTheDataObject().getString("value");
    } catch (Exception excep) {
      return null;
    }
  }

  /**
   * Method to set the text value of the element wrapped by a RulesXMLDataObject, also on its parent if present
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the DataObject of the xml element
   * @param value
   */

  public void setElementValue(RulesXMLDataObject wrapper, String value, QRNameSpaceMapping nameSpaceMapping) {
    String elementName = wrapper.getElementName();
    // Built from the wrapper's own namespace rather than from a prefix mapping, giving the
    // "$namespace:local" form that the other element lookups use.
    String dollarPrefixedFullyQualified = DOLLAR_PREFIX + wrapper.getNameSpace() + XMLUtil.COLON + elementName;
    // Written before the parent is touched and outside any try, so a failure here propagates and
    // the parent is left unchanged.
    wrapper.getTheDataObject().setString("value", value);

    // A root wrapper has no parent, so only its own "value" is updated; a child made by
    // addChildElement has one, and its parent's property is kept in step.
    if (wrapper.getParent() != null) {
      try {
        // Three property names are tried in turn on the parent: qualified, bare local name, then
        // "$" plus local name; the first that succeeds returns, and the error is logged only when
        // all three throw.
        wrapper.getParent().getTheDataObject().set(dollarPrefixedFullyQualified, value);
        return;
      } catch (Exception excep) {
        // try with local name
      }
      try {
        wrapper.getParent().getTheDataObject().set(elementName, value);
        return;
      } catch (Exception excep) {
        // try with dollar prefixed local name
      }
      try {
        wrapper.getParent().getTheDataObject().set(getDollarPrefixedPropName(elementName), value);
        return;
      } catch (Exception excep) {
        logger.errorTWithMessageId("BRM.engine.000028", "Unable to set element value ({0}) to {1}", new Object[] { value, wrapper.getElementName() });
      }
    }
  }

  /**
   * Method to get the attribute value from the DataObject of a RulesXMLDataObject
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the namespace, schemaname, elementName, element prefix, parent
   *          DataObject and the actual DataObject for the xml element/Document
   * @param attrName
   * 
   * @return a String which is the value of the attribute
   */

  public String getAttributeValue(RulesXMLDataObject wrapper, String attrName, QRNameSpaceMapping nameSpaceMapping) {
    // Splits attrName into local name and optional prefix; e.g. "ns1:id" gives prefix ns1 and
    // local name id, while "id" gives a null prefix and takes the else branch.
    PropNameDetails propNameDetails = getPropNameDetails(attrName, nameSpaceMapping);
    String attrNameLocal = propNameDetails.localName;
    String nsPrefix = propNameDetails.prefix;

    String retVal = null;
    if (nsPrefix != null) {
      try {
        DataObject dObj = wrapper.getTheDataObject();
        // Yields "%" + the namespace mapped to the prefix + separator + local name, e.g.
        // "%urn:a:id" when ns1 maps to urn:a and the separator is a colon.
        String fullQualifiedName = getPercentPrefixedandFullyQualifiedName(attrNameLocal, nsPrefix, nameSpaceMapping);
        Property prop = dObj.getInstanceProperty(fullQualifiedName);
        retVal = dObj.getString(prop);
      } catch (Exception excep) {
        // Lookup failures are logged only at INFO, because the local-name fallback below still
        // gets a chance.
        InternalLogger.log(SDOMethodInvocationHelper.class, excep.getLocalizedMessage(), excep, Level.INFO, new String[] { "getAttributeValue", "RulesXMLDataObject", "String", "QRNameSpaceMapping", "String" });
      }
      // Also reached when the qualified property exists but holds null; the fallback call is
      // outside any try, so an error from it reaches the caller.
      if (retVal == null) {
        // try with local name
        retVal = wrapper.getTheDataObject().getString(attrNameLocal);
      }
    } else {
      try {
        // Unprefixed attributes are looked up first as "%local", and only then under the bare
        // local name.
        retVal = wrapper.getTheDataObject().getString(getPercentPrefixedPropName(attrNameLocal));
      } catch (Exception excep) {
        InternalLogger.log(SDOMethodInvocationHelper.class, excep.getLocalizedMessage(), excep, Level.INFO, new String[] { "getAttributeValue", "RulesXMLDataObject", "String", "QRNameSpaceMapping", "String" });
      }
      if (retVal == null) {
        // try with local name
        retVal = wrapper.getTheDataObject().getString(attrNameLocal);
      }
    }
    return retVal;
  }

  /**
   * Method to set an attribute value to the DataObject of a RulesXMLDataObject
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the namespace, schemaname, elementName, element prefix, parent
   *          DataObject and the actual DataObject for the xml element/Document
   * @param attrName
   * @param attrValue
   */

  public void setAttributeValue(RulesXMLDataObject wrapper, String attrName, String attrValue, QRNameSpaceMapping nameSpaceMapping) {
    PropNameDetails propNameDetails = getPropNameDetails(attrName, nameSpaceMapping);
    String attrNameLocal = propNameDetails.localName;
    String nsPrefix = propNameDetails.prefix;

    // Starts true and is cleared only by an exception, so the local-name fallback runs only when
    // the preferred write threw.
    boolean isvalueset = true;
    if (nsPrefix != null) {
      try {
        DataObject dObj = wrapper.getTheDataObject();
        String fullQualifiedName = getPercentPrefixedandFullyQualifiedName(attrNameLocal, nsPrefix, nameSpaceMapping);
        Property prop = dObj.getInstanceProperty(fullQualifiedName);
        // Any exception here, including one caused by a missing property, leads to the fallback;
        // the fallback write itself is not guarded.
        dObj.setString(prop, attrValue);
      } catch (Exception excep) {
        isvalueset = false;
      }
      if (isvalueset == false) {
        // try with local name
        wrapper.getTheDataObject().set(attrNameLocal, attrValue);
      }
    } else {
      try {
        // Unprefixed attributes are written first to "%local" and only on an exception to the bare
        // local name.
        wrapper.getTheDataObject().set(getPercentPrefixedPropName(attrNameLocal), attrValue);
      } catch (Exception excep) {
        isvalueset = false;
      }
      if (isvalueset == false) {
        // try with local name
        wrapper.getTheDataObject().set(attrNameLocal, attrValue);
      }
    }
  }
  
  /**
   * Method to get the value of child element of a RulesXMLDataObject
   * 
   * @param wrapper
   *          RulesXMLDataObject, the wrapper class for the namespace, schemaname, elementName, element prefix, parent
   *          DataObject and the actual DataObject for the xml element/Document
   * @param propName
   *          a String, the name of the child
   * 
   * @return a String which is the value of the element
   */
  
  public String getChildElementValue(RulesXMLDataObject wrapper, String propName, QRNameSpaceMapping nameSpaceMapping) {

    // The prefix, if any, decides between the "$namespace:local" and "$local" property names
    // below.
    PropNameDetails propNameDetails = getPropNameDetails(propName, nameSpaceMapping);
    String propNameLocal = propNameDetails.localName;
    String nsPrefix = propNameDetails.prefix;
    
    String retVal = null;
    Property prop = null;
    if(nsPrefix != null) {
      try {
        DataObject dObj = wrapper.getTheDataObject();
        String fullQualifiedName = getDollarPrefixedandFullyQualifiedName(propNameLocal, nsPrefix, nameSpaceMapping);
        // Only the Property is resolved in these branches; the value is read once afterwards, so
        // both branches share the single- and many-valued handling.
        prop = dObj.getInstanceProperty(fullQualifiedName);
      } catch (Exception excep) {
        InternalLogger.log(SDOMethodInvocationHelper.class, excep.getLocalizedMessage(), excep, Level.INFO, new String[] { "getChildElementValue", "RulesXMLDataObject", "String", "QRNameSpaceMapping", "String" });
      }
      // A null result and a logged exception both lead to the local-name lookup, which is not
      // guarded.
      if (prop == null) {
        // check with local name
        prop = wrapper.getTheDataObject().getInstanceProperty(propNameLocal);
      }
    } else {
      try {
        prop = wrapper.getTheDataObject().getInstanceProperty(getDollarPrefixedPropName(propNameLocal));
      } catch (Exception excep) {
        InternalLogger.log(SDOMethodInvocationHelper.class, excep.getLocalizedMessage(), excep, Level.INFO, new String[] { "getChildElementValue", "RulesXMLDataObject", "String", "QRNameSpaceMapping", "String" });
      }
      if (prop == null) {
        // check with local name
        prop = wrapper.getTheDataObject().getInstanceProperty(propNameLocal);
      }
    }
    if (prop != null) {
      // For a repeating child only the first entry is returned, via toString; an empty or null
      // list leaves the result null.
      if(prop.isMany()) {
        List list = wrapper.getTheDataObject().getList(prop);
        if(list != null && list.size() > 0) {
          retVal = list.get(0).toString();
        }
      } else {
        // Read by the resolved property's own name, which may differ from the name the caller
        // passed.
        retVal = wrapper.getTheDataObject().getString(prop.getName());  
      }
    }
    return retVal;
  }

  public RulesXMLDataObject addChildElement(RulesXMLDataObject wrapper, String childElementNameNS, QRNameSpaceMapping nameSpaceMapping) {
    // The name may carry an xsi type filter, e.g. ns1:item[@xsi:type="ns2:Special"], which asks
    // for a child of type Special instead of the property's declared type.
    PropNameDetails propnameDetails = getPropNameDetails(childElementNameNS, nameSpaceMapping);
    String childElementName = propnameDetails.localName;
    String nsPrefix = propnameDetails.prefix;
    String xsiTypeName = propnameDetails.xsiTypename;
    String xsiTypePrefix = propnameDetails.xsiTypePrefix;
    DataObject childDO = null;
    DataObject dObj = wrapper.getTheDataObject();
    Property childProp = null;
    String namespace = null;
    
    if(nsPrefix != null) {
      String fullQualifiedName = getDollarPrefixedandFullyQualifiedName(childElementName, nsPrefix, nameSpaceMapping);
      // Unlike the readers, these lookups are not wrapped in try, so an exception reaches the
      // caller; only a null result triggers the local-name retry, and namespace stays null for
      // unprefixed names.
      childProp = dObj.getInstanceProperty(fullQualifiedName);
      namespace = nameSpaceMapping.getNameSpace(nsPrefix);
    } else {
      String fullQualifiedName = getDollarPrefixedPropName(childElementName);
      childProp = dObj.getInstanceProperty(fullQualifiedName);
    }
    if (childProp == null) {
      // try with local name
      childProp = dObj.getInstanceProperty(childElementName);
    }
    // When neither name matches, no child is created and the method returns null.
    if (childProp != null) {
      // check for xsi type as well
      if(xsiTypeName != null) {
        String typeURI = null;
        // The type's namespace comes from the xsi type's own prefix if it has one, otherwise from
        // the namespace of the property's declared type, so a bare "Special" is resolved there.
        if(xsiTypePrefix != null) {
          typeURI = nameSpaceMapping.getNameSpace(xsiTypePrefix);
        } else {
          typeURI = childProp.getType().getURI();
        }
        // Creates the child with the named type under the property's name, letting an instance of
        // another type fill the slot.
        childDO = dObj.createDataObject(childProp.getName(), typeURI, xsiTypeName);
      } else {
        childDO = dObj.createDataObject(childProp);
      }
           
      // The new wrapper gets the resolved namespace, the local name, the prefix and this wrapper
      // as parent, which setElementValue relies on to reach the parent.
      RulesXMLDataObject child = new RulesXMLDataObject(wrapper.getSchemaName(), namespace, childElementName, nsPrefix, wrapper, childDO);
      // Hands on the parent's XML document object so the whole wrapper tree refers to the same
      // document.
      child.setXmlDoc(wrapper.getXmlDoc());
      return child;
    } 
    
    return null;
  }
  
  public void setChildElementValue(RulesXMLDataObject wrapper, String childElementNameNS, String childElementValue, QRNameSpaceMapping nameSpaceMapping) {

    PropNameDetails elemName = getPropNameDetails(childElementNameNS, nameSpaceMapping);
    String childLocalName = elemName.localName;
    String prefix = elemName.prefix;

    boolean isvalueset = true;
    Property prop = null;
    
    DataObject dObj = wrapper.getTheDataObject();
    if (prefix != null) {
      try {
        // An exception here leaves prop null, so it and a plain null result both move on to the
        // bare local name.
        String fullQualifiedName = getDollarPrefixedandFullyQualifiedName(childLocalName, prefix, nameSpaceMapping);
        prop = dObj.getInstanceProperty(fullQualifiedName);
      } catch (Exception excep) {
        isvalueset = false;
      }
      if (prop == null) {
        // try with local name
        prop = dObj.getInstanceProperty(childLocalName);
      }
    } else {
      try {
        prop = dObj.getInstanceProperty(getDollarPrefixedPropName(childLocalName));
      } catch (Exception excep) {
        isvalueset = false;
      }
      if (prop == null) {
        // try with local name
        prop = dObj.getInstanceProperty(childLocalName);
      }
    }
    // If no property matches under either name, the value is dropped without error.
    if(prop != null) {
      if(prop.isMany()) {
        List list = dObj.getList(prop);
        if(list != null && list.size() > 0) {
          // Uses the SDO path form "name.0", a zero-based index into the list, so the first
          // existing entry is overwritten instead of a new one being added.
          dObj.setString(prop.getName() + ".0", childElementValue);
        } else {
          // An empty repeating child has no entry to overwrite, so the value is set through the
          // property itself.
          dObj.setString(prop, childElementValue);
        }
      } else {
        dObj.setString(prop, childElementValue);
      }
    }
    return;
  }
  
  /**
   * Counts the children under a name, optionally only those of the xsi type given in brackets.
   */
  public int getSize(RulesXMLDataObject wrapper, String childElementNameNS, QRNameSpaceMapping mapping) {
    PropNameDetails propnameDetails = getPropNameDetails(childElementNameNS, mapping);
    String childElementName = propnameDetails.localName;
    String nsPrefix = propnameDetails.prefix;
    String xsiTypeName = propnameDetails.xsiTypename;
    String xsiTypePrefix = propnameDetails.xsiTypePrefix;
    String xsiTypeNamespaceURI = null;
    // Without an xsi type prefix, only the type's local name is compared, not its namespace.
    if(xsiTypePrefix != null) {
      xsiTypeNamespaceURI = mapping.getNameSpace(xsiTypePrefix);
    }
    DataObject dObj = wrapper.getTheDataObject();
    Property childProp = null;
    if (nsPrefix != null) {
      String fullQualifiedName = getDollarPrefixedandFullyQualifiedName(childElementName, nsPrefix, mapping);
      childProp = dObj.getInstanceProperty(fullQualifiedName);
    } else {
      String fullQualifiedName = getDollarPrefixedPropName(childElementName);
      childProp = dObj.getInstanceProperty(fullQualifiedName);
    }
    if (childProp == null) {
      // try with local name
      childProp = dObj.getInstanceProperty(childElementName);
    } 
    if (childProp != null) {
      // An unset property counts as zero children even when the property exists.
      if(dObj.isSet(childProp) == false) {
        return 0;
      } else {
        if (childProp.isMany()) {
          List childList = dObj.getList(childProp);
          if (xsiTypeName == null) {
            return childList.size();      
          } else {
            // Counts entries whose type name matches and, when a namespace was resolved, whose
            // type namespace matches too; e.g. children of types A, B, A with filter A give 2.
            int count = 0;
            for (int i = 0; i < childList.size(); i++) {
              boolean doesMatch = false;
              Object object = childList.get(i);
              if (object instanceof DataObject) {
                DataObject child = (DataObject) object;
                doesMatch = xsiTypeName.equals(child.getType().getName());
                if(xsiTypeNamespaceURI != null) {
                  if(doesMatch) {
                    doesMatch = doesMatch && xsiTypeNamespaceURI.equals(child.getType().getURI());
                  }
                }
                if (doesMatch) {
                  count++;
                }
              } else {
                // Entries that are not DataObjects carry no type to test, so each one is counted.
                count++;
              }
            } 
            return count;
          }
                    
        } else {
          if(xsiTypeName == null) {
            // A set single-valued child counts as exactly one when no type filter is given.
            return 1;
          }
          // Applies the same name and namespace test as the list branch to the single child; a
          // mismatch falls through to 0.
          DataObject child = wrapper.getTheDataObject().getDataObject(childProp);
          boolean doesMatch = xsiTypeName.equals(child.getType().getName());
          if(xsiTypeNamespaceURI != null) {
            if(doesMatch) {
              doesMatch = doesMatch && xsiTypeNamespaceURI.equals(child.getType().getURI());
            }
          }
          if(doesMatch) {
            return 1;
          }
        }
      }
    }
    return 0;    
  }

  /**
   * Reports whether an attribute is set under its "%" name, qualified by namespace when a prefix
   * is given, or else under the bare local name.
   */
  public Boolean doesAttributeExists(RulesXMLDataObject wrapper, String attrNameNS, QRNameSpaceMapping nameSpaceMapping) {
    PropNameDetails propNameDetails = getPropNameDetails(attrNameNS, nameSpaceMapping);
    String attrName = propNameDetails.localName;
    String nsPrefix = propNameDetails.prefix;

    if (nsPrefix != null) {
      // The qualified form is checked first; the local name is checked only if that one is not
      // set.
      if(wrapper.getTheDataObject().isSet(getPercentPrefixedandFullyQualifiedName(attrName, nsPrefix, nameSpaceMapping))) {
        return Boolean.TRUE;
      } else {
        // try with local name
        if(wrapper.getTheDataObject().isSet(attrName)) {
          return Boolean.TRUE;
        } else {
          return Boolean.FALSE;  
        }
      }
    } else {
      if(wrapper.getTheDataObject().isSet(getPercentPrefixedPropName(attrName))) {
        return Boolean.TRUE;
      } else {
        // try with local name
        if(wrapper.getTheDataObject().isSet(attrName)) {
          return Boolean.TRUE;
        } else {
          return Boolean.FALSE;  
        }
      }
    }
  }
  
  /**
   * Same pattern as doesAttributeExists, but with the "$" element names.
   */
  public Boolean doesElementExists(RulesXMLDataObject wrapper, String childElementNameNS, QRNameSpaceMapping nameSpaceMapping) {
    PropNameDetails propNameDetails = getPropNameDetails(childElementNameNS, nameSpaceMapping);
    String childElementName = propNameDetails.localName;
    String nsPrefix = propNameDetails.prefix;

    if (nsPrefix != null) {
      if(wrapper.getTheDataObject().isSet(getDollarPrefixedandFullyQualifiedName(childElementName, nsPrefix, nameSpaceMapping))) {
        return Boolean.TRUE;
      } else {
        // try with local name
        if(wrapper.getTheDataObject().isSet(childElementName)) {
          return Boolean.TRUE;
        } else {
          return Boolean.FALSE;  
        }
      }
    } else {
      if(wrapper.getTheDataObject().isSet(getDollarPrefixedPropName(childElementName))) {
        return Boolean.TRUE;
      } else {
        // try with local name
        if(wrapper.getTheDataObject().isSet(childElementName)) {
          return Boolean.TRUE;
        } else {
          return Boolean.FALSE;  
        }
      }
    }
  }
  
  private PropNameDetails getPropNameDetails(String propName, QRNameSpaceMapping mapping) {
    String prefix = null;
    String xsiTypeName = null;
    String xsiTypePrefix = null;
    
    // check for xsi type
    int indexOfOpenSqaureBracket = propName.indexOf("[");
    if(indexOfOpenSqaureBracket != -1) {
      // get the prefix for the xsi namespace
      String xsiPrefix = mapping.getPrefix("http://www.w3.org/2001/XMLSchema-instance");
      // Takes everything between "[" and the last character, which the code expects to be the
      // closing bracket.
      xsiTypeName = propName.substring(indexOfOpenSqaureBracket+1, propName.length()-1);
      String xsiTypeQuery = new StringBuilder().append("@").append(xsiPrefix).append(XMLUtil.COLON).append("type").append("=").append("\"").toString();
      // Only when the bracket holds @xsi:type="..." is the quoted type name kept and the bracket
      // cut from the property name; e.g. order[@xsi:type="ns2:Special"] yields order and
      // ns2:Special.
      if(xsiTypeName.startsWith(xsiTypeQuery) && xsiTypeName.endsWith("\"")) {
        xsiTypeName = xsiTypeName.substring(xsiTypeQuery.length(), xsiTypeName.length()-1);
        propName = propName.substring(0, indexOfOpenSqaureBracket);
      }
    }
    
    int colonIndex = propName.indexOf(XMLUtil.COLON);
    if (colonIndex != -1) {
      // Split at the first separator; e.g. ns1:order gives prefix ns1 and local name order.
      prefix = propName.substring(0, colonIndex);
      propName = propName.substring(colonIndex + 1);
    }
    if(xsiTypeName != null) {
      int xsitypecolonIndex = xsiTypeName.indexOf(XMLUtil.COLON);
      if(xsitypecolonIndex != -1) {
        // The type name is split the same way, so ns2:Special gives type prefix ns2 and type name
        // Special.
        xsiTypePrefix = xsiTypeName.substring(0,xsitypecolonIndex);
        xsiTypeName = xsiTypeName.substring(xsitypecolonIndex + 1);
      }
    }
    return new PropNameDetails(propName, prefix, xsiTypeName, xsiTypePrefix);
  }

  private String getDollarPrefixedPropName(String propName) {
    return DOLLAR_PREFIX + propName;
  }

  private String getPercentPrefixedPropName(String propName) {
    return PERCENT_PREFIX + propName;
  }

  private String getDollarPrefixedandFullyQualifiedName(String propName, String prefix, QRNameSpaceMapping mapping) {
    // Element property name: "$" + the namespace mapped to the prefix + separator + local name.
    return DOLLAR_PREFIX + mapping.getNameSpace(prefix) + XMLUtil.COLON + propName;
  }

  private String getPercentPrefixedandFullyQualifiedName(String propName, String prefix, QRNameSpaceMapping mapping) {
    // Attribute property name, the same shape as the element form but with "%".
    String retval = PERCENT_PREFIX + mapping.getNameSpace(prefix) + XMLUtil.COLON + propName;
    return retval;
  }

  private String getFullyQualifiedName(String propName, String prefix, QRNameSpaceMapping mapping) {
    return mapping.getNameSpace(prefix) + XMLUtil.COLON + propName;
  }

  public static String getElementName(String fullyQualifiedName) {
    if (fullyQualifiedName.startsWith(DOLLAR_PREFIX)) {
      fullyQualifiedName = fullyQualifiedName.substring(1);
    }
    int indexOfColon = fullyQualifiedName.lastIndexOf(":");
    if (indexOfColon != -1) {
      fullyQualifiedName = fullyQualifiedName.substring(indexOfColon + 1);
    }
    return fullyQualifiedName;
  }

  /**
   * Holds the four parts returned by getPropNameDetails; prefix and both xsi fields stay null when
   * the name lacks them.
   */
  private class PropNameDetails {
    String prefix;
    String localName;
    String xsiTypename;
    String xsiTypePrefix;
    public PropNameDetails(String localName, String prefix, String xsiTypeName, String xsiTypePrefix) {
      this.localName = localName;
      this.prefix = prefix;
      this.xsiTypename = xsiTypeName;
      this.xsiTypePrefix = xsiTypePrefix;
    }
  }

}
