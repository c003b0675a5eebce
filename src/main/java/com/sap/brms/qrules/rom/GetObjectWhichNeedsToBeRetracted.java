package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Collects the distinct non-primitive class names found in the LHS facts and preconditions of
 * every action rule, following preconditions into the rules they name and variables into their
 * definitions.
 */
public class GetObjectWhichNeedsToBeRetracted extends AbstractRecursiveOperation {
	private Ruleset ruleset = null;
	private Ruleset fGlobalRuleset = null;
	private List kindList = new ArrayList(5);
	private Set visitedRules = new HashSet();
	/**
	 * 
	 * @param ruleset (Ruleset)
	 * @param gRuleset (Ruleset) the global ruleset
	 */
	public GetObjectWhichNeedsToBeRetracted(Ruleset ruleset, Ruleset gRuleset) {
		this.ruleset = ruleset;
		// The global ruleset is consulted only for variable definitions that the given ruleset
		// lacks.
		fGlobalRuleset = gRuleset;
		// It will walk through each rule inside the ruleset
		Iterator it = ruleset.getActionRules();
		while(it.hasNext()){
			ActionRule rule = (ActionRule) it.next();
			entityToOperateForRule(rule);
		}
	}
	
	/**
	 * Preconditions lead back here through operateOnPrecondition, so rules named by preconditions
	 * are walked as well.
	 */
	private void entityToOperateForRule(ActionRule rule) {
		if(rule == null || !visitedRules.add(rule)) {
	        return;
        }
		// It will walk through each Fact inside LHS of each rule
		Vector conditions = rule.getLHS();
		if (conditions != null) {
			for (int i = 0; i < conditions.size(); i++) {
				((Fact) conditions.get(i)).doRecursive(this);
			}
		}
		
		Vector preconditions = rule.getPreconditions();
		if (preconditions != null) {
			for (int i = 0; i < preconditions.size(); i++) {
				((Precondition) preconditions.get(i)).doRecursive(this);
			}
		}
	}
	
	/**
     * @return List 
     */
    public List getKindList() {
        return kindList;
    }
    
    /**
     * @param className String
     */
    protected void addToKindList(String className) {
        if(className != null) {
        	/* check if class Name is a primitive type,if so then no need to add in the
        	 * list of kinds
        	 */
        	boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(className,true);
          if ((!isPrimitive) && (!kindList.contains(className))) {
            	kindList.add(className);
           
            }
        }
    }
    
    /** 
     * If a precondition is found the rule associated with it is walked
     * through as well.
     */
	public void operateOnPrecondition(Precondition precond) {
		String ruleName = null;
		ActionRule ruleObj = null;
		if(precond != null) {
			ruleName = precond.getRuleName();
	        String ruleGuid = precond.getRuleGuid();
            // The rule is looked up by guid if there is one, else by name.
            if(ruleGuid != null) {
                ruleObj = (ActionRule)ruleset.getActionRuleByGUID(ruleGuid);
            } else {
                ruleObj = (ActionRule)ruleset.getRule(ruleName);
            }
            if(ruleObj != null) {
                entityToOperateForRule(ruleObj);
            }
		}
	}
	
	/**
	 * If the reference is not static, its class is added to kindList.
	 */	
	public void operateOnReference(Reference ref) {
		if (!ref.isItStatic())
			addToKindList(ref.getClassName());
	}
	
	/** 
	 * If a variable is found its declaration is retrieved.
	 */
	public void operateOnVariableReference(VariableReference varRef) {	
		ClassAndMemberPair cmp = null;
		String className = null;
		Variable var = null;
		if (varRef != null) {
	        String varName = varRef.getVarName();
		    if (varName != null) { 
		        var = (Variable)ruleset.getDefinition(varName);
		        if(var == null)	{
		            // A local definition shadows a global one with the same name. fGlobalRuleset
		            // must be set whenever a name is missing locally.
		            var = (Variable)fGlobalRuleset.getDefinition(varName);
		        }					
			    if (var != null) {
			        // The declared type is added first, and then the definition is walked for
			        // further references.
			        className = var.getType();
				    if (className != null) {
					    addToKindList(className);
				    }
                    var.doRecursive(this);
			    }
		    }
	    }
	}
}
