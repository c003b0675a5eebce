package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.core.AbstractAction;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Action;
import com.sap.ndb.rules.core.ActionType;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.Primitive;
import com.sap.ndb.rules.core.Reference;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.TableAction;
import com.sap.ndb.rules.core.TableReference;
import com.sap.ndb.rules.core.VariableReference;
import com.sap.ndb.rules.utils.AliasHelper;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.api.REAPIActivator;
import com.sap.ndb.studio.sdk.base.Configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

public class RuleEditorHelper implements Serializable {

    private static final long serialVersionUID = 6925116668110187640L;

    public static final String   SLASH_SEPARATOR         = "/";
    static final int             ASCENDING               = 0;
    static final int             DESCENDING              = 1;
    static final String[]        reservedStringArray     = Validator.reservedStringArray;
    static final Set             RSERVED_WORDS           = new HashSet();
    
    /**
     * a kind of separator that separates the subparts of a resource, e.g '.' in
     * r_model.K_STATUS
     */
    public static final String   RESOURCE_SEPARATOR      = ".";

    /**
     * a kind of separator that separates the operations of a resource eg ',' in
     * read r_model.k_Status , update r_model.k_Status .
     */
    public static final String   OPERATION_SEPARATOR     = ",";
    
    static {
        // Filled once at class load from the Validator array. The set drops repeated words and
        // allows lookups by containment.
        RSERVED_WORDS.addAll(Arrays.asList(reservedStringArray));
    }
    
    /**
     * Check whether a string is boolean or not
     * 
     * @param expectedType
     *            For which type (String) you are checking.
     * @param val
     *            What is to verify.
     * @throws RuleEditorException
     *             If validation fails or if no match for a boolean type then
     *             throws RuleEditorException.
     */
    public static void isItBoolean(String expectedType, String val) throws RuleEditorException {
        Validator.isItBoolean(expectedType, val);
    }
    
    /**
     * Check whether a string is valid primitive or not .
     * 
     * @param type
     *            For which type (String) you are checking.
     * @param value
     *            What is to verify.
     * @return true if the value is valid for the type.
     */
    public static boolean validatePrimitiveType(String type, String value) {
        return Validator.validatePrimitiveType(type, value);
    }
    
