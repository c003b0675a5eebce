// Stand-in for the runtime repository's deployable archive: named entries read by path.
package com.sap.glx.repository.db.api;

import java.io.InputStream;

public interface Archive {

	ArchiveEntry getArchiveEntry(String name);

	InputStream getInputStream(ArchiveEntry archiveEntry);
}
