package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Project;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Converts a Project to a <project> element and back. Scalar fields become text child elements,
 * and each ruleset becomes a <ruleset> group. Locales go into <supported-locales>, and properties
 * into an optional <propertyset>. Unknown children are ignored on reading.
 */
public class ProjectConversionHandler extends AbstractConversionHandler
{
	/**
	 * For debugging purposes
	 */
	private static boolean printMessage = true;

	/**
	 * Class name that this conversion handler converts
	 */
	private static String targetClassname = "com.sap.brms.qrules.rom.Project";

	/**
	 * Element name that this conversion handler converts elements to objects
	 */
	private static String targetElementName = "project";

	/**
	 * Version number written to the prj-version element
	 */
	private static final String VERSION_NUMBER = "7.3";

	/**
	 * Constructor. Register the handler with the converter
	 */
	public ProjectConversionHandler()
	{
		/**
		 * Register the handler to target class name
		 */
		super(targetElementName, targetClassname);
	}

	/**
	 * Convert an object to an element
	 * 
	 * @param object
	 * @param context
	 * @return
	 */
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{

		Project project = null;

		// Anything other than a Project fails this cast with ClassCastException.
		project = (Project) object;

		Element elem = context.createElement(targetElementName);

		/**
		 * Add child elements
		 */
		addChildElements(project, context, elem);

		return elem;
	}

	/**
	 * Convert an element to an object
	 * 
	 * @param element
	 * @param context
	 * @return
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		/**
		 * Create a new object
		 */
		Project projectObject = createNewObject(context);

		/**
		 * Enumerate through child elements and handle them
		 */
		enumerateChildren(element, context, projectObject);

