package com.sap.brms.qrules.network1;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.DecisionTableEngine;
import com.sap.brms.qrules.network.DecisionTableEngineWithPureStringMessage;
import com.sap.brms.qrules.network.DefaultEventDetails;
import com.sap.brms.qrules.network.IFactResolver;
import com.sap.brms.qrules.network.ReteException;
import com.sap.brms.qrules.rete.IDecisionTableInvoker;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.IROMObject;
import com.sap.brms.qrules.rom.Ruleset;

import java.util.ArrayList;
import java.util.List;

/**
 * Core class which is used for execution of Decision tables
 *
 */
public class DecisionTableInvoker implements IDecisionTableInvoker {

	private Ruleset ruleset;
	private DecisionTableEngine dtEngine;
	
	/*
	 * Engine used when event details are collected
	 */
	private DecisionTableEngineWithPureStringMessage dtEngineWithEventing;
	
	private EntityFactResolver factResolver;
	
	protected EventFilter dtEventFilter;
	
	protected DefaultEventDetails eventDetails;
	
	protected List<IEntityEventsListener> executionListeners = new ArrayList<IEntityEventsListener>(0);
	public static final Logger logger = LogManager.getLogger("com.sap.brms.qrules.network1.DecisionTableInvoker");
	/**
	 *  Creates DecisionTableInvoker for the given Ruleset 
	 * @param ruleset - Ruleset which contains decision tables
	 * @throws RuleException
	 */
	public DecisionTableInvoker(Ruleset ruleset) throws RuleException{
		if(ruleset==null)
			 throw new ReteException("Ruleset cannot be null");
		logger.debugT("Creating DecisionTableInvoker for Ruleset:"+ruleset.getName());
		
		try {
			// The ruleset is cloned, and the clear calls act on the clone before the fact resolver
			// and engines are built from it at 346 and 347.
			this.ruleset = (Ruleset)ruleset.clone();
			this.ruleset.clearActionRules();
			this.ruleset.clearEffectivities();
			this.ruleset.clearMutexRules();
			if(this.ruleset.isFlowRuleset())
			{
				this.ruleset.clearDecisions();
				this.ruleset.clearRuleFlows();
				this.ruleset.clearTasks();
			}
		} catch (CloneNotSupportedException cnse) {
			// Any clone failure becomes a RuleException, and no engine or resolver is created.
			throw new RuleException(" Error in cloning ruleset",cnse);
		}

		String projectName = this.ruleset.getProjectName();
		String rsName = this.ruleset.getName();
		factResolver = new EntityFactResolver(this.ruleset);
		// Both engines are created once here and reused across calls. getEngine picks one per
		// invocation.
		dtEngine = new DecisionTableEngine(projectName, rsName);
		
		/*
		 * To include eventing for decision tables
		 */
		dtEngineWithEventing = new DecisionTableEngineWithPureStringMessage(projectName, rsName);
	}

	/**
	 * Returns DecisionTableEngine,which contains respective 
	 * methods for decision execution.
	 * 
	 * 
	 * @param showEventDetails -  flag for enabling the DecisionTableEnigneWithEventing instance
	 * @return DecisionTableEngine
	 */
	public DecisionTableEngine getEngine(boolean showEventDetails)
	{
		/*
		 * Return DTEngine with eventing only if event details are requested
		 */
		if(showEventDetails){
			return dtEngineWithEventing;
		}else{
			return dtEngine;
		}
		
	}

	/**
	 * Asserts the given fact_object.
	 * 
	 * @param fact_object 
	 * 			Java Pojo object
	 * @throws RuleException 
	 * 			If null facts are asserted or If exceptions happened while resolving facts
	 */
	public void assertFact(Object fact_object)throws RuleException{
		factResolver.assertFactObject(fact_object);
	}
	
	/**
	 * Retrieves decision table from the ruleset using the given name.  
	 */
	public IROMObject getEntity(String name) {
			return ruleset.getDecisionTableByName(name);
	}
	
	/**
	 * Retrieves EntityFactResolver
	 * 
	 */
	public IFactResolver getFactResolver() {
		return factResolver ;
	}
	
	/**
	 * Executes the given decision table
	 * 
	 * @param name of decision table
	 * @exception - RuleException
	 */
	public void invokeEntity(String name) throws RuleException {
		// The engine is chosen per call from the fact resolver's event setting, not from the
		// eventDetails field.
		DecisionTableEngine dtEngine = getEngine(factResolver.hasEventDetails());
		DecisionTable dt = (DecisionTable)getEntity(name);
		if(dt==null)
			throw new RuleException("Decision table does not exists");
		// Exceptions from evaluation propagate unchanged, while any exception from firing actions,
		// including a RuleException, is wrapped in a new RuleException.
		dtEngine.evaluateDecisionTable(dt, factResolver.getDummyRuleToken(), "");
		try{
			dtEngine.fireActions(dt, null);
		}catch(Exception e){
			throw new RuleException(e);
		}
		
		/*
		 *  To generate the activated rows and columns
		 */
		if(dtEngineWithEventing != null){		
			String dtEventMsg = dtEngineWithEventing.getEventMessages();
	    	// Messages are read before the reset, so the next invocation starts with empty
	    	// buffers.
	    	dtEngineWithEventing.resetEventBuffers();

	    	// Array order is columns, rows, then engine messages, and listeners and eventDetails
	    	// receive it in this order.
	    	String[] dtEvents = {constructSatisfiedColumnEventMessage(), constructSatisfiedRowEventMessage(), dtEventMsg};
	
	       	if(eventDetails != null)
	    		eventDetails.decisionTableEvaluated(dtEvents);
	
	       	notifyAfterEntityExecution(name, dtEvents);
		}
	}
	
