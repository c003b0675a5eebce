/*
 * Holds the per-run state of a Rete engine execution: the facts and globals, namespace mappings,
 * invocation id, system date and an SDO XML helper. The constructor builds three variants each of
 * the condition evaluator, activation factory and decision table engine. The plain variants are
 * active by default, and adjustListeners switches to event-detail or string-message variants as
 * the caller's settings ask. All the event-capable variants report through one
 * DefaultEventsCollector, which forwards to the three dispatchers. reset empties the run data so
 * the context and its engine can be reused.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.AbstractEventsCollector;
import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.DecisionTableEvents;
import com.sap.brms.qrules.network.event.MutexEvent;
import com.sap.brms.qrules.network.event.RuleEvent;
import com.sap.brms.qrules.network.event.dispatcher.ActionEventDispatcher;
import com.sap.brms.qrules.network.event.dispatcher.ConditionEventDispatcher;
import com.sap.brms.qrules.network.event.dispatcher.RuleEventDispatcher;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.SimpleFact;

import commonj.sdo.helper.HelperContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * ReteContext - Context object of the rule execution.
 */
public class ReteContext {
	/**
	 * properties of the ReteContext.
	 */
	private IFactResolver factResolver;

	private Rete engine;

	/**
	 * Facts added through addFact, in insertion order; resolveFact scans them.
	 */
	private Vector facts;

	private Vector globals;

	private String projectName;

	private String rulesetName;

	private ActionEventDispatcher aEventDispatcher;

	private ConditionEventDispatcher cEventDispatcher;

	private RuleEventDispatcher rEventDispatcher;

	private RuleEvent rEvent;

	private ActionEvent aEvent;
	
	/**
	 * The evaluator that every evaluateSimpleFact overload delegates to. The constructor and
	 * adjustListeners only ever point it at one of the three evaluators below.
	 */
	private ConditionEvaluator conditionEvaluator = null;
	
	private ConditionEvaluator initialConditionEvaluator = null;
		
	private ConditionEvaluatorWithEventDetails conditionEvaluatorWithEventDetails = null;

	private ConditionEvaluatorWithStringMessage conditionEvaluatorWithStringMessage = null;
	
	private ExpressionEvaluator expressionEvaluator;

	/**
	 * The activation factory returned by getActivationFactory. Unlike the other two active
	 * members, its fallback can be replaced through setInitialActivationFactory.
	 */
	private ActivationFactory activationFactory = null;

	private ActivationFactory initialActivationFactory = null;

	private ActivationFactory listenableActivationFactory = null;
	
	private ActivationFactory stringListenableActivationFactory = null;

	private DecisionTableEngine tableEngine=null;
	
	private DecisionTableEngine initialTableEngine=null;
	
	private DecisionTableEngineWithEventDetails dtEngineWithEventDetails=null;
	
	private DecisionTableEngineWithStringMessage dtEngineWithStringMessage=null;	

	/**
	 * Keyed by schema name. The setter replaces the reference, so reset clears whichever map was
	 * last passed in.
	 */
	private Map schemaNameVsNameSpaceMappings = null;
	
	private Calendar systemDate;
	
	/**
	 * invocation ID of the Rule service 
	 */
	private String invocationId = null;	
	

    SDOXMLHelper sdoHelper;

	/**
	 * DefaultEventsCollector - inner class of ReteContext.
	 */
	public class DefaultEventsCollector extends AbstractEventsCollector {
		/**
		 * Each callback reads the dispatcher field of the enclosing context when it is called. A
		 * dispatcher replaced later through a setter therefore also gets events from the
		 * evaluators built in the constructor.
		 */
		@Override
		public void beforeFiringRule(RuleEvent event) {
			rEventDispatcher.beforeFiringRule(event);

		}

		@Override
		public void afterFiringRule(RuleEvent event) {
			rEventDispatcher.afterFiringRule(event);

		}

		@Override
		public void ruleSuppresedByMutex(MutexEvent event) {
			rEventDispatcher.ruleSuppresedByMutex(event);

		}

		@Override
		public void conditionSatisfied(ConditionEvent event) {
			cEventDispatcher.conditionSatisfied(event);

		}

