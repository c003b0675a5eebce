/*
 * Collects the overloads of one alias and resolves calls against them. Each added holder's
 * parameter types, with null entries filled with the object class, are merged into a table indexed
 * by parameter count. Each row of that table keeps, per position, the most specific common type of
 * all holders with that count. Subclasses get onAddAlias before the table changes, updateAlias
 * after it and afterAliasAdded last. Lookup hands every added holder to AliasHolderLocator, which
 * returns a holder or one of the two markers.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.LinkedList;
import java.util.List;

public abstract class AliasModel {

    /**
     * These are identity markers that AliasHolderLocator returns and compares with ==; they carry
     * no data.
     */
    static final Object NO_ALIAS        = new Object();
    static final Object AMBIGUOUS_ALIAS = new Object();


    private final List<IAliasHolder> aliases = new LinkedList<IAliasHolder>();
    /**
     * Row n holds the merged types for n-parameter holders, so the table is as long as the largest
     * count plus one, and rows for counts never added stay null.
     */
    private String[][] argTypeTable;

    private IClassService service = null;

    public AliasModel(IClassService service) {
    	this.service = service;
    }

    public void addAliasHolder(IAliasHolder alias) {

        aliases.add(alias);

        String[] argTypes = AliasParserUtility.getParameterTypes(alias);
        argTypes = AliasParserUtility.fillObjectClassForNull (argTypes);

        int length = argTypes.length;

        onAddAlias(alias, argTypes);

        if (argTypeTable == null) {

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

            // An existing row is merged in place position by position, so the rows (A) and then
            // (B) become one row holding the most specific common type of A and B.
            String[] argTypesOld = argTypeTable[length];

            if (argTypesOld != null) {

                for (int index = 0; index < argTypesOld.length; index++) {
                	argTypesOld[index] = AliasParserUtility.getMostSpecificCommonType (argTypesOld[index], 
                    		argTypes[index], service);
                }

            } else {
                argTypeTable[length] = argTypes;
            }

            updateAlias(length);
        }

        afterAliasAdded(length);
    }

    protected Object getAliasHolderForArgs(String[] args, String[] altArgs, boolean varArgs) {

        String[] argTypes = new String[args.length];

        for (int i = 0; i < argTypes.length; i++) {
            argTypes[i] = (args[i] == null) ? AliasParserUtility.OBJECT_CLASS : args[i];
        }

        // Every added holder is a candidate, since the locator itself filters by argument count
        // and type.
        Object aliasHolder = new AliasHolderLocator(args, altArgs).getSpecific(aliases, varArgs, service);

        return aliasHolder;
    }

    protected String[][] getArgTypesTable() {
        return argTypeTable;
    }

    protected IClassService getClassService() {
    	return service;
    }

    protected abstract void onAddAlias(IAliasHolder aliasHolder, String[] argTypes);

    protected abstract void updateAlias(int length);

    protected abstract void afterAliasAdded(int length);

    public abstract Object getAliasHolderForArguments (List<String> attrId, List<String> subTypeList);
}
