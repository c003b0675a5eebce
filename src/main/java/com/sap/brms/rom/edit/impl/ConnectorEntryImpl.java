/*
 * Wraps a Connector entity for editing, keeping working copies of its default-path flag, named
 * condition id and target node that reach the entity only when save runs. The target node is not
 * resolved by the constructor: it stays null until initializeTargetNode looks it up in the parent
 * flow, or until setTargetNode is called. setTargetNode and abandonChanges keep the
 * incoming-connector lists of the NodeEntryImpl targets in step with whichever node is current. An
 * entry built as newly added registers itself with its parent node on its first save.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ConnectorEntryImpl implements ConnectorEntry 
{
    /**
     * The persistent entity; its values are the baseline that abandonChanges reloads, and save
     * writes the working copies back into it.
     */
    private Connector connector= null;
    private NodeEntry nodeEntry = null; 
    /**
     * Target as of the last load or save; abandonChanges reverts the working target to this node.
     */
    private NodeEntry originalTargetNodeEntry = null;
    private NodeEntry targetNodeEntry = null;
    private RuleEditorAPIContext apiContext =  null;
    private List<AnnotationConnectorEntry> annotationConnectors = null;
    /**
     * Stays true until the first save, which then hands this entry to the parent node through
     * addChildToParent.
     */
    private boolean newlyAdded = false;
     /*---------------------------------------------------------------
     * Constructor
     *---------------------------------------------------------------*/

    /**
     * Creates connector entry
     * @param connector connector entity
     * @param nodeEntry parent node 
     * @param newlyAdded if i newly added
     * @throws RuleEditorException when params are invalid
     */
    public ConnectorEntryImpl ( RuleEditorAPIContext apiContext, NodeEntry nodeEntry, Connector connector, boolean newlyAdded ) 
            throws RuleEditorException
    { 
        // All three arguments are checked before any field is set, so a null argument fails before
        // initialize can dereference the connector.
        if( apiContext == null )
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"APIContext"});
        
        if( nodeEntry == null )
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"NodeEntry"});
        
        if( connector == null )
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Connector"});
     
        this.apiContext = apiContext;
        this.nodeEntry = nodeEntry;
        this.connector = connector;  
        this.newlyAdded = newlyAdded;
        // Must follow the field assignments because initialize reads from this.connector.
        initialize();
    }

    /*---------------------------------------------------------------
     * ElementEntry methods
     *---------------------------------------------------------------*/

    /**
     * {@inheritDoc}
     */
    public String getGuid() 
    {        
        return this.connector.getId();
    }

    /**
     * Working copy of the connector's named condition: loaded in initialize, reloaded by
     * abandonChanges, and written to the entity only by save.
     */
    private String namedConditionId = null;
    /**
     * Returns the named condition
     * @return named condition id realted toconnector
     */
    public String getNamedConditionId() 
    {
        return namedConditionId;
    }

    public void setNamedConditionId(String nc) throws RuleEditorException 
    {
        if( nc == null )
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"namedConditionId"});
           
        
        this.namedConditionId = nc;
    }

    /*-------------------------------------------------------------------------*
     * public methods
     *-------------------------------------------------------------------------*/

    /**
     * Returns the entity of this entry
     * @return connector
     */
    public Connector getConnector() 
    {
        return this.connector;
    }

    /**
     * Returns the target node entry of this connector 
     * @return node entry
     */
    public NodeEntry getTargetNode() 
    {
        return this.targetNodeEntry;
    }
 
    /**
     * Sets the target node entry of this connector 
     * @param targetNode target node
     */
    public void setTargetNode(NodeEntry targetNode) throws RuleEditorException
    {
        if(targetNode == null)
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Target NodeEntry"});
        
        // If the new target has the same guid as the current one, the method returns early and
        // leaves the incoming lists untouched; otherwise the old target drops this connector.
        // Example: moving from node A to node B calls A.removeIncomingConnector(this) and then
        // B.addIncomingConnector(this).
        if (this.targetNodeEntry != null)
        {
            String targetNodeGuid = this.targetNodeEntry.getGuid();

            if(targetNodeGuid.equals(targetNode.getGuid()))
                return;
            
            ((NodeEntryImpl)this.targetNodeEntry).removeIncomingConnector(this);
        }

        // The new target must be a NodeEntryImpl, because the cast on the next line registers this
        // connector as incoming on it.
        this.targetNodeEntry = targetNode;
        ((NodeEntryImpl)this.targetNodeEntry).addIncomingConnector(this);        
    }
    private boolean isDefaultPath = false;
    /**
     * Returns if this connector is default path
     * @return default path status
     */
    public boolean isDefaultPath() 
    {
       return this.isDefaultPath;
    }

    /**
     * Sets if this connector defualt path
     * @param b default path status
     */
    public void setDefaultPath(boolean b) 
    {
        this.isDefaultPath = b;
    }

    /**
     * Adds annotation connector
     * @param annotationConnectorEntry connector to be added
     */
    public void addAnnotationConnector(AnnotationConnectorEntry annotationConnectorEntry)
    {
        // A null argument is ignored rather than rejected.
        if( annotationConnectorEntry != null )
            this.annotationConnectors.add(annotationConnectorEntry);
    }

    /**
     * Removes annotation connector
     * @param annotationConnectorEntry connector to be removed
     */
    public void removeAnnotationConnector(AnnotationConnectorEntry annotationConnectorEntry)
    {
        if( annotationConnectorEntry != null )
            this.annotationConnectors.remove(annotationConnectorEntry);
    }

    /***
     * Returns all annotationconnectors attached to this connector
     * @return list of annotation connector entries
     */
    public List<AnnotationConnectorEntry> getAnnotationConnectors()
    {
        // Returns the field itself, so changes a caller makes to the list change this entry's
        // annotation connectors.
        return this.annotationConnectors;
    }

    /*---------------------------------------------------------------------*
     * private methods
     *---------------------------------------------------------------------*/

    /**
     * Initializes this object
     */
    private void initialize()
    {        
        // The annotation connector list starts empty on every construction; it is not loaded from
        // the connector.
        this.isDefaultPath = this.connector.isDefaultPath();
        this.namedConditionId = this.connector.getNamedCondition();        
        this.annotationConnectors = new ArrayList<AnnotationConnectorEntry>();        
    }

    /**
     * Initializes target node entry
     * @throws RuleEditorException if we are unable to load target node
     */
    void initializeTargetNode() throws RuleEditorException
    {
        String targetNodeId = this.connector.getTargetNodeId();
        // The owning node's parent must be a FlowEntry for this cast; the target id is resolved by
        // the flow's getNode.
        FlowEntry flowEntry = (FlowEntry)this.nodeEntry.getParent();

        this.originalTargetNodeEntry = flowEntry.getNode(targetNodeId);
        // If the flow has no node with that id, the target stays null and no incoming registration
        // takes place.
        if(this.originalTargetNodeEntry != null)
            ((NodeEntryImpl)this.originalTargetNodeEntry).addIncomingConnector(this);

        // Current and original targets begin as the same object, so abandonChanges sees nothing to
        // undo.
        this.targetNodeEntry = this.originalTargetNodeEntry;
    }
    
    public void abandonChanges() 
    {
       this.isDefaultPath = this.connector.isDefaultPath();
       this.namedConditionId = this.connector.getNamedCondition();
       // Compares references: only when the target has moved does this connector leave the current
       // node's incoming list and rejoin the original's.
       if (this.targetNodeEntry != this.originalTargetNodeEntry)
       {
           if (this.targetNodeEntry != null)
               ((NodeEntryImpl)this.targetNodeEntry).removeIncomingConnector(this);
           if (this.originalTargetNodeEntry != null)
               ((NodeEntryImpl)this.originalTargetNodeEntry).addIncomingConnector(this);
       }
       this.targetNodeEntry = this.originalTargetNodeEntry;
    }
    public void addChildToParent(RuleEditorAPIBaseInterface child) 
    {
    }
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException 
    {
        // No child entries are saved here, so the recursive save amounts to saving this entry.
        save();
    }

    public void clear() 
    {
    }

    public RuleEditorAPIBaseInterface getParent() {
        return this.nodeEntry;
    }

    public boolean isModified() {
        // Always reports unmodified, whatever edits are pending.
        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface child) 
    {
    }

    public void save() throws RuleEditorException 
    {
        // The current target becomes the new baseline, so a later abandonChanges reverts to it and
        // not to the earlier target.
        this.originalTargetNodeEntry = this.targetNodeEntry;
        this.connector.setDefaultPath(this.isDefaultPath);
        this.connector.setNamedCondition(this.namedConditionId);
        NodeEntryImpl impl = (NodeEntryImpl) this.targetNodeEntry;
        // The entity receives the node entity behind the target entry, which must be a
        // NodeEntryImpl.
        connector.setTargetNode(impl.getNode());
        if (newlyAdded) {
            RuleEditorAPIBaseInterface i = this.nodeEntry;
            i.addChildToParent(this);
            // Clearing the flag means later saves do not register this entry with the parent
            // again.
            newlyAdded = false;
        }
        setModified();
    }

    public void setModified()  {
    }
}
