/*
 * Edits a flow-style ruleset whose children are rule flows, rule scripts (tasks) and decisions.
 * Lookups build an editor entry lazily from the ruleset model and cache it in resources, keyed by
 * category and name. New entries wait in newlyAddedResources until addChildToParent moves them
 * into the model and the cache. save writes the cached working copies back before delegating to
 * RulesetEntryImpl. Renames and delete checks run recursive operations over every flow, script and
 * decision. Copies clone a flow or script with a fresh GUID and a unique name, and rewrite its
 * references when the source lives in another ruleset.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.GetObjectWhichNeedsToBeAsserted;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.RenameDecisionOperation;
import com.sap.brms.qrules.rom.RenameFlowOperation;
import com.sap.brms.qrules.rom.RenameTaskOperation;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.RulesetComparator;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.impl.FlowRulesetValidator;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * This class is the implementation class for @See FlowRulesetEntry interface.
 *
 */

public class FlowRulesetEntryImpl extends RulesetEntryImpl
    implements FlowRulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable {

    /**
     * Shared by all instances; used to log warnings when a recursive rename or usage search fails
     * and the caller turns the failure into a false result.
     */
    private static transient Logger logger =
        LogManager.getLogger(FlowRulesetEntryImpl.class);

    private static final long serialVersionUID = 3829715040076377631L;

    /**
     * Category key for flow entries in both resources and newlyAddedResources; the flow name is
     * the second key.
     */
    public final static String FLOW_ENTRY = "FlowEntry";

    /**
     * Category key for rule script entries, which wrap Task model objects, in the same two
     * resource maps.
     */
    public final static String RULESCRIPT_ENTRY = "RuleScriptEntry";

    /**
     * Category key for decision entries in the same two resource maps.
     */
    public final static String DECISION_ENTRY = "DecisionEntry";

    public final static String FLOW_NAMES = "FlowNames";

    public final static String TASK_NAMES = "TaskNames";

    public final static String DECISION_NAMES = "DecisionNames";

    /**
     * Property key that copyFlow strips from a cloned flow, so the copy does not carry this
     * property over from the source flow.
     */
    public static final String FLOW_DIAGRAM_MRI = "flow.diagram.mri";

    /**
     * Static switch read by getSubFlowNames: only the value 1 sorts sub flow names with
     * flowComparator; any other value keeps model order. Because it is static, it applies to every
     * instance at once.
     */
    public static int checkForFlows = 0;

    /**
     * Static switch read by getRuleScriptNames: only the value 1 sorts rule script names; any
     * other value keeps model order.
     */
    public static int checkForTasks = 0;

    /**
     * Static switch read by getDecisionNames: only the value 1 sorts decision names; any other
     * value keeps model order.
     */
    public static int checkForDecisions = 0;

    /**
     * Comparators used by the three sort helpers, each set to ascending order by name for its
     * entity kind.
     */
    RulesetComparator flowComparator =
        new RulesetComparator(RulesetComparator.SORT_FLOWS_BY_NAME_ASCENDING);

    RulesetComparator decisionComparator =
        new RulesetComparator(RulesetComparator.SORT_DECISIONS_BY_NAME_ASCENDING);

    RulesetComparator taskComparator =
        new RulesetComparator(RulesetComparator.SORT_TASKS_BY_NAME_ASCENDING);

    public FlowRulesetEntryImpl(RuleEditorAPIContext apiContext,
                                ProjectEntry projectEntry, AliasSet aSet,
                                AliasSet varASet, AliasSet commonVarASet,
                                Ruleset rs, boolean isNewlyAdded)
    throws RuleEditorException {

        // The constructor adds no state of its own; the alias sets, ruleset and newly-added flag
        // all go to RulesetEntryImpl.
        super(apiContext, projectEntry, aSet, varASet, commonVarASet, rs,
              isNewlyAdded);
    }

    /**
     * This function returns the name of the main flow in the ruleset.
     *
     * @return Flow Name
     */
    public String getMainFlowName() throws RuleEditorException {

        // The model may hold no main flow name. It is normalized to the empty string so callers
        // such as deleteFlow, renameFlow and operateRecursively can call equals on the result
        // without a null check.
        String mainFlow = getCurrentRuleset().getMainFlowName();

        if(mainFlow == null)
            mainFlow = "";

        return mainFlow;
    }

    /**
     * This function returns the names of only sub flows in the ruleset.
     *
     * @return Array of sub flow names
     */
    public String[] getSubFlowNames() throws RuleEditorException {

        // Names come from the model in stored order and may include duplicates; they are removed
        // below.
        String[] flowNames = getAllFlowNames();

        String mainFlowName = getMainFlowName();

        List allNames = new ArrayList();

        // Keeps the first occurrence of each name. Example: model names [Main, A, A, B] give
        // [Main, A, B].
        for (int i = 0; i < flowNames.length; i++) {

            if (!allNames.contains(flowNames[i]))
                allNames.add(flowNames[i]);
        }

        // Drops the main flow. Continuing the example with main flow Main, the result is [A, B].
        // When no main flow is set the name is empty, so nothing is removed unless a flow has an
        // empty name.
        allNames.remove(mainFlowName);

        if(checkForFlows == 1)
            allNames = sortFlowNames(allNames);

        // Sub flow names are sorted only when checkForFlows is 1.
        return (String[]) allNames.toArray(new String[0]);

    }

    protected List sortFlowNames(List flownameList) {

        // Copies the names into a fresh list and sorts the copy, so the caller's list keeps its
        // order.
        List flowEntryList = new ArrayList();

        for(int i = 0; i< flownameList.size(); i++)
            flowEntryList.add((String)flownameList.get(i));

        Collections.sort(flowEntryList,flowComparator);

        return flowEntryList;
    }

    /**
     * This method sets a given flow name as the main flow for the ruleset.
     *
     * @param mainFlowName  The Name of the flow to be set as main flow.
     *
     */

    public void setAsMainFlow(String mainFlowName) throws RuleEditorException {

        // A blank name is rejected before any lookup. The existence check that follows reports a
        // missing flow against this ruleset.
        if (mainFlowName == null || mainFlowName.trim().equals("")) {

            throw (new RuleEditorException(
                    MessageID.ARG_INVALID_1_ARG,
                    new String[] { "Name"}));
        }

        if (!doesFlowExist(mainFlowName)) {

            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Flow", mainFlowName, "FlowRuleset"}));
        }

        // getFlow returns the cached entry or creates and caches one. Its GUID is stored next to
        // the name, so the main flow is recorded both by name and by GUID.
        FlowEntry mainFlowEntry = getFlow(mainFlowName);

        Ruleset ruleset = getCurrentRuleset();

        ruleset.setMainFlowName(mainFlowName);

        ruleset.setMainFlowGuid(((FlowEntryImpl)mainFlowEntry).getGuid());

    }

    /**
     * This method creates a new flow entry in the ruleset. It does not save
     * the flow into the ruleset. .save() method needs to be called on the
     * newly created FlowEntry object to save it.
     *
     * @param flowName Flow Name
     * @return A FlowEntry representing the newly added flow
     */
    public FlowEntry addNewFlow(String flowName)
    throws RuleEditorException {

        if (flowName == null || flowName.trim().equals("")) {

            throw (new RuleEditorException(
                    MessageID.ARG_INVALID_1_ARG,
                    new String[] { "Flow Name"}));
        }

        // The name is trimmed before validation and the duplicate check, so " Pay " collides with
        // an existing "Pay".
        flowName = flowName.trim();

        RuleEditorHelper.checkEntityName(flowName, false);       

        // doesFlowExist looks only at the ruleset model. A flow that was added but is not yet
        // attached through addChildToParent does not count as existing here.
        if (doesFlowExist(flowName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] { flowName }));
        }

        RuleFlow flow = new RuleFlow();
        I18NString name = new I18NString(flowName, null);
        flow.setName(name);

        // Every new flow gets a generated GUID with the "FL" prefix. Rename and usage searches
        // later match the flow by this GUID.
        String guid = GUIDGenerator.generateGUID("FL");
        flow.setGuid(guid);

        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
        // The true flag marks the entry as newly added, unlike the false flag used when wrapping a
        // flow that is already in the model.
        FlowEntry flowEntry = factory.createFlowEntry(apiContext, this, flow, true);

        // The entry is only parked here. The flow reaches the ruleset model and the main cache
        // when addChildToParent is called for it, for example from the entry's save.
        newlyAddedResources.putResource(FLOW_ENTRY, flowName, flowEntry);

        return flowEntry;

    }

    /**
     * This method return a FlowEntry object which represents a flow.
     *
     *
     * @param flowName Flow Name
     * @return FlowEntry representing the flow in the ruleset with the name flowname
     */
    public FlowEntry getFlow(String flowName)
    throws RuleEditorException {

        if (flowName == null || flowName.trim().equals("")) {

            throw (new RuleEditorException(
                    MessageID.ARG_INVALID_1_ARG, new String[] { "Name"}));
        }

        flowName = flowName.trim();

        // The flow must be in the ruleset model. A flow that is only parked in newlyAddedResources
        // is reported as missing.
        if (!doesFlowExist(flowName)) {

            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Flow", flowName, getRulesetName()}));
        }

        // On a cache hit, repeated calls return the same entry instance, so unsaved edits made
        // through it stay visible to later callers.
        FlowEntry flowEntry = (FlowEntry) resources.getResource(FLOW_ENTRY, flowName);

        if (flowEntry == null) {

            // On a cache miss, the model flow is wrapped with the not-new flag and cached. Later
            // lookups and save then see this entry.
            RuleFlow flow = getCurrentRuleset().getRuleFlow(flowName);
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            flowEntry = factory.createFlowEntry(apiContext, this, flow, false); 
            resources.putResource(FLOW_ENTRY, flowName, flowEntry);

        }

        return flowEntry;

    }

    /**
     * This method deletes the flow from the ruleset.
     *
     * @param flowName The name of the flow to be deleted
     */
    public boolean deleteFlow(String flowName)
     throws RuleEditorException {

        if (flowName == null || flowName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG,
                    new String[] { "Flow name"}));
        }

        flowName = flowName.trim();

        // The main flow cannot be deleted. This check runs before the existence check, so deleting
        // the main flow always gives the "can't delete" error.
        if(flowName.equals(getMainFlowName())) {

            throw (new RuleEditorException(
                    MessageID.ARG_CANT_DEL_1_ARG,
                    new String[] { "Main Flow" }));

        }

        if (!doesFlowExist(flowName)) {

            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Flow", flowName, "Flow Ruleset"}));
        }

        RuleFlow flow = getCurrentRuleset().getRuleFlow(flowName);

        // The search operation carries the flow's name and GUID. canDeleteFlow passes it through
        // operateRecursively, which visits every flow, script and decision, so any reference to
        // this flow blocks deletion.
        SearchFlowRAPIRecursiveOperation op = new SearchFlowRAPIRecursiveOperation(flow.getName().toString(), flow.getGuid());

        // canDeleteFlow also returns false when the search itself throws, so a failed search
        // blocks deletion as well.
        if (!canDeleteFlow(flow, op)) {
                throw (new RuleEditorException(
                        MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
                        new String[] { "Flow", flowName }));
        }
        
        // For a reusable ruleset, other rulesets may reference the flow by GUID. Their names are
        // joined into the error, and deletion stops before the model is touched.
        if(isReusable())
        {
        	List<String> rulesetNamesFound = isReusableEntityUsed(flow.getGuid(), ReferenceEntityType.RuleFlow);
        	if(!rulesetNamesFound.isEmpty())
        	{
        		String rulesetNames = getRulesetNames(rulesetNamesFound);
        		throw (new RuleEditorException(
                        MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                        new String[] {ReferenceEntityType.RuleFlow.toString() ,flowName, rulesetNames}));      
        	}
        	
        }

        // The cached entry is dropped only after the model removal succeeds, so a failed removal
        // leaves cache and model consistent.
        boolean isDeleted = getCurrentRuleset().removeRuleFlow(flowName);

        if (isDeleted)
            resources.removeResource(FLOW_ENTRY, flowName);

        return isDeleted;

    }

    /**
     * Deletes the flow if it is not used; otherwise the usage message is
     * added to errorMessages and false is returned.
     *
     * @param flowName
     * @param errorMessages
     * @return true if the flow was deleted
     */
    public boolean deleteFlow(String flowName, List<String> errorMessages)
    throws RuleEditorException {

        if (flowName == null || flowName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Flow name"}));
        }

        flowName = flowName.trim();

        if(flowName.equals(getMainFlowName())) {
            throw (new RuleEditorException(
                    MessageID.ARG_CANT_DEL_1_ARG, new String[] { "Main Flow" }));
        }

        if (!doesFlowExist(flowName)) {
            throw (new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Flow", flowName, "Flow Ruleset"}));
        }

        RuleFlow flow = getCurrentRuleset().getRuleFlow(flowName);

        SearchFlowRAPIRecursiveOperation op = new SearchFlowRAPIRecursiveOperation(flow.getName().toString(), flow.getGuid());

        /*Search for all the usages of the flow and populates errormessage if used */
        canDeleteFlow(flow, op);
        String errorMsg = op.getUsageMessage();

        // A null message means the search found no usage. The reusable-ruleset check can still
        // throw after this point.
        if(errorMsg == null) {
            if(isReusable())
            {
            	List<String> rulesetNamesFound = isReusableEntityUsed(flow.getGuid(), ReferenceEntityType.RuleFlow);
            	if(!rulesetNamesFound.isEmpty())
            	{
            		String rulesetNames = getRulesetNames(rulesetNamesFound);
            		throw (new RuleEditorException(
                            MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                            new String[] {ReferenceEntityType.RuleFlow.toString() ,flowName, rulesetNames}));      
            	}
            	
            }

            boolean isDeleted = getCurrentRuleset().removeRuleFlow(flowName);

            if (isDeleted) {

                // The cached entry, if there was one, is removed and returned. A flow that was
                // never looked up has no cached entry, so its nodes are not walked.
                Object object = resources.removeResource(FLOW_ENTRY, flowName);

                if(object instanceof FlowEntry) {
                    FlowEntry flowEntry = (FlowEntry)object;
                    List<NodeEntry> nodes = flowEntry.getAllNodes();
                    
                    // Only activity nodes hold references to reusable entities. The helper
                    // releases those resources for each such node of the deleted flow.
                    for (NodeEntry node : nodes) {
                        
                        if (node instanceof ActivityNodeEntry) 
                        {
                        	ActivityNodeEntry actNodeEntry = (ActivityNodeEntry)node;
                        	RuleEditorHelper.removeReusableResources(this, actNodeEntry);
                        }
                    }

                }

                return true;

            } else {
                // Reached when the model refused the removal after every check passed. The
                // caller's list gets a readable message and the method returns false.
                errorMsg = "No Rule Flow exists with the name - " + flowName;
                errorMessages.add(errorMsg);
            }
        } else {

            // The caller must pass a non-null list whenever the flow is not deleted, because the
            // usage message or removal message is appended to it.
            errorMessages.add(errorMsg);
        }

        return false;
    }

    /**
     *  Rename a existing flow in the RuleFlow ruleset
     * @param flowName
     * @param newName
     * @return true if renamed, false if the rename operation failed
     * @throws RuleEditorException
     */
    public boolean renameFlow(String flowName, String newName)
    throws RuleEditorException {

        if(flowName == null || newName == null || flowName.trim().equals("")
        || newName.trim().equals("")) {
            throw new RuleEditorException(
                    MessageID.ARG_INVALID_1_ARG, new String[] { "Flow Name"});
        }

        flowName = flowName.trim();
        newName = newName.trim();

        // Only the new name is checked for validity; the old name just has to exist in the model.
        RuleEditorHelper.checkEntityName(newName, false);

        if (!doesFlowExist(flowName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Flow", flowName, "FlowRuleset"  }));
        }

        if(doesFlowExist(newName)) {

            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { newName }));
        }

        FlowEntry flowEntry = getFlow(flowName);

        // The GUID is passed with both names so the recursive rename can match references by GUID
        // as well as by name.
        String flowEntryGuid = ((FlowEntryImpl)flowEntry).getGuid();

        RenameFlowRAPIRecursiveOperation op = new RenameFlowRAPIRecursiveOperation(flowName, newName, flowEntryGuid);

        try{
            // operateRecursively runs the operation over the main flow, the sub flows, the
            // scripts, the decisions and then the base class's children. Any exception on the way
            // makes the method log it and return false.
            operateRecursively(op);
        }
        catch(RuleEditorException ex) {
            logger.warn(ex.getLocalizedMessage(), ex);
            return false;
        }

        // The main flow name is stored on the ruleset apart from the flow's own name. When the
        // renamed flow was the main one, both ruleset and originalRuleset get the new name, so
        // getMainFlowName keeps pointing at it.
        String mainFlowName = getMainFlowName();

        if(mainFlowName.equals(flowName)) {

            ruleset.setMainFlowName(newName);

            originalRuleset.setMainFlowName(newName);
        }

        return true;
    }

    public Map getFlowUsageEntries(String flowName)throws RuleEditorException {

        // Only a blank name is rejected. The name is not trimmed, so the skip test below compares
        // it exactly.
        if (flowName == null || flowName.trim().equals(""))
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "FlowName" }));

        String[] allFlowNames = getAllFlowNames();

        Map flowStepsMap = new HashMap();

        // Every flow except the one being asked about is passed to the hook. In this class the
        // hook adds nothing, so the map stays empty unless a subclass fills it.
        for (int i = 0; i < allFlowNames.length; i++) {

            if (!flowName.equals(allFlowNames[i])) {

                populateMapForAFlow(flowName, allFlowNames[i], flowStepsMap);
            }
        }

        return flowStepsMap;
    }

    // Hook for subclasses; does nothing here.
    protected void populateMapForAFlow(String fNameToCheck, String flowName, Map flowStepsMap) {

    }

    public Map getTaskUsageEntries(String taskName) {

        // Unlike the flow variant, there is no argument check here, and every flow, the main flow
        // included, is passed to the hook.
        String[] allFlowNames = getAllFlowNames();

        Map flowStepsMap = new HashMap();

        for (int i = 0; i < allFlowNames.length; i++) {

            populateMapForATask(taskName, allFlowNames[i], flowStepsMap);
        }

        return flowStepsMap;
    }

    // Hook for subclasses; does nothing here.
    protected void populateMapForATask(String taskNameToCheck, String flowName, Map flowStepsMap) {

    }

    public Map getDecisionUsageEntries(String decisionName) {

        // Every flow is passed to the decision hook. In this class the hook is empty, so the
        // returned map is empty.
        String[] allFlowNames = getAllFlowNames();

        Map flowStepsMap = new HashMap();

        for (int i = 0; i < allFlowNames.length; i++) {

            populateMapForADecision(decisionName, allFlowNames[i], flowStepsMap);
        }

        return flowStepsMap;
    }

    // Hook for subclasses; does nothing here.
    protected void populateMapForADecision(String decisionNameToCheck, String flowName, Map flowStepsMap) {

    }

    public void save() throws RuleEditorException {

        // Only cached decision entries are written back. Parked new decisions reach the model
        // through addChildToParent, not through this loop.
        List<DecisionEntry> decs = resources.getAllObject(DECISION_ENTRY);

        for (int i = 0; i < decs.size(); i++) {

            DecisionEntryImpl decisionEntry = (DecisionEntryImpl)decs.get(i);
            // Type variables of generic local variables become Object before the working decision
            // is read, so the model receives the updated variables.
            setDefaultTypeVariablesForLocalDefinitions(decisionEntry);
            Decision dec = decisionEntry.getWorkingDecision();
            String decName = dec.getName().getValue();
            int index = ruleset.getIndexOfDecision(decName);

            // keep the position of an existing decision when replacing it
            if (index > -1) {
                ruleset.removeDecision(decName);
                ruleset.addDecision(dec, index);
            } else {
                ruleset.addDecision(dec);
            }
        }

        // Rule scripts follow the same replace-in-place pattern. Example: a script at index 2 is
        // removed and added back at 2, so the order is kept; index -1 means the name is new and
        // the task is appended.
        List<TaskEntry> tasks = resources.getAllObject(RULESCRIPT_ENTRY);

        for (int i = 0; i < tasks.size(); i++) {

            TaskEntryImpl taskEntryImpl = (TaskEntryImpl)tasks.get(i);
            setDefaultTypeVariablesForLocalDefinitions(taskEntryImpl);
            Task task = taskEntryImpl.getWorkingTask();
            String taskName = task.getName().getValue();
            int index = ruleset.getIndexOfTask(taskName);

            if (index > -1) {
                ruleset.removeTask(taskName);
                ruleset.addTask(task, index);
            } else {
                ruleset.addTask(task);
            }
        }

        // Flows are written back last, from their working copies, without the local-variable step
        // used for scripts and decisions.
        List<FlowEntry> flows = resources.getAllObject(FLOW_ENTRY);

        for (int i = 0; i < flows.size(); i++) {

            FlowEntryImpl flowEntry = (FlowEntryImpl)flows.get(i);
            RuleFlow flow = flowEntry.getWorkingFlow();
            String flowName = flow.getName().getValue();
            int index = ruleset.getIndexOfRuleFlow(flowName);

            if (index > -1) {
                ruleset.removeRuleFlow(flowName);
                ruleset.addRuleFlow(flow, index);
            } else {
                ruleset.addRuleFlow(flow);
            }
        }

        // The base class saves its own children only after the three flow-ruleset kinds are in the
        // model.
        super.save();
    }

    // Replaces type variables of generic local definitions with Object and
    // puts the resulting local variables into the working task or decision.
    private void setDefaultTypeVariablesForLocalDefinitions(TndEntryImpl tndEntry) throws RuleEditorException {

        // Each local variable whose return type is generic has its type variables replaced with
        // Object and is saved. The resulting model variable then replaces the one of the same name
        // in the working task or decision.
        DefinitionEntry[] defs = tndEntry.getLocalVariables();

        for (DefinitionEntry def : defs) {

            GenericTypeEntry genericType = def.getGenericReturnType();

            // Non-generic local variables are left as they are.
            if (genericType != null) {

                DefaultRuleEditorUtil.replaceAllTypeVariablesWithObject(genericType);
                // The definition is saved first, so getOriginalLocalVariable returns the variable
                // with its replaced types.
                def.save();
                LocalVariable newVar = ((LocalDefinitionEntryImpl)def).getOriginalLocalVariable();

                if (tndEntry instanceof TaskEntryImpl) {

                    Task task = ((TaskEntryImpl)tndEntry).getWorkingTask();
                    // The old variable is looked up by name and removed before the new one is
                    // added, so the task ends up with only one variable of that name.
                    LocalVariable oldVar = task.getLocalVariable(def.getName());
                    if (oldVar != null)
                        task.removeLocalVariable(oldVar);
                    task.addLocalVariable(newVar);

                } else if (tndEntry instanceof DecisionEntryImpl) {

                    Decision decision = ((DecisionEntryImpl)tndEntry).getWorkingDecision();
                    LocalVariable oldVar = decision.getLocalVariable(def.getName());
                    if (oldVar != null)
                        decision.removeLocalVariable(oldVar);
                    decision.addLocalVariable(newVar);
                }
            }
        }
    }

    public boolean isFlowRuleset() {
        // Always true for this class, marking it as the flow variant of a ruleset entry.
        return true;
    }

    public void abandonChanges() throws RuleEditorException {
        super.abandonChanges();
    }


    /**
      * This method returns the alias names of the classes whose objects need to be asserted.
      * @return
      */

     public String[] retractActionMethodsChoice()
     {
         // An alias must pass the ruleset's own alias filter and also the application-context
         // filter when one is set and non-null, because AndAliasFilter requires every filter added
         // to it.
         AndAliasFilter filter = new AndAliasFilter();
         filter.addFilter(getAliasFilter());
         if(projectEntry.isApplicationContextSet()) {
             AliasFilter aFilterFromAppCtxt = projectEntry.getApplicationContext().getAliasFilter(getProjectName(), getRulesetName());
             if (aFilterFromAppCtxt != null) {
                 filter.addFilter(aFilterFromAppCtxt);
             }
         }
         
         Ruleset curRuleset = getCurrentRuleset();
         
     	// The helper inspects the current ruleset and returns, through getKindList, the class
     	// names whose objects need to be asserted.
     	GetObjectWhichNeedsToBeAsserted gob = new GetObjectWhichNeedsToBeAsserted(curRuleset);
     	         
     	List finalList = new ArrayList();
     	
         List assertObj = gob.getKindList();
         
     	for(int i=0;i<assertObj.size();i++)
     	{
     		String classname = (String)assertObj.get(i);
         	// A pair with an empty member name looks up the alias of the class itself rather than
         	// of one of its members.
         	ClassAndMemberPair pair = new ClassAndMemberPair(classname, "");
         	Alias al = aSet.getAlias(pair);
             String viewingLocale = projectEntry.getViewingLocale();
         	
             // Classes with no alias, or whose alias the filter rejects, are left out. The names
             // returned are alias names in the project's viewing locale.
             if(al != null && filter.accept(viewingLocale,al))
             {
            	 
            	 finalList.add(al.getAliasName(viewingLocale));
             }
     	}
     	
     	return (String[])finalList.toArray(new String[0]);     	

     }

    public DecisionEntry addNewDecision(String decisionName) throws RuleEditorException {

        if (decisionName == null || decisionName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Decision Name"}));
        }

        // The name is trimmed before validation and the duplicate check, as in addNewFlow.
        decisionName = decisionName.trim();

        RuleEditorHelper.checkEntityName(decisionName, false);

        if (doesDecisionExist(decisionName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] { decisionName }));
        }

        I18NString i18nString = new I18NString(decisionName, null);

        Decision decision = new Decision();
        decision.setName(i18nString);

        // Decision GUIDs use the "DE" prefix, which is also used for decisions cloned in
        // updateDecisions.
        String guid = GUIDGenerator.generateGUID("DE");
        decision.setGuid(guid);

        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
        DecisionEntry entry = factory.createDecisionEntry(apiContext, this, decision, true);

        // The decision stays parked until addChildToParent adds it to the model, so
        // doesDecisionExist is false for it until then.
        newlyAddedResources.putResource(DECISION_ENTRY, decisionName, entry);

        return entry;
    }


    protected List sortDecisionNames(List decisionNamesList) {

        List decisionEntryList = new ArrayList();

        for(int i = 0; i< decisionNamesList.size(); i++)
            decisionEntryList.add((String)decisionNamesList.get(i));

        Collections.sort(decisionEntryList,decisionComparator);

        return decisionEntryList;
    }

    public String[] getDecisionNames() throws RuleEditorException {

        String[] allDecisionNames = getAllDecisionNames();

        // The array is copied into a list so it can be sorted when checkForDecisions is 1.
        // Otherwise model order is kept.
        List decisionNames = new ArrayList();

        for (int i = 0; i < allDecisionNames.length; i++)
            decisionNames.add(allDecisionNames[i]);

        if(checkForDecisions == 1)
            decisionNames = sortDecisionNames(decisionNames);

        return (String[]) decisionNames.toArray(new String[0]);
    }

    public DecisionEntry getDecision(String decisionName)
    throws RuleEditorException {

        if (decisionName == null || decisionName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_INVALID_1_ARG, new String[] { "Decision Name"}));
        }

        decisionName = decisionName.trim();

        if (!doesDecisionExist(decisionName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Decision", decisionName , getCurrentRuleset().getName() }));
        }

        // The cached entry is returned if present; otherwise the model decision is wrapped with
        // the not-new flag and cached.
        DecisionEntry decisionEntry = (DecisionEntry) resources.getResource(DECISION_ENTRY, decisionName);

        if (decisionEntry == null) {
            Decision decision = getCurrentRuleset().getDecision(decisionName);
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            decisionEntry =
                    factory.createDecisionEntry(apiContext, this, decision, false);

            resources.putResource(DECISION_ENTRY, decisionName, decisionEntry);
        }

        return decisionEntry;
    }

    public DecisionEntry getDecisionWithGuid(String decisionGuid)
    throws RuleEditorException {

        // Only null is rejected; any other value is compared against each decision's GUID.
        if (decisionGuid == null)
            throw (new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Decision Guid"}));

        DecisionEntryImpl decisionEntryImpl = null;

        String[] decisionNames = getDecisionNames();

        // Linear scan in getDecisionNames order. Each getDecision call creates and caches an entry
        // as a side effect. Returns null when no decision has the GUID.
        for (String decisionName : decisionNames) {

            decisionEntryImpl = (DecisionEntryImpl)getDecision(decisionName);

            if(decisionEntryImpl.getGuid().equals(decisionGuid))
                return decisionEntryImpl;
        }

        return null;
    }

    public boolean deleteDecision(String decisionName)
    throws RuleEditorException {
        if (decisionName == null || decisionName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Decision Name"}));
        }

        decisionName = decisionName.trim();

        if (!doesDecisionExist(decisionName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Decision", decisionName,
                    decisionName , getCurrentRuleset().getName() }));
        }

        // canDeleteDecision searches by the decision's name only, not by GUID, and returns false
        // if the search throws or finds a usage.
        Decision decision = getCurrentRuleset().getDecision(decisionName);

        if (!canDeleteDecision(decision)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Decision", decisionName,
                    decisionName, getCurrentRuleset().getName() }));
        }

        boolean isDeleted = getCurrentRuleset().removeDecision(decisionName);

        // After removal from the model, the cached entry is dropped and each of its task actions
        // releases its reusable resources. Decisions that were never looked up have no cached
        // entry and skip this cleanup.
        if (isDeleted) {
            Object object = resources.removeResource(DECISION_ENTRY, decisionName);
            if(object instanceof DecisionEntry) {
                DecisionEntry decEntry = (DecisionEntry)object;
                TaskActionEntry[] entries = decEntry.getTaskActions();
                for( TaskActionEntry entry : entries) 
                {
                	RuleEditorHelper.removeReusableResources(this, entry);
                }
            }
        }

        return isDeleted;
    }

    public boolean renameDecision(String decisionName, String newName)
    throws RuleEditorException {

        if (decisionName == null || newName == null
        || decisionName.trim().equals("") || newName.trim().equals("")) 
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "DecisionName"});
        }
        
        decisionName = decisionName.trim();
        newName = newName.trim();

        RuleEditorHelper.checkEntityName(newName, false);

        // Existence of the old name and absence of the new name are both checked in the model, so
        // parked decisions count as neither.
        if (!doesDecisionExist(decisionName.trim())) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Decision", decisionName
                    , getCurrentRuleset().getName() }));
        }

        if (doesDecisionExist(newName.trim())) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { newName}));
        }

        DecisionEntry decisionEntry = getDecision(decisionName);

        String guid = ((DecisionEntryImpl)decisionEntry).getGuid();

        // The operation carries the old name, the new name and the GUID. Any exception during the
        // recursive pass, including unchecked ones, turns into a false result.
        RenameDecisionRAPIRecusrsiveOperation op = new RenameDecisionRAPIRecusrsiveOperation(decisionName, newName, guid);

        try{

            // Any failure returns false, and the exception is logged.
            operateRecursively(op);
            return true; 

        }catch(Exception ex) {

            logger.warn(ex.getLocalizedMessage(), ex);
            return false;
        }

    }

    public String[] getRuleScriptNames() throws RuleEditorException {

        // Rule script names are the model's task names, sorted only when checkForTasks is 1.
        String[] allTaskNames = getAllTaskNames();

        List taskNames = new ArrayList();

        for (String taskName : allTaskNames)
            taskNames.add(taskName);

        if(checkForTasks == 1)
            taskNames = sortTask(taskNames);

        return (String[])taskNames.toArray(new String[0]);
    }

    protected List sortTask(List taskNames) {

        // Sorts a copy, so the list passed in is not reordered.
        List taskEntryList = new ArrayList();

        for(int i = 0; i< taskNames.size(); i++)
            taskEntryList.add((String)taskNames.get(i));

        Collections.sort(taskEntryList,taskComparator);

        return taskEntryList;
    }


    public TaskEntry getRuleScript(String ruleScriptName)
    throws RuleEditorException {

        if (ruleScriptName == null || ruleScriptName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Name" }));
        }

        ruleScriptName = ruleScriptName.trim();

        // The script must be in the model; a parked new script is reported as missing.
        if (!doesRuleScriptExist(ruleScriptName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Rulescript", ruleScriptName,
                    "FlowRuleset"}));
        }

        // Cached entry first; otherwise the model task is wrapped with the not-new flag and cached
        // for later calls and for save.
        TaskEntry tEntry = (TaskEntry) resources.getResource(RULESCRIPT_ENTRY, ruleScriptName);

        if (tEntry == null) {
            Task task = getCurrentRuleset().getTask(ruleScriptName);
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            tEntry =
                    factory.createTaskEntry(apiContext, this, task, false);

            resources.putResource(RULESCRIPT_ENTRY, ruleScriptName, tEntry);
        }

        return tEntry;
    }

    public TaskEntry addNewRuleScript(String ruleScriptName)
    throws RuleEditorException {

        if (ruleScriptName == null || ruleScriptName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Name" }));
        }

        ruleScriptName = ruleScriptName.trim();

        RuleEditorHelper.checkEntityName(ruleScriptName, false);

        if (doesRuleScriptExist(ruleScriptName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] { ruleScriptName }));
        }

        I18NString i18nString = new I18NString(ruleScriptName, null);

        Task task = new Task();
        task.setName(i18nString);

        // Rule scripts get "TA"-prefixed GUIDs, which later rename and usage searches match
        // against.
        String guid = GUIDGenerator.generateGUID("TA");
        task.setGuid(guid);

        RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
        TaskEntry entry =
                factory.createTaskEntry(apiContext, this, task, true);

        // Parked until addChildToParent moves it into the model and cache.
        newlyAddedResources.putResource(RULESCRIPT_ENTRY, ruleScriptName, entry);

        return entry;
    }

    public boolean deleteRuleScript(String ruleScriptName)
    throws RuleEditorException {

        if (ruleScriptName == null || ruleScriptName.trim().equals("")) {
            throw (new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Name" }));
        }

        ruleScriptName = ruleScriptName.trim();

        if (!doesRuleScriptExist(ruleScriptName)) {

            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Rulescript", ruleScriptName
                    , getCurrentRuleset().getName() }));
        }

        Task task = getCurrentRuleset().getTask(ruleScriptName);

        // The search operation is built from the task's name value and GUID, and
        // canDeleteRuleScript runs it across all flows, scripts and decisions.
        SearchTaskRAPIRecursiveOperation op = new SearchTaskRAPIRecursiveOperation
                                            (task.getName().getValue() , task.getGuid());

        if (!canDeleteRuleScript(task, op)) {
                throw (new RuleEditorException(MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
                        new String[] { "RuleScript ", ruleScriptName }));
        }
        
        // For a reusable ruleset, deletion is refused while any other ruleset references the
        // script's GUID.
        if(isReusable())
        {
        	List<String> rulesetNamesFound = isReusableEntityUsed(task.getGuid(), ReferenceEntityType.RuleScript);
        	if(!rulesetNamesFound.isEmpty())
        	{
        		String rulesetNames = getRulesetNames(rulesetNamesFound);
        		throw (new RuleEditorException(
                        MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                        new String[] {ReferenceEntityType.RuleScript.toString(),ruleScriptName, rulesetNames}));      
        	}
        	
        }

        boolean isDeleted = getCurrentRuleset().removeTask(ruleScriptName);

        // The cache entry is removed only when the model removal succeeded.
        if (isDeleted)
            resources.removeResource(RULESCRIPT_ENTRY, ruleScriptName);

        return isDeleted;
    }

    /**
    * Deletes the rule script if it is not used; otherwise the usage message
    * is added to errorMessages and false is returned.
    *
    * @param ruleScriptName
    * @param errorMessages
    * @return true if the rule script was deleted
    * @throws RuleEditorException
    */
    public boolean deleteRuleScript(String ruleScriptName, List<String> errorMessages) throws RuleEditorException {

        if (ruleScriptName == null || ruleScriptName.trim().equals(""))
            throw (new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Name" }));

        ruleScriptName = ruleScriptName.trim();

        if (!doesRuleScriptExist(ruleScriptName))
            throw (new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Rulescript", ruleScriptName, getCurrentRuleset().getName() }));

        Task task = getCurrentRuleset().getTask(ruleScriptName);

        SearchTaskRAPIRecursiveOperation op = new SearchTaskRAPIRecursiveOperation(task.getName().getValue(), task.getGuid());

        /*Search for all the usages of the rule and populates errormessage if used */
        canDeleteRuleScript(task, op);
        // As in the flow variant, a null usage message is what allows deletion; the boolean from
        // canDeleteRuleScript is not used.
        String errorMessage = op.getUsageMessage();

        if(errorMessage == null) {
            
        	if(isReusable())
            {
            	List<String> rulesetNamesFound = isReusableEntityUsed(task.getGuid(), ReferenceEntityType.RuleScript);
            	if(!rulesetNamesFound.isEmpty())
            	{
            		String rulesetNames = getRulesetNames(rulesetNamesFound);
            		throw (new RuleEditorException(
                            MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                            new String[] {ReferenceEntityType.RuleScript.toString(),ruleScriptName, rulesetNames}));      
            	}
            	
            }

            boolean isDeleted = getCurrentRuleset().removeTask(ruleScriptName);

            if (isDeleted) {

                // When the script had a cached entry, each of its task actions releases its
                // reusable resources after the script leaves the model.
                Object object = resources.removeResource(RULESCRIPT_ENTRY, ruleScriptName);

                if(object instanceof TaskEntry) {

                    TaskEntry tEntry = (TaskEntry)object;
                    TaskActionEntry[] entries = tEntry.getTaskActions();
                    for( TaskActionEntry entry : entries) 
                    {
                    	RuleEditorHelper.removeReusableResources(this, entry);
                    }
                }

                return true;

            } else {
                errorMessage = "No Rule Script exists with the name - " + ruleScriptName;
                errorMessages.add(errorMessage);
            }
        } else {
            // The caller's list must be non-null whenever the script is not deleted, because a
            // message is appended on both failure paths.
            errorMessages.add(errorMessage);
        }

        return false;
    }

    /**
     *  Rename a existing RuleScript in the RuleFlow ruleset
     * @param ruleScriptName
     * @param newName
     * @return true if renamed, false if the rename operation failed
     * @throws RuleEditorException
     */
    public boolean renameRuleScript(String ruleScriptName, String newName)
    throws RuleEditorException {

        if (ruleScriptName == null || newName == null
        || ruleScriptName.trim().equals("") || newName.trim().equals("")) 
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "RuleScriptName"});
        }

        ruleScriptName = ruleScriptName.trim();
        newName = newName.trim();

        RuleEditorHelper.checkEntityName(newName, false);

        if (!doesRuleScriptExist(ruleScriptName)) 
        {
            throw (new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Rulescript", ruleScriptName
                    , getCurrentRuleset().getName() }));
        }

        if (doesRuleScriptExist(newName)) {
            throw (new RuleEditorException(
                    MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                    new String[] { newName }));
        }

        TaskEntry taskEntry = getRuleScript(ruleScriptName);

        String guid = ((TaskEntryImpl)taskEntry).getGuid();

        // The rename operation gets old name, new name and GUID. Any exception from the recursive
        // pass is logged and reported as false.
        RenameTaskRAPIRecusrsiveOperation op = new RenameTaskRAPIRecusrsiveOperation(ruleScriptName, newName, guid);

        try{

            operateRecursively(op);
            return true;
        }

        catch(Exception ex) {

            logger.warn(ex.getLocalizedMessage(), ex);
            return false;
        }

    }

    /**
     * Attaches a parked child: if an entry with the child's name is parked under its category, it
     * is moved out of newlyAddedResources, its working model object is added to the ruleset, and
     * the entry is cached in resources. A child with nothing parked under its name is ignored
     * here.
     */
    public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {

        if(i instanceof FlowEntry) {

            FlowEntry fEntry = (FlowEntry)i;
            if(newlyAddedResources.getResource(FLOW_ENTRY,fEntry.getName()) != null)
            {
                FlowEntry currentFlowEntry = (FlowEntry) newlyAddedResources.removeResource(FLOW_ENTRY,fEntry.getName());
                // Adding the working flow to the model is what makes doesFlowExist and getFlow
                // find the new flow from now on.
                getCurrentRuleset().addRuleFlow(((FlowEntryImpl)currentFlowEntry).getWorkingFlow());
                resources.putResource(FLOW_ENTRY, currentFlowEntry.getName(), currentFlowEntry);
            }
        }

        else if(i instanceof TaskEntry) {

            TaskEntry tEntry = (TaskEntry)i;
            if(newlyAddedResources.getResource(RULESCRIPT_ENTRY,tEntry.getName()) != null)
            {
                TaskEntry currentTaskEntry = (TaskEntry) newlyAddedResources.removeResource(RULESCRIPT_ENTRY,tEntry.getName());
                getCurrentRuleset().addTask(((TaskEntryImpl)currentTaskEntry).getWorkingTask());
                resources.putResource(RULESCRIPT_ENTRY,currentTaskEntry.getName() , currentTaskEntry);
            }
        }

        else if(i instanceof DecisionEntry) {

            DecisionEntry dEntry = (DecisionEntry)i;
            if(newlyAddedResources.getResource(DECISION_ENTRY,dEntry.getName()) != null)
            {
                DecisionEntry currentDecisionEntry = (DecisionEntry) newlyAddedResources.removeResource(DECISION_ENTRY,dEntry.getName());
                getCurrentRuleset().addDecision(((DecisionEntryImpl)currentDecisionEntry).getWorkingDecision());
                resources.putResource(DECISION_ENTRY,currentDecisionEntry.getName() , currentDecisionEntry);
            }
        }

        else

            super.addChildToParent(i);

    }

    /**
     * Only removes parked entries for flows, decisions and scripts. Anything already added to the
     * model or the cache is left as it is. Other child types go to the base class.
     */
    public void removeChildFromParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {

        if(i instanceof FlowEntry) {

            FlowEntry fEntry = (FlowEntry)i;
            newlyAddedResources.removeResource(FLOW_ENTRY,fEntry.getName());
        }

        else if(i instanceof DecisionEntry) {

            DecisionEntry dEntry = (DecisionEntry)i;
            newlyAddedResources.removeResource(DECISION_ENTRY,dEntry.getName());
        }

        else if(i instanceof TaskEntry) {

            TaskEntry tEntry = (TaskEntry)i;
            newlyAddedResources.removeResource(RULESCRIPT_ENTRY,tEntry.getName());
        }

        else

            super.removeChildFromParent(i);

    }

    /**
     * All three existence checks ask the ruleset model by exact name, so parked entries and
     * cached-only entries do not count.
     */
    public boolean doesFlowExist(String flowName) {
        RuleFlow flow = getCurrentRuleset().getRuleFlow(flowName);
        return (flow != null);
    }

    public boolean doesDecisionExist(String decisionName) {
        Decision decision = getCurrentRuleset().getDecision(decisionName);
        return (decision != null);
    }

    public boolean doesRuleScriptExist(String ruleScriptName) {
        Task task = getCurrentRuleset().getTask(ruleScriptName);
        return (task != null);
    }

    protected String getResourceNameForFlow(String flowName)
    throws RuleEditorException {
        // The entry comes from the cache or is created without being cached. The helper derives
        // the resource name using the type label "Flow".
        FlowEntry flowEntry = getFlowWithoutPermissionCheck(flowName);
        String resName =
            RuleEditorHelper.getResourceNameFromResourceObj(
                flowEntry, "Flow");
        return resName;
    }

    protected String getResourceGuidForFlow(String flowName)
    throws RuleEditorException {
        FlowEntry flowEntry = getFlowWithoutPermissionCheck(flowName);
        String resGuid =
            RuleEditorHelper.getResourceIdFromResourceObj(flowEntry, "Flow");
        return resGuid;
    }

    protected FlowEntry getFlowWithoutPermissionCheck(String flowName)
    throws RuleEditorException {

        // Unlike getFlow, the name is not trimmed or checked for blanks, and an entry created here
        // is not put into the cache.
        FlowEntry flowEntry = (FlowEntry) resources.getResource(FLOW_ENTRY, flowName);

        if (flowEntry == null) {
            RuleFlow flow = getCurrentRuleset().getRuleFlow(flowName);

            if (flow == null) {

                throw new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] {"Flow", flowName,
                    getCurrentRuleset().getName()});
            }

            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            flowEntry = factory.createFlowEntry(apiContext, this, flow, false);
        }

        return flowEntry;
    }

    protected String getResourceNameForDecision(String decisionName)
    throws RuleEditorException {
        // Decision counterpart of getResourceNameForFlow, using the type label "Decision".
        DecisionEntry decisionEntry = getDecisionWithoutPermissionCheck(decisionName);

        String resName =
            RuleEditorHelper.getResourceNameFromResourceObj(
                decisionEntry, "Decision");

        return resName;
    }

    protected String getResourceGuidForDecision(String decisionName)
    throws RuleEditorException {
        DecisionEntry decisionEntry = getDecisionWithoutPermissionCheck(decisionName);

        String resGuid =
            RuleEditorHelper.getResourceIdFromResourceObj(
                decisionEntry, "Decision");

        return resGuid;
    }

    protected DecisionEntry getDecisionWithoutPermissionCheck(String decisionName)
    throws RuleEditorException {

        // Same lookup pattern as getFlowWithoutPermissionCheck: cache first, otherwise a new
        // uncached entry, or an error when the model has no such decision.
        DecisionEntry decisionEntry = (DecisionEntry) resources.getResource(DECISION_ENTRY, decisionName);

        if (decisionEntry == null) {
            Decision decision = getCurrentRuleset().getDecision(decisionName);

            if (decision == null) {
                throw new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] {"Decision", decisionName,
                    getCurrentRuleset().getName()});
            }
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            decisionEntry = factory.createDecisionEntry(apiContext, this, decision, false);
        }

        return decisionEntry;
    }

    protected String getResourceNameForTask(String taskName)
    throws RuleEditorException {
        // Task counterpart, using the type label "Task" for both the resource name and the
        // resource id.
        TaskEntry taskEntry = getTaskWithoutPermissionCheck(taskName);
        String resName =
            RuleEditorHelper.getResourceNameFromResourceObj(
                taskEntry,
                "Task");
        return resName;
    }

    protected String getResourceGuidForTask(String taskName)
    throws RuleEditorException {
        TaskEntry taskEntry = getTaskWithoutPermissionCheck(taskName);
        String resGuid =
            RuleEditorHelper.getResourceIdFromResourceObj(
                taskEntry,
                "Task");
        return resGuid;
    }

    protected TaskEntry getTaskWithoutPermissionCheck(String taskName)
    throws RuleEditorException {

        // Cache first, otherwise a fresh uncached entry; throws when the model has no task of that
        // name.
        TaskEntry entry = (TaskEntry) resources.getResource(RULESCRIPT_ENTRY, taskName);

        if (entry == null) {

            Task task = getCurrentRuleset().getTask(taskName);

            if (task == null) {
                throw new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] {"Task", taskName,
                    getCurrentRuleset().getName()});
            }

            RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
            entry = factory.createTaskEntry(apiContext, this, task, false);
        }

        return entry;
    }

    protected void operateOnAllFlows(String oldName, String newName) throws RuleEditorException {

        // Applied to the working copy of every other flow, so references to the old flow name
        // inside those flows are renamed. The renamed flow itself is skipped in the loop.
        RenameFlowOperation renameOperation = new RenameFlowOperation(oldName, newName);

        String[] flowNames = getAllFlowNames();

        int noOfFlows = flowNames.length;

        FlowEntry flowEntry = null;

        for (int i = 0; i < noOfFlows; i++) {

            if (!oldName.equals(flowNames[i])) {

                flowEntry = getFlowWithoutPermissionCheck(flowNames[i]);
                RuleFlow flow = (((FlowEntryImpl)flowEntry).getWorkingFlow());
                flow.doRecursive(renameOperation);
            }
        }

        ((FlowEntryImpl)getFlowWithoutPermissionCheck(oldName)).updateFlowMetaDataForRenameOperation(oldName, newName);

        // The flow's metadata update and this model lookup both find the flow by its old name, so
        // they must run before setName changes it. The new name keeps the old luid.
        RuleFlow flow = (getCurrentRuleset().getRuleFlow(oldName));
        I18NString i18nString = flow.getName();

        String luid = i18nString.getLuid();

        I18NString i18n1String = new I18NString(newName , luid);

        flow.setName(i18n1String);
    }

    protected void operateOnAllDecisions(String oldName, String newName) throws RuleEditorException {

        // References are renamed in the model objects, not in working copies: all flows, every
        // decision except the renamed one, and all tasks.
        RenameDecisionOperation renameOperation = new RenameDecisionOperation(oldName, newName);

        String[] flowNames = getAllFlowNames();

        String[] decisionNames = getAllDecisionNames();

        String[] taskNames = getAllTaskNames();

        int noOfFlows = flowNames.length;

        int noOfDecisions = decisionNames.length;

        int noOfTasks = taskNames.length;

        for (int i = 0; i < noOfFlows; i++) {

            RuleFlow flow = getCurrentRuleset().getRuleFlow(flowNames[i]);
            flow.doRecursive(renameOperation);
        }

        for (int i = 0; i < noOfDecisions; i++) {

            Decision currentDecision = getCurrentRuleset().getDecision(decisionNames[i]);

            // The decision being renamed is skipped here. Its own metadata and name are updated
            // after the loops.
            if(!currentDecision.getName().getValue().equals(oldName))

                currentDecision.doRecursive(renameOperation);
        }

        for (int i = 0; i < noOfTasks; i++) {

            Task task = getCurrentRuleset().getTask(taskNames[i]);

            task.doRecursive(renameOperation);
        }

        ((DecisionEntryImpl)getDecisionWithoutPermissionCheck(oldName)).updateMetaDataForRenameOperation(oldName, newName);

        // The name is changed last because the metadata update and this lookup both find the
        // decision by its old name. The luid is carried over into the new I18NString.
        Decision decision = getCurrentRuleset().getDecision(oldName);

        I18NString i18nString = decision.getName();
        String luid = i18nString.getLuid();

        I18NString i18n1String = new I18NString(newName , luid);

        decision.setName(i18n1String);

    }

    protected void operateOnAllTasks(String oldName, String newName) throws RuleEditorException {

        // Same scheme as operateOnAllDecisions: rename references in all flows, every task except
        // the renamed one, and all decisions, then update the task's metadata and name.
        RenameTaskOperation renameOperation = new RenameTaskOperation(oldName, newName);

        String[] flowNames = getAllFlowNames();

        String[] decisionNames = getAllDecisionNames();

        String[] taskNames = getAllTaskNames();

        int noOfFlows = flowNames.length;

        int noOfDecisions = decisionNames.length;

        int noOfTasks = taskNames.length;

        for (int i = 0; i < noOfFlows; i++) {

            RuleFlow flow = getCurrentRuleset().getRuleFlow(flowNames[i]);
            flow.doRecursive(renameOperation);
        }

        for (int i = 0; i < noOfTasks; i++) {

            Task currentTask = getCurrentRuleset().getTask(taskNames[i]);

            if(!currentTask.getName().getValue().equals(oldName))

                currentTask.doRecursive(renameOperation);
        }

        for (int i = 0; i < noOfDecisions; i++) {

            Decision decision = getCurrentRuleset().getDecision(decisionNames[i]);

            decision.doRecursive(renameOperation);
        }

        ((TaskEntryImpl)getTaskWithoutPermissionCheck(oldName)).updateMetaDataForRenameOperation(oldName, newName);

        // The task is still found under its old name here. Its name is replaced while the existing
        // luid is kept.
        Task task = getCurrentRuleset().getTask(oldName);

        I18NString i18nString = task.getName();
        String luid = i18nString.getLuid();

        I18NString i18n1String = new I18NString(newName , luid);

        task.setName(i18n1String);

    }

    protected String[] getAllFlowNames() {

        // Names are read from the model in stored order without removing duplicates; parked new
        // flows are not included.
        List flowNamesFromRom = getCurrentRuleset().getRuleFlows();
        List flowNameList = new ArrayList();
        int flowNamesFromRomSize = flowNamesFromRom.size();
        RuleFlow flow = null;

        for (int i = 0; i < flowNamesFromRomSize; i++) {
            flow = (RuleFlow) flowNamesFromRom.get(i);
            String name = flow.getName().getValue();
            flowNameList.add(name);
        }

        String[] allFlowNames = new String[flowNameList.size()];
        return (String[]) flowNameList.toArray(allFlowNames);
    }

    protected String[] getAllDecisionNames() {

        // Decision names in model order, duplicates kept, parked decisions excluded.
        List decisionList = new ArrayList();
        Decision decision = null;
        List decisionNamesFromRom =
                getCurrentRuleset().getDecisions();
        int decisionNamesFromRomSize = decisionNamesFromRom.size();

        for (int i = 0; i < decisionNamesFromRomSize; i++) {

            decision = (Decision) decisionNamesFromRom.get(i);
            decisionList.add(decision.getName().getValue());
        }

        String[] allDecisionNames = new String[decisionList.size()];

        return (String[]) decisionList.toArray(allDecisionNames);
    }

    protected String[] getAllTaskNames() {

        // Task names in model order, duplicates kept, parked scripts excluded.
        List taskList = new ArrayList();
        List tasksFromRom = getCurrentRuleset().getTasks();
        int tasksFromRomSize = tasksFromRom.size();
        Task task = null;

        for (int i = 0; i < tasksFromRomSize; i++) {
            task = (Task) tasksFromRom.get(i);
            taskList.add(task.getName().getValue());
        }

        String[] allTaskNames = new String[taskList.size()];

        return (String[]) taskList.toArray(allTaskNames);
    }

    private boolean canDeleteFlow(RuleFlow flow, SearchFlowRAPIRecursiveOperation op)
    throws RuleEditorException{

        // Runs the search across all children; any exception is logged and counted as "cannot
        // delete". Otherwise the operation's isFlowUsed flag decides. The flow argument is not
        // read.
        try
        {
            operateRecursively(op);
        }
        catch(Exception ex) {

            logger.warn(ex.getLocalizedMessage(), ex); return false;
        }

        if(op.isFlowUsed)

            return false;


        return true;
    }

    private boolean canDeleteDecision(Decision decision)
    throws RuleEditorException{

        // The search is by the decision's name only. An exception or a found usage both return
        // false.
        SearchDecisionRAPIRecursiveOperation op = new SearchDecisionRAPIRecursiveOperation(decision.getName().toString());

        try
        {
            operateRecursively(op);
        }
        catch(Exception ex) {

             logger.warn(ex.getLocalizedMessage(), ex);
             return false;
        }

        if(op.isDecisionUsed())

            return false;

        return true;
    }

    private boolean canDeleteRuleScript(Task task, SearchTaskRAPIRecursiveOperation op)
    throws RuleEditorException{


        // Same pattern as canDeleteFlow: a failed search or a found usage gives false; the task
        // argument is not read.
        try
        {
            operateRecursively(op);
        }
        catch(Exception ex) {

            logger.warn(ex.getLocalizedMessage(), ex); 	
            return false;
        }

        if(op.isTaskUsed())

            return false;

        return true;
    }
    
    void clearAllResources() {
    	// Cached script, decision and flow entries are each cleared from the last to the first
    	// before the base class clears its own. Parked new entries are not visited here.
    	List tEntry = resources.getAllObject(RULESCRIPT_ENTRY);
    	int tsize = tEntry.size();
    	TaskEntryImpl taskEntry = null;
    	for(int i = tsize-1 ; i >= 0; i--) 
    	{
    		taskEntry = (TaskEntryImpl)tEntry.get(i);
    		taskEntry.clearAllResources();
        }
    	List deEntry = resources.getAllObject(DECISION_ENTRY);
    	int desize = deEntry.size();
    	DecisionEntryImpl decisionEntry = null;
    	for(int i = desize-1 ; i >= 0; i--) 
    	{
    		decisionEntry = (DecisionEntryImpl)deEntry.get(i);
    		decisionEntry.clearAllResources();
        }
    	List fEntry = resources.getAllObject(FLOW_ENTRY);
    	int fsize = fEntry.size();
    	FlowEntryImpl flowEntry = null;
    	for (int i = fsize - 1; i >= 0; i--) {
            flowEntry = (FlowEntryImpl) fEntry.get(i);            
            flowEntry.clearAllResources();
        }
    	
    	super.clearAllResources();
    }

    
    public void operateRecursively(AbstractRuleEdiorRecursiveOperation op) throws RuleEditorException
    {
    	// Visit order is main flow, sub flows, rule scripts, decisions, then the base class's
    	// children. With no main flow set, the walk starts at the sub flows.
    	String mainFlowName = getMainFlowName();    	
    	FlowEntryImpl flowEntryImpl = null;        
    	if(mainFlowName != null && !"".equals(mainFlowName))
    		flowEntryImpl = (FlowEntryImpl)getFlow(mainFlowName);    	
    	List allObjects = new ArrayList();    	
    	if(flowEntryImpl != null)    		
    		allObjects.add(flowEntryImpl);    	
    	// getSubFlowNames, getRuleScriptNames and getDecisionNames follow the static sort
    	// switches, so those switches also set the visit order. Fetching each entry through
    	// getFlow, getRuleScript or getDecision caches it.
    	String[] subflowNames = getSubFlowNames();    	
    	for(int i=0; i< subflowNames.length;i++)
    	{
    		FlowEntryImpl subFlow = (FlowEntryImpl)getFlow(subflowNames[i]);
    		allObjects.add(subFlow);
    	}    	
    	String[] allTaskNames = getRuleScriptNames();    	
    	for(int i=0; i< allTaskNames.length;i++)
    	{
    		TaskEntryImpl taskEntryImpl = (TaskEntryImpl)getRuleScript(allTaskNames[i]);
    		allObjects.add(taskEntryImpl);    		
    	}
    	String[] decisionNames = getDecisionNames();
    	for(int i=0; i < decisionNames.length; i++)
    	{
    		DecisionEntryImpl decisionEntryImpl = (DecisionEntryImpl)getDecision(decisionNames[i]);
    		allObjects.add(decisionEntryImpl);    		
    	}
    	// Entries are collected first and then visited, so every child receives the same operation
    	// even if an earlier child changes names during the pass.
    	for(int i =0;i < allObjects.size();i++)
    	{
    		AbstractRuleEditorOperations op1 = (AbstractRuleEditorOperations)allObjects.get(i);
    		op1.operateRecursively(op);
    	}	    	
    	super.operateRecursively(op);      	
    }
    
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
       	// Each category is walked over both cached and parked entries, last to first, so every
       	// child saves its own children first.
       	List fEntryList = resources.getAllObject(FLOW_ENTRY);       	
       	int fEntryListSize = fEntryList.size();       	
    	FlowEntryImpl fEntryImpl = null;       	
    	for (int i = fEntryListSize - 1; i >= 0; i--) {
            fEntryImpl = (FlowEntryImpl) fEntryList.get(i);
            fEntryImpl.callSaveRecursivelyOnAllChildren();
        }
    	fEntryList = newlyAddedResources.getAllObject(FLOW_ENTRY);
    	fEntryListSize = fEntryList.size();
    	for (int i = fEntryListSize - 1; i >= 0; i--) {
    		fEntryImpl = (FlowEntryImpl) fEntryList.get(i);
            fEntryImpl.callSaveRecursivelyOnAllChildren();
    	}        
        List tEntryList = resources.getAllObject(RULESCRIPT_ENTRY);
        int tEntryListSize = tEntryList.size();
        TaskEntryImpl tEntryImpl = null;
        for (int i = tEntryListSize - 1; i >= 0; i--) {
        	tEntryImpl = (TaskEntryImpl) tEntryList.get(i);
        	tEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        tEntryList = newlyAddedResources.getAllObject(RULESCRIPT_ENTRY);
        tEntryListSize = tEntryList.size();
        for (int i = tEntryListSize - 1; i >= 0; i--) {
        	tEntryImpl = (TaskEntryImpl) tEntryList.get(i);
            tEntryImpl.callSaveRecursivelyOnAllChildren();
        }        
        List dEntryList = resources.getAllObject(DECISION_ENTRY);
        int dEntryListSize = dEntryList.size();
        DecisionEntryImpl dEntryImpl = null;
        for (int i = dEntryListSize - 1; i >= 0; i--) {
        	dEntryImpl = (DecisionEntryImpl) dEntryList.get(i);
        	dEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        dEntryList = newlyAddedResources.getAllObject(DECISION_ENTRY);
        dEntryListSize = dEntryList.size();
        for (int i = dEntryListSize - 1; i >= 0; i--) {
        	dEntryImpl = (DecisionEntryImpl) dEntryList.get(i);
        	dEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        // save runs last, so the working copies saved by the children are the ones written into
        // the model.
        super.callSaveRecursivelyOnAllChildren();
        save();
    }

    public FlowEntry getFlowEntryByGuid(String guid)
    throws RuleEditorException {

        // Linear scan in model order; entries built here are not cached. The GUID must be non-null
        // because equals is called on it. Returns null when nothing matches.
        String[] flowNames = getAllFlowNames();
        FlowEntry flowEntry = null;

        for (int i = 0; i < flowNames.length; i++) {

            flowEntry = getFlowWithoutPermissionCheck(flowNames[i]);

            if(guid.equals(((FlowEntryImpl)flowEntry).getGuid()))

                return flowEntry;
        }

        return null;
    }

    public TaskEntry getRuleScriptByGuid(String guid)
    throws RuleEditorException {

        // Same scan for rule scripts using uncached task entries; null when no script has the
        // GUID.
        String[] taskNames = getAllTaskNames();
        TaskEntry taskEntry = null;

        for (int i = 0; i < taskNames.length; i++) {

            taskEntry = getTaskWithoutPermissionCheck(taskNames[i]);

            if(guid.equals(((TaskEntryImpl)taskEntry).getGuid()))

               return taskEntry;
        }

        return null;
    }

       	   
    public FlowEntry copyFlow(FlowEntry flow, boolean validate, List<IValidationDiagnostic> diagnostics) 
                                   throws RuleEditorException {
    	
	    // With validation on, any diagnostic stops the copy: the findings are appended to the
	    // caller's list when it is non-null, and null is returned.
	    if(validate)
	    {
	    	FlowRulesetValidator validator = new FlowRulesetValidator();		    	
			List<IValidationDiagnostic> found = validator.validateFlow(flow, this);
			if((found != null) && found.size() > 0)
			{
				if(diagnostics != null)
					diagnostics.addAll(found);
	    		return null;
			}
	    }
        
	    FlowEntry entry = null;
	    try {
		    // The unique name is computed from the flow names in this ruleset, before the clone
		    // exists.
		    String validName = getValidNameForEntity(flow);
		    
		    String guid = GUIDGenerator.generateGUID("FL");            
		    FlowEntryImpl flowImpl = (FlowEntryImpl)flow;
		    RuleFlow originalFlow = flowImpl.getWorkingFlow();
		    // The source's working flow is cloned, not its model flow, so unsaved edits in the
		    // source are copied too. The clone gets its own "FL" GUID.
		    RuleFlow rflow  = (RuleFlow) originalFlow.clone();
		    rflow.setGuid(guid);
		    // Gateway decisions are cloned and registered as new decisions, so the copy does not
		    // share decision objects with the source.
		    updateDecisions(rflow);
		    rflow.removeProperty(FLOW_DIAGRAM_MRI);
		    I18NString newFlowName = new I18NString(validName, null);
		    rflow.setName(newFlowName);		    	
		    // Built directly with the new-entity flag rather than through the factory used
		    // elsewhere in this class.
		    entry = new FlowEntryImpl(apiContext, this, rflow, true);
		    
		    FlowRulesetEntry sourceFRS = flow.getFlowRulesetEntry();		    
		    // References are rewritten only when the source flow belongs to a different flow
		    // ruleset. A copy within the same ruleset keeps them unchanged.
		    if(sourceFRS != this)
		    {
		    	handleFlowReferences(entry, flow);
		    }
		    
		    // The copy is parked under its unique name and then saved. Any exception, checked or
		    // not, reaches the caller as a RuleEditorException.
		    newlyAddedResources.putResource(FLOW_ENTRY, validName, entry);
		    entry.save();
		} catch (Exception ex) {
       		throw new RuleEditorException(ex, ex.getLocalizedMessage());
		}
		return entry;	    	
	}
	    
	private void updateDecisions(RuleFlow clonedFlow) throws RuleEditorException {
		// Each Gateway node's decision is cloned, given a new "DE" GUID, and attached back to the
		// gateway. A new decision entry with a generated default name is then parked and saved.
		List<Node> nodes = clonedFlow.getNodes();
		try{
			for(Node node : nodes){
				if (node instanceof Gateway){
					Gateway gateway = (Gateway) node;
					Decision decision = gateway.getDecision();
					Decision clonedDec = (Decision) decision.clone();
					String guid = GUIDGenerator.generateGUID("DE");
					clonedDec.setGuid(guid);		    		
					gateway.setDecision(clonedDec);
					
					// The default name is computed from the model's decision names, as Gateway,
					// Gateway1, Gateway2 and so on.
					String decisionName = getDefaultNameForDecision();
					RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
					DecisionEntry decisionEntry = factory.createDecisionEntry(apiContext, this, clonedDec, true);
					decisionEntry.setName(decisionName);
					newlyAddedResources.putResource(DECISION_ENTRY, decisionName, decisionEntry);
					decisionEntry.save();                        
					
				}
			}
		}
		catch (CloneNotSupportedException e) {
			
		}
	}	
	
	String getDefaultNameForDecision()
	throws RuleEditorException {

	    // Counts up from no suffix until the name is free. Example: with Gateway and Gateway1
	    // taken, suffix 1 is tried and taken, then suffix 2 gives Gateway2. If "Gateway" is free,
	    // it is returned as is.
	    int suffix = 0;
	    String possibleName = ""; 
	    String defaultGatewayName = "Gateway";
	    possibleName =  defaultGatewayName; 
	    String[] decisionNames = getDecisionNames();
		List<String> decisionNamesList = Arrays.asList(decisionNames);   
		boolean isExists = decisionNamesList.contains(possibleName);
		while(isExists) {
			if (decisionNamesList.contains(possibleName)) {
				suffix++;
				possibleName = defaultGatewayName + suffix;
			}
			isExists = decisionNamesList.contains(possibleName);
		}
		
	    return possibleName;
	}
	
	private void handleFlowReferences(FlowEntry currentFlow, 
									  FlowEntry sourceFlow) throws RuleEditorException {
		// Source and copy nodes are paired by position, which relies on the clone keeping the same
		// node order and count.
		List<NodeEntry> currentNodes = currentFlow.getAllNodes();
		List<NodeEntry> sourceNodes = sourceFlow.getAllNodes();
		for(int index = 0; index < sourceNodes.size(); index++)
		{
			NodeEntry node = sourceNodes.get(index);
			if(node instanceof ActivityNodeEntry)
			{
				ActivityNodeEntry activityNode = (ActivityNodeEntry)node;
				ActivityNodeEntry currentActivityNode = (ActivityNodeEntry)currentNodes.get(index);
				ReferenceEntityHolder holder = activityNode.getReferenceEntityDetails();
				String entityName = holder.getEntityName();
				ReferenceEntityType  entitytype = holder.getEntityType();
				// Rule and decision table references are resolved through the base class helpers.
				// When a match is found, the copy's node is pointed at the ruleset that holds it,
				// under this project.
				if(ReferenceEntityType.Rule == entitytype){
					RuleEntry ruleEntry = resolveRuleReference(holder.getRulesetName(), 
															   entityName);
					if(ruleEntry != null)
					{
						holder = new ReferenceEntityHolder(getProjectName(),
								ruleEntry.getRulesetEntry().getRulesetName(),
								entityName, ReferenceEntityType.Rule);
						currentActivityNode.setReferenceEntityDetails(holder);
					}
				} else if(ReferenceEntityType.DecisionTable == entitytype){
					DecisionTableEntry dtEntry = resolveDTReference(holder.getRulesetName(), 
																	entityName);
					if(dtEntry != null)
					{
						holder = new ReferenceEntityHolder(getProjectName(),
								dtEntry.getRulesetEntry().getRulesetName(),
								entityName, ReferenceEntityType.DecisionTable);
						currentActivityNode.setReferenceEntityDetails(holder);
					}
				} else if(ReferenceEntityType.RuleScript == entitytype) {
					// A rule script reference is looked up first in the referenced ruleset, but
					// only if that ruleset is a reusable flow ruleset. If that fails, a script of
					// the same name in this ruleset is tried. Lookup errors are logged at INFO and
					// not thrown.
					RulesetInterfaceEntry holderRuleset = 
							RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), 
																	  holder.getRulesetName());
					TaskEntry ruleScriptEntry = null;
					try {
						if((holderRuleset != null) && holderRuleset.isReusable() && (holderRuleset instanceof FlowRulesetEntry))
						{
							ruleScriptEntry = ((FlowRulesetEntry)holderRuleset).getRuleScript(entityName);
						}
					} catch (RuleEditorException e) {
						InternalLogger.log(FlowRulesetEntryImpl.class, 
          	                  		   e.getLocalizedMessage(),
          	                  		   e, Level.INFO, new String[]{"handleFlowReferences"});
					}
					if(ruleScriptEntry == null)
					{
						try {
							ruleScriptEntry = getRuleScript(entityName);
						} catch (RuleEditorException e) {
							InternalLogger.log(FlowRulesetEntryImpl.class, 
		          	                  		   e.getLocalizedMessage(),
		          	                  		   e, Level.INFO, new String[]{"handleFlowReferences"});
						}
					}
					// When neither lookup finds the script, the node keeps the reference it was
					// copied with.
					if(ruleScriptEntry != null)
					{
						holder = new ReferenceEntityHolder(getProjectName(),
								ruleScriptEntry.getFlowRuleset().getRulesetName(),
								entityName, ReferenceEntityType.RuleScript);
						currentActivityNode.setReferenceEntityDetails(holder);
					}
				} else if(ReferenceEntityType.RuleFlow == entitytype) {
					// Flow references follow the same order: the reusable referenced flow ruleset
					// first, then a flow of the same name in this ruleset.
					RulesetInterfaceEntry holderRuleset = 
							RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), 
																	  holder.getRulesetName());
					FlowEntry flowEntry = null;
					try {
						if((holderRuleset != null) && holderRuleset.isReusable() && (holderRuleset instanceof FlowRulesetEntry))
						{
							flowEntry = ((FlowRulesetEntry)holderRuleset).getFlow(entityName);
						}
					} catch (RuleEditorException e) {
						InternalLogger.log(FlowRulesetEntryImpl.class, 
          	                  		   e.getLocalizedMessage(),
          	                  		   e, Level.INFO, new String[]{"handleFlowReferences"});
					}
					if(flowEntry == null)
					{
						try {
							flowEntry = getFlow(entityName);
						} catch (RuleEditorException e) {
							InternalLogger.log(FlowRulesetEntryImpl.class, 
		          	                  		   e.getLocalizedMessage(),
		          	                  		   e, Level.INFO, new String[]{"handleFlowReferences"});
						}
					}
					if(flowEntry != null)
					{
						holder = new ReferenceEntityHolder(getProjectName(),
								flowEntry.getFlowRulesetEntry().getRulesetName(),
								entityName, ReferenceEntityType.RuleFlow);
						currentActivityNode.setReferenceEntityDetails(holder);
					}
				}
				// Each activity node in the copy is saved whether or not its reference was
				// rewritten.
				currentActivityNode.save();
			}
		}
	}
	
	public  List<IValidationDiagnostic> copyRuleScript(TaskEntry task, boolean validate) 
							       throws RuleEditorException {	

		List<IValidationDiagnostic> diagnostics = null;
		
	    // With validation on, a non-empty diagnostic list is returned and nothing is copied.
	    // Otherwise the method returns an empty list after copying.
	    if(validate)
	    {
	    	FlowRulesetValidator validator = new FlowRulesetValidator();		    	
			diagnostics = validator.validateRuleScript(task, this);
			if((diagnostics != null) && diagnostics.size() > 0)
	    		return diagnostics;
	    }
			       
		try{
		    String validName = getValidNameForEntity(task);		    
		    String guid = GUIDGenerator.generateGUID("TA");            
		    TaskEntryImpl taskImpl = (TaskEntryImpl)task;
		    Task originalTask = taskImpl.getWorkingTask();
		    // The source's working task is cloned, then given a new "TA" GUID and the unique name.
		    Task workingTask = (Task)originalTask.clone();
		    workingTask.setGuid(guid);
		    I18NString newFlowName = new I18NString(validName, null);
		    workingTask.setName(newFlowName);
		    
		    TaskEntry entry = new TaskEntryImpl(apiContext, this, workingTask, true);
		    		    
		    RulesetInterfaceEntry sourceRSEntry = task.getFlowRuleset();
		    // Task action references are rewritten only when the source script comes from another
		    // flow ruleset.
		    if(this != sourceRSEntry)
		    {
		    	TaskActionEntry[] currentTaskActions = entry.getTaskActions();
		    	TaskActionEntry[] sourceTaskActions = task.getTaskActions();
		        handleRuleScriptReferences(currentTaskActions, sourceTaskActions);
		    }
		    
		    // The copy is parked under its unique name and saved; any exception is rethrown as a
		    // RuleEditorException.
		    newlyAddedResources.putResource(RULESCRIPT_ENTRY, validName, entry);		    
		    entry.save();
		} catch (Exception ex) {
       		throw new RuleEditorException(ex, ex.getLocalizedMessage());
		}		
		return new ArrayList(0);	       
	}
	
	private void handleRuleScriptReferences(TaskActionEntry[] currentTaskActions, 
				                            TaskActionEntry[] sourceTaskActions){
		// Source and copy actions are paired by index. Container actions recurse into their nested
		// actions, so references at any depth are handled.
		for(int index = 0; index < sourceTaskActions.length; index++)
		{	
			TaskActionEntry taskAction = sourceTaskActions[index];
			int type = taskAction.getType();
			if(TaskActionEntry.TYPE_APPLY_RULE == type)
			{
				ApplyRuleTAEntryImpl impl = (ApplyRuleTAEntryImpl)taskAction;
				ApplyRuleTAEntryImpl currentImpl = 
						  (ApplyRuleTAEntryImpl)currentTaskActions[index];		  		
				// The copied apply-rule action's metadata is cleared first. It is then rebuilt
				// from the source's references, one holder per referenced rule.
				currentImpl.clearMetaData();
				ReferenceEntityHolder[] holders = null;
				try {
					holders = impl.getReferenceRulesDetails();
				} catch (RuleEditorException e1) {
					InternalLogger.log(FlowRulesetEntryImpl.class, 
         	                  		   e1.getLocalizedMessage(),
         	                  		   e1, Level.INFO, new String[]{"handleRuleScriptReferences"});
				}
				if((holders == null) || (holders.length == 0))
					continue;
				for(ReferenceEntityHolder holder : holders)
				{
					String ruleName = holder.getEntityName();
					RuleEntry ruleEntry = resolveRuleReference(holder.getRulesetName(), 
                              								   ruleName);
					ReferenceEntityHolder refHolder = null;
					try {
						// A rule that resolves is added as a real rule reference under the ruleset
						// that holds it.
						if(ruleEntry != null)
						{
							refHolder = new ReferenceEntityHolder(getProjectName(),
									ruleEntry.getRulesetEntry().getRulesetName(),
									ruleName, ReferenceEntityType.Rule);
							currentImpl.addReferenceRule(refHolder);
							currentImpl.save();
						} else {
							// An unresolved rule from another project becomes metadata with an
							// empty ruleset name. If no rule reference of that name is found in
							// the source action, the metadata also gets an empty rule name.
							String prjName = holder.getProjectName();
							if(!prjName.equals(getProjectName()))
							{
								TaskAction tAction = ((ApplyRuleTAEntryImpl)taskAction).getTaskAction();
								List ruleReferences = ((ApplyRuleTaskAction)tAction).getRuleReferences();
								for(Object object: ruleReferences)
								{
									EntityRef ref = (EntityRef)object;
									if(ref.getName().equals(ruleName))
									{
										refHolder = new ReferenceEntityHolder(getProjectName(),
												"",
												ruleName, ReferenceEntityType.Rule);
										currentImpl.addMetaData(refHolder);
										currentImpl.save();
										break;
									}
								}
								if(refHolder == null)
								{
									refHolder = new ReferenceEntityHolder(getProjectName(),
											"",
											"", ReferenceEntityType.Rule);
									currentImpl.addMetaData(refHolder);
									currentImpl.save();
								}
							} else {
								// An unresolved rule from this project is recorded as metadata
								// that points at this ruleset.
								refHolder = new ReferenceEntityHolder(getProjectName(),
										getRulesetName(),
										ruleName, ReferenceEntityType.Rule);
								currentImpl.addMetaData(refHolder);
								currentImpl.save();
							}
						}
					} catch (RuleEditorException e) {
						InternalLogger.log(FlowRulesetEntryImpl.class, 
         	                  		   e.getLocalizedMessage(),
         	                  		   e, Level.INFO, new String[]{"handleRuleScriptReferences"});
					}
				}	  	
			} else if(TaskActionEntry.TYPE_EVAL_TABLE == type) {
				EvaluateTableTAEntryImpl impl = (EvaluateTableTAEntryImpl)taskAction;
				EvaluateTableTAEntryImpl currentImpl = 
					 (EvaluateTableTAEntryImpl)currentTaskActions[index];	
				// Only actions whose decision table is named directly are rewritten. When a
				// variable supplies the table name at run time, there is no fixed reference to
				// resolve.
				if("".equals(currentImpl.getVariableThatIsEvaluatedToGetDecisionTableName()))
				{
					ReferenceEntityHolder holder = impl.getReferenceDTDetails();
					String dtName = holder.getEntityName();
					DecisionTableEntry dtEntry = resolveDTReference(holder.getRulesetName(), 
													   dtName);
					if(dtEntry != null)
					{			
						holder = new ReferenceEntityHolder(getProjectName(),
								dtEntry.getRulesetEntry().getRulesetName(),
								dtName, ReferenceEntityType.DecisionTable);
						try {
							currentImpl.setReferenceDTDetails(holder);
							currentImpl.save();
						} catch (RuleEditorException e) {
							InternalLogger.log(FlowRulesetEntryImpl.class, 
		         	                  		   e.getLocalizedMessage(),
		         	                  		   e, Level.INFO, new String[]{"handleRuleScriptReferences"});
						}	
					} else {
						currentImpl = impl;
					}
				}			
			} else if (TaskActionEntry.TYPE_FOREACH == type) {
				ForEachTAEntryImpl impl = (ForEachTAEntryImpl)taskAction;
				ForEachTAEntryImpl currentImpl = 
						  (ForEachTAEntryImpl)currentTaskActions[index];
				handleRuleScriptReferences(currentImpl.getTaskActions(), impl.getTaskActions());
			} else if (TaskActionEntry.TYPE_WHILE == type) {
				WhileTAEntryImpl impl = (WhileTAEntryImpl)taskAction;
				WhileTAEntryImpl currentImpl = 
						  (WhileTAEntryImpl)currentTaskActions[index];
				handleRuleScriptReferences(currentImpl.getTaskActions(), impl.getTaskActions());
			} else if (TaskActionEntry.TYPE_EVAL_CONDITION == type) {
				ConditionalTAEntryImpl impl = (ConditionalTAEntryImpl)taskAction;
				ConditionalTAEntryImpl currentImpl = 
						  (ConditionalTAEntryImpl)currentTaskActions[index];
				handleRuleScriptReferences(currentImpl.getIfThenPiece().getTaskActions(), 
						impl.getIfThenPiece().getTaskActions());
				ConditionalTAPieceEntry[] current_else_if_then = currentImpl.getElseIfThenPieces();
				ConditionalTAPieceEntry[] source_else_if_then = impl.getElseIfThenPieces();

				// Else-if pieces are paired by index, like the top-level actions, and the else
				// branch is handled after them.
				for(int count=0; count < source_else_if_then.length ; count++)
				{
					ConditionalTAPieceEntry sd = source_else_if_then[count];
					ConditionalTAPieceEntry cd = current_else_if_then[count];
					handleRuleScriptReferences(cd.getTaskActions(), sd.getTaskActions());
				}
				handleRuleScriptReferences(currentImpl.getElseTaskActions(), impl.getElseTaskActions());
			}
		}
	}
		
	//Add Copy of at the beginning. If not unique add the versions as well
	protected String getValidNameForEntity(RuleEditorAPIBaseInterface entity ){
		
		// Only task and flow entries have names checked. For any other entity the name stays empty
		// and the list of existing names stays empty.
		List<String> entityNames = new ArrayList<String>();
		
		String name = "";
	    if(entity instanceof TaskEntry){
	    	TaskEntry entry = (TaskEntry)entity;
	    	name = entry.getName();
	    	entityNames.addAll(Arrays.asList(getAllTaskNames()));
	    }
	    else if(entity instanceof FlowEntry){
	    	FlowEntry entry = (FlowEntry)entity;
	    	name =  entry.getName();
	    	entityNames.addAll(Arrays.asList(getAllFlowNames()));
	    }
		
		String validName = name;
	    int index = 0;
	 
	    boolean isUnique = false;
	    // Example: for "F" with "F" taken, the first pass gives "Copy of F". If that is also
	    // taken, the index is incremented before it is appended, so the next candidates are
	    // "Copy(2) of F", then "Copy(3) of F". A name that is not taken is returned unchanged.
	    while(!isUnique)
	    {
	      if(entityNames.contains(name)) {
	         StringBuffer sb = new StringBuffer();
	         sb.append("Copy");
	         if(index++ > 0) {
	           sb.append("(");
	           sb.append(index);
	           sb.append(")");
	         }
	         sb.append(" of ");
	         sb.append(name);
	         validName = sb.toString();
	      }
	      isUnique = !entityNames.contains(validName);
	    }

	    return validName;
	}	
	
	public void checkNamingConflictForNormalDef(String name)
    throws RuleEditorException {
		
		// The base class checks first. Then every rule script's local variables and every
		// decision's definitions are searched, and the first match throws.
		super.checkNamingConflictForNormalDef(name);
		
	    DefinitionEntry entries[] = null;
	    
	    String[] ruleScriptNames = getRuleScriptNames();
	    for (String ruleScriptName : ruleScriptNames) {
	      TaskEntry ruleScript = getRuleScript(ruleScriptName);
	      entries = ruleScript.getLocalVariables();
	      boolean alreadyPresent = isDefinitionNamePresent(entries, name);
	      if(alreadyPresent) {
	        throw (new RuleEditorException(
	          MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
	          new String[] {name}));
	      }
	    }
	    
	    String[] decisionNames = getDecisionNames();
	    for (String decisionName : decisionNames) { 
	      DecisionEntry decisionEntry = getDecision(decisionName);
	      entries = decisionEntry.getDefinitions();
	      boolean alreadyPresent = isDefinitionNamePresent(entries, name);
	      if(alreadyPresent) {
	        throw (new RuleEditorException(
	          MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
	          new String[] {name}));
	      }
	    }
	} 
	
	private boolean isDefinitionNamePresent(DefinitionEntry[] entries, String definitionName) {
		// Only the searched name is trimmed; the definition names are compared as stored.
		for(int index = 0 ; index < entries.length; index++)
		{
			if(definitionName.trim().equals(entries[index].getName())){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected boolean isResourceUsed(String entityGuid, String type)
			throws RuleEditorException {
		
		// Checks short-circuit in the order rules, rule scripts, decisions, flows. Only the rule
		// and flow checks use the type.
		boolean isUsedByRule = isResourceUsedInRules(entityGuid, type);
		
		if(isUsedByRule)
			return true;
		
		boolean isUsedByRuleScript = isResourceUsedInRuleScripts(entityGuid);
		
		if(isUsedByRuleScript)
			return true;
	
		boolean isUsedByDecision = isResourceUsedInDecisions(entityGuid);
		
		if(isUsedByDecision)
			return true;
		
		boolean isUsedByFlow = isResourceUsedInFlows(entityGuid, type);
		
		return isUsedByFlow;
	}

	private boolean hasReference(TaskActionEntry taEntry, String entityGuid){
		
		// At most one of the first two tests can match a given action type. The three container
		// tests call back into hasReference, which gives a depth-first search through nested
		// actions.
		if(hasRuleReference(taEntry, entityGuid))
			return true;
		
		if(hasDTReference(taEntry, entityGuid))
			return true;
		
		if(hasReferenceInWhileTA(taEntry, entityGuid))
			return true;
		
		if(hasReferenceInIfElseTA(taEntry, entityGuid))
			return true;
		
		if(hasReferenceForEachTA(taEntry, entityGuid))
			return true;
		
		return false;
	}
	
	private boolean hasRuleReference(TaskActionEntry taEntry, String entityGuid){
		
		if(taEntry instanceof ApplyRuleTAEntry)
		{
			ApplyRuleTAEntry applyRuleTAEntry = (ApplyRuleTAEntry)taEntry;
			// The GUIDs of all rules the apply-rule action references; a match on any one of them
			// counts as a reference.
			String[] rulesGuid = ((ApplyRuleTAEntryImpl)applyRuleTAEntry).getRuleGuids();
			
			for(String ruleGuid : rulesGuid)
			{
				if(entityGuid.equals(ruleGuid))
					return true;
			}
		}
		return false;
	}
	
	private boolean hasDTReference(TaskActionEntry taEntry, String entityGuid){
		if(taEntry instanceof EvaluateTableTAEntry)
		{
			EvaluateTableTAEntry evalDTTAEntry = (EvaluateTableTAEntry)taEntry;			
			// Compared as entityGuid.equals(dtGuid), so a null table GUID on the action just means
			// no match.
			String dtGuid = evalDTTAEntry.getReferenceDecisionTableGuid();
			if(entityGuid.equals(dtGuid))
			{
				return true;
			}
			
		}

		return false;
	}
	
	private boolean hasReferenceInWhileTA(TaskActionEntry taEntry, String entityGuid){

		if(taEntry instanceof WhileTAEntry)
		{
			WhileTAEntry whileTAEntry = (WhileTAEntry)taEntry;
			
			TaskActionEntry[] taskActions = whileTAEntry.getTaskActions();
			
			for(TaskActionEntry whileTA : taskActions)
			{
				boolean hasReference = hasReference(whileTA, entityGuid);
				if(hasReference)
					return true;
			}
		}

		return false;
	}
	
	private boolean hasReferenceInIfElseTA(TaskActionEntry taEntry, String entityGuid){

		boolean hasReference = false;
		
		// Searches the if-then piece, then each else-if piece, then the else actions, and stops at
		// the first reference found.
		if(taEntry instanceof ConditionalTAEntry)
		{
			ConditionalTAEntry condnTAEntry = (ConditionalTAEntry)taEntry;
			
			ConditionalTAPieceEntry ifThenEntry = condnTAEntry.getIfThenPiece();
			
			TaskActionEntry[] taskActions = ifThenEntry.getTaskActions();
			
			for(TaskActionEntry ifThenTA: taskActions)
			{
				hasReference = hasReference(ifThenTA, entityGuid);
				if(hasReference)
					return true;
			}
			
			ConditionalTAPieceEntry[] elseIfThenEntries = condnTAEntry.getElseIfThenPieces();
			
			for(ConditionalTAPieceEntry elseIfThenEntry: elseIfThenEntries)
			{
				taskActions = elseIfThenEntry.getTaskActions();
				for(TaskActionEntry elseIfThenTA: taskActions)
				{
					hasReference = hasReference(elseIfThenTA, entityGuid);
					if(hasReference)
						return true;
				}
			}
			
			taskActions = condnTAEntry.getElseTaskActions();
			
			for(TaskActionEntry condnTA: taskActions)
			{
				hasReference = hasReference(condnTA, entityGuid);
				if(hasReference)
					return true;
			}
		}

		return false;
	}
	
	private boolean hasReferenceForEachTA(TaskActionEntry taEntry, String entityGuid){

		boolean hasReference = false;
		
		if(taEntry instanceof ForEachTAEntry)
		{
			ForEachTAEntry forEachTAEntry = (ForEachTAEntry)taEntry;
			
			TaskActionEntry[] taskActions = forEachTAEntry.getTaskActions();
			
			for(TaskActionEntry forEachTA: taskActions)
			{
				hasReference = hasReference(forEachTA, entityGuid);
				if(hasReference)
					return true;
			}
		}

		return false;
	}


	private boolean isResourceUsedInRuleScripts(String entityGuid)
			throws RuleEditorException {

		String[] ruleScriptNames = getRuleScriptNames();
		
		// Every rule script's top-level actions are searched; nested actions are reached through
		// hasReference's recursion.
		for(String rsName: ruleScriptNames)
		{
			TaskEntry rsEntry = getRuleScript(rsName);
			TaskActionEntry[] taskActionEntries = rsEntry.getTaskActions();
			
			boolean hasReference = false;
			
			
			for(TaskActionEntry taskActions : taskActionEntries)
			{
				hasReference = hasReference(taskActions, entityGuid);
				if(hasReference)
					return true;
			}
		}
		
		return false;
	}
	
	private boolean isResourceUsedInDecisions(String entityGuid)
	throws RuleEditorException {
	
		String[] decisionNames = getDecisionNames();
		
		for(String decisionName : decisionNames)
		{
			// Only the array from the second call is used.
			DecisionEntry decisionEntry = getDecision(decisionName);
			decisionEntry.getTaskActions();
			TaskActionEntry[] taskActionEntries = decisionEntry.getTaskActions();
			
			boolean hasReference = false;
			
			for(TaskActionEntry decisionActions : taskActionEntries)
			{
				hasReference = hasReference(decisionActions, entityGuid);
				if(hasReference)
					return true;
			}
		}
		
		return false;
	}	
	
	private boolean isResourceUsedInFlows(String entityGuid, String type)
			throws RuleEditorException {

		String[] flowNames = getAllFlowNames();
		
		for(String flowName: flowNames)
		{
			FlowEntry flowEntry = getFlow(flowName);
			
			// Flow nodes are inspected only for one of these four type labels. For any other type,
			// no flow is treated as using the entity.
			if(type.equals(ReferenceEntityType.Rule.toString())
			   || type.equals(ReferenceEntityType.DecisionTable.toString())
			   || type.equals(ReferenceEntityType.RuleScript.toString())
			   || type.equals(ReferenceEntityType.RuleFlow.toString()))
			{
				List<NodeEntry> nodes = flowEntry.getAllNodes();
				
				for (NodeEntry node : nodes) 
				{
                    // Only activity nodes carry a referenced entity GUID; other node types are
                    // skipped.
                    if (node instanceof ActivityNodeEntry) 
                    {
                    	ActivityNodeEntry actNodeEntry = (ActivityNodeEntry)node;
                    	String activityGuid = actNodeEntry.getReferenceEntityGuid();
                    	if(entityGuid.equals(activityGuid))
                    		return true;
                    }
                }
			}
		}
		return false;
	}    	 	

	protected void resolveReferencesWithDT(DecisionTableEntry dtEntry)
	{
		// After the base class update, every rule script's actions are walked. Evaluate-table
		// references that name this table but carry a different GUID are pointed at this ruleset.
		// Lookup errors are logged at INFO.
		super.resolveReferencesWithDT(dtEntry);
		
		try {
			String[] ruleScriptNames = getRuleScriptNames();
			TaskEntry taskEntry = null;
			TaskActionEntry[] taskActions = null;

			for(String ruleScriptName : ruleScriptNames)
			{
				taskEntry = getRuleScript(ruleScriptName);
				
				taskActions = taskEntry.getTaskActions();
				
				if(taskActions == null)
					continue;
				
				for(int i = 0 ; i < taskActions.length; i++)
				{
					updateDTReferencesOfTA(taskActions[i], dtEntry);
				}
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(FlowRulesetEntryImpl.class, 
	      	                  		   e.getLocalizedMessage(),
	      	                  		   e, Level.INFO, new String[]{"resolveReferencesWithDT", "DecisionTableEntry"});
		}
		
	}


	protected void resolveReferencesWithRule(RuleEntry ruleEntry)
	{
		super.resolveReferencesWithRule(ruleEntry);

		try {
			// Same walk as resolveReferencesWithDT, for rule references inside apply-rule actions.
			// Scripts with no actions are skipped.
			String[] ruleScriptNames = getRuleScriptNames();
			TaskEntry taskEntry = null;
			TaskActionEntry[] taskActions = null;

			for(String ruleScriptName : ruleScriptNames)
			{
				taskEntry = getRuleScript(ruleScriptName);
				
				taskActions = taskEntry.getTaskActions();
				
				if(taskActions == null || taskActions.length == 0)
					continue;
				
				for(int i = 0 ; i < taskActions.length; i++)
				{
					updateRuleReferencesOfTA(taskActions[i], ruleEntry);
				}
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(FlowRulesetEntryImpl.class, 
	      	                  		   e.getLocalizedMessage(),
	      	                  		   e, Level.INFO, new String[]{"resolveReferencesWithRule"});
		}
		
	}
	
	/**
	 * Container actions recurse into their nested actions. Any RuleEditorException below is logged
	 * at INFO, so one failing action does not stop the caller's loop.
	 */
	private void updateDTReferencesOfTA(TaskActionEntry taskActEntry, DecisionTableEntry dtEntry)
	{
		try {
			TaskActionEntry[] taskActions = null;
			
			if(taskActEntry instanceof WhileTAEntry)
			{
				WhileTAEntry whileTAEntry = (WhileTAEntry)taskActEntry;
				
				taskActions = whileTAEntry.getTaskActions();
				
				for(TaskActionEntry taskActionEntry: taskActions)
				{
					updateDTReferencesOfTA(taskActionEntry, dtEntry);
				}
				
			} else if(taskActEntry instanceof ForEachTAEntry) {
				
				ForEachTAEntry forEachTAEntry = (ForEachTAEntry)taskActEntry;
				
				taskActions = forEachTAEntry.getTaskActions();
				
				for(TaskActionEntry taskActionEntry: taskActions)
				{
					updateDTReferencesOfTA(taskActionEntry, dtEntry);
				}
			} else if(taskActEntry instanceof ConditionalTAEntry) {
				
				ConditionalTAEntry condnTAEntry = (ConditionalTAEntry)taskActEntry;
				
				ConditionalTAPieceEntry ifThenEntry = condnTAEntry.getIfThenPiece();
				
				taskActions = ifThenEntry.getTaskActions();
				
				for(TaskActionEntry taskActionEntry: taskActions)
				{
					updateDTReferencesOfTA(taskActionEntry, dtEntry);
				}
				
				ConditionalTAPieceEntry[] elseIfThenEntries = condnTAEntry.getElseIfThenPieces();
				
				for(ConditionalTAPieceEntry elseIfThenEntry: elseIfThenEntries)
				{
					taskActions = elseIfThenEntry.getTaskActions();
					for(TaskActionEntry taskActionEntry: taskActions)
					{
						updateDTReferencesOfTA(taskActionEntry, dtEntry);
					}
				}
				
				taskActions = condnTAEntry.getElseTaskActions();
				
				for(TaskActionEntry taskActionEntry: taskActions)
				{
					updateDTReferencesOfTA(taskActionEntry, dtEntry);
				}
				
			} else if (taskActEntry instanceof EvaluateTableTAEntry) {
				
				EvaluateTableTAEntry evaTableTAEntry = (EvaluateTableTAEntry)taskActEntry;

				TaskAction taskAction = ((EvaluateTableTAEntryImpl)taskActEntry).getTaskAction();
				EntityRef entityRef = ((EvaluateTableTaskAction)taskAction).getDecisionTableRef();
				
				if(entityRef != null)
				{
					String refDtName = entityRef.getName();
					String refGuid = entityRef.getGuid();
					
					if(refDtName != null && dtEntry != null)
					{
						if(refDtName.equals(dtEntry.getName()))
						{
							String dtGuid = ((DecisionTableEntryImpl)dtEntry).getGuid();
							
							// Example: a reference named Rates with GUID g1 and a table named
							// Rates with GUID g2 is re-pointed to this ruleset and saved. If both
							// GUIDs are g2, nothing changes.
							if(!dtGuid.equals(refGuid))
							{
								ReferenceEntityHolder holder = new ReferenceEntityHolder(projectEntry.getProjectName(),
										getRulesetName(),
										refDtName, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
								
								evaTableTAEntry.setReferenceDTDetails(holder);
								taskActEntry.save();
							}
						}
					}
				}
			} 
		} catch (RuleEditorException e) {
			InternalLogger.log(FlowRulesetEntryImpl.class, 
	      	                  		   e.getLocalizedMessage(),
	      	                  		   e, Level.INFO, new String[]{"updateDTReferencesOfTA"});
		}
		
	}
	
	
	/**
	 * Walks nested actions the same way as updateDTReferencesOfTA. For apply-rule actions, a
	 * reference whose name matches the rule but whose GUID differs is replaced with one that
	 * points at this ruleset.
	 */
	private void updateRuleReferencesOfTA(TaskActionEntry taskActEntry, RuleEntry ruleEntry)
	{
		TaskActionEntry[] taskActions = null;
		
		if(taskActEntry instanceof WhileTAEntry)
		{
			WhileTAEntry whileTAEntry = (WhileTAEntry)taskActEntry;
			
			taskActions = whileTAEntry.getTaskActions();
			
			for(TaskActionEntry taskActionEntry: taskActions)
			{
				updateRuleReferencesOfTA(taskActionEntry, ruleEntry);
			}
			
		} else if(taskActEntry instanceof ForEachTAEntry) {
			
			ForEachTAEntry forEachTAEntry = (ForEachTAEntry)taskActEntry;
			
			taskActions = forEachTAEntry.getTaskActions();
			
			for(TaskActionEntry taskActionEntry: taskActions)
			{
				updateRuleReferencesOfTA(taskActionEntry, ruleEntry);
			}
		} else if(taskActEntry instanceof ConditionalTAEntry) {
			
			ConditionalTAEntry condnTAEntry = (ConditionalTAEntry)taskActEntry;
			
			ConditionalTAPieceEntry ifThenEntry = condnTAEntry.getIfThenPiece();
			
			taskActions = ifThenEntry.getTaskActions();
			
			for(TaskActionEntry taskActionEntry: taskActions)
			{
				updateRuleReferencesOfTA(taskActionEntry, ruleEntry);
			}
			
			ConditionalTAPieceEntry[] elseIfThenEntries = condnTAEntry.getElseIfThenPieces();
			
			for(ConditionalTAPieceEntry elseIfThenEntry: elseIfThenEntries)
			{
				taskActions = elseIfThenEntry.getTaskActions();
				for(TaskActionEntry taskActionEntry: taskActions)
				{
					updateRuleReferencesOfTA(taskActionEntry, ruleEntry);
				}
			}
			
			taskActions = condnTAEntry.getElseTaskActions();
			
			for(TaskActionEntry taskActionEntry: taskActions)
			{
				updateRuleReferencesOfTA(taskActionEntry, ruleEntry);
			}
			
		} else if (taskActEntry instanceof ApplyRuleTAEntry) {
			
			ApplyRuleTAEntry appRuleTAEntry = (ApplyRuleTAEntry)taskActEntry;

			try{
				TaskAction taskAction = ((ApplyRuleTAEntryImpl)taskActEntry).getTaskAction();
				List<EntityRef> entityRefs = ((ApplyRuleTaskAction)taskAction).getRuleReferences();
				
				for(EntityRef entityRef : entityRefs)
				{
					// A null reference ends the method for this action at once, so the remaining
					// references are skipped and the save below does not run.
					if(entityRef == null)
						return;
					
					String refRuleName = entityRef.getName();
					String refGuid = entityRef.getGuid();
				
					if(refRuleName != null && ruleEntry != null)
					{
						if(refRuleName.equals(ruleEntry.getName()))
						{
							String ruleGuid = ruleEntry.getRuleGuid();
							if(!ruleGuid.equals(refGuid))
							{
								ReferenceEntityHolder[] holders = appRuleTAEntry.getReferenceRulesDetails();
								
								for(ReferenceEntityHolder refHolder : holders)
								{									
									// The matching holder is found by entity name, deleted, and
									// replaced with one that points at this ruleset. The loop
									// stops after the first match.
									if(refHolder.getEntityName().equals(refRuleName))
									{
										ReferenceEntityHolder holder = new ReferenceEntityHolder(projectEntry.getProjectName(),
												getRulesetName(),
												refRuleName, ReferenceEntityHolder.ReferenceEntityType.Rule);
										appRuleTAEntry.deleteReferenceRule(refHolder);
										appRuleTAEntry.addReferenceRule(holder);
										break;
									}
								}
								
							}					
						}
					}
				}
				
	
				// One save per apply-rule action, after all its references have been processed.
				taskActEntry.save();

			} catch (RuleEditorException e) {
	    
				InternalLogger.log(FlowRulesetEntryImpl.class, 
		      	                  		   e.getLocalizedMessage(),
		      	                  		   e, Level.INFO, new String[]{"updateRuleReferencesOfTA"});
			}
		} 
	}
  
} // end of the class
