/*
 * Fills one action entry of the rule editor model from a parsed action description.
 * buildActionEntry dispatches on the action type. An assignment first resolves the target variable
 * and then builds each right-hand expression through ExpressionBuilder. An execute action picks a
 * method signature that fits the parsed arguments and builds each argument through
 * ArgumentBuilder. All resolution runs against stacks held in AdditionalEntryBuildContext:
 * resolver context, alias resolver and entry context class type. Pushes are paired with pops in
 * finally blocks, sometimes across two methods. While a signature is being chosen, candidate
 * methods may be set on the entry in turn before the chosen one is set.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.ArrayList;
import java.util.List;

/**
 * Build logical entry tree from ActionDescr - parsed action description
 */

public class ActionBuilder
{
    /**
     * The entry being filled; it is changed in place and is also what buildActionEntry returns.
     */
    private final ActionEntry actionEntry;
    /**
     * Parsed description whose alias name, action type, arguments and assignment values drive the
     * whole build.
     */
    private final ActionDescr actionDescr;

    /**
     * Either argument may be null; buildActionEntry then does nothing and returns null.
     */
    public ActionBuilder(
        ActionEntry actionEntry,
        ActionDescr actionDescr)
    {
        this.actionEntry = actionEntry;
        this.actionDescr = actionDescr;
    }

    /**
     * Build the subtree for the action entry according to the action type
     * of the parsed action description and save the action entry.
     * 
     * @param buildContext
     *            The context to be used for logical tree building
     * @return ActionEntry subtree built, or null if there is no action entry
     *         or action description
     * @throws RuleEditorException
     */
    public ActionEntry buildActionEntry(
        AdditionalEntryBuildContext buildContext)
        throws RuleEditorException
    {
        if ((actionDescr == null) || (actionEntry == null))
        {
            return null;
        }
        // Only the exact strings "Assign" and "Execute" select a builder. Any other type,
        // including null, leaves the type and subtree untouched, and the entry is still saved.
        String actionType = actionDescr.getActionType();
        try
        {
            if ("Assign".equals(actionType))
            {
                actionEntry.setType(actionType);
                setAssignAction(buildContext);
            }
            else if ("Execute".equals(actionType))
            {
                actionEntry.setType(actionType);
                setExecuteAction(buildContext);
            }
            // The save is reached only when the subtree was built without an exception; a failure
            // skips it.
            actionEntry.save();
        }
        catch (RuleEditorException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Any other exception is rethrown as a RuleEditorException that carries only its
            // message, so callers handle a single exception type.
            throw new RuleEditorException(ex.getMessage());
        }
        return actionEntry;
    }

