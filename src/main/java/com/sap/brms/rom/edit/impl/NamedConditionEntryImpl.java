package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.List;
import java.util.Vector;

public class NamedConditionEntryImpl implements NamedConditionEntry,
		AbstractRuleEditorOperations {

	/**
	 * Default name for unnamed Named Conditions
	 */
	public static final String DEFAULT_NAME = "<default-name>";
	/**
	 * Resource name for Condition Entry
	 */
	public static final String CONDITION_ENTRY = "conditionEntry";

	// Reference to the wrapped ROM Entity
	private NamedCondition namedCondition = null;

	// Reference to the parent
	private DecisionEntry decisionEntry = null;
	// Reference to this tree's APIContext
	private RuleEditorAPIContext apiContext = null;

	// Ordered resource managers holding the ConditionEntry objects
	private OrderedResourceManager resources = null;
	private OrderedResourceManager newlyAddedResources = null;

	// Part of the Condition Meta Data
	private NamedConditionMetaData namedConditionMetaData = null;
	private NamedConditionMetaData originalNamedConditionMetaData = null;

	private boolean newlyAdded = false;

	/**
	 * Constructor. <br>
	 * Initializes its internal parameters and calls the method that initializes
	 * itself.
	 * 
	 * @param apiContext
	 *            Context within which the caller wants to modify the entity
	 * @param decisionEntry
	 *            associated DecisionEntry
	 * @param namedCondition
	 *            NamedCondition entity to be wrapped
	 * @param newlyAdded
	 *            specifies whether the entity is newly added or not
	 * 
	 * @throws RuleEditorException
	 *             if any of the arguments are null.
	 */
	public NamedConditionEntryImpl(RuleEditorAPIContext apiContext,
			DecisionEntry decisionEntry, NamedCondition namedCondition,
			boolean newlyAdded) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (decisionEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "DecisionEntry" });
		}
		if (namedCondition == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "NamedConditionEntry" });
		}

		this.namedCondition = namedCondition;
		this.decisionEntry = decisionEntry;
		this.apiContext = apiContext;
		this.newlyAdded = newlyAdded;
		// Runs last because it reads namedCondition, decisionEntry and apiContext.
		initialize();
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#getName()
	 */
	public String getName() {
		String name = namedConditionMetaData.getName();
		// Falls back to DEFAULT_NAME when the metadata name is null.
		return name != null ? name : DEFAULT_NAME;
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#setName(java.lang.String)
	 */
	public void setName(String newName) throws RuleEditorException {
		if (newName == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "newName" });
		namedConditionMetaData.setName(newName);
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#getGuid()
	 */
	public String getGuid() {
		return namedCondition.getUID();
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#getNamedCondition()
	 */
	public NamedCondition getNamedCondition() {
		return namedCondition;
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#getConditions()
	 */
	public ConditionEntry[] getConditions() {
		List<ConditionEntry> conditionEntries = resources
				.getAllKeys(CONDITION_ENTRY);
		return conditionEntries.toArray(new ConditionEntry[0]);
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#addCondition()
	 */
	public ConditionEntry addCondition() throws RuleEditorException {
		// Create a SimpleFact to be used for the ConditionEntry
		SimpleFact fact = createSimpleFact();

		// Committed conditions and entries still in newlyAddedResources are counted, so only the
		// first one added to an empty entry gets an empty operator.
		int conditionsSize = resources.getAllKeys(CONDITION_ENTRY).size()
				+ newlyAddedResources.getAllKeys(CONDITION_ENTRY).size();
		String logicalOperator = (conditionsSize == 0) ? "" : "and";

		// create a new ConditionEntry with the wrapped SimpleFact
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();

		FlowRulesetEntry flowRulesetEntry = decisionEntry.getFlowRulesetEntry();
		ConditionEntry conditionEntry = factory.createConditionEntry(
				apiContext, flowRulesetEntry, this, logicalOperator, fact, true);

		// Held apart until addChildToParent moves it to resources. Until then it is absent from
		// getConditions, swapConditions and save.
		newlyAddedResources.putResource(CONDITION_ENTRY, conditionEntry,
				conditionEntry);
		return conditionEntry;
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#removeCondition(ConditionEntry)
	 */
	public boolean removeCondition(ConditionEntry conditionEntry)
			throws RuleEditorException {
		if (conditionEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "conditionEntry" });
		}

		List<ConditionEntry> conditionEntries = resources
				.getAllKeys(CONDITION_ENTRY);
		// Handle varying brackets for condition/name fragments to maintain
		// consistency
		RuleEditorHelper.handleBracketsForDeletedCondition(conditionEntry,
				conditionEntries);

		if (conditionEntries.indexOf(conditionEntry) == 0
				&& conditionEntries.size() > 1) {
			conditionEntries.get(1).setLogicalOperator(null);
		}

		// Returns true if the entry was in either manager. The bracket and operator changes above
		// are applied even when the entry is found in neither.
		Object obj = resources.removeResource(CONDITION_ENTRY, conditionEntry);
		if (obj != null) {
			return true;
		}

		obj = newlyAddedResources.removeResource(CONDITION_ENTRY,
				conditionEntry);
		if (obj != null) {
			return true;
		}

		return false;
	}

	/**
	 * @see com.sap.brms.rom.edit.NamedConditionEntry#swapConditions(int, int)
	 */
	public boolean swapConditions(int index1, int index2)
			throws RuleEditorException {
		// Both indices are checked against committed conditions only. Equal indices leave the
		// order unchanged, and the method always returns true.
		int totalConditions = getConditions().length;
		if (index1 < 0 || index1 >= totalConditions) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index1), String.valueOf(totalConditions) });
		}
		if (index2 < 0 || index2 >= totalConditions) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index2), String.valueOf(totalConditions) });
		}

		List<ConditionEntry> conditions = resources.getAllKeys(CONDITION_ENTRY);
		ConditionEntry firstEntry = conditions.get(index1);
		ConditionEntry secondEntry = conditions.get(index2);

		String firstEntryOp = firstEntry.getLogicalOperator();
		String secondEntryOp = secondEntry.getLogicalOperator();

		// The first condition may carry no logical operator (null)
		if (firstEntryOp == null ? secondEntryOp != null
				: !firstEntryOp.equals(secondEntryOp)) {
			// Swap logical operators
			firstEntry.setLogicalOperator(secondEntryOp);
			secondEntry.setLogicalOperator(firstEntryOp);
		}

		int openBr1 = firstEntry.getNoOfBracketsJustBeforeThisCondition();
		int openBr2 = secondEntry.getNoOfBracketsJustBeforeThisCondition();
		firstEntry.setNoOfBracketsJustBeforeThisCondition(openBr2);
		secondEntry.setNoOfBracketsJustBeforeThisCondition(openBr1);

		int closeBr1 = firstEntry.getNoOfBracketsJustAfterThisCondition();
		int closeBr2 = secondEntry.getNoOfBracketsJustAfterThisCondition();
		firstEntry.setNoOfBracketsJustAfterThisCondition(closeBr2);
		secondEntry.setNoOfBracketsJustAfterThisCondition(closeBr1);

		conditions.set(index1, secondEntry);
		conditions.set(index2, firstEntry);

		// Clear all resources and re-populate the conditions in new order
		resources.clearAllResources();
		for (ConditionEntry condition : conditions) {
			resources.putResource(CONDITION_ENTRY, condition, condition);
		}

		return true;
	}

	// Initialize self, this includes initializing meta data
	// and initializing all the Condition Entries
	private void initialize() throws RuleEditorException {
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();

		initializeMetaData();
		populateConditions();
	}

	/**
	 * Initializes the meta data by getting the data from the underlying node
	 */
	private void initializeMetaData() throws RuleEditorException {
		String name = namedCondition.getName().getValue();
		// Throws if the stored name is null. The working copy is a clone, so edits do not touch
		// the original kept for abandonChanges.
		originalNamedConditionMetaData = new NamedConditionMetaData(name);
		namedConditionMetaData = (NamedConditionMetaData) originalNamedConditionMetaData
				.clone();
	}

	/**
	 * Initializes all the condition entries for this name fragment by getting
	 * the data from the underlying condition.
	 */
	private void populateConditions() throws RuleEditorException {
		// Get condition for the NamedCondition
		Fact fact = namedCondition.getCondition();
		// A NamedCondition without a condition yields no entries.
		if (fact == null)
			return;

		// Get Fact, parenthesis and And/Or info from fact
		FactBracCombo[] factBracCombos = NestedFactUtility.unwindFacts(fact);

		// Create ConditionEntry for each fact and its corresponding parenthesis
		// info
		for (FactBracCombo factBracCombo : factBracCombos) {

			// Get the simple fact
			SimpleFact simpleFact = factBracCombo.getFact();

			// create and add a new ConditionEntry to for this fact
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			FlowRulesetEntry flowRulesetEntry = decisionEntry
					.getFlowRulesetEntry();
			String logicalOperator = factBracCombo.getOperator();
			// Loaded entries are created as not newly added and go straight into resources with
			// their bracket counts.
			ConditionEntry conditionEntry = factory.createConditionEntry(
					apiContext, flowRulesetEntry, this, logicalOperator,
					simpleFact, false);

			conditionEntry
					.setNoOfBracketsJustBeforeThisCondition(factBracCombo
							.getNoOfLeftBrackets());
			conditionEntry.setNoOfBracketsJustAfterThisCondition(factBracCombo
					.getNoOfRightBrackets());
			resources.putResource(CONDITION_ENTRY, conditionEntry,
					conditionEntry);
		}
	}

	/**
	 * Creates a SimpleFact to be used for the ConditionEntry
	 * 
	 * @return created SimpleFact
	 */
	private SimpleFact createSimpleFact() {
		// The new fact compares the current time at evaluation with the creation time. Created at
		// 5000 ms, the RValue is the string "5000".
		SimpleFact fact = new SimpleFact();

		// Set default operator on the new SimpleFact
		fact.setComparator("Greater Than");

		fact.setLValue(new SimpleExp(new Reference("java.lang.System",
				"currentTimeMillis")));
		fact
				.setRValue(new SimpleExp(new Primitive(System
						.currentTimeMillis()
						+ "")));

		return fact;
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#abandonChanges()
	 */
	// Clears all newly added elements.
	public void abandonChanges() throws RuleEditorException {
		// Re-initialize by clearing both resources
		// and newlyAddedResources, then populating all data
		// from the underlying NamedCondition.
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();

		// clone original meta data
		// so that current is relevant
		namedConditionMetaData = (NamedConditionMetaData) originalNamedConditionMetaData
				.clone();

		populateConditions();
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#addChildToParent(RuleEditorAPIBaseInterface)
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		if (child instanceof ConditionEntry) {
			ConditionEntry conEntry = (ConditionEntry) child;
			Object obj = newlyAddedResources.getResource(CONDITION_ENTRY,
					conEntry);
			if (obj != null) {
				newlyAddedResources.removeResource(CONDITION_ENTRY, conEntry);
				resources.putResource(CONDITION_ENTRY, conEntry, conEntry);
			}
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#callSaveRecursivelyOnAllChildren()
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		List<ConditionEntry> conditionEntries = resources
				.getAllKeys(CONDITION_ENTRY);

		// Children are saved before this entry, so their state is final when saveConditions reads
		// them.
		for (ConditionEntry conEntry : conditionEntries) {
			conEntry.callSaveRecursivelyOnAllChildren();
		}
		save();
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#clear()
	 */
	public void clear() {
		// Drops only uncommitted additions. Committed conditions stay.
		newlyAddedResources.clearAllResources();
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getParent()
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return decisionEntry;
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
		if (child instanceof ConditionEntry) {
			ConditionEntry conditionEntry = (ConditionEntry) child;
			newlyAddedResources.removeResource(CONDITION_ENTRY, conditionEntry);
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Child entity of NamedCondition" });
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#save()
	 */
	// This method commits all the changes made to the parameters.
	// However, no data will be committed back the underlying ruleset.
	public void save() throws RuleEditorException {
		List<ConditionEntry> conditions = resources
				.getAllKeys(CONDITION_ENTRY);

		// Validate name fragment related brackets
		if (!RuleEditorHelper.areConditionBracketsValid(conditions
				.toArray(new ConditionEntry[0]))) {
			throw new RuleEditorException(
					MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME, new String[] { "Named Condition Entry" });
		}

		// set name
		I18NString name = new I18NString(namedConditionMetaData.getName(), null);
		namedCondition.setName(name);

		// Save conditionEntry
		saveConditions();

		// reset original Meta Data to the values we just saved
		originalNamedConditionMetaData = (NamedConditionMetaData) namedConditionMetaData
				.clone();

		newlyAddedResources.clearAllResources();

		// Registers with the parent once only. The flag is cleared so that later saves do not add
		// this entry again.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = decisionEntry;
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		setModified();
	}

	// Save ConditionEntries
	private void saveConditions() {

		// Only entries in resources are written. Each one must be a ConditionEntryImpl for the
		// cast to succeed. The whole condition is replaced by the newly wound fact.
		List<ConditionEntry> conditions = resources
				.getAllKeys(CONDITION_ENTRY);

		Vector<FactBracCombo> tokens = new Vector<FactBracCombo>();
		for (ConditionEntry conEntry : conditions) {
			String logicalOperator = conEntry.getLogicalOperator();
			int noOfLeftBrackets = conEntry
					.getNoOfBracketsJustBeforeThisCondition();
			int noOfRightBrackets = conEntry
					.getNoOfBracketsJustAfterThisCondition();

			SimpleFact simpleFact = ((ConditionEntryImpl) conEntry).getFact();
			FactBracCombo factBracCombo = new FactBracCombo(simpleFact,
					noOfLeftBrackets, noOfRightBrackets, logicalOperator);
			tokens.add(factBracCombo);
		}

		Fact fact = NestedFactUtility.windFacts(tokens
				.toArray(new FactBracCombo[0]));
		namedCondition.setCondition(fact);
	}

	/**
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#setModified()
	 */
	public void setModified() {
		// Do nothing
	}

	/**
	 * @see AbstractRuleEditorOperations#operateRecursively()
	 */
	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation recursiveOperation)
			throws RuleEditorException {
		ConditionEntry[] conditionEntries = getConditions();
		for (ConditionEntry conditionEntry : conditionEntries) {
			ConditionEntryImpl impl = (ConditionEntryImpl) conditionEntry;
			impl.operateRecursively(recursiveOperation);
		}
	}

	

	/**
	 * Meta Data for the NamedConditionEntry
	 * 
	 */
	private class NamedConditionMetaData implements IMetaData {

		private static final long serialVersionUID = -3027214978477990700L;

		// The Logger
		private transient Logger logger = LogManager
				.getLogger(NamedConditionMetaData.class);
		// The underlying name for the Named Condition
		private String name = null;

		/**
		 * Constructor
		 * 
		 * @param name
		 *            the name of the NC
		 * 
		 * @throws RuleEditorException
		 *             if any of the arguments are null.
		 */
		public NamedConditionMetaData(String name) throws RuleEditorException {
			if (name == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "name" });
			}

			this.name = name;
		}

		/**
		 * Returns the name associated with this NC
		 * 
		 * @return the name of this NC
		 */
		public String getName() {
			return name;
		}

		/**
		 * Sets the name for this NC
		 * 
		 * @param name
		 *            the new name of this NC
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * equals method for NamedConditionMetaData
		 * 
		 * @return returns <i>true</i> if both the objects are equal
		 */
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof NamedConditionMetaData)) {
				return false;
			}

			NamedConditionMetaData mData = (NamedConditionMetaData) obj;

			// Two instances whose names are both null are unequal.
			if (checkForNull(mData)) {
				return false;
			}

			if (mData.name.equals(name)) {
				return true;
			}

			return false;
		}

		/**
		 * Checks whether the given meta data or either of the names is null.
		 * 
		 * @param mData
		 *            MetaData being compared with
		 * 
		 * @return true if <i>mData</i> or either name is <i>null</i>
		 */
		public boolean checkForNull(NamedConditionMetaData mData) {
			if (mData == null) {
				return true;
			}

			if (mData.name != null && name != null) {
				return false;
			}

			return true;
		}

		/**
		 * @return NamedMetaData object
		 */
		@Override
		public Object clone() {
			// Returns null, after logging, if the copy cannot be built.
			String cname = new String(name);
			try {
				return new NamedConditionMetaData(cname);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
				return null;
			}
		}
	}

}
