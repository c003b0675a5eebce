package com.sap.brms.rom.edit;

import com.sap.brms.qrules.aliases.AliasSet;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import javax.naming.OperationNotSupportedException;

/**
 * This interface represents a SAP BRM Project entry in the rule editor.
 * This class provides methods to access and manipulate the contents of a project.
 */
public interface ProjectEntry extends RuleEditorAPIBaseInterface, Serializable
{
	/**
	 * Fields declared in an interface are implicitly public, static and final. These String
	 * constants are compile-time constants, so their text is copied into every class compiled
	 * against them, and a changed value reaches callers only after they are recompiled.
	 * Implementations of this interface are Serializable, so anything they keep in fields must be
	 * serializable as well.
	 */
	public String COMMENT = "comment";
	public String LOCK_SESSION_ID = "lockSessionId";
	public String COMMIT_PROJECT = "commitProject";
	public String COMMIT_TO_PRODUCTION = "commitToProduction";
	/**
	 * The key text contains a space; use the constant rather than retyping the literal.
	 */
	public String DC_TYPE_KEY = "DC Type";

	/**
	 * toString is overridden to give display names, but name() and valueOf still use the constant
	 * names. DC_TYPE.valueOf("Rules Composer") throws IllegalArgumentException, while
	 * valueOf("RULES_DC") works. Store and parse name(), not toString(), when a value must be read
	 * back.
	 */
	public enum DC_TYPE
	{
		PROCESS_DC, RULES_DC;

		@Override
		public String toString()
		{
			// Enum constants are singletons, so == is an exact comparison here.
			if (this == PROCESS_DC)
			{
				return "Process Composer";
			}
			else if (this == RULES_DC)
			{
				return "Rules Composer";
			}
			// Reached only by a constant without its own branch above; it then shows the bare
			// constant name. A new constant needs its own branch here to get a display name.
			return super.toString();
		}
	}
	


	/**
	 * A compile-time constant, inlined into callers like the fields above.
	 */
	public static final String PROJECT_VERSION = "7.2";
	
	/**
	 * The commit methods below create version labels only for versioned projects;
	 * RuleEditorAPI.isVersioningEnabled reports whether versioning is on.
	 */
	public RuleEditorAPI getRuleEditorAPI();
	
	/**
	 * Ordinary-ruleset counterpart of getPossiblyModifiedAndNewFlowRulesetNames. Unlike
	 * getRulesetNames, it declares no RuleEditorException.
	 */
	public String[] getPossiblyModifiedAndNewRulesetNames();

    /**
     * Declares RuleEditorException, unlike getWorkingAliasset. reloadProjectAlaisset and
     * abandonChangesToProjectAliases both act on the project aliases.
     */
    public AliasSet getProjectAliasSet() throws RuleEditorException;

	/**
	 * Returns the short name of the SAP BRM project.
	 *
	 * @return Project's short name
	 */
	public String getProjectName();

	/**
	 * Returns the comment provided for the SAP BRM project at the time of
	 * creation.
	 *
	 * @return project level comment
	 */
	public String getProjectComment();

	/**
	 * Returns the author name with which the project was created.
	 *
	 * @return Project's author name
	 */
	public String getAuthorName();

	/**
	 * Returns the locale in which the project is currently loaded
	 *
	 * @return the globalization locale
	 */
	public String getViewingLocale();

	/**
	 * Returns the version of the project
	 */
	public String getVersion();

	/**
	 * Returns Locale objects, whereas getViewingLocale and setViewingLocale use a String; convert
	 * one form before comparing the two.
	 */
	public Locale[] getSupportedLocales();

	/**
	 * Takes the locale as a String, the same form getViewingLocale returns.
	 */
	public void setViewingLocale(String locale);

	/**
	 * Looks up a single ruleset. getRulesetNameVsComment returns every name with its comment in
	 * one map. Neither declares a checked exception, unlike getRulesetNames.
	 */
	public String getRulesetComment(String rsName);

	/**
	 * Returns the list of ruleset names of the project.
	 */
	public String[] getRulesetNames() throws RuleEditorException;

	/**
	 * Returns whether the ruleset is newly-added, deleted or modified locally
	 * without any respect to the VC.
	 *
	 * @return String representing the status of the ruleset. The return string
	 *         could be either RuleEditorAPI.NONE indicate the ruleset has
	 *         no local changes, or RuleEditorAPI.NEW if the ruleset is
	 *         newly added or RuleEditorAPI.MODIFIED if the ruleset is
	 *         modified/changed/deleted locally i.e. from the time the project
	 *         is loaded.
	 */
	public String getStatusOfRuleset(String rsName) throws RuleEditorException;

