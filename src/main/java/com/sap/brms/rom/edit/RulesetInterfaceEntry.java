package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.io.Serializable;
import java.util.List;

/**
 * The ruleset entry represents the content of a ruleset.
 * When a ruleset is checked out then the projectEntry
 * object holds the ruleset entry object
 */
public interface RulesetInterfaceEntry extends RuleEditorAPIBaseInterface, Serializable
{	
	
	/**
	 * Type names offered as plain return types: the eight Java primitives plus java.lang.String.
	 * An interface field is final only as a reference, so the array elements can still be
	 * overwritten, and any such write is seen by every reader of the constant; treat these arrays
	 * as read-only.
	 */
	public static final String[] primitiveReturnType = new String[]{"int","short","byte","long","boolean","double","float","char","java.lang.String"};
	
	/**
	 * Boxed counterparts of the primitives above, in the same order, so index i here wraps index i
	 * of primitiveReturnType for i from 0 to 7 (java.lang.Integer for int, java.lang.Character for
	 * char). java.lang.String has no entry because it is already a class. Reordering one array
	 * without the other breaks this index pairing.
	 */
	public static final String[] wrapperReturnType = new String[]{"java.lang.Integer", "java.lang.Short", "java.lang.Byte", "java.lang.Long", "java.lang.Boolean", "java.lang.Double", "java.lang.Float","java.lang.Character"};

	/**
	 * Class types accepted beyond the primitive, String and wrapper names; at present only
	 * java.util.Date. Names are fully qualified, as in the two arrays above.
	 */
	public static final String[] otherJavaReturnType = new String[]{"java.util.Date"};
  
    /**
     * The string constants below are plain literals in mixed casing styles: camelCase, all lower
     * case with no separator, and capitalized words. String comparison is case-sensitive, so refer
     * to the constant instead of retyping its value.
     */
    public static final String DEACTIVATED_CLASSES = "deactivatedClasses";
    
    public static final String DEACTIVATED_SCHEMAS = "deactivatedSchemas";
    
    public static final String ASSIGNABLE_DEFINITION = "assignabledefinition";

    /**
     * Spelled with a leading capital, unlike most neighbouring values. Copying the style of
     * another constant by hand would give a different string.
     */
    public static final String ENABLE_STRICT_TYPE_CHECKING = "EnableStrictTypeChecking";
    
    public static final String FIXED_DEFINITION = "fixeddefinition";

    /**
     * The value equals the simple name of the DefinitionEntry interface, but only as a literal.
     * Renaming that interface leaves this string unchanged.
     */
    public static final String DEFINITION_ENTRY = "DefinitionEntry";
  
    /**
     * Indicates whether strict type checking is enabled
     * @return true if strict type checking is enabled
     */
    boolean isStrictTypeCheckingEnabled();
    
  /**
   * Return the information about the project
   * @return Information about the project
   */
  ProjectEntry getProjectEntry();
  
  /**
   * Return the alias entries
   * @return Alias entries
   */
  AliasSet getAliasSet();
  
  /**
   * Get the properties entry of the ruleset
   * @return Properties entry of the ruleset
   */
  PropertiesEntry getPropertiesEntry();

     /**
     * Getter fo the  property reevaluateConditionAfterFiringAction
     * @return the  reevaluateConditionAfterFiringAction flag
     */
    boolean reevaluateConditionAfterFiringAction();

     /**
     * Setter fo the  property reevaluateConditionAfterFiringAction
     */
    void setReevaluateConditionAfterFiringAction(boolean flag);


  
  
  /**
   * Get the variable alias entries of the ruleset
   * @return variable alias entries of the ruleset
   */
  AliasSet getVarAliasSet();

  /**
   * Return the Project name
   * @return The project name
   */
  String getProjectName();

  /**
   * Return the ruleset name
   * @return The ruleset name
   */
  String getRulesetName();

  /**
   * Get the names of the rules in the ruleset
   * @return The names of the rules in the ruleset
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   */
  String[] getRuleNames() throws RuleEditorException;

    /**
     * Get the deactivated class names of the ruleset
     * @return class names
     */
    List<String> getDeactivatedClasses();

