/*
 * Serializes an AliasSet into XML through an XMLWriter, under an aliasSet root. The children come
 * in a fixed order: classes, aliases, data types, comparator aliases, then the property set.
 * convertToXML drives the walk. writeAlias serves both top-level aliases and inline static values
 * inside enumerated data types, writePair emits the class member an alias is bound to, and
 * writeGenericType recurses through generic type trees. Class names and locale codes are sorted
 * before writing, so the same set produces the same output each time.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.commons.xmlconverter.Object2XMLConverter;
import com.sap.brms.commons.xmlconverter.XMLWriter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to represent a given {@link AliasSet AliasSet} as XML.
 */

public class AliasSet2XMLConverter implements Object2XMLConverter {
	/**
	 * AliasParserMain uses this constant for its OutputStreamWriter, so the bytes written match
	 * the encoding declared in xmlHeader.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	private static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"" + DEFAULT_ENCODING + "\"?>";

    /**
     * Writes one alias element: the visible flag, a guid only when set, a member child when an
     * Alias is bound to a class member, a value attribute for static-value aliases, and one locale
     * child per localized name.
     */
    private void writeAlias(BaseAlias alias,XMLWriter writer)  throws IOException {
        writer.writeStartElement("alias");
        writer.writeAttribute("visible", (alias.isVisible())? "true":"false");
        
        if (alias.getGuid() != null) {
           	writer.writeAttribute("guid", alias.getGuid());
        	
        }
        
        if(alias instanceof Alias) {
        	ClassAndMemberPair cmp = ((Alias)alias).getPair();
        	
            if (cmp != null) {
        	   writePair(cmp,writer);
           } 
        }
       
        /* write the value of static value aliases */
       if (alias instanceof StaticValueAlias) {
    	   StaticValueAlias staticValAlias = (StaticValueAlias)alias;
    	   writer.writeAttribute("value", staticValAlias.getStaticValue());
       }

       Map<String,String> localeMap = alias.getMapOfLocaleAndAliasName();
       
       /* sort it so we get a predictable order */
       List<String> tempList = new ArrayList<String>(localeMap.keySet());
       // Example: locale keys {"en", "code", "de"} sort to code, de, en; writeLocale skips "code",
       // so only de and then en are written.
       Collections.sort(tempList);
       
       for(int i = 0; i < tempList.size(); i++) {
           String localeCode = tempList.get(i);
           String localeAlias = localeMap.get(localeCode); 
           writeLocale(localeCode, localeAlias, writer);
       }
       
       writer.writeEndElement("alias");
 	}
    



	/**
	 * Represent the given Object, which is a {@link AliasSet AliasSet}, as XML.
	 * 
	 * @param object
	 * @param writer
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void convertToXML(Object object, XMLWriter writer) throws IOException {
		
		// A null argument also fails this check and produces the message "Not an aliasset: null".
		if(!(object instanceof AliasSet)){
			throw new IllegalArgumentException("Not an aliasset: "+object);
		}
		
		AliasSet aSet = (AliasSet) object;
		
		// The XML header goes out before the root element is opened, and endWriting closes the
		// writer's session after the root is closed.
		writer.startWriting(xmlHeader);

		
		writer.writeStartElement("aliasSet");
		writer.writeAttribute("name", aSet.getName());
		writer.writeAttribute("guid", aSet.getGUID());
		writer.writeAttribute("projectname", aSet.getProjectName());
		writer.writeAttribute("languagecode", aSet.getLanguageCode()) ;
        
		
		/* first the clazzes */
		List classes = aSet.getClasses();
		
		/* sort so we get a predictable order */
		Collections.sort(classes);
		
		// Classes are written in sorted name order. Each name listed by getClasses is expected to
		// resolve to a Clazz, since its visibility is read directly.
		for (Iterator iter = classes.iterator(); iter.hasNext();) {
            String className = (String) iter.next();
            
            Clazz clazz = aSet.getClazz(className);
        
            writer.writeStartElement("class");
            writer.writeAttribute("name", className);
            writer.writeAttribute("visible", (clazz.isVisible())? "true":"false");
            
			/* write all super classes / inherited interfaces */
			String []supers = clazz.getAllSuperClassesOrInterfaces();
			// One empty isassignableto element is written per supertype or interface name, in the
			// order the Clazz returns them.
			for(int i = 0; i < supers.length; i++) {
	           	writer.writeStartElement("isassignableto");
	        	writer.writeAttribute("name", supers[i]);
	        	writer.writeEndElement("isassignableto");
			}
			
			List<TypeVariable> typeVars = clazz.getTypeVars();
			// Type variables are optional. Each one is written as a typeVar element through the
			// recursive generic-type writer.
			if (typeVars != null) {
			    for (TypeVariable typeVariable : typeVars) {
	                writeGenericType(typeVariable, "typeVar", writer);
                }
			}
			writer.writeEndElement("class");
        }

