package com.sap.brms.io.glxrr;

import com.sap.glx.repository.db.api.Archive;
import com.sap.glx.repository.db.api.ArchiveEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Archive whose entries are held only in a map keyed by entry name.
 */
public class InMemoryArchive implements Archive {
	
	private String archive_name = null;
	private Map<String, ArchiveEntry> nameVsEntry =  new HashMap<String, ArchiveEntry>();
		
	public InMemoryArchive(String archive_name) {
		if (archive_name == null) {
			throw new IllegalArgumentException("archive name can not be null");
		}

		// Whitespace-only names are rejected, but names are stored untrimmed, so " a" and "a" are
		// different keys.
		if (archive_name.trim().length() == 0) {
			throw new IllegalArgumentException("archive name can not be blank");
		}

		this.archive_name = archive_name;
	}

	/**
	 * Adds an <code>ArchiveEntry</code> to the
	 * <code>Archive</code>
	 *
	 * @param archiveEntry an <code>ArchiveEntry</code> value
	 */
	public void addArchiveEntry(ArchiveEntry archiveEntry) {
		
		if (archiveEntry == null) {
			throw new IllegalArgumentException("archive entry can not be null");
		}
		
		final String name = archiveEntry.getName();
		
		if (name == null) {
			throw new IllegalArgumentException("archive entry does not have name set");
		}

		if (name.trim().length() == 0) {
			throw new IllegalArgumentException("archive entry name can not be blank");
		}
		
		// Adding an entry under an existing name replaces the earlier one.
		nameVsEntry.put(name, archiveEntry);
	}
	
	/**
	 * Deletes the <code>ArchiveEntry</code> with the given name from the
	 * <code>Archive</code>
	 *
	 * @param name <code>String</code> value
	 */
	public void deleteArchiveEntry(String name) {
		
		if (name == null) {
			throw new IllegalArgumentException("name can not be null");
		}

		if (name.trim().length() == 0) {
			throw new IllegalArgumentException("name can not be blank");
		}
		
		// Removing a name that is not present does nothing.
		nameVsEntry.remove(name);
	}
		
	/**
	 * Gets an <code>ArchiveEntry</code> from the
	 * <code>Archive</code>
	 *
	 * @param name <code>String</code> value
	 * @return an <code>ArchiveEntry</code> value
	 */
	public ArchiveEntry getArchiveEntry(String name) {
		if (name == null) {
			throw new IllegalArgumentException("name can not be null");
		}
		
		if (name.trim().length() == 0) {
			throw new IllegalArgumentException("name can not be blank");
		}
		
		// Null when no entry has this name.
		ArchiveEntry archiveEntry = nameVsEntry.get(name);
		
		return archiveEntry;
	}
		
	/**
	 * Gets an <code>InputStream</code> from the
	 * <code>ArchiveEntry</code>
	 *
	 * @param archiveEntry an <code>ArchiveEntry</code> value
	 * @return an <code>InputStream</code> value
	 */
	public InputStream getInputStream(ArchiveEntry archiveEntry) {
		
		if (archiveEntry == null) {
			throw new IllegalArgumentException("archive entry can not be null");
		}
		   
		InputStream in = null;
		
		try {
			in = archiveEntry.getInputStream();
			return in;
		}catch(IOException ioe) {
			// The method declares no checked exception, so the IOException is rethrown unchecked.
			throw new RuntimeException("IOException while trying"+
					" to get input stream for the archive entry");
		}
	}
		
	/**
	 * Gets the Name of this <code>Archive</code> instance
	 *
	 * @return The Name of this <code>Archive</code> instance
	 */
	public String getName() {
		return archive_name;
	}
	
}
