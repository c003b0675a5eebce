/*
 * Contract for a serializable project lock handle that reports its owner and interval and can be
 * prolonged or released.
 */
package com.sap.brms.io.glxrr.locking.api;

import java.io.Serializable;

public interface ILock extends Serializable {

	String getId();

	String getProjectName();
	
	String getUser();
	
	long getProlongInterval();
	
	void prolong() throws LockException;
	
	long getLastProlongedTime();
	
	void release() throws LockException;
	
	boolean isReleased();
	
}
