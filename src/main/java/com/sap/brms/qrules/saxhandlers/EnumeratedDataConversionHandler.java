/*
 * Builds an EnumeratedData from an enumdata element, either holding a literal value or standing
 * for a reference, and links it to an alias through an alias child object or an aliasref child's
 * guid.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;

import java.util.List;

import org.xml.sax.AttributeList;

public class EnumeratedDataConversionHandler extends AbstractSAXObjectConversionHandler
{

   public EnumeratedDataConversionHandler()
   {  super( "enumdata", "com.sap.brms.qrules.aliases.EnumeratedData" );
   }

   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  String isReference	= attributes.getValue( "isReference" );
      String value   		= attributes.getValue( "value" );
      EnumeratedData data = null;
      // Boolean.valueOf is case-insensitive and gives false for null, so only isReference="true"
      // in any case builds the no-argument reference form; otherwise the value attribute, possibly
      // null, is passed in.
      if(Boolean.valueOf(isReference)) //reference
      {	data = new EnumeratedData();
      } else
      { data = new EnumeratedData(value);
      }
      return data;
   }

   public void processChildObject( String tagName, Object obj, String childTagName, Object childObj, List childXPath )
   {  EnumeratedData enumData = (EnumeratedData)obj;
      // The alias child's object must be a StaticValueAlias for this cast to succeed.
      if ( childTagName.equals( "alias" ) )
      {  enumData.setStaticValueAlias( (StaticValueAlias)childObj );
      }
   }

   public void handleChildElement( String tagName, Object object, String childTagName, List childXPath, AttributeList attributes )
   {  EnumeratedData enumData = (EnumeratedData)object;
      if ( childTagName.equals( "aliasref" ) )
      { String guid = attributes.getValue("guid");
   	    enumData.setAliasRefGuid(guid);
      } 
   }

}