	/**
	 * Returns whether the flow ruleset is newly-added, deleted or modified locally
	 * without any respect to the VC.
	 *
	 * @return String representing the status of the ruleset. The return string
	 *         could be either RuleEditorAPI.NONE indicate the ruleset has
	 *         no local changes, or RuleEditorAPI.NEW if the ruleset is
	 *         newly added or RuleEditorAPI.MODIFIED if the ruleset is
	 *         modified/changed/deleted locally i.e. from the time the project
	 *         is loaded.
	 */
	public String getStatusOfFlowRuleset(String rsName) throws RuleEditorException;

	/**
	 * Returns whether the project aliases are newly-added, deleted or modified
	 * locally without any respect to the VC.
	 *
	 * @return String representing the status of the project aliases. The return
	 *         string could be either RuleEditorAPI.NONE indicate the
	 *         project aliases has no local changes, or
	 *         RuleEditorAPI.NEW if the project aliases are newly added or
	 *         RuleEditorAPI.MODIFIED if the project aliases are
	 *         modified/changed/deleted locally i.e. from the time the project
	 *         is loaded.
	 */
	public String getStatusOfProjectAliases() throws RuleEditorException;

	/**
	 * Allows the rulesets to be reordered.
	 *
	 * @param rsNames Array of ruleset names that need to be re-ordered. The
	 *            array of ruleset names must have an entry for every ruleset
	 *            which is present within the project.
	 */
	public void rearrangeRuleset(String[] rsNames) throws RuleEditorException;

	/**
	 * Returns the RulesetEntry object for String representing the name of a
	 * ruleset in the project.
	 *
	 * @param rsName Name of the ruleset to be loaded, obtained by calling
	 *            getRulesetNames() method
	 *
	 * @return RulesetEntry object corresponding to the requested ruleset name
	 *
	 * @see #getRulesetNames()
	 */
	public RulesetEntry getRuleset(String rsName) throws RuleEditorException;

	/**
	 * Adds a new ruleset to the project. The changes commence only when the
	 * project is saved.
	 *
	 * @param rsName name of the new ruleset
	 *
	 * @return RulesetEntry object corresponding to the added ruleset
	 *
	 * @see #save()
	 */
	public RulesetEntry addNewRuleset(String rsName)
		throws RuleEditorException;

	/**
     * Checks whether a ruleset entry is locally added or not.
     * 
     * @return True if the ruleset entry is local added otherwise false.
     */
	public boolean isNewlyAdded(String rsName);

	/**
	 * Causes the project to be saved with any changes made to any of its
	 * rulesets within the project or the rulesets itself.
	 *
	 * <p>
	 * The changes in the rulesets in the project are not checked-in into
	 * version control by this method.
	 *
	 * <p>
	 * Use commit method with appropriate commit comments to commit the
	 * modifications to VC.
	 *
	 * @see #commitRulesets(RulesetEntry[], String)
	 */
	public void save() throws RuleEditorException;

	/**
	 * Method to reverse all modifications made in the user's work area for this
	 * project and any of its constituents.
	 *
	 * @see com.sap.brms.rom.edit.RuleEditorAPI#getProject(String)
	 * @see com.sap.brms.rom.edit.ProjectEntry#save()
	 */
	public void abandonChanges() throws RuleEditorException;

	/**
	 * Method the commit all modifications to the shared resources contained in
	 * this project to VC.
	 *
	 * For versioned project, a label "<project version>:<shared version+1>" is
	 * created.
	 */
	public void commitSharedResources() throws RuleEditorException;

	/**
	 * Method to commit all modifications made to the given
	 * <code>RulesetEntry</code> array to VC. You can only commit rulesets
	 * which are present in the project.
	 *
	 * <p>
	 * For versioned project, a label "<project version>:<ruleset version+1>" is
	 * created. So if the project is at version 1 and the ruleset is at
	 * version 1 then the created label is "1:2".
	 *
	 * @param rsEntries rulesets to be committed
	 * @param comments Comment to be associated with this commit operation
	 */
	public void commitRulesets(RulesetEntry[] rsEntries,
			String comments)
			throws RuleEditorException;

