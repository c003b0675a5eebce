package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.sql.SqlQueryHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains delete methods used to delete rule resources from the
 * database.
 */
public class DatabaseDeleteHelper {

	/** Column Names in the database */
	private static String PROJECT_ID = "PROJECT_ID";
	/**
	 * PROJECT_ID and the labels below are passed to ResultSet.getString, so each query in
	 * SqlQueryHelper must return its column under exactly this name.
	 */
	private static String RULESET_ID = "RULESET_ID";
	private static String ALIASSET_ID = "ALIASSET_ID";
	private static String NAME = "NAME";
	private static String ENTITY_ID = "ENTITY_ID";
	private static String DATA_ID = "DATA_ID";

	/**
	 * This method deletes all rule resources associated with applicationName.
	 * 
	 * @param applicationName
	 *            Name of application to delete associated project/ruleset
	 *            resources for.
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws NoSuchProjectException
	 *             If there is no Project in the database for application Name
	 *             'applicationName'.
	 * 
	 * @throws RuleException
	 *             If QR is unable to delete all resources associated with
	 *             applicationName.
	 * 
	 * @throws IllegalArgumentException
	 *             If applicationName or connection is null
	 */
	public void deleteApplicationResources(String applicationName, Connection connection)
			throws NoSuchProjectException, RuleException {

		// Arguments are checked before any statement is prepared, so null input queries and
		// deletes nothing.
		if (applicationName == null) {
			throw new IllegalArgumentException("Application Name can not be null.");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_PROJECT_SELECT_PROJECT_ID_NAME_FOR_APP_NAME);
			statement.setString(1, applicationName);

			resultSet = statement.executeQuery();

			// Only the first matching row is used, so any further projects with the same
			// application name are left in place. The project name is taken from this row because
			// the version tables are deleted by name.
			if (resultSet.next()) {
				String projectName = resultSet.getString(NAME);
				String projectGUID = resultSet.getString(PROJECT_ID);

				// The lookup statement and result set stay open while deleteProject issues its own
				// statements on the same connection. They are closed only in finally.
				deleteProject(projectName, projectGUID, connection);

			} else {
				throw new NoSuchProjectException("No Project in database with Application Name: " + applicationName);
			}

		} catch (SQLException sqle) {
			// The SQLException is kept as the cause. NoSuchProjectException is not a SQLException,
			// so it reaches the caller unwrapped.
			throw new RuleException("Exception while deleting project with Application name: '" + applicationName
					+ "' Message: " + sqle.getMessage(), sqle);
		} finally {
			closeResources(statement, resultSet);
		}

	}

	/**
	 * This method deletes all resources associated with this project name.
	 * 
	 * @param projectName
	 *            Name of the project to delete.
	 * 
	 * @param connection
	 *            Connection to database
	 * 
	 * @throws RuleException
	 *             If QR is unable to delete resources of 'projectName'.
	 * 
	 * @throws IllegalArgumentException
	 *             If projectName or connection is null
	 */
	public void deleteProjectWithName(String projectName, Connection connection)
			throws RuleException, NoSuchProjectException {

		if (projectName == null) {
			throw new IllegalArgumentException("Project Name can not be null");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}
		
		try {

			// No finally is needed here because getProjectGUID closes its own statement and result
			// set. NoSuchProjectException from it is not caught and reaches the caller as is.
			String projectGUID = getProjectGUID(projectName, connection);
			deleteProject(projectName, projectGUID, connection);

		} catch (SQLException sqle) {
			throw new RuleException("Exception while deleting project with name: '" + projectName + "' Message: "
					+ sqle.getMessage(), sqle);
		}

	}

	/**
	 * This method deletes all resources associated with this project GUID.
	 * 
	 * @param projectGUID
	 *            GUID of the project to delete.
	 * 
	 * @param connection
	 *            Connection to database
	 * 
	 * @throws RuleException
	 *             If QR is unable to delete resources of 'projectGUID'.
	 * 
	 * @throws IllegalArgumentException
	 *             If either projectGUID or connection is null
	 */
	public void deleteProjectWithGUID(String projectGUID, Connection connection)
			throws RuleException, NoSuchProjectException {

		if (projectGUID == null) {
			throw new IllegalArgumentException("Project GUID can not be null");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try{

			statement = connection.prepareStatement(SqlQueryHelper.QR_PROJECT_SELECT_NAME_FOR_PROJECT_ID);
			statement.setString(1, projectGUID);

			resultSet = statement.executeQuery();

			// The project name is read from the row because the version tables are deleted by
			// name.
			if (resultSet.next()) {
				
				String projectName = resultSet.getString(NAME);
				deleteProject(projectName, projectGUID, connection);
				
			} else {
				throw new NoSuchProjectException("No Project in database with GUID: " + projectGUID);
			}

		} catch (SQLException sqle) {
			throw new RuleException("Exception while deleting project with GUID: '" + projectGUID + "' Message: "
					+ sqle.getMessage(), sqle);
		} finally {
			closeResources(statement, resultSet);
		}

	}

	/**
	 * This method deletes ruleset resources from the database associated with
	 * ruleset name 'rulesetName' and project 'projectName'.
	 * 
	 * @param rulesetName
	 *            Name of ruleset to delete resources of
	 * 
	 * @param projectName
	 *            Name of project associated with 'rulesetName'
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws RuleException
	 *             If QR is unable to delete the ruleset resources
	 * 
	 * @throws NoSuchRuleException
	 *             If there is no Ruleset in database with Name 'rulesetName'.
	 * 
	 * @throws NoSuchProjectException
	 *             If there is no Project in database with Name 'projectName'
	 * 
	 * @throws IllegalArgumentException
	 *             If rulesetName, projectName or connection is null
	 */
	public void deleteRuleset(String rulesetName, String projectName, Connection connection)
			throws RuleException, NoSuchRuleException, NoSuchProjectException {

		if (rulesetName == null) {
			throw new IllegalArgumentException("Ruleset Name can not be null");
		}

		if (projectName == null) {
			throw new IllegalArgumentException("Project Name can not be null");
		}

		try {
			// The connection is not checked in this method. getProjectGUID throws
			// IllegalArgumentException for a null connection before any query runs.
			String projectGUID = getProjectGUID(projectName, connection);
			// The ruleset is looked up within the project, so a ruleset with the same name in
			// another project is never matched.
			String rulesetGUID = getRulesetGUID(rulesetName, projectGUID, connection);

			deleteRulesetWithGUID(rulesetGUID, connection);

		} catch (SQLException sqle) {
			throw new RuleException("Exception while deleting ruleset " + rulesetName + " from project " + projectName,
					sqle);
		}
	}

	/**
	 * This method deletes ruleset with rulesetGUID.
	 * 
	 * @param rulesetGUID
	 *            GUID of ruleset to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws RuleException
	 *             If QR is unable to delete ruleset with rulesetGUID
	 * 
	 * @throws IllegalArgumentException
	 *             If rulesetGUID or connection is null
	 */
	public void deleteRulesetWithGUID(String rulesetGUID, Connection connection) throws RuleException {

		if (rulesetGUID == null) {
			throw new IllegalArgumentException("Ruleset GUID can not be null.");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		try {

			// The alias set ID is read first because deleteFromQRAliasSet below removes the row it
			// comes from. If the ruleset has no alias set row, getAliasSetID throws RuleException
			// before anything has been deleted.
			String aliasSetGUID = getAliasSetID(rulesetGUID, connection);
			// Version map rows are removed under both the ruleset GUID and its alias set GUID. The
			// ruleset row itself goes last, after the rows tied to it.
			deleteFromQRVersionMap(rulesetGUID, connection);
			deleteFromQRVersionMap(aliasSetGUID, connection);
			deleteFromQRAliasSet(rulesetGUID, connection);
			deleteFromQRRulesetForRulesetID(rulesetGUID, connection);

		} catch (SQLException sqle) {
			throw new RuleException("Exception while deleting ruleset of GUID " + rulesetGUID + ": " + sqle.getMessage(),
					sqle);
		}
	}

	/**
	 * This method returns a list of ruleset GUIDs associated with project GUID
	 * 'projectGUID'.
	 * 
	 * @param projectGUID
	 *            GUID of the Project
	 * 
	 * @param connection
	 *            Connection to the database.
	 * 
	 * @return List of ruleset id's associated with project GUID 'projectGUID'
	 * 
	 * @throws RuleException
	 *             If QR is unable to get the ruleset GUIDS
	 * 
	 * @throws IllegalArgumentException
	 *             If projectGUID or connection is null
	 */
	public List<String> getRulesetGUIDs(String projectGUID, Connection connection) throws RuleException {

		if (projectGUID == null) {
			throw new IllegalArgumentException("Project GUID can not be null");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		List<String> rulesetGUIDs = new ArrayList<String>();

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_RULESET_SELECT_RULESET_ID_FOR_PROJECT_ID);
			statement.setString(1, projectGUID);

			resultSet = statement.executeQuery();

			// The result is an empty list, never null, when the project has no rulesets.
			while (resultSet.next()) {
				String rulesetGUID = resultSet.getString(RULESET_ID);
				rulesetGUIDs.add(rulesetGUID);
			}

		} catch (SQLException sqle) {
			throw new RuleException(
					"Exception while getting Ruleset GUID for project with GUID " + projectGUID + ": " + sqle.getMessage(), sqle);
		} finally {
			closeResources(statement, resultSet);
		}

		return rulesetGUIDs;
	}
	
	/**
	 * Removes the ruleset row for rulesetID. It is called only from deleteRulesetWithGUID, after
	 * the alias set and version map rows are gone.
	 */
	private void deleteFromQRRulesetForRulesetID(String rulesetID, Connection connection) throws SQLException {
		
		if (rulesetID == null) {
			throw new IllegalArgumentException("Ruleset ID can not be null");
		}
		
		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(SqlQueryHelper.QR_RULESET_DELETE_RULESET_FOR_RULESET_ID);
			statement.setString(1, rulesetID);
			// The row count from executeUpdate is ignored here and in the other delete helpers, so
			// deleting zero rows is not an error.
			statement.executeUpdate();
		} finally {
			closeResources(statement, null);
		}		
	}

	/**
	 * This method returns the ruleset GUID associated with project GUID
	 * 'projectGUID' and ruleset name 'rulesetName'
	 * 
	 * @param rulesetName
	 *            Name of Ruleset
	 * 
	 * @param projectGUID
	 *            GUID of Project 'rulesetName' is associated with.
	 * 
	 * @param connection
	 *            Connection to database
	 * 
	 * @return Ruleset GUID associated with project GUID 'projectGUID' and name
	 *         'rulesetName'
	 * 
	 * @throws NoSuchRuleException
	 * 			If there is no Ruleset in the database with Name 'rulesetName'.
	 * 
	 * @throws SQLException
	 *             If QR is unable to get ruleset GUID for project GUID
	 *             'projectGUID'
	 * 
	 * @throws IllegalArgumentException
	 *             If rulesetName, projectGUID or connection is null
	 */
	private String getRulesetGUID(String rulesetName, String projectGUID, Connection connection)
			throws SQLException, NoSuchRuleException {

		if (rulesetName == null) {
			throw new IllegalArgumentException("Ruleset Name can not be null.");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		if (projectGUID == null) {
			throw new IllegalArgumentException("Project ID can not be null.");
		}

		String rulesetGUID = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try{

			statement = connection.prepareStatement(SqlQueryHelper.QR_RULESET_SELECT_RULESET_ID_FOR_PROJECT_ID_NAME);
			// Parameter 1 is the project GUID and parameter 2 the ruleset name. This order must
			// match the placeholders in the query.
			statement.setString(1, projectGUID);
			statement.setString(2, rulesetName);

			resultSet = statement.executeQuery();

			// If several rows match, only the first is used.
			if (resultSet.next()) {
				rulesetGUID = resultSet.getString(RULESET_ID);
			} else {
				throw new NoSuchRuleException("No Ruleset found in database with Name: " + rulesetName);
			}

		} finally {
			closeResources(statement, resultSet);
		}

		return rulesetGUID;
	}

	private String getProjectGUID(String projectName, Connection connection)
			throws SQLException, NoSuchProjectException {

		if (projectName == null) {
			throw new IllegalArgumentException("Project Name can not be null.");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		String projectGUID = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_PROJECT_SELECT_PROJECT_ID_FOR_NAME);
			statement.setString(1, projectName);
			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				projectGUID = resultSet.getString(PROJECT_ID);
			} else {
				throw new NoSuchProjectException("No Project in database with Name: " + projectName);
			}

		} finally {
			closeResources(statement, resultSet);
		}

		return projectGUID;
	}

	/**
	 * This method returns the alias set ID associated with entity id 'entityID'.
	 * 
	 * @param entityID
	 *            Entity id
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @return AliasSet id associated with entityID
	 * 
	 * @throws SQLException
	 *             If QR is unable to get AliasSet id for 'entityID'
	 * 
	 * @throws IllegalArgumentException
	 *             If entityID or connection is null
	 */
	private String getAliasSetID(String entityID, Connection connection) throws SQLException, RuleException {

		if (entityID == null) {
			throw new IllegalArgumentException("Entity ID can not be null.");
		}

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		String aliasSetGUID = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ALIASSET_SELECT_ALIASSET_ID_FOR_ENTITY_ID);
			statement.setString(1, entityID);

			resultSet = statement.executeQuery();

			if (resultSet.next()) {
				aliasSetGUID = resultSet.getString(ALIASSET_ID);
			} else {
				// This is a RuleException, not a SQLException, so the SQLException handler in
				// deleteRulesetWithGUID does not wrap it.
				throw new RuleException("No AliasSet in database for Entity_ID: " + entityID);
			}

		} finally {
			closeResources(statement, resultSet);
		}

		return aliasSetGUID;
	}

	/**
	 * This method deletes all project resources from database associated with
	 * project name
	 * 
	 * @param projectName
	 *            Name of project to delete resources of
	 * 
	 * @param projectGUID
	 *            GUID of Project
	 * 
	 * @param connection
	 *            Connection to database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete resources associated with
	 *             projectName
	 * 
	 * @throws IllegalArgumentException
	 *             If any of the parameters are null
	 */
	private void deleteProject(String projectName, String projectGUID, Connection connection)
			throws SQLException, RuleException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null.");
		}

		if (projectGUID == null || projectName == null) {
			throw new IllegalArgumentException("Project ID or Name can not be null");
		}

		// The version tables are keyed by project name (used as module name) and the production
		// tables by project GUID, so both values are needed. Nothing in this class commits or
		// rolls back. If a later statement fails, earlier deletes stay on the caller's connection,
		// and the caller decides what happens to them.
		deleteProjectFromVersionTables(projectName, connection);
		deleteProjectFromProductionTables(projectGUID, connection);
	}

	/**
	 * This method deletes project resources from the QR production tables
	 * 
	 * @param projectID
	 *            GUID of the Project
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete project resources
	 * 
	 * @throws IllegalArgumentException
	 *             If projectID or connection is null
	 */
	private void deleteProjectFromProductionTables(String projectID, Connection connection)
			throws SQLException, RuleException {

		if (projectID == null) {
			throw new IllegalArgumentException("Project GUID can not be null.");
		}

		// Ruleset GUIDs must be read before deleteFromQRRuleset removes those rows. Otherwise the
		// alias sets keyed by them could no longer be found. A RuleException from this lookup
		// passes through unchanged rather than as SQLException.
		List<String> rulesetGUIDs = getRulesetGUIDs(projectID, connection);

		// Delete all AliasSets of the project and its rulesets from table
		deleteFromQRAliasSet(projectID, connection);
		// With an empty list, only the alias set rows keyed by the project GUID are removed.
		for (String rulesetID : rulesetGUIDs) {
			deleteFromQRAliasSet(rulesetID, connection);
		}

		// Delete all rulesets from table
		deleteFromQRRuleset(projectID, connection);

		// Delete project from table
		deleteFromQRProject(projectID, connection);
	}

	/**
	 * This method deletes the AliasSets associated with entity id 'entityID'
	 * from the QR_AliasSet production table.
	 * 
	 * @param entityID
	 *            ID of the AliasSet
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete the alias sets
	 * 
	 * @throws IllegalArgumentException
	 *             If conection or entityID are null
	 */
	private void deleteFromQRAliasSet(String entityID, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (entityID == null) {
			throw new IllegalArgumentException("EntityID can not be null");
		}

		PreparedStatement statement = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ALIASSET_DELETE_ENTITY_ID);
			statement.setString(1, entityID);
			statement.executeUpdate();

		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes all rulesets associated with project id 'projectID'
	 * from the QR_Ruleset production table.
	 * 
	 * @param projectID
	 *            ID of the project to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete the rulesets of projectID
	 * 
	 * @throws IllegalArgumentException
	 *             If projectID or connection is null
	 */
	private void deleteFromQRRuleset(String projectID, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (projectID == null) {
			throw new IllegalArgumentException("ProjectID can not be null");
		}

		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(SqlQueryHelper.QR_RULESET_DELETE_PROJECT_ID);
			statement.setString(1, projectID);

			statement.executeUpdate();
		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes the project with GUID projectGUID from the QR_Project
	 * production table.
	 * 
	 * @param projectGUID
	 *            GUID of project
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete project
	 * 
	 * @throws IllegalArgumentException
	 *             If projectGUID or connection is null
	 */
	private void deleteFromQRProject(String projectGUID, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (projectGUID == null) {
			throw new IllegalArgumentException("Project Name can not be null");
		}

		PreparedStatement statement = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_PROJECT_DELETE_PROJECT_ID);
			statement.setString(1, projectGUID);
			statement.executeUpdate();

		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes all project resources from the QR version tables
	 * 
	 * @param projectName
	 *            Name of project to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 *             If QR is unable to delete the project
	 */
	private void deleteProjectFromVersionTables(String projectName, Connection connection) throws SQLException {

		// Delete All DataIDs from QR_Entity_Version
		List<String> dataIDList = getDataIDs(projectName, connection);
		// Data IDs are collected from the version meta rows, which deleteFromQREntityVersionMeta
		// removes further down, so they must be read first. A null DATA_ID in the list makes
		// deleteFromQREntityVersion throw IllegalArgumentException and stops the remaining
		// deletes.
		for (String dataID : dataIDList) {
			deleteFromQREntityVersion(dataID, connection);
		}

		// Delete All EntityIDs from QR_Version_Map
		List<String> entityIDList = getEntityIDs(projectName, connection);
		// Entity IDs are read from the version map rows of this module before
		// deleteFromQREntityVersionMap removes those rows at the end.
		for (String entityID : entityIDList) {
			deleteFromQRVersionMap(entityID, connection);
		}

		// Delete QR_EntityTag for project name
		deleteFromQREntityTag(projectName, connection);

		// Delete QR_EntityVersion_Meta for project name
		deleteFromQREntityVersionMeta(projectName, connection);

		// Delete QR_EntityVersion_Map for project name
		deleteFromQREntityVersionMap(projectName, connection);
	}

	/**
	 * This method get all unique entity ID's associated with moduleName
	 * 
	 * @param moduleName
	 *            Name of module to get entityIDs
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @return List of unique EntityIDs
	 * 
	 * @throws SQLException
	 * 				If QR is unable to get the entity ID's 
	 */
	private List<String> getEntityIDs(String moduleName, Connection connection) throws SQLException {

		List<String> entityIDs = new ArrayList<String>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_VER_MAP_SELECT_ENTITY_ID_FOR_MODULE_NAME);
			statement.setString(1, moduleName);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String entityID = resultSet.getString(ENTITY_ID);
				// Duplicates are dropped so each entity ID is deleted only once. contains() makes
				// this quadratic in the number of rows.
				if (!entityIDs.contains(entityID)) {
					entityIDs.add(entityID);
				}
			}

		} finally {
			closeResources(statement, resultSet);
		}

		return entityIDs;
	}

	/**
	 * This method get all unique dataIDs associated with moduleName
	 * 
	 * @param moduleName
	 *            Name of the module to get dataIDs for
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @return List of unique DataIDs
	 * 
	 * @throws SQLException
	 * 			If QR is unable to get the data IDs
	 */
	private List<String> getDataIDs(String moduleName, Connection connection) throws SQLException {

		List<String> dataIDs = new ArrayList<String>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_VER_META_SELECT_DATA_ID_FOR_MODULE_NAME);
			statement.setString(1, moduleName);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String dataID = resultSet.getString(DATA_ID);
				// Duplicates are dropped so each data ID is deleted only once.
				if (!dataIDs.contains(dataID)) {
					dataIDs.add(dataID);
				}
			}

		} finally {
			closeResources(statement, resultSet);
		}

		return dataIDs;
	}

	/**
	 * This method deletes the EntityVersion with data id 'dataID' from
	 * QR_Entity_Version table
	 * 
	 * @param dataID
	 *            ID of the EntityVersion to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 * 				If QR is unable to delete the EntityVersion
	 * 
	 * @throws IllegalArgumentException
	 *             If connection or dataID is null
	 */
	private void deleteFromQREntityVersion(String dataID, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (dataID == null) {
			throw new IllegalArgumentException("Data ID can not be null");
		}

		PreparedStatement statement = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_VERSION_DELETE_DATA_ID);
			statement.setString(1, dataID);
			statement.executeUpdate();

		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes the EntityVersion_Meta with moduleName 'moduleName' from
	 * QR_Entity Version_Meta table
	 * 
	 * @param moduleName
	 *            Name of the EntityVersion_Meta to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 * 				If QR is unable to delete the EntityVersion_Meta
	 * 
	 * @throws IllegalArgumentException
	 *             If connection or moduleName is null
	 */
	private void deleteFromQREntityVersionMeta(String moduleName, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (moduleName == null) {
			throw new IllegalArgumentException("moduleName can not be null");
		}

		PreparedStatement statement = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_VER_META_DELETE_MODULE_NAME);
			statement.setString(1, moduleName);
			statement.executeUpdate();

		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes all version references/mappings for a qr entity with
	 * entityID 'qrEntityID'
	 * 
	 * @param qrEntityID
	 *            ID of entity references to delete
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 * 			If QR is unable to delete the entity associated references
	 * 
	 * @throws IllegalArgumentException
	 *             If qrEntityID or connectioon is null
	 */
	private void deleteFromQRVersionMap(String qrEntityID, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (qrEntityID == null) {
			throw new IllegalArgumentException("Entity ID can not be null");
		}

		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(SqlQueryHelper.QR_VERSION_MAP_DELETE_QRENTITY_ID);
			statement.setString(1, qrEntityID);
			statement.executeUpdate();
		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method deletes all EntityTag's for moduleName 'moduleName'.
	 * 
	 * @param moduleName
	 *            Name of Module to delete EntityTag's for
	 * 
	 * @param connection
	 *            Connection to the database
	 * 
	 * @throws SQLException
	 * 			If QR is unable to delete the entityTags
	 * 
	 * @throws IllegalArgumentException
	 *             If connection or moduleName are null
	 */
	private void deleteFromQREntityTag(String moduleName, Connection connection) throws SQLException {

		if (connection == null) {
			throw new IllegalArgumentException("Connection can not be null");
		}

		if (moduleName == null) {
			throw new IllegalArgumentException("Module Name can not be null");
		}

		PreparedStatement statement = null;

		try {

			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_TAG_DELETE_MODULE_NAME);
			statement.setString(1, moduleName);
			statement.executeUpdate();

		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * There are no null checks here. The only caller is reached through deleteProject, which
	 * rejects a null project name and a null connection.
	 */
	private void deleteFromQREntityVersionMap(String moduleName, Connection connection) throws SQLException {

		PreparedStatement statement = null;

		try{
			statement = connection.prepareStatement(SqlQueryHelper.QR_ENTITY_VER_MAP_DELETE_MODULE_NAME);
			statement.setString(1, moduleName);
			statement.executeUpdate();
		} finally {
			closeResources(statement, null);
		}
	}

	/**
	 * This method closes the passed statement and resultSet resources.
	 */
	private void closeResources(PreparedStatement statement, ResultSet resultSet) {
		// The result set is closed before its statement. Close failures are swallowed so that
		// cleanup in a finally block never replaces an exception already being thrown. Either
		// argument may be null.
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException sqle) {
				// Do nothing
			}
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException sqle) {
				// Do nothing
			}
		}
	}
}