		/* write the aliases */
		List aliases = aSet.getAliases();
		for(Iterator iter = aliases.iterator() ; iter.hasNext();) {
			// Each entry of getAliases is cast to Alias, so the list must hold only Alias
			// instances.
			Alias alias = (Alias)iter.next();
			this.writeAlias(alias,writer);
		}
		
		/* write data types */
		
		List dataTypeList = aSet.getAllDataTypes();
		for(Iterator iter = dataTypeList.iterator(); iter.hasNext(); ) {
			DataType dType = (DataType)iter.next();
			
			writer.writeStartElement("datatype");
			writer.writeAttribute("name", dType.getDataTypeName());
			writer.writeAttribute("basetype", dType.getBaseType());
			writer.writeAttribute("guid", dType.getGuid());
			
			List<EnumeratedData> dataItems = dType.getAllData();
			for(EnumeratedData data : dataItems) {
				writer.writeStartElement("enumdata");
				// An enumerated value is either a reference, written as an aliasref that carries
				// only the target guid, or an inline static value, written as a full alias
				// element.
				if(data.isReference()) {
					writer.writeStartElement("aliasref");
					writer.writeAttribute("guid", data.getAliasRefGuid());
					writer.writeEndElement("aliasref");
				}
				else {
					writeAlias(data.getStaticValueAlias(),writer);
				}
				writer.writeEndElement("enumdata");
			}
	        
			Enumeration propertyNames = dType.getPropertySet().propertyNames();
			// The propertyset element is opened only when at least one property name exists. Names
			// follow the Properties enumeration order, which is not sorted, unlike class names and
			// locales.
			if(propertyNames.hasMoreElements()) {
				writer.writeStartElement("propertyset");

				for(;propertyNames.hasMoreElements();){
					String name = (String)propertyNames.nextElement();
					String value = dType.getProperty(name);
					
					writer.writeStartElement("property");
					writer.writeAttribute("name", name);
					writer.writeAttribute("value", value);
					writer.writeEndElement("property");
					
				}
				
				writer.writeEndElement("propertyset");
			}
			writer.writeEndElement("datatype");
		}
		
		List compAliases = aSet.getAllComparatorAliases();
		// When there are no comparator aliases (null), no comparatoralias elements are written.
		if(compAliases != null){
			
		    for(Iterator iter = compAliases.iterator(); iter.hasNext(); ) {
				ComparatorAlias compAlias = (ComparatorAlias)iter.next();
				
				writer.writeStartElement("comparatoralias");
				writer.writeAttribute("name", compAlias.getComparatorName());
				writer.writeAttribute("shortform", compAlias.getComparatorShortForm());
				writer.writeAttribute("shortformalias", compAlias.getComparatorShortFormAlias());
				
				Map localeMap = compAlias.getMapOfLocaleAndComparatorAliasName();
			   
				/* sort it so we get a predictable order */
				List tempList = new ArrayList(localeMap.keySet());
				// Locale entries are sorted by code and the "code" key is skipped, the same way as
				// for alias locales.
				Collections.sort(tempList);
			   
				for(int i = 0; i < tempList.size(); i++) {
				   String localeCode = (String)tempList.get(i);
				   String localeAlias = (String)localeMap.get(localeCode); 
				   writeLocale(localeCode, localeAlias, writer);
				}


				writer.writeEndElement("comparatoralias");

		    }
		}

