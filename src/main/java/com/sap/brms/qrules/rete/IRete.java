/*
 * Declares a rete engine session: asserting and retracting facts, firing rules, reading and
 * setting variables, dates, listeners, class loader and contexts. It also collects results such as
 * objects to return, firing statistics, changed variables, profiler output and the ruleset
 * function result.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.debug.ProfilerResult;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.eventdetails.EventDetails;
import com.sap.brms.qrules.network.ActivationFactory;
import com.sap.brms.qrules.network.ReteContext;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.TimeDuration;

import commonj.sdo.helper.HelperContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IRete
{
	public void assertAnyObjectReteFacts() throws RuleException;
	/**
	 * The int returned here is the fact handle that retractFact takes to remove the same fact.
	 */
	public int assertFact(Object fact) throws RuleException;
	public void assertFacts(Collection facts) throws RuleException;
	public int fireRules() throws RuleException;
	public List getAssertedObjectsToBeReturned() ;
	public Map getFiringStatistics() ;
	public Calendar getInvocationDate() throws RuleException;
	public ProfilerResult getProfilerResult() ;
	public Ruleset getRuleset() ;
	public Object getRulesetFunctionResult() ;
	public TimeDuration getRulesetEffectiveDuration() ;
	public String[] getVariableNames() throws RuleException;
	public Object getVariableValue(String variableName) ;
	public void reset() throws RuleException;
	public void resetProfiler() ;
	public void resetVariableStoreAlso(boolean resetVariableStorage) ;
	public void retractFact(int factHandle) throws RuleException;
	public void setEventDetails(EventDetails eventDetails) ;
	/**
	 * Setting the invocation date can fail with RuleException, while setSystemDate declares no
	 * checked exception.
	 */
	public void setInvocationDate(Calendar date) throws RuleException;
	public void setVariableValue(String name,Object value) throws RuleException;
	public void addListeners(List listeners) ;
	public void removeAllTheListeners() ;
	public void setSystemDate(Calendar sysDate) ;
	public Map getChangedVariableMap() ;
	public String[] getCommonDefinitionNames();
	public void setActivationFactory(ActivationFactory factory);
    public ReteContext getContext();
    public void setHelperContext(HelperContext context);
    public void setClassLoader(ClassLoader classloader);
    public ClassLoader getClassLoader();
}
