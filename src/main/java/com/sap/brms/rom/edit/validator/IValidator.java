/*
 * Validator contract: returns every message found, or throws RuleEditorException.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.RuleEditorException;

import java.util.List;

public interface IValidator {
	
	public List<IValidatorMessage> validate() throws RuleEditorException;

}
