/*
 * Builds a ClassAndMemberPair from a member element that describes a field or method. createObject
 * copies the class, member, variable and return type names and the field, static and varargs flags
 * from attributes. processChildObject adds method-param children as parameters and a genericType
 * child as the generic return type.
 */
package com.sap.brms.qrules.saxhandlers;

import com.sap.brms.commons.xmlconverter.AbstractSAXObjectConversionHandler;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;

import java.util.List;

import org.xml.sax.AttributeList;

/** Class to convert xmls to the ClassAndMemberPair object. */
public class MemberConversionHandler extends AbstractSAXObjectConversionHandler
{  public MemberConversionHandler()
   {  super( "member", "com.sap.brms.qrules.util.ClassAndMemberPair" );
   }

   /** Creates a ClassAndMemberPair and fills it from the tag attributes. */
   public Object createObject( String tagName, List xPath, AttributeList attributes )
   {  ClassAndMemberPair retVal = new ClassAndMemberPair();
      String className   = attributes.getValue( "classname" );
      String memberName  = attributes.getValue( "membername" );
      String varName     = attributes.getValue( "varname" );
      String returnType  = attributes.getValue( "returntype" );
      retVal.setClassName( className );
      // Empty varname and membername are treated like missing ones, so their setters are called
      // only with non-empty text, while classname and returntype are set even when null.
      if(varName != null && varName.length() > 0)
      {  retVal.setVarName( varName );
      }
      if(memberName != null && memberName.length() > 0)
      {  retVal.setMemberName( memberName );
      }
      retVal.setReturnType( returnType );
      String isField   = attributes.getValue( "isField" );
      String isStatic  = attributes.getValue( "isStatic" );
      String isVarArgs = attributes.getValue( "isVarArgs" );
      String datatype = attributes.getValue( "datatype" );
      // The flags are compared case-sensitively to true, so isField="TRUE" or a missing attribute
      // both give false.
      retVal.setField ( isField != null ? isField.equals( "true" ) : false );
      retVal.setStatic( isStatic != null ? isStatic.equals( "true" ) : false );
      retVal.setIsVarArgs( isVarArgs != null ? "true".equals(isVarArgs) : false );
      if(datatype != null && datatype.length() > 0)
      {  retVal.setDataTypeForReturnValue(datatype );
      }
      return retVal;
   }
 
   public void processChildObject(String tagName, Object obj, String childTagName, Object childObj, List childXPath)
   {  if(obj instanceof ClassAndMemberPair)
      {  ClassAndMemberPair parentPair = (ClassAndMemberPair)obj;
         // Children whose object is null or of an unexpected type are dropped; each method-param
         // child is appended, while a genericType child is passed to setGenericReturnType.
         if("method-param".equals(childTagName))
         {  if(childObj != null && childObj instanceof MethodParam)
            {  MethodParam childParam = (MethodParam)childObj;
               parentPair.addParam(childParam);
            } 
         } else if("genericType".equals(childTagName) )
         {
        	 if(childObj != null && childObj instanceof AbstractGenericType)
        	 {
        		 AbstractGenericType childType = (AbstractGenericType)childObj;
        		 parentPair.setGenericReturnType(childType);
        	 } 
         } 
      } 
    }
    
}
