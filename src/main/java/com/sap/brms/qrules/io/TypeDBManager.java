package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The class performs database 'CRUD' operations on a database table called
 * QR_TYPE. An instance of this class is created with a given Connection object.
 * The methods in this class perform 'CRUD' operations via the same connection
 * object. 
 */

public class TypeDBManager {
    
    /**
     * Every query and update in this class runs on this one connection, fixed at construction.
     */
    private Connection conn = null;
    private static final String TABLE_NAME = "QR_TYPE";
    /**
     * The order matters: the INSERT gives no column list, so MOFID must be the first table column
     * and CONTENT the second.
     */
    private static final String[] COLUMN_NAMES = {"MOFID", "CONTENT"};
    
    /**
     * Constructor receives a Connection object. All the 'CRUD' methods
     * in this class perform database operations via this connection object.
     * @param conn
     *   Use of valid connection is required; it is checked for null.
     */
    public TypeDBManager(Connection conn){
        ParameterValidator.nullCheck(conn, "conn");
        this.conn = conn;
    }
    
    /**
     * Adds the given content into the table for the given MOF ID
     * 
     * @param mofId
     *   Should be a non null/non empty String.
     * @param content
     *   Can be null.
     * @throws RuleException
     *   If the MOF ID already exists or the SQL Operation fails
     */
    public void add(String mofId, byte[] content) throws RuleException {
        ParameterValidator.nullAndEmptyCheck(mofId, "mofId");
        // Duplicate MOF IDs are rejected before the insert, so add never overwrites an existing
        // row.
        if(exists(mofId)) {
            throw new RuleException("type with MofID:"+ mofId +" already exists");
        }
        try {
            // Values bind by position: the MOF ID first, then the content.
            String insertSqlQuery = "INSERT INTO " + TABLE_NAME + " VALUES(? , ?)";
            PreparedStatement pStmt = conn.prepareStatement(insertSqlQuery);
            try {
                pStmt.setString(1, mofId);
                // A null content is passed to the driver as it is.
                pStmt.setBytes(2, content);
                pStmt.executeUpdate();
            } finally {
                pStmt.close();
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        }
    }
    
    /**
     * Checks whether an entry for the given MofId already exists in the
     * database.
     * 
     * @param mofId
     *   Should be a non null/non empty String.
     * @return
     *   true if mofId exists in database, false otherwise
     */
    public boolean exists(String mofId) throws RuleException {
        ParameterValidator.nullAndEmptyCheck(mofId, "mofId");
        try { 
            String sqlQuery = "SELECT " + COLUMN_NAMES[0] + " , " + COLUMN_NAMES[1] 
            		+ " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAMES[0] + " = ?";
            PreparedStatement pStmt = conn.prepareStatement(sqlQuery);
            try {
                pStmt.setString(1, mofId);
                ResultSet rSet = pStmt.executeQuery();
                // Only whether a row exists matters; the selected columns are never read.
                if(rSet.next() == false) {
                    return false;
                } else {
                    return true;
                }
            } finally {
                // Closing the statement also closes its result set.
                pStmt.close();
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        }
    }
    
    /**
     * Removes the entry for the given MOF ID from the database.
     * 
     * @param mofId
     *   Should be a non null/non empty String.
     * @return
     *   true if an entry corresponding to the given MOF ID is removed, false otherwise.
     */
    public boolean remove(String mofId) throws RuleException  {
        ParameterValidator.nullAndEmptyCheck(mofId, "mofId");
        try {
            String sqlQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_NAMES[0] + " = ?";
            PreparedStatement pStmt = conn.prepareStatement(sqlQuery);
            try {
                pStmt.setString(1, mofId);
                int rows = pStmt.executeUpdate();
                // Only exactly one deleted row counts as success; zero rows yields false, and so would
                // more than one.
                return (rows == 1) ? true : false;
            } finally {
                pStmt.close();
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        }
    }
    
    /**
     * Retrieves content from the database for the given MOF ID
     * 
     * @param mofId
     *   Should be a non null and non empty String.
     * @return
     *   Returns the content corresponding to the entry for the given MOF ID,
     *   or null if there is no such entry
     */
    public byte[] getContent(String mofId) throws RuleException {
        ParameterValidator.nullAndEmptyCheck(mofId, "mofId");
        byte[] content = null;
        
        try {
            String sqlQuery = "SELECT " + COLUMN_NAMES[0] + " , " + COLUMN_NAMES[1] 
            		+ " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAMES[0] + " = ?";
            PreparedStatement pStmt = conn.prepareStatement(sqlQuery);
            try {
                pStmt.setString(1, mofId);
                ResultSet rSet = pStmt.executeQuery();
                // Only the first matching row is read; with no row the method returns null.
                if(rSet.next() != false) { 
                    // Index 2 is CONTENT, the second column in the SELECT list.
                    InputStream in = rSet.getBinaryStream(2);
                    try {
                        content = ByteUtil.streamToBytes(in);
                    } finally {
                        if(in != null) {
                            in.close();
                        }
                    }
                }
                return content;
            } finally {
                // Closing the statement also closes its result set.
                pStmt.close();
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } catch (IOException ioe) {
            throw new RuleException(ioe);
        }
        
    }
}
