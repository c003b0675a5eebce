package com.sap.brms.qrules.aliases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Class representing a data type with its enumerated values and properties.
 */

public class DataType implements Serializable, Cloneable {

	private String baseType;
	private String name;
	private String guid;
	/**
	 * getAllData() returns this list itself, not a copy.
	 */
	List<EnumeratedData> dataItems;
	
	private Properties propertySet = new Properties();
	
	public DataType(String name, String baseType,String guid) {
		super();
		this.dataItems = new ArrayList<EnumeratedData>();
		this.baseType = baseType;
		this.name = name;
		this.guid = guid;
	}

	public DataType() {
		super();
		this.dataItems = new ArrayList<EnumeratedData>();
	}

	
	
//	 	Returns the EnumeratedData whose value equals the value passed in, or null
	public EnumeratedData getEnumeratedData(String staticValue)
	{
		EnumeratedData enumData;
		for (Iterator<EnumeratedData> i = dataItems.iterator(); i.hasNext(); )
		{
			enumData = i.next();
			// A null value never matches. When values repeat, the first matching item wins.
			if (enumData != null && (staticValue != null) && staticValue.equals(enumData.getValue()))
			{
				return enumData;
			}
		}
	  	return null;
	}

	/**
	 * @param dataItem the enumerated value to add
	 */
	public void addData(EnumeratedData dataItem) {
		this.dataItems.add(dataItem);
	}
	public void clearData() {
		this.dataItems.clear();
	}
  /**
   * Return a clone of this DataType including its EnumeratedData children.
   * @return  DataType
   * @throws CloneNotSupportedException
   */
	public Object clone() throws CloneNotSupportedException {
	  DataType type = (DataType)super.clone();
 	  type.dataItems = new ArrayList<EnumeratedData>();
	  // The Properties copy is shallow, but its keys and values are immutable strings.
	  type.propertySet = (Properties)this.propertySet.clone();
	  // addData accepts null, but clone needs every item to be non-null.
	  for (Iterator<EnumeratedData> i=this.dataItems.iterator(); i.hasNext();) {
	  	EnumeratedData enumData = i.next();
		EnumeratedData newEnumData = (EnumeratedData)enumData.clone();
	  	type.dataItems.add(newEnumData);
	  }
	  return type;
	}
	public List<EnumeratedData> getAllData() {
		return this.dataItems;
	}
	/**
	 * @return java.lang.String
	 */
	public String getBaseType() {
		return baseType;
	}
	/**
	 * @return java.lang.String
	 */
	public String getDataTypeName() {
		return this.name;
	}

	public String getGuid(){
		return guid;
	}
	public Properties getPropertySet() {
		return propertySet;
	}

	/**
	 * @param newPropertySet java.util.Properties
	 */
	public void setPropertySet(Properties newPropertySet) {
		// The set is stored by reference, so later changes the caller makes to it are seen here.
		propertySet = newPropertySet;
	}

	/**
	 * These methods allow the datatype to hold properties for the datatype.
	 * 
	 */

	public void setProperty(String key, String value) {
		if (key == null)
			throw new IllegalArgumentException("Name can't be null");
	
		// Properties is a Hashtable, so a null value also throws NullPointerException.
		this.propertySet.setProperty(key, value);
	}

	public String getProperty(String key) {
		if (key == null)
			throw new IllegalArgumentException("name can't be null");

		return propertySet.getProperty(key);
	}

	/**
	 * @param key java.lang.String
	 */
	public void removeProperty(String key) {
		if (key == null)
			throw new IllegalArgumentException("name must not be null");
	
		propertySet.remove(key);
	}

/**
 * @param dataItem the enumerated value to remove
 */
public void removeData(EnumeratedData dataItem) {
	// EnumeratedData does not override equals, so only this exact instance is removed.
	this.dataItems.remove(dataItem);
}
	/**
	 * @param javaType java.lang.String
	 */
	public void setBaseType(String javaType) {
		this.baseType = javaType;
	}
	/**
	 * @param newDataTypeName java.lang.String
	 */
	public void setDataTypeName(String newDataTypeName) {
		this.name = newDataTypeName;
	}
	
	public void setGuid(String guid){
		this.guid = guid;
	}

	
	public String toString() {
		return name;
	}
	public boolean isGuidSet(){
		// An empty guid counts as unset, the same as null.
		if(this.guid==null || this.guid.equals("")){
			return false;
		}else{
			return true;
	 
		}
	}
}
