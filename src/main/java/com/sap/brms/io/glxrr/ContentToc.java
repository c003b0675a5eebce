/*
 * Keeps table-of-contents entries in insertion order and indexes them by object path for direct
 * lookup.
 */
package com.sap.brms.io.glxrr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentToc {
	
	private List<ContentTocEntry> _tocEntries =
		new ArrayList<ContentTocEntry>(10);
	
	private Map<String,ContentTocEntry> _objPathVsTocEntry =
		new HashMap<String,ContentTocEntry>();
	
	public ContentToc() {
	}
	
	public void addEntry(ContentTocEntry entry) {
		
		if (entry == null) {
			throw new IllegalArgumentException("entry can't be null");
		}
		
		_tocEntries.add(entry);
		
		// A second entry with the same object path replaces the first in the map, while the list
		// keeps both.
		_objPathVsTocEntry.put(entry.getObjectPath(), entry);
		
	}
	
	public boolean removeEntry(ContentTocEntry entry) {
		if (entry == null) {
			throw new IllegalArgumentException("entry can't be null");
		}
		
		// List removal uses ContentTocEntry.equals, which compares the entries' string forms, not
		// identity.
		boolean removed = _tocEntries.remove(entry);
		
		if (!removed) {
			return false;
		}
		
		_objPathVsTocEntry.remove(entry.getObjectPath());
		
		return true;
	}
	
	public ContentTocEntry getEntry(String objectPath) {
		
		if (objectPath == null) {
			throw new IllegalArgumentException("objectPath can't be null");
		}
		
		// Returns null when no entry has this path.
		return _objPathVsTocEntry.get(objectPath);
		
	}
	
	public List<ContentTocEntry> getEntries() {
		// Read-only view backed by the live list, so later additions and removals show through it.
		return Collections.unmodifiableList(_tocEntries);
	}

}