    /**
     * Get the deactivated schema names of the ruleset
     * @return schema names
     */
    List<String> getDeactivatedSchemas();
  /**
   * Return RuleEntry of the given rule name
   * @param ruleName The rule name to get RuleEntry from
   * @return the RuleEntry containing the given rule name
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   */
  RuleEntry getRule(String ruleName) throws RuleEditorException;

  /**
	 * Get the priority of the ruleevent in the ruleset possibly the event of a mutex rule
   * @param ruleEventEntryHolder The holder of the rule event in the ruleset ( which may itself refer to a rule event container like a mutex or a ruleset function )
   * @return the priority of the ruleevent in the ruleset possibly the event of a mutex rule
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
	 */
  int getPriorityOfRule (ReferenceEntityHolder ruleEventEntryHolder) throws RuleEditorException;

  /**
	 * Add new rule
   * @param ruleName The new rule
   * @return RuleEntry for the given rule name
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
	 */
  RuleEntry addNewRule(String ruleName) throws RuleEditorException;

  /**
	 * Rename the rule with old name to new name in the ruleset
   * @param oldRuleName Old name of the rule
   * @param newRuleName New name of the rule
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
	 */
  void renameRule(String oldRuleName, String newRuleName) throws RuleEditorException;

  /**
	 * Get a list of definitions defined in this ruleset
   * @return The definitions defined in this ruleset
	 */
  DefinitionEntry[] getDefinitions();

  /**
	 * Get a particular definition defined in this ruleset with the definition name
   * @param definitionName Definition name which is to be searched
   * @return The definition entry for a given definition in this ruleset
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
	 */
  DefinitionEntry getDefinition(String definitionName) throws RuleEditorException;

  /**
	 * Add new definition to the ruleset
   * @param definitionName New name of the definition
   * @return the definition entry that is added
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
	 */
  DefinitionEntry addDefinition(String definitionName) throws RuleEditorException;

  /**
	 * Rename a definition from the old name to the new definition name
   * @param oldDefinitionName Old name of the definition
   * @param newDefinitionName New name of the definition
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
	 */
  void renameDefinition(String oldDefinitionName, String newDefinitionName) throws RuleEditorException;
  
  /**
	 * Duplicate a definition in the definitions with a new name
   * @param definitionEntry Definition entry which have to be duplicated
   * @param newDefinitionName New name of the definition which have to be duplicated
   * @return the new definition entry
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
	 */
  DefinitionEntry duplicateDefinition(DefinitionEntry definitionEntry, String newDefinitionName) throws RuleEditorException;
  
  /**
	 * Delete a definition
   * @param definitionEntry Definition entry which have to be deleted
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
	 */
  void deleteDefinition(DefinitionEntry definitionEntry) throws RuleEditorException;

  /**
	 * Delete a definition
   * @param definitionEntry Definition entry which have to be deleted
   * @param forceDelete Should the definition be forcefully deleted?
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
	 */
  void deleteDefinition(DefinitionEntry definitionEntry, boolean forceDelete) throws RuleEditorException;
  
  /**
   * Save all business vocabulary entries in the ruleset
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
   */
  void save() throws RuleEditorException;
  
  /**
   * abandons the changes which were not saved and reverts
   * back to the saved state
   * @throws RuleEditorException on generic errors
   *
   */
  void abandonChanges() throws RuleEditorException;
  
   /**
	 * Add new mutex entry to the mutexes
   * @return New mutex entry which is added
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   * @throws RuleEditorException on generic errors
	 */
  MutexEntry addMutex() throws RuleEditorException;
  
  /**
   * Get a list of mutex entries of this ruleset
   * @return Get a list of mutex entries
  */
  MutexEntry[] getMutexes();
  
  /**
   * get rules allowed to be added as lower rules for the given rule iff it is part of a mutex
   * @param ruleName name of the rule for whom you're computing valid lower rules
   * @return a list of the rule names
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   */
  List<String> getLowerRuleChoices(String ruleName)throws RuleEditorException;

