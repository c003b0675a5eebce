/*
 * A single validation check; the rules here return an empty list when nothing is found.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.RuleEditorException;

import java.util.List;

//Validator Rule Interface
public interface IValidatorRule {
	
	public List<IValidatorMessage> validate() throws RuleEditorException;

}
