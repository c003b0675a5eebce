/*
 * Publishes a rules project, built from a directory on disk, into a runtime database and makes it
 * the active deployment. export first deactivates the currently active build and each project,
 * alias set and ruleset version listed in that build's content table. It then builds an archive
 * and, for each artifact, inserts a version row only when none with the same MD5 hash is stored,
 * and marks that version active. Type content goes through a TypeDBManager that shares the same
 * connection. The deployment record is written last, under a freshly generated deployment ID, and
 * then activated.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.File;
import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the caller's JDBC connection for its whole life and never closes it, so the caller owns
 * the connection.
 */
public class RulesRuntimeDBManager {
	private Connection conn = null;
	private TypeDBManager typeDBManager = null;
	
	public RulesRuntimeDBManager(Connection conn) {
		ParameterValidator.nullCheck(conn, "conn");
		this.conn = conn;
		// Created once here on the same connection, so type storage and rule storage use one
		// database session.
		this.typeDBManager = new TypeDBManager(conn);
	}
	
	public void export(final String projectName, final String baseDir) throws RuleException {
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		ParameterValidator.nullCheck(baseDir, "baseDir");
		File dir = new File(baseDir);
		SDAHelper sdaHelper = new SDAHelper(dir);
		DatabaseRTRulesHandler dbHandler = new DatabaseRTRulesHandler(conn); 
		// mark the old build inactive
		BuildVersionDetailImpl oldBuildVersion = null;
		// A RuleException from the lookup means no active build, so the first export of a project
		// continues straight to publishing.
		try {
			oldBuildVersion = (BuildVersionDetailImpl)dbHandler.getActiveBuildVersionDetail(projectName);
		}catch(RuleException re) {
			// no active build; nothing to deactivate
		}
		if (oldBuildVersion != null) {
			String buildId = oldBuildVersion.getBuildId();
			dbHandler.changeStatusOfDeployment(projectName, buildId, Status.INACTIVE);
			// The content table maps each artifact path to its MD5 hash, and the hash is the key
			// that each status change below uses to find the version.
			Map<String, String> oldContentToc = oldBuildVersion.getObjectPathVsMD5HashMap();
			Set<Map.Entry<String, String>> entrySet = oldContentToc.entrySet();
			Iterator<Map.Entry<String, String>> entrySetIt = entrySet.iterator();
			while(entrySetIt.hasNext()) {
				Map.Entry<String, String> mapEntry = entrySetIt.next();
				String path = mapEntry.getKey();
				String md5Hash = mapEntry.getValue();
				ArtifactType type = SDAHelper.getArtifactType(path, projectName);
				// Paths that getArtifactType cannot classify return null and are skipped.
				if (type == null)
					continue;
				switch(type) {
				case PROJECT:
					dbHandler.changeStatusOfProjectVersion(md5Hash, Status.INACTIVE);
					break;
				// Project-level and ruleset-level alias sets are deactivated through the same
				// alias set version call.
				case PROJECT_ALIASSET:
				case RULESET_ALIASSET:
					dbHandler.changeStatusOfAliasSetVersion(md5Hash, Status.INACTIVE);
					break;
				case RULESET:
					dbHandler.changeStatusOfRulesetVersion(md5Hash, Status.INACTIVE);
					break;
				}
			}
		}
		Archive archive = sdaHelper.create(projectName);
		ProjectArtifact projectVersion = archive.getProjectVersion();
		Project project = projectVersion.getArtifact();
		String projectMd5Hash = projectVersion.getMD5Hash();
		ProjectEntityMetaData projectMetaData = new ProjectEntityMetaData(projectName);
		projectMetaData.setGuid(project.getGUID());
		// Versions are deduplicated by content hash, so re-exporting an unchanged project adds no
		// row and only reactivates the stored one.
		if (!dbHandler.doesProjectVersionExist(projectMetaData, projectMd5Hash)) {
			byte[] projectBytes = projectVersion.getContent();
			dbHandler.addProjectVersion(projectMetaData, projectBytes, projectMd5Hash);
		}
		// Runs whether or not a row was added, which reverses the deactivation above for versions
		// that did not change.
		dbHandler.changeStatusOfProjectVersion(projectMd5Hash, Status.ACTIVE);
		
		ProjectAliasSetArtifact projectAliasSetVersion = archive.getProjectAliasSetVersion();
		AliasSet projectAliasSet = projectAliasSetVersion.getArtifact();
		String projectAliasSetMd5Hash = projectAliasSetVersion.getMD5Hash();
		AliasSetEntityMetaData projectAliasSetMetaData = new AliasSetEntityMetaData(projectName);
		projectAliasSetMetaData.setGuid(projectAliasSet.getGUID());
		// The project alias set is linked to the project GUID and stored under the default
		// language code.
		projectAliasSetMetaData.setAssociatedEntityId(project.getGUID());
		projectAliasSetMetaData.setLanguageCode(AbstractAliasSet.DEFAULT_LANGUAGE_CODE);
		if (!dbHandler.doesAliasSetVersionExist(projectAliasSetMetaData, projectAliasSetMd5Hash)) {
			byte[] projectAliasSetBytes = projectAliasSetVersion.getContent();
			dbHandler.addAliassetVersion(projectAliasSetMetaData, projectAliasSetBytes, projectAliasSetMd5Hash);
		}
		dbHandler.changeStatusOfAliasSetVersion(projectAliasSetMd5Hash, Status.ACTIVE);
		
		Collection<RulesetArtifact> rsVersions = archive.getRulesetVersions();
		Iterator<RulesetArtifact> rsVersionsIt = rsVersions.iterator();
		while(rsVersionsIt.hasNext()) {
			RulesetArtifact rsVersion = rsVersionsIt.next();
			Ruleset ruleset = rsVersion.getArtifact();
			String rulesetName = ruleset.getName();
			String rsMD5Hash = rsVersion.getMD5Hash();
			RulesetEntityMetaData rsMetaData = new RulesetEntityMetaData(rulesetName);
			// Each ruleset version records its owning project's GUID along with its own GUID.
			rsMetaData.setProjectGUID(project.getGUID());
			rsMetaData.setGuid(ruleset.getGUID());
			if (!dbHandler.doesRulesetVersionExist(rsMetaData, rsMD5Hash)) {
				byte[] rsBytes = rsVersion.getContent();
				dbHandler.addRulesetVersion(rsMetaData, rsBytes, rsMD5Hash);
			}
			dbHandler.changeStatusOfRulesetVersion(rsMD5Hash, Status.ACTIVE);
		}
		
		
		Collection<RulesetAliasSetArtifact> rsAliasSetVersions = archive.getRulesetAliasSetVersions();
		Iterator<RulesetAliasSetArtifact> rsAliasSetVersionsIt = rsAliasSetVersions.iterator();
		while(rsAliasSetVersionsIt.hasNext()) {
			RulesetAliasSetArtifact rsAliasSetVersion = rsAliasSetVersionsIt.next();
			AliasSet rulesetAliasSet = rsAliasSetVersion.getArtifact();
			String rulesetAliasSetName = rulesetAliasSet.getName();
			String rsAliasSetMD5Hash = rsAliasSetVersion.getMD5Hash();
			Ruleset ruleset = rsAliasSetVersion.getRuleset();
			String rulesetGuid = ruleset.getGUID();
			AliasSetEntityMetaData rsAliasSetMetaData = new AliasSetEntityMetaData(rulesetAliasSetName);
			rsAliasSetMetaData.setGuid(rulesetAliasSet.getGUID());
			// Unlike the project alias set, each ruleset alias set is linked to its ruleset's
			// GUID.
			rsAliasSetMetaData.setAssociatedEntityId(rulesetGuid);
			rsAliasSetMetaData.setLanguageCode(AbstractAliasSet.DEFAULT_LANGUAGE_CODE);
			if (!dbHandler.doesAliasSetVersionExist(rsAliasSetMetaData, rsAliasSetMD5Hash)) {
				byte[] rsAliasSetBytes = rsAliasSetVersion.getContent();
				dbHandler.addAliassetVersion(rsAliasSetMetaData, rsAliasSetBytes, rsAliasSetMD5Hash);
			}
			dbHandler.changeStatusOfAliasSetVersion(rsAliasSetMD5Hash, Status.ACTIVE);
		}
		TypeArtifact typeVersion = archive.getTypeVersion();
		// The type artifact may be missing. When present, its MD5 hash is used as the storage key,
		// and it is only added, never given a status.
		if (typeVersion != null) {
			String mofId = typeVersion.getMD5Hash();
			if (!typeDBManager.exists(mofId)) {
				byte[] content = typeVersion.getContent();
				typeDBManager.add(mofId, content);
			}
		}
		RulePropsArtifact rulePropsVersion = archive.getRulePropsVersion();
		BuildVersionDetailImpl buildVersion = rulePropsVersion.getArtifact();
		String buildId = buildVersion.getBuildId();
		// A new deployment ID is generated on every export, even when the build already exists.
		String deploymentId = GUIDGenerator.generateGUID("DID");
		buildVersion.setDeploymentId(deploymentId);
		// The deployment objects are added only for a build ID not yet stored.
		if (!dbHandler.doesBuildExist(buildId)) {
			dbHandler.addObjectsOfDeployment(buildVersion, false);
		}
		// The deployment is activated last, after every version it lists has been made active.
		dbHandler.changeStatusOfDeployment(projectName, buildId, Status.ACTIVE);
	}
	
	public void remove(final String projectName) throws RuleException {
		
	}
	
	public void purgeVersions(String projectName) throws RuleException {
		
	}
}
