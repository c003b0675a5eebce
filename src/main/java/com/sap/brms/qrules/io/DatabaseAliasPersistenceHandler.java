/*
 * Stores, reads, updates and deletes alias sets as XML blobs in a SQL table, using JDBC prepared
 * statements whose SQL text comes from a DatabaseSqlHandler built for the alias-set table. Each
 * public operation borrows a connection with getConnection and returns it in a finally block;
 * statements and result sets are closed through QuickRulesPersistenceHandler.close. Writes first
 * run a lookup query to reject duplicates or missing rows, then serialise with
 * AliasParserMain.writeXml, while reads copy the blob from column 5 into bytes, trim it and
 * rebuild it with loadAliasSet. SQL, IO and parser failures are wrapped in RuleException.
 * Constructors call initializeHandler before setAndTestConnection, because the connection test
 * uses sqlHandler's statements.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.sql.QuickRulesPersistenceHandler;
import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.sql.DefaultConnProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Alias set handler which persists to a SQL db.
 */
public class DatabaseAliasPersistenceHandler extends AbstractConnConsumer {

    /**
     * Supplies the SQL text for every statement here. setAndTestConnection also reads its all-rows
     * query and table name, so it must be created before a connection provider is set.
     */
    private DatabaseSqlHandler sqlHandler;
    /**
     * Closes statements and result sets for every method. In addAliasSet it also looks up the
     * entity id stored with a new alias set.
     */
    private QuickRulesPersistenceHandler persistenceHandler;

    /**
     * Creates a persistence handler using the supplied connection.
     * 
     * @param con -
     *            Connection object
     * @throws SQLException -
     *             For SQL problems.
     */
    public DatabaseAliasPersistenceHandler(Connection con) throws SQLException {
        // initializeHandler has to run first; otherwise setAndTestConnection would read sqlHandler
        // while it is still null.
        initializeHandler();
        setAndTestConnection(con);
    }

    /**
     * Builds the SQL helpers but leaves the connection provider unset; setAndTestConnection is the
     * method in this class that sets one.
     */
    protected DatabaseAliasPersistenceHandler() {
        initializeHandler();
    }

    /**
     * Creates a persistence handler which will connect to the supplied
     * database.
     * 
     * @param driverName
     *            The JDBC driver class name.
     * @param url
     *            The JDBC database url.
     * @param user
     *            Database username.
     * @param password
     *            Database password.
     * @throws java.lang.ClassNotFoundException
     *             For JDBC driver issues.
     * @throws SQLException -
     *             For SQL problems.
     */
    public DatabaseAliasPersistenceHandler(String driverName, String url, String user, String password) throws ClassNotFoundException, SQLException {
        initializeHandler();
        // The JDBC settings go into a DefaultConnProvider together with
        // QuickRulesTables.QUICKRULES_PROJECT. setAndTestConnection then installs it and runs a
        // test query against the alias-set table.
        ConnectionProvider provider = new DefaultConnProvider(url, driverName, user, password,
            QuickRulesTables.QUICKRULES_PROJECT);
        setAndTestConnection(provider);
    }

    /**
     * Every constructor calls this to bind the SQL helper to DatabaseSqlHandler.ALIASSET and to
     * create a fresh persistence helper.
     */
    private void initializeHandler() {
        // 3 selects the alias set table
        sqlHandler = new DatabaseSqlHandler(DatabaseSqlHandler.ALIASSET);
        persistenceHandler = new QuickRulesPersistenceHandler();
    }

    /**
     * Adds a standalone alias set in two phases, each with its own connection: a lookup by GUID
     * that rejects a duplicate, then the insert. The duplicate RuleException is not an
     * SQLException, so it leaves the first catch unchanged, and the finally still closes the
     * statement and returns the connection.
     */
    public void addAliasSet(AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            // The select takes the GUID as its only parameter, and any returned row counts as an
            // existing alias set. The error message reports the name, not the GUID.
            ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
            ps.setString(1, aliasSet.getGUID());
            rs = ps.executeQuery();
            if (rs.next()) {
                throw new RuleException("There already exists a aliasSet with the name " + aliasSet.getName());
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        try {
            // Insert parameters, in order: GUID, owning entity id looked up from the GUID on the
            // same connection, current time in epoch milliseconds, language code, XML blob. The
            // cast requires an AliasSet; any other subclass throws ClassCastException, which the
            // catch-all wraps in RuleException.
            byte[] xmlstring = AliasParserMain.writeXml((AliasSet) aliasSet);
            InputStream is = new ByteArrayInputStream(xmlstring);
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());
            ps.setString(1, aliasSet.getGUID());
            ps.setString(2, persistenceHandler.getEntityIdForAliasSet(connection, aliasSet.getGUID()));
            ps.setLong(3, System.currentTimeMillis());
            ps.setString(4, aliasSet.getLanguageCode());
            // The length passed is the exact byte count of the serialised XML, so the driver reads
            // the whole array.
            ps.setBinaryStream(5, is, xmlstring.length);
            ps.executeUpdate();
        } catch (Exception anye) {
            throw new RuleException(anye);
        } finally {
            this.persistenceHandler.close(null, ps, null);
            returnConnection(connection);
        }

    }

