// Stand-in for the application server's runtime repository (the service behind GLXRR/RRService),
// kept in memory. It stores deployed archives as deployments of a development component ("dc"),
// the objects (paths) of each component with their numbered versions, the active deployment per
// component (which fixes the active version of every path) and one modification lock per
// component. A deployment is a full snapshot: a delta archive (content.meta "DeltaDeployment yes")
// is laid over the objects of the component's active deployment, a full archive replaces them.
// The first deployment creates the component; later deployments and activations need the
// component's modification lock.
package com.sap.glx.repository.service.impl;

import com.sap.brms.io.glxrr.helpers.MD5HashHelper;
import com.sap.glx.repository.db.api.Archive;
import com.sap.glx.repository.db.api.ArchiveEntry;
import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.db.api.IDeploymentInfo;
import com.sap.glx.repository.db.api.IDeploymentObject;
import com.sap.glx.repository.db.api.IDeploymentObjectInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.IDevelopmentComponent;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.repository.service.api.IAdministrationManager;
import com.sap.glx.repository.service.api.IRRDeployer;
import com.sap.glx.repository.service.api.IRRLockManager;
import com.sap.glx.repository.service.api.IRuntimeRepositoryService;
import com.sap.glx.repository.service.api.ISynchronizationManager;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.UIDGenerator;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InMemoryRuntimeRepository implements IRuntimeRepositoryService, IRRDeployer, IAdministrationManager, ISynchronizationManager,
		IRRLockManager {

	/** A modification lock lapses when it is neither prolonged nor released within this time. */
	private static final long LOCK_LEASE_MILLIS = 10L * 60L * 1000L;

	private static final String CONTENT_TOC = "gen_bpm/content.toc";
	private static final String CONTENT_META = "gen_bpm/content.meta";

	private static final InMemoryRuntimeRepository INSTANCE = new InMemoryRuntimeRepository();

	private final Map<String, Dc> dcsByName = new HashMap<String, Dc>();
	private final Map<UID<DevelopmentComponentId>, Dc> dcsById = new HashMap<UID<DevelopmentComponentId>, Dc>();
	private final Map<UID<DeploymentId>, Deployment> deployments = new HashMap<UID<DeploymentId>, Deployment>();
	private final Map<UID<ObjectId>, Obj> objects = new HashMap<UID<ObjectId>, Obj>();
	private long lastDeployTime = 0;

	/** The repository of this JVM, the one the JNDI stand-in hands out. */
	public static InMemoryRuntimeRepository getInstance() {
		return INSTANCE;
	}

	// --- service -------------------------------------------------------------------------------

	public IRRDeployer getDeployManager() {
		return this;
	}

	public IAdministrationManager getAdministrationManager() {
		return this;
	}

	public ISynchronizationManager getSyncManager() {
		return this;
	}

	public IRRLockManager getRRLockManager() {
		return this;
	}

	// --- deployer ------------------------------------------------------------------------------

	public synchronized UID<DeploymentId> deploy(String applicationName, Archive archive, String user, String lockSessionId)
			throws EngineException, InvocationException {
		int slash = applicationName == null ? -1 : applicationName.indexOf('/');
		if (slash <= 0 || slash == applicationName.length() - 1) {
			throw new InvocationException("application name '" + applicationName + "' is not of the form vendor/component");
		}
		String vendor = applicationName.substring(0, slash);
		String componentName = applicationName.substring(slash + 1);

		List<String[]> tocLines = new ArrayList<String[]>();
		for (String line : readLines(archive, CONTENT_TOC, true)) {
			if (line.trim().length() > 0) {
				tocLines.add(line.split("\t+"));
			}
		}
		Map<String, String> meta = new HashMap<String, String>();
		for (String line : readLines(archive, CONTENT_META, false)) {
			int tab = line.indexOf('\t');
			if (tab > 0) {
				meta.put(line.substring(0, tab), line.substring(tab + 1));
			}
		}

		Dc dc = dcsByName.get(vendor + "/" + componentName);
		if (dc != null) {
			checkLock(dc, lockSessionId);
		} else {
			dc = new Dc(vendor, componentName);
			dcsByName.put(vendor + "/" + componentName, dc);
			dcsById.put(dc.id, dc);
		}

		Deployment deployment = new Deployment(dc, nextDeployTime(), user, meta.get("Comment"), meta.get("Location"));
		if ("yes".equals(meta.get("DeltaDeployment"))) {
			Deployment base = dc.active != null ? dc.active : dc.latest();
			if (base != null) {
				deployment.contents.putAll(base.contents);
			}
		}
		for (String[] tocLine : tocLines) {
			if (tocLine.length < 2) {
				throw new InvocationException("malformed content.toc line in archive for " + applicationName);
			}
			String path = tocLine[0];
			ArchiveEntry entry = archive.getArchiveEntry(path);
			if (entry == null) {
				throw new InvocationException("content.toc lists '" + path + "' but the archive has no such entry");
			}
			byte[] content = read(archive.getInputStream(entry));
			int requestedHrVersion = tocLine.length > 2 ? Integer.parseInt(tocLine[2]) : -1;
			Obj obj = dc.objectsByPath.get(path);
			if (obj == null) {
				obj = new Obj(dc, path);
				dc.objectsByPath.put(path, obj);
				objects.put(obj.id, obj);
			}
			deployment.contents.put(path, obj.versionFor(content, tocLine[1], requestedHrVersion));
		}
		dc.deployments.add(deployment);
		deployments.put(deployment.id, deployment);
		return deployment.id;
	}

	public synchronized void activate(UID<DeploymentId> deploymentId, String user, String lockSessionId) throws EngineException, InvocationException {
		Deployment deployment = requireDeployment(deploymentId);
		checkLock(deployment.dc, lockSessionId);
		deployment.dc.active = deployment;
	}

	// --- lock manager --------------------------------------------------------------------------

	public synchronized boolean isDcLocked(UID<DevelopmentComponentId> dcId) throws EngineException {
		Dc dc = requireDc(dcId);
		dc.expireLock();
		return dc.lockSessionId != null;
	}

	public synchronized String acquireLockForRTModification(UID<DevelopmentComponentId> dcId) throws EngineException, InvocationException {
		Dc dc = requireDc(dcId);
		dc.expireLock();
		if (dc.lockSessionId != null) {
			throw new InvocationException("development component " + dc.name() + " is locked by another session");
		}
		dc.lockSessionId = UIDGenerator.getInstance().createUID(Dc.class).toHexString();
		dc.lockExpiry = System.currentTimeMillis() + LOCK_LEASE_MILLIS;
		return dc.lockSessionId;
	}

	public synchronized void prolongRTModificationLock(UID<DevelopmentComponentId> dcId, String sessionId) throws EngineException,
			InvocationException {
		Dc dc = requireHeldLock(dcId, sessionId);
		dc.lockExpiry = System.currentTimeMillis() + LOCK_LEASE_MILLIS;
	}

	public synchronized void releaseLockForRTModification(UID<DevelopmentComponentId> dcId, String sessionId) throws EngineException,
			InvocationException {
		Dc dc = requireHeldLock(dcId, sessionId);
		dc.lockSessionId = null;
	}

	// --- administration ------------------------------------------------------------------------

	public synchronized UID<DevelopmentComponentId> resolveDcId(String vendor, String componentName) throws EngineException {
		Dc dc = dcsByName.get(vendor + "/" + componentName);
		return dc == null ? null : dc.id;
	}

	public synchronized boolean isArtifactActive(String vendor, String componentName, String objectPath) throws EngineException {
		Dc dc = requireDc(vendor, componentName);
		return dc.active != null && dc.active.contents.containsKey(objectPath);
	}

	public synchronized InputStream getBytesOfCurrentArtifact(String vendor, String componentName, String objectPath) throws EngineException {
		return new ByteArrayInputStream(requireActiveVersion(vendor, componentName, objectPath).content);
	}

	public synchronized int getHrVersionOfCurrentArtifact(String vendor, String componentName, String objectPath) throws EngineException {
		return requireActiveVersion(vendor, componentName, objectPath).hrVersion;
	}

	public synchronized boolean isObjectAvailable(String vendor, String componentName, String objectPath, int hrVersion) throws EngineException {
		Obj obj = requireDc(vendor, componentName).objectsByPath.get(objectPath);
		return obj != null && obj.version(hrVersion) != null;
	}

	public synchronized InputStream getBinaryContentOfObject(String vendor, String componentName, String objectPath, int hrVersion)
			throws EngineException {
		Obj obj = requireDc(vendor, componentName).objectsByPath.get(objectPath);
		ObjVersion version = obj == null ? null : obj.version(hrVersion);
		if (version == null) {
			throw new EngineException("no version " + hrVersion + " of '" + objectPath + "' in " + vendor + "/" + componentName);
		}
		return new ByteArrayInputStream(version.content);
	}

	public synchronized InputStream getBinaryContentOfObject(UID<ObjectId> objectId, UID<VersionId> versionId) throws EngineException {
		Obj obj = objects.get(objectId);
		if (obj != null) {
			for (ObjVersion version : obj.versions) {
				if (version.id.equals(versionId)) {
					return new ByteArrayInputStream(version.content);
				}
			}
		}
		throw new EngineException("no object " + objectId + " with version " + versionId);
	}

	public synchronized List<IDeploymentObject> getActiveObjectsOfType(String type) throws EngineException {
		List<IDeploymentObject> result = new ArrayList<IDeploymentObject>();
		for (Dc dc : dcsByName.values()) {
			result.addAll(dc.activeObjectsOfType(type));
		}
		return result;
	}

	public synchronized List<IDeploymentObject> getActiveObjectsOfTypeOfGivenDC(UID<DevelopmentComponentId> dcId, String type) throws EngineException {
		return requireDc(dcId).activeObjectsOfType(type);
	}

	public synchronized List<IDeploymentObjectInfo> getObjectDeploymentHistory(String vendor, String componentName, String objectPath)
			throws EngineException {
		List<IDeploymentObjectInfo> history = new ArrayList<IDeploymentObjectInfo>();
		for (final Deployment deployment : requireDc(vendor, componentName).deployments) {
			final ObjVersion version = deployment.contents.get(objectPath);
			if (version != null) {
				history.add(new IDeploymentObjectInfo() {
					public IDeploymentInfo getDeploymentInfo() {
						return deployment;
					}

					public IDeploymentObjectVersion getObjectVersionInfo() {
						return version;
					}
				});
			}
		}
		return history;
	}

	public synchronized List<IDeploymentObjectVersion> getObjectsOfDeployment(UID<DeploymentId> deploymentId) throws EngineException {
		return new ArrayList<IDeploymentObjectVersion>(requireDeployment(deploymentId).contents.values());
	}

	// --- synchronisation -----------------------------------------------------------------------

	public synchronized List<IDeploymentInfo> getDeploymentInfo(String vendor, String componentName) throws EngineException {
		Dc dc = dcsByName.get(vendor + "/" + componentName);
		return dc == null ? new ArrayList<IDeploymentInfo>() : new ArrayList<IDeploymentInfo>(dc.deployments);
	}

	public synchronized InputStream getTocContent(UID<DeploymentId> deploymentId, String vendor, String componentName) throws EngineException {
		Deployment deployment = requireDeployment(deploymentId);
		if (deployment.dc != requireDc(vendor, componentName)) {
			throw new EngineException("deployment " + deploymentId + " does not belong to " + vendor + "/" + componentName);
		}
		StringBuilder toc = new StringBuilder();
		for (Map.Entry<String, ObjVersion> entry : deployment.contents.entrySet()) {
			toc.append(entry.getKey()).append('\t').append(entry.getValue().md5Hash).append('\t').append(entry.getValue().hrVersion).append('\n');
		}
		return new ByteArrayInputStream(toc.toString().getBytes(StandardCharsets.UTF_8));
	}

	public List<IDeploymentObjectVersion> getContainedObjects(UID<DeploymentId> deploymentId) throws EngineException {
		return getObjectsOfDeployment(deploymentId);
	}

	public InputStream getObjectContent(UID<ObjectId> objectId, UID<VersionId> versionId) throws EngineException {
		return getBinaryContentOfObject(objectId, versionId);
	}

	// --- helpers -------------------------------------------------------------------------------

	private long nextDeployTime() {
		// Deploy times strictly increase, so "latest deployment" is never a tie.
		lastDeployTime = Math.max(System.currentTimeMillis(), lastDeployTime + 1);
		return lastDeployTime;
	}

	/**
	 * Changing a component that exists needs its modification lock, held by the given session.
	 */
	private void checkLock(Dc dc, String lockSessionId) throws InvocationException {
		dc.expireLock();
		if (dc.lockSessionId == null) {
			throw new InvocationException("development component " + dc.name() + " is not locked for modification");
		}
		if (!dc.lockSessionId.equals(lockSessionId)) {
			throw new InvocationException("development component " + dc.name() + " is locked by another session");
		}
	}

	private Dc requireDc(UID<DevelopmentComponentId> dcId) throws EngineException {
		Dc dc = dcId == null ? null : dcsById.get(dcId);
		if (dc == null) {
			throw new EngineException("unknown development component " + dcId);
		}
		return dc;
	}

	private Dc requireDc(String vendor, String componentName) throws EngineException {
		Dc dc = dcsByName.get(vendor + "/" + componentName);
		if (dc == null) {
			throw new EngineException("unknown development component " + vendor + "/" + componentName);
		}
		return dc;
	}

	private Dc requireHeldLock(UID<DevelopmentComponentId> dcId, String sessionId) throws EngineException, InvocationException {
		Dc dc = requireDc(dcId);
		dc.expireLock();
		if (dc.lockSessionId == null || !dc.lockSessionId.equals(sessionId)) {
			throw new InvocationException("session " + sessionId + " holds no lock on " + dc.name());
		}
		return dc;
	}

	private Deployment requireDeployment(UID<DeploymentId> deploymentId) throws EngineException {
		Deployment deployment = deploymentId == null ? null : deployments.get(deploymentId);
		if (deployment == null) {
			throw new EngineException("unknown deployment " + deploymentId);
		}
		return deployment;
	}

	private ObjVersion requireActiveVersion(String vendor, String componentName, String objectPath) throws EngineException {
		Dc dc = requireDc(vendor, componentName);
		ObjVersion version = dc.active == null ? null : dc.active.contents.get(objectPath);
		if (version == null) {
			throw new EngineException("no active artifact '" + objectPath + "' in " + vendor + "/" + componentName);
		}
		return version;
	}

	private static List<String> readLines(Archive archive, String name, boolean required) throws InvocationException {
		List<String> lines = new ArrayList<String>();
		ArchiveEntry entry = archive.getArchiveEntry(name);
		if (entry == null) {
			if (required) {
				throw new InvocationException("archive has no " + name);
			}
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(archive.getInputStream(entry), StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException ioe) {
			throw new InvocationException("cannot read " + name, ioe);
		}
		return lines;
	}

	private static byte[] read(InputStream in) throws InvocationException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException ioe) {
			throw new InvocationException("cannot read archive entry", ioe);
		}
	}

	// --- stored state --------------------------------------------------------------------------

	private static final class Dc implements IDevelopmentComponent {
		final UID<DevelopmentComponentId> id = UIDGenerator.getInstance().createUID(DevelopmentComponentId.class);
		final String vendor;
		final String componentName;
		final List<Deployment> deployments = new ArrayList<Deployment>();
		final Map<String, Obj> objectsByPath = new LinkedHashMap<String, Obj>();
		Deployment active = null;
		String lockSessionId = null;
		long lockExpiry = 0;

		Dc(String vendor, String componentName) {
			this.vendor = vendor;
			this.componentName = componentName;
		}

		public String getVendor() {
			return vendor;
		}

		public String getComponentName() {
			return componentName;
		}

		String name() {
			return vendor + "/" + componentName;
		}

		Deployment latest() {
			return deployments.isEmpty() ? null : deployments.get(deployments.size() - 1);
		}

		void expireLock() {
			if (lockSessionId != null && System.currentTimeMillis() > lockExpiry) {
				lockSessionId = null;
			}
		}

		List<IDeploymentObject> activeObjectsOfType(String type) {
			List<IDeploymentObject> result = new ArrayList<IDeploymentObject>();
			if (active != null) {
				for (ObjVersion version : active.contents.values()) {
					if (version.object.path.endsWith("." + type)) {
						result.add(version.object);
					}
				}
			}
			return result;
		}
	}

	private static final class Deployment implements IDeploymentInfo {
		final UID<DeploymentId> id = UIDGenerator.getInstance().createUID(DeploymentId.class);
		final Dc dc;
		final Timestamp deployTime;
		final String user;
		final String comment;
		final String location;
		final Map<String, ObjVersion> contents = new LinkedHashMap<String, ObjVersion>();

		Deployment(Dc dc, long deployTime, String user, String comment, String location) {
			this.dc = dc;
			this.deployTime = new Timestamp(deployTime);
			this.user = user;
			this.comment = comment;
			this.location = location == null ? "" : location;
		}

		public UID<DeploymentId> getDeploymentId() {
			return id;
		}

		public Timestamp getDeployTime() {
			return new Timestamp(deployTime.getTime());
		}

		public String getDeployUser() {
			return user;
		}

		public String getDeplComment() {
			return comment;
		}

		public String getLocation() {
			return location;
		}

		public boolean isActive() {
			return dc.active == this;
		}
	}

	private static final class Obj implements IDeploymentObject {
		final UID<ObjectId> id = UIDGenerator.getInstance().createUID(ObjectId.class);
		final Dc dc;
		final String path;
		final List<ObjVersion> versions = new ArrayList<ObjVersion>();

		Obj(Dc dc, String path) {
			this.dc = dc;
			this.path = path;
		}

		public UID<ObjectId> getObjectId() {
			return id;
		}

		public String getObjectPath() {
			return path;
		}

		public IDevelopmentComponent getDcInfo() {
			return dc;
		}

		ObjVersion version(int hrVersion) {
			return hrVersion >= 1 && hrVersion <= versions.size() ? versions.get(hrVersion - 1) : null;
		}

		/**
		 * The version named in the archive's TOC when its content is the same, else the latest
		 * version when its content is the same, else a new version.
		 */
		ObjVersion versionFor(byte[] content, String md5Hash, int requestedHrVersion) {
			ObjVersion requested = version(requestedHrVersion);
			if (requested != null && Arrays.equals(requested.content, content)) {
				return requested;
			}
			ObjVersion latest = versions.isEmpty() ? null : versions.get(versions.size() - 1);
			if (latest != null && Arrays.equals(latest.content, content)) {
				return latest;
			}
			ObjVersion created = new ObjVersion(this, versions.size() + 1, content, md5Hash);
			versions.add(created);
			return created;
		}
	}

	private static final class ObjVersion implements IDeploymentObjectVersion {
		// the version id is the MD5 of the content, which the project writes into content.toc
		final UID<VersionId> id;
		final Obj object;
		final int hrVersion;
		final byte[] content;
		final String md5Hash;

		ObjVersion(Obj object, int hrVersion, byte[] content, String md5Hash) {
			try {
				this.id = UIDGenerator.getInstance().createUID(MD5HashHelper.getMD5Hash(content), VersionId.class);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			this.object = object;
			this.hrVersion = hrVersion;
			this.content = content;
			this.md5Hash = md5Hash;
		}

		public UID<VersionId> getVersion() {
			return id;
		}

		public int getHrVersion() {
			return hrVersion;
		}

		public IDeploymentObject getDeploymentObject() {
			return object;
		}
	}
}
