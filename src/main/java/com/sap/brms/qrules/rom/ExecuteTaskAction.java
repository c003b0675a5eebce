package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

public class ExecuteTaskAction extends TaskAction
{

	/**
	 * Not part of equals. Two actions with equal expressions are equal whatever values they hold
	 * here.
	 */
	public Object[]	fProcessedValues;

	private SimpleExp	expression;


	/**
	 * Constructs this with argument as <code>null</code>.
	 */
	public ExecuteTaskAction()
	{
		// A null expression is allowed. toString then prints just "execute", and doRecursive
		// visits only this action.
		this(null);
	}


	/**
	 * Constructs this with the given argument.
	 */
	public ExecuteTaskAction(SimpleExp simpleExpression)
	{
		// 2 is the task-action type code passed to TaskAction.
		super(2);
		this.expression = simpleExpression;
	}


	/**
	 * see {@link Object#clone()} ExecuteTaskAction
	 */
	public Object clone() throws CloneNotSupportedException
	{
		ExecuteTaskAction retVal = (ExecuteTaskAction) super.clone();
		// The clone gets its own expression through SimpleExp.clone, not the original's reference.
		if (this.expression != null)
		{
			retVal.expression = (SimpleExp) this.expression.clone();
		}
		return retVal;
	}


	/**
	 * see {@link RecursiveOperation}
	 */
	public void doRecursive(RecursiveOperation recursiveOperation)
	{
		recursiveOperation.operateOnExecuteTaskAction(this);
		if (expression != null)
			expression.doRecursive(recursiveOperation);
	}


	/**
	 * Returns the value of property {@link #expression}
	 */
	public SimpleExp getExpression()
	{
		return expression;
	}


	/**
	 * Sets the value of the property {@link #expression}.
	 * 
	 * @param expression
	 *            The expression to set.
	 */
	public void setExpression(SimpleExp expression)
	{
		this.expression = expression;
	}


	/**
	 * @return the string associated with this task-action.
	 */
	public String toString()
	{
		if (expression != null)
		{
			return "execute " + expression.toString();
		}
		else
		{
			return "execute";
		}
	}


	/**
	 * Method checks the equality of the ExecuteTASK Action
	 */
	public boolean equals(Object object)
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		boolean isEqual = (object instanceof ExecuteTaskAction);
		if (isEqual)
		{
			ExecuteTaskAction taskAction = (ExecuteTaskAction) object;
			isEqual = CompareUtil.compareObjects(expression, taskAction.expression);
		}
		return isEqual;
	}
}
