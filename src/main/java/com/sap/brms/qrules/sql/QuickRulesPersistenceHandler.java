package com.sap.brms.qrules.sql;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This SQLHandler goes beyond the base class functionality. All the logic for CRUD operations on the tables that
 * persist QuickRules elements to database are implemented here.
 * 
 */
public class QuickRulesPersistenceHandler extends QuickRulesSqlHandler {

    private static final Logger LOGGER = LogManager.getLogger(QuickRulesPersistenceHandler.class);

    public QuickRulesPersistenceHandler() {
    }

    
    /**
     * This method shall close the ResultSet, PreparedStatement and Connection.
     * 
     * @param connection
     * @param prepareStatement
     * @param resultSet
     */
    public void close(Connection connection, PreparedStatement prepareStatement, ResultSet resultSet) {

        // Each resource is closed in its own try block, so a failure on one still lets the others
        // close. Failures are only logged, never thrown. The order is result set, statement,
        // connection: the reverse of the order in which they are opened.
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (Exception ex) {
            LOGGER.warningT("Error in closing the ResultSet:" + ex.getMessage());

        }
        try {
            if (prepareStatement != null) {
                prepareStatement.close();
            }
        } catch (Exception ex) {
            LOGGER.warningT("Error in closing the PreparedStatement:" + ex.getMessage());
        }
        try {
            // A connection that is already closed is skipped. Every lookup in this class passes
            // null here, so the caller's connection stays open and the caller remains responsible
            // for closing it.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (Exception ex) {
            LOGGER.warningT("Error in closing the Connection:" + ex.getMessage());
        }

    }

    /**
     * This method shall return the aliasSet corresponding to the Project name passed. If the language passed is null,
     * "en_US" is used.
     * 
     * @param connection
     * @param projectName
     * @param languageCode
     * @return
     * @throws RuleException
     */
    
