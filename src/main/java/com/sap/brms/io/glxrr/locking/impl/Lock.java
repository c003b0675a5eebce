/*
 * Package-private ILock implementation that holds the identity of one acquired lock and hands
 * prolong and release to the LockingManager that created it. That manager writes the last
 * prolonged time and the released flag back through the protected setters after its repository
 * calls succeed.
 */
package com.sap.brms.io.glxrr.locking.impl;

import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.api.LockException;

class Lock implements ILock {
	
	private static final long serialVersionUID = -6602573789662708161L;

	private boolean released = false;
	
	private String lockId = null;
	
	private String projectName = null;
	
	private String user = null;
	
	private long prolongInterval = 0;
	
	private LockingManager lockingManager = null;
	
	/**
	 * -1 only survives on a lock built by the no-arg constructor; the full constructor overwrites
	 * it with the creation time.
	 */
	private long lastProlongedTime = -1;
	
	protected Lock() {
		
	}
	
	/**
	 * A null or blank lockId or projectName, or a null manager, raises IllegalArgumentException;
	 * user may be null.
	 */
	protected Lock(String lockId, String projectName, String user, long prolongInterval, LockingManager lockingManager) {
		if(lockId == null || lockId.trim().length() == 0) {
			throw new IllegalArgumentException("lockId is null or blank");
		} else if(projectName == null || projectName.trim().length() == 0) {
			throw new IllegalArgumentException("projectName is null or blank");
		} else if(lockingManager == null) {
			throw new IllegalArgumentException("lockingManager can not be null");
		}
		this.lockId = lockId;
		this.projectName = projectName;
		this.user = user;
		this.prolongInterval = prolongInterval;
		this.lockingManager = lockingManager;
		// storing current time as the last prolonged time
		this.lastProlongedTime = System.currentTimeMillis();
	}

	public String getId() {
		return lockId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getUser() {
		return user;
	}

	public long getProlongInterval() {
		return prolongInterval;
	}
	
	/**
	 * The flag is set only after the manager call returns, so a LockException leaves the lock
	 * marked as not released.
	 */
	public void release() throws LockException {
		lockingManager.releaseLock(this);
		this.released = true;
	}
	
	public boolean isReleased() {
		return released;
	}
	
	/**
	 * Whether the repository lock is actually extended depends on the manager comparing the
	 * elapsed time since getLastProlongedTime with the prolong interval.
	 */
	public void prolong() throws LockException {
		lockingManager.prolongLock(this);
	}
	
	public long getLastProlongedTime() {
		return lastProlongedTime;
	}
	
	protected void setLastProlongedTime(long lastProlongedTime) {
		this.lastProlongedTime = lastProlongedTime;
	}
	
	protected void setReleased(boolean released) {
		this.released = released;
	}
	
	public String toString() {
		return "Lock {ID:"+lockId + ",ProjectName:"+projectName+",User:"+user+", Prolong Interval : "+this.prolongInterval+", Released: "+this.released+", Last Prolonged: "+this.lastProlongedTime+"}";
	}

}
