package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.List;

/**
 * This interface represents the object used to enter values for decision
 * tables.
 */
public interface DecisionTableEntry extends RuleEditorAPIBaseInterface,
        Serializable {
    /** Stub constant. */
    static final String DEFAULT_CONDITION_STUB = "default";
    
    /** Stub constant. */
    static final String REGULAR_CONDITION_STUB = "regular";
    
    /**
     * Gets the decision table name.
     * 
     * @return Decision table name
     */
    String getName();

    /**
     * Gets the comments. 
     * 
     * @return Comments of the object
     */
    String getComments(); 
    
    /**
     * Sets the comments.
     * 
     * @param comments Comments of the object
     */
    void setComments(String comments); 
    
    /** 
     * Returns the count of vertical stubs.
     * 
     * @return The count of vertical condition stubs
     */
    int getVConditionStubEntriesCount();

    /**
     * Checks whether horizontal condition stub is present.
     * 
     * @return True if the horizontal condition stub is present.
     */
    boolean hasHConditionStubEntry();
    
    /**
     * Checks whether additional condition stub is present.
     * 
     * @return True if the additional condition stub is present.
     */
    boolean hasAdditionalConditionStubEntry();

    /**
     * Gets the horizontal condition stub entry, if a horizontal condition stub 
     * is present.
     * 
     * @return {@link ConditionStubEntry} specified as a horizontal condition 
     * stub
     * @throws RuleEditorException
     */
    ConditionStubEntry getHConditionStubEntry() 
        throws RuleEditorException;

    /**
     * Gets the vertical condition stub at <code>index</code>.
     * 
     * @param index Position of the vertical condition stub entry
     * @return The vertical condition stub entry
     * @throws RuleEditorException
     */
    ConditionStubEntry getVConditionStubEntryAt(int index) 
        throws RuleEditorException;

    /**
     * Gets the additional condition stub if any available.
     * 
     * @return The additional condition stub
     * @throws RuleEditorException
     */
    AdditionalConditionStubEntry getAdditionalConditionStubEntry() 
        throws RuleEditorException;

    /**
     * Creates a condition stub entry without adding it to the decision table.
     * 
     * @param conditionStubString Can be an alias array 
     * specification or regular expression
     * @return The condition stub entry without addition to the decision table
     * @throws RuleEditorException
     */
    ConditionStubEntry createConditionStubEntry(
        String conditionStubString) 
        throws RuleEditorException;
    
    /**
     * Creates a condition stub entry using the given alias.
     * 
     * @param alias Any alias.
     * @return The condition stub entry
     * @throws RuleEditorException
     */
    ConditionStubEntry createConditionStubEntry(IAliasHolder alias)
        throws RuleEditorException;
    
    /**
     * Creates a condition stub entry without adding it to the decision table.
     * 
     * @param conditionStubString Can be a regular expression or a comma 
     * separated array of strings.
     * @return The condition stub entry object
     * @throws RuleEditorException
     */
    AdditionalConditionStubEntry createAdditionalConditionStubEntry(
        String conditionStubString) 
        throws RuleEditorException;

    /**
     * Deletes the condition stub entry at the given index.
     * 
     * @param index Index of the condition stub to be deleted
     * @throws RuleEditorException
     */
    void deleteConditionStubEntry(int index) 
        throws RuleEditorException;

    /**
     * Adds a <code>ConditionStubEntry</code> object to the horizontal 
     * condition stubs.
     * 
     * @param conditionStubEntry {@link ConditionStubEntry} to be set as 
     * the horizontal condition stub.
     * @throws RuleEditorException
     */
    void setHConditionStubEntry(
        ConditionStubEntry conditionStubEntry) 
        throws RuleEditorException;

    /**
     * Adds a new <code>ConditionStubEntry</code> at the end of list of 
     * vertical condition stubs.
     * 
     * @param conditionStubEntry Object to be set as the vertical 
     * condition stub
     * @throws RuleEditorException
     */
    void addVConditionStubEntry(
        ConditionStubEntry conditionStubEntry) 
        throws RuleEditorException;
    
    /**
     * Adds a vertical condition stub at <code>index</code>.
     * 
     * @param conditionStubEntry {@link ConditionStubEntry} to be set as 
     * vertical condition stub
     * @param index Index of the vertical condition stub
     * @throws RuleEditorException
     */
    void addVConditionStubEntry(
        ConditionStubEntry conditionStubEntry, 
        int index) 
        throws RuleEditorException;

    /**
     * Adds the <code>AdditionalConditionStubEntry</code> to the Decision Table.
     * 
     * @param additionalConditionStubEntry Additional condition stub entry
     * @throws RuleEditorException
     */
    void setAdditionalConditionStub(
         AdditionalConditionStubEntry additionalConditionStubEntry) 
        throws RuleEditorException;
    
    /**
     * Gets the count of action stubs added.
     * 
     * @return The count of action stubs added
     */
    int getActionStubEntriesCount(); 

    /**
     * Checks whether an additional action stub entry is present.
     * 
     * @return True if an additional action stub entry is present
     */
    boolean hasAdditionalActionStubEntry();
    
    /** 
     * Gets the additional action stub added to this decision table.
     * 
     * @return Added action stub entry object
     * @throws RuleEditorException 
     */
    AdditionalActionStubEntry getAdditionalActionStubEntry() 
        throws RuleEditorException; 

    /**
     * Gets the action stub added at <code>index</code>.
     * 
     * @param index Position of the action stub
     * @return The <code>ActionStubEntry</code>
     * @throws RuleEditorException 
     */
    ActionStubEntry getActionStubEntryAt(int index) 
        throws RuleEditorException;

    /**
     * Creates an action stub entry for this decision table.
     * 
     * @param actionStubString Can be a regular expression or a comma 
     * separated array of strings
     * @return The action stub created 
     * @throws RuleEditorException 
     */
    ActionStubEntry createActionStubEntry(
        String actionStubString) 
        throws RuleEditorException;
    
    /**
     * Creates an action stub entry
     * 
     * @param alias Method alias using which the action stub needs to 
     * be constructed.
     * @return The action stub entry
     * @throws RuleEditorException
     */
    ActionStubEntry createActionStubEntry(IAliasHolder alias)
        throws RuleEditorException;
    
    /**
     * Creates an additional action stub entry for this decision table.
     * 
     * @param actionStubString Can be a regular expression or a comma 
     * separated array of strings
     * @return The action stub created
     * @throws RuleEditorException 
     */
    AdditionalActionStubEntry createAdditionalActionStubEntry(
            String actionStubString) 
        throws RuleEditorException;

    /**
     * Adds an action stub entry to the Decision Table.
     * 
     * @param actionStubEntry Action stub to be added
     * @throws RuleEditorException 
     */
    void addActionStubEntry(
        ActionStubEntry actionStubEntry) 
        throws RuleEditorException;

    /**
     * Inserts an action stub entry at <code>index</code>.
     * 
     * @param actionStubEntry  Action stub entry object to be placed at the
     * given <code>index</code>
     * @param index Index where the action stub needs to be placed
     * @throws RuleEditorException 
     */
    void addActionStubEntry(
        ActionStubEntry actionStubEntry, 
        int index) 
        throws RuleEditorException;

    /**
     * Adds an additional action stub to the Decision Table.
     * 
     * @param additionalActionStubEntry Additional action stub entry
     * @throws RuleEditorException 
     */
    void setAdditionalActionStub(
        AdditionalActionStubEntry additionalActionStubEntry) 
        throws RuleEditorException;
    
    /**
     * Delets an action stub positioned at <code>position</code>.
     * 
     * @param position Position of the action stub to be deleted.
     * @throws RuleEditorException 
     */
    void deleteActionStubEntry(
        int position) 
        throws RuleEditorException;
    
    /**
     * Deletes all the condition stubs and action stubs along with its
     * cell contents.
     *  
     * @throws RuleEditorException
     */
    void deleteAllCells() throws RuleEditorException;
    
    /**
     * Saves all the changes into the main object. The container still remains
     * usable after the call is successfully made.
     *  
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;
    
    /**
     * Abandons all the changes made after last save.
     * 
     * @throws RuleEditorException
     */
    void abandonChanges() throws RuleEditorException;
    
    /**
     * Gets the Guid of this entry.
     * 
     * @return The Guid of this entry
     */
    String getGuid();
    
    /**
     * Gets the ruleset entry where an entry with this Guid exist.
     * 
     * @return Ruleset entry having an entry with the Guid
     */
    RulesetEntry getRulesetEntry();
    
    /**
     * Gets the properties object of this decision table.
     * 
     * @return Properties entry
     */
    PropertiesEntry getPropertiesEntry();

    /**
     * Rearranges the decision table using the given condition and action stubs.
     * 
     * @param conditionStub Condition Stub entry which has to be replaced by 
     * the new list of condition stubs
     * @param conditionStubs List of all the condition stubs
     * @param actionStubs List of all the action stubs
     * @throws RuleEditorException
     */
    void reaarangeDecisionTable(
            ConditionStubEntry conditionStub, List<ConditionStubEntry>conditionStubs, 
            List<ActionStubEntry>actionStubs)
    		throws RuleEditorException;

}
