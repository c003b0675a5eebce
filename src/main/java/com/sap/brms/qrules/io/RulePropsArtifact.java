package com.sap.brms.qrules.io;

/**
 * Artifact wrapper and relevant utility methods for Rule Props
 * 
 * 
 */
class RulePropsArtifact extends Artifact<BuildVersionDetailImpl> {

	/**
	 * Constructor. 
	 * 
	 * @param artifactObject - Payload.
	 * @param objectpath - object path
	 * @param md5hash - hash of the payload's byte representation.
	 * @param contentAsByteArray - binary representation of the rule props.
	 */
	protected RulePropsArtifact(BuildVersionDetailImpl artifactObject, 
						String objectpath,	String md5hash, byte[] contentAsByteArray) {
		// Type fixed to RULE_PROPS. The payload is a BuildVersionDetailImpl.
		super(ArtifactType.RULE_PROPS, artifactObject, objectpath,
				md5hash, contentAsByteArray);		
	}
}
