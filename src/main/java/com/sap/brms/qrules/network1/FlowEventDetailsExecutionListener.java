/*
 * Builds a nested, readable trail of rule flow execution inside a message collection as the flow
 * engine calls paired before and after hooks for flows, activities, tasks, gateways, task actions
 * and if-blocks. A before hook for a flow, activity, task or gateway adds an "executing" message
 * to the current container, then opens a sub-container and pushes it on one of four stacks. The
 * matching after hook adds an "executed" message and pops that stack, so hooks must arrive
 * properly nested. Event details gathered during execution are taken from the evaluation context
 * with popEventDetail and attached to the innermost open container. Every non-empty hook first
 * reads the context's collection switches and returns early when they are off.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.impl.DefaultFlowRulesetEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.impl.IMessageFormatter;
import com.sap.brms.qrules.eventdetails.flow.messages.impl.MessageFormatter;
import com.sap.brms.qrules.eventdetails.flow.messages.impl.QueryInterface;
import com.sap.brms.qrules.networkcommon.DefaultApplyRulesetTaskActionEventDeatils;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FlowEventDetailsExecutionListener implements IFlowExecutionListener {

	/**
	 * Must be a DefaultFlowEvaluationContext at run time, because the collection switches and
	 * addTAMessage reach it through a cast that would otherwise throw ClassCastException.
	 */
	protected IFlowEvaluationContext flowEvaluationContext;
	/**
	 * Must be a DefaultFlowRulesetEventMessageCollection, since the constructor casts it to obtain
	 * topContainer.
	 */
	protected FlowRulesetEventMessageCollection fremc;
	/**
	 * Root container: every flow's messages and its flow sub-category are added here, nested flows
	 * included.
	 */
	protected QueryInterface topContainer;
	protected IMessageFormatter mFormatter;
	/**
	 * Innermost open flow container on top. Activity, task, gateway and error node hooks peek it,
	 * so they need an open flow, or java.util.Stack throws EmptyStackException.
	 */
	protected Stack flowStack;
	protected Stack activitesStack;
	/**
	 * Task containers. Task actions and if-blocks write into the top entry, falling back to
	 * decisionStack only when this is empty.
	 */
	protected Stack taskStack;
	/**
	 * Gateway containers, pushed by beforeExecute(Gateway) and popped by afterExecute(Gateway,
	 * String).
	 */
	protected Stack decisionStack;
	/**
	 * True only between beforeExecute(TaskAction) and the addTAMessage call it makes, so
	 * addTAMessage can tell a start event from an end event and pops event details only at the
	 * end.
	 */
	private boolean beforeExecuteTaskAction = false;
	/**
	 * Start time taken when an apply-ruleset task action begins; it is prefixed to later
	 * normal-ruleset event messages. Nothing clears it, so once set it also stamps messages
	 * recorded for later activities.
	 */
	private Date beforeExecuteApplyRulesetDate = null;

	public FlowEventDetailsExecutionListener(
			IFlowEvaluationContext flowEvaluationContext,
			FlowRulesetEventMessageCollection flowRulesetEventMessageCollection) {
		this.flowEvaluationContext = flowEvaluationContext;
		this.fremc = flowRulesetEventMessageCollection;
		topContainer = ((DefaultFlowRulesetEventMessageCollection) fremc)
				.getQueryInterface();
		mFormatter = new MessageFormatter();
		flowStack = new Stack();
		activitesStack = new Stack();
		taskStack = new Stack();
		decisionStack = new Stack();

	}

	public void beforeExecute(ErrorNode node) {
	}

	public void afterExecute(ErrorNode node) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfFlowEventDetailsEnabled())
			return;
		// Error node messages go into the innermost open flow container.
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		String message = mFormatter.getExecutingMessageNodeMessage (node);
		flowContainer.addMessage("ACT", message, 131072);
	}
	public void beforeExecute(Task task) {
		// Task hooks run only when both the task and the activity switches are on, and
		// afterExecute applies the same test, which keeps push and pop paired while the switches
		// stay unchanged.
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		I18NString iName = task.getName();
		String name = iName.getValue();
		String message = mFormatter.getExecutingTaskMessage(name);
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		flowContainer.addMessage(name, message, QueryInterface.TASK);
		// The task's own container is named after the task and pushed, so the task actions run
		// inside it are recorded beneath it.
		QueryInterface taskContainer = flowContainer.addSubCategory(name,
				QueryInterface.SUBCATEGORY_RULESCRIPT);
		taskStack.push(taskContainer);
	}

	public void afterExecute(Task task) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		I18NString iName = task.getName();
		String name = iName.getValue();
		String message = mFormatter.getExecutedTaskMessage(name);
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		flowContainer.addMessage(name, message, QueryInterface.TASK);
		// Pops without checking the entry, relying on strict nesting of the task hooks.
		taskStack.pop();

	}

	public void beforeExecute(TaskAction taskAction) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		String message = mFormatter.getExecutingMessageTaskActionMessage(taskAction);
		// With no open task, the message goes to the innermost gateway container; with neither
		// open, it is dropped.
		if (taskStack.empty()) {
			if (decisionStack.empty())
				return ;

			QueryInterface decisionContainer = (QueryInterface) decisionStack
					.peek();
			// Marks this as a start event; addTAMessage then pops no event details and clears the
			// flag.
			beforeExecuteTaskAction = true;
			addTAMessage(decisionContainer, taskAction, message);
		} else {
			QueryInterface taskContainer = (QueryInterface) taskStack.peek();
			beforeExecuteTaskAction = true;
			addTAMessage(taskContainer, taskAction, message);
		}
	}

	public void afterExecute(TaskAction taskAction) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		// The flag is left false here, so addTAMessage pops and attaches the event details
		// produced by the action.
		String message = mFormatter.getExecutedMessageTaskActionMessage(taskAction);
		if (taskStack.empty()) {
			if (decisionStack.empty())
				return;
			QueryInterface decisionContainer = (QueryInterface) decisionStack
					.peek();
			addTAMessage(decisionContainer, taskAction, message);
		} else {
			QueryInterface taskContainer = (QueryInterface) taskStack.peek();
			addTAMessage(taskContainer, taskAction, message);

		}
	}

	public void beforeExecute(IfThenBlockTA ifBlock) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		String message = mFormatter.getExecutingMessageIfBlockTAMessage(ifBlock);
		// Uses the same type code that addTAMessage assigns to CONDITIONAL_TA.
		int qiType = 64;
		if (taskStack.empty()) {
			if (decisionStack.empty())
				return;
			QueryInterface decisionContainer = (QueryInterface) decisionStack
					.peek();
			decisionContainer.addMessage("TA", message, qiType);
		} else {
			QueryInterface taskContainer = (QueryInterface) taskStack.peek();
			taskContainer.addMessage("TA", message, qiType);

		}
	}

	public void afterExecute(IfThenBlockTA ifBlock) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfTaskEventDetailsEnabled() || !getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		String message = mFormatter.getExecutedMessageIfBlockTAMessage(ifBlock);
		int qiType = 64;
		if (taskStack.empty()) {
			if (decisionStack.empty())
				return;
			QueryInterface decisionContainer = (QueryInterface) decisionStack
					.peek();
			decisionContainer.addMessage("TA", message, qiType);
		} else {
			QueryInterface taskContainer = (QueryInterface) taskStack.peek();
			taskContainer.addMessage("TA", message, qiType);

		}
	}

	/**
	 * Ruleset, rule and action hooks record nothing in this listener.
	 */
	public void afterExecute(Ruleset ruleset) {

	}

	public void beforeExecute(Ruleset ruleset) {

	}

	public void beforeExecute(ActionRule rule) {

	}

	public void afterExecute(ActionRule rule) {

	}

	public void beforeExecute(Action action) {

	}

	public void afterExecute(Action action) {

	}

	public void beforeExecute(XmlAction xmlAction) {

	}

	public void afterExecute(XmlAction xmlAction) {

	}

	public void beforeExecute(RefAction refAction) {

	}

	public void afterExecute(RefAction refAction) {

	}

	/**
	 * Runs only on an end event. It pops exactly one detail from the context, which must be a
	 * String, and adds it as a message of the given type.
	 */
	private void addTaskActionEventMessage(QueryInterface qi, int qiType) {
		if (!beforeExecuteTaskAction) {
			String events = (String) flowEvaluationContext.popEventDetail();
			qi.addMessage("TA", events, qiType);
		}
	}

	/**
	 * For loops, drains the context until popEventDetail returns null and emits one numbered
	 * message per detail. Example: pops of C, B, A become the list [A, B, C], emitted as Iteration
	 * No: 1 to 3.
	 */
	private void addTaskActionEventMessage(QueryInterface qi, int qiType,
			boolean isLoop) {
		if (!beforeExecuteTaskAction) {
			String events = (String) flowEvaluationContext.popEventDetail();
			if (isLoop) {
				List loopEvents = new ArrayList();

				// events are popped newest first; restore execution order
				while (events != null) {
					loopEvents.add(0, events);
					events = (String) flowEvaluationContext.popEventDetail();
				}

				for (int index = 0; index < loopEvents.size(); index++) {
					StringBuffer buffer = new StringBuffer(
							IMessageFormatter.NEW_LINE);
					buffer.append("Iteration No: " + (index + 1));
					buffer.append(IMessageFormatter.NEW_LINE);
					buffer.append(loopEvents.get(index));
					buffer.append(IMessageFormatter.NEW_LINE);
					qi.addMessage("TA", buffer.toString(), qiType);
				}

			} else {
				qi.addMessage("TA", events, qiType);
			}
		}
	}

	/**
	 * Maps the action type to a one-bit type code from 1 to 2048 and, on an end event whose type
	 * has its switch on, attaches the popped details before adding the message. Example: an
	 * ASSIGN_TA end event with the assign switch on gets code 8, pops one detail, adds it, then
	 * adds the executed message with code 8.
	 */
	private void addTAMessage(QueryInterface qi, TaskAction ta, String message) {
		int TAType = ta.getTaskActionType();
		int qiType = -1;
		DefaultFlowEvaluationContext defContext = (DefaultFlowEvaluationContext) flowEvaluationContext;
		switch (TAType) {
		case TaskAction.APPLY_RULE_TA:
			qiType = 1;
			if (defContext.isCollectionOfApplyRuleActionEventDetailsEnabled()) 
				addTaskActionEventMessage(qi, qiType);
			beforeExecuteTaskAction = false;
			break;
		case TaskAction.APPLY_RULESET_TA:
			qiType = 2;
			// End event: the popped detail is wrapped, attached as a structured object, expanded
			// into string messages, and followed by the executed message. Start event: the message
			// and a fixed marker line are added, and the start time is recorded.
			if (!beforeExecuteTaskAction) {
				DefaultApplyRulesetTaskActionEventDeatils artaDetails = new DefaultApplyRulesetTaskActionEventDeatils();
				artaDetails.setEventDeatils(flowEvaluationContext
						.popEventDetail());

				qi.addApplyRulesetTaskActionEventDetails(artaDetails);

				getStringMessagesForApplyRulesetTaskActionEventDetails(qi,
						artaDetails, flowEvaluationContext);

				qi.addMessage("TA", message, 2);
			} else {

				qi.addMessage("TA", message, qiType);
				qi.addMessage("TA", "Ruleset Exceution Message", qiType);
				beforeExecuteApplyRulesetDate = new Date();
				beforeExecuteApplyRulesetDate.setTime(System
				.currentTimeMillis());				
			}
			beforeExecuteTaskAction = false;
			break;
		case TaskAction.EXECUTE_TA:
			qiType = 4;
			if (defContext.isCollectionOfExecuteTaskActionEventDetailsEnabled()) 
				addTaskActionEventMessage(qi, qiType);
			beforeExecuteTaskAction = false;
			break;
		case TaskAction.ASSIGN_TA:
			qiType = 8;
			if (defContext.isCollectionOfAssignTaskActionEventDetailsEnabled()) 
				addTaskActionEventMessage(qi, qiType);
			beforeExecuteTaskAction = false;
			break;
		case TaskAction.ASSERT_TA:
			qiType = 16;
			if (defContext.isCollectionOfAssertTaskActionEventDetailsEnabled()) 
				addTaskActionEventMessage(qi, qiType);			
			beforeExecuteTaskAction = false;
			break;
		// Retract, conditional, loop, break and continue actions get only a type code and never
		// attach event details.
		case TaskAction.RETRACT_TA:
			qiType = 32;
			break;
		case TaskAction.CONDITIONAL_TA:
			qiType = 64;
			break;
		case TaskAction.FOREACH_TA:
			qiType = 128;
			break;
		case TaskAction.WHILE_TA:
			qiType = 256;
			break;
		case TaskAction.EVALUATE_TABLE_TA:
			qiType = 512;
			if (defContext.isCollectionOfEvaluateTableActionEventDetailsEnabled()) 
				addTaskActionEventMessage(qi, qiType);
			beforeExecuteTaskAction = false;
			break;
		case TaskAction.LOOP_BREAK_TA:
			qiType = 1024;
			break;
		case TaskAction.LOOP_CONTINUE_TA:
			qiType = 2048;
			break;
		default:
			break;
		}

		// Clears the flag for every type, including the cases that do not clear it themselves.
		beforeExecuteTaskAction = false;

		// the apply-ruleset case already added its own message
		if (qiType != 2)
			qi.addMessage("TA", message, qiType);

	}

	/**
	 * A flow ruleset yields a nested message collection that is flattened without headers. A
	 * normal ruleset yields five categories of event messages, each added under its own header.
	 */
	private void getStringMessagesForApplyRulesetTaskActionEventDetails(
			QueryInterface qi,
			DefaultApplyRulesetTaskActionEventDeatils artaDetails,
			IFlowEvaluationContext flowEvaluationContext) {
		if (artaDetails.isFlowRuleset()) {
			FlowRulesetEventMessageCollection collection = artaDetails
					.getEventDetailsForFlowRuleset();
			if (collection != null) {
				((DefaultFlowRulesetEventMessageCollection) collection)
						.getQueryInterface();
				String[] strMessage = collection.getAllEventMessages();
				getEventMesaagesForFlowRuleset(qi, strMessage);
			}
		} else {
			IEventDetails details = artaDetails.getEventDetailsForRuleset();
			if (details != null) {
				String[] satisfiedConditions = details
						.getConditionSatisfiedEventMessages();
				String[] FailedConditions = details
						.getConditionFailedEventMessages();
				String[] evaluateActions = details
						.getEvaluateActionEventMessages();
				String[] assignActions = details.getAssignActionEventMessages();
				String[] dtEventMessages = details.getDecisionTableEventMessages();

				// Each category adds nothing when its array is empty, header included.
				getEventMesaagesForNormalRuleset(qi, satisfiedConditions,
						"The following Conditions were satisfied");
				getEventMesaagesForNormalRuleset(qi, FailedConditions,
						"The following Conditions failed to satisfy");
				getEventMesaagesForNormalRuleset(qi, evaluateActions,
						"The following Evaluate Actions were performed");
				getEventMesaagesForNormalRuleset(qi, assignActions,
						"The following Assign Actions were performed");
				getEventMesaagesForNormalRuleset(qi,dtEventMessages,"The following Decision Table Events happened");
			}

		}
	}

	/**
	 * The array must be non-null, since its length is read directly. When a start time exists,
	 * each line is prefixed with that Date's toString followed by "::".
	 */
	private void getEventMesaagesForNormalRuleset(QueryInterface qi,
			String[] message, String header) {
		int size = message.length;
		if (size > 0) {
			if (header != null)
				qi.addMessage("APPLYRULESET", header,
						2);
			for (int i = 0; i < size; i++) {
				String dateString = null;
				if (beforeExecuteApplyRulesetDate != null)
					dateString = beforeExecuteApplyRulesetDate + "::";
				if (dateString != null)
					qi.addMessage("APPLYRULESET", dateString + message[i],
							2);
				else
					qi.addMessage("APPLYRULESET", message[i],
							2);

			}
		}
	}	
	
	/**
	 * Copies the flattened messages as they are, with no header and no time prefix.
	 */
	private void getEventMesaagesForFlowRuleset(QueryInterface qi,
			String[] message) {
		int size = message.length;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				qi.addMessage("APPLYRULESET", message[i],
						2);
			}
		}
	}

	private DefaultFlowEvaluationContext getDefaultFlowEvaluationContext() {
		return (DefaultFlowEvaluationContext) flowEvaluationContext;
	}

	public void afterExecute(RuleFlow flow) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfFlowEventDetailsEnabled())
			return;
		// The flow's parent must be a Ruleset, or the cast throws.
		Ruleset rs = (Ruleset) flow.getParent();
		I18NString iName = flow.getName();
		String name = iName.getValue();
		String message = mFormatter.getExecutedFlowMessage(name
				+ "Of Ruleset " + rs.getName());
		topContainer.addMessage(name, message,
				QueryInterface.FLOW);
		// Pops the finished flow. If an outer flow is still open, addSubCategory is called on
		// topContainer with the outer flow's identifier.
		QueryInterface flowContainer = (QueryInterface) flowStack.pop();
		if (!flowStack.empty()) {
			flowContainer = (QueryInterface) flowStack.peek();
			topContainer
					.addSubCategory(flowContainer.getIdentifier(),
							QueryInterface.SUBCATEGORY_FLOW);
		}
	}

	public void afterExecute(Gateway gateway) {
	}

	public void beforeExecute(RuleFlow flow) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfFlowEventDetailsEnabled())
			return;
		Ruleset rs = (Ruleset) flow.getParent();
		I18NString iName = flow.getName();
		String name = iName.getValue();
		// Nested flows are also reported to topContainer, not to the enclosing flow's container.
		String message = mFormatter.getExecutingFlowMessage(name + " of Ruleset "
				+ "\'" + rs.getName() + "\'");
		topContainer.addMessage(name, message,
				QueryInterface.FLOW);
		QueryInterface flowContainer = topContainer.addSubCategory(name,
				QueryInterface.SUBCATEGORY_FLOW);
		flowStack.push(flowContainer);
	}

	public void beforeExecute(Activity activity) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		String message = mFormatter.getExecutingActivityMessage(activity);
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		String activityIdentfier = mFormatter.getActivityIdentifier(activity);
		int qiType = QueryInterface.ACTIVITY;
		flowContainer.addMessage(activityIdentfier, message,
				qiType);
		// Creates the activity's sub-container and pushes it, so afterExecute can attach entity
		// event details to it.
		QueryInterface activityContainer = flowContainer.addSubCategory(
				activityIdentfier, QueryInterface.SUBCATEGORY_ACTIVITY);
		activitesStack.push(activityContainer);
	}

	public void afterExecute(Activity activity) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfActivityEventDetailsEnabled())
			return;
		String message = mFormatter.getExecutedActivityMessage(activity);
		// Ruleset and flow ruleset entities leave structured results in the context. Decision
		// tables and rules leave strings, which go through addTaskActionEventMessage instead.
		if (activity.getEntityRef().getType().equals("ruleset")	|| activity.getEntityRef().getType().equals("flowruleset")) {
			Object events = flowEvaluationContext.popEventDetail();
			QueryInterface activityContainer = (QueryInterface) activitesStack
					.peek();
			
			// A looping activity leaves one detail per iteration. They are drained, put back in
			// execution order, and each is written under an iteration header.
			if( activity.getLoop() != null )
			{

				List<Object> eventList = new ArrayList<Object>();
				
				// events are popped newest first; restore execution order
				while( events != null )
				{
					eventList.add(0, events);
					events = flowEvaluationContext.popEventDetail();
				}

				for( int index = 0; index < eventList.size(); index = index +1 )
				{
					StringBuffer buffer = new StringBuffer( IMessageFormatter.NEW_LINE );
					buffer.append( "Iteration No: " + ( index + 1 ));
					buffer.append(IMessageFormatter.NEW_LINE);
					activityContainer.addMessage("APPLYRULESET", buffer.toString(), 2);
					DefaultApplyRulesetTaskActionEventDeatils artaDetails = new DefaultApplyRulesetTaskActionEventDeatils();
					artaDetails.setEventDeatils( eventList.get( index ) );
					activityContainer.addApplyRulesetTaskActionEventDetails( artaDetails );
					getStringMessagesForApplyRulesetTaskActionEventDetails( activityContainer, artaDetails, flowEvaluationContext );
				}
				
			    // In the loop case the executed message is added once after all iterations, even
			    // if no details were popped. Without a loop it is added only when a detail exists.
			    activityContainer.addMessage("TA", message,
						2);				
			}
			else
			{
				if (events != null) {
					DefaultApplyRulesetTaskActionEventDeatils artaDetails = new DefaultApplyRulesetTaskActionEventDeatils();
					artaDetails.setEventDeatils(events);
					activityContainer
							.addApplyRulesetTaskActionEventDetails(artaDetails);
	
					getStringMessagesForApplyRulesetTaskActionEventDetails(
							activityContainer, artaDetails, flowEvaluationContext);
	
					activityContainer.addMessage("TA", message,
							2);
					}
			}			
		}
		else if (activity.getEntityRef().getType().equals("decision-table")) {
			// Decision tables use the evaluate-table code 512 and switch, and the activity's loop
			// decides whether all details are drained.
			QueryInterface activityContainer = (QueryInterface) activitesStack
			.peek();
			if (getDefaultFlowEvaluationContext().isCollectionOfEvaluateTableActionEventDetailsEnabled())
				addTaskActionEventMessage(activityContainer,
						512,activity.getLoop()!= null);
		} else if (activity.getEntityRef().getType().equals("rule")) {
			// Rule entities use the apply-rule code 1 and switch.
			QueryInterface activityContainer = (QueryInterface) activitesStack
			.peek();
			if (getDefaultFlowEvaluationContext().isCollectionOfApplyRuleActionEventDetailsEnabled())
				addTaskActionEventMessage(activityContainer,
						1,activity.getLoop()!= null);
		}

		// Whatever the entity type, the executed message also goes to the flow container before
		// the activity container is popped.
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		String activityIdentfier = mFormatter.getActivityIdentifier(activity);
		flowContainer.addMessage(activityIdentfier, message,
				QueryInterface.ACTIVITY);
		activitesStack.pop();
	}

	public void beforeExecute(Gateway gateway) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfDecisionEventDetailsEnabled())
			return;
		I18NString iName = gateway.getDecision().getName();
		String name = iName.getValue();
		String message = mFormatter.getExecutingDecisionMessage(name);
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		flowContainer.addMessage(name, message,
				QueryInterface.DECISION);
		// The gateway container is pushed so that task actions on the chosen branch land there
		// when no task is open.
		QueryInterface decisionContainer = flowContainer.addSubCategory(name,
				QueryInterface.SUBCATEGORY_GATEWAY);
		decisionStack.push(decisionContainer);
	}

	public void afterExecute(Gateway gateway, String namedCondition) {
		if (!getDefaultFlowEvaluationContext().isCollectionOfDecisionEventDetailsEnabled())
			return;
		// The detail for a gateway must be a List of Strings, or null when none was stored.
		List<String> events = (List) getDefaultFlowEvaluationContext()
				.popEventDetail();
		I18NString iName = gateway.getDecision().getName();
		String name = iName.getValue();
		QueryInterface decisionContainer = (QueryInterface) decisionStack.pop();
		// Resolves the default connector's named condition id to its name and compares it with the
		// branch taken. Example: default "Otherwise" taken as "Otherwise" sets isDefaultPath to
		// "true".
		boolean isdefault = gateway.getDecision()
				.getNamedConditionById(gateway.getDefaultConnector().getNamedCondition())
				.getName().getValue().equals(namedCondition);
		String message = mFormatter.getExecutedDecisionMessage(name, namedCondition,isdefault);
		QueryInterface flowContainer = (QueryInterface) flowStack.peek();
		flowContainer.addMessage(name, message, QueryInterface.DECISION);
		String isdefaultString = String.valueOf(isdefault);
		// Stores the outcome as properties on the gateway container, next to its messages.
		decisionContainer.setProperty("isDefaultPath", isdefaultString);
		decisionContainer.setProperty("alternative", namedCondition);
		if (events != null) {
			for (Iterator iterator = events.iterator(); iterator.hasNext();) {
				String object = (String) iterator.next();
				decisionContainer.addMessage("TA", object,
						16384);
			}
		}
	}

	/**
	 * Start and end nodes record nothing.
	 */
	public void afterExecute(StartNode node) {

	}

	public void afterExecute(EndNode endnode) {

	}

	public void beforeExecute(StartNode startNode) {

	}

	public void beforeExecute(EndNode endNode) {

	}
}
