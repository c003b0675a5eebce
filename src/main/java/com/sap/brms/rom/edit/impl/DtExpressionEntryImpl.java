/*
 * Represents an expression in a decision table, attached either to a cell or to a condition stub
 * depending on the constructor used, or to neither. getParent reports whichever of the two was
 * given. Unlike definition expressions, it expects enumerated data only when a data type was
 * supplied.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;

import java.io.Serializable;

public class DtExpressionEntryImpl extends BaseExpressionEntryImpl implements AbstractRuleEditorOperations, Serializable {
	
	/**
	 * At most one of cell and csStub is set, each by its own constructor; the first constructor
	 * leaves both null.
	 */
	private CellEntry cell;
	private ConditionStubEntry csStub;
	private static transient Logger logger = LogManager.getLogger(DtExpressionEntryImpl.class);
	
	public DtExpressionEntryImpl(
			RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric,
			String expectedType, String dataType, boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric,
				expectedType, dataType, isRelativedateAllowed, isAbsoluteDateAllowed,
				isDynamicValueAllowed);
	}
	
	public DtExpressionEntryImpl(
			RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, CellEntry cell,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric,
			String expectedType, String dataType, boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric,
				expectedType, dataType, isRelativedateAllowed, isAbsoluteDateAllowed,
				isDynamicValueAllowed);
		this.cell = cell;
	}
	
	public DtExpressionEntryImpl(
			RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, ConditionStubEntry csStub,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric,
			String expectedType, String dataType, boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric,
				expectedType, dataType, isRelativedateAllowed, isAbsoluteDateAllowed,
				isDynamicValueAllowed);
		this.csStub = csStub;
	}
	
	/**
	 * Only an explicit data type counts here; the expected type is not looked up in the alias set.
	 */
	protected boolean isEnumeratedDataExpected() {
		if(this.dataType != null)
			return true;
		
		return false;
	}
	
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		super.operateRecursively(operation);
	}
	
	/**
	 * The cell is checked first; if a cell is set but does not implement the interface, null is
	 * returned without looking at csStub.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		if (cell != null) {
			if (cell instanceof RuleEditorAPIBaseInterface) {
				return cell;
			}
		} else if (csStub != null) {
			if (csStub instanceof RuleEditorAPIBaseInterface) {
				return csStub;
			}
		}
		return null;
	}
}
