package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of utility methods to clone List and Vector objects of ROM. 
 */
public class CloneUtil {
	/**
	 * Cloning action list.
  	 * 
  	 * @param listOfActionObjects of list objects for cloning.
  	 * @return the Vector containing cloned Action objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static Vector cloneActionList(List listOfActionObjects) throws CloneNotSupportedException {
		// A null list gives null back, so "no list" stays distinct from an empty list.
		if(listOfActionObjects == null) return null;
		// Capacity is the size plus 2, so two more additions fit without regrowth.
		Vector ret = new Vector(listOfActionObjects.size() + 2);

		for(int i = 0; i < listOfActionObjects.size(); i++) {
			Object ob = listOfActionObjects.get(i);
			// Elements that are not Action, XmlAction or RefAction, and null elements, are
			// skipped. The result can be shorter than the input, though order is kept.
			if(ob instanceof Action){
				Action action = (Action) ob;
				ret.add(action.clone());
			}else if(ob instanceof XmlAction){
				XmlAction xmlAction = (XmlAction)ob;
				ret.add(xmlAction.clone());
			}else if(ob instanceof RefAction){
				RefAction refAction = (RefAction) ob;
				ret.add(refAction.clone());
			}
		}

		return ret;
	}

	/**
	 * Cloning action stub layout list.
  	 * 
  	 * @param listOfActionStubLayoutObjects of action stub layout objects for cloning.
  	 * @return the List containing cloned ActionStubLayout objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static List cloneActionStubLayoutsList(List listOfActionStubLayoutObjects) throws CloneNotSupportedException {
		if(listOfActionStubLayoutObjects == null) return null;
		List retList = new ArrayList(listOfActionStubLayoutObjects.size());

		for(int i = 0; i < listOfActionStubLayoutObjects.size(); i++) {
			// Each element must be an ActionStubLayout: any other type throws ClassCastException,
			// and a null element throws NullPointerException on clone. The typed list methods
			// below share this rule.
			ActionStubLayout asLayout = (ActionStubLayout) listOfActionStubLayoutObjects.get(i);
			retList.add(asLayout.clone());
		}

		return retList;
	}

	/**
	 * Cloning action stub list.
  	 * 
  	 * @param listOfActionStubObjects of action stub objects for cloning.
  	 * @return the List containing cloned ActionStub objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static List cloneActionStubsList(List listOfActionStubObjects) throws CloneNotSupportedException {
		if(listOfActionStubObjects == null) return null;
		List retList = new ArrayList(listOfActionStubObjects.size());

		for(int i = 0; i < listOfActionStubObjects.size(); i++) {
			ActionStub aStub = (ActionStub) listOfActionStubObjects.get(i);
			retList.add(aStub.clone());
		}

		return retList;
	}

	/**
	 * Cloning action value list.
  	 * 
  	 * @param listOfActionValueObjects of value objects for cloning.
  	 * @return the List containing cloned ActionValue objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static List cloneActionValuesList(List listOfActionValueObjects) throws CloneNotSupportedException {
		if(listOfActionValueObjects == null) return null;
		List retList = new ArrayList(listOfActionValueObjects.size());

		for(int i = 0; i < listOfActionValueObjects.size(); i++) {
			ActionValue aValue = (ActionValue) listOfActionValueObjects.get(i);
			retList.add(aValue.clone());
		}

		return retList;
	}

	/**
	 * Cloning cell list.
  	 * 
  	 * @param cellsList of cell objects for cloning.
  	 * @return the List containing cloned Cell objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static List cloneCellsList(List cellsList) throws CloneNotSupportedException {
		if(cellsList == null) return null;
		List retList = new ArrayList(cellsList.size());

		for(int i = 0; i < cellsList.size(); i++) {
			Cell cell = (Cell) cellsList.get(i);
			retList.add(cell.clone());
		}

		return retList;
	}

	/**
	 * Cloning condition stub layout list.
  	 * 
  	 * @param listOfConditionStubLayoutObjects of condition stub layout objects for cloning.
  	 * @return the List containing cloned ConditionStubLayout objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static List cloneConditionStubLayoutsList(List listOfConditionStubLayoutObjects) throws CloneNotSupportedException {
		if(listOfConditionStubLayoutObjects == null) return null;
		List retList = new ArrayList(listOfConditionStubLayoutObjects.size());

		for(int i = 0; i < listOfConditionStubLayoutObjects.size(); i++) {
			ConditionStubLayout csLayout = (ConditionStubLayout) listOfConditionStubLayoutObjects.get(i);
			retList.add(csLayout.clone());
		}

		return retList;
	}

	/**
	 * Cloning condition stub list.
  	 * 
  	 * @param listOfConditionStubObjects of condition stub objects for cloning.
  	 * @return the List containing cloned ConditionStub objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List cloneConditionStubsList(List listOfConditionStubObjects) throws CloneNotSupportedException {
		if(listOfConditionStubObjects == null) return null;
		List retList = new ArrayList(listOfConditionStubObjects.size());

		for(int i = 0; i < listOfConditionStubObjects.size(); i++) {
			ConditionStub cStub = (ConditionStub) listOfConditionStubObjects.get(i);
			retList.add(cStub.clone());
		}

		return retList;
	}

	/**
	 * Cloning condition values list.
  	 * 
  	 * @param listOfConditionValueObjects of condition value objects for cloning.
  	 * @return the List containing cloned ConditionValue objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List cloneConditionValuesList(List listOfConditionValueObjects) throws CloneNotSupportedException {
		if(listOfConditionValueObjects == null) return null;
		List retList = new ArrayList(listOfConditionValueObjects.size());

		for(int i = 0; i < listOfConditionValueObjects.size(); i++) {
			ConditionValue cValue = (ConditionValue) listOfConditionValueObjects.get(i);
			retList.add(cValue.clone());
		}
		return retList;
	}

	/**
	 * Cloning decision table list.
  	 * 
  	 * @param listOfDecisionTableObjects of decision table objects for cloning.
  	 * @return the List containing cloned DecisionTable objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List cloneDecisionTableList(List listOfDecisionTableObjects) throws CloneNotSupportedException{
		if(listOfDecisionTableObjects == null) return null;
		List retList = new ArrayList(listOfDecisionTableObjects.size());

		for(int i = 0; i < listOfDecisionTableObjects.size(); i++) {
			DecisionTable dt = (DecisionTable) listOfDecisionTableObjects.get(i);
			retList.add(dt.clone());
		}

		return retList;
	}

	/**
	 * Cloning effective date and time.
  	 * 
  	 * @param dateAndTime of date and time for cloning.
  	 * @param parent of IRomObject.
  	 * @return cloned EffectiveDateAndTime.
   	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static EffectiveDateAndTime cloneEffectiveDateAndTime(EffectiveDateAndTime dateAndTime,IROMObject parent) throws CloneNotSupportedException{
		if(dateAndTime == null) {
			return null;
		}
		
		// The copy is re-parented to the new owner rather than keeping the original's parent.
		EffectiveDateAndTime clonedEdat = (EffectiveDateAndTime)dateAndTime.clone();
		clonedEdat.setParent(parent);
		
		return clonedEdat;
		
	}
	
	/**
	 * Cloning fact list.
  	 * 
  	 * @param listOfFactObjects of fact objects for cloning.
  	 * @return the Vector containing cloned Fact objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static Vector cloneFactVector(Vector listOfFactObjects) throws CloneNotSupportedException{
		if(listOfFactObjects == null) return null;
		
		Vector ret = new Vector(listOfFactObjects.size() + 2);
		
		for(int i = 0; i < listOfFactObjects.size(); i++) {
			// Each element must be a Fact; any other type throws ClassCastException.
			ret.add(((Fact) listOfFactObjects.get(i)).clone());
		}

		return ret;
	}
	
	
	/**
	 * Cloning precondition list.
  	 * 
  	 * @param listOfPreconditionObjects of precondition objects for cloning.
  	 * @return the Vector containing cloned Precondition objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static Vector clonePreconditionVector(Vector listOfPreconditionObjects) throws CloneNotSupportedException{
		if(listOfPreconditionObjects == null) return null;
		
		Vector ret = new Vector(listOfPreconditionObjects.size() + 2);
		
		for(int i = 0; i < listOfPreconditionObjects.size(); i++) {
			ret.add(((Precondition) listOfPreconditionObjects.get(i)).clone());
		}

		return ret;
	}
	
	
	/**
	 * Cloning ROM object list.
	 * 
	 * @param listOfROMObjects of ROM objects for cloning.
	 * @param newParent parent of the cloned list.
	 * @return the ROMObjectList containing cloned ROM objects.
	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */
	public static ROMObjectList cloneROMObjectList(ROMObjectList listOfROMObjects,IROMObject newParent) throws CloneNotSupportedException{
		
		// The input list must not be null. The new list takes newParent, not the parent of the
		// source list.
		ROMObjectList retVal = new ROMObjectList(newParent);
		for(int i=0; i< listOfROMObjects.size(); i++){
			IROMObject romObject = (IROMObject) listOfROMObjects.get(i);
			retVal.add(romObject.clone());
		}
		
		return retVal;
	}
	
	
	
