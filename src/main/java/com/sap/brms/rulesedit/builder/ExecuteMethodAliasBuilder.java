package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * Builds a ROM-Execute Action from the execute ActionDescr.
 */
public class ExecuteMethodAliasBuilder extends MethodAliasBuilder<AbstractROMObject> {

    /**
     * Execute action description. 
     */
    private final ActionDescr actionDescr;

    /**
     * @param actionDescr The execute action description.
     * 
     * @throws IllegalArgumentException if actionDescr is null or not a valid action description
     */
    public ExecuteMethodAliasBuilder(ActionDescr actionDescr) {
        if (actionDescr == null) {
            throw new IllegalArgumentException("Action cannot be null");
        }
        // The execute action only calls the alias, so it takes no assignment values. A null or
        // empty assignment list is accepted, and any entry rejects the descriptor.
        List<ExpressionDescr> assignments = actionDescr.getAssignmentValues();
        if ("Execute".equals(actionDescr.getActionType()) && actionDescr.getAliasName() != null
                && actionDescr.getArguments() != null && (assignments == null || assignments.size() == 0)) {
            this.actionDescr = actionDescr;
            // The argument builders are created here, so a bad argument entry fails in the
            // constructor with the IllegalArgumentException from ListExpressionBuilder.
            argBuilder = new ListExpressionBuilder(actionDescr.getArguments());
        } else {
            throw new IllegalArgumentException("Invalid action for execute");
        }
    }

    /**
     * Build a ROM-Execute Action {@link Action} or {@link XmlAction} using the alias information from the
     * {@link AliasModelMap}.
     * 
     * @return The ROM action. Can be {@link Action} or {@link XmlAction}
     * @throws IllegalArgumentException if <code>modelMap</code> is null.
     * @throws ROMBuilderException if there was a problem during ROM-Action generation
     * 
     */
    public AbstractROMObject build(final AliasModelMap modelMap)
    throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // This resolves the alias on the first call only. Later calls reuse the cached iAlias.
        checkAlias(modelMap);

        // Only a non-constructor Alias can back an execute action. Any other IAlias payload is
        // rejected before the cast below.
        if (!(iAlias.getAlias() instanceof Alias) || ((Alias) iAlias.getAlias()).isConstructor()) {
            throw new ROMBuilderException("Invalid alias for the Execute Action");
        }

        Alias alias = (Alias) iAlias.getAlias();
        // The factory may return an Action or an XmlAction. Any other result is returned as is,
        // without arguments.
        AbstractROMObject ret = (AbstractROMObject) RomFactory.createAction(alias);

        if (ret instanceof Action) {
            Action romAction = (Action) ret;

            romAction.setIsStatic(alias.isStatic());

            List<Argument> argList = getArguments(modelMap);

            List<?> arguments = romAction.getArgumentsList();
            // The argument list is cleared before adding, so the action holds only the built
            // arguments, in descriptor order.
            arguments.clear();

            for (Argument argument : argList) {
                romAction.addArgument(argument);
            }

        } else if (ret instanceof XmlAction) {
            XmlAction xmlAction = (XmlAction) ret;

            List<?> arguments = xmlAction.getArgumentsList();
            arguments.clear();

            List<Argument> argList = getArguments(modelMap);

            for (Argument argument : argList) {
                xmlAction.addArgument(argument);
            }

        }

        return ret;
    }

    /**
     * @param modelMap An alias model map.
     * 
     * @throws ROMBuilderException if there was an error during alias resolution or if alias can't be resolved.
     */
    private void checkAlias(final AliasModelMap modelMap)
    throws ROMBuilderException {
        // Resolution is lazy and cached. If it fails, iAlias stays null, so the next call tries
        // again instead of reusing a failure.
        if (iAlias == null) {
            iAlias = getAlias(modelMap);
            if (iAlias == null) {
                throw new ROMBuilderException("Alias cannot be resolved for " + actionDescr.getAliasName());
            }
        }
    }

    /**
     * Get the return type of the Execute Action. 
     * Resolve the alias if not done already and retrieve the return type.
     * 
     * @param modelMap An alias model map.
     * 
     * @return The return type of the Execute Action.
     * @throws IllegalArgumentException if modelMap is null.
     * @throws ROMBuilderException if there was an error during alias resolution or if alias can't be resolved.
     */
    public IType getType(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        checkAlias(modelMap);
        return iAlias.getReturnType();
    }

    /**
     * Translate alias information for effecting a type change for the Execute Action. 
     * This translates the arguments to the parameter types of the alias.
     * The operation will lazily resolve the alias if not done already.
     * 
     * @param modelMap An alias model map.
     * @param type Expected type information of the expression 
     *             or null if no type information is available.
     * 
     * @throws IllegalArgumentException if modelMap is null.
     * @throws ROMBuilderException if there was an error during alias resolution or if alias couldn't be resolved.
     */
    public void translate(final AliasModelMap modelMap, final IType type) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        checkAlias(modelMap);
        // The expected type is ignored. Arguments are translated against the alias parameter
        // types, whose count must equal the argument count, or ListExpressionBuilder throws.
        argBuilder.translate(modelMap, iAlias.getParameterTypes());
    }

    @Override
    protected IAlias resolveAlias(final AliasModelMap modelMap, final List<String> argImportList,
            final List<String> paramImportList) {
        // The alias is looked up by the action descriptor, including its alias name and arguments.
        return modelMap.resolveAlias(actionDescr, argImportList, paramImportList);
    }

    /**
     * Never literal, so a fact whose left side is an execute call passes the static-value check.
     */
    public boolean isLiteral() {
        return false;
    }
}
