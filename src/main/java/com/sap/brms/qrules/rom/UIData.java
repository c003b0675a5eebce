/*
 * Abstract holder of UI settings kept as string properties, optionally linked to a second UIData
 * for text presentation; subclasses define how doRecursive visits them.
 */
package com.sap.brms.qrules.rom;

import java.util.Properties;

public abstract class UIData extends AbstractROMObject
{
	private static final long serialVersionUID = 1L;
	private Properties properties = new Properties();
	private UIData textUIData = null;


	public UIData() {
	}

    public UIData getTextUIData() 
	{
    	return textUIData;
    }

    public void setTextUIData(UIData textUIData) 
	{
    	this.textUIData = textUIData;
    }

    /**
     * A null argument empties the current table instead of storing null; otherwise the given
     * Properties object itself is kept, so later changes by the caller show up here.
     */
    public void setProperties(Properties properties) 
	{
        if (properties == null) 
		{
            this.properties.clear();
        } 
		else 
		{
            this.properties = properties;
        }
    }

	/**
	 * Null names are rejected here and in removeProperty and getProperty.
	 */
	public void setProperty(String name, String value) 
	{
        if (name == null) 
		{
            throw new IllegalArgumentException("name must not be null");
        }
        this.properties.setProperty(name, value);
    }
    
	public void removeProperty(String name)
	{
		if (name != null) 
		{
			this.properties.remove(name);
        } 
		else 
		{
            throw new IllegalArgumentException("name must not be null");
        }
	}    

	/**
	 * Returns the live table, not a copy.
	 */
	public Properties getProperties()
	{
		return this.properties;
	}      
    
    public String getProperty(String name) 
	{
        if (name == null) 
		{
            throw new IllegalArgumentException("name must not be null");
        }
        return this.properties.getProperty(name);
    }

    abstract public void doRecursive(RecursiveOperation operation);
}
