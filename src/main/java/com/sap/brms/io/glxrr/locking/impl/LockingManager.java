/*
 * Implements project locking on top of the runtime repository's lock manager, found through a JNDI
 * lookup. Each operation maps the project name to a development component id, by splitting it into
 * vendor and component and resolving those with the administration manager, then calls the
 * repository lock manager with that id. The session id returned on acquire becomes the Lock's id
 * and is passed back on prolong and release. Repository EngineException and InvocationException
 * are wrapped in LockException with a message id. Both service references are transient and are
 * looked up again whenever either is null, for example after deserialization.
 */
package com.sap.brms.io.glxrr.locking.impl;

import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.api.ILockingManager;
import com.sap.brms.io.glxrr.locking.api.LockException;
import com.sap.brms.io.glxrr.locking.api.ProjectLockedException;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.repository.service.api.IAdministrationManager;
import com.sap.glx.repository.service.api.IRRLockManager;
import com.sap.glx.repository.service.api.IRuntimeRepositoryService;
import com.sap.glx.util.id.UID;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class LockingManager implements ILockingManager {
	
	private static final long serialVersionUID = -8888185149637877606L;
	
	private transient IRRLockManager rrLockingManager = null;
	
	private transient IAdministrationManager adminManager = null;
	
	/**
	 * Looks up the services eagerly, so construction fails with LockException if the JNDI lookup
	 * fails.
	 */
	public LockingManager() throws LockException {
		initialize();
	}
	
	public ILock lockProject(String projectName, String user, long prolongInterval) throws ProjectLockedException, LockException {
		try{
			UID<DevelopmentComponentId> devCompId = getDevCompId(projectName);
			// Checking first turns an existing lock into ProjectLockedException instead of letting
			// the acquire call report it.
			boolean isProjectLocked = getRRLockingManager().isDcLocked(devCompId);
			if(isProjectLocked) {
				throw new ProjectLockedException(projectName+" is already locked", "BRM.io.000201");
			}
			// This session id identifies the lock on later prolong and release calls.
			String sessionId = getRRLockingManager().acquireLockForRTModification(devCompId);
			Lock lock = new Lock(sessionId, projectName, user, prolongInterval, this);
			return lock;
		} catch(EngineException ee) {
			throw new LockException("EngineException during lockProject(String, String, long)", ee, "BRM.io.000202");
		} catch(InvocationException ie) {
			throw new LockException("InvocationException during lockProject(String, String, long)", ie, "BRM.io.000203");
		}
	}
	
	public boolean isProjectLocked(String projectName) throws LockException {
		try{
			UID<DevelopmentComponentId> devCompId = getDevCompId(projectName);
			return getRRLockingManager().isDcLocked(devCompId);
		} catch(EngineException ee) {
			throw new LockException("EngineException during isProjectLocked(String)", ee, "BRM.io.000204");
		}
	}
	
	public void prolongLock(ILock lock) throws LockException {
		try{
			if(lock.isReleased()) {
				throw new LockException("lock is already released", "BRM.io.000205");	
			}
			long prolongInterval = lock.getProlongInterval();
			long lastProlongedTime = lock.getLastProlongedTime();
			long currTime = System.currentTimeMillis();
			// The repository is only called once more than prolongInterval ms have passed since
			// the last prolong; e.g. interval 60000, last prolonged at 1000 and now 50000 gives
			// 49000, so nothing is sent.
			if((currTime - lastProlongedTime) > prolongInterval) {
				String projectName = lock.getProjectName();
				String sessionId = lock.getId();
				UID<DevelopmentComponentId> devCompId = getDevCompId(projectName);
				getRRLockingManager().prolongRTModificationLock(devCompId, sessionId);
				// Only the package's own Lock can record the new time; another ILock
				// implementation keeps its old timestamp, so every later call past the interval
				// reaches the repository again.
				if(lock instanceof Lock) {
					Lock lockImpl = (Lock)lock;
					lockImpl.setLastProlongedTime(System.currentTimeMillis());
				}
			}
		} catch(EngineException ee) {
			throw new LockException("EngineException during prolongLock(ILock)", ee, "BRM.io.000206");
		} catch(InvocationException ie) {
			throw new LockException("InvocationException during prolongLock(ILock)", ie, "BRM.io.000207");
		}
	}
	
	public void releaseLock(ILock lock) throws LockException {
		try{
			// A second release fails here with LockException instead of reaching the repository.
			if(lock.isReleased()) {
				throw new LockException("lock is already released", "BRM.io.000208");
			}
			String projectName = lock.getProjectName();
			String sessionId = lock.getId();
			UID<DevelopmentComponentId> devCompId = getDevCompId(projectName);
			getRRLockingManager().releaseLockForRTModification(devCompId, sessionId);
			if(lock instanceof Lock) {
				Lock lockImpl = (Lock)lock;
				lockImpl.setReleased(true);
			}
		} catch(EngineException ee) {
			throw new LockException("EngineException during releaseLock(ILock)", ee, "BRM.io.000209");
		} catch(InvocationException ie) {
			throw new LockException("InvocationException during releaseLock(ILock)", ie, "BRM.io.000210");
		}
	}
	
	/**
	 * Blank names raise IllegalArgumentException, which the public methods do not wrap because
	 * they catch only the repository exceptions.
	 */
	private UID<DevelopmentComponentId> getDevCompId(String projectName) throws EngineException, LockException {
		if(projectName == null || projectName.trim().length() == 0) {
			throw new IllegalArgumentException("projectName is null or blank");
		}
		// Element 0 is used as the vendor and element 1 as the component.
		String[] vendorComponentCombo = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
		String vendor = vendorComponentCombo[0];
		String component = vendorComponentCombo[1];
		UID<DevelopmentComponentId> devCompId = getAdminManager().resolveDcId(vendor, component);
		return devCompId;
	}
	
	/**
	 * Each access re-runs initialize, which only performs a lookup when a reference is missing.
	 */
	private IRRLockManager getRRLockingManager() throws LockException {
		initialize();
		return rrLockingManager;
	}
	
	private IAdministrationManager getAdminManager() throws LockException {
		initialize();
		return adminManager;
	}
	
	private void initialize() throws LockException {
		// Both references come from one service lookup, so either one missing causes both to be
		// fetched again.
		if(rrLockingManager == null || adminManager == null) {
			try{
				Properties props = new Properties();
				// The domain property is put into the InitialContext environment before
				// GLXRR/RRService is looked up.
				props.put("domain", "true");
				InitialContext context = new InitialContext(props);
				IRuntimeRepositoryService repoService = (IRuntimeRepositoryService) context.lookup("GLXRR/RRService");
				rrLockingManager = repoService.getRRLockManager();
				adminManager = repoService.getAdministrationManager();
			} catch(NamingException ne) {
				throw new LockException("NamingException during initialize()", ne, "BRM.io.000211");
			}
		}
	}

}
