package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.RetractTaskAction;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RetractTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.List;

/**
 * Editor entry for one retract task action. Edits go to a working metadata copy. save copies it to
 * the original and to the task action; abandonChanges copies the original back.
 */
public class RetractTAEntryImpl implements RetractTAEntry, AbstractRuleEditorOperations {
    protected RetractTaskAction retractTaskAction;
    protected FlowRulesetEntryImpl flowRSImpl;
    protected RuleEditorAPIBaseInterface parent;
    protected RetractTAMetaData retractTAMetaData;
    protected RetractTAMetaData originalretractTAMetaData;
    protected RuleEditorAPIContext apiContext;
    private boolean newlyAdded = false;
    private boolean isModified = false;

    /**
     * Creates a new retract task action APIElement.
     */
    public RetractTAEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsImpl,RuleEditorAPIBaseInterface parent, RetractTaskAction taskAction, boolean isNewlyAdded) throws RuleEditorException {
    	if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"APIContext"});
		}else if (frsImpl == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"FlowRulesetEntry"});
        }else if (parent == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Parent"});
        }
    	this.apiContext = apiContext;
        // Only FlowRulesetEntryImpl is accepted; any other implementation fails here with a
        // ClassCastException.
        flowRSImpl = (FlowRulesetEntryImpl) frsImpl;
        this.parent = parent;
        retractTaskAction = taskAction;
        newlyAdded = isNewlyAdded;
        // taskAction is not checked for null, but this call reads its type name, so it must be
        // non-null.
        initializeMetaData();
    }

    /**
     * this method sets Retract type of the Retract Object
     */
    public void setTypeToRetract(String type) throws RuleEditorException {
        if (type == null || type.trim().equals("")) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Retract type"});
        }else if (!commonActionMethodsChoice().contains(type)) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{type});
        }
        retractTAMetaData.setType(type);
    }

    /**
     * this method returns the type of Retract Object
     */
    public String getTypeToRetract() {
        return retractTAMetaData.getType();
    }

    public int getType() { return 5; }

    /**
     * Saves content and, if newly added, adds it to its parent.
     * @exception RuleEditorException if the retract type is not set
     */
    public void save() throws RuleEditorException {
        if(getTypeToRetract() == null || "".equals(getTypeToRetract())){
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Retract type"});
        }

        // The snapshot is taken first so that a later abandonChanges returns to this saved state.
        originalretractTAMetaData = (RetractTAMetaData) retractTAMetaData.clone();
        retractTaskAction.setTypeName(originalretractTAMetaData.getType());
        if (isNewlyAdded()) {
            parent.addChildToParent(this);
            // Cleared so that a second save does not add this entry to its parent again.
            newlyAdded = false;
        }
        // Set on every save; nothing in this class resets it.
        setModified();


    }

    /**
     * return true if this Object is added for the first time
     */
    public boolean isNewlyAdded() { return (newlyAdded);}

    /**
     * abandons unsaved changes
     */
    public void abandonChanges() {
        // Restores the last saved state, or the state read from the task action if save was never
        // called.
        retractTAMetaData = (RetractTAMetaData) originalretractTAMetaData.clone();
        retractTaskAction.setTypeName(retractTAMetaData.getType());

    }

    /**
     * returns true if this Object got modified
     */
    public boolean isModified() { return isModified;}

    /**
     * Does nothing for this entry.
     */
    public void addChildToParent(RuleEditorAPIBaseInterface child){}

    /**
     * Does nothing for this entry.
     */
    public void removeChildFromParent(RuleEditorAPIBaseInterface child){}

    /**
     * marks this Object as modified
     */
    public void setModified() {
        this.isModified = true;
    }

    /**
     * Does nothing for this entry.
     */
    public void clear() {
	}

    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation){
        operation.operateOnRetractTA(this);
    }

    public TaskAction getTaskAction(){
    	return retractTaskAction;
    }

    public String toString(){
    	return  this.getAliasString();
    }
    public String getAliasString(){
    	return "Retract :: " + getTypeToRetract();
    }
    
    /**
     * Returns the assertable objects of the owning flow ruleset.
     * @exception RuleEditorException if the assertable objects cannot be obtained
     */
    protected List commonActionMethodsChoice() throws RuleEditorException {
        return flowRSImpl.getAssertableObjects();
    }

    /**
     * Initializes the original and the working metadata from the task action.
     */
    protected void initializeMetaData(){
        originalretractTAMetaData = new RetractTAMetaData(retractTaskAction.getTypeName());
        retractTAMetaData = (RetractTAMetaData)originalretractTAMetaData.clone();
    }

    protected class RetractTAMetaData implements IMetaData{
        protected String type;

        public RetractTAMetaData(String type){
            super();
            this.type = type;
        }
        /**
         * sets the data type for metadata
         * @param type the type of the metadata obtained
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * gets the type of metadata
         * @return the type of metadata
         */
        public String getType() {
            return this.type;
        }

        public boolean equals(Object obj){
            if(!(obj instanceof RetractTAMetaData))
                return false;

            RetractTAMetaData mData = (RetractTAMetaData)obj;

            // Compares the type only; the enclosing entry is not considered.
            return mData.type.equals(this.type);

        }
        /**
         * clones the meta data instance
         */
        public Object clone(){
            // A new instance with the same type string, so a later setType on either copy leaves
            // the other unchanged.
            RetractTAMetaData metaData = new RetractTAMetaData(this.type);
            return metaData;
        }
    }
    
	/**
	 * This entry has no children, so only the entry itself is saved.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		save();
	}
	
	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}

}
