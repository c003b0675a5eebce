package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.Date;

/**
 * Default implementation for the message formatter used in a Flow. This class returns the
 * names of the following flow elements as activity, gateway, task, rule script along with
 * the current timestamp to messages imported from
 * the event collector during rule flow execution .
 *
 */

public class MessageFormatter implements IMessageFormatter
{

	/**
	 * Every method overwrites this date and the message buffer, so a returned string must be taken
	 * before the next call, and calls on one instance from several threads at once would mix their
	 * output.
	 */
	protected Date date = new Date();
	protected StringBuffer message = new StringBuffer();

	/**
	 * Creates a formated message indicating that the flow has been executed.
	 *
	 * @param name the flow name of which the message has to be created.
	 *
	 * @return the message
	 */
	 public String getExecutedFlowMessage(String name){
		 date.setTime(System.currentTimeMillis());
		 message.setLength(0);
		 // Each message starts with the Date.toString() timestamp of the call, followed by "::".
		 message.append(date).append("::");
		 message.append(" Executed Flow: ");
		 message.append(name);
		 return message.toString();
	 }
	 /**
	  * Creates a formated message indicating that the flow is beeing executed.
	  *
	  * @param name the flow name of which the message has to be created.
	  *
	  * @return the message
	  */
     public String getExecutingFlowMessage(String name){
    	 date.setTime(System.currentTimeMillis());
    	 message.setLength(0);
    	 message.append(date).append("::");
    	 message.append(" Executing Flow: ");
    	 message.append(name);
    	 return message.toString();
     }

 	/**
	 * This method is used while creating the message to be displayed for a step in a rule flow.
	 * This implementation returns the step number as the step identifier to be used in the message.
	 * @param stepnumber step number
	 * @return step identifier
	 */
 	public String getStepIdentifier(int stepnumber){
 		// Only getExecutedStepMessage goes through this method, so overriding it changes the
 		// executed-step text but not the executing-step text.
 		return String.valueOf(stepnumber);
 	}
 	/**
 	 * Creates formatted message indicating that a particular step is beeing executed.

 	 * @param number the step number of which the message has to be created.
 	 *
 	 * @return the message
 	 */
 	public String getExecutingStepMessage(int number){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executing Step: ");
		// The raw number is appended here rather than getStepIdentifier(number).
		message.append(number);
 		return message.toString();
 	}

 	/**
	  * Creates a messafe indicating that a particular step has been executed

	  * @param number The step number of which the message has to be created.
	  * @return the message
	  */
 	public String getExecutedStepMessage(int number){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executed Step: ");
		message.append(getStepIdentifier(number));
 		return message.toString();
 	}

 	/**
 	 * Creates a message indicating that the gateway is being executed.
 	 *
 	 * @param name the name of the gateway for which the message has to be created.

 	 *
 	 * @return The message.
 	 */
 	public String getExecutingDecisionMessage(String name){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executing Gateway : ");
		message.append(name);
 		return message.toString();
 	}
 	/**
 	 * This method creates a message indicating that the named conditions of the
 	 * gateway have been executed and with the result of the execution.
 	 *
 	 * @param name Gateways name
     * @param namedCondition namedcondition that was satisfied
     * @param isdefault  true if default path is taken
 	 *
 	 * @return The message.
 	 */
 	public String getExecutedDecisionMessage(String name,
            String namedCondition,
            boolean isdefault){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executed Gateway : ");
		message.append(name);
		if(isdefault){
			message.append(" and no Named Condition satisfied, taking default path with alternative: ");
			message.append(namedCondition);
		}else{
			message.append(" and satisfied alternative is: ");
			message.append(namedCondition);
		}
 		return message.toString();
 	}
 	/**
	 * Creates a message indicating that the rule script is being executed.
	 *
	 * @param name for which the message has to be created.
	 *
	 * @return The message.

	 */
 	public String getExecutingTaskMessage(String name){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executing Rule Script : ");
		message.append(name);
 		return message.toString();
 	}
 	/**
	 * Creates a message indicating that the rule script has been executed.
	 *
	 * @param name for which the message has to be created.
	 *
	 * @return The message.

	 */
 	public String getExecutedTaskMessage(String name){
        date.setTime(System.currentTimeMillis());
	    message.setLength(0);
	    message.append(date).append("::");
	    message.append(" Executed Rule Script : ");
	    message.append(name);
	    return message.toString();
    }

