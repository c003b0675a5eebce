/*
 * Supplies SQL strings for one of three tables chosen by a type constant, taking the statement
 * text from QuickRulesSqlHandler. The constructor sets the inherited tableName and columnNames;
 * most methods pass straight to the superclass, and a few setters expose its columnIndex and
 * updateIndex so callers can change them around building a statement and reset them afterwards.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.sql.QuickRulesSqlHandler;

import java.sql.PreparedStatement;

class DatabaseSqlHandler extends QuickRulesSqlHandler {

	private static final Logger LOGGER = LogManager.getLogger(DatabaseSqlHandler.class);
	public static final int ALIASSET = 3;
	public static final int PROJECT = 1;
	public static final int RULESET = 2;
	/**
	 * Starts at PROJECT's value, but the no-argument constructor leaves tableName and columnNames
	 * as the superclass holds them.
	 */
	private int type = 1;

	public DatabaseSqlHandler() {

	}

	public DatabaseSqlHandler(final int type) {
		this.type = type;
		// A type other than the three constants matches no case and leaves the table and columns
		// unchanged.
		switch (this.type) {
			case PROJECT :
				tableName = QuickRulesSqlHandler.PROJECT_TABLE;
				columnNames = QuickRulesSqlHandler.PROJECT_COLUMNS;
				break;
			case RULESET :
				tableName = QuickRulesSqlHandler.RULESET_TABLE;
				columnNames = QuickRulesSqlHandler.RULESET_COLUMNS;
				break;
			case ALIASSET :
				tableName = QuickRulesSqlHandler.ALIASSET_TABLE;
				columnNames = QuickRulesSqlHandler.ALIASSET_COLUMNS;
				break;
		}
	}

	/**
	 * Null is ignored and a close failure is only logged as a warning, so callers cleaning up in
	 * finally get no exception from here.
	 */
	public void close(final PreparedStatement preparedStatement) {
		try {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		} catch (final Exception ex) {
			LOGGER.warningT("Error in closing the PreparedStatement:" + ex.getMessage());
		}

	}

	public String getDeletePrepareStatement() {
		return super.getDeletePrepareStatement();
	}

	public String getHandlerIdentification() {
		// Returns a single space.
		return " ";
	}

	public String getInsertPrepareStatement() {
		return super.getInsertPrepareStatement();
	}

	public String getSelectPrepareStatement() {

		return super.getSelectPrepareStatement();
	}

	/**
	 * Specifies the name of the table this handler works on.
	 * 
	 * @return Name of the table in the database.
	 */
	public String getTableName() {
		return tableName;
	}

	public String getUpdatePrepareStatement() {
		return super.getUpdatePrepareStatement();
	}

	protected String getAllStatement() {
		return super.getAllStatement();
	}

	/**
	 * Always reads the ruleset table's third column, whatever type this handler was built with.
	 */
	protected String getRulesetNamesStatement() {
		return "SELECT " + RULESET_COLUMNS[2] + " FROM " + RULESET_TABLE;
	}

	
	@Override
	protected String getDeleteStatementForAliasSetOfProject() {
		return super.getDeleteStatementForAliasSetOfProject();
	}

	@Override
	protected String getDeleteStatementForAliasSetOfRuleset() {
		return super.getDeleteStatementForAliasSetOfRuleset();
	}

	@Override
	protected String getEntityIdPrepareStatementForAliasSet() {
		return super.getEntityIdPrepareStatementForAliasSet();
	}

	@Override
	protected String getJoinDeletePrepareStatementForRuleset() {
		return super.getJoinDeletePrepareStatementForRuleset();
	}

	@Override
	protected String getExistsPreparedStatementForRuleset() {
		return super.getExistsPreparedStatementForRuleset();
	}

	@Override
	protected String getJoinSelectPrepareStatementForRuleset() {
		return super.getJoinSelectPrepareStatementForRuleset();
	}

	@Override
	protected String getSelectPreparedStatementForProjectAndRulesetName() {
		return super.getSelectPreparedStatementForProjectAndRulesetName();
	}

	@Override
	protected String getJoinSelectPrepareStatementForRulesetLastModifiedTime() {
		return super.getJoinSelectPrepareStatementForRulesetLastModifiedTime();
	}

	@Override
	protected String getJoinSelectStatementForAliasSetOfProject() {
		return super.getJoinSelectStatementForAliasSetOfProject();
	}

	@Override
	protected String getJoinSelectStatementForAliasSetOfRuleset() {
		return super.getJoinSelectStatementForAliasSetOfRuleset();
	}

	@Override
	protected String getProjectGUIDPrepareStatement() {
		return super.getProjectGUIDPrepareStatement();
	}

	@Override
	protected String getProjectNameStatement() {
		return super.getProjectNameStatement();
	}

	@Override
	protected String getSelectPrepareStatementForProjectName() {
		return super.getSelectPrepareStatementForProjectName();
	}

	@Override
	protected String getUpdatePrepareStatementForAliasSet() {
		return super.getUpdatePrepareStatementForAliasSet();
	}

	protected String getUpdatePrepareStatementForProject() {
		// Delegates to a superclass method with a different name.
		return super.getUpdateProjectPreparedStatement();
	}
		

	/**
	 * The bases differ: the column index resets to 0, while resetUpdateIndex sets the update index
	 * to 1.
	 */
	protected void resetColumnIndex() {
		columnIndex = 0;
	}

	protected void resetUpdateIndex() {
		updateIndex = 1;
	}

	/**
	 * Stores into inherited state that stays in effect for every statement built on this instance
	 * until it is reset.
	 */
	protected void setColumnIndex(int columnIndex) {

		this.columnIndex = columnIndex;

	}

	protected void setUpdateIndex(int updateIndex) {

		this.updateIndex = updateIndex;

	}

	

}
