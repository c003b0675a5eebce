/*
 * Wraps a rule-model Loop for editing. Its "for each ... in ..." condition is held as a
 * ConditionEntryImpl built around a SimpleFact whose comparator is "In": the left value is the
 * iterated item and the right value is what it iterates over. The constructor finds the enclosing
 * flow and flow ruleset through the activity node's parent, loads any existing loop condition, and
 * keeps the loop type as an original copy plus a working copy. Setters build facts through
 * ForEachUtil and replace the condition entry, but nothing is written to the Loop until save. save
 * copies the fact back, takes a new snapshot and registers a newly added entry with its parent,
 * while abandonChanges reloads from the Loop and the snapshot.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.Loop;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.LoopEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.ForEachUtil;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

/**
 * Implementation for {@link LoopEntry} interface
 */
public class LoopEntryImpl implements LoopEntry {

	public LoopEntryImpl(RuleEditorAPIContext apiContext,
			ActivityNodeEntry activityNodeEntry, Loop loop, boolean newlyAdded)
			throws RuleEditorException {

		// A null loop is rejected before any field is assigned.
		if (loop == null) {
			String[] args = new String[] { "Loop" };
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, args);
		}

		this.apiContext = apiContext;
		// The cast requires the context to be a BaseRuleEditorAPIContext, and any other
		// implementation fails with a ClassCastException.
		this.factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();

		this.activityNodeEntry = activityNodeEntry;
		this.loop = loop;
		this.newlyAdded = newlyAdded;

