/*
 * Wraps a conditional task action model, meaning one if-then block, an ordered list of
 * else-if-then blocks and an ordered list of else task actions, as an editable entry. Child
 * entries live in two OrderedResourceManager instances keyed by the category strings below.
 * resources holds saved children, and the getters read only this one. newlyAddedResources holds
 * children created in this session but not yet saved, together with their pending target indexes.
 * A pending child moves into resources when addChildToParent is called for it. save then writes
 * the saved children back into the model and, for a new entry, registers this entry with its own
 * parent. initialize rebuilds both managers from the model at construction and in abandonChanges.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.IfThenBlockTA;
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

public class ConditionalTAEntryImpl implements ConditionalTAEntry, AbstractRuleEditorOperations {

	/**
	 * Category keys into the two resource managers. The two INDEX keys map a pending entry to the
	 * position it should take when addChildToParent moves it into resources.
	 */
	public final static String IF_THEN_BLOCK_TA = "ifthenblocktaskaction";
	public final static String ELSE_IF_THEN_BLOCK_TA = "elseifthenblocktaskaction";
	public final static String ELSE_BLOCK_TA = "elseblocktaskaction";
	public final static String ELSE_TA_INDEX = "indexofElseTA";
	public final static String ELSE_IF_TA_INDEX = "indexofElseIfTA";

	/**
	 * Saved children by category. Their order here is the order the getters return and the order
	 * save writes into the model.
	 */
	protected OrderedResourceManager resources;
	/**
	 * Children created but not yet saved, plus pending index values. getIfThenPiece,
	 * getElseIfThenPieces and getElseTaskActions do not see anything held here.
	 */
	protected OrderedResourceManager newlyAddedResources;
	private RuleEditorAPIContext apiContext;
	protected RuleEditorAPIBaseInterface parent;
	private FlowRulesetEntryImpl flowRSImpl;
	protected ConditionalTaskAction conditionalTaskAction;
	@SuppressWarnings("unused")
	private ConditionalTAPieceEntry[] ifThenEntry = new ConditionalTAPieceEntry[1];
	/**
	 * Stays true until the first save registers this entry with its parent, so the registration
	 * happens at most once.
	 */
	private boolean newlyAdded = false;
	private boolean isModified = false;
	protected AliasSet localVarSet = null;

	/**
	 * Public constructor The construction gives 2 options
	 * <UL>
	 * <LI>newly Added - An uninitialized object just to enable the add and set
	 * methods.
	 * <LI>existing - An initialized object from existing ConditionalTaskAction
	 * using QRULES.
	 * <UL>
	 * 
	 * @param context
	 *            - needed to access all other related resources.
	 * @param localEntry
	 *            - the flow ruleset entry this action belongs to
	 * @param parentEntry
	 *            - parent entry of this action
	 * @param condTaskAction
	 *            - conditionalTaskAction object from resource manager
	 * @param lcVarSet
	 *            - contains alaises in the parent context.
	 * @param newEntry
	 *            - Specifies if the Entry has been newly added.
	 * @throws RuleEditorException
	 */
	public ConditionalTAEntryImpl(RuleEditorAPIContext context, FlowRulesetEntry localEntry,
			RuleEditorAPIBaseInterface parentEntry, ConditionalTaskAction condTaskAction, AliasSet lcVarSet,
			boolean newEntry) throws RuleEditorException {
		// The required arguments are checked in order, so only the first null one is reported.
		// condTaskAction must also be non-null, because initialize reads it straight away.
		if (context == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "APIContext" });
		} else if (localEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "FlowRulesetEntry" });
		} else if (parentEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Parent" });
		}
		apiContext = context;
		// localEntry must be a FlowRulesetEntryImpl, or this cast throws ClassCastException.
		flowRSImpl = (FlowRulesetEntryImpl) localEntry;
		parent = parentEntry;
		conditionalTaskAction = condTaskAction;
		newlyAdded = newEntry;
		localVarSet = lcVarSet;
		// Runs last because it needs apiContext, flowRSImpl, localVarSet and conditionalTaskAction
		// to be assigned already.
		initialize();
	}

	@SuppressWarnings("unchecked")
	public ConditionalTAPieceEntry getIfThenPiece() {
		// get - if exists else return null
		List cta = resources.getAllObject(ConditionalTAEntryImpl.IF_THEN_BLOCK_TA);
		if (cta.size() > 0) {
			return (ConditionalTAPieceEntry) cta.get(0);
		}
		return null;
	}

	public ConditionalTAPieceEntry addIfThenPiece() throws RuleEditorException {
		// check for if- then exist or newly added.
		if ((getIfThenPiece() == null) && (newlyAddedResources.getAllObject(IF_THEN_BLOCK_TA).size() == 0)) {
			// set to model.
			IfThenBlockTA itta = new IfThenBlockTA();

			// Allow the creation of ConditionalTaskAction entry only.
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
			// The piece is created with this entry as parent and flagged as new. It stays pending
			// until addChildToParent promotes it.
			ConditionalTAPieceEntry entry = factory.createConditionalTAPieceEntry(apiContext, flowRSImpl, this, itta,
					localVarSet, true);
			newlyAddedResources.putResource(ConditionalTAEntryImpl.IF_THEN_BLOCK_TA, entry, entry);
			return entry;
		} else {
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { "If-Then Piece" });
		}
	}

	public boolean deleteIfThenPiece() throws RuleEditorException {
		ConditionalTAPieceEntry itPiece = getIfThenPiece();
		// Deletion needs a saved if-then piece and no saved else or else-if children. Pending else
		// children are not counted, because the getters read resources only.
		if (itPiece == null) {
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] { "",
					"If-then block", "Conditional Task Action" });
		} else if (getElseTaskActions().length > 0 || getElseIfThenPieces().length > 0) {
			throw new RuleEditorException(MessageID.ARG_CANT_DEL_1_ARG, new String[] { "If-then block" });
		}
		// The piece is removed from resources only. Until another if-then piece is saved, save
		// throws in saveIfThenPiece.
		ConditionalTAPieceEntry entry = (ConditionalTAPieceEntry) resources.removeResource(
				ConditionalTAEntryImpl.IF_THEN_BLOCK_TA, itPiece);
		return true;
	}

	public TaskActionEntry[] getElseTaskActions() {
		// Entries are stored as both key and value, so the keys are the else task action entries
		// in their saved order.
		List existingElseIfThen = resources.getAllKeys(ConditionalTAEntryImpl.ELSE_BLOCK_TA);
		return (TaskActionEntry[]) existingElseIfThen.toArray(new TaskActionEntry[0]);
	}

	public TaskActionEntry setElseTaskActionAt(int index, TaskActionEntry taskAction) throws RuleEditorException {
		// The index may equal the current length. For example, with 3 saved else actions, indexes
		// 0 to 3 pass, and index 4 throws and reports size 3.
		if (index < 0 || index > getElseTaskActions().length) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
					String.valueOf(index), String.valueOf(getElseTaskActions().length) });
		}
		// check whether already exists
		if (newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, taskAction) != null) {
			throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE, new String[] {
					"Task Action", "used" });
		}
		// check for break or continue whether it is last entry
		if (taskAction.getType() == TaskActionEntry.TYPE_LOOP_BREAK || taskAction.getType() == TaskActionEntry.TYPE_LOOP_CONTINUE) {
			if (index < getElseTaskActions().length - 1) {
				throw new RuleEditorException(MessageID.ENTITY1_OR_ENTITY2_LAST_ENTITY_2_NAME1_NAME2, new String[] {
						"Break/Continue", "TaskAction" });
			}
		}
		TaskActionEntry taEntry = (TaskActionEntry) resources.setResourceAt(ConditionalTAEntryImpl.ELSE_BLOCK_TA,
				taskAction, taskAction, index);
		return taEntry;
	}

	public TaskActionEntry addElseTaskAction(int type) throws RuleEditorException {
		// Else actions require a saved if-then piece; a pending one does not count.
		if (getIfThenPiece() == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { " If-Then" });
		}
		@SuppressWarnings("unused")
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		// The entry's kind is chosen by type, and it is created as new with this entry as parent.
		// It waits in newlyAddedResources until promoted.
		TaskActionEntry entry = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSImpl, this, type,
				localVarSet, true);
		newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, entry, entry);
		return entry;
	}

	public TaskActionEntry addElseTaskActionAt(int type, int index) throws RuleEditorException {
		TaskActionEntry ta = addElseTaskAction(type);
		// remember the target index until the entry is saved
		newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_TA_INDEX, ta, Integer.valueOf(index));
		return ta;
	}

	public TaskActionEntry[] copyElseTaskActions(TaskActionEntry[] taskActions, int index) throws RuleEditorException {
		// Copies get consecutive target indexes starting at index. For example, index 2 with three
		// actions gives pending indexes 2, 3 and 4.
		int nextIndex = index;

		List<TaskActionEntry> taEntries = new ArrayList<TaskActionEntry>();

		for (TaskActionEntry taEntry : taskActions) {
			// The source entry's model object is fetched and cloned, and the clone is wrapped in a
			// new pending entry owned by this block.
			TaskAction tAction = DefaultRuleEditorUtil.getTaskActionOf(taEntry.getType(), taEntry);
			TaskActionEntry copiedTA = null;

			try {
				TaskAction clonedTA = (TaskAction) tAction.clone();
				copiedTA = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSImpl, this, clonedTA,
						localVarSet, true);
			} catch (CloneNotSupportedException e) {

			}

			// This throw also covers a null result from createTaskActionEntry. Copies made earlier
			// in the loop remain pending.
			if (copiedTA == null) {
				throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE,
						new String[] { "TaskAction" });
			}

			newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, copiedTA, copiedTA);
			newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_TA_INDEX, copiedTA,
					Integer.valueOf(nextIndex++));
			taEntries.add(copiedTA);
		}

		return taEntries.toArray(new TaskActionEntry[0]);
	}

	public ConditionalTAPieceEntry[] copyElseIFTaskActions(ConditionalTAPieceEntry[] condTaskEntryActions, int index)
			throws RuleEditorException {
		int nextIndex = index;
		// A null or empty input returns null rather than an empty array.
		if (null != condTaskEntryActions && condTaskEntryActions.length > 0) {
			List<ConditionalTAPieceEntry> ctaEntries = new ArrayList<ConditionalTAPieceEntry>();

			for (ConditionalTAPieceEntry ctaEntry : condTaskEntryActions) {
				// The source piece's working if-then block is wrapped directly; it is not cloned
				// here.
				IfThenBlockTA ifThenTA = ((ConditionalTAPieceEntryImpl) ctaEntry).getWorkingIfThenBlockTA();

				RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
				ConditionalTAPieceEntry entry = factory.createConditionalTAPieceEntry(apiContext, flowRSImpl, this,
						ifThenTA, localVarSet, true);
				newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, entry, entry);
				newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_IF_TA_INDEX, entry,
						Integer.valueOf(nextIndex++));
				// Each new piece is saved at once. copyElseTaskActions, by contrast, leaves its
				// copies pending.
				entry.save();
				ctaEntries.add(entry);
			}
			return ctaEntries.toArray(new ConditionalTAPieceEntry[0]);
		} else {
			return null;
		}
	}

	public boolean deleteElseTaskAction(TaskActionEntry elseTaskAction) throws RuleEditorException {
		if (elseTaskAction == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Task Action" });
		}
		// Only saved actions can be removed. A pending action is not found in resources and leads
		// to the exception below.
		Object obj = resources.removeResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, elseTaskAction);
		if (obj == null) {
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] {
					"Task Action", "", "Conditional Task Action" });
		} else if (obj instanceof TaskActionEntry) {
			TaskActionEntry deletedTaskAction = (TaskActionEntry) obj;
			// The deleted action's reusable resources are released from the flow ruleset entry.
			RuleEditorHelper.removeReusableResources(flowRSImpl, deletedTaskAction);
		}
		return true;
	}

	public ConditionalTAPieceEntry[] getElseIfThenPieces() {
		// The keys are the piece entries themselves, in their saved order.
		List existingElseIT = resources.getAllKeys(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA);
		return (ConditionalTAPieceEntry[]) existingElseIT.toArray(new ConditionalTAPieceEntry[0]);
	}

	public ConditionalTAPieceEntry addElseIfThenPiece() throws RuleEditorException {
		// Else-if pieces require a saved if-then piece, the same rule as for else task actions.
		if (getIfThenPiece() == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "If-then block" });
		}
		IfThenBlockTA elseIfThenTA = new IfThenBlockTA();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		ConditionalTAPieceEntry entry = factory.createConditionalTAPieceEntry(apiContext, flowRSImpl, this,
				elseIfThenTA, localVarSet, true);
		newlyAddedResources.putResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, entry, entry);
		return entry;
	}

	public ConditionalTAPieceEntry setElseIfThenPieceAt(int index, ConditionalTAPieceEntry elseIfThenPiece)
			throws RuleEditorException {
		// Only a negative index is rejected here. setElseTaskActionAt also checks the upper bound.
		if (index < 0) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_OR_NEGATIVE_IDX_2_IDX_ENTITY, new String[] {
					String.valueOf(index), "Conditional Task Action Piece Entry" });
		}
		if (newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, elseIfThenPiece) != null) {
			throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE, new String[] {
					" ConditionalTAPieceEntry", "used" });
		}
		ConditionalTAPieceEntry ctaEntry = (ConditionalTAPieceEntry) resources.setResourceAt(
				ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, elseIfThenPiece, elseIfThenPiece, index);
		return ctaEntry;
	}

	public boolean deleteElseIfThenPiece(ConditionalTAPieceEntry elseIfThenPiece) throws RuleEditorException {
		if (elseIfThenPiece == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ConditionalTAPieceEntry" });
		}
		// Returns false, instead of throwing, when the piece is not among the saved else-if
		// pieces.
		return resources.removeResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, elseIfThenPiece) != null ? true
				: false;
	}

	/*
	 * Provides the type of RuleEditorAPI entry
	 */
	public int getType() {
		return 6;
	}

	/**
	 * Save the added new entries, modified entries ,resource managers to model
	 * and also sets the flag modified to true. This also adds the new entry to
	 * parent if the newly added boolean is true.
	 * 
	 */
	public void save() throws RuleEditorException {
		// save if-then piece
		saveIfThenPiece();
		// save else-if-then pieces
		saveElseIfThenPiece();
		// save ElseTaskAction
		saveElseTaskActions();
		// Registration with the parent happens only after the model has been written. Clearing
		// newlyAdded stops later saves from registering this entry again.
		if (isNewlyAdded() == true) {
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		setModified();
		// Anything still pending is dropped here, including pending index values. A pending child
		// becomes part of this block only if it was promoted before this point.
		newlyAddedResources.clearAllResources();
	}

	/*
	 * Operate on operation recursively on this entry and its child entries
	 * If a child entry is also an expression, then it will recursively operate
	 * on that entry.
	 * 
	 * @see
	 * com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#operateRecursively
	 * (com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation)
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		// Visiting order is this entry, then the if-then conditions and actions, then each else-if
		// piece's conditions and actions, then the else actions. Only saved children are visited,
		// and the conditions must be ConditionEntryImpl instances for the casts to succeed.
		operation.operateOnConditionalTA(this);

		ConditionalTAPieceEntry conditionalTAPieceEntryImpl = getIfThenPiece();
		ConditionEntry[] conds = conditionalTAPieceEntryImpl == null ? new ConditionEntry[0]
				: conditionalTAPieceEntryImpl.getConditions();
		for (int i = 0; i < conds.length; i++) {
			ConditionEntryImpl conditionEntryImpl = (ConditionEntryImpl) conds[i];
			conditionEntryImpl.operateRecursively(operation);
		}

		TaskActionEntry[] taskActions = conditionalTAPieceEntryImpl == null ? new TaskActionEntry[0]
				: conditionalTAPieceEntryImpl.getTaskActions();
		for (int i = 0; i < taskActions.length; i++) {
			DefaultRuleEditorUtil.performOnTaskAction(taskActions[i], operation);
		}

		ConditionalTAPieceEntry[] conditionalTAPieceEntries = getElseIfThenPieces();
		for (int i = 0; i < conditionalTAPieceEntries.length; i++) {
			ConditionalTAPieceEntry conditionalTAPieceEntry = conditionalTAPieceEntries[i];
			ConditionEntry[] elseConds = conditionalTAPieceEntry.getConditions();
			for (int j = 0; j < elseConds.length; j++) {
				ConditionEntryImpl conditionEntryImpl = (ConditionEntryImpl) elseConds[j];
				conditionEntryImpl.operateRecursively(operation);
			}

			TaskActionEntry[] taskActionEntries = conditionalTAPieceEntry.getTaskActions();
			for (int j = 0; j < taskActionEntries.length; j++) {
				DefaultRuleEditorUtil.performOnTaskAction(taskActionEntries[j], operation);
			}
		}

		TaskActionEntry[] elseTaskActions = getElseTaskActions();
		for (int i = 0; i < elseTaskActions.length; i++) {
			DefaultRuleEditorUtil.performOnTaskAction(elseTaskActions[i], operation);
		}
	}

	/**
	 * Discards all unsaved changes and reinitializes this entry from the
	 * model.
	 * 
	 */
	public void abandonChanges() throws RuleEditorException {
		// Both managers are rebuilt from conditionalTaskAction. Anything an earlier save already
		// wrote into the model therefore remains.
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();
		initialize();
	}

	public boolean isModified() {
		return isModified;
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) throws RuleEditorException {
		if (child instanceof ConditionalTAPieceEntry) {
			ConditionalTAPieceEntry cEntry = (ConditionalTAPieceEntry) child;
			// Promotion moves a pending entry from newlyAddedResources into resources. A child
			// that is not pending under the matching category is left unchanged and no error is
			// raised.
			if (newlyAddedResources.getResource(ConditionalTAEntryImpl.IF_THEN_BLOCK_TA, cEntry) != null) {
				newlyAddedResources.removeResource(ConditionalTAEntryImpl.IF_THEN_BLOCK_TA, cEntry);
				resources.putResource(ConditionalTAEntryImpl.IF_THEN_BLOCK_TA, cEntry, cEntry);

			} else if (newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, cEntry) != null) {
				newlyAddedResources.removeResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, cEntry);
				resources.putResource(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, cEntry, cEntry);

				// When a target index was recorded, the promoted entry is moved there. For
				// example, a stored index of 0 puts the new else-if piece first. The index is then
				// discarded.
				Object index = newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_IF_TA_INDEX, cEntry);
				if ((index instanceof Integer)) {
					resources.reorderResourceTo(ConditionalTAEntryImpl.ELSE_IF_THEN_BLOCK_TA, cEntry,
							(Integer) index);
					newlyAddedResources.removeResource(ConditionalTAEntryImpl.ELSE_IF_TA_INDEX, cEntry);
				}
			}
		} else if (child instanceof TaskActionEntry) {
			TaskActionEntry tEntry = (TaskActionEntry) child;
			if (newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, tEntry) != null) {
				newlyAddedResources.removeResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, tEntry);
				resources.putResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, tEntry, tEntry);

				Object index = newlyAddedResources.getResource(ConditionalTAEntryImpl.ELSE_TA_INDEX, tEntry);
				if ((index instanceof Integer)) {
					resources.reorderResourceTo(ConditionalTAEntryImpl.ELSE_BLOCK_TA, tEntry, (Integer) index);
					newlyAddedResources.removeResource(ConditionalTAEntryImpl.ELSE_TA_INDEX, tEntry);
				}
			}
		} else {
			// A null child fails both instanceof tests and ends up here, so it gets its own
			// message instead of a NullPointerException from getClass.
			if (child == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
						"Child entity to be added" });
			}
			throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, new String[] {
					child.getClass().getName(), "child", "Conditional Task Action" });
		}
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {

	}

	/**
	 * To set the modified flag to true.
	 */
	public void setModified() {
		isModified = true;
	}

	/**
	 * To be used only by local classes to clean up internal data structures.
	 * Users should not call this.
	 */
	public void clear() {
	}

	/**
	 * Get the ConditionalTaskAction object that is loaded at construction
	 * 
	 * @return - TaskAction Model object
	 */
	public TaskAction getTaskAction() {
		return conditionalTaskAction;
	}

	/**
	 * Get the FlowRulesetEntry object that is loaded at construction
	 * 
	 * @return - the flow ruleset entry
	 */
	public FlowRulesetEntry getFlowRulesetEntry() {
		return flowRSImpl;
	}

	/**
	 * Returns the value of newlyAdded flag.
	 * 
	 * @return - boolean
	 */
	public boolean isNewlyAdded() {
		return newlyAdded;
	}

	@Override
	public String toString() {
		return this.getAliasString();
	}

	/**
	 * Returns the alias string of the conditional task action block.
	 * 
	 * @return - the alias string.
	 */
	public String getAliasString() {
		// The text is built as the if-then text, then "else" plus each else-if text and a newline,
		// then "else \n" and one line per else action when there are any, and finally "end if \n".
		StringBuffer sb = new StringBuffer();
		ConditionalTAPieceEntry ifThen = getIfThenPiece();
		if (ifThen != null) {
			sb.append(ifThen.getAliasString());
		}

		ConditionalTAPieceEntry[] elseifthens = getElseIfThenPieces();
		for (int i = 0; i < elseifthens.length; i++) {
			sb.append("else");
			sb.append(elseifthens[i].getAliasString()).append("\n");
		}

		TaskActionEntry[] elsetaskActions = getElseTaskActions();
		if (elsetaskActions.length > 0) {
			sb.append("else \n");
		}
		for (int i = 0; i < elsetaskActions.length; i++) {
			sb.append(elsetaskActions[i].getAliasString()).append("\n");
		}
		sb.append("end if \n");
		return sb.toString();
	}

	/**
	 * Parses the ConditionalTaskAction and initializes the resource managers.
	 * 
	 * @throws RuleEditorException
	 */
	protected void initialize() throws RuleEditorException {
		// Fresh managers drop all earlier saved and pending state before the model is read again.
		this.resources = new OrderedResourceManager();
		this.newlyAddedResources = new OrderedResourceManager();

		IfThenBlockTA itBlockTa = conditionalTaskAction.getIfThenBlock();
		List elseTaskActions = conditionalTaskAction.getElseTaskActions();
		List elseIfThenBlocks = conditionalTaskAction.getElseIfThenBlocks();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();

		if (itBlockTa != null) {
			// An if-then block with no fact and no task actions counts as absent. getIfThenPiece
			// then returns null, and addIfThenPiece is allowed.
			if (itBlockTa.getFact() != null || itBlockTa.getTaskActionCount() != 0) {
				ConditionalTAPieceEntry entry = factory.createConditionalTAPieceEntry(apiContext, flowRSImpl, this,
						itBlockTa, localVarSet, false);
				resources.putResource(IF_THEN_BLOCK_TA, entry, entry);
				ifThenEntry[0] = entry;
			}
		}

		Iterator it = elseIfThenBlocks.iterator();
		while (it.hasNext()) {
			IfThenBlockTA itBlock = (IfThenBlockTA) it.next();
			// Entries loaded from the model are created as not new and go straight into resources,
			// keeping the model's order.
			ConditionalTAPieceEntry conTApieceEntry = factory.createConditionalTAPieceEntry(apiContext, flowRSImpl,
					this, itBlock, localVarSet, false);
			resources.putResource(ELSE_IF_THEN_BLOCK_TA, conTApieceEntry, conTApieceEntry);
		}

		it = elseTaskActions.iterator();

		while (it.hasNext()) {
			TaskAction ta = (TaskAction) it.next();
			TaskActionEntry taEntry = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSImpl, this, ta,
					localVarSet, false);
			resources.putResource(ConditionalTAEntryImpl.ELSE_BLOCK_TA, taEntry, taEntry);
		}

		// Just to indicate there are no modifications at the moment.
		isModified = false;
	}

	private void saveIfThenPiece() throws RuleEditorException {
		ConditionalTAPieceEntry ifThen = getIfThenPiece();
		if (ifThen == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "If-then block" });
		}
		// The model receives the piece entry's working if-then block.
		conditionalTaskAction.setIfThenBlock(((ConditionalTAPieceEntryImpl) ifThen).getWorkingIfThenBlockTA());
	}

	private void saveElseIfThenPiece() {
		ConditionalTAPieceEntry[] elseIfthen = getElseIfThenPieces();
		List validatedList = new ArrayList();
		for (int i = 0; i < elseIfthen.length; i++) {
			validatedList.add(((ConditionalTAPieceEntryImpl) elseIfthen[i]).getWorkingIfThenBlockTA());
		}

		// The model's else-if list is replaced as a whole by the saved order, so reorders and
		// deletions take effect.
		conditionalTaskAction.clearElseIfThenBlocks();

		Iterator it = validatedList.iterator();
		while (it.hasNext()) {
			conditionalTaskAction.addElseIfThenBlock(((IfThenBlockTA) it.next()));
		}
	}

	/**
	 * save TaskAction Entries to else block
	 * @throws RuleEditorException
	 */
	private void saveElseTaskActions() throws RuleEditorException {
		// The else actions are rebuilt the same way, each model object being fetched from its
		// entry by type.
		TaskActionEntry[] entries = getElseTaskActions();
		List validatedList = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			validatedList.add(DefaultRuleEditorUtil.getTaskActionOf(entries[i].getType(), entries[i]));
		}

		// Note : Instead of working on clones/copies, the original object
		// references in the model are modified.

		// first delete all the old task actions
		conditionalTaskAction.clearElseTaskActions();
		// and add the validated list
		Iterator taToAddEntry = validatedList.iterator();
		while (taToAddEntry.hasNext()) {
			conditionalTaskAction.addElseTaskAction((TaskAction) taToAddEntry.next());
		}

	}

	/**
	 * Saves all existing and newly added children recursively, then saves
	 * this entry.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// Saved children and then pending children are each saved from last to first, and this
		// entry's own save runs last. A child promoted during its save is therefore included when
		// save writes the model.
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
		save();
	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}

}
