package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Effectivity;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.RulesetComparator;
import com.sap.brms.rom.edit.impl.util.SearchEffectivityRAPIRecursiveOperation;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.search.SearchScopeHolder;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

/**
 * 
 * The Class SharedResourceEntryImpl.
 */
public class SharedResourceEntryImpl implements SharedResourceEntry, AbstractRuleEditorOperations {

	/** The original_shared resource. */
	protected Ruleset original_sharedRes;
	
	/** The original_ shared res aliaset. */
	protected AliasSet original_SharedResAliaset;
	
	/** The cloned_ shared res aliaset. */
	protected AliasSet cloned_SharedResAliaset;
	
	/** The prj entry. */
	protected ProjectEntry prjEntry;
	
	/** The nsph. */
	protected NameSpacePrefixHolder nsph;
	
	/** The api context. */
	protected RuleEditorAPIContext apiContext;

	/** The engine communicator. */
	protected EngineCommunicator engineCommunicator;

	/** The var index. */
	protected int varIndex = 1;

	/** The is modified. */
	protected boolean isModified;
	
	/** The resources. */
	protected OrderedResourceManager resources;
	
	/** The newly added but not yet saved resources. */
	protected OrderedResourceManager newlyAddedButNotYetSavedResources;
	
	/** The deleted effectivity. */
	protected List<String> deletedEffectivity = new ArrayList<String>();

	/** The deleted defs. */
	protected List<DefinitionEntry> deletedDefs = new ArrayList<DefinitionEntry>();

	/** The Constant EFFECTIVITY_NAMES. */
	public final static String EFFECTIVITY_NAMES = "EffectivityNames";
	
	/** The Constant EFFECTIVITY_ENTRY. */
	public final static String EFFECTIVITY_ENTRY = "EffectivityEntry";

	/** The Constant CACHED_EFFECTIVITY_NAMES_KEY. */
	private static final String CACHED_EFFECTIVITY_NAMES_KEY = "EffectivityNames";

	/** The logger. */
	private static transient Logger logger = LogManager.getLogger(SharedResourceEntryImpl.class);

	/** The def name sorter. */
	RulesetComparator defNameSorter = new RulesetComparator(RulesetComparator.SORT_VARIABLE_BY_NAME_ASCENDING);

