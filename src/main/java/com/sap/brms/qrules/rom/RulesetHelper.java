package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Also serves as the visitor passed to doRecursive. rs, param, doNotRetList and the flags are
 * per-call state shared with the operateOn methods, so one instance must not run two queries at
 * the same time.
 */
public class RulesetHelper extends AbstractRecursiveOperation {
	/**
	 * This method returns the comma separated string representation of the rule
	 * names.
	 * @param errorList - the names to join
	 * @return string - An exception clause
	 */
	private static String constructExceptionClause(List errorList) {
		StringBuffer clause = new StringBuffer(128);
		int size = errorList.size();
		for (int i=0;i<size;i++) {
			if(i > 0){
				clause.append(",");
			}

			clause.append((String)errorList.get(i));

		}
		return clause.toString();
	}
	
	/**
	 * This method constructs an exception message.
	 *
	 * @param rulesetName - The name of the ruleset
	 * @param preconditionsUsedButNotAvailable - The base rules used but not available
	 * @param variablesUsedButNotAvailable - The common definitions used but not available
	 * @return string - An exception message
	 */
	private static String constructExceptionMessage(String rulesetName, List preconditionsUsedButNotAvailable,
			List variablesUsedButNotAvailable ) {
		StringBuffer exceptionMessage = new StringBuffer(128);
		int precondtionSize = preconditionsUsedButNotAvailable.size();
		int variablesSize = variablesUsedButNotAvailable.size();

		exceptionMessage.append("\n");
		if (precondtionSize > 0) {
			exceptionMessage.append("It uses the Base Rules...");
			exceptionMessage.append(constructExceptionClause(preconditionsUsedButNotAvailable));
			exceptionMessage.append("...");
		}
		if (variablesSize > 0) {
			//if earlier string has been appended
			if (precondtionSize > 0) {
				exceptionMessage.append("&\n");
				exceptionMessage.append("Common Definitions...");
			} else {
				exceptionMessage.append("It uses the Common Definitions...");
			}
			exceptionMessage.append(constructExceptionClause(variablesUsedButNotAvailable));
			exceptionMessage.append("\n");
		}

		return exceptionMessage.toString();
	}	
	
	private Ruleset rs;
	private boolean containsParam = false;
	private String param;
	private List doNotRetList;	
	private boolean addParent = false;
	private List parents;
	private List walkedRules = new ArrayList();
	
	
	/**
	 * This method returns all direct and indirect parents (preconditions)
	 * for the rule "rule".
	 * @param ruleset
	 * @param rule
	 * @return List of parents
	 */
	public List getAllParentsForRule(Ruleset ruleset, String rule){
		this.rs = ruleset;
		// Each call starts a fresh list, so a list returned earlier is not altered by later calls.
		parents = new ArrayList();
		addParentsForRule(rule);
		return parents;
	}
	
	/** This method gets all valid preconditions for the specified action rule
	 *  in this ruleset.
	 * @param ruleset
	 * @param actionrule
	 * @return list of valid preconditions
	 */
	public List getValidPreconditions(Ruleset ruleset, ActionRule actionrule){
		rs = ruleset;
		// Returns the names of the other action rules whose precondition chains never reach
		// actionrule. If A has precondition B and B has precondition X, asking for X excludes both
		// A and B.
		Iterator it = ruleset.getActionRules();
		List retList = new Vector();
		doNotRetList = new Vector();
		param = actionrule.getName();
		while(it.hasNext()){
			ActionRule ac = (ActionRule)it.next();
			if(actionrule.getName().equals(ac.getName())){
				continue;
			}
			retList.add(ac.getName());
			// Both flags are reset per candidate. addParent is only ever set to true during the
			// traversal, so a hit at any depth excludes the candidate.
			containsParam = false;
			addParent = false;
			ac.doRecursive(this);
			if(addParent){
				doNotRetList.add(ac.getName());
			}
		}
		doNotRetList.remove(param);
		for(int i=0;i<doNotRetList.size();i++){
			retList.remove(doNotRetList.get(i));
		}
		return retList;

	}
	
