/*
 * Reports each alias name that the alias set cannot resolve as an ERROR message with the alias
 * flag set, using the name as the token.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;

import java.util.ArrayList;
import java.util.List;

public class AliasResolverRule implements IValidatorRule {

	private AliasSet aSet;
	private List<String> aliasList;
	
	public AliasResolverRule(AliasSet aSet, List<String> aliasList) {
		if (aSet == null) {
			throw new IllegalArgumentException("AliasSet cannot be null");
		}
		if (aliasList == null) {
			throw new IllegalArgumentException("Alias List cannot be null");
		}
		this.aSet = aSet;
		this.aliasList = aliasList;
	}
	
	@Override
	public List<IValidatorMessage> validate() {
		List<IValidatorMessage> messageList = new ArrayList<IValidatorMessage>();
		for (String aliasName : aliasList) {
			// A null result means the name is unknown. A name listed twice gets its own message
			// each time.
			BaseAlias alias = aSet.getAlias(aliasName, null);
			if (alias == null) {
				// No Alias found
				messageList.add(new ValidatorMessage(aliasName, Messages.UNKNOWN_ALIAS_MSG, MessageSeverity.ERROR, true));
			}
		}
		return messageList;
	}
}
