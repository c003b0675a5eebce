package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Converter;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Converter for alias sets in the old XML format, documents rooted at "aliasSet" that are read and
 * written through the DOM (see OldAliasParserMain). The old format holds the classes, the aliases
 * with their member and its parameters, the locale names of each alias, and the properties of
 * the alias set:
 * <pre>
 * &lt;aliasSet name guid projectname languagecode&gt;
 *   &lt;class name visible&gt;&lt;isassignableto name/&gt;...&lt;/class&gt;
 *   &lt;alias visible guid&gt;
 *     &lt;member classname varname membername returntype isField isStatic datatype isVarArgs&gt;
 *       &lt;method-param type datatype/&gt;...
 *     &lt;/member&gt;
 *     &lt;locale id localealias/&gt;...
 *   &lt;/alias&gt;
 *   &lt;propertyset&gt;...&lt;/propertyset&gt;
 * &lt;/aliasSet&gt;
 * </pre>
 * Data types and comparator aliases belong to the new format only (AliasParserMain).
 */
public class AliasSetConverter extends Converter {

	public AliasSetConverter() {
		super("aliasSet");

		addConversionHandler(new AliasSetConversionHandler());
		addConversionHandler(new ClazzConversionHandler());
		addConversionHandler(new AliasConversionHandler());
		addConversionHandler(new MemberConversionHandler());
		addConversionHandler(new MethodParamConversionHandler());
		addConversionHandler(new PropertySetConversionHandler());
	}

	/**
	 * Clone the converter to another converter of same type.
	 * @return a new AliasSetConverter.
	 */
	@Override
	public Object clone() {
		// A fresh converter, so conversions running at the same time share no context.
		return new AliasSetConverter();
	}

	/**
	 * Converts an AliasSet to the aliasSet element and back.
	 */
	static class AliasSetConversionHandler extends AbstractConversionHandler {

		private static String targetClassname = "com.sap.brms.qrules.aliases.AliasSet";
		private static String targetElementName = "aliasSet";

		AliasSetConversionHandler() {
			super(targetElementName, targetClassname);
		}

		public Element convertToElement(Object object, Object2ElementConversionContext context) {
			AliasSet aSet = (AliasSet) object;
			Element elem = context.createElement(targetElementName);

			setAttri(elem, "name", aSet.getName());
			setAttri(elem, "guid", aSet.getGUID());
			setAttri(elem, "projectname", aSet.getProjectName());
			setAttri(elem, "languagecode", aSet.getLanguageCode());

			// Classes in name order, so the output does not depend on the order they were added.
			List<String> classNames = new ArrayList<String>(aSet.getClasses());
			Collections.sort(classNames);
			for (String className : classNames) {
				elem.appendChild(context.convertObject(aSet.getClazz(className)));
			}

			List<Alias> aliases = aSet.getAliases();
			for (Alias alias : aliases) {
				elem.appendChild(context.convertObject(alias));
			}

			// No propertyset element is written for an alias set without properties.
			Properties props = aSet.getPropertySet();
			if (props != null && !props.isEmpty()) {
				elem.appendChild(context.convertObject(props));
			}
			return elem;
		}

		public Object convertToObject(Element element, Element2ObjectConversionContext context) {
			AliasSet aSet = null;
			try {
				aSet = (AliasSet) context.createNewInstance(targetClassname);
			} catch (InstantiationException ie) {
				return null;
			}

			// DOM returns "" for a missing attribute; such attributes are left unset.
			String name = DOMHelper.getStringAttribute(element, "name");
			if (name != null && name.length() > 0) {
				aSet.setName(name);
			}
			String guid = DOMHelper.getStringAttribute(element, "guid");
			if (guid != null && guid.length() > 0) {
				aSet.setGUID(guid);
			}
			String projectName = DOMHelper.getStringAttribute(element, "projectname");
			if (projectName != null && projectName.length() > 0) {
				aSet.setProjectName(projectName);
			}
			String languageCode = DOMHelper.getStringAttribute(element, "languagecode");
			if (languageCode != null && languageCode.length() > 0) {
				aSet.setLanguageCode(languageCode);
			}

			// Children are taken in document order; unknown tags are ignored.
			ChildObjectsIterator it = context.convertChildren(element);
			while (it.hasMoreEntries()) {
				ChildObjectsIterator.Entry entry = it.getNextEntry();
				String tag = entry.getElementName();
				Object child = entry.getObject();
				if ("class".equals(tag) && child instanceof Clazz) {
					aSet.addClass((Clazz) child);
				} else if ("alias".equals(tag) && child instanceof Alias) {
					aSet.addAlias((Alias) child);
				} else if ("propertyset".equals(tag) && child instanceof Properties) {
					aSet.setPropertySet((Properties) child);
				}
			}
			return aSet;
		}
	}

