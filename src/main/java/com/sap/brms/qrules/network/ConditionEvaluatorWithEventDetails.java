package com.sap.brms.qrules.network;

import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.networkcommon.DefaultConditionEventDetail;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.util.Value;

/**
 * Records each simple-fact evaluation in a DefaultConditionEventDetail and reports it to the
 * events collector.
 */
public class ConditionEvaluatorWithEventDetails extends ConditionEvaluator {

    private ExpressionEvaluatorWithEventDetails expressionEvaluator;
    private DefaultConditionEventDetail dced;
    private EventsCollector eventsCollector;
    
    public ConditionEvaluatorWithEventDetails(EventsCollector eCollector) {
        super();
        expressionEvaluator = new ExpressionEvaluatorWithEventDetails();
        // The same evaluator is handed to the superclass, so popObject here reads what the
        // superclass evaluation pushed.
        super.setExpressionEvaluator(expressionEvaluator);
        eventsCollector = eCollector;
    }
    
    @Override
    public boolean evaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean checkAllFacts) throws Exception {
        //Set things up.
        dced = EventDetailsFactory.createConditionEventDetail(ce.getProjectName(), ce.getRulesetName(), ce.getNameOfRulesUsingThisCondition());
        
        // dced must exist before this call, because the LHS/RHS overrides fill it in while the
        // evaluation runs.
        boolean wasSatisfied = super.evaluateSimpleFact(ce,t,checkAllFacts);
        
        //Associate the event detail to the condition event.
        dced.setWasSatisfied(wasSatisfied);
        ce.setConditionEventDetail(dced);
        
        //Reset the condition to hold the rule token so that a listener can know the variable bindings.
        ce.reset(t);
        if(wasSatisfied) {
            eventsCollector.conditionSatisfied(ce);
        }
        else {
            eventsCollector.conditionNotSatisfied(ce);
        }
        //Reset to null for being reused next time
        ce.reset(null);
        dced = null;
        return wasSatisfied;
    }
    
    @Override
    public boolean reEvaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean previousOutCome) throws Exception {
        //Set things up.
        dced = EventDetailsFactory.createConditionEventDetail(ce.getProjectName(), ce.getRulesetName(), ce.getNameOfRulesUsingThisCondition());
        
        boolean wasSatisfied = super.reEvaluateSimpleFact(ce,t,previousOutCome);
        
        //Associate the event detail to the condition event.
        dced.setWasSatisfied(wasSatisfied);
        ce.setConditionEventDetail(dced);
        
        //Reset the condition to hold the rule token so that a listener can know the variable bindings.
        ce.reset(t);
        if(wasSatisfied) {
            // Only a change from the previous outcome fires an event. An unchanged outcome reports
            // nothing.
            if(!previousOutCome) eventsCollector.conditionSatisfied(ce);
        }
        else {
            if(previousOutCome) eventsCollector.conditionNotSatisfied(ce);
        }
        //Reset to null for being reused next time
        ce.reset(null);
        dced = null;
        return wasSatisfied;
    }
    
    @Override
    public Value evaluateLHSExpression(Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
        Value val = super.evaluateLHSExpression(exp,t,checkAllFacts);
        // The detail is popped on every call, even when dced is null, so each evaluation takes off
        // what it pushed.
        ExpressionDetail lhs = (ExpressionDetail)expressionEvaluator.popObject();
        if(dced != null) {
            dced.setLHS(lhs);
        }
        return val;
    }

    @Override
    public Value evaluateRHSExpression(String comparator, Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
        Value val = super.evaluateRHSExpression(comparator,exp,t,checkAllFacts);
        ExpressionDetail rhs = (ExpressionDetail)expressionEvaluator.popObject();
        if(dced != null) {
            dced.setComparator(comparator);
            dced.setRHS(rhs);
        }
        return val;
    }

}
