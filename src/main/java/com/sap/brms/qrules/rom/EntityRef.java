package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.Properties;

/**
 * An entity-reference is a reference to an entity.
 */
public class EntityRef extends AbstractROMObject
{
	/**
	 * Property key for the priority associated with the referenced rule or
	 * ruleset.
	 */
	public static final String RULE_PRIORITY = "priority";

	private String	name;
	private String	type;
	private String	guid;

	protected java.util.Properties	entityRefProperties;


	/**
	 * Default constructor.
	 */
	public EntityRef()
	{
		// Every field starts as null and only the property table is created, so the property
		// accessors work on a fresh instance.
		this(null, null, null);
	}


	/**
	 * Constructs this with the given properties.
	 */
	public EntityRef(String name, String type, String guid)
	{
		this.name = name;
		this.type = type;
		this.guid = guid;
		// Each instance gets its own empty table. setProperty and getProperty need a non-null
		// table, so setProperties(null) leaves them throwing NullPointerException.
		this.entityRefProperties = new java.util.Properties();
	}


	/**
	 * Returns the GUID of this.
	 * 
	 * @return the GUID.
	 */
	public String getGuid()
	{
		return guid;
	}


	/**
	 * Returns the name of this.
	 * 
	 * @return the name of this entity-reference.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * Returns the type of this.
	 * 
	 * @return the entity-reference type.
	 */
	public String getType()
	{
		return type;
	}


	/**
	 * Sets the GUID of this.
	 * 
	 * @param guid
	 *            the GUID.
	 */
	public void setGuid(String guid)
	{
		this.guid = guid;
	}


	/**
	 * Sets the name of this.
	 * 
	 * @param name
	 *            the name of this entity-reference.
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Sets the type of this.
	 * 
	 * @param type
	 *            the entity-reference type.
	 */
	public void setType(String type)
	{
		this.type = type;
	}


	public void doRecursive(RecursiveOperation op)
	{
		op.operateOnEntityRef(this);
	}


	public Object clone() throws CloneNotSupportedException
	{
		EntityRef retVal = (EntityRef) super.clone();
		if (entityRefProperties != null)
			retVal.entityRefProperties = (Properties) entityRefProperties.clone();
		// Note: No need to deep-clone Strings since they are immutable
		return retVal;
	}


	public String toString()
	{
		// A null name prints as an empty string, so toString never returns null.
		if (name != null)
			return name;
		else
			return "";
	}


	public boolean equals(Object object)
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		boolean isEqual = (object instanceof EntityRef);
		if (isEqual)
		{
			EntityRef entityRef = (EntityRef) object;
			// Only type, guid and name count for equality. Properties such as RULE_PRIORITY are
			// ignored, so refs differing only in priority are equal.
			isEqual = CompareUtil.compareObjects(type, entityRef.type);
			isEqual = (isEqual && CompareUtil.compareObjects(guid, entityRef.guid));
			isEqual = (isEqual && CompareUtil.compareObjects(name, entityRef.name));
		}
		return isEqual;
	}


	public Properties getProperties()
	{
		return entityRefProperties;
	}


	public void setProperties(Properties properties)
	{
		entityRefProperties = properties;
	}


	public void setProperty(String name, String value)
	{
		entityRefProperties.setProperty(name, value);
	}


	public String getProperty(String key)
	{
		return entityRefProperties.getProperty(key);
	}


	public String getProperty(String key, String defaultValue)
	{
		return entityRefProperties.getProperty(key, defaultValue);
	}
}
