package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolderImpl;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RulesetEntryImpl implements RulesetEntry, Cloneable,
	AbstractRuleEditorOperations, Serializable {

	protected RuleEditorAPIContext apiContext;

	protected Ruleset ruleset;

	protected ProjectEntryImpl projectEntry;

	public void removeReusableResources(String projectGuid, String rulesetGuid,
			String entityGuid, String type) throws RuleEditorException {
		/*
		 * If the included ruleset guid is the current ruleset guid, then
		 * return. If the resource is being used by some rule in the ruleset,
		 * then return. Otherwise remove the corresponding entry from the
		 * EntityReferencesList.
		 */
		String currentRulestGuid = ruleset.getGUID();
		// A ruleset never lists itself among its reused resources, so there is nothing to remove
		// for its own GUID.
		if (currentRulestGuid.equals(rulesetGuid))
			return;

		boolean isUsed = isResourceUsed(entityGuid, type);
		// A resource still referenced by a rule of this ruleset keeps its entry.
		if (isUsed)
			return;

		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources
				.getEntityReferencesLists();
		EntityReferencesList entityReferenceToBeDeleted = null;
		// With no reference lists at all there is nothing to remove.
		if (listOfEntityReferences.size() == 0)
			return;
		boolean isEntityDeleted = false;
		for (EntityReferencesList entityReference : listOfEntityReferences) {
			String projGUID = entityReference.getProjectGuid();
			String rulesetGUID = entityReference.getRulesetGuid();
			if (projGUID.equals(projectGuid) && rulesetGUID.equals(rulesetGuid)) {
				List<EntityRef> listOfEntityRefs = entityReference
						.getEntityRefs();
				for (EntityRef entityRefe : listOfEntityRefs) {
					String enGuid = entityRefe.getGuid();
					String enType = entityRefe.getType();
					if (enGuid.equals(entityGuid) && enType.equals(type)) {
						// Only the first matching reference is removed, and the loop breaks right
						// after the removal, so the list is not iterated again after it changed.
						entityReference.removeEntityRef(entityRefe);
						isEntityDeleted = true;
						entityReferenceToBeDeleted = entityReference;
						break;
					}
				}
			}
			if (isEntityDeleted)
				break;
		}
		// The project/ruleset entry itself is dropped only once its last reference is gone, so no
		// empty entries are left in the reused resources.
		if (entityReferenceToBeDeleted != null) {
			List<EntityRef> listOfEntityRefs = entityReferenceToBeDeleted
					.getEntityRefs();
			if (listOfEntityRefs.size() == 0) {
				reUsedResources
						.removeEntityReferencesList(entityReferenceToBeDeleted);
			}
		}
	}

	/**
	 * Only rules of this ruleset are checked when deciding whether a reused resource is still in
	 * use.
	 */
	protected boolean isResourceUsed(String entityGuid, String type)
			throws RuleEditorException {

		boolean isUsedBySomeOtherRule = isResourceUsedInRules(entityGuid, type);
		return isUsedBySomeOtherRule;
	}

	private EntityReferencesList createEntityReferencesList(String projectGuid,
			String rulesetGuid, String entityGuid, String type) {
		EntityReferencesList newReference = new EntityReferencesList();
		newReference.setProjectGuid(projectGuid);
		newReference.setRulesetGuid(rulesetGuid);

		EntityRef newentityRef = new EntityRef();
		newentityRef.setGuid(entityGuid);
		newentityRef.setType(type);
		// Only rule references get the default priority 50000, and not inside a flow ruleset,
		// whose rules leave the priority property unset.
		if (ReferenceEntityHolder.ReferenceEntityType.Rule.toString().equals(
				type)
				&& !(this instanceof FlowRulesetEntry)) // only rules provide a
						// priority. for
						// flow ruleset rules
						// the priority
						// property is left
						// unset.
			newentityRef.setProperty("priority", String
					.valueOf(50000));
		newReference.addEntityRef(newentityRef);
		return newReference;
	}

	protected void resolveReferencesWithDT(DecisionTableEntry dtEntry) {
		try {
			String[] ruleNames = getRuleNames();
			RuleEntry rEntry = null;
			ActionEntry[] actions = null;
			for (String ruleName : ruleNames) {
				rEntry = getRule(ruleName);
				actions = rEntry.getActions();
				if (actions == null)
					return;
				for (int i = 0; i < actions.length; i++) {
					if ("Evaluate-DecisionTable".equals(actions[i]
							.getType())) {
						RefAction refAction = ((ActionEntryImpl) actions[i])
								.getRefAction();
						String dtName = refAction.getRefName();
						if (dtName != null && dtName.trim().length() != 0
								&& dtEntry != null) {
							if (dtName.equals(dtEntry.getName())) {
								String refId = refAction.getRefId();// this
								// points
								// to
								// a
								// possible
								// different
								// entity
								// with
								// same
								// name
								String dtGuid = ((DecisionTableEntryImpl) dtEntry)
										.getGuid();
								if (dtGuid != refId)
								{
									ReferenceEntityHolder holder = new ReferenceEntityHolder(
											projectEntry.getProjectName(),
											getRulesetName(), dtName,
											ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
									actions[i]
											.setReferenceDTDetails(holder);
									actions[i].save();
								}
							}
						}
					}
				}
				rEntry.save(); // at the end of loop just save.
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(),
					e, Level.INFO, new String[] { "resolveReferencesWithDT" });
		}

	}

	protected void resolveReferencesWithRule(RuleEntry ruleEntry) {
		try {
			String[] ruleNames = getRuleNames();
			RuleEntry rEntry = null;
			for (String ruleName : ruleNames) {
				rEntry = getRule(ruleName);
				PreconditionEntry[] preconditions = rEntry.getPreconditions();
				if (preconditions == null)
					return;
				for (int i = 0; i < preconditions.length; i++) {
					Precondition precondition = ((PreconditionEntryImpl) preconditions[i])
							.getPrecondition();
					String rName = precondition.getRuleName();
					if (rName != null && rName.trim().length() != 0
							&& ruleEntry != null) {
						if (rName.equals(ruleEntry.getName())) {
							String pGuid = precondition.getRuleGuid();// this
							// points
							// to a
							// possible
							// different
							// entity
							// with
							// same
							// name
							boolean isNegated = precondition.isNegated();
							String ruleGuid = ((RuleEntryImpl) ruleEntry)
									.getRuleGuid();
							if (ruleGuid != pGuid)
							{
								ReferenceEntityHolder holder = new ReferenceEntityHolder(
										projectEntry.getProjectName(),
										getRulesetName(), rName,
										ReferenceEntityHolder.ReferenceEntityType.Rule);
								preconditions[i].setReferenceRuleDetails(
										holder, isNegated);
								preconditions[i].save();
							}
						}
					}
				}
				rEntry.save();
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(),
					e, Level.INFO, new String[] { "resolveReferencesWithRule" });
		}

	}

	public ReusableRuleEntryHolder includeRule(
			ReferenceEntityHolder ruleToBeIncluded) {
		ReUsedResources reUsedResources = null;

		String projectGuid = null;
		String rulesetGuid = null;
		String entityGuid = null;
		String type = ReferenceEntityHolder.ReferenceEntityType.Rule
				.toString();
		/*
		 * Look for the EntityReferencesList of the project and ruleset the
		 * rule belongs to. If it exists, add the rule to it unless it is
		 * already there. Otherwise create a new EntityReferencesList holding
		 * the rule and add it to the reused resources.
		 */
		ReusableRuleEntryHolder reusableRuleHolder = null;
		if (ruleToBeIncluded != null) {
			try {
				// The helper's array is read positionally as project GUID, ruleset GUID, entity
				// GUID and type. A null array means the rule could not be resolved, and the method
				// returns null.
				String[] reusableResourcesInfo = RuleEditorHelper
						.getResourceInfoFromHolder(ruleToBeIncluded,
								projectEntry);
				if (reusableResourcesInfo != null) {
					projectGuid = reusableResourcesInfo[0];
					rulesetGuid = reusableResourcesInfo[1];
					entityGuid = reusableResourcesInfo[2];
					type = reusableResourcesInfo[3];
				} else
					return reusableRuleHolder;
				// A null holder, missing GUIDs, the current ruleset, an already included rule or a
				// RuleEditorException all give a null result. Callers get a holder only when a new
				// reference was actually added.
				if (projectGuid != null && rulesetGuid != null
						&& entityGuid != null && type != null) {
					/*
					 * don't allow including the rule in the same ruleset
					 */
					String currentRulesetGuid = ruleset.getGUID();
					if (currentRulesetGuid.equals(rulesetGuid))
						return reusableRuleHolder;

					reUsedResources = ruleset.getReusedResources();
					List<EntityReferencesList> listOfEntityReferences = reUsedResources
							.getEntityReferencesLists();
					boolean rulesetAlreadyPresent = false;
					for (EntityReferencesList entityReference : listOfEntityReferences) {
						String projGUID = entityReference.getProjectGuid();
						String rulesetGUID = entityReference.getRulesetGuid();
						if (projGUID.equals(projectGuid)) {
							// Each project/ruleset pair has at most one entry, so the search stops
							// at the first match whether or not a reference was added.
							if (rulesetGUID.equals(rulesetGuid)) {

								rulesetAlreadyPresent = true;
								List<EntityRef> listOfEntityRefs = entityReference
										.getEntityRefs();
								boolean isEntryAlreadyPresent = false;
								for (EntityRef entityRefe : listOfEntityRefs) {
									String enGuid = entityRefe.getGuid();
									String enType = entityRefe.getType();
									if (enGuid.equals(entityGuid)
											&& enType
													.equals(ReferenceEntityHolder.ReferenceEntityType.Rule
															.toString())) {
										isEntryAlreadyPresent = true;
										break;
									}
								}
								if (!isEntryAlreadyPresent) {
									// the rule is not already
									// included. Add it.
									EntityRef newentityRef = new EntityRef();
									newentityRef.setGuid(entityGuid);
									// The isIncluded flag does not change the result. The
									// reference is always typed as a rule with priority "50000".
									initializeEntityRef(newentityRef, true);
									entityReference.addEntityRef(newentityRef);
									reusableRuleHolder = new ReusableRuleEntryHolderImpl(
											newentityRef, ruleToBeIncluded
													.getProjectName(),
											ruleToBeIncluded.getRulesetName(),
											ruleToBeIncluded.getEntityName(),
											50000);
								}
								break;
							}
						}
					}
					// The first rule included from a ruleset creates that ruleset's entry in the
					// reused resources.
					if (!rulesetAlreadyPresent) {
						// no reference information exists for this
						// project/ruleset. Add a new entityReference
						// to the list of EntityReferences in reUsedResources
						EntityReferencesList newReference = new EntityReferencesList();
						newReference.setProjectGuid(projectGuid);
						newReference.setRulesetGuid(rulesetGuid);
						EntityRef newentityRef = new EntityRef();
						newentityRef.setGuid(entityGuid);
						initializeEntityRef(newentityRef, true);
						newReference.addEntityRef(newentityRef);
						reUsedResources.addEntityReferencesList(newReference);
						reusableRuleHolder = new ReusableRuleEntryHolderImpl(
								newentityRef, ruleToBeIncluded.getProjectName(),
								ruleToBeIncluded.getRulesetName(),
								ruleToBeIncluded.getEntityName(),
								50000);
					}
				}
			} catch (RuleEditorException e) {
				InternalLogger.log(RulesetEntryImpl.class, e
						.getLocalizedMessage(), e, Level.INFO,
						new String[] { "includeRules" });
			}
		}
		return reusableRuleHolder;
	}

	/**
	 * Gives every new included-rule reference the rule type and the default priority 50000 as a
	 * string.
	 */
	private void initializeEntityRef(EntityRef entityRef, boolean isIncluded) {
		entityRef.setType(ReferenceEntityHolder.ReferenceEntityType.Rule
				.toString());
		entityRef.setProperty("priority", String
				.valueOf(50000)); // put
		// default
		// priority.
	}

	public void removeIncludedRules(
			List<ReferenceEntityHolder> rulesToBeRemoved) {
		if (rulesToBeRemoved != null) {
			for (ReferenceEntityHolder refEntityHolder : rulesToBeRemoved) {
				try {
					// A failure for one holder is logged, and the remaining holders are still
					// processed.
					this.removeReusableResources(refEntityHolder);
				} catch (RuleEditorException e) {
					InternalLogger.log(RulesetEntryImpl.class, e
							.getLocalizedMessage(), e, Level.INFO,
							new String[] { "includeRules" });
				}
			}
		}

	}

	/**
	 * The rule name is found by looking the GUID up in the flow ruleset of that name. If no rule
	 * matches, the name stays empty. If several rules match, the last one wins.
	 */
	public ReusableRuleEntryHolder[] getIncludedRules() {
		/*
		 * Collect every rule entity ref of the reused resources, resolving
		 * the ruleset name, the rule name and the stored priority.
		 */
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources
				.getEntityReferencesLists();
		List<ReusableRuleEntryHolder> includedRules = new ArrayList<ReusableRuleEntryHolder>();
		for (EntityReferencesList entityReference : listOfEntityReferences) {
			List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
			for (EntityRef entityRef : listOfEntityRefs) {
				if (ReferenceEntityHolder.ReferenceEntityType.Rule.toString()
						.equals(entityRef.getType())) {
					String rulesetGuid = entityReference.getRulesetGuid();
					String rulesetName = getRulesetNameGivenGuid(rulesetGuid);
					String entityName = "";
					try {
						FlowRulesetEntry flowRulesetEntry = projectEntry
								.getFlowRuleset(rulesetName);
						String[] ruleNames = flowRulesetEntry.getRuleNames();
						for (String ruleName : ruleNames) {
							RuleEntry ruleEntry = flowRulesetEntry
									.getRule(ruleName);
							if (ruleEntry.getRuleGuid().equals(
									entityRef.getGuid())) {
								entityName = ruleEntry.getName();
							}
						}
					} catch (RuleEditorException e) {
						InternalLogger.log(RulesetEntryImpl.class, e
								.getLocalizedMessage(), e, Level.INFO,
								new String[] { "getIncludedRules" });
					}
					String projectName = projectEntry.getProjectName();
					String strPriority = entityRef.getProperty("priority");
					int priority = 50000;
					// A missing priority falls back to 50000. A stored value that is not numeric
					// throws NumberFormatException out of this method.
					if (strPriority != null)
						priority = Integer.valueOf(entityRef
								.getProperty("priority"));
					includedRules.add(new ReusableRuleEntryHolderImpl(entityRef,
							projectName, rulesetName, entityName,
							priority));
				}
			}
		}
		return includedRules
				.toArray(new ReusableRuleEntryHolderImpl[] {});
	}

	public int getPriorityOfRule(ReferenceEntityHolder refHolder)
			throws RuleEditorException {
		if (refHolder == null)
			return 50000;
		// For a rule of this ruleset the priority comes from the rule itself. Any other rule is
		// looked up among the included references.
		if (ruleset.getName().equals(refHolder.getRulesetName())) {
			return ruleset.getRule(refHolder.getEntityName()).getPriority();
		} else {
			ReUsedResources reUsedResources = ruleset.getReusedResources();
			List<EntityReferencesList> listOfEntityReferences = reUsedResources
					.getEntityReferencesLists();
			for (EntityReferencesList entityReference : listOfEntityReferences) {
				String storedRsGuid = entityReference.getRulesetGuid();
				try {
					EngineCommunicator eCommunicator = apiContext
							.getEngineCommunicator();
					// The referenced ruleset is fetched from the engine to get its GUID. Stored
					// entries are matched by GUID, not by name.
					Ruleset reusableRuleset = (Ruleset) eCommunicator
							.getRuleset(refHolder.getProjectName(), refHolder
									.getRulesetName());
					String resuableRulesetGuid = reusableRuleset.getGUID();
					if (storedRsGuid.equals(resuableRulesetGuid)) {
						List<EntityRef> listOfEntityRefs = entityReference
								.getEntityRefs();
						for (EntityRef entityRef : listOfEntityRefs) {
							if (ReferenceEntityHolder.ReferenceEntityType.Rule
									.toString().equals(entityRef.getType())) {
								String storedRuleGuid = entityRef.getGuid();
								AbstractRule storedResuableRule = reusableRuleset
										.getActionRuleByGUID(storedRuleGuid);
								// The stored reference holds only a GUID, so the rule is resolved
								// in the other ruleset and matched against the requested name.
								if (storedResuableRule.getName().equals(
										refHolder.getEntityName())) {
									String priority = entityRef
											.getProperty("priority");
									if (priority != null) {
										return Integer.parseInt(priority);
									} else
										return 50000;
								}
							}
						}
					}
				} catch (NoSuchRuleException e) {
					throw new RuleEditorException(e);
				} catch (NoSuchProjectException e) {
					throw new RuleEditorException(e);
				} catch (RuleException e) {
					throw new RuleEditorException(e);
				} catch (RuleEngineConnectionException e) {
					throw new RuleEditorException(e);
				}
			}
		}
		// With a null holder, or when no included reference matches, the result is the default
		// priority 50000.
		return 50000;
	}

	/**
	 * The candidates are this ruleset's rules, the included rules and a wildcard, minus the higher
	 * rule itself. Each filter then narrows the same list in place.
	 */
	public List<ReferenceEntityHolder> getLowerRuleChoices(
			ReferenceEntityHolder higherRuleRefHolder)
			throws RuleEditorException {
		List<ReferenceEntityHolder> reqRuleRefHolders = new ArrayList<ReferenceEntityHolder>();
		if (higherRuleRefHolder == null)
			return reqRuleRefHolders;
		reqRuleRefHolders
				.addAll(getRuleReferenceEntityHoldersForRuleNames(getRuleNames()));
		reqRuleRefHolders
				.addAll(getRuleReferenceEntityHoldersForRREntryHolders(getIncludedRules()));
		// The wildcard entry is inserted at index 0 so that it always heads the candidate list.
		reqRuleRefHolders.add(
				0,
				new ReferenceEntityHolder(projectEntry.getProjectName(),
						this.getRulesetName(), MutexEntry.WILDCARD,
						ReferenceEntityHolder.ReferenceEntityType.Rule));
		// This removes the higher rule from the candidates, relying on ReferenceEntityHolder
		// equality. Only the first equal entry is removed.
		reqRuleRefHolders.remove(higherRuleRefHolder); // remove the proposed
		// higher rule from the
		// list.
		// drop the candidates ruled out by priority or by existing mutex
		// settings for the higher rule.
		filterRulesWithGreaterPriority(higherRuleRefHolder, reqRuleRefHolders);
		filterRulesAlreadySetAsLowerRule(higherRuleRefHolder, reqRuleRefHolders);
		filterRulesSetAsHigherRuleInMutex(higherRuleRefHolder, reqRuleRefHolders);
		return reqRuleRefHolders;
	}

	/**
	 * Converts included-rule holders into rule references, keeping their project, ruleset and
	 * entity names.
	 */
	private List<ReferenceEntityHolder> getRuleReferenceEntityHoldersForRREntryHolders(
			ReusableRuleEntryHolder[] includedRules) {
		List<ReferenceEntityHolder> retList = new ArrayList<ReferenceEntityHolder>();

		for (ReusableRuleEntryHolder holder : includedRules) {
			retList.add(new ReferenceEntityHolder(holder.getProjectName(),
					holder.getRulesetName(), holder.getEntityName(),
					ReferenceEntityHolder.ReferenceEntityType.Rule));
		}
		return retList;
	}

	/**
	 * Converts this ruleset's rule names into rule references for the current project and ruleset.
	 */
	private List<ReferenceEntityHolder> getRuleReferenceEntityHoldersForRuleNames(
			String[] ruleNames) {
		List<ReferenceEntityHolder> retList = new ArrayList<ReferenceEntityHolder>();
		for (String ruleName : ruleNames) {
			retList
					.add(new ReferenceEntityHolder(projectEntry
							.getProjectName(), this.getRulesetName(), ruleName,
							ReferenceEntityHolder.ReferenceEntityType.Rule));
		}
		return retList;
	}

}
