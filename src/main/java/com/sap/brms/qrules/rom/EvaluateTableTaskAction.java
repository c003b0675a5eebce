/*
 * A task action with type code 9 that evaluates a decision table, named either by an EntityRef
 * carrying a GUID or by an expression of type java.lang.String. The two setters keep these targets
 * mutually exclusive, and doRecursive, clone, toString and equals each handle whichever one is
 * set. The public fProcessed fields are not read or written by any method here, and equals ignores
 * them.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.List;

public class EvaluateTableTaskAction extends TaskAction
{
	public List	fProcessedSatisfiedRows;
	public List	fProcesedSatisfiedColumns;
	public String fProcessedTableName;

	private EntityRef	decisionTableRef;
	private SimpleExp	dynamicTableNameExpression;


	/**
	 * Constructs this with the evaluate-table task-action type.
	 */
	public EvaluateTableTaskAction()
	{
		// Both targets stay null, so toString falls back to "evaluate table".
		super(9);
	}


	public EvaluateTableTaskAction(EntityRef entityRef)
	{
		super(9);
		// A GUID of only spaces, e.g. "  ", trims to length 0 and is rejected; the name is not
		// checked.
		if (entityRef.getGuid() == null || entityRef.getGuid().trim().length() <= 0)
			throw new IllegalArgumentException("The entity ref must contain the" + " GUID of " + "reference Decision Table.");
		decisionTableRef = entityRef;
	}


	public EvaluateTableTaskAction(SimpleExp simpleExp)
	{
		super(9);
		// Exact match on the type name, so any other type string, including the short form
		// "String", is rejected.
		if (!(simpleExp.getJavaType().equals("java.lang.String")))
			throw new IllegalArgumentException("The decision table name must" + " be an " + "expression whose return type is java.lang.String.");
		dynamicTableNameExpression = simpleExp;
	}


	public void doRecursive(RecursiveOperation op)
	{
		// The operation visits this action first, then the expression, then the table reference,
		// each only if it is set.
		op.operateOnEvaluateTableTaskAction(this);
		if (dynamicTableNameExpression != null)
		{
			dynamicTableNameExpression.doRecursive(op);
		}
		if (decisionTableRef != null)
		{
			decisionTableRef.doRecursive(op);
		}
	}


	public Object clone() throws CloneNotSupportedException
	{
		EvaluateTableTaskAction retVal = (EvaluateTableTaskAction) super.clone();
		if (dynamicTableNameExpression != null)
		{
			retVal.dynamicTableNameExpression = (SimpleExp) dynamicTableNameExpression.clone();
		}
		if (decisionTableRef != null)
		{
			retVal.decisionTableRef = (EntityRef) decisionTableRef.clone();
		}
		return retVal;
	}


	public String toString()
	{
		// The expression is checked first; the constructors and setters leave at most one of the
		// two targets set.
		if (dynamicTableNameExpression != null)
		{
			return "Evaluate Decision-Table \"" + dynamicTableNameExpression.toString() + "\"";
		}
		else if (decisionTableRef != null)
		{
			return "Evaluate Decision-Table \"" + decisionTableRef.getName() + "\"";
		}
		else
		{
			return "evaluate table";
		}
	}


	public boolean equals(Object object)
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		boolean isEqual = (object instanceof EvaluateTableTaskAction);
		if (isEqual)
		{
			EvaluateTableTaskAction taskAction = (EvaluateTableTaskAction) object;
			isEqual = CompareUtil.compareObjects(decisionTableRef, taskAction.decisionTableRef);
			// The second check runs only if the references match; both go through
			// CompareUtil.compareObjects.
			isEqual = (isEqual && CompareUtil.compareObjects(dynamicTableNameExpression, taskAction.dynamicTableNameExpression));
		}
		return isEqual;
	}


	public EntityRef getDecisionTableRef()
	{
		return decisionTableRef;
	}


	public SimpleExp getDynamicTableNameExpression()
	{
		return dynamicTableNameExpression;
	}


	/**
	 * This method sets {@link #dynamicTableNameExpression} to {@code null} to
	 * ensure that the two properties are mutually exclusive.
	 * @param entityRef
	 */
	public void setDecisionTableRef(EntityRef entityRef)
	{
		decisionTableRef = entityRef;
		dynamicTableNameExpression = null;
	}


	/**
	 * This method sets {@link #decisionTableRef} to {@code null} to ensure that
	 * the two properties are mutually exclusive.
	 * @param simpleExp
	 */
	public void setDynamicTableNameExpression(SimpleExp simpleExp)
	{
		dynamicTableNameExpression = simpleExp;
		decisionTableRef = null;
	}

}
