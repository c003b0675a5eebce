package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.util.LocaleManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for aliases, which carry a display name per locale.
 */
public abstract class BaseAlias implements Serializable, Cloneable {

	public static final String QUICKRULES_LOCALE_CODE = "code";
	/**
	 * Keys are locale code strings. clone() casts this map to HashMap, so any replacement must
	 * still be a HashMap.
	 */
	protected Map localeAliasMap = new HashMap(23); // <locale_code, aliasName>
	private String aliasName; 
	private String status = null;
	private boolean visible = true;

	private String guid;
	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		status = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean isVisible) {
		visible = isVisible;
	}
	
	public String getGuid(){
		return this.guid;
	}
	
	public void setGuid(String guid){
		this.guid = guid;
	}
	public boolean isGuidSet(){
		if(this.guid==null || this.guid.equals("")){
			return false;
		}else{
			return true;
	 
		}
	}

	public abstract String getDefaultName();

	/**
	 * Stores the subclass default name under the default locale code, which is the second step of
	 * the lookup in getAliasName.
	 */
	public void setDefaultName() {
		this.setAliasName(getDefaultName(),
				LocaleManager.DEFAULT_LOCALE.toString());
	}

	/**
	 * Looks up the alias name for the given locale, falling back to the
	 * default locale and then to the default name.
	 */
	public String getAliasName(String localeCode) {
		// Lookup order is the requested locale, then the default locale, then getDefaultName(). A
		// null locale code skips the first step. The result is still null if getDefaultName()
		// returns null.
		String retVal = null;
		if (localeCode != null) {
			retVal = (String) (this.localeAliasMap.get(localeCode));
		}
		if (retVal == null) {
			retVal = (String) (this.localeAliasMap
					.get(LocaleManager.DEFAULT_LOCALE.toString()));
		}
		if (retVal == null) {
			retVal = getDefaultName();
		}
		return retVal;
	}

	public abstract void setAliasName(String aliasName, String localeCode);

	public abstract Piece[] getPieces(String localeCode);

	// The Map is having key-value pair, the key being the locale-code and value
	// being the alias name.
	public Map getMapOfLocaleAndAliasName() {
		// Returns the live map, so changes made by callers affect this alias.
		return this.localeAliasMap;
	}

	public abstract String getReturnType();

	public abstract boolean returnsVoid();

	public abstract boolean returnValueCanBeTreatedAsNumeric();

	public abstract boolean returnValueCanBeTreatedAsPrimitive();

	public abstract boolean returnValueCanBeTreatedAsPrimitive(
			boolean ignoreWrapper);

	public abstract boolean takesParams();

	public abstract String toShortString();

	public abstract String toString();

	public Object clone() throws CloneNotSupportedException {
		BaseAlias alias = (BaseAlias) super.clone();
		// The map copy is shallow, but its strings are immutable. Adding or removing entries on
		// the clone leaves this alias untouched.
		alias.localeAliasMap = (Map) ((HashMap) this.localeAliasMap).clone();
		return alias;
	}
}
