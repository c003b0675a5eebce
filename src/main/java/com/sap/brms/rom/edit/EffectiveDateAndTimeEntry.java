package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This represents the effective dates and date ranges of instance in 
 * this <code>ProjectEntry</code>. 
 */
public interface EffectiveDateAndTimeEntry extends Serializable {
 
    /**
     * Gets the effectivity entry which this date and time references.
     * 
     * @return Referenced effectivity entry
     * @throws RuleEditorException
     */
    EffectivityEntry getReferencedEffectivity()
        throws RuleEditorException;
    
    /**
     * Sets the effectivity entry which this date and time should reference.
     * 
     * @param effectiveName Name of the effectivity that should be 
     *      referenced by this entry
     * @throws RuleEditorException
     */
    void setReferencedEffectivity(String effectiveName)
        throws RuleEditorException;
    
    /**
     * Saves all the changes. The object is not invalid, when the call is
     * successfully made.
     * 
     * @throws RuleEditorException
     */
    void save() throws RuleEditorException;
    
    /**
     * Abandon any cached changes. The object becomes invalid when 
     * the changes have been abandond.
     */
    void abandonChanges();
}
