/*
 * Runs a while loop inside a task. The condition fact is evaluated against the context's dummy
 * rule token, and while it is true the nested action executors run in list order before the
 * condition is evaluated again; those executors are built once, in the constructor. Nested actions
 * can end the loop early with LoopBreakException or skip to the next check with
 * LoopContinueException. Evaluation and other failures are wrapped in TaskException, while abort
 * and task exceptions pass through.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.WhileTaskAction;

import java.util.ArrayList;
import java.util.List;

public class WhileTaskActionExecutor extends AbstractTaskActionExecutor {
	private Fact fact;
	private List nestedTaskActionExecutors;

	public WhileTaskActionExecutor(IFlowEvaluationContext context,
			WhileTaskAction taskAction) {
		super(context, taskAction);

		fact = taskAction.getFact();

		nestedTaskActionExecutors = new ArrayList();
		List nestedTaskActions = taskAction.getTaskActions();
		for (int i = 0; i < nestedTaskActions.size(); i++) {
			TaskAction nestedTA = (TaskAction) nestedTaskActions.get(i);
			ITaskActionExecutor nestedExecutor = TaskActionExecutorFactory
					.createTaskActionExecutor(context, nestedTA);
			nestedTaskActionExecutors.add(nestedExecutor);
		}
	}

	@Override
	protected void concreteExecuteTask() throws AbortException, TaskException {
		// With no condition fact the loop body never runs.
		if (fact == null)
			return;

		ConditionEvaluator conEvaluator = context
				.getConditionEvaluator(((DefaultFlowEvaluationContext) context)
						.isCollectionOfTaskEventDetailsEnabled());

		try {
			// Stays false for any fact type other than the three handled, so in that case the body
			// never runs.
			boolean condition = false;

			// fact types: 0 simple, 1 and, 2 or
			switch (fact.getType()) {
			case Fact.SIMPLE_FACT:
				condition = conEvaluator.evaluateSimpleFact((SimpleFact) fact,
						context.getDummyRuleToken());
				break;
			case Fact.AND_FACT:
				condition = conEvaluator.evaluateAndFact((AndFact) fact,
						context.getDummyRuleToken());
				break;
			case Fact.OR_FACT:
				condition = conEvaluator.evaluateOrFact((OrFact) fact,
						context.getDummyRuleToken());
				break;
			}

			// The loop ends only when the condition turns false or a LoopBreakException arrives,
			// so to stop it nested actions must either change the data the fact reads or break.
			while (condition) {
				try {
					executeNestedTaskActions();
				} catch (LoopBreakException ex) {
					break;
				} catch (LoopContinueException ex) {
					// Intentionally empty
				}

				// The fact is re-evaluated after every pass, including a pass cut short by
				// LoopContinueException.
				switch (fact.getType()) {
				case Fact.SIMPLE_FACT:
					condition = conEvaluator.evaluateSimpleFact(
							(SimpleFact) fact, context.getDummyRuleToken());
					break;
				case Fact.AND_FACT:
					condition = conEvaluator.evaluateAndFact((AndFact) fact,
							context.getDummyRuleToken());
					break;
				case Fact.OR_FACT:
					condition = conEvaluator.evaluateOrFact((OrFact) fact,
							context.getDummyRuleToken());
					break;
				}
			}
		} catch (EvaluationException ex) {
			throw new TaskException(ex.getMessage(), ex);
		} catch (InsufficientDataForEvaluationException ex) {
			throw new TaskException(ex.getMessage(), ex);
		} catch (AbortException ex) {
			// Abort and task exceptions from nested actions are rethrown as they are, so the final
			// handler does not wrap them a second time.
			throw ex;
		} catch (TaskException ex) {
			throw ex;
		} catch (Exception e) {
			throw new TaskException(e.getMessage(), e);
		}
	}

	protected void executeNestedTaskActions() throws AbortException,
			TaskException {
		for (int i = 0; i < nestedTaskActionExecutors.size(); i++) {
			ITaskActionExecutor executor = (ITaskActionExecutor) nestedTaskActionExecutors
					.get(i);
			executor.executeTaskAction();
		}
	}

}
