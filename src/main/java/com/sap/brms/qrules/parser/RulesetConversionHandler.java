package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.engine.DuplicateEntityException;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.Variable;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Purpose:
 * This class implements the conversion between XML elements and Ruleset objects.
 * The conversion handler supports a bidirectional conversion of ruleset objects to/from XML Elements.
 *
 * First there's this.convertToElement(Ruleset,context)
 * Main duty of this method is building the basic xml element for the Ruleset.
 * It invokes setAttributes() to process all the attributes of the Ruleset,
 * also it calls method addChildElements() to process all the children of the
 * Ruleset element. The addChildElements() method creates the Element for each child
 * object and proproces the added child element.
 *
 * See also:
 * 1) setAttributes(Ruleset,context,element):
 * This method sets all of Ruleset's attributes into the XML Element.
 * 2) addChildElements(Ruleset, context, element):
 * This method process all of Ruleset's children objects, and add each one of them into the element.
 * 		2.1) Process ActionRule
 * 		2.2) Process MutexRule
 *
 * -------------------------------------------------------------------------------
 * -------------------------------------------------------------------------------
 * Second this.convertToObject(Element, context)
 * This medhod processes the element and create the Ruleset and its child objects.
 * The basic Ruleset is created first. See createNewObject(context) for more information.
 * Then it invokes handleAttributes(element,context,ruleset) to process the xml element
 * and updates the Ruleset object's attributes from the values
 * of the xml element.
 *
 * --------------------------------------------------------------------------------
 * See also:
 * 1) createNewObject(context)
 * 2) handleAttributes(element,context,ruleset)
 * 3) enumerateChildren(Element, context, Ruleset)
 * 		3.1) Process ActionRule
 * 		3.2) Process MutexRule
 *
 */

public class RulesetConversionHandler extends AbstractConversionHandler {
	
	private static String targetClassname = "com.sap.brms.qrules.rom.Ruleset";

	private static String targetElementName = "ruleset";

	/**
	 * A Ruleset object contains multiple attributes, as an object, and some
	 * lists of child objects.
	 */

	public RulesetConversionHandler() {
		super(targetElementName, targetClassname);
	}

	public Element convertToElement(Object obj,
			Object2ElementConversionContext context) {

		Ruleset ruleset = (Ruleset) obj;
		Element elem = context.createElement(targetElementName);
		setAttributes(ruleset, context, elem);
		addChildElements(ruleset, context, elem);
		return elem;
	}

	public Object convertToObject(Element elem,
			Element2ObjectConversionContext context) {
		/**Create a ruleset object.*/
		Ruleset ruleset = createNewObject(context);
		// createNewObject yields null when instantiation fails. The caller then gets null instead
		// of a half-filled ruleset.
		if (ruleset == null) {
			return ruleset;
		}
		handleAttributes(elem, context, ruleset);
		enumerateChildren(elem, context, ruleset);
		// Must follow enumerateChildren. After parsing, gateways carry only a decision id, and the
		// ruleset's decisions have to be added already for the guid lookup to find them.
		updateGatewayWithDecisionGateway(ruleset);
		return ruleset;
	}
	
	/**
	 * Links each gateway node of every rule flow to the ruleset decision whose guid equals the
	 * gateway's decision id. Gateways with a null decision id are left as they are.
	 */
	public void updateGatewayWithDecisionGateway(Ruleset ruleset){
		List ruleFlows = ruleset.getRuleFlows();
		for(int i=0;i<ruleFlows.size();i++){
			RuleFlow flow = (RuleFlow)ruleFlows.get(i);
			List<Node> nodes = flow.getNodes();
			for(Node node : nodes){
				// node type 2 denotes a gateway
				if(node.getNodeType() == Node.TYPE_GATEWAY_NODE){
					String decisionId = ((Gateway)node).getDecisionId();
					if(decisionId != null){
						((Gateway)node).setDecision(ruleset.getDecisionByGuid(decisionId));
					}
				}
			}
		}
	}

