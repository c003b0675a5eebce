package com.sap.brms.commons.logging;

/**
 * Translates message keys into localized messages.
 */
public interface IMessageTranslator {

	/**
	 * Translate the property. 
	 * 
	 * @param propertyKey The key of the property.
	 * @param args Arguments to be used in the translation of the message.
	 * @return Translation of the specified key for the locale configured of the message translator.
	 */
	String getTranslatedMessage(String propertyKey, String ...args);
	
}
