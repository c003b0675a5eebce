/*
 * Implements the shared editing model for a task or decision inside a flow ruleset: a working and
 * an original name/comment pair, local variable definitions, and task action entries. Children
 * live in two ordered resource managers: `resources` holds committed entries, and
 * `newlyAddedResources` holds entries that were added, duplicated or copied but not yet moved over
 * by addChildToParent. The local variables' aliases are kept in localVarSet and updated when
 * variables are committed, renamed or deleted. Subclasses supply the initial definitions, name
 * checks, lookup and save, and the collections stay null until initialize() runs.
 * callSaveRecursivelyOnAllChildren saves committed children, then pending ones, then this entry.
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
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.ForEachUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.RulesetComparator;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public abstract class TndEntryImpl implements Serializable 
{

	/**
	 * Used to log warnings in toString, addChildToParent and the execute alias lookup, where
	 * failures are logged and not rethrown.
	 */
	private static transient Logger logger = LogManager.getLogger(TndEntryImpl.class);
	/**
	 * Resource category keys. Local variables are keyed by variable name, and task actions are
	 * keyed by the entry object itself.
	 */
	public static final String LOCAL_VARIABLE = "localtaskvariable";
	public static final String TASK_ACTION_ENTRY = "tasktaskactionentry";
	/**
	 * Used only in newlyAddedResources, mapping a pending task action to the position it should
	 * take once committed.
	 */
	public static final String TASK_ACTION_INDEX = "indexOfTaskActionEntry";
	/**
	 * Aliases of this entry's local variables. Name validation, task action creation and alias
	 * choice lists read it.
	 */
	protected AliasSet localVarSet = null;
	protected FlowRulesetEntryImpl flowRSEntryImpl;
	protected RuleEditorAPIContext apiContext;
	/**
	 * Committed children. Lookups, ordering, deletion and recursive operations work only on this
	 * manager.
	 */
	protected OrderedResourceManager resources;
	/**
	 * Children created in this editing session that are not yet committed. addChildToParent moves
	 * them into resources.
	 */
	protected OrderedResourceManager newlyAddedResources;
	/**
	 * getName and the name and comment setters use this without a null check, so it must be
	 * assigned before they are called.
	 */
	protected TnDMetaData workingTndMetaData;
	/**
	 * Snapshot restored into workingTndMetaData by abandonChanges. It must be non-null by then.
	 */
	protected TnDMetaData originalTndMetaData;
	protected boolean newlyAdded = false;
	protected boolean isModified = false;
	/**
	 * Names deleted in this session. deleteLocalVariable and duplicateLocalVariable reject any
	 * name listed here.
	 */
	protected List<String> deletedLocalVars;
	protected ClassAndMemberPair cmPair = null;
	/**
	 * Created lazily by getPropertiesEntry and then reused.
	 */
	protected PropertiesEntry propsEntry; 
	/**
	 * Mutable name and comment pair. It serves both as the editable working copy and as the
	 * original snapshot.
	 */
	protected class TnDMetaData implements IMetaData 
	{
		protected String name;
		protected String comment;

		public TnDMetaData(String name, String comment)
		{
			this.name = name;
			this.comment = comment;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public String getName()
		{
			return name;
		}
		
		public void setComment(String comment) 
		{
			this.comment = comment;
		}
		
		public String getComments() 
		{
			return comment;
		}
		
		/**
		 * Equal only when both names are non-null and equal and the comments match null-safely.
		 * For example, ("A", null) equals ("A", null), but ("A", null) does not equal ("A", "").
		 */
		public boolean equals(Object obj) 
		{
			if(!(obj instanceof TnDMetaData))
			{
				return false;
			}
			TnDMetaData mData = (TnDMetaData)obj;
			if(checkForNull(mData))
			{
				return false;	
			}
			if(mData.name.equals(name))
			{
				if(mData.comment == null ? comment == null : mData.comment.equals(comment))
				{
					return true;
				}
				return false;
			}
			return false;
		}

		/**
		 * Strings are immutable, so copying the references gives an independent snapshot.
		 */
		public Object clone()
		{
			String cName = name;
			String cComments = comment;
			return new TnDMetaData(cName, cComments);
		}

		/**
		 * Returns true when the other object is null or either name is null, so two nameless
		 * metadata objects are never equal.
		 */
		private boolean checkForNull(TnDMetaData mData) 
		{
			if(mData == null || mData.name == null)
			{
				return true;
			}
			else
			{
				if(name == null)
				{
					return true;
				}
				return false;
			}
		}
	}

	/**
	 * Validates and stores the context and parent but does not call initialize(). The parent is
	 * cast to FlowRulesetEntryImpl, so any other FlowRulesetEntry implementation causes a
	 * ClassCastException.
	 */
	public TndEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry flowrsEntryImpl,boolean newlyAdded) throws RuleEditorException 
	{
		if(apiContext == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"APIContext"});
        }
		if(flowrsEntryImpl == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"FlowRulesetEntry"});
        }
		this.apiContext = apiContext;
		this.flowRSEntryImpl = (FlowRulesetEntryImpl) flowrsEntryImpl;
		this.newlyAdded = newlyAdded;
	}

	/**
	 * This method must be used by child classes to initialize the 
	 * data members - deletedLocalVars, resources. If not initialized the 
	 * code will break.
	 */
	protected void initialize() throws RuleEditorException
	{
		// Replaces every collection with a new empty one. abandonChanges relies on this to discard
		// all child state.
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();
		localVarSet = new AliasSet();
		deletedLocalVars = new ArrayList<String>();
		isModified = false;
	}

	public String getName()
	{
		return workingTndMetaData.getName();
	}

	/**
	 * The name is trimmed and syntax-checked before canSetName is consulted. If canSetName returns
	 * false, the name stays unchanged and no exception is thrown.
	 */
	public void setName(String displayName) throws RuleEditorException
	{
		if(displayName == null || displayName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Display Name"});
        }
		displayName = displayName.trim();
		RuleEditorHelper.checkEntityName(displayName, false);
		if(canSetName(displayName))
		{
			workingTndMetaData.setName(displayName);
		}
	}

	/**
	 * Only null is rejected. An empty string is stored as given.
	 */
	public void setComments(String comments) throws RuleEditorException
	{
		if(comments == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Comments"});
        }
		workingTndMetaData.setComment(comments);
	}

	public String getComments()
	{
		String comments = workingTndMetaData.getComments();
		// A null stored comment is reported as an empty string.
		if(comments == null)
		{
			comments="";
		}
		return comments;
	}

	/**
	 * 
	 * Returns the list of DefinitionEntry objects that are local variables for 
	 *            this entry, sorted.<br>
	 * @return <code>DefinitionEntry[]</code> the list of DefinitionEntry objects 
	 *                              that are local variables for this entry.
	 * 
	 */
	public DefinitionEntry[] getLocalVariables()
	{

		// Only committed variables are returned, and pending additions are not included. The list
		// is sorted in place by name in ascending order.
		List existingLocalVars = resources.getAllObject(LOCAL_VARIABLE);
		return (DefinitionEntry[])sortDefinitions(existingLocalVars).toArray(new DefinitionEntry[0]);
	}

	
	/**
	 * Sorts the given list in place and returns that same list.
	 */
	protected List sortDefinitions(List sortedDefList)
	{
		RulesetComparator defComp = new RulesetComparator(RulesetComparator.SORT_LOCALDEF_BY_NAME_ASCENDING);
		Collections.sort (sortedDefList,defComp);
		return sortedDefList;
	}

	protected String[] getLocalVariableNames() 
	{
		// Unsorted names of the committed local variables.
		return (String[])resources.getAllKeys(LOCAL_VARIABLE).toArray(new String[0]);
	}

	

	public FlowRulesetEntryImpl getFlowRSEntryImpl() 
	{
		return flowRSEntryImpl;
	}

	public FlowRulesetEntry getFlowRuleset()
	{
		return getFlowRSEntryImpl();
	}

	
	/**
	 * The new variable has type java.lang.String and an initial value expression holding the
	 * primitive "Default Value". It stays pending in newlyAddedResources until saved.
	 */
	public DefinitionEntry addLocalVariable(String varName) throws RuleEditorException
	{
		if(varName == null || varName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"varName"});
        }
		
		varName = varName.trim();

		RuleEditorHelper.checkEntityName(varName, false);
		// Checks the name against the existing local variable aliases in the project's viewing
		// locale.
		RuleEditorHelper.checkAliasNameValidation(localVarSet, varName, flowRSEntryImpl.getProjectEntry().getViewingLocale());

		// The name is checked against both committed and pending variables, so two unsaved
		// additions cannot share a name.
		if(doesLocalVariableExist(varName) || isNewlyAddedLocalVariable(varName))
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Local variable ", varName, "Task/Decision"});
		}

		SimpleExp exp = new SimpleExp(new Primitive("Default Value"));
		exp.setJavaType("java.lang.String");

		LocalVariable localVar = new LocalVariable();
		I18NString i18n = new I18NString(varName, null);
		localVar.setName(i18n);
		localVar.setType("java.lang.String");
		localVar.setInitialValueExpression(exp);

		// The factory is reached through BaseRuleEditorAPIContext, so the context must be that
		// type.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		DefinitionEntry currEntry = factory.createLocalVariableEntry(apiContext, flowRSEntryImpl, this, localVar, true);

		newlyAddedResources.putResource(LOCAL_VARIABLE, varName, currEntry);

		return currEntry;
	}


	public boolean deleteLocalVariable(String varName) throws RuleEditorException
	{
		return deleteLocalVariable(varName, false);
	}
	/**
	 * Deletes the local variable and associated alias strings.
	 */
	public boolean deleteLocalVariable(String varName, boolean forceDelete) throws RuleEditorException
	{
		if(varName == null || varName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"varName"});
        }
		if(doesLocalVariableExist(varName) && !deletedLocalVars.contains(varName))
		{
			if(!forceDelete)
			{
				String usageMsg = isLocalVarUsed(varName);
				if(usageMsg != null)
				{
					throw new RuleEditorException(usageMsg);
				}
			}
			Object ob = resources.removeResource(LOCAL_VARIABLE, varName);
			deletedLocalVars.add(varName);
			// Every alias referring to the variable is removed from localVarSet so that alias
			// choices no longer offer it.
			List allAliasOfThisVar = localVarSet.getAliasesContainingVariable(varName, false);

			for(int i=0; i<allAliasOfThisVar.size(); i++)
			{
				Alias al = (Alias)allAliasOfThisVar.get(i);
				if(localVarSet != null && al != null)
				{
					localVarSet.removeAlias(al);
				}
			}

			return (ob != null);
		}
		throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Local variable ", varName, "Task/Decision"});
	}

	/**
	 * Duplicates the local variable with a new name
	 */
	public  DefinitionEntry duplicateLocalVariable(String definitionName, String newName) throws RuleEditorException
	{
		if(definitionName == null || definitionName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Local variable name"});
        }
		if(newName == null || newName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Local variable new name"});
        }
		newName = newName.trim();
		RuleEditorHelper.checkEntityName(newName, false);
		RuleEditorHelper.checkAliasNameValidation(localVarSet, newName, flowRSEntryImpl.getProjectEntry().getViewingLocale());

		if(!doesLocalVariableExist(definitionName) || deletedLocalVars.contains(definitionName))
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Local variable", definitionName, "Task/Decision"});
		}

		if(doesLocalVariableExist(newName) || newlyAddedResources.getResource(LOCAL_VARIABLE,newName) != null)
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Local variable", definitionName, "Task/Decision"});
		}
		DefinitionEntry defnEntryToBeDuplicated = getDefinition(definitionName);
		try{
			// The cast assumes a local definition. A ClassCastException here is caught below and
			// wrapped with a message naming the definition and this entry.
			LocalVariable var = ((LocalDefinitionEntryImpl)defnEntryToBeDuplicated).getWorkingLocalVariable();
			LocalVariable newVariable = (LocalVariable)var.clone();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();		
			DefinitionEntry currEntry = factory.createLocalVariableEntry(apiContext, flowRSEntryImpl, this, newVariable, true);		
			currEntry.setName(newName);	
			newlyAddedResources.putResource(LOCAL_VARIABLE, newName, currEntry);
			return currEntry;
		}
		catch(CloneNotSupportedException cnse)
		{
			throw new RuleEditorException(cnse);
		}
		catch (Exception e) 
		{
			String message = "Exception has occured while duplicating the "+definitionName+"in the Decision: "+getName();
			throw new RuleEditorException(e, message);
		}
	}

	/**
	 * Only newName is trimmed. If it equals definitionName ignoring case, nothing changes and
	 * false is returned; for example, "total" to "Total" returns false. Validation runs before
	 * that check, so an invalid name throws even in that case.
	 */
	public boolean renameLocalVariable(String definitionName, String newName) throws RuleEditorException
	{
		if(definitionName == null || definitionName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{definitionName});
        }
		if(newName == null || newName.trim().equals(""))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{newName});
        }

		newName = newName.trim();

		RuleEditorHelper.checkEntityName(newName, false);
		RuleEditorHelper.checkAliasNameValidation(localVarSet, newName, flowRSEntryImpl.getProjectEntry().getViewingLocale());

		if(newName.equalsIgnoreCase(definitionName))
		{
			return false;
		}
		if(doesLocalVariableExist(newName) || isNewlyAddedLocalVariable(newName))
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[]{"Definition", newName, "Task/Decision"});
		}
		
		//get the alias containing definition name
		//remove the alias from the local var alias set
		//add the alias(with changed definition) in the local var alias set
		List allAliasOfThisVar = localVarSet.getAliasesContainingVariable(definitionName, false);
		for(int i=0; i<allAliasOfThisVar.size(); i++)
		{
			Alias al = (Alias)allAliasOfThisVar.get(i);
			if(localVarSet != null && al != null)
			{
				localVarSet.removeAlias(al);
				
				al.setVarName(newName);
				DefaultRuleEditorUtil.addAliasToLocalVarAliasSet(localVarSet, al, newName, 
						this.flowRSEntryImpl.getViewingLocale(), this.flowRSEntryImpl.getAliasSet(), 
						this.flowRSEntryImpl.getCommonVarAliasSet(), this.flowRSEntryImpl.getVarAliasSet());
			}
		}
		// References in committed task actions and committed local definitions are rewritten by
		// the recursive rename operation after the aliases are updated.
		RenameLocalVariableRAPIRecursiveOperation op = new RenameLocalVariableRAPIRecursiveOperation(definitionName, newName);
		operateRecursively(op);		
		return true;
	}

	/**
	 * Copies a definition (local or not) into this entry under a free name and saves it at once.
	 * Any failure is wrapped in a RuleEditorException.
	 */
	public  boolean copyDefinition(DefinitionEntry defEntry) throws RuleEditorException
	{
		try
		{
			String validName = getValidEntityName(defEntry);

			LocalVariable var = createVariableCopy(defEntry, validName);

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();		
			DefinitionEntry currEntry = factory.createLocalVariableEntry(apiContext, flowRSEntryImpl, this, var, true);		
			
			newlyAddedResources.putResource(LOCAL_VARIABLE, validName, currEntry);
			//save right away so that the copy is moved into resources,
			//because many other operations work only on what is present in resources
			currEntry.save();
		} catch (Exception ex)
		{
			throw new RuleEditorException(ex, ex.getMessage());
		}
		return true;
	}
	
	/**
	 * Finds the first free name by prefixing. For example, with "rate" taken, "Copy of rate" is
	 * tried first. If that is also taken, index 1 gives "Copy1 of rate", then "Copy2 of rate", and
	 * so on. Only committed variables are checked.
	 */
	protected String getValidEntityName(DefinitionEntry defEntry) 
	{
		String defName = defEntry.getName();
		String entityName = defName;
		boolean exists = doesLocalVariableExist(defName);
		int index = 0;	
		String  copyStr = "Copy";
		String ofStr = " of ";
		while(exists)
		{
			if(index == 0)
			{
				entityName = copyStr + ofStr + defName;
			}
			else
			{
				entityName = copyStr + index + ofStr + defName;
			}
			index++;
			exists = doesLocalVariableExist(entityName);
		}

		return entityName;
	}

	/**
	 * A local definition is cloned. Any other entry is cast to DefinitionEntryImpl, and its type,
	 * generic return type and value become a new local variable's type, generic type and initial
	 * expression. The name is then replaced in both cases.
	 */
	private LocalVariable createVariableCopy(DefinitionEntry defEntry,String newName) throws CloneNotSupportedException 
	{
		LocalVariable var = null;

		//create a local variable
		if(defEntry instanceof LocalDefinitionEntryImpl)
		{
			LocalDefinitionEntryImpl localDef = (LocalDefinitionEntryImpl) defEntry;
			LocalVariable localVar = localDef.getWorkingLocalVariable();
			var = (LocalVariable)localVar.clone();
		}
		else
		{
		
			Variable originalVar = ((DefinitionEntryImpl)defEntry).getVariable();
			String type = originalVar.getType();
			AbstractGenericType genericType = originalVar.getGenericReturnType();
			Expression exp = originalVar.getValue();
			
			var = new LocalVariable();
			var.setType(type);
			var.setGenericReturnType(genericType);
			var.setInitialValueExpression(exp);
		}
		I18NString i18n = new I18NString(newName, null);
		var.setName(i18n);
		return var;
	}


	/**
	 * Task actions are the keys of their category, so the key list is indexed. Valid indexes are 0
	 * to size-1. Returns null if the key found is not a TaskActionEntry.
	 */
	protected TaskActionEntry getTaskActionAt(int index) throws RuleEditorException
	{
		List existingTaskActions = resources.getAllKeys(TASK_ACTION_ENTRY);
		int size = existingTaskActions.size();

		if(index < 0 || index >= size)
		{
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index), String.valueOf(size)});
		}

		Object taskAction = existingTaskActions.get(index);

		if(taskAction instanceof TaskActionEntry)
		{
			return (TaskActionEntry)taskAction;
		}
		return null;
	}

	/**
	 * The index may equal the current count. Entries still pending in newlyAddedResources are
	 * rejected. A null result from setResourceAt is turned into an exception.
	 */
	public TaskActionEntry setTaskActionAt(int index, TaskActionEntry taskActionEntry) throws RuleEditorException
	{
		int taskActionsCount = getTaskActions().length;
		
		if(index < 0 || index > taskActionsCount)
		{
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(index), String.valueOf(taskActionsCount )});
		}

		if(newlyAddedResources.getResource(TASK_ACTION_ENTRY, taskActionEntry) != null)
		{
			throw new RuleEditorException("The task action needs to be saved before using");
		}

		TaskActionEntry taEntry = (TaskActionEntry)resources.setResourceAt(TASK_ACTION_ENTRY,taskActionEntry,taskActionEntry,index);
		if(taEntry == null)
		{
			throw new RuleEditorException(MessageID.SET_ENTITY_EXCEP_2_TYPE_INDEX, new String[]{"TaskAction", String.valueOf(index)});
		}
		return taEntry;
	}
	
	 /**
	  * Only secondIndex is range-checked here, allowing 0 to count. getTaskActionAt then rejects
	  * either index outside 0 to size-1, so secondIndex equal to the count still fails.
	  */
	 public void swapTaskActions(int firstIndex, int secondIndex) throws RuleEditorException 
	 {
		 int taskActionsCount = getTaskActions().length;
			
			if(secondIndex < 0 || secondIndex > taskActionsCount)
			{
				throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(secondIndex), String.valueOf(taskActionsCount )});
			}

			TaskActionEntry firstTaskAction = null;
			TaskActionEntry secondTaskAction = null;
			firstTaskAction = getTaskActionAt(firstIndex);
			secondTaskAction = getTaskActionAt(secondIndex);
			
			// Each entry is written to the other's position in resources.
			if(firstTaskAction!= null && secondTaskAction != null)
			{
			//swap
				resources.setResourceAt(TASK_ACTION_ENTRY,firstTaskAction,firstTaskAction,secondIndex);
				resources.setResourceAt(TASK_ACTION_ENTRY,secondTaskAction,secondTaskAction,firstIndex);
			} 
	 }

	/**
	 * Only a TaskEntry or a DecisionEntry can own the new action. Any other argument, or a null
	 * result from the utility, raises an exception. The action is pending until committed.
	 */
	public TaskActionEntry addTaskAction(Object taskOrDecision, int type) throws RuleEditorException
	{
		TaskActionEntry taskAction = null;

		if (taskOrDecision instanceof TaskEntry)
		{
			taskAction = DefaultRuleEditorUtil.createTaskActionEntry(this.apiContext, 
					this.flowRSEntryImpl, (TaskEntry)taskOrDecision, type, 
					localVarSet, true);			
		}
		else if(taskOrDecision instanceof DecisionEntry)
		{
			taskAction = DefaultRuleEditorUtil.createTaskActionEntry(this.apiContext, 
					this.flowRSEntryImpl, (DecisionEntry)taskOrDecision, type, localVarSet, true);
		}
		
		if(taskAction == null)
		{
			throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[]{"TaskAction"});
		}

		newlyAddedResources.putResource(TASK_ACTION_ENTRY, taskAction, taskAction);

		return taskAction;
	}

	/**
	 * Stores the requested position alongside the pending action. addChildToParent applies it with
	 * reorderResourceTo when the action is committed.
	 */
	public TaskActionEntry addTaskActionAt(Object taskOrDecision, int type, int index) throws RuleEditorException
	{
		TaskActionEntry ta = addTaskAction(taskOrDecision, type);
		newlyAddedResources.putResource(TASK_ACTION_INDEX, ta, Integer.valueOf(index));

		return ta;
	}

	/**
	 * Each action is cloned and re-created for taskOrDec with consecutive target positions
	 * starting at index. For example, index 2 with three actions gives positions 2, 3 and 4. If
	 * one clone fails, an exception is thrown, but copies registered before it stay pending. An
	 * empty input returns an empty array.
	 */
	public TaskActionEntry[] copyTaskActions(Object taskOrDec,TaskActionEntry[] taskActions, int index) throws RuleEditorException
	{	
		List<TaskActionEntry> taEntries = new ArrayList<TaskActionEntry>();
		
		for(TaskActionEntry taEntry : taskActions)
		{
			TaskAction tAction = DefaultRuleEditorUtil.getTaskActionOf(taEntry.getType(), taEntry);
			TaskActionEntry copiedTA = null;
			try
			{
			  TaskAction clonedTA = (TaskAction)tAction.clone();
			  copiedTA = DefaultRuleEditorUtil.createTaskActionEntry(apiContext, this.getFlowRuleset(),
																		(RuleEditorAPIBaseInterface)taskOrDec, clonedTA, localVarSet, true);
			}
			catch (CloneNotSupportedException e)
			{
				
			}
			if (copiedTA == null)
			{
				throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new String[]{"TaskAction"});
			}
			newlyAddedResources.putResource(TASK_ACTION_ENTRY, copiedTA, copiedTA);
			newlyAddedResources.putResource(TASK_ACTION_INDEX, copiedTA, Integer.valueOf(index++));

			taEntries.add(copiedTA);
		}
		
	return  taEntries.toArray(new TaskActionEntry[0]);
	}
	
	/**
	 * Only committed actions can be deleted. A pending action is not found in resources and raises
	 * an exception. After removal, reusable resources tied to the action are released from the
	 * flow ruleset.
	 */
	public boolean deleteTaskAction(TaskActionEntry taskAction) throws RuleEditorException 
	{
		if(taskAction == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"TaskActionEntry"});
        }

		Object obj = resources.removeResource(TASK_ACTION_ENTRY, taskAction);
		if(obj == null)
		{
			throw new RuleEditorException(MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME, new String[]{"Action", "TaskAction"});
		}

		if( obj instanceof TaskActionEntry )
		{
			TaskActionEntry taEntry = (TaskActionEntry)obj;
			RuleEditorHelper.removeReusableResources(flowRSEntryImpl, taEntry);
		}

		return true;
	}

	/**
	 * Committed actions in their stored order. Pending actions are not included.
	 */
	public TaskActionEntry[] getTaskActions()
	{
		List existingTaskActions = resources.getAllKeys(TASK_ACTION_ENTRY);
		return (TaskActionEntry[])existingTaskActions.toArray(new TaskActionEntry[0]);
	}

	/**
	 * Definitions come from the subclass's getDefinitionsInit, not from resources. Each alias
	 * string is followed by a newline, definitions before task actions.
	 */
	public String getAliasString() throws RuleEditorException 
	{
		StringBuffer sb = new StringBuffer();
		DefinitionEntry[] definitions = getDefinitionsInit();
		for(int i=0; i<definitions.length; i++)
		{
			sb.append(definitions[i].getAliasString()).append("\n");
		}

		TaskActionEntry[] taskActions = getTaskActions();
		for(int i=0; i<taskActions.length; i++)
		{
			sb.append(taskActions[i].getAliasString()).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Returns null when the variable is unused, otherwise a usage message that deleteLocalVariable
	 * throws.
	 */
	protected String isLocalVarUsed(String varName) throws RuleEditorException
	{
		SearchDefinitionRAPIRecursiveOPeration operation = new SearchDefinitionRAPIRecursiveOPeration(varName);
		operateRecursively(operation);
		return operation.isDefinitionUsed();
	}

	/**
	 * Visits committed task actions first, then committed local definitions. Each definition must
	 * be a DefinitionEntryImpl.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException
	{
		TaskActionEntry[] taskActionEntries = getTaskActions();
		for(int i=0; i<taskActionEntries.length; i++)
		{
			DefaultRuleEditorUtil.performOnTaskAction(taskActionEntries[i], operation);
		}

		DefinitionEntry[] definitionEntries = getLocalVariables();
		for(int i=0; i<definitionEntries.length; i++)
		{
			DefinitionEntryImpl definitionEntryImpl = ((DefinitionEntryImpl)definitionEntries[i]);
			definitionEntryImpl.operateRecursively(operation);
		}
	}

	
	/**
	 * The comparison is case-sensitive, and only the working name changes.
	 */
	void updateMetaDataForRenameOperation(String oldName, String newName)
	{
		if(this.getName().equals(oldName))
		{
			this.workingTndMetaData.setName(newName);
		}
	}

	protected boolean isNewlyAddedLocalVariable(String varName)
	{
		return(newlyAddedResources.getResource(TndEntryImpl.LOCAL_VARIABLE,varName) != null);
	}

	public ClassAndMemberPair getPair() {
		return cmPair;
	}

	public abstract DefinitionEntry getDefinition(String definitionName) throws RuleEditorException;

	/**
	 * Order is shared-resource variable definitions, then flow ruleset variable definitions, then
	 * every committed local variable without a type filter. Duplicates are kept. A failure reading
	 * shared resources is logged at INFO and those names are skipped.
	 */
	public String[] getChoicesForAssignment() 
	{
		DefinitionEntry[] localVars = this.getLocalVariables();
		DefinitionEntry[] definitionList = flowRSEntryImpl.getDefinitions();
		List choicesList = new ArrayList();
		ProjectEntry projectEntry = flowRSEntryImpl.getProjectEntry();
		try 
		{
			SharedResourceEntry sharedRes = projectEntry.getSharedResourceEntry();
			DefinitionEntry[] commonDefinitionsList = sharedRes.getDefinitions();
			for (int i=0;i<commonDefinitionsList.length;i++) 
			{
				if(commonDefinitionsList[i].isDefinitionVariableType())
				{
					choicesList.add(commonDefinitionsList[i].getName());
				}
			}
		} catch (RuleEditorException e)
		{
			InternalLogger.log(TndEntryImpl.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getChoicesForAssignment"});

		}
		for (int i=0;i<definitionList.length;i++) 
		{
			if(definitionList[i].isDefinitionVariableType())
			{
				choicesList.add(definitionList[i].getName());
			}
		}

		for(int i=0; i<localVars.length; i++)
		{
			choicesList.add(localVars[i].getName());
		}

		return (String[]) choicesList.toArray(new String[choicesList.size()]);
	}


	/**
	 * Has the same effect as clear().
	 */
	void clearAllResources() 
	{
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
	}

	/**
	 * Committed children are saved before pending ones, each list from its last element to its
	 * first, and this entry's own save runs last.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
	{

		List entryList= resources.getAllObjectsInThisResource();
		int size = entryList.size();

		RuleEditorAPIBaseInterface reapiBaseInterface = null;	

		//save existing resources.
		for(int i=(size-1);i>=0;i--)
		{
			reapiBaseInterface = (RuleEditorAPIBaseInterface)entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		//save newly added resources
		entryList= newlyAddedResources.getAllObjectsInThisResource();
		size = entryList.size();		
		for(int i=(size-1);i>=0;i--)
		{
			reapiBaseInterface = (RuleEditorAPIBaseInterface)entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		//save self
		save();
	}

	public abstract void save() throws RuleEditorException; 
	
	/**
	 * Loads the subclass's initial definitions into resources keyed by name. A repeated name stays
	 * under one key.
	 */
	protected void populateLocalVariables() throws RuleEditorException
	{
		DefinitionEntry[] defs = getDefinitionsInit();
		for(int i=0; i<defs.length; i++)
		{
			resources.putResource(LOCAL_VARIABLE, defs[i].getName(), defs[i]);
		}
	}

	/**
	 * Reads committed variables through getLocalVariables, so it gives nothing unless
	 * populateLocalVariables has run first.
	 */
	protected void populateLocalVarAliasSet() throws RuleEditorException
	{				
		DefinitionEntry[] localVariables = getLocalVariables();
		AliasSet projectAliasSet = flowRSEntryImpl.getAliasSet();
		for(int i=0; i<localVariables.length; i++)
		{
			DefaultRuleEditorUtil.addLocalVariableToAliasSet(localVarSet, localVariables[i], 
					projectAliasSet, 
					flowRSEntryImpl.getCommonVarAliasSet(), 
					flowRSEntryImpl.getVarAliasSet(), 
					flowRSEntryImpl.getViewingLocale());
		}
	}

	/**
	 * Returns null when building the alias string fails, after logging a warning.
	 */
	public String toString() 
	{
		try 
		{
			return getAliasString();
		} catch (RuleEditorException e) 
		{
			logger.warn(e.getLocalizedMessage(), e);
		}	
		return null;
	}

	protected abstract DefinitionEntry[] getDefinitionsInit() throws RuleEditorException;

	public abstract boolean canSetName(String displayName) throws RuleEditorException;

	protected abstract boolean doesLocalVariableExist(String varName);

	/**
	 * The first created entry is cached, and later calls ignore the argument. An argument of any
	 * other type returns null and leaves the cache empty, so a later call can still create one.
	 */
	public PropertiesEntry getPropertiesEntry(Object taskOrDecision) 
	{	
		if(propsEntry == null)
		{
			if (taskOrDecision instanceof TaskEntry)
			{
				propsEntry = new PropertiesEntryImpl((TaskEntry)taskOrDecision);
			}
			else  if(taskOrDecision instanceof DecisionEntry)
			{
				propsEntry = new PropertiesEntryImpl((DecisionEntry)taskOrDecision);
			}
		}
		return propsEntry;
	}
	
	public boolean isNewlyAdded() 
	{
		return newlyAdded;
	}

	public boolean isModified() 
	{
		return isModified;
	}

	public void setModified() 
	{
		this.isModified = true;
	}

	public RuleEditorAPIBaseInterface getParent() 
	{
		return flowRSEntryImpl;
	}

	/**
	 * Clears all children and deleted names, restores the working metadata from a clone of the
	 * original, then initialize() replaces the collections and resets isModified.
	 */
	public void abandonChanges() throws RuleEditorException
	{
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();
		deletedLocalVars.clear();
		workingTndMetaData = (TnDMetaData)originalTndMetaData.clone();
		initialize();
	}

	/**
	 * Moves a child from pending to committed and ignores children that are not pending. A local
	 * variable is re-keyed by its current name and its aliases are added to localVarSet; alias
	 * failures are only logged. A task action is moved to its recorded index, if one exists, and
	 * that record is removed.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child) throws RuleEditorException 
	{

		if (child instanceof DefinitionEntry)
		{
			DefinitionEntry ldEntry = (DefinitionEntry)child;
			String name = ldEntry.getName();
			if(newlyAddedResources.getResource(LOCAL_VARIABLE, name) != null)
			{
				newlyAddedResources.removeResource( LOCAL_VARIABLE, name);
				resources.putResource(LOCAL_VARIABLE, name, ldEntry);
				
				try
				{
					DefaultRuleEditorUtil.addLocalVariableToAliasSet(localVarSet, ldEntry, 
		                    flowRSEntryImpl.getAliasSet(), 
		                    flowRSEntryImpl.getCommonVarAliasSet(),
		                    flowRSEntryImpl.getVarAliasSet(),
		                    flowRSEntryImpl.getViewingLocale());
				}
				catch(Exception anyException)
				{
					logger.warn(anyException.getLocalizedMessage(), anyException);
				}
			}
		}
		else if(child instanceof TaskActionEntry)
		{
			TaskActionEntry taEntry = (TaskActionEntry)child;
			if(newlyAddedResources.getResource(TASK_ACTION_ENTRY, taEntry)!= null)
			{
				newlyAddedResources.removeResource(TASK_ACTION_ENTRY, taEntry);
				resources.putResource(TASK_ACTION_ENTRY, taEntry, taEntry);

				Object ob = newlyAddedResources.getResource(TASK_ACTION_INDEX, taEntry);
				if(ob instanceof Integer)
				{
					resources.reorderResourceTo(TASK_ACTION_ENTRY, taEntry, (Integer)ob);
					newlyAddedResources.removeResource(TASK_ACTION_INDEX, taEntry);
				}
			}
		}
	}

	/**
	 * Affects only the pending collection. Committed children are left untouched.
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) throws RuleEditorException 
	{

		if (child instanceof DefinitionEntry)
		{
			DefinitionEntry ldEntry = (DefinitionEntry)child;
			String name = ldEntry.getName();
			newlyAddedResources.removeResource( LOCAL_VARIABLE, name);	
			
		}
		else if(child instanceof TaskActionEntry)
		{
			TaskActionEntry taEntry = (TaskActionEntry)child;
			newlyAddedResources.removeResource( TASK_ACTION_ENTRY, taEntry);	
		}
	}

	public void clear() 
	{
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
	}
	
	/**
	 * Builds the candidates offered for a task action of the given type. Assign offers variable
	 * names, and execute offers filtered aliases. Apply-ruleset offers rulesets and the other flow
	 * rulesets, but not this entry's own flow ruleset. Several types delegate to the flow ruleset
	 * or ForEachUtil. Types without choices, and lookups that fail, yield an empty array.
	 */
	public IAliasHolder[] getAliasChoicesForTaskActionType(int taType,boolean aliased) 
	{
		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();
		
		switch(taType)
		{
			case TaskActionEntry.TYPE_ASSIGN:
			{				
				String[] vars = this.getChoicesForAssignment();
				
				for(String var:vars)
				{
					IAliasHolder holder = new AliasHolder(var);
					aliasHolderList.add(holder);
				}
				
				return aliasHolderList.toArray(new IAliasHolder[0]);	
			}
			case TaskActionEntry.TYPE_ASSERT:
			{
				IAliasHolder[] holder = flowRSEntryImpl.getAliasChoicesForAssertAction(aliased);
				return holder;
			}
			case TaskActionEntry.TYPE_RETRACT:
			{
				return flowRSEntryImpl.getAliasChoicesForRetractAction(aliased);	
			}
			case TaskActionEntry.TYPE_EXECUTE:
			{	
				List<Alias> aliasList = this.getAliasChoicesForExecute();		
				ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
				
				for(Alias al : aliasList)
				{
					IAliasHolder holder = new AliasHolder(prjEntry, al, aliased);					
					aliasHolderList.add(holder);
				}
				return aliasHolderList.toArray(new IAliasHolder[0]);
			}
			case TaskActionEntry.TYPE_EVAL_CONDITION: 
			{
				return new IAliasHolder[0];					
			}
			case TaskActionEntry.TYPE_APPLY_RULESET: 
			{	
				ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
				List<IAliasHolder> holders = new ArrayList<IAliasHolder>();
				try
				{
					String[] rsNames = prjEntry.getRulesetNames();
					
					for(String rsName:rsNames)
					{
						IAliasHolder holder = new AliasHolder(rsName);
						holders.add(holder);
					}
					
					String[] frsNames = prjEntry.getFlowRulesetNames();
					
					for(String frsName:frsNames)
					{
						// Leaves out the flow ruleset that owns this entry.
						if(!frsName.equals(getFlowRuleset().getRulesetName()))
						{
							IAliasHolder holder = new AliasHolder(frsName);
							holders.add(holder);
						}
					}					
				}
				catch(RuleEditorException e)
				{
					return new IAliasHolder[0];
				}
				
				return holders.toArray(new IAliasHolder[0]);
			}
			case TaskActionEntry.TYPE_WHILE: 
			{
				return new IAliasHolder[0];	
			}
			case TaskActionEntry.TYPE_APPLY_RULE: 
			{
				String[] ruleNames = new String[0];				
				try
				{
					ruleNames = flowRSEntryImpl.getRuleNames();	
				}
				catch(Exception e)
				{
					return new IAliasHolder[0];
				}
				
				IAliasHolder[] holders = new IAliasHolder[ruleNames.length];
				for(int i=0;i<ruleNames.length;i++)
				{
					holders[i] = new AliasHolder(ruleNames[i]);
				}
				return holders;	
			}
			case TaskActionEntry.TYPE_FOREACH: 
			{	
				return ForEachUtil.getAliasChoicesForLValue(flowRSEntryImpl, aliased);
			}
			case TaskActionEntry.TYPE_EVAL_TABLE:
			{
				String[] dtNAmes = flowRSEntryImpl.getDecisionTableNames();				
			
				for(String dtName:dtNAmes)
				{
					IAliasHolder holder = new AliasHolder(dtName);
					aliasHolderList.add(holder);
				}
			
				return aliasHolderList.toArray(new IAliasHolder[0]);	
			}
			case TaskActionEntry.TYPE_LOOP_BREAK:
			case TaskActionEntry.TYPE_LOOP_CONTINUE:	
			{
				return new IAliasHolder[0];
			}
			default:				
				return new IAliasHolder[0];
		}
	}
	
	
	/**
	 * Returns all the aliases which can be used in an Execute action.
	 **/
	private List<Alias> getAliasChoicesForExecute()
	{
		//variables
		//static routines
		//class schemas
		List<Alias> validAliasList  = new ArrayList<Alias>(10);
		AndAliasFilter andFilter = new AndAliasFilter();
		ActionMethodAliasFilter filter = 
			new ActionMethodAliasFilter();
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new VoidReturnTypeAliasFilter());
		orFilter.addFilter(filter);
		andFilter.addFilter(orFilter);

		ProjectEntry projEntry = flowRSEntryImpl.getProjectEntry();
		String viewingLocale = projEntry.getViewingLocale();
		// Falls back to an empty set if the shared-resource alias set cannot be read.
		AliasSet commonVarASet = new AliasSet();

		try
		{
			commonVarASet = projEntry.getSharedResourceAliasSet();
		}
		catch(RuleEditorException e1)
		{			
			logger.warn(e1.getLocalizedMessage(), e1);
		}

		AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
		List<Alias> allAliases = varASet.getAliases(viewingLocale,andFilter);
		allAliases.addAll(commonVarASet.getAliases(viewingLocale, andFilter));
		allAliases.addAll(localVarSet.getAliases(viewingLocale,andFilter));

		AndAliasFilter activeClassSchemaFilter = new AndAliasFilter();

		List<String> deactivatedClasses = flowRSEntryImpl.getDeactivatedClasses();
		for(int i=0; i<deactivatedClasses.size(); i++)
		{
			String className = deactivatedClasses.get(i);
			activeClassSchemaFilter.addFilter(new IgnoreClassAliasFilter(className));
		}

		List<String> deactivatedSchemas = flowRSEntryImpl.getDeactivatedSchemas();
		for(int i=0; i<deactivatedSchemas.size(); i++)
		{
			String schemaName = deactivatedSchemas.get(i);
			activeClassSchemaFilter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
		}

		// andFilter now requires both the return or action check and the active class and schema
		// check.
		andFilter.addFilter(activeClassSchemaFilter);

		try
		{
			AliasSet aSet = projEntry.getProjectAliasSet();
			allAliases.addAll(aSet.getAliases(viewingLocale,andFilter));
		}
		catch(RuleEditorException e)
		{			
			logger.warn(e.getLocalizedMessage(), e); 
		}	
		for(int i=0; i<allAliases.size(); i++)
		{
			Alias al = allAliases.get(i);			
			validAliasList.add(al);
		}
		return validAliasList;
	}
	
	/**
	 * Gathers dynamic-value choices from the project, variable, common variable and local variable
	 * alias sets in the viewing locale, passing null as the second argument.
	 */
	public IAliasHolder[] getAliasChoicesForConditionLValue(boolean aliased)
	{
		ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
		String locale = prjEntry.getViewingLocale();
		AliasSet aSet = flowRSEntryImpl.getAliasSet();	
		AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
		AliasSet commonVarASet = flowRSEntryImpl.getCommonVarAliasSet();
		AliasSet localVarASet = localVarSet;
		
		return DefaultRuleEditorUtil.getAliasHolderChoicesForDynamicValueForExpression(locale,null,
					aSet, varASet, commonVarASet, localVarASet, aliased, flowRSEntryImpl);
	}
}
