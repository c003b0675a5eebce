package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionValueEvent;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.CompoundRangeExpression;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.SimpleRangeExpression;

import java.util.Iterator;
import java.util.List;

/**
 * A ConditionValueEvaluator takes a ConditionValue event, checks it for
 * satisfaction and triggers the condition evaluator.
 */

public class ConditionValueEvaluator {
    /**
     * Default evaluator; subclasses swap it through setConditionEvaluator so that simple facts go
     * to their own evaluator.
     */
    ConditionEvaluator conditionEvaluator = new ConditionEvaluator();

    /**
     * Set on every evaluateConditionValue call and read later by evaluateFact and the range path.
     * Calling those directly reuses the names from the last call.
     */
    String projectName;
    String rulesetName;
    /**
     * Copied as the only entry of the rules array in each ConditionEvent built here.
     */
    String ruleName;
    ReteContext reteContext;

    /**
     * Sets the rule name
     * 
     * @param ruleName
     *            - The name of the rule whose condition is being evaluated .
     */
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * Sets the ReteContext
     * 
     * @param reteContext
     *            : The context whose values at any point of time signify the
     *            bindings between the facts being matched and the objects
     *            matched to them.
     */
    public void setReteContext(ReteContext reteContext) {
        this.reteContext = reteContext;
    }

    /**
     * Replaces the evaluator for all later calls. The subclass relies on this so its collecting
     * evaluator is the one actually used.
     */
    public void setConditionEvaluator(ConditionEvaluator condEvaluator) {
        conditionEvaluator = condEvaluator;
    }

    /**
     * Method for evaluating the condition.
     * 
     * @param conditionValueEvent
     * @return
     */
    public boolean evaluateConditionValue(ConditionValueEvent conditionValueEvent, RuleToken token)
            throws Exception {
        // These fields must be set before any fact or range is evaluated, because the
        // ConditionEvents built below read them.
        projectName = conditionValueEvent.getProjectName();
        rulesetName = conditionValueEvent.getRulesetName();
        ConditionValue cv = conditionValueEvent.getConditionValue();

        RangeExpression rangeExpression = cv.getRangeExpression();
        if (rangeExpression != null) {
            // Need to evaluate range expression.
            // This range expression is to be combined with the header
            // expression.
            Expression lValue = conditionValueEvent.getHeaderExpression();

            // The evaluated header value is stored on the event before the range is checked, so it
            // is there whether the range passes or fails.
            conditionValueEvent.setLValue(conditionEvaluator.evaluateLHSExpression(lValue, token, true));
            // When a range expression is present the condition's fact is never consulted.
            return evaluateRangeExpression(rangeExpression, lValue, token);
        }
        // Range expression is null get the fact.
        Fact condFact = cv.getFact();
        // type 0 is a simple fact
        if ((condFact.getType() == Fact.SIMPLE_FACT) && (((SimpleFact) condFact).getLValue() == null)
                && (((SimpleFact) condFact).getRValue() == null)
                && ((((SimpleFact) condFact).getComparator() == null) || ((SimpleFact) condFact).getComparator()
                        .equals(""))) {
            // Column with null fact values.
            // We will ignore such condition. However the condition should not
            // fail
            return true;
        }
        // Reached only when there is no range expression and the fact is not the empty simple fact
        // checked above.
        return evaluateFact(conditionValueEvent, cv.getFact(), token);
    }

    /**
     * Method for evaluating the fact.
     * 
     * @param fact
     *            - Fact to be evaluated .
     * @param conditionValueEvent
     *            - ConditionValue Event which has the value and its fact
     *            details .
     * @param token
     *            - The current token which is being matched with the fact.
     * @return
     */
    public boolean evaluateFact(ConditionValueEvent conditionValueEvent, Fact fact, RuleToken token)
            throws Exception {
        // A null fact counts as satisfied, the same as an empty cell.
        if (fact == null) {
            return true;
        }
        // fact types: 0 simple, 1 and, 2 or
        switch (fact.getType()) {
            // Each simple fact gets its own ConditionEvent carrying only the current rule name.
            case Fact.SIMPLE_FACT:
                // Collect some events here..
                String[] rules = new String[] { ruleName };
                ConditionEvent cEvent = new ConditionEvent(projectName, rulesetName, rules, (SimpleFact) fact);
                return evaluateSimpleFact(cEvent, (SimpleFact) fact, token);
            case Fact.AND_FACT:
                return evaluateAndFact(conditionValueEvent, (AndFact) fact, token);
            case Fact.OR_FACT:
                return evaluateOrFact(conditionValueEvent, (OrFact) fact, token);
        }
        // A fact type other than 0, 1 or 2 is treated as satisfied.
        return true;
    }

