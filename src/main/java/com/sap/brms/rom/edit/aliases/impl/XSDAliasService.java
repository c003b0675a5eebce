package com.sap.brms.rom.edit.aliases.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.XSDAliasGenProperties;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.SearchScopeHolder;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.sdo.api.impl.SapHelperProvider;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XSDHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

/**
 * Service for generating aliases for XSD
 */
public class XSDAliasService {

	public static final String COMMONJ_SDO_NAMESPACE = "commonj.sdo";
	public static final String XSD_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	public static final String XSD_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD_SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD_BUILT_GALAXY_NAMESPACE = "sap.com/bpem/glx/built-in/";
	public static final String DEFAULT_LOCALE = LocaleManager.DEFAULT_LOCALE.toString();
	public static final String GET_ATTRIBUTE = "getAttribute";
	public static final String SET_ATTRIBUTE = "setAttribute";
	public static final String GET_VALUE = "getValue";
	public static final String SET_VALUE = "setValue";
	public static final String GET_CHILD_ELEMENT_VALUE = "getChildElementValue";
	public static final String SET_CHILD_ELEMENT_VALUE = "setChildElementValue";
	public static final String GET_XML_ELEMENT = "getXmlElement";
	public static final String ADD_CHILD_ELEMENT = "addChildElement";
	public static final String SIZE_ALIAS = "size";

	public static final String SDO_ELEMENT = "com.sap.brms.xml.IRulesXMLDataObject";
	public static final String FULL_STOP_SEPARATOR = ".";
	public static final String BY_SEPARATOR = "/";
	public static final String COLON_SEPARATOR = ":";
	public static final String SEMI_COLON_SEPARATOR = ";";
	public static final String EQUALS = " = ";
	public static final String CURLY_BRACES_START = "{";
	public static final String CURLY_BRACES_END = "}";
	public static final String L_PAREN = "(";
	public static final String R_PAREN = ")";
	// Added Blank spaces
	public static final String BRACES_OPEN = " [ ";
	public static final String BRACES_CLOSED = " ] ";
	public static final String AT_SYMBOL = "@";
	public static final String QUOTE = "\"";
	public static final String VOID_STRING = "void";
	public static final String SCHEMA_SUFFIX = "Schema";
	public static final String IS_XSD_ENUMERATION = "IS_XSD_ENUMERATION";
	public static final String COMMA_SEPARATOR = ",";
	public static final String KEY_STALE_ALIASES_GUIDS = "com.sap.brms.keys.stalealiasesguids";
	private static final String EMPTY_NAMESPACE = "empty-namespace";

	/**
	 * Per-call state: xsdHelper is replaced by each create or reload call, and projectEntry is set
	 * during a reload.
	 */
	private XSDHelper xsdHelper = null;
	private List<QName> xsdNamesCannotBeDeleted;
	private ProjectEntry projectEntry;
	private List<Type> definedTypes = new ArrayList<Type>();

	/**
	 * Constructor
	 */
	public XSDAliasService() {
		this.xsdNamesCannotBeDeleted = new ArrayList<QName>();
		this.projectEntry = null;
	}

