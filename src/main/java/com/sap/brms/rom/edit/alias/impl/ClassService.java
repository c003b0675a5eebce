/*
 * Answers class-hierarchy and assignability questions for the rule editor by delegating to the
 * project's AliasSet, and primitive assignability to PrimitiveUtil under the ruleset's
 * strict-type-checking setting. The constructor rejects a null project entry or alias set with
 * RuleEditorException; the ruleset entry is stored as given and must be non-null before
 * isPrimitiveAssignableFrom is called.
 */
package com.sap.brms.rom.edit.alias.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 * see {@link IClassService}.
 * 
 */
public class ClassService implements IClassService {

	protected ProjectEntry projectEntry;
	protected RulesetEntry rsEntry;
	protected AliasSet aSet;

	public ClassService(ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet) throws RuleEditorException {
		// Contracting:
		if (projectEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					"ProjectEntry");
		}

		this.projectEntry = projectEntry;
		this.rsEntry = rsEntry;
		if (aSet == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					"Project Aliasset");
		}
		this.aSet = aSet;
	}

	@Override
	public String[] getSuperClass(String classString) {
		Clazz clazz = aSet.getClazz(classString);
		if (clazz != null) {
			// An unknown class and a class without a supertype list both give an empty array, so
			// callers never see null.
			return clazz.getAllSuperClassesOrInterfaces() == null ? new String[0]
					: clazz.getAllSuperClassesOrInterfaces();
		} else {
			return new String[0];
		}
	}

	@Override
	public boolean isAssignableFrom(String target, String source) {

		return aSet.canBeAssigned(target, source);
	}

	@Override
	public boolean isPrimitiveAssignableFrom(String source, String target) {
		// Note the order: this method takes (source, target) but PrimitiveUtil receives (target,
		// source).
		return PrimitiveUtil.isPrimitiveAssignable(target, source, rsEntry.isStrictTypeCheckingEnabled());
	}
}
