package com.sap.brms.qrules.network;

public abstract class JoinNode extends ReteNode2 {

	/**
	 * Instance of the pattern associated
	 */
	protected RetePattern myPattern;

	/**
	 * Returns the pattern associated with this node
	 */
	protected RetePattern getPattern() {

		return myPattern;
	}

	/**
	 * Constructs a JoinNode for the given pattern
	 */
	public JoinNode(RetePattern pattern) {

		myPattern = pattern;
	}

	/**
	 * Overridden toString from Object class.
	 */
	public String toString() {

		// Without a pattern the superclass representation is used.
		if (myPattern != null) {
			StringBuffer sb = new StringBuffer(100);
			sb.append("JoinNode [");
			if (myPattern != null) {
				sb.append(myPattern.toString());
			}
			sb.append("]");
			return sb.toString();
		} else {
			return super.toString();
		}
	}

	/**
	 * Does nothing here; subclasses that need setup override it.
	 */
	public void prepare() {
	}

	/**
	 * Overridden equals method to check whether two instances of JoinNode are equal to each other.
	 */
	public boolean equals(Object object) {

		if (object == this) return true;

		if (!(object instanceof JoinNode)) return false;

		// Two join nodes are equal when their patterns are equal or both null, whatever their
		// concrete subclass.
		boolean retVal = false;
		// Check whether both the patterns are non-null
		// And call equals on RetePattern on this to compare two JoinNodes
		RetePattern otherPattern = ((JoinNode) object).getPattern();
		if (myPattern != null) {
			if (otherPattern != null) {
				retVal = myPattern.equals(otherPattern);
			}
		} else {
			if (otherPattern == null) {
				retVal = true;
			}
		}

		return retVal;
	}

}
