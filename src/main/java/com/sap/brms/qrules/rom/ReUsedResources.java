package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A ReUsed Resources object contains a list of {@link EntityReferencesList}
 * references.   
 * </p>
 */
public class ReUsedResources extends AbstractROMObject {

	private static final long serialVersionUID = 8439205000284777078L;

	/**
     * add an {@link EntityReferencesList} instance to the list of references.
     * 
     * @param reference
     *               a non null {@link EntityReferencesList} object.
     */
    public void addEntityReferencesList(EntityReferencesList reference) {
        if(reference == null )
            return;
        // References equal to one already held are ignored, so each is listed once.
        if(references.contains( reference)) {
            return;
        }
        this.references.add(reference);
    }
    
    /**
     * removes a {@link EntityReferencesList} instance from the list of references.
     * 
     * @param referencedEntity
     *               a non null {@link EntityReferencesList} object.
     */
    public void removeEntityReferencesList(EntityReferencesList referencedEntity) {
        if(referencedEntity == null )
            return;
        references.remove(referencedEntity);
    }
    
    /**
     * returns the list of references.
     * 
     * @return {@link List} containing a list of {@link EntityReferencesList} instances.
     */
    public List<EntityReferencesList> getEntityReferencesLists() {
        // The live list is returned; adding through it skips the null and duplicate checks.
        return this.references;
    }
    
    /** 
     * clears all the existing references.
     */
    public void clear() {
    	references.clear();
    }
    
    /**
     * @return clone of object
     */
    public Object clone() throws CloneNotSupportedException {
        ReUsedResources reUsedResources = (ReUsedResources)super.clone();
        // The clone gets its own list from CloneUtil, so later changes to either list do not
        // affect the other.
        reUsedResources.references = CloneUtil.cloneEntityReferencesList(this.references);
        return reUsedResources;
    }
    
    private List<EntityReferencesList> references;
    
{
    // An instance initializer, so every constructor starts with an empty list.
    references = new ArrayList<EntityReferencesList>();
}
}
