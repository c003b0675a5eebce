package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.EndNodeEntry;
import com.sap.brms.rom.edit.ErrorNodeEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.StartNodeEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.GatewayNodeEntryImpl;
import com.sap.brms.rom.edit.impl.NodeEntryImpl;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchOperationForFlowEntry;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to search for total xtern name space violation like if a
 * dt does not exist then it will be shown. This class implements the logic for
 * the validation of the entity names within FlowEntry and all its containing
 * entities Context information and AliasSet information is already present in
 * the class by the parent.
 */
public class ValidationOperationForFlowEntry extends SearchOperationForFlowEntry {

	private static transient Logger logger = LogManager.getLogger(SearchOperationForFlowEntry.class);

	/**
	 * This is the target ruleset entry in which the flow entry is present
	 */
	private FlowRulesetEntry targetRSEntry;

	/**
	 * Diagnostics collected while validating the nodes of the flow.
	 */
	List<IValidationDiagnostic> vdList;

	/**
	 * @param enclosingObjectContext
	 *            FlowEntry Object
	 * @param targetRulesetEntry
	 *            target FlowRulesetEntry object
	 * @param als
	 *            AliasSet Object.
	 * @throws RuleEditorException
	 *             In case both the AliasSet Object and the target ruleset entry are null
	 */
	public ValidationOperationForFlowEntry(FlowEntry enclosingObjectContext, FlowRulesetEntry targetRulesetEntry,
			AliasSet[] als) throws RuleEditorException {
		// The parent gets als as passed, possibly null. When als is null, the alias array is
		// rebuilt below from the target ruleset.
		super(enclosingObjectContext, als);
		vdList = new ArrayList<IValidationDiagnostic>();

		// When no alias sets are given, they are taken from the target ruleset in the order
		// project, variable, shared. With neither alias sets nor a target, construction fails with
		// RuleEditorException.
		if (als == null) {

			if (targetRulesetEntry == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] {
						SVConstants.TARGET_ALIASSET_RSENTRY });
			}

			AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
			AliasSet varAlaisSet = targetRulesetEntry.getVarAliasSet();
			// A project without shared resource aliases gets an empty AliasSet, so the third entry
			// of the array is never null.
			AliasSet sharedAliases = targetRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
			if(sharedAliases == null){
				sharedAliases = new AliasSet();
			}
			as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliases};

		}
		// Without an explicit target, the parent's ruleset entry is used only if it is a
		// FlowRulesetEntry. Otherwise targetRSEntry stays null, and operateOnRulesetName then
		// checks nothing.
		if (targetRulesetEntry == null) {
			if (rulesetInterfaceEntry instanceof FlowRulesetEntry) {

				targetRSEntry = (FlowRulesetEntry) rulesetInterfaceEntry;
			}
		} else {
			targetRSEntry = targetRulesetEntry;
		}

	}

	/**
	 * @param cmp
	 *            ClassAndMemberPair Object for which a corresponding missing
	 *            alias has to be checked
	 * 
	 */
	@Override
	protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType) {
		// CHECK FOR EXISTANCE OF THE CLASS,MEMEBER IN ALL THE CONTEXTS AND IF
		// NOT FOUND , ADD THE CLASS AND MEMBER TO THE CORRESPONDING ALIAS WHICH
		// SHOULD BE PRESENT

		Alias al = getAliasFromClassMemberPair(cmp);

		// add the alias to the corresponding contexts of missing double
		// levels

		try {
			// A failing alias lookup is only logged as a warning. It does not stop the search of
			// the remaining entities.
			addAliases(al, cmp, returnType);
		} catch (SearchException e) {
			// Log the error.
			logger.warn(e.getMessage());
		}

	}

	/**
	 * Operate on dt.
	 * 
	 * @param dtName
	 *            dt name.
	 * @param dtGuid
	 *            dt guid.
	 * @throws RuleEditorException
	 *             Subsequent to RuleEditorException if any.
	 */
	@Override
	public void operateOnDTName(String dtName, String dtGuid) throws RuleEditorException {

		// When the parent's flag is off, entity name checks are skipped and nothing is added to
		// locationHolderList.
		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnDTName(currentContext, rulesetInterfaceEntry,
				targetRSEntry, dtName, dtGuid);

		ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);
	}

	/**
	 * Operate on rule.
	 * 
	 * @param ruleName
	 *            the rule name
	 */
	@Override
	public void operateOnRuleName(String ruleName, String ruleGuid) {

		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnRuleName(this.currentContext,
				this.rulesetInterfaceEntry, this.targetRSEntry, ruleName, ruleGuid);

		ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);
	}

	/**
	 * Find and add flag representing at least one task of this name is not present on
	 * this FlowRuleset object.
	 * 
	 * @param taskName
	 *            Task name.
	 */
	public void operateOnTaskName(String taskName) {
		
		if(shouldCheckForEntityName == false)
		{
			return;
		}
		// Task names are checked only when the enclosing ruleset is a flow ruleset. For any other
		// kind the call does nothing.
		if (rulesetInterfaceEntry instanceof FlowRulesetEntry) {
			EntityNameAndLocationHolder meal = ValidationHelper.operateOnTaskName(currentContext,
					(FlowRulesetEntry) this.rulesetInterfaceEntry, this.targetRSEntry, taskName);

			ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);

		}

	}

	/**
	 * Validates the decision of a gateway node and collects its diagnostics.
	 * 
	 * @param decisionEntry
	 *            decision entry.
	 * @param nodeContext
	 *            context of the enclosing node.
	 * @throws RuleEditorException
	 *             Subsequent to RuleEditorException if any.
	 */
	@Override
	protected void operateOnDecisionEntry(DecisionEntry decisionEntry, EntryObjectContext nodeContext)
			throws RuleEditorException {

		// The decision is validated by its own operation with this flow's alias sets, search
		// scope, validation scopes and dangling alias list, so its findings follow the same
		// settings. Its diagnostics are merged into this flow's locationHolderList.
		EntryObjectContext decisionContext = getEntryObjectContext(DecisionEntry.class, nodeContext, decisionEntry);
		ValidationOperationForDecisionEntry operation = new ValidationOperationForDecisionEntry(decisionEntry,
				targetRSEntry, as);
		operation.setSearchScope(this.searchScope);
		operation.setValidationScope(this.validationScopes);
		operation.initiDanglingAliases(this.danglingAliasesList);
		operation.operateOnDecisionEntry(decisionEntry, decisionContext);
		this.locationHolderList.addAll(operation.getValidationDiagnosticLocationList());

	}

	@Override
	public void operateOnGatewayNodeEntry(FlowEntry flowEntry, GatewayNodeEntry node, EntryObjectContext context)
			throws RuleEditorException {

		// Gateway rules: at least one incoming and one outgoing connector, exactly one default
		// path, and a named condition on every outgoing connector. Diagnostics go to
		// locationHolderList, not vdList.
		EntryObjectContext nodeContext = getEntryObjectContext(GatewayNodeEntry.class, context, node);
		// Assumes the gateway is a GatewayNodeEntryImpl. Any other implementation throws
		// ClassCastException.
		GatewayNodeEntryImpl entryImpl = (GatewayNodeEntryImpl) node;
		List<ConnectorEntry> incomingconnEntry = entryImpl.getIncomingConnectors();
		List<ConnectorEntry> outgoingConnEntry = entryImpl.getOutgoingConnectors();
		// check for condition

		DecisionEntry decEntry = entryImpl.getDecision();
		// operate on condition

		operateOnDecisionEntry(decEntry, nodeContext);
		// The gateway name in messages is blank when the gateway has no decision.
		String gatewayName = "";
		if (decEntry != null) {
			gatewayName = decEntry.getName();
		}

		// Counts outgoing connectors marked as default path. Zero is an error, more than one only
		// a warning, exactly one passes. With no outgoing connectors at all, both the
		// missing-connector error and the missing-default-path error are reported.
		int noDefaultPath = 0;
		if (outgoingConnEntry == null || outgoingConnEntry.size() == 0) {
			IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
					IValidationDiagnostic.DiagnosticType.ERROR, MessageID.NO_OUTGOING_CONNECTOR_FOR_GATEWAY_NODE
							.getFormattedMessage(new String[] { flowEntry.getName(), gatewayName }));
			locationHolderList.add(vd);
		}

		if (outgoingConnEntry != null) {
			for (ConnectorEntry connectorEntry : outgoingConnEntry) {
				if (connectorEntry.isDefaultPath()) {
					noDefaultPath++;
				}
				
				String decId = connectorEntry.getNamedConditionId();
				// Each connector without a named condition gets its own warning, so two such
				// connectors give two warnings.
				if(decId == null){
					String message = MessageID.NO_COND_IN_GATEWAY_CONNECTOR.getFormattedMessage(new String[] { gatewayName });
					IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
							IValidationDiagnostic.DiagnosticType.WARNING, message );
					locationHolderList.add(vd);
				}
				
			}
		}

		if (noDefaultPath == 0) {
			IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
					IValidationDiagnostic.DiagnosticType.ERROR, MessageID.NO_DEFAULT_PATH_FOR_GATEWAY_NODE
							.getFormattedMessage(new String[] { flowEntry.getName(), gatewayName }));
			locationHolderList.add(vd);
		} else if (noDefaultPath > 1) {
			IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
					IValidationDiagnostic.DiagnosticType.WARNING, MessageID.MORE_THAN_ONE_DEFAULT_PATH_FOR_GATEWAY_NODE
							.getFormattedMessage(new String[] { flowEntry.getName(), gatewayName }));
			locationHolderList.add(vd);

		}

		if (incomingconnEntry == null || incomingconnEntry.size() <= 0) {
			IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
					IValidationDiagnostic.DiagnosticType.ERROR, MessageID.NO_INCOMING_CONNECTOR_FOR_GATEWAY_NODE
							.getFormattedMessage(new String[] { flowEntry.getName(), gatewayName }));
			locationHolderList.add(vd);

		}

	}

	public void operateOnStartNodeEntry(FlowEntry flow, StartNodeEntry start, EntryObjectContext context) {

		// check for the start node
		List<ConnectorEntry> outgoingConnEntry = start.getOutgoingConnectors();
		if (outgoingConnEntry == null || outgoingConnEntry.size() == 0) {
			EntryObjectContext nodeContext = getEntryObjectContext(StartNodeEntry.class, context, start);
			IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
					IValidationDiagnostic.DiagnosticType.ERROR, MessageID.NODE_NO_OUTGOING_CONNECTOR
							.getFormattedMessage(new String[] { flowEntry.getName(), getNodeName(start) }));
			locationHolderList.add(vd);

		}

	}

	/**
	 * Node rules: an activity needs a reference entity name. Every node but a start node needs an
	 * incoming connector, and a start node must have none. End and error nodes must have no
	 * outgoing connector, and all other nodes exactly one. Diagnostics go to vdList.
	 */
	public void operateOnNodeEntry(FlowEntry flow, NodeEntry node, EntryObjectContext context) {

		// Assumes every node passed in is a NodeEntryImpl. Any other implementation throws
		// ClassCastException.
		NodeEntryImpl entryImpl = (NodeEntryImpl) node;
		// The context is null for node kinds other than start, end, error and activity. operate
		// only passes those four kinds.
		EntryObjectContext nodeContext = getContextForNode(context, node);
		List<ConnectorEntry> incomingconnEntry = entryImpl.getIncomingConnectors();
		List<ConnectorEntry> outgoingConnEntry = entryImpl.getOutgoingConnectors();

		if (node instanceof ActivityNodeEntry) {
			// Only an empty reference name is reported here. A name of blanks passes this check,
			// although getNodeName shows it as ' '.
			if (((ActivityNodeEntry) node).getReferenceEntityName().length() == 0) {
				IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
						IValidationDiagnostic.DiagnosticType.ERROR, MessageID.NO_REF_ENTITY.getFormattedMessage(new String[] { flowEntry
								.getName() }));
				vdList.add(vd);

			}

		}

		// check for start
		if (incomingconnEntry == null || incomingconnEntry.size() <= 0) {
			// not start then error
			if (!(node instanceof StartNodeEntry)) {
				IValidationDiagnostic vd = null;

				// End and error nodes get the general message, and activity nodes the
				// activity-specific one.
				if ((node instanceof EndNodeEntry) || (node instanceof ErrorNodeEntry)) {
					vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
							MessageID.NODE_NO_INCOMING_CONNECTOR.getFormattedMessage(new String[] { flowEntry.getName(),
									getNodeName(node) }));
				} else {
					vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
							MessageID.ACTIVITY_NODE_NO_INCOMING_CONNECTOR.getFormattedMessage(new String[] {
									flowEntry.getName(), getNodeName(node) }));
				}
				vdList.add(vd);
			}
		} else { // incoming is not 0 here
			if (node instanceof StartNodeEntry) {
				IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
						IValidationDiagnostic.DiagnosticType.ERROR, MessageID.START_HAS_INCOMING_CONNECTOR
								.getFormattedMessage(new String[] { flowEntry.getName() }));
				vdList.add(vd);
			}

		}

		// out going connectors
		if (outgoingConnEntry != null && outgoingConnEntry.size() > 0) {
			// else if not Ending node then add the error as exit node cannot
			// have outgoing connection
			if ((node instanceof EndNodeEntry) || (node instanceof ErrorNodeEntry)) {
				IValidationDiagnostic vd = new ValidationDiagnostic(nodeContext,
						IValidationDiagnostic.DiagnosticType.ERROR, MessageID.END_HAS_OUTGOING_CONNECTOR
								.getFormattedMessage(new String[] { flowEntry.getName() }));
				vdList.add(vd);
			} else { // not end or exit node then it should not have more than
						// one outgoing connector
				if (outgoingConnEntry.size() > 1) {
					// this will be the case where there is an error
					IValidationDiagnostic vd = null;
					if (node instanceof StartNodeEntry) {
						vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
								MessageID.ACTIVITY_NODE_HAS_MORE_OUTGOING_CONNECTORS.getFormattedMessage(new String[] {
										flowEntry.getName(), getNodeName(node) }));

					} else {
						vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
								MessageID.ACTIVITY_NODE_HAS_MORE_OUTGOING_CONNECTORS.getFormattedMessage(new String[] {
										flowEntry.getName(), getNodeName(node) }));

					}
					vdList.add(vd);

				} else {
					// noting here as if the size is 1
				}
			}

		} else {
			// nodempty for end node and the error node
			if ((node instanceof EndNodeEntry) || (node instanceof ErrorNodeEntry)) {
				// noting happens here
			} else {
				IValidationDiagnostic vd = null;
				// A start node without outgoing connectors gets the general message, and an
				// activity node the activity-specific one.
				if (node instanceof StartNodeEntry) {
					vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
							MessageID.NODE_NO_OUTGOING_CONNECTOR.getFormattedMessage(new String[] { flowEntry.getName(),
									getNodeName(node) }));
				} else {
					vd = new ValidationDiagnostic(nodeContext, IValidationDiagnostic.DiagnosticType.ERROR,
							MessageID.ACTIVITY_NODE_NO_OUTGOING_CONNECTOR.getFormattedMessage(new String[] {
									flowEntry.getName(), getNodeName(node) }));

				}
				vdList.add(vd);

			}
		}

	}

	/**
	 * Start, end and error nodes get fixed labels. An activity node shows its reference entity
	 * name, or ' ' when that is null or blank, and any other kind also gets ' '.
	 */
	private String getNodeName(NodeEntry node) {

		String name = "' '";

		if (node instanceof StartNodeEntry) {
			name = "Start node";
		} else if (node instanceof EndNodeEntry) {
			name = "End node";
		} else if (node instanceof ErrorNodeEntry) {
			name = "Error node";
		} else if (node instanceof ActivityNodeEntry) {
			name = ((ActivityNodeEntry) node).getReferenceEntityName();
			if (name == null || name.trim().length() == 0) {
				name = "' '";
			}
		}

		return name;
	}

	/**
	 * Returns null for node kinds other than the four handled here.
	 */
	private EntryObjectContext getContextForNode(EntryObjectContext entryContext, NodeEntry node) {

		EntryObjectContext context = null;
		if (node instanceof StartNodeEntry) {
			context = getEntryObjectContext(StartNodeEntry.class, entryContext, (StartNodeEntry) node);
		} else if (node instanceof EndNodeEntry) {
			context = getEntryObjectContext(EndNodeEntry.class, entryContext, (EndNodeEntry) node);

		} else if (node instanceof ErrorNodeEntry) {
			context = getEntryObjectContext(ErrorNodeEntry.class, entryContext, (ErrorNodeEntry) node);

		} else if (node instanceof ActivityNodeEntry) {
			context = getEntryObjectContext(ActivityNodeEntry.class, entryContext, (ActivityNodeEntry) node);
		}

		return context;

	}

	/**
	 * Returns only vdList. Gateway and entity-name diagnostics collected in locationHolderList are
	 * not part of the result.
	 */
	public List<IValidationDiagnostic> operate(FlowEntry flowEntry, EntryObjectContext context) {

		List<NodeEntry> nodes = flowEntry.getAllNodes();

		for (NodeEntry node : nodes) {

			// Gateway nodes and any other node kinds are not checked by this loop.
			if (node instanceof ActivityNodeEntry || node instanceof EndNodeEntry || node instanceof ErrorNodeEntry
					|| node instanceof StartNodeEntry) {
				operateOnNodeEntry(flowEntry, node, context);
			}
		}

		// vdList is never cleared, so a second call on the same object returns the earlier
		// diagnostics again along with the new ones.
		return vdList;
	}

	@Override
	public void operateOnRulesetName(String rulesetName) throws RuleEditorException {

		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		// Without a target ruleset there is no project to resolve the name in, so the check is
		// skipped.
		if (targetRSEntry == null) {
			return;
		}
		ProjectEntry targetProjectEntry = targetRSEntry.getProjectEntry();
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnRulesetName(currentContext, targetProjectEntry,
				rulesetName);
		ValidationHelper.addToLocationHolderList(locationHolderList, meal);
		
	}

}
