/*
 * Base for action executors. It checks the flow context and turns an optional list of Argument
 * entries into an array of their value expressions, in list order, together with a fresh memory
 * scope. Subclasses implement executeAction using these protected fields.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;

import java.util.List;

public abstract class AbstractActionExecutor implements IActionExecutor {	
	
	protected IFlowEvaluationContext context;		
	
	protected Expression[] argumentExpressions;
	protected IEvaluationContext.IScope argumentsScope;
	
	public AbstractActionExecutor(IFlowEvaluationContext context, List arguments) {
		if(context == null)	throw new IllegalArgumentException("context must not be null");
		this.context = context;
		
		// With a null list, argumentsScope and argumentExpressions both stay null, so subclasses
		// must check for null before using them; an empty list gives a scope and a zero-length
		// array.
		if(arguments != null) {
			argumentsScope = context.createMemoryScope();
			int count = arguments.size();			
			argumentExpressions = new Expression[count];			
			for(int i=0; i<count; i++) {
				// Every element must be an Argument; any other type fails here with a
				// ClassCastException.
				Argument arg = (Argument) arguments.get(i);
				argumentExpressions[i] = arg.getValue();
			}						
		}	
	}	
	
	abstract public void executeAction() throws ActionException, AbortException;
}
