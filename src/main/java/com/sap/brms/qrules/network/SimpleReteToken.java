package com.sap.brms.qrules.network;

/**
 * A {@link ReteToken} that contains only one {@link ReteFact}. It keeps the interned fact type
 * of that fact.
 * 
 */
public class SimpleReteToken extends ReteToken {

	/** Fact's type. */
	private String factType = null;

	/**
	 * Constructor.
	 * @param reteFact ReteFact
	 * @param tag int
	 */
	public SimpleReteToken(ReteFact reteFact, int tag) {
		super(reteFact, reteFact.getFactType(), tag);

		// The interned type is the key getFact uses; a fact whose type is null throws
		// NullPointerException here.
		factType = reteFact.getFactType().intern();
	}

	/**
	 * Getter.
	 * @return ReteFact
	 */
	public ReteFact getFact() {
		// The token holds one fact, so a lookup by its own type returns it.
		return (ReteFact) getFact(factType);
	}

	/**
	 * {@inheritDoc}
	 * @see ReteToken#getFactType()
	 */
	public String getFactType() {
		return factType;
	}

}
