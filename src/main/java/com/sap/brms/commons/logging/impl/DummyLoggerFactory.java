/*
 * Returns a new printing DummyLogger on each call and ignores the category name, so all categories
 * behave alike.
 */
package com.sap.brms.commons.logging.impl;

import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.LoggerFactory;

/**
 * Creation class for DummyLogger instances
 * 
 */
public class DummyLoggerFactory implements LoggerFactory
{
   public Logger makeNewLoggerInstance(String categoryName)
   {
      return (new DummyLogger(true) );
   }
}
