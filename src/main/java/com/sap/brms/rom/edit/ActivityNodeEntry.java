/*
 * Declares a flow node that refers to another entity. The entity is given by name or by a
 * ReferenceEntityHolder and is classed by ActivityType. The node can also carry a LoopEntry, a
 * list of input-data arguments, and a flag on whether to stop on error.
 */
package com.sap.brms.rom.edit;

import java.util.List;

public abstract interface ActivityNodeEntry extends NodeEntry {
	public abstract String getReferenceEntityName();

	public abstract ReferenceEntityHolder getReferenceEntityDetails();

	public abstract void setReferenceEntityName(String referenceEntityName)
			throws RuleEditorException;

	public abstract void setReferenceEntityDetails(
			ReferenceEntityHolder referenceDetails)
			throws RuleEditorException;

	public abstract ActivityType getActivityType();

	public abstract List<String> getReferenceChoices()
			throws RuleEditorException;

	public abstract String getReferenceEntityGuid();

	/**
	 * Takes the loop kind as LoopEntry.LoopType and returns the created entry. getLoop and
	 * removeLoop declare no exception.
	 */
	public abstract LoopEntry addLoop(LoopEntry.LoopType loopType)
			throws RuleEditorException;

	public abstract LoopEntry getLoop();

	public abstract void removeLoop();

	public abstract String[] getChoicesForInputData();

	public abstract ArgumentEntry[] getInputData();

	public abstract ArgumentEntry addArgumentToInputData()
			throws RuleEditorException;

	/**
	 * Reports its outcome as a boolean and may also throw. clearInputData empties the whole list
	 * and declares no exception.
	 */
	public abstract boolean removeArgumentFromInputData(
			ArgumentEntry argument) throws RuleEditorException;

	public abstract void clearInputData();

	public abstract boolean getIfStopExecutionOnError();

	public abstract void setStopExecutionOnError(boolean stopOnError);
}
