/*
 * Edits a for-each task action. The loop variable is held as a condition entry over a fact with
 * the "In" comparator, an LValue and an optional RValue, and the child task actions are kept in an
 * ordered resource manager. Children created or copied while editing wait in a second, pending
 * manager, with an optional target index, until addChildToParent moves them into the committed
 * list. save writes the condition fact and the committed children back into the ForEachTaskAction
 * and registers this entry with its parent the first time. abandonChanges rebuilds both from that
 * object.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.ForEachUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ForEachTAEntryImpl implements ForEachTAEntry, AbstractRuleEditorOperations {
	/**
	 * Key under which task action entries are stored, with the entry as both key and value, in
	 * both resource managers.
	 */
	public static final String FOR_EACH_TA = "foreachtaskaction";

	public static final String FOR_EACH_CON = "foreachcondition";
	
	/**
	 * Key that maps a pending entry to the index it should take once it is committed.
	 */
	public static final String FOR_EACH_TA_INDEX = "indexofforeachTA";
	
	/**
	 * Committed children in order; getTaskActions, save, getAliasString and operateRecursively
	 * read only from here.
	 */
	protected OrderedResourceManager resources = new OrderedResourceManager();

	/**
	 * Pending children and their requested indices; cleared by save and abandonChanges.
	 */
	protected OrderedResourceManager newlyAddedResources = new OrderedResourceManager();

	protected RuleEditorAPIContext apiContext;

	protected RuleEditorAPIBaseInterface parent;

	private FlowRulesetEntryImpl flowRSEntryImpl;

	protected ForEachTaskAction forEachTaskAction;

	/**
	 * True while the parent does not yet hold this entry; the first successful save registers it
	 * and resets the flag.
	 */
	private boolean newlyAdded = false;

	private boolean isModified = false;
	
	/**
	 * May be null; it is handed to every child entry and used as the extra alias set when
	 * rendering strings.
	 */
	protected AliasSet localVarSet=null;
	
	/**
	 * Stays null until a non-null fact is loaded; the RValue setters, unsetRValue, save and the
	 * expression getters depend on it.
	 */
	private ConditionEntryImpl forEachCondition = null;

	/**
	 * frsImpl must be a FlowRulesetEntryImpl because of the cast, and taskAction must be non-null
	 * because its fact is read right away. The condition is loaded first, then every existing
	 * child as a committed entry.
	 */
	public ForEachTAEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsImpl, RuleEditorAPIBaseInterface parent, ForEachTaskAction taskAction, AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "APIContext" });
		}
		this.apiContext = apiContext;
		if (frsImpl == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "FlowRulesetEntry" });
		}
		this.flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;
		if (parent == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Parent" });
		}

		this.parent = parent;

		this.forEachTaskAction = taskAction;

		this.newlyAdded = newlyAdded;

		this.localVarSet=localVarSet;
		
		loadFacts(forEachTaskAction.getFact());

		loadTaskActions();
	}

	/**
	 * Each call replaces forEachCondition with a new condition entry over the given fact, so the
	 * setters call it again after changing a fact. A null fact leaves the current condition in
	 * place. apiContext must be a BaseRuleEditorAPIContext to reach the factory.
	 */
	private void loadFacts(Fact fact) throws RuleEditorException {
		if(fact==null){
			return;
		}
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		forEachCondition = (ConditionEntryImpl) factory.createConditionEntry(apiContext, flowRSEntryImpl, this, null, (SimpleFact) fact, false);
	}

	//load the task actions.
	private void loadTaskActions() throws RuleEditorException {
		TaskActionEntry currentTaskActionEntry = null;
		TaskAction currentTaskAction = null;
		// Existing task actions are wrapped as entries that are not new and go straight into the
		// committed manager, in list order, with this entry as their parent.
		List taskActions = forEachTaskAction.getTaskActions();
		RuleEditorAPIBaseInterface thisParent =this;
		for (int i = 0; i < taskActions.size(); i++) {
			currentTaskAction = (TaskAction) taskActions.get(i);
			currentTaskActionEntry = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSEntryImpl, thisParent, currentTaskAction, localVarSet, false);
			resources.putResource(FOR_EACH_TA, currentTaskActionEntry, currentTaskActionEntry);
		}
	}

	/**
	 * Builds a fresh fact holding only the LValue, so any RValue set earlier is dropped and must
	 * be set again.
	 */
	public void setLValue(String lvalue) throws RuleEditorException {

		Expression lExp = createExpressionForLValue(lvalue);
		SimpleFact simpleFact = new SimpleFact();
		simpleFact.setLValue(lExp);
		simpleFact.setComparator("In");
		loadFacts(simpleFact);
	}

	/**
	 * If the helper returns no expression, nothing changes and no error is raised.
	 */
	public void setLValue(IAliasHolder alias) throws RuleEditorException {
		Expression lExp = ForEachUtil.createExpressionForLValue(flowRSEntryImpl, alias);
		if (lExp != null) {
			SimpleFact simpleFact = new SimpleFact();
			simpleFact.setLValue(lExp);
			simpleFact.setComparator("In");
			loadFacts(simpleFact);
		}
	}
	
	/**
	 * An LValue must exist first. The existing fact is changed in place and then wrapped in a new
	 * condition entry.
	 */
	public void setRValue(String rvalue) throws RuleEditorException {
		if (forEachCondition != null && forEachCondition.getFact().getLValue() != null) {
			Expression rExp = createExpForRValue(rvalue);
			SimpleFact fact = forEachCondition.getFact();
			fact.setRValue(rExp);
			fact.setComparator("In");
			loadFacts(fact);
		} else {
			throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, new String[] { "LValue" });
		}
	}

	public void setRValue(IAliasHolder alias) throws RuleEditorException {
		if (alias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Alias" });
		}
		if (forEachCondition != null && forEachCondition.getFact().getLValue() != null) {
			Expression rExp = ForEachUtil.createExpForRValue(flowRSEntryImpl, forEachCondition, alias);
			SimpleFact fact = forEachCondition.getFact();
			fact.setRValue(rExp);
			fact.setComparator("In");
			loadFacts(fact);
		} else {
			throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, new String[] { "LValue" });
		}
	}

	/**
	 * Needs a loaded condition. Only the RValue is cleared; the LValue stays.
	 */
	public void unsetRValue() throws RuleEditorException {
		SimpleFact fact = forEachCondition.getFact();
		fact.setRValue(null);
		loadFacts(fact);
	}

	/**
	 * The string is looked up only in the ruleset's main alias set under the viewing locale. It
	 * must also equal one of the aliased LValue choices, compared through AliasHolder equality;
	 * otherwise an invalid-argument error is thrown.
	 */
	private SimpleExp createExpressionForLValue(String expressionString) throws RuleEditorException {
		String viewingLocale = flowRSEntryImpl.getViewingLocale();
		AliasSet aSet = flowRSEntryImpl.getAliasSet();
		Alias al = aSet.getAlias(expressionString, viewingLocale);
		if (al == null || !Arrays.asList(getAliasChoicesForLValue(true)).contains(new AliasHolder(flowRSEntryImpl.getProjectEntry(), al, true))) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Expression String for LValue." });
		}
		return ForEachUtil.createExpressionForLValue(al);
	}

	/**
	 * The RValue may be found in the main, variable or common variable alias set, but any result
	 * that is not an Alias, including null, is rejected.
	 */
	protected Expression createExpForRValue(String expressionString) throws RuleEditorException {
		String viewingLocale = flowRSEntryImpl.getViewingLocale();
		AliasSet aSet = flowRSEntryImpl.getAliasSet();
		AliasSet commonVarASet = flowRSEntryImpl.getCommonVarAliasSet();
		AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
		BaseAlias baseAlias = RuleEditorHelper.getAlias(aSet, varASet, commonVarASet, viewingLocale, expressionString);

		if (!(baseAlias instanceof Alias)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { expressionString });
		}
		Alias al = (Alias) baseAlias;
		return ForEachUtil.createExpForRValue(flowRSEntryImpl, forEachCondition, al);
	}

	/**
	 * Pending entries are not included until they have been committed.
	 */
	public TaskActionEntry[] getTaskActions() {
		return (TaskActionEntry[]) resources.getAllKeys(FOR_EACH_TA).toArray(new TaskActionEntry[0]);
	}

	/**
	 * index may equal the current size. With three committed entries, a break or continue is
	 * rejected at index 0 or 1 and accepted at 2 or 3.
	 */
	public TaskActionEntry setTaskActionAt(int index, TaskActionEntry taskAction) throws RuleEditorException {
		if ((index < 0) || (index > getTaskActions().length)) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index), String.valueOf(getTaskActions().length) });
		}
		// break (10) and continue (11) may only be the last task action
		if ((taskAction.getType() == TaskActionEntry.TYPE_LOOP_BREAK) || (taskAction.getType() == TaskActionEntry.TYPE_LOOP_CONTINUE)) {
			if (index < getTaskActions().length - 1) {
				throw new RuleEditorException(MessageID.ENTITY1_OR_ENTITY2_LAST_ENTITY_2_NAME1_NAME2, new String[] { "Break/Continue", "TaskAction" });
			}
		}
		return (TaskActionEntry) resources.setResourceAt(FOR_EACH_TA, taskAction, taskAction, index);
	}

	/**
	 * The new entry is only pending. It does not appear in getTaskActions or reach the rule until
	 * addChildToParent commits it.
	 */
	public TaskActionEntry addTaskAction(int type) throws RuleEditorException {
		TaskActionEntry currentTaskActionEntry = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSEntryImpl, this, type, localVarSet ,true);
		newlyAddedResources.putResource(FOR_EACH_TA, currentTaskActionEntry, currentTaskActionEntry);
		return currentTaskActionEntry;
	}

	/**
	 * The recorded index is applied by reordering when the entry is committed.
	 */
	public TaskActionEntry addTaskActionAt(int type, int index) throws RuleEditorException {
		TaskActionEntry ta = addTaskAction(type);
		newlyAddedResources.putResource(FOR_EACH_TA_INDEX, ta, Integer.valueOf(index));
		return ta;
	}
	
	/**
	 * Each source entry's TaskAction is cloned and wrapped as a new pending entry, with
	 * consecutive indices starting at index; copying two entries at index 4 records 4 and 5. If a
	 * clone fails, copiedTA stays null and an exception is thrown, while copies made earlier in
	 * the loop remain pending.
	 */
	public TaskActionEntry[] copyTaskActions(TaskActionEntry[] taskActions, int index) throws RuleEditorException {
		int i = index;
		List<TaskActionEntry> taEntries = new ArrayList<TaskActionEntry>();
		for (TaskActionEntry taEntry : taskActions) {
			TaskAction tAction = DefaultRuleEditorUtil.getTaskActionOf(taEntry.getType(), taEntry);
			TaskActionEntry copiedTA = null;
			try{ 
				TaskAction clonedTA = (TaskAction) tAction.clone();
				copiedTA = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSEntryImpl, this, clonedTA, localVarSet, true);				
			} catch (CloneNotSupportedException e) {
				
			}
			if(copiedTA == null){
				throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[] { "TaskAction" });
			}
			newlyAddedResources.putResource(FOR_EACH_TA, copiedTA, copiedTA);
			newlyAddedResources.putResource(FOR_EACH_TA_INDEX, copiedTA, Integer.valueOf(i++));
			taEntries.add(copiedTA);
		}
		
		return taEntries.toArray(new TaskActionEntry[0]);
	}

	/**
	 * Only committed entries can be deleted; a pending entry counts as missing and raises an
	 * error. After removal, the entry's reusable resources are also released from the ruleset.
	 */
	public boolean deleteTaskAction(TaskActionEntry taskAction) throws RuleEditorException {
		TaskActionEntry deletedTaskAction = (TaskActionEntry) resources.removeResource(FOR_EACH_TA, taskAction);
		if (deletedTaskAction == null) {
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] { "Task Action", " ", "ForEach Task Action" });
		}
		RuleEditorHelper.removeReusableResources(flowRSEntryImpl, deletedTaskAction);
		return true;
	}

	public ConditionEntry getForEachCondition() {
		return forEachCondition;
	}

	public int getType() {
		return 7;
	}

	/**
	 * Requires an LValue. The rule object's task action list is cleared and rebuilt from the
	 * committed entries in their order. Pending entries not yet committed are then discarded.
	 */
	public void save() throws RuleEditorException {
		if (forEachCondition != null && forEachCondition.getFact().getLValue() != null) {
			forEachTaskAction.setFact(forEachCondition.getFact());
			forEachTaskAction.getTaskActions().clear();
			Iterator it = resources.getAllKeys(FOR_EACH_TA).iterator();
			TaskActionEntry currentTaskActionEntry = null;
			while (it.hasNext()) {
				currentTaskActionEntry = (TaskActionEntry) it.next();
				TaskAction taskAction = DefaultRuleEditorUtil.getTaskActionOf(currentTaskActionEntry.getType(), currentTaskActionEntry);
				forEachTaskAction.addTaskAction(taskAction);
			}

			// Registration with the parent happens only on the first save of a new entry.
			if (isNewlyAdded()) {
				parent.addChildToParent(this);
				newlyAdded = false;

			}
			// clear all newly added resources
			newlyAddedResources.clearAllResources();

			setModified();
		} else {
			throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, new String[] { "LValue" });
		}
	}

	/**
	 * Both managers are emptied and everything is reloaded from the ForEachTaskAction. Unsaved
	 * LValue or RValue changes and any added or reordered children are lost.
	 */
	public void abandonChanges() throws RuleEditorException {
		// clear all newly added resource.
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();
		loadFacts(forEachTaskAction.getFact());
		loadTaskActions();
	}

	public boolean isModified() {
		return isModified;
	}

	/**
	 * Condition entries are ignored because the condition lives in forEachCondition. A pending
	 * task action is appended to the committed list and then moved to its recorded index if it has
	 * one. A task action that is not pending is left untouched, and any other type throws.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
		if (i instanceof ConditionEntry) {
			return;
		}

		if (i instanceof TaskActionEntry) {
			TaskActionEntry tEntry = (TaskActionEntry) i;
			if (newlyAddedResources.getResource(FOR_EACH_TA, tEntry) != null) {
				newlyAddedResources.removeResource(FOR_EACH_TA, tEntry);
				resources.putResource(FOR_EACH_TA, tEntry, tEntry);
				// The index is read before the pending record is removed; an entry added through
				// addTaskAction has no index and stays at the end.
				Object index =  newlyAddedResources.getResource(FOR_EACH_TA_INDEX, tEntry);
				if(index instanceof Integer){
					resources.reorderResourceTo(FOR_EACH_TA, tEntry, (Integer)index);
					newlyAddedResources.removeResource(FOR_EACH_TA_INDEX, tEntry);
				}
			}
		} else {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { i.getClass().toString() });
		}
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {

	}

	public void setModified() {
		isModified = true;
	}

	public void clear() {
	}

	/**
	 * This entry is visited first, then the committed task actions in order, then the condition.
	 * Pending children are not visited.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		operation.operateOnForEachTA(this);

		TaskActionEntry[] taskActionEntries = getTaskActions();
		// operate on task action
		for (int i = 0; i < taskActionEntries.length; i++) {
			DefaultRuleEditorUtil.performOnTaskAction(taskActionEntries[i], operation);
		}

		// operate on foreach condition
		if (forEachCondition != null) {
			forEachCondition.operateRecursively(operation);
		}
	}

	public TaskAction getTaskAction() {
		return forEachTaskAction;
	}

	public FlowRulesetEntry getFlowRulesetEntry() {
		return flowRSEntryImpl;
	}

	public boolean isNewlyAdded() {
		return newlyAdded;
	}

	/**
	 * Returns an empty string when no condition is loaded.
	 */
	public String getLValueString() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			Expression lExp = simpleFact.getLValue();
			return ForEachUtil.getExpressionString(lExp);
		}
		return "";
	}

	public String getRValueString() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			Expression rExp = simpleFact.getRValue();
			return ForEachUtil.getExpressionString(rExp);
		}
		return "";
	}

	/**
	 * Alias sets are passed in the order main, common variable, variable, then local; the local
	 * slot may be null.
	 */
	public String getAliasedLValueString() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			Expression lExp = simpleFact.getLValue();
			if(lExp != null){
				String viewingLocale = flowRSEntryImpl.getViewingLocale();
				AliasSet[] aSets = new AliasSet[4];
				aSets[0] = flowRSEntryImpl.getAliasSet();
				aSets[1] = flowRSEntryImpl.getCommonVarAliasSet();
				aSets[2] = flowRSEntryImpl.getVarAliasSet();
				aSets[3] = localVarSet;
				return AliasHelper.getAliasedString(lExp, aSets, viewingLocale);
			}
		}
		return "";
	}

	public String getAliasedRValueString() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			Expression rExp = simpleFact.getRValue();
			if(rExp != null){
				String viewingLocale = flowRSEntryImpl.getViewingLocale();
				AliasSet[] aSets = new AliasSet[4];
				aSets[0] = flowRSEntryImpl.getAliasSet();
				aSets[1] = flowRSEntryImpl.getCommonVarAliasSet();
				aSets[2] = flowRSEntryImpl.getVarAliasSet();
				aSets[3] = localVarSet;
				return AliasHelper.getAliasedString(rExp, aSets, viewingLocale);
			}
		}
		return "";
	}

	/**
	 * Assumes the LValue expression is a SimpleExp.
	 */
	private SimpleExp getLValue() {
		if (forEachCondition != null) {
			SimpleFact simpleFact = forEachCondition.getFact();
			return (SimpleExp) simpleFact.getLValue();
		}
		return null;
	}

	public IAliasHolder[] getAliasChoicesForLValue(boolean aliased) {
		return ForEachUtil.getAliasChoicesForLValue(flowRSEntryImpl, aliased);
	}

	/**
	 * An LValue carrying an XML reference value selects a different set of RValue choices.
	 */
	public IAliasHolder[] getAliasChoicesForRValue(boolean aliased) {
		SimpleExp lvalue = getLValue();

		if (lvalue != null && lvalue.getXmlReferenceValue() != null) {

			return ForEachUtil.getAliasChoicesForRValueWhenLValueIsXml(flowRSEntryImpl, aliased);
		} else {
			return ForEachUtil.getAliasChoicesForRValueWhenLValueIsNotXml(flowRSEntryImpl, forEachCondition,localVarSet, aliased);
		}
	}

	/**
	 * Names come from the project's viewing locale, and duplicates are kept only once, in
	 * first-seen order.
	 */
	protected String[] getChoicesForRValueWhenLValueIsXml() {
		BaseAlias al;
		String aliasName;
		List<String> choices = new ArrayList<String>();

		// collect the distinct alias names offered as RValue for an XML LValue
		List<Alias> prjAliases = ForEachUtil.getAliasesForRValueWhenLValueIsXml(flowRSEntryImpl);
		ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
		String locale = prjEntry.getViewingLocale();
		for (int i = 0; i < prjAliases.size(); i++) {
			al = (BaseAlias) prjAliases.get(i);
			aliasName = al.getAliasName(locale);
			if (!choices.contains(aliasName)) {
				choices.add(aliasName);
			}
		}
		return choices.toArray(new String[0]);
	}

	/**
	 * Unlike the XML variant, duplicate names are not removed.
	 */
	protected String[] getChoicesForRValueWhenLValueIsNotXml() {
		// alias names offered as RValue for a non-XML LValue
		ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
		String locale = prjEntry.getViewingLocale();
		List<Alias> aliasChoices = ForEachUtil.getAliasesForRValueWhenLValueIsNotXml(flowRSEntryImpl, forEachCondition, localVarSet);
		List<String> choices = new ArrayList<String>();
		for (Alias al : aliasChoices) {
			choices.add(al.getAliasName(locale));
		}

		return choices.toArray(new String[0]);
	}

	@Override
	public String toString() {
		return getAliasString();
	}

	/**
	 * The array has three slots, or four when localVarSet is present. Here the variable set comes
	 * before the common variable set, unlike the aliased LValue and RValue getters. The header
	 * reads the fact saved in forEachTaskAction, not the condition being edited, while the body
	 * lists the committed entries. Example: "foreach (x in items)\n" + one line per child + "end
	 * foreach \n"; " in …" is left out when there is no RValue.
	 */
	public String getAliasString() {
		StringBuffer sb = new StringBuffer();
		AliasSet[] aSet = new AliasSet[3];
		if(localVarSet!=null){
			aSet= new AliasSet[4];
			// include the local variable set when present
			aSet[3] = localVarSet;
		}
		aSet[0] = flowRSEntryImpl.getAliasSet();
		aSet[1] = flowRSEntryImpl.getVarAliasSet();
		aSet[2] = flowRSEntryImpl.getCommonVarAliasSet();

		sb.append("foreach (");
		SimpleFact fact = forEachTaskAction.getFact();
		Expression lExp = fact.getLValue();
		String lExpString = AliasHelper.getAliasedString(lExp, aSet, flowRSEntryImpl.getViewingLocale());
		sb.append(lExpString);
		Expression rExp = fact.getRValue();
		if (rExp != null) {
			String rExpString = AliasHelper.getAliasedString(rExp, aSet, flowRSEntryImpl.getViewingLocale());
			sb.append(" in ").append(rExpString);
		}

		sb.append(")\n");
		TaskActionEntry[] taskActions = getTaskActions();
		for (int i = 0; i < taskActions.length; i++) {
			sb.append(taskActions[i].getAliasString()).append("\n");
		}

		sb.append("end foreach \n");

		return sb.toString();
	}

	/**
	 * Committed children are saved first, then pending ones, each list walked from its end, then
	 * the condition, and only then this entry. This lets save see children that the child saves
	 * have committed.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		List entryList = resources.getAllKeysInThisResource();
		int size = entryList.size();

		RuleEditorAPIBaseInterface reapiBaseInterface = null;
		for (int i = size - 1; i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}

		entryList = newlyAddedResources.getAllKeysInThisResource();
		size = entryList.size();
		for (int i = size - 1; i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		
		if (forEachCondition != null) {
			forEachCondition.callSaveRecursivelyOnAllChildren();
		}

		save();
	}

	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}

	/**
	 * Needs a loaded condition; the LValue and RValue entries come from it.
	 */
	public ExpressionEntry[] getLValueExpression() throws RuleEditorException {
		return forEachCondition.getLValueEntries();
	}

	public ExpressionEntry[] getRValueExpression() throws RuleEditorException {
		return forEachCondition.getRValueEntries();
	}
}
