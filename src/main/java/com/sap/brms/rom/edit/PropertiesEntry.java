package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.Iterator;

/**
 * This interface represents properties associated with an entity. It provides
 * method to retrieve, append/modify these properties.
 */
public interface PropertiesEntry extends Serializable
{

	/**
	 * Returns the value of the property <code>key</code>, if it is present.
	 * Else, it returns the <code>defVal</code>.
	 *
	 * @param key
	 *            Key against which the property is to be read
	 * @param defVal
	 *            Default value to be returned if property doesn't exist
	 * @return Value against <code>key</code> if it exists, else
	 *         <code>defVal</code>
	 */
	public String getProperty(String key, String defVal);

	/**
	 * Method to return the names of the properties.
	 *
	 * @return Iterator over the property names
	 */
	public Iterator<String> getPropertyNames();

	/**
	 * Method to set <code>key</code> to <code>keyVal</code>.
	 *
	 * @param key
	 *            Key of the property
	 * @param keyVal
	 *            Value corresponding to <code>key</code>
	 */
	public void setProperty(String key, String keyVal);

	/**
	 * Method to remove the property represented by <code>key</code>.
	 *
	 * @param key
	 *            Key whose value need to be removed
	 */
	public void removeProperty(String key);

	/**
	 * Method to persist the updated properties.
	 *
	 */
	public void save();

	/**
	 * Method to abandon any changes made to the properties.
	 *
	 */
	public void abandonChanges();
}
