/*
 * Identifies a rule by name within a parent RulesetLocation, which is passed to the Location
 * superclass. Equality first defers to Location.equals and then compares rule names. The hash code
 * comes from the rule name alone.
 */
package com.sap.brms.qrules.networkcommon;

/*
 * This class represents the location of rule within a ruleset
 *
 *
 */
public class RuleLocation extends Location {

	/*
	 * Name of the rule within ruleset
	 */
	private String ruleName;

	/**
	 * The superclass constructor must run first in Java, so a null parent is rejected only after
	 * it has been passed to super.
	 */
	public RuleLocation(RulesetLocation parentLocation, String ruleName) {
		super(parentLocation);

		if (parentLocation == null) {
			throw new IllegalArgumentException("parentLocation must not be null");
		}

		if (ruleName == null) {
			throw new IllegalArgumentException("ruleName must not be null");
		}

		this.ruleName = ruleName;
	}


	public String getRuleName() {
		return ruleName;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof RuleLocation)) {
			return false;
		}

		RuleLocation otherLocation = (RuleLocation) obj;

		return ruleName.equals(otherLocation.getRuleName());
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	protected int computeHashCode() {
		return ruleName.hashCode();
	}
}
