/*
 * Models one ruleset: ordered lists of action rules, mutex rules, variables, decision tables,
 * decisions, tasks and rule flows, plus effectivities, an optional namespace table, an optional
 * function signature, reused resources and an effective date and time. Every child list is built
 * as a ROMObjectList handed this ruleset, and clone and readResolve hand the copies back to the
 * owning instance. Name and GUID lookups scan a list in order and return the first match, or null
 * or -1. Mutex rules and action rule preconditions refer to action rules by name, so adding,
 * moving and removing action rules is checked against those references. doRecursive walks the
 * whole tree in a fixed order, and merge pulls absent variables, namespace entries and
 * effectivities from another ruleset.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.engine.AbstractDefinition;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.DuplicateEntityException;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

/**
 * The rulesetProperties, guid, name, projectName, aliasName and varAliasName fields written below
 * are inherited. getParent returns null, so a ruleset is always the root of its object tree.
 */
public class Ruleset extends AbstractRuleset implements IROMObject
{
	/**
	 * Values for the type field. addRuleFlow and isFlowRuleset compare against FLOW_RULESET; any
	 * other value, including SIMPLE_RULESET, refuses rule flows.
	 */
	public static final String SIMPLE_RULESET = "SimpleRuleset";
	public static final String FLOW_RULESET = "FlowRuleset";
	public static final String DEACTIVATED_CLASSES = "deactivatedClasses";
	public static final String DEACTIVATED_SCHEMAS = "deactivatedSchemas";
	public static final String ENABLE_STRICT_TYPE_CHECKING = "EnableStrictTypeChecking";
	public static final String PROPERTY_PRINT_RETE_NETWORK_CREATION_TIME = "PrintReteNetworkCreationTime";
	public static final String PROPERTY_PRINT_RETE_STATISTICS = "PrintReteNetworkStatistics";
	public static final String PROPERTY_STOP_ON_EXCEPTION = "StopExecutionOnException";
	public static final String PROPERTY_USE_OLD_NETWORK = "UseOldNetwork";
	public static final String PROPERTY_TIMESTAMP = "timestamp";
	public static final String PROPERTY_STOP_EXECUTION_ON_ABORT = "StopExecutionWhenAbortIsEncountered";
    public static final String PROPERTY_CREATE_INSTANCE_IF_OBJECT_NOT_ASSERTED = "CreateNewInstanceOfClassIfObjectNotAsserted";

	/**
	 * Order is meaningful. Positions from getIndexOfActionRule drive canActionRuleBeAddedAtIndex,
	 * and sortRules reorders this list in place.
	 */
	private List actionRuleList;
	/**
	 * Starts true in the constructor and is changed only through setActivateHigherPriorityRule.
	 */
	private boolean activateHigherPriorityRule;
	/**
	 * Source of getEffectivedate. It is replaced by addEffectiveDateAndTime and visited last by
	 * doRecursive.
	 */
	private EffectiveDateAndTime dateAndTime;
	private List decisionTableList;
	private List decisions;
	private List ruleFlows;
	private List tasks;
	private String effectivedate;
	private String expirationdate;
	private String groupingreason;
	private String mainFlowGuid;
	private String mainFlowName;
	/**
	 * Each entry names a higher and a lower action rule by name; the lower name may be "*".
	 */
	private List mutexRuleList;
	protected boolean persistent;
	private List variableList;
	/**
	 * addEffectivity keeps equal entries out, but setEffectivities adopts any list as given.
	 */
	private List<Effectivity> effectivityList;
	private int version;
	protected String type;
	private boolean isReusable = false;
	private NameSpaceTable nameSpaceTable;
	private RulesetFunctionSignature rulesetFunctionSignature;
	/**
	 * Created in the constructor; clone copies it and readResolve relinks its parent.
	 */
	private ReUsedResources reusedResources;
	private String versionId;

	

	/**
	 * A new ruleset is a simple, non-persistent ruleset at version 1 with empty strings in the
	 * date and grouping fields. Each child kind gets its own empty ROMObjectList built with this
	 * ruleset.
	 */
	public Ruleset()
	{
		this.effectivityList = new ArrayList<>();
		this.type = SIMPLE_RULESET;
		this.persistent = false;
		this.expirationdate = "";
		this.effectivedate = "";
		this.groupingreason = "";
		this.version = 1;
		this.activateHigherPriorityRule = true;
		this.actionRuleList = new ROMObjectList(this);
		this.mutexRuleList = new ROMObjectList(this);
		this.variableList = new ROMObjectList(this);
		this.decisionTableList = new ROMObjectList(this);
		this.ruleFlows = new ROMObjectList(this);
		this.decisions = new ROMObjectList(this);
		this.tasks = new ROMObjectList(this);
		this.reusedResources = new ReUsedResources();
		this.dateAndTime = new EffectiveDateAndTime();
	}

	

	public String getType()
	{
		return type;
	}

	/**
	 * Appends with no name or precondition check, so duplicate names are accepted; lookups by name
	 * then find the earliest one.
	 */
	public void addActionRule(ActionRule actionRule)
	{
		actionRuleList.add(actionRule);
	}

