package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * Builds a ROM-Expression from the given ExpressionDescr. 
 * Resolves an alias from the alias description and builds an expression 
 * for the alias filling in the aliases arguments.
 */
public class ExpressionMethodAliasBuilder extends MethodAliasBuilder<SimpleExp> {

    /**
     * Expression description. 
     */
    private ExpressionDescr exprDescr;

    /**
     * Constructs a new builder instance from the given expression description.
     * 
     * @param exprDescr an expression description.
     * 
     * @throws IllegalArgumentException if <code>exprDescr</code> is null or is a literal.
     */
    public ExpressionMethodAliasBuilder(final ExpressionDescr exprDescr) {
        if (exprDescr == null) {
            throw new IllegalArgumentException("Expression cannot be null");
        }

        // Static descriptors are rejected, and so are descriptors with no arguments. This builder
        // handles only aliases called with at least one argument.
        if (exprDescr.isStatic() || exprDescr.getArguments() == null || exprDescr.getNoOfArguments() <= 0) {
            throw new IllegalArgumentException("Expression cannot be literal expression");
        }

        this.exprDescr = exprDescr;
        argBuilder = new ListExpressionBuilder(exprDescr.getArguments());
    }

    /**
     * Build a ROM-Expression using the alias information from the alias model map. 
     * If not done already, the operation will lazily resolve the alias.
     * 
     * @param modelMap An alias model map.
     * 
     * @return ROM-Expression for this alias expression.
     * @throws IllegalArgumentException if {@code modelMap} is null.
     * @throws ROMBuilderException if there was an error during expression generation or alias resolution.
     */
    public SimpleExp build(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // The alias must be resolved before the arguments are built, because SimpleExpFactory
        // needs both.
        checkAlias(modelMap);
        List<Argument> argList = getArguments(modelMap);

        return SimpleExpFactory.getInstance().createExpression(iAlias, argList);

    }

    /**
     * @param modelMap An alias model map.
     * 
     * @throws ROMBuilderException if there was an error during alias resolution or if alias can't be resolved.
     */
    private void checkAlias(final AliasModelMap modelMap)
    throws ROMBuilderException {
        if (iAlias == null) {
            iAlias = getAlias(modelMap);
            if (iAlias == null) {
                throw new ROMBuilderException("Alias cannot be resolved for " + exprDescr.getAliasName());
            }
        }
    }

    /**
     * Translate alias information for effecting a type change. 
     * This translates the arguments to the parameter types of the alias, expanding
     * a varargs parameter to the number of given arguments.
     * If not done already, the operation will lazily resolve the alias.
     * 
     * @param modelMap An alias model map.
     * @param type Expected type information of the expression 
     *             or null if no type information is available.
     *             
     * @throws IllegalArgumentException if modelMap is null.
     * @throws ROMBuilderException If there was an error during alias resolution or if alias can't be resolved.
     */
    public void translate(final AliasModelMap modelMap, final IType type) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        checkAlias(modelMap);
        IType[] paramTypes = iAlias.getParameterTypes();
        IType[] rhsTypes = null;
        IType rhsType;
        int len = exprDescr.getNoOfArguments();
        // This maps each argument position to an expected type. For example, parameters (String,
        // int[]) as varargs with 4 arguments give (String, int, int, int).
        if (len == paramTypes.length) {
            rhsTypes = paramTypes;
        } else {
            // With no varargs arguments (len one below the parameter count), only the fixed
            // parameter types are copied and the loop adds nothing.
            rhsTypes = new IType[len];
            System.arraycopy(paramTypes, 0, rhsTypes, 0, paramTypes.length - 1);
            Alias alias = (Alias) iAlias.getAlias();
            // Without varargs, the tail positions stay null, and the element builders receive null
            // as having no expected type.
            if (alias.isVarArgs()) {
                String varArgsType = paramTypes[paramTypes.length - 1].getType();
                // A varargs parameter is declared as an array, but each extra argument is checked
                // against the element type.
                if (ArrayHelper.isArrayType(varArgsType)) {
                    varArgsType = ValueBuilderHelper.getComponentType(varArgsType);
                }
                // One IType instance is shared by every trailing varargs position.
                rhsType = modelMap.getTypeUtil().getTypeFactory().createType(varArgsType);
                for (int i = paramTypes.length - 1; i < len; i++) {
                    rhsTypes[i] = rhsType;
                }
            }
        }
        argBuilder.translate(modelMap, rhsTypes);
    }

    /**
     * Return the return type of the expression builder.
     * If not done already, the operation will lazily resolve the alias.
     * 
     * @param modelMap An alias model map.
     * @return The return type of the expression.
     * 
     * @throws IllegalArgumentException if <code>modelMap</code> is null.
     * @throws ROMBuilderException if there was an error during alias resolution or type resolution.
     */
    public IType getType(final AliasModelMap modelMap) throws ROMBuilderException {

        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        checkAlias(modelMap);

        return iAlias.getReturnType();
    }

    @Override
    protected IAlias resolveAlias(final AliasModelMap modelMap, final List<String> argImportList,
            final List<String> paramImportList) {
        return modelMap.resolveAlias(exprDescr, argImportList, paramImportList);

    }

    /**
     * Never literal, even when all its arguments are literals.
     */
    public boolean isLiteral() {
        return false;
    }
}