		/* propertyset */
		Enumeration propertyNames = aSet.getPropertySet().propertyNames();
		// The set-level property set follows the same rule as for data types: it is written only
		// when non-empty, and its names are not sorted.
		if(propertyNames.hasMoreElements()) {
			writer.writeStartElement("propertyset");

			for(;propertyNames.hasMoreElements();){
				String name = (String)propertyNames.nextElement();
				String value = aSet.getProperty(name);
				
				writer.writeStartElement("property");
				writer.writeAttribute("name", name);
				writer.writeAttribute("value", value);
				writer.writeEndElement("property");
				
			}
			
			writer.writeEndElement("propertyset");
		}
		
		
		writer.writeEndElement("aliasSet");
		writer.endWriting();
	}

	/**
	 * Return the name of the Object that can be represented as XML
	 * 
	 * @return the name of the {@link AliasSet AliasSet}
	 */
	public String getObjectClassName() {
		// Fully qualified name of the only class that convertToXML accepts.
		return "com.sap.brms.qrules.aliases.AliasSet";
	}

	/**
	 * Write a locale to the XML file
	 * 
	 * @param localeCode
	 * @param localeAlias
	 * @param writer
	 * @throws IOException
	 */
	private void writeLocale(String localeCode, String localeAlias, XMLWriter writer )
			throws IOException {
		
		// A map entry keyed "code" never becomes a locale element; every other key produces
		// exactly one.
		if(localeCode.equals("code")) {
			return;
		}
		
		writer.writeStartElement("locale");
		writer.writeAttribute("id",localeCode);
		writer.writeAttribute("localealias", localeAlias);
		writer.writeEndElement("locale");
		
		
	}

	/**
	 * Write a ClassAndMemberPair to the XML file
	 * 
	 * @param cmp
	 * @param writer
	 * @throws IOException
	 */
	private void writePair(ClassAndMemberPair cmp, XMLWriter writer) throws IOException {
		// The member element records how the alias maps to a class member: owning class, variable
		// and member names, return type, field and static flags, and data type.
		writer.writeStartElement("member");
		
		writer.writeAttribute("classname", cmp.getClassName());
		writer.writeAttribute("varname", cmp.getVarName());
		writer.writeAttribute("membername", cmp.getMemberName());
		writer.writeAttribute("returntype", cmp.getReturnType());
		writer.writeAttribute("isField", cmp.isField() ? "true" : "false");
		writer.writeAttribute("isStatic", cmp.isStatic() ? "true" : "false");
		writer.writeAttribute("datatype", cmp.getDataTypeForReturnValue());
		// Concatenating the boolean with "" writes "true" or "false", the same text as the other
		// flags.
		writer.writeAttribute("isVarArgs", cmp.isVarArgs()+"");
		
        AbstractGenericType genericType = cmp.getGenericReturnType();
        if (genericType != null) {
            writeGenericType(genericType, writer);
        }
		
	   // Parameters are written only when takesParams is true. Each becomes a method-param element
	   // in list order, with its generic type nested inside when one exists.
	   if(cmp.takesParams()) {
			List paramObjects = cmp.getParamObjects();
			for(int i = 0; i < paramObjects.size(); i++) {
				MethodParam param = (MethodParam) paramObjects.get(i);
				
				writer.writeStartElement("method-param");
				
				
				writer.writeAttribute("type", param.getParamType(),true);
				  
				writer.writeAttribute("datatype", param.getDataType(),true);
				
				boolean isGenericParam = param.isGenericsParam();
		        if (isGenericParam) {
				   // The isGenericsArg attribute is written only for generic parameters and
				   // omitted otherwise.
				   writer.writeAttribute("isGenericsArg", "true");
		        }
		        AbstractGenericType paramGenericType = param.getParamGenericType();
		        if (paramGenericType != null) {
		        	writeGenericType(paramGenericType, writer);
		        }

			   writer.writeEndElement("method-param");
			}
		}
		writer.writeEndElement("member");

	}
	
	/**
	 * Writes a generic type under the default element name "genericType", used for member return
	 * types and parameter types.
	 */
	private void writeGenericType(AbstractGenericType gType, XMLWriter writer) throws IOException {
	    writeGenericType(gType, "genericType", writer);
	}

    /**
     * The caller picks the element name (genericType, typeVar, rawType, typeArg or bound), and the
     * type attribute records which subclass it is. For example, a parameterized type with raw
     * class java.util.List and one argument java.lang.String writes type=parameterizedType,
     * containing a rawType with type=baseType and className=java.util.List, and a typeArg with
     * type=baseType and className=java.lang.String. Any other subclass produces an empty element
     * with no type attribute.
     */
    private void writeGenericType(AbstractGenericType gType, String targetElementName, XMLWriter writer)
        throws IOException {

        writer.writeStartElement(targetElementName);
	    if (gType instanceof BaseGenericType) {
	        BaseGenericType baseType = (BaseGenericType)gType;
	        String className = baseType.getClassName();
	        
	        writer.writeAttribute("type", "baseType",false);
	        writer.writeAttribute("className", className,false);
        }
	    else if (gType instanceof ParameterizedType) {
	    	ParameterizedType pType = (ParameterizedType)gType;
	    	AbstractGenericType rawType = pType.getRawType();

	        writer.writeAttribute("type", "parameterizedType",false);
	        
	        // A parameterized type without a raw type writes only its type arguments.
	        if (rawType != null) {
	        	writeGenericType(rawType, "rawType", writer);
	        }

	        List<AbstractGenericType> typeArgs = pType.getTypeArgs();
	        for (AbstractGenericType arg : typeArgs) {
	            writeGenericType(arg, "typeArg", writer);
            }
	    }
	    else if (gType instanceof TypeVariable) {
	    	TypeVariable typeVariable = (TypeVariable)gType;
	    	String typeVariableName = typeVariable.getTypeVariableName();
	    	
	        writer.writeAttribute("type", "typeVariable",false);
	        writer.writeAttribute("typeVarName", typeVariableName,false);
	        
	        List<AbstractGenericType> bounds = typeVariable.getBounds();
	        // Each bound of a type variable is written recursively in its own bound element.
	        // Recursion stops at base types and at types with no nested parts.
	        for (AbstractGenericType bound : bounds) {
	        	writeGenericType(bound, "bound", writer);
            }
	    }
        
	    writer.writeEndElement(targetElementName);
    }

}