		// initialize reads activityNodeEntry and loop, so it must run after they are assigned.
		initialize();
	}

	/**
	 * Get list of choices for the ForEach Value
	 * 
	 * @return list of choices for the ForEach Value
	 */
	public IAliasHolder[] getChoicesForForEach() {
		return ForEachUtil
				.getAliasChoicesForLValue(flowRulesetEntry, true);
	}

	/**
	 * Get list of choices for RValue
	 * 
	 * @return list of choices for the RValue
	 */
	public IAliasHolder[] getChoicesForInValues() {
		// Right-value choices depend on the left value: an XML-reference left value gets one
		// choice list, any other left value a list filtered by the current condition, and no left
		// value an empty array.
		SimpleExp lvalue = getLValue();
		if (lvalue != null) {
			if (lvalue.getXmlReferenceValue() != null) {
				return ForEachUtil
						.getAliasChoicesForRValueWhenLValueIsXml(
								flowRulesetEntry, true);

			} else {
				return ForEachUtil
						.getAliasChoicesForRValueWhenLValueIsNotXml(
								flowRulesetEntry, forEachCondition,
								null, true);
			}

		}

		return new IAliasHolder[0];
	}

	/**
	 * Gets String representation of expression of the ForEachValue
	 * 
	 * @return returns String repr of the expression of ForEachValue
	 */
	public String getForEachValueString() {
		Expression lExp = getLValue();
		if (lExp != null) {
			FlowRulesetEntryImpl impl = ((FlowRulesetEntryImpl) flowRulesetEntry);
			String viewingLocale = impl.getViewingLocale();
			// The aliased string is resolved against three alias sets in this order: the ruleset's
			// own, the common variable set, then the variable set.
			AliasSet[] aSets = new AliasSet[3];
			aSets[0] = impl.getAliasSet();
			aSets[1] = impl.getCommonVarAliasSet();
			aSets[2] = impl.getVarAliasSet();
			return AliasHelper.getAliasedString(lExp, aSets,
					viewingLocale);
		}
		// This is returned when no condition is loaded or the condition has no left value.
		return "";
	}

	/**
	 * Sets the ForEachValue
	 * 
	 * @param forEachValue
	 *            The ForEach Value
	 */
	public void setForEachValue(IAliasHolder forEachValue)
			throws RuleEditorException {
		Expression lExp = ForEachUtil.createExpressionForLValue(
				flowRulesetEntry, forEachValue);
		if (lExp != null) {
			// A fresh fact holds only the left value and "In", so any previous right value is
			// dropped when loadCondition replaces the entry; if no expression is created, the
			// current condition stays as it was.
			SimpleFact simpleFact = new SimpleFact();
			simpleFact.setLValue(lExp);
			simpleFact.setComparator("In");
			loadCondition(simpleFact);
		}
	}

	/**
	 * Gets String representation of expression of the RValue
	 * 
	 * @return returns String repr of the expression of RValue
	 */
	public String getInValueString() {
		Expression rExp = getRValue();
		if (rExp != null) {
			FlowRulesetEntryImpl impl = ((FlowRulesetEntryImpl) flowRulesetEntry);
			String viewingLocale = impl.getViewingLocale();
			AliasSet[] aSets = new AliasSet[3];
			aSets[0] = impl.getAliasSet();
			aSets[1] = impl.getCommonVarAliasSet();
			aSets[2] = impl.getVarAliasSet();
			return AliasHelper.getAliasedString(rExp, aSets,
					viewingLocale);
		}
		// This is reached only when rExp is null, so getExpressionString receives null here.
		return ForEachUtil.getExpressionString(getRValue());
	}

	/**
	 * Sets the RValue Expression for the In Condition .
	 * 
	 * @param aliasHolder
	 *            The RValue
	 */
	public void setInValue(IAliasHolder aliasHolder)
			throws RuleEditorException {

		SimpleFact fact = null;

		// A condition must already exist, either loaded from the Loop or created by
		// setForEachValue.
		if (forEachCondition == null) {
			throw new RuleEditorException(
					"The lvalue needs to be set before setting the rvalue");
		}

		fact = forEachCondition.getFact();

		// A null holder clears the right value without requiring a left value.
		if (aliasHolder == null) {
			fact.setRValue(null);

		} else {

			if (forEachCondition == null || getLValue() == null) {
				throw new RuleEditorException(
						"The lvalue needs to be set before setting the rvalue");
			}

			Expression rExp = ForEachUtil.createExpForRValue(
					flowRulesetEntry, forEachCondition, aliasHolder);
			fact.setRValue(rExp);

		}

		// The comparator is forced back to "In", and a new condition entry is built around the
		// same fact object.
		fact.setComparator("In");
		loadCondition(fact);

	}

	/**
	 * Gets the loop type
	 * 
	 * @return loop type
	 */
	public String getLoopType() {
		return loopMetaData.getLoopType();
	}

	/**
	 * Gets the loop
	 * 
	 * @return loop
	 */
	public Loop getLoop() {
		return loop;
	}

	/**
	 * Gets the {@link ConditionEntry}
	 * 
	 * @return {@link ConditionEntry}
	 */
	public ConditionEntry getCondition() {
		return forEachCondition;
	}

	private void initialize() throws RuleEditorException {

		// This assumes the activity node's parent is a FlowEntry.
		flowEntry = ((FlowEntry) activityNodeEntry.getParent());

		flowRulesetEntry = flowEntry.getFlowRulesetEntry();

		// flowRulesetEntry must be set before this, because loadCondition passes it to the
		// factory.
		initializeLoop();

		populateLoopMetaData();
	}

	private void initializeLoop() throws RuleEditorException {
		Fact fact = loop.getLoopCondition();

		// A Loop without a condition leaves forEachCondition null, so the value getters return
		// null, an empty string or an empty array.
		if (fact != null) {

			loadCondition(fact);
		}
	}

	private void loadCondition(Fact fact) throws RuleEditorException {

		// The fact must be a SimpleFact, and the new entry is created with this loop entry as its
		// parent.
		forEachCondition = (ConditionEntryImpl) factory
				.createConditionEntry(apiContext, flowRulesetEntry,
						this, null, (SimpleFact) fact, false);

	}

	/**
	 * Populates the loop type
	 * 
	 * @throws RuleEditorException
	 */
	private void populateLoopMetaData() throws RuleEditorException {

		String loopType = loop.getLoopType();
		// A null loop type becomes "" because LoopMetaData rejects null.
		if (loopType == null) {
			loopType = "";
		}

		// The original copy is what abandonChanges restores, and the working copy is what
		// getLoopType reads.
		originaLoopMetaData = new LoopMetaData(loopType);
		this.loopMetaData = (LoopMetaData) originaLoopMetaData.clone();
	}

	private SimpleExp getLValue() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			// Both sides of the fact are cast to SimpleExp, so other expression kinds would fail
			// here.
			return (SimpleExp) simpleFact.getLValue();
		}
		return null;
	}

	private SimpleExp getRValue() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			return (SimpleExp) simpleFact.getRValue();
		}
		return null;
	}

	/**
	 * private class to hold metadata for {@link LoopEntry} interface
	 */
	private class LoopMetaData implements IMetaData {

		private static final long serialVersionUID = -2254448581602410200L;

		/**
		 * The logger is excluded from serialization.
		 */
		private transient Logger logger = LogManager
				.getLogger(LoopMetaData.class);

		private String loopType;

		/**
		 * Constructor
		 * 
		 * @param loopType
		 *            - type of the loop
		 * @throws RuleEditorException
		 */
		public LoopMetaData(String loopType) throws RuleEditorException {
			if (loopType == null) {
				String[] args = new String[] { "loopType" };
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, args);
			}
			this.loopType = loopType;
		}

		/**
		 * Get loop type
		 * 
		 * @return the loopType
		 */
		public String getLoopType() {
			return loopType;
		}

		/**
		 * Set loop type
		 * 
		 * @param loopType
		 *            the loopType to set
		 */
		public void setLoopType(String loopType) {
			this.loopType = loopType;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			// Equality depends only on loopType, and a null loopType on either side makes the
			// result false, even when both are null.
			if (!(obj instanceof LoopMetaData))
				return false;

			LoopMetaData mData = (LoopMetaData) obj;
			if (checkForNull(mData))
				return false;
			if (mData.loopType.equals(loopType))
				return true;

			return false;
		}

		/**
		 * Check for null
		 * 
		 * @param mData
		 */
		public boolean checkForNull(LoopMetaData mData) {
			if (mData == null)
				return true;
			if (mData.loopType == null)
				return true;
			if (loopType == null)
				return true;
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#clone()
		 */
		@Override
		public Object clone() {
			// The type string is copied into a new instance; if the constructor throws, a warning
			// is logged and null is returned.
			String cloopType = new String(this.loopType);
			try {
				return new LoopMetaData(cloopType);
			} catch (RuleEditorException e) {
				this.logger.warn(e.getLocalizedMessage(), e);
				return null;
			}
		}
	}

	/**
	 * Abandon Changes to the Loop
	 * 
	 */
	public void abandonChanges() throws RuleEditorException {
		// The condition is rebuilt from the Loop's stored fact when one exists, discarding entries
		// made by unsaved setters.
		initializeLoop();
		this.loopMetaData = (LoopMetaData) originaLoopMetaData.clone();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {

	}

	/**
	 * The condition's children are saved before this entry's own save copies the fact into the
	 * Loop.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		if (forEachCondition != null) {
			forEachCondition.callSaveRecursivelyOnAllChildren();
		}
		save();
	}

	public void clear() {

	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.activityNodeEntry;
	}

	public boolean isModified() {

		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {

	}

	public void save() throws RuleEditorException {

		if (forEachCondition != null) {
			Fact fact = forEachCondition.getFact();
			// The Loop receives the same fact object the condition entry holds.
			loop.setLoopCondition(fact);
		}
		this.originaLoopMetaData = (LoopMetaData) this.loopMetaData.clone();

		// The entry is added to its parent only on the first save; clearing the flag stops later
		// saves from adding it again.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = activityNodeEntry;
			parent.addChildToParent(this);
			newlyAdded = false;
		}

		setModified();
	}

	public void setModified() {

	}

	/**
	 * This is the loop-type snapshot from construction or the last save.
	 */
	private LoopMetaData originaLoopMetaData = null;

	private LoopMetaData loopMetaData = null;

	private ActivityNodeEntry activityNodeEntry = null;

	private Loop loop = null;

	private RuleEditorAPIContext apiContext = null;

	private FlowEntry flowEntry = null;

	private FlowRulesetEntry flowRulesetEntry = null;

	private RuleEditorFactory factory = null;

	/**
	 * This stays null until a condition is loaded from the Loop or set through setForEachValue.
	 */
	private ConditionEntryImpl forEachCondition = null;

	/**
	 * This is true until the first save has registered the entry with its parent.
	 */
	private boolean newlyAdded = false;

}
