package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.ConditionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Value;

import java.util.Calendar;
import java.util.List;

/**
 * Evaluates one action rule. If the rule is active and effective and its fact condition holds, it
 * runs the action executors in RHS order. Condition and action event text is kept in two separate
 * buffers.
 */
public class ActionRuleEvaluator {

	private IFlowEvaluationContext context;

	private List actionExecutors;

	private Fact fact;

	private TimeDuration effectiveDuration;

	private boolean wasRuleEffective;

	private StringBuffer csBuffer;

	private StringBuffer asBuffer;

	private ActionRule actionRule;

	private String RULE_NOT_EVALUATED_DUE_TO_EFFECTIVITY = null;

	ClearCachedMembersOperation op = new ClearCachedMembersOperation();

	/**
	 * Constructor of ActionRuleEvaluator.
	 */
	public ActionRuleEvaluator(final IFlowEvaluationContext context, final ActionRule actionRule,
	      final TimeDuration effectiveDuration, final Fact fact, final List actionExecutors) {
		if (context == null)
			throw new IllegalArgumentException("evaluationContext must not be null");
		if (actionRule == null)
			throw new IllegalArgumentException("actionRule must not be null");
		if (actionRule.getName() == null)
			throw new IllegalArgumentException("actionRule name must not be null");
		if (effectiveDuration == null)
			throw new IllegalArgumentException("effectiveDuration must not be null");
		if (fact == null)
			throw new IllegalArgumentException("fact must not be null");
		if (actionExecutors == null)
			throw new IllegalArgumentException("actionExecutors must not be null");
		// Executors are paired with RHS actions by index in evaluateAndApplyRule, so the two lists
		// must have the same length and order.
		if (actionExecutors.size() != actionRule.getRHS().size())
			throw new IllegalArgumentException("actionExecutors.size() does not match rule action count!");

		this.context = context;
		this.actionRule = actionRule;
		this.effectiveDuration = effectiveDuration;
		this.fact = fact;
		this.actionExecutors = actionExecutors;

		csBuffer = new StringBuffer();
		asBuffer = new StringBuffer();
		// Each buffer starts with a header naming the rule. resetEventMessageBuffers writes these
		// headers again.
		appendHeaders();
	}

	/**
	 * Fetch name of contained actionRule.
	 * 
	 * @return String
	 *        The name of the contained actionRule.
	 */
	public String getRuleName() {
		return actionRule.getName();
	}

	/**
	 * Indicate if effective as specified by the effective date.
	 * 
	 * @return true
	 *        Indicates if this rule was effective.
	 */
	public boolean wasRuleEffective() {
		return wasRuleEffective;
	}

	/**
	 * Fetch whether this action rule evaluator will evaluate(true) or not(false)
	 * 
	 * The decision is dependent on <code>ActionRule.isActive</code>
	 * 
	 * @return true
	 *           Returns the <code>ActionRule.isActive</code> of the contained action rule.
	 * 
	 * @see ActionRule
	 * @see ActionRule#isActive()
	 */
	public boolean isRuleActive() {
		return actionRule.isActive();
	}

