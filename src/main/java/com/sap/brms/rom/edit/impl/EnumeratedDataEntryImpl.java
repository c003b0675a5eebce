/*
 * Holds one enumerated value for editing. The value is either a literal string or a GUID reference
 * to an alias in the project's alias set, and a reference is resolved against that set on every
 * read. A clone of the value is taken at construction and again at each save, and abandonChanges
 * restores from that clone. Setters replace the working EnumeratedData object instead of changing
 * it in place. An entry marked with setNewlyAdded is attached to its parent data type entry on the
 * next save.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;

import java.io.Serializable;
import java.util.logging.Level;

public class EnumeratedDataEntryImpl implements EnumeratedDataEntry, Serializable {
	/**
	 * Restore point read by abandonChanges; it is refreshed only by the constructor and by save.
	 */
	private EnumeratedData orignalEnumData;
	
	private EnumeratedData enumData;
	private boolean newlyAdded;
	private DataTypeEntry dataTypeEntry;
	private ProjectEntry projectEntry;
	
	public EnumeratedDataEntryImpl(ProjectEntry projectEntry, EnumeratedData enumData, DataTypeEntry dataTypeEntry) {
		this.enumData = enumData;
		this.projectEntry = projectEntry;
		try {
			this.orignalEnumData = (EnumeratedData)enumData.clone();
		} catch (CloneNotSupportedException cnse){}
		this.dataTypeEntry = dataTypeEntry;
	}
	
	/**
	 * If the project lookup throws RuleEditorException, the exception is logged at INFO and null
	 * is returned, so callers must treat a null set as an unresolvable reference.
	 */
	protected AliasSet getProjectAliasSet() {		
		AliasSet aliasSet = null;		
		try {
			aliasSet = this.projectEntry.getProjectAliasSet();
		} catch (RuleEditorException ree) {
			InternalLogger.log(EnumeratedDataEntryImpl.class,
					ree.getLocalizedMessage(), ree, Level.INFO,
					new String[] { "getProjectAliasSet", "AliasSet" });
		}		
		return aliasSet;		
	}
	
	protected EnumeratedData getCurrentEnumeratedData() {
		return this.enumData;
	}
	
	protected void setNewlyAdded() {
		this.newlyAdded = true;
	}
	
	protected boolean isNewlyAdded() {
		return this.newlyAdded;
	}
	
	/**
	 * For a reference, the result is the short string of the resolved alias's pair. It is null if
	 * the alias set is unavailable or holds no alias for the GUID.
	 */
	public String getValue() {	
		if (this.enumData.isReference()) {
			String guid = this.enumData.getAliasRefGuid();	
			AliasSet aliasSet = this.getProjectAliasSet();
			Alias alias = (aliasSet != null) ? aliasSet.getAlias(guid) : null;
			if (alias!=null)
				return alias.getPair().toShortString();
			else
				return null;
		} else {
			return this.enumData.getValue();	
		}
	}
	
	/**
	 * Resolves a reference the same way getValue does but returns the alias object itself; a
	 * static entry yields its StaticValueAlias instead.
	 */
	public BaseAlias getAlias() {	
		if (this.enumData.isReference()) {
			String guid = this.enumData.getAliasRefGuid();	
			AliasSet aliasSet = this.getProjectAliasSet();
			Alias alias = (aliasSet != null) ? aliasSet.getAlias(guid) : null;
			if (alias!=null)
				return alias;
			else
				return null;
		} else {
			return this.enumData.getStaticValueAlias();	
		}
	}
	
	public void setStaticValue(String val) {
		// A fresh object is built, so any earlier alias reference is dropped and not merged.
		this.enumData = new EnumeratedData(val);
	}
	
	public void setDynamicValue(String val) {
		// The alias is looked up by its name in the project's viewing locale. If no match is
		// found, the current value is kept unchanged.
		String locale = this.projectEntry.getViewingLocale();
		AliasSet aliasSet = this.getProjectAliasSet();
		Alias al = (aliasSet != null) ? aliasSet.getAlias(val, locale) : null;
		if (al != null) {
			this.enumData = new EnumeratedData();
			this.enumData.setAliasRefGuid(al.getGuid());
		}
	}
	
	public void setDynamicValue(Alias alias) {
		// A null alias leaves the current value as it is.
		if (alias != null) {
			this.enumData = new EnumeratedData();
			this.enumData.setAliasRefGuid(alias.getGuid());
		}
	}
	
	public boolean isStatic() {
		return !this.enumData.isReference();
	}

	public void save() throws RuleEditorException {
		try {
		// The snapshot is taken first, so a later abandonChanges reverts to this saved state and
		// not to the construction-time value.
		this.orignalEnumData = (EnumeratedData)this.enumData.clone();
		} catch (CloneNotSupportedException cnse){}		
		// The flag is cleared after attaching, so repeated saves add this entry to its parent only
		// once.
		if (this.newlyAdded) {
			this.dataTypeEntry.addChildToParent(this);
			this.newlyAdded = false;
		}
	}
	
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
	}

	public void abandonChanges() {
		// Only the parts that are non-null in the restore point are copied back. When the restore
		// point holds no reference, the whole value is restored from it.
		StaticValueAlias alias = this.orignalEnumData.getStaticValueAlias();
		if (alias!=null) {
			this.enumData.setStaticValueAlias(alias);
		}
		String refId = this.orignalEnumData.getAliasRefGuid();
		if (refId!=null) {
			this.enumData.setAliasRefGuid(refId);
		} else {
			try {
				this.enumData = (EnumeratedData)this.orignalEnumData.clone();
			} catch (CloneNotSupportedException cnse){}
		}
	}
	
	public RuleEditorAPIBaseInterface getParent() {
		return this.dataTypeEntry;
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		//Not implemented.		
	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		//Not implemented.		
	}

	@Override
	public void clear() {
		//Not implemented.		
	}

	@Override
	public boolean isModified() {
		//Not implemented.
		return false;
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
		//Not implemented.		
	}

	@Override
	public void setModified() {
		//Not implemented.		
	}
}
