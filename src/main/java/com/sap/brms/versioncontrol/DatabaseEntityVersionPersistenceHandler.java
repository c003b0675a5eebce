package com.sap.brms.versioncontrol;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.io.ConnectionProvider;
import com.sap.brms.qrules.sql.QuickRulesTables;
import com.sap.brms.qrules.util.ByteUtil;
import com.sap.brms.qrules.version.EntityVersionHelper;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.sql.DefaultConnProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The class <code>DatabaseEntityVersionPersistenceHandler</code> Persists versions into database.
 * 
 * This handler takes care of storing the versions of an entity i.e.
 * Persisting versions of an entity etc.
 * 
 */
public class DatabaseEntityVersionPersistenceHandler extends AbstractConnConsumer
    implements EntityVersionPersistenceHandler {
  /**
   * The <code>Logger</code> instance used for logging errors.
   */
  private static final Logger LOGGER = LogManager
      .getLogger(DatabaseEntityVersionPersistenceHandler.class);

  /**
   * This variable holds the query name, which has to be executed.
   */
  private String query;

  /**
   * This is a String, which defines the entity table name.
   */
  private String tableName;

  /**
   * The Class Constructor with connection object as parameter.
   * 
   * @param connection connection object
   * @throws SQLException exception while creating a tables
   */
  public DatabaseEntityVersionPersistenceHandler(Connection connection) throws SQLException {
    // The caller's connection is wrapped in a provider so that every method below reaches it
    // through getConnection(), like any provided connection.
    final ConnectionProvider provider = new BackwardCompatibilityConnProvider(connection);
    setConnProvider(provider);
  }

  /**
   * 
   * Class constructor.
   */
  public DatabaseEntityVersionPersistenceHandler() {
    // Does nothing
  }

  /**
   * 
   * The Class Constructor with driver, url, user and password as parameters.
   * 
   * @param driverName driver name 
   * @param url url
   * @param user user name
   * @param password password
   * @throws ClassNotFoundException class not found exception
   * @throws SQLException SQL exception 
   */
  public DatabaseEntityVersionPersistenceHandler(final String driverName, final String url,
      final String user, final String password) throws ClassNotFoundException, SQLException {
    // DefaultConnProvider takes url before driverName, the reverse of this constructor's parameter
    // order.
    final ConnectionProvider connProvider = new DefaultConnProvider(url, driverName, user, password,
        QuickRulesTables.QUICKRULES_PROJECT);
    setConnProvider(connProvider);
  }

  /**
   * Stores a particular version Identifed by the VersionMetadata and a byte array in serialized form.
   * 
   * @param metadata
   *          This is a VersionMetadata object.
   * @param str
   *          This is a byte representation of the file.
   * @param message
   *          This is a message which is stored with this version.
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @param props
   *          This is a Properties object to set the properties of the entity version.
   * @return EntityPath This is the name of the entity Path.
   * @throws VersionException
   *           Exception while creating a version of an entity.
   */
  public String addVersion(final VersionMetadata metadata, final byte[] str,
      final String message, final String moduleName, final Properties props)
      throws VersionException {
    boolean isConnSet = isConnectionSet();
    Connection connection = null;
    try {
      // Getting connection
      connection = getConnection();

      // Setting comments to metedata
      metadata.setComments(message);

      // creating entity by using DatabaseCreateEntityVersion command
      final DatabaseCreateEntityVersion createVersion =
          new DatabaseCreateEntityVersion(connection, metadata, str, moduleName);

      // Setting properties to entity
      createVersion.setProperties(props);
      return createVersion.execute();
    } catch (Exception ex) {
      // Any exception, checked or unchecked, becomes a VersionException that keeps the original as
      // its cause.
      throw new VersionException("Exception creating version of entity " + metadata
          + "in Database." + ex.getMessage(), ex);
    } finally {
      // isConnectionSet() is read on entry. A connection that was already set is left open for its
      // holder, and only a connection obtained inside this call goes back through
      // returnConnection. The other methods that read isConnectionSet() on entry repeat this rule
      // in their finally blocks.
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Gets the information for the specified module.
   * 
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return ModuleInfo This is the representation of all the enities in a module.
   * @throws VersionException
   *           Exception while checking out a module.
   * @throws NoSuchModuleException
   *           Exception for no module in repository.
   */
  public ModuleInfo checkoutModule(final String moduleName) throws VersionException,
      NoSuchModuleException {
    Vector<VersionMetadata> listOfVerMeta = new Vector<VersionMetadata>();
    try {
      // creating ModuleInfo object.
      ModuleInfo moduleInfo = new ModuleInfo();

      //Creating ModuleItem and an Enumeration object.
      ModuleItem mi = null;
      // An empty or unknown module raises NoSuchModuleException. The catch below turns it into a
      // VersionException, so callers of checkoutModule see that case only as VersionException.
      Enumeration enumeration = getAllEntitiesOfModule(moduleName);

      //adding all entities to ModuleInfo and returning the same.
      while (enumeration.hasMoreElements()) {
        VersionMetadata vmetaData = (VersionMetadata) enumeration.nextElement();
        mi = new ModuleItem(vmetaData.getEntityPath(), vmetaData.getVersionNumber());
        moduleInfo.addModuleItem(mi);
      }
      return moduleInfo;
    } catch (Exception ex) {
      throw new VersionException(ex);

    }
  }

  /**
   * Gets the information for the specified module.
   * 
   * @param tagName
   *          This is a String, holding the represents name of a tag.
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return ModuleInfo This is the representation of all the entities in a tag of module.
   * @throws VersionException
   *           Exception while checking out a tagged module.
   */
  public ModuleInfo checkoutTaggedModule(final String tagName, final String moduleName)
      throws VersionException {
    PreparedStatement ps = null;
    ModuleInfo moduleInfo = null;
    ResultSet rs = null;
    boolean isConnSet = isConnectionSet();
    Connection connection = null;
    try {
      // get the query to facilitate database independence
      query = DatabaseTagSqlHandler.getQuery("LOAD_TAGGED_MODULE");
      // Getting connection
      connection = getConnection();
      // Creating preparestatement
      ps = connection.prepareStatement(query);

      // Parameters are bound as module name first, then tag name, the order LOAD_TAGGED_MODULE
      // takes. tagExists and the private tagModule bind in the same order.
      ps.setString(1, moduleName);
      ps.setString(2, tagName);
      rs = ps.executeQuery();
      // Every matching row is read and the last one wins. With no row the method returns null. A
      // null from TagHelper.getModuleInfo is also returned as it is, without names set.
      while (rs.next()) {
        InputStream ins = rs.getBinaryStream(1);
        moduleInfo = TagHelper.getModuleInfo(ins);
        if (moduleInfo != null) {
          moduleInfo.setModuleName(moduleName);
          moduleInfo.setTagName(tagName);
        }
      }
      return moduleInfo;
    } catch (Exception ex) {
      throw new VersionException("Exception loading row from " + DatabaseTagSqlHandler.tagTable
          + " :" + "No representation of module with name " + moduleName + " and tag name "
          + tagName, ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * True if the entity exists, false if not.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return boolean This is a boolean value which recevies true if the entity exists.
   * @throws VersionException
   *           Exception while looking up the versions of the entity.
   */
  public boolean entityExists(final String entityPath, final String moduleName)
      throws VersionException {
    // An entity counts as existing when D_GET_ALL_RENAMED_VERSIONS_BY_PATH returns at least one
    // row for the path. The row must carry a parseable version number.
    VersionMetadata[] vmetas = getReNamedVersionsOfEntity(entityPath);
    VersionMetadata vmeta = getLatestVersion(vmetas);
    if (null == vmeta) {
      return false;
    }
    return true;
  }

  /**
   * Gets array of ModuleInfo objects representing that module tags.
   * 
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return ModuleInfo[] array of ModuleInfo objects.
   * @throws VersionException
   *           Exception while checking out a tagged module.
   * @throws NoSuchModuleException
   *           Exception for no module in repository.
   */
  public ModuleInfo[] getAllTagsOfModule(final String moduleName) throws VersionException,
      NoSuchModuleException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();

    try {
      // A module without tags gives an empty array. Only SQLException is wrapped below. The
      // NoSuchModuleException thrown in the loop and the VersionException from getAllTags reach
      // the caller unchanged.
      Enumeration enumeration = getAllTags(moduleName);

      List temp = new ArrayList();

      while (enumeration.hasMoreElements()) {
        query = DatabaseTagSqlHandler.getQuery("LOAD_TAGGED_MODULE");

        closeResultSet(rs);
        closePreparedStatement(ps);
        // Getting connection
        if (connection == null) {
          connection = getConnection();
        }
        // Creating preparestatement
        ps = connection.prepareStatement(query);
        String tagName = (String) enumeration.nextElement();
        ps.setString(1, moduleName);
        ps.setString(2, tagName);
        rs = ps.executeQuery();

        // A tag listed by GET_ALL_TAGS_OF_MODULE but lacking a LOAD_TAGGED_MODULE row aborts the
        // whole call. Only the first row per tag is read.
        if (!rs.next()) {
          throw new NoSuchModuleException("Exception loading row from " + tableName + " :"
              + "No representation of module with name " + moduleName + " and tag name " + tagName);
        }

        InputStream ins = rs.getBinaryStream(1);
        ModuleInfo moduleInfo = TagHelper.getModuleInfo(ins);

        if (moduleInfo != null) {
          moduleInfo.setModuleName(moduleName);
          moduleInfo.setTagName(tagName);
        }

        temp.add(moduleInfo);
      }
      return (ModuleInfo[]) temp.toArray(new ModuleInfo[temp.size()]);
    } catch (SQLException sqle) {
      throw new VersionException("Exception while getting all modules of  " + moduleName
          + "from Database." + sqle.getMessage(), sqle);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Get all versions of the named entity between the two dates.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param startDate
   *          a String representing the start date
   * @param endDate
   *          a String representing the end date
   * @return an array of VersionMetaData.
   * @throws VersionException
   *           Exception while reading the versions from the database.
   */
  public VersionMetadata[] getEntityVersionsModifiedBetween(final String entityPath,
      final String startDate, final String endDate) throws VersionException {
    PreparedStatement ps = null;
    List temp = new ArrayList();

    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_ALL_VERSIONS_BY_PATH_START_AND_END_DATES");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);
      // Start and end dates are bound as plain strings with no parsing here. Their format must
      // therefore be one the query compares correctly.
      ps.setString(2, startDate);
      ps.setString(3, endDate);

      rs = ps.executeQuery();
      while (rs.next()) {
        // Column positions must match D_GET_ALL_VERSIONS_BY_PATH_START_AND_END_DATES. Column 4
        // fills the constructor's third argument, ahead of columns 2 and 3. getHistory, by
        // contrast, passes columns 1 to 4 in order.
        VersionMetadata vmetaData = new VersionMetadata(entityPath, rs.getString(1),
            rs.getString(4), rs.getString(2), rs.getString(3));
        temp.add(vmetaData);
      }
      return (VersionMetadata[]) temp.toArray(new VersionMetadata[temp.size()]);

    } catch (Exception ex) {
      throw new VersionException(ex.getMessage(), ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Gets all versions of the named entity modified by the specified user.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param user
   *          This is a String, holding the name of the user.
   * @return an array of VersionMetaData.
   * @throws VersionException
   *           Exception while reading the versions from the database.
   */
  public VersionMetadata[] getEntityVersionsModifiedBy(final String entityPath, final String user)
      throws VersionException {
    PreparedStatement ps = null;
    List temp = new ArrayList();

    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_ALL_VERSIONS_BY_PATH_AND_AUTHOR");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);
      ps.setString(2, user);

      rs = ps.executeQuery();
      while (rs.next()) {
        // The user argument fills the fourth constructor argument in place of a column, so this
        // query's select list supplies only three columns.
        VersionMetadata vmetaData = new VersionMetadata(entityPath, rs.getString(1),
            rs.getString(2), user, rs.getString(3));
        temp.add(vmetaData);
      }
      return (VersionMetadata[]) temp.toArray(new VersionMetadata[temp.size()]);

    } catch (Exception ex) {
      throw new VersionException(ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Gets the history of the specified entity.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return VersionMetadata[] An array of metadata information for the entity
   * @throws VersionException
   *           Exception while reading the history from the database.
   */
  public VersionMetadata[] getHistory(final String entityPath, final String moduleName)
      throws VersionException {
    List arr = new ArrayList(10);

    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_ALL_VERSIONS_BY_PATH");
      // Getting connection
      connection = getConnection();
      // Creating preparedStatement
      ps = connection.prepareStatement(query);
      // Executing query on table and storing the output in ResultSet
      ps.setString(1, entityPath);
      rs = ps.executeQuery();
      // Initializing Versionmetadata object
      while (rs.next()) {
        VersionMetadata temp = new VersionMetadata(entityPath, rs.getString(1), rs.getString(2),
            rs.getString(3), rs.getString(4));
        arr.add(temp);
      }
    } catch (SQLException sqle) {
      throw new VersionException(sqle);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
    // The array is built after the finally block, so the connection has already been released. No
    // rows gives an empty array, never null.
    VersionMetadata[] history = (VersionMetadata[]) arr.toArray(new VersionMetadata[arr.size()]);
    return history;
  }

  /**
   * Gets the latest version of the specified entity.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param moduleName
   *          This is a String, holding the name of the module.
   * @return String This is a version number of an entity.
   * @throws VersionException
   *           Exception while looking up the versions of the entity.
   */
  public String getLatestVersionNumber(final String entityPath, final String moduleName)
      throws VersionException {
    VersionMetadata[] vmetas = getReNamedVersionsOfEntity(entityPath);
    VersionMetadata vmeta = getLatestVersion(vmetas);
    // At least one version must exist for the path. With none, getLatestVersion returns null and
    // this call throws NullPointerException rather than VersionException.
    return vmeta.getVersionNumber();
  }

  /**
   * Gets metadata about the specified entity version.
   * 
   * @param entityPath
   *          This is the name of the entity Path.
   * @param versionNumber
   *          This is a String, holding the version number of a entity.
   * @param moduleName
   *          This is a String, holding the name of the module. 
   * @return VersionMetadata This is a VersionMetadata object
   * @throws VersionException
   *           Exception while reading the metadata from the database.
   * @throws NoSuchVersionException
   *           Exception for no version of entity existing.
   */
  public VersionMetadata getMetadata(final String entityPath, final String versionNumber,
      final String moduleName) throws NoSuchVersionException, VersionException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_VERSION_BY_PATH");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);
      ps.setString(2, versionNumber);

      // Executing query on table and storing the output in ResultSet
      rs = ps.executeQuery();
      // This NoSuchVersionException is caught by the catch block below and reaches the caller
      // wrapped in a VersionException.
      if (!rs.next()) {
        throw new NoSuchVersionException("No Entity found with the name " + entityPath
            + " and version " + versionNumber);
      }
      // Initializing Versionmetadata object
      VersionMetadata metaData = new VersionMetadata(entityPath, versionNumber, rs.getString(1),
          rs.getString(2), rs.getString(3));
      return metaData;
    } catch (Exception ex) {
      throw new VersionException(ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Gets the specified version of the specified entity.
   * 
   * @param entityPath This is the name of the entity Path.
   * @param versionNumber This is a String, holding the version number of a entity.
   * @param moduleName This is a String, holding the name of the module.
   * @return byte[] This is a byte[] representation of the module.
   * @throws VersionException Exception while loading the entity from the database.
   * @throws NoSuchVersionException Exception for no version of entity existing.
   */
  public byte[] getVersion(final String entityPath, final String versionNumber,
      final String moduleName) throws NoSuchVersionException, VersionException {
    PreparedStatement ps = null;
    byte[] xmlstring = null;
    byte[] newxmlstring = null;

    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_VERSION_EXISTS");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);
      ps.setString(2, versionNumber);

      rs = ps.executeQuery();
      // The existence check and the load below are two separate steps, each with its own statement
      // and connection handling. A missing row here surfaces as a VersionException wrapping
      // NoSuchVersionException.
      if (!rs.next()) {
        throw new NoSuchVersionException("No Entity found with the name " + entityPath
            + " and version " + versionNumber);
      }
    } catch (Exception ex) {
      throw new VersionException(ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
    try {
      // Inputstream variable declaration
      InputStream is = null;

      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_LOAD_ENTITY");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);
      ps.setString(2, versionNumber);

      // Executing query on table and storing the output in ResultSet
      rs = ps.executeQuery();

      // With no row the method returns null rather than throwing. This can happen if the row
      // vanishes between the two steps. The stored bytes pass through ByteUtil.trimByteArray, the
      // same step the private tagModule applies before writing.
      if (rs.next()) {
        is = rs.getBinaryStream(1);
        xmlstring = ByteUtil.streamToBytes(is);
        newxmlstring = ByteUtil.trimByteArray(xmlstring);
      }
      return newxmlstring;
    } catch (Exception ex) {
      throw new VersionException(ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Makes a new entity version using the old metadata and a new name
   * 
   * @param metadata This is a VersionMetadata object.
   * @param newEntityPath This specifies the new name for the entity Path. 
   * @param bytes This is a byte[] representation of the entity.
   * @param moduleName This is a String, holding the name of the module
   * @return String  This is a string representation of the entity
   * @throws VersionException Exception while changing name of an entity version.
   */
  public String reNameEntity(final VersionMetadata metadata, final String newEntityPath,
      final byte[] bytes, final String moduleName) throws VersionException {
    boolean isConnSet = isConnectionSet();
    Connection connection = null;
    try {

      connection = getConnection();
      // initializing the DatabaseCreateEntityVersion object.
      final DatabaseCreateEntityVersion createVersion =
          new DatabaseCreateEntityVersion(connection, metadata, bytes, moduleName);

      // The new version is created under newEntityPath, while the rest of the metadata comes from
      // the given old version.
      createVersion.setNewEntityPath(newEntityPath);

      return createVersion.execute();

    } catch (Exception ex) {
      throw new VersionException("Exception creating version of entity " + metadata
          + "in Database." + ex.getMessage(), ex);
    } finally {
      if(!isConnSet) {
        returnConnection(connection);
      }
    }

  }

  /**
   * Creates a tag with the specified name for the specified module.
   * 
   * @param tagName This is a String, holding the tagName as entered By a user.
   * @param authorName This is a String, holding the name of an author.
   * @param moduleName This is a String, holding the name of the module.
   * @throws VersionException Exception while tagging a module.
   * @throws DuplicateTagNameException Exception for duplicate tag name.
   * @throws NoSuchModuleException Exception for no module in repository.
   */
  public void tagModule(final String tagName, final String authorName,
      final String moduleName) throws VersionException, NoSuchModuleException,
      DuplicateTagNameException {
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      connection = getConnection();
      // The duplicate check, the entity lookup and the insert all use the same connection obtained
      // here. A duplicate tag stops the call before anything is written.
      if (tagExists(moduleName, tagName, connection)) {
        throw new DuplicateTagNameException("Tag with name '" + tagName + "' for module '"
            + moduleName + "already exists.");
      }

      // Creating ModuleInfo object.
      ModuleInfo moduleInfo = new ModuleInfo(tagName, moduleName);
      //Creating ModuleItem and an Enumeration object and adding all entities from the module
      ModuleItem mi = null;
      Enumeration enumeration = getAllEntitiesOfModule(moduleName);
      while (enumeration.hasMoreElements()) {
        // Each entity of the module contributes exactly one item, its highest version, as chosen
        // by addDistinctEntities.
        VersionMetadata vmetaData = (VersionMetadata) enumeration.nextElement();
        mi = new ModuleItem(vmetaData.getEntityPath(), vmetaData.getVersionNumber());
        moduleInfo.addModuleItem(mi);
      }
      // Getting Time stamp.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
      // SimpleDateFormat uses the JVM default time zone. The pattern puts a hyphen between date
      // and time, so the stored tag date is a fixed-width 19-character string.
      String dateString = formatter.format(new Date());

      // Initializing ModuleInfo Parameters.
      moduleInfo.setTagDate(dateString);
      moduleInfo.setTagAuthor(authorName);

      //Calling the tagModule Method.
      tagModule(moduleName, tagName, moduleInfo, connection);
    } catch (SQLException sqle) {
      throw new VersionException(sqle);
    } finally {
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Creates a tag with the specified name for the specified module.
   * 
   * @param tagName This is a String, holding the tagName as entered By a user.
   * @param authorName This is a String, holding the name of an author.
   * @param moduleName This is a String, holding the name of the module.
   * @param entityPaths This is an array of entityPaths
   * @throws VersionException Exception while tagging a module.
   * @throws DuplicateTagNameException Exception for duplicate tag name.
   * @throws NoSuchModuleException Exception for no module in repository.
   */
  public void tagModule(final String tagName, final String authorName,
      final String moduleName, final String[] entityPaths)
      throws VersionException, NoSuchModuleException, DuplicateTagNameException {
    List entityPathsList = new ArrayList();
    // Every path is checked against the module before any database work. A path from another
    // module fails with the unchecked IllegalArgumentException, and nothing is read or written. An
    // empty array passes and, if the module exists, produces a tag with no items.
    for (int i = 0; i < entityPaths.length; i++) {
      String entityPath = entityPaths[i];
      entityPathsList.add(entityPath);
      String projectName = EntityVersionHelper.getProjectName(entityPath);
      if (!projectName.equals(moduleName)) {
          throw new IllegalArgumentException(
              "Item with entity path : '" + entityPath + "' doesn't belong to module : '"
              + moduleName + "'.");
      }
    }
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      connection = getConnection();
      // Same duplicate check as the other tagModule. It runs only after all paths have passed the
      // module check above.
      if (tagExists(moduleName, tagName, connection)) {
        throw new DuplicateTagNameException("Tag with name '" + tagName + "' for module '"
            + moduleName + "already exists.");
      }

      // Creating ModuleInfo object.
      ModuleInfo moduleInfo = new ModuleInfo(tagName, moduleName);
      //Creating ModuleItem and an Enumeration object and adding
      // selected entities from the module
      ModuleItem mi = null;
      Enumeration enumeration = getAllEntitiesOfModule(moduleName);
      while (enumeration.hasMoreElements()) {
        VersionMetadata vmetaData = (VersionMetadata) enumeration.nextElement();
        String entityPath = vmetaData.getEntityPath();
        String versionNumber = vmetaData.getVersionNumber();
        // entityPathsList shrinks as matches are found, so whatever remains afterwards names the
        // requested paths the module lacks. remove() drops only one occurrence. A path listed
        // twice in entityPaths therefore stays in the list and ends in the VersionException below.
        if (entityPathsList.contains(entityPath)) {
          mi = new ModuleItem(entityPath, versionNumber);
          moduleInfo.addModuleItem(mi);
          entityPathsList.remove(entityPath);
        }
      }

      if (! entityPathsList.isEmpty()) {
        // Some selected entities are not present in this module.
        StringBuffer buffer = new StringBuffer();
        buffer.append("No items are present with Entity Paths : ");
        // With 'x' and 'y' left over, the message reads: No items are present with Entity Paths :
        // 'x', 'y'.
        for (int i = 0; i < entityPathsList.size(); i++) {
          buffer.append("'" + entityPathsList.get(i) + "'");
          if (i != entityPathsList.size() - 1) {
            buffer.append(", ");
          }
        }
        buffer.append(".");
        throw new VersionException(buffer.toString());

      }

      // Getting Time stamp.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
      String dateString = formatter.format(new Date());

      // Initializing ModuleInfo Parameters.
      moduleInfo.setTagDate(dateString);
      moduleInfo.setTagAuthor(authorName);
      //Calling the tagModule Method.
      tagModule(moduleName, tagName, moduleInfo, connection);
    } catch (SQLException sqle) {
      throw new VersionException(sqle);
    } finally {
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * This method the returns PreparedStatement associated with the sql passed.
   * 
   * @param sql
   *          the target SQL statement
   * @return PreparedStatement object
   * @throws SQLException Exception while creating a tables
   */
  protected PreparedStatement getPreparedStatement(final String sql) throws SQLException {
    // The returned statement belongs to the caller, who must close it.
    PreparedStatement ps = null;
    ps = getConnection().prepareStatement(sql);
    return ps;
  }

  /*
   * This method makes sure that only latest version of any entity is added to the vector.
   */
  private boolean addDistinctEntities(final Vector listOfVersionMetaData,
      final VersionMetadata versionMetaData) {
    // Returns true when the entity was added or replaced. Returns false when an equal or newer
    // version of the same path is already held.
    for (int i = 0; i < listOfVersionMetaData.size(); i++) {
      VersionMetadata tempVmeta = (VersionMetadata) listOfVersionMetaData.get(i);
      if (tempVmeta.getEntityPath().equals(versionMetaData.getEntityPath())) {
        // Versions compare by their number after the dot, so "1.10" beats "1.9", which a string comparison would not do.
        int ver = getIntVersionNumber(versionMetaData.getVersionNumber());
        int temp = getIntVersionNumber(tempVmeta.getVersionNumber());
        if (ver > temp) {
          // The newer entry is appended at the end instead of taking slot i. After any
          // replacement, the enumeration order no longer follows the query's row order.
          listOfVersionMetaData.removeElementAt(i);
          listOfVersionMetaData.add(versionMetaData);
          return true;
        }
        // a newer or equal version of this entity is already present
        return false;
      }

    }
    listOfVersionMetaData.add(versionMetaData);
    return true;
  }

  /**
   * Close errors are only logged so that the finally blocks go on to close the next resource and
   * return the connection.
   */
  private void closePreparedStatement(final PreparedStatement ps) {
    try {
      if (ps != null) {
        ps.close();
      }
    } catch (Exception ex) {
      LOGGER.warningT("Error in closing the PreparedStatement:" + ex.getMessage());
    }
  }

  /**
   * Same rule as closePreparedStatement: a failure to close is logged and never replaces the
   * exception or result of the caller.
   */
  private void closeResultSet(final ResultSet rs) {
    try {
      if (rs != null) {
        rs.close();
      }
    } catch (Exception ex) {
      LOGGER.warningT("Error in closing the ResultSet:" + ex.getMessage());
    }
  }

  private Enumeration getAllEntitiesOfModule(final String moduleName) throws NoSuchModuleException,
      VersionException {
    Connection connection = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    VersionMetadata vm;
    Vector listOfVerMeta = new Vector();
    boolean isConnSet = isConnectionSet();
    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_ALL_ENTITIES_OF_MODULE");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, moduleName);

      rs = ps.executeQuery();
      // A module with no entity rows is reported as NoSuchModuleException, never as an empty
      // enumeration.
      if (!rs.next()) {
        throw new NoSuchModuleException("No module with name '" + moduleName + "' exists.");
      }
      // The first row was already consumed by the emptiness check above, so a do-while is needed
      // here; a plain while loop would silently drop that row. Rows for the same entity path
      // collapse to the single entry with the highest numeric version.
      do {
        vm = new VersionMetadata(rs.getString(1));
        vm.setVersionNumber(rs.getString(2));
        addDistinctEntities(listOfVerMeta, vm);
      } while (rs.next());

      return listOfVerMeta.elements();

    } catch (SQLException sqle) {
      throw new VersionException(sqle);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /**
   * Unlike getAllEntitiesOfModule, a module with no tags gives an empty enumeration instead of an
   * exception. Tag names keep the query's row order.
   */
  private Enumeration getAllTags(final String moduleName) throws VersionException {
    PreparedStatement ps = null;
    Vector vec = new Vector();
    ResultSet rs = null;
    Connection connection = null;
    boolean isConnSet = isConnectionSet();
    try {
      query = DatabaseTagSqlHandler.getQuery("GET_ALL_TAGS_OF_MODULE");
      // Getting connection
      connection = getConnection();

      ps = connection.prepareStatement(query);
      ps.setString(1, moduleName);

      rs = ps.executeQuery();

      while (rs.next()) {
        String tagName = rs.getString(1);
        vec.add(tagName);
      }

      return vec.elements();
    } catch (Exception ex) {
      throw new VersionException("Exception while getting  all entities of module " + moduleName
          + " from Database." + ex.getMessage(), ex);
    } finally {
      closeResultSet(rs);
      closePreparedStatement(ps);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  private int getIntVersionNumber(final String verNo) {
    // Version numbers are "branch.number" as DatabaseCreateEntityVersion makes them (e.g. "1.7");
    // the number after the first dot is compared, as there. A null or non-decimal number makes
    // Integer.parseInt throw NumberFormatException.
    return Integer.parseInt(verNo.substring(verNo.indexOf('.') + 1));
  }

  /**
   * Returns the element with the highest numeric version, or null for an empty array. For versions
   * "1.3", "1.10", "1.7" it returns the element holding "1.10". Ties keep the earlier element because the
   * comparison is strict. Because the running maximum starts at 0, an array whose versions are all
   * 0 or negative yields element 0.
   */
  private VersionMetadata getLatestVersion(final VersionMetadata[] versionmetadata) {
    int highestVersion = 0;
    int index = 0;
    if (versionmetadata.length == 0) {
      return null;
    }
    for (int i = 0; i < versionmetadata.length; i++) {
      String tempVer = versionmetadata[i].getVersionNumber();
      int tempVerInt = getIntVersionNumber(tempVer);
      if (highestVersion < tempVerInt) {
        highestVersion = tempVerInt;
        index = i;
      }
    }
    return versionmetadata[index];
  }

  private VersionMetadata[] getReNamedVersionsOfEntity(final String entityPath) throws VersionException {

    PreparedStatement ps = null;
    ResultSet rs = null;
    VersionMetadata vm;
    Vector listOfVerMeta = new Vector();
    Connection connection = null;
    boolean isConnSet = isConnectionSet();

    try {
      // get the query to facilitate database independence
      query = DatabaseEntityVersionSqlHandler.getQuery("D_GET_ALL_RENAMED_VERSIONS_BY_PATH");
      // Getting connection
      connection = getConnection();
      // Creating PrepareStatement
      ps = connection.prepareStatement(query);

      ps.setString(1, entityPath);

      rs = ps.executeQuery();

      while (rs.next()) {
        vm = new VersionMetadata(rs.getString(1));
        vm.setVersionNumber(rs.getString(2));
        listOfVerMeta.add(vm);
      }
      return (VersionMetadata[]) listOfVerMeta.toArray(new VersionMetadata[listOfVerMeta.size()]);
    } catch (Exception sqle) {
      String message =
          ("Exception finding row in " + DatabaseEntityVersionSqlHandler.entityTable + " :"
              + sqle.getMessage());
      throw new VersionException(message, sqle);
    } finally {
      closePreparedStatement(ps);
      closeResultSet(rs);
      if(!isConnSet) {
        returnConnection(connection);
      }
    }
  }

  /*
   * This method check whether a tag with the given name exists for the given module and returns
   * true if it exists otherwise false.
   */
  private boolean tagExists(final String moduleName, final String tagName, final Connection conn)
      throws SQLException {
    PreparedStatement ps = null;
    ResultSet rSet = null;
    try {
      // The local query shadows the field, so checking for a tag leaves the query field unchanged.
      // Any row means the tag exists. The connection belongs to the caller and is not returned
      // here.
      String query = DatabaseTagSqlHandler.getQuery("MODULE_TAG_EXISTS");
      ps = conn.prepareStatement(query);
      ps.setString(1, moduleName);
      ps.setString(2, tagName);
      rSet = ps.executeQuery();
      if (!rSet.next()) {
        return false;
      }
      return true;
    } finally {
      closeResultSet(rSet);
      closePreparedStatement(ps);
    }
  }

  /* This method tag the given module with the specified tagname. */
  private void tagModule(final String moduleName, final String tagName, final ModuleInfo moduleInfo,
      final Connection conn) throws SQLException {
    PreparedStatement ps = null;
    ResultSet rSet = null;
    try {
      // Getting the query for tagging.
      String query = DatabaseTagSqlHandler.getQuery("TAG_MODULE");

      ps = conn.prepareStatement(query);

      // getting byte array representation of moduleInfo and trimming it
      byte[] xmlstring = TagHelper.getModuleInfoAsByteArray(moduleInfo);
      byte[] newxmlstring = ByteUtil.trimByteArray(xmlstring);

      InputStream is = new ByteArrayInputStream(newxmlstring);

      //Setting ModuleName, tagName and module data to prepareStatement.
      ps.setString(1, moduleName);
      ps.setString(2, tagName);
      // The length passed to setBinaryStream must be that of the trimmed array the stream reads,
      // not that of xmlstring.
      ps.setBinaryStream(3, is, newxmlstring.length);
      ps.executeUpdate();
    } finally {
      closeResultSet(rSet);
      closePreparedStatement(ps);
    }
  }
}
