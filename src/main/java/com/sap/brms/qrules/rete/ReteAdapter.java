/*
 * Implements IRete by forwarding each call to one wrapped Rete, which the constructor requires to
 * be non-null. Most methods delegate one to one; the added logic lies in bulk assertion, the fixed
 * result of fireRules, variable lookups that turn Variable and Value objects into plain data, and
 * the ordered listener setup in setEventDetails.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.debug.ProfilerResult;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.eventdetails.EventDetails;
import com.sap.brms.qrules.network.ActivationFactory;
import com.sap.brms.qrules.network.Rete;
import com.sap.brms.qrules.network.ReteContext;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Value;

import commonj.sdo.helper.HelperContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReteAdapter implements IRete {

	/*
	 * Wrapped instance.

	 */
	private Rete rete;
	
	public ReteAdapter(Rete rete) {
		// Rejecting null here lets every delegating method below call rete without a check of its
		// own.
		if (rete == null) {
			throw new IllegalArgumentException("rete must not be null");
		}
		
		this.rete = rete;
	}
	
	public Rete getRete()
	{
		return rete;
	}
	public void assertAnyObjectReteFacts() throws RuleException {
		rete.assertAnyObjectReteFacts();

	}

	public int assertFact(Object factObject) throws RuleException {
		return rete.assertFact(factObject);
	}

	public void assertFacts(Collection facts) throws RuleException {
		
		// A null collection is refused as a RuleException; the ids that assertFact returns for
		// each element are dropped, so callers that need ids must assert facts one at a time.
		if (facts == null) {
			throw new RuleException("Facts asserted is null");
		} else {
			Iterator iterator = facts.iterator();
			while (iterator.hasNext()) {
				Object ob = iterator.next();
				rete.assertFact(ob);
			}
		}

	}

	public int fireRules() throws RuleException {
		rete.run();
		// run gives nothing back, so the method reports 1 on every return that does not throw.
		return 1 ;
	}

	public List getAssertedObjectsToBeReturned()
	{
		return rete.getNewlyAssertedObjects();
	}
	
	public Map getFiringStatistics() {
		return rete.getLatestActivationsFired();
	}
	public Calendar getInvocationDate() throws RuleException {
		return rete.getInvocationDate();
	}
	public ProfilerResult getProfilerResult() {
		return rete.getProfilerResult();
	}
	public Object getRulesetFunctionResult() {
		return rete.getRulesetFunctionResult();
	}
	
	public Ruleset getRuleset() {
		return rete.getRuleset();
	}
	
	public TimeDuration getRulesetEffectiveDuration() {
		return rete.getRulesetEffectiveDuration();
	}
	
 	public String[] getVariableNames() {
		return rete.getVariableNames();
 	}
 	
	public Object getVariableValue(String varName)  {
		Variable variable = rete.getVariable(varName);
		// An unknown name throws IllegalArgumentException, while a known variable with no actual
		// value yields null, so a null result does not mean the name is missing.
		if ( variable != null ) {
			Value value = variable.getActualValue();
			if ( value != null ) {
				return value.getData();
			}
			else {
				return null;
			}
		}
		else {
			throw new IllegalArgumentException("No variable found with name: " + varName);
		}
		
	}
	public void reset() throws RuleException {
		rete.reset();

	}

	public void resetProfiler() {
		rete.resetProfiler();

	}

	public void resetVariableStoreAlso(boolean flag) {
		rete.resetVariableStoreAlso(flag);

	}

	public void retractFact(int factId) throws RuleException {
		rete.retractFact(factId);

	}

	public void setEventDetails(EventDetails eventDetails) {
		// The order of steps is kept: the dispatcher is cleared first, then listeners are adjusted
		// to the given details, and only then are the details added to the network.
		rete.clearDispatcher();
	    rete.adjustListeners(eventDetails);
		rete.addEventDetails(eventDetails);
		
	}

	public void setInvocationDate(Calendar calendar) throws RuleException {
		rete.setInvocationDate(calendar);
	}

	public void setVariableValue(String varName, Object newObject) throws RuleException {
		Variable var = rete.getVariable(varName);
		// Unlike getVariableValue, an unknown name here throws RuleException, and any exception
		// from setActualValue is rewrapped as a RuleException that keeps its message and cause.
		if (var == null) {
			throw new RuleException("No such variable " + varName + " .");
		}
		Value value = new Value(newObject);
		try {
			var.setActualValue(value);
		} catch (Exception anye) {
			throw new RuleException(anye.getMessage(), anye);
		}
	}

	
	public void addListeners(List listenerList) {
		// A null list is ignored rather than passed on to the network.
		if (listenerList != null) {
			rete.addListeners(listenerList);
		}
		
	}

	
	public List getListener() {
		return rete.getListener();
	}

	public void setSystemDate(Calendar systemDate) {
		rete.setSystemDate(systemDate);	
	}

	public Map getChangedVariableMap() {
		if (rete != null)

			return rete.getChangedVariableMap();
		else
			return new HashMap();
	}

	public String[] getCommonDefinitionNames() {
		return rete.getCommonVariableNames();
	}

	public void removeAllTheListeners() {
		rete.removeAllTheListeners();
		
	}

	public void setActivationFactory(ActivationFactory aFactory) {
		rete.setActivationFactory(aFactory);
		
	}

	public ReteContext getContext() {
		return rete.getContext();
	}
	
	public void setHelperContext(HelperContext helperContext){
		rete.setHelperContext(helperContext);
	
	}

	public void setClassLoader(ClassLoader classLoader) {
		rete.setClassLoader(classLoader);
		
	}
	
	public ClassLoader getClassLoader(){
		return rete.getClassLoader();
		
	}
	

}
