/*
 * Builds downloadable archives of a development component's rules runtime content. downloadSDA
 * fetches either the active deployment's content or the latest content as zip bytes, then wraps
 * those bytes as a single entry named after the component inside an outer zip. The runtime
 * synchronization manager is created on first use with a RulesRuntimeFilter and kept in a static
 * field for all later calls.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.ContentToc;
import com.sap.brms.io.glxrr.ContentTocEntry;
import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.helpers.MD5HashHelper;
import com.sap.brms.io.glxrr.sync.api.DcNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentNotFoundException;
import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.SynchronizationException;
import com.sap.brms.qrules.io.ParameterValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchiveManager {
	
	public enum VERSION {ACTIVE, LATEST};
	
	/**
	 * Created lazily by getRTSyncManager and reused by every later call.
	 */
	private static RuntimeSynchronizationManager rtSyncManager = null;
	
	public static byte[] downloadSDA(String dcName, VERSION version) throws DcNotFoundException, SynchronizationException, DeploymentNotFoundException, IOException {
		RuntimeSynchronizationManager rtSyncManager = getRTSyncManager();
		byte[] bpemArchiveBytes = getRuntimeContent(dcName, version, rtSyncManager);
		// The outer zip holds one entry named dcName plus .bpem, e.g. "demo" yields demo.bpem,
		// whose bytes are themselves a zip.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(byteOut);
		ZipEntry bpemZipEntry = new ZipEntry(dcName+".bpem");
		zipOut.putNextEntry(bpemZipEntry);
		zipOut.write(bpemArchiveBytes);
		zipOut.closeEntry();
		zipOut.flush();
		zipOut.close();
		byte[] sdaContent = byteOut.toByteArray();
		return sdaContent;
	}
	
	private static RuntimeSynchronizationManager getRTSyncManager() throws SynchronizationException {
		if(rtSyncManager == null){
			rtSyncManager = new RuntimeSynchronizationManager();
			rtSyncManager.setFilter(new RulesRuntimeFilter());
		}
		return rtSyncManager;
	}
	
	private static byte[] getRuntimeContent(String dcName, VERSION version, RuntimeSynchronizationManager rtSyncManager) throws DcNotFoundException, SynchronizationException, DeploymentNotFoundException, IOException {
		ParameterValidator.nullCheck(version, "version");
		byte[] runtimeContent = null;
		IDeploymentInfo deployInfo = null;
		// ACTIVE takes the first entry in the deployment history whose isActive is true; an empty
		// history raises IllegalArgumentException before the loop.
		if(version == VERSION.ACTIVE) {
			IDeploymentInfo[] deployInfos = rtSyncManager.getDeploymentHistory(dcName);
			ParameterValidator.nullCheck(deployInfos, "deployInfos[]");
			if(deployInfos.length == 0) {
				throw new IllegalArgumentException("deployInfos[] is empty");
			}
			for(IDeploymentInfo currDeployInfo : deployInfos) {
				if(currDeployInfo.isActive()) {
					deployInfo = currDeployInfo;
					break;
				}
			}
			IDeployment deployment = rtSyncManager.getDeployment(deployInfo);
			runtimeContent = deployment.getContentInZipFormat();
		} else if(version == VERSION.LATEST) {
			// For LATEST the content map is re-zipped entry by entry, each object path becoming an
			// entry name, and an MD5 table of contents is built alongside.
			Map<String, byte[]> latestContentMap = rtSyncManager.getLatestContent(dcName, null);
			Set<String> objectPaths = latestContentMap.keySet();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(out);
			ContentToc contentToc = new ContentToc();
			for(String objectPath : objectPaths) {
				byte[] content = latestContentMap.get(objectPath);
				String md5Hash = null;
				try {
					// A missing MD5 algorithm is rethrown as SynchronizationException with the
					// same message.
					md5Hash = MD5HashHelper.getMD5Hash(content);
				} catch(NoSuchAlgorithmException e) {
					throw new SynchronizationException(e.getMessage(), e);
				}
				contentToc.addEntry(new ContentTocEntry(objectPath, md5Hash));
				ZipEntry entry = new ZipEntry(objectPath);
				zipOut.putNextEntry(entry);
				zipOut.write(content);
				zipOut.closeEntry();
				zipOut.flush();
			}
			// The table of contents is written as the last entry, gen_bpm/content.toc, listing
			// each object path with its MD5 hash.
			byte[] contentTocBytes = ArchiveHelper.getContentTocBytes(contentToc);
			ZipEntry contentTocEntry = new ZipEntry("gen_bpm/content.toc");
			zipOut.putNextEntry(contentTocEntry);
			zipOut.write(contentTocBytes);
			zipOut.closeEntry();
			zipOut.flush();
			zipOut.close();
			runtimeContent = out.toByteArray();
		}
		return runtimeContent;
	}
	
}
