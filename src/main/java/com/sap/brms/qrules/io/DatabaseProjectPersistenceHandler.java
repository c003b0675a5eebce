/*
 * Stores rule projects in a database table as serialized XML keyed by GUID, with a name, a
 * timestamp and an application-name column. Each public operation borrows a connection from the
 * inherited provider, builds its SQL from one shared DatabaseSqlHandler, closes statements through
 * QuickRulesPersistenceHandler, and returns the connection in a finally block. Projects become
 * bytes through NewProjectParserMain.writeXml on write and are rebuilt with loadProject on read.
 * Export merging keeps per-instance state: mergeProjects fills mergedList and projectMerged, which
 * the getters expose until the next merge, and updateProject clears the list.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.sql.QuickRulesPersistenceHandler;
import com.sap.brms.qrules.sql.QuickRulesSqlHandler;
import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.sql.DefaultConnProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A connection provider must be set, by a connection-taking constructor or setAndTestConnection,
 * before any database method runs, because each one borrows its connection through getConnection.
 */
public class DatabaseProjectPersistenceHandler extends AbstractConnConsumer {

	/**
	 * Keys of stored-project rulesets whose values are absent from the exported project, filled by
	 * mergeMaps and handed out as the same list by getMergedList.
	 */
	private List mergedList = new ArrayList();
	private QuickRulesPersistenceHandler persistenceHandler;
	/**
	 * True once the last mergeProjects call found at least one such ruleset; reset to false at the
	 * start of each merge.
	 */
	private boolean projectMerged = false;
	/**
	 * Built for the project table; its mutable column index is shared by every method of this
	 * instance.
	 */
	private DatabaseSqlHandler sqlHandler;
	

	/**
	 * 
	 * Constructor which provides initializing handlers and testing DB connection.
	 * 
	 * @param con - Database Connection Object
	 */
	public DatabaseProjectPersistenceHandler(final Connection con) throws SQLException {
		// Handlers are created first because testing the connection builds its query from
		// sqlHandler.
		this.initializeHandler();
		this.setAndTestConnection(con);
	}

	/**
	 * 
	 * Constructor which provides initializing handlers.
	 * 
	 */
	public DatabaseProjectPersistenceHandler() {
		this.initializeHandler();
	}

	/**
	 * 
	 * Constructor which provides initializing handlers and testing DB connection.
	 * 
	 * @param driverName The name of the Driver class as string.
	 * @param dbURL The URL of the database.
	 * @param userName A user name for connecting to DB.
	 * @param password A password for Connecting to DB.
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public DatabaseProjectPersistenceHandler(final String driverName, final String dbURL, final String userName, final String password)
			throws ClassNotFoundException, SQLException {
		this.initializeHandler();
		// The connection details go to a DefaultConnProvider together with the project table name.
		final ConnectionProvider connProvider = new DefaultConnProvider(dbURL, driverName, userName, password,
				QuickRulesTables.QUICKRULES_PROJECT);
		this.setAndTestConnection(connProvider);
	}
	
	private void initializeHandler() {
		sqlHandler = new DatabaseSqlHandler(DatabaseSqlHandler.PROJECT);
		persistenceHandler = new QuickRulesPersistenceHandler();
	}

	/**
	 * Does not check/modify the application name
	 */
	public void addProject(final AbstractProject project) throws DuplicateProjectNameException, RuleException,
			UnsupportedOperationException {
		// Passes no name and turns the check off, so the row is stored with the application name
		// 'None'.
		this.addProject(project, null, false);
	}

	/**
	 * Checks application name
	 */
	public void addProject(final AbstractProject project, final String appName) throws DuplicateProjectNameException,
			RuleException, UnsupportedOperationException {
		// Turns the check on: appName must be non-null, not blank and not 'None' after trimming,
		// and no stored row may already carry it.
		this.addProject(project, appName, true);
	}

