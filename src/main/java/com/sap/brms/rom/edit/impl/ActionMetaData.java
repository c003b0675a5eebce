package com.sap.brms.rom.edit.impl;

/**
 * The {@link IMetaData} implementation class to contain the action meta data.
 * 
 *
 */
class ActionMetaData implements IMetaData {
	/**
	 * Name of the assignment variable.
	 */
	protected String assignmentVarName;
	/**
	 * The action type.
	 */
	protected String actionType;
	/**
	 * The BOM method name.
	 */
	protected String actionMethodName;
	
	/**
	 * Creates {@link ActionMetaData} with the configuration of all contained properties.
	 * 
	 * @param varName Assignment variable name.
	 * @param actionType The action type. 
	 * @param actionMethodName The BOM method name.
	 */
	public ActionMetaData(String varName, String actionType, String actionMethodName) {
		this.assignmentVarName = varName;
		this.actionType = actionType;
		this.actionMethodName = actionMethodName;
	}
	/**
	 * The copy method.
	 */
	@Override
	public Object clone() {
		String cassignmentVarName = null;
		if (assignmentVarName != null) {
			cassignmentVarName = new String(assignmentVarName);
		}
		// actionType is copied without a null check, so clone throws NullPointerException when it
		// is null. The other two fields may be null.
		String cactionType = new String(actionType);
		String cactionMethodName = null;
		if (actionMethodName != null) {
			cactionMethodName = new String(actionMethodName);
		}
		ActionMetaData cdata = new ActionMetaData(cassignmentVarName, cactionType, cactionMethodName);
		return cdata;
	}
	/**
	 * The method does the value comparison between this instance of the meta data
	 * and the meta data object being passed in.
	 * 
	 * @param data Contains the fields to be compared with the current meta data.
	 * 
	 * @return True if all assignment variable, action type and action method name values are
	 * the same, otherwise return false. If the meta data object being passed in is null, has a null action type,
	 * or differs from this one in which fields are null, return false.
	 */
	public boolean equals(ActionMetaData data) {
		// This overloads equals rather than overriding Object.equals. A call through an
		// Object-typed reference still uses identity.
		if (checkForNull(data)) {
			return false;
		}
		if (!(data.actionType.equals(actionType))) {
			return false;
		}
		// checkForNull has already ensured both sides are null or both non-null, so a null field
		// here means both are null and counts as equal.
		if (assignmentVarName != null &&  ! (assignmentVarName.equals(data.assignmentVarName))) {
			return false;
		}
		if (actionMethodName != null &&  ! (actionMethodName.equals(data.actionMethodName))) {
			return false;
		}

		return true;

	}
	/**
	 * This method is used to check the input data, null values are allowed for assignment var name and action method name, but not allowed for
	 * action type because this field is always needed.
	 * 
	 * Additionally the assignment var name and the action method name must be null on both sides or non-null on both sides.
	 * 
	 * @param data Contains the fields to be compared with the current meta data.
	 * @return False if all required data are not null, otherwise returns true. If one side's value is null and the other side's is not, it will also return true.
	 */
	private boolean checkForNull(ActionMetaData data) {
		// A null action type on either side makes the comparison unequal, even against the same
		// instance.
		if (data == null || data.actionType == null || actionType == null) {
			return true;
		}
		
		// A null on one side only counts as a mismatch.
		if ( (data.assignmentVarName == null && assignmentVarName != null) || (data.assignmentVarName != null && assignmentVarName == null) ) {
			return true;
		}
		
		if ( (data.actionMethodName == null && actionMethodName != null) || (data.actionMethodName != null && actionMethodName == null) ) {
			return true;
		}

		return false;
	}
}
