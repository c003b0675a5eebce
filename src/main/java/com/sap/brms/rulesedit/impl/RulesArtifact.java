package com.sap.brms.rulesedit.impl;

import com.sap.brms.rulesedit.IRulesArtifact;
import com.sap.brms.rulesedit.rom.api.IInternalRulesArtifact;

/**
 * Base class of all the type of rules artifacts.This needs to be extended into
 * all the type with relevant generic types<p>
 * e.g. class RulesetImpl extends RulesArtifact<IInternalProject>
 */
public class RulesArtifact<T extends IRulesArtifact> implements
		IInternalRulesArtifact<T> {

	// Needs to be of the generic type of the extending class
	T parent = null;

	/**
	 * Sets the parent
	 * 
	 * @param parent Parent of the Given Artifact
	 */
	public RulesArtifact(T parent) {
		// The parent is stored as given, even if null; subclasses such as RulesetImpl check it
		// only after this call.
		this.parent = parent;
	}

	/**
	 * Returns the parent of this rules artifact
	 * 
	 * @return the parent of the Given Artifact
	 */
	public T getParent() {
		return parent;
	}
}