  /**
   * get rules allowed to be added as lower rules for the given rule iff it is part of a mutex
   * @param ruleReference  holder of reference to the rule for whom you're computing valid lower rules
   * @return a list of rule references to the lower rules
   * @exception RuleEditorException Throws RuleEditorException if there is any exception
   */
  List<ReferenceEntityHolder> getLowerRuleChoices(ReferenceEntityHolder ruleReference) throws RuleEditorException;

  /**
   * all mutexes where the rule with given name is the higher rule
   * @param ruleName the name of the rule
   * @return all mutexes where the rule with given name is the higher rule
   */
  MutexEntry[] getMutexes(String ruleName);

  /**
   * all mutexes where the rule with reference referenceEntityHolder is the higher rule
   * @param rule  the reference to the rule
   * @return all mutexes where the rule with given name is the higher rule
   */
  MutexEntry[] getMutexes(ReferenceEntityHolder rule);

  /**
   * all the rules for which this rule is a higher rule
   * @param higherRule name of the higher rule
   * @return List<String> list of the names of lower rules
   */
  List<String> getMutexLowerRules(String higherRule);

  /**
   * all the rules for which this rule is a higher rule
   * @param higherRuleRef reference to the higher rule
   * @return list of references to the lower rules
   */
  List<ReferenceEntityHolder> getMutexLowerRules(ReferenceEntityHolder higherRuleRef);

  /**
   * get the mutex entry where the given rule is the higher rule
   * @param higherRule name of the higher rule
   * @return  the mutex entry where the given rule is the higher rule
   */
  MutexEntry getMutexEntry(String higherRule);

  /**
   * delete all mutexes where the given rule is the higher rule
   * @param higherRule delete all mutexes where the given rule is the higher rule
   */
  void deleteMutexEntries(String higherRule);

  /**
   * delete all mutexes where the given rule is the higher rule
   * @param higherRuleRef  reference to the higher rule
   */
  void deleteMutexEntries(ReferenceEntityHolder higherRuleRef);

  /**
   * delete the mutex entries specified
   * @param matches  array of Match entry instances
   */
  void deleteMutexEntries(MutexEntry [] matches);

  /**
   * delete the mutex entries specified
   * @param match Match entry instances
   */
  void deleteMutexEntry(MutexEntry match);

  /**
   * Sets the comment for this ruleset
   * @param comment Comment to set
   */
  void setComment(String comment);

  /**
   * Get the comment for this ruleset
   * @return Comment for the ruleset
   */
  String getComment();
  
  /**
   * Duplicates a rule with the given new name and returns it
   * @param rule Rule to duplicate
   * @param newName new name for duplicated rule
   * @return the duplicated rule
   * @throws RuleEditorException on generic errors
   */
  RuleEntry duplicateRule(RuleEntry rule, String newName) throws RuleEditorException;


  /**
   * Delete a rule and all references to this rule
   * @param rule Rule to delete
   * @return  returns true if on deletion the references to this rule are also  deleted
   * @throws RuleEditorException on generic errors
   */
  boolean deleteRule(RuleEntry rule) throws RuleEditorException;

  /**
   * Delete a rule and all references to this rule
   * @param rule Rule to delete
   * @param ruleDeletionImpactedObjects The list that is populated with entities affected when a rule is deleted
   * @return  returns true if on deletion the references to this rule are also  deleted
   * @throws RuleEditorException on generic errors
   */
  boolean deleteRule(RuleEntry rule, List<String> ruleDeletionImpactedObjects) throws RuleEditorException;
  
  /**
   * Return the information about the effective date and time
   * @return EffectiveDateAndTime entry object
   */
  EffectiveDateAndTimeEntry getEffectiveDateAndTimeEntry();
  
    /**
   * Get the names of the decision tables in the ruleset
   * @return The names of the decision tables in the ruleset
   */
  String[] getDecisionTableNames();
  
  /**
   * Get degision table with given name
   * @param decisionTableName Name of the decision table
   * @return DecisionTableEntry
   * @throws RuleEditorException doesn't exist
   */
  DecisionTableEntry getDecisionTable(String decisionTableName) throws RuleEditorException;
  
