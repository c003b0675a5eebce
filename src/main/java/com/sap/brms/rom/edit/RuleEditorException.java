/*
 * Checked exception for the rule editor API that carries either a MessageID with optional string
 * parameters or a plain message or cause. getMessage builds its text from the MessageID.
 * getLocalizedMessage first asks the shared message translator and falls back to that text.
 */
package com.sap.brms.rom.edit;

import com.sap.brms.commons.logging.IMessageTranslator;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.MessageTranslatorManager;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;

public class RuleEditorException extends Exception implements Serializable {

	private static transient Logger logger = LogManager.getLogger(RuleEditorException.class);

	private static final long serialVersionUID = -7326282067987979918L;

	private MessageID messageId;

	private String[] msgParams;

	public RuleEditorException(MessageID messageId) {
		// The id string becomes the Throwable message; a null messageId throws
		// NullPointerException here before the field is set.
		super(messageId.getId());
		this.messageId=messageId;
	}

	public RuleEditorException(MessageID messageId, String... params) {
		this(messageId);
		msgParams = params;
	}

	public MessageID getMessageId() {
		return this.messageId;
	}

	public String[] getMessageParams() {
		return this.msgParams;
	}

	public RuleEditorException(){

		super();


	}

	public RuleEditorException(String message){

		super(message);


	}

	public RuleEditorException(Exception e){

		super(e);


	}


	public RuleEditorException(Exception e,String message ){

		super(message,e);}

	public String toString(){

		return super.toString();}


	private static String getExceptionPrefix(){

		return "";
	}

@Override
	public String getLocalizedMessage() {
		String localizedMessage = null;

		try {
			IMessageTranslator translator = MessageTranslatorManager.getMessageTranslator();
			// Exceptions built from a string or a cause have no messageId, so this line throws;
			// that failure, like any translator failure, is logged as a warning and handled by the
			// fallback below.
			localizedMessage = translator.getTranslatedMessage(messageId.getId(), msgParams);
		} catch (Exception e) {
			logger.warn(e.getLocalizedMessage(), e);
		}

		if (localizedMessage == null || localizedMessage.trim().length() == 0) {
			// Throwable.getLocalizedMessage returns getMessage(), so this resolves to the
			// overridden getMessage below.
			localizedMessage = super.getLocalizedMessage();
		}

		return localizedMessage;
	}

   @Override
   public String getMessage(){
     if (messageId != null){
	     // An empty parameter array, as from the varargs constructor called with no parameters, is
	     // treated like null and yields the unformatted message string.
	     if (msgParams != null && msgParams.length != 0) {
	   	  return messageId.getFormattedMessage(msgParams);
	     } else {
	   	  return messageId.getMessageString();
	     }
     }else{
   	  return super.getMessage();
     }
   }

}
