package com.sap.brms.rom.edit.impl;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.RulesetComparator;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Concrete implementation of {@link RulesetEntry}.
 */
public class RulesetEntryImpl implements RulesetEntry , Cloneable, AbstractRuleEditorOperations,Serializable{

	/**
	 * A fixed value keeps serialized forms of this class readable after recompilation.
	 */
	private static final long serialVersionUID = -7120195227607536533L;
	// Set to true if user modifies the comment
	private boolean isCommentChanged;

	// Resource Keys
	/**
	 * CONN_UTIL
	 */
	public static final String CONN_UTIL = "com.sap.brms.qrules.network.ConnUtil";
	/**
	 * RULE_ENTRY
	 */
	public static final String RULE_ENTRY = "RuleEntry";
	/**
	 * RULESET_FUNCTION_SIGNATURE
	 */
	public static final String RULESET_FUNCTION_SIGNATURE = "RulesetFunctionSignature";
	/**
	 * MUTEX_ENTRY
	 */
	public static final String MUTEX_ENTRY = "MutexEntry";
	/**
	 * DECISIONTABLE_ENTRY
	 */
	public static final String DECISIONTABLE_ENTRY = "DecisionTableEntry";
	/**
	 * RULE_NAMES
	 */
	public static final String RULE_NAMES = "RuleNames";
	/**
	 * DECISION_TABLE
	 */
	public static final String DECISION_TABLE = "DTNames";
	/**
	 * COPY_PREFIX
	 */
	protected static final String COPY_PREFIX = "Copy";
	/**
	 * OF_PREFIX
	 */
	protected static final String OF_PREFIX = " of ";
	protected static final String DEFINITION_CANNOT_BE_NULL = "Definition cannot be null";
	/**
	 * apiContext
	 */
	protected RuleEditorAPIContext apiContext;

	/**
	 * This resource manager maintains the definition entries, rule entries, decision table entries
	 * and mutex entries of the ruleset.
	 */
	protected OrderedResourceManager resources;

	/**
	 * This resource manager maintains all the newly added definition entries, rule entries, decision table entries.
	*/
	protected OrderedResourceManager newlyAddedResources;

	/**
	 * Orginal ROM Ruleset
	 */
	protected  Ruleset originalRuleset;

	/**
	 * Current Ruleset
	 */
	protected  Ruleset ruleset;
	/**
	 * Project Alias Set
	 */
	protected  AliasSet aSet;

	/**
	 * Current Variable Alias Set
	 */
	protected  AliasSet varASet;

	/**
	 * Original Variable Alias Set
	 */
	protected AliasSet originalVarASet;

	/**
	 * Common Variable Alias Set
	 */
	protected  AliasSet commonVarASet;

	/**
	 * newlyAdded
	 */
	protected  boolean newlyAdded=false;

	/**
	 * isModified
	 */
	protected  boolean isModified=false;

	/**
	 * deleted definitions List
	 */
	protected List deletedDefinitions = new ArrayList();

	/**
	 * projectEntry
	 */
	protected ProjectEntryImpl projectEntry;

	/**
	 * varIndex
	 */
	protected int varIndex = 1;

	/**
	 * Properties
	 */
	protected PropertiesEntry propsEntry;
	/**
	 * Ruleset Metadata
	 */
	protected RulesetMetaData originalRulesetMetaData;
	/**
	 * Ruleset Metadata
	 */
	protected RulesetMetaData rulesetMetaData;

	private static transient Logger logger = LogManager
			.getLogger(RulesetEntryImpl.class);

	/**
	 * deleted rule list
	 */
	protected List deletedRuleNames = new ArrayList();

