/*
 * Converts genericType elements into a tree of generic type objects. createObject uses the type
 * attribute to choose a base type, parameterized type or type variable and sets its class or
 * variable name. processChildObject links rawType and typeArg children into a parameterized type,
 * and handleChildElement adds bound children of a type variable as base types. The second
 * constructor lets the same logic serve under another tag name and class.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.TypeVariable;

import java.util.List;

import org.xml.sax.AttributeList;

public class GenericTypeConversionHandler extends AbstractSAXObjectConversionHandler
{
   private static final long serialVersionUID = -5070297310966828099L;
   public GenericTypeConversionHandler()
   {  super( "genericType", "com.sap.brms.qrules.rom.AbstractGenericType" );
   }
   public GenericTypeConversionHandler(String tagName, String objectClassName)
   {  super(tagName, objectClassName);
    }
   
   public Object createObject(String tagName, List path, AttributeList atts)
   {  String type = atts.getValue("type");
      // For a type attribute that is missing or not one of the three known values,
      // createGenericType returns null and this method returns null too.
      AbstractGenericType retValue = createGenericType(type);
      if(retValue instanceof BaseGenericType)
      {  BaseGenericType baseType = (BaseGenericType)retValue;
         String className = atts.getValue("className");
         baseType.setClassName(className);
      } else if (retValue instanceof TypeVariable)
      {  TypeVariable typeVariable = (TypeVariable)retValue;
         String typeVariableName = atts.getValue("typeVarName");
         typeVariable.setTypeVariableName(typeVariableName);
      } 
      return retValue;
    }

   public void handleChildElement(String tagName, Object object,
                              String childTagName, List childXPath,
                              AttributeList attributes)
   {  if(object instanceof TypeVariable)
      {  TypeVariable parentTypeVariable = (TypeVariable)object;
         if("bound".equals(childTagName))
         {  String type = attributes.getValue("type");
            // Only bounds with type baseType are added, each as a new BaseGenericType carrying the
            // className attribute; bounds of any other type are skipped.
            if("baseType".equals(type))
            {  BaseGenericType boundType = new BaseGenericType();
               String className = attributes.getValue("className");
               boundType.setClassName(className);
               parentTypeVariable.addBounds(boundType);
            }
         } 
      } 
    }

   private AbstractGenericType createGenericType(String type)
   {  AbstractGenericType retValue = null;
      if("baseType".equals(type))
      {  retValue = new BaseGenericType();
      } else if("parameterizedType".equals(type))
      {  retValue =  new ParameterizedType();
      } else if ("typeVariable".equals(type))
      {  retValue = new TypeVariable();
      }
      return retValue;
    }

   public void processChildObject(String tagName, Object object, String childTagName, Object childObject, List childXPath)
   {  if(object instanceof ParameterizedType)
      {  ParameterizedType parentType = (ParameterizedType)object;
         if(childObject instanceof AbstractGenericType)
         {  AbstractGenericType childType = (AbstractGenericType)childObject;
            // A child that is not an AbstractGenericType, or whose tag is neither rawType nor
            // typeArg, is ignored; typeArg children are added in the order this method is called
            // for them.
            if("rawType".equals(childTagName))
            {  parentType.setRawType(childType);
            } else if("typeArg".equals(childTagName))
            {  parentType.addTypeArgs(childType);
            }
         } 
      } 
    }
}
