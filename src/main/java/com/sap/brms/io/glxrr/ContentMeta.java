/*
 * Immutable holder for one set of content metadata: a key counter, a location, a build time, a
 * delta flag and optional comments, all checked once in the constructor.
 */
package com.sap.brms.io.glxrr;

public class ContentMeta {
	
	private String _keyCounter = null;
	private String _location = null;
	/**
	 * The -1 default is never seen from outside, because the constructor rejects negative values;
	 * zero is accepted.
	 */
	private long _buildTime = -1;
	private boolean _isDeltaArchive = false;
	private String _comments = null;
	
	public ContentMeta(String keyCounter, String location, long buildTime,			
			boolean isDeltaArchive, String comments) {
		
		if (keyCounter == null ) {
			throw new IllegalArgumentException("keyCounter can't be null");
		}
		
		if (location == null) {
			throw new IllegalArgumentException("location can't be null");
		}
		
		if (buildTime < 0L) {
			throw new IllegalArgumentException("buildtime can't be negative");
		}
		
		
		_keyCounter = keyCounter;
		
		_location = location;
		
		_buildTime = buildTime;
		
		_isDeltaArchive = isDeltaArchive;
		
		// Comments are not validated and may be null.
		_comments = comments;
	}

	public String getKeyCounter() {
		return _keyCounter;
	}

	public String getLocation() {
		return _location;
	}

	public long getBuildTime() {
		return _buildTime;
	}

	public boolean isDeltaArchive() {
		return _isDeltaArchive;
	}
	
	public String getComments() {
		return _comments;
	}
	
	
	
}