	/**
	 * Converts a Clazz to a class element, with one isassignableto child per super class or
	 * interface.
	 */
	static class ClazzConversionHandler extends AbstractConversionHandler {

		private static String targetClassname = "com.sap.brms.qrules.aliases.Clazz";
		private static String targetElementName = "class";
		private static String isassignabletoElementName = "isassignableto";

		ClazzConversionHandler() {
			super(targetElementName, targetClassname);
		}

		public Element convertToElement(Object object, Object2ElementConversionContext context) {
			Clazz clazz = (Clazz) object;
			Element elem = context.createElement(targetElementName);
			setAttri(elem, "name", clazz.getName());
			setAttri(elem, "visible", clazz.isVisible() ? "true" : "false");

			String[] supers = clazz.getAllSuperClassesOrInterfaces();
			for (int i = 0; i < supers.length; i++) {
				Element superElem = context.createElement(isassignabletoElementName);
				setAttri(superElem, "name", supers[i]);
				elem.appendChild(superElem);
			}
			return elem;
		}

		public Object convertToObject(Element element, Element2ObjectConversionContext context) {
			Clazz clazz = new Clazz();
			clazz.setName(DOMHelper.getStringAttribute(element, "name"));
			// Without a visible attribute the Clazz keeps its own default.
			String visible = DOMHelper.getStringAttribute(element, "visible");
			if (visible != null && visible.length() > 0) {
				clazz.setVisible(Boolean.valueOf(visible).booleanValue());
			}

			List<Element> supers = childElements(element, isassignabletoElementName);
			for (Element superElem : supers) {
				clazz.addSuperClassesOrInterfaces(DOMHelper.getStringAttribute(superElem, "name"));
			}
			return clazz;
		}
	}

	/**
	 * Converts an Alias to an alias element: its member, and one locale child per locale name.
	 */
	static class AliasConversionHandler extends AbstractConversionHandler {

		private static String targetClassname = "com.sap.brms.qrules.aliases.Alias";
		private static String targetElementName = "alias";

		AliasConversionHandler() {
			super(targetElementName, targetClassname);
		}

		public Element convertToElement(Object object, Object2ElementConversionContext context) {
			Alias alias = (Alias) object;
			Element elem = context.createElement(targetElementName);
			setAttri(elem, "visible", alias.isVisible() ? "true" : "false");
			// The guid attribute is left out when the alias has none.
			if (alias.getGuid() != null) {
				setAttri(elem, "guid", alias.getGuid());
			}

			ClassAndMemberPair pair = alias.getPair();
			if (pair != null) {
				elem.appendChild(context.convertObject(pair));
			}

			// Locales in code order, so the output is predictable. The "code" entry is never
			// written, as setAliasName does not take it back.
			Map localeMap = alias.getMapOfLocaleAndAliasName();
			List<String> localeCodes = new ArrayList<String>(localeMap.keySet());
			Collections.sort(localeCodes);
			for (String localeCode : localeCodes) {
				if (Alias.QUICKRULES_LOCALE_CODE.equals(localeCode)) {
					continue;
				}
				Element localeElem = context.createElement("locale");
				setAttri(localeElem, "id", localeCode);
				setAttri(localeElem, "localealias", (String) localeMap.get(localeCode));
				elem.appendChild(localeElem);
			}
			return elem;
		}

