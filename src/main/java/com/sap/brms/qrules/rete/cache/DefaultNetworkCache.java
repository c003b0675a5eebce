package com.sap.brms.qrules.rete.cache;

import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rete.INetworkCache;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ObjectPool;
import com.sap.brms.qrules.util.RulesetKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Four maps hold CacheValue wrappers and are each bounded separately by cacheSize through
 * expungeStale. The last polled time map stores Long values directly and has no bound of its own.
 */
public class DefaultNetworkCache implements INetworkCache {

	/*
	 * To handle infinite cache size.
	 */
	boolean isInfiniteCache = false;

	/**
	 * Network Cache size value
	 */
	private int cacheSize;

	/**
	 * RulesetKey, Value Maps
	 */
	private HashMap rsKeyVsRuleset;

	private HashMap rsKeyVsNetworkPool;

	private HashMap rsKeyVsEntityNetworkPool;

	private HashMap rsKeyVsDefaultRsContext;

	private HashMap rsKeyVsLastPolledTime;

	protected DefaultNetworkCache(int cacheSize) {
		this.cacheSize = cacheSize;
		// -1 turns eviction off; any other value is the per-map entry limit.
		if (cacheSize == -1)
			isInfiniteCache = true;

		rsKeyVsRuleset = new HashMap();
		rsKeyVsNetworkPool = new HashMap();
		rsKeyVsDefaultRsContext = new HashMap();
		rsKeyVsEntityNetworkPool = new HashMap();
		rsKeyVsLastPolledTime = new HashMap();
	}

	/**
	 * Clears the complete cache
	 */
	public void clearAll() {
		// clearRulesetCache already clears the polled times; clearLastPolledTime repeats it.
		clearNetworkCache();
		clearRulesetCache();
		clearDefaultRulesetContext();
		clearLastPolledTime();
	}

	/**
	 * Clears the cache for the given key
	 * 
	 * @param key
	 *            key for which the cache is to be cleared
	 */
	public void clearCache(RulesetKey key) {
		clearMap(rsKeyVsRuleset, key);
		clearMap(rsKeyVsNetworkPool, key);
		clearMap(rsKeyVsEntityNetworkPool, key);
		clearMap(rsKeyVsDefaultRsContext, key);
		synchronized (rsKeyVsLastPolledTime) {
			rsKeyVsLastPolledTime.remove(key);
		}
	}

	/**
	 * Support method for clearCache() and the remove methods
	 * 
	 * @param map
	 * @param key
	 */
	private void clearMap(Map map, Object key) {
		synchronized (map) {
			// An ObjectPool has its objects destroyed and its listener unset before the wrapper is
			// cleared.
			CacheValue value = ((CacheValue) (map.remove(key)));
			if (value != null) {
				if (value.getValue() instanceof ObjectPool) {
					((ObjectPool) value.getValue()).destroyAll();
					((ObjectPool) value.getValue()).unsetListener();
				}

				value.clear();
			}
		}
	}

	/**
	 * Support method for the get methods: reads the entry under the map's lock
	 */
	private CacheValue getCacheValue(Map map, Object key) {
		synchronized (map) {
			return (CacheValue) map.get(key);
		}
	}

	/**
	 * Clears the rule network cache completely
	 */
	public void clearNetworkCache() {
		synchronized (rsKeyVsNetworkPool) {
			rsKeyVsNetworkPool.clear();
		}
		synchronized (rsKeyVsEntityNetworkPool) {
			rsKeyVsEntityNetworkPool.clear();
		}
	}

	/**
	 * Clears the ruleset cache completely
	 * 
	 */
	public void clearRulesetCache() {

		synchronized (rsKeyVsRuleset) {
			rsKeyVsRuleset.clear();
		}
		clearLastPolledTime();
	}

	/**
	 * Clears the Default RulesetContext cache completely
	 * 
	 */
	public void clearDefaultRulesetContext() {

		synchronized (rsKeyVsDefaultRsContext) {
			rsKeyVsDefaultRsContext.clear();
		}
	}

