/*
 * Editable model of one comparison condition (left value, comparator, right value, plus a leading
 * and/or and bracket counts) owned by a rule, an additional condition cell or a flow-ruleset
 * element. Each constructor keeps the caller's SimpleFact as the saved state and clones it into a
 * working fact, then builds lists of expression entries for both sides from that working fact
 * through the context's factory, resolving types from the left value's alias. Edits change the
 * entry lists and a working metadata object holding comparator and logical operator. save()
 * validates the entries, writes them and the comparator back into the working fact, then clones
 * fact and metadata as the new saved state; abandonChanges() restores both from those saved copies
 * and empties the entry lists so the next read rebuilds them.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.LoopEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

public class ConditionEntryImpl implements ConditionEntry, AbstractRuleEditorOperations, Serializable {

	/**
	 * Context whose factory, after a cast to BaseRuleEditorAPIContext, creates every expression
	 * entry this condition holds.
	 */
	protected RuleEditorAPIContext apiContext;

	/**
	 * Last saved fact: returned by getFact, compared in equals, and cloned back into fact by
	 * abandonChanges. Until the first save it is the very object passed to the constructor.
	 */
	protected SimpleFact originalFact;

	/**
	 * Working copy that edits and save() write into; the entry lists are built from it when they
	 * are empty.
	 */
	protected SimpleFact fact;

	private static transient Logger logger = LogManager.getLogger(ConditionEntryImpl.class);

	/**
	 * When non-null, getAlias reads the left value from here instead of from the working fact;
	 * both initConditionEntry and abandonChanges reset it to null.
	 */
	protected SimpleExp lexp;

	protected ProjectEntry projectEntry;

	protected RulesetEntry rsEntry;

	protected RuleEntry rEntry;

	/**
	 * Current logical operator; setLogicalOperator stores it lower-cased and getLogicalOperator
	 * reports null as "".
	 */
	protected String andOr;

	/**
	 * Main alias set: converts comparators between aliased and normal long forms and is the first
	 * place defaults and left-value aliases are looked up.
	 */
	protected AliasSet aSet;

	protected AliasSet varASet;

	protected AliasSet commonVarAliasSet;

	/**
	 * Alias sets handed to RuleEditorHelper.getAliasedString for rendering; slots 0 to 2 are
	 * filled by initConditionEntry and a fourth slot, the local variable set, exists only when the
	 * flow-ruleset constructor is used.
	 */
	protected AliasSet[] aSets;

	/**
	 * Marks a condition not yet attached to its parent: it forces the changed flags, is appended
	 * to the sibling list in getLogicalOperatorChoices, and makes save() add it to the parent or
	 * abandonChanges() remove it.
	 */
	protected boolean newlyAdded;

	/**
	 * One-shot switch read by addTheExpressionEntry: set by addExpressionToLValue and cleared
	 * after the next entry is routed to the left side.
	 */
	protected boolean lvalue;

	protected boolean isModified;

	/**
	 * Side effect of getDataType: true when the left value's return type maps to a project data
	 * type on the last lookup.
	 */
	protected boolean isLValueMapedToSomeDataType;

	protected boolean onlyDynamic;

	/**
	 * Set when setComparator receives a different comparator or the condition is newly added;
	 * abandonChanges clears it.
	 */
	protected boolean comparatorChanged;

	protected boolean logicalOperatorChanged;

	/**
	 * Snapshots of each entry's modified flag, rebuilt by saveIsModifiedForExpressionEntryImpls on
	 * every save; indices follow the entry lists at that moment.
	 */
	private boolean[] isModifiedForLValues;

	private boolean[] isModifiedForRValues;

	private boolean abandonChangesCalled;

	/**
	 * Cached left-side entries; an empty list means getLValueEntries rebuilds them from the
	 * working fact.
	 */
	protected List lValueEntries;

	/**
	 * Cached right-side entries; empty means getRValueEntries rebuilds them, or finds no right
	 * value and returns null.
	 */
	protected List rValueEntries;

	/**
	 * The four comparator groups hold normal long-form names filled by addComparatorToGroups;
	 * setComparator keeps the right value only when old and new comparator share a group, and
	 * getComparatorChoices offers groups by left-value type.
	 */
	protected List equalAndNotEqualCmprGroup;

	protected List nonEqualsCmprGroup;

	protected List inCmprGroup;

	protected List likeCmprGroup;

	/**
	 * Saved metadata restored by abandonChanges; the working copy below is what setComparator and
	 * setLogicalOperator edit until save clones it here.
	 */
	protected ConditionEntryMetaData originalConditionMetaData;

	protected ConditionEntryMetaData conditionMetaData;

	/**
	 * The owner references below are filled by the constructors, at most one each; getParent and
	 * getLogicalOperatorChoices test them in a fixed order.
	 */
	private NamedConditionEntry namedConditionEntry;

	private LoopEntry loopEntry;

	private WhileTAEntry whileTAEntry;

	private ForEachTAEntry forEachTAEntry;

	private ConditionalTAPieceEntry condTAPieceEntry;

	private AdditionalConditionCellEntry cellEntry;

	/**
	 * 
	 * Local Variable alias set
	 * 
	 */
	protected AliasSet localVarSet = null;

	/**
	 * Bracket counts printed by toString around the condition text; no range check is applied by
	 * the setters.
	 */
	int noOfLeftBracs = 0;

	int noOfRightBracs = 0;

	
	/**
	 * Constructor for a condition of a rule entry
	 * @param apiContext
	 * @param projectEntry
	 * @param rsEntry
	 * @param ruleEntry
	 * @param aSet
	 * @param varASet
	 * @param commonVarAliasSet
	 * @param logicalOperator
	 * @param fact
	 * @throws RuleEditorException 
	 */
	public ConditionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry,
			RuleEntry ruleEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet,
			String logicalOperator, SimpleFact fact) throws RuleEditorException {
		// Unlike the flow constructor this one checks no argument for null, and localVarSet stays
		// null, so only three alias sets are used.
		this.apiContext = apiContext;
		this.projectEntry = projectEntry;
		this.rsEntry = rsEntry;
		rEntry = ruleEntry;
		// Three slots: main, variable and common variable alias sets, filled in
		// initConditionEntry.
		aSets = new AliasSet[3];
		initConditionEntry(aSet, varASet, commonVarAliasSet, logicalOperator, fact);
	}

	/**
	 * Constructor for a condition of an additional condition cell
	 * @param apiContext
	 * @param projectEntry
	 * @param rsEntry
	 * @param cellEntry
	 * @param aSet
	 * @param varASet
	 * @param commonVarAliasSet
	 * @param logicalOperator
	 * @param fact
	 * @throws RuleEditorException 
	 */
	public ConditionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry,
			AdditionalConditionCellEntry cellEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, String logicalOperator, SimpleFact fact) throws RuleEditorException {
		this.apiContext = apiContext;
		this.projectEntry = projectEntry;
		this.rsEntry = rsEntry;
		// Only cellEntry is set, so getParent and getLogicalOperatorChoices use the cell's
		// condition list.
		this.cellEntry = cellEntry;
		aSets = new AliasSet[3];
		initConditionEntry(aSet, varASet, commonVarAliasSet, logicalOperator, fact);
	}
	

	/**
	 * Constructor for a condition inside a flow ruleset
	 * 
	 * @param apiContext
	 * @param frsEntry
	 * @param obj -
	 *            can be <code> NamedConditionEntry </code>,
	 *            <code> LoopEntry </code>, <code> WhileTAEntry </code>,
	 *            <code> ConditionalTAPieceEntry </code> or
	 *            <code> ForEachTAEntry </code>
	 * @param logicalOperator
	 * @param fact
	 * @throws RuleEditorException 
	 */
	public ConditionEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsEntry, Object obj,
			String logicalOperator, SimpleFact fact) throws RuleEditorException {

		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "RuleEditor API Context" });
		}
		this.apiContext = apiContext;
		if (frsEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "FlowRuleset Entry" });
		}
		// The ruleset field is typed RulesetEntry but the argument is cast to FlowRulesetEntryImpl
		// before being stored.
		rsEntry = (FlowRulesetEntryImpl) frsEntry;
		projectEntry = frsEntry.getProjectEntry();
		try {
			// A failure here is logged at INFO and leaves commonVarAliasSet null; construction
			// goes on and initConditionEntry stores that null into aSets[2].
			commonVarAliasSet = projectEntry.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			InternalLogger.log(ConditionEntryImpl.class,
					"Unable to get Shared Resources from Project",
					e, Level.INFO, new String[] { "canLValueBeComplex" });
		}
		// Checked only after the project and shared aliases were read, so a null owner still fails
		// before any entries are built.
		if (obj == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Object" });
		}

		rEntry = null;
		namedConditionEntry = null;
		loopEntry = null;
		whileTAEntry = null;
		condTAPieceEntry = null;
		cellEntry = null;
		// The owner's type selects which reference is kept and where the local variable set comes
		// from: a named condition takes it from its parent DecisionEntryImpl, a loop has none, and
		// the task-style owners supply their own. An object of any other type leaves every owner
		// null, so getParent returns null.
		if (obj instanceof NamedConditionEntry) {
			namedConditionEntry = (NamedConditionEntry) obj;
			DecisionEntry decisionEntry = (DecisionEntry)namedConditionEntry.getParent();
			localVarSet = ((DecisionEntryImpl) decisionEntry).localVarSet;
		} else if (obj instanceof LoopEntry) {
			loopEntry = (LoopEntry) obj;
		} else if (obj instanceof WhileTAEntry) {
			whileTAEntry = (WhileTAEntry) obj;
			localVarSet = ((WhileTAEntryImpl) obj).localVarSet;			
		}
		else if (obj instanceof ConditionalTAPieceEntry) {
			condTAPieceEntry = (ConditionalTAPieceEntry) obj;
			localVarSet = ((ConditionalTAPieceEntryImpl) obj).localVarSet;
		} else if (obj instanceof ForEachTAEntry) {
			forEachTAEntry = (ForEachTAEntry) obj;
			localVarSet = ((ForEachTAEntryImpl) obj).localVarSet;
		}

		// Four slots here; slot 3 may hold null when the owner is a loop or a type with no local
		// variable set.
		aSets = new AliasSet[4];
		aSets[3] = localVarSet;
		// Alias sets come from the flow ruleset itself, while the common set is the shared one
		// fetched above.
		initConditionEntry(frsEntry.getAliasSet(), frsEntry.getVarAliasSet(), commonVarAliasSet, logicalOperator, fact);
        
	}

	
	/**
	 * Builds the lvalue and rvalue expression entries and resets the modified flag
	 *
	 */
	public void init() throws RuleEditorException {
		// initialize the lvalue, and the rvalue if there is a value for it
        // this call will initialize the LValueEntries
        getLValueEntries();
        // The right side is built only when the fact has a right value; otherwise rValueEntries
        // stays empty until entries are added or the right side is cleared.
        if (fact.getRValue() != null) {
            getRValueEntries();
        }
        // Leaves a freshly built condition reported as unmodified.
        isModified = false;
	}

	


	
	/**
	 * Implemetation of <code> getFact() </code> method from
	 * <code> ConditionEntry </code>
	 * 
	 * @return <code> SimpleFact </code> Fact associated with this condition
	 */
	public SimpleFact getFact() {
		// Returns the saved fact, not the working one, so edits become visible here only after
		// save().
		return originalFact;
	}

	/**
	 * Returns the ruleset entry containing this condition
	 * 
	 * @return
	 */
	public RulesetEntry getRulesetEntry() {
		return rsEntry;
	}

	

	/**
	 * Forcibly set the modified flag for this condition.
	 * 
     */
	public void setModified() {
		isModified = true;
	}

	/**
	 * Check if this condition is modified or not
	 * 
	 * @return
	 */
	public boolean isModified() {
		return isModified;
	}

	
	/**
     *
     * Get the logical operator
     *
     * Possible values are '', 'and', 'or'
     *
	 */
	public String getLogicalOperator() {
		return (andOr == null) ? "" : andOr;
	}

	/**
	 * set logicall operator
	 * @param type
	 */
	public void setLogicalOperator(String type) {
		String oldType = andOr;
		// The operator counts as changed only when a previous non-null operator differs, or the
		// condition is newly added: "and" to "or" sets the flag, while null to "and" on an
		// attached condition does not.
		if (oldType != null && !oldType.equals(type) || newlyAdded) {
			logicalOperatorChanged = true;
		}
		if (type == null) {
			type = "";
		}
		// Null becomes "" and any case is folded with the English locale, so "AND" is stored as
		// "and" whatever the default locale.
		andOr = type.toLowerCase(Locale.ENGLISH);
		// Requires conditionMetaData, which exists only after initConditionEntry has finished.
		conditionMetaData.logicalOperator = andOr;
	}

	/**
	 * Get the list of possible logical operators (and/or).
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public String[] getLogicalOperatorChoices() throws RuleEditorException {
		String[] emptyChoices = new String[0];
		List choices = new ArrayList();
		ConditionEntry[] conditions = new ConditionEntry[0];
		// Sibling conditions come from whichever owner is set; a loop holds a single condition,
		// and a for-each owner is not consulted, so its conditions array stays empty.
		if (rEntry != null) {
			conditions = rEntry.getConditions();
		} else if (cellEntry != null) {
			conditions = cellEntry.getConditions();
		} else if (namedConditionEntry != null) {
			conditions = namedConditionEntry.getConditions();
		} else if (loopEntry != null) {
			conditions = new ConditionEntry[]{((LoopEntryImpl) loopEntry).getCondition()};
		} else if (whileTAEntry != null) {
			conditions = whileTAEntry.getConditions();
		} else if (condTAPieceEntry != null) {
			conditions = condTAPieceEntry.getConditions();
		}

		// A newly added condition is not yet in its owner's list (save() adds it), so it is
		// appended here to get its position.
		List condList = new ArrayList(Arrays.asList(conditions));
		if (newlyAdded) {
			condList.add(this);
		}
		// Position 0 gets no choices; any other position, including -1 when the condition is not
		// in the list, gets "and" and "or". Example: siblings [c0, c1] with this being c1 gives
		// index 1 and {"and", "or"}. indexOf uses equals, so it matches by operator and saved fact
		// rather than identity.
		int indexOfCondition = condList.indexOf(this);
		if (indexOfCondition == 0) {
			return emptyChoices;
		}
		choices.add("and");
		choices.add("or");
				
		return (String[]) choices.toArray(new String[choices.size()]);
	}

	private String getToggledOperator(String operator) {
		// Any value other than exactly "and", including "or" or "", maps to "and"; a null argument
		// is not handled.
		if (operator.equals("and")) {
			return "or";
		}
		return "and";
	}

	/**
     *
     * Get the current comparator
     *
	 */
	public String getComparator() {
		// The working metadata's comparator wins because setComparator writes only there until
		// save(); while the constructor is still running the metadata is null, so the fact's
		// comparator is used.
		String comparator = fact.getComparator();
		if (conditionMetaData != null) {
			comparator = conditionMetaData.comparator;
		}
		// The stored name is returned in its aliased long form for the project's viewing locale.
		return aSet.getAliasedLongForm(comparator, projectEntry
				.getViewingLocale());
	}

	/**
	 * Get the Left Expression as a String
	 * 
	 * @return
	 */
	public String getLValueString() {
		// Rendered through all alias sets in aSets with the left value's data type entry; an
		// absent left value gives "".
		if (fact.getLValue() != null) {
			return RuleEditorHelper.getAliasedString(fact.getLValue(),
					aSets, projectEntry
							.getViewingLocale(), getDataTypeEntry());
		}

		return "";
	}

	/**
	 * Get the Right Expression as a String
	 * 
	 * @return
	 */
	public String getRValueString() {
		// Same rendering for the right side; a condition without a right value shows "".
		if (fact.getRValue() != null) {
			return RuleEditorHelper.getAliasedString(
					fact.getRValue(), aSets, projectEntry
							.getViewingLocale(), getDataTypeEntry());
		}

		return "";
	}

	

	/**
	 * Implementation of <code> toString() </code> method of
	 * <code> Object </code> class
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		// Produces operator, space, the left brackets, then " left comparator right ", then the
		// right brackets. Example: operator "and", one left and zero right brackets gives "and ( L
		// C R ".
		StringBuffer conditionBuffer = new StringBuffer();
		conditionBuffer.append(getLogicalOperator()).append(" ");
		for (int i = 0; i < noOfLeftBracs; i++) {
			conditionBuffer.append("(");
		}
		conditionBuffer.append(" ").append(this.getLValueString())
				.append(" ").append(this.getComparator()).append(" ").append(
						this.getRValueString()).append(" ");
		for (int i = 0; i < noOfRightBracs; i++) {
			conditionBuffer.append(")");
		}

		return conditionBuffer.toString();
	}

	/**
	 * Overriden <code> equals() </code> method of <code> Object </code> class
	 * 
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality looks only at the logical operator and the saved facts, so unsaved edits do not
		// affect it.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ConditionEntry)) {
			return false;
		}
		ConditionEntry conEntry = (ConditionEntry) obj;
		/**
		 * It is not equal if logicaloperator() is not same
		 */
		if (!this.getLogicalOperator().equals(conEntry.getLogicalOperator())) {
			return false;
		}
		/**
		 * Should be equal if simplefact() on lhsconditionEntryImpl is same to
		 * rhsconditionEntryImpl
		 */

		if (!this.getFact().equals(((ConditionEntryImpl) conEntry).getFact())) {
			return false;
		}
		return true;
	}

	/**
	 * Set a comparator
	 * 
	 * @param comp
	 * @throws RuleEditorException
	 */
	public void setComparator(String comp) throws RuleEditorException {
		/**
		 * first obtain the normal long forms of comp, and the old comparator
		 */
		String viewingLocale = projectEntry.getViewingLocale();
		// Both the current and the requested comparator are normalized so aliased, locale-specific
		// text can be matched against the group names.
		String oldComparator = aSet.getNormalLongForm(this
				.getComparator(),
				viewingLocale);
		String newComparator = aSet.getNormalLongForm(comp, viewingLocale);
		// Equality and ordering comparators are merged into one group because both take a single
		// right value.
		List group1 = new ArrayList();
		group1.addAll(equalAndNotEqualCmprGroup);
		group1.addAll(nonEqualsCmprGroup);
		List group2 = inCmprGroup;
		List group3 = likeCmprGroup;
		// Comparison is on normalized names, so changing only the alias spelling of the same
		// comparator does not count as a change.
		if (!oldComparator.equals(newComparator) || newlyAdded) {
			comparatorChanged = true;
		}

		/**
		 * Check if the oldcomparator and newcomarator belong to the same group
		 */
		boolean belongsToFirstGrp = (group1.indexOf(oldComparator) > -1 && group1
				.indexOf(newComparator) > -1);
		boolean belongsToSecondGrp = (group2.indexOf(oldComparator) > -1 && group2
				.indexOf(newComparator) > -1);
		boolean belongsToThirdGrp = (group3.indexOf(oldComparator) > -1 && group3
				.indexOf(newComparator) > -1);

		if (belongsToFirstGrp || belongsToSecondGrp || belongsToThirdGrp) {
			/**
			 * Do nothing. We retain the RHS.
			 */
		} else {

			// getAlias throws when the left value is not a reference; when it resolves to no
			// alias, the right value is reset unless the first left entry's text is exactly
			// "Operation.isSuccessful()".
			BaseAlias firstLValue = this.getAlias();
			if (firstLValue == null) {
				ExpressionEntry[] exps = this.getLValueEntries();
				if (exps.length > 0 && !"Operation.isSuccessful()".equals(exps[0].getEntry())) {
					this.clearRValueEntries();
				}
			} else {
				this.clearRValueEntries();
			}

		}

		// Stored as given, not normalized; getComparator re-aliases it on read, and the fact
		// receives it only in save().
		conditionMetaData.comparator = comp;
	}

	/**
	 * The Possible comparator choices for the l-value
	 * 
	 * @return
	 */
	public String[] getComparatorChoices() {

		String retType;
		try {
			// A left value whose type cannot be resolved is treated like an unknown type and gets
			// every comparator.
			retType = getLValueReturnType();
		} catch (RuleEditorException e) {
			retType = null;
		}

		List allCmprList = new ArrayList();

		if (retType == null) {
			allCmprList.addAll(equalAndNotEqualCmprGroup);
			allCmprList.addAll(nonEqualsCmprGroup);
			allCmprList.addAll(inCmprGroup);
			allCmprList.addAll(likeCmprGroup);
		} else if (retType.equals("boolean") || retType.equals("java.lang.Boolean")) {
			allCmprList.addAll(equalAndNotEqualCmprGroup);
		} else if (PrimitiveUtil.canBeTreatedAsPrimitive(retType)) {
			allCmprList.addAll(equalAndNotEqualCmprGroup);
			allCmprList.addAll(nonEqualsCmprGroup);
			allCmprList.addAll(inCmprGroup);
			if (retType.equals("String") || retType.equals("java.lang.String")) {
				allCmprList.addAll(likeCmprGroup);

			}
		}
		else if (PrimitiveUtil.canBeTreatedAsDate(retType)) {
			allCmprList.addAll(equalAndNotEqualCmprGroup);
			allCmprList.addAll(nonEqualsCmprGroup);
			allCmprList.addAll(inCmprGroup);
		} else if (!PrimitiveUtil.canBeTreatedAsPrimitive(retType)) {

			if (aSet.canBeAssigned("java.lang.Comparable", retType)) {
				allCmprList.addAll(nonEqualsCmprGroup);
			}
			allCmprList.addAll(equalAndNotEqualCmprGroup);
			allCmprList.addAll(inCmprGroup);

		}

		String[] choicesArray = new String[allCmprList.size()];
		String viewingLocale = projectEntry
				.getViewingLocale();
		// Each normal name is turned into its aliased long form for display in the viewing locale.
		for (int i = 0; i < choicesArray.length; i++) {
			choicesArray[i] = aSet
					.getAliasedLongForm(
							(String) allCmprList.get(i), viewingLocale);

		}

		return choicesArray;

	}

	/**
	 * Returns a list of <code> ExpressionEntry </code> representing the
	 * l-value of current condition
	 * 
	 * @return
	 * @throws RuleEditorException
	 */
	public ExpressionEntry[] getLValueEntries() throws RuleEditorException {
		// A non-empty cache is returned as a fresh array; an empty list, after construction or
		// abandonChanges, triggers a rebuild from the working fact.
		if (lValueEntries.size() != 0) {
			return (ExpressionEntry[]) lValueEntries
					.toArray(new ExpressionEntry[lValueEntries.size()]);
		}
		
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		lValueEntries.clear();
		// Throws when the left value is not a reference, because getAlias does.
		String type = this.getLValueReturnType();
		String dataType = null;
		Expression exp = fact.getLValue();
		// A single left expression yields one entry restricted to dynamic values; the trailing
		// true is what every left-side creation in this class passes, the right side passes false.
		if (exp instanceof SimpleExp) {
			ExpressionEntry entry = null;
			if (localVarSet != null) {
				entry = factory.createConditionExpressionEntry(apiContext, projectEntry,
							rsEntry, aSet, varASet, commonVarAliasSet, localVarSet,
						(SimpleExp) exp, false, type,
						dataType, false, false, true, this, true);
			} else {
			 entry = factory.createConditionExpressionEntry(apiContext, projectEntry,
					rsEntry, aSet, varASet, commonVarAliasSet, (SimpleExp) exp, false,
						type,
					dataType, false, false, true, this, true);
			
			}
			( (BaseExpressionEntryImpl) entry).setOnlyDynamic(true);
			lValueEntries.add(entry);
		} else {
			// For a list, a date-typed left value lets only the first element be dynamic and lets
			// later elements be relative dates. Example: three elements of a date type give index
			// 0 dynamic and non-relative, indices 1 and 2 relative and non-dynamic.
			boolean isNumeric = PrimitiveUtil
					.canBeTreatedAsNumeric(type);
			boolean isDateType = PrimitiveUtil
					.canBeTreatedAsDate(type);
			List sexps = ((SimpleExpList) exp).getList();
			for (int i = 0; i < sexps.size(); i++) {
				SimpleExp sexp = (SimpleExp) sexps.get(i);
				boolean isRelativeDateAllowed = (isDateType && i != 0);
				boolean isDynamicValueAllowed = !isDateType
						|| (isDateType && i == 0);
				ExpressionEntry entry = null;
				if (localVarSet != null) {
					entry = factory.createConditionExpressionEntry(apiContext, projectEntry,
								rsEntry, aSet, varASet, commonVarAliasSet,localVarSet, sexp,
							isNumeric, type, dataType,
							isRelativeDateAllowed, false, isDynamicValueAllowed,
							this, true);
				} else {
				 entry = factory.createConditionExpressionEntry(apiContext, projectEntry,
						rsEntry, aSet, varASet, commonVarAliasSet,sexp, isNumeric, type,
						dataType, isRelativeDateAllowed, false, isDynamicValueAllowed,
						this, true);
				}
				// only the first LHS ExpressionEntry is restricted to dynamic
				// values; the ones whose index > 0 are not
				if (i == 0) {
					((BaseExpressionEntryImpl) entry).setOnlyDynamic(true);
				} else {
					((BaseExpressionEntryImpl) entry).setOnlyDynamic(false);
				}
				lValueEntries.add(entry);
			}
		}
		return (ExpressionEntry[]) lValueEntries
				.toArray(new ExpressionEntry[0]);
	}

	/**
	 * Returns a list of <code> ExpressionEntry </code> representing the
	 * r-value of current condition
	 * 
	 * @return
	 * @throws RuleEditorException 
	 */
	public ExpressionEntry[] getRValueEntries() throws RuleEditorException {
		// Type and the Like check are computed before the cache test because the cached path also
		// needs to know whether a Like comparator is active.
		String type = this.getLValueReturnType();
		String viewingLocale = projectEntry
				.getViewingLocale();
		boolean likeCmpr = likeCmprGroup.contains(aSet.getNormalLongForm(
				this.getComparator(), viewingLocale));
		if (rValueEntries.size() != 0) {
			// With a Like comparator every cached entry loses dynamic values; this path does not
			// switch them back on when the comparator changes again.
			if (likeCmpr) {
				for (int i = 0; i < rValueEntries.size(); i++) {
					BaseExpressionEntryImpl rexpEntry = (BaseExpressionEntryImpl) rValueEntries.get(i);
					rexpEntry.setIsDynamicValueAllowed(false);
				}
			}
			return (ExpressionEntry[]) rValueEntries
					.toArray(new ExpressionEntry[rValueEntries.size()]);
		}

		rValueEntries.clear();
		Expression exp = fact.getRValue();
		// Returns null rather than an empty array when the fact has no right value;
		// operateRecursively and canRValueBeComplex check for that.
		if (exp == null) {
			return null;
		}

		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		// The right side is built with the mapped data type, whereas the left side passes null.
		String dataType = this.getDataType();
		boolean isRelativeDateAllowed = false;
		boolean isAbsoluteDateAllowed = isDateType;
		boolean isDynamicValueAllowed = !likeCmpr;

		// A single right value allows absolute dates for date types, never relative ones, and
		// dynamic values unless the comparator is Like.
		if (exp instanceof SimpleExp) {
			SimpleExp sexp = (SimpleExp) exp;
			ExpressionEntry rExpEntry = null;
			if (localVarSet != null) {
				rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry,
							rsEntry, aSet, varASet, commonVarAliasSet, localVarSet, sexp,
							isNumeric, type, dataType, isRelativeDateAllowed,
						isAbsoluteDateAllowed, isDynamicValueAllowed, this, false);
			} else {
			rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry,
					rsEntry, aSet, varASet, commonVarAliasSet,sexp, isNumeric, type,
					dataType, isRelativeDateAllowed, isAbsoluteDateAllowed,
					isDynamicValueAllowed,this, false);
			}
			rValueEntries.add(rExpEntry);
		} else {
			// In a list, for date types index 0 takes absolute dates and later elements take
			// relative ones; dynamic values need a non-Like comparator and, for dates, index 0.
			// Example: a String list under "Like" gets no dynamic element at all.
			List sexps = ((SimpleExpList) exp).getList();
			for (int i = 0; i < sexps.size(); i++) {
				SimpleExp sexp = (SimpleExp) sexps.get(i);
				isRelativeDateAllowed = (isDateType && i != 0);
				isAbsoluteDateAllowed = (isDateType && i == 0);
				isDynamicValueAllowed = !likeCmpr
						&& (!isDateType || (isDateType && i == 0));
				ExpressionEntry rExpEntry = null;
				if (localVarSet != null) {
					rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry,
								rsEntry, aSet, varASet, commonVarAliasSet, localVarSet, sexp, isNumeric,
							type, dataType, isRelativeDateAllowed, isAbsoluteDateAllowed,
							isDynamicValueAllowed, this, false);
					
				} else {
				  rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry,
						rsEntry, aSet, varASet, commonVarAliasSet,sexp, isNumeric, type,
						dataType, isRelativeDateAllowed, isAbsoluteDateAllowed,
						isDynamicValueAllowed, this, false);
				 }
				rValueEntries.add(rExpEntry);
			}
		}
		return (ExpressionEntry[]) rValueEntries
				.toArray(new ExpressionEntry[0]);
	}

	/**
	 * Adds an expression to left colletion of expressions.
	 * 
	 * @throws RuleEditorException
	 */

	public ExpressionEntry addExpressionToLValue() throws RuleEditorException {

		// Appends at the end by delegating with the current size as index.
		int size = lValueEntries.size();
		return this.addExpressionToLValue(size);
	}

	/**
	 * Adds an expression to left collection of expressions at specified index
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToLValue(int index)
			throws RuleEditorException {

		int size = lValueEntries.size();
		// The index may equal the size, which appends: with 2 entries, 0 to 2 are accepted and 3
		// throws.
		if (index < 0 || index > size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}

		String type = null;
		String dataType = null;
		SimpleExp defaultExp = null;
		boolean isNumeric = false;

		// Left-side additions are refused with a plain RuleEditorException unless
		// canLValueBeComplex allows them.
		if (!canLValueBeComplex()) {
			throw new RuleEditorException("LValue cannot have complex expressions");
		} else {
			type = this.getLValueReturnType();
			dataType = this.getDataType();
			String defaultValue = null;
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			boolean isRelativeDateAllowed = isDateType;
			boolean isDynamicValueAllowed = !isDateType;
			// For a mapped data type, the numeric check uses the data type's base type and the
			// default comes from the data type's default value.
			if (dataType != null) // if dataType isn't null, the numeric check
									// is done on its base type
			{
				DataTypeEntry entry = this.getDataTypeEntry();
				if (entry != null) {
					isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry.getBaseType());
				}
				defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(dataType);
				
			} else {
				isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
				// Relative dates are allowed whenever the type is a date here, so a date default
				// is the literal "0 hours"; other types get the helper's default for the Java
				// type.
				defaultValue = isDateType ? (isRelativeDateAllowed ? "0 hours" : DateHelper.getDateString(new Date())) : RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
				
			}
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
			ExpressionEntry lExpEntry = null;
			if (localVarSet != null) {
				lExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry, rsEntry, aSet,
							varASet, commonVarAliasSet, localVarSet, defaultExp, isNumeric, type, dataType,
							isRelativeDateAllowed, false, isDynamicValueAllowed, this, true);
			} else {
			lExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry, rsEntry, aSet,
					varASet, commonVarAliasSet, defaultExp, isNumeric, type, dataType,
					isRelativeDateAllowed, false, isDynamicValueAllowed,this, true);

			}
			// Also arms the one-shot routing flag read by addTheExpressionEntry.
			lvalue = true;
			// Inserted at the index, shifting any later entries one place right.
			lValueEntries.add(index, lExpEntry);
			return lExpEntry;
		}
	}

	/**
	 * Returns the expression from left colletion of expressions at specified
	 * index
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public ExpressionEntry getExpressionFromLValue(int index)
			throws RuleEditorException {
		int size = lValueEntries.size();
		// Unlike the add methods, the index must be strictly below the size.
		if (index < 0 || index >= size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}
		return (ExpressionEntry) lValueEntries.get(index);
	}

	/**
	 * Returns the expression from right colletion of expressions at specified
	 * index
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public ExpressionEntry getExpressionFromRValue(int index)
			throws RuleEditorException {
		int size = rValueEntries.size();
		if (index < 0 || index >= size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}
		return (ExpressionEntry) rValueEntries.get(index);
	}

	/**
	 * Adds an expression to right collection of expressions. the returnType for
	 * all Expressionentries should be same
	 * 
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToRValue() throws RuleEditorException {
		// Appends at the end by delegating with the current size as index.
		int size = rValueEntries.size();
		return this.addExpressionToRValue(size);

	}

	/**
	 * Adds an expression to right colletion of expressions at specified index
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToRValue(int index)
			throws RuleEditorException {
		int size = rValueEntries.size();
		if (index < 0 || index > size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}

		String type = null;
		String dataType = null;
		SimpleExp defaultExp = null;
		boolean isNumeric = false;

		// This side reports refusal with the unchecked UnsupportedOperationException, unlike the
		// RuleEditorException of the left-side counterpart.
		if (!canRValueBeComplex()) {
			throw new UnsupportedOperationException("RValue cannot have complex expressions");
		} else {
			type = this.getLValueReturnType();
			dataType = this.getDataType();
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			// Relative dates are off on this side, so a date default is today's date string from
			// DateHelper, and dynamic values are disabled for dates.
			boolean isRelativeDateAllowed = false;
			boolean isDynamicValueAllowed = !isDateType;
			if (dataType != null) {
				DataTypeEntry entry = getDataTypeEntry();
				if (entry != null) {
					isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry.getBaseType());
				}
				defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(dataType);
			} else {
				isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
				String defaultValue = isDateType ? (isRelativeDateAllowed ? "0 hours" : DateHelper.getDateString(new Date())) : RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
			}

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
			ExpressionEntry rExpEntry = null;
			if (localVarSet != null) {
				rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry, rsEntry, aSet,
							varASet, commonVarAliasSet, localVarSet, defaultExp, isNumeric, type, dataType,
							isRelativeDateAllowed, false, isDynamicValueAllowed, this, false);
			} else {
			rExpEntry = factory.createConditionExpressionEntry(apiContext, projectEntry, rsEntry, aSet,
					varASet, commonVarAliasSet, defaultExp, isNumeric, type, dataType,
					isRelativeDateAllowed, false, isDynamicValueAllowed, this, false);
			}
			// Inserted at the index, shifting later entries right.
			rValueEntries.add(index, rExpEntry);
			return rExpEntry;
		}
	}

	/**
	 * Removes the given <code> ExpressionEntry </code> from the l-value. The
	 * first and the only remaining expression cannot be removed.
	 * 
	 * @param exp
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromLValue(ExpressionEntry exp)
			throws RuleEditorException {

		// Refuses to empty the left side or remove its first element; an entry not in the list is
		// ignored, since List.remove then returns false.
		if (lValueEntries.size() == 1) {
			throw new RuleEditorException("There should be atleast one Expression in LValue");
		}
		if ((lValueEntries.size() > 0) && (lValueEntries.get(0).equals(exp))) {
			throw new RuleEditorException("Can not delete the first Expression in LValue.");
		}

		lValueEntries.remove(exp);

	}

	/**
	 * Removes the <code> ExpressionEntry </code> at the given index from the
	 * l-value
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromLValue(int index)
			throws RuleEditorException {
		// Only the range is checked, so this overload can remove the first or the last remaining
		// left entry.
		int size = lValueEntries.size();
		if (index < 0 || index >= size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}

		lValueEntries.remove(index);
	}

	/**
	 * Removes the given <code> ExpressionEntry </code> from the r-value. The
	 * only remaining expression cannot be removed.
	 * 
	 * @param exp
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromRValue(ExpressionEntry exp)
			throws RuleEditorException {
		// Only the single remaining entry is protected; the first right entry may be removed, and
		// an absent entry is ignored.
		if (rValueEntries.size() == 1) {
			throw new RuleEditorException("There should be atleast one Expression in RValue");
		}
		rValueEntries.remove(exp);
	}

	/**
	 * Removes the <code> ExpressionEntry </code> at the given index from the
	 * r-value
	 * 
	 * @param index
	 * @throws RuleEditorException
	 */
	public void deleteExpressionFromRValue(int index) throws RuleEditorException {
		// Range-checked removal; as with the left side it may leave the right side empty.
		int size = rValueEntries.size();
		if (index < 0 || index >= size) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}
		rValueEntries.remove(index);
	}

	/**
	 * Returns a <code> boolean </code> value. true is l-value can have complex
	 * expressions, false otherwise.
	 * 
	 * @return
	 */
	public boolean canLValueBeComplex() {
		// With no left entries yet any expression may be added. Otherwise the first entry's return
		// type decides: a mapped data type or unknown type gives false, a numeric type true.
		if (lValueEntries.size() == 0) {
			return true;
		}
		String type = ((BaseExpressionEntryImpl) lValueEntries.get(0)).getReturnType();
		try {
			String dataType = getDataType();
			if (dataType != null) {
				return false;
			}
		} catch (RuleEditorException e) {
			// A failed data-type lookup is logged at INFO and treated as no data type, falling
			// through to the type check.
			InternalLogger.log(ConditionEntryImpl.class,
					"Unable to get DataType from Project",
					e, Level.INFO, new String[] { "canLValueBeComplex" });
		}

		if (type == null) {
			return false;

		}

		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}

	/**
	 * Returns a <code> boolean </code> value. true if r-value can have complex
	 * expression, otherwise false
	 * 
	 * @return
	 * @throws RuleEditorException 
	 */

	public boolean canRValueBeComplex() throws RuleEditorException {
		// Without a left entry the right side cannot grow.
		if (lValueEntries.size() == 0) {
			return false;
		}
		String comp = this.getComparator();
		String dataType = getDataType();
		if (dataType != null) {
			// The displayed comparator is compared with the literal names "In" and "Not In"; with
			// a data type only these allow a list, while without one they allow it regardless of
			// type.
			if (comp.equals("In") || comp.equals("Not In")) {
				return true;
			} else {
				return false;
			}
		} else if (comp.equals("In") || comp.equals("Not In")) {
			return true;
		}
		String type = ((BaseExpressionEntryImpl) lValueEntries.get(0)).getReturnType();
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		// May build the right-side entries as a side effect; a null result counts as no wildcard.
		ExpressionEntry[] rValues = getRValueEntries();
		boolean isStatic = false;
		boolean isWildCard = false;
		if ((rValues != null) && (rValues.length > 0)) {
			isStatic = rValues[0].isStatic();
			isWildCard = PrimitiveUtil.WILD_CARD.equals(rValues[0]
					.getEntry());
		}

		// Otherwise follows the left side's rule and is refused when the first right value is the
		// wildcard. Example: a numeric left value with right value "5" under "Equals" gives true.
		return this.canLValueBeComplex() && !isWildCard;
	}

	public void save() throws RuleEditorException {
		// validation here
		
		if (lValueEntries != null) {
			// Both sides are validated before anything is written, so an invalid expression leaves
			// the working fact untouched.
			if (!Validator.isAValidComplexExpression((ExpressionEntry[]) lValueEntries
					.toArray(new ExpressionEntry[lValueEntries.size()]))) {
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "LHS Expression"});
			}
		}
		if (rValueEntries != null) {
			if (!Validator.isAValidComplexExpression((ExpressionEntry[]) rValueEntries
					.toArray(new ExpressionEntry[rValueEntries.size()]))) {
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "RHS Expression"});
			}
		}
		
		// The first entry of each side has resetOperator applied before the sides are written
		// back.
		if (lValueEntries.size() > 0) {
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl) lValueEntries.get(0);
			exp.resetOperator();
		}
		if (rValueEntries.size() > 0) {
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl) rValueEntries.get(0);
			exp.resetOperator();
		}
		// Must run before setLValue and setRValue, which call save() on each entry; it ORs each
		// entry's modified flag into this condition's flag.
		this.saveIsModifiedForExpressionEntryImpls();// here the expressions
													// are not saved.so
													// isModified flags are
													// not affected
		if (lValueEntries.size() > 0) {
			// An empty side is skipped, so the fact keeps whatever value it held for it.
			setLValue();
		}
		if (rValueEntries.size() > 0) {
			setRValue();
		}
		/**
		 * Set the comparator.
		 */

		String comparator = conditionMetaData.comparator;
		// Only the comparator goes into the fact; the logical operator is kept in andOr and the
		// metadata.
		fact.setComparator(comparator);

		try {
			// Clones become the saved state so later edits of the working copies do not reach it;
			// a clone failure is only logged and leaves the previous saved state.
			originalFact = (SimpleFact) fact.clone();
			originalConditionMetaData = (ConditionEntryMetaData)conditionMetaData.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		// A new condition is attached to its owner only now, once, and then counts as attached.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = getParent();
			if (parent != null) {
				parent.addChildToParent(this);
			}
			newlyAdded = false;
		}
		// Set unconditionally, so any save reports the condition as modified.
		this.setModified();
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		// Visits the condition first, then each left entry in order, then the right entries;
		// reading the entries may build them from the working fact.
		operation.operateOnRuleCondition(this);
		ExpressionEntry[] lexps = this.getLValueEntries();
		ExpressionEntry[] rexps = this.getRValueEntries();
		
		for (int i = 0; i < lexps.length; i++) {
			BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl)lexps[i];
			baseExpressionEntryImpl.operateRecursively(operation);	
								
		}
		
		if (rexps != null) {
			for (int i = 0; i < rexps.length; i++) {
				BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl)rexps[i];
				baseExpressionEntryImpl.operateRecursively(operation);							
			}
		}
		
	}

	/**
	 * No-op, as is removeChildFromParent below: a condition does not track children through these
	 * calls.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
				
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi) {
				
	}
	/**
	 * Returns number of close brackets after this condition
	 * @return
	 */ 
	public int getNoOfBracketsJustAfterThisCondition() {
		return this.noOfRightBracs;
	}

	
	/**
	 * Returns number of open brackets before this condition
	 * @return
	 */
	public int getNoOfBracketsJustBeforeThisCondition() {
		return this.noOfLeftBracs;
	}

	
	/**
	 * Sets number of close brackets after this condition
	 * @param noOfBrackets
	 */
	public void setNoOfBracketsJustAfterThisCondition(int noOfBrackets) {
		// No range check; a value of zero or below makes toString print no closing brackets.
		this.noOfRightBracs = noOfBrackets;
	}

	
	/**
	 * Sets number of open brackets before this condition
	 * @param noOfBrackets
	 */
	public void setNoOfBracketsJustBeforeThisCondition(int noOfBrackets) {
		this.noOfLeftBracs = noOfBrackets;
	}

	
	/**
	 * Can be called by the user to revert the changes that are applied. After
	 * the call to <code> save() </code>, there is no scope for retracing to the
	 * previous state. User uses the method to undo
	 * the changes that are applied until the last save() call.
	 */
	public void abandonChanges() throws RuleEditorException {
		// Cleared so getAlias reads the left value from the restored fact.
		lexp = null;
		try {
			// Working fact and metadata become fresh clones of the saved state and the operator is
			// taken from it; a clone failure is only logged.
			fact = (SimpleFact) originalFact.clone();
			conditionMetaData = (ConditionEntryMetaData) originalConditionMetaData.clone();
			andOr = originalConditionMetaData.logicalOperator;
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

		// Emptied so the next getLValueEntries or getRValueEntries rebuilds them from the restored
		// fact; isModified is left as it is.
		this.lValueEntries.clear();
		this.rValueEntries.clear();

		logicalOperatorChanged = false;
		comparatorChanged = false;
		abandonChangesCalled = true;

		// A never-saved condition is detached from its owner and stops counting as newly added.
		if (newlyAdded) {
			RuleEditorAPIBaseInterface parent = getParent();
			if (parent != null) {
				parent.removeChildFromParent(this);
			}
			newlyAdded = false;
		}
	}

	protected void initializeMetaData() throws RuleEditorException {
		// Built from the working fact's comparator and the current operator, with the working copy
		// a clone, so isMetaDataModified starts out false.
		originalConditionMetaData = new ConditionEntryMetaData(fact.getComparator(), andOr);
		conditionMetaData = (ConditionEntryMetaData)originalConditionMetaData.clone();
	}

	protected boolean isMetaDataModified() {
		// Depends on ConditionEntryMetaData.equals comparing comparator and operator.
		return !originalConditionMetaData.equals(conditionMetaData);
	}

	protected void setNewlyAdded() {
		// Callers mark a condition created for insertion; see the newlyAdded field for the
		// effects.
		newlyAdded = true;
	}

	/**
	 * Clears all the rvalue expression entries
	 * 
	 * @throws RuleEditorException
	 */
	protected void clearRValueEntries() throws RuleEditorException {

		// Replaces the whole right side with one default entry derived from the left value's alias
		// and type.
		rValueEntries.clear();
		String viewingLocale = projectEntry.getViewingLocale();
		String type = getLValueReturnType();
		String dataType = getDataType();
		BaseAlias firstLValue = this.getAlias();
		boolean isDataType = (dataType != null);
		boolean isNumeric = PrimitiveUtil
				.canBeTreatedAsNumeric(type);
		boolean isDateType = PrimitiveUtil
				.canBeTreatedAsDate(type);
		boolean isBoolean = PrimitiveUtil
				.canBeTreatedAsBoolean(type);
		boolean isCharacter = PrimitiveUtil
				.canBeTreatedAsCharacter(type);
		// The Like check, like every flag computed here, uses the comparator current at this
		// moment, so clearRest gets Like-aware flags for the old comparator.
		boolean likeCmpr = likeCmprGroup.contains(aSet.getNormalLongForm(
				this.getComparator(), viewingLocale));
		boolean isRelativeDateAllowed = false;
		boolean isAbsoluteDateAllowed = isDateType; 
		boolean isDynamicValueAllowed = !likeCmpr;
		

		SimpleExp defaultExp = null;

		// When no alias resolves, the default right value is the literal "true".
		if (firstLValue == null) {
			defaultExp = new SimpleExp(new Primitive("true"));
		} else {
			String defaultValue = RuleEditorHelper
					.getDefaultValueForType(firstLValue, (ProjectEntryImpl)projectEntry, this.rsEntry.getRulesetName());
			// Types that are not numeric, boolean, date, character or exactly "java.lang.String",
			// and any type mapped to a data type, get a reference-style default; the rest get a
			// literal default.
			if (!isNumeric && !isBoolean && !isDateType
					&& !"java.lang.String".equals(type) && !isCharacter
					|| isDataType) {
				if (isDataType) {
					// The helper's default value is tried as an alias name, first in the main set
					// and then in the variable set, where a non-blank variable name yields a
					// variable reference before the XML and plain reference cases; with no alias
					// it becomes a literal of the left value's type.
					Alias al = aSet.getAlias(defaultValue, viewingLocale);
					if (al != null) {
						defaultExp = new SimpleExp();
						if (al.isXmlAlias()) {
							XmlReference xRef = RuleEditorHelper
									.createXmlReference(al);
							defaultExp.setXmlReferenceValue(xRef);
						}  else {
							Reference ref = RuleEditorHelper.createReference(al);
							defaultExp.setReferenceValue(ref);
						}						
					} else {
						al = varASet.getAlias(defaultValue, viewingLocale);
						if (al != null) {
							defaultExp = new SimpleExp();
							if((al.getVarName() != null) && (al.getVarName().trim().length() != 0)){
								VariableReference vRef = RuleEditorHelper
									.createVariableReference(al);
								defaultExp.setVariableReferenceValue(vRef);
							} else if (al.isXmlAlias()) {
								XmlReference xRef = RuleEditorHelper
									.createXmlReference(al);
								defaultExp.setXmlReferenceValue(xRef);
							} else {
								Reference ref = RuleEditorHelper.createReference(al);
								defaultExp.setReferenceValue(ref);
							}
							
						} else {
							defaultExp = new SimpleExp(new Primitive(defaultValue));
							defaultExp.setJavaType(type);
						}
					}
					// When an alias was found, its return type overrides the Java type of the
					// default expression.
					if (al != null) {
						String javaType = al.getReturnType();
						defaultExp.setJavaType(javaType);
					}
				} else {
					/**
					 * Not a primitive type: use a copy of the first l-value
					 * expression.
					 */
					ExpressionEntry firstLExp = getLValueEntries()[0];
					try {
						defaultExp = (SimpleExp) ((BaseExpressionEntryImpl) firstLExp)
								.getExp().clone();
					} catch (CloneNotSupportedException cnse) {
						logger.warn(cnse.getLocalizedMessage(), cnse);
					}
				}
			} else {
				// Literal default of the helper's value, typed with the left value's Java type.
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
			}
		}
				
		// Date flags here match a single right value: absolute dates for date types, no relative
		// dates, and no dynamic values under Like.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		ExpressionEntry ete = null;
		if (localVarSet != null) {
			ete = factory.createConditionExpressionEntry(apiContext, projectEntry,
					rsEntry, aSet, varASet, commonVarAliasSet, localVarSet, defaultExp,
						isNumeric, type, dataType, isRelativeDateAllowed,
						isAbsoluteDateAllowed, isDynamicValueAllowed, this, false);
		} else {	 		  
			  ete = factory.createConditionExpressionEntry(apiContext, projectEntry,
					rsEntry, aSet, varASet, commonVarAliasSet,defaultExp, isNumeric, type,
					dataType, isRelativeDateAllowed, isAbsoluteDateAllowed,
					isDynamicValueAllowed,this, false);
		}
		rValueEntries.add(ete);
	}

	
	/**
	 * Helper method to add comparators to their respective group locations
	 * 
	 *  
	 */
	protected void addComparatorToGroups() {
		// These normal long-form names are what normalized comparators are matched against in
		// setComparator, getRValueEntries and clearRValueEntries.
		equalAndNotEqualCmprGroup.add("Equals");
		equalAndNotEqualCmprGroup.add("Not Equals");
		nonEqualsCmprGroup.add("Greater Than");
		nonEqualsCmprGroup.add("Greater Than Equals");
		nonEqualsCmprGroup.add("Less Than");
		nonEqualsCmprGroup.add("Less Than Equals");
		inCmprGroup.add("In");
		inCmprGroup.add("Not In");
		likeCmprGroup.add("Like");
		likeCmprGroup.add("Not Like");
	}

	
	/**
	 * Helper method to add expression entries to the appropriate collection
	 * 
	 * @param expression
	 */
	protected void addTheExpressionEntry(ConditionExpressionEntryImpl expression) {
		// The flag routes exactly one entry to the left side and is then cleared; every other call
		// lands on the right side.
		if (lvalue) {
			lValueEntries.add(expression);
			lvalue = false;
		} else {
			rValueEntries.add(expression);
		}
	}

	
	/**
	 * Helper method to set SimpleFact's lvalue
	 * 
	 * @throws RuleEditorException
	 */
	protected void setLValue() throws RuleEditorException {
		Expression lValue;
		// One entry is written as its saved expression itself; two or more are wrapped in a
		// SimpleExpList in list order after each is saved; an empty list throws, which save()
		// avoids by checking the size first.
		if (lValueEntries.size() == 1) {
			lValueEntries.get(0);
			((BaseExpressionEntryImpl) lValueEntries.get(0)).save();
			lValue = ((BaseExpressionEntryImpl) lValueEntries
					.get(0)).getOriginalExp();
		} else {
			if (lValueEntries.size() > 1) {
				lValue = new SimpleExpList();
				for (int i = 0; i < lValueEntries.size(); i++) {
					((BaseExpressionEntryImpl) lValueEntries.get(i))
							.save();
					((SimpleExpList) lValue)
							.addToList(((BaseExpressionEntryImpl) lValueEntries
									.get(i)).getOriginalExp());

				}
			} else {
				throw new RuleEditorException("LValue must contain atleast one Expression");
			}
		}
		// Only the working fact changes here; the saved fact is updated by the clone in save().
		fact.setLValue(lValue);
	}

	
	/**
	 * Helper method to set SimpleFact's rvalue
	 * 
	 * @throws RuleEditorException
	 */
	protected void setRValue() throws RuleEditorException {
		Expression rValue;
		// Mirrors setLValue for the right side, saving each entry before taking its saved
		// expression.
		if (rValueEntries.size() == 1) {
			((BaseExpressionEntryImpl) rValueEntries.get(0)).save();
			rValue = ((BaseExpressionEntryImpl) rValueEntries
					.get(0)).getOriginalExp();

		} else {
			if (rValueEntries.size() > 1) {
				rValue = new SimpleExpList();
				for (int i = 0; i < rValueEntries.size(); i++) {
					((BaseExpressionEntryImpl) rValueEntries.get(i))
							.save();
					((SimpleExpList) rValue)
							.addToList(((BaseExpressionEntryImpl) rValueEntries
									.get(i)).getOriginalExp());

				}
			} else {
				throw new RuleEditorException("RValue must contain atleast one Expression");
			}
		}
		fact.setRValue(rValue);
	}

	
	/**
	 * Helper method to reset the right values, the extra left values and the
	 * comparator
	 * 
	 * @throws RuleEditorException
	 */
	protected void clearRest() throws RuleEditorException {
		// The right side is reset first, then left entries are removed from the end down to index
		// 1 so indices do not shift and only the first survives. Example: comparator "In" with 3
		// left entries ends with 1 left entry and comparator "Equals", and setComparator resets
		// the right side again because "In" and "Equals" are in different groups.
		clearRValueEntries();
		for (int i = lValueEntries.size() - 1; i > 0; i--) {
			lValueEntries.remove(i);
		}
		setComparator("Equals");
	}

	
	/**
	 * Helper method to set lexp
	 * 
	 * @param exp
	 */
	protected void setLExp(SimpleExp exp) {
		// Lets callers make getAlias, and thus every type lookup, use this expression instead of
		// the fact's left value.
		lexp = exp;
	}

	
	/**
	 * Helper method to get the fact's left expression's alias
	 * 
	 * @return Alias
	 * @throws RuleEditorException
	 */
	protected BaseAlias getAlias() throws RuleEditorException {
		// A left list is represented by its first element.
		Expression exp = (lexp != null) ? lexp
				: fact.getLValue();
		SimpleExp sexp;
		if (exp instanceof SimpleExp) {
			sexp = (SimpleExp) exp;
		} else {
			sexp = (SimpleExp) ((SimpleExpList) exp)
					.getList().get(0);
		}
		int sexpType = sexp.getType();

		// Only reference, XML reference and variable reference expressions are resolved, across
		// the main, common, variable and local sets; any other kind, such as a literal, throws.
		if ((sexpType == SimpleExp.REFERENCE)
				|| (sexpType == SimpleExp.XML_REFERENCE)
				|| (sexpType == SimpleExp.VARIABLE_REFERENCE)) {
			RulesetEntry rsEntry = this.getRulesetEntry();
			return RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, this.localVarSet,
					sexp);
		}

		throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, new String[] { "Condition l-value" });

	}

	
	/**
	 * Helper method to get the lvalue's return type
	 * 
	 * @return String
	 * @throws RuleEditorException
	 */
	protected String getLValueReturnType() throws RuleEditorException {
		// Null when the alias does not resolve; exceptions from getAlias propagate.
		BaseAlias al = getAlias();
		if (al == null) {
			return null;
		}
		return al.getReturnType();
	}

	
	/**
	 * Helper method to get the lvalue's mapped data type
	 * 
	 * @return String
	 * @throws RuleEditorException
	 */
	protected String getDataType() throws RuleEditorException {
		BaseAlias al = getAlias();
		// Every call refreshes isLValueMapedToSomeDataType as a side effect.
		String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry, al);
		if (dataType == null) {
			isLValueMapedToSomeDataType = false;
			return null;
		}
		isLValueMapedToSomeDataType = true;
		return dataType;
	}

	/**
	 * 
	 * Calls is modified flag on all the Expression entries and 
	 * saves the exprssion Entries IsModified flag. sets this isModified flag
	 *  
	 */
	protected void saveIsModifiedForExpressionEntryImpls(){
		// Flags are only ever switched on here: one modified entry is enough to make the condition
		// modified.
		if(lValueEntries != null && rValueEntries != null){
		 isModifiedForLValues = new boolean[lValueEntries.size()];
		 isModifiedForRValues = new boolean[rValueEntries.size()];
		BaseExpressionEntryImpl expEntry;
			for (int i = 0; i < lValueEntries.size(); i++) {
				expEntry = (BaseExpressionEntryImpl) lValueEntries.get(i);
				boolean isChanged = expEntry.isModified();
				isModifiedForLValues[i] = isChanged;
				isModified = isModified || isChanged;
			}
			
			for (int i = 0; i < rValueEntries.size(); i++) {
				expEntry = (BaseExpressionEntryImpl) rValueEntries.get(i);
				boolean isChanged = expEntry.isModified();
				isModifiedForRValues[i] = isChanged;
				isModified = isModified || isChanged;
			}
		}
	 
	}

	/**
	 * No-op.
	 */
	public void clear(){
		
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		int lValSize = lValueEntries.size();
		BaseExpressionEntryImpl beEntryImpl = null;
		// Each side's entries are saved from last to first, then save() writes them again through
		// setLValue and setRValue.
		for(int i = lValSize - 1; i >= 0; i--){
			beEntryImpl = (BaseExpressionEntryImpl)lValueEntries.get(i);
			beEntryImpl.callSaveRecursivelyOnAllChildren();
		}
		int rValSize = rValueEntries.size();
		BaseExpressionEntryImpl rbeEntryImpl = null;
		for(int i = rValSize - 1; i >= 0; i--){
			rbeEntryImpl = (BaseExpressionEntryImpl)rValueEntries.get(i);
			rbeEntryImpl.callSaveRecursivelyOnAllChildren();
		}
		this.save();
	}

	private DataTypeEntry getDataTypeEntry() {
		DataTypeEntry entry = null;
		try {
			// A failed lookup is logged at INFO and yields null; callers check for null before
			// using the entry.
			entry = projectEntry.getDataType(getDataType());
		} catch (RuleEditorException e) {
			InternalLogger.log(ConditionEntryImpl.class,
					"Unable to get DataType from Project",
					e, Level.INFO, new String[] { "getDataTypeEntry" });
		}
		return entry;
	}

	private SimpleExp createDefaultExpForVarWhoseReturnTypeIsDataType(String type) throws RuleEditorException {
		SimpleExp defaultExp = null;
		String viewingLocale = projectEntry
				.getViewingLocale();
		// The data type's default value is tried as an alias in the main set, then in the variable
		// set; the parameter is used only as a fallback Java type.
		String defaultValue = RuleEditorHelper.getDefaultValueForType(this.getAlias(), (ProjectEntryImpl)projectEntry, this.rsEntry.getRulesetName());
		Alias al = aSet.getAlias(defaultValue, viewingLocale);
		if (al == null) {
			al = varASet.getAlias(defaultValue, viewingLocale);
		
			// No alias: a literal with the data type's base type, or with the data type name
			// itself when no data type entry is found.
			if (al == null) {
				DataTypeEntry entry = getDataTypeEntry();
				if (entry != null) {
					type = entry.getBaseType();
				}
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
			} else {
				defaultExp = new SimpleExp();
				// A non-blank variable name wins over the XML and plain reference cases.
				if ((al.getVarName() != null)
						&& (al.getVarName().trim().length() != 0)) {
					VariableReference vRef = RuleEditorHelper
							.createVariableReference(al);
					defaultExp.setVariableReferenceValue(vRef);
				} else if (al.isXmlAlias()) {
					XmlReference xRef = RuleEditorHelper
							.createXmlReference(al);
					defaultExp.setXmlReferenceValue(xRef);
				} else {
					Reference ref = RuleEditorHelper.createReference(al);
					defaultExp.setReferenceValue(ref);
				}

			}
		} else {
			defaultExp = new SimpleExp();
			// Aliases from the main set become XML or plain references; the variable-name case is
			// not checked here.
			if (al.isXmlAlias()) {
				XmlReference xRef = RuleEditorHelper.createXmlReference(al);
				defaultExp.setXmlReferenceValue(xRef);
			} else {
				Reference ref = RuleEditorHelper.createReference(al);
				defaultExp.setReferenceValue(ref);
			}
		}
		// A found alias's return type replaces the Java type on the default expression.
		if (al != null) {
			String javaType = al.getReturnType();
			defaultExp.setJavaType(javaType);
		}
		return defaultExp;
	}

	private void initConditionEntry(AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, String logicalOperator, SimpleFact fact)
			throws RuleEditorException {
		// Order matters: alias sets must be in place before init() resolves the left value, the
		// comparator groups must exist because getRValueEntries reads them, and init() runs before
		// the metadata exists, which is why getComparator falls back to the fact.
		this.aSet = aSet;
		this.varASet = varASet;
		this.commonVarAliasSet = commonVarAliasSet;
		aSets[0] = (aSet);
		aSets[1] = (varASet);
		aSets[2] = (commonVarAliasSet);
		// aSets[3] (local var set) is set in the flow ruleset constructor
		lexp = null;
		andOr = logicalOperator;
		// The caller's fact itself becomes the saved state, and only the working copy is a clone;
		// a clone failure is only logged.
		originalFact = (fact);
		try {
			this.fact = (SimpleFact) fact.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		/*
		 * Initialize the collections
		 */
		lValueEntries = new ArrayList();
		rValueEntries = new ArrayList();
		equalAndNotEqualCmprGroup = new ArrayList(2);
		nonEqualsCmprGroup = new ArrayList(4);
		inCmprGroup = new ArrayList(2);
		likeCmprGroup = new ArrayList(2);

		/**
		 * Add the comparators to the respective groups
		 */
		this.addComparatorToGroups();
		isLValueMapedToSomeDataType = false;

		logicalOperatorChanged = false;
		comparatorChanged = false;

		newlyAdded = false;
		lvalue = false;

		/**
		 * Build the lvalue and rvalue expression entries.
		 */

		this.init();

		/**
		 * Initialize the metadata;
		 */

		this.initializeMetaData();
	}

	

	public RuleEditorAPIBaseInterface getParent() {
		// At most one owner is set by the constructors; null means the flow constructor received
		// an unrecognized owner type, and save() and abandonChanges() then skip the owner update.
		if(rEntry != null){
			return rEntry;
		}
		if(cellEntry != null){
			return cellEntry;
		}
		if(namedConditionEntry != null){
			return namedConditionEntry;
		}
		if(loopEntry != null){
			return loopEntry;
		}
		if(condTAPieceEntry != null){
			return condTAPieceEntry;
		}
		if(whileTAEntry != null){
			return whileTAEntry;
		}
		if(forEachTAEntry != null){
			return forEachTAEntry;
		}
		return null;
	}
	
	
}