	/**
	 * Enumerate all the ruleset's children object and convert each of them to
	 * xml element object, and add this element object into the parent element.
	 * @param ruleset
	 * @param context
	 * @param elem
	 */
	private void addChildElements(Ruleset ruleset,
			Object2ElementConversionContext context, Element elem) {
		/** Process Variables.*/
		Iterator variables = ruleset.getVariables();
		// Child kinds are written in a fixed sequence: variables, action rules, tasks, decisions,
		// rule flows, decision tables, mutex rules, properties, effectivities, namespace table,
		// signature, reused resources.
		while (variables.hasNext()) {
			Variable variable = (Variable) variables.next();
			Element variableElem = context.convertObject(variable);
			elem.appendChild(variableElem);
		}

		/** Process ActionRules.*/
		Iterator actionrules = ruleset.getActionRules();
		while (actionrules.hasNext()) {
			ActionRule actionRule = (ActionRule) actionrules.next();
			Element actionRuleElem = context.convertObject(actionRule);
			elem.appendChild(actionRuleElem);
		}
		/** Process tasks.*/
		List tasks = ruleset.getTasks();
		for(int i=0;i<tasks.size();i++){
			Task task = (Task)tasks.get(i);
			Element taskElement = context.convertObject(task);
			elem.appendChild(taskElement);
		}
		/** Process decision gateways.*/
		Iterator decisionGateways = ruleset.getDecisions().iterator();
		while(decisionGateways.hasNext()){
			Decision decisionGateway = (Decision)decisionGateways.next();
			Element decsiongatewayElement = context.convertObject(decisionGateway);
			elem.appendChild(decsiongatewayElement);
		}
		/** Process ruleflows.*/
		Iterator ruleFlows = ruleset.getRuleFlows().iterator();
		while(ruleFlows.hasNext()){
			RuleFlow ruleFlow = (RuleFlow)ruleFlows.next();
			Element ruleFlowElement = context.convertObject(ruleFlow);
			elem.appendChild(ruleFlowElement);
		}
		/** Process DecisionTables.*/
		List tableList = ruleset.getDecisionTableList();
		for(int i=0;i<tableList.size();i++){
			DecisionTable table = (DecisionTable)tableList.get(i);
			Element tableElem = context.convertObject(table);
			elem.appendChild(tableElem);
		}
		
		/** Process MutexRules.*/
		Iterator mutexrules = ruleset.getMutexRules();
		while (mutexrules.hasNext()) {
			MutexRule mutexRule = (MutexRule) mutexrules.next();
			Element mutexRuleElem = context.convertObject(mutexRule);
			elem.appendChild(mutexRuleElem);
		}

		/**Add the properties. */
		Properties props = new Properties();
		// Properties whose value is null are left out. A ruleset with no remaining properties
		// writes no property-set element.
		Enumeration enumeration = ruleset.propertyNames();
		while (enumeration.hasMoreElements()) {
			String name = (String)enumeration.nextElement();
			String value = ruleset.getProperty(name);
			if(value != null){
				props.setProperty(name, value);
			}
		}
		if(props.size() > 0){
			Element propertySetElem = context.convertObject(props);
			elem.appendChild(propertySetElem);
		}
		List<Effectivity> effectivities = ruleset.getEffectivities();
		for( Effectivity effectivity: effectivities ) {
			Element effectivityElem = context.convertObject(effectivity);
			elem.appendChild(effectivityElem);
		}
		/** Namespace table. */
		NameSpaceTable nsTbale = ruleset.getNameSpaceTable();
		// The namespace table, signature and reused resources are optional, and each is written at
		// most once.
		if(nsTbale != null){
			Element nsMapElem = context.convertObject(nsTbale);
			elem.appendChild(nsMapElem);
		}
		/** Ruleset function signature. */
		RulesetFunctionSignature signature = ruleset.getRulesetFunctionSignature();
		if(signature != null){
			Element signatureElem = context.convertObject(signature);
			elem.appendChild(signatureElem);
		}
		/** Reused resources. */
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		if(reUsedResources != null){
			Element reusedResElement = context.convertObject(reUsedResources);
			elem.appendChild(reusedResElement);
		}
	}

	/**
	 * Just create a new Ruleset object, and return it back.
	 * @param context
	 * @return
	 */
	private Ruleset createNewObject(Element2ObjectConversionContext context) {
		/**Create a ruleset object first*/
		Ruleset obj = null;
		// An InstantiationException is swallowed here and null is returned, which makes
		// convertToObject return null as well.
		try {
			obj = (Ruleset) context.createNewInstance(targetClassname);
		} catch (InstantiationException ie) {
		}
		return obj;
	}