    /**
     * Same check-then-insert as addAliasSet, but on one connection, storing the project's GUID as
     * the owning entity id. A duplicate RuleException thrown inside the try is caught by the
     * catch-all and wrapped in a further RuleException. The lookup statement is closed before ps
     * is reused, so the finally passes null for the result set.
     */
    public void addAliasSetOfProject(AbstractProject project, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
            ps.setString(1, aliasSet.getGUID());
            rs = ps.executeQuery();
            if (rs.next()) {
                throw new RuleException("There already exists a aliasSet:" + aliasSet.getName() + " for the Project: " + project.getName());
            }
            this.persistenceHandler.close(null, ps, rs);
            byte[] xmlstring = AliasParserMain.writeXml((AliasSet) aliasSet);
            InputStream is = new ByteArrayInputStream(xmlstring);
            ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());
            ps.setString(1, aliasSet.getGUID());
            ps.setString(2, project.getGUID());
            ps.setLong(3, System.currentTimeMillis());
            ps.setString(4, aliasSet.getLanguageCode());
            ps.setBinaryStream(5, is, xmlstring.length);
            ps.executeUpdate();
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } catch (Exception anye) {
            throw new RuleException(anye);
        } finally {
            this.persistenceHandler.close(null, ps, null);
            returnConnection(connection);
        }
    }

    /**
     * Check and insert share one connection, which only the outer finally returns; each inner
     * finally closes its own statement before ps is reused. The ruleset's GUID is stored as the
     * owning entity id. The duplicate RuleException passes the inner SQLException catch unchanged.
     */
    public void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            try {
                connection = getConnection();
                ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
                ps.setString(1, aliasSet.getGUID());
                rs = ps.executeQuery();
                if (rs.next()) {
                    throw new RuleException("There already exists a aliasSet:" + aliasSet.getName() + " for the Ruleset: " + ruleset.getName());
                }
            } catch (SQLException sqle) {
                throw new RuleException(sqle);
            } finally {
                this.persistenceHandler.close(null, ps, rs);
            }
            try {
                byte[] xmlstring = AliasParserMain.writeXml((AliasSet) aliasSet);
                InputStream is = new ByteArrayInputStream(xmlstring);
                ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());
                ps.setString(1, aliasSet.getGUID());
                ps.setString(2, ruleset.getGUID());
                ps.setLong(3, System.currentTimeMillis());
                ps.setString(4, aliasSet.getLanguageCode());
                ps.setBinaryStream(5, is, xmlstring.length);
                ps.executeUpdate();
            } catch (Exception anye) {
                throw new RuleException(anye);
            } finally {
                this.persistenceHandler.close(null, ps, null);
            }
        } finally {
            returnConnection(connection);
        }
    }

    /**
     * Confirms existence by binding aliasSetName as the select parameter, then runs a delete that
     * takes only projectName. Which rows are removed therefore depends on
     * getDeleteStatementForAliasSetOfProject. A missing alias set raises RuleException before any
     * delete is prepared.
     */
    public void deleteAliasSetOfProject(String projectName, String aliasSetName) throws RuleException, UnsupportedOperationException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            try {
                connection = getConnection();
                ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
                ps.setString(1, aliasSetName);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new RuleException("No such aliasSet: " + aliasSetName + " in project :" + projectName);
                }
            } catch (SQLException sqle) {
                throw new RuleException(sqle);
            } finally {
                this.persistenceHandler.close(null, ps, rs);
            }
            try {
                ps = connection.prepareStatement(sqlHandler.getDeleteStatementForAliasSetOfProject());
                ps.setString(1, projectName);
                ps.executeUpdate();
            } catch (Exception anye) {
                throw new RuleException(anye);
            } finally {
                this.persistenceHandler.close(null, ps, null);
            }
        } finally {
            returnConnection(connection);
        }
    }

    /**
     * Same existence check and single-parameter delete as the project variant, here bound to
     * rulesetName. The connection is taken before the inner try, and the outer finally returns it
     * whichever phase fails.
     */
    public void deleteAliasSetOfRuleset(String rulesetName, String aliasSetName) throws RuleException, UnsupportedOperationException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            try {
                ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
                ps.setString(1, aliasSetName);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new RuleException("No such aliasSet: " + aliasSetName + " in ruleset :" + rulesetName);
                }
            } catch (SQLException sqle) {
                throw new RuleException(sqle);
            } finally {
                this.persistenceHandler.close(null, ps, rs);
            }
            try {
                ps = connection.prepareStatement(sqlHandler.getDeleteStatementForAliasSetOfRuleset());
                ps.setString(1, rulesetName);
                ps.executeUpdate();
            } catch (Exception anye) {
                throw new RuleException(anye);
            } finally {
                this.persistenceHandler.close(null, ps, null);
            }
        } finally {
            returnConnection(connection);
        }
    }

    /**
     * Reads the project's alias set in en_US through a join query. Only the first row is used if
     * several match. The blob is copied and trimmed while the connection is open, and parsing runs
     * only after the finally has returned the connection.
     */
    public AbstractAliasSet getAliasSetOfProject(String projectName) throws RuleException {

        byte[] xmlstring = null;
        byte[] newxmlstring = null;
        InputStream xmlStream = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getJoinSelectStatementForAliasSetOfProject());
            ps.setString(1, projectName);
            ps.setString(2, "en_US");
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new RuleException("No AliasSet of Project :" + projectName);
            }
            // Column 5 of the join result holds the XML. The stream is read fully into memory
            // before the finally closes the result set it belongs to.
            xmlStream = rs.getBinaryStream(5);
            xmlstring = ByteUtil.streamToBytes(xmlStream);
            // The trimmed array, not the raw one, is what loadAliasSet parses later.
            newxmlstring = ByteUtil.trimByteArray(xmlstring);

        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } catch (IOException io) {
            throw new RuleException(io);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        try {
            AliasSet aliasSet = (AliasSet) AliasParserMain.loadAliasSet(newxmlstring);
            return aliasSet;
        } catch (Exception anye) {
            throw new RuleException(anye);
        }
    }

    /**
     * Same as the one-argument form except for the language parameter: a null languageCode falls
     * back to en_US. For example, ("P", null) queries project P with en_US, while the error
     * message still prints "null".
     */
    public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws RuleException {

        byte[] xmlstring = null;
        byte[] newxmlstring = null;
        InputStream xmlStream = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getJoinSelectStatementForAliasSetOfProject());
            ps.setString(1, projectName);
            if (languageCode == null) {
                ps.setString(2, "en_US");
            } else {
                ps.setString(2, languageCode);
            }
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new RuleException("No AliasSet in Project :" + projectName + " with the language code :" + languageCode);
            }
            xmlStream = rs.getBinaryStream(5);
            xmlstring = ByteUtil.streamToBytes(xmlStream);
            newxmlstring = ByteUtil.trimByteArray(xmlstring);

        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } catch (IOException io) {
            throw new RuleException(io);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        try {
            AliasSet aliasSet = (AliasSet) AliasParserMain.loadAliasSet(newxmlstring);
            return aliasSet;
        } catch (Exception anye) {
            throw new RuleException(anye);
        }
    }

    /**
     * The ruleset join takes project name, ruleset name and language, with the language fixed at
     * en_US. As in the project form, the blob is copied out before the connection is returned and
     * parsed afterwards.
     */
    public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) throws RuleException {

        byte[] xmlstring = null;
        byte[] newxmlstring = null;
        InputStream xmlData = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getJoinSelectStatementForAliasSetOfRuleset());
            ps.setString(1, projectName);
            ps.setString(2, rulesetName);
            ps.setString(3, "en_US"); // defaulting to en_US.
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new RuleException("No AliasSet of Ruleset :" + rulesetName);
            }
            xmlData = rs.getBinaryStream(5);
            xmlstring = ByteUtil.streamToBytes(xmlData);
            newxmlstring = ByteUtil.trimByteArray(xmlstring);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new RuleException(sqle);
        } catch (IOException io) {
            throw new RuleException(io);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        try {
            AliasSet aliasSet = (AliasSet) AliasParserMain.loadAliasSet(newxmlstring);
            return aliasSet;
        } catch (Exception anye) {
            throw new RuleException(anye);
        }
    }

    /**
     * Language-aware form of the ruleset lookup; a null languageCode is bound as en_US, matching
     * the two-argument variant.
     */
    public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode) throws RuleException {

        byte[] xmlstring = null;
        byte[] newxmlstring = null;
        InputStream xmlData = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getJoinSelectStatementForAliasSetOfRuleset());
            ps.setString(1, projectName);
            ps.setString(2, rulesetName);
            if (languageCode == null) {
                ps.setString(3, "en_US");
            } else {
                ps.setString(3, languageCode);
            }
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new RuleException("No AliasSet in : " + rulesetName + " with language code : " + languageCode);
            }
            xmlData = rs.getBinaryStream(5);
            xmlstring = ByteUtil.streamToBytes(xmlData);
            newxmlstring = ByteUtil.trimByteArray(xmlstring);
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } catch (IOException io) {
            throw new RuleException(io);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        try {
            AliasSet aliasSet = (AliasSet) AliasParserMain.loadAliasSet(newxmlstring);
            return aliasSet;
        } catch (Exception anye) {
            throw new RuleException(anye);
        }
    }

    /**
     * Only prepares the select statement on a fresh connection and executes nothing. A failure
     * surfaces as SQLException rather than RuleException, and success returns normally with no
     * value.
     */
    public void isAliassetExportPossible() throws SQLException {
        PreparedStatement ps = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
        } finally {
            this.persistenceHandler.close(null, ps, null);
            returnConnection(connection);
        }
    }

    /**
     * Collects the first column of every row from the all-rows query, then copies it into a String
     * array in query order. An empty table yields a zero-length array; 10 is only the initial list
     * capacity.
     */
    public String[] listAliasSetNames() throws RuleException, UnsupportedOperationException {

        List arr = new ArrayList(10);
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            ps = connection.prepareStatement(sqlHandler.getAllStatement());
            rs = ps.executeQuery();
            while (rs.next()) {
                arr.add(rs.getString(1));
            }
        } catch (SQLException sqle) {
            throw new RuleException(sqle);
        } finally {
            this.persistenceHandler.close(null, ps, rs);
            returnConnection(connection);
        }
        String[] sarr = new String[arr.size()];

        for (int i = 0; i < arr.size(); i++) {
            sarr[i] = (String) arr.get(i);
        }
        return sarr;
    }

    /**
     * The four supports methods each return true with no checks.
     */
    public boolean supportsAddAliasSet() {
        return true;
    }

    public boolean supportsDeleteAliasSet() {
        return true;
    }

    public boolean supportsListAliasSetNames() {
        return true;
    }

    public boolean supportsUpdateAliasSet() {
        return true;
    }

    /**
     * Checks by GUID that the alias set exists, then, on the same connection, updates the
     * modification time and XML blob of the row matching the GUID. Update parameters, in order:
     * time, blob, GUID. The language code and entity id are not among them.
     */
    public void updateAliasSet(AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        try {
            connection = getConnection();
            try {
                ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
                ps.setString(1, aliasSet.getGUID());
                rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new RuleException("No such aliasSet: " + aliasSet.getName());
                }
                rs.getBinaryStream(5);
            } catch (SQLException sqle) {
                throw new RuleException(sqle);
            } finally {
                this.persistenceHandler.close(null, ps, rs);
            }
            try {
                byte[] xmlstring = AliasParserMain.writeXml((AliasSet) aliasSet);
                InputStream is = new ByteArrayInputStream(xmlstring);
                ps = connection.prepareStatement(sqlHandler.getUpdatePrepareStatementForAliasSet());
                ps.setLong(1, System.currentTimeMillis());
                ps.setBinaryStream(2, is, xmlstring.length);
                ps.setString(3, aliasSet.getGUID());
                ps.executeUpdate();
            } catch (Exception anye) {
                anye.printStackTrace();
                throw new RuleException(anye);
            } finally {
                this.persistenceHandler.close(null, ps, null);
            }
        } finally {
            returnConnection(connection);
        }
    }

    /**
     * Prepares ss on a connection obtained from getConnection and hands the statement to the
     * caller.
     */
    protected PreparedStatement getPreparedStatement(String ss) throws SQLException {
        PreparedStatement ps = null;
        ps = getConnection().prepareStatement(ss);
        return ps;
    }

    /**
     * Wraps a raw connection in BackwardCompatibilityConnProvider, so the connection-based
     * constructor shares the provider-based setup below.
     */
    void setAndTestConnection(Connection con) throws SQLException {
        ConnectionProvider connProvider = new BackwardCompatibilityConnProvider(con);
        setAndTestConnection(connProvider);
    }
    
    /**
     * Installs the provider, then has testConnProvider run the alias-set table's all-rows query
     * with its table name. sqlHandler must already be set by initializeHandler.
     */
    void setAndTestConnection(ConnectionProvider connProvider) throws SQLException {
        setConnProvider(connProvider);
        testConnProvider(sqlHandler.getAllStatement(), sqlHandler.getTableName());
    }

}
