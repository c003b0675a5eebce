package com.sap.brms.qrules.engine;

import java.io.Serializable;

import com.sap.brms.qrules.util.LocaleManager;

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

	/**
	 * The language of the default locale (LocaleManager.QUICKRULES_DEFAULT_LOCALE), which the editor
	 * gives the alias sets it creates, stands for DEFAULT_LANGUAGE_CODE, the code the stores read
	 * when no language is named.
	 */
	public String getLanguageCode() {
		if (LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage().equals(languageCode)) {
			return DEFAULT_LANGUAGE_CODE;
		}
		return languageCode;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
