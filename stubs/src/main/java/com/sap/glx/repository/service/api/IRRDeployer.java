// Stand-in for the runtime repository's deployer: stores an archive as a new deployment of the
// component named "vendor/component" and makes a deployment the active one.
package com.sap.glx.repository.service.api;

import com.sap.glx.repository.db.api.Archive;
import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.util.id.UID;

public interface IRRDeployer {

	UID<DeploymentId> deploy(String applicationName, Archive archive, String user, String lockSessionId) throws EngineException, InvocationException;

	void activate(UID<DeploymentId> deploymentId, String user, String lockSessionId) throws EngineException, InvocationException;
}
