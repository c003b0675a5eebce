/*
 * Gathers the artifacts read for one project: the project, its alias set, the type and
 * rule-property artifacts, a content table of contents, and rulesets with their alias sets keyed
 * by ruleset name. Every setter and adder rejects null through ParameterValidator, and the
 * constructor also rejects an empty project name. adjustAliasSets then points each alias set
 * artifact at its loaded project or ruleset. It may run only after the project, its alias set and
 * every ruleset with a same-named alias set are in place.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class Archive{

	private String projectName = null;
    private ProjectArtifact projectVersion = null;
    private ProjectAliasSetArtifact projectAliasSetVersion = null;
    private TypeArtifact typeVersion = null;
    private RulePropsArtifact rulePropsVersion = null;
    /**
     * Keyed by the ruleset's own name, so adding a second ruleset of the same name replaces the
     * first.
     */
    Map <String, RulesetArtifact> nameVsRuleset = new HashMap<String, RulesetArtifact>();
    Map <String, RulesetAliasSetArtifact> nameVsRulesetAliasSet = new HashMap<String, RulesetAliasSetArtifact>();
    /**
     * Stays null until setContentToc is called; the getter returns the very map that was passed to
     * the setter.
     */
    Map <String, String> contentToc = null;
    
	protected Archive(String projectName) {		
		ParameterValidator.nullAndEmptyCheck(projectName, "projectName");
		this.projectName = projectName;
	}
	
	protected String getProjectName(){
		return projectName;
	}
	
	protected ProjectArtifact getProjectVersion() {
		return projectVersion;
	}
	
	protected void setProjectVersion(ProjectArtifact projectVersion) {
		ParameterValidator.nullCheck(projectVersion, "projectVersion");
		this.projectVersion = projectVersion;
	}
	
	protected ProjectAliasSetArtifact getProjectAliasSetVersion() {
		return projectAliasSetVersion;
	}
	
	protected void setProjectAliasSetVersion(ProjectAliasSetArtifact projectAliasSetVersion) {
		ParameterValidator.nullCheck(projectAliasSetVersion, "projectAliasSetVersion");
		this.projectAliasSetVersion = projectAliasSetVersion;
	}
	
	protected TypeArtifact getTypeVersion() {
		return typeVersion;
	}
	
	protected void setTypeVersion(TypeArtifact typeVersion) {
		ParameterValidator.nullCheck(typeVersion, "typeVersion");
		this.typeVersion = typeVersion;
	}
	
	protected RulePropsArtifact getRulePropsVersion() {
		return rulePropsVersion;
	}
	
	protected void setRulePropsVersion(RulePropsArtifact rulePropsVersion) {
		ParameterValidator.nullCheck(rulePropsVersion, "rulePropsVersion");
		this.rulePropsVersion = rulePropsVersion;
	}

	protected void addRulesetVersion(RulesetArtifact rsVersion){
		ParameterValidator.nullCheck(rsVersion, "rsVersion");
		String rsName = rsVersion.getArtifact().getName();
		nameVsRuleset.put(rsName, rsVersion);
	}
	
	protected void addRulesetAliasSetVersion(RulesetAliasSetArtifact rsAliasSerVersion){
		ParameterValidator.nullCheck(rsAliasSerVersion, "rsAliasSerVersion");
		String rsName = rsAliasSerVersion.getArtifact().getName();
		nameVsRulesetAliasSet.put(rsName, rsAliasSerVersion);
	}
	
	/**
	 * Returns the map's live values view, so rulesets added later appear in it and no copy is
	 * made.
	 */
	protected Collection<RulesetArtifact> getRulesetVersions(){
		return this.nameVsRuleset.values();
	}
	
	protected Collection<RulesetAliasSetArtifact> getRulesetAliasSetVersions(){
		return this.nameVsRulesetAliasSet.values();
	}

	protected Map<String, String> getContentToc() {
		return contentToc;
	}

	protected void setContentToc(Map<String, String> contentToc) {
		ParameterValidator.nullCheck(contentToc, "contentToc");
		this.contentToc = contentToc;
	}
	
	protected void adjustAliasSets(){
		Project project = projectVersion.getArtifact();
		projectAliasSetVersion.setProject(project);
		Set<String> rulesetNames = this.nameVsRuleset.keySet();
		Iterator<String> rulesetNamesIt = rulesetNames.iterator();
		while(rulesetNamesIt.hasNext()){
			String rsName = rulesetNamesIt.next();
			RulesetArtifact rsVersion = this.nameVsRuleset.get(rsName);
			Ruleset ruleset = rsVersion.getArtifact();
			// Alias sets are matched to rulesets by name only; an alias set whose name has no
			// ruleset is never linked.
			RulesetAliasSetArtifact rsAliasSetVersion = this.nameVsRulesetAliasSet.get(rsName);
			rsAliasSetVersion.setRuleset(ruleset);
		}
	}
	
}