    public String getAliasSetGUID(Connection connection, String projectName, String languageCode) throws RuleException {

        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            ps = connection.prepareStatement(getJoinSelectStatementForAliasSetOfProject());
            // first parameter is the project name, second the language code.
            ps.setString(1, projectName);
            // A null language code falls back to "en_US". With a null language, the lookup would
            // otherwise compare against null rather than a defined locale.
            if (languageCode != null) {
                ps.setString(2, languageCode);
            } else {
                ps.setString(2, "en_US");
            }
            rs = ps.executeQuery();
            // Only the first row is read, and column 1 is A.ALIASSET_ID in the join select. If no
            // row is found, a RuleException is thrown. SQL failures are also wrapped in
            // RuleException.
            if (rs.next()) {
                String aliasSetId = rs.getString(1);
                return aliasSetId;
            } else {
                throw new RuleException("No such aliasSet in the Project: " + projectName);
            }

        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }

    }

    /**
     * This method shall return the GUID of the alias set of the Ruleset for the language passed. If the language passed
     * is null, "en_US" is used.
     * 
     * @param connection
     * @param projectName
     * @param rulesetName
     * @param languageCode
     * @return
     * @throws RuleException
     */
    public String getAliasSetGUID(Connection connection, String projectName, String rulesetName, String languageCode)
            throws RuleException {

        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(getJoinSelectStatementForAliasSetOfRuleset());
            // Parameters are bound as project name, then ruleset name, then language code. This is
            // the same order in which constructClauseForAliasSet emits the project, ruleset and
            // language conditions.
            preparedStatement.setString(1, projectName);
            preparedStatement.setString(2, rulesetName);
            if (languageCode != null) {
                preparedStatement.setString(3, languageCode);
            } else {
                preparedStatement.setString(3, "en_US");
            }
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                String aliasSetId = resultSet.getString(1);
                return aliasSetId;
            } else {
                throw new RuleException("No such aliasSet in the Project: " + projectName);
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, preparedStatement, resultSet);
        }

    }

    /**
     * This method returns the aliasSet Id corresponding to the Project Id passed as an argument. The language is not
     * considered; the first alias set returned by the database is used.
     * 
     * @param connection
     * @param projectGUID
     * @return
     * @throws RuleException
     */
    public String getAliasSetGUIDFromProjectGUID(Connection connection, String projectGUID) throws RuleException {

        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;

        try {
            preparedStatement = connection.prepareStatement(getAliasSetIdPrepareStatementFromProjectGUID());
            preparedStatement.setString(1, projectGUID);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                return resultSet.getString(1); // more than one alias set can exist; the first one is returned.
            }
            throw new RuleException("No such aliasSet in the Project");
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, preparedStatement, resultSet);
        }
    }

    /**
     * This method returns the aliasSet Id corresponding to the Ruleset Id passed as an argument. The language is not
     * considered; the first alias set returned by the database is used.
     * 
     * @param connection
     * @param rulesetGUID
     * @return
     * @throws RuleException
     */
    public String getAliasSetGUIDFromRulesetGUID(Connection connection, String rulesetGUID) throws RuleException {

        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            ps = connection.prepareStatement(getAliasSetIdPrepareStatementFromRulesetGUID());
            ps.setString(1, rulesetGUID);
            rs = ps.executeQuery();
            if (rs.next()) {
                String aliasSetGUID = rs.getString(1);
                return aliasSetGUID;
            } else {
                throw new RuleException("No such aliasSet in the Ruleset");
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }

    }

    /**
     * for the ALiasSet given as the parameter, return the ENTITY id.
     * 
     * @param connection
     * @param aliasSetGUID
     * @return
     * @throws Exception
     */
    public String getEntityIdForAliasSet(Connection connection, String aliasSetGUID) throws Exception {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(getEntityIdPrepareStatementForAliasSet());
            ps.setString(1, aliasSetGUID);
            rs = ps.executeQuery();
            // Column 1 is ENTITY_ID, which holds either a project id or a ruleset id, depending on
            // which entity owns the alias set.
            if (rs.next()) {
                String entityId = rs.getString(1);
                return entityId;
            } else {
                throw new RuleException("AliasSet does not contain the Project with the id:");
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }
    }

    @Override
    public String getHandlerIdentification() {

        return " ";
    }

    public String getProjectGUID(Connection connection, String projectName) throws RuleException,
            NoSuchProjectException {
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            ps = connection.prepareStatement(getProjectGUIDPrepareStatement());
            ps.setString(1, projectName);
            rs = ps.executeQuery();
            // A missing project is reported as NoSuchProjectException. This is distinct from the
            // RuleException used for SQL failures, so callers can tell the two cases apart.
            if (rs.next()) {
                return rs.getString(1);
            } else {
                throw new NoSuchProjectException("The project: " + projectName + " does not exist");
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }
    }

    public String getRulesetGUID(Connection connection, String rulesetName) throws RuleException {
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            // The lookup uses the ruleset name alone, across all projects. If several projects
            // contain a ruleset of this name, the first row the database returns wins. The
            // overload that also takes a project name narrows the match to that project.
            ps = connection.prepareStatement(getRulesetGUIDFromRulesetNamePrepareStatement());
            ps.setString(1, rulesetName);
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString(1); // returns the ruleset GUID
            } else {
                throw new RuleException("The Ruleset: " + rulesetName + " deos not exist");
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }
    }

    /**
     * Returns an array with the first position being the projectName and second being the ruleset name.
     * 
     * @param rulesetGUID
     * @param con
     * @return
     * @throws NoSuchRuleException
     * @throws RuleException
     */
    public String[] getProjectAndRulesetName(String rulesetGUID, Connection con) throws NoSuchRuleException,
            RuleException {
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            ps = con.prepareStatement(getSelectPreparedStatementForProjectAndRulesetName());
            ps.setString(1, rulesetGUID);
            rs = ps.executeQuery();
            // An unknown GUID yields NoSuchRuleException rather than an array of nulls.
            if (!rs.next()) {
                throw new NoSuchRuleException("The Ruleset with guid : " + rulesetGUID + " does not exist");
            }
            // Index 0 is the project name and index 1 is the ruleset name. This follows the column
            // order P.NAME, R.NAME of the select.
            String[] out = new String[2];
            out[0] = rs.getString(1);
            out[1] = rs.getString(2);
            return out;
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }
    }

    public String getRulesetGUID(Connection connection, String projectName, String rulesetName) throws RuleException {
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            ps = connection.prepareStatement(getRulesetGUIDPrepareStatement());
            // The ruleset name is bound before the project name because
            // getRulesetGUIDPrepareStatement emits the ruleset condition first.
            ps.setString(1, rulesetName);
            ps.setString(2, projectName);
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString(1); // returns the ruleset ID
            } else {
                throw new RuleException("The Ruleset: " + rulesetName + " deos not exist in the project: " + projectName);
            }
        } catch (SQLException ex) {
            throw new RuleException(ex);
        } finally {
            close(null, ps, rs);
        }
    }

}
