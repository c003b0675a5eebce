package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.List;

/**
 * Expression builder for all list of expressions of an action or an alias. 
 * Expression builder is created for each element of the list and then
 * all elements are evaluated. 
 */
public class ListExpressionBuilder {

    /**
     * The list of argument expression builders.
     */
    private List<IROMBuilder<? extends Expression>> argBuilders;

    /**
     * Constructor for ListExpressionBuilder.
     * A set of expression builders are defined.
     * Expression builder is created for each element.
     * 
     * @param listDescr
     *            a list of ArgumentDescr
     * 
     * @throws IllegalArgumentException
     *             if <code>listDescr</code> is null.
     */
    public ListExpressionBuilder(final List<ArgumentDescr> listDescr) {
        if (listDescr == null) {
            throw new IllegalArgumentException("Argument list cannot be null");
        }
        // There is one builder per argument descriptor, kept in the same order. Positions later
        // line up with the parameter types.
        argBuilders = new ArrayList<IROMBuilder<? extends Expression>>(listDescr.size());
        final ROMBuilderFactory factory = ROMBuilderFactory.newInstance();
        for (final ArgumentDescr descr : listDescr) {
            final IROMBuilder<? extends Expression> argBuilder = factory.createExpressionBuilder(descr
                    .getExpressionEntries());

            // A null builder from the factory rejects the whole list, so no partially filled
            // builder exists.
            if (argBuilder == null) {
                throw new IllegalArgumentException("Invalid argument entry");
            }
            argBuilders.add(argBuilder);
        }
    }

    /**
     * Builds an array of ROM-Expressions using the alias information from the alias model map. If not done
     * already, the operation will lazily resolve the alias.
     * 
     * @param modelMap
     *            An alias model map.
     * 
     * @return An array of ROM-Expressions.
     * 
     * @throws IllegalArgumentException
     *             if {@code modelMap} is null.
     * @throws ROMBuilderException
     *             if there was an error during expression generation or alias resolution.
     */
    public Expression[] build(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        // Slot i holds argument i. A failing builder aborts the whole build, and no partial array
        // is returned.
        final Expression[] args = new Expression[argBuilders.size()];
        int i = 0;
        for (final IROMBuilder<? extends Expression> builder : argBuilders) {

            args[i++] = builder.build(modelMap);
        }
        return args;
    }

    /**
     * Returns the type of each element of the list.
     * 
     * @param modelMap
     *            the modelMap.
     * 
     * @return the types of each element of the list.
     * 
     * @throws IllegalArgumentException
     *             if modelMap is null.
     * @throws ROMBuilderException
     *             if there was an error during alias resolution or type resolution.
     */
    public IType[] getType(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        final IType[] types = new IType[argBuilders.size()];
        int i = 0;
        for (final IROMBuilder<? extends Expression> builder : argBuilders) {
            types[i++] = builder.getType(modelMap);
        }
        return types;
    }

    /**
     * Translates each element of the list to the expected type at the same position.
     * 
     * @param modelMap
     *            An alias model map.
     * @param list
     *            Expected types of the elements or null if no type information is available.
     * 
     * @throws IllegalArgumentException
     *             if modelMap is null or the number of types does not match the number of elements.
     * @throws ROMBuilderException
     *             if there was an error during alias resolution or if alias couldn't be resolved.
     */
    public void translate(final AliasModelMap modelMap, final IType[] list) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // A null type array means no type information, and no element is translated at all.
        if (list == null) {
            return;
        }

        // The counts must match exactly. Callers expanding varargs must supply one type per
        // argument.
        if (list.length != argBuilders.size()) {
            throw new IllegalArgumentException("Size of the types does not match argument size");
        }
        int i = 0;
        for (final IROMBuilder<? extends Expression> builder : argBuilders) {
            // An entry of list may be null. It is passed on as having no expected type for that
            // element.
            builder.translate(modelMap, list[i]);
            i++;
        }
    }

}