	/**
	 * Evaluate and apply the contained rule.
	 * 
	 * @return true
	 *         Returns true if this action rule fired.
	 */
	public boolean evaluateAndApplyRule() throws RuleException, InsufficientDataForEvaluationException {

		// if rule is marked as inactive
		if (!actionRule.isActive()) {
			return false;
		}
		Value value = null;
		// If the context gives no calendar, the current time is used for the effectivity check.
		Calendar now = context.getCalendar();
		if (now == null) {
			now = Calendar.getInstance();
		}
		if (!effectiveDuration.includesTimeInstant(now)) {
			wasRuleEffective = false;

			// Both buffers, headers included, are emptied here. The event message then holds only
			// the not-effective note.
			csBuffer.delete(0, csBuffer.length());
			asBuffer.delete(0, asBuffer.length());
			RULE_NOT_EVALUATED_DUE_TO_EFFECTIVITY = "The Rule '" + actionRule.getName()
			      + "' is not evaluated as it is not effective on '" + now.getTime() + "'." 
			      + "\nRule '" + actionRule.getName() + "' is " + actionRule.getEffectivedate();
			csBuffer.append(RULE_NOT_EVALUATED_DUE_TO_EFFECTIVITY);
			return false;
		}
		wasRuleEffective = true;

		boolean conditionValue = false;
		ConditionEvaluator conEvaluator = this.context.getConditionEvaluator(isEventingEnabled());

		try {
			// The constructor rejects a null fact. A fact type other than 0, 1 or 2 leaves
			// conditionValue false, so the rule does not fire.
			if (fact != null) {
				// fact type: 0 = simple, 1 = and, 2 = or
				switch (fact.getType()) {
				case Fact.SIMPLE_FACT:
					conditionValue = conEvaluator.evaluateSimpleFact((SimpleFact) fact, context.getDummyRuleToken());
					break;
				case Fact.AND_FACT:
					conditionValue = conEvaluator.evaluateAndFact((AndFact) fact, context.getDummyRuleToken());
					break;
				case Fact.OR_FACT:
					conditionValue = conEvaluator.evaluateOrFact((OrFact) fact, context.getDummyRuleToken());
					break;
				}
			}
		} catch (Exception e) {
			// Any evaluation failure is wrapped as a RuleException. The finally block still
			// collects whatever condition events were recorded.
			throw new RuleException(e);
		} finally {
			// Append Condition Events Buffer
			if (isEventingEnabled()) {
				// With eventing on, the evaluator from the context is assumed to be a
				// ConditionEvaluatorWithStringMessage. Its buffer is reset after copying, so
				// events are not carried into the next evaluation.
				String events = ((ConditionEvaluatorWithStringMessage) conEvaluator).getConditionEventsBuffer()
				      .toString();
				csBuffer.append(events);
				((ConditionEvaluatorWithStringMessage) conEvaluator).resetConditionEventsBuffer();
			}
		}

		if (conditionValue) {
			// Rule-level before/after notifications bracket all actions. The after notice is sent
			// even if an action throws.
			this.context.notifyBeforeExecution(actionRule);
			try {
				int count = this.actionExecutors.size();
				List actions = actionRule.getRHS();
				for (int i = 0; i < count; i++) {
					RuleActionExecutor executor = (RuleActionExecutor) this.actionExecutors.get(i);
					Object actionObj = actions.get(i);
					// Notify the monitors
					if (actionObj instanceof Action)
						context.notifyBeforeExecution((Action) actionObj);
					else if (actionObj instanceof XmlAction)
						context.notifyBeforeExecution((XmlAction) actionObj);
					else if (actionObj instanceof RefAction)
						context.notifyBeforeExecution((RefAction) actionObj);
					else
						throw new RuntimeException("Unknown action type: " + actionObj.getClass().getName());
					// Execute the rule actions
					try {
						// Per-action after notifications run even when the action fails. An
						// unknown action type throws before execution, so it gets neither the
						// action nor its after notice.
						fireAction(executor);
					} finally {
						// Notify the monitors
						if (actionObj instanceof Action)
							context.notifyAfterExecution((Action) actionObj);
						else if (actionObj instanceof XmlAction)
							context.notifyAfterExecution((XmlAction) actionObj);
						else if (actionObj instanceof RefAction)
							context.notifyAfterExecution((RefAction) actionObj);
						else
							throw new RuntimeException("Unknown action type: " + actionObj.getClass().getName());
					}
				}
			} finally {
				context.notifyAfterExecution(actionRule);
			}
		}
		return conditionValue;
	}

	/**
	 * Execute the given action executor and collect its event messages if eventing is enabled.
	 * 
	 * @param executor the action executor to run
	 * */
	protected void fireAction(RuleActionExecutor executor) throws RuleException, InsufficientDataForEvaluationException {
		executor.executeAction(isEventingEnabled());

		if (isEventingEnabled()) {
			// Append Actions Events Buffer
			String events = executor.getEventMessages();
			if (events != null) {
				asBuffer.append("\n");
				asBuffer.append(events);
			}
		}
	}

	private boolean isEventingEnabled() {
		// Assumes the context is a DefaultFlowEvaluationContext. Any other implementation causes a
		// ClassCastException.
		return ((DefaultFlowEvaluationContext) context).isCollectionOfApplyRuleActionEventDetailsEnabled();
	}

	/**
	 * get the event list contents. 
	 * 
	 * @return String
	 * 				the buffer containing all the event details.
	 * 				
	 */
	public String getEventMessages() {
		// This appends asBuffer into csBuffer rather than copying it, so a second call without a
		// reset repeats the action events.
		return csBuffer.append(asBuffer).toString();
	}

	/**
	 * reset the event message buffers
	 */
	public void resetEventMessageBuffers() {
		csBuffer.setLength(0);
		asBuffer.setLength(0);
		appendHeaders();
	}

	/**
	 * Clear the cached members of the fact and of all action executors.
	 * */
	public void clearCachedMemebersInAllActionExecutors() {

		// Cached members are cleared across the whole fact tree, then in each executor.
		this.fact.doRecursive(op);
		for (int i = 0; i < actionExecutors.size(); i++) {
			((RuleActionExecutor) (actionExecutors.get(i))).clearCachedMembers();
		}
	}

	private void appendHeaders() {
		csBuffer.append("Evaluated Conditions of Rule '" + getRuleName() + "':-");
		asBuffer.append("\nFired Actions of Rule '" + getRuleName() + "':-");
	}
}
