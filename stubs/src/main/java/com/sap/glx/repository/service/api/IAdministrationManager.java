// Stand-in for the runtime repository's administration manager: component lookup, active
// artifacts, object versions and histories.
package com.sap.glx.repository.service.api;

import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.db.api.IDeploymentObject;
import com.sap.glx.repository.db.api.IDeploymentObjectInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.InputStream;
import java.util.List;

public interface IAdministrationManager {

	/** Null when no component of that vendor and name was ever deployed. */
	UID<DevelopmentComponentId> resolveDcId(String vendor, String componentName) throws EngineException;

	boolean isArtifactActive(String vendor, String componentName, String objectPath) throws EngineException;

	InputStream getBytesOfCurrentArtifact(String vendor, String componentName, String objectPath) throws EngineException;

	int getHrVersionOfCurrentArtifact(String vendor, String componentName, String objectPath) throws EngineException;

	boolean isObjectAvailable(String vendor, String componentName, String objectPath, int hrVersion) throws EngineException;

	InputStream getBinaryContentOfObject(String vendor, String componentName, String objectPath, int hrVersion) throws EngineException;

	InputStream getBinaryContentOfObject(UID<ObjectId> objectId, UID<VersionId> versionId) throws EngineException;

	/** Active objects of all components whose path ends in "." + type. */
	List<IDeploymentObject> getActiveObjectsOfType(String type) throws EngineException;

	List<IDeploymentObject> getActiveObjectsOfTypeOfGivenDC(UID<DevelopmentComponentId> dcId, String type) throws EngineException;

	/** One entry per deployment holding the object, oldest deployment first. */
	List<IDeploymentObjectInfo> getObjectDeploymentHistory(String vendor, String componentName, String objectPath) throws EngineException;

	List<IDeploymentObjectVersion> getObjectsOfDeployment(UID<DeploymentId> deploymentId) throws EngineException;
}
