package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 
 * The nodes that are part of a rule flow
 */
public abstract class Node  extends AbstractROMObject implements FlowElement{
	
	/**
	 * Constants for identifying the type for all the nodes that are part of the rule flow
	 */
	public static final String NODE_ID = "Node Id = ";
	/**
	 * Values returned by getNodeType.
	 */
	public static final int TYPE_START_NODE = 0;
	public static final int TYPE_RULE_ACTIVITY = 1;
	public static final int TYPE_GATEWAY_NODE = 2;
	public static final int TYPE_END_NODE = 3 ;
	public static final int TYPE_ERROR_NODE = 4 ;
	
	/**
	 * ID that uniquely identifies a node
	 */
	protected String id = null;
	
	 /**
     * Connectors that are going outside of this note.
     */
    List<Connector> outgoingConnectors = new ArrayList<Connector>();
    
    
    /**
     * Properties representing data like model driven data, execution options
     */
    private Properties properties = new Properties();
   	
   	/**
     * Get all connectors leaving from this node. Result is a Connector
     * array - if more than one parallel outgoing branch originates from a
     * rule activity, then there will be more than one outgoing connectors.
     *
     * @return Connector array with outgoing the connectors.
     */
   	public Connector[] getOutgoingConnectors() {
   		// Returns a new array, so changing it does not change this node's connectors.
   		return outgoingConnectors.toArray(new Connector[0]);
   	}
   	
   	 /**
     * Add a connector that is leaving this node.
     *
     * @param connector Connector object to be added to the list of outhoing
     *                  connectors.
     */
    public void addOutGoingConnector(Connector connector) {
        // The same connector may be added more than once.
        outgoingConnectors.add(connector);
    }

    /**
     * Set the given connector in the given position in the list of outgoing
     * connectors.
     *
     * @param connector Connector to be added.
     * @param index   The index at which the given connectort is to be set.
     */
    public void addOutGoingConnectorAt(Connector connector, int index) {
        // index must be from 0 to the current size, or List.add throws IndexOutOfBoundsException.
        outgoingConnectors.add(index, connector);
    }

    /**
     * Remove the connector found at the given position in the list of
     * outgoing connectors, and return the removed connector.
     *
     * @param index The index number from which the connector is to be removed.
     */
     public Connector removeOutgoingConnectorAt(int index) {
        // index must be from 0 to size minus 1.
        return outgoingConnectors.remove(index);
    }

    /**
     * Remove the given connector.
     *
     * @param connector the Connector to be removed.
     * @return true if the given connector is present in the list of outgoing
     *         connectors, and is removed; otherwise return false.
     */
    public boolean removeOutgoingConnector(Connector connector) {
        // Removes only the first connector equal to the given one.
        return outgoingConnectors.remove(connector);
    }

    /**
     * Removes all of the outgoing connectors from ths node. After this operation
     * this node will have no outhoing connectors.
     */
    public void clearOutgoingConnectors() {
        outgoingConnectors.clear();
    }

    /**
     * Get the ID of this node.
     *
     * @return String representing the ID of this node.
     */
    public String getId() {
        return id;
    }

    /**
     * Set the ID for the node.
     * @param newid String representing the new ID.
     */
    public void setId(String newid) {
        id = newid;
    }

	
	
	/**
	 * Returns the type of the node
	 * @return Node type
	 */
	public abstract int getNodeType();

	/**
	 * Returns the properties attached to the node
	 * @return properties
	 */
	public Properties getProperties() {
		// Returns the held object itself, so changes through it change this node.
		return properties;
	}

	/**
	 * Sets the properties of the node; null clears the current ones.
	 * @param properties
	 */
	public void setProperties(Properties properties) {
		// Null clears the held object in place, which also empties a Properties obtained earlier
		// from getProperties. A non-null argument is kept itself, not copied, so the caller's
		// later changes show here.
		if (properties == null) {
			this.properties.clear();
		} else {
			this.properties = properties;
		}
	}
	
	 /**
     * Set the specified property, overriding if exists. 
     *
     * @param name  The name of the property to be set.
     * @param value String representing the value for the named property.
     */
    public void setProperty(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
        // A null value makes Properties throw NullPointerException.
        properties.setProperty(name, value);
    }

    /**
     * Removes the specified property if it exist, otherwise a no-op.
     *
     * @param name String representing the property to be removed.
     */
    public void removeProperty(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
        properties.remove(name);
    }

    /**
     * Get the specified non-null property.
     *
     * @param name String representing the property whose value is to be returned.
     * @return String representing the value of the named property, if exists,
     *         otherwise return null.
     */
    public String getProperty(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
        return properties.getProperty(name);
    }
	
    public abstract void doRecursive(RecursiveOperation operation);
	
	public Object clone() throws CloneNotSupportedException{
		// super.clone leaves the copy sharing this node's connector list and properties, so both
		// are replaced. Each connector is cloned, and the properties table is copied shallowly.
		Node retVal = ((Node)super.clone());
		retVal.outgoingConnectors = new ArrayList<Connector>();
		for(int i=0; i<outgoingConnectors.size();i++)
			retVal.outgoingConnectors.add((Connector)outgoingConnectors.get(i).clone());
		
		if(properties != null)
		retVal.properties = (Properties)properties.clone();
		
		return retVal;
	}

	public abstract String toString();
}
