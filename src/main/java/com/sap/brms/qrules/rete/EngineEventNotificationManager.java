/*
 * Keeps three listener lists (rete, flow and entity) and fans each lifecycle event out to the
 * matching list. cacheListenersFromRulesetContext appends the non-null listeners of a
 * DefaultRulesetContext without removing earlier ones. Caching the same context twice therefore
 * delivers every event twice per listener, until clearNotificationListeners empties all lists.
 * Each notify method calls its listeners in registration order on the caller's thread. An
 * exception from one listener propagates and the remaining listeners of that event are not called.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.network1.IEntityEventsListener;
import com.sap.brms.qrules.network1.IFlowEventsListener;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides notification mechanism to be used with Ruleset and flow
 * rulset runtime engines. Registered listeners will be notified of the event
 * related to ruleset runtime invocations and events related to ruleset reload.
 * 
 */
public class EngineEventNotificationManager {

	/**
	 * The getters hand out these same lists, so changes made through a returned list change who
	 * gets notified.
	 */
	List<IReteEventsListener> reteEventListeners = new ArrayList<IReteEventsListener>();
	List<IFlowEventsListener> flowEventListeners = new ArrayList<IFlowEventsListener>();
	List<IEntityEventsListener> entityEventListeners = new ArrayList<IEntityEventsListener>();
	
	/**
	 * The context itself must be non-null since it is dereferenced, but a null list inside it is
	 * simply skipped.
	 */
	public void cacheListenersFromRulesetContext(DefaultRulesetContext defaultRulesetContext){
		addReteNotificationListeners(defaultRulesetContext.getReteEventListeners());
		addFlowNotificationListeners(defaultRulesetContext.getFlowEventListeners());
		addEntityNotificationListeners(defaultRulesetContext.getEntityEventListeners());
	}
	
	/**
	 * The raw list's elements are cast one by one, so a non-listener element throws
	 * ClassCastException after the earlier elements were already added.
	 */
	private void addFlowNotificationListeners(List flowListeners) {
		if(flowListeners == null){
			return;
		}
		for(int i=0;i < flowListeners.size();i++){
			IFlowEventsListener listener = (IFlowEventsListener) flowListeners.get(i);
			if(listener != null){
				flowEventListeners.add(listener);
			}
		}		
	}

	/**
	 * Same pattern as the flow list: nulls skipped, each element cast, appended after existing
	 * listeners.
	 */
	private void addReteNotificationListeners(List reteListeners) {
		if(reteListeners == null){
			return;
		}
		for(int i=0;i < reteListeners.size();i++){
			IReteEventsListener listener = (IReteEventsListener) reteListeners.get(i);
			if(listener != null){
				reteEventListeners.add(listener);
			}
		}
	}
	
	/**
	 * Typed list, so no cast is needed; null entries are skipped.
	 */
	private void addEntityNotificationListeners(List<IEntityEventsListener> entityListeners) {
		
		if(entityListeners == null){
			return;
		}
		
		for (IEntityEventsListener listener : entityListeners) {
			if (listener != null) {
				entityEventListeners.add(listener);
			}
		}
	}
	
	/**
	 * Returns the internal list itself, which clearNotificationListeners later empties in place.
	 */
	public List<IReteEventsListener> getReteNotificationListeners(){
		return reteEventListeners;
	}
	
	public List<IFlowEventsListener> getFlowNotificationListeners(){	
		return flowEventListeners;
	}
	
	public List<IEntityEventsListener> getEntityNotificationListeners() {
		return entityEventListeners;
	}
	
	/**
	 * Empties all three lists in place, so any list previously obtained from a getter becomes
	 * empty too.
	 */
	public void clearNotificationListeners(){
		reteEventListeners.clear();
		flowEventListeners.clear();
		entityEventListeners.clear();
	}
	