	/**
	 * Runs up to four steps on one connection: optional application-name validation and uniqueness
	 * query, a lookup by GUID, a lookup by project name, then the insert. Any hit throws before
	 * the insert, so a row is written only when every check passes. SQL failures become
	 * RuleException, and the outer finally returns the connection on every path.
	 */
	private void addProject(final AbstractProject project, final String appName, boolean checkAppName) throws DuplicateProjectNameException, 
			RuleException, UnsupportedOperationException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		try {
			connection = this.getConnection();

			if (checkAppName) {
				if (appName == null) {
					throw new IllegalArgumentException("Application name can't be null");
				}
				if (appName.trim().equals("")) {
					throw new IllegalArgumentException("Application name can't be blank");
				}
				// 'None' is refused because the overload without a name stores exactly that value
				// in the same column.
				if (appName.trim().equals("None")) {
					throw new IllegalArgumentException("Application name can't be 'None'");
				}
				try {
					final String[] columns = QuickRulesSqlHandler.PROJECT_COLUMNS;
					// Selects the first project column where the fifth equals the trimmed name;
					// any returned row means the name is taken. For example " MyApp " is checked
					// and later stored as "MyApp".
					final String sqlQuery = "SELECT " + columns[0] + " FROM "
							+ QuickRulesTables.QUICKRULES_PROJECT + " WHERE "
							+ columns[4] + " = ?";
					ps = connection.prepareStatement(sqlQuery);
					ps.setString(1, appName.trim());
					rs = ps.executeQuery();
					if (rs.next()) {
						throw new RuleException("There already exists an application with name '" + appName + "'");
					}
				} catch (final SQLException sqle) {
					throw new RuleException(sqle);
				} finally {
					persistenceHandler.close(null, ps, rs);
				}
			}

			try {
				ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
				ps.setString(1, project.getGUID());
				rs = ps.executeQuery();
				// A row with the same GUID is reported as a name clash too, so the message names
				// the project even when only the GUID matched.
				if (rs.next()) {
					throw new DuplicateProjectNameException("There already exists a project with the name " + project.getName());
				}
			} catch (SQLException sqle) {
				throw new RuleException(sqle);
			} finally {
				persistenceHandler.close(null, ps, rs);
			}

			try {
				// The column index is 1 only while the by-name statement is built; it is reset
				// right after and again in finally, so later statements on the shared handler are
				// built with 0.
				sqlHandler.setColumnIndex(1);
				ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatementForProjectName());
				ps.setString(1, project.getName());
				sqlHandler.resetColumnIndex();
				rs = ps.executeQuery();
				if (rs.next()) {
					throw new DuplicateProjectNameException("There already exists a project with the name " + project.getName());
				}
			} catch (SQLException sqle) {
				throw new RuleException(sqle);
			} finally {
				sqlHandler.resetColumnIndex();
				persistenceHandler.close(null, ps, null);
			}

			try {
				// Serialization runs before the statement is prepared; the cast needs a Project
				// instance, and any failure here is wrapped in RuleException.
				final byte[] xmlstring = NewProjectParserMain.writeXml((Project) project);
				ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());

				final InputStream is = new ByteArrayInputStream(xmlstring);
				ps.setString(1, project.getGUID());
				ps.setString(2, project.getName());
				// Parameter order is GUID, name, current time in milliseconds, the XML bytes
				// streamed with their exact length, then the application name.
				ps.setLong(3, System.currentTimeMillis());
				ps.setBinaryStream(4, is, xmlstring.length);
				
				if (checkAppName) {
					final String trimmedAppName = appName.trim();
					ps.setString(5, trimmedAppName);
				} else {
					ps.setString(5, "None");
				}

