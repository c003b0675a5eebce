package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base class for annotations. This class has dual purpose. Its contained in
 * <annotation> node.It also represents child xml of annotation node regardless
 * of XML version.
 */
public class Annotation extends AbstractROMObject {
	private static final long serialVersionUID = 1L;

	/**
	 * @uml.property name="description"
	 * @uml.associationEnd
	 */
	private I18NString description;

	/**
	 * @uml.property name="guid"
	 */
	private String guid;

	/**
	 * @uml.property name="outgoingConnectors"
	 * @uml.associationEnd multiplicity="(0 -1)"
	 */
	List<AnnotationConnector> outgoingConnectors = new ArrayList<AnnotationConnector>();

	/**
	 * @uml.property name="properties"
	 * @uml.associationEnd
	 */
	private Properties properties = new Properties();

	/**
	 * Returns the description attached to an annotation.
	 * 
	 * @return I18nString attached as the description
	 * 
	 */
	public I18NString getDescription() {
		return description;
	}

	/**
	 * Method that returns the ID of the object attached to an annotation.
	 * 
	 * @return id a String, id of the ROMObject attached.
	 * 
	 * 
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Sets an I18NString as the description part of this annotation.
	 * 
	 */
	public void setDescription(I18NString description) {
		this.description = description;
	}

	/**
	 * Sets the ID of ROMObject to be used for queries
	 * 
	 */

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Returns all the connectors of the annotation.
	 * 
	 * 
	 */
	public AnnotationConnector[] getOutgoingConnectors() {
		// Returns a new array. Changing it does not change the connectors held here.
		return outgoingConnectors
				.toArray(new AnnotationConnector[0]);

	}

	/**
	 * Adds the speicifed connector to the annotation.
	 * 
	 */
	public void addConnector(AnnotationConnector annotationConnector) {
		outgoingConnectors.add(annotationConnector);
	}

	/**
	 * Removes the specified connector from the annotation.
	 * 
	 */
	public boolean removeConnector(AnnotationConnector connector) {
		return outgoingConnectors.remove(connector);
	}

	/**
	 * Removes all the connectors.
	 * 
	 */
	public void clearConnectors() {
		outgoingConnectors.clear();
	}

	/**
	 * <p>
	 * This method is a generic extension mechanism for simply extending the
	 * object model.
	 * </p>
	 * <p>
	 * Returns all the properties of annotation
	 * </p>
	 * 
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * <p>
	 * This method is a generic extension mechanism for simply extending the
	 * object model.
	 * </p>
	 * <p>
	 * Sets the specified properties.
	 * </p>
	 * 
	 * @param properties
	 *            A Properties object
	 * 
	 */
	public void setProperties(Properties properties) {
		// Null clears the current properties in place, so the field is never null. A non-null
		// object is stored by reference.
		if (properties == null)
			this.properties.clear();
		else
			this.properties = properties;
	}

	/**
	 * <p>
	 * This method is a generic extension mechanism for simply extending the
	 * object model.
	 * </p>
	 * <p>
	 * Sets a property.
	 * </p>
	 * 
	 */
	public void setProperty(String name, String value) {
		// A null name is rejected here. A null value makes Properties throw NullPointerException.
		if (name == null)
			throw new IllegalArgumentException("name must not be null");
		properties.setProperty(name, value);
	}

	/**
	 * <p>
	 * This method is a generic extension mechanism for simply extending the
	 * object model.
	 * </p>
	 * <p>
	 * Removes the specified property.
	 * </p>
	 * 
	 */
	public void removeProperty(String name) {
		if (name == null)
			throw new IllegalArgumentException("name must not be null");
		properties.remove(name);
	}

	/**
	 * <p>
	 * This method is a generic extension mechanism for simply extending the
	 * object model.
	 * </p>
	 * <p>
	 * Returns the property value corresponding to the name.
	 * </p>
	 * 
	 */
	public String getProperty(String name) {
		if (name == null)
			throw new IllegalArgumentException("name must not be null");
		return properties.getProperty(name);
	}

	/**
	 * Return the clone of the object
	 */
	public Object clone() throws CloneNotSupportedException {
		// Copies the description, each connector and the properties. The guid string is shared.
		Annotation annClone = (Annotation) super.clone();
		I18NString description = getDescription();
		if (description != null) {
			annClone.setDescription((I18NString) description.clone());
		}

		annClone.outgoingConnectors = new ArrayList<AnnotationConnector>();
		// Iterates over an array copy, so adding to the clone's list is not affected.
		for (AnnotationConnector connector : getOutgoingConnectors()) {
			annClone.outgoingConnectors.add((AnnotationConnector) connector
					.clone());
		}
		Properties props = getProperties();
		if (props != null) {
			annClone.setProperties((Properties) props.clone());
		}

		return annClone;
	}

	/*
	 * Override the toString method, toString must return string representation
	 * of the description of the annotation
	 * 
	 * 
	 */
	public String toString() {
		I18NString description = getDescription();
		if (description != null)
			return description.toString();
		else
			return super.toString();
	}

	/** 
	 *  Do recursive operation on the object
	 *  
	 *  @param op 
	 *   	It is an instance of type {@link RecursiveOperation},it provides interface which will be used by 
	 *   	certain methods.
	 *  
	 */
	public void doRecursive(RecursiveOperation op) {
		// The annotation is visited before its connectors.
		op.operateOnAnnotation(this);
		/** Do recursive operation for all the connector whose source node is this anno */
		AnnotationConnector[] connectors = getOutgoingConnectors();
		for (AnnotationConnector connector : connectors) {
			connector.doRecursive(op);
		}
	}

}
