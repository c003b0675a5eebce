// Stand-in for one entry of a deployable archive of the runtime repository.
package com.sap.glx.repository.db.api;

import java.io.IOException;
import java.io.InputStream;

public interface ArchiveEntry {

	String getName();

	InputStream getInputStream() throws IOException;
}
