/*
 * Flow variant of an expression argument, which adds a fourth alias set of local variables. That
 * set joins the main, variable and common-variable sets for alias lookup, for the choices offered
 * as dynamic values, and for the alias name shown in the viewing locale. The constructor finishes
 * the parent's setup, then builds the four-set array and reloads the value entries.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowExpressionArgumentEntryImpl extends ExpressionArgumentEntryImpl implements Serializable {

	private AliasSet localVarSet = null;

	public FlowExpressionArgumentEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument,
			ExpressionEntry expressionEntry, AliasSet localVarSet, int index) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, argument, expressionEntry, index);
		// Assigned only after super(...) returns, so localVarSet is still null while the parent
		// constructor runs.
		this.localVarSet = localVarSet;
		initializeAliases();
		// The aliases are set up before the value entries are reset and reloaded, so the value
		// entries are loaded with all four alias sets in place.
		valueEntries = new ArrayList<>();
		getValueEntries();
	}

	@Override
	public String[] getChoicesForDynamicValue() {
		// Defaults to including aliases in the choices.
		return getChoicesForDynamicValue(false);
	}

	@Override
	public String[] getChoicesForDynamicValue(boolean withoutAliases) {
		String type = null;
		type = argument.getType();
		return DefaultRuleEditorUtil.getChoicesForArgumentsInTaskAction(type, dataTypeName, isEnumeratedDataExpected(), projectEntry, rsEntry, aSet, commonVarAliasSet, varASet, localVarSet, canTakeAStaticValue(),
				withoutAliases);
	}

	@Override
	protected BaseAlias getAlias() {
		SimpleExp exp = ((BaseExpressionEntryImpl) expressionEntry).getExp();
		// The lookup order here is aSet, commonVarAliasSet, varASet, localVarSet, which differs
		// from the parent's three-set order.
		BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, exp);
		return al;
	}

	@Override
	public String getAliasString() throws RuleEditorException {
		// A static argument has no alias; null is also returned when no set holds a matching
		// alias.
		if (!isStatic()) {
			String viewingLocale = projectEntry.getViewingLocale();
			SimpleExp exp = null;
			// Casts the argument's value to SimpleExp, so a value of any other type throws
			// ClassCastException.
			exp = (SimpleExp) (argument.getValue());
			BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, exp);
			return (al != null) ? al.getAliasName(viewingLocale) : null;
		} else {
			return null;
		}
	}

	protected void initializeAliases() {
		// Fixed positions: 0 main, 1 variable, 2 common variable, 3 local variable.
		aSets = new AliasSet[4];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;
		aSets[3] = localVarSet;
	}
}
