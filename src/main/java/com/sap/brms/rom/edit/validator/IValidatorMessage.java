/*
 * Read-only view of one validation result: token, message text, severity, alias flag.
 */
package com.sap.brms.rom.edit.validator;

public interface IValidatorMessage {
	
	public String getToken();
	public String getTokenMessage();
	public MessageSeverity getMessageSeverity();
	public boolean isAlias();

}