	/**
	 * Inserts at index and shifts later rules back by one. canActionRuleBeAddedAtIndex provides
	 * the dependency check that this method does not run.
	 */
	public void addActionRule(ActionRule actionRule, int index)
	{
		actionRuleList.add(index, actionRule);
	}

	
	/**
	 * Rejects null, then any name or GUID already used by a table in this ruleset, so tables added
	 * here stay unique on both. The name test runs first, so a table that clashes on both reports
	 * the name.
	 */
	public void addDecisionTable(DecisionTable decisionTable) throws DuplicateEntityException
	{
		if (decisionTable == null)
			throw new IllegalArgumentException("Decision table can not be null");

		String dTableName = decisionTable.getName();
		String dTableGuid = decisionTable.getGuid();
		
		if (getDecisionTableByName(dTableName) != null)
			throw new DuplicateEntityException("A decision table with name " + dTableName + " allready exist "
					+ " in ruleset " + getName());

		if (getDecisionTableByGuid(dTableGuid) != null)
			throw new DuplicateEntityException("A decision table with guid " + dTableGuid + " allready exist " + " in ruleset " + getName());

		decisionTableList.add(decisionTable);
	}

	
	/**
	 * Same name and GUID uniqueness checks as the appending form, followed by an insert at index.
	 */
	public void addDecisionTable(DecisionTable decisionTable, int index) throws DuplicateEntityException
	{
		String dTableName = decisionTable.getName();
		String dTableGuid = decisionTable.getGuid();
		
		if (getDecisionTableByName(dTableName) != null)
			throw new DuplicateEntityException("A decision table with name " + dTableName + " allready exist "
					+ " in ruleset " + getName());

		if (getDecisionTableByGuid(dTableGuid) != null)
			throw new DuplicateEntityException("A decision table with guid " + dTableGuid + " allready exist " + " in ruleset " + getName());
		
		decisionTableList.add(index, decisionTable);
	}

	/**
	 * Only null is refused; decisions with equal names are both kept, and getDecision returns the
	 * earlier one.
	 */
	public void addDecision(Decision decision)
	{
		if (decision == null)
		{
			throw new IllegalArgumentException("decision must not be null");
		}
		decisions.add(decision);
	}

	public void addDecision(Decision decision, int index)
	{
		if (decision == null)
		{
			throw new IllegalArgumentException("decision must not be null");
		}
		decisions.add(index, decision);
	}

	/**
	 * Needs the type to be FLOW_RULESET. A freshly constructed ruleset is SIMPLE_RULESET, so
	 * setType(FLOW_RULESET) must come first or this throws IllegalStateException.
	 */
	public void addRuleFlow(RuleFlow flow)
	{
		if (flow == null)
		{
			throw new IllegalArgumentException("RuleFlow must not be null");
		}
		if (!FLOW_RULESET.equals(type))
		{
			throw new IllegalStateException("A RuleFlow can be added to a FlowRuleset only");
		}
		ruleFlows.add(flow);
	}

	/**
	 * Only null is refused; tasks are not checked for duplicate names.
	 */
	public void addTask(Task task)
	{
		if (task == null)
		{
			throw new IllegalArgumentException("task must not be null");
		}
		tasks.add(task);
	}

	public void addTask(Task task, int index)
	{
		if (task == null)
		{
			throw new IllegalArgumentException("task must not be null");
		}
		tasks.add(index, task);
	}

	public void addRuleFlow(RuleFlow flow, int index)
	{
		if (flow == null)
		{
			throw new IllegalArgumentException("RuleFlow must not be null");
		}
		if (!FLOW_RULESET.equals(type))
		{
			throw new IllegalStateException("A RuleFlowlow can be added to a FlowRuleset only");
		}
		ruleFlows.add(index, flow);
	}

	/**
	 * Replaces the current date and time object; nothing is merged.
	 */
	public void addEffectiveDateAndTime(EffectiveDateAndTime dateAndTime)
	{
		this.dateAndTime = dateAndTime;
	}

	/**
	 * Adds without checking that the referenced action rules exist.
	 */
	public void addMutexRule(MutexRule mutexRule)
	{
		addMutexRule(mutexRule, false);
	}

	/**
	 * Adds the mutex rule; when rejectIfInvalid is set, the rule is silently
	 * skipped unless both referenced action rules exist ("*" matches any lower rule).
	 */
	public void addMutexRule(MutexRule mutexRule, boolean rejectIfInvalid)
	{
		if (rejectIfInvalid)
		{
			String higher = mutexRule.getRulehigher();
			// A missing higher rule makes the call return without adding, and the caller gets no
			// signal.
			if (!containsActionRule(higher))
			{
				return;
			}
			String lower = mutexRule.getRulelower();
			// Example: a lower name of "*" passes without a lookup, while a lower name of "R9"
			// with no action rule R9 returns without adding.
			if (!lower.equals("*") && !containsActionRule(lower))
			{
				return;
			}
		}
		mutexRuleList.add(mutexRule);
	}

	/**
	 * Dispatches on the runtime type. A Rule that is neither kind is ignored, and so is null,
	 * since both instanceof tests fail.
	 */
	public void addRule(Rule rule)
	{
		if (rule instanceof ActionRule)
		{
			addActionRule((ActionRule) rule);
		}
		else if (rule instanceof MutexRule)
		{
			addMutexRule((MutexRule) rule);
		}
	}

