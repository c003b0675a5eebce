package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.TypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.impl.ConditionEntryImpl;
import com.sap.brms.rom.edit.impl.FlowRulesetEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * This is utility class used to create expressions for use lvalue for foreach rule editor and also the rule editor GUI
 * components uses the methods from this class to get aliases to be displayed in the GUI .
 *
 *
 *
 */
public class ForEachUtil {

    /**
     * This method returns the List of aliases that can be used for lvalue of a create expression for foreach rule editor
     *
     * @param flowRSEntry
     * @return
     */
    @SuppressWarnings("deprecation")
    public static List<Alias> getAliasesForLValue(FlowRulesetEntry flowRSEntry) {

        // Both casts require the Impl classes, and any other FlowRulesetEntry or ProjectEntry
        // implementation throws ClassCastException.
        FlowRulesetEntryImpl flowRSEntryImpl = (FlowRulesetEntryImpl) flowRSEntry;
        ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
        AliasSet alSet = flowRSEntryImpl.getAliasSet();
        String localeCode = prjEntry.getViewingLocale();
        AndAliasFilter andFilter = new AndAliasFilter();
        AliasFilter aliasFilter = flowRSEntryImpl.getAliasFilter();
        // The ruleset's own filter always applies. The application-context filter is added only
        // when a context is set and it returns a non-null filter.
        andFilter.addFilter(aliasFilter);
        ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) prjEntry;

        // The same application-context filter step is repeated in each alias builder below, so a
        // change to it must be made in all of them.
        if (prjEntryImpl.isApplicationContextSet()) {

            AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(prjEntry.getProjectName(),
                    flowRSEntryImpl.getRulesetName());
            if (aFilter != null) {
                andFilter.addFilter(aFilter);
            }
        }

        AliasFilter xmlAliasFilter = new IgnoreSchemaMethodAliasFilter("getXmlElement");
        AndAliasFilter javaObjectAliasFilter = new AndAliasFilter();
        javaObjectAliasFilter.addFilter(new TypeAliasFilter(null));

        List<Alias> prjAliases = alSet.getAliases(prjEntry.getViewingLocale(), andFilter, true);
        AliasSet varAliasset = flowRSEntryImpl.getVarAliasSet();

        List<Alias> frsAliases = varAliasset.getAliases(prjEntry.getViewingLocale(), andFilter, true);
        List<Alias> aliasesForFiltering = new ArrayList<Alias>(prjAliases);
        aliasesForFiltering.addAll(frsAliases);

        List<Alias> reqAliases = new ArrayList<Alias>();

