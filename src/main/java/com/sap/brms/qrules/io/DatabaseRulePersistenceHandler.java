package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.DuplicateEntityException;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.sql.QuickRulesPersistenceHandler;
import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.brms.qrules.version.EntityVersionDatabaseHandler;
import com.sap.brms.qrules.version.EntityVersionHelper;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.sql.ConnectionConsumer;
import com.sap.brms.sql.DefaultConnProvider;
import com.sap.brms.versioncontrol.VersionAPI;
import com.sap.brms.versioncontrol.VersionAPIImpl;
import com.sap.brms.versioncontrol.VersionException;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * This class interfaces with a RDBMS for managing a QuickRules repository. The DatabaseRulePersistenceHandler is primarily constructed from various specific handlers, namely a DatabaseAliasPersistenceHandler and a DatabaseProjectPersistenceHandler. This class acts as a layer of average complexity
 * which handles all the calls to the database like formulating the SQL queries by using a DatabaseSqlHandler and handling of connections. While  the DatabaseAliasPersistenceHandler and DatabaseProjectPersistenceHander handle most of the actual SQL queries.
 * </p>
 */
public class DatabaseRulePersistenceHandler extends AbstractConnConsumer implements RulePersistenceHandler {

   /**
    * Shared statement builder. Some methods set a column or update index on it before building a
    * statement and reset it afterwards, so that state carries between calls unless it is reset.
    */
   private DatabaseSqlHandler sqlHandler;

   private QuickRulesPersistenceHandler persistenceHandler;
   
   private Map statements = new HashMap(20);
   
   /**
    * Single helper instances. Each call sets its own connection on them and resets it in finally
    * before the connection is returned.
    */
   private DatabaseAliasPersistenceHandler daph;
   private DatabaseProjectPersistenceHandler dpph;
   /**
    * Version store. When it is a ConnectionConsumer it works on the connection it is handed for
    * each call; otherwise it manages its own.
    */
   private VersionAPI vri = null;
   private boolean throwExceptionIfRulesetIsLocked = true;

   /**
    * The default constructor which assumes that a database connection is passed by the user, with which the QuickRules database handling is initialised.
    *
    * @param con
    *           the database connection with which the repository initialisation is to be done. It is assumed that QuickRules specific tables exist in the db.
    *
    * @exception SQLException
    *               This exception is thrown in case of any DB error, e.g. when the QuickRules tables are absent in the database.
    *
    */
   public DatabaseRulePersistenceHandler(Connection con) throws SQLException {
      // sqlHandler must exist before the connection test, because the test uses its select
      // statement and table name.
      initializeHandler();

      setAndTestConnection(con);
   }

   protected void initializeHandler(){
      // Subclasses may override this to supply other SQL and persistence handlers; every
      // constructor calls it first.
      sqlHandler = new DatabaseSqlHandler( DatabaseSqlHandler.RULESET );  
      persistenceHandler = new QuickRulesPersistenceHandler();
   }

   /*
    * The constructor which creates a database connection using the JDBC driverName, database url, user and password. @param driverName the JDBC driver name. @param url the JDBC database url. @param user the user id. @param
    * password the password. @exception ClassNotFoundException This exception is thrown when the driverName is not found anywhere in the classpath. @exception SQLException This exception is thrown when the creation of a database connection fails.
    */
   public DatabaseRulePersistenceHandler(String driverName, String url, String user, String password) throws ClassNotFoundException, SQLException {
      // sqlHandler is created first because initialize uses it to test the new provider.
      initializeHandler();
      
      // The provider is tested against the QuickRules project table.
      ConnectionProvider connProvider = new DefaultConnProvider(url, driverName, user, password, 
            QuickRulesTables.QUICKRULES_PROJECT);
      initialize(connProvider);
   }
   
   /**
    * The DatabaseRulePersistenceHandler constructor taking in a {@link ConnectionProvider}
    * @param provider the ConnectionProvider 
    * @throws SQLException when any database error happens
    */
   public DatabaseRulePersistenceHandler (ConnectionProvider provider)
               throws SQLException     
    {
       initializeHandler();
       
       initialize(provider);
    }
   
   protected void initialize(ConnectionProvider provider) 
               throws SQLException {
      // The provider is tested with the ruleset select before the helpers are created, so a
      // missing table fails the constructor.
      setConnProvider(provider);
      testConnProvider(sqlHandler.getAllStatement(), sqlHandler.getTableName());

      // initialize helper classes.
      daph = new DatabaseAliasPersistenceHandler();
      daph.setAndTestConnection(provider);
      dpph = new DatabaseProjectPersistenceHandler();
      dpph.setAndTestConnection(provider);
      
      vri = new VersionAPIImpl(provider);
   }
   
   /**
    * Sets the polling interval of the DB connections
    * 
    * @param timeIntervalInMilliSeconds the time Interval in which the connection is checked for inactivity
    */
   @Override
   public void setTimeoutCheckInterval(long timeIntervalInMilliSeconds) {
      daph.setTimeoutCheckInterval(timeIntervalInMilliSeconds);
      dpph.setTimeoutCheckInterval(timeIntervalInMilliSeconds);
      // Only the concrete version store implementation exposes this setting.
      if (vri instanceof VersionAPIImpl) {
         ((VersionAPIImpl) vri).setTimeoutCheckInterval(timeIntervalInMilliSeconds);
      }
      super.setTimeoutCheckInterval(timeIntervalInMilliSeconds);
   }
   
   /**
    * Sets whether an exception should be thrown if a version of a locked ruleset is tried to be updated.
    * 
    * @param throwException  determines whether an exception would be thrown.
    */
   public void setThrowExceptionIfRulesetIsLocked(boolean throwException){
      throwExceptionIfRulesetIsLocked = throwException;
   }

   /**
    * Adds an aliasset to a project.
    *
    * @param prj
    *           the project to which the aliasset belongs to
    * @param as
    *           the aliasset to be added
    * @exception RuleException
    *               this is thrown when an DB error occurs
    * @exception UnsupportedOperationException
    *               is thrown when this operation is not supported
    */
   public void addAliasSetOfProject(AbstractProject prj, AbstractAliasSet as) throws RuleException, UnsupportedOperationException {
      Connection conn = null;
      try {
         // The helper holds the connection only for this call. It is reset before the connection
         // is returned, so it never keeps one that the pool may hand out elsewhere.
         conn = getConnection();
         getDatabaseAliasPersistenceHandler().setConnection(conn);
         getDatabaseAliasPersistenceHandler().addAliasSetOfProject(prj, as);
         // With its alias set the project is whole: its first versions are added here as the
         // versioned addProject does, so that updateProjectVersion finds them.
         addProjectVersion(prj, as, conn, new Properties());
      }
      catch (VersionException ve) {
         throw new RuleException(ve);
      }
      catch (RemoteException re) {
         throw new RuleException(re);
      }
      finally {
         getDatabaseAliasPersistenceHandler().resetConnection();
         returnConnection(conn);
      }
   }