		@Override
		public void conditionNotSatisfied(ConditionEvent event) {
			cEventDispatcher.conditionNotSatisfied(event);

		}

		@Override
		public void beforeFiringAction(ActionEvent event) {
			aEventDispatcher.beforeFiringAction(event);

		}

		@Override
		public void afterFiringAction(ActionEvent event) {
			aEventDispatcher.afterFiringAction(event);

		}
		
		@Override
		public void decisionTableEvaluated(DecisionTableEvents dtEvents){
			// Decision table events go to the action dispatcher, since there is no separate table
			// dispatcher.
			aEventDispatcher.decisionTableEvaluated(dtEvents);
			
		}

	}

	/**
	 * ReteContext constructor.
	 */
	public ReteContext(String projectName, String rulesetName, Rete engine) {
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.engine = engine;
        sdoHelper = new SDOXMLHelper();
		factResolver = new ReteRuleDataFactResolver(this);
		facts = new Vector();
		globals = new Vector();
		aEventDispatcher = new ActionEventDispatcher();
		cEventDispatcher = new ConditionEventDispatcher();
		rEventDispatcher = new RuleEventDispatcher();
		
		// One collector is shared by all the condition, activation and table variants created
		// below.
		DefaultEventsCollector eventsCollector = new DefaultEventsCollector();
		
	    /*
	     * initialize ConditionEvaluator objects,set the reteContext to it
	     * intialize the conditionEvaluator to initialConditionEvaluator
	     */
		initialConditionEvaluator = new ConditionEvaluator();
		initialConditionEvaluator.setReteContext(this);
		
		conditionEvaluatorWithEventDetails = new ConditionEvaluatorWithEventDetails(eventsCollector);
		conditionEvaluatorWithEventDetails.setReteContext(this);
		
		conditionEvaluatorWithStringMessage = new ConditionEvaluatorWithStringMessage(eventsCollector);
		conditionEvaluatorWithStringMessage.setReteContext(this);
		
		// The plain evaluator is active until adjustListeners chooses otherwise.
		conditionEvaluator = initialConditionEvaluator;
		
		expressionEvaluator = new ExpressionEvaluator();
		
		/*
		 * initialize ActivationFactory objects,and initialize the activationFactory
		 * to initialActivationFactory
		 */
		initialActivationFactory = new DefaultActivationFactory();
		activationFactory = initialActivationFactory;		
		listenableActivationFactory = new DefaultActivationFactoryWithEventDetails(eventsCollector);
		stringListenableActivationFactory = new DefaultActivationFactoryWithStringMessage(eventsCollector);
		
		/*
		 * initialize DecisionTableEngine objects, and initialize the tableEngine
		 * to initialTableEngine
		 */
		initialTableEngine = new DecisionTableEngineWithoutEventDetails(projectName,rulesetName);
		tableEngine = initialTableEngine;		
		dtEngineWithEventDetails = new DecisionTableEngineWithEventDetails(projectName,rulesetName,eventsCollector);
		dtEngineWithStringMessage = new DecisionTableEngineWithStringMessage(projectName,rulesetName,eventsCollector);
		
		// Starts empty until setSchemaNameVsNameSpaceMapping supplies the real mappings.
		schemaNameVsNameSpaceMappings = new HashMap();
	}

	/**
	 * ReteContext clearDispatcher
	 */
	public void clearDispatcher() {
		aEventDispatcher.clear();
		cEventDispatcher.clear();
		rEventDispatcher.clear();
		// Only the activation factory is reverted here. The condition evaluator and table engine
		// keep whatever adjustListeners last chose.
		activationFactory = initialActivationFactory;
	}

