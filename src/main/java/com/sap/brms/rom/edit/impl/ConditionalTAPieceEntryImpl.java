/*
 * Edits one if/then block of a conditional task action. It loads the block's nested condition Fact
 * and its task actions into editor entries, lets callers add, delete, swap, reposition and copy
 * them, and writes them back into the block on save. Loaded entries sit in resources and new ones
 * wait in newlyAddedResources until addChildToParent moves them across, applying any position
 * recorded under CON_TA_INDEX. save checks the brackets, rebuilds the block's task action list and
 * condition Fact from resources, and registers a first-time piece with its parent
 * ConditionalTAEntry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps two ordered stores keyed by category constant, where each entry is both key and value, so
 * the order of the keys is the order of conditions and task actions in the block.
 */
public class ConditionalTAPieceEntryImpl implements ConditionalTAPieceEntry,
		AbstractRuleEditorOperations
{

	/*
	 * resources property to hold all the TaskActionEntry objects. It could be
	 * either proper TA entry or conditional TA entry objects
	 */
	protected OrderedResourceManager resources;

	/**
	 * Holds entries made by addCondition, addTaskAction and copyTaskActions, plus their requested
	 * positions; save and abandonChanges empty it, so pending entries that were never moved into
	 * resources are dropped.
	 */
	protected OrderedResourceManager newlyAddedResources;

	public static final String CON_TASK_ACTION_ENTRY = "condtaskactionentry";

	/**
	 * Category whose value, keyed by a pending TaskActionEntry, is the Integer position that entry
	 * should take once it is committed.
	 */
	public static final String CON_TA_INDEX = "IndexOfTaskAction";

	/*
	 * resources property to hold all the ConditionEntry objects which will be
	 * part of this
	 */
	public static final String CON_CONDITION_ENTRY = "condconditionentry";

	/**
	 * Must be a BaseRuleEditorAPIContext at runtime, because the entry factory is read through
	 * that cast.
	 */
	private RuleEditorAPIContext apiContext;

	private ConditionalTAEntry conditionalTAEntry;

	/**
	 * The constructor casts the given FlowRulesetEntry, so any other implementation fails there
	 * with ClassCastException.
	 */
	private FlowRulesetEntryImpl flowRSImpl;

	/**
	 * Model block that is read on load and overwritten by save; the constructor reads its fact at
	 * once, so it must not be null.
	 */
	private IfThenBlockTA ifThenBlockTA;
	/**
	 * Stays true until the first save registers this piece with its parent, which makes that
	 * registration happen only once.
	 */
	private boolean newlyAdded = false;
	/**
	 * Set to true by save through setModified; no method here sets it back to false.
	 */
	private boolean isModified = false;
	/**
	 * Handed to every task action entry created here.
	 */
	protected AliasSet localVarSet = null;

	public ConditionalTAPieceEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frsImpl, ConditionalTAEntry conditionalTAEntry,
			IfThenBlockTA ifThenBlockTA, AliasSet localVarSet,
			boolean newlyAdded) throws RuleEditorException
	{
		// Arguments are checked in this order, so the first null one named is the one reported.
		if (apiContext == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}

		if (frsImpl == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "FlowRulesetEntry" });
		}

		if (conditionalTAEntry == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ConditionalTAEntry" });
		}

		this.apiContext = apiContext;
		this.flowRSImpl = (FlowRulesetEntryImpl) frsImpl;
		this.conditionalTAEntry = conditionalTAEntry;
		this.ifThenBlockTA = ifThenBlockTA;
		this.newlyAdded = newlyAdded;
		this.localVarSet = localVarSet;

		// do the common load operations
		// (1) load the conditions
		this.resources = new OrderedResourceManager();
		// Both stores must exist before loading, because loadFacts and loadTaskActions write into
		// resources.
		this.newlyAddedResources = new OrderedResourceManager();

		// Conditions are loaded before task actions; a null fact just leaves the condition list
		// empty.
		loadFacts(ifThenBlockTA.getFact());

		loadTaskActions();
	}

	/**
	 * NestedFactUtility.unwindFacts flattens the nested Fact into a flat token list, and each
	 * token becomes a ConditionEntry that keeps its operator and bracket counts. For example, a
	 * token with two left brackets gives an entry with two brackets just before it. Entries are
	 * created with newlyAdded false and go straight into resources.
	 */
	private void loadFacts(Fact fact) throws RuleEditorException
	{
		if (fact != null)
		{
			// do nothing if there are no conditions
			FactBracCombo[] tempConditions = NestedFactUtility
					.unwindFacts(fact);

			for (int i = 0; i < tempConditions.length; i++)
			{
				RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
						.getReFactory();
				ConditionEntry currEntry = factory.createConditionEntry(
						apiContext, flowRSImpl, this, tempConditions[i]
								.getOperator(), tempConditions[i].getFact(),
						false);
				currEntry.setNoOfBracketsJustBeforeThisCondition(tempConditions[i]
						.getNoOfLeftBrackets());
				currEntry.setNoOfBracketsJustAfterThisCondition(tempConditions[i]
						.getNoOfRightBrackets());
				resources.putResource(CON_CONDITION_ENTRY, currEntry,
						currEntry);
			}
		}

	}

	/**
	 * Wraps each TaskAction of the block as a committed entry, keeping the block's list order.
	 */
	private void loadTaskActions() throws RuleEditorException
	{
		List taskActions = ifThenBlockTA.getTaskActions();
		RuleEditorAPIBaseInterface thisParent = this;

		for (int i = 0; i < taskActions.size(); i++)
		{
			TaskAction currentTaskAction = (TaskAction) taskActions.get(i);
			TaskActionEntry currentTaskActionEntry = DefaultRuleEditorUtil
					.createTaskActionEntry(apiContext, flowRSImpl,
							thisParent, currentTaskAction, localVarSet, false);
			resources.putResource(CON_TASK_ACTION_ENTRY, currentTaskActionEntry,
					currentTaskActionEntry);
		}
	}

	/**
	 * Returns committed conditions only; ones from addCondition are left out until
	 * addChildToParent moves them across.
	 */
	public ConditionEntry[] getConditions()
	{
		return (ConditionEntry[]) resources
				.getAllKeys(CON_CONDITION_ENTRY).toArray(new ConditionEntry[0]);
	}

	/**
	 * The default condition compares Operation.isSuccessful with true. Committed and pending
	 * conditions are counted, so only the first add on an empty list gets the empty operator.
	 */
	public ConditionEntry addCondition() throws RuleEditorException
	{
		SimpleFact fact = new SimpleFact();
		fact.setComparator("Equals");
		fact.setLValue(new SimpleExp(new Reference("Operation", "isSuccessful")));
		fact.setRValue(new SimpleExp(new Primitive("true")));

		// Both stores are counted: with one committed and one pending condition the sum is 2, so
		// the operator is "and".
		String logicalOperator = resources.getAllKeys(CON_CONDITION_ENTRY)
				.size() + newlyAddedResources.getAllKeys(CON_CONDITION_ENTRY).size() == 0 ? "" : "and";
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();
		// Created with newlyAdded true, so it waits in the pending store rather than in resources.
		ConditionEntry currEntry = factory.createConditionEntry(apiContext,
				flowRSImpl, this, logicalOperator, fact, true);
		newlyAddedResources.putResource(CON_CONDITION_ENTRY, currEntry,
				currEntry);
		return currEntry;
	}

	/**
	 * Works only on committed conditions, and returns true whenever it does not throw. A condition
	 * that is not in the list gives index -1, so no operator is changed.
	 */
	public boolean deleteCondition(ConditionEntry condition)
			throws RuleEditorException
	{
		if (condition == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Condition" });
		}

		// just adjust the brackets
		RuleEditorHelper.handleBracketsForDeletedCondition(condition,
				resources.getAllKeys(CON_CONDITION_ENTRY));

		// Handle the logical operator for the other condition:
		// if the condition at zeroth index is deleted then
		// we should not leave ( && ) at the beginning of the conditions
		List c = resources.getAllKeys(CON_CONDITION_ENTRY);
		// Example: deleting A from [A, B with "and", C with "or"] clears B's operator, because B
		// becomes the first condition.
		if (c.indexOf(condition) == 0 && c.size() > 1)
		{
			((ConditionEntry) c.get(1)).setLogicalOperator(null);
		}

		// delete the condition
		ConditionEntry conditionEntry = (ConditionEntry) resources
				.removeResource(CON_CONDITION_ENTRY, condition);

		return true;
	}

	/**
	 * Both indexes are checked against the committed list. The operators and bracket counts are
	 * swapped before the entries trade places, so each position keeps its operator and brackets
	 * and only the facts move. Example: slot 0 has "" and one open bracket and slot 1 has "and"
	 * and none; after the swap the entry now at slot 0 carries "" and one bracket.
	 */
	public boolean swapConditions(int index1, int index2)
			throws RuleEditorException
	{
		ConditionEntry[] conditions = getConditions();
		if (index1 < 0 || index1 >= conditions.length)
		{
			 throw new RuleEditorException(
			 MessageID.INDEX_OUTOF_RANGE_OR_NEGATIVE_IDX_2_IDX_ENTITY,
			 new String[] { String.valueOf(index1), " Conditions" });
		}

		if (index2 < 0 || index2 >= conditions.length)
		{
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_OR_NEGATIVE_IDX_2_IDX_ENTITY,
					new String[] { String.valueOf(index2), " Conditions" });
		}

		List allConditions = resources.getAllKeys(CON_CONDITION_ENTRY);
		ConditionEntry firstEntry = (ConditionEntry) allConditions.get(index1);
		ConditionEntry secondEntry = (ConditionEntry) allConditions.get(index2);

		// swap logical operators
		String firstEntryOp = firstEntry.getLogicalOperator();
		String secondEntryOp = secondEntry.getLogicalOperator();
		// Operators are exchanged only when they differ, since equal ones would give the same
		// result.
		if (!firstEntryOp.equals(secondEntryOp))
		{
			firstEntry.setLogicalOperator(secondEntryOp);
			secondEntry.setLogicalOperator(firstEntryOp);
		}

		int openBr1 = firstEntry.getNoOfBracketsJustBeforeThisCondition();
		int openBr2 = secondEntry.getNoOfBracketsJustBeforeThisCondition();

		firstEntry.setNoOfBracketsJustBeforeThisCondition(openBr2);
		secondEntry.setNoOfBracketsJustBeforeThisCondition(openBr1);

		int closeBr1  = firstEntry.getNoOfBracketsJustAfterThisCondition();
		int closeBr2  = secondEntry.getNoOfBracketsJustAfterThisCondition();
		firstEntry.setNoOfBracketsJustAfterThisCondition(closeBr2);
		secondEntry.setNoOfBracketsJustAfterThisCondition(closeBr1);

		// Each entry is written into the other's index, which completes the positional swap.
		resources.setResourceAt(CON_CONDITION_ENTRY, firstEntry, firstEntry,
				index2);
		resources.setResourceAt(CON_CONDITION_ENTRY, secondEntry, secondEntry,
				index1);

		return true;

	}

	/**
	 * Hands only the committed conditions to the helper; pending ones are not adjusted.
	 */
	public void adjustConditionBrackets()
	{
		RuleEditorHelper
				.adjustConditionBrackets((ConditionEntry[]) resources
						.getAllKeys(CON_CONDITION_ENTRY).toArray(
								new ConditionEntry[0]));
	}

	public boolean areConditionBracketsValid()
	{
		return RuleEditorHelper
				.areConditionBracketsValid((ConditionEntry[]) resources
						.getAllKeys(CON_CONDITION_ENTRY).toArray(
								new ConditionEntry[0]));
	}

	public TaskActionEntry[] getTaskActions()
	{
		return (TaskActionEntry[]) resources
				.getAllKeys(CON_TASK_ACTION_ENTRY)
				.toArray(new TaskActionEntry[0]);
	}

	/**
	 * The index may equal the current length, one past the last action. Break or continue is
	 * accepted only at length-1 or length: with 3 actions, index 2 or 3 passes and 0 or 1 throws.
	 * Any other index raises an out-of-range error that reports the size.
	 */
	public TaskActionEntry setTaskActionAt(int index,
			TaskActionEntry taskAction) throws RuleEditorException
	{
		if(index >= 0 && index <=getTaskActions().length)
		{
			// types 10 and 11 (break/continue) may only be placed last
			if ((taskAction.getType() == TaskActionEntry.TYPE_LOOP_BREAK || taskAction.getType() == TaskActionEntry.TYPE_LOOP_CONTINUE)
					&& index < (getTaskActions().length - 1))
				throw new RuleEditorException(
						MessageID.ENTITY1_OR_ENTITY2_LAST_ENTITY_2_NAME1_NAME2,
						new String[] { "Break/Continue", "TaskAction" });
			return (TaskActionEntry)resources.setResourceAt(CON_TASK_ACTION_ENTRY,
					taskAction, taskAction, index);
		}
		else
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index),String.valueOf(getTaskActions().length)});
	}

	/**
	 * The entry is built from the type alone and placed in the pending store with no position, so
	 * committing it appends it at the end.
	 */
	public TaskActionEntry addTaskAction(int type) throws RuleEditorException
	{
		TaskActionEntry currentTaskActionEntry = DefaultRuleEditorUtil
				.createTaskActionEntry(apiContext, flowRSImpl, this, type, localVarSet, true);
		newlyAddedResources.putResource(CON_TASK_ACTION_ENTRY,
				currentTaskActionEntry, currentTaskActionEntry);
		return currentTaskActionEntry;
	}

	public TaskActionEntry addTaskActionAt(int type, int index)
			throws RuleEditorException
	{
		TaskActionEntry ta = addTaskAction(type);
		// The index is not checked here; addChildToParent applies it later through
		// reorderResourceTo.
		newlyAddedResources.putResource(CON_TA_INDEX, ta, Integer
				.valueOf(index));
		return ta;
	}
	
	
	/**
	 * Clones each source entry's model TaskAction and wraps the clone as a new pending entry. The
	 * copies get consecutive positions starting at index: two copies at index 4 get 4 and 5. If
	 * cloning throws, copiedTA stays null and a RuleEditorException is raised, while copies made
	 * earlier stay pending.
	 */
	public TaskActionEntry[] copyTaskActions(TaskActionEntry[] taskActions, int index)
	throws RuleEditorException
	{
		int i = index;
		List<TaskActionEntry> taEntries = new ArrayList<TaskActionEntry>();
		TaskAction tAction;
		TaskAction clonedTA;
		TaskActionEntry copiedTA;
		for(TaskActionEntry taEntry:taskActions)
		{
			tAction = DefaultRuleEditorUtil.getTaskActionOf(taEntry.getType(),
				taEntry);
			copiedTA = null;
			try {
				clonedTA = (TaskAction) tAction.clone();
				copiedTA = DefaultRuleEditorUtil.createTaskActionEntry(
						this.apiContext, this.flowRSImpl, this, 
						clonedTA, this.localVarSet, true) ;			 
			} catch (CloneNotSupportedException e) {
			}
			
			if(copiedTA == null)
				throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[] { "TaskAction"});
			
			newlyAddedResources.putResource(CON_TASK_ACTION_ENTRY, copiedTA, copiedTA);
			newlyAddedResources.putResource(CON_TA_INDEX, copiedTA, Integer.valueOf(i++));
			taEntries.add(copiedTA);
		}
		return taEntries.toArray(new TaskActionEntry[0]);
	}

	/**
	 * Removes from the committed store only; an entry that is absent raises an error, and a
	 * removed one has its reusable resources released from the flow ruleset.
	 */
	public boolean deleteTaskAction(TaskActionEntry taskAction)
			throws RuleEditorException
	{
		TaskActionEntry deletedTaskAction = (TaskActionEntry) resources
				.removeResource(CON_TASK_ACTION_ENTRY, taskAction);
		if (deletedTaskAction == null)
		{
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Task Action", "", "Conditional Task Action" });
		}
		else
		{		
			RuleEditorHelper.removeReusableResources(flowRSImpl,
					deletedTaskAction);
		}

		return true;
	}

	/**
	 * Brackets are validated first, so a mismatch throws before the block is touched. Only
	 * committed entries are written; pending ones are discarded at the end.
	 */
	public void save() throws RuleEditorException
	{
		// Now go through the list and start adding to the ruleset
		List conditions = resources.getAllKeys(CON_CONDITION_ENTRY);
		if (!RuleEditorHelper
				.areConditionBracketsValid((ConditionEntry[]) conditions
						.toArray(new ConditionEntry[0])))
		{
			throw new RuleEditorException(
					MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME,
					new String[] { "Conditional TA PieceEntry" });
		}
		// remove all the task actions from the TA block in ruleset
		ifThenBlockTA.getTaskActions().clear();
		TaskAction taskAction;

		for (Iterator it = resources.getAllKeys(CON_TASK_ACTION_ENTRY)
				.iterator(); it.hasNext();)
		{
			TaskActionEntry currentTaskActionEntry = (TaskActionEntry) it
					.next();
			taskAction = DefaultRuleEditorUtil.getTaskActionOf(
					currentTaskActionEntry.getType(), currentTaskActionEntry);
			ifThenBlockTA.addTaskAction(taskAction);
		}

		// Now change all the condition objects into Fact objects.
		// Each condition is combined with its brackets and operator
		// into a FactBracCombo token
		FactBracCombo[] tokens = new FactBracCombo[conditions.size()];

		for (int i = 0; i < conditions.size(); i++)
		{

			ConditionEntry entry = (ConditionEntry) conditions.get(i);

			// set the logical operators
			String op = entry.getLogicalOperator();

			// Every committed condition must be a ConditionEntryImpl, because its Fact is read
			// through that cast.
			tokens[i] = new FactBracCombo(((ConditionEntryImpl) entry)
					.getFact(), entry.getNoOfBracketsJustBeforeThisCondition(),
					entry.getNoOfBracketsJustAfterThisCondition(), op);

		}
		Fact theFact = NestedFactUtility.windFacts(tokens);

		// By this point the task action list has already been rebuilt, so a null wound fact throws
		// after the block's actions were replaced.
		if (theFact == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Winded fact" });
		}

		// Now set the winded Fact object onto the ifThenBlockTA
		ifThenBlockTA.setFact(theFact);

		// A first-time piece is handed to its parent ConditionalTAEntry, and newlyAdded is then
		// cleared so later saves skip this.
		if (this.isNewlyAdded())
		{
			RuleEditorAPIBaseInterface iBase = this.conditionalTAEntry;
			iBase.addChildToParent(this);
			this.newlyAdded = false;
		}

		newlyAddedResources.clearAllResources();
		setModified();
	}

	/**
	 * For conditions from the third one onward, when decider is "and" or "or", each "and" is
	 * switched to "or" and each "or" to "and". The first two conditions are left unchanged, and
	 * any other decider value changes nothing.
	 */
	protected void resetLogicalOperators(String decider)
	{
		List conditionsList = resources
				.getAllKeys(CON_CONDITION_ENTRY);
		if (conditionsList.size() >= 2)
		{
			ConditionEntry conditionEntry;
			String op;
			// Look for "and" or "or" and replace with "or" or "and" respectively
			for (int i = 2; i < conditionsList.size(); i++)
			{
				conditionEntry = ((ConditionEntry) conditionsList.get(i));
				op = conditionEntry.getLogicalOperator();
				if (decider
						.equals("and")
						|| decider
								.equals("or"))
				{
					if (op
							.equals("or"))
					{
						conditionEntry
								.setLogicalOperator("and");
					}
					else if (op
							.equals("and"))
					{
						conditionEntry
								.setLogicalOperator("or");
					}
				}
				else if (decider
						.equals("and")
						|| decider
								.equals("or"))
				{
					if (op
							.equals("or"))
					{
						conditionEntry
								.setLogicalOperator("and");
					}
					else if (op
							.equals("and"))
					{
						conditionEntry
								.setLogicalOperator("or");
					}
				}
			}
		}

	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
	{

	}

	/**
	 * Empties both stores and reloads from the block, so all unsaved edits, deletions included,
	 * are undone while the block itself is untouched.
	 */
	public void abandonChanges() throws RuleEditorException
	{
		this.newlyAddedResources.clearAllResources();
		this.resources.clearAllResources();
		
		loadFacts(ifThenBlockTA.getFact());

		loadTaskActions();

	}

	public boolean isModified()
	{
		return this.isModified;
	}

	/**
	 * Only a child that is still pending is moved; a child that is already committed is ignored.
	 * Any type other than a condition or a task action is rejected.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException
	{
		if (i instanceof ConditionEntry)
		{
			ConditionEntry cEntry = (ConditionEntry) i;
			if (this.newlyAddedResources.getResource(CON_CONDITION_ENTRY, cEntry) != null)
			{
				newlyAddedResources.removeResource(CON_CONDITION_ENTRY, cEntry);
				resources.putResource(CON_CONDITION_ENTRY, cEntry, cEntry);

			}
		}
		else if (i instanceof TaskActionEntry)
		{
			TaskActionEntry tEntry = (TaskActionEntry) i;
			if (this.newlyAddedResources.getResource(CON_TASK_ACTION_ENTRY, tEntry) != null)
			{
				this.newlyAddedResources.removeResource(
						CON_TASK_ACTION_ENTRY, tEntry);
				// The entry is appended first and then moved. Example: addTaskActionAt(type, 1)
				// with 3 committed actions lands at position 3 and is then reordered to position
				// 1.
				resources.putResource(CON_TASK_ACTION_ENTRY, tEntry, tEntry);

				// Move the entry to its requested position, if one was given
				Object index = this.newlyAddedResources.getResource(
						CON_TA_INDEX, tEntry);
				if (index instanceof Integer)
				{
					resources.reorderResourceTo(CON_TASK_ACTION_ENTRY,
							tEntry, ((Integer) index).intValue());
					newlyAddedResources.removeResource(CON_TA_INDEX,
							tEntry);
				}

			}
		}
		else
		{
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Argument in conditional Task Action block" });
		}

	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i)
	{
		// We do not implement this method for this entry

	}

	public void setModified()
	{
		this.isModified = true;

	}

	public void clear()
	{
	}

	public boolean isNewlyAdded()
	{
		return newlyAdded;
	}

	public IfThenBlockTA getWorkingIfThenBlockTA()
	{
		return ifThenBlockTA;
	}

	public ConditionalTAEntry getConditionalTAEntry()
	{
		return this.conditionalTAEntry;
	}

	public FlowRulesetEntry getFlowRulesetEntry()
	{
		return this.flowRSImpl;
	}

	/**
	 * Runs the recursive save of every committed entry, then of every pending one, each in reverse
	 * order, and only then this piece's own save.
	 */
	public void callSaveRecursivelyOnAllChildren()
			throws RuleEditorException
	{
		List entryList = resources
				.getAllKeysInThisResource();
		int size = entryList.size();
		RuleEditorAPIBaseInterface reapiBaseInterface = null;
		for (int i = size - 1; i >= 0; i--)
		{
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		entryList = newlyAddedResources
				.getAllKeysInThisResource();
		size = entryList.size();
		for (int i = size - 1; i >= 0; i--)
		{
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		save();

	}

	/**
	 * Condition strings are joined with no separator between them, followed by ") then" and one
	 * line per task action alias string.
	 */
	public String getAliasString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("if (");
		// append conditions
		ConditionEntry[] conditions = getConditions();
		for (int i = 0; i < conditions.length; i++)
		{
			sb.append(conditions[i].toString());
		}
		sb.append(") then \n");
		// append task actions
		TaskActionEntry[] taskActions = getTaskActions();
		for (int i = 0; i < taskActions.length; i++)
		{
			sb.append(taskActions[i].getAliasString()).append("\n");
		}
		
		return sb.toString();
	}

	/**
	 * Returns null when the parent ConditionalTAEntry is not also a RuleEditorAPIBaseInterface.
	 */
	public RuleEditorAPIBaseInterface getParent() {

		 if(conditionalTAEntry instanceof RuleEditorAPIBaseInterface)
		 {
			 return (RuleEditorAPIBaseInterface)conditionalTAEntry;
		 }
		 else
		 {
			 return null;
		 }
	
	}

}
