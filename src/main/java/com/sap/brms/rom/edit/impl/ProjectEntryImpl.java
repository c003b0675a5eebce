/*
 * Holds the editing state of one rule project around an engine Project object. Loaded ruleset,
 * flow ruleset, variable alias set, data type and shared resource entries are cached in the
 * resources manager. Newly created entries wait in a second manager until addChildToParent moves
 * them over, and name lists record which rulesets are new, deleted or accessed. Reads fall through
 * from the cache to the engine via the EngineCommunicator and the factory. Commit paths validate
 * entries, split them into add and update maps of Ruleset to variable alias set, send them, and
 * restore the new-name lists from a snapshot on failure. initialize() must run before anything
 * else; abandonChanges reruns it.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeAsParamTypeFilter;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeReturnTypeFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreInvisibleClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.ApplyRuleTaskAction;
import com.sap.brms.qrules.rom.ConditionalTaskAction;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.WhileTaskAction;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.qrules.version.EntityVersionHelper;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IApplicationContext;
import com.sap.brms.rom.edit.NoSuchEntityException;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ProjectVersionEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SearchRulesetRAPIRecursiveOperation;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.SearchScopeHolder;
import com.sap.brms.rom.edit.search.impl.BRMSEntitySearchProvider;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.brms.versioncontrol.VersionException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

import javax.naming.OperationNotSupportedException;

/**
 * This class is the implementation class associated with a Project. This class has the ability
 * to store the rulesets within it and also has the ability to access the rulesets.
 */
public class ProjectEntryImpl implements ProjectEntry, AbstractRuleEditorOperations, Serializable {

	/** Related Project */
	protected Project project;

	/** Working Project alias set ( dataTypes are abstracted to DataTypeEntries) */
	protected AliasSet cloned_ProjectAliasset;

	/** Original project alias set - Cloned from Engine when the Project is loaded */
	protected AliasSet original_ProjectAliasset;

	/** Properties for profiler settings */
	protected PropertiesEntry props;

	/**
	 * Created lazily by getSharedResourceEntry and, when caching is requested, also stored in
	 * resources under SHARED_RES_ENTRY. save() and abandonChanges() dereference it directly, so
	 * they rely on initialize() having built it through initialiseSharedResources. clearAllCache
	 * empties the resources copy but leaves this field set.
	 */
	protected SharedResourceEntry sharedResEntry = null;

	/** original Project metadata information - Cloned frm Engine when the Project is loaded*/
	protected ProjectMetaData originalProjectMetaData;
	/** Working instance of the metadata information*/
	protected ProjectMetaData projectMetaData;

	/** Working instance of the VersionEntry for commit*/
	protected ProjectVersionEntry projectVersionEntry = null;

	/** RuleEditorAPI instance associated to this instance*/
	protected RuleEditorAPI api;
	/** RuleEditorAPIContext instance associated to this instance*/
        protected RuleEditorAPIContext apiContext;
	/** Engine comminicator object */
	protected EngineCommunicator eCommunicator;
	/** Reference to the factory class */
	protected RuleEditorFactory reFactory;
	/** Is the Project Modified*/
	protected boolean isModified;
	/** Viewing locale */
	protected String viewingLocale;

	/** Resource Manager - This is used for getting already loaded Ruleset objects from the engine */
	protected OrderedResourceManager resources;
	/** Resources which are newly added but not yet save - created using addnewRuleset*/
	protected OrderedResourceManager newlyAddedButNotYetSavedResources;

	/** Contains ruleset names which are hit with getRuleset -used while commiting */
	private List<String> accessedRulesetnameList;
        /**
         * Flow counterpart of accessedRulesetnameList. It is filled by getFlowRuleset,
         * addNewFlowRuleset, duplicateFlowRuleset and rulesetSaveWasCalled, and trimmed when a
         * status check finds the flow ruleset current or a commit completes. Like its sibling, it
         * is created in initialize, not here, so it is null until the constructor has run
         * initialize.
         */
        private List<String> accessedFlowRulesetNameList;

	/** List which contains names of the new rulesets added using addNewRuleset. This list also contains
	 * names of the duplicated rulesets
	 */
	protected List<String> newlyAddedRulesetNames = new ArrayList<String>(10);
	/**
	 * Names from addNewFlowRuleset and duplicateFlowRuleset. A name leaves this list when its
	 * ruleset is put into an add map during a commit. Any name still here when
	 * removeTheUnWantedRulesetsFromProject runs is removed from the project record.
	 */
	protected List<String> newlyAddedFlowRSNames = new ArrayList<String>(10);
	/** List of the rulesets deleted using removeRuleset*/
	protected List<String> deletedRulesets = new ArrayList<String>();
	/**
	 * Appended by removeFlowRuleset and cleared by save, abandonChanges, clearAllCache and
	 * reloadProject; addNewFlowRuleset removes a name again when it is reused.
	 */
	protected List<String> deletedFlowRulesets = new ArrayList<String>();

	/** Constants */
	public static final String SHARED_RES_ENTRY = "SharedResEntry";
	/**
	 * Category keys for OrderedResourceManager. RULESET_ENTRY, FLOW_RULESET_ENTRY and VAR_ALIASSET
	 * entries are keyed by ruleset name, DATA_TYPE_ENTRY entries by data type GUID, and the shared
	 * resource entry uses SHARED_RES_ENTRY as both category and key.
	 */
	public static final String RULESET_NAMES = "RulesetNames";
	public static final String RULESET_ENTRY = "RulesetEntry";
	public static final String FLOW_RULESET_NAMES = "FlowRuleSetNames";
	public static final String FLOW_RULESET_ENTRY = "FlowRulesetEntry";
	public static final String DATA_TYPE_ENTRY = "DataTypeEntry";
	public static final String VAR_ALIASSET = "VariableAliasSet";
	/**
	 * Only logout() touches this category, and only to clear it.
	 */
	public static final String EDITING_SESSIONS = "EditingSessions";
	public static final String PROFILER_ENTRY = "ProfilerEntry";
	public static final String NEWLYADDED_RULESET_NAMES = "NewlyAddedRulesets";
	private static transient Logger logger = LogManager.getLogger(ProjectEntryImpl.class);

