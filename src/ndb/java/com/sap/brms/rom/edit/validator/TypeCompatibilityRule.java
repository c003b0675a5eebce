/*
 * Reports each resolvable alias whose return type name differs from the expected type, comparing
 * without regard to case. Names that do not resolve are skipped here; CellValueValidator adds
 * AliasResolverRule alongside this rule, and that rule reports them.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class TypeCompatibilityRule implements IValidatorRule {

	private AliasSet aSet;
	private List<String> aliasList;
	private String expectedType;

	public TypeCompatibilityRule(AliasSet aSet, List<String> aliasList, String expectedType) {
		if (aSet == null) {
			throw new IllegalArgumentException("AliasSet cannot be null");
		}
		if (aliasList == null) {
			throw new IllegalArgumentException("Alias List cannot be null");
		}
		if (expectedType == null) {
			throw new IllegalArgumentException("ExpectedType cannot be null");
		}
		this.aSet = aSet;
		this.aliasList = aliasList;
		this.expectedType = expectedType;
	}
	
	@Override
	public List<IValidatorMessage> validate() {
		List<IValidatorMessage> messageList = new ArrayList<IValidatorMessage>();
		for (String aliasName: aliasList) {
			BaseAlias al = aSet.getAlias(aliasName, null);
			if (al != null) {
				// Now, check for the type
				String aliasType = al.getReturnType();
				// Only letter case may differ: VARCHAR matches varchar, while any other name gives
				// a message with the expected and actual types.
				if (!aliasType.equalsIgnoreCase(expectedType)) {
					String message = NLS.bind(Messages.INCOMPATIBLE_TYPE_MSG, expectedType, aliasType);
					messageList.add(new ValidatorMessage(aliasName, message, MessageSeverity.ERROR, true));
				}
			}
		}
		return messageList;
	}
}
