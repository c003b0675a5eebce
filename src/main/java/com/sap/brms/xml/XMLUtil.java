package com.sap.brms.xml;

/**
 * Utility class containing constants that are of common use when dealing with XML
 */
public class XMLUtil
{
  public static String COLON = ":";
  
  public static final String XPATH_SEPERATOR = "/";
  
  public static final String SQUARE_BRACES_OPEN = "[";
  
  public static final String SQUARE_BRACES_CLOSED = "]";
  
  public static final String AT_SYMBOL = "@";
  
  public static final String EQUALS_SYMBOL = "=";
  
  public static final String DOLLAR_SYMBOL = "$";
  
  public static final String TYPE = "type";
  
  public static final String XSD_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
}
