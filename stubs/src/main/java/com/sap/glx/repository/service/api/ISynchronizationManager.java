// Stand-in for the runtime repository's synchronisation manager: deployment history of a
// component, the content TOC and objects of a deployment, and object content by version.
package com.sap.glx.repository.service.api;

import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.IDeploymentInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

public interface ISynchronizationManager {

	/** Deployments of the component, oldest first; empty for an unknown component. */
	List<IDeploymentInfo> getDeploymentInfo(String vendor, String componentName) throws EngineException;

	InputStream getTocContent(UID<DeploymentId> deploymentId, String vendor, String componentName) throws EngineException;

	List<IDeploymentObjectVersion> getContainedObjects(UID<DeploymentId> deploymentId) throws EngineException, InvocationException, SQLException;

	InputStream getObjectContent(UID<ObjectId> objectId, UID<VersionId> versionId) throws EngineException;
}
