/*
 * Models a task: a guid, a localized name and comment, string properties, and ordered lists of
 * local variables and task actions. Both lists are ROMObjectLists built with the owning task.
 * clone rebuilds them for the copy, and readResolve calls setParent(this) on both after
 * deserialization. doRecursive visits the task, then each variable, then each action. toString
 * renders everything as a "task ... end task;" text block. The list and properties setters copy
 * contents into the existing containers instead of replacing them.
 */
package com.sap.brms.qrules.rom;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Task extends AbstractROMObject {

	private String guid;
	private I18NString name;

	private I18NString comment;
	private List localVariables;
	private Properties properties;
	/**
	 * Created at field declaration, while localVariables is created in the constructor; both get
	 * this task as their owner.
	 */
	private List taskActions = new ROMObjectList(this);

	public Task() {
		localVariables = new ROMObjectList(this);
		properties = new Properties();
	}

	public void addLocalVariable(LocalVariable localVariable) {
		if (localVariable == null) {
			throw new IllegalArgumentException("localVariable must not be null");
		}
		localVariables.add(localVariable);
	}

	public void addTaskAction(TaskAction taskAction) {
		if (taskAction == null) {
			throw new IllegalArgumentException("taskAction must not be null");
		}
		taskActions.add(taskAction);
	}

	public void clearLocalVariables() {
		localVariables.clear();
	}

	public void clearTaskActionList() {
		taskActions.clear();
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies references only, so the properties and lists below are replaced to
		// keep the copy from sharing containers with this task.
		Task retVal = (Task) super.clone();
		if (name != null) {
			retVal.name = (I18NString) name.clone();
		}
		if (comment != null) {
			retVal.comment = (I18NString) comment.clone();
		}
		retVal.properties = new Properties();
		retVal.properties.putAll(properties);

		// The new list is owned by the clone, and every element is cloned, so changes to the
		// copy's variables or actions do not reach this task.
		retVal.localVariables = new ROMObjectList(retVal);
		for (int i = 0; i < localVariables.size(); i++) {
			LocalVariable variable = (LocalVariable) localVariables.get(i);
			retVal.localVariables.add(variable.clone());
		}

		retVal.taskActions = new ROMObjectList(retVal);
		for (int i = 0; i < taskActions.size(); i++) {
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			retVal.taskActions.add(taskAction.clone());
		}
		return retVal;
	}

	/**
	 * Order matters to operations that track context: the task is visited first, then all local
	 * variables, then all task actions.
	 */
	public void doRecursive(RecursiveOperation operation) {
		operation.operateOnTask(this);

		for (int i = 0; i < localVariables.size(); i++) {
			LocalVariable variable = (LocalVariable) localVariables.get(i);
			variable.doRecursive(operation);
		}
		for (int i = 0; i < taskActions.size(); i++) {
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			taskAction.doRecursive(operation);
		}
	}

	/**
	 * @return I18NString
	 */
	public I18NString getComment() {
		return comment;
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * Linear scan that returns the first variable whose name value equals the argument; returns
	 * null when none matches, including for a null argument.
	 */
	public LocalVariable getLocalVariable(String localVarName) {
		Iterator it = localVariables.iterator();
		while (it.hasNext()) {
			LocalVariable var = (LocalVariable) it.next();
			if (var.getName().getValue().equals(localVarName)) {
				return var;
			}
		}
		return null;
	}

	/**
	 * Returns the live owned list, so edits made through it change this task directly.
	 */
	public List getLocalVariables() {
		return localVariables;
	}

	/**
	 * @return I18NString
	 */
	public I18NString getName() {
		return name;
	}

	/**
	 * Returns the properties.
	 * 
	 * @return Properties
	 */
	public Properties getProperties() {
		return properties;
	}

	public String getProperty(String name) {
		if (name == null) {
			throw new IllegalArgumentException("name must not be null");
		}
		return properties.getProperty(name);
	}

	public List getTaskActions() {
		return taskActions;
	}

	/**
	 * @param localVariable
	 * @return boolean
	 */
	public boolean removeLocalVariable(LocalVariable localVariable) {
		if (localVariable == null) {
			throw new IllegalArgumentException("localVariable must not be null");
		}
		// Returns false when the variable was not in the list.
		return localVariables.remove(localVariable);
	}

	public boolean removeTaskAction(TaskAction taskAction) {
		if (taskAction == null) {
			throw new IllegalArgumentException("taskAction must not be null");
		}
		return taskActions.remove(taskAction);
	}

	/**
	 * @param comment
	 */
	public void setComment(I18NString comment) {
		this.comment = comment;
	}

	/**
	 * @param guid
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @param list
	 *            localVariables must not be null
	 */
	public void setLocalVariables(List list) {
		if (list == null) {
			throw new IllegalArgumentException("list must not be null");
		}
		// Returning on identity is required: clearing first would empty the source list itself,
		// and addAll would then add nothing.
		if (localVariables == list) { // side conditions
			return;
		}

		// Elements are copied into the existing owned list rather than adopting the caller's list,
		// so ownership stays with this task.
		localVariables.clear();
		localVariables.addAll(list);
	}

	/**
	 * @param name
	 */
	public void setName(I18NString name) {
		this.name = name;
	}

	/**
	 * Sets the properties.
	 * 
	 * @param properties
	 *            The properties to set.
	 */
	public void setProperties(Properties properties) {
		if (properties == null) {
			throw new IllegalArgumentException("properties must not be null");
		}
		// Same identity guard as setLocalVariables: clearing the same object first would lose
		// every entry before putAll.
		if (this.properties == properties) {
			// side condition
			return;
		}

		this.properties.clear();
		this.properties.putAll(properties);
	}

	/**
	 * Sets a property.
	 * 
	 * @param name
	 *            The name of the property.
	 * @param value
	 *            The value of the property.
	 */
	public void setProperty(String name, String value) {
		if (name == null) {
			throw new IllegalArgumentException("name must not be null");
		}
		// The key "guid" is routed to the guid field and not stored here, so setProperty("guid",
		// "x") makes getGuid() return "x" and toString prints no such property line.
		if (name.equals("guid")) {
			setGuid(value);
		} else {
			properties.setProperty(name, value);
		}
	}

	/**
	 * No special case for "guid" here: only the properties map is touched, and the guid field is
	 * left as it is.
	 */
	public void removeProperty(String name) {
		if (name == null) {
			throw new IllegalArgumentException("name must not be null");
		}
		properties.remove(name);
	}

	public void setTaskActions(List list) {
		if (list == null) {
			throw new IllegalArgumentException("list must not be null");
		}
		// Identity guard needed for the same reason as in setLocalVariables.
		if (taskActions == list) { // side conditions
			return;
		}

		taskActions.clear();
		taskActions.addAll(list);
	}

	/**
	 * Example: name N, one variable v, property a=b and one action t render as task "N", then
	 * lines "    v;", "    property a = "b";" and "    t;", each group followed by a blank line,
	 * ending with "end task;".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(500);

		buffer.append("task ");
		if (name != null) {
			buffer.append("\"" + name.toString() + "\"");
		}
		for (int i = 0; i < localVariables.size(); i++) {
			LocalVariable var = (LocalVariable) localVariables.get(i);
			buffer.append("\n    " + var.toString() + ";");
		}
		// space if there were var's...
		if (localVariables.size() > 0) {
			buffer.append("\n");
		}
		// Properties is a Hashtable, so the order of property lines is not defined.
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String propName = (String) entry.getKey();
			String propValue = (String) entry.getValue();
			buffer.append("\n    property " + propName + " = \"" + propValue
					+ "\";");
		}
		// space if there were props
		if (properties.size() > 0) {
			buffer.append("\n");
		}
		for (int i = 0; i < taskActions.size(); i++) {
			TaskAction ta = (TaskAction) taskActions.get(i);
			buffer.append("\n    " + ta.toString() + ";");
		}
		buffer.append("\nend task;");

		return buffer.toString();
	}

	/**
	 * Runs after deserialization and returns this same object; the cast requires both lists to
	 * still be ROMObjectLists.
	 */
	private Object readResolve() throws ObjectStreamException {
		((ROMObjectList) localVariables).setParent(this);
		((ROMObjectList) taskActions).setParent(this);
		return this;
	}
}
