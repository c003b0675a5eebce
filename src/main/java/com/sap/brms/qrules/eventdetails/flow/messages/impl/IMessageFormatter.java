/*
 * Declares the text an implementation produces for the start and end events of flows, steps,
 * activities, gateways, rule scripts and their actions, together with shared prefix constants.
 * Each event kind has an executing method and an executed method. Steps and activities also have
 * an identifier method.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.TaskAction;

import java.io.Serializable;

public interface IMessageFormatter extends Serializable {
    /**
     * Every prefix starts with a space; the gateway and rule-script prefixes also put a space
     * before the colon.
     */
    public static final String EXECUTING_FLOW_PREFIX = " Executing Flow: ";
    public static final String EXECUTED_FLOW_PREFIX = " Executed Flow: ";
    public static final String EXECUTING_STEP_PREFIX = " Executing Step: ";
    public static final String EXECUTED_STEP_PREFIX = " Executed Step: ";
    public static final String EXECUTING_ACTIVITY_PREFIX = " Executing Activity: ";
    public static final String EXECUTED_ACTIVITY_PREFIX = " Executed Activity: ";
    /**
     * The decision prefixes use the word Gateway, matching the decision methods below.
     */
    public static final String EXECUTING_DECISION_PREFIX = " Executing Gateway : ";
    public static final String EXECUTED_DECISION_PREFIX = " Executed Gateway : ";  
    public static final String EXECUTING_TASK_PREFIX = " Executing Rule Script : ";
    public static final String EXECUTED_TASK_PREFIX = " Executed Rule Script : ";
    public static final String EXECUTING_TASK_ACTION_PREFIX = " Executing Rule Script Action : ";
    public static final String EXECUTED_TASK_ACTION_PREFIX = " Executed Rule Script Action : ";
    public static final String EXECUTING_FLOW_ACTION_PREFIX = " Executing flow action : ";
    public static final String EXECUTED_FLOW_ACTION_PREFIX = " Executed flow action : ";
    public static final String EXECUTING_GATEWAY_ACTION_PREFIX = " Executing Gateway Action: ";
    public static final String EXECUTED_GATEWAY_ACTION_PREFIX = " Executed Gateway Action: ";    
    /**
     * The separator is read once, when the interface is initialised, so it follows the JVM's
     * line.separator at that time.
     */
    public static final String NEW_LINE = System.getProperty("line.separator"); 
    public static final String END_FOR_EACH = "End of For Each";
    
    public String getExecutingFlowMessage(String flowName);
    
    public String getExecutedFlowMessage(String flowName);
    
    public String getStepIdentifier(int stepNumber);
        
    public String getExecutingStepMessage(int stepNumber);
    
    public String getExecutedStepMessage(int stepNumber);
    
    public String getExecutingDecisionMessage(String decisionName);
    
    /**
     * Besides the gateway name, this method takes the chosen alternative and the default-path
     * flag, the same two facts that gateway sub-containers carry as the "alternative" and
     * "isDefaultPath" properties.
     */
    public String getExecutedDecisionMessage(String decisionName, String alternative, boolean isDefaultPath);
    
    public String getExecutingTaskMessage(String taskName);
    
    public String getExecutedTaskMessage(String taskName);
    
    public String getExecutingMessageTaskActionMessage(TaskAction taskAction);
    
    public String getExecutedMessageTaskActionMessage(TaskAction taskAction);
    
    public String getExecutingMessageIfBlockTAMessage(IfThenBlockTA ifBlockAction);
    
    public String getExecutedMessageIfBlockTAMessage(IfThenBlockTA ifBlockAction);
    
    public String getExecutingMessageNodeMessage(Node node);
    
    public String getExecutedMessageNodeMessage(Node node);
    
    public String getExecutingActivityMessage(Activity activity);
    
    public String getActivityIdentifier(Activity activity);
    
    public String getExecutedActivityMessage(Activity activity);
    
}
