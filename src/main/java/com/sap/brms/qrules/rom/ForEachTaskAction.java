package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * This is one of the task action types. ForEachTaskAction represents a
 * foreach-task-action i.e. operation to be performed for each object for the
 * given fact.
 * 
 * ForEachTaskAction has fact where
 * <ul>
 * <li>Lvalue: any loop variable</li>
 * <li>Operator: loop operator (keyword is <code>"In"</code>)</li>
 * <li>Rvalue: the iterated value.</li>
 * </ul>
 * 
 * And this has its own task-actions.
 * 
 * @see SimpleFact
 * @see TaskAction
 */
public class ForEachTaskAction extends TaskAction
{
	/**
	 * This property represents the header of this foreach-task-action. Its
	 * comparator must be <code>"In"</code>.
	 */
	private SimpleFact	fact;
	private String	implicitVariableTypeName;
	/**
	 * The list is created with this action as its owner. clone and readResolve re-attach a list to
	 * the instance that holds it.
	 */
	private List	taskActions	= new ROMObjectList(this);


	/**
	 * Constructs this with the foreach task-action type.
	 */
	public ForEachTaskAction()
	{
		// 7 is the task-action type code passed to TaskAction.
		super(7);
	}


	/**
	 * Adds the taskAction object
	 * 
	 * @param taskAction
	 */
	public void addTaskAction(TaskAction taskAction)
	{
		// Null is rejected here, but setTaskActions copies entries through addAll without this
		// check.
		if (taskAction == null) throw new IllegalArgumentException("taskAction must not be null");
		taskActions.add((Object) taskAction);
	}


	/**
	 * Removes all the taskactions which are part of foreachtaskaction.
	 */
	public void clearTaskActions()
	{
		taskActions.clear();
	}


	/**
	 * clone method
	 */
	public Object clone() throws CloneNotSupportedException
	{
		ForEachTaskAction retVal = (ForEachTaskAction) super.clone();
		if (fact != null)
		{
			retVal.fact = (SimpleFact) fact.clone();
		}
		// A new list owned by the clone replaces the one copied by super.clone. Each child action
		// is cloned into it in order.
		retVal.taskActions = new ROMObjectList(retVal);
		for (int i = 0; i < taskActions.size(); i++)
		{
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			retVal.taskActions.add(taskAction.clone());
		}
		return retVal;
	}


	/**
	 * @see RecursiveOperation
	 */
	public void doRecursive(RecursiveOperation recursiveOperation)
	{
		// Visit order is this action, then the header fact, then child actions in list order.
		recursiveOperation.operateOnForEachTaskAction(this);
		if (fact != null)
			fact.doRecursive(recursiveOperation);

		for (int i = 0; i < taskActions.size(); i++)
		{
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			taskAction.doRecursive(recursiveOperation);
		}
	}


	/**
	 * @return previously set property if any. Otherwise, <code>null</code>.
	 */
	public SimpleFact getFact()
	{
		return fact;
	}


	/**
	 * @return implicit variable data-type.
	 */
	public String getImplicitVariableTypeName()
	{
		return implicitVariableTypeName;
	}


	/**
	 * To get the TaskAction object at index
	 * 
	 * @param index
	 *            to get TaskAction object
	 * @return TaskAction object
	 */
	public TaskAction getTaskActionAt(int index)
	{
		return (TaskAction) taskActions.get(index);
	}


	/**
	 * To obtain the Task action count
	 * 
	 * @return taskActions count
	 */
	public int getTaskActionCount()
	{
		return taskActions.size();
	}


	/**
	 * To get taskactions list
	 * 
	 * @return task action list
	 */
	public List getTaskActions()
	{
		return taskActions;
	}


	/**
	 * To remove the taskaction from the taskactions list
	 * 
	 * @param taskAction
	 * @return true if the task action was removed
	 */
	public boolean removeTaskAction(TaskAction taskAction)
	{
		return taskActions.remove(taskAction);
	}


