package com.sap.brms.qrules.rete;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.eventdetails.EventDetails;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;
import com.sap.brms.qrules.io.BuildVersionDetail;
import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.network.ReteContext;
import com.sap.brms.qrules.network1.EntityFactResolver;
import com.sap.brms.qrules.network1.ExecutionData;
import com.sap.brms.qrules.network1.FlowEngine;
import com.sap.brms.qrules.network1.FlowEventDetailsExecutionListener;
import com.sap.brms.qrules.network1.IFlowEvaluationContext;
import com.sap.brms.qrules.network1.IFlowEventsListener;
import com.sap.brms.qrules.network1.IFlowExecutionListener;
import com.sap.brms.qrules.networkcommon.DefaultRuleStatistics;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.GetAllObjectsUsedInTheRuleset;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.RulesetKey;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.util.uid.GUIDGenerator;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs a ruleset, flow or decision table against facts, using engines obtained from a
 * RulesetExecutorSource. Every engine obtained is handed back through reset once the call ends.
 */
public class ReteRuleEngineAPIHelper {
	private static final Logger logger = LogManager.getLogger(ReteRuleEngineAPIHelper.class);

	/**
	 * An instance of this class should be returned by the client
	 * to the helper when
	 * {@link ReteRuleEngineAPIHelper#ReteRuleEngineAPIHelper(RulesetExecutorSource)}
	 * is called.
	 *
	 */
	public interface RulesetExecutorSource {
	    /**
	     * May return null, in which case the evaluation returns without executing the flow.
	     */
	    FlowEngine getFlowEngine(RulesetKey rulesetKey, EngineEventNotificationManager notificationManager) throws NoSuchProjectException, NoSuchRuleException, RuleException;
	    IDecisionTableInvoker getDecisionTableInvoker(String decisionTableName, RulesetKey rulesetKey, EngineEventNotificationManager notificationManager) throws NoSuchProjectException, NoSuchRuleException, RuleException;
		boolean isFlowRuleset(RulesetKey keyForRuleset) throws NoSuchProjectException, NoSuchRuleException, RuleException;

	    /**
	     * Called in a finally block after every evaluation that obtained an engine, whether it
	     * succeeded or failed.
	     */
	    void reset(RulesetKey keyForRuleset, FlowEngine rete) throws RuleException;
	    void reset(RulesetKey keyForRuleset, IDecisionTableInvoker rete) throws RuleException;

		IRete getRete(RulesetKey keyForRuleset, EngineEventNotificationManager notificationManager) throws NoSuchProjectException, NoSuchRuleException, RuleException;
		void reset(RulesetKey keyForRuleset, IRete rete) throws RuleException;
	}

	private RulesetExecutorSource rulesetExecutorSource;

	/**
	 * @param rulesetExecutorSource An instance of {@link RulesetExecutorSource}
	 * which this instance of the helper class can use. Must not be <code>null</code>.
	 */
	public ReteRuleEngineAPIHelper(RulesetExecutorSource rulesetExecutorSource) {
		super();
		if (rulesetExecutorSource == null) {
			throw new IllegalArgumentException("rulesetExecutorSource must not be null");
		}
		this.rulesetExecutorSource = rulesetExecutorSource;
	}

    /**
     * Evaluates the specified Fact objects against the rules defined by the ruleset.
     *
     * @param context A DefaultRulesetContext object that describes the ruleset
     * to be executed as well as an Array of Java objects that should be processed
     * by the ruleset engine.
     *
     * @exception <code>NoSuchProjectException</code> is thrown if the ruleset could
     * not be found in the engine.
     *
     * @exception <code>RuleException</code> is thrown in case an error occurs
     * during evaluation of the Fact objects against the rules.
     */
	public void evaluateFacts(DefaultRulesetContext context) throws NoSuchProjectException, NoSuchRuleException, RuleException {
		// A null ExecutionData means no variable values are passed in or returned.
		evaluateFacts(context, null);
	}

   /**
     * Evaluates the specified Fact objects against the rules defined by the ruleset.
     *
     * @param context A DefaultRulesetContext object that describes the ruleset
     * to be executed as well as an Array of Java objects that should be processed
     * by the ruleset engine.
     *
     * @param data
     *
     * @exception <code>NoSuchProjectException</code> is thrown if the ruleset could
     * not be found in the engine.
     *
     * @exception <code>RuleException</code> is thrown in case an error occurs
     * during evaluation of the Fact objects against the rules.
     */
	public void evaluateFacts(DefaultRulesetContext context, ExecutionData data) throws NoSuchProjectException, NoSuchRuleException, RuleException {
		evaluateFacts(context, true, data);
    }

