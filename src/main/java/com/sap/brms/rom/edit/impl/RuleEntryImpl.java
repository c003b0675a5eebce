/*
 * Wraps one ActionRule for editing: preconditions, conditions and actions are mirrored as entry
 * objects built through the context's factory, and the rule's name, priority, comments and status
 * are held in an editable RuleMetaData copy. New entries from addPrecondition, addCondition,
 * addConditionAt, addAction and copyActions first wait in pending lists. Only addChildToParent
 * moves them into the committed lists, at a recorded index for pasted actions and positioned
 * conditions. save then writes the committed lists and the metadata back into the rule and clears
 * all pending state. abandonChanges instead rebuilds the lists from the rule and restores the
 * metadata snapshot taken at construction.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.ActionMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RenameVariableOperation;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Internal implementation of <code>RuleEntry</code>
 */

public class RuleEntryImpl implements RuleEntry, AbstractRuleEditorOperations, Serializable {
  /**
   * Used by RuleMetaData.clone to log a failed copy.
   */
  private static transient Logger logger = LogManager.getLogger(RuleEntryImpl.class);

  /**
   * Each factory lookup casts this to BaseRuleEditorAPIContext to reach getReFactory, so at
   * runtime it must be that type or every child creation throws a ClassCastException.
   */
  protected RuleEditorAPIContext apiContext;

  /**
   * Owning ruleset. It supplies rule names for precondition choices, mutexes for the priority
   * check, and deactivated classes and schemas for alias filtering. On the first save of a new
   * rule it also receives this entry through addChildToParent.
   */
  protected RulesetEntry ruleset;

  /**
   * Model rule behind this entry. It is read at construction and whenever the condition or action
   * lists are rebuilt. It is written by save and its helpers, and directly by deletePrecondition
   * and updateRulesAfterDefinitionRenaming.
   */
  protected ActionRule rule;

  protected ProjectEntry projectEntry;

  /**
   * Project alias set. It is handed to every condition and action entry this class creates, and
   * getAliasListForActionMethod reads it after the deactivated class and schema filters are added.
   */
  protected AliasSet aSet;

  /**
   * Variable alias set, passed to each child entry and queried first in
   * getAliasListForActionMethod.
   */
  protected AliasSet varASet;

  /**
   * Common variable alias set, passed to each child entry. getAliasListForActionMethod skips it
   * when it is null or the same object as varASet, so the same aliases are not listed twice.
   */
  protected AliasSet commonVarASet;

  /**
   * True for a rule that is not yet part of its ruleset. The first save registers the entry with
   * the ruleset and clears the flag, so later saves do not add it again.
   */
  protected boolean newlyAdded = false;

  /**
   * Committed condition entries in rule order. getConditions refills the list from the rule
   * whenever it is empty, so after every entry is deleted or the list is cleared, the next read
   * rebuilds it from the rule.
   */
  protected List conditions;

  /**
   * Committed action entries in rule order. Like conditions, getActions refills the list from the
   * rule whenever it is empty.
   */
  protected List actions;

  /**
   * Conditions created by addCondition that are not yet in conditions. They are neither returned
   * by getConditions nor written by save until addChildToParent moves them.
   */
  protected List newlyAddedConditions;

  /**
   * Maps a pending condition to the position addConditionAt requested, so addChildToParent inserts
   * it there instead of appending it.
   */
  protected Map newlyAddedConditionsMap;

  /**
   * Actions created by addAction or copyActions that wait for addChildToParent before they become
   * part of actions.
   */
  protected List newlyAddedActions;

  // holds the index at which each pasted action has to be added on 'save'

  protected Map<ActionEntry, Integer> newlyPastedActions;

  /**
   * Committed precondition entries, built from the rule by inilializePrecondition. save writes
   * exactly these back into the rule.
   */
  public List preconditionEntries;

  /**
   * Preconditions from addPrecondition that are not yet committed. getPreconditions does not
   * return them, and save clears them without writing them.
   */
  public List newlyAddedPreconditionEntries;

  /**
   * Created on first request by getPropertiesEntry.
   */
  protected PropertiesEntry propsEntry;

  /**
   * Set by setModified after save and after a definition rename. Only initializeMetaData resets it
   * to false.
   */
  protected boolean isModified;

  /**
   * Snapshot of the rule's metadata, taken once in initializeMetaData. abandonChanges restores
   * ruleMetaData from a clone of it, and isMetaDataModified compares against it.
   */
  protected RuleMetaData originalRuleMetaData;

  /**
   * Working metadata that the name, priority, comment and status accessors read and change. save
   * copies comments, priority and status into the rule.
   */
  protected RuleMetaData ruleMetaData;

  /**
   * Created only by getEffectiveDateAndTimeEntry. save applies an effective date to the rule only
   * when this entry exists.
   */
  protected EffectiveDateAndTimeEntry effectiveDataAndTimeEntry;

