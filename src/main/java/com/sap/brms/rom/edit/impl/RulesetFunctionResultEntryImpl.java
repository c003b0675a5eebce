/*
 * Provides the editable view of a ruleset function's result: the result is either bound to a
 * function parameter name or given a value built from one or more expression entries. The
 * constructor snapshots the model result into a working copy and wraps each existing value
 * expression in an entry. Callers then add, delete or confirm entries and ask for value choices,
 * all against the working copy. save() validates the confirmed entries, writes them back as a
 * single expression or a list, and makes the working copy the new snapshot; abandonChanges()
 * rebuilds everything from that snapshot.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.XsdTypeToJavaTypeConvertor;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetFunctionParameterEntry;
import com.sap.brms.rom.edit.RulesetFunctionResultEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.xml.namespace.QName;

/**
 * Editor entry for one function result, owned by a RulesetFunctionSignatureEntryImpl whose parent
 * must be a RulesetEntryImpl, since the constructor casts to that type.
 */
public class RulesetFunctionResultEntryImpl implements RulesetFunctionResultEntry {

    /**
     * Static and transient, so the logger is shared by all instances and is never part of
     * serialized state.
     */
    private static transient Logger             logger                    = LogManager
                                                                              .getLogger(RulesetFunctionResultEntryImpl.class);

    private static final long                   serialVersionUID          = -8010506097569829623L;

    /**
     * Snapshot of the result as last saved; replaced with a clone of currentResult on every
     * successful save().
     */
    protected RulesetFunctionResult             originalResult;

    /**
     * Working copy that every setter edits; it is cloned from originalResult, so edits stay apart
     * from the snapshot until save().
     */
    protected RulesetFunctionResult             currentResult;

    protected RuleEditorAPIContext              apiContext;

    protected RulesetFunctionSignatureEntryImpl functionSignature;

    /**
     * True until the first save(), which registers this entry with the signature and then clears
     * the flag, so registration happens only once.
     */
    protected boolean                           newlyAdded;

    /**
     * Ordered value entries shown to the user; their order becomes the order of the SimpleExpList
     * written by save().
     */
    protected List<ExpressionEntry>             valueEntries;

    /**
     * Subset of valueEntries that were created but not yet confirmed through
     * addTheExpressionToResult(); save() leaves these out of the written value and then discards
     * them.
     */
    protected List<ExpressionEntry>             newlyAdddValueEntries;

    protected AliasSet                          projectAliasset;

    protected AliasSet                          varAliasSet;
    
    private RulesetEntryImpl                    rsEntryImpl;
    
    private ProjectEntry                        projectEntry;
    
    /**
     * Aliases shared across the project; stays null when the project cannot supply them, because
     * that failure is only logged.
     */
    private AliasSet                            commonVariableAliasSet;
    
