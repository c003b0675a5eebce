/*
 * Gives a read-only view of one VersionMetadata record, passing the version number, comments,
 * author and activatable flag straight through. getModifiedDate turns the stored date string into
 * a Date. compareTo orders entries by the version number read as an integer. equals matches the
 * version number, comments, author and parsed modified date.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.VersionMetadataEntry;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * VersionMetadataEntry is for displaying the version metadata information.
 * This is an immutable object.
 */
class VersionMetadataEntryImpl implements VersionMetadataEntry, Serializable{
	
	private VersionMetadata verMetaData;

	private transient static Logger logger = LogManager
			.getLogger(VersionMetadataEntryImpl.class);
	
	
	VersionMetadataEntryImpl(VersionMetadata verMetaData){
		this.verMetaData = verMetaData;
	}
	
	public String getVersionNumber() {
		return verMetaData.getVersionNumber();
	}

	public String getComments() {
		return verMetaData.getComments();
	}

	public String getModifiedBy() {
		return verMetaData.getModifiedBy();
	}

	public VersionMetadata getVersionMetadata() {
		return verMetaData;
	}

	public boolean isActivatable(){
		return verMetaData.isActivatable();
	}
	
	public Date getModifiedDate() {
		


		// The stored date string must match this pattern; a null string becomes an empty one so
		// parse can run, and any string that fails to parse, the empty one included, yields the
		// current time instead of null.
		String dateFormat = "yyyy-MM-dd-HH:mm:ss";

		// Now prepare the date from that string
		ParsePosition pos = new ParsePosition(0);

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		String datestring = verMetaData.getModifiedDate();

		if (datestring == null)
			datestring = "";

		Date dt = sdf.parse(datestring, pos);

		if (dt == null) {
			dt = new Date();
		}
		return dt;
	}
	
	public String toString(){
		return " Version number is " + verMetaData.getVersionNumber() + "\n " 
		+ "Comments are " + verMetaData.getComments() + "\n " 
		+ "Modified by " + verMetaData.getModifiedBy() + "\n " 
		+ "Modified Date is " + verMetaData.getModifiedDate();
	}

	/**
	 * Versions compare as integers, not text: "10" against "9" gives 1, where a string comparison
	 * would put "10" first; a version number that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public int compareTo(Object obj) {
		VersionMetadataEntry vmde1 = (VersionMetadataEntry)this;
		VersionMetadataEntry vmde2 = (VersionMetadataEntry)obj;
		String vmde1VersionNumber = vmde1.getVersionNumber();
		String vmde2VersionNumber = vmde2.getVersionNumber();
		
		if ( Integer.parseInt(vmde1VersionNumber) < Integer.parseInt(vmde2VersionNumber) ) {
		          return -1;
		}
		else if ( Integer.parseInt(vmde1VersionNumber) > Integer.parseInt(vmde2VersionNumber) ) {
		          return 1;
		}
		else {
		          return 0;
		}
		
	}

	public boolean equals(Object obj) {
		if (obj == null){
			return false;
		}
		if(!(obj instanceof VersionMetadataEntry)){
			return false;
		}
		
		VersionMetadataEntry vmde = (VersionMetadataEntry) obj;
		
		//Version Numbers shall be the same
		if(!this.getVersionNumber()
				.equals(vmde.getVersionNumber())){
			return false;
		}
			
		//Comments shall be the same
		if(this.getComments() == null ? vmde.getComments() != null : !this.getComments()
				.equals(vmde.getComments())){
			return false;
		}
		
		//Modified By shall be the same
		if(this.getModifiedBy() == null ? vmde.getModifiedBy() != null : !this.getModifiedBy()
				.equals(vmde.getModifiedBy())){
			return false;
		}
		
		//Modified Date shall be the same
		if(!this.getModifiedDate()
				.equals(vmde.getModifiedDate())){
			return false;
		}
		
		return true;
	}

}
