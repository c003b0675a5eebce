/*
 * Keeps the editable state of one rule flow inside a flow ruleset. It wraps a RuleFlow model,
 * builds an editor entry for each of the flow's nodes and annotations, and tracks edits until save
 * writes them back into the model. Entries loaded from the flow live in resources. Entries made by
 * the add and duplicate methods wait in newlyAddedResources until addChildToParent moves them
 * over. guidVsFlowElementEntryMap looks up node entries of both kinds by node id. Name and
 * comments are edited on a FlowMetaData working copy, and originalFlowMetaData holds the state
 * that abandonChanges restores.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Annotation;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.FlowLayout;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.EndNodeEntry;
import com.sap.brms.rom.edit.ErrorNodeEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowLayoutEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.ShapeUIDataEntry;
import com.sap.brms.rom.edit.StartNodeEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor entry for one RuleFlow. The constructor casts its ruleset entry to FlowRulesetEntryImpl
 * and its context to BaseRuleEditorAPIContext, so other implementations fail there with a
 * ClassCastException.
 */
public class FlowEntryImpl implements FlowEntry,
		AbstractRuleEditorOperations {

	private static transient Logger logger = LogManager
	.getLogger(FlowEntryImpl.class
			);

	private static final long serialVersionUID = -3703514416328283035L;

	/**
	 * Group key under which node entries are stored in both resource managers; getAllNodes, save
	 * and the remove methods all use this group.
	 */
	public static final String NODE_ENTRY = "nodeEntry";

	/**
	 * Group key for annotation entries. Annotations are never placed in guidVsFlowElementEntryMap,
	 * so getNode cannot find them.
	 */
	public static final String ANNOTATION_ENTRY = "annotationEntry";

	/**
	 * Entries that belong to the saved flow. Each entry is stored as both key and value, and save
	 * writes only the entries held here back into the model.
	 */
	protected OrderedResourceManager resources = null;

	/**
	 * Entries created by the add and duplicate methods. They are invisible to getAllNodes,
	 * getAllAnnotations and save until addChildToParent moves them into resources.
	 */
	protected OrderedResourceManager newlyAddedResources = null;

	/**
	 * Node entries passed to a remove method with a non-null argument are appended here. The list
	 * is emptied by abandonChanges.
	 */
	private List<NodeEntry> deletedNodeEntries = null;

	/**
	 * Gateway nodes whose entries could not be built at load time. save appends them to the flow
	 * unchanged, so a failed gateway is kept rather than dropped.
	 */
	private List<Node> unbuiltNodes = new ArrayList<Node>();

	/**
	 * Node id to entry lookup, covering loaded and newly added nodes alike. Filled on load and by
	 * each add or duplicate, and trimmed by each remove.
	 */
	private Map<String, NodeEntry> guidVsFlowElementEntryMap = null;

	/**
	 * True for a flow not yet registered with its ruleset. Together with an empty node list it
	 * triggers the default start and end nodes, and the first save clears it.
	 */
	private boolean newlyAdded = false;

	/**
	 * False after initialize and abandonChanges; set to true by save through setModified.
	 */
	private boolean isModified = false;

	/**
	 * Working copy of name and comments that the setters change; save copies it into the flow
	 * model.
	 */
	protected FlowMetaData flowMetaData = null;

	/**
	 * Snapshot taken at load and at each save; abandonChanges clones it back into flowMetaData.
	 */
	protected FlowMetaData originalFlowMetaData = null;

	protected RuleFlow flow = null;

	private RuleEditorFactory factory = null;

	private RuleEditorAPIContext apiContext = null;

	private FlowRulesetEntryImpl flowRulesetEntryImpl = null;

	/**
	 * Built from the flow's own layout, or from a new auto layout when the flow has none; save
	 * attaches it to the flow.
	 */
	private FlowLayoutEntry flowLayoutEntry = null;

	/**
	 * Created on the first call to getPropertiesEntry and reused after that.
	 */
	private PropertiesEntry properties = null;

	/**
	 * Rejects a null context, ruleset entry or flow before any field is set, so a failed check
	 * leaves no partly built object.
	 */
	public FlowEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry, RuleFlow flow,
			boolean newlyAdded) throws RuleEditorException {
		super();
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}

		if (flowRulesetEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "FlowRulesetEntry" });
		}

		if (flow == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleflow" });
		}

		this.apiContext = apiContext;

		this.flowRulesetEntryImpl = (FlowRulesetEntryImpl) flowRulesetEntry;

		this.flow = flow;

		this.newlyAdded = newlyAdded;

		// The factory must be assigned before initialize, because every node, annotation and
		// layout entry is created through it.
		this.factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();

		initialize();

	}

	/**
	 * Reads the working copy, so a rename that has not been saved shows here but not in the flow
	 * model.
	 */
	public String getName() {

		return flowMetaData.getName();
	}

	/**
	 * Rejects null or blank names and trims the rest, so "  Main " is stored as "Main". The
	 * trimmed name then has to pass the entity-name check and must not match an existing flow in
	 * the ruleset. Only the working metadata changes.
	 */
	public void setName(String name) throws RuleEditorException {
		if(name == null || name.trim().equals("")){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Flow name" });

		}
		name = name.trim();
        RuleEditorHelper.checkEntityName(name,false);

		if(flowRulesetEntryImpl.doesFlowExist(name)){
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
					new String[]{name});
		}
		flowMetaData.setName(name);
	}

	public String getGuid() {
		return flow.getGuid();
	}

	/**
	 * A null stored comment is returned as "", so save always writes a non-null comment.
	 */
	public String getComments() {
		String comments = flowMetaData.getComments();
		return (comments != null) ? comments : "";
	}

	/**
	 * Only null is rejected; an empty string is accepted as a comment.
	 */
	public void setComments(String comments) throws RuleEditorException {
		if (comments == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Comment" });
		}

		flowMetaData.setComments(comments);
	}

	/**
	 * The new annotation gets a fresh "ANN" guid and waits in newlyAddedResources.
	 * getAllAnnotations does not return it until its own save moves it via addChildToParent.
	 */
	public AnnotationEntry addAnnotation() throws RuleEditorException {
		Annotation annotation = createAnnotation();

		AnnotationEntry annotationEntry = factory.createAnnotationEntry(
				apiContext, this, annotation, true);

		newlyAddedResources.putResource(ANNOTATION_ENTRY,
				annotationEntry, annotationEntry);

		return annotationEntry;
	}

	/**
	 * Each add method follows the same path. It creates a model node with a fresh "NODE" id and
	 * the flow as parent, wraps it in an entry flagged as new, and parks the entry in
	 * newlyAddedResources. It also registers the id, so getNode finds the node at once although
	 * getAllNodes does not.
	 */
	public StartNodeEntry addStartNode() throws RuleEditorException {
		StartNode startNode = createStartNode();

		StartNodeEntry startNodeEntry = factory.createStartNodeEntry(
				apiContext, this, startNode, true);

		newlyAddedResources.putResource(NODE_ENTRY, startNodeEntry,
				startNodeEntry);

		guidVsFlowElementEntryMap.put(startNode.getId(), startNodeEntry);

		return startNodeEntry;
	}

	public GatewayNodeEntry addGatewayNode() throws RuleEditorException {
		Gateway gateway = createGateway();

		GatewayNodeEntry gatewayNodeEntry = factory.createGatewayNodeEntry(
				apiContext, this, gateway, true);

		newlyAddedResources.putResource(NODE_ENTRY, gatewayNodeEntry,
				gatewayNodeEntry);

		guidVsFlowElementEntryMap.put(gateway.getId(), gatewayNodeEntry);

		return gatewayNodeEntry;
	}

	/**
	 * Works like the other add methods, but the activity type is also set on the entry. That step
	 * casts to ActivityNodeEntryImpl, so the factory must return that class.
	 */
	public ActivityNodeEntry addActivityNode(ActivityType type) throws RuleEditorException {
		Activity ruleActivity = createRuleActivity(type);

		ActivityNodeEntry activityNodeEntry = factory.createActivityNodeEntry(
				apiContext, this, ruleActivity, true);

		((ActivityNodeEntryImpl)activityNodeEntry).setActivityType(type);
		
		newlyAddedResources.putResource(NODE_ENTRY, activityNodeEntry,
				activityNodeEntry);

		guidVsFlowElementEntryMap.put(ruleActivity.getId(), activityNodeEntry);

		return activityNodeEntry;
	}

	public ErrorNodeEntry addErrorNode() throws RuleEditorException {
		ErrorNode errorNode = createErrorNode();

		ErrorNodeEntry errorNodeEntry = factory.createErrorNodeEntry(
				apiContext, this, errorNode, true);

		newlyAddedResources.putResource(NODE_ENTRY, errorNodeEntry,
				errorNodeEntry);

		guidVsFlowElementEntryMap.put(errorNode.getId(), errorNodeEntry);

		return errorNodeEntry;
	}

	public EndNodeEntry addEndNode() throws RuleEditorException {
		EndNode endNode = createEndNode();

		EndNodeEntry endNodeEntry = factory.createEndNodeEntry(apiContext,
				this, endNode, true);

		newlyAddedResources.putResource(NODE_ENTRY, endNodeEntry,
				endNodeEntry);

		guidVsFlowElementEntryMap.put(endNode.getId(), endNodeEntry);

		return endNodeEntry;
	}

	/**
	 * Returns false for null or for an entry found in neither manager. resources is searched
	 * before newlyAddedResources, and only a found annotation has its layout data and connectors
	 * removed, followed by a layout save.
	 */
	public boolean removeAnnotation(AnnotationEntry annotationEntry)
			throws RuleEditorException {

		if(annotationEntry == null){
			return false;
		}

		Object obj = resources.removeResource(ANNOTATION_ENTRY,
				annotationEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(ANNOTATION_ENTRY,
					annotationEntry);
		}

		if (obj != null) {
			// remove element UI data
			flowLayoutEntry.removeElementUIData(annotationEntry.getGuid());
			removeAnnotationConnectors(annotationEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * The id is dropped from the lookup and the entry recorded as deleted before the managers are
	 * searched. Layout data, connectors of every kind and the layout save follow only when the
	 * entry was found in resources or newlyAddedResources.
	 */
	public boolean removeStartNode(StartNodeEntry startNodeEntry)
			throws RuleEditorException {

		if(startNodeEntry == null){
			return false;
		}

		guidVsFlowElementEntryMap.remove(startNodeEntry.getGuid());

		deletedNodeEntries.add(startNodeEntry);

		Object obj = resources.removeResource(NODE_ENTRY, startNodeEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(NODE_ENTRY,
					startNodeEntry);
		}

		if (obj != null) {
			flowLayoutEntry.removeElementUIData(startNodeEntry.getGuid());
			removeConnectorsOfNode(startNodeEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * On top of the common steps, a found gateway also has its decision deleted from the ruleset,
	 * matched by the decision's name.
	 */
	public boolean removeGatewayNode(GatewayNodeEntry gatewayNodeEntry)
			throws RuleEditorException {

		if(gatewayNodeEntry == null){
			return false;
		}

		guidVsFlowElementEntryMap.remove(gatewayNodeEntry.getGuid());

		deletedNodeEntries.add(gatewayNodeEntry);

		Object obj = resources.removeResource(NODE_ENTRY, gatewayNodeEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(NODE_ENTRY,
					gatewayNodeEntry);
		}

		if (obj != null) {
			flowLayoutEntry.removeElementUIData(gatewayNodeEntry.getGuid());
			removeConnectorsOfNode(gatewayNodeEntry);
			removeDecision(gatewayNodeEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * On top of the common steps, a found activity has its reusable resources released through
	 * RuleEditorHelper before its layout data and connectors are removed.
	 */
	public boolean removeActivityNode(ActivityNodeEntry activityNodeEntry)
			throws RuleEditorException {

		if(activityNodeEntry == null){
			return false;
		}

		guidVsFlowElementEntryMap.remove(activityNodeEntry.getGuid());

		deletedNodeEntries.add(activityNodeEntry);

		Object obj = resources.removeResource(NODE_ENTRY, activityNodeEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(NODE_ENTRY,
					activityNodeEntry);
		}

		if (obj != null) {

			// remove reusable resources if required
			if(obj instanceof ActivityNodeEntry){
				ActivityNodeEntry actEntry = (ActivityNodeEntry)obj;
				RuleEditorHelper.removeReusableResources(this.flowRulesetEntryImpl, actEntry);
			}


			flowLayoutEntry.removeElementUIData(activityNodeEntry.getGuid());
			removeConnectorsOfNode(activityNodeEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * Same sequence as removeStartNode, with no extra step for error nodes.
	 */
	public boolean removeErrorNode(ErrorNodeEntry errorNodeEntry)
			throws RuleEditorException {

		if(errorNodeEntry == null){
			return false;
		}

		guidVsFlowElementEntryMap.remove(errorNodeEntry.getGuid());

		deletedNodeEntries.add(errorNodeEntry);

		Object obj = resources.removeResource(NODE_ENTRY, errorNodeEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(NODE_ENTRY,
					errorNodeEntry);
		}

		if (obj != null) {
			flowLayoutEntry.removeElementUIData(errorNodeEntry.getGuid());
			removeConnectorsOfNode(errorNodeEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * Same sequence as removeStartNode, with no extra step for end nodes.
	 */
	public boolean removeEndNode(EndNodeEntry endNodeEntry)
			throws RuleEditorException {
		if(endNodeEntry == null){
			return false;
		}

		guidVsFlowElementEntryMap.remove(endNodeEntry.getGuid());

		deletedNodeEntries.add(endNodeEntry);

		Object obj = resources.removeResource(NODE_ENTRY, endNodeEntry);

		if (obj == null) {
			obj = newlyAddedResources.removeResource(NODE_ENTRY,
					endNodeEntry);
		}

		if (obj != null) {
			flowLayoutEntry.removeElementUIData(endNodeEntry.getGuid());
			removeConnectorsOfNode(endNodeEntry);
			flowLayoutEntry.save();
			return true;
		}

		return false;
	}

	/**
	 * Clones the model annotation, gives the copy a new "ANN" guid and wraps it as a new entry in
	 * newlyAddedResources. The argument must be an AnnotationEntryImpl, and a
	 * CloneNotSupportedException is rethrown as RuleEditorException.
	 */
	public AnnotationEntry duplicateAnnotation(AnnotationEntry annotationEntry)
			throws RuleEditorException {
		if (annotationEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "AnnotationEntry" });
		}

		AnnotationEntry newAnnotationEntry = null;

		try {
			Annotation annotation = ((AnnotationEntryImpl) annotationEntry)
					.getAnnotation();
			Annotation newAnnotation = (Annotation) annotation.clone();

			String guid = GUIDGenerator.generateGUID("ANN");
			newAnnotation.setGuid(guid);

			newAnnotationEntry = factory.createAnnotationEntry(apiContext, this,
					newAnnotation, true);

			newlyAddedResources.putResource(ANNOTATION_ENTRY,
					newAnnotationEntry, newAnnotationEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newAnnotationEntry;
	}

	/**
	 * Clones the model node and gives the copy a new "NODE" id, so the copy has its own lookup key
	 * and the original's mapping stays in place. The copy is parked in newlyAddedResources like an
	 * added node, and each duplicate method casts its argument to the matching Impl class.
	 */
	public StartNodeEntry duplicateStartNode(StartNodeEntry startNodeEntry)
			throws RuleEditorException {
		if (startNodeEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "StartNodeEntry" });
		}

		StartNodeEntry newStartNodeEntry = null;

		try {
			StartNode startNode = (StartNode) ((StartNodeEntryImpl) startNodeEntry)
					.getNode();
			StartNode newStartNode = (StartNode) startNode.clone();

			String guid = GUIDGenerator.generateGUID("NODE");
			newStartNode.setId(guid);

			newStartNodeEntry = factory.createStartNodeEntry(apiContext, this,
					newStartNode, true);

			newlyAddedResources.putResource(NODE_ENTRY, newStartNodeEntry,
					newStartNodeEntry);

			guidVsFlowElementEntryMap.put(guid, newStartNodeEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newStartNodeEntry;
	}

	/**
	 * Same as duplicateStartNode; the cloned activity keeps whatever entity reference the clone
	 * carries.
	 */
	public ActivityNodeEntry duplicateActivityNode(
			ActivityNodeEntry activityNodeEntry) throws RuleEditorException {
		if (activityNodeEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ActivityNodeEntry" });
		}

		ActivityNodeEntry newActivityNodeEntry = null;

		try {
			Activity activity = (Activity) ((ActivityNodeEntryImpl) activityNodeEntry)
					.getNode();
			Activity newActivity = (Activity) activity.clone();

			String guid = GUIDGenerator.generateGUID("NODE");
			newActivity.setId(guid);

			newActivityNodeEntry = factory.createActivityNodeEntry(apiContext, this,
					newActivity, true);

			newlyAddedResources.putResource(NODE_ENTRY, newActivityNodeEntry,
					newActivityNodeEntry);

			guidVsFlowElementEntryMap.put(guid, newActivityNodeEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newActivityNodeEntry;
	}

	/**
	 * Same as duplicateStartNode, applied to the gateway model.
	 */
	public GatewayNodeEntry duplicateGatewayNode(
			GatewayNodeEntry gatewayNodeEntry) throws RuleEditorException {
		if (gatewayNodeEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "GatewayNodeEntry" });
		}

		GatewayNodeEntry newGatewayNodeEntry = null;

		try {
			Gateway gateway = (Gateway) ((GatewayNodeEntryImpl) gatewayNodeEntry)
					.getNode();
			Gateway newGateway = (Gateway) gateway
					.clone();

			String guid = GUIDGenerator.generateGUID("NODE");
			newGateway.setId(guid);

			newGatewayNodeEntry = factory.createGatewayNodeEntry(apiContext, this,
					newGateway, true);

			newlyAddedResources.putResource(NODE_ENTRY,
					newGatewayNodeEntry, newGatewayNodeEntry);

			guidVsFlowElementEntryMap.put(guid, newGatewayNodeEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newGatewayNodeEntry;
	}

	/**
	 * Same as duplicateStartNode, applied to an error node.
	 */
	public ErrorNodeEntry duplicateErrorNode(
			ErrorNodeEntry errorNodeEntry) throws RuleEditorException {
		if (errorNodeEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ErrorNodeEntry" });
		}

		ErrorNodeEntry newAbortNodeEntry = null;

		try {
			ErrorNode abortNode = (ErrorNode) ((ErrorNodeEntryImpl) errorNodeEntry)
					.getNode();
			ErrorNode newAbortNode = (ErrorNode) abortNode.clone();

			String guid = GUIDGenerator.generateGUID("NODE");
			newAbortNode.setId(guid);

			newAbortNodeEntry = factory.createErrorNodeEntry(apiContext, this,
					newAbortNode, true);

			newlyAddedResources.putResource(NODE_ENTRY, newAbortNodeEntry,
					newAbortNodeEntry);

			guidVsFlowElementEntryMap.put(guid, newAbortNodeEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newAbortNodeEntry;
	}

	/**
	 * Same as duplicateStartNode, applied to an end node.
	 */
	public EndNodeEntry duplicateEndNode(EndNodeEntry endNodeEntry)
			throws RuleEditorException {
		if (endNodeEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "EndNodeEntry" });
		}

		EndNodeEntry newEndNodeEntry = null;

		try {
			EndNode endNode = (EndNode) ((EndNodeEntryImpl) endNodeEntry)
					.getNode();
			EndNode newEndNode = (EndNode) endNode.clone();

			String guid = GUIDGenerator.generateGUID("NODE");
			newEndNode.setId(guid);

			newEndNodeEntry = factory.createEndNodeEntry(apiContext, this,
					newEndNode, true);

			newlyAddedResources.putResource(NODE_ENTRY, newEndNodeEntry,
					newEndNodeEntry);

			guidVsFlowElementEntryMap.put(guid, newEndNodeEntry);

		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getLocalizedMessage());
		}

		return newEndNodeEntry;
	}

	/**
	 * Only entries in resources are returned, so nodes added or duplicated since the last save are
	 * missing here. getNode does find them.
	 */
	public List<NodeEntry> getAllNodes() {
		List<NodeEntry> nodeEntries = resources
				.getAllKeys(NODE_ENTRY);
		return nodeEntries;
	}

	public List<AnnotationEntry> getAllAnnotations() {
		List<AnnotationEntry> annotations = resources
				.getAllKeys(ANNOTATION_ENTRY);
		return annotations;
	}

	/**
	 * Covers loaded and newly added nodes, and returns null for an id that is not registered. A
	 * null id is rejected.
	 */
	public NodeEntry getNode(String nodeId) throws RuleEditorException {

		if(nodeId == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "nodeId" });
		}

		NodeEntry nodeEntry = guidVsFlowElementEntryMap.get(nodeId);

		return nodeEntry;
	}

	public FlowRulesetEntry getFlowRulesetEntry() {
		return flowRulesetEntryImpl;
	}

	public FlowLayoutEntry getFlowLayout() {
		return flowLayoutEntry;
	}

	/**
	 * save later casts the layout entry to FlowLayoutEntryImpl, so a different implementation
	 * fails there rather than here.
	 */
	public void setFlowLayout(FlowLayoutEntry flowLayoutEntry)
			throws RuleEditorException {

		if (flowLayoutEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "FlowLayoutEntry" });
		}

		this.flowLayoutEntry = flowLayoutEntry;
	}


	/**
	 * Empties both managers but leaves the id lookup, the deleted list and unbuiltNodes untouched.
	 */
	protected void clearAllResources() {
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
	}

	/**
	 * Renames the working copy only when its current name equals oldName. For example, with a flow
	 * named "A", the call ("A", "B") sets "B", while ("X", "B") does nothing. The original
	 * snapshot is not changed.
	 */
	protected void updateFlowMetaDataForRenameOperation(String oldName, String newName){
		if(this.getName().equals(oldName)){
			flowMetaData.setName(newName);
		}
	}

	/**
	 * Returns the same RuleFlow object that save writes into, not a copy.
	 */
	public RuleFlow getWorkingFlow(){
		return flow;
	}

	// Private Methods

	private void initialize() throws RuleEditorException {
		// The managers and the lookup must exist before any entry is created, because the add
		// methods write into them.
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();
		deletedNodeEntries = new ArrayList<NodeEntry>();

		guidVsFlowElementEntryMap = new HashMap<String, NodeEntry>();

		List<Node> nodes = flow.getNodes();

		// A null or empty node list counts as a new flow.
		boolean isNewRuleFlow = (nodes == null || nodes.size() == 0) ? true
				: false;

				// Defaults are created only for a flow that is newly added and empty. A newly
				// added flow that already has nodes is loaded like a stored one, and in the
				// default case flow annotations are not loaded.
				if (newlyAdded && isNewRuleFlow) {
					initializeDefaultNodes();
				} else {
					initializeGuidVsNodeEntryMap();
					initializeAnnotations();
				}

				// The layout entry is built after the nodes and before the default layout, which
				// needs both the node entries and the layout entry.
				initializeFlowLayout();

				if (newlyAdded && isNewRuleFlow) {
					initializeDefaultNodesLayout();
				}

		// isModified is reset at the end, whatever the steps before it did.
		initializeMetaData();

		isModified = false;
	}

	/**
	 * Adds one start node and one end node, then links them with a single outgoing connector from
	 * start. The connector's target is set before the connector and both nodes are saved.
	 */
	private void initializeDefaultNodes() throws RuleEditorException {

		StartNodeEntry startNodeEntry = addStartNode();

		EndNodeEntry endNodeEntry = addEndNode();

		ConnectorEntry connectorEntry = startNodeEntry.addOutgoingConnector();

		connectorEntry.setTargetNode(endNodeEntry);

		connectorEntry.save();

		startNodeEntry.save();
		endNodeEntry.save();
	}

	/**
	 * Places the default nodes in one column. Each node is 31 by 31 at x 130 and y 30 + 200 ×
	 * index, so the first node sits at (130, 30) and the second at (130, 230). A node's single
	 * outgoing connector runs from (145, 55) to (145, 255).
	 */
	private void initializeDefaultNodesLayout() throws RuleEditorException {
		if (flowLayoutEntry != null) {

			/* Default values for height, width const */
			final int height = 31;
			final int width = 31;

			/* Default values for node position inside canvas */
			final int xPosition = 130;
			final int yPosition = 30;

			final int nodeoffset = 200;

			final int xoffset = 15;
			final int yoffset = 25;

			List<NodeEntry> nodes = getAllNodes();

			// A flow with more than two nodes gets no default positions at all.
			if (nodes.size() > 2) {
				return;
			}

			int index = 0;

			for (NodeEntry node : nodes) {
				ElementUIDataEntry elementUIData = flowLayoutEntry
						.addElementUIData(com.sap.brms.rom.edit.FlowEntry.ElementType.NODE);
				elementUIData.setElementId(node.getGuid());

				ShapeUIDataEntry nodeUIData = (ShapeUIDataEntry) elementUIData
						.getUIData();
				nodeUIData.setWidth(width);
				nodeUIData.setHeight(height);
				nodeUIData.setPositionX(xPosition);
				nodeUIData.setPositionY(yPosition + nodeoffset * index);

				nodeUIData.save();
				elementUIData.save();

				List<ConnectorEntry> connectors = node
						.getOutgoingConnectors();

				// A node with zero or several outgoing connectors gets no connector layout. The
				// continue also skips index++, so such a node does not advance the vertical slot.
				if (connectors.size() != 1) {
					continue;
				}

				for (ConnectorEntry connector : connectors) {
					ElementUIDataEntry connElemUIData = flowLayoutEntry
							.addElementUIData(com.sap.brms.rom.edit.FlowEntry.ElementType.CONNECTOR);
					connElemUIData.setElementId(connector.getGuid());

					ConnectorUIDataEntry connDataEntry = (ConnectorUIDataEntry) connElemUIData
							.getUIData();
					connDataEntry.setStartPoint(xPosition + xoffset, yPosition
							+ yoffset);
					connDataEntry.setEndPoint(xPosition + xoffset, yPosition
							+ nodeoffset + yoffset);

					connDataEntry.save();

					connElemUIData.save();
				}

				index++;
			}

			flowLayoutEntry.save();
		}
	}

	/**
	 * Runs in two passes. The first builds an existing-flagged entry for each node by type and
	 * registers it in resources and in the lookup. The second sets up connector targets only after
	 * every buildable node already has its entry.
	 */
	private void initializeGuidVsNodeEntryMap() throws RuleEditorException {
		List<Node> nodes = flow.getNodes();
		// Cleared first, so a repeated call from abandonChanges does not add the same failed
		// gateway twice.
		unbuiltNodes.clear();

		for (Node node : nodes) {
			NodeEntry nodeEntry = null;
			// node types: 0 start, 1 activity, 2 gateway, 3 end, 4 error
			int nodeType = node.getNodeType();

			if (nodeType == Node.TYPE_START_NODE) {
				StartNode startNode = (StartNode) node;
				nodeEntry = factory.createStartNodeEntry(apiContext,
						this, startNode, false);
			} else if (nodeType == Node.TYPE_GATEWAY_NODE) {
				Gateway gateway = (com.sap.brms.qrules.rom.Gateway) node;
				// A gateway whose entry cannot be built is logged and left out: it is placed
				// neither in resources nor in the lookup map, but its node is kept so that save
				// writes it back. A node type other than 0 to 4 is also skipped without notice.
				try {
					nodeEntry = factory.createGatewayNodeEntry(apiContext,
							this, gateway, false);
				} catch (RuleEditorException e) {
					// Ignore this exception and just warn the error
					logger.warn(e.getLocalizedMessage(), e);
					unbuiltNodes.add(node);
				}
			} else if (nodeType == Node.TYPE_RULE_ACTIVITY) {
				Activity ruleActivity = (Activity) node;
				nodeEntry = factory.createActivityNodeEntry(apiContext,
						this, ruleActivity, false);
			} else if (nodeType == Node.TYPE_ERROR_NODE) {
				ErrorNode errorNode = (ErrorNode) node;
				nodeEntry = factory.createErrorNodeEntry(apiContext,
						this, errorNode, false);
			} else if (nodeType == Node.TYPE_END_NODE) {
				EndNode endNode = (EndNode) node;
				nodeEntry = factory.createEndNodeEntry(apiContext,
						this, endNode, false);
			}

			// nodeEntry stays null for a gateway whose entry failed or for an unknown node type,
			// so neither is registered.
			if (nodeEntry != null) {
				resources.putResource(NODE_ENTRY, nodeEntry, nodeEntry);
				guidVsFlowElementEntryMap.put(node.getId(), nodeEntry);
			}
		}

		List<NodeEntry> nodeEntries = getAllNodes();

		// Only entries in resources are visited, which after the first pass means every node that
		// was built.
		for (NodeEntry nodeEntry : nodeEntries) {
			List<ConnectorEntry> outgoingConnectors = nodeEntry
					.getOutgoingConnectors();

			for (ConnectorEntry conEntry : outgoingConnectors) {
				((ConnectorEntryImpl) conEntry).initializeTargetNode();
			}
		}
	}

	/**
	 * Wraps each annotation of the flow as an existing entry in resources; none are placed in the
	 * id lookup.
	 */
	private void initializeAnnotations() throws RuleEditorException {
		List<Annotation> annotations = flow.getAnnotations();

		for (Annotation annotation : annotations) {
			AnnotationEntry annotationEntry = factory.createAnnotationEntry(apiContext,
					this, annotation, false);
			resources.putResource(ANNOTATION_ENTRY,
					annotationEntry, annotationEntry);
		}
	}

	/**
	 * A flow without a layout gets a new auto layout flagged as new. The flow model only receives
	 * it when save calls setFlowLayout.
	 */
	private void initializeFlowLayout() throws RuleEditorException {
		FlowLayout flowLayout = flow.getFlowLayout();
		if (flowLayout == null) {
			flowLayout = createFlowLayout();
			flowLayoutEntry = factory.createFlowLayoutEntry(
					apiContext, this, flowLayout, true);
		} else {
			flowLayoutEntry = factory.createFlowLayoutEntry(
					apiContext, this, flowLayout, false);
		}
	}

	/**
	 * A missing comment becomes an empty I18NString, and a null name value makes the FlowMetaData
	 * constructor throw. The working copy is a clone, so edits never touch the original snapshot.
	 */
	private void initializeMetaData() throws RuleEditorException {

		String name = flow.getName().getValue();

		I18NString comments = flow.getComment();

		if (comments == null) {
			comments = new I18NString("", null);
		}

		originalFlowMetaData = new FlowMetaData(name, comments.getValue());
		flowMetaData = (FlowMetaData) originalFlowMetaData.clone();
	}

	/**
	 * The new annotation has an empty description and the flow as parent, but it is not added to
	 * the flow's annotation list here.
	 */
	private Annotation createAnnotation() {

		Annotation annotation = new Annotation();

		String guid = GUIDGenerator.generateGUID("ANN");
		annotation.setGuid(guid);

		I18NString description = new I18NString("", null);
		annotation.setDescription(description);

		annotation.setParent(flow);

		return annotation;
	}

	/**
	 * Gives the node a fresh "NODE" id and the flow as parent; the flow's node list is only
	 * updated by save.
	 */
	private StartNode createStartNode() {

		StartNode startNode = new StartNode();
		String guid = GUIDGenerator.generateGUID("NODE");
		startNode.setId(guid);
		startNode.setParent(flow);
		return startNode;
	}

	private Gateway createGateway() {
		Gateway gateway = new Gateway();
		String guid = GUIDGenerator.generateGUID("NODE");
		gateway.setId(guid);
		gateway.setParent(flow);
		return gateway;
	}

	/**
	 * Maps the activity type to the entity reference type string, such as DecisionTable to
	 * "decision-table". A null or unlisted type leaves the type unset, and name and guid start
	 * empty.
	 */
	private Activity createRuleActivity(ActivityType type) {
		Activity ruleActivity = new Activity();
		String guid = GUIDGenerator.generateGUID("NODE");
		ruleActivity.setId(guid);

		EntityRef entityRef = new EntityRef();

		if(ActivityType.Rule.equals(type)){
			entityRef.setType("rule");
		}else if(ActivityType.Ruleset.equals(type)){
			entityRef.setType("ruleset");
		}else if(ActivityType.FlowRuleset.equals(type)){
			entityRef.setType("flowruleset");
		}else if(ActivityType.DecisionTable.equals(type)){
			entityRef.setType("decision-table");
		}else if(ActivityType.RuleFlow.equals(type)){
			entityRef.setType("flow");
		}else if(ActivityType.RuleScript.equals(type)){
			entityRef.setType("task");
		}

		entityRef.setName("");
		entityRef.setGuid("");

		ruleActivity.setEntityRef(entityRef);

		ruleActivity.setParent(flow);

		return ruleActivity;
	}

	/**
	 * New error nodes get the fixed message "Error Message".
	 */
	private ErrorNode createErrorNode() {
		ErrorNode errorNode = new ErrorNode();
		String guid = GUIDGenerator.generateGUID("NODE");
		errorNode.setId(guid);

		String errorMsg = "Error Message";

		I18NString error = new I18NString(errorMsg, null);
		errorNode.setMessage(error);

		errorNode.setParent(flow);

		return errorNode;
	}

	private EndNode createEndNode() {
		EndNode endNode = new EndNode();
		String guid = GUIDGenerator.generateGUID("NODE");
		endNode.setId(guid);
		endNode.setParent(flow);
		return endNode;
	}

	/**
	 * A layout created here is parented to the flow and set to automatic layout.
	 */
	private FlowLayout createFlowLayout() {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setParent(flow);
		flowLayout.setLayoutType(FlowLayout.AUTO_LAYOUT);
		return flowLayout;
	}

    /**
     * Finds the gateway's decision and deletes it from the ruleset by name, returning the
     * ruleset's result; removeGatewayNode does not check it.
     */
    private boolean removeDecision(GatewayNodeEntry gatewayNodeEntry) throws RuleEditorException{


    	GatewayNodeEntryImpl impl = (GatewayNodeEntryImpl)gatewayNodeEntry;
    	DecisionEntry decisionEntry = impl.getDecision();
    	return this.flowRulesetEntryImpl.deleteDecision(decisionEntry.getName());
    }

	/**
	 * Loops over a copy of the connector list, so removing connectors from the annotation entry
	 * cannot disturb the loop. Each connector's layout data is dropped as well.
	 */
	private void removeAnnotationConnectors(
			AnnotationEntry annotationEntry) throws RuleEditorException {

		List<AnnotationConnectorEntry> annotationConnectors = annotationEntry
				.getAnnotationConnectors();

		// create a clone
		List<AnnotationConnectorEntry> tempList = new ArrayList<AnnotationConnectorEntry>(
				annotationConnectors);

		for (AnnotationConnectorEntry annotationConnector : tempList) {
			annotationEntry
					.removeAnnotationConnector(annotationConnector);

			flowLayoutEntry.removeElementUIData(annotationConnector
					.getGuid());
		}
	}

	/**
	 * Removes the node's outgoing, incoming and annotation connectors, and drops each connector's
	 * layout data by guid. Only the entries on the other end of incoming and annotation connectors
	 * are saved here.
	 */
	private void removeConnectorsOfNode(NodeEntry nodeEntry)
			throws RuleEditorException {

		List<ConnectorEntry> outgoingConnectors = nodeEntry
				.getOutgoingConnectors();

		for (ConnectorEntry connectorEntry : outgoingConnectors) {
			nodeEntry.removeOutgoingConnector(connectorEntry);

			String connectorId = connectorEntry.getGuid();
			flowLayoutEntry.removeElementUIData(connectorId);
		}

		// remove incoming connectors

		List<ConnectorEntry> incomingConnectors = ((NodeEntryImpl) nodeEntry)
				.getIncomingConnectors();

		// create a clone
		List<ConnectorEntry> tempList = new ArrayList<ConnectorEntry>(
				incomingConnectors);

		for (ConnectorEntry connectorEntry : tempList) {
			// An incoming connector belongs to its source node, so it is removed from that parent,
			// which is then saved.
			NodeEntry parentNodeEntry = (NodeEntry) connectorEntry
					.getParent();
			parentNodeEntry.removeOutgoingConnector(connectorEntry);

			String connectorId = connectorEntry.getGuid();
			flowLayoutEntry.removeElementUIData(connectorId);
			parentNodeEntry.save();
		}

		// remove annotation connectors


		List<AnnotationConnectorEntry> annotationConnectors = ((NodeEntryImpl) nodeEntry)
				.getAnnotationConnectors();

		// create a clone
		List<AnnotationConnectorEntry> tempList1 = new ArrayList<AnnotationConnectorEntry>(
				annotationConnectors);

		for (AnnotationConnectorEntry annotationConnector : tempList1) {

			// An annotation connector belongs to its annotation, so it is detached and saved
			// there.
			AnnotationEntry parent = (AnnotationEntry) annotationConnector
					.getParent();
			parent.removeAnnotationConnector(annotationConnector);

			flowLayoutEntry.removeElementUIData(annotationConnector
					.getGuid());

			parent.save();
		}

	}

	/**
	 * Discards every unsaved edit: it empties the managers, the deleted list and the lookup, then
	 * reloads nodes and annotations from the flow model as it stood at the last save. It also
	 * rebuilds the layout entry and restores the metadata from the snapshot. Default nodes are not
	 * recreated here.
	 */
	@Override
	public void abandonChanges() throws RuleEditorException {
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();
		deletedNodeEntries.clear();
		guidVsFlowElementEntryMap.clear();

		initializeGuidVsNodeEntryMap();

		initializeAnnotations();

		initializeFlowLayout();

		flowMetaData = (FlowMetaData) originalFlowMetaData.clone();

		isModified = false;
	}

	/**
	 * Built on first use and reused on later calls.
	 */
	public PropertiesEntry getPropertiesEntry() {
		if(properties == null){
			properties = new PropertiesEntryImpl(this);
		}
		return properties;
	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#save()
	 */
	@Override
	public void save() throws RuleEditorException {
		// The working name and comments are written into the flow as I18NString values.
		I18NString name = new I18NString(this.getName(), null);

		I18NString comments = new I18NString(this.getComments(), null);

		flow.setName(name);
		flow.setComment(comments);

		// Resets the snapshot, so a later abandonChanges reverts to this save rather than to the
		// load.
		originalFlowMetaData = (FlowMetaData) flowMetaData.clone();

		// update nodes
		flow.clearNodes();
		// Nodes are rebuilt from resources, plus gateways whose entries could not be built at
		// load time. Entries still in newlyAddedResources are left out
		// of the saved flow until addChildToParent moves them over.
		List<NodeEntry> nodeEntries = resources
				.getAllKeys(NODE_ENTRY);

		// Each node entry with a non-null model node is added back. Each start node found sets the
		// flow's start node id, so with several start nodes the last one wins.
		for (NodeEntry nodeEntry : nodeEntries) {
			
			if(nodeEntry instanceof NodeEntryImpl){
				NodeEntryImpl impl = (NodeEntryImpl)nodeEntry;
				Node node = impl.getNode();
				if(node != null){

					flow.addNode(node);
					
					if(node instanceof StartNode){
						flow.setStartNodeId(node.getId());
					}	
				}
			}

		}

		// Gateways that failed to build at load are written back as they were read.
		for (Node node : unbuiltNodes) {
			flow.addNode(node);
		}

		// update annotations
		flow.clearAnnotations();
		// Annotations are rebuilt only from entries in resources, each cast to
		// AnnotationEntryImpl.
		List<AnnotationEntry> annotations = resources
				.getAllKeys(ANNOTATION_ENTRY);

		for (AnnotationEntry annotation : annotations) {
			AnnotationEntryImpl impl = (AnnotationEntryImpl)annotation;
			Annotation ann = impl.getAnnotation();
			flow.addAnnotation(ann);
		}

		// update the flow-layout
		FlowLayout flowLayout = ((FlowLayoutEntryImpl) flowLayoutEntry)
				.getFlowLayout();
		// Attaches the layout entry's model, which also stores an auto layout that was created at
		// load.
		flow.setFlowLayout(flowLayout);

		// On the first save of a new flow, the flow is registered with its ruleset and the flag is
		// cleared, so later saves do not register it again.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface iBase = flowRulesetEntryImpl;
			iBase.addChildToParent(this);
			newlyAdded = false;
		}

		// After any save, isModified reports true until abandonChanges or a fresh load resets it.
		setModified();

	}

	/**
	 * Moves a node or annotation entry from newlyAddedResources into resources. An entry that is
	 * not pending, or a child of another type, is ignored without error.
	 */
	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface child)
	throws RuleEditorException {

		if (child instanceof NodeEntry) {
			NodeEntry nodeEntry = (NodeEntry) child;
			Object obj = newlyAddedResources.getResource(NODE_ENTRY, nodeEntry);

			if (obj != null) {
				newlyAddedResources.removeResource(NODE_ENTRY, nodeEntry);
				resources.putResource(NODE_ENTRY, nodeEntry, nodeEntry);
			}

		} else if (child instanceof AnnotationEntry) {
			AnnotationEntry annotationEntry = (AnnotationEntry) child;

			Object obj = newlyAddedResources.getResource(ANNOTATION_ENTRY,
					annotationEntry);

			if (obj != null) {
				newlyAddedResources.removeResource(ANNOTATION_ENTRY,
						annotationEntry);
				resources.putResource(ANNOTATION_ENTRY, annotationEntry,
						annotationEntry);
			}
		}

	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#callSaveRecursivelyOnAllChildren()
	 */
	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// Each node entry in resources is saved before the flow itself, so save sees their latest
		// model state. Entries still pending in newlyAddedResources are not visited by this loop.
		List<NodeEntry> nodeEntrries = getAllNodes();
		for (NodeEntry nodeEntry : nodeEntrries) {
			nodeEntry.callSaveRecursivelyOnAllChildren();
		}

		save();

	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#clear()
	 */
	@Override
	public void clear() throws RuleEditorException {
		// Clearing is the same as abandoning every unsaved change.
		abandonChanges();
	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getParent()
	 */
	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return flowRulesetEntryImpl;
	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#isModified()
	 */
	public boolean isModified() {
		return isModified;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child)
	throws RuleEditorException {
		// Removes the child only from newlyAddedResources, so an entry already in resources stays.
		// A null child fails every instanceof test and reaches child.getClass(), which throws a
		// NullPointerException.
		if (child instanceof NodeEntry) {
			NodeEntry nodeEntry = (NodeEntry) child;
			newlyAddedResources.removeResource(NODE_ENTRY, nodeEntry);
		} else if (child instanceof AnnotationEntry) {
			AnnotationEntry annotationEntry = (AnnotationEntry) child;
			newlyAddedResources.removeResource(ANNOTATION_ENTRY,
					annotationEntry);
		} else {

			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { child.getClass().toString() });
		}

	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#setModified()
	 */
	public void setModified() {
		isModified = true;
	}

	/*
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#operateRecursively(com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation)
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
	throws RuleEditorException {
		// The operation runs on the flow first, then on each node in resources. Only activity and
		// gateway entries are passed on; start, end and error nodes are skipped.
		operation.operateOnFlow(this);
		List<NodeEntry> nodeEntries = getAllNodes();
		for (NodeEntry nodeEntry : nodeEntries) {
			
			if(nodeEntry instanceof ActivityNodeEntry){
				operation.operateOnActivityNode((ActivityNodeEntry)nodeEntry);
			}else if(nodeEntry instanceof GatewayNodeEntry){
				operation.operateOnGatewayNode((GatewayNodeEntry)nodeEntry);
			}
		}

	}



	/**
	 * Name and comments of a flow, both required to be non-null when constructed; the setters
	 * accept any value.
	 */
	protected class FlowMetaData implements IMetaData {
		private static final long serialVersionUID = -2254448581602410200L;

		protected String name;

		protected String comments;

		public FlowMetaData(String name, String comments) throws RuleEditorException {
			super();

			if(name == null){
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { " Name" });
			}

			if(comments == null){
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { " comments" });
			}

			this.name = name;
			this.comments = comments;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		/*
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			// Equal only when both objects have non-null name and comments and both pairs match.
			// Null fields on either side make it return false.
			if (!(obj instanceof FlowMetaData)) {
				return false;
			}

			FlowMetaData mData = (FlowMetaData) obj;

			if(checkForNull(mData)){
				return false;
			}

			if (mData.name.equals(name)
					&& mData.comments.equals(comments)) {
				return true;
			}

			return false;
		}

		/**
		 * Returns true when the argument is null or any of the four name and comment fields is
		 * null.
		 */
		public boolean checkForNull(FlowMetaData mData){
			if(mData == null){
				return true;
			}

			if(mData.name == null || mData.comments == null){
				return true;
			}

			if(name != null && comments != null){
				return false;
			}

			return true;
		}

		/*
		 * @see java.lang.Object#clone()
		 */
		@Override
		public Object clone() {
			// new String throws NullPointerException if a setter had stored null in a field. A
			// constructor failure is logged and null is returned, which callers cast and use.
			String ccomment = new String(comments);
			String cname = new String(name);
			try{
				return new FlowMetaData(cname, ccomment);
			}catch(RuleEditorException e){
				logger.warn(e.getLocalizedMessage(), e);
			}

			return null;
		}
	}
}
