package com.sap.brms.versioncontrol;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The Java API for the QuickRules versioning layer.
 *
 */

public interface VersionAPI {
    
    /**
     * Holds the constant for ApplicationName property in XML, key in properties
     */
    public static final String APP_NAME  = "ApplicationName";
    /** 
     * the default entity details value
     */
    public static final String DEFAULT_ENTITY_DETAILS = "0000000000";
    
    /**
     * Holds the constant for EntityGuid property in XML, key in properties
     */
    public static final String ENTITY_GUID  = "EntityGuid";
            
    /**
     * Holds the constant for MD5hash value property in XML, key in properties
     */
    public static final String MD5HASH  = "MD5Hash";
    
    /**
     * Holds the constant for the user name who checked the entity last
     */
    public static final String USER_NAME  = "UserName";
    
    /**
     * Holds the constant for comment property in XML, key in properties
     */ 
    public static final String COMMENTS  = "comment"; 
    
    /** 
     * the date format used by SAP BRM
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    
    /** the thread local */
    public static final ChangeListManager CHANGELIST_MANAGER = new ChangeListManager();
    
    /**
     * Holds the constant for ModuleName property in XML, key in properties
     */
    public static final String MODULE_NAME  = "ModuleName";
    
    /**
     * this flag represents that entity is not modified locally.
     */
    public static final String CURRENT = "Current";
    
    /**
     * this flag represents that entity is not modified locally in the 
     * checked-Out project and but the version number of the entity is older.
     */ 
    public static final String OLD = "Old";
    
    /**
     * this flag represents that entity is modified locally.
     */ 
    public static final String LOCAL_MODIFIED = "Locally Modified";
    
    /**
     * this flag represents that entity exists locally.
     */
    public static final String ADDED_LOCAL = "Added Locally";
    
    /**
     * this flag represents that entity does not exist locally.
     */ 
    public static final String LOCAL_NOT_EXIST = "Does Not Exist Locally";
    
    /**
     * this flag represents that entity is modified locally and also has a older version.
     */ 
    public static final String OLD_AND_LOCAL_MODIFIED = "Locally Modified Older Version";
    
    /**
     * this flag represents that there is conflict related to the entity
     */
    public static final String CONFLICT = "Conflict";

    /**
     * Adds a version of an entity to the repository if the check-in is valid. The check-in is valid if 
     * <li>
     * it is same as the latest version or 
     * <li>
     * the checked-out version does not exist in the repository or 
     * <li>
     * there is no conflict when the checked-in version and 
     * the latest version in the repository are merged by comparing with checked-out version.
     * A valid version of project will have reference to the valid versions of its associated rulesets and alias sets
     * When a valid version of ruleset is added, its associated alias set is automatically added with the latest version number, if it is modified.
     * The version number of the added entity and its associated ruleset/alias set(s) is returned.
     * 
     * @param metaData metaData of project, ruleset or alias set of which, version will be added 
     * @param bytes a byte array holding the entity (project or ruleset or alias set) as byte array.
     * @param entityDisplayName display name of the entity
     * @return a String indicating actual version number of the entity and its associated ruleset/alias set, if added.
     * @throws VersionException thrown when there is a problem with versioning layer
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    
    String addVersion(VersionMetadata metaData, byte[] bytes, String entityDisplayName, Properties props) throws VersionException,RemoteException;
    
    /**
     * This method will get the latest version of all entities in a module 
     * available in the version store.  
     * @param props properties containing the Module Name as ModuleName and Package Name as PackageName 
     * @return a <code>ModuleInfo</code> holding entity path and version number of all 
     * versions of the entities in the provided module
     * @throws NoSuchModuleException when no version of module exists in the version 
     * store for the given module name in the given package name
     * @throws VersionException holds the reason for the version exception
     * @throws RemoteException holds the remote exception
     */
   
    ModuleInfo checkoutModule(Properties props) throws NoSuchModuleException, VersionException,RemoteException;
    
    /**
     * This method will get the version of all entities in a module 
     * available in the version store for a particular tag name.  
     * @param tagName name of the tag of a module
     * @param props properties containing the Module Name as ModuleName and Package Name as PackageName
     * @return a <code>ModuleInfo</code> holding entity path and version number of all versions 
     * of the entities in the provided module
     * @throws NoSuchModuleException when no version of module exists in the version 
     * store for the given tag name  
     * @throws VersionException holds the reason for the version exception
     * @throws RemoteException holds the remote exception
     */
    
