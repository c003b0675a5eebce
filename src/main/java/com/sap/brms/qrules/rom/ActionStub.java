/*
 * Keeps a decision table action stub: one action object plus its action values. Each value is held
 * in an ordered list and in two maps, one by id and one by the key built from the value's
 * condition value ids. addActionValue and removeActionValue change all three together, and clone
 * rebuilds a copy through addActionValue so the maps of the copy are filled the same way.
 * setAction checks Action and XmlAction objects before storing them, and doRecursive hands the
 * stub, then its action, then its values to a visitor in that order.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionStub extends BaseStub implements Serializable, Cloneable {

	private Object actionObj; 
	private Map fActionValueById;
	private Map fActionValueByKey;
	/**
	 * Insertion order of the action values; getActionValueAt indexes into it, and it holds the
	 * same values as both maps.
	 */
	private List fActionValues = new ArrayList(15);

	public ActionStub() {
		super();
		fActionValueByKey = new HashMap(21);
		fActionValueById = new HashMap(21);
	}
	

	/**
	 * Drops every action value except the one at index 0 and rebuilds both maps around it; with an
	 * empty list the maps are left as they are.
	 */
	public void deleteActionValues()
	{
		ActionValue actionValue = null;
		// only the first action value is kept
		if(!fActionValues.isEmpty())
		{
			actionValue = (ActionValue)fActionValues.get(0);
			fActionValueByKey.clear();
			fActionValueByKey.put(actionValue.getActionValueKey(null), actionValue);
			fActionValueById.clear();
			fActionValueById.put(actionValue.getId(), actionValue);
		}
		fActionValues = null;
		fActionValues = new ArrayList(15);
		if(actionValue != null)
		{
			fActionValues.add(actionValue);
		}
	}

	/**
	 * Checks the id and then the key before touching any structure, so a rejected value leaves the
	 * stub unchanged. The key is a new ActionValueKey copied from the value's current condition
	 * value ids, so later edits to those ids do not change the key it is filed under.
	 */
	public synchronized void addActionValue(ActionValue actionValue) {
		Object temp = getActionValue(actionValue.getId());
		if (temp != null) 
		    {
		    	throw new IllegalArgumentException("Duplicate action value id! old action value is: " + temp + " with id: " + ((ActionValue)temp).getId() + " new action value is: " + actionValue + " with id: " + actionValue.getId());
		    }
		ActionValueKey avKey = actionValue.getActionValueKey(null);
		temp = getActionValue(avKey);
		if (temp != null)
		{
			throw new IllegalArgumentException("An action value already exists for the given key");
		}
		fActionValues.add(actionValue);
		fActionValueById.put(actionValue.getId(), actionValue);
		fActionValueByKey.put(avKey, actionValue);
	}

	public Object clone() throws CloneNotSupportedException {
		ActionStub aStub = (ActionStub) super.clone();
		// super.clone shares the list and maps with this stub, so fresh ones are made first; the
		// map capacity is 1.5 times the size, for example 4 entries give 6.
		aStub.fActionValues = new ArrayList(fActionValues.size());
		aStub.fActionValueByKey = new HashMap((int) (fActionValueByKey.size() * 1.5));
		aStub.fActionValueById = new HashMap((int) (fActionValueById.size() * 1.5));
		List avList = CloneUtil.cloneActionValuesList(fActionValues);

		for (int i = 0; i < avList.size(); i++) {
			// Going through addActionValue fills both maps of the copy from the cloned values.
			aStub.addActionValue((ActionValue) avList.get(i));
		}
		// Only Action and XmlAction objects are cloned; any other action object stays shared with
		// the original.
		if (actionObj != null && actionObj instanceof Action) {
			aStub.actionObj = ((Action) actionObj).clone();
		} else if (actionObj != null && actionObj instanceof XmlAction) {
			aStub.actionObj = ((XmlAction) actionObj).clone();
		}

		aStub.setComment(getComment());
		return aStub;
	}

	public void doRecursive(RecursiveOperation recursiveOperation) {

		recursiveOperation.operateOnActionStub(this);

		if (actionObj instanceof Action) {
			((Action) actionObj).doRecursive(recursiveOperation);
		} else if (actionObj instanceof XmlAction) {
			((XmlAction) actionObj).doRecursive(recursiveOperation);
		}

		Iterator it = fActionValues.iterator();
		while (it.hasNext()) {
			ActionValue aValue = (ActionValue) it.next();
			aValue.doRecursive(recursiveOperation);
		}

	}
	
	/**
	 * Action values are matched with contains, so order does not matter: values [x, y] equal [y,
	 * x] once both counts are 2.
	 */
	public boolean equals(Object actionStub) {
		if (actionStub == null || !(actionStub instanceof ActionStub)) {
			return false;
		} else if (this == actionStub) {
			return true;
		} else if (!super.equals(actionStub)) {
			return false;
		}

		ActionStub aStub = (ActionStub) actionStub;
		boolean isEquals = CompareUtil.compareObjects(actionObj,
				aStub.actionObj);

		int avCount = getActionValueCount();
		isEquals = isEquals && (avCount == aStub.getActionValueCount());

		int i = 0;
		while (isEquals && i < avCount) {
			ActionValue av = getActionValueAt(i);
			isEquals = isEquals && aStub.fActionValues.contains(av);
			i++;
		}
		return isEquals;
	}
	
	public Object getAction() {
		return actionObj;
	}

	public ActionValue getActionValue(ActionValueKey actionValueKey) {
		return (ActionValue) fActionValueByKey.get(actionValueKey);
	}

	public ActionValue getActionValue(String actionId) {
		return (ActionValue) fActionValueById.get(actionId);
	}

	public ActionValue getActionValueAt(int index) {
		return (ActionValue) fActionValues.get(index);
	}

	public int getActionValueCount() {
		return fActionValues.size();
	}

	/**
	 * An unknown key changes nothing; otherwise the value also leaves the id map and the list.
	 */
	public synchronized void removeActionValue(ActionValueKey actionValueKey) {
		ActionValue aValue = (ActionValue) fActionValueByKey.remove(actionValueKey);
		if (aValue != null) {
			fActionValueById.remove(aValue.getId());
			fActionValues.remove(aValue);
		}
	}


	/**
	 * A validation failure throws before the field is set, so the old action stays; objects of
	 * other types, and null, are stored unchecked.
	 */
	public void setAction(Object action) {
		if (action instanceof Action) {
			validateAction((Action) action);
		} else if (action instanceof XmlAction) {
			validateXmlAction((XmlAction) action);
		}
		actionObj = action;
	}

	/**
	 * Falls back from a non-blank name to the action's text and then to an empty string.
	 */
	public String toString() {
		String fName = getName();
		if (fName != null && fName.trim().length() != 0)
			return fName;
		else if (actionObj != null)
			return actionObj.toString();
		else
			return "";
	}

	private boolean isValidArgument(Argument argument) {

		String dataType = argument.getDataType();
		if (dataType == null) {
			argument.getType();
		}

		return true;
	}

	/**
	 * Accepts only EXECUTE and ASSIGN actions, and an EXECUTE action must carry exactly one
	 * argument.
	 */
	private boolean validateAction(Action action) {
		if (action == null)
			throw new IllegalArgumentException("Action can not be null.");
		int type = action.getType();
		if (type != Action.EXECUTE && type != Action.ASSIGN) {
			throw new IllegalArgumentException("In Decision table only "
					+ "execute and assign type of action is supported");
		}

		if (type == Action.EXECUTE) {
			int noOfArg = action.getNumberOfArguments();
			if (noOfArg != 1) {
				throw new IllegalArgumentException("Action must have one "
						+ "and only one argument");
			}
			Argument arg = (Argument) action.getArgumentsList().get(0);
			if (!isValidArgument(arg)) {
				throw new IllegalArgumentException("Argument of action must "
						+ "be primitive");
			}
		}
		return true;
	}

	/**
	 * An xml action must carry exactly one argument, or an IllegalArgumentException is thrown.
	 */
	private boolean validateXmlAction(XmlAction xmlAction) {
		if (xmlAction == null)
			throw new IllegalArgumentException("Xml action can not null.");
		int noOfArg = xmlAction.getNumberOfArguments();
		if (noOfArg != 1) {
			throw new IllegalArgumentException("Multi argument xml action "
					+ "is not  supported");
		}
		Argument arg = (Argument) xmlAction.getArgumentsList().get(0);
		if (!isValidArgument(arg)) {
			throw new IllegalArgumentException("Argument of xml action must "
					+ "be primitive");
		}

		return true;
	}

	public Object fProcessedExpression; // null until set

}
