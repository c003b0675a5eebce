/*
 * Reads and writes the current version number of each entity in the QuickRules version map table,
 * one row per QRENTITY_ID holding CURRENT_VER_NUM. All methods are static and run on a Connection
 * the caller supplies, and none of them commits or closes it. The add, update and delete methods
 * first call currentVersionExists as a separate query and throw VersionException when the row is
 * present or absent against their need. Only then do they run their own statement. SQL failures
 * are wrapped in VersionException, and statements are released through closeStatementAndResultSet
 * in a finally block.
 */
package com.sap.brms.qrules.version;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.versioncontrol.VersionException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EntityVersionDatabaseHandler {

	private static final Logger LOGGER = LogManager
			.getLogger(EntityVersionDatabaseHandler.class);

	static String tableName = QuickRulesTables.QUICKRULES_VERSION_MAP;
	/**
	 * Index 0 is the key column and index 1 the version column; every query below is built from
	 * these positions.
	 */
	static String[] columns = { //
	"QRENTITY_ID", //
			"CURRENT_VER_NUM" };
	static String addCurrVerQuery = "INSERT INTO " + tableName + "( "
			+ columns[0] + " , " + columns[1] + " ) values ( ? , ?)";
	static String selectCurrVerQuery = "SELECT " + columns[1] + " FROM  "
			+ tableName + " WHERE " + columns[0] + " = ? ";
	/**
	 * Binds the version first and the key second, the reverse of the insert; updateCurrentVersion
	 * follows this order.
	 */
	static String updateCurrVerQuery = "UPDATE " + tableName + " SET "
			+ columns[1] + " = ? WHERE " + columns[0] + " = ? ";
	static String deleteCurrVerQuery = "DELETE FROM  " + tableName + " WHERE "
			+ columns[0] + " = ? ";

	Connection connection = null;

	/**
	 * Returns true on success and never returns false; a failure surfaces as a VersionException.
	 */
	public static boolean addCurrentVersion(String guid, String versionNum,
			Connection con) throws VersionException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		if (currentVersionExists(guid, con)) {
			throw new VersionException("Already row exists for Entity with ID as " + guid);
		}

		try {
			stmt = con.prepareStatement(addCurrVerQuery);
			stmt.setString(1, guid);
			stmt.setString(2, versionNum);
			stmt.executeUpdate();
		} catch (Exception sqle) {
			String message = "Exception adding row in " + tableName + " : "
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		} finally {
			closeStatementAndResultSet(stmt, rs);
		}

		return true;
	}

	public static String getCurrentVersion(String guid, Connection con)
			throws VersionException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.prepareStatement(selectCurrVerQuery);
			stmt.setString(1, guid);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// If more than one row matches the guid, only the first is read.
				return rs.getString(1);
			} else {
				// The catch below catches this exception and rewraps it, so callers see the
				// "Exception searching row" message with this one as its cause.
				throw new VersionException("No Entity with id " + guid
						+ "found in database table " + tableName);
			}

		} catch (Exception sqle) {
			String message = "Exception searching row in " + tableName + " : "
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		} finally {
			closeStatementAndResultSet(stmt, rs);
		}

	}

	public static boolean updateCurrentVersion(String guid, String versionNum,
			Connection con) throws VersionException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		if (!currentVersionExists(guid, con)) {
			throw new VersionException("No row exists for Entity with ID as " + guid);
		}

		try {
			stmt = con.prepareStatement(updateCurrVerQuery);
			stmt.setString(1, versionNum);
			stmt.setString(2, guid);
			stmt.executeUpdate();
		} catch (Exception sqle) {
			String message = "Exception updating row in " + tableName + " : "
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		} finally {
			closeStatementAndResultSet(stmt, rs);
		}

		return true;
	}

	public static boolean currentVersionExists(String guid, Connection con)
			throws VersionException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// Reuses the select of getCurrentVersion; any matching row counts as present.
			stmt = con.prepareStatement(selectCurrVerQuery);
			stmt.setString(1, guid);
			rs = stmt.executeQuery();

			if (rs.next()) {
				return true;
			} else {
				return false;
			}

		} catch (Exception sqle) {
			String message = "Exception searching row in " + tableName + " : "
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		} finally {
			closeStatementAndResultSet(stmt, rs);
		}
	}

	public static void deleteCurrentVersion(String guid, Connection con)
			throws VersionException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		if (!currentVersionExists(guid, con)) {
			throw new VersionException("No row exists for Entity with ID as " + guid);
		}

		try {
			stmt = con.prepareStatement(deleteCurrVerQuery);
			stmt.setString(1, guid);
			stmt.executeUpdate();
		} catch (Exception sqle) {
			String message = "Exception searching row in " + tableName + " : "
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		} finally {
			closeStatementAndResultSet(stmt, rs);
		}
	}

	/**
	 * Closes the result set before its statement, each in its own try, so a failure on the first
	 * still closes the second. Close errors are only logged, so they never replace the caller's
	 * result or exception.
	 */
	static void closeStatementAndResultSet(Statement stat, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			LOGGER.warningT("Error in closing the ResultSet:" + e.getMessage());
		}
		try {
			if (stat != null) {
				stat.close();
			}
		} catch (SQLException e) {
			LOGGER.warningT("Error in closing the Statement:" + e.getMessage());
		}
	}

}
