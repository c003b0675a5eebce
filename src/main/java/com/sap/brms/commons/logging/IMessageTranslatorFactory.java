package com.sap.brms.commons.logging;

/**
 * Factory for message translators.
 */
public interface IMessageTranslatorFactory {

	/**
	 * Create a new instance of a message translator.
	 * 
	 * @return An instance. Should not be <code>null</code> therefore implementations need to raise an error if
	 * instantiation fails.
	 */
	IMessageTranslator createMessageTranslatorInstance();
}
