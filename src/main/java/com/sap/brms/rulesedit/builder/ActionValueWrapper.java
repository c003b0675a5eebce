/*
 * Holds either an expression or a list of action ROM objects, and setting one clears the other.
 * After setExpression the list is null, so addAction is ignored and getActions returns null until
 * setActions is called again.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class to hold the data associated with action Value object.
 */
public class ActionValueWrapper {

	private Expression fExpression;

	private List<AbstractROMObject> fActions= null;

	public ActionValueWrapper() {
		fExpression = null;
		fActions = new ArrayList<AbstractROMObject>();
	}

	public Expression getExpression() {
		return fExpression;
	}

	public void setExpression(Expression expression) {
		fExpression = expression;
		fActions = null;
	}

	public void setActions(List<AbstractROMObject> listOfActions) {
		if(listOfActions == null) throw new IllegalArgumentException("Actions must not be null");
		// Passing the held list itself returns early, because clearing it first would empty the
		// source before it is copied back.
		if(fActions == listOfActions) return;
		if(fActions == null) fActions = new ArrayList<AbstractROMObject>();
		fActions.clear();
		fActions.addAll(listOfActions);
		fExpression = null;
	}

	public List<AbstractROMObject> getActions() {
		return fActions;
	}

	public void addAction(AbstractROMObject action) {
		if(fActions != null) fActions.add(action);
	}

}
