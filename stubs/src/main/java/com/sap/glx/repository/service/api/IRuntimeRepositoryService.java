// Stand-in for the application server's runtime repository service, looked up over JNDI as
// GLXRR/RRService; it hands out the deploy, administration, lock and synchronisation managers.
package com.sap.glx.repository.service.api;

public interface IRuntimeRepositoryService {

	IRRDeployer getDeployManager();

	IAdministrationManager getAdministrationManager();

	ISynchronizationManager getSyncManager();

	IRRLockManager getRRLockManager();
}
