package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetError;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.PrimitiveUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checks actions and references to className against the reloaded alias set. It copies each
 * alias's static flag onto the node and records errors against the rule or variable being visited.
 */
public class UpdateRulesetOnReloadOperation extends
		AbstractRecursiveOperation {
	// want to check for differences between the original actions and amended
	// ones
	private AliasSet aSet;
	private String className;

	// want to store a list of inconsistent rules /variables
	private List inconsistentRules = new ArrayList();
	private List inconsistentVariables = new ArrayList();
	private boolean hasInconsistency = false;
	private String currentRule;
	private String currentVariable;
	private Ruleset ruleset;
	
	private String returnType = "";   // keeps track of the return type of 
									  // current function, as each action is
									  // ended
	
	public UpdateRulesetOnReloadOperation(String classname, AliasSet as) {
		aSet = as;
		className = classname;
	}
	

	public void operateOnRuleset(Ruleset rs) {
		ruleset = rs;
	}
	
	public void operateOnVariable(Variable var) {
		// mode decides where errors go. Until a variable or rule has been visited it is -1, and
		// addError drops every error.
		mode=VARIABLE;
		returnType = var.getType();
		currentVariable = var.getName();
	}

	public void operateOnActionRule(ActionRule theRule) {
		mode=RULE;
		returnType = "";
		currentRule = theRule.getName();
	}

	public void operateOnSimpleFact(SimpleFact simfact) {
		returnType = "";

	}

	public void operateOnAction(Action act) {
		
		returnType = "";
				
		if ((act.getClassName()==null) || (act.getMethodName()==null)) {
			return;   // just check the actions from the alias set
		}
				
		//check that the class name is the one being sort out
		if (!act.getClassName().equals(className)) {
			return;
		}
		
		// sort out the rule if the new action is now a variable
		if (act.getVarName() != null) {
			checkForVariable(act);
			return;
		}
		
		// When no alias matches the pair, the method was removed or its signature changed.
		Alias alias = aSet.getAlias(act.getPair());
		if (alias != null) {
			// The static flag is taken from the reloaded alias so the node follows the current
			// class.
			act.setIsStatic(alias.isStatic());
			checkForReturnType(alias);
		} else {  // there was no corresponding method!!
			this.addError("The method '"+act.getMethodName()+"' in class '"+act.getClassName()
					+"' has changed or doesn't exist");
		}

	}

	public void operateOnReference(Reference ref) {
		if ((ref.getClassName()==null) || (ref.getMethodName()==null)) {
			returnType = "";
			return;   // just check the actions from the alias set
		}

		// check that the class name is the one being sort out
		if (!ref.getClassName().equals(className)) {
			returnType = "";
			return;
		}
		
		//Check whether the method signature is correct and sync, default static 
		Alias alias = aSet.getAlias(ref.getPair());
		if (alias != null) {
			ref.setIsStatic(alias.isStatic());
			checkForReturnType(alias);
		} else {  // there was no corresponding method!!
			this.addError(" The method '"+ref.getMethodName()+"' in class '"+ref.getClassName()
					+"' has changed or doesn't exist");
		}
		// Cleared so the expected type does not carry over to the next node.
		returnType = "";
	}

	public void operateOnArgument(Argument arg) {
		// The argument's type becomes the expected type checked by the next reference.
		returnType = arg.getType();

	}


	public void operateOnVariableReference(VariableReference varref) {
		returnType = "";
	}

	// errors found while checking the ruleset
	private List rulesetErrors = new ArrayList(0);
	
	public List getRulesetErrors() {
		return rulesetErrors;
	}
	
	void setHasInconsistency(boolean hasInconsistency) {
		this.hasInconsistency = hasInconsistency;
	}

	public boolean getHasInconsistency() {
		return hasInconsistency;
	}
	
	
	private void addRule(String err) {
		// Each rule name is listed once, and hasInconsistency is set on the first listing. A null
		// current rule lists nothing, but its error is still recorded.
		if (!inconsistentRules.contains(currentRule) && currentRule!=null) {
			inconsistentRules.add(currentRule);
			this.setHasInconsistency(true);
		}
		RulesetError re = new RulesetError("Rule", currentRule, err);
		// Duplicate errors are dropped according to RulesetError's equals.
		if (!rulesetErrors.contains(re)) {
			rulesetErrors.add(re);
		}
		
	}
	
	private void addVariable(String err) {
		if (!inconsistentVariables.contains(currentVariable) && currentVariable!=null) {
			inconsistentVariables.add(currentVariable);
			this.setHasInconsistency(true);
		}
		RulesetError re = new RulesetError(" Definition", currentVariable, err);
		if (!rulesetErrors.contains(re)) {
			rulesetErrors.add(re);
		}

	}
	
	private int mode=-1;

	private static final int RULE = 1;
	private static final int VARIABLE = 2;

	
	private void addError(String err) {
		// method to handle errors in updating
		
		switch(mode) {
		case RULE:
			addRule(err);
			break;
		case VARIABLE:
			addVariable(err);
			break;
		}
	}
	
	private void checkForReturnType(Alias al) {
		if (returnType.equals("")) {
			// return type not set yet
			return;
		}
		
		if (al.getReturnType()==null) {
			// no return type
			return;
		}
		
		// same type, or Objects
		if (returnType.equals("java.lang.Object") || returnType.equals(al.getReturnType())) {
			return;
		}
		
		// Pairs that PrimitiveUtil accepts as primitive/wrapper combinations are not reported.
		if (PrimitiveUtil.checkForPrimitiveWrapperCombo(returnType, al.getReturnType())) {
			return;
		}
		
		// not the same - add error
		if (!returnType.equals(al.getReturnType())) {
				addError(" The return type of the method '"+al.getMemberName()+"' in class '"+al.getClassName()
					+"' has changed");
		}
		
		
		
	}

	/**
	 * An action that names a variable matches any member of the class by name alone; no signature
	 * or return type is compared.
	 */
	private void checkForVariable(Action act) {
		// look for a member of the class with the action's method name
			List als = aSet.getAliasesOfClass(act.getClassName(), false);
			Iterator it = als.iterator();
			while(it.hasNext()){
				Alias al = (Alias)it.next();
				if(act.getMethodName().equals(al.getMemberName())){
					act.setIsStatic(al.isStatic());
					return;
				}
			}
			this.addError("The method '"+act.getMethodName()+"' in class '"+act.getClassName()
					+"' has changed or doesn't exist");
	}
	
	/**
	 * Lists variables first, then rules, one per line. ruleset must have been visited before any
	 * inconsistency is displayed.
	 */
	public String displayString() {
		StringBuffer sb = new StringBuffer(128);

		for(int i=0;i<inconsistentVariables.size(); i++) {
			sb.append("Variable '"+(String)inconsistentVariables.get(i)+"' in Ruleset '" + ruleset.getName() + "'");
			sb.append("\n");
		}
		
		for(int i=0;i<inconsistentRules.size(); i++) {
			sb.append("Rule '"+(String)inconsistentRules.get(i)+"' in Ruleset '" + ruleset.getName() + "'");
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
}
