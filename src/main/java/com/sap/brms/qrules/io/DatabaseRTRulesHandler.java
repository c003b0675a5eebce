/*
 * Stores and loads business-rule projects, rulesets, alias sets and deployment records through
 * plain JDBC on the one connection given to the constructor. Each entity version is a row keyed by
 * its GUID and MD5 hash, with a status column. New versions are inserted inactive, so readers that
 * filter on STATUS_ACTIVE see them only after a changeStatus call. A deployment is a QR_PROPERTIES
 * row plus QR_DEPENDENCY_MAP rows that map object paths to hashes; build-pinned reads join those
 * hashes to the ruleset table. Stored XML blobs are parsed back into Ruleset or Project objects,
 * and every statement is released through close.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ProjectTimeStampCombo;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetTimeStampCombo;
import com.sap.brms.qrules.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Most public methods get the shared connection from getConnection and wrap SQL or stream failures
 * in RuleException with a distinct message id, so the id alone tells which query failed.
 */
public class DatabaseRTRulesHandler implements RTRulesHandler {
	/**
	 * Instance logger. It records only failures that are not rethrown: unreadable deployment
	 * properties at error level and failed closes at debug level.
	 */
	Logger LOGGER = LogManager
			.getLogger("com.sap.brms.rt.io.DatabaseRTRulesHandler");

	/**
	 * The one connection every query runs on. close closes a connection only while this field is
	 * null, so while it holds the constructor's value the caller keeps ownership and must close
	 * it.
	 */
	public Connection conn;


	/**
	 * Rejecting null here lets getConnection hand out the field with no null check in each query
	 * method.
	 */
	public DatabaseRTRulesHandler(Connection conn) {
		if (conn == null) {
			throw new IllegalArgumentException("conn can not be null.");
		}
		this.conn = conn;
	}

	/**
	 * Loads the QR_PROPERTIES row for this build id and DC name, then fills the detail from that
	 * build's dependency map. It returns null, not an exception, when no properties row matches.
	 * SQL failures become RuleException 010251. Both statements share one connection, and the
	 * second is prepared only when the first query found a row.
	 */
	public BuildVersionDetail getBuildVersionDetail(String dcname,
			String buildVersionId) throws RuleException {
		// The first placeholder binds the build id and the second the DC name, so PROPS_COLUMNS[0]
		// must remain the build id column and [1] the DC name column.
		String constraint = Constants.PROPS_COLUMNS[0] + " = ? AND "
				+ Constants.PROPS_COLUMNS[1] + " = ?";
		String sqlQuery = RuntimeHelper.getSelectAllColumns("QR_PROPERTIES",
				Constants.PROPS_COLUMNS, constraint);
		// Only OBJECT_PATH and MD5_HASH, at positions 2 and 3, are read. DCNAME is selected but
		// never read, so editing this column list shifts those positions.
		String rsSqlQuery = "SELECT DCNAME, OBJECT_PATH, MD5_HASH FROM QR_DEPENDENCY_MAP WHERE BUILD_ID = ?";
		PreparedStatement prepStmt1 = null;
		ResultSet rs1 = null;
		PreparedStatement prepStmt2 = null;
		ResultSet rs2 = null;
		Connection con = null;
		BuildVersionDetailImpl detail = null;
		try {
			con = getConnection();
			prepStmt1 = con.prepareStatement(sqlQuery);
			prepStmt1.setString(1, buildVersionId);
			prepStmt1.setString(2, dcname);
			rs1 = prepStmt1.executeQuery();
			// Only the first matching row is used. Columns are read by position 1 to 6, which
			// relies on getSelectAllColumns listing PROPS_COLUMNS in that order.
			if (rs1.next()) {
				detail = new BuildVersionDetailImpl();
				String buildId = rs1.getString(1);
				String dcName = rs1.getString(2);
				String mof_id = rs1.getString(3);

				int status = rs1.getInt(4);
				int invokecolocatedVersion = rs1.getInt(5);
				// The properties blob may be SQL NULL, and then the Properties stay empty. A
				// stream failure is only logged, so the detail is still returned with the
				// properties loaded so far.
				InputStream propsStream = rs1.getBinaryStream(6);
				Properties props = new Properties();
				try {
					if (propsStream != null) {
						props.load(propsStream);
					}
				} catch (IOException e) {
					LOGGER.error("Unable to load properties of a deployed run-time version ", e);
				}
				
				detail.setBuildId(buildId);
				detail.setprojectname(dcName);
				// Any status other than STATUS_INACTIVE counts as active, so an unexpected code
				// also reads as active. The co-located flag is true only for the stored value 1;
				// both 0 and 2 give false.
				detail.setActive(status == Constants.STATUS_INACTIVE ? false : true);
				detail.setMOFIdOfTypesUsed(mof_id);
				detail.setInvokecoLocatedVersion(invokecolocatedVersion == 1 ? true
								: false);
				detail.setProperties(props);

				// Binding the requested build id is equivalent to binding the one just read,
				// because the properties query filtered on it.
				prepStmt2 = con.prepareStatement(rsSqlQuery);
				prepStmt2.setString(1, buildVersionId);

				rs2 = prepStmt2.executeQuery();

				while (rs2.next()) {
					String objectPath = rs2.getString(2);
					String md5Hash = rs2.getString(3);
					String rulesetName = RuntimeHelper
							.getRulesetName(objectPath);
					// getRulesetName returns null for paths that are not rulesets. Those paths
					// still go into the object-path map, so that map holds every path and the
					// ruleset map holds a subset. Example: one ruleset path plus one other path
					// give one ruleset entry and two object-path entries.
					if (rulesetName != null) {
						detail.addRuleset(rulesetName, md5Hash);
					}

					detail.addObjectPath(objectPath, md5Hash);
				}
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010251",
					"Could not get details for the BID " + buildVersionId);
		} finally {
			// Each close call passes the connection at most once. This call passes null, so the
			// same connection is not offered for closing twice.
			close(null, prepStmt1, rs1);
			close(con, prepStmt2, rs2);
		}
		return detail;
	}