	/**
	 * ReteContext adjustListeners
	 * puts the ReteContext in either of the three modes
	 * - Events object (as property of EventsCollector type)
	 * - Event Details as String message
	 * - No Trace Messages.
	 */
	public void adjustListeners(DefaultEventDetails ded) {
		if (ded != null) {
              			
    		// && binds tighter than ||, so the string variant wins if either kind is collected
    		// with its AsString flag set. For example, satisfied collected without AsString but
    		// failed collected with AsString still selects the string message variant.
    		if ( ded.isCollectSatisfiedConditionEvent() && ded.isCollectSatisfiedConditionEventsAsString() 
    				||
    			 ded.isCollectFailedConditionEvent() && ded.isCollectFailedConditionEventsAsString() ){ // mode 3						
    			conditionEvaluator=conditionEvaluatorWithStringMessage;
    		}
    		else if ( ded.isCollectSatisfiedConditionEvent() || ded.isCollectFailedConditionEvent()) { // mode 1
    			// Reached when some collection flag is on but no matching AsString flag is set.
    			conditionEvaluator=conditionEvaluatorWithEventDetails;
    		}
    		else { //mode 2
    			conditionEvaluator=initialConditionEvaluator;
    		}
    		
    		if ( ded.isCollectEvaluateActionEvents() && ded.isCollectEvaluateActionEventsAsString() 
    				||
     			 ded.isCollectAssignActionEvents() && ded.isCollectAssignActionEventsAsString() ){ // mode 3						
    			activationFactory = stringListenableActivationFactory;
     		}
     		else if ( ded.isCollectEvaluateActionEvents() || ded.isCollectAssignActionEvents()) { // mode 1
     			activationFactory = listenableActivationFactory;
     		}
     		else { //mode 2
      			activationFactory = initialActivationFactory;
     		}

     		// The table engine is chosen on its own flags, independent of the two choices above.
     		if ( ded.isCollectDecisionTableEvents() && ded.isCollectDecisionTableEventsAsString() ){ // mode 3						
     			tableEngine = dtEngineWithStringMessage;
     		}
     		else if ( ded.isCollectDecisionTableEvents()) { // mode 1
	     			
	    			/*
	    			 * need to set whether to collect BusinessObject in DecisionTable Event 
	    			 * into dtEngineWithEventDetails.collectBusObjInEvents
	    			 */
     				dtEngineWithEventDetails.setCollectBusObjInEvents(ded.isCollectBusinessObjectsInEvents());
	    			tableEngine = dtEngineWithEventDetails;
     		}
     		else { //mode 2
     			tableEngine = initialTableEngine;
     		}
    		 
    	}
		else{
			// Null details restore all three defaults, which turns event collection off.
			conditionEvaluator=initialConditionEvaluator;
     		activationFactory = initialActivationFactory;
			tableEngine = initialTableEngine;
		}
	}

	/**
	 * ReteContext clear all the data in context so that engine object
	 * can be reused.
	 */
	public void reset() {
		// reset does not restore the condition evaluator or table engine, so the next run keeps
		// the last listener mode unless adjustListeners is called again.
		facts.clear();
		globals.clear();
		rEvent = null;
		aEvent = null;
		schemaNameVsNameSpaceMappings.clear();
		clearDispatcher();
		sdoHelper.reset();
		invocationId = null;		
	}

	/**
	 * getProjectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * getRulesetName
	 */
	public String getRulesetName() {
		return rulesetName;
	}

	/**
	 * Accessor and Mutator functions 
	 */

	public ActivationFactory getActivationFactory() {
		return activationFactory;
	}

	public ExpressionEvaluator getExpressionEvaluator() {
		return expressionEvaluator;
	}
	
	public void setInitialActivationFactory(ActivationFactory actFactory){
		initialActivationFactory = actFactory;
		// Also makes it active immediately. It is then the fallback used by clearDispatcher and by
		// adjustListeners when no action events are collected.
		activationFactory = initialActivationFactory;
	}


	public DecisionTableEngine getDecisionTableEngine() {
		return tableEngine;
	}

	public void setActionEventDispatcher(ActionEventDispatcher aed) {
		aEventDispatcher = aed;
	}

	public ConditionEventDispatcher getConditionEventDispatcher() {
		return cEventDispatcher;
	}

	public ActionEventDispatcher getActionEventDispatcher() {
		return aEventDispatcher;
	}

	public void setConditionEventDispatcher(ConditionEventDispatcher ced) {
		cEventDispatcher = ced;
	}

	public void setRuleEventDispatcher(RuleEventDispatcher red) {
		rEventDispatcher = red;
	}

