package com.sap.brms.sql;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Base SQL Handler provides a set of utility methods like generating SQL
 * prepare statements. It also defines some general constants used by various
 * SQL Handlers.
 */
public abstract class BaseSqlHandler {
  protected int columnIndex = 0;
  protected int updateIndex = 1;
  protected String tableName;
  protected String[] columnNames;

  private String whereStatement;
  private String insertStatement;
  private String insertKeyStatement;
  private String updateStatement;
  private String deleteStatement;
  private String getAllStatement;
  private String getProjectNameStatement;

  /**
   * Shared by all handlers. Insert statements read one placeholder per column, so a table may have
   * at most 40 columns.
   */
  private static String[] questionMarkArray;

  /**
   * Constants used for the construction of the Prepare statements
   */
  public static final String OPENINGBRACE = " ( ";
  public static final String CLOSINGBRACE = " ) ";
  public static final String COMMA = ",";
  public static final String EXCLAMATION = "!";
  public static final char WILDCARD = '*';
  public static final char PERCENT = '%';
  public static final char APOS = 39;
  public static final String LIKE = " LIKE ";
  public static final String NOT = " NOT ";
  public static final String OR = " OR ";
  public static final String AND = " AND ";
  public static final String DOT = ".";

  public static final String TABLENAME = "TABLENAME";
  public static final String COLUMNNAME = "COLUMNNAME";
 	
  static {
    questionMarkArray = new String[40];
    for (int l = 0; l < questionMarkArray.length; l++) {
      questionMarkArray[l] = "?";
    }
  }

	  protected String[] getQuestionMarkArray(){
		  return questionMarkArray;
	  }

	  /**
	   * Construct a String delimited by COMMA from a String array.
	   * The delimiting starts at the index start and ends at
	   * end.
	   * @param start The index of the array from where to start
	   * the delimiting
	   * @param end The index of the array where the delimiting 
	   * should stop.
	   * @param array the input array.
	   * @return the string with delimited string.
	   */
	  public String getArrayAsString(int start, int end, String[] array){
		  // end is exclusive. Each element is followed by a space, with commas between them: start
		  // 0, end 3, {"A","B","C"} gives "A ,B ,C ".
		  StringBuffer sb = new StringBuffer(512);
		  for (int l=start; l<end; l++){
			  sb.append(array[l]).append(" ");
			  if (l < end-1){
				  sb.append(COMMA);
			  }
		  }
		  return sb.toString();
	  }
	  
	  /**
	   * This method constructs a SQL clause using LIKE statement. If the
	   * matchValue starts with "!" then the clause is constructed using
	   * NOT LIKE statment. The matchValue can also contain a COMMA char
	   * which signifies that there are multiple values. Multiple values
	   * are split using the COMMA char. 
	   */ 
	  public static String constructClause(String columnName, String matchValue){  
	    // Example: ("NAME","ab*") gives " ( NAME LIKE 'ab%' ) ". "a,b" gives two such clauses
	    // joined by " OR ", wrapped in one more pair of braces.
	    String mValue = matchValue.trim();
		  StringBuffer sb = new StringBuffer(128);
		  sb.append(" ( ");
		  // The test is > 0, so a value starting with a comma is matched as one pattern. Empty
		  // tokens between commas are skipped by StringTokenizer.
		  if (mValue.indexOf(COMMA) > 0){
			  StringTokenizer tok = new StringTokenizer(matchValue,COMMA);
			  String joinOperator = OR;
			  // A leading "!" makes the join AND. Each token is built on its own, so only tokens
			  // that themselves start with "!" get NOT LIKE.
			  if (mValue.startsWith(EXCLAMATION)) {
				  joinOperator = AND;
			  }
			  while (tok.hasMoreTokens()){
			    String token =  tok.nextToken();
				  sb.append(constructClause(columnName,token));
				  if (tok.hasMoreTokens()){
					  sb.append(joinOperator);
				  }
			  }
		  } else {
			  sb.append(columnName);
        if (mValue.startsWith(EXCLAMATION)) {
          sb.append(NOT);
          // The "!" is removed before wildcard replacement so it does not become part of the
          // pattern.
          mValue = mValue.substring(EXCLAMATION.length());
        }
			  sb.append(LIKE);
		    sb.append(APOS);
			  // apostrophes inside the literal are doubled so the value cannot end it
			  sb.append(replaceWildChars(mValue).replace("'", "''"));
        sb.append(APOS);
		  }
		  sb.append(" ) ");
		  return sb.toString();
	  }

	  /**
	   * This method replaces all wild characters in the match value with
	   * % and appends a % if the value does not already end with one.
	   */
	  public static String replaceWildChars(String matchValue){
		  // Null or empty matches everything as "%". Example: "ab*c" becomes "ab%c%", while "ab*"
		  // becomes "ab%" unchanged. replace keeps the length, so indexing s with matchValue's
		  // length stays in range.
		  if (matchValue == null || matchValue.length() == 0){
			  return String.valueOf(PERCENT);
		  }
		  String s = matchValue.replace(WILDCARD,PERCENT);
		  if (s.charAt(matchValue.length()-1) != PERCENT){
			  s = s + String.valueOf(PERCENT);
		  }
		  return s;
	  }
	  protected String getSelectPrepareStatement(){
      String selectStatement = "SELECT " + getArrayAsString(0, columnNames.length,
          columnNames) + " FROM " + tableName + " " + getWhereClause();
		  return selectStatement;
	  }
	  
	  protected String getWhereClause(){
      // Rebuilt on every call because tableName and columnNames can change. The key column is
      // chosen by columnIndex, which is 0 by default.
      whereStatement = " WHERE " + tableName + DOT + columnNames[columnIndex] + " = ?";
		  return whereStatement;
	  }

