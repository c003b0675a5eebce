package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;

import java.util.List;
import java.util.Properties;

import org.xml.sax.AttributeList;

/**
 * The conversion Handler that converts the propertyset xml element to a
 * java.util.Properties object, with one entry per property child element.
 */
public class PropertySetConversionHandler extends AbstractSAXObjectConversionHandler
{  public PropertySetConversionHandler()
   { super("propertyset", "java.util.Properties");
   }

   /**
    * Starts empty, so a propertyset without property children yields an empty Properties.
    */
   public Object createObject(String tagName, List xPath, AttributeList atts)
   {  Properties props = new Properties();
      return props;
   }

   public void handleChildElement( String tagName, Object obj, String childTagName, List childXPath, AttributeList attributes )
   {  Properties props = (Properties)obj;
   	  // A later property with the same name replaces an earlier one. Properties.setProperty throws
   	  // NullPointerException if the name or value attribute is missing.
   	  if(childTagName.equals("property"))
      {	 String name = attributes.getValue("name");
   	 	 String value = attributes.getValue("value");
   	     props.setProperty(name, value);
      }
   }
}
