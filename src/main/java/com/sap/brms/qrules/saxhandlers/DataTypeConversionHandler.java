/*
 * Builds a DataType from a datatype element, taking its name, base type and guid from attributes
 * and then adding each enumdata child's EnumeratedData and the Properties built for a propertyset
 * child.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;

import java.util.List;
import java.util.Properties;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the DataType object. */
public class DataTypeConversionHandler extends AbstractSAXObjectConversionHandler
{  public DataTypeConversionHandler()
   {  super( "datatype", "com.sap.brms.qrules.aliases.DataType" );
   }

   /** Creates a DataType from the name, basetype and guid attributes. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  DataType retVal = new DataType();
      String name    = attributes.getValue( "name" );
      String baseType   = attributes.getValue( "basetype" );
      // All three attributes are set as read, so a missing one is passed on as null.
      retVal.setDataTypeName( name );
      retVal.setBaseType(baseType );
      retVal.setGuid(attributes.getValue( "guid" ));
      return retVal;
   }


   public void processChildObject( String tagName, Object obj, String childTagName, Object childObj, List childXPath )
   {  DataType dataType = (DataType)obj;
      // Any other child tag is ignored; each propertyset child calls setPropertySet again with its
      // own Properties object.
      if ( childTagName.equals( "enumdata" ) )
      {  EnumeratedData enumData = (EnumeratedData)childObj;
    	 dataType.addData( enumData );
      } else if ( childTagName.equals( "propertyset" ) )
      {	Properties props = (Properties)childObj;
      	dataType.setPropertySet( props );
      }
   }

}
