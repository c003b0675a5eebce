/*
 * Artifact of type RULESET wrapping a Ruleset with its path, MD5 hash and content bytes.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.rom.Ruleset;

class RulesetArtifact extends Artifact<Ruleset> {
	
	protected RulesetArtifact(Ruleset ruleset,String path,String md5Hash , byte[] content){
		super(ArtifactType.RULESET,ruleset,path,md5Hash,content);
	}
	
}