	/**
	 * Instantiates a new shared resource entry impl.
	 * 
	 * @param apiContext the api context
	 * @param prjEntry the prj entry
	 * @param sharedResouce the shared resouce
	 * @param aSet the a set
	 * @throws RuleEditorException the rule editor exception
	 */
	public SharedResourceEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry prjEntry, Ruleset sharedResouce, AliasSet aSet) throws RuleEditorException {

		this.apiContext = apiContext;
		this.prjEntry = prjEntry;
		this.original_sharedRes = sharedResouce;

		engineCommunicator = apiContext.getEngineCommunicator();

		original_SharedResAliaset = aSet;

		// initialize() reads the fields set above, so they must be assigned first.
		initialize();
	}

	/**
	 * Adds the definition to shared resource.
	 * 
	 * @param entry the entry
	 * @throws RuleEditorException the rule editor exception
	 */
	public void addDefinitionToSharedResource(DefinitionEntryImpl entry) throws RuleEditorException {
		// Check if any definition is with the same name.
		if (original_sharedRes.getDefinition(entry.getName()) != null) {
			// The duplicate check runs against the ruleset itself, not the resource managers.
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { entry.getName() });
		}
		boolean isAdded = false;
		String varName = entry.getName();
		// check the alias already exists or not
		List aliasesOfDefinition = cloned_SharedResAliaset.getAliasesContainingVariable(varName, false);
		// Aliases for this definition already doesn't exist
		if (aliasesOfDefinition.size() == 0) {
			String retType = entry.getReturnType();
			Alias al = null;
			DataType dataType = prjEntry.getWorkingAliasset().getDataType(retType);
			// A data type name is resolved to its base type. A base type of "string" (any case) is
			// turned into java.lang.String for the class lookups below.
			if (dataType != null) {
				retType = dataType.getBaseType();
				if (retType.equalsIgnoreCase("string"))
					retType = "java.lang.String";
			}
			boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(retType, false);
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(retType);
			// The branch below depends only on whether the helper wants aliases generated for this
			// type. Date types take the single-alias path in either case.
			primitiveType = !RuleEditorHelper.ShouldAliasesBeGeneratedForDefinitionsTypes(retType);

			if (primitiveType || isDateType) {
				try {
					Class clazz = RuleEditorHelper.getClassObjectForPrimitive(retType);
					al = new Alias(clazz, varName);
					if (dataType != null)
						al.assignDataTypeToReturnValue(dataType.getDataTypeName());
				} catch (ClassNotFoundException cnfe) {
					logger.warn(cnfe.getLocalizedMessage(), cnfe);
					throw new RuleEditorException(MessageID.SAVE_ENTITY_1_TYPE, new String[] { "Common definitions" });
				}
				isAdded = RuleEditorHelper.addAliasToVarAliasSet(cloned_SharedResAliaset, al, varName, getViewingLocale());
				if (isAdded == false) {
					String excepMessage = "Not able to create definition alias whose return type is " + retType;
					throw new RuleEditorException(excepMessage);
				}
			} else {
				// Snapshot of the working alias set, taken before any alias is added, so it can be
				// restored on failure below. If cloning fails the snapshot stays null and no
				// restore happens.
				AliasSet clonedVarAliasSet = null;
				try {
					clonedVarAliasSet = (AliasSet) cloned_SharedResAliaset.clone();
				} catch (CloneNotSupportedException cnse) {
				}

				GenericTypeEntry genericTypeEntry = entry.getGenericReturnType();
				if (genericTypeEntry != null) {
					// Type variables are replaced with Object and the entry saved before the
					// variable's generic return type is read on the next lines.
					DefaultRuleEditorUtil.replaceAllTypeVariablesWithObject(genericTypeEntry);
					entry.save();
				}

				AbstractGenericType varGenericReturnType = entry.getVariable().getGenericReturnType();
				List<Alias> aliasListOfType = DefaultRuleEditorUtil.getAliasesForVariable(retType, varGenericReturnType, getProjectAliasSet());
				// Aliases the project already defines for the type are copied in. Only when there
				// are none is a lookup by type name used.
				if (aliasListOfType.size() > 0) {
					isAdded = addNonPrimitiveDefinitionToProject(cloned_SharedResAliaset, varName, aliasListOfType);
				} else {
					isAdded = RuleEditorHelper.addNonPrimitiveDefinitionByLookUp(cloned_SharedResAliaset, varName, retType, getViewingLocale());
				}
				if (isAdded == false) {
					// Rolls back the ruleset variable and the working alias set before throwing,
					// so a failed add leaves both as they were before this call.
					original_sharedRes.removeVariable(varName);
					if (clonedVarAliasSet != null) {
						cloned_SharedResAliaset = RuleEditHelper.cloneAliasSet(cloned_SharedResAliaset, clonedVarAliasSet, true);
					}

					String excepMessage = "Not able to create definition alias whose return type is " + retType;
					throw new RuleEditorException(excepMessage);

				}
			}
		} else {
			// Existing aliases mean the definition counts as added without creating new ones.
			isAdded = true;
		}

		// The containment check keeps a variable from being added twice to the ruleset.
		if (isAdded == true && original_sharedRes.containsVariable(varName) == false) {
			original_sharedRes.addVariable(entry.getVariable());
		}
	}

	/**
	 * Gets the working aliasset.
	 * 
	 * @return the working aliasset
	 */
	private AliasSet getWorkingAliasset() {
		return cloned_SharedResAliaset;
	}

	/**
	 * Save project for effectivities.
	 */
	private void saveProjectForEffectivities() {
		// Effectivities are rebuilt only from saved resources. Pending ones and names removed
		// through removeEffectivity are left out of the ruleset.
		original_sharedRes.clearEffectivities();
		List<String> effNamesList = resources.getAllKeys(EFFECTIVITY_ENTRY);
		for (String effName : effNamesList) {
			EffectivityEntryImpl effEntry = (EffectivityEntryImpl) resources.getResource(EFFECTIVITY_ENTRY, effName);
			if (effEntry != null) {
				original_sharedRes.addEffectivity(effEntry.getEffectivityModel());
			}
		}
	}

	/**
	 * Gets the viewing locale.
	 * 
	 * @return the viewing locale
	 */
	private String getViewingLocale() {
		return prjEntry.getViewingLocale();
	}

	/**
	 * Adds the non primitive definition to project.
	 * 
	 * @param varAliasSet the var alias set
	 * @param varName the var name
	 * @param aliasList the alias list
	 * @return true, if successful
	 * @throws RuleEditorException the rule editor exception
	 */
	protected boolean addNonPrimitiveDefinitionToProject(AliasSet varAliasSet, String varName, List aliasList) throws RuleEditorException {

		// Constructor aliases are skipped. An empty list returns true. Stops at the first alias
		// that cannot be added and returns false; aliases added before that stay in varAliasSet,
		// and the caller restores its snapshot.
		for (int i = 0; i < aliasList.size(); i++) {
			boolean isAdded = false;
			Alias aliasFromProject = (Alias) aliasList.get(i);
			boolean isConstructor = aliasFromProject.isConstructor();
			if (!isConstructor) {
				try {
					Alias clonedAlias = null;
					if (aliasFromProject != null) {
						// A clone is added rather than the project's own alias object.
						clonedAlias = (Alias) aliasFromProject.clone();
					}
					isAdded = RuleEditorHelper.addAliasToVarAliasSet(varAliasSet, clonedAlias, varName, prjEntry.getViewingLocale());
				} catch (CloneNotSupportedException cnse) {
					throw new RuleEditorException(cnse, cnse.getMessage());
				}
				if (isAdded == false) {
					return false;
				}
			} else {
				// don't add constructor aliases of the class.
			}
		}
		return true;
	}

	/**
	 * Rename definition.
	 * 
	 * @param oldName the old name
	 * @param newName the new name
	 * @throws RuleEditorException the rule editor exception
	 */
	public void renameDefinition(String oldName, String newName) throws RuleEditorException {
		renameDefinition(oldName, newName, false);
	}

	/**
	 * Sort definitions.
	 * 
	 * @param sortedDefList the sorted def list
	 * @return the list
	 */
	protected List sortDefinitions(List sortedDefList) {
		Collections.sort(sortedDefList, defNameSorter);
		return sortedDefList;
	}

	/**
	 * Rename definition.
	 * 
	 * @param oldName the old name
	 * @param newName the new name
	 * @param checkForUniquenessOfName the check for uniqueness of name
	 * @throws RuleEditorException the rule editor exception
	 */
	protected void renameDefinition(String oldName, String newName, boolean checkForUniquenessOfName) throws RuleEditorException {
		if (oldName == null || newName == null) {
			return;
		}
		oldName = oldName.trim();
		newName = newName.trim();

		if (oldName.equals(newName)) {
			return;
		}
		// Names that are empty after trimming fall through silently, as do null and unchanged
		// names above. A name that passes validation but matches no saved definition also returns
		// without effect.
		if (oldName.trim().length() > 0 && newName.trim().length() > 0) {
			RuleEditorHelper.checkEntityName(newName, false);
			RuleEditorHelper.checkAliasNameValidation(this.getProjectAliasSet(), newName, getViewingLocale());

			DefinitionEntry oldDef = this.getDefinition(oldName);
			if (oldDef == null) {
				return;
			}

			DefinitionEntryImpl oldDefImpl = (DefinitionEntryImpl) oldDef;
			oldDefImpl.setCheckForUniquenessOfNameInEntireProject(checkForUniquenessOfName);
			oldDefImpl.checkNamingConflictForNormalDef(newName);

			// The name is changed before the recursive operation runs, so definitions, rulesets
			// and flow rulesets are updated while the entry already carries newName.
			oldDefImpl.setName(newName);
			RenameDefinitionRAPIRecursiveOperation op = new RenameDefinitionRAPIRecursiveOperation(oldName, newName, getSupportedLocales());
			this.operateRecursively(op);

			DefinitionEntry defEntryTobeDeleted = null;
			// save() skips any definition whose name is in deletedDefs. A deleted entry carrying
			// the new name is removed so the renamed definition is not filtered out. When several
			// match, only the last one is removed.
			for (int i = 0; i < deletedDefs.size(); i++) {
				Object obj = deletedDefs.get(i);
				if (obj instanceof DefinitionEntry) {
					if (((DefinitionEntry) obj).getName().equals(newName)) {
						defEntryTobeDeleted = (DefinitionEntry) obj;
					}
				}
			}
			deletedDefs.remove(defEntryTobeDeleted);
		}
	}

	/**
	 * Gets the supported locales.
	 * 
	 * @return the supported locales
	 */
	private Locale[] getSupportedLocales() {
		return prjEntry.getSupportedLocales();
	}

	/**
	 * Gets the project alias set.
	 * 
	 * @return the project alias set
	 */
	private AliasSet getProjectAliasSet() {

		try {
			return prjEntry.getProjectAliasSet();
		} catch (RuleEditorException e) {
			// When the project alias set cannot be read, the failure is logged at INFO and the
			// project's working alias set is used instead.
			InternalLogger.log(SharedResourceEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "getProjectAliasSet", "AliasSet" });
			return prjEntry.getWorkingAliasset();
		}

	}

	/**
	 * Gets the definitions.
	 * 
	 * @param includeNewlyAdded the include newly added
	 * @return the definitions
	 */
	public DefinitionEntry[] getDefinitions(boolean includeNewlyAdded) {

		List defList = new ArrayList();
		// Definition entries are stored with the entry object as both key and value, so the keys
		// are the entries themselves.
		List defMap = resources.getAllKeys("DefinitionEntry");

		Iterator it = defMap.iterator();
		while (it.hasNext()) {
			defList.add(it.next());
		}

		if (includeNewlyAdded) {
			List newDefMap = newlyAddedButNotYetSavedResources.getAllKeys("DefinitionEntry");
			Iterator newIt = newDefMap.iterator();
			while (newIt.hasNext()) {
				defList.add(newIt.next());
			}
		}
		// Sorting works on defList, a list built here, ordered by defNameSorter.
		return (DefinitionEntry[]) sortDefinitions(defList).toArray(new DefinitionEntry[0]);

	}

	/**
	 * Gets the definitions.
	 * 
	 * @return the definitions
	 */
	public DefinitionEntry[] getDefinitions() {
		return this.getDefinitions(false);
	}

	/**
	 * Gets the definition.
	 * 
	 * @param definitionName the definition name
	 * @return the definition
	 * @throws RuleEditorException the rule editor exception
	 */
	public DefinitionEntry getDefinition(String definitionName) throws RuleEditorException {
		if (definitionName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Definition name" });
		}
		DefinitionEntry defEntry = null;
		// Only saved resources are searched; pending entries from addDefinition are not found.
		// Returns the first name match, or null when none matches.
		List defMap = resources.getAllKeys("DefinitionEntry");
		if (defMap != null) {
			Iterator defIt = defMap.iterator();
			while (defIt.hasNext()) {
				defEntry = (DefinitionEntry) defIt.next();
				if (defEntry.getName().equals(definitionName)) {
					return defEntry;
				}
			}
		}

		return null;
	}

	/**
	 * Operate recursively.
	 * 
	 * @param operation the operation
	 * @throws RuleEditorException the rule editor exception
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		// Visiting order is saved definitions first, then rulesets, then flow rulesets, with the
		// shared resource itself last. Every ruleset object must implement
		// AbstractRuleEditorOperations or the cast below fails.
		List allObjs = new ArrayList();
		DefinitionEntry[] defs = getDefinitions();

		for (int i = 0; i < defs.length; i++) {
			allObjs.add(defs[i]);
		}

		String[] rsNames = prjEntry.getRulesetNames();
		for (String rsName : rsNames) {
			allObjs.add(prjEntry.getRuleset(rsName));
		}

		String[] flowRSNames = prjEntry.getFlowRulesetNames();
		for (String flowRSName : flowRSNames) {
			allObjs.add(prjEntry.getFlowRuleset(flowRSName));
		}

		for (int i = 0; i < allObjs.size(); i++) {
			AbstractRuleEditorOperations obj = (AbstractRuleEditorOperations) allObjs.get(i);
			obj.operateRecursively(operation);
		}

		operation.operateOnSharedResource(this);
	}

	private String getEntityName(AbstractRuleEdiorRecursiveOperation operation) {
		String entityName = null;

		if (operation instanceof RenameDefinitionRAPIRecursiveOperation) {
			entityName = ((RenameDefinitionRAPIRecursiveOperation) operation).oldName;
		} else if (operation instanceof RenameEffectivityRAPIRecursiveOperation) {
			entityName = ((RenameEffectivityRAPIRecursiveOperation) operation).oldName;
		} else if (operation instanceof SearchDefinitionRAPIRecursiveOPeration) {
			entityName = ((SearchDefinitionRAPIRecursiveOPeration) operation).defName;
		} else if (operation instanceof RenameDataTypeREAPIRecursiveOperation) {
			entityName = ((RenameDataTypeREAPIRecursiveOperation) operation).oldName;
		} else if (operation instanceof SearchEffectivityRAPIRecursiveOperation) {
			String effGuid = ((SearchEffectivityRAPIRecursiveOperation) operation).effGuid;
			try {
				EffectivityEntry effEntry = getEffectivityByGuid(effGuid);
				if (effEntry != null) {
					entityName = effEntry.getName();
				}
			} catch (RuleEditorException e) {
				entityName = "";
			}
		}

		return entityName;
	}

	/**
	 * Inits the scope holder.
	 * 
	 * @return the search scope holder
	 * @throws RuleEditorException the rule editor exception
	 */
	private SearchScopeHolder initScopeHolder() throws RuleEditorException {

		SearchScopeHolder scopeHolder = new SearchScopeHolder();

		List<String> rulesetNames = new ArrayList<String>();
		rulesetNames.addAll(Arrays.asList(prjEntry.getRulesetNames()));
		rulesetNames.addAll(Arrays.asList(prjEntry.getFlowRulesetNames()));
		scopeHolder.setRulesetNames(rulesetNames.toArray(new String[0]));

		List<BRMEntityType> entityTypes = new ArrayList<BRMEntityType>();
		entityTypes.add(BRMEntityType.RULESET);
		entityTypes.add(BRMEntityType.DEFINITION);
		entityTypes.add(BRMEntityType.RULE);
		entityTypes.add(BRMEntityType.DECISIONTABLE);
		entityTypes.add(BRMEntityType.TASK);
		entityTypes.add(BRMEntityType.FLOW);
		entityTypes.add(BRMEntityType.DECISION);
		entityTypes.add(BRMEntityType.PROJECT_RESOURCE);
		scopeHolder.setEntityTypes(entityTypes.toArray(new BRMEntityType[0]));

		return scopeHolder;
	}

	/**
	 * Adds the definition.
	 * 
	 * @param definitionType the definition type
	 * @return the definition entry
	 * @throws RuleEditorException the rule editor exception
	 */
	public DefinitionEntry addDefinition(String definitionType) throws RuleEditorException {
		return addDefinition(definitionType, false);
	}

	/**
	 * Adds the definition.
	 * 
	 * @param definitionType the definition type
	 * @param checkForUniquenessOfNameInEntireProject the check for uniqueness of name in entire project
	 * @return the definition entry
	 * @throws RuleEditorException the rule editor exception
	 */
	public DefinitionEntry addDefinition(String definitionType, boolean checkForUniquenessOfNameInEntireProject) throws RuleEditorException {
		Expression exp = new SimpleExp(new Primitive("Default Value"));

		((SimpleExp) exp).setJavaType("java.lang.String");
		// The name comes from a per-instance counter starting at 1, giving "Def1", "Def2" and so
		// on. No existing names are consulted.
		Variable var = new Variable("Def" + (varIndex++), "java.lang.String", exp);
		var.setSharedResource(true);
		String guid = GUIDGenerator.generateGUID("VAR");
		var.setGuid(guid);
		// Only the exact, case-sensitive value "assignabledefinition" makes the variable
		// assignable. A null type throws NullPointerException.
		if (definitionType.equals("assignabledefinition"))
			var.setAssignable(true);
		DefinitionEntryImpl currEntry = new DefinitionEntryImpl(this.apiContext, this, var, true);
		currEntry.setCheckForUniquenessOfNameInEntireProject(checkForUniquenessOfNameInEntireProject);
		// New entries stay pending until addChildToParent moves them into resources.
		newlyAddedButNotYetSavedResources.putResource("DefinitionEntry", currEntry, currEntry);
		return currEntry;
	}

	/**
	 * Checks if is definition used.
	 * 
	 * @param def the def
	 * @return the string
	 * @throws RuleEditorException the rule editor exception
	 */
	protected String isDefinitionUsed(DefinitionEntry def) throws RuleEditorException {
		SearchDefinitionRAPIRecursiveOPeration op = new SearchDefinitionRAPIRecursiveOPeration(def.getName());
		operateRecursively(op);
		return op.isDefinitionUsed();
	}

	/**
	 * Delete definition.
	 * 
	 * @param def the def
	 * @throws RuleEditorException the rule editor exception
	 */
	public void deleteDefinition(DefinitionEntry def) throws RuleEditorException {
		deleteDefinition(def, false);
	}

	/**
	 * Delete definition.
	 * 
	 * @param def the def
	 * @param forceDelete the force delete
	 * @throws RuleEditorException the rule editor exception
	 */
	public void deleteDefinition(DefinitionEntry def, boolean forceDelete) throws RuleEditorException {

		if (!forceDelete) {
			// A non-null message means the definition is in use, and deletion is refused unless
			// forced.
			String usageMsg = isDefinitionUsed(def);
			if (usageMsg != null) {
				throw new RuleEditorException(usageMsg);
			}
		}
		// if not used delete from alias set and delete variable.

		resources.removeResource("DefinitionEntry", def);
		deletedDefs.add(def);
		Variable var = ((DefinitionEntryImpl) def).getCurrentVariable();
		AliasSet projectAliasSet = this.getWorkingAliasset();

		// delete aliases from the alias set for this given variable.
		// will only be used if persisted defs.
		if (getWorkingAliasset() != null) {
			List allAliasOfThisVar = projectAliasSet.getAliasesContainingVariable(var.getName(), false);
			for (int i = 0; i < allAliasOfThisVar.size(); i++) {
				Alias al = (Alias) allAliasOfThisVar.get(i);
				if (al != null) {
					projectAliasSet.removeAlias(al);
				}
			}
		}
	}

	/**
	 * Copy definition entry.
	 * 
	 * @param defEntry the def entry
	 * @param validate the validate
	 * @param isAssignable the is assignable
	 * @return the list
	 * @throws RuleEditorException the rule editor exception
	 */
	public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry defEntry, boolean validate, boolean isAssignable) throws RuleEditorException {

		try {
			// Name rule, for example with "Rate": "Rate" if free, else "Copy of Rate", then "Copy1
			// of Rate", "Copy2 of Rate" and so on.
			String validName = getValidEntityName(defEntry);

			Variable var = createVariableCopy(defEntry, validName);

			var.setAssignable(isAssignable);
			var.setSharedResource(true);

			DefinitionEntryImpl currEntry = new DefinitionEntryImpl(this.apiContext, this, var, true);
			currEntry.setCheckForUniquenessOfNameInEntireProject(false);

			newlyAddedButNotYetSavedResources.putResource("DefinitionEntry", currEntry, currEntry);

			// Any failure, including from save, is rethrown as RuleEditorException. On success the
			// method returns null.
			currEntry.save();

		} catch (Exception ex) {
			throw new RuleEditorException(ex, ex.getMessage());
		}

		return null;

	}

	/**
	 * Creates the variable copy.
	 * 
	 * @param defEntry the def entry
	 * @param newName the new name
	 * @return the variable
	 * @throws CloneNotSupportedException the clone not supported exception
	 */
	private Variable createVariableCopy(DefinitionEntry defEntry, String newName) throws CloneNotSupportedException {

		Variable var = null;
		// A local definition becomes a new Variable built from its working local variable, with
		// the generic type and right-hand value cloned. Any other definition is cloned and
		// renamed.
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

		// Every copy gets a fresh GUID so it does not share the source variable's id.
		String guid = GUIDGenerator.generateGUID("VAR");
		if (var != null) {
			var.setGuid(guid);
		}
		return var;
	}

	private String getValidEntityName(DefinitionEntry defEntry) {

		String defName = defEntry.getName();
		String entityName = defName;
		String copyStr = "Copy";
		String ofStr = " of ";
		int index = 0;
		boolean found = true;
		while (found) {
			try {
				// The conflict check covers saved definitions only. The loop ends only when a free
				// name is found.
				checkNamingConflictForNormalDef(entityName);
				found = false;
			} catch (RuleEditorException e) {
				if (index == 0) {
					entityName = copyStr + ofStr + defName;
				} else {
					entityName = copyStr + index + ofStr + defName;
				}
				index++;
			}
		}

		return entityName;
	}

	/**
	 * Save.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	public void save() throws RuleEditorException {

		List allDefs = new ArrayList();

		List defMap = resources.getAllKeys("DefinitionEntry");
		if (defMap != null) {
			Iterator it = defMap.iterator();
			while (it.hasNext()) {
				DefinitionEntryImpl defEntry = (DefinitionEntryImpl) it.next();
				boolean isDeleted = false;
				for (int i = 0; i < deletedDefs.size(); i++) {
					DefinitionEntry currentDefinitionToCompare = deletedDefs.get(i);
					// Deleted definitions are matched by name, not by identity, so any kept entry
					// sharing a name with a deleted one is skipped.
					if (currentDefinitionToCompare.getName().equals(defEntry.getName())) {
						isDeleted = true;
					}
				}
				if (!isDeleted) {
					allDefs.add(defEntry);
				}
			}
			List orderedDefs = new ArrayList();
			//Save in correct order as defined in the ParsedRuleset
			String[] variables = original_sharedRes.getDefinitionNames();
			for (int i = 0; i < variables.length; i++) {
				for (int j = 0; j < allDefs.size(); j++) {
					DefinitionEntry currentDefEntry = (DefinitionEntry) allDefs.get(j);
					if (currentDefEntry.getName().equals(variables[i])) {
						orderedDefs.add(currentDefEntry);
						break;
					}
				}
			}
			
			//Add defs which do not present in the ParseRuleset yet
			for (int i = 0; i < allDefs.size(); i++) {
				if (orderedDefs.contains(allDefs.get(i))== false){
					orderedDefs.add(allDefs.get(i));							
				}
			}
			// Variables are cleared and re-added one by one through addDefinitionToSharedResource,
			// which rejects a name the ruleset already holds. Clearing first keeps that check from
			// firing on every existing definition. Two kept entries with the same name still make
			// the second one throw, leaving the ruleset only partly refilled.
			original_sharedRes.clearVariables();
			for (int i = 0; i < orderedDefs.size(); i++) {
				DefinitionEntryImpl defEntryToAdd = (DefinitionEntryImpl) orderedDefs.get(i);
				addDefinitionToSharedResource(defEntryToAdd);
			}

		}
		try {
			// This must follow the loop above: addDefinitionToSharedResource writes aliases into
			// the working copy, and only now is that copy promoted to the original. If the clone
			// fails, the original alias set is left as it was.
			this.original_SharedResAliaset = (AliasSet) this.cloned_SharedResAliaset.clone();
		} catch (CloneNotSupportedException ex) {
		}

		saveProjectForEffectivities();
		updateForNSMappings();

		// Pending entries never moved into resources through addChildToParent are dropped here and
		// are lost.
		newlyAddedButNotYetSavedResources.clearAllResources();
		this.deletedEffectivity.clear();
		setModified();
	}

	/**
	 * Sets the modified.
	 */
	public void setModified() {
		isModified = true;
	}

	/**
	 * Initialize.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	protected void initialize() throws RuleEditorException {
		// Order matters: the managers must exist before effectivities and definitions are filled,
		// and isModified is reset last. If aSet is null or cloning fails, the working alias set
		// keeps its previous value, which is null on construction.
		resources = new OrderedResourceManager();
		newlyAddedButNotYetSavedResources = new OrderedResourceManager();
		try {
			if (this.original_SharedResAliaset != null) {
				this.cloned_SharedResAliaset = (AliasSet) this.original_SharedResAliaset.clone();
			}
		} catch (CloneNotSupportedException e) {

		}

		fillResourceForEffectivity();
		populateDefinitions();
		initialiazeNameSpacePrefix();
		isModified = false;
	}

	/**
	 * Initialiaze name space prefix.
	 */
	private void initialiazeNameSpacePrefix() {
		nsph = new NameSpacePrefixHolder(this);
	}

	/**
	 * Populate definitions.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	protected void populateDefinitions() throws RuleEditorException {
		DefinitionEntry[] defs = getDefinitionsInit();
		for (int i = 0; i < defs.length; i++) {
			resources.putResource("DefinitionEntry", defs[i], defs[i]);
		}
	}

	/**
	 * Gets the definitions init.
	 * 
	 * @return the definitions init
	 * @throws RuleEditorException the rule editor exception
	 */
	protected DefinitionEntry[] getDefinitionsInit() throws RuleEditorException {
		List definitionEntries = new ArrayList();

		List it = original_sharedRes.getVariablesList();
		Iterator itr = it.iterator();
		while (itr.hasNext()) {
			Variable var = (Variable) itr.next();
			((BaseRuleEditorAPIContext) apiContext).getReFactory();
			// Entries built from stored variables pass false. New, copied and duplicated entries
			// pass true.
			DefinitionEntry entry = new DefinitionEntryImpl(apiContext, this, var, false);
			definitionEntries.add(entry);
		}
		return (DefinitionEntry[]) definitionEntries.toArray(new DefinitionEntry[0]);
	}

	/**
	 * Adds the child to parent.
	 * 
	 * @param i the i
	 * @throws RuleEditorException the rule editor exception
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {

		logger.info("PEIMPL: adding child to parent");
		logger.info("instance of i " + i);

		if (i instanceof EffectivityEntry) {
			EffectivityEntry effEntry = (EffectivityEntry) i;
			String effName = effEntry.getName();
			// Only pending entries are moved into resources. Anything else is ignored.
			// Effectivities are keyed by name.
			if (newlyAddedButNotYetSavedResources.getResource(EFFECTIVITY_ENTRY, effName) != null) {
				newlyAddedButNotYetSavedResources.removeResource(EFFECTIVITY_ENTRY, effName);
				resources.putResource(EFFECTIVITY_ENTRY, effName, effEntry);
				clearCachedEffecitivityNames();
			}
		} else if (i instanceof DefinitionEntry) {
			DefinitionEntry dEntry = (DefinitionEntry) i;

			if (newlyAddedButNotYetSavedResources.getResource("DefinitionEntry", dEntry) != null) {
				newlyAddedButNotYetSavedResources.removeResource("DefinitionEntry", dEntry);
				DefinitionEntry defEntryToBeDeleted = null;
				// A deleted definition with the same name is dropped from deletedDefs so save()
				// keeps the newly added entry.
				for (Iterator deletedIt = deletedDefs.iterator(); deletedIt.hasNext();) {
					Object obj = (DefinitionEntry) deletedIt.next();
					if (obj instanceof DefinitionEntry) {
						if (dEntry.getName().equals(((DefinitionEntry) obj).getName())) {
							defEntryToBeDeleted = (DefinitionEntry) obj;
						}
					}
				}
				if (defEntryToBeDeleted != null) {
					deletedDefs.remove(defEntryToBeDeleted);
				}
				resources.putResource("DefinitionEntry", dEntry, dEntry);
			}
		} else {
			logger.debug("Unknown instance while adding child to the parent");
		}
	}

	/**
	 * Removes the child from parent.
	 * 
	 * @param i the i
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {

		if (i instanceof EffectivityEntry) {
			EffectivityEntry effEntry = (EffectivityEntry) i;
			// Only pending entries are removed. Saved entries are untouched.
			newlyAddedButNotYetSavedResources.removeResource(EFFECTIVITY_ENTRY, effEntry.getName());
		} else if (i instanceof DefinitionEntry) {
			DefinitionEntry defEntry = (DefinitionEntry) i;
			newlyAddedButNotYetSavedResources.removeResource("DefinitionEntry", defEntry);
		}
	}

	/**
	 * Gets the choices for definition return type.
	 * 
	 * @param isAssignable the is assignable
	 * @return the choices for definition return type
	 */
	public String[] getChoicesForDefinitionReturnType(boolean isAssignable) {

		AliasSet aSet = getProjectAliasSet();
		List addedClasses = aSet.getClasses();
		aSet.getReturnTypes();

		List typeList = new ArrayList();
		String[] primitiveReturnType = RulesetInterfaceEntry.primitiveReturnType;
		// Order of the list: primitive types, then visible classes whose names contain no ':',
		// minus three helper classes and deactivated classes. Wrapper and other Java types are
		// added after that removal, so they are never removed by it.
		for (int i = 0; i < RulesetInterfaceEntry.primitiveReturnType.length; i++) {
			if (!typeList.contains(primitiveReturnType[i]))
				typeList.add(primitiveReturnType[i]);
		}

		for (Object obj : addedClasses) {
			if (obj instanceof String) {
				String className = (String) obj;

				int index = className.indexOf(":");
				if (index == -1) {
					boolean isClassVisible = aSet.isClassVisible(className);
					if (isClassVisible)
						typeList.add(className);
				}
			}
		}
		typeList.remove("com.sap.brms.qrules.network.ConnUtil");
		typeList.remove("com.sap.brms.pubutils.FunctionsUtil");
		typeList.remove("com.sap.brms.pubutils.TimeUnit");

		List deactivatedClasses = ((ProjectEntryImpl) prjEntry).getDeactivatedClasses();
		typeList.removeAll(deactivatedClasses);

		String[] wrapperReturnType = RulesetInterfaceEntry.wrapperReturnType;
		for (int i = 0; i < wrapperReturnType.length; i++) {
			if (!typeList.contains(wrapperReturnType[i]))
				typeList.add(wrapperReturnType[i]);
		}
		String[] otherJavaReturnType = RulesetInterfaceEntry.otherJavaReturnType;
		for (int i = 0; i < otherJavaReturnType.length; i++) {
			if (!typeList.contains(otherJavaReturnType[i]))
				typeList.add(otherJavaReturnType[i]);
		}
		List finalList = new ArrayList();

		// Array types and duplicates are dropped here. Data types appended below are not checked
		// for duplicates.
		for (int i = 0; i < typeList.size(); i++) {
			String className = (String) typeList.get(i);
			if (ArrayHelper.isArrayType(className)) {
				continue;
			} else {
				if (!finalList.contains(className)) {
					finalList.add(className);
				}
			}
		}
		List dataTypes = aSet.getAllDataTypes();

		for (int i = 0; i < dataTypes.size(); i++) {
			DataType dataType = (DataType) dataTypes.get(i);
			List enumeratedDatas = dataType.getAllData();
			// Only data types that have enumerated values are offered.
			if (enumeratedDatas.size() > 0) {
				String dataTypeName = dataType.getDataTypeName();
				finalList.add(dataTypeName);
			}
		}
		// "void" is offered only for non-assignable definitions and is always last.
		if (isAssignable == false) {
			finalList.add("void");
		}

		return (String[]) finalList.toArray(new String[finalList.size()]);
	}

	/**
	 * Gets the choices for definition generic return type.
	 * 
	 * @return the choices for definition generic return type
	 */
	public String[] getChoicesForDefinitionGenericReturnType() {

		return DefaultRuleEditorUtil.getChoicesForGenericReturnType(getProjectAliasSet());
	}

	/**
	 * Check naming conflict for normal def.
	 * 
	 * @param name the name
	 * @throws RuleEditorException the rule editor exception
	 */
	public void checkNamingConflictForNormalDef(String name) throws RuleEditorException {

		DefinitionEntry[] defArray = this.getDefinitions();
		for (int i = 0; i < defArray.length; i++) {
			if (defArray[i].equals(this) == false) {
				if (defArray[i].getName().equals(name)) {
					throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] { name });
				}
			}
		}
	}

	/**
	 * Rename effectivity.
	 * 
	 * @param newName the new name
	 * @param oldName the old name
	 * @return true, if successful
	 * @throws RuleEditorException the rule editor exception
	 */
	public boolean renameEffectivity(String newName, String oldName) throws RuleEditorException {

		// The parameter order is newName first, then oldName. Null or blank names return false
		// without any change.
		if (oldName == null || newName == null) {
			return false;
		}
		if (oldName.trim().length() > 0 && newName.trim().length() > 0) {
			oldName = oldName.trim();
			newName = newName.trim();
			RuleEditorHelper.checkEntityName(newName, false);
			// Uniqueness is checked only against effectivities stored in the ruleset, minus
			// deleted names. Pending new effectivities are not considered.
			boolean isUniqueName = isUniqueEffectivityName(newName);
			if (isUniqueName) {
				// A pending effectivity is renamed first. Otherwise the saved one is renamed and
				// re-keyed under the new name.
				EffectivityEntry effEntry = (EffectivityEntry) newlyAddedButNotYetSavedResources.getResource(EFFECTIVITY_ENTRY, oldName);
				if (effEntry != null) {
					effEntry.setName(newName);
					newlyAddedButNotYetSavedResources.removeResource(EFFECTIVITY_ENTRY, oldName);
					newlyAddedButNotYetSavedResources.putResource(EFFECTIVITY_ENTRY, newName, effEntry);
				} else {
					effEntry = (EffectivityEntry) resources.getResource(EFFECTIVITY_ENTRY, oldName);
					if (effEntry != null) {
						effEntry.setName(newName);
						resources.removeResource(EFFECTIVITY_ENTRY, oldName);
						resources.putResource(EFFECTIVITY_ENTRY, newName, effEntry);
					}
				}
				// References are renamed across the project even when no entry under oldName was
				// found.
				AbstractRuleEdiorRecursiveOperation op = new RenameEffectivityRAPIRecursiveOperation(oldName, newName);
				this.operateRecursively(op);
				deletedEffectivity.remove(oldName);
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	private boolean isUniqueEffectivityName(String newName) throws RuleEditorException {
		if (newName == null) {
			return true;
		}
		String[] effNames = getEffectivityNames();
		for (int i = 0; i < effNames.length; i++) {
			String effName = effNames[i];
			if (effName.equals(newName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes the effectivity.
	 * 
	 * @param effToBeDeleted the eff to be deleted
	 * @return true, if successful
	 * @throws RuleEditorException the rule editor exception
	 */
	public boolean removeEffectivity(EffectivityEntry effToBeDeleted) throws RuleEditorException {
		if (effToBeDeleted == null) {
			return false;
		}
		// A used effectivity is left untouched and false is returned.
		SearchEffectivityRAPIRecursiveOperation effSAPI = new SearchEffectivityRAPIRecursiveOperation(effToBeDeleted);
		this.operateRecursively(effSAPI);
		boolean isUsed = effSAPI.isEffectivityInUse();
		if (!isUsed) {
			String effName = effToBeDeleted.getName();
			newlyAddedButNotYetSavedResources.removeResource(EFFECTIVITY_ENTRY, effName);
			resources.removeResource(EFFECTIVITY_ENTRY, effName);
			// The name stays hidden from getEffectivityNames and fillResourceForEffectivity until
			// save() clears the list.
			deletedEffectivity.add(effName);
			clearCachedEffecitivityNames();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Gets the effectivity names.
	 * 
	 * @return the effectivity names
	 * @throws RuleEditorException the rule editor exception
	 */
	public String[] getEffectivityNames() throws RuleEditorException {
		return getEffectivityNames(false);
	}

	/**
	 * Gets the effectivity.
	 * 
	 * @param effName the eff name
	 * @return the effectivity
	 * @throws RuleEditorException the rule editor exception
	 */
	public EffectivityEntry getEffectivity(String effName) throws RuleEditorException {

		if (effName == null)
			return null;

		List<String> effNamesList = resources.getAllKeys(EFFECTIVITY_ENTRY);
		// An empty effectivity map is refilled from the ruleset, skipping deleted names. Pending
		// new effectivities are never returned here.
		if (effNamesList.isEmpty()) {
			this.fillResourceForEffectivity();
		}
		effNamesList.removeAll(this.deletedEffectivity);

		return (EffectivityEntry) resources.getResource(EFFECTIVITY_ENTRY, effName);

	}

	/**
	 * Gets the effectivity by guid.
	 * 
	 * @param effGuid the eff guid
	 * @return the effectivity by guid
	 * @throws RuleEditorException the rule editor exception
	 */
	public EffectivityEntry getEffectivityByGuid(String effGuid) throws RuleEditorException {

		if (effGuid == null)
			return null;
		// The GUID is resolved in the stored ruleset, then the name is looked up through
		// getEffectivity.
		Effectivity romEff = original_sharedRes.getEffectivityByGUID(effGuid);
		if (romEff == null) {
			return null;
		}
		String effName = romEff.getName();
		return getEffectivity(effName);
	}

	/**
	 * Fill resource for effectivity.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	private void fillResourceForEffectivity() throws RuleEditorException {
		List<Effectivity> effectivites = original_sharedRes.getEffectivities();
		for (Effectivity eff : effectivites) {
			EffectivityEntry effEntry = new EffectivityEntryImpl(eff, this, false);
			String effName = effEntry.getName();
			resources.putResource(EFFECTIVITY_ENTRY, eff.getName(), effEntry);
			// Effectivities marked deleted are put and then removed again right away, so they stay
			// hidden after a reload.
			if (deletedEffectivity != null && !deletedEffectivity.isEmpty() && deletedEffectivity.contains(effName)) {
				resources.removeResource(EFFECTIVITY_ENTRY, effName);
			}
		}
	}

	/**
	 * Gets the effectivity names.
	 * 
	 * @param reFill the re fill
	 * @return the effectivity names
	 * @throws RuleEditorException the rule editor exception
	 */
	private String[] getEffectivityNames(boolean reFill) throws RuleEditorException {

		// The reFill argument has no effect. Names come from the stored ruleset, minus deleted
		// ones, sorted with Arrays.sort, so pending effectivities are not listed.
		List<String> effNamesList = new ArrayList<String>(0);
		List<Effectivity> effectivities = original_sharedRes.getEffectivities();

		for (Effectivity effectivity : effectivities) {
			effNamesList.add(effectivity.getName());
		}

		effNamesList.removeAll(this.deletedEffectivity);
		String[] effNames = effNamesList.toArray(new String[0]);
		Arrays.sort(effNames);
		return effNames;

	}

	/**
	 * Gets the new effectivity.
	 * 
	 * @param effName the eff name
	 * @return the new effectivity
	 * @throws RuleEditorException the rule editor exception
	 */
	public EffectivityEntry getNewEffectivity(String effName) throws RuleEditorException {

		if (effName == null)
			return null;
		// Uniqueness of effName is not checked here. Removing the name from deletedEffectivity
		// makes a previously deleted name visible again.
		Effectivity eff = new Effectivity();
		String guid = GUIDGenerator.generateGUID("EFF");
		eff.setGuid(guid);
		eff.setName(effName);
		EffectivityEntry effEntry = new EffectivityEntryImpl(eff, this, true);
		newlyAddedButNotYetSavedResources.putResource(EFFECTIVITY_ENTRY, effName, effEntry);
		deletedEffectivity.remove(effName);
		return effEntry;
	}

	/**
	 * Abandon changes.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	public void abandonChanges() throws RuleEditorException {
		// Drops all unsaved state and rebuilds from the stored ruleset and the original alias set.
		resources.clearAllResources();
		newlyAddedButNotYetSavedResources.clearAllResources();
		deletedEffectivity.clear();
		deletedDefs.clear();
		initialize();
	}

	private void clearAllCache() {
		resources.clearAllResources();
		newlyAddedButNotYetSavedResources.clearAllResources();
		deletedEffectivity.clear();
	}

	/**
	 * Clear cached effecitivity names.
	 */
	public void clearCachedEffecitivityNames() {
		// CACHED_EFFECTIVITY_NAMES_KEY has the same text as EFFECTIVITY_NAMES.
		resources.removeResource(CACHED_EFFECTIVITY_NAMES_KEY, CACHED_EFFECTIVITY_NAMES_KEY);
	}

	/**
	 * Call save recursively on all children.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		throw new UnsupportedOperationException("This method is not supported");
	}

	/**
	 * Clear.
	 */
	public void clear() {
		this.clearAllCache();
	}

	/**
	 * Gets the parent.
	 * 
	 * @return the parent
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return this.prjEntry;
	}

	/**
	 * Checks if is modified.
	 * 
	 * @return true, if is modified
	 */
	public boolean isModified() {
		return this.isModified;
	}

	/**
	 * Gets the project entry.
	 * 
	 * @return the project entry
	 */
	public ProjectEntry getProjectEntry() {
		return this.prjEntry;
	}

	/**
	 * Gets the shared resource alias set.
	 * 
	 * @return the shared resource alias set
	 */
	public AliasSet getSharedResourceAliasSet() {
		return cloned_SharedResAliaset;
	}

	/**
	 * Gets the shared resource.
	 * 
	 * @return the shared resource
	 */
	public Ruleset getSharedResource() {
		return this.original_sharedRes;
	}

	/**
	 * Update for ns mappings.
	 * 
	 * @return true, if successful
	 */
	public boolean updateForNSMappings() {
		NameSpaceTable new_nsTable = new NameSpaceTable();
		QRNameSpaceMapping qrmapping = new_nsTable.getNameSpaceMapping("");
		new_nsTable = new NameSpaceTable();
		// A single mapping with an empty schema name carries every namespace prefix from nsph.
		qrmapping = new QRNameSpaceMapping();
		qrmapping.setSchemaName("");
		new_nsTable.addNameSpaceMapping(qrmapping);
		List<String> nameSpaces = nsph.getNameSpaces();
		for (int k = 0; k < nameSpaces.size(); k++) {
			String nameSpace = nameSpaces.get(k);
			String prefix = nsph.getPrefixForNameSpace(nameSpace);
			qrmapping.setNameSpacePrefix(nameSpace, prefix);
		}
		NameSpaceTable old_nsTable = original_sharedRes.getNameSpaceTable();
		// The ruleset table is replaced only when it differs. The return value tells whether it
		// changed.
		if (new_nsTable.equals(old_nsTable)) {
			return false;
		}
		original_sharedRes.setNameSpaceTable(new_nsTable);
		return true;
	}

	/**
	 * Gets the namespace ur is.
	 * 
	 * @return the namespace ur is
	 */
	public List<String> getNamespaceURIs() {
		return nsph.getNameSpaces();
	}

	/**
	 * Gets the namespace uri prefix.
	 * 
	 * @param nameSpace the name space
	 * @return the namespace uri prefix
	 */
	public String getNamespaceURIPrefix(String nameSpace) {
		return nsph.getPrefixForNameSpace(nameSpace);
	}

	/**
	 * Adds the namespace ur ie and prefix.
	 * 
	 * @param nameSpace the name space
	 */
	public void addNamespaceURIAndPrefix(String nameSpace) {
		nsph.addNameSpace(nameSpace);
	}

	/**
	 * 
	 * @param nameSpaceURI
	 * @param prefix
	 */
	public void addNamespaceURIAndPrefix(String nameSpaceURI, String prefix) {
		nsph.addNameSpace(nameSpaceURI, prefix);
	}

	public DefinitionEntry duplicateDefinition(DefinitionEntry defEntry, String newName) throws RuleEditorException {

		if (defEntry == null) {
			String excepMessage = "Definition Entry can not be null";
			throw new RuleEditorException(excepMessage);
		}

		if (newName == null) {
			String excepMessage = "New Defintion name can not be null";
			throw new RuleEditorException(excepMessage);
		}

		if (newName.trim().length() == 0) {
			String excepMessage = "New Definition name is an empty String";
			throw new RuleEditorException(excepMessage);

		}

		newName = newName.trim();

		RuleEditorHelper.checkEntityName(newName, false);
		// Here the name is checked against the original alias set, not the working copy.
		RuleEditorHelper.checkAliasNameValidation(original_SharedResAliaset, newName, prjEntry.getViewingLocale());

		try {

			Variable srcVariable = ((DefinitionEntryImpl) defEntry).getCurrentVariable();
			// The clone gets its own GUID. initializeGenericType runs before the rename, and the
			// duplicate stays pending until addChildToParent.
			Variable targetVariable = (Variable) srcVariable.clone();

			targetVariable.setSharedResource(true);
			String guid = GUIDGenerator.generateGUID("VAR");
			targetVariable.setGuid(guid);
			DefinitionEntryImpl duplicatedDefEntry = new DefinitionEntryImpl(apiContext, this, targetVariable, true);
			duplicatedDefEntry.initializeGenericType();
			duplicatedDefEntry.setCheckForUniquenessOfNameInEntireProject(false);
			duplicatedDefEntry.setName(newName);

			newlyAddedButNotYetSavedResources.putResource("DefinitionEntry", duplicatedDefEntry, duplicatedDefEntry);

			return duplicatedDefEntry;
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
			throw new RuleEditorException(cnse);
		}

	}

	public void reloadRuleset(Ruleset originalRuleset) throws RuleEditorException {
		this.original_sharedRes = originalRuleset;
		// The old managers are cleared before being replaced. The alias sets are kept, and
		// isModified is reset last, as in initialize().
		this.resources.clearAllResources();
		this.newlyAddedButNotYetSavedResources.clearAllResources();

		deletedEffectivity.clear();
		deletedDefs.clear();

		resources = new OrderedResourceManager();
		newlyAddedButNotYetSavedResources = new OrderedResourceManager();

		fillResourceForEffectivity();
		populateDefinitions();
		initialiazeNameSpacePrefix();
		isModified = false;
	}

	public void reloadRulesetAliasSet(AliasSet originalAliasset) {
		this.original_SharedResAliaset = originalAliasset;
		// The working copy is rebuilt from the new original alias set.
		this.cloned_SharedResAliaset = RuleEditHelper.cloneAliasSet(this.cloned_SharedResAliaset, this.original_SharedResAliaset, true);

	}
}
