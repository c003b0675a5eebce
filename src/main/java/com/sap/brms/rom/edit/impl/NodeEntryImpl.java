package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.List;

public class NodeEntryImpl implements NodeEntry {

	public static final String CONNECTOR_ENTRY = "connectorEntry";

	// The implementation class for the Node ROM entity
	private Node node = null;

	// Reference to the parent
	protected FlowEntry flowEntry = null;
	// RuleEditorFactory for this tree
	protected RuleEditorFactory factory = null;
	// Reference to this tree's APIContext
	protected RuleEditorAPIContext apiContext = null;

	/**
	 * Kept only in memory. save does not write them to the node, and abandonChanges does not reset
	 * them.
	 */
	List<ConnectorEntry> incomingConnectors = null;
	List<AnnotationConnectorEntry> annotationConnectors = null;

	// Resources:
	// Ordered resource managers holding the outgoing connector entries
	protected OrderedResourceManager resources = null;
	protected OrderedResourceManager newlyAddedResources = null;

	protected boolean newlyAdded = false;

	protected PropertiesEntry properties = null;

	/**
	 * Constructor
	 * 
	 * @param apiContext
	 *            Context within which the caller wants to modify the entity
	 * @param flowEntry
	 *            the parent FlowEntry
	 * @param node
	 *            the Node entity associated with this
	 * @param newlyAdded
	 *            boolean flag to specify whether the entity is newly added or
	 *            not
	 * 
	 * @throws RuleEditorException
	 *             if any of the arguments are null.
	 */
	public NodeEntryImpl(RuleEditorAPIContext apiContext, FlowEntry flowEntry,
			Node node, boolean newlyAdded) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (flowEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "FlowEntry" });
		}

		if (node == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Node" });
		}

		this.node = node;
		this.flowEntry = flowEntry;
		this.apiContext = apiContext;
		this.newlyAdded = newlyAdded;
		// The context must be a BaseRuleEditorAPIContext for this cast. The factory is set before
		// initialize, which uses it.
		this.factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();
		// Initialize
		initialize();
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#getGuid()
	 */
	public String getGuid() {
		return node.getId();
	}

	/**
	 * @see com.sap.brms.rom.edit.NodeEntry#getNode()
	 */
	public Node getNode() {
		return node;
	}

	/**
	 * @see com.sap.brms.rom.edit.NodeEntry#getOutgoingConnectors()
	 */
	public List<ConnectorEntry> getOutgoingConnectors() {
		// Lists committed connectors only. Those from addOutgoingConnector appear after
		// addChildToParent moves them.
		List<ConnectorEntry> outgoingConnectors = resources
				.getAllKeys(CONNECTOR_ENTRY);
		return outgoingConnectors;
	}

	/**
	 * @see com.sap.brms.rom.edit.NodeEntry#addOutgoingConnector()
	 */
	public ConnectorEntry addOutgoingConnector() throws RuleEditorException {

		// Each new connector gets a fresh GUID with the "FCON" prefix and has this node as its
		// parent.
		Connector connector = createConnector();

		ConnectorEntry connectorEntry = factory.createConnectorEntry(
				apiContext, this, connector, true);
		newlyAddedResources.putResource(CONNECTOR_ENTRY, connectorEntry,
				connectorEntry);
		return connectorEntry;
	}

	/**
	 * @see com.sap.brms.rom.edit.NodeEntry#removeOutgoingConnector()
	 */
	public boolean removeOutgoingConnector(ConnectorEntry connectorEntry)
			throws RuleEditorException {
		if (connectorEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ConnectorEntry" });
		}

		// Removes the entry from both managers and from the target's incoming list, and saves each
		// affected AnnotationEntry at once. Returns true even if the entry was in neither manager.
		resources.removeResource(CONNECTOR_ENTRY, connectorEntry);
		newlyAddedResources.removeResource(CONNECTOR_ENTRY, connectorEntry);
		NodeEntry targetNode = connectorEntry.getTargetNode();
		if (targetNode != null) {
			((NodeEntryImpl) targetNode).removeIncomingConnector(connectorEntry);
		}
		removeAnnotationConnectors(connectorEntry);
		return true;
	}

	/**
	 * Add an incoming {@link ConnectorEntry}.
	 * 
	 * @param connectorEntry
	 *            the {@link ConnectorEntry}
	 */
	public void addIncomingConnector(ConnectorEntry connectorEntry) {
		// Null entries are ignored.
		if (connectorEntry != null) {
			incomingConnectors.add(connectorEntry);
		}
	}

	/**
	 * Remove an incoming {@link ConnectorEntry}.
	 * 
	 * @param connectorEntry
	 *            the {@link ConnectorEntry}
	 */
	public void removeIncomingConnector(ConnectorEntry connectorEntry) {
		if (connectorEntry != null) {
			incomingConnectors.remove(connectorEntry);
		}
	}

	public List<ConnectorEntry> getIncomingConnectors() {
		// Returns the live list, so changes made by callers affect this node.
		return incomingConnectors;
	}

	/**
	 * Add an {@link AnnotationEntry} connector.
	 * 
	 * @param annotationConnectorEntry
	 *            the {@link AnnotationEntry} connector
	 */
	public void addAnnotationConnector(AnnotationConnectorEntry annotationConnectorEntry) {
		if (annotationConnectorEntry != null) {
			annotationConnectors.add(annotationConnectorEntry);
		}
	}

	/**
	 * Remove an {@link AnnotationEntry} connector.
	 * 
	 * @param annotationConnectorEntry
	 *            the {@link AnnotationEntry} connector
	 */
	public void removeAnnotationConnector(AnnotationConnectorEntry annotationConnectorEntry) {
		if (annotationConnectorEntry != null) {
			annotationConnectors.remove(annotationConnectorEntry);
		}
	}

	public List<AnnotationConnectorEntry> getAnnotationConnectors() {
		return annotationConnectors;
	}

	/**
	 * Clears only in-memory entries. The node keeps its connectors until the next save.
	 */
	public void clearOutgoingConnectors() {
		resources.clearResources(CONNECTOR_ENTRY);
		newlyAddedResources.clearResources(CONNECTOR_ENTRY);
	}

	/**
	 * @see com.sap.brms.rom.edit.NodeEntry#getPropertiesEntry()
	 */
	public PropertiesEntry getPropertiesEntry() {
		// Created on first use and reused afterwards.
		if (properties == null) {
			properties = new PropertiesEntryImpl(this);
		}
		return properties;
	}

	// Initialize resources, incoming/annotation connectors and the outgoing
	// connectors of non-gateway nodes
	private void initialize() throws RuleEditorException {

		// Initialize resources
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();

		// Initialize the incoming and annotation connectors
		incomingConnectors = new ArrayList<ConnectorEntry>();
		annotationConnectors = new ArrayList<AnnotationConnectorEntry>();

		// No outgoing connectors for Gateway
		boolean isGatewayNode = node instanceof Gateway;
		// A Gateway never has outgoing connector entries, either here or in abandonChanges.
		if (!isGatewayNode) {
			initializeOutgoingConnectors();
		}
	}

	/**
	 * Create a connector for the node.
	 * 
	 * @return the created {@link Connector}
	 */
	private Connector createConnector() {
		Connector connector = new Connector();
		String guid = GUIDGenerator.generateGUID("FCON");
		connector.setId(guid);
		connector.setParent(node);
		return connector;
	}

	/**
	 * Initializes all the outgoing connectors for this node by getting the data
	 * from the underlying node.
	 *
	 * @throws RuleEditorException
	 */
	private void initializeOutgoingConnectors() throws RuleEditorException {
		// Initialize connectors
		Connector[] connectors = node.getOutgoingConnectors();

		for (Connector connector : connectors) {
			ConnectorEntry connectorEntry = factory
					.createConnectorEntry(apiContext, this, connector, false);
			resources.putResource(CONNECTOR_ENTRY, connectorEntry,
					connectorEntry);
		}
	}

	/**
	 * Remove the annotation connector ROMs.
	 * 
	 * @param connectorEntry
	 *            the {@link ConnectorEntry}
	 * @throws RuleEditorException
	 */
	private void removeAnnotationConnectors(ConnectorEntry connectorEntry)
			throws RuleEditorException {
		List<AnnotationConnectorEntry> annotationConnectors = ((ConnectorEntryImpl) connectorEntry)
				.getAnnotationConnectors();
		// Iterates over a copy, so the loop stays valid if removal alters the connector's own
		// list.
		List<AnnotationConnectorEntry> tempList = new ArrayList<AnnotationConnectorEntry>(
				annotationConnectors);
		for (AnnotationConnectorEntry annotationConnector : tempList) {
			AnnotationEntry parent = (AnnotationEntry) annotationConnector
					.getParent();
			parent.removeAnnotationConnector(annotationConnector);
			parent.save();
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#abandonChanges()
	 */
	public void abandonChanges() throws RuleEditorException {
		// Re-initialize by clearing both resources
		// and newlyAddedResources, then populating all data
		// from the underlying Node.
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();

		// Double check for gateway
		boolean isGatewayNode = node instanceof Gateway;
		if (!isGatewayNode) {
			initializeOutgoingConnectors();
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#addChildToParent(RuleEditorAPIBaseInterface)
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		if (child instanceof ConnectorEntry) {

			ConnectorEntry connectorEntry = (ConnectorEntry) child;
			Object obj = newlyAddedResources.getResource(CONNECTOR_ENTRY,
					connectorEntry);

			if (obj != null) {
				newlyAddedResources.removeResource(CONNECTOR_ENTRY,
						connectorEntry);
				resources.putResource(CONNECTOR_ENTRY, connectorEntry,
						connectorEntry);
			}
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#callSaveRecursivelyOnAllChildren()
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		List<ConnectorEntry> connectorEntries = getOutgoingConnectors();

		for (ConnectorEntry conEntry : connectorEntries) {
			conEntry.callSaveRecursivelyOnAllChildren();
		}
		save();
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#clear()
	 */
	public void clear() {
		newlyAddedResources.clearAllResources();
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getParent()
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return flowEntry;
	}
	
	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#isModified()
	 */
	public boolean isModified(){
		return false;
	}	

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#removeChildFromParent(RuleEditorAPIBaseInterface)
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		if (child instanceof ConnectorEntry) {
			ConnectorEntry connectorEntry = (ConnectorEntry) child;
			newlyAddedResources.removeResource(CONNECTOR_ENTRY, connectorEntry);
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Child entity of Node" });
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#save()
	 */
	// This method commits all the changes made to the parameters.
	// However, no data will be committed back the underlying ruleset.
	public void save() throws RuleEditorException {
		// No save operation for a Gateway node,
		// since it does not have any outgoing connectors.
		boolean isGatewayNode = node instanceof Gateway;
		// A Gateway skips the connector rewrite but is still registered with its parent when newly
		// added.
		if (!isGatewayNode) {

			// first, clear the underlying node's connectors
			node.clearOutgoingConnectors();

			// get the connector entries
			List<ConnectorEntry> outgoingConnectors = resources
					.getAllKeys(CONNECTOR_ENTRY);

			for (ConnectorEntry connectorEntry : outgoingConnectors) {
				ConnectorEntryImpl impl = (ConnectorEntryImpl) connectorEntry;
				Connector connector = impl.getConnector();
				node.addOutGoingConnector(connector);
			}
		}

		// Registers with the parent once only, then clears the flag so that later saves do not add
		// this node again.
		newlyAddedResources.clearAllResources();
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = flowEntry;
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		setModified();
	}
	
	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#setModified()
	 */
	public void setModified() {
		//Do nothing
	}
}