        for (int i = 0; i < aliasesForFiltering.size(); i++) {
            Alias al = aliasesForFiltering.get(i);

            if (al.isXmlAlias()) {
                // XML aliases are kept only when the getXmlElement filter rejects them. The XML
                // rvalue list applies the same filter through addNotFilter, while the non-XML
                // rvalue path keeps XML aliases the filter accepts.
                if (!(xmlAliasFilter.accept(localeCode, al))) {
                    // The project and ruleset variable sets can yield the same alias, so the first
                    // occurrence wins and project aliases come first. contains is a linear scan,
                    // so filtering is quadratic in the number of aliases.
                    if (!reqAliases.contains(al)) {
                        reqAliases.add(al);
                    }

                }
            } else if (javaObjectAliasFilter.accept(localeCode, al)) {
                if (!reqAliases.contains(al)) {
                    reqAliases.add(al);
                }
            }

        }
        return reqAliases;
    }


    /**
     * This method is invoked for getting the aliases to populate the drop down of left hand side component of create
     * expression for foreach rule editor
     *
     * @param flowRulesetEntry
     * @param aliased
     *            - True for giving aliased aliases , false for fully qualified  aliases
     * @return
     */
    public static IAliasHolder[] getAliasChoicesForLValue(FlowRulesetEntry flowRulesetEntry, boolean aliased) {

        List<Alias> aliasChoices = ForEachUtil.getAliasesForLValue(flowRulesetEntry);
        List<IAliasHolder> list = new ArrayList<IAliasHolder>();
        ProjectEntry prjEntry = flowRulesetEntry.getProjectEntry();
        for (Alias al : aliasChoices) {
            list.add(new AliasHolder(prjEntry, al, aliased));
        }
        // An empty choice list yields an empty array, not null.
        return list.toArray(new IAliasHolder[0]);

    }

    /*
     *
     * Methods for Constructing the right hand side expression for RuleEditor when the
     * left hand side is an XML element.
     */

    public static IAliasHolder[] getAliasChoicesForRValueWhenLValueIsXml(FlowRulesetEntry flowRulesetEntry,
            boolean aliased) {
        List<IAliasHolder> choices = new ArrayList<IAliasHolder>();
        List<Alias> prjAliases = getAliasesForRValueWhenLValueIsXml(flowRulesetEntry);
        ProjectEntry prjEntry = flowRulesetEntry.getProjectEntry();
        for (int i = 0; i < prjAliases.size(); i++) {
            BaseAlias al = prjAliases.get(i);

            AliasHolder alHolder = new AliasHolder(prjEntry, al, aliased);
            // Unlike the lvalue list, the XML rvalue list is not deduplicated by its builder, so
            // duplicates are removed here by AliasHolder equality.
            if (!(choices.contains(alHolder))) {
                choices.add(alHolder);
            }

        }
        return choices.toArray(new IAliasHolder[0]);
    }

    /**** Methods for Constructing the right hand side expression for RuleEditor when the
     * left hand side is an XML element.
     *
     * @param flowRulesetEntry
     * @return
     */

    @SuppressWarnings("deprecation")
    public static List<Alias> getAliasesForRValueWhenLValueIsXml(FlowRulesetEntry flowRulesetEntry) {
        ProjectEntry prjEntry = flowRulesetEntry.getProjectEntry();
        AliasSet alSet = flowRulesetEntry.getAliasSet();
        String locale = prjEntry.getViewingLocale();
        AndAliasFilter andFilter = new AndAliasFilter();
        andFilter.addFilter(((FlowRulesetEntryImpl) flowRulesetEntry).getAliasFilter());
        // Only zero-argument aliases qualify as rvalues when the lvalue is XML.
        andFilter.addFilter(new ArgumentCountAliasFilter(0));

        ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) prjEntry;
        if (prjEntryImpl.isApplicationContextSet()) {

            AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(prjEntry.getProjectName(),
                    flowRulesetEntry.getRulesetName());
            if (aFilter != null) {
                andFilter.addFilter(aFilter);
            }
        }

        andFilter.addNotFilter(new IgnoreSchemaMethodAliasFilter("getXmlElement"));
        //Contains our choices.
        List<Alias> rvalueChoices = new ArrayList<Alias>();

        List<Alias> prjAliases = alSet.getAliases(locale, andFilter, true);
        rvalueChoices.addAll(prjAliases);
        AliasSet varAliaset = flowRulesetEntry.getVarAliasSet();
        List<Alias> frsAliases = varAliaset.getAliases(locale, andFilter, true);
        rvalueChoices.addAll(frsAliases);

        return rvalueChoices;
    }



    /**** Methods for Constructing the right hand side expression for RuleEditor when the
     * left hand side is not an XML element.
     *
     * @param flowRulesetEntry
     * @return
     */

    public static IAliasHolder[] getAliasChoicesForRValueWhenLValueIsNotXml(FlowRulesetEntry flowRulesetEntry,
            ConditionEntry condEntry, AliasSet localVarSet, boolean aliased) {

        ProjectEntry prjEntry = flowRulesetEntry.getProjectEntry();

        List<Alias> aliasChoices = ForEachUtil.getAliasesForRValueWhenLValueIsNotXml(flowRulesetEntry, condEntry,
                localVarSet);

        List<IAliasHolder> choices = new ArrayList<IAliasHolder>();
        for (Alias al : aliasChoices) {

            choices.add(new AliasHolder(prjEntry, al, aliased));
        }

        return choices.toArray(new IAliasHolder[0]);

    }

    /**** Methods for Constructing the right hand side expression for RuleEditor when the
     * left hand side is not an XML element.
     * This method needs additional parameter 'condEntry' to know about LHS of left ForEach.
     * @param flowRulesetEntry
     * @return
     */

    @SuppressWarnings("deprecation")
    public static List<Alias> getAliasesForRValueWhenLValueIsNotXml(FlowRulesetEntry flowRulesetEntry,
            ConditionEntry condEntry, AliasSet localVarSet) {
        ProjectEntry prjEntry = flowRulesetEntry.getProjectEntry();
        AliasSet alSet = flowRulesetEntry.getAliasSet();
        String locale = prjEntry.getViewingLocale();
        AndAliasFilter andFilter = new AndAliasFilter();
        andFilter.addFilter(((FlowRulesetEntryImpl) flowRulesetEntry).getAliasFilter());
        andFilter.addNotFilter(new VoidReturnTypeAliasFilter());//Void Not Allowed
        andFilter.addFilter(new ArgumentCountAliasFilter(0));//Only Zero Argument functions allowed
        andFilter.addNotFilter(new PrimitiveReturnTypeAliasFilter());//Primitive Not allowed.
        andFilter.addNotFilter(new ReturnTypeAliasFilter("java.util.Date"));//Date Not allowed.


        ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) prjEntry;
        if (prjEntryImpl.isApplicationContextSet()) {

            AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(prjEntry.getProjectName(),
                    flowRulesetEntry.getRulesetName());
            if (aFilter != null) {
                andFilter.addFilter(aFilter);
            }
        }

        AndAliasFilter ignoreXMLFilter = new AndAliasFilter();
        AliasFilter ignoreGetXMLFilter = new IgnoreSchemaMethodAliasFilter("getXmlElement");
        AliasFilter ignoreAddXMLFilter = new IgnoreSchemaMethodAliasFilter("addChildElement");
        ignoreXMLFilter.addFilter(ignoreGetXMLFilter);
        ignoreXMLFilter.addFilter(ignoreAddXMLFilter);


        //Contains all the aliases obtained so far

        List<Alias> prjAliases = alSet.getAliases(locale, andFilter, true);
        List<Alias> allAliases = new ArrayList<Alias>();
        allAliases.addAll(prjAliases);
        allAliases.addAll(flowRulesetEntry.getVarAliasSet().getAliases(locale, andFilter, true));
        // Only the non-XML rvalue path includes the common variable set. The local variable set is
        // optional and skipped when null.
        allAliases.addAll(((FlowRulesetEntryImpl)flowRulesetEntry).getCommonVarAliasSet().getAliases(locale, andFilter, true));
        if (localVarSet != null) {
            allAliases.addAll(localVarSet.getAliases(locale, andFilter, true));
        }

        //Contains our choices.
        List<Alias> choices = new ArrayList<Alias>();

        for (int i = 0; i < allAliases.size(); i++) {
            Alias al = allAliases.get(i);
            String retType = al.getReturnType();
            // This path requires condEntry to be a non-null ConditionEntryImpl whose fact lvalue
            // is a SimpleExp, otherwise the casts throw. The lvalue itself may be null, and both
            // the collection and array branches guard against that.
            SimpleExp lvalue = (SimpleExp)((ConditionEntryImpl)condEntry).getFact().getLValue();
            // Collection is tested before array, so a return type that qualifies as both follows
            // the collection rule. XML aliases are considered only when the type is neither
            // collection nor array, and any other alias is dropped.
            if (PrimitiveUtil.canBeTreatedAsCollection(retType))
            {
                    boolean isValidforRValue = isValidCollectionTypeForRValue(al, lvalue);
                    if (isValidforRValue && (!choices.contains(al)))
                    {
                        choices.add(al);
                    }

            } else if (PrimitiveUtil.canBeTreatedAsArray(retType)) {
                // Array aliases are offered only when the lvalue has a known Java type and each
                // array element can be assigned to it.
                if (lvalue != null && lvalue.getJavaType() != null) {
                    String lValueJavaType = lvalue.getJavaType();
                    if (alSet.canBeAssigned(PrimitiveUtil.getJavaTypeOfEachElementOfArray(retType),
                            lValueJavaType)) {
                        if (!(choices.contains(al))) {
                            choices.add(al);
                        }
                    }
                }
            }
            else if (al.isXmlAlias()) {

                // Here XML aliases are kept only when both the getXmlElement and the
                // addChildElement filters accept them.
                if (ignoreXMLFilter.accept(locale, al)) {
                    if (!choices.contains(al)) {
                        choices.add(al);
                    }
                }

            }


        }

        return choices;

    }

    /**
     * Collection return types pass unless generics say otherwise. A raw or non-parameterized
     * return type passes. A parameterized one passes only with exactly one type argument that is a
     * BaseGenericType whose class name equals the lvalue's Java type as a string, which is not an
     * assignability check. A two-argument map type always fails.
     */
    private static boolean isValidCollectionTypeForRValue(Alias al, SimpleExp lvalue) {
        AbstractGenericType gReturnType = al.getGenericReturnType();
        if (gReturnType != null && gReturnType instanceof ParameterizedType)
        {
            ParameterizedType paramType = (ParameterizedType)gReturnType;
            List<AbstractGenericType> typeArgs = paramType.getTypeArgs();
            if (typeArgs.size() == 1)
            {
                AbstractGenericType typeArg = typeArgs.get(0);
                if (typeArg instanceof BaseGenericType)
                {
                    BaseGenericType baseGenericType = (BaseGenericType)typeArg;
                    String classname = baseGenericType.getClassName();
                    if (lvalue != null && classname.equals(lvalue.getJavaType()))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }


    /*
     * Methods for constructing the left hand side expression for RuleEditor.
     */

    /**
     * Creates an Simple Expession for left hand side of a rule editor given a rule entry and the alias holder
     *
     * @param flowRulesetEntry
     * @param aliasHolder
     * @return SimpleExp
     * @throws RuleEditorException
     */
    public static SimpleExp createExpressionForLValue(FlowRulesetEntry flowRulesetEntry, IAliasHolder aliasHolder)
    throws RuleEditorException {
        // The holder must equal one of the choices built with aliased set to true, and the whole
        // choice list is rebuilt on every call. A null holder also leads to the exception below.
        if ((aliasHolder != null)
                && Arrays.asList(ForEachUtil.getAliasChoicesForLValue(flowRulesetEntry, true)).contains(aliasHolder)) {
            if (aliasHolder instanceof AliasHolder) {
                BaseAlias baseAlias = ((AliasHolder) aliasHolder).getAlias();
                if (baseAlias instanceof com.sap.brms.qrules.aliases.Alias) {
                    com.sap.brms.qrules.aliases.Alias al = (com.sap.brms.qrules.aliases.Alias) baseAlias;
                    return createExpressionForLValue(al);
                }
            }

        } else {

            throw new RuleEditorException("Invalid expression String for LValue."
                    + "The lvalue can be String Java Type or a xmlschema:elementname.getXmlElement() method");

        }

        // This is reached when the holder is in the choice list but is not an AliasHolder wrapping
        // an Alias.
        throw new RuleEditorException("Alias : " + aliasHolder.getAliasName() + " is not a valid alias.");
    }

    /**
     * Creates an Simple Expession for left hand side of a rule editor given an alias
     *
     * @param al
     * @return SimpleExp
     * @throws RuleEditorException
     */
    public static SimpleExp createExpressionForLValue(Alias al) throws RuleEditorException {
        SimpleExp exp = new SimpleExp();

        if (al.isXmlAlias()) {
            XmlReference xRef = RuleEditorHelper.createXmlReference(al);
            exp.setXmlReferenceValue(xRef);
        } else {
            Reference ref = RuleEditorHelper.createReference(al);
            exp.setReferenceValue(ref);
        }

        // The return type becomes the expression's Java type, which the rvalue checks later
        // compare against.
        exp.setJavaType(al.getReturnType());

        return exp;

    }

    /**
     * Creates an Expession for right hand side of a rule editor given a rule entry , condition entry and alias holder
     * to be set as RValue. This constructs the expression based on the type of rhs (com.sap.brms.qrules.aliases.Alias).
     *
     * Also it checks the validity of alias which can be used as right side expression
     *
     * @param flowRulesetEntry
     * @param condEntry
     * @param alHolder
     *            The alias holder for RValue
     * @return Expression
     * @throws RuleEditorException
     */
    public static Expression createExpForRValue(FlowRulesetEntry flowRulesetEntry, ConditionEntry condEntry,
            IAliasHolder alHolder) throws RuleEditorException {
        if (alHolder instanceof AliasHolder) {
            AliasHolder holder = (AliasHolder) alHolder;

            BaseAlias baseAlias = holder.getAlias();

            if (baseAlias instanceof com.sap.brms.qrules.aliases.Alias) {
                com.sap.brms.qrules.aliases.Alias al = (com.sap.brms.qrules.aliases.Alias) baseAlias;
                return createExpForRValue(flowRulesetEntry, condEntry, al);
            }
        }
        throw new RuleEditorException("Alias : " + alHolder.getAliasName() + " is not a valid alias.");
    }

    /**
     * This method is a helper method that constructs a SimpleExp based on the com.sap.brms.qrules.aliases.Alias
     *
     * @param al
     * @param flowRulesetEntry
     * @param condEntry
     * @return SimpleExp
     * @throws RuleEditorException
     */
    public static Expression createExpForRValue(FlowRulesetEntry flowRulesetEntry, ConditionEntry condEntry,
            Alias al) throws RuleEditorException {
        SimpleExp exp = new SimpleExp();
        // A null condEntry skips all validity checks, so any alias is turned into an expression.
        if (condEntry != null) {
            SimpleFact simpleFact = ((ConditionEntryImpl) condEntry).getFact();
            SimpleExp simpleExp = (SimpleExp) simpleFact.getLValue();
            if (simpleExp == null) {
                throw new RuleEditorException("Invalid expression String for LValue.The lvalue is not set");
            }
            checkIftheAliasIsValidRValue(flowRulesetEntry, al, simpleExp);
        }
        // XML is tested first, so an XML alias that also has a variable name still becomes an XML
        // reference. Only non-XML aliases with a variable name become variable references.
        if (al.isXmlAlias()) {
            XmlReference xRef = RuleEditorHelper.createXmlReference(al);
            exp.setXmlReferenceValue(xRef);
        } else if (al.getVarName() != null) {
            VariableReference vRef = RuleEditorHelper.createVariableReference(al);
            exp.setVariableReferenceValue(vRef);
        } else {
            Reference ref = RuleEditorHelper.createReference(al);
            exp.setReferenceValue(ref);
        }
        String javaType = al.getReturnType();
        exp.setJavaType(javaType);
        return exp;
    }

    /**
     * This method checks the validity of the alias which can be set to the right hand side of an expression of a
     * foreach rule editor. This method examines the returnType of the alias and lvalue returnType and throws a
     * RuleEditorException based on the values.
     *
     * @param flowRulesetEntry
     * @param alias
     * @param lValue
     * @throws RuleEditorException
     */

    private static void checkIftheAliasIsValidRValue(FlowRulesetEntry flowRulesetEntry, BaseAlias alias,
            SimpleExp lValue) throws RuleEditorException {

        String returnType = alias.getReturnType();

        // When the lvalue is not XML, the rvalue must be an array, a collection or an XML alias. A collection
        // gets no element-type check here, unlike the choice list built by
        // getAliasesForRValueWhenLValueIsNotXml.
        if (lValue.getXmlReferenceValue() == null)// LValue is not XML
        {
            if (!(PrimitiveUtil.canBeTreatedAsArray(returnType)) && !(PrimitiveUtil.canBeTreatedAsCollection(returnType))
                    && !((alias instanceof com.sap.brms.qrules.aliases.Alias)
                            && ((com.sap.brms.qrules.aliases.Alias) alias).isXmlAlias())) {
                throw new RuleEditorException(
                "Invalid expression String for RValue.The rvalue should be an array or a collection");
            }
        }
        // When the lvalue is XML, only an XML alias whose member name is exactly getXmlElement is
        // accepted, whatever its return type.
        if (lValue.getXmlReferenceValue() != null) {
            if (!((alias instanceof com.sap.brms.qrules.aliases.Alias)
                    && ((com.sap.brms.qrules.aliases.Alias) alias).isXmlAlias() && ((com.sap.brms.qrules.aliases.Alias) alias).getMemberName().equals(
            "getXmlElement"))) {
                throw new RuleEditorException(
                "Invalid expression String for RValue.The rvalue should be an getXmlElement method()");

            }


        } else if (PrimitiveUtil.canBeTreatedAsArray(returnType)) {

            AliasSet aSet = flowRulesetEntry.getAliasSet();

            // The element type derived from the array return type must be assignable to the
            // lvalue's Java type, with the rule decided by the AliasSet.
            if (!aSet.canBeAssigned(PrimitiveUtil.getJavaTypeOfEachElementOfArray(returnType), lValue.getJavaType())) {

                throw new RuleEditorException(
                        "Invalid expression String for RValue."
                        + "The expected type of each element of the array is "
                        + lValue.getJavaType());
            }

        }

    }

    /**
     * This method returns the expression String for a given expression
     */

    public static String getExpressionString(Expression exp) {
        if (exp != null) {

            // 1: reference, 2 and 3: variable and XML references printed in full
            int type = ((SimpleExp)exp).getType();

            if (type == SimpleExp.REFERENCE) {
                return exp.toShortString();
            } else {
                // Any type other than 1, 2 or 3 falls through to the empty string, the same as a
                // null expression.
                if (type == SimpleExp.XML_REFERENCE || type == SimpleExp.VARIABLE_REFERENCE) {
                    return exp.toString();
                }
            }
        }

        return "";
    }

}
