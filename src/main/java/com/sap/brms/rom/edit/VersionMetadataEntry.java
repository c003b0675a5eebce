package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.Date;

/**
 * Extends the raw Comparable, so compareTo takes an Object. The ordering between versions is left
 * to implementations.
 */
public interface VersionMetadataEntry extends Comparable, Serializable {
  /**
   * Get the version number
   * @return The version number
   */
  String getVersionNumber();
  
  /**
   * getComments
   * @return String
   */
  String getComments();
  
  /**
   * getModifiedBy
   * @return String
   */
  String getModifiedBy();
  
  /**
   * getModifiedDate
   * @return Date
   */
  Date getModifiedDate();
  
  /**
   * Can the version be activated ?
   * @return isActivatable
   */
  boolean isActivatable();
}
