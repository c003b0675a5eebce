/*
 * Keeps a registry of rule variables keyed by interned name, together with their names in the
 * order they were added. Variables are registered once through addVariable and looked up by name
 * afterwards. reset() calls resetActualValue on every registered variable so the store can be
 * evaluated again.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.Value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BvVariableStore implements Serializable {
	private Map<String, Variable> variableByName = new HashMap<String, Variable>(51); //Variable name -> Variable object.
	/**
	 * Names in insertion order; it stays in step with variableByName because addVariable adds to
	 * both or throws before adding to either.
	 */
	private List<String> variableNames = new ArrayList<String>();
	
	
	/**
	 * Returns the store's own list rather than a copy, so changes made by a caller are seen by the
	 * store.
	 */
	public List<String> getVariableNames() {
		return variableNames;
	}
	
	public void addVariable(Variable variable, Expression initialExpression) {
		if( variable == null) {
			throw new IllegalArgumentException("variable cannot be null");
		}

		String variableName = variable.getName();

		if( variableName == null ) {	
			throw new IllegalArgumentException("Variable name is null!");
		}
		
		// Both the map key and the variable's own name become the interned instance, so equal
		// names share one String.
		variableName = variableName.intern();
		variable.setName(variableName);

		// The duplicate check runs after the rename, so a rejected duplicate still has its name
		// replaced by the equal interned string.
		Variable alreadycachedvar = variableByName.get(variableName);
		if (alreadycachedvar != null) {
			throw new IllegalArgumentException("Duplicate variable: " + variableName);
		}
		variableByName.put(variableName, variable);
		variableNames.add(variableName);
	}
	
	public final Variable getVariable(String variableName) {
		if (variableName == null) {
			throw new IllegalArgumentException("variableName must not be null");
		}
		return variableByName.get(variableName);
	}
	
	/**
	 * Unlike getVariable, an unknown name throws here instead of returning null; a registered
	 * variable without a value yet yields null.
	 */
	public final Value getVariableValue(String variableName) {
		Variable variable = variableByName.get(variableName);

		if (variable == null) {
			throw new IllegalArgumentException("No variable found with name: " + variableName);
		}

		return variable.getActualValue();
	}

	
	/**
	 * True only when the variable is registered and its actual value is non-null.
	 */
	public boolean isVariableInitialized(String varName) {
		Variable var = variableByName.get(varName);
		if (var == null) {
			return false;
		}
		else if (var.getActualValue() != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reset the actual values for all Variables.
	 */
	public final void reset() {
		for(Iterator<Variable> iterator = variableByName.values().iterator(); iterator.hasNext(); ) {
			Variable var = iterator.next();
			var.resetActualValue();
		}
	}
}