	/**
	 * Creates aliases for the XSDs
	 *
	 * @param project
	 *            - Name to which aliases to be created
	 * @param xsdStreams
	 *            - Input stream of xsds from whihc the aliases to be created
	 * @param qNameList
	 *            - the QNames of global elements from which aliases to be created
	 * @param properties
	 *            - the properties map
	 * @throws RuleEditorException
	 *             - Brms edit exception
	 */
	public void createAliasesForXSD(ProjectEntry project, List<InputStream> xsdStreams, List<QName> qNameList,
			XSDAliasGenProperties properties) throws RuleEditorException {
		// TODO check if the XSD passed
		if (project == null) {
			throw new RuleEditorException(
					"AliasSet " + "provided for createAliasesForXSD is null"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (xsdStreams == null) {
			throw new RuleEditorException(
					"InputStream List " + "provided for createAliasesForXSD is null"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (qNameList == null) {
			throw new RuleEditorException(
					"QName List provided for createAliasesForXSD is null"); //$NON-NLS-1$
		}

		List<Type> typeDefList = new ArrayList<Type>();
		// The helper is kept in a field because later steps read this.xsdHelper: attribute and
		// element checks, namespace lookups and the xpath walk. It must be assigned before
		// getNamespacePrefixsMap and the alias builders run. Each call replaces it, so one
		// instance should not serve overlapping calls.
		xsdHelper = getXSDHelper(xsdStreams, typeDefList);

		List<Alias> aliasGenerated = new ArrayList<Alias>();
		Properties nameSpacePrefixMap = getNamespacePrefixsMap(project, typeDefList);

		boolean isCreateDefaultXPaths = isCreateDefaultXpathOption(properties);

		for (QName qn : qNameList) {

			AliasSet projectAliasSet = project.getProjectAliasSet();
			List<Alias> aliasesOfSchema = projectAliasSet.getAliasesOfSchema(qn.getLocalPart() + SCHEMA_SUFFIX);

			// This check runs before any alias is added, and it uses the project alias set rather
			// than the working alias set. Aliases are added to the working set only after every
			// QName has been processed. Namespaces and enumeration data types written earlier are
			// not rolled back when a later QName throws.
			if (aliasesOfSchema.size() > 0) {
				throw new RuleEditorException(
						"Aliases " + "for Global Element is already existing in the project" + qn.toString());
			}
			/*
			 * Global element local part name is used as schemaName.
			 */
			Property globalElement = xsdHelper.getGlobalProperty(qn.getNamespaceURI(), qn.getLocalPart(), true);
			if (globalElement == null) {
				throw new RuleEditorException("Global Element not found with name " + qn.toString());
			}
			Type xsdType = globalElement.getType();

			// In the non-default mode a complex global element gets only its getXmlElement alias.
			// A simple-typed global element still gets its getter and setter.
			if (isCreateDefaultXPaths) // create default XPaths
			{
				aliasGenerated.addAll(getAliasesForType(project, xsdType, qn, properties, nameSpacePrefixMap));
			} else // create only secondary XPaths
			{
				if (xsdType.isDataType()) {
					aliasGenerated.addAll(getAliasesForType(project, xsdType, qn, properties, nameSpacePrefixMap));
				} else {
					aliasGenerated.add(getXMLElementAliasForGlobalElement(qn, nameSpacePrefixMap, properties));
				}
			}

		}
		// Add the alias generated to the projectentry
		AliasSet aliasset = project.getWorkingAliasset();

		// Add the aliases
		for (Alias al : aliasGenerated) {
			aliasset.addAlias(al);

			// Add an entry to Clazz vector
			Clazz clazz = new Clazz(al.getClassName(), true, null);
			// A Clazz is added for every alias, even when several aliases share a class name.
			aliasset.addClass(clazz);
		}
	}

	/**
	 * Gets the xsdHelper
	 *
	 * @param inputStreams
	 *            List of input streams to be passed
	 * @param typeDefList
	 *            - collects the types defined by the streams
	 * @return - the xsd helper
	 */
	private XSDHelper getXSDHelper(List<InputStream> inputStreams, List<Type> typeDefList) {
		// A fresh context on each call means only the types from these streams are defined in it.
		// All streams are defined into the same helper.
		HelperContext helperContext = SapHelperProvider.getNewContext();
		XSDHelper helper = helperContext.getXSDHelper();

		for (InputStream inStream : inputStreams) {
			List<Type> typeList = helper.define(inStream, null);
			if (typeDefList != null) {
				typeDefList.addAll(typeList);
			}
		}

		return helper;
	}

	/**
	 * Gets the create xpath option
	 *
	 * @param properties
	 *            - the properties map
	 * @return - the option
	 */
	private boolean isCreateDefaultXpathOption(XSDAliasGenProperties properties) {
		if (properties == null) {
			return true; // default option will create XPaths all
		}
		boolean isDefaultOption = true;

		String strOption = properties.get("create_option");
		// A null option or "0" means default xpaths. Any other value, even a non-numeric one,
		// selects secondary-only generation.
		if ((strOption != null) && !"0".equals(strOption)) // any option other
															// than 0 - create
															// only secondary
			isDefaultOption = false;
		else
			isDefaultOption = true;
		return isDefaultOption;
	}

	/**
	 * Gets the use namespace prefix option
	 *
	 * @param properties
	 *            - the properties uused for generating aliases
	 * @return - option
	 */
	private boolean useNamespacePrefix(XSDAliasGenProperties properties) {
		if (properties == null) {
			return false; // default option
		}
		boolean useNamespacePrefix = false;

		String strUseNamespacePrefix = properties.get("namespace_prefix");

		// Boolean.parseBoolean gives true only for "true", ignoring case. Anything else keeps the
		// default of false.
		if ((strUseNamespacePrefix != null) && Boolean.parseBoolean(strUseNamespacePrefix)) // parse
																							// the
																							// String
																							// to
																							// boolean
			useNamespacePrefix = true;
		return useNamespacePrefix;
	}

	/**
	 * checks weather getXMLElement method is visible false if its invisible
	 * true if its visible.
	 *
	 * @param properties
	 *            - the properties used for generating aliases
	 * @return - visible method
	 */
	private boolean isGetXMLElementVisible(XSDAliasGenProperties properties) {
		if (properties == null) {
			return false; // default option
		}
		boolean getXMLElementVisible = false;

		String strGetXMLElementVisible = properties.get("getxmlelement_visible");

		if ((strGetXMLElementVisible != null) && Boolean.parseBoolean(strGetXMLElementVisible)) // parse
																								// the
																								// String
																								// to
																								// boolean
			getXMLElementVisible = true;
		return getXMLElementVisible;
	}

	/**
	 * checks weather addChildElement method is visible false if its invisible
	 * true if its visible.
	 *
	 * @param properties
	 *            - the properties used for generating aliases
	 * @return - flag
	 */
	private boolean isAddChildElementVisible(XSDAliasGenProperties properties) {
		if (properties == null) {
			return false; // default option
		}
		boolean addChildElementVisible = false;

		String strAddChildElementVisible = properties.get("addchildelement_visible");

		if ((strAddChildElementVisible != null) && Boolean.parseBoolean(strAddChildElementVisible)) // parse
																									// the
																									// String
																									// to
																									// boolean
			addChildElementVisible = true;
		return addChildElementVisible;
	}

	/**
	 * checks weather size method is visible false if its invisible true if its
	 * visible.
	 *
	 * @param properties
	 *            - the properties used for generating alias
	 * @return - flag
	 */
	private boolean isSizeAliasVisible(XSDAliasGenProperties properties) {
		if (properties == null) {
			return false; // default option
		}
		boolean sizeVisible = false;

		String strSizeVisible = properties.get("size_visible");

		if ((strSizeVisible != null) && Boolean.parseBoolean(strSizeVisible)) // parse
																				// the
																				// String
																				// to
																				// boolean
			sizeVisible = true;
		return sizeVisible;
	}

	/**
	 * returns the xpath limit
	 *
	 * @param properties
	 *            - the properties of xsd alias
	 * @return - limit xpath
	 */
	private int getXPathRecursionLimit(XSDAliasGenProperties properties) {
		// The default is 3, and an unparsable value also falls back to 3. Zero and negative
		// numbers are passed through unchanged.
		String strXPathRecursionLimit = "3";
		if (properties != null) {
			strXPathRecursionLimit = properties.get("xpath_limit");
			if (strXPathRecursionLimit == null) {
				strXPathRecursionLimit = "3";
			}
		}

		int iXPathRecursionLimit = 0;
		try {
			iXPathRecursionLimit = Integer.parseInt(strXPathRecursionLimit);
		} catch (NumberFormatException nfe) {
			// TODO log in internal trace
			iXPathRecursionLimit = Integer.parseInt("3");
		}
		return iXPathRecursionLimit;
	}

	/**
	 * Gets the aliasTypes
	 *
	 * @param properties
	 *            - the properties used for generating aliases
	 * @return - aliase type
	 */
	private String getAliasesTypeToCreate(XSDAliasGenProperties properties) {
		// The accepted values are "ALL", "simple" and "complex", compared case-sensitively. Any
		// other value produces no element aliases at all.
		String strAliasesType = "ALL";
		if (properties != null) {
			strAliasesType = properties.get("aliases_type");
			if (strAliasesType == null) {
				strAliasesType = "ALL";
			}
		}

		return strAliasesType;
	}

	/**
	 * Get aliases for type
	 *
	 * @param project
	 *            - the project entry
	 * @param type
	 *            - the ref type
	 * @param element
	 *            - the q name
	 * @param properties
	 *            - the xsd alias properties
	 * @param nameSpacePrefixMap
	 *            - the properties
	 * @return - the alias list
	 * @throws RuleEditorException
	 *             - the rule exception
	 */
	private List<Alias> getAliasesForType(ProjectEntry project, Type type, QName element,
			XSDAliasGenProperties properties, Properties nameSpacePrefixMap) throws RuleEditorException {
		List<Alias> aliases = new ArrayList<Alias>();
		if (type.isDataType()) {
			String includesDataTypeInfo = addDataTypeValuesToProjectEntry(project, type, nameSpacePrefixMap);
			aliases.addAll(
					getAliasesForSimpleType(type, element, nameSpacePrefixMap, includesDataTypeInfo, properties));
		} else {
			// Add aliases for the globals - xml class, attributes and xml
			// element
			List<Alias> nodeAliases = getAliasesForRootElement(element, type, project, nameSpacePrefixMap, properties);
			aliases.addAll(nodeAliases);

			String rootElementName = element.getLocalPart();
			String rootElemNameSpace = element.getNamespaceURI();

			// Every segment is given the prefix map and root name here. The attribute branch of
			// generateAliasesForSegment compares against the root name.
			List<XPathSegment> xpathSegs = getXPathSegments(type, nameSpacePrefixMap,
					getXPathRecursionLimit(properties), null);
			for (XPathSegment xpathSeg : xpathSegs) {
				xpathSeg.setNameSpacePrefixMap(nameSpacePrefixMap);
				xpathSeg.setRootElementName(rootElementName);
				xpathSeg.setRootElementNameSpace(rootElemNameSpace);
				aliases.addAll(generateAliasesForSegment(xpathSeg, project, nameSpacePrefixMap, properties, true));
			}
		}
		return aliases;
	}

	private List<Alias> getAliasesForSimpleType(Type type, QName element, Properties nameSpacePrefixMap,
			String dataTypeName, XSDAliasGenProperties properties) {
		List<Alias> aliases = new ArrayList<Alias>();

		String mappedType = SDOTypeRegister.getMappedType(type);

		String memberNameString = getGetSimpleTypeMemberString(mappedType);

		String memberNameStrSetValue = getSetSimpleTypeMemberString();

		String className = getClassName(element, nameSpacePrefixMap, true);

		StringBuilder aliasString = new StringBuilder();

		boolean useNameSpaceOption = this.useNamespacePrefix(properties);

		if (useNameSpaceOption) {
			String classNameWithoutSchemaName = this.getClassNameWithoutSchemaName(className);
			aliasString.append(classNameWithoutSchemaName);
		} else {
			String classNameWithOutPrefix = getClassName(element, nameSpacePrefixMap, false);
			String classNameWithoutSchemaName = this.getClassNameWithoutSchemaName(classNameWithOutPrefix);
			aliasString.append(classNameWithoutSchemaName);
		}

		// alias for getValue method
		Alias alias = new Alias();
		alias.setAliasName(aliasString.toString(), DEFAULT_LOCALE);
		ClassAndMemberPair pair = new ClassAndMemberPair();
		pair.setClassName(className.toString());
		pair.setReturnType(mappedType);
		pair.setMemberName(memberNameString);
		pair.setDataTypeForReturnValue(dataTypeName);
		alias.setPair(pair);

		String guid = getGuid();
		alias.setGuid(guid);
		aliases.add(alias);

		// alias for setValue method
		alias = new Alias();
		// The setter's display name extends the getter's, so "Order" becomes "Order = {String}".
		// This text must stay in step with the "{Type}" suffix that getXSDAliasDefaultName
		// rebuilds on reload.
		aliasString.append(EQUALS);
		aliasString.append(CURLY_BRACES_START);

		if (dataTypeName == null) {
			String simpleMappedType = getSimpleMappedType(mappedType);
			aliasString.append(simpleMappedType);
		} else {
			aliasString.append(dataTypeName);
		}
		aliasString.append(CURLY_BRACES_END);

		alias.setAliasName(aliasString.toString(), DEFAULT_LOCALE);

		pair = new ClassAndMemberPair();
		pair.setClassName(className.toString());
		pair.setReturnType(VOID_STRING);
		pair.setMemberName(memberNameStrSetValue);

		MethodParam methodParam = new MethodParam();
		methodParam.setParamType(mappedType);
		methodParam.setDataType(dataTypeName);

		pair.addParam(methodParam);
		alias.setPair(pair);

		guid = getGuid();
		alias.setGuid(guid);
		aliases.add(alias);
		return aliases;
	}

	private List<Alias> getAliasesForRootElement(QName rootElemName, Type elementType, ProjectEntry prjEntry,
			Properties nameSpacePrefixMap, XSDAliasGenProperties properties) throws RuleEditorException {
		List<Alias> aliasList = new ArrayList<Alias>();

		// Generate Xpath in form schemaName : nsPrefix : ClassName
		String className = getClassName(rootElemName, nameSpacePrefixMap, true);

		// Generate Xpath in form schemaName : ClassName
		String classNameWithOutPrefix = getClassName(rootElemName, nameSpacePrefixMap, false);

		// Attributes declared directly on the type
		List<Property> attributes = getAttributesAssociated(elementType, false);

		for (Property attribute : attributes) {
			String dataTypeName = addDataTypeValuesToProjectEntry(prjEntry, attribute.getType(), nameSpacePrefixMap);

			List<Alias> attributeAliases = getAliasesForAttribute(attribute, nameSpacePrefixMap, className,
					classNameWithOutPrefix, dataTypeName, properties);
			aliasList.addAll(attributeAliases);
		}

		// Add "getXMLElement() alias for Globals"
		Alias xmlElementAlias = getXMLElementAliasForGlobalElement(rootElemName, nameSpacePrefixMap, properties);
		aliasList.add(xmlElementAlias);

		// Returning list of aliases generated for root element
		return aliasList;
	}

	/**
	 * Gets the alias for attriobutes
	 *
	 * @param attribute
	 *            - the attribute
	 * @param nameSpacePrefixMap
	 *            - the props map
	 * @param className
	 *            - the clazz name
	 * @param classNameWithOutHostNSPrefix
	 *            - the clazz wiyhout host
	 * @param properties
	 *            - the props
	 * @return list of values
	 */
	private List<Alias> getAliasesForAttribute(Property attribute, Properties nameSpacePrefixMap, String className,
			String classNameWithOutHostNSPrefix, String dataTypeName, XSDAliasGenProperties properties) {
		List<Alias> aliasesForAttributes = new ArrayList<Alias>();

		// Without namespace mode the plain attribute name is used. In namespace mode it is
		// prefixed, for example "ns1:id".
		String attributeName = null;
		boolean useNamespacePrefix = useNamespacePrefix(properties);
		if (!useNamespacePrefix) {
			attributeName = attribute.getName();
		} else {
			attributeName = getAttributeName(attribute, nameSpacePrefixMap);
		}
		if (attributeName == null) {
			return aliasesForAttributes;
		}

		// If the attribute has no type, the containing type is used. If neither exists, no alias
		// is made.
		Type typeDef = attribute.getType();
		if (typeDef == null) {
			typeDef = attribute.getContainingType();
		}
		if (typeDef == null) {
			return aliasesForAttributes;
		}
		System.out.println("Attribute: " + attribute.getName());
		String mappedType = SDOTypeRegister.getMappedType(typeDef);

		// generating string for method getAttribute.
		String memberNameString = getGetAttributeValueMemberString(attribute, nameSpacePrefixMap);

		// generating string for method setAttribute.
		String memberNameStrSetValue = getSetAttributeValueMemberString(attribute, nameSpacePrefixMap);

		// generating string for xpath
		StringBuilder strBuilderGetAlias = new StringBuilder();
		if (!useNamespacePrefix(properties)) {
			strBuilderGetAlias.append(this.getClassNameWithoutSchemaName(classNameWithOutHostNSPrefix));
		} else {
			strBuilderGetAlias.append(this.getClassNameWithoutSchemaName(className));
		}
		strBuilderGetAlias.append(BY_SEPARATOR);
		strBuilderGetAlias.append(AT_SYMBOL);
		strBuilderGetAlias.append(attributeName);

		// attribute getValue alias
		Alias alias = new Alias();
		// For example, "Order/@id" for the getter and "Order/@id = {String}" for the setter. The
		// pair's class name is always the prefixed form, whatever is displayed.
		String defaultName = strBuilderGetAlias.toString();
		alias.setAliasName(defaultName, DEFAULT_LOCALE);

		ClassAndMemberPair pair = new ClassAndMemberPair();
		pair.setClassName(className);
		pair.setReturnType(mappedType);
		pair.setMemberName(memberNameString);
		pair.setDataTypeForReturnValue(dataTypeName);
		alias.setPair(pair);

		String guid = getGuid();
		alias.setGuid(guid);
		aliasesForAttributes.add(alias);

		// attribute setValue alias
		alias = new Alias();
		strBuilderGetAlias = new StringBuilder();
		strBuilderGetAlias.append(defaultName);
		strBuilderGetAlias.append(EQUALS);
		strBuilderGetAlias.append(CURLY_BRACES_START);

		if (dataTypeName == null) {
			String simpleMappedType = getSimpleMappedType(mappedType);
			strBuilderGetAlias.append(simpleMappedType);
		} else {
			strBuilderGetAlias.append(dataTypeName);
		}
		strBuilderGetAlias.append(CURLY_BRACES_END);

		alias.setAliasName(strBuilderGetAlias.toString(), DEFAULT_LOCALE);
		pair = new ClassAndMemberPair();
		pair.setClassName(className);
		pair.setReturnType(VOID_STRING);
		pair.setMemberName(memberNameStrSetValue);

		MethodParam methodParam = new MethodParam();
		methodParam.setParamType(mappedType);
		methodParam.setDataType(dataTypeName);

		pair.addParam(methodParam);
		alias.setPair(pair);
		guid = getGuid();
		alias.setGuid(guid);
		aliasesForAttributes.add(alias);

		return aliasesForAttributes;
	}

	/**
	 * Gets the properties object
	 *
	 * @param prjEntry
	 *            - the project
	 * @param typeDefs
	 *            - the def
	 * @return - the properties
	 * @throws RuleEditorException
	 *             - rule editor exception
	 */
	private Properties getNamespacePrefixsMap(ProjectEntry prjEntry, List<Type> typeDefs) throws RuleEditorException {
		Properties props = new Properties();

		SharedResourceEntry sharedResource = prjEntry.getSharedResourceEntry();
		for (Type typeDef : typeDefs) {
			String uri = typeDef.getURI();
			// Empty URIs and the built-in namespace get no prefix entry. Every other namespace is
			// registered in the project's shared resources as a side effect.
			if ((uri == null) || (uri.trim().length() == 0) || (uri.indexOf(XSD_BUILT_GALAXY_NAMESPACE) != -1)) {
				continue;
			}
			sharedResource.addNamespaceURIAndPrefix(uri);
			// Find the prefix for the uri
			String uriPrefix = sharedResource.getNamespaceURIPrefix(uri);
			// TODO check if the following conditions occur and take proper
			// action,
			// if(uriPrefix==null) // uri is not added to the sharedResources -
			// throw some error

			props.put(uri, uriPrefix);
		}

		/*
		 * check if the XSI prefix is available in the shared resources entry if
		 * not add it to the project sharedResourcesEntry
		 */
		String nameSpacePrefix = sharedResource.getNamespaceURIPrefix(XSD_SCHEMA_INSTANCE);
		// The XSI prefix is always added to the map, because xsi:type filters are built and
		// recognised from it.
		if (nameSpacePrefix == null) {
			sharedResource.addNamespaceURIAndPrefix(XSD_SCHEMA_INSTANCE);
			nameSpacePrefix = sharedResource.getNamespaceURIPrefix(XSD_SCHEMA_INSTANCE);
		}
		props.put(XSD_SCHEMA_INSTANCE, nameSpacePrefix);

		return props;
	}

	/**
	 * Gets the attribute name, prefixed with its namespace prefix if any
	 *
	 * @param attribute
	 *            - the attribute
	 * @param nameSpacePrefixMap
	 *            - namespace to prefix map
	 * @return - the attribute name
	 */
	private String getAttributeName(Property attribute, Properties nameSpacePrefixMap) {
		// Get the nameSpacePrefix if any for the attribute
		String attributenameSpacePrefix = "";
		String attributeName = "";
		if (nameSpacePrefixMap != null) {
			attributenameSpacePrefix = nameSpacePrefixMap.getProperty(xsdHelper.getNamespaceURI(attribute));
		}
		if ("".equals(attributenameSpacePrefix) || (attributenameSpacePrefix == null)) {
			attributeName = attribute.getName();
		} else {
			attributeName = attributenameSpacePrefix + COLON_SEPARATOR + attribute.getName();
		}
		return attributeName;
	}

	/**
	 * Gets the get string
	 *
	 * @param mappedType
	 *            - the map type
	 * @return - the string
	 */
	private String getGetSimpleTypeMemberString(String mappedType) {
		// This has the form "<mappedType>::getValue", with an empty middle segment because no
		// attribute or element name is involved.
		String memberNameString = mappedType + COLON_SEPARATOR + COLON_SEPARATOR + GET_VALUE;
		return memberNameString;
	}

	/**
	 * Gets the string
	 *
	 * @return - the setter string
	 */
	private String getSetSimpleTypeMemberString() {
		String memberNameStrSetValue = VOID_STRING + "::" + SET_VALUE;
		return memberNameStrSetValue;
	}

	/**
	 * Gets the class name
	 *
	 * @param elementName
	 *            - the name
	 * @param nameSpacePrefixMap
	 *            - props
	 * @param appendNsPrefix
	 *            - ns prefix
	 * @return - the class name
	 */
	private String getClassName(QName elementName, Properties nameSpacePrefixMap, boolean appendNsPrefix) {
		String rootElementName = elementName.getLocalPart();
		String namespaceURI = elementName.getNamespaceURI();
		String nameSpacePrefix = (String) nameSpacePrefixMap.get(namespaceURI);
		return getClassName(rootElementName, nameSpacePrefix, appendNsPrefix);
	}

	/**
	 * Gets the class name
	 *
	 * @param rootElementName
	 *            - the name
	 * @param nameSpacePrefix
	 *            - the prefix
	 * @param appendNsPrefix
	 *            - the prefix
	 * @return - the name
	 */
	private String getClassName(String rootElementName, String nameSpacePrefix, boolean appendNsPrefix) {
		// Generate Xpath in form {elementNameSchema:nsPrefix:elementName}
		StringBuilder className = new StringBuilder();
		// For example, root "Order" with prefix "ns1" gives "OrderSchema:ns1:Order", or
		// "OrderSchema:Order" when no prefix is appended or the prefix is blank.
		className.append(rootElementName);
		className.append(SCHEMA_SUFFIX); // The schemaName
		className.append(COLON_SEPARATOR);
		if (isNameSpacePrefixNotNull(nameSpacePrefix) && appendNsPrefix) {
			className.append(nameSpacePrefix);
			className.append(COLON_SEPARATOR);
		}

		className.append(rootElementName);
		return className.toString();
	}

	/**
	 * Gets the class name without schema name
	 * 
	 * @param className
	 *            - the class name
	 * @return - the modified value
	 */
	private String getClassNameWithoutSchemaName(String className) {
		// Generating xpath in form elementName
		if (className.indexOf(SCHEMA_SUFFIX) != -1) {
			// Everything up to and including the first colon is cut, so "OrderSchema:ns1:Order"
			// becomes "ns1:Order". The test looks for "Schema" anywhere in the name, not only in
			// the first segment.
			className = className.substring(className.indexOf(COLON_SEPARATOR) + 1);
		}
		return className;
	}

	/**
	 * checks the name space prefix
	 * 
	 * @param nameSpacePrefix
	 *            - prefix
	 * @return - true or false
	 */
	public boolean isNameSpacePrefixNotNull(String nameSpacePrefix) {
		if ((nameSpacePrefix == null) || "".equals(nameSpacePrefix.trim())) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the guid
	 * 
	 * @return - the guid
	 */
	private static String getGuid() {
		String aliasGuid_identifier = "AL";
		String aliasGuid = GUIDGenerator.generateGUID(aliasGuid_identifier);
		return aliasGuid;
	}

	/**
	 * Gets the simple name of the mapped type
	 * 
	 * @param mappedType
	 *            - the mapped type
	 * @return - the part after the last full stop
	 */
	private static String getSimpleMappedType(String mappedType) {
		// For example, "java.lang.String" becomes "String". A name without a dot is returned
		// unchanged.
		if (mappedType.indexOf(FULL_STOP_SEPARATOR) != -1) {
			String simpleMappedType = mappedType.substring(mappedType.lastIndexOf(FULL_STOP_SEPARATOR) + 1);
			return simpleMappedType;
		} else {
			return mappedType;
		}
	}

	/**
	 * Returns the xsi:type attribute value which needs to be appended to the
	 * xpath to get the sub-type properties
	 *
	 * @param xpathSegment
	 *            xpathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @param xsdHelper
	 *            xsdHelper
	 * @return xsi:type attribute value in square brackets
	 */
	public static String getXSITypeName(XPathSegment xpathSegment, Properties nsPrefixMap, XSDHelper xsdHelper) {
		StringBuffer sb = new StringBuffer();
		if ((xpathSegment == null) || (nsPrefixMap == null)) {
			return sb.toString();
		}

		Type concreteSubTypeDef = xpathSegment.getConcreteSubtype();
		if (concreteSubTypeDef == null) {
			return sb.toString();
		}

		String xsiType = concreteSubTypeDef.getName();
		String nsPrefix = null;
		String nameSpace = concreteSubTypeDef.getURI();
		nsPrefix = nsPrefixMap.getProperty(nameSpace);

		String xsiPrefix = null;
		if (nsPrefixMap != null) {
			xsiPrefix = (String) nsPrefixMap.get(XSD_SCHEMA_INSTANCE);
		}
		// With XSI prefix "p" and subtype prefix "ns1", the result is `[@p:type="ns1:Sub"]`. The
		// subtype prefix is left out when its namespace has no mapping.
		sb.append(BRACES_OPEN.trim());
		sb.append(AT_SYMBOL);
		sb.append(xsiPrefix);
		sb.append(COLON_SEPARATOR);
		sb.append("type=");
		sb.append(QUOTE);
		if (nsPrefix != null) {
			sb.append(nsPrefix);
			sb.append(COLON_SEPARATOR);
		}
		sb.append(xsiType);
		sb.append(QUOTE);
		sb.append(BRACES_CLOSED.trim());
		return sb.toString();
	}

	/**
	 * Get all the attributes of a complex type defintion.
	 *
	 * @param typeDef
	 *            - The type definition whose attributes to be fetched.
	 * @param includeSuperTypeAtt
	 *            - Should consider supertype attributes or not.
	 * @return List of attributes.
	 */
	private List<Property> getAttributesAssociated(Type typeDef, boolean includeSuperTypeAtt) {
		List<Property> attributes = new ArrayList<Property>();

		if (typeDef == null) {
			throw new IllegalArgumentException("XSD type definition cannot be null");
		}
		List<Property> properties = new ArrayList<Property>();

		// With false, only declared properties are scanned, so attributes inherited from a
		// supertype are not included.
		if (includeSuperTypeAtt) {
			properties = typeDef.getProperties();
		} else {
			properties = typeDef.getDeclaredProperties();
		}

		for (Property prop : properties) {
			if (xsdHelper.isAttribute(prop)) {
				attributes.add(prop);
			}
		}

		return attributes;
	}

	/**
	 * Gets the get attribute
	 *
	 * @param attribute
	 *            - the attribute
	 * @param nameSpacePrefixMap
	 *            - the name space map
	 * @return - get attribute string
	 */
	private String getGetAttributeValueMemberString(Property attribute, Properties nameSpacePrefixMap) {
		String attributeName = getAttributeName(attribute, nameSpacePrefixMap);
		String mappedType = SDOTypeRegister.getMappedType(attribute.getType());
		String memberNameString = mappedType + COLON_SEPARATOR + attributeName + COLON_SEPARATOR + GET_ATTRIBUTE;
		return memberNameString;
	}

	/**
	 * Gets the set attribute
	 *
	 * @param attribute
	 *            - the propery
	 * @param nameSpacePrefixMap
	 *            - prefix map
	 * @return - the string
	 */
	private String getSetAttributeValueMemberString(Property attribute, Properties nameSpacePrefixMap) {
		String attributeName = getAttributeName(attribute, nameSpacePrefixMap);
		String memberNameStrSetValue = "void:" + attributeName + COLON_SEPARATOR + SET_ATTRIBUTE;
		return memberNameStrSetValue;
	}

	/**
	 * Generates the XML element alias for the global element.
	 *
	 * @param rootElemName
	 *            QName of the root(Global) element.
	 * @param nameSpacePrefixMap
	 *            mapping between namespace and the prefix
	 * @return Xml element alias for global element.
	 */
	public Alias getXMLElementAliasForGlobalElement(QName rootElemName, Properties nameSpacePrefixMap,
			XSDAliasGenProperties properties) {

		// Generate Xpath in form
		// {schemaName:nsPrefix:elementName}
		String className = getClassName(rootElemName, nameSpacePrefixMap, true);

		// Generating Xpath in form {schemaName:elementName}
		String classNameWithOutNSPrefix = getClassName(rootElemName, nameSpacePrefixMap, false);
		Alias alias = new Alias();
		// GUIDs carry the "AL" identifier, the same as those from getGuid.
		alias.setGuid(GUIDGenerator.generateGUID("AL"));

		// set the class and member pair
		ClassAndMemberPair pair = new ClassAndMemberPair();
		pair.setClassName(className.toString());

		// set the alias name display
		boolean useNsPrefix = useNamespacePrefix(properties);
		String nameForDisplay = classNameWithOutNSPrefix;
		if (useNsPrefix) {
			nameForDisplay = className;
		}

		nameForDisplay = getClassNameWithoutSchemaName(nameForDisplay);

		String defaultName = nameForDisplay + FULL_STOP_SEPARATOR + GET_XML_ELEMENT;
		alias.setAliasName(defaultName, DEFAULT_LOCALE);

		pair.setReturnType(SDO_ELEMENT);
		pair.setMemberName(SDO_ELEMENT + "::" + GET_XML_ELEMENT);
		alias.setPair(pair);
		// This alias is created every time but stays hidden unless "getxmlelement_visible" is
		// true.
		boolean isGetXMLElementVisible = isGetXMLElementVisible(properties);
		if (!isGetXMLElementVisible) {
			alias.setVisible(false);
		}
		return alias;
	}

	/**
	 * Returns Xpath segments in flat list
	 *
	 * @param type
	 *            the type whose element properties are walked
	 * @param nameSpacePrefixMap
	 *            name space to prefix map
	 * @return List of xpath segments
	 */
	private List<XPathSegment> getXPathSegments(Type type, Properties nameSpacePrefixMap, int recursionLimit,
			XPathSegment parentXpathSegment) {

		List<XPathSegment> xpathSegs = new ArrayList<XPathSegment>();
		if (!type.isDataType()) {
			// get the properties of the type def
			List<Property> properties = type.getProperties();
			// The walk is depth-first: each segment is followed straight away by its descendants.
			// Top-level properties are not checked against the recursion limit, because they have
			// no parent segment.
			for (Property prop : properties) {
				/*
				 * exclude property if it is not element or name is null or is
				 * recursive
				 */
				if (!xsdHelper.isElement(prop) || (prop.getName() == null)
						|| ((parentXpathSegment != null) && !parentXpathSegment.isWithinRecursionLimit(prop))) {
					continue;
				}
				XPathSegment xpathSeg = new XPathSegment(prop, parentXpathSegment, xsdHelper);
				// Each segment carries the same limit, and the parent's isWithinRecursionLimit
				// uses it to stop a recursive type from expanding without end.
				xpathSeg.setLimitOnRecursiveElements(recursionLimit);
				xpathSegs.add(xpathSeg);

				Type propType = prop.getType();
				if (!propType.isDataType()) // this is element and not aleaf
											// element
				{
					List<XPathSegment> childXPathSegs = getXPathSegments(propType, nameSpacePrefixMap, recursionLimit,
							xpathSeg);
					xpathSegs.addAll(childXPathSegs);
				}
			}
		}
		return xpathSegs;
	}

	/**
	 * Generates aliases for the given xpathSeg
	 *
	 * @param xpathSeg
	 *            the xpath segnemnt
	 * @param prjEntry
	 *            the project entry
	 * @param nameSpacePrefixMap
	 *            ns prefix map
	 * @param properties
	 *            xsd alias gen properties
	 * @param generateAliasesForAttribute
	 *            whether to create aliases for attribute
	 * @return alias list
	 * @throws RuleEditorException
	 *             Exception
	 */
	private List<Alias> generateAliasesForSegment(XPathSegment xpathSeg, ProjectEntry prjEntry,
			Properties nameSpacePrefixMap, XSDAliasGenProperties properties, boolean generateAliasesForAttribute)
					throws RuleEditorException {

		Property element = xpathSeg.getProperty();
		List<Alias> aliases = new ArrayList<Alias>();

		/*
		 * TODO since getProperties of type def will return all its
		 * substitutable element including same element name if there are many.
		 * So whatever type of element that substutable elements parent will
		 * recognize and even that whose element name same will appear in list.
		 * So setting substitutable element property to segment always results
		 * into last element available in type's property list.
		 *
		 */

		if (element == null) {
			return aliases;
		}
		if (this.xsdHelper.isElement(element)) {
			// For element xsi:type is sub-type
			Type typeDef = element.getType();
			String aliasesType = getAliasesTypeToCreate(properties);
			if ("ALL".equals(aliasesType) || "simple".equals(aliasesType)) {
				if (typeDef.isDataType()) {
					String dataTypeName = addDataTypeValuesToProjectEntry(prjEntry, typeDef, nameSpacePrefixMap);
					List<Alias> childAliases = getAliasesForSimpleElement(element, xpathSeg, dataTypeName, properties);

					aliases.addAll(childAliases);
				} else if (generateAliasesForAttribute) {
					// Attributes of a complex child are taken from its declared properties only,
					// with the segment's own xpath as their class.
					List<Property> attributes = getAttributesAssociated(element.getType(), false);
					String className = xpathSeg.getXPath(true);
					for (Property attribute : attributes) {
						String dataTypeName = addDataTypeValuesToProjectEntry(prjEntry, attribute.getType(),
								nameSpacePrefixMap);

						List<Alias> attributeAliases = getAliasesForAttribute(attribute, nameSpacePrefixMap, className,
								xpathSeg.getXPath(false), dataTypeName, properties);
						aliases.addAll(attributeAliases);
					}

				}
			}
			if ("ALL".equals(aliasesType) || "complex".equals(aliasesType)) {
				List<Alias> advancedAliases = createAdvancedAliases(xpathSeg, nameSpacePrefixMap, properties);
				aliases.addAll(advancedAliases);
			}
		} else if (this.xsdHelper.isAttribute(element)) {
			Property attribute = xpathSeg.getProperty();
			XPathSegment parentXPathSeg = xpathSeg.getParentSegment();
			if (parentXPathSeg == null) // attribute without a parent segment
			{
				return aliases;
			}
			XPathSegment parentOfParentXPathSeg = parentXPathSeg.getParentSegment();

			String dataTypeName = addDataTypeValuesToProjectEntry(prjEntry, attribute.getType(), nameSpacePrefixMap);

			/*
			 * The parent can be either the complex type or the xml element; in
			 * this case the attribute needs a parent of class type.
			 */
			String classnameWithPrefix = null;
			String classnameWithoutPrefix = null;
			if (parentXPathSeg.getProperty() == null) {
				return aliases; // return when attribute parent doesn't have any
								// element or attribute
			}

			// An attribute directly under the root takes a class name built from the root element.
			// Any deeper attribute uses its parent's xpath as the class.
			String elementname = parentXPathSeg.getProperty().getName();
			// for 1st level attribute of document element
			if ((parentOfParentXPathSeg == null) && (elementname != null)
					&& (elementname.equals(xpathSeg.getRootElementName()))) {
				String nameSpace = nameSpacePrefixMap.getProperty(parentXPathSeg.getRootElementNameSpace());
				classnameWithPrefix = getClassName(elementname, nameSpace, true);
				classnameWithoutPrefix = getClassName(elementname, nameSpace, false);
			} else {
				classnameWithPrefix = parentXPathSeg.getXPath(true);
				classnameWithoutPrefix = parentXPathSeg.getXPath(false);
			}

			List<Alias> attAliases = getAliasesForAttribute(attribute, nameSpacePrefixMap, classnameWithPrefix,
					classnameWithoutPrefix, dataTypeName, properties);
			aliases.addAll(attAliases);
		}
		return aliases;
	}

	/**
	 * Returns aliases for the element which has non static type
	 *
	 * @param elementDecl
	 *            elementDecl
	 * @param xpathSegment
	 *            xpathSegment
	 * @return Aliases for the element which has non static type
	 */
	private List<Alias> getAliasesForSimpleElement(Property elementDecl, XPathSegment xpathSegment, String dataTypeName,
			XSDAliasGenProperties properties) {
		List<Alias> aliases = new ArrayList<Alias>();

		// A simple element's getter and setter belong to the parent's xpath, and the element
		// itself is named in the member string.
		String className = xpathSegment.getParentXPath(true);
		String mappedType = SDOTypeRegister.getMappedType(elementDecl.getType());
		Properties nameSpacePrefixMap = xpathSegment.getNameSpacePrefixMap();

		/*
		 * if element is of simpleContent then generate getValue() and
		 * setValue() aliases
		 */
		boolean bSimpleContent = isPropertySimpleContent(elementDecl);

		String memberNameString = getGetSimpleElementMemberString(elementDecl, nameSpacePrefixMap, bSimpleContent);
		String memberNameStrSetValue = getSetSimpleElementMemberString(elementDecl, nameSpacePrefixMap, bSimpleContent);

		/*
		 * Build the xpath for display, with or without namespace prefix
		 */
		StringBuilder aliasName = new StringBuilder();

		boolean useNameSpaceOption = this.useNamespacePrefix(properties);

		if (!useNameSpaceOption) {
			String classNameWithOutHostNSPrefix = xpathSegment.getParentXPath(false);
			String cls = getClassNameWithoutSchemaName(classNameWithOutHostNSPrefix);
			aliasName.append(cls);
			aliasName.append(BY_SEPARATOR);
		} else {
			String clsName = getClassNameWithoutSchemaName(className);
			aliasName.append(clsName);
			aliasName.append(BY_SEPARATOR);
			String elementNamePrefix = nameSpacePrefixMap.getProperty(xsdHelper.getNamespaceURI(elementDecl));

			if (elementNamePrefix != null) {
				aliasName.append(elementNamePrefix);
				aliasName.append(COLON_SEPARATOR);
			}
		}

		// In namespace mode the display name is "Parent/ns1:child"; otherwise it is
		// "Parent/child".
		aliasName.append(elementDecl.getName());

		Alias alias = new Alias();
		// set the class and member pair
		ClassAndMemberPair pair = new ClassAndMemberPair();
		pair.setReturnType(mappedType);
		pair.setMemberName(memberNameString);
		pair.setClassName(className);
		pair.setDataTypeForReturnValue(dataTypeName);

		alias.setPair(pair);

		alias.setGuid(getGuid());
		alias.setAliasName(aliasName.toString(), DEFAULT_LOCALE);
		aliases.add(alias);

		// Alias to set the value
		aliasName.append(EQUALS);
		aliasName.append(CURLY_BRACES_START);

		if (dataTypeName == null) {
			String simpleMappedType = getSimpleMappedType(mappedType);
			aliasName.append(simpleMappedType);
		} else {
			aliasName.append(dataTypeName);
		}
		aliasName.append(CURLY_BRACES_END);

		alias = new Alias();
		pair = new ClassAndMemberPair();
		pair.setClassName(className);
		pair.setReturnType(VOID_STRING);
		pair.setMemberName(memberNameStrSetValue);
		MethodParam methodParam = new MethodParam();
		methodParam.setParamType(mappedType);
		methodParam.setDataType(dataTypeName);
		pair.addParam(methodParam);
		alias.setPair(pair);

		alias.setAliasName(aliasName.toString(), DEFAULT_LOCALE);

		alias.setGuid(getGuid());
		aliases.add(alias);
		return aliases;
	}

	/**
	 * Checks whether the property is the value of a simple content definition
	 *
	 * @param property
	 *            - the property
	 * @return - true if simple content
	 */
	private boolean isPropertySimpleContent(Property property) {
		// Property.toString() contains the string below for a simple content
		// definition.
		boolean isSimpleContent = false;
		// Simple content is detected by the property name "value" together with the text ";
		// simpleContent:true;" inside Property.toString().
		if (("value".equals(property.getName()))
				&& (property.toString().indexOf("; simpleContent:true;") != -1)) {
			isSimpleContent = true;
		}
		return isSimpleContent;
	}

	/**
	 * Gets the simple element string
	 *
	 * @param element
	 *            - the value
	 * @param namespacePrefixMap
	 *            - prefix map
	 * @return - the string
	 */
	private String getGetSimpleElementMemberString(Property element, Properties namespacePrefixMap,
			boolean isSimpleContent) {
		String memberNameString;
		String mappedType = SDOTypeRegister.getMappedType(element.getType());

		String elementName = element.getName();
		String elementNamePrefix = namespacePrefixMap.getProperty(xsdHelper.getNamespaceURI(element));

		if (isSimpleContent) {
			// There are three forms: "T::getChildElementValue" for simple content,
			// "T:ns1:name:getChildElementValue" when prefixed, and "T:name:getChildElementValue"
			// otherwise.
			memberNameString = mappedType + COLON_SEPARATOR + COLON_SEPARATOR + GET_CHILD_ELEMENT_VALUE;
		} else if (elementNamePrefix != null) {
			memberNameString = mappedType + COLON_SEPARATOR + elementNamePrefix + COLON_SEPARATOR + elementName
					+ COLON_SEPARATOR + GET_CHILD_ELEMENT_VALUE;
		} else {
			memberNameString = mappedType + COLON_SEPARATOR + elementName + COLON_SEPARATOR + GET_CHILD_ELEMENT_VALUE;
		}
		return memberNameString;
	}

	/**
	 * Get set simple element string
	 *
	 * @param element
	 *            - the value
	 * @param namespacePrefixMap
	 *            - prefix map
	 * @return - the string
	 */
	private String getSetSimpleElementMemberString(Property element, Properties namespacePrefixMap,
			boolean isSimpleContent) {
		String memberNameString = "";

		String elementName = element.getName();
		String elementNamePrefix = namespacePrefixMap.getProperty(xsdHelper.getNamespaceURI(element));

		if (isSimpleContent) {
			memberNameString = VOID_STRING + "::" + SET_CHILD_ELEMENT_VALUE;
		} else if (elementNamePrefix != null) {
			memberNameString = VOID_STRING + COLON_SEPARATOR + elementNamePrefix + COLON_SEPARATOR + elementName
					+ COLON_SEPARATOR + SET_CHILD_ELEMENT_VALUE;
		} else {
			memberNameString = VOID_STRING + COLON_SEPARATOR + elementName + COLON_SEPARATOR + SET_CHILD_ELEMENT_VALUE;
		}

		return memberNameString;
	}

	/**
	 * Creates advance aliases like size, addChildElement & getXmlElement
	 * alisses for the given segment
	 *
	 * @param xpathSegment
	 *            xpathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @param properties
	 *            properties
	 * @return List of advanced aliases
	 */
	private List<Alias> createAdvancedAliases(XPathSegment xpathSegment, Properties nsPrefixMap,
			XSDAliasGenProperties properties) {
		List<Alias> aliases = new ArrayList<Alias>();

		String aliaseType = getAliasesTypeToCreate(properties);
		if ("ALL".equals(aliaseType) || "complex".equals(aliaseType)) {
			Property elemDecl = xpathSegment.getProperty();

			// @TODO - Should we add a fake alias for headMatching element simply so user know
			// he has the option ?
			// In case of headMatching elements, elemDecl will be null.
			if (elemDecl != null) {
				// Only complex-typed elements get advanced aliases, in this order:
				// addChildElement, size, getXmlElement. Data-typed elements get none.
				Type typeDef = elemDecl.getType();
				if (typeDef.isDataType()) {
					// @TODO - For data types, do we need getChildElement and
					// size () - not sure.
					if (elemDecl.isMany()) {
					}
				} else {
					/*
					 * addChildElement should work fine on complex data types.
					 */
					Alias al = getAddChildElementAlias(xpathSegment, nsPrefixMap, properties);
					aliases.add(al);
					al = getSizeAlias(xpathSegment, nsPrefixMap, properties);
					aliases.add(al);
					al = this.getXMLElementAlias(xpathSegment, nsPrefixMap, properties);
					aliases.add(al);
				}
			}
		}
		return aliases;
	}

	/**
	 * Creates the getXmlElement alias for the given segment
	 *
	 * @param xPathSegment
	 *            xPathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @param properties
	 *            properties
	 * @return getXmlElement alias
	 */
	private Alias getXMLElementAlias(XPathSegment xPathSegment, Properties nsPrefixMap,
			XSDAliasGenProperties properties) {
		Alias alias = new Alias();

		alias.setGuid(GUIDGenerator.generateGUID("AL"));

		// get the class and member pair
		ClassAndMemberPair pair = new ClassAndMemberPair();

		// set the class and member pair
		String className = xPathSegment.getXPath(true);
		pair.setClassName(className);

		// get the sequence string and attach the member name
		boolean useNsPrefix = this.useNamespacePrefix(properties);
		String xpath = xPathSegment.getXPath(useNsPrefix);
		xpath = getClassNameWithoutSchemaName(xpath);

		String aliasName = xpath + FULL_STOP_SEPARATOR + GET_XML_ELEMENT;
		alias.setAliasName(aliasName, DEFAULT_LOCALE);

		pair.setReturnType(SDO_ELEMENT);
		pair.setMemberName(SDO_ELEMENT + "::" + GET_XML_ELEMENT);
		alias.setPair(pair);
		boolean visible = isGetXMLElementVisible(properties);
		if (!visible) {
			alias.setVisible(false);
		}
		return alias;
	}

	/**
	 * Creates a alias name that when invoked creates a new child
	 *
	 *
	 * @param xpathSegment
	 *            xpathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @return alias name that when invoked creates a new child
	 */
	private Alias getAddChildElementAlias(XPathSegment xpathSegment, Properties nsPrefixMap,
			XSDAliasGenProperties properties) {

		Alias alias = new Alias();

		alias.setGuid(GUIDGenerator.generateGUID("AL"));

		// get the class and member pair
		ClassAndMemberPair pair = new ClassAndMemberPair();

		// set the class and member pair
		String className = xpathSegment.getParentXPath(true);
		pair.setClassName(className);

		// get the sequence string and attach the member name
		String aliasName;
		if (this.useNamespacePrefix(properties)) {
			aliasName = this.getClassNameWithoutSchemaName(className) + FULL_STOP_SEPARATOR
					+ ADD_CHILD_ELEMENT;
		} else {
			String classNameWithoutNsPrefix = xpathSegment.getParentXPath(false);

			aliasName = getClassNameWithoutSchemaName(classNameWithoutNsPrefix) + FULL_STOP_SEPARATOR
					+ ADD_CHILD_ELEMENT;
		}

		/*
		 * Composite alias name is in form parent.addChildElement(child)
		 */
		Property childElement = xpathSegment.getProperty();
		String elementname = null;
		if (childElement != null) {
			elementname = childElement.getName();
		}

		/*
		 * check if its type subfilter
		 */
		if (xpathSegment.getConcreteSubtype() != null) {
			// With a concrete subtype the child name carries the xsi:type filter, for example
			// `Item[@p:type="ns1:Sub"]`.
			elementname = getSubTypeName(xpathSegment, nsPrefixMap);
		}

		// The display name never gets the child's namespace prefix. Only the member name below
		// gets it.
		aliasName += L_PAREN + elementname + R_PAREN;
		alias.setAliasName(aliasName, DEFAULT_LOCALE);

		// set the return type
		pair.setReturnType(SDO_ELEMENT);

		// set the member name
		String nameSpace = xsdHelper.getNamespaceURI(childElement);
		// The member has the form "com.sap.brms.xml.IRulesXMLDataObject:ns1:Item:addChildElement".
		String propNSPrefix = nsPrefixMap.getProperty(nameSpace);
		if ((propNSPrefix != null) && !("".equals(propNSPrefix))) {
			elementname = propNSPrefix + COLON_SEPARATOR + elementname;
		}
		pair.setMemberName(SDO_ELEMENT + COLON_SEPARATOR + elementname + COLON_SEPARATOR + ADD_CHILD_ELEMENT);

		alias.setPair(pair);
		boolean visible = isAddChildElementVisible(properties);
		if (!visible) {
			alias.setVisible(false);
		}
		return alias;
	}

	/**
	 * Gets the element name followed by its xsi:type filter
	 *
	 * @param xpathSegment
	 *            xpathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @return element name with xsi:type filter
	 */
	private String getSubTypeName(XPathSegment xpathSegment, Properties nsPrefixMap) {
		StringBuffer sb = new StringBuffer();
		if ((xpathSegment == null) || (nsPrefixMap == null)) {
			return sb.toString();
		}
		Property xsdElement = xpathSegment.getProperty();
		if (xsdElement == null) {
			return sb.toString();
		}
		String elemName = xsdElement.getName();
		sb.append(elemName);
		sb.append(XSDAliasService.getXSITypeName(xpathSegment, nsPrefixMap, this.xsdHelper));
		return sb.toString();
	}

	/**
	 * Creates a alias name that when invoked returns the size of the element
	 *
	 * @param xPathSegment
	 *            xPathSegment
	 * @param nsPrefixMap
	 *            nsPrefixMap
	 * @return size alias
	 */
	private Alias getSizeAlias(XPathSegment xPathSegment, Properties nsPrefixMap, XSDAliasGenProperties properties) {

		Alias alias = new Alias();

		alias.setGuid(GUIDGenerator.generateGUID("AL"));

		// get the class and member pair
		ClassAndMemberPair pair = new ClassAndMemberPair();

		// set the class and member pair
		String className = xPathSegment.getParentXPath(true);
		pair.setClassName(className);

		// get the sequence string and attach the member name
		String aliasName;
		if (this.useNamespacePrefix(properties)) {
			aliasName = this.getClassNameWithoutSchemaName(className) + FULL_STOP_SEPARATOR
					+ SIZE_ALIAS;
		} else {
			String classNameWithoutHostNSPrefix = xPathSegment.getParentXPath(false);

			aliasName = getClassNameWithoutSchemaName(classNameWithoutHostNSPrefix) + FULL_STOP_SEPARATOR
					+ SIZE_ALIAS;
		}

		Property childElement = xPathSegment.getProperty();
		String elementname = null;
		if (childElement != null) {
			elementname = childElement.getName();
		}

		/*
		 * check if its type subfilter
		 */
		if (xPathSegment.getConcreteSubtype() != null) {
			elementname = getSubTypeName(xPathSegment, nsPrefixMap);
		}

		aliasName += L_PAREN + elementname + R_PAREN;
		alias.setAliasName(aliasName, DEFAULT_LOCALE);

		// The member has the form "int:ns1:Item:size", and the return type is "int".
		String nameSpace = xsdHelper.getNamespaceURI(childElement);
		String propNSPrefix = nsPrefixMap.getProperty(nameSpace);
		if ((propNSPrefix != null) && !("".equals(propNSPrefix))) {
			elementname = propNSPrefix + COLON_SEPARATOR + elementname;
		}

		// set the return type
		pair.setReturnType("int");

		// set the member name
		pair.setMemberName("int" + COLON_SEPARATOR + elementname + COLON_SEPARATOR + SIZE_ALIAS);

		alias.setPair(pair);
		boolean visible = isSizeAliasVisible(properties);
		if (!visible) {
			alias.setVisible(false);
		}
		return alias;
	}

	/**
	 * Gets the values
	 *
	 * @param type
	 *            - the type
	 * @return - the values
	 */
	private List<String> getDataTypeValues(Type type) {
		List<String> values = new ArrayList<String>();

		// The enumeration values are read from the text of Type.toString(). The facets are split
		// on ";", and only a facet that starts with exactly " enumeration:" is used.
		String typeStr = type.toString();

		String enuMarker = " enumeration:";
		if (typeStr.indexOf(enuMarker) != -1) {
			// Get all facets
			String[] facets = typeStr.split(SEMI_COLON_SEPARATOR);
			for (String facet : facets) {
				if (facet.startsWith(enuMarker)) {
					// Get enum values
					int length = facet.length();
					// The marker plus one more character is dropped, along with the facet's last
					// character. The rest is split on commas, and each trimmed value loses its
					// first and last character. Blank entries are skipped.
					String valuesStr = facet.substring(enuMarker.length() + 1, length - 1);
					String[] valueStrs = valuesStr.split(COMMA_SEPARATOR);
					for (String element : valueStrs) {
						String valueString = element.trim();
						if (valueString.trim().length() == 0) {
							continue;
						}
						String value = valueString.substring(1, valueString.length() - 1);
						values.add(value);
					}
				}
			}
		}
		return values;
	}

	/**
	 * Adds the data value
	 *
	 * @param prjEntry
	 *            - the proj
	 * @param typeDef
	 *            - the type def
	 * @param nameSpacePrefixMap
	 *            - props
	 * @return - the string
	 * @throws RuleEditorException
	 *             - rule editor
	 */
	private String addDataTypeValuesToProjectEntry(ProjectEntry prjEntry, Type typeDef, Properties nameSpacePrefixMap)
			throws RuleEditorException {
		String qNameString = null;

		if (typeDef.isDataType()) {
			List<String> values = getDataTypeValues(typeDef);
			if (values.size() > 0) {
				// Yes XSD enumeraiton
				// Get dataTypeName
				String nameSpace = typeDef.getURI();
				String nsPrefix = nameSpacePrefixMap.getProperty(nameSpace);
				// A data type entry is created only for an enumeration whose namespace has a
				// prefix and whose type has a name. The returned name then has the form
				// "ns1:Color". Otherwise null is returned, and callers fall back to the simple
				// mapped type in the setter display name.
				if (nsPrefix != null) {

					if (typeDef.getName() != null) {
						qNameString = nsPrefix + ":" + typeDef.getName();
					}

					String baseType = SDOTypeRegister.getMappedType(typeDef);
					DataTypeEntry dtEntry = null;
					EnumeratedDataEntry[] oldEnumerationDatas = null;
					if (qNameString == null) {
						return qNameString;
					}
					try {
						// If adding the data type throws, the entry is taken to exist already. It
						// is then fetched, its old enumerated data is captured and it is cleared,
						// so the new values replace the old ones.
						dtEntry = prjEntry.addDataTypeToProject(qNameString, baseType);
						// set the property as new DT
						setPropertyIsXSDEnum(dtEntry);
					} catch (RuleEditorException e) {
						// Remove all the old enumeration entries
						try {
							// The old enumerations must be read before clear(). They are needed
							// afterwards to carry the old alias names over to values that still
							// exist.
							dtEntry = prjEntry.getDataType(qNameString);
							// get the old enumeration Datas
							oldEnumerationDatas = dtEntry.getEnumeratedDatas();
							dtEntry.clear();
							// set the property as new DT
							setPropertyIsXSDEnum(dtEntry);
						} catch (RuleEditorException innerException) {
							throw new RuleEditorException(e, "Cannot remove datatypes values");
						}
					}
					try {
						for (Object value : values) {
							EnumeratedDataEntry ed = dtEntry.addEnumeratedData();
							ed.setStaticValue(value.toString());
							ed.save();
						}
						dtEntry.save();

						/*
						 * check if old enumeration values are there in earlier
						 * data type entry if available reuse the alias names
						 * for enumerations. get the new enumeration Datas
						 */
						EnumeratedDataEntry[] newEnumerationDatas = dtEntry.getEnumeratedDatas();
						if (oldEnumerationDatas != null) {
							// retain old alias name of the enumerations
							retainOldAliasNameOfEnums(prjEntry, newEnumerationDatas, oldEnumerationDatas);
						}

					} catch (RuleEditorException e) {
						throw new RuleEditorException(e, "Cannot add datatypes values");
					}
				}
			}
		}
		return qNameString;
	}

	/**
	 * Sets the property
	 *
	 * @param dtEntry
	 *            - the property
	 */
	private void setPropertyIsXSDEnum(DataTypeEntry dtEntry) {
		PropertiesEntry propsEntry = dtEntry.getPropertiesEntry();
		propsEntry.setProperty(IS_XSD_ENUMERATION, "true");
		propsEntry.save();
	}

	/**
	 * Retains old name
	 * 
	 * @param prjEntry
	 *            - the proj
	 * @param newEnums
	 *            - the enums
	 * @param oldEnums
	 *            - the old enes
	 */
	private void retainOldAliasNameOfEnums(ProjectEntry prjEntry, EnumeratedDataEntry[] newEnums,
			EnumeratedDataEntry[] oldEnums) {
		Locale[] supportedLocales = prjEntry.getSupportedLocales();

		for (EnumeratedDataEntry newEnum : newEnums) {
			for (EnumeratedDataEntry oldEnum : oldEnums) {
				// get new alias and compare with old one
				BaseAlias newBaseAlias = newEnum.getAlias();
				if (newBaseAlias instanceof StaticValueAlias) {
					String staticValue = ((StaticValueAlias) newBaseAlias).getStaticValue();
					// compare with the old one
					BaseAlias oldBaseAlias = oldEnum.getAlias();
					if (oldBaseAlias instanceof StaticValueAlias) {
						String oldStaticValue = ((StaticValueAlias) oldBaseAlias).getStaticValue();
						// Values are matched by static value. The old alias name is copied for
						// every supported locale, and the first match ends the inner loop.
						if (staticValue.equals(oldStaticValue)) {
							// retain the old alias name
							for (Locale locale : supportedLocales) {
								String strLang = locale.toString();
								newBaseAlias.setAliasName(oldBaseAlias.getAliasName(strLang), strLang);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Removes aliases for xsd
	 * 
	 * @param projectEntry
	 *            - the entry
	 * @param qName
	 *            - the name
	 * @return - list of locations
	 * @throws RuleEditorException
	 *             - rule editor exception
	 */
	// Start of method removeAliasesForXSD
	public List<IEntryLocationInformation> removeAliasesForXSD(ProjectEntry projectEntry, QName qName)
			throws RuleEditorException {
		List<IEntryLocationInformation> iEntryInfoList = new ArrayList<IEntryLocationInformation>(0);

		// Any RuleEditorException raised here, including the null checks, is wrapped in a new
		// exception with the AliasSet message.
		try {
			if (projectEntry == null) {
				throw new RuleEditorException(
						"Project " + "provided for removeAliasesForXSD is null"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (qName == null) {
				throw new RuleEditorException(
						"QName List provided for removeAliasesForXSD is null"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			AliasSet projectAliasSet = projectEntry.getWorkingAliasset();

			iEntryInfoList = this.getUsagesAndDeleteXSDAliasesOfProject(projectEntry, projectAliasSet, qName);
		} catch (RuleEditorException e) {
			throw new RuleEditorException(e, "Unable to get AliasSet of the project");
		}
		return iEntryInfoList;
	} // End of method removeAliasesForXSD

	/**
	 * Gets the usages and deletes the alias
	 * 
	 * @param projectEntry
	 *            - the proj
	 * @param aliasSet
	 *            - the set
	 * @param qName
	 *            - the q name
	 * @return - list of locatins
	 * @throws RuleEditorException
	 *             - rule exception
	 */
	private List<IEntryLocationInformation> getUsagesAndDeleteXSDAliasesOfProject(ProjectEntry projectEntry,
			AliasSet aliasSet, QName qName) throws RuleEditorException {
		List<IEntryLocationInformation> iEntryInfoList;

		// Get aliases that are to be removed from the alias set
		List<Alias> aliasObjects = this.getAliasObjectsTOBeRemoved(projectEntry, aliasSet, qName);

		String strQNameSchemaName = qName.getLocalPart() + SCHEMA_SUFFIX;
		List<Alias> aliasSegmentList = aliasSet.getAliasesOfSchema(strQNameSchemaName);
		iEntryInfoList = XSDAliasService.runValidationOfAliasesObjectsRemoval(projectEntry, aliasObjects);

		// Aliases are deleted only when the search finds no usage. Otherwise nothing is removed
		// and the QName is recorded in xsdNamesCannotBeDeleted.
		if (iEntryInfoList.size() <= 0) {
			// no usages exists, so delete the aliases
			this.removeAliasesFromAliasSet(projectEntry, aliasSet, qName, aliasSegmentList);
		} else {
			this.xsdNamesCannotBeDeleted.add(qName);
		}
		return iEntryInfoList;
	}

	/**
	 * Gets the alias objects for removal
	 * 
	 * @param projectEntry
	 *            - the p[rj
	 * @param projectAliasSet
	 *            - the alias set
	 * @param qName
	 *            - the q name
	 * @return - list of aliases
	 * @throws RuleEditorException
	 *             - rule exception
	 */
	private List<Alias> getAliasObjectsTOBeRemoved(ProjectEntry projectEntry, AliasSet projectAliasSet, QName qName)
			throws RuleEditorException {
		List<Alias> aliasObjects = new ArrayList<Alias>();

		String strQnameSchemaName = qName.getLocalPart() + SCHEMA_SUFFIX;
		List<Alias> aliasSegmentList = projectAliasSet.getAliasesOfSchema(strQnameSchemaName);

		if (aliasSegmentList.size() == 0) {
			throw new RuleEditorException(
					"No Aliases " + "present in the project for this QName"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			String nsPrefix = projectEntry.getSharedResourceEntry().getNamespaceURIPrefix(qName.getNamespaceURI());
			for (Alias alias : aliasSegmentList) {
				String aliasClass = alias.getClassName();
				// For example, "OrderSchema:ns1:Order" splits into ["OrderSchema","ns1","Order"],
				// and index 1 is compared with the QName's namespace prefix. If there are no
				// aliases under the schema name, this throws.
				String[] prefixSplit = aliasClass.split(COLON_SEPARATOR);
				if (prefixSplit.length >= 2) {
					String currentClassPrefix = prefixSplit[1];
					if ((currentClassPrefix != null) && currentClassPrefix.equals(nsPrefix)) {
						aliasObjects.add(alias);
					}
				}
			}
		}
		return aliasObjects;
	}

	/**
	 * Searches the usages of the given aliases
	 *
	 * @param projectEntry
	 *            - the entry
	 * @param aliasObjects
	 *            - the aliases to look for
	 * @throws RuleEditorException
	 *             - the exception
	 * @return list
	 */
	public static List<IEntryLocationInformation> runValidationOfAliasesObjectsRemoval(ProjectEntry projectEntry,
			List<Alias> aliasObjects) throws RuleEditorException {
		SearchScopeHolder scopeHolder = null;
		IEntryLocationInformation[] iEntryInfos = null;
		List<IEntryLocationInformation> iEntryInfoList;

		// Empty input skips the search and returns an empty list. The searched result is wrapped
		// with Arrays.asList, so its size is fixed.
		if ((aliasObjects == null) || (aliasObjects.size() == 0)) {
			return new ArrayList<IEntryLocationInformation>();
		} else {
			// set the SearchScopeHolder object
			scopeHolder = new SearchScopeHolder();
			BRMSearchScope[] scope = new BRMSearchScope[2];
			scope[0] = BRMSearchScope.SEARCH_SCOPE_ALIAS_OBJECT;
			scope[1] = BRMSearchScope.SEARCH_SCOPE_EXACT;
			scopeHolder.setSearchScopes(scope);
			scopeHolder.setSearchInProjectResource(true);

			scopeHolder.setListOfAliasObjects(aliasObjects);

			IBRMEntitySearchProvider searchProvider = RuleEntityHelper.getSearchProvider();

			iEntryInfos = searchProvider.getSearchInformation(scopeHolder, projectEntry, null, false);
			iEntryInfoList = Arrays.asList(iEntryInfos);

		}
		return iEntryInfoList;
	}

	private void removeAliasesFromAliasSet(ProjectEntry projectEntry, AliasSet editorCopyAliasSet, QName qName,
			List<Alias> aliasSegmentList) throws RuleEditorException {
		List<String> aliasesGuidList = new ArrayList<String>();
		for (Alias alias : aliasSegmentList) {
			String aliasClass = alias.getClassName();
			// An alias is removed along with its class entry when the namespace resolved from its
			// class name equals the QName's namespace. Its GUID is also dropped from the stale
			// list.
			String nsTemp = getNameSpaceFromClassName(aliasClass, getNameSpacePrefixMap(projectEntry));
			if ((nsTemp != null) && nsTemp.equals(qName.getNamespaceURI())) {
				aliasesGuidList.add(alias.getGuid());
				// remove the alias from the aliasSet
				editorCopyAliasSet.removeAlias(alias);
				editorCopyAliasSet.removeClass(alias.getClassName());
			}
		}
		// remove guid of deleted aliases from the stale aliases guids list of
		// aliasSet
		deleteFromStaleAliasesGuidsListOfAliasSet(editorCopyAliasSet, aliasesGuidList);
		// save the projectEntry
		projectEntry.save();
	}

	public static Properties getNameSpacePrefixMap(ProjectEntry projectEntry) throws RuleEditorException {
		if (projectEntry == null) {
			throw new IllegalArgumentException("Project entry cannot be null");
		}

		Properties props = new Properties();

		SharedResourceEntry sharedRes = projectEntry.getSharedResourceEntry();

		List<String> nsList = sharedRes.getNamespaceURIs();
		for (String ns : nsList) {
			String nsPrefix = sharedRes.getNamespaceURIPrefix(ns);
			// Namespaces without a prefix are left out of the map.
			if (nsPrefix != null) {
				props.put(ns, nsPrefix);
			}
		}
		return props;
	}

	/**
	 * Get namespace from the class name
	 * 
	 * @param className
	 *            - the class name
	 * @param nameSpacePrefixMap
	 *            - namespace to prefix map
	 * @return - the name
	 */
	public String getNameSpaceFromClassName(String className, Properties nameSpacePrefixMap) {
		String simplifiedClassName = null;
		String nsprefixInAlias = null;
		String nameSpaceInAlias = null;

		if (nameSpacePrefixMap == null) {
			return null;
		}
		// simplify the class name
		// remove "<schemaName>Schema:"
		if (className.indexOf(SCHEMA_SUFFIX) != -1) {
			// For example, "OrderSchema:ns1:Order" simplifies to "ns1:Order", and the prefix "ns1"
			// is then looked up in reverse. If several URIs share the prefix, the last one
			// iterated wins. If there is no prefix, the empty namespace URI is returned.
			simplifiedClassName = className.substring(className.indexOf(COLON_SEPARATOR) + 1);
		}
		// get nsprefix from the simplified className
		// if namespace is used
		if (simplifiedClassName.indexOf(COLON_SEPARATOR) != -1) {
			nsprefixInAlias = simplifiedClassName.substring(0, simplifiedClassName.indexOf(COLON_SEPARATOR));
		}

		if (nsprefixInAlias != null) {
			Set<Map.Entry<Object, Object>> mapEntries = nameSpacePrefixMap.entrySet();
			for (Map.Entry<Object, Object> mapEntry : mapEntries) {
				if (mapEntry.getValue().equals(nsprefixInAlias)) {
					nameSpaceInAlias = (String) mapEntry.getKey();
				}
			}
		}
		if (nameSpaceInAlias == null) {
			return "";
		} else {
			return nameSpaceInAlias;
		}
	}

	/**
	 * Cleans the stale aliases guid
	 * 
	 * @param aliasSet
	 *            - the set
	 * @param staleAliasesGuidsList
	 *            - the list
	 */
	public static void deleteFromStaleAliasesGuidsListOfAliasSet(AliasSet aliasSet,
			List<String> staleAliasesGuidsList) {
		// Get guid of all the stale aliases
		Properties props = aliasSet.getPropertySet();
		String staleAliasesGuids = props.getProperty(KEY_STALE_ALIASES_GUIDS);

		List<String> newStaleAliasesList = new ArrayList<String>();

		// For example, the stored value "A,B,C" with B removed is written back as "A,C". If
		// nothing is left, the key is removed. Changes are made on the Properties object returned
		// by getPropertySet, with no separate set call.
		if (staleAliasesGuids != null) {
			// Split the stale guid using comma separator
			String[] aliasGuids = staleAliasesGuids.split(COMMA_SEPARATOR);

			// prepare the new stale guid/aliases list
			for (String aliasGuid : aliasGuids) {
				if (!staleAliasesGuidsList.contains(aliasGuid)) {
					newStaleAliasesList.add(aliasGuid);
				}
			}
		}

		int size = newStaleAliasesList.size();
		if (size == 0) {
			// remove the stale guid/aliases property key from alias set
			props.remove(KEY_STALE_ALIASES_GUIDS);
			return;
		}

		StringBuilder staleAliasesPropVal = new StringBuilder();
		for (int i = 0; i < size; i++) {
			String guid = newStaleAliasesList.get(i);
			staleAliasesPropVal.append(guid);

			if (i != (size - 1)) {
				staleAliasesPropVal.append(COMMA_SEPARATOR);
			}
		}

		// Add the new stale aliases guid to the properties set of editorAliasSet
		props.put(KEY_STALE_ALIASES_GUIDS, staleAliasesPropVal.toString());
	}

	/**
	 * reloads the aliases for xsd
	 * 
	 * @param projectEntry
	 *            - the entry
	 * @param xsdStreams
	 *            - the stream list
	 * @param qnameList
	 *            - the list
	 * @param properties
	 *            - the prop
	 * @return - list
	 * @throws RuleEditorException
	 *             - the excep
	 */
	public List<IEntryLocationInformation> reloadAliasesForXSD(ProjectEntry projectEntry,
			List<InputStream> xsdStreams, List<QName> qnameList, XSDAliasGenProperties properties)

					throws RuleEditorException {

		// Validation failures are thrown before the helper is replaced or any namespace is
		// registered.
		if (projectEntry == null) {
			throw new RuleEditorException(
					"Project provided for reloadAliasesForXSD is null"); //$NON-NLS-1$
		}

		if (xsdStreams == null) {
			throw new RuleEditorException(
					"InputStream List provided for reloadAliasesForXSD is null"); //$NON-NLS-1$
		}

		if (qnameList == null) {
			throw new RuleEditorException(
					"QNames List provided for reloadAliasesForXSD is null"); //$NON-NLS-1$
		}
		List<Type> typeDefList = new ArrayList<Type>();
		xsdHelper = getXSDHelper(xsdStreams, typeDefList);
		definedTypes = typeDefList;

		Properties nsPrefixMap = getNamespacePrefixsMap(projectEntry, typeDefList);

		for (QName qName : qnameList) {
			AliasSet projectAliasSet = projectEntry.getWorkingAliasset();
			String strQnameSchemaName = qName.getLocalPart() + SCHEMA_SUFFIX;
			List<Alias> aliasList = projectAliasSet.getAliasesOfSchema(strQnameSchemaName);
			// Reload requires existing aliases for the schema name "<localPart>Schema" in the
			// working alias set.
			if (aliasList.size() == 0) {
				throw new RuleEditorException("Global Element not found with name " + qName.toString()
						+ "does not exist in the project");
			}

			Property globalElement = xsdHelper.getGlobalProperty(qName.getNamespaceURI(), qName.getLocalPart(), true);
			if (globalElement == null) {
				throw new RuleEditorException("Global Element not found with name " + qName.toString() + "not found in the given schema");
			}

			// save old aliases
			List<Alias> oldAliasesList = new ArrayList<Alias>();

			// Matching old aliases are taken out of the set first. They are collected so their
			// names can be carried over, or so they can be reused.
			for (Alias alias : aliasList) {
				String aliasNS = getNameSpaceFromClassName(alias.getClassName(), getNameSpacePrefixMap(projectEntry));
				if ((aliasNS != null) && aliasNS.equals(qName.getNamespaceURI())) {
					projectAliasSet.removeAlias(alias);
					projectAliasSet.removeClass(alias.getClassName());
					oldAliasesList.add(alias);
				}
			}

			Type xsdType = globalElement.getType();
			List<Alias> finalAliasesToBeSaved = new ArrayList<Alias>();

			List<Alias> reuseAliasList = new ArrayList<Alias>();
			List<Alias> dereferenceAliasList = new ArrayList<Alias>();
			List<Alias> newAliasesList = new ArrayList<Alias>();

			boolean isOverrideExisting = isOverrideExisting(properties);
			if (isOverrideExisting) {
				// We add everything to new list
				if (xsdType != null) {
					newAliasesList.addAll(getAliasesForType(projectEntry, xsdType, qName, properties, nsPrefixMap));
				} else {
					Alias getXmlElementAlias = getXMLElementAliasForGlobalElement(qName, nsPrefixMap, properties);
					newAliasesList.add(getXmlElementAlias);
				}
				// In override mode every alias is regenerated. Localized names are copied from old
				// aliases that have the same default name.
				if (newAliasesList != null) {
					// Reset the old aliasName for previous aliases
					setPreviousAliasName(projectEntry, oldAliasesList, newAliasesList);
					finalAliasesToBeSaved.addAll(newAliasesList);
				}
			} else {
				boolean status = reloadExistingAliases(projectEntry, xsdStreams, qName, oldAliasesList, newAliasesList,
						reuseAliasList, dereferenceAliasList);

				// When the element cannot be walked, the old aliases are kept as they are.
				if (status == false) {
					reuseAliasList.addAll(oldAliasesList);
				}

				// @TODO - When we support Datatypes we need to scheme for data
				// type aliases also - may be it is ok now ???
				if ((reuseAliasList != null) && (!reuseAliasList.isEmpty())) {
					finalAliasesToBeSaved.addAll(reuseAliasList);
				}
				// From here on, only dereferenced aliases are passed to removeStaleAliases. Reused
				// ones are added back just above.
				oldAliasesList.clear();
				if ((dereferenceAliasList != null) && (!dereferenceAliasList.isEmpty())) {
					oldAliasesList.addAll(dereferenceAliasList);
				}
			}

			for (Alias al : finalAliasesToBeSaved) {
				projectAliasSet.addAlias(al);
				Clazz clazz = new Clazz();
				clazz.setName(al.getClassName());
				projectAliasSet.addClass(clazz);
			}

			// Only aliases are removed here, not their classes. In override mode this list holds
			// aliases already removed above.
			removeStaleAliases(oldAliasesList, projectAliasSet);

		}

		// This method always returns an empty list; reload does not search for usages.
		List<IEntryLocationInformation> iEntryInfoList = new ArrayList<IEntryLocationInformation>();
		return iEntryInfoList;
	}

	/**
	 * Gets the override existing option
	 * 
	 * @param properties
	 *            - the props
	 * @return - the boolean
	 */
	private boolean isOverrideExisting(XSDAliasGenProperties properties) {
		// check the reload option from XSDAliasGenProperties object
		if (properties == null) {
			return true; // default option
		}
		boolean isOverridingExisting = true;

		String strOption = properties.get("reload_option");
		// A null option or "1" means override. Any other value reuses existing aliases where they
		// still match.
		if ((strOption != null) && !"1".equals(strOption)) { // Option : 1 or
																// missing -
																// override
																// existing
			isOverridingExisting = false;
		} else {
			isOverridingExisting = true;
		}
		return isOverridingExisting;

	}

	/**
	 * Resets the old name
	 * 
	 * @param prjEntry
	 *            - the proj
	 * @param oldAliasList
	 *            - the old aliases
	 * @param newAliasList
	 *            - new aliases
	 */
	private void setPreviousAliasName(ProjectEntry prjEntry, List<Alias> oldAliasList, List<Alias> newAliasList) {
		Locale[] supportedLocales = prjEntry.getSupportedLocales();
		for (Alias newalias : newAliasList) {
			for (Alias oldalias : oldAliasList) {
				// Aliases are matched by default name, and names are copied for every supported
				// locale. The break keeps only the first matching old alias.
				if (newalias.getDefaultName().equals(oldalias.getDefaultName())) {
					// Set the old locales for the new aliases
					for (Locale locale : supportedLocales) {
						String strLang = locale.toString();
						newalias.setAliasName(oldalias.getAliasName(strLang), strLang);
					}
					break; // There will be duplicate aliases, for simple types
							// where the member name will be same, but to take
							// care of the class name
							// which differs (arg types), so this break.
				}
			}
		}
	}

	/**
	 * Refresh aliases
	 * 
	 * @param projectEntry
	 *            - the entry
	 * @param xsdStreams
	 *            - the streams
	 * @param qName
	 *            - global element
	 * @param oldAliases
	 *            - old aliases
	 * @param newAliases
	 *            - new aliases
	 * @param reuseAliasList
	 *            - reuse aliases
	 * @param dereferencedAliasList
	 *            - the ref list
	 * @return - the status
	 * @throws RuleEditorException
	 *             - the rule exception
	 */
	private boolean reloadExistingAliases(ProjectEntry projectEntry, List<InputStream> xsdStreams, QName qName,
			List<Alias> oldAliases, List<Alias> newAliases, List<Alias> reuseAliasList,
			List<Alias> dereferencedAliasList) throws RuleEditorException {

		// This must be set before isQNameMatch, isXSITypeNode or getNSPrefixForNamespace run,
		// because those look up namespace prefixes through this field. Until it is set they see a
		// null project entry.
		this.projectEntry = projectEntry;
		/*
		 * take local part only from the qName.
		 */
		Property globalElement = xsdHelper.getGlobalProperty(qName.getNamespaceURI(), qName.getLocalPart(), true);
		if (globalElement == null) {
			throw new RuleEditorException("Global Element not found with name " + qName.toString());
		}

		Type xsdType = globalElement.getType();
		if (xsdType == null) {
			return false; // we will keep aliases as it in this case.
		}

		for (Alias oldAlias : oldAliases) {
			// Get the entire xpath part alone
			Property element = globalElement;
			String defaultNameOfOldAlias = getXSDAliasDefaultName(oldAlias);
			StringTokenizer st = new StringTokenizer(defaultNameOfOldAlias, BY_SEPARATOR);
			String tagOrAttName = st.nextToken();
			Type parentType = getTypeForToken(tagOrAttName, element);

			// check for the first token i.e. alias belong to same document
			boolean bCanReuseAlias = false;
			// If the first token does not match the global element, the alias goes into neither
			// the reuse list nor the dereference list. The same happens when a resolved property
			// has a null type partway through the walk.
			bCanReuseAlias = this.isQNameMatch(tagOrAttName, element);

			boolean hasMoreTokens = st.hasMoreTokens();
			// The old alias's default name is walked one "/" token at a time. For example,
			// "Order/Item/@price = {Decimal}" gives "Order", then "Item", then "@price =
			// {Decimal}". The first token must match the global element. Each later token must
			// still resolve to a child property of the previous token's type. The type of the last
			// resolved property then decides reuse through canRetainAlias.
			while (bCanReuseAlias) {
				if (hasMoreTokens) {
					tagOrAttName = st.nextToken();

					// for other xpath components, need to ensure, complex type
					// and sub-elements are still available.
					element = getPropertyForToken(tagOrAttName, parentType);
					if (element == null) {
						dereferencedAliasList.add(oldAlias);
						break;
					}
					parentType = element.getType();
					bCanReuseAlias = parentType != null;
					hasMoreTokens = st.hasMoreTokens();
				} else {
					// for the last token, need to ensure, you need to ensure
					// return type still matches.
					boolean bCanRetainElem = canRetainAlias(oldAlias, tagOrAttName, parentType);
					if (bCanRetainElem) {
						reuseAliasList.add(oldAlias);
					} else {
						dereferencedAliasList.add(oldAlias);
					}
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Default name of an alias
	 * 
	 * @param al
	 *            - the alias
	 * @return - default name
	 */
	private String getXSDAliasDefaultName(Alias al) {
		String defaultName = XmlReference.getDefaultAliasName(al.getSchemaName(), al.getXpath(), al.getReturnType(),
				al.getPropName(), al.getMemberName());

		ClassAndMemberPair pair = al.getPair();
		// A setter's default name gets "{ShortType}" of its first parameter appended. This matches
		// the " = {Type}" suffix used when the setter aliases are generated.
		if (pair.takesParams()) {
			// For set methdos, we just pick the first arg
			defaultName += "{" + ClassAndMemberPair.toShortString(pair.getParamType(0)) + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return defaultName;
	}

	/**
	 * Gets the type for the token
	 * 
	 * @param tagOrAttName
	 *            - the tag
	 * @param element
	 *            - the property
	 * @return - the type
	 */
	private Type getTypeForToken(String tagOrAttName, Property element) {
		Type baseTypeDef = null;

		if (isXSITypeNode(tagOrAttName)) {
			String subTypeName = extractSubTypeQName(tagOrAttName);

			String nodeName = subTypeName;
			String nodeNS = null;

			String[] splits = subTypeName.split(COLON_SEPARATOR);
			if (splits.length == 2) {
				nodeName = splits[1];
				nodeNS = splits[0];
			}
			baseTypeDef = element.getType();
			if (baseTypeDef == null) {
				return null;
			}
			return getSubTypeDefForNode(nodeName, nodeNS, baseTypeDef);
		}
		if (isQNameMatch(tagOrAttName, element)) {
			return element.getType();
		} else {
			return null;
		}
	}

	private String extractSubTypeQName(String tagOrAttName) {
		String startString = EQUALS.trim() + QUOTE.trim();
		String endString = QUOTE.trim() + BRACES_CLOSED.trim();
		// startString is "=\"", two characters long, so the +2 skips it. For example,
		// `Item[@p:type="ns1:Sub"]` yields "ns1:Sub", and the part after the colon, "Sub", is
		// returned.
		String subTypeName = tagOrAttName.substring(tagOrAttName.indexOf(startString) + 2,
				tagOrAttName.indexOf(endString));

		if (subTypeName.contains(COLON_SEPARATOR)) {
			String[] splits = subTypeName.split(COLON_SEPARATOR);
			subTypeName = splits[1];
		}
		return subTypeName;
	}

	/**
	 * Returns true if tag matches
	 *
	 * @param tag
	 *            - the token
	 * @param element
	 *            - the property
	 * @return true if the names match
	 */
	private boolean isQNameMatch(String tag, Property element) {
		String nodeName = getElementName(tag, false);
		String nodeNS = null;
		if (nodeName.contains(COLON_SEPARATOR)) {
			String[] splits = nodeName.split(COLON_SEPARATOR);
			nodeName = splits[1];
			nodeNS = splits[0];
		}
		String elementName = element.getName();
		if (elementName == null) {
			if (xsdHelper.isElement(element)) {
				elementName = element.getName();
				if (elementName == null) {
					return false;
				}
			} else if (xsdHelper.isAttribute(element)) {
				elementName = element.getName();
				if (elementName == null) {
					return false;
				}
				elementName = AT_SYMBOL + elementName;
			}
		}
		String elementNsPrefix = getNSPrefixForNamespace(xsdHelper.getNamespaceURI(element));
		return isNodesEqual(elementName, elementNsPrefix, nodeName, nodeNS);
	}

	private Type getSubTypeDefForNode(String nodeName, String nodeNS, Type baseTypeDef) {
		// Only the types directly derived from the given type are searched. If none matches by
		// name, the search recurses into the first of them only and returns that result.
		Collection<Type> subTypeDefs = getDerivedTypes(baseTypeDef);
		Type subTypeDefToReturn = null;
		if (subTypeDefs != null) {
			for (Type subTypeDef : subTypeDefs) {
				String subTypeNsPrefix = null;
				subTypeNsPrefix = getNSPrefixForNamespace(subTypeDef.getURI());
				if (isNodesEqual(nodeName, nodeNS, subTypeDef.getName(), subTypeNsPrefix)) {
					subTypeDefToReturn = subTypeDef;
				}
				if (subTypeDefToReturn != null) {
					return subTypeDefToReturn;
				}
			}
			if (subTypeDefToReturn == null) {
				// use recursion on the first derived type
				for (Type subTypeDef : subTypeDefs) {
					return getSubTypeDefForNode(nodeName, nodeNS, subTypeDef);
				}
			}
		}
		return null;
	}

	private Collection<Type> getDerivedTypes(Type baseTypeDef) {
		List<Type> derivedTypes = new ArrayList<Type>();
		for (Type typeDef : definedTypes) {
			List<Type> baseTypes = typeDef.getBaseTypes();
			if ((baseTypes != null) && baseTypes.contains(baseTypeDef)) {
				derivedTypes.add(typeDef);
			}
		}
		return derivedTypes;
	}

	private String getElementName(String token, boolean withoutNSPrefix) {
		String elementName = new String(token);
		if (isXSITypeNode(elementName)) {
			// Cuts are applied in this order: the xsi:type filter, then anything from "=", then
			// anything from the first ".", then every "@". So "@price = {Decimal}" becomes "price"
			// and "Order.getXmlElement" becomes "Order". A leading "." is kept because the index
			// must be greater than 0.
			elementName = elementName.substring(0, elementName.indexOf(BRACES_OPEN.trim()));
		}
		if (elementName.contains(EQUALS.trim())) {
			elementName = elementName.substring(0, elementName.indexOf(EQUALS.trim())).trim();
		}
		int index = elementName.indexOf(FULL_STOP_SEPARATOR.trim());
		if (index > 0) {
			elementName = elementName.substring(0, index);
		}
		index = elementName.indexOf('@');
		if (index >= 0) {
			elementName = elementName.replaceAll(AT_SYMBOL, "");
		}
		if (withoutNSPrefix && elementName.contains(COLON_SEPARATOR)) {
			String[] nodeNames = elementName.split(COLON_SEPARATOR);
			elementName = nodeNames[1];
		}
		return elementName;
	}

	private boolean isNodesEqual(String nodeName1, String nodeNS1, String nodeName2, String nodeNS2) {
		// Local names must be equal. Prefixes are compared only when both sides have one, so a
		// missing prefix on either side matches any namespace.
		if ((nodeName1 != null) && nodeName1.equals(nodeName2)) {
			if (((nodeNS1 == null) || (nodeNS2 == null))) {
				return true;
			}

			if (((nodeNS1 != null) && nodeNS1.equals(nodeNS2)) || ((nodeNS2 != null) && nodeNS2.equals(nodeNS1))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns true if XS:type attribute
	 * 
	 * @param crtElement
	 *            - the el
	 * @return - true or false
	 */
	private boolean isXSITypeNode(String crtElement) {
		// A token is treated as an xsi:type filter when it contains "@" followed by the project's
		// XSI prefix.
		String xsiNsPrefix = getNSPrefixForNamespace(XSD_SCHEMA_INSTANCE);

		if (crtElement.contains(AT_SYMBOL + xsiNsPrefix)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the prefix for the namespace
	 * 
	 * @param nameSpace
	 *            - the name
	 * @return - the prefix
	 */
	private String getNSPrefixForNamespace(String nameSpace) {
		SharedResourceEntry sRes = null;
		try {
			// If the shared resources cannot be read, a null prefix is returned, which
			// isNodesEqual treats as matching any namespace.
			sRes = this.projectEntry.getSharedResourceEntry();
		} catch (RuleEditorException e) {
			sRes = null;
		}

		if (sRes == null) {
			return null;
		} else {
			return sRes.getNamespaceURIPrefix(nameSpace);
		}
	}

	/**
	 * Gets the child property matching the token
	 * 
	 * @param token
	 *            - the token
	 * @param complexTypeDef
	 *            - the parent type
	 * @return - the property
	 */
	private Property getPropertyForToken(String token, Type complexTypeDef) {
		// A data type has no children, so any further token on it cannot resolve.
		if (complexTypeDef.isDataType()) {
			return null;
		}
		List<Property> children = complexTypeDef.getProperties();

		for (Property childProp : children) {
			if (isQNameMatch(token, childProp)) {
				return childProp;
			}
		}
		return null;
	}

	/**
	 * Reuse alias process
	 * 
	 * @param al
	 *            - the alias
	 * @param tag
	 *            - the tag
	 * @param parentType
	 *            - the type
	 * @return - true if the alias can be retained
	 */
	private boolean canRetainAlias(Alias al, String tag, Type parentType) {
		// For a complex parent type, a tag containing ".getXmlElement" is always kept. A tag
		// containing ".createNewChild" or ".count" is kept only if the child named between the
		// parentheses still exists. Every other tag on a complex type is not retained.
		if (!parentType.isDataType()) {
			// for last 2 scenarios skip the check, since we create default
			// aliases for them
			if (tag.contains("." + GET_XML_ELEMENT)) {
				return true;
			}
			if (tag.contains(FULL_STOP_SEPARATOR + "createNewChild")
					|| tag.contains(FULL_STOP_SEPARATOR + "count")) {
				String entityToLookFor = tag.substring(tag.indexOf(L_PAREN) + 1, tag.indexOf(R_PAREN)).trim();
				Property matchingChild = getPropertyForToken(entityToLookFor, parentType);
				if (matchingChild != null) {
					return true;
				}
				return false;
			}
			/* For any element */
			if (!parentType.isDataType()) {
				// for all other alias, it should be getXXXValue/setXXXValue -
				// which should contain data types.
				return false;
			}
			return areTypesSame(parentType, al);
		}
		return areTypesSame(parentType, al);
	}

	/**
	 * Returns true if the types are the same
	 * 
	 * @param simpleTypedef
	 *            - the type
	 * @param al
	 *            - the alias
	 * @return - boolean
	 */
	private boolean areTypesSame(Type simpleTypedef, Alias al) {
		/**
		 * get the return type
		 */
		String returnType = al.getReturnType();
		/**
		 * In case of setters, we need to get param type
		 */
		if (returnType.equals(VOID_STRING)) {
			// A setter's return type is "void", so its first parameter type is compared instead.
			ClassAndMemberPair pair = al.getPair();
			List<String> paramTypes = pair.getParams();
			if (!paramTypes.isEmpty()) {
				returnType = paramTypes.get(0);
			}
		}

		// The check passes when the alias's return type, or a setter's first parameter type,
		// equals the mapped type of the simple type.
		String simpleReturnType = SDOTypeRegister.getMappedType(simpleTypedef);
		return returnType.equals(simpleReturnType);
	}

	public static void removeStaleAliases(List<Alias> staleAliases, AliasSet aliasset) {
		for (Alias staleAlias : staleAliases) {
			aliasset.removeAlias(staleAlias);
		}
	}

}
// End of class XSDAliasService
