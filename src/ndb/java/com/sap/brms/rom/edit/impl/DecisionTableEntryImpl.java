/*
 * Wraps a decision table model object for the rule editor API, exposing its horizontal condition
 * stub, vertical condition stubs and action stubs as entry objects built by the context's factory.
 * Structural edits such as adding, deleting and rearranging stubs go to
 * DecisionTableOperationsHelper and DecisionTableLayoutHelper, and a false result from those
 * helpers becomes a RuleEditorException. The constructor checks the last vertical condition stub
 * and the last action stub for a default stub type, and the counts and index checks then leave out
 * that trailing default stub. The two default flags are set in the constructor and changed only by
 * the delete methods and by merge. Alias-choice methods build filters over the vocabulary, and
 * operateRecursively walks the table, then its horizontal condition, vertical conditions and
 * action stubs.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.impl.util.DecisionTableLayoutHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.AbstractAliasFilter;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.OrAliasFilter;
import com.sap.ndb.rules.aliases.filters.TableAliasArgumentFilter;
import com.sap.ndb.rules.core.Lvalue;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ActionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.ConditionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.StubType;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.parser.ParseException;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.api.REAPIActivator;
import com.sap.ndb.studio.rules.model.decisiontablemodel.DecisionTableModel;
import com.sap.ndb.studio.rules.model.dt.viewmodel.DTColumnView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This file is about Rule set, decision tables for API layer
 */
public class DecisionTableEntryImpl implements DecisionTableEntry, AbstractRuleEditorOperations, Serializable {

	private static final long serialVersionUID = 2031204583142093883L;

	/**
	 * Table passed to the constructor or to reloadDecisionTable; after a reload it is the loaded
	 * table, while the edits go to a copy held in decisionTable.
	 */
	private DecisionTable originalDecisionTable;

	/**
	 * Table that every getter and edit works on; it is the same object as originalDecisionTable
	 * after construction and an EcoreUtil copy after reloadDecisionTable.
	 */
	private DecisionTable decisionTable;

	/**
	 * Entry most recently built by getHConditionStubEntry; it is reset to null when the horizontal
	 * stub is deleted with index -1 or the layout is rearranged.
	 */
	private ConditionStubEntry hCse;

	/**
	 * Cast to BaseRuleEditorAPIContext to reach the factory that creates every condition and
	 * action stub entry.
	 */
	protected RuleEditorAPIContext apiContext = null;

	/**
	 * True when the last vertical condition stub has stub type value 0; that stub is then left out
	 * of getVConditionStubEntriesCount and is not reachable through getVConditionStubEntryAt.
	 */
	private boolean hasDefaultConditionStub = false;

	/**
	 * True when the last action stub layout has stub type value 0; that stub is then left out of
	 * getActionStubEntriesCount and is not reachable through getActionStubEntryAt.
	 */
	private boolean hasDefaultActionStub = false;

	/**
	 * Supplies the alias set and type default values for new stubs and alias choices; the
	 * constructor rejects null.
	 */
	private IVocabulary vocab;

	/**
	 * Passed as the third argument when a condition stub is created from an alias.
	 */
	private String empty_string = "";

	public DecisionTableEntryImpl(IVocabulary vocab, DecisionTable decisionTable, RuleEditorAPIContext apiContext) throws RuleEditorException {
		this.originalDecisionTable = decisionTable;
		this.apiContext = apiContext;
		this.decisionTable = decisionTable;
		// Both tables and the context are assigned before this check, but the exception means no
		// instance is handed back to the caller.
		if (vocab == null) {
			throw new RuleEditorException("vocab can not be null");
		}
		this.vocab = vocab;
		hCse = null;

		//Check for default condition stub
		TableLayout tl = decisionTable.getTablelayout();

		// Only the last vertical layout is examined, because a default condition stub is expected
		// at the end; with no vertical layouts the flag stays false.
		int noOfVerticalStubs = DecisionTableOperationsHelper.getVerticalConditionStubLayoutCount(tl);

		if (noOfVerticalStubs > 0) {
			ConditionStubLayout lastCSL = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, noOfVerticalStubs - 1);
			ConditionStub lastCS = (ConditionStub) lastCSL.getStubId();
			StubType condStubtype = lastCS.getConditionstubtype();
			if (condStubtype.getValue() == 0) {
				this.hasDefaultConditionStub = true;
			}
		}