    /**
     * Method for evaluation of an And Condition .
     * 
     * @param fact
     *            - The And condition to be evaluated .
     * @param conditionValueEvent
     *            - ConditionValueEvent .
     * @param token
     *            - Current token being matched against the facts .
     * @return evaluation result of the And Fact.
     */
    public boolean evaluateAndFact(ConditionValueEvent conditionValueEvent, AndFact fact, RuleToken token)
            throws Exception {
        // Stops at the first false child, so later children are not evaluated. An empty fact
        // vector gives true.
        Fact current;
        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            current = (Fact) it.next();
            if (evaluateFact(conditionValueEvent, current, token) == false) {
                return false; // if one fact in and->fact false then return
                // false.
            }
        }
        return true;
    }

    /**
     * Method for evaluation of an Or Condition .
     * 
     * @param fact
     *            - The Or condition to be evaluated .
     * @param conditionValueEvent
     *            - ConditionValueEvent .
     * @param t
     *            - Current token being matched against the facts .
     * @return evaluation result of the Or Fact.
     */
    public boolean evaluateOrFact(ConditionValueEvent conditionValueEvent, OrFact fact, RuleToken t)
            throws Exception {
        // Stops at the first true child. An empty fact vector gives false.
        Fact current;
        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            current = (Fact) it.next();
            if (evaluateFact(conditionValueEvent, current, t)) {
                return true; // if one fact in or->fact true then return true.
            }
        }
        return false;
    }

    /**
     * Evaluation of a simple fact .
     * 
     * @param conditionValueEvent
     *            - ConditionValueEvent.
     * @param fact
     *            - The simple fact to be evaluated .
     * @param token
     *            - Current token being matched against the facts .
     * @return evaluation result of the simple Fact.
     */
    public boolean evaluateSimpleFact(ConditionEvent conditionValueEvent, SimpleFact fact, RuleToken token)
            throws Exception {
        return conditionEvaluator.evaluateSimpleFact(conditionValueEvent, token, true);
    }

    /**
     * Converts a range expression into a fact
     * 
     * argument1 : The range expression to be converted. argument2 : The
     * expression from the header cell to be used for evaluation . Result : The
     * Fact form the range expression.
     */
    public static Fact getFactFromRangeExpression(RangeExpression rangeExpression, Expression lValue) {
        // Anything that is not a SimpleRangeExpression is cast to CompoundRangeExpression, so only
        // these two kinds may be passed.
        if (rangeExpression instanceof SimpleRangeExpression) {
            SimpleRangeExpression sExp = ((SimpleRangeExpression) rangeExpression);
            return getFactFromSimpleExpression(sExp, lValue);
        } else {
            CompoundRangeExpression compExpression = ((CompoundRangeExpression) rangeExpression);
            return getFactFromCompoundExpression(compExpression, lValue);
        }
    }

    /**
     * Converts a simple range expression into a fact
     * 
     * argument1 : The simple range expression to be converted. argument2 : The
     * expression from the header cell to be used for evaluation . Result : The
     * Simple Fact form the range expression.
     */

    private static SimpleFact getFactFromSimpleExpression(SimpleRangeExpression sExp, Expression lValue) {
        // The header expression becomes the left side. For "<18" this gives lValue < 18.
        SimpleFact simpleFact = new SimpleFact();
        simpleFact.setComparator(sExp.getComparator());
        simpleFact.setLValue(lValue);
        simpleFact.setRValue(sExp.getExpression());
        return simpleFact;
    }

    /**
     * Converts a compound range expression into a fact
     * 
     * argument1 : The Compound Range expression to be converted. argument2 :
     * The expression from the header cell to be used for evaluation . Result :
     * The Fact form the range expression.
     */

    private static Fact getFactFromCompoundExpression(CompoundRangeExpression compExp, Expression lValue) {
        Fact fact = null;
        String operator = compExp.getOperator();

        // Operator matching is case-sensitive. An operator other than "and" or "or" leaves fact
        // null.
        if ("and".equals(operator)) {
            fact = new AndFact();
        } else if ("or".equals(operator)) {
            fact = new OrFact();
        }
        List expList = compExp.getExpressionList();
        int size = expList.size();
        // Every leaf shares the same header lValue. For example "<18 and >5" becomes
        // AND(lValue<18, lValue>5). Elements of any other type are skipped.
        for (int i = 0; i < size; i++) {
            RangeExpression vExp = (RangeExpression) expList.get(i);
            if (vExp instanceof SimpleRangeExpression) {
                SimpleRangeExpression sExp = ((SimpleRangeExpression) vExp);
                SimpleFact dimpleFact = getFactFromSimpleExpression(sExp, lValue);
                fact.addFact(dimpleFact);
            } else if (vExp instanceof CompoundRangeExpression) {
                CompoundRangeExpression nextCompExp = (CompoundRangeExpression) vExp;
                Fact nestFact = getFactFromCompoundExpression(nextCompExp, lValue);
                fact.addFact(nestFact);
            }
        }

        return fact;
    }

    /**
     * Evaluates a range expression for a given lValue which is from the header.
     * For example, if the column value is <18, the lValue from the header is
     * combined with the range expression <18 and the resultant fact is
     * evaluated, which gives true or false.
     */

    private boolean evaluateRangeExpression(RangeExpression rangeExpression, Expression lValue, RuleToken token)
            throws Exception {
        // Evaluated directly, without building a Fact tree as getFactFromRangeExpression does.
        if (rangeExpression instanceof SimpleRangeExpression) {
            SimpleRangeExpression simpleRangeExpression = (SimpleRangeExpression) rangeExpression;
            return evaluateSimpleRangeExpression(simpleRangeExpression, lValue, token);
        }
        if (rangeExpression instanceof CompoundRangeExpression) {
            CompoundRangeExpression compRangeExpression = (CompoundRangeExpression) rangeExpression;
            return evaluateCompoundRangeExpression(compRangeExpression, lValue, token);
        }
        // An unknown range type fails here, whereas evaluateFact passes an unknown fact type.
        return false;
    }

    private boolean evaluateSimpleRangeExpression(SimpleRangeExpression simpRangeExp, Expression lValue,
            RuleToken token) throws Exception {
        // A new fact is built on every call, with the same shape as getFactFromSimpleExpression
        // produces.
        SimpleFact simpleFact = new SimpleFact();
        simpleFact.setLValue(lValue);
        simpleFact.setRValue(simpRangeExp.getExpression());
        simpleFact.setComparator(simpRangeExp.getComparator());

        // Collect some events here..
        String[] rules = new String[] { ruleName };
        // Note for Rete Debugger: We are not tracking entire range expression,
        // just
        // individual expressions of it.
        ConditionEvent cEvent = new ConditionEvent(projectName, rulesetName, rules, simpleFact);
        return conditionEvaluator.evaluateSimpleFact(cEvent, token, true);
    }

    private boolean evaluateCompoundRangeExpression(CompoundRangeExpression compRangeExp, Expression lValue,
            RuleToken token) throws Exception {
        // Only "and" is checked. Every other operator, including null, is evaluated as OR.
        String operator = compRangeExp.getOperator();
        List rangeExps = compRangeExp.getExpressionList();
        // Short-circuits on the first false. An empty list gives true.
        if ("and".equals(operator)) {
            for (int i = 0; i < rangeExps.size(); i++) {
                if (!evaluateRangeExpression((RangeExpression) rangeExps.get(i), lValue, token))
                    return false;
            }
            return true;
        }
        // Short-circuits on the first true. An empty list gives false.
        for (int i = 0; i < rangeExps.size(); i++) {
            if (evaluateRangeExpression((RangeExpression) rangeExps.get(i), lValue, token))
                return true;
        }
        return false;
    }
}
