/*
 * Checks a call's argument types against the single parameter list of one alias and returns the
 * wrapped alias when they fit. The parameter types are read once at construction. Each lookup
 * first checks the argument count, then the fixed parameters by position, and then, for a varargs
 * alias, the trailing arguments against the array's component type. Any mismatch throws
 * IllegalArgumentException rather than returning a no-match marker.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;

import java.util.Collections;
import java.util.List;

/**
 * Model for simple alias with the same parameters in all signatures
 */
class SimpleAliasModel extends BaseAliasModel {

	private final Alias alias;
	
	/** string array of parameters of this alias */
	private String[] paramTypes;

	SimpleAliasModel(final Alias alias, final AliasSet prjAliasSet) {
		super(prjAliasSet);
		
		this.alias = alias;
		this.paramTypes = ValueBuilderHelper.getParameterTypes(alias);
	}

	public Alias getAlias(){
		return alias;
	}

	@Override
	public IInternalAlias getAliasForArguments(final String aliasName,
			final List<String> arguments, final List<String> altArguments) {

		List<String> args = arguments;
		if(args == null)
			args = Collections.emptyList();
		
		List<String> altArgs = altArguments;
		if(altArgs == null)
			altArgs = Collections.emptyList();
		
		int length = args.size();
		int paramLength = this.paramTypes.length;
		boolean isVarArgs = alias.isVarArgs();
		// Number of parameters checked one by one; for a varargs alias the last parameter is the
		// array and is checked separately, so three parameters with varargs give 2.
		int fixArgLength = paramLength - (isVarArgs ? 1 : 0);

		// Without varargs the argument count must match exactly. With varargs any count from the
		// fixed parameters up goes on to the type checks.
		if ((length != paramLength) && (!isVarArgs || length < fixArgLength)){
			throw new IllegalArgumentException("No signature of alias '"
					+ ValueBuilderHelper.removeEscapeSequence(aliasName) + "' matches the arguments");
		}
		String[] args2 = new String[length];
		args.toArray(args2);
		
		String[] altArgs2 = new String[length];
		// Null argument lists were replaced by empty lists above, so both arrays exist even for a
		// call with no arguments.
		altArgs.toArray(altArgs2);
		
		String argType;
		
		for (int i = 0; i < fixArgLength; i++) {
			argType = args2[i];
			if (!ValueBuilderHelper.isAssignableFrom(argType, paramTypes[i], altArgs2[i], this.getAliasSet())) {
				throw new IllegalArgumentException("No signature of alias '"
						+ ValueBuilderHelper.removeEscapeSequence(aliasName) + "' matches the arguments");
			}
		}
		
		if(isVarArgs) {
			String arrayType = this.paramTypes[paramLength - 1];
			String type = ValueBuilderHelper.getComponentType(arrayType);
			// A single trailing argument may be the array itself or one element; e.g. parameters
			// (String, int[]) with arguments (String, int) fail the array check but pass the
			// component check.
			if (length == paramLength) {
				argType = args2[length - 1];
				if (!ValueBuilderHelper.isAssignableFrom(argType, arrayType, altArgs2[length-1], this.getAliasSet())
						&& !ValueBuilderHelper.isAssignableFrom(argType, type, altArgs2[length-1], this.getAliasSet())) {
					throw new IllegalArgumentException();
				}
			} else {
				// Any other count, either none or several trailing arguments, checks each one
				// against the component type; with none the loop does not run.
				for (int i = fixArgLength; i < args2.length; i++) {
					argType = args2[i];
					if (!ValueBuilderHelper.isAssignableFrom(argType, type, altArgs2[i], this.getAliasSet())) {
						throw new IllegalArgumentException();
					}
				}
			}
		}

		return getIAlias(alias);
	}


}
