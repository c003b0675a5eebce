/*
 * Declares a cache keyed by RulesetKey that holds, per ruleset, the Ruleset, separate pools for
 * rete and entity networks, the DefaultRulesetContext and the last polled time. Each kind has its
 * own get, put and remove operations. The clear operations drop one kind for every key, every kind
 * for one key (clearCache), or everything (clearAll).
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ObjectPool;
import com.sap.brms.qrules.util.RulesetKey;

public interface INetworkCache 
{
	//-------------------------------------------------------------
	// GET DATA 
	
	public Ruleset getRuleset(RulesetKey rulesetKey);
	
	public ObjectPool getNetworkPool(RulesetKey rulesetKey);

	public ObjectPool getEntityNetworkPool(RulesetKey rulesetKey);
	
	public DefaultRulesetContext getDefaultRulesetContext(RulesetKey rulesetKey);
	
	public Long getLastPolledTime(RulesetKey rulesetKey);
	
	
	//-------------------------------------------------------------
	// PUT DATA 
	
	public void putRuleset(RulesetKey rulesetKey, Ruleset ruleset);
	
	public void putNetworkPool(RulesetKey rulesetKey, ObjectPool networkPool);
	
	public void putEntityNetworkPool(RulesetKey rulesetKey, ObjectPool networkPool);
	
	public void putDefaultRulesetContext(RulesetKey rulesetKey, DefaultRulesetContext defaultRulesetContext);
	
	public void updateLastPolledTime(RulesetKey rulesetKey, Long lastPolledTime);

	
	//-------------------------------------------------------------
	// REMOVE DATA 
	public void removeRuleset(RulesetKey rulesetKey);
	
	public void removeNetworkPool(RulesetKey rulesetKey);
	
	public void removeEntityNetworkPool(RulesetKey rulesetKey);
	
	public void removeDefaultRulesetContext(RulesetKey rulesetKey);
	
	
	//-------------------------------------------------------------
	// CLEAR CACHE
	public void clearRulesetCache();
	
	public void clearNetworkCache();
	
	public void clearDefaultRulesetContext();
	
	public void clearCache(RulesetKey rulesetKey);
	
	public void clearAll();
}
