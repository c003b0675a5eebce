package com.sap.brms.qrules.network;

/**
 * Class ReteTokenFactory contains logic to get a ReteToken. It does not
 * implement the "Factory Pattern," per se.
 */
public class ReteTokenFactory {
	/**
	 * This is the caller method. it will return appropriate ReteToken object
	 * depending on template
	 * 
	 * @param template
	 * @param tag
	 * 
	 * @return
	 */
	public static ReteToken getToken(ReteToken template, int tag) {
		// Empty templates stay empty and keep their engine; every other template, ReteToken1
		// included, becomes a plain ReteToken copy with the new tag.
		if (template instanceof EmptyReteToken) {
			return new EmptyReteToken(template.getEngine(), tag);
		}
		return new ReteToken(template, tag);
	}
}