	/**
	 * deleted dt list
	 */
	protected List deletedDtNames = new ArrayList();
	/**
	 * rsetComp orders rule entries for getRuleNames, and defComp orders definition entries for
	 * getDefinitions.
	 */
	RulesetComparator rsetComp = new RulesetComparator(0);
	RulesetComparator defComp = new RulesetComparator(4);
	/**
	 * Constructor.
	 * @param apiContext The RuleEditorAPIContext holding the credentials of the user.
	 * @param projectEntry The ProjectEntry to which this Ruleset belongs.
	 * @param aSet The Project Aliases.
	 * @param varASet The Variable Aliases of the Ruleset.
	 * @param commonVarASet The Common Variable Aliases of the Ruleset.
	 * @param rs The ROM Ruleset to be represented by this RulesetEntry.
	 * @param isNewlyAdded Whether the Ruleset is a new one or not.
	 * @throws RuleEditorException If the given arguments are null (except rs).
	 */
	public RulesetEntryImpl(RuleEditorAPIContext apiContext,
								ProjectEntry projectEntry,
								AliasSet aSet,
								AliasSet varASet,
								AliasSet commonVarASet,
								Ruleset rs,
								boolean isNewlyAdded) throws RuleEditorException {

		if(apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
										  new String[]{"APIContext"});
		}

