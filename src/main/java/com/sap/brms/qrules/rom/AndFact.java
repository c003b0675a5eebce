/*
 * Groups sub-facts into one AND fact. clone gives the copy its own vector through CloneUtil, and
 * doRecursive visits this fact and then each sub-fact in order. getFactVector returns the live
 * vector, so edits through it change this fact.
 */
package com.sap.brms.qrules.rom;

import java.util.Vector;

public class AndFact extends Fact {

	private Vector factVector = new Vector();

	public AndFact() {
	}

	public void addFact(Fact subFact) {
		factVector.add(subFact);
	}

	public Object clone() throws CloneNotSupportedException {
		AndFact af = (AndFact) super.clone();
		af.factVector = CloneUtil.cloneFactVector(factVector);

		return af;
	}
	
	public void doRecursive(RecursiveOperation recursiveOperation) {
		
		recursiveOperation.operateOnAndFact(this);

		for (int i = 0; i < factVector.size(); i++) {
			((Fact) factVector.get(i)).doRecursive(recursiveOperation);
		}
	}

	public Vector getFactVector() {
		return factVector;
	}

	public int getType() {
		return AND_FACT;
	}

	public void removeFact(Fact subFact) {
		factVector.remove(subFact);
	}
}
