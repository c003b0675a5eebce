package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Editable view of a Task: local variables and task actions are cached as entry objects in
 * resources and written back into the task only by save().
 */
public class TaskEntryImpl extends TndEntryImpl implements TaskEntry,
		AbstractRuleEditorOperations {

	private transient static Logger logger = LogManager
			.getLogger(TaskEntryImpl.class);

	protected Task task;

	public TaskEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowrsEntryImpl, Task task, boolean newlyAdded)
			throws RuleEditorException {
		super(apiContext, flowrsEntryImpl, newlyAdded);
		if (task == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Task" });
		}
		// Must be assigned before initialize(), since every initialization step reads the task.
		this.task = task;
		initialize();
	}

	public String getGuid() {
		return task.getGuid();
	}

	public TaskActionEntry addTaskAction(int type) throws RuleEditorException {
		return super.addTaskAction(this, type);
	}

	public TaskActionEntry addTaskActionAt(int type, int index)
			throws RuleEditorException {
		return super.addTaskActionAt(this, type, index);
	}

	public TaskActionEntry[] copyTaskActions(TaskActionEntry[] taEntries,
			int index) throws RuleEditorException {
		return super.copyTaskActions(this, taEntries, index);
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {

		// Only definitions and task actions may be children; anything else is rejected before the
		// parent's bookkeeping runs.
		if (!(i instanceof DefinitionEntry || i instanceof TaskActionEntry)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Child entity of task action" });
		}
		super.addChildToParent(i);

	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		if (!(i instanceof DefinitionEntry || i instanceof TaskActionEntry)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Child entity of task action" });
		}
		super.removeChildFromParent(i);

	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// The task is visited before its children.
		operation.operateOnTask(this);
		super.operateRecursively(operation);
	}

	public DefinitionEntry getDefinition(String localVarName)
			throws RuleEditorException {

		// Null, empty and whitespace-only names are rejected, but the lookup below uses the name
		// untrimmed.
		if (localVarName == null || localVarName.trim().equals("")) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Definition name" });
		}

		// get it from resources list
		DefinitionEntry entry = (DefinitionEntry) resources.getResource(
				"localtaskvariable", localVarName);

		// if it is not created yet
		if (entry == null) {
			// does it ever exist?
			LocalVariable lv = task.getLocalVariable(localVarName);

			// if exist, then create the entry object
			if (lv != null) {
				RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
						.getReFactory();
				// Entries built here on demand are marked newly added, unlike those built in
				// getDefinitionsInit.
				entry = factory.createLocalVariableEntry(apiContext, flowRSEntryImpl, this, lv, true); 
			}
		}
		return entry;
	}

	/**
	 * Replaces the backing task and drops all cached state, deleted names and new entries before
	 * rebuilding from it, so unsaved edits are lost.
	 */
	public void setWorkingTask(Task task) throws RuleEditorException {

		this.task = task;

		// Clear all the deleted local variable names
		deletedLocalVars.clear();

		// Clear all the cached local variable entries
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();

		initialize();

	}

	public Task getWorkingTask() {
		return task;
	}

	protected void initialize() throws RuleEditorException {
		super.initialize();
		// Initialize the task metadata
		initializeMetaData();
		// Initialize the local variables
		populateLocalVariables();
		// A failure while building the alias set is only logged; initialization goes on and task
		// actions are still populated.
		try {
			// Initialize the local variable alias set
			populateLocalVarAliasSet();
		} catch (Exception any) {
			logger.warn(any.getLocalizedMessage(), any);
		}
		// Initialize the task actions
		populateTaskActions();
	}

	/**
	 * A missing name or comment is replaced by an empty I18NString in the task itself, so
	 * getValue() below never sees a null holder.
	 */
	protected void initializeMetaData() {

		// task name is not present
		if (task.getName() == null) {
			// so create the task name
			I18NString i18n = new I18NString("", null);
			task.setName(i18n);
		}
		// task comment is not present
		if (task.getComment() == null) {
			// so create the task comment
			I18NString i18n = new I18NString("", null);
			task.setComment(i18n);
		}
		originalTndMetaData = new TnDMetaData(task.getName().getValue(), task
				.getComment().getValue());
		try {
			// Edits go to the working copy; the original changes only on save().
			workingTndMetaData = (TnDMetaData) originalTndMetaData.clone();
		} catch (Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}

	}

	/**
	 * One entry per local variable of the task, marked not newly added; a task without variables
	 * gives an empty array.
	 */
	protected DefinitionEntry[] getDefinitionsInit() throws RuleEditorException {
		List<DefinitionEntry> localVarEntries = new ArrayList<DefinitionEntry>();

		Iterator<LocalVariable> it = task.getLocalVariables().iterator();

		while (it.hasNext()) {
			LocalVariable var = it.next();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			DefinitionEntry entry = factory.createLocalVariableEntry(apiContext, flowRSEntryImpl, this, var, false); 
			localVarEntries.add(entry);
		}

		return localVarEntries.toArray(new DefinitionEntry[localVarEntries
				.size()]);
	}

	public PropertiesEntry getPropertiesEntry() {
		return super.getPropertiesEntry(this);
	}

	/**
	 * Order matters: variables, then actions, then name and comment, and only then the cleanup and
	 * first-time registration with the flow ruleset.
	 */
	public void save() throws RuleEditorException {

		// Start: Local variables handling
		saveLocalVariables();

		// Now update the Task Actions
		saveTaskActions();

		// Set the original tnd meta data to be same as the working
		originalTndMetaData = (TnDMetaData) workingTndMetaData.clone();

		// Now set the working meta data entry in the task
		I18NString i18n1 = new I18NString(originalTndMetaData.getName(), task
				.getName().getLuid());

		// The existing LUID is kept so only the text of the name changes.
		task.setName(i18n1);

		I18NString i18n2 = new I18NString(originalTndMetaData.getComments(),
				task.getComment().getLuid());
		task.setComment(i18n2);

		// Clear all the deleted local variable names
		deletedLocalVars.clear();

		// Clear all the newly added local variables
		newlyAddedResources.clearAllResources();

		// If the entry has not yet been added to the parent, then add now
		if (isNewlyAdded()) {
			// Registered with the flow ruleset on the first save only; the flag stops later saves
			// from adding it again.
			flowRSEntryImpl.addChildToParent(this);
			newlyAdded = false;
		}

		// Set the Modified operation to all the children
		setModified();

	}

	private void populateTaskActions() throws RuleEditorException {
		List<TaskAction> taskActions = task.getTaskActions();
		Iterator<TaskAction> it = taskActions.iterator();

		while (it.hasNext()) {
			TaskAction currentTaskAction = it.next();

			TaskActionEntry entry = DefaultRuleEditorUtil
					.createTaskActionEntry(apiContext, flowRSEntryImpl, this, currentTaskAction,
							localVarSet, false);
			// Each task action entry is stored under itself as the key.
			resources.putResource("tasktaskactionentry", entry,
					entry);
		}
	}

	@Override
	protected boolean doesLocalVariableExist(String varName) {
		boolean varExists = false;

		// A name counts as taken if it is in the task or cached as an entry, so variables added
		// but not yet saved also count.
		varExists = task.getLocalVariable(varName) != null
				|| resources.getResource("localtaskvariable",
						varName) != null;

		return varExists;
	}

	/**
	 * Rebuilds the task's variable list wholesale from the entries, in entry order; every entry
	 * must be a LocalDefinitionEntryImpl or the cast fails.
	 */
	private void saveLocalVariables() {
		DefinitionEntry[] entries = getLocalVariables();
		List validatedList = new ArrayList();

		for (int i = 0; i < entries.length; i++) {
			validatedList.add(entries[i]);
		}

		// clear all the local variables in the working task
		task.clearLocalVariables();

		// now add the local variable entries to working task
		Iterator it = validatedList.iterator();

		while (it.hasNext()) {
			LocalDefinitionEntryImpl entry = (LocalDefinitionEntryImpl) it.next();
			task.addLocalVariable(entry.getOriginalLocalVariable());
		}

	}

	private void saveTaskActions() throws RuleEditorException {
		TaskActionEntry[] entries = getTaskActions();

		List validatedList = new ArrayList();
		TaskAction currentTa = null;

		// All entries are converted before the task is touched, so if a conversion throws, the
		// task's action list is left as it was.
		for (int i = 0; i < entries.length; i++) {
			currentTa = DefaultRuleEditorUtil.getTaskActionOf(entries[i]
					.getType(), entries[i]);
			validatedList.add(currentTa);
		}

		// clear all the actions in the working Task
		task.clearTaskActionList();

		Iterator taToAddEntry = validatedList.iterator();

		while (taToAddEntry.hasNext()) {

			task.addTaskAction((TaskAction) taToAddEntry.next());

		}
	}

	public boolean canSetName(String name) throws RuleEditorException {
		// A clashing rule script name is reported by exception, not by returning false.
		if (flowRSEntryImpl.doesRuleScriptExist(name)) {
			flowRSEntryImpl.getCurrentRuleset().getName();
				throw new RuleEditorException(
					MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { name });
		} else {
			// this rule script don't have duplicated name.
			return true;
		}

	}
}
