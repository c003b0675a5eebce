/*
 * Reports a rule firing as text. fire wraps the base firing in before and after rule events. Each
 * evaluate, assign or XML action is wrapped so that its after-action event carries one line of
 * text, built from the action's short form and the argument strings the evaluator collected during
 * the base action. The two copy methods let this activation fire in place of another one and hand
 * created or asserted child elements back afterwards. Events are per-context instances that are
 * reset after each use.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.network.event.MutexEvent;
import com.sap.brms.qrules.network.event.RuleEvent;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

/**
 *	An Activation represents an instance of a rule matched by
 *  fact(s) in working memory.
 *  This class has an Expression Evaluator which stores eventMessages
 *  in the form of strings.
 *
 *
 *	@see com.sap.brms.qrules.rom.Action
 */
public class ActivationWithStringMessage extends Activation {
	/** Expression evaluator collecting the event messages */
	private ExpressionEvaluatorWithStringMessage eEvalWSM;
	private EventsCollector eventsCollector;
	/**
	 * This buffer is reused for every after-action message and emptied before each one.
	 */
	private StringBuffer stringBuffer;

	/** Create an instance of this class */
	public ActivationWithStringMessage(ReteToken newToken, String newRule,
			RulePriority priority,
			ExpressionEvaluatorWithStringMessage eEval,
			EventsCollector eCollector) {
		super(newToken, newRule, priority, eEval);
		eEvalWSM = eEval;
		eventsCollector = eCollector;
		stringBuffer = new StringBuffer(128);
	}

	public void copyDataRequiredForFiringFrom(Activation activation) {
		token = activation.getToken();
		rule = activation.getRule();
		priority = activation.getRulePriority();
		// Only the reference is copied, so both activations share the same collection until it is
		// copied back.
		createdOrAssertedChildElements = activation.createdOrAssertedChildElements;
	}

	public void copyModifiedDataAfterFiringTo(Activation activation) {
		activation.createdOrAssertedChildElements = createdOrAssertedChildElements;
	}

	protected boolean fire(Rete engine) throws Exception {
		ReteContext reteContext = token.getEngine().getContext();
		RuleEvent rEvent = reteContext.getRuleEventInstance();
		rEvent.reset(getRule());
		eventsCollector.beforeFiringRule(rEvent);
		boolean boo = super.fire(engine);
		eventsCollector.afterFiringRule(rEvent);
		return boo;
	}

	protected void fireTheBeforeActionEvent(Object action, ReteToken token)
			throws Exception {
		// Clearing here keeps argument strings from an earlier action out of this action's
		// message.
		eEvalWSM.clear();
		ReteContext reteContext = token.getEngine().getContext();
		ActionEvent aEvent = reteContext.getActionEventInstance();
		aEvent.reset(getRule(), action, token);
		eventsCollector.beforeFiringAction(aEvent);
		aEvent.reset(getRule(), null, null);
	}

	protected void fireTheAfterActionEvent(Object action, ReteToken token,
			Object returnObject) throws Exception {
		ReteContext reteContext = token.getEngine().getContext();
		ActionEvent aEvent = reteContext.getActionEventInstance();
		aEvent.reset(getRule(), action, token);

		int numberOfArgs = 0;
		// The string stays empty when the action is neither an Action nor an XmlAction.
		String actionString = "";
		if (action instanceof Action) {
			numberOfArgs = ((Action) action).getNumberOfArguments();
			actionString = ((Action) action).toShortString();
		} else if (action instanceof XmlAction) {
			numberOfArgs = ((XmlAction) action).getNumberOfArguments();
			actionString = ((XmlAction) action).toShortString();
		}

		stringBuffer.setLength(0);
		int type = Action.EVALUATE;
		if (action instanceof Action) {
			type = ((Action) action).getType();
		}

		// type 5 is an assign action
		if (type != Action.ASSIGN) {
			// Keeps the short form up to and including the first opening bracket. For example,
			// "max(a, b)" with two arguments becomes "max(" plus the evaluator's argument strings
			// plus ")". Without a bracket, the whole short form is kept.
			int openingBracketIndex = actionString.indexOf("(");
			String subString1 = (openingBracketIndex != -1) ? actionString
					.substring(0, openingBracketIndex + 1) : actionString;
			stringBuffer.append(subString1);
			eEvalWSM.addArguments(stringBuffer, numberOfArgs);
			// With zero arguments no closing bracket is added, so a short form "now()" yields just
			// "now(".
			if (numberOfArgs > 0) {
				stringBuffer.append(")");
			}
		} else // for assign method
		{
			// An assignment reads as the short form followed by "[name=value]", for example
			// "[x=5]". An unknown variable gives "[]", and a null value prints null.
			stringBuffer.append(actionString);
			stringBuffer.append("[");
			String variableName = ((Action) action).getVarName();
			Variable variable = token.getEngine().getVariable(
					variableName);
			// The variable is read after the base assign has run, so the value shown is the newly
			// assigned one.
			if (variable != null) {
				Value val = variable.getActualValue();
				stringBuffer.append(variableName);
				stringBuffer.append("=");
				if (val != null) {
					stringBuffer.append(val.stringValue());
				} else {
					stringBuffer.append("null");
				}
			}
			stringBuffer.append("]");
		}
		aEvent.setActionEventMessage(stringBuffer.toString());
		eventsCollector.afterFiringAction(aEvent);
		// Resetting to a null action and token drops the shared event's references after listeners
		// have seen it.
		aEvent.reset(getRule(), null, null);
	}

	protected Object performEvaluateAction(Action action, ReteToken token)
			throws Exception {
		fireTheBeforeActionEvent(action, token);
		Object ret = super.performEvaluateAction(action, token);
		fireTheAfterActionEvent(action, token, ret);
		return ret;
	}

	protected void performAssignAction(Action action, ReteToken token)
			throws Exception {
		fireTheBeforeActionEvent(action, token);
		super.performAssignAction(action, token);
		// Assign actions return nothing, so null is passed as the return object.
		fireTheAfterActionEvent(action, token, null);
	}

	protected Object performEvaluateXmlAction(XmlAction xmlAction,
			ReteToken token) throws Exception {
		fireTheBeforeActionEvent(xmlAction, token);
		Object ret = super.performEvaluateXmlAction(xmlAction, token);
		fireTheAfterActionEvent(xmlAction, token, ret);
		return ret;
	}

	protected boolean setInactive(String invokingRule, MutexEvent me) {
		boolean wasInactivated = super.setInactive(invokingRule, me);
		// Only an activation that the base class actually inactivated is reported as suppressed.
		if (wasInactivated)
			eventsCollector.ruleSuppresedByMutex(me);
		return wasInactivated;
	}
}