	/**
	 * Method to commit all modifications made to the given <code>RulesetEntry</code> array
	 * and <code>FlowRulesetEntry</code> array to VC.
	 *
	 * <p>
	 * If the project is versioned,a label "<project version>:<ruleset version+1>" is created for
	 * each ruleset. So if the project is at version 1 and the ruleset is at version 1 then
	 * the created label is "1:2".
	 *
	 * @param rsEntries rulesets to be committed
	 * @param flowRsEntries flow rulesets to be committed
	 * @param properties properties specifying label and <B>Commit to Production</B>
	 *
	 */
	public void commitRulesets(RulesetEntry[] rsEntries,
			FlowRulesetEntry[] flowRsEntries, java.util.Properties properties)
			throws RuleEditorException;
	
	
	/**
	 * Returns the list of Data Type entries and their parameters contained in
	 * this project.
	 *
	 * @return The list of Data Type entries.
	 */
	public DataTypeEntry[] getDataTypes() throws RuleEditorException;

	/**
	 * Returns the DataType entry for String dataTypeName representing the
	 * DataType Parameters of BRM Data Type.
	 *
	 * @param dataTypeName Name of the Data Type entry to be loaded, obtained by
	 *            calling getDataTypes() method
	 *
	 * @return DataTypeEntry object corresponding to the requested Data Type Name
	 *
	 * @see #getDataTypes()
	 */
	public DataTypeEntry getDataType(String dataTypeName)
			throws RuleEditorException;

	/**
	 * Returns the DataType entry for String dataTypeName representing the
	 * DataType Parameters of BRM Data Type.
	 *
	 * @param dataTypeName Name of the Data Type entry to be loaded, obtained by
	 *            calling getDataTypes() method
	 *
	 * @return DataTypeEntry object corresponding to the requested Data Type Name
	 *
	 * @see #getDataType(String dataTypeName)
	 */
	public DataTypeEntry getDataTypeEntry(String dataTypeName)
			throws RuleEditorException;

	/**
	 * Creates a duplicate copy of the existing ruleset in the current project.
	 *
	 * @param existingRulesetName Name of the ruleset, from which the duplicate
	 *            copy should be made
	 * @param newRulesetName Name of the duplicate ruleset
	 *
	 * @return <code>RulesetEntry</code> object of the duplicate ruleset
	 */
	public RulesetEntry duplicateRuleset(String existingRulesetName,
			String newRulesetName) throws RuleEditorException;

	/**
	 * Creates a duplicate copy of the existing ruleset passed as ruleset
	 * object to the current project.
	 *
	 * @param existingRuleset existing ruleset object from which the duplicate
	 *            copy should be made
	 * @param newRulesetName Name of the duplicate ruleset
	 *
	 * @return <code>RulesetEntry</code> object of the duplicate ruleset
	 */
	public RulesetEntry duplicateRuleset(RulesetEntry existingRuleset,
			String newRulesetName) throws RuleEditorException;

	/**
	 * Returns the <code>PropertiesEntry</code> object for custom properties of
	 * this <code>ProjectEntry</code>.
	 *
	 * @return <code>PropertiesEntry</code> for this <code> ProjectEntry</code>
	 *         custom properties.
	 */
	public PropertiesEntry getPropertiesEntry();

	/**
	 * Returns whether the given ruleset is already loaded or not.
	 *
	 * @param rsName name of ruleset.
	 */
	public boolean isRulesetLoaded(String rsName);

	/**
	 * Returns the list of ruleset names and their respective comments for the
	 * project.
	 *
	 * @return list of ruleset names and their respective comments for the
	 *         project
	 */
	public Map<String, String> getRulesetNameVsComment();

	/**
	 * Sets the project name
	 *
	 * @param name project name
	 */
	public void setName(String name);

	/**
	 * Sets the class path for the project
	 *
	 * @param classPath class path
	 */
	public void setClassPath(String classPath);

	/**
	 * returns the path set for the class path
	 *
	 * @return if set class path, otherwise <code>null</code>
	 */
	public String getClassPath();

	/**
	 * Sets project level comments
	 *
	 * @param comment a String comment for this project
	 */
	public void setProjectComment(String comment);

	/**
	 * renames the given ruleset into the new name
	 *
	 * @param oldRsName a String value representing old ruleset name
	 * @param newRsName a String value representing new ruleset name
	 * @throws RuleEditorException
	 */
	public void renameRuleset(String oldRsName, String newRsName)
			throws RuleEditorException, OperationNotSupportedException;
	
