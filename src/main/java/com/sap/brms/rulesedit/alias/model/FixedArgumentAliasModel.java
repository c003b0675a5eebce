/*
 * Matches argument type lists against aliases without varargs, using the inherited table that
 * holds at most one signature per argument count. A call matches only if each argument is
 * assignable to the parameter at the same position. Unlike the varargs model, the add hooks do
 * nothing, so signatures of different lengths are never merged.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;

import java.util.Collections;
import java.util.List;

/**
 * A model for aliases that do not have varargs
 */
public class FixedArgumentAliasModel extends AliasArgumentModel {

	public FixedArgumentAliasModel(AliasSet aset) {
		super(aset);
	}

	@Override
	@SuppressWarnings("all")
	public Object getAliasForArguments(final List<String> arguments,
			final List<String> altArguments) {

		List<String> args = arguments;
		if(args == null)
			args = Collections.emptyList();

		int length = args.size();
		String[][] argTypesTable = getArgTypesTable();

		// The table is indexed by argument count, so a count past its last row has no signature;
		// e.g. three arguments against a table of length 3 return NO_ALIAS.
		if(argTypesTable.length <= length)
			return BaseAliasModel.NO_ALIAS;

		String[] argTypes = argTypesTable[length];

		if(argTypes == null)
			return BaseAliasModel.NO_ALIAS;

		String[] args2 = new String[length];
		args.toArray(args2);

		String[] altArgs2 = new String[length];
		altArguments.toArray(altArgs2);

		int i = 0;
		for (String argType : args2) {
			if (!ValueBuilderHelper.isAssignableFrom(argType, argTypes[i],
					altArgs2[i], this.getAliasSet())) {
				return BaseAliasModel.NO_ALIAS;
			}

			i++;
		}
		
		// Passes false where VarArgsAliasModel passes true for the same lookup.
		return getAliasForArgs(args2, altArgs2, false);
	}

	@Override
	protected void afterAliasAdded(int length) {
		//intentionally empty
	}

	@Override
	protected void updateAlias(int length) {
		//intentionally empty
	}

	@Override
	protected void onAddAlias(Alias alias, String[] argTypes) {
		//intentionally empty
	}

}