  /**
   * Get list of possible options for selecting variable for the condition stub
   * @param condStub Condition stub entry
   * @return String[]
   */
  String[] getConditionStubLValueChoices(ConditionStubEntry condStub);
  
  /**
   * Returns the aliases for which you can build the LValue of given conditionStub where spaces are not trimmed for the return values 
   * @param conditionStub Condition stub entry
   * @param includeDuplicate true if you want to include duplicates  You are getting names which can be written inside a decision table
   * @return IAliasHolder[] 
   */
  IAliasHolder[] getAliasChoicesForConditionStubLValue(ConditionStubEntry conditionStub, boolean includeDuplicate);

  
  /**
   * Get list of possible options for selecting variable for the action stub
   * @param actionStub Action stub
   * @return String[]
   * @throws RuleEditorException on generic errors
   */
  String[] getActionStubAliasChoices(ActionStubEntry actionStub) throws RuleEditorException;
  
  /**
   * Returns the aliases for which you can build the LValue and Expression of given actionStub where spaces are not trimmed for the return values 
   * @param actionStub   the actionStubEntry representing the stubEntry for which we are trying to get possible Choices
   * @param useParameters if true this method returns all the aliases otherwise it returns all the non parameter aliases
   * @return IAliasHolder[] 
   * @throws RuleEditorException on generic errors
   */
  IAliasHolder[] getAliasChoicesForActionStub(ActionStubEntry actionStub, boolean useParameters) throws RuleEditorException;
  
    /**
   * Create the new decision table entry with the decision table name, alias, conditionsstubs and actionstubs
   * @param name Name of the decision table
   * @param alias Alias present in the decision table
   * @param conditionStubs array of condition stubs
   * @param actionStubs array of action stubs
   * @return Decision Table entry created, with empty table cells.
   * @throws RuleEditorException on generic errors
   */
  DecisionTableEntry createDecisionTableEntry(String name, String alias, String[] conditionStubs, String[] actionStubs) throws RuleEditorException;

  /**
   * Create the new decision table entry with the decision table name, alias, conditionsstubs and actionstubs
   * @param name Name of the decision table
   * @param alias Alias present in the decision table
    * @param description Description of the decision table
   * @param conditionStubs array of condition stubs
   * @param actionStubs array of action stubs
   * @return Decision Table entry created, with empty table cells.
   */
  DecisionTableEntry createDecisionTableEntry(String name, IAliasHolder alias, String description, IAliasHolder[] conditionStubs, IAliasHolder[] actionStubs) throws RuleEditorException;
  
  /**
   * Create the new decision table entry with the decision table name, alias, conditionsstubs and actionstubs
   * @param name Name of the decision table
   * @param alias Alias present in the decision table
    * @param description Description of the decision table
   * @param conditionStubs array of condition stubs
   * @param actionStubs array of action stubs
    * @param  comment - a string containing comment to be set on the decision table
   * @return Decision Table entry created, with empty table cells.
   */
  DecisionTableEntry createDecisionTableEntry(String name, IAliasHolder alias, String description, IAliasHolder[] conditionStubs, IAliasHolder[] actionStubs, String comment) throws RuleEditorException;
  
  
  /**
   * Create the new decision table entry with the decision table name, alias, conditionsstubs and actionstubs
   * @param name Name of the decision table
   * @param alias Alias present in the decision table
    * @param description Description of the decision table
   * @param conditionStubs array of condition stubs
   * @param actionStubs array of action stubs
   * @return Decision Table entry created, with empty table cells.
   * @throws RuleEditorException on generic errors
   */
  DecisionTableEntry createDecisionTableEntry(String name, String alias, String description, String[] conditionStubs, String[] actionStubs) throws RuleEditorException;
  
