/*
 * Default NetworkCacheFactory that checks the requested size and returns a new DefaultNetworkCache
 * for it.
 */
package com.sap.brms.qrules.rete.cache;

import com.sap.brms.qrules.rete.INetworkCache;
import com.sap.brms.qrules.rete.NetworkCacheFactory;

/**
 * Default factory producing DefaultNetworkCache instances.
 */
public class DefaultNetworkCacheFactory extends NetworkCacheFactory {	
	
	/**
	 * @throws IllegalArgumentException for invalid cache size (-1 for infinite)
	 */
	public INetworkCache getNewInstanceOfNetworkCache(int cacheSize) 
	{
		// -1 passes as the infinite-cache marker and 0 is accepted as well; only values below -1,
		// such as -2, are rejected.
		if (cacheSize < -1){
			throw new IllegalArgumentException("Invalid network cache size " + cacheSize + ". The network cache size can not be less than 0. -1 can be provided for Infinite Cache");
		}
		
		INetworkCache networkCache = new DefaultNetworkCache(cacheSize);
		
		return networkCache;
	}
}
