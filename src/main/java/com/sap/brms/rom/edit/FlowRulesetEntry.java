package com.sap.brms.rom.edit;

import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.List;
import java.util.Map;

/**
 * This interface represents a flow ruleset entry. 
 */
public interface FlowRulesetEntry extends RulesetInterfaceEntry {

    /**
     * Gets the main flow name attached to this ruleset.
     *
     * @return Main flow name
     * @throws RuleEditorException
     */
    String getMainFlowName()
        throws RuleEditorException;

    /**
     * Gets the sub flow names attached to this ruleset.
     *
     * @return Array of sub flow names
     * @throws RuleEditorException
     */
    String[] getSubFlowNames()
        throws RuleEditorException;

    /**
     * Sets the active flow name for this flow ruleset.
     *
     * @param flowName Name of the flow to made main
     * @exception RuleEditorException
     */
    void setAsMainFlow(String flowName)
        throws RuleEditorException;

    /**
     * Gets the flow represented by the 
     * provided <tt>flowName</tt>.
     *
     * @param flowName Name of the flow entry to search 
     *  for (case matters)
     * @return FlowEntry for the supplied flow name
     * @throws RuleEditorException
     */
    FlowEntry getFlow(String flowName)
        throws RuleEditorException;

    /**
     * Adds a new flow with the provided <tt>flowName</tt> to this flow ruleset.
     * The flow with <tt>flowName</tt> should not exist already.
     *
     * @param flowName Name of the flow entry to be added to this
     * flow ruleset
     * @return The flow added to this flow ruleset
     * @throws RuleEditorException
     */
    FlowEntry addNewFlow(String flowName)
        throws RuleEditorException;

    /**
     * Deletes a flow from this ruleset.
     *
     * @param flowName Name of the flow to be deleted 
     *  (case matters)
     * @return  True if flow is deleted
     * @throws RuleEditorException
     */
    boolean deleteFlow(String flowName)
        throws RuleEditorException;

    /**
     * Deletes the flow from this ruleset when the <tt>flowName</tt> 
     * does not belong to the list provided by <tt>usages</tt>. Gets
     * the usage information using 
     * {@link com.sap.brms.rom.edit.FlowRulesetEntry#getFlowUsageEntries(String) getFlowUsageEntries(String)}.
     *
     * @param flowName Name of the flow to be deleted
     * @param usages List of entries defining the usages
     * @return True if flow is deleted
     * @throws RuleEditorException
     */
    boolean deleteFlow(String flowName, List<String> usages)
        throws RuleEditorException;
    
    /**
     * Renames the flow <tt>fromName</tt> to <tt>
     * toName</tt>.
     *
     * @param fromName Name of the flow to be modified
     *  (case matters)
     * @param toName New name of the flow
     * @return True if flow renaming is successful
     * @throws RuleEditorException
     */
    boolean renameFlow(String fromName, String toName)
        throws RuleEditorException;

    /**
     * Gets the rule script represented by the
     * provided <tt>scriptName</tt>.
     *
     * @param scriptName Name of the rule script entry to search for 
     *  (case matters)
     * @return TaskEntry for the supplied rule script name
     * @throws RuleEditorException
     */
    TaskEntry getRuleScript(String scriptName)
        throws RuleEditorException;

    /**
     * Gets the names of all the
     * rule scripts added to this flow ruleset.
     *
     * @return The array of rule script names
     * @throws RuleEditorException
     */
    String[] getRuleScriptNames()
        throws RuleEditorException;

    /**
     * Adds a  rule script to this
     * flow ruleset.
     *
     * @param scriptName Name of the rule script. It should 
     *  be unique and non-empty.
     * @return {@link TaskEntry}
     * @throws RuleEditorException
     */
    TaskEntry addNewRuleScript(String scriptName)
        throws RuleEditorException;

    /**
     * Deletes a rule script from this flow ruleset.
     *
     * @param scriptName Name of the rule script to be deleted(case matters)
     * @return  True if rule script is deleted
     * @throws RuleEditorException
     */
    boolean deleteRuleScript(String scriptName)
        throws RuleEditorException;

    /**
     * Deletes the rule script from this flow ruleset when the 
     *  <tt>taskName</tt> does not belong to the list provided 
     *  by <tt>usages</tt>. Gets the usage information using 
     * {@link FlowRulesetEntry#getTaskUsageEntries(String) getTaskUsageEntries(String)}.
     *
     * @param taskName Name of the rule-task to be deleted
     * @param usages List of entries defining the usages
     * @return  True if task is deleted
     * @throws RuleEditorException
     */
    boolean deleteRuleScript(String taskName, List<String> usages)
        throws RuleEditorException;

