/*
 * Builds a Clazz from a class element. createObject copies the name and visibility attributes, and
 * handleChildElement records each isassignableto child's name attribute as a supertype of the
 * class. processChildObject adds the type variables built for typeVar children.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.rom.TypeVariable;

import java.util.List;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the Clazz ROM. */
public class ClazzConversionHandler extends AbstractSAXObjectConversionHandler
{  private static String isassignabletoElementName = "isassignableto" ;
   private static String targetClassname             = "com.sap.brms.qrules.aliases.Clazz";
   private static String targetElementName           = "class";
   public ClazzConversionHandler()
   {  super( targetElementName, targetClassname );
   }

   /** Creates a Clazz and fills it from the tag attributes. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  Clazz clazz = new Clazz();
      int count = attributes.getLength();
      for ( int i = 0; i < count; i++ )
      {  String attName = attributes.getName( i );
         String attValue = attributes.getValue( i );
         // Only name and visible are stored; xmlelement and primitive are accepted and dropped,
         // and any other attribute is skipped. For visible, new Boolean parses case-insensitively,
         // so "TRUE" gives true while other text such as yes gives false, and without the
         // attribute setVisible is never called.
         if ( attName.equals( "name" ) )
         {  clazz.setName( attValue );
         } else if ( attName.equals("xmlelement") )
         {  // Ignored.
         } else if ( attName.equals( "primitive" ) )
         {  // Ignored.
         } else  if ( attName.equals("visible"))
         {  clazz.setVisible(new Boolean(attValue).booleanValue());
         }
      }
      return clazz;
   }

   /** Handles the child elements. */
   public void handleChildElement( String tagName, Object obj, String childTagName, List childXPath, AttributeList attributes )
   {  Clazz clazz = (Clazz)obj;
      if ( childTagName.equals( isassignabletoElementName ) )
      {  String className = attributes.getValue( "name" );
         clazz.addSuperClassesOrInterfaces( className );
      }
   }

   /** Overridden to handle the child objects. */
   public void processChildObject( String tagName, Object obj, String childTagName, Object childObj, List xPath )
   {  if ( obj instanceof Clazz )
      {  Clazz parentClazz = (Clazz)obj;
         // Both the tag name and the runtime type must match, so a typeVar child that was built as
         // some other generic type is dropped.
         if("typeVar".equals(childTagName) && childObj instanceof TypeVariable)
         {	 TypeVariable childTypeVar = (TypeVariable)childObj;
        	 parentClazz.addTypeVariables(childTypeVar);
         }
      }
   }

}
