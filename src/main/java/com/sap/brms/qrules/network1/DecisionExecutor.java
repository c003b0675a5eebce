package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.ConditionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

  /**
   * The decision executor is used to evaluate
   * the named conditions contained by a
   * decision gateway and perform the associated
   * actions.
   * 
   */

  public class DecisionExecutor{
	/*
	 * Stores context to be passed onto IFlowfactResolver
	 */
	private IFlowEvaluationContext context;
	/*
	 * Store list of local variables
	 */
	private LocalVariableScope variableScope;
	/*
	 * Store the list of facts corresponding
	 * to the named conditions in the decision
	 * gateway.
	 */
	private List<Fact> namedConditionFacts;
	
	/*
	 * List of task action executors
	 */
	private List<ITaskActionExecutor> taskActionExecutors;
	
	/*
	 * store list of mamed condition UID.
	 */
	private List<String> namedConditionIDs;
	
	private List<String> eventsList;

	/**
	 * To Initialize DecisionExecutor.
	 * @param context
	 * 			The flow evaluation context
	 * @param decision
	 * 			The decision for which an executor
	 * 			will be created.
	 * @param defaultNamedConditionID
	 * 			The ID of the default named condition
	 * 			of the decision gateway.  
	 */
	public DecisionExecutor(IFlowEvaluationContext context, Decision decision, String defaultNamedConditionID) 
	{
		// context is checked and stored before decision and defaultNamedConditionID are checked,
		// so a null decision or default ID throws after the context field is already set.
		if (context == null)
		{
			throw new IllegalArgumentException("context must not be null"); //$NON-NLS-1$
		}
		
		this.context = context;
	
		if (decision == null)
		{
			throw new IllegalArgumentException("decisiongateway must not be null"); //$NON-NLS-1$
		}
		
		if (defaultNamedConditionID == null)
		{
			throw new IllegalArgumentException("default alternative must not be null"); //$NON-NLS-1$
		}
		
		this.decision = decision;
		
		eventsList = new LinkedList<String>();
		
		variableScope = new LocalVariableScope(context);
		
		/** addding all the local variable declares in a decision
		 */
		List localVariables = decision.getLocalVariables();
		for (int i = 0; i < localVariables.size(); i++) 
		{
			LocalVariable localVariable = (LocalVariable) localVariables.get(i);
			variableScope.addLocalVariable(localVariable);
		}
		
		// The local variable scope is pushed while task action executors are created, so they are
		// built with the decision's local variables in scope; the finally block pops it even if
		// the factory throws.
		context.pushScope(variableScope);

		
		try
		{
			List<NamedCondition> namedConditions = decision.getNamedConditions();
			namedConditionFacts = new LinkedList<Fact>();
			namedConditionIDs = new LinkedList<String>();
			for (NamedCondition namedCondition : namedConditions)
			{
				// The default named condition is left out of both lists, so executeDecisionGateway
				// never returns its ID. Facts and IDs are added in pairs, so index i of
				// namedConditionFacts matches index i of namedConditionIDs.
				if (namedCondition.getUID().equals(defaultNamedConditionID) == false)
				{
					Fact fact = namedCondition.getCondition();
					namedConditionFacts.add(fact);
					namedConditionIDs.add(namedCondition.getUID());
				}
			}

			/*
	    	 * Iterate through the list of taskactions and convert them to 
	    	 * executable form.
	    	 */
			List taskActions = decision.getTaskActions();
			taskActionExecutors = new ArrayList<ITaskActionExecutor>(taskActions.size());
			for (int i = 0; i < taskActions.size(); i++) {
				TaskAction taskAction = (TaskAction) taskActions.get(i);
				ITaskActionExecutor taExecutor = TaskActionExecutorFactory.createTaskActionExecutor(context, taskAction);
				taskActionExecutors.add(taExecutor);
			}
		}
		finally
		{
			context.popScope();
		}
	}
	
	/*
	 * Store the decision. This is used in the
	 * eventing while reporting eventing info
	 */
	private Decision decision;
	
	/**
	 * Executes this decision gateway.
	 * @return
	 * 		The name conditoin ID for the selected named condition.
	 * @throws RuleException
	 */
	public String executeDecisionGateway() throws RuleException
	{
		
		// Values left from a previous execution are cleared before the scope is pushed again; the
		// pop at the end of the finally block matches this push.
		variableScope.clear();
        context.pushScope(variableScope);
        
        //local variable to identify whether named conditions is satisfied or not
        boolean isNamedConditionSatisfied = false;
		String retVal = null;

        //Boolean flag to check whether eventing is enabled or not.
        boolean isEventingEnabled = ((DefaultFlowEvaluationContext)context).isCollectionOfDecisionEventDetailsEnabled();

		ConditionEvaluator conEvaluator = context.getConditionEvaluator(isEventingEnabled);
		try
		{
			/**
			 * Initilizing all the local variables declared
			 */
			variableScope.initializeVariables(context, context.getExpressionEvaluator(((DefaultFlowEvaluationContext)context).isCollectionOfDecisionEventDetailsEnabled()));
			
			/*
			 * traverse through all the task actions and run them
			 */
			for (int i = 0; i < taskActionExecutors.size(); i++) {
				// All task actions run in declared order before any named condition is evaluated,
				// so conditions see their results.
				ITaskActionExecutor taExecutor = taskActionExecutors.get(i);
				taExecutor.executeTaskAction();
			}
			
		
			// Position in namedConditionIDs, kept in step with the fact loop.
			int i = 0;
			for (Fact condition : namedConditionFacts)
			{
				
				// The flag is always false here because a true result returns at once, so a null
				// condition or an unknown type counts as not satisfied.
				if (condition != null)
				{
					switch (condition.getType())
					{
						case Fact.SIMPLE_FACT: // simple fact
							isNamedConditionSatisfied = conEvaluator.evaluateSimpleFact((SimpleFact) condition, context.getDummyRuleToken());
							break;
							
						case Fact.AND_FACT: // and fact
							isNamedConditionSatisfied = conEvaluator.evaluateAndFact((AndFact) condition, context.getDummyRuleToken());
							break;
							
						case Fact.OR_FACT: // or fact
							isNamedConditionSatisfied = conEvaluator.evaluateOrFact((OrFact) condition, context.getDummyRuleToken());
							break;
							
						default:
							break;
					}
				}
				
				if(isEventingEnabled)
				{
					/**
					 * Appending decision event details to buffer
					 */
					if(eventsList.isEmpty())
					{
						/**
						 * Add a header before the events
						 * of the first evaluated condition
						 */
						eventsList.add("Evaluated Named Conditions of "+decision.getName()+" :");
					}
					// With eventing on, the evaluator must be a
					// ConditionEvaluatorWithStringMessage. The first character of the buffer is
					// dropped, and the buffer is reset so each entry holds only one condition's
					// events.
					String events = ((ConditionEvaluatorWithStringMessage)conEvaluator).getConditionEventsBuffer().toString();
					eventsList.add(events.length() > 0 ? events.substring(1) : events);
					((ConditionEvaluatorWithStringMessage)conEvaluator).resetConditionEventsBuffer();
				}
				
				// The first satisfied condition in declared order wins, and later conditions are
				// never evaluated.
				if (isNamedConditionSatisfied == true)
				{
					retVal = namedConditionIDs.get(i);
					return retVal;
				}	
				
				
				
				i += 1;
			}
			
			
			// Null means no non-default named condition was satisfied.
			return retVal;
		}
		catch(EvaluationException ex)
		{
			throw new RuleException(ex.getMessage(), " Gateway - "+decision.getName(),ex);
		}
		
		catch(InsufficientDataForEvaluationException ex)
		{
			throw new RuleException(ex.getMessage(), " Gateway - "+decision.getName(),ex);
		}
		catch(AbortException abortException)
		{
			// Caught ahead of the RuleException and generic handlers, so it propagates unwrapped
			// and with no location change.
			throw abortException;
		}
		catch(RuleException re)
		{
			String location = re.getLocation();
			// Nested gateways extend the path, for example "Flow/DecisionGateway - D1".
			location += "/DecisionGateway - " + this.decision.getName();   
			re.setLocation(location);
			throw re;
		}
		catch(Exception e){
			throw new RuleException(e);
		}
		finally
		{
			
			// This runs on return and on exception. A copy is handed over because eventsList is
			// cleared next and reused by later calls.
			if(isEventingEnabled && !eventsList.isEmpty())
			{
				((DefaultFlowEvaluationContext)context).setEventDetailObjects(new LinkedList<String>(eventsList));
			}
			eventsList.clear();
			
			context.popScope();
			
		}

	}
	
}
