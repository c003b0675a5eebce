package com.sap.brms.qrules.engine;

import java.io.File;

/**
 * Rules read from a build folder: get() gives that folder.
 */
public class BuildPersistence implements Persistence<File> {

	private File buildFolder;

	public BuildPersistence(File buildFolder) {
		this.buildFolder = buildFolder;
	}

	public File get() {
		return buildFolder;
	}
}
