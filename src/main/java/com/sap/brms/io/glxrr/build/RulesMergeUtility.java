package com.sap.brms.io.glxrr.build;

import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Ruleset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the runtime objects of a rules archive by merging XML documents: a project's alias set
 * with the alias set of the project's shared resource, a ruleset with the shared resource, and a
 * ruleset with the entities it reuses from other rulesets of the project.
 * <p>
 * What is merged is described by an {@link XMLMergePattern}: the root element both documents must
 * have, and one {@link XMLElementPattern} per kind of element taken from the other document. The
 * XPath selects the elements; a common element is a definition taken whole unless the target
 * already holds one with the same key, while any other element is taken only when a reuse
 * reference names its guid; an inner element is a container held at most once, whose children
 * are merged into the target's container. The key of an element is its guid, else its name.
 */
public class RulesMergeUtility {

	private static final String RULESET_ROOT = "ruleset";
	private static final String VARIABLE_ELEMENT = "variable";
	private static final String ACTIONRULE_ELEMENT = "actionrule";

	/**
	 * The shared resource alias set brings the classes, aliases, data types and comparator aliases
	 * the project alias set lacks.
	 */
	private static final XMLMergePattern ALIASSET_MERGE_PATTERN = new XMLMergePattern("aliasSet");

	/**
	 * The shared resource brings the definitions (variables), namespace mappings and
	 * effectivities the ruleset lacks, as Ruleset.merge does on objects.
	 */
	private static final XMLMergePattern SHAREDRES_MERGE_PATTERN = new XMLMergePattern(RULESET_ROOT);

	/**
	 * A reused ruleset brings the rules, decision tables, rule flows and rule scripts that are
	 * referenced, and the definitions, namespace mappings and effectivities they may use.
	 */
	private static final XMLMergePattern REUSE_MERGE_PATTERN = new XMLMergePattern(RULESET_ROOT);