  /**
   * Creates an entry for a rule that already belongs to the ruleset, by delegating with
   * isNewlyAdded set to false.
   */
  public RuleEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rs, AliasSet aSet, AliasSet varASet,
      AliasSet commonVarASet, ActionRule rule) throws RuleEditorException {
    this(apiContext, projectEntry, rs, aSet, varASet, commonVarASet, rule, false);
  }

  /**
   * Checks the arguments in a fixed order (context, ruleset, project, the three alias sets, rule)
   * and throws ARG_NULL for the first one that is missing. For example, if both the ruleset and
   * the rule are null, the message names Ruleset. It then stores the flag and builds all working
   * state from the rule.
   */
  public RuleEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rs, AliasSet aSet, AliasSet varASet,
      AliasSet commonVarASet, ActionRule rule, boolean isNewlyAdded) throws RuleEditorException {

    if (apiContext == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"RuleEditorAPIContext"});
    }
    this.apiContext = apiContext;

    if (rs == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Ruleset"});
    }
    this.ruleset = rs;

    if (projectEntry == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"ProjectEntry"});
    }
    this.projectEntry = projectEntry;

    if (aSet == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Project Aliasset"});
    }
    this.aSet = aSet;

    if (varASet == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Variable Aliasset"});
    }
    this.varASet = varASet;

    if (commonVarASet == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Common Variable Aliasset"});
    }
    this.commonVarASet = commonVarASet;

    if (rule == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"ActionRule"});
    }
    this.rule = rule;

    this.newlyAdded = isNewlyAdded;

    // Must run last because initialize reads the rule, the context and the alias sets assigned
    // above.
    initialize();
  }

  protected void initializeMetaData() throws RuleEditorException {
    // The initial ACTIVE is always replaced by the branch below: an active rule maps to ACTIVE and
    // any other rule to INACTIVE.
    int status = RuleEntry.ACTIVE;
    if (this.rule.isActive()) {
      status = RuleEntry.ACTIVE;
    }
    else {
      status = RuleEntry.INACTIVE;
    }
    // The RuleMetaData constructor throws when the rule has no name, so such a rule cannot be
    // wrapped. A null history becomes an empty comment.
    originalRuleMetaData = new RuleMetaData(rule.getPriority(), rule.getName(), rule.getHistory(), status);
    // The clone gives an independent working copy, so setters never change the snapshot that
    // abandonChanges and isMetaDataModified rely on.
    ruleMetaData = (RuleMetaData) originalRuleMetaData.clone();
    isModified = false;
  }

  protected void initialize() throws RuleEditorException {
    // The collections must exist before the calls below, because those calls fill them.
    this.conditions = new ArrayList(10);
    this.actions = new ArrayList(10);
    this.newlyAddedConditions = new ArrayList(10);
    this.newlyAddedConditionsMap = new HashMap();
    this.newlyAddedActions = new ArrayList(10);
    this.newlyPastedActions = new HashMap();
    this.preconditionEntries = new ArrayList(10);
    this.newlyAddedPreconditionEntries = new ArrayList(10);

    // Order is metadata, then preconditions, then conditions and actions. getConditions and
    // getActions are called only to fill their lists from the rule, and their return values are
    // discarded.
    initializeMetaData();
    inilializePrecondition();
    this.getConditions();
    this.getActions();

  }

  /**
   * Appends one committed entry (new flag false) per precondition of the rule. Because it appends,
   * callers empty preconditionEntries first, as abandonChanges and
   * updateRulesAfterDefinitionRenaming do, to avoid duplicates.
   */
  protected void inilializePrecondition() throws RuleEditorException {
    Vector preconditions = this.rule.getPreconditions();
    RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
    for (int i = 0; i < preconditions.size(); i++) {
      Precondition pc = (Precondition) preconditions.elementAt(i);
      PreconditionEntry pconentry = factory.createPreconditionEntry(this.ruleset, this, pc, false);
      this.preconditionEntries.add(pconentry);
    }
  }

  protected boolean isMetaDataModified() {
    // True when the working copy differs from the snapshot in priority, comments, name or status,
    // as compared by RuleMetaData.equals.
    return this.originalRuleMetaData.equals(this.ruleMetaData) == false;
  }

  public AbstractRule getRule() {
    return rule;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getProjectEntry()
   */
  public ProjectEntry getProjectEntry() {
    return projectEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getRulesetEntry()
   */
  public RulesetEntry getRulesetEntry() {
    return this.ruleset;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getName()
   */
  public String getName() {
    return ruleMetaData.getRuleName();
  }

  public String getRuleGuid() {
    return rule.getGUID();
  }

  /**
   * @see com.sap.brms.rom.edit.RuleEntry#getPropertiesEntry()
   */
  public PropertiesEntry getPropertiesEntry() {
    // Built on first call and returned unchanged afterwards.
    if (propsEntry == null) {
      propsEntry = new PropertiesEntryImpl(this);
    }
    return propsEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getPreconditions()
   */
  public PreconditionEntry[] getPreconditions() {
    // Copies the committed entries into a new array, so a caller changing the array does not
    // change this entry's list.
    List finalList = new ArrayList();
    for (int i = 0; i < this.preconditionEntries.size(); i++) {
      finalList.add(this.preconditionEntries.get(i));
    }
    for (int i = 0; i < this.newlyAddedPreconditionEntries.size(); i++) {
    }
    return (PreconditionEntry[]) finalList.toArray(new PreconditionEntry[this.preconditionEntries.size()]);
  }

  /**
   * Tells if the given rule is the current rule or depends on it through preconditions within the ruleset, so that
   * making it a precondition of the current rule would break the in-ruleset dependency.
   * 
   * @param ruleName
   * @return true if the given rule must not become a precondition of the current rule
   * @throws RuleEditorException
   */

  protected boolean canThisRuleBePrecondition(String ruleName) throws RuleEditorException {

    // A failed lookup is logged at INFO and leaves ruleEntry null, which is then reported as
    // ENTITY_DOESNOT_EXIST below.
    RuleEntry ruleEntry = null;

    // here is just an exception handling
    // calling function handles everything
    // if caused by an exception.
    try {
      ruleEntry = this.ruleset.getRule(ruleName);
    }
    catch (RuleEditorException iae) {
      InternalLogger.log(RuleEntryImpl.class, iae.getLocalizedMessage(), iae, Level.INFO, new String[] { "canThisRuleBePrecondition",
          "String", "boolean" });
    }

    if (ruleEntry == null) {
      throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] {"Rule", ruleName,
          this.ruleset.getRulesetName()});
    }

    PreconditionEntry[] preconditionArray = ruleEntry.getPreconditions();

    // Follows the named rule's preconditions that point into this ruleset and returns true as soon
    // as one chain reaches the current rule. Example: if current rule R is a precondition of B,
    // and B is a precondition of A, then the call for A recurses into B and then into R. The call
    // for R returns true at the final name check, so A is reported as unusable.
    for (int i = 0; i < preconditionArray.length; i++) {
      ReferenceEntityHolder precond_holder = preconditionArray[i].getReferenceRuleDetails();
      String rulesetName_holder = precond_holder.getRulesetName();
      if (rulesetName_holder.equals(this.ruleset.getRulesetName())) {
        String preConditionName = precond_holder.getEntityName();
        if (canThisRuleBePrecondition(preConditionName)) {
          return true;
        }
      }
    }

    // Base case: the current rule itself can never be its own precondition.
    return ruleName.equals(this.getName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getPreconditionChoices()
   */
  public String[] getPreconditionChoices() throws RuleEditorException {

    // Keeps every ruleset rule except this one and any rule whose precondition chain leads back to
    // this one. The contains check also drops duplicate names.
    String[] rules = this.ruleset.getRuleNames();
    List retval = new ArrayList();
    for (int i = 0; i < rules.length; i++) {
      if (!rules[i].equals(rule.getName()) && (!canThisRuleBePrecondition(rules[i]))) {
        if (!retval.contains(rules[i])) {
          retval.add(rules[i]);
        }
      }
    }

    // now remove those already present as precondition

    PreconditionEntry[] precs = this.getPreconditions();
    // Drops names already used as same-ruleset preconditions. Only committed entries are seen
    // here, and one remove per name is enough because duplicates were filtered above.
    for (int i = 0; i < precs.length; i++) {
      ReferenceEntityHolder refHolder = precs[i].getReferenceRuleDetails();
      String rulesetName = refHolder.getRulesetName();
      String ruleName = refHolder.getEntityName();
      if (rulesetName.equals(this.ruleset.getRulesetName()) && retval.contains(ruleName)) {
        retval.remove(ruleName);
      }
    }

    return (String[]) retval.toArray(new String[retval.size()]);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#addPrecondition()
   */
  public PreconditionEntry addPrecondition() throws RuleEditorException {
    // Starts with an empty rule name and no negation. The entry is flagged new and waits in the
    // pending list, and the rule itself is unchanged until the entry is committed and saved.
    Precondition prec = new Precondition("", false);
    PreconditionEntryImpl currEntry = new PreconditionEntryImpl(this.ruleset, this, prec, true);
    this.newlyAddedPreconditionEntries.add(currEntry);
    return currEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#deletePrecondition(com.sap.brms.rom.edit.PreconditionEntry)
   */
  public void deletePrecondition(PreconditionEntry precond) throws RuleEditorException {
    // Unlike additions, deletion changes the rule at once. The entry is then dropped from both
    // lists, so it works for a committed or a pending precondition. In a flow ruleset the
    // referenced rule's reusable resources are also released, which assumes the ruleset is a
    // RulesetEntryImpl.
    rule.removePrecondition(((PreconditionEntryImpl) precond).getPrecondition());
    this.preconditionEntries.remove(precond);
    this.newlyAddedPreconditionEntries.remove(precond);
    if (this.ruleset instanceof FlowRulesetEntry) {
      ((RulesetEntryImpl) this.ruleset).removeReusableResources(precond.getReferenceRuleDetails());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getConditions()
   */
  public ConditionEntry[] getConditions() throws RuleEditorException {
    // Rebuild only when the list is empty. unwindFacts flattens the rule's nested fact tree into a
    // sequence of fact, logical operator and bracket counts, and each item becomes an existing
    // (new flag false) entry. A null result returns an empty array and leaves the list empty.
    if (conditions.size() <= 0) {
      FactBracCombo[] tempConditions = NestedFactUtility.unwindFacts(rule);
      if (tempConditions == null) { return new ConditionEntry[0]; }
      for (int i = 0; i < tempConditions.length; i++) {
        SimpleFact simpFact = tempConditions[i].getFact();
        String op = tempConditions[i].getOperator();
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
        ConditionEntry currEntry = factory.createConditionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet,
            this.varASet, this.commonVarASet, op, simpFact, false);
        // populate opening and closing brackets
        currEntry.setNoOfBracketsJustAfterThisCondition(tempConditions[i].getNoOfRightBrackets());
        currEntry.setNoOfBracketsJustBeforeThisCondition(tempConditions[i].getNoOfLeftBrackets());
        conditions.add(currEntry);
      }
    }
    // Returns a new array of committed entries only. Conditions still pending from addCondition
    // are not included.
    List finalList = new ArrayList();
    for (int i = 0; i < this.conditions.size(); i++) {
      finalList.add(this.conditions.get(i));
    }

    return (ConditionEntry[]) finalList.toArray(new ConditionEntry[0]);
  }

  /**
   * Adds the condition entry in the conditions list in the rule on which it is operated.
   * 
   * Please note that it does not add the condition to the underlying rule object but just adds it here. This should be
   * used when we want to duplicate or perform paste operation on the condition.
   * 
   * @param cond
   */
  protected void addTheConditionEntry(ConditionEntry cond) {
    conditions.add(cond);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#addCondition()
   */
  public ConditionEntry addCondition() throws RuleEditorException {
    // The default condition compares Operation.isSuccessful with true using Equals. Both sides are
    // typed boolean, so the entry starts as a complete comparison that the user can then edit.
    SimpleFact fact = new SimpleFact();
    fact.setComparator("Equals");
    SimpleExp defaultLExp = new SimpleExp(new Reference("Operation", "isSuccessful"));
    defaultLExp.setJavaType("boolean");
    SimpleExp defaultRExp = new SimpleExp(new Primitive("true"));
    defaultRExp.setJavaType("boolean");
    fact.setLValue(defaultLExp);
    fact.setRValue(defaultRExp);
    String logicalOperator = "";
    // The first condition gets an empty operator and later ones default to "and". Pending
    // conditions count too.
    if (conditions.size() + newlyAddedConditions.size() != 0) {
      logicalOperator = "and";
    }

    RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
    // The new flag true marks the entry as unsaved. It stays pending until addChildToParent.
    ConditionEntry currEntry = factory.createConditionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
        this.commonVarASet, logicalOperator, fact, true);
    this.newlyAddedConditions.add(currEntry);
    return currEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#addConditionAt(int, java.lang.String)
   */
  public ConditionEntry addConditionAt(int index, String type) throws RuleEditorException {
   // Builds the entry with addCondition and then sets its operator. Index 0 gets an empty operator
   // because the first condition has no connector, "and" or "or" replace the default, and any
   // other type keeps the default from addCondition. Example: with three committed conditions,
   // addConditionAt(2, "or") records index 2, and committing the entry places it before the
   // current third condition.
   ConditionEntry currEntry =  addCondition();
   if(index == 0){
     currEntry.setLogicalOperator("");
   }else if("and".equals(type) || "or".equals(type)){
     currEntry.setLogicalOperator(type);
   }
    // The index is boxed as an Integer. addChildToParent inserts with List.add(index, ...), which
    // throws IndexOutOfBoundsException if the index exceeds the list size at commit time.
    newlyAddedConditionsMap.put(currEntry, index);
    return currEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#deleteCondition(com.sap.brms.rom.edit.ConditionEntry)
   */
  public void deleteCondition(ConditionEntry cond) throws RuleEditorException {
    // Searches by identity first and falls back to equals-based indexOf, so an equal but distinct
    // entry is still found. A condition that exists only in the pending list is rejected here;
    // removeChildFromParent discards those.
    int index = -1;
    for (int i = 0; i < conditions.size(); i++) {
      if (conditions.get(i) == cond) {
        index = i;
        break;
      }
    }
    if (index < 0) {
      index = conditions.indexOf(cond);
    }
    if (index == -1) { throw new RuleEditorException("The condition does not belong to this rule "); }
    // Brackets are rebalanced while the condition is still in the list, before it is removed.
    RuleEditorHelper.handleBracketsForDeletedCondition(cond, this.conditions);
    // When the first condition is removed, the second one becomes first and loses its connector.
    // Example: deleting A from [A, and B, or C] leaves B with a null operator.
    if (index == 0 && conditions.size() > 1) {
      ConditionEntryImpl firstCond = (ConditionEntryImpl) this.conditions.get(1);
      firstCond.setLogicalOperator(null);
    }
    conditions.remove(index);
    newlyAddedConditions.remove(cond);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getActions()
   */
  public ActionEntry[] getActions() throws RuleEditorException {

    // Rebuild only when the list is empty. Each RHS element is passed as an Object, and the
    // factory builds the matching kind of entry. A null element aborts with ARG_NULL.
    if (actions.size() <= 0) {
      List ruleActions = rule.getRHS();
      for (int i = 0; i < ruleActions.size(); i++) {
        Object obj = ruleActions.get(i);
        if (obj == null) { throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Rule Action"}); }
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
        ActionEntry currEntry = factory.createActionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
            this.commonVarASet, obj, false);
        actions.add(currEntry);

      }
    }

    List finalList = new ArrayList();
    for (int i = 0; i < actions.size(); i++) {
      finalList.add(this.actions.get(i));
    }
    return (ActionEntry[]) finalList.toArray(new ActionEntry[0]);
  }

  /**
   * Simply adds the action entry in the internal actions list of the rule entry
   * 
   * <b>Note</b> method does not update the underlying RULE, better to use this when duplicating or copying an action
   * 
   * @param act
   */
  protected void addTheActionEntry(ActionEntry act) {
    actions.add(act);
  }

  /**
   * Changes anything only when decider is "and" or "or". In that case it flips every operator from
   * the third condition on, "or" to "and" and "and" to "or", and leaves the first two conditions
   * alone. Example: with decider "or", [A, and B, or C, and D] becomes [A, and B, and C, or D].
   */
  protected void resetLogicalOperators(String decider) {
    if (conditions.size() >= 2) {
      for (int i = 2; i < conditions.size(); i++) {
        ConditionEntry conditionEntry = (ConditionEntry) conditions.get(i);
        String op = conditionEntry.getLogicalOperator();
        if (!decider.equals("and") && !decider.equals("or")) {
          if (decider.equals("and") || decider.equals("or")) {
            if (op.equals("or")) {
              conditionEntry.setLogicalOperator("and");
            }
            else if (op.equals("and")) {
              conditionEntry.setLogicalOperator("or");
            }
          }
        }
        else {
          if (op.equals("or")) {
            conditionEntry.setLogicalOperator("and");
          }
          else if (op.equals("and")) {
            conditionEntry.setLogicalOperator("or");
          }
        }
      }
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#addAction()
   */
  public ActionEntry addAction() throws RuleEditorException {
    // Placeholder action with an empty method name and the class "class", meant to be filled in by
    // the caller. It stays pending until committed.
    Action ac = new Action();
    ac.setMethodName("");
    ac.setClassName("class");
    RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
    ActionEntry currEntry = factory.createActionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
        this.commonVarASet, ac, true);
   
     this.newlyAddedActions.add(currEntry);
    return currEntry;

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#deleteAction(com.sap.brms.rom.edit.ActionEntry)
   */
  public void deleteAction(ActionEntry act) throws RuleEditorException {
    // A committed action is found by identity and removed through deleteActionAt so its resources
    // are released. Otherwise a pending one is dropped, and an entry in neither list is ignored
    // without error.
    for (int i = 0; i < actions.size(); i++) {
      if (actions.get(i) == act) {
        deleteActionAt(i);
        return;
      }
    }
    for (int i = 0; i < this.newlyAddedActions.size(); i++) {
      if (this.newlyAddedActions.get(i) == act) {
        this.newlyAddedActions.remove(i);
        return;
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#deleteActionAt(int)
   */
  public void deleteActionAt(int index) throws RuleEditorException {
    // Only committed actions can be removed by index. The index range is 0 to size - 1.
    int totalActions = actions.size();
    if (index < 0 || index >= actions.size()) {
      throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {String.valueOf(index),
          String.valueOf(totalActions)});
    }

    Object obj = actions.get(index);
    actions.remove(index);
    // When the removed action evaluates a decision table, that table's reference is released from
    // the ruleset's reusable resources. This assumes the ruleset is a RulesetEntryImpl.
    if (obj instanceof ActionEntry) {
      ActionEntry entry = (ActionEntry) obj;
      if (entry.getType().equals("Evaluate-DecisionTable")) {
        ReferenceEntityHolder refHolder = entry.getReferenceDTDetails();
        if (refHolder != null) {
          ((RulesetEntryImpl) this.ruleset).removeReusableResources(refHolder);
        }
      }
    }

  }

  /*
   * Copies the given actions into this rule; they are inserted from the given index on when saved
   */
  public ActionEntry[] copyActions(ActionEntry[] actionEntries, int index) throws RuleEditorException {

    // For each source entry, the plain, XML or reference action it holds (checked in that order)
    // is cloned, and a new pending entry is built around the clone. Each copy records its target
    // index, and the index grows by one per copy so the copies keep their order. Example: pasting
    // two actions at 3 records indexes 3 and 4.
    List<ActionEntry> aEntries = new ArrayList();
    RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();

    for (ActionEntry aEntry : actionEntries) {
      ActionEntry copiedAction = null;
      try {
        Action action = ((ActionEntryImpl) aEntry).getAction();
        XmlAction xmlAction = ((ActionEntryImpl) aEntry).getXmlAction();
        RefAction refAction = ((ActionEntryImpl) aEntry).getRefAction();
        if (action != null) {
          Action clonedAction = (Action) action.clone();
          copiedAction = factory.createActionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
              this.commonVarASet, clonedAction, true);
        }
        else if (xmlAction != null) {
          XmlAction clonedAction = (XmlAction) xmlAction.clone();
          copiedAction = factory.createActionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
              this.commonVarASet, clonedAction, true);
        }
        else if (refAction != null) {
          RefAction clonedAction = (RefAction) refAction.clone();
          copiedAction = factory.createActionEntry(this.apiContext, this.projectEntry, this.ruleset, this, this.aSet, this.varASet,
              this.commonVarASet, clonedAction, true);
        }
      }
      catch (CloneNotSupportedException e) {
        // do nothing
      }
      // Raised when the source holds no model action or the clone is refused. Copies made earlier
      // in the same call stay pending.
      if (copiedAction == null) { throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[] {"Action"}); }

      this.newlyAddedActions.add(copiedAction);
      this.newlyPastedActions.put(copiedAction, index);
      index++;
      aEntries.add(copiedAction);
    }
    return aEntries.toArray(new ActionEntry[0]);
  }

  /**
   * Stores only conditionsentries present in conditions
   * 
   * @throws RuleEditorException
   */

  protected void saveConditions() throws RuleEditorException {
    // Brackets are validated before clearFacts, so a mismatch throws while the rule's facts are
    // still untouched.
    if (!RuleEditorHelper.areConditionBracketsValid((ConditionEntry[]) this.conditions.toArray(new ConditionEntry[0]))) { throw new RuleEditorException(
        MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME, new String[] {"Conditions"}); }
    rule.clearFacts();
    // Each committed condition becomes one FactBracCombo of its fact, bracket counts and operator.
    // windFacts nests them into a single Fact. When it returns null the rule keeps no facts,
    // because they were cleared above.
    Vector tokens = new Vector();
    for (int i = 0; i < this.conditions.size(); i++) {
      ConditionEntry entry = (ConditionEntry) conditions.get(i);
      String op = entry.getLogicalOperator();
      int noOfLeftBrackets = entry.getNoOfBracketsJustBeforeThisCondition();
      int noOfRightBrackets = entry.getNoOfBracketsJustAfterThisCondition();
      tokens.add(new FactBracCombo(((ConditionEntryImpl) entry).getFact(), noOfLeftBrackets, noOfRightBrackets, op));
    }

    Fact theFact = NestedFactUtility.windFacts((FactBracCombo[]) tokens.toArray(new FactBracCombo[0]));
    if (theFact != null) {
      rule.addFact(theFact);
    }

    // Pending conditions are discarded here, not written.
    this.newlyAddedConditions.clear();
    this.newlyAddedConditionsMap.clear();
    // Copies the bracket counts back from the rule's new fact tree, so the entries match the form
    // that wind and unwind produce.
    adjustBracketsOfConditions();
  }

  /**
   * Reads the bracket counts from the unwound rule and writes them onto the entries index by
   * index. Nothing is changed when there are no entries or when the two lengths differ.
   */
  protected void adjustBracketsOfConditions() throws RuleEditorException {

    ConditionEntry[] conditionEntries = getConditions();

    if (conditionEntries.length == 0) { return; }

    FactBracCombo[] tempConditions = NestedFactUtility.unwindFacts(rule);

    if (conditionEntries.length != tempConditions.length) return;

    for (int i = 0; i < conditionEntries.length; i++) {
      int opBrk = tempConditions[i].getNoOfLeftBrackets();
      conditionEntries[i].setNoOfBracketsJustBeforeThisCondition(opBrk);
      int clBrk = tempConditions[i].getNoOfRightBrackets();
      conditionEntries[i].setNoOfBracketsJustAfterThisCondition(clBrk);
    }
  }

  /**
   * Saves only actions present in actions
   * 
   */
  protected void saveActions() throws RuleEditorException {
    // Rebuilds the rule's actions in list order. Each entry is added as a reference action, an XML
    // action, or otherwise a plain action.
    rule.clearActions();
    for (int i = 0; i < actions.size(); i++) {
      ActionEntry actionEntry = (ActionEntry) actions.get(i);
      if (((ActionEntryImpl) actionEntry).isRefAction() == true) {
        rule.addRefAction(((ActionEntryImpl) actionEntry).getRefAction());
      }
      else if (((ActionEntryImpl) actionEntry).isXmlAction() == true) {
        rule.addXmlAction(((ActionEntryImpl) actionEntry).getXmlAction());
      }
      else {
        rule.addAction(((ActionEntryImpl) actionEntry).getAction());
      }
    }

    // Pending and pasted actions that were never committed are discarded.
    this.newlyAddedActions.clear();
    this.newlyPastedActions.clear();
  }

  /**
   * Points every precondition, committed or pending, that names the old rule at the new name and
   * keeps its negation.
   */
  void updatePreconditionsAfterRenameRule(String oldName, String currentRuleName) throws RuleEditorException {
    for (int i = 0; i < this.preconditionEntries.size(); i++) {
      PreconditionEntry precond = (PreconditionEntry) this.preconditionEntries.get(i);
      if (precond.getRuleName().equals(oldName)) {
        precond.setValue(currentRuleName, precond.isNegated());
      }
    }
    for (int i = 0; i < this.newlyAddedPreconditionEntries.size(); i++) {
      PreconditionEntry precond = (PreconditionEntry) this.newlyAddedPreconditionEntries.get(i);
      if (precond.getRuleName().equals(oldName)) {
        precond.setValue(currentRuleName, precond.isNegated());
      }
    }
  }

  void updateRulesAfterDefinitionRenaming(RenameVariableOperation op) throws RuleEditorException {
    // save runs first so the rule holds every committed edit before the rename walks the rule.
    save();
    rule.doRecursive(op);
    // The condition and action lists are emptied so the next getConditions or getActions rebuilds
    // them from the renamed rule. Preconditions are rebuilt at once.
    this.conditions.clear();
    this.actions.clear();
    this.preconditionEntries.clear();
    inilializePrecondition();
    setModified();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#save()
   */
  public void save() throws RuleEditorException {

    // The effective date is written only if getEffectiveDateAndTimeEntry was called at some point.
    EffectiveDateAndTime effectiveDateAndTime = (this.effectiveDataAndTimeEntry != null) ? ((EffectiveDateAndTimeEntryImpl) this.effectiveDataAndTimeEntry)
        .getEffectiveDateAndTime()
        : null;
    if (effectiveDateAndTime != null) {
      rule.addEffectiveDateAndTime(effectiveDateAndTime);
    }

    rule.setHistory(this.ruleMetaData.getComments());
    rule.setPriority(this.ruleMetaData.getPriority());
    // setRuleStatus stores any int, so an unknown status is rejected only here, after history and
    // priority have already been set on the rule.
    if (this.ruleMetaData.getStatus() == RuleEntry.ACTIVE) {
      rule.setStatus("active");
    }
    else if (this.ruleMetaData.getStatus() == RuleEntry.INACTIVE) {
      rule.setStatus("inactive");
    }
    else {
      throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {"RuleStatus"});
    }
    // The rule's preconditions are replaced by the committed entries' current values. Pending
    // preconditions are dropped.
    rule.clearPreconditions();
    for (int i = 0; i < this.preconditionEntries.size(); i++) {
      PreconditionEntry pEntry = (PreconditionEntry) this.preconditionEntries.get(i);
      rule.addPrecondition(((PreconditionEntryImpl) pEntry).getCurrentPrecondition());

    }
    this.newlyAddedPreconditionEntries.clear();
    // Conditions are saved after metadata and preconditions, so a bracket mismatch throws with
    // those earlier parts already written into the rule.
    saveConditions();
    saveActions();

    // A new rule registers itself with its ruleset once, on its first save.
    if (this.newlyAdded) {
      RuleEditorAPIBaseInterface iBase = this.ruleset;
      iBase.addChildToParent(this);
      this.newlyAdded = false;
    }

    // Every pending collection ends empty here, and the entry is flagged as modified.
    this.newlyAddedActions.clear();
    this.newlyPastedActions.clear();
    this.newlyAddedConditions.clear();
    this.newlyAddedConditionsMap.clear();
    this.newlyAddedPreconditionEntries.clear();
    setModified();
  }

  /**
   * Discards a pending child of the matching kind. Committed children are untouched, and any other
   * kind of child throws ARG_INVALID.
   */
  public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi) throws RuleEditorException {
    if (reaBi instanceof ConditionEntry) {
      ConditionEntry cEntry = (ConditionEntry) reaBi;
      this.newlyAddedConditions.remove(cEntry);
    }
    else if (reaBi instanceof ActionEntry) {
      ActionEntry aEntry = (ActionEntry) reaBi;
      this.newlyAddedActions.remove(aEntry);
    }
    else if (reaBi instanceof PreconditionEntry) {
      PreconditionEntry pEntry = (PreconditionEntry) reaBi;
      this.newlyAddedPreconditionEntries.remove(pEntry);
    }
    else {
      throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {reaBi.toString()});
    }
  }

  /**
   * Commits a pending child. A condition goes to its recorded index or is appended, an action goes
   * to its paste index or is appended, and a precondition is appended. A child that is not pending
   * is ignored, so committing the same entry twice has no further effect.
   */
  public void addChildToParent(RuleEditorAPIBaseInterface reaBi) throws RuleEditorException {
    if (reaBi instanceof ConditionEntry) {
      ConditionEntry cEntry = (ConditionEntry) reaBi;
      if (this.newlyAddedConditions.contains(cEntry)) {
        if (this.newlyAddedConditionsMap.containsKey(cEntry)) {
          Object obj = this.newlyAddedConditionsMap.get(cEntry);
          if (obj instanceof Integer) {
            Integer index = (Integer) obj;
            this.conditions.add(index, cEntry);
          
            this.newlyAddedConditionsMap.remove(cEntry);
          }
        }
        else {
          this.conditions.add(cEntry);
        }
        this.newlyAddedConditions.remove(cEntry);
      }
    }
    else if (reaBi instanceof ActionEntry) {
      ActionEntry aEntry = (ActionEntry) reaBi;
      if (this.newlyAddedActions.contains(aEntry)) {
        this.newlyAddedActions.remove(aEntry);
        if (this.newlyPastedActions.containsKey(aEntry)) {
          Integer index = this.newlyPastedActions.get(aEntry);
          actions.add(index, aEntry);
          this.newlyPastedActions.remove(aEntry);

        }
        else {
          this.actions.add(aEntry);
        }

      }
    }
    else if (reaBi instanceof PreconditionEntry) {
      PreconditionEntry pEntry = (PreconditionEntry) reaBi;
      if (this.newlyAddedPreconditionEntries.contains(pEntry)) {
        this.newlyAddedPreconditionEntries.remove(pEntry);
        this.preconditionEntries.add(pEntry);
      }
    }
    else {
      throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {reaBi.toString()});
    }
  }

  /**
   * Rebalances brackets over the committed conditions only.
   */
  public void adjustConditionBrackets() {
    RuleEditorHelper.adjustConditionBrackets((ConditionEntry[]) this.conditions.toArray(new ConditionEntry[0]));
  }

  public boolean areConditionBracketsValid() {
    return RuleEditorHelper.areConditionBracketsValid((ConditionEntry[]) this.conditions.toArray(new ConditionEntry[0]));
  }

  /**
   * Discards every pending child and rebuilds conditions, actions and preconditions from the rule,
   * which save last wrote. The metadata returns to the snapshot taken at construction.
   */
  public void abandonChanges() throws RuleEditorException {
    this.newlyAddedActions.clear();
    this.newlyPastedActions.clear();
    this.newlyAddedConditions.clear();
    this.newlyAddedConditionsMap.clear();
    this.newlyAddedPreconditionEntries.clear();
    this.conditions.clear();
    this.actions.clear();
    this.preconditionEntries.clear();
    this.getConditions();
    this.getActions();
    this.inilializePrecondition();
    this.ruleMetaData = (RuleMetaData) (this.originalRuleMetaData.clone());

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getRuleStatus()
   */
  public int getRuleStatus() {
    return ruleMetaData.getStatus();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#setRuleStatus(int)
   */
  public void setRuleStatus(int status) throws RuleEditorException {
    // The value is not checked here. save rejects anything other than ACTIVE or INACTIVE.
    this.ruleMetaData.setStatus(status);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getComment()
   */
  public String getComment() {
    return ruleMetaData.getComments();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#setComment(java.lang.String)
   */
  public void setComment(String comment) throws RuleEditorException {
    this.ruleMetaData.setComments(comment);
  }

  /*
   * The priority cannot be edited while the rule takes part in a mutex of its ruleset.
   */
  public boolean isPriorityEditable() {
    // Builds a reference to this rule from the project, the ruleset and the current working name,
    // and compares it by equals with both ends of each mutex in the ruleset.
    MutexEntry[] mutexList = this.ruleset.getMutexes();
    ReferenceEntityHolder currentRuleRefHolder = new ReferenceEntityHolder(this.ruleset.getProjectName(), this.ruleset.getRulesetName(),
        this.getName(), ReferenceEntityHolder.ReferenceEntityType.Rule);
    for (MutexEntry mutex : mutexList) {
      if (currentRuleRefHolder.equals(mutex.getHigherRuleReferenceDetails()) || currentRuleRefHolder.equals(mutex.getLowerRuleReferenceDetails())) { return false; }
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getPriority()
   */
  public int getPriority() {
    return ruleMetaData.getPriority();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#setPriority(int)
   */
  public void setPriority(int priority) throws RuleEditorException {
    // The mutex check runs before the range check. Both bounds are inclusive: MAXIMUM_PRIORITY is
    // accepted and MAXIMUM_PRIORITY + 1 is rejected.
    if (!this.isPriorityEditable()) {
      String msg = MessageID.PRIORITY_CANNOT_EDIT.getFormattedMessage(new String[] {this.getName()});
      throw new RuleEditorException(msg);
    }
    if (priority < RuleEntry.MINIMUM_PRIORITY || priority > RuleEntry.MAXIMUM_PRIORITY) {
      String msg = MessageID.PRIORITY_RANGE_2_RULE_NAME_PRIORITY.getFormattedMessage(new String[] {this.getName(),Integer.toString(priority)});
      throw new RuleEditorException(msg);
    }
    this.ruleMetaData.setPriority(priority);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#getEffectiveDateAndTimeEntry()
   */
  public EffectiveDateAndTimeEntry getEffectiveDateAndTimeEntry() {
    // Wraps the rule's current effective date on first call and returns the same entry afterwards.
    if (this.effectiveDataAndTimeEntry == null) {
      EffectiveDateAndTime effectiveDateAndTime = rule.getEffectiveDateAndTime();
      effectiveDataAndTimeEntry = new EffectiveDateAndTimeEntryImpl(effectiveDateAndTime, this);
    }
    return effectiveDataAndTimeEntry;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#swapConditions(int, int)
   */
  public void swapConditions(int firstIndex, int secondIndex) throws RuleEditorException {
    // Bounds are checked against the committed count. The entries trade places, but the operators
    // and bracket counts stay at their positions, so only the facts move. Example: [A (op "", 1
    // open), B (op "and", 1 close)] becomes [B (op "", 1 open), A (op "and", 1 close)], which is
    // still a bracketed pair.
    int totalConditions = getConditions().length;
    if (firstIndex < 0 || firstIndex >= totalConditions) { throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
        String.valueOf(firstIndex), String.valueOf(totalConditions)}); }
    if (secondIndex < 0 || secondIndex >= (totalConditions)) { throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
        String.valueOf(secondIndex), String.valueOf(totalConditions)}); }
    ConditionEntry firstEntry = (ConditionEntry) conditions.get(firstIndex);
    ConditionEntry secondEntry = (ConditionEntry) conditions.get(secondIndex);
    String firstEntryOp = firstEntry.getLogicalOperator();
    String secondEntryOp = secondEntry.getLogicalOperator();
    if (!firstEntryOp.equals(secondEntryOp)) {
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
    conditions.set(firstIndex, secondEntry);
    conditions.set(secondIndex, firstEntry);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#swapActions(int, int)
   */
  public void swapActions(int firstIndex, int secondIndex) {
    // No bounds check: an invalid index surfaces as IndexOutOfBoundsException from List.get.
    ActionEntry firstEntry = (ActionEntry) actions.get(firstIndex);
    ActionEntry secondEntry = (ActionEntry) actions.get(secondIndex);
    actions.set(firstIndex, secondEntry);
    actions.set(secondIndex, firstEntry);
  }

  public void deleteConditionAt(int index) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getChoicesForConditionLValue(boolean)
   */
  public IAliasHolder[] getChoicesForConditionLValue(boolean aliased) {
    // Uses the ruleset's own alias sets and the project's shared set, not this entry's fields.
    // Only the shared set has a fallback if it cannot be fetched.
    ProjectEntry prjEntry = this.ruleset.getProjectEntry();
    String locale = prjEntry.getViewingLocale();
    AliasSet aSet = ruleset.getAliasSet();
    AliasSet varASet = ruleset.getVarAliasSet();
    AliasSet commonVarASet = null;
    try {
      commonVarASet = prjEntry.getSharedResourceAliasSet();
    }
    catch (RuleEditorException e) {
      // fall back to an empty alias set
      commonVarASet = new AliasSet();
    }

    // Passes no expression context, so the choices depend on the locale, the alias sets and the
    // ruleset.
    return DefaultRuleEditorUtil.getAliasHolderChoicesForDynamicValueForExpression(locale, null, aSet, varASet, commonVarASet, null, aliased,
        this.ruleset);
  }

  /**
   * Execute choices are built here from the ruleset's execute aliases. Assert, Retract and
   * Revaluate are delegated to the ruleset, and any other type returns an empty array.
   */
  public IAliasHolder[] getChoicesForActionType(String actionType, boolean aliased) {
    List<IAliasHolder> aliasList = new ArrayList<IAliasHolder>();
    if ("Execute".equals(actionType)) {
      List<Alias> allAliases = DefaultRuleEditorUtil.getChoicesForExecuteAction(this.ruleset);

      IAliasHolder holder;
      for (Alias al : allAliases) {
        holder = new AliasHolder(this.projectEntry, al, aliased);
        aliasList.add(holder);
      }
    }
    else if ("Assert".equals(actionType)) { return ruleset.getAliasChoicesForAssertAction(aliased); }
    else if ("Retract".equals(actionType) || "Revaluate".equals(actionType)) { return ruleset.getAliasChoicesForRetractAction(aliased); }

    return aliasList.toArray(new IAliasHolder[0]);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.brms.rom.edit.RuleEntry#isModified()
   */
  public boolean isModified() {
    return this.isModified;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#setModified()
   */
  public void setModified() {
    // Once set, it stays true. Only initializeMetaData clears it.
    this.isModified = true;
  }

  /**
   * Empties committed and pending conditions and actions but keeps preconditions and metadata. The
   * next getConditions or getActions rebuilds them from the rule.
   */
  public void clear() {
    this.actions.clear();
    this.conditions.clear();
    this.newlyAddedConditions.clear();
    this.newlyAddedConditionsMap.clear();
    this.newlyAddedActions.clear();
    this.newlyPastedActions.clear();
  }

  /**
   * Visits this rule, then its preconditions, conditions and actions, in that order. The getters
   * fill empty lists from the rule first, and pending entries are not visited.
   */
  public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
    // first operate on self
    operation.operateOnRule(this);

    // then operate on preconditionEntries
    PreconditionEntry[] preconditionEntries = this.getPreconditions();
    for (int i = 0; i < preconditionEntries.length; i++) {

      ((PreconditionEntryImpl) preconditionEntries[i]).operateRecursively(operation);
    }

    // then operate on conditionEntries
    ConditionEntry[] conditionEntries = this.getConditions();
    for (int i = 0; i < conditionEntries.length; i++) {
      ConditionEntryImpl conditionEntryImpl = (ConditionEntryImpl) conditionEntries[i];
      conditionEntryImpl.operateRecursively(operation);
    }

    // then operate on actionEntries
    ActionEntry[] actionEntries = this.getActions();
    for (int i = 0; i < actionEntries.length; i++) {
      ActionEntryImpl actionEntryImpl = (ActionEntryImpl) actionEntries[i];
      actionEntryImpl.operateRecursively(operation);
    }

  }

  /**
   * @param oldName
   * @param newName
   */
  void updateRuleMetaDataForRenameOperation(String oldName, String newName) {
    // Changes the working name only when it still equals the old name. The rule itself is not
    // renamed here.
    if (this.getName().equals(oldName)) {
      this.ruleMetaData.setRuleName(newName);
    }

  }

  void updateRuleEntryPreconditionsForRenameOperation(String oldName, String newName) {
  }

  /**
   * Editable copy of a rule's priority, name, comments and status. Equality compares all four
   * fields, and clone makes an independent copy for the working or snapshot role.
   */
  protected class RuleMetaData implements IMetaData, Serializable {
    private int priority;

    private String ruleName;

    private String comments;

    private int status;

    /**
     * A null name is rejected and null comments become an empty string, so a freshly built
     * instance has no null strings.
     */
    public RuleMetaData(int priority, String ruleName, String comments, int status) throws RuleEditorException {
      this.priority = priority;
      if (ruleName == null) {
        throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Rule name"});
      }
      this.ruleName = ruleName;
      if (comments == null) {
        comments = "";
      }
      this.comments = comments;
      this.status = status;
    }

    public int getPriority() {
      return priority;
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    public String getRuleName() {
      return ruleName;
    }

    public void setRuleName(String ruleName) {
      this.ruleName = ruleName;
    }

    public String getComments() {
      return comments;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    /**
     * The setters can store null, so checkForNull makes any null name or comment on either side
     * compare unequal before the field-by-field comparison.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof RuleMetaData)) return false;
      RuleMetaData mData = (RuleMetaData) obj;
      if (checkForNull(mData)) return false;
      if (mData.priority == priority && mData.comments.equals(comments) && mData.ruleName.equals(ruleName) && mData.status == status) return true;
      return false;
    }

    private boolean checkForNull(RuleMetaData rmd) {
      if (rmd == null) return true;
      if (rmd.comments == null || rmd.ruleName == null) return true;
      if (this.comments == null || this.ruleName == null) return true;
      return false;
    }

    /**
     * Copies the strings and builds a new instance. If the constructor throws, it logs the error
     * and returns null.
     */
    public Object clone() {
      String cruleName = new String(this.ruleName);
      String ccomments = new String(this.comments);
      try {
        return new RuleMetaData(priority, cruleName, ccomments, status);
      }
      catch (RuleEditorException e) {
        RuleEntryImpl.logger.warn(e.getLocalizedMessage(), e);
        return null;
      }
    }

  }

  /**
   * Lets equals read another entry's working metadata.
   */
  private RuleMetaData getWorkingMetaData() {
    return ruleMetaData;
  }

  /**
   * Two entries are equal when their working priority, name, comments and status match. Example:
   * entries for different rules with the same name, priority, comment and status compare equal.
   */
  public boolean equals(Object rEntry) {
    if (rEntry == null) return false;
    if (rEntry instanceof RuleEntryImpl == false) return false;
    return (this.ruleMetaData.equals(((RuleEntryImpl) rEntry).getWorkingMetaData()));
  }
  
  /**
   * Empties all eight collections but leaves the metadata. Conditions and actions are rebuilt on
   * the next read, while preconditions stay empty until inilializePrecondition runs.
   */
  void clearAllResources(){
    this.conditions.clear();
    this.actions.clear();
    this.preconditionEntries.clear();
    this.newlyAddedConditions.clear();
    this.newlyAddedConditionsMap.clear();
    this.newlyAddedActions.clear();
    this.newlyAddedPreconditionEntries.clear();
    this.newlyPastedActions.clear();
    
  }
  
  /**
   * Saves every child, committed and then pending for each of conditions, actions and
   * preconditions, and finally saves this rule. Each loop walks from the end, so the remaining
   * indices stay valid if a child's save removes it from the list being walked.
   */
  public void callSaveRecursivelyOnAllChildren()throws RuleEditorException {
    //Start with any sub children of this
    int conditionSize = this.conditions.size();
    ConditionEntryImpl condEntryImpl = null;
    for (int i = conditionSize - 1; i >= 0; i--) {
      condEntryImpl = (ConditionEntryImpl) this.conditions.get(i);
      condEntryImpl.callSaveRecursivelyOnAllChildren();
    }

    conditionSize = this.newlyAddedConditions.size();
    condEntryImpl = null;
    for (int i = conditionSize - 1; i >= 0; i--) {
      condEntryImpl = (ConditionEntryImpl) this.newlyAddedConditions.get(i);
      condEntryImpl.callSaveRecursivelyOnAllChildren();
    }

    int actionSize = actions.size();
    ActionEntryImpl actEntryImpl = null;
    for (int i = actionSize - 1; i >= 0; i--) {
      actEntryImpl = (ActionEntryImpl) actions.get(i);
      actEntryImpl.callSaveRecursivelyOnAllChildren();
    }
    actionSize = newlyAddedActions.size();
    actEntryImpl = null;
    for (int i = actionSize - 1; i >= 0; i--) {
      actEntryImpl = (ActionEntryImpl) newlyAddedActions.get(i);
      actEntryImpl.callSaveRecursivelyOnAllChildren();
    }

    int pconditionSize = this.preconditionEntries.size();
    PreconditionEntryImpl pcondEntryImpl = null;
    for (int i = pconditionSize - 1; i >= 0; i--) {
      pcondEntryImpl = (PreconditionEntryImpl) this.preconditionEntries.get(i);
      pcondEntryImpl.callSaveRecursivelyOnAllChildren();
    }
    pconditionSize = this.newlyAddedPreconditionEntries.size();
    pcondEntryImpl = null;
    for (int i = pconditionSize - 1; i >= 0; i--) {
      pcondEntryImpl = (PreconditionEntryImpl) this.newlyAddedPreconditionEntries.get(i);
      pcondEntryImpl.callSaveRecursivelyOnAllChildren();
    }

    //finally call the save on :this
    this.save();
   
  }

  /**
   * Wraps each alias from getAliasListForActionMethod in an AliasHolder for the project, with the
   * given aliased flag.
   */
  public IAliasHolder[] getChoicesForExecute(boolean aliased){
    List<Alias> validAliases = this.getAliasListForActionMethod();

    List<IAliasHolder> aliasHolders = new ArrayList<IAliasHolder>();

    IAliasHolder holder;
    for (Alias al : validAliases) {
      holder = new AliasHolder(this.projectEntry, al, aliased);
      aliasHolders.add(holder);
    }
    return aliasHolders.toArray(new IAliasHolder[0]);
  }
  /**
   * Internal method to get the alias list from all the three alias sets.
   * 
   * @return
   */
  protected List<Alias> getAliasListForActionMethod() {

    // creating the filters

    // Add actionMethodFilter or voidReturnType
    AndAliasFilter andFilter = new AndAliasFilter();
    // The first filter admits aliases that have a void return type or that are action methods, and
    // it is applied to the variable sets first.
    ActionMethodAliasFilter filter = new ActionMethodAliasFilter();

    OrAliasFilter orFilter = new OrAliasFilter();
    orFilter.addFilter(new VoidReturnTypeAliasFilter());
    orFilter.addFilter(filter);

    andFilter.addFilter(orFilter);

    String viewingLocale = this.projectEntry.getViewingLocale();
    List<Alias> allAliases = varASet.getAliases(viewingLocale, andFilter);
    // The common set is skipped when it is null or the same object as varASet, so its aliases are
    // not added twice.
    if (this.commonVarASet != null && this.commonVarASet != varASet) {
      allAliases.addAll(commonVarASet.getAliases(viewingLocale, andFilter));
    }
    // if specific classes are there which are not active then ignore them
    // for this add the filter
    AndAliasFilter activeClassSchemaFilter = new AndAliasFilter();
    // this will add class filters
    List<String> deactivatedClasses = this.ruleset.getDeactivatedClasses();
    // One ignore filter per deactivated class and per deactivated schema. They join andFilter only
    // after the variable sets were queried, so they narrow just the project alias query below.
    for (int i = 0; i < deactivatedClasses.size(); i++) {
      String className = deactivatedClasses.get(i);
      activeClassSchemaFilter.addFilter(new IgnoreClassAliasFilter(className));
    }
    // this will add schema filter
    List<String> deactivatedSchemas = this.ruleset.getDeactivatedSchemas();
    for (int i = 0; i < deactivatedSchemas.size(); i++) {
      String schemaName = deactivatedSchemas.get(i);
      activeClassSchemaFilter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
    }
    // finally add the filter created to the list of filters to be used while finding
    // available aliases to display.
    andFilter.addFilter(activeClassSchemaFilter);

    // Example: if class X is deactivated, X's aliases are missing from this project set query but
    // can still come from the variable sets.
    allAliases.addAll(this.aSet.getAliases(viewingLocale, andFilter));

    return allAliases;
  }

  public RuleEditorAPIBaseInterface getParent() {
    // Returns the ruleset as parent when it implements the base interface, and null otherwise.
    if(this.ruleset instanceof RuleEditorAPIBaseInterface){
     return (RuleEditorAPIBaseInterface) this.ruleset;
    }
    return null;
  }

  public AbstractRule getCurrentRule() {
    return null;
  }
  
}
