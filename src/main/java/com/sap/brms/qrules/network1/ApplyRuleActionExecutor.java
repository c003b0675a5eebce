/*
 * Applies one or more action rules from inside a flow step, reached from the activity and task
 * executors, which build it with fixed rule references or with expressions that yield rule names
 * at run time. The constructor turns each reference into a string value, or keeps the expressions.
 * Each executeAction call pushes a freshly cleared argument scope, resolves every rule evaluator,
 * turns the argument values into facts in that scope, then runs the rules in order. The scope is
 * popped in a finally block, so it is popped even when a rule cannot be found.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.util.List;

public class ApplyRuleActionExecutor extends AbstractActionExecutor {
	private Value[] ruleNamesValues;

	private Expression[] dynamicRuleNameExpressions;

	/**
	 * @param context
	 *            the evaluation context
	 * @param ruleEntityRefs
	 *            references to the rules to apply; if empty, the dynamic rule name expressions are used
	 * @param dynamicRuleNameExp
	 * 			  expressions yielding rule names or GUIDs
	 * @param arguments
	 * 			  the argument expressions
	 */
	public ApplyRuleActionExecutor(IFlowEvaluationContext context, List ruleEntityRefs, List dynamicRuleNameExp,
			List arguments) {
		super(context, arguments);
		// ruleEntityRefs must not be null; an empty list switches to the dynamic expressions,
		// which must then be non-null, whereas the activity executor passes null expressions with
		// exactly one reference.
		if (ruleEntityRefs.size() > 0) {
			ruleNamesValues = new Value[ruleEntityRefs.size()];
			for (int i = 0; i < ruleEntityRefs.size(); i++) {
				EntityRef ruleRef = (EntityRef) ruleEntityRefs.get(i);

				String ruleGUIDOrName = ruleRef.getName();
				// A null or blank name falls back to the GUID, so a name of "  " trims to length 0
				// and the GUID is used; if both are blank the constructor throws.
				if (ruleGUIDOrName == null || ruleGUIDOrName.trim().length() <= 0) {
					ruleGUIDOrName = ruleRef.getGuid();
				}

				if (ruleGUIDOrName == null || ruleGUIDOrName.trim().length() <= 0) {
					throw new IllegalArgumentException("Rule not found");
				}

				// 7 is the string value type
				Value ruleGUIDOrNameValue = new Value(ruleGUIDOrName, Types.STRING);
				ruleNamesValues[i] = ruleGUIDOrNameValue;
			}
		} else {
			dynamicRuleNameExpressions = new Expression[dynamicRuleNameExp.size()];
			for (int i = 0; i < dynamicRuleNameExp.size(); i++) {
				// Each dynamic expression must be a SimpleExp, otherwise this cast throws
				// ClassCastException at construction.
				dynamicRuleNameExpressions[i] = (SimpleExp) dynamicRuleNameExp.get(i);
			}
		}

	}

	@Override
	public void executeAction() throws ActionException {

		context.getExpressionEvaluator(((DefaultFlowEvaluationContext) context)
				.isCollectionOfApplyRuleActionEventDetailsEnabled());
		// Push a fresh scope for the arguments
		argumentsScope.clear();
		// Clearing before pushing means facts added by an earlier call of this executor are not
		// seen by this one.
		context.pushScope(argumentsScope);
		try {
			// now get the corresponding Action Rule evaluator
			ActionRuleEvaluator[] actionRuleEvaluators = null;
			if (ruleNamesValues != null) {
				actionRuleEvaluators = new ActionRuleEvaluator[ruleNamesValues.length];

				for (int i = 0; i < ruleNamesValues.length; i++) {
					String ruleNameOrGuid = ruleNamesValues[i].stringValue();
					ActionRuleEvaluator evaluator = null;
					try {
						// The same string is passed as name and as GUID; both an
						// IllegalArgumentException and a null result are reported as a rule
						// missing from the ruleset.
						evaluator = this.context.getActionRuleEvaluator(ruleNameOrGuid, ruleNameOrGuid);
					} catch (IllegalArgumentException iaex) {
						ActionException actionEx = new ActionException("Rule '" + ruleNameOrGuid
								+ "' not found in ruleset '" + this.context.getRuleset().getName() + "'", iaex);
						throw actionEx;
					}
					if (evaluator == null) {
						throw new ActionException("Rule '" + ruleNameOrGuid + "' not found in ruleset '"
								+ this.context.getRuleset().getName() + "'");
					}
					actionRuleEvaluators[i] = evaluator;
				}
			} else if (dynamicRuleNameExpressions != null) {
				actionRuleEvaluators = new ActionRuleEvaluator[dynamicRuleNameExpressions.length];
				for (int i = 0; i < dynamicRuleNameExpressions.length; i++) {

					// Dynamic names are evaluated on every call, after the scope is pushed but
					// before this call's argument facts are added.
					Value value = context.getExpressionEvaluator().evaluateExpression(dynamicRuleNameExpressions[i],
							 context.getDummyRuleToken(), true);
					String ruleNameOrGuid = value.stringValue();
					ActionRuleEvaluator evaluator = null;
					try {
						evaluator = this.context.getActionRuleEvaluator(ruleNameOrGuid, ruleNameOrGuid);
					} catch (IllegalArgumentException iaex) {
						ActionException actionEx = new ActionException("Rule '" + ruleNameOrGuid
								+ "' not found in ruleset '" + this.context.getRuleset().getName() + "'", iaex);
						throw actionEx;
					}
					if (evaluator == null) {
						throw new ActionException("Rule '" + ruleNameOrGuid + "' not found in ruleset '"
								+ this.context.getRuleset().getName() + "'");
					}
					actionRuleEvaluators[i] = evaluator;
				}
			}

			for (int i = 0; i < this.argumentExpressions.length; i++) {
				Value value = context.getExpressionEvaluator().evaluateExpression(this.argumentExpressions[i],
						context.getDummyRuleToken(), true);
				// Null values, and values without fData, add no fact; each added fact gets a new
				// id from the context.
				if (value != null && value.fData != null) {
					RuleDataFact rf = new RuleDataFact(value.fData, context.getNextFactId());
					argumentsScope.addFact(rf);
				}
			}

			// All rules are resolved and all arguments added before the first rule runs, so a
			// missing rule stops the action before any rule fires.
			for (int i = 0; i < actionRuleEvaluators.length; i++) {
				// get the action rule evaluator.
				ActionRuleEvaluator arEvaluator = actionRuleEvaluators[i];
				evaluateRule(arEvaluator);
			}
		} catch (EvaluationException ex) {
			throw new ActionException(ex);
		} catch (RuleException ex) {
			throw new ActionException(ex);
		} catch (InsufficientDataForEvaluationException ex) {
			throw new ActionException(ex);
		} catch (Exception e) {
			throw new ActionException(e);
		} finally {
			// Pop the arguments scope
			context.popScope();
		}
	}

	/**
	 * Evaluate and apply the given action rule, collecting its event messages if enabled.
	 * 
	 * @return true if the rule fired
	 * @throws ActionException
	 */
	private boolean evaluateRule(ActionRuleEvaluator ar) throws ActionException {
		try {

			boolean isFired = ar.evaluateAndApplyRule();

			DefaultFlowEvaluationContext flowContext = (DefaultFlowEvaluationContext) context;
			if (flowContext.isCollectionOfApplyRuleActionEventDetailsEnabled()) {
				// getEventMessages appends the action text onto the condition buffer, so the
				// buffers are reset afterwards to start the next apply from the headers alone.
				String events = ar.getEventMessages();
				flowContext.setEventDetailObjects(events);
				ar.resetEventMessageBuffers();
			}

			return isFired;
		} catch (RuleException ex) {
			throw new ActionException(ex);
		} catch (InsufficientDataForEvaluationException ex) {
			throw new ActionException(ex);
		}
	}
}
