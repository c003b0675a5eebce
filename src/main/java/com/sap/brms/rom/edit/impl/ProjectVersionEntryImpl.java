/*
 * Serves version-control views of one project's rulesets and shared resources: reading current
 * version numbers, listing histories, loading a stored version as an editor entry, and reverting
 * to an earlier version. Each public method builds or fills a Properties set whose "ModuleName"
 * key holds the project name, hands it to the engine communicator with either names and a version
 * number or a VersionMetadata, and turns the returned Ruleset and AliasSet objects into entries
 * through the factory. Checked version and connection failures are rethrown as
 * RuleEditorException, and a missing version as NoSuchEntityException. Reverts also remove the
 * cached entry of that name from the project entry's resources.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.version.EntityVersionHelper;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.NoSuchEntityException;
import com.sap.brms.rom.edit.ProjectVersionEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.VersionMetadataEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.versioncontrol.NoSuchVersionException;
import com.sap.brms.versioncontrol.VersionException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds no version state of its own; every query goes back to the engine communicator, so results
 * reflect the store at call time.
 */
public class ProjectVersionEntryImpl implements ProjectVersionEntry 
{
	/**
	 * Shared by all instances; most catch blocks log here before rethrowing a wrapped exception.
	 */
	private static transient Logger logger = LogManager.getLogger(ProjectVersionEntryImpl.class); 
	protected RuleEditorAPI api;
	protected RuleEditorAPIContext apiContext = null;
	/**
	 * Taken from the context in the constructor and used for every version lookup and revert.
	 */
	protected EngineCommunicator eCommunicator = null;
	/**
	 * Taken from the context in the constructor and used to build the Ruleset, FlowRuleset and
	 * SharedResource entries returned by the loaders.
	 */
	protected RuleEditorFactory reFactory = null;
	/**
	 * Supplies the project name, the set of unsaved rulesets, the current alias sets and the
	 * resource cache that reverts clear.
	 */
	protected ProjectEntryImpl projectEntry = null;
	
	/**
	 * Rejects each null argument with ARG_NULL_1_ARG before any field is set, so a built instance
	 * always has all three. The cast on the last line needs apiContext to be a
	 * BaseRuleEditorAPIContext, otherwise a ClassCastException escapes the constructor.
	 */
	public ProjectVersionEntryImpl(RuleEditorAPIContext apiContext,RuleEditorAPI ruleEditorAPI, ProjectEntryImpl projectEntry) throws RuleEditorException{
		if (apiContext == null){
			throw new RuleEditorException (MessageID.ARG_NULL_1_ARG, new String[] {"API Context"});
		}
		if (ruleEditorAPI == null){
			throw new RuleEditorException (MessageID.ARG_NULL_1_ARG, new String[] {"RuleEditorAPI instance"});
		}
		if (projectEntry == null){
			throw new RuleEditorException (MessageID.ARG_NULL_1_ARG, new String[] {"Project Entry"});
		}
		this.api = ruleEditorAPI;
		this.apiContext = apiContext;
		this.projectEntry = projectEntry;
		this.eCommunicator = apiContext.getEngineCommunicator();
		this.reFactory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		
	}

