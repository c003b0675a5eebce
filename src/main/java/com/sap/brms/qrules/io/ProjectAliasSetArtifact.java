package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Project;

/**
 * Alias set artifact that can handle the Project and its Alias set
 * and all related handling for it.
 */
public class ProjectAliasSetArtifact extends Artifact<AliasSet> {

	// The project to which this alias set belongs.
	private Project project = null;
	
	/**
	 * Constructor. 
	 * 
	 * @param artifactObject - Payload.
	 * @param objectpath - object path
	 * @param md5hash - hash of the payload's byte representation.
	 * @param contentAsByteArray - binary representation of the alias set.
	 */
	protected ProjectAliasSetArtifact(AliasSet artifactObject, String objectpath,
			String md5hash, byte[] contentAsByteArray) {
		// Type fixed to PROJECT_ALIASSET. The constructor does not set the project, so getProject
		// returns null until setProject is called.
		super(ArtifactType.PROJECT_ALIASSET, artifactObject, objectpath,
				md5hash, contentAsByteArray);		
	}

	/**
	 * Sets the project of which this artifacts's alias set is part of.
	 * 
	 * @param project
	 * @throws IllegalArgumentException - IF null is passed.
	 */
	protected void setProject(Project project){
		// Rejects null with IllegalArgumentException before assigning, so a project set earlier is
		// kept.
		ParameterValidator.nullCheck(project, "project");
		this.project=project;	
	}

	/**
	 * Gets the project of which this artifact's alias set is part of.
	 */
	protected Project getProject() {
		// Null until setProject has been called.
		return project;
	}

}
