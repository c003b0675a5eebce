/*
 * Wraps a flow gateway node and keeps its outgoing connectors paired with the named conditions of
 * one decision owned by the gateway. The constructor runs the parent setup, then initialize either
 * creates and attaches a new decision or looks up the existing one by the gateway's decision id.
 * Each outgoing Connector is wrapped as a ConnectorEntry and kept in resources under the
 * "connectorEntry" key. Adding, removing or swapping a connector makes the matching change to the
 * decision's named conditions and saves the decision at once. save writes the connector list and
 * each connector's named condition id back into the gateway.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.List;

public class GatewayNodeEntryImpl extends NodeEntryImpl implements GatewayNodeEntry {
	private Gateway gateway = null;
	/**
	 * The decision whose named conditions line up with the outgoing connectors; set only in
	 * initialize.
	 */
	protected DecisionEntry decisionEntry = null;

	public GatewayNodeEntryImpl(RuleEditorAPIContext apiContext,
			FlowEntry flowEntry, Gateway gateway, boolean newlyAdded)
			throws RuleEditorException {
		super(apiContext, flowEntry, gateway, newlyAdded);
		this.gateway = gateway;
		// Runs after the gateway field is assigned, because initialize reads the decision id and
		// connectors from it.
		initialize();
	}

	public DecisionEntry getDecision() {
		return decisionEntry;
	}

	@Override
	public ConnectorEntry addOutgoingConnector() throws RuleEditorException {
		// Each new connector gets its own named condition, saved together with the decision; its
		// guid is stored on the connector entry so save can later copy it into the Connector.
		ConnectorEntry connectorEntry = super.addOutgoingConnector();
		NamedConditionEntry namedConditionEntry = decisionEntry
				.addNamedCondition();
		namedConditionEntry.save();
		decisionEntry.save();
		String namedConditionId = namedConditionEntry.getGuid();
		// Only a ConnectorEntryImpl can carry the named condition id; any other entry type is
		// returned without the link.
		if (connectorEntry instanceof ConnectorEntryImpl) {
			ConnectorEntryImpl impl = (ConnectorEntryImpl) connectorEntry;
			impl.setNamedConditionId(namedConditionId);
		}
		return connectorEntry;
	}

	@Override
	public boolean removeOutgoingConnector(ConnectorEntry connectorEntry)
			throws RuleEditorException {
		boolean success = super.removeOutgoingConnector(connectorEntry);

		// The named condition linked to this connector is removed from the decision and the
		// decision saved, whatever result super returned; that result is passed back unchanged.
		String namedConditionId = connectorEntry.getNamedConditionId();
		DecisionEntryImpl impl = (DecisionEntryImpl) decisionEntry;
		impl.removeNamedCondition(namedConditionId);
		impl.save();
		return success;
	}

	private void initialize() throws RuleEditorException {
		FlowRulesetEntry flowRulesetEntry = flowEntry.getFlowRulesetEntry();
		// newlyAdded comes from NodeEntryImpl: true means the gateway has no decision yet, so one
		// is created under the ruleset's default name and set on the gateway.
		if (newlyAdded) {
			String decisioinName = ((FlowRulesetEntryImpl) flowRulesetEntry)
					.getDefaultNameForDecision();
			decisionEntry = flowRulesetEntry.addNewDecision(decisioinName);
			decisionEntry.save();
			Decision decision = ((DecisionEntryImpl) decisionEntry)
					.getWorkingDecision();
			gateway.setDecision(decision);
		} else {
			String decisionId = gateway.getDecisionId();
			decisionEntry = flowRulesetEntry.getDecisionWithGuid(decisionId);
		}
		initializeOutgoingConnectors();
	}

	private void initializeOutgoingConnectors() throws RuleEditorException {
		// Each connector is wrapped with newlyAdded false and stored with the entry as both key
		// and value; save and swapOutgoingConnectors rely on the order of these resources.
		Connector[] connectors = gateway.getOutgoingConnectors();
		for (Connector connector : connectors) {
			ConnectorEntry connectorEntry = factory
					.createConnectorEntry(apiContext, this, connector, false);
			String namedConditionId = connector.getNamedCondition();
			((ConnectorEntryImpl) connectorEntry)
					.setNamedConditionId(namedConditionId);
			resources.putResource("connectorEntry", connectorEntry,
					connectorEntry);
		}
	}

	@Override
	public void abandonChanges() throws RuleEditorException {
		super.abandonChanges();
		// After the parent discards pending changes, the connector entries are rebuilt from the
		// gateway's current connectors.
		initializeOutgoingConnectors();
	}

	@Override
	public void save() throws RuleEditorException {
		// The gateway's connector list is cleared and rebuilt in resource order, so an order
		// changed by swapOutgoingConnectors is kept; the parent save runs only after that.
		gateway.clearOutgoingConnectors();
		List<ConnectorEntry> outgoingConnectors = resources
				.getAllKeys("connectorEntry");
		for (ConnectorEntry connectorEntry : outgoingConnectors) {
			ConnectorEntryImpl impl = (ConnectorEntryImpl) connectorEntry;
			Connector connector = impl.getConnector();
			String namedConditionId = impl.getNamedConditionId();
			connector.setNamedCondition(namedConditionId);
			gateway.addOutGoingConnector(connector);
		}
		super.save();
	}

	public void swapOutgoingConnectors(int firstIndex, int secondIndex)
			throws RuleEditorException {
		// With 3 connectors, both indexes must be 0 to 2. Anything else throws with the index and
		// the count.
		int outgoingConnectorsCount = getOutgoingConnectors().size();
		if (firstIndex < 0 || firstIndex >= outgoingConnectorsCount) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(firstIndex),
							String.valueOf(outgoingConnectorsCount) });
		}
		if (secondIndex < 0 || secondIndex >= outgoingConnectorsCount) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(secondIndex),
							String.valueOf(outgoingConnectorsCount) });
		}
		// Swapping indexes 0 and 2 of connectors A, B, C gives C, B, A in resources; the named
		// conditions at the same two indexes are swapped below.
		List<ConnectorEntry> connectorEntries = getOutgoingConnectors();
		ConnectorEntry firstConnector = connectorEntries.get(firstIndex);
		ConnectorEntry secondConnector = connectorEntries.get(secondIndex);
		if (firstConnector != null && secondConnector != null) {
			resources.setResourceAt("connectorEntry", firstConnector,
					firstConnector, secondIndex);
			resources.setResourceAt("connectorEntry", secondConnector,
					secondConnector, firstIndex);
		}
		// keep the decision's named conditions in the same order as the connectors
		DecisionEntryImpl impl = (DecisionEntryImpl) decisionEntry;
		impl.swapNamedConditions(firstIndex, secondIndex);
		impl.save();
	}

}
