package com.sap.brms.commons.logging;

/**
 * Management for the instantiation of message translators. Provides a means to 
 * set the specific instance in the OSGi activator or whatever component start
 * mechanism is being used on the 'server'.
 * 
 *
 */
public class MessageTranslatorManager {

	private static IMessageTranslatorFactory translatorFactory = null;
	
	
	static {
		// The runtime factory is tried first, then the IDE one. If both fail, the factory stays
		// null until registerTranslatorFactory is called.
		String classname = "com.sap.brms.runtime.MessageTranslatorFactory";
		Class<?> factoryClazz = null;
		try {
			factoryClazz = Class.forName(classname);
		} catch (ClassNotFoundException e) {
			classname = "com.sap.brmside.core.localization.IdeMessageTranslatorFactory";
			try {
				factoryClazz = Class.forName(classname);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		if(factoryClazz != null) {
			try {
				translatorFactory = (IMessageTranslatorFactory)factoryClazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each call creates a new translator. Throws IllegalStateException while no factory is set.
	 */
	public synchronized static IMessageTranslator getMessageTranslator() {
		if(translatorFactory == null) {
			throw new IllegalStateException("Translator factory is null.");
		}
		return translatorFactory.createMessageTranslatorInstance();
	}

	/**
	 * Register a reference to a factory. If a factory is already registered, it will be replaced.
	 * 
	 * @param factory The new factory. 
	 */
	public static void registerTranslatorFactory(IMessageTranslatorFactory factory) {
		// Passing null clears the factory, and getMessageTranslator then throws.
		translatorFactory = factory;
	}
}
