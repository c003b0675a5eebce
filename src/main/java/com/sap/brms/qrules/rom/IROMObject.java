package com.sap.brms.qrules.rom;

import java.io.Serializable;

/**
 *
 * This interface defines the root of the ROM object hierarchy.
 */
public interface IROMObject extends Serializable, Cloneable {
    
    /**
     * This method is overridden so we can get a complete copy of a subgraph
     * of the ROM tree.  The clone() operation will cause a complete copy of 
     * the AbstractROMOBject subclass to be created.  This object's sub-objects
     * (if any) will also be cloned.  However, in this method we do not clone
     * the parent (since that would get us all the way up to the DecisionModel
     * root).
     * 
     * @return A cloned copy of this object.
     */
    Object clone() throws CloneNotSupportedException;
    
    /**
     * Return the instance object that is the parent of this class in the model.
     * This will be something suitable to cast to the owner's class.
     * @return The parent object.  This may be null.
     */
    IROMObject getParent();
    
    /**
     * Set the instance object that is the parent of this class in the model.
     * This should be something suitable to cast to the owner's class.
     * The caller is responsible for correctly casting
     * object to be passed to this method.
     * @param object
     */
    void setParent(IROMObject object);
    
}
