/*
 * Wraps one activity node of a rule flow so it can be edited. The constructor reads the activity's
 * entity reference, loop and input arguments into working state. Edits change only that state
 * until save writes it back into the activity, and abandonChanges restores it. activityType is
 * derived once from the entity reference's type string and picks the branch in almost every
 * method. activityMetaData is the working copy and originalActivityMetaData the snapshot, so save
 * and abandonChanges must keep them in step.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Loop;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.LoopEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class ActivityNodeEntryImpl extends NodeEntryImpl implements
		ActivityNodeEntry {

	/**
	 * Used only by ActivityMetaData.clone, to log a failed reconstruction.
	 */
	private static transient Logger logger = LogManager
			.getLogger(ActivityNodeEntryImpl.class);

	/**
	 * The wrapped flow activity: read during initialize and abandonChanges, written only by save.
	 */
	protected Activity activity = null;

	/**
	 * Stays null when the entity reference is missing or its type string is not one of the six
	 * known values; then no type branch in this class matches.
	 */
	private ActivityType activityType;

	private LoopEntry loopEntry = null;

	/**
	 * Working list of argument entries, written back to the activity by save. It is filled only
	 * for Rule, Ruleset and FlowRuleset activities and stays empty for the other types.
	 */
	private List<ArgumentEntry> inputData = null;

	/**
	 * The three alias sets are loaded only for Rule, Ruleset and FlowRuleset activities and are
	 * handed to every argument entry this class creates; for other types they stay null.
	 */
	private AliasSet aliasSet = null;

	private AliasSet varAliasSet = null;

	private AliasSet commonVarAliasSet = null;

	/**
	 * Working copy changed by the setters; originalActivityMetaData is the snapshot that
	 * abandonChanges restores and save replaces.
	 */
	protected ActivityMetaData activityMetaData = null;

	protected ActivityMetaData originalActivityMetaData = null;

	/**
	 * Constructor
	 * 
	 * @param apiContext
	 * @param flowEntry
	 * @param activity
	 * @param newlyAdded
	 * @throws RuleEditorException
	 */
	public ActivityNodeEntryImpl(RuleEditorAPIContext apiContext,
			FlowEntry flowEntry, Activity activity, boolean newlyAdded)
			throws RuleEditorException {

		super(apiContext, flowEntry, activity, newlyAdded);
		// Assigned before initialize, because every initialization step reads the activity.
		this.activity = activity;
		this.initialize();
	}

	public String getReferenceEntityName() {

		// Get the reference entity details.
		ReferenceEntityHolder entityHolder = this.getReferenceEntityDetails();
		// Never null: getReferenceEntityDetails turns a missing name into an empty string.
		return entityHolder.getEntityName();
	}

	public ReferenceEntityHolder getReferenceEntityDetails() {

		// Resolves names from the guid in the working metadata, so an unsaved reference change is
		// already reflected. With a blank guid the holder gets the project name, empty ruleset and
		// entity names, and a null type. Lookup failures are logged at INFO level and leave the
		// blanks in place.
		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();
		ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();
		ReferenceEntityHolder holder = null;

		String projectName = projectEntry.getProjectName();
		String rulesetName = null;
		String entityName = null;
		ReferenceEntityHolder.ReferenceEntityType refEntityType = null;

		String refEntityGuid = this.activityMetaData.getReferenceGuid();

		// Sometimes reference guid may not have been set. Then blank data is
		// returned to avoid exceptions.
		if (refEntityGuid == null || refEntityGuid.trim().length() == 0) {
			// Subsequent steps will take care of filling in blanks
		} else {
			// Default ruleset name is the activity's own flow ruleset. It survives when the lookup
			// below fails before the ruleset name is resolved.
			rulesetName = flowRulesetEntry.getRulesetName();
			refEntityType = getRefEnityType();

			// For Ruleset and Flow Rulestet Activity, we have ref guid as
			// thats the guid of the activity itself.
			if (ActivityType.Ruleset.equals(activityType)
					|| ActivityType.FlowRuleset.equals(activityType)) {

				// Guid should be that of the ruleset.
				rulesetName = ((ProjectEntryImpl) projectEntry).getProject()
						.getNameOfRuleset(refEntityGuid);
				// For these two types the guid points at the ruleset itself, so the ruleset name
				// doubles as the entity name.
				entityName = rulesetName;

			} else {
				try {

					if (entityName == null) {

						// First get the guid of the ruleset.
						String rsGuid = RuleEditorHelper.getRulesetGuid(
								flowRulesetEntry, refEntityGuid, refEntityType);
						// A null result means no ruleset is known to hold this guid. The exception
						// is caught below, so the caller gets an empty entity name and this flow's
						// own ruleset name.
						if (rsGuid == null) {
							String errorMsg = "Entry could not be found as Reusable Ruleset's reference is missing in Ruleset.";
							throw new RuleEditorException(errorMsg);
						}

						AbstractProject project = ((ProjectEntryImpl) projectEntry)
								.getProject();

						rulesetName = project.getNameOfRuleset(rsGuid);

						// Get entity details.
						RulesetInterfaceEntry rsEntry = null;

						// Try gettting it as simple ruleset.
						try {
							// Now get the ruleset entry.
							rsEntry = projectEntry.getRuleset(rulesetName);
						} catch (RuleEditorException e) {
							// Probably it could be a flow rulestet.
							rsEntry = projectEntry.getFlowRuleset(rulesetName);
						}

						entityName = this.getReferenceEntityEntry(rsEntry,
								refEntityGuid, refEntityType);
					}
				} catch (RuleEditorException e) {
					InternalLogger.log(ActivityNodeEntryImpl.class,
							"Unable to get Ruleset", e, Level.INFO,
							new String[] { "getReferenceEntityDetails" });
				}
			}
		}

		// Both names are blanked rather than left null; the entity type can still be null when
		// activityType is null.
		if (rulesetName == null) {
			rulesetName = "";
		}

		if (entityName == null) {
			entityName = "";
		}

		holder = new ReferenceEntityHolder(projectName, rulesetName,
				entityName, refEntityType);
		return holder;
	}

	private ReferenceEntityHolder.ReferenceEntityType getRefEnityType() {

		// One-to-one mapping from the six activity types; any other value gives null.
		ReferenceEntityHolder.ReferenceEntityType refEntityType = null;
		if (ActivityType.Rule.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.Rule;
		} else if (ActivityType.DecisionTable.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.DecisionTable;
		} else if (ActivityType.FlowRuleset.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.FlowRuleset;
		} else if (ActivityType.RuleFlow.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.RuleFlow;
		} else if (ActivityType.RuleScript.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.RuleScript;
		} else if (ActivityType.Ruleset.equals(this.activityType)) {
			refEntityType = ReferenceEntityHolder.ReferenceEntityType.Ruleset;
		}
		return refEntityType;
	}

	private String getReferenceEntityEntry(RulesetInterfaceEntry rsEntry,
			String refEntityGuid,
			ReferenceEntityHolder.ReferenceEntityType refEntityType) {

		// Rule and DecisionTable lookups need a RulesetEntryImpl, RuleScript and RuleFlow lookups
		// a FlowRulesetEntryImpl. Ruleset types match no branch and give null. A missing entity or
		// a logged lookup failure also gives null.
		String entityName = null;
		try {
			if (refEntityType == ReferenceEntityHolder.ReferenceEntityType.Rule) {
				RuleEntry entry = ((RulesetEntryImpl) rsEntry)
						.getRuleByGuid(refEntityGuid);
				if (entry != null) {
					entityName = entry.getName();
				}
			} else if (refEntityType == ReferenceEntityHolder.ReferenceEntityType.RuleScript) {
				TaskEntry entry = ((FlowRulesetEntryImpl) rsEntry)
						.getRuleScriptByGuid(refEntityGuid);
				if (entry != null) {
					entityName = entry.getName();
				}
			} else if (refEntityType == ReferenceEntityHolder.ReferenceEntityType.DecisionTable) {
				DecisionTableEntry entry = ((RulesetEntryImpl) rsEntry)
						.getDecisionTableByGuid(refEntityGuid);
				if (entry != null) {
					entityName = entry.getName();
				}
			} else if (refEntityType == ReferenceEntityHolder.ReferenceEntityType.RuleFlow) {
				FlowEntry entry = ((FlowRulesetEntryImpl) rsEntry)
						.getFlowEntryByGuid(refEntityGuid);
				if (entry != null) {
					entityName = entry.getName();
				}
			}
		} catch (RuleEditorException exp) {
			InternalLogger.log(ActivityNodeEntryImpl.class,
					"Unable to get Entity", exp, Level.INFO, new String[] {
							"getReferenceEntityEntry" });
		}
		return entityName;
	}

	public void setReferenceEntityName(String name) throws RuleEditorException {
		// A null name is rejected; an empty or blank name is rejected later by
		// updateReferenceGuid.
		if (name == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "name" });
		}

		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();
		// The entity is assumed to sit in this activity's own flow ruleset. To point at another
		// ruleset, callers must use setReferenceEntityDetails directly.
		String projectName = flowRulesetEntry.getProjectName();
		String rulesetName = flowRulesetEntry.getRulesetName();
		ReferenceEntityHolder.ReferenceEntityType refEntityType = getRefEnityType();

		ReferenceEntityHolder holder = new ReferenceEntityHolder(projectName,
				rulesetName, name, refEntityType);
		this.setReferenceEntityDetails(holder);
	}

	public void setReferenceEntityDetails(ReferenceEntityHolder holder)
			throws RuleEditorException {

		// Only Ruleset and FlowRuleset activities store a name; other types store just the guid
		// and get their name back from it. The name is stored before the guid lookup, so a failing
		// lookup leaves the new name with the old guid in the working copy.
		if (holder == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ReferenceEntityHolder" });
		}
		// Get the whole activity's name first. If this is a FlowRuleset
		// activity, entity name contains the name of you activity.
		boolean isRulesetActivity = ActivityType.Ruleset.equals(activityType)
				|| ActivityType.FlowRuleset.equals(activityType);

		if (isRulesetActivity) {
			this.activityMetaData.setReferenceName(holder.getEntityName());
		}
		this.updateReferenceGuid(holder);
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(ActivityType activityType) {
		// Changes only the field. Metadata, alias sets and input data are not reloaded, but save
		// uses the new type to decide whether to keep the name.
		this.activityType = activityType;
	}

	public List<String> getReferenceChoices() throws RuleEditorException {

		// Offers candidate names for the current type; a null or unknown type gives an empty list.
		List<String> choices = new ArrayList<String>();
		FlowRulesetEntry flowRulesetEntry = flowEntry.getFlowRulesetEntry();

		if (ActivityType.Rule.equals(this.activityType)) {
			String[] rules = flowRulesetEntry.getRuleNames();
			choices.addAll(Arrays.asList(rules));
		} else if (ActivityType.Ruleset.equals(this.activityType)) {
			ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();
			String[] rulesets = projectEntry.getRulesetNames();
			choices.addAll(Arrays.asList(rulesets));
		} else if (ActivityType.FlowRuleset.equals(this.activityType)) {

			// Get list of all flow rulestets in this project.
			ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();
			String[] flowRulesets = projectEntry.getFlowRulesetNames();

			choices.addAll(Arrays.asList(flowRulesets));

			// A rule flow cannot have a flow rulestet activity pointing to
			// itself.
			FlowRulesetEntry parent = this.flowEntry.getFlowRulesetEntry();
			String parentFlowRuleset = parent.getRulesetName();

			// A flow ruleset activity may not call its own flow ruleset. For example, with flow
			// rulesets A, B, C and this activity inside B, the choices are A and C. Only the first
			// matching entry is removed.
			choices.remove(parentFlowRuleset);

		} else if (ActivityType.DecisionTable.equals(this.activityType)) {
			String[] dtNames = flowRulesetEntry.getDecisionTableNames();
			choices.addAll(Arrays.asList(dtNames));
		} else if (ActivityType.RuleFlow.equals(this.activityType)) {
			// Need to give name of main flow and all sub flow names.
			String mainFlow = flowRulesetEntry.getMainFlowName();
			// A null or empty main flow is skipped, so RuleFlow choices are the main flow, if any,
			// followed by the sub flows.
			if (mainFlow != null && !mainFlow.equals("")) {
				choices.add(mainFlow);
			}
			String[] subFlows = flowRulesetEntry.getSubFlowNames();
			choices.addAll(Arrays.asList(subFlows));

		} else if (ActivityType.RuleScript.equals(this.activityType)) {
			String[] ruleScripts = flowRulesetEntry.getRuleScriptNames();
			choices.addAll(Arrays.asList(ruleScripts));
		}
		return choices;
	}

	public LoopEntry addLoop(LoopEntry.LoopType loopType) throws RuleEditorException {
		// Replaces any existing loop entry. The new Loop is parented to this activity but attached
		// to it only at save.
		Loop loop = this.createLoop(loopType);
		this.loopEntry = factory.createLoopEntry(apiContext, this, loop, true);
		return this.loopEntry;
	}

	public LoopEntry getLoop() {
		return this.loopEntry;
	}

	/**
	 * Drops only the entry; save then sets the activity's loop to null.
	 */
	public void removeLoop() {
		// TODO : Check if we need to clear selected rules / RS / flow rulesets.
		this.loopEntry = null;
	}

	public String[] getChoicesForInputData() {

		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();

		// Types other than Rule, Ruleset and FlowRuleset get an empty array.
		String[] choices = new String[0];
		if (ActivityType.Ruleset.equals(this.activityType)
				|| ActivityType.FlowRuleset.equals(this.activityType)) {

			choices = DefaultRuleEditorUtil.getExecuteRulesetChoicesForArgument(
					flowRulesetEntry, null);
		} else if (ActivityType.Rule.equals(this.activityType)) {
			choices = DefaultRuleEditorUtil.getExecuteRuleChoicesForArgument(
					flowRulesetEntry, null);
		}
		return choices;
	}

	public ArgumentEntry[] getInputData() {
		// Returns a new array, so changing it does not change the working list.
		return this.inputData.toArray(new ArgumentEntry[0]);
	}

	public ArgumentEntry addArgumentToInputData() throws RuleEditorException {

		// A fresh Argument, marked as newly added by the last factory argument, reaches the
		// activity only at save. For types without alias sets, the null sets are passed through.
		Argument argument = new Argument();
		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();
		ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();

		ArgumentEntry argumentEntry = factory.createTaskArgumentEntry(
				argument, 
				this.apiContext,
				projectEntry, 
				flowRulesetEntry, 
				this, 
				this.aliasSet, 
				this.varAliasSet,
				this.commonVarAliasSet, true
				);
		this.inputData.add(argumentEntry);
		return argumentEntry;
	}

	public boolean removeArgumentFromInputData(ArgumentEntry argumentEntry)
			throws RuleEditorException {

		// Null is rejected; an entry not in the list just returns false.
		if (argumentEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "argumentEntry" });

		}
		return this.inputData.remove(argumentEntry);
	}

	public void clearInputData() {
		// After clearing, save writes an empty argument list to the activity.
		this.inputData.clear();
	}

	public boolean getIfStopExecutionOnError() {
		return this.activityMetaData.getIfStopExecutionOnError();
	}

	public void setStopExecutionOnError(boolean stopExecutionOnError) {
		// Kept in the working metadata; save copies it to the activity only for FlowRuleset
		// activities.
		this.activityMetaData.setStopExecutionOnError(stopExecutionOnError);
	}

	/**
	 * Initializes / re-initializes the object with contents from inner
	 * Activity object .
	 * 
	 * @throws RuleEditorException
	 */
	private void initialize() throws RuleEditorException {
		// Initialize the collection here as anyway this will get
		// re-initialized.
		this.inputData = new ArrayList<ArgumentEntry>();
		// initializeActivityType runs before initializeMetaData, which reads the type. It must also
		// come before the type check below, because alias sets and input data are loaded only for
		// Rule, Ruleset and FlowRuleset.
		this.initializeActivityType();

		// Snapshot and working copy start out equal, so an immediate abandonChanges changes
		// nothing.
		this.initializeMetaData();

		// An existing loop is wrapped with newlyAdded false; a missing loop leaves loopEntry null.
		this.initializeLoop();

		// Will be needed only for rule, ruleset and flow ruleset activities.
		if (ActivityType.Rule.equals(this.activityType)
				|| ActivityType.Ruleset.equals(this.activityType)
				|| ActivityType.FlowRuleset.equals(this.activityType)) {

			// Alias sets must be loaded first, because each argument entry is created with them.
			this.initializeAliasSets();
			this.initializeInputData();
		}
	}

	private void initializeMetaData() throws RuleEditorException {

		EntityRef entityRef = this.activity.getEntityRef();
		String name = null;
		// Starts as an empty string because ActivityMetaData rejects a null guid. If the entity
		// reference exists but returns a null guid, that constructor throws and construction
		// fails.
		String guid = "";

		// Sometimes by mistake, entityRef may be missing.
		if (entityRef != null) {
			// Need to get only guid. Name will have stale value.
			guid = entityRef.getGuid();

			// Represents the name of the action only for ruleset and flow
			// ruleset activities.
			boolean isRulesetActivity = ActivityType.Ruleset
					.equals(this.activityType)
					|| ActivityType.FlowRuleset.equals(this.activityType);
			if (isRulesetActivity) {
				name = entityRef.getName();
			}
		}

		// Read for every type, although save writes it back only for FlowRuleset activities.
		boolean stop = this.activity.isAbortFullFlowStack();
		this.originalActivityMetaData = new ActivityMetaData(name, guid, stop);
		// A separate clone, so edits to the working copy never touch the snapshot.
		this.activityMetaData = (ActivityMetaData) this.originalActivityMetaData
				.clone();
	}

	private void initializeActivityType() {
		EntityRef entityRef = this.activity.getEntityRef();
		// A missing entity reference or an unmatched type string leaves activityType as it was,
		// which is null on first construction.
		String type = entityRef != null ? entityRef.getType() : null;

		if ("rule".equals(type)) {
			this.activityType = ActivityType.Rule;
		} else if ("ruleset".equals(type)) {
			this.activityType = ActivityType.Ruleset;
		} else if ("flowruleset".equals(type)) {
			this.activityType = ActivityType.FlowRuleset;
		} else if ("decision-table".equals(type)) {
			this.activityType = ActivityType.DecisionTable;
		} else if ("flow".equals(type)) {
			this.activityType = ActivityType.RuleFlow;
		} else if ("task".equals(type)) {
			this.activityType = ActivityType.RuleScript;
		}
	}

	private void initializeLoop() throws RuleEditorException {
		Loop loop = this.activity.getLoop();
		if (loop != null) {
			// Passing false marks the loop as existing rather than newly added.
			this.loopEntry = factory.createLoopEntry(apiContext, this, loop, false);
		}
	}

	private void initializeAliasSets() throws RuleEditorException {
		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();
		ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();

		this.aliasSet = flowRulesetEntry.getAliasSet();
		this.varAliasSet = flowRulesetEntry.getVarAliasSet();
		this.commonVarAliasSet = projectEntry.getSharedResourceAliasSet();
	}

	private void initializeInputData() throws RuleEditorException {

		// Appends to inputData instead of replacing it, so callers must clear the list first, as
		// abandonChanges does.
		FlowRulesetEntry flowRulesetEntry = this.flowEntry
				.getFlowRulesetEntry();
		ProjectEntry projectEntry = flowRulesetEntry.getProjectEntry();

		List<Argument> args = this.activity.getInputData();
		for (Argument arg : args) {
			ArgumentEntry argEntry = factory.createTaskArgumentEntry(
					arg, 
					this.apiContext,
					projectEntry, 
					flowRulesetEntry, 
					this, 
					this.aliasSet, 
					this.varAliasSet,
					this.commonVarAliasSet, 
					false
					);
			this.inputData.add(argEntry);
		}
	}

	/**
	 * @param holder
	 * @throws RuleEditorException
	 */
	private void updateReferenceGuid(ReferenceEntityHolder holder)
			throws RuleEditorException {
		// Finds the entity by name in the holder's ruleset, stores its guid in the working
		// metadata, and for non-ruleset types records it as a reusable resource of this flow
		// ruleset.
		FlowRulesetEntry frsEntryOfThisActivity = this.flowEntry
				.getFlowRulesetEntry();
		ProjectEntry projectEntry = frsEntryOfThisActivity.getProjectEntry();

		String entityRulesetName = holder.getRulesetName();
		String name = holder.getEntityName();

		// Names made only of spaces count as missing because of the trim.
		if (entityRulesetName == null || entityRulesetName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleset Name" });
		}
		if (name == null || name.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Reference Entity Name" });
		}
		RulesetInterfaceEntry frsEntryOfEnitity = null;

		// We need to get ruleset that contains this entity.
		try {
			// Same simple-then-flow ruleset fallback as in getReferenceEntityDetails.
			frsEntryOfEnitity = projectEntry.getRuleset(entityRulesetName);
		} catch (RuleEditorException e) {
			frsEntryOfEnitity = projectEntry.getFlowRuleset(entityRulesetName);
		}

		String guid = null;

		// Rule and DecisionTable look up through the ruleset interface; RuleFlow and RuleScript
		// cast to FlowRulesetEntry. The Ruleset types ignore the ruleset found above and take the
		// guid from the project by name.
		if (ActivityType.Rule.equals(this.activityType)) {
			RuleEntry ruleEntry = frsEntryOfEnitity.getRule(name);
			if (ruleEntry != null) {
				guid = ((RuleEntryImpl) ruleEntry).getRuleGuid();
			}
		} else if (ActivityType.Ruleset.equals(this.activityType)
				|| ActivityType.FlowRuleset.equals(this.activityType)) {
			// TODO : Expose an API to get ruleset object given its name.
			guid = ((ProjectEntryImpl) projectEntry).getProject()
					.getRulesetGuid(name);
		} else if (ActivityType.DecisionTable.equals(this.activityType)) {
			DecisionTableEntry dtEntry = frsEntryOfEnitity
					.getDecisionTable(name);
			if (dtEntry != null) {
				guid = ((DecisionTableEntryImpl) dtEntry).getGuid();
			}
		} else if (ActivityType.RuleFlow.equals(this.activityType)) {
			FlowEntry flowEntry = ((FlowRulesetEntry) frsEntryOfEnitity)
					.getFlow(name);
			if (flowEntry != null) {
				guid = ((FlowEntryImpl) flowEntry).getGuid();
			}
		} else if (ActivityType.RuleScript.equals(this.activityType)) {
			TaskEntry taskEntry = ((FlowRulesetEntry) frsEntryOfEnitity)
					.getRuleScript(name);
			if (taskEntry != null) {
				guid = ((TaskEntryImpl) taskEntry).getGuid();
			}

		}
		// Null means the entity was not found or the type is unknown. The throw happens before the
		// metadata changes, so the old guid stays.
		if (guid == null) {
			throw new RuleEditorException(
					"Referenced object is not found. EntityRef could not be updated.");
		}
		// Kept so that the mapping for the previous reference can be removed below.
		String oldRefGuid = this.activityMetaData.getReferenceGuid();
		this.activityMetaData.setReferenceGuid(guid);

		// Add mapping only for non-Ruleset and non-FlowRuleset activities.
		if (!ActivityType.FlowRuleset.equals(this.activityType)
				&& !ActivityType.Ruleset.equals(this.activityType)) {
			// The mapping is stored in this activity's flow ruleset. It pairs the project guid and
			// the entity's ruleset guid with the entity guid and type name.
			String projectGuid = ((ProjectEntryImpl) projectEntry).getGUID();
			String rulesetGuid = frsEntryOfEnitity.getGuidOfTheRuleset();

			((FlowRulesetEntryImpl) frsEntryOfThisActivity)
					.addReusableResources(projectGuid, rulesetGuid, guid,
							holder.getEntityType().toString());

			// Now also delete resources with oldReferenceGuid, if they have
			// been changed.
			if (oldRefGuid != null && oldRefGuid.trim().length() != 0
					&& !oldRefGuid.equals(guid)) {
				// Runs only when an old guid existed and differs. For example, old "" removes
				// nothing, and setting the same guid again keeps the mapping just added. The old
				// ruleset guid is looked up, since the old entity may live in another ruleset.
				String rsGuid = RuleEditorHelper.getRulesetGuid(
						frsEntryOfThisActivity, oldRefGuid,
						holder.getEntityType());
				((FlowRulesetEntryImpl) frsEntryOfThisActivity)
						.removeReusableResources(projectGuid, rsGuid,
								oldRefGuid, holder.getEntityType().toString());
			}
		}
	}

	private Loop createLoop(LoopEntry.LoopType loopType) {

		Loop loop = new Loop();
		// Only ForEach sets a loop type string; any other value leaves the Loop as constructed.
		if (LoopEntry.LoopType.ForEach.equals(loopType)) {
			loop.setLoopType("for each");
		}
		
		loop.setParent(this.activity);
		return loop;
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.NodeEntryImpl#abandonChanges()
	 */
	@Override
	public void abandonChanges() throws RuleEditorException {

		/*
		 * Reload input data and restore the original metadata.
		 */
		if (ActivityType.Rule.equals(this.activityType)
				|| ActivityType.Ruleset.equals(this.activityType)
				|| ActivityType.FlowRuleset.equals(this.activityType)) {

			// Cleared first because initializeInputData appends. The loop entry is not reloaded in
			// this method.
			this.inputData.clear();

			this.initializeAliasSets();
			this.initializeInputData();
		}
		// Cloned again, so later edits keep the snapshot intact for the next abandon.
		this.activityMetaData = (ActivityMetaData) this.originalActivityMetaData
				.clone();
		
		// Runs after this class's own state is restored.
		super.abandonChanges();
	}

	/**
	 * Saves the object state into the inner ROM object. This must be called
	 * when caller tries to save the flow which contains the activity.
	 * 
	 * @throws RuleEditorException
	 */
	@Override
	public void save() throws RuleEditorException {

		// First set the data of inner ROM object to which the Object refers to.
		EntityRef entityRef = this.activity.getEntityRef();
		// Non-ruleset activities save an empty name; only their guid is kept.
		String name = "";

		// Find if this activity should keep the name field. For a Reusable
		// Ruleset / Flow Ruleset it should keep.
		boolean isRulesetActivity = ActivityType.Ruleset.equals(activityType)
				|| ActivityType.FlowRuleset.equals(activityType);
		if (isRulesetActivity) {
			name = this.activityMetaData.getReferenceName();
		}

		entityRef.setName(name);
		entityRef.setGuid(this.activityMetaData.getReferenceGuid());

		// Set loop information if any loop was created.
		if (this.loopEntry != null) {
			// The loop inside the entry is attached, or the activity's loop is cleared when no
			// entry exists.
			Loop loop = ((LoopEntryImpl) this.loopEntry).getLoop();
			this.activity.setLoop(loop);
		} else {
			this.activity.setLoop(null);
		}

		// Runs for every type. For types without input data, the list is empty, so the activity's
		// input data becomes an empty list.
		this.updateInputData();

		// For Flow Ruleset activity, stopOtherExecutionOnError needs
		// to be aligned with the associated attribute in Activity
		if (ActivityType.FlowRuleset.equals(this.activityType)) {
			boolean stopExecutionOnError = this.activityMetaData
					.getIfStopExecutionOnError();
			this.activity.setAbortFullFlowStack(stopExecutionOnError);
		}

		// Clone the original meta data so that any save / abandon operation can
		// do undo or redo.
		this.originalActivityMetaData = (ActivityMetaData) this.activityMetaData
				.clone();

		// Runs after this class has written its own fields.
		super.save();

		return;
	}

	private void updateInputData() {
		// Only ApplyTaskArgumentEntryImpl entries are copied, in list order; entries of any other
		// class are skipped.
		List<Argument> args = new ArrayList<Argument>();

		for (ArgumentEntry argEntry : this.inputData) {
			if (argEntry instanceof ApplyTaskArgumentEntryImpl) {
				Argument arg = ((ApplyTaskArgumentEntryImpl) argEntry)
						.getArgument();

				args.add(arg);
			}
		}
		this.activity.setInputData(args);
	}

	/**
	 * Holds the editable reference name, reference guid and stop-on-error flag. The guid is
	 * required at construction, and equality compares all three fields, with null-aware name
	 * matching.
	 */
	protected class ActivityMetaData implements IMetaData {

		private static final long serialVersionUID = -2767352670826284564L;
		private String referenceName = null;
		private String referenceGuid = null;
		private boolean stopExecutionOnError = false;

		public ActivityMetaData(String referenceName, String referenceGuid,
				boolean stopExecutionOnError) throws RuleEditorException {

			// A null guid is rejected; an empty string is accepted, which is how a missing entity
			// reference is represented.
			if (referenceGuid == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "ReferenceGuid" });
			}
			this.referenceName = referenceName;
			this.referenceGuid = referenceGuid;
			this.stopExecutionOnError = stopExecutionOnError;
		}

		public String getReferenceName() {
			return referenceName;
		}

		public void setReferenceName(String referenceName) {
			this.referenceName = referenceName;
		}

		public String getReferenceGuid() {
			return referenceGuid;
		}

		public void setReferenceGuid(String referenceGuid) {
			this.referenceGuid = referenceGuid;
		}

		public boolean getIfStopExecutionOnError() {
			return stopExecutionOnError;
		}

		public void setStopExecutionOnError(boolean stopExecutionOnError) {
			this.stopExecutionOnError = stopExecutionOnError;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ActivityMetaData)) {
				return false;
			}
			ActivityMetaData mData = (ActivityMetaData) obj;
			// A null argument or a null guid on either side makes the two objects unequal.
			if (checkForNull(mData))
				return false;
			if (referencenameEquals(mData)
					&& mData.referenceGuid.equals(this.referenceGuid)
					&& mData.stopExecutionOnError == this.stopExecutionOnError)
				return true;
			else
				return false;
		}

		private boolean referencenameEquals(ActivityMetaData mData) {
			// Two null names are equal; one null and one non-null name are not.
			if (this.referenceName == null && mData.referenceName == null) {
				return true;
			} else if (this.referenceName != null
					&& mData.referenceName != null
					&& this.referenceName.equals(mData.referenceName)) {
				return true;
			}
			return false;
		}

		public boolean checkForNull(ActivityMetaData mData) {
			if (mData == null || mData.referenceGuid == null
					|| this.referenceGuid == null) {
				return true;
			}
			return false;
		}

		@Override
		public Object clone() {
			// Copies the strings into a fresh instance built through the constructor, so the copy
			// and the original share no mutable object. On a constructor failure, the warning is
			// logged and null is returned.
			String cname = null;
			if (this.referenceName != null) {
				cname = new String(this.referenceName);
			}
			String cguid = new String(this.referenceGuid);
			try {
				return new ActivityMetaData(cname, cguid,
						this.stopExecutionOnError);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			return null;
		}
	}

	public String getReferenceEntityGuid() {
		// Returns the working guid, which may not be saved yet and is an empty string when the
		// entity reference was missing.
		return this.activityMetaData.getReferenceGuid();
	}
}
