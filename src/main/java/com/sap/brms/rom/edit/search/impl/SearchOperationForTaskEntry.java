/*
 * Searches one task entry and records each found value as a search result tied to that task. The
 * constructor passes the task's flow ruleset and the alias sets to the superclass. operate builds
 * a context holding the project, the flow ruleset and the task. It then passes the task's
 * comments, local variable definitions and task actions, in that order, to inherited operateOn
 * methods. createAndAddSeacrhString wraps a value in a SearchInformation marked as a TASK, with
 * the task name, the inherited ruleset and project names, and the context last stored by
 * setCurrentEntryContext. It throws if no context was stored.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

public class SearchOperationForTaskEntry extends SVOperationForTndEntry {

	protected TaskEntry taskEntry;
	/**
	 * Stays null until setCurrentEntryContext is called, and createAndAddSeacrhString throws
	 * IllegalArgumentException while it is null.
	 */
	protected EntryObjectContext currentContext = null;
	
	public SearchOperationForTaskEntry(TaskEntry taskEntry, AliasSet[] as) {
		// The flow ruleset is read before the field is assigned, so a null taskEntry fails here
		// with a NullPointerException.
		super(taskEntry.getFlowRuleset(), as);
		this.taskEntry = taskEntry;
	}
	
	protected EntryObjectContext populateTaskEntryContext(){
		RulesetInterfaceEntry rsEntry = taskEntry.getFlowRuleset(); 
		EntryObjectContext context = new EntryObjectContext();
		context.put(ProjectEntry.class, rsEntry.getProjectEntry());
		context.put(RulesetInterfaceEntry.class, rsEntry);
		context.put(TaskEntry.class, taskEntry);
		return context;
	}
	
	@Override
	public void operate() throws RuleEditorException {
		EntryObjectContext context = populateTaskEntryContext();
		String comment = taskEntry.getComments();
		operateOnComments(comment,context);
		DefinitionEntry [] definitionEntries = taskEntry.getLocalVariables();
		operateOnLocalDefinitions(definitionEntries,context);
		TaskActionEntry[] taskActions = taskEntry.getTaskActions();
		operateOnTaskActionEntries(taskActions,context);
	}
	
	@Override
	public void setCurrentEntryContext(EntryObjectContext entryObjectContext) {
		currentContext = entryObjectContext;
	}


	@Override
	public EntryObjectContext getCurrentContext() {		
		return currentContext;
	}

	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope,
			String value) {
		if (null == currentContext)
			throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
		String ruleName = taskEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setEnityType(BRMEntityType.TASK);
		information.setScope(searchScope);
		// The entity name is the task's own name, even though the local variable is called
		// ruleName.
		information.setEntityName(ruleName);
		information.setRulesetName(rulesetName);
		information.setProjectName(projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);
	}
}
