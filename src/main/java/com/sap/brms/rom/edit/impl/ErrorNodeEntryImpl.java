/*
 * Edits the message of an error end node in a flow. The text is held as a plain string and written
 * to the ErrorNode only on save, wrapped in a new I18NString.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.rom.edit.ErrorNodeEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorException;

public class ErrorNodeEntryImpl extends EndNodeEntryImpl implements ErrorNodeEntry {
	private ErrorNode errorNode = null;
	private String errorMsg = null;
	public ErrorNodeEntryImpl(RuleEditorAPIContext apiContext, FlowEntry flowEntry, ErrorNode errorNode, boolean newlyAdded) throws RuleEditorException {
		super(apiContext, flowEntry, errorNode, newlyAdded);
		this.errorNode = errorNode;
		this.errorMsg = this.errorNode.getMessage().getValue();
	}
	
	public String getMessage() {
		return this.errorMsg;
	}
	
	public void setMessage(String errorMsg) {
		this.errorMsg = errorMsg;		
	}
	
	public void abandonChanges() throws RuleEditorException {
		super.abandonChanges();
		// Re-reads the node's message after the base restore, which discards unsaved edits to
		// errorMsg.
		this.errorMsg = this.errorNode.getMessage().getValue();
	}	
	
  public void save() throws RuleEditorException {  	
  	I18NString errorMessage = new I18NString(this.errorMsg, null);
  	// The message is stored before super.save, so the node already carries the new text when the
  	// base class saves it.
  	this.errorNode.setMessage(errorMessage);  	
    super.save();
  }	
}
