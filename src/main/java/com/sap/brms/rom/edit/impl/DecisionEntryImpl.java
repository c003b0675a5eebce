/*
 * Edits one Decision of a flow ruleset through a working layer of named-condition, local-variable
 * and task-action entries kept over the Decision model object. Entries loaded from the Decision
 * sit in `resources`. Entries created through this editor sit in `newlyAddedResources` until
 * save() writes the three lists back into the Decision. save() also copies the working name and
 * comment over the Decision's own and clears the pending set. The constructor and
 * setWorkingDecision both call initialize() after setting the Decision, so the entries are always
 * rebuilt from the current model object. The first save of a newly added decision also registers
 * it with its parent flow ruleset entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.NamedCondition;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.NamedConditionEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class DecisionEntryImpl extends TndEntryImpl implements DecisionEntry, AbstractRuleEditorOperations {
    /**
     * Used only to log warnings when building the alias set or cloning the metadata fails, so
     * initialization continues.
     */
    private static transient Logger logger = LogManager.getLogger(DecisionEntryImpl.class);

    private static final long serialVersionUID = -4009535654690003794L;

    /**
     * Resource key for named-condition entries in both `resources` and `newlyAddedResources`; each
     * entry is stored as both its own key and its value.
     */
    public static final String DECISION_NAMEDCONDITION_ENTRY = "decisionNamedConditionEntry";

    /**
     * Model object read by initialize() and written by save(); setWorkingDecision replaces it and
     * rebuilds every entry.
     */
    private Decision decision;

    public DecisionEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry flowRSEntryImpl, Decision decision, boolean newlyAdded)
                    throws RuleEditorException {
        // The parent constructor runs before the null check, so a null Decision is rejected only
        // after the base entry is built.
        super(apiContext, flowRSEntryImpl, newlyAdded);
        if (decision == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
                "Decision"
            });
        }
        this.decision = decision;
        // Needs `decision` set first, because every populate step reads from it.
        initialize();
    }

    @Override
    public boolean canSetName(String name) throws RuleEditorException {
        if (this.flowRSEntryImpl.doesDecisionExist(name)) {
            flowRSEntryImpl.getCurrentRuleset().getName();
            throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] {
                name
            });
        }
        return true;
    }

    /**
     * Builds a NamedCondition with a free default name, this decision as parent, a placeholder
     * condition and a GUID with prefix "CV". It wraps the condition as a new entry through the
     * context's factory and keeps it only in the pending set, so the Decision's own list is
     * unchanged until save().
     */
    public NamedConditionEntry addNamedCondition() throws RuleEditorException {
        String decisionName = decision.getName().getValue();

        NamedCondition namedCondition = new NamedCondition();

        String defaultName = getDefaultNameForNamedCondition();
        I18NString name = new I18NString(defaultName, null);
        namedCondition.setName(name);
        namedCondition.setParent(decision);
        SimpleFact fact = this.createSimpleFact();
        namedCondition.setCondition(fact);
        String guid = GUIDGenerator.generateGUID("CV");
        namedCondition.setUID(guid);

        // The cast needs the context to be a BaseRuleEditorAPIContext; any other context type
        // fails here with a ClassCastException.
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
        NamedConditionEntry namedConditionEntry =
                        factory.createNamedConditionEntry(apiContext, this, namedCondition, true);
        newlyAddedResources.putResource(DECISION_NAMEDCONDITION_ENTRY, namedConditionEntry, namedConditionEntry);
        return namedConditionEntry;
    }

    /**
     * Returns the first of "Alternative", "Alternative1", "Alternative2", … that no saved or
     * pending named condition uses, compared case-sensitively. Example: with Alternative and
     * Alternative1 taken, the loop tries Alternative1, then Alternative2, and returns
     * Alternative2.
     */
    private String getDefaultNameForNamedCondition() {
        int suffix = 0;
        String defaultName = "Alternative";
        String possibleName = defaultName;
        NamedConditionEntry[] namedConditionEntries = getNamedConditions();
        List<String> namedConditionNames = new ArrayList<String>();
        for (NamedConditionEntry namedCondition : namedConditionEntries) {
            namedConditionNames.add(namedCondition.getName());
        }
        while (namedConditionNames.contains(possibleName)) {
            if (namedConditionNames.contains(possibleName)) {
                suffix++;
                possibleName = defaultName + suffix;
            }
        }
        return possibleName;
    }

    /**
     * Saved entries come first in stored order, followed by pending entries not already among
     * them, so each entry appears once.
     */
    public NamedConditionEntry[] getNamedConditions() {
        List<NamedConditionEntry> namedConditionEntries = resources.getAllKeys(DECISION_NAMEDCONDITION_ENTRY);
        List<NamedConditionEntry> newlyAddedNamedConditions =
                        newlyAddedResources.getAllKeys(DECISION_NAMEDCONDITION_ENTRY);
        for (NamedConditionEntry namedConditionEntry : newlyAddedNamedConditions) {
            if (!namedConditionEntries.contains(namedConditionEntry)) {
                namedConditionEntries.add(namedConditionEntry);
            }
        }
        return namedConditionEntries.toArray(new NamedConditionEntry[0]);
    }

    /**
     * Tries the pending set first, then the saved entries, and returns true as soon as either
     * removes the entry; false when it is in neither. Only the editor's lists change here; the
     * Decision's named conditions change at save().
     */
    public boolean removeNamedCondition(NamedConditionEntry namedConditionEntry) throws RuleEditorException {
        if (null == namedConditionEntry) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
                "NamedConditionEntry"
            });
        }

        Object obj = newlyAddedResources.removeResource(DECISION_NAMEDCONDITION_ENTRY, namedConditionEntry);
        if (obj != null) {
            return true;
        } else {
            obj = resources.removeResource(DECISION_NAMEDCONDITION_ENTRY, namedConditionEntry);
            if (obj != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty id raises ARG_NULL. The GUID search covers only entries in `resources` and
     * hands removal to removeNamedCondition(entry); returns false when no such entry has that
     * GUID.
     */
    public boolean removeNamedCondition(String namedConditionID) throws RuleEditorException {
        if ((namedConditionID == null) || namedConditionID.equals("")) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
                "NamedCondition GUID"
            });
        }
        List<NamedConditionEntry> namedConditionEntries = resources.getAllKeys(DECISION_NAMEDCONDITION_ENTRY);
        for (NamedConditionEntry namedConditionEntry : namedConditionEntries) {
            String guid = namedConditionEntry.getGuid();
            if (guid != null && guid.equals(namedConditionID)) {
                return this.removeNamedCondition(namedConditionEntry);
            }
        }
        return false;
    }

    /**
     * Linear search over saved and pending entries that returns the first entry with an equal
     * GUID, or null. A null id matches nothing, because guid.equals(null) is false.
     */
    public NamedConditionEntry getNamedCondition(String namedConditionId) {
        NamedConditionEntry namedConditionEntry = null;
        NamedConditionEntry[] namedConditionEntries = getNamedConditions();
        for (NamedConditionEntry namedCondition : namedConditionEntries) {
            String guid = namedCondition.getGuid();
            if (guid != null && guid.equals(namedConditionId)) {
                namedConditionEntry = namedCondition;
                break;
            }
        }
        return namedConditionEntry;
    }

    /**
     * Both indexes are checked against the count of entries in `resources` only; an index outside
     * 0..count-1 raises INDEX_OUTOF_RANGE with that index and the count.
     */
    public void swapNamedConditions(int firstIndex, int secondIndex) throws RuleEditorException {
        List namedConditionsEntries = resources.getAllKeys(DECISION_NAMEDCONDITION_ENTRY);
        int namedConditionsCount = namedConditionsEntries.size();
        if ((firstIndex < 0) || (firstIndex >= namedConditionsCount)) {
            throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
                String.valueOf(firstIndex), String.valueOf(namedConditionsCount)
            });
        }
        if ((secondIndex < 0) || (secondIndex >= namedConditionsCount)) {
            throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
                String.valueOf(secondIndex), String.valueOf(namedConditionsCount)
            });
        }
        NamedConditionEntry firstNamedCondition = (NamedConditionEntry) namedConditionsEntries.get(firstIndex);
        NamedConditionEntry secondNamedCondition = (NamedConditionEntry) namedConditionsEntries.get(secondIndex);

        // Each entry is placed at the other's index through setResourceAt, with the first entry
        // written before the second.
        if (firstNamedCondition != null && secondNamedCondition != null) {
            resources.setResourceAt(DECISION_NAMEDCONDITION_ENTRY, firstNamedCondition, firstNamedCondition,
                            secondIndex);
            resources.setResourceAt(DECISION_NAMEDCONDITION_ENTRY, secondNamedCondition, secondNamedCondition,
                            firstIndex);
        }
    }

    /**
     * These three task-action methods hand this decision to the inherited implementations as the
     * owning entry.
     */
    public TaskActionEntry addTaskAction(int type) throws RuleEditorException {
        return super.addTaskAction(this, type);
    }

    public TaskActionEntry addTaskActionAt(int type, int index) throws RuleEditorException {
        return super.addTaskActionAt(this, type, index);
    }

    public TaskActionEntry[] copyTaskActions(TaskActionEntry[] taEntries, int index) throws RuleEditorException {
        return super.copyTaskActions(this, taEntries, index);
    }

    /**
     * The three child lists are written first, then the working name and comment become the new
     * original and are written into the Decision. The new I18NStrings keep the Decision's existing
     * LUIDs, which initializeMetaData guarantees are reachable because name and comment are never
     * null.
     */
    public void save() throws RuleEditorException {
        saveNamedConditions();
        saveLocalVariables();
        saveTaskActions();
        originalTndMetaData = (TnDMetaData) workingTndMetaData.clone();
        I18NString i18n1 = new I18NString(originalTndMetaData.getName(), decision.getName().getLuid());
        decision.setName(i18n1);
        I18NString i18n2 = new I18NString(originalTndMetaData.getComments(), decision.getComment().getLuid());
        decision.setComment(i18n2);
        deletedLocalVars.clear();
        // Cleared only after saveNamedConditions, which reads pending entries through
        // getNamedConditions.
        newlyAddedResources.clearAllResources();
        // Only the first save of a new decision adds it to the parent flow ruleset entry;
        // resetting the flag keeps later saves from adding it again.
        if (isNewlyAdded()) {
            flowRSEntryImpl.addChildToParent(this);
            newlyAdded = false;
        }
        this.setModified();
    }
    
    /**
     * Visits this decision first, then the inherited children through super, then each saved and
     * pending named condition. The cast needs every named-condition entry to be a
     * NamedConditionEntryImpl.
     */
    public void operateRecursively (AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException{
    	operation.operateOnDecision(this);
    	super.operateRecursively(operation);    	
    	NamedConditionEntry[] namedConditionEntries = getNamedConditions();
    	for (int i = 0; i < namedConditionEntries.length; i++) {
    		NamedConditionEntryImpl impl = (NamedConditionEntryImpl) namedConditionEntries[i];
    		impl.operateRecursively(operation);    		
    	}
    }
    
    @Override
    public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
        if(i instanceof DefinitionEntry || i instanceof TaskActionEntry){
            super.addChildToParent(i);
        } else if (i instanceof NamedConditionEntry){
            NamedConditionEntry cEntry = (NamedConditionEntry)i;
            if (newlyAddedResources.getResource(DECISION_NAMEDCONDITION_ENTRY, cEntry) != null) {
                newlyAddedResources.removeResource(DECISION_NAMEDCONDITION_ENTRY, cEntry);
                resources.putResource(DecisionEntryImpl.DECISION_NAMEDCONDITION_ENTRY, cEntry, cEntry);
            }
        } else {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
                "The child entity for decision"
            });
        }
    }

    @Override
    public void removeChildFromParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
        if(i instanceof DefinitionEntry || i instanceof TaskActionEntry){
            super.removeChildFromParent(i);
        } else if (i instanceof NamedConditionEntry){
            NamedConditionEntry cEntry = (NamedConditionEntry)i;
            newlyAddedResources.removeResource(DecisionEntryImpl.DECISION_NAMEDCONDITION_ENTRY, cEntry);
        } else {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
                "The child entity for decision"
            });
        }
    }

    /**
     * Discards all saved, pending and deleted-variable state before initialize() rebuilds entries
     * and metadata from the new Decision, so unsaved edits are lost.
     */
    public void setWorkingDecision(Decision decision) throws RuleEditorException {
        this.decision = decision;
        deletedLocalVars.clear();
        resources.clearAllResources();
        newlyAddedResources.clearAllResources();
        initialize();
    }

    public Decision getWorkingDecision() {
        return decision;
    }

    /**
     * A null or blank name, including one of only whitespace, raises ARG_INVALID. Otherwise it
     * does an exact, case-sensitive match over getLocalVariables() and returns null when no
     * definition has that name.
     */
    public DefinitionEntry getDefinition(String localVarName) throws RuleEditorException {
        if (localVarName == null || localVarName.trim().equals("")) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {
                "Definition name"
            });
        }
        List defnsList = Arrays.asList(getLocalVariables());

        for (int i = 0; i < defnsList.size(); i++) {
            DefinitionEntry dEntry = (DefinitionEntry) defnsList.get(i);
            if (localVarName.equals(dEntry.getName())) {
                return dEntry;
            }
        }
        return null;
    }

    public String getGuid() {
        return this.decision.getGuid();
    }

    /**
     * True when the Decision itself holds the variable or a loaded entry exists under
     * "localtaskvariable"; entries only in the pending set are reported by
     * isNewlyAddedLocalVariable.
     */
    protected boolean doesLocalVariableExist(String varName) {
        boolean varExists = false;
        varExists =
                        (decision.getLocalVariable(varName) != null)
                        || (resources.getResource("localtaskvariable", varName) != null);
        return varExists;
    }

    protected boolean isNewlyAddedLocalVariable(String varName) {
        return newlyAddedResources.getResource("localtaskvariable", varName) != null;
    }

    /**
     * Wraps each NamedCondition of the Decision as a not-new entry in `resources`, keeping the
     * Decision's order.
     */
    private void populateNamedConditions() throws RuleEditorException {
        List<NamedCondition> namedConditions = decision.getNamedConditions();
        RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
        for (NamedCondition namedCondition : namedConditions) {
            NamedConditionEntry namedConditionEntry =
                            factory.createNamedConditionEntry(apiContext, this, namedCondition, false);
            resources.putResource(DECISION_NAMEDCONDITION_ENTRY, namedConditionEntry, namedConditionEntry);
        }
    }

    /**
     * Builds a not-new local-variable entry for each LocalVariable of the Decision, in the same
     * order, tied to both the flow ruleset and this decision.
     */
    protected DefinitionEntry[] getDefinitionsInit() throws RuleEditorException {
        List localVarEntries = new ArrayList();
        for (Iterator it = decision.getLocalVariables().iterator(); it.hasNext();) {
            LocalVariable var = (LocalVariable) it.next();
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
            DefinitionEntry entry = factory.createLocalVariableEntry(apiContext, this.flowRSEntryImpl, this, var, false);
            localVarEntries.add(entry);
        }
        return (DefinitionEntry[]) localVarEntries.toArray(new DefinitionEntry[localVarEntries.size()]);

    }

    /**
     * Each TaskAction becomes an entry built with `localVarSet` as the earlier steps of
     * initialize() left it, stored under "tasktaskactionentry".
     */
    protected void populateTaskActions() throws RuleEditorException {
        List taskActions = decision.getTaskActions();
        ((BaseRuleEditorAPIContext) apiContext).getReFactory();
        for (Iterator it = taskActions.iterator(); it.hasNext();) {
            TaskActionEntry entry = null;
            entry =
                            DefaultRuleEditorUtil.createTaskActionEntry(apiContext, flowRSEntryImpl, this, (TaskAction) it
                                            .next(), localVarSet, false);
            resources.putResource("tasktaskactionentry", entry, entry);
        }
    }

    @Override
    protected void initialize() throws RuleEditorException {
        super.initialize();
        initializeMetaData();
        populateLocalVariables();
        populateNamedConditions();
        try {
            populateLocalVarAliasSet();
        } catch (Exception x) {
            logger.warn(x.getLocalizedMessage(), x);
        }
        populateTaskActions();
    }

    // Default condition for a newly added named condition.
    private SimpleFact createSimpleFact() {
        SimpleFact fact = new SimpleFact();
        // The left side calls System.currentTimeMillis at evaluation; the right side is the
        // creation time in milliseconds as a decimal string, so a time of 1000 is stored as
        // "1000".
        fact.setComparator("Greater Than");
        fact.setLValue(new SimpleExp(new Reference("java.lang.System", "currentTimeMillis")));
        fact.setRValue(new SimpleExp(new Primitive(System.currentTimeMillis() + "")));
        return fact;
    }

    /**
     * Gives a missing name or comment an empty value with no LUID, so later getValue() and
     * getLuid() calls in save() do not fail on null. Original and working metadata start out
     * equal; if cloning fails, the warning is logged and workingTndMetaData keeps its previous
     * value.
     */
    protected void initializeMetaData() {
        if (decision.getName() == null) {
            I18NString i18n = new I18NString("", null);
            decision.setName(i18n);
        }
        if (decision.getComment() == null) {
            I18NString i18n = new I18NString("", null);
            decision.setComment(i18n);
        }
        String decisionName = decision.getName().getValue();
        String comments = decision.getComment().getValue();
        originalTndMetaData = new TnDMetaData(decisionName, comments);
        try {
            workingTndMetaData = (TnDMetaData) originalTndMetaData.clone();
        } catch (Exception x) {
            logger.warn(x.getLocalizedMessage(), x);
        }
    }

    /**
     * Replaces the Decision's named-condition list with those of saved and pending entries, in
     * getNamedConditions order; entries that are not NamedConditionEntryImpl are left out.
     */
    private void saveNamedConditions() {
        List<NamedCondition> namedConditions = new ArrayList<NamedCondition>();
        NamedConditionEntry[] namedConditionEntries = getNamedConditions();
        for (NamedConditionEntry namedConditionEntry : namedConditionEntries) {
            if (namedConditionEntry instanceof NamedConditionEntryImpl) {
                NamedConditionEntryImpl impl = (NamedConditionEntryImpl) namedConditionEntry;
                NamedCondition namedCondition = impl.getNamedCondition();
                namedConditions.add(namedCondition);
            }
        }
        decision.setNamedConditions(namedConditions);
    }

    /**
     * The entries are collected before the Decision's variables are cleared, then re-added in
     * order. Every entry must be a LocalDefinitionEntryImpl, otherwise the cast fails midway
     * through with the list already cleared.
     */
    private void saveLocalVariables() {
        List defnEntriesList = Arrays.asList(getLocalVariables());

        decision.clearLocalVariables();

        for (Iterator it = defnEntriesList.iterator(); it.hasNext();) {
            LocalDefinitionEntryImpl entry = ((LocalDefinitionEntryImpl) it.next());
            decision.addLocalVariable(entry.getOriginalLocalVariable());
        }
    }

    /**
     * All entries are converted before the Decision's list is cleared, so a conversion failure
     * leaves the Decision's task actions unchanged.
     */
    private void saveTaskActions() throws RuleEditorException {
        TaskActionEntry[] entries = this.getTaskActions();
        List taskActionsList = new ArrayList();
        for (int i = 0; i < entries.length; i++) {
            taskActionsList
                            .add(DefaultRuleEditorUtil.getTaskActionOf(entries[i].getType(), entries[i]));
        }

        decision.clearTaskActionList();

        for (Iterator it = taskActionsList.iterator(); it.hasNext();) {
            decision.addTaskAction((TaskAction) it.next());
        }
    }

    /**
     * The definition methods map directly onto the inherited local-variable operations, with
     * deleteDefinition passing false as the second argument.
     */
    public DefinitionEntry addDefinition(String defName) throws RuleEditorException {
        return addLocalVariable(defName);
    }

    public boolean deleteDefinition(String defName) throws RuleEditorException {
        return deleteLocalVariable(defName, false);
    }

    public DefinitionEntry duplicateDefinition(String definitionName, String newName) throws RuleEditorException {
        return duplicateLocalVariable(definitionName, newName);
    }

    public DefinitionEntry[] getDefinitions() {
        return getLocalVariables();
    }

    public boolean renameDefinition(String definitionName, String newName) throws RuleEditorException {
        return renameLocalVariable(definitionName, newName);
    }

    public FlowRulesetEntry getFlowRulesetEntry() {
        return getFlowRuleset();
    }

    public PropertiesEntry getPropertiesEntry() {
        return getPropertiesEntry(this);
    }
}