	/**
	 * Clears the Last Polled Time Cache completely
	 * 
	 */
	protected void clearLastPolledTime() {

		synchronized (rsKeyVsLastPolledTime) {
			rsKeyVsLastPolledTime.clear();
		}
	}

	/**
	 * Returns the cached Rule Network pool for the given key
	 * 
	 */
	public ObjectPool getNetworkPool(RulesetKey key) {
		// Reading through getValue refreshes the entry's timestamp, so eviction picks the least
		// recently read entry.
		CacheValue value = getCacheValue(rsKeyVsNetworkPool, key);
		if (value != null)
			return (ObjectPool) value.getValue();
		else
			return null;

	}

	/**
	 * Returns the cached Entity Rule Network pool for the given key
	 * 
	 */
	public ObjectPool getEntityNetworkPool(RulesetKey key) {
		CacheValue value = getCacheValue(rsKeyVsEntityNetworkPool, key);
		if (value != null)
			return (ObjectPool) value.getValue();
		else
			return null;

	}

	/**
	 * Returns the cached Ruleset for the key
	 */
	public Ruleset getRuleset(RulesetKey key) {
		CacheValue value = getCacheValue(rsKeyVsRuleset, key);
		if (value != null)
			return (Ruleset) value.getValue();
		else
			return null;

	}

	/**
	 * Returns the cached DefaultRuleset Context for the key
	 */
	public DefaultRulesetContext getDefaultRulesetContext(RulesetKey key) {
		CacheValue value = getCacheValue(rsKeyVsDefaultRsContext, key);
		if (value != null)

			return (DefaultRulesetContext) value.getValue();
		else
			return null;

	}

	/**
	 * Returns the cached Last Polled Time for the key
	 */
	public Long getLastPolledTime(RulesetKey key) {

		// Returns null when no time was recorded; these reads never affect eviction.
		synchronized (rsKeyVsLastPolledTime) {
			return (Long) rsKeyVsLastPolledTime.get(key);
		}

	}

	/**
	 * Puts the Ruleset into the cache
	 * 
	 * @param key
	 *            Ruleset key
	 * @param ruleset
	 *            The Ruleset to be put in the cache
	 */
	public void putRuleset(RulesetKey key, Ruleset ruleset) {
		synchronized (rsKeyVsRuleset) {
			// An existing entry is kept; a second put for the same key neither replaces it nor
			// refreshes its timestamp.
			if (rsKeyVsRuleset.containsKey(key))
				return;

			// When a ruleset is evicted to make room, its last polled time is dropped as well.
			RulesetKey rulesetKey = (RulesetKey) expungeStale(rsKeyVsRuleset);
			if (rulesetKey != null) {
				// Remove the last polled time from the cache
				synchronized (rsKeyVsLastPolledTime) {
					rsKeyVsLastPolledTime.remove(rulesetKey);
				}
			}
			CacheValue value = new CacheValue(ruleset);
			rsKeyVsRuleset.put(key, value);

		}
	}

	/**
	 * Puts the RuleNetwork into the Cache based on the given NetworkKey
	 */
	public void putNetworkPool(RulesetKey key, ObjectPool networkPool) {
		synchronized (rsKeyVsNetworkPool) {
			if (rsKeyVsNetworkPool.containsKey(key))
				return;

			expungeStale(rsKeyVsNetworkPool);
			CacheValue value = new CacheValue(networkPool);
			rsKeyVsNetworkPool.put(key, value);

		}
	}

	/**
	 * Puts the EntityRuleNetwork into the Cache based on the given NetworkKey
	 */
	public void putEntityNetworkPool(RulesetKey key, ObjectPool networkPool) {
		synchronized (rsKeyVsEntityNetworkPool) {
			if (rsKeyVsEntityNetworkPool.containsKey(key))
				return;

			expungeStale(rsKeyVsEntityNetworkPool);
			CacheValue value = new CacheValue(networkPool);
			rsKeyVsEntityNetworkPool.put(key, value);

		}
	}