	/**
	 * This method gets all valid variables for the specified variable 
	 * in this ruleset.
	 * @param ruleset
	 * @param variable
	 * @return list of valid variables
	 */
	public List getValidVariableList(Ruleset ruleset, Variable variable){
		rs = ruleset;
		// Same filtering as getValidPreconditions, following variable references between
		// definitions instead of preconditions.
		Iterator it = ruleset.getVariables();
		List retList = new Vector();
		doNotRetList = new Vector();
		Variable varTemp;
		param = variable.getName();
		while(it.hasNext()){
			varTemp = (Variable)it.next();
			if(varTemp.getName().equals(variable.getName())){
				continue;
			}
			retList.add(varTemp.getName());
			addParent = false;
			containsParam = false;
			varTemp.doRecursive(this);
			if(addParent){
				doNotRetList.add(varTemp.getName());
			}
		}
		doNotRetList.remove(param);
        for(int i=0;i<doNotRetList.size();i++){
            retList.remove(doNotRetList.get(i));
        }
		List varList = new Vector();
		for(int i=0;i<retList.size();i++){
			varList.add((String)retList.get(i));
		}		
		return varList;
	}
	
	/** 
	 * Follows the rule referenced by the precondition and marks rules that
	 * depend on the current parameter.
	 * @param precondition
	 */
	public void operateOnPrecondition(Precondition precondition) {
		if (precondition == null){
			return;
		}
		
		String ruleName = precondition.getRuleName();
		String ruleGuid = precondition.getRuleGuid();

		ActionRule ac = null;
		
		// A non-blank GUID takes priority over the name for the lookup. A referenced rule that
		// cannot be found ends this branch.
		if(ruleGuid == null || ruleGuid.trim().length() == 0){
			ac = rs.getActionRule(ruleName);
		}else{
			ac = (ActionRule)rs.getActionRuleByGUID(ruleGuid);
		}
		
		if(ac == null){
			return;
		}
		
		// The match against param is by name, even when the rule was found by GUID.
		if(ruleName.equals(param)){
			containsParam = true;
			addParent = true;
			return;
		}
		
		// A rule already being walked further up is not walked again, so cycles end.
		if(walkedRules.contains(ac.getName())){
			return;
		}
		// Cleared so that the check after the nested traversal reflects only that traversal.
		containsParam = false;
		
		walkedRules.add(ac.getName());
		ac.doRecursive(this);
		walkedRules.remove(ac.getName());
		// Rules between the candidate and param are each recorded once, so they are excluded as
		// well.
		if(containsParam){
			if(!doNotRetList.contains(ac.getName())){
				doNotRetList.add(ac.getName());
			}
		}
	}
	
	/** 
	 * Follows the referenced variable and marks variables that depend on
	 * the current parameter.
	 * @param varReference - instance of <code>VariableReference</code>.
	 */
	public void operateOnVariableReference(VariableReference varReference) {
		if (varReference == null){
			return;
		}
		
		String varName = varReference.getVarName();
		Variable doRecVar = (Variable)rs.getDefinition(varName);
		
		if(doRecVar == null){
			return;
		}
		
		// The match is by variable name, and only for names that resolve to a definition in rs.
		if(varName.equals(param)){
			containsParam = true;
			addParent = true;
			return;
		}
		
		containsParam = false;
		
		doRecVar.doRecursive(this);
		if(containsParam){
			if(!doNotRetList.contains(doRecVar.getName())){
				doNotRetList.add(doRecVar.getName());
			}
		}
	}
	
	private void addAllToList(List temp, List par){
		for(int i=0;i<par.size();i++){
			addToList(temp, par.get(i));
		}
	}

	
	private void addParentsForRule(String rule){
		
		ActionRule ar = rs.getActionRule(rule);
		Vector vec = ar.getPreconditions();
		for(int i=0;i<vec.size();i++){
			Precondition pre = (Precondition)vec.get(i);
			
			String ruleGuid = pre.getRuleGuid();
			String ruleName = null;
			
			// Same GUID-over-name rule as operateOnPrecondition.
			if(ruleGuid == null || ruleGuid.trim().length() == 0){
				ruleName = pre.getRuleName();
				if(rs.getActionRule(ruleName) == null){
					continue;
				}
			}else{
				ActionRule byGuid = (ActionRule)rs.getActionRuleByGUID(ruleGuid);
				if(byGuid == null){
					continue;
				}
				ruleName = byGuid.getName();
			}
			
			// Depth first. A parent reached twice is listed once, and its own parents are walked
			// only the first time, so rules whose preconditions name each other end.
			if(!parents.contains(ruleName)){
				addToList(parents, ruleName);
				addParentsForRule(ruleName);
			}
		}		
	}

	private void addToList(List temp, Object obj){
		// Keeps first-seen order and drops duplicates.
		if(!temp.contains(obj)){
			temp.add(obj);
		}		
	}


}
