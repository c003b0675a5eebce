/*
 * Serializable callback contract for entity events: invocation requests and failures, engine
 * creation and reuse, object assertion, execution end and container reloads. Each event is keyed
 * by container name, and most also take an entity name; before/after pairs bracket engine creation
 * and object assertion.
 */
package com.sap.brms.qrules.network1;

import java.io.Serializable;

public interface IEntityEventsListener extends Serializable {
	public void notifyOnInvocationRequest(String containerName, String entityName,
						String entityInputType, String sdoType);

	public void notifyAfterInvokingEntity(String containerName, String entityName);
	/**
	 * Takes an array of entity names, unlike the single-entity callbacks.
	 */
	public void notifyAfterExecute(String containerName, String[] entityNames);

	public void notifyBeforeCreatingEngine(String containerName, String entityName);
	public void notifyAfterCreatingEngine(String containerName, String entityName);

	public void notifyBeforeAssertingObject(String containerName, String entityName, String sdoType);
	public void notifyAfterAssertingObject(String containerName, String entityName, String sdoType);

	public void notifyFailedInvocation(String containerName, String errorCode, String entityName,
						String entityInputType);

	public void notifyEngineReuse(String containerName, String entityName);
	public void notifyOnEntityContainerReload(String qualifiedName, String reloadType, String containerName);
}
