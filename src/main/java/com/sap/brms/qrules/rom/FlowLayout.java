/*
 * Stores a flow's layout settings: a layout type limited to AUTO_LAYOUT or USER_LAYOUT, string
 * properties, and UI data for each element. UI data lives in two parallel lists, where index i of
 * elemUIdatas and index i of elementIds describe the same element. Add, remove and clear update
 * both lists together, so a lookup by ID through indexOf stays aligned with the data. clone
 * rebuilds both lists from cloned entries, and doRecursive visits the layout and then each UI data
 * entry in list order.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Represents the flow layout details
 */
public class FlowLayout extends AbstractROMObject
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Represents the auto layout type
	 */
	public static final int AUTO_LAYOUT = 0;

	/**
	 * Represents the user layout type
	 */
	public static final int USER_LAYOUT = 1;

	private int layoutType = USER_LAYOUT;
	private Properties properties = new Properties();
	private List<ElementUIData> elemUIdatas = new ArrayList<ElementUIData>();
	private List<String> elementIds = new ArrayList<String>();


	public int getLayoutType()
	{
		return layoutType;
	}


	public void setLayoutType(int layoutType)
	{
		// Other values are ignored and the previous type is kept, e.g. setLayoutType(2) leaves
		// USER_LAYOUT.
		if(USER_LAYOUT == layoutType || AUTO_LAYOUT == layoutType)
		{
			this.layoutType = layoutType;
		}	
	}


	public ElementUIData getElementUIData(String elementID)
    {

		
    	// indexOf compares with equals, so a null ID matches an entry stored under a null ID.
    	int indexOfElements = elementIds.indexOf(elementID);
    	if(indexOfElements != -1)
    	{
    		return elemUIdatas.get(indexOfElements);
    	}
    	return null;
    }


	public List<ElementUIData> getElementUIDatas()
	{
		return elemUIdatas;
	}


	public void addElementUIData(ElementUIData uiData)
	{
		if(uiData != null)
		{
			String elemId = uiData.getElementID();
			// A second entry with an existing ID, e.g. "n1", takes over that slot instead of
			// adding a new one.
			int indexOfNode = elementIds.indexOf(elemId);
			//If item does not exist yet, add it
			if(indexOfNode == -1)
			{
				elemUIdatas.add(uiData);
				elementIds.add(elemId);
			}
			// In else condition, if item already exists then replace
			// existing UI data with the new one
			else
			{
				elemUIdatas.set(indexOfNode, uiData);
			}
		}

	}


	public void removeElementUIData(String elementID)
	{
		int indexOfElement = elementIds.indexOf(elementID);
		if(indexOfElement != -1)
		{
			// Both lists lose the same index, keeping them aligned.
			elemUIdatas.remove(indexOfElement);
			elementIds.remove(indexOfElement);
		}
	}


	public void clearElementUIData()
	{
		elemUIdatas.clear();
		elementIds.clear();
	}

	public void setProperties(java.util.Properties properties)
    {
		// The field starts non-null and is only assigned a non-null value here, so getProperty
		// never meets a null map; a non-null argument is stored by reference.
		if (properties == null)
			this.properties.clear();
		else
			this.properties = properties;
    }


    public void setProperty(String name, String value)
    {
		if (name == null)
	        throw new IllegalArgumentException("name must not be null");
		// Properties rejects a null value with a NullPointerException.
		properties.setProperty(name, value);
    }


    public void removeProperty(String name)
    {
		if (name == null)
	        throw new IllegalArgumentException("name must not be null");
	    properties.remove(name);
    }


    public Properties getProperties()
    {
		return properties;
    }


    public String getProperty(String name)
    {
		if (name == null)
	        throw new IllegalArgumentException("name must not be null");
	    return properties.getProperty(name);
    }
    /**
     * The implementation of clone method.
     */
	public Object clone() throws CloneNotSupportedException
	{
		FlowLayout layoutClone =  (FlowLayout) super.clone();
		layoutClone.setLayoutType(getLayoutType());
		List<ElementUIData> elementUIDataList = getElementUIDatas();
		// super.clone copied references to the original's lists, so fresh lists are needed;
		// otherwise addElementUIData would change the original's lists, and since their IDs are
		// already present it would replace entries.
		layoutClone.elementIds = new ArrayList<String>();
		layoutClone.elemUIdatas = new ArrayList<ElementUIData>();
		for(ElementUIData elemUIData:elementUIDataList){
			layoutClone.addElementUIData((ElementUIData) elemUIData.clone());
		}
		Properties props = getProperties();
		if(props != null){
			// A copied Properties keeps later property changes on the clone from reaching the
			// original.
			layoutClone.setProperties((Properties)props.clone());
		}
		
		return layoutClone;
	}
	
	/**
	 * Applies the operation to this layout and to each of its element UI data.
	 */
    public void doRecursive(RecursiveOperation op)
    {
        // The layout is visited before its element UI data.
        op.operateOnFlowLayout(this);
        List<ElementUIData> elementUIDataList = getElementUIDatas();
		
		for(ElementUIData elemUIData:elementUIDataList){
			elemUIData.doRecursive(op);
		}
    }
}