  /**
   * Create the new decision table entry with the decision table name, alias, conditionsstubs, actionstubs and comment.
   * Note that this does not add this decision table to the repository. The decision table will have to be added to the ruleset explicitly
   * @param name - a string containing name of decision table
   * @param alias - a string containing of alias of decision table
   * @param description - a string containing description of the decision table
   * @param conditionStubs - a String[] containing String representations of the condition stubs to be added to the decision table
   * @param actionStubs - a String[] containing String representations of action stubs to be added to the decision table
   * @param  comment - a string containing comment to be set on the decision table
   * @return the created DecisionTableEntry
   */
  DecisionTableEntry createDecisionTableEntry(String name, String alias, String description, String[] conditionStubs,
					   String[] actionStubs, String comment) throws RuleEditorException;
    
    
    /**
       * Add a decision table to the ruleset
       * @param decisionTable The decision table entry that is to be added to the ruleset
       * @throws RuleEditorException on generic errors
       */
    void addDecisionTable(DecisionTableEntry decisionTable) throws RuleEditorException;
    
    /**
     * Delete the decision table with given name
     * @param decisionTableName name of the decision table to be deleted
     * @throws NoSuchEntityException if the decision table doesn't exist
     * @throws RuleEditorException on generic errors
     */
    void deleteDecisionTable(String decisionTableName) throws NoSuchEntityException ,RuleEditorException;
    
    /**
     * Delete the decision table with given name
     * @param decisionTableName name of the decision table to be deleted
     * @param decisionTableDeletionImpactedObjects The list that is populated with entities affected when a decision table is deleted
     * @throws NoSuchEntityException if the decision table doesn't exist
     * @throws RuleEditorException on generic errors
     */
    void deleteDecisionTable(String decisionTableName, List<String> decisionTableDeletionImpactedObjects) throws NoSuchEntityException ,RuleEditorException;
   
    /**
     * Rename a decision table from oldDTName to newDTName
     * @param oldDTName Old name of the decision table
     * @param newDTName New name of the decision table
     * @throws NoSuchEntityException if the decision table doesn't exist
     * @throws RuleEditorException on generic errors
     */
    void renameDecisionTable(String oldDTName, String newDTName) throws NoSuchEntityException, RuleEditorException;
    
    /**
	 * Duplicates a decision table with the given new name and returns it
     * @param oldDTName Name of the decision table to duplicate
     * @param newDTName New name for the decision table to duplicate
     * @return The decision table entry that is duplicated
     * @throws RuleEditorException on generic errors
     */
    DecisionTableEntry duplicateDecisionTable(String oldDTName, String newDTName) throws RuleEditorException;
    
    /**
     * fetches a fresh copy of the rule from persistence and returns it without updating the hashtable in RulesetEntry's cache
     * @param ruleName of the rule
     * @return  RuleEntry of the rule
     * @throws RuleEditorException on generic errors
     */
    RuleEntry getRuleWithoutCaching(String ruleName) throws RuleEditorException;

    /**
     * does a recursive save on all children, I.E each Rule in ruleset, each Definition
     * @throws RuleEditorException on generic errors
     */
    void callSaveRecursivelyOnAllChildren() throws RuleEditorException;

	/**
	 * get the possible choices for the definition return type, based on the format of the definition
	 * @param isJavaFormat true if the definition is in java format
	 * @return the possible return types
	 */
	public String[] getChoicesForDefinitionReturnType(boolean isJavaFormat);


	/**
	 * get the possible choices for the definition return type. Generics class
	 * @return the possible generic return types
	 */
	public String[] getChoicesForDefinitionGenericReturnType();
    
    /**
     * Returns the RulesetFunction Signature for this ruleset.
     * Returns null if this ruleset is not a reusable one.
     * @return The RulesetFunctionSignatureEntry object representing the signature of this reusable ruleset. null if the ruleset is NOT reusable
     * @throws RuleEditorException API Exceptions
     */
    public RulesetFunctionSignatureEntry getRulesetFunctionSignatureEntry() throws RuleEditorException;
    
    
  	/**
  	 * Adds a new RulesetFunctionSignatureEntry to this RulesetEntry and returns the RulesetFunctionSignatureEntry created.
  	 * @return The RulesetFunctionSignatureEntry object that is added to this RulesetEntry
  	 * @throws RuleEditorException API Exceptions
  	 */    
     public RulesetFunctionSignatureEntry addRulesetFunctionSignatureEntry() throws RuleEditorException;
    
 
    /**
     * Inserts this rule to this ruleset and returns the return codes after this operation
     * @param newRuleEntry The new rule entry that is added
     * @param activate Should the rule be activated in this ruleset?
     * @return The return status that contains information about duplicate aliases
     * @throws RuleEditorException on generic errors
     */
    public List<IValidationDiagnostic> copyRuleEntry(RuleEntry newRuleEntry, boolean activate) throws RuleEditorException;     
    