	/**
	 * renames the given Flow ruleset into the new name
	 *
	 * @param oldRsName a String value representing old ruleset name
	 * @param newRsName a String value representing new ruleset name
	 * @throws RuleEditorException
	 */
	public void renameFlowRuleset(String oldRsName, String newRsName)
			throws RuleEditorException, OperationNotSupportedException;
	
	/**
	 * removes the given ruleset from the project
	 *
	 * @param rsName name of the Ruleset that you want to remove
	 * @param deleteFile true for removing the ruleset file from the disk
	 * @throws RuleEditorException
	 */
	public void removeRuleset(String rsName, boolean deleteFile)
			throws RuleEditorException, OperationNotSupportedException;
	
	/**
	 * removes the given Flow ruleset from the project
	 *
	 * @param rsName name of the Ruleset that you want to remove
	 * @param deleteFile true for removing the ruleset file from the disk
	 * @throws RuleEditorException
	 */
	public void removeFlowRuleset(String rsName, boolean deleteFile)
			throws RuleEditorException, OperationNotSupportedException;
	
	
	/**
	 * Method to reverse all modifications made in the user's work area for
	 * project aliases contained in this project.
	 *
	 */
	public void abandonChangesToProjectAliases()
		throws RuleEditorException;

	/**
	 * Method to add a new Data Type entry to the current project.
	 *
	 * @return A new DataTypeEntry
	 */
	public DataTypeEntry addDataTypeToProject(String dataTypeName,
			String dataTypeClass) throws RuleEditorException;

	/**
	 * Method to delete/remove a Data Type entry from the current project.
	 *
	 * @param dataTypeEntry Data Type Name entry that will be removed from the
	 *            project
	 *
	 * @param deleteFromFilesystem A boolean value representing if the data
	 *            delete needs to be from the filesystem
	 *
	 * @see #addDataTypeToProject(String dataTypeName, String dataTypeClass)
	 */
	public void removeDataTypeFromProject(
			DataTypeEntry dataTypeEntry, boolean deleteFromFilesystem)
			throws RuleEditorException;

	/**
	 * API to get the working copy of the alias set.
	 */
	public AliasSet getWorkingAliasset();

	/**
	 * Adds a new flow ruleset to the project. The changes commence only when the
	 * project is saved.
	 *
	 * @param rulesetName name of the new flow ruleset
	 *
	 * @return FlowRulesetEntry object corresponding to the added flow ruleset
	 *
	 * @see #save()
	 */
	public FlowRulesetEntry addNewFlowRuleset(String rulesetName)
			throws RuleEditorException;

	/**
	 * Returns the ruleset entry for String representing the name of a flow
	 * ruleset in the project.
	 *
	 * @param rulesetName Name of the ruleset to be loaded, obtained by calling
	 *            getFlowRulesetNames() method
	 *
	 * @return <code>FlowRulesetEntry</code> object corresponding to the
	 *         requested Flowruleset identified by the flow ruleset name
	 *
	 * @see #getFlowRulesetNames()
	 */
	public FlowRulesetEntry getFlowRuleset(String rulesetName)
			throws RuleEditorException;

	/**
	 * Returns the list of flow ruleset names of the project.
	 */
	public String[] getFlowRulesetNames() throws RuleEditorException;

	/**
	 * This method returns the array of names of all the flow rulesets in the
	 * project whose local changes are not committed into the VC.
	 *
	 * @return String array of ruleset names, those rulesets are not committed
	 *         into VC
	 */
	public String[] getPossiblyModifiedAndNewFlowRulesetNames();

	/**
	 * Method to commit all modifications made to the given
	 * <code>FlowRulesetEntry</code> array to VC. You can only commit flow
	 * rulesets which are present in the project.
	 *
	 * @param flowRulesetEntries flow rulesets to be committed
	 * @param comments Comment to be associated with this commit operation
	 */
	public void commitFlowRulesets(FlowRulesetEntry[] flowRulesetEntries,
			String comments)
			throws RuleEditorException;

	/**
	 * Creates a duplicate copy of the existing flow ruleset in the current
	 * project.
	 *
	 * @param existingRulesetName Name of the ruleset, from which the duplicate
	 *            copy should be made
	 * @param newRulesetName Name of the duplicate ruleset
	 *
	 * @return <code>FlowRulesetEntry</code> object of the duplicate ruleset
	 */
	public FlowRulesetEntry duplicateFlowRuleset(
			String existingRulesetName, String newRulesetName)
			throws RuleEditorException;

	/**
	 * Allows the flow rulesets to be reordered.
	 *
	 * @param rsNames Array of flow ruleset names that need to be re-ordered.
	 */
	public void rearrangeFlowRuleset(String[] rsNames)
			throws RuleEditorException;