	/**
	 * No duplicate check; getDefinition and containsVariable match the first variable with a name.
	 */
	public void addVariable(Variable variable)
	{
		variableList.add(variable);
	}

	
	/**
	 * An action rule can only be placed after all rules it depends on.
	 */
	public boolean canActionRuleBeAddedAtIndex(ActionRule actionRule, int index)
	{
		// index may equal the list size, meaning append, but may not exceed it; a null rule or a
		// negative index also gives false.
		if (actionRule == null || index < 0 || index > actionRuleList.size())
		{
			return false;
		}
		Vector preVect = actionRule.getPreconditions();
		for (int i = 0; i < preVect.size(); i++)
		{
			Precondition pre = (Precondition) preVect.get(i);
			// A precondition naming a rule that is not in the list yields -1, which lies below any
			// valid index and so passes. Example: with rules [A,B,C] and a rule depending on B at
			// 1, index 2 passes and index 1 fails because 1 >= 1.
			int idx = getIndexOfActionRule(pre.getRuleName());
			if (idx >= index)
			{
				return false;
			}
		}
		return true;
	}

	public boolean canActivateHigherPriorityRule()
	{
		return activateHigherPriorityRule;
	}

	/**
	 * Refuses when any action rule depends on the name, or when any mutex rule names it as higher
	 * or lower; null gives false. Whether the rule exists is not checked, so an unknown name gives
	 * true.
	 */
	public boolean canRemoveActionRule(String actionrulename)
	{
		if (actionrulename == null)
		{
			return false;
		}
		for (int i = 0; i < actionRuleList.size(); i++)
		{
			ActionRule ac = (ActionRule) actionRuleList.get(i);
			if (ac.isDependentOn(actionrulename))
			{
				return false;
			}
		}
		for (int i = mutexRuleList.size() - 1; i >= 0; i--)
		{
			MutexRule rule = (MutexRule) mutexRuleList.get(i);
			if (rule.getRulehigher().equals(actionrulename) || rule.getRulelower().equals(actionrulename))
			{
				return false;
			}
		}
		return true;
	}

	public void clearActionRules()
	{
		actionRuleList.clear();
	}

	public void clearDecisionTables()
	{
		decisionTableList.clear();
	}

	public void clearMutexRules()
	{
		mutexRuleList.clear();
	}

	public void clearVariables()
	{
		variableList.clear();
	}

	public void clearDecisions()
	{
		decisions.clear();
	}

	public void clearRuleFlows()
	{
		ruleFlows.clear();
	}

	public void clearTasks()
	{
		tasks.clear();
	}

	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone gives a shallow copy whose fields still point at this ruleset's objects, so
		// each owned part is replaced below.
		Ruleset rs = (Ruleset)super.clone();

		// Each child list is copied through CloneUtil with the clone passed in, so the copies are
		// tied to rs rather than this ruleset. Without these lines both rulesets would share and
		// change the same lists.
		rs.actionRuleList = CloneUtil.cloneROMObjectList((ROMObjectList)actionRuleList, rs);
		rs.mutexRuleList = CloneUtil.cloneROMObjectList((ROMObjectList)mutexRuleList, rs);
		rs.variableList = CloneUtil.cloneROMObjectList((ROMObjectList)variableList, rs);
		rs.dateAndTime = CloneUtil.cloneEffectiveDateAndTime(dateAndTime, rs);
		rs.decisionTableList = CloneUtil.cloneROMObjectList((ROMObjectList)decisionTableList, rs);
		rs.ruleFlows = CloneUtil.cloneROMObjectList((ROMObjectList)ruleFlows, rs);
		rs.decisions = CloneUtil.cloneROMObjectList((ROMObjectList)decisions, rs);
		rs.tasks = CloneUtil.cloneROMObjectList((ROMObjectList)tasks, rs);
		// Properties.clone copies the table, so setProperty on the clone leaves this ruleset's
		// properties unchanged.
		rs.rulesetProperties = (Properties)rulesetProperties.clone();

		// The signature, effectivities and namespace table are copied only when present. When one
		// is null, the shallow copy has already left null in the clone.
		if(rulesetFunctionSignature != null)
		  rs.rulesetFunctionSignature = (RulesetFunctionSignature)rulesetFunctionSignature.clone();

		/*
		 * 'reusedResources' object must be cloned separately.
		 */
		rs.reusedResources = (ReUsedResources)reusedResources.clone();
		
		//Clone list of Effectivities.
		if(effectivityList != null)
		   rs.effectivityList = CloneUtil.cloneEffectivities(effectivityList);
		
		//Clone the NameSpaceTable.
		if(nameSpaceTable != null)
		  rs.nameSpaceTable = (NameSpaceTable)nameSpaceTable.clone();
		
