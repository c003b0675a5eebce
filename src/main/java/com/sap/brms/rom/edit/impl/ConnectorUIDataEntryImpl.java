/*
 * Edits a connector's UI data: optional start and end point entries plus an ordered set of bend
 * point entries, all built through the inherited factory. Bend points live under a single key in
 * two OrderedResourceManager instances. resources holds bend points loaded from the entity or
 * promoted from the pending set, while newlyAddedResources holds those made by addBendPoint until
 * addChildToParent is called with them. save rebuilds the entity's bend point list from resources
 * alone and empties the pending set, while abandonChanges rebuilds both sets from the entity.
 * callSaveRecursivelyOnAllChildren saves the start point, the end point and every bend point
 * before saving this entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.BendPoint;
import com.sap.brms.qrules.rom.ConnectorUIData;
import com.sap.brms.qrules.rom.EndPoint;
import com.sap.brms.qrules.rom.StartPoint;
import com.sap.brms.rom.edit.BendPointEntry;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.EndPointEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.StartPointEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.ArrayList;
import java.util.List;

public class ConnectorUIDataEntryImpl extends UIDataEntryImpl implements ConnectorUIDataEntry 
{
    /**
     * Single key under which bend point entries are stored in both managers; each entry serves as
     * both its own key and its own value.
     */
    private static final String BEND_POINT_ENTRY = "bendPointEntry";
    private ConnectorUIData connectorUIData = null;
    /**
     * Bend points that save writes to the entity and that getBendPoints returns.
     */
    private OrderedResourceManager resources = null;
    /**
     * Bend points created by addBendPoint that have not yet been promoted into resources.
     */
    private OrderedResourceManager newlyAddedResources = null;
    private StartPointEntry startPointEntry = null;
    private EndPointEntry endPointEntry = null;

    /**
     * Creates connector ui data entry object
     * @param apiContext Rule editor API context
     * @param elementUIDataEntry parent element entry
     * @param connectorUIData connector rom entity
     * @param newlyAdded if newly added
     * @throws RuleEditorException when params are invalid
     */
    public ConnectorUIDataEntryImpl(RuleEditorAPIContext apiContext, ElementUIDataEntry elementUIDataEntry,
            ConnectorUIData connectorUIData, boolean newlyAdded) throws RuleEditorException
    {
        // The superclass receives the entity first; initialize runs afterwards because it needs
        // connectorUIData and the inherited factory and apiContext.
        super(apiContext, elementUIDataEntry, connectorUIData, newlyAdded);
        this.connectorUIData = connectorUIData;
        initialize();
    }
     
    /*---------------------------------------------------------------------*
     * ConnectorUIDataEntry methods
     *---------------------------------------------------------------------*/
     /**
     * Adds bend point
     * @return BendPointEntry that is added
     * @throws RuleEditorException when operations fails
     */
    public BendPointEntry addBendPoint() throws RuleEditorException 
    {
        // The new BendPoint gets its parent set but is not added to the entity's list; that
        // happens only when save copies resources into the entity.
        BendPoint bendPoint = createBendPoint();
        // Created with newlyAdded true and parked in the pending set, so getBendPoints will not
        // return it yet.
        BendPointEntry bendPointEntry = factory.createBendPointEntry(apiContext, this, bendPoint, true);
        this.newlyAddedResources.putResource(BEND_POINT_ENTRY, bendPointEntry, bendPointEntry);
        return bendPointEntry;
    }

    /**
     * Clears all bendpoints
     */
    public void clearBendPoints()
    {
        // Empties both in-memory sets only; the entity keeps its bend points until save rewrites
        // the list from the now-empty resources.
        this.resources.clearResources(BEND_POINT_ENTRY);
        this.newlyAddedResources.clearResources(BEND_POINT_ENTRY);
    }
   
    /**
     * Gets all bend points
     * @return collection of BendPointEntry objects
     */
    public List<BendPointEntry> getBendPoints() 
    {
        // Returns only committed bend points; pending ones from addBendPoint are not included.
        List<BendPointEntry> bendPointEntries = (List<BendPointEntry>)this.resources.getAllKeys(BEND_POINT_ENTRY);
        return bendPointEntries;
    }
   
    /**
     * Removes the bend point
     * @param bendPointEntry bendpoint entry to be removed
     * @return true if successfully removed otherwise false
     */
    public boolean removeBendPoint(BendPointEntry bendPointEntry) throws RuleEditorException 
    {
        if(bendPointEntry == null)
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"bendPointEntry"});
        
        // The committed set is tried first, then the pending set; false means the entry was in
        // neither.
        Object obj = this.resources.removeResource(BEND_POINT_ENTRY, bendPointEntry);
        if( obj != null )
            return true;
       
        obj = this.newlyAddedResources.removeResource(BEND_POINT_ENTRY, bendPointEntry);
        if( obj != null )
            return true;
       
        return false;
    }

    /*---------------------------------------------------------------------*
     * private methods
     *---------------------------------------------------------------------*/
    /**
     * Initializes object
     * @throws RuleEditorException if we are unable to initialize
     */
    private  void initialize() throws RuleEditorException 
    {
        this.resources = new OrderedResourceManager();
        this.newlyAddedResources = new OrderedResourceManager();

        // Point entries exist only when the entity already has the point; otherwise they stay null
        // until setStartPoint or setEndPoint creates them.
        StartPoint startPoint = this.connectorUIData.getStartPoint();
        if( startPoint != null )
            this.startPointEntry =  this.factory.createStartPointEntry(apiContext, this, startPoint, false);
       
        EndPoint endPoint = this.connectorUIData.getEndPoint();
        if( endPoint != null )
            this.endPointEntry = this.factory.createEndPointEntry(apiContext, this, endPoint, false);

        initializeBendPoints();
    }

    /**
     * Initialize bend points
    * @throws RuleEditorException if we are unable to initialize
     */
    private void initializeBendPoints() throws RuleEditorException
    {
        List<BendPoint> bendPoints = this.connectorUIData.getBendPoints();
        BendPointEntry bendPointEntry = null;
       
        // Existing bend points enter resources in the entity's list order, each with newlyAdded
        // false.
        for(BendPoint bendPoint : bendPoints)
        {
            bendPointEntry = this.factory.createBendPointEntry(apiContext, this, bendPoint, false);
            this.resources.putResource(BEND_POINT_ENTRY, bendPointEntry, bendPointEntry);
        }
    }

    /**
     * Creates bend point
     * @return bendPoint entity that is created
     */
    private BendPoint createBendPoint()
    {
       BendPoint bendPoint = new BendPoint();
       bendPoint.setParent(this.connectorUIData);
       return bendPoint;
    }

    @Override
    public void abandonChanges() throws RuleEditorException
    {
        // Both sets are emptied and resources is rebuilt from the entity, which discards pending
        // additions and any in-memory removals or clears.
        this.resources.clearAllResources();
        this.newlyAddedResources.clearAllResources();
       
        if( this.startPointEntry != null )
            this.startPointEntry.abandonChanges();
       
        if( this.endPointEntry != null )
            this.endPointEntry.abandonChanges();
       
        initializeBendPoints();
        super.abandonChanges();
    }

    @Override
    public void addChildToParent(RuleEditorAPIBaseInterface child) throws RuleEditorException
    {
        BendPointEntry bendPointEntry = null;
       
        if( child instanceof BendPointEntry )
        {
            bendPointEntry = (BendPointEntry)child;
            // Only a pending entry is promoted; an entry already committed or unknown is left
            // alone, so a repeated call does not add it twice.
            Object obj = this.newlyAddedResources.getResource( BEND_POINT_ENTRY, bendPointEntry );
           
            if( obj != null )
            {
                this.newlyAddedResources.removeResource( BEND_POINT_ENTRY, bendPointEntry );
               
                this.resources.putResource( BEND_POINT_ENTRY, bendPointEntry, bendPointEntry );
            }
        }
        else if( child instanceof StartPointEntry )
        {
            StartPointEntryImpl impl = (StartPointEntryImpl)child;
            // The child itself must be a StartPointEntryImpl; its point entity becomes the
            // entity's start point.
            this.connectorUIData.setStartPoint((StartPoint)impl.getPoint());
        }
        else if( child instanceof EndPointEntry )
        {
            // This branch reads the end point from this.endPointEntry rather than from the child
            // argument.
            EndPointEntryImpl impl = (EndPointEntryImpl)this.endPointEntry;
            this.connectorUIData.setEndPoint((EndPoint)impl.getPoint());
        }
    }

    @Override
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
    {
       List<BendPointEntry> bendPointEntries = null;

       if( this.startPointEntry != null )
           this.startPointEntry.save();

       if( this.endPointEntry != null )
          this.endPointEntry.save();

       // A copy is taken so the pending bend points can be appended, giving every bend point,
       // committed or pending, its own recursive save before this entry's save.
       bendPointEntries = new ArrayList<BendPointEntry>(getBendPoints());
       bendPointEntries.addAll((List<BendPointEntry>)this.newlyAddedResources.getAllKeys(BEND_POINT_ENTRY));

       for(BendPointEntry bendPointEntry : bendPointEntries)
       {
           bendPointEntry.callSaveRecursivelyOnAllChildren();
       }

       save();
    }

    @Override
    public void clear() 
    {
       // Only the pending bend points are dropped before the superclass clear runs.
       this.newlyAddedResources.clearAllResources();
       super.clear();
    }

    @Override
    public void removeChildFromParent(RuleEditorAPIBaseInterface child) throws RuleEditorException
    {
       BendPointEntry bendPointEntry = null;
       
       // Only the pending set is touched, so a committed bend point stays; any child that is not a
       // bend point is rejected.
       if( child instanceof BendPointEntry )
       {
              bendPointEntry = (BendPointEntry)child;
              this.newlyAddedResources.removeResource(BEND_POINT_ENTRY, bendPointEntry);
       }
       else
       {
           throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]
                                         {"Child entity of ConnectorUIData"});
       }
    }

    @Override
    public void save() throws RuleEditorException
    {
        if( this.startPointEntry != null )
            this.startPointEntry.save();
       
        if( this.endPointEntry != null )
            this.endPointEntry.save();
       
        // The entity's list is cleared and refilled in resources order. Example: with b1 and b2
        // committed and b3 pending, the entity ends up with b1 and b2, and b3 is discarded.
        this.connectorUIData.clearBendPoints();
       
        List<BendPointEntry> bendPoints = (List<BendPointEntry>)this.resources.getAllKeys(BEND_POINT_ENTRY);
       
        for(BendPointEntry bendPointEntry : bendPoints)
        {
            // Each committed entry must be a BendPointEntryImpl to reach its BendPoint entity.
            BendPointEntryImpl impl = (BendPointEntryImpl)bendPointEntry;
            BendPoint bendPoint = impl.getBendPoint();
            this.connectorUIData.addBendPoint(bendPoint);
        }
       
        this.newlyAddedResources.clearAllResources();
        super.save();        
    }

    public EndPointEntry getEndPoint() 
    {        
        return this.endPointEntry;
    }

    public StartPointEntry getStartPoint()
    {        
        return this.startPointEntry;
    }

    public void setEndPoint(int positionX, int positionY) throws RuleEditorException 
    {
        //if no point enty already exists for this, create point entity and
        //then point entry
        if( this.endPointEntry == null )
        {
            // On the first call a new entity and an entry marked newlyAdded are created; later
            // calls reuse that entry and only overwrite its coordinates.
            EndPoint endPoint = createEndPoint();
            this.endPointEntry =
                this.factory.createEndPointEntry(apiContext, this, endPoint, true);
        }
       
        this.endPointEntry.setPositionX(positionX);
        this.endPointEntry.setPositionY(positionY);
    }

    public void setStartPoint(int positionX, int positionY) throws RuleEditorException 
    {
        //if no point enty already exists for this, create point entity and
        //then point entry
        if( this.startPointEntry == null )
        {
           // Same create-once pattern as setEndPoint, so repeated calls move one start point
           // rather than making new ones.
           StartPoint startPoint = createStartPoint();
           this.startPointEntry =
                this.factory.createStartPointEntry(apiContext, this, startPoint, true);
        }
        
        this.startPointEntry.setPositionX(positionX);
        this.startPointEntry.setPositionY(positionY);
    }
   
    /**
     * Creates end point entity
     * @return EndPoint entity entity
     */
    private EndPoint createEndPoint() 
    {
       EndPoint endPoint = new EndPoint();
       // The parent link is set here, but the entity's end point is assigned only in
       // addChildToParent.
       endPoint.setParent(this.connectorUIData);
       return endPoint;
    }

    /**
     * Creates start point entity
     * @return StartPoint entity
     */
    private StartPoint createStartPoint()  
    {
        StartPoint startPoint = new StartPoint();
        // The new start point is linked to its parent but is not set on the entity until
        // addChildToParent receives its entry.
        startPoint.setParent(this.connectorUIData);
        return startPoint;
    }
}
