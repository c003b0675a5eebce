package com.sap.brms.rom.edit.aliases.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.SearchScopeHolder;
import com.sap.brms.util.uid.GUIDGenerator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class JavaAliasService {

	public static String BRACES_OPEN = " [ ";

	public static String BRACES_CLOSED = " ] ";
	
	public static String COMMA_SEPARATOR = ",";
	
	public static String DEFAULT_LOCALE = LocaleManager.DEFAULT_LOCALE.toString();

	/**
	 * Generates the alias for all the members for the clazz passed and then
	 * adds it to the aliasset. Nothing is done if the aliasset already
	 * contains the class.
	 * 
	 * @param aliasset
	 *            Delta Aliasset belonging to the Project
	 * @param clazz
	 *            Class for which aliases has to be generated
	 * @throws RuleEditorException
	 *             if aliasset or clazz is null
	 */
	public void createAliases(AliasSet aliasset, Class<?> clazz) throws RuleEditorException {
		if (aliasset == null)
			throw new RuleEditorException("AliasSet for creating Aliases for Class is null");

		if (clazz == null)
			throw new RuleEditorException("Clazz for creating Aliases for Class is null");

		// Nothing is regenerated when the class is already present, so use reloadAliasesForClass
		// to refresh it.
		if (aliasset.containsClass(clazz.getName())) {
			return;
		}

		List<Alias> aliases = new ArrayList<Alias>();

		generateAliases(clazz, aliases);

		for (Alias alias : aliases) {
			aliasset.addAlias(alias);
		}
		Clazz clazz_alias = new Clazz((clazz));
		aliasset.addClass(clazz_alias);

	}

	/**
	 * 
	 * Generates the alias for all the members for the clazz passed and merges
	 * them into the working aliasset of the <code>ProjectEntry</code>.
	 * </br></br></br>
	 * 
	 * <b>Existing aliases that match a newly generated alias are kept, new ones
	 * are added and the existing aliases without a match are removed as stale.
	 * For definitions of the class type, the variable aliases are updated and
	 * the affected rulesets are committed. The usages of the previous aliases
	 * of the class are returned.</b>
	 * 
	 * @param projectEntry
	 *            the project in which aliases are reloaded
	 * @param clazz
	 *            the class for which aliases has to be generated
	 * @return list of reference information of the previous aliases
	 * @throws RuleEditorException
	 */
	public List<IEntryLocationInformation> reloadAliasesForClass(ProjectEntry projectEntry, Class<?> clazz) throws RuleEditorException {

		List<IEntryLocationInformation> iEntryInfoList = new ArrayList<IEntryLocationInformation>(0);
		AliasSet aliasSet = projectEntry.getWorkingAliasset();
		String className = clazz.getName();
		List<Alias> outGoingAliases = aliasSet.getAliasesOfClass(className, false);
		// The aliases are collected before removal so that their usages can still be searched at
		// the end.
		List<Alias> aliasObjects = new ArrayList<Alias>();
		for (Alias alias : outGoingAliases) {
			aliasObjects.add(alias);
			aliasSet.removeAlias(alias);
			aliasSet.removeClass(alias.getClassName());
		}
		List<String> aliasesGuidsList = new ArrayList<String>();
		for (Alias alias : outGoingAliases) {
			aliasesGuidsList.add(alias.getGuid());
		}

		//gets the stale alias guid list and if there are entries for this aliases then deletes it.
		deleteFromStaleAliasesGuidsListOfAliasSet(aliasSet, aliasesGuidsList);

		List<Alias> inComingAliases = new ArrayList<Alias>();
		generateAliases(clazz, inComingAliases);

		mergedAliases = new ArrayList<Alias>();
		staleAliases = new ArrayList<Alias>();

		// Reusing the matching old alias keeps its GUID and names, so existing references to it
		// still resolve after the reload.
		for (Alias newAlias : inComingAliases) {
			Alias oldAlias = isAliasPresent(projectEntry, newAlias, outGoingAliases);
			if (oldAlias == null) {
				mergedAliases.add(newAlias);
			} else {
				mergedAliases.add(oldAlias);
			}
		}

		for (Alias oldAlias : outGoingAliases) {
			boolean found = false;
			for (Alias mergedAlias : mergedAliases) {
				if (mergedAlias.getGuid().equals(oldAlias.getGuid())) {
					found = true;
				}
			}
			// An old alias with no counterpart is hidden and recorded as stale. It is added back
			// below and then removed by removeStaleAliases, but it stays in mergedAliases for the
			// variable alias update.
			if (!found) {
				staleAliases.add(oldAlias);
				oldAlias.setVisible(false);
				mergedAliases.add(oldAlias);

			}
		}

		aliasSet.addClass(new Clazz(clazz));
		for (Alias alias : mergedAliases) {
			aliasSet.addAlias(alias);
		}
		
		// The stale aliases are removed from the aliasset of the project and
		// the variable aliases of definitions with the class type are updated.
		removeStaleAliases(staleAliases, aliasSet);
		// Runs after the class aliases are merged. The earlier changes to the working aliasset are
		// not undone when this throws.
		boolean isUpdated = updateVariableAliases(projectEntry, className, mergedAliases, staleAliases);
		if (!isUpdated) {
			throw new RuleEditorException("Variable aliases not updated");
		}
		// Usages are searched for the aliases that existed before the reload, not the merged ones.
		iEntryInfoList = getUsageOfAliases(projectEntry, aliasObjects);
		return iEntryInfoList;

	}

	private void removeStaleAliases(List<Alias> staleAliases, AliasSet aliasSet) {
		for (Alias staleAlias : staleAliases) {
			aliasSet.removeAlias(staleAlias);
		}
	}

	/**
	 * Removes the given GUIDs from the comma-separated stale list. For example, "a,b,c" with [b]
	 * becomes "a,c". The key is deleted when nothing remains.
	 */
	private void deleteFromStaleAliasesGuidsListOfAliasSet(AliasSet aliasSet, List<String> staleAliasesGuidsList) {
		//Removes the passed guids from the stale aliases guids property of the aliasset.
		final String KEY_STALE_ALIASES_GUIDS = "com.sap.brms.keys.stalealiasesguids";

		Properties props = aliasSet.getPropertySet();
		String staleAliasesGuids = props.getProperty(KEY_STALE_ALIASES_GUIDS);

		List<String> newStaleAliases = new ArrayList<String>();
		if (staleAliasesGuids != null) {
			String[] staleAliases = staleAliasesGuids.split(COMMA_SEPARATOR);
			for (String staleAlias : staleAliases) {
				if (!staleAliasesGuidsList.contains(staleAlias)) {
					newStaleAliases.add(staleAlias);
				}
			}
		}
		int staleAliasesSize = newStaleAliases.size();
		if (staleAliasesSize == 0) {
			props.remove(KEY_STALE_ALIASES_GUIDS);
			return;
		}

		StringBuilder strBuffer = new StringBuilder();
		for (int index = 0; index < staleAliasesSize; index++) {
			String guid = newStaleAliases.get(index);
			strBuffer.append(guid);
			if (index != staleAliasesSize - 1) {
				strBuffer.append(COMMA_SEPARATOR);
			}
		}
		props.put(KEY_STALE_ALIASES_GUIDS, strBuffer.toString());
	}

	private void generateAliases(Class<?> clazz, List<Alias> aliasList) {

		if (clazz == null) {

			return;

		}

		// The first alias stands for the class itself, followed by one per public constructor,
		// method and field. Each gets a fresh "AL" GUID.
		Alias al = new Alias(clazz);
		addGuidToAliases(al);
		aliasList.add(al);

		Constructor<?>[] cons = clazz.getConstructors();

		for (int i = 0; i < cons.length; i++) {

			al = new Alias(clazz, cons[i]);
			addGuidToAliases(al);
			aliasList.add(al);

		}

		Method[] meths = clazz.getMethods();

		for (int i = 0; i < meths.length; i++) {

			// Methods declared by Object are skipped unless the class is Object itself, and
			// methods declared by Enum are skipped unless it is Enum. getMethods also yields
			// inherited public methods.
			if ((clazz.getName().equals("java.lang.Object"))
					|| !(meths[i].getDeclaringClass().getName().equals("java.lang.Object"))) {

				if ((clazz.getName().equals("java.lang.Enum"))
						|| !(meths[i].getDeclaringClass().getName().equals("java.lang.Enum"))) {
					al = new Alias(clazz, meths[i]);
					addGuidToAliases(al);
					aliasList.add(al);

				}

			}

		}

		Field[] fs = clazz.getFields();

		for (int i = 0; i < fs.length; i++) {

			// Excluding the inherited field from the Object class.

			if ((clazz.getName().equals("java.lang.Object"))
					|| !(fs[i].getDeclaringClass().getName().equals("java.lang.Object"))) {

				if ((clazz.getName().equals("java.lang.Enum"))
						|| !(fs[i].getDeclaringClass().getName().equals("java.lang.Enum"))) {

					// Excluding the inherited field from the Enum class if an
					// enum is present

					al = new Alias(clazz, fs[i]);
					addGuidToAliases(al);
					aliasList.add(al);

				}

			}

		}

	}

	private void addGuidToAliases(Alias al) {

		String guid = GUIDGenerator.generateGUID("AL");
		al.setGuid(guid);

	}

	/**
	 * Removes java aliases of a java class present in the working
	 * {@link AliasSet} of the <code>ProjectEntry</code>. Removal of aliases
	 * will be denied if usages are found for the aliases of the java class;
	 * the usages are returned in that case.
	 * 
	 * @param projectEntry
	 *            : Project from which aliases for java class is to be removed.
	 *            This will obtain the {@link AliasSet} from the project.
	 * 
	 * @param className
	 *            : Name of the Java class for which aliases are to be removed.
	 * @return list of usages of the aliases, empty if the aliases were removed
	 * @throws RuleEditorException
	 *             if definitions of the class type exist in the project
	 */
	public List<IEntryLocationInformation> removeAliasesForClass(ProjectEntry projectEntry, String className)
			throws RuleEditorException {
		
		List<IEntryLocationInformation> iEntryInfoList = new ArrayList<IEntryLocationInformation>(0);
		// A null project or class name yields an empty list and changes nothing.
		if (projectEntry == null || className == null) {
			return iEntryInfoList;
		}

		AliasSet aliasSet = projectEntry.getWorkingAliasset();
		List<DefinitionEntry> definitions = getDefinitionsOfTheClassInTheProject(projectEntry, className);
		// Removal is refused outright while any ruleset or shared resource definition has this
		// class as its return type.
		if (definitions.size() > 0) {
			throw new RuleEditorException("Definitions found");
		}
		List<Alias> aliasesToBeRemoved = aliasSet.getAliasesOfClass(className, false);
		List<Alias> aliasObjects = new ArrayList<Alias>();
		for (Alias alias : aliasesToBeRemoved) {
			aliasObjects.add(alias);
		}

		iEntryInfoList = getUsageOfAliases(projectEntry, aliasObjects);
		// When usages exist, nothing is removed and the usages are returned to the caller.
		if (iEntryInfoList.size() > 0) {
			return iEntryInfoList;
		}
		List<String> aliasesGuidList = new ArrayList<String>(0);
		for (Alias alias : aliasesToBeRemoved) {
			aliasesGuidList.add(alias.getGuid());
			aliasSet.removeAlias(alias);
			aliasSet.removeClass(className);
		}

		//gets the stale alias guid list and if there are entries for this aliases then deletes it.
		deleteFromStaleAliasesGuidsListOfAliasSet(aliasSet, aliasesGuidList);
		return iEntryInfoList;
	}

	/**
	 * Returns a list of {@link DefinitionEntry} in the rulesets and shared
	 * resources of the project where the passed className is the return type.
	 * 
	 * @param projectEntry
	 *            of the project for which the definitions has to be searched.
	 *            Should not be null
	 * @param className
	 *            return type for which the definitions has to be return. Should
	 *            not be null.
	 * @return list of definitions with the class as return type
	 * @throws RuleEditorException
	 */
	private List<DefinitionEntry> getDefinitionsOfTheClassInTheProject(ProjectEntry projectEntry, String className)
			throws RuleEditorException {

		List<DefinitionEntry> definitionsOfClass = new ArrayList<DefinitionEntry>();

		try {

			String[] rulesetNames = projectEntry.getRulesetNames();
			RulesetEntry rulesetEntry;
			DefinitionEntry[] entries;
			// Only rulesets and shared resources are scanned here, not flow rulesets.
			for (String rulesetName : rulesetNames) {
				rulesetEntry = projectEntry.getRuleset(rulesetName);
				entries = rulesetEntry.getDefinitions();
				for (DefinitionEntry defEntry : entries) {
					if (defEntry.getReturnType().equals(className)) {
						definitionsOfClass.add(defEntry);
					}
				}
			}

			SharedResourceEntry sharedRes = projectEntry.getSharedResourceEntry();
			entries = sharedRes.getDefinitions();
			for (DefinitionEntry defEntry : entries) {
				if (defEntry.getReturnType().equals(className)) {
					definitionsOfClass.add(defEntry);
				}
			}
		} catch (Exception e) {
			// Any failure, including unchecked exceptions, is wrapped.
			throw new RuleEditorException(e, "Error in getting the definitions of the project");
		}
		return definitionsOfClass;
	}

	/**
	 * This method checks if aliases for the java class is used in the project.
	 * This will be used to decide if java aliases can be removed or not from
	 * the alias set. If there is usage for the user selected java classes,
	 * aliases should not be removed.
	 * 
	 * @param projectEntry
	 *            : Project of the editor context
	 * @param aliasObjects
	 *            : List of aliases of the java class.
	 * @return List of {@link IEntryLocationInformation}
	 */
	public static List<IEntryLocationInformation> getUsageOfAliases(ProjectEntry projectEntry, List<Alias> aliasObjects)
			throws RuleEditorException {
		// An empty or null list skips the search entirely.
		if (aliasObjects == null || aliasObjects.size() == 0) {
			return new ArrayList<IEntryLocationInformation>();
		}

		SearchScopeHolder scopeHolder = new SearchScopeHolder();
		BRMSearchScope[] scope = new BRMSearchScope[] { BRMSearchScope.SEARCH_SCOPE_ALIAS_OBJECT,
				BRMSearchScope.SEARCH_SCOPE_EXACT };
		scopeHolder.setSearchScopes(scope);
		scopeHolder.setSearchInProjectResource(true);
		scopeHolder.setListOfAliasObjects(aliasObjects);

		IBRMEntitySearchProvider provider = RuleEntityHelper.getSearchProvider();
		IEntryLocationInformation[] info = provider.getSearchInformation(scopeHolder, projectEntry, null, false);
		// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
		List<IEntryLocationInformation> infoList = Arrays.asList(info);
		return infoList;
	}

	/**
	 * Per-call state: reloadAliasesForClass assigns these fields, and the three-argument
	 * updateVariableAliases reads them.
	 */
	List<Alias> staleAliases = null;
	List<Alias> mergedAliases = null;

	/**
	 * The mergedAliases and staleAliases parameters are not read here or passed on. The
	 * three-argument overload reads the instance fields of the same names, so those fields must be
	 * filled first, as reloadAliasesForClass does. Returns false on any RuleEditorException, and
	 * commits already made before the failure stay in place.
	 */
	private boolean updateVariableAliases(ProjectEntry projectEntry, String reloadedClassName, List<Alias> mergedAliases,
			List<Alias> staleAliases) {
		try {
			SharedResourceEntry sharedRes = projectEntry.getSharedResourceEntry();
			DefinitionEntry[] commonDefs = sharedRes.getDefinitions();
			List<DefinitionEntry> definitionsOfClass = getDefinitionWithReturnType(commonDefs, reloadedClassName);

			// Shared resource definitions are updated and committed before any ruleset.
			if (definitionsOfClass.size() > 0) {
				AliasSet commonAliasSet = sharedRes.getSharedResourceAliasSet();
				updateVariableAliases(projectEntry, definitionsOfClass, commonAliasSet);
				projectEntry.commitSharedResources();
			}

			List<String> checkoutRSNames = new ArrayList<String>();
			Map<RulesetInterfaceEntry, List<DefinitionEntry>> rsEntryAndDefintionMap = new HashMap<RulesetInterfaceEntry, List<DefinitionEntry>>(
					0);
			RulesetEntry rulesetEntry;
			DefinitionEntry[] entries;
			String[] rulesetNames = projectEntry.getRulesetNames();
			for (String rulesetName : rulesetNames) {
				rulesetEntry = projectEntry.getRuleset(rulesetName);
				entries = rulesetEntry.getDefinitions();
				definitionsOfClass = getDefinitionWithReturnType(entries, reloadedClassName);
				if (definitionsOfClass.size() > 0) {
					rsEntryAndDefintionMap.put(rulesetEntry, definitionsOfClass);
					checkoutRSNames.add(rulesetName);
				}
			}

			List<String> checkoutFRSNames = new ArrayList<String>();
			FlowRulesetEntry frsEntry;
			String[] frsNames = projectEntry.getFlowRulesetNames();
			for (String flowRulesetName : frsNames) {
				frsEntry = projectEntry.getFlowRuleset(flowRulesetName);
				entries = frsEntry.getDefinitions();
				definitionsOfClass = getDefinitionWithReturnType(entries, reloadedClassName);
				if (definitionsOfClass.size() > 0) {
					rsEntryAndDefintionMap.put(frsEntry, definitionsOfClass);
					checkoutFRSNames.add(flowRulesetName);
				}
			}

			// HashMap order, so the ruleset commit order is not defined. Each ruleset or flow
			// ruleset is committed separately, right after its own update.
			Iterator<RulesetInterfaceEntry> itr = rsEntryAndDefintionMap.keySet().iterator();
			while (itr.hasNext()) {
				RulesetInterfaceEntry rsEntry = itr.next();
				List<DefinitionEntry> defOfClass = rsEntryAndDefintionMap.get(rsEntry);
				AliasSet varAliasSet = rsEntry.getVarAliasSet();
				updateVariableAliases(projectEntry, defOfClass, varAliasSet);

				// The flow ruleset check comes first, and its commit uses commitFlowRulesets.
				if (rsEntry instanceof FlowRulesetEntry) {
					projectEntry.commitFlowRulesets(new FlowRulesetEntry[] { (FlowRulesetEntry) rsEntry },
							"Committing FRS");
				} else if (rsEntry instanceof RulesetEntry) {
					projectEntry.commitRulesets(new RulesetEntry[] { (RulesetEntry) rsEntry }, "Committing RS");
				}
			}
		} catch (RuleEditorException e) {
			return false;
		}
		return true;
	}

	private List<DefinitionEntry> getDefinitionWithReturnType(DefinitionEntry[] defs, String returnType) {
		List<DefinitionEntry> definitionsOfClass = new ArrayList<DefinitionEntry>();
		for (DefinitionEntry defEntry : defs) {
			if (defEntry.getReturnType().equals(returnType)) {
				definitionsOfClass.add(defEntry);
			}
		}
		return definitionsOfClass;
	}

	private void updateVariableAliases(ProjectEntry projectEntry, List<DefinitionEntry> definitionsOfClass,
			AliasSet varAliasSet) throws RuleEditorException {

		List<Alias> staleAliasesInVarAliasSet = new ArrayList<Alias>();
		for (DefinitionEntry definition : definitionsOfClass) {
			List<Alias> varAliases = varAliasSet.getAliasesContainingVariable(definition.getName(), false);
			List<String> aliasesGuidsList = new ArrayList<String>();
			for (Alias alias : varAliases) {
				aliasesGuidsList.add(alias.getGuid());
			}

			//gets the stale alias guid list and if there are entries for the deleted aliases then deletes it.
			deleteFromStaleAliasesGuidsListOfAliasSet(varAliasSet, aliasesGuidsList);

			for (Alias varAlias : varAliases) {
				// Reads the staleAliases field, not a parameter. A variable alias matching a stale
				// class alias, ignoring the variable name, is hidden and only removed after all
				// definitions are processed.
				for (Alias staleAlias : staleAliases) {
					if (isAliasSame(projectEntry, varAlias, staleAlias, true)) {
						varAlias.setVisible(false);
						staleAliasesInVarAliasSet.add(varAlias);
					}
				}
			}

			// Reads the mergedAliases field. Each merged alias without a matching variable alias
			// is cloned with its names cleared, bound to this definition's name, named with its
			// default name in the default locale, and given a fresh "VARAL" GUID.
			for (Alias mergedAlias : mergedAliases) {
				boolean found = false;
				for (Alias varAlias : varAliases) {
					if (isAliasSame(projectEntry, varAlias, mergedAlias, true)) {
						found = true;
					}
				}
				if (!found) {
					//aliases returning the class itself and stale aliases are not added as variable aliases
					if (mergedAlias.getClassName().equals(mergedAlias.getReturnType()) || staleAliases.contains(mergedAlias)) {
						continue;
					}
					Alias mergedAliasClone;
					try {
						mergedAliasClone = (Alias) mergedAlias.clone();
						mergedAliasClone.clearAliasNames();
						mergedAliasClone.setVarName(definition.getName());
						mergedAliasClone.setAliasName(mergedAliasClone.getDefaultName(), DEFAULT_LOCALE);
						mergedAliasClone.setGuid(GUIDGenerator.generateGUID("VARAL"));
						varAliasSet.addAlias(mergedAliasClone);
					} catch (CloneNotSupportedException e) {
						throw new RuleEditorException(e, "Failed to merge alias: " + mergedAlias.getAliasName());
					}
				}
			}
		}
		// The stale variable aliases are removed only after every definition has been processed.
		removeStaleAliases(staleAliasesInVarAliasSet, varAliasSet);
	}

	private Alias isAliasPresent(ProjectEntry entry, Alias newAlias, List<Alias> outGoingAliases) {
		for (Alias alias : outGoingAliases) {
			// Returns the first old alias that matches, with variable names compared as well.
			if (isAliasSame(entry, newAlias, alias, false)) {
				return alias;
			}
		}
		return null;
	}

	private boolean isAliasSame(ProjectEntry prjEntry, Alias newAlias, Alias alias, boolean ignoreVarNameMatch) {
		if ((newAlias == null) || (alias == null)) {
			throw new IllegalArgumentException("Aliases passed cannot be null");
		}

		boolean isClassNameMatch = false;
		boolean isReturnTypeMatch = false;
		boolean isParamsMatch = false;
		boolean isMemberNameMatch = false;
		boolean isPropNameMatch = false;
		boolean isStaticPropMatch = false;
		boolean isFieldPropMatch = false;
		boolean isDataTypeNameMatch = false;
		boolean isVariableNamePropMatch = false;

		if (newAlias.getClassName().equals(alias.getClassName())) {
			isClassNameMatch = true;
		}

		if (ignoreVarNameMatch) {
			isVariableNamePropMatch = true;
		} else {
			// Variable names match when both are null or equal. Only newAlias being non-null is
			// compared by equals.
			if (newAlias.getVarName() == null && alias.getVarName() == null) {
				isVariableNamePropMatch = true;
			} else if (newAlias.getVarName() != null && newAlias.getVarName().equals(alias.getVarName())) {
				isVariableNamePropMatch = true;
			}
		}

		if (newAlias.isStatic() == alias.isStatic()) {
			isStaticPropMatch = true;
		}

		if (newAlias.getPair().isField() == alias.getPair().isField()) {
			isFieldPropMatch = true;
		}

		// When both member names are null, the property names are treated as matching without
		// being compared.
		if (newAlias.getMemberName() == null && alias.getMemberName() == null) {
			isMemberNameMatch = true;
			isPropNameMatch = true;
		}

		if (newAlias.getMemberName() != null && newAlias.getMemberName().equals(alias.getMemberName())) {
			if (newAlias.getPropName() != null && newAlias.getPropName().equals(alias.getPropName())) {
				isMemberNameMatch = true;
				isPropNameMatch = true;
			} else if (newAlias.getPropName() == null && alias.getPropName() == null) {
				isMemberNameMatch = true;
				isPropNameMatch = true;
			}
		}

		if ((newAlias.getReturnType()).equals(alias.getReturnType())) {
			isReturnTypeMatch = true;
		}

		String dataTypeNameMappedToNewAlias = newAlias.getDataTypeAssignedToReturnValue();
		String dataTypeNameMappedToAlias = alias.getDataTypeAssignedToReturnValue();
		// Both null counts as a match. If only the existing alias has a data type, the return type
		// match decides. If only newAlias has one, there is no match.
		if (dataTypeNameMappedToNewAlias == null && dataTypeNameMappedToAlias == null) {
			isDataTypeNameMatch = true;
		} else if (dataTypeNameMappedToAlias != null) {
			isDataTypeNameMatch = dataTypeNameMappedToNewAlias == null ? isReturnTypeMatch
					: dataTypeNameMappedToAlias.equals(dataTypeNameMappedToNewAlias);
		}

		if (newAlias.getNumberOfParams() == alias.getNumberOfParams()) {
			isParamsMatch = true;
		}

		if (isClassNameMatch && isReturnTypeMatch && isMemberNameMatch && isPropNameMatch && isParamsMatch
				&& isFieldPropMatch && isStaticPropMatch && isDataTypeNameMatch && isVariableNamePropMatch) {

			// The parameter counts are already equal here, so zero parameters need no signature
			// comparison.
			if (newAlias.getNumberOfParams() == 0) {
				return true;
			}

			// Builds a signature per alias. A parameter with data type "Amount" and type
			// "java.math.BigDecimal" gives "Amount [ java.math.BigDecimal ] ", and parameters are
			// joined with ",".
			StringBuffer sb1 = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();

			List<MethodParam> paramObjects1 = newAlias.getPair().getParamObjects();
			List<MethodParam> paramObjects2 = alias.getPair().getParamObjects();

			for (int i = 0; i < paramObjects1.size(); i++) {
				if (i > 0) {
					sb1.append(",");
				}
				MethodParam param = paramObjects1.get(i);
				String returnType = param.getParamType();
				String dataType = param.getDataType();
				if (dataType != null) {
					sb1.append(dataType);
					sb1.append(JavaAliasService.BRACES_OPEN);
					sb1.append(returnType);
					sb1.append(JavaAliasService.BRACES_CLOSED);
				} else {
					sb1.append(returnType);
				}
			}

			for (int i = 0; i < paramObjects2.size(); i++) {
				if (i > 0) {
					sb2.append(",");
				}
				MethodParam param = paramObjects2.get(i);
				String returnType = param.getParamType();
				String dataType = param.getDataType();
				if (dataType != null) {
					sb2.append(dataType);
					sb2.append(JavaAliasService.BRACES_OPEN);
					sb2.append(returnType);
					sb2.append(JavaAliasService.BRACES_CLOSED);
				} else {
					sb2.append(returnType);
				}
			}

			if (sb1.toString().equals(sb2.toString())) {
				return true;
			}
		}

		return false;
	}
}
