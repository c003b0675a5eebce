package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Collects the distinct classes of non-static references found in the LHS facts of every action
 * rule and in every variable definition of the ruleset. Preconditions are not walked.
 */
public class GetObjectWhichNeedsToBeAsserted extends AbstractRecursiveOperation {
	private List kindList = new ArrayList(5);
	private Ruleset ruleset = null;

	public GetObjectWhichNeedsToBeAsserted(Ruleset ruleset) {
		this.ruleset = ruleset;
		// It will walk through each rule inside the ruleset
		Iterator it = ruleset.getActionRules();
		while(it.hasNext()){
			ActionRule rule = (ActionRule) it.next();
			// It will walk through each Fact inside LHS of each rule
			Vector conditions = rule.getLHS();
			if (conditions != null) {
				for (int i = 0; i < conditions.size(); i++) {
					((Fact) conditions.get(i)).doRecursive(this);
				}
			}
		}
		Iterator it1 = ruleset.getVariables();
		while(it1.hasNext()){
			Variable var = (Variable) it1.next();
			if (var != null) {
				var.doRecursive(this);
			}
		}	
	}

	public List getKindList() {
		return kindList;
	}
	/**
	 * Method for Reference.
	 */
	public void operateOnReference(Reference reference) {
		// Static references add no kind.
		if (!reference.isItStatic())
			addToKindList(reference.getClassName());
	}

	//-------------------- help methods -----------------------------------
	/**
	 * adds a kind to the list of kinds, no duplicates
	 * 
	 * @param className
	 */
	protected void addToKindList(String className) {
		if (!kindList.contains(className))
			kindList.add(className);
	}
}
