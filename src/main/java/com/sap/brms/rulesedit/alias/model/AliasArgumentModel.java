package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract class with method for setting classes and registering
 * them with appropriate aliases.
 */
public abstract class AliasArgumentModel {

	/**
	 * Every added alias in insertion order; this list, not argTypeTable, is what getAliasForArgs
	 * searches.
	 */
	private final List<Alias> aliases = new LinkedList<Alias>();
	/**
	 * Row n merges the per-position types of all aliases with n parameters. A row stays null until
	 * an alias with that many parameters is added.
	 */
	private String[][] argTypeTable; // parameter types indexed by their number
	private AliasSet aset = null;
	
	public AliasArgumentModel(AliasSet aset){
		this.aset = aset;
	}
	
	/**
	 * Adds alias and updates the <code>argTypeTable</code>. Also
	 * calls the appropriate methods that update the tables of
	 * classes and aliases.
	 * 
	 * @param alias alias to be added
	 */
	public void addAlias(Alias alias) {
		aliases.add(alias);
		String[] argTypes = ValueBuilderHelper.getParameterTypes(alias);
		argTypes = ValueBuilderHelper.fillObjectClassForNull(argTypes);
		int length = argTypes.length;

		// Runs before the table changes, so the subclass still sees the table as it was before
		// this alias.
		onAddAlias(alias, argTypes);
		if (argTypeTable == null) {
			// The table is sized so that index length is valid. For example, a first alias with 2
			// parameters gives 3 rows, and only row 2 is filled.
			argTypeTable = new String[length + 1][];
			argTypeTable[length] = argTypes;
			updateAlias(length);
		} else if (argTypeTable.length <= length) {
			String[][] newArgsTable = new String[length + 1][];
			
			System.arraycopy(argTypeTable, 0, newArgsTable, 0, argTypeTable.length);
			newArgsTable[length] = argTypes;
			argTypeTable = newArgsTable;
			updateAlias(length);
		} else {			
			String[] argTypesOld = argTypeTable[length];
			if (argTypesOld != null) {
				for (int index = 0; index < argTypesOld.length; index++) {
					// Narrows in place; this is the same array instance that getArgTypesTable
					// hands out.
					argTypesOld[index] = ValueBuilderHelper.getMostSpecificCommonType(argTypesOld[index], argTypes[index],
							aset);
				}
			} else {
				// no alias with <length> arguments known
				argTypeTable[length] = argTypes;
			}
			updateAlias(length);
		}
		// Runs only after the row for this parameter count has been updated.
		afterAliasAdded(length);
	}
	
	/**
	 * Returns alias for <code>argTypes</code>
	 * @param argTypes argument types
	 * @param altArgTypes alternative argument types
	 * @return matching alias
	 */
	public abstract Object getAliasForArguments(List<String> argTypes, List<String> altArgTypes);

	
	/**
	 * Method for the deriving classes to treat alias.
	 * 
	 * @param alias added to the model
	 */
	protected abstract void onAddAlias(Alias alias, String[] argTypes);

	/**
	 * Method to update the table that caches the most probable appropriate
	 * alias for the argument combination.
	 * 
	 * @param idx that identifies the specific alias class.
	 */
	protected abstract void updateAlias(int idx);
	
	/**
	 * Hook for derived classes to take dedicated action of adding alias.
	 */
	protected abstract void afterAliasAdded(int length);
	
	/**
	 * Returns alias for aliasName and arguments.
	 * @param args argument names
	 * @param isVarArgs flag indicating whether it is a variable argument alias.
	 * @return First Alias matching arguments
	 */
	protected Object getAliasForArgs(String[] args, String[] altArgs, boolean isVarArgs) {
		String[] argTypes = new String[args.length];
		for (int i = 0; i < argTypes.length; i ++) {
			argTypes[i] = (args[i] == null) ? ValueBuilderHelper.OBJECT_CLASS : args[i];
		}	
		// Searches every added alias with the null-replaced arg types. The result may be the NO_ALIAS or
		// AMBIGUOUS_ALIAS sentinel, hence the Object return type.
		Object alias = new AliasLocator(argTypes, altArgs).getSpecific(aliases, isVarArgs, aset);
		return alias;
	}
	
	/**
	 * Returns the cache table. Called by the derived classes only.
	 * @return the cache table.
	 */
	protected String[][] getArgTypesTable() {
		// Returns the live table, not a copy; rows may be changed in place by later addAlias
		// calls.
		return argTypeTable;
	}
	
	protected AliasSet getAliasSet() {
		return aset;
	}
}
