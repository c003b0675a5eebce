// Stand-in for the runtime repository's view of one deployment of a development component.
package com.sap.glx.repository.db.api;

import com.sap.glx.util.id.UID;

import java.sql.Timestamp;

public interface IDeploymentInfo {

	UID<DeploymentId> getDeploymentId();

	Timestamp getDeployTime();

	String getDeployUser();

	String getDeplComment();

	/** The build location recorded in the archive's content meta. */
	String getLocation();

	boolean isActive();
}