 	public String getExecutingMessageTaskActionMessage(TaskAction ta){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		// For task action type 6 only the timestamp prefix is returned.
		if(ta.getTaskActionType() == TaskAction.CONDITIONAL_TA){
		    return message.toString();
		}
		// The Decision parent check comes first, so a type 7 action under a gateway still gets the
		// gateway wording.
		if (ta.getParent() instanceof Decision){
            message.append(" Executing Gateway Action: ");
        }
		else if (ta.getTaskActionType() == TaskAction.FOREACH_TA){
		    message.append(" Executing Rule Script Action : ");  // in case of Foreach rule script action
		    // A type 7 action that is not a ForEachTaskAction falls through and is described by
		    // its toString().
		    if (ta instanceof ForEachTaskAction) {
		        String forEachDisplayString = ((ForEachTaskAction)ta).getForEachDisplayString();
		        return message.append(forEachDisplayString).toString();
		    }
		}
		else{
            message.append(" Executing Rule Script Action : ");
        }
 		message.append(ta.toString());

		return message.toString();
 	}
 	public String getExecutedMessageTaskActionMessage(TaskAction ta){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		if(ta.getTaskActionType() == TaskAction.CONDITIONAL_TA){
		    return message.toString();
		}
		if (ta.getParent() instanceof Decision){
            message.append(" Executed Gateway Action: ");
        }
		else if (ta.getTaskActionType() == TaskAction.FOREACH_TA){
		    // A type 7 action outside a gateway ends with the fixed text "End foreach" instead of
		    // its own description, and no space follows the "::".
		    return message.append("End foreach").toString();  // in case of Foreach rule script action
		}
		else {
            message.append(" Executed Rule Script Action : ");
        }
 		message.append(ta.toString());

		return message.toString();
 	}

 	public String getExecutingMessageIfBlockTAMessage(IfThenBlockTA ifThenBlockTA) {
 	    date.setTime(System.currentTimeMillis());
 	    message.setLength(0);
 	    message.append(date).append("::");
 	    Fact fact = ifThenBlockTA.getFact();
 	    // Concatenation turns a null fact into the text "null".
 	    message.append("Executing Conditional Rule Script Action with condition: " + fact);
 	    return message.toString();
 	}

 	public String getExecutedMessageIfBlockTAMessage(IfThenBlockTA ifThenBlockTA) {
 	    date.setTime(System.currentTimeMillis());
 	    message.setLength(0);
 	    message.append(date).append("::");
 	    Fact fact = ifThenBlockTA.getFact();
 	    message.append("Executed Conditional Rule Script Action with condition: " + fact);
 	    return message.toString();
 	}

 	 /**
	  * This method is used while creating the message to be displayed for an activity in a rule flow.
	  * This implementation returns the activity name as the identifier to be used in the message.
	  * @param activity the activity
	  * @return activity name
	  */
 	public String getActivityIdentifier(Activity activity){
 		// The activity's entity reference must be non-null, as in the two activity messages below.
 		return activity.getEntityRef().getName();
 	}

 	/**
 	 * Creates formatted message indicating that a particular activity is beeing executed.
 	 * @param activity Activity of which message has to be created.
 	 * @return message
 	 */
 	public String getExecutingActivityMessage(Activity activity){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		message.append(" Executing Activity: ");
		message.append(activity.getEntityRef().getName());
		// Loop details go on a second line, after the activity name.
		if(activity.getLoop() != null){
		    message.append(NEW_LINE);
		    message.append(" ").append(activity.getLoop().toString());
		}
 		return message.toString();
 	}

 	/**
 	 * Creates a message indicating that a particular activity has been executed
 	 * @param activity Activity for which the message has to be created.
 	 * @return message
 	 */
 	public String getExecutedActivityMessage(Activity activity){
 		date.setTime(System.currentTimeMillis());
		message.setLength(0);
		message.append(date).append("::");
		if(activity.getLoop() != null){
		    // The "End of For Each" line comes before the activity line, the reverse of the
		    // executing message, which puts the loop after the name.
		    message.append(" ").append("End of For Each").append(NEW_LINE);
        }
		message.append(" Executed Activity: ");
		message.append(activity.getEntityRef().getName());
 		return message.toString();
 	}

    /**
     * This always returns null, so callers must accept null for a finished node.
     */
    public String getExecutedMessageNodeMessage(Node node) {
        return null;
    }

    public String getExecutingMessageNodeMessage(Node node) {
        date.setTime(System.currentTimeMillis());
        message.setLength(0);
        message.append(date).append("::");
        int type = node.getNodeType();
        switch (type){
        // The ErrorNode cast depends on node type 4; for any other type only the timestamp prefix
        // is returned.
        case Node.TYPE_ERROR_NODE: // error node
            message.append("Error : " + ((ErrorNode)node).getMessage().getValue());
            break;
        default:
            break;
        }
        return message.toString();
    }

}
