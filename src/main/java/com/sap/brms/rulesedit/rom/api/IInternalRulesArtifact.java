package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.rulesedit.IRulesArtifact;

/**
 * This is the parent of all Rules objects (Rule,Decision Table,Project,etc.). <p>
 *	All the children supported in the generic type just needs to implement this
 *  This is the internal interface used by the API
 */
public interface IInternalRulesArtifact<T extends IRulesArtifact> extends
		IRulesArtifact {

	/**
	 * gets the Parent object of this Artifact
	 * 
	 * @return IRulesArtifact object
	 */
	T getParent();
}
