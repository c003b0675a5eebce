// Stand-in for the runtime repository's pairing of a deployment with the object version it holds.
package com.sap.glx.repository.db.api;

public interface IDeploymentObjectInfo {

	IDeploymentInfo getDeploymentInfo();

	IDeploymentObjectVersion getObjectVersionInfo();
}
