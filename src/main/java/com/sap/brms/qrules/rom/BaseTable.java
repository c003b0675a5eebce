package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.Properties;

/**
 * The <code>BaseTable</code> represents a common abstract base class for table types.
 * 
 */
public abstract class BaseTable extends AbstractROMObject {
	private String fComments = "";
	private String fGuid = "";
	private String fName = "";
	/**
	 * getProperties hands out this live object, so callers that change it change the table.
	 * setProperties may replace it with null, which clone tolerates.
	 */
	protected Properties properties = new Properties();

	/**
	 * Returns comments of the {@link BaseTable}.
	 * 
	 * @return comments of the BaseTable.
	 */
	public String getComments() {
		return fComments;
	}

	/**
	 * Sets comments of the {@link BaseTable}.
	 * 
	 * @param comments of the BaseTable.
	 */
	public void setComments(String comments) {
		fComments = comments;
	}

	/**
	 * Returns guid of the {@link BaseTable}.
	 * 
	 * @return guid of the BaseTable.
	 */
	public String getGuid() {
		return fGuid;
	}

	/**
	 * Sets guid of the {@link BaseTable}.
	 * 
	 * @param guid of the BaseTable.
	 */
	public void setGuid(String guid) {
		fGuid = guid;
	}

	/**
	 * Returns name of the {@link BaseTable}.
	 * 
	 * @return name of the BaseTable.
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Sets Name of the {@link BaseTable}.
	 * 
	 * @param fName of the BaseTable.
	 */
	public void setName(String fName) {
		this.fName = fName;
	}

	/**
	 * Returns properties of the {@link BaseTable}.
	 * 
	 * @return properties of the base table
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Sets properties of the {@link BaseTable}.
	 * 
	 * @param properties properties of the BaseTable.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;

	}

	/**
	 * Return property value of the name.
	 * 
	 * @param name name of property.
	 * @return property value of the name.
	 * @see java.util.Properties#getProperty(String)
	 */
	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * Set property as a name and value pair.
	 * 
	 * @param name name of property.
	 * @param value value of property.
	 * @throws IllegalArgumentException If name is null.
	 * @see java.util.Properties#setProperty(String,String)
	 */
	public void setProperty(String name, String value) {
		// Properties is a Hashtable, which rejects null keys with NullPointerException. This check
		// reports that case as IllegalArgumentException instead. A null value still throws
		// NullPointerException from setProperty.
		if (name == null) {
			throw new IllegalArgumentException("Name can't be null");
		}
		properties.setProperty(name, value);
	}

	/**
	 * Remove given property.
	 * 
	 * @param name name of property.
	 */
	public void removeProperty(String name) {
		// Same reasoning as setProperty: Hashtable.remove would throw NullPointerException for a
		// null key.
		if(name == null) {
			throw new IllegalArgumentException("name must not be null");
		}

		properties.remove(name);
	}
	
	/**
	 *  Creates and returns a clone of the BaseTable with a copy of its properties.
	 * 
	 *  @return cloned BaseTable
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		BaseTable baseTable = (BaseTable)super.clone();
		
		if(properties != null) {
			// super.clone leaves the copy sharing this Properties object. Cloning it gives the
			// copy its own entry table, so later setProperty calls stay separate. The keys and
			// values themselves are shared.
			baseTable.properties = (Properties)properties.clone();
		}

		return baseTable;
	}
	
	/**
	 * Checks equality of this table with another baseTable.
	 * 
	 * @return  true if otherBaseTable is identical to the this, otherwise false
	 */
	@Override
	public boolean equals(Object baseTable) {
		if(baseTable instanceof BaseTable) {
			if(this == baseTable) return true;
			
			BaseTable table = (BaseTable)baseTable;
			// Only name, comments and properties take part; the guid is ignored. Two tables with
			// different guids but the same content are therefore equal.
			if(!fName.equals(table.fName)) return false;
			if(!fComments.equals(table.fComments)) return false;
			
			if(!CompareUtil.compareObjects(getProperties(), table.getProperties())) return false;
			
		} else {
			return false;
		}
		return true;
	}
}
