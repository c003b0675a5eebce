package com.sap.brms.util.uid;

import java.util.Random;

/**
 * This class provides methods to generate Unique Identifiers
 * 
 * There are two methods  :
 * generateGUID
 * generateGUID(String identifier)
 * 
 * If the SAP GUID generator is available on the classpath it is used instead.
 */
public class GUIDGenerator
{
  static private long lastTime;

  static private final Random fRandom = new Random(System.currentTimeMillis());

  static private int counter = 0;

  static boolean sapGuidGenerator = false;

  static
  {
    try {
      Class sapGuidGeneratorClass = Class.forName("com.sap.guid.IGUIDGenerator");
      if(sapGuidGeneratorClass != null)
      {
        sapGuidGenerator = true;
      }
    }
    catch(ClassNotFoundException e)
    {
      sapGuidGenerator = false;
    }
  }

  /**
   * Maximum length of a generated GUID string (without the type identifier).
   */
  private static int MAX_LENGTH_OF_RANDOM_PART_OF_GUID_STRING = 25;

  public static synchronized String generateGUID()
  {
    if (sapGuidGenerator)
    {
      return SAPGUIDGenerator.generateGUID();
    }

    String firstPart = getFirstRandomString();

    String secondPart = getSecondRandomString();

    String guid = firstPart + "x" + secondPart;

    long timeNow = System.currentTimeMillis();

    if(timeNow == lastTime)
    {
      //we have to add another counter

      counter++;

      if (counter > 400000)
      {
        counter = 1;
      }

      String optionalThirdString = Integer.toHexString(counter);

      guid += "y" + optionalThirdString;

      //garuntee the guid will be small enough
      if(guid.length() > MAX_LENGTH_OF_RANDOM_PART_OF_GUID_STRING)
      {
        return generateGUID();
      }
    }
    else
    {
      //don't need to add a counter
      lastTime = timeNow;
    }

    return guid;
  }

  private static synchronized String getFirstRandomString()
  {
    long time = System.currentTimeMillis();

    String hexTime = Long.toHexString(time);

    return hexTime;
  }

  private static synchronized String getSecondRandomString()
  {
    float randFloat = fRandom.nextFloat();

    int randomInt = (int) (randFloat * 1000000);

    String hexRandom = Integer.toHexString(randomInt);

    return hexRandom;
  }

  /**
   * 
   * @param identifier - used to signify different object types
   * @return String - GUID for the object
   */
  public static synchronized String generateGUID(String identifier)
  {
    if (sapGuidGenerator)
    {
      return SAPGUIDGenerator.generateGUID(identifier);
    }

    return identifier + generateGUID();
  }
}