	/**
	 * isUserContext is false only for executeRuleset. Such calls skip listeners, notifications,
	 * helper context, class loader, event details and context definitions.
	 */
	private void evaluateFacts(DefaultRulesetContext context, boolean isUserContext, ExecutionData data) throws NoSuchProjectException, NoSuchRuleException, RuleException {
        RulesetKey rulesetKey = null;

		// A fresh notification manager per call keeps listeners from one invocation out of
		// another.
		EngineEventNotificationManager notificationManager = new EngineEventNotificationManager();
		if (isUserContext) {
	        BuildVersionDetail buildVersionDetail = context.getBuildVersionDetail();

	        // Key resolution order: the build's co-located hash for this ruleset, then the
	        // context's own MD5 hash, then a key with a null hash. Non-user contexts always take
	        // the null-hash key.
	        if (buildVersionDetail != null && buildVersionDetail.isInvokecoLocatedVersion()) {
	        	rulesetKey = new RulesetKey(context.getProjectName(), context.getRulesetName(), buildVersionDetail.getRulesetMD5HASH(context.getRulesetName()));
	        } else if(context.getMd5HashOfRuleset()!=null) {
	        	rulesetKey = new RulesetKey(context.getProjectName(), context.getRulesetName(), context.getMd5HashOfRuleset());
	        }

	        notificationManager.cacheListenersFromRulesetContext(context);
		}

        if (rulesetKey == null) {
			rulesetKey = new RulesetKey(context.getProjectName(), context.getRulesetName(), null);
        }
		boolean isFlowRuleset = false;
		try {
			isFlowRuleset = rulesetExecutorSource.isFlowRuleset(rulesetKey);
		} catch (RuleException ex) {
			// A RuleException from the type lookup surfaces to the caller as an unchecked
			// IllegalArgumentException, with the original attached as its cause.
			throw new IllegalArgumentException("Ruleset context supplied to this method does not represent a valid ruleset.", ex);
		}

		List facts = context.getFacts();

		if(isFlowRuleset) {
			if (isUserContext) {
				notificationManager.notifyFlowRulesetInvocation(rulesetKey.getRulesetName());
			}

			FlowEngine flowEngine = this.rulesetExecutorSource.getFlowEngine(rulesetKey, notificationManager);
			// A null flow engine ends the call without executing anything. Since no engine was
			// obtained, nothing is handed back through reset.
			if(flowEngine == null) {
				return;
			}

		    try {
		    	IFlowEvaluationContext flowEvaluationContext = flowEngine.getFlowEvaluationContext();
		    	flowEvaluationContext.setInvocationId(context.getInvocationId());
		    	flowEvaluationContext.setBuildVersionDetail(context.getBuildVersionDetail());
		    	flowEvaluationContext.setBusinessLogLevel(context.getBusinessLogLevel());

			    Ruleset rs = flowEngine.getRuleset();
			    NameSpaceTable nsTable = rs.getNameSpaceTable();
			    // Mappings are copied into a new map that is never null. When the ruleset has no
			    // namespace table, the engine gets an empty map.
			    Map schemaVsNameSpaceMappings = new HashMap();
			    if (nsTable != null) {
					schemaVsNameSpaceMappings.putAll(nsTable.getSchemaNameVsNameSpaceMappings());
				}
			    flowEvaluationContext.setNameSpaceMappings(schemaVsNameSpaceMappings);

			    if (isUserContext) {
					flowEngine.setHelperContext(context.getHelperContext());
					// Without this flag an abort is left to the flow engine's default handling.
					if (context.abortWholeExecution()) {
				    	flowEvaluationContext.stopExecutionUponAbort(true);
					}

					// Listeners from this call replace any the engine still carries.
					transferEventListenersToFlowEngine(flowEngine, notificationManager);
		        }
			    evaluateFacts(flowEngine, context, isUserContext, data);

				if (isUserContext) {
					notificationManager.notifyFlowRulesetInvocationDone(rulesetKey.getRulesetName());
			     }
			} catch (Exception e) {
				if (isUserContext)
					notificationManager.notifyFlowRulesetInvocationFailed(rulesetKey.getRulesetName());
				handleException(e);
			} finally {
				// Listener removal and reset run on success and on failure alike. The engine
				// therefore goes back to the source without this call's listeners.
				flowEngine.removeAllTheListeners();
				rulesetExecutorSource.reset(rulesetKey, flowEngine);
			}
		}
		else {
			if (isUserContext) {
				notificationManager.notifyRulesetInvocation(rulesetKey.getRulesetName());
			}

			// Unlike the flow path, the network is used without a null check.
			IRete rete = this.rulesetExecutorSource.getRete(rulesetKey, notificationManager);

		    try {
			    Ruleset rs = rete.getRuleset();
			    NameSpaceTable nsTable = rs.getNameSpaceTable();
			    Map schemaVsNameSpaceMappings = new HashMap();
			    // The invocation id is set on the network context before execution, so events and
			    // logs from this run carry it.
			    ReteContext reteContext = rete.getContext();
			    reteContext.setInvocationId(context.getInvocationId());
			    if (nsTable != null) {
					schemaVsNameSpaceMappings.putAll(nsTable.getSchemaNameVsNameSpaceMappings());
				}
			    reteContext.setSchemaNameVsNameSpaceMapping(schemaVsNameSpaceMappings);

			    if (isUserContext) {
					rete.setHelperContext(context.getHelperContext());
					transferEventListenersToIRete(rete, notificationManager);
		        }
			    evaluateFacts(rete, context, isUserContext, data);

				if (isUserContext) {
					notificationManager.notifyRulesetInvocationDone(rulesetKey.getRulesetName());
			     }
			} catch (Exception e) {
				if (isUserContext)
					notificationManager.notifyRulesetInvocationFailed(rulesetKey.getRulesetName());
				handleException(e);
			} finally {
				// The network is reset even when evaluation throws, so the next invocation starts
				// from the state the source restores.
				rulesetExecutorSource.reset(rulesetKey, rete);
			}

		}
	}