    /**
     * Get the default value for a type. If the alias is mapped to a data type
     * with enumerated data, the value of the first entry is returned.
     * 
     * @param alias
     * @param vocab
     * @return the default value
     * @throws RuleEditorException
     *             if the alias is null.
     */
    public static String getDefaultValueForType(BaseAlias alias, IVocabulary vocab) throws RuleEditorException {
        if (alias == null) {
            throw new RuleEditorException("Alias can not be null");
        }
        // Read before the enumerated lookup because it is the fallback when the alias has no
        // enumerated data.
        String returnType = alias.getReturnType();
        EnumeratedDataEntry[] allData = null;
        if (alias instanceof Alias) {
            Alias al = (Alias) alias;
            String dataTypeName = al.getMember().getDatatype();
            DataTypeEntry entry = null;
            try {
                // A failed data type lookup is only logged. The method then falls back to the
                // default for the return type.
                entry = vocab.getDataType(dataTypeName);
            } catch (RuleEditorException e) {
                REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 4);
            }
            if (entry != null) {
                allData = entry.getEnumeratedDatas();
            }
        }
        // The first enumerated entry wins over the type default, so enumerated types always get a
        // value from their own list.
        if (allData != null && allData.length != 0) {
            EnumeratedDataEntry ed = allData[0];
            return ed.getValue();
        }
        return getDefaultValueForType(returnType);
    }
    
    /**
     * Get the default value for a type .This function is special for BOOLEAN
     * type
     * 
     * @param type
     *            BOOLEAN for example
     * @return The default value for desired data-type.
     */
    public static String getDefaultValueForType(String type) {
        return RuleEditHelper.getDefaultValueForType(type);
    }
    
    /**
     * Get all the valid alias for a datatabase filter like "None","Read"," Like"
     * etc.
     * 
     * @param aliasFilter
     * @return an alias list of the desired filter .
     */
    private static List<BaseAlias> getValidAliasList(AliasFilter aliasFilter, VocabularyEntry vocab) {

        // Starts from an empty alias set so that a failing vocabulary lookup yields an empty alias
        // list instead of a null set being handed to AliassetUtil.
        AliasSet aliasSet = AliasFactory.eINSTANCE.createAliasSet();
        try {
            aliasSet = vocab.getAliasSet();
        } catch (RuleEditorException e) {
            REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
        }

        List<BaseAlias> allAliases = new ArrayList<BaseAlias>();
        // Get specific aliases from the alias set.
        allAliases.addAll(AliassetUtil.getAliases(aliasSet, null, aliasFilter));
        return allAliases;
    }
    
    /**
     * Get all the valid alias name for a data filter like "None","Read"," Like"
     * etc.
     * 
     * @param aliasFilter
     * @return the alias names of the desired filter.
     */
    public static String[] getValidAliasNames(AliasFilter aliasFilter, IVocabulary vocab) {
        VocabularyEntry[] vocabs = vocab.getVocabulatyEntries();
        List<String> retList = new ArrayList<String>(0);
        // Results of all vocabulary entries are appended in entry order, without removing names
        // that repeat across entries.
        for (VocabularyEntry voc : vocabs) {
            String[] aliasNames = getValidAliasNames(aliasFilter, voc);
            retList.addAll(Arrays.asList(aliasNames));
        }
        return retList.toArray(new String[0]);
    }
    
    /**
     * Get all the valid alias names for a data filter like "None","Read"," Like" etc.
     * 
     * @param aliasFilter
     * @return the alias names of the desired filter, without duplicates.
     */
    public static String[] getValidAliasNames(AliasFilter aliasFilter, VocabularyEntry vocab) {
        List<BaseAlias> allAliases = getValidAliasList(aliasFilter, vocab);
        List<String> retList = new ArrayList<String>();
        for (int i = 0; i < allAliases.size(); i++) {
            BaseAlias al = allAliases.get(i);
            String aliasName = al.getAliasName(null);
            // Duplicates are removed only within this one vocabulary entry. Names repeated across
            // entries stay when the IVocabulary overload joins them.
            if (!retList.contains(aliasName)) {
                retList.add(aliasName);
            }
        }
        return retList.toArray(new String[0]);
    }
    
    /**
     * Get all the valid alias (alias holders) for a data filter like "None",
     * "Read"," Like" etc.
     * 
     * @param aliasFilter
     * @return the alias holders of the desired filter
     */
    public static IAliasHolder[] getValidAliases(AliasFilter aliasFilter, IVocabulary vocab, boolean aliased) {
        VocabularyEntry[] vocabs = vocab.getVocabulatyEntries();
        List<IAliasHolder> retList = new ArrayList<IAliasHolder>();
        for (VocabularyEntry voc : vocabs) {
            IAliasHolder[] aliasHolders = getValidAliases(aliasFilter, voc, aliased);
            retList.addAll(Arrays.asList(aliasHolders));
        }
        return retList.toArray(new IAliasHolder[0]);
    }
    
    /**
     * Get all the valid alias for a data filter like "None","Read"," Like" etc.
     * 
     * @param aliasFilter
     * @return aliases of the valid filter, without duplicates.
     */
    public static IAliasHolder[] getValidAliases(AliasFilter aliasFilter, VocabularyEntry vocab, boolean aliased) {
        List<BaseAlias> allAliases = getValidAliasList(aliasFilter, vocab);
        List<IAliasHolder> retList = new ArrayList<IAliasHolder>();

        for (BaseAlias al : allAliases) {
            IAliasHolder holder = new AliasHolder(al, aliased);
            // Duplicates are judged by AliasHolder equality and removed only within this
            // vocabulary entry.
            if (!retList.contains(holder)) {
                retList.add(holder);
            }
        }
        return retList.toArray(new IAliasHolder[0]);
    }
    
    /**
     * Based on a passed alias it returns the data-type of the alias member.
     * 
     * @param alias
     * @return The data-type of the alias member, or null if it is no Alias.
     */
    public static String getMappedDataTypeOfReturnType(BaseAlias alias) {
        if (alias instanceof Alias) {
            Alias ali = (Alias) alias;
            return ali.getMember().getDatatype();
        }
        return null;
    }
    
    /**
     * Based on a passed alias it returns the data-type of the desired argument.
     * 
     * @param vocab
     * @param alias
     * @param index
     * @return datatype of the argument, or null if it is no Alias.
     */
    public static String getMappedDataTypeOfArgument(IVocabulary vocab, BaseAlias alias, int index) {
        if (alias instanceof Alias) {
            Alias al = (Alias) alias;
            return al.getDataTypeAssignedToArgument(index);
        }
        return null;
    }
    
    /**
     * 
     * @param vocab
     *            vocabulary holding the data-type.
     * @param expectedType
     *            Data-Type for which enumerated data-types need to be
     *            collected.
     * @return alias holders of the EnumeratedDataEntry items.
     */
    public static IAliasHolder[] getEnumeratedDataChoices1(IVocabulary vocab, String expectedType) {
        if (expectedType == null) {
            return new IAliasHolder[0];
        }

        // The short name "String" is stored under its full class name, so it is expanded before
        // the lookup.
        if ("String".equals(expectedType)) {
            expectedType = "java.lang.String";
        }
        List<IAliasHolder> choices = new ArrayList<IAliasHolder>();
        try {
            DataTypeEntry dataType = vocab.getDataType(expectedType);
            if (dataType == null) {
                return new IAliasHolder[0];
            }
            EnumeratedDataEntry[] enumData = dataType.getEnumeratedDatas();

            for (EnumeratedDataEntry choice : enumData) {
                BaseAlias alias = choice.getAlias();
                AliasHolder al = new AliasHolder(alias, true, dataType.getName());
                choices.add(al);
            }
        } catch (RuleEditorException e) {
            REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
        }

        return choices.toArray(new IAliasHolder[0]);
    }
    
    /**
     * Get the alias by passing the alias name.
     * 
     * @param aSet
     * @param locale
     * @param alias
     * @return Alias if alias is present in the Alias set .else null.
     */
    public static BaseAlias getAlias(AliasSet aSet, String locale, String alias) {
        BaseAlias al = aSet.getAlias(alias, locale);
        if (al != null) {
            return al;
        }
        return null;
    }
    
    /**
     * Get Alias from the first entry of a vocabulary array.
     * 
     * @param vocEntries
     * @param locale
     * @param alias
     * @return an alias
     */
    public static BaseAlias getAlias(VocabularyEntry[] vocEntries, String locale, String alias)
            throws RuleEditorException {
        // Only the first vocabulary entry is consulted. An empty array gives null.
        if (vocEntries.length != 0) {
            VocabularyEntry voc = vocEntries[0];
            AliasSet aSet = voc.getAliasSet();
            return aSet.getAlias(alias, locale);
        }
        return null;
    }
    
    /**
     * This will validate that the action entry is an assignment to a
     * definition of a primitive data-type.
     * 
     * @param actionEntry
     * @throws RuleEditorException
     */
    public static void validateActionEntry(ActionEntry actionEntry, IVocabulary vocab) throws RuleEditorException {
        if (actionEntry == null) {
            throw new RuleEditorException("Action can not be null");
        }

        String actionType = actionEntry.getType();

        // Every action type except assign is rejected before the definition is looked up.
        if (!actionType.equals(ActionType.ASSIGN.getLiteral())) {
            String excpMessage = "Action stub support only " + ActionEntry.ASSIGN + " type of action.";
            throw new RuleEditorException(excpMessage);
        }
        boolean isPrimitive = false;
        String varName = actionEntry.getAssignmentVarName();
        DefinitionEntry defEntry = vocab.getDefinition(varName);
        String defType = defEntry.getReturnType();
        // Only the definition's return type decides, so the assigned definition must be of a type
        // PrimitiveUtil accepts.
        isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(defType);

        if (!isPrimitive) {
            String excpMessage = "Action must have one and only one argument of primitive type";
            throw new RuleEditorException(excpMessage);
        }
    }
    
    /**
     * Factory alias method
     * 
     * @return alias with null values in it
     */
    public static Alias getEmptyAlias() {
        return AliasFactory.eINSTANCE.createAlias();
    }
    
    /**
     * Get the alias from the Alias set .
     * 
     * @param aSet
     * @param exp
     * @return Alias. If the alias is not in the alias set then null is return
     */
    public static BaseAlias getAlias(AliasSet aSet, SimpleExp exp) {
        AbstractReference ref = exp.getAbstractreference();
        BaseAlias alias = aSet.getAlias(ref);

        return alias;
    }
    
    /**
     * Returns the alias of the enumerated data whose value matches the
     * primitive value of the expression.
     * 
     * @param dataType
     * @param sExp
     * @return the matching alias, or null
     */
    public static BaseAlias getAliasForEnumerateData(DataTypeEntry dataType, SimpleExp sExp) {

        if (sExp == null) {
            throw new IllegalArgumentException("Expression is null");
        }
        BaseAlias al = null;
        Primitive pri = sExp.getPrimitive();
        if (pri != null) {
            String priValue = pri.getValue();
            if (dataType != null) {
                EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
                // The loop does not stop at the first match, so if several enumerated entries
                // share the value, the alias of the last one is returned.
                for (EnumeratedDataEntry eDEntry : data) {
                    if (eDEntry.getValue().equals(priValue)) {
                        al = eDEntry.getAlias();
                    }
                }// for
                return al;
            }
        }
        return al;
    }
    
    /**
     * Retrieve table alias from alias set based on the old ID
     * 
     * @param aSet
     * @param oldTblAliasGuid
     * @return
     */
    public static TableAlias getMatchingTableAlias(AliasSet aSet, String oldTblAliasGuid) {
        // Null inputs give null instead of an exception.
        if (aSet == null || oldTblAliasGuid == null) {
            return null;
        }
        EList<BaseAlias> aliases = aSet.getBasealias();
        for (BaseAlias al : aliases) {
            if (al instanceof TableAlias) {
                TableAlias tableAlias = (TableAlias) al;
                // Only the id is compared. The first table alias with that id is returned.
                if (tableAlias.getId().equals(oldTblAliasGuid)) {
                    return tableAlias;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the table alias from alias model, created for the passed table
     * reference
     * 
     * @param aSet
     * @param tableRef
     * @return
     */
    public static TableAlias getTableAlias(AliasSet aSet, TableReference tableRef) {
        List<BaseAlias> aliases = aSet.getBasealias();
        for (BaseAlias al : aliases) {
            if (al instanceof TableAlias) {
                TableAlias tblAlias = (TableAlias) al;
                // All five fields must be equal for a match. The first matching table alias in set
                // order is returned.
                if (tblAlias.getSchemaName().equals(tableRef.getSchemaName()) &&
                        tblAlias.getColumnObjectName().equals(tableRef.getColumnObjectName()) &&
                        tblAlias.getColumnName().equals(tableRef.getColumnName()) &&
                        tblAlias.getColumntype().equals(tableRef.getColumnType()) &&
                        tblAlias.getModelType().equals(tableRef.getModelType()))
                {
                    return tblAlias;
                }
            }
        }
        return null;
    }
    
    /**
     * Get the Variable reference from the alias
     * 
     * @param al
     * @return a VariableReference
     * @throws RuleEditorException
     */
    public static VariableReference createVariableReference(Alias al) throws RuleEditorException {
        if (al == null) {
            throw new RuleEditorException("Alias can not be null");
        }
        // A member without a variable name gives no reference, so callers must handle null here
        // instead of an exception.
        if (al.getMember().getVarname() == null) {
            return null;
        }
        VariableReference varRef = (VariableReference) al.getReference();
        List args = getArgumentList(al);
        Member member = al.getMember();
        // Arguments are added only when the member declares method parameters. Each added argument
        // holds one empty primitive expression.
        if (member.getMethodParam().size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                varRef.getArgument().add((Argument) args.get(i));
            }
            return varRef;
        }
        return varRef;
    }
    
    /**
     * Get the Reference from the supplied alias
     * 
     * @param al
     * @return a reference
     * @throws RuleEditorException
     */
    public static Reference createReference(Alias al) throws RuleEditorException {

        if (al == null) {
            throw new RuleEditorException("Alias can not be null");
        }
        Reference ref = (Reference) al.getReference();
        List args = getArgumentList(al);
        al.getMember();
        // The parameter check uses takesParams on the alias, not the member's method parameters as
        // createVariableReference does.
        if (al.takesParams()) {
            for (int i = 0; i < args.size(); i++) {
                ref.getArgument().add((Argument) args.get(i));
            }
            return ref;
        }
        return ref;
    }
    
    /**
     * Get the Table reference from the supplied alias.
     * 
     * @return a reference
     * @throws RuleEditorException
     */
    public static TableReference createTableReference(TableAlias al) throws RuleEditorException {
        if (al == null) {
            throw new RuleEditorException("TableAlias can not be null");
        }
        AbstractReference tableRef = al.getReference();
        return (TableReference) tableRef;
    }
    
    /**
     * Get the Arguments list which is known as a part of an alias
     * 
     * @param al
     * @return a list containing the arguments, each with an empty primitive
     *         expression.
     */
    public static List getArgumentList(Alias al) {
        Argument[] args = RomFactory.createArguments(al);
        List argsList = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            // use empty string rather than null
            SimpleExp exp = RomFactory.createPrimitiveSimpleExpression("");
            exp.setType(args[i].getType());
            args[i].getSimpleexp().add(exp);
            argsList.add(args[i]);
        }
        return argsList;
    }
    
    /**
     * This method will sort the String array in place.
     * 
     * @param strArr
     *            String array.
     * @param isCaseSensitive
     *            If it is true then the array is sorted ignoring case,
     *            otherwise in natural order.
     */
    public static void sortStringArray(String[] strArr, boolean isCaseSensitive) {
        if (strArr == null) {
            return;
        }
        if (isCaseSensitive) {
            Arrays.sort(strArr, String.CASE_INSENSITIVE_ORDER);
        } else {
            Arrays.sort(strArr);
        }
    }
    
    /**
     * Checks the validity of an entity name and throws an exception if it is
     * not valid.
     * 
     * @param entityName
     *            Name of entity whose valitdity is being checked .
     * @param checkLength
     *            if true then it will check the length of the <code>entityName</code>.
     * @throws RuleEditorException
     */
    public static void checkEntityName(String entityName, boolean checkLength) throws RuleEditorException {
        Validator.checkEntityName(entityName, checkLength);
    }

    /**
     * Function checks for an entity name if it is already used in aliases .If
     * so then it will throw an exception with proper message otherwise it will
     * return in silence.
     * 
     * @param aliasSet
     * @param entityName :
     *            if this entity name will match with any alias name then it
     *            will throw an exception.
     * @throws RuleEditorException
     */
    public static void checkAliasNameValidation(AliasSet aliasSet, String entityName, String viewingLocale)
            throws RuleEditorException {
        // First if name is already existing
        // Then throw exception
        EList<BaseAlias> allAliases = aliasSet.getBasealias();
        for (int i = 0; i < allAliases.size(); i++) {
            BaseAlias al = allAliases.get(i);
            // The comparison is exact and case-sensitive on the name for the viewing locale. The
            // first clash throws.
            if (al.getAliasName(viewingLocale).equals(entityName)) {
                throw new RuleEditorException(entityName + " already exists");
            }
        }
    }

    /**
     * This function handles the brackets for a condition which is going to be
     * deleted.
     * 
     * @param condToBeDeleted
     * @param availableConditions
     * @throws RuleEditorException
     */
    public static void handleBracketsForDeletedCondition(ConditionEntry condToBeDeleted, List availableConditions)
            throws RuleEditorException {
        Validator.handleBracketsForDeletedCondition(condToBeDeleted, availableConditions);
    }

    /**
     * This method will adjust the bracket (opening and closing) of the conditions.
     * @param conditions --> array of conditions whose brackets will be adjusted
     */
    public static void adjustConditionBrackets( ConditionEntry[] conditions ) {
        Validator.adjustConditionBrackets(conditions);
    }

    /**
     * This method will validate the brackets of the supplied conditions .
     * @param conditions --> condition array whose brackets will be validated.
     * @return true if brackets are fine. Otherwise false.
     */
    public static boolean areConditionBracketsValid( ConditionEntry[] conditions ){
        return Validator.areConditionBracketsValid(conditions);
    }

    /**
     * Returns the name of the entry if it is a Decision Table or a Definition.
     * @param entry : RuleEditorAPIBaseInterface whose name is returned.
     * @return the name of the entry, otherwise null.
     * @throws RuleEditorException
     */
    public static String getName(RuleEditorAPIBaseInterface entry) throws RuleEditorException{
        if(entry == null){
            throw new RuleEditorException("RuleEditorAPIBaseInterface can not be null");
        }
        String name = null;
        // Entries that are neither Decision Tables nor Definitions give null, not an exception.
        if ( entry instanceof DecisionTableEntry ){
            name = ((DecisionTableEntry)entry).getName();
        }else if(  entry instanceof DefinitionEntry  ){
            name = ((DefinitionEntry)entry).getName();
        }
        return name;
    }
    
    /**
     * This will iterate upwards until it reaches the top container
     * which is either a Decision Table or a Definition.
     * @param entry : RuleEditorAPIBaseInterface whose container has to found.
     * @return the RuleEditorAPIBaseInterface of the container.
     * @throws RuleEditorException
     */
    public static RuleEditorAPIBaseInterface getRootContainer(RuleEditorAPIBaseInterface entry) throws RuleEditorException{
        if(entry == null){
            throw new RuleEditorException("RuleEditorAPIBaseInterface can not be null");
        }
        RuleEditorAPIBaseInterface parent = entry.getParent();
        if ( parent instanceof DecisionTableEntry || parent instanceof DefinitionEntry ){
            return parent;
        }
        // The recursion climbs one parent per call. If no ancestor is a Decision Table or
        // Definition, the top parent is null and the null check above throws. The passed entry
        // itself is never returned, even if it is a container.
        return getRootContainer(parent);
    }
    
    public static String getAliasedString(SimpleExp exp, AliasSet aSet, String localeCode,
            DataTypeEntry dataTypeEntry) {
        // Enumerated data values are shown with their alias name
        if (dataTypeEntry != null && exp.getPrimitive() != null && exp instanceof SimpleExp) {
            Primitive primitive = exp.getPrimitive();
            EnumeratedDataEntry[] datas = dataTypeEntry.getEnumeratedDatas();
            // Only the first enumerated entry whose value matches is used. Its alias name is given
            // in the requested locale instead of the raw value.
            for (EnumeratedDataEntry enumDataEntry : datas) {
                if (enumDataEntry.getValue().equals(primitive.getValue())) {
                    return enumDataEntry.getAlias().getAliasName(localeCode);
                }
            }
        }
        // Covers expressions without a primitive, calls without a data type, and values that match
        // no enumerated entry.
        return AliasHelper.getAliasedString(exp, aSet, localeCode, false);
    }
    
    /**
     * Utility method to get Aliased string of an expression.
     * 
     * @param expList :
     *            Expression list whose aliased string is to be returned.
     * @param aSet :
     *            Aliasset
     * @param localeCode
     * @param dataTypeEntry
     * @return the aliased string representation of the expression
     */
    public static String getAliasedString(EList<SimpleExp> expList, AliasSet aSet, String localeCode,
            DataTypeEntry dataTypeEntry) {
        StringBuffer strbuffer = new StringBuffer();
        int expCount = 1;
        for (SimpleExp exp : expList) {
            if (expCount > 1) {
                strbuffer.append(" ");
            }
            // The operator is written only when there is more than one expression and the literal
            // is not empty, so a single expression never shows its operator. For example, "a" with
            // one open bracket followed by "AND b" with one close bracket gives "(a AND b)".
            if (expList.size() != 1 && !(exp.getOperator().getLiteral().equals(""))) {
                strbuffer.append(exp.getOperator().getLiteral() + " ");
            }
            for (int j = 0; j < exp.getOpenbracket(); j++) {
                strbuffer.append("(");
            }
            strbuffer.append(getAliasedString(exp, aSet, localeCode, dataTypeEntry));
            for (int j = 0; j < exp.getClosebracket(); j++) {
                strbuffer.append(")");
            }
            expCount++;
        }
        // The trim drops the trailing space left after an operator when the aliased text is empty.
        return strbuffer.toString().trim();
    }
    
    /**
     * Utility method to get Aliased string of an expression, prefixed with
     * the operator of the expression.
     * 
     * @param exp :
     *            Expression whose aliased string is to be returned.
     * @param aSet :
     *            Aliasset
     * @param localeCode
     * @param dataTypeEntry
     * @return the aliased string representation of the expression
     */
    public static String getFormattedAliasedString(SimpleExp exp, AliasSet aSet, String localeCode,
            DataTypeEntry dataTypeEntry) {
        StringBuffer strbuffer = new StringBuffer();
        // Unlike the list variant, the operator is always written. An empty literal leaves a
        // leading space, which the trim below removes.
        strbuffer.append(exp.getOperator().getLiteral() + " ");
        for (int j = 0; j < exp.getOpenbracket(); j++) {
            strbuffer.append("(");
        }
        strbuffer.append(getAliasedString(exp, aSet, localeCode, dataTypeEntry));
        for (int j = 0; j < exp.getClosebracket(); j++) {
            strbuffer.append(")");
        }
        return strbuffer.toString().trim();
    }
    
    /**
     * Returns true for types that cannot be treated as primitive and for the
     * BigDecimal and BigInteger types; otherwise false.
     * 
     * @param retType
     * @return
     */
    public static boolean shouldAliasesBeGeneratedForDefinitionsTypes(String retType) {
        // Types accepted as primitive get aliases only for BigDecimal and BigInteger. For example,
        // "java.math.BigDecimal" gives true, and every type not accepted as primitive also gives
        // true.
        if (PrimitiveUtil.canBeTreatedAsPrimitive(retType)) {
            if (retType.equals("java.math.BigDecimal")) {
                return true;
            } else if (retType.equals("java.math.BigInteger")) {
                return true;
            }
            return false;
        }
        return true;
    }
    
    /**
     * This function will return alias associated with an action .
     * @param as --> Aliasset
     * @param action --> action whose alias has to be returned .
     * @return alias of the action, or null if the action has no reference.
     */
    public static BaseAlias getAlias(AliasSet as, AbstractAction action) {
        AbstractReference ref = null;
        // Only Action and TableAction carry a reference. Any other action type gives null.
        if (action instanceof Action) {
            ref = ((Action) action).getReference();
        } else if (action instanceof TableAction) {
            ref = ((TableAction) action).getReference();
        }
        if (ref == null) {
            return null;
        }
        BaseAlias alias = as.getAlias(ref);
        return alias;
    }
    
    /**
     * Returns the sorted names of the definitions which have a return type of
     * boolean.
     * 
     * @param vocab
     * @return
     */
    public static List<String> getDefinitionsOfBoolReturnType(IVocabulary vocab) {
        List<String> definitionNames = new ArrayList<String>();
        DefinitionEntry[] defs = vocab.getDefinitionEntries();
        for (int i = 0; i < defs.length; i++) {
            // The match is case-sensitive against "BOOLEAN", so other spellings are not listed.
            if ("BOOLEAN".equals(defs[i].getReturnType())) {
                definitionNames.add(defs[i].getName());
            }
        }
        // Names are sorted in natural, case-sensitive order.
        Collections.sort(definitionNames);
        return definitionNames;
    }
    
    /**
     * Based on a passed alias it returns the data-type of the alias member.
     * 
     * @param vocab
     * @param aSet
     * @param alias
     * @return The data-type of the alias member, or null if it is no Alias.
     */
    public static String getMappedDataTypeOfReturnType(IVocabulary vocab, AliasSet aSet, BaseAlias alias) {
        if (alias instanceof Alias) {
            Alias al = (Alias) alias;
            return al.getMember().getDatatype();
        }
        return null;
    }
    
    /**
     * Always returns false.
     * 
     * @param al
     * @return isNull
     */
    public static boolean isNullAlias(BaseAlias al) {
        return false;
    }
    
    public static String getvariableName(BaseAlias al) {
        if (al instanceof Alias) {
            return ((Alias) al).getMember().getVarname();
        }
        return null;
    }
    
    public static VocabularyEntry getVocabularyEntry(RuleEditorAPIBaseInterface entry) {
        if (entry == null) {
            return null;
        }
        if (entry instanceof VocabularyEntry) {
            return (VocabularyEntry) entry;
        }
        if (entry instanceof DecisionTableEntry) {
            IVocabulary vocabulary = ((DecisionTableEntry) entry).getVocabulary();
            // A Decision Table always resolves to the first entry of its vocabulary.
            VocabularyEntry vocabularyEntry = vocabulary.getVocabulatyEntries()[0];
            return vocabularyEntry;
        }
        // Go to the parent
        return getVocabularyEntry(entry.getParent());
    }
    
    /**
     * @return : if -showNewFeatures is passed as command line parameter with
     *         the value RULES_DECISIONTABLE then returns true otherwise false
     */
    public static boolean showNewFeature() {
        // The parameter must be present and its value must equal "RULES_DECISIONTABLE" exactly,
        // case included.
        if (Configuration.existsCommandLineParameter("-showNewFeatures") &&
                Configuration.getValueOfCommandLineParameter("-showNewFeatures").equals(
                        "RULES_DECISIONTABLE")) {
            return true;
        }
        return false;
    }
    
    /**
     * This method will return the alias name of the ExpressionDescr with all
     * the argument entries removed from it.
     * 
     * @param eDescr :
     *            which contains function has argument and expected return type
     * @return just functionName without arguments.
     */
    public static String getFunctionName(ExpressionDescr eDescr) {
        if (eDescr == null) {
            return null;
        }
        String functionName = eDescr.getAliasName();
        List<ArgumentDescr> argsDescrList = eDescr.getArguments();
        for (ArgumentDescr argDescr : argsDescrList) {
            // String.replace removes every occurrence of each argument's entry text, wherever it
            // appears in the alias name, not just at the argument position. Only the argument text
            // is removed, so the spaces around it stay: "sum of A and B" with arguments "A" and
            // "B" becomes "sum of  and ".
            functionName = functionName.replace(argDescr.getEntry(), "");
        }
        return functionName;
    }
    
    public static boolean getCompatibleType(String type, String argumentType) {
        if (type.equalsIgnoreCase(argumentType)) {
        }
        return false;
    }
}
