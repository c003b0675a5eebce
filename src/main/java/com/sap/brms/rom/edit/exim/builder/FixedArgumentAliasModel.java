package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.Collections;
import java.util.List;

/**
 * This class represents a specialized AliasModel that expects a fixed number of arguments in its AliasHolder. Hence,
 * updateAlias does nothing.
 * 
 */
public class FixedArgumentAliasModel extends AliasModel {

	public FixedArgumentAliasModel(IClassService classService) {
		super(classService);
	}

	/**
	 * Find the IAliasHolder matching the given argument types.
	 * 
	 * @param arguments
	 *            types of arguments
	 * @param altArguments
	 *            alternate types of arguments
	 * @return matching IAliasHolder or AliasModel.NO_ALIAS if no compatible alias was found
	 */
	@Override
	public Object getAliasHolderForArguments(List<String> arguments, List<String> altArguments) {

		// Null means zero arguments.
		if (arguments == null)
			arguments = Collections.emptyList();

		int length = arguments.size();
		String[][] argTypesTable = getArgTypesTable();
		// Rows are indexed by argument count. For example, 2 arguments use row 2, and a missing or
		// null row means no alias.
		if (argTypesTable.length <= length) {
			return AliasModel.NO_ALIAS;
		}

		String[] argTypes = argTypesTable[length];
		if (argTypes == null) {
			return AliasModel.NO_ALIAS;
		}

		// The array is exactly the list's size, so toArray fills it in place.
		String[] args = new String[length];
		arguments.toArray(args);

		// Alternate argument types
		String[] altArgs = new String[length];
		// altArguments must not be null. If it holds more than length elements, toArray returns a
		// new array and altArgs stays all null.
		altArguments.toArray(altArgs);
		int index = 0;
		for (String argType : args) {
			// Every argument must be assignable to its parameter type, with the alternate type
			// also considered.
			if (!AliasParserUtility.isAssignableFrom(argType, argTypes[index], altArgs[index], getClassService())) {
				return AliasModel.NO_ALIAS;
			}
			index++;
		}
		return getAliasHolderForArgs(args, altArgs, false);

	}

	@Override
	protected void afterAliasAdded(int l) {

	}

	/**
	 * Arity is fixed, so there is nothing to recompute when an alias changes.
	 */
	@Override
	protected void updateAlias(int l) {
		// Nothing to do
	}

	@Override
	protected void onAddAlias(IAliasHolder newAliasHolder, String[] typesTable) {

	}

}
