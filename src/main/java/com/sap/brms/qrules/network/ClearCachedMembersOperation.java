/*
 * Clears the cached member and method lookups held by references, variable references and actions,
 * by setting each of them to null as the recursive base operation reaches it.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.VariableReference;

/**
 * An operation that removes the cached members from references and actions.
 */
public class ClearCachedMembersOperation extends AbstractRecursiveOperation {
	
	/**
	 * Constructor.
	 */
	public ClearCachedMembersOperation() {
		super();
	}

	public void operateOnReference(Reference reference) {
		reference.setMember(null);
	}

	public void operateOnAction(Action action) {
		action.setMethod(null);
	}

	public void operateOnVariableReference(VariableReference variableReference) {
		variableReference.setMember(null);
	}
}