    /**
     * Inserts this decision table to this ruleset and returns the return codes after this operation
     * @param newDecisionTableEntry DecisionTableEntry that is copied
     * @param activate Should the definition be activated in this ruleset?
     * @return The return status that contains information about duplicate aliases
     * @throws RuleEditorException on generic errors
     */
    public List<IValidationDiagnostic> copyDecisionTableEntry(DecisionTableEntry newDecisionTableEntry, boolean activate) throws RuleEditorException;     
    
    /**
     * Inserts this definition to this ruleset and returns the return codes after this operation
     * @param newDefinitionaEntry DefinitionEntry that is copied
     * @param activate Should the definition be activated in this ruleset?
     * @return The return status that contains information about duplicate aliases
     * @throws RuleEditorException on generic errors
     */
    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry newDefinitionaEntry, boolean activate) throws RuleEditorException;     

    /**
     * Inserts this definition to this ruleset and returns the return codes after this operation
     * @param newDefinitionaEntry DefinitionEntry that is copied
     * @param activate Should the definition be activated in this ruleset?
     * @param newDefoutcomputationRule Create new Definition outside computation rule or not
     * @return The return status that contains information about duplicate aliases
     * @throws RuleEditorException on generic errors
     */
    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry newDefinitionaEntry, boolean activate, boolean newDefoutcomputationRule) throws RuleEditorException;     
    
	/**
     * abandons the changes which were not saved corresponding to Aliases and reverts
     * back to the saved state of aliases. Please use judiciouslty.
     * @throws RuleEditorException on generic errors
	 */
	void abandonChangesToRulesetAliases() throws RuleEditorException;
	
  /**
   * setthe guid
   * @param guid the guid to be set
   */
  void setGuidOfTheRuleset(String guid);
  
  /**
   * get the guid
   * @return guid of the ruleset
   */
  String getGuidOfTheRuleset();
   
    /**
     * get the possible alias choices for retract action
     * @param includeDuplicates true if you want to include duplicates
     * @return IAliasHolder[] 
     */
    IAliasHolder[] getAliasChoicesForRetractAction(boolean includeDuplicates);
    
        /**
     * get the possible alias choices for assert action
     * @param includeDuplicates true if you want to include duplicates
     * @return IAliasHolder[] 
     */
    IAliasHolder[] getAliasChoicesForAssertAction(boolean includeDuplicates);
    
      /**
     * get the list of all Schemas used by the ruleset
     * @return String[] 
     */
    String[] getSchemasUsed();
    
    /**
     * Indicates if this ruleset is reusable
     * @return true if the ruleset is reusable
     */
    public boolean isReusable();
  
  /**
   * checks for clash between a definition and rule
   * @param name of the definition to be looked up
   * @throws RuleEditorException is thrown if name already exists
   */
  void checkNamingConflictForNormalDef(String name) throws RuleEditorException;

    /**
     * include rule in this reusable ruleset, for rule level reuse
     * @param ruleReference Reference to Rule to reuse
     * @return ReusableRuleEntryHolder representing the included rule in the reusable ruleset
     */
    ReusableRuleEntryHolder includeRule(ReferenceEntityHolder ruleReference);
   
    /**
     * Removes the rules which have been previously included in this rule set
     * @param toRemove list of included rules to be removed from this reusable ruleset
     */
    void removeIncludedRules(List<ReferenceEntityHolder> toRemove);

    /**
     * get the array of included rules
     * @return ReusableRuleEntryHolder[] containing details of included rules
     */
    ReusableRuleEntryHolder[] getIncludedRules();

}