	/**
	 * This method iterates all of the children elements and convert them to child objects of
	 * the Ruleset object. Each of the object is added to the correct child object list in
	 * Ruleset object.
	 * @param elem
	 * @param context
	 * @param ruleset
	 */
	private void enumerateChildren(Element elem,
			Element2ObjectConversionContext context, Ruleset ruleset) {
		// Converted children are fetched by element name below, so each kind is collected
		// regardless of where it sits among its siblings.
		ChildObjectsIterator iterator = context.convertChildren(elem);

		List variables = iterator.getObjects("variable");
		for (int i = 0; i < variables.size(); i++) {
			Variable variable = (Variable) variables.get(i);
			ruleset.addVariable(variable);
		}
		List actionrules = iterator.getObjects("actionrule");
		for (int i = 0; i < actionrules.size(); i++) {
			ActionRule actionrule = (ActionRule) actionrules.get(i);
			ruleset.addActionRule(actionrule);
		}

		List tasks = iterator.getObjects("task");
		for (int i = 0; i < tasks.size(); i++) {
			ruleset.addTask((Task) tasks.get(i));
		}
		/** Process ruleflows.*/
		List ruleFlows = iterator.getObjects("ruleflow");
		for(int i=0;i<ruleFlows.size();i++){
			RuleFlow ruleFlow = (RuleFlow)ruleFlows.get(i);
			ruleFlow.setParent(ruleset);
			ruleset.addRuleFlow(ruleFlow);
		}
		/** Process decision gateways.*/
		List decisionGateways = iterator.getObjects("decision");
		for(int i=0;i<decisionGateways.size();i++){
			Decision decisionGateway = (Decision)decisionGateways.get(i);
			decisionGateway.setParent(ruleset);
			ruleset.addDecision(decisionGateway);
		}
		
		/** Process decision tables.*/
		List decisionTables = iterator.getObjects("decisiontable");
		for(int i=0;i<decisionTables.size();i++){
			DecisionTable table = (DecisionTable)decisionTables.get(i);
			// A duplicate decision table does not stop loading. The exception is printed and the
			// next table is processed.
			try{
				ruleset.addDecisionTable(table);
			}catch(DuplicateEntityException dee){
				dee.printStackTrace();
			}
		}
		
		List mutexrules = iterator.getObjects("mutexrule");
		for (int i = 0; i < mutexrules.size(); i++) {
			MutexRule mutexrule = (MutexRule) mutexrules.get(i);
			ruleset.addMutexRule(mutexrule);
		}
		/** Date and times. */
		List datesandtimes = iterator.getObjects("effectivedateandtime");
		for (int i = 0; i < datesandtimes.size(); i++) {
			EffectiveDateAndTime dateAndTime = (EffectiveDateAndTime) datesandtimes
					.get(i);
			ruleset.addEffectiveDateAndTime(dateAndTime);
		}
		/** Properties. */
		List propertysets = iterator.getObjects("propertyset");
		// All property sets are merged into the ruleset. A later set overwrites an earlier value
		// with the same name.
		for(int i=0;i<propertysets.size();i++){
			Properties props = (Properties)propertysets.get(i);
			Enumeration enumeration = props.propertyNames();
			while(enumeration.hasMoreElements()){
				String name = (String)enumeration.nextElement();
				String value = props.getProperty(name);
				ruleset.setProperty(name, value);
			}
		}
		/** Effectivity. */
		List effectivities = iterator.getObjects("effectivity");
		for( int i=0; i<effectivities.size(); i++ ) {
			Effectivity effectivity = (Effectivity)effectivities.get(i);
			ruleset.addEffectivity(effectivity);
		}
		/** Namespace mapping table. */
		List namespaceMappings = iterator.getObjects("namespacemappings");
		// If several namespace-mappings elements exist, only the last one remains set on the
		// ruleset.
		for(int i=0;i<namespaceMappings.size();i++ ){
			NameSpaceTable nsTable = (NameSpaceTable) namespaceMappings.get(i);
			ruleset.setNameSpaceTable(nsTable);
		}
		/** Ruleset function signature.*/
		List signatures = iterator.getObjects("rulesetfunctionsignature");
		// Only the first signature element is used, and any further ones are ignored. The same
		// applies to reused resources below.
		if(signatures.size() > 0){
			RulesetFunctionSignature signature = (RulesetFunctionSignature)signatures.get(0);
			ruleset.setRulesetFunctionSignature(signature);
		}
		
		/** Reused resources. */
		List resuedresourcesList = iterator.getObjects("reusedresources");
		if(resuedresourcesList.size() > 0){
			ReUsedResources reusedResources = (ReUsedResources)resuedresourcesList.get(0);
			ruleset.setReusedResources(reusedResources);
		}
	}

