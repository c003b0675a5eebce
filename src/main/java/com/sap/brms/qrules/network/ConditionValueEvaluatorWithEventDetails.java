/*
 * Evaluates a decision-table condition value the same way as the parent class, while also building
 * a tree of fact details that records which simple facts were satisfied. When the value is
 * satisfied, the result is packaged into a condition value detail and passed to the events
 * collector. The constructor puts an event-detail-aware condition evaluator into the parent, so
 * range and simple-fact checks both go through it. The four-argument evaluateFact,
 * evaluateAndFact, evaluateOrFact and evaluateSimpleFact methods pass a parent detail down the
 * recursion. A null parent makes the new detail the top-level factDetail field, which is shared
 * per instance and cleared at the start of every evaluateConditionValue call.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.engine.ValueObjectFactory;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.FactDetail;
import com.sap.brms.qrules.eventdetails.RangeExpressionDetail;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionValueEvent;
import com.sap.brms.qrules.networkcommon.DefaultCompoundFactDetail;
import com.sap.brms.qrules.networkcommon.DefaultConditionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultSimpleFactDetail;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;

import java.util.Iterator;

/**
 * 
 * Collects factdetails while evaluating the condition event.
 * 
 */
public class ConditionValueEvaluatorWithEventDetails extends ConditionValueEvaluator {

    /**
     * Root of the detail tree built during the current evaluation. It stays null on the
     * range-expression path and on the empty simple-fact shortcut, because neither of them calls
     * evaluateFact.
     */
    private FactDetail factDetail = null;
    DecisionTableEngineWithEventDetails.DecisionTableEventsCollector dtec;
    /**
     * Shadows the parent field of the same name. The constructor hands this same instance to the
     * parent, so both classes evaluate through one object.
     */
    ConditionEvaluatorWithEventDetails conditionEvaluator;

    public ConditionValueEvaluatorWithEventDetails(
            DecisionTableEngineWithEventDetails.DecisionTableEventsCollector dtEventCollector) {
        this.dtec = dtEventCollector;
        this.conditionEvaluator = new ConditionEvaluatorWithEventDetails(dtec);
        // Without this line the parent would keep its default ConditionEvaluator rather than the
        // one built with the collector.
        super.setConditionEvaluator(conditionEvaluator);
    }

    /**
     * The overriden method for evaluating the condition and adding the details
     * to the events collector. This method also sets the matched factdetail.
     */

    @Override
    public boolean evaluateConditionValue(ConditionValueEvent conditionValueEvent, RuleToken token) throws Exception {
        // Cleared so that a tree left over from an earlier call is never attached to this
        // condition value.
        factDetail = null; // Reset the factDetails
        // The parent calls back into the overridden evaluateFact, so on the fact path this call is
        // what fills factDetail.
        boolean isSatistfied = super.evaluateConditionValue(conditionValueEvent, token);
        if (isSatistfied) {
            String projectName = conditionValueEvent.getProjectName();
            String rulesetName = conditionValueEvent.getRulesetName();
            String decisionTableName = conditionValueEvent.getDecisionTableName();

            ConditionValueDetail cvDetail = EventDetailsFactory.getConditionValueDetail(projectName, rulesetName,
                    decisionTableName);
            ConditionValue conditionValue = conditionValueEvent.getConditionValue();
            RangeExpression rangeExpression = conditionValue.getRangeExpression();
            // On the range path no fact tree exists, so the detail records the range expression
            // and the header expression instead of a fact detail.
            if (rangeExpression != null) {
                RangeExpressionDetail rangeExpDetail = EventDetailsFactory.getRangeExpressionDetail(projectName,
                        rulesetName, decisionTableName, rangeExpression);
                ((DefaultConditionValueDetail) cvDetail).setRangeExpressionDetail(rangeExpDetail);
                // The header expression is treated as a SimpleExp. Its reference is chosen in this
                // order: Java reference first, then variable reference, and the XML reference only
                // when neither of the other two is set.
                Reference reference = ((SimpleExp) conditionValueEvent.getHeaderExpression()).getReferenceValue();
                ExpressionDetail headerExpDetail = null;
                if (reference != null) {
                    headerExpDetail = EventDetailsFactory.createJavaRefExpDetail(reference);
                } else {
                    VariableReference varReference = ((SimpleExp) conditionValueEvent.getHeaderExpression())
                            .getVariableReferenceValue();
                    if (varReference != null) {
                        String varName = varReference.getVarName();
                        String retType = ((SimpleExp) conditionValueEvent.getHeaderExpression()).getJavaType();
                        String methodName = varReference.getMethodName();
                        headerExpDetail = EventDetailsFactory.createVarRefExpDetail(varName, retType, methodName);
                    } else {
                        XmlReference xmlReference = ((SimpleExp) conditionValueEvent.getHeaderExpression())
                                .getXmlReferenceValue();
                        headerExpDetail = EventDetailsFactory.createXmlRefExpDetail(xmlReference);
                    }
                }
                ((DefaultConditionValueDetail) cvDetail).setHeaderExpressionDetail(headerExpDetail);
            } else {
                ((DefaultConditionValueDetail) cvDetail).setFactDetail(factDetail);
            }

            // The parent sets lValue only on the range path, from evaluateLHSExpression. When it
            // is null, no value object is recorded.
            if (conditionValueEvent.getlValue() != null) {
                ValueObjectFactory objFactory = ValueObjectFactory.getFactory();
                ValueObject value = objFactory.createValueObject(conditionValueEvent.getlValue());
                ((DefaultConditionValueDetail) cvDetail).setValue(value);
            }
            String valueID = conditionValue.getId();
            ((DefaultConditionValueDetail) cvDetail).setConditionValueID(valueID);
            conditionValueEvent.setConditionValueDetail(cvDetail);
            conditionValueEvent.reset(token);
            // Only satisfied condition values reach the collector. A failed one returns false and
            // adds no event.
            dtec.addConditionValueEvent(conditionValueEvent);
        }
        return isSatistfied;
    }