				ps.executeUpdate();
			} catch (final Exception ex) {
				throw new RuleException(ex);
			} finally {
				persistenceHandler.close(null, ps, null);
			}
		} finally {
			this.returnConnection(connection);
		}
	}

	public void confirmProjectExport(final AbstractProject project, final boolean mergeProject) throws NoSuchProjectException,
			RuleException, UnsupportedOperationException {
		// Only computes the merge and writes nothing; the outcome is read afterwards through
		// getMergedList and isProjectMerged.
		this.mergeProjects(project, mergeProject);
	}

	/**
	 * Resolves the name to a GUID, confirms a row exists for it, then deletes by GUID.
	 * NoSuchProjectException passes through unchanged, while every other failure, including one
	 * from the GUID lookup, is wrapped in RuleException.
	 */
	public void deleteProject(final String projectName) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
		PreparedStatement ps = null;
		String projectGUID = null;
		ResultSet rs = null;
		Connection connection = null;
		try {
			connection = this.getConnection();
			try {
				projectGUID = persistenceHandler.getProjectGUID(connection, projectName);
				ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
				ps.setString(1, projectGUID);
				
				rs = ps.executeQuery();
				if (!rs.next()) {
					throw new NoSuchProjectException("No such project: " + projectName);
				}
			} catch (final SQLException sqle) {
				throw new RuleException(sqle);
			} catch (final NoSuchProjectException nspe) {
				throw nspe;
			} catch (final Exception ex) {
				throw new RuleException(ex);
			} finally {
				persistenceHandler.close(null, ps, rs);
			}
			try {
				ps = connection.prepareStatement(sqlHandler.getDeletePrepareStatement());
				ps.setString(1, projectGUID);

				ps.executeUpdate();
			} catch (final Exception ex) {
				throw new RuleException(ex);
			} finally {
				persistenceHandler.close(null, ps, null);
			}
		} finally {
			this.returnConnection(connection);
		}
	}
	
	/**
	 * Loads and parses the whole stored project just to read its ruleset names.
	 */
	public String[] getAllRulesetNamesInProject(String projectName)
			throws RuleException, UnsupportedOperationException,
			NoSuchProjectException {
		
		return ((Project) getProject(projectName)).getRulesetNames();
	}

	/**
	 * Returns the internal list itself, so a later merge or updateProject empties what the caller
	 * holds.
	 */
	public List getMergedList() {
		return this.mergedList;
	}

	/**
	 * Reads the fourth column of the row found by GUID as a stream, copies it to bytes and trims
	 * them with ByteUtil. The connection is returned before parsing, so a parse failure surfaces
	 * as RuleException after the database resources are released.
	 */
	public AbstractProject getProject(final String projectName) throws RuleException, NoSuchProjectException {
		InputStream xmlStream;
		byte[] xmlstring = null;
		byte[] newxmlstring = null;
		PreparedStatement ps = null;
		String projectGUID = null;
		ResultSet rs = null;

		Connection connection = null;
		try {
			connection = this.getConnection();
			projectGUID = persistenceHandler.getProjectGUID(connection, projectName);

			ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
			ps.setString(1, projectGUID);

			rs = ps.executeQuery();
			if (rs.next()) {
				xmlStream = rs.getBinaryStream(4);
				xmlstring = ByteUtil.streamToBytes(xmlStream);
				newxmlstring = ByteUtil.trimByteArray(xmlstring);
			} else {
				throw new NoSuchProjectException("No such project: " + projectName);
			}
		} catch (final SQLException sqle) {
			throw new RuleException(sqle);
		} catch (NoSuchProjectException nspe) {
			throw nspe;
		} catch (final Exception ex) {
			throw new RuleException(ex);
		} finally {
			persistenceHandler.close(null, ps, rs);
			this.returnConnection(connection);
		}
		try {
			final Project project = (Project) NewProjectParserMain.loadProject(newxmlstring);
			return project;
		} catch (final Exception ex) {
			throw new RuleException(ex);
		}
	}

	/**
	 * Only prepares the select statement without running it: success returns normally and a
	 * failure to prepare propagates as SQLException.
	 */
	public void isProjectExportPossible() throws SQLException {
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			connection = this.getConnection();
			ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
		} finally {
			persistenceHandler.close(null, ps, null);
			this.returnConnection(connection);
		}
	}

	public boolean isProjectMerged() {
		return this.projectMerged;
	}

	/**
	 * Collects the first column of each row of the project-name query in result order, then copies
	 * them into an array; no rows give an empty array.
	 */
	public String[] listProjectNames() throws RuleException, UnsupportedOperationException {

		final List arr = new ArrayList(10);
		PreparedStatement ps = null;
		ResultSet rs = null;

		Connection connection = null;
		try {
			connection = this.getConnection();
			ps = connection.prepareStatement(sqlHandler.getProjectNameStatement());
			rs = ps.executeQuery();

			while (rs.next()) {
				arr.add(rs.getString(1));
			}
		} catch (final SQLException sqle) {
			throw new RuleException(sqle);
		} finally {
			persistenceHandler.close(null, ps, rs);
			this.returnConnection(connection);
		}

		final String[] sarr = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			sarr[i] = (String) arr.get(i);
		}
		return sarr;
	}

	public boolean supportsAddProject() {
		return true;
	}

	public boolean supportsDeleteProject() {
		return true;
	}

	public boolean supportsListProjectNames() {
		return true;
	}

	public boolean supportsUpdateProject() {
		return true;
	}

	/**
	 * This is a protected method used to check the existence of a project in the
	 * database.
	 * 
	 * @param projectGuid guid of the project whose existence is to be checked.
	 * @param connection
	 *            The database connection to be used.
	 * @return true if the project exists, false otherwise.
	 */
	protected boolean doesProjectExist(final String projectGuid, final Connection connection)
			throws RuleException {

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			final String selectStatement = sqlHandler.getSelectPrepareStatement();
			ps = connection.prepareStatement(selectStatement);
			ps.setString(1, projectGuid);

			// Any row for the GUID means the project exists; an SQL failure becomes RuleException
			// rather than false.
			rs = ps.executeQuery();
			if (rs.next()) {
				rs.getBinaryStream(4);
				return true;

			} else {
				return false;
			}
		} catch (final SQLException sqle) {
			throw new RuleException(sqle);
		} finally {
			persistenceHandler.close(null, ps, rs);
		}
	}

	/**
	 * Checks that a row exists for the project's GUID, throwing NoSuchProjectException otherwise,
	 * then rewrites it through writeProjectBytes on the same connection. The finally block also
	 * clears mergedList, so merge results from an earlier confirmProjectExport are dropped even
	 * when the update fails.
	 */
	public void updateProject(final AbstractProject project) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		try {
			connection = this.getConnection();
			try {
				final String selectStatement = sqlHandler.getSelectPrepareStatement();
				ps = connection.prepareStatement(selectStatement);
				ps.setString(1, project.getGUID());

				rs = ps.executeQuery();
				if (rs.next()) {
					final String guid = rs.getString(1);
					if (!guid.equals(project.getGUID())) {
						throw new RuleException("There already exists a project with the name : " 
								+ project.getName());
					}

					rs.getBinaryStream(4);
				} else {
					throw new NoSuchProjectException("No such project: " + project.getName());
				}
			} catch (final SQLException sqle) {
				throw new RuleException(sqle);
			} finally {
				persistenceHandler.close(null, ps, rs);
			}

			this.writeProjectBytes(project, connection);
		} finally {
			this.returnConnection(connection);
			this.mergedList.clear();
		}
	}

	/**
	 * Updates name, timestamp and XML of the row whose GUID matches, with parameters in the order
	 * name, current milliseconds, bytes with their length, GUID. The column index is 0 while the
	 * update statement is built and is reset in finally.
	 */
	private void writeProjectBytes(final AbstractProject project, final Connection connection) throws RuleException {
		PreparedStatement ps = null;
		try {
			final byte[] xmlstring = NewProjectParserMain.writeXml((Project) project);
			final InputStream xmlInput = new ByteArrayInputStream(xmlstring);

			sqlHandler.setColumnIndex(0);
			final String sqlQuery = sqlHandler.getUpdatePrepareStatementForProject();
			ps = connection.prepareStatement(sqlQuery);

			ps.setString(1, project.getName());
			ps.setLong(2, System.currentTimeMillis());
			ps.setBinaryStream(3, xmlInput, xmlstring.length);
			ps.setString(4, project.getGUID());

			ps.executeUpdate();
		} catch (final Exception ex) {
			throw new RuleException(ex);
		} finally {
			sqlHandler.resetColumnIndex();
			persistenceHandler.close(null, ps, null);
		}
	}

	/**
	 * Same existence check and write as updateProject, but leaves mergedList as it was.
	 */
	public void updateProjectWithOutMerge(final AbstractProject project) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {

		Connection connection = null;
		try {
			connection = this.getConnection();
			final boolean projExist = this.doesProjectExist(project.getGUID(), connection);

			if (!projExist) {
				throw new NoSuchProjectException("No such project: " + project.getName());
			}

			this.writeProjectBytes(project, connection);
		} finally {
			this.returnConnection(connection);
		}
	}

	/**
	 * Sets the database connection for this persistence handler and tests it.
	 * 
	 * @param con
	 *            The connection to be used.
	 */

	void setAndTestConnection(final Connection con) throws SQLException {
		// Wraps an open connection in a provider so both connection-taking paths share one testing
		// step.
		final ConnectionProvider connProvider = new BackwardCompatibilityConnProvider(con);
		setAndTestConnection(connProvider);
	}

	void setAndTestConnection(final ConnectionProvider connProvider) throws SQLException {
		this.setConnProvider(connProvider);
		// Tests the provider by running the handler's all-rows query against its table; a failure
		// propagates as SQLException.
		this.testConnProvider(sqlHandler.getAllStatement(), sqlHandler.getTableName());
	}

	/**
	 * Collects the rulesets of the old project whose GUID does not occur in the
	 * new project. When mergeProject is set, they are also added to the new project.
	 */
	
	private void mergeMaps(final Map newMap, final Map oldMap, final Project newProject, final Project oldProject, 
			final boolean mergeProject) {
		// Values are compared, not keys. Example: old {A→g1, B→g2} and new {A→g1}: g2 is missing
		// from the new values, so B goes into mergedList and projectMerged becomes true; with
		// mergeProject set, B→g2 is also put into the new map and addRuleset copies B's type and
		// comment from the old project.
		final Iterator iterator = oldMap.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final String key = (String) entry.getKey();
			final String value = (String) entry.getValue();
			if (!newMap.containsValue(value)) {
				if(mergeProject) {
					newMap.put(key, value);
					newProject.addRuleset(key, value, (String) oldProject.getRulesetNameVsType()
					   		.get(key), oldProject.getCommentForRuleset(key));
				}
				// Recorded whether or not mergeProject is set, so callers can see what would be carried
				// over without the new project changing.
				mergedList.add(key);
				this.projectMerged = true;
			}
		}
					
	}
	
	private AbstractProject mergeProjects(AbstractProject newProject, final boolean mergeProject) throws RuleException {

		// State is reset first so the getters reflect only this call.
		this.mergedList.clear();

		this.projectMerged = false;
		try {

			// The stored counterpart is looked up by the new project's name.
			final AbstractProject oldProject = this.getProject(newProject.getName());
			Map newProjectMap = ((Project)newProject).getRulesetNameVsGuid();

			Map oldProjectMap = ((Project)oldProject).getRulesetNameVsGuid();
			mergeMaps(newProjectMap, oldProjectMap, (Project)newProject, (Project)oldProject, mergeProject);

			return newProject;
		} catch (NoSuchProjectException nspe) {
			return newProject;
		} catch (final RuleException re) {
			throw new RuleException(re);
		}

	}

}
