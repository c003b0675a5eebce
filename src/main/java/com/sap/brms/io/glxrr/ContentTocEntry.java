/*
 * Immutable record of one archive object: its path, its MD5 hash string and an optional version
 * number. Equality and hashing both go through a cached string form.
 */
package com.sap.brms.io.glxrr;

public class ContentTocEntry {
	private String objectPath = null;
	private String md5Hash = null;
	/**
	 * Stays -1 when the two-argument constructor is used; the three-argument constructor requires
	 * 1 or more.
	 */
	private int hrVersion = -1;
	private String _toString = null;
	
	public ContentTocEntry(String objectPath, String md5Hash) {

		if (objectPath == null) {
			throw new IllegalArgumentException("objectPath can't be null");
		}
		if (md5Hash == null) {
			throw new IllegalArgumentException("md5Hash can't be null");
		}
		
		this.objectPath = objectPath;
		this.md5Hash = md5Hash;
		
	}
	
	public ContentTocEntry(String objectPath, String md5Hash, int hrVersion) {

		if (objectPath == null) {
			throw new IllegalArgumentException("objectPath can't be null");
		}
		if (md5Hash == null) {
			throw new IllegalArgumentException("md5Hash can't be null");
		}
		if (hrVersion < 1) {
			throw new IllegalArgumentException("hrVersion can't be 0 or negative");
		}
		
		this.objectPath = objectPath;
		this.md5Hash = md5Hash;
		this.hrVersion = hrVersion;
		
		
	}
	

	public String getObjectPath() {
		return objectPath;
	}

	public String getMD5Hash() {
		return md5Hash;
	}

	public int getHRVersion() {
		return hrVersion;
	}
	
	/**
	 * Derived from the same string that equals compares, so equal entries always share a hash
	 * code.
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	public boolean equals(Object obj) {
		
		if ( obj == null || 
				!(obj instanceof ContentTocEntry)) {
			return false;
		}
		
		ContentTocEntry tocEntry = (ContentTocEntry)obj;
		String tocEntryString = tocEntry.toString();
		String thisEntryString = this.toString();
		
		return thisEntryString.equals(tocEntryString);
		
	}
	
	/**
	 * Built once and cached; the fields are set only in the constructors, so the cache cannot go
	 * stale.
	 */
	public String toString() {
		if (_toString == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Object Path: " + objectPath);
			buffer.append(" ");
			buffer.append("MD5 Hash: " + md5Hash);
			// The version appears only when it is above 1. An entry built with version 1 therefore
			// has the same string as one built without a version, and ("a","h",1) equals
			// ("a","h").
			if (hrVersion > 1) {
				buffer.append(" ");
				buffer.append("HR Version: " + hrVersion);
			}
			_toString = buffer.toString();
		}
		return _toString;
	}
}
