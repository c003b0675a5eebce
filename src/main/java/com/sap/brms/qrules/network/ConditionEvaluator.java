/*
 * Evaluates rule conditions against a rule token. AND and OR facts recurse down to simple facts.
 * Each simple fact evaluates its left and right expressions through an ExpressionEvaluator and
 * compares the two values with the comparator named in the fact. Subclasses hook in through the
 * protected exception methods and by overriding LHS and RHS evaluation.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.qrules.util.NullValueComparitionNotSupportedException;
import com.sap.brms.qrules.util.Value;

import java.util.Iterator;

public class ConditionEvaluator {
	/**
	 * Replaceable through setExpressionEvaluator but never null, since the constructor installs a
	 * default one.
	 */
	private ExpressionEvaluator	expressionEvaluator;
	protected ReteContext reteContext;
	
	public ConditionEvaluator() {
		expressionEvaluator = new ExpressionEvaluator();
	}
	
	public void setReteContext(ReteContext ctxt) {
		reteContext = ctxt;
	}
	
	public void setExpressionEvaluator(ExpressionEvaluator expEvaluator) {
		if(expEvaluator == null) {
			throw new IllegalArgumentException("ExpressionEvaluator cannot be set to null");
		}
		expressionEvaluator = expEvaluator;
	}

	// fact types: 0 simple, 1 and, 2 or
	public boolean evaluateFact(Fact fact, RuleToken t) throws Exception {
		boolean result = false;
		// A fact of any other type leaves result false.
		switch (fact.getType()) {
			case Fact.SIMPLE_FACT :
				result = evaluateSimpleFact((SimpleFact) fact, t);
				break;
			case Fact.AND_FACT :
				result = evaluateAndFact((AndFact) fact, t);
				break;
			case Fact.OR_FACT :
				result = evaluateOrFact((OrFact) fact, t);
				break;
		}
		return result;
	}

	public boolean evaluateAndFact(AndFact fact, RuleToken t) throws Exception {

		// Stops at the first false child; an empty AND evaluates to true.
		for (Iterator it = fact.getFactVector().iterator(); it.hasNext();) {
			Fact current = (Fact) it.next();

			if (!evaluateFact(current, t))
				return false;

		}

		return true;
	}

	public boolean evaluateOrFact(OrFact fact, RuleToken t) throws Exception {

		// Stops at the first true child; an empty OR evaluates to false.
		for (Iterator it = fact.getFactVector().iterator(); it.hasNext();) {
			Fact current = (Fact) it.next();

			if (evaluateFact(current, t))
				return true;

		}

		return false;
	}

	public boolean evaluateSimpleFact(SimpleFact fact, RuleToken t) throws Exception {
		return evaluateSimpleFact(fact,t,false);
	}
	
	public boolean evaluateSimpleFact(ConditionEvent ce, RuleToken t) throws Exception {
		return evaluateSimpleFact(ce,t,false);
	}

	public boolean evaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean checkAllFacts) throws Exception {
		return evaluateSimpleFact(ce.getSimpleFact(),t,checkAllFacts);
	}
	
	public boolean reEvaluateSimpleFact(ConditionEvent ce, RuleToken t, boolean previousOutCome) throws Exception {
		return evaluateSimpleFact(ce.getSimpleFact(),t,false);
	}
	
	public boolean evaluateSimpleFact(SimpleFact fact, RuleToken t, boolean checkAllFacts) throws Exception {
		Comparator comp = Comparator.getComparator(fact.getComparator());
		String comparator = fact.getComparator();
		try {
			// The LHS is evaluated before the RHS, and overriding evaluators rely on this order
			// when they pair each side's popped detail.
			Value lhs = evaluateLHSExpression(fact.getLValue(),t,checkAllFacts);
			Value rhs= evaluateRHSExpression(comparator,fact.getRValue(),t,checkAllFacts);
			return comp.call(lhs,rhs);
		}
		catch(NullValueComparitionNotSupportedException nve) {
			//hand this exception to the hook and return false
			exceptionNVENSEThrownWhileEvaluatingSimpleFact(nve,fact);
		}
		catch(InsufficientDataForEvaluationException idfee) {
			// For flow tokens, missing data is passed up to the caller; for other tokens the
			// condition is treated as not satisfied.
			if(t.isFlowToken()) {
				throw idfee;
			}
			//hand this exception to the hook and return false
			exceptionIDFEEThrownWhileEvaluatingSimpleFact(idfee,fact);
		}
		// Reached only after one of the caught exceptions, so both kinds of failure yield false.
		return false;

	}
	protected void exceptionNVENSEThrownWhileEvaluatingSimpleFact(NullValueComparitionNotSupportedException nve, SimpleFact fact) {
	}


	protected void exceptionIDFEEThrownWhileEvaluatingSimpleFact(InsufficientDataForEvaluationException idfee, SimpleFact fact) {
	}

	
	
	public Value evaluateLHSExpression(Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
		return expressionEvaluator.evaluateExpression(exp,t,checkAllFacts);
	}
	
	public Value evaluateRHSExpression(String comparator, Expression exp, RuleToken t, boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
		// Comparators are matched case-sensitively. These set comparators need several values on
		// the right side, so the multiple-value evaluation is used.
		if(comparator.equals("In") || comparator.equals("Not In")) {
			return expressionEvaluator.evaluateMultipleValueExpression(exp,t,checkAllFacts);
		}
		else
		if(comparator.equals("Between") || comparator.equals("Not Between")) {
			return expressionEvaluator.evaluateMultipleValueExpression(exp,t,checkAllFacts);
		}
		else {
			return expressionEvaluator.evaluateExpression(exp,t,checkAllFacts);
		}
	}

}
