/*
 * Decides which vocabulary aliases may serve as the action of a decision-table action stub. The
 * constructor builds one AND filter: the alias must be active, must not be named "null", and must
 * match one of four shapes. The shapes are a primitive variable, a no-argument variable returning
 * java.util.Date, a one-argument method taking a primitive or Date, or a method with an enum first
 * argument. Callers set the target type, definition, strictness and alias set before calling
 * accept. When a target type is set, accept also checks that the alias's value can be assigned to
 * it. Any RuleEditorException is logged and counted as a rejection.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.ndb.rules.aliases.filters.DateArgumentAliasFilter;
import com.sap.ndb.rules.aliases.filters.IgnoreAliasNameFilter;
import com.sap.ndb.rules.aliases.filters.OrAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveArgumentAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveVariableAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.VariableAliasFilter;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

public class ActionStubAliasFilter extends AndAliasFilter implements Serializable {
	/**
	 * The one-argument primitive/Date method filter, kept in a field so internalAccept can reapply
	 * it on its own to aliases that name both a variable and a member.
	 */
	private AndAliasFilter asAliasesFilter;
	/**
	 * Only tested for null: variable aliases get a type check only when a definition has been set.
	 */
	private DefinitionEntry def;
	/**
	 * Target type of the action; while null, every type check is skipped and the composite filter
	 * result stands.
	 */
	private String retType;
	private boolean strictTypeChecking;
	/**
	 * Alias set used by the two-argument accept; if it is null, the alias-set fallback checks are
	 * skipped.
	 */
	private AliasSet aSet;

	ActionStubAliasFilter() {
		this.asAliasesFilter = new AndAliasFilter();
		this.asAliasesFilter.addFilter(new ArgumentCountAliasFilter(1));
		OrAliasFilter orALFilter = new OrAliasFilter();
		orALFilter.addFilter(new PrimitiveArgumentAliasFilter(0));
		orALFilter.addFilter(new DateArgumentAliasFilter(0));
		asAliasesFilter.addFilter(orALFilter);

		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new PrimitiveVariableAliasFilter());
		AndAliasFilter varAlFilter = new AndAliasFilter();
		varAlFilter.addFilter(new VariableAliasFilter());
		// A variable alias qualifies here only if it returns java.util.Date and takes no
		// arguments.
		varAlFilter.addFilter(new ReturnTypeAliasFilter("java.util.Date"));
		varAlFilter.addFilter(new ArgumentCountAliasFilter(0));
		orFilter.addFilter(varAlFilter);
		// The same object as the field, so both the composite path and the direct reuse in
		// internalAccept test identical rules.
		orFilter.addFilter(this.asAliasesFilter);
		EnumArgumentTypeAliasFilter enumArgFilter = new EnumArgumentTypeAliasFilter(0);
		orFilter.addFilter(enumArgFilter);
		addFilter(orFilter);
		addFilter(new IgnoreAliasNameFilter("null"));
		addFilter(new ActiveAliasFilter());

	}

	public void setDefinition(DefinitionEntry def) {
		this.def = def;
	}

	public void setReturnType(String retType) {
		this.retType = retType;
	}

	void setStrictTypeCheckingEnabled(boolean strictTypeChecking) {
		this.strictTypeChecking = strictTypeChecking;
	}

	void setAliasSet(AliasSet aSet) {
		this.aSet = aSet;
	}

	/**
	 * Delegates with the alias set stored through setAliasSet rather than one passed by the
	 * caller.
	 */
	public boolean accept(String localeCode, Alias alias) {
		try {
			return internalAccept(localeCode, this.aSet, alias);
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
		}
		return false;
	}

	public boolean accept(String localeCode, AliasSet aSet, Alias alias) {
		try {
			return internalAccept(localeCode, aSet, alias);
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
		}
		return false;
	}

	/**
	 * Branches on the member's shape: no variable name means a plain method, a variable without a
	 * member name means a variable, and both means a member reached through a variable. In the
	 * last case the composite result is replaced by the one-argument filter or, failing that, the
	 * enum-argument filter.
	 */
	private boolean internalAccept(String localeCode, AliasSet aSet, Alias alias) throws RuleEditorException {
		if (alias == null) {
			return false;
		}
		boolean retVal = super.accept(localeCode, aSet, alias);
		String varName = alias.getMember().getVarname();
		String methodName = alias.getMember().getMembername();
		if (varName == null) {
			// evaluate only if the return type is passed.
			if ((retVal) && (this.retType != null)) {
				// The first parameter's type is the value the action takes, so it is compared with
				// retType.
				MethodParam firstParam = (MethodParam) alias.getMember().getMethodParam().get(0);
				String argRetType = firstParam.getType();

				retVal = canBeAssigned(argRetType, this.retType, strictTypeChecking);
				if (!retVal && aSet != null) {
					// The alias set's own rule is tried only after the local check fails; here it
					// receives the argument type first and the target second, while the other two
					// branches pass the target first.
					retVal = aSet.canBeAssigned(argRetType, this.retType);
				}
			}
		} else if (methodName == null) {
			if (this.def != null) {
				String aliasReturnType = alias.getMember().getReturntype();
				if ((retVal) && (this.retType != null)) {
					retVal = canBeAssigned(aliasReturnType, this.retType, strictTypeChecking);
					if (!retVal && aSet != null) {
						retVal = aSet.canBeAssigned(this.retType, aliasReturnType);
					}
				}
			}
		} else {
			retVal = this.asAliasesFilter.accept(localeCode, alias);
			if (!retVal) {
				EnumArgumentTypeAliasFilter enumArgFilter = new EnumArgumentTypeAliasFilter(0);
				retVal = enumArgFilter.accept(localeCode, aSet, alias);
			}
			if ((retVal) && (this.retType != null)) {
				MethodParam firstParam = (MethodParam) alias.getMember().getMethodParam().get(0);
				String argReturnType = firstParam.getType();
				retVal = canBeAssigned(argReturnType, this.retType, strictTypeChecking);
				if (!retVal && aSet != null) {
					retVal = aSet.canBeAssigned(this.retType, argReturnType);
				}
			}
		}
		return retVal;
	}

	/**
	 * Strict mode uses the primitive assignability rule with strictness on; otherwise the general
	 * editor rule applies.
	 */
	private boolean canBeAssigned(String argRetType, String retType, boolean isStrictTypeChecking) {
		if (isStrictTypeChecking) {
			return PrimitiveUtil.isPrimitiveAssignable(argRetType, retType, isStrictTypeChecking);
		}
		return RuleEditHelper.isAssignable(argRetType, retType);
	}
}