	/**
	 * Cloning rule list.
  	 * 
  	 * @param listOfRuleObjects of rule objects for cloning.
  	 * @return the List containing cloned Rule objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List cloneRuleList(List listOfRuleObjects) throws CloneNotSupportedException{
		if(listOfRuleObjects == null) return null;
		List ret = new ArrayList(listOfRuleObjects.size() + 2);

		for(int i = 0; i < listOfRuleObjects.size(); i++) {
			// Capacity is the size plus 2, as for the Vector copies.
			ret.add(((Rule) listOfRuleObjects.get(i)).clone());
		}

		return ret;
	}
	

	
	
	/**
	 * Cloning variable list.
  	 * 
  	 * @param listOfVariableObjects of variable objects for cloning.
  	 * @return the List containing cloned Variable objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List cloneVariableList(List listOfVariableObjects) throws CloneNotSupportedException{
		if(listOfVariableObjects == null) return null;
		List ret = new ArrayList(listOfVariableObjects.size() + 2);

		for(int i = 0; i < listOfVariableObjects.size(); i++) {
			ret.add(((Variable) listOfVariableObjects.get(i)).clone());
		}

		return ret;
	}

	/**
	 * Cloning ruleset function parameter list.
  	 * 
  	 * @param parameters of ruleset function parameter objects for cloning.
  	 * @return the List containing cloned RulesetFunctionParameter objects.
  	 * @throws CloneNotSupportedException if ROMObject can't be cloned.
	 */	
	public static List<RulesetFunctionParameter> clonesRulesetFunctionParameters(List<RulesetFunctionParameter> parameters)
			throws CloneNotSupportedException{
		
		// No null check here: a null list throws NullPointerException from size(), and null
		// elements throw on clone.
		List<RulesetFunctionParameter> retList = new ArrayList<RulesetFunctionParameter>();
		for(int i = 0; i<parameters.size(); i++){
			retList.add((RulesetFunctionParameter)parameters.get(i).clone());
		}
		
		return retList;
	}
	
	
	/**
	 * Each Effectivity is cloned into a new list. A null list throws NullPointerException from the
	 * for-each loop.
	 */
	public static List<Effectivity> cloneEffectivities(List<Effectivity> effectivityList)
			throws CloneNotSupportedException{
		
		List<Effectivity> retList = new ArrayList<Effectivity>();
		
		for(Effectivity effectivity : effectivityList){
			retList.add((Effectivity)effectivity.clone());
		}

		return retList;
	}
	
	
	/**
	 * A new list of cloned entries. A null list throws NullPointerException from the for-each
	 * loop.
	 */
	public static List<EntityReferencesList> cloneEntityReferencesList(List<EntityReferencesList> references) 
			throws CloneNotSupportedException{
		List<EntityReferencesList> refList = new ArrayList<EntityReferencesList>();
		
		for(EntityReferencesList reference : references){
			EntityReferencesList ref = (EntityReferencesList)reference.clone();
			refList.add(ref);
		}
		return refList;
	}
	
	
	/**
	 * A new list of cloned references. A null list throws NullPointerException from the for-each
	 * loop.
	 */
	public static List<EntityRef> cloneEntityRef(List<EntityRef> entityRefs)
			throws CloneNotSupportedException{
		List<EntityRef> refList = new ArrayList<EntityRef>();
		
		for(EntityRef entityRef : entityRefs){
			EntityRef ref = (EntityRef)entityRef.clone();
			refList.add(ref);
		}
		return refList;
	}
}