    ModuleInfo checkoutModuleByTagName(String tagName, Properties props) throws NoSuchModuleException, VersionException, RemoteException;
    
    /**
     * The difference between the local version and the server version will be returned
     * If there is a problem, a proper exception will be thrown.
     * @param entityGuid Guid of the  entity for which version History is to be retrieved.
     * @param localPath a fully qualified entity path (hierarchial representation) in the repository folder structure
     * @param localVersion localVersion of the entity as byte array
     * @param props properties containing the server version as ServerVersion
     * @return the difference between the local version and the server 
     * version in the form of HTML information 
     * @throws NoSuchVersionException thrown when entity having given name and version number does not exist in the version store
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    String diff(String entityGuid,String localPath,byte[] localVersion,Properties props) throws NoSuchVersionException, VersionException,RemoteException;
    
    
    /**
     * This method checks whether an entity exists in the version repository.
     * 
     * @param entityGuid of the entity to be checked
     * @param props properties object containing the entity type as string
     * @return true if the entity exists in the version repository; false otherwise
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    boolean entityExists(String entityGuid, Properties props) throws VersionException,RemoteException;
    
    
    /**
     * As a first step, the passed version is added to the versioning repository 
     * as the latest one if the check-in is valid. The check-in is valid if 
     * <li>
     * it is same as the latest version or 
     * <li>
     * the checked-out version does not exist in the repository or 
     * <li>
     * there is no conflict when the checked-in version and 
     * the latest version in the repository are merged by comparing with checked-out version.
     * and the latest version becomes the give version whereas if the version is not valid 
     * As a last step, the version history for the particular entity will be deleted 
     * from the repository and the passed entity version will be added to repository. 
     * In either case, the version number of the added entity is returned with new version number.
     * 
     * @param metaData metaData of project, ruleset or alias set of which, version will be added
     * @param bytes a byte array holding the entity (project or ruleset/rule template) as byte array.
     * @param entityDisplayName display name of the entity
     * @return a String indicating actual version number of the entity, if added.
     * @throws VersionException thrown when there is a problem with versioning layer
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    String forceCheckIn(VersionMetadata metaData, byte[] bytes, String entityDisplayName,Properties props) throws VersionException,RemoteException;
    
    
    /**
     * This method returns the list of the tag names associated with the given module folder path   
     * @param props properties containing the Module Name as ModuleName and Package Name as PackageName
     * @return an array of <code>ModuleInfo</code> holding the information about the tag names 
     * associated with the given module
     * @throws NoSuchModuleException when no version of module exists in the version 
     * store for the given module name in the given package name
     * @throws VersionException holds the reason for the version exception
     * @throws RemoteException holds the remote exception
     */
    ModuleInfo[] getAllTagsOfModule(Properties props) throws NoSuchModuleException, VersionException,RemoteException;
    