		return projectObject;
	}

	/**
	 * Adds child elements.
	 * 
	 * @param project
	 * @param context
	 * @param elem
	 */
	private void addChildElements(Project project,
			Object2ElementConversionContext context, Element elem)
	{
		/**
		 * 1 Create prj-name element
		 */
		String prjName = project.getName();
		// appendTextChildElement returns the parent, so elem keeps pointing at the project
		// element. The order of these calls fixes the child order in the output.
		elem = appendTextChildElement("prj-name", context, elem, prjName);

		/**
		 * 2 Create prj-guid element
		 */
		String prjGuid = project.getGUID();
		elem = appendTextChildElement("prj-guid", context, elem, prjGuid);

		/**
		 * 3 Create prj-version element with the current version number
		 */
		elem = appendTextChildElement("prj-version", context, elem,
				VERSION_NUMBER);

		/**
		 * 4 Create prj-author element
		 */
		String prjAuthor = project.getAuthorName();
		elem = appendTextChildElement("prj-author", context, elem, prjAuthor);

		/**
		 * 5 Create prj-comment element
		 */
		String prjComment = project.getProjectComment();
		elem = appendTextChildElement("prj-comment", context, elem,
				prjComment);

		/**
		 * 6 Create prj-classpath element
		 */
		String prjClasspath = project.getProjectClasspath();
		elem = appendTextChildElement("prj-classpath", context, elem,
				prjClasspath);

		String viewingRuleset = project.getViewingRuleset();
		elem = appendTextChildElement("viewing-ruleset", context,elem,viewingRuleset);

		String viewingLocale = project.getViewingLocale();
		elem = appendTextChildElement("viewing-locale", context, elem, viewingLocale);

		/**
		 * 7 add ruleset element
		 */
		String [] orderedTag = {"ruleset-name", "ruleset-guid", "ruleset-type",
				"ruleset-comment", "ruleset-isreusable"};
		String [] rulesetNames = project.getRulesetNames();
		Map rulesetVsGuid = project.getRulesetNameVsGuid();
		Map rulesetVsComment = project.getRulesetNameVsComment();
		Map rulesetVsType = project.getRulesetNameVsType();
		Map rulesetVsIsReUsable = project.getRulesetNameVsIsReUsable();

		// rulesetNames drives the loop, and the maps are looked up by name. A name with no guid,
		// type or comment entry gets an empty text element for that tag.
		for (int i = 0; i < rulesetNames.length; i++)
		{
			Map tagVsValue = new HashMap(3);
			String rulesetName = rulesetNames[i];
			tagVsValue.put("ruleset-name", rulesetName);

			String rulesetGuid = (String)rulesetVsGuid.get(rulesetName);
			tagVsValue.put("ruleset-guid", rulesetGuid);

			String rulesetType = (String)rulesetVsType.get(rulesetName);
			tagVsValue.put("ruleset-type", rulesetType);

			String rulesetComment = (String)rulesetVsComment.get(rulesetName);
			tagVsValue.put("ruleset-comment", rulesetComment);

			// Every ruleset name needs an entry in the reusable map, since the Boolean is unboxed
			// here.
			boolean isReUsableRuleset = (Boolean)rulesetVsIsReUsable.get(rulesetName);
			tagVsValue.put("ruleset-isreusable", java.lang.Boolean.toString(isReUsableRuleset));

			Element rulesetElement = context.createElement("ruleset");

			elem = appendTextGrandChildElement(context, elem, rulesetElement,
					tagVsValue, orderedTag);
		}

		/**
		 * 9 add supported locales
		 */
		List supportedLocaleList = project.getSupportedLocalesList();
		// The <supported-locales> element is appended even when the list is empty.
		Element supportedLocalesElement = context.createElement("supported-locales");

		for(int i = 0; i < supportedLocaleList.size(); i++)
		{
			Locale locale = (Locale)supportedLocaleList.get(i);
			// Locale.toString gives forms like "en_US". On reading, that text is handed to
			// addLocale as a string.
			supportedLocalesElement = appendTextChildElement("locale", context, supportedLocalesElement, locale.toString());
		}
		elem.appendChild(supportedLocalesElement);

		/**
		 * 10 add property list
		 */
		Enumeration enumeration = project.propertyNames();
		// <propertyset> is written only when the project has at least one property.
		if(enumeration.hasMoreElements())
		{
			Element propertySet = context.createElement("propertyset");
			while(enumeration.hasMoreElements())
			{
				String name = (String)enumeration.nextElement();
				String value = project.getProperty(name);
				if(value != null)
				{
					project.setProperty(name, value);
				}
				Element propertyElem = context.createElement("property");
				propertyElem.setAttribute("name", name);
				propertyElem.setAttribute("value", value);
				propertySet.appendChild(propertyElem);
			}
			elem.appendChild(propertySet);
		}
		return;
	}

	/**
	 * Add properties from element to Project object
	 * 
	 * @param element
	 * @param project
	 */
	private void addPropertySetToProject(Element element, Project project)
	{
		/**
		 * 1 Get the child list and enumerate through.
		 */
		NodeList propertyList = element.getChildNodes();

		// Only Element children are read, so whitespace text between properties is skipped. A
		// missing name or value attribute reads as "".
		for(int i = 0; i < propertyList.getLength(); i++)
		{
			Node pNode = propertyList.item(i);
			if(pNode instanceof Element)
			{
				Element property = (Element)pNode;
				String name = property.getAttribute("name");
				String value = property.getAttribute("value");

				project.setProperty(name, value);
			}
		}
	}

	/**
	 * Appends Text ChildElement
	 * 
	 * @param tagName
	 * @param context
	 * @param parent
	 * @param nodeValue
	 * @return
	 */
	private Element appendTextChildElement(String tagName,
			Object2ElementConversionContext context, Element parent,
			String nodeValue)
	{
		/**
		 * 1 Create child element
		 */
		Element element = context.createElement(tagName);

		/**
		 * 2 If the value is not set then treat as empty string. Append child
		 * text node
		 */
		if (nodeValue == null)
		{
			nodeValue = "";
		}
		// A null value becomes an empty text node. normalize drops empty text nodes, so the
		// element ends up childless, and enumerateChildren skips it on reading.
		Text textElement = context.createTextNode(nodeValue);
		element.appendChild(textElement);
		element.normalize();

		parent.appendChild(element);
		parent.normalize();

		// The parent is returned, not the new child, so callers can keep reassigning the same
		// variable.
		return parent;
	}

	/**
	 * Appends Text grandChild Element
	 * 
	 * @param context
	 * @param grandParent
	 * @param parent
	 * @param tagVsValue
	 * @param orderedTag
	 */
	private Element appendTextGrandChildElement(
			Object2ElementConversionContext context, Element grandParent,
			Element parent, Map tagVsValue, String[] orderedTag)
	{
		// Children are written in orderedTag order, and only then is the parent attached under
		// grandParent, which is what gets returned.
		for (int i = 0; i < orderedTag.length; i++)
		{
			String tagName = orderedTag[i];
			String tagValue = (String) tagVsValue.get(tagName);

			parent = appendTextChildElement(tagName, context, parent, tagValue);
		}// for

		grandParent.appendChild(parent);
		grandParent.normalize();

		return grandParent;
	}

	/**
	 * Creates a new Project instance.
	 * 
	 * @param context
	 * @return
	 */
	private Project createNewObject(Element2ObjectConversionContext context)
	{
		Project project = new Project();
		return project;

	}

	/**
	 * Enumerate through child elements and sets their values on the project
	 * 
	 * @param element
	 * @param context
	 * @param project
	 */
	private void enumerateChildren(Element element,
			Element2ObjectConversionContext context, Project project)
	{
		/**
		 * 1 Gets the list of child nodes
		 */
		NodeList nodeList = element.getChildNodes();
		int numChildren = nodeList.getLength();

		/**
		 * 2 For all child element nodes create appropriate Objects and set them
		 * to project object
		 */
		for (int i = 0; i < numChildren; i++)
		{
			Node node = nodeList.item(i);
			if (node instanceof Element)
			{
				// null means the element has no child nodes. Such elements are skipped, and the
				// project keeps its defaults for them.
				String value = getElementValue((Element) node);
				if (value != null)
				{
					String nodeValue = value.trim();
					if (node.getNodeName().equals("prj-name"))
					{
						/**
						 * sets project name to project
						 */
						project.setName(nodeValue);
					}
					else if (node.getNodeName().equals("prj-guid"))
					{
						/**
						 * sets project GUID to project
						 */
						project.setGUID(nodeValue);
					}

					else if (node.getNodeName().equals("prj-version"))
					{
						/**
						 * sets project VersionNumber to project
						 */
						project.setVersionNumber(nodeValue);
					}
					else if (node.getNodeName().equals("prj-author"))
					{
						/**
						 * sets project Author to project
						 */
						project.setAuthorName(nodeValue);
					}
					else if (node.getNodeName().equals("prj-comment"))
					{
						/**
						 * sets project Comment to project
						 */
						project.setProjectComment(nodeValue);
					}
					else if (node.getNodeName().equals("prj-classpath"))
					{
						/**
						 * sets project Classpath to project
						 */
						project.setProjectClasspath(nodeValue);
					}
					else if(node.getNodeName().equals("viewing-ruleset"))
					{
						project.setViewingRuleset(nodeValue);
					}
					else if(node.getNodeName().equals("viewing-locale"))
					{
						project.setViewingLocale(nodeValue);
					}
					else if (node.getNodeName().equals("ruleset"))
					{
						setRulesetsAttributeToProject((Element) node, project);
					}
					else if (node.getNodeName().equals("supported-locales"))
					{
						setSuportedLocalesToProject((Element) node, project);
					}
					else if(node.getNodeName().equals("propertyset"))
					{
						addPropertySetToProject((Element) node, project);
					}
				}
			}

		}// for

		return;
	}

	/**
	 * Get the text value of the element
	 * 
	 * @param element
	 * @return
	 */
	private String getElementValue(Element element)
	{

		// Only the first child node's value is used, so the text must be the element's first
		// child.
		Node firstChild = element.getFirstChild();
		if (firstChild == null)
		{
			return null;
		}
		String value = firstChild.getNodeValue();
		return value == null ? "" : value.trim();
	}

	/**
	 * Reads a ruleset element and adds the ruleset to the project
	 * 
	 * @param element
	 * @param project
	 */
	private void setRulesetsAttributeToProject(Element element,
			Project project)
	{
		/**
		 * 1 Gets the child list belonging to the ruleset belonging to the
		 * project
		 */
		NodeList rulesetChildList = element.getChildNodes();
		String rulesetName = null;
		String rulesetGuid = null;
		String rulesetType = null;
		// A missing ruleset-comment leaves "", while name, guid and type stay null. A missing or
		// non-"true" ruleset-isreusable gives false.
		String rulesetComment = "";

		boolean isRulesetReUsable = false;

		for (int j = 0; j < rulesetChildList.getLength(); j++)
		{
			Node rulesetChild = rulesetChildList.item(j);
			if (rulesetChild instanceof Element)
			{
				String nodeValue = getElementValue((Element) rulesetChild);

				if (rulesetChild.getNodeName().equals("ruleset-name"))
				{
					rulesetName = nodeValue;
				}
				else if (rulesetChild.getNodeName().equals("ruleset-guid"))
				{
					rulesetGuid = nodeValue;
				}
				else if (rulesetChild.getNodeName().equals("ruleset-type"))
				{
					rulesetType = nodeValue;
				}
				else if (rulesetChild.getNodeName().equals("ruleset-comment"))
				{
					rulesetComment = nodeValue;
				}
				else if (rulesetChild.getNodeName().equals("ruleset-isreusable"))
				{
					isRulesetReUsable = Boolean.parseBoolean(nodeValue);
				}
			}

		}

		// A ruleset lacking a name or a guid is dropped. Its type may still be null when it is
		// added.
		if (rulesetName != null && rulesetGuid != null)
		{
			project.addRuleset(rulesetName, rulesetGuid, rulesetType, rulesetComment, isRulesetReUsable);
		}

		return;
	}

	/**
	 * Passes the text of each <locale> child to the project in document order. Other child
	 * elements are ignored.
	 */
	private void setSuportedLocalesToProject(Element element, Project project)
	{
		/**
		 * 1 Gets the child list belonging to the supported-locales element of
		 * the project
		 */
		NodeList supportedLocalesChildList = element.getChildNodes();

		for (int j = 0; j < supportedLocalesChildList.getLength(); j++)
		{
			Node localeChild = supportedLocalesChildList.item(j);
			if (localeChild instanceof Element)
			{
				String nodeValue = getElementValue((Element) localeChild);

				if (localeChild.getNodeName().equals("locale"))
				{
					/**
					 * The locale is passed to the project as its string representation.
					 */
					project.addLocale(nodeValue);
				}
			}
		}
		return;
	}
}