	/**
	 * Puts the default RulesetContext into the Cache based on the given key
	 */
	public void putDefaultRulesetContext(RulesetKey key,
			DefaultRulesetContext context) {
		synchronized (rsKeyVsDefaultRsContext) {
			if (rsKeyVsDefaultRsContext.containsKey(key))
				return;

			expungeStale(rsKeyVsDefaultRsContext);
			CacheValue value = new CacheValue(context);
			rsKeyVsDefaultRsContext.put(key, value);
		}
	}

	/**
	 * Puts the Last Polled Time into the cache
	 */
	public void updateLastPolledTime(RulesetKey key, Long lastLoadTime) {
		synchronized (rsKeyVsLastPolledTime) {
			rsKeyVsLastPolledTime.put(key, lastLoadTime);
		}
	}

	/**
	 * Removes the cached RuleNetwork from the cache based on the given
	 * NetworkKey
	 */
	public void removeNetworkPool(RulesetKey key) {
		synchronized (rsKeyVsNetworkPool) {
			clearMap(rsKeyVsNetworkPool, key);
		}
	}

	/**
	 * Removes the cached EntityRuleNetwork from the cache based on the given
	 * NetworkKey
	 */
	public void removeEntityNetworkPool(RulesetKey key) {
		synchronized (rsKeyVsEntityNetworkPool) {
			clearMap(rsKeyVsEntityNetworkPool, key);
		}
	}

	/**
	 * Removes the cached ruleset from the cache based on the given Network Key
	 */
	public void removeRuleset(RulesetKey key) {
		synchronized(rsKeyVsRuleset) {
		clearMap(rsKeyVsRuleset, key);
		}
	}

	/**
	 * Removes the cached default RulesetContext from the cache based on the
	 * given Network Key
	 */
	public void removeDefaultRulesetContext(RulesetKey key) {
		synchronized (rsKeyVsDefaultRsContext) {
			clearMap(rsKeyVsDefaultRsContext, key);
		}
	}

	/**
	 * If the supplied map reached the maximum cache size supplied during
	 * construction time, the least used entry is removed and its key is
	 * returned Returns NULL if the store has not reached its maximum caoacity
	 * 
	 * @param mapToClean
	 *            The map to be examined for lease used entry
	 * @return The key of the least used map entry
	 */
	protected Object expungeStale(Map mapToClean) {
		// Evicts at most one entry per call, the one with the oldest timestamp, and returns its
		// key.
		if (isInfiniteCache) {
			return null;
		}
		// Example: with cacheSize 2 and two entries, the older one is removed before the third is
		// put, so the size stays at 2. With cacheSize 0 an empty map returns null here, so one
		// entry can still be held.
		if (mapToClean.size() < this.cacheSize) {
			return null;
		}

		long modifiedTime = 0;
		Object key = null;
		Iterator it = mapToClean.keySet().iterator();
		if (it.hasNext()) {
			key = it.next();
			modifiedTime = ((CacheValue) mapToClean.get(key)).getTimestamp();

		}
		while (it.hasNext()) {
			Object currentKey = it.next();
			CacheValue value = (CacheValue) mapToClean.get(currentKey);
			// On equal timestamps the entry met first in HashMap iteration order is evicted.
			if (modifiedTime > value.getTimestamp()) {
				modifiedTime = value.getTimestamp();
				key = currentKey;

			}
		}
		if (key != null) {
			CacheValue value = ((CacheValue) (mapToClean.remove(key)));
			// An evicted ObjectPool has all its objects destroyed before the wrapper is cleared.
			if (value.getValue() instanceof ObjectPool) {
				((ObjectPool) value.getValue()).destroyAll();
			}
			value.clear();
		}
		return key;

	}

}
