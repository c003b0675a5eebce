package com.sap.brms.versioncontrol;

import java.util.Properties;

/**
 *
 * The <code>EntityVersionPersistenceHandler</code> Interface is defined for handling the 
 * persistence of EntityBytes, version information and metadata related to entities and versions. 
 * 
 * 
 */
public interface EntityVersionPersistenceHandler {

	/**
	 * @param entityPath
	 * @param moduleName
	 * @return boolean
	 * @throws VersionException
	 *  
	 * The method is to check whether a given entityPath is present in module with moduleName or not
	 * 
	 */
	public boolean entityExists( String entityPath ,String moduleName) throws VersionException;
	
	/**
	 * 
	 * @param mdata
	 * @param newEntityPath
	 * @param bytes
	 * @param moduleName
	 * @return 
	 * 
	 * The method is to change an entity name i.e to say to copy the given entity into new entity path
	 *  
	 */
	public String reNameEntity( VersionMetadata mdata,String newEntityPath , byte[]	bytes, String moduleName) throws VersionException ;

	/**
	 * 
	 * @param entityPath
	 * @param moduleName
	 * @param versionNumber
	 * @return byte[]
	 *  
	 * The method is to retrieve the version of an entity stored in database for the version number that has been given 
	 * as input.
	 * 
	 */
	
	public  byte[] getVersion(String entityPath, String moduleName, String versionNumber) throws NoSuchVersionException   ,VersionException;
	
	
	/**
	 * 
	 * @param entityPath
	 * @param moduleName
	 * @return String
	 *  
	 * The method is to get the latest version number that has been created for the entity in the module.
	 * 
	 */
	
	public  String getLatestVersionNumber(String entityPath, String moduleName)  throws VersionException;
	
	/**
	 * 
	 * @param entityPath
	 * @param moduleName
	 * @return VersionMetadata
	 *  
	 * The method is to get the history of an entity in the module from the version numbers. It will retrieve and display 
	 * all the version numbers, comments that were saved for a particular version.
	 * 
	 * 
	 */
    public  VersionMetadata[] getHistory(String entityPath, String moduleName)   throws VersionException;
    
    /**
     *  
     * @param entityPath
     * @param versionNumber
     * @param moduleName
     * @return VersionMetadata
	 *  
	 * The method is to get the history of an entity in the module from the version numbers. It will retrieve and display
	 * comments, the user who modified that version and date.
     * 
     */
    public  VersionMetadata getMetadata(String entityPath, String versionNumber, String moduleName) throws NoSuchVersionException  ,VersionException;
    
    
    /**
     *  
     * @param entityPath
     * @param startDate
     * @param endDate
     * @return VersionMetadata[].
	 *  
	 * The method is to get the version of an entity in the module from the version numbers. It will retrieve and display
	 * comments, the user who modified that version and date for a given range of date
     * 
     */
     public  VersionMetadata[] getEntityVersionsModifiedBetween(String entityPath, String startDate, String endDate)  throws VersionException;

     /**
      *  
	  * @param entityPath
	  * @param user
      * @return VersionMetadata[]
      *  
      * The method is to get the version of an entity in the program folder from the version numbers. It will retrieve 
      * and display
      * comments, the user who modified that version and date made by a specific user
      * 
      */
     public  VersionMetadata[] getEntityVersionsModifiedBy(String entityPath, String user)  throws VersionException;


	 /**
	   * 
	   * @param mdata
	   * @param bytes
	   * @param comment
	   * @param jarName
	   * @param properties
	   * @return String
	   *  
	   * The method is to adds a new version to an entity in the module and returns its version number.
	   */
	  public  String addVersion(VersionMetadata mdata, byte[] bytes ,
			  String comment, String jarName, Properties properties) throws VersionException;


	  /**
       * @param username
       * @param tagname
       * @param comment
       * @throws DuplicateTagNameException
       * 
       * The method is to tag a module; a duplicate tag name is reported by DuplicateTagNameException
       */
      public void tagModule(String username , String tagname, String comment) throws VersionException,NoSuchModuleException, DuplicateTagNameException;

      /**
	   * @param tagname
	   * @param username
	   * @param comment
	   * @param markedTagModules
	   * @throws DuplicateTagNameException
	   * 
	   * The method is to tag the given modules; a duplicate tag name is reported by DuplicateTagNameException
	   */
      public void tagModule(String tagname, String username , String comment,
			String[] markedTagModules) throws VersionException,
			NoSuchModuleException, DuplicateTagNameException;

      /**
       * 
       * The method is to get the data of the latest tag block added by a user to a module. It will display 
       * username,tagComments, the date of adding the tag and also the metada data for earlier tags added to the module
       * 
       */
	public ModuleInfo checkoutModule( String moduleName) throws VersionException, NoSuchModuleException;

	/**
	 * 
	 * @param moduleName
	 * @param tagName
	 * @return 
	 * The method is to get the data of the given tag. It will display also the user who is marked for this tag,the comment
	 * and also Date of marking
	 *  
	 */
	public ModuleInfo checkoutTaggedModule(String moduleName , String tagName) throws VersionException, NoSuchModuleException;

	/**
	 * Returns the tags recorded for the module. It declares NoSuchModuleException for a module
	 * that is not found.
	 */
	public ModuleInfo[] getAllTagsOfModule(String moduleName)	throws VersionException, NoSuchModuleException;
}