	/**
	 * Renames a DataType in a project.
	 *
	 * @param oldDataTypeName The existing data type name
	 * @param newDataTypeName The new data type name
	 * @throws RuleEditorException
	 */
	public void renameDataType(String oldDataTypeName, String newDataTypeName)
			throws RuleEditorException;

	
	/**
	 * This API returns the ProjectVersionEntry object.  It can be used to interact with 
	 * the versioning system for project, ruleset and flow ruleset revert operations.
	 * 
	 * @return ProjectVersionEntry object corresponding to ProjectEntry from where this API is being called.
	 */
	public ProjectVersionEntry getProjectVersionEntry() throws RuleEditorException;
	
	
	/**
	 * Shared resources are committed on their own through commitSharedResources, or together with
	 * rulesets through commitAllRuleEntities. Their history is read from
	 * ProjectVersionEntry.getHistoryOfSharedResources.
	 */
	public SharedResourceEntry getSharedResourceEntry()
			throws RuleEditorException;
    
	/**
	 * Alias set of the shared resources, kept apart from getProjectAliasSet.
	 */
	public AliasSet getSharedResourceAliasSet() throws RuleEditorException;
    
	/**
	 * Sets whether the colocated (current) version of rules is invoked.
	 */
	public void setInvokeColocatedVersionOfRules(boolean invokeColocated);
	
	/**
	 * Returns whether the colocated (current) version of rules is invoked.
	 */
	public boolean isInvokeColocatedVersionOfRules();
	
	
	/**
	 * This method will return all the rulesets that use the current ruleset
	 * @param rset
	 * @return returns rulesets that use the current ruleset
	 */
	public RulesetInterfaceEntry[] getRulesetsUsageOfThisRuleset(
			RulesetInterfaceEntry rset) throws RuleEditorException;

	/**
	 * This method will return all the rulesets that are used in the ruleset
	 * @param rset
	 * @return returns rulesets that are used in the ruleset
	 */
	public RulesetInterfaceEntry[] getRulesetsUsedByThisRuleset(
			RulesetInterfaceEntry rset) throws RuleEditorException;
	
	/**
	 * Reloads the given rule set of the current project.
	 *
	 * @param rsName name of rule set to reload
	 * @param reloadAliases indicates whether or not to reload aliases for the
	 *            rule sets see {@link #reloadProjectAlaisset()}
	 */
	public void reloadRuleset(String rsName, boolean reloadAliases)
			throws RuleEditorException;
	
	/**
	 * Reloads only shared resources
	 */
	public void reloadSharedResources(boolean reloadAliases) throws RuleEditorException;

	/**
	 * Reloads only project aliases
	 */
	public void reloadProjectAlaisset() throws RuleEditorException;

	/**
	 * Reloads the current project
	 */
	public void reloadProject() throws RuleEditorException;

	/**
	 * Shared-resource counterpart of reloadProjectAlaisset. reloadSharedResources(true) also asks
	 * for the aliases to be reloaded.
	 */
	public void reloadSharedResourcesAlaisset() throws RuleEditorException;

	/**
	 * 
	 * @param ruleset_name aliases of the given ruleset will be reloaded
	 * @throws RuleEditorException
	 */
	public void reloadRulesetAliasset(String ruleset_name) throws RuleEditorException;

	/**
	 * Returns RulesetInterfaceEntry rather than RulesetEntry, so callers get only the common
	 * ruleset interface.
	 */
	public RulesetInterfaceEntry addNewReusableRuleset(String rsName)
			throws RuleEditorException;

	/**
	 * Lists reusable rulesets, the kind that addNewReusableRuleset creates.
	 */
	public String[] getReusableRulesetNames() throws RuleEditorException;

	
	
	/**
	 * Commits modifications to the entities in the given <code>SharedResourceEntry</code>, <code>RulesetEntry</code> entities
	 * and <code>FlowRulesetEntry</code> entities to VC.
	 *
	 * @param sharedResourceEntry shared resources to be committed
	 * @param ruleSets rulesets to be committed
	 * @param flowRulesets flow rulesets to be committed
	 * @param properties properties specifying label and <B>Commit to Production</B>
	 *
	 */
	public void commitAllRuleEntities(SharedResourceEntry sharedResourceEntry, RulesetEntry[] ruleSets,
			FlowRulesetEntry[] flowRulesets, java.util.Properties properties)
			throws RuleEditorException;

}