		if(projectEntry==null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
										  new String[] {"Project Entry"});
		}

		if(aSet==null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
										  new String[]{"Project Alias"});
		}
		if(varASet==null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
										  new String[]{"Variable Aliasset"});
		}
		if(commonVarASet==null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
										  new String[]{"Common Variable Aliasset"});
		}
		this.apiContext = apiContext;
		// Any ProjectEntry that is not a ProjectEntryImpl fails here with a ClassCastException.
		this.projectEntry = (ProjectEntryImpl) projectEntry;
		this.aSet = aSet;
		originalVarASet = varASet;
		this.commonVarASet = commonVarASet;
		originalRuleset = rs;
		newlyAdded = isNewlyAdded;
		initialize();
	}


	/**
	 *Initialization of internal structures - OrderedResourceManager,Populates definitions,
	 *mutexes...
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected void initialize() throws RuleEditorException {
        	resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();
		try {
			// Edits go to these clones. originalRuleset and originalVarASet are left as passed in.
			// If cloning fails, only a warning is logged and initialization continues.
			ruleset = (Ruleset)originalRuleset.clone();
			varASet = (AliasSet)originalVarASet.clone();
		} catch (CloneNotSupportedException ex) {

			logger.warn(ex.getLocalizedMessage(), ex);
		}
		initializeRulesetFunctionSignatureEntry();
		// populate metadata
		initializeMetaData();
		// populate definitions
		populateDefinitions();
		// populate mutexes
		populateMutexes();
		clearNamespaceAndPrefixURI();
		// clear stale aliases
		clearStaleAliasesWhileMigration();

		// A freshly built entry always starts unmodified, whatever the population and cleanup
		// steps above changed.
		isModified = false;
	}

	/**
	 * Removes the aliases listed under the stale-aliases key from the working variable alias set,
	 * then drops the key. Example: "g1,g2" removes the aliases with GUIDs g1 and g2. A GUID with
	 * no matching alias is skipped. The parts are used exactly as split, so no whitespace is
	 * trimmed. If the key is absent, nothing changes.
	 */
	protected void clearStaleAliasesWhileMigration(){
		String key = "com.sap.brms.keys.stalealiasesguids";
		Properties props = varASet.getPropertySet();
		String staleAliasesGuids = props.getProperty(key);
		if(staleAliasesGuids == null)
			return;
		String[] staleGuids = staleAliasesGuids.split(",");
		for(String staleGuid : staleGuids){
			Alias alias = varASet.getAlias(staleGuid);
			if(alias != null)
				varASet.removeAlias(alias);
		}
		props.remove(key);
	}

	/**
	 * populateMutexes
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected void populateMutexes() throws RuleEditorException {
		// Each mutex is stored as both key and value.
		MutexEntry[] mutexes = getMutexesInit();
		for(int i =0; i<mutexes.length;i++)
			resources.putResource(MUTEX_ENTRY,mutexes[i],mutexes[i]);
	}

	/**
	 * populateDefinitions
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected void populateDefinitions() throws RuleEditorException {
		DefinitionEntry[] defs = getDefinitionsInit();
		for(int i = 0; i<defs.length;i++) {
			// Definitions are keyed by the entry object itself, not by its name. Name lookups
			// therefore scan every key, as getDefinition does.
			resources.putResource("DefinitionEntry",defs[i],defs[i]);
		}
	}


	/**
	 * Returns whether any of the changes to this RulesetEntry are modified.
	 * @return whether this RulesetEntry has been modified or not.
	 */
	public boolean isModified() {
		return isModified;
	}

	/**
	 * Sets to modified state.
	 */
	public void setModified() {
		isModified =true;
	}

	/**
	 * Given the name of the rule, get its ResourceName.
	 * @param ruleName java.lang.String
	 * @return The Resource Name
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected String getResourceNameForRule(String ruleName) throws RuleEditorException {
		RuleEntry ruleEntry = getRuleWithoutPermissionCheck(ruleName);
		String resName =RuleEditorHelper.getResourceNameFromResourceObj(ruleEntry,
				  "Rule");
		return resName;
	}

	/**
	 * Given the name of the rule, get its Resource GUID.
	 * @param ruleName The name of the rule.
	 * @return The GUID of the Rule
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected String getResourceGuidForRule(String ruleName) throws RuleEditorException {
		RuleEntry ruleEntry = getRuleWithoutPermissionCheck(ruleName);
		String resGuid =RuleEditorHelper.getResourceIdFromResourceObj(ruleEntry,
				  "Rule");
		return resGuid;
	}

	/**
	 * Given the name of the decision table, get its ResourceName.
	 * @param dtName The name of the decision table.
	 * @return The ResourceName
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected String getResourceNameForDt(String dtName) throws RuleEditorException {
		// Unlike the rule lookups, a missing decision table is reported as an exception rather
		// than passed on as null.
		DecisionTableEntry dtEntry = getDecisionTableWithoutPermissionCheck(dtName);
		if(dtEntry == null)
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
										  new String[]{"DecisionTable",
										  			   dtName,
										  			   "project"});


		String resType = "DecisionTable";
		String resName = RuleEditorHelper.getResourceNameFromResourceObj(dtEntry,resType);
		return resName;
	}
	/**
	 * Given the name of the decision table, get its ResourceGUID.
	 * @param dtName The name of the decision table.
	 * @return The GUID of the Decision Table
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected String getResourceGuidForDt(String dtName) throws RuleEditorException {
		DecisionTableEntry dtEntry = getDecisionTableWithoutPermissionCheck(dtName);
		if(dtEntry == null)
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
										  new String[]{"DecisionTable",
										  			   dtName,
										  			   "project"});


		String resType = "DecisionTable";
		String resGuid = RuleEditorHelper.getResourceIdFromResourceObj(dtEntry,resType);
		return resGuid;
	}

	/**
	 * Get all aliases available in the project.
	 * @return The Names of all the aliases.
	 */
	public String[] getNamesOfAliases() {

		// This method returns the names of all aliases defined in the
		// parent project
		List aliasesList = aSet.getAliases();
		String[] aliasesArray = new String[aliasesList.size()];
		for(int i=0; i<aliasesList.size();i++) {
			Alias al = (Alias)aliasesList.get(i);
			// Alias names are returned in the viewing locale, in the order the project alias set
			// lists them.
			String viewingLocale = projectEntry.getViewingLocale();
			aliasesArray[i] = al.getAliasName(viewingLocale);
		}
		return aliasesArray;
	}

	/**
	 * Returns the Name of the project to which this Ruleset belongs to.
	 * @return Name of the project to which this Ruleset belongs to.
	 */
	public String getProjectName() {
		return ruleset.getProjectName();
	}

	/**
	 * Returns the name of this Ruleset.
	 * @return Name of this Ruleset.
	 */
	public String getRulesetName() {

		// The name comes from the ruleset metadata, while the project name above is read from the
		// working ruleset.
		return rulesetMetaData.getName();
	}


	/**
	 * Returns the names of the rules held in the resource manager.
	 * @return The names of the rules held in the resource manager.
	 */
	public String[] getUsedRuleNames() {
		List usedRules = new ArrayList(10);
	    //add from resourcemanager
		List ruleMap = resources.getAllKeys(RULE_ENTRY);
		Iterator it = ruleMap.iterator();
		while (it.hasNext()) {
			usedRules.add(it.next());
		}
		// Lists only rules already cached in resources, for example through getRule. Rules known
		// only to the ROM ruleset and rules held in newlyAddedResources are not included.
		return (String[])(String[]) usedRules.toArray(new String[0]);
	}
	/**
	 * Returns all the Rule Names that are available in the ruleset.
	 * @return All the Rule Names that are available in the ruleset.
	 * @throws RuleEditorException If there is any unavailability of resources
	 */
	public  String[] getRuleNames() throws RuleEditorException {

		List validRuleNames = new ArrayList(10);

		// add from resourcemanager of all rules
		List rulesMap = resources.getAllKeys(RULE_ENTRY);
		Iterator rulesIt = rulesMap.iterator();
		while (rulesIt.hasNext()) {
			validRuleNames.add(rulesIt.next());
		}

		//add from ROM Ruleset
		String[] ruleNamesFromRom = ruleset.getRuleNames();
		for(int i = 0; i < ruleNamesFromRom.length; i++) {
			if(!validRuleNames.contains(ruleNamesFromRom[i]))
				validRuleNames.add(ruleNamesFromRom[i]);
		}



		// Remove all the deleted rule names from the list
		List validatedRules = new ArrayList();
		for (int i = 0; i < validRuleNames.size(); i++) {
			if (!deletedRuleNames.contains(validRuleNames.get(i)))
				validatedRules.add(validRuleNames.get(i));
		}

                // Sorting loads a RuleEntry for every name, because the comparator orders entries
                // rather than strings.
                validatedRules = sortRuleNames(validatedRules);
                return (String[])(String[])validatedRules.toArray(new String[0]);
	}

	/**
	 * sortRuleNames
	 * @param rulenameList ArrayList of rule names
	 * @return List
	 * @throws RuleEditorException If there is an unavailability of resources
	 */
	protected List sortRuleNames(List rulenameList) throws RuleEditorException {

		//create a new list of Rules
		List ruleEntryList = new ArrayList();
		for(int i=0;i<rulenameList.size();i++) {

			ruleEntryList.add(getRuleWithoutCaching((String)rulenameList.get(i)));
		}

		//sort the list of Rules
		Collections.sort(ruleEntryList,rsetComp);

		//add each rule name to a new list
		rulenameList = new ArrayList();
		for(int i=0;i<ruleEntryList.size();i++) {

			RuleEntry currentRuleEntry = (RuleEntry)ruleEntryList.get(i);
			rulenameList.add(currentRuleEntry.getName());
		}

		return rulenameList;
	}

	/**
	 * get currentRuleEntry(without caching)
	 * @param ruleName name of the rule
	 * @return RuleEntry
	 * @throws RuleEditorException If there is an unavailability of resources
	 */
	public RuleEntry getRuleWithoutCaching(String ruleName) throws RuleEditorException {
		return getRuleWithoutPermissionCheck(ruleName);
	}

	/**
	 * get currentRuleEntry
	 * @param ruleName name of the rule
	 * @return RuleEntry
	 * @throws RuleEditorException If there is an unavailability of resources
	 */
	public RuleEntry getRule(String ruleName) throws RuleEditorException {

		RuleEntry ruleEntry =null;

		// Entries are cached by rule name. A null result is not cached, so a missing rule is
		// looked up again on every call.
		ruleEntry = (RuleEntry)resources.getResource(RULE_ENTRY,ruleName);
		if (ruleEntry==null) {
			ruleEntry = getRuleWithoutPermissionCheck(ruleName);
			if(ruleEntry==null) {
				return null;
			}
			resources.putResource(RULE_ENTRY,ruleName,ruleEntry);
		}
		return ruleEntry;
	}

	/**
	 * Set ReevaluationOption
	 * @param reEval re-evaluation of rule option is set true or false
	 */
	public void setReevaluateConditionAfterFiringAction(boolean reEval){
		//set options
		ruleset.setPersistent(reEval);
		rulesetMetaData.setReEvaluate(reEval);
	}

	/**
	 * Get ReevaluationOption
	 * @return value
	 */
	public boolean reevaluateConditionAfterFiringAction(){
		return rulesetMetaData.isReEvaluate();
	}

	// ADD RESPECTIVE OBJECT FUNCTION
	/**
	 * Add rule to ruleset
	 * @param ruleName name of rule
	 * @return RuleEntry
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	public RuleEntry addNewRule(String ruleName) throws RuleEditorException {
		if (ruleName==null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] {"Rule name"});
		// Trimmed before validation and the conflict check, so " R1 " and "R1" count as the same
		// name.
		ruleName = ruleName.trim();
		RuleEditorHelper.checkEntityName(ruleName,false);

		checkNamingConflictForRule(ruleName);
		ActionRule ar = new ActionRule();
		ar.setName(ruleName);
		String guid = GUIDGenerator.generateGUID("AR");

		((Rule)ar).setGUID(guid);
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)
				apiContext).getReFactory();

        RuleEntry entry = factory.createRuleEntry(apiContext,
												  projectEntry,
												  this,
												  aSet,
												  varASet,
												  commonVarASet,
												  ar,
                                                  true);

		// The new rule goes into newlyAddedResources, not resources. It is registered before
		// saving so that it is already held when save and reference resolution run.
		newlyAddedResources.putResource(RULE_ENTRY,ruleName,entry);

		//newly added rules are saved right away
		entry.save();
		//If any dt is using this rule, modify its rules map
		resolveReferencesWithRule(entry);
		return entry;
	}

	/**
	 * Renames rule
	 * @param oldName old name of the rule
	 * @param newName new name of the rule
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	public void renameRule(String oldName,String newName) throws RuleEditorException {
		renameRule(oldName, newName, true);
	}

	/**
	 * Rename a Rule
	 * @param oldName name of the rule
	 * @param newName new name of rule
	 * @param checkUniquenessOfName whether to check for the name conflict or not.
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected void renameRule(String oldName,String newName,
							  boolean checkUniquenessOfName) throws RuleEditorException {
		// Null or blank names return silently rather than throwing, unlike addNewRule.
		if (oldName==null|| newName==null)
			return;
		if (oldName.trim().length()<=0||newName.trim().length()<=0)
			return;
		oldName = oldName.trim();
		newName = newName.trim();
		// Validation and the conflict check run before anything is renamed, so a rejected name
		// leaves all state unchanged.
		RuleEditorHelper.checkEntityName(newName,false);
		if(checkUniquenessOfName)
			checkNamingConflictForRule(newName);

		AbstractRuleEdiorRecursiveOperation op = new RenameRuleRAPIRecursiveOperation(oldName,newName);
		operateRecursively(op);
        // Read after the recursive operation, so the entry is looked up under its new name.
        RuleEntry ruleEntry = getRule(newName);
		//this is being added to delrulelist recursively when renamerule is called
		deletedRuleNames.remove(newName);

		// If any dt is using this rule, modify its rules map
		resolveReferencesWithRule(ruleEntry);
	}

	/**
	 * renameDefinition
	 * @param oldName old name of the definition
	 * @param newName new name of the definition
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	public void renameDefinition(String oldName,String newName)  throws RuleEditorException{
		renameDefinition(oldName, newName, true);
	}

	/**
	 * renameDefinition
	 * @param oldName old name of the definition
	 * @param newName new name of the definition
	 * @param checkForUniquenessOfName whether to check for the name conflict
	 * @throws RuleEditorException If there is an unavailability of resources etc.,
	 */
	protected void renameDefinition(String oldName,String newName,
									boolean checkForUniquenessOfName)
	                                           throws RuleEditorException{
		if ((oldName == null) || (newName == null))
			return;
		oldName = oldName.trim();
		newName = newName.trim();
		// Names are compared after trimming, so renaming "A " to "A" returns here before any
		// validation runs.
		if(oldName.equals(newName))
			return;
		if (oldName.trim().length()<=0||newName.trim().length()<=0)
			return;
		RuleEditorHelper.checkEntityName(newName, false);
		RuleEditorHelper.checkAliasNameValidation(aSet,newName, projectEntry.getViewingLocale());
		RuleEditorHelper.checkAliasNameValidation(varASet,newName, projectEntry.getViewingLocale());
		// Only definitions held in resources are searched. Definitions added through addDefinition
		// or duplicateDefinition, which live in newlyAddedResources, are not found and the method
		// returns silently.
		DefinitionEntry oldDef = getDefinition(oldName);
		if (oldDef ==null) {
			return;
		}
		DefinitionEntryImpl oldDefImpl = (DefinitionEntryImpl)oldDef;
		// The uniqueness flag must be set before the conflict check reads it. The name is changed
		// before the recursive rename runs.
		oldDefImpl.setCheckForUniquenessOfNameInEntireProject(checkForUniquenessOfName);
		oldDefImpl.checkNamingConflictForNormalDef(newName);
		oldDefImpl.setName(newName);
		RenameDefinitionRAPIRecursiveOperation op =
					new RenameDefinitionRAPIRecursiveOperation(oldName,
															   newName,
															   projectEntry.getSupportedLocales());
		operateRecursively(op);
		// If a deleted definition carries the new name, it is taken off the deleted list. When
		// several match, the last one is removed. When none matches, removing null leaves the list
		// unchanged.
		DefinitionEntry defEntryTobeDeleted = null;
		for (int i = 0; i < deletedDefinitions.size(); i++) {
			Object obj = deletedDefinitions.get(i);
			if (obj instanceof DefinitionEntry && ((DefinitionEntry)obj).getName().equals(newName)) {
				//remove defentry from deletedDefinitions
				defEntryTobeDeleted = (DefinitionEntry)obj;
			}
		}
		deletedDefinitions.remove(defEntryTobeDeleted);

	}

	// GET RESPECTIVE OBJECTS
	/**
	 * get definitions
	 * @return DefinitionEntry[]
	 */
	public DefinitionEntry[] getDefinitions() {
		return getDefinitions(false);
	}
	/**
	 * getDefinitions
	 * @param includeNewlyAdded flag for including newly added definitions
	 * @return DefinitionEntry[]
	 */
	public DefinitionEntry[] getDefinitions(boolean includeNewlyAdded) {
		List defList = new ArrayList();
		List defMap = resources.getAllKeys("DefinitionEntry");
		Iterator it = defMap.iterator();
		while (it.hasNext()) {
			defList.add(it.next());
		}
		// By default only definitions held in resources are returned.
		if (includeNewlyAdded) {
			List newDefMap = newlyAddedResources.getAllKeys("DefinitionEntry");
			Iterator newIt = newDefMap.iterator();
			while (newIt.hasNext()) {
				defList.add(newIt.next());
			}
		}
		return (DefinitionEntry[])(DefinitionEntry[]) sortDefinitions(defList).toArray(new DefinitionEntry[0]);
	}

	/**
	 * Sorts the given definitions.
	 * @param sortedDefList List
	 * @return List
	 */
	protected List sortDefinitions(List sortedDefList) {
		// Sorts the given list in place and returns that same list.
		Collections.sort(sortedDefList,defComp);
		return sortedDefList;
	}
	/**
	 * getDefinitionsInit
	 * @return DefinitionEntry[]
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	protected DefinitionEntry[] getDefinitionsInit() throws RuleEditorException  {
		List<DefinitionEntry> definitionEntries = new ArrayList <DefinitionEntry> ();
		Iterator it = ruleset.getVariables();
		while (it.hasNext()) {
			Variable var = (Variable)it.next();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)
					apiContext).getReFactory();
			DefinitionEntry entry = factory.createDefinitionEntry(apiContext,projectEntry,
					  this,aSet,varASet,commonVarASet,var, false, false);
			definitionEntries.add(entry);
		}
		return definitionEntries.toArray(new DefinitionEntry[0]);
	}
	/**
	 * getDefinition
	 * @param definitionName name of definition
	 * @return DefinitionEntry
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	public DefinitionEntry getDefinition(String definitionName) throws RuleEditorException {
		if(definitionName==null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Definition name"});
		DefinitionEntry defEntry = null;
		// The match is exact and case-sensitive on getName, and the first match wins.
		List defMap = resources.getAllKeys("DefinitionEntry");
		if (defMap != null) {
			Iterator defIt = defMap.iterator();
			while (defIt.hasNext()) {
				defEntry = (DefinitionEntry)defIt.next();
				if (defEntry.getName().equals(definitionName))
					return defEntry;
			}
		}
		return null;
	}

	// ADD RESPECTIVE OBJECT
	//Add definition to ruleset
	/**
	 * adds a new definition to the ruleset
	 * @param definitionType type of the definition (Constant, Assignable)
	 * @return DefinitionEntry
	 * @throws RuleEditorException If there is any unavailability of resources etc.,
	 */
	public DefinitionEntry addDefinition(String definitionType) throws RuleEditorException {

		return addDefinition(definitionType, true);
	}

	/**
	 * adds a new definition to the ruleset
	 * @param definitionType type of the definition (Constant, Assignable)
	 * @param checkForUniquenessOfNameInEntireProject whether to check for the name conflict
	 * @return DefinitionEntry
	 * @throws RuleEditorException If there is an unavailability of resources etc.,
	 */
	public DefinitionEntry addDefinition(String definitionType,
										 boolean checkForUniquenessOfNameInEntireProject)
														throws RuleEditorException {
		Variable var;
		SimpleExp exp = new SimpleExp(new Primitive("Default Value"));

		exp.setJavaType("java.lang.String");
		// The name comes from a per-instance counter starting at 1: the first call gives "Def1",
		// the next "Def2". This method does not check the name against existing definitions.
		var = new Variable("Def"+varIndex++, "java.lang.String", exp);
		var.setSharedResource(false);
		String guid = GUIDGenerator.generateGUID("VAR");
		var.setGuid(guid);
			// Any type string other than "assignabledefinition" yields a non-assignable
			// definition.
			if(definitionType.equals("assignabledefinition")){
				var.setAssignable(true);
			}

		DefinitionEntryImpl currEntry = new DefinitionEntryImpl(apiContext,projectEntry,this,aSet,varASet,commonVarASet,var, false, true);
		currEntry.setCheckForUniquenessOfNameInEntireProject(checkForUniquenessOfNameInEntireProject);
		// Keyed by the entry itself and held only in newlyAddedResources. It is returned by
		// getDefinitions(true) but not by getDefinition.
		newlyAddedResources.putResource("DefinitionEntry",currEntry,currEntry);
		return currEntry;
	}

	/**
	 * duplicates a definiton
	 * @param defEntry definitionEntry
	 * @param newName new name of the duplicated definition (name of the new definiton)
	 * @return DefinitionEntry
	 * @throws RuleEditorException If there is unavailability of resources etc.,
	 */
	public DefinitionEntry duplicateDefinition(DefinitionEntry defEntry, String newName) throws RuleEditorException {

		return duplicateDefinition(defEntry, newName, true);
	}

	/**
	 * duplicates a definiton
	 * @param defEntry definitionEntry
	 * @param newName new name of the duplicated definition (name of the new definiton)
	 * @param checkForUniquenessOfNameInEntireProject whether to check for the name conflict
	 * @return DefinitionEntry
	 * @throws RuleEditorException If there is an unavailability of resources etc.,
	 */

	public DefinitionEntry duplicateDefinition(DefinitionEntry defEntry, String newName,
											   boolean checkForUniquenessOfNameInEntireProject)
														throws RuleEditorException {
		if(defEntry==null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Definition Entry"});
		if(newName== null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Definition name"});
		// A blank name is reported with the same null-argument message as a null name.
		if(newName.trim().length()==0)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Definition name"});
		newName = newName.trim();
		// Check name and guid
		RuleEditorHelper.checkEntityName(newName, false);
		RuleEditorHelper.checkAliasNameValidation(aSet,newName, projectEntry.getViewingLocale());
		try {
			Variable var = ((DefinitionEntryImpl) defEntry).getCurrentVariable();
			// The clone receives a fresh GUID so that the copy and its source do not share an
			// identifier.
			Variable newVariable = (Variable) var.clone();
			String guid = GUIDGenerator.generateGUID("VAR");
			newVariable.setGuid(guid);
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)
					apiContext).getReFactory();
			DefinitionEntryImpl currEntry = (DefinitionEntryImpl)factory.createDefinitionEntry(apiContext,projectEntry,
					  this,aSet,varASet,commonVarASet,newVariable, false, true);
			// The generic type is initialized and the uniqueness flag set before the name is
			// assigned.
			currEntry.initializeGenericType();
			currEntry.setCheckForUniquenessOfNameInEntireProject(checkForUniquenessOfNameInEntireProject);
			currEntry.setName(newName);
			newlyAddedResources.putResource("DefinitionEntry",currEntry,currEntry);
			return currEntry;
		} catch (CloneNotSupportedException cnse) {

			logger.warn(cnse.getLocalizedMessage(), cnse);
			// A cloning failure is logged and then rethrown wrapped in a RuleEditorException.
			throw new RuleEditorException(cnse);
		}
	}
}