	/**
	 * Returns null instead of asking the store when the ruleset was added to the project but never
	 * saved, since it has no stored version yet. A connection failure is wrapped without the
	 * descriptive message.
	 */
	public String getCurrentVersionNumberOfRuleset(String rulesetName) throws RuleEditorException{
		
		if (projectEntry.isNewlyAdded(rulesetName)){
			return null;
		}
		String message = "Could not get the current version no of ruleset: "+rulesetName;
		try {
			
				
			Properties props = getVersioningProperties();
			
			// Get the current version
			return eCommunicator.getCurrentRulesetVersionNumber(projectEntry.getProjectName(), 
																rulesetName,
																props);
		} catch (VersionException ve) {
			logger.error(message,ve);
			throw  new RuleEditorException (ve,message);
		} catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw  new RuleEditorException (rece);
		} 
	}

	
	
	/**
	 * Asks the communicator for the shared resource's current version of this project, with the
	 * same failure handling as the ruleset lookup.
	 */
	public String getCurrentVersionNumberOfSharedResource() throws RuleEditorException {
		
		String projectName = projectEntry.getProjectName();
		String message = "Could not get the current version number of shared resource";
		try {
			
			Properties props = getVersioningProperties();
			
			return eCommunicator.getCurrentSharedResourceVersionNumber(projectName, props);
		} catch (VersionException ve) {
			logger.error(message,ve);
			throw  new RuleEditorException (ve,message);
		} catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw  new RuleEditorException (rece);
		} 

		
	}

	
	
	/**
	 * Fetches the ruleset and its own alias set at the given version, but takes the project and
	 * shared-resource alias sets from the project entry as they are now, not as they were stored
	 * with that version. Failures are rethrown without logging.
	 */
	public FlowRulesetEntry getFlowRulesetOfVersion(String rulesetName, String versionNum) throws RuleEditorException {
		
		String message = "Could not found version:  " + versionNum+ " for ruleset "+ rulesetName;
		FlowRulesetEntry entry = null;
		try {
			Properties props = getVersioningProperties();
						
			String prjName = projectEntry.getProjectName();
			Ruleset ruleset = (Ruleset)eCommunicator.getRulesetVersion(prjName,rulesetName, versionNum,props);
			AliasSet varAlias = (AliasSet)eCommunicator.getRulesetAliasSetVersion(prjName,rulesetName, versionNum,props);
			
							
			AliasSet projectAliasSet = projectEntry.getProjectAliasSet();
			AliasSet commonVarAliasSet = projectEntry.getSharedResourceAliasSet();
			entry = reFactory.createFlowRulesetEntry(apiContext,projectEntry,projectAliasSet,varAlias,commonVarAliasSet, ruleset, false);
			return entry;
		} catch (VersionException ve){
			throw (new RuleEditorException (ve,message)) ;
		} catch (NoSuchVersionException nsve){
			throw (new NoSuchEntityException (nsve, message)) ;
		} catch (RuleEngineConnectionException rece){
			throw  new RuleEditorException (rece);
		} 
	}

	
	
	/**
	 * Unlike the name-based overload, all four parts come from the store for this version,
	 * including the project and shared-resource alias sets uploaded along with it.
	 */
	public FlowRulesetEntry getFlowRulesetOfVersion(VersionMetadataEntry versionMetadataEntry) throws RuleEditorException {

		// The cast only accepts VersionMetadataEntryImpl; any other VersionMetadataEntry
		// implementation fails with ClassCastException before the try block.
		VersionMetadata versionMetadata = ((VersionMetadataEntryImpl) versionMetadataEntry).getVersionMetadata();
		String message = "Could not find ruleset version:  " + versionMetadata;
		FlowRulesetEntry entry = null;
		try {
			Properties props = getVersioningProperties();
						
			Ruleset ruleset = (Ruleset)eCommunicator.getRulesetVersion(versionMetadata,props);
			AliasSet varAlias = (AliasSet)eCommunicator.getRulesetAliasSetVersion(versionMetadata,props);
												
				
			AliasSet projectAliasSet = (AliasSet)eCommunicator.getProjectAliasSetUploadedAlongWithVersion(versionMetadata,props);
			AliasSet commonVarAliasSet = (AliasSet)eCommunicator.getAliasSetOfSharedResourceUploadedAlongWithVersion(versionMetadata,props);
			entry = reFactory.createFlowRulesetEntry(apiContext,projectEntry,projectAliasSet,varAlias,commonVarAliasSet, ruleset, false);
			return entry;
		} catch (VersionException ve){
			throw (new RuleEditorException (ve,message)) ;
		} catch (NoSuchVersionException nsve){
			throw (new NoSuchEntityException (nsve, message)) ;
		} 		
	}

	
	/**
	 * Returns an empty array for an unsaved ruleset. Otherwise lists every stored version in the
	 * order the communicator returns them, and for reusable rulesets first sets each version's
	 * activatable flag against the current version.
	 */
	public VersionMetadataEntry[]  getHistoryOfRuleset(String rulesetName) throws RuleEditorException {
		// The capacity of 10 only presizes the list; longer histories grow it.
		List<VersionMetadataEntry> metaEntries = new ArrayList<VersionMetadataEntry>(10) ;
		String message = "Could not get histroy of ruleset: "+rulesetName;
		
		if(this.projectEntry.isNewlyAdded(rulesetName)){
			return  new VersionMetadataEntry[0];
		}
		
		
		try{
			Properties props = getVersioningProperties();
			VersionMetadata[] versionMetaData = eCommunicator.getRulesetHistory(this.projectEntry.getProjectName(),rulesetName, props);
			
			List<String> rrsNamesList = Arrays.asList(this.projectEntry.getReusableRulesetNames());
			// Activatable flags are set only for names in the project's reusable ruleset list;
			// other rulesets keep whatever flags the communicator supplied.
			if(rrsNamesList.contains(rulesetName)){					
				String currentHRRulesetVersion = eCommunicator.getCurrentRulesetVersionNumber(this.projectEntry.getProjectName(), rulesetName, props);
				// Version numbers are parsed as decimal integers; a non-numeric value throws
				// NumberFormatException, which no catch here handles.
				int currentHRRSVersion = Integer.parseInt(currentHRRulesetVersion);
				// Only versions at or above the current one can be activated
				for (VersionMetadata verMD : versionMetaData) {
					int hrRSVersion = Integer.parseInt(verMD.getVersionNumber());
					// Example: current version "3" and history 1 to 5 give 1 and 2 not
					// activatable, 3, 4 and 5 activatable.
					if(hrRSVersion >= currentHRRSVersion){
						verMD.setActivatable(true);
					}else{
						verMD.setActivatable(false);
					}					
				}
				
			}
			
			for (int i = 0;i<versionMetaData.length;i++){				
				// Each VersionMetadata is wrapped in its own entry so callers can pass it back to
				// the metadata-based loaders and revert.
				VersionMetadataEntry versionMetadataEntry =  new VersionMetadataEntryImpl(versionMetaData[i]);			
				metaEntries.add(versionMetadataEntry);
			    }
		} catch (VersionException ve) {			
			// The same failure is logged twice, as a warning with the exception's own text and as
			// an error with the method's message.
			logger.warn(ve.getLocalizedMessage(), ve);
			logger.error(message,ve);
			throw  new RuleEditorException (ve,message);	
		}catch (RuleEngineConnectionException rece) {
			logger.error(message,rece);
			throw  new RuleEditorException (rece);
		} 		
		
		VersionMetadataEntry[] vmEntry = metaEntries.toArray(new VersionMetadataEntry[0]);
		return vmEntry;
	}


	
	/**
	 * Like the ruleset history, but the activatable flag is set for every shared-resource version,
	 * with no reusable-name condition.
	 */
	public VersionMetadataEntry[] getHistoryOfSharedResources()	throws RuleEditorException {
			   
		String projectName = this.projectEntry.getProjectName();
		List<VersionMetadataEntry> metaEntries = new ArrayList<VersionMetadataEntry>(10) ;
		String message = "Could not get histroy of shared resources";
		try{
			Properties props = getVersioningProperties();
			
			VersionMetadata[] versionMetaDataEntries = eCommunicator.getSharedResourcesHistory(projectName,props);
			
			
			String currentHRSharedResourceVersion = eCommunicator.getCurrentSharedResourceVersionNumber(this.projectEntry.getProjectName(), props);
			// Same integer comparison as for rulesets: with current "2", version 1 is not
			// activatable while 2 and later are.
			int currentHRSRVersion = Integer.parseInt(currentHRSharedResourceVersion);
			
			for (VersionMetadata verMD : versionMetaDataEntries) {
				int hrRSVersion = Integer.parseInt(verMD.getVersionNumber());
				if(hrRSVersion >= currentHRSRVersion){
					verMD.setActivatable(true);
				}else{
					verMD.setActivatable(false);
				}
				
				// Wrapping happens inside the same loop, after the flag is set, so each returned
				// entry carries its updated metadata.
				VersionMetadataEntry versionMetadataEntry =  new VersionMetadataEntryImpl(verMD);
				metaEntries.add(versionMetadataEntry);
			}
			
			
	
		} catch (VersionException ve) {	
			logger.warn(ve.getLocalizedMessage(), ve);
			logger.error(message,ve);
			throw  new RuleEditorException (ve,message);			
		} catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw  new RuleEditorException (rece);
		} 
		return metaEntries.toArray(new VersionMetadataEntry[0]);
	}

		
	
	/**
	 * Same lookup as the name-based flow-ruleset loader, but builds a plain ruleset entry and logs
	 * each failure before rethrowing.
	 */
	public RulesetEntry getRulesetOfVersion(String rulesetName, String versionNum) throws RuleEditorException {
		String message = "Could not found version:  " + versionNum+ " for ruleset "+ rulesetName;
		RulesetEntry entry = null;
		try {
			Properties props = getVersioningProperties();
						
			String prjName = projectEntry.getProjectName();
			Ruleset ruleset = (Ruleset)eCommunicator.getRulesetVersion(prjName,rulesetName, versionNum,props);
			AliasSet varAlias = (AliasSet)eCommunicator.getRulesetAliasSetVersion(prjName,rulesetName, versionNum,props);

						
			AliasSet projectAliasSet = projectEntry.getProjectAliasSet();	
			
			AliasSet commonVarAliasSet = projectEntry.getSharedResourceAliasSet();
			
			entry = reFactory.createRulesetEntry(apiContext,projectEntry,projectAliasSet,varAlias, commonVarAliasSet, ruleset, false);
			return entry;
		} catch (VersionException ve){
			logger.error(message,ve);
			throw (new RuleEditorException (ve,message)) ;
		} catch (NoSuchVersionException nsve){
			logger.error(message,nsve);
			throw (new NoSuchEntityException (nsve, message)) ;
		} 
		catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw  new RuleEditorException (rece);
		} 
	}

	
	
	/**
	 * Builds a plain ruleset entry from a stored version, using the alias sets uploaded along with
	 * that version; failures are not logged.
	 */
	public RulesetEntry getRulesetOfVersion(VersionMetadataEntry versionMetadataEntry) throws RuleEditorException {
		VersionMetadata versionMetadata = ((VersionMetadataEntryImpl) versionMetadataEntry).getVersionMetadata();
		String message = "Could not find ruleset version:  " + versionMetadata;
		RulesetEntry entry = null;
		try {
			Properties props = getVersioningProperties();
						
			Ruleset ruleset = (Ruleset)eCommunicator.getRulesetVersion(versionMetadata,props);
			AliasSet varAlias = (AliasSet)eCommunicator.getRulesetAliasSetVersion(versionMetadata,props);

							
			AliasSet projectAliasSet = (AliasSet)eCommunicator.getProjectAliasSetUploadedAlongWithVersion(versionMetadata,props);
			AliasSet commonVarAliasSet = (AliasSet)eCommunicator.getAliasSetOfSharedResourceUploadedAlongWithVersion(versionMetadata,props);
			entry = reFactory.createRulesetEntry(apiContext,projectEntry,projectAliasSet,varAlias,commonVarAliasSet, ruleset, false);
			return entry;
		} catch (VersionException ve){
			throw (new RuleEditorException (ve,message)) ;
		} catch (NoSuchVersionException nsve){
			throw (new NoSuchEntityException (nsve, message)) ;
		} 
		
	}

	/**
	 * Loads the shared resources and their alias set as stored with the given version; the message
	 * names only the version number.
	 */
	public SharedResourceEntry getSharedResourceOfVersion(VersionMetadataEntry versionMetadataEntry) throws RuleEditorException{
		VersionMetadata versionMetadata = ((VersionMetadataEntryImpl) versionMetadataEntry).getVersionMetadata();
		String message = "Could not find shared resources of version:  " + versionMetadata.getVersionNumber();
		try {
			Properties props = getVersioningProperties();
									
			Ruleset ruleset = (Ruleset)eCommunicator.getSharedResourcesVersion(versionMetadata,props);				
			
			AliasSet sharedResAliasSet = (AliasSet)eCommunicator.getAliasSetOfSharedResourceUploadedAlongWithVersion(versionMetadata,props);
			
			return reFactory.createSharedResourceEntry(apiContext,projectEntry,ruleset,sharedResAliasSet);
			
		} catch (VersionException ve){
			throw (new RuleEditorException (ve,message)) ;
		} catch (NoSuchVersionException nsve){
			throw (new NoSuchEntityException (nsve, message)) ;
		} 
	}
	/**
	 * Refuses flow rulesets that were never saved. The helper already drops any cached
	 * "RulesetEntry" of this name; the flow-ruleset cache entry is removed here afterwards.
	 */
	public void revertCurrentFlowRulesetToVersion(String flowRulesetName, String verNo, Properties props) throws RuleEditorException {
		if (projectEntry.isNewlyAddedFlowRuleset(flowRulesetName)){
			throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,new String[] {"Flow Ruleset", "revert"});
		}
		String message = "Could not revert back to version: " + verNo + " of Ruleset: " +flowRulesetName;
		
		this.revertToOlderVersion(flowRulesetName, verNo, message,props);
		projectEntry.resources.removeResource("FlowRulesetEntry", flowRulesetName);
	}
	
	/**
	 * Refuses rulesets that were never saved, then delegates; the helper both reverts and clears
	 * the cached "RulesetEntry".
	 */
	public void revertCurrentRulesetToVersion(String rulesetName, String verNo, Properties props) throws RuleEditorException {
		if (projectEntry.isNewlyAdded(rulesetName)){
			throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,new String[] {"Flow Ruleset", "revert"});
		}
		String message = "Could not revert back to version: " + verNo + " of Ruleset: " +rulesetName;
		
		this.revertToOlderVersion(rulesetName, verNo, message,props);
	}

	
	/**
	 * The ruleset name is read from props: the "RulesetEntry" key if set, otherwise the
	 * "FlowRulesetEntry" key, which also marks it as a flow ruleset. props must not be null, and
	 * it gains the "ModuleName" key before the revert call.
	 */
	public void revertCurrentRulesetToVersion(VersionMetadataEntry versionMetadataEntry, Properties props) throws RuleEditorException {
		VersionMetadata versionMetadata = ((VersionMetadataEntryImpl) versionMetadataEntry).getVersionMetadata();
		String message = "Could not revert back to version: " + versionMetadata;
		setVersioningProperties(props);
		
		boolean isFlowRuleset = false;
		String rsName = props.getProperty("RulesetEntry");
		if (rsName == null){
			rsName = props.getProperty("FlowRulesetEntry");
			isFlowRuleset = true;
			
		}
		
		try {

			// The revert is done before the cache entry is removed, so a failing revert leaves the
			// cached entry in place.
			this.eCommunicator.revertToOlderRulesetVersion(versionMetadata, props);
			
			if (isFlowRuleset){
				projectEntry.resources.removeResource("FlowRulesetEntry", rsName);
			}else{
				// Remove the old version of Ruleset
				projectEntry.resources.removeResource("RulesetEntry", rsName);
			}
		} catch (UnsupportedOperationException uoe){
			logger.error(uoe.getMessage(),uoe);
			throw new RuleEditorException(uoe,uoe.getMessage());	
		} catch (VersionException ve){
			logger.error(message,ve);
			throw new RuleEditorException(ve,message);		
		} catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw new RuleEditorException(rece);
		}
		
		
		
	}
	/**
	 * Gives each read a fresh Properties set carrying only the project name under "ModuleName".
	 */
	protected Properties getVersioningProperties() {
		Properties props = new Properties();
		props.setProperty("ModuleName", this.projectEntry.getProjectName());
		return props;
	}
	/**
	 * Writes into the caller's object, so the "ModuleName" entry stays in props after the call
	 * returns.
	 */
	protected void setVersioningProperties(Properties props) {
		props.setProperty("ModuleName", this.projectEntry.getProjectName());
		
	}

	/**
	 * Finds verNo in the ruleset's history by exact string equality, so "3" does not match "03". A
	 * version that is not found raises ENTITY_DOESNOT_EXIST directly, outside the catches below.
	 * The version's stored entity path must equal the ruleset's current path for this name,
	 * otherwise the revert is refused. Returns the communicator's success flag after removing the
	 * cached "RulesetEntry".
	 */
	protected boolean revertToOlderVersion(String rsName, String verNo, String message,Properties props) throws RuleEditorException {
		try {
			setVersioningProperties(props);				
				
			String projectName = this.projectEntry.getProjectName();		
			
			VersionMetadata[] verMetaDataArr = this.eCommunicator.getRulesetHistory(projectName, rsName, props);
			VersionMetadata verMD = null;
			for (int i = 0 ; i < verMetaDataArr.length; i++)	{
				if (verMetaDataArr[i].getVersionNumber().equals(verNo)){
					verMD = verMetaDataArr[i];
					break;
				}
			}
			if (verMD == null){
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,new String[]{"Version ", String.valueOf(verNo), rsName});
				
			}

			// The path comparison means a version stored under a different ruleset name cannot be
			// reverted to under the current name.
			String rulesetEntityPath = EntityVersionHelper.getEntityPathForRuleset(projectName, rsName);
			if (!verMD.getEntityPath().equals(rulesetEntityPath)){
				String excepMessage = "This feature is supported only when two versions of Ruleset have the same name";
				// Raised here so the catch below logs it and rewraps it as RuleEditorException
				// carrying the same text.
				throw new UnsupportedOperationException(excepMessage);
			}
			boolean success = this.eCommunicator.revertToOlderRulesetVersion(projectName, rsName, verNo, props);
							
			// Remove the old version of Ruleset
			projectEntry.resources.removeResource("RulesetEntry", rsName);
			return success;
		} catch (UnsupportedOperationException uoe){
			logger.error(uoe.getMessage(),uoe);
			throw new RuleEditorException(uoe,uoe.getMessage());	
		} catch (VersionException ve){
			logger.error(message,ve);
			throw new RuleEditorException(ve,message);		
		} catch (RuleEngineConnectionException rece){
			logger.error(message,rece);
			throw new RuleEditorException(rece);
		}
		
	}
	

	/**
	 * Both arguments are checked for null first, each with its own message. The project's
	 * AbstractProject, the ruleset name and the unwrapped version metadata are handed to the
	 * communicator, whose map is returned unchanged; a missing version becomes
	 * NoSuchEntityException.
	 */
	public Map<String, String>getVersionOfDependentRuleEntities(String rulesetName,
			VersionMetadataEntry versionMetaDataEntry) throws RuleEditorException {
		
		if(versionMetaDataEntry == null){
			throw new RuleEditorException("Version metadata is null for ruleset");
		}
		if(rulesetName == null){
			throw new RuleEditorException("Ruleset is null");
		}
		try {
		VersionMetadata versionMetadata = ((VersionMetadataEntryImpl) versionMetaDataEntry).getVersionMetadata();
		AbstractProject project = projectEntry.getProject();
		
		return this.eCommunicator.getVersionOfDependentRuleEntities(project, rulesetName, versionMetadata);
		} catch (NoSuchVersionException nsve){
			throw (new NoSuchEntityException (nsve, "Could not find ruleset of version"+ versionMetaDataEntry.getVersionNumber())) ;
		}catch(VersionException ve){
			throw (new RuleEditorException (ve, "Could not find ruleset of version"+ versionMetaDataEntry.getVersionNumber())) ;
		}
	}
}