	/**
	 * Reaches only rete listeners; flow listeners learn of failures through
	 * notifyFlowRulesetInvocationFailed.
	 */
	public void notifyRulesetInvocationFailed(String rulesetName){
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);
			iReteListener.notifyFailedInvocation(rulesetName);
		}
	}
	/**
	 * Fires the before network building event for ruleset notification listeners 
	 * specific to rule engine notification listeners
	 */
	public void notifyBeforeNetworkBuilding(String rulesetName){
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);
			iReteListener.notifyBeforeBuildingNetwork(rulesetName);
		}
	}
	
	/**
	 * Fires the after network building event for ruleset notification listeners 
	 * specific to rule engine notification listeners
	 */
	public void notifyAfterNetworkBuilding(String rulesetName, String networkDetails){
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);
			iReteListener.notifyAfterBuildingNetwork(rulesetName, networkDetails);
		}
	}
	
	/**
	 * Overload without network details; it calls the listener's one-argument
	 * notifyAfterBuildingNetwork.
	 */
	public void notifyAfterNetworkBuilding(String rulesetName) {
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);
			iReteListener.notifyAfterBuildingNetwork(rulesetName);
		}		
	}

	/**
	 * Fires the network reuse event for ruleset notification listeners 
	 * specific to rule engine notification listeners
	 */
	public void notifyNetworkReuse(String rulesetName){
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);
			iReteListener.notifyNetworkReuse(rulesetName);
		}
	}	
	
	/**
	 * Rete-side reload; the flow equivalent is notifyFlowRulesetReload.
	 */
	public void notifyRulesetReload(String rulesetName){
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);			
			iReteListener.notifyOnRulesetReload(rulesetName);
		}
	}
	
	/**
	 * The rete/flow methods come in pairs (invocation, done, failed, reload, reuse), each pair
	 * reaching only its own list.
	 */
	public void notifyFlowRulesetInvocation(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {			
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);
			iFlowListener.notifyOnInvocationRequest(rulesetName);
		}
	}
	
	public void notifyRulesetInvocation(String rulesetName) {
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);			
			iReteListener.notifyOnInvocationRequest(rulesetName);
		}
	}
	
	public void notifyFlowRulesetInvocationDone(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {			
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);
			iFlowListener.notifyAfterInvokingRuleset(rulesetName);
		}
	}
	
	public void notifyRulesetInvocationDone(String rulesetName) {
		for (int i = 0; i < reteEventListeners.size(); i++) {
			IReteEventsListener iReteListener = reteEventListeners.get(i);			
			iReteListener.notifyAfterInvokingRuleset(rulesetName);
		} 
	}
	
	public void notifyAfterFlowEngineCreation(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {			
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);
			iFlowListener.notifyAfterCreatingFlowEngine(rulesetName);
		}
	}
	
	public void notifyBeforeFlowEngineCreation(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);			
			iFlowListener.notifyBeforeCreatingFlowEngine(rulesetName);
		}
	}
	
	public void notifyFlowRulesetReload(String rulesetName){
		for (int i = 0; i < flowEventListeners.size(); i++) {
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);			
			iFlowListener.notifyOnFlowRulesetReload(rulesetName);
		}
	}
	
	public void notifyFlowEngineReuse(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {			
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);
			iFlowListener.notifyFlowEngineReuse(rulesetName);
		}
	}

	/** flow notification for failed invocation
	 * @param rulesetName name of the flow
	 */
	public void notifyFlowRulesetInvocationFailed(String rulesetName) {
		for (int i = 0; i < flowEventListeners.size(); i++) {
			IFlowEventsListener iFlowListener = flowEventListeners.get(i);			
			iFlowListener.notifyFailedInvocation(rulesetName);
		}
	}

	/**
	 * Entity notifications use for-each iterators, so the entity list must not be structurally
	 * changed while a notification is running.
	 */
	public void notifyAfterEntityEngineCreation(String entityName, String entityType) {
		for (IEntityEventsListener listener : this.entityEventListeners) {
			listener.notifyAfterCreatingEngine(entityName, entityType);
		}
	}

	public void notifyBeforeEntityEngineCreation(String entityName, String entityType) {
		for (IEntityEventsListener listener : this.entityEventListeners) {
			listener.notifyBeforeCreatingEngine(entityName, entityType);
		}
	}

	public void notifyEntityContainerReload(String entityName, String entityType,
			String entityContainer) {
		for (IEntityEventsListener listener : this.entityEventListeners) {
			listener.notifyOnEntityContainerReload(entityName, entityType, entityContainer);
		}
	}

	public void notifyEntityEngineReuse(String entityName, String entityType) {
		for (IEntityEventsListener listener : this.entityEventListeners) {		
			listener.notifyEngineReuse(entityName, entityType);
		}
	}

	/**
	 * Passes projectName third and entityContainerName fourth, the reverse of this method's own
	 * parameter order.
	 */
	public void notifyEntityInvocation(String entityName, String entityType, String entityContainerName, String projectName) {
		for (IEntityEventsListener listener : this.entityEventListeners) {		
			listener.notifyOnInvocationRequest(entityName, entityType, projectName, entityContainerName);
		}
	}

	public void notifyEntityInvocationDone(String entityName, String entityType) {
		for (IEntityEventsListener listener : this.entityEventListeners) {		
			listener.notifyAfterInvokingEntity(entityName, entityType);
		}
	}

	/**
	 * Here the container name and project name are forwarded in the same order they are received.
	 */
	public void notifyEntityInvocationFailed(String entityName,	String entityType, String entityContainerName, String projectName) {
		for (IEntityEventsListener listener : this.entityEventListeners) {		
			listener.notifyFailedInvocation(entityName, entityType, entityContainerName, projectName);
		}
	}

}
