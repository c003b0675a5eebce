package com.sap.brms.rom.edit.impl;
import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreFieldAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreInvisibleClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.DuplicateEntityException;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.GetObjectWhichNeedsToBeAsserted;
import com.sap.brms.qrules.rom.GetObjectWhichNeedsToBeRetracted;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.NoSuchEntityException;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolderImpl;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.RulesetComparator;
import com.sap.brms.rom.edit.impl.util.SearchDtRAPIRecursiveOPeration;
import com.sap.brms.rom.edit.impl.util.SearchRuleRAPIRecursiveOperation;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.impl.RulesetValidator;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Concrete implementation of {@link RulesetEntry}.
 * <p>
 * Editable view of one ruleset. Edits go to ruleset and the resource maps; save() writes them into
 * ruleset and snapshots it into originalRuleset, and abandonChanges() restores from that snapshot.
 * <p>
 * Wraps one Ruleset model for editing. Entries are loaded lazily into resources, new entries go to
 * newlyAddedResources, and deleted names are recorded so name lookups can hide them.
 * <p>
 * Editable view of one ruleset. Decision table entries live in one of two resource managers,
 * chosen by the entry's newly-added flag, and the names of deleted tables are kept in
 * deletedDtNames.
 * <p>
 * 	Ruleset Entry is a repository artifact representing a ruleset. 
 *  Use this class to carry out all operations on the ruleset.   
 * <p>
 * Entries of this ruleset live in two managers: resources for loaded entries and
 * newlyAddedResources for entries added since. Lookups check resources first and
 * newlyAddedResources second.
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
	RulesetComparator rsetComp = new RulesetComparator(RulesetComparator.SORT_RULE_BY_NAME_ASCENDING);
	RulesetComparator defComp = new RulesetComparator(RulesetComparator.SORT_VARIABLE_BY_NAME_ASCENDING);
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
		return (String[]) usedRules.toArray(new String[0]);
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
                return (String[])validatedRules.toArray(new String[0]);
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
		return (DefinitionEntry[]) sortDefinitions(defList).toArray(new DefinitionEntry[0]);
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

	
	/**
	 * Delete a given definition 
	 */
	public void deleteDefinition(final DefinitionEntry def) throws RuleEditorException{

		// The one-argument form always forces the delete and skips the usage check.
		deleteDefinition(def, true);	
	}

	/**
	 * Delete a given definition
	 * @param def Definition to be deleted
	 * @param forceDelete if set to true, no usage verification will be performed before deleting the definition
	 * @exception RuleEditorException when the definition to be deleted is used in some rule
	 */
	public void deleteDefinition(final DefinitionEntry def, boolean forceDelete) throws RuleEditorException{

		String usageMsg=null;
		if(!forceDelete)
		{
			usageMsg= isDefinitionUsed(def);
			if(usageMsg!=null)
			{
				throw new RuleEditorException(usageMsg);
			}
		}
		
		if(usageMsg==null)
		{
			ruleset.removeVariable(def.getName());
			resources.removeResource("DefinitionEntry", def);
			// Recorded so that save() leaves out any definition with this name.
			deletedDefinitions.add(def);
			//remove from var alias set
			Variable var = ((DefinitionEntryImpl) def).getCurrentVariable();
			// Every alias that contains the variable is removed, so none still refers to the
			// deleted name.
			if (varASet != null) {
				List allAliasOfThisVar = varASet.getAliasesContainingVariable(var.getName(),false);
				Alias al;
				for (int i = 0; i < allAliasOfThisVar.size(); i++) {
					al = (Alias) allAliasOfThisVar.get(i);
					if (al != null) {
						varASet.removeAlias(al);
					}
				}
			}
		}
	}
	
	/**
	 * Determines if the ruleset is a decision flow or not
	 * @return true if the ruleset is a decision flow 
	 */
	public boolean isFlowRuleset() {
		return false;
	}
	
	/**
	 * Saves the current version of the ruleset as the final version. It should be noted that, until this method is called,
	 * the modifications done on the ruleset are not visible to other ruleset instances present within the PEG.<br>
	 * This method should be called to ensure that modifications done on a ruleset are persisted and carried over<br> 
	 * to other ruleset instances within the PEG.
	 */
	public void save() throws RuleEditorException{
			
		String[] ruleNames=getAllRuleNames(false);

		// skip deleted and duplicate rules
		List validatedList = new ArrayList();
		for (int i=0;i<ruleNames.length;i++) {
			// Deleted rules are dropped, and for repeated names only the first occurrence is kept,
			// in the original order.
			if (!deletedRuleNames.contains(ruleNames[i]) && !validatedList.contains(ruleNames[i])) {
					validatedList.add(ruleNames[i]); 
				}		
		}
		
		ArrayList rulesToBeAdded = new ArrayList(validatedList.size());
		for(int i=0;i<validatedList.size();i++) {
			rulesToBeAdded.add(((RuleEntryImpl)getRuleWithoutPermissionCheck((String)validatedList.get(i))).getRule());
		}
		
		// Clearing and re-adding makes the ruleset hold exactly the validated rules in that order.
		ruleset.clearActionRules();
		for(int i=0;i<rulesToBeAdded.size();i++) {
			ruleset.addActionRule((ActionRule)rulesToBeAdded.get(i));
		}
		
		//Save definitions ---------------------------------
		
		//obtain all definitions from resources
		List allDefs = new ArrayList();
		List defMap = resources.getAllKeys("DefinitionEntry");
		if (defMap != null) {
			for(Iterator it = defMap.iterator();it.hasNext();) {
				DefinitionEntryImpl defEntry = (DefinitionEntryImpl)it.next();
				boolean isDeleted=false;
				//Check if this definition has been deleted
				for(int i = 0; i <deletedDefinitions.size();i++) {
					DefinitionEntry currentDefinitionToCompare = (DefinitionEntry) deletedDefinitions.get(i);
						// Deleted definitions are matched by name, not by identity.
						if(currentDefinitionToCompare.getName().equals(defEntry.getName())) {
							isDeleted=true;
						}	
				}
				if(!isDeleted) {
					allDefs.add(defEntry);
				}
			}
		// Names already in the ruleset keep their ruleset order and new definitions are appended
		// in resource order, e.g. ruleset [a, b] and resources [c, b, a] give [a, b, c].
		List orderedDefs = new ArrayList();
		String[] variables = ruleset.getDefinitionNames();
		//add definitions in the order of the ruleset
		for(int i=0;i<variables.length;i++) {
			for(int j =0;j<allDefs.size();j++) {
				DefinitionEntry currentDefEntry = (DefinitionEntry)allDefs.get(j);
				if(currentDefEntry.getName().equals(variables[i])) {
					orderedDefs.add(currentDefEntry);
					break;
				}
			}
		}
		//Add the definitions not processed above
		for(int i=0;i<allDefs.size();i++) {
			if(!(orderedDefs.contains(allDefs.get(i)))) {
				orderedDefs.add(allDefs.get(i));
			}
		}
		
		// This block runs only when the key list is non-null; with null, the ruleset variables are
		// left as they are.
		ruleset.clearVariables();
		for(int i=0;i<orderedDefs.size();i++) {
			DefinitionEntryImpl defEntryToAdd = (DefinitionEntryImpl)orderedDefs.get(i);
			addTheDefinitionToRuleset(defEntryToAdd);
		}
		}
		
		//Save definitions end--------------------------

		//Save aliasset ----------------
		try {
			// Any failure, including a missing alias set, is only logged, and the previous alias
			// set snapshot stays.
			originalVarASet = (AliasSet)varASet.clone();
		} catch (Exception ex) {
			InternalLogger.log(RulesetEntryImpl.class, ex.getLocalizedMessage(), ex, Level.INFO, new String[]{"save"});
		}
		//set name of aliasset, only if atleast one def exists
		if(ruleset.getVarAliasSetName() == null && getDefinitions().length > 0) {
			ruleset.setVarAliasSetName(varASet.getName());
		}
		//Save aliasset end -------------

		//Save mutexes
		List mutMap = resources.getAllKeys("MutexEntry");
		List allMutex = new ArrayList();
		if (mutMap != null) {
			for(Iterator it = mutMap.iterator();it.hasNext();) {
				MutexEntryImpl mEntry = (MutexEntryImpl)it.next();
				allMutex.add(mEntry.getMutexRule());
			}
		}
		List orderedMutexRules = new ArrayList();
		//Now order the list getting th rules in order from ROM
		for (Iterator romMutIterator = ruleset.getMutexRules();romMutIterator.hasNext();) {
			MutexRule mRule = (MutexRule)romMutIterator.next();
			for(int i=0;i<allMutex.size();i++) {
				MutexRule currentMutexRule = (MutexRule)allMutex.get(i);
				if(currentMutexRule.getName().equals(mRule.getName())) {
					orderedMutexRules.add(currentMutexRule);
				}
			}
		}
		//Add all the rules which are not added in the same order in ROM
		for(int i=0;i<allMutex.size();i++) {
			MutexRule currentMutexRule = (MutexRule)allMutex.get(i);
			if(!(orderedMutexRules.contains(currentMutexRule))) {
				orderedMutexRules.add(currentMutexRule);
			}
		}
		
		ruleset.clearMutexRules();
		for(int i=0;i<orderedMutexRules.size();i++) {
			ruleset.addMutexRule((MutexRule)orderedMutexRules.get(i));
		}
		//Save mutexes ends
		
		//Save decision tables
		
		String[] dtNamesToSave = getAllDtNames();
		
		List validDTs = new ArrayList(10);
		for (int i=0;i<dtNamesToSave.length;i++) {
			final DecisionTableEntry currentDtEntry = getDecisionTableWithoutPermissionCheck(dtNamesToSave[i]);
			
			DecisionTableEntryImpl currentDtEntryImpl = (DecisionTableEntryImpl) currentDtEntry;
			validDTs.add(currentDtEntryImpl);
		}
		
		ruleset.clearDecisionTables();
		// i advances only after a table is added. A DuplicateEntityException ends save() here,
		// after rules, definitions and mutexes were already written and decision tables cleared,
		// but before the snapshots are taken or the deleted lists are cleared.
		for(int i=0;i<validDTs.size();) {
			DecisionTableEntryImpl currentDtEntryImpl = (DecisionTableEntryImpl)validDTs.get(i);
			try {
				ruleset.addDecisionTable(currentDtEntryImpl.getDecisionTable());
				++i;
			} catch (DuplicateEntityException dee) {
				throw new RuleEditorException(dee.getMessage());
			}
		}
		
		//Save the RFS
		RulesetFunctionSignatureEntryImpl signatureEntryImpl = ((RulesetFunctionSignatureEntryImpl) resources.getResource(
		        "RulesetFunctionSignature", "RulesetFunctionSignature"));
		// Without a signature resource the ruleset keeps its current signature.
		if (signatureEntryImpl != null) {
			ruleset.setRulesetFunctionSignature(signatureEntryImpl.getCurrentFunctionSignature());
		}

		//Save rulesetMetadata
		// clone ruleset and its meta data object
		try
		{
		    // The snapshot is taken after every write above, so abandonChanges() returns to this
		    // saved state. If cloning fails, the previous snapshots stay and a later abandon goes
		    // back further.
		    originalRuleset=(Ruleset)ruleset.clone();
		    originalRulesetMetaData =(RulesetMetaData)rulesetMetaData.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		    logger.error("Clone of Ruleset or RulesetMetaData failed.", ex);
		}

		//Add this ruleset as a child to its parent if newly added
		if(isNewlyAdded()) {
			// A new ruleset is attached to its parent only on its first save; resetting the flag
			// keeps later saves from adding it again.
			RuleEditorAPIBaseInterface iBase = (RuleEditorAPIBaseInterface)projectEntry;
			iBase.addChildToParent(this);
			newlyAdded = false;
		}
		
		//this ruleset has been modified
		setModified();
		
		//clear the maps of newly added objects
		newlyAddedResources.clearAllResources();
		//clear the maps of deleted objects
		deletedRuleNames.clear();
		deletedDefinitions.clear();
		deletedDtNames.clear();
		
		//inform the ProjectEntry that ruleset save has been called
		projectEntry.rulesetSaveWasCalled(this);
	}
	
	

	/**
	 * The method will operate on all RuleEditor entities recursively. That is, if this ruleset contains three elements such as Rules, DecisionTables and 
	 *  Definitions, and on each of them a specific operation is to be permormed, then this method provides a convenient means of doing so recursively
	 * @param operation operation that needs to be performed on each of the ruleseteditor entities present within this ruleset
	 * @throws RuleEditorException
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// The list is built before any operation runs, so entities the operation adds are not
		// visited. Mutexes are collected only for non-flow rulesets.
		List allObjs = new ArrayList();
		if (!isFlowRuleset()) {
		MutexEntry[] mutexEntries = getMutexes();
		for (int i = 0; i < mutexEntries.length; i++) {
			allObjs.add(mutexEntries[i]);
		}
		}
		
		DefinitionEntry[] defs = getDefinitions();
		for (int i = 0; i < defs.length; i++) {
			allObjs.add(defs[i]);
		}
		
		String[] ruleNames = getRuleNames();
		RuleEntryImpl ruleEntryImpl = null;
		for (int i = 0; i < ruleNames.length; i++) {
			ruleEntryImpl = (RuleEntryImpl)getRule(ruleNames[i]);
			allObjs.add(ruleEntryImpl);
		}
		
		String[] dtNames = getDecisionTableNames();
		DecisionTableEntryImpl decisionTableEntryImpl = null;
		for (int i = 0; i < dtNames.length; i++) {
			decisionTableEntryImpl = (DecisionTableEntryImpl)getDecisionTable(dtNames[i]);
			allObjs.add(decisionTableEntryImpl);
		}
		
		//operate on ruleset itself
		operation.operateOnRuleset(this);
		
		//operate recursively on others
		AbstractRuleEditorOperations obj;
		for (int i = 0; i < allObjs.size(); i++) {
			obj = (AbstractRuleEditorOperations) allObjs.get(i);
			obj.operateRecursively(operation);
		}
	}
	
	/**
	 * Cancels the changes made to the ruleset since the last call to save() method.
	 * @throws RuleEditorException 
	 */
	public void abandonChanges() throws RuleEditorException{
		//set back the ruleset to initial values
		
		//clear the map of newly added objects
		newlyAddedResources.clearAllResources();
		// Both maps are emptied before the ruleset is restored and the entries are populated
		// again.
		resources.clearAllResources();
 
		try
		{
			// If a later clone fails, the ruleset may already be restored while the metadata is
			// not.
			ruleset = (Ruleset)originalRuleset.clone();
			varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet,true);
			rulesetMetaData = (RulesetMetaData)originalRulesetMetaData.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.warn(ex.getLocalizedMessage(), ex);
		}
		
		// clear other map of deleted objects
		deletedDefinitions.clear();
		deletedRuleNames.clear();
		deletedDtNames.clear();
		
		// repopulate definitions, ruleset function signature and mutexes
		populateDefinitions();
		//reinitialize the signature resource
		initializeRulesetFunctionSignatureEntry();
		
		populateMutexes();
	}
	

	/**
	 * Returns MutexEntry for this ruleset.
	 * 
	 * @return returns mutex entry.
	 */
	public MutexEntry[] getMutexes() {
		List mutList = new ArrayList();
		List muts = resources.getAllKeys("MutexEntry");
		// Reads only resources, so a mutex created by addMutex() and still held in
		// newlyAddedResources is not returned.
		for (Iterator mutIt = muts.iterator(); mutIt.hasNext();) {
			mutList.add(mutIt.next());
		}
		return ((MutexEntry[])mutList.toArray(new MutexEntry[0]));
	}

	/**
	 * Returns MutexEntries for the specified higher rule. If no mutex entry exists
	 * for the specified rule then this method would return an array of length 0.
	 * @param higherRule  Name of the higher rule
	 * @return  the mutex entries whose higher rule has the given name
	 */
	public MutexEntry[] getMutexes(String higherRule) {
		List<MutexEntry> reqMutexes = new ArrayList<MutexEntry>(0);
		List<MutexEntry> allMutexes = resources.getAllKeys("MutexEntry");
		for (Iterator<MutexEntry> mutexItr = allMutexes.iterator();mutexItr.hasNext();) {
			MutexEntry mutex = mutexItr.next();
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			// Matched by the entity name of the higher rule only; a null higherRule matches
			// nothing.
			if (mutexHigherRule.equals(higherRule)){
				reqMutexes.add(mutex);
			}
		}
		return reqMutexes.toArray(new MutexEntry[0]);
	}
	/**
	 *  Returns MutexEntries for the specified higher rule reference holder. If no mutex entry exists
	 * for the specified rule then this method would return an array of length 0.
	 * @param hrHolder  Reference holder of the higher rule
	 * @return  the mutex entries whose higher rule reference equals the given one
	 */
	public MutexEntry[] getMutexes(ReferenceEntityHolder hrHolder) {
		List<MutexEntry> reqMutexes = new ArrayList<MutexEntry>();
		List<MutexEntry> allMutexes = resources.getAllKeys("MutexEntry");
		for (Iterator<MutexEntry> mutexItr = allMutexes.iterator();mutexItr.hasNext();) {
			MutexEntry mutex = mutexItr.next();
			final ReferenceEntityHolder mHigherRRef = mutex.getHigherRuleReferenceDetails();
			if (mHigherRRef.equals(hrHolder)){
				reqMutexes.add(mutex);
			}
		}
		return reqMutexes.toArray(new MutexEntry[0]);
	}
	
	/**
	 * Returns the lower rules within the mutexes for the given higher rule.
	 * If no mutex exists for the given higher rule then this method would return
	 * a List of no entries (List of length 0).
	 * @param higherRule  Name of the higher rule
	 * @return  List of Strings containing the name of lower rules within the mutexes for the 
	 * 			given higher rule.
	 * 
	 */ 
	public List<String> getMutexLowerRules(String higherRule) {
		List<String> lowerRuleNamesList = new ArrayList<String>(0);
		// The holder is built from this project and ruleset, so only mutexes whose higher rule is
		// in this ruleset match.
		MutexEntry[] allMutexes = this.getMutexes(new ReferenceEntityHolder(this.projectEntry.getProjectName(), this
		        .getRulesetName(), higherRule, ReferenceEntityHolder.ReferenceEntityType.Rule));
		for (int i = 0; i < allMutexes.length; i++) {
			MutexEntry mutex = allMutexes[i];
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			if (mutexHigherRule.equals(higherRule)) {
				lowerRuleNamesList.add(mutex.getLowerRuleReferenceDetails().getEntityName());
			}
		}
		return lowerRuleNamesList;
	}
	
	/**
	 * Returns the lower rules within the mutexes for the given higher rule.
	 * If no mutex exists for the given higher rule then this method would return
	 * a List of no entries (List of length 0).
	 * @param higherRuleRefHolder  Reference holder of the higher rule
	 * @return  List of reference holders of the lower rules within the mutexes for the 
	 * 			given higher rule.
	 * 
	 */ 
	public List<ReferenceEntityHolder> getMutexLowerRules(ReferenceEntityHolder higherRuleRefHolder) {
		List<ReferenceEntityHolder> lowerRuleRefList = new ArrayList<ReferenceEntityHolder>();
		MutexEntry[] allMutexes = this.getMutexes(higherRuleRefHolder);
		for (MutexEntry mutex: allMutexes) {
			final ReferenceEntityHolder hHolder = mutex.getHigherRuleReferenceDetails();
			if (hHolder.equals(higherRuleRefHolder)){
				lowerRuleRefList.add(mutex.getLowerRuleReferenceDetails());
			}
		}
		return lowerRuleRefList;
	}
	
	/**
	 * This method initializes the Mutex Entry objects of this
	 * ruleset
	 */
	protected MutexEntry[] getMutexesInit() {
		List mutexEntryList = new ArrayList(10); 
		Iterator it = ruleset.getMutexRules();
		while (it.hasNext()) {
			MutexRule mutexRule = (MutexRule) it.next();
			// create mutexentry for this mutex rule
			MutexEntry mutexEntry = new MutexEntryImpl(this, mutexRule, false);
			mutexEntryList.add(mutexEntry);
		}
		return (MutexEntry[]) mutexEntryList.toArray(new MutexEntry[0]);
	}
	
	/**
	 * Creates a new MutexEntry Object
	 * @return mutex entry.
	 */
	public MutexEntry addMutex()  throws RuleEditorException{
		MutexRule mutexRule = new MutexRule();
		String guid = GUIDGenerator.generateGUID("MR");
		((Rule) mutexRule).setGUID(guid);
		MutexEntry mutexEntry = new MutexEntryImpl(this, mutexRule, true);
		// The entry is both key and value, so deleteMutexEntry() can find it by the entry itself.
		newlyAddedResources.putResource("MutexEntry",mutexEntry,mutexEntry);
		return mutexEntry;
	}

	/**
	 * Gets the mutex entry for a given mutex name
	 * @param mutexrulename given name of the mutex
	 * @return gives the mutex entry for given name
	 */
	public MutexEntry getMutexEntry(String mutexrulename) {
		MutexEntry currMutexEntry;
		MutexEntry reqMutex = null;
		List mutexMap = resources.getAllKeys("MutexEntry");
		if (mutexMap != null) {
			for(Iterator mutexIterator = mutexMap.iterator();mutexIterator.hasNext();) {
				currMutexEntry = (MutexEntry) mutexIterator.next();
				// Null entries are skipped and the first entry with a matching name is returned.
				if((currMutexEntry != null) && mutexrulename.equals(currMutexEntry.getMutexName())) {
					reqMutex = currMutexEntry;
					return reqMutex;
				}
			}
		}		
		return null;
	}
	
	/**
	 * Deletes all the mutexes of this ruleset that have the given higher rule.
	 * @param higherRule Name of the higher rule
	 */
	public void deleteMutexEntries(String higherRule) {
		// The loop runs over an array taken before any delete, so removing entries does not
		// disturb it.
		MutexEntry[] allMutexes = getMutexes();
		for(int i = 0; i < allMutexes.length;i++) {
			MutexEntry mutex = allMutexes[i];
			final String mutexHigherRule = mutex.getHigherRuleReferenceDetails().getEntityName();
			if (mutexHigherRule.equals(higherRule)){
				this.deleteMutexEntry(mutex);
			}
		}
	}
	
	/**
	 * Deletes all the mutexes of this ruleset whose higher rule reference equals the given one.
	 * @param currentHolder Reference holder of the higher rule
	 */
	public void deleteMutexEntries(ReferenceEntityHolder currentHolder) {
		MutexEntry[] allMutexes = getMutexes();
		for(MutexEntry mutex: allMutexes) {
			ReferenceEntityHolder hHolder = mutex.getHigherRuleReferenceDetails();
			if (hHolder.equals(currentHolder)){
				this.deleteMutexEntry(mutex);						
			}
		}		
	}
	
	/**
	 * Deletes all the mutexes passed as an array. The content of the array passed
	 * such as the references to the previously input rules should be correctly initialized
	 * at the time of calling this API.
	 * @param mutexesToBeDeleted Array of mutexes that need to be deleted
	 */
	public void deleteMutexEntries(MutexEntry[] mutexesToBeDeleted) {
		for(int i = 0; i < mutexesToBeDeleted.length;i++) {
			MutexEntry mutex = mutexesToBeDeleted[i];
			this.deleteMutexEntry(mutex);
		}
	}
	
	/**
	 * Deletes a mutex from this ruleset
	 * @param mutexEntry The mutexset to be deleted
	 */
	public void deleteMutexEntry(MutexEntry mutexEntry) {
		// a newly added mutex is only removed from the newly added resources
		 if (newlyAddedResources.getResource("MutexEntry", mutexEntry) != null) {
		     newlyAddedResources.removeResource("MutexEntry", mutexEntry);
		 } else {
		     // Mutexes are matched by name, both in the ruleset and in resources; only the first
		     // resource with that name is removed.
		     ruleset.removeMutexRule(mutexEntry.getMutexName());
		     List mutexMap = resources.getAllKeys("MutexEntry");
		     if (mutexMap != null) {
		         for (Iterator mutexIterator = mutexMap.iterator(); mutexIterator.hasNext();) {
		             Object key = mutexIterator.next();
		             MutexEntry currMutexEntry = (MutexEntry) resources.getResource("MutexEntry", key);
		             if (mutexEntry.getMutexName().equals(currMutexEntry.getMutexName())) {
		                 resources.removeResource("MutexEntry", key);
		                 return;
		             }
		         }
		     }
		 }
	}
	
	/**
	 * This method returns List containing lower rule names properly
	 * filtered and in proper order.
	 * @param higherRuleName The name of higher rule for which
	 * the calling program wants to add a mutex
	 * @return The list of filtered and proper ordered
	 * lower rule names
	 */
	public List<String> getLowerRuleChoices(String higherRuleName) throws RuleEditorException{
		List<String> reqRuleNames = new ArrayList<String>(0); 
		// A null higher rule gives an empty list of choices.
		if(higherRuleName == null) {
			return reqRuleNames;
		}
		String[] ruleNames = getRuleNames();
		reqRuleNames.addAll(Arrays.asList(ruleNames));
		// The wildcard is always offered as the first choice; the higher rule itself is then
		// removed, since List.remove drops its first occurrence.
		reqRuleNames.add(0,MutexEntry.WILDCARD);
		reqRuleNames.remove(higherRuleName);
		filterRulesWithGreaterPriority(higherRuleName, reqRuleNames);
		filterRulesAlreadySetAsLowerRule(higherRuleName, reqRuleNames);
		filterRulesSetAsHigherRuleInMutex(higherRuleName, reqRuleNames);		
		return reqRuleNames;
	}
	
	private void filterRulesSetAsHigherRuleInMutex(
	        String mutexHigherRuleName, List<String> filteredRulesList) {
		if(mutexHigherRuleName == null || filteredRulesList == null) {
			return;
		}
		List<String> rulesListTobeFiltered = new ArrayList<String>(0);		
		MutexEntry[] allMutexes = this.getMutexes();
		for(int i = 0; i < allMutexes.length;i++) {
			MutexEntry mEntry = allMutexes[i];
			if(mEntry != null) {
				final String higherRuleName = mEntry.getHigherRuleReferenceDetails().getEntityName();
				if(higherRuleName != null) {
					String lowerRuleName = mEntry.getLowerRuleReferenceDetails().
				                               getEntityName();
				
					if(lowerRuleName != null) {
						// A rule that already has the given rule as its lower rule is removed, so
						// two rules are never set as each other's higher rule.
						if(lowerRuleName.equals(mutexHigherRuleName)) {
							rulesListTobeFiltered.add(higherRuleName);
						}
					}
				} 
			}

		}
		filteredRulesList.removeAll(rulesListTobeFiltered);
		List<String> rulesList = new ArrayList<String>(0);
		this.filterHigherRulesCausingCyclicMutex(mutexHigherRuleName, rulesList);
		filteredRulesList.removeAll(rulesList);
		return;
	}

	/**
	 * This method filters all the rule where for the given argument lower rule
	 * is set as a higher rule.i.e the rules for whom the given rule is higher
	 * rule must not contain in the list.
	 * 
	 * @param higherRuleRefHolder
	 *            - The Higher rule.
	 * @param filteredRefHolderList
	 *            - list of rules to be filtered
	 * 
	 */
	private void filterRulesSetAsHigherRuleInMutex(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> filteredRefHolderList) {
		if (higherRuleRefHolder == null || filteredRefHolderList == null)
			return;
		List<ReferenceEntityHolder> rulesListTobeFiltered = new ArrayList<ReferenceEntityHolder>();
		MutexEntry[] allMutexes = this.getMutexes();
		for (MutexEntry mutex : allMutexes) {
			if (mutex == null)
				continue;
			ReferenceEntityHolder hHolder = mutex
					.getHigherRuleReferenceDetails();
			if (hHolder == null)
				continue;
			ReferenceEntityHolder lHolder = mutex
					.getLowerRuleReferenceDetails();
			if (lHolder == null)
				continue;
			if (lHolder.equals(higherRuleRefHolder)) {
				// Only direct higher rules of the given rule are collected here; indirect ones are
				// handled by the cyclic pass below.
				rulesListTobeFiltered.add(hHolder);
			}
		}
		// Now remove all these rules from the list of rules.
		filteredRefHolderList.removeAll(rulesListTobeFiltered);

		// Now there are some rules which are set as higher rules of this given
		// rule in cyclic mutexes.
		// Need to reach to that leaf and set them as not allowed etc.
		List<ReferenceEntityHolder> ruleHolderList = new ArrayList<ReferenceEntityHolder>();
		// Removes every rule that sits above the given rule through a chain of mutexes, not just
		// the direct ones. For example, with A over B and B over C, asking for C removes B and
		// then A, since making either of them a lower rule of C would close a cycle.
		this.filterHigherRulesCausingCyclicMutex(higherRuleRefHolder,
				ruleHolderList);
		// Remove these rules.
		filteredRefHolderList.removeAll(ruleHolderList);

	}

	/**
	 * This method filters all the rules which are either given as the higher
	 * rule or has already been set as higher rule which in turn set the given
	 * rule as its higher rule.
	 * 
	 * @param currentRule
	 * @param filteredRulesList
	 */
	private void filterHigherRulesCausingCyclicMutex(String currentRule,
			List<String> filteredRulesList) {
		if (currentRule == null || filteredRulesList == null)
			return;
		MutexEntry[] allMutexes = this.getMutexes();
		for (int i = 0; i < allMutexes.length; i++) {
			MutexEntry mEntry = allMutexes[i];
			if (mEntry == null)
				continue;
			String higherRuleName = mEntry.getHigherRuleReferenceDetails()
					.getEntityName();
			if (higherRuleName == null)
				continue;
			String lowerRuleName = mEntry.getLowerRuleReferenceDetails()
					.getEntityName();
			if (lowerRuleName == null)
				continue;
			if (lowerRuleName.equals(currentRule)) {
				filteredRulesList.add(higherRuleName);
				// Recurses upward from each higher rule, so the list ends up holding the whole
				// chain of higher rules above currentRule.
				this.filterHigherRulesCausingCyclicMutex(higherRuleName,
						filteredRulesList);
			}
		}
	}

	/**
	 * This method filters all the rules which are either given as the higher
	 * rule or has already been set as higher rule which in turn set the given
	 * rule as its higher rule.
	 * 
	 * @param currentHolder
	 * @param filteredHolderList
	 */
	private void filterHigherRulesCausingCyclicMutex(
			ReferenceEntityHolder currentHolder,
			List<ReferenceEntityHolder> filteredHolderList) {
		if (currentHolder == null || filteredHolderList == null)
			return;
		MutexEntry[] allMutexes = this.getMutexes();
		for (MutexEntry mutex : allMutexes) {

			if (mutex == null)
				continue;
			ReferenceEntityHolder higherRuleRefHolder = mutex
					.getHigherRuleReferenceDetails();
			if (higherRuleRefHolder == null)
				continue;
			ReferenceEntityHolder lowerRuleRefHolder = mutex
					.getLowerRuleReferenceDetails();
			if (lowerRuleRefHolder == null)
				continue;
			if (lowerRuleRefHolder.equals(currentHolder)) {
				filteredHolderList.add(higherRuleRefHolder);
				// Same upward walk as the name-based overload, but it matches holders with equals
				// instead of comparing entity names.
				this.filterHigherRulesCausingCyclicMutex(higherRuleRefHolder,
						filteredHolderList);
			}
		}
	}

	/**
	 * This method filters all those rules which are already set as lower rule
	 * for the given higher rule.
	 * 
	 * @param mutexHigherRuleName
	 * @param rulesListTobeFiltered
	 */
	private void filterRulesAlreadySetAsLowerRule(String mutexHigherRuleName,
			List<String> rulesListTobeFiltered) {
		if (mutexHigherRuleName == null || rulesListTobeFiltered == null)
			return;
		List<String> lowerRulesNames = this
				.getMutexLowerRules(mutexHigherRuleName);
		if (lowerRulesNames != null) {
			rulesListTobeFiltered.removeAll(lowerRulesNames);
		}
	}

	/**
	 * This method filters all those rules which are already set as lower rule
	 * for the given higher rule.
	 * 
	 * @param higherRuleRefHolder
	 * @param reqRuleRRefHolders
	 */
	private void filterRulesAlreadySetAsLowerRule(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> reqRuleRRefHolders) {
		if (higherRuleRefHolder == null || reqRuleRRefHolders == null)
			return;
		List<ReferenceEntityHolder> lowerRules = this
				.getMutexLowerRules(higherRuleRefHolder);
		if (lowerRules != null) {
			reqRuleRRefHolders.removeAll(lowerRules);
		}
	}

	/**
	 * This method filters all those rule with greater priority. (Note :- If any
	 * mutex as higher rule were of greater priority than the given rule, they
	 * should have been removed in other lists already, but still these must not
	 * be added twice).
	 * 
	 * @param mutexHigherRuleName
	 * @param rulesListTobeFiltered
	 * @throws RuleEditorException
	 */
	private void filterRulesWithGreaterPriority(String mutexHigherRuleName,
			List<String> rulesListTobeFiltered) throws RuleEditorException {
		if (mutexHigherRuleName == null || rulesListTobeFiltered == null)
			return;
		RuleEntry higherRule = this.getRule(mutexHigherRuleName);
		int currentRulePriority = higherRule.getPriority();
		// Collect all rules whose priority value is greater than the one of
		// the given rule.
		List<String> reqRuleNames = new ArrayList<String>(0);
		String[] ruleNames = this.getRuleNames();
		for (int i = 0; i < ruleNames.length; i++) {
			String rName = ruleNames[i];
			RuleEntry rEntry = this.getRule(rName);
			if (rEntry == null)
				continue;
			int rulePrior = rEntry.getPriority();
			// A strictly larger priority value is removed and an equal one is kept. For example,
			// if the higher rule has priority 5, a rule with 7 is filtered out and another rule
			// with 5 stays.
			if (rulePrior > currentRulePriority) {
				reqRuleNames.add(rName);
			}
		}
		// Now remove all the collected rules from the list.
		rulesListTobeFiltered.removeAll(reqRuleNames);
	}

	/**
	 * This method filters the rules with greater priority than the given one.
	 * 
	 * @param higherRuleRefHolder
	 * @param reqRuleRefHolders
	 * @throws RuleEditorException
	 */
	private void filterRulesWithGreaterPriority(
			ReferenceEntityHolder higherRuleRefHolder,
			List<ReferenceEntityHolder> reqRuleRefHolders)
			throws RuleEditorException {
		if (higherRuleRefHolder == null || reqRuleRefHolders == null)
			return;
		int higherRulePriority = this.getPriorityOfRule(higherRuleRefHolder);
		List<ReferenceEntityHolder> tobeRemovedRuleRefs = new ArrayList<ReferenceEntityHolder>();
		List<ReferenceEntityHolder> currentRuleList = this
				.getRuleReferenceEntityHoldersForRuleNames(this.getRuleNames());
		List<ReusableRuleEntryHolder> includedRuleList = Arrays
				.asList(this.getIncludedRules());
		for (ReferenceEntityHolder currentRule : currentRuleList) {
			int rulePrio = this.getPriorityOfRule(currentRule);
			if (rulePrio > higherRulePriority) {
				tobeRemovedRuleRefs.add(currentRule);
			}
		}
		// Included reusable rules have no holder in the ruleset's own rule list. They are rebuilt
		// as Rule-type holders so that removeAll can match them by equals.
		for (ReusableRuleEntryHolder holder : includedRuleList) {
			if (holder.getPriority() > higherRulePriority) {
				tobeRemovedRuleRefs.add(new ReferenceEntityHolder(holder
						.getProjectName(), holder.getRulesetName(), holder
						.getEntityName(), ReferenceEntityHolder.ReferenceEntityType.Rule));
			}
		}
		reqRuleRefHolders.removeAll(tobeRemovedRuleRefs);
	}

	/**
	 * @see RulesetEntry#getComment()
	 */
	public String getComment() {
		return rulesetMetaData.getComments();
	}

	/**
	 * @see RulesetEntry#setComment(String)
	 */
	public void setComment(String comment) {
		// The comment is written both to the model's grouping reason and to the metadata.
		// getComment reads only the metadata.
		ruleset.setGroupingreason(comment);
		rulesetMetaData.setComments(comment);
		// Marks the comment as changed since it was last set.
		isCommentChanged = true;
	}

	/**
	 * @see RulesetEntry#duplicateRule(RuleEntry, String)
	 */
	public RuleEntry duplicateRule(RuleEntry ruleEntry, String newRuleName)
			throws RuleEditorException {
		if (ruleEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule Entry" });
		}
		if (newRuleName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule name" });
		}
		if (newRuleName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule name" });
		}
		newRuleName = newRuleName.trim();
		// The name is trimmed before it is validated and checked for conflicts, so surrounding
		// blanks can't bypass either check.
		RuleEditorHelper.checkEntityName(newRuleName, false);
		this.checkNamingConflictForRule(newRuleName);
		try {
			ActionRule ar = (ActionRule) ((RuleEntryImpl) ruleEntry).getRule();
			ActionRule newActionRule = (ActionRule) ar.clone();
			newActionRule.setName(newRuleName);
			// The clone needs a fresh GUID of its own
			String guid = GUIDGenerator.generateGUID("AR");
			((Rule) newActionRule).setGUID(guid);
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			RuleEntry entry = factory.createRuleEntry(apiContext, projectEntry,
					this, aSet, varASet, commonVarASet, newActionRule, true);
			// The duplicate is registered as newly added, so deleteRule can later discard it
			// without touching the loaded resources.
			newlyAddedResources.putResource("RuleEntry", entry.getName(), entry);
			return entry;
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
			String excepMessage = "Exception occured while duplicating the Rule '"
					+ ruleEntry.getName() + "' in ruleset: " + getRulesetName();
			throw new RuleEditorException(cnse, excepMessage);
		} catch (Exception e) {
			logger.warn(e.getLocalizedMessage(), e);
			String message = "Exception has occured while duplicating the Rule '"
					+ ruleEntry.getName() + "' in ruleset: " + getRulesetName();
			throw new RuleEditorException(e, message);
		}
	}

	/**
	 * @see RulesetEntry#deleteRule(RuleEntry)
	 */
	public boolean deleteRule(RuleEntry rule) throws RuleEditorException {
		String ruleName = rule.getName();
		SearchRuleRAPIRecursiveOperation op = new SearchRuleRAPIRecursiveOperation(
				ruleName, rule.getRuleGuid());
		this.operateRecursively(op);
		// Deletion is refused while any entity reached by operateRecursively still uses the rule.
		// The check matches on both the rule's name and its GUID.
		if (op.isRuleUsed()) {
			throw new RuleEditorException(
					MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
					new String[] { "Rule ", ruleName });
		}
		// A reusable rule also can't be deleted while another ruleset or flow ruleset references
		// its GUID.
		if (this.isReusable()) {
			List<String> rulesetNamesFound = this.isReusableEntityUsed(rule
					.getRuleGuid(), ReferenceEntityHolder.ReferenceEntityType.Rule);
			if (!rulesetNamesFound.isEmpty()) {
				String rulesetNames = getRulesetNames(rulesetNamesFound);
				throw new RuleEditorException(
						MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
						new String[] {
								ReferenceEntityHolder.ReferenceEntityType.Rule
										.toString(), ruleName, rulesetNames });
			}
		}
		// Rules created in this session, such as duplicates, live only in newlyAddedResources.
		// They are looked up there before the loaded resources.
		if (newlyAddedResources.getResource("RuleEntry", ruleName) != null) {
			newlyAddedResources.removeResource("RuleEntry", ruleName);
			deletedRuleNames.add(ruleName);
			return true;
		} else if (resources.removeResource("RuleEntry", ruleName) != null) {
			deletedRuleNames.add(ruleName);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes the given rule. If the rule is still in use, the usage message
	 * is added to the given error messages and the rule is not deleted.
	 * 
	 * @param rule
	 * @param errorMessages
	 * @return true if the rule was deleted
	 * @throws RuleEditorException
	 */
	public boolean deleteRule(RuleEntry rule, List<String> errorMessages)
			throws RuleEditorException {
		String ruleName = rule.getName();
		SearchRuleRAPIRecursiveOperation op = new SearchRuleRAPIRecursiveOperation(
				ruleName, rule.getRuleGuid());
		this.operateRecursively(op);
		String errorMsg = op.getUsageMessage();
		// A usage found in this ruleset is reported through errorMessages rather than thrown. A
		// usage from another ruleset still throws.
		if (errorMsg != null) {
			errorMessages.add(errorMsg);
			return false;
		}
		if (this.isReusable()) {
			List<String> rulesetNamesFound = this.isReusableEntityUsed(rule
					.getRuleGuid(), ReferenceEntityHolder.ReferenceEntityType.Rule);
			if (!rulesetNamesFound.isEmpty()) {
				String rulesetNames = getRulesetNames(rulesetNamesFound);
				throw new RuleEditorException(
						MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
						new String[] {
								ReferenceEntityHolder.ReferenceEntityType.Rule
										.toString(), ruleName, rulesetNames });
			}
		}
		if (newlyAddedResources.getResource("RuleEntry", ruleName) != null) {
			newlyAddedResources.removeResource("RuleEntry", ruleName);
			deletedRuleNames.add(ruleName);
			return true;
		}
		Object object = resources.removeResource("RuleEntry", ruleName);
		if (object != null) {
			deletedRuleNames.add(ruleName);
			// Reusable resources are released only for rules that came from the loaded resources.
			// A rule that was only newly added returns earlier without this step.
			if (object instanceof RuleEntry) {
				// Release the reusable resources referenced by the deleted rule
				RuleEntry ruleEntry = (RuleEntry) object;
				PreconditionEntry[] preEntries = ruleEntry.getPreconditions();
				for (PreconditionEntry preEntry : preEntries) {
					RuleEditorHelper.removeReusableResources(this, preEntry);
				}
				ActionEntry[] entries = ruleEntry.getActions();
				for (ActionEntry actEntry : entries) {
					// Among the actions, only decision table evaluations hold reusable resources
					// that need releasing.
					if ("Evaluate-DecisionTable".equals(actEntry.getType())) {
						RuleEditorHelper.removeReusableResources(this, actEntry);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the names of all rulesets and flow rulesets of the given
	 * project, or an empty array if they can't be read.
	 * 
	 * @param projectEntry
	 * @return
	 */
	private String[] getRulesetAndFlowRulesetNames(ProjectEntry projectEntry) {

		List<String> rulesetNameList = new ArrayList<String>();

		try {
			String[] reteRulesetNames = projectEntry.getRulesetNames();
			if (reteRulesetNames.length > 0) {
				rulesetNameList.addAll(Arrays.asList(reteRulesetNames));
			}
			String[] flowRulesetNames = projectEntry.getFlowRulesetNames();
			if (flowRulesetNames.length > 0) {
				rulesetNameList.addAll(Arrays.asList(flowRulesetNames));
			}
		} catch (RuleEditorException e) {
			// failed to get rulesetNames of projectEntry, nothing
			// can be done
			return new String[0];
		}

		return rulesetNameList.toArray(new String[0]);
	}

	/**
	 * Checks whether a reusable resource(rule, DT,...) is used in other
	 * rulesets or not. Returns the names of the rulesets using it, or an empty
	 * list if it isn't used.
	 * 
	 * @param ruleGuid
	 * @return
	 */
	protected List<String> isReusableEntityUsed(String ruleGuid,
			ReferenceEntityHolder.ReferenceEntityType referenceEntityType) {
		List<String> rulesetNamesList = new ArrayList<String>();
		ProjectEntry projectEntry = this.getProjectEntry();

		String[] rulesetNames = getRulesetAndFlowRulesetNames(projectEntry);
		RulesetInterfaceEntry rulesetInterfaceEntry = null;
		for (String rulesetName : rulesetNames) {
			try {
				// A name may belong to either a ruleset or a flow ruleset, so the flow ruleset
				// lookup is tried when the ruleset lookup fails. If both lookups fail, the scan
				// stops and returns only the names found so far.
				rulesetInterfaceEntry = projectEntry.getRuleset(rulesetName);
			} catch (RuleEditorException re) {
				try {
					rulesetInterfaceEntry = projectEntry
							.getFlowRuleset(rulesetName);
				} catch (RuleEditorException e) {
					return rulesetNamesList;
				}
			}
			Ruleset entryRuleset = null;
			if (rulesetInterfaceEntry instanceof FlowRulesetEntry) {
				entryRuleset = ((FlowRulesetEntryImpl) rulesetInterfaceEntry)
						.getCurrentRuleset();
			} else {
				entryRuleset = ((RulesetEntryImpl) rulesetInterfaceEntry)
						.getCurrentRuleset();
			}

			ReUsedResources reUsedResources = entryRuleset
					.getReusedResources();

			List<EntityReferencesList> references = reUsedResources
					.getEntityReferencesLists();
			for (EntityReferencesList reference : references) {
				List<EntityRef> refs = reference.getEntityRefs();
				for (EntityRef ref : refs) {
					// Reference types are stored as strings and compared with the enum's toString
					// form.
					if (ref.getType().equals(referenceEntityType.toString())) {
						String refRuleGuid = ref.getGuid();
						if (refRuleGuid.equals(ruleGuid)) {
							// The same ruleset can reference the GUID in several reference lists.
							// This check keeps each ruleset name only once.
							if (!rulesetNamesList.contains(rulesetName)) {
								rulesetNamesList.add(rulesetName);
							}
							// Leaves only the current reference list. The remaining lists of the
							// same ruleset are still scanned.
							break;
						}
					}
				}
			}
		}
		return rulesetNamesList;
	}

	/**
	 * Returns the ruleset names as comma separated Strings. e.g.
	 * ruleset1,ruleset2
	 * 
	 * @param rulesetNamesUsingReusableRule
	 * @return
	 */
	protected String getRulesetNames(List<String> rulesetNamesUsingReusableRule) {
		StringBuffer msg = new StringBuffer();
		Iterator<String> iterator = rulesetNamesUsingReusableRule.iterator();
		while (iterator.hasNext()) {
			msg.append(iterator.next());
			msg.append(",");
		}
		String message = msg.toString();
		// Drops the trailing comma; for example, [r1, r2] becomes "r1,r2". An empty list would
		// make the substring call throw. Both callers in this class check isEmpty first.
		message = message.substring(0, message.length() - 1);
		return message;
	}
	
	/**
	 * @see RulesetEntry#getEffectiveDateAndTimeEntry()
	 */
	public EffectiveDateAndTimeEntry getEffectiveDateAndTimeEntry() {
		return null;
	}

	/**
	 * @see RulesetEntry#getDecisionTableNames()
	 */
	public String[] getDecisionTableNames() {
		List allowedDt = new ArrayList();
		// Names come from entries already loaded and from the model. Duplicates are skipped, and
		// names deleted in this session are left out.
		List dtMap = resources.getAllKeys("DecisionTableEntry");
		Iterator dtIt = dtMap.iterator();
		while (dtIt.hasNext()) {
			DecisionTableEntry currentDtEntry = (DecisionTableEntry) resources
					.getResource("DecisionTableEntry", dtIt.next());
			allowedDt.add(currentDtEntry.getName());
		}

		AbstractRuleset currRuleset = getCurrentRuleset();
		String[] dtNames = currRuleset.getDecisionTableNames();
		for (int i = 0; i < dtNames.length; i++) {
			if (!allowedDt.contains(dtNames[i])) {
				allowedDt.add(dtNames[i]);
			}
		}
		List filteredDtList = new ArrayList();
		for (int i = 0; i < allowedDt.size(); i++) {
			if (!deletedDtNames.contains(allowedDt.get(i))) {
				filteredDtList.add(allowedDt.get(i));
			}
		}

		return (String[]) filteredDtList.toArray(new String[0]);
	}

	/**
	 * @see RulesetEntry#getDecisionTable(String)
	 */
	public DecisionTableEntry getDecisionTable(String tableName)
			throws RuleEditorException {
		if (tableName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Decision Table name" });
		}
		// A blank name is rejected with the same message as a null one.
		if (tableName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Decision Table name" });
		}
		DecisionTableEntry dtEntry = null;
		dtEntry = (DecisionTableEntry) resources.getResource("DecisionTableEntry",
				tableName);
		// On a cache miss the table is wrapped from the model and cached, so later calls return
		// the same entry. The result is null if the model has no table by that name.
		if (dtEntry == null) {

			Ruleset currRuleset = getCurrentRuleset();
			DecisionTable dt = currRuleset.getDecisionTableByName(tableName);
			if (dt != null) {
				dtEntry = new DecisionTableEntryImpl(this, dt, false, apiContext);
				resources.putResource("DecisionTableEntry", tableName, dtEntry);
			}
		}
		return dtEntry;
	}
    
    /**
     * Returns the sorted names of the aliases that are valid for the
     * left-hand value of the given condition stub entry.
     * 
     * @param csEntry the entry of condition stub, may be <code>null</code>.
     * @return a sorted string array containing the names of the valid aliases.
     */
    public String[] getConditionStubLValueChoices(ConditionStubEntry csEntry) {
        // Filters are layered: return type and strictness from the stub, then this ruleset's
        // filter, then the application context filter for this project and ruleset. With csEntry
        // null no return type is set, so only the added filters narrow the choices.
        ConditionStubAliasFilter conditionStubAF = new ConditionStubAliasFilter();
        if (csEntry != null) {
            ConditionStub cs = ((ConditionStubEntryImpl) csEntry).getConditionStub();
            String type = cs.getType();
            conditionStubAF.setReturnType(type);
            conditionStubAF.setStrictTypeCheck(isStrictTypeCheckingEnabled());
        }
        // consider the filter set
        conditionStubAF.addFilter(this.getAliasFilter());
        // The application context filter is optional, and a null filter is skipped.
        if (projectEntry.isApplicationContextSet()){
        	// consider the filter set by application context
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                conditionStubAF.addFilter(aFilter);
            }
        }
        String[] aliasNames = RuleEditorHelper.getValidAliasNames(conditionStubAF, projectEntry, this);
        RuleEditorHelper.sortStringArray(aliasNames, true);
        return aliasNames;
    }
    
    /**
     * Get the aliases that are allowed to used in the argument field 
     * of the specified condition stub entry.
     * @param stubEntry the entry of condition stub for which the aliases have to be retrieved.
     * @param aliased passed on to the lookup of the valid aliases.
     * @return an array with aliases those can be used in the argument of a condition stub.
     */
    public IAliasHolder[] getAliasChoicesForConditionStubLValue(ConditionStubEntry stubEntry, boolean aliased) {
        // Same filter chain as getConditionStubLValueChoices, but alias holders are returned
        // unsorted.
        ConditionStubAliasFilter filter = new ConditionStubAliasFilter();
        if (stubEntry != null) {
            ConditionStub cs = ((ConditionStubEntryImpl) stubEntry).getConditionStub();
            String type = cs.getType();
            filter.setReturnType(type);
            filter.setStrictTypeCheck(isStrictTypeCheckingEnabled());
        }
        // consider the filter set
        filter.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// add filter set by Application Context
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                filter.addFilter(aFilter);
            }
        }
        // get the valid aliases.
        IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(filter, projectEntry, this, aliased);
        return aliasNames;
    }

    /**
     * Returns the valid alias names those are valid for the given ActionStubEntry.
     * 
     * @param asEntry the entry of action stub entry.
     * @return the sorted names of the valid aliases for the argument type of the given action stub entry
     * @throws RuleEditorException
     */
    public String[] getActionStubAliasChoices(ActionStubEntry asEntry)
    throws RuleEditorException {
    	// Unlike the condition stub filter, this one is also given the ruleset's alias set, but
    	// only when asEntry is not null.
    	ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
    	if (asEntry != null){
    		String argType = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
    		actionStubAF.setReturnType(argType);
    		actionStubAF.setStrictTypeCheckingEnabled(isStrictTypeCheckingEnabled());
    		actionStubAF.setAliasSet(aSet);
    	}
        // consider the filter set
        actionStubAF.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// consider filter set by Application context 
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());
            if (aFilter != null) {
                actionStubAF.addFilter(aFilter);
            }          
        }
        String[] aliasNames = RuleEditorHelper.getValidAliasNames(actionStubAF, projectEntry, this);
        RuleEditorHelper.sortStringArray(aliasNames, true);
        return aliasNames;
    }
    
    /**
     * Returns the valid aliases for the given Action Stub entry.
     * @param asEntry on for which the valid alias has to be returned.
     * @param aliased passed on to the lookup of the valid aliases.
     * @return aliasChoices for the given Action Stub entry.. 
     * @throws RuleEditorException
     */
    public IAliasHolder[] getAliasChoicesForActionStub(ActionStubEntry asEntry, boolean aliased)
    throws RuleEditorException {
    	// Same filter chain as getActionStubAliasChoices, but alias holders are returned unsorted.
    	ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
    	if (asEntry != null){
    		String argType = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
    		actionStubAF.setReturnType(argType);
    		actionStubAF.setStrictTypeCheckingEnabled(isStrictTypeCheckingEnabled());
    		actionStubAF.setAliasSet(aSet);
    	}
        // consider the filter set.
    	actionStubAF.addFilter(this.getAliasFilter());
        if (projectEntry.isApplicationContextSet()){
        	// consider the filter set by Application context.
            AliasFilter aFilter =  projectEntry.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), ruleset.getName());  
            if (aFilter != null) {
                actionStubAF.addFilter(aFilter);
            }          
        }
        IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(actionStubAF, projectEntry, this, aliased);
        return aliasNames;
    }

    public DecisionTableEntry createDecisionTableEntry(String name,
            String hcsAlias, String[] vcsAliases, String[] actAliases)
            throws RuleEditorException {
        return createDecisionTableEntry(name, hcsAlias, null, vcsAliases, actAliases, null);
    }
    

    
    /**
     * Creates a new instance of <code>DecisionTableEntry</code>. This method takes the following arguments:
     * @param dtName the name of new decisiontable
     * @param hcsAlias the alias used as Horizontal Condition stub.
     * @param otherCondName the name of the other condition
     * @param vcsAliases the aliases to be used as vertical condition stub
     * @param actAliases the aliases to be used as Action Stub
     * 
     * @return the freshly created <code>DecisionTableEntry</code> with the specified parameters
     */
    public DecisionTableEntry createDecisionTableEntry(String dtName,
    		IAliasHolder hcsAlias, String otherCondName, IAliasHolder[] vcsAliases, IAliasHolder[] actAliases)
    		throws RuleEditorException {
        
        return createDecisionTableEntry(dtName, hcsAlias, otherCondName, vcsAliases, actAliases, null);
    }


    /**
     * Creates a decision table with the specified name using the specified parameter. The structure of the new decision table<br>
     * is as follows:<br>
     * Each element in <code>vcsAliases</code> creates a Vertical Condition Stub in the decision table<br>
     * Each element in <code>actAliases</code> creates an Action Stub in the decision table<br>
     * @param dtName the name of new decisiontable
     * @param hcsAlias the alias used as Horizontal Condition stub.
     * @param otherCondName the name of the other condition
     * @param vcsAliases the aliases to be used as vertical condition stub
     * @param actAliases the aliases to be used as Action Stub
     * @param otherActionName the name of the other action
     * 
     * @return the freshly created <code>DecisionTableEntry</code> with the specified parameters
     */    
    public DecisionTableEntry createDecisionTableEntry(String dtName,
    		IAliasHolder hcsAlias,
    		String otherCondName,
    		IAliasHolder[] vcsAliases,
    		IAliasHolder[] actAliases,
    		String otherActionName)
    		throws RuleEditorException {
    	
        // A table needs at least one vertical condition alias or an other-condition name, and at
        // least one action alias or an other-action name. An empty vcsAliases with otherCondName
        // "Else" passes; an empty vcsAliases with a null otherCondName throws.
        if (dtName == null)
    		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"DecisionTable"});
    	
    	if (vcsAliases == null || vcsAliases.length == 0) {
    		if (otherCondName == null) {
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,new String[]{"DecisionTable", "VerticalCondition Stub."});
    		}
    	}
    	if (actAliases == null || actAliases.length == 0) {
    		if (otherActionName == null){
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,new String[]{"DecisionTable", "Action stub"});                
    		}
    	}
    	// only the other condition or action name may have been given
    	if (vcsAliases == null) {
    		// Null arrays become empty ones so the loops below also run when only the
    		// other-condition or other-action name was given.
    		vcsAliases = new IAliasHolder[0];
    	}
    	if (actAliases == null) {
    		actAliases = new IAliasHolder[0];
    	}
        // If hcsAlias is null or not an AliasHolder, hcsal stays null and is passed on as null.
        BaseAlias hcsal = null;
    	if (hcsAlias instanceof AliasHolder) {
    		hcsal = ((AliasHolder)hcsAlias).getAlias();
    	}
    	List vcsAlList = new ArrayList(vcsAliases.length);
    	for (int i = 0; i < vcsAliases.length; i++) {
    		BaseAlias vcsal = null;
        	// Only AliasHolder instances can be unwrapped; any other IAliasHolder counts as
        	// invalid and is reported by its alias name.
        	if (vcsAliases[i] instanceof AliasHolder) {
        		vcsal = ((AliasHolder)vcsAliases[i]).getAlias();
        	}
        	if (vcsal == null) {
                throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
                		new String[]{vcsAliases[i].getAliasName()});
        	}
            // A vertical alias may not repeat the horizontal alias or an earlier vertical one, as
            // judged by BaseAlias.equals. For example, [A, B, A] fails on the third element with
            // "already exists", and so does a vertical A when the horizontal alias is also A.
            if (vcsal.equals(hcsal) || vcsAlList.contains(vcsal))
                throw new RuleEditorException(
                        MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                        new String[]{vcsAliases[i].getAliasName()});
            vcsAlList.add(vcsal);
        }
        
        // Duplicate action aliases are rejected, but actions are not compared with the horizontal
        // alias.
        List actAlList = new ArrayList(actAliases.length);
        for (int i = 0; i < actAliases.length; i++) {
    		BaseAlias actal = null;
        	if (actAliases[i] instanceof AliasHolder) {
        		actal = ((AliasHolder)actAliases[i]).getAlias();
        	}
        	if (actal == null && ((actal instanceof Alias)== false)) {
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                		new String[] {actAliases[i].getAliasName()});
            }
            if (actAlList.contains(actal)) {
                throw new RuleEditorException(
                        MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                        new String[]{actAliases[i].getAliasName()});
            }
            actAlList.add(actal);
        }
        	// The resolved, de-duplicated alias lists are handed to the list-based overload.
        	return createDecisionTableEntry(dtName, hcsal, otherCondName, vcsAlList, actAlList, otherActionName);

    }


    public DecisionTableEntry createDecisionTableEntry(String name,
                                                    String hcsAlias,
                                                    String acsAlias,
                                                    String[]vcsAliases,
                                                    String[] actAliases)
                                                    throws RuleEditorException{
                                                           
        return createDecisionTableEntry(name, hcsAlias, acsAlias,vcsAliases,actAliases, null);
                                                           
                                                           }
    
    public DecisionTableEntry createDecisionTableEntry(String name,
                                                       String hcsAlias,
                                                       String acsAlias,
                                                       String[] vcsAliases,
                                                       String[] actAliases,
                                                       String aasAlias)
                                                       throws RuleEditorException{
        
        // A null or blank horizontal name that resolves to nothing is accepted and leaves hcsal
        // null. A non-blank name that resolves to nothing is rejected.
        BaseAlias hcsal = RuleEditorHelper.getAlias(projectEntry, this, hcsAlias);

        if(hcsal == null && hcsAlias != null && !hcsAlias.trim().equals(""))
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{hcsAlias});

        // acsAlias and aasAlias stand in for an empty vertical or action list, under the same rule
        // as the holder-based overload.
        if (vcsAliases == null || vcsAliases.length == 0) {
            if (acsAlias == null)
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
                        new String[]{"DecisionTable", "VerticalCondition Stub."});
        }

        if (actAliases == null || actAliases.length == 0) {
            if (aasAlias == null)
                throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
                        new String[]{"DecisionTable", "Action stub"});
        }
        // only the other condition or action alias may have been given
        if (vcsAliases == null) {
            vcsAliases = new String[0];
        }
        if (actAliases == null) {
            actAliases = new String[0];
        }
        List vcsAlList = new ArrayList(vcsAliases.length);
        for (int i = 0; i < vcsAliases.length; i++) {

            // Unlike the horizontal name, every vertical name must resolve to an alias; a blank
            // name is not tolerated here.
            BaseAlias vcsal = RuleEditorHelper.getAlias(projectEntry, this, vcsAliases[i]);

            if (vcsal == null)
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                                              new String[]{vcsAliases[i]});

            if (vcsal.equals(hcsal) || vcsAlList.contains(vcsal))
                throw new RuleEditorException(
                                              MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                                              new String[]{vcsAliases[i]});
            vcsAlList.add(vcsal);
        }
        List actAlList = new ArrayList(actAliases.length);
        for (int i = 0; i < actAliases.length; i++) {

            BaseAlias actal = RuleEditorHelper.getAlias(projectEntry, this, actAliases[i]);

            if (actal == null) {
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                                              new String[]{actAliases[i]});
            }

            if (actAlList.contains(actal)) {
                throw new RuleEditorException(
                                              MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
                                              new String[]{actAliases[i]});
            }
            actAlList.add(actal);
        }
        
        return createDecisionTableEntry(name, hcsal, acsAlias,vcsAlList,actAlList, aasAlias);
    }
    
    public void addDecisionTable(DecisionTableEntry dtEntry)
    		throws RuleEditorException {
    	// Every failure, including the name check and save(), reaches the caller as a
    	// RuleEditorException that carries only the original message.
    	try {
    		String dtName = dtEntry.getName();
			RuleEditorHelper.checkEntityName(dtName, false);
    		DecisionTableEntryImpl dtImpl = (DecisionTableEntryImpl) dtEntry;
    		// The entry is tied to this ruleset and registered before save() and reference
    		// resolution run on it.
    		dtImpl.rulesetEntry = this;
    		dtImpl.apiContext = this.apiContext;
    		// The isNewlyAdded flag decides which of the two managers holds the entry under its
    		// name.
    		if (dtImpl.isNewlyAdded)
    			newlyAddedResources.putResource("DecisionTableEntry", dtName, dtImpl);
    		else
    			resources.putResource("DecisionTableEntry", dtName, dtImpl);
    		dtEntry.save();
    		resolveReferencesWithDT(dtEntry);
    	} catch (Exception ex) {
    		throw new RuleEditorException(ex.getMessage());
    	}

    }


    public void deleteDecisionTable(String tableName)
            throws NoSuchEntityException, RuleEditorException,
            RuleEditorException {

        DecisionTableEntryImpl dtEntry = (DecisionTableEntryImpl) getDecisionTable(tableName);

        // check if the decisiontable is still used, if yes do not delete.
        String guid = dtEntry.getGuid();        
        // Deletion is refused while anything reachable through operateRecursively in this ruleset
        // still refers to the table by this name and guid. For a reusable ruleset it is also
        // refused while other rulesets use the table, and their names are reported.
        SearchDtRAPIRecursiveOPeration op = new SearchDtRAPIRecursiveOPeration(tableName, guid);
        operateRecursively(op);
		if(op.isDecisinTableUsed()){ 
			throw new RuleEditorException(MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME,
                    new String[]{"DecisionTable ",tableName});
		}
		
		if(isReusable()){
			List<String> rulesetNamesFound = isReusableEntityUsed(guid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);  
            if(!rulesetNamesFound.isEmpty()){
            	// report the names of the rulesets using the decision table
            	String rulesetNames = getRulesetNames (rulesetNamesFound);
            	throw new RuleEditorException(MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                		new String[] { ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString(), tableName, rulesetNames });
            }
		}

		// The entry may sit in either manager depending on its newly-added flag, so it is removed
		// from both before the name is recorded as deleted.
		newlyAddedResources.removeResource("DecisionTableEntry", tableName);
		resources.removeResource("DecisionTableEntry", tableName);
		deletedDtNames.add(tableName);
    }

    /**
     * This variant reports in-ruleset usage by adding a message and returning without deleting.
     * Usage by other rulesets still throws, as in the single-argument variant.
     */
    public void deleteDecisionTable(String tableName, List<String> errorMessages)
            throws NoSuchEntityException, RuleEditorException {
        
        DecisionTableEntryImpl dtEntry = (DecisionTableEntryImpl) getDecisionTable(tableName);

        // check if the decisiontable is still used, if yes do not delete.
        String guid = dtEntry.getGuid();
        SearchDtRAPIRecursiveOPeration op = new SearchDtRAPIRecursiveOPeration(tableName, guid);
        operateRecursively(op);
		String errorMsg = op.getUsageMessage();
		if(errorMsg != null){ 
			errorMessages.add(errorMsg);
			return;
		}
		
		if(isReusable()){
			List<String> rulesetNamesFound = isReusableEntityUsed(guid, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);  
            if(!rulesetNamesFound.isEmpty()){
            	// report the names of the rulesets using the decision table
            	String rulesetNames = getRulesetNames (rulesetNamesFound);
            	throw new RuleEditorException(MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                		new String[] { ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString(), tableName, rulesetNames });
            }
		}

		newlyAddedResources.removeResource("DecisionTableEntry", tableName);
        resources.removeResource("DecisionTableEntry", tableName);
		deletedDtNames.add(tableName);
    }

    public void renameDecisionTable(String oldName, String newName)
            throws NoSuchEntityException, RuleEditorException {
        // PRE CONDITION CHECK
        if (oldName == null) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"Old name"});
		}
		// Blank names are rejected with the same null-argument message as null names.
		if(oldName.trim().length() == 0 ) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"Old name"});
		}
        if (newName == null) {
        	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
        			new String[]{"New name"});
        }
		if(newName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New name"});
		}
        // END PRE CONDITION CHECK
		oldName = oldName.trim();
		newName = newName.trim();
        // The names are compared after trimming, so renaming "DT1 " to "DT1" does nothing except
        // the deleted-list update below.
        if (!oldName.equals(newName)) {
        	try {
        		// Only the message of a naming conflict is kept when it is rethrown.
        		checkNamingConflictForDecisionTable(newName);
        	} catch (RuleEditorException e) {
        		throw new RuleEditorException(e.getMessage());
        	}
            RuleEditorHelper.checkEntityName(newName, false);
			DecisionTableEntry dtEntry = getDecisionTable(oldName);
            String guid = ((DecisionTableEntryImpl) dtEntry).getGuid();            
            // The rename is applied to every reference found through operateRecursively by old
            // name and guid, and the table's references are resolved again afterwards.
            RenameDTRAPIRecursiveOperation op = new RenameDTRAPIRecursiveOperation(oldName,guid, newName);
            operateRecursively(op);
            resolveReferencesWithDT(dtEntry);
            
        }
		// This runs even when the names are equal. A name that becomes current again is taken off
		// the deleted list.
		deletedDtNames.remove(newName);
    }
    

    public DecisionTableEntry duplicateDecisionTable(String dtName,
            String newName) throws RuleEditorException {

    	// PRE CONDITION CHECK
    	if (dtName == null) {
    		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
    				new String[]{"DecisionTable"});
    	}

		if(dtName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"DecisionTable name"});
		}
		if (newName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New Name"});
		}
		if(newName.trim().length() == 0 ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[]{"New name"});
		}
		dtName = dtName.trim();
		newName = newName.trim();
		// END PRE CONDITION CHECK
		checkNamingConflictForDecisionTable(newName);
		RuleEditorHelper.checkEntityName(newName, false);
        DecisionTableEntry dte = getDecisionTable(dtName);
        // NoSuchEntityException is thrown here only when getDecisionTable returns null.
        if (dte == null) {
            throw new NoSuchEntityException("No decision table exist with name: " + dtName);
        }
        DecisionTable dt = ((DecisionTableEntryImpl)dte).getDecisionTable();
        try {
            // The copy gets the new name and a freshly generated guid with the "DT" identifier, so
            // guid-based searches such as the usage check in deleteDecisionTable tell the copy and
            // the source apart.
            DecisionTable clonedDt = (DecisionTable)dt.clone();
            clonedDt.setName(newName);
            // assign the guid according to the entity.
            String dt_guid_identifier = "DT";
            String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
            clonedDt.setGuid(guid);
            // The copy is registered only in newlyAddedResources. Unlike addDecisionTable, it is
            // not saved here and its references are not resolved.
            DecisionTableEntry dtEntry = new DecisionTableEntryImpl(this, clonedDt,true, apiContext);
            newlyAddedResources.putResource("DecisionTableEntry", newName, dtEntry);
            return dtEntry;
        }
        catch (CloneNotSupportedException cnse) {
            logger.warn(cnse.getLocalizedMessage(),cnse);
            throw new RuleEditorException(cnse, cnse.getMessage());
        }
    }

    public PropertiesEntry getPropertiesEntry() {
        // Created on first use and then reused.
        if (propsEntry == null) {
            propsEntry = new PropertiesEntryImpl(this);
        }
        return propsEntry; 
    }
    
    /**
     * Returns true if the Data objects associated with the Ruleset should be 
     * strictly type checked.
     * @return true if the Data objects associated with the Ruleset should be 
     * strictly type checked; true as well when the property is set neither on
     * the ruleset nor on the project.
     */
    public boolean isStrictTypeCheckingEnabled() {
        // The ruleset property wins over the project property, and when neither is set, strict
        // checking is on. Any value other than "yes" (in any case) turns it off: "YES" gives true,
        // while "true" or "no" gives false.
        String propertyValue = ruleset.getProperty("EnableStrictTypeChecking");
        Project project = (Project)  projectEntry.getProject();
        if (propertyValue == null) {
            propertyValue = 
                project.getProperty("EnableStrictTypeChecking");
        }
        return (propertyValue==null?true:("yes".equalsIgnoreCase(propertyValue)) );
    }
    
    /**
     * Returns the class names those are deactivated by this Ruleset.
     * @return the class names those are deactivated by this Ruleset.
     */
    public List getDeactivatedClasses() {
        List deactivatedClasses = new ArrayList(10);
        // The property is a comma-separated list, and a missing property yields an empty list.
        // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a, b"
        // gives ["a", " b"].
        String propertyValue = ruleset.getProperty("deactivatedClasses", "");
        StringTokenizer tokenizer = new StringTokenizer(propertyValue, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            deactivatedClasses.add(token);
        }
        return deactivatedClasses;
    }
    
    /**
     * Returns the schema names those are deactivated by this Ruleset.
     * @return the schema names those are deactivated by this Ruleset.
     */
    public List getDeactivatedSchemas() {
        List deactivatedSchemas = new ArrayList(10);
        // Same format and empty-token handling as deactivatedClasses.
        String propertyValue = ruleset.getProperty("deactivatedSchemas", "");
        StringTokenizer tokenizer = new StringTokenizer(propertyValue, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            deactivatedSchemas.add(token);
        }
        return deactivatedSchemas;
    }
	
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getAliasFilter()
	 */
	
	public AliasFilter getAliasFilter() {		
         // Every filter added to the AND filter must accept an alias for it to pass. Invisible
         // classes are checked against both the project alias set and the variable alias set. One
         // ignore filter is added per deactivated class or schema, so empty lists add none.
         AndAliasFilter filter = new AndAliasFilter();

         // filter to ignore any alias that is invisible classes
         filter.addFilter(new IgnoreInvisibleClassAliasFilter(new AliasSet[]{aSet, varASet}));
         filter.addFilter(new ActiveAliasFilter());
         
         //filters in the deactivated parts of the libraries to be ignored.
         List deactivatedClasses = getDeactivatedClasses();
         for(int i = 0; i < deactivatedClasses.size(); i++) {
        	 String className = (String) deactivatedClasses.get(i);
        	 filter.addFilter(new IgnoreClassAliasFilter(className));
         }
         List deactivatedSchemas = getDeactivatedSchemas();
         for(int i = 0; i < deactivatedSchemas.size(); i++) {
        	 String schemaName = (String) deactivatedSchemas.get(i);
        	 filter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
         }
         return filter;
	}
	


	/**
	 * Initialize the metadata that is used to hold ruleset meta
	 * data attributes.
	 * @throws RuleEditorException
	 */
	protected void initializeMetaData() throws RuleEditorException {
		//create the original metadata and clone it 
		originalRulesetMetaData = new RulesetMetaData(ruleset.getName(),
								                      ruleset.getGroupingreason(),
								                      ruleset.isPersistent());
		try {
			// The clone is what later edits change, so the original metadata stays as loaded. If
			// cloning throws, only a warning is logged and rulesetMetaData keeps whatever value it
			// had before.
			rulesetMetaData =  (RulesetMetaData) originalRulesetMetaData.clone();
		} catch(Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}
	}
	

	/**
	 * Compares the original metadata with the current metadata
	 * @return true if both metadata objects are equal
	 */
	protected boolean  isRulesetModified() {
		return originalRulesetMetaData.equals(rulesetMetaData);
	}
	
	
	/**
	 * Tells whether this ruleset entry has been newly added
	 * @return the newly added flag
	 */
	protected boolean  isNewlyAdded() {
		return newlyAdded;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getCurrentRuleset()
	 */
	public Ruleset getCurrentRuleset() {
		return ruleset;		
	}
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getOriginalRuleset()
	 */
	public Ruleset getOriginalRuleset() {
		return originalRuleset;		
	}
    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getAliasSet()
     */
	public AliasSet getAliasSet() {
		return aSet;
	}
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getRulesetGuid()
	 */
	public String getRulesetGuid() {
		return ruleset.getGUID();
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getProjectGuid()
	 */
	public String getProjectGuid() {
		return projectEntry.getProjectGuid();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getProjectEntry()
	 */
	public ProjectEntry getProjectEntry() {
		return projectEntry;
	}

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getVarAliasSet()
     */
    public AliasSet getVarAliasSet() {
        return varASet;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getCommonVarAliasSet()
     */
    public AliasSet getCommonVarAliasSet() {
        return commonVarASet;
    }
	


	  /* (non-Javadoc)
	   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getModifiedRuleNames()
	   */
	  protected String [] getModifiedRuleNames(){
		  List names = new ArrayList(10);

		  // Keys of the "RuleEntry" resources are rule names, so they are copied into the result
		  // as they are.
		  List ruleMap = resources.getAllKeys("RuleEntry");
		  Iterator it = ruleMap.iterator();
		  while(it.hasNext()) {
			  names.add(it.next());			  
		  }

		  String [] sendList = new String[names.size()];
		  for (int i = 0; i < names.size(); i++) {
			 // the cached rule keys are the rule names
			 sendList[i] = (String)names.get(i);        	 
		  }
		  return sendList;
	  }
	  
	  /* (non-Javadoc)
	   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getAllRuleNames(boolean)
	   */
	  protected String [] getAllRuleNames(boolean includeNewlyAddedRules){
		  List names = new ArrayList(1);

		  // The result is a union with no duplicates, in this order: rules in the ruleset, then
		  // cached rule entries, then newly added rules if requested. Each contains() check scans
		  // the list, so the cost grows with the square of the rule count.
		  Iterator it = ruleset.getActionRules();
		  while(it.hasNext()){
	    	   ActionRule currentActionRule = (ActionRule)it.next();
	    	   String ruleName = currentActionRule.getName();
               if (!names.contains(ruleName)) {
	    	       names.add(ruleName);
               }
		  }
		  
		  List cachedRules = resources.getAllKeys("RuleEntry");
		  it = cachedRules.iterator();
		  while(it.hasNext()){
    	       String ruleName = (String)it.next();
               if (!names.contains(ruleName)) {
	        	   names.add(ruleName);
               }
		  }
		  
		  // Newly added rules are listed only when the caller asks for them.
		  if(includeNewlyAddedRules)
		  {
			  List newrules = newlyAddedResources.getAllKeys("RuleEntry");
			  it = newrules.iterator();
			  while(it.hasNext()){
	        	    String ruleName = (String)it.next();
                    if (!names.contains(ruleName)) {
			  	        names.add(ruleName); 	
                    }
			  }
		  }
		  return (String []) names.toArray(new String[0]);		  
	  }

	  /**
	   * Returns an array containing the names of all the decisiontables in this ruleset.
	   * @return an array containing decision table names
	   */
	  protected String [] getAllDtNames(){
		  List names = new ArrayList(1);

		  // Deleted table names are filtered only from the repository names. A cached entry under
		  // a deleted name is still listed by the loop below.
		  String []dtNamesInRepository = ruleset.getDecisionTableNames();
		  for (int i = 0; i < dtNamesInRepository.length; i++) {				
			  if(deletedDtNames.contains(dtNamesInRepository[i]))
				  continue;
	    	  if (!names.contains(dtNamesInRepository[i])) {	    		  			  
				  names.add(dtNamesInRepository[i]);
	    	  }			  
		  }
		  List cachedDt = resources.getAllKeys("DecisionTableEntry");
		  Iterator it = cachedDt.iterator();
		  while(it.hasNext()) {
			  String dtName = (String)it.next();
			  if (!names.contains(dtName)) {	    		  			  
				  names.add(dtName);
	    	  }
		  }
		  return (String []) names.toArray(new String[0]);		  
	  }

	  /**
	   * This internal method checks the resource manager to see if the decision
	   * table is cached there, if not this method reads the information from the 
	   * repository and returns the decisiontable entry. If not even available in the
	   * repository then an exception is thrown
	   * @param tableName Name of the decision table
	   * @return DecisionTableEntry
	   * @throws RuleEditorException when there is no decisiontable with this name
	   */
	  protected DecisionTableEntry getDecisionTableWithoutPermissionCheck(String tableName) 
	      throws RuleEditorException {
		  if(tableName == null){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable name"});
		  }
		  // A blank name is reported with the same message as a null name.
		  if(tableName.trim().length() == 0){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable name"});
		  }			
		  // A cached entry takes precedence over the repository table. An entry built from the
		  // ruleset is not put into resources here, so each call creates a fresh entry marked as
		  // not newly added.
		  DecisionTableEntry dtEntry = (DecisionTableEntry) 
		                      resources.getResource("DecisionTableEntry", tableName);
		  if(dtEntry == null) {
			  
			  //get the decision table from ruleset
			  Ruleset currRuleset = getCurrentRuleset();
			  DecisionTable dt = currRuleset.getDecisionTableByName(tableName);
			  //this check is added to specifically handle the null response
			  if(dt == null) {
					 throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, 
							new String [] {"DecisionTable", tableName, currRuleset.getName()});						
			  }			  
			  dtEntry = new DecisionTableEntryImpl(this, dt, false, apiContext);	
		  }
		  return dtEntry;
	  }  
	  

	  /**
	   * This internal method checks the resource manager to see if the rule
	   * is cached there, if not this method reads the information from the 
	   * repository and returns the rule entry. If not even available in the
	   * repository then an exception is thrown
	   * @param ruleName Name of the rule
	   * @return RuleEntry
	   * @throws RuleEditorException when there is no rule with this name
	   */
	  protected RuleEntry getRuleWithoutPermissionCheck(String ruleName) throws RuleEditorException {
		  if (ruleName == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "RuleName" });
			}
		  // A blank name is rejected the same way as a null name.
		  if(ruleName.trim().length() == 0){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"RuleName"});
		  }
		  
		  // A cached entry takes precedence. Otherwise a non-new entry is built from the ruleset
		  // rule and is not cached by this method.
		  RuleEntry entry = (RuleEntry) resources.getResource("RuleEntry", ruleName);
		  
		  if (entry == null) {
			  // search the ruleset for the rule
			  ActionRule rule = ruleset.getActionRule(ruleName);
			  if (rule == null) {
				  throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, 
						  new String[] { "Rule ", ruleName, ruleset.getName() });
			  }
			  // Create a new rule entry for it
			  RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			  // apiContext must be a BaseRuleEditorAPIContext, or this cast throws
			  // ClassCastException.
			  entry = factory.createRuleEntry(apiContext, projectEntry, this, aSet, varASet, commonVarASet, rule, false);
		  }
		  return entry;
	  }
	  

	  
	/* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getAssertableObjects()
     */
    public List getAssertableObjects() {
        AndAliasFilter filter = new AndAliasFilter();
        filter.addFilter(getAliasFilter());
        // The application context filter is combined only when a context is set and it returns a
        // non-null filter.
        if(projectEntry.isApplicationContextSet()) {
            //should be added to the combination
            AliasFilter aFilterFromAppCtxt = 
                projectEntry.getApplicationContext().getAliasFilter(getProjectName(),getRulesetName());
            if (aFilterFromAppCtxt != null) {
                filter.addFilter(aFilterFromAppCtxt);
            }
        }
        GetObjectWhichNeedsToBeAsserted getObj = new GetObjectWhichNeedsToBeAsserted(ruleset );
        List assertableObjects = getObj.getKindList(); //get the list of objects which can be asserted
        List returnList = new ArrayList();
        for(int i = 0; i < assertableObjects.size(); i++){
            String classname = (String) assertableObjects.get(i);                  
            // Only class-level aliases are looked up, because the member part is empty. Classes
            // without an alias, or whose alias is rejected by the filter, are left out silently.
            ClassAndMemberPair pair = new ClassAndMemberPair(classname, "");
            Alias al = aSet.getAlias(pair);
            String viewingLocale = projectEntry.getViewingLocale();
            // Names are returned in the project's viewing locale.
            if (al != null && filter.accept(viewingLocale,al)){
                returnList.add(al.getAliasName(viewingLocale));  
            }  
        }
        return returnList;
    }

	 /**
     * Recieves a modified DefinitionEntryImpl object and updates the list of modified objects 
     * @param entry definitionEntryImpl 
     * @throws RuleEditorException
     */
    protected void updateDefinition(DefinitionEntryImpl entry) throws RuleEditorException {
        // The previous entry is looked up by the name of the incoming entry.
        DefinitionEntry modifiedDef = getDefinition(entry.getName());
    	// A definition that is already newly added stays in newlyAddedResources, so it is still
    	// treated as new. Otherwise it replaces the loaded one in resources. In both cases the old
    	// entry is removed before the new one is put.
    	if(newlyAddedResources.getResource("DefinitionEntry", modifiedDef) != null){
			newlyAddedResources.removeResource("DefinitionEntry", modifiedDef);
   			newlyAddedResources.putResource("DefinitionEntry", entry, entry);
		}else{
			// remove the definition in ruleset from the resources
			resources.removeResource("DefinitionEntry", modifiedDef);
   			resources.putResource("DefinitionEntry", entry, entry);
		}
		return;
	}  
    /**
     * Recieves a DefinitionEntryImpl object and adds to the variables ruleset.
     * @param entry definitionEntryImpl 
     * @throws RuleEditorException
     */
	public void addTheDefinitionToRuleset(DefinitionEntryImpl entry) throws RuleEditorException {
    	// A duplicate definition name is rejected before any alias is created.
    	if (ruleset.getDefinition(entry.getName()) != null) 
    	{
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
										  new String [] {entry.getName()} );
    	}
    	// create an alias and add to the variable alias set
		boolean isAdded = false;        
    	String varName = entry.getName();
    	// search the variable aliasset to see if there is a variable for given class and method
    	List aliasesOfDefinition = varASet.getAliasesContainingVariable(varName, false);
    	// If some alias already contains this variable, no new alias is made and the definition
    	// counts as added.
    	if (aliasesOfDefinition.size() == 0) {
		
    		String retType = entry.getReturnType();
    		Alias al = null;
    		// get the datatype, if any, defined for this return type
    		DataType dataType = aSet.getDataType(retType);
    		if (dataType != null) {
    			retType = dataType.getBaseType();
    		    if (retType.equalsIgnoreCase("string")) {
    			    retType = "java.lang.String";
    		    }
    		}
    		boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(retType, false);
    		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(retType);
    		// This call decides the branch: types that get no generated aliases are wrapped in a
    		// single alias for their class.
    		primitiveType = !(RuleEditorHelper.ShouldAliasesBeGeneratedForDefinitionsTypes(retType));
    		if( primitiveType || isDateType){
    	        try {
					Class clazz = RuleEditorHelper.getClassObjectForPrimitive(retType);
					al = new Alias(clazz, varName);
					// assign the datatype, if any, to the return value of this primitive alias
					if (dataType != null) {
						// The alias keeps the data type name, so the definition's value carries
						// the data type and not only the base type.
						al.assignDataTypeToReturnValue(dataType.getDataTypeName());
					}
				} catch(ClassNotFoundException cnfe) {
					logger.warn(cnfe.getLocalizedMessage(), cnfe);
					throw new RuleEditorException(cnfe, "Exception occured while saving the definition");
				}        				
				isAdded = addAliasToVarAliasSet(varASet, al, varName);

	        	//throw an exception when the alias could not be added
				if(!isAdded) {
					// Failing to add the alias aborts before the variable is added to the ruleset.
					throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
															 new String [] {"Definition"});
				}
    		} else {
    			// This is a snapshot of the variable alias set for rollback. If cloning fails,
    			// nothing is restored later.
    			AliasSet clonedVarAliasSet = null;
    			try{
    			    clonedVarAliasSet = (AliasSet) varASet.clone();
    			}catch(CloneNotSupportedException cnse){

    			}
    			GenericTypeEntry genericTypeEntry = entry.getGenericReturnType();
    			if (genericTypeEntry != null) {
    				// Type variables are replaced with Object and the entry is saved before the
    				// alias lookup. This way the lookup sees the concrete generic return type.
    				DefaultRuleEditorUtil.replaceAllTypeVariablesWithObject(genericTypeEntry);
    				entry.save();
    			}    			
    			//pick up those aliases whose return types are a subtype of the generic return type of the Definition
    			AbstractGenericType varGenericReturnType = entry.getVariable().getGenericReturnType();
    			// Aliases whose return types fit the definition are used first. If there are none,
    			// the type is looked up by its name.
    			List<Alias> aliasListOfType = DefaultRuleEditorUtil.getAliasesForVariable(retType, varGenericReturnType, aSet);
    			if(aliasListOfType.size() > 0){    				
    			    isAdded = addNonPrimitiveDefinitionToRuleset(varASet, varName, aliasListOfType);
    			} else {
    				isAdded = addNonPrimitiveDefinitionToRulesetByLookUp(varASet, varName, retType);
    			}    			
    			//The definition is not guaranteed to be added to varASet at this point of time
    			//so remove the definition from the ruleset and restore the varaliasset
    			if(!isAdded){
    				// On failure the variable is removed from the ruleset and the alias set is
    				// restored from the snapshot, then an error naming the return type is thrown.
    				ruleset.removeVariable(varName);
    				if(clonedVarAliasSet != null){    
    				    varASet = RuleEditHelper.cloneAliasSet(varASet, clonedVarAliasSet, true);
    				}
    				throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT,
    						                      new String[] {retType, "ReturnType ", "Definition"});    			
    			}
    		}	
    	}  else {
    	    isAdded = true;
        }   
    	// The variable is added only after its aliases exist, and only once.
    	if(isAdded && !ruleset.containsVariable(varName) ) 
	        ruleset.addVariable(entry.getVariable());	        	
    	    
	}
    
    /**
     * Examine the objects to know, whether this definition is used in any of the rules.
     * @param  def  DefinitionEntry
     * @return      a string with  the names of the rule that uses this definition
     */
    protected String isDefinitionUsed(DefinitionEntry def) throws RuleEditorException {    
    	SearchDefinitionRAPIRecursiveOPeration op = new SearchDefinitionRAPIRecursiveOPeration(def.getName());
    	operateRecursively(op);
    	// The result holds the names of the rules that use the definition.
    	return op.isDefinitionUsed();
    }    
    
    
    /**
     * This method creates a decision table entry.
     * @param name name of the decisiontable returned is DecisionTableEntry
     * @param hcsAlias Hit Collection Stub Alias for the decision table
     *                 If no HCS is required, hcsAlias will be passed as null
     * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
     * @param actAliases List of Action Aliases for the decision table
     * @return DecisionTableEntry
     * @throws RuleEditorException
     */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, List vcsAliases, List actAliases)
                                   throws RuleEditorException {
    	// Passing null means no action condition stub and no action args stub.
    	return createDecisionTableEntry(name, hcsAlias, null, vcsAliases, actAliases, null);
    }
    
    /**
     * This method creates a decision table entry.
     * @param name name of the decisiontable returned is DecisionTableEntry
     * @param hcsAlias Hit Collection Stub Alias for the decision table
     *                 If no HCS is required, hcsAlias will be passed as null
     * @param acsAlias Action Condition Stub Alias for the decision table
     * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
     * @param actAliases List of Action Aliases for the decision table
     * @return DecisionTableEntry
     * @throws RuleEditorException
     */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, String acsAlias, 
                                      List vcsAliases, List actAliases)
                                   throws RuleEditorException {
    	// Passing null means no action args stub.
    	return createDecisionTableEntry(name, hcsAlias, acsAlias, vcsAliases, actAliases, null);
    }

 /**
    * This method creates a decision table entry.
    * @param name name of the decisiontable returned is DecisionTableEntry
    * @param hcsAlias Hit Collection Stub Alias for the decision table
    *                 If no HCS is required, hcsAlias will be passed as null
    * @param acsAlias Action Condition Stub Alias for the decision table
    * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
    * @param actAliases List of Action Aliases for the decision table
    * @param aasAlias action args stub alias
    * @return DecisionTableEntry
    * @throws RuleEditorException
    */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, String acsAlias, 
                                      List vcsAliases, List actAliases, String aasAlias)
                                   throws RuleEditorException {
    	if(name == null){
	    	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable"});    	    
    	}
    	if(name.trim().length() == 0){
	    	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable"});    	    
    	}
    	// The trimmed name is used for the conflict check, the name check and the table itself.
    	name = name.trim();
    	try {
		  checkNamingConflictForDecisionTable(name);
    	}
    	catch(RuleEditorException e) {
		  throw new RuleEditorException(e);
    	}
        RuleEditorHelper.checkEntityName(name,false);
    	
    	// vcsAliases and actAliases must not be null. An empty list gives no stubs of that kind.
    	int vcsCount = vcsAliases.size();
    	List vCsList = new ArrayList(vcsCount);
        
        for(int i = 0; i < vcsCount; i++) {
            BaseAlias alias = (BaseAlias) vcsAliases.get(i);
            ConditionStub cs = DecisionTableOperationsHelper.createConditionStub(getAliasSet(), alias, "");
            String defVal = RuleEditorHelper.getDefaultValueForType(alias, projectEntry, ruleset.getName());
            String type = cs.getType();
            // If the default value text resolves to an alias, the condition value is an expression
            // on that alias. Otherwise the text is parsed as a literal of the stub's type.
            BaseAlias al = RuleEditorHelper.getAlias(projectEntry, this, defVal);
            Expression exp = null;
            if(al != null){
            	// Only an Alias becomes an expression. Any other BaseAlias falls back to the
            	// literal default value.
            	if(al instanceof Alias){
            		exp = RomFactory.createExpression((Alias) al);
            	}
            }
            try{
            	ConditionValue cv = (exp == null)? DecisionTableOperationsHelper.createConditionValue(defVal, type):
                		DecisionTableOperationsHelper.createConditionValue(exp, null);
                cs.addConditionValue(cv);
                vCsList.add(cs);
            }catch(ParseException pe){
            	// A parse failure of the default value aborts the whole table, and only its
            	// message is kept.
            	throw new RuleEditorException(pe.getMessage());
	    	}
        }
        
        // The action condition stub comes after all vertical stubs. It holds one condition value
        // whose fact has an empty comparator.
        if(acsAlias != null) {
        	ConditionStub cs = new ConditionStub();
        	// generate a guid for the new condition stub
        	String cs_guid_identifier = "CS";
        	String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
        	cs.setId(cs_guid);
        	cs.setName(acsAlias);
        	cs.setStubType("default");
        	SimpleFact sFact = new SimpleFact();
        	sFact.setComparator("");
        	ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(sFact);
        	cs.addConditionValue(cv);
        	vCsList.add(cs);
        }

    	// A hit collection stub exists only when hcsAlias is non-null. It gets a default value in
    	// the same way as the vertical stubs.
    	ConditionStub hcs = (hcsAlias != null) ? DecisionTableOperationsHelper.createConditionStub(getAliasSet(), hcsAlias, "") : null;
        if(hcs != null){
        	String defVal =  RuleEditorHelper.getDefaultValueForType(hcsAlias, projectEntry, ruleset.getName());
        	BaseAlias al = RuleEditorHelper.getAlias(projectEntry, this, defVal);
        	Expression exp = (al instanceof Alias) ? RomFactory.createExpression((Alias) al) : null;
        	String htype = hcs.getType();
        	try{
        		ConditionValue cv = (exp == null) ? DecisionTableOperationsHelper.createConditionValue(defVal, htype):
        		    DecisionTableOperationsHelper.createConditionValue(exp, null);
            	hcs.addConditionValue(cv);
        	}catch(ParseException pe){
        		throw new RuleEditorException(pe.getMessage());
        	}
        }
        int asCount = actAliases.size();
        List asList = new ArrayList(asCount);
        for(int i = 0; i < asCount; i ++){
        	Alias asAlias = (Alias) actAliases.get(i);
        	ActionStub as = DecisionTableOperationsHelper.createEmptyActionStub(getAliasSet(), asAlias);
        	asList.add(as);
        }
        
        // Create an empty action stub for the action args stub alias
        if(aasAlias != null) {
        	ActionStub as = new ActionStub();
        	// generate a guid for the new action stub
        	String as_guid_identifier = "AS";
        	String as_guid = GUIDGenerator.generateGUID(as_guid_identifier);
        	as.setId(as_guid);
        	as.setName(aasAlias);
        	as.setStubType("default");
        	asList.add(as);
        }

        DecisionTable dt = DecisionTableOperationsHelper.createDecisionTable(name, hcs, vCsList, asList);
    	// The entry is marked as newly added, but this method does not register it in
    	// newlyAddedResources.
    	DecisionTableEntry dtEntry = new DecisionTableEntryImpl(this, dt, true, apiContext);
    	return dtEntry;
    } //names of deleted decision tables

	/**
	 * Checks if the action is valid: only Execute and Assign actions with a
	 * single primitive argument or primitive target variable are accepted.
	 */
	protected void validateActionEntry(ActionEntry actionEntry) throws RuleEditorException {
		// Only "Execute" with exactly one argument, or "Assign" into a variable, is accepted; the
		// type names are compared case-sensitively. Strings count as primitive here.
		if (actionEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Action"});
		}
		String actionType = actionEntry.getType();
		//First check if the type is execute or assign
		if(!(actionType.equals("Execute")||actionType.equals("Assign"))) {
			String excpMessage = "Action stub support only Execute and Assign type of action.";
			throw new RuleEditorException(excpMessage);
		}
		boolean isPrimitive = false;
		//If the action is execute, we just check if the only argument is a primitive or String
		if(actionType.equals("Execute")) {
			ArgumentEntry[] args = actionEntry.getArguments();
			if(args.length != 1) {
				throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,new String[]{"1",String.valueOf(args.length)});
			}
			String type = args[0].getType();
			isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(type);
		} else {
			//Else we only need to check if the variable that gets the return value is a primitive one (int long float etc or String)
			String varName = actionEntry.getAssignmentVarName();
			// The target variable is looked up in this ruleset first, then in the project's shared
			// resources.
			DefinitionEntry defEntry = getDefinition(varName);
			if(defEntry == null) {
				//fall back to the shared resources of the project
				defEntry = projectEntry.getSharedResourceEntry().getDefinition(varName);
				if(defEntry == null) {
					throw new RuleEditorException("Definition cannot be null");
				}
			}
			String defType = defEntry.getReturnType();
			isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(defType);
		}
		//If the argument or return type is not primitive, throw an exception
		if(!isPrimitive) {
			String excpMessage = "Action must have one and only one argument of primitive type";
			throw new RuleEditorException(excpMessage);
		}
	}
	
	/**
	 * Linear scan over all tables; guid must not be null when any table exists. Returns null when
	 * nothing matches.
	 */
	public DecisionTableEntry getDecisionTableByGuid(String guid) throws RuleEditorException
	{
		String []dtNames = getDecisionTableNames();
		DecisionTableEntry dtEntry=null;
		for (int i=0;i<dtNames.length;i++)
		{
			/*
			 * the lookup skips the permission check, so that a table the user
			 * may not access does not abort the search
			 */
			dtEntry = getDecisionTableWithoutPermissionCheck(dtNames[i]);
			
			// Each entry is cast to DecisionTableEntryImpl, so every table here has to be of that
			// type.
			if (guid.equals(((DecisionTableEntryImpl)dtEntry).getGuid()))
				return dtEntry;
		}
		return null;
		
	}
	
	public RuleEntry getRuleByGuid(String guid) throws RuleEditorException
	{
		String []ruleNames = getRuleNames();
		RuleEntry ruleEntry=null;
		for (int i=0;i<ruleNames.length;i++)
		{
			ruleEntry = getRuleWithoutPermissionCheck(ruleNames[i]);
			if (guid.equals(((RuleEntryImpl)ruleEntry).getRuleGuid()))
				return ruleEntry;
		}
		return null;
		
	}
	
	/**
	 * Method to get the Viewing Locale from parent Project Entry
	 */
	protected String getViewingLocale() {
		return projectEntry.getViewingLocale();
	}
	
	/**
	 * Helper method to check for a rule name conflict in the current ruleset
	 */
	public void checkNamingConflictForRule(String name) throws RuleEditorException{
	   // Exact, case-sensitive match without trimming, unlike the decision table check.
	   String  rNames[]=this.getRuleNames();
	   for(String rName : rNames){
		   if(rName.equals(name))
			   throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{name});
	   }
	   	
	}
	
	/**
	 * Helper method to check for duplicate name for a normal definition
	 */
	public void checkNamingConflictForNormalDef(String name) throws RuleEditorException{
		DefinitionEntry defArray[] = getDefinitions();
		for(int i=0;i<defArray.length;i++)
			if(!defArray[i].equals(this))
				if(defArray[i].getName().equals(name))
					throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{name});
		// A definition may also not take the name of a ruleset function parameter.
		RulesetFunctionSignatureEntry signature = getRulesetFunctionSignatureEntry();
		if (signature != null) {
			List<String> parameterNames = signature.getRulesetFunctionParameterNames();
			if (parameterNames.contains(name)) {
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] {name });
			}
		}
		
	}
	
	/**
	 * Helper method to check for a decision table name conflict
	 */
	public void checkNamingConflictForDecisionTable(String dtName)throws RuleEditorException{
		if(dtName == null)
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,new String[]{"Decision table name"});
		//remove leading and trailing white spaces
		dtName = dtName.trim();
		String allDTNames[] = getAllDtNames();
		for(int i=0;i<allDTNames.length;i++){
			if(allDTNames[i].equals(dtName))
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{dtName});
		}
	}
	
	
	/**
	 * Adds the alias for the variable to the given alias set.
	 * @return true if the alias was added, false if the alias set or alias is null
	 */
	protected boolean addAliasToVarAliasSet(AliasSet aliasSet,Alias al,String varName){
		// Changes the passed alias in place: its alias names are cleared, its default name becomes
		// the name for the viewing locale, and it gets a new GUID on every call. Callers that must
		// keep the source alias pass a clone.
		if(aliasSet != null && al != null){
			//apply locale then..
			String locale = projectEntry.getViewingLocale();
			al.clearAliasNames();
			al.setVarName(varName);
			al.setAliasName(al.getDefaultName(),locale);
			String guid = GUIDGenerator.generateGUID("VARAL");
			al.setGuid(guid);
			String className = al.getClassName();
			boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(className,true);
			if (primitiveType) {//then clone clazz for that primitive classname
				try {
					Class classObj = RuleEditorHelper.getClassObjectForPrimitive(className);//this returns wrapper class for primitive one.
					aliasSet.addClass(new Clazz(classObj));
				} catch (ClassNotFoundException cnfe) {
					// A missing wrapper class is only logged; the alias is still added without its
					// class.
					logger.warn(cnfe.getLocalizedMessage(),cnfe);
				}
			} else {
				// The class is copied from aSet first, then from commonVarASet, and only if the
				// target set lacks it; if neither set has it, the alias is added without a class.
				if(!aliasSet.containsClass(al.getClassName())){
					if(aSet.containsClass(al.getClassName()))
						aliasSet.addClass(aSet.getClazz(al.getClassName()));
					else if(commonVarASet.containsClass(al.getClassName()))
						aliasSet.addClass(commonVarASet.getClazz(al.getClassName()));
				}
			}
			aliasSet.addAlias(al);
			return true;
		}
		return false;
	}
	 
	 /**
	  * Builds aliases for the definition itself and for every public non-static method and field
	  * of the return type, then adds the class. Returns false only when varAliasSet is null, which
	  * the first call already detects, so nothing is added in that case.
	  */
	 protected boolean addNonPrimitiveDefinitionToRulesetByLookUp(AliasSet varAliasSet,String varName,String retType) throws RuleEditorException{
	   	   try{
		   	   	Class clazz = RuleEditorHelper.getClassForNonPrimitive(retType);
		   	    Alias al = new Alias(clazz, varName);
		   	    //add it now
				boolean isAdded = false;
				isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
				if(!isAdded){
					return false; //cannot proceed
				}
			   	    //this is nonprimitive one
			   	    if (clazz != null) {	    
			   	    	Method[] meths = clazz.getMethods();
		               	for (int i = 0; i < meths.length; i++) {
		           			isAdded = false;
		           			// Static members are skipped, as are methods declared by Object such
		           			// as getClass or hashCode, so only instance members of the type get
		           			// aliases.
		           			boolean shouldContinue = Modifier.isStatic(meths[i].getModifiers());
		           			if (shouldContinue){
		           				continue;
		           			}
		                   	String clasName = meths[i].getDeclaringClass().getName();
		                   	if (clasName.equals("java.lang.Object")) {  
		                        continue;
		                   	}
		                   	al = new Alias(clazz,meths[i],varName);
		                   	isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
		                   	if(!isAdded){
		                   		return false;
		                   	}
		               	}
		               	Field []fs = clazz.getFields();
		               	for (int i = 0; i < fs.length; i++) {
		           			
		           			isAdded = false;
		           			if (!Modifier.isStatic(fs[i].getModifiers())){
		           				al = new Alias(clazz,fs[i],varName);
		           				isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
		           				if(!isAdded){
		                       		return false;
		                       	}
		               		}           
		               }
		           }
		           //ADD this one class now
		           varAliasSet.addClass(new Clazz(clazz));
		           return true;
		   	    }catch(SecurityException se){
		           logger.warn(se.getLocalizedMessage(),se);
		           String excepMessage = "Unable to access the field(s) or method(s)"+" :" +se.getMessage();
		           throw new RuleEditorException(se, excepMessage);
	       }catch(ClassNotFoundException cnfe){
	       			logger.warn(cnfe.getLocalizedMessage(),cnfe);
	           		throw new RuleEditorException(cnfe,"Could not load class"+" :" +cnfe.getMessage());
	       }catch(Exception e){
	    	   		logger.warn(e.getLocalizedMessage(),e);
	    	   		throw new RuleEditorException(e,"Could not add definition "+varName+" due to "+e.getMessage());
	       }
	}
	 
	 /**
	  * Constructors are skipped. Each project alias is cloned before the call that rewrites it, so
	  * the project's alias set is not changed. On a false result, aliases added earlier in the
	  * loop stay in varAliasSet.
	  */
	 protected boolean addNonPrimitiveDefinitionToRuleset(AliasSet varAliasSet,String varName,List aliasList) throws RuleEditorException{
	  		
	   for(int i=0;i<aliasList.size();i++){
		    boolean isAdded = false;
			Alias aliasFromProject = (Alias)aliasList.get(i);
			boolean isConstructor = aliasFromProject.isConstructor();
			if(!isConstructor){
				try{
					//clone it in order to use it.
					Alias clonedAlias = null;
					if(aliasFromProject != null){
						clonedAlias = (Alias)aliasFromProject.clone();
					}
					 isAdded = addAliasToVarAliasSet(varAliasSet,clonedAlias,varName);
				}catch(CloneNotSupportedException cnse){
					logger.warn(cnse.getLocalizedMessage(),cnse);
					throw new RuleEditorException(cnse,cnse.getMessage());
				}	
				if(!isAdded){
					return false;
				}
			}
		   
	   }
	   return true;
	}
	 
	
	/**
	 * clones a ruleset
	 * @return the cloned ruleset, or null if cloning fails
	 */
	protected Ruleset getRulesetAfterCloning(){
	  	// Every failure, including an unsupported clone, is swallowed and reported as null.
	  	try{
	  		Ruleset clonedRuleset = (Ruleset)ruleset.clone();
	  		return clonedRuleset;
	  	}catch(Exception ex){
	  		return null;
	  	}
	  	
	  }
	  
	/**
	 * Copies a definition of this ruleset under a new name for the target ruleset.
	 * @param newDefinitionName 
	 * @param definitionNameToBeCopied 
	 * @param targetRulesetName 
	 */
		public DefinitionEntry copyDefinition(String newDefinitionName, String definitionNameToBeCopied, String targetRulesetName) throws RuleEditorException{
		if(targetRulesetName == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Target Ruleset Name"});
			}
		
		if(targetRulesetName.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Target Ruleset Name"});
			}
		if(newDefinitionName == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name"});	
		}
		if(newDefinitionName.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name"});	
		}
		if(definitionNameToBeCopied == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name to be copied"});	
		}
		if(definitionNameToBeCopied.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name to be copied"});	
		}
		
		RulesetEntryImpl targetRuleset = (RulesetEntryImpl)projectEntry.getRuleset(targetRulesetName);
		DefinitionEntry def = getDefinition(definitionNameToBeCopied);
		try{
			Variable definitionVariable = ((DefinitionEntryImpl)def).getCurrentVariable();
			// The variable is cloned so the copy and the source definition do not share one
			// Variable.
			Variable newVariable = (Variable)definitionVariable.clone();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			DefinitionEntryImpl currEntry = null;
			if(targetRuleset != null){
				currEntry = (DefinitionEntryImpl)factory.
				createDefinitionEntry(apiContext, projectEntry, targetRuleset, aSet, varASet, commonVarASet, newVariable,false,true);
			}
			currEntry.setName(newDefinitionName);
			// The new name has to be unique in the whole project, not only in the target ruleset.
			currEntry.setCheckForUniquenessOfNameInEntireProject(true);
			newlyAddedResources.putResource("DefinitionEntry", currEntry, currEntry);
			return currEntry;
		}catch(CloneNotSupportedException cnse){
			logger.warn(cnse.getLocalizedMessage(),cnse);
			throw new RuleEditorException(cnse);
		}catch(Exception e){
			logger.warn(e.getLocalizedMessage(),e);
			String message = "Exception has occured while copying the "+def.getName()+"to ruleset: "+getRulesetName(); 
			throw new RuleEditorException(e,message);
		}	
	}
		public RuleEditorAPIContext getApiContext() {
			return apiContext;
		}
		public void clear() {
		
			clearAllResources();
		}
		/**
		 * Commits an entry staged by the editor: it is moved from newlyAddedResources to resources
		 * only if it is still staged, otherwise the call does nothing. Rules and decision tables
		 * are keyed by name, definitions and mutexes by the entry object itself.
		 */
		public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
			if(i instanceof RuleEntry){
				RuleEntry rEntry = (RuleEntry)i;
				if(newlyAddedResources.getResource("RuleEntry",rEntry.getName()) != null){
					newlyAddedResources.removeResource("RuleEntry",rEntry.getName()); //now remove from newly added ones.
					resources.putResource("RuleEntry",rEntry.getName(),rEntry); //add to permanent resources list.
					deletedRuleNames.remove(rEntry.getName());//it may have been deleted previously and added again; remove it.
					//finally also add it to backend.
					getCurrentRuleset().addRule((Rule)((RuleEntryImpl)rEntry).getRule());
				}	
			}else if(i instanceof DefinitionEntry){
				DefinitionEntry dEntry = (DefinitionEntry)i;
				if(newlyAddedResources.getResource("DefinitionEntry",dEntry) != null){
					newlyAddedResources.removeResource("DefinitionEntry",dEntry); //now remove from newly added ones.
					//a previously deleted definition with the same name is no longer deleted
					DefinitionEntry defEntryToBeDeleted = null;
					// The last deleted definition with the same name wins, and only that one is
					// taken off the deleted list.
					for(Object obj: deletedDefinitions){
						if(obj instanceof DefinitionEntry && dEntry.getName().equals(((DefinitionEntry)obj).getName()))
							defEntryToBeDeleted = (DefinitionEntry)obj;
					}
					if(defEntryToBeDeleted != null){
						deletedDefinitions.remove(defEntryToBeDeleted); //remove it out of deleted list
					}					
					resources.putResource("DefinitionEntry",dEntry,dEntry); //add to permanent resources list.
				}	
			}else if(i instanceof MutexEntry){
				MutexEntry mEntry = (MutexEntry)i;
				if(newlyAddedResources.getResource("MutexEntry",mEntry) != null){
					newlyAddedResources.removeResource("MutexEntry",mEntry); //now remove from newly added ones.
					resources.putResource("MutexEntry",mEntry,mEntry); //add to permanent resources list.
				}	
			}else if(i instanceof DecisionTableEntry){
				DecisionTableEntry dtEntry = (DecisionTableEntry)i;
				if(newlyAddedResources.getResource("DecisionTableEntry",dtEntry.getName()) != null){
					newlyAddedResources.removeResource("DecisionTableEntry",dtEntry.getName()); //now remove from newly added ones.
					resources.putResource("DecisionTableEntry",dtEntry.getName(),dtEntry); //add to permanent resources list.
					deletedDtNames.remove(dtEntry.getName());//it may have been deleted previously; remove it from deleted
					try {
						getCurrentRuleset().addDecisionTable(((DecisionTableEntryImpl)dtEntry).getDecisionTable());
					} catch (DuplicateEntityException e) {
						InternalLogger.log(RulesetEntryImpl.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"addChildToParent","RuleEditorAPIBaseInterface"});
					}
				}	
			}
			else if (i instanceof RulesetFunctionSignatureEntry) {
				RulesetFunctionSignatureEntry functionSignatureEntry = (RulesetFunctionSignatureEntry) i;
				// The signature uses one fixed key, so a ruleset holds at most one signature and a
				// new one replaces the old.
				if (newlyAddedResources.getResource("RulesetFunctionSignature",
						"RulesetFunctionSignature") != null) {
					newlyAddedResources.removeResource("RulesetFunctionSignature",
							"RulesetFunctionSignature"); // now remove from newly added ones.
					resources.putResource("RulesetFunctionSignature",
							"RulesetFunctionSignature", functionSignatureEntry); // add to permanent 
																		// resources list.
					
				}
			}
			else throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,new String[]{i.getClass().toString()});
			
			
		}

		/**
		 * Only drops a staged entry; committed resources and the backend ruleset are left alone.
		 * Decision tables and signatures are rejected.
		 */
		public void removeChildFromParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
			if(i instanceof RuleEntry){
				RuleEntry rEntry = (RuleEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("RuleEntry",rEntry.getName());

			}else if(i instanceof DefinitionEntry){
				DefinitionEntry dEntry = (DefinitionEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("DefinitionEntry",dEntry);

			}else if(i instanceof MutexEntry){
				MutexEntry mEntry = (MutexEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("MutexEntry",mEntry);
				
			}else{
				throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,new String[]{"Children","delete operation"});
			}
			
		}
		/**
		 * Not supported for a normal ruleset.
		 */
		public String[] getDecisionNames() throws RuleEditorException{
			
			// Always throws; the checked RuleEditorException is never raised.
			throw new UnsupportedOperationException("The operation getDecisionNames() :: String[] is currently not supported for a normal ruleset.");

			
		}
		
		
		/**
		 * MetaData information for  Ruleset
		 *	
		 */

		protected class RulesetMetaData implements IMetaData,Serializable{
			
			protected String name;
			protected String comments;
			protected boolean reEvaluate;
			public String getComments() {
				return comments;
			}
			public void setComments(String comments) {
				this.comments = comments;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public boolean isReEvaluate() {
				return reEvaluate;
			}
			public void setReEvaluate(boolean reEvaluate) {
				this.reEvaluate = reEvaluate;
			}
			/**
			 * Name is required; comments may be null.
			 */
			public RulesetMetaData(String name,String comments,boolean reEvaluate) throws RuleEditorException{
				this.name = name;
				if(name == null)
					throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Name"});
				this.comments = comments;
				this.reEvaluate= reEvaluate;
			}
             
			@Override
			public boolean equals(Object obj){
				if(!(obj instanceof RulesetMetaData))
					return false;
				RulesetMetaData mData = (RulesetMetaData)obj;
				// Metadata with a null name or null comments on either side is never equal, even
				// to itself.
				if(checkForNull(mData))
					return false;
				if((!mData.name.equals(name)) ||
						(!mData.comments.equals(comments)) ||
						(reEvaluate != mData.reEvaluate)){
					return false;
				}
				return true;
					
			}
			
			public boolean checkForNull(RulesetMetaData mData){
				if(mData == null)
					return true;
				if((mData.name == null) || (mData.comments == null))
					return true;
				if((name == null) || (comments == null))
					return true;
				return false;
				
			}
			
			@Override
			public Object clone(){
				String ccomment = (this.comments == null) ? null : new String(this.comments);
				String cname = new String(this.name);
				try {
					return new RulesetMetaData(cname, ccomment, this.reEvaluate);
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(),e);
					return null;
				}
			}
			
		}
		/**
		 * Rule entries are cleared first, last to first, because resources.clearAllResources below
		 * drops the list they are read from.
		 */
		void clearAllResources()
		{
			List rEntry = resources.getAllObject("RuleEntry");
			int size = rEntry.size();
			RuleEntryImpl entry = null;
			for(int i=size-1;i>=0;i--)
			{
				entry = ((RuleEntryImpl)rEntry.get(i));//iterate in reverse order
				entry.clearAllResources();
			}
			
			resources.clearAllResources();
			newlyAddedResources.clearAllResources();
			deletedDefinitions.clear();
			deletedDtNames.clear();
			deletedRuleNames.clear();
			
		}

    /**
     * Saves every child rule, decision table, definition and mutex from both managers, then the
     * ruleset itself. Children come first so the ruleset save runs after all of them.
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {

        List ruleEntryList = resources.getAllObject("RuleEntry");
        int ruleEntrySize = ruleEntryList.size();
        RuleEntryImpl ruleEntryImpl = null;
        for (int i = ruleEntrySize - 1; i >= 0; i--) {
            ruleEntryImpl = (RuleEntryImpl) ruleEntryList.get(i);
            ruleEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        
        ruleEntryList = newlyAddedResources.getAllObject("RuleEntry");
        ruleEntrySize = ruleEntryList.size();
        for (int i = ruleEntrySize - 1; i >= 0; i--) {
            ruleEntryImpl = (RuleEntryImpl) ruleEntryList.get(i);
            ruleEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        List dtEntryList = resources.getAllObject("DecisionTableEntry");
        int dtEntrySize = dtEntryList.size();
        DecisionTableEntryImpl dtEntryImpl = null;
        for (int i = dtEntrySize - 1; i >= 0; i--) {
            dtEntryImpl = (DecisionTableEntryImpl) dtEntryList.get(i);
            dtEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        
        dtEntryList = newlyAddedResources.getAllObject("DecisionTableEntry");
        dtEntrySize = dtEntryList.size();
        for (int i = dtEntrySize - 1; i >= 0; i--) {
            dtEntryImpl = (DecisionTableEntryImpl) dtEntryList.get(i);
            dtEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        // Definitions are read from the keys, not the values. The cast holds because
        // copyDefinitionEntry registers each definition with the entry itself as its key.
        List defEntryList = resources.getAllKeys("DefinitionEntry");
        int defEntrySize = defEntryList.size();
        DefinitionEntryImpl defEntryImpl = null;
        for (int i = defEntrySize - 1; i >= 0; i--) {
            defEntryImpl = (DefinitionEntryImpl) defEntryList.get(i);
            defEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        defEntryList = newlyAddedResources.getAllKeys("DefinitionEntry");
        defEntrySize = defEntryList.size();
        defEntryImpl = null;
        for (int i = defEntrySize - 1; i >= 0; i--) {
            defEntryImpl = (DefinitionEntryImpl) defEntryList.get(i);
            defEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        List mutexEntryList = resources.getAllKeys("MutexEntry");
        int meListSize = mutexEntryList.size();
        MutexEntryImpl mutextEntryImpl = null;
        for (int i = meListSize - 1; i >= 0; i--) {
            mutextEntryImpl = (MutexEntryImpl) mutexEntryList.get(i);
            mutextEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        mutexEntryList = newlyAddedResources.getAllKeys("MutexEntry");
        meListSize = mutexEntryList.size();
        mutextEntryImpl = null;
        for (int i = meListSize - 1; i >= 0; i--) {
            mutextEntryImpl = (MutexEntryImpl) mutexEntryList.get(i);
            mutextEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        // The ruleset saves itself only after every child entry has been saved.
        save();
    }

    public boolean isCommentChanged() {
        return isCommentChanged;
    }

    public void setCommentChanged(boolean commentChanged) {
        isCommentChanged = commentChanged;
    }

    public RuleEditorAPIBaseInterface getParent() {
        return projectEntry;
    }

    /**
     * Builds the type list in this order: primitive types, then visible alias-set classes, then
     * wrapper types, then other Java types. Array types and duplicates are dropped. Value-list
     * data types come next, and "void" goes last only when isAssignable is false.
     */
    public String[] getChoicesForDefinitionReturnType(boolean isAssignable) {
        List addedClasses = aSet.getClasses();
        aSet.getReturnTypes();
        List typeList = new ArrayList();
        
        for (int i = 0; i < primitiveReturnType.length; i++) {
            if (!typeList.contains(primitiveReturnType[i])) {
                typeList.add(primitiveReturnType[i]);
            }
        }

        for (Object obj : addedClasses) {
            if (obj instanceof String) {
                String className = (String)obj;
                // Alias-set class entries that contain ':' are never offered.
                int index = className.indexOf(":");
                if (index == -1) {
                    boolean isClassVisible = aSet.isClassVisible(className);
                    if (isClassVisible) {
                        typeList.add(className);
                    }
                }
            }
        }
        
        // Remove internal helper classes that are not offered as types
        typeList.remove("com.sap.brms.qrules.network.ConnUtil");
        typeList.remove("com.sap.brms.pubutils.FunctionsUtil");
        typeList.remove("com.sap.brms.pubutils.TimeUnit"); 
        // Remove the classes which are deactivated
        List deactivatedClasses = getDeactivatedClasses();
        // This removal happens before the wrapper and other Java types are appended. A deactivated
        // class that is also in those arrays is therefore added back.
        typeList.removeAll(deactivatedClasses);
        
        for (int i = 0; i < wrapperReturnType.length; i++) {
            if (!typeList.contains(wrapperReturnType[i])) {
                typeList.add(wrapperReturnType[i]);
            }
        }
        for (int i = 0; i < otherJavaReturnType.length; i++) {
            if (!typeList.contains(otherJavaReturnType[i])) {
                typeList.add(otherJavaReturnType[i]);
            }
        }

        // Drops array types and any duplicate names still in typeList.
        List finalList = new ArrayList();
        for (int i = 0; i < typeList.size(); i++) {
            String className = (String) typeList.get(i);
            if (!ArrayHelper.isArrayType(className)) {
                if(!finalList.contains(className)) {            	
                    finalList.add(className);
                }
            }
        }

        // Add the enumerated types defined as the valuelist at the end
        // of the choice list
        List dataTypes = aSet.getAllDataTypes();
        // Data types are appended after deduplication, and only when they hold at least one value.
        for (int i = 0; i < dataTypes.size(); i++) {
            DataType dataType = (DataType) dataTypes.get(i);
            List enumeratedDatas = dataType.getAllData();
            if (enumeratedDatas.size() > 0) {
                String dataTypeName = dataType.getDataTypeName();
                finalList.add(dataTypeName);
            }
        }

        // A void return type is offered only for definitions that cannot be assigned.
        if (!isAssignable) {
            finalList.add("void");
        }
        
        return (String[]) finalList.toArray(new String[finalList.size()]);
    }
    
    public String[] getChoicesForDefinitionGenericReturnType() {
        return DefaultRuleEditorUtil.getChoicesForGenericReturnType(aSet);
    }

    /**
     * Returns the cached signature entry from either manager. Otherwise it creates one from the
     * ruleset and caches it in resources under a fixed key. Returns null when the ruleset has no
     * signature.
     */
    public RulesetFunctionSignatureEntry getRulesetFunctionSignatureEntry() throws RuleEditorException {
        RulesetFunctionSignatureEntry functionSignatureEntry = (RulesetFunctionSignatureEntry) resources.getResource("RulesetFunctionSignature", "RulesetFunctionSignature");
        if (functionSignatureEntry == null) {
            functionSignatureEntry = (RulesetFunctionSignatureEntry) newlyAddedResources.getResource("RulesetFunctionSignature", "RulesetFunctionSignature");
        }
        if (functionSignatureEntry == null) {
            RulesetFunctionSignature functionSignature = ruleset.getRulesetFunctionSignature();
            if (functionSignature != null) {
                functionSignatureEntry = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, functionSignature, false);
                resources.putResource("RulesetFunctionSignature", "RulesetFunctionSignature", functionSignatureEntry);
            }
        }
        return functionSignatureEntry;
    }

    /**
     * Does nothing when the ruleset has no function signature.
     */
    protected void initializeRulesetFunctionSignatureEntry() throws RuleEditorException {
        RulesetFunctionSignature functionSignature = ruleset.getRulesetFunctionSignature();
        if (functionSignature == null) {
            return;
        }
        ((BaseRuleEditorAPIContext) apiContext).getReFactory();
        RulesetFunctionSignatureEntry functionSignatureEntry = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, functionSignature, false);
        resources.putResource("RulesetFunctionSignature", "RulesetFunctionSignature", functionSignatureEntry);
    }
    
    /**
     * Returns diagnostics only when validation finds an error, and null after a successful copy.
     * Any failure is rethrown as a RuleEditorException that carries only the message.
     */
    public List<IValidationDiagnostic> copyDecisionTableEntry(DecisionTableEntry dtEntry, boolean validate) throws RuleEditorException {
        try {
            String dtName = dtEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validatedecisiontable(dtEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            // The free name is chosen before the copy is registered, because the name is the
            // registration key.
            String validName = getAValidNameForTheEntity(dtName, dtEntry);
            DecisionTableEntryImpl dtImpl = (DecisionTableEntryImpl) dtEntry;
            DecisionTable originalDT = dtImpl.getDecisionTable();
            // The copy gets its own name and a new "DT" GUID so it does not collide with the
            // source table.
            DecisionTable dt = (DecisionTable) originalDT.clone();
            String guid = GUIDGenerator.generateGUID("DT");
            dt.setName(validName);
            dt.setGuid(guid);
            DecisionTableEntryImpl newDTImpl = new DecisionTableEntryImpl(this, dt, true, apiContext);
            newlyAddedResources.putResource("DecisionTableEntry", validName, newDTImpl);
            newDTImpl.save();

            RulesetInterfaceEntry sourceRSEntry = dtEntry.getRulesetEntry();
            // References are resolved again only when the source table belongs to a different
            // ruleset.
            if (this != sourceRSEntry) {
                // Copied from another ruleset: re-resolve the references
                resolveReferencesWithDT(newDTImpl);
            }
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Tries names until the conflict checks stop throwing, with no upper bound on attempts. For
     * example, if "Rate" is taken the next tries are "Copy of Rate", "Copy(1) of Rate", "Copy(2)
     * of Rate". Definitions use "Copy1 of Rate" instead. Entities that are not decision tables,
     * rules or definitions are returned unchanged.
     */
    private String getAValidNameForTheEntity(String entityName, RuleEditorAPIBaseInterface apiBaseInterface ) {
        boolean found = true;
        String oldEntityName = entityName;
        int index = 0;
        while (found) {
            try {
                if (apiBaseInterface instanceof DecisionTableEntry) {
                    checkNamingConflictForDecisionTable(entityName);
                } else if (apiBaseInterface instanceof RuleEntry) {
                    checkNamingConflictForRule(entityName);
                } else if (apiBaseInterface instanceof DefinitionEntry) {
                    // Definition names must be free in both the project's shared resources and
                    // this ruleset.
                    SharedResourceEntryImpl sharedResourceEntry = (SharedResourceEntryImpl)projectEntry.getSharedResourceEntry();
                    sharedResourceEntry.checkNamingConflictForNormalDef(entityName);
                    checkNamingConflictForNormalDef(entityName);                    
                }  
                // If the new name does not cause naming conflict, use this name
                found = false;
            } catch (RuleEditorException e) {
                if (index == 0) {
                    entityName = "Copy of " + entityName;
                } else {
                    // After the first attempt, names are built from the original name, so "Copy
                    // of" prefixes never stack.
                    String indexString =  "(" + index + ")";
                    if (apiBaseInterface instanceof DefinitionEntry) {
                        entityName = "Copy" + index + " of " + oldEntityName;
                    } else {
                        entityName = "Copy" + indexString + " of " + oldEntityName;
                    }
                }
                index++;
            }
        }
        return entityName;
    }
    
    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry definitionEntry, boolean validate) throws RuleEditorException {
       boolean isAssignable = definitionEntry.isDefinitionVariableType();
       return copyDefinitionEntry(definitionEntry, validate, isAssignable);
    }

    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry definitionEntry, boolean validate, boolean isAssignable) throws RuleEditorException {

        try {
            String defName = definitionEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validateVariable(definitionEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            String validName = getAValidNameForTheEntity(defName, definitionEntry);
            Variable var = createVariableCopy(definitionEntry, validName);
            // The copy is never a shared resource, even when the source was one.
            var.setAssignable(isAssignable);
            var.setSharedResource(false);

            DefinitionEntryImpl currEntry = new DefinitionEntryImpl(apiContext, projectEntry, this, aSet, varASet, commonVarASet, var, false, true);
            // The copy's name is checked for uniqueness across the whole project, not just this
            // ruleset.
            currEntry.setCheckForUniquenessOfNameInEntireProject(true);
            // Unlike rules and decision tables, which are keyed by name, a definition is stored
            // with the entry as both key and value.
            newlyAddedResources.putResource("DefinitionEntry", currEntry, currEntry);
            currEntry.save();
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Local definitions are rebuilt from the working local variable. Their generic type and
     * right-hand value are cloned, so the copy does not share them with the source. Other
     * definitions clone the whole variable. Every copy gets a fresh "VAR" GUID.
     */
    private Variable createVariableCopy(DefinitionEntry defEntry, String newName) throws CloneNotSupportedException {
        Variable var = null;
        if (defEntry instanceof LocalDefinitionEntryImpl) {
            LocalDefinitionEntryImpl localDef = (LocalDefinitionEntryImpl) defEntry;
            LocalVariable localVar = localDef.getWorkingLocalVariable();
            AbstractGenericType genericType = localVar.getGenericReturnType();
            if (genericType != null) {
                genericType = (AbstractGenericType) genericType.clone();
            }
            String type = localVar.getType();
            Expression value = localDef.getRHSValue();
            if (value != null) {
                value = (Expression) value.clone();
            }
            var = new Variable(newName, type, value, genericType);
        } else {
            Variable originalVar = ((DefinitionEntryImpl) defEntry).getVariable();
            var = (Variable) originalVar.clone();
            var.setName(newName);
        }

        String guid = GUIDGenerator.generateGUID("VAR");
        if (var != null) {
            var.setGuid(guid);
        }
        return var;
    }

    /**
     * Same contract as copyDecisionTableEntry. The source rule must be an ActionRule; otherwise
     * the cast failure is rethrown as a RuleEditorException.
     */
    public List<IValidationDiagnostic> copyRuleEntry(RuleEntry ruleEntry, boolean validate) throws RuleEditorException {
        try {
            String ruleName = ruleEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validateRule(ruleEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            String validName = getAValidNameForTheEntity(ruleName, ruleEntry);
            String guid = GUIDGenerator.generateGUID("AR");
            RuleEntryImpl ruleImpl = (RuleEntryImpl) ruleEntry;
            ActionRule orgar = (ActionRule) ruleImpl.getRule();
            ActionRule ar = (ActionRule) orgar.clone();
            ar.setGUID(guid);
            ar.setName(validName);

            RuleEntry entry = new RuleEntryImpl(apiContext, projectEntry, this, aSet, varASet, commonVarASet, ar, true);

            RulesetInterfaceEntry sourceRSEntry = ruleEntry.getRulesetEntry();
            newlyAddedResources.putResource("RuleEntry", validName, entry);
            entry.save();

            // For a rule from another ruleset, preconditions and evaluate-decision-table actions
            // are re-pointed first, then the remaining references are resolved.
            if (this != sourceRSEntry) {
                handlePreconditions(entry, ruleEntry);
                handleEvaluateDTActions(entry, ruleEntry);
                resolveReferencesWithRule(entry);
            }
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Pairs the source and copied preconditions by index. Nothing is changed if either array is
     * null or their lengths differ. Preconditions whose rule cannot be resolved keep their old
     * reference.
     */
    private void handlePreconditions(RuleEntry currentRuleEntry, RuleEntry ruleEntry) {
        PreconditionEntry[] currentPreconditions = currentRuleEntry.getPreconditions();
        PreconditionEntry[] sourcePreconditions = ruleEntry.getPreconditions();

        if((sourcePreconditions == null) || (currentPreconditions == null)) {
            return;
        }

        if (sourcePreconditions.length != currentPreconditions.length) {
            return;
        }

        for (int index = 0; index < sourcePreconditions.length; index++) {
            PreconditionEntry precondition = sourcePreconditions[index];
            ReferenceEntityHolder holder = precondition.getReferenceRuleDetails();
            String precName = holder.getEntityName();

            RuleEntry precRule = resolveRuleReference(holder.getRulesetName(), precName);
            if (precRule != null) {
                // The holder is rebuilt with this project's name and the ruleset where the rule
                // was actually found. The negation flag is kept.
                holder = new ReferenceEntityHolder(getProjectName(), precRule.getRulesetEntry().getRulesetName(), precName, ReferenceEntityHolder.ReferenceEntityType.Rule);
                try {
                    currentPreconditions[index].setReferenceRuleDetails(holder, precondition.isNegated());
                } catch (RuleEditorException e) {
                    // A failure on one precondition is logged at INFO, and the remaining
                    // preconditions are still processed.
                    InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "handlePreconditions" });
                }
            }
        }
    }

    /**
     * Returns null when the named ruleset does not exist in the project. A rule is looked up there
     * only if that ruleset is reusable; otherwise it falls back to a rule of the same name in this
     * ruleset. Lookup errors are logged, not thrown, and null is returned when neither lookup
     * finds the rule.
     */
    protected RuleEntry resolveRuleReference(String holderRulesetName, String ruleName) {
        RulesetInterfaceEntry holderRuleset = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), holderRulesetName);
        RuleEntry ruleEntry = null;
        if (holderRuleset == null) {
            return null;
        }

        try {
            if ((holderRuleset != null) && (holderRuleset.isReusable())) {
                ruleEntry = holderRuleset.getRule(ruleName);
            }
        } catch (RuleEditorException e) {
            InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "resolveRuleReference" });
        }

        if (ruleEntry == null) {
            try {
                ruleEntry = getRule(ruleName);
            } catch (RuleEditorException e) {
                InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "resolveRuleReference" });
            }
        }

        return ruleEntry;
    }

	/**
	 * Carries the decision table references of "Evaluate-DecisionTable" actions
	 * over from the rule entry before the change to the current rule entry.
	 * @param cRule - current rule entry
	 * @param eRule - rule entry before change operation
	 */
	private void handleEvaluateDTActions(RuleEntry cRule, RuleEntry eRule) {
		// Old and new actions are paired by array index, so both lists must come from the same
		// rule with the same order and count. If either list cannot be read, the failure is only
		// logged at INFO level, and the empty list then makes the method return without changing
		// anything.
		ActionEntry[] cActions = null;
		ActionEntry[] eActions = null;
		try {
			// get currently modified rule actions
			cActions = cRule.getActions();
			// get rule actions before applying modifications
			eActions = eRule.getActions();
		} catch (RuleEditorException rx) {
			InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
			new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$
		}
		// nothing we can do unless both action lists are available and match in size
		if (cActions == null || eActions == null || cActions.length != eActions.length)
			return;
		for (int i = 0; i < eActions.length; i++) {
			// now map the old action to the new action
			ActionEntry ea = eActions[i];
			// if the type is not Evaluate-DecisionTable type, continue
			if (!"Evaluate-DecisionTable".equals(ea.getType())) { //$NON-NLS-1$
				continue;
			}
			// get the reference entity detials
			ReferenceEntityHolder holder = ea.getReferenceDTDetails();
			if (holder == null) {
				continue;
			}
			// get the reference action from actions for retrieving refname and refid
			RefAction raction = ((ActionEntryImpl)ea).getCurrentRefAction();
			
			// without a reference id there is nothing to resolve, hence continue the loop
			if(raction.getRefId().equals("")) { //$NON-NLS-1$
				continue;
			}			
			
			String dtName = holder.getEntityName();
			// resolve the referenced decision table
			DecisionTableEntry dt = resolveDTReference(holder.getRulesetName(), dtName);

			if (dt != null) {
				// The new holder takes its ruleset name from the resolved table's own ruleset, not
				// from the old holder. If resolveDTReference fell back to this ruleset, the
				// reference is rewritten to point here.
				ReferenceEntityHolder newHolder = new ReferenceEntityHolder(this.getProjectName(), dt.getRulesetEntry()
						.getRulesetName(), dtName, ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
				try {
					cActions[i].setReferenceDTDetails(newHolder);
					cActions[i].save();
				} catch (RuleEditorException rx) {
					InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
					new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$					
				}
				// if the dt is not found, set only the reference name for a non-reusable ruleset
			} else {
				// The reference action is read again from the current action, because only the
				// current action is changed and saved.
				raction = ((ActionEntryImpl)cActions[i]).getCurrentRefAction();
				if (raction.getRefName().equals("")) { //$NON-NLS-1$
					RulesetInterfaceEntry ri = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), holder
							.getRulesetName());
					try {
						// A reference name is filled in only when the interface is known and not
						// reusable. An unknown ruleset or a reusable one leaves the action
						// unchanged.
						if (ri != null && !(ri.isReusable())) {
							raction.setRefName(dtName);
							cActions[i].save();
						}
					} catch (RuleEditorException rx) {
						InternalLogger.log(RulesetEntryImpl.class, rx.getLocalizedMessage(), rx, Level.INFO,
						new String[]{"handleEvaluateDTActions"}); //$NON-NLS-1$
					}
				}
			}
		}
	}
	
	/**
	 * This function tries to get reference to Decision table entry using rulesetname and table name.
	 * We first look in the given ruleset if it is reusable
	 * and then fall back to the decision tables of this ruleset
	 * @param rset the name of the ruleset
	 * @param name the name of the decision table
	 * @return the decision table entry
	 */
	protected DecisionTableEntry resolveDTReference(String rset, String name) {
		// always give preference to reusable resources
		RulesetInterfaceEntry ri = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), rset);
		// Lookup order: first a reusable ruleset with the given name, then this ruleset's own
		// decision tables. Errors in either step are logged and treated as "not found", so the
		// result is null when neither has the table.
		DecisionTableEntry dt = null;
		try{	
			// if the ruleset interface is reusable, retrieve the dt
			if (ri != null && ri.isReusable()) {
				dt = ri.getDecisionTable(name);
			} 
		} catch (RuleEditorException rxx) {
			InternalLogger.log(RulesetEntryImpl.class, rxx.getLocalizedMessage(), rxx, Level.INFO,
			new String[]{"resolveDTReference"}); //$NON-NLS-1$
		}
		// if not found there, retrieve the dt from this ruleset
		if (dt == null) {
			try {
				dt = this.getDecisionTable(name);
			} catch (RuleEditorException rxx) {
				InternalLogger.log(RulesetEntryImpl.class, rxx.getLocalizedMessage(), rxx, Level.INFO,
				new String[]{"resolveDTReference"}); //$NON-NLS-1$
			}
		}
		return dt;
	}

	/**
	 * This function checks if validation diagnostic list contains error diagnostic
	 * @param vd the validation diagnostic list
	 * @return boolean status
	 */
	private boolean checkValidationDignosticForError(List<IValidationDiagnostic> vd) {
		// return true if the diagnostic is of ERROR type, else false
		for (int i = 0; i < vd.size(); i++) {
			// Stops at the first ERROR diagnostic. An empty list, or one with only non-error
			// diagnostics, yields false.
			if (vd.get(i).getDiagnosticType() == IValidationDiagnostic.DiagnosticType.ERROR) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method removes all the changes done to aliases of this rulset
	 * and reverts to the original aliases
	 */
	public void abandonChangesToRulesetAliases() throws RuleEditorException {
		try {
			// Rebuilds the working variable alias set from the original. Any failure is rethrown
			// wrapped as a RuleEditorException.
			varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet,
					true);
		} catch (Exception ex) {
			throw new RuleEditorException(ex);
		}

	}
	
	public void setGuidOfTheRuleset(String guid) {
		ruleset.setGUID(guid);
	}
	
	public AliasSet getOriginalVariableAliasset() {
		return originalVarASet;
	}
	
	/**
	 * Returns an instance of <code>RulesetFunctionSignatureEntry</code>
	 * which corresponds to a newly created function signature that
	 * is added to the this ruleset.
	 * 
	 * @return an instance of <code>RulesetFunctionSignatureEntry</code>
	 * @throws RuleEditorException
	 */
	public RulesetFunctionSignatureEntry addRulesetFunctionSignatureEntry() throws RuleEditorException {
		//check if entry added previously
		RulesetFunctionSignatureEntry sig = (RulesetFunctionSignatureEntry) resources.getResource(
														"RulesetFunctionSignature", //$NON-NLS-1$
														"RulesetFunctionSignature"); //$NON-NLS-1$
		// At most one function signature may exist per ruleset, because it is stored under a fixed
		// type and name key.
		if(sig != null)
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[]{"FunctionSignature."});		 //$NON-NLS-1$
		//create signature
		((BaseRuleEditorAPIContext)apiContext).getReFactory();
		RulesetFunctionSignature signature = new RulesetFunctionSignature();
		sig = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, signature, true);
		newlyAddedResources.putResource("RulesetFunctionSignature", //$NON-NLS-1$
				"RulesetFunctionSignature", sig); //$NON-NLS-1$
		return sig;
	}

	public String getGuidOfTheRuleset() {
		return ruleset.getGUID();
	}

	/**
	 * get the choice of aliases for retract action
	 * 
	 * @return the list of choices of the retract action
	 */
	public String[] getChoicesForRetractAction() {
		String viewingLocale = projectEntry.getViewingLocale();
		List retList = getCommonActionAliasCoices();
		List aliasNameList = new ArrayList();

		for (int i = 0; i < retList.size(); i++) {
			Alias al = (Alias) retList.get(i);
			aliasNameList.add(al.getAliasName(viewingLocale));
		}
		return (String[]) aliasNameList.toArray(new String[0]);
	}

	public IAliasHolder[] getAliasChoicesForRetractAction(boolean aliased) {
		List allAliases = getCommonActionAliasCoices();
		projectEntry.getViewingLocale();
		List aliasHolderList = new ArrayList();
		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			// De-duplication relies on AliasHolder equality. The first occurrence wins, so the
			// order of the alias list is kept.
			if (!aliasHolderList.contains(ial)) {
				aliasHolderList.add(ial);
			}
		}
		return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
	}

	/**
	 * Implements the common logic of getting aliases that can be used in the
	 * given ruleset for both "Assert" and "Retract" actions
	 * 
	 * @return the list of aliases
	 */
	protected List getCommonActionAliasCoices() {
		AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(getAliasFilter());

		Ruleset curRuleset = getCurrentRuleset();
		GetObjectWhichNeedsToBeRetracted gob = new GetObjectWhichNeedsToBeRetracted(
				curRuleset, curRuleset);
		String viewingLocale = projectEntry.getViewingLocale();

		List assertObj = gob.getKindList();

		List retList = new ArrayList();
		for (int i = 0; i < assertObj.size(); i++) {
			String classname = (String) assertObj.get(i);
			// A class-level alias is looked up with an empty member name. Kinds that have no
			// alias, or that the filter rejects, are left out.
			ClassAndMemberPair pair = new ClassAndMemberPair(classname, ""); //$NON-NLS-1$
			Alias al = aSet.getAlias(pair);
			if (al != null) {
				if (filter.accept(viewingLocale, al))
					retList.add(al);
			}
		}
		return retList;
	}

	public String[] getChoicesForAssertAction() {
		List validAliasList = new ArrayList(10);
		String viewingLocale = projectEntry.getViewingLocale();
		List allAliases = getAliasListChoiceForAssertAction();
		for (int i = 0; i < allAliases.size(); i++) {
			Alias al = (Alias) allAliases.get(i);
			validAliasList.add(al.getAliasName(viewingLocale));
		}
		return (String[]) validAliasList.toArray(new String[0]);
	}

	public IAliasHolder[] getAliasChoicesForAssertAction(boolean aliased) {
		List allAliases = getAliasListChoiceForAssertAction();
		List aliasHolderList = new ArrayList();
		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			if (!aliasHolderList.contains(ial)) {
				aliasHolderList.add(ial);
			}

		}
		return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
	}

	/**
	 * Get only kind aliases OK for "assert" in this ruleset
	 * 
	 * @return the list of aliases
	 */
	protected List getAliasListChoiceForAssertAction() {
		List allAliases;
		String viewingLocale = projectEntry.getViewingLocale();
		AndAliasFilter filter = new AndAliasFilter();
		// Assertable aliases must not return a primitive or void. They must also pass at least one
		// of the method, variable or field checks in the OR group.
		filter.addNotFilter(new PrimitiveReturnTypeAliasFilter());
		filter.addNotFilter(new VoidReturnTypeAliasFilter());
		filter.addFilter(new IgnoreSchemaAliasFilter("*")); //$NON-NLS-1$
		OrAliasFilter orAliasFilter = new OrAliasFilter();
		orAliasFilter.addFilter(new IgnoreMethodAliasFilter(null));
		orAliasFilter.addFilter(new VariableAliasFilter());
		orAliasFilter.addFilter(new IgnoreFieldAliasFilter(null));
		filter.addFilter(new IgnoreClassAliasFilter("com.sap.brms.qrules.network.ConnUtil")); //$NON-NLS-1$
		filter.addFilter(orAliasFilter);
		// get the variable alias
		allAliases = varASet.getAliases(viewingLocale, filter);
		// alias from the model.
		filter.addFilter(getAliasFilter());
		// Model aliases are appended to the list returned for the variable aliases, so variable
		// aliases come first in the result.
		allAliases.addAll(aSet.getAliases(viewingLocale, filter));
		return allAliases;
	}
	
	/**
	 * This function clears the namespace prefix and uri mapping present in ruleset.
	 */
	private void clearNamespaceAndPrefixURI() {
		Ruleset ruleset = getCurrentRuleset();
		NameSpaceTable nsTable = ruleset.getNameSpaceTable();
		// Mappings are cleared on the table before it is detached from the ruleset.
		if (nsTable != null) {
			nsTable.clearNameSpaceMappings();
			ruleset.setNameSpaceTable(null);
		}
	}
	/**
	 * method to return the schemas names
	 */
	public String[] getSchemasUsed() {
		String[] schemasUsed = getCurrentRuleset().getSchemasUsed();
		return schemasUsed;
	}

	/**
	 * Order matters here. Cached entries are dropped and the working copies are re-cloned before
	 * the deleted-name lists are reset and definitions, the function signature and mutexes are
	 * rebuilt from the fresh copy. A clone failure is only logged, which leaves the previous
	 * working ruleset and metadata in place.
	 */
	public void reloadRuleset(Ruleset originalRuleset) throws RuleEditorException {
		this.originalRuleset = originalRuleset;
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();		
		try {
			ruleset = (Ruleset) originalRuleset.clone();
			// Metadata is reset from the stored original metadata, which this method does not
			// replace.
			rulesetMetaData = (RulesetMetaData) originalRulesetMetaData.clone();
		} catch (CloneNotSupportedException ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}

		deletedDefinitions.clear();
		deletedRuleNames.clear();
		deletedDtNames.clear();
		populateDefinitions();
		initializeRulesetFunctionSignatureEntry();
		populateMutexes();
	}

	public void reloadRulesetAliasSet(AliasSet originalAliasset) {
		originalVarASet = originalAliasset;
		varASet = RuleEditHelper.cloneAliasSet(varASet, originalVarASet, true);
	}

	public boolean isReusable() {
		return ruleset.isReusable();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#removeReusableResources(com.sap.brms.rom.edit.ReferenceEntityHolder)
	 */
	public void removeReusableResources(ReferenceEntityHolder ieh) throws RuleEditorException {
		// A null holder is rejected. A holder that cannot be resolved, or that lacks any of its
		// four GUID/type parts, is ignored without error.
		if (ieh == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ReferenceEntityHolder" }); //$NON-NLS-1$
		
		String[] reusableResources = RuleEditorHelper.getResourceInfoFromHolder(ieh, projectEntry);
		if(reusableResources != null){
			// The helper's array is read positionally as project GUID, ruleset GUID, entity GUID,
			// type.
			String projectGuid = reusableResources[0];
			String rulesetGuid = reusableResources[1];
			String entityGuid = reusableResources[2];
			String type = reusableResources[3];
		
			if(projectGuid != null && rulesetGuid != null && entityGuid != null && type != null)	
				removeReusableResources(projectGuid, rulesetGuid, entityGuid, type);
		}	
	}
	
	/**
	 * @see com.sap.brms.rom.edit.RulesetEntry#addReusableResources(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addReusableResources(String projectGuid, String rulesetGuid,
			String entityGuid, String type) {
		
		// Entities of this ruleset itself are never recorded as reused resources.
		String currentRulesetGuid = ruleset.getGUID();
		//check wether the entity details belongs to the reusable resources of this ruleset itself
		//by comparing current ruleset guid with the one given.
		if (currentRulesetGuid.equals(rulesetGuid))
			return;
		
		//get reusable resources data structure
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources.getEntityReferencesLists();
		
		boolean rulesetAlreadyPresent = false;
		//check if the projectguid and rulesetguid combination is already present or not
		for(EntityReferencesList entityReference : listOfEntityReferences) {
			String projGUID = entityReference.getProjectGuid();
			String rulesetGUID = entityReference.getRulesetGuid();
			// Reused entities are grouped by the project GUID and ruleset GUID pair. Only the
			// first matching group is updated, because of the break below.
			if(projGUID.equals(projectGuid) && rulesetGUID.equals(rulesetGuid)) {
				rulesetAlreadyPresent = true;
				//if rulesetguid already present check whether the entryref with same guid and type exists or not.
				List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
				boolean isEntryAlreadyPresent = false;
				for(EntityRef entityRefe : listOfEntityRefs) {
					String enGuid = entityRefe.getGuid();
					String enType = entityRefe.getType();
					// The same entity GUID with the same type is recorded only once per group.
					if(enGuid.equals(entityGuid) && enType.equals(type)) {
						isEntryAlreadyPresent = true;
						break;
					}
				}
				if(!isEntryAlreadyPresent) {
					//set whether rule or dt as per type
					EntityRef newentityRef = new EntityRef();
					newentityRef.setGuid(entityGuid);
					newentityRef.setType(type);
					// Rule references in a non-flow ruleset get a "priority" property of 50000.
					// Flow rulesets and decision tables get none.
					if(ReferenceEntityHolder.ReferenceEntityType.Rule.toString().equals(type) && !(this instanceof FlowRulesetEntry))
						newentityRef.setProperty("priority", String.valueOf(RuleEntry.DEFAULT_PRIORITY)); //$NON-NLS-1$
					entityReference.addEntityRef(newentityRef);
				}		
				break;
			}
		}
		// The first entity from a new project/ruleset pair creates a new group.
		if(!rulesetAlreadyPresent) {
			//create new referenceList and listofentryrefs with the details of rule or dt
			EntityReferencesList newReference = createEntityReferencesList(projectGuid, rulesetGuid, entityGuid, type);
			reUsedResources.addEntityReferencesList(newReference);
		}
	}
	
	/**
	 * @see com.sap.brms.rom.edit.RulesetEntry#getReusableResources(java.lang.String, java.lang.String, com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType)
	 */
	public ReferenceEntityHolder getReusableResources(String entityName, String entityGuid, ReferenceEntityHolder.ReferenceEntityType entityType) {
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		
		List<EntityReferencesList> listOfEntityReferences = reUsedResources.getEntityReferencesLists();
		ReferenceEntityHolder holder = null;
		// The loops do not stop at a match. If the same GUID and type appear in several groups,
		// the last one wins. The result is null when nothing matches.
		for(EntityReferencesList entityReference : listOfEntityReferences) {
			List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
			for(EntityRef entityRef : listOfEntityRefs) {
				String entityGuid2 = entityRef.getGuid();
				String entityType2 = entityRef.getType();
				if(entityGuid.equals(entityGuid2) && entityType.toString().equals(entityType2)) {
					String rulesetGuid = entityReference.getRulesetGuid();
					// Only reusable rulesets of the current project are searched, so the ruleset
					// name in the holder can be null.
					String rulesetName = getRulesetNameGivenGuid(rulesetGuid);
					String projectName = projectEntry.getProjectName();
					holder = new ReferenceEntityHolder(projectName, rulesetName, entityName, entityType);
				}
			}			
		}
		return holder;
	}
	
	private String getRulesetNameGivenGuid(String rulesetGuid) {
		//look up the name among the reusable rulesets of the current project
		try {
			// A RuleEditorException while listing rulesets is treated as "not found".
			String[] rulesetNames = projectEntry.getReusableRulesetNames();
			Map<String, String> map = projectEntry.getRulesetNameVsGuid();
			for(String rulesetName: rulesetNames) {
				String rulesetGuid2 = map.get(rulesetName);
				if(rulesetGuid.equals(rulesetGuid2))
					return rulesetName;
			}
		} catch (RuleEditorException e) {
			return null;
		}
		return null;	
	}
	
	protected boolean isResourceUsedInRules(String entityGuid, String type) throws RuleEditorException {
		//get all the rules of current ruleset and check wHether they use the reference entity
		String[] ruleNames = getRuleNames();
		for(String rName : ruleNames) {
			RuleEntry rEntry = getRule(rName);
			String guidOfRule = ((RuleEntryImpl) rEntry).getRuleGuid();
			// For rule references, the rule whose GUID is being checked is skipped. Only other
			// rules' preconditions that name that GUID count as usage.
			if(!guidOfRule.equals(entityGuid) && type.equals(ReferenceEntityHolder.ReferenceEntityType.Rule.toString())) {
				PreconditionEntry[] listOfPreconInThisRule = rEntry.getPreconditions();
				for(PreconditionEntry preCond : listOfPreconInThisRule) {
					String ruleGuid = ((PreconditionEntryImpl)preCond).getCurrentPrecondition().getRuleGuid();
					if(entityGuid.equals(ruleGuid))
						return true;	
				}
			}
			
			if(type.equals(ReferenceEntityHolder.ReferenceEntityType.DecisionTable.toString())) {
				// For decision table references, every rule's action list is scanned. Elements
				// that are not ActionEntry instances are ignored.
				List listOfActions = ((RuleEntryImpl)rEntry).actions;
				for(Object obj : listOfActions) {
					if(obj instanceof ActionEntry) {
						ActionEntry actionEnt = (ActionEntry) obj;
						String dtGuid = actionEnt.getReferenceDecisionTableGuid();
						if(entityGuid.equals(dtGuid))
							return true;
					}
				}
			}
		}
		return false;
	}

	public void removeReusableResources(String projectGuid, String rulesetGuid,
			String entityGuid, String type) throws RuleEditorException {
		/*
		 * If the included ruleset guid is the current ruleset guid, then
		 * return. If the resource is being used by some rule in the ruleset,
		 * then return. Otherwise remove the corresponding entry from the
		 * EntityReferencesList.
		 */
		String currentRulestGuid = ruleset.getGUID();
		// A ruleset never lists itself among its reused resources, so there is nothing to remove
		// for its own GUID.
		if (currentRulestGuid.equals(rulesetGuid))
			return;

		boolean isUsed = isResourceUsed(entityGuid, type);
		// A resource still referenced by a rule of this ruleset keeps its entry.
		if (isUsed)
			return;

		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources
				.getEntityReferencesLists();
		EntityReferencesList entityReferenceToBeDeleted = null;
		// With no reference lists at all there is nothing to remove.
		if (listOfEntityReferences.size() == 0)
			return;
		boolean isEntityDeleted = false;
		for (EntityReferencesList entityReference : listOfEntityReferences) {
			String projGUID = entityReference.getProjectGuid();
			String rulesetGUID = entityReference.getRulesetGuid();
			if (projGUID.equals(projectGuid) && rulesetGUID.equals(rulesetGuid)) {
				List<EntityRef> listOfEntityRefs = entityReference
						.getEntityRefs();
				for (EntityRef entityRefe : listOfEntityRefs) {
					String enGuid = entityRefe.getGuid();
					String enType = entityRefe.getType();
					if (enGuid.equals(entityGuid) && enType.equals(type)) {
						// Only the first matching reference is removed, and the loop breaks right
						// after the removal, so the list is not iterated again after it changed.
						entityReference.removeEntityRef(entityRefe);
						isEntityDeleted = true;
						entityReferenceToBeDeleted = entityReference;
						break;
					}
				}
			}
			if (isEntityDeleted)
				break;
		}
		// The project/ruleset entry itself is dropped only once its last reference is gone, so no
		// empty entries are left in the reused resources.
		if (entityReferenceToBeDeleted != null) {
			List<EntityRef> listOfEntityRefs = entityReferenceToBeDeleted
					.getEntityRefs();
			if (listOfEntityRefs.size() == 0) {
				reUsedResources
						.removeEntityReferencesList(entityReferenceToBeDeleted);
			}
		}
	}

	/**
	 * Only rules of this ruleset are checked when deciding whether a reused resource is still in
	 * use.
	 */
	protected boolean isResourceUsed(String entityGuid, String type)
			throws RuleEditorException {

		boolean isUsedBySomeOtherRule = isResourceUsedInRules(entityGuid, type);
		return isUsedBySomeOtherRule;
	}

	private EntityReferencesList createEntityReferencesList(String projectGuid,
			String rulesetGuid, String entityGuid, String type) {
		EntityReferencesList newReference = new EntityReferencesList();
		newReference.setProjectGuid(projectGuid);
		newReference.setRulesetGuid(rulesetGuid);

		EntityRef newentityRef = new EntityRef();
		newentityRef.setGuid(entityGuid);
		newentityRef.setType(type);
		// Only rule references get the default priority 50000, and not inside a flow ruleset,
		// whose rules leave the priority property unset.
		if (ReferenceEntityHolder.ReferenceEntityType.Rule.toString().equals(
				type)
				&& !(this instanceof FlowRulesetEntry)) // only rules provide a
						// priority. for
						// flow ruleset rules
						// the priority
						// property is left
						// unset.
			newentityRef.setProperty("priority", String
					.valueOf(RuleEntry.DEFAULT_PRIORITY));
		newReference.addEntityRef(newentityRef);
		return newReference;
	}

	protected void resolveReferencesWithDT(DecisionTableEntry dtEntry) {
		try {
			String[] ruleNames = getRuleNames();
			RuleEntry rEntry = null;
			ActionEntry[] actions = null;
			for (String ruleName : ruleNames) {
				rEntry = getRule(ruleName);
				actions = rEntry.getActions();
				if (actions == null)
					return;
				for (int i = 0; i < actions.length; i++) {
					if ("Evaluate-DecisionTable".equals(actions[i]
							.getType())) {
						RefAction refAction = ((ActionEntryImpl) actions[i])
								.getRefAction();
						String dtName = refAction.getRefName();
						if (dtName != null && dtName.trim().length() != 0
								&& dtEntry != null) {
							if (dtName.equals(dtEntry.getName())) {
								String refId = refAction.getRefId();// this
								// points
								// to
								// a
								// possible
								// different
								// entity
								// with
								// same
								// name
								String dtGuid = ((DecisionTableEntryImpl) dtEntry)
										.getGuid();
								if (dtGuid != refId)
								{
									ReferenceEntityHolder holder = new ReferenceEntityHolder(
											projectEntry.getProjectName(),
											getRulesetName(), dtName,
											ReferenceEntityHolder.ReferenceEntityType.DecisionTable);
									actions[i]
											.setReferenceDTDetails(holder);
									actions[i].save();
								}
							}
						}
					}
				}
				rEntry.save(); // at the end of loop just save.
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(),
					e, Level.INFO, new String[] { "resolveReferencesWithDT" });
		}

	}

	protected void resolveReferencesWithRule(RuleEntry ruleEntry) {
		try {
			String[] ruleNames = getRuleNames();
			RuleEntry rEntry = null;
			for (String ruleName : ruleNames) {
				rEntry = getRule(ruleName);
				PreconditionEntry[] preconditions = rEntry.getPreconditions();
				if (preconditions == null)
					return;
				for (int i = 0; i < preconditions.length; i++) {
					Precondition precondition = ((PreconditionEntryImpl) preconditions[i])
							.getPrecondition();
					String rName = precondition.getRuleName();
					if (rName != null && rName.trim().length() != 0
							&& ruleEntry != null) {
						if (rName.equals(ruleEntry.getName())) {
							String pGuid = precondition.getRuleGuid();// this
							// points
							// to a
							// possible
							// different
							// entity
							// with
							// same
							// name
							boolean isNegated = precondition.isNegated();
							String ruleGuid = ((RuleEntryImpl) ruleEntry)
									.getRuleGuid();
							if (ruleGuid != pGuid)
							{
								ReferenceEntityHolder holder = new ReferenceEntityHolder(
										projectEntry.getProjectName(),
										getRulesetName(), rName,
										ReferenceEntityHolder.ReferenceEntityType.Rule);
								preconditions[i].setReferenceRuleDetails(
										holder, isNegated);
								preconditions[i].save();
							}
						}
					}
				}
				rEntry.save();
			}
		} catch (RuleEditorException e) {
			InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(),
					e, Level.INFO, new String[] { "resolveReferencesWithRule" });
		}

	}

	public ReusableRuleEntryHolder includeRule(
			ReferenceEntityHolder ruleToBeIncluded) {
		ReUsedResources reUsedResources = null;

		String projectGuid = null;
		String rulesetGuid = null;
		String entityGuid = null;
		String type = ReferenceEntityHolder.ReferenceEntityType.Rule
				.toString();
		/*
		 * Look for the EntityReferencesList of the project and ruleset the
		 * rule belongs to. If it exists, add the rule to it unless it is
		 * already there. Otherwise create a new EntityReferencesList holding
		 * the rule and add it to the reused resources.
		 */
		ReusableRuleEntryHolder reusableRuleHolder = null;
		if (ruleToBeIncluded != null) {
			try {
				// The helper's array is read positionally as project GUID, ruleset GUID, entity
				// GUID and type. A null array means the rule could not be resolved, and the method
				// returns null.
				String[] reusableResourcesInfo = RuleEditorHelper
						.getResourceInfoFromHolder(ruleToBeIncluded,
								projectEntry);
				if (reusableResourcesInfo != null) {
					projectGuid = reusableResourcesInfo[0];
					rulesetGuid = reusableResourcesInfo[1];
					entityGuid = reusableResourcesInfo[2];
					type = reusableResourcesInfo[3];
				} else
					return reusableRuleHolder;
				// A null holder, missing GUIDs, the current ruleset, an already included rule or a
				// RuleEditorException all give a null result. Callers get a holder only when a new
				// reference was actually added.
				if (projectGuid != null && rulesetGuid != null
						&& entityGuid != null && type != null) {
					/*
					 * don't allow including the rule in the same ruleset
					 */
					String currentRulesetGuid = ruleset.getGUID();
					if (currentRulesetGuid.equals(rulesetGuid))
						return reusableRuleHolder;

					reUsedResources = ruleset.getReusedResources();
					List<EntityReferencesList> listOfEntityReferences = reUsedResources
							.getEntityReferencesLists();
					boolean rulesetAlreadyPresent = false;
					for (EntityReferencesList entityReference : listOfEntityReferences) {
						String projGUID = entityReference.getProjectGuid();
						String rulesetGUID = entityReference.getRulesetGuid();
						if (projGUID.equals(projectGuid)) {
							// Each project/ruleset pair has at most one entry, so the search stops
							// at the first match whether or not a reference was added.
							if (rulesetGUID.equals(rulesetGuid)) {

								rulesetAlreadyPresent = true;
								List<EntityRef> listOfEntityRefs = entityReference
										.getEntityRefs();
								boolean isEntryAlreadyPresent = false;
								for (EntityRef entityRefe : listOfEntityRefs) {
									String enGuid = entityRefe.getGuid();
									String enType = entityRefe.getType();
									if (enGuid.equals(entityGuid)
											&& enType
													.equals(ReferenceEntityHolder.ReferenceEntityType.Rule
															.toString())) {
										isEntryAlreadyPresent = true;
										break;
									}
								}
								if (!isEntryAlreadyPresent) {
									// the rule is not already
									// included. Add it.
									EntityRef newentityRef = new EntityRef();
									newentityRef.setGuid(entityGuid);
									// The isIncluded flag does not change the result. The
									// reference is always typed as a rule with priority "50000".
									initializeEntityRef(newentityRef, true);
									entityReference.addEntityRef(newentityRef);
									reusableRuleHolder = new ReusableRuleEntryHolderImpl(
											newentityRef, ruleToBeIncluded
													.getProjectName(),
											ruleToBeIncluded.getRulesetName(),
											ruleToBeIncluded.getEntityName(),
											RuleEntry.DEFAULT_PRIORITY);
								}
								break;
							}
						}
					}
					// The first rule included from a ruleset creates that ruleset's entry in the
					// reused resources.
					if (!rulesetAlreadyPresent) {
						// no reference information exists for this
						// project/ruleset. Add a new entityReference
						// to the list of EntityReferences in reUsedResources
						EntityReferencesList newReference = new EntityReferencesList();
						newReference.setProjectGuid(projectGuid);
						newReference.setRulesetGuid(rulesetGuid);
						EntityRef newentityRef = new EntityRef();
						newentityRef.setGuid(entityGuid);
						initializeEntityRef(newentityRef, true);
						newReference.addEntityRef(newentityRef);
						reUsedResources.addEntityReferencesList(newReference);
						reusableRuleHolder = new ReusableRuleEntryHolderImpl(
								newentityRef, ruleToBeIncluded.getProjectName(),
								ruleToBeIncluded.getRulesetName(),
								ruleToBeIncluded.getEntityName(),
								RuleEntry.DEFAULT_PRIORITY);
					}
				}
			} catch (RuleEditorException e) {
				InternalLogger.log(RulesetEntryImpl.class, e
						.getLocalizedMessage(), e, Level.INFO,
						new String[] { "includeRules" });
			}
		}
		return reusableRuleHolder;
	}

	/**
	 * Gives every new included-rule reference the rule type and the default priority 50000 as a
	 * string.
	 */
	private void initializeEntityRef(EntityRef entityRef, boolean isIncluded) {
		entityRef.setType(ReferenceEntityHolder.ReferenceEntityType.Rule
				.toString());
		entityRef.setProperty("priority", String
				.valueOf(RuleEntry.DEFAULT_PRIORITY)); // put
		// default
		// priority.
	}

	public void removeIncludedRules(
			List<ReferenceEntityHolder> rulesToBeRemoved) {
		if (rulesToBeRemoved != null) {
			for (ReferenceEntityHolder refEntityHolder : rulesToBeRemoved) {
				try {
					// A failure for one holder is logged, and the remaining holders are still
					// processed.
					this.removeReusableResources(refEntityHolder);
				} catch (RuleEditorException e) {
					InternalLogger.log(RulesetEntryImpl.class, e
							.getLocalizedMessage(), e, Level.INFO,
							new String[] { "includeRules" });
				}
			}
		}

	}

	/**
	 * The rule name is found by looking the GUID up in the flow ruleset of that name. If no rule
	 * matches, the name stays empty. If several rules match, the last one wins.
	 */
	public ReusableRuleEntryHolder[] getIncludedRules() {
		/*
		 * Collect every rule entity ref of the reused resources, resolving
		 * the ruleset name, the rule name and the stored priority.
		 */
		ReUsedResources reUsedResources = ruleset.getReusedResources();
		List<EntityReferencesList> listOfEntityReferences = reUsedResources
				.getEntityReferencesLists();
		List<ReusableRuleEntryHolder> includedRules = new ArrayList<ReusableRuleEntryHolder>();
		for (EntityReferencesList entityReference : listOfEntityReferences) {
			List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
			for (EntityRef entityRef : listOfEntityRefs) {
				if (ReferenceEntityHolder.ReferenceEntityType.Rule.toString()
						.equals(entityRef.getType())) {
					String rulesetGuid = entityReference.getRulesetGuid();
					String rulesetName = getRulesetNameGivenGuid(rulesetGuid);
					String entityName = "";
					try {
						FlowRulesetEntry flowRulesetEntry = projectEntry
								.getFlowRuleset(rulesetName);
						String[] ruleNames = flowRulesetEntry.getRuleNames();
						for (String ruleName : ruleNames) {
							RuleEntry ruleEntry = flowRulesetEntry
									.getRule(ruleName);
							if (ruleEntry.getRuleGuid().equals(
									entityRef.getGuid())) {
								entityName = ruleEntry.getName();
							}
						}
					} catch (RuleEditorException e) {
						InternalLogger.log(RulesetEntryImpl.class, e
								.getLocalizedMessage(), e, Level.INFO,
								new String[] { "getIncludedRules" });
					}
					String projectName = projectEntry.getProjectName();
					String strPriority = entityRef.getProperty("priority");
					int priority = RuleEntry.DEFAULT_PRIORITY;
					// A missing priority falls back to 50000. A stored value that is not numeric
					// throws NumberFormatException out of this method.
					if (strPriority != null)
						priority = Integer.valueOf(entityRef
								.getProperty("priority"));
					includedRules.add(new ReusableRuleEntryHolderImpl(entityRef,
							projectName, rulesetName, entityName,
							priority));
				}
			}
		}
		return includedRules
				.toArray(new ReusableRuleEntryHolderImpl[] {});
	}

	public int getPriorityOfRule(ReferenceEntityHolder refHolder)
			throws RuleEditorException {
		if (refHolder == null)
			return RuleEntry.DEFAULT_PRIORITY;
		// For a rule of this ruleset the priority comes from the rule itself. Any other rule is
		// looked up among the included references.
		if (ruleset.getName().equals(refHolder.getRulesetName())) {
			return ruleset.getRule(refHolder.getEntityName()).getPriority();
		} else {
			ReUsedResources reUsedResources = ruleset.getReusedResources();
			List<EntityReferencesList> listOfEntityReferences = reUsedResources
					.getEntityReferencesLists();
			for (EntityReferencesList entityReference : listOfEntityReferences) {
				String storedRsGuid = entityReference.getRulesetGuid();
				try {
					EngineCommunicator eCommunicator = apiContext
							.getEngineCommunicator();
					// The referenced ruleset is fetched from the engine to get its GUID. Stored
					// entries are matched by GUID, not by name.
					Ruleset reusableRuleset = (Ruleset) eCommunicator
							.getRuleset(refHolder.getProjectName(), refHolder
									.getRulesetName());
					String resuableRulesetGuid = reusableRuleset.getGUID();
					if (storedRsGuid.equals(resuableRulesetGuid)) {
						List<EntityRef> listOfEntityRefs = entityReference
								.getEntityRefs();
						for (EntityRef entityRef : listOfEntityRefs) {
							if (ReferenceEntityHolder.ReferenceEntityType.Rule
									.toString().equals(entityRef.getType())) {
								String storedRuleGuid = entityRef.getGuid();
								AbstractRule storedResuableRule = reusableRuleset
										.getActionRuleByGUID(storedRuleGuid);
								// The stored reference holds only a GUID, so the rule is resolved
								// in the other ruleset and matched against the requested name.
								if (storedResuableRule.getName().equals(
										refHolder.getEntityName())) {
									String priority = entityRef
											.getProperty("priority");
									if (priority != null) {
										return Integer.parseInt(priority);
									} else
										return RuleEntry.DEFAULT_PRIORITY;
								}
							}
						}
					}
				} catch (NoSuchRuleException e) {
					throw new RuleEditorException(e);
				} catch (NoSuchProjectException e) {
					throw new RuleEditorException(e);
				} catch (RuleException e) {
					throw new RuleEditorException(e);
				} catch (RuleEngineConnectionException e) {
					throw new RuleEditorException(e);
				}
			}
		}
		// With a null holder, or when no included reference matches, the result is the default
		// priority 50000.
		return RuleEntry.DEFAULT_PRIORITY;
	}

	/**
	 * The candidates are this ruleset's rules, the included rules and a wildcard, minus the higher
	 * rule itself. Each filter then narrows the same list in place.
	 */
	public List<ReferenceEntityHolder> getLowerRuleChoices(
			ReferenceEntityHolder higherRuleRefHolder)
			throws RuleEditorException {
		List<ReferenceEntityHolder> reqRuleRefHolders = new ArrayList<ReferenceEntityHolder>();
		if (higherRuleRefHolder == null)
			return reqRuleRefHolders;
		reqRuleRefHolders
				.addAll(getRuleReferenceEntityHoldersForRuleNames(getRuleNames()));
		reqRuleRefHolders
				.addAll(getRuleReferenceEntityHoldersForRREntryHolders(getIncludedRules()));
		// The wildcard entry is inserted at index 0 so that it always heads the candidate list.
		reqRuleRefHolders.add(
				0,
				new ReferenceEntityHolder(projectEntry.getProjectName(),
						this.getRulesetName(), MutexEntry.WILDCARD,
						ReferenceEntityHolder.ReferenceEntityType.Rule));
		// This removes the higher rule from the candidates, relying on ReferenceEntityHolder
		// equality. Only the first equal entry is removed.
		reqRuleRefHolders.remove(higherRuleRefHolder); // remove the proposed
		// higher rule from the
		// list.
		// drop the candidates ruled out by priority or by existing mutex
		// settings for the higher rule.
		filterRulesWithGreaterPriority(higherRuleRefHolder, reqRuleRefHolders);
		filterRulesAlreadySetAsLowerRule(higherRuleRefHolder, reqRuleRefHolders);
		filterRulesSetAsHigherRuleInMutex(higherRuleRefHolder, reqRuleRefHolders);
		return reqRuleRefHolders;
	}

	/**
	 * Converts included-rule holders into rule references, keeping their project, ruleset and
	 * entity names.
	 */
	private List<ReferenceEntityHolder> getRuleReferenceEntityHoldersForRREntryHolders(
			ReusableRuleEntryHolder[] includedRules) {
		List<ReferenceEntityHolder> retList = new ArrayList<ReferenceEntityHolder>();

		for (ReusableRuleEntryHolder holder : includedRules) {
			retList.add(new ReferenceEntityHolder(holder.getProjectName(),
					holder.getRulesetName(), holder.getEntityName(),
					ReferenceEntityHolder.ReferenceEntityType.Rule));
		}
		return retList;
	}

	/**
	 * Converts this ruleset's rule names into rule references for the current project and ruleset.
	 */
	private List<ReferenceEntityHolder> getRuleReferenceEntityHoldersForRuleNames(
			String[] ruleNames) {
		List<ReferenceEntityHolder> retList = new ArrayList<ReferenceEntityHolder>();
		for (String ruleName : ruleNames) {
			retList
					.add(new ReferenceEntityHolder(projectEntry
							.getProjectName(), this.getRulesetName(), ruleName,
							ReferenceEntityHolder.ReferenceEntityType.Rule));
		}
		return retList;
	}
}
