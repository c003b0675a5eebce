/*
 * Contract for locking a named project for a user, checking whether a project is locked, and
 * prolonging or releasing an issued lock.
 */
package com.sap.brms.io.glxrr.locking.api;

import java.io.Serializable;

public interface ILockingManager extends Serializable {

	ILock lockProject(String projectName, String user, long prolongInterval) throws ProjectLockedException, LockException;
	
	boolean isProjectLocked(String projectName) throws LockException;
		
	void prolongLock(ILock lock) throws LockException;
	
	void releaseLock(ILock lock) throws LockException;
	
}
