package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.ConnectorUIData;
import com.sap.brms.qrules.rom.ElementUIData;
import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.qrules.rom.UIData;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.FlowLayoutEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.UIDataEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

/**
 * Provides the implementation of the interface ElementUIDataEntry.
 * <p>
 */
public class ElementUIDataEntryImpl implements ElementUIDataEntry
{
    /**
     * The wrapped ROM object. elementId and uiDataEntry are buffered and written back to it only
     * in save.
     */
    private ElementUIData elementUIData                        = null;

    /** The Id of the ROM element. */
    private String        elementId                            = null;

    /** The UI data Entry that controls the layout specific data. */
    private UIDataEntry   uiDataEntry                          = null;

    private FlowLayoutEntry flowLayoutEntry                    = null;
    
    private RuleEditorAPIContext apiContext                    = null;
    
    private boolean newlyAdded                                 = false;
    
    /**
     * Constructor of this class.
     * 
     * @param apiContext
     *            Instance of the APIContext.
     * @param flowLayoutEntry
     *            The parent of the ElementUIDataEntry
     * @param elementUIData
     *            Instance of the ROM ElementUIData.
     * @param newlyAdded
     * 			  true           
     *              if element newly added.
     * @throws RuleEditorException
     *             Thrown when:
     *             <ul>
     *             <li>Any of the arguments is null.</li>
     *             </ul>
     */
    public ElementUIDataEntryImpl(RuleEditorAPIContext apiContext, FlowLayoutEntry flowLayoutEntry,
            ElementUIData elementUIData, boolean newlyAdded) throws RuleEditorException
    {
        // All three arguments are checked before any field is set.
        if (apiContext == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "APIContext" });
        }
        
        if (flowLayoutEntry == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "FlowLayoutEntry" });
        }

        if (elementUIData == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "ElementUIData" });
        }

        this.elementUIData = elementUIData;
        this.flowLayoutEntry = flowLayoutEntry;
        this.apiContext = apiContext;
        this.newlyAdded = newlyAdded;
        // Must run after the fields are assigned, because it reads elementUIData and apiContext.
        this.initialize();
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.ElementUIDataEntry#getElementId()
     */
    public String getElementId()
    {
        return this.elementId;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.ElementUIDataEntry#getUIData()
     */
    public UIDataEntry getUIData()
    {
        return this.uiDataEntry;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.ElementUIDataEntry#setElementId(java.lang.String)
     */
    public void setElementId(String elementId) throws RuleEditorException
    {
        if (elementId == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "elementId" });
        }
        this.elementId = elementId;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.ElementUIDataEntry#setUIData(com.sap.brms.rom.edit.UIDataEntry)
     */
    public void setUIData(UIDataEntry uiDataEntry) throws RuleEditorException
    {
        if (uiDataEntry == null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "uiDataEntry" });
        }
        this.uiDataEntry  = uiDataEntry;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.ElementUIDataEntry#getElementUIData()
     */
    public ElementUIData getElementUIData()
    {
        return this.elementUIData;
    }

    /**
     * This method retrieves the elementId from the flow data model and creates
     * the UIDataEntry corresponding to the UIData contained in the flow data
     * model.
     * 
     * @throws RuleEditorException
     */
    private void initialize() throws RuleEditorException
    {
        this.elementId = this.elementUIData.getElementID();

        UIData uiData = this.elementUIData.getLayoutdata();
        // Without layout data, or with a layout type other than connector or shape, uiDataEntry
        // stays null.
        if (uiData != null)
        {
			// Requires the context to be a BaseRuleEditorAPIContext.
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext)
					.getReFactory();
			
            // check the type of uiData.
            if (uiData instanceof ConnectorUIData)
            {
                ConnectorUIData connectorUIData = (ConnectorUIData) uiData;

                // false because this UI data comes from the existing model and is not newly added.
                this.uiDataEntry = factory.createConnectorUIDataEntry(this.apiContext,
                      this, connectorUIData, false);

            }
			else if (uiData instanceof ShapeUIData)
			{
				ShapeUIData shapeUIData = (ShapeUIData) uiData;
				this.uiDataEntry = factory.createShapeUIDataEntry(this.apiContext,
						this, shapeUIData, false);
			}
        }
    }

	/**
	 * Only elementId is restored. A UIDataEntry replaced through setUIData or addChildToParent is
	 * kept.
	 */
	public void abandonChanges()
	{
        this.elementId = this.elementUIData.getElementID();
		
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		// A UIDataEntry child replaces the current one. Any other child type is ignored.
		if(child instanceof UIDataEntry)
		{
			this.uiDataEntry = (UIDataEntry) child;
		}		
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		
	}

	public void clear() {
		
	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.flowLayoutEntry;
	}

	/**
	 * Always false, because setModified records nothing.
	 */
	public boolean isModified() {
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child)
	{
		
	}

	public void save() throws RuleEditorException
	{
        this.elementUIData.setElementID(this.elementId);
        // When uiDataEntry is set, it must be a UIDataEntryImpl.
        if (uiDataEntry != null)
        {
            UIDataEntryImpl impl = (UIDataEntryImpl)uiDataEntry;
            
            this.elementUIData.setLayoutdata(impl.getUIData());
        }
        
        // Registers with the flow layout only on the first save. Clearing the flag prevents a
        // duplicate registration.
        if(newlyAdded)
        {
        	RuleEditorAPIBaseInterface parent = flowLayoutEntry;
        	parent.addChildToParent(this);
        	newlyAdded = false;
        }
        this.setModified();
	}

	public void setModified() {
		
	}
	
}