	/**
	 * Retrieves the cloned ruleset containing the decision tables.
	 */
	public Ruleset getRuleset() {
		return ruleset;
	}

	/**
	 * resets the all assertions  
	 * and deletes all objects inserted inside the factResolver.
	 * 
	 * @exception - RuleException
	 */
	public void reset() throws RuleException{
		// Reset also drops the event filter, event details and every registered listener, so
		// listeners must be added again after a reset.
		factResolver.reset();
		// reseting event provider
		dtEventFilter = null;
		eventDetails = null;
		if(executionListeners != null){
			executionListeners.clear();
		}
	}
	
	public void addEventListener(List<IEntityEventsListener> listener) {
		if(executionListeners == null){
			executionListeners = new ArrayList<IEntityEventsListener>(0);
		}
		// Passing a null list throws NullPointerException, and the same listener can be added more
		// than once.
		executionListeners.addAll(listener);
	}
	public List<IEntityEventsListener> getEventListeners() {
		return executionListeners;
	}
	/**
	 * remove all the listeners registered for rule execution
	 */
	public void removeAllTheListeners(){
		if(executionListeners == null)
			return;
		executionListeners.clear();
	}
	public boolean removeEventsListener(IEntityEventsListener listener){
		if(executionListeners == null)
			return false;
	  return	executionListeners.remove(listener);
	}
	public void setEventDetails(IEventDetails evtDetails) {
		// Only DefaultEventDetails is accepted. A null or any other implementation is ignored and
		// the previous value is kept.
		if(evtDetails != null && evtDetails instanceof DefaultEventDetails){
			this.eventDetails = ((DefaultEventDetails)evtDetails);
		}
	}
	
	public void setEventFilter(EventFilter filter) {
		dtEventFilter = filter;
	}
	
	/**
	 * To notify all the registerd listeners
	 * once the execution of rule , flow is done
	 */
	public void notifyAfterEntityExecution(String entityname, String[] executionmsg) {
		if(executionListeners == null || executionListeners.isEmpty())
			return;
		for(IEntityEventsListener listener : executionListeners){
			listener.notifyAfterExecute(entityname, executionmsg);
		}
		
	}
	/**
	 * To notify all the registerd listeners
	 * when an entity invocation is requested
	 */

	public void notifyOnEntityExecution(String executedname, String entityType,String levelname,String projectName){
		if(executionListeners == null || executionListeners.isEmpty())
			return;
		for(IEntityEventsListener wl : executionListeners){
			// The listener receives the project name before the level name, the reverse of this
			// method's parameter order.
			wl.notifyOnInvocationRequest(executedname,entityType, projectName, levelname);
		}
		
	}
	/**
	 * to notify all the registerd listeners
	 * before objects are going to be asserted
	 */
	public void notifyBeforeObjectAssertion(String levelName, String rowOrArrayName, String factObjectName) {
		if(executionListeners == null || executionListeners.isEmpty())
			return;
		for(IEntityEventsListener wl : executionListeners){
			// The fact object name is passed first, unlike this method's parameter order.
			wl.notifyBeforeAssertingObject(factObjectName,levelName, rowOrArrayName);
		}	
		
	}
	/**
	 * to notify all the registerd listeners
	 * after objects are asserted
	 */
	public void notifyAfterObjectAssertion(String levelName, String rowOrArrayName, String factObjectName) {
		if(executionListeners == null || executionListeners.isEmpty())
			return;
		for(IEntityEventsListener wl : executionListeners){
			wl.notifyAfterAssertingObject(factObjectName, levelName, rowOrArrayName);
		}		
	}
	
	public IEventDetails getEventDetails() {
		return eventDetails;
	}

	/***
	 * To generate the matched rows
	 * @return String array of activated Rows
	 */
	public String[] getDecisionTableEventMessages() {
		if(eventDetails != null){
			return eventDetails.getDecisionTableEventMessages();
		}
		// With no event details, an empty array is returned, never null.
		return new String[]{};

	}
	
	/** Returns a String object which 
	 * contains details about the activation
	 * rows satisfied by decisiontable
	 */
	private String constructSatisfiedRowEventMessage(){

		String rowDetails = "";

		if(dtEngineWithEventing != null){
			List satisfiedRows = dtEngineWithEventing.getActivationRows();
			// Non-Integer entries are skipped. Rows 2 and 5 give "{ 2 } { 5 } ", with a trailing
			// space.
			for(Object row: satisfiedRows){
				if(row instanceof Integer){
					int rowIntValue = ((Integer)row).intValue();
					rowDetails = rowDetails + "{ " + rowIntValue + " } ";
				}
			}
		}
		return rowDetails;
	}
	
	/** Returns a String object which 
	 * contains details about the activation
	 * columns satisfied by decisiontable
	 */
	private String constructSatisfiedColumnEventMessage(){
		
		String columnDetails = "";
		
		if(dtEngineWithEventing != null){
			List satisfiedColumns = dtEngineWithEventing.getActivationColumns();
			// Same format as the row message. Columns 1 and 3 give "{ 1 } { 3 } ".
			for(Object column: satisfiedColumns){
				if(column instanceof Integer){
					int colmnIntValue = ((Integer)column).intValue();
					columnDetails = columnDetails + "{ " + colmnIntValue + " } ";
				}
			}
		}
		return columnDetails;
	}
}