    /**
     * As a first step, it gets the VersionMetaData of all versions between startDate and endDate in descending order.
     * Then versionHistory for the particular entity is retrieved version by version
     * @param startDate start date of the time between versions to be retrieved
     * @param endDate end date of the time between  versions to be retrieved
     * @param props properties containing the GUID as EntityGuid
     * @return an array of VersionMetadata which holds a particular entity version information
     * @throws VersionException if there is problem with versioning layer.
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    VersionMetadata[] getEntityVersionsModifiedBetween(String startDate, String endDate, String entityGuid,Properties props) 
                                                  throws VersionException,RemoteException;

    /**
     * As a first step, it gets the VersionMetaData of versions modiifed by the 
     * given modifier in descending order.
     * Then versionHistory for the particular entity is retrieved version by version
     * @param modifier user name who modified the versions to be retrieved
     * @param props properties containing the GUID as EntityGuid
     * @return an array of VersionMetadata which holds a particular entity version information
     * @throws VersionException if there is problem with versioning layer.
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    VersionMetadata[] getEntityVersionsModifiedBy(String modifier, String entityGuid,Properties props) 
                                                  throws VersionException,RemoteException;
    
    /**
     * Gets the VersionMetaData of all versions in descending order.
     * Then versionHistory for the particular entity is retrieved version by version
     *
     * @param props properties containing the GUID as EntityGuid
     * @return an array of VersionMetadata which holds a particular entity version information
     * @throws VersionException if there is problem with versioning layer.
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    VersionMetadata[] getHistory(String entityGuid, Properties props) throws VersionException,RemoteException ;
    
    /**
     * Retrieves the latest version number of the entity and returns that;
     *
     * @param props properties containing the GUID as EntityGuid
     * @return the latest version number of an entity based on the provided entity guid.
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    String getLatestVersionNumber(String entityGuid, Properties props) throws VersionException,RemoteException;
    
    
    /** 
     * Gets metadata of particular version of an entity based on its guid.
     * @param version version number of the entity to be retrieved.
     * @param props properties containing the GUID as EntityGuid 
     * @return object of type <code>VersionMetaData</code>
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */ 
    VersionMetadata getMetadata(String entityGuid, String version, Properties props) throws NoSuchVersionException, VersionException,RemoteException;

    
    /**
     * Retrieves the given version of the entity and returns the bytes. 
     * @param version version of the entity/rule template 
     * @param props properties containing the GUID as EntityGuid
     * @return the byte array holding the given version of entity/rule template 
     * @throws NoSuchVersionException when given version of an entity does not exist. 
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    byte[] getVersion(String version, String entityGuid, Properties props) throws NoSuchVersionException, VersionException,RemoteException;
    
    /**
     * This method renames an entity of type project, ruleset, aliasset or ruletemplate in version repository 
     * and it also marks its iconame property with new name in the module info.   
     * @param newName new name for the entity.
     * @param props properties containing the GUID as EntityGuid 
     * @return version number of the entity after name modification
     * @throws VersionException thrown when there is problem with entity meta data in version store or any other versioning related problem
     * @throws RemoteException thrown when there is a problem with versioning layer
     */
    String reNameEntity(VersionMetadata metaData,String newName, byte[] bytes, String entityDisplayName,Properties props) throws VersionException,RemoteException;
   
    /**
     * tags all versions of entities of the given module and package. 
     * @param tagName name of a tag of the module
     * @param props properties containing the Module Name as ModuleName and Package Name as PackageName 
     * @throws DuplicateTagNameException when given tag name is already present for some other
     * module in the given package
     * @throws NoSuchModuleException when no version of module exists in the version 
     * store for the given module name in the given package name
     * @throws VersionException holds the reason for the version exception
     * @throws RemoteException holds the remote exception
     */
    void tagModule(String tagName, Properties props) throws DuplicateTagNameException, NoSuchModuleException, VersionException,RemoteException;
    
    /**
     * tags all versions of entities of the given module and package based 
     * on the version numbers passed. 
     * @param tagName name of a tag of the module
     * @param items string combination of entities GUID and 
     *                its version number
     * @param props properties containing the Module Name as ModuleName and Package Name as PackageName 
     * @throws DuplicateTagNameException when given tag name is already present for some other
     * module in the given package
     * @throws NoSuchModuleException when no version of module exists in the version 
     * store for the given module name in the given package name
     * @throws VersionException holds the reason for the version exception
     * @throws RemoteException holds the remote exception
     */
    void tagModule(String tagName, String[] items, Properties props) throws DuplicateTagNameException, NoSuchModuleException, VersionException,RemoteException;
	 
    
    /**
     * As a ThreadLocal each thread sees only the ID it set itself. An ID stays on its thread until
     * replaced, so pooled threads carry it into later work. The shared instance is
     * CHANGELIST_MANAGER.
     */
    public static class ChangeListManager extends ThreadLocal{
		
    	public ChangeListManager() {
		}
		
		/**
		 * Null is rejected, so a null from getChangeListID means no ID was set on this thread.
		 */
		public void setChangeListID(String changeListID) {
			if(changeListID==null) {
				throw new IllegalArgumentException("Change List ID can not be null.");
			}
			set(changeListID); 
		}
		
		/**
		 * The cast holds as long as values are stored only through setChangeListID. The inherited
		 * set accepts any object and would make this cast fail.
		 */
		public String getChangeListID(){
			 return (String)get();
		}
		
	}
}
