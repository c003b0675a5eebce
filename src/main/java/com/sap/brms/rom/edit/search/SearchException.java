/*
 * Search failures are reported with this exception, whose constructors each pass their arguments
 * on to RuleEditorException, as a message, a cause or a MessageID with parameters.
 */
package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 *
 * This class captures the possible error scenario and will be thrown as an exception. 
 *
 */
public class SearchException extends RuleEditorException {

	private static final long serialVersionUID = 7396055585083752087L;

	public SearchException() {
	        super();
	}

	public SearchException(String message, Throwable cause) {
	        // The cause is cast to Exception, so it must be an Exception, and the parent takes it
	        // before the message.
	        super((Exception) cause, message);
	}


	public SearchException(String message) {
	        super(message);
	}

	public SearchException(Throwable cause) {
	        super((Exception) cause);
	}

	public SearchException(MessageID messageId) {
	        super(messageId);
	}

	public SearchException(MessageID messageId, String ... params) {
	        super(messageId, params);
	}

}