	/**
	 * Constructor
	 *
	 * @param apiContext - Instance of ruleeditor context for this instance (cannot be <code>null</code>)
	 * @param ruleEditorAPI The associated RuleEditorAPI instance (cannot be <code>null</code>)
	 * @param prj - The related project (cannot be <code>null</code>)
	 *
	 * @throws RuleEditorException
	 *             If one or more model/engine related issues were encountered
	 */
	public ProjectEntryImpl(
	        RuleEditorAPIContext apiContext,
			RuleEditorAPI ruleEditorAPI,
			Project prj) throws RuleEditorException {
	  
	  
		// All three arguments are checked before any field is assigned, so a rejected call leaves
		// no partly built object. Each failure carries the name of the missing argument as its
		// message argument.
		if (apiContext == null) {
			throw new RuleEditorException(
			        MessageID.ARG_NULL_1_ARG,
					new String[] { "API Context" });
		}

		if (ruleEditorAPI == null) {
			throw new RuleEditorException(
			        MessageID.ARG_NULL_1_ARG,
					new String[] { "RuleEditorAPI" });
		}

		if (prj == null) {
			throw new RuleEditorException(
			        MessageID.ARG_NULL_1_ARG,
					new String[] { "Project" });
		}

		// These fields must be set before initialize(), which reads project, api and apiContext to
		// build the caches, the metadata and the project alias set.
		this.apiContext = apiContext;
		api = ruleEditorAPI;
		project = prj;
		eCommunicator = apiContext.getEngineCommunicator();

		
		// initialize the needed components
		initialize();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getViewingLocale() {
		// Reads the working metadata rather than the viewingLocale field. setViewingLocale updates
		// both, and abandonChanges resets them from the original metadata and the project.
		return projectMetaData.getViewingLocale();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public Locale[] getSupportedLocales() {
		// Comes straight from the project record, not from the cached metadata.
		return project.getSupportedLocales();
	}

    /**
     * Releases every cached entry and all editing state. A RemoteException raised by a child's
     * cleanup is only logged as a warning, so callers are not told. When that happens, the
     * remaining steps of clearAllResources after the failing child do not run.
     */
    public void clear() {
        try {
            clearAllResources();
        } catch (RemoteException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Visits every simple ruleset, then every flow ruleset, and finally the project itself.
     * Children come from getRuleset and getFlowRuleset, so the walk loads and caches every ruleset
     * and marks each one as accessed. A ruleset that cannot be loaded aborts the walk with its
     * exception before any child is visited.
     */
    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
        List allObjs = new ArrayList();
        String[] rsNames = this.getRulesetNames();
        for (String rsName : rsNames) {
            allObjs.add(this.getRuleset(rsName)); }

        String[] flowRSNames = this.getFlowRulesetNames();
        for (String flowRSName : flowRSNames) {
            allObjs.add(this.getFlowRuleset(flowRSName)); }

        // All children are loaded first and visited afterwards, so a loading failure occurs before
        // any operation has run on a child.
        for (int i = 0; i < allObjs.size(); i++) {
            AbstractRuleEditorOperations obj = (AbstractRuleEditorOperations) allObjs.get(i);
            obj.operateRecursively(operation);
        }

        // The project is handed to the operation last, after every ruleset has been processed.
        operation.operateOnProject(this);
    }

	/**
	 * {@inheritDoc}
	 *
	 */
	public void setViewingLocale(String localeCode) {
		logger.info("Setting viewing locale to " + localeCode);
		// The field and the working metadata change together. save() copies the field into the
		// project and snapshots the metadata as the new original, so isMetaDataModified reports
		// true only until then.
		viewingLocale = localeCode;
		projectMetaData.setViewingLocale(localeCode);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getProjectName() {
		// These getters read the live project record, so they reflect setName, setProjectComment
		// and setAuthorName immediately.
		return project.getName();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getProjectGuid() {
		return project.getGUID();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getProjectComment() {
		return project.getProjectComment();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getAuthorName() {
		return project.getAuthorName();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getRulesetComment(String rulesetName) {
	        // Only names listed by getRulesetNames are looked up; any other name returns null. The
	        // comment of a cached entry wins, then that of an unsaved entry, then the comment the
	        // project stores for the name. Any RuleEditorException, including one thrown while
	        // listing names, is turned into a null result.
	        try {
	        String comment = null;
		if (Arrays.asList(this.getRulesetNames()).contains(rulesetName)){
			RulesetEntry entry = (RulesetEntry) resources.getResource(
					RULESET_ENTRY, rulesetName);
			if(entry != null){
				comment = entry.getComment();
			}
			else{
				entry = (RulesetEntry) newlyAddedButNotYetSavedResources.
				getResource(RULESET_ENTRY,rulesetName);
				if(entry != null){
					comment = entry.getComment();
				}
			}

			// The project's stored comment is also used when an entry exists but its comment is
			// null, not only when no entry is found.
			if (comment == null) {
				comment = this.project.getCommentForRuleset(rulesetName);
			}
		  }
	        return comment;
	        }
	        catch(RuleEditorException ex){
	            return null;
	        }
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String[] getRulesetNames() throws RuleEditorException
	{
		// Builds the list in three steps. First come names the project records with type
		// SimpleRuleset, then cached RULESET_ENTRY keys that are not yet present. Finally any name
		// in deletedRulesets is dropped. Entries held only in newlyAddedButNotYetSavedResources
		// are not part of either source.
		List<String> rulesetNamesList = new ArrayList<String>(10);
		// Collect all the rule set names in the projectg
		Map rulesetNameVsType = project.getRulesetNameVsType();
		Iterator itr = rulesetNameVsType.entrySet().iterator();
		while (itr.hasNext()) {
		    Map.Entry entry = (Map.Entry) itr.next();
			Object obj = entry.getValue();
			// Non-String values are skipped, and only the exact type text SimpleRuleset counts, so
			// flow rulesets recorded in the same map are excluded.
			if(obj != null && obj instanceof String){
			   String type = (String)obj;
			   if(type.equals("SimpleRuleset")){
			      String rsName = (String) entry.getKey();
			      rulesetNamesList.add(rsName);
			   }
			}
		}

		// Collect all the rules ets which are in the newly added list
		List<String> existingRulesetNames = resources
				.getAllKeys(RULESET_ENTRY);
		Iterator<String> i = existingRulesetNames.iterator();
		while(i.hasNext())
		{
			 Object obj = i.next();
		    // The contains check keeps a name that is both registered and cached from appearing
		    // twice; it is a linear scan, so cost grows with the square of the name count.
		    if (!rulesetNamesList.contains(obj)) {
				rulesetNamesList.add((String) obj);
			}
		}

		// Validate it again after removing the deleted rulesets
		List<String> validatedRulesets = new ArrayList<String>();
		// Example: the project lists A and B, the cache adds C, and B was removed with
		// removeRuleset. The result is A, C.
		for (int i1 = 0; i1 < rulesetNamesList.size(); i1++){
			if(!deletedRulesets.contains(rulesetNamesList.get(i1))){
				validatedRulesets.add(rulesetNamesList.get(i1));
			}
		}
		return validatedRulesets.toArray(new String[0]);
	}

	   /**
	 * {@inheritDoc}
	 *
	 */
	public String[] getFlowRulesetNames() throws RuleEditorException
	{
		// Same collection as getRulesetNames, but with the type text FlowRuleset and
		// FLOW_RULESET_ENTRY keys. The final loop copies every collected name unchanged.
		List<String> flowRSNamesList = new ArrayList<String>(10);
		// Collect all the rule set names in the projectg
		Map rulesetNameVsType = project.getRulesetNameVsType();
		Iterator itr = rulesetNameVsType.entrySet().iterator();
		while (itr.hasNext()) {
		    Map.Entry entry = (Map.Entry) itr.next();
			Object obj = entry.getValue();
			if(obj != null && obj instanceof String){
			   String type = (String)obj;
			   if(type.equals("FlowRuleset")){
			      String rsName = (String) entry.getKey();
			      flowRSNamesList.add(rsName);
			   }
			}
		}

		// Collect all the rules ets which are in the newly added list
		List<String> existingFlowRS = resources
				.getAllKeys(FLOW_RULESET_ENTRY);
		Iterator<String> i = existingFlowRS.iterator();
		while(i.hasNext())
		{
			 Object obj = i.next();
		    if (!flowRSNamesList.contains(obj)) {
				flowRSNamesList.add((String) obj);
			}
		}

		List<String> validatedRulesets = new ArrayList<String>();
		for (int i1 = 0; i1 < flowRSNamesList.size(); i1++){
			String frsName = flowRSNamesList.get(i1);
				validatedRulesets.add(frsName);
		}
		return validatedRulesets.toArray(new String[0]);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getStatusOfRuleset(String rulesetName) throws RuleEditorException
	{
        // Possible results are New, CURRENT, MODIFIED, None, or with versioning whatever text the
        // engine diff returns. A name in newlyAddedRulesetNames is New. An uncached name is
        // CURRENT if getRulesetNames lists it and None otherwise. A cached entry is compared with
        // the engine copy. Any exception, including one from the engine, is wrapped in a
        // RuleEditorException.
        try {
        if(isNewlyAdded(rulesetName)){
		      return "New";
		}
		RulesetEntry rulesetEntry = (RulesetEntry) resources.getResource(
				RULESET_ENTRY, rulesetName);
		if (rulesetEntry == null) {
			if(doesRulesetExist(rulesetName)){
		      return "CURRENT";
			}
			return "None";
		}

		Ruleset currentRuleset = ((RulesetEntryImpl) rulesetEntry)
				.getCurrentRuleset();

		// Without versioning, the serialised working and engine rulesets are compared. A different
		// length is MODIFIED at once; otherwise the first differing byte decides. Example: 120
		// against 121 bytes returns MODIFIED without entering the loop.
		if(!api.isVersioningEnabled()){
		   // get the Byte content for current Ruleset Entry
			byte[] currentBytes = EntityVersionHelper
					.getRulesetBytes(currentRuleset);

			// get the byte contents for Original Ruleset from Engine
		    Ruleset originalRuleset = (Ruleset) eCommunicator.getRuleset(
				this.getProjectName(), rulesetName);
			byte[] originalBytes = EntityVersionHelper
					.getRulesetBytes(originalRuleset);

			if (originalBytes.length != currentBytes.length) {
				return "MODIFIED";
			}

			for (int i = 0; i < currentBytes.length; i++) {
				if (currentBytes[i] != originalBytes[i]) {
					return "MODIFIED";
				}
			}

			// the current ruleset is nt modified
         accessedRulesetnameList.remove(rulesetName);
         // Reaching here means every byte matched. The name was just taken off
         // accessedRulesetnameList, so getPossiblyModifiedAndNewRulesetNames stops reporting it.
         return "CURRENT";
		}

		// get the properties used for doing diff.
		Properties props = getVersioningProperties();
		// With versioning, the engine diffs the working ruleset using the ModuleName property.
		// Only the exact text CURRENT removes the name from the accessed list; any other status is
		// returned unchanged.
		String status = this.eCommunicator.diff(currentRuleset,props);
		if(status.equals("CURRENT"))
		{
			   accessedRulesetnameList.remove(rulesetName);
		}
		return status;
        }
        catch (Exception ex)
        {
            throw new RuleEditorException(ex,ex.getMessage());
        }
	}

	 /**
		 * {@inheritDoc}
		 *
		 */
	public String getStatusOfFlowRuleset(String flowRulesetName) throws RuleEditorException {
		// Mirrors getStatusOfRuleset for flow rulesets, with two differences. A name counts as New
		// if it was added as either kind. The engine copy is fetched before the versioning check,
		// so an engine failure surfaces on the diff path too. The New, None and cache-miss checks
		// run outside the try, so their exceptions pass through unwrapped.
		if(isNewlyAddedFlowRuleset(flowRulesetName)){
		       return "New";
		       }
		       FlowRulesetEntry flowRSEntry = (FlowRulesetEntry)resources.getResource(
		       		FLOW_RULESET_ENTRY,flowRulesetName);
		       if(flowRSEntry == null){
		       	if(doesFlowRulesetExist(flowRulesetName)){
		           return "CURRENT";
		       	}
		           return "None";
		       }
		       // The cast assumes the cached entry is a FlowRulesetEntryImpl, which the factory
		       // methods used in this class produce.
		       Ruleset currentRuleset = ((FlowRulesetEntryImpl)flowRSEntry).getCurrentRuleset();
		       try{
			       Ruleset originalRuleset =
			        (Ruleset)eCommunicator.getRuleset(this.getProjectName(),flowRulesetName);
			       if(!api.isVersioningEnabled()){
				       byte[] currentBytes = EntityVersionHelper.getRulesetBytes(currentRuleset);
				       byte[] originalBytes = EntityVersionHelper.getRulesetBytes(originalRuleset);
				       if(originalBytes.length != currentBytes.length){
				       	return "MODIFIED";
				       }
				       for(int i=0;i<currentBytes.length;i++){
				       	if(currentBytes[i] != originalBytes[i]){
				             return "MODIFIED";
				       	}
				       }
				       accessedFlowRulesetNameList.remove(flowRulesetName);
			           return "CURRENT";
			       }
			       // get the properties used for doing diff.
		       	Properties props = getVersioningProperties();
		       	String status = this.eCommunicator.diff(currentRuleset,props);
		       	if(status.equals("CURRENT"))
		       	{
		       		   accessedFlowRulesetNameList.remove(flowRulesetName);
		       	}
		       	return status;
		       }
		       catch(Exception anye)
		  	{
		  		throw new RuleEditorException(anye,anye.getMessage());
		  	}
			}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getStatusOfRulesetWithoutByteComparison(String rulesetName) throws RuleEditorException
	{
	  // Answers from the entry's own modified flag without reading the engine copy. An uncached
	  // ruleset is loaded and cached through getRulesetWithoutPermissionCheck, which throws for an
	  // unknown name, so None comes back only when that lookup returns null.
	  if(isNewlyAdded(rulesetName)){
		      return "New";
		}
		RulesetEntry rulesetEntry = getRulesetWithoutPermissionCheck(rulesetName);
		if(rulesetEntry == null){
		  return "None";
		}


	    boolean isRulesetModified = ((RulesetEntryImpl)rulesetEntry).isModified();

        if(isRulesetModified){
		   return "MODIFIED";
		}
	    return "CURRENT";
	}


	/**
	 * {@inheritDoc}
	 *
	 */
	public RulesetEntry getRuleset(String rulesetName) throws RuleEditorException
	{
		// Rulesets loaded from the engine through this public entry point are always cached.
		return getRuleset(rulesetName, true);
	}

	/**
	 * Puts the given names that the project knows first, in the given order, then every other
	 * project name in its existing order. Unknown names are dropped. Example: project A, B, C with
	 * argument C, X, A gives C, A, B. A name repeated in the argument is added once for each time
	 * it appears.
	 */
	public void rearrangeRuleset(String[] rulesetNameArray) throws RuleEditorException
	{
		String[] rsNamesFromRom = project.getRulesetNames();
		List rulesetsInRom = new ArrayList();
		for (int i = 0; i < rsNamesFromRom.length; i++) {
			String rsName = rsNamesFromRom[i];
			rulesetsInRom.add(rsName);
		}
		List sortedRulesets = new ArrayList();
		for (int i = 0; i < rulesetNameArray.length; i++) {
			if (rulesetsInRom.contains(rulesetNameArray[i]))
				sortedRulesets.add(rulesetNameArray[i]);
		}
		for (int i = 0; i < rulesetsInRom.size(); i++)
			if (!sortedRulesets.contains(rulesetsInRom.get(i)))
				sortedRulesets.add(rulesetsInRom.get(i));

		project.setRulesetNamesInUserOrder(sortedRulesets);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public RulesetEntry addNewRuleset(String newRulesetName) throws RuleEditorException {
		// validate the name. If it is a valid name, create a new ruleset
		String projectName = this.getProjectName();
		// Checks the name format, then rejects a name that matches, ignoring case, any project
		// ruleset or any cached ruleset or flow ruleset. isRulesetNameUnique throws rather than
		// returning false, so its result needs no check.
		RuleEditorHelper.checkRulesetNameValidation(newRulesetName, projectName);
       this.isRulesetNameUnique(newRulesetName);
		// The ruleset gets a fresh RS GUID and the SimpleRuleset type. The project record is not
		// told about it here.
		Ruleset ruleset = new Ruleset();
		ruleset.setName(newRulesetName);
		ruleset.setProjectName(projectName);
		String guid = GUIDGenerator.generateGUID("RS");
		ruleset.setGUID(guid);
		ruleset.setType("SimpleRuleset");
		// create an alias set and add it to project
		AliasSet varASet = createNewAliasSet(ruleset);
		ruleset.setAliasSetName(original_ProjectAliasset.getName());
		ruleset.setVarAliasSetName(varASet.getName());
		// The final true marks the entry as new; entries loaded from the engine pass false.
		RulesetEntry entry = reFactory.createRulesetEntry(apiContext, this,
				original_ProjectAliasset, varASet, getSharedResourceAliasSet(),ruleset, true);
		// Add the res for NSMapping to entry
		updateSharedResForNSMappingInRulesetFuncSchemas((RulesetEntryImpl)entry, true);
		// The entry lives only in the unsaved manager until addChildToParent moves it into
		// resources. Commit paths reject any name still found here.
		newlyAddedButNotYetSavedResources.putResource(RULESET_ENTRY,
				newRulesetName, entry);

		// Put this ruleset to newly added ruleset list
		newlyAddedRulesetNames.add(newRulesetName);
			 // Recording the name as accessed makes it a candidate for
			 // getPossiblyModifiedAndNewRulesetNames straight away.
			 accessedRulesetnameList.add(newRulesetName);

		// Taking the name off deletedRulesets lets a ruleset that was removed earlier in the
		// session be listed again once it is cached under the same name.
		deletedRulesets.remove(newRulesetName);
		return entry;
	}


	/**
	 * {@inheritDoc}
	 *
	 */
	public boolean isNewlyAdded(String rulesetName) {
		// Checks only newlyAddedRulesetNames; names from addNewFlowRuleset live in
		// newlyAddedFlowRSNames and are not seen here.
		if (newlyAddedRulesetNames.contains(rulesetName)) {
			return true;
		}
		return false;
	}

	/**
	 * True for a flow ruleset that is not yet committed, whether it was added as a ruleset or as a
	 * flow ruleset.
	 */
	boolean isNewlyAddedFlowRuleset(String flowRulesetName) {
		// Example: a name added with addNewRuleset and one added with addNewFlowRuleset both
		// return true.
		return isNewlyAdded(flowRulesetName) || newlyAddedFlowRSNames.contains(flowRulesetName);
	}

	/**
	 * Looks in resources first and otherwise loads from the engine, caching only when cache is
	 * true. The name is recorded as accessed only after a successful lookup, because a missing
	 * ruleset throws before that step.
	 */
	protected RulesetEntry getRuleset(String rulesetName, boolean cache) throws RuleEditorException {
		RulesetEntry rulesetEntry = null;

		if (rulesetEntry == null) {
			rulesetEntry = (RulesetEntry) resources.getResource(
					RULESET_ENTRY, rulesetName);
			if (rulesetEntry == null) {
				// Get the ruleset from the Repository
				rulesetEntry = this.getRulesetWithoutPermissionCheck(rulesetName, cache);
			}
		}
		// The contains check keeps each name at most once in the accessed list, however often it
		// is read.
		if (!accessedRulesetnameList.contains(rulesetName)) {
			accessedRulesetnameList.add(rulesetName);
		}
		return rulesetEntry;
	}

	/**
	 * Commits simple rulesets. Each entry is rejected if still unsaved, then validated, then
	 * sorted into the add map if new or the update map otherwise, and one addAndUpdateRulesets
	 * call sends both maps. The project and working project alias set go along only if a comment
	 * changed or any ruleset is new. On a validation or connection failure, newlyAddedRulesetNames
	 * is restored from the snapshot.
	 */
	private void doCommitProcess(RulesetEntry rulesetEntryArray[],
			String comment) throws RuleEditorException {
		boolean commitProjectAlso = false;
		// Map which will store new rulesets added to the
		Map newlyAddedRulesetsAndAliasset = new HashMap();
		// Map for updating the already existing rulesets in the Engine
		Map updateRulesetAndAliaasset = new HashMap();
                StringBuffer messageBuffer = new StringBuffer();

                // Snapshot of the new names. It is put back when a ruleset fails validation or the
                // engine cannot be reached, so these rulesets still count as new on the next attempt.
                ArrayList<String> tempList = new ArrayList<String>();
                tempList.addAll(this.newlyAddedRulesetNames);

                //First validate all rulestes

		for (int i = 0; i < rulesetEntryArray.length; i++) {
		    RulesetEntry currentRuleset = rulesetEntryArray[i];
                    String rulesetName = currentRuleset.getRulesetName();

                    // An entry still held in the unsaved manager was never moved into resources by
                    // addChildToParent, so it cannot be uploaded yet.
                    if (this.newlyAddedButNotYetSavedResources.getResource(
                                                                        RULESET_ENTRY, rulesetName) != null) {
                        throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,
                                                      new String[]{rulesetName, "upload"});
                    }

                    // Start the validation process for ruleset
                    List<String> messages = new ArrayList<String>();
                    boolean isValid = isAValidRuleset(currentRuleset, this, messages);

                    if (!isValid) {
                        this.newlyAddedRulesetNames.clear();
                        this.newlyAddedRulesetNames.addAll(tempList);
                        StringBuffer msgBuffer = new StringBuffer();
                        for (int m = 0; m < messages.size(); m++) {
                          String message = messages.get(m);
                          msgBuffer.append(message);
                        }
                        throw new RuleEditorException (
                            MessageID.ENTITY_INCONSISTENT_1_NAME,
                            new String[]{ "The Ruleset :" + rulesetName });
                    }

                    // Once commitProjectAlso is true it stays true. Comment flags are read only
                    // until one entry reports a change.
                    if (!commitProjectAlso) {
                        // If a comment is changed in ruleest or flow ruleset update the commit project
                        commitProjectAlso = ((RulesetEntryImpl)currentRuleset).isCommentChanged();
                    }

                    // Get the ruleset from the current entry
                    messageBuffer.setLength(0);
                    messageBuffer.append("Commiting rulesets: ");
                    messageBuffer.append(rulesetName);
                    messageBuffer.append(" at ");
                    messageBuffer.append( new Date() );
                    logger.info( messageBuffer.toString() );

                    Ruleset ruleset = ((RulesetEntryImpl)currentRuleset).getCurrentRuleset();

                    // Is the ruleset newly added?
                    boolean newlyAdded = newlyAddedRulesetNames.contains(rulesetName);

                    // Get the Variable Alias set for the ruelset
                    AliasSet variableASet = currentRuleset.getVarAliasSet();
                    // A new ruleset goes into the add map and leaves newlyAddedRulesetNames at
                    // once. The cleanup before the engine call therefore keeps it registered in
                    // the project, while new rulesets outside this commit are stripped.
                    if (newlyAdded)
                    {
                        newlyAddedRulesetsAndAliasset.put(ruleset, variableASet);
                        newlyAddedRulesetNames.remove(rulesetName);
                    }
                    else
                    {
                        updateRulesetAndAliaasset.put(ruleset, variableASet);
                    }
                    // Add the res for NSMapping to entry
                    this.updateSharedResForNSMappingInRulesetFuncSchemas((RulesetEntryImpl)currentRuleset, true);
                }

                // props carries ModuleName and the caller's comment to the engine.
                Properties props = this.getVersioningProperties();
                props.setProperty("comment", comment);
                // Any new ruleset forces the project along, since the project record must list it.
                if (newlyAddedRulesetsAndAliasset.size() > 0) {
                    commitProjectAlso = true;
                }

                // Process for removing the unwanted, unvalidated rulesets from project
                removeTheUnwantedRulesetFromProject(rulesetEntryArray);

                // On the project path, after success, the original alias set is rebuilt from the
                // working one, so getStatusOfProjectAliases then reports CURRENT. On the other
                // path null is sent for both the project and the alias set, so the engine's
                // project is left as it is.
                if (commitProjectAlso) {
                    try {
                        eCommunicator.addAndUpdateRulesets(newlyAddedRulesetsAndAliasset,
                                                           updateRulesetAndAliaasset,
                                                           project,
                                                           cloned_ProjectAliasset,
                                                           props);
                        //Even we did not update project aliasses, we need to commitProjectAlso
                        //so the new rulesets (if any) added to the project will be committed
                        //to the version owner
                        original_ProjectAliasset = this.cloneProjectAliasSet(original_ProjectAliasset, cloned_ProjectAliasset);
                    }
                    catch (RuleEngineConnectionException e1) {
                        //return back all memory objects to the orginal stage before this call
                        this.newlyAddedRulesetNames.clear();
                        // The list is refilled in place from the snapshot, so names removed while
                        // filling the add map count as new again on the next attempt.
                        this.newlyAddedRulesetNames.addAll(tempList);

                        throw new RuleEditorException(e1);
                    }
                } else {
                    try {
                        eCommunicator.addAndUpdateRulesets(newlyAddedRulesetsAndAliasset,
                                                           updateRulesetAndAliaasset,
                                                           null,
                                                           null,
                                                           props);
                    }
                    catch (RuleEngineConnectionException e1) {
                        //return back all memory objects to the orginal stage before this call
                        this.newlyAddedRulesetNames.clear();
                        this.newlyAddedRulesetNames.addAll(tempList);
                        throw new RuleEditorException(e1);
                    }
                }
 // reset the comment changed to false
                this.setCommentsUnChanged(rulesetEntryArray);
                // setCommentsUnChanged, called just before, also drops every committed name from
                // both accessed lists. The maps are local, so clearing them here only releases
                // their contents.
                newlyAddedRulesetsAndAliasset.clear();
                updateRulesetAndAliaasset.clear();
	}

    /**
     * Flow counterpart of doCommitProcess, using newlyAddedFlowRSNames and FLOW_RULESET_ENTRY.
     * When the project is sent, its version text is first set to 7.2. After the engine call, each
     * committed entry has its comment flag reset. Finally, simple rulesets still listed as new and
     * cached are re-added to the project, undoing the cleanup that removed them.
     */
    private void doCommitFlowRSProcess(FlowRulesetEntry rulesetEntryArray[], String comment) throws RuleEditorException {

        boolean commitProjectAlso = false;
        // Map which will store new rulesets added to the
        Map newlyAddedRulesetsAndAliasset = new HashMap();
        // Map for updating the already existing rulesets in the Engine
        Map updateRulesetAndAliaasset = new HashMap();
        StringBuffer messageBuffer = new StringBuffer();

        ArrayList<String> tempList = new ArrayList<String>();
        // Snapshot of the flow new-name list, restored on validation or connection failure so
        // those flow rulesets keep counting as new.
        tempList.addAll(this.newlyAddedFlowRSNames);

        //First validate all flow rulestes
        for (int i = 0; i < rulesetEntryArray.length; i++) {
            FlowRulesetEntry currentRuleset = rulesetEntryArray[i];
            String rulesetName = currentRuleset.getRulesetName();

            if (this.newlyAddedButNotYetSavedResources.getResource(FLOW_RULESET_ENTRY, rulesetName) != null) {
                throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,
                new String[]{rulesetName, "upload"});
            }

            // Start the validation process for ruleset
            List<String> messages = new ArrayList<String>();
            boolean isValid = isAValidRuleset(currentRuleset, this, messages);

            if (!isValid) {
                this.newlyAddedFlowRSNames.clear();
                this.newlyAddedFlowRSNames.addAll(tempList);
                StringBuffer msgBuffer = new StringBuffer();
                for (int m = 0; m < messages.size(); m++) {
                    String message = messages.get(m);
                    msgBuffer.append(message);
                }
                throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME,
                new String[]{ "The Ruleset :" + rulesetName });
            }

            if (!commitProjectAlso) {
                // If a comment is changed in ruleest or flow ruleset update the commit project
                commitProjectAlso = ((FlowRulesetEntryImpl)currentRuleset).isCommentChanged();
            }

            // Get the ruleset from the current entry
            messageBuffer.setLength(0);
            messageBuffer.append("Commiting rulesets: ");
            messageBuffer.append(rulesetName);
            messageBuffer.append(" at ");
            messageBuffer.append( new Date() );
            logger.info( messageBuffer.toString() );

            Ruleset ruleset = ((FlowRulesetEntryImpl)currentRuleset).getCurrentRuleset();

                // Is the ruleset newly added?
            boolean newlyAdded = newlyAddedFlowRSNames.contains(rulesetName);

            // Get the Variable Alias set for the ruelset
            AliasSet variableASet = currentRuleset.getVarAliasSet();
            if (newlyAdded)
            {
               newlyAddedRulesetsAndAliasset.put(ruleset, variableASet);
               newlyAddedFlowRSNames.remove(rulesetName);
            }
            else
            {
               updateRulesetAndAliaasset.put(ruleset, variableASet);
            }

             // Add the res for NSMapping to entry
            this.updateSharedResForNSMappingInRulesetFuncSchemas((FlowRulesetEntryImpl)currentRuleset, true);
        }

        Properties props = this.getVersioningProperties();
        props.setProperty("comment", comment);
        if (newlyAddedRulesetsAndAliasset.size() > 0) {
            commitProjectAlso = true;
        }
        // Process for removing the unwanted, unvalidated ruleset/flow ruleset from project
        removeUnwantedFlowRulesetFromProject(rulesetEntryArray);
        if (commitProjectAlso) {
          // The version text is changed only when it differs, and only on the project-commit path.
          if (!"7.2".equals(project.getVersionNumber())) {
        project.setVersionNumber("7.2"); 
          }
            try {
               //the project's version number has to be 7.2 to contain flow ruleset.
               eCommunicator.addAndUpdateRulesets(newlyAddedRulesetsAndAliasset,
                                                  updateRulesetAndAliaasset,
                                                  project,
                                                  this.cloned_ProjectAliasset,
                                                  props);

                         //Even we did not update project aliasses, we need to commitProjectAlso
                         //so the new rulesets (if any) added to the project will be committed
                         //to the version owner
                         original_ProjectAliasset = this.cloneProjectAliasSet(original_ProjectAliasset, cloned_ProjectAliasset);

                     }
                     catch (RuleEngineConnectionException e1) {
                         //return back all memory objects to the orginal stage before this call
                         this.newlyAddedFlowRSNames.clear();
                         this.newlyAddedFlowRSNames.addAll(tempList);

                         throw new RuleEditorException(e1);
                     }
                 } else {
                     try {
                         eCommunicator.addAndUpdateRulesets(newlyAddedRulesetsAndAliasset,
                                                            updateRulesetAndAliaasset,
                                                            null,
                                                            null,
                                                            props);
                     }
                     catch (RuleEngineConnectionException e1) {
                         //return back all memory objects to the orginal stage before this call
                         this.newlyAddedFlowRSNames.clear();
                         this.newlyAddedFlowRSNames.addAll(tempList);
                         throw new RuleEditorException(e1);
                     }
                 }
        // reset the comment changed to false

        Iterator it = newlyAddedRulesetsAndAliasset.entrySet().iterator();
        String nameOfRuleset = null;
        Ruleset rs = null;
        FlowRulesetEntryImpl rsEntryImpl = null;
        // Each committed flow ruleset is fetched again through getFlowRuleset to reset its comment
        // flag. That getter records the name as accessed again after the removal on the line
        // before.
        while (it.hasNext()) {
            Map.Entry entryMap = (Map.Entry) it.next();
            rs = (Ruleset) entryMap.getKey();
            nameOfRuleset = rs.getName();
            this.accessedFlowRulesetNameList.remove(nameOfRuleset);
            rsEntryImpl = (FlowRulesetEntryImpl)this.getFlowRuleset(nameOfRuleset);
            rsEntryImpl.setCommentChanged(false);
        }
        Iterator it1 = updateRulesetAndAliaasset.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry entryMap = (Map.Entry) it1.next();
            rs = (Ruleset) entryMap.getKey();
            nameOfRuleset = rs.getName();
            this.accessedFlowRulesetNameList.remove(rs.getName());
            rsEntryImpl = (FlowRulesetEntryImpl)this.getFlowRuleset(nameOfRuleset);
            rsEntryImpl.setCommentChanged(false);
        }
        newlyAddedRulesetsAndAliasset.clear();
        updateRulesetAndAliaasset.clear();
        // removeUnwantedFlowRulesetFromProject also removed uncommitted simple rulesets from the
        // project. This loop re-registers each one that is cached in resources, with its GUID,
        // comment and reusable flag. Names held only in the unsaved manager are skipped.
        for(int i=0;i<this.newlyAddedRulesetNames.size();i++){
        	RulesetEntry rsEntry =
        		(RulesetEntry)resources.getResource(RULESET_ENTRY,newlyAddedRulesetNames.get(i));
        	if(rsEntry == null){
        		continue;
        	}
        	String guid = ((RulesetEntryImpl)rsEntry).getRulesetGuid();
        	project.addRuleset(rsEntry.getRulesetName(),guid,
        			"SimpleRuleset",rsEntry.getComment(),rsEntry.isReusable());
        }
    }

	/**
	 * {@inheritDoc}
	 *
	 */
	public void commitRulesets(RulesetEntry[] rulesetEntryArray, String comments)
			throws RuleEditorException {
		// Handles simple rulesets only; flow rulesets go through commitFlowRulesets.
		doCommitProcess(rulesetEntryArray, comments);
	}


	/**
	 * {@inheritDoc}
	 *
	 */
	public void commitRulesets(RulesetEntry[] rulesetEntries, FlowRulesetEntry[] flowRulesetEntries, Properties props)
			throws RuleEditorException {
			   // Reads two switches from props. commitProject is true only for the text true in
			   // any case, so a missing key means false. commitToProduction is true unless the
			   // text is false, so a missing key means true. getCommitProperties then builds the
			   // properties actually sent. A null props throws.
			   if (props != null) {
			       		boolean commitProject = "true".equalsIgnoreCase(props.getProperty("commitProject", "false"));
			       		boolean commitToProduction = !"false".equalsIgnoreCase(props.getProperty("commitToProduction", "true"));

				Properties commitProps = getCommitProperties(props);

				this.commitRulesets(rulesetEntries,flowRulesetEntries, commitProject, commitProps, commitToProduction);
			   } else {
			       throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Properties" });
			   }
	}

	/**
	 * Starts from getVersioningProperties, so ModuleName is always present, then copies only
	 * lockSessionId, comment and UserName, each only if set. Example: props holding comment=c and
	 * extra=x give ModuleName plus comment=c.
	 */
	private Properties getCommitProperties(Properties props) {
		if (props == null) {
			return null;
		    }

		Properties commitProps = getVersioningProperties();
		String lockSessionId = props.getProperty("lockSessionId");
		String comments = props.getProperty("comment");
		String userName = props.getProperty("UserName");

		if (lockSessionId != null) {
			commitProps.setProperty("lockSessionId", lockSessionId);
		    }

		if (comments != null) {
			commitProps.setProperty("comment",
					comments);
		    }

		if (userName != null) {
			commitProps.setProperty("UserName", userName);
		    }

		return commitProps;
	}

    /**
     * Shared commit path for commitRulesets with flags and for commitAllRuleEntities; either array
     * may be null. Any unsaved or invalid entry restores both new-name lists and throws. New
     * entries go to newRulesetVsASet and force a project commit; the others go to rulesetVsASet.
     * When commitAll is true, the shared resource and its alias set are sent together with them
     * through addAndUpdateAllRuleEntities.
     */
    private void commitAll(SharedResourceEntry sharedRes, RulesetEntry[] rulesetEntries,
	                                                        FlowRulesetEntry[] flowRulesetEntries,
	                                                        boolean commitProject,
	                                                        Properties props,
	                                                        boolean commitToProduction,
	                                                        boolean commitAll) throws RuleEditorException {
		if (props == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Properties" });
		    }
		// Map which will store new rulesets added to the engine
		Map newRulesetVsASet = new HashMap();
		// Map for updating the already existing rulesets in the Engine
		Map rulesetVsASet = new HashMap();

		// Snapshots are taken before any name is removed, so resetNewlyAddedRsNames can restore
		// both lists exactly after any failure below.
		List tempNewRsList = new ArrayList(newlyAddedRulesetNames);
		List tempNewFlowRSList = new ArrayList(newlyAddedFlowRSNames);

		if (rulesetEntries != null) {
			for (int i = 0; i < rulesetEntries.length; i++) {
				RulesetEntry currentRSEntry = rulesetEntries[i];
				String rulesetName = currentRSEntry.getRulesetName();
				if (this.newlyAddedButNotYetSavedResources.getResource(
								RULESET_ENTRY, rulesetName) != null) {
					resetNewlyAddedRsNames(tempNewRsList, tempNewFlowRSList);
					throw new RuleEditorException(
							MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,
							new String[] { rulesetName, "upload" });
				    }

				if (!isAValidRuleset(currentRSEntry, this,
						new ArrayList())) {
					resetNewlyAddedRsNames(tempNewRsList, tempNewFlowRSList);
					throw new RuleEditorException(
							MessageID.ENTITY_INCONSISTENT_1_NAME,
							new String[] { "The ruleset :" + rulesetName });
				    }
				// Get the ruleset from the current entry
				Ruleset ruleset = ((RulesetEntryImpl) currentRSEntry)
						.getCurrentRuleset();
				// A commitProject that arrives true stays true; otherwise the first entry with a
				// changed comment turns it on.
				if (!commitProject) {
					// If comment is changed in ruleest or flow ruleset update
					// the commit project
					commitProject = ((RulesetEntryImpl) rulesetEntries[i])
							.isCommentChanged();
				    }
				// Is the ruleset newly added?
				boolean newlyAdded = newlyAddedRulesetNames.contains(rulesetName);
				// Get the Variable Alias set for the ruelset
				AliasSet variableASet = currentRSEntry.getVarAliasSet();
				// Removing the name now means the project cleanup below keeps this ruleset
				// registered, while new rulesets outside this commit are removed.
				if (newlyAdded) {
					newRulesetVsASet.put(ruleset, variableASet);
					newlyAddedRulesetNames.remove(rulesetName);
					commitProject = true;
				} else {
					rulesetVsASet.put(ruleset, variableASet);
				    }
			    }
		    }

		if (flowRulesetEntries != null) {
			for (int i = 0; i < flowRulesetEntries.length; i++) {
				FlowRulesetEntry currFlowRSEntry = flowRulesetEntries[i];
				String flowRulesetName = currFlowRSEntry.getRulesetName();
				if (this.newlyAddedButNotYetSavedResources.getResource(
								FLOW_RULESET_ENTRY, flowRulesetName) != null) {
					resetNewlyAddedRsNames(tempNewRsList, tempNewFlowRSList);
					throw new RuleEditorException(
							MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,
							new String[] { flowRulesetName, "upload" });
				    }

				if (!isAValidRuleset(currFlowRSEntry, this,
						new ArrayList())) {
					resetNewlyAddedRsNames(tempNewRsList, tempNewFlowRSList);
					throw new RuleEditorException(
							MessageID.ENTITY_INCONSISTENT_1_NAME,
							new String[] { "The Flow Ruleset :"+ flowRulesetName });

				    }
				// Get the ruleset from the current entry
				Ruleset ruleset = ((FlowRulesetEntryImpl) currFlowRSEntry)
						.getCurrentRuleset();
				if (!commitProject) {
					// If comment is changed in ruleset or flow ruleset update
					// the commit project
					commitProject = ((FlowRulesetEntryImpl) currFlowRSEntry)
							.isCommentChanged();
				    }
				// Is the ruleset newly added?
				boolean newlyAdded = newlyAddedFlowRSNames
						.contains(flowRulesetName);
				// Get the Variable Alias set for the ruelset
				AliasSet variableASet = currFlowRSEntry.getVarAliasSet();
				if (newlyAdded) {
					newRulesetVsASet.put(ruleset, variableASet);
					newlyAddedFlowRSNames.remove(flowRulesetName);
					commitProject = true;
				} else {
					rulesetVsASet.put(ruleset, variableASet);
				    }
			    }
		    }

		// Process for removing the unwanted rulesets from project
		removeTheUnWantedRulesetsFromProject();

		// Without a project change, null is sent for both project and alias set. With one, the
		// version text is first set to 7.2 if it differs.
		Project prjToCommit = project;
		AliasSet aSetToCommit = cloned_ProjectAliasset;

		// If the project is changed update it otherwise dont commit it
		if (!commitProject) {
			prjToCommit = null;
			aSetToCommit = null;
        }
        else{
        	// Upgrade the version number of project  here
                if(!"7.2".equals(
                		project.getVersionNumber()))
            	{
           			 project.setVersionNumber("7.2");
            	}
	 }
		
		try {
			if (commitAll)
			    {
				// Check if shared resource is needed to be updated or added

			AliasSet sharedAS = null;
			Ruleset sharedResource = null;
				// Without a shared resource entry, null is passed for both the shared ruleset and
				// its alias set.
				if (sharedRes != null)
				    {

					sharedResource = ((SharedResourceEntryImpl) sharedRes).getSharedResource();
					sharedAS = ((SharedResourceEntryImpl) sharedRes).getSharedResourceAliasSet();
			}

				eCommunicator
						.addAndUpdateAllRuleEntities(sharedResource, sharedAS, newRulesetVsASet,
								rulesetVsASet, prjToCommit, aSetToCommit, props, commitToProduction);
			}
			else
			     {
				eCommunicator.addAndUpdateRulesets(newRulesetVsASet,
						rulesetVsASet, prjToCommit, aSetToCommit, props,commitToProduction);
			}
		     // The original alias set is rebuilt only when the project was actually sent, so alias
		     // status keeps comparing against what the engine holds.
		     if (commitProject) {
		         original_ProjectAliasset = cloneProjectAliasSet(
								original_ProjectAliasset,
								cloned_ProjectAliasset);
		    }
        } catch (RuleEngineConnectionException e1) {
			//return back all memory objects to the orginal stage before this call
			resetNewlyAddedRsNames(tempNewRsList, tempNewFlowRSList);
			throw new RuleEditorException(e1);
		}
		newRulesetVsASet.clear();
		rulesetVsASet.clear();
		// reset the comment changed to false
		if (rulesetEntries != null) {
			this.setCommentsUnChanged(rulesetEntries);
		    }
		if (flowRulesetEntries != null) {
			this.setCommentsUnChanged(flowRulesetEntries);
		    }

		// These loops re-register every still-new flow ruleset, then every still-new simple
		// ruleset, that is cached in resources, reversing the earlier cleanup. Entries held only
		// in the unsaved manager are skipped.
		for (int i = 0; i < this.newlyAddedFlowRSNames.size(); i++) {
			FlowRulesetEntry flowRS = (FlowRulesetEntry) resources
					.getResource(FLOW_RULESET_ENTRY, this.newlyAddedFlowRSNames
							.get(i));
			if (flowRS == null) {
				continue;
			    }
			String guid = ((FlowRulesetEntryImpl) flowRS).getRulesetGuid();
			project
					.addRuleset(flowRS.getRulesetName(), guid, "FlowRuleset", flowRS.getComment(),flowRS.isReusable());
		}

		for (int i = 0; i < this.newlyAddedRulesetNames.size(); i++) {
			RulesetEntry rsEntry = (RulesetEntry) resources.getResource(
					RULESET_ENTRY, this.newlyAddedRulesetNames.get(i));
			if (rsEntry == null) {
				continue;
			    }
			String guid = ((RulesetEntryImpl) rsEntry).getRulesetGuid();
			project.addRuleset(rsEntry.getRulesetName(), guid, "SimpleRuleset", rsEntry.getComment(),rsEntry.isReusable());
		}

		// A commit that is not to production evicts the committed entries from the cache, so the
		// next getRuleset or getFlowRuleset reloads them from the engine.
		if(! commitToProduction) {
			for (int i = 0; rulesetEntries != null && i < rulesetEntries.length; i++) {
				String rulesetName = rulesetEntries[i].getRulesetName();
				this.resources.removeResource(RULESET_ENTRY, rulesetName);
			    }

			for (int i = 0; flowRulesetEntries != null && i < flowRulesetEntries.length; i++) {
				String rulesetName = flowRulesetEntries[i].getRulesetName();
				this.resources.removeResource(FLOW_RULESET_ENTRY, rulesetName);
			    }
		    }
	    }

	/**
	 * Commits rulesets and flow rulesets.
	 *
	 * @param rulesetEntries
	 *            Rulesets to be committed
	 * @param flowRulesetEntries
	 *            Flow rulesets to be committed
	 * @param commitProject
	 *            If <code>true</code> also commit the related Project
	 * @param props
	 *            Additional properties (cannot be <code>null</code>)
	 * @param commitToProduction
	 *            Whether the commit goes to production
	 *
	 * @throws RuleEditorException
	 *             If one or more model/engine related problems occured
	 */
	protected void commitRulesets(
			 RulesetEntry[] rulesetEntries,
			 FlowRulesetEntry[] flowRulesetEntries,
			boolean commitProject,
			Properties props,
			boolean commitToProduction)
			throws RuleEditorException {

    		// Passes no shared resource and false for commitAll, so only addAndUpdateRulesets is
    		// used.
    		this.commitAll(null,rulesetEntries, flowRulesetEntries, commitProject, props, commitToProduction, false);
	}

	public void commitAllRuleEntities(SharedResourceEntry sharedResourceEntry, RulesetEntry[] rulesetEntries,
			FlowRulesetEntry[] flowRulesetEntries, Properties props) throws RuleEditorException {
		// Same property parsing as the other public commitRulesets: commitProject defaults to
		// false and commitToProduction to true.
		if (props != null) {
			boolean commitProject = "true".equalsIgnoreCase(props.getProperty("commitProject",
					"false"));
			boolean commitToProduction = !"false".equalsIgnoreCase(props.getProperty(
					"commitToProduction", "true"));

			Properties commitProps = getCommitProperties(props);

			this.commitAll(sharedResourceEntry ,rulesetEntries, flowRulesetEntries, commitProject, commitProps,
					commitToProduction, true);
		    } else {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Properties" });
		    }
	    }

	// Undo all modifications of the newly added name lists so the commit can be tried again later
	private void resetNewlyAddedRsNames(List rsNames, List flowRsNames) {
		// The lists are refilled in place rather than replaced, so other references to them see
		// the restored contents.
		newlyAddedRulesetNames.clear();
		newlyAddedFlowRSNames.clear();

		newlyAddedRulesetNames.addAll(rsNames);
		newlyAddedFlowRSNames.addAll(flowRsNames);
	}

	/**
	 * Resets the flag commentChanged to false for all the rulesets passed
	 * @param rulesets
	 */
	private void setCommentsUnChanged(RulesetInterfaceEntry[] rulesets)
	throws RuleEditorException{
	    // Each element is cast to RulesetEntryImpl, flow entries included, as addNewFlowRuleset
	    // also does. Each name is removed from both accessed lists whatever its kind.
	    for(int i=0;i<rulesets.length;i++){
	        ((RulesetEntryImpl)rulesets[i]).setCommentChanged(false);
	        	this.accessedRulesetnameList.remove(rulesets[i].getRulesetName());
	        this.accessedFlowRulesetNameList.remove(rulesets[i].getRulesetName());
	    }
	}

	/**
	 * {@inheritDoc}
	 *
	 * Saves Modified or created rulesets
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	public void save() throws RuleEditorException {
		// For ProjectEntry save, first we need to read all the rulesets available
		// iterate through the each ruleset and find GUID and resource guid;
		// Set the ruleset guid to project.
	  //save rulesets
		String[] currentRulesetNames = this.getRulesetNames();
		// Writes cached entries back into the project record. For each listed ruleset that is no
		// longer unsaved and is cached, a project record without a GUID gets the entry's GUID,
		// comment and reusable flag. Otherwise the GUID is updated when the entry has one, and the
		// comment is copied. Rulesets never loaded have no cached entry and are left untouched.
		for (int i = 0; i < currentRulesetNames.length; i++) {
			String simpleRS = currentRulesetNames[i];
			if (this.newlyAddedButNotYetSavedResources.getResource(
					RULESET_ENTRY, simpleRS) == null) {

				RulesetEntry rulesetEntry = (RulesetEntry) resources
						.getResource(RULESET_ENTRY, simpleRS);
				if (rulesetEntry != null ) {
					String guid = null;
					boolean isReusable = false;
					// If the guid is not found on RuleSet set the guid form ruleseetEntry to the proejct
					if (project.getRulesetGuid(simpleRS) == null) {
             	    guid = ((RulesetEntryImpl) rulesetEntry).getRulesetGuid();
					isReusable = rulesetEntry.isReusable();
						project.addRuleset(simpleRS,guid,
							"SimpleRuleset", rulesetEntry.getComment(),isReusable);
					}
					else{ 
						// The update branch takes the GUID from getGuidOfTheRuleset, while the add
						// branch uses the implementation's getRulesetGuid.
						if(rulesetEntry.getGuidOfTheRuleset() != null)
						project.setRulesetGuid(simpleRS, rulesetEntry.getGuidOfTheRuleset());
	           project.addCommentForRuleset(simpleRS, rulesetEntry.getComment());
				}
			}
		}
		}

		// Flow rulesets get the same write-back. Here the GUID is read before the project check
		// and is set in the update branch only when non-null.
		String[] currentFlowRSNames = getFlowRulesetNames();
		for (int i = 0; i < currentFlowRSNames.length; i++) {
			String frsname = currentFlowRSNames[i];
			if (this.newlyAddedButNotYetSavedResources.
			getResource(FLOW_RULESET_ENTRY,frsname) == null){
				FlowRulesetEntry flowRulesetEntry =
					(FlowRulesetEntry)this.resources.getResource(FLOW_RULESET_ENTRY,frsname);//the reference can be null if the ruleset itself was never loaded

   			String guid;
   			boolean isReusable = false;
   			if(flowRulesetEntry != null){
   				guid = ((FlowRulesetEntryImpl) flowRulesetEntry).getRulesetGuid();
     			if (project.getRulesetGuid(frsname) == null) {
						isReusable = flowRulesetEntry.isReusable();
						project.addRuleset(frsname, guid,
	                "FlowRuleset",flowRulesetEntry.getComment(), isReusable);
	  				}
	  				else{
	  					if (guid != null) {
							project.setRulesetGuid(frsname, guid);
						}
						project.addCommentForRuleset(frsname, flowRulesetEntry.getComment());
	  				}
   			}
      }
		}
		// Set the viewing is to Project MetaData
		project.setViewingLocale(viewingLocale);

		// Now set the original Project meta data info to the projectMetadata
		originalProjectMetaData = (ProjectMetaData) projectMetaData.clone();

		// Now clear the resources newlyAddedButNotYetSaved Resources object
		newlyAddedButNotYetSavedResources.clearAllResources();
		// The shared resource entry is saved directly, so it must already exist. Both deletion
		// lists are then cleared, and the project is flagged modified.
		this.sharedResEntry.save();
		this.deletedRulesets.clear();
                this.deletedFlowRulesets.clear();
		setModified();
	}

	/**
	 * Stores the given data type in the working project alias set
	 *
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	public void saveDataTypesInAliasSet(DataTypeEntryImpl dtEntryImpl) throws RuleEditorException {
		// Replaces by name. An existing data type of the same name is removed from the working
		// alias set and its cached entry dropped. The new type is then added and cached under its
		// GUID. If getDataType fails, the failure is logged at INFO and treated as no cached
		// entry.
		DataType dtType = dtEntryImpl.getCurrentDataType();
		DataTypeEntryImpl entryImpl = null;

		// Check if datatype is already exists
		DataType dataType = cloned_ProjectAliasset.getDataType(dtType
				.getDataTypeName());

		try {
		// Check if the datTypeEntryImpl is already present there
			entryImpl = (DataTypeEntryImpl) this.getDataType(dtType
				.getDataTypeName());
		} catch (RuleEditorException e) {
			InternalLogger.log(ProjectEntryImpl.class, e
					.getLocalizedMessage(), e,
					Level.INFO, new String[] {
							"saveDataTypesInAliasSet", "DataTypeEntryImpl" });
		}

		// Only a type found in the working alias set triggers removal. A cached entry alone is
		// left until the put below overwrites the same GUID key.
		if (dataType != null) {
			// remove the Existing data types from ailas set;
			cloned_ProjectAliasset.removeDataType(dataType);
			if (entryImpl != null) {
				this.resources.removeResource(DATA_TYPE_ENTRY,dtType.getGuid());
			}
		}
		this.cloned_ProjectAliasset.addDataType(dtType);
		this.resources.putResource(DATA_TYPE_ENTRY, dtType.getGuid(), dtEntryImpl);

	}
	/**
	 * {@inheritDoc}
	 *
	 */
	public void abandonChanges() throws RuleEditorException {
		// Drops every cached and unsaved entry, the new and deleted name lists, and shared
		// resource changes, then resets viewingLocale from the original metadata. initialize then
		// rebuilds the managers, accessed lists and metadata, and overwrites viewingLocale with
		// the project's stored locale. The working alias set is recloned from the held original.
		this.resources.clearAllResources();
		this.newlyAddedButNotYetSavedResources.clearAllResources();
		this.deletedRulesets.clear();
        this.deletedFlowRulesets.clear();
		this.newlyAddedRulesetNames.clear();
		this.newlyAddedFlowRSNames.clear();
		sharedResEntry.abandonChanges();
		// Set the viewing is to Project MetaData
		viewingLocale = new String(originalProjectMetaData.getViewingLocale());
		initialize();
	}

	/**
	 * Free all cached resources
	 */
	protected void clearAllResources() throws RemoteException {

		// Asks each cached ruleset and flow ruleset entry to release its own resources, walking
		// from the end of each list. Then the editing-session category and every cache and list
		// are cleared.
		List rsEntry = this.resources.getAllObject(RULESET_ENTRY);

		int size = rsEntry.size();

		RulesetEntryImpl entry = null;

		for (int i = size - 1; i >= 0; i--) {
			entry = (RulesetEntryImpl) rsEntry.get(i);
			entry.clearAllResources();
		}

		List frsEntry = this.resources.getAllObject(FLOW_RULESET_ENTRY);

		int fsize = frsEntry.size();

		FlowRulesetEntryImpl fentry = null;

		for (int i = fsize - 1; i >= 0; i--) {
			fentry = (FlowRulesetEntryImpl) frsEntry.get(i);
			fentry.clearAllResources();
		}

              logout();
              
            clearAllCache();
	}

	/**
	 * Unlike abandonChanges, this also empties both accessed lists and does not reinitialise. Data
	 * type entries and the cached shared resource go with resources, but the sharedResEntry field
	 * keeps its value.
	 */
	private void clearAllCache() {
		this.resources.clearAllResources();
		this.newlyAddedButNotYetSavedResources.clearAllResources();
		this.deletedRulesets.clear();
		this.deletedFlowRulesets.clear();
		this.newlyAddedRulesetNames.clear();
		this.newlyAddedFlowRSNames.clear();
		this.accessedRulesetnameList.clear();
		this.accessedFlowRulesetNameList.clear();
  }

	/**
	 * {@inheritDoc}
	 *
	 * @return The original project
	 */
	public AbstractProject getOriginalProject() {
		// Returns the same live object as getProject; no separate original copy is kept.
		return project;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return The project
	 */
	public AbstractProject getProject() {
		return project;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return Related RuleEditorAPI
	 */
	public RuleEditorAPI getRuleEditorAPI() {
		return api;
	}

	/**
	 * Returns the Ruleset without checking permissions
	 *
	 * @param rulesetName
	 *            Ruleset name
	 *
	 * @return The Ruleset
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	public RulesetEntry getRulesetWithoutPermissionCheck(
			String rulesetName) throws RuleEditorException {
		// Caching defaults to on.
		return this.getRulesetWithoutPermissionCheck(rulesetName, true);
	}

	/**
	 * Returns the Ruleset without checking permissions
	 *
	 * @param rulesetName
	 *            Ruleset name
	 * @param doCache
	 *            Whether a loaded ruleset is cached
	 *
	 * @return The Ruleset
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	public RulesetEntry getRulesetWithoutPermissionCheck(
			String rulesetName,
			boolean doCache) throws RuleEditorException {

		// A cache hit returns at once. Otherwise the ruleset is fetched, a flow ruleset is refused
		// as missing, the variable alias set is resolved via getVarAliasSet, and the factory wraps
		// them as a non-new entry. A missing rule becomes NoSuchEntityException; other engine
		// errors become RuleEditorException. Unlike getRuleset, nothing is added to the accessed
		// list.
		RulesetEntry entry = null;

		entry = (RulesetEntry) resources.getResource(RULESET_ENTRY,
				rulesetName);
		if (entry == null) {
			try {
				// Get the ruleset from the repository
				Ruleset ruleset = getRulesetFromRepository(rulesetName);
				// Validate whether the ruleset is a Flow ruleset
				if (ruleset.isFlowRuleset()) {
					String message = "Ruleset :" + rulesetName
							+ "doesn't exist";
					throw new NoSuchEntityException(message);
				}

				// Get the variable Alias
				AliasSet varAliasSet = getVarAliasSet(ruleset);
				// Now wrap the entity objects with the relevant
				// implementation objects

				entry = reFactory.createRulesetEntry(apiContext, this,
						original_ProjectAliasset, varAliasSet, getSharedResourceAliasSet(), ruleset,false);
				// With doCache false, each call builds a new entry, so edits made through one
				// returned entry are not seen by later lookups.
				if(doCache){
					resources.putResource(RULESET_ENTRY, rulesetName, entry);
				}
			} catch (RuleEngineConnectionException rece) {
				String message = "Exception occured while gfetting ruleset "
						+ rulesetName;

				throw new RuleEditorException(rece, message);

			} catch (NoSuchRuleException nsre) {
				String message = "Ruleset :" + rulesetName
						+ "doesn't exist";

				throw new NoSuchEntityException(nsre, message);

			} catch (RuleException ruleE) {
				String message = "Exception occured while getting ruleset"
						+ rulesetName;
				throw new RuleEditorException(ruleE, message);

			} catch (NoSuchProjectException nspe) {
				String message = "no project exists with the  name "
						+ getProjectName();
				throw new RuleEditorException(nspe, message);
			}
		}
		return entry;
	}

	/**
	 * Add the ruleset to the Project
	 *
	 * @param rulesetEntry
	 *            Ruleset Entry object
	 *
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	protected void addTheRulesetToProject(RulesetEntry rulesetEntry)
			throws RuleEditorException {
		// Registers the entry both in the project record and in resources. It keeps whatever
		// comment the project already holds for the name, which is null for a name the project has
		// not seen. The cast requires a RulesetEntryImpl.
		String rulesetName = rulesetEntry.getRulesetName();
		String guid = ((RulesetEntryImpl) rulesetEntry).getRulesetGuid();
		String comment = project.getCommentForRuleset(rulesetName);
		boolean isReusable = rulesetEntry.isReusable();
		project.addRuleset(rulesetName, guid, "SimpleRuleset",
				comment, isReusable);
		this.resources.putResource(RULESET_ENTRY, rulesetName, rulesetEntry);
	}

	/**
	 * Add the ruleset to the Map for committing the Ruleset
	 *
	 * @param rulesetEntry
	 *            Ruleset entry to be committed
	 * @param newlyAddedRulesetsAndAliasset
	 *            Map of rulests and alisases to be added to repository
	 * @param updateRulesetAndAliaasset
	 *            Map of rulests and alisases to be updated in repository
	 *
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	protected void putRulesetinMap(RulesetEntry rulesetEntry, Map newlyAddedRulesetsAndAliasset,
			Map updateRulesetAndAliaasset) throws RuleEditorException {

		// Allowed only when versioning is enabled; otherwise it logs and throws
		// UnsupportedOperationException. It sorts the entry into the add or update map by
		// newlyAddedRulesetNames but, unlike the commit paths, leaves the name in that list.
		if (!apiContext.isVersioningEnabled()) {
			String message = "This operation is supported only if "
					+ "versioning of ruleset is supported";

			logger.error(message);

			throw new UnsupportedOperationException(message);
		}

		StringBuffer messageBuffer = new StringBuffer();

		String rulesetName = rulesetEntry.getRulesetName();
			messageBuffer.setLength(0);
			messageBuffer.append("Commiting rulesets: ");
			messageBuffer.append(rulesetName);
			messageBuffer.append(" at ");
			messageBuffer.append(new Date());
			logger.info(messageBuffer.toString());

			// Get the ruleset from the current entry
		   Ruleset ruleset = ((RulesetEntryImpl) rulesetEntry)
					.getCurrentRuleset();
				// Is the ruleset newly added?
		   boolean newlyAdded = newlyAddedRulesetNames.contains(rulesetName);

		   AliasSet variableASet = rulesetEntry.getVarAliasSet();
				// Add the ruleset to RulesetsAlias set
		   if (newlyAdded) {
					newlyAddedRulesetsAndAliasset.put(ruleset, variableASet);
		   } else {
					updateRulesetAndAliaasset.put(ruleset, variableASet);
				}
	}

	/**
	 * Log out from the current editing session
	 */
	protected void logout() throws RemoteException {
		 // Only the editing-session category is cleared here; clearAllResources follows with
		 // clearAllCache for the rest.
		 this.resources.getAllKeys(EDITING_SESSIONS);
		 this.resources.clearResources(EDITING_SESSIONS);
	}

	/**
	 * Get properties for version control
	 *
	 * @return Properties set
	 */
	protected Properties getVersioningProperties() {
		// Each call returns a new Properties holding only ModuleName, so callers can add keys such
		// as comment without affecting one another.
		Properties props = new Properties();
		props.setProperty("ModuleName", getProjectName());
		return props;
	}

	/**
	 * Removes the unwanted rulesets from project - This is done for unvalidated rulesets
	 */
	// Clean up the unvalidated rulesets (rulesets which failed in validation) from the project
	protected void removeTheUnwantedRulesetFromProject(
			RulesetEntry[] rulesetEntries) throws RuleEditorException {
		 // Both typed wrappers delegate to one helper. It validates every entry again, removes
		 // failing ones from the project, and then removes the still-new names.
		 removeTheUnwantedRulesetsFromProject(rulesetEntries);
	}
	        protected void removeUnwantedFlowRulesetFromProject(FlowRulesetEntry[] frsEntries)
	throws RuleEditorException{
	removeTheUnwantedRulesetsFromProject(frsEntries);
	        }

	  // Clean up the unvalidated rulesets (rulesets which failed in validation) from the project
	  private void removeTheUnwantedRulesetsFromProject(RulesetInterfaceEntry[] rsEntries)
	  throws RuleEditorException{
	  // Start the validation process for rulesetEntryArray
	   for (int index = 0; index < rsEntries.length; index++)
	    {
	      // The validation messages are thrown away here; only the result matters.
	      boolean isValid = isAValidRuleset(rsEntries[index], this, new ArrayList<String>());
	      if (!isValid) {
	      project.removeRuleset(rsEntries[index].getRulesetName());
	    }
	  }
	  // Remove the newly added rulesets from Project
	  removeTheUnWantedRulesetsFromProject();
	  }

	  /**
	   * Any name still in either new-name list is removed from the project record. Names already
	   * sent in this commit were taken off the lists earlier, so they stay registered.
	   * removeRuleset is called whether or not the project knows the name.
	   */
	  private void removeTheUnWantedRulesetsFromProject()
	  {
	   for (int i = 0; i < newlyAddedRulesetNames.size(); i++) {
	   project.removeRuleset(newlyAddedRulesetNames.get(i));
	    }

	   for (int i = 0; i < newlyAddedFlowRSNames.size(); i++) {
	   project.removeRuleset(newlyAddedFlowRSNames.get(i));
	    }
	  }

// Get the Resource name for a given ruleset
	protected String getResourceNameForRuleset(String rulesetName) {
		// The resource name is derived by RuleEditorHelper from the project and ruleset names,
		// with no lookup.
		String resName = RuleEditorHelper.getResourceNameForRuleset(
				getProjectName(), rulesetName);
		return resName;
	}

	// Get the Resource GUID for a given ruleset
	protected String getResourceGuidForRuleset(String rsName) throws RuleEditorException
	{
		// Uses the GUID the project records for the name. For a new ruleset the project does not
		// know yet, the GUID comes from the entry found by getRulesetWithoutPermissionCheck. Both
		// GUIDs are handed to RuleEditorHelper, and the ruleset GUID stays null if neither source
		// supplies one.
		String rulesetGuid = project.getRulesetGuid(rsName);

		if (rulesetGuid == null && this.newlyAddedRulesetNames.contains(rsName)) {
			RulesetEntry localEntry = getRulesetWithoutPermissionCheck(rsName);
			if (localEntry != null) {
			        rulesetGuid = ((RulesetEntryImpl)localEntry).getRulesetGuid();
			}
	       }
		String resGuid = RuleEditorHelper.getResourceGuidForRuleset(
				getProjectGuid(), rulesetGuid);
		return resGuid;
	}

	// Get the rulesets name from the set and the list of rules in them which uses the specified parent rule
	protected Map getUsesRulesetVsRule(String[] rulesetsName, String ruleName)
			throws RuleEditorException
	{
		// For each listed ruleset, collects the names of rules that have a precondition on
		// ruleName; rulesets with no such rule are omitted. Example: ruleset R with rules a and b,
		// only b depending on x, gives {R: [b]}. A rule with several matching preconditions is
		// listed once per match.
		Map usesRulesetNameVsRuleNameListMap = new HashMap();
	for(int i = 0; i < rulesetsName.length; i++){
	   RulesetEntry ruleset = this.getRulesetWithoutPermissionCheck(rulesetsName[i]);
	   String[] rulesName = ((RulesetEntryImpl)ruleset).getAllRuleNames(false);
	   List ruleList = new ArrayList();
	   for (int j = 0; j < rulesName.length; j++) {
	        RuleEntry rule = ((RulesetEntryImpl)ruleset).getRuleWithoutPermissionCheck(rulesName[j]);
	   PreconditionEntry[] preconds = rule.getPreconditions();
	   for (int k = 0; k < preconds.length; k++) {
	   if (ruleName.equals(preconds[k].getRuleName()))
	    {
	      ruleList.add(rule.getName());
	    }
	  }
	  }
	  if(ruleList.size() > 0){
	 usesRulesetNameVsRuleNameListMap.put(rulesetsName[i], ruleList);
	  }
	 }
	   return usesRulesetNameVsRuleNameListMap;
	}
	
	 // Get the flowRulesets name from the set and the list of rules in them which uses the specified parent rule
	protected Map<String,List<String>> getUsesFlowRulesetVsRule(String[] flowRulesetsName, String ruleName)throws RuleEditorException{
		// Same search over flow rulesets. They are loaded through the non-recording getter, which
		// caches them without marking them accessed.
		Map<String,List<String>> usesRulesetNameVsRuleNameListMap = new HashMap<String,List<String>>();
				  for(int i = 0; i < flowRulesetsName.length; i++){
				   FlowRulesetEntry ruleset = this.getFlowRulesetWithoutPermissionCheck(flowRulesetsName[i]);
				   String[] rulesName = ((FlowRulesetEntryImpl)ruleset).getAllRuleNames(false);
				   List<String> ruleList = new ArrayList<String>();
				   for (int j = 0; j < rulesName.length; j++) {
				        RuleEntry rule = ((FlowRulesetEntryImpl)ruleset).getRuleWithoutPermissionCheck(rulesName[j]);
				   PreconditionEntry[] preconds =rule.getPreconditions();
				   for (int k = 0; k < preconds.length; k++) {
				   if (ruleName.equals(preconds[k].getRuleName()))
				    {
				      ruleList.add(rule.getName());
				    }
				  }
				  }
				  if(ruleList.size() > 0){
				 usesRulesetNameVsRuleNameListMap.put(flowRulesetsName[i], ruleList);
				  }
				 }
				   return usesRulesetNameVsRuleNameListMap;
	}

	protected void addVarAliasSetToRepository(RulesetEntry rulesetEntry)
			throws RuleEngineConnectionException, RuleException,
			DuplicateRulesetNameException, NoSuchProjectException {

		// Sends the entry's variable alias set paired with the working Ruleset it belongs to.
		AliasSet variableAliasSet = rulesetEntry.getVarAliasSet();

		Ruleset ruleset = null;
		// Rulest to be used while saving amt present in the corresponding RulesetEntry object
		ruleset = ((RulesetEntryImpl) rulesetEntry).getCurrentRuleset();

		eCommunicator.addVariableAliasSet(ruleset, variableAliasSet);
	}

	        protected void addVarAliasSetToRepository(FlowRulesetEntry frsEntry) throws
	DuplicateRulesetNameException,RuleException,RuleEngineConnectionException{
	// Flow variant; unlike the simple overload it does not declare NoSuchProjectException.
	AliasSet variableAliasSet = frsEntry.getVarAliasSet();

	Ruleset ruleset = null;
	// Rulest to be used while saving amt present in the corresponding RulesetEntry object
	ruleset = ((FlowRulesetEntryImpl) frsEntry).getCurrentRuleset();

	this.eCommunicator.addVariableAliasSet(ruleset,variableAliasSet);
	        }

	// Get all the Ruleset names contained by Project in Engine
	protected String[] getAllRulesetNames() {

		// Unlike getRulesetNames, reads only the project record, with no cached names and no type
		// filter, so flow rulesets are included.
		String[] rulesetNames = project.getRulesetNames();
		return rulesetNames;

	}




	// Get Ruleset from repository
	protected Ruleset getRulesetFromRepository(String rulesetName)
			throws RuleEngineConnectionException, NoSuchRuleException,
			NoSuchProjectException, RuleException {
		String projName = this.getProjectName();
		// Always reads the engine's copy, never the cache; reloadRuleset and
		// getRulesetWithoutPermissionCheck rely on this.
		Ruleset ruleset = (Ruleset) eCommunicator.getRuleset(projName,
				rulesetName);
		return ruleset;
	}

	// Get the variable AliasSet from repository
	protected AliasSet getVarAliasSetFromRepository(String rulesetName)
			throws RuleEngineConnectionException, NoSuchRuleException,
			RuleException {
		// Engine failures of the three caught kinds are logged twice, as warning and error, and
		// turned into a null result, so callers must handle null rather than an exception.
		AliasSet varAliasSet;
		StringBuffer messageBuffer = new StringBuffer();
		try {
			varAliasSet = (AliasSet) eCommunicator.getVariableAliasSet(
					getProjectName(), rulesetName);
			return varAliasSet;
		} catch (RuleEngineConnectionException rece) {
			logger.warn(rece.getLocalizedMessage(), rece);
			messageBuffer.setLength(0);
			messageBuffer.append("Exception occured while getting the aliasset for ");
			messageBuffer.append(rulesetName);
			logger.error(messageBuffer.toString(),rece);
			return null;
		} catch (NoSuchRuleException nsre) {
			logger.warn(nsre.getLocalizedMessage(), nsre);
			messageBuffer.setLength(0);
			messageBuffer.append("No aliasset found for ruleset");
			messageBuffer.append(rulesetName);
			logger.error(messageBuffer.toString(),nsre);
			return null;
		} catch (RuleException ruleE) {
			logger.warn(ruleE.getLocalizedMessage(), ruleE);
			messageBuffer.setLength(0);
			messageBuffer.append("Exception occured while getting the aliasset for ");
			messageBuffer.append(rulesetName);
			logger.error(messageBuffer.toString(),ruleE);
			return null;
		}
	}

	// Get the variable AliasSet
	protected AliasSet getVarAliasSet(Ruleset ruleset)
			throws RuleEngineConnectionException, NoSuchRuleException,
			RuleException, NoSuchProjectException {
		// A set cached under the ruleset name wins; otherwise the engine copy is fetched and
		// cached. A null from the engine is returned without caching, and any other exception is
		// logged and also yields null.
		AliasSet aliasSet;
		String rulesetName = ruleset.getName();
		// Try getting it from resource manager
		aliasSet = (AliasSet) resources.getResource(VAR_ALIASSET,
				rulesetName);
		if (aliasSet == null) {
			try {
				aliasSet = getVarAliasSetFromRepository(rulesetName);
				if (aliasSet == null) {
					return aliasSet;
				}
				resources.putResource(VAR_ALIASSET, rulesetName, aliasSet);
			} catch (Exception e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		 return aliasSet;
	}

	// Create a new Alias set for a Ruleset
	protected AliasSet createNewAliasSet(Ruleset ruleset) throws RuleEditorException
	{
		// The variable alias set shares the ruleset's name, uses the default locale's language and
		// gets a fresh AS GUID. Caching it under VAR_ALIASSET lets getVarAliasSet find it without
		// asking the engine.
		String rulesetName = ruleset.getName();
		AliasSet aliasSet = new AliasSet();
		String varAliasSetName = rulesetName;
		aliasSet.setName(varAliasSetName);
		aliasSet.setProjectName(this.getProjectName());
		aliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());// set the default locale as the loacle
		String guid = GUIDGenerator.generateGUID("AS");
		aliasSet.setGUID(guid);
		resources.putResource(VAR_ALIASSET, rulesetName, aliasSet);
		return aliasSet;
	}

	/**
	 * Returns the Alias set for the related project
	 *
	 * @return The Alias set
	 * @throws RuleEditorException
	 *             If a model related problem was encountered
	 */
	public AliasSet getProjectAliasSet() throws RuleEditorException {
		// Fetched from the engine once, on first use. Afterwards this returns whatever
		// original_ProjectAliasset holds, which commits and reloads replace through
		// cloneProjectAliasSet. Any failure is wrapped.
		if (original_ProjectAliasset != null) {
			return original_ProjectAliasset;
		}

		try {
			original_ProjectAliasset = ((RuleEditorAPIImpl) api)
					.getProjectAliasSetFromRepository(getProjectName());
		} catch (Exception e) {

			throw new RuleEditorException(e);
		}
		return original_ProjectAliasset;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public DataTypeEntry[] getDataTypes() throws RuleEditorException {
		// Lists the entries cached under DATA_TYPE_ENTRY in cache order. Types made with
		// addDataTypeToProject stay in the unsaved manager and are not listed until
		// addChildToParent caches them.
		List<DataTypeEntry> finalList = new ArrayList<DataTypeEntry>(10);

		Iterator<String> iterator = this.resources.getAllKeys(DATA_TYPE_ENTRY)
				.iterator();

		while (iterator.hasNext()) {
			String dataTypeGuid = iterator.next();
			DataTypeEntry currentDataTypeEntry = (DataTypeEntry) this.resources
					.getResource(DATA_TYPE_ENTRY, dataTypeGuid);
			if (currentDataTypeEntry != null) {
				finalList.add(currentDataTypeEntry);
			}
		}

		return finalList.toArray(new DataTypeEntry[0]);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public DataTypeEntry getDataType(String dataTypeName)
	throws RuleEditorException {

		// Exact, case-sensitive name match over getDataTypes. A null, empty or unknown name throws
		// the same not-exists error rather than returning null.
		if (dataTypeName == null || ("").equals(dataTypeName)) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Datatype", dataTypeName, "Project" });
		}

		DataTypeEntry[] dataTypeEntries = getDataTypes();
		for (DataTypeEntry dataTypeEntry : dataTypeEntries) {
			if (dataTypeEntry.getName().equals(dataTypeName)) {
				return dataTypeEntry;
			}
		}

		throw new RuleEditorException(
				MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
				new String[] { "Datatype", dataTypeName, "Project" });
	}


	/**
	 * {@inheritDoc}
	 *
	 */
	public DataTypeEntry addDataTypeToProject(String dataTypeName, String baseType)
			throws RuleEditorException {
		// Both arguments must be non-null, and the name must not match a cached data type. The new
		// type gets a DAT GUID and goes only into the unsaved manager, keyed by GUID and marked
		// new.
		if (dataTypeName == null) {
			throw new RuleEditorException(
			        MessageID.ARG_NULL_1_ARG,
					new String[] { "Data type" });
		}

		if (baseType == null) {
			throw new RuleEditorException(
			        MessageID.ARG_NULL_1_ARG,
					new String[] { "Base Type " });
		}
		// check for the uniqueness
		this.checkDataTypeNameUniquness(dataTypeName);

		// create new dataType and add it to collection and return entry object
		DataType dataType = new DataType();
		String guid = GUIDGenerator.generateGUID("DAT");
		dataType.setGuid(guid);
		dataType.setBaseType(baseType);
		dataType.setDataTypeName(dataTypeName);
		DataTypeEntry newTargetDtEntry = new DataTypeEntryImpl(dataType, api, this, true);
		this.newlyAddedButNotYetSavedResources.putResource(DATA_TYPE_ENTRY,
				newTargetDtEntry.getGuid(), newTargetDtEntry);
		return newTargetDtEntry;
	}

	/**
	 * Checks the dataType name unique ness before adding new data type to the
	 * project
	 *
	 * @param dataTypeName -
	 *            Name of the dataType
	 * @throws RuleEditorException -
	 *             if entity already exist with the name
	 */
	private void checkDataTypeNameUniquness(String dataTypeName)
			throws RuleEditorException {
		// getDataType throws for an unknown name; that exception is logged at INFO and means the
		// name is free. Only an exact-case match among cached types blocks the name.
		DataTypeEntry dtEntry = null;
		try {
			dtEntry = this.getDataType(dataTypeName);
		} catch (RuleEditorException e) {
			InternalLogger.log(ProjectEntryImpl.class, e
					.getLocalizedMessage(), e,
					Level.INFO, new String[] {
							"checkDataTypeNameUniquness"});
		}
		if (dtEntry != null) {
			throw new RuleEditorException(
					MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
					new String[] { dataTypeName });
		}
	}
	/**
	 * Commits the Alias set for the project
	 *
	 * @param proj
	 *            The project of which Alias set to be committed
	 * @param isVersioningEnabled
	 * @param updateRulesets
	 *
	 * @throws RuleEditorException
	 *             If a model related problem was encountered
	 */
	protected void commitProjectAliases(AbstractProject proj,
			boolean isVersioningEnabled, boolean updateRulesets) throws RuleEditorException {
		// Sets the version text to 7.2 if needed and copies name, language, GUID and project name
		// from the original to the working alias set. It then saves the properties entry, pushes
		// namespace mappings to the shared resource, and sends the project with the working set.
		// On success the original is rebuilt from the working set; every failure is logged and
		// wrapped.
		try {

                    if (! "7.2"
					.equals(project.getVersionNumber())) {
                        project.setVersionNumber("7.2");
			}

			// Since we are viewing now only in a particular lajuage code,
			// update the alias set with alias attributes of the original Project
			// aliasset
			cloned_ProjectAliasset
					.setName(original_ProjectAliasset.getName());
			cloned_ProjectAliasset
					.setLanguageCode(original_ProjectAliasset
							.getLanguageCode());
			cloned_ProjectAliasset.setGUID(original_ProjectAliasset.getGUID());
			cloned_ProjectAliasset.setProjectName(original_ProjectAliasset
					.getProjectName());

			// getPropertiesEntry creates the entry on first use, so saving here always has an
			// object to work with.
			this.getPropertiesEntry().save();

			this.updateSharedResForNSMappingsInProjectSchemas();
			
			if (isVersioningEnabled) {
				// The versioning branch passes an extra single-space argument; both branches send
				// the same project, working set and ModuleName properties.
				eCommunicator.updateProjectVersion(proj,
						this.cloned_ProjectAliasset, " ",
						getVersioningProperties());
			} else {
				eCommunicator.updateProjectVersion(proj,
						this.cloned_ProjectAliasset,
						getVersioningProperties());
			}

			original_ProjectAliasset =
				this.cloneProjectAliasSet(original_ProjectAliasset, cloned_ProjectAliasset);
		} catch (RuleException re) {
			logger.warn(re.getLocalizedMessage(), re);
			throw new RuleEditorException(re);
		} catch (Exception e) {
			logger.warn(e.getLocalizedMessage(), e);
			throw new RuleEditorException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getStatusOfProjectAliases() throws RuleEditorException {

		// Serialises both alias sets and compares them: a length difference or any differing byte
		// gives MODIFIED, otherwise CURRENT. With no working set the answer is CURRENT.
		String status = "CURRENT";// assume that no change is there
		if (cloned_ProjectAliasset == null)
		 {
		   return "CURRENT";
		 }

		byte[] originalBytes = null;
		byte[] currentBytes = null;
		try {
			originalBytes = EntityVersionHelper
					.getAliasSetBytes(original_ProjectAliasset);
			currentBytes = EntityVersionHelper
					.getAliasSetBytes(cloned_ProjectAliasset);
		} catch (VersionException ve) {
			throw new RuleEditorException(ve);
		}
		// compare modified and original alias set
		if (originalBytes.length == currentBytes.length) {
			for (int i = 0; i < currentBytes.length; i++) {
				if (originalBytes[i] != currentBytes[i]) {
					status = "MODIFIED";
					break;
				  }
			    }
		  } else {
			status = "MODIFIED";
		   }

		return status;

	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public RulesetEntry duplicateRuleset(String rulesetName, String newName) throws RuleEditorException {

		// Null or blank names are rejected with ARG_NULL. For newName the message argument is the
		// value itself, so it carries null or the blank text.
		if (rulesetName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetName" });
		}
		if (rulesetName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetName" });
		}
		if (newName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { newName });
		}
		if (newName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { newName });
		}
		// getRuleset caches the source and marks it accessed; a missing source throws there.
		RulesetEntry rulesetEntry = this.getRuleset(rulesetName);
		return duplicateRuleset(rulesetEntry, newName);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public RulesetEntry duplicateRuleset(
			RulesetEntry rulesetEntry,
			String rulesetName) throws RuleEditorException {
		// Checks the target name, deep-clones the working Ruleset, and gives the copy the trimmed
		// name plus new GUIDs for itself and every inner entity, with internal references
		// remapped. The variable alias set is cloned under the new name. The copy is held only as
		// unsaved and is listed as new and accessed, so it needs addChildToParent before a commit
		// accepts it.
		if (rulesetEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetEntry" });
		}
		if (rulesetName == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetName" });
		}
		if (rulesetName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetName" });
		}
		// Check for uniqueness
		RuleEditorHelper.checkRulesetNameValidation(rulesetName, getProjectName());
		isRulesetNameUnique(rulesetName);

		Ruleset ruleset = ((RulesetEntryImpl) rulesetEntry)
				.getCurrentRuleset();
		try {
			rulesetName = rulesetName.trim();
			// Cloning the working Ruleset means unsaved edits on the source entry are copied too.
			Ruleset clonedRuleset = (Ruleset) ruleset.clone();
			clonedRuleset.setName(rulesetName);
			clonedRuleset.setProjectName(this.getProjectName());
			String guid = GUIDGenerator
					.generateGUID("RS");
			clonedRuleset.setGUID(guid);

			// Generate new guid for all cloned rulesetentities
			generateNewGuidsForClonedRulesetEntities(clonedRuleset);

                        // clone the aliasset
			AliasSet rsAliasSet = rulesetEntry.getVarAliasSet();
			// The alias set copy gets the new name, the default locale's language and a fresh AS
			// GUID, so it cannot collide with the source's set.
			AliasSet clonedAliasSet = (AliasSet) rsAliasSet.clone();
			String alisSetName = rulesetName;
			clonedAliasSet.setName(alisSetName);
			clonedAliasSet.setProjectName(this.getProjectName());
			clonedAliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
			guid = GUIDGenerator.generateGUID("AS");
			clonedAliasSet.setGUID(guid);

			// Cached under the new name so getVarAliasSet returns this clone for the duplicate.
			resources.putResource(VAR_ALIASSET, rulesetName, clonedAliasSet);

			clonedRuleset.setAliasSetName(original_ProjectAliasset.getName());
			clonedRuleset.setVarAliasSetName(alisSetName);
			RulesetEntry duplicateRSE = reFactory.createRulesetEntry(
					apiContext, this, original_ProjectAliasset,
					clonedAliasSet,
					getSharedResourceAliasSet(),
					clonedRuleset, true);
			api.isRuntimeInstance();

			// Only add it to newlyAddedResources not to resources
				this.newlyAddedButNotYetSavedResources.putResource(
						RULESET_ENTRY, rulesetName, duplicateRSE);
				this.newlyAddedRulesetNames.add(rulesetName);
				 accessedRulesetnameList.add(rulesetName);
			return duplicateRSE;
		} catch (CloneNotSupportedException cnse) {

			throw new RuleEditorException(cnse);
		}

	}
	/**
	 * Runs in two passes over the clone. The first gives fresh GUIDs to action rules (AR),
	 * decision tables (DT), tasks (TA), decisions (DE) and rule flows (FL), recording old to new
	 * in one map. The second rewrites references through that map. References to entities outside
	 * the ruleset keep their GUIDs, since those are not in the map.
	 */
	private void generateNewGuidsForClonedRulesetEntities(Ruleset clonedRuleset)
	{
	  HashMap<String,String> oldnNewGuidMap = new HashMap<String, String>();

	  // Now generate new GUIDs for all the actionRules
          for (Object obj : clonedRuleset.getActionRuleList()) {
            // instanceof already excludes null; elements of any other type are skipped.
            if (obj != null && obj instanceof ActionRule) {
              ActionRule aRule = (ActionRule)obj;
                String oldGuid = aRule.getGUID();
              String guid = GUIDGenerator.generateGUID("AR");
              aRule.setGUID(guid);
              oldnNewGuidMap.put(oldGuid, aRule.getGUID());
            }
          }

          // Now generate new GUIDs for all the decision Tables
          for (Object obj : clonedRuleset.getDecisionTableList()) {
            if (obj != null && obj instanceof DecisionTable) {
              DecisionTable dT = (DecisionTable)obj;
                String oldGuid = dT.getGuid();
              String guid = GUIDGenerator.generateGUID("DT");
              dT.setGuid(guid);
              oldnNewGuidMap.put(oldGuid, dT.getGuid());
            }
          }

            // Now generate new GUIDs for all the rulescrits
            for (Object obj : clonedRuleset.getTasks()) {
                  if (obj != null && obj instanceof Task) {
                Task ruleScript = (Task)obj;
                     String oldGuid = ruleScript.getGuid();
                    String guid = GUIDGenerator.generateGUID("TA");
                    ruleScript.setGuid(guid);
                    oldnNewGuidMap.put(oldGuid,ruleScript.getGuid());
                    }
             }

                // Now generate new GUIDs for all the Desisions
                for (Object obj : clonedRuleset.getDecisions()) {
                    if (obj != null && obj instanceof Decision) {
                  Decision decision = (Decision)obj;
                       String oldGuid = decision.getGuid();
                      String guid = GUIDGenerator.generateGUID("DE");
                      decision.setGuid(guid);
                      oldnNewGuidMap.put(oldGuid, decision.getGuid());
                        }
                    }

            // Now generate new GUIDs for all the RuleFlows
            for (Object obj : clonedRuleset.getRuleFlows()) {
              if (obj != null && obj instanceof RuleFlow) {
                RuleFlow ruleFlow = (RuleFlow)obj;
                  String oldGuid = ruleFlow.getGuid();
                String guid = GUIDGenerator.generateGUID("FL");
                ruleFlow.setGuid(guid);
                oldnNewGuidMap.put(oldGuid, ruleFlow.getGuid());
              }
            }


                // Iterate through action rules and update the precondition map for the exsistence in guid map
                for (Object obj : clonedRuleset.getActionRuleList()) {
                    if (obj != null && obj instanceof ActionRule) {
                        ActionRule aRule = (ActionRule)obj;
                        Vector pre = aRule.getPreconditions();

                        for (Object preObj : pre) {
                            if (preObj != null && preObj instanceof Precondition) {
                            Precondition preCond = (Precondition)preObj;
                            // Example: rule R1 had GUID g1 and rule R2 has a precondition on g1.
                            // After R1 becomes g9, the precondition is rewritten to g9.
                            if (oldnNewGuidMap.containsKey(preCond.getRuleGuid())) {
                                preCond.setRuleGuid(oldnNewGuidMap.get(preCond.getRuleGuid()));
                            }
                        }
                    }

                    List actions = aRule.getRHS();
                    for (Object action : actions) {
                        if (action != null && action instanceof RefAction) {
                          RefAction rAction = (RefAction)action;
                          // Only ref actions of the evaluate-decision-table type have their refId
                          // remapped; other ref actions keep theirs.
                          if(rAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE){
                          if (oldnNewGuidMap.containsKey(rAction.getRefId())) {
                            rAction.setRefId(oldnNewGuidMap.get(rAction.getRefId()));
                      }
                      }
                      }
                    }
                }
            }

                    // Now iterate through all the task actions in the Tasks and update the guids if It execute some task flow/other entities
                    for (Object obj : clonedRuleset.getTasks()) {
                        if (obj != null && obj instanceof Task) {
                    Task aTask = (Task)obj;
                    List actions = aTask.getTaskActions();
                    // Task and decision action lists can nest; updateTaskActionReferences walks
                    // them recursively.
                    updateTaskActionReferences(actions, oldnNewGuidMap);
                    }
                }


                        // Now iterate through all the task actions in the Desisions and update the guids if It execute some task flow/other entities
                        for (Object obj : clonedRuleset.getDecisions()) {
                            if (obj != null && obj instanceof Decision) {
                                Decision aDecision = (Decision)obj;
                            List actions = aDecision.getTaskActions();
                            updateTaskActionReferences(actions, oldnNewGuidMap);
                        }
                    }


                             // Now looop through flow items and set the new GUID to Activity nodes and Decisions
                            for (Object obj : clonedRuleset.getRuleFlows()) {
                                if (obj != null && obj instanceof RuleFlow) {
                                  RuleFlow ruleFlow = (RuleFlow)obj;
                                List nodes = ruleFlow.getNodes();
                                for (Object node : nodes) {
                           if (node != null) {
                            	    // Activity and Gateway are tested independently, so a node
                            	    // that is both gets both updates.
                            	    if (node instanceof Activity) {
                                Activity activityNode = (Activity)node;
                                EntityRef ref = activityNode.getEntityRef();
                                if (oldnNewGuidMap.containsKey(ref.getGuid())) {
                              ref.setGuid(oldnNewGuidMap.get(ref.getGuid()));
                        }
                    }
                              if(node instanceof Gateway) {
                        	    	Gateway gatewayNode = (Gateway)node;
                        	    	String desID = gatewayNode.getDecisionId();
                                if (oldnNewGuidMap.containsKey(desID)) {
                	    	  gatewayNode.setDecisionId(oldnNewGuidMap.get(desID));
                            }
                        	    }
                        	    }
                            }
                            }
                        }

                                // Now set the correct main flow to the cloned ruleset
                                if (oldnNewGuidMap.containsKey(clonedRuleset.getMainFlowGuid())) {
                                     // Without this step, the copy's main flow would still point
                                     // at the source ruleset's flow GUID.
                                     clonedRuleset.setMainFlowGuid(oldnNewGuidMap.get(clonedRuleset.getMainFlowGuid()));
                                }
                                oldnNewGuidMap.clear();
        }


		/**
		 * Recurses into nested action lists: for-each and while bodies, and for a conditional its
		 * if block, each else-if block and its else list. Apply-rule actions have every entity
		 * reference remapped; evaluate-table actions have their decision-table reference remapped.
		 * Each type is tested separately, so an action matching several types gets every
		 * applicable update.
		 */
		private void updateTaskActionReferences(List actions,
				HashMap<String, String> oldnNewGuidMap) {
			for (Object action : actions) {
			                    if (action != null &&
			                  action instanceof ApplyRuleTaskAction) {
			                ApplyRuleTaskAction rAction = (ApplyRuleTaskAction)action;

			                List entRefList = rAction.getRuleReferences();

			                for (Object eRef : entRefList) {

			                if (eRef != null && eRef instanceof EntityRef) {
			                        EntityRef ref = (EntityRef)eRef;

			                    if (oldnNewGuidMap.containsKey(ref.getGuid())) {
			                        ref.setGuid(oldnNewGuidMap.get(ref.getGuid()));
			                    }
			                }
			                }

			                        }

			                        if (action != null &&
			                  action instanceof EvaluateTableTaskAction) {
			                 EvaluateTableTaskAction rAction = (EvaluateTableTaskAction)action;
			                 EntityRef entRef = rAction.getDecisionTableRef();
			                 if (oldnNewGuidMap.containsKey(entRef.getGuid())) {
			                    entRef.setGuid(oldnNewGuidMap.get(entRef.getGuid()));
			                }
			                        }
			                        if (action != null &&
			                  action instanceof ForEachTaskAction) {
			                 ForEachTaskAction forEachAction = (ForEachTaskAction)action;
			                    List list = forEachAction.getTaskActions();
			                    updateTaskActionReferences(list, oldnNewGuidMap);

			                 }
			                 if (action != null && action instanceof WhileTaskAction) {
			                 WhileTaskAction whileTaskAction = (WhileTaskAction)action;
			                 List list = whileTaskAction.getTaskActions();
			                 updateTaskActionReferences(list, oldnNewGuidMap);

			                 }
			                 if (action != null &&
			                  action instanceof ConditionalTaskAction) {
			                 ConditionalTaskAction condTaskAct = (ConditionalTaskAction)action;
			                 IfThenBlockTA ifThenBlock = condTaskAct.getIfThenBlock();
			                 List ifTActionList = ifThenBlock.getTaskActions();
			                 updateTaskActionReferences(ifTActionList, oldnNewGuidMap);
			                 List elseIfBlocks = condTaskAct.getElseIfThenBlocks();
			                for (Object ifTBAct : elseIfBlocks) {
			                    if (ifTBAct instanceof IfThenBlockTA) {
			                    List iaActionList = ((IfThenBlockTA)ifTBAct).getTaskActions();
			                     updateTaskActionReferences(iaActionList, oldnNewGuidMap);
			                }
			            }
			            List list = condTaskAct.getElseTaskActions();
			            updateTaskActionReferences(list, oldnNewGuidMap);
			        }
			            }
		}

			/**
	 * {@inheritDoc}
	 *
	 */
	public PropertiesEntry getPropertiesEntry(){
	  // Created on first use and then reused, so every caller shares one properties entry.
	  if(props == null){
		  props = new PropertiesEntryImpl(this);
	  }
	  return props;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return <code>true</code>, if the a child has been modified or <code>false</code> otherwise
	 */
	public boolean isModified() {
		// True if the project flag is set or any cached simple ruleset entry reports a change.
		// Flow ruleset entries and data types are not consulted. initialize clears the flag, and
		// save sets it.
		if (isModified) {
			return true;
		}
		// Check whether any one of the ruleset entry is modified
		 boolean isChildModified = false;
		 List childsMap = this.resources.getAllObject(RULESET_ENTRY);
		 Iterator it = childsMap.iterator();
		while (it.hasNext()) {
			 RulesetEntryImpl rset = (RulesetEntryImpl) it.next();
			if (rset.isModified()) {
				isChildModified = true;
					break;
				}
             }
		return isChildModified;
		}

	/**
	 * Sets Project modified flag to true
	 */
	public void setModified() {
		this.isModified = true;
	}

	/**
	 * Compares the original and the working project metadata
	 */
	protected boolean isMetaDataModified() {
		// ProjectMetaData.equals compares only the locale. So this is true when the viewing locale
		// changed since the last save or initialize, or when either locale is null.
		return !originalProjectMetaData.equals(projectMetaData);
	}

	/**
	 * Checks that no ruleset or flow ruleset with the given name exists
	 *
	 * @param rulesetName
	 *            Ruleset name
	 * @return <code>true</code> if the ruleset name is unique
	 *
	 * @throws RuleEditorException
	 *             If the name already exists
	 */
	protected boolean isRulesetNameUnique(String rulesetName) throws RuleEditorException
	{
	   // check in the rulesets list of project
	   String[] existingRSNames = project.getRulesetNames() ;
	// Matches, ignoring case, against project ruleset names and cached ruleset and flow ruleset
	// names, throwing on the first hit; it never returns false. Example: Pricing is refused when
	// PRICING is registered. Names held only as unsaved entries are not checked.
	for (int i = 0; i < existingRSNames.length; i++) {
		if (rulesetName.equalsIgnoreCase(existingRSNames[i])) {
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
						new String[] { rulesetName });
		 }
		}

		// check in the the auto rulesets list
		List<String> autoRulesetNames = this.resources
				.getAllKeys(RULESET_ENTRY);
		Iterator<String> it = autoRulesetNames.iterator();
		while(it.hasNext())
		{
			 if (rulesetName.equalsIgnoreCase(it.next())) {
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
						new String[] { rulesetName });
			}
		}

		// check in the the auto flowrulesets list
		List<String> flowRulesetNames = this.resources
				.getAllKeys(FLOW_RULESET_ENTRY);
		Iterator<String> it1 = flowRulesetNames.iterator();
		while(it1.hasNext())
		{
			 if (rulesetName.equalsIgnoreCase(it1.next())) {
					throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
							new String[] { rulesetName });
			}
		}

		return true;
	}

	/**
	 * Initialize the Object & Create corresponding entry objects
	 *
	 * @throws RuleEditorException
	 *             If a model related problems occured
	 */
	protected void initialize() throws RuleEditorException {
		// Resets state in a fixed order: new managers and accessed lists, metadata from the
		// project locale with a working clone, the factory, the project alias set and its working
		// clone, the shared resource entry, then one cached DataTypeEntryImpl per data type. The
		// factory must exist before the shared resource entry is built, and the working set before
		// the data type loop.
		this.resources = new OrderedResourceManager();

		// Class to manage the newly added DataTypes but not yet saved data types

		this.newlyAddedButNotYetSavedResources = new OrderedResourceManager();
		this.accessedRulesetnameList = new ArrayList<String>();
		 this.accessedFlowRulesetNameList = new ArrayList<String>();

		// Set the Viewing locale to projectMetadata

		viewingLocale = project.getViewingLocale();

		// ProjectMetaData rejects a null locale, so a project without a stored viewing locale
		// cannot be initialised.
		originalProjectMetaData = new ProjectMetaData(viewingLocale);
		projectMetaData = (ProjectMetaData) originalProjectMetaData.clone();
		// Initialize the reFactory
		reFactory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		try {
			// Get the project alias set
			original_ProjectAliasset = getProjectAliasSet();
			// Clone the alias sets
			cloned_ProjectAliasset = (AliasSet) original_ProjectAliasset
					.clone();

			// When sharedResEntry is already set, as on an abandonChanges rerun, this keeps the
			// existing entry.
			this.initialiseSharedResources();

		} catch (CloneNotSupportedException ex) {
			throw new RuleEditorException(ex, ex.getMessage());
		}
		// Create data Type objects from the AliasSet datatypes

		List dataTypes = cloned_ProjectAliasset.getAllDataTypes();

		for (int i = 0; i < dataTypes.size(); i++) {
			DataType currentDataType = (DataType) dataTypes.get(i);

			DataTypeEntryImpl dataTypeEntryInstance = new DataTypeEntryImpl(
					currentDataType, api, this, false);
			// Put it to list of data Type entries
			this.resources.putResource(DATA_TYPE_ENTRY,
					dataTypeEntryInstance.getGuid(), dataTypeEntryInstance);
		}
		// Cleared last, so the data type caching above does not count as a change.
		isModified = false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * Adds a child to the current parent.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// A ruleset or flow ruleset still in the unsaved manager is moved into resources, which
		// makes getRulesetNames list it and lets commits accept it. An entry not found there is
		// ignored. A DataTypeEntryImpl is cached by GUID and its type added to the working alias
		// set. Flow entries are tested first, so an object of both kinds is handled as a flow
		// ruleset.
		logger.info("PEIMPL: adding child to parent");
		logger.info("instance of i " + i);
		if (i instanceof FlowRulesetEntry) {
			FlowRulesetEntry currentEntry = (FlowRulesetEntry) i;
		FlowRulesetEntry newlyAddedRS = (FlowRulesetEntry) this.newlyAddedButNotYetSavedResources.getResource(FLOW_RULESET_ENTRY,currentEntry.getRulesetName());
		logger.info("ADDCHILDTOPARENT FRSENTRY newlyAddedRS ="
				+ newlyAddedRS);
		if(newlyAddedRS != null){
			this.newlyAddedButNotYetSavedResources.removeResource(FLOW_RULESET_ENTRY, currentEntry.getRulesetName());
			this.resources.putResource(FLOW_RULESET_ENTRY, currentEntry.getRulesetName(), currentEntry);
		}
		}else if (i instanceof RulesetEntry) {
			RulesetEntry currentRulesetEntry = (RulesetEntry) i;
			// Check if the currentRulesetEntry is added to newlyadded list
			RulesetEntry rsFromNewlyadded = (RulesetEntry) this.newlyAddedButNotYetSavedResources
					.getResource(RULESET_ENTRY, currentRulesetEntry.getRulesetName());
			logger.info("ADDCHILDTOPARENT RulesetENtry rsFromNewlyadded ="
					+ rsFromNewlyadded);

			if(rsFromNewlyadded != null){
				// Move the entry from newly added resources to resources
				this.newlyAddedButNotYetSavedResources.removeResource(RULESET_ENTRY, currentRulesetEntry.getRulesetName());
				this.resources.putResource(RULESET_ENTRY, currentRulesetEntry.getRulesetName(), currentRulesetEntry);
			}
			logger.debug("PEIMPL: child " + " exists in newlyadded list");

		} else if (i instanceof DataTypeEntryImpl) {
			DataTypeEntryImpl dataTypeEntry = (DataTypeEntryImpl) i;
			// Add the data type to resources and Alias set
			this.resources.putResource(DATA_TYPE_ENTRY, dataTypeEntry
					.getGuid(), dataTypeEntry);
			this.cloned_ProjectAliasset
					.addDataType(dataTypeEntry.getCurrentDataType());
		} else {
			logger
					.debug("Unknown instance while adding child to the parent");
		    }
	    }

	/**
	 * {@inheritDoc}
	 *
	 * Removes a child from the current parent.
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	   // Only the unsaved manager is touched; cached entries in resources stay. Both checks run,
	   // so an object of both kinds is removed from both categories.
	   if (i instanceof FlowRulesetEntry) {
	      FlowRulesetEntry currentFlowRSEntry = (FlowRulesetEntry) i;
	      this.newlyAddedButNotYetSavedResources.removeResource(FLOW_RULESET_ENTRY,
                                                                currentFlowRSEntry.getRulesetName());
            }

            if (i instanceof RulesetEntry) {
                RulesetEntry currentRulesetEntry = (RulesetEntry) i;
                this.newlyAddedButNotYetSavedResources.removeResource(RULESET_ENTRY,
                                                                      currentRulesetEntry.getRulesetName());
                }
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public void removeDataTypeFromProject(DataTypeEntry dataType,
			boolean checkForUsage) throws RuleEditorException {

			// With checkForUsage, an alias search for the type name decides. Any message,
			// including one for a failed search, aborts with that message. Otherwise the entry is
			// dropped from both managers by GUID, and the same-named type is removed from the
			// working alias set.
			String isDataTypeBeingUsed = null;

			if (checkForUsage) {
					isDataTypeBeingUsed = isDataTypeBeingUsed(dataType);
			    }
               
			if (isDataTypeBeingUsed == null) {
                                AliasSet aliasSet = this.getWorkingAliasset();//Get the latest workingAliasset
                        
						this.resources
										.removeResource(DATA_TYPE_ENTRY, dataType.getGuid());

						this.newlyAddedButNotYetSavedResources.removeResource(DATA_TYPE_ENTRY, dataType.getGuid());
				if(this.getWorkingAliasset() != null){                       
							DataType dType = aliasSet.getDataType(dataType.getName());
							aliasSet.removeDataType(dType);
				}
			} else {
				throw new RuleEditorException(isDataTypeBeingUsed);
		    }
      }

	/**
	 * Determine whether the data type is being used
	 *
	 * @param dataType
	 *            data type entry
	 * @return the where the data type is being used as a string
	 *
	 */
	private String isDataTypeBeingUsed(DataTypeEntry dataType) {

		// Returns null when the type is unused and a message otherwise. A SearchException is also
		// reported as a message, so removal is refused when usage cannot be determined.
		IBRMEntitySearchProvider searchProvider = new BRMSEntitySearchProvider();
	    SearchScopeHolder holder = new SearchScopeHolder();
	    holder.setSearchScopes(new BRMSearchScope[] { BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE });
	    holder.setEntityTypes(new BRMEntityType[] { BRMEntityType.ALIAS });

		try {

				IEntryLocationInformation[] entryLocationInfo = searchProvider.getSearchInformation(holder,
						this,dataType.getName(), true);

				if (entryLocationInfo.length == 0) {
						return null;
				    }

			return "Cannot delete the EnumerationType: " + dataType.getName() + " as its being used";

		} catch (SearchException e) {

		return "Problems with finding the usage of the datatype " + dataType.getName();
		    }
	    }

	/**
	 * Validates the ruleset
	 *
	 * @param ruleset
	 *            ruleset entry
	 * @return the result of the ruleset validation
	 *
	 */
	 protected boolean isAValidRuleset(RulesetInterfaceEntry ruleset, ProjectEntry project, List messageList) {

	      // Uses a new Validator on each call. Whether an empty ruleset passes follows
	      // api.isExportOfEmptyRulesetEnabled().
	      return (new Validator()).isValidRuleset(ruleset, project, messageList, api.isExportOfEmptyRulesetEnabled());
	 }

	/**
	 * Metadata of the project
	 */
	protected class ProjectMetaData implements IMetaData {

		/** Viewing locale */
		protected String viewingLocale;

		/**
		 * {@inheritDoc}
		 *
		 */
		public String getViewingLocale() {
			return viewingLocale;
		}

		/**
		 * {@inheritDoc}
		 *
		 */
		public void setViewingLocale(String viewingLocale) {
			this.viewingLocale = viewingLocale;
		}

		/**
		 * Constructor
		 *
		 * @param locale
		 *            Locale code
		 *
		 * @throws RuleEditorException
		 *             If a model related problem was encountered
		 */
		public ProjectMetaData(String locale) throws RuleEditorException {
			if (locale == null) {
				throw new RuleEditorException(
						MessageID.ARG_NULL_1_ARG,
						new String[] { "Locale" });
			} else {
				viewingLocale = locale;
			}
		}

		/**
		 * {@inheritDoc}
		 *
		 */
		@Override
		public boolean equals(Object data) {
			// Two instances are equal only when both locales are non-null and equal, so two
			// instances with null locales are never equal.
			if ((data instanceof ProjectMetaData) == false) {
				return false;
			} else {
				 ProjectMetaData source = (ProjectMetaData) data;
				// compare the viewing locale
				if (viewingLocale != null && source.viewingLocale != null) {
					return (viewingLocale.equals(source.viewingLocale));
				} else {
					return false;
				}
			}
		}

		/**
		 * {@inheritDoc}
		 *
		 */
		@Override
		public Object clone() {
			// Copies the locale into a new instance rather than using super.clone. If the
			// constructor throws, the error is logged and null is returned.
			String cLocale = new String(viewingLocale);
			ProjectMetaData cData = null;
			try {
				cData = new ProjectMetaData(cLocale);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			return cData;
		}
	}

        public String[] getPossiblyModifiedAndNewRulesetNames() {
            // Names read or created through the public getters that no commit or status check has
            // since found current; callers can treat them as possibly changed.
            return this.accessedRulesetnameList.toArray(new String[0]);
        }

		/**
		 * Get the flow ruleset names which are possibly modified or new.
		 * (Those objects which have hit with getFlowRuleset())
		 * @return get the array of names which are possibly modified
		 */
        public String[] getPossiblyModifiedAndNewFlowRulesetNames() {
            return this.accessedFlowRulesetNameList.toArray(new String[0]);
        }

        /**
		 * This operation is not supported over project
		 * @throws RuleEditorException
		 */
        public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
            // Always throws UnsupportedOperationException, not the declared RuleEditorException.
            throw new UnsupportedOperationException("This method is not supported");
        }

    // should always be called after saving the children
    protected void rulesetSaveWasCalled(RulesetInterfaceEntry entry) {
        // Adds the saved entry's name to the matching accessed list, or to both if it implements
        // both interfaces, without duplicates.
        String name = entry.getRulesetName();
        if (entry instanceof FlowRulesetEntry) {
            if (!this.accessedFlowRulesetNameList.contains(name)) {
                this.accessedFlowRulesetNameList.add(name); }
        }

        if (entry instanceof RulesetEntry) {
            if (!this.accessedRulesetnameList.contains(name)) {
                this.accessedRulesetnameList.add(name); }
        }
    }

    /**
     * Looks up the persisted shared resource; a failed lookup is logged at INFO and treated as not
     * persisted. If none exists, the working ruleset and alias set are added. Otherwise both are
     * sent as updates. Engine errors on either path are wrapped with a message.
     */
    public void commitSharedResources() throws RuleEditorException {
        Ruleset sharedRes = null;
        try {
        sharedRes = (Ruleset)this.eCommunicator.getSharedResource(this.project.getName());
        }
        catch (Exception e) {
            InternalLogger.log(ProjectEntryImpl.class, e
                       .getLocalizedMessage(), e,
                        Level.INFO, new String[] {
                            "commitSharedResources" });
        }
        try {
            if (sharedRes == null) {
                //not persisted yet, persist the working copy
                Ruleset romSharedRes = ((SharedResourceEntryImpl)sharedResEntry).getSharedResource();
                AliasSet romSharedAS = ((SharedResourceEntryImpl)sharedResEntry).getSharedResourceAliasSet();
                this.persistSharedResAndAliasset(romSharedRes, romSharedAS);

            } else {
                //it is already existing, update
                AbstractRuleset ruleset = ((SharedResourceEntryImpl)sharedResEntry).getSharedResource();
                this.eCommunicator.updateSharedResource(ruleset);
              this.eCommunicator.updateSharedResourceAliasSet(project,sharedResEntry.getSharedResourceAliasSet());
            }
            return;
        } catch (NoSuchProjectException e1){
            String message = "No project exists with the  name: " +
						getProjectName();
                throw new RuleEditorException(e1, message);

				} catch (RuleException e1){
            String message = "Exception occured while getting shared resource of project: "
						+ project.getName();
                throw new RuleEditorException(e1, message);

                }
    }

    /**
     * Commits the Project, its loaded rulesets and flow rulesets and, if required, the Project aliasset.
     * @param comments - Version comment
     * @param commitProject - If <code>true</code> the Project is committed
     * @param commitPrjAliasSet - If <code>true</code> the Project aliasset is committed
     *
     * @throws RuleEditorException If a model related problem occurred
     */
    protected void commitProject(String comments, boolean commitProject, boolean commitPrjAliasSet) throws RuleEditorException
    {
        
         // Commits every cached valid simple ruleset and every valid flow ruleset, loading flow
         // rulesets that are not cached. The project and working alias set go along if
         // commitPrjAliasSet or commitProject is set; new rulesets and changed comments turn on
         // commitProject. Success clears all caches and lists. The version text is set to 7.2
         // before anything else, even if the commit then fails.
         if(!"7.2"
							.equals(project.getVersionNumber())) {
                project.setVersionNumber("7.2");
            }
	ArrayList<String> tempRulesetList = new ArrayList<String>();
        tempRulesetList.addAll(this.newlyAddedRulesetNames);

        ArrayList<String> tempFlowRSList = new ArrayList<String>();
        tempFlowRSList.addAll(this.newlyAddedFlowRSNames);

    	try
        {
            // Get all the rulesets and flow rulesets and set it to the Project if they are modified
            String[] rulesetNames = this.getRulesetNames();
            String[] flowRSNames = this.getFlowRulesetNames();

                 // Map which will store new rulesets added to the
                 Map<Ruleset,AliasSet> newlyAddedRSVsAset = new HashMap<Ruleset, AliasSet>();
                 // Map for updating the already existing rulesets in the Engine
                 Map<Ruleset,AliasSet> rulesetVsASet = new HashMap<Ruleset, AliasSet>();

            for (int i = 0; i < rulesetNames.length; i++) {
                RulesetEntry entry = (RulesetEntry)this.resources.getResource(RULESET_ENTRY, rulesetNames[i]);

                // Uncached rulesets are skipped, and invalid ones are left out silently rather
                // than failing the commit.
                if (entry != null && isAValidRuleset(entry, this,new ArrayList())) {

                    // Get the ruleset from the current entry
                    Ruleset ruleset = ((RulesetEntryImpl)entry).getCurrentRuleset();
                    if (!commitProject) {
                         // If comment is changed in ruleest or flow ruleset update the commit project
                         commitProject = ((RulesetEntryImpl)entry).isCommentChanged();
                    }

                    // Is the ruleset newly added?
                    boolean newlyAdded = newlyAddedRulesetNames.contains(rulesetNames[i]);

                    // Get the Variable Alias set for the ruleset
                    AliasSet variableASet = entry.getVarAliasSet();
                    if (newlyAdded)
                    {
                        newlyAddedRSVsAset.put(ruleset, variableASet);
                        newlyAddedRulesetNames.remove(rulesetNames[i]);
                        commitProject = true;
                    }
                    else
                    {
                        rulesetVsASet.put(ruleset, variableASet);
                    }

                }
            }

                for (int i = 0; i < flowRSNames.length; i++) {
                        // Flow rulesets are loaded if needed, so every listed flow ruleset is
                        // validated and considered.
                        FlowRulesetEntry entry = this.getFlowRulesetWithoutPermissionCheck(flowRSNames[i]);

                        if (isAValidRuleset(entry, this, new ArrayList())) {

                            // Get the ruleset from the current entry
                            Ruleset ruleset = ((FlowRulesetEntryImpl)entry).getCurrentRuleset();
                            if (!commitProject) {
                                // If comment is changed in ruleest or flow ruleset update the commit project
                                commitProject = ((FlowRulesetEntryImpl)entry).isCommentChanged();
                            }

                            // is the ruelset newly added
                            boolean newlyAdded = newlyAddedFlowRSNames.contains(flowRSNames[i]);
                            AliasSet variableASet = entry.getVarAliasSet();

                            if (newlyAdded)
                                {
                                    // current ruleset is an newly added ruleset
                                    newlyAddedRSVsAset.put(ruleset, variableASet);
                                    newlyAddedFlowRSNames.remove(flowRSNames[i]);
                                    commitProject = true;
                                }
                            else {
                                    rulesetVsASet.put(ruleset, variableASet);
                                }
                        }
                    }

                    // Process for removing the unwanted rulesets from project
                    this.removeTheUnWantedRulesetsFromProject();

                    Project prjToCommit = project;
                    AliasSet aSetToCommit = cloned_ProjectAliasset;

                    // If the project is changed update it otherwise dont commit it
                    if (!commitPrjAliasSet &&
                        !commitProject)
                    {
                        prjToCommit = null;
                        aSetToCommit = null;
                    }

                    Properties props = getVersioningProperties();
                    props.setProperty("comment", comments);

                    try {
                    eCommunicator.addAndUpdateRulesets( newlyAddedRSVsAset, rulesetVsASet, prjToCommit, aSetToCommit, props );

                    if (commitPrjAliasSet ||
                        commitProject)
                    {
                            original_ProjectAliasset = this.cloneProjectAliasSet(original_ProjectAliasset, cloned_ProjectAliasset);
                    }
                    }
                    catch (RuleEngineConnectionException e1) {
                    //return back all memory objects to the original stage before this call
                      this.newlyAddedRulesetNames.clear();
                       // Both lists are refilled from their snapshots. The RuleEditorException
                       // thrown next is wrapped again by the outer catch with the project name.
                       this.newlyAddedRulesetNames.addAll(tempRulesetList);

                       this.newlyAddedFlowRSNames.clear();
                       this.newlyAddedFlowRSNames.addAll(tempFlowRSList);

                        throw new RuleEditorException(e1);
                    }

                    // A successful commit drops every cached entry and name list, so later reads
                    // load fresh copies from the engine.
                    this.clearAllCache();
        }
            catch (Exception anyException)
            {
                throw new RuleEditorException(anyException, "Could not commit Project " + this.getProjectName());
            }
    }

    private boolean doesRulesetExist(String rulesetName) throws RuleEditorException
    {
       // Exact, case-sensitive match over getRulesetNames, unlike the case-insensitive
       // isRulesetNameUnique.
       String[] rsNames = this.getRulesetNames();
       for(int i=0;i<rsNames.length;i++){
       if(rsNames[i].equals(rulesetName)){
      return true;
      }
      }
      return false;
    }

    private boolean doesFlowRulesetExist(String flowRulesetName) throws RuleEditorException
    {
       String[] rsNames = this.getFlowRulesetNames();
       for(int i=0;i<rsNames.length;i++){
       if(rsNames[i].equals(flowRulesetName)){
      return true;
      }
      }
      return false;
    }


		public RuleEditorAPIBaseInterface getParent() {
			// The project is the root of the entry tree, so it has no parent.
			return null;
		}

		public IApplicationContext getApplicationContext() {
			return api.getApplicationContext();
		}

		public Map getRulesetNameVsComment() {
			return project.getRulesetNameVsComment();
		}

		public boolean isApplicationContextSet() {
			return api.isApplicationContextSet();
		}

		public boolean isRulesetLoaded(String rulesetName) {
			return false;
		}

		public String getClassPath() {
			return project.getProjectClasspath();
		}

		public String getGUID() {

			return project.getGUID();
		}

		public AbstractProject getProjectObject() {
			return project;
		}

		public String getRulesetDir()
	    {
	        return project.getRulesetDir();
	    }

	    public List getRulesetGuids()
	    {
	        return project.getRulesetGUIDs();
	    }

	    public Map getRulesetNameVsGuid()
	    {
	        return project.getRulesetNameVsGuid();
	    }

	    public String getVersionNumber()
	    {
	        return project.getVersionNumber();
	    }

	    /**
	     * Lists simple and flow ruleset names except the given one. If listing fails, an empty
	     * array is returned. List.remove drops only the first occurrence.
	     */
	    private String[] getRulesetAndFlowRulesetNames(String reusableRulesetName) {
	      List<String> rulesetNameList = new ArrayList<String>();
	      try {
	      String[] reteRulesetNames = getRulesetNames();
	      if (reteRulesetNames.length > 0) {
                rulesetNameList.addAll(Arrays.asList(reteRulesetNames)); }

	    String[] flowRulesetNames = getFlowRulesetNames();
	    if (flowRulesetNames.length > 0) {
                rulesetNameList.addAll(Arrays.asList(flowRulesetNames)); }
	      }
	      catch(RuleEditorException e) {
                    return new String[0];
              }

	    rulesetNameList.remove(reusableRulesetName);
	    return rulesetNameList.toArray(new String[0]);
	  }

	    /**
	     * Finds rulesets whose reused-resources record points at the reusable ruleset's GUID with
	     * at least one entity reference. Each name is loaded as a simple ruleset first and as a
	     * flow ruleset if that fails. If both fail, the names found so far are returned and the
	     * rest go unchecked. The GUID comes from the project's name-to-GUID map.
	     */
	    private List<String> isReusableRulesetUsed(String reusableRulesetName) {
	    List<String> rulesetNamesList = new ArrayList<String>();

	    Map guidMap = getRulesetNameVsGuid();
	    Object obj = guidMap.get(reusableRulesetName);
	    String reusableGuid = (String) obj;

	    String[] rulesetNames = getRulesetAndFlowRulesetNames(reusableRulesetName);

	    RulesetInterfaceEntry rulesetInterfaceEntry = null;
	    for (String rulesetName : rulesetNames) {
                try {
	            rulesetInterfaceEntry = getRuleset(rulesetName); }
	        catch(RuleEditorException re) {
                    try {
	                rulesetInterfaceEntry = getFlowRuleset(rulesetName); }
	            catch(RuleEditorException e) {
                        return rulesetNamesList; }
	        }

	    Ruleset currentRuleset = null;
	    if (rulesetInterfaceEntry instanceof FlowRulesetEntry) {
	        currentRuleset = ((FlowRulesetEntryImpl)(FlowRulesetEntry)rulesetInterfaceEntry).getCurrentRuleset(); }
	    else {
	        currentRuleset = ((RulesetEntryImpl)(RulesetEntry)rulesetInterfaceEntry).getCurrentRuleset(); }

	    ReUsedResources reUsedResources = currentRuleset.getReusedResources();
	    List<EntityReferencesList> references = reUsedResources.getEntityReferencesLists();
	    for (EntityReferencesList reference : references) {
                String referenceGuid = reference.getRulesetGuid();
		if (reusableGuid.equals(referenceGuid) && reference.getEntityRefs().size() > 0 && !rulesetNamesList.contains(rulesetName)) {
                    rulesetNamesList.add(rulesetName); }
		} }
	    return rulesetNamesList; }

	    /**
	     * Joins names with commas and drops the trailing comma: [A, B] gives A,B. An empty list
	     * would make substring throw, so callers pass only non-empty lists, as canRulesetBeDeleted
	     * does.
	     */
	    private String getRulesetNames(List<String> rulesetNamesUsingReusableRule) {
                                StringBuffer msg = new StringBuffer();
                                Iterator<String> iterator = rulesetNamesUsingReusableRule.iterator();
                                while (iterator.hasNext()) {
                                    msg.append(iterator.next());
                                    msg.append(",");
                                }

                                String message = msg.toString();
                                message = message.substring(0, message.length() - 1);
                                return message;
                            }

	    /**
	     * Gate for both removal methods. Null names and non-local APIs are refused. A recursive
	     * search over all rulesets, which loads them and marks them accessed, returns a usage
	     * message that blocks deletion. A reusable ruleset referenced by others is refused with
	     * their names.
	     */
	    protected void canRulesetBeDeleted (String rulesetName)
	      throws RuleEditorException, OperationNotSupportedException {
      if (rulesetName == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleset name" });
      }
      if (!api.isLocalAPI()) {
        throw new OperationNotSupportedException(
            "Remove ruleset functionality is available only in case of FilePersistence");
      }

      SearchRulesetRAPIRecursiveOperation op = new SearchRulesetRAPIRecursiveOperation(rulesetName);

      this.operateRecursively(op);

      String ussageMessage = op.getUsageMessage();

      if (ussageMessage != null) { throw new RuleEditorException(ussageMessage); }

      List<String> reusableRulesList = Arrays.asList(getReusableRulesetNames());

      if (reusableRulesList.contains(rulesetName)) {
          List<String> rulesetNamesList = isReusableRulesetUsed(rulesetName);
          if (!rulesetNamesList.isEmpty()) {

              String rulesetNamesMsg = getRulesetNames(rulesetNamesList);

              throw new RuleEditorException (
                      MessageID.REUSABLE_ENTITY_CANT_BE_DELETED,
                                                    new String[] { "Ruleset", rulesetName, rulesetNamesMsg });
          }

      }


	    }

	  private void updateEngineCommunicatorOnDeleteRuleset(String rulesetName,
			boolean saveBackup) throws RuleEditorException {
		// The engine deletes without backup here, then receives the updated project. Every engine
		// exception becomes a RuleEditorException naming the ruleset.
		try {
			this.eCommunicator.deleteRuleset(this.getProjectName(),
					rulesetName, saveBackup);
			this.eCommunicator.updateProject(project);
		} catch (NoSuchProjectException e) {
			throw new RuleEditorException(e, "Ruleset:" + rulesetName
					+ " could not be deleted");

		} catch (NoSuchRuleException e) {
			throw new RuleEditorException(e, "Ruleset:" + rulesetName
					+ " could not be deleted");
		} catch (RuleException e) {
			throw new RuleEditorException(e, "Ruleset:" + rulesetName
					+ " could not be deleted");
		} catch (RuleEngineConnectionException e) {
			throw new RuleEditorException(e, "Ruleset:" + rulesetName
					+ " could not be deleted");
		    }

	    }

	public void removeRuleset(String rulesetName, boolean isLocalDelete) throws RuleEditorException ,
		OperationNotSupportedException
	{
            // The checks run first, so a refused delete changes nothing. Afterwards the ruleset is
            // forgotten in every cache and list, recorded as deleted so getRulesetNames hides it,
            // and removed from the project. The engine is told only when isLocalDelete is false.
            canRulesetBeDeleted(rulesetName);

            this.resources.removeResource(RULESET_ENTRY, rulesetName);

            this.newlyAddedButNotYetSavedResources.removeResource(RULESET_ENTRY, rulesetName);

            this.deletedRulesets.add(rulesetName);
            this.newlyAddedRulesetNames.remove(rulesetName);
            this.accessedRulesetnameList.remove(rulesetName);

            project.removeRuleset(rulesetName);
            if (!isLocalDelete) {
                updateEngineCommunicatorOnDeleteRuleset(rulesetName,false);
            }
	}

					/**
	 * {@inheritDoc}
	 *
	 */
	public void removeFlowRuleset(String flowRulesetName, boolean isLocalDelete) throws RuleEditorException ,
		OperationNotSupportedException
	{
            // Same sequence for a flow ruleset, using the flow caches and lists.
            canRulesetBeDeleted(flowRulesetName);

            this.resources.removeResource(FLOW_RULESET_ENTRY,flowRulesetName);

            this.newlyAddedButNotYetSavedResources.removeResource(FLOW_RULESET_ENTRY, flowRulesetName);

            this.deletedFlowRulesets.add(flowRulesetName);
            this.newlyAddedFlowRSNames.remove(flowRulesetName);
            this.accessedFlowRulesetNameList.remove(flowRulesetName);

            project.removeRuleset(flowRulesetName);

            if (!isLocalDelete) {
                updateEngineCommunicatorOnDeleteRuleset(flowRulesetName,false);
            }
	}

	        /**
	 * {@inheritDoc}
	 *
	 */
	public void renameRuleset(String oldName, String newName) throws RuleEditorException ,
			OperationNotSupportedException{
             // Allowed only for a local API in a runtime instance. The entry is loaded and the new
             // name checked. The Ruleset and variable alias set are then cloned under the new
             // name, and the new entry replaces the old one in the cache and the project and is
             // listed as new.
             boolean isRuntime = api.isRuntimeInstance();
		       if (!api.isLocalAPI() || !isRuntime) {
				       throw new OperationNotSupportedException("Rename ruleset functionality is available only in case of FilePersistence");
		       }
		       if(oldName == null){
				       throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				       		new String[]{oldName});
		       }
		       if(newName == null){
				       throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				       		new String[]{newName});
		       }
		       if (newName.trim().length() == 0) {
				       throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				       		new String[]{newName});
		       }
		       RulesetEntry rulesetEntry = getRuleset(oldName);
		       if(rulesetEntry == null){
				       throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
				       		new String[]{"Ruleset ", oldName, this.getProjectName()});
			}

		       // Check for the uniqueness of newName
		       RuleEditorHelper.checkRulesetNameValidation(newName, this.getProjectName());
		       this.isRulesetNameUnique(newName);

		       Ruleset ruleset = ((RulesetEntryImpl)rulesetEntry).getCurrentRuleset();
	 try{
		       	// Unlike duplicateRuleset, the cloned Ruleset and alias set keep their existing
		       	// GUIDs, so the renamed ruleset keeps its identity.
		       	Ruleset clonedRuleset = (Ruleset)ruleset.clone();
		       	clonedRuleset.setName(newName);
		       	clonedRuleset.setProjectName(this.getProjectName());

		       	// clone the aliasset
		       AliasSet rsAliasSet = rulesetEntry.getVarAliasSet();
				        AliasSet clonedAliasSet = (AliasSet)rsAliasSet.clone();
				        String alisSetName = newName;
				       clonedAliasSet.setName(alisSetName);
				       clonedAliasSet.setProjectName(this.getProjectName());
				       clonedAliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
				       // The alias set moves to the new name in the cache, so getVarAliasSet under
				       // the old name no longer finds it.
				       resources.putResource(VAR_ALIASSET,newName,clonedAliasSet);
				       resources.removeResource(VAR_ALIASSET,oldName);
                clonedRuleset.setAliasSetName(original_ProjectAliasset.getName());
                clonedRuleset.setVarAliasSetName(alisSetName);
			    RulesetEntry duplicateRSE = reFactory.createRulesetEntry (
										        apiContext,this,original_ProjectAliasset,clonedAliasSet,getSharedResourceAliasSet(),clonedRuleset,true);

			    // Add the res for NSMapping to rsentry
                updateSharedResForNSMappingInRulesetFuncSchemas((RulesetEntryImpl)duplicateRSE, !isRuntime);

		       	resources.putResource(RULESET_ENTRY, newName, duplicateRSE);
						        // Remove the old ruleset from project and remove the from resources

            project.removeRuleset(oldName);
            // The project entry is replaced with the same GUID and the entry's comment, under the
            // SimpleRuleset type.
            project.addRuleset( newName, clonedRuleset.getGUID(), "SimpleRuleset", duplicateRSE.getComment());

						       resources.removeResource(RULESET_ENTRY,oldName);
						       this.newlyAddedButNotYetSavedResources.removeResource(RULESET_ENTRY, oldName);
						       this.newlyAddedRulesetNames.remove(oldName);
						       this.newlyAddedRulesetNames.add(newName);
							     
         // commit immediately to handle version control as well
							    if(!isRuntime){
								     eCommunicator.deleteRuleset(this.getProjectName(),oldName,false);
							    Map map = new HashMap();
							map.put(clonedRuleset,clonedAliasSet);
									  eCommunicator.addAndUpdateRulesets(map,new HashMap(),project,original_ProjectAliasset, new Properties());
							}

          } catch(Exception e){
						       	//if an excp happened we need to try to "go back"
			project.addRuleset( oldName, ruleset.getGUID(), "SimpleRuleset", rulesetEntry.getComment());
			      resources.removeResource(RULESET_ENTRY, newName);
									    throw new RuleEditorException(e);
 							}
    }

	public void renameFlowRuleset(String oldName, String newName) throws RuleEditorException,OperationNotSupportedException{
	    
	}

	public RulesetInterfaceEntry addNewReusableRuleset(String newReusableRulesetName) throws RuleEditorException {
        // A reusable ruleset is a flow ruleset whose Ruleset has its reusable flag set after
        // creation. It follows the same unsaved and new-name bookkeeping as addNewFlowRuleset.
        FlowRulesetEntry reusableRSEntry = addNewFlowRuleset(newReusableRulesetName);
	      Ruleset ruleset = ((FlowRulesetEntryImpl)reusableRSEntry).getCurrentRuleset();
        ruleset.setIsReusable(true);
        return reusableRSEntry;
	}

        public FlowRulesetEntry addNewFlowRuleset(String newFlowRulesetName) throws RuleEditorException
	{
        // Same name checks as addNewRuleset, and the same uniqueness rule across both kinds; the
        // Ruleset gets the FlowRuleset type.
        String projectName = this.getProjectName();
        RuleEditorHelper.checkRulesetNameValidation(newFlowRulesetName, projectName);
        this.isRulesetNameUnique(newFlowRulesetName);
        Ruleset ruleset = new Ruleset();
        ruleset.setName(newFlowRulesetName);
        ruleset.setProjectName(projectName);
        String guid = GUIDGenerator.generateGUID("RS");
        ruleset.setGUID(guid);
        // set the ruleset type as FlowRuleset when adding a FlowRuleset
        ruleset.setType("FlowRuleset");
        AliasSet varASet = createNewAliasSet(ruleset);
        ruleset.setAliasSetName(original_ProjectAliasset.getName());
        ruleset.setVarAliasSetName(varASet.getName());
        FlowRulesetEntry flowRSEntry = reFactory.createFlowRulesetEntry(apiContext,
                                                                        this,
                                                                        original_ProjectAliasset,
                                                                        varASet,
                                                                        getSharedResourceAliasSet(),
                                                                        ruleset, true);

        // Held only in the unsaved manager until addChildToParent moves it into resources.
        this.newlyAddedButNotYetSavedResources.putResource(FLOW_RULESET_ENTRY, newFlowRulesetName, flowRSEntry);

        // Add the res for NSMapping to entry
        updateSharedResForNSMappingInRulesetFuncSchemas((RulesetEntryImpl)flowRSEntry, true);

        //only add new to the Project when we Commit
        this.newlyAddedFlowRSNames.add(newFlowRulesetName);
        this.accessedFlowRulesetNameList.add(newFlowRulesetName);

       
            // Taking the name off the deletion list keeps the bookkeeping consistent when a
            // removed flow ruleset name is reused.
            this.deletedFlowRulesets.remove(newFlowRulesetName);
        return flowRSEntry;
	}

	        /**
	 * {@inheritDoc}
	 *
	 */
	        public FlowRulesetEntry getFlowRuleset(String flowRSName) throws RuleEditorException
	{
		       // Looks in the cache first, then the engine via
		       // getFlowRulesetWithoutPermissionCheck, which always caches. The name is recorded
		       // as accessed only after a successful lookup.
		       FlowRulesetEntry flowRSEntry =
			               (FlowRulesetEntry)resources.getResource(FLOW_RULESET_ENTRY,flowRSName);

		       if(flowRSEntry == null){
		       	flowRSEntry = getFlowRulesetWithoutPermissionCheck(flowRSName);
		       }
		       if (!accessedFlowRulesetNameList.contains(flowRSName)){
			accessedFlowRulesetNameList.add(flowRSName);
		       }
		       return flowRSEntry;
	}

			/**
	 * {@inheritDoc}
	 *
	 */
	public FlowRulesetEntry getFlowRulesetWithoutPermissionCheck(String flowRSName) throws RuleEditorException{
	    // A stored simple ruleset with this name is refused with a RuleEditorException. Anything
	    // loaded is cached regardless of the caller.
	    FlowRulesetEntry entry =
			            (FlowRulesetEntry)resources.getResource(FLOW_RULESET_ENTRY,flowRSName);
			       if(entry == null){
			try{
				// Get the ruleset from the repository
				Ruleset ruleset = getRulesetFromRepository(flowRSName);
				// Validate whether the ruleset is a Flow ruleset
				if (!ruleset.isFlowRuleset()) {
					String message = "Flow Ruleset :" + flowRSName+ "doesn't exist";
					throw new RuleEditorException(message);
				}

				// Get the variable Alias
			       AliasSet varAliasSet = getVarAliasSet(ruleset);


				entry = reFactory.createFlowRulesetEntry(apiContext,this,
						original_ProjectAliasset, varAliasSet, getSharedResourceAliasSet(), ruleset,false);
					 resources.putResource(FLOW_RULESET_ENTRY,flowRSName,entry);
				}

			catch(RuleEngineConnectionException rece)
			 {
			       		String message = "Exception occured while getting ruleset "+flowRSName;
				throw new  RuleEditorException(rece,message);

				}
				catch(NoSuchRuleException nsre)
				{
					String message = "Ruleset :"+flowRSName+"doesn't exist";
					throw new NoSuchEntityException(nsre, message);
				 }
				catch(RuleException ruleE)
				 { String message = "Exception occured while getting ruleset"+flowRSName;
				throw new RuleEditorException(ruleE, message);
				  }
					catch (NoSuchProjectException nspe) {
							       String message = "no project exists with the  name " + this.getProjectName();
							       throw new RuleEditorException(nspe, message);
							}

				}
			       return entry;
			       }

        /**
	 * {@inheritDoc}
	 *
	 */
	public FlowRulesetEntry duplicateFlowRuleset(String flowRulesetName,
			String newName) throws RuleEditorException {
	   // Like duplicateRuleset but for flow rulesets. Each cloned flow loses its flow.diagram.mri
	   // property, the type is set to FlowRuleset explicitly, and all GUIDs are renewed. The
	   // source is loaded with getFlowRuleset, so it is cached and marked accessed. The copy stays
	   // in the unsaved manager and counts as new.
	   String projectName = this.getProjectName();
		       if (flowRulesetName == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Flow Ruleset name" });
			 }
               if (flowRulesetName.trim().length() == 0) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Flow Ruleset name" });
		        }
               if(newName == null){
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { newName });
			}
			if (newName.trim().length() == 0) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { newName });
			}
			        // Check for the uniqueness of newName
        RuleEditorHelper.checkRulesetNameValidation(newName, projectName);
        this.isRulesetNameUnique(newName);
	StringBuffer messageBuffer = new StringBuffer();
        FlowRulesetEntry flowRSEntry = getFlowRuleset(flowRulesetName);
        if(flowRSEntry == null){
                messageBuffer.setLength(0);
                messageBuffer.append("Flow Ruleset ");
                messageBuffer.append(flowRulesetName);
                messageBuffer.append(" does not exist");
                throw new NoSuchEntityException(messageBuffer.toString());
        	}
        Ruleset ruleset = ((RulesetEntryImpl)flowRSEntry).getCurrentRuleset();
        try{
                newName = newName.trim();
                Ruleset clonedRuleset = (Ruleset)ruleset.clone();
                // clear the flow diagram property of the cloned flows
                		List<RuleFlow> ruleFlows = clonedRuleset.getRuleFlows();
                			// The diagram property is removed so the copy keeps no stored diagram
                			// reference from the source.
                			for(RuleFlow ruleFlow : ruleFlows)
                				ruleFlow.removeProperty("flow.diagram.mri");
                // set the Ruleset type explicitly, cloning alone does not keep the flow ruleset type
                                clonedRuleset.setType("FlowRuleset");
                                clonedRuleset.setName(newName);
                                clonedRuleset.setProjectName(this.getProjectName());
                                String guid = GUIDGenerator.generateGUID("RS");
                                clonedRuleset.setGUID(guid);
                            //Genrate new guid for rulesetentities
                                this.generateNewGuidsForClonedRulesetEntities(clonedRuleset);
                                // clone the aliasset
                            AliasSet rsAliasSet = flowRSEntry.getVarAliasSet();
                            AliasSet clonedAliasSet = (AliasSet) rsAliasSet.clone();
                            String alisSetName = newName;
                            clonedAliasSet.setName(alisSetName);
                            clonedAliasSet.setProjectName(this.getProjectName());
                            clonedAliasSet.setLanguageCode( LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());// set the default locale as the locale
                            guid = GUIDGenerator.generateGUID("AS");
                            clonedAliasSet.setGUID(guid);
                        	clonedRuleset.setAliasSetName(original_ProjectAliasset.getName());
                        	clonedRuleset.setVarAliasSetName(alisSetName);
                        	resources.putResource(VAR_ALIASSET,newName,clonedAliasSet);
                        	FlowRulesetEntry duplicateFRSE =
                reFactory.createFlowRulesetEntry (
                			apiContext,
                			this,
                			original_ProjectAliasset,
                			clonedAliasSet,
                			getSharedResourceAliasSet(),
                			clonedRuleset,
                			true);
                        	// Only add it to newlyAddedResources
                        	this.newlyAddedButNotYetSavedResources.putResource(FLOW_RULESET_ENTRY, newName, duplicateFRSE);
                        	this.newlyAddedFlowRSNames.add(newName);
                        	this.accessedFlowRulesetNameList.add(newName);
                return duplicateFRSE;
                } catch (CloneNotSupportedException cnse) {
                                throw new RuleEditorException(cnse,cnse.getMessage());
        		}
	        }

        public void rearrangeFlowRuleset(String[] flowRulesetNameArray) throws RuleEditorException
	{
		 // Same ordering rule as rearrangeRuleset, applied to all project ruleset names. Simple
		 // rulesets are therefore reordered by it too: the given names first, in order, then the
		 // rest.
		 String[] rsNamesFromRom = project.getRulesetNames();
		List rulesetsInRom = new ArrayList();
		for (int i = 0; i < rsNamesFromRom.length; i++) {
			String frsName = rsNamesFromRom[i];
			rulesetsInRom.add(frsName);
		}
		List sortedFlowRS = new ArrayList();
		for (int i = 0; i < flowRulesetNameArray.length; i++) {
			if (rulesetsInRom.contains(flowRulesetNameArray[i]))
				sortedFlowRS.add(flowRulesetNameArray[i]);
		}
		for (int i = 0; i < rulesetsInRom.size(); i++)
			if (!sortedFlowRS.contains(rulesetsInRom.get(i)))
				sortedFlowRS.add(rulesetsInRom.get(i));

		project.setRulesetNamesInUserOrder(sortedFlowRS);
	}

        /**
	 * {@inheritDoc}
	 *
	 */
	public void commitFlowRulesets(FlowRulesetEntry[] flowRulesetEntryArray,
			String comments) throws RuleEditorException {
		// The comment is passed on as the version comment.
		this.doCommitFlowRSProcess(flowRulesetEntryArray, comments);

	}

	/**
	 * These setters write straight to the project record; none of them sets the modified flag.
	 */
	public void setAuthorName(String author) {
		project.setAuthorName(author);
	}

	public void setClassPath(String cp) {
		project.setProjectClasspath(cp);
	}

	public void setName(String name) {
		project.setName(name);
	}

	public void setProjectComment(String comment) {
		project.setProjectComment(comment);
	}

	public void updateSharedResForNSMappingsInProjectSchemas()
			throws RuleEditorException {
		// Acts only if some project alias has a schema name. It then refreshes the shared
		// resource's namespace mappings and always pushes it to the engine, whatever the refresh
		// reports. Without a shared resource entry it does nothing.
		List<String> schemaNames = getSchemaNamesIn(this.cloned_ProjectAliasset);

		if (schemaNames.size() > 0) {
			SharedResourceEntryImpl entry = (SharedResourceEntryImpl) this
					.getSharedResourceEntry();
			if (entry == null) {
				return;
			}
			entry.updateForNSMappings();

			try {
				this.eCommunicator.updateSharedResource(entry
						.getSharedResource());
			} catch (Exception e) {
				throw new RuleEditorException(e);
			}
		}

	}
	protected void updateSharedResForNSMappingInRulesetFuncSchemas(
			RulesetEntryImpl rsEntryImpl, boolean commit) throws RuleEditorException {
		
		// Skips a null entry, an entry without a function signature, and a variable alias set
		// without schema aliases. Otherwise it refreshes the shared resource's namespace mappings,
		// sending it to the engine only when commit is true.
		if (rsEntryImpl == null) {
			return;
		}
		if (rsEntryImpl.getRulesetFunctionSignatureEntry()== null) {
			return;
		}
			List<String> schemaNamesFromRuleset = getSchemaNamesIn(rsEntryImpl.getVarAliasSet());
		if (schemaNamesFromRuleset.size() > 0) {
			SharedResourceEntryImpl entry = (SharedResourceEntryImpl) this
					.getSharedResourceEntry();
			updateNSMappingsInRulesetFunc(entry, commit);
		}
	}

	/**
	 * If refreshing changed the mappings, the working shared resource is sent when commitRes is
	 * set. If nothing changed but commitRes is set, the working namespace table is compared with
	 * the persisted one and sent only when they differ; a null working table sends nothing. With
	 * commitRes false, nothing reaches the engine.
	 */
	private void updateNSMappingsInRulesetFunc(SharedResourceEntryImpl sharedRes, boolean commitRes) throws RuleEditorException {
		if (sharedRes == null) {
			return;
		}

		// update the shared res for changed NS Mappings in the Ruleset Function
		// Schemas
		boolean updated = (sharedRes).updateForNSMappings();
             Ruleset working_sharedResROM = sharedRes.getSharedResource();

		// now get whether the sab is updated for ns mapping
		if (updated) {
			try {
			     if (commitRes) {
			        this.eCommunicator.updateSharedResource(working_sharedResROM);
			    }
		    } catch (Exception e) {
			       throw new RuleEditorException(e);
		    }
	    } else if (commitRes) {
		        // check if the working nameSpaceHolder is equal to an exsisting shared resource (persisted) one
		        // if it is not equal then update the sharedRes entry
			try {
		            Ruleset persisted_sharedResROM = (Ruleset)this.eCommunicator.getSharedResource(this.project.getName());
		            NameSpaceTable persisted_nsph = persisted_sharedResROM.getNameSpaceTable();
		            NameSpaceTable working_nsph = working_sharedResROM.getNameSpaceTable();

		            if (working_nsph != null) {
                        if (!working_nsph.equals(persisted_nsph)) {
			              this.eCommunicator.updateSharedResource(working_sharedResROM);
		               }
	                }
		       } catch (NoSuchProjectException e) {
			       throw new RuleEditorException(e);
		       } catch (RuleException e) {
			       throw new RuleEditorException(e);
		       }
	       }

		 }

	/**
	 * Returns the distinct non-null schema names of the set's aliases in first-seen order,
	 * skipping non-Alias elements. Example: schemas s1, null, s1, s2 give [s1, s2].
	 */
	public List<String> getSchemaNamesIn(AliasSet as) {

		List<String> schemaNames = new ArrayList<String>();
		List als = as.getAliases();

		for (int i = 0; i < als.size(); i++) {
			Object bl = als.get(i);
			if (bl instanceof Alias) {
				Alias al = (Alias) bl;
				String schemaName = al.getSchemaName();
				if (schemaName != null && !schemaNames.contains(schemaName)) {
					schemaNames.add(schemaName);
				}
			}
		}
		return schemaNames;
	}

	public void abandonChangesToProjectAliases() throws RuleEditorException {

		// Replaces the working alias set with a fresh clone of the original and rebuilds the
		// cached data type entries from it, dropping added or edited types. Data types in the
		// unsaved manager are left alone.
		try {
                    cloned_ProjectAliasset =
                        (AliasSet) this.original_ProjectAliasset.clone();
                    } catch (CloneNotSupportedException e) {
                             throw new RuleEditorException( e );
                    }
                    List dataTypes = cloned_ProjectAliasset.getAllDataTypes();
                    this.resources.clearResources(ProjectEntryImpl.DATA_TYPE_ENTRY);

                    for (int i = 0; i < dataTypes.size(); i++) {
                         DataType currentDataType = (DataType) dataTypes.get(i);
                         DataTypeEntryImpl dataTypeEntryInstance = new DataTypeEntryImpl(
                                                                           currentDataType, api, this, false);
                         // Put it to list of data Type entries
                         this.resources.putResource(ProjectEntryImpl.DATA_TYPE_ENTRY, dataTypeEntryInstance
                    	   	             .getGuid(), dataTypeEntryInstance);
		    }
          }

	 private AliasSet cloneProjectAliasSet(AliasSet source, AliasSet target ) {
                // Callers assign the result to original_ProjectAliasset, so the merge target
                // becomes the new original.
                return RuleEditHelper.cloneAliasSet(source, target, true);
         }
	 
	        /**
	 * Returns the working project alias set
	 */
	public AliasSet getWorkingAliasset(){
	        // Returns the live working set, not a copy, so changes made through it show up in
	        // getStatusOfProjectAliases and in commits.
	        return cloned_ProjectAliasset;
	}

        /*
	 * It simply rename the datatype and update all related aliases and return types with the new name
	 */
	public void renameDataType(String oldName, String newName)
			throws RuleEditorException,RuleEditorException {
		// Returns silently for null or blank names, or for names that are equal after trimming, so
		// " A" to "A" does nothing. The new name must pass the entity and alias name checks, and
		// getDataType throws for an unknown old name. After renaming, every alias and definition
		// using the old name is rewritten and everything is committed.
		if (oldName == null || newName == null){
				       return;
			       }
			       oldName = oldName.trim();
	       newName = newName.trim();
	       if(oldName.equals(newName)){
			       return;
			  }
		if(oldName.trim().length() == 0 || newName.trim().length() == 0){
				       return;
                     }
        // check for uniqueness and name validation
        RuleEditorHelper.checkEntityName( newName , false );
        RuleEditorHelper.checkAliasNameValidation(this.getProjectAliasSet(), newName
				       									, this.getViewingLocale());
		       DataTypeEntry oldDataType = this.getDataType(oldName);
		       if( oldDataType == null ){
				       return;
			 }
			 // set the new type
			 oldDataType.setName( newName );
			 updateAllAliasesAndDefinitions( oldName , newName );
    }

	private void updateAllAliasesAndDefinitions(String oldName, String newName) throws RuleEditorException{

       // Gathers the working project alias set, the shared resource alias set, and every ruleset
       // and flow ruleset variable alias set, plus all definitions from the shared resource and
       // each ruleset. Loading every ruleset here caches them all and marks them accessed.
       List<AliasSet> alSets = new ArrayList<AliasSet>();
       AliasSet alSet = getWorkingAliasset();
       alSets.add(alSet);
       AliasSet sharedAliasSet = this.getSharedResourceAliasSet();
       alSets.add(sharedAliasSet);
       List<DefinitionEntry> defEntries = new ArrayList<DefinitionEntry>();

       for (DefinitionEntry defEntry : this.getSharedResourceEntry().getDefinitions()) {
	       defEntries.add(defEntry);
       }

       String[] rulesets = getRulesetNames();
       List<RulesetEntry> rulesetEntries = new ArrayList<RulesetEntry>();
       for (String rulesetName : rulesets) {
	       RulesetEntry rsEntry = getRuleset(rulesetName);
	       alSets.add(rsEntry.getVarAliasSet());
	       rulesetEntries.add(rsEntry);
	       DefinitionEntry[] defs = rsEntry.getDefinitions();
	       for (DefinitionEntry def : defs) {
		       defEntries.add(def);
	       }
       }

       String[] flowRulesets = getFlowRulesetNames();
       List<FlowRulesetEntry> flowRulesetEntries = new ArrayList<FlowRulesetEntry>();

       for (String flowRulesetName : flowRulesets) {
               FlowRulesetEntry rsEntry = getFlowRuleset(flowRulesetName);
	       alSets.add(rsEntry.getVarAliasSet());
	       flowRulesetEntries.add(rsEntry);
	       DefinitionEntry[] defs = rsEntry.getDefinitions();
	       for (DefinitionEntry def : defs) {
		       defEntries.add(def);
	       }
       }


       for (AliasSet aSet : alSets) {
	       this.updateAliasesWithNewName(aSet,oldName,newName);
       }

       for (DefinitionEntry defEntry : defEntries) {
	       // Exact match on the return type name. Only definitions that actually change are saved.
	       if (defEntry.getReturnType().equals(oldName)) {
		       defEntry.setReturnType(newName);
		       defEntry.save();
	       }
       }

       // commit all of them
               this.getRuleEditorAPI().commitProjectAliases(this, "Committing project after enumerationtype renamed");
       this.commitSharedResources();
               this.commitRulesets(rulesetEntries.toArray(new RulesetEntry[0]), "Committing rulesets after enumerationtype renamed");
               this.commitFlowRulesets(flowRulesetEntries.toArray(new FlowRulesetEntry[0]), "Committing flowrulests after enumerationtype renamed");
	}

	private void updateAliasesWithNewName(AliasSet alSet, String oldName,
			String newName){
        // Runs two filtered passes in the viewing locale: first aliases whose return value uses
        // the old enumerated type, then aliases with a parameter of that type.
        List<Alias> aliases = alSet.getAliases( this.getViewingLocale(),
                                                new EnumeratedDataTypeReturnTypeFilter( oldName) );
        for (Alias alias : aliases) {
    	    if(alias.getDataTypeAssignedToReturnValue()!= null && alias.getDataTypeAssignedToReturnValue().equals(oldName) ){
    	    	alias.getPair().setDataTypeForReturnValue(newName);
    	    }
        }

        aliases = alSet.getAliases( this.getViewingLocale(),new EnumeratedDataTypeAsParamTypeFilter(oldName) );

       for (Alias alias : aliases) {
            ClassAndMemberPair pair = alias.getPair();
            List<MethodParam> params = pair.getParamObjects();
            // The index counts every parameter, so the position passed to setDataTypeForParam
            // matches its place in the list. Example: params (int, Old, Old) get positions 1 and 2
            // renamed.
            int i = 0;
            for (MethodParam param : params) {
	            	if(param.getDataType()!= null && param.getDataType().equals(oldName)){
	            		pair.setDataTypeForParam(newName, i);
                     }
	        	    i++;
            }
       }
}

	/**
	 * Get all the deactivated classes for the project
	 * @return List of class names
	 */
	public List getDeactivatedClasses() {
		// Splits the project's deactivatedClasses property on commas. A missing property gives an
		// empty list, and StringTokenizer skips empty tokens while keeping whitespace. Example:
		// "a,,b" gives [a, b].
		List deactivatedClasses = new ArrayList(10);
		String propertyValue = project.getProperty("deactivatedClasses","");

		StringTokenizer tokenizer = new StringTokenizer(propertyValue,",");
		while (tokenizer.hasMoreTokens()) {
      	    String token = tokenizer.nextToken();
			deactivatedClasses.add(token);
		    }

		return deactivatedClasses;
	   }

	/**
	 * Get all the deactivated schemas for the project
	 * @return List of schema names
	 */
	public List getDeactivatedSchemas() {
		// Same parsing for the deactivatedSchemas property.
		List deactivatedSchemas = new ArrayList(10);
		String propertyValue = project.getProperty("deactivatedSchemas","");
		StringTokenizer tokenizer = new StringTokenizer(propertyValue,",");

		while (tokenizer.hasMoreTokens()) {
      	    String token = tokenizer.nextToken();
			deactivatedSchemas.add(token);
		    }

		return deactivatedSchemas;
	   }

	public AliasFilter getAliasFilter(){
		// Combines the filters in one AndAliasFilter: invisible classes per the original project
		// alias set, active aliases only, then one filter for each deactivated class and each
		// deactivated schema.
		final AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(new IgnoreInvisibleClassAliasFilter(new AliasSet[]{this.original_ProjectAliasset}));

		filter.addFilter(new ActiveAliasFilter());

		// ignore the deactivated classes and schemas of the project
		int size = 0;
		List deactivatedClasses = this.getDeactivatedClasses();
		size = deactivatedClasses.size();
		for (int i = 0; i < size; i++) {
		  String className = (String)deactivatedClasses.get(i);
		  filter.addFilter(new IgnoreClassAliasFilter(className));
		}

		List deactivatedSchemas = this.getDeactivatedSchemas();
		size = deactivatedSchemas.size();
		for (int i = 0; i < size; i++) {
		      String schemaName = (String)deactivatedSchemas.get(i);
		      filter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
		}

		return filter;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public DataTypeEntry getDataTypeEntry(String dataTypeGuid) throws RuleEditorException
	{

	    // Direct GUID lookup in the cache. Null, empty or unknown GUIDs all throw, and unsaved
	    // data types are not found.
	    if (dataTypeGuid == null || ("").equals(dataTypeGuid)) {
                throw new RuleEditorException(
                       MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                               new String[] { "DataType with guid", dataTypeGuid,"Project"});
	    }

	    DataTypeEntry currentDataTypeEntry = (DataTypeEntry) resources.getResource(DATA_TYPE_ENTRY ,dataTypeGuid);

	    if (currentDataTypeEntry != null) {
                return currentDataTypeEntry;
	    }

	    throw new RuleEditorException(
                  MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                          new String[] { "DataType with guid", dataTypeGuid,"Project" });
	}


	public SharedResourceEntry getSharedResourceEntry()
			throws RuleEditorException {
		return getSharedResourceEntry(true);

	}

	protected SharedResourceEntry getSharedResourceEntry(boolean doCache)
			throws RuleEditorException {
		// Resolves in order: the field, the resources cache, the engine, and, if the engine has
		// none, a new shared ruleset and alias set built locally. The field is set regardless of
		// doCache; doCache controls only the resources copy. Namespace mappings are refreshed
		// without committing, and engine errors are wrapped with the project name.
		if (sharedResEntry == null) {
			sharedResEntry = (SharedResourceEntry) resources.getResource(
					SHARED_RES_ENTRY, SHARED_RES_ENTRY);

			if (sharedResEntry == null) {
			String projectName = getProjectName();
			Ruleset sharedRes;
						AliasSet sharedResAliasSet;
			try {
				//Try to check if we already have one persistent one
					sharedRes = getSharedResourcesFromPersistence(projectName);
					if (sharedRes == null) {
							sharedRes = getNewRomSharedResource(projectName);
							sharedResAliasSet = getNewRomSharedResourceAliasset(projectName);
					} else {
					// if we found an persisted one then ask for its aliasset
					sharedResAliasSet = getSharedResourcesAliassetFromPersistence(projectName);
					}

				//create entity and cache working copy
				sharedResEntry =	reFactory.createSharedResourceEntry(apiContext, this,
						sharedRes, sharedResAliasSet);
                updateNSMappingsInRulesetFunc((SharedResourceEntryImpl)sharedResEntry,false);
                
				if (doCache) {
					resources.putResource(SHARED_RES_ENTRY, SHARED_RES_ENTRY,
							sharedResEntry);
				  }

			} catch (NoSuchProjectException e1) {
					String message = "No project exists with the  name: "
							+ getProjectName();
          throw new RuleEditorException(e1, message);
			  }	catch (RuleException e1) {
					String message = "Exception occured while getting shared resource of project: "
					+ projectName;
				throw new RuleEditorException(e1, message);
      	      }
       	    }
       	}
		return sharedResEntry;
	}

	        private Ruleset getNewRomSharedResource(String projectName) throws RuleEditorException
	{
           Ruleset sharedRes = new Ruleset();
	    // The local shared resource is a SimpleRuleset named after the project with a .sharedres
	    // suffix and a fresh RS GUID. It is not sent to the engine here; commitSharedResources
	    // adds it when the engine has none.
	    sharedRes.setName(projectName + ".sharedres");
	    sharedRes.setProjectName(projectName);
	    String guid = GUIDGenerator.generateGUID("RS");
	    sharedRes.setGUID(guid);
	    sharedRes.setType("SimpleRuleset");
	    return sharedRes;
	}

	private AliasSet getNewRomSharedResourceAliasset(String projectName) throws RuleEditorException {

		       AliasSet sharedResAliasSet = new AliasSet();
		       // The local alias set uses a _sharedres.aliasset suffix, the default locale's
		       // language and a fresh AS GUID.
		       sharedResAliasSet.setName(projectName + "_sharedres.aliasset");
		       sharedResAliasSet.setProjectName(projectName);
		sharedResAliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
		       sharedResAliasSet.setGUID(GUIDGenerator.generateGUID("AS"));

		return sharedResAliasSet;
	}

		
		private void persistSharedResAndAliasset(Ruleset sharedRes, AliasSet sharedResAliasSet)
				throws RuleEditorException {
			try {
				// The ruleset is added before its alias set; if the second call fails, the ruleset
				// remains added.
				eCommunicator.addSharedResource(sharedRes);
				this.eCommunicator.addSharedResourceAliasSet(this.project,sharedResAliasSet);

		} catch (NoSuchProjectException e1) {
				String message = "No project exists with the  name " + getProjectName();
                                throw new RuleEditorException(e1, message);
			}	catch(RuleException e1) {
				String message = "Exception occured while getting shared resource of project: "
						+ sharedRes.getProjectName();
                throw new RuleEditorException(e1, message);
	    }
	    }
	/**
	 * This method asks the persistence interface to return the Shared res Ruleset. 
	 * @param projectName
	 * @return whatever persistence interface returned. This method does not take any responsibility to check.
	 * @throws NoSuchProjectException
	 * @throws RuleException
	 */
		protected Ruleset getSharedResourcesFromPersistence(String projectName)
			throws NoSuchProjectException, RuleException {
		
		       
		return (Ruleset)this.eCommunicator.getSharedResource(projectName );
	}
            	protected AliasSet getSharedResourcesAliassetFromPersistence(String projectName)
	throws NoSuchProjectException ,
		RuleException
	{
		
                return (AliasSet)this.eCommunicator.getSharedResourceAliasSet(projectName);
	}

	protected void initialiseSharedResources() throws RuleEditorException {

	// Builds the shared resource entry eagerly during initialize, wrapping any failure while
	// keeping its message.
	try {
          // create the entity ... it checks itself...
          this.getSharedResourceEntry();
          } catch (RuleEditorException e) {
               throw new RuleEditorException(e, e.getMessage());
      }
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public AliasSet getSharedResourceAliasSet() throws RuleEditorException{
        // Creates the entry first if needed, then reads its alias set.
        if(sharedResEntry == null){
            getSharedResourceEntry(true);
        }
        return this.sharedResEntry.getSharedResourceAliasSet();
	}

	        /**
	 * {@inheritDoc}
	 *
	 */
	public String getVersion(){
	        return project.getVersionNumber();
	}

	public ProjectVersionEntry getProjectVersionEntry()	throws RuleEditorException {
	        // Created on first use and reused afterwards.
	        if(projectVersionEntry ==null){
	            this.projectVersionEntry = new ProjectVersionEntryImpl(apiContext,api,this);
	        }
	        return projectVersionEntry;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public void setInvokeColocatedVersionOfRules(boolean invokeColocatedVersion)
	{
		// Stored as the text true or false and saved at once.
		PropertiesEntry prjProps = this.getPropertiesEntry();
	    prjProps.setProperty("Invoke co-located version of rules",
				Boolean.toString(invokeColocatedVersion));
	    prjProps.save();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public boolean isInvokeColocatedVersionOfRules(){

		PropertiesEntry prjProps = this.getPropertiesEntry();
		// A missing key reads as false; any text other than true, ignoring case, also gives false.
		String retValue = prjProps.getProperty("Invoke co-located version of rules", "false");
		return new Boolean(retValue).booleanValue();
	    }

	public RulesetInterfaceEntry[] getRulesetsUsageOfThisRuleset(RulesetInterfaceEntry rulesetInterfaceEntry) throws RuleEditorException{
	// Runs the same recursive search as canRulesetBeDeleted and maps each usage location to the
	// ruleset that contains it. Locations without a containing ruleset are dropped. Results are
	// not de-duplicated, so a ruleset with several uses appears several times.
	String rulesetName = rulesetInterfaceEntry.getRulesetName();

	    SearchRulesetRAPIRecursiveOperation op = new SearchRulesetRAPIRecursiveOperation(rulesetName);

	    this.operateRecursively(op);

	    RuleEditorAPIBaseInterface[] usageEntries = op.getUsageEntries();
	    List<RulesetInterfaceEntry> rulesets = new ArrayList<RulesetInterfaceEntry>();
	    if (usageEntries.length > 0) {
                for (RuleEditorAPIBaseInterface object : usageEntries) {
		            RulesetInterfaceEntry parent = RuleEditorHelper.getRulesetInterfaceEntry(object);
		            if (parent != null) {
                            rulesets.add(parent); }
                }
            }
        return rulesets.toArray(new RulesetInterfaceEntry[0]);
    }

	public RulesetInterfaceEntry[] getRulesetsUsedByThisRuleset(RulesetInterfaceEntry rulesetInterfaceEntry) throws  RuleEditorException{
	        // Only flow rulesets can call others, so a simple ruleset is refused. The scan covers
	        // apply-ruleset task actions in rule scripts and decisions, then ruleset and flow
	        // ruleset activity nodes in the main flow and every sub-flow. Each name resolves as a
	        // simple ruleset first, falling back to a flow ruleset on NoSuchEntityException.
	        // Results are not de-duplicated.
	        boolean isFlowRuleset = (rulesetInterfaceEntry instanceof FlowRulesetEntry);
	        // if that call is initiated from Ruleset then throws RuleEditorException
	              if(!isFlowRuleset){
	                  String msg = "Ruleset does not support using 'Execute Ruleset' or 'Execute Flow Ruleset' actions.";
	                  throw new RuleEditorException(msg);
	              }
	        List<RulesetInterfaceEntry> rulesets = new ArrayList<RulesetInterfaceEntry>();
	        FlowRulesetEntry flowRulesetEntry = (FlowRulesetEntry)rulesetInterfaceEntry;
	              //check all the rulescripts. check the taskactoins. add any rulesets used by these taskactions
	              String[] ruleScriptNames = flowRulesetEntry.getRuleScriptNames();
	              for (String ruleScriptName : ruleScriptNames) {
	                  TaskEntry taskEntry = flowRulesetEntry.getRuleScript(ruleScriptName);
	          TaskActionEntry[] taskActions = taskEntry.getTaskActions();
	          for (TaskActionEntry taskAction : taskActions) {
	      	          int type = taskAction.getType();
	      	          if (TaskActionEntry.TYPE_APPLY_RULESET == type) {
	      	  	          String rsName = ((ApplyRulesetTAEntry)taskAction).getRulesetName();
	      	  	          RulesetInterfaceEntry rsEntry = null;
				                    try {
	      	  		                    rsEntry = this.getRuleset(rsName); }
	      	  	                    catch(NoSuchEntityException nsee) {
	      	  		                    if (rsEntry == null) {
	      	  			                    rsEntry = this.getFlowRuleset(rsName); }
	      	  	                    }
	      	  	                    if(rsEntry != null){
	      	  		                    rulesets.add(rsEntry); }
	                    }
	          }
	              }

	        // check all the Desisions. check the taskactoins. add any rulesets used by these taskactions
	              String[] decisionNames = flowRulesetEntry.getDecisionNames();
	              for (String decisionName : decisionNames) {
	                DecisionEntry decisionEntry = flowRulesetEntry.getDecision(decisionName);
	          TaskActionEntry[] taskActions = decisionEntry.getTaskActions();
	          for (TaskActionEntry taskAction : taskActions) {
	      	          int type = taskAction.getType();
	      	          if (TaskActionEntry.TYPE_APPLY_RULESET == type) {
					              String rsName = ((ApplyRulesetTAEntry)taskAction).getRulesetName();
	      	  	          RulesetInterfaceEntry rsEntry = null;
				                    try{
	      	  		                    rsEntry = this.getRuleset(rsName);}catch(NoSuchEntityException nsee){
	      	  			                    if(rsEntry == null){
	      	  			  	                    rsEntry = this.getFlowRuleset(rsName);
	      	  			                  }
	      	  	                    }
	      	  	                  if(rsEntry != null){
	      	  		                    rulesets.add(rsEntry);
	                            }
	                      }
	              }
	    }

	        // get all the flow objects(main and sub flows). check the activities and desisions. add used ruleset/flowruleset
          List<String> allFlowNames = new ArrayList<String>();

          String mainFlowName = flowRulesetEntry.getMainFlowName();
          allFlowNames.add(mainFlowName);

          String[] subFlowNames = flowRulesetEntry.getSubFlowNames();
          allFlowNames.addAll(Arrays.asList(subFlowNames));

          for (String flowName : allFlowNames) {
            FlowEntry flowEntry = flowRulesetEntry.getFlow(flowName);

            List<NodeEntry> nodeEntries = flowEntry.getAllNodes();
            for (NodeEntry nodeEntry : nodeEntries) {
          // Only ActivityNodeEntryImpl nodes are inspected; other node kinds are skipped.
          if (nodeEntry instanceof ActivityNodeEntryImpl) {
            ActivityNodeEntryImpl impl = (ActivityNodeEntryImpl)nodeEntry;
            ActivityType type = impl.getActivityType();
          if (ActivityType.Ruleset.equals(type) || ActivityType.FlowRuleset.equals(type)) {
            String rsName = impl.getReferenceEntityName();
            RulesetInterfaceEntry rsEntry = null;
                    try{
          rsEntry = this.getRuleset(rsName);}catch(NoSuchEntityException nsee){
            if(rsEntry == null){
            rsEntry = this.getFlowRuleset(rsName);
            }
            }
            if(rsEntry != null){
          rulesets.add(rsEntry);
            }
             }
                  }
                  }
          }
	    return rulesets.toArray(new RulesetInterfaceEntry[0]);
	  }


	  public void reloadRuleset(String rulesetName, boolean reloadAliassetAlso)
				throws RuleEditorException {
	  	// Only cached entries are reloaded; an uncached name does nothing. The Ruleset is fetched
	  	// again and, if the entry is a RulesetEntryImpl, reloaded into it, with its variable alias
	  	// set fetched again when requested. Any failure is wrapped.
	  	RulesetInterfaceEntry rulesetEntry = (RulesetEntry) resources.getResource(RULESET_ENTRY,rulesetName);
	  	boolean reloadRuleset  = false;
	  	if (rulesetEntry == null) {
	  		rulesetEntry = (FlowRulesetEntry) resources.getResource(FLOW_RULESET_ENTRY,rulesetName);
	  		if(rulesetEntry != null){
	  		reloadRuleset = true;
		}
	  }
	  else {
	  	reloadRuleset = true;
	 }

	  if (reloadRuleset) {
	  try {
	  	// Get the ruleset from the repository
		       Ruleset ruleset = getRulesetFromRepository(rulesetName);
		 if (rulesetEntry instanceof RulesetEntryImpl) {
		       ((RulesetEntryImpl)rulesetEntry).reloadRuleset(ruleset);

			 if (reloadAliassetAlso) {
		       		// Get the variable Alias
		       	    AliasSet varAliasSet = getVarAliasSetFromRepository(rulesetName);
		       		((RulesetEntryImpl)rulesetEntry).reloadRulesetAliasSet(varAliasSet);
			 	}
			 }
			 }	 catch (Exception e) {
			throw new RuleEditorException(e);
		  }
		 }
	 }

	         public void reloadSharedResources(boolean reloadAliassetAlso)
			throws RuleEditorException {

		 try
			 {
		 	// Does nothing until a shared resource entry exists. Otherwise it replaces the entry's
		 	// ruleset, and optionally its alias set, with the persisted versions.
		 	SharedResourceEntry sharedEntry = sharedResEntry;

		 	if (sharedEntry == null) {
		 	   sharedEntry = (SharedResourceEntry) resources
					.getResource(SHARED_RES_ENTRY, SHARED_RES_ENTRY);
		  }

		 if (sharedEntry != null) {
		 	Ruleset sharedRes = getSharedResourcesFromPersistence(this.getProjectName());

		 	if (sharedEntry instanceof SharedResourceEntryImpl) {
		       	((SharedResourceEntryImpl)sharedEntry).reloadRuleset(sharedRes);

		   if (reloadAliassetAlso) {
		       	       AliasSet sharedResAliasSet = getSharedResourcesAliassetFromPersistence(this.getProjectName());
		       		((SharedResourceEntryImpl)sharedEntry).reloadRulesetAliasSet(sharedResAliasSet);
				}
		      }
		   }
			 }catch(Exception e) {
		      throw new RuleEditorException(e);
		}
		}

		  public void reloadProjectAlaisset() throws RuleEditorException{
	try{
		  // Merges the engine's project alias set into the original via cloneProjectAliasSet. It
		  // then discards local alias changes by recloning the working set and rebuilding the data
		  // type entries.
		  AliasSet prjAls = (AliasSet)this.eCommunicator.getProjectAliasSet(this.getProjectName());
		   this.original_ProjectAliasset =
			cloneProjectAliasSet(this.original_ProjectAliasset, prjAls);

			this.abandonChangesToProjectAliases();
			}catch(Exception e) {
		throw new RuleEditorException(e);
	}
                 }

        public void reloadProject() throws RuleEditorException {
        try {
        // Replaces the project object with the engine's and reloads each cached ruleset and flow
        // ruleset with its alias set, ignoring failures for individual rulesets. It then clears
        // the new-name, accessed and deleted-flow lists; deletedRulesets and the unsaved manager
        // are kept.
        this.project = (Project)this.eCommunicator.getProject(this.getProjectName());
        // Refresh rulesets inside the new Project
        List<String> existingRulesetNames = resources.getAllKeys(RULESET_ENTRY);
        for (String rulesetName : existingRulesetNames) {
         try {
                  this.reloadRuleset(rulesetName, true); }catch(Exception e){
                  }
             }

            List<String> existingFlowRS = resources.getAllKeys(FLOW_RULESET_ENTRY);
           for (String frulesetName : existingFlowRS) {
                          try {
                        this.reloadRuleset(frulesetName, true); }catch(Exception e){
                        }
                      }

                  // Refresh ruleset caches
                  this.deletedFlowRulesets.clear();
                  this.newlyAddedRulesetNames.clear();
                  this.newlyAddedFlowRSNames.clear();
                  this.accessedRulesetnameList.clear();
                  this.accessedFlowRulesetNameList.clear();
           }catch(Exception e) {
                throw new RuleEditorException(e);
}
          }

		  public void reloadSharedResourcesAlaisset()
			throws RuleEditorException {

		 try
			 {
		  // Same lookup as reloadSharedResources, but only the alias set is replaced.
		  SharedResourceEntry sharedEntry = sharedResEntry;

		 if (sharedEntry == null) {
		   sharedEntry = (SharedResourceEntry) resources.getResource(
				SHARED_RES_ENTRY, SHARED_RES_ENTRY);
		  }

		 if (sharedEntry != null) {
		  AliasSet sharedResAliasSet = getSharedResourcesAliassetFromPersistence(this.getProjectName());

		 if (sharedEntry instanceof SharedResourceEntryImpl) {
		       		((SharedResourceEntryImpl)sharedEntry).reloadRulesetAliasSet(sharedResAliasSet);
				}
			 }
			 }catch(Exception e) {
			throw new RuleEditorException(e);
			}
		}

	public void reloadRulesetAliasset(String rulesetName)throws RuleEditorException{

	// Cached entries only. Because engine failures in getVarAliasSetFromRepository become null, a
	// null set can be passed to the entry.
	RulesetInterfaceEntry rulesetEntry = (RulesetEntry) resources.getResource(RULESET_ENTRY,rulesetName);
	  	boolean reloadRulesetAls  = false;
	  	if (rulesetEntry == null) {
	  		rulesetEntry = (FlowRulesetEntry) resources.getResource(FLOW_RULESET_ENTRY,rulesetName);
	  		if(rulesetEntry != null){
	  		reloadRulesetAls = true;
		}
	  }
	  else {
                reloadRulesetAls = true;
	 }

	  if (reloadRulesetAls) {
	  try {

		       	    AliasSet varAliasSet = getVarAliasSetFromRepository(rulesetName);
                if (rulesetEntry instanceof RulesetEntryImpl) {
		       		((RulesetEntryImpl)rulesetEntry).reloadRulesetAliasSet(varAliasSet);
			 	}
			 }catch(Exception e) {
			throw new RuleEditorException(e);
		  }
		 }
                 }

                 /**
	 * {@inheritDoc}
	 *
	 */
	public String[] getReusableRulesetNames() throws RuleEditorException{
		// Combines the names the project marks reusable with cached flow rulesets whose entry
		// reports reusable, then drops names in deletedRulesets. The unboxing requires every value
		// in the project's map to be a non-null Boolean.
		List<String> reusableRulesetNamesList = new ArrayList<String>(10);
                 Map rulesetNameVsIsReusable = project.getRulesetNameVsIsReUsable();
                 Iterator itr = rulesetNameVsIsReusable.entrySet().iterator();
		while (itr.hasNext()) {
		   Map.Entry entry = (Map.Entry) itr.next();
			boolean isReusable = (Boolean)entry.getValue();
			if(isReusable){
			   String rsName = (String) entry.getKey();
			   reusableRulesetNamesList.add(rsName);
			}
		}

		// Collect all the loaded flow rulesets which are reusable
		List<String> existingRulesetNames = resources
				.getAllKeys(FLOW_RULESET_ENTRY);
		Iterator<String> i = existingRulesetNames.iterator();
		while(i.hasNext())
		{
			 Object obj = i.next();
		    if (!reusableRulesetNamesList.contains(obj)) {
        // getFlowRuleset records each checked name as accessed.
        FlowRulesetEntry frsEntry = this.getFlowRuleset((String)obj);
		   if(frsEntry.isReusable()){
			reusableRulesetNamesList.add((String) obj);
				}
             }
		}

		// Validate it again after removing the deleted rulesets
		List<String> validatedRulesets = new ArrayList<String>();
		for (int i1 = 0; i1 < reusableRulesetNamesList.size(); i1++){
			if(!deletedRulesets.contains(reusableRulesetNamesList.get(i1))){
				validatedRulesets.add(reusableRulesetNamesList.get(i1));
			}
		}
       return validatedRulesets.toArray(new String[0]);
	}
}
