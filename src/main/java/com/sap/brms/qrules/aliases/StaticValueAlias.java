/*
 * Wraps a literal value as an alias whose default-locale name is the value itself, seeded in the
 * constructor. It has no pieces, return type or parameters. getDefaultName returns null, so
 * BaseAlias.getAliasName can only fall back to entries in the locale map.
 */
package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.util.LocaleManager;

/**
 * An alias for a static value, named by the value itself in the default locale.
*/
public class StaticValueAlias extends BaseAlias {

	private String staticValue = null;

	public String getStaticValue() {
		return staticValue;
	}

	public void setStaticValue(String staticValue) {
		this.staticValue = staticValue;
	}

	public StaticValueAlias(String staticValue) {
		super();
		this.staticValue = staticValue;
		String localeCode = LocaleManager.DEFAULT_LOCALE.toString();
		// Seeding the default locale makes any unmapped locale resolve to the value, e.g. new
		// StaticValueAlias("5").getAliasName("fr") returns "5"; setStaticValue does not update
		// this entry.
		localeAliasMap.put(localeCode, staticValue);
	}

	public String getDefaultName() {
		return null;
	}

	public Piece[] getPieces(String localeCode) {
		return null;
	}

	public String getReturnType() {
		return null;
	}

	public boolean returnValueCanBeTreatedAsNumeric() {
		return false;
	}

	public boolean returnValueCanBeTreatedAsPrimitive() {
		return false;
	}

	public boolean returnValueCanBeTreatedAsPrimitive(boolean ignoreWrapper) {
		return false;
	}

	public boolean returnsVoid() {
		return false;
	}

	public void setAliasName(String name, String localeCode) {
		if(localeCode==null){
			localeCode=LocaleManager.DEFAULT_LOCALE.toString();
		}else if(localeCode.equals(QUICKRULES_LOCALE_CODE)){
			// Names for the QUICKRULES_LOCALE_CODE locale are dropped without error, while a null
			// locale writes the default-locale entry.
			return;
		}
		localeAliasMap.put(localeCode, name);
	}

	public boolean takesParams() {
		
		return false;
	}


	public String toShortString() {
		return staticValue;
	}

	public String toString() {
		return staticValue;
	}
  /**
   * Return a clone of this StaticValueAlias.
   * @return  StaticValueAlias
   * @throws CloneNotSupportedException
   */
	public Object clone() throws CloneNotSupportedException {
	  StaticValueAlias alias = (StaticValueAlias)super.clone();
	  // BaseAlias.clone already copies the locale map, and staticValue is an immutable String, so
	  // sharing it is enough.
	  return alias;
	}

}
