package com.sap.brms.qrules.engine;

import java.io.Serializable;

/**
 * An alias set: the business names of the classes and members that rules use, in one language.
 */
public abstract class AbstractAliasSet implements Cloneable, Serializable {

	/**
	 * The language of an alias set when none is given.
	 */
	public static final String DEFAULT_LANGUAGE_CODE = "en_US";

	protected String guid;

	protected String name;

	protected String languageCode = DEFAULT_LANGUAGE_CODE;

	public String getGUID() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