    /**
     * Executes the specified ruleset against the Fact objects.
     *
     * @param projectName - A String that specifies the name of the
     * project that contains the ruleset.
     *
     * @param rulesetName - A String that contains the name of the
     * ruleset to be executed.
     *
     * @param facts - A java.util.List that contains the Fact
     * objects to be evaluated.
     *
     * @exception <code>NoSuchProjectException</code> is thrown if the project
     * could not be found in the engine.
     *
     * @exception <code>NoSuchRuleException</code> is thrown if the ruleset could
     * not be found in the engine.
     *
     * @exception <code>RuleException</code> is thrown if an error occurs
     * during evaluation of the facts against the rules.
     */
	public void executeRuleset(String projectName, String rulesetName, List facts) throws NoSuchProjectException, NoSuchRuleException, RuleException {
        DefaultRulesetContext rsContext = new DefaultRulesetContext(projectName, rulesetName);
        rsContext.setInvocationId(GUIDGenerator.generateGUID());
        rsContext.setFacts(facts);

        // Runs as a non-user context with a freshly generated invocation id and no ExecutionData.
        evaluateFacts(rsContext, false, null);
	}

    /**
     * Evaluates the facts against the decision table
     *
     * @param context This context should have the following values should be set correctly.
     * Name of the entity(decisionTable)
     * Name of the project
     * Name of the ruleset
     *
	 * @param isUserContext
	 * @param data
     * @throws NoSuchProjectException
     * @throws NoSuchRuleException
     * @throws RuleException
     */
	public void evaluateDecisionTable(DefaultRulesetContext context, boolean isUserContext, ExecutionData data) throws NoSuchProjectException, NoSuchRuleException, RuleException {
        if (context == null) {
           throw new IllegalArgumentException("Context cannot be null while decision table evaluation");
        }

        RulesetKey rulesetKey = null;

        EngineEventNotificationManager notificationManager = new EngineEventNotificationManager();
        String projectName = context.getProjectName();
        String rsName = context.getRulesetName();

		if (isUserContext) {
	        notificationManager.cacheListenersFromRulesetContext(context);
		}

        // Decision tables are always looked up with a null hash; the context's MD5 and build
        // version are not consulted here.
        rulesetKey = new RulesetKey(projectName, rsName, null);
       	String entityName = context.getEntityName();

       	boolean showEventDetails = false;
       	if (isUserContext) {
			EventFilter filter = context.getEventFilter();
			if (filter != null) {
				// Decision-table event strings are collected only for user contexts that carry an
				// event filter.
				showEventDetails = (context.getEventFilter()).isCollectionOfDecisionTableEventsAsStringEnabled();
			}
	       	// The invocation notice is sent before the try block. A failure to obtain the invoker
	       	// is therefore still reported as a failed entity invocation.
	       	notificationManager.notifyEntityInvocation(entityName, RulesetContext.EntityType.DECISION_TABLE.toString(), rsName, projectName);
       	}

       IDecisionTableInvoker dtInvoker = null;
       try {
       	dtInvoker = rulesetExecutorSource.getDecisionTableInvoker(entityName, rulesetKey, notificationManager);

       	// A null invoker becomes a RuleException. The finally block then skips reset, since there
       	// is nothing to hand back.
       	if(dtInvoker == null) {
       			throw new RuleException("Error while instantiating decision table engine");
       	}
       	Ruleset ruleset = dtInvoker.getRuleset();
       	EntityFactResolver factResolver = (EntityFactResolver)dtInvoker.getFactResolver();
       	if(factResolver == null) {
       		throw new RuleException("Error while instantiating decision table engine");
       	}

        List facts = context.getFacts();
        if(facts == null) {
        	throw new RuleException("Facts asserted to decision table is null");
        }

       	// As with rulesets, the returned facts are the input list itself.
       	context.setReturnedFacts(facts);

       	// set name space mappings for the new decision table engine
	    NameSpaceTable nsTable = ruleset.getNameSpaceTable();
	    // Copied into a new map that is never null, as on the ruleset paths.
	    Map schemaVsNameSpaceMappings = new HashMap();
	    if (nsTable != null) {
			schemaVsNameSpaceMappings.putAll(nsTable.getSchemaNameVsNameSpaceMappings());
		}
	    factResolver.setNameSpaceMappings(schemaVsNameSpaceMappings);
       	factResolver.setHasEventDetails(showEventDetails);

       	if (isUserContext) {
			factResolver.setHelperContext(context.getHelperContext());
	        dtInvoker.setEventFilter(context.getEventFilter());
	        dtInvoker.setEventDetails(context.getEventDetails());
	        dtInvoker.addEventListener(context.getEntityEventListeners());
       	}

        // If the definition values (which come as part of the context) should
        // be used for this execution, they are set to the engine at the start.
        if (context.usesDefinitionsFromContext()) {
            // Context definition values must be in place before any fact is asserted.
            setRuntimeValuesOfDefinitionsToDecisionTableEngine(factResolver, context.getDefinitionValues());
        }

        // Assert each of the specified facts.
        for (Iterator iterator = facts.iterator(); iterator.hasNext(); ) {
        	Object fact = iterator.next();
            // A null fact aborts the whole evaluation. Facts asserted before it are not retracted
            // here; reset in the finally block runs regardless.
            if (fact == null) {
                throw new RuleException("Null object can't be asserted to engine");
            }
            // Assertion notices are sent for every context. Entity listeners, however, are
            // attached only for user contexts.
            dtInvoker.notifyBeforeObjectAssertion(entityName, RulesetContext.EntityType.DECISION_TABLE.toString(), fact.toString());
            dtInvoker.assertFact(fact);
            dtInvoker.notifyAfterObjectAssertion(entityName, RulesetContext.EntityType.DECISION_TABLE.toString(), fact.toString());
        }

   		// Fired once, after all facts are asserted and before the table is invoked.
   		dtInvoker.notifyOnEntityExecution(entityName, RulesetContext.EntityType.DECISION_TABLE.toString(), rsName, projectName);

        // Invoke the decision table
        dtInvoker.invokeEntity(entityName);

        // Only the definition names the context asks for are returned, each wrapped in a Value.
        if (context.usesDefinitionsFromContext()) {
            Map returnedVarDefs = new HashMap();
            List varNames = context.getVariableDefinitionNames();
            setValuesForReturnedVariableDefinitions(factResolver, varNames, returnedVarDefs);
            context.setVariableDefinitionsVsValues(returnedVarDefs);
        }

   		// The done notice is sent for every context, while the failed notice below is sent only
   		// for user contexts.
   		notificationManager.notifyEntityInvocationDone(entityName, RulesetContext.EntityType.DECISION_TABLE.toString());
		} catch (Exception e) {
			if (isUserContext) {
				notificationManager.notifyEntityInvocationFailed(entityName, context.getEntityType().toString(), rsName, projectName);
			}
			handleException(e);
		} finally {
		    if (dtInvoker != null) {
				rulesetExecutorSource.reset(rulesetKey, dtInvoker);
			}
		}
	}