   /**
    * Adds an aliasset to a ruleset.
    * 
    * @param ruleset the ruleset to which the aliasset belongs to
    * @param as the aliasset to be added
    * @exception RuleException this is thrown when an DB error occurs
    * @exception UnsupportedOperationException is thrown when this operation is not supported
    */
   public void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet as) throws RuleException, UnsupportedOperationException {
      Connection conn = null;
      try {
         conn = getConnection();
         // The connection stays owned by this method; the overload below only lends it to the
         // alias helper.
         addAliasSetOfRuleset(ruleset, as, conn);
      }
      finally {
         returnConnection(conn);
      }
   }
   
   
   /**
    * Adds an aliasset to a ruleset with a given connection.
    * 
    * @param ruleset the ruleset to which the aliasset belongs to
    * @param as the aliasset to be added
    * @param connection the database connection
    * @exception RuleException this is thrown when an DB error occurs
    * @exception UnsupportedOperationException is thrown when this operation is not supported
    */
   protected void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet as, Connection connection) throws RuleException, UnsupportedOperationException {
      // Works on the caller's connection and only resets the helper's reference to it; returning
      // the connection is the caller's job.
      try{
         getDatabaseAliasPersistenceHandler().setConnection(connection);
         getDatabaseAliasPersistenceHandler().addAliasSetOfRuleset(ruleset, as);
      }finally{
         getDatabaseAliasPersistenceHandler().resetConnection();
      }
   }
   /**
    * Adds a project.
    */
   public void addProject(AbstractProject prj) throws DuplicateProjectNameException, RuleException, UnsupportedOperationException {
      Connection conn = null;
      try {
         conn = getConnection();
         getDatabaseProjectPersistenceHandler().setConnection(conn);
         getDatabaseProjectPersistenceHandler().addProject(prj);
      }
      finally {
         getDatabaseProjectPersistenceHandler().resetConnection();
         returnConnection(conn);
      }

   }

   public void addAliasSetOfSharedResource(AbstractProject prj, AbstractAliasSet as) throws RuleException, NoSuchProjectException {
      // No support.
   }

   public void addSharedResource(AbstractRuleset ruleset) throws RuleException, NoSuchProjectException {
      // No support
   }

   /**
    * Adds a ruleset to the given project.
    */
   public void addRuleset(AbstractProject prj, AbstractRuleset ruleset) throws DuplicateEntityException, RuleException, UnsupportedOperationException {
       
       PreparedStatement ps = null;
       
       ResultSet rs = null;
       Connection connection = null;
       try{
          // The column index is reset before the select so the duplicate check is built with the
          // default columns, whatever an earlier call left set.
          sqlHandler.resetColumnIndex();
          
          connection = getConnection();
          // Duplicates are detected by GUID, not by name, although the message names the ruleset
          // and project.
          ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
          ps.setString( 1, ruleset.getGUID() );
          rs = ps.executeQuery();
          if ( rs.next() ){
             throw new DuplicateEntityException("There alreay exists the ruleset: " 
                         + ruleset.getName() + " in the Project: " + prj.getName());
          }

       }catch( SQLException sqle ){
          throw new RuleException(sqle);
       }finally{
          persistenceHandler.close(null, ps, rs);
          
          returnConnection(connection);
       }

       // The duplicate check and the insert each use their own borrowed connection; the first
       // connection is returned before XML serialisation starts.
       try {
          byte[] xmlstring = NewParserMain.writeXml((Ruleset) ruleset);
          connection = getConnection();
          
          ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());
   
          InputStream is = (InputStream) new java.io.ByteArrayInputStream(xmlstring);
   
          // create the statement
          ps.setString(1, ruleset.getGUID());
          ps.setString(2, prj.getGUID());

          ps.setString(3, ruleset.getName());
          ps.setLong(4, System.currentTimeMillis());
          ps.setString(5, ruleset.getType());
          ps.setBinaryStream(6, is, xmlstring.length);
          ps.executeUpdate();

       }
       catch (Exception anye) {
          throw new RuleException(anye);
       }
       finally {
          persistenceHandler.close( null, ps, null );
          returnConnection( connection );
       }

   }
   
   public void addRuleset(AbstractRuleset ruleset) throws DuplicateRulesetNameException, RuleException,
                                                             UnsupportedOperationException{
      
      // Borrows a connection for the overload below and always returns it, even when the duplicate
      // check throws.
      Connection connection = null;
      
      try{
         connection = getConnection();
         addRuleset(ruleset, connection);
      }
      finally{
         returnConnection(connection);
      }
   }

   /**
    * Adds a ruleset to the database.
    * 
    * @param ruleset the qRule to be added
    * @param connection the database connection
    * @throws RuleException when any databse exception happens
    * @throws UnsupportedOperationException
    */
   protected void addRuleset(AbstractRuleset ruleset, Connection connection) throws DuplicateRulesetNameException, RuleException,
                                                             UnsupportedOperationException {

      // Works on the caller's connection and never returns it; ownership stays with the caller.
      PreparedStatement ps = null;
      
      ResultSet rs = null;
      try{
         ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
         ps.setString( 1, ruleset.getGUID() );
         rs = ps.executeQuery();
         if ( rs.next() ){
            throw new DuplicateRulesetNameException("There already exists a ruleset :" 
                  + ruleset.getName() + " in the project: " + ruleset.getProjectName());
         }
      }catch( SQLException sqle ){
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);
      }
      
      try {
         byte[] xmlstring = NewParserMain.writeXml((Ruleset) ruleset);
         
         InputStream is = (InputStream) new java.io.ByteArrayInputStream(xmlstring);
         // The insert must be built with column index 0; the select above may have been built with
         // a different index.
         sqlHandler.setColumnIndex(0);
         ps = connection.prepareStatement(sqlHandler.getInsertPrepareStatement());
         // create the statement
         ps.setString(1, ruleset.getGUID());
         // The project GUID is resolved from the ruleset's project name on the same connection. An
         // unknown project surfaces from here as a wrapped exception.
         ps.setString(2, persistenceHandler.getProjectGUID(connection,ruleset.getProjectName()));
         ps.setString(3, ruleset.getName());
         long time = System.currentTimeMillis();
         ps.setLong(4, time);
         ps.setString(5, ruleset.getType());
         ps.setBinaryStream(6, is, xmlstring.length);
         ps.executeUpdate();

      }
      catch (Exception anye) {
         throw new RuleException(anye);
      }
      finally {
         persistenceHandler.close( null, ps, null );
      }
   }
    
   /**
    * Adds a QuickRules file to the Repository. The addRuleset will only insert the metadata into the respective RuleSet entities. The version file will be added by the addRuleSet method of the Version Control APIs.<p>
    * The entityPath, modifiedBy, version and version type are passed into the addRuleset of version File 
    * 
    * @param ruleset the QuickRules file to be added.
    * @param as the aliasset to be added
    * @param props various other parameters like user name and comments corresponding to the ruleset file being added.
    * @exception DuplicateRulesetNameException thrown if a ruleset with the same name already exists in the current version.
    * @exception RuleException thrown when any other DB Exception happens.
    */
   public void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props) throws DuplicateRulesetNameException, RuleException,
         UnsupportedOperationException {
      Connection connection = null;
      try {
         connection = getConnection();
         // Every exception, including DuplicateRulesetNameException, leaves this wrapper as a new
         // RuleException, so callers must unwrap it to see the cause.
         addRulesetVersion(ruleset, as, props, connection);
      }
      catch (Exception anye) {
         throw new RuleException(anye);
      }
      finally {
         returnConnection(connection);
      }
   }

   /**
    * Adds a QuickRules file to the Repository with given database connection. The addRuleset will only insert the metadata into the respective RuleSet entities. The version file will be added by the
    * addRuleSet method of the Version Control APIs<p>
    * The entityPath, modifiedBy, version and version type are passed into the addRuleset of version File 
    * 
    * @param ruleset the QuickRules file to be added.
    * @param as the aliasset to be added
    * @param props various other parameters like user name and comments corresponding to the ruleset file being added.
    * @param conn the database connection
    * @exception DuplicateRulesetNameException thrown if a ruleset with the same name already exists in the current version.
    * @exception RuleException thrown when any other DB Exception happens.
    */
   protected void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props, Connection conn) throws DuplicateRulesetNameException,
         RuleException, UnsupportedOperationException {

      // Order matters: the ruleset row comes first because addRuleset resolves the project GUID
      // and rejects a duplicate GUID; only then are the alias set and the version entries written.
      try {
         addRuleset(ruleset, conn);
         addAliasSetOfRuleset( ruleset, as, conn);

         // Get the required parameters for the version Control Ruleset API
         String modifiedBy = props.getProperty("UserName");
         String prjName = ruleset.getProjectName();
         String rsName = ruleset.getName();
         String comments = props.getProperty("comment");

         // Get the Path to identify the Ruleset Entity.
         String rsEntityPath = EntityVersionHelper.getEntityPathForRuleset(prjName, rsName);

         // Get the Path to identify the RuleSet's Alias Set Entity. 
         String asEntityPath = EntityVersionHelper.getEntityPathForRsAliasSet(prjName, rsName);

         // Create the RuleSet Version Meta Data.
         VersionMetadata rsvmeta = new VersionMetadata(rsEntityPath, null, comments, modifiedBy, null);
         
         // Create the RulesetAlias Set Version Meta Data
         VersionMetadata asvmeta = new VersionMetadata(asEntityPath, null, comments, modifiedBy, null);

         // Get the ruleset as a ByteArray.
         byte[] rsBytes = EntityVersionHelper.getRulesetBytes(ruleset);
         
         byte[] asBytes = EntityVersionHelper.getAliasSetBytes(as);
         
         if( vri instanceof ConnectionConsumer ) {
            ((ConnectionConsumer) vri).setConnection(conn);
         }

         // The version store takes the entity GUID from props, so it is set just before each
         // check-in and removed in finally.
         props.setProperty("EntityGuid", ruleset.getGUID());
         // Add it to the version control Interface
         String newVersion = vri.forceCheckIn(rsvmeta, rsBytes, comments, props);
         
         props.setProperty("EntityGuid", as.getGUID());
         String version = vri.forceCheckIn(asvmeta, asBytes, comments, props);

         // Add a Version for this RuleSet File.
         EntityVersionDatabaseHandler.addCurrentVersion( ruleset.getGUID(), newVersion, conn );
         EntityVersionDatabaseHandler.addCurrentVersion( as.getGUID(), version, conn );
         
      } catch (VersionException versionException) {
         throw new com.sap.brms.qrules.engine.RuleException(versionException);
      } catch (java.rmi.RemoteException re) {
         throw new com.sap.brms.qrules.engine.RuleException(re);
      } finally {
         if( vri instanceof ConnectionConsumer ) {
            ((ConnectionConsumer) vri).resetConnection();
         }
         props.remove("EntityGuid");
      } 
   }

   /**
    * confirms the export of a project.
    *
    * @param prj
    *           the project whose export is to be confirmed.
    * @param mergeProject
    *           a boolean to indicate whether the aliasset to be merged
    * @exception NoSuchProjectException
    *               thrown when prj does not exist
    * @exception RuleException
    *               thrown when a DB error occurs
    * @exception UnsupportedOperationException
    *               is thrown when this operation is not supported
    */
   public void confirmProjectExport(AbstractProject prj, boolean mergeProject) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
      Connection connection = null;
      
      try {
         connection = getConnection();
         getDatabaseProjectPersistenceHandler().setConnection(connection);
         getDatabaseProjectPersistenceHandler().confirmProjectExport(prj, mergeProject);
      }
      finally {
         getDatabaseProjectPersistenceHandler().resetConnection();
         returnConnection(connection);
      }
   }

   /**
    * Deletes a ruleset of a project.
    */
   public void deleteRuleset(String prjName, String rsname) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
      PreparedStatement ps = null;
      ResultSet rs = null;
      
      Connection connection = null;
      
      try{
         // The column index stays at 2 until the delete statement is also prepared, since both
         // statements are built by the same sqlHandler. It is reset after the second one
         // exists, or when the ruleset is not found.
         sqlHandler.setColumnIndex(2);
         
         connection = getConnection();
         ps = connection.prepareStatement(sqlHandler.getJoinSelectPrepareStatementForRuleset());
   
         ps.setString(1,rsname);
         ps.setString(2,prjName);
         rs = ps.executeQuery();
         if (!rs.next()){
            sqlHandler.resetColumnIndex();
            throw new NoSuchRuleException("No such ruleset: "+rsname+" in project :"+prjName);
         }
      }catch( SQLException sqle ){
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);

         returnConnection(connection);
      }
      
      // The existence check and the delete each borrow their own connection. The delete matches
      // rows on ruleset name and project name, in that parameter order.
      try {
         
         connection = getConnection();

         ps = connection.prepareStatement(sqlHandler.getJoinDeletePrepareStatementForRuleset());
         ps.setString(1,rsname);
         ps.setString(2,prjName);
         sqlHandler.resetColumnIndex();

         ps.executeUpdate();
                     
      }
      catch (Exception anye) 
      {
          throw new RuleException(anye);
      }
      finally
      {
      	 persistenceHandler.close(null, ps, null );
         
         returnConnection(connection);
      }

   }

   /**
    * Gets the aliasset of a project.
    * @param projectName the project name
    * @return the aliasset of the project
    * @throws RuleException DatabaseException happens 
    */
   public AbstractAliasSet getAliasSetOfProject(String projectName) throws RuleException {
      
      Connection connection = null;

      try{
         connection = getConnection();

         getDatabaseAliasPersistenceHandler().setConnection(connection);
         return getDatabaseAliasPersistenceHandler().getAliasSetOfProject(projectName);
      }
      finally{
         getDatabaseAliasPersistenceHandler().resetConnection();
         returnConnection(connection);
      }

   }

   /**
    * Gets the aliasset of a project for a particular language code
    * @param projectName the project name
    * @param languageCode the language code
    * @return the aliasset of the project for a particular language code
    * @throws RuleException DatabaseException happens
    */
   public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws RuleException {
      
      Connection connection = null;

      try{
         connection = getConnection();

         daph.setConnection(connection);

         return getDatabaseAliasPersistenceHandler().getAliasSetOfProject(projectName, languageCode);
      }
      finally{
         daph.resetConnection();

         returnConnection(connection);
      }

   }

   /**
    * Gets the aliasset of a ruleset.
    * @param projectName the project name
    * @param rulesetName the ruleset name
    * @return the aliasset of a ruleset
    * @throws RuleException DatabaseException happens
    */
   public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) throws RuleException {

      Connection connection = null;

      try{
         connection = getConnection();

         getDatabaseAliasPersistenceHandler().setConnection(connection);

         return getDatabaseAliasPersistenceHandler().getAliasSetOfRuleset(projectName, rulesetName);
      }
      finally{
         getDatabaseAliasPersistenceHandler().resetConnection();

         returnConnection(connection);
      }
   }

   /**
    * Gets the aliasset of a ruleset for a particular language code
    * @param projectName the projectname
    * @param rulesetName the rulesetname
    * @param languageCode the language code
    * @return the aliasset of a ruleset for a particular language code
    * @throws RuleException DatabaseException happens
    */
   public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode) throws RuleException {

      Connection connection = null;

      try{
         connection = getConnection();

         getDatabaseAliasPersistenceHandler().setConnection(connection);

         return getDatabaseAliasPersistenceHandler().getAliasSetOfRuleset(projectName, rulesetName, languageCode);
      }finally{
         getDatabaseAliasPersistenceHandler().resetConnection();

         returnConnection(connection);
      }

   }

   /**
    * Gets the list of project names that have been merged.
    * @return the list of project names that have been merged.
    */
   public List getMergedList() {
      return getDatabaseProjectPersistenceHandler().getMergedList();
   }

   /**
    * Gets the project of the specified name.
    * @param prjName the project name.
    * @return the project
    * @throws NoSuchProjectException when the project is not found
    * @throws RuleException when any DB error is found
    */
   public AbstractProject getProject(String prjName) throws NoSuchProjectException, RuleException {

      Connection connection = null;

      try{
         connection = getConnection();
         getDatabaseProjectPersistenceHandler().setConnection(connection);
         return getDatabaseProjectPersistenceHandler().getProject(prjName);
      }
      finally{
         getDatabaseProjectPersistenceHandler().resetConnection();
         returnConnection(connection);
      }
   }

   public AbstractAliasSet getAliasSetOfSharedResource(String projectName) throws NoSuchProjectException, RuleException {
      // No support.
      return null;
   }

   public AbstractRuleset getSharedResource(String projectName) throws NoSuchProjectException, RuleException {
      // No support for shared resources.
      return null;
   }

   /**
    * Determines if a project exists.
    *
    * @param projectName
    *           the name of the project
    * @return true if it exists; false otherwise
    */
   public boolean doesProjectExist(String projectName) {
      
      Connection connection = null;
      try {
         connection = getConnection();
         // A null GUID, a RuleException and a NoSuchProjectException all count as "does not
         // exist". Other runtime exceptions still propagate.
         if( persistenceHandler.getProjectGUID(connection, projectName) != null ) {
            return true;
         }

      }
      catch (RuleException rE) {
         return false;
      }
      catch (NoSuchProjectException nspE) {
         return false;
      }finally{
         returnConnection(connection);
      }

      return false;
   }

   /**
    * Determines if a ruleset exists.
    *
    * @param prjName
    *           the name of the project
    * @param rsname
    *           the name of the ruleset
    * @return true if it exists; false otherwise
    */
   public boolean doesRulesetExist(String prjName, String rsname) throws RuleException {

      PreparedStatement ps = null;
      
      ResultSet rs = null;
      Connection connection = null;

      try{
         connection = getConnection();
         ps = connection.prepareStatement(sqlHandler.getExistsPreparedStatementForRuleset());

         ps.setString(1,rsname);
         ps.setString(2,prjName);
         rs = ps.executeQuery();
         // Any matching row counts as existing; the number of matches is not checked.
         if (!rs.next()){
            return false;
         }
      }catch( SQLException sqle ){
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);
         returnConnection(connection);
      }
      return true;
   }

   /**
    * Gets a ruleset from the RuleRepository
    */
   public AbstractRuleset getRuleset(String prjName, String rsname) throws NoSuchRuleException, RuleException {

      byte[] xmlstring = null;
      java.io.InputStream xmlStream = null;
      byte[] newxmlstring = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      long lastModifiedTime = 0L;

      Connection connection = null;

      try
      {
         // The join select is built with column index 2 and the index is reset right after
         // prepare, so later statements from the shared sqlHandler start from the default again.
         sqlHandler.setColumnIndex(2);
         connection = getConnection();
         ps = connection.prepareStatement(sqlHandler.getJoinSelectPrepareStatementForRuleset());

         ps.setString( 1, rsname );
         ps.setString( 2, prjName );
         sqlHandler.resetColumnIndex();
         rs = ps.executeQuery();

         if ( !rs.next() )
         {
            throw new NoSuchRuleException( "No such ruleset: " + rsname + " in the project: " + prjName );
         }

         // Result columns follow the insert layout: 4 holds the modified time in milliseconds and
         // 6 the ruleset XML blob.
         lastModifiedTime = rs.getLong( 4 );
         xmlStream = rs.getBinaryStream( 6 );
         xmlstring = ByteUtil.streamToBytes( xmlStream );
         // The stored bytes are trimmed before parsing; a blob read back may be longer than the
         // XML that was written.
         newxmlstring = ByteUtil.trimByteArray( xmlstring );
      }
      catch( SQLException sqle )
      {
         throw new RuleException( sqle );
      }
      catch( IOException io )
      {
         throw new RuleException( io );
      }
      finally
      {
         persistenceHandler.close( null, ps, rs );
         returnConnection( connection );
      }

      // Parsing happens after the connection is returned, so a malformed blob does not hold a
      // pooled connection.
      try
      {
         Ruleset ruleset = (Ruleset) NewParserMain.loadRuleset( newxmlstring );

         return ruleset;
      }
      catch( Exception anye )
      {
         throw new RuleException( anye );
      }
   }


   /**
    * Gets the project and ruleset name of a ruleset using the GUID of the ruleset.
    * 
    * @param rulesetID the ruleset ID
    * @return an array of two strings; first string used for storing projectName, second for rulesetName.
    * @throws NoSuchRuleException
    * @throws RuleException
    */
   public String[] getProjectAndRulesetName(String rulesetID) throws NoSuchRuleException, RuleException {
      PreparedStatement ps = null;
      ResultSet rs = null;
      Connection connection = null;
      try{
         connection = getConnection();
         ps = connection.prepareStatement(sqlHandler.getSelectPreparedStatementForProjectAndRulesetName());
         ps.setString(1,rulesetID);
         rs = ps.executeQuery();
         // The result array always holds the project name at index 0 and the ruleset name at index
         // 1.
         if (!rs.next()){
            throw new NoSuchRuleException("No such ruleset with guid: "+rulesetID);
         }
         String[] prjAndRSName = new String[2];
         prjAndRSName[0] = rs.getString(1);
         prjAndRSName[1] = rs.getString(2);
         return prjAndRSName;
      }catch( SQLException sqle ){
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);
         returnConnection(connection);
      }
   }
   
   /**
    * checks whether aliasset export is possible or not
    *
    * @exception SQLException
    *               when the db exception happens
    */
   public void isAliassetExportPossible() throws SQLException {
      
      Connection connection = null;
      try {
         connection = getConnection();
         getDatabaseAliasPersistenceHandler().setConnection(connection);
         getDatabaseAliasPersistenceHandler().isAliassetExportPossible();

      }
      finally {
         getDatabaseAliasPersistenceHandler().resetConnection();
         returnConnection(connection);
      }
   }

   /**
    * checks whether project export is possible or not
    *
    */
   public void isProjectExportPossible() throws SQLException {
      Connection connection = null;
      try {
         connection = getConnection();
         dpph.setConnection(connection);
         getDatabaseProjectPersistenceHandler().isProjectExportPossible();

      }
      finally {
         dpph.resetConnection();
         returnConnection(connection);
      }
   }

   /**
    * checks whether a project is merged or not
    *
    * @return returns true if the project is merged
    */
   public boolean isProjectMerged() {
      Connection connection = null;
       try {
          connection = getConnection();
          getDatabaseProjectPersistenceHandler().setConnection(connection);
          return getDatabaseProjectPersistenceHandler().isProjectMerged();

       }
       finally {
          getDatabaseProjectPersistenceHandler().resetConnection();
          returnConnection(connection);
       }

   }

   /**
    * checks whether the ruleset export is possible or not
    *
    * @exception SQLException
    *               when a db error occurs
    */
   public void isRulesetExportPossible() throws SQLException {

      PreparedStatement ps = null;
      
      Connection connection = null;
      try {
         connection = getConnection();
         // The statement is only prepared, never run. An SQLException from prepare is the whole
         // answer, and a normal return means the export is possible.
         ps = connection.prepareStatement(sqlHandler.getSelectPrepareStatement());
      }
      finally {
         persistenceHandler.close(null, ps, null);
         returnConnection(connection);
      }

   }

   /**
    * Lists the project names.
    *
    * @exception RuleException
    *               in case of any DB error
    * @exception UnsupportedOperationException
    *               is thrown when this operation is not supported
    */
   public String[] listProjectNames() throws RuleException, UnsupportedOperationException {
      
      Connection connection = null;
      try{
         connection = getConnection();
         getDatabaseProjectPersistenceHandler().setConnection(connection);
         return getDatabaseProjectPersistenceHandler().listProjectNames();
      }
      finally{
         getDatabaseProjectPersistenceHandler().resetConnection();
         returnConnection(connection);
      }

   }

   /**
    * Lists all qRule names present in the database.
    *
    *@exception RuleException
    *               in case of any db error
    * @exception UnsupportedOperationException
    *               is thrown when this operation is not supported
    */
   public String[] listRulesetNames() throws RuleException, UnsupportedOperationException {
      List arr = new ArrayList(10);
      PreparedStatement ps = null;
      ResultSet rs = null;
      
      Connection connection = null;
      try{
         connection = getConnection();
         
         ps = connection.prepareStatement(sqlHandler.getRulesetNamesStatement());
         rs = ps.executeQuery();
         // Collects column 1 of every row. No rows gives an empty array, not null.
         while(rs.next()){
            arr.add(rs.getString(1));
         }
      }catch( SQLException sqle ) {
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);
         returnConnection(connection);
      }

      String[] sarr = new String[arr.size()];
      for(int i=0;i<arr.size();i++){
         sarr[i]=(String)arr.get(i);
      }
      return sarr;
   }
   
   public boolean supportsAddAliasSet() {
      Connection connection = null;
      try{
         connection = getConnection();
         
         getDatabaseAliasPersistenceHandler().setConnection(connection);
         return getDatabaseAliasPersistenceHandler().supportsAddAliasSet();
      }
      finally{
         getDatabaseAliasPersistenceHandler().resetConnection();
         returnConnection(connection);
      }
   }
   
   public boolean supportsAddProject() {
      return true;
   }
   
   public boolean supportsAddRuleset() {
      return true;
   }
   
   public boolean supportsDeleteRuleset() {
      return true;
   }

   public boolean supportsListProjectNames() {
      return true;
   }

   public boolean supportsListRulesetNames() {
      return true;
   }
   
   public boolean supportsUpdateAliasSet() {
      Connection connection = null;
      try{
         connection = getConnection();
         getDatabaseAliasPersistenceHandler().setConnection(connection);
         return getDatabaseAliasPersistenceHandler().supportsUpdateAliasSet();

      }
      finally{
         getDatabaseAliasPersistenceHandler().resetConnection();
         returnConnection(connection);
      }

   }
   public boolean supportsUpdateProject() {
      return true;
   }

   public boolean supportsUpdateRuleset() {
      return true;
   }

   /**
    * updates an aliasset.
    * @param as the aliasset to be updated
    * @exception RuleException when a DB error occurs
    * @exception UnsupportedOperationException when this operation is not supported
    */
   public void updateAliasSet(AbstractAliasSet as) throws RuleException, UnsupportedOperationException {
      Connection conn = null;
      try {
         conn = getConnection();
         updateAliasSet(as, conn);
      }
      finally {
         returnConnection(conn);
      }
   }

   /**
    * updates the aliasset with DB connection
    * @param as the aliasset to be updated
    * @param conn the db connection
    * @exception RuleException when a DB error occurs
    */
   protected void updateAliasSet(AbstractAliasSet as, Connection conn) throws RuleException {
      
      try{
         getDatabaseAliasPersistenceHandler().setConnection(conn);
          
         getDatabaseAliasPersistenceHandler().updateAliasSet(as);
      }
      finally{
         getDatabaseAliasPersistenceHandler().resetConnection();
      }
   }

   /**
    * updates a project.
    *
    * @param prj the project to be updated.
    * @exception NoSuchProjectException thrown when the prj is not found
    * @exception RuleException thrown when a DB error occurs
    * @exception UnsupportedOperationException thrown when this operation is not supported
    */
   public void updateProject(AbstractProject prj) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
      Connection conn = null;
      try {
         conn = getConnection();
         updateProject(prj, conn);
      }
      finally {
         returnConnection(conn);
      }
   }

   public void updateAliasSetOfSharedResource(AbstractProject prj, AbstractAliasSet as) throws NoSuchProjectException, RuleException {
      // No support.
   }

   public void updateSharedResource(AbstractRuleset sharedResource) throws NoSuchProjectException, RuleException {
      // No support.
   }

   /**
    * Updates a project with db connection
    * @param prj the project to be updated
    * @param conn the db connection
    * @exception NoSuchProjectException when the project is not found
    * @exception RuleException when a DB error occurs
    * @exception UnsupportedOperationException when this operation is not supported
    */
   protected void updateProject(AbstractProject prj, Connection conn) throws NoSuchProjectException, RuleException,UnsupportedOperationException {
      try{
         getDatabaseProjectPersistenceHandler().setConnection(conn);
         getDatabaseProjectPersistenceHandler().updateProject(prj);
      }
      finally{
         getDatabaseProjectPersistenceHandler().resetConnection();
      }
   }

   public void updateProjectWithOutMerge(AbstractProject prj) throws NoSuchProjectException, RuleException {
      Connection conn = null;
      
      try {
         conn = getConnection();
         updateProjectWithOutMerge(prj, conn);
      }
      finally {
         returnConnection(conn);
      }
   }

   protected void updateProjectWithOutMerge(AbstractProject prj, Connection conn) throws NoSuchProjectException, RuleException {
      
      try{
         getDatabaseProjectPersistenceHandler().setConnection(conn);
         getDatabaseProjectPersistenceHandler().updateProjectWithOutMerge(prj);
      }
      finally{
         getDatabaseProjectPersistenceHandler().resetConnection();
      }
   }

   /**
    * updates the ruleset.
    */
   public void updateRuleset(AbstractRuleset ruleset) throws NoSuchRuleException, RuleException, UnsupportedOperationException {

      // Every exception, including NoSuchRuleException, leaves this wrapper as a new
      // RuleException.
      Connection conn = null;
      try {
         conn = getConnection();
         updateRuleset(ruleset, conn);
      }
      catch (Exception anye) {
         throw new com.sap.brms.qrules.engine.RuleException(anye);
      }
      finally {
         returnConnection(conn);
      }
   }

   /**
    * updates the ruleset with DB connection.
    * @param ruleset the ruleset to be updated
    * @param conn the db connection
    * @exception NoSuchRuleException when a ruleset is not found
    * @exception RuleException
    */
   protected void updateRuleset(AbstractRuleset ruleset, Connection conn) throws NoSuchRuleException, RuleException,
         UnsupportedOperationException {

      PreparedStatement ps = null;
      ResultSet rs = null;

      try{
         // The ruleset must already exist under its GUID; otherwise NoSuchRuleException is thrown
         // before anything is serialised.
         ps = conn.prepareStatement(sqlHandler.getSelectPrepareStatement());
         ps.setString(1, ruleset.getGUID());
         rs = ps.executeQuery();
         if (!rs.next()) 
         {
            throw new NoSuchRuleException("No such ruleset:"+ruleset.getName()+": in the project:"+ruleset.getProjectName());
         }
         rs.getBinaryStream(6);
      }catch( SQLException sqle ){
         throw new RuleException(sqle);
      }finally{
         persistenceHandler.close(null, ps, rs);
      }

      try {
         byte[] xmlstring = NewParserMain.writeXml((Ruleset) ruleset);
         
         // The update statement is built with update index 2 and the index is reset right after
         // prepare, so the shared sqlHandler does not carry it into the next statement.
         sqlHandler.setUpdateIndex(2);
         ps = conn.prepareStatement(sqlHandler.getUpdatePrepareStatement());
         sqlHandler.resetUpdateIndex();
         InputStream is = (InputStream) new java.io.ByteArrayInputStream(xmlstring);

         // Update layout: 1 name, 2 modified time in milliseconds, 3 type, 4 XML bytes, and 5 the
         // GUID that selects the row.
         ps.setString(1, ruleset.getName());
         ps.setLong(2, System.currentTimeMillis());
         ps.setString(3, ruleset.getType());
         ps.setBinaryStream(4, is, xmlstring.length);
         ps.setString(5, ruleset.getGUID());
         ps.executeUpdate();

      }
      catch (Exception anye) {
         throw new com.sap.brms.qrules.engine.RuleException(anye);
      }
      finally {
         persistenceHandler.close(null, ps, null);
      }
   }

   /**
    * updates the ruleset and its aliasset and checks in a new version of both, committing them to production.
    */ 
    public void updateRulesetVersion(AbstractRuleset rs, AbstractAliasSet as, Properties props) throws NoSuchRuleException, RuleException,
                        UnsupportedOperationException {
       updateRulesetVersion(rs, as, props, true);
    }
    
    public void updateRulesetVersion(AbstractRuleset rs, AbstractAliasSet as, Properties props, boolean commitToProduction) 
    throws NoSuchRuleException, RuleException,
    UnsupportedOperationException {
 Connection connection = null;
 try {
    connection = getConnection();
    updateRulesetVersion(rs, as, props, connection, commitToProduction);
 }
 catch (Exception anye) {
    throw new com.sap.brms.qrules.engine.RuleException(anye);
 }
 finally {
    returnConnection( connection);
 }
} 

   /**
    * updates a ruleset version.
    * @param rs the ruleset
    * @param as the aliasset
    * @param props the user properties like user name and comment
    * @param conn the db connection
    * @param commitToProduction whether the ruleset, aliasset and current version are written to the database
    * @exception NoSuchRuleException
    * @exception RuleException
    * @exception UnsupportedOperationException
    */
   protected void updateRulesetVersion(AbstractRuleset rs, AbstractAliasSet as, Properties props, Connection conn,
            boolean commitToProduction) throws NoSuchRuleException,
            RuleException, UnsupportedOperationException {
         // With commitToProduction false only the two check-ins into the version store happen. The
         // ruleset and alias-set rows and their current-version rows stay as they were, so readers
         // of the tables keep seeing the previous state.
         try {
            // the ruleset and alias set definitions are only updated
            // in the database when committing to production
            if (commitToProduction) {
               updateRuleset(rs, conn);
               updateAliasSet(as, conn);
            }

            String modifiedBy = props.getProperty("UserName");
            String prjName = rs.getProjectName();
            String rsName = rs.getName();
            String rsEntityPath = EntityVersionHelper.getEntityPathForRuleset(
                  prjName, rsName);
            String comments = props.getProperty("comment");

            String asEntityPath = EntityVersionHelper
                  .getEntityPathForRsAliasSet(prjName, rsName);

            // The ruleset's current version is the base version for both check-ins, so a ruleset
            // and its alias set are checked in against the same number.
            String verNo = EntityVersionDatabaseHandler.getCurrentVersion(rs
                  .getGUID(), conn);

            VersionMetadata rsvmeta = new VersionMetadata(rsEntityPath, verNo,
                  comments, modifiedBy, null);
            VersionMetadata asvmeta = new VersionMetadata(asEntityPath, verNo,
                  comments, modifiedBy, null);

            byte[] rsBytes = EntityVersionHelper.getRulesetBytes(rs);

            byte[] asBytes = EntityVersionHelper.getAliasSetBytes(as);

            // When the version store consumes connections it works on the caller's connection, and
            // it must be reset in finally before that connection goes back to the pool.
            if (vri instanceof ConnectionConsumer) {
               ((ConnectionConsumer) vri).setConnection(conn);
            }

            // EntityGuid tells the version store which entity the next check-in belongs to. It is
            // switched between the two calls and removed in finally, so the caller's Properties
            // never keeps it, even when a check-in throws.
            props.setProperty("EntityGuid", rs.getGUID());
            String newVersion = vri.forceCheckIn(rsvmeta, rsBytes, comments,
                  props);

            props.setProperty("EntityGuid", as.getGUID());
            vri.forceCheckIn(asvmeta, asBytes, comments, props);

            // the current version of the ruleset and alias set is only
            // updated in the database when committing to production
            if (commitToProduction) {
                EntityVersionDatabaseHandler.updateCurrentVersion(rs.getGUID(),
                        newVersion, conn);
                // Both current-version rows get the version string returned by the ruleset
                // check-in. The result of the alias-set check-in is not kept.
                EntityVersionDatabaseHandler.updateCurrentVersion(as.getGUID(),
                        newVersion, conn);
            }

         } catch (VersionException ve) {
            throw new RuleException(ve);
         } catch (java.rmi.RemoteException re) {
            throw new RuleException(re);
         } finally {
            if (vri instanceof ConnectionConsumer) {
               ((ConnectionConsumer) vri).resetConnection();
            }
            // Removes EntityGuid unconditionally, so a value the caller had put there before the
            // call is lost too.
            props.remove("EntityGuid");
         }
   }

   protected DatabaseAliasPersistenceHandler getDatabaseAliasPersistenceHandler() {
      return daph;
   }

   protected DatabaseProjectPersistenceHandler getDatabaseProjectPersistenceHandler() {
      return dpph;
   }

   /**
    * Initialises this handler and its helpers with the given database connection.
    * @param con the database connection
    * @throws SQLException when the connection test fails
    */
   public void setAndTestConnection(Connection con) throws SQLException 
   {
      // Wraps the single caller-supplied connection in a provider, so all helpers and the version
      // store share that one connection.
      ConnectionProvider connProvider = new BackwardCompatibilityConnProvider(con);
      
      setConnProvider(connProvider);
      // Fails with SQLException when the QuickRules tables are missing, before any helper is
      // created.
      testConnProvider(sqlHandler.getAllStatement(),sqlHandler.getTableName());

      // initialize the helpers
      daph = new DatabaseAliasPersistenceHandler();
      daph.setAndTestConnection(connProvider);

      dpph = new DatabaseProjectPersistenceHandler();
      dpph.setAndTestConnection(connProvider);
      
      vri = new VersionAPIImpl(connProvider);
   }

   /**
    * Returns the version metadata for a ruleset.
    * @param prjName   
    */
   public VersionMetadata[] getRulesetHistory(String prjName, String rsName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
      Connection connection = null;
       // Get the versions for the RuleSet File
      
       try {
           // Get the Path to Identify the RuleSet Entity
           String rsEntityPath = EntityVersionHelper.getEntityPathForRuleset(prjName, rsName);
           // A connection is borrowed only when the version store consumes one; otherwise
           // connection stays null and the reset below is skipped.
           if( vri instanceof ConnectionConsumer ) {
              connection = getConnection();
              ((ConnectionConsumer) vri).setConnection(connection);
           }
           //Get the Version History for RuleSet
           return vri.getHistory(rsEntityPath, props);
       } catch (VersionException ve) {
           throw new RuleException(ve);
       } catch (java.rmi.RemoteException re) {
           throw new RuleException(re);
       }
       finally {
           if( connection != null && vri instanceof ConnectionConsumer ) {
              ((ConnectionConsumer) vri).resetConnection();
           }
           returnConnection( connection );
       }
   }
   
   
   /**
    * Returns the version metadata for the shared resources of a project.
    * @param prjName   
    */
   public VersionMetadata[] getSharedResourcesHistory(String prjName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
      Connection connection = null;
       try {
           String sharedResourceEntityPath = EntityVersionHelper.getEntityPathForSharedResources(prjName);
           if( vri instanceof ConnectionConsumer ) {
              connection = getConnection();
              ((ConnectionConsumer) vri).setConnection(connection);
           }
           return vri.getHistory(sharedResourceEntityPath, props);
       } catch (VersionException ve) {
           throw new RuleException(ve);
       } catch (java.rmi.RemoteException re) {
           throw new RuleException(re);
       }
       finally {
           if( connection != null && vri instanceof ConnectionConsumer ) {
              ((ConnectionConsumer) vri).resetConnection();
           }
           returnConnection( connection );
       }
   }
    
   
   /**
    * Gets the version number of a ruleset which is the latest version.
    * @param projectName the project name
    * @param rsName the rulesetname 
    * @param props the user properties
    */
   public String getCurrentRulesetVersionNumber(String projectName, String rsName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
      Connection connection = null;
      try{
         // The full ruleset is loaded only to get its GUID, so a missing ruleset fails here with
         // NoSuchRuleException.
         AbstractRuleset ar = getRuleset(projectName, rsName);
         String guid = ar.getGUID();
         connection = getConnection();
         String version = EntityVersionDatabaseHandler.getCurrentVersion(guid, connection);
         return version;
          
      }
      catch(VersionException ve) {
          throw new RuleException(ve);
      }
      finally{
         returnConnection(connection);
      }
   }
      
   /**
    * Gets the version number of a shared resource which is the latest version.
    * @param projectName the project name
    * @param props the user properties
    */

   public String getCurrentSharedResourceVersionNumber(String projectName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
      Connection connection = null;
      try {
         AbstractRuleset ar = getSharedResource(projectName);
         String guid = ar.getGUID();
         connection = getConnection();
         return EntityVersionDatabaseHandler.getCurrentVersion(guid, connection);         

      }
      catch(VersionException ve) {
         throw new RuleException(ve);
      }
      catch(NoSuchProjectException nEx) {
         throw new RuleException(nEx);
      }
      finally{
         returnConnection(connection);
      }
   }
   
   public AbstractRuleset getRulesetOfVersion(String prjName, String rsName, String verNum, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
     
       // A null version number means the current row from the ruleset table, not a stored version.
       if(verNum == null) {
           return getRuleset(prjName,rsName);
       }
       Connection connection = null;
       try {
           String entityPath = EntityVersionHelper.getEntityPathForRuleset(prjName, rsName);
           if( vri instanceof ConnectionConsumer ) {
              connection = getConnection();
              ((ConnectionConsumer) vri).setConnection(connection);
           }
           // The stored bytes are parsed into a ruleset, so a version whose bytes do not parse
           // fails as a wrapped exception.
           byte[] rsBytes = vri.getVersion(entityPath, verNum, props);
           return EntityVersionHelper.parseRuleset(rsBytes);
       } catch (com.sap.brms.versioncontrol.NoSuchVersionException e) {
           throw new com.sap.brms.qrules.engine.RuleException(e);
       } catch (VersionException ve) {
           throw new com.sap.brms.qrules.engine.RuleException(ve);
       } catch (java.rmi.RemoteException re) {
           throw new com.sap.brms.qrules.engine.RuleException(re);
       }
       finally{
          if( connection != null &&  vri instanceof ConnectionConsumer ) {
             ((ConnectionConsumer) vri).resetConnection();
             returnConnection(connection);
          }
       }
   }
   
   /**
    * get an older version of a ruleset.
    */
   public AbstractRuleset getRulesetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException("Implementation needs to be done");
   }

   /**
    * Gets an older Version of the Shared Resources.
    */
   public AbstractRuleset getSharedResourcesOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException("Implementation needs to be done");
   }
      
   /**
    * gets older version of the Ruleset AliasSet.
    */
   public AbstractAliasSet getRulesetAliasSetOfVersion(String prjName,String rsName,String verNum,Properties props)  throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       Connection connection = null;
       try {
           // Reads the alias set stored under the ruleset's alias-set entity path at the given
           // version.
           String entityPath = EntityVersionHelper.getEntityPathForRsAliasSet(prjName,rsName);
           if( vri instanceof ConnectionConsumer ) {
              connection = getConnection();
              ((ConnectionConsumer) vri).setConnection(connection);
           }
           byte[] rsBytes = vri.getVersion(entityPath, verNum, props);
           return EntityVersionHelper.parseAliasSet(rsBytes);
       } catch (com.sap.brms.versioncontrol.NoSuchVersionException e) {
           throw new com.sap.brms.qrules.engine.RuleException(e);
       } catch (VersionException ve) {
           throw new com.sap.brms.qrules.engine.RuleException(ve);
       } catch (java.rmi.RemoteException re) {
           throw new com.sap.brms.qrules.engine.RuleException(re);
       }
       finally{
          if( connection != null &&  vri instanceof ConnectionConsumer ) {
             ((ConnectionConsumer) vri).resetConnection();
             returnConnection(connection);
          }
       }
   }
   
   /**
    * Gets an older version for the Ruleset Alias Set File.
    */
   public AbstractAliasSet getRulesetAliasSetOfVersion(VersionMetadata versionMeta,Properties props)  throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException("Implementation needs to be done");
   }
   
   /**
    * Gets an older version for the Shared Resources Alias Set.
    */
   public AbstractAliasSet getSharedResourceAliasSetOfVersion(VersionMetadata versionMeta,Properties props)  throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException("Implementation needs to be done");
   }
   
   /**
    * Reverts to an older version of the RuleSet. The function will take both
    * the RuleSet Version and the ruleset's Alias Set Version. The rs version
    * will be added as the corresponding Version to the Database.
    */
   public Boolean revertToOlderRulesetVersion(String prjName,String rsName,String versionNum,Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
       // Two phases. First both stored versions are fetched from the version store, then the
       // ruleset and alias-set rows are overwritten on a fresh connection.
       AbstractRuleset rs = null;
       AbstractAliasSet as = null;
       byte[] asBytes = null;
       Connection connection = null;   
      
       try {
           //Get the entity path and the bytes for the specific version of the ruleset.
           String rsEntityPath = EntityVersionHelper.getEntityPathForRuleset(prjName, rsName);    
           String asEntityPath = EntityVersionHelper.getEntityPathForRsAliasSet(prjName, rsName);
           
           if( vri instanceof ConnectionConsumer ) {
              connection = getConnection();
              ((ConnectionConsumer) vri).setConnection(connection);
           }
           // Ruleset and alias set are fetched with the same versionNum, which assumes both were
           // checked in under one version number.
           byte[] rsBytes = vri.getVersion(rsEntityPath, versionNum, props);
           asBytes = vri.getVersion(asEntityPath, versionNum, props);
           
           //Convert the bytes to a ruleset file
           rs = EntityVersionHelper.parseRuleset(rsBytes);
       } catch (com.sap.brms.versioncontrol.NoSuchVersionException e) {
           throw new com.sap.brms.qrules.engine.RuleException(e);
       } catch (VersionException ve) {
           throw new com.sap.brms.qrules.engine.RuleException(ve);
       } catch (java.rmi.RemoteException re) {
           throw new com.sap.brms.qrules.engine.RuleException(re);
       }
       finally{
          // The connection is borrowed only when the version store consumes connections, so it is
          // returned only in that case.
          if( connection != null &&  vri instanceof ConnectionConsumer ) {
             ((ConnectionConsumer) vri).resetConnection();
             returnConnection(connection);
          }
       }
       
       try {
          
          connection = getConnection();
          as = EntityVersionHelper.parseAliasSet(asBytes);
          
          // No new version is checked in. The current-version rows are simply pointed back at
          // versionNum.
          updateRuleset(rs, connection);
          updateAliasSet(as, connection);
          // create versions for the ruleset and alias set           
          EntityVersionDatabaseHandler.updateCurrentVersion(rs.getGUID(), versionNum, connection);
          EntityVersionDatabaseHandler.updateCurrentVersion(as.getGUID(), versionNum, connection);
                
       } catch (Exception anye) {
          // handleException always throws, so a failure in the write phase reaches the caller as
          // an exception carrying this message.
          handleException(anye, "Exception while reverting ruleset "+rsName+" in project "+prjName+" to version "+versionNum+" : "+anye.getMessage());
          return new Boolean(false);
       }
       finally{
          returnConnection(connection);
       }
       return new Boolean(true);
    }
    
    /**
    * Reverts to an older version of a ruleset, to previous version.
    */
    public Boolean revertToOlderRulesetVersion(VersionMetadata versionMeta,Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");
    }
        
    /**
    * Updates version of the Project.
    */
    public void updateProjectVersion(AbstractProject prj, AbstractAliasSet as, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
       Connection connection = null;
       try {
          connection = getConnection();
          updateProjectVersion(prj, as, props, connection);
       } catch( Exception e ) {
          // NoSuchProjectException and RuleException pass through with their own type.
          // VersionException, RemoteException and any other exception are wrapped in a
          // RuleException.
          if( e instanceof NoSuchProjectException ) {
             throw (NoSuchProjectException) e;
          } else if( e instanceof RuleException ) {
             throw (RuleException) e;
          } else {
             throw new RuleException(e);
          }
       }
       finally{
          returnConnection(connection);
       }
    }
    
    /**
    * Updates version of the Project.
    */
    protected void updateProjectVersion(AbstractProject prj, AbstractAliasSet as, Properties props, Connection conn) throws NoSuchProjectException, RuleException, UnsupportedOperationException, VersionException, java.rmi.RemoteException {
        // The project and alias-set rows are updated before the check-ins, so a failing check-in
        // leaves the rows already changed on this connection.
        try {
            updateProject(prj, conn);
            updateAliasSet(as, conn);
            String modifiedBy = (String) props.get("UserName");
            String comments = props.getProperty("comment");
            String prjName = prj.getName();
            String prEntityPath = EntityVersionHelper.getEntityPathForPrjFile(prjName);
            String asEntityPath = EntityVersionHelper.getEntityPathForPrjAliasSet(prjName);
            // The project's current version is the base version for both the project file and its
            // alias set.
            String verNo = EntityVersionDatabaseHandler.getCurrentVersion( prj.getGUID(), conn );
            VersionMetadata prvmeta = new VersionMetadata(prEntityPath, verNo, comments, modifiedBy, null);
            VersionMetadata asvmeta = new VersionMetadata(asEntityPath, verNo, comments, modifiedBy, null);
            if( vri instanceof ConnectionConsumer ) {
               ((ConnectionConsumer) vri).setConnection(conn);
            }
            byte[] prBytes = EntityVersionHelper.getProjectBytes(prj);
            byte[] asBytes = EntityVersionHelper.getAliasSetBytes(as);
            
            props.setProperty("EntityGuid", prj.getGUID());
            String newVersion = vri.forceCheckIn(prvmeta, prBytes, comments, props);
            
            props.setProperty("EntityGuid", as.getGUID());         
            vri.forceCheckIn(asvmeta, asBytes, comments, props);
            // Both current-version rows get the version returned for the project file check-in.
            EntityVersionDatabaseHandler.updateCurrentVersion( prj.getGUID(), newVersion, conn );
            EntityVersionDatabaseHandler.updateCurrentVersion( as.getGUID(), newVersion, conn );
            
           
        } finally {
           if( vri instanceof ConnectionConsumer ) {
              ((ConnectionConsumer) vri).resetConnection();
           }
           props.remove("EntityGuid");
        }
    }
        
    
    public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMeta,Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");
    }
        
    
    public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMeta,Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");
    }
        
    
    public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta,Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");
    }
        
    
    public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta,Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");    
    }

    /**
    * Checks whether the ruleset has been modified after it was checkedout.
    */
    public boolean isRulesetModified(String projectName, String rulesetName, String versionId) throws RuleException, NoSuchRuleException {
        throw new UnsupportedOperationException();
    }
        
    
    public boolean isProjectModified(String projectName, String versionId) throws RuleException, NoSuchProjectException {
    	throw new UnsupportedOperationException();
    }
    
    /**
    * Gets the list of rule entities which are part of the current ruleset.
    *
    * @return the list of rule entities as ruleset id and version id's
    */
    public Map<String,String> getVersionOfDependentRuleEntities(AbstractProject project, String rulesetName, VersionMetadata currentVersionMetaData) throws RuleException {
    	throw new UnsupportedOperationException();
    }

    protected void log(String logMessage) {
       // Writes to standard output, not to a logging framework.
       System.out.println(logMessage);
    }

    /**
     * With no message the wrapping RuleException gets an empty string as its message.
     */
    protected void handleException(Exception exc) throws RuleException, NoSuchRuleException, UnsupportedOperationException {
       handleException(exc,"");
    }
    /**
     * Always throws. NoSuchRuleException, RuleException and UnsupportedOperationException are
     * rethrown as they are; anything else is wrapped in a RuleException with the given message.
     */
    protected void handleException(Exception exc, String message) throws RuleException, NoSuchRuleException, UnsupportedOperationException {
       // NoSuchRuleException is checked first so it keeps its own type and does not fall into the
       // RuleException branch.
       if(exc instanceof NoSuchRuleException) {
           throw (NoSuchRuleException)exc;
       } else if(exc instanceof RuleException) {
           throw (RuleException)exc;
       }
       else if(exc instanceof UnsupportedOperationException) {
           throw (UnsupportedOperationException)exc;
       }
       else {
           throw new RuleException(message, exc);
       }
    }
    
    /**
     * Returns null when no connection is given. A missing project/ruleset pair throws
     * RuleException rather than returning null.
     */
    protected String getRulesetGUID(String projectName,String rulesetName, Connection con) throws RuleException {
        String rulesetGuid = null;
        if( con != null ) {
            // The two tables are joined on PROJECT_ID, and parameters are bound in the order
            // project name, ruleset name.
            final String selectStmtString = (new StringBuilder(300))
                                        .append( "select RulesetTable.RULESET_ID from ")
                                        .append(QuickRulesTables.QUICKRULES_RULESET)
                                        .append(" RulesetTable,")
                                        .append(QuickRulesTables.QUICKRULES_PROJECT)
                                        .append(" ProjectTable ")
                                        .append(" where  ProjectTable.NAME=?")
                                        .append(" and ")
                                        .append("RulesetTable.NAME=?")
                                        .append(" and ")
                                        .append("RulesetTable.PROJECT_ID = ProjectTable.PROJECT_ID")
                                        .toString();
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try{
               stmt = con.prepareStatement(selectStmtString);
               stmt.setString(1, projectName);
               stmt.setString(2, rulesetName);
               rs = stmt.executeQuery();
               if(!rs.next()){
                  throw new RuleException("Exception finding ruleset '"+rulesetName+"'.");
               }
               rulesetGuid = rs.getString(1);
            }catch( SQLException sqle ){
               throw new RuleException(sqle);
            }finally{
               // Closes the statement and result set but not the connection, which belongs to the
               // caller.
               persistenceHandler.close(null, stmt, rs);
            }
            
        }
        return rulesetGuid;
    }

    public void addProject(AbstractProject prj, AbstractAliasSet as, Map newRulesetsAndAliassets, Properties props) throws RuleException, UnsupportedOperationException, NoSuchRuleException {
        Connection connection = null;
        try {
            // A null project or alias set is rejected before a connection is borrowed. The
            // IllegalArgumentException then goes through handleException, so it reaches the caller
            // wrapped in a RuleException.
            if( prj == null ) {
                throw new IllegalArgumentException("Project can't be null");
            }
            if( as == null ) {
                throw new IllegalArgumentException("Project AliasSet can't be null");
            }
            connection = getConnection();
            // Order: project row and project alias set, then the project's first versions, then
            // each new ruleset with its alias set, all on one connection.
            addProjectToProduction( prj, as, connection, props);
            addProjectVersion(prj, as, connection, props);
            // newRulesetsAndAliassets must not be null. Entries whose ruleset key is null are
            // skipped, and their alias set with them.
            Iterator newrulesetIterator = newRulesetsAndAliassets.entrySet().iterator();
            while(newrulesetIterator.hasNext()) {
                Map.Entry rulesetentry = (Map.Entry)newrulesetIterator.next();
                AbstractRuleset ars = (AbstractRuleset) rulesetentry.getKey();
                AbstractAliasSet aas = (AbstractAliasSet)rulesetentry.getValue();
                if(ars != null) {
                    String rulesetName = ars.getName();
                    try {
                        addRulesetVersion(ars, aas, props, connection);
                    } catch (DuplicateRulesetNameException e2) {
                        // A duplicate ruleset name is rethrown with the project name added, then
                        // passed unchanged through handleException because it is already a
                        // RuleException.
                        throw new RuleException("There already exists a ruleset with name "+rulesetName+" in project "+prj.getName(), e2);
                    } 
                }
            }
        }
        catch(Exception exc) 
        {
            handleException( exc );
        } 
        finally 
        {
            returnConnection(connection);
        }
    }

    private void addProjectToProduction( AbstractProject prj, AbstractAliasSet as, Connection connection, Properties props ) throws RuleException,
        DuplicateProjectNameException {
        String applicationName = null;
        // When props carries ApplicationName the project is stored under that application;
        // otherwise the plain addProject is used. props may be null here.
        if( props != null && props.containsKey("ApplicationName") ) {           
            applicationName = props.getProperty("ApplicationName");
        }
        // The project and alias helpers hold this connection only for this call and are reset
        // in finally.
        try {
        getDatabaseProjectPersistenceHandler().setConnection(connection);
        if(applicationName != null) {
            getDatabaseProjectPersistenceHandler().addProject(prj, applicationName);
        } else {
            getDatabaseProjectPersistenceHandler().addProject(prj);
        }
        getDatabaseAliasPersistenceHandler().setConnection(connection);
        getDatabaseAliasPersistenceHandler().addAliasSetOfProject(prj, as);
        } finally {
            getDatabaseProjectPersistenceHandler().resetConnection();
            getDatabaseAliasPersistenceHandler().resetConnection();
        }
    }

    private void addProjectVersion( AbstractProject prj, AbstractAliasSet as, Connection connection, Properties props ) throws VersionException,
 java.rmi.RemoteException {
        try {
            String projectName = prj.getName();
            String comments = props.getProperty("comment");
            String modifiedBy = props.getProperty("UserName");
            String prEntityPath = EntityVersionHelper.getEntityPathForPrjFile(projectName);
            String asEntityPath = EntityVersionHelper.getEntityPathForPrjAliasSet(projectName);
            // Null versions mark these as first versions, and addVersion is used instead of
            // forceCheckIn.
            VersionMetadata prvmeta = new VersionMetadata(prEntityPath, null, comments, modifiedBy, null);
            VersionMetadata asvmeta = new VersionMetadata(asEntityPath, null, comments, modifiedBy, null);
            if( vri instanceof ConnectionConsumer ) {
               ((ConnectionConsumer) vri).setConnection(connection);
            }
            byte[] prBytes = EntityVersionHelper.getProjectBytes(prj);
            byte[] asBytes = EntityVersionHelper.getAliasSetBytes(as);
            props.setProperty("EntityGuid", prj.getGUID());
            String newVersion = vri.addVersion(prvmeta, prBytes, comments, props);
            props.setProperty("EntityGuid", as.getGUID());
            vri.addVersion(asvmeta, asBytes, comments, props);
            
            // Both current-version rows get the version returned for the project file.
            EntityVersionDatabaseHandler.addCurrentVersion( prj.getGUID(), newVersion, connection);
            EntityVersionDatabaseHandler.addCurrentVersion( as.getGUID(), newVersion, connection);
        } finally {
            // EntityGuid is cleaned up here, and the version store connection set above is
            // reset.
            if( vri instanceof ConnectionConsumer ) {
               ((ConnectionConsumer) vri).resetConnection();
            }
            props.remove("EntityGuid");
        }
    }

    public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject prj, AbstractAliasSet as, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
        addAndUpdateRulesets(newRulesetsAndAliassets, existingRulesetsAndAliassets, prj, as, props, true);
    }
    
    public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject prj, AbstractAliasSet as, Properties props, boolean commitToProduction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
        Connection connection = null;
        try {
           connection = getConnection();
            // New rulesets are added before existing ones are updated, and the project version
            // comes last. A failure stops the remaining steps.
            Iterator newrulesetIterator = newRulesetsAndAliassets.entrySet().iterator();
            while(newrulesetIterator.hasNext()) {
                Map.Entry rulesetentry = (Map.Entry)newrulesetIterator.next();
                AbstractRuleset ars = (AbstractRuleset) rulesetentry.getKey();
                AbstractAliasSet aas = (AbstractAliasSet)rulesetentry.getValue();
                String rulesetName = null;
                if(ars != null) {
                    rulesetName = ars.getName();
                    try {
                        // New rulesets are always written to the tables; commitToProduction
                        // applies only to the existing ones below.
                        addRulesetVersion(ars, aas, props, connection);
                    } catch (DuplicateRulesetNameException e2) {
                        throw new RuleException("There already exists a ruleset with name "+rulesetName, e2);  
                    } 
                }
            }
            Iterator existingrulesetIterator = existingRulesetsAndAliassets.entrySet().iterator();
            while(existingrulesetIterator.hasNext()) {
                Map.Entry rulesetentry = (Map.Entry)existingrulesetIterator.next();
                AbstractRuleset ars = (AbstractRuleset) rulesetentry.getKey();
                AbstractAliasSet aas = (AbstractAliasSet)rulesetentry.getValue();
                updateRulesetVersion(ars, aas, props, connection, commitToProduction); 
            }
            // The project and its alias set are versioned only when both are given; a null for
            // either skips this step without error.
            if(prj != null && as != null) {
                try {
                    // The project version update always writes the project and alias-set rows,
                    // whatever commitToProduction says.
                    updateProjectVersion(prj, as, props, connection);
                }catch(NoSuchProjectException e2){
                    throw new RuleException("no project with name "+prj.getName()+" found", e2);
                } catch (VersionException exception) {
                    throw new RuleException("Problem with project version for "+prj.getName(), exception);   
                } catch (RemoteException exception) {
                    throw new RuleException(exception);
                }
            }
        }
        catch(Exception exc) 
        {
            handleException( exc );
        } 
        finally 
        {
            returnConnection( connection);
        }
    }

   public void addAndUpdateRulesets( Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets, Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets, AbstractProject prj, AbstractAliasSet as,
            AbstractRuleset sr , AbstractAliasSet sra, Properties props,
            boolean commitToProudction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Implementation needs to be done");
    }
}
