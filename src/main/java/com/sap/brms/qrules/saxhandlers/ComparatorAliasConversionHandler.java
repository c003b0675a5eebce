/*
 * Builds a ComparatorAlias from a comparatoralias element, taking its name and short forms from
 * attributes and its localized display names from both the namealias attribute and any locale
 * children.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.util.LocaleManager;

import java.util.List;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the ComparatorAlias object. */
public class ComparatorAliasConversionHandler extends AbstractSAXObjectConversionHandler
{  public ComparatorAliasConversionHandler()
   {  super( "comparatoralias", "com.sap.brms.qrules.aliases.ComparatorAlias" );
   }

   /** Creates a ComparatorAlias from the name, namealias, shortform and shortformalias attributes.
       The namealias is stored for the default locale. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  ComparatorAlias retVal = new ComparatorAlias();
      String name    = attributes.getValue( "name" );
      String namealias   = attributes.getValue( "namealias" );
      String shortform  = attributes.getValue( "shortform" );
      String shortformalias = attributes.getValue( "shortformalias" );
      retVal.setComparatorName( name );
      // An empty or missing namealias is skipped, so the default locale gets an alias name here
      // only when the attribute has text; locale children go through the same setter with their
      // own id.
      if(namealias != null && namealias.length() > 0)
      {  retVal.setComparatorAliasName( namealias, LocaleManager.DEFAULT_LOCALE.toString() );
      }
      // The short form and its alias are set as read, even when null.
      retVal.setComparatorShortForm(shortform );
      retVal.setComparatorShortFormAlias( shortformalias );
      return retVal;
   }


   public void handleChildElement( String tagName, Object obj, String childTagName, List childXPath, AttributeList attributes )
   {  ComparatorAlias compAlias = (ComparatorAlias)obj;
      if ( childTagName.equals( "locale" ) )
      {  String localeCode  = attributes.getValue( "id" );
         // Both values are passed on as read, null included.
         String localeAlias = attributes.getValue( "localealias" );
         compAlias.setComparatorAliasName( localeAlias , localeCode );
      } 
   }

}