	  protected String getInsertPrepareStatement(){
      insertStatement =
          new StringBuilder().append("INSERT INTO ").append(
              tableName).append(OPENINGBRACE).append(getArrayAsString(0,
              columnNames.length, columnNames)).append(CLOSINGBRACE).append(
              " VALUES ").append(OPENINGBRACE).append(
              getArrayAsString(0, columnNames.length, questionMarkArray)).append(
              CLOSINGBRACE).toString();

		  return insertStatement;
	  }

	  /**
	   * Inserts only the first column, with a single placeholder.
	   */
	  protected String getInsertKeyPrepareStatement(){
      insertKeyStatement =
          new StringBuilder().append("INSERT INTO ").append(
              tableName).append(OPENINGBRACE).append(columnNames[0]).append(
              CLOSINGBRACE).append(" VALUES ").append(OPENINGBRACE).append(
              getArrayAsString(0, 1, questionMarkArray)).append(CLOSINGBRACE).
          toString();
    return insertKeyStatement;
    }

	  /**
	   * SET covers columns from updateIndex to the end, and WHERE binds last. With {ID,NAME,DESC}
	   * this gives "UPDATE T SET NAME = ?,DESC = ?  WHERE T.ID = ?".
	   */
	  protected String getUpdatePrepareStatement(){
		  StringBuffer sb = new StringBuffer(512);
		  sb.append("UPDATE ").append(tableName);
		  sb.append(" SET ");
		  //Update from index updateIndex all the way upto columnNames.length
      for (int l = updateIndex; l < columnNames.length; l++) {
        sb.append(columnNames[l]).append(" = ?");
        if (l < columnNames.length - 1) {
          sb.append(COMMA);
        } else {
          sb.append(" ");
        }
		  }
		  sb.append(getWhereClause());
		  updateStatement = sb.toString();
		  return updateStatement;
	  }

	  protected String getDeletePrepareStatement(){
      deleteStatement =
          "DELETE FROM " + tableName + " " + getWhereClause();
		  return deleteStatement;
	  }
	  
	  public abstract String getHandlerIdentification(); 
	  
	  /**
	   * The property key is "<id>.TABLENAME". The default is used only when the key is absent, so
	   * an empty value is kept.
	   */
	  protected void setTableName(Properties configProps, String defaultTableName){
		  String s = configProps.getProperty(getHandlerIdentification()+
              DOT+TABLENAME);  
		   System.out.println("BaseSQLHandler: s from configprops "+s);
		  if (s == null){
			  s = defaultTableName;
		  }
		  System.out.println("BaseSQLHandler: setting tablename to "+s);
		  tableName = s;
	  }

	  /**
	   * The following method reads the configuration properties and 
	   * uses the values as column names in the database.
	   * If the configuration doesn't contain any information
	   * about a column, the default column name is used.
	   * To make a customized column name, register the name with the
	   * COLUMNNAME property.
	   * For e.g. If the table is EMPLOYEE and has 3 columns (FIRSTNAME,LASTNAME
	   * and POSITION).
	   * Now, if you want the column "FIRSTNAME" to be treated
	   * as SURNAME, then add the property shown below.
	   * EMPPERSISTENCEMGR.COLUMNNAME.FIRSTNAME = SURNAME.
	   * @param configProps The configuration properties read from 
	   * the configuration file.
	   * @param defaultColumnNames the column names used when no property is set.
	   */
	  protected void setColumnNames(Properties configProps, String[] defaultColumnNames) {
	    // The key is "<id>.COLUMNNAME.<default name>". The result keeps the length and order of
	    // the defaults, so index-based access such as columnNames[1] keeps its meaning.
	    String[] arr = new String[defaultColumnNames.length];
	    for (int i = 0; i < arr.length; i++) {
	      String s =
	          configProps.getProperty(getHandlerIdentification() + DOT + COLUMNNAME + "." +
	              defaultColumnNames[i]);
	      if (s == null) {
	        s = defaultColumnNames[i];
	      }
	      arr[i] = s;
	    }
	    columnNames = arr;
	  }
	  
	  
	  /**
	   * A null tableName drops the qualifier. The leading " AND " lets the result be appended
	   * straight after a WHERE clause.
	   */
	  protected String constructAndStatement(String tableName,
	      String columnName) {
	    String andStatement;
	    if (tableName == null) {
        andStatement = AND + columnName + " = ? ";
	    } else {
        andStatement = AND + tableName + DOT + columnName + " = ? ";
	    }
	    return andStatement;
	  }
    
    
    protected String constructEqualsClause(String table1, String column1,
        String table2, String column2) {
      String equalsClause =
          table1 + DOT + column1 + " = " + table2 + DOT + column2;
      return equalsClause;
    }

    
    protected String constructOrStatement(String tableName,
        String columnName) {
      String orStatement;

      if (tableName == null) {
        orStatement = OR + columnName + " = ? ";
      } else {
        orStatement = OR + tableName + DOT + columnName + " = ? ";
      }
      return orStatement;
    }

    
    protected String constructWhereStatement(String tableName,
        String columnName) {
      String whereStatement;
      if (tableName == null) {
        whereStatement = " WHERE " + columnName + " = ?";
      } else {
        whereStatement = " WHERE " + tableName + DOT + columnName + " = ?";
      }
      return whereStatement;
    }


    protected String getAllStatement() {
      getAllStatement = "SELECT " + columnNames[0] + " FROM " + tableName;
      return getAllStatement;
  }

    /**
     * Needs at least two configured columns.
     */
    protected String getProjectNameStatement() {
      getProjectNameStatement =
          "SELECT " + columnNames[1] + " FROM " + tableName;
      return getProjectNameStatement;
    }
}
