package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * Parse tree processor for "in" expression facts.
 */
public class InFactBuilder implements IROMBuilder<SimpleFact> {

    /**
     * Condition description.
     */
    private final ConditionDescr condDescr;

    /**
     * Expression Builder for the left hand side of the expression.
     */
    private IROMBuilder<? extends Expression> leftExpressionBuilder;

    /**
     * Expression builder for the right hand side of the expression.
     */
    private IROMBuilder<? extends Expression> rightExpressionBuilder;

    /**
     * Creates a new build visitor for simple 'in' fact.
     * 
     * @param condDescr
     *            The condition description. Cannot be null
     * @throws IllegalArgumentException
     *             if <code>condDescr</code> is null or the comparator
     *             of this simple fact is unknown.
     */
    public InFactBuilder(final ConditionDescr condDescr) {
        if (condDescr == null) {
            throw new IllegalArgumentException("Condition cannot be null");
        }
        // The comparator must be non-empty. It is matched ignoring case but kept exactly as given.
        if (condDescr.getComparator() != null && !condDescr.getComparator().equals("")) {
            if ("In".equalsIgnoreCase(condDescr.getComparator())
                    || "Not In".equalsIgnoreCase(condDescr.getComparator())) {
                this.condDescr = condDescr;

                // Both sides are built eagerly, so an empty side fails in the constructor rather
                // than at build time.
                leftExpressionBuilder = createExpressionBuilder(condDescr.getLValueEntries());
                rightExpressionBuilder = createExpressionBuilder(condDescr.getRValueEntries());
            } else {
                throw new IllegalArgumentException("Invalid comparator");
            }
        } else {
            throw new IllegalArgumentException("Condition Comparator cannot be null");
        }

    }

    /**
     * Creates an expression builder from the list of expression descriptions.
     * 
     * @param listEntries
     *            list of expression description used to create the builder.
     * 
     * @return Created expression builder.
     * 
     * @throws IllegalArgumentException
     *             if <code>listEntries</code> is null or zero length.
     */
    private IROMBuilder<? extends Expression> createExpressionBuilder(final List<ExpressionDescr> listEntries) {
        if (listEntries == null || listEntries.size() == 0) {
            throw new IllegalArgumentException("Invalid Condition");
        }
        return ROMBuilderFactory.newInstance().createExpressionBuilder(listEntries);
    }

    public SimpleFact build(final AliasModelMap modelMap)
    throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // Assignability is checked before anything is built, so incompatible types fail without
        // touching the ROM.
        checkValid(modelMap);

        // Types are read before build, because the comparator validation below needs them.
        IType lhsType = leftExpressionBuilder.getType(modelMap);
        IType rhsType = rightExpressionBuilder.getType(modelMap);

        if (leftExpressionBuilder.isLiteral()) {
            throw new ROMBuilderException("Only static values not allowed in LHS");
        }

        final SimpleFact simpleFact = new SimpleFact();

        boolean bPrimitive = false;

        final Expression lValue = leftExpressionBuilder.build(modelMap);
        if (lValue instanceof SimpleExp) {
            // A type code of 0 is rejected with the "primitive" error. For a list, the
            // all-primitive flag decides, or else the first entry's code.
            bPrimitive = SimpleExp.PRIMITIVE == ((SimpleExp) lValue).getType();
        } else if (lValue instanceof SimpleExpList) {
            bPrimitive = ((SimpleExpList) lValue).isAllPrimitive();
            final List<SimpleExp> list = ((SimpleExpList) lValue).getList();
            // Only the first entry is examined when the list is not flagged as all-primitive.
            if (!bPrimitive && list != null && list.size() > 0) {
                bPrimitive = SimpleExp.PRIMITIVE == list.get(0).getType();
            }
        }

        if (bPrimitive) {
            throw new ROMBuilderException("Left value cannot be primitive");
        }

        simpleFact.setLValue(lValue);

        // The right side is built only after the left side has passed its checks.
        simpleFact.setRValue(rightExpressionBuilder.build(modelMap));

        final String comparator = condDescr.getComparator();

        try {
            // The comparator is validated against both types after both sides are built. On
            // failure, only the message is carried into the ROMBuilderException.
            ComparatorValidator.getInstance().validate(modelMap, lhsType, rhsType, comparator);
        } catch (InvalidComparatorException ex) {
            throw new ROMBuilderException(ex.getMessage());
        }

        simpleFact.setComparator(comparator);

        return simpleFact;
    }

    public IType getType(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }
        // A fact is always boolean, whatever its sides are.
        return Types.BOOLEAN;
    }

    public void translate(final AliasModelMap modelMap, final IType noType) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // The left side is translated with no expected type first. Its resulting type then drives
        // the right side's translation, so this order matters.
        leftExpressionBuilder.translate(modelMap, null);

        IType fieldType = leftExpressionBuilder.getType(modelMap);

        rightExpressionBuilder.translate(modelMap, fieldType);

    }

    public boolean isLiteral() {
        return (leftExpressionBuilder.isLiteral() && rightExpressionBuilder.isLiteral());
    }

    /**
     * Checks if the RHS type returned is assignable to the LHS type returned.
     * 
     * @param modelMap
     *            modelMap to be checked.
     * 
     * @throws ROMBuilderException
     *             ROMBuilderException.
     */
    private void checkValid(final AliasModelMap modelMap)
    throws ROMBuilderException {

        IType lhsType = leftExpressionBuilder.getType(modelMap);

        // For a list on the right, each element must be assignable with isAssignable(element,
        // left). A single expression is checked with the arguments in the order (right, left).
        if (rightExpressionBuilder instanceof InExpressionBuilder) {

            List<IType> rhsTypeList = ((InExpressionBuilder) rightExpressionBuilder).getTypeList(modelMap);
            for (IType rhsType : rhsTypeList) {
                if (!(modelMap.getTypeUtil().isAssignable(rhsType, lhsType))) {
                    throw new ROMBuilderException("Incompatible types in the fact");
                }
            }
        } else {
            IType rhsType = rightExpressionBuilder.getType(modelMap);
            if (!(modelMap.getTypeUtil().isAssignable(rhsType, lhsType))) {
                throw new ROMBuilderException("Incompatible types in the fact");
            }
        }
        if (leftExpressionBuilder.isLiteral()) {
            throw new ROMBuilderException("Only static values not allowed in LHS");
        }
    }

}