	/**
	 * This method gets the attribute values from the element object, and convert 
	 * them to the attribute values of the Ruleset object. Ruleset object is updated
	 * with these attributes.
	 * @param elem
	 * @param context
	 * @param ruleset
	 */
	private void handleAttributes(Element elem,
			Element2ObjectConversionContext context, Ruleset ruleset) {
		// Per DOM, getAttribute returns an empty string for a missing attribute, so absent
		// attributes arrive here as "" and not as null.
		String groupingReason = elem.getAttribute("groupingreason"); //$NON-NLS-1$
		ruleset.setGroupingreason(groupingReason);

		String effectiveDate = elem.getAttribute("effectivedate"); //$NON-NLS-1$
		ruleset.setEffectivedate(effectiveDate);

		String expirationDate = elem.getAttribute("expirationdate"); //$NON-NLS-1$
		ruleset.setExpirationdate(expirationDate);

		String name = elem.getAttribute("name"); //$NON-NLS-1$
		ruleset.setName(name);

		String aliasSetName = elem.getAttribute("aliasname"); //$NON-NLS-1$
		ruleset.setAliasSetName(aliasSetName);

		String varAliasSetName = elem.getAttribute("varaliasname"); //$NON-NLS-1$
		ruleset.setVarAliasSetName(varAliasSetName);

		String persistent = elem.getAttribute("persistent"); //$NON-NLS-1$
		// Boolean(String) is true only for "true" in any letter case. A missing attribute ("") or
		// "yes" gives false.
		Boolean isPersistent = new Boolean(persistent);
		ruleset.setPersistent(isPersistent.booleanValue());

		String activateHigherPriorityRule = elem.getAttribute("activatehigherpriorityrule");
		Boolean canActivate = new Boolean(activateHigherPriorityRule);
		ruleset.setActivateHigherPriorityRule(canActivate.booleanValue());

		String projectName = elem.getAttribute("projectname");
		ruleset.setProjectName(projectName);

		ruleset.setMainFlowName(DOMHelper.getStringAttribute(elem, "mainflowname"));
		ruleset.setMainFlowGuid(DOMHelper.getStringAttribute(elem, "mainflowguid"));

		String guid = elem.getAttribute("guid");
		ruleset.setGUID(guid);

		String version = elem.getAttribute("version");
		// Falls back to 1 when the text is not an integer. For example, version="3" gives 3, while
		// a missing attribute ("") or "v3" gives 1.
		int versionNum = 1;
		try {
			if (version != null)
				versionNum = Integer.parseInt(version);
		} catch (NumberFormatException anye) {
		}

		ruleset.setVersion(versionNum);

		String type = elem.getAttribute("type");
		ruleset.setType(type);

		String reusableValue = elem.getAttribute("isreusable");
		Boolean reusable = new Boolean(reusableValue);
		// Only a true value is applied. A false or missing attribute leaves the ruleset's own
		// reusable setting unchanged.
		if (reusable.booleanValue()) {
			ruleset.setIsReusable(true);
		}

	}

	/**
	 *  This method sets Ruleset's attributes as the attributes of the output element
	 * @param ruleset
	 * @param context
	 * @param elem
	 */
	private void setAttributes(Ruleset ruleset,
			Object2ElementConversionContext context, Element elem) {
		String groupingReason = ruleset.getGroupingreason();
		setOneAttribute(elem, "groupingreason", groupingReason); //$NON-NLS-1$

		String expirationDate = ruleset.getExpirationdate();
		setOneAttribute(elem, "expirationdate", expirationDate); //$NON-NLS-1$

		String effectiveDate = ruleset.getEffectivedate();
		setOneAttribute(elem, "effectivedate", effectiveDate); //$NON-NLS-1$

		String name = ruleset.getName();
		setOneAttribute(elem, "name", name); //$NON-NLS-1$

		String aliasSetName = ruleset.getAliasSetName();
		setOneAttribute(elem, "aliasname", aliasSetName); //$NON-NLS-1$

		String varAliasSetName = ruleset.getVarAliasSetName();
		setOneAttribute(elem, "varaliasname", varAliasSetName); //$NON-NLS-1$

		String persistent = String.valueOf(ruleset.isPersistent());
		setOneAttribute(elem, "persistent", persistent); //$NON-NLS-1$

		String activateHigherPriorityRule = String.valueOf(ruleset.canActivateHigherPriorityRule());
		setOneAttribute(elem, "activatehigherpriorityrule", activateHigherPriorityRule);

		// String.valueOf turns a null project name into the text "null", which is read back as
		// that string.
		String projectName = String.valueOf(ruleset.getProjectName());
		setOneAttribute(elem, "projectname", projectName);

		DOMHelper.setAttribute(elem, "mainflowname", ruleset.getMainFlowName());
		DOMHelper.setAttribute(elem, "mainflowguid", ruleset.getMainFlowGuid());
		
		String guid = ruleset.getGUID();
		setOneAttribute(elem, "guid", guid);

		// The version is always written as a decimal integer, which the reader parses back with
		// Integer.parseInt.
		int verNum = ruleset.getVersion();
		String version = Integer.toString(verNum);
		setOneAttribute(elem, "version", version); //$NON-NLS-1$

		String type = ruleset.getType();
		setOneAttribute(elem, "type", type);

		String reusableValue = String.valueOf(ruleset.isReusable());
		setOneAttribute(elem, "isreusable", reusableValue);
	}

	/**
	 * This method sets one attribute into the element.
	 * @param elem
	 * @param name
	 * @param value
	 */
	private void setOneAttribute(Element elem, String name, String value) {
		// A null value is written as an empty attribute, so every listed attribute is present.
		// Reading it back yields "" rather than null.
		if( value != null ) {
			elem.setAttribute(name, value);
		} else {
			elem.setAttribute(name, "");
		}
	}

}
