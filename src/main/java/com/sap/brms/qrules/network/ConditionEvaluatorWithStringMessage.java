package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.util.Value;

/**
 * Builds a message line of the form newline, LHS, comparator, RHS for each evaluated condition and
 * attaches it to the condition event.
 */
public class ConditionEvaluatorWithStringMessage extends ConditionEvaluator {

    private ExpressionEvaluatorWithStringMessage expressionEvaluator;
    private EventsCollector eventsCollector;
    private StringBuffer stringBuffer;
    private int DEFAULT_BUFFER_SIZE = 128;
    
    public ConditionEvaluatorWithStringMessage(EventsCollector eCollector) {
        super();
        expressionEvaluator = new ExpressionEvaluatorWithStringMessage();
        super.setExpressionEvaluator(expressionEvaluator);
        eventsCollector = eCollector;
        stringBuffer = new StringBuffer(DEFAULT_BUFFER_SIZE);
    }
    
    @Override
    public boolean evaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean checkAllFacts) throws Exception {
        // The buffer is emptied first so that the message holds only this condition's text.
        stringBuffer.delete(0,stringBuffer.length());
        boolean wasSatisfied = super.evaluateSimpleFact(ce,t,checkAllFacts);
        ce.setConditionEventMessage(stringBuffer.toString());
        if(wasSatisfied) {
            eventsCollector.conditionSatisfied(ce);
        }
        else {
            eventsCollector.conditionNotSatisfied(ce);
        }
        return wasSatisfied;
    }
    
    @Override
    public boolean reEvaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean previousOutCome) throws Exception {
        stringBuffer.delete(0,stringBuffer.length());
        boolean wasSatisfied = super.reEvaluateSimpleFact(ce,t,previousOutCome);
        //Associate the message to the condition event.
        ce.setConditionEventMessage(stringBuffer.toString());
        if(wasSatisfied) {
            // Only a change from the previous outcome fires an event.
            if(!previousOutCome) eventsCollector.conditionSatisfied(ce);
        }
        else {
            if(previousOutCome) eventsCollector.conditionNotSatisfied(ce);
        }
        return wasSatisfied;
    }

    @Override
    public Value evaluateLHSExpression(Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
        Value val = super.evaluateLHSExpression(exp,t,checkAllFacts);
        // Pops are made in push order: LHS here and RHS in the next override, matching the
        // superclass call order.
        String lhs = (String)expressionEvaluator.popObject();
        stringBuffer.append("\n");
        stringBuffer.append(lhs);
        return val;
    }

    @Override
    public Value evaluateRHSExpression(String comparator, Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
        Value val = super.evaluateRHSExpression(comparator,exp,t,checkAllFacts);
        // For example, lhs "a", comparator "=" and rhs "1" add "\na = 1" to the buffer.
        String rhs = (String)expressionEvaluator.popObject();
        stringBuffer.append(" ");
        stringBuffer.append(comparator);
        stringBuffer.append(" ");
        stringBuffer.append(rhs);
        return val;
    }
    
    /**
     * This returns the string buffer that can be used by an external observer to get the entire message buffer.
     * Note that this is the actual buffer that is used by this component. This can be changed by external observers (though not advisable).
     * 
     * @return the message buffer of this component
     */
    public StringBuffer getConditionEventsBuffer() {
        return stringBuffer;
    }
    
    /**
     * This helper method can be used by an external observer to reset the String buffer.
     */
    public void resetConditionEventsBuffer() {
        stringBuffer.delete(0,stringBuffer.length());
    }

}
