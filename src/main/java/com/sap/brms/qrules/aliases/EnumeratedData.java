/*
 * Holds one enumerated value either as its own StaticValueAlias or as a guid that refers to an
 * alias held elsewhere. setStaticValueAlias and setAliasRefGuid each clear the other field, and
 * the String constructor sets only the alias, so at most one is set through these paths. getValue
 * and getAliasName read the static alias and return null for a reference, while toShortString
 * resolves the guid through an AliasResolver when one is passed.
 */
package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.rom.AliasResolver;
import com.sap.brms.qrules.util.LocaleManager;

import java.io.Serializable;

/**
 * This class represents an enumerated value, held either as a static value
 * alias or as a reference to an alias by guid.
*/
public class EnumeratedData implements Serializable, Cloneable {

	private StaticValueAlias alias;
	private String guid;

	public EnumeratedData() {
		super();
	}
	public String getAliasRefGuid(){
		return this.guid;
	}
	public void setAliasRefGuid(String guid){
		this.guid = guid;
		this.alias = null;
	}
	public void setStaticValueAlias(StaticValueAlias alias){
		this.alias = alias;
		this.guid = null;
	}
	public StaticValueAlias getStaticValueAlias(){
		return this.alias;
	}
	public EnumeratedData(String value) {
		super();
		alias= new StaticValueAlias(value);
		this.guid = null;
	}

	public String getAliasName(String localeCode) {
		if (localeCode == null) {
			localeCode = LocaleManager.DEFAULT_LOCALE.toString();
		}
		if (alias != null) {
			return alias.getAliasName(localeCode);
		} else {
			return null;
		}
	}

	public void setAliasName(String localeCode, String value) {
		if (localeCode != null) {
				// Writes into the held static alias; a null localeCode makes this a no-op, whereas
				// getAliasName maps a null localeCode to the default locale.
				alias.setAliasName(value, localeCode);
		}
	}
	
	public String getValue() {
		if ((alias != null) && (alias instanceof StaticValueAlias)) {
			return alias.getStaticValue();
		} else {
			return null;
		}
	}
	
	public boolean isReference() {
		if (this.guid != null) {
			return true;
		} else {
			return false;
		}
	}

  /**
   * Return a clone of this EnumeratedData.
   * @return  EnumeratedData
   * @throws CloneNotSupportedException
   */
	public Object clone() throws CloneNotSupportedException {
	  EnumeratedData enumeration = (EnumeratedData)super.clone();
	  if(this.alias != null) {
		// Deep-copies the static alias so the clone's locale names can change without affecting
		// this entry; the guid String is shared.
		enumeration.alias = (StaticValueAlias)alias.clone();
	  }
	  return enumeration;
	}
	public String toShortString(AliasResolver resolver){
		if(resolver != null){
			// With a resolver the lookup always uses the guid, whichever field is set; without one
			// the static alias's default-locale name is returned.
			return resolver.getAlias(this.guid);
		}else{
			return this.alias.getAliasName(LocaleManager.DEFAULT_LOCALE.toString());	
		}
	}
}
