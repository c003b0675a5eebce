/*
 * Artifact of type RULESET_ALIASSET carrying an AliasSet, with an optional link to a Ruleset that
 * stays null until setRuleset is called, which rejects null.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Ruleset;

class RulesetAliasSetArtifact extends Artifact<AliasSet>{
	private Ruleset ruleset = null;
	
	protected RulesetAliasSetArtifact(AliasSet aliasSet,String path,String md5Hash , byte[] content){
		super(ArtifactType.RULESET_ALIASSET,aliasSet,path,md5Hash,content);
	}
	protected void setRuleset(Ruleset ruleset){
		ParameterValidator.nullCheck(ruleset, "ruleset");
		this.ruleset = ruleset;
	}
	protected Ruleset getRuleset(){
		return ruleset;
	}
}
