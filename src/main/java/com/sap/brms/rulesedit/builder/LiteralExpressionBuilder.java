/*
 * Turns a static literal from the parsed rule text into a ROM SimpleExp that carries its value,
 * type, bracket counts and operator. The resolved type is cached in expressionType. translate may
 * set it to the expected type coming from the enclosing fact or alias call; otherwise build or
 * getType create it lazily from the descriptor's class name. translate writes the field even after
 * it has been created, so it must run before build for the built expression to carry the
 * translated type. isLiteral always reports true, which InFactBuilder uses to reject a fact whose
 * left side is only a literal.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.Date;

/**
 * Parse tree processor for atom expressions. To build a ROM-SimpleExp out of it use the
 * {@link AliasModelMap}.
 */
public class LiteralExpressionBuilder implements IROMBuilder<SimpleExp> {

    /**
     * Expression description. 
     */
    private ExpressionDescr exprDescr;

    /**
     * actual type of the expression. Close to the type denoted in expDescr.
     */
    private IType expressionType;

    /**
     * Type to which the string needs to be coerced.
     */
    private String altExpressionType;

    /**
     * Constructor for LiteralExpressionBuilder. 
     * Literals of type char and Date get java.lang.String as alternative type.
     * 
     * @param exprDescr
     *            Literal expression description.
     * @throws IllegalArgumentException
     *             if exprDescr is not a literal, or exprDescr is null.
     * @throws IllegalArgumentException
     *             if exprDescr does not contain a TypeInfo type.
     */
    public LiteralExpressionBuilder(final ExpressionDescr exprDescr) {
        if (exprDescr == null) {
            throw new IllegalArgumentException("Expression cannot be null");
        }

        // Only static descriptors are accepted here; the method alias builders reject static
        // descriptors, so each expression is handled by exactly one of these builders.
        if (exprDescr.isStatic()) {
            this.exprDescr = exprDescr;
            if (exprDescr.getTypeInfo() == null) {
                throw new IllegalArgumentException("Literal Expression type cannot be null");
            }

            String className = exprDescr.getTypeInfo().getClassType();

            // For example, className java.util.Date gives altExpressionType java.lang.String,
            // while int gives null; only char and Date literals keep a String alternative until
            // translate settles them.
            boolean isCoercible = className.equals(char.class.getName())
                    || className.equals(Date.class.getName());
            altExpressionType = isCoercible ? String.class.getName() : null;
        } else {
            throw new IllegalArgumentException("Expression cannot be an alias");
        }
    }

    public SimpleExp build(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // if type is not resolved, try again creating the types
        if (expressionType == null) {
            // The second argument is true while a String alternative is still pending, that is,
            // for a char or Date literal that translate did not settle; the created type is cached
            // for later calls.
            expressionType =
                modelMap.getTypeUtil().getTypeFactory().createType(exprDescr.getTypeInfo().getClassType(),
                        altExpressionType != null);
        }

        // The value is tagged with the name of the cached or translated type, so a type adopted in
        // translate changes the ROM type of the built value.
        final SimpleExp retExp =
            SimpleExpFactory.getInstance().createExpression(exprDescr.getStaticValue(), expressionType.getType());

        retExp.setOpenBracketCount(exprDescr.getNoOfOpenBracket());
        retExp.setCloseBracketCount(exprDescr.getNoOfCloseBracket());
        retExp.setOperator(exprDescr.getOperator());

        return retExp;
    }

    public IType getType(final AliasModelMap modelMap) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // This is the same lazy creation as in build, so whichever of the two runs first fixes the
        // type unless translate later overwrites it.
        if (expressionType == null) {
            expressionType =
                modelMap.getTypeUtil().getTypeFactory().createType(exprDescr.getTypeInfo().getClassType(),
                        altExpressionType != null);
        }
        return expressionType;

    }

    public void translate(final AliasModelMap modelMap, final IType type) throws ROMBuilderException {
        if (modelMap == null) {
            throw new IllegalArgumentException("Alias model map cannot be null");
        }

        // A null expected type leaves the type untouched; InFactBuilder passes null when it
        // translates its left side.
        boolean isAssignable = false;
        if (type != null) {
            final Types types = modelMap.getTypeUtil();

            if (altExpressionType != null) {
                IType classtype = types.getTypeFactory().createType(altExpressionType);

                // When the expected type accepts String, the expected type is adopted and the
                // String alternative is dropped.
                if (types.isAssignable(type, classtype)) {
                    isAssignable = true;
                    altExpressionType = null;
                }
            } else {
                if (PrimitiveUtil.canBeTreatedAsPrimitive(type.getType(), false)
                        && PrimitiveUtil.canBeTreatedAsPrimitive(exprDescr.getTypeInfo().getClassType(), false)) {
                    isAssignable =
                        PrimitiveUtil.isPrimitiveAssignable(type.getType(), exprDescr.getTypeInfo().getClassType(),
                                false);
                    IType numberType = types.getTypeFactory().createType(java.lang.Number.class.getName());
                    // If plain primitive assignability fails but the target is Number-compatible,
                    // the literal is still accepted when its text converts to the target type; any
                    // exception during that conversion rejects it.
                    if (!isAssignable && types.isAssignable(type, numberType)) {
                        try {
                            PrimitiveUtil.getPrimitiveObject(type.getType(), exprDescr.getStaticValue());
                            isAssignable = true;
                        } catch (Exception ex) {
                            isAssignable = false;
                        }
                    }
                } else {
                    String assignTypeWithPrimitive = ValueBuilderHelper.getWrapperClassIfPrimitive(type.getType());
                    String exprTypeWithPrimitive =
                        ValueBuilderHelper.getWrapperClassIfPrimitive(exprDescr.getTypeInfo().getClassType());

                    // Otherwise the two names must match exactly after each has passed through
                    // getWrapperClassIfPrimitive.
                    isAssignable = assignTypeWithPrimitive.equals(exprTypeWithPrimitive);
                }
            }
        }

        // A rejected target leaves expressionType as it was, either null or an earlier value, and
        // raises no error here.
        if (isAssignable) {
            this.expressionType = type;
        }

    }

    public boolean isLiteral() {
        return true;
    }

}
