package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.Collections;
import java.util.List;

/**
 * Alias model for holders taking variable-length arguments. Rows of getArgTypesTable, indexed here
 * by argument count, are widened by neighbouring rows so one holder can match several argument
 * counts.
 */
public class VarArgsAliasModel extends AliasModel {

    public VarArgsAliasModel(IClassService service) {
        super(service);
    }

    /*
     * For variable-length argument aliases the last argument type is an array type; it is replaced by its component
     * type so that it can be matched against the single arguments passed in its place.
     */
    @Override
    protected void onAddAlias(IAliasHolder aliasHolder, String[] argTypes) {

        aliasHolder.getParameterTypes();
        int parameterCount = argTypes.length;
        int replaceIndex = parameterCount - 1;

        if (aliasHolder.hasVarArgs() &&
                ArrayHelper.isArrayType(argTypes[replaceIndex]) && replaceIndex >= 0) {
            argTypes[replaceIndex] = AliasParserUtility.getComponentType(argTypes[replaceIndex]);
        }

    }

    /*
     * Merges the types of the given argument count with the nearest shorter entry and the entry with one more
     * argument, since a variable-length alias can be called with differing argument counts.
     */
    @Override
    protected void updateAlias(int pArgCount) {

        String dataTypes[][] = getArgTypesTable();

        String toUpdate[] = dataTypes[pArgCount];

        // Update with the nearest entry before this one
        int i = pArgCount;
        // Visits pArgCount - 1 down to 0. Only the nearest non-null row is merged.
        while (i-- > 0) {
            if (dataTypes[i] != null) {
                varArgUpdate(toUpdate, dataTypes[i], getClassService());
                break;
            }
        }

        // Entry with one more argument
        if (pArgCount + 1 < dataTypes.length && dataTypes[pArgCount + 1] != null) {
            varArgUpdate(toUpdate, dataTypes[pArgCount + 1], getClassService());
        }
    }

    @Override
    protected void afterAliasAdded(int pLastAliasIndex) {
        // Unlike updateAlias, the new row is the source here. Every later row and the one directly
        // before it are widened.
        String dataTypes[][] = getArgTypesTable();
        String toUpdate[] = dataTypes[pLastAliasIndex];

        // update the ones after this entry
        for (int i = pLastAliasIndex + 1; i < dataTypes.length; i++) {
            if (dataTypes[i] != null) {
                varArgUpdate(dataTypes[i], toUpdate, getClassService());
            }
        }

        // update the one before this entry
        if (pLastAliasIndex > 0 && dataTypes[pLastAliasIndex - 1] != null) {
            varArgUpdate(dataTypes[pLastAliasIndex - 1], toUpdate, getClassService());
        }
    }

    /**
     * Widens toUpdate in place to the most specific common type with updateBy, position by
     * position. Extra positions of a longer toUpdate are merged with updateBy's last type, the
     * element type. Example: lengths 3 and 2 pair positions 0 and 1, then merge position 2 with
     * updateBy[1].
     */
    private static void varArgUpdate(String[] toUpdate, String[] updateBy, IClassService service) {

        int dl = toUpdate.length;
        int gl = updateBy.length;
        int length = Math.min(gl, dl);

        for (int i = 0; i < length; i++) {
            toUpdate[i] = AliasParserUtility.getMostSpecificCommonType(toUpdate[i], updateBy[i], service);
        }

        // update those which are not covered in for loop (as a result of unequal length)
        // in case of variable arguments, last updateBy entry denotes the base type
        String varArgType = null;
        if (dl > gl) {
            varArgType = updateBy[gl - 1];
            for (int i = gl; i < dl; i++) {
                toUpdate[i] = AliasParserUtility.getMostSpecificCommonType(toUpdate[i], varArgType, service);
            }
        }
    }

    @Override
    public Object getAliasHolderForArguments(List<String> argumentDataypes, List<String> alternateArgumentDataypes) {

        if (argumentDataypes == null) {
            argumentDataypes = Collections.emptyList();
        }

        int length = argumentDataypes.size();
        String argTypes[][] = getArgTypesTable();
        int index = 0, i = argTypes.length - 1;

        String[] paramTypes = new String[length];
        argumentDataypes.toArray(paramTypes);

        String[] alternateParamTypes = new String[length];
        alternateArgumentDataypes.toArray(alternateParamTypes);

        // Min is required because if length is very large, it might cause and arrayindexoutofexception
        for (i = Math.min(length + 1, argTypes.length - 1); i >= 0; i--) {
            if (argTypes[i] != null) {
                // Row 0 has no type to reuse for the arguments, so it matches only no arguments.
                if (i == 0 && length > 0) {
                    return NO_ALIAS;
                }
                boolean allAssignable = true;
                index = 0;

                for (String param : paramTypes) {
                    // Positions at or past i reuse the row's type at i - 1. In row 2, arguments 2
                    // and 3 are checked against position 1.
                    String type = (index < i ? argTypes[i][index] : argTypes[i][i - 1]);

                    if (!AliasParserUtility.isAssignableFrom(param, type, alternateParamTypes[index],
                            getClassService())) {
                        allAssignable = false;
                        break;
                    }

                    index++;
                }
                if (allAssignable) {
                    return getAliasHolderForArgs(paramTypes, alternateParamTypes, true); // we found a matching method
                }
            } else if (i == 0) {
                return NO_ALIAS;
            }
        } // end of for loop

        // Reached when no row accepts every argument.
        return getAliasHolderForArgs(paramTypes, alternateParamTypes, true);
    }

}
