package com.sap.brms.qrules.util;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RecursiveOperation;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;

/**
 * A <code>RenameROMUtil</code> provides methods to change names within an Ruleset ROM.
 * 
 */
public class RenameROMUtil {

	/**
	 * Changes a definition name.
	 * 
	 * @param ruleset -- not null, the Ruleset to change
	 * @param oldName -- not null, the old name of the definition
	 * @param newName -- not null, the new name of the definition
	 */
	public static void renameDefinition(Ruleset ruleset, final String oldName, final String newName) {

		if (ruleset == null) {
			throw new IllegalArgumentException("ruleset must not be null");
		}
		if (oldName == null) {
			throw new IllegalArgumentException("oldName must not be null");
		}
		if (newName == null) {
			throw new IllegalArgumentException("newName must not be null");
		}

		// Declarations, action targets and references are renamed in one walk, so no reference
		// keeps the old name. Matching is exact and case-sensitive, and no check is made for an
		// existing definition called newName.
		final RecursiveOperation op = new AbstractRecursiveOperation() {
			@Override
			public void operateOnVariable(final Variable variable) {
				if (oldName.equals(variable.getName())) {
					variable.setName(newName);
				}
			}

			@Override
			public void operateOnAction(final Action action) {
				if (oldName.equals(action.getVarName())) {
					action.setVarName(newName);
				}
			}

			@Override
			public void operateOnVariableReference(final VariableReference ref) {
				if (oldName.equals(ref.getVarName())) {
					ref.setVarName(newName);
				}
			}
		};

		ruleset.doRecursive(op);

	}
	
}
