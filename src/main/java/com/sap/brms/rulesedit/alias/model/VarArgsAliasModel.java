/*
 * Matches argument types against aliases that may end in varargs, using the inherited table of
 * parameter types indexed by count. When an alias is added, its trailing array type is replaced by
 * the component type. Neighbouring rows of the table are then widened to their most specific
 * common type with the new row, so a row can also stand for longer calls by repeating its last
 * type. Lookup tries rows from the argument count plus one downward and returns on the first row
 * whose types accept every argument.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;

import java.util.Collections;
import java.util.List;

/**
 * Class modeling un-enumerated aliases with variable arguments
 */
public class VarArgsAliasModel extends AliasArgumentModel {

	public VarArgsAliasModel(AliasSet aset) {
		super(aset);
	}

	@Override
	protected void onAddAlias(Alias alias, String[] argTypes) {
		// Index of the last parameter type.
		int l = argTypes.length - 1;
		// Only a varargs alias whose last type is an array is rewritten, in the passed array, to
		// the component type of that array.
		if(alias.isVarArgs() && ArrayHelper.isArrayType(argTypes[l]) && l>=0){
			argTypes[l] = ValueBuilderHelper.getComponentType(argTypes[l]);
		}		
	}

	/**
	 * Row n is widened first by the nearest shorter non-empty row and then by the row one longer;
	 * e.g. with rows 1 and 3 filled and n = 2, row 2 is merged with row 1, then with row 3.
	 */
	@Override
	protected void updateAlias(int n) {
		String[][] argTypesTable = getArgTypesTable();
		String[] newTypes = argTypesTable[n];

		for(int i = n; i-- > 0;){
			String[] previousTypes = argTypesTable[i];
			if(previousTypes != null){
				varArgUpdate(newTypes, previousTypes, getAliasSet());
				break;
			}

		}

		int j = n+1;
		if(j < argTypesTable.length){
			String[] oneLongerTypes = argTypesTable[j];
			if(oneLongerTypes != null){
				varArgUpdate(newTypes, oneLongerTypes, getAliasSet());
			}
		}
	}

	/**
	 * The reverse direction: the new row n widens every longer non-empty row and the row just
	 * below it.
	 */
	@Override
	protected void afterAliasAdded(int n) {
		String[][] argTypesTable = getArgTypesTable();
		String[] newTypes = argTypesTable[n];

		for(int i = n+1; i<argTypesTable.length; i++){
			String[] existingTypes = argTypesTable[i];
			if(existingTypes != null){
				varArgUpdate(existingTypes, newTypes, getAliasSet());
			}
		}

		if(n > 0){
			int j = n -1;
			String[] oneShorterTypes = argTypesTable[j];
			if(oneShorterTypes != null){
				varArgUpdate(oneShorterTypes, newTypes, getAliasSet());
			}
		}
	}

	/**
	 * function to update modifiedTypes with most specific common type of 
	 * corresponding index in modifyingTypes
	 * @param modifiedTypes
	 * @param modifyingTypes
	 */
	private static void varArgUpdate(String[] modifiedTypes, String[] modifyingTypes, AliasSet aset){
		int modifiedL = modifiedTypes.length;
		int modifyingL = modifyingTypes.length;

		int minLength = Math.min(modifyingL, modifiedL);

		for(int i=0; i<minLength; i++){
			modifiedTypes[i] = ValueBuilderHelper.getMostSpecificCommonType(modifiedTypes[i], modifyingTypes[i], aset);
		}

		// Extra positions of a longer modified row merge with the modifying row's last type; e.g.
		// modified (int, int, int) with modifying (long, long) merges all three positions with
		// long.
		if(modifiedL > modifyingL){
			String varArgType = modifyingTypes[modifyingL-1];
			for(int i = modifyingL; i<modifiedL; i++){
				modifiedTypes[i] = ValueBuilderHelper.getMostSpecificCommonType(modifiedTypes[i], varArgType, aset);
			}
		}
	}

	@Override
	public Object getAliasForArguments(final List<String> arguments,
			final List<String> altArguments) {

		List<String> args = arguments;
		if(args == null)
			args = Collections.emptyList();

		int length = args.size();
		String[][] argTypesTable = getArgTypesTable();
		String argType;

		String[] args2 = new String[length];
		args.toArray(args2);

		String[] altArgs2 = new String[length];
		altArguments.toArray(altArgs2);

		// Starts at row length+1, capped at the last row, because a longer varargs row may still
		// take the call; for each lower row the extra arguments reuse its last type.
		for(int j = Math.min(length+1, argTypesTable.length-1); j >= 0; j--){
			String[] types = argTypesTable[j];

			if(types != null){
				// Row 0 has no type to reuse for the arguments, so it matches only no arguments.
				if (j == 0 && length > 0) {
					return BaseAliasModel.NO_ALIAS;
				}
				int i = 0;
				for (String arg: args2) {
					// Arguments past the row's width reuse its last type; e.g. row 2 holding
					// (String, int), checked against three arguments, tests the third against int.
					argType = (i<j) ?  types[i] : types[j-1];
					if (!ValueBuilderHelper.isAssignableFrom(arg, argType, altArgs2[i], this.getAliasSet())) {
						break;
					}
					i++;
				}
				// every argument matched this signature
				if(i == length){
					return getAliasForArgs(args2, altArgs2, true);
				}
			} else if(j==0){
				return BaseAliasModel.NO_ALIAS;
			}
		}
		
		// Reached only when the table has no rows, since row 0 always returns in the loop above.
		return getAliasForArgs(args2, altArgs2, true);
	}
}
