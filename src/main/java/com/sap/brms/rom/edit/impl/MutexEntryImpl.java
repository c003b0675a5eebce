package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Editor wrapper around one MutexRule of ruleset rs. Edits go to mutexMetaData, while
 * originalMutexMetaData keeps the last saved or loaded state; only save() writes values back into
 * mutexRule.
 */
public class MutexEntryImpl extends MutexEntry implements
		AbstractRuleEditorOperations, Serializable {

	protected RulesetEntry rs;
	protected MutexRule mutexRule;
	protected boolean newlyAdded;
	protected MutexMetaData originalMutexMetaData;
	protected MutexMetaData mutexMetaData;

	protected boolean isModified = false;

	private static final long serialVersionUID = 1L;

	public static final String WILD_CARD = "*";

	private static Logger logger = LogManager.getLogger(MutexEntryImpl.class);

	public MutexEntryImpl(RulesetEntry rs, MutexRule mutexRule,
			boolean isNewlyAdded) {

		this.rs = rs;
		this.mutexRule = mutexRule;
		initialize();

		newlyAdded = isNewlyAdded;
	}

	/**
	 * Used to abandon all the changes made to the mutex.
	 */

	public void abandonChanges() {
		try {
			// On clone failure the working copy is left as it was and the error is only logged.
			mutexMetaData = (MutexMetaData) originalMutexMetaData.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.error(cnse.getLocalizedMessage(), cnse);
		}

	}

	public void save() throws RuleEditorException {

		// First make a copy of original metadata
		try {
			// The snapshot is taken before the rule is written, so abandonChanges() after a save
			// returns to the saved state. If cloning fails, the old snapshot stays and the save
			// continues.
			originalMutexMetaData = (MutexMetaData) mutexMetaData.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.error(cnse.getLocalizedMessage(), cnse);
		}

		// References are stored in two forms. A rule in this ruleset is stored by its plain name;
		// a rule in another ruleset is stored as "guid:" plus that rule's GUID.
		String higherRuleValue = getValueForRomPersistance(mutexMetaData.higherRuleRefHolder);
		String lowerRuleValue = getValueForRomPersistance(mutexMetaData.lowerRuleRefHolder);

		mutexRule.setName(mutexMetaData.getName());
		mutexRule.setRulehigher(higherRuleValue);
		mutexRule.setRulelower(lowerRuleValue);

		// This must stay after the clone above. Building any MutexMetaData, clones included,
		// resets isModified to false, so setting the flag earlier would be undone.
		setModified();

		// add current Mutex to the parent ruleset
		((RulesetEntryImpl) rs).addChildToParent(this);

	}

	/**
	 * Returns the value of rule reference for persistence in rom file. If this
	 * rule reference is referring to a rule in a reusable ruleset then such
	 * rule reference should be "guid:<guid of rule in reusable ruleset>" else
	 * it should be rule name
	 * 
	 * @param refHolder
	 * @return value for rom
	 * @throws RuleEditorException
	 * 
	 */
	private String getValueForRomPersistance(ReferenceEntityHolder refHolder)
			throws RuleEditorException {

		// check if rule belongs to Normal Ruleset, then just use the rule name
		if (refHolder.getRulesetName().equals(rs.getRulesetName())) {
			// The match is by ruleset name only. A rule of this ruleset is stored by name and is
			// not looked up.
			return refHolder.getEntityName();
		}

		// Rule belongs to reusable ruleset, use "guid:<rule guid>" in Rom
		Ruleset ruleset = RuleEditorHelper.getRulesetForRefHolder(refHolder,
				rs);
		// The cast assumes the referenced entity is an ActionRule. Its GUID, not its name, is what
		// gets persisted.
		ActionRule rule = (ActionRule) ruleset.getRule(refHolder
				.getEntityName());

		return "guid:" + rule.getGUID();
	}

	/**
	 * Sets the name of the mutex. Leading and trailing blanks are removed by
	 * trim. Mutex names must be unique.
	 * 
	 * @param name
	 *            The name.
	 * @throws RuleEditorException
	 *             In case of an invalid argument.
	 */

	public void setMutexName(String name) throws RuleEditorException {

		if (name == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Mutex name" });
		}

		// trim name
		name = name.trim();

		// Validation runs on the trimmed name, so " A " and "A" count as the same name.
		RuleEditorHelper.checkEntityName(name, false);

		// Keeping the current name returns before the duplicate check, which would otherwise find
		// this mutex itself and throw.
		if (name.equals(mutexMetaData.getName())) {
			return;
		}
		// Names must be unique within ruleset rs.
		if (rs.getMutexEntry(name) != null) {
			throw new RuleEditorException(
					MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { name });
		}
		mutexMetaData.setName(name);

	}

	/**
	 * Returns the mutex object name.
	 */
	@Override
	public String getMutexName() {

		return mutexMetaData.getName();
	}

	/**
	 * Sets the higher rule of the mutex pair.
	 * 
	 * @param r
	 *            The higher rule.
	 */

	public void setRulehigher(String r) {

		// The higher rule is always taken from this ruleset. Lookup errors are logged and leave
		// the previous reference in place.
		try {
			RuleEntry ruleEntry = rs.getRule(r);

			mutexMetaData
					.setHigherRuleReferenceHolder(new ReferenceEntityHolder(rs
							.getProjectName(), rs.getRulesetName(), ruleEntry
							.getName(), ReferenceEntityType.Rule));
		} catch (RuleEditorException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Returns the higher rule of the mutual exclusive pair.
	 */
	public String getRulehigher() {

		return mutexMetaData.getHigherRuleReferenceHolder().getEntityName();
	}

	/**
	 * Sets the lower rule of the mutual exclusive pair.
	 * 
	 * @param r
	 *            The lower rule.
	 * @throws RuleEditorException
	 *             In case of null or invalid argument.
	 */

	public void setRulelower(String r) throws RuleEditorException {

		// check MutexEntry has higher rule, if not, lower rule cannot be set
		ReferenceEntityHolder higherRefHolder = getHigherRuleReferenceDetails();
		String rulehigher = (higherRefHolder == null) ? null : higherRefHolder.getEntityName();

		RuleEntry lowerRuleEntry = null;

		if (rulehigher == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Higher rule" });
		}

		// check whether the lower rule is already there. If yes, exception
		if (rulehigher.equals(r)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "LowerRule" });
		}

		// check whether lower is a "*", if not get get the lower rules idandle.
		// Now check, whether they are of different priority.
		if (!r.equals(WILD_CARD)) {
			RuleEntry higherRuleEntry = rs.getRule(rulehigher);

			lowerRuleEntry = rs.getRule(r);

			// The higher rule's priority value must be at least the lower rule's. Higher 5 with
			// lower 7 is rejected; 7 with 5, or equal values, are accepted.
			if (higherRuleEntry.getPriority() < lowerRuleEntry.getPriority()) {
				throw new RuleEditorException(r
						+ " is of higher priority than the higher rule "
						+ rulehigher);

			} else if (higherRuleEntry.getPriority() == lowerRuleEntry.getPriority()) {
			}
			mutexMetaData
					.setLowerRuleReferenceHolder(new ReferenceEntityHolder(rs
							.getProjectName(), rs.getRulesetName(),
							lowerRuleEntry.getName(), ReferenceEntityType.Rule));

			// setting lower rule as "*".
		} else {
			// The wildcard "*" skips the rule lookup and the priority check. It is stored as
			// entity name "*" with type Rule.
			mutexMetaData.setLowerRuleReferenceHolder(new ReferenceEntityHolder(
					rs.getProjectName(), rs.getRulesetName(), r,
					ReferenceEntityType.Rule));
		}
	}

	/**
	 * @return Returns the lower Rule of the mutual exclusive rule pair.
	 */
	public String getRulelower() {

		return mutexMetaData.getLowerRuleReferenceHolder().getEntityName();
	}

	/**
	 * @return Returns the possible choices for mutual exclusive rule.
	 * @throws RuleEditorException
	 */

	public String[] getMutexRulesChoices() throws RuleEditorException {

		// Only the names are returned, so choices from different rulesets with equal names cannot
		// be told apart. Use getReferencesForMutexRulesChoices for full references.
		List<ReferenceEntityHolder> lowerRulesRefs = rs
				.getLowerRuleChoices(mutexMetaData
						.getHigherRuleReferenceHolder());

		List<String> lowerRules = new ArrayList<String>();

		for (ReferenceEntityHolder rHolder : lowerRulesRefs) {
			lowerRules.add(rHolder.getEntityName());
		}

		return (lowerRules.toArray(new String[0]));
	}

	public ReferenceEntityHolder[] getReferencesForMutexRulesChoices()
			throws RuleEditorException {
		List<ReferenceEntityHolder> lowerRuleChoices = rs
				.getLowerRuleChoices(mutexMetaData
						.getHigherRuleReferenceHolder());

		return lowerRuleChoices.toArray(new ReferenceEntityHolder[0]);
	}

	/**
	 * Initializes the meta data from the mutex rule. An exception is not
	 * expected here. If any is thrown it is a serious error and we just write
	 * it to the log file.
	 */
	protected void initialize() {
		newlyAdded = false;
		try {
			// Both copies come from the persisted rule. The working copy is a clone, so edits
			// never reach the original. If a reference cannot be resolved, the error is logged and
			// the fields stay unset.
			originalMutexMetaData = new MutexMetaData(mutexRule.getName(),
					getRuleReferenceHolder(true), getRuleReferenceHolder(false));
			mutexMetaData = (MutexMetaData) originalMutexMetaData.clone();
		} catch (RuleEditorException e) {
			logger.error(e.getLocalizedMessage(), e);
		} catch (CloneNotSupportedException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * Returns rule reference holder for higher or lower rule. If method is
	 * called with argument true, it returns the reference holder for higher
	 * rule else lower rule.
	 * 
	 * @param isHigerRule
	 * @return higher or lower rule reference holder
	 * @throws RuleEditorException
	 */
	private ReferenceEntityHolder getRuleReferenceHolder(boolean isHigerRule)
			throws RuleEditorException {
		String ruleName = null;
		if (isHigerRule) {
			// work for higher rule
			ruleName = mutexRule.getRulehigher();
		} else {
			// work for lower rule
			ruleName = mutexRule.getRulelower();
		}

		// A missing rule name gives null, and the MutexMetaData getters then keep their cached
		// reference.
		if (ruleName == null) {
			return null;
		}

		// A "guid:" prefix marks a rule in a reusable ruleset, as written by
		// getValueForRomPersistance. For example "guid:X" looks up the rule with GUID "X".
		if (ruleName.startsWith("guid:")) {
			// rule contains guid not rule name so find rule name using guid
			String ruleGuid = ruleName.substring("guid:".length());
			return getReferenceHolderForRuleByGuid(ruleGuid);
		}

		return new ReferenceEntityHolder(rs.getProjectName(), rs
				.getRulesetName(), ruleName, ReferenceEntityType.Rule);

	}

	/**
	 * Returns the reference holder for rule(with passe guid).
	 * 
	 * @param guid
	 * @return reference holder of the passed guid
	 * @throws RuleEditorException
	 */
	private ReferenceEntityHolder getReferenceHolderForRuleByGuid(String guid)
			throws RuleEditorException {
		String rsGuid = RuleEditorHelper.getRulesetGuid(rs, guid,
				ReferenceEntityType.Rule);
		// Null means the ruleset that owns the GUID is not referenced from rs.
		if (rsGuid == null) {
			String errorMsg = "RuleEntry could not be found as "
					+ "Reusable Ruleset's reference is missing in Ruleset.";
			throw new RuleEditorException(errorMsg);
		}

		ProjectEntry projectEntry = rs.getProjectEntry();
		String rulesetName = null;

		Map<String, String> rsNameVsGuid = ((ProjectEntryImpl) projectEntry)
				.getRulesetNameVsGuid();
		Iterator<String> rsNameItr = rsNameVsGuid.keySet().iterator();

		// This is a reverse lookup of the ruleset name by GUID. There is no break, so the last
		// match wins; with no match rulesetName stays null.
		while (rsNameItr.hasNext()) {
			String rsName = rsNameItr.next().toString();
			String rulesetGuid = rsNameVsGuid.get(rsName);

			if (rulesetGuid.equals(rsGuid)) {
				rulesetName = rsName;
			}
		}

		String ruleName = null;

		RuleEditorAPIContext apiContext = ((RulesetEntryImpl) rs)
				.getApiContext();
		EngineCommunicator eCommunicator = apiContext.getEngineCommunicator();
		// Every engine failure is rethrown as RuleEditorException.
		try {
			Ruleset ruleset = (Ruleset) eCommunicator.getRuleset(
					rs.getProjectName(), rulesetName);
			AbstractRule rule = ruleset.getActionRuleByGUID(guid);
			ruleName = rule.getName();
		} catch (NoSuchRuleException e) {
			throw new RuleEditorException(e);
		} catch (NoSuchProjectException e) {
			throw new RuleEditorException(e);
		} catch (RuleException e) {
			throw new RuleEditorException(e);
		} catch (RuleEngineConnectionException e) {
			throw new RuleEditorException(e);
		}

		return new ReferenceEntityHolder(rs.getProjectName(), rulesetName,
				ruleName, ReferenceEntityType.Rule);

	}

	/**
	 * Returns true, if the current meta data differs from the original meta data
	 * 
	 * @return
	 */
	protected boolean isMetaDataChanged() {

		return !originalMutexMetaData.equals(mutexMetaData);

	}

	/**
	 * @return Returns the rule.
	 */
	protected MutexRule getMutexRule() {
		return this.mutexRule;
	}

	/**
	 * @return Returns the mutex rule.
	 */
	protected MutexRule getCurrentMutexRule() {

		return mutexRule;
	}

	protected void setNewlyAdded() {

		newlyAdded = true;
	}

	public boolean isModified() {

		return isModified;
	}

	public void setModified() {

		isModified = true;
	}

	public void clear() {

	}

	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation) {

		operation.operateOnMutex(this);
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) {

		// No Children in this class
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {

		// No Children in this class
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Name : " + this.getMutexName());
		sb.append(" Higher: ");
		sb.append(getEntityDisplayNameFromReferenceHolder(getHigherRuleReferenceDetails()));
		sb.append(" Lower: ");
		sb.append(getEntityDisplayNameFromReferenceHolder(getLowerRuleReferenceDetails()));
		return sb.toString();
	}

	/**
	 * Returns the entity display name from reference holder. For entity from
	 * reusable ruleset the display name is rulesetname/entityname
	 * 
	 * @param rHolder
	 * @return
	 */
	private String getEntityDisplayNameFromReferenceHolder(
			ReferenceEntityHolder rHolder) {
		try {
			Ruleset ruleset = RuleEditorHelper.getRulesetForRefHolder(rHolder,
					rs);

			if (ruleset != null && ruleset.isReusable()) {
				// Rules from reusable rulesets are shown as "ruleset/rule", for example
				// "Common/R1". Other rules are shown by name only.
				return ruleset.getName() + "/" + rHolder.getEntityName();
			}

			return rHolder.getEntityName();

		} catch (RuleEditorException e) {
			// toString must not throw, so the error text is shown in place of the name.
			return e.getLocalizedMessage();
		}
	}

	public void callSaveRecursivelyOnAllChildren() {
		// nop. No children
	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {
		// Returns null when rs is not itself a RuleEditorAPIBaseInterface.
		if (rs instanceof RuleEditorAPIBaseInterface) {
			return (RuleEditorAPIBaseInterface) rs;
		}
		return null;
	}

	/**
	 * Inner, non-static class. Its constructor writes the enclosing entry's isModified, so it can
	 * only be created with an owning MutexEntryImpl.
	 */
	protected class MutexMetaData implements IMetaData, Serializable {

		private static final long serialVersionUID = 1L;

		private String mutexName = null;

		protected ReferenceEntityHolder higherRuleRefHolder;

		protected ReferenceEntityHolder lowerRuleRefHolder;

		/**
		 * constructor passes the name of the Mutex Rule ( Mutex Pair) and the
		 * references of the higher rule and lower one.
		 */
		public MutexMetaData(String mutexName,
				ReferenceEntityHolder higherRuleRefHolder,
				ReferenceEntityHolder lowerRuleRefHolder) {

			this.mutexName = mutexName;
			this.higherRuleRefHolder = higherRuleRefHolder;
			this.lowerRuleRefHolder = lowerRuleRefHolder;

			// This clears the enclosing entry's flag. Every clone() also clears it, so
			// abandonChanges() and initialize() leave the entry unmodified.
			isModified = false;

		}

		public String getName() {
			return mutexName;
		}

		public ReferenceEntityHolder getHigherRuleReferenceHolder() {
			try {
				// The persisted rule takes precedence. Whenever mutexRule names a higher rule,
				// that reference replaces the cached one. A value set through the setters is
				// returned as is only while mutexRule has no higher rule.
				ReferenceEntityHolder hRefHolder = getRuleReferenceHolder(true);

				if (hRefHolder == null) {
					return higherRuleRefHolder;
				}

				if (!hRefHolder.equals(higherRuleRefHolder)) {
					higherRuleRefHolder = hRefHolder;
				}

			} catch (RuleEditorException e) {
				logger.error(e.getLocalizedMessage(), e);
			}

			return higherRuleRefHolder;
		}

		public ReferenceEntityHolder getLowerRuleReferenceHolder() {

			try {
				// Same precedence as the higher rule. A null from mutexRule keeps the cached
				// reference; a lookup error is logged and the cached reference is returned.
				ReferenceEntityHolder lRefHolder = getRuleReferenceHolder(false);

				if (lRefHolder == null) {
					return lowerRuleRefHolder;
				}

				if (!lRefHolder.equals(lowerRuleRefHolder)) {
					lowerRuleRefHolder = lRefHolder;
				}

			} catch (RuleEditorException e) {
				logger.error(e.getLocalizedMessage(), e);
			}

			return lowerRuleRefHolder;
		}

		public void setName(String name) {
			this.mutexName = name;
		}

		public void setHigherRuleReferenceHolder(
				ReferenceEntityHolder higherRuleRefHolder) {
			this.higherRuleRefHolder = higherRuleRefHolder;
		}

		public void setLowerRuleReferenceHolder(
				ReferenceEntityHolder lowerRuleRefHolder) {
			this.lowerRuleRefHolder = lowerRuleRefHolder;
		}

		@Override
		public boolean equals(Object obj) {

			if (obj == null) {
				return false;
			}

			if (!(obj instanceof MutexEntryImpl.MutexMetaData)) {
				return false;
			}

			MutexMetaData mData = (MutexMetaData) obj;

			// If any field on either side is null, the result is false, so two instances with a
			// null field never compare equal.
			if (checkForNull(mData)) {
				return false;
			}

			if (mData.mutexName.equals(mutexName)
					&& mData.higherRuleRefHolder
							.equals(higherRuleRefHolder)
					&& mData.lowerRuleRefHolder
							.equals(lowerRuleRefHolder)) {
				return true;
			}
			return false;

		}

		@Override
		public Object clone() throws CloneNotSupportedException {

			// This is a deep copy of the name and both references, so changing one copy's holders
			// does not affect the other.
			String cmutextName = (mutexName != null) ? new String(mutexName)
					: null;
			ReferenceEntityHolder cHigherRHolder = (higherRuleRefHolder != null) ? cloneRuleRefHolder(higherRuleRefHolder)
					: null;
			ReferenceEntityHolder cLowerRHolder = (lowerRuleRefHolder != null) ? cloneRuleRefHolder(lowerRuleRefHolder)
					: null;

			return new MutexMetaData(cmutextName, cHigherRHolder, cLowerRHolder);

		}

		private ReferenceEntityHolder cloneRuleRefHolder(
				ReferenceEntityHolder ruleRefHolder) {
			String projectName = new String(ruleRefHolder.getProjectName());
			String rulesetName = new String(ruleRefHolder.getRulesetName());
			String entityName = new String(ruleRefHolder.getEntityName());
			ReferenceEntityType entityType = ruleRefHolder.getEntityType();

			return new ReferenceEntityHolder(projectName, rulesetName,
					entityName, entityType);
		}

		private boolean checkForNull(MutexMetaData mData) {
			if (mData == null) {
				return true;
			}

			if (mData.higherRuleRefHolder == null
					|| mData.lowerRuleRefHolder == null
					|| mData.mutexName == null) {
				return true;
			}
			if (higherRuleRefHolder == null || lowerRuleRefHolder == null
					|| mutexName == null) {
				return true;
			}

			return false;
		}
	}

	@Override
	public ReferenceEntityHolder getHigherRuleReferenceDetails() {
		return mutexMetaData.getHigherRuleReferenceHolder();
	}

	@Override
	public ReferenceEntityHolder getLowerRuleReferenceDetails() {
		return mutexMetaData.getLowerRuleReferenceHolder();
	}

	public void setHigherRuleReferenceDetails(ReferenceEntityHolder rHolder) {
		mutexMetaData.setHigherRuleReferenceHolder(rHolder);
	}

	public void setLowerRuleReferenceDetails(
			ReferenceEntityHolder lowerRuleRefHolder)
			throws RuleEditorException {
		// check MutexEntry has higher rule, if not, lower rule cannot be set
		ReferenceEntityHolder rulehigherDetails = getHigherRuleReferenceDetails();

		if (rulehigherDetails == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Higher rule" });
		}

		// check whether the lower rule is already there. If yes, exception
		if (rulehigherDetails.equals(lowerRuleRefHolder)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "LowerRule" });
		}

		// check whether lower is a "*", if not get get the lower rules idandle.
		// Now check, whether they are of different priority.
		if (!lowerRuleRefHolder.getEntityName().equals(WILD_CARD)) {
			// Priorities are resolved through the ruleset entry, so references into reusable
			// rulesets are checked too.
			int higherRulePriority = ((RulesetEntryImpl) rs)
					.getPriorityOfRule(rulehigherDetails);
			int lowerRulePriorty = ((RulesetEntryImpl) rs)
					.getPriorityOfRule(lowerRuleRefHolder);

			// Same rule as in setRulelower: higher 5 with lower 7 is rejected, equal values are
			// accepted.
			if (higherRulePriority < lowerRulePriorty) {
				throw new RuleEditorException(lowerRuleRefHolder.getEntityName()
						+ " is of higher priority than the higher rule "
						+ rulehigherDetails.getEntityName());

			}
		}
		// set lower rule now
		mutexMetaData.setLowerRuleReferenceHolder(lowerRuleRefHolder);
	}
}
