package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.search.location.EntryObjectContext;

/**
 * This interface provides the interface to recreate the location of an entry in
 * the system. starting from the parent to the current entry
 * 
 */
public interface IEntryLocationInformation {

	/**
	 * Get the entry Object context for an entry. It is to be noted that it may
	 * contain two or more objects defining the entry.
	 * 
	 * @return the EntryObjectContext in which the entry resides
	 */
	public EntryObjectContext getEntryObjectContext();

}