	public RuleEvent getRuleEventInstance() {
		// Returns the cached event when one is set. Otherwise it builds a new event for this
		// project and ruleset on each call and does not store it.
		return (rEvent != null) ? rEvent : (new RuleEvent(projectName, rulesetName));

	}

	public ActionEvent getActionEventInstance() {
		return (aEvent != null) ? aEvent : (new ActionEvent(projectName, rulesetName));
	}

	public List getFacts() {
		return facts;
	}

	public void addFact(Object fact) {
		facts.add(fact);
	}

	public Object resolveFact(String type) {
		// Finds the first fact whose runtime class name equals type exactly, so subclasses and
		// interface names do not match. Returns null when nothing matches.
		Enumeration e = facts.elements();
		while (e.hasMoreElements()) {
			Object current = e.nextElement();
			if (type.equals(current.getClass().getName())) {
				return current;
			}
		}
		return null;
	}

	public List getGlobals() {
		return globals;
	}

	public void addGlobal(Object global) {
		globals.add(global);
	}

	public boolean evaluateSimpleFact(ConditionEvent ce, ReteToken t)
			throws Exception {
		return conditionEvaluator.evaluateSimpleFact(ce, t);
	}
	
	public boolean evaluateSimpleFact(SimpleFact sf, ReteToken t,
			boolean checkAllFacts) throws Exception {
		return conditionEvaluator.evaluateSimpleFact(sf, t, checkAllFacts);
	}	

	public boolean evaluateSimpleFact(ConditionEvent ce, ReteToken t,
			boolean checkAllFacts) throws Exception {
		return conditionEvaluator.evaluateSimpleFact(ce, t, checkAllFacts);
	}
	
	public boolean reEvaluateSimpleFact(ConditionEvent ce, ReteToken t,
			boolean previousOutCome) throws Exception {
		// Delegates to the two-argument evaluation.
		return conditionEvaluator.evaluateSimpleFact(ce, t);
	}	

	public void setSystemDate(Calendar systemDate)
			throws IllegalArgumentException {
		this.systemDate = systemDate;
	}
	
	public Calendar getSystemDate() {
		return this.systemDate;
	}
	
	public QRNameSpaceMapping getNameSpaceMapping(String schemaName){
		 // Lookup order: a mapping under the empty-string key takes precedence over all others,
		 // then the exact schema name. For example, the map {A→m1} with schemaName B finds neither
		 // key, but has size 1, so it returns m1. With two entries and no match the result is
		 // null.
		 QRNameSpaceMapping nsMapping = (QRNameSpaceMapping)schemaNameVsNameSpaceMappings.get("");
		  if(nsMapping == null){
			  nsMapping = (QRNameSpaceMapping)schemaNameVsNameSpaceMappings.get(schemaName);
			  if(nsMapping == null){
				  if(schemaNameVsNameSpaceMappings.size() == 1){ 
					  // Fall back to the only mapping available.
						Collection nsMappings = schemaNameVsNameSpaceMappings.values();
						Iterator it = nsMappings.iterator();
						nsMapping = (QRNameSpaceMapping)it.next();
					 
				  }
			  }				
		 }
		  return nsMapping;
	}
	
	public void setSchemaNameVsNameSpaceMapping(Map schemaNameVsMappings){
		this.schemaNameVsNameSpaceMappings=schemaNameVsMappings;
	}
	
	public String getInvocationId() {
		return invocationId;
	}
	
	public void setInvocationId(String invocationId) {
		this.invocationId = invocationId;
	}


	public IFactResolver getFactResolver() {
		return this.factResolver;
	}

	public Rete getEngine() {
		return this.engine;
		
	}
	
	/**
	 * @return the xmlHelper
	 */
	public SDOXMLHelper getXMLHelper() {
		return sdoHelper;
	}    
    
	/**
	 * @param helperContext the helperContext to set
	 */
	public void setHelperContext(HelperContext helperContext) {
		// Only the helper's context is replaced. The helper object itself stays the one created in
		// the constructor.
		this.sdoHelper.setHelperContext(helperContext);
	} 
		
}
