/*
 * Runs an evaluate-table task action by delegating to an EvaluateTableActionExecutor built from
 * the action's static table reference and dynamic name expression, then copies the evaluated table
 * name and satisfied rows and columns onto the action's result fields.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.EvaluateTableTaskAction;

public class EvaluateTableTaskActionExecutor  extends AbstractTaskActionExecutor {

	private EvaluateTableActionExecutor evaluateTableActionExecutor;
	
	public EvaluateTableTaskActionExecutor(IFlowEvaluationContext context, EvaluateTableTaskAction action) {
		super(context, action);
		// When the action has a table reference, the expression is ignored.
		this.evaluateTableActionExecutor = new EvaluateTableActionExecutor(context, action.getDecisionTableRef(), action.getDynamicTableNameExpression());
	}

	@Override
	protected void concreteExecuteTask() throws TaskException {
		EvaluateTableTaskAction evalTbTaskAction = (EvaluateTableTaskAction)this.taskAction;
		// Results are cleared first so a failed run leaves them null rather than stale.
		evalTbTaskAction.fProcessedSatisfiedRows=null;
		evalTbTaskAction.fProcesedSatisfiedColumns=null;
		evalTbTaskAction.fProcessedTableName = null;

		try{
			this.evaluateTableActionExecutor.executeAction();
			evalTbTaskAction.fProcessedTableName = this.evaluateTableActionExecutor.tablename;
			evalTbTaskAction.fProcessedSatisfiedRows = this.evaluateTableActionExecutor.satisfiedRows;
			evalTbTaskAction.fProcesedSatisfiedColumns = this.evaluateTableActionExecutor.satisfiedColumns;
		} catch (ActionException e) {
			throw new TaskException(e);
		}

	}
}