		//Check for default action stub
		int noOfActionStubs = tl.getActionstubLayout().size();
		// The same test for actions: with three action stubs and the last of type 0,
		// getActionStubEntriesCount later reports 2.
		if (noOfActionStubs > 0) {
			ActionStubLayout lastASL = (ActionStubLayout) tl.getActionstubLayout().get(noOfActionStubs - 1);
			ActionStub lastAS = (ActionStub) lastASL.getStubId();
			StubType actionStubtype = lastAS.getActionstubtype();
			if (actionStubtype.getValue() == 0) {
				this.hasDefaultActionStub = true;
			}
		}

	}

	@Override
	public String getName() {
		return decisionTable.getName();
	}

	@Override
	public void setName(String name) throws RuleEditorException {

		// A null name or a name made only of spaces is rejected before trimming, so "   " fails
		// here rather than in checkEntityName.
		if (name == null || name.trim().length() == 0) {
			throw new RuleEditorException("Decision Table Name is not valid");
		}

		//removing leading and trailing spaces
		name=name.trim();

		// Validation runs on the trimmed name, so " Rates " is checked and stored as "Rates".
		RuleEditorHelper.checkEntityName(name, false);


		decisionTable.setName(name);
	}

	@Override
	public String getComments() {
		return decisionTable.getComments();
	}

	@Override
	public void setComments(String comments) {
		decisionTable.setComments(comments);
	}

	@Override
	public int getVConditionStubEntriesCount() {
		TableLayout tl = decisionTable.getTablelayout();
		// Counts layouts, not stubs; with four vertical layouts and a default stub this returns 3.
		int noOfVerticalStubs = DecisionTableOperationsHelper.getVerticalConditionStubLayoutCount(tl);

		if (this.hasDefaultConditionStub) {
			return noOfVerticalStubs - 1;
		}
		return noOfVerticalStubs;
	}

	@Override
	public boolean hasHConditionStubEntry() {
		TableLayout tl = this.decisionTable.getTablelayout();
		// A missing layout means "no horizontal stub" here, whereas getHConditionStubEntry throws
		// for the same case.
		if (tl == null) {
			return false;
		}
		return DecisionTableOperationsHelper.hasHorizontalConditionStub(tl);
	}

	@Override
	public boolean hasAdditionalConditionStubEntry() {
		return this.hasDefaultConditionStub;
	}

	@Override
	public void clear() {

	}

	@Override
	public ConditionStubEntry getHConditionStubEntry() throws RuleEditorException {

		TableLayout tl = this.decisionTable.getTablelayout();

		if (tl == null) {
			throw new RuleEditorException("Table Layout does not exist in Decision Table : " + getName());
		}

		// No horizontal layout yields null instead of an exception; a layout without a stub is
		// treated as an inconsistent table.
		ConditionStubLayout csl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);

		if (csl == null) {
			return null;
		}

		ConditionStub cs = (ConditionStub) csl.getStubId();

		if (cs == null) {
			throw new RuleEditorException("Condition Stub does not exist");
		}

		// A new entry object is built on every call and the last one is kept in hCse.
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
		ConditionStubEntry cse = factory.createConditionStub(this, cs, apiContext, vocab);
		this.hCse = cse;
		return this.hCse;
	}

	@Override
	public ConditionStubEntry getVConditionStubEntryAt(int index) throws RuleEditorException {

		// Negative indexes are rejected first; the upper bound is checked against the count of
		// regular stubs below.
		if (index < 0) {
			throw new RuleEditorException("" + index + "cannot be -ve or it is more than the number of");
		}
		TableLayout tl = this.decisionTable.getTablelayout();

		int totalVcslCount = DecisionTableOperationsHelper.getVerticalConditionStubLayoutCount(tl);
		// The default stub is subtracted, so with four layouts and a default stub the valid
		// indexes are 0 to 2 and index 3 is rejected.
		int cslCount = totalVcslCount;
		if (hasDefaultConditionStub) {
			cslCount = cslCount - 1;
		}

		if (cslCount <= index) {
			String errMsg = "condition stub with index '" + cslCount + "' does not exist in " + decisionTable.getName() + ".";
			throw new RuleEditorException(errMsg);
		}

		// A null layout inside the checked range means the layout count and the layout list
		// disagree, which is reported as an inconsistent table.
		ConditionStubLayout csl = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, index);
		if (csl == null) {
			throw new RuleEditorException("Decision table " + getName() + " is inconsistent.");
		}
		ConditionStub cs = (ConditionStub) csl.getStubId();

		if (cs == null) {
			String errMsg = "condition stub with index '" + index + "' does not exist in " + decisionTable.getName() + ".";
			throw new RuleEditorException(errMsg);
		}
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();

		ConditionStubEntry cse = factory.createConditionStub(this, cs, apiContext, vocab);

		return cse;
	}

	@Override
	public ConditionStubEntry createConditionStubEntry(IAliasHolder aliasHolder) throws RuleEditorException {

		if (aliasHolder == null) {
			throw new RuleEditorException("Alias Holder Object can not be null");
		}

		// Only AliasHolder implementations are accepted; any other IAliasHolder fails this cast.
		BaseAlias al = ((AliasHolder) aliasHolder).getAlias();
		if (al == null) {
			throw new RuleEditorException("Alias Reference  is not valid");
		}

		// Delegates to the package-level overload, which builds the stub with an initial condition
		// value and wraps it in an entry.
		return createConditionStubEntry(al);

	}

	@Override
	public AdditionalConditionStubEntry createAdditionalConditionStubEntry(String conditionStubName) throws RuleEditorException {
		return null;
	}

	@Override
	public void setAdditionalConditionStub(AdditionalConditionStubEntry defaultConditionStubEntry) throws RuleEditorException {

	}

	@Override
	public AdditionalConditionStubEntry getAdditionalConditionStubEntry() throws RuleEditorException {
		return null;
	}

	@Override
	public void setHConditionStubEntry(ConditionStubEntry conditionStubEntry) throws RuleEditorException {

		// A duplicate is any existing condition stub, vertical or horizontal, whose non-null
		// lvalue equals the new stub's lvalue; existing stubs without an lvalue never match.
		DecisionTable dt = getDecisionTable();

		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = true;

		if (conditionStubEntry != null) {
			ConditionStub cs = ((ConditionStubEntryImpl) conditionStubEntry).getConditionStub();

			//Check if the ConditionStub being added already exists in the decisionTable
			int csCount = dt.getConditionstub().size();

			for (int i = 0; i < csCount; i++) {
				ConditionStub existingCS = (ConditionStub) dt.getConditionstub().get(i);

				Lvalue headerLvalue = existingCS.getLvalue();
				Lvalue newLvalue = cs.getLvalue();

				if (headerLvalue != null) {
					if (headerLvalue.equals(newLvalue)) {
						throw new RuleEditorException("Condition with expression already exists");
					}
				}
			}

			// The helper writes its failure reason into sb and returns false, and that text
			// becomes the exception message below.
			isSuccessful = DecisionTableOperationsHelper.setHConditionStub(dt, cs, sb);

		}

		else {
			// A null entry removes the horizontal stub; deleteConditionStubEntry(-1) makes the
			// same call.
			isSuccessful = DecisionTableOperationsHelper.setHConditionStub(dt, null, sb);
		}
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

	}

	@Override
	public void addVConditionStubEntry(ConditionStubEntry cse) throws RuleEditorException {

		if (cse == null) {
			throw new RuleEditorException("Condition stub can not be null");
		}
		//By default add the condition stub at the end of the existing vertical list
		int vcsCount = getVConditionStubEntriesCount();

		// Only ConditionStubEntryImpl instances are accepted, because the model stub is read from
		// the implementation class.
		ConditionStub cs = ((ConditionStubEntryImpl) cse).getConditionStub();

		DecisionTable dt = getDecisionTable();

		StringBuffer sb = new StringBuffer();

		//Check if the ConditionStub being added already exists in the decisionTable
		int csCount = dt.getConditionstub().size();

		for (int i = 0; i < csCount; i++) {
			ConditionStub existingCS = (ConditionStub) dt.getConditionstub().get(i);

			Lvalue headerLvalue = existingCS.getLvalue();
			Lvalue newLvalue = cs.getLvalue();

			if (headerLvalue != null) {
				if (headerLvalue.equals(newLvalue)) {
					throw new RuleEditorException("Condition with expression already exists");
				}
			}
		}

		boolean isSuccessful = DecisionTableOperationsHelper.addVConditionStub(dt, cs, vcsCount, sb);

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	@Override
	public void addVConditionStubEntry(ConditionStubEntry cse, int index) throws RuleEditorException {

		if (cse == null) {
			throw new RuleEditorException("ConditionStub Entry can not be null");
		}

		int vcsCount = getVConditionStubEntriesCount();

		// Indexes above the regular count are clamped: with three regular stubs, index 10 becomes
		// 3. Negative indexes are not clamped here and go to the helper as given.
		if (index > vcsCount) {
			index = vcsCount;
		}

		ConditionStub cs = ((ConditionStubEntryImpl) cse).getConditionStub();

		DecisionTable dt = getDecisionTable();

		StringBuffer sb = new StringBuffer();

		//Check if the ConditionStub being added already exists in the decisionTable
		int csCount = dt.getConditionstub().size();
		// Same duplicate rule as in the other add method: an equal non-null lvalue on any existing
		// condition stub rejects the new one.
		for (int i = 0; i < csCount; i++) {
			ConditionStub existingCS = (ConditionStub) dt.getConditionstub().get(i);

			Lvalue headerLvalue = existingCS.getLvalue();
			Lvalue newLvalue = cs.getLvalue();

			if (headerLvalue != null) {
				if (headerLvalue.equals(newLvalue)) {
					throw new RuleEditorException("Condition with Expression already exists");
				}
			}
		}

		boolean isSuccessful = DecisionTableOperationsHelper.addVConditionStub(dt, cs, index, sb);

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

	}

	@Override
	public void deleteConditionStubEntry(int cStubIndex) throws RuleEditorException {

		StringBuffer sb = new StringBuffer();
		boolean deleted = true;

		// Index -1 removes the horizontal stub. An index below the regular count removes that
		// vertical stub, an index equal to the count passes a null stub so the helper removes the
		// default stub, and any larger index fails. For example, with three regular stubs and a
		// default, index 3 removes the default and clears the flag.
		boolean deletingDefaultCond = false;
		// Checking the index==-1 if deleting the priority stub
		if (cStubIndex != -1) {

			try {

				ConditionStub cs = null;
				if (cStubIndex < this.getVConditionStubEntriesCount()) {
					ConditionStubEntry cse = getVConditionStubEntryAt(cStubIndex);
					cs = ((ConditionStubEntryImpl) cse).getConditionStub();
				} else if (cStubIndex != this.getVConditionStubEntriesCount()) {
					String errMsg = "Condition Stub 'cs' does not exist in DecisionTable.";

					throw new RuleEditorException(errMsg);
				}
				// The flag is cleared only after the helper reports success, so a failed delete
				// leaves it unchanged.
				deletingDefaultCond = (cs == null);
				// Checking for cs==null if deleting the default condition(which is last condition in the list)
				deleted = DecisionTableOperationsHelper.deleteConditionStub(decisionTable, cs, sb);

			} catch (RuleEditorException ree) {
				// Errors from the lookup or the explicit range check are rethrown wrapped in a new
				// RuleEditorException.
				throw new RuleEditorException(ree);
			}

		} else {

			deleted = DecisionTableOperationsHelper.setHConditionStub(decisionTable, null, sb);
		}

		if (!deleted) {
			throw new RuleEditorException(sb.toString());
		}

		// The cached horizontal entry refers to the removed stub, so it is dropped.
		if (cStubIndex == -1) {
			this.hCse = null;
		}
		if (deletingDefaultCond) {
			hasDefaultConditionStub = false;
		}

	}

	@Override
	public int getActionStubEntriesCount() {

		//Decrement the count of the total action stubs by 1 if there exists a default action
		int asCount = hasDefaultActionStub ? (this.decisionTable.getActionstub().size() - 1) : this.decisionTable.getActionstub().size();

		return asCount;
	}

	@Override
	public void deleteAllCells() throws RuleEditorException {

		//Call deleteAllCellEntry for each vertical condition stub entry
		int vConditionStubEntriesCount = this.getVConditionStubEntriesCount();
		// Cells are cleared in order: regular vertical conditions, the default condition, regular
		// actions, and then the default action.
		for (int VCSindex = 0; VCSindex < vConditionStubEntriesCount; VCSindex++) {
			ConditionStubEntry cse = this.getVConditionStubEntryAt(VCSindex);
			cse.deleteAllCellEntries();
		}

		//call delete all cell entry on default condition stub
		if (this.hasAdditionalConditionStubEntry()) {
			this.getAdditionalConditionStubEntry().deleteAllCellEntries();
		}

		//call delete all cell entry on each horizontal action stub
		int actionStubEntriesCount = this.getActionStubEntriesCount();
		for (int ASindex = 0; ASindex < actionStubEntriesCount; ASindex++) {
			ActionStubEntry ase = this.getActionStubEntryAt(ASindex);
			// Each action stub entry is also given its own position in the action list.
			ase.deleteAllCellEntries(ASindex);
		}

		//call delete all cell entry on default action stub
		if (this.hasAdditionalActionStubEntry()) {
			this.getAdditionalActionStubEntry().deleteAllCellEntries();
		}
	}

	@Override
	public ActionStubEntry getActionStubEntryAt(int index) throws RuleEditorException {
		if (index < 0) {
			throw new RuleEditorException("Index out of range. Size: " + index);
		}
		// The range excludes the default action, so with three stubs and a default, only indexes 0
		// and 1 are accepted.
		int asCount = this.getActionStubEntriesCount();
		if (asCount <= index) {
			throw new RuleEditorException("Index " + index + " out of range.");
		}

		TableLayout tl = this.decisionTable.getTablelayout();

		// The index selects from the layout's action list, so layout order decides which stub is
		// returned; deleteActionStubEntry instead indexes the model's stub list.
		ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(index);

		ActionStub as = (ActionStub) asl.getStubId();
		if (as == null) {
			throw new RuleEditorException("Decision table : " + getName() + " is inconsistent");
		}
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
		ActionStubEntry ase = factory.createActionStub(this, vocab, as, apiContext);

		return ase;
	}

	@Override
	public ActionStubEntry createActionStubEntry(IAliasHolder aliasHolder) throws RuleEditorException {

		if (aliasHolder == null) {
			throw new RuleEditorException("Alias Holder can not be null");
		}
		BaseAlias alias = ((AliasHolder) aliasHolder).getAlias();
		// Only plain Alias values can back an action stub; a null alias or any other BaseAlias
		// kind is rejected with a readable message.
		if ((alias == null) || (!(alias instanceof Alias))) {
			String errMsg = "Alias Reference '" + (alias == null ? "null" : alias.toReadableString()) + "' does not exist in Alias Holder Object.";
			throw new RuleEditorException(errMsg);
		}
		return createActionStubEntry((Alias) alias);

	}

	@Override
	public void addActionStubEntry(ActionStubEntry actionStubEntry, int index) throws RuleEditorException {

		if (actionStubEntry == null) {
			throw new RuleEditorException("ActionStubEntry can not be null");
		}

		DecisionTable dt = getDecisionTable();

		ActionStub as = ((ActionStubEntryImpl) actionStubEntry).getActionStub();

		// This method does not check for duplicates. While a default action exists, an index past
		// the last regular action is clamped to the count, so the default stays last.
		if (hasDefaultActionStub && index > getActionStubEntriesCount()) {
			index = getActionStubEntriesCount();
		}
		DecisionTableOperationsHelper.addActionStub(dt, as, index);
	}

	@Override
	public void deleteActionStubEntry(int index) throws RuleEditorException {
		if (index < 0) {
			throw new RuleEditorException("Index out of range. Size: " + index);
		}
		// The bound uses the full stub list including the default action, so the default can be
		// deleted by index: with three stubs and a default, index 2 removes the default and clears
		// the flag.
		int asCount = this.decisionTable.getActionstub().size();
		if (index >= asCount) {
			throw new RuleEditorException("Index " + index + " out of range. Size: ");
		}

		DecisionTable dt = getDecisionTable();

		boolean deletingDefaultAction = false;

		if (hasAdditionalActionStubEntry() && (index == (asCount - 1))) {
			deletingDefaultAction = true;
		}

		// The stub is taken from the model's stub list, not from the layout order used by
		// getActionStubEntryAt.
		ActionStub as = (ActionStub) dt.getActionstub().get(index);
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = DecisionTableOperationsHelper.deleteActionStub(dt, as, sb);

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

		if (deletingDefaultAction) {
			hasDefaultActionStub = false;
		}

	}

	@Override
	public void save() throws RuleEditorException {

	}

	@Override
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {

		//Perform Operation
		operation.operateOnDecisionTable(this);

		//Perform Operation on Horizontal Condition
		ConditionStubEntryImpl horizontalCondition = null;
		// A failure to build the horizontal entry is logged and the traversal continues; a null
		// result means there is no horizontal stub.
		try {
			horizontalCondition = (ConditionStubEntryImpl) this.getHConditionStubEntry();
		} catch (RuleEditorException ruleEditorException) {
			//Logging exception
			REAPIActivator.getLogger().log("Could not get Horizontal Condition while operating recursively on decision table ",
					ruleEditorException, 1);
		}

		if (horizontalCondition != null) {
			horizontalCondition.operateRecursively(operation);
		}

		//Perform Operation on Vertical Condition
		int noOfVerticalConditions = this.getVConditionStubEntriesCount();
		// Each vertical condition that cannot be built is logged and skipped, so the remaining
		// conditions are still visited.
		for (int i = 0; i < noOfVerticalConditions; i++) {
			try {
				ConditionStubEntryImpl verticalCondition = (ConditionStubEntryImpl) this.getVConditionStubEntryAt(i);
				verticalCondition.operateRecursively(operation);
			} catch (RuleEditorException ruleEditorException) {
				//Logging exception
				REAPIActivator.getLogger().log("Could not get Horizontal Condition while operating recursively on decision table ",
						ruleEditorException, 1);
			}
		}

		//Perform Operation on Action stubs
		int noOfActionStubs = this.getActionStubEntriesCount();
		// Unlike the condition loops, errors from action stubs are not caught, so they end the
		// traversal and reach the caller.
		for (int i = 0; i < noOfActionStubs; i++) {
			ActionStubEntryImpl actionStubEntry = (ActionStubEntryImpl) this.getActionStubEntryAt(i);
			actionStubEntry.operateRecursively(operation);
		}

	}

	@Override
	public void abandonChanges() throws RuleEditorException {

	}

	@Override
	public String getGuid() {
		return this.decisionTable.getGuid();
	}

	//For internal use
	public DecisionTable getDecisionTable() {

		return decisionTable;
	}

	//For Internal Use
	public DecisionTable getOriginalDecisionTable() {
		return originalDecisionTable;
	}

	public ActionStubEntry createActionStubEntry(Alias al) throws RuleEditorException {

		if (al == null) {
			throw new RuleEditorException("Alias can not be null");
		}
		// create ActionStub using DT OperationsHelper

		ActionStub as = DecisionTableOperationsHelper.createEmptyActionStub(vocab.getAliasset(), al);

		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
		ActionStubEntry ase = factory.createActionStub(this, vocab, as, apiContext);
		return ase;
	}

	ConditionStubEntry createConditionStubEntry(BaseAlias alias) throws RuleEditorException {

		if (alias == null) {
			throw new RuleEditorException("Alias can not be null");
		}

		// The new stub gets one initial condition value derived from the alias type's default
		// value. If that value resolves to an alias in the alias set, the condition value is built
		// from an expression; otherwise it is built from the default value text.
		ConditionStub cs = DecisionTableOperationsHelper.createConditionStub(vocab.getAliasset(), alias, empty_string);

		String defaultValue = RuleEditorHelper.getDefaultValueForType(alias, vocab);
		BaseAlias al = RuleEditorHelper.getAlias(vocab.getAliasset(), null, defaultValue);

		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		if (al != null) {
			SimpleExp exp = null;

			// TableAlias is checked before Alias; any other alias kind produces no expression and
			// falls back to the text path.
			if (al instanceof TableAlias) {
				exp = RomFactory.createExpression((TableAlias) al);

			}

			else if (al instanceof Alias) {
				exp = RomFactory.createExpression((Alias) al);
			}

			if (exp != null) {
				expList.add(exp);
			}
		}

		try {
			// An empty expression list means the default value was not an alias, so it is parsed
			// as text against the stub; a ParseException is rethrown as a RuleEditorException with
			// the same message.
			ConditionValue cv = expList.size() == 0 ? DecisionTableOperationsHelper.createConditionValue(defaultValue, cs)
					: DecisionTableOperationsHelper.createConditionValue(expList, null);
			cs.getCv().add(cv);
		} catch (ParseException pe) {
			throw new RuleEditorException(pe, pe.getMessage());
		}
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
		ConditionStubEntry cse = factory.createConditionStub(this, cs, apiContext, vocab);

		return cse;

	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {

		save();
	}

	@Override
	public PropertiesEntry getPropertiesEntry() {
		return null;
	}

	@Override
	public void reaarangeDecisionTable(ConditionStubEntry hConditionStubEntry, List<ConditionStubEntry> verticalConditionStubEntryList,
			List<ActionStubEntry> actionStubEntryList) throws RuleEditorException {

		// Entries are unwrapped into their model stubs in the given order and handed to the layout
		// helper; a null horizontal entry passes a null stub, and both lists must be non-null
		// because their sizes are read.
		DecisionTable dt = getDecisionTable();

		ConditionStub hcs = null;

		if (hConditionStubEntry != null) {
			hcs = ((ConditionStubEntryImpl) hConditionStubEntry).getConditionStub();
		}
		List<ConditionStub> vConditionStub = new ArrayList<ConditionStub>();
		for (int i = 0; i < verticalConditionStubEntryList.size(); i++) {
			ConditionStub vcs = ((ConditionStubEntryImpl) verticalConditionStubEntryList.get(i)).getConditionStub();
			vConditionStub.add(vcs);

		}
		List<ActionStub> aStub = new ArrayList<ActionStub>();
		for (int i = 0; i < actionStubEntryList.size(); i++) {
			ActionStub as = ((ActionStubEntryImpl) actionStubEntryList.get(i)).getActionStub();
			aStub.add(as);

		}

		DecisionTableLayoutHelper.rearrangeLayout(dt, hcs, vConditionStub, aStub);
		// The cached horizontal entry may no longer match the rearranged layout, so it is dropped.
		this.hCse = null;
	}

	@Override
	public AdditionalActionStubEntry createAdditionalActionStubEntry(String actionStubName) throws RuleEditorException {
		return null;
	}

	@Override
	public AdditionalActionStubEntry getAdditionalActionStubEntry() throws RuleEditorException {
		return null;
	}

	@Override
	public boolean hasAdditionalActionStubEntry() {

		return hasDefaultActionStub;
	}

	@Override
	public void setAdditionalActionStub(AdditionalActionStubEntry additionalActionStubEntry) throws RuleEditorException {

	}

	public void reloadDecisionTable(DecisionTable originalDecisionTable) throws RuleEditorException {
		this.originalDecisionTable = originalDecisionTable;
		// The working table becomes a deep copy, so later edits leave the passed table as loaded;
		// the default-stub flags keep their earlier values.
		this.decisionTable = (DecisionTable) EcoreUtil.copy(originalDecisionTable);
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i) {

	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {

	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {

		return null;
	}

	//API Level filtering Decision Table

	@Override
	public IVocabulary getVocabulary() {

		return vocab;
	}

	@Override
	public String[] getConditionStubLValueChoices(ConditionStubEntry csEntry) throws RuleEditorException {

		// Names that pass the condition-stub filter are read from the vocabulary and then sorted
		// before they are returned.
		AbstractAliasFilter condStubAF = getFilterForConditionStub(csEntry);
		String[] aliasNames = RuleEditorHelper.getValidAliasNames(condStubAF, vocab);
		RuleEditorHelper.sortStringArray(aliasNames, true);

		return aliasNames;
	}

	@Override
	public IAliasHolder[] getAliasChoicesForConditionStubLValue(ConditionStubEntry csEntry, boolean aliased) throws RuleEditorException {
		AbstractAliasFilter condStubAF = getFilterForConditionStub(csEntry);
		IAliasHolder[] aliasHolders = RuleEditorHelper.getValidAliases(condStubAF, vocab, aliased);

		return aliasHolders;
	}

	private AbstractAliasFilter getFilterForConditionStub(ConditionStubEntry csEntry) {

		// The return-type restriction applies only when an entry is given, using the stub's type.
		// The filter is also ANDed with the active-alias check and then combined in an
		// OrAliasFilter with a table-alias-argument filter.
		ConditionStubAliasFilter condStubAF = new ConditionStubAliasFilter();
		if (csEntry != null) {
			ConditionStub cs = ((ConditionStubEntryImpl) csEntry).getConditionStub();
			String type = cs.getType();
			condStubAF.setReturnType(type);
		}
		condStubAF.addFilter(getAliasFilter());

		OrAliasFilter orAliasFilter = new OrAliasFilter();
		orAliasFilter.addFilter(condStubAF);
		orAliasFilter.addFilter(new TableAliasArgumentFilter());
		return orAliasFilter;
	}

	private AbstractAliasFilter getFilterForActionStub(ActionStubEntry asEntry) throws RuleEditorException {
		ActionStubAliasFilter actionStubAF = new ActionStubAliasFilter();
		// With no entry, argType stays null and the table-alias-argument filter is built with
		// null.
		String argType = null;
		if (asEntry != null) {
			argType = ((ActionStubEntryImpl) asEntry).getActionArgumentType();

			actionStubAF.setReturnType(argType);
			actionStubAF.setAliasSet(vocab.getAliasset());
		}
		actionStubAF.addFilter(getAliasFilter());
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(actionStubAF);
		orFilter.addFilter(new TableAliasArgumentFilter(argType));
		return orFilter;
	}

	@Override
	public String[] getActionStubAliasChoices(ActionStubEntry asEntry) throws RuleEditorException {
		AbstractAliasFilter actionStubAF = getFilterForActionStub(asEntry);
		String[] aliasNames = RuleEditorHelper.getValidAliasNames(actionStubAF, vocab);
		RuleEditorHelper.sortStringArray(aliasNames, true);

		return aliasNames;
	}

	@Override
	public IAliasHolder[] getAliasChoicesForActionStub(ActionStubEntry asEntry, boolean aliased) throws RuleEditorException {
		AbstractAliasFilter actionStubAF = getFilterForActionStub(asEntry);
		IAliasHolder[] aliasHolders = RuleEditorHelper.getValidAliases(actionStubAF, vocab, aliased);

		return aliasHolders;
	}

	private AliasFilter getAliasFilter() {

		// The AND filter currently holds only the active-alias check, and it is shared in form by
		// both the condition and action filters.
		AndAliasFilter filter = new AndAliasFilter();
		filter.addFilter(new ActiveAliasFilter());
		return filter;
	}

	/**
	 * Clones this decision table entry by copying the model that contains its decision table.
	 *
	 * @return the cloned entry, or null if it could not be created
	 */
	@Override
	public DecisionTableEntry clone() {
		DecisionTable currentDT = this.getDecisionTable();
		// The containing model is copied rather than only the table, so the cloned table keeps a
		// container; only DecisionTableModel and DTColumnView containers yield a table, and a
		// table with no container makes the copy null and throws IllegalArgumentException.
		EObject dtModel = EcoreUtil.copy(currentDT.eContainer());
		if (dtModel != null) {
			DecisionTable clonedDT = null;
			if (dtModel instanceof DecisionTableModel) {
				clonedDT = ((DecisionTableModel) dtModel).getDecisiontable();
			} else if (dtModel instanceof DTColumnView) {
				clonedDT = ((DTColumnView) dtModel).getDecisiontable();
			}
			try {
				// A constructor failure is logged and turned into a null return instead of an
				// exception.
				return new DecisionTableEntryImpl(this.vocab, clonedDT, apiContext);
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 4);
				return null;
			}
		} else {
			throw new IllegalArgumentException("Decision Table Model cannot be null");
		}
	}

	/**
	 * Merges the given decision table entry into the current decision table.
	 *
	 * @param dtEntry
	 *            DecisionTableEntry object to merge
	 */
	@Override
	public void merge(DecisionTableEntry dtEntry) {
		if (dtEntry == null) return;
		DecisionTable newDT = ((DecisionTableEntryImpl) dtEntry).getDecisionTable();
		DecisionTable currentDT = this.getDecisionTable();
		// Condition stubs, action stubs and layout are replaced by those of dtEntry. Name,
		// comments and guid stay as they were, and the default-stub flags are taken from dtEntry.
		currentDT.getConditionstub().clear();
		currentDT.getConditionstub().addAll(newDT.getConditionstub());
		currentDT.getActionstub().clear();
		currentDT.getActionstub().addAll(newDT.getActionstub());
		currentDT.setTablelayout(newDT.getTablelayout());
		// The flags are copied instead of recomputed, so they stay consistent with the stubs and
		// layout taken from dtEntry.
		this.hasDefaultConditionStub = ((DecisionTableEntryImpl) dtEntry).hasDefaultConditionStub;
		this.hasDefaultActionStub = ((DecisionTableEntryImpl) dtEntry).hasDefaultActionStub;
	}

	/*
	 (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DecisionTableEntry#getAllINParameters()
	 */
    @Override
    public List<String> getAllINParameters() throws RuleEditorException {
        // The search operation gathers IN parameter names from every part that operateRecursively
        // visits, and the names are returned once the traversal finishes.
        SearchInParameterRecursiveOperation inParamRecursiveOp = new SearchInParameterRecursiveOperation();
        this.operateRecursively(inParamRecursiveOp);
        return inParamRecursiveOp.getAllInParameterNames();
    }

}