    /**
     * Builds subtree of execute action at runtime given the action descriptor
     */
    private void setExecuteAction(AdditionalEntryBuildContext buildContext)
        throws RuleEditorException
    {
        try
        {
            // The ACTION_EXECUTE context and the resolver over method aliases stay pushed for the
            // whole method, so getAliasHolder and buildArguments below resolve against them. The
            // finally block pops both.
            buildContext
                .pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.ACTION_EXECUTE);
            IAliasHolder[] aliasHolderList =
                actionEntry.getAliasChoicesForActionMethod(true);
            ParserAliasResolver aliasResolver =
                new ParserAliasResolver(
                    aliasHolderList,
                    buildContext.getClassService());
            buildContext.pushAliasResolver(aliasResolver);

            String aliasName = actionDescr.getAliasName();
            // The unescaped name is used both for resolution and in the error messages below.
            aliasName = AliasParserUtility.removeAliasEscapeSequences(aliasName);

            // the action is called without arguments
            if (actionDescr.getNoOfArguments() == 0)
            {
                // With no arguments the name alone selects the alias, and no argument entries are
                // built.
                IAliasHolder aliasHolder =
                    AdditionalEntryBuildHelper.resolveAlias(
                        aliasName,
                        buildContext);
                if (aliasHolder == null)
                {
                    throw new RuleEditorException(
                        "Unresolved/Improper alias '" + aliasName + "'");
                }
                actionEntry.setActionMethod(aliasHolder);
            }
            else
            {
                // With arguments, candidates are filtered by name parts and argument count, and
                // are compared by argument types when several remain. Null means no candidate
                // fits.
                IAliasHolder aliasHolder = getAliasHolder(buildContext);
                if (aliasHolder == null)
                {
                    throw new RuleEditorException(
                        "No signature of alias '" +
                            aliasName +
                            "' matches the arguments");
                }
                // The chosen signature is set again because getAliasHolder may have set other
                // candidates on the entry while testing them.
                actionEntry.setActionMethod(aliasHolder);
                // Passing false builds the argument entries instead of only resolving types, so
                // the two result lists are not needed.
                buildArguments(buildContext, false, null, null);
            }
        }
        catch (RuleEditorException ex)
        {
            throw ex;
        }
        finally
        {
            buildContext.popResolverContext();
            buildContext.popAliasResolver();
        }
    }

    /**
     * Builds subtree of assignment action at runtime given the action
     * descriptor
     */
    private void setAssignAction(AdditionalEntryBuildContext buildContext)
        throws RuleEditorException
    {
        // One assignment value per expression description. Existing value entries are reused by
        // position, and missing ones are added.
        List<ExpressionDescr> expDescrList =
            actionDescr.getAssignmentValues();
        int entryIndex = 0;

        // setAssignmentVar runs before the try. On success it leaves an alias resolver and the
        // variable's type pushed; the right-hand expressions are built against these, and the
        // finally below pops them. On failure it has already popped what it pushed, so this
        // finally must not run.
        setAssignmentVar(buildContext);
        buildContext
            .pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.ACTION_ASSIGN_RHS);
        try
        {
            for (ExpressionDescr expDescr : expDescrList)
            {
                ExpressionEntry expEntry = null;

                // Example: with one existing value entry and three values, index 0 reuses that
                // entry, and indexes 1 and 2 call addExpressionToAssignmentVar.
                ExpressionEntry[] entries =
                    actionEntry.getValueEntries();
                if (entries.length > entryIndex)
                {
                    expEntry = entries[entryIndex];
                }
                else
                {
                    expEntry =
                        actionEntry
                            .addExpressionToAssignmentVar(entryIndex);
                }

                ExpressionBuilder exprBuilder =
                    new ExpressionBuilder(expEntry, expDescr);
                expEntry = exprBuilder.buildExpressionEntry(buildContext);
                entryIndex++;
            }
        }
        catch (RuleEditorException ex)
        {
            throw ex;
        }
        finally
        {
            // Pops the resolver and class type left by setAssignmentVar and the ACTION_ASSIGN_RHS
            // context pushed above.
            buildContext.popAliasResolver();
            buildContext.popResolverContext();
            buildContext.popEntryContextClassType();
        }
    }

    /**
     * Sets the assigned variable on the entry and resolves it among the aliases allowed for the
     * first value entry. It then pushes the variable's return type, with its mapped data type
     * name, as the entry context class type for the values built next. The ACTION_ASSIGN_VAR
     * context is held only during this resolution.
     */
    private void setAssignmentVar(AdditionalEntryBuildContext buildContext)
        throws RuleEditorException
    {
        IAliasHolder aliasHolder = null;
        boolean resolverPushed = false;

        String varName = actionDescr.getAliasName();
        varName = AliasParserUtility.removeAliasEscapeSequences(varName);

        buildContext
            .pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.ACTION_ASSIGN_VAR);
        try
        {
            // The name is set before the value entries are read, because the first value entry
            // supplies the alias choices. The entry needs at least one value entry at this point.
            actionEntry.setAssignmentVarName(varName);
            
            IAliasHolder[] aliasArray =
                actionEntry.getValueEntries()[0]
                    .getAliasChoicesForDynamicValue(true);

            ParserAliasResolver resolver =
                new ParserAliasResolver(
                    aliasArray,
                    buildContext.getClassService());
            buildContext.pushAliasResolver(resolver);
            resolverPushed = true;

            aliasHolder =
                AdditionalEntryBuildHelper
                    .resolveAlias(varName, buildContext);
            if (aliasHolder == null)
            {
                // A name that matches no alias fails here, before any class type is pushed.
                throw new RuleEditorException("Unresolved error");
            }
            String type = aliasHolder.getReturnType();
            String enumType = aliasHolder.getMappedDataTypeNameForReturnType();

            buildContext.pushEntryContextClassType(ClassInfo
                .newClassInfo(type, enumType, false));
        }
        catch (RuleEditorException ex)
        {
            throw ex;
        }
        finally
        {
            buildContext.popResolverContext();
            // The alias resolver is popped here only when it was pushed and resolution failed. On
            // success setAssignAction owns it and pops it.
            if (resolverPushed && aliasHolder == null)
            {
                buildContext.popAliasResolver();
            }
        }
    }

    /**
     * Try to resolve each argument of the existing tree with respect to the
     * aliases passed in as parameter
     */
    private List<String> getArgumentTypes(
        AdditionalEntryBuildContext buildContext,
        IAliasHolder[] aliasHolders)
        throws RuleEditorException
    {
        // argumentTypes and unResolvedArgs are shared by all candidates. A type found by a later
        // alias replaces the earlier one at that index, and an index one alias left unresolved is
        // cleared when a later alias resolves it.
        List<ArgumentDescr> argList = actionDescr.getArguments();
        List<String> argumentTypes = new ArrayList<String>(argList.size());
        List<Integer> unResolvedArgs = new ArrayList<Integer>();

        for (IAliasHolder aliasHolder : aliasHolders)
        {
            String[] paramTypes = aliasHolder.getParameterTypes();
            if (paramTypes == null)
                continue;

            // Check if the alias is according to the argument count in the
            // rule. If yes, try to resolve all the aliases in the arguments
            if (paramTypes.length != argList.size())
            {
                if (!aliasHolder.hasVarArgs())
                    continue;

                // With varargs, one parameter may be left unfilled: 3 parameter types accept 2 or
                // more arguments, but not 1.
                if (paramTypes.length - 1 > argList.size())
                    continue;
            }
            try
            {
                // The candidate is set on the entry because buildArguments reads the parameter
                // types from the entry's alias details. A candidate whose arguments throw is
                // skipped.
                actionEntry.setActionMethod(aliasHolder);
                buildArguments(buildContext, true, argumentTypes,
                    unResolvedArgs);
            }
            catch (Exception ex)
            {
                // Move on to the next alias
                continue;
            }
            // The first candidate that leaves no argument unresolved ends the search.
            if (unResolvedArgs.size() == 0)
            {
                break;
            }
        }
        // The error names the text of the first recorded unresolved argument, without its
        // delimiters. If no candidate fit the argument count, nothing was recorded and an empty
        // list is returned.
        if (unResolvedArgs.size() != 0)
        {
            throw new RuleEditorException("Unresolved/Improper alias '" +
                AdditionalEntryBuildHelper
                    .removeArgumentDelimiter(actionDescr.getArguments()
                        .get(unResolvedArgs.get(0))
                        .getEntry()) +
                "'");
        }
        return argumentTypes;
    }

    /**
     * From the passed in arguments, either resolve the argument types or
     * update the argument entries of the action entry. Existing argument
     * entries are reused in order and new varArg entries are added for the
     * remaining arguments in the sequence in which they appear in the input
     * text
     */
    private void buildArguments(
        AdditionalEntryBuildContext buildContext,
        boolean resolveArgs,
        List<String> argumentTypes,
        List<Integer> unResolvedArgs)
        throws RuleEditorException
    {
        ArgumentEntry[] argEntries = actionEntry.getArguments();
        List<ArgumentDescr> argList = actionDescr.getArguments();

        String aliasName = actionDescr.getAliasName();
        aliasName = AliasParserUtility.removeAliasEscapeSequences(aliasName);

        // Reads the signature currently set on the entry, so setActionMethod must have been called
        // first.
        IAliasHolder aliasHolder = actionEntry.getAliasDetails();
        boolean hasVarArgs = aliasHolder.hasVarArgs();

        int actualArgCount = argList.size();
        // The last argument entry of a varargs signature is the varargs slot. Example: 3 entries
        // with varargs give 2 fixed arguments.
        int fixedArgCount = argEntries.length - (hasVarArgs ? 1 : 0);
        int argEntryIndex = 0;

        for (ArgumentDescr argDesc : argList)
        {
            // Stops at the varargs slot; arguments from there on are handled below. When there are
            // fewer arguments than fixed entries, the later entries are left untouched.
            if (argEntryIndex == fixedArgCount)
                break;

            ArgumentEntry argEntry = argEntries[argEntryIndex];
            ArgumentBuilder builder = new ArgumentBuilder(argEntry, argDesc);

            try
            {
                // For each fixed argument, a resolver over the aliases of the entry's first value
                // and the parameter's type are pushed while it is built, and popped in finally.
                IAliasHolder[] aliases =
                    argEntry.getValueEntries()[0]
                        .getAliasChoicesForDynamicValue(true);

                ParserAliasResolver resolver =
                    new ParserAliasResolver(
                        aliases,
                        buildContext.getClassService());
                buildContext.pushAliasResolver(resolver);

                // A runtime error here or during the build, for example a missing parameter type
                // at this index, is reported below as a signature mismatch.
                String type = aliasHolder.getParameterTypes()[argEntryIndex];
                String enumType =
                    aliasHolder
                        .getMappedDataTypeNameForParameter(argEntryIndex);
                buildContext
                    .pushEntryContextClassType(ClassInfo
                        .newClassInfo(type, enumType, false));

                buildArgument(
                    argEntryIndex,
                    builder,
                    buildContext,
                    resolveArgs,
                    argumentTypes,
                    unResolvedArgs);
            }
            catch (RuleEditorException ex)
            {
                throw ex;
            }
            catch (RuntimeException ex)
            {
                // catch any other RuntimeExceptions and throw RuleEditorException
                throw new RuleEditorException(
                    "No signature of alias '" + aliasName + "' matches the arguments");
            }
            finally
            {
                buildContext.popEntryContextClassType();
                buildContext.popAliasResolver();
            }
            argEntryIndex++;
        }

        if (hasVarArgs)
        {
            // The two flags record what was actually pushed, because the slot may not be reused.
            boolean canAddNewVarArg = true;
            boolean resolverPushed = false;
            boolean typePushed = false;

            // when building entries, a varArg alias needs at least one
            // argument beyond the fixed ones
            if (!resolveArgs && argList.size() == fixedArgCount)
            {
                throw new RuleEditorException(
                    "No signature of alias '" + aliasName + "' matches the arguments");
            }

            try
            {
                // if the rule action has at least as many args as the action
                // entry, update the existing varArg entry with the first varArg
                // arg and then add new varArg entries.
                if (argList.size() >= argEntries.length)
                {
                    // Reuse the existing varArg entry
                    ArgumentEntry argEntry = argEntries[argEntryIndex];
                    // Example: 3 entries (2 fixed) and 5 arguments. Argument 2 fills the existing
                    // slot, and arguments 3 and 4 get new entries in the loop below.
                    ArgumentBuilder builder =
                        new ArgumentBuilder(
                            argEntry,
                            argList.get(fixedArgCount), true);

                    // Here the alias choices come from the argument entry itself, not from its
                    // first value entry as they do for fixed arguments.
                    IAliasHolder[] aliases =
                        argEntry.getAliasChoicesForDynamicValue(true);

                    ParserAliasResolver resolver =
                        new ParserAliasResolver(
                            aliases,
                            buildContext.getClassService());
                    // This resolver and class type stay pushed while the new varArg entries below are
                    // built. They are popped in the finally block at the end.
                    buildContext.pushAliasResolver(resolver);
                    resolverPushed = true;

                    String type = aliasHolder.getParameterTypes()[argEntryIndex];
                    String enumType =
                        aliasHolder
                            .getMappedDataTypeNameForParameter(argEntryIndex);
                    buildContext.pushEntryContextClassType(ClassInfo
                        .newClassInfo(type, enumType, false));
                    typePushed = true;

                    buildArgument(
                        fixedArgCount,
                        builder,
                        buildContext,
                        resolveArgs,
                        argumentTypes,
                        unResolvedArgs);
                    // The slot decides whether more varargs entries may follow; if it refuses, any
                    // further argument fails below.
                    canAddNewVarArg = argEntry.canNewVarArgBeAdded();
                }
                // When the counts match, the existing slot already took the only varargs argument.
                // The loop starts one past the slot, so with fewer arguments than entries it does
                // not run.
                if (actualArgCount != argEntries.length)
                {
                    for (int index = fixedArgCount + 1; index < actualArgCount; index++)
                    {
                        if (!canAddNewVarArg)
                        {
                            throw new RuleEditorException(
                                "Cannot add new varArg");
                        }

                        // This is not an existing varArg, so create a new one
                        ArgumentEntry argEntry = actionEntry.addNewVarArgument();
                        // New entries are built under the resolver and type pushed for the slot,
                        // so every varargs argument resolves against the same choices and
                        // parameter type.
                        ArgumentBuilder builder =
                            new ArgumentBuilder(
                                argEntry,
                                argList.get(index),
                                true);

                        buildArgument(
                            index,
                            builder,
                            buildContext,
                            resolveArgs,
                            argumentTypes,
                            unResolvedArgs);
                    }
                }
            }
            finally
            {
                // Only what was pushed above is popped, so the context stacks stay balanced.
                if (typePushed)
                {
                    buildContext.popEntryContextClassType();
                }
                if (resolverPushed)
                {
                    buildContext.popAliasResolver();
                }
            }
        }
    }

    /**
     * Convenience function for buildArguments.
     */
    private static void buildArgument(
        int index,
        ArgumentBuilder builder,
        AdditionalEntryBuildContext buildContext,
        boolean resolveArgs,
        List<String> argumentTypes,
        List<Integer> unResolvedArgs)
        throws RuleEditorException
    {
        // Resolve mode only asks the builder for a type and records it by argument position. Build
        // mode fills the argument entry and touches neither list.
        if (resolveArgs)
        {
            ClassInfo argType = builder.buildArgumentType(buildContext);

            if (argType == null)
            {
                // A null type marks the index unresolved only once; the contains check keeps
                // repeated candidates from adding duplicates.
                if (!unResolvedArgs.contains(index))
                {
                    unResolvedArgs.add(Integer.valueOf(index));
                }
            }
            else
            {
                // Removes by value, not by position, so the index stops counting as unresolved
                // even if an earlier alias failed it.
                unResolvedArgs
                    .remove(Integer.valueOf(index));

                if (argumentTypes.size() > index)
                {
                    // Example: with [A, B] and index 0 resolving to C, A is removed and C is
                    // inserted, giving [C, B]. With [A] and index 3 resolving to T, the result is
                    // [A, null, null, T].
                    argumentTypes.remove(index);
                }
                // This replaces the type at this index or inserts it. Missing earlier positions are
                // filled with null first, since List.add(index, ...) throws when index exceeds the
                // list size.
                while (argumentTypes.size() < index)
                {
                    argumentTypes.add(null);
                }
                argumentTypes.add(index, argType.getClassType());
            }
        }
        else
        {
            builder.buildArgumentEntry(buildContext);
        }            
    }

    /**
     * Picks the signature for an execute action from the alias resolver pushed by
     * setExecuteAction, and returns null when none fits.
     */
    private IAliasHolder getAliasHolder(
        AdditionalEntryBuildContext buildContext)
        throws RuleEditorException
    {
        String aliasName = actionDescr.getAliasName();
        aliasName = AliasParserUtility.removeAliasEscapeSequences(aliasName);

        // The still-escaped name is split together with the arguments, while the filter below gets
        // the unescaped name.
        List<String> aliasParts =
            AdditionalEntryBuildHelper.splitAliasIntoParts(
                actionDescr.getAliasName(),
                actionDescr.getArguments());

        ParserAliasResolver aliasResolver = buildContext.getAliasResolver();
        if (aliasResolver == null)
        {
            // No resolver on the context means no candidates, which the caller reports as a
            // signature mismatch.
            return null;
        }

        IAliasHolder[] filteredAliases =
            aliasResolver.getFilteredAliasHolders(aliasName, aliasParts);

        IAliasHolder aliasHolder = null;
        try
        {
            // A single candidate is accepted on argument count alone. Null parameter types, or a
            // count it cannot take, yield null. Zero candidates also yield null.
            if (filteredAliases.length == 1)
            {
                List<ArgumentDescr> argList = actionDescr.getArguments();
                String[] paramTypes = filteredAliases[0].getParameterTypes();
                if (paramTypes != null)
                {

                    // Check if the alias is according to the argument count in
                    // the rule
                    if (paramTypes.length != argList.size())
                    {
                        if (!filteredAliases[0].hasVarArgs()
                            || paramTypes.length - 1 > argList.size())
                        {
                            return aliasHolder;
                        }
                    }
                    aliasHolder = filteredAliases[0];
                }
            }
            else if (filteredAliases.length != 0)
            {
                // With several candidates, argument types found by trying each candidate, plus
                // each argument's alternate type, let a resolver over just these candidates choose
                // by type.
                List<String> argumentTypes =
                    getArgumentTypes(buildContext, filteredAliases);
                List<String> altArgumentTypes = getAlternateArgumentTypes();
                ParserAliasResolver expAliasResolver =
                    new ParserAliasResolver(
                        filteredAliases,
                        buildContext.getClassService());
                aliasHolder =
                    expAliasResolver.resolveAlias(
                        aliasName,
                        argumentTypes,
                        altArgumentTypes,
                        filteredAliases);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a RuleEditorException from getArgumentTypes, becomes a new
            // RuleEditorException with the same message.
            throw new RuleEditorException(ex.getMessage());
        }
        return aliasHolder;
    }

    /**
     * Returns one alternate type per argument, in argument order, so positions line up with
     * getArgumentTypes. No entry is needed for this, hence the null.
     */
    private List<String> getAlternateArgumentTypes()
    {
        List<String> argumentTypes = new ArrayList<String>();
        List<ArgumentDescr> argList = actionDescr.getArguments();
        int index = 0;
        for (ArgumentDescr argDescr : argList)
        {
            ArgumentBuilder builder = new ArgumentBuilder(null, argDescr);
            argumentTypes.add(builder.getAlternateArgumentType());
            index++;
        }
        return argumentTypes;
    }
}