    /**
     * Iterates through each of the fact children in the collection, evaluates
     * them and adds their factdetails to the corresponding factdetail, building
     * the factdetails tree.
     */
    public boolean evaluateAndFact(ConditionValueEvent conditionValueEvent, AndFact fact, RuleToken token,
            FactDetail details) throws Exception {
        // The AND node is linked into the tree before its children are evaluated. For an AND of A,
        // B and C where B is false, the node holds the details of A and B but none for C, because
        // the loop stops at B.
        DefaultCompoundFactDetail detail = new DefaultCompoundFactDetail(conditionValueEvent.getProjectName(),
                conditionValueEvent.getRulesetName(), conditionValueEvent.getDecisionTableName());
        detail.setOperator("AND");
        if (details != null) {
            ((DefaultCompoundFactDetail) details).addFactDetails(detail);
        } else {
            factDetail = detail;
        }
        Fact current;
        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            current = (Fact) it.next();
            // Passing detail as the parent nests each child's detail under this AND node.
            if (evaluateFact(conditionValueEvent, current, token, detail) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * The overriden method for evaluating the factdetail when it is the input header
     */
    @Override
    public boolean evaluateFact(ConditionValueEvent conditionValueEvent, Fact fact, RuleToken token) throws Exception {
        // Top-level entry point. With a null parent, the first detail created becomes factDetail.
        return evaluateFact(conditionValueEvent, fact, token, null);
    }

    /**
     * Evaluates the fact when it is the child of the parent factdetail and
     * collects each of the factdetails as child to the given parent factdetail.
     * 
     * 
     * @param conditionValueEvent
     *            the condtion within this value event is evaluated
     * @param fact
     *            the fact to evaluate
     * @param token
     *            the current statues of all variables etc
     * @param detail
     * 
     * @return
     */
    public boolean evaluateFact(ConditionValueEvent conditionValueEvent, Fact fact, RuleToken token, FactDetail detail)
            throws Exception {
        if (fact == null) {
            return true;
        }
        // fact types: 0 simple, 1 and, 2 or
        switch (fact.getType()) {
            case Fact.SIMPLE_FACT:
                // Collect some events here..
                return evaluateSimpleFact(conditionValueEvent, (SimpleFact) fact, token, detail);
            case Fact.AND_FACT:
                return evaluateAndFact(conditionValueEvent, (AndFact) fact, token, detail);
            case Fact.OR_FACT:
                return evaluateOrFact(conditionValueEvent, (OrFact) fact, token, detail);
        }
        // A fact of any other type counts as satisfied and adds no detail to the tree.
        return true;
    }

    /**
     * Evaluates each of the fact children of the given compound fact and also
     * constructs the structure of the factdetails.
     * 
     */
    public boolean evaluateOrFact(ConditionValueEvent conditionValueEvent, OrFact fact, RuleToken t, FactDetail details)
            throws Exception {

        // Built the same way as the AND node, except evaluation stops at the first true child.
        // Alternatives after that child get no detail.
        DefaultCompoundFactDetail detail = new DefaultCompoundFactDetail(conditionValueEvent.getProjectName(),
                conditionValueEvent.getRulesetName(), conditionValueEvent.getDecisionTableName());
        detail.setOperator("OR");
        if (details != null) {
            ((DefaultCompoundFactDetail) details).addFactDetails(detail);
        } else {
            factDetail = detail;
        }

        Fact current;
        Iterator it = fact.getFactVector().iterator();
        while (it.hasNext()) {
            current = (Fact) it.next();
            if (evaluateFact(conditionValueEvent, current, t, detail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the simple factdetail to the given parent factdetail if one is
     * passed, otherwise keeps it as the top-level factdetail.
     * 
     * 
     */
    public boolean evaluateSimpleFact(ConditionValueEvent conditionValueEvent, SimpleFact fact, RuleToken token,
            FactDetail details) throws Exception {
        // projectName and rulesetName are inherited fields set by the parent's
        // evaluateConditionValue, so this method depends on that call having run first on the same
        // instance.
        String[] rules = new String[] { ruleName };
        ConditionEvent cEvent = new ConditionEvent(projectName, rulesetName, rules, fact);
        // Evaluated through the installed evaluator. The ConditionEvent then carries the condition
        // event detail that the next step reads.
        boolean isSuccessful = super.evaluateSimpleFact(cEvent, fact, token);
        DefaultSimpleFactDetail detail = (DefaultSimpleFactDetail) EventDetailsFactory.getSimpleFactDetails(
                conditionValueEvent.getDecisionTableName(), cEvent.getConditionEventDetail());
        if (details != null) {
            ((DefaultCompoundFactDetail) details).addFactDetails(detail);
        } else {
            factDetail = detail;
        }
        // The outcome is recorded on every simple detail, whether the fact passed or failed.
        detail.setWasSatisfied(isSuccessful);
        return isSuccessful;
    }
}
