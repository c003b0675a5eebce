package com.sap.brms.versioncontrol;

import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.qrules.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods to read Version control data from 
 * the DB based on the MD5 hash value as input.
 * In an entity version, the <i>DATA_ID</i> column links the 
 * entity version meta table to the entity version table, which 
 * holds the project, ruleset and aliasset bytes.
 */

public class MD5HashDBHelper {
	// Suffixes used for differentiation of entity bytes
	public static final String PROJECT_SUFFIX = "_PROJECT";
	/**
	 * In the SQL LIKE pattern the underscore matches any single character, so the queries accept
	 * any comment ending in the word after it, while the Java checks below use endsWith on the
	 * full suffix.
	 */
	public static final String RULESET_SUFFIX = "_RULESET";
	public static final String ALIASSET_SUFFIX = "_ALIASSET";
	
	// Table names
	private static final String ENTITY_VERSION_META  = QuickRulesTables.QUICKRULES_ENTITY_VERSION_META;
	/**
	 * Both table names come from shared constants and are joined into the SQL text, so every query
	 * here depends on their current values.
	 */
	private static final String ENTITY_VERSION       = QuickRulesTables.QUICKRULES_ENTITY_VERSION;
	
	/**
	 * This method reads project based on the MD5 hash value for the project.
	 * The project row is identified by comments ending with 
	 * <i>_PROJECT</i>.
	 *  
	 * @param md5Hash md5 hash value of the project
	 * @return the project as byte array
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public byte[] getProjectBytes(String md5Hash, Connection conn) throws VersionException, NoSuchVersionException {
		// Rejects a null, blank or "None" hash and a null connection with IllegalArgumentException
		// before any SQL runs.
		checkForNull(md5Hash,conn);
		
		// The hash is bound as a parameter and only the fixed suffix constant is joined into the
		// text. Only the first matching row is read, and any further rows are ignored.
		String sqlQuery = "SELECT V.ENTITY_BYTES FROM " + ENTITY_VERSION
		                  + " V, " + ENTITY_VERSION_META + " M "
		                  + "WHERE M.MD5HASH = ? AND V.DATA_ID=M.DATA_ID AND COMMENTS LIKE '%"
		                  + PROJECT_SUFFIX
		                  + "'";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try{
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			// No matching row is reported as NoSuchVersionException, not as VersionException.
			if(!(rSet.next())){
				throw new NoSuchVersionException("No project version with MD5Hash = " + md5Hash + " exists");
			}
			// The stream is read fully into memory here because the finally block closes the
			// result set before the caller gets the bytes.
			InputStream in = rSet.getBinaryStream(1);
			byte[] rulesetBytes = ByteUtil.streamToBytes(in);
			return rulesetBytes;
		}catch(SQLException sqle){
			throw new VersionException(sqle);
		} catch (IOException ioe) {
			throw new VersionException(ioe);
		} finally {
			// If closing throws, the VersionException from close replaces whatever the try block
			// returned or threw.
			close(pStmt,rSet);
		}
	}
	
	/**
	 * This method reads ruleset based on the MD5 hash value for the ruleset.
	 * The ruleset row is identified by comments ending with _RULESET.
	 * @param md5Hash hash value of the ruleset
	 * @return the ruleset as byte[]
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public byte[] getRulesetBytes(String md5Hash, Connection conn) throws VersionException, NoSuchVersionException {
		// Same checks as the project lookup, and no SQL runs if they fail.
		checkForNull(md5Hash,conn);
		String sqlQuery = "SELECT V.ENTITY_BYTES FROM " + ENTITY_VERSION 
						  + "  V, "+ENTITY_VERSION_META+" M "
		                  + "WHERE M.MD5HASH = ? AND  V.DATA_ID=M.DATA_ID AND M.COMMENTS LIKE '%"
		                  + RULESET_SUFFIX
		                  + "'";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try{
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			if(!(rSet.next())){
				throw new NoSuchVersionException("No ruleset version with MD5Hash = " + md5Hash + " exists");
			}
			InputStream in = rSet.getBinaryStream(1);
			byte[] aliassetBytes = ByteUtil.streamToBytes(in);
			return aliassetBytes;
		}catch(SQLException sqle){
			throw new VersionException(sqle);
		} catch (IOException ioe) {
			throw new VersionException(ioe);
		} finally {
			close(pStmt,rSet);
		}
		
	}
	
	/**
	 * This method reads aliasset based on the MD5 hash value for the aliasset.
	 * The aliasset row is identified by comments ending with _ALIASSET.
	 * @param md5Hash
	 * @return aliasset as byte[]
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public byte[] getAliasSetBytes(String md5Hash, Connection conn) throws VersionException, NoSuchVersionException {
		checkForNull(md5Hash,conn);
		
		// Same query shape as the project lookup with the aliasset suffix, and only the first
		// matching row is used.
		String sqlQuery = "SELECT V.ENTITY_BYTES FROM " + ENTITY_VERSION 
						  + " V, "+ENTITY_VERSION_META+" M "
		                  + "WHERE M.MD5HASH = ? AND  V.DATA_ID=M.DATA_ID AND M.COMMENTS LIKE '%"
		                  + ALIASSET_SUFFIX 
		                  + "'";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try{
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			if(!(rSet.next())){
				throw new NoSuchVersionException("No aliasset version with MD5Hash = " + md5Hash + " exists");
			}
			InputStream in = rSet.getBinaryStream(1);
			byte[] rulesetBytes = ByteUtil.streamToBytes(in);
			return rulesetBytes;
		}catch(SQLException sqle){
			throw new VersionException(sqle);
		} catch (IOException ioe) {
			throw new VersionException(ioe);
		} finally {
			close(pStmt,rSet);
		}
	}
	
	/**
	 * This method reads the project and its aliasset based on the MD5 hash of the 
	 * project.
	 * The project row is identified by comments ending with _PROJECT
	 * and the aliasset row by comments ending with _ALIASSET.
	 * @param md5Hash hash value of the project
	 * @return the project and its aliasset as byte array.
	 * The first element of the list is project byte array and 
	 * second element of the list is aliasset byte array.
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public List<byte[]> getProjectAndAliasSetBytes(String md5Hash, Connection conn) throws VersionException,NoSuchVersionException{
		checkForNull(md5Hash,conn);
		
		// This query has no suffix filter, so it returns every row sharing the hash. Exactly two
		// are expected, and any third row is never read.
		String sqlQuery = "SELECT V.ENTITY_BYTES, M.COMMENTS FROM "+ENTITY_VERSION+" V, "+ENTITY_VERSION_META+" M "
		                  +"WHERE M.MD5HASH = ?  AND V.DATA_ID=M.DATA_ID ";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try{
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			if(!(rSet.next())){
				throw new NoSuchVersionException("No project and aliasset versions with MD5Hash = " + md5Hash + " exist");
			}
			// since there will be expected to be two rows containing project and aliasset.
			List<byte[]> projectAliasSetBytes = new ArrayList<byte[]>();
			// The first row's content and comment are read before the cursor moves on, because
			// both rows are needed to decide the order.
			byte[] bytes1 = ByteUtil.streamToBytes(rSet.getBinaryStream(1));
			String comments1 = rSet.getString(2);
			if(rSet.next()){
				InputStream in2 = rSet.getBinaryStream(1);
				String comments2 = rSet.getString(2);
				byte[] projectBytes;
				byte[] aliasSetBytes;
				// Without ORDER BY the database may return the two rows either way round, so both
				// orders are accepted. Either way the list is always [project, aliasset].
				if(comments1.endsWith(PROJECT_SUFFIX) 
						&& comments2.endsWith(ALIASSET_SUFFIX)){
					projectBytes = bytes1;
					aliasSetBytes = ByteUtil.streamToBytes(in2);
					projectAliasSetBytes.add(projectBytes);
					projectAliasSetBytes.add(aliasSetBytes);
				}else if(comments1.endsWith(ALIASSET_SUFFIX) 
						&& comments2.endsWith(PROJECT_SUFFIX)){
					projectBytes = ByteUtil.streamToBytes(in2);
					aliasSetBytes = bytes1;
					projectAliasSetBytes.add(projectBytes);
					projectAliasSetBytes.add(aliasSetBytes);
				}else{
					throw new VersionException("The Comments "+comments1+","+
					                           comments2+" are not valid.");
				}
			}else{
				//Since the query is fetching the rows based on the MD5Hash value of the 
				//project, there should always be 2 rows. One containing the project and 
				//other containing its alias set.
				throw new VersionException("There should be two rows for MD5 Hash = "+md5Hash+
				                     ". But only one exists.");
		    }
			return projectAliasSetBytes;
		}catch(SQLException sqle){
			throw new VersionException(sqle);
		} catch (IOException ioe) {
			throw new VersionException(ioe);
		} finally {
			close(pStmt,rSet);
		}
	}
	/**
	 * This method reads the ruleset and its aliasset based on the MD5 hash of the 
	 * ruleset.
	 * The ruleset row is identified by comments ending with _RULESET
	 * and the aliasset row by comments ending with _ALIASSET.
	 * @param md5Hash hash value of the ruleset
	 * @return the ruleset and its aliasset as byte array.
	 * The first element of the list is ruleset byte array and 
	 * second element of the list is aliasset byte array.
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public List<byte[]> getRulesetAndAliasSetBytes(String md5Hash,Connection conn) throws VersionException,NoSuchVersionException{
		
		checkForNull(md5Hash,conn);
		
		// Same two-row contract as the project pair, with the result always in the order [ruleset,
		// aliasset].
		String sqlQuery = "SELECT V.ENTITY_BYTES, M.COMMENTS FROM "+ENTITY_VERSION+" V, "+ENTITY_VERSION_META+" M "
		                  +"WHERE M.MD5HASH = ?  AND V.DATA_ID=M.DATA_ID";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try{
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			if(!(rSet.next())){
				throw new NoSuchVersionException("No ruleset and aliasset versions with MD5Hash = " + md5Hash + " exist");
			}
			// since there will be expected to be two rows containing ruleset and aliasset.
			List<byte[]> rulesetAliasSetBytes = new ArrayList<byte[]>();
			byte[] bytes1 = ByteUtil.streamToBytes(rSet.getBinaryStream(1));
			String comments1 = rSet.getString(2);
			if(rSet.next()){
				InputStream in2 = rSet.getBinaryStream(1);
				String comments2 = rSet.getString(2);
				byte[] rulesetBytes;
				byte[] aliasSetBytes;
				if(comments1.endsWith(RULESET_SUFFIX) 
						&& comments2.endsWith(ALIASSET_SUFFIX)){
					rulesetBytes = bytes1;
					aliasSetBytes = ByteUtil.streamToBytes(in2);
					rulesetAliasSetBytes.add(rulesetBytes);
					rulesetAliasSetBytes.add(aliasSetBytes);
				}else if(comments1.endsWith(ALIASSET_SUFFIX) 
						&& comments2.endsWith(RULESET_SUFFIX)){
					rulesetBytes = ByteUtil.streamToBytes(in2);
					aliasSetBytes = bytes1;
					rulesetAliasSetBytes.add(rulesetBytes);
					rulesetAliasSetBytes.add(aliasSetBytes);
				}else{
					throw new VersionException("The Comments "+comments1+","+
					                           comments2+" are not valid.");
				}
			}else{
				//Since the query is fetching the rows based on the MD5Hash value of the 
				//ruleset, there should always be 2 rows. One containing the ruleset and 
				//other containing its alias set.
				throw new VersionException("There should be two rows for MD5 Hash = "+md5Hash+
				                     ". But only one exists.");
		    }
			return rulesetAliasSetBytes;
		}catch(SQLException sqle){
			throw new VersionException(sqle);
		} catch (IOException ioe) {
			throw new VersionException(ioe);
		} finally {
			close(pStmt,rSet);
		}
	}
	/**
	 * This method reads the version number of the entity
	 * based on the Deployment ID and the MD5 hash of the 
	 * entity version.
	 * @param md5Hash hash of the entity
	 * @param deploymentID deployment id of the server or engine
	 * @return version number of the entity
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	
	public String getEntityVersionNumber(String md5Hash, String deploymentID, Connection conn) throws VersionException, NoSuchVersionException {
		checkForNull(md5Hash,conn);
		// deploymentID is checked separately because it is compared with the MODIFIED_BY column.
		if (deploymentID == null) {
			throw new IllegalArgumentException("Deployment ID can't be null");
		}

		// Only the first row's version number is returned if several rows match.
		String sqlQuery = "SELECT VERSION_NUMB FROM " + ENTITY_VERSION_META + " WHERE MD5HASH = ? AND MODIFIED_BY=?";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try {
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			pStmt.setString(2, deploymentID);
			rSet = pStmt.executeQuery();
			if (!(rSet.next())) {
				throw new NoSuchVersionException("No entity version with MD5Hash = " + md5Hash 
												+ " and Deployment ID = "	+ deploymentID + "exist");
			}
			String versionNumber = rSet.getString(1);
		return versionNumber;
		} catch (SQLException sqle) {
			throw new VersionException(sqle);
		} finally {
			close(pStmt,rSet);
		}
	}
	
	/**
	 * This method reads the version number(s) of the Entity
	 * based on the MD5 hash of the entity version.
	 * Duplicate version numbers are returned only once.
	 * 
	 * @param md5Hash hash of the entity version
	 * @return version numbers of the Entity
	 * @throws VersionException
	 * @throws NoSuchVersionException
	 */
	public String[] getEntityVersionNumbers(String md5Hash, Connection conn) throws VersionException, NoSuchVersionException {
		checkForNull(md5Hash,conn);
		
		String sqlQuery = "SELECT VERSION_NUMB FROM " + ENTITY_VERSION_META + " WHERE MD5HASH = ?";
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		try {
			pStmt = conn.prepareStatement(sqlQuery);
			pStmt.setString(1, md5Hash);
			rSet = pStmt.executeQuery();
			if (!(rSet.next())) {
				throw new NoSuchVersionException("No entity version(s) with MD5Hash = " + md5Hash + " exist");
			}
			// contains keeps duplicates out while preserving the order the rows arrived in. For
			// example, rows 3, 1, 3 give [3, 1].
			List<String> versionNumbers = new ArrayList<String>();
			do {
				String versionNumber = rSet.getString(1);
				if (!versionNumbers.contains(versionNumber)) {
					versionNumbers.add(versionNumber);
				}
			} while (rSet.next());
			// The list always holds at least one element here, because an empty result was
			// rejected above.
			return versionNumbers.toArray(new String[0]);
		} catch (SQLException sqle) {
			throw new VersionException(sqle);
		} finally {
			close(pStmt,rSet);
		}
	}

	
	/* close the prepared statement and resultset */
	private void close(PreparedStatement pStmt, ResultSet rSet) throws VersionException {
		try {
			if (rSet != null) {
				rSet.close();
			}
			if (pStmt != null) {
				pStmt.close();
			}
		} catch (SQLException sqle) {
			 throw new VersionException("Exception while closing prepared statement and resultset.",sqle);
		}
	}
	
	/**
	 * Only the check uses the trimmed hash; the caller's untrimmed value is what gets bound. So "
	 * None " is rejected, but " abc" is queried with its spaces.
	 */
	private void checkForNull(String md5Hash,Connection conn){
		if(md5Hash == null) {
			throw new IllegalArgumentException("MD5 Hash can't be null");
		} else if(md5Hash.trim().length() == 0) {
			throw new IllegalArgumentException("MD5 Hash can't be blank");
		} else if(md5Hash.trim().equals("None")) {
			throw new IllegalArgumentException("MD5 Hash can't be 'None'");
		}
		
		if(conn == null) {
			throw new IllegalArgumentException("Connection can't be null");
		}
	}
}
