/*
 * Builds an AliasSet from an aliasSet element and collects the objects built for its child
 * elements into it. createObject copies four recognized attributes. processChildObject dispatches
 * on the child tag name, adding classes, aliases, data types and comparator aliases to the set and
 * setting its property set.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.aliases.DataType;

import java.util.List;
import java.util.Properties;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the AliasSet ROM. */
public class AliasSetConversionHandler extends AbstractSAXObjectConversionHandler
{  /** Constructor. */
   public AliasSetConversionHandler()
   {  super( "aliasSet", "com.sap.brms.qrules.aliases.AliasSet" );
   }

   /** Creates an AliasSet and fills it from the tag attributes. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  AliasSet retVal = new AliasSet();
      int count = attributes.getLength();
      // Attributes are scanned by index rather than looked up by name, so unknown attribute names
      // are skipped silently and a missing one leaves its setter uncalled.
      for ( int i = 0; i < count; i++ )
      {  String attName = attributes.getName( i );
         String attValue = attributes.getValue( i );
         if ( attName.equals( "name" ) )
         {  retVal.setName( attValue );
         } else if ( attName.equals( "guid" ) ) {
            retVal.setGUID( attValue );
         } else if ( attName.equals( "projectname" ) ) {
            retVal.setProjectName( attValue );
         } else if ( attName.equals( "languagecode" ) ) {
        	 retVal.setLanguageCode(attValue); 
         } 
      }
      return retVal;
   }

   /** Handles the child elements. */
   public void processChildObject( String tagName, Object obj, String childTagName, Object childObj, List childXPath )
   {  AliasSet aSet = (AliasSet)obj;
      // Each branch casts the child object to the type built for that tag; a child tag not listed
      // here is ignored.
      if ( childTagName.equals( "class" ) )
      {  Clazz clazz = (Clazz)childObj;
         aSet.addClass( clazz );
      } else if (childTagName.equals("alias")) {
         Alias alias = (Alias) childObj;
         aSet.addAlias(alias);
      } else if (childTagName.equals("datatype")) {
    	  DataType dataType = (DataType) childObj;
    	  aSet.addDataType(dataType);
      } else if (childTagName.equals("comparatoralias")) {
    	  ComparatorAlias compAlias = (ComparatorAlias) childObj;
    	  aSet.addComparatorAlias(compAlias);
      } else if (childTagName.equals("propertyset")) {
    	  // Each propertyset child calls setPropertySet again with its own Properties object
    	  // rather than merging entries into the earlier one.
    	  Properties properties = (Properties) childObj;
    	  aSet.setPropertySet(properties);
      }
   }
}
