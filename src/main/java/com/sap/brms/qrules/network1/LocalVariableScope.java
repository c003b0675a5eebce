/*
 * Scope for a flow's local variables, kept in a BvVariableStore rather than as facts. addFact and
 * removeFact throw UnsupportedOperationException, and resolveFact always returns null.
 * addLocalVariable stores each variable with its initial-value expression unevaluated.
 * initializeVariables later evaluates those expressions against the context's dummy rule token and
 * stores each result as a MutableValue. clear resets the store before clearing superclass state.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.ExpressionEvaluator;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.util.Iterator;
import java.util.List;

/**
 * Holds scope for local variables.
 *  
 *
 */
public class LocalVariableScope extends AbstractScope {
	BvVariableStore localVariableStore;
	
	IFlowEvaluationContext context = null;
	
	public LocalVariableScope(IFlowEvaluationContext context) {
		this.context = context;
		this.localVariableStore = new BvVariableStore();
		// The context is cast to DefaultFlowEvaluationContext to take its sdoHelper, so any other
		// IFlowEvaluationContext implementation fails here with ClassCastException.
		this.sdoHelper = ((DefaultFlowEvaluationContext)this.context).sdoHelper;
	}
	
	public void addLocalVariable(LocalVariable localVariable)
	{
		if (localVariable == null) {
			throw new IllegalArgumentException("localVariable must not be null");
		}
		String variableName = localVariable.getName().getValue();
		if (variableName == null) {
			throw new IllegalArgumentException("Invalid localVariable: No name specified");
		}
		// The initial expression is kept as the variable's value and is also passed to the store;
		// initializeVariables reads it back later to compute the actual value.
		Variable variable = new Variable();
		variable.setName(variableName);
		variable.setType(localVariable.getType());
		variable.setValue(localVariable.getInitialValueExpression());
		variable.setAssignable(true);
		
		this.localVariableStore.addVariable(variable, localVariable.getInitialValueExpression());
	}
	
	
	@Override
	public void addFact(RuleDataFact reteFact) {
		throw new UnsupportedOperationException();	
	}

	@Override
	public RuleDataFact resolveFact(String kindName, QRNameSpaceMapping kindMapping) {
		return null;
	}
	
	@Override
	public Variable getVariable(String variableName) {
		return this.localVariableStore.getVariable(variableName);
	}


	public Value getVariableValue(String variableName) {
		return this.localVariableStore.getVariableValue(variableName);
	}

	
	@Override
	public void removeFact(RuleDataFact reteFact) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		this.localVariableStore.reset();
		super.clear();
	}

	
	public void initializeVariables(IFlowEvaluationContext context, ExpressionEvaluator evaluator) throws Exception {
		List<String> variableNames = this.localVariableStore.getVariableNames();
		
		// If an evaluation throws, the exception propagates. Variables visited earlier keep their
		// new values and later ones stay unset.
		for (Iterator<String> it = variableNames.iterator(); it.hasNext(); ) {
			String variableName = it.next();
			Variable variable = this.localVariableStore.getVariable(variableName);
			Expression exp = variable.getValue();
			
			Value value = null;
			// A variable without an initial expression gets no actual value here.
			if (exp != null) {
				Value initValue = evaluator.evaluateExpression(exp, context.getDummyRuleToken(), true);
				// Only the data of the evaluated Value is kept; its type is replaced by the
				// declared type, looked up by name through Types.
				value = new MutableValue(initValue.getData(), 
										 Types.getTypeByName(variable.getType()));
				variable.setActualValue(value);
			}
		}	
	}
	
}
