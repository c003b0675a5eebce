/*
 * Carries what an alias diagnostic needs: either a class-and-member pair or an alias, plus the
 * context where it was found and the owning project entry. AliasValidationDiagnostic reads it and
 * prefers the alias when one is set.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

public class AliasAndLocationHolder {
	private ClassAndMemberPair cmp;
	private EntryObjectContext context;
	private Alias al;
	private String viewingLocale;

	private ProjectEntry prjEntry;

	/**
	 * Pair-based form: the alias and the viewing locale stay null.
	 */
	public AliasAndLocationHolder(ProjectEntry prjEntry,
			ClassAndMemberPair cmp, EntryObjectContext context) {
		this.cmp = cmp;
		this.context = context;
		this.prjEntry = prjEntry;
	}

	/**
	 * Alias-based form: the pair stays null, and the viewing locale is read from the project entry
	 * at construction, so prjEntry must not be null here.
	 */
	public AliasAndLocationHolder(ProjectEntry prjEntry, Alias al,
			EntryObjectContext context) {
		this.al = al;
		this.context = context;
		this.viewingLocale = prjEntry.getViewingLocale();
		this.prjEntry = prjEntry;
	}

	public ClassAndMemberPair getClassAndMemberPair() {
		return this.cmp;
	}

	public EntryObjectContext getEntryObjectContext() {
		return this.context;
	}

	public String toString() {
		return "Class and Member Pair:" + this.cmp + "::" + "location:"
				+ this.context;
	}

	public Alias getAlias() {
		return this.al;
	}

	public String getViewingLocale() {
		return this.viewingLocale;
	}

	public com.sap.brms.rom.edit.ProjectEntry getProjectEntry() {
		return this.prjEntry;
	}
}
