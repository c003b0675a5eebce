/*
 * Declares how a caller drives entities: assert facts, invoke an entity by name, and reset between
 * runs. It also gives access to the ruleset, the fact resolver and entity objects, and manages
 * entity event listeners, event details and an event filter. The notify methods report entity
 * execution and object assertion before and after each step.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.IFactResolver;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network1.IEntityEventsListener;
import com.sap.brms.qrules.rom.IROMObject;
import com.sap.brms.qrules.rom.Ruleset;

import java.util.List;

public interface IEntityInvoker {

	void assertFact(Object fact) throws RuleException;
	/**
	 * Besides RuleException this can throw InsufficientDataForEvaluationException, so callers must
	 * handle both.
	 */
	void invokeEntity(String entityName) throws RuleException, InsufficientDataForEvaluationException;
	IROMObject getEntity(String entityName);
	Ruleset getRuleset();
	IFactResolver getFactResolver();
	void reset() throws RuleException;
	void addEventListener(List<IEntityEventsListener> listeners);
	boolean removeEventsListener(IEntityEventsListener iEntityInvokeListener);
	
	/**
	 * @return Returns the listeners .
	 */
	List<IEntityEventsListener> getEventListeners();
	
	void setEventDetails(IEventDetails eventDetails);
	
	IEventDetails getEventDetails();
	
	void removeAllTheListeners();
	
	void setEventFilter(EventFilter eventFilter);
	
	public void notifyOnEntityExecution(String entityType, String entityName, String stringValue, String nameSpace);
	
	public void notifyAfterEntityExecution(String entityName, String[] messages);
	
	public void notifyBeforeObjectAssertion(String className, String attribute, String eventName);
	
	public void notifyAfterObjectAssertion(String className, String attribute, String eventName);
	
}
