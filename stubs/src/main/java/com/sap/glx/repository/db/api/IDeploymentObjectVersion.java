// Stand-in for the runtime repository's view of one version of a deployed object.
package com.sap.glx.repository.db.api;

import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.flavor.VersionId;

public interface IDeploymentObjectVersion {

	UID<VersionId> getVersion();

	/** Version number counted per object from 1. */
	int getHrVersion();

	IDeploymentObject getDeploymentObject();
}