    /**
     * Evaluates the facts against the decision table
     *
     * @param context This context should have the following values should be set correctly.
     * Name of the entity(decisionTable)
     * Name of the project
     * Name of the ruleset
     *
     * @throws NoSuchProjectException
     * @throws NoSuchRuleException
     * @throws RuleException
     * @throws RemoteException
     */
	public void evaluateDecisionTable(DefaultRulesetContext context) throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException {
		evaluateDecisionTable(context, true, null);
    }

    /**
     * This method is used to create a fresh DefaultRulesetContext from
     * a template DefaultRulesetContext i.e. this method will create a new
     * RulesetContext and copy all Ruleset properties from the template context.
     *
     * The id of this DefaultRulesetContext will be newly generated.
     * @param templateContext DefaultRulesetContext which has necessary properties of the ruleset
     * @return DefaultRulesetContext
     */
	public static DefaultRulesetContext createDefaultRulesetContext(DefaultRulesetContext templateContext) {
        // Only properties describing the ruleset are taken from the template; facts, listeners and
        // the invocation id are not. A new id is always generated.
        DefaultRulesetContext rulesetContext = new DefaultRulesetContext(templateContext.getProjectName(), templateContext.getRulesetName());
        rulesetContext.setRulesetGUID(templateContext.getRulesetUID());
        rulesetContext.setId(DefaultRulesetContext.generateId());
        rulesetContext.setClassesUsed(templateContext.getClassesUsed());
        rulesetContext.setSchemasUsed(templateContext.getSchemasUsed());
        rulesetContext.setRuleNames(templateContext.getRuleNames());
        rulesetContext.setIsFlowRuleset(templateContext.isFlowRuleset());
        return rulesetContext;
	}