    public RulesetFunctionResultEntryImpl(RuleEditorAPIContext apiContext,
            RulesetFunctionSignatureEntryImpl functionSignature, RulesetFunctionResult result,
            boolean isNewlyAdded)
        throws RuleEditorException {
        // Arguments are checked in order, so the first null one decides which name goes into the
        // error message.
        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { RuleEditorAPIContext.class
                    .getSimpleName() });
        }
        this.apiContext = apiContext;
        if (functionSignature == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "RulesetFunctionSignature" });
        }
        this.functionSignature = functionSignature;
        if (result == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { RulesetFunctionResult.class
                    .getSimpleName() });
        }
        this.originalResult = result;
        this.newlyAdded = isNewlyAdded;
        this.projectAliasset = functionSignature.getProjectAliasSet();
        this.varAliasSet = functionSignature.getVariableAliasSet();
        this.rsEntryImpl = (RulesetEntryImpl)functionSignature.getParent();
        // Both alias sets and the project come from the signature and its ruleset, so this entry
        // resolves names in the same scope as its parent.
        this.projectEntry = this.rsEntryImpl.getProjectEntry();
        
        try {
            this.commonVariableAliasSet = projectEntry.getSharedResourceAliasSet();
            
        } catch (RuleEditorException e) {
            logger.warn("Exception while getting commonVariableAliasSet", e);
        }
        
        // Runs only after every field above is set, because building the entries needs the alias
        // sets and the project.
        initialize();
    }

    /**
     * Restores the working state from originalResult; also used by abandonChanges(), which throws
     * away all entries and unsaved edits.
     */
    private void initialize()
        throws RuleEditorException {

        try {
            // The clone must come first because getValueReturnType(), called while building the
            // entries, reads currentResult.
            this.currentResult = (RulesetFunctionResult) originalResult
                    .clone();
        } catch (CloneNotSupportedException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }
        this.valueEntries = new ArrayList<ExpressionEntry>();
        this.newlyAdddValueEntries = new ArrayList<ExpressionEntry>();
        initialiazeValueEntries();
    }

    /**
     * Wraps the saved value in entries; with no value or no resolvable type, valueEntries stays
     * empty.
     */
    private void initialiazeValueEntries()
        throws RuleEditorException {

        Expression exp = originalResult.getResultValue();
        if (exp == null) {
            return;
        }
        String type = getValueReturnType();
        if (type == null) {
            return;
        }
        
        String dataType = null;
        ExpressionEntry entry = null;
        boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
        boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
        
        // A single expression may be an absolute date when the type is a date, and it always
        // allows dynamic values.
        if (exp instanceof SimpleExp) {
            entry = createRulesetFunctionResultEntry((SimpleExp)exp,isNumeric,type,dataType,false,isDateType,true);
            ((BaseExpressionEntryImpl) entry).setOnlyDynamic(false);
            valueEntries.add(entry);
        } else {
            List<?> sexps = ((SimpleExpList) exp).getList();
            boolean isRelativeDateAllowed;
            boolean isAbsoluteDateAllowed;
            boolean isDynamicValueAllowed;
            SimpleExp sexp;
            // For date types, position 0 is the absolute date and the rest are relative offsets.
            // Example for a list of three date expressions: i=0 gives absolute and dynamic
            // allowed; i=1 and i=2 give relative only, with no dynamic values. For non-date types
            // every position allows only dynamic values.
            for (int i = 0; i < sexps.size(); i++) {
                sexp = (SimpleExp) sexps.get(i);
                isRelativeDateAllowed = (isDateType && i != 0);
                isAbsoluteDateAllowed = (isDateType && i == 0);
                isDynamicValueAllowed = (!isDateType) || (isDateType && i == 0);
                entry = createRulesetFunctionResultEntry(sexp,isNumeric,type,dataType,isRelativeDateAllowed,isAbsoluteDateAllowed,isDynamicValueAllowed);
                ((BaseExpressionEntryImpl) entry).setOnlyDynamic(false);
                valueEntries.add(entry);
            }
        }

    }

    /**
     * Works out the value's type from the first expression: its declared Java type when that is
     * non-blank, otherwise the return type of the alias that the expression refers to, searched in
     * the project, shared and variable alias sets. Returns null when there is no value or no alias
     * is found.
     */
    protected String getValueReturnType() {

        BaseAlias al = null;
        Expression exp = currentResult.getResultValue();
        if(exp == null){
        	return null;
        }
        SimpleExp sexp = null;
        if (exp instanceof SimpleExp) {
            sexp = (SimpleExp)exp;
        } else {
            // For a list, the first element stands for the type of the whole value.
            sexp = (SimpleExp) ((SimpleExpList) exp).getList().get(0);
        }
        String javaType = sexp.getJavaType();
        
        if((javaType == null) || (javaType.trim().length() == 0)){
            al = RuleEditorHelper.getAlias(projectAliasset, commonVariableAliasSet, varAliasSet, new AliasSet(), sexp);
            if(al != null){
                return al.getReturnType();
            }
            return null;
        }
        return sexp.getJavaType();

    }
    
    /**
     * Appends at the end, using the size from before getResultValues() runs; with no entries the
     * index is 0, so the new entry goes before the placeholder that the call inserts.
     */
    public ExpressionEntry addResultValue()
        throws RuleEditorException {

        return addResultValue(valueEntries.size());
    }

    /**
     * Inserts a typed default entry at index, which may equal the size to append. The entry is
     * marked newly added, so save() ignores it until it is confirmed.
     */
    public ExpressionEntry addResultValue(int index)
        throws RuleEditorException {

        // Calling this first guarantees at least one entry, because an empty list gets a
        // placeholder; with a single placeholder both 0 and 1 are valid indexes.
        ExpressionEntry[] entries = getResultValues();

        if (entries == null) {
            return null;
        }

        int size = entries.length;

        if (index < 0 || index > size) {
            throw new RuleEditorException(
                    MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
                    new String[] {
                            String.valueOf(index), String.valueOf(size) });
        }
        
        if(canValueBeComplex()){
            String type = null;
            // The type of the first existing entry takes precedence; the type derived from the
            // result value is used only when no entries exist.
            if (valueEntries.size() > 0) {
                type = ((BaseExpressionEntryImpl) valueEntries.get(0))
                       .getReturnType();
    
            } else {
                type = getValueReturnType();
            }
            
            SimpleExp defaultExp = null;
            boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
            boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
            // Added entries are treated as later list positions: relative dates only for date
            // types, and no absolute dates or dynamic values in that case.
            boolean isRelativeDateAllowed = isDateType;
            boolean isAbsoluteDateAllowed = isDateType ? false :false;
            boolean isDynamicValueAllowed = !isDateType ;
            DataTypeEntry entry = getDataTypeEntry();
            
            // When the type names a project data type, the default comes from that data type and
            // numeric handling follows its base type; otherwise a primitive literal holds the
            // type's default value.
            if(entry!=null){
                isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry.getBaseType());
                defaultExp = createDefaultExpWhoseReturnTypeIsDataType(entry.getName());
            }
            else{
                isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
                String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
                defaultExp = new SimpleExp(new Primitive(defaultValue));
                
                defaultExp.setJavaType(type);
            }
            
            ExpressionEntry ete = createRulesetFunctionResultEntry(defaultExp,isNumeric,type,null,isRelativeDateAllowed,isAbsoluteDateAllowed,isDynamicValueAllowed);
            
            ((BaseExpressionEntryImpl) ete).setNewlyAdded(true);
            valueEntries.add(index, ete);
            
            newlyAdddValueEntries.add(ete);
            
            return ete;
        }
        else{
            // Reached when canValueBeComplex() is false, for example when the first entry is typed
            // by a data type.
            throw new UnsupportedOperationException("Value cannot have complex expressions"); 
        }
    }

    /**
     * Builds a default expression for a data-typed value. The default text is the data type's
     * first enumerated value, or the type's default value when there is no data type. That text is
     * then resolved as an alias name in the viewing locale, first among project aliases, then
     * among variable aliases; only when neither matches does it become a primitive literal.
     */
    private SimpleExp createDefaultExpWhoseReturnTypeIsDataType(String type)
        throws RuleEditorException {

        SimpleExp defaultExp = null;
        String defaultValue = "";
        String viewingLocale = projectEntry.getViewingLocale();
        DataTypeEntry entry = getDataTypeEntry();
        if (entry != null) {
            EnumeratedDataEntry data = entry.getEnumeratedDatas()[0];
            if (data != null) {
                defaultValue = data.getValue();
            }
        } else {
          defaultValue  = RuleEditorHelper
                    .getDefaultValueForType(type);
        }
        Alias al = projectAliasset.getAlias(defaultValue, viewingLocale);
        if (al != null) {
            defaultExp = new SimpleExp();
            if (al.isXmlAlias()) {
                XmlReference xRef = RuleEditorHelper.createXmlReference(al);
                defaultExp.setXmlReferenceValue(xRef);
            }
            else {
                Reference ref = RuleEditorHelper.createReference(al);
                defaultExp.setReferenceValue(ref);
            }
        } else {
            // A variable alias with a non-blank variable name becomes a variable reference;
            // otherwise it becomes an XML or plain reference depending on the alias kind.
            al = varAliasSet.getAlias(defaultValue, viewingLocale);
            if (al != null) {
                defaultExp = new SimpleExp();
                if (al.getVarName() != null
                        && al.getVarName().trim().length() != 0) {
                    VariableReference vRef = RuleEditorHelper
                            .createVariableReference(al);
                    defaultExp.setVariableReferenceValue(vRef);
                }
                else if (al.isXmlAlias()) {
                    XmlReference xRef = RuleEditorHelper.createXmlReference(al);
                    defaultExp.setXmlReferenceValue(xRef);
                }
                else {
                    Reference ref = RuleEditorHelper.createReference(al);
                    defaultExp.setReferenceValue(ref);
                }
            }
            else {
                // A literal takes the data type's base type rather than the data type's name as
                // its Java type.
                if(entry != null){
                    type = entry.getBaseType();
                }
                defaultExp = new SimpleExp(new Primitive(defaultValue));
                defaultExp.setJavaType(type);
            }
        }


        // An alias's return type overrides whatever Java type was set above.
        if(al  != null){
            String javaType = al.getReturnType();
            defaultExp.setJavaType(javaType);
        }
        
        // The data type id ties the default to its data type.
        if(entry != null){
            defaultExp.setDataTypeId(entry.getGuid());
        }
        return defaultExp;
    }
    
    /**
     * Looks up the project data type named by the value's type; a lookup failure is logged at INFO
     * level and gives null, so callers treat it as "not a data type".
     */
    private DataTypeEntry getDataTypeEntry() {

        DataTypeEntry entry = null;
        try {
            entry = projectEntry
                    .getDataType(getValueReturnType());
            
        } catch (RuleEditorException e) {
            InternalLogger
                    .log(RulesetFunctionResultEntryImpl.class, e.getLocalizedMessage(), e,
                            Level.INFO, new String[] {
                                    "getDataTypeEntry", DataTypeEntry.class
                                            .getSimpleName() });
        }
        return entry;
    }

    /**
     * Decides whether more than one expression may make up the value. Empty is allowed; an untyped
     * first entry or a data-typed one is not; dates allow it unless the first entry is static; any
     * other type allows it only when numeric. Example: a first entry of a numeric primitive type
     * returns true, a string type returns false.
     */
    public boolean canValueBeComplex()
        throws RuleEditorException {

        if(valueEntries.size() == 0){
            return true;
        }
        String type = ((BaseExpressionEntryImpl)valueEntries.get(0)).getReturnType();
        if(type  == null){
            return false;
        }
        if(projectAliasset.getDataType(type) != null){
            return false;
        }
        ExpressionEntry[] expArray = getResultValues();
        // valueEntries is non-empty here, so getResultValues() adds no placeholder and expArray
        // has at least one element.
        if(PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length > 0){
            return !expArray[0].isStatic() ;
        }
        if(PrimitiveUtil.canBeTreatedAsDate(type) && (expArray.length == 0)){
            
            return true;
        }
        return PrimitiveUtil.canBeTreatedAsNumeric(type);
    }

    /**
     * Every entry gets this result entry as its owner, plus the shared alias sets and project, so
     * entries resolve names in the same scope.
     */
    protected RulesetFunctionResultExpressionEntryImpl createRulesetFunctionResultEntry(SimpleExp exp, boolean isNumeric, String type, String dataType,
            boolean isRelativeDateAllowed, boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException {
        return new RulesetFunctionResultExpressionEntryImpl(apiContext, this.projectEntry, this.rsEntryImpl, this.projectAliasset, this.varAliasSet, this.commonVariableAliasSet, exp, isNumeric, type,
                dataType, isRelativeDateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed, this);
    }

    /**
     * Valid indexes are 0 to size-1; for example, with two entries, index 2 is rejected and
     * reports size 2.
     */
    public void deleteExpressionFromResultValue(int index)
        throws RuleEditorException {

        int expCount = valueEntries.size();
        if (index < 0 || index >= expCount) {
            throw new RuleEditorException(
                    MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
                    new String[] {
                            String.valueOf(index), String.valueOf(expCount) });
        }

        valueEntries.remove(index);

    }

    public String getFunctionParameterName() {

        return this.currentResult.getInputParameterName();
    }

    public String getJavaType() {

        return this.currentResult.getJavaType();
    }

    /**
     * Never returns an empty array: with no entries it adds a placeholder referring to
     * Operation.isSuccessful, recorded as newly added so save() skips it until confirmed.
     */
    public ExpressionEntry[] getResultValues()
        throws RuleEditorException {

        if (valueEntries.size() > 0) {
            return valueEntries.toArray(new ExpressionEntry[0]);
        }

        SimpleExp exp = new SimpleExp(new Reference("Operation",
                "isSuccessful"));
        ExpressionEntry entry = createRulesetFunctionResultEntry(exp, false, null, null, false, false, true);
        ((RulesetFunctionResultExpressionEntryImpl) entry)
                .setNewlyAdded(true);
        valueEntries.add(entry);
        newlyAdddValueEntries.add(entry);
        
        return new ExpressionEntry[] { entry };
    }

    /**
     * Confirms an entry so that save() includes it, and clears the parameter binding, because the
     * result holds either a value or a parameter name.
     */
    public void addTheExpressionToResult(ExpressionEntry expressionEntry) {

        this.newlyAdddValueEntries.remove(expressionEntry);
        currentResult.setInputParameterName(null);
    }

    public QName getXsdType() {

        return this.currentResult.getXsdType();
    }

    /**
     * Binding to a parameter discards the value expression and all entries, the counterpart of
     * addTheExpressionToResult().
     */
    public void setFunctionParameterName(String parameterName) {

        this.currentResult.setInputParameterName(parameterName);
        this.currentResult.setResultValue(null);
        this.valueEntries.clear();
        this.newlyAdddValueEntries.clear();
    }

    public void setJavaType(String javaType) {

        this.currentResult.setJavaType(javaType);
    }

    public void setxsdType(QName xsdType) {

        this.currentResult.setXsdType(xsdType);
    }

    /******************************************************************************************
     * RuleEditorAPIBaseInterface methods.
     ******************************************************************************************/
    public void abandonChanges()
        throws RuleEditorException {
        // Rebuilds both the working copy and the entries from the last saved snapshot.
        initialize();
    }

    public void addChildToParent(RuleEditorAPIBaseInterface i) {
        // Not allowed
    }

    /**
     * Saves the entries from last to first, each one's children before the entry itself, and only
     * then this result, so save() writes back expressions that are already updated.
     */
    public void callSaveRecursivelyOnAllChildren()
        throws RuleEditorException {

        int size = valueEntries.size();
        BaseExpressionEntryImpl beEntryImpl = null;
        for (int i = size - 1; i >= 0; i--) {
            beEntryImpl = (BaseExpressionEntryImpl) valueEntries.get(i);
            beEntryImpl.callSaveRecursivelyOnAllChildren();
            beEntryImpl.save();
        }
        save();
    }

    public void clear() {
        valueEntries.clear();
        newlyAdddValueEntries.clear();
    }

    public RuleEditorAPIBaseInterface getParent() {

        return functionSignature;
    }

    /**
     * Always reports no pending change, whatever the edits.
     */
    public boolean isModified() {

        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
        // Not allowed
    }

    /**
     * Commits the confirmed entries: validates them as one complex expression, writes a single
     * SimpleExp or a SimpleExpList into currentResult, or null when none are confirmed, then
     * clears the unconfirmed entries and snapshots the result. Example: entries A, B, C with B
     * unconfirmed write the list [A, C], and valueEntries becomes A, C.
     */
    public void save()
        throws RuleEditorException {

        // First validate the created expression
        Expression value = null;

        /**
         * Separate out the entries that were newly added and not yet confirmed
         */
        List<ExpressionEntry> valuesToBeAdded = new ArrayList<ExpressionEntry> ();
        // Entries are subtracted by equality, leaving confirmed entries in their display order.
        valuesToBeAdded.addAll(valueEntries);
        valuesToBeAdded.removeAll(newlyAdddValueEntries);

        if (valuesToBeAdded.size() > 0) {
            boolean isValid = false;

            try {
                isValid = Validator
                        .isAValidComplexExpression(valuesToBeAdded
                                .toArray(new ExpressionEntry[0]));
            } catch (RuleEditorException reoe) {
                throw new RuleEditorException(reoe, "Expression is invalid : "
                        + reoe.getMessage());
            }

            // An invalid expression is reported with the mismatched-brackets message.
            if (!isValid) {
                throw new RuleEditorException(
                        MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME,
                        new String[] { "expression" });
            }
            /**
             * if the expression is valid set the appropriate value in the
             * current result
             */
            if(valuesToBeAdded.size() > 0){
                BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl)valuesToBeAdded.get(0);
                // The first expression has nothing before it, so its operator is reset before the
                // value is built.
                exp.resetOperator();
            }

            if (valuesToBeAdded.size() == 1) {
                value = ((BaseExpressionEntryImpl) valuesToBeAdded.get(0))
                        .getExp();
            } else if (valuesToBeAdded.size() > 1) {
                value = new SimpleExpList();
                BaseExpressionEntryImpl expEntry = null;
                SimpleExp exp = null;
                for (int i = 0; i < valuesToBeAdded.size(); i++) {
                    expEntry = (BaseExpressionEntryImpl) valuesToBeAdded.get(i);
                    exp = expEntry.getExp();
                    ((SimpleExpList) value).addToList(exp);
                }
            }
        }
        // Runs even with no confirmed entries, in which case the stored value is cleared.
        currentResult.setResultValue(value);

        /**
         * then clear off the newly added entries and keep only the saved ones
         */

        this.valueEntries.clear();
        this.valueEntries.addAll(valuesToBeAdded);
        this.newlyAdddValueEntries.clear();

        /**
         * The current result becomes the new original result
         */
        try {
            // Cloning keeps later edits to currentResult away from the snapshot; if cloning fails,
            // save() fails after the value has already been written.
            originalResult = (RulesetFunctionResult) currentResult
                    .clone();
        } catch (CloneNotSupportedException e) {
            throw new RuleEditorException(e,
                    "RulesetFunctionResultEntry could not be saved");
        }
        
        // The first save adds this entry to the signature; later saves only update it.
        if(newlyAdded){
            functionSignature.addChildToParent(this);
            this.newlyAdded = false;
        }

    }

    public void setModified() {

    }

    public RulesetFunctionResult getOriginalResult() {

        return this.originalResult;

    }

    public RulesetFunctionResult getCurrentResult() {

        return this.currentResult;

    }

    public boolean isMultiple() {

        return currentResult.isMultiple();
    }

    public void setIsMultiple(boolean isMultiple) {

        currentResult.setMultiple(isMultiple);
    }

    /**
     * Lists names that can fill the value. With an XSD type and fewer than two entries, it gives
     * parameters with the same XSD local name plus variable aliases of the mapped Java type.
     * Otherwise, with a Java type, it gives parameters of that Java type plus matching aliases.
     * Otherwise the type comes from the first entry: one entry gives parameters and aliases,
     * several give aliases only, and none gives an empty list.
     */
    public List<String> getChoicesForResultValue() {
        List<String> choiceList = new ArrayList<String>();
        QName qname = currentResult.getXsdType();
        String javaType = currentResult.getJavaType();
        String localPart = null;
        // With two or more entries the XSD branch is skipped, so a multi-part value falls through
        // to the Java-type or entry-type choices.
        if(qname != null && valueEntries.size() < 2){
            localPart = qname.getLocalPart();
            
        }
        else if(javaType != null){
            RulesetFunctionParameterEntry[] parameterEntries = functionSignature.getRulesetFunctionParameterEntries();
            for(RulesetFunctionParameterEntry parameter : parameterEntries){
                String javaString = parameter.getJavaType();
                if(javaString != null && javaType.equals(javaString)){
                    choiceList.add(parameter.getParameterName());
                }
            }
            
            choiceList.addAll(getAllTheVariableAliasNameConformingToType(javaType));
            return choiceList; 
        }
        
        if(localPart != null && localPart.trim().length() > 0){
            List<String> parameterNameList = getAllParameterOfQnameType(localPart);
            String jType = XsdTypeToJavaTypeConvertor.getJavaTypeForXsdType(localPart);
            // When the XSD name has no Java mapping, only parameters are offered.
            if(jType != null){
                parameterNameList.addAll(getAllTheVariableAliasNameConformingToType(jType));
            } 
            choiceList.addAll(parameterNameList);
            return choiceList;
        }
           
        String type = getValueReturnType();
        if (valueEntries.size() > 0) {
            type = ((BaseExpressionEntryImpl) valueEntries.get(0))
                   .getReturnType();

        }
        if(type !=null){
            if(valueEntries.size() == 1){
                choiceList = getAllTheParameterOfJavaType(type);
                choiceList.addAll(getAllTheVariableAliasNameConformingToType(type));
                return choiceList;
            }
            else if(valueEntries.size() > 1){
                choiceList = getAllTheVariableAliasNameConformingToType(type);
            }
        }
        
        return choiceList;
    }
    
    /**
     * Matches parameters by Java type; a parameter's XSD type, when present, is converted and used
     * in place of its declared Java type.
     */
    private List<String> getAllTheParameterOfJavaType(String type){

        List<String> choiceList = new ArrayList<String>(); 
        RulesetFunctionParameterEntry[] parameterEntries = functionSignature.getRulesetFunctionParameterEntries();
        for(RulesetFunctionParameterEntry parameter : parameterEntries){
            QName parameterQName = parameter.getXsdType();
            String javaType = parameter.getJavaType();
            if(parameterQName != null){
                String parameterLocalPart = parameterQName.getLocalPart();
                javaType = XsdTypeToJavaTypeConvertor
                         .getJavaTypeForXsdType(parameterLocalPart);
            }
            if(type.equals(javaType)){
                choiceList.add(parameter.getParameterName());
            }
        }
        
        return choiceList;
    }
    
    /**
     * Collects variable aliases whose return type fits, from the ruleset's own and shared alias
     * sets, named in the viewing locale. All filters must pass, and aliases must be active, be
     * variables and pass the argument-count filter. Multiple results need a list return type.
     * Numeric primitives with strict checking need an exact return type; without strict checking,
     * wrapper types are accepted too.
     */
    private List<String> getAllTheVariableAliasNameConformingToType(String type){
        List<String> aliasnameList = new ArrayList<String>();

        AndAliasFilter filter = new AndAliasFilter();
        boolean enableStrictTypeChecking = rsEntryImpl.isStrictTypeCheckingEnabled();
        if (isMultiple()) {
            filter.addFilter(new ListReturnTypeAliasFilter());
        }
        else {
            boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(
                    type, enableStrictTypeChecking);
            boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
            if (isNumeric && isPrimitive) {
                filter.addFilter(new PrimitiveReturnTypeAliasFilter(
                        enableStrictTypeChecking));
                if (!enableStrictTypeChecking) {
                    filter.addFilter(new PrimitiveAndWrapperNumericFilter(type));
                }
                else {
                    filter.addFilter(new ReturnTypeAliasFilter(type,
                            enableStrictTypeChecking));
                }
            }
            else {
                filter.addFilter(new ReturnTypeAliasFilter(type,enableStrictTypeChecking));
            }
        }
        filter.addFilter(new ActiveAliasFilter());
        filter.addFilter(new VariableAliasFilter());
        filter.addFilter(new ArgumentCountAliasFilter());

        List<Alias> allAliases = rsEntryImpl.getVarAliasSet().getAliases(
                projectEntry.getViewingLocale(), filter);
        List<Alias> allCommonAliases = rsEntryImpl.getCommonVarAliasSet().getAliases(
                projectEntry.getViewingLocale(), filter);
        allAliases.addAll(allCommonAliases);
        
        Iterator aliasIterator = allAliases.iterator();
        Object obj;
        Alias al;
        while (aliasIterator.hasNext()) {
            obj = aliasIterator.next();
            // Objects that are not Alias instances are skipped, so only alias names reach the
            // list.
            if (obj instanceof Alias) {
                al = (Alias) obj;
                aliasnameList.add(al.getAliasName(projectEntry.getViewingLocale()));
            }
        }
        return aliasnameList;
    }

    /**
     * Compares only the local part of the XSD name, ignoring the namespace; parameters without an
     * XSD type are never matched.
     */
    private List<String> getAllParameterOfQnameType(String localPart) {
        List<String> choiceList = new ArrayList<String>();
        RulesetFunctionParameterEntry[] parameterEntries = functionSignature.getRulesetFunctionParameterEntries();
        for(RulesetFunctionParameterEntry parameter : parameterEntries){
            QName parameterQName = parameter.getXsdType();
            if(parameterQName != null){
                String parameterLocalPart = parameterQName.getLocalPart();
                if(localPart.equals(parameterLocalPart)){
                    choiceList.add(parameter.getParameterName());
                }
            }
        }
        
        return choiceList;
        
    }

}