	/**
	 * Builds the detail the same way as getBuildVersionDetail, but selects the properties row by
	 * DC name and STATUS_ACTIVE, then fetches dependency rows by the build id read from that row.
	 * The project name comes from the argument, not the row. Returns null when the DC has no
	 * active build. If several builds are active, the first row the database returns wins.
	 */
	public BuildVersionDetail getActiveBuildVersionDetail(String dcName)
			throws RuleException {
		// PROPS_COLUMNS[1] binds the DC name and [3] the status. The same pair drives
		// getMOFIdIOfTypeFileForActiveBuild, and changeStatusOfDeployment writes [3].
		String constraint = Constants.PROPS_COLUMNS[1] + " = ? AND "
				+ Constants.PROPS_COLUMNS[3] + " = ?";
		String sqlQuery = RuntimeHelper.getSelectAllColumns("QR_PROPERTIES",
				Constants.PROPS_COLUMNS, constraint);
		String rsSqlQuery = "SELECT DCNAME, OBJECT_PATH, MD5_HASH FROM QR_DEPENDENCY_MAP WHERE BUILD_ID = ?";
		PreparedStatement prepStmt1 = null;
		ResultSet rs1 = null;
		PreparedStatement prepStmt2 = null;
		ResultSet rs2 = null;
		Connection con = null;

		BuildVersionDetailImpl detail = null;
		try {
			con = getConnection();
			prepStmt1 = con.prepareStatement(sqlQuery);
			prepStmt1.setString(1, dcName);
			prepStmt1.setInt(2, Constants.STATUS_ACTIVE);
			rs1 = prepStmt1.executeQuery();

			if (rs1.next()) {
				detail = new BuildVersionDetailImpl();
				String buildId = rs1.getString(1);
				String mof_id = rs1.getString(3);
				int status = rs1.getInt(4);
				int invokecolocatedVersion = rs1.getInt(5);
				InputStream propsStream = rs1.getBinaryStream(6);
				Properties props = new Properties();
				try {
					if (propsStream != null) {
						props.load(propsStream);
					}
				} catch (IOException e) {
					LOGGER.error("Unable to load properties of a deployed run-time version ", e);
				}
				
				detail.setBuildId(buildId);
				detail.setprojectname(dcName);
				detail.setActive(status == Constants.STATUS_INACTIVE ? false : true);
				detail.setMOFIdOfTypesUsed(mof_id);
				detail.setInvokecoLocatedVersion(invokecolocatedVersion == 1 ? true
								: false);
				detail.setProperties(props);

				prepStmt2 = con.prepareStatement(rsSqlQuery);
				// This binds the build id from the active row rather than a caller argument, which
				// is what ties the dependency rows to the active build.
				prepStmt2.setString(1, buildId);

				rs2 = prepStmt2.executeQuery();

				while (rs2.next()) {
					String objectPath = rs2.getString(2);
					String md5Hash = rs2.getString(3);
					String rulesetName = RuntimeHelper
							.getRulesetName(objectPath);
					if (rulesetName != null) {
						detail.addRuleset(rulesetName, md5Hash);
					}

					detail.addObjectPath(objectPath, md5Hash);
				}
			}

		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010252",
					"Could not get the active build details for the the DC "
							+ dcName);
		} finally {
			// The second statement is closed first without the connection. The first statement is
			// closed next together with it, so the connection reaches close only once.
			close(null, prepStmt2, rs2);
			close(con, prepStmt1, rs1);
		}
		return detail;
	}

	/**
	 * Returns only the MOF id column of the DC's active properties row, or null when the DC has no
	 * active build. The dependency map is not read. The value may be the single space that
	 * addObjectsOfDeployment stores when a detail had no MOF id.
	 */
	public String getMOFIdIOfTypeFileForActiveBuild(String dcName)
			throws RuleException {

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.PROPS_COLUMNS[2])
				.append(" FROM ").append("QR_PROPERTIES").append(" WHERE ")
				.append(Constants.PROPS_COLUMNS[1]).append(" = ? AND ")
				.append(Constants.PROPS_COLUMNS[3]).append(" = ?");
		String sqlQuery = builder.toString();

		PreparedStatement prepStmt1 = null;
		ResultSet rs1 = null;
		Connection con = null;
		try {
			con = getConnection();
			prepStmt1 = con.prepareStatement(sqlQuery);
			prepStmt1.setString(1, dcName);
			prepStmt1.setInt(2, Constants.STATUS_ACTIVE);
			rs1 = prepStmt1.executeQuery();

			if (rs1.next()) {
				return rs1.getString(1);
			} else {
				return null;
			}

		} catch (SQLException e) {
			throw new RuleException(
					e,
					"BRM.io.010253",
					"Could not get the MOF Id of type file for the active build for the the DC "
							+ dcName);
		} finally {
			close(con, prepStmt1, rs1);
		}

	}

	/**
	 * Loads the active project of this name and parses its XMLSTRING with NewProjectParserMain.
	 * Returns null when no active row exists. The loop parses every matching row and keeps the
	 * last one, so with two active rows the database's row order decides the result. Read and
	 * parse failures are thrown as RuleException 010254 and 010255, and the SQLException handler
	 * passes them through untouched.
	 */
	public AbstractProject getProject(String projectName)
			throws RuleException {
		Project project = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection con = null;
		String projectQueryString = "SELECT XMLSTRING FROM " + Constants.PROJECT_TABLE + " WHERE NAME = ? AND STATUS = ?";
		try{
			con = getConnection();
			prepStmt = con.prepareStatement(projectQueryString);
			prepStmt.setString(1, projectName);
			prepStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = prepStmt.executeQuery();
			while(rs.next()){
				InputStream is = rs.getBinaryStream(1);
				byte[] projectBytes = null;
				try {
					projectBytes = ByteUtil.streamToBytes(is);
				} catch (IOException io) {
					throw new RuleException(io, "BRM.io.010254", "Exception getting the project " + projectName ); 
				}
				try {
					project = ((Project) NewProjectParserMain.loadProject(projectBytes));
				} catch (Exception e) {
					throw new RuleException(e, "BRM.io.010255", "Exception gettting the project " + projectName);
				}
			}
			
		}catch(SQLException e){
			throw new RuleException(e, "BRM.io.010256", "Exception gettting the project " + projectName);	
		}finally {
			close(con, prepStmt, rs);
		}
		return project;
	}

	/**
	 * Joins the ruleset and project tables on PROJECT_ID to find the active ruleset of this name
	 * inside the named project, then parses the first row's XMLSTRING. Only the ruleset row is
	 * filtered on status; the project row is not.
	 */
	public AbstractRuleset getRuleset(String projectName, String rulesetName)
			throws RuleException {
		String tablename = Constants.RULESET_TABLE;
		String projectTable = Constants.PROJECT_TABLE;
		
		StringBuilder selectStmtBuffer = new StringBuilder();
		selectStmtBuffer.append("SELECT ").append(tablename).append(".XMLSTRING ")
		.append(" FROM ")
		.append(tablename)
		.append(", ")
		.append(projectTable)
		.append(" WHERE ")
		.append(projectTable).append(".NAME").append(" = ? AND ")       //project name
        .append(tablename).append(".NAME").append(" = ? AND ")       //ruleset name
        .append(tablename).append(".STATUS").append(" = ? AND ")    //status
        .append(tablename).append(".PROJECT_ID").append(" = " )
        .append(projectTable).append(".PROJECT_ID");
		String selectStmtString = selectStmtBuffer.toString();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, projectName);
			pStmt.setString(2, rulesetName);
			pStmt.setInt(3, Constants.STATUS_ACTIVE);
			rs = pStmt.executeQuery();
			// The catch below takes any Exception, so this NoSuchRuleException reaches the caller
			// wrapped as RuleException 010259, the same as parser errors. Callers cannot catch
			// NoSuchRuleException directly from this method.
			if (!rs.next()) {
				throw new NoSuchRuleException(
						"BRM.io.010258",
						"No ruleset by name "
								+ rulesetName
								+ " of  Project "
								+ projectName + " found in the RULESET table.");
			}

			InputStream is  = rs.getBinaryStream(1);
			byte[] xmlstring = null;
			try {
				xmlstring = ByteUtil.streamToBytes(is);
			} catch (IOException io) {
				throw new RuleException(io, "BRM.io.010257", "Exception while getting the ruleset "
								+ rulesetName + " of  Project " + projectName);
			}
			ruleset = ((Ruleset) NewParserMain
					.loadRuleset(xmlstring));

		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010259", "Exception while getting the ruleset "
							+ rulesetName + " of  Project " + projectName);
		} finally {
			close(con, pStmt, rs);
		}
		return ruleset;
	}

	/**
	 * Looks up the active version of a ruleset by GUID alone and parses the first row's XMLSTRING.
	 * As in the name-based lookup, a missing row and parser errors both reach the caller wrapped
	 * as RuleException 010262.
	 */
	public AbstractRuleset getRuleset(String rulesetGUID)
			throws RuleException {
		String tablename = Constants.RULESET_TABLE;
				
		String selectStmtString = "SELECT XMLSTRING FROM " + tablename + " WHERE RULESET_ID = ? and STATUS = ?";
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, rulesetGUID);
			pStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = pStmt.executeQuery();
			if (!rs.next()) {
				throw new NoSuchRuleException(
						"BRM.io.010261",
						"No ruleset by GUID "
								+ rulesetGUID
								+ " found in the RULESET table.");
			}

			InputStream is  = rs.getBinaryStream(1);
			byte[] xmlstring = null;
			try {
				xmlstring = ByteUtil.streamToBytes(is);
			} catch (IOException io) {
				throw new RuleException(io, "BRM.io.010260", "Exception while getting the ruleset of GUID " + rulesetGUID);
			}
			ruleset = ((Ruleset) NewParserMain
					.loadRuleset(xmlstring));

		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010262", "Exception while getting the ruleset of GUID " + rulesetGUID);
		} finally {
			close(con, pStmt, rs);
		}
		return ruleset;
	}
	
	/**
	 * Returns the ruleset version recorded for a build, not the active one. The dependency row for
	 * this DC, build and object path supplies the MD5 hash, and the ruleset row with that hash,
	 * name and project is parsed. There is no STATUS filter, so an inactive version pinned by a
	 * build is still returned. A missing match and parser errors surface as RuleException 010265.
	 */
	public AbstractRuleset getRulesetOfVersion(String projectName, String rulesetName,
			String buildVersionId) throws RuleException {

		String rulesTable = Constants.RULESET_TABLE;
		String projectTable = Constants.PROJECT_TABLE;
		String versionTable = "QR_DEPENDENCY_MAP";

		StringBuilder selectStmtBuffer = new StringBuilder();
		// The project row is matched to the dependency row by name, because the project-name
		// argument is bound against DCNAME. The hash equality selects the exact ruleset version,
		// and the PROJECT_ID equality keeps it inside that project.
		selectStmtBuffer.append("SELECT ").append(rulesTable).append(".XMLSTRING ")
		.append(" FROM ")
		.append(rulesTable)
		.append(", ")
		.append(versionTable)
		.append(", ")
		.append(projectTable)
		.append(" WHERE ")
		.append(versionTable).append(".DCNAME").append(" = ? AND ")               //dc name
        .append(versionTable).append(".").append("BUILD_ID").append(" = ? AND ")      //build id
        .append(versionTable).append(".OBJECT_PATH").append(" = ? AND ")  //object path
        .append(rulesTable).append(".NAME").append(" = ? AND ")       // ruleset name
        .append(projectTable).append(".NAME = ").append(versionTable).append(".DCNAME AND ")
        .append(versionTable).append(".MD5_HASH").append(" = ")
        .append(rulesTable).append(".MD5_HASH AND ")
        .append(projectTable).append(".PROJECT_ID").append(" = ")
        .append(rulesTable).append(".PROJECT_ID");
		
		String selectStmtString = selectStmtBuffer.toString();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, projectName);
			pStmt.setString(2, buildVersionId);
			// The object path is rebuilt from the ruleset name through
			// RuntimeHelper.getObjectPath, so it must equal the path that addObjectsOfDeployment
			// wrote into QR_DEPENDENCY_MAP for this build.
			pStmt.setString(3, RuntimeHelper.getObjectPath(new RulesetEntityMetaData(rulesetName)));
			pStmt.setString(4, rulesetName);
			rs = pStmt.executeQuery();
			if (!rs.next()) {
				throw new NoSuchRuleException(
						"BRM.io.010264",
						"No ruleset by name "
								+ rulesetName
								+ " found in the RULESET table.");
			}

			InputStream is  = rs.getBinaryStream(1);
			byte[] xmlstring = null;
			try {
				xmlstring = ByteUtil.streamToBytes(is);
			} catch (IOException io) {
				throw new RuleException(io, "BRM.io.010263", "Exception while getting the ruleset "
								+ rulesetName);
			}
			ruleset = ((Ruleset) NewParserMain
					.loadRuleset(xmlstring));

		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010265", "Exception while getting the ruleset "
							+ rulesetName);
		} finally {
			close(con, pStmt, rs);
		}
		return ruleset;
	}
	
	/**
	 * GUID form of the build-pinned lookup. It joins the build's QR_DEPENDENCY_MAP rows to the
	 * GUID's ruleset rows by MD5 hash, with no project, object-path or status constraint. If
	 * several mapped hashes match rows of the GUID, the first row returned is parsed. Missing rows
	 * and parser errors become RuleException 010268.
	 */
	public AbstractRuleset getRulesetOfVersion(String rulesetGUID, String buildVersionId) throws RuleException{
		String rulesTable = Constants.RULESET_TABLE;
		String versionTable = "QR_DEPENDENCY_MAP";
		
		StringBuilder selectStmtBuffer = new StringBuilder();
		selectStmtBuffer.append("SELECT ").append(rulesTable).append(".XMLSTRING ")
		.append(" FROM ")
		.append(rulesTable)
		.append(", ")
		.append(versionTable)
		.append(" WHERE ")
		.append(versionTable).append(".").append("BUILD_ID").append(" = ? AND ")      //build id
        .append(rulesTable).append(".RULESET_ID").append(" = ? AND ")       //ruleset id
        .append(versionTable).append(".MD5_HASH").append(" = ")
        .append(rulesTable).append(".MD5_HASH");
        
		String selectStmtString = selectStmtBuffer.toString();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, buildVersionId);
			pStmt.setString(2, rulesetGUID);
			
			rs = pStmt.executeQuery();
			if (!rs.next()) {
				throw new NoSuchRuleException(
						"BRM.io.010267",
						"No ruleset by GUID "
								+ rulesetGUID
								+ " found in the RULESET table.");
			}

			InputStream is  = rs.getBinaryStream(1);
			byte[] xmlstring = null;
			try {
				xmlstring = ByteUtil.streamToBytes(is);
			} catch (IOException io) {
				throw new RuleException(io, "BRM.io.010266", "Exception while getting the ruleset of GUID " + rulesetGUID);
			}
			ruleset = ((Ruleset) NewParserMain
					.loadRuleset(xmlstring));

		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010268", "Exception while getting the ruleset of GUID " + rulesetGUID);
		} finally {
			close(con, pStmt, rs);
		}
		return ruleset;
	}

	/**
	 * Reads VER_INVOKE from the build's properties row and returns true only when it is 0; any
	 * other value gives false. A build with no properties row raises error 010269 rather than
	 * returning false, so the build must already be stored through addObjectsOfDeployment. That
	 * RuleException is not caught by the SQLException handler and keeps its id.
	 */
	public boolean isInvokeActiveVersion(String buildVersionId)
			throws RuleException {
		String tablename = "QR_PROPERTIES";
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT VER_INVOKE FROM ").append(tablename).append(" WHERE ")
		.append("BUILD_ID").append(" = ?");
		String sqlQuery = builder.toString();
		
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			prepStmt = con.prepareStatement(sqlQuery);
			prepStmt.setString(1, buildVersionId);
			rs = prepStmt.executeQuery();
			if (rs.next()) {
				int invokeCorrectVersion = rs.getInt(1);
				return (invokeCorrectVersion == 0);
			} else {
				throw new RuleException(
						"BRM.io.010269",
						"No details available for the ID "
								+ buildVersionId
								+ " if latest version or versions of rulesets deployed along with this ID are to be used.");
			}

		} catch (SQLException e) {
			throw new RuleException(
					e,
					"BRM.io.010270",
					"Could not get details for the ID "
							+ buildVersionId
							+ " if latest version or versions of rulesets deployed along with this ID are to be used.");
		} finally {
			close(con, prepStmt, rs);
		}
	}

	/**
	 * Returns the shared field instead of opening a connection. All calls on one instance
	 * therefore share its auto-commit and transaction settings. The declared SQLException is never
	 * thrown here.
	 */
	private Connection getConnection() throws SQLException {
			return conn;
	}

	/**
	 * Releases the result set, then the statement, then possibly the connection. Each failure is
	 * logged at debug level, so a cleanup error never replaces the exception from the try block. A
	 * caller that passes null for con skips the connection step.
	 */
	private void close(Connection con, PreparedStatement stmt, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				LOGGER.debug("Could not close ResultSet", e);
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				LOGGER.debug("Could not close PreparedStatement", e);
			}
		}
		// This tests the field, not the argument. While the handler holds a shared connection,
		// closing it after one query would leave every later call without a usable connection, so
		// a non-null con is left open.
		if(conn == null)
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					LOGGER.debug("Could not close Connection", e);
				}
			}
	}

	/**
	 * Records a deployment and also writes its QR_DEPLOY_INFO row.
	 */
	public void addObjectsOfDeployment(BuildVersionDetailImpl buildVersionDetail)
			throws RuleException {
		addObjectsOfDeployment(buildVersionDetail, true);
	}

	/**
	 * Stores a build in two parts. If doesBuildExist finds no properties row, it inserts that row
	 * and one QR_DEPENDENCY_MAP row per object-path entry; an existing build is left unchanged.
	 * When updateDeployInfo is true, it then inserts a QR_DEPLOY_INFO row linking the deployment
	 * id to the build, whether or not the build was new. The method neither commits nor rolls
	 * back, so rows inserted before a failure follow the connection's own commit mode.
	 */
	public void addObjectsOfDeployment(BuildVersionDetailImpl buildVersionDetail,
			boolean updateDeployInfo) throws RuleException {
		String buildId = buildVersionDetail.getBuildId();
		if (!doesBuildExist(buildId)) {
			String insertPropsStmtString = RuntimeHelper.getInsertPrepareStatement(
					"QR_PROPERTIES", Constants.PROPS_COLUMNS);
			String insertDepMapStmtString = RuntimeHelper.getInsertPrepareStatement(
					"QR_DEPENDENCY_MAP", Constants.DEP_MAP_COLUMNS);
			Connection con = null;
			PreparedStatement pStmt = null;
			PreparedStatement pStmt1 = null;
			try {
				String dcname = buildVersionDetail.getProjectName();
				String mof_id = buildVersionDetail
						.getMofIdOfTypesUsed();
				// A null or empty MOF id is stored as one space. getMOFIdIOfTypeFileForActiveBuild
				// and getBuildVersionDetail then read back a single space for a build that had no
				// MOF id.
				mof_id = ((mof_id == null) || "".equals(mof_id))?
						" " : mof_id;
				con = getConnection();
				pStmt = con.prepareStatement(insertPropsStmtString);
				pStmt.setString(1, buildId);
				pStmt.setString(2, dcname);
				pStmt.setString(3, mof_id);
				// Status is written as STATUS_ACTIVE or STATUS_INACTIVE and the co-located flag as
				// 1 or 0, which is exactly how getBuildVersionDetail decodes them.
				pStmt.setInt(4, buildVersionDetail.isActive() ? Constants.STATUS_ACTIVE : Constants.STATUS_INACTIVE);
				pStmt.setInt(5, buildVersionDetail.isInvokecoLocatedVersion() ? 1 : 0);

				ByteArrayOutputStream out = new ByteArrayOutputStream();

				// Properties.store writes the entries plus a timestamp comment line.
				// Properties.load in the readers skips comment lines, so the round trip returns
				// the same entries.
				buildVersionDetail.getProperties().store(out, null);
				pStmt.setBytes(6, out.toByteArray());

				pStmt.executeUpdate();

				// Keys are object paths and values are their MD5 hashes. Each row is bound as
				// build id, hash, DC name, path, the DEP_MAP_COLUMNS order that removeDeployment
				// and doesRulesetExistInDeployment rely on. An empty map inserts no dependency
				// rows.
				Map<String, String> objectPathVsHash = buildVersionDetail
						.getObjectPathVsMD5HashMap();
				Iterator<Map.Entry<String, String>> it = objectPathVsHash
						.entrySet().iterator();

				// One prepared statement is reused for all entries, and each executeUpdate sends
				// one row. An SQLException on any row stops the loop, leaves the earlier rows in
				// place and is raised as 010271.
				pStmt1 = con.prepareStatement(insertDepMapStmtString);
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it
							.next();
					pStmt1.setString(1, buildId);
					pStmt1.setString(2, entry.getValue());
					pStmt1.setString(3, dcname);
					pStmt1.setString(4, entry.getKey());
					pStmt1.executeUpdate();
				}
			} catch (SQLException e) {
				throw new RuleException(e, "BRM.io.010271", "Exception while adding the build details for build id "  + buildVersionDetail.getBuildId());
			} catch (IOException e) {
				throw new RuleException(e, "BRM.io.010272", "Exception while adding the build details for build id "  + buildVersionDetail.getBuildId());
			} finally {
				// Only the second close passes the connection, so it is offered for closing once.
				close(null, pStmt1, null);
				close(con, pStmt, null);
			}
		}
		
		// This runs regardless of the build check above, so every call with the flag set issues
		// another deploy-info insert, including calls for a build that already exists.
		if(updateDeployInfo){
			String insertString = RuntimeHelper.getInsertPrepareStatement("QR_DEPLOY_INFO", Constants.DEPLOY_INFO_COLUMNS);
			Connection con = null;
			PreparedStatement ps = null;
			try {
				con = getConnection();
				ps = con.prepareStatement(insertString);
				ps.setString(1, buildVersionDetail.getDeploymentId());
				ps.setString(2, buildId);
				ps.executeUpdate();
				
			} catch (SQLException e) {
				throw new RuleException(e, "BRM.io.010273", "Exception while adding the depoy information for the deployment "
								+ buildVersionDetail.getDeploymentId());
			} finally {
				close(con, ps, null);
			}

		}
		
	}

	/**
	 * True when QR_PROPERTIES has any row with this build id, whatever its DC name or status.
	 */
	public boolean doesBuildExist(String buildVersionId) throws RuleException {

		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.PROPS_COLUMNS[0])
				.append(" FROM ").append("QR_PROPERTIES").append(" WHERE ")
				.append(Constants.PROPS_COLUMNS[0]).append(" = ?");

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, buildVersionId);
			rs = pStmt.executeQuery();

			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010274", "Exception while checking if the build " + buildVersionId + "  exists");
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * True when a project row matches name, GUID and MD5 hash together, whatever its status.
	 * addProjectVersion uses it to skip versions already stored. The handler catches any
	 * Exception, so a failure while reading the metadata also surfaces as RuleException 010275.
	 */
	public boolean doesProjectVersionExist(ProjectEntityMetaData entityMetaData, String md5Hash) throws RuleException{
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.PROJECT_TABLE_COLUMNS[0])
				.append(" FROM ").append(Constants.PROJECT_TABLE).append(" WHERE ")
				.append(Constants.PROJECT_TABLE_COLUMNS[1]).append(" = ? AND ")      //project name
				.append(Constants.PROJECT_TABLE_COLUMNS[0]).append(" = ? AND ")		//project GUID	
				.append("MD5_HASH").append(" = ?");	

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, entityMetaData.getEntityname());
			pStmt.setString(2, entityMetaData.getGuid());
			pStmt.setString(3, md5Hash);
			
			rs = pStmt.executeQuery();

			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010275", "Exception while checking if the project " + entityMetaData.getEntityname() + "  exists");
		} finally {
			close(con, pStmt, rs);
		}
	}


	/**
	 * Looks only for an active row with this project name; inactive versions do not count.
	 * PROJECT_TABLE_COLUMNS[6] is the status column that the project status updates set.
	 */
	public boolean doesProjectExist(String projectName) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.PROJECT_TABLE_COLUMNS[0])
				.append(" FROM ").append(Constants.PROJECT_TABLE).append(" WHERE ")
				.append(Constants.PROJECT_TABLE_COLUMNS[1]).append(" = ? AND ")      //project name
				.append(Constants.PROJECT_TABLE_COLUMNS[6]).append(" = ?");		//status

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, projectName);
			pStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = pStmt.executeQuery();

			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010276", "Exception while checking if the project " + projectName + "  exists");
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * True when a ruleset row matches name, GUID, project GUID and MD5 hash (index 6), whatever
	 * its status. addRulesetVersion relies on it to avoid inserting the same version twice.
	 */
	public boolean doesRulesetVersionExist(RulesetEntityMetaData entityMetaData, String md5Hash) throws RuleException{
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.RULESET_TABLE_COLUMNS[0])
				.append(" FROM ").append(Constants.RULESET_TABLE).append(" WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[2]).append(" = ? AND ")      //ruleset name
				.append(Constants.RULESET_TABLE_COLUMNS[0]).append(" = ? AND ")		//ruleset GUID	
				.append(Constants.RULESET_TABLE_COLUMNS[1]).append(" = ? AND ")		//project GUID
				.append(Constants.RULESET_TABLE_COLUMNS[6]).append(" = ?");	

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, entityMetaData.getEntityname());
			pStmt.setString(2, entityMetaData.getGuid());
			pStmt.setString(3, entityMetaData.getProjectGUID());
			pStmt.setString(4, md5Hash);
			
			rs = pStmt.executeQuery();

			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010277", "Exception while checking if the ruleset " + entityMetaData.getEntityname() + "  exists");
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * Joins the build's QR_PROPERTIES row to its dependency rows by build id, then to the GUID's
	 * ruleset rows by MD5 hash. The result is true when at least one of the build's dependency
	 * hashes equals a hash stored for that GUID, whatever the status. Example: build B maps a path
	 * to hash H and GUID G has rows with hashes H and K, so the result is true. If B maps only to
	 * hash M, it is false.
	 */
	public boolean doesRulesetExistInDeployment(String rulesetGUID,
			String buildVersionId) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.RULESET_TABLE).append(".").append(Constants.RULESET_TABLE_COLUMNS[0])
				.append(" FROM ").append(Constants.RULESET_TABLE).append(", ")
				.append("QR_DEPENDENCY_MAP").append(", ").append("QR_PROPERTIES").append(" WHERE ")
				.append("QR_PROPERTIES").append(".").append(Constants.PROPS_COLUMNS[0]).append(" = ? AND ")                 //build id
				.append(Constants.RULESET_TABLE).append(".").append(Constants.RULESET_TABLE_COLUMNS[0]).append(" = ? AND ")                 //ruleset GUID
				.append("QR_PROPERTIES").append(".").append(Constants.PROPS_COLUMNS[0]).append(" = ")
				.append("QR_DEPENDENCY_MAP").append(".").append(Constants.DEP_MAP_COLUMNS[0]).append(" AND ")
				.append("QR_DEPENDENCY_MAP").append(".").append(Constants.DEP_MAP_COLUMNS[1]).append(" = ")
				.append(Constants.RULESET_TABLE).append(".").append(Constants.RULESET_TABLE_COLUMNS[6]);

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, buildVersionId);
			pStmt.setString(2, rulesetGUID);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010278", "Exception while checking if the ruleset of GUID " + rulesetGUID + "  exists in build " + buildVersionId);
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * Matches alias-set GUID, associated entity GUID and MD5 hash. The entity name is used only in
	 * the error message.
	 */
	public boolean doesAliasSetVersionExist(AliasSetEntityMetaData entityMetaData, String md5Hash) throws RuleException{
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ").append(Constants.ALIASSET_TABLE_COLUMNS[0])
				.append(" FROM ").append(Constants.ALIASSET_TABLE).append(" WHERE ")
				.append(Constants.ALIASSET_TABLE_COLUMNS[0]).append(" = ? AND ")		//aliasset GUID
				.append(Constants.ALIASSET_TABLE_COLUMNS[1]).append(" = ? AND ")		//associated entity GUID
				.append(Constants.ALIASSET_TABLE_COLUMNS[5]).append(" = ?");		//md5 hash

		String selectStmtString = builder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, entityMetaData.getGuid());
			pStmt.setString(2, entityMetaData.getAssociatedEntityId());
			pStmt.setString(3, md5Hash);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010279", "Exception while checking if the aliasset " + entityMetaData.getEntityname() + "  exists");
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * Inserts a project version only when doesProjectVersionExist finds no row with the same name,
	 * GUID and hash, so repeating a call with the same hash writes nothing. The row gets the
	 * current time and always starts as STATUS_INACTIVE, so getProject and doesProjectExist see it
	 * only after changeStatusOfProjectVersion activates it.
	 */
	public void addProjectVersion(ProjectEntityMetaData projectMetaData,
			byte[] projectBytes, String md5Hash) throws RuleException {
		if(!this.doesProjectVersionExist(projectMetaData, md5Hash)){
			String insertStmtString = RuntimeHelper.getInsertPrepareStatement(Constants.PROJECT_TABLE, Constants.PROJECT_TABLE_COLUMNS);
			PreparedStatement pStmt = null;
			Connection con = null;
			try {
				con = getConnection();
				pStmt = con.prepareStatement(insertStmtString);
				pStmt.setString(1, projectMetaData.getGuid());
				pStmt.setString(2, projectMetaData.getEntityname());
				pStmt.setLong(3, System.currentTimeMillis());
				pStmt.setBytes(4, projectBytes);
				// A null or empty application name is stored as the literal None.
				if(projectMetaData.getAppName() != null && !"".equals(projectMetaData.getAppName()))
					pStmt.setString(5, projectMetaData.getAppName());
				else
					pStmt.setString(5, "None");
				
				pStmt.setString(6, md5Hash);
				pStmt.setInt(7, Constants.STATUS_INACTIVE);

				pStmt.executeUpdate();

			} catch (SQLException e) {
				throw new RuleException(e, "BRM.io.010280", "Exception while adding version of the project " + projectMetaData.getEntityname());
			} finally {
				close(con, pStmt, null);
			}
		}
	}

	/**
	 * Inserts the ruleset version with the current time and STATUS_INACTIVE, unless
	 * doesRulesetVersionExist already finds it. Eight values are bound in order: GUID, project
	 * GUID, name, time, type, XML bytes, hash, status. Other queries depend on this order when
	 * they read index 5 as the XML, 6 as the hash and 7 as the status.
	 */
	public void addRulesetVersion(RulesetEntityMetaData rulesetMetaData,
			byte[] rulesetBytes, String md5Hash) throws RuleException {
		if(!this.doesRulesetVersionExist(rulesetMetaData, md5Hash)){
			String insertStmtString = RuntimeHelper.getInsertPrepareStatement(Constants.RULESET_TABLE, Constants.RULESET_TABLE_COLUMNS);
			PreparedStatement pStmt = null;
			Connection con = null;
			try {
				con = getConnection();
				pStmt = con.prepareStatement(insertStmtString);
				pStmt.setString(1, rulesetMetaData.getGuid());
				pStmt.setString(2, rulesetMetaData.getProjectGUID());
				pStmt.setString(3, rulesetMetaData.getEntityname());
				pStmt.setLong(4, System.currentTimeMillis());
				pStmt.setString(5, rulesetMetaData.getRulesetType());
				pStmt.setBytes(6, rulesetBytes);
				pStmt.setString(7, md5Hash);
				pStmt.setInt(8, Constants.STATUS_INACTIVE);				
				
				pStmt.executeUpdate();

			} catch (SQLException e) {
				throw new RuleException(e, "BRM.io.010281", "Exception while adding version of the ruleset " + rulesetMetaData.getEntityname());
			} finally {
				close(con, pStmt, null);
			}
		}
	}

	/**
	 * Applies the same insert-if-absent rule to alias sets, keyed by alias-set GUID, associated
	 * entity GUID and hash. The row also carries a language code and starts inactive.
	 */
	public void addAliassetVersion(AliasSetEntityMetaData aliassetMetaData,
			byte[] aliassetBytes, String md5Hash) throws RuleException {
		if(!this.doesAliasSetVersionExist(aliassetMetaData, md5Hash)){
			String insertStmtString = RuntimeHelper.getInsertPrepareStatement(Constants.ALIASSET_TABLE, Constants.ALIASSET_TABLE_COLUMNS);
			PreparedStatement pStmt = null;
			Connection con = null;
			try {
				con = getConnection();
				pStmt = con.prepareStatement(insertStmtString);
				pStmt.setString(1, aliassetMetaData.getGuid());
				pStmt.setString(2, aliassetMetaData.getAssociatedEntityId());
				pStmt.setLong(3, System.currentTimeMillis());
				pStmt.setString(4, aliassetMetaData.getLanguageCode());
				pStmt.setBytes(5, aliassetBytes);
				pStmt.setString(6, md5Hash);
				pStmt.setInt(7, Constants.STATUS_INACTIVE);
				pStmt.executeUpdate();

			} catch (SQLException e) {
				throw new RuleException(e, "BRM.io.010282", "Exception while adding version of the aliaset " + aliassetMetaData.getEntityname());
			} finally {
				close(con, pStmt, null);
			}
		}
	}

	/**
	 * Sets the properties-row status by build id alone, so dcName appears only in the error text.
	 * Other builds of the DC are not touched, so changing which build is active takes separate
	 * calls for the old and the new build; otherwise getActiveBuildVersionDetail may see two
	 * active rows.
	 */
	public void changeStatusOfDeployment(String dcName, String buildId,
			Status status) throws RuleException {

		String updateQuery = "UPDATE QR_PROPERTIES SET " + Constants.PROPS_COLUMNS[3] + " = ? WHERE " + Constants.PROPS_COLUMNS[0] + " = ?";
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setInt(1, status.intValue());
			pStmt.setString(2, buildId);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010283", "Exception while changing status of build " + buildId + " of DC " + dcName);
		} finally {
			close(con, pStmt, null);
		}

	}

	/**
	 * Sets the status and stamps the current time as modified time on the row matching name, GUID
	 * and hash. The executeUpdate count is not checked, so an unmatched row goes unreported.
	 * Passing null to close releases only the statement.
	 */
	public void changeStatusOfProjectVersion(ProjectEntityMetaData entityMetaData,
			String md5Hash, Status status)throws RuleException {

		
		String projectName = entityMetaData.getEntityname();
		String projectGuid = entityMetaData.getGuid();
		
		
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(Constants.PROJECT_TABLE).append(" SET ")
			.append(Constants.PROJECT_TABLE_COLUMNS[6]).append(" = ?, ")		
			.append(Constants.PROJECT_TABLE_COLUMNS[2]).append(" = ? WHERE ")
			.append(Constants.PROJECT_TABLE_COLUMNS[1]).append(" = ? AND ") 		//project name
			.append(Constants.PROJECT_TABLE_COLUMNS[0]).append(" = ? AND ") 		//project GUID
			.append(Constants.PROJECT_TABLE_COLUMNS[5]).append(" = ?");

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(actupdateQuery);
			ps.setInt(1, status.intValue());
			// The new modified time is the value getProjectModifiedTime and
			// getProjectTimestampCombo report afterwards.
			ps.setLong(2, System.currentTimeMillis());
			ps.setString(3, projectName);
			ps.setString(4, projectGuid);
			ps.setString(5, md5Hash);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010284", "Exception while changing status of DC " + projectName + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}

	}

	/**
	 * Sets the status (index 7) and the current time (index 3) on the ruleset row matching name,
	 * project GUID, ruleset GUID and hash. Because the time is refreshed on every status change,
	 * getMD5HashOfLatestVersion returns the version last inserted or last changed in status.
	 */
	public void changeStatusOfRulesetVersion(RulesetEntityMetaData entityMetaData,
			String md5Hash, Status status) throws RuleException{
		
		String rsname = entityMetaData.getEntityname();
		String rsGuid = entityMetaData.getGuid();
		String projectGuid = entityMetaData.getProjectGUID();
		
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("UPDATE ").append(Constants.RULESET_TABLE).append(" SET ")
			.append(Constants.RULESET_TABLE_COLUMNS[7]).append(" = ?, ")		//status
			.append(Constants.RULESET_TABLE_COLUMNS[3]).append(" = ? WHERE ")		//modified time
			.append(Constants.RULESET_TABLE_COLUMNS[2]).append(" = ? AND ") 		//ruleset name
			.append(Constants.RULESET_TABLE_COLUMNS[1]).append(" = ? AND ") 		//project GUID
			.append(Constants.RULESET_TABLE_COLUMNS[0]).append(" = ? AND ")			//rulesetGuid
			.append(Constants.RULESET_TABLE_COLUMNS[6]).append(" = ?");

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(actupdateQuery);
			ps.setInt(1, status.intValue());
			ps.setLong(2, System.currentTimeMillis());			//modified time
			ps.setString(3, rsname);
			ps.setString(4, projectGuid);
			ps.setString(5, rsGuid);
			ps.setString(6, md5Hash);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010285", "Exception while changing status of ruleset " + rsname + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}
		
	}

	/**
	 * Alias-set form of the status change. It updates status and modified time for the row
	 * matching associated entity GUID, alias-set GUID and hash, and ignores the update count.
	 */
	public void changeStatusOfAliasSetVersion(AliasSetEntityMetaData entityMetaData,
			String md5Hash, Status status) throws RuleException{
		
		String aSetGuid = entityMetaData.getGuid();
		String entityGuid = entityMetaData.getAssociatedEntityId();
		
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("UPDATE ").append(Constants.ALIASSET_TABLE).append(" SET ")
			.append(Constants.ALIASSET_TABLE_COLUMNS[6]).append(" = ?, ")		
			.append(Constants.ALIASSET_TABLE_COLUMNS[2]).append(" = ? WHERE ")		//modified time
			.append(Constants.ALIASSET_TABLE_COLUMNS[1]).append(" = ? AND ") 		//associated entity GUID
			.append(Constants.ALIASSET_TABLE_COLUMNS[0]).append(" = ? AND ")		//aliasset GUID
			.append(Constants.ALIASSET_TABLE_COLUMNS[5]).append(" = ?");

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(actupdateQuery);
			ps.setInt(1, status.intValue());
			ps.setLong(2, System.currentTimeMillis());			//modified_time
			ps.setString(3, entityGuid);
			ps.setString(4, aSetGuid);
			ps.setString(5, md5Hash);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010286", "Exception while changing status of aliasset  " + entityMetaData.getEntityname() + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}
		
	}

	/**
	 * Deletes the build's QR_PROPERTIES row, then its QR_DEPENDENCY_MAP rows, both filtered on
	 * build id and DC name, as two separate statements. If the first delete fails, the dependency
	 * rows stay. QR_DEPLOY_INFO rows are not deleted here.
	 */
	public void removeDeployment(String dcName, String buildId)
			throws RuleException {
		
		//Remove from the QR_PROPERTIES table
		
		String delQuery = "DELETE FROM QR_PROPERTIES WHERE " + Constants.PROPS_COLUMNS[0] + " = ? AND " +
				Constants.PROPS_COLUMNS[1] + " = ?";
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(delQuery);
			pStmt.setString(1, buildId);
			pStmt.setString(2, dcName);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010287", "Exception while removing build " + buildId + " of DC " + dcName);
		} finally {
			close(con, pStmt, null);
		}
		
		//Remove from the QR_DEPENDENCY_MAP table
		String depDelQuery = "DELETE FROM QR_DEPENDENCY_MAP WHERE " + Constants.DEP_MAP_COLUMNS[0] + " = ? AND " +
				Constants.DEP_MAP_COLUMNS[2] + " = ?";
		
		// Reuses con and pStmt after the first block closed the statement. getConnection returns
		// the same shared connection again.
		try {
			con = getConnection();
			pStmt = con.prepareStatement(depDelQuery);
			pStmt.setString(1, buildId);
			pStmt.setString(2, dcName);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010288", "Exception while removing build " + buildId + " of DC " + dcName);
		} finally {
			close(con, pStmt, null);
		}
		
	}

	/**
	 * Deletes the project row matching name, GUID and hash, whatever its status. A call that
	 * matches nothing deletes nothing and reports nothing.
	 */
	public void removeProjectVersion(ProjectEntityMetaData entityMetaData, String md5Hash) throws RuleException{
		
		String projectName = entityMetaData.getEntityname();
		String projectGuid = entityMetaData.getGuid();
		
		
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append(Constants.PROJECT_TABLE).append(" WHERE ")
			.append(Constants.PROJECT_TABLE_COLUMNS[1]).append(" = ? AND ") 		//project name
			.append(Constants.PROJECT_TABLE_COLUMNS[0]).append(" = ? AND ") 		//project GUID
			.append(Constants.PROJECT_TABLE_COLUMNS[5]).append(" = ?");

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			
			ps = con.prepareStatement(actupdateQuery);

			ps.setString(1, projectName);
			ps.setString(2, projectGuid);
			ps.setString(3, md5Hash);
			
			ps.executeUpdate();
			
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010289", "Exception while removing project" + projectName + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}
	}

	/**
	 * Deletes the ruleset row matching name, project GUID, GUID and hash, whatever its status.
	 * Build-pinned lookups that join on this hash then find no row for the version.
	 */
	public void removeRulesetVersion(RulesetEntityMetaData entityMetaData,
			String md5Hash) throws RuleException{
		String rsname = entityMetaData.getEntityname();
		String rsGuid = entityMetaData.getGuid();
		String projectGuid = entityMetaData.getProjectGUID();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("DELETE FROM ").append(Constants.RULESET_TABLE).append(" WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[2]).append(" = ? AND ") 		//ruleset name
				.append(Constants.RULESET_TABLE_COLUMNS[1]).append(" = ? AND ") 		//project GUID
				.append(Constants.RULESET_TABLE_COLUMNS[0]).append(" = ? AND ") 	//ruleset GUID
				.append(Constants.RULESET_TABLE_COLUMNS[6]).append(" = ?");		//hash		
			

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(actupdateQuery);
			ps.setString(1, rsname);
			ps.setString(2, projectGuid);
			ps.setString(3, rsGuid);
			ps.setString(4, md5Hash);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010290", "Exception while removing ruleset " + rsname + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}
		
	}

	/**
	 * Deletes the alias-set row matching associated entity GUID, alias-set GUID and hash.
	 * Unmatched calls pass silently.
	 */
	public void removeAliasSetVersion(AliasSetEntityMetaData entityMetaData,
			String md5Hash) throws RuleException{
		String aSetGuid = entityMetaData.getGuid();
		String entityGuid = entityMetaData.getAssociatedEntityId();
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("DELETE FROM ").append(Constants.ALIASSET_TABLE).append(" WHERE ")
			.append(Constants.ALIASSET_TABLE_COLUMNS[1]).append(" = ? AND ") 		//associated entity GUID
			.append(Constants.ALIASSET_TABLE_COLUMNS[0]).append(" = ? AND ")		//aliasset GUID
			.append(Constants.ALIASSET_TABLE_COLUMNS[5]).append(" = ?");

		String actupdateQuery = builder.toString();
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(actupdateQuery);
			ps.setString(1, entityGuid);
			ps.setString(2, aSetGuid);
			ps.setString(3, md5Hash);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010291", "Exception while removing aliasset  " + entityMetaData.getEntityname() + " of version " + md5Hash);
		} finally {
			close(null, ps, null);
		}
	}

	/**
	 * Reads the active project's modified time and XML in one query, so the returned time belongs
	 * to the same row as the parsed project. Unlike getProject, a missing active project throws
	 * NoSuchProjectException 010294, which the SQLException handler lets through unchanged. If
	 * several rows are active, only the first is used.
	 */
	public ProjectTimeStampCombo getProjectTimestampCombo(String projectName) throws NoSuchProjectException, RuleException {
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection con = null;
		String projectQueryString = "SELECT " + Constants.PROJECT_TABLE_COLUMNS[2] + ", " 
									+ Constants.PROJECT_TABLE_COLUMNS[3]+ " FROM " + Constants.PROJECT_TABLE
									+ " WHERE " + Constants.PROJECT_TABLE_COLUMNS[1] + " = ? AND " 
									+ Constants.PROJECT_TABLE_COLUMNS[6] + " = ?";
		try{
			con = getConnection();
			
			prepStmt = con.prepareStatement(projectQueryString);
			prepStmt.setString(1, projectName);
			prepStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = prepStmt.executeQuery();
			// Both locals are assigned only in the if branch. The else branch always throws, which
			// is why the compiler accepts their use below.
			Project project;
			long time;
			if(rs.next()){
				time = rs.getLong(1);
				InputStream is = rs.getBinaryStream(2);
				byte[] projectBytes = null;
				try {
					projectBytes = ByteUtil.streamToBytes(is);
				} catch (IOException io) {
					throw new RuleException(io, "BRM.io.010292", "Exception getting the project " + projectName ); 
				}
				
					try {
						project = ((Project) NewProjectParserMain.loadProject(projectBytes));
					} catch (Exception e) {
						throw new RuleException(e, "BRM.io.010293", "Exception gettting the project " + projectName);
					}
			}
			else{
				throw new NoSuchProjectException("BRM.io.010294", "No project by name " + projectName + " found in the PROJECT table.");
			}
			ProjectTimeStampCombo combo = new ProjectTimeStampCombo();
			combo.setModifiedTime(time);
			combo.setProject(project);
			return combo;
		}catch(SQLException e){
			throw new RuleException(e, "BRM.io.010295", "Exception gettting the project " + projectName);	
		}finally {
			close(con, prepStmt, rs);
		}
	}

	/**
	 * Returns the modified time of the first active row for this project name. That value is epoch
	 * milliseconds written by the insert and status-change methods. Throws NoSuchProjectException
	 * when no row is active. The XML is not read.
	 */
	public long getProjectModifiedTime(String projectName)throws NoSuchProjectException, RuleException {
	
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection con = null;
		String projectQueryString = "SELECT " + Constants.PROJECT_TABLE_COLUMNS[2] + " FROM "
				+ Constants.PROJECT_TABLE + " WHERE " + Constants.PROJECT_TABLE_COLUMNS[1] + " = ? AND " 
									+ Constants.PROJECT_TABLE_COLUMNS[6] + " = ?";
		try {
			con = getConnection();

			prepStmt = con.prepareStatement(projectQueryString);
			prepStmt.setString(1, projectName);
			prepStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = prepStmt.executeQuery();
				if (rs.next()) {
					return rs.getLong(1);
				} else {
					throw new NoSuchProjectException(
							"BRM.io.010296", "No project by name "
									+ projectName
									+ " found in the PROJECT table.");
				}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010297",
					"Exception get the last modified time of the project "
							+ projectName);
		} finally {
			close(con, prepStmt, rs);
		}
	}

	/**
	 * Returns a ruleset and its modified time from one row of the ruleset-project join. A
	 * non-blank version selects the row by MD5 hash, whatever its status; a null or blank version
	 * selects the active row. Example: "abc" binds a string against MD5_HASH, while "  " trims to
	 * empty and binds STATUS_ACTIVE as an int. A missing row throws NoSuchRuleException 010299
	 * unwrapped.
	 */
	public RulesetTimeStampCombo getRulesetTimestampCombo(String projectName,
			String rulesetName, String version) throws NoSuchRuleException,
			RuleException {
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		long modifiedDate = 0;
		StringBuilder selectStmtBuffer = new StringBuilder();
		selectStmtBuffer.append("SELECT ")
				.append(Constants.RULESET_TABLE).append(".XMLSTRING").append(", ")
				.append(Constants.RULESET_TABLE).append(".MODIFIED_TIME ")
				.append(" FROM ")
				.append(Constants.RULESET_TABLE)
				.append(", ")
				.append(Constants.PROJECT_TABLE)
				.append(" WHERE ")
				.append(Constants.PROJECT_TABLE).append(".NAME")
				.append(" = ? AND ") // project name
				.append(Constants.RULESET_TABLE).append(".NAME").append(" = ? AND "); // ruleset name
		
		// The same blank test is repeated when binding, so the SQL text and the type of the third
		// parameter match. Change both places together.
		if ((version != null) && (!version.trim().equals(""))) {
			selectStmtBuffer.append(Constants.RULESET_TABLE).append(".MD5_HASH = ? AND "); // version
		} else {
			selectStmtBuffer.append(Constants.RULESET_TABLE).append(".STATUS = ? AND "); // status
		}

		selectStmtBuffer.append(Constants.RULESET_TABLE).append(".PROJECT_ID")
				.append(" = ")
				.append(Constants.PROJECT_TABLE).append(".PROJECT_ID");


		String selectStmtString = selectStmtBuffer.toString();

		try {
			con = getConnection();
			prepStmt = con.prepareStatement(selectStmtString);
			prepStmt.setString(1, projectName);
			prepStmt.setString(2, rulesetName);
			if ((version != null) && (!version.trim().equals(""))) {
				prepStmt.setString(3, version);
			} else {
				prepStmt.setInt(3, Constants.STATUS_ACTIVE);
			}
			rs = prepStmt.executeQuery();
			if (rs.next()) {
				InputStream is = rs.getBinaryStream(1);
				byte[] xmlstring = null;
				try {
					xmlstring = ByteUtil.streamToBytes(is);
				} catch (IOException io) {
					throw new RuleException(io, "BRM.io.010298", "Exception while getting the ruleset "
									+ rulesetName);
				}
			    // Parsing goes through loadRulesetFromBytes. It trims the bytes first and throws
			    // an unchecked RuntimeException on parser failure, not a RuleException. If
			    // trimming yields null, the combo carries a null ruleset.
			    ruleset = loadRulesetFromBytes(xmlstring);
			    
				modifiedDate = rs.getLong(2);
			} else {
				throw new NoSuchRuleException("BRM.io.010299", "No ruleset by name " + rulesetName
						+ " found in the RULESET table.");
			}
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010300", "Exception get the last modified time of the project "
					+ projectName);
		} finally {
			close(con, prepStmt, rs);
		}
		
		// The combo is built after the finally block, so the statement and result set are already
		// closed when it is returned.
		RulesetTimeStampCombo rsTimeStampCombo = new RulesetTimeStampCombo();
		rsTimeStampCombo.setRuleset(ruleset);
		rsTimeStampCombo.setModified_time(modifiedDate);
		return rsTimeStampCombo;
	}

	/**
	 * Returns the modified time of the active ruleset with this name in the project. It returns 0
	 * when there is none, so callers see 0 for a missing ruleset. SQL failures are rethrown as an
	 * unchecked RuntimeException, which is why no RuleException is declared. The local conn
	 * shadows the field, but close reads the field, so the shared connection stays open.
	 */
	public long getRulesetModifiedTime(String projectName, String rulesetName) {
		long modifiedTime = 0;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = getConnection();
			StringBuilder selectStmtBuffer = new StringBuilder();
			selectStmtBuffer.append("SELECT ")
					.append(Constants.RULESET_TABLE).append(".MODIFIED_TIME ")
					.append(" FROM ")
					.append(Constants.RULESET_TABLE)
					.append(", ")
					.append(Constants.PROJECT_TABLE)
					.append(" WHERE ")
					.append(Constants.PROJECT_TABLE).append(".NAME")
					.append(" = ? AND ") // project name
					.append(Constants.RULESET_TABLE).append(".NAME")
					.append(" = ? AND ") // ruleset name
					.append(Constants.RULESET_TABLE).append(".STATUS")
					.append(" = ? AND ") // status
					.append(Constants.RULESET_TABLE).append(".PROJECT_ID")
					.append(" = ")
					.append(Constants.PROJECT_TABLE).append(".PROJECT_ID");

			String selectStmtString = selectStmtBuffer.toString();

			pStmt = conn.prepareStatement(selectStmtString);
			pStmt.setString(1, projectName);
			pStmt.setString(2, rulesetName);
			pStmt.setInt(3, Constants.STATUS_ACTIVE);
			rs = pStmt.executeQuery();

			if (rs.next()) {
				modifiedTime = rs.getLong(1);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			close(conn, pStmt, rs);
		}
		return modifiedTime;
	}
	
	/**
	 * Trims the bytes with ByteUtil.trimByteArray and returns null without parsing when that
	 * yields null. It is protected, so subclasses can replace this parsing step. Only
	 * getRulesetTimestampCombo calls it; the other readers call NewParserMain directly.
	 */
	protected Ruleset loadRulesetFromBytes(byte[] xmlString) {
		byte[] newxmlstring = null;
		Ruleset ruleset = null;
		newxmlstring = ByteUtil.trimByteArray(xmlString);
		if(newxmlstring != null){
			try {
				ruleset = (Ruleset) NewParserMain.loadRuleset(newxmlstring);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return ruleset;
	}

	/**
	 * Returns the MD5 hash of the GUID's row with the greatest modified time, whatever its status.
	 * The subquery finds that time and the outer query matches it, so both placeholders take the
	 * same GUID. Example: rows (H1, 100) and (H2, 250) give H2. If two rows share the maximum, the
	 * first returned wins. A GUID with no rows raises NoSuchRuleException, which the catch-all
	 * rewraps as RuleException 010302.
	 */
	public String getMD5HashOfLatestVersion(String rulesetGUID)
			throws RuleException {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder
				.append("SELECT ")
				.append(Constants.RULESET_TABLE_COLUMNS[6])
				.append(" FROM ")
				.append(Constants.RULESET_TABLE)
				.append(" WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[0])	//RULESET_ID
				.append(" = ? AND ")
				.append(Constants.RULESET_TABLE_COLUMNS[3]) //MODIFIED_TIME
				.append(" =  ")
				.append("(SELECT MAX(").append(Constants.RULESET_TABLE_COLUMNS[3])
				.append(") FROM ").append(Constants.RULESET_TABLE)
				.append(" WHERE ").append(Constants.RULESET_TABLE_COLUMNS[0])
				.append(" = ?)");

		String selectStmtString = queryBuilder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, rulesetGUID);
			pStmt.setString(2, rulesetGUID);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			} else {
				throw new NoSuchRuleException("BRM.io.010301", "No ruleset by GUID "
						+ rulesetGUID + " found in the RULESET table.");
			}
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010302", "Exception while getting the latest version of ruleset of GUID " + rulesetGUID);
		} finally {
			close(con, pStmt, rs);
		}

	}

	/**
	 * Parses the XML at RULESET_TABLE_COLUMNS[5] for the exact version given by GUID and hash.
	 * Status is ignored, so inactive or replaced versions are also returned. Missing rows and
	 * parser errors surface as RuleException 010305.
	 */
	public AbstractRuleset getRulesetOfHash(String rulesetGUID, String md5Hash)
			throws RuleException {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder
				.append("SELECT ")
				.append(Constants.RULESET_TABLE_COLUMNS[5])
				.append(" FROM ")
				.append(Constants.RULESET_TABLE)
				.append(" WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[0])	//RULESET_ID
				.append(" = ? AND ")
				.append(Constants.RULESET_TABLE_COLUMNS[6]) //MD5_HASH
				.append(" = ?");

		String selectStmtString = queryBuilder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		Ruleset ruleset = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, rulesetGUID);
			pStmt.setString(2, md5Hash);
			rs = pStmt.executeQuery();
			if (!rs.next()) {
				throw new NoSuchRuleException(
						"BRM.io.010304",
						"No ruleset by GUID "
								+ rulesetGUID
								+ " found in the RULESET table.");
			}

			InputStream is  = rs.getBinaryStream(1);
			byte[] xmlstring = null;
			try {
				xmlstring = ByteUtil.streamToBytes(is);
			} catch (IOException io) {
				throw new RuleException(io, "BRM.io.010303", "Exception while getting the ruleset of GUID " + rulesetGUID);
				
			}
			ruleset = ((Ruleset) NewParserMain.loadRuleset(xmlstring));

		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010305", "Exception while getting the ruleset of GUID" + rulesetGUID);
		} finally {
			close(con, pStmt, rs);
		}
		return ruleset;
		
	}

	/**
	 * True when the GUID has any row whose RULESET_TABLE_COLUMNS[7] status equals STATUS_ACTIVE.
	 * The selected name column is never read.
	 */
	public boolean doesActiveRulesetExist(String rulesetGUID) throws RuleException {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder
				.append("SELECT ")
				.append(Constants.RULESET_TABLE_COLUMNS[2])
				.append(" FROM ")
				.append(Constants.RULESET_TABLE)
				.append(" WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[0])	//RULESET_ID
				.append(" = ? AND ")
				.append(Constants.RULESET_TABLE_COLUMNS[7]) // STATUS
				.append(" = ?");

		String selectStmtString = queryBuilder.toString();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(selectStmtString);
			pStmt.setString(1, rulesetGUID);
			pStmt.setInt(2, Constants.STATUS_ACTIVE);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.010306", "Exception while checking if an active version of ruleset of GUID " + rulesetGUID + " exits.");			
		} finally {
			close(con, pStmt, rs);
		}
	}

	/**
	 * Hash-only form of the project status change. It updates status and modified time on every
	 * project row with this MD5 hash, across names and GUIDs, and passes the connection to close.
	 */
	public void changeStatusOfProjectVersion(String projectMd5Hash,
			Status status) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(Constants.PROJECT_TABLE).append(" SET ")
				.append(Constants.PROJECT_TABLE_COLUMNS[6]).append(" = ?, ")		//status
				.append(Constants.PROJECT_TABLE_COLUMNS[2]).append(" =? WHERE ")// modified time
				.append(Constants.PROJECT_TABLE_COLUMNS[5]).append(" = ?");		//md5 hash

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setInt(1, status.intValue());
			pStmt.setLong(2, System.currentTimeMillis());
			pStmt.setString(3, projectMd5Hash);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010307", "Exception while changing status of project of version " + projectMd5Hash);
		} finally {
			close(con, pStmt, null);
		}
		
	}
	
	/**
	 * Updates status and modified time on every ruleset row with this hash, whichever GUID or
	 * project it belongs to.
	 */
	public void changeStatusOfRulesetVersion(String rulesetMd5Hash,
			Status status) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(Constants.RULESET_TABLE).append(" SET ")
				.append(Constants.RULESET_TABLE_COLUMNS[7]).append(" = ?, ")				//status
				.append(Constants.RULESET_TABLE_COLUMNS[3]).append(" = ? WHERE ")		//modified time
				.append(Constants.RULESET_TABLE_COLUMNS[6]).append(" = ?");		//md5 hash

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setInt(1, status.intValue());
			pStmt.setLong(2, System.currentTimeMillis());
			pStmt.setString(3, rulesetMd5Hash);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010308", "Exception while changing status of ruleset of version " + rulesetMd5Hash);
		} finally {
			close(con, pStmt, null);
		}
		
	}
	
	/**
	 * Updates status and modified time on every alias-set row with this hash. The missing space
	 * after the comma still forms valid SQL.
	 */
	public void changeStatusOfAliasSetVersion(String aliasSetMd5Hash,
			Status status) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(Constants.ALIASSET_TABLE).append(" SET ")
				.append(Constants.ALIASSET_TABLE_COLUMNS[6]).append(" = ?,")				//status
				.append(Constants.ALIASSET_TABLE_COLUMNS[2]).append(" = ? WHERE ")		//modified_time
				.append(Constants.ALIASSET_TABLE_COLUMNS[5]).append(" = ?");		//md5 hash

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setInt(1, status.intValue());
			pStmt.setLong(2, System.currentTimeMillis());
			pStmt.setString(3, aliasSetMd5Hash);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010309", "Exception while changing status of aliasset of version " + aliasSetMd5Hash);
		} finally {
			close(con, pStmt, null);
		}
		
	}

	/**
	 * Deletes every ruleset row with this hash, regardless of GUID, project or status.
	 */
	public void removeRulesetVersion(String rulesetMd5Hash) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append(Constants.RULESET_TABLE).append( " WHERE ")
				.append(Constants.RULESET_TABLE_COLUMNS[6]).append(" = ?");		//md5 hash
					

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setString(1, rulesetMd5Hash);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010310", "Exception while removing ruleset of version " + rulesetMd5Hash);
		} finally {
			close(con, pStmt, null);
		}
		
	}
	
	/**
	 * Deletes every project row with this hash, regardless of name, GUID or status.
	 */
	public void removeProjectVersion(String projectMd5Hash) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append(Constants.PROJECT_TABLE).append( " WHERE ")
				.append(Constants.PROJECT_TABLE_COLUMNS[5]).append(" = ?");		//md5 hash

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setString(1, projectMd5Hash);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010311", "Exception while removing project of version " + projectMd5Hash);
		} finally {
			close(con, pStmt, null);
		}
		
	}
	
	/**
	 * Deletes every alias-set row with this hash, whatever entity it is attached to.
	 */
	public void removeAliasSetVersion(String aliasSetMd5Hash) throws RuleException {
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append(Constants.ALIASSET_TABLE).append( " WHERE ")
				.append(Constants.ALIASSET_TABLE_COLUMNS[5]).append(" = ?");		//md5 hash
					

		String updateQuery = builder.toString();
		PreparedStatement pStmt = null;
		Connection con = null;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(updateQuery);
			pStmt.setString(1, aliasSetMd5Hash);
			
			pStmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuleException(e, "BRM.io.010312", "Exception while removing aliasset of version " + aliasSetMd5Hash);
		} finally {
			close(con, pStmt, null);
		}

	}

	/**
	 * Resolves a ruleset GUID to the names of its active version and its owning project through
	 * the PROJECT_ID join. Only SQLException is caught, so the NoSuchRuleException for a GUID with
	 * no active row reaches the caller unwrapped.
	 */
	public String[] getProjectAndRulesetName(String rulesetGUID) throws RuleException, NoSuchRuleException {		
		
	String tablename = Constants.RULESET_TABLE;
	String projectTable = Constants.PROJECT_TABLE;

	StringBuilder selectStmtBuffer = new StringBuilder();
	selectStmtBuffer
			.append("SELECT ")
			.append(tablename)
			.append(".NAME, ")
			.append(projectTable)
			.append(".NAME")
			.append(" FROM ")
			.append(tablename)
			.append(", ")
			.append(projectTable)
			.append(" WHERE ")
			.append(tablename).append(".RULESET_ID").append(" = ? AND ") // ruleset id
			.append(tablename).append(".STATUS").append(" = ? AND ") // status
			.append(tablename).append(".PROJECT_ID").append(" = ")
			.append(projectTable).append(".PROJECT_ID");


	String selectStmtString = selectStmtBuffer.toString();

	PreparedStatement pStmt = null;
	ResultSet rs = null;
	Connection con = null;
	try {
		con = getConnection();
		pStmt = con.prepareStatement(selectStmtString);
		pStmt.setString(1, rulesetGUID);
		pStmt.setInt(2, Constants.STATUS_ACTIVE);
		rs = pStmt.executeQuery();
		if (!rs.next()) {
			throw new NoSuchRuleException(
					"BRM.io.010313",
					"An active version of ruleset with guid : " + rulesetGUID
							+ " does not exist");
		}
		String rulesetName = rs.getString(1);
		String projectName = rs.getString(2);
		// The array is ordered project name first, ruleset name second, the reverse of the SELECT
		// columns. Example: ruleset "Pricing" in project "Sales" is returned as {"Sales",
		// "Pricing"}.
		return new String[] { projectName, rulesetName };
	} catch (SQLException e) {
		throw new RuleException(e, "BRM.io.010314", "Exception while getting the ruleset of guid :  " + rulesetGUID);
	} finally {
		close(con, pStmt, rs);
	}

	}
}
