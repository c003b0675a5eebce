package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.RuleEditorException;

/**
 * Implemented by entries that hand a visiting operation down to their child entries, for example
 * the expression entries of an assign action.
 */
public interface AbstractRuleEditorOperations {
	  
	 /**
	 * The default non performing recursive operation for every entry/Interface. The implementers can override this method to collect all the
	 * informations and operate on it later in a "depth first" fashion.
	 * @param operation - the implementation of the class AbstractRuleEdiorRecursiveOperation
	 * @throws RuleEditorException
	 */
	void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException;

}
