package com.sap.brms.qrules.rete;

/**
 * Abstract factory for INetworkCache instances; the concrete class is chosen at runtime by name.
 */
public abstract class NetworkCacheFactory {

	// the cached factory instance
	private static NetworkCacheFactory factoryImpl = null;

	/** The name of the implementation class, of this type, to be used. */
	private static String DEFAULT_IMPLEMENTATION_CLASSNAME = "com.sap.brms.qrules.rete.cache.DefaultNetworkCacheFactory";

	/**
	 * Get the implementation of this class. This instance thereafter
	 * can produce INetworkCache instances.
	 *
	 * @return the implementation of this class.
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static NetworkCacheFactory getFactory() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// Returns the cached instance when one is set; otherwise a new instance is built below.
		if (factoryImpl != null)
			return factoryImpl;

		String factoryImplName = null;
		// A SecurityManager may forbid reading system properties; the default class is then used.
		try {
			factoryImplName = System.getProperty("com.sap.brms.qrules.engine.INetworkCacheFactory", DEFAULT_IMPLEMENTATION_CLASSNAME);
		} catch (SecurityException se) {
			factoryImplName = DEFAULT_IMPLEMENTATION_CLASSNAME;
		}

		// The class must be public with a no-argument constructor, or newInstance throws.
		try {
			Class clazz = Class.forName(factoryImplName);
			return (NetworkCacheFactory) clazz.newInstance();
		} catch (ClassNotFoundException cnfe) {
			// Rethrown so the message names the class that could not be found, keeping the cause.
			throw new ClassNotFoundException("No class named " + factoryImplName, cnfe);
		}
	}

	/**
	 * Creates a new instance of INetworkCache.
	 */
	public abstract INetworkCache getNewInstanceOfNetworkCache(int cacheSize) ;  
	

}
