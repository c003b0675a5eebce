/*
 * Turns an alias element into an alias object. createObject picks the concrete alias type from the
 * attributes and sets visibility, status and guid. handleChildElement stores one localized name
 * for each locale child, and processChildObject attaches the member pair built for a member child.
 * The member pair is attached only when the object is an Alias, so a StaticValueAlias ignores
 * member children.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.util.ClassAndMemberPair;

import java.util.List;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the Alias object. */
public class AliasConversionHandler extends AbstractSAXObjectConversionHandler
{  public AliasConversionHandler()
   {  super( "alias", "com.sap.brms.qrules.aliases.Alias" );
   }

   /** Creates a StaticValueAlias if the tag has a value attribute, otherwise an Alias. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  String status  = attributes.getValue( "status" );
      String visible = attributes.getValue( "visible" );
      String guid    = attributes.getValue( "guid" );
      String value    = attributes.getValue("value");
      BaseAlias retVal = null;
      // The presence of a value attribute, even an empty one, selects StaticValueAlias; without it
      // a plain Alias is built.
      if(value != null)
      {	retVal =  new StaticValueAlias( value );
	  } 
	  else 
	  {
          retVal = new Alias();
	  }
	  // Visibility defaults to true, and only the exact lowercase string false turns it off, so
	  // visible="FALSE" or a missing attribute both leave the alias visible.
	  boolean isVisible = true;
	  if(visible != null && "false".equals(visible))
	  { isVisible = false;
	  }
      retVal.setVisible(isVisible);
      retVal.setStatus( status );
      retVal.setGuid( guid );
      return retVal;
   }
   

   public void handleChildElement( String tagName, Object object, String childTagName, List childXPath, AttributeList attributes )
   {  BaseAlias alias = (BaseAlias)object;
      if ( childTagName.equals( "locale" ) )
      {  String localeCode  = attributes.getValue( "id" );
         String localeAlias = attributes.getValue( "localealias" );
         alias.setAliasName( localeAlias , localeCode );
      }
   }

   /** Overridden to set the component pair in Alias for the Alias's target element */
   public void processChildObject( String tagName, Object object, String childTagName, Object childObject, List childXPath )
   {  if(object instanceof Alias)
      {  Alias alias = (Alias)object;
         if ( childTagName.equals( "member" ) )
         {  ClassAndMemberPair cmp = (ClassAndMemberPair)childObject;
            alias.setPair( cmp );
         }
      }
   }

}