		return rs;
	}

	
	/**
	 * Exact, case-sensitive match on the name; "*" has no special meaning here.
	 */
	public boolean containsActionRule(String actionrulename)
	{
		Iterator actionRuleIt = actionRuleList.iterator();
		while (actionRuleIt.hasNext())
		{
			ActionRule ac = (ActionRule) actionRuleIt.next();
			if (ac.getName().equals(actionrulename))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containsMutexRule(String mutexrulename)
	{
		Iterator mutexRuleIt = mutexRuleList.iterator();
		while (mutexRuleIt.hasNext())
		{
			Rule rule = (Rule) mutexRuleIt.next();
			if (rule.getName().equals(mutexrulename))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containsVariable(String variablename)
	{
		Iterator variableIt = variableList.iterator();
		while (variableIt.hasNext())
		{
			Variable variable = (Variable) variableIt.next();
			if (variable.getName().equals(variablename))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Visits the ruleset, then variables, action rules, mutex rules, decision tables, decisions,
	 * tasks, rule flows, effectivities, the signature when present, and finally dateAndTime. The
	 * namespace table and reused resources are not visited.
	 */
	public void doRecursive(RecursiveOperation operation)
	{
		// operate on self first, then on all children.
		operation.operateOnRuleset(this);

		for (Iterator variableIt = getVariables(); variableIt.hasNext();)
		{
			Variable var = (Variable) variableIt.next();
			var.doRecursive(operation);
		}
		for (Iterator actionRuleIt = getActionRules(); actionRuleIt.hasNext();)
		{
			ActionRule actionRule = (ActionRule) actionRuleIt.next();
			actionRule.doRecursive(operation);
		}
		for (Iterator mutexRuleIt = getMutexRules(); mutexRuleIt.hasNext();)
		{
			MutexRule rule = (MutexRule) mutexRuleIt.next();
			rule.doRecursive(operation);
		}
		for (int i = 0; i < decisionTableList.size(); i++)
		{
			DecisionTable dTable = (DecisionTable) decisionTableList.get(i);
			dTable.doRecursive(operation);
		}
		for (int i = 0; i < decisions.size(); i++)
		{
			Decision decision = (Decision) decisions.get(i);
			decision.doRecursive(operation);
		}
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = (Task) tasks.get(i);
			task.doRecursive(operation);
		}
		for (int i = 0; i < ruleFlows.size(); i++)
		{
			RuleFlow flow = (RuleFlow) ruleFlows.get(i);
			flow.doRecursive(operation);
		}
		for (Effectivity effectivity : effectivityList)
		{
			effectivity.doRecursive(operation);
		}
		if (rulesetFunctionSignature != null)
		{
			rulesetFunctionSignature.doRecursive(operation);
		}
		dateAndTime.doRecursive(operation);
	}
	

	/**
	 * Returns the first rule with that name, or null.
	 */
	public ActionRule getActionRule(String actionrulename)
	{
		Iterator actionRuleIt = actionRuleList.iterator();
		while (actionRuleIt.hasNext())
		{
			ActionRule ac = (ActionRule) actionRuleIt.next();
			if (ac.getName().equals(actionrulename))
			{
				return ac;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so changes made through it skip every check the add methods apply.
	 */
	public List getActionRuleList()
	{
		return actionRuleList;
	}

	public Iterator getActionRules()
	{
		return actionRuleList.iterator();
	}

	/**
	 * The class names come from a GetAllObjectsUsedInTheRuleset built on this ruleset. toArray
	 * with an empty String[] allocates an array of the right size.
	 */
	public String[] getClassesUsed()
	{
		GetAllObjectsUsedInTheRuleset recursiveOper = new GetAllObjectsUsedInTheRuleset(this);
		List classes = recursiveOper.getKindList();
		return (String[]) classes.toArray(new String[0]);
	}

	public DecisionTable getDecisionTableAt(int index)
	{
		return (DecisionTable) decisionTableList.get(index);
	}

	/**
	 * Returns the first table whose GUID equals guid, or null. Tables added through
	 * addDecisionTable have unique GUIDs, so at most one of those can match.
	 */
	public DecisionTable getDecisionTableByGuid(String guid)
	{
		for (int i = 0; i < decisionTableList.size(); i++)
		{
			DecisionTable dTable = (DecisionTable) decisionTableList.get(i);
			if (dTable.getGuid().equals(guid))
			{
				return dTable;
			}
		}
		return null;
	}

	public DecisionTable getDecisionTableByName(String name)
	{
		for (int i = 0; i < decisionTableList.size(); i++)
		{
			DecisionTable dTable = (DecisionTable) decisionTableList.get(i);
			if (dTable.getName().equals(name))
			{
				return dTable;
			}
		}
		return null;
	}

	public int getDecisionTableCount()
	{
		return decisionTableList.size();
	}

	public List getDecisionTableList()
	{
		return decisionTableList;
	}

	/**
	 * Same result as getDecisionTablesName.
	 */
	public String[] getDecisionTableNames()
	{
		return getDecisionTablesName();
	}

	public ListIterator getDecisionTables()
	{
		return decisionTableList.listIterator();
	}

	/**
	 * Names come out in list order, one slot per table, so an empty list gives an empty array.
	 */
	public String[] getDecisionTablesName()
	{
		int size = decisionTableList.size();
		String[] dtNames = new String[size];
		for (int i = 0; i < size; i++)
		{
			DecisionTable dt = (DecisionTable) decisionTableList.get(i);
			String name = dt.getName();
			dtNames[i] = name;
		}
		return dtNames;
	}


	/**
	 * Compares against the I18NString value. Decisions without a name are skipped rather than
	 * failing.
	 */
	public Decision getDecision(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("name must not be null");
		}
		for (int i = 0; i < decisions.size(); i++)
		{
			Decision decision = (Decision) decisions.get(i);
			I18NString decisionName = decision.getName();
			if (decisionName != null && name.equals(decisionName.getValue()))
			{
				return decision;
			}
		}
		return null;
	}

	/**
	 * Calling guid.equals lets decisions whose GUID is null be compared without error.
	 */
	public Decision getDecisionByGuid(String guid)
	{
		if (guid == null)
		{
			throw new IllegalArgumentException("guid must not be null");
		}
		for (int i = 0; i < decisions.size(); i++)
		{
			Decision decision = (Decision) decisions.get(i);
			if (guid.equals(decision.getGuid()))
			{
				return decision;
			}
		}
		return null;
	}

	public List getDecisions()
	{
		return decisions;
	}

	/**
	 * Same matching rule as getDecision, applied to rule flows.
	 */
	public RuleFlow getRuleFlow(String flowName)
	{
		if (flowName == null)
		{
			throw new IllegalArgumentException("flowName must not be null");
		}
		for (int i = 0; i < ruleFlows.size(); i++)
		{
			RuleFlow aFlow = (RuleFlow) ruleFlows.get(i);
			I18NString string = aFlow.getName();
			if (string != null && flowName.equals(string.getValue()))
			{
				return aFlow;
			}
		}
		return null;
	}

	public RuleFlow getRuleFlowByGuid(String guid)
	{
		if (guid == null)
		{
			throw new IllegalArgumentException("guid must not be null");
		}
		for (int i = 0; i < ruleFlows.size(); i++)
		{
			RuleFlow aFlow = (RuleFlow) ruleFlows.get(i);
			if (guid.equals(aFlow.getGuid()))
			{
				return aFlow;
			}
		}
		return null;
	}

	public List getRuleFlows()
	{
		return ruleFlows;
	}

	/**
	 * Same matching rule as getDecision, applied to tasks.
	 */
	public Task getTask(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("name must not be null");
		}
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = (Task) tasks.get(i);
			I18NString taskName = task.getName();
			if (taskName != null && name.equals(taskName.getValue()))
			{
				return task;
			}
		}
		return null;
	}

	public Task getTaskByGuid(String guid)
	{
		if (guid == null)
		{
			throw new IllegalArgumentException("guid must not be null");
		}
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = (Task) tasks.get(i);
			if (guid.equals(task.getGuid()))
			{
				return task;
			}
		}
		return null;
	}
	
	public List getTasks()
	{
		return tasks;
	}

	/**
	 * Built from dateAndTime's toString with leading and trailing whitespace trimmed.
	 */
	public String getEffectivedate()
	{
		return this.dateAndTime.toString().trim();
	}

	public EffectiveDateAndTime getEffectiveDateAndTime()
	{
		return dateAndTime;
	}	
	
	public String getExpirationdate()
	{
		return expirationdate;
	}

	public String getGroupingreason()
	{
		return groupingreason;
	}

	/**
	 * Returns the 0-based position of the first rule with that name, or -1.
	 * canActionRuleBeAddedAtIndex relies on the -1 for rules that are not present.
	 */
	public int getIndexOfActionRule(String actionrulename)
	{
		Iterator actionRuleIt = actionRuleList.iterator();
		int index = 0;
		while (actionRuleIt.hasNext())
		{
			ActionRule ac = (ActionRule) actionRuleIt.next();
			if (ac.getName().equals(actionrulename))
			{
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Reads each decision's name value with no null check and calls decisionName.equals, so
	 * decisionName must not be null.
	 */
	public int getIndexOfDecision(String decisionName)
	{
		for (int j = 0; j < decisions.size(); j++)
		{
			Decision listDec = (Decision) decisions.get(j);
			String listDecName = listDec.getName().getValue();
			if (decisionName.equals(listDecName))
			{
				return j;
			}
		}
		return -1;
	}	
	
	/**
	 * Same scan as getIndexOfDecision, applied to tasks; taskName must not be null.
	 */
	public int getIndexOfTask(String taskName)
	{
		for (int j = 0; j < tasks.size(); j++)
		{
			Task listTask = (Task) tasks.get(j);
			String listTaskName = listTask.getName().getValue();
			if (taskName.equals(listTaskName))
			{
				return j;
			}
		}
		return -1;
	}	

	/**
	 * Same scan, applied to rule flows; flowName must not be null.
	 */
	public int getIndexOfRuleFlow(String flowName)
	{
		for (int i = 0; i < ruleFlows.size(); i++)
		{
			RuleFlow flow = (RuleFlow) ruleFlows.get(i);
			String listFlowName = flow.getName().getValue();
			if (flowName.equals(listFlowName))
			{
				return i;
			}
		}
		return -1;
	}

	public String getMainFlowGuid()
	{
		return mainFlowGuid;
	}

	public String getMainFlowName()
	{
		return mainFlowName;
	}

	public MutexRule getMutexRule(String mutexrulename)
	{
		Iterator mutexRuleIt = mutexRuleList.iterator();
		while (mutexRuleIt.hasNext())
		{
			Rule rule = (Rule) mutexRuleIt.next();
			if (rule.getName().equals(mutexrulename))
			{
				return (MutexRule) rule;
			}
		}
		return null;
	}

	public Iterator getMutexRules()
	{
		return mutexRuleList.iterator();
	}

	public int getNumberOfActionRules()
	{
		return actionRuleList.size();
	}

	public int getNumberOfMutexes()
	{
		return mutexRuleList.size();
	}

	public int getNumberOfVariables()
	{
		return variableList.size();
	}

	/**
	 * A ruleset has no parent; setParent accordingly ignores its argument.
	 */
	public IROMObject getParent()
	{
		return null;
	}

	/**
	 * Returns the inherited Properties object itself, not a copy.
	 */
	public Properties getProperties()
	{
		return rulesetProperties;
	}

	/**
	 * Looks only among action rules, so a mutex rule's name gives null.
	 */
	public AbstractRule getRule(String ruleName)
	{
		return getActionRule(ruleName);
	}

	public AbstractRule getActionRuleByGUID(String ruleGUID)
	{
		// Example: a GUID of "  " trims to length 0 and throws, just as null does.
		if (ruleGUID == null || ruleGUID.trim().length() == 0)
		{
			throw new IllegalArgumentException("Rule GUID cannot be Null or a Blank String");
		}
		// An empty list returns null before any iteration.
		if (actionRuleList == null || actionRuleList.size() == 0)
		{
			return null;
		}
		Iterator<ActionRule> actionRuleIt = actionRuleList.iterator();
		while (actionRuleIt.hasNext())
		{
			ActionRule rule = actionRuleIt.next();
			if (rule.getGUID() != null && ruleGUID.equals(rule.getGUID()))
			{
				return rule;
			}
		}
		return null;
	}

	/**
	 * Holds only action rule names, in list order.
	 */
	public String[] getRuleNames()
	{
		int ruleCount = actionRuleList.size();
		String[] names = new String[ruleCount];
		for (int i = 0; i < ruleCount; i++)
		{
			ActionRule rule = (ActionRule) actionRuleList.get(i);
			names[i] = rule.getName();
		}
		return names;
	}

	public String[] getSchemasUsed()
	{
		GetAllObjectsUsedInTheRuleset recursiveOper = new GetAllObjectsUsedInTheRuleset(this);
		List schemas = recursiveOper.getSchemaList();
		return (String[]) schemas.toArray(new String[0]);
	}

	
	public String getVarAliasSetName()
	{
		return this.varAliasName;
	}

	/**
	 * Variables serve as the ruleset's definitions; the first one with the name is returned.
	 */
	public AbstractDefinition getDefinition(String variablename)
	{
		Iterator variableIt = variableList.iterator();
		while (variableIt.hasNext())
		{
			Variable variable = (Variable) variableIt.next();
			if (variable.getName().equals(variablename))
			{
				return variable;
			}
		}
		return null;
	}

	public String[] getDefinitionNames()
	{
		int varuableCount = getNumberOfVariables();
		String[] names = new String[varuableCount];
		for (int i = 0; i < varuableCount; i++)
		{
			Variable variable = (Variable) variableList.get(i);
			names[i] = variable.getName();
		}
		return names;
	}

	public Iterator getVariables()
	{
		return variableList.iterator();
	}

	public List getVariablesList()
	{
		return variableList;
	}

	public int getVersion()
	{
		return version;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	public boolean isFlowRuleset()
	{
		return FLOW_RULESET.equals(type);
	}

	public void removeActionRule(String actionrulename)
	{
		removeActionRule(actionrulename, false);
	}

	/**
	 * Removes the first action rule with that name. With removeDependents set, it also drops every
	 * mutex rule naming it as higher or lower. Preconditions in other action rules are left in
	 * place; canRemoveActionRule reports those.
	 */
	public void removeActionRule(String actionrulename, boolean removeDependents)
	{
		for (int i = 0; i < actionRuleList.size(); i++)
		{
			ActionRule ac = (ActionRule) actionRuleList.get(i);
			if (ac.getName().equals(actionrulename))
			{
				actionRuleList.remove(ac);
				break;
			}
		}
		if (removeDependents)
		{
			// Walking backwards keeps the unvisited indices valid as remove(i) shifts later
			// entries. Example: with [M0,M1,M2] where M1 and M2 match, i=2 removes M2, i=1 removes
			// M1, and M0 stays.
			for (int i = mutexRuleList.size() - 1; i >= 0; i--)
			{
				MutexRule rule = (MutexRule) mutexRuleList.get(i);
				if (rule.getRulehigher().equals(actionrulename) || rule.getRulelower().equals(actionrulename))
				{
					mutexRuleList.remove(i);
				}
			}
		}
	}

	/**
	 * Looks the table up by name, then removes that object from the list.
	 */
	public void removeDecisionTable(String decisionTableName)
	{
		DecisionTable dt = getDecisionTableByName(decisionTableName);
		decisionTableList.remove(dt);
	}

	public void removeMutexRule(String mutexrulename)
	{
		int size = mutexRuleList.size();
		// size is read once, but the loop breaks right after its single removal, so the shrunken
		// list is never indexed past its end.
		for (int i = 0; i < size; i++)
		{
			Rule rule = (Rule) mutexRuleList.get(i);
			if (rule.getName().equals(mutexrulename))
			{
				mutexRuleList.remove(rule);
				break;
			}
		}
	}

	/**
	 * Scans from the end, so with two decisions of the same name only the later one is removed.
	 * Returns whether anything was removed.
	 */
	public boolean removeDecision(String decisionName)
	{
		if (decisionName == null)
		{
			throw new IllegalArgumentException("decisionName must not be null");
		}
		for (int i = decisions.size() - 1; i >= 0; i--)
		{
			Decision decision = (Decision) decisions.get(i);
			I18NString string = decision.getName();
			if (string != null && decisionName.equals(string.getValue()))
			{
				decisions.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same removal rule as removeDecision: the last rule flow with the name goes, and the result
	 * reports success.
	 */
	public boolean removeRuleFlow(String flowName)
	{
		if (flowName == null)
		{
			throw new IllegalArgumentException("flowName must not be null");
		}
		for (int i = ruleFlows.size() - 1; i >= 0; i--)
		{
			RuleFlow aFlow = (RuleFlow) ruleFlows.get(i);
			I18NString oldName = aFlow.getName();
			if (oldName != null && flowName.equals(oldName.getValue()))
			{
				ruleFlows.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same removal rule as removeDecision, applied to tasks.
	 */
	public boolean removeTask(String taskName)
	{
		if (taskName == null)
		{
			throw new IllegalArgumentException("taskName must not be null");
		}
		for (int i = tasks.size() - 1; i >= 0; i--)
		{
			Task task = (Task) tasks.get(i);
			I18NString string = task.getName();
			if (string != null && taskName.equals(string.getValue()))
			{
				tasks.remove(i);
				return true;
			}
		}
		return false;
	}

	public void removeProperty(String name)
	{
		super.rulesetProperties.remove(name);
	}

	public void removeVariable(String variablename)
	{
		int size = variableList.size();
		for (int i = 0; i < size; i++)
		{
			Variable variable = (Variable) variableList.get(i);
			if (variable.getName().equals(variablename))
			{
				variableList.remove(variable);
				break;
			}
		}
	}

	public void setActivateHigherPriorityRule(boolean flag)
	{
		activateHigherPriorityRule = flag;
	}

	/**
	 * Writes aliasName, while getVarAliasSetName and setVarAliasSetName use the separate
	 * varAliasName.
	 */
	public void setAliasSetName(String name)
	{
		super.aliasName = name;
	}

	public void setEffectivedate(String effectiveDate)
	{
		this.effectivedate = effectiveDate;
	}

	public void setExpirationdate(String expirationDate)
	{
		this.expirationdate = expirationDate;
	}

	public void setGroupingreason(String groupingReason)
	{
		this.groupingreason = groupingReason;
	}

	public void setGUID(String guid)
	{
		this.guid = guid;
	}

	public void setName(String ruleSetName)
	{
		this.name = ruleSetName;
	}

	public void setMainFlowGuid(String mainFlowGuid)
	{
		this.mainFlowGuid = mainFlowGuid;
	}

	public void setMainFlowName(String mainFlowName)
	{
		this.mainFlowName = mainFlowName;
	}

	public void setParent(IROMObject parent)
	{
	}

	public void setPersistent(boolean persistent)
	{
		this.persistent = persistent;
	}

	public void setProjectName(String name)
	{
		super.projectName = name;
	}

	
	public void setProperty(String name, String value)
	{
		//Allow internal properties of Ruleset to be set via base class properties.
		if("guid".equals(name))
		{
			setGUID(value);
		}
		else if("projectname".equals(name))
		{
			setProjectName(value);
		}
		else
		  super.rulesetProperties.setProperty(name, value);
	}


	/**
	 * Accepts any string. Only FLOW_RULESET allows addRuleFlow, and flows already added stay when
	 * the type changes.
	 */
	public void setType(String type)
	{
		this.type = type;
	}
	
	public void setVarAliasSetName(String aliasName)
	{
		// Null or blank names are ignored, which keeps the previous alias.
		if (aliasName != null && aliasName.trim().length() > 0)
		{
			this.varAliasName = aliasName;
		}
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public void sortRules(Comparator comparator)
	{
		// The comparator alone decides the new order; preconditions are not rechecked, so
		// canActionRuleBeAddedAtIndex may disagree afterwards.
		Collections.sort(actionRuleList, comparator);
	}

	public void sortVariables(Comparator comparator)
	{
		Collections.sort(variableList, comparator);
	}

	
	public NameSpaceTable getNameSpaceTable()
	{
		return nameSpaceTable;
	}

	public void setNameSpaceTable(NameSpaceTable nsTable)
	{
		this.nameSpaceTable = nsTable;
	}

	public RulesetFunctionSignature getRulesetFunctionSignature()
	{
		return rulesetFunctionSignature;
	}

	public void setRulesetFunctionSignature(RulesetFunctionSignature rulesetFunctionSignature)
	{
		this.rulesetFunctionSignature = rulesetFunctionSignature;
	}

	public void addEffectivity(Effectivity effectivity)
	{
		// contains uses equals, so an equal effectivity already present is not added a second
		// time.
		if (! effectivityList.contains(effectivity))
		{
			effectivityList.add(effectivity);
		}
	}

	public Effectivity getEffectivityByName(String name)
	{
		// A null name returns null without scanning.
		if (name != null)
		{
			for (Effectivity effectivity : effectivityList)
			{
				if (name.equals(effectivity.getName()))
				{
					return effectivity;
				}
			}
		}
		return null;
	}

	public Effectivity getEffectivityByGUID(String guid)
	{
		// A null GUID returns null without scanning.
		if (guid != null)
		{
			for (Effectivity effectivity : effectivityList)
			{
				if (guid.equals(effectivity.getGuid()))
				{
					return effectivity;
				}
			}
		}
		return null;
	}

	public List<Effectivity> getEffectivities()
	{
		return effectivityList;
	}

	public void setEffectivities(List<Effectivity> effectivityList)
	{
		// Stores the caller's list object, so later changes to that list show up here.
		this.effectivityList = effectivityList;
	}

	public void clearEffectivities()
	{
		this.effectivityList.clear();
	}

	
	/**
	 * Merges the variables, namespace entries and effectivities of the given
	 * ruleset into this one, skipping those already present.
	 */
	public synchronized void merge(Ruleset rs)
	{
		// Null or this ruleset returns at once. synchronized only serializes merge calls on the
		// same ruleset; the other methods take no lock.
		if(rs == null || rs == this)
		   return;
		   
		/*
		 * merge 'Variables'
		 */
		String[]myVariableNamesArray = getDefinitionNames();
		// Own names are captured once before the loop, so two variables of the same name in rs
		// would both be added.
		List myVariableNamesList = Arrays.asList(myVariableNamesArray);
		
		int varCount = 0;

		for (Iterator it = rs.getVariables(); it.hasNext();)
		{
			Variable variable = (Variable) it.next();
			if (!myVariableNamesList.contains(variable.getName()))
			{
				Variable clonedVar = null; 
				try
				{
					clonedVar = (Variable)variable.clone();
				}
				catch (CloneNotSupportedException e)
				{
					e.printStackTrace();
				}
				clonedVar.setSharedResource(true); //This variable now becomes a Shared Variable.
				// Copies are inserted at the front in rs's order, ahead of this ruleset's own
				// variables, and varCount keeps them in sequence. Example: own [x] with incoming
				// [a,x,b] gives [a,b,x].
				variableList.add(varCount, clonedVar);
				varCount++;
			}
		}
		
		/*
		 * merge 'NameSpaceEntry'
		 */
		NameSpaceTable nsTable = rs.getNameSpaceTable();
		// When this ruleset has no namespace table, one is created and parented here so rs's
		// entries have a target.
		if(nsTable != null)
		{
			if(nameSpaceTable == null)
			{
				nameSpaceTable = new NameSpaceTable();
				nameSpaceTable.setParent(this);
			}
			nameSpaceTable.merge(nsTable);
		}
		
		/*
		 * merge 'Effectivities'
		 */
		List<String> myEffectivityIds = getEffectivityGUIDs();
		
		// Effectivities are matched by GUID, not by name. The GUID list is not updated while
		// adding, so repeats within rs are all added.
		List<Effectivity> effectivities = rs.getEffectivities();
		for (Effectivity effectivity : effectivities)
		{
			if (! myEffectivityIds.contains(effectivity.getGuid()))
			{
				try
				{
					// A clone of rs's effectivity is added, not the instance itself.
					effectivityList.add((Effectivity)effectivity.clone());
				}
				catch (CloneNotSupportedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		
	}
	


	public List<String> getEffectivityGUIDs()
	{
		// Builds a fresh list on every call, in list order; null GUIDs are kept as entries.
		List<String> effectivityIds = new ArrayList<>();
		for (Effectivity effectivity : effectivityList)
		{
			effectivityIds.add(effectivity.getGuid());
		}
		return effectivityIds;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}

	public String getVersionId()
	{
		return versionId;
	}
	
	// Restores the parent links of the contained lists after deserialization.
	private Object readResolve() throws ObjectStreamException 
	{
		((ROMObjectList)actionRuleList).setParent(this);
		((ROMObjectList)mutexRuleList).setParent(this);
		((ROMObjectList)variableList).setParent(this);
		((ROMObjectList)decisionTableList).setParent(this);
		((ROMObjectList)ruleFlows).setParent(this);
		((ROMObjectList)decisions).setParent(this);
		((ROMObjectList)tasks).setParent(this);
		// After this line every child list and the reused resources point back to this
		// deserialized instance, which is then returned as the result.
		reusedResources.setParent(this);
		
		return this;
	}
	
	public ReUsedResources getReusedResources()
	{
		return this.reusedResources;
	}

	public void setReusedResources(ReUsedResources reusedResources)
	{
		this.reusedResources = reusedResources;
	}
	
	
	public void setIsReusable(boolean isReusable)
	{
		// Only stored and returned here; no other method reads it.
		this.isReusable = isReusable;
	}
	
	public boolean isReusable()
	{
		return isReusable;
	}
	
	
}
