/*
 * Provides an editable view of a RulesetFunctionSignature by keeping the last saved signature and
 * a working clone, and wrapping each parameter and the result in an entry. Newly created parameter
 * and result entries are held in staging lists. They move into the live lists only when they call
 * addChildToParent. save rebuilds the working signature from the live entries in list order and
 * then replaces the saved signature with a clone of it. abandonChanges re-runs initialize and
 * rebuilds everything from the saved signature. callSaveRecursivelyOnAllChildren saves the
 * parameters first, then the result, and then this entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.RulesetFunctionParameter;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetFunctionParameterEntry;
import com.sap.brms.rom.edit.RulesetFunctionResultEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RulesetFunctionSignatureEntryImpl implements 
														  RulesetFunctionSignatureEntry {

	/**
	 * Used only to log a failed clone in initialize.
	 */
	private transient static Logger logger = LogManager.getLogger(RulesetFunctionSignatureEntryImpl.class);

	private static final long serialVersionUID = -9197479688679136476L;

	protected		RuleEditorAPIContext		apiContext;

	protected		RulesetEntryImpl			rulesetEntryImpl;
	
	protected		ProjectEntryImpl			projectEntry;
	
	protected 		AliasSet										projectAliasSet;

	protected 		AliasSet										variableAliasSet;
	
	/**
	 * Last saved state, which initialize and abandonChanges rebuild from; save replaces it with a
	 * clone of the working copy.
	 */
	protected		RulesetFunctionSignature				originalFunctionSignature;

	/**
	 * Working copy that edits and save write into; it is separate from originalFunctionSignature
	 * whenever cloning succeeds.
	 */
	protected		RulesetFunctionSignature				currentFunctionSignature;

	/**
	 * While true, the first save registers this signature with its ruleset entry.
	 */
	protected		boolean 										newlyAdded;
	
	/**
	 * Parameter entries created but not yet attached; they are not returned, looked up or saved,
	 * and save discards any still here.
	 */
	protected		List<RulesetFunctionParameterEntry>			newlyAddedFunctionParameters;

	protected		List<RulesetFunctionResultEntry>			newlyAddedFunctionResults;

	/**
	 * Live result entries; only the first one is returned by the getter or used by save.
	 */
	protected		List<RulesetFunctionResultEntry>			functionResults;

	protected		List<RulesetFunctionParameterEntry>			functionParameters;
	
	protected		PropertiesEntry								propsEntry;
	
		
	public RulesetFunctionSignatureEntryImpl(RuleEditorAPIContext apiContext, ProjectEntryImpl projectEntry, RulesetEntryImpl rulesetEntryImpl,
			AliasSet aSet, AliasSet varASet, RulesetFunctionSignature functionSignature, boolean isNewlyAdded) throws RuleEditorException {
		
		if ( apiContext == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleEditorAPIContext"});
		}

		this.apiContext = apiContext;

		if ( rulesetEntryImpl == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleEditorAPIContext"});
		}

		this.rulesetEntryImpl = rulesetEntryImpl;

		if ( projectEntry == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"ProjectEntry"});
		}

		this.projectEntry = projectEntry;

		if ( aSet == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Project Aliasset"});
		}

		this.projectAliasSet = aSet;

		if ( varASet == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Variable Aliasset"});
		}

		this.variableAliasSet = varASet;

		if ( functionSignature == null ) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RulesetFunctionSignature"});
		}
		
		this.originalFunctionSignature = functionSignature;
		
		this.newlyAdded = isNewlyAdded;
		
		// Runs last because it needs the signature and context stored above.
		initialize();
	}

	protected void initialize() throws RuleEditorException {

		this.newlyAddedFunctionParameters = new ArrayList<RulesetFunctionParameterEntry>();
		this.functionParameters = new ArrayList<RulesetFunctionParameterEntry>();

		this.newlyAddedFunctionResults = new ArrayList<RulesetFunctionResultEntry>();
		this.functionResults = new ArrayList<RulesetFunctionResultEntry>();

		// If cloning fails, the failure is only logged and currentFunctionSignature keeps its
		// previous value.
		try {
			currentFunctionSignature = (RulesetFunctionSignature) originalFunctionSignature.clone();
		} catch (CloneNotSupportedException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		
		// Entries are built from the saved signature with isNewlyAdded false, so they go directly
		// into the live lists.
		initializeFunctionParameters();
		initializeFunctionResults();
	}

	private void initializeFunctionResults()throws RuleEditorException {
		RulesetFunctionResult result = originalFunctionSignature.getResult();
		
		// A signature without a result leaves functionResults empty, and the getter then stages a
		// fresh result.
		if ( result != null ) {
			RulesetFunctionResultEntry resultEntry = new RulesetFunctionResultEntryImpl(this.apiContext, this, result, false);
			functionResults.add(resultEntry);
		}
		
	}

	private void initializeFunctionParameters() throws RuleEditorException {
		List<RulesetFunctionParameter> rsFunctionParameters = originalFunctionSignature.getParameters();
		Iterator<RulesetFunctionParameter> itr = rsFunctionParameters.iterator();
		while (itr.hasNext()) {
			RulesetFunctionParameter fParameter = itr.next();
			RulesetFunctionParameterEntry fParameterEntry = new RulesetFunctionParameterEntryImpl(this.apiContext, this, fParameter, false); 
			functionParameters.add(fParameterEntry);
		}
	}
	
	
	public RulesetFunctionParameterEntry addRulesetFunctionParameterEntry()
			throws RuleEditorException {

		// The new parameter is only staged; getters and save see it after its entry calls
		// addChildToParent.
		RulesetFunctionParameter fParameter = new RulesetFunctionParameter();
		
		RulesetFunctionParameterEntry fParameterEntry = new RulesetFunctionParameterEntryImpl(this.apiContext, this, fParameter, true);
		
		newlyAddedFunctionParameters.add(fParameterEntry);
		
		return fParameterEntry;
	}
	
	public void deleteRulesetFunctionParameter(int index) throws RuleEditorException,
			RuleEditorException {
		// Uses a 0-based index, unlike swapRulesetFunctionParameters; an out-of-range index throws
		// from List.remove, and the signature reflects the removal only at the next save.
		functionParameters.remove( index );
	}

	public PropertiesEntry getPropertiesEntry() {
		// Created lazily on first call and then reused.
		if(propsEntry== null){
			propsEntry = new PropertiesEntryImpl(this);
		}
		return propsEntry;
	}

	public RulesetFunctionParameterEntry[] getRulesetFunctionParameterEntries() {
			return functionParameters.toArray(new RulesetFunctionParameterEntry[0]);
	}
	
	public RulesetFunctionResultEntry getRulesetFunctionResultEntry() throws RuleEditorException {
		if ( functionResults.size() > 0) {
			return functionResults.get(0);
		} else {
			// With no live result, each call creates and stages another new result entry until one
			// of them is attached.
			RulesetFunctionResult result = new RulesetFunctionResult();
			RulesetFunctionResultEntry resultEnry = new RulesetFunctionResultEntryImpl(this.apiContext, this, result, true);
			newlyAddedFunctionResults.add(resultEnry);
			return resultEnry;
		}
	}

	public void abandonChanges() throws RuleEditorException {
		// Replaces all four lists, so staged and live entries are dropped, and re-clones the saved
		// signature into the working copy.
		initialize();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		
		if ( child instanceof RulesetFunctionParameterEntry ) {
			RulesetFunctionParameterEntry fpEntry = (RulesetFunctionParameterEntry)child;
			// Only staged children are promoted; a child that is already live or was never staged
			// is ignored, which keeps duplicates out of the live lists.
			if (newlyAddedFunctionParameters.contains(fpEntry) ) {
				newlyAddedFunctionParameters.remove(fpEntry);
				functionParameters.add(fpEntry);
			}
		}

		if ( child instanceof RulesetFunctionResultEntry ) {
			RulesetFunctionResultEntry functionResultEntry = (RulesetFunctionResultEntry)child;
			if (newlyAddedFunctionResults.contains(functionResultEntry) ) {
				newlyAddedFunctionResults.remove(functionResultEntry);
				functionResults.add(functionResultEntry);
			}
		}
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		
		Iterator<RulesetFunctionParameterEntry> parameterIterator = functionParameters.iterator();
		while ( parameterIterator.hasNext() ) {
			RulesetFunctionParameterEntry pentry = parameterIterator.next();
			pentry.save();
		}

		// Only the first live result is saved, matching the getter and save.
		RulesetFunctionResultEntryImpl resultEntry = functionResults.isEmpty() ? null : (RulesetFunctionResultEntryImpl)functionResults.get(0);
		if (resultEntry != null) {
			resultEntry.save();
		}
		// Runs after the children so that it reads their updated current parameter and result
		// objects.
		this.save();
	}

	/**
	 * Empties the entry lists only; both signatures keep their content.
	 */
	public void clear() {
		newlyAddedFunctionParameters.clear();
		newlyAddedFunctionResults.clear();
		functionParameters.clear();
		functionResults.clear();
	}

	public RuleEditorAPIBaseInterface getParent() {
		return rulesetEntryImpl;
	}

	public boolean isModified() {
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
	}

	public void save() throws RuleEditorException {
	
		Iterator<RulesetFunctionParameterEntry> parameterIterator = functionParameters.iterator();
		// All parameters are removed and then re-added in list order, so swaps and deletions
		// become part of the signature. For example, the live order [C, B, A] is written as C, B,
		// A.
		currentFunctionSignature.removeAllFunctionParameters();
		while ( parameterIterator.hasNext() ) {
			RulesetFunctionParameterEntry pentry = parameterIterator.next();
			RulesetFunctionParameterEntryImpl pentryImpl = (RulesetFunctionParameterEntryImpl)pentry;
			RulesetFunctionParameter functionParameter = pentryImpl.getCurrentParameter();
			currentFunctionSignature.addFunctionParameter(functionParameter);
		}

		RulesetFunctionResultEntryImpl resultEntry = functionResults.isEmpty() ? null : (RulesetFunctionResultEntryImpl)functionResults.get(0);
		if (resultEntry != null) {
			RulesetFunctionResult result = resultEntry.getCurrentResult();
			currentFunctionSignature.setResult(result);
		}
		
		try {
			// The saved signature becomes a separate clone, so later edits to the working copy
			// leave it untouched; on failure the working copy has already been updated.
			originalFunctionSignature = (RulesetFunctionSignature) currentFunctionSignature.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuleEditorException(e,"RulesetFunctionSignature could not be saved");
		}

		newlyAddedFunctionParameters.clear();
		newlyAddedFunctionResults.clear();
		
		
		if ( newlyAdded ) {
			rulesetEntryImpl.addChildToParent(this);
			newlyAdded = false;
		}
	}

	public void setModified() {
	}
	
	public RulesetFunctionSignature getOriginalFunctionSignature() {
		return originalFunctionSignature;
	}

	public RulesetFunctionSignature getCurrentFunctionSignature() {
		return currentFunctionSignature;
	}
	
	public void swapRulesetFunctionParameters( int fIndex, int tIndex )throws RuleEditorException {

		// Both indexes are 1-based. With [A, B, C], fIndex 1 and tIndex 3 map to 0 and 2:
		// remove(0) and add(0, C) give [C, B, C], and remove(2) and add(2, A) give [C, B, A].
		int fromIndex = fIndex - 1;
		int toIndex = tIndex - 1;

		int fxParamsCount = functionParameters.size();
		// The error reports the offending 1-based index together with the count plus one.
		if (fromIndex < 0 || fromIndex >= fxParamsCount) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(fIndex), String.valueOf(fxParamsCount+1)});
		}
		if (toIndex < 0 || toIndex >= fxParamsCount) {
			throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[]{String.valueOf(tIndex), String.valueOf(fxParamsCount+1)});
		}

		RulesetFunctionParameterEntry fromParameter = functionParameters.get(fromIndex);
		RulesetFunctionParameterEntry toParameter = functionParameters.get(toIndex);

		functionParameters.remove(fromIndex);
		functionParameters.add(fromIndex, toParameter);

		functionParameters.remove(toIndex);
		functionParameters.add(toIndex, fromParameter);
		
	}


	public AliasSet getProjectAliasSet() {
		return projectAliasSet;
	}

	public AliasSet getVariableAliasSet() {
		return variableAliasSet;
	}

	/**
	 * Names of live parameters in list order; staged parameters are not included.
	 */
	public List<String> getRulesetFunctionParameterNames() {
		RulesetFunctionParameterEntry[] parameterEntry = getRulesetFunctionParameterEntries();
		List<String> names = new ArrayList<String>();
		for (int i =0; i< parameterEntry.length; i++ ) {
			names.add(parameterEntry[i].getParameterName());
		}
		return names;
	}

	public RulesetFunctionParameterEntry getRulesetFunctionParameter(String parameterName) {
		RulesetFunctionParameterEntry[] parameterEntry = getRulesetFunctionParameterEntries();
		for (int i =0; i< parameterEntry.length; i++ ) {
			// Returns the first live parameter whose name equals parameterName, or null;
			// parameterName must not be null because equals is called on it.
			if ( parameterName.equals(parameterEntry[i].getParameterName()) ) {
				return parameterEntry[i];
			}
		}
		return null;
	}

	public String getRulesetFunctionNamespaceURI() {
		// Reads and writes the working copy; the saved signature changes only on save.
		return currentFunctionSignature.getNamespaceURI();
	}
	
	public void setRulesetFunctionNamespaceURI(String functionNameSpace) {
		currentFunctionSignature.setNamespaceURI(functionNameSpace);
	}
	
}