    /**
     * This method is used to create a fresh DefaultRulesetContext from
     * a Ruleset object. It will copy all Ruleset properties from passed Ruleset object.
     *
     * The id of this DefaultRulesetContext will be newly generated.
     * It will copy attributes from passed ruleset.
     *
     * @param rs - Ruleset object
     * @return DefaultRulesetContext
     */
	public static DefaultRulesetContext createDefaultRulesetContext(Ruleset rs) {
		if (rs == null) {
			throw new IllegalArgumentException("rs must not be null");
		}
        DefaultRulesetContext rulesetContext = new DefaultRulesetContext(rs.getProjectName(), rs.getName());
        rulesetContext.setRulesetGUID(rs.getGUID());
        rulesetContext.setId(DefaultRulesetContext.generateId());
        List rulesList = rs.getActionRuleList();
        // Rule names follow the order of the action rule list, and every element must be an
        // ActionRule.
        String[] ruleNames = new String[rulesList.size()];
        for (int i=0; i<rulesList.size(); i++) {
                ActionRule actionRule  = (ActionRule) rulesList.get(i);
                ruleNames[i] = actionRule.getName();
        }

        rulesetContext.setRuleNames(ruleNames);

        // Class and schema names come from the objects the ruleset uses, in the order the
        // operation lists them.
        GetAllObjectsUsedInTheRuleset operation = new GetAllObjectsUsedInTheRuleset(rs);
        List classes = operation.getKindList();
        String[] classNames = (String[]) classes.toArray(new String[classes.size()]);
        rulesetContext.setClassesUsed(classNames);

        List schemaNamesList = operation.getSchemaList();
        String[] schemaNames = (String[]) schemaNamesList.toArray(new String[schemaNamesList.size()]);
        rulesetContext.setSchemasUsed(schemaNames);
        rulesetContext.setIsFlowRuleset(rs.isFlowRuleset());
        return rulesetContext;
	}



    /**
     * Evaluates the specified Fact objects against the rules from the flow.
     *
     * @param context - A RulesetContext object
     * @throws RuleException
     */
   private static void evaluateFacts(FlowEngine flowEngine, DefaultRulesetContext context, boolean isUserContext, ExecutionData data) throws RuleException {
	   // Statistics are reset before each run, so the figures added to the context cover this
	   // execution only.
	   flowEngine.resetRuleStatistics();
	   try {
       if (context.getId() != null) {
    	   // The context id is attached to log output for the duration of this call. It is removed
    	   // in the finally block so it does not stay set after the call, even when execution
    	   // throws.
    	   logger.put("CONTEXT_ID", context.getId());
       }
       List facts = context.getFacts();
       // The returned facts are the caller's own list, not a copy. Objects the engine marks for
       // return are appended to it below. For example, 2 input facts plus 1 returned object leave
       // 3 entries in the same list.
       context.setReturnedFacts(facts);

       Calendar now = context.getInvocationDate();
       if (now == null) {
    	   now = Calendar.getInstance();
       }

       TimeDuration timeDuration = flowEngine.getRulesetEffectiveDuration();
       boolean isEffective = true;
       if (timeDuration != null) {
           isEffective = timeDuration.includesTimeInstant(now);
       }
       flowEngine.getFlowEvaluationContext().setInvocationDate(now);

       // Outside the effective duration the flow is not executed. The invocation date has already
       // been set, and the returned facts equal the input list unchanged.
       if (isEffective) {
    	   flowEngine.getFlowEvaluationContext().setSystemDate(context.getSystemDate());

   		   if (isUserContext) {
   			   ClassLoader classLoader = context.getClassLoader();
	           flowEngine.setClassLoader(classLoader);

    	       IFlowEvaluationContext flowEvaluationContext = flowEngine.getFlowEvaluationContext();

    	       FlowRulesetEventMessageCollection flowRulesetEventMessageCollection = context.getFlowEventDetails();
	           if (flowRulesetEventMessageCollection != null) {
	        	   flowEngine.setHasEventDetails(true);
	               IFlowExecutionListener flowExecutionListener = new FlowEventDetailsExecutionListener(flowEvaluationContext, flowRulesetEventMessageCollection);
	               flowEvaluationContext.addFlowExecutionListener(flowExecutionListener);

	               flowEvaluationContext.addEventFilter(context.getEventFilter());
	               flowEvaluationContext.addFlowEventFilter(context.getFlowEventFilter());
	           }
	           // The context must return a non-null list of flow execution listeners here; an
	           // empty list adds none.
	           List<IFlowExecutionListener> listeners = context.getFlowExecutionListeners();
	           for (IFlowExecutionListener listener : listeners) {
	        	   flowEvaluationContext.addFlowExecutionListener(listener);
	           }

	            // If the definition values should be used, they need to be set to the engine
	            // before it performs its execution...
	            if (context.usesDefinitionsFromContext()) {
					setRuntimeValuesOfDefinitionsToFlowEngine(flowEngine, context.getDefinitionValues());
				}
   		   }

    	   //check for passed data
        	   Map varValuesMap = null;
        	  if (data != null) {
        		  varValuesMap = data.getVariableValues();
        	  }
          	if(varValuesMap != null) {
		         Iterator it = varValuesMap.entrySet().iterator();
		           while (it.hasNext()) {
		        	   Map.Entry entry = (Map.Entry)it.next();
		        	   String varName = (String)entry.getKey();
		        	   Object varValue = entry.getValue();

		        	  flowEngine.setVariableValue(varName, varValue);
		           }
		       }

          	// Execute the flow
          	flowEngine.execute(facts);

          	if (data != null && varValuesMap == null) {
	        	varValuesMap = new HashMap();
        	}

        	if (varValuesMap != null) {
        		String[] varNames = flowEngine.getCommonDefinitionNames();
        		 for(int i = 0; i < varNames.length; i++) {
        			 // get variable value only if it has been assigned a value
        			 if (flowEngine.isVariableInitialized(varNames[i])) {
        				 varValuesMap.put(varNames[i], flowEngine.getVariableValue(varNames[i]));
        			 }
        		 }
        	}

	       if (context.usesDefinitionsFromContext()) {
	            Map returnedVarDefs = new HashMap();
	            setValuesForReturnedVariableDefinitions(flowEngine, context.getVariableDefinitionNames(), returnedVarDefs);
	            context.setVariableDefinitionsVsValues(returnedVarDefs);
	        }
	       // The abort message is set only when the flow actually aborted.
	       if (flowEngine.wasExecutionAborted()) {
        	   context.setAbortMessage(flowEngine.getAbortMessage());
           }

           // Pick up all the asserted Facts and put them in the context.
           facts.addAll(flowEngine.getAssertedObjectsToBeReturned());

           if (flowEngine.getRulesetFunctionResult() != null) {
            	context.setValueOfRulesetFunctionResult(flowEngine.getRulesetFunctionResult());
           }
 	          // Get statistics from the flow engine and put them in the context.
 	          if (context.isRuleStatisticsCollectionEnabled()) {
 	            DefaultRuleStatistics firingStatistics = (DefaultRuleStatistics) flowEngine.getRuleStatistics();
 	            DefaultRuleStatistics statistics = (DefaultRuleStatistics) context.getStatistics();

 	            // Statistics are added to what the context already holds, so evaluating twice with
 	            // one context accumulates both runs.
 	            statistics.addRuleStatistics(firingStatistics);
 	          }

            }
	   } finally {
       logger.remove("CONTEXT_ID");
	   }
   }

