package com.sap.brms.qrules.sql;

import com.sap.brms.sql.BaseSqlHandler;

/**
 * This class has all of the common methods and properties shared across the different handlers to implement client side persistence operations like storing and retrieving the elements from the database.
 * The class is abstract to ensure that it is not instantiated.
 */
public abstract class QuickRulesSqlHandler extends BaseSqlHandler {




    /**
     * Column order matters, because the statement builders pick columns by index. For example, the
     * alias-set insert uses indexes 0, 1 and 3, and the alias-set update starts at index 2.
     * Reordering these arrays changes the generated SQL.
     */
    public static final String[] ALIASSET_COLUMNS = new String[] { "ALIASSET_ID", "ENTITY_ID", "MODIFIED_TIME",
            "LANGUAGE_CODE", "XMLSTRING" };
    /**
     * This is evaluated when this class is initialised, which first initialises QuickRulesTables.
     * The configured table name is therefore copied here once.
     */
    public static final String ALIASSET_TABLE = QuickRulesTables.QUICKRULES_ALIASSET;

    public static final String[] PROJECT_COLUMNS = new String[] { "PROJECT_ID", "NAME", "MODIFIED_TIME", "XMLSTRING",
    "APP_NAME" };
    public static final String PROJECT_TABLE = QuickRulesTables.QUICKRULES_PROJECT;

    public static final String[] RULESET_COLUMNS = new String[] { "RULESET_ID", "PROJECT_ID", "NAME", "MODIFIED_TIME",
            "RULESET_TYPE", "XMLSTRING" };
    public static final String RULESET_TABLE = QuickRulesTables.QUICKRULES_RULESET;  
    
    /**
     * These statement strings are built lazily, once per handler instance. They depend on
     * tableName and columnNames, which must already be set at the first call, because the cached
     * text is never rebuilt.
     */
    private String insertKeyPrepareStatementForBeans = null;

    /**
     * This is the insertKeyPrepareStatement for the Permission Set beans..
     */
    private String insertKeyPrepareStatementForPermissionSetBean = null;
    private String insertKeyPrepareStatementForRuleSetBean = null;
    
    
    /**
     * This prepared statement shall be used to get the AliasSet Id corresponding to the Project GUID.
     */
    protected String getAliasSetIdPrepareStatementFromProjectGUID() {
        StringBuffer sb = new StringBuffer(512);
        sb.append("SELECT ALIASSET_ID FROM ").append(ALIASSET_TABLE );
        sb.append(constructWhereStatement(ALIASSET_TABLE, "ENTITY_ID"));
        return sb.toString();
    }

    /**
     * This prepared statement shall be used to get the AliasSet Id corresponding to the Ruleset GUID.
     */
    protected String getAliasSetIdPrepareStatementFromRulesetGUID() {
        StringBuffer sb = new StringBuffer(512);
        sb.append("SELECT ALIASSET_ID FROM ").append(ALIASSET_TABLE);
        sb.append(constructWhereStatement(ALIASSET_TABLE, "ENTITY_ID"));
        return sb.toString();
    }

    protected String getDeleteStatementForAliasSetOfProject() {
        StringBuffer deleteFromAliasSet = new StringBuffer(256);
        deleteFromAliasSet.append("DELETE FROM ").append(ALIASSET_TABLE );
        deleteFromAliasSet.append(constructWhereStatement(PROJECT_TABLE , "NAME"));
        deleteFromAliasSet.append(" AND ");
        deleteFromAliasSet.append(constructEqualsClause(PROJECT_TABLE, "PROJECT_ID", ALIASSET_TABLE , "ENTITY_ID"));

        return deleteFromAliasSet.toString();
    }

