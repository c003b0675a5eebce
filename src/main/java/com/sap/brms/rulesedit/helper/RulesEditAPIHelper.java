package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rulesedit.impl.RulesetImpl;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;

public class RulesEditAPIHelper {

    /**
     * Returns the ClassAndMemberPair for a SimpleExp, based on the type of
     * the expression.
     * 
     * @param exp
     */
    public static ClassAndMemberPair getCAMP(final SimpleExp exp) {
        ClassAndMemberPair camp = null;
        // Type codes 1, 2 and 3 select the reference, variable reference and XML reference
        // accessors. Any other type leaves camp null.
        if (exp.getType() == SimpleExp.REFERENCE) {
            Reference ref = exp.getReferenceValue();
            camp = ref.getPair();
        } else if (exp.getType() == SimpleExp.XML_REFERENCE) {
            XmlReference xRef = exp.getXmlReferenceValue();
            camp = xRef.getPair();
        } else if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
            VariableReference vRef = exp.getVariableReferenceValue();
            camp = vRef.getPair();
        } // end of else if
        return camp;
    }

    /**
     * Returns the ClassAndMemberPair for an ActionStub.
     * 
     * @param as
     */
    public static ClassAndMemberPair getCmp(ActionStub as) {
        Object object = as.getAction();
        ClassAndMemberPair cmp = null;
        // An action that is neither an Action nor an XmlAction yields null.
        if (object instanceof Action) {
            cmp = ((Action) object).getPair();
        } else if (object instanceof XmlAction) {
            cmp = ((XmlAction) object).getPair();
        }
        return cmp;
    }

    /**
     * Returns the alias for an Action. It searches for the alias in the Project
     * scoped and ruleset scoped aliassets in layered order
     */
    public static Alias getAlias(AliasSet prjAliasSet, AliasSet varAliasSet,
                    AliasSet commoVarAliasSet, Action action) {
        ClassAndMemberPair pair = action.getPair();
        return getAlias(prjAliasSet, varAliasSet, commoVarAliasSet, pair);
    }

    /**
     * Returns the alias for an camp. It searches for the alias in the Project
     * scoped and ruleset scoped aliassets in layered order
     */
    public static Alias getAlias(AliasSet prjAliasSet, AliasSet varAliasSet,
                    AliasSet commoVarAliasSet, ClassAndMemberPair camp) {
        if (camp == null) {
            return null;
        }
        // Lookup order is the project set, then the ruleset variable set, then the common set, and
        // the first match wins. Only the common set may be null.
        Alias al = prjAliasSet.getAlias(camp);
        if (al == null) {
            al = varAliasSet.getAlias(camp);
        }
        if (al == null && commoVarAliasSet != null) {
            al = commoVarAliasSet.getAlias(camp);
        }
        return al;
    }

    // return an alias for a SimpleExp
    public static BaseAlias getAlias(AliasSet prjAliasSet, AliasSet varAliasSet,
                    AliasSet commonVarAliasSet, SimpleExp exp) {
        ClassAndMemberPair camp = getCAMP(exp);
        if (camp != null) {
            return RulesEditAPIHelper.getAlias(prjAliasSet, varAliasSet,
                commonVarAliasSet, camp);
        }
        // if expression is primitive , then return null
        return null;
    }

    /**
     * Returns the ClassAndMemberPair for conditionStub.
     * 
     * @param cs
     */
    public static ClassAndMemberPair getCmp(ConditionStub cs) {
        Expression exp = cs.getLValue();
        ClassAndMemberPair camp = null;
        // Only stubs with an empty name are resolved. A named stub returns null before its
        // expression is examined.
        if (!"".equals(cs.getName())) {
            return null;
        }
        SimpleExp sexp;
        if (exp instanceof SimpleExp) {
            sexp = (SimpleExp) exp;
        } else {
            // For a list, only the first element is used. The expression must be a SimpleExp or a
            // SimpleExpList, or the cast fails.
            sexp = (SimpleExp) ((SimpleExpList) exp).getList().get(0);
        }
        camp = getCAMP(sexp);

        return camp;
    }

    public static String getMappedDataTypeOfReturnType(IInternalProject project,
                    Alias alias) {
        String returnType = null;
        // With the declared type Alias, this test is false only for a null alias, which then
        // yields null.
        if (alias instanceof Alias) {
            return alias.getDataTypeAssignedToReturnValue();

        }
        return returnType;
    }

    /**
     * Returns the string for an expression
     * 
     * @param exp
     * @param iDecisionTable
     * @return parsed String representation
     */
    public static String getStringValueOfExpression(Expression exp,
                    IInternalDecisionTable iDecisionTable) {
        // The table's parent must be a RulesetImpl, and the ruleset's parent must be an
        // IInternalProject, for these casts to succeed.
        IInternalRuleset ir = (IInternalRuleset) iDecisionTable.getParent();
        IInternalProject p = (IInternalProject) ir.getParent();
        AliasSet prjAliasSet = ((RulesetImpl) ir).getAliasSet();
        AliasSet varASet = ((RulesetImpl) ir).getVarAliasSet();
        AliasSet commonVarASet = null;

        commonVarASet = ((RulesetImpl) ir).getCommonVarAliasSet();
        AliasSet[] aSets = { prjAliasSet, varASet };
        // The sets keep the same precedence as getAlias. The common set is appended only when
        // present, so the array never holds null.
        if (commonVarASet != null) {
            aSets = new AliasSet[] { prjAliasSet, varASet, commonVarASet };
        }
        String value;
        String viewingLocale = p.getViewingLocale();

        if (exp.containsOnlyPrimitive()) {
            // no special handling for primitive-only expressions
        }
        value = RuleEditorHelper
                        .getAliasedString(exp, aSets, viewingLocale, null);

        return value;
    }
}