   /**
    * Evaluates the specified Fact objects against the rules defined by the ruleset.
    *
    * @param defaultRulesetContext A DefaultRulesetContext object that describes the ruleset
    * to be executed as well as an Array of Java objects that should be processed
    * by the ruleset engine.
    * @param isUserContext
    * @param data
    *
    * @exception <code>RuleException</code> is thrown in case an error occurs
    * during evaluation of the Fact objects against the rules.
    */
  private static void evaluateFacts(IRete rete, DefaultRulesetContext defaultRulesetContext, boolean isUserContext, ExecutionData data) throws RuleException {
	  try {
	      if (defaultRulesetContext.getId() != null) {
	    	  logger.put("CONTEXT_ID", defaultRulesetContext.getId());
	      }
		  boolean addedDummyObject = false;
	      List facts = defaultRulesetContext.getFacts();
		  // The returned facts are the input list itself. The addAll below appends the engine's
		  // returned objects to the caller's list, after any placeholder has been cleared.
		  defaultRulesetContext.setReturnedFacts(facts);

	      TimeDuration timeDuration = rete.getRulesetEffectiveDuration();

	      Calendar now = defaultRulesetContext.getInvocationDate();
	      if(now == null) {
	    	  now = Calendar.getInstance();
	      }
	      // The network receives the context's invocation date as given, which may be null. The
	      // defaulted `now` is used here only for the effective-duration check.
	      rete.setInvocationDate(defaultRulesetContext.getInvocationDate());

	      boolean isEffective = true;
	      if (timeDuration != null) {
	          isEffective = timeDuration.includesTimeInstant(now);
	      }

   		  // Outside the ruleset's effective duration nothing is asserted or fired. The caller then
   		  // gets back its input facts unchanged and no statistics are added.
   		  if (isEffective) {
	          rete.setSystemDate(defaultRulesetContext.getSystemDate());

       		  if (isUserContext) {
	             // The class loader for the Rete should always be updated with the one from the context.
	        	   ClassLoader classLoader = defaultRulesetContext.getClassLoader();
	              rete.setClassLoader(classLoader);

	              setEventDetailsProperties(rete, defaultRulesetContext);
	          }

        	  //check for passed data
        	   Map varValuesMap = null;
        	  if (data != null) {
        		  varValuesMap = data.getVariableValues();
        	  }

        	  // If the definition values should be used, they need to be set to the engine
             // before it performs its execution...
             if (defaultRulesetContext.usesDefinitionsFromContext()) {
                  setRuntimeValuesOfDefinitionsToNetwork(rete, defaultRulesetContext.getDefinitionValues());

                  if (facts.size() == 0) {
                	  // With context definitions in use and an empty fact list, a "Dummy" string
                	  // is added so the network has at least one object to assert and fire on. The
                	  // list is cleared again right after firing, before asserted objects are
                	  // appended, so the placeholder never reaches the caller.
                	  facts.add(new String("Dummy"));
					  addedDummyObject = true;
                  }
                  rete.assertFacts(facts);
                  rete.assertAnyObjectReteFacts();
              	  rete.fireRules();
				  if (addedDummyObject) {
					  facts.clear();
				  }
                  Map returnedVarDefs = new HashMap();
                  // When the ruleset declares no definitions, an empty map is still set on the
                  // context.
                  if(rete.getRuleset().getDefinitionNames().length > 0) {
                  String[] sVarNames = rete.getRuleset().getDefinitionNames();
                  setValuesForReturnedVariableDefinitions(rete, sVarNames, returnedVarDefs);
                 }
                  // set all the definitions to the context
                  defaultRulesetContext.setVariableDefinitionsVsValues(returnedVarDefs);
             } else {

            	 	// ExecutionData values are pushed into the network only on this branch. When
            	 	// definitions come from the context, they are ignored on input but still
            	 	// receive changed values below.
            	 	if(varValuesMap != null) {
			         Iterator it = varValuesMap.entrySet().iterator();
			           while (it.hasNext()) {
			        	   Map.Entry entry = (Map.Entry)it.next();
			        	   String varName = (String)entry.getKey();
			        	   Object varValue = entry.getValue();
			        	   rete.setVariableValue(varName, varValue);
			           }
            	 	}

	              rete.assertFacts(facts);
	              rete.fireRules();
             }

             // Only common definitions that the network reports as changed are written back into
             // the caller's ExecutionData map. Unchanged names keep whatever value the caller put
             // there.
             if (varValuesMap != null) {
            	 	Map changedVariableMapFromRete = rete.getChangedVariableMap();
            	 	String[] globalVariableNames = rete.getCommonDefinitionNames();

            	 	for(int i = 0; i < globalVariableNames.length; i++) {
            	 		String varName = globalVariableNames[i];
            			if (changedVariableMapFromRete.containsKey(varName)) {
            				varValuesMap.put(varName, changedVariableMapFromRete.get(varName));
            			}
            	 	}
             }

	          // Pick up all the asserted Facts and put them in the context.
	          facts.addAll(rete.getAssertedObjectsToBeReturned());

	          if (rete.getRulesetFunctionResult() != null) {
	        	  defaultRulesetContext.setValueOfRulesetFunctionResult(rete.getRulesetFunctionResult());
	          }
	          // Get statistics from the Rete and put them in the context.
	          if (defaultRulesetContext.isRuleStatisticsCollectionEnabled()) {
	            Map firingStatistics = rete.getFiringStatistics();
	            DefaultRuleStatistics statistics = (DefaultRuleStatistics) defaultRulesetContext.getStatistics();

	            // Network statistics are added under the ruleset name, so repeated runs with one
	            // context add up under the same name.
	            statistics.addRulesetStatistics(rete.getRuleset().getName(), firingStatistics);
	          }
	        }
		} finally {
		       logger.remove("CONTEXT_ID");
		}
    }


