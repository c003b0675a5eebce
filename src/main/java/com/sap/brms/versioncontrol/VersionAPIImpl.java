package com.sap.brms.versioncontrol;

import com.sap.brms.qrules.io.ConnectionProvider;
import com.sap.brms.sql.AbstractConnConsumer;
import com.sap.brms.sql.BackwardCompatibilityConnProvider;
import com.sap.brms.sql.ConnectionConsumer;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Properties;

/**
 * Implementation of the VersionAPI for Version Control. This
 * implementation uses a PersistenceHandler to talk to the database.
 */

public class VersionAPIImpl extends AbstractConnConsumer implements VersionAPI
{
    
    /** Creates an instance of VersionAPIImpl using the given Connection for Version Control Operations. 
    * @param conn - A Connection instance to the Version-controlled Repository.
    **/
    public VersionAPIImpl(Connection conn)
    {
        // The single Connection is wrapped in a provider so that the connection handling inherited
        // from the superclass works the same as in the provider constructor.
        ConnectionProvider connProv = new BackwardCompatibilityConnProvider(conn);// create a ConnectionProvider using the given Connection.
        
        // The provider must be in place before any method calls getConnection.
        super.setConnProvider(connProv);
        
        try
        {
            this.persistenceHandler = this.getPersistenceHandler();// get a PersistenceHandler instance
        }
        catch (Exception e) // catch the unchecked exception
        {
            // Failures are only printed, so the object is still built. The handler is then created
            // lazily by the first method call.
            e.printStackTrace();
        }
    }
    
