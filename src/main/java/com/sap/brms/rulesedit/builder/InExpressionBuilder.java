package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.List;

/**
 * Expression builder for an in expression of a condition.
 * For each element an expression builder is given. Then all the elements are evaluated.
 */
public class InExpressionBuilder implements IROMBuilder<Expression> {

    /**
     * List of expression builders, one for each element.
     */
    private final List<IROMBuilder<? extends Expression>> builderList;

    /**
     * Constructor for InExpressionBuilder.
     * 
     * A set of expression builders are defined, one for each
     * element of the 'in' operator.
     * 
     * @param builders
     *            a list of IROMBuilders for the individual elements.
     * 
     * @throws IllegalArgumentException
     *             if <code>builders</code> is null or empty.
     */
    public InExpressionBuilder(final List<IROMBuilder<? extends Expression>> builders) {
        // An empty list is rejected, so build always returns a list and getType always has at
        // least one element type.
        if (builders == null || builders.size() < 1) {
            throw new IllegalArgumentException("List cannot be null or empty");
        }
        builderList = builders;
    }

    public Expression build(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        SimpleExpList result = null;
        for (final IROMBuilder<? extends Expression> builder : builderList) {
            final Expression rExpr = builder.build(modelMap);
            // The first call passes null to start the list. Each later call adds to the previous
            // result, so elements keep the builders' order.
            result = SimpleExpFactory.getInstance().createExpressions(result, rExpr);
        }

        return result;
    }

    public IType getType(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        IType type = null;
        Types util = modelMap.getTypeUtil();
        for (final IROMBuilder<? extends Expression> builder : builderList) {
            // The first element's type seeds the result, and later types are folded pairwise. For
            // A, B, C this gives common(common(A, B), C).
            if (type == null) {
                type = builder.getType(modelMap);
            } else {
                type = util.getCommonType(type, builder.getType(modelMap));
            }
        }

        return type;
    }

    public void translate(final AliasModelMap modelMap, final IType type) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        for (final IROMBuilder<? extends Expression> builder : builderList) {
            // Every element is translated against the same expected type, normally the left-hand
            // field type of the fact.
            builder.translate(modelMap, type);
        }
    }

    /**
     * Gets the types of the elements that are part of the static "in"
     * expression.
     * 
     * @param modelMap
     *            the modelMap
     * 
     * @return the list of element types.
     * 
     * @throws IllegalArgumentException
     *             if modelMap is null.
     * @throws ROMBuilderException
     *             ROMBuilderException.
     */
    public List<IType> getTypeList(final AliasModelMap modelMap)
    throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        final List<IType> types = new ArrayList<IType>();
        for (final IROMBuilder<? extends Expression> builder : builderList) {
            // Unlike getType, this keeps each element's own type, so a caller can check every
            // element separately.
            types.add(builder.getType(modelMap));
        }

        return types;
    }

    /**
     * The expression is a literal if all the elements are literals.
     * 
     * 
     * @return boolean True if the expression list is literal.
     */
    public boolean isLiteral() {
        // This stops at the first non-literal element, and later builders are not queried.
        boolean isLiteral = true;
        for (final IROMBuilder<? extends Expression> builder : builderList) {
            isLiteral &= builder.isLiteral();
            if (!isLiteral) {
                break;
            }
        }
        return isLiteral;
    }
}
