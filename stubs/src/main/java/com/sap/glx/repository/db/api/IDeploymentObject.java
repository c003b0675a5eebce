// Stand-in for the runtime repository's view of an object (one path in one development
// component) over all its versions.
package com.sap.glx.repository.db.api;

import com.sap.glx.util.id.UID;

public interface IDeploymentObject {

	UID<ObjectId> getObjectId();

	String getObjectPath();

	IDevelopmentComponent getDcInfo();
}