	static {
		ALIASSET_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/aliasSet/class", true, false));
		ALIASSET_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/aliasSet/alias", true, false));
		ALIASSET_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/aliasSet/datatype", true, false));
		ALIASSET_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/aliasSet/comparatoralias", true, false));

		SHAREDRES_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/variable", true, false));
		SHAREDRES_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/namespacemappings", true, true));
		SHAREDRES_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/effectivity", true, false));

		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/variable", true, false));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/namespacemappings", true, true));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/effectivity", true, false));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/actionrule", false, false));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/decisiontable", false, false));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/ruleflow", false, false));
		REUSE_MERGE_PATTERN.addElementCombo(new XMLElementPattern("/ruleset/task", false, false));
	}

	/**
	 * Returns the project alias set with what the shared resource alias set adds. Without a shared
	 * resource alias set the project alias set bytes are returned as they are.
	 */
	public static byte[] mergeProjectAliasSetWithSharedResAliasSet(byte[] projectAliasSetBytes, byte[] sharedResAliasSetBytes) throws Exception {
		if (sharedResAliasSetBytes == null) {
			return projectAliasSetBytes;
		}
		Document target = parse(projectAliasSetBytes);
		merge(target, parse(sharedResAliasSetBytes), ALIASSET_MERGE_PATTERN, null, false);
		return serialize(target);
	}

	/**
	 * Returns the ruleset with the shared resource's definitions, namespace mappings and
	 * effectivities it lacks; definitions taken over are marked as shared resources. Without a
	 * shared resource the ruleset bytes are returned as they are.
	 */
	public static byte[] mergeRulesetWithSharedResource(byte[] rulesetBytes, byte[] sharedResBytes) throws Exception {
		if (sharedResBytes == null) {
			return rulesetBytes;
		}
		Document target = parse(rulesetBytes);
		merge(target, parse(sharedResBytes), SHAREDRES_MERGE_PATTERN, null, true);
		return serialize(target);
	}

	/**
	 * Returns the ruleset with the entities it reuses copied in from the reused rulesets, which
	 * are looked up by name in rulesetNameVsRuleset and bring along what they reuse themselves. A
	 * reused rule gets the priority its reference carries. Null when the ruleset reuses nothing.
	 */
	public static byte[] mergeRulesetWithReusedRulesetResources(Ruleset ruleset, Project project, Map<String, Ruleset> rulesetNameVsRuleset)
			throws Exception {
		if (!reusesResources(ruleset)) {
			return null;
		}
		Document target = parse(NewParserMain.writeXml(ruleset));
		Set<String> rulesetsOnPath = new HashSet<String>();
		rulesetsOnPath.add(ruleset.getName());
		mergeReusedResources(target, ruleset, project, rulesetNameVsRuleset, rulesetsOnPath);
		return serialize(target);
	}

	/**
	 * Name of the project's ruleset with the given guid, or null when the project has none.
	 */
	public static String getRulesetNameFromGUID(String rulesetGuid, Project project) {
		return project.getNameOfRuleset(rulesetGuid);
	}

	private static boolean reusesResources(Ruleset ruleset) {
		ReUsedResources reusedResources = ruleset.getReusedResources();
		return reusedResources != null && !reusedResources.getEntityReferencesLists().isEmpty();
	}

	/**
	 * A ruleset already on the path of reuse (a cycle such as r1 reusing r2 reusing r1) is not
	 * merged again.
	 */
	private static void mergeReusedResources(Document target, Ruleset ruleset, Project project, Map<String, Ruleset> rulesetNameVsRuleset,
			Set<String> rulesetsOnPath) throws Exception {
		List<EntityReferencesList> referencesLists = ruleset.getReusedResources().getEntityReferencesLists();
		for (EntityReferencesList referencesList : referencesLists) {
			String reusedRulesetName = getRulesetNameFromGUID(referencesList.getRulesetGuid(), project);
			Ruleset reusedRuleset = rulesetNameVsRuleset.get(reusedRulesetName);
			if (reusedRuleset == null) {
				throw new IllegalArgumentException("ruleset '" + ruleset.getName() + "' reuses ruleset with guid '" + referencesList.getRulesetGuid()
						+ "', which is not available");
			}
			if (rulesetsOnPath.contains(reusedRulesetName)) {
				continue;
			}
			Document source = parse(NewParserMain.writeXml(reusedRuleset));
			if (reusesResources(reusedRuleset)) {
				rulesetsOnPath.add(reusedRulesetName);
				mergeReusedResources(source, reusedRuleset, project, rulesetNameVsRuleset, rulesetsOnPath);
				rulesetsOnPath.remove(reusedRulesetName);
			}
			Map<String, EntityRef> guidVsReference = new HashMap<String, EntityRef>();
			for (EntityRef entityRef : referencesList.getEntityRefs()) {
				guidVsReference.put(entityRef.getGuid(), entityRef);
			}
			merge(target, source, REUSE_MERGE_PATTERN, guidVsReference, false);
		}
	}

	private static void merge(Document target, Document source, XMLMergePattern pattern, Map<String, EntityRef> guidVsReference,
			boolean markShared) throws Exception {
		Element targetRoot = target.getDocumentElement();
		String rootName = pattern.getRootElementName();
		if (!rootName.equals(targetRoot.getNodeName()) || !rootName.equals(source.getDocumentElement().getNodeName())) {
			throw new IllegalArgumentException("both documents must have the root element '" + rootName + "'");
		}
		XPath xpath = XPathFactory.newInstance().newXPath();

		for (XMLElementPattern elementPattern : pattern.getElementCombos()) {
			NodeList sourceElements = (NodeList) xpath.evaluate(elementPattern.getXPath(), source, XPathConstants.NODESET);
			NodeList targetElements = (NodeList) xpath.evaluate(elementPattern.getXPath(), target, XPathConstants.NODESET);

			for (int i = 0; i < sourceElements.getLength(); i++) {
				Element sourceElement = (Element) sourceElements.item(i);

				if (elementPattern.isInner() && targetElements.getLength() > 0) {
					// The container exists in the target: only its missing children are added.
					Element targetContainer = (Element) targetElements.item(0);
					for (Node child = sourceElement.getFirstChild(); child != null; child = child.getNextSibling()) {
						if (child instanceof Element && findSame(targetContainer.getChildNodes(), (Element) child) == null) {
							targetContainer.appendChild(target.importNode(child, true));
						}
					}
					continue;
				}

				EntityRef reference = null;
				if (!elementPattern.isCommon()) {
					reference = guidVsReference.get(sourceElement.getAttribute("guid"));
					if (reference == null) {
						continue;
					}
				}
				if (findSame(targetElements, sourceElement) != null) {
					continue;
				}

				Element imported = (Element) target.importNode(sourceElement, true);
				if (markShared && VARIABLE_ELEMENT.equals(imported.getNodeName())) {
					imported.setAttribute("issharedres", "true");
				}
				if (reference != null && ACTIONRULE_ELEMENT.equals(imported.getNodeName()) && reference.getProperty(EntityRef.RULE_PRIORITY) != null) {
					imported.setAttribute("priority", reference.getProperty(EntityRef.RULE_PRIORITY));
				}
				// Taken elements go before the target's own elements of the same kind, in source
				// order, or at the end of the root when the target has none.
				if (targetElements.getLength() > 0) {
					Node first = targetElements.item(0);
					first.getParentNode().insertBefore(imported, first);
				} else {
					targetRoot.appendChild(imported);
				}
			}
		}
	}

	/**
	 * The element among the nodes with the same name and key, or null. Elements without guid and
	 * name are compared as whole nodes.
	 */
	private static Element findSame(NodeList nodes, Element element) {
		String key = getKey(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && node.getNodeName().equals(element.getNodeName())) {
				if (key != null ? key.equals(getKey((Element) node)) : node.isEqualNode(element)) {
					return (Element) node;
				}
			}
		}
		return null;
	}

	private static String getKey(Element element) {
		if (element.getAttribute("guid").length() > 0) {
			return element.getAttribute("guid");
		}
		if (element.getAttribute("name").length() > 0) {
			return element.getAttribute("name");
		}
		return null;
	}

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static byte[] serialize(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toByteArray();
	}
}
