/*
 * Gives an argument entry in a rule a default value. It uses the first enumerated value of the
 * argument's vocabulary data type, set as a static value or wrapped in an alias holder. When the
 * argument has no data type name, it falls back to a type-based default from RuleEditorHelper.
 * Entries that are not BaseArgumentEntryImpl are left unchanged.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.impl.BaseArgumentEntryImpl;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.RomFactory;

import java.io.Serializable;

/**
 * Utility class to perform default edits in rules editor
 */
public class DefaultRuleEditorUtil implements Serializable {

	/**
	 * Updates the argument with default alias or value from vocabulary
	 * 
	 * @param argEntry actual argument entry, part of the rule structure tree
	 * @param vocab vocabulary with which the rule is validated
	 */
	public static void setDefaultValueInArgument(ArgumentEntry argEntry,
			IVocabulary vocab) throws RuleEditorException {

		// Both inputs are required, so a null throws instead of silently leaving the argument
		// unset.
		if (argEntry == null || vocab == null) {
			throw new RuleEditorException("Argument or Vocab can not be null.");
		}

		if (argEntry instanceof BaseArgumentEntryImpl) {
			BaseArgumentEntryImpl baseArg = (BaseArgumentEntryImpl) argEntry;
			Argument arg = baseArg.getArgument();

			// An empty expression list gets one empty primitive expression, so the argument has a
			// slot for the value set below.
			if (arg.getSimpleexp().size() == 0) {
				SimpleExp simpleExp = RomFactory
						.createPrimitiveSimpleExpression("");
				arg.getSimpleexp().add(simpleExp);
			}

			String dataTypeName = baseArg.getDataTypeName();

			if (dataTypeName != null) {
				DataTypeEntry dataTypeEntry = vocab.getDataType(dataTypeName);
				EnumeratedDataEntry[] enumDatas = dataTypeEntry
						.getEnumeratedDatas();
				// If there are no enumerated values, nothing is set, but the argument is still
				// saved below.
				if (enumDatas != null && enumDatas.length > 0) {
					BaseAlias al = enumDatas[0].getAlias();
					// A static-value alias stores its plain value, and any other alias is kept as
					// a dynamic value through the holder.
					if (al instanceof StaticValueAlias) {
						argEntry.setStaticValue(enumDatas[0].getValue());
					} else {
						IAliasHolder alHolder = new AliasHolder(al, true,
								dataTypeName);
						argEntry.setDynamicValue(alHolder);
					}
				}
			} else {
				String argType = argEntry.getType();
				if (argType != null) {
					String defaultValue = RuleEditorHelper
							.getDefaultValueForType(argType);
					argEntry.setStaticValue(defaultValue);
				}
			}
			// Saving runs for every BaseArgumentEntryImpl, even when no default was applied.
			argEntry.save();
		}
	}
}
