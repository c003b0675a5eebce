/*
 * A serializable string key-value store: lookup with a fallback value, iteration over names, set,
 * remove and save.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.Iterator;

public interface PropertiesEntry extends Serializable {
	/**
	 * defaultValue is the fallback handed back with the lookup.
	 */
	public String getProperty(String key, String defaultValue);
	
	public Iterator<String> getPropertyNames();
	
	public void setProperty(String key, String value);
	
	public void removeProperty(String key);
	
	public void save();
}