   private static void setEventDetailsProperties(IRete rete, RulesetContext context) {
	   IEventDetails details = context.getEventDetails();
	   // Only the concrete EventDetails type is passed on. Other IEventDetails implementations
	   // leave the network's event details untouched.
	   if (details != null && details instanceof EventDetails) {
  		   rete.setEventDetails((EventDetails)details);
	   }
   }


   /**
    * Sets definition values supplied by the client into the engine.
    * @param flowEngine
    * @param definitionsVsValues map of definition names as key and their values as value.
    * @throws com.sap.brms.qrules.engine.RuleException
    */
	private static void setRuntimeValuesOfDefinitionsToFlowEngine(FlowEngine flowEngine, Map definitionsVsValues) throws com.sap.brms.qrules.engine.RuleException {
		// Every map value must be a non-null Value; the engine receives its unwrapped data.
		Iterator it = definitionsVsValues.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String variableName = (String) entry.getKey();
			Value val = (Value) entry.getValue();
			flowEngine.setVariableValue(variableName, val.getData());
		}

	}

    /**
     * Sets definition values supplied by the client into the engine.
     * @param resolver
     * @param definitionsVsValues map of definition names as key and their values as value.
     * @throws RuleException
     */
	private static void setRuntimeValuesOfDefinitionsToDecisionTableEngine(EntityFactResolver resolver, Map definitionsVsValues) throws RuleException {
		Iterator it = definitionsVsValues.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String variableName = (String) entry.getKey();
			Value val = (Value) entry.getValue();
			resolver.setVariableValue(variableName, val.getData());
		}
	}
	/**
	 * Sets definition values supplied by the client into the engine...
     * @param rete
     * @param definitionsVsValues map of definition names as key and their values as value.
     * @throws RuleException
     */
	private static void setRuntimeValuesOfDefinitionsToNetwork(IRete rete, Map definitionsVsValues) throws RuleException {
		Iterator it = definitionsVsValues.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String variableName = (String) entry.getKey();
			Value val = (Value) entry.getValue();
			rete.setVariableValue(variableName, val.getData());
		}
	}

    /**
     *
     * @param resolver
     * @param variableDefinitionNames logical names of the definitions whose values should be returned.
     * @param returnedVarDefs values of the definitions returned...
     */
	private static void setValuesForReturnedVariableDefinitions(EntityFactResolver resolver, List variableDefinitionNames, Map returnedVarDefs) {
		// A null resolver leaves the returned map empty.
		if(resolver == null) {
			return;
		}

		for (int i = 0; i < variableDefinitionNames.size(); i++) {
            String variableName = (String) variableDefinitionNames.get(i);
            Object varValue = resolver.getVariableValue(variableName);
            // Values are wrapped in Value, mirroring the unwrapping done when definitions are set.
            Value value = new Value(varValue);

            returnedVarDefs.put(variableName, value);
          }
	}
  /**
   *
   * @param flowEngine
   * @param variableDefinitionNames logical names of the definitions whose values should be returned.
   * @param returnedVarDefs values of the definitions returned...
   */
	private static void setValuesForReturnedVariableDefinitions(FlowEngine flowEngine, List variableDefinitionNames, Map returnedVarDefs) {
      for (int i = 0; i < variableDefinitionNames.size(); i++) {
            String variableName = (String) variableDefinitionNames.get(i);
            Object varValue = flowEngine.getVariableValue(variableName);
            Value value = new Value(varValue);

            returnedVarDefs.put(variableName, value);
          }
	}

	   /**
	    *
	    * @param rete
	    * @param variableDefinitionNames logical names of the definitions whose values should be returned.
	    * @param returnedVarDefs values of the definitions returned...
	    */
	private static void setValuesForReturnedVariableDefinitions(IRete rete, String[] variableDefinitionNames, Map returnedVarDefs) {
    	for (int i = 0; i < variableDefinitionNames.length; i++) {
    		String variableName = variableDefinitionNames[i];
            Object varValue = rete.getVariableValue(variableName);
            Value value = new Value(varValue);

            returnedVarDefs.put(variableName, value);
          }
	}

	private static void transferEventListenersToIRete(IRete rete, EngineEventNotificationManager notificationManager) {
		rete.removeAllTheListeners(); // drop listeners left over from earlier invocations
		rete.addListeners(notificationManager.getReteNotificationListeners());
	}

	private static void transferEventListenersToFlowEngine(FlowEngine flowEngine, EngineEventNotificationManager notificationManager) {
       // Listeners from earlier invocations are dropped before this call's are added.
       flowEngine.removeAllTheListeners();

		List flowListeners = notificationManager.getFlowNotificationListeners();
		// Missing listener lists are tolerated and add nothing.
		if (flowListeners != null) {
			for (int i = 0; i < flowListeners.size(); i++) {
				IFlowEventsListener iFlowListener = (IFlowEventsListener)flowListeners.get(i);
				flowEngine.addFlowEventsListener(iFlowListener);
			}
		}

		List reteListeners = notificationManager.getReteNotificationListeners();
		if (reteListeners != null) {
			for (int i = 0; i < reteListeners.size(); i++) {
				IReteEventsListener iReteListener = (IReteEventsListener)reteListeners.get(i);
				flowEngine.addReteEventsListener(iReteListener);
			}
		}
	}

    /**
     * Throws the exception, cast as a <code>NoSuchRuleException</code>,
     * <code>RuleException</code>, or a <code>NoSuchProjectException</code>;
     * any other exception is wrapped in a <code>RuleException</code>.
     *
     * @param ex The exception to be thrown.
     * @throws RuleException
     * @throws NoSuchRuleException
     * @throws NoSuchProjectException
     *
     */
    private static void handleException(Exception ex) throws RuleException, NoSuchRuleException, NoSuchProjectException {
     	// An empty message is used when a non-rule exception has to be wrapped.
     	handleException(ex, "");
    }

    /**
     * Throws the exception, cast as a <code>NoSuchRuleException</code>,
     * <code>RuleException</code>, or a <code>NoSuchProjectException</code>;
     * any other exception is wrapped in a <code>RuleException</code>.
     *
     * @param ex The exception to be thrown.
     * @param message The context specific message.
     * @throws RuleException
     * @throws NoSuchRuleException
     * @throws NoSuchProjectException
     *
     */
	private static void handleException(Exception ex, String message) throws RuleException, NoSuchRuleException, NoSuchProjectException {
        // Declared rule exceptions are rethrown unchanged. Any other exception, runtime ones
        // included, is wrapped in a RuleException with the given message as its text and the
        // original as its cause.
        if (ex instanceof NoSuchRuleException) {
            throw (NoSuchRuleException) ex;
        } else if (ex instanceof RuleException) {
            throw (RuleException) ex;
        } else if (ex instanceof NoSuchProjectException) {
            throw (NoSuchProjectException) ex;
        } else {
            throw new RuleException(message, ex);
        }
    }

}
