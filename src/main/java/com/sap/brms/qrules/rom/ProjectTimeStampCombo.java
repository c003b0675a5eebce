/*
 * Plain mutable holder with no validation or ordering between setters; until they are called,
 * project stays null and modifiedTime stays 0.
 */
package com.sap.brms.qrules.rom;

/**
 * Pairs a project with its last modification time.
 */
public class ProjectTimeStampCombo {
	private Project project;
	private long modifiedTime;
	
	public long getModifiedTime() {
		return modifiedTime;
	}
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
}
