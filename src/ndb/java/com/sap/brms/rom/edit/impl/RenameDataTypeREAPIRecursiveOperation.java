package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * The Class RenameDataTypeREAPIRecursiveOperation goes through all the entities
 * in the item to change the name of the data type "oldName" to "newName" on the
 * Vocabulary level.
 * 
 */
public class RenameDataTypeREAPIRecursiveOperation extends
		AbstractRuleEdiorRecursiveOperation {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2803622320653830439L;

	/** The old name. */
	protected String oldName;

	/** The new name. */
	protected String newName;

	/**
	 * Instantiates a new rename data type rea recursive operation.
	 * 
	 * @param aOldName
	 *            the old name
	 * @param aNewName
	 *            the new name
	 * 
	 * @throws RuleEditorException
	 *             the rule editor exception
	 */
	public RenameDataTypeREAPIRecursiveOperation(String aOldName,
			String aNewName) throws RuleEditorException {
		// Empty strings are rejected as well as null, so both names are non-empty in every later
		// equals call.
		if (aOldName == null || aNewName == null || "".equals(aOldName)
				|| "".equals(aNewName)) {
			throw new RuleEditorException(
					"DataType oldName or newName can not be null");
		}
		this.oldName = aOldName;
		this.newName = aNewName;
	}

	@Override
	public void operateOnVocabulary(VocabularyEntry vocab) {
		try {
			//Rename the data type entry to the newName
			DataTypeEntry dte = vocab.getDataType(this.oldName);
			// The data type may be absent from this vocabulary, but the aliases are still scanned.
			if (dte != null) {
				dte.setName(this.newName);
			}
			AliasSet aliasSet = vocab.getAliasSet();
			List<BaseAlias> baseAliases = aliasSet.getBasealias();
			// Rename the return type of the alias, wherever it occurs
			for (int i = 0; i < baseAliases.size(); i++) {
				BaseAlias al = baseAliases.get(i);
				if (al instanceof Alias) {
					Alias al1 = (Alias) al;

					String datatype = al1.getMember().getDatatype();
					if ((datatype != null) && datatype.equals(this.oldName)) {
						// The alias member is re-pointed only when the vocabulary resolves newName
						// to a data type. This is checked again for each matching alias.
						if (vocab.getDataType(newName) != null) {
							al1.getMember().setDatatype(this.newName);
						}
					}
				}
			}
		} catch (RuleEditorException ruleEditorException) {
			// A RuleEditorException stops the remaining aliases and is only logged, so nothing
			// reaches the caller.
			REAPIActivator.getLogger()
					.log(
							ruleEditorException.getLocalizedMessage(),
							ruleEditorException, IStatus.ERROR);
		}
	}

	/**
	 * Operate on Expression
	 */
	@Override
	public void operateOnExpression(ExpressionEntry expressionEntry) {
		// The entry must be a BaseExpressionEntryImpl. The data type and the expected type are
		// checked separately, and either, both or neither may change.
		BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl) expressionEntry;

		String dt = exp.getDataType();
		if (this.oldName.equals(dt)) {
			exp.setDataType(newName);
		}

		String expt = exp.getExpectedType();
		if (this.oldName.equals(expt)) {
			exp.expectedType = newName;
		}
	}
}
