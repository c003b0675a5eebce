/*
 * Archive entry whose content is a byte array kept in memory, exposed through a fresh stream on
 * each request.
 */
package com.sap.brms.io.glxrr;

import com.sap.glx.repository.db.api.ArchiveEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InMemoryArchiveEntry implements ArchiveEntry {
	
	private String entry_name = null;
	private byte[] data = null;
	
	public InMemoryArchiveEntry(String entry_name, byte [] data) {
		
		if (entry_name == null) {
			throw new IllegalArgumentException("archive name can not be null");
		}

		if (entry_name.trim().length() == 0) {
			throw new IllegalArgumentException("archive name can not be blank");
		}
		
		if (data == null) {
			throw new IllegalArgumentException("data can not be null");
		}
		
		this.entry_name = entry_name;
		// The caller's array reference is stored as is, so later changes to that array show up in
		// the streams and the size.
		this.data = data;

	}

	public InputStream getInputStream() throws IOException {
		// Each call returns a new stream positioned at byte 0, so repeated reads are independent.
		InputStream byteArrayIn = new ByteArrayInputStream(data);
		return byteArrayIn;
	}

	public String getName() {
		return entry_name;
	}

	public long getSize() {
		// Reports the array length at the time of the call.
		return data.length;
	}

}
