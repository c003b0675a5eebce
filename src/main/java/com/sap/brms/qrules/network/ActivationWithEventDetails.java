/*
 * Records structured detail objects for a rule firing. fire wraps the base firing in before and
 * after rule events. Each evaluate, assign or XML action is wrapped too: a before-action event is
 * sent, the base class runs the action through the detail-recording evaluator, and an after-action
 * event carries a detail object built from what that evaluator recorded. Rule and action events
 * are per-context instances taken from ReteContext and reset after each use. Mutex suppression is
 * forwarded to the same EventsCollector.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.network.event.MutexEvent;
import com.sap.brms.qrules.network.event.RuleEvent;
import com.sap.brms.qrules.networkcommon.ArgumentSettableExpressionDetail;
import com.sap.brms.qrules.networkcommon.DefaultAssignActionEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultEvaluateActionEventDetail;
import com.sap.brms.qrules.networkcommon.SettableExpressionDetail;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.ValueAdapter;

/**
 *	An Activation represents an instance of a rule matched by
 *  fact(s) in working memory.
 *  This class has an Expression Evaluator which stores structured
 *  event Details.
 *
 *
 *	@see com.sap.brms.qrules.rom.Action
 */
public class ActivationWithEventDetails extends Activation {
	/** Expression evaluator collecting the event details */
	private ExpressionEvaluatorWithEventDetails eEvalWD;
	private EventsCollector eventsCollector;

	/** Create an instance of this class */
	public ActivationWithEventDetails(ReteToken newToken,
			String newRule,
			RulePriority priority,
			ExpressionEvaluatorWithEventDetails eEval,
			EventsCollector eCollector)
	{
		// Passing eEval to the base class makes the action expressions run through the
		// detail-recording evaluator that the after-action step later reads.
		super(newToken,newRule,priority, eEval);
		this.eEvalWD = eEval;
		this.eventsCollector = eCollector;
	}

	/**
	 * If super.fire throws, afterFiringRule is not sent for this rule.
	 */
	protected boolean fire(Rete engine) throws Exception{
		ReteContext reteContext = token.getEngine().getContext();
		RuleEvent rEvent = reteContext.getRuleEventInstance();
		rEvent.reset(getRule());
		eventsCollector.beforeFiringRule(rEvent);
		boolean boo = super.fire(engine);
		eventsCollector.afterFiringRule(rEvent);
		return boo;
	}

	protected void fireTheBeforeActionEvent(Object action,ReteToken token) throws Exception{
		// Clearing first keeps details recorded by an earlier action out of this action's
		// arguments.
		eEvalWD.clear();
		ReteContext reteContext = token.getEngine().getContext();
		ActionEvent aEvent = reteContext.getActionEventInstance();
		aEvent.reset(getRule(),action,token);
		eventsCollector.beforeFiringAction(aEvent);
		// Resetting to a null action and token drops the references held by the shared event once
		// listeners have seen it.
		aEvent.reset(getRule(),null,null);
	}

	protected void fireTheAfterActionEvent(Object action,ReteToken token, Object returnObject) throws Exception{
		// Objects that are not an Action, such as an XmlAction, keep the EVALUATE type.
		int type = Action.EVALUATE;
		boolean isXmlAction = action instanceof XmlAction;
		boolean isAction = action instanceof Action;
		if(isAction){
			Action act = (Action)action;
			type = act.getType();
		}
		ExpressionDetail expressionDetail = EventDetailsFactory.getActionExpression(action,token);
		// type 5 is an assign action
		if(expressionDetail == null && type != Action.ASSIGN){
			eEvalWD.clear();
			return;
		}
		ReteContext reteContext = token.getEngine().getContext();
		ActionEvent aEvent = reteContext.getActionEventInstance();
		aEvent.reset(getRule(),action,token);
		int numberOfArgs = 0;
		if(isXmlAction){
			numberOfArgs = ((XmlAction)action).getNumberOfArguments();
		}
		else if(isAction){
			Action act = (Action)action;
			numberOfArgs = act.getNumberOfArguments();
			if(type == Action.ASSIGN){
				String varName = act.getVarName();
				token.getEngine().getVariable(varName);
				// For an assignment, the detail is popped from the evaluator's stack as the value
				// expression that was just evaluated. The getVariable result above is not used.
				expressionDetail = (ExpressionDetail)eEvalWD.popObject();
			}
		}
		if(isAction && type == Action.ASSIGN){
			Action act = (Action)action;
			DefaultAssignActionEventDetail dasaed = EventDetailsFactory.createDefaultAssignActionEventDetail(reteContext.getProjectName(),
					reteContext.getRulesetName(), getRule(), expressionDetail, act, expressionDetail.getValue());
			// Take the event id from the engine's action event sequence
			if(token.getEngine() != null)
				dasaed.setEventId(token.getEngine().getNextActionEventId());
			aEvent.setActionEventDetail(dasaed);
		}
		else{
			// The evaluator attaches numberOfArgs recorded argument details, and then the action's
			// return value becomes the detail's value. Both casts require the detail object to
			// implement these settable interfaces.
			eEvalWD.addArguments((ArgumentSettableExpressionDetail)expressionDetail,numberOfArgs);
			((SettableExpressionDetail)expressionDetail).setValueObject(new ValueAdapter(new Value(returnObject)));
			DefaultEvaluateActionEventDetail deaed = EventDetailsFactory.createDefaultEvaluateActionEventDetail(reteContext.getProjectName(),reteContext.getRulesetName(),getRule(),action,expressionDetail);
			// Take the event id from the engine's action event sequence
			if(token.getEngine() != null)
				deaed.setEventId(token.getEngine().getNextActionEventId());

			aEvent.setActionEventDetail(deaed);
		}

		eventsCollector.afterFiringAction(aEvent);
		aEvent.reset(getRule(),null,null);
	}

	protected Object performEvaluateAction(Action action, ReteToken token )throws Exception{
		// The order matters: the before event clears the evaluator, the base action fills it, and
		// the after event reads it.
		fireTheBeforeActionEvent(action,token);
		Object ret = super.performEvaluateAction(action,token);
		fireTheAfterActionEvent(action,token,ret);
		return ret;
	}

	protected void performAssignAction(Action action, ReteToken token )throws Exception{
		fireTheBeforeActionEvent(action,token);
		super.performAssignAction(action,token);
		// Assign actions return nothing, so null is passed as the return object.
		fireTheAfterActionEvent(action,token,null);
	}

	protected Object performEvaluateXmlAction(XmlAction xmlAction, ReteToken token)throws Exception	{
		fireTheBeforeActionEvent(xmlAction,token);
		Object ret = super.performEvaluateXmlAction(xmlAction,token);
		fireTheAfterActionEvent(xmlAction,token,ret);
		return ret;
	}

	protected boolean setInactive(String invokingRule,MutexEvent me)	{
		boolean wasInactivated = super.setInactive(invokingRule,me);
		// An activation is reported as suppressed only when the base class actually inactivated
		// it.
		if(wasInactivated)
			eventsCollector.ruleSuppresedByMutex(me);
		return wasInactivated;
	}
}
