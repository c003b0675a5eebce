/*
 * Pairs a localized name and a uid with one condition fact, and supports visiting and deep cloning
 * of that condition.
 */
package com.sap.brms.qrules.rom;

/**
 * 
 * This class represents the definitions rule elements that are available in a rulebase.
 */
public class NamedCondition extends AbstractROMObject {
	private static final long serialVersionUID = 1599749711761989683L;

	private String uid;

	// The name for the Name Condition.

	private I18NString name;

	// The condition.

	private Fact condition;

	public I18NString getName() {
		return name;
	}

	public void setName(I18NString name) {
		this.name = name;
	}

	public Fact getCondition() {
		return condition;
	}

	public void setCondition(Fact condition) {
		this.condition = condition;
	}

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * Visits this object first, then passes the operation down into the condition tree, if there
	 * is one.
	 */
	public void doRecursive(RecursiveOperation op) {

		op.operateOnNamedCondition(this);

		if (condition != null) {
			condition.doRecursive(op);
		}
	}

	/**
	 * The name and the condition get their own clones, while super.clone copies the uid reference.
	 */
	public Object clone() throws CloneNotSupportedException {

		NamedCondition retVal = (NamedCondition) super.clone();

		if (name != null) {
			retVal.name = (I18NString) name.clone();
		}

		if (condition != null) {

			retVal.condition = (Fact) condition.clone();
		}

		return retVal;
	}

	/**
	 * Prints the name's value, or null when there is no name, then the condition on the next line.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name != null ? name.getValue() : null);
		sb.append("\n" + condition);
		return sb.toString();
	}
}
