package com.sap.brms.qrules.io;

import com.sap.brms.qrules.rom.Project;

/**
 * Wrapper for Project along with its byte representation and relevant utility methods.
 * Artifact for Project and its Alias set are kept separate as the aliases set file is stored
 * separate from the project file in the store. 
 * 
 */
class ProjectArtifact extends Artifact<Project>  {
	
	/**
	 * Constructor. 
	 * 
	 * @param artifactObject - Payload.
	 * @param objectpath - object path
	 * @param md5hash - hash of the payload's byte representation.
	 * @param contentAsByteArray - binary representation of the project.
	 */
	protected ProjectArtifact(Project artifactObject, String objectpath,
			String md5hash, byte[] contentAsByteArray) {
		// Type fixed to PROJECT, which keeps it apart from the alias set artifact of the same
		// project.
		super(ArtifactType.PROJECT, artifactObject, objectpath, md5hash, contentAsByteArray);		
	}
}
