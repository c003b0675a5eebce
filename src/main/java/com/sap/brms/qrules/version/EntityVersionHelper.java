package com.sap.brms.qrules.version;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.versioncontrol.ModuleItem;
import com.sap.brms.versioncontrol.VersionException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This is a Utility class for Project/AliasSet/Ruleset Version History
 * </p>
 * 
 */
public class EntityVersionHelper {
	/**
	 * getRulesetName finds names by these suffixes. Changing a value means paths built with the
	 * old value no longer parse.
	 */
	public static String projectSuffix = ".ruleprj";
	public static String sharedResourcesSuffix = ".sharedres";
	public static String rulesetSuffix = ".ruleset";
	public static String aliasSetSuffix = ".aliasset";

	/**
	 * Get ByteArray of AliasSet from DOM AbstractAliasSet
	 * 
	 * @param abstractAliasSet
	 *            AbstractAliasSet
	 * @return byte[]
	 */
	public static byte[] getAliasSetBytes(AbstractAliasSet abstractAliasSet)
			throws VersionException {
		byte[] asBytes = null;

		try {
			// The argument must be an AliasSet. A ClassCastException or a writer failure both
			// reach the caller as a VersionException holding the cause.
			asBytes = AliasParserMain.writeXml((AliasSet) abstractAliasSet);
		} catch (Exception e) {
			throw new VersionException("Exception While getting AliasSet Bytes "
					+ e.getMessage(), e);
		}

		return asBytes;
	}

	/**
	 * Get Entity Path for Project Alias Set
	 * 
	 * @param prjName
	 *            String
	 * @return String
	 */
	public static String getEntityPathForPrjAliasSet(String prjName) {
		// The project alias set lives in the project's ruleset location, with the project name as
		// its file name.
		return Project.getRulesetFilesLocation(prjName) + prjName
				+ aliasSetSuffix;
	}

	/**
	 * Get Entity Path for Project File
	 * 
	 * @param prjName
	 *            String
	 * @return String
	 */
	public static String getEntityPathForPrjFile(String prjName) {
		// For example, "Loans" gives "Loans/Loans.ruleprj". getProjectName turns that back into
		// "Loans".
		return prjName + "/" + prjName + projectSuffix;
	}

	/**
	 * Get Entity Path for Ruleset Alias Set
	 * 
	 * @param prjName
	 *            String
	 * @param rulesetName
	 *            String
	 * @return String
	 */
	public static String getEntityPathForRsAliasSet(String prjName,
			String rulesetName) {
		return Project.getRulesetFilesLocation(prjName) + rulesetName
				+ aliasSetSuffix;
	}

	/**
	 * Get Entity Path for Ruleset
	 * 
	 * @param prjName
	 *            String
	 * @param rulesetName
	 *            String
	 * @return String
	 */
	public static String getEntityPathForRuleset(String prjName,
			String rulesetName) {
		return Project.getRulesetFilesLocation(prjName) + rulesetName
				+ rulesetSuffix;
	}

	/**
	 * Get Entity Path for Shared Resources
	 * 
	 * @param prjName
	 *            String
	 * @return String
	 */

	public static String getEntityPathForSharedResources(String prjName) {
		// Unlike the other paths, no name precedes the suffix. The result is the ruleset location
		// plus ".sharedres".
		return Project.getRulesetFilesLocation(prjName) + sharedResourcesSuffix;
	}

	/**
	 * Get Map with EntityPath and version number
	 * 
	 * @param moduleItems
	 *            ModuleItem[]
	 * @return Map
	 */
	public static Map getMapOfEntityPathAndVersionNumber(
			ModuleItem[] moduleItems) {
		// A later item with the same entity path overwrites the earlier version number. An empty
		// array gives an empty map, and a null array throws NullPointerException.
		Map map = new HashMap();
		String entityPath = null;
		String verNo = null;

		for (int i = 0; i < moduleItems.length; i++) {
			entityPath = moduleItems[i].getEntityPath();
			verNo = moduleItems[i].getVersionNumber();
			map.put(entityPath, verNo);
		}

		return map;
	}

