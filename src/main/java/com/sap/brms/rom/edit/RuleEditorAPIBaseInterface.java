package com.sap.brms.rom.edit;

/**
 * Entities form a parent/child tree. setModified marks the parent too, save acts on one entity,
 * and callSaveRecursivelyOnAllChildren saves the children. getParent returns null at the root.
 */
public interface RuleEditorAPIBaseInterface
{

	/**
	 * Method to cause the changes made to an entity to be saved.
	 * 
	 */
	public void save() throws RuleEditorException;

	
	/**
	 * Cause save recursively on all child nodes
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException;
	
	
	/**
	 * Method to abandon the changes made to an entity.
	 * 
	 * @throws RuleEditorException
	 * 
	 */

	void abandonChanges() throws RuleEditorException;

	/**
	 * Method to know whether any modifications have been made to this entity.
	 * 
	 * @return boolean value TRUE or FALSE
	 * 
	 * 
	 */
	public boolean isModified();

	/**
	 * Method to add a child to the current entity.
	 * 
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException;


	/**
	 * Method to remove a child from the current entity.
	 * 
	 */
	public void  removeChildFromParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException;

	/**
	 * Method to return the parent of the current entity. If no parent exists
	 * then null is returned.
	 * 
	 * @return RuleEditorAPIBaseInterface
	 * 
	 * 
	 */
	public RuleEditorAPIBaseInterface getParent();

	/**
	 * Set the current entity as modified and the parent also as modified
	 * 
	 */
	public void setModified();

	public void clear() throws RuleEditorException;
}
