package com.sap.brms.rom.edit;

import java.util.Map;

/**
 * This interface is used for all the project level version control operations which include
 * the retrieval of ruleset and flow ruleset versions associated with a project. It helps in
 * the retrieval of information such as the versions of a particular ruleset in a project,
 * ruleset corresponding to a particular version of a project etc that helps in the revert
 * operations of a ruleset and a flow ruleset.
 */
public interface ProjectVersionEntry
{

	/**
	 * This method returns an array of <code>VersionMetadataEntry</code> Objects each
	 * of which represents a particular version of a given ruleset.
	 *
	 * @param rulesetName name of the ruleset whose versions are required
	 * @return an array of VersionMetadataEntry objects representing the various versions of a ruleset
	 * @throws RuleEditorException
	 */
	public VersionMetadataEntry[] getHistoryOfRuleset(String rulesetName)
			throws RuleEditorException;

	/**
	 * This method returns an array of <code>VersionMetadataEntry</code> Objects each
	 * of which represents a particular version of the shared resource present in
	 * a project.
	 *
	 * @return an array of VersionMetadataEntry objects representing the version history of shared resources
	 * @throws RuleEditorException
	 */
	public VersionMetadataEntry[] getHistoryOfSharedResources()
			throws RuleEditorException;

	/**
	 * This method returns the current version of the ruleset.
	 *
	 * @param rulesetName name of the ruleset
	 * @return current version of ruleset
	 * @throws RuleEditorException
	 */
	public String getCurrentVersionNumberOfRuleset(String rulesetName)
			throws RuleEditorException;

	/**
	 * This method returns the current version number of the shared resource
	 *
	 * @return current version number of shared resource
	 * @throws RuleEditorException
	 */
	public String getCurrentVersionNumberOfSharedResource()
			throws RuleEditorException;

	/**
	 * Returns a <code>RulesetEntry</code> object for the given versionId
	 *
	 * @param rulesetName name of the ruleset
	 * @param versionId a String representing the version of the ruleset
	 * @return RulesetEntry object for the given versionId
	 * @throws RuleEditorException
	 */
	public RulesetEntry getRulesetOfVersion(String rulesetName, String versionId)
			throws RuleEditorException;

	/**
	 * Returns a <code>RulesetEntry</code> object for the versionId in VersionMetadataEntry
	 *
	 * @param versionEntry VersionMetadataEntry object representing the version of the ruleset
	 * @return RulesetEntry object for the given versionEntry
	 * @throws RuleEditorException
	 */
	public RulesetEntry getRulesetOfVersion(VersionMetadataEntry versionEntry)
			throws RuleEditorException;

	/**
	 * Returns a <code>SharedResourceEntry</code> object for the versionId in VersionMetadataEntry
	 *
	 * @param versionEntry VersionMetadataEntry object representing the version of the shared resource
	 * @return SharedResourceEntry object for the given versionEntry
	 * @throws RuleEditorException
	 */
	public SharedResourceEntry getSharedResourceOfVersion(
			VersionMetadataEntry versionEntry) throws RuleEditorException;

	/**
	 * Gives the FlowRulesetEntry object for given version
	 *
	 * @param flowrsName name of the flow ruleset whose version is to be retrieved
	 * @param versionId a String representing the version to be retrieved
	 * @return  FlowRulesetEntry object representing ruleset associated with given version
	 * @throws RuleEditorException
	 */
	public FlowRulesetEntry getFlowRulesetOfVersion(
			String flowrsName, String versionId)
			throws RuleEditorException;

	/**
	 * Returns the FlowRulesetEntry for the given version
	 *
	 * @param versionEntry VersionMetadataEntry object representing the version of the ruleset
	 * @return FlowRulesetEntry object for the given versionEntry
	 * @throws RuleEditorException
	 */
	public FlowRulesetEntry getFlowRulesetOfVersion(
			VersionMetadataEntry versionEntry) throws RuleEditorException;

	/**
	 * The current ruleset is reverted to the version identified by the given version number.
	 *
	 * @param rulesetName name of the ruleset that is to be reverted
	 * @param versionNumber String representing the version number of a ruleset to be reverted to
	 * @param properties properties of the commit done by the revert
	 *
	 * @throws RuleEditorException
	 */
	public void revertCurrentRulesetToVersion(
			String rulesetName, String versionNumber,
			java.util.Properties properties)
			throws RuleEditorException;

	/**
	 * The current <code>FlowRulesetEntry</code> is reverted to the version identified by the given
	 * version number.
	 *
	 * @param rulesetName name of the flow ruleset that is to be reverted
	 * @param versionNumber String representing the version number of a flow ruleset to be reverted to
	 * @param properties properties of the commit done by the revert
	 *
	 * @throws RuleEditorException
	 */
	public void revertCurrentFlowRulesetToVersion(
			String rulesetName, String versionNumber,
			java.util.Properties properties)
			throws RuleEditorException;

	/**
	 *
	 * @param versionEntry VersionMetadataEntry object representing the version of the ruleset
	 * @param properties properties of the commit done by the revert
	 * @throws RuleEditorException
	 */
	public void revertCurrentRulesetToVersion(
			VersionMetadataEntry versionEntry, java.util.Properties properties)
			throws RuleEditorException;

	/**
	 * Returns the versions of the rule entities, like shared resources and rulesets,
	 * on which the given entity depends in the given version.
	 *
	 * @param identifier name of the entity present in the versionEntry
	 * @param versionEntry version of the entity
	 * @return versionMapping a map with mapping of dependent rule entities like shared
	 * resources and rulesets to their versions
	 * @throws RuleEditorException
	 */
	public Map<String, String> getVersionOfDependentRuleEntities(
			String identifier, VersionMetadataEntry versionEntry)
			throws RuleEditorException;

}
