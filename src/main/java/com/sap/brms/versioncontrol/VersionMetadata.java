package com.sap.brms.versioncontrol;

import java.io.Serializable;
import java.util.Properties;

/**
 * Class to hold metadata for versioned artifacts, such as entityPath, version number, comments, and modification date.
 */

public class VersionMetadata implements Serializable {
	
    /**
     * Create the VersionMetadata container to hold metadata about versioned artifacts. This is the simplest constructor -- it creates a VersionMetadata object with just the entityPath.
     * @param entityPath - The path to the artifact in the Repository that the VersionMetadata object corresponds to.
     */
	
    public VersionMetadata (String entityPath) {
        // The shorter constructors delegate with null for every missing field and false for
        // activatable.
        this(entityPath, null, null, null, null, false);
    }

    /**
     * Create the VersionMetadata container to hold metadata about versioned artifacts with just the entityPath and version number.
     * @param entityPath - The path to the artifact in the Repository that the VersionMetadata object corresponds to.
     * @param verNum - A String representing the version number of the entityPath that the VersionMetadata will represent.
     */
    public VersionMetadata(String entityPath, String verNum) {
        this( entityPath, verNum, null, null, null, false );
    }

    /**
     * Create the VersionMetadata container to hold metadata about versioned artifacts. 
     * @param comments - A specification of change for this version.
     * @param entityPath - The path to the artifact in the Repository that the metadata being stored was retrieved for.
     * @param modifiedBy - The user name of the user who modified the artifact.
     * @param modifiedDate - The date the artifact was modified.
     * @param version - Version number for the metadata.
     */
    public VersionMetadata(String entityPath, 
                           String version, 
                           String comments, 
                           String modifiedBy, 
                           String modifiedDate) 
    {
        this(entityPath, version, comments, modifiedBy, modifiedDate, false);
    }

    /**
     * Create the VersionMetadata container to hold metadata about versioned artifacts. 
     * @param entityPath - The path to the artifact in the Repository that the metadata being stored was retrieved for.
     * @param version - Version number for the metadata.
     * @param comments - A specification of change for this version.
     * @param modifiedBy - The user name of the user who modified the artifact.
     * @param modifiedDate - The date the artifact was modified.
     * @param activatable - boolean indicator of activatability of this entity.
     */
    public VersionMetadata(String entityPath,
                String version,
                String comments,
                String modifiedBy,
                String modifiedDate,
                boolean activatable) {
        
        
        this.entityPath = entityPath;
        this.verNo = version;
        this.comments = comments;
        this.modifiedBy = modifiedBy;
        this.modifiedDate = modifiedDate;
        this.activatable=activatable;
        
        // Every instance gets its own empty Properties, so getProperties never returns null.
        props = new Properties();
    }

    /**
     * Returns a String representing the comments associated with this version of the artifact.
     * @return The comments of this entity version.
     */

    public String getComments() {
        return comments;
    }

    /**
     * Returns the entity path of the artifact in the Repository represented by this VersionMetadata artifact.
     * @return Returns a String representing the entity path of the artifact in the Repository represented by this VersionMetadata artifact.
     */

    public String getEntityPath() {
        return entityPath;
    }

    /**
     * Returns a String representing the user who last modified the artifact represented by this VersionMetadata artifact.
     * @return User responsible for this entity version.
     */
    public String getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Returns a String representing the modified date of the artifact represented by this VersionMetadata artifact.
     * @return Date of this entity version.
     */
    
    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Returns a String representing the version number of the artifact represented by this VersionMetadata artifact.
     * @return Version number of this entity version.
     */
    
    public String getVersionNumber() {
        // Version numbers are plain strings and are compared with equals elsewhere, so their exact
        // text matters.
        return verNo;
    }

    /**
     * Set the comments associated with the artifact represented by this VersionMetadata artifact.
     * @param comments - A specification of change for this version.
     */
    
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Specify the path of the artifact in the Repository represented by this VersionMetadata artifact
     * @param entityPath - The entity path to be associated with this versioned artifact.
     */
    
    public void setEntityPath(String entityPath) {
        this.entityPath = entityPath;
    }

    /**
     * Sets the user who last modified the artifact represented by this VersionMetadata artifact.
     * @param modifiedBy - User responsible for this entity version.
     */
    
    public void setModifiedBy(String modifiedBy) {
        // VersionAPIImpl overwrites this on check-in and rename with the "UserName" property.
        // forceCheckIn keeps a value already set here.
        this.modifiedBy = modifiedBy;
    }

    /**
     * Sets the modified date of the artifact represented by this VersionMetadata artifact.
     * @param modifiedDate - Date of this entity version.
     */

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Sets the version number of the artifact represented by this VersionMetadata artifact.
     * @param version - The number representing the version of this artifact.
     */

    public void setVersionNumber(String version) {
        this.verNo = version;
    }
    
    public void setActivatable( boolean activatable ){
        this.activatable = activatable;
    }
    
    public boolean isActivatable(){
        return this.activatable;
    }

    /**
     * Returns the additional metadata properties associated with a versioned artifact.
     * @return The properties of this versioned artifact.
     */
    public Properties getProperties(){
        // This returns the stored object itself, not a copy. Properties the caller adds become
        // part of this metadata and appear in toString.
        return props;
    }

    /**
     * Provide a String representation of the information stored in this VersionMetadata artifact.
     * @return A String representation of this object.
     */
    @Override
    public String toString() {

        // Unset fields print as "null".
        return " Version number is " + verNo + "\n"
        + " EntityPath is " + entityPath + "\n"
        + " Comments are " + comments + "\n"
        + " Modified by " + modifiedBy + "\n"
        + " Modified Date is " + modifiedDate + "\n"
        + " Optional properties are " + props + "\n"
        + " Activatable is " + this.activatable;
    }

    private String comments;
    private String entityPath;
    private String modifiedBy;
    /**
     * Dates are kept as strings; no format is parsed or checked here.
     */
    private String modifiedDate;
    private String verNo;
    /**
     * Properties is serializable, so these extra entries travel with the object when it is
     * serialized.
     */
    private Properties props;
    /**
     * This is false unless the six-argument constructor or setActivatable sets it.
     */
    private boolean activatable;
}
