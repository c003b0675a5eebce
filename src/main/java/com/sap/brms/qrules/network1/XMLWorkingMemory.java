/*
 * Holds an ordered, growable list of XML objects together with a fixed schema name.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.xml.XMLObject;

import java.util.ArrayList;
import java.util.List;

/**
 * represents XML working memory
 *
 */
public class XMLWorkingMemory {
   private String schemaName;
   private List xmlObjects;

   public XMLWorkingMemory(String schemaName) {
      if (schemaName == null)
         throw new IllegalArgumentException("schemaName must not be null");

      // The name is interned, so equal schema names share one String instance.
      schemaName = schemaName.intern();
      
      this.schemaName = schemaName;

      this.xmlObjects = new ArrayList();
   }

   public String getSchemaName() {
      return schemaName;
   }

   /**
    * The live list is returned, so changes made by the caller act on this memory.
    */
   public List getXMLObjects() {
      return xmlObjects;
   }

   public void addXMLObject(XMLObject object) {
      this.xmlObjects.add(object);
   }

   public void clear() {
      xmlObjects.clear();
   }

   public int getXMLObjectCount() {
      return xmlObjects.size();
   }

   public XMLObject getXMLObjectAt(int index) {
      return (XMLObject) xmlObjects.get(index);
   }
   
   /**
    * Removing shifts later objects down by one index; an index outside the list throws
    * IndexOutOfBoundsException.
    */
   public void removeFormSpecifiedIndex(int index){
       xmlObjects.remove(index);
   }
}
