/*
 * Generic holder pairing a loaded object with its ArtifactType, storage path, MD5 hash string and
 * raw content bytes. The constructor rejects any null argument and an empty path or hash, and no
 * setter exists, so each field keeps its constructor reference.
 */
package com.sap.brms.qrules.io;

abstract class Artifact<T> {
	
	private ArtifactType type = null;
	private T artifact = null;
	private byte[] content = null;
	private String md5Hash = null;
	private String path = null;
	
	protected Artifact(ArtifactType type, T artifact, String path, String md5Hash, byte[] content) {
		ParameterValidator.nullCheck(type, "type");
		ParameterValidator.nullCheck(artifact, "artifact");
		ParameterValidator.nullAndEmptyCheck(path, "path");
		ParameterValidator.nullAndEmptyCheck(md5Hash, "md5Hash");
		ParameterValidator.nullCheck(content, "content");
		this.type = type;
		this.artifact = artifact;
		this.path = path;
		this.md5Hash = md5Hash;
		this.content = content;
	}
	
	protected ArtifactType getType() {
		return type;
	}

	protected T getArtifact() {
		return artifact;
	}
	
	protected String getPath() {
		return path;
	}

	protected String getMD5Hash() {
		return md5Hash;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	protected byte[] getContent() {
		return content;
	}
	
}
