/*
 * Checks the lock lifecycle on a deployed project. A held lock makes a second LockingManager fail
 * to lock the same project, and prolonging works while the lock is held. After release, the old
 * handle can no longer be prolonged, but a new lock can be taken.
 */
package com.sap.brms.io.glxrr.locking.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.brms.io.glxrr.RepositoryFixture;
import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.api.LockException;
import com.sap.brms.io.glxrr.locking.api.ProjectLockedException;

import org.junit.jupiter.api.Test;

/**
 * Locking a rules project in the runtime repository.
 */
class LockingManagerTest {

	@Test
	void locksProlongsAndReleasesAndRefusesSecondLock() throws Exception {
		String projectName = RepositoryFixture.newProjectName("lock");
		RepositoryFixture.deployProject(projectName, "Pricing", "discount");
		LockingManager lockingManager = new LockingManager();

		ILock lock = lockingManager.lockProject(projectName, "editor1", 0);
		assertTrue(lockingManager.isProjectLocked(projectName));
		// A new LockingManager instance is refused as well, so the lock is visible beyond the
		// manager that took it.
		assertThrows(ProjectLockedException.class, () -> new LockingManager().lockProject(projectName, "editor2", 0));

		lockingManager.prolongLock(lock);
		lockingManager.releaseLock(lock);
		assertFalse(lockingManager.isProjectLocked(projectName));
		// A lock handle that has been released cannot be prolonged: the call throws LockException.
		assertThrows(LockException.class, () -> lockingManager.prolongLock(lock));

		// After the release a different user can lock the project, and that lock is released at
		// once, leaving the project unlocked.
		lockingManager.releaseLock(lockingManager.lockProject(projectName, "editor2", 0));
	}
}
