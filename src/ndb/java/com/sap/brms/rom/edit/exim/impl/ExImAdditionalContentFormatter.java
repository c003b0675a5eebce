/*
 * Turns a decision-table cell's expression entries into one text string for export. getContent
 * concatenates what getExpressionContent returns for each entry: the operator padded with spaces,
 * the opening brackets, the value, then the closing brackets. A value without alias details is
 * written as it stands. When such an entry cannot take a static value, an enumerated value is
 * first swapped for its alias name, found through the stub's data type and the table's vocabulary,
 * and the result is quoted. A value with alias details is written as its escaped alias name in
 * quotes.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.exim.builder.AliasParserUtility;

public class ExImAdditionalContentFormatter {
	private static String space = " ";
	private static String empty_string = "";

	public static String getContent(CellEntry cellEntry) throws RuleEditorException{
		StringBuffer value = new StringBuffer();
		ExpressionEntry[] exprEntries = cellEntry.getValueEntries();
		for (ExpressionEntry expEntry : exprEntries) {
			value.append(getExpressionContent(expEntry));
		}
		return value.toString();
	}

	private static String getExpressionContent(ExpressionEntry exprEntry) throws RuleEditorException {
		StringBuffer value = new StringBuffer();
		// An empty operator adds nothing, while AND becomes " AND ", which keeps successive
		// entries apart.
		value.append(empty_string.equals(exprEntry.getOperator()) ? empty_string : space + exprEntry.getOperator() + space);
		int noOfOpenBrackets = exprEntry.getCountOfOpenBrackets();
		for (int index = 0; index < noOfOpenBrackets; index++) {
			value.append("(");
		}

		IAliasHolder aliasDetails = exprEntry.getAliasDetails();
		if (aliasDetails == null) {

			String entryValue = exprEntry.getEntry();

			exprEntry.getTypeOfExpressionEntry();
			if (!exprEntry.canTakeAStaticValue()) {
				String dataType = getDataType(exprEntry);
				if (dataType != null) {
					DecisionTableEntry dtEntry = getDTEntry(exprEntry);
					// Without an owning decision table no vocabulary can be reached, so this
					// expression's text is returned as null.
					if (dtEntry == null)
						return null;
					// Only the first vocabulary entry of the table is searched for the data type.
					VocabularyEntry vocabEntry = dtEntry.getVocabulary().getVocabulatyEntries()[0];
					DataTypeEntry enumEntry = vocabEntry.getDataType(dataType);
					if (enumEntry != null) {
						EnumeratedDataEntry enumData = enumEntry.getEnumeratedData(entryValue);
						if (enumData != null)
							entryValue = enumData.getAlias().getAliasName(null);
					}
				}
				entryValue = "\"" + entryValue + "\"";
				
			}

			// Example: operator AND, one open bracket, enum value mapped to alias Red and one
			// close bracket give ' AND ("Red")'.
			value.append(entryValue);

			int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
			appendCloseBrackets(noOfCloseBrackets, value,")");
			
			return value.toString();
		} else {
			String methodAlias =aliasDetails.getAliasName();
			int startIndex = 0;
			value.append("\"");
			String escapedAlias =methodAlias.substring(startIndex).trim();
			// Escape sequences are added after trimming, so the quotes placed around the alias
			// stay unambiguous.
			escapedAlias = AliasParserUtility.addAliasEscapeSequences(escapedAlias);
			value.append(escapedAlias);
			value.append("\"");
		}
		int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
		appendCloseBrackets(noOfCloseBrackets, value,")");
		return value.toString();
	}

	/**
	 * Walks up the parent chain until a DecisionTableEntry is found, returning null at the top.
	 */
	private static DecisionTableEntry getDTEntry(ExpressionEntry exprEntry) {
		RuleEditorAPIBaseInterface parent = exprEntry.getParent();
		while (parent != null) {
			if (parent instanceof DecisionTableEntry) {
				return (DecisionTableEntry) parent;
			}
			parent = parent.getParent();

		}
		return null;
	}

	private static String getDataType(ExpressionEntry exprEntry) throws RuleEditorException {
		if (exprEntry == null)
			return null;
		IAliasHolder alHolder = null;
		// The expression's grandparent is expected to be an action or condition stub; any other
		// ancestor yields no data type.
		RuleEditorAPIBaseInterface parent = exprEntry.getParent().getParent();
		if (parent instanceof ActionStubEntry) {
			alHolder = ((ActionStubEntry) parent).getAliasForActionStub();
		} else if (parent instanceof ConditionStubEntry) {
			alHolder = ((ConditionStubEntry) parent).getAliasForConditionStub();
		}
		if (alHolder != null) {
			return alHolder.getMappedDataTypeNameForReturnType();
		}
		return null;

	}

	private static void appendCloseBrackets(int noOfCloseBrackets, StringBuffer value,String bracketType) {
		for (int index = 0; index < noOfCloseBrackets; index++) {
			value.append(bracketType);
		}
	}
}
