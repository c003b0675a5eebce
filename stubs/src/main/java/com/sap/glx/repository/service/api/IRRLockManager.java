// Stand-in for the runtime repository's lock manager: one modification lock per development
// component, identified by a session id.
package com.sap.glx.repository.service.api;

import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.util.id.UID;

public interface IRRLockManager {

	boolean isDcLocked(UID<DevelopmentComponentId> dcId) throws EngineException;

	String acquireLockForRTModification(UID<DevelopmentComponentId> dcId) throws EngineException, InvocationException;

	void prolongRTModificationLock(UID<DevelopmentComponentId> dcId, String sessionId) throws EngineException, InvocationException;

	void releaseLockForRTModification(UID<DevelopmentComponentId> dcId, String sessionId) throws EngineException, InvocationException;
}
