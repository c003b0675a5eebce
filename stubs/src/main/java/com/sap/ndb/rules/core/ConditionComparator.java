// Stand-in for the comparator enumeration of the other host's rule model (not available here),
// which rom.parser.descr's DescriptorFactory and ConditionDescr use. Only the literals the factory maps
// are here; each literal is the comparator name that qrules.util.Comparator uses.
package com.sap.ndb.rules.core;

public enum ConditionComparator {

	EQUALS("Equals"),
	NOT_EQUALS("Not Equals"),
	GREATER_THAN("Greater Than"),
	GREATER_THAN_EQUALS("Greater Than Equals"),
	LESS_THAN("Less Than"),
	LESS_THAN_EQUALS("Less Than Equals"),
	IN("In"),
	NOT_IN("Not In"),
	LIKE("Like"),
	NOT_LIKE("Not Like"),
	BETWEEN("Between");

	private final String literal;

	private ConditionComparator(String literal) {
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	/**
	 * The literal, as ConditionDescr.toString prints it.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