    protected String getDeleteStatementForAliasSetOfRuleset() {
        StringBuffer deleteFromAliasSet = new StringBuffer(256);
        deleteFromAliasSet.append("DELETE FROM ").append(ALIASSET_TABLE);
        deleteFromAliasSet.append(constructWhereStatement(RULESET_TABLE, "NAME"));
        deleteFromAliasSet.append(" AND ");
        deleteFromAliasSet.append(constructEqualsClause(RULESET_TABLE, "RULESET_ID", ALIASSET_TABLE, "ENTITY_ID"));

        return deleteFromAliasSet.toString();
    }

    /**
     * This SQL statment is used to get the ENTITY Id corresponding to the Aliasset id.
     */
    protected String getEntityIdPrepareStatementForAliasSet() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT ENTITY_ID FROM ").append(ALIASSET_TABLE).append(" ");
        sb.append("WHERE ALIASSET_ID = ?");
        return sb.toString();
    }

    /**
     * Returns the SQL Insert Statement for this Handler Type. Needs no SELECT and WHERE clauses.
     */
    protected String getInsertKeyPrepareStatementForAliasSetBean() {
        
        // Unlike the other insert builders, this one is not cached. With ALIASSET_COLUMNS it
        // inserts ALIASSET_ID, ENTITY_ID and LANGUAGE_CODE, and takes three question marks to
        // match those three columns.
        StringBuffer sb = new StringBuffer(256);
        sb.append("INSERT INTO ").append(tableName).append(" ( ");
        sb.append(columnNames[0]).append(" , ");
        sb.append(columnNames[1]).append(" , ");
        sb.append(columnNames[3]).append(" ) ");
        
        sb.append(" VALUES ( ");
        sb.append(getArrayAsString(0, 3, getQuestionMarkArray()));
        sb.append(" ) ");
        return sb.toString();
    }

    /**
     * Returns the SQL Insert Statement for this Handler Type. Needs no SELECT and WHERE clauses.
     */
    protected String getInsertKeyPrepareStatementForBeans() {

        // Only the first two entries of columnNames are inserted, with two placeholders. The
        // placeholder count must stay equal to the column count.
        if (insertKeyPrepareStatementForBeans == null) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("INSERT INTO ").append(tableName).append(" ( ");
            sb.append(columnNames[0]).append(" , ");
            sb.append(columnNames[1]).append(" ) ");
            sb.append(" VALUES ( ");
            sb.append(getArrayAsString(0, 2, getQuestionMarkArray()));
            sb.append(" ) ");
            insertKeyPrepareStatementForBeans = sb.toString();
        }
        return insertKeyPrepareStatementForBeans;

    }

    /**
     * Returns the SQL Statement to insert the PermissionSetBeans to the database.
     * 
     * @return
     */
    protected String getInsertKeyPrepareStatementForPermissionSetBean() {
        if (insertKeyPrepareStatementForPermissionSetBean == null) {

            StringBuffer sb = new StringBuffer(256);
            sb.append("INSERT INTO ").append(tableName).append(" ( ");
            sb.append(columnNames[0]).append(" , ");
            sb.append(columnNames[1]).append(" ) ");
            sb.append(" VALUES ( ");
            sb.append(getArrayAsString(0, 2, getQuestionMarkArray()));
            sb.append(" ) ");
            insertKeyPrepareStatementForPermissionSetBean = sb.toString();
        }
        return insertKeyPrepareStatementForPermissionSetBean;

    }

    protected String getInsertKeyPrepareStatementForRuleSetBean() {

        if (insertKeyPrepareStatementForRuleSetBean == null) {
            StringBuffer sb = new StringBuffer(256);
            // With RULESET_COLUMNS this inserts RULESET_ID, PROJECT_ID and NAME, so three
            // placeholders are taken.
            sb.append("INSERT INTO ").append(tableName).append(" ( ");
            sb.append(columnNames[0]).append(" , ");
            sb.append(columnNames[1]).append(" , ");
            sb.append(columnNames[2]).append(" ) ");
            sb.append(" VALUES ( ");
            sb.append(getArrayAsString(0, 3, getQuestionMarkArray()));
            sb.append(" ) ");
            insertKeyPrepareStatementForRuleSetBean = sb.toString();
        }
        return insertKeyPrepareStatementForRuleSetBean;

    }

    /**
     * Returns a statement that deletes a ruleset by its name and the name of its project.
     */
    protected String getJoinDeletePrepareStatementForRuleset() {
        StringBuffer sb = new StringBuffer(256);

        // The project table is named in the FROM list too (multi-table DELETE), as the WHERE
        // clause refers to it.
        sb.append("DELETE ").append(RULESET_TABLE).append(" FROM ").append(RULESET_TABLE).append(", ").append(PROJECT_TABLE);
        // The ruleset name is the first parameter. The project-name condition and the join on
        // PROJECT_ID come after it.
        sb.append(" WHERE ").append(RULESET_TABLE).append(".NAME = ? ");
        sb.append(constructAndStatement(PROJECT_TABLE, "NAME"));

        sb.append(" AND ").append(constructEqualsClause(RULESET_TABLE, "PROJECT_ID", PROJECT_TABLE, "PROJECT_ID"));

        return sb.toString();
    }

    /**
     * This prepared statement selects the id of a ruleset for a particular ruleset name and project name. It is used to
     * check whether such a ruleset exists in the project.
     * 
     * @return the entire where clause along with the join condition.
     */
    protected String getExistsPreparedStatementForRuleset() {

        StringBuffer sb = new StringBuffer(256);
        // This serves as an existence check: a row comes back only when a ruleset of that name is
        // joined to a project of that name. Bind the ruleset name first and the project name
        // second.
        sb.append("SELECT ").append("R.RULESET_ID");
        sb.append(" FROM ").append(RULESET_TABLE).append(" ").append("R,").append(PROJECT_TABLE).append(" P");
        sb.append(" WHERE ").append("R.NAME = ? AND P.NAME = ? ");
        sb.append("AND R.PROJECT_ID = P.PROJECT_ID");
        return sb.toString();
    }

    /**
     * this method returns a prepared statement of the form SELECT ROWS FROM RULESET WHERE using join.
     */
    protected String getJoinSelectPrepareStatementForRuleset() {
        StringBuffer sb = new StringBuffer(256); //  Ruleset ENTITY
        // Columns 1 to 6 follow the RULESET_COLUMNS order, and column 7 is the project name.
        // Readers of this result depend on these positions.
        sb.append("SELECT ").append(
                "R.RULESET_ID, R.PROJECT_ID, R.NAME, R.MODIFIED_TIME, R.RULESET_TYPE, R.XMLSTRING, P.NAME");
        sb.append(" FROM ").append(RULESET_TABLE).append(" ").append("R,").append(PROJECT_TABLE).append(" P");
        sb.append(" WHERE ").append("R.NAME = ? AND P.NAME = ? ");
        sb.append("AND R.PROJECT_ID = P.PROJECT_ID");
        return sb.toString();
    }

    /**
     * This method gets the projectname and rulesetname.
     */
    protected String getSelectPreparedStatementForProjectAndRulesetName() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT P.NAME AS PROJECTNAME, R.NAME AS RULESETNAME").append(" FROM ").append(
                RULESET_TABLE).append(" R,").append(PROJECT_TABLE).append(" P").append(
                " WHERE R.RULESET_ID = ? AND R.PROJECT_ID = P.PROJECT_ID");
        return sb.toString();

    }

    /**
     * this method returns the string that shall be used for getting the Modified Time for the ruleset that matches a
     * Particular ruleset name and a Project Name.
     * 
     * @return
     */
    protected String getJoinSelectPrepareStatementForRulesetLastModifiedTime() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT ").append("R.MODIFIED_TIME");
        sb.append(" FROM ").append(RULESET_TABLE).append(" ").append("R,").append(PROJECT_TABLE).append(" P");
        sb.append(" WHERE ").append("R.NAME = ? AND P.NAME = ? ");
        sb.append("AND R.PROJECT_ID = P.PROJECT_ID");

        return sb.toString();
    }

    /**
     * Returns a prepared statement with a join between the entities to get the alias set of a project for the
     * project name and the language code.
     */

    protected String getJoinSelectStatementForAliasSetOfProject() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT A.ALIASSET_ID, A.ENTITY_ID, A.MODIFIED_TIME, A.LANGUAGE_CODE, A.XMLSTRING, P.NAME FROM ").append(ALIASSET_TABLE ).append(" A, ").append(PROJECT_TABLE).append(" P");
        // The aliases P and A are passed instead of table names, so the conditions refer to the
        // aliases declared in the FROM list. In this join, the alias set's ENTITY_ID holds the
        // owning project's id.
        sb.append(constructClauseForAliasSet(null, "P", "A")).append(" AND ");
        sb.append(constructEqualsClause("P", "PROJECT_ID", "A", "ENTITY_ID"));
        return sb.toString();
    }

    /**
     * Returns a prepared statement with a join between the entities to get the alias set Id
     * corresponding to the ruleset name, the project name and the language code.
     */
    protected String getJoinSelectStatementForAliasSetOfRuleset() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("SELECT A.ALIASSET_ID, A.ENTITY_ID, A.MODIFIED_TIME, A.LANGUAGE_CODE, A.XMLSTRING, R.NAME, P.NAME FROM ").append(ALIASSET_TABLE).append(" A, ").append(RULESET_TABLE).append(" R, ").append(PROJECT_TABLE).append(" P");
        // Here ENTITY_ID holds the ruleset's id, and the project is reached through the ruleset's
        // PROJECT_ID.
        sb.append(constructClauseForAliasSet("R", "P", "A")).append(" AND ");
        sb.append(constructEqualsClause("R", "PROJECT_ID", "P", "PROJECT_ID")).append(" AND ");
        sb.append(constructEqualsClause("R", "RULESET_ID", "A", "ENTITY_ID"));
        return sb.toString();
    }

    /**
     * Returns the Project GUID for the Project name.
     * 
     * @return
     */
    protected String getProjectGUIDPrepareStatement() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT PROJECT_ID FROM ").append(PROJECT_TABLE);
        sb.append(constructWhereStatement(PROJECT_TABLE, "NAME"));

        return sb.toString();
    }
    
    /**
     * The match is on ruleset name only, without regard to the project.
     */
    protected String getRulesetGUIDFromRulesetNamePrepareStatement() {
        StringBuffer sb = new StringBuffer();

        sb.append("SELECT RULESET_ID").append(" ");
        sb.append("FROM ").append(RULESET_TABLE).append(" ");
        sb.append("WHERE NAME = ?");
        return sb.toString();

    }

    /**
     * This method returns a prepared statement for selecting the ruleset id from the ruleset and project table.
     */
    protected String getRulesetGUIDPrepareStatement() { 
        
        StringBuffer sb = new StringBuffer();

        sb.append("SELECT RULESET_ID FROM ").append(RULESET_TABLE).append(" , ").append(PROJECT_TABLE);
        sb.append(constructWhereStatement(RULESET_TABLE, "NAME"));
        sb.append(constructAndStatement(PROJECT_TABLE, "NAME"));
        sb.append(" AND ").append(constructEqualsClause(PROJECT_TABLE, "PROJECT_ID", RULESET_TABLE, "PROJECT_ID"));
        return sb.toString();
    }

    /**
     * This method returns a select prepared statement for the entry corresponding to the value of the column at
     * columnIndex in the table used by the particular Handler. All columns of the handler are selected.
     * 
     * @return
     */
    protected String getSelectPrepareStatementForProjectName() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append(getArrayAsString(0, columnNames.length, columnNames)).append(" FROM ").append(
                tableName).append(" ");
        // This filters on the column at columnIndex, qualified by the table name. All columns of
        // columnNames are returned in their array order.
        sb.append(" WHERE ").append(tableName).append(".").append(columnNames[columnIndex]);
        sb.append(" = ?");
        return sb.toString();
    }

    /**
     * Cached Update Prepared Statement for Alias Sets.
     */
    private String updateAliasSetPrepareStatement = null;

    protected String getUpdateAliasSetPrepareStatement() {
        if (updateAliasSetPrepareStatement == null) {
            // The loop bound comes from ALIASSET_COLUMNS while the names come from columnNames.
            // With ALIASSET_COLUMNS as columnNames, this yields "MODIFIED_TIME = ?,LANGUAGE_CODE =
            // ?,XMLSTRING = ?" followed by the where clause. The three SET values are therefore
            // bound before any where parameters.
            StringBuffer sb = new StringBuffer(512);
            sb.append("UPDATE ").append(tableName);
            sb.append(" SET ");
            //start from 2 as the aliasSet Id and entity Id are not to be updated
            for (int i = 2; i < ALIASSET_COLUMNS.length; i++) {
                sb.append(columnNames[i]).append(" = ?");
                if (i < columnNames.length - 1) {
                    sb.append(",");
                } else {
                    sb.append(" ");
                }
            }
            sb.append(getWhereClause());
            updateAliasSetPrepareStatement = sb.toString();
        }
        return updateAliasSetPrepareStatement;
    }

    private String updateProjectPreparedStatement = null;

    protected String getUpdateProjectPreparedStatement() {
        if (updateProjectPreparedStatement == null) {
            // Index 0 (PROJECT_ID) and the last column (APP_NAME) are skipped. With
            // PROJECT_COLUMNS as columnNames, i runs from 1 to 3, giving "NAME = ?,MODIFIED_TIME =
            // ?,XMLSTRING = ?". The test i < length - 2 leaves out the comma after XMLSTRING.
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE ").append(PROJECT_TABLE);
            sb.append(" SET ");
            for (int i = 1; i < PROJECT_COLUMNS.length - 1; i++) {// APP_NAME is not to be set.
                sb.append(columnNames[i]).append(" = ?");
                if (i < columnNames.length - 2) // extra for the APP_NAME
                {
                    sb.append(",");
                } else {
                    sb.append(" ");
                }
            }
            sb.append(getWhereClause());
            updateProjectPreparedStatement = sb.toString();
        }
        return updateProjectPreparedStatement;
    }

    /**
     * Returns the UpdatePreparedStatement for updating an alias set. The modified time and the XML string of the alias
     * set with the given id are updated.
     * 
     * @return
     */
    protected String getUpdatePrepareStatementForAliasSet() {
        StringBuffer sb = new StringBuffer();

        sb.append("UPDATE ").append(ALIASSET_TABLE).append(" ");
        // Parameters are 1 the modified time, 2 the XML string, and 3 the alias set id.
        sb.append("SET ").append("MODIFIED_TIME").append(" = ").append("?");
        sb.append(", ").append("XMLSTRING").append(" = ").append("? ");

        sb.append(" WHERE ").append(ALIASSET_TABLE).append(".").append("ALIASSET_ID");
        sb.append(" = ").append("?");

        return sb.toString();
    }
    
    
    private String constructClauseForAliasSet(String rulesetTable, String projectTable, String aliasSetTable) {

        StringBuffer sb = new StringBuffer(256);
        // A null rulesetTable selects the project-only form. Conditions come out as project name,
        // then ruleset name if given, then language code, and callers bind their parameters in
        // that order.
        if (rulesetTable != null) {
            sb.append(constructWhereStatement(projectTable, "NAME"));
            sb.append(constructAndStatement(rulesetTable, "NAME"));

        } else {
            sb.append(constructWhereStatement(projectTable, "NAME"));
        }
        sb.append(constructAndStatement(aliasSetTable, "LANGUAGE_CODE"));
        return sb.toString();
    }


}