		public Object convertToObject(Element element, Element2ObjectConversionContext context) {
			Alias alias = new Alias();
			// Visible unless the attribute says exactly "false".
			alias.setVisible(!"false".equals(DOMHelper.getStringAttribute(element, "visible")));
			String guid = DOMHelper.getStringAttribute(element, "guid");
			if (guid != null && guid.length() > 0) {
				alias.setGuid(guid);
			}

			ChildObjectsIterator it = context.convertChildren(element);
			while (it.hasMoreEntries()) {
				ChildObjectsIterator.Entry entry = it.getNextEntry();
				if ("member".equals(entry.getElementName()) && entry.getObject() instanceof ClassAndMemberPair) {
					alias.setPair((ClassAndMemberPair) entry.getObject());
				}
			}
			// Locale names are set after the member, as the alias adjusts them to its parameters.
			List<Element> locales = childElements(element, "locale");
			for (Element localeElem : locales) {
				alias.setAliasName(DOMHelper.getStringAttribute(localeElem, "localealias"),
						DOMHelper.getStringAttribute(localeElem, "id"));
			}
			return alias;
		}
	}

	/**
	 * Converts a ClassAndMemberPair to a member element, with one method-param child per parameter.
	 */
	static class MemberConversionHandler extends AbstractConversionHandler {

		private static String targetClassname = "com.sap.brms.qrules.util.ClassAndMemberPair";
		private static String targetElementName = "member";

		MemberConversionHandler() {
			super(targetElementName, targetClassname);
		}

		public Element convertToElement(Object object, Object2ElementConversionContext context) {
			ClassAndMemberPair pair = (ClassAndMemberPair) object;
			Element elem = context.createElement(targetElementName);
			DOMHelper.setAttribute(elem, "classname", pair.getClassName());
			DOMHelper.setAttribute(elem, "varname", pair.getVarName());
			DOMHelper.setAttribute(elem, "membername", pair.getMemberName());
			DOMHelper.setAttribute(elem, "returntype", pair.getReturnType());
			setAttri(elem, "isField", pair.isField() ? "true" : "false");
			setAttri(elem, "isStatic", pair.isStatic() ? "true" : "false");
			DOMHelper.setAttribute(elem, "datatype", pair.getDataTypeForReturnValue());
			setAttri(elem, "isVarArgs", pair.isVarArgs() ? "true" : "false");

			if (pair.takesParams()) {
				List<MethodParam> params = pair.getParamObjects();
				for (MethodParam param : params) {
					elem.appendChild(context.convertObject(param));
				}
			}
			return elem;
		}

		public Object convertToObject(Element element, Element2ObjectConversionContext context) {
			ClassAndMemberPair pair = new ClassAndMemberPair();
			// Empty attributes are not set, so the pair keeps its own defaults for them.
			String className = DOMHelper.getStringAttribute(element, "classname");
			if (className != null && className.length() > 0) {
				pair.setClassName(className);
			}
			String varName = DOMHelper.getStringAttribute(element, "varname");
			if (varName != null && varName.length() > 0) {
				pair.setVarName(varName);
			}
			String memberName = DOMHelper.getStringAttribute(element, "membername");
			if (memberName != null && memberName.length() > 0) {
				pair.setMemberName(memberName);
			}
			String returnType = DOMHelper.getStringAttribute(element, "returntype");
			if (returnType != null && returnType.length() > 0) {
				pair.setReturnType(returnType);
			}
			pair.setField("true".equals(DOMHelper.getStringAttribute(element, "isField")));
			pair.setStatic("true".equals(DOMHelper.getStringAttribute(element, "isStatic")));
			pair.setIsVarArgs("true".equals(DOMHelper.getStringAttribute(element, "isVarArgs")));
			String dataType = DOMHelper.getStringAttribute(element, "datatype");
			if (dataType != null && dataType.length() > 0) {
				pair.setDataTypeForReturnValue(dataType);
			}

			ChildObjectsIterator it = context.convertChildren(element);
			while (it.hasMoreEntries()) {
				ChildObjectsIterator.Entry entry = it.getNextEntry();
				if ("method-param".equals(entry.getElementName()) && entry.getObject() instanceof MethodParam) {
					pair.addParam((MethodParam) entry.getObject());
				}
			}
			return pair;
		}
	}

	/**
	 * Returns the child elements of the element that have the given tag, in document order.
	 */
	static List<Element> childElements(Element element, String tagName) {
		List<Element> result = new ArrayList<Element>();
		for (org.w3c.dom.Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && tagName.equals(((Element) node).getTagName())) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