    /**
     * Renames the rule scrpit <tt>fromName</tt> to the new 
     * name <tt>toName</tt>.
     *
     * @param fromName Name of the rule script to be modified 
     *  (case matters)
     * @param toName New name to be set to the rule script
     * @return  True if renaming is a success
     * @throws RuleEditorException
     */
    boolean renameRuleScript(String fromName, String toName)
        throws RuleEditorException;

    /**
     * Gets the decision represented by the 
     * provided <tt>decisionName</tt>.
     *
     * @param decisionName Name of the decision entry to search for 
     *  (case matters)
     * @return {@link DecisionEntry} for the supplied object name
     * @throws RuleEditorException
     */
    DecisionEntry getDecision(String decisionName)
        throws RuleEditorException;
    
    /**
     * Gets the decision with the given <code>decisionGuid</code>.
     *
     * @param decisionGuid Guid of the decision entry to search for 
     * @return {@link DecisionEntry} for the supplied guid
     * @throws RuleEditorException
     */
    DecisionEntry getDecisionWithGuid(String decisionGuid)
    	throws RuleEditorException;

    /**
     * Gets the array of names of the decisions.
     *
     * @return Array of decision names
     * @throws RuleEditorException
     */
    String[] getDecisionNames()
        throws RuleEditorException;
 
    /**
     * It adds a decision to this
     * flow ruleset.
     *
     * @param decisionName Name of the decision
     * @return {@link DecisionEntry} entry added
     * @throws RuleEditorException
     */
    DecisionEntry addNewDecision(String decisionName)
        throws RuleEditorException;

    /**
     * It deletes the decision represented by the 
     * name <tt>decisionName</tt>.
     *
     * @param decisionName Name of the decision entry to be 
     *  deleted (case matters)
     * @return True if decision is deleted
     * @throws RuleEditorException
     */
    boolean deleteDecision(String decisionName)
        throws RuleEditorException;

    /**
     * Renames a decision from <tt>oldName</tt> to 
     * <tt>newName</tt>.
     *
     * @param oldName Name of the decision to be modified 
     *  (case matters)
     * @param newName New name of the decision entry
     * @return True if renaming is a success
     * @throws RuleEditorException
     */
    boolean renameDecision(String oldName, String newName)
        throws RuleEditorException;

    /**
     * Gets all the usages of the flow entry.
     *
     * @param flowName Name of the flow entry
     * @return A map containing all the usages of the flow entry
     * @throws RuleEditorException
     */
    Map getFlowUsageEntries(String flowName)
        throws RuleEditorException;

    /**
     * Gets all the usages of the task entry.
     *
     * @param taskName Name of the rule script
     * @return A map containing all the usages of the rule script
     */
    Map getTaskUsageEntries(String taskName);

    /**
     * Gets all the usages of the decision entry.
     *
     * @param decisionName Name of the decision entry
     * @return A map containing all the usages of the decision entry
     */
    Map getDecisionUsageEntries(String decisionName);

    /**
     * It gets the set of methods that can be used with the <tt>retract</tt>
     * task action alias.
     *
     * @return The array of strings containing methods
     */
    String[] retractActionMethodsChoice();
   
    /**
     * Gets the objects that can be asserted in the flow.
     *
     * @return The aliases of all the objects that can be 
     * asserted in the flow.
     */
    List getAssertableObjects();
    
    /**
     * Copies the rule script entry from queried ruleset to the target ruleset.
     * Also copies all the related entries and removes all the invalid entries.
     *
     * @param task Script entry to be added to the ruleset.
     * @param overwrite Whether it is ok to overwrite the rule script that
     * already exists
     * @return A set of commands that would tell what to import and what to 
     * overwrite. Returns an empty set if the copying was successful.
     * @throws RuleEditorException
     */
    List<IValidationDiagnostic> copyRuleScript(TaskEntry task, boolean overwrite)
        throws RuleEditorException;
    
    /**
     * Copies the flow entry from the queried ruleset to the target ruleset.
     * Also copies all the sub-flows, rule scripts, decision tables, 
     * definitions and removes the invalid entries.
     *
     * @param flow Flow to be copied to this ruleset
     * @param overwrite Whether it is ok to overwrite the flow that already exists
     * in this object model
     * @param invalidEntries List receiving the details of the entries that
     * could not be copied
     * @return The copied flow
     * @throws RuleEditorException
     */
    FlowEntry copyFlow(FlowEntry flow, boolean overwrite, List<IValidationDiagnostic> invalidEntries)
        throws RuleEditorException;

}
