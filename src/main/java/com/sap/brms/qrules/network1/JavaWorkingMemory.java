/*
 * Holds the facts of one type, named by className. acceptFact stores a fact only if canAcceptFact
 * matches its type. canAcceptFact first compares the fact type by reference with the interned
 * class name, then checks caches of type names already accepted or rejected. Only if both miss
 * does it ask ClassMatchingUtil about the fact object's runtime class, and that outcome is cached.
 * Facts leave by object identity or by id.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.util.ClassMatchingUtil;

import java.util.ArrayList;
import java.util.List;

public class JavaWorkingMemory {
	private String className;
	private boolean isForXml = false;
	public List<RuleDataFact> factsList;
	private String[] classNameArray;
	private List acceptableClasses, rejectedClasses;
	private Class clazz;
	
	public JavaWorkingMemory(String className_) {
		if (className_ == null) {
			throw new IllegalArgumentException("className must not be null");
		}
		
		// interned so that canAcceptFact can compare by reference
		className_ = className_.intern(); 
		className = className_;
		if (className.indexOf(":") != -1) {
			isForXml = true;
		}

		classNameArray = new String[1];
		classNameArray[0] = className;

		factsList = new ArrayList<RuleDataFact>();
		
		acceptableClasses = new ArrayList();
		rejectedClasses = new ArrayList();
	}

	public String getClassName() {
		return className;
	}
	
	public void clear() {
		factsList.clear();
	}

	public List getRuleDataFactList() {
		return factsList;
	}

	/**
	 * Both caches are keyed by the fact type string, so the first fact of a type fixes the answer
	 * for every later fact of that type. The reference test succeeds only when the fact type
	 * string is the same interned instance.
	 */
	public boolean canAcceptFact(RuleDataFact fact) {
		//first preferrence to a string comparison operation as opposed to matching operation
		if (fact.getFactType() == className) {
			return true;
		}

		if (rejectedClasses.contains(fact.getFactType())) {
			return false;
		}

		if (acceptableClasses.contains(fact.getFactType())) {
			return true;
		}
		
		boolean canAccept = ClassMatchingUtil.doesClassMatchType(
											  fact.getFact().getClass(),
											  className);
		if (canAccept) {
			acceptableClasses.add(fact.getFactType());
			return true;
		}
		else {
			rejectedClasses.add(fact.getFactType());
			return false;
		}
	}

	public boolean acceptFact(RuleDataFact fact) {
		if (canAcceptFact(fact)) {
			factsList.add(fact);
			return true;
		}

		return false;
	}

	public boolean retractFact(RuleDataFact fact) {
		boolean retracted = false;
		
		// Matches on identity of the wrapped object, so an equal but distinct object is not
		// retracted. The break stops iterating right after remove, since continuing over the
		// changed ArrayList could throw ConcurrentModificationException.
		for (RuleDataFact oldFact : factsList) {
			if (oldFact.getFact() == fact.getFact()) {
				retracted = factsList.remove(oldFact); 
				break;
			}
		}

		return retracted;
	}

	/**
	 * Removes only the first fact whose id equals factID and returns false when none matches.
	 */
	public boolean retractFact(int factID) {
		boolean retracted = false;
		for (RuleDataFact ruledataFact : factsList) {
			if(factID == ruledataFact.getId()) {
				retracted = factsList.remove(ruledataFact);
				break;
			}
		}
		return retracted;
	}

	public String toString() {
		return "JWM: " + className;
	}
}