	/**
	 * @param simpleFact
	 *            The fact simpleFact to set.
	 */
	public void setFact(SimpleFact simpleFact)
	{
		if (simpleFact != null)
		{
			String comp = simpleFact.getComparator();
			// The comparator must equal "In" exactly, including case. A null fact is allowed and
			// clears the header.
			if (!"In".equals(comp))
			{
				String message = "fact must have \"In\" as the comparator";
				throw new IllegalArgumentException(message);
			}
		}
		this.fact = simpleFact;
	}


	/**
	 * @sapdoc.param typeName The typeName to set.
	 */
	public void setImplicitVariableTypeName(String typeName)
	{
		implicitVariableTypeName = typeName;
	}


	/**
	 * to set the task actions
	 * 
	 * @param taskAction
	 */
	public void setTaskActions(List taskAction)
	{
		if (taskAction == null)
		{
			// Null empties the existing list instead of storing null, so the owned list object is
			// kept.
			this.taskActions.clear();
			return;
		}

		// Passing the list back to itself must return early, because clear would empty the source
		// before addAll reads it.
		if (this.taskActions == taskAction) // current
			// List
			return;
		this.taskActions.clear();
		// Entries are copied, so later changes to the caller's list do not affect this action.
		this.taskActions.addAll(taskAction);
	}


	/**
	 * To get the toString of the object
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(250);

		buffer.append("foreach ");

		// Example: lvalue x, rvalue items and one child action a give "foreach x in items", a new
		// line, four spaces and a, then "end foreach".
		if (fact != null)
		{
			if (fact.getLValue() != null) // LHS
				buffer.append(fact.getLValue().toString());

			if (fact.getRValue() != null) // RHS
			{
				buffer.append(" in ");
				buffer.append(fact.getRValue().toString());
			}
		}

		for (int i = 0; i < taskActions.size(); i++)
		{
			buffer.append("\n    ");
			buffer.append(taskActions.get(i).toString());
		}
		buffer.append("\nend foreach");

		return buffer.toString();
	}


	/*
	 * Returns a short string representation of the foreach header, without
	 * the contained task-actions.
	 */
	public String getForEachDisplayString()
	{
		// Same header as toString, without the child actions or the closing "end foreach".
		StringBuffer buffer = new StringBuffer(100);

		buffer.append("foreach ");

		if (fact != null)
		{
			if (fact.getLValue() != null) // LHS
				buffer.append(fact.getLValue().toString());

			if (fact.getRValue() != null) // RHS
			{
				buffer.append(" in ");
				buffer.append(fact.getRValue().toString());
			}
		}

		return buffer.toString();
	}


	/**
	 * Checks whether the current TaskAction is similar to the argument passed
	 * 
	 * @param object
	 * @return true if both the objects are similar else false
	 */
	public boolean equals(Object object)
	{
		if (object == null) return false;
		if (this == object) return true;

		boolean isEqual = (object instanceof ForEachTaskAction);
		if (isEqual)
		{
			ForEachTaskAction taskAction = (ForEachTaskAction) object;
			isEqual = CompareUtil.compareObjects(fact, taskAction.fact);

			isEqual = (isEqual && CompareUtil.compareObjects(implicitVariableTypeName, taskAction.implicitVariableTypeName));

			// Sizes are compared first so the index loop stays in range for both lists. Children
			// must match in the same order.
			isEqual = (isEqual && (taskActions.size() == taskAction.taskActions.size()));

			Object thisTA, taskActionTA;

			for (int i = 0; (isEqual && (i < taskActions.size())); i++)
			{

				thisTA = taskActions.get(i);
				taskActionTA = taskAction.taskActions.get(i);

				isEqual = CompareUtil.compareObjects(thisTA, taskActionTA);
			}
		}
		return isEqual;
	}


	/**
	 * helper method called at runtime during deserialization to restore the
	 * parent of the task-action list.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		((ROMObjectList) taskActions).setParent(this);
		return this;
	}
}
