/*
 * Represents one argument of a task applied in a flow ruleset, owned either by a task action or by
 * an activity node, and lets an editor list and set the alias expressions the argument may take.
 * Each constructor records its parent and fills aSets with the alias sets.
 * getChoicesForDynamicValue builds one filter step by step and collects matching alias names in
 * sorted order. setDynamicValueForArg maps a chosen name back to an alias and stores it as an
 * expression. save snapshots the argument and, on the first save of a newly added entry, attaches
 * it to its parent.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyTaskArgumentEntryImpl extends BaseArgumentEntryImpl implements Serializable {

  private static transient Logger logger = LogManager.getLogger(ApplyTaskArgumentEntryImpl.class);

  /**
   * serialVersionUID used for serialization.
   */
  private static final long serialVersionUID = 1577864936418575419L;
  protected FlowRulesetEntry flowRulesetEntry;
  /**
   * True until the first save attaches this entry to its parent; save then clears it so later
   * saves do not attach it again.
   */
  private boolean newlyAdded = false;
  private TaskActionEntry taskActionEntry;
  /**
   * Each constructor sets only one of taskActionEntry and activityNodeEntry, and getParent reads
   * whichever is non-null.
   */
  private ActivityNodeEntry activityNodeEntry;

  /**
   * Stays null for entries built by the activity-node constructor, which takes no local variable
   * alias set.
   */
  protected AliasSet localVarASet = null;

  public ApplyTaskArgumentEntryImpl(Argument arg, RuleEditorAPIContext apiContext,
      ProjectEntry projectEntry, FlowRulesetEntry flowRulesetEntry, 
      TaskActionEntry taskActionEntry,
      AliasSet aSet, AliasSet varASet,
      AliasSet commonVarAliasSet, AliasSet localVarASet,boolean isNewlyAdded) throws RuleEditorException {
    super(arg, apiContext, projectEntry, (FlowRulesetEntryImpl) flowRulesetEntry, 
        aSet, varASet, commonVarAliasSet, -1);
    if (!(flowRulesetEntry instanceof FlowRulesetEntryImpl)) {
      throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, //
          new String[] { "FlowRulesetEntry" });
    }
    this.flowRulesetEntry = flowRulesetEntry;
    this.newlyAdded = isNewlyAdded;
    this.taskActionEntry = taskActionEntry;
    this.localVarASet = localVarASet;
    initializeAliases();
  }
  
  public ApplyTaskArgumentEntryImpl(Argument arg, RuleEditorAPIContext apiContext,
      ProjectEntry projectEntry, FlowRulesetEntry flowRulesetEntry, 
      ActivityNodeEntry activityNodeEntry,
      AliasSet aSet, AliasSet varASet,
      AliasSet commonVarAliasSet,boolean isNewlyAdded) throws RuleEditorException {
    super(arg, apiContext, projectEntry, (FlowRulesetEntryImpl) flowRulesetEntry, 
        aSet, varASet, commonVarAliasSet, -1);
    if (!(flowRulesetEntry instanceof FlowRulesetEntryImpl)) {
      throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, //
          new String[] { "FlowRulesetEntry" });
    }
    this.flowRulesetEntry = flowRulesetEntry;
    this.newlyAdded = isNewlyAdded;
    this.activityNodeEntry = activityNodeEntry;
    initializeAliases();
  }

  @Override
  public RulesetEntry getRsEntry() throws RuleEditorException {
    // A task argument belongs to a flow ruleset rather than a plain ruleset, so this accessor
    // always fails.
    throw new RuleEditorException("Task argument entry doesn't support this method");
  }

  @Override
  public String[] getChoicesForDynamicValue() {
    String[] choicesArr = null;
    ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) projectEntry;
    // isEnumeratedDataExpected returns false in this class, so this branch runs only when a
    // subclass overrides it.
    if (this.isEnumeratedDataExpected()) {
      choicesArr = getEnumeartedDataChoice();
      RuleEditorHelper.sortStringArray(choicesArr, true);
      return choicesArr;
    } else {
      List<String> validAliasList = new ArrayList<>(20);
      List<BaseAlias> allAliases = new ArrayList<>(20);
      // Filter for all functions
      AndAliasFilter filter = new AndAliasFilter();
      // Only aliases that take no arguments and return a value can fill an argument slot.
      filter.addFilter(new ArgumentCountAliasFilter(0));
      filter.addNotFilter(new VoidReturnTypeAliasFilter());
      // When an application context is set, its filter for this project and ruleset further
      // narrows the choices.
      if (prjEntryImpl.isApplicationContextSet()) {
        AliasFilter aFilter = prjEntryImpl.getApplicationContext()
            .getAliasFilter(this.projectEntry.getProjectName(),
                this.rsEntry.getRulesetName());
        if (aFilter != null) {
          filter.addFilter(aFilter);
        }
      }

      String viewingLocale = this.projectEntry.getViewingLocale();

      String type = this.argument.getType();
      // The filter is changed in place, so the order of queries matters: here the flow ruleset
      // filter is added only before aSet is queried, so variable, common and local aliases escape
      // it.
      if (!PrimitiveUtil.canBeTreatedAsPrimitive(type) && this.canTakeAStaticValue()) {
        filter.addNotFilter(new PrimitiveReturnTypeAliasFilter());
        List<BaseAlias> varAliases = this.getAliasWithNonPrimitiveReturnType(this.varASet,
            type, filter);
        allAliases.addAll(varAliases);
        List<BaseAlias> commonVarAliases = this.getAliasWithNonPrimitiveReturnType(this.commonVarAliasSet, 
            type, filter);
        allAliases.addAll(commonVarAliases);
        List<BaseAlias> localVarAliases = this.getAliasWithNonPrimitiveReturnType(this.localVarASet,type, filter);
        allAliases.addAll(localVarAliases);
        if (this.flowRulesetEntry != null) {
          filter.addFilter(((FlowRulesetEntryImpl) this.flowRulesetEntry).getAliasFilter());
        }
        allAliases.addAll(this.getAliasWithNonPrimitiveReturnType(this.aSet, type, filter));
      } else {
        // In this branch the flow ruleset filter is added after the variable and common sets are
        // read, so it also applies to aSet and the local variable set.
        filter.addFilter(new ReturnTypeAliasFilter(type, true));
        allAliases.addAll(this.varASet.getAliases(viewingLocale, filter));
        allAliases.addAll(this.commonVarAliasSet.getAliases(viewingLocale, filter));
        filter.addFilter(((FlowRulesetEntryImpl) this.flowRulesetEntry).getAliasFilter());
        allAliases.addAll(this.aSet.getAliases(viewingLocale, filter));
        // Entries created for an activity node have no local variable alias set
        if (this.localVarASet != null) {
          allAliases.addAll(this.localVarASet.getAliases(viewingLocale, filter));
        }
      }

      // Names are taken in the viewing locale, and a name found in several sets appears once per
      // set because duplicates are not removed.
      for (int i = 0; i < allAliases.size(); i++) {
        BaseAlias al = allAliases.get(i);
        validAliasList.add(al.getAliasName(viewingLocale));
      }

      choicesArr = validAliasList.toArray(new String[0]);
      RuleEditorHelper.sortStringArray(choicesArr, true);

      return choicesArr;
    }
  }

  @Override
  protected void setDynamicValueForArg(String val) throws RuleEditorException {

    String viewingLocale = this.projectEntry.getViewingLocale();
    // The name is searched for across all four alias sets in the viewing locale.
    BaseAlias al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet,
        localVarASet, viewingLocale, val);

    // An unknown name leaves the argument's value unchanged and reports the missing alias.
    if (al == null) {
      throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
          new String[] { "Alias for " + val });
    }
    SimpleExp exp = RomFactory.createExpression((Alias) al);
    this.argument.setValue(exp);
  }

  protected String[] getEnumeartedDataChoice() {
    return RuleEditorHelper.getEnumeratedDataChoices(this.projectEntry,
        this.dataTypeName);
  }

  @Override
  public void save() throws RuleEditorException {
    // The entry is marked modified before the snapshot, so even a save that changes nothing sets
    // the flag.
    setModified();

    try {
      
      // originalArgument becomes a copy of the current state. If cloning fails, the error is only
      // logged and the previous snapshot stays.
      this.originalArgument = (Argument) this.argument.clone();
    } catch (CloneNotSupportedException e) {
      logger.warn(e.getLocalizedMessage(), e);
    }
    if (newlyAdded) {
      RuleEditorAPIBaseInterface i = getParent();
      // Attaches the entry under the task action or activity node that owns it.
      i.addChildToParent(this);
      newlyAdded = false;
    }
  }

  @Override
  protected boolean isEnumeratedDataExpected() {
    return false;
  }

  @Override
  protected BaseAlias getAlias() {
    return null;
  }

  public void addChildToParent(RuleEditorAPIBaseInterface i) {
    // There are no children for a task argument entry

  }

  public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
    // There are no children for a task argument entry

  }

  @Override
  public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
    // An entry with no children saves itself only.
    save();
  }

  protected void initializeAliases() {
    // Slots are fixed as aSet, variables, common variables and local variables. The last slot is
    // null for activity-node entries.
    this.aSets = new AliasSet[4];
    this.aSets[0] = aSet;
    this.aSets[1] = this.varASet;
    this.aSets[2] = this.commonVarAliasSet;
    this.aSets[3] = this.localVarASet;  
  }

  public RuleEditorAPIBaseInterface getParent() {
    // A task action parent takes precedence. When neither parent is set, the result is null.
    if(this.taskActionEntry != null) {
      return this.taskActionEntry;
    }else if(this.activityNodeEntry != null) {
      return this.activityNodeEntry;
    }
    return null;
  }
}