	/**
	 * Get Byte Array from DOM AbstractProject
	 * 
	 * @param abstractProject
	 *            AbstractProject
	 * @return byte[]
	 */
	public static byte[] getProjectBytes(AbstractProject abstractProject)
			throws VersionException {
		byte[] prjBytes = null;

		try {
			// A non-Project argument fails the cast and is wrapped as a VersionException.
			prjBytes = NewProjectParserMain.writeXml((Project) abstractProject);
		} catch (Exception e) {
			throw new VersionException(
					"Exception While getting Project Bytes " + e.getMessage(), e);
		}

		return prjBytes;
	}

	/**
	 * Get Project Name from Entity Path
	 * 
	 * @param entityPath
	 *            String
	 * @return String
	 */
	public static String getProjectName(String entityPath) {
		String projectName = null;

		// entityPath must contain '/'. Otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		projectName = entityPath.substring(0, entityPath.indexOf('/'));

		return projectName;
	}

	/**
	 * Get Byte Array of Ruleset from DOM AbstractRuleset
	 * 
	 * @param abstractRuleset
	 *            AbstractRuleset
	 * @return byte[]
	 */
	public static byte[] getRulesetBytes(AbstractRuleset abstractRuleset)
			throws VersionException {
		byte[] rsBytes = null;

		try {
			rsBytes = NewParserMain.writeXml((Ruleset) abstractRuleset);
		} catch (Exception e) {
			throw new VersionException("Exception While getting Ruleset Bytes "
					+ e.getMessage(), e);
		}

		return rsBytes;
	}

	/**
	 * Get Ruleset Name from Entity Path depending on Entity Path, is Ruleset
	 * Alias or Ruleset
	 * 
	 * @param entityPath
	 *            String
	 * @return Ruleset Name String
	 */
	public static String getRulesetName(String entityPath) {
		String rulesetName = null;

		int startIndex = 0;

		// The name runs from after the last '/' up to the first ".ruleset". For example,
		// "Loans/rules/Credit.ruleset" has its last '/' at 11 and ".ruleset" at 18, giving
		// "Credit". A path without ".ruleset" keeps everything after the last '/'.
		startIndex = entityPath.lastIndexOf('/');
		int endIndex = entityPath.indexOf(rulesetSuffix);
		if (endIndex < 0) {
			endIndex = entityPath.length();
		}
		rulesetName = entityPath.substring(startIndex + 1, endIndex);
		// Anything from ".aliasset" onward is then cut off the extracted name.
		int aliasIndex = rulesetName.indexOf(aliasSetSuffix);
		if (aliasIndex > -1) {
			rulesetName = rulesetName.substring(0, aliasIndex);
		}

		return rulesetName;
	}

	/**
	 * Get AbstractAliasSet from byte array of Alias set
	 * 
	 * @param asBytes
	 *            byte[]
	 * @return AbstractAliasSet
	 */
	public static AbstractAliasSet parseAliasSet(byte[] asBytes)
			throws VersionException {
		AbstractAliasSet abstractAliasSet = null;
		try {
			// A parse failure and a failed cast both reach the caller as a VersionException with
			// the cause attached.
			abstractAliasSet = (AbstractAliasSet) AliasParserMain.loadAliasSet(asBytes);
		} catch (Exception e) {
			throw new VersionException("Exception While Parsing AliasSet "
					+ e.getMessage(), e);
		}

		return abstractAliasSet;
	}

	/**
	 * Get AbstractProject from Byte Array
	 * 
	 * @param prjBytes
	 *            byte[]
	 * @return AbstractProject
	 */
	public static AbstractProject parseProject(byte[] prjBytes)
			throws VersionException {
		AbstractProject abstractProject = null;

		try {
			// The loaded object must be a Project, not just an AbstractProject, or the cast fails
			// and is wrapped.
			abstractProject = (Project) NewProjectParserMain.loadProject(prjBytes);
		} catch (Exception e) {
			throw new VersionException("EVH:84 Exception While Parsing Project "
					+ e.getMessage(), e);
		}

		return abstractProject;
	}

	/**
	 * Get AbstractRuleset from byte array of Ruleset
	 * 
	 * @param rulesetBytes
	 *            byte[]
	 * @return AbstractRuleset
	 */
	public static AbstractRuleset parseRuleset(byte[] rulesetBytes)
			throws VersionException {
		AbstractRuleset abstractRuleset = null;

		try {
			abstractRuleset = (AbstractRuleset) NewParserMain.loadRuleset(rulesetBytes);
		} catch (Exception e) {
			throw new VersionException("Exception While Parsing Ruleset "
					+ e.getMessage(), e);
		}

		return abstractRuleset;
	}
}
