/*
 * Builds a MethodParam from a method-param element, taking its type and optional data type from
 * attributes. It marks the parameter as a generics parameter either from the isGenericsArg
 * attribute or when a generic type child is attached.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.util.MethodParam;

import java.util.List;

import org.xml.sax.AttributeList;

public class MethodParamConversionHandler extends AbstractSAXObjectConversionHandler
{  private static final long serialVersionUID = 1L;
   public MethodParamConversionHandler()
   {  super( "method-param", "com.sap.brms.qrules.util.MethodParam" );
   }

   public Object createObject( String tagName, List path, AttributeList attributes )
   {  String type =  attributes.getValue("type");
      MethodParam retValue = new MethodParam(type);
      String datatype = attributes.getValue( "datatype" );
      if(datatype != null && datatype.length() > 0)
      {  retValue.setDataType(datatype);  
      }
      String genericArgAttr = attributes.getValue("isGenericsArg");
      // A missing isGenericsArg defaults to false; new Boolean is case-insensitive, so "TRUE"
      // gives true and any other text gives false.
      if(genericArgAttr == null)
      {  genericArgAttr = "false"; 
      }
      Boolean isGenericsArg = new Boolean(genericArgAttr);
      retValue.setGenericsParam(isGenericsArg);
      return retValue; 
   }
   
   public void processChildObject(String tagName, Object object, String childTagName, Object childObject, List childXPath)
   {  if(object instanceof MethodParam)
      {  MethodParam parentParam = (MethodParam)object;
         if(childObject instanceof AbstractGenericType)
         {  AbstractGenericType childType = (AbstractGenericType)childObject;
            parentParam.setParamGenericType(childType);
            // The flag is only raised here and never cleared, so a child generic type overrides
            // isGenericsArg="false".
            if(childType != null)
            {  parentParam.setGenericsParam(true);
            }
         } 
      } 
    }
    
}
