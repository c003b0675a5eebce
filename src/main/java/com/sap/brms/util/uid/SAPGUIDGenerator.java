/*
 * Produces GUIDs through the SAP GUID library; GUIDGenerator delegates here when that library's
 * IGUIDGenerator class can be loaded.
 */
package com.sap.brms.util.uid;

import com.sap.guid.GUIDGeneratorFactory;
import com.sap.guid.IGUIDGenerator;

/**
 * This class uses the SAP GUID generator provided
 */
public class SAPGUIDGenerator
{
  public static synchronized String generateGUID()
  {
    // A new generator is created from the factory on every call.
    IGUIDGenerator guidGenerator = GUIDGeneratorFactory.getInstance().createGUIDGenerator();
    return guidGenerator.createGUID().toHexString();
  }

  public static synchronized String generateGUID(String identifier)
  {
    return identifier + generateGUID();
  }
}
