/*
 * Keeps the editable definitions and data types of one vocabulary, built from a list of variables
 * and an alias set. Two OrderedResourceManager instances hold the entries: `resources` holds
 * committed ones, and `newlyAddedResources` holds definitions made by addDefinition until
 * addChildToParent moves them across. Deleting a definition removes its variable and every alias
 * containing it, and records the entry in deletedDefinitions. abandonChanges uses that record to
 * put the variables back, then rebuilds both kinds of entry from the variable list and alias set.
 * Rename and delete checks reach every committed and pending definition through
 * operateRecursively.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.DataType;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.OrAliasFilter;
import com.sap.ndb.rules.aliases.filters.TableAliasArgumentFilter;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.ValueDomain;
import com.sap.ndb.rules.core.VarSelection;
import com.sap.ndb.rules.core.Variable;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.GUIDGenerator;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.rules.utils.RulesComparator;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class VocabularyEntryImpl implements VocabularyEntry {
	protected PropertiesEntry props;

	/**
	 * May be null; the data type and alias methods then return early or skip their alias-set work.
	 */
	protected AliasSet aliasSet;
	/**
	 * Holds the caller's list itself, so addVariable and removeVariable change that list. Each
	 * committed definition is rebuilt from it.
	 */
	private List<Variable> variableList;
	public final String EMPTY_STRING = ""; //$NON-NLS-1$

	@Override
	public List<Variable> getVariables() {
		// Returns the live list, not a copy.
		return variableList;
	}

	/**
	 * Entries removed by deleteDefinition. abandonChanges re-adds their variables.
	 * addChildToParent and renameDefinition drop an entry whose name they reuse.
	 */
	protected List deletedDefinitions = new ArrayList();
	/**
	 * Used only by sortDefinitions.
	 */
	RulesComparator defComp = new RulesComparator(4);

	/**
	 * initialize runs here, so both managers exist and are filled before any other call. aList
	 * must be non-null because getDefinitionsInit iterates it.
	 */
	public VocabularyEntryImpl(AliasSet aset, List<Variable> aList) {
		aliasSet = aset;
		variableList = aList;
		initialize();
	}

	/**
	 * Replaced each time a definition entry is built, so it holds the context of the last one
	 * created.
	 */
	protected RuleEditorAPIContext apiContext;

	/*
	 * Definitions keyed by their entry, data types keyed by their GUID
	 */
	protected OrderedResourceManager resources;

	/**
	 * Definitions created by addDefinition that addChildToParent has not yet moved into resources.
	 */
	protected OrderedResourceManager newlyAddedResources;

	/**
	 * A failure is only logged. The managers then stay partly filled and the constructor still
	 * completes.
	 */
	private void initialize() {
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();
		try {
			populateDefinitions();
			populateDatatypes();
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 4);
		}
	}

	private void populateDefinitions() throws RuleEditorException {
		// Each definition is stored with itself as key, so lookups by name must scan the keys.
		DefinitionEntry[] defs = getDefinitionsInit();
		for (int i = 0; i < defs.length; i++)
			resources.putResource(Messages.DEFINITION_ENTRY, defs[i], defs[i]);
	}

	/**
	 * Each DataType in the alias set is wrapped in a new DataTypeEntryImpl. Each wrapper gets its
	 * own Vocabulary that contains only this entry.
	 */
	private void populateDatatypes() throws RuleEditorException {
		if (aliasSet == null)
			return;
		EList<DataType> dataTypes = aliasSet.getDatatype();
		if (dataTypes == null)
			return;

		for (int i = 0; i < dataTypes.size(); i++) {
			DataType currentDataType = dataTypes.get(i);
			IVocabulary vocab = new Vocabulary(new VocabularyEntry[] { this });
			DataTypeEntryImpl dataTypeEntry = new DataTypeEntryImpl(
					currentDataType, vocab, false);
			String datatypeGuid = dataTypeEntry.getGuid();
			resources.putResource(Messages.DATATYPE_ENTRY, datatypeGuid, dataTypeEntry);
		}
	}

	/**
	 * Builds one DefinitionEntryImpl per variable, in list order. Each has a fresh API context and
	 * a Vocabulary wrapping this entry alone.
	 */
	protected DefinitionEntry[] getDefinitionsInit() throws RuleEditorException {
		List<DefinitionEntry> definitionEntries = new ArrayList<DefinitionEntry>();
		Iterator it = variableList.iterator();
		while (it.hasNext()) {
			Variable var = (Variable) it.next();
			IVocabulary vocab = new Vocabulary(new VocabularyEntry[] { this });
			DefaultRuleEditorFactory reFactory = new DefaultRuleEditorFactory();
			apiContext = new DefaultRuleEditorAPIContext(reFactory);
			DefinitionEntry currEntry = new DefinitionEntryImpl(apiContext,
					this, vocab, var, false, true);
			definitionEntries.add(currEntry);
		}

		return definitionEntries.toArray(new DefinitionEntry[0]);
	}

	@Override
	public void save() throws RuleEditorException {
	}

	/**
	 * The argument must be a DataTypeEntryImpl, or the cast throws. Its DataType object is added
	 * to the alias set directly.
	 */
	public void saveDataTypesInAliasSet(DataTypeEntry dataTypeEntry) {
		if (dataTypeEntry == null)
			return;
		DataTypeEntryImpl dataTypeEntryImpl = (DataTypeEntryImpl) dataTypeEntry;
		DataType currentDatatype = dataTypeEntryImpl.getCurrentDataType();

		String dataTypeName = currentDatatype.getName();
		if (aliasSet == null)
			return;

		DataType dataType = AliassetUtil.getDataType(aliasSet, dataTypeName);
		String datatypeGuid = currentDatatype.getGuid();
		if (dataType != null) {
			// A data type with the same name in the alias set is replaced, so names stay unique
			// there. The old type's resource is removed and the incoming one is put under its GUID.
			aliasSet.getDatatype().remove(dataType);
			resources.removeResource(Messages.DATATYPE_ENTRY, dataType.getGuid());
		}
		aliasSet.getDatatype().add(currentDatatype);
		try {
			// If storing the entry fails, the error is only logged, and the alias set keeps the
			// change already made.
			resources.putResource(Messages.DATATYPE_ENTRY, datatypeGuid,
					dataTypeEntryImpl);
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 4);
		}
	}

	@Override
	public void abandonChanges() throws RuleEditorException {
		// Both managers are emptied. Variables of deleted definitions go back into the list, and
		// definitions are rebuilt from it. Data type entries are read again from the alias set.
		newlyAddedResources.clearAllResources();
		resources.clearAllResources();
		// Only DefinitionEntryImpl instances can be cast here; their variables are appended in
		// deletion order.
		if (deletedDefinitions != null && deletedDefinitions.size() >= 0) {
			Iterator it = deletedDefinitions.iterator();
			while (it.hasNext()) {
				Object deletedDef = it.next();
				if (deletedDef instanceof DefinitionEntry) {
					DefinitionEntryImpl def = (DefinitionEntryImpl) deletedDef;
					Variable variable = def.getVariable();
					variableList.add(variable);
				}
			}
		}
		// The record is cleared before rebuilding, so a second abandonChanges does not add the
		// same variables again.
		deletedDefinitions.clear();
		// Variables must be restored before this call so deleted definitions reappear. A pending
		// definition from addDefinition is lost here unless addDefinitionAliases put its variable
		// into the list. Aliases removed by deleteDefinition are not put back.
		populateDefinitions();
		populateDatatypes();
	}

	@Override
	public void clear() throws RuleEditorException {
		// Leaves variableList and the alias set untouched, so a later abandonChanges can rebuild
		// the entries from them.
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
		deletedDefinitions.clear();
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		DefinitionEntry defEntry = null;
		// Only pending definitions are committed. A definition already committed, or any other
		// kind of child, leaves everything unchanged.
		if (i instanceof DefinitionEntry) {
			defEntry = (DefinitionEntry) i;
			if (newlyAddedResources.getResource(Messages.DEFINITION_ENTRY, defEntry) == null)
			{
				return;
			}
			newlyAddedResources.removeResource(Messages.DEFINITION_ENTRY, defEntry);
			DefinitionEntry defEntryToBeDeleted = null;
			// If several deleted entries share the name, only the last one found is removed from
			// the record.
			Iterator delIt = deletedDefinitions.iterator();
			while (delIt.hasNext()) {
				Object obj = delIt.next();
				if (obj instanceof DefinitionEntry
						&& defEntry.getName().equals(
								((DefinitionEntry) obj).getName())) {
					defEntryToBeDeleted = (DefinitionEntry) obj;
				}
			}
			if (defEntryToBeDeleted != null)
				deletedDefinitions.remove(defEntryToBeDeleted);
			// After this the definition is found by getDefinition and renameDefinition, which
			// search committed entries only.
			resources.putResource(Messages.DEFINITION_ENTRY, defEntry, defEntry);
		}
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// Only the pending copy is dropped; a committed definition stays in resources and needs
		// deleteDefinition.
		if (i instanceof DefinitionEntry) {
			DefinitionEntry dEntry = (DefinitionEntry) i;
			newlyAddedResources.removeResource(Messages.DEFINITION_ENTRY, dEntry);
		} else {
			// Any child that is not a DefinitionEntry is rejected.
			throw new RuleEditorException(
					"Children should be saved before delete operation can proceed");
		}

	}

	protected void updateDefinition(DefinitionEntryImpl defImpl)
			throws RuleEditorException {
		// This lookup searches committed definitions, then pending ones. The replacement goes to
		// the pending manager only if that same entry object is pending there.
		DefinitionEntry modifiedDef = getDefinition(defImpl.getName());
		if (modifiedDef == null)
			modifiedDef = getPendingDefinition(defImpl.getName());
		if (newlyAddedResources.getResource(Messages.DEFINITION_ENTRY, modifiedDef) != null) {
			newlyAddedResources.removeResource(Messages.DEFINITION_ENTRY, modifiedDef);
			newlyAddedResources.putResource(Messages.DEFINITION_ENTRY, defImpl, defImpl);
		} else {
			resources.removeResource(Messages.DEFINITION_ENTRY, modifiedDef);
			resources.putResource(Messages.DEFINITION_ENTRY, defImpl, defImpl);
		}
	}

	/**
	 * Returns the first pending definition with exactly this name, or null when none matches.
	 */
	private DefinitionEntry getPendingDefinition(String definitionName) {
		List defMap = newlyAddedResources.getAllKeys(Messages.DEFINITION_ENTRY);
		if (defMap != null) {
			for (Object obj : defMap) {
				DefinitionEntry defEntry = (DefinitionEntry) obj;
				if (defEntry.getName().equals(definitionName))
					return defEntry;
			}
		}
		return null;
	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return null;
	}

	@Override
	public AliasSet getAliasSet() {
		return aliasSet;
	}

	@Override
	public DataTypeEntry[] getDataTypes() {
		// Reads committed data types only. addDataType stores new types there directly, so they
		// are included even before saveDataTypesInAliasSet.
		List<DataTypeEntry> allDatatypes = new ArrayList<DataTypeEntry>(0);
		Iterator<String> iterator = resources.getAllKeys(Messages.DATATYPE_ENTRY)
				.iterator();
		while (iterator.hasNext()) {
			String dataTypeGuid = iterator.next();
			DataTypeEntry currentDataTypeEntry = (DataTypeEntry) resources
					.getResource(Messages.DATATYPE_ENTRY, dataTypeGuid);
			// Keys whose resource is gone are skipped rather than returned as null.
			if (currentDataTypeEntry != null) {
				allDatatypes.add(currentDataTypeEntry);
			}
		}
		return allDatatypes.toArray(new DataTypeEntry[0]);
	}

	@Override
	public DefinitionEntry[] getDefinitions() {
		// Committed definitions come first, then pending ones, in each manager's key order.
		List defList = new ArrayList();
		List defMap = resources.getAllKeys(Messages.DEFINITION_ENTRY);
		Iterator it = defMap.iterator();
		while (it.hasNext()) {
			defList.add(it.next());
		}
		List newDefMap = newlyAddedResources.getAllKeys(Messages.DEFINITION_ENTRY);
		Iterator newIt = newDefMap.iterator();
		while (newIt.hasNext()) {
			defList.add(newIt.next());
		}
		return (DefinitionEntry[]) defList.toArray(new DefinitionEntry[0]);
	}

	/**
	 * Sorts the given list in place with defComp and returns that same list.
	 */
	protected List sortDefinitions(List sortedDefList) {
		Collections.sort(sortedDefList, defComp);
		return sortedDefList;
	}

	@Override
	public void addVariable(Variable variable) {
		variableList.add(variable);
	}

	@Override
	public DefinitionEntry addDefinition(String name)
			throws RuleEditorException {
		// The name is not checked against existing definitions here; addDefinitionAliases does
		// that check.
		if (name == null || name.trim().length() == 0)
			throw new RuleEditorException(
					"Definition name can not be null or empty");
		// The new variable is VARCHAR with the default expression "Default Value", a GUID with
		// prefix "VAR", and zero length and scale. Its description, selection type and value
		// domain type are empty.
		SimpleExp exp = RomFactory
				.createPrimitiveSimpleExpression("Default Value");
		exp.setType("VARCHAR");

		Variable var = CoreFactory.eINSTANCE.createVariable();
		var.setName(name);
		var.setType("VARCHAR");
		var.getSimpleexp().add(exp);
		String guid = GUIDGenerator.generateGUID("VAR");
		var.setId(guid);
		var.setAssignable(true);

		short length = 0;
		Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
		descriptions.setDefaultDescription(EMPTY_STRING);
		var.setDescriptions(descriptions);
		var.setLength(length);
		var.setScale(length);

		VarSelection sel = CoreFactory.eINSTANCE.createVarSelection();
		sel.setType(EMPTY_STRING);
		sel.setIsMultiLine(false);
		var.setSelection(sel);

		ValueDomain vDomain = CoreFactory.eINSTANCE.createValueDomain();
		vDomain.setType(EMPTY_STRING);
		var.setValueDomain(vDomain);

		// The entry is only registered as pending. Its variable is added neither to variableList
		// nor to the alias set; addDefinitionAliases does both.
		IVocabulary vocab = new Vocabulary(new VocabularyEntry[] { this });
		DefaultRuleEditorFactory reFactory = new DefaultRuleEditorFactory();
		apiContext = new DefaultRuleEditorAPIContext(reFactory);
		DefinitionEntryImpl currEntry = new DefinitionEntryImpl(apiContext,
				this, vocab, var, false, true);
		newlyAddedResources.putResource(Messages.DEFINITION_ENTRY,
				currEntry, currEntry);
		return currEntry;
	}

	@Override
	public String getName() {
		return null;
	}

	public PropertiesEntry getPropertiesEntry() {
		return null;
	}

	@Override
	public void reloadAliasset() throws RuleEditorException {
	}

	@Override
	public DataTypeEntry getDataType(String dataTypeName)
			throws RuleEditorException {
		// Matching is exact and case-sensitive on entry names; an empty or null name gives null
		// without a scan.
		if (dataTypeName == null || "".equals(dataTypeName))
			return null;
		DataTypeEntry[] dataTypeEntries = getDataTypes();
		if (dataTypeEntries == null || dataTypeEntries.length <= 0)
			return null;

		// Scans committed data types and returns the first whose name equals the argument.
		for (DataTypeEntry dataTypeEntry : dataTypeEntries) {
			String dtypename = dataTypeEntry.getName();
			if (dtypename.equals(dataTypeName)) {
				return dataTypeEntry;
			}
		}
		return null;
	}

	@Override
	public DataTypeEntry addDataType(String dataTypeName, String baseType)
			throws RuleEditorException {
		// check parameters are valid entities
		if (dataTypeName == null || dataTypeName.trim().length() == 0)
			throw new RuleEditorException(
					"Data type name can not be null or empty");
		if (baseType == null || baseType.trim().length() == 0)
			throw new RuleEditorException(
					"Base Type can not be null or empty");

		// Uniqueness is checked against committed entries only; the alias set is not consulted.
		checkDataTypeNameUniquness(dataTypeName);
		// The DataType is created with a new GUID prefixed "DAT" but is not added to the alias
		// set. saveDataTypesInAliasSet does that.
		DataType dataType = AliasFactory.eINSTANCE.createDataType();
		String guid = GUIDGenerator.generateGUID("DAT");
		dataType.setGuid(guid);
		dataType.setBasetype(baseType);
		dataType.setName(dataTypeName);
		// now create Data Type Entry
		IVocabulary vocab = new Vocabulary(new VocabularyEntry[] { this });
		DataTypeEntry newDatatypeEntry = new DataTypeEntryImpl(dataType, vocab,
				true);
		String newDatatypeGuid = newDatatypeEntry.getGuid();
		resources.putResource(Messages.DATATYPE_ENTRY, newDatatypeGuid,
				newDatatypeEntry);
		return newDatatypeEntry;
	}

	private void checkDataTypeNameUniquness(String dataTypeName)
			throws RuleEditorException {
		// An error from the lookup is logged and treated as no match, so the add then goes ahead.
		DataTypeEntry dtEntry = null;
		try {
			dtEntry = getDataType(dataTypeName);
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 4);
		}
		if (dtEntry != null)
			throw new RuleEditorException(dataTypeName
					+ " datatype already exists");
	}

	@Override
	public void removeDataType(DataTypeEntry dataTypeEntry)
			throws RuleEditorException {
		if (dataTypeEntry == null)
			return;
		// The entry is removed by GUID from the manager and by name from the alias set. A
		// different DataType with the same name in the alias set would be removed too.
		resources.removeResource(Messages.DATATYPE_ENTRY, dataTypeEntry
				.getGuid());
		if (aliasSet == null)
			return;
		String datatypeName = dataTypeEntry.getName();
		DataType datatype = AliassetUtil.getDataType(aliasSet, datatypeName);
		if (datatype != null)
			aliasSet.getDatatype().remove(datatype);
	}

	@Override
	public void renameDataType(String oldName, String newName)
			throws RuleEditorException {
	}

	/*************************** select methods ********************/

	@Override
	public String[] getConditionStubLValueChoices() throws RuleEditorException {
		// Only active aliases pass the condition stub filter. The names are sorted before
		// returning.
		ConditionStubAliasFilter conditionStubAF = new ConditionStubAliasFilter();
		conditionStubAF.addFilter(getAliasFilter());
		String[] aliasNames = RuleEditorHelper.getValidAliasNames(
				conditionStubAF, this);
		RuleEditorHelper.sortStringArray(aliasNames, true);
		return aliasNames;
	}

	@Override
	public IAliasHolder[] getAliasChoicesForConditionStubLValue(boolean aliased)
			throws RuleEditorException {
		ConditionStubAliasFilter condStubAF = new ConditionStubAliasFilter();
		condStubAF.addFilter(getAliasFilter());
		// OR combination: an alias qualifies if it passes the active condition stub filter or is a
		// table alias argument. Unlike getConditionStubLValueChoices, the result is not sorted
		// here.
		OrAliasFilter condStubFilter = new OrAliasFilter();
		condStubFilter.addFilter(condStubAF);
		condStubFilter.addFilter(new TableAliasArgumentFilter());
		IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(
				condStubFilter, this, aliased);
		return aliasNames;

	}

	@Override
	public String[] getActionStubAliasChoices() throws RuleEditorException {
		// Same OR structure as getAliasChoicesForActionStub, but this returns sorted names rather
		// than alias holders.
		ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
		actionStubAF.addFilter(getAliasFilter());

		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(actionStubAF);
		orFilter.addFilter(new TableAliasArgumentFilter());
		String[] aliasNames = RuleEditorHelper.getValidAliasNames(orFilter,
				this);
		RuleEditorHelper.sortStringArray(aliasNames, true);
		return aliasNames;
	}

	@Override
	public IAliasHolder[] getAliasChoicesForActionStub(boolean aliased)
			throws RuleEditorException {
		ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
		actionStubAF.addFilter(getAliasFilter());

		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(actionStubAF);
		orFilter.addFilter(new TableAliasArgumentFilter());
		IAliasHolder[] aliasNames = RuleEditorHelper.getValidAliases(orFilter,
				this, aliased);
		return aliasNames;
	}

	private AliasFilter getAliasFilter() throws RuleEditorException {
		// An AND filter with one member, so only active aliases pass. Callers nest further filters
		// into the stub filters above.
		AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(new ActiveAliasFilter());
		return filter;
	}

	// end of methods related to get choices

	public DefinitionEntry getDefinition(String definitionName)
			throws RuleEditorException {
		// Searches committed definitions only, returning the first whose name matches exactly. A
		// pending definition gives null here, which is why updateDefinition also checks
		// getPendingDefinition.
		if (definitionName == null)
			throw new RuleEditorException(
					"Definition name can not be null");
		DefinitionEntry defEntry = null;

		List defMap = resources.getAllKeys(Messages.DEFINITION_ENTRY);
		if (defMap != null) {
			Iterator defIt = defMap.iterator();

			while (defIt.hasNext()) {
				defEntry = (DefinitionEntry) defIt.next();
				if (defEntry.getName().equals(definitionName))
					return defEntry;
			}
		}
		return null;
	}

	@Override
	public void renameDefinition(String oldName, String newName)
			throws RuleEditorException {
		// Null, identical after trimming, blank, or unknown names end the call silently. An
		// invalid new name throws from the checks below.
		if (oldName == null || newName == null)
			return;
		oldName = oldName.trim();
		newName = newName.trim();
		if (oldName.equals(newName))
			return;
		if (oldName.trim().length() <= 0 || newName.trim().length() <= 0)

			return;
		RuleEditorHelper.checkEntityName(newName, false);
		RuleEditorHelper.checkAliasNameValidation(aliasSet, newName, null);
		RuleEditorHelper.checkAliasNameValidation(aliasSet, newName, null);
		DefinitionEntry oldDef = getDefinition(oldName);
		if (oldDef == null)
			return;
		// Only committed definitions can be renamed, since the lookup above does not see pending
		// ones.
		DefinitionEntryImpl oldDefImpl = (DefinitionEntryImpl) oldDef;
		((DefinitionEntryImpl) oldDefImpl)
				.checkNamingConflictForNormalDef(newName);
		// rename the definition
		oldDefImpl.setName(newName);
		// update references to the definition recursively
		RenameDefinitionRAPIRecursiveOperation op = new RenameDefinitionRAPIRecursiveOperation(
				oldName, newName, null);
		// The rename operation is applied to every committed and pending definition so references
		// to the old name follow the new one.
		operateRecursively(op);
		// drop a previously deleted definition carrying the new name
		DefinitionEntry defEntryTobeDeleted = null;
		// The last deleted definition carrying the new name is found and then removed from the
		// record. abandonChanges will then not restore its variable alongside the renamed
		// definition.
		for (int i = 0; i < deletedDefinitions.size(); i++) {
			Object obj = deletedDefinitions.get(i);
			if (obj instanceof DefinitionEntry
					&& ((DefinitionEntry) obj).getName().equals(newName))
				defEntryTobeDeleted = (DefinitionEntry) obj;
		}
		// When nothing matched, this removes null, which leaves the list unchanged.
		deletedDefinitions.remove(defEntryTobeDeleted);
	}

	@Override
	public void abandonChangesToProjectAliases() throws RuleEditorException {
	}

	@Override
	public void setDescription(String desc) {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String[] getChoicesForDefinitionReturnType(boolean isAssignable) {
		return null;
	}

	@Override
	public void addDefinitionAliases(DefinitionEntry definitionEntry)
			throws RuleEditorException {
		if (definitionEntry == null)
			throw new RuleEditorException(
					"Definition entry is null");
		// Only committed definitions count as clashes, so this is meant for a definition that is
		// still pending or new.
		if (getDefinition(definitionEntry.getName()) != null)
			throw new RuleEditorException(NLS.bind(
					Messages.ENTITY_ALREADY_EXISTS_1_NAME, definitionEntry
							.getName()));
		boolean isAdded = false;
		String varName = definitionEntry.getName();
		// Nothing is added when any alias already contains the variable, not even the variable
		// itself.
		List aliasesOfDefinition = AliassetUtil.getAliasesContainingVariable(
				aliasSet, varName, false);
		// add aliases only if aliases does not exists in Aliasset already
		if (aliasesOfDefinition.size() == 0) {
			String retType = definitionEntry.getReturnType();
			Alias al = null;
		
			// If the return type names a data type in the alias set, its base type is used. For
			// example, a type "Amount" with base "DECIMAL" makes retType "DECIMAL", and the member
			// keeps "Amount" as its data type.
			DataType dataType = AliassetUtil.getDataType(aliasSet, retType);
			if (dataType != null)
				retType = dataType.getBasetype();
			boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(
					retType, false);
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(retType);

			// Only primitive or date return types get an alias. For other types no alias is made,
			// but the variable is still recorded.
			if (primitiveType || isDateType) {
				al = AliasFactory.eINSTANCE.createAlias();
				Member member = AliasFactory.eINSTANCE.createMember();
				member.setVarname(varName);
				al.setMember(member);

				member.setReturntype(retType);
				if (dataType != null)
					member.setDatatype(dataType.getName());
				Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
				descriptions.setDefaultDescription(al.getDefaultName());
				al.setDescriptions(descriptions);
				// This returns false only when the alias set is null, so the exception below means
				// there is no alias set.
				isAdded = addAliasToVarAliasSet(aliasSet, al, varName);
				if (!isAdded) {
					throw new RuleEditorException(
							Messages.DEFINITION + " is not valid");
				}
			} else
				isAdded = true;

			// The cast requires a DefinitionEntryImpl. The variable is added only once per name.
			if (isAdded && !containsVariable(varName)) {
				addVariable(((DefinitionEntryImpl) definitionEntry)
						.getVariable());
			}
			
		}

	}

	/**
	 * The alias name is set from the alias's default name. The alias gets a new GUID prefixed
	 * "VARAL", is made visible, and is appended to the base aliases.
	 */
	protected boolean addAliasToVarAliasSet(AliasSet aset, Alias a, String definitionName) {
		if (aset != null && a != null) {
			a.getMember().setVarname(definitionName);
			a.setAliasName(a.getDefaultName(), null);
			String guid = GUIDGenerator.generateGUID("VARAL");
			a.setId(guid);
			a.setVisible(true);
			aset.getBasealias().add(a);

			return true;
		}

		return false;
	}

	@Override
	public void deleteDefinition(DefinitionEntry def)
			throws RuleEditorException {
		// Any use found by the search aborts the delete before anything is changed.
		String usageMsg = isDefinitionUsed(def);

		if (usageMsg != null) {
			throw new RuleEditorException(usageMsg);
		}

		if (usageMsg == null) {
			this.removeVariable(def.getName());

			// Only the committed copy is removed; a pending definition with the same object stays
			// in newlyAddedResources.
			this.resources.removeResource(Messages.DEFINITION_ENTRY, def);
			deletedDefinitions.add(def);

			Variable var = ((DefinitionEntryImpl) def).getCurrentVariable();
			if (aliasSet != null) {

				// Every base alias containing the variable's name is removed from the alias set.
				// abandonChanges restores the variable but not these aliases.
				List<BaseAlias> allAliasOfThisVar = AliassetUtil
						.getAliasesContainingVariable(aliasSet, var
								.getName(), false);

				for (int i = 0; i < allAliasOfThisVar.size(); i++) {
					BaseAlias al = allAliasOfThisVar.get(i);
					if (al != null) {
						aliasSet.getBasealias().remove(al);
					}
				}
			}
		}

	}

	/**
	 * Walks all definitions with a search operation and returns its usage message, or null when
	 * the name is unused.
	 */
	protected String isDefinitionUsed(DefinitionEntry def)
			throws RuleEditorException {
		SearchDefinitionRAPIRecursiveOPeration op = new SearchDefinitionRAPIRecursiveOPeration(
				def.getName());

		operateRecursively(op);

		return op.isDefinitionUsed();
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// Gathers committed and pending definitions. Each must be an AbstractRuleEditorOperations,
		// or the cast below throws.
		List allObjs = new ArrayList();
		DefinitionEntry[] defs = getDefinitions();

		for (int i = 0; i < defs.length; i++) {
			allObjs.add(defs[i]);
		}

		for (int i = 0; i < allObjs.size(); i++) {
			AbstractRuleEditorOperations obj = (AbstractRuleEditorOperations) allObjs
					.get(i);
			obj.operateRecursively(operation);
		}

	}

	@Override
	public void removeVariable(String variablename) {

		// Only the first variable with the name is removed. The break is needed because size was
		// read before removal, and continuing would index past the shortened list.
		int size = variableList.size();
		for (int i = 0; i < size; i++) {
			Variable var = variableList.get(i);
			if (var.getName().equals(variablename)) {
				variableList.remove(var);
				break;
			}
		}

	}

	public boolean containsVariable(String variablename) {
		// Compares names exactly; every variable must have a non-null name or this throws.
		Iterator it = variableList.iterator();
		while (it.hasNext()) {
			Variable var = (Variable) it.next();
			if (var.getName().equals(variablename))
				return true;
		}
		return false;
	}

}
