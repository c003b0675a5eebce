package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.util.List;

/**
 * Implementation of EvaluateTableTAEntry
 */
public class EvaluateTableTAEntryImpl implements EvaluateTableTAEntry,
        AbstractRuleEditorOperations {

    // Data structures
    protected EvaluateTableTAMetaData evaluateTableTAMetaData;

    /**
     * Snapshot of the last saved or loaded state. abandonChanges restores from it, and save
     * replaces it only after the task action has been written.
     */
    protected EvaluateTableTAMetaData originalEvaluateTableTAMetaData;

    // FIELDS
    private RuleEditorAPIContext apiContext;
    protected RuleEditorAPIBaseInterface parent;
    /**
     * The constructor requires the FlowRulesetEntry to be a FlowRulesetEntryImpl. The class reads
     * its project, alias sets, reusable resources and decision tables through this field.
     */
    private FlowRulesetEntryImpl flowRSEntryImpl; // TODO Remove it all time refer via the parent..
    protected EvaluateTableTaskAction evaluateTableTaskAction;
    private boolean newlyAdded = false;
    private boolean isModified = false;
    private AliasSet localVarASet = null;

    /**
     * Creates EvaluateTableTAEntryImpl object
     * 
     * @param apiContext
     * @param frsImpl
     * @param parent
     * @param taskAction
     * @param newlyAdded
     * @throws RuleEditorException
     */
    public EvaluateTableTAEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsImpl, RuleEditorAPIBaseInterface parent,
            EvaluateTableTaskAction taskAction, boolean newlyAdded) throws RuleEditorException {
        // Arguments are checked in this order, so the first null among apiContext, frsImpl and
        // parent decides the message. taskAction is not checked here, but initializeMetaData reads
        // it, so it must be non-null.
        if (apiContext == null) {
                    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                            new String[] { "APIContext" });
        }
        this.apiContext = apiContext;
        if (frsImpl == null) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "FlowRulesetEntry" });
        }
        // Any other FlowRulesetEntry implementation fails here with a ClassCastException.
        flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;
        if (parent == null) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Parent" });
        }
        this.parent = parent;
        this.evaluateTableTaskAction = taskAction;
        // Local variables visible at the parent. They are used with the flow ruleset's common and
        // variable alias sets when resolving or offering variable names.
        localVarASet = RuleEditorUtil.getLocalVariablesAliasSet(this.parent);
        this.newlyAdded = newlyAdded;
        initializeMetaData();
    }

    // METHODS
    /**
     * Call setReferenceDTDetails(entityHolder) method where as
     * ReferenceEntityHolder object is constructed from the given
     * DecisionTableName. DecisionTableName consists of Project Name (where as
     * the current Decision Table) along with DecisionTable's Name
     */
    public void setDecisionTableName(String tableName)
            throws RuleEditorException {
        // Whitespace-only names are rejected as if they were null.
        if (tableName == null || tableName.trim().equals("")) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "DecisionTable Name" });
        }
        
        // The table is looked up in the flow ruleset's own project and ruleset name, not in
        // another ruleset.
        String prjName = flowRSEntryImpl.getProjectName();
        String rsName = flowRSEntryImpl.getRulesetName();// This will be treated as the decision table from the same Ruleset
        ReferenceEntityHolder holder = new ReferenceEntityHolder(prjName, rsName,
                tableName, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
        setReferenceDTDetails(holder);
    }

    /**
     * Set reference DT's project name, ruleset name and simple name by passing
     * the Entity Holder which contains DecisionTable details
     */
    public void setReferenceDTDetails(ReferenceEntityHolder holder)
            throws RuleEditorException {
        
        DecisionTableEntry referenceDT = null;

        if (holder == null) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "ReferenceEntityHolder" });
        }
        // The ruleset name and the table name must both be non-blank. A holder from
        // getReferenceDTDetails with an unresolved table carries an empty ruleset name and is
        // rejected here.
        String rulesetName = holder.getRulesetName();
        if (rulesetName == null || rulesetName.trim().length() == 0) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Ruleset Name" });
        }

        String dtName = holder.getEntityName();
        if (dtName == null || dtName.trim().length() == 0) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Decision Table Name" });
        }
        
        ProjectEntry prjEntry =  flowRSEntryImpl.getProjectEntry(); 
        
        RulesetInterfaceEntry rsEntry;
                    
            // The ruleset is first looked up as a plain ruleset, then as a flow ruleset. If both
            // fail, the first lookup's exception is wrapped.
            try {
                rsEntry = prjEntry.getRuleset(rulesetName);
            } catch (RuleEditorException e) {
                //Get Flow ruleset and try to get the DT from that. 
                //In case of flow ruleset the previous user had chosen the 
                // DT from flow ruleset only which had nested DT at that time. 
                try {
                    rsEntry = prjEntry.getFlowRuleset(rulesetName);
                } catch (RuleEditorException e1) {
                    String errorMsg = "Unable to find the Ruleset with the name available with Holder.";
                    throw new RuleEditorException(e,errorMsg);
                }
            }
            
            // A resolved ruleset without the named table yields ENTITY_DOESNOT_EXIST.
            referenceDT = rsEntry.getDecisionTable(dtName);
            
            if (referenceDT == null) {
                throw new RuleEditorException(
                        MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                        new String[] { "DecisionTable", dtName, rulesetName });
            }
       
        
        // Reusable resource need to be added
        String prjGuid = ((ProjectEntryImpl) prjEntry).getGUID();
        String rsGuid = rsEntry.getGuidOfTheRuleset();
        String dtGuid = ((DecisionTableEntryImpl)referenceDT).getGuid();
         
        // The new table is registered as a reusable resource before the old one is released. When
        // the same table is chosen again, the old GUID equals dtGuid and nothing is removed, so
        // the registration stays in place.
        flowRSEntryImpl.addReusableResources(prjGuid, rsGuid, dtGuid,
                holder.getEntityType().toString());

        // Resource adding done. 
        // Now, if the current Evaluate TA contains an older Decision
        // Table, which is different from dtGuid, then the older Decision Table
        // must be deleted from reusable resource list and in old Ruleset, the
        // old Decision Table's reference must be removed.
        String rGuid = null;
        // The previous GUID must be read before setGuid below overwrites it. Otherwise the old
        // reusable resource could not be found for removal.
        if (evaluateTableTAMetaData != null) {
            rGuid = evaluateTableTAMetaData.getGuid();
        }

        // setGuid and setDecName both clear any variable name, so this entry switches from a
        // dynamic to a static table reference.
        evaluateTableTAMetaData.setGuid(((DecisionTableEntryImpl) referenceDT)
                .getGuid());
        evaluateTableTAMetaData.setDecName(dtName);

        // Removal happens only when there was a non-blank previous GUID and it differs from the
        // new table's GUID.
        if (rGuid != null && rGuid.trim().length() != 0 && !rGuid.equals(dtGuid)) {
            // The old table's ruleset GUID is resolved from the flow ruleset's reusable resources,
            // because it may differ from the new table's ruleset.
            String rulesetGuid = RuleEditorHelper.getRulesetGuid(flowRSEntryImpl,
                    rGuid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
            flowRSEntryImpl.removeReusableResources(prjGuid, rulesetGuid, rGuid,
                    ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString());
        }

    }

    /**
     * Get the reference decision table name reference from the parent flow
     * ruleset entry impl
     */
    public String getDecisionTableName() {
        return getReferenceDTDetails().getEntityName();
    }

    public ReferenceEntityHolder getReferenceDTDetails() {
        // If the table cannot be resolved, either through a null result or a RuleEditorException,
        // the holder falls back to the flow ruleset's project, an empty ruleset name and the
        // stored table name.
        if (evaluateTableTAMetaData == null) {
            return null;
        }

        ReferenceEntityHolder holder = null;

        try {
            DecisionTableEntry referenceDT = getReferenceDT();

            if (referenceDT == null) {
                holder = new ReferenceEntityHolder(flowRSEntryImpl.getProjectName(),
                        "", evaluateTableTAMetaData.getDecName(),
                        ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
                return holder;
            }

            String prjName = referenceDT.getRulesetEntry().getProjectName();
            String rsName = referenceDT.getRulesetEntry().getRulesetName();
            String entityName = referenceDT.getName();

            holder = new ReferenceEntityHolder(prjName, rsName, entityName,
                    ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
        } catch (RuleEditorException e) {
            // Fall back to the stored name when the reference cannot be resolved
            holder = new ReferenceEntityHolder(flowRSEntryImpl.getProjectName(),
                    "", evaluateTableTAMetaData.getDecName(),
                    ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
        }
        return holder;
    }

    public String getReferenceDecisionTableGuid() {
        if (evaluateTableTAMetaData == null) {
            return null;
        }
  
        return evaluateTableTAMetaData.getGuid();
    }
    
    /**
     * Maps a table GUID to the ruleset holding it: reusable-resource ruleset GUID, then ruleset
     * name, then entry. Plain rulesets are tried before flow rulesets. If both fail, the first
     * exception is wrapped.
     */
    private RulesetInterfaceEntry getEntityRuleset(String dtGuid) throws RuleEditorException {   
       
        String rsGuid = RuleEditorHelper.getRulesetGuid(flowRSEntryImpl, dtGuid,
                ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
 
        ProjectEntry projectEntry = flowRSEntryImpl.getProjectEntry();
        AbstractProject project = ((ProjectEntryImpl) projectEntry).getProject();
        String rsName = project.getNameOfRuleset(rsGuid);
        
        RulesetInterfaceEntry rsEntry = null;
         try {
             rsEntry = projectEntry.getRuleset(rsName);
         } catch (RuleEditorException e) {
             try {
                 //In case of flow ruleset it is expected that previous user has chosen the DT from
                 // flow ruleset only. 
                 rsEntry = projectEntry.getFlowRuleset(rsName);
             } catch (RuleEditorException e1) {
                 String errorMsg = "Unable to find the Ruleset with the given name";
                 throw new RuleEditorException(e,errorMsg);
             }
         }
         return rsEntry;

    }

    /**
     * Get decision Table Reference. The dtGuid is taken from the meta data
     * and the actual referenced DT impl is obtained using the
     * getDecisionTableByGuid call, first from the parent and then from the
     * ruleset the reusable resource points to.
     * 
     * @return
     * @throws RuleEditorException
     */
    private DecisionTableEntry getReferenceDT() throws RuleEditorException {
        // Returns null when no GUID is stored, for example when the entry uses a variable instead.
        if (evaluateTableTAMetaData == null) {
            return null;
        }

        String dtGuid = evaluateTableTAMetaData.getGuid();
        DecisionTableEntry referenceDT = null;
        
        if (dtGuid != null) {
            // Tables of the flow ruleset itself are searched first. Only when none matches is the
            // table taken from the reusable-resource ruleset.
            referenceDT = flowRSEntryImpl.getDecisionTableByGuid(dtGuid);
            if(referenceDT == null) {
                // It is from Reusable Resource
                String rsGuid = RuleEditorHelper.getRulesetGuid(flowRSEntryImpl, dtGuid,
                        ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
                
                // The GUID is stored, but no reusable-resource ruleset lists it, so the reference
                // cannot be resolved.
                if(rsGuid == null) {
                    String errorMsg = "DecisionTableEntry could not be found as Reusable Ruleset's reference is missing in Ruleset.";
                    throw new RuleEditorException(errorMsg); 
                }
                ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
                AbstractProject project = ((ProjectEntryImpl) prjEntry).getProject();
                String rulesetName = project.getNameOfRuleset(rsGuid);
                RulesetInterfaceEntry rsEntry = null;
                try {
                    rsEntry = prjEntry.getRuleset(rulesetName);
                    
                } catch (RuleEditorException e) {
                    // If the flow ruleset lookup also fails, its exception propagates.
                    // getReferenceDTDetails catches it and uses the stored name.
                    rsEntry = prjEntry.getFlowRuleset(rulesetName);
                }
                
                // The resolved ruleset must be a RulesetEntryImpl for this lookup.
                referenceDT = ((RulesetEntryImpl)rsEntry).getDecisionTableByGuid(dtGuid);
            }
            
        }

        // A null result is handled by the caller
        return referenceDT;
    }

    /**
     * Returns the type of the task action EVALUATE_TABLE_TA
     */
    public int getType() {
        return 9;
    }

    /**
     * Saves the edited task action entry into the corresponding rule ruleset
     * entry
     */
    public void save() throws RuleEditorException {
        // At least one of variable name, table name or table GUID must be non-blank.
        if ((evaluateTableTAMetaData.getVariableName() == null || evaluateTableTAMetaData
                .getVariableName().trim().length() == 0)
                && (evaluateTableTAMetaData.getDecName() == null || evaluateTableTAMetaData
                        .getDecName().trim().length() == 0)
                && (evaluateTableTAMetaData.getGuid() == null || evaluateTableTAMetaData
                        .getGuid().trim().length() == 0)) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "Decision Table name/guid/variable name" });
        }

        // If decision table is static, get the input from that.
        if ((evaluateTableTAMetaData.getDecName() != null && evaluateTableTAMetaData
                .getDecName().trim().length() > 0)
                || (evaluateTableTAMetaData.getGuid() != null && evaluateTableTAMetaData
                        .getGuid().trim().length() > 0)) {
            EntityRef entityRef = new EntityRef();
            
            //Add the name only if the decision table is not reusable. 
            RulesetInterfaceEntry rsEntry = getEntityRuleset(evaluateTableTAMetaData.getGuid());
            // The table name is written only for a non-reusable ruleset. The GUID is always
            // written. A null ruleset entry also omits the name.
            if((rsEntry != null) && (!rsEntry.isReusable())){
                entityRef.setName(evaluateTableTAMetaData.getDecName());
            }
            
            entityRef.setGuid(evaluateTableTAMetaData.getGuid());
            
            evaluateTableTaskAction.setDecisionTableRef(entityRef);
        } else if (evaluateTableTAMetaData.getVariableName() != null
                && evaluateTableTAMetaData.getVariableName().trim().length() > 0) { // Otherwise, variable Name.
            // The variable alias is resolved against the flow ruleset's common and variable alias
            // sets plus the local ones, in the viewing locale.
            SimpleExp simpleExp = com.sap.brms.rom.edit.impl.util.RuleEditorUtil.getSimpleExpForVariableAlias(
                    evaluateTableTAMetaData.getVariableName(),
                    flowRSEntryImpl.commonVarASet, 
                    flowRSEntryImpl.varASet,
                    localVarASet, flowRSEntryImpl.getViewingLocale());
            evaluateTableTaskAction.setDynamicTableNameExpression(simpleExp);
        }

        // Once everything is done in a successful way, set the original
        // metadata to metadata
        originalEvaluateTableTAMetaData = (EvaluateTableTAMetaData) evaluateTableTAMetaData
                .clone();

        // A new entry is attached to its parent on its first save only. Clearing the flag keeps
        // later saves from adding it again.
        if (isNewlyAdded()) {
            parent.addChildToParent(this);
            newlyAdded = false;
        }

        // Every save marks the entry modified. This class never clears the flag.
        setModified();
    }

    /**
     * Call a supplied operation on this Entity.
     */
    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
        operation.operateOnEvaluateTableTA(this);
    }

    /**
     * Reset TA meta data with actualMetaData.
     */
    public void abandonChanges() {
        // A clone is used so that later edits do not alter the saved snapshot.
        evaluateTableTAMetaData = (EvaluateTableTAMetaData) originalEvaluateTableTAMetaData
                .clone();

    }

    public boolean isModified() {
        return isModified;
    }

    public void addChildToParent(RuleEditorAPIBaseInterface i) {
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface i) {

    }

    public void setModified() {
        isModified = true;
    }
/**
 * The method reset all resources held by child context to free up- memory.
 * Since we are not having any child, this method has empty definition
 */
    public void clear() {
        // No memory is held by this object to be cleared so that
        // parent can call this and memory gets freed
    }

    public boolean isNewlyAdded() {
        return newlyAdded;
    }

    public TaskAction getTaskAction() {
        return this.evaluateTableTaskAction;
    }
/**
 * toString()
 */
    @Override
    public String toString() {
        return getAliasString();
    }
/**
 * Method to display alias string
 */
    public String getAliasString() {
        return "Evaluate :: " + getDecisionTableName();
    }

    // Data structure methods.

    /**
     * Initialize the meta data.
     */
    protected void initializeMetaData() {

        originalEvaluateTableTAMetaData = new EvaluateTableTAMetaData();
        // A table reference takes precedence over a dynamic expression. With neither present, the
        // metadata stays empty.
        if (evaluateTableTaskAction.getDecisionTableRef() != null) {
            String decName = evaluateTableTaskAction.getDecisionTableRef()
                    .getName();
            String guid = evaluateTableTaskAction.getDecisionTableRef()
                    .getGuid();

            originalEvaluateTableTAMetaData.setGuid(guid);
            originalEvaluateTableTAMetaData.setDecName(decName);
        } else if (evaluateTableTaskAction.getDynamicTableNameExpression() != null) {
            SimpleExp sExp = evaluateTableTaskAction
                    .getDynamicTableNameExpression();
            // The dynamic expression is read as a variable reference. Its variable name is what
            // the metadata stores.
            String variableName = sExp.getVariableReferenceValue().getVarName();
            originalEvaluateTableTAMetaData.setVariableName(variableName);
        }

        // Assigning meta data to cloned one of original.
        evaluateTableTAMetaData = (EvaluateTableTAMetaData) originalEvaluateTableTAMetaData
                .clone();
    }

    // Meta data class for setting/getting the values
    /**
     * Data structure for containing meta data
     */
    protected class EvaluateTableTAMetaData implements IMetaData {
        /**
         * Invariant kept by the setters: a variable name excludes a table name and GUID, and
         * setting either table field clears the variable name.
         */
        protected String decName;
        protected String decGuid;
        protected String variableName;

        /**
         * To set decision table name
         * 
         * @param decName
         */
        public void setDecName(String decName) {
            this.decName = decName;
            this.variableName = null;
        }

        /**
         * To get decision table name
         * 
         * @return
         */
        public String getDecName() {
            return decName;
        }

        /**
         * To set decision table guid
         * 
         * @param guid
         */
        public void setGuid(String guid) {
            this.decGuid = guid;
            this.variableName = null;
        }

        public String getGuid() {
            return decGuid;
        }

        /**
         * To set variable name
         * 
         * @param variableName
         */
        public void setVariableName(String variableName) {
            this.variableName = variableName;
            this.decName = null;
            this.decGuid = null;
        }

        /**
         * To get variable name
         * 
         * @return
         */
        public String getVariableName() {
            return this.variableName;
        }

        /**
         * To check that two objects are equal or not. There are two cases
         * handled here 1) decName and guid must be same and variableName must
         * be null 2) variableName must be same and decName and guid must be
         * null
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof EvaluateTableTAMetaData)) {
                return false;
            }

            EvaluateTableTAMetaData mData = (EvaluateTableTAMetaData) obj;
            // Static case: name and GUID both non-blank and equal on both sides, and neither side
            // has a non-blank variable name. Null or blank values never match, so two empty
            // metadata objects compare unequal.
            if (this.decName != null
                    && this.decName.trim().length() > 0
                    && this.decGuid != null
                    && this.decGuid.trim().length() > 0

                    && this.decName.equals(mData.getDecName())
                    && this.decGuid.equals(mData.getGuid())

                    && (this.variableName == null || this.variableName.trim()
                            .length() == 0)
                    && (mData.getVariableName() == null || mData
                            .getVariableName().trim().length() == 0)) {
                return true;

            }

            // Dynamic case: equal non-blank variable names, and both sides have blank or null
            // table name and GUID.
            if (this.variableName != null
                    && this.variableName.trim().length() > 0
                    && this.variableName.equals(mData.getVariableName())

                    && (this.decName == null || this.decName.trim().length() == 0)
                    && (mData.getDecName() == null || mData.getDecName().trim()
                            .length() == 0)

                    && (this.decGuid == null || this.decGuid.trim().length() == 0)
                    && (mData.getGuid() == null || mData.getGuid().trim()
                            .length() == 0)) {
                return true;
            }

            return false;
        }

        /*
         * Either the variable name, or the decision table guid and name, are
         * copied into the clone.
         */
        @Override
        public Object clone() {
            EvaluateTableTAMetaData clonedObject = new EvaluateTableTAMetaData();
            // A non-blank variable name wins, and only it is copied. Otherwise GUID and name are
            // copied, and a blank variable name is dropped.
            if (this.variableName != null
                    && this.variableName.trim().length() != 0) {
                clonedObject.setVariableName(this.variableName);
            } else {
                clonedObject.setGuid(this.decGuid);
                clonedObject.setDecName(this.decName);
            }
            return clonedObject;
        }
    }

    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
        save();
    }

    /**
     * To set variable name. The former reference must be removed from currently
     * added reusable resources list in meta data
     */
    public void setVariableToEvaluateToGetDecisionTableName(String variableName)
            throws RuleEditorException {
        // The variable must be one of the alias names valid for dynamic table evaluation in the
        // current common, variable and local alias sets.
        if (variableName == null || variableName.trim().length() == 0) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG, new String[] { "Variable name" });
        }

        List validAliasNamesList = RuleEditorHelper
                .getValidAliasNamesListForDynamicDecisionTableEvaluation(
                        flowRSEntryImpl.getCommonVarAliasSet(),
                        flowRSEntryImpl.getVarAliasSet(), localVarASet, flowRSEntryImpl.getViewingLocale());

        if (!validAliasNamesList.contains(variableName)) {
            throw new RuleEditorException(
                    MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                    new String[] { "Variable", variableName, "Project" });
        }

        // The old GUID must be read first, because setVariableName clears it.
        String rGuid = null;
        if (evaluateTableTAMetaData != null) {
            rGuid = evaluateTableTAMetaData.getGuid();
        }

        evaluateTableTAMetaData.setVariableName(variableName);

        // Once the variable is set, the old decision table reference must be
        // removed
        if (rGuid != null && rGuid.trim().length() != 0) {
            String rulesetGuid = RuleEditorHelper.getRulesetGuid(flowRSEntryImpl,
                    rGuid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
            String prjGuid = ((ProjectEntryImpl) flowRSEntryImpl.getProjectEntry()).getGUID();
            flowRSEntryImpl.removeReusableResources(prjGuid, rulesetGuid, rGuid,
                    ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString());
        }
    }

    /**
     * To get variable Name
     */
    public String getVariableThatIsEvaluatedToGetDecisionTableName() {
        // Returns an empty string rather than null when no variable is set.
        if (evaluateTableTAMetaData.getVariableName() != null
                && evaluateTableTAMetaData.getVariableName()
                        .trim().length() > 0) {
            return evaluateTableTAMetaData.getVariableName();
        }
        return "";
    }

    public String[] getDecisionTableVariableNameChoices() {

        List validAliasNamesList = RuleEditorHelper
                .getValidAliasNamesListForDynamicDecisionTableEvaluation(
                        flowRSEntryImpl.getCommonVarAliasSet(),
                        flowRSEntryImpl.getVarAliasSet(), localVarASet, flowRSEntryImpl.getViewingLocale());
        String[] retArray = (String[]) validAliasNamesList.toArray(new String[0]);
        
        // The names are sorted in a new array, not in the helper's list.
        RuleEditorHelper.sortStringArray(retArray, false);
        
        return retArray;
    }

	public String[] getDecisionTableNameChoices() {
		// Offered names come from the flow ruleset only. setDecisionTableName resolves them in
		// that same ruleset.
		return this.flowRSEntryImpl.getDecisionTableNames();
	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.parent;
	}
}
