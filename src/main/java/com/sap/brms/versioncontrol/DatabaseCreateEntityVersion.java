/*
 * Records a new version of an entity in the database, running SQL that
 * DatabaseEntityVersionSqlHandler looks up by key. execute() first checks whether rows exist for
 * the entity path and module. If they do, it reads the bytes of the highest version, increments
 * the version number, and updates or adds the entity row. It then stores new bytes only when the
 * content changed, and writes a version metadata row. Otherwise it creates the entity, bytes and
 * metadata rows at the first version. The private steps pass state to each other through instance
 * fields, so they depend on the order execute() calls them, and setNewEntityPath and setProperties
 * only take effect when called before execute().
 */
package com.sap.brms.versioncontrol;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.io.ConnectionProvider;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class DatabaseCreateEntityVersion extends AbstractConnConsumer {

	private static final Logger LOGGER = LogManager.getLogger(DatabaseCreateEntityVersion.class);
	/**
	 * Set only by setNewEntityPath; when true, an existing entity gets a new entity row instead of
	 * an update of its current one.
	 */
	boolean rename = false;
	String newEntityPath;
	/**
	 * entityBytes is the content to store; oldEntityBytes is filled from the highest existing
	 * version and compared to it in sameAsOldVersion.
	 */
	byte[] entityBytes,  oldEntityBytes;
	VersionMetadata versionMetadata;
	/**
	 * Key of the bytes row that the version metadata row points to, either taken from the older
	 * version or freshly generated.
	 */
	String dataId;
	String newVersion;
	String entityId;
	/**
	 * Highest version string found by entityExists, or null when no row matched.
	 */
	String latestVersion;
	String moduleName;
	/**
	 * Branch prefix of every first version, so with the value 1 a new entity starts at "1.0"; it
	 * is static and public, so a change affects all later instances.
	 */
	public  static int 	CURRENT_BRANCH = 1;
	
	/**
	 * query, stmt and rs are overwritten by every step, so steps must run one after another and
	 * never overlap on one instance.
	 */
	String query;
	PreparedStatement stmt ;
	ResultSet rs;
	
	/**
	 * Optional; only the keys EntityGuid and MD5Hash are read, and a null value skips both.
	 */
	Properties props =null;

	/**
	 * Construct the driver for creating the entity
	 * @param connection
	 * @param ev
	 * @param bytes
	 * @param moduleName
	 */
	public DatabaseCreateEntityVersion(Connection connection, VersionMetadata ev, byte[] bytes, String moduleName) {
		// Wraps the passed connection in a provider, which execute reaches through getConnection.
		ConnectionProvider cp = new BackwardCompatibilityConnProvider(connection);
		setConnProvider(cp);
		versionMetadata = ev;
		entityBytes = bytes;
		this.moduleName = moduleName;
		stmt = null;
	}

	/**
	 * Returns the version string just written; any failure, including the VersionExceptions of the
	 * steps, is rethrown as a VersionException whose message is the cause's toString.
	 */
	public String execute() throws VersionException {
		Connection connection = null;
		try {
			connection = getConnection();
			if (entityExists(connection) == true) {
				// If the entity already exists
				// create a new version
				getEntityBytesOfOlderVersion(connection);
				// Raises the last number of the highest version, for example "1.4" becomes "1.5".
				newVersion = getNextVersionNumber(latestVersion);
				versionMetadata.setVersionNumber(newVersion);
				
				String newID = null;
				// An EntityGuid property lets the caller replace the stored entity id.
				if ( props !=null && props.containsKey("EntityGuid"))
					newID = props.getProperty("EntityGuid");
					
				if (rename == false) {
					// only modify metadata if this is not a move command
					if (newID!=null )
					{
						updateEntityInfo(connection,newID);
						// Assigned after the update so that addVersionMetadata writes the new id,
						// not the one read by entityExists.
						entityId = newID;
					}
					else
						updateEntityInfo(connection);
				}
				else {
					// if this is a move command, then add a new version and a
					// new entity
					addEntityInfo(connection);
				}

				// If the entity content is changed, prepare and store the byte
				// array.
				if (sameAsOldVersion() == false) {
					// A fresh key is made only for changed content; unchanged content keeps the
					// dataId read from the older version, so both versions point to one bytes row.
					dataId = GUIDGenerator.generateGUID("EB");
					addEntityBytes(connection);
				}

				addVersionMetadata(connection);
			} else {
				// this is a new entity.
				if ( props !=null && props.containsKey("EntityGuid"))
					entityId = props.getProperty("EntityGuid");
				else
					entityId = GUIDGenerator.generateGUID("EV");
				
				// With no previous version the number is CURRENT_BRANCH plus ".0".
				newVersion = getNextVersionNumber(null);
				versionMetadata.setVersionNumber(newVersion);
				addEntityInfo(connection);
				dataId = GUIDGenerator.generateGUID("EB");
				addEntityBytes(connection);
				addVersionMetadata(connection);
			}

			return newVersion;
		} catch (Exception e) {
			// throw an exception back to client
			throw new VersionException(e.toString(), e);
		}
	}

	/**
	 * The new path is written only by addEntityInfo; the version metadata row still takes its path
	 * from versionMetadata.
	 */
	public void setNewEntityPath(String newPath) {
		newEntityPath = newPath;
		rename = true;
	}

	private boolean addEntityBytes(Connection connection)
			throws VersionException {
		try {
			
			query = DatabaseEntityVersionSqlHandler.getQuery("D_ADD_ENTITY_BYTES");
			 stmt = connection.prepareStatement(query);

			stmt.setString(1, dataId);
			InputStream is = new ByteArrayInputStream(entityBytes);
			// The stream length is the exact array length, so the whole content is written.
			stmt.setBinaryStream(2, is, entityBytes.length);
			
			stmt.executeUpdate();
			return true;
		} catch (Exception sqle) {
			String message = "Exception creating row in "
					+ DatabaseEntityVersionSqlHandler.bytesTable
					+ " :"
					+ sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		finally{
			// Runs on success and failure alike, so the statement is closed even when the insert
			// throws.
			closePreparedStatement(stmt);
		}

	}

	private boolean addEntityInfo(Connection connection)
			throws VersionException {
		try {
			// newEntityPath wins over the metadata path whenever setNewEntityPath was called.
			String updateEntityPath = (newEntityPath == null) ? versionMetadata
					.getEntityPath() : newEntityPath;
			query = DatabaseEntityVersionSqlHandler.getQuery("D_ADD_ENTITY_INFO");
			stmt = connection.prepareStatement(query);

			stmt.setString(1, updateEntityPath);
			stmt.setString(2, entityId);
			stmt.setString(3, "0000000000");
			stmt.setString(4, moduleName);
			stmt.setString(5, versionMetadata.getVersionNumber());
			stmt.executeUpdate();

			return true;
		} catch (Exception sqle) {
			String message = "Exception creating row in "
					+ DatabaseEntityVersionSqlHandler.entityTable
					+ " :" + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		finally{
			closePreparedStatement(stmt);
		}
	}

	private boolean addVersionMetadata(Connection connection)
			throws VersionException {
		try {

			SimpleDateFormat formatter;
			Date date;
			String now;
			// The timestamp is stored as local-time text, for example 2:05:09 PM on a day in March
			// prints as yyyy-03-dd-14:05:09.
			formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			date = new Date();
			now = formatter.format(date);
			
			// Without an MD5Hash property the literal "None" is stored.
			String md5Hash = "None";
			if ( props !=null && props.containsKey("MD5Hash") )
			{
				md5Hash = props.getProperty("MD5Hash");
			}
			
			String changeListID = VersionAPI.CHANGELIST_MANAGER.getChangeListID();
			// This exception is thrown inside the try, so the catch below rewraps it with the
			// version table name in the message.
			if ( changeListID == null )
				throw new VersionException("Change List ID is not set on VersionAPI");
			
			query = DatabaseEntityVersionSqlHandler
					.getQuery("D_ADD_VERSION_METADATA");
			stmt = connection.prepareStatement(query);
			
			// Every version row gets its own generated key with prefix "VR".
			stmt.setString(1, GUIDGenerator.generateGUID("VR"));
			stmt.setString(2, entityId);
			stmt.setString(3, versionMetadata.getVersionNumber());
			stmt.setString(4, versionMetadata.getComments());
			stmt.setString(5, versionMetadata.getModifiedBy());
			stmt.setString(6, now);
			stmt.setString(7, dataId);
			stmt.setString(8, md5Hash);
			stmt.setString(9, moduleName);
			stmt.setString(10, versionMetadata.getEntityPath());
			stmt.setString(11, changeListID );
			stmt.executeUpdate();

			return true;
		} catch (Exception sqle) {
			String message = "Exception creating row in "
					+ DatabaseEntityVersionSqlHandler.versionInfoTable
					+ " :" + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		finally{
			closePreparedStatement(stmt);
		}
	}

	/**
	 * Close failures are only logged, so they never replace an exception already thrown by the
	 * calling step.
	 */
	private void closePreparedStatement(PreparedStatement preparedStatement){
		try {
			if (preparedStatement != null) {
				preparedStatement.close();
			}

		} catch (java.lang.Exception anye) {
			LOGGER.warningT("Error in closing the PreparedStatement:"
					+ anye.getMessage());

		}
	}
	/**
	 * Same pattern as closePreparedStatement, and it logs the same message text.
	 */
	private void closeResultSet(ResultSet resultset){
		try {
			if (resultset != null) {
				resultset.close();
			}

		} catch (java.lang.Exception anye) {
			LOGGER.warningT("Error in closing the PreparedStatement:"
					+ anye.getMessage());

		}
	}

	/**
	 * Every matching row overwrites entityId, so the id from the last row read is kept, while
	 * every version string is collected. latestVersion becomes the highest of them, or null when
	 * no row matched.
	 */
	private boolean entityExists(Connection connection) throws VersionException {

		boolean exists = false;
		try {
			query = DatabaseEntityVersionSqlHandler.getQuery("D_ENTITY_EXISTS");
			stmt = connection.prepareStatement(query);

			stmt.setString(1, versionMetadata.getEntityPath());
			stmt.setString(2, moduleName);
			rs = stmt.executeQuery();

			List versions = new ArrayList();
			while (rs.next()) {
				entityId = rs.getString(1);
				latestVersion = rs.getString(2);
				versions.add(latestVersion);
				exists = true;
			}
			// find the highest number among all the entry
			latestVersion = getHighestVersionNumber(versions);
			return exists;
		} catch (Exception sqle) {
			String message = "Exception searching row in "
					+ DatabaseEntityVersionSqlHandler.entityTable
					+ " : " + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		
		finally{
			closeResultSet(rs);
			closePreparedStatement(stmt);
		}
	}

	/**
	 * Looks up the bytes row for the metadata path and version, but reads no columns: on a hit it
	 * returns the current dataId field, on a miss a new "EB" key.
	 */
	private String getDataId(Connection con) throws VersionException {
		PreparedStatement ps = null;
		try {
			query = DatabaseEntityVersionSqlHandler
					.getQuery("D_LOAD_DATA_ID");
			ps = con.prepareStatement(query);
			ps.setString(1, versionMetadata.getEntityPath());
			ps.setString(2, versionMetadata.getVersionNumber());

			rs = ps.executeQuery();
			if (rs.next() == true) {
				return dataId;
			}
			String id = GUIDGenerator
					.generateGUID("EB");
			return id;
		} catch (java.lang.Exception anye) {

			throw new VersionException(anye.getMessage(), anye);
		}
		finally{
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
	}

	/**
	 * Reads the data key and bytes of latestVersion for entityId; when no row matches, dataId and
	 * oldEntityBytes keep their prior values.
	 */
	private boolean getEntityBytesOfOlderVersion(Connection connection)
			throws VersionException {

		try {
			InputStream xmlStream = null;
			query = DatabaseEntityVersionSqlHandler
					.getQuery("D_GET_ENTITY_BYTES");
			stmt = connection.prepareStatement(query);

			stmt.setString(1, entityId);
			stmt.setString(2, latestVersion);
			rs = stmt.executeQuery();

			// Only the first row is read, so one row per entity and version is assumed.
			if (rs.next() == true) {
				dataId = rs.getString(1);
				xmlStream = rs.getBinaryStream(2);
				oldEntityBytes = ByteUtil.streamToBytes(xmlStream);
			}
			return true;
		} catch (Exception sqle) {
			String message = "Exception searching row in "
					+ DatabaseEntityVersionSqlHandler.versionInfoTable
					+ " :" + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		
		finally{
			closeResultSet(rs);
			closePreparedStatement(stmt);
		}
	}

	/**
	 * Compares only the number after the first dot, so ["1.2", "1.10", "1.9"] yields "1.10", not
	 * "1.9". Ties keep the earlier entry, and when no number is above 0 the first entry is
	 * returned.
	 */
	private String getHighestVersionNumber(List versions) {
		int highestVersion = 0;
		int tempVerInt = 0;
		int index = 0;
		if (versions.size() == 0)
			return null;

		for (int i = 0; i < versions.size(); i++) {
			String tempVer = (String) versions.get(i);
			tempVerInt = getIntVersionNumber(tempVer);
			if (highestVersion < tempVerInt) {
				highestVersion = tempVerInt;
				index = i;
			}
		}
		return (String) versions.get(index);
	}

	/**
	 * Takes the text after the first dot, so "2.7" gives 7. A string without a dot is parsed
	 * whole, because indexOf returns -1, and a non-numeric part throws NumberFormatException. Null
	 * counts as 0.
	 */
	private int getIntVersionNumber(String verNo) {
		if(verNo == null)
			return 0;
		String version = verNo.substring(verNo.indexOf('.')+1);
		return Integer.parseInt(version);		
	}

	/**
	 * Splits at the last dot, so "1.2.3" becomes "1.2.4". The input must contain a dot and end in
	 * an integer.
	 */
	private String getNextVersionNumber(String prevVersion) {
		if (prevVersion == null) {
			return CURRENT_BRANCH + "." + 0;
		}
		int index = prevVersion.lastIndexOf('.');
		String branch = prevVersion.substring(0, index);
		String old = prevVersion.substring(index + 1);
		int nextVersion = Integer.parseInt(old) + 1;
		return branch + '.' + nextVersion;
	}

	/**
	 * Compares the lengths first, then each byte in order, and returns false at the first
	 * difference.
	 */
	private boolean sameAsOldVersion() {
		if (oldEntityBytes.length != entityBytes.length)
			return false;
		for (int i = 0; i < oldEntityBytes.length; i++) {
			if (oldEntityBytes[i] != entityBytes[i])
				return false;
		}
		return true;
	}

	/**
	 * Moves the row identified by entityId and latestVersion to the new version number and the
	 * metadata path.
	 */
	private boolean updateEntityInfo(Connection connection)
			throws VersionException {
		try {
			// Update the entry for the current version
			query = DatabaseEntityVersionSqlHandler
					.getQuery("D_UPDATE_ENTITY_INFO");
			stmt = connection.prepareStatement(query);
			stmt.setString(1, versionMetadata.getVersionNumber());
			stmt.setString(2, versionMetadata.getEntityPath());
			stmt.setString(3, entityId);
			stmt.setString(4, latestVersion);
			stmt.executeUpdate();

			return true;
		} catch (Exception sqle) {
			String message = "Exception updating row in "
					+ DatabaseEntityVersionSqlHandler.entityTable
					+ " :" + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		finally{
			closePreparedStatement(stmt);
		}
	}
	
	/**
	 * Matches by entity path rather than by id and version, and writes both the new version and
	 * the new id; a null id falls back to the other overload.
	 */
	private boolean updateEntityInfo(Connection connection,String newEntityID)
	throws VersionException 
	{
		if ( newEntityID == null ) 
		{
			return updateEntityInfo(connection);
		}
		 
		
		try {
			// Update the entry for the current version
			query = DatabaseEntityVersionSqlHandler
					.getQuery("UPDATE_ENTITY_INFO_ID");
			stmt = connection.prepareStatement(query);
			stmt.setString(1, versionMetadata.getVersionNumber());
			stmt.setString(2, newEntityID);
			stmt.setString(3, versionMetadata.getEntityPath());
			stmt.executeUpdate();

			return true;
		} catch (Exception sqle) {
			String message = "Exception updating row in "
					+ DatabaseEntityVersionSqlHandler.entityTable
					+ " :" + sqle.getMessage();
			throw new VersionException(message, sqle);
		}
		finally{
			closePreparedStatement(stmt);
		}
	}
	
	/**
	 * Keeps the given object itself, so later changes by the caller are seen when execute runs.
	 */
	public void setProperties(Properties prp) {
		props = prp;
		
	}
	public Properties getProperties(){
		return props;
	}
}
