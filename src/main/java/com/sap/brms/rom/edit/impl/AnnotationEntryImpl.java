package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Annotation;
import com.sap.brms.qrules.rom.AnnotationConnector;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.FlowElementEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.List;

/**
 * This class represents an Annotation entry that identifies a logical set of annotation entities.
 */
public class AnnotationEntryImpl implements AnnotationEntry
{
    public final static String        ANNOTATION_CONNECTOR_ENTRY = "annotationConnectorEntry";

    private String                           description = null;
    private boolean                          newlyAdded = false;
    private Annotation                       annotation = null;
    private FlowEntry                        flowEntry = null;
    private RuleEditorFactory                factory = null;
    private RuleEditorAPIContext             apiContext = null;
    protected OrderedResourceManager         resources = null;
    protected OrderedResourceManager         newlyAddedResources = null;

    /**
     * Constructs an instance of this class.
     * 
     * @param context an instance of RuleEditorAPIContext
     * @param flowEntry an instance of FlowEntry
     * @param annotation an instance of Annotation
     * @param newlyAdded a flag indicating whether this entry represents a newly added entity or not.
     * @throws RuleEditorException
     */
    public AnnotationEntryImpl(RuleEditorAPIContext context,FlowEntry flowEntry,Annotation annotation, boolean newlyAdded) throws RuleEditorException
    {
	if (context == null)
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"APIContext"});
	if (flowEntry == null)
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"FlowEntry"});
	if (annotation == null)
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Annotation"});
	apiContext = context;
	this.flowEntry = flowEntry;
	this.annotation = annotation;
	this.newlyAdded = newlyAdded;
	// The context must be a BaseRuleEditorAPIContext, or this cast throws ClassCastException.
	// initialize() runs last because populating connectors needs factory, apiContext and this
	// entry.
	factory = ((BaseRuleEditorAPIContext) context).getReFactory();
	initialize();
    }
 
    /**
     * Returns the GUID for this entry
     * 
     * @return the GUID of this entry.
     */
    public String getGuid()
    {
	return annotation.getGuid();
    }

    /**
     * Returns the in memory Annotation for this entry. 
     * 
     * @return an instance of Annotation. 
     */
    public Annotation getAnnotation()
    {
	return annotation;
    }
    
    /**
     * Returns the string description for this entry. 
     * 
     * @return the description of this annotation entry.
     */
    public String getDescription()
    {
	// Never returns null; an unset description reads as an empty string.
	return((description != null) ? description : "");
    }

    /**
     * Sets the string description for this entry.
     * 
     * @param description a string representing the new description for this entry.
     * @throws RuleEditorException
     */
    public void setDescription(String description) throws RuleEditorException
    {
	// Null is rejected, but an empty string is accepted.
	if(description == null)
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Description"});
	this.description = description;
    }
 
    /**
     * Returns a List of AnnotationConnectorEntry instances. 
     * 
     * @return A list of AnnotationConnectorEntry connectors representing the connectors starting from this annotation.
     */
    @SuppressWarnings("unchecked")
    public List<AnnotationConnectorEntry> getAnnotationConnectors()
    {
	// Each entry is stored as both key and value, so the key list is the list of connector
	// entries.
	List<AnnotationConnectorEntry> annotationConnectors = (List<AnnotationConnectorEntry>) resources.getAllKeys(ANNOTATION_CONNECTOR_ENTRY);
	return annotationConnectors;
    }

    /**
     * Adds a new Annotation connector to this Annotation.
     * 
     * @return an instance of AnnotationConnectorEntry representing the newly added connector.
     */
    public AnnotationConnectorEntry addAnnotationConnector() throws RuleEditorException
    {
	// The connector gets the annotation as parent but is not in the annotation's connector list
	// until save() rebuilds it.
	AnnotationConnector annotationConnector = createAnnotationConnector();
	AnnotationConnectorEntry annotationConnectorEntry = factory.createAnnotationConnectorEntry(apiContext, this, annotationConnector, true);
	// New connectors are only pending here. getAnnotationConnectors() and save() skip them until
	// addChildToParent moves them into resources.
	newlyAddedResources.putResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry, annotationConnectorEntry);
	return annotationConnectorEntry;
    }

    /**
     * Removes the provided annotation connector.
     * 
     * @param annotationConnectorEntry an instance of AnnotationConnectorEntry representing the connector to be deleted
     */
    public boolean removeAnnotationConnector(AnnotationConnectorEntry annotationConnectorEntry) throws RuleEditorException
    {
	if(annotationConnectorEntry == null)
	{
	    throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"AnnotationConnectorEntry"});
	}
	
	// The entry may be committed or pending, so both lists are cleared of it; removing an absent
	// entry is harmless to the result.
	resources.removeResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry);
	newlyAddedResources.removeResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry);
	
	// Remove the connector from the flow element it is attached to
	FlowElementEntry flowElementEntry = annotationConnectorEntry.getFlowElement();
	// Detaches the connector from its node or connector. For any other flow element type, or none,
	// nothing is detached.
	if(flowElementEntry instanceof NodeEntry)
	{
	    ((NodeEntryImpl)flowElementEntry).removeAnnotationConnector(annotationConnectorEntry);
	}
	else if(flowElementEntry instanceof ConnectorEntry)
	{
	    ((ConnectorEntryImpl)flowElementEntry).removeAnnotationConnector(annotationConnectorEntry);
	}
	
	// Always true; a missing entry is not reported.
	return true;
    }
    
    /**
     * Removes all annotation connectors starting from this Annotation.
     */
    public void clearAnnotationConnectors()
    {
	resources.clearResources(ANNOTATION_CONNECTOR_ENTRY);
	newlyAddedResources.clearResources(ANNOTATION_CONNECTOR_ENTRY);
    }
    
    /**
     * Starts both lists empty, then loads the description and the existing connectors from the
     * annotation. A null annotation description throws NullPointerException here.
     */
    private void initialize() throws RuleEditorException
    {
	resources  = new OrderedResourceManager();
	newlyAddedResources = new OrderedResourceManager();
	description = annotation.getDescription().getValue();
	populateAnnotationConnectors();
    }
    
    private void populateAnnotationConnectors() throws RuleEditorException
    {
	AnnotationConnector[] connectors = annotation.getOutgoingConnectors();
	// The annotation must return an array; null would throw NullPointerException in this loop.
	for(AnnotationConnector connector : connectors)
	{
	    AnnotationConnectorEntry annotationConnectorEntry = factory.createAnnotationConnectorEntry(apiContext, this, connector, false);
	    resources.putResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry, annotationConnectorEntry);
	}
    }

    private AnnotationConnector createAnnotationConnector()
    {
	AnnotationConnector annotationConnector = new AnnotationConnector();
	// Each new connector gets a fresh GUID with the "FCON" prefix as its id.
	String guid = GUIDGenerator.generateGUID("FCON");
	annotationConnector.setId(guid);
	annotationConnector.setParent(annotation);
	return annotationConnector;
    }
    
    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#abandonChanges()
     */
    public void abandonChanges() throws RuleEditorException
    {
	// Both lists are rebuilt from the in-memory annotation, so pending connectors and unsaved
	// removals are lost.
	resources.clearAllResources();
	newlyAddedResources.clearAllResources();
	description = annotation.getDescription().getValue();
	populateAnnotationConnectors();
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#addChildToParent(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
     */
    public void addChildToParent(RuleEditorAPIBaseInterface child) throws RuleEditorException
    {
	if (child instanceof AnnotationConnectorEntry)
	{
	    AnnotationConnectorEntry annotationConnectorEntry = (AnnotationConnectorEntry)child;
	    Object obj = newlyAddedResources.getResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry);
	    // Only pending connectors are moved; a child that is already committed or unknown is
	    // ignored.
	    if(obj != null)
	    {
		newlyAddedResources.removeResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry);
		resources.putResource(ANNOTATION_CONNECTOR_ENTRY, annotationConnectorEntry, (Object)annotationConnectorEntry);
	    }
	}
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#callSaveRecursivelyOnAllChildren()
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
    {
	List<AnnotationConnectorEntry> annotationConnectors = getAnnotationConnectors();
	// Children are saved before this entry, so the annotation's connector list is rebuilt after
	// they are saved.
	for(AnnotationConnectorEntry annotationConnector : annotationConnectors)
	    annotationConnector.callSaveRecursivelyOnAllChildren();
	save();
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#clear()
     */
    public void clear()
    {
	// Only pending connectors are dropped; committed ones stay.
	newlyAddedResources.clearAllResources();
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#getParent()
     */
    public RuleEditorAPIBaseInterface getParent()
    {
	return flowEntry;
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#isModified()
     */
    public boolean isModified()
    {
	return false;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#removeChildFromParent(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
     */
    public void removeChildFromParent(RuleEditorAPIBaseInterface child) throws RuleEditorException
    {
	if (child instanceof AnnotationConnectorEntry)
	{
	    AnnotationConnectorEntry annotationConnectorEntry = (AnnotationConnectorEntry)child;
	    // Only the pending list is touched, so a committed connector stays. Any child that is not
	    // an annotation connector is rejected.
	    newlyAddedResources.removeResource(ANNOTATION_CONNECTOR_ENTRY, (Object)annotationConnectorEntry);
	}
	else
	    throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Child entity of annotation"});
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#save()
     */
    @SuppressWarnings("unchecked")
    public void save() throws RuleEditorException
    {
	I18NString desc = new I18NString(description, null);
	annotation.setDescription(desc);
	// The annotation's connectors are rebuilt from resources, so connectors removed from this
	// entry are dropped from the annotation too.
	annotation.clearConnectors();
	List<AnnotationConnectorEntry> connectorEntries = (List<AnnotationConnectorEntry>) resources.getAllKeys(ANNOTATION_CONNECTOR_ENTRY);
	for(AnnotationConnectorEntry connectorEntry : connectorEntries)
	{
	    AnnotationConnectorEntryImpl impl = (AnnotationConnectorEntryImpl) connectorEntry;
	    AnnotationConnector annotationConnector = impl.getAnnotationConnector();
	    annotation.addConnector(annotationConnector);
	}
	// Pending connectors that were never committed are discarded on save.
	newlyAddedResources.clearAllResources();
	// A new annotation registers with its flow entry once; resetting the flag keeps a later save
	// from adding it again.
	if(newlyAdded)
	{
	    RuleEditorAPIBaseInterface iBase = flowEntry;
	    iBase.addChildToParent(this);
	    newlyAdded = false;
	}
	setModified();
    }

    /* 
     * (non-Javadoc)
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#setModified()
     */
    public void setModified()
    {
    }
}
