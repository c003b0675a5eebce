/*
 * Executes an if / else-if / else task action. The constructor stores the condition fact of each
 * if-then block in order and builds executors for its nested task actions, plus executors for the
 * else branch. concreteExecuteTask evaluates the facts in order, runs only the first block whose
 * condition is true, with before and after notifications around it, and runs the else executors
 * only when no block matched. Evaluation and other failures are wrapped in TaskException, while
 * loop break, loop continue and abort exceptions pass through unchanged.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.ConditionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.ArrayList;
import java.util.List;

public class ConditionalTaskActionExecutor extends AbstractTaskActionExecutor {

	/**
	 * Indexed by block position: slot 0 is the if block and slot i+1 the i-th else-if block. A
	 * block without a fact leaves its slot null here and in ifBlockTaskActionExecutorsList.
	 */
	private Fact[] facts;
	private List[] ifBlockTaskActionExecutorsList;
	private List elseTaskActionExecutorsList;
	private IfThenBlockTA[] ifThenBlocks;
	
	public ConditionalTaskActionExecutor(IFlowEvaluationContext context, ConditionalTaskAction taskAction) {
		super(context, taskAction);
		
		IfThenBlockTA ifThenBlock = null;
		// One slot for the if block plus one per else-if block; for example two else-if blocks
		// give arrays of length 3.
		int ifBlockCount = 1 + taskAction.getElseIfThenBlockCount();
		facts = new Fact[ifBlockCount];
		ifBlockTaskActionExecutorsList = new List[ifBlockCount];
		ifThenBlocks = new IfThenBlockTA[ifBlockCount];
		
		ifThenBlock = taskAction.getIfThenBlock();
		
		processIfThenBlock(0, ifThenBlock);
		ifThenBlocks[0] = ifThenBlock;
		
		
		List elseIfThenBlocks = taskAction.getElseIfThenBlocks();
		for (int i=0; i<elseIfThenBlocks.size(); i++) {
			ifThenBlock = (IfThenBlockTA)elseIfThenBlocks.get(i);
			
			processIfThenBlock(i+1, ifThenBlock);
			ifThenBlocks[i+1] = ifThenBlock;
		}
		
		elseTaskActionExecutorsList = new ArrayList();
		List elseTaskActions = taskAction.getElseTaskActions();
		for (int i=0; i<elseTaskActions.size(); i++) {
			TaskAction elseTA = (TaskAction)elseTaskActions.get(i);
			
			ITaskActionExecutor taskActionExecutor = TaskActionExecutorFactory.createTaskActionExecutor(context, elseTA);
			elseTaskActionExecutorsList.add(taskActionExecutor);
		}
	}

	@Override
	protected void concreteExecuteTask() throws AbortException, TaskException { 		
		boolean done = false;
		//Create a Condition Evaluator object.
		ConditionEvaluator conEvaluator = context.getConditionEvaluator(((DefaultFlowEvaluationContext)context).isCollectionOfTaskEventDetailsEnabled());
		try {
			// For facts evaluating to [false, true, true] only block 1 runs, because the break
			// below skips later blocks. A null fact counts as false, so its null executor list is
			// never read.
			for (int i=0; i<facts.length; i++) 
			{
				//Evaluate if condition.
				Fact fact = facts[i];
				
				boolean conditionValue = false;
				
				if (fact != null) {
					//0: simple fact, 1: and fact, 2: or fact
					switch (fact.getType()) {
						case Fact.SIMPLE_FACT:
							conditionValue = conEvaluator.evaluateSimpleFact((SimpleFact)fact, context.getDummyRuleToken());
							break;
							
						case Fact.AND_FACT:
							conditionValue = conEvaluator.evaluateAndFact((AndFact)fact, context.getDummyRuleToken());
							break;
							
						case Fact.OR_FACT:
							conditionValue = conEvaluator.evaluateOrFact((OrFact)fact, context.getDummyRuleToken());
							break;
					}
				}	
				
				if (conditionValue) {
					try {
						context.notifyBeforeExecution(this.ifThenBlocks[i]);
						
						// Marks a branch as taken so the else executors are skipped after the
						// loop.
						done = true;
						
						List executors = ifBlockTaskActionExecutorsList[i]; 
						for (int j=0; j<executors.size(); j++) 
						{
							ITaskActionExecutor taExecutor = (ITaskActionExecutor)executors.get(j);
							taExecutor.executeTaskAction();
						}
					} finally {
						// Runs even when a nested executor throws, so every before-notification is
						// matched by an after-notification.
						context.notifyAfterExecution(this.ifThenBlocks[i]);
					}
					break;
				}	
			}
			
			if (!done) {
				List executors = elseTaskActionExecutorsList; 
				for (int j=0; j<executors.size(); j++) {
					ITaskActionExecutor taExecutor = (ITaskActionExecutor)executors.get(j);
					taExecutor.executeTaskAction();
				}
			}
			
		} catch(EvaluationException ex) {
			throw new TaskException(ex.getMessage(), ex);
		} catch(InsufficientDataForEvaluationException ex) {
			throw new TaskException(ex.getMessage(), ex);
		} catch(LoopBreakException e) {
			throw e;
		} catch(LoopContinueException e) {
			throw e;
		} catch(AbortException e) {
			throw e;
		} catch(Exception e) {
			throw new TaskException(e.getMessage(), e);
		} finally {
			// Clearing the condition event buffer in finally keeps messages collected in this
			// execution out of the next one, whether or not an exception was thrown.
			if(((DefaultFlowEvaluationContext)context).isCollectionOfTaskEventDetailsEnabled()) {
				((ConditionEvaluatorWithStringMessage)conEvaluator).resetConditionEventsBuffer();
			}
		}
	}

	/**
	 * Records the fact and builds the nested executors only when the block has a fact; otherwise
	 * both slots at index stay null.
	 */
	private void processIfThenBlock(int index, IfThenBlockTA ifThenBlock) {
		
		Fact fact = ifThenBlock.getFact();
		
		if (fact != null) 
		{
			List executors = new ArrayList();
			facts[index] = fact;
			
			List nestedTaskActions = ifThenBlock.getTaskActions();
			for (int i=0; i<nestedTaskActions.size(); i++) {
				TaskAction nestedTA = (TaskAction)nestedTaskActions.get(i);
				
				ITaskActionExecutor taskActionExecutor = TaskActionExecutorFactory.createTaskActionExecutor(context, nestedTA);
				executors.add(taskActionExecutor);
			}
			
			ifBlockTaskActionExecutorsList[index] = executors;
		}
	}

}