    /**
     * This works like the Connection constructor but uses the given provider as is.
     */
    public VersionAPIImpl(ConnectionProvider connProvider)
    {
        super.setConnProvider(connProvider);
        
        try
        {
            this.persistenceHandler = this.getPersistenceHandler();// get a PersistenceHandler instance
        }
        catch (Exception e) // catch the unchecked exception
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The cast holds because getPersistenceHandler only ever creates
     * DatabaseEntityVersionPersistenceHandler. The interval goes to the handler first and then to
     * the superclass.
     */
    @Override
    public void setTimeoutCheckInterval(long timeInterval)
    {
        ((DatabaseEntityVersionPersistenceHandler) this.persistenceHandler).setTimeoutCheckInterval(timeInterval);
        super.setTimeoutCheckInterval(timeInterval);
    }    
    
    /** 
     * Check-ins an artifact into the version-controlled repository. If the artifact already exists in the module,
     * checking-in will fail if the artifact version being checked-in is not the latest version. 
     * @param metaData - The VersionMetadata object describing the artifact being checked in.
     * @param contents - The data of the version-controlled artifact.
     * @param changeComments - String representing the comments to be associated with the version being checked in.
     * @param props - Properties holding the "UserName" of the person checking in the artifact and the "ModuleName" of the module to which the artifact is to be added.
     * @exception VersionException If a problem with storing the artifact occurred, for example if the contents are too large to be inserted into the Repository.
     * @exception RemoteException If problems with invoking the method.
     * @return Returns a String indicating the version number of the new entity version.
     */
    public String addVersion(VersionMetadata metaData, byte [] contents, String changeComments, Properties props) throws VersionException, RemoteException 
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        // This is read before any connection is fetched. If a connection was already set on this
        // consumer, the caller owns it, and the finally block must not hand it back.
        boolean isConnSet = isConnectionSet();
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            if (this.persistenceHandler.entityExists(metaData.getEntityPath(), (String) props.get("ModuleName")))
            {
                //check if user is trying to check-in finishing the checkout
                String latestVersionNumber = this.persistenceHandler.getLatestVersionNumber(metaData.getEntityPath(), (String)props.get("ModuleName"));
                // This is an optimistic check for existing entities: the caller must hold the
                // latest version number. Metadata with no version number also fails here, because
                // a non-null string never equals null. New entities skip this check entirely.
                if( !latestVersionNumber.equals( metaData.getVersionNumber() ) ) {
                    // This exception is unchecked and undeclared, so it passes straight to the
                    // caller once the finally block has run.
                    throw new IllegalArgumentException("You do not have the latest version of " + metaData.getEntityPath());
                }
            }
            
            // The modifier always comes from the "UserName" property and overwrites whatever the
            // caller put into metaData, changing the caller's object.
            metaData.setModifiedBy((String) props.get("UserName"));
            return this.persistenceHandler.addVersion(metaData, contents, changeComments, (String) props.get("ModuleName"), props);
        }
        finally
        {
            ((ConnectionConsumer) this.persistenceHandler).resetConnection();
            // resetConnection always runs so the handler drops its reference. The connection
            // itself is returned only when this call supplied it.
            if (!isConnSet)
            {
                super.returnConnection(conn);
            }    
        }
    }

    /** 
     * Returns a ModuleInfo with the latest versions of all the artifacts in the module.
     * @param props - Properties holding the "ModuleName" of the module which should be checked-out.
     * @return Returns a ModuleInfo that has all the artifacts with their latest versions from the database.
     * @exception NoSuchModuleException If a module with name moduleName does not exist in the Repository
     * @exception VersionException If a problem occurred while retrieving version information from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     */
    public ModuleInfo checkoutModule(Properties props) throws NoSuchModuleException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        // This stays null if getConnection throws, which makes the finally block skip both the
        // reset and the return.
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            // The module name comes from the "ModuleName" property. A missing key passes null to
            // the handler.
            return this.persistenceHandler.checkoutModule((String) props.get("ModuleName"));
        }
        finally
        {
            // The handler's connection is reset before the connection is returned, so the handler
            // never holds a connection that has already gone back. Every method below uses the
            // same pattern.
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }    
        }
    }

    /** 
     * Returns a ModuleInfo from the database with all the versions of all artifacts at the time it was tagged.
     * @param tagName - The name of the snapshot, previously tagged.
     * @param props - Properties holding the "ModuleName" of the module whose tagged-snapshot should be retrieved.
     * @return Returns a ModuleInfo with the versions of the requested entities at the time of the snapshot creation.
     * @exception NoSuchModuleException - If a module with name moduleName does not exist in the Repository.
     * @exception VersionException - If a problem occurred while retrieving version information from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     */
    public ModuleInfo checkoutModuleByTagName(String tagName, Properties props) throws NoSuchModuleException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            return this.persistenceHandler.checkoutTaggedModule(tagName,
                (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }    
        }    
    }

    /** Compare the contents given by <i>byte[] contents</i> to the contents of the artifact denoted by <i>entityPath</i> and <i>versionNumber</i>.
    * @param entityPath - The path to the artifact for which we're comparing.
    * @param versionNumber - String representing the version from which to compare.
    * @param contents - The contents which are to be compared against the ones in the version-controlled artifact.
    * @param props - Properties holding the "ModuleName" of the module in which the entity denoted by <i>entityPath</i> lives.
    * <p> There are several values which can be returned from this call.  They are as follows:
    * <br>"Added Locally" -- The entity does not exist in the database.
    * <br>"Current" -- versionNumber is the latest version and the contents are unchanged.
    * <br>"Locally Modified" -- versionNumber is the latest version, but the contents differ.
    * <br>"Old" -- The versionNumber is older than the latest version.
    * <br>"Locally Modified Older Version" -- The version number is older than the latest version, and there are local changes. 
    * <br>"Conflict" -- The entity exists in the database but versionNumber was not specified 
    * @exception NoSuchVersionException - If the specified version number does not exist for the specified entity.
    * @exception VersionException - If a problem with retrieving the versioned artifact occurred -- for example if the version is too large to transmit.
    * @exception RemoteException If problems with invoking the method.    
    * @return Returns a String indicating the difference between the entity on the client and the Repository. See the list of the Strings that can be returned above.
    */
    public String diff( String entityPath, String versionNumber, byte[] contents, Properties props)
        throws NoSuchVersionException, VersionException, RemoteException
    {
        // Both flags start false and are only ever set to true. The four results below are the
        // four combinations of the two flags.
        boolean olderVersion = false, badContents = false;
        String moduleName = (String) props.get("ModuleName");
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            
            // Existence is tested before the null version check. A caller without a version number
            // therefore gets "Added Locally" for a new entity, and "Conflict" only when the entity
            // is already stored.
            if (!this.persistenceHandler.entityExists(entityPath, moduleName))// it was added locally
            {
                return ("Added Locally");
            }
            else if(versionNumber == null)
            {
                return("Conflict");
            }
            else 
            {
                String latestVersionNumber =
                this.persistenceHandler.getLatestVersionNumber(entityPath, moduleName);
                // Version numbers are compared as strings with equals, so "2" and "02" count as
                // different versions.
                if (!versionNumber.equals(latestVersionNumber))
                    olderVersion = true;
                // Contents are compared against the version the caller names, not against the
                // latest one. Example: the latest is "3" and the caller holds "2" with bytes
                // identical to version 2, so the result is "Old". Any differing byte makes it
                // "Locally Modified Older Version".
                byte[] bytesInRepo =
                    this.persistenceHandler.getVersion(entityPath, versionNumber, moduleName);
                // A null result from the handler means the named version does not exist. It is
                // turned into the checked NoSuchVersionException.
                if (bytesInRepo == null)
                    throw new NoSuchVersionException(
                        "There is no such version in database with EntityPath "
                            + entityPath
                            + "and VersionNumber "
                            + versionNumber);
                // A length mismatch already decides the result, so the loop only runs on arrays of
                // equal length and never indexes past either end. A null contents array throws
                // NullPointerException here.
                if (bytesInRepo.length != contents.length)
                    badContents = true;
                else // compare the byte arrays
                {
                    // The loop does not stop at the first difference. badContents only ever flips
                    // to true, so the outcome equals a full byte-by-byte equality test.
                    for (int i = 0; i < contents.length; i++) {
                        if (bytesInRepo[i] != contents[i])
                            badContents = true;
                    }
    
                } //else for byte check
    
                if (olderVersion)
                {
                    if (badContents)
                    {
                        return ("Locally Modified Older Version");
                    }
                    else
                        return ("Old");
    
                } //for olderVersion
                else // Locally Modified or Current
                {
                    if (badContents)
                    {
                        return ("Locally Modified");
    
                    }
                    else
                        return ("Current");
                } //else for olderVersion
            }// else for entityExists
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }    
        }        
    }
    
    /** 
     * Returns <code>true</code> if an artifact given by <i>entityPath</i> and the module exists in the Repository and <code>false</code> otherwise.
     * @param entityPath - The path to the artifact in the Repository.
     * @param props - Properties holding the "ModuleName" of the module to which an artifact belongs.
     * @return Returns a boolean indicating the existence of an artifact in the Repository.
     * @exception RemoteException If problems with invoking the method.    
     * @exception VersionException If a problem occurred with retrieving the artifact
     */
    public boolean entityExists(String entityPath,Properties props) throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            return this.persistenceHandler.entityExists(entityPath, (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }    
        }            
    }    
    
    /**
    * Force check-in an artifact without checking whether the version being checked in is the latest one.
    * If the metadata has no modifier set, the "UserName" property is used.
    * @param metaData - The VersionMetadata object holding information describing the artifact (entityPath, comments, etc)
    * @param contents - The byte array to hold the contents to be checked-in to the Repository for the given path.
    * @param comments - String representing the comments to be associated with the version being checked in.
    * @param props - Properties holding the "UserName" and the "ModuleName" of the module to check the artifact in to. 
    * @exception VersionException If a problem with storing the artifact occurred, for example if the contents are too large to be
    * inserted into the Repository.
    * @exception RemoteException If problems with invoking the method.    
    * @return a String versionNumber of the new checked-in entity
    */
    public String forceCheckIn(
        VersionMetadata metaData,
        byte[] contents,
        String comments,
        Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        // This follows the same ownership rule as addVersion. A connection set before the call is
        // reset on the handler but left with its owner.
        boolean isConnSet = isConnectionSet();
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            
            // Unlike addVersion, a modifier already set on metaData is kept. "UserName" is used
            // only as a fallback.
            if( metaData.getModifiedBy() == null ) {
                String userID = ((String)props.get("UserName"));
                metaData.setModifiedBy( userID );
            }
            
            // No latest-version check is done, so a new version is stored even when the caller's
            // version number is stale.
            return this.persistenceHandler.addVersion(metaData, contents, comments, (String) props.get("ModuleName"), props);
        }    
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                if (!isConnSet)
                {
                    super.returnConnection(conn);
                }    
            }
        }            
    }
    
    /** Returns any Tag Names along with the metadata of all artifacts at the time of the tag creation for a module.
     * @param props - Properties holding the "ModuleName" of the module whose tags should be retrieved.
     * @return A ModuleInfo array with the metadata of all artifacts at the time of the tag creation, or an empty array if there are no tags
     * @exception NoSuchModuleException - If a module with name moduleName does not exist in the Repository.
     * @exception VersionException - If a problem occurred while retrieving version information from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     */
    public ModuleInfo[] getAllTagsOfModule( Properties props) throws NoSuchModuleException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            
            return this.persistenceHandler.getAllTagsOfModule( (String) props.get("ModuleName") );
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }
    }
    
    /** Returns an array of Version Metadata information between a beginDate and an endDate date for the entity denoted by <i>entityPath.</i>
     * @param entityPath - The path to the artifact in the Repository for which you want metadata information.
     * @param beginDate - String representing the lower bound for metadata retrieval.  In other words,
     * return all the entities modified after this date.
     * @param endDate - String representing the upper bound for metadata retrieval. In other words, 
     * return all the entities modified before this date.
     * @param props - Not used.
     * @exception VersionException - If a problem occurred with retrieving the version metadata information.
     * @exception RemoteException If problems with invoking the method.    
     * @return An array of VersionMetadata objects
     */
    public VersionMetadata[] getEntityVersionsModifiedBetween(String entityPath,
                                                              String beginDate,
                                                              String endDate,
                                                              Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);                              

            // The props argument is ignored and no module name is passed, so the result is not
            // limited to one module.
            return this.persistenceHandler.getEntityVersionsModifiedBetween(entityPath, beginDate, endDate);
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }        
    }
    
    /** Returns an array of Version Metadata information for defined entity and user name
     * @param entityPath - String representing the pathname of the entity for which you want the list of versions.
     * @param userName - The user name of the user who modified the versions to be returned.
     * @param props - Not used.
     * @exception VersionException - If a problem occurs when retrieving the metadata from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     * @return An array of VersionMetadata objects representing all the versions for the specified entity that were modified by the specified user.  
     * Each Version Metadata gives information about version number, entity path, modified date, modified by and comments for each version of the entity.
     */
    
    public VersionMetadata[] getEntityVersionsModifiedBy(String entityPath,
                                                         String userName,
                                                         Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);                              

            // As above, no module name reaches the handler, so versions from any module may be
            // returned.
            return this.persistenceHandler.getEntityVersionsModifiedBy(entityPath, userName);
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }    
        }            
    }
    
    /** 
     * Returns the complete history of the versions for a defined entity.
     * @param entityPath - String representing the pathname of the artifact for which you want the version history.
     * @param props - Properties holding the "ModuleName" of the module in which the entity denoted by <i>entityPath</i> lives.
     * @exception VersionException - If a problem occurs when retrieving the version history from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     * @return An array of VersionMetadata objects representing all the versions for the specified entity.  Each VersionMetadata gives information about the version number, entity path, modified date, modified by, and comments for each version of the entity.
     */
    
    public VersionMetadata[] getHistory( String entityPath, Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);            
            return this.persistenceHandler.getHistory(entityPath, (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }            
    }

    /** 
     * Returns the versionNumber of the latest version of the entity denoted by <i>entityPath</i>.
     * @param entityPath - The path to the artifact in the Repository for which you want to retrieve the latest version number.
     * @param props - Properties holding the "ModuleName" of the module in which the entity denoted by <i>entityPath</i> lives.
     * @return Returns a String representing the versionNumber of the latest version of the entity denoted by <i>entityPath</i>.
     * @exception VersionException If a problem occurs when retrieving the version number from the Repository.
     * @exception RemoteException If problems with invoking the method.    
     */
    public String getLatestVersionNumber(String entityPath, Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);            

            return this.persistenceHandler.getLatestVersionNumber(entityPath, (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }                
    }

    /**
     *  Returns a VersionMetadata object for information regarding a particular version of an entity <i>entityPath</i>.
     * @param entityPath - The path to the artifact in the Repository that the metadata will be retrieved for.
     * @param versionNumber - A String representing the version number of the artifact for which the metadata will be retrieved.
     * @param props - Properties holding the "ModuleName" of the module in which the entity denoted by <i>entityPath</i> lives.
     * @exception NoSuchVersionException If the specified version number does not exist for this entity.
     * @exception VersionException If a problem occurs when retrieving the metadata from the Repository.
     * @exception RemoteException If a problem is encountered when invoking a method on this remote object.
     * @return A VersionMetadata object for the specified version of the artifact denoted by <i>entityPath</i> in the module.    
     */
    
    public VersionMetadata getMetadata(
        String entityPath,
        String versionNumber,
        Properties props)
        throws NoSuchVersionException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);            
            return this.persistenceHandler.getMetadata(entityPath, versionNumber,
                                                  (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }        
    }
        
    /** Returns a byte[] of contents for a particular entity denoted by <i>entityPath</i>.
     * @param entityPath - The path to the entity in the Repository whose version is being retrieved.
     * @param versionNumber - A String representing the version for which the contents are to be returned.
     * @param props - Properties holding the "ModuleName" of the module in which the entity denoted by <i>entityPath</i> lives.
     * @exception NoSuchVersionException - If the specified version number does not exist for the specified entity.
     * @exception VersionException - If a problem with retrieving the versioned artifact occurred -- for example if the version is too large to transmit.
     * @exception RemoteException If problems with invoking the method.    
     * @return A byte array holding the contents of the entity.
     */

    public byte[] getVersion(
        String entityPath,
        String versionNumber,
        Properties props)
        throws NoSuchVersionException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);            
            return this.persistenceHandler.getVersion(entityPath, versionNumber,
                                                 (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }        
    }

    /** Changes the name of an artifact in the Repository given by the entity path of <i>metaData</i> such that
     * the new artifact will be in the Repository with the path of <i>newEntityPath</i>.
     * The new artifact in the Repository will have the <code>contents</code> provided as parameters.
     * @param metaData - The VersionMetadata Object representing the original artifact.
     * @param newEntityPath - The path to the renamed artifact in the Repository.
     * @param contents - The content of the renamed entity. 
     * @param changeComments - String representing the comments to be associated with the new renamed entity.
     * @param props - Properties holding the "UserName" of the person renaming the artifact and the "ModuleName" of the module in which the renamed entity will live. 
     * @exception VersionException If a problem occurs when retrieving the renaming artifact from the Repository. 
     * @exception RemoteException If problems with invoking the method.    
     * @return Returns a String representing the versionNumber of the renamed entity located at the <i>newEntityPath</i> in the Repository.
     */
    
    public String reNameEntity(
        VersionMetadata metaData,
        String newEntityPath,
        byte[] contents,
        String changeComments,
        Properties props)
        throws VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            
            //Always rename to the latest version
            String latestVersionNumber = this.persistenceHandler.getLatestVersionNumber(metaData.getEntityPath(), (String) props.get("ModuleName"));
            // Unlike addVersion, a stale version number is not rejected but replaced by the latest
            // one, so a rename always starts from the newest stored version. The caller's metaData
            // is changed in place.
            if( !latestVersionNumber.equals( metaData.getVersionNumber() ) ) {
                metaData.setVersionNumber( latestVersionNumber );
            }
            
            // Comments and modifier from the arguments overwrite those in metaData before it is
            // handed to the handler.
            metaData.setComments(changeComments);
            metaData.setModifiedBy((String) props.get("UserName"));
            return this.persistenceHandler.reNameEntity(metaData, newEntityPath, contents,
                                                   (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }        
    }    

    /** 
     * Tag the current versions of all of the artifacts in a module and store this version set as a snapshot in the Repository.
     * @param tagName - The name you wish to associate with the tagged snapshot. You will need to be able to specify this name when retrieving it, so be sure you keep track of it.
     * @param props - Properties holding the "UserName" of the person requesting the tag and the "ModuleName" of the module the snapshot is to be created from.
     * @exception NoSuchModuleException - If a module with moduleName does not exist in the database.
     * @exception DuplicateTagNameException - If a snapshot already exists in the database with tagName denoted in <i>tagName</i>
     * @exception VersionException - If a problem occurred while attempting to tag the module in the database.
     * @exception RemoteException If problems with invoking the method.    
     */
    
    public void tagModule(String tagName,
                          Properties props)
        throws DuplicateTagNameException, NoSuchModuleException, VersionException, RemoteException
    {
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            

            // Author and module come from "UserName" and "ModuleName". A missing key passes null
            // instead of failing here.
            this.persistenceHandler.tagModule(tagName,
                                              (String) props.get("UserName"),
                                              (String) props.get("ModuleName"));
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }        
    }
    
    /**
     * This overload tags only the listed entity paths instead of the whole module. The paths must
     * be a non-null, non-empty array.
     */
    public void tagModule(
            String tagName,
            String[] entityPaths,
            Properties props)
            throws
                DuplicateTagNameException, 
                NoSuchModuleException, 
                VersionException, 
                RemoteException
    {
        // Both checks run before a connection is taken, so invalid paths never acquire or return a
        // connection.
        if(entityPaths == null)
        {
            throw new IllegalArgumentException("entityPaths can't be null.");
        }
        
        if(entityPaths.length == 0)
        {
            throw new IllegalArgumentException("entityPaths can't be empty.");
        }
        
        this.persistenceHandler = getPersistenceHandler();
        Connection conn = null;
        
        try
        {
            conn = this.getConnection();
            ((ConnectionConsumer) this.persistenceHandler).setConnection(conn);
            
            // Here getProperty is used, while the other methods use get with a cast. getProperty
            // also consults the Properties defaults, and it yields null for a non-String value
            // instead of throwing ClassCastException.
            String author = props.getProperty("UserName");
            String moduleName = props.getProperty("ModuleName");
            this.persistenceHandler.tagModule(tagName, author, moduleName, entityPaths);
        }
        finally
        {
            if (conn != null)
            {    
                ((ConnectionConsumer) this.persistenceHandler).resetConnection();
                super.returnConnection(conn);
            }
        }                
    }

    
    /**
     * The handler is created on first use and then reused for the life of this object. Every
     * public method calls this first, so a handler that could not be created in a constructor is
     * created again on the next call.
     */
    private EntityVersionPersistenceHandler getPersistenceHandler(){
        if(persistenceHandler == null) {
            persistenceHandler =  new DatabaseEntityVersionPersistenceHandler();
        }
        return persistenceHandler;
    }
    
    /**
     * This initializer runs after the superclass constructor and before the constructor bodies, so
     * it does not undo the assignment made in the constructors.
     */
    private EntityVersionPersistenceHandler persistenceHandler = null;
    
    
}
