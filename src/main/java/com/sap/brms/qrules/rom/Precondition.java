/*
 * Represents a reference to another rule by name, with an optional guid and a negation flag, and
 * passes itself to a RecursiveOperation through doRecursive. Equality checks the name and flag
 * exactly, treats the guids as matching whenever either side has none, and then confirms with the
 * text form.
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;

public class Precondition implements Serializable, Cloneable{
	public Precondition(){}
    
	public Precondition(String ruleName, boolean negated){
		this.ruleName = ruleName;
		this.negated = negated;
	}
	
	public Object clone() throws CloneNotSupportedException{
		Precondition pre = (Precondition) super.clone();		
		return pre;
	}
	
	public void doRecursive(RecursiveOperation operation){
		operation.operateOnPrecondition(this);
	}
	
	public boolean equals(Object object){
		if(object == null)
			return false;
		
		if(object == this)
			return true;
		
		if(!(object instanceof Precondition))
			return false;
		else{
			boolean eqRuleName = false, eqRuleGuid = false, eqState = false;
			Precondition p = (Precondition)object;
			// Two null names count as equal, but a null name on one side and a non-null name on
			// the other do not.
			eqRuleName = (p.getRuleName() == null) ? this.getRuleName() == null : p.getRuleName().equals(this.getRuleName());
			eqState = p.isNegated() == this.isNegated();

			String guidValue1, guidValue2;
			guidValue1 = p.getRuleGuid();
			guidValue2 = this.getRuleGuid();
			// A missing guid on either side is not a mismatch, so a precondition read without a
			// guid still equals one that carries it.
			if(guidValue1 == null || guidValue2 == null)
				eqRuleGuid = true;
			else if(guidValue1.equals(guidValue2))
				eqRuleGuid = true;
			
			
			if(eqRuleName && eqRuleGuid && eqState)
				return p.toString().equals(this.toString());
			else
				return false;
		}
			
	}
	
	public String getRuleName(){  return ruleName;}
	
	public String getRuleGuid(){
		return ruleGuid;
	}
	
	public boolean isNegated(){return negated;}

	public void setRuleName(String ruleName){ this.ruleName = ruleName;}

	public void setRuleGuid(String ruleGuid){
		this.ruleGuid = ruleGuid;
	}

	public void setNegated(boolean state){negated = state;}

	public String toString(){
		// Gives the name and flag, e.g. rule "r1" negated gives "r1 = true"; a null name prints as
		// "null".
		return getRuleName() + " = " + isNegated();
	}

	private String ruleName;
	private String ruleGuid;
	private boolean negated = false;
	private static final long serialVersionUID = 6342334524328875212L;
}
