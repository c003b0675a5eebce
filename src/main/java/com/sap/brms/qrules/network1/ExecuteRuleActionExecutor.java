/*
 * Evaluates a rule action's expression against the context's dummy token and stores the result as
 * a one-element array in the processed values of whichever action kind the executor was built
 * with. With eventing enabled, the top entry of the evaluator's event stack is kept as the message
 * and the rest discarded; this sits in a finally block so it also runs when evaluation fails.
 * clearCachedMembers walks the expression with a clear-cached-members operation.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.ExpressionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

public class ExecuteRuleActionExecutor extends AbstractRuleActionExecutor {

    /**
     * One operation instance is reused for every clearCachedMembers call.
     */
    ClearCachedMembersOperation op = new ClearCachedMembersOperation();
	private Expression actionExpression;
	private String message=null;
	private Action action=null;
    private XmlAction xmlAction=null;     // either action or xmlAction is set
	
	public ExecuteRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleEval, Expression actionExpression, Action action) {
		super(ruleName, ruleEval);
		if (actionExpression == null) {
			throw new IllegalArgumentException("actionExpression cannot be null");
		}
		this.actionExpression = actionExpression;
		this.action=action;
	}
    
    public ExecuteRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleEval, Expression actionExpression, XmlAction action) {
        super(ruleName, ruleEval);
        if (actionExpression == null) {
            throw new IllegalArgumentException("actionExpression cannot be null");
        }
        this.actionExpression = actionExpression;
        this.xmlAction=action;
    }

	public void executeAction() throws RuleException,
			InsufficientDataForEvaluationException {
        // Runs without event collection, so no message is recorded.
        executeAction(false);
	}
	
	
	
    public void executeAction(boolean isEventingEnabled) throws RuleException, InsufficientDataForEvaluationException 
    {
		try {
		    // When action is null, xmlAction must be set, or this line and the store below fail.
		    if (action!=null)
		    {
		        // Reset before evaluating so a failed evaluation leaves null, not the previous
		        // result.
		        action.fProcessedValues=null;
		    }
		    else
		    {
		        xmlAction.fProcessedValues=null;
		    }
			Value value = context.getExpressionEvaluator(isEventingEnabled).evaluateExpression(this.actionExpression,context.getDummyRuleToken(),true );
			
		    if (action!=null)
		    {
		        // Stores the raw data of the value, not the Value wrapper.
		        action.fProcessedValues=new Object[]{value.fData};
		    }
		    else
		    {
		        xmlAction.fProcessedValues=new Object[]{value.fData};
		    }
			
		} catch (InsufficientDataForEvaluationException ide) {
			// Rethrown unchanged so callers can tell missing input data from an evaluation
			// failure.
			throw ide;
		} catch (EvaluationException ex) {
			throw new RuleException(ex);
		} catch(Exception e){
			throw new RuleException(e);
		} finally {
		       // The evaluator for eventing must be an ExpressionEvaluatorWithStringMessage; the
		       // message is only replaced when the stack holds an entry, so otherwise the previous
		       // message remains.
		       if (isEventingEnabled && !((ExpressionEvaluatorWithStringMessage)  context.getExpressionEvaluator(isEventingEnabled)).isEventStackEmpty()) {
		        	message = (String) ((ExpressionEvaluatorWithStringMessage)  context.getExpressionEvaluator(isEventingEnabled)).popObject();
		        	// Clear the remaining event stack
		        	((ExpressionEvaluatorWithStringMessage)  context.getExpressionEvaluator(isEventingEnabled)).clear();
		     }    
		}
	}
    /**
     * The message kept by the last eventing run, or null if none has produced one.
     */
    public String getEventMessages(){
        return message;
    }
    
    @Override
    public void clearCachedMembers() {
    	actionExpression.doRecursive(op);
    }
}
