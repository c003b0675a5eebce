// Stand-in for the runtime repository's id flavor marking ids of deployments.
package com.sap.glx.repository.db.api;

public interface DeploymentId {
}
