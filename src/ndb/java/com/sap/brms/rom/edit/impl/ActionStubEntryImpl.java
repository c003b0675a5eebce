/*
 * Exposes one action stub of a decision table to the rule editor, reading and writing its action,
 * comment, column widths and cells. Tables, layouts and cell values come from the owning
 * DecisionTableEntryImpl's DecisionTable. Layout lookups search the table's action-stub layouts
 * block by block for the layout whose stub id matches this stub. Actions are resolved to aliases
 * through the vocabulary's AliasSet. Alias-based changes go through
 * DecisionTableOperationsHelper.setAction, and save copies the working stub's fields into the
 * table's stub that has the same id. abandonChanges replaces the working stub with a copy of the
 * snapshot.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.core.AbstractAction;
import com.sap.ndb.rules.core.Action;
import com.sap.ndb.rules.core.ActionType;
import com.sap.ndb.rules.core.TableAction;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ActionStubLayout;
import com.sap.ndb.rules.decision.table.ActionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.StubType;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.utils.ActionValueKey;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

/**
 * Editor view over one ActionStub. Edits go to actionStub; save() copies them into the table stub
 * with the same id. originalActionStub is a copy taken at construction, so edits do not change
 * the original.
 */
public class ActionStubEntryImpl implements ActionStubEntry, AbstractRuleEditorOperations, Serializable {
	private static final long serialVersionUID = -3669380653796338984L;

	public static final String ACTION_VALUE_KEY_SEPERATOR = ",";

	/**
	 * Must be a DecisionTableEntryImpl, because every table access casts it to reach the
	 * DecisionTable.
	 */
	private DecisionTableEntry decisionTableEntry;
	private ActionStub originalActionStub;
	/**
	 * Working stub; at first this is the very object passed in, and after abandonChanges it is a
	 * fresh copy of the snapshot.
	 */
	private ActionStub actionStub;
	private RuleEditorAPIContext apiContext;
	/**
	 * Taken from the vocabulary once at construction and used for every alias lookup afterwards.
	 */
	private AliasSet aSet = null;
	private IVocabulary vocab;

	/**
	 * vocab must be non-null, since its alias set is read here.
	 */
	public ActionStubEntryImpl(IVocabulary vocab, DecisionTableEntry decisionTableEntry, ActionStub as, RuleEditorAPIContext apiContext) {
		this.decisionTableEntry = decisionTableEntry;
		this.originalActionStub = (ActionStub) EcoreUtil.copy(as);
		this.apiContext = apiContext;
		this.actionStub = as;
		this.vocab = vocab;
		this.aSet = vocab.getAliasset();
	}

	/**
	 * Returns "" when the stub has no action. Otherwise the alias name (null locale) wins over the
	 * action's readable text. A failed alias lookup is logged and falls back to that text.
	 */
	public String getName() {
		ActionStub as = getActionStub();
		AbstractAction act = as.getAbstractaction();
		if (act == null) {
			return "";
		}
		String name = act.toReadableString();
		BaseAlias al = null;
		try {
			al = getAlias();
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
		}
		if (al != null) {
			name = al.getAliasName(null);
		}
		return name;
	}

	public String getComment() {
		ActionStub as = getActionStub();
		String comment = as.getComments();
		if (comment != null) {
			return comment;
		}
		return "";
	}

	/**
	 * A null comment is stored as "", so getComment and the model never see null from this path.
	 */
	public void setComment(String comment) {
		ActionStub as = getActionStub();
		if (comment != null) {
			as.setComments(comment);
		} else {
			as.setComments("");
		}

	}

	/**
	 * Layouts are stored in blocks of asCount per horizontal cell, counting the additional action
	 * stub when present. For example, 3 stubs plus an additional one give asCount 4, so hCellIndex
	 * 2 searches indices 8 to 11. -1 means no horizontal cell and maps to block 0. The layout list
	 * must hold that whole block, or get throws.
	 */
	public int getWidth(int hCellIndex) {
		int asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = this.actionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		// the layouts hold one block of asCount entries per horizontal cell
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(localASLIndex);
			ActionStub as = (ActionStub) asl.getStubId();
			String asId = as.getId();

			if (thisStubId.equals(asId)) {
				return asl.getWidth();
			}
		}

		// Reached when no layout in the block carries this stub's id.
		return DecisionTableOperationsHelper.DEFAULT_WIDTH;
	}

	/**
	 * Uses the same block search as getWidth; if no layout matches, nothing is changed and no
	 * error is raised.
	 */
	public void setWidth(int hCellIndex, int width) throws RuleEditorException {
		int asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = this.actionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(localASLIndex);
			ActionStub as = (ActionStub) asl.getStubId();
			String asId = as.getId();

			if (thisStubId.equals(asId)) {
				asl.setWidth(width);
				return;
			}
		}
	}

	/**
	 * Action cells line up with condition rows, so the count comes from the first vertical
	 * condition stub. If there is none, it comes from the additional condition stub, and otherwise
	 * it is 0.
	 */
	public int getCellEntriesCount() throws RuleEditorException {
		if (decisionTableEntry.getVConditionStubEntriesCount() > 0) {
			ConditionStubEntry cse = decisionTableEntry.getVConditionStubEntryAt(0);
			return cse.getCellEntriesCount();
		} else if (decisionTableEntry.hasAdditionalConditionStubEntry()) {
			AdditionalConditionStubEntry acsEntry = decisionTableEntry.getAdditionalConditionStubEntry();
			return acsEntry.getCellEntriesCount();
		} else {
			return 0;
		}
	}

	/**
	 * Finds this stub's layout index with the same block search. If nothing matches, index 0 is
	 * passed on. A new CellEntry is built by the context's factory on every call.
	 */
	public CellEntry getCellEntry(int hCellIndex, int cellIndex) throws RuleEditorException {
		int asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		String thisStubId = this.actionStub.getId();
		int aslIndex = 0;
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(localASLIndex);
			ActionStub as = (ActionStub) asl.getStubId();
			String asId = as.getId();

			if (thisStubId.equals(asId)) {
				aslIndex = localASLIndex;
				break;
			}
		}
		// apiContext must be a BaseRuleEditorAPIContext for this cast to succeed.
		RuleEditorFactory rFactory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		CellEntry cEntry = rFactory.createCellEntry(apiContext, this, vocab, aslIndex, cellIndex);
		return cEntry;
	}

	public void deleteCellEntry(int hCellIndex, int cellIndex) throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionStub as = getActionStub();
		// Deleting writes a null value into the cell rather than removing it from the list.
		DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cellIndex, (String) null);
	}

	/**
	 * Builds a new ActionEntryImpl around the stub's action on each call and throws if the stub
	 * has no action.
	 */
	public ActionEntry getActionEntry() throws RuleEditorException {
		ActionStub as = getActionStub();
		Object action = as.getAbstractaction();
		if (action == null) {
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "Action in ActionStub"));
		}
		return new ActionEntryImpl(apiContext, vocab, (AbstractAction) action, this, null);
	}

	/**
	 * Works on the table's stub at asIndex, not on this entry's stub. -1 throws, and an index past
	 * the end returns without change. Every ActionValue except the first is removed: for example,
	 * 5 values leave 1.
	 */
	public void deleteAllCellEntries(int asIndex) {
		if (asIndex == -1) {
			throw new IllegalArgumentException("Invalid action stub index");
		}
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		int size = dt.getActionstub().size();
		if (asIndex >= size) {
			return;
		}
		ActionStub as = (ActionStub) dt.getActionstub().get(asIndex);
		if (as == null) {
			throw new IllegalArgumentException("Action Stub not found");
		}
		EList<ActionValue> aValues = as.getAv();
		ActionValue firstAv = null;
		if (aValues.size() > 0) {
			firstAv = (ActionValue) as.getAv().get(0);
		}
		aValues.clear();
		if (firstAv != null) {
			// keep the first ActionValue, if it exists
			aValues.add(firstAv);
		}

	}

	public void setActionEntry(String actionAlias) throws RuleEditorException {
		if (actionAlias == null) {
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "actionAlias"));
		}
		// Resolves the alias by name in the stored alias set and then takes the BaseAlias path
		// below.
		BaseAlias newAlias = RuleEditorHelper.getAlias(this.aSet, (Action) null, actionAlias);
		setActionEntry(newAlias);
	}

	public void setActionEntry(IAliasHolder actionAliasHolder) throws RuleEditorException {
		if (actionAliasHolder == null) {
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "IAliasHolder"));
		}
		// Only AliasHolder carries a BaseAlias, so every other IAliasHolder implementation is
		// refused.
		if (actionAliasHolder instanceof AliasHolder) {
			AliasHolder alHolder = (AliasHolder) actionAliasHolder;
			BaseAlias baseAlias = alHolder.getAlias();
			setActionEntry(baseAlias);
		} else {
			throw new RuleEditorException("IAliasHolder is not valid");
		}
	}

	protected void setActionEntry(BaseAlias baseAlias) throws RuleEditorException {
		if (baseAlias == null) {
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "Alias"));
		}
		// The old alias is read before the update and handed to setAction together with the new
		// one.
		BaseAlias oldAlias = getAlias();
		ActionStub as = getActionStub();
		// Collects setAction's error text, which becomes the exception message if it reports
		// failure.
		StringBuffer sb = new StringBuffer();
		boolean isStrictTypeCheck = this.apiContext.isStrictTypeCheckingEnabled();
		boolean isSuccessful = DecisionTableOperationsHelper.setAction(this.aSet, as, oldAlias, baseAlias, isStrictTypeCheck, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	/**
	 * The entry is checked against the vocabulary and must be an ActionEntryImpl. A null current
	 * action leaves the stub's action untouched.
	 */
	public void setActionEntry(ActionEntry actionEntry) throws RuleEditorException {
		ActionStub as = getActionStub();
		if (as == null) {
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "Action stub"));
		}
		RuleEditorHelper.validateActionEntry(actionEntry, this.vocab);
		Action action = ((ActionEntryImpl) actionEntry).getCurrentAction();
		if (action != null) {
			as.setAbstractaction(action);
		}
	}

	/**
	 * Copies from the working stub into the first table stub with the same id; if no id matches,
	 * nothing is written.
	 */
	public void save() throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionStub as = getActionStub();
		String id = as.getId();
		// update the dTable
		int asCount = dt.getActionstub().size();
		ActionStub asi;
		for (int i = 0; i < asCount; i++) {
			asi = (ActionStub) dt.getActionstub().get(i);
			String idi = asi.getId();
			if (idi.equals(id)) {
				AbstractAction act = as.getAbstractaction();
				// A deep copy, so later edits to the working stub do not reach the saved table.
				asi.setAbstractaction((AbstractAction) EcoreUtil.copy(act)); // ensure isolation
				String name = as.getName();
				// A null name leaves the table stub's name as it was, but the comment and stub
				// type are copied even when null.
				if (name != null) {
					asi.setName(name);
				}
				String comment = as.getComments();
				asi.setComments(comment);
				StubType type = as.getActionstubtype();
				asi.setActionstubtype(type);
				break;
			}
		}
	}

	/**
	 * Visits the action entry first, then every cell: each row times each horizontal condition
	 * cell, or each row with -1 when there are no horizontal cells. Each failure is logged at
	 * level 1 and the traversal goes on.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
		ActionEntryImpl actionEntry = null;
		try {
			actionEntry = (ActionEntryImpl) getActionEntry();
			if (actionEntry != null) {
				actionEntry.operateRecursively(operation);
			}
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log("Could not get ActionEntry while operating recursively on ActionStubEntryImpl", e, 1);
		}
		try {
			ConditionStubEntry hCS = this.decisionTableEntry.getHConditionStubEntry();
			int noOfHCS = 0;
			if (hCS != null) {
				noOfHCS = hCS.getCellEntriesCount();
			}
			int noOfAVs = getCellEntriesCount();
			CellEntryImpl cellEntry;
			for (int avIndex = 0; avIndex < noOfAVs; avIndex++) {
				if (noOfHCS > 0) {
					for (int hcvIndex = 0; hcvIndex < noOfHCS; hcvIndex++) {
						try {
							cellEntry = (CellEntryImpl) getCellEntry(hcvIndex, avIndex);
							cellEntry.operateRecursively(operation);
						} catch (RuleEditorException e) {
							REAPIActivator.getLogger().log("Could not get CellEntry while operating recursively on ActionStubEntryImpl", e, 1);
						}
					}
				} else {
					try {
						cellEntry = (CellEntryImpl) getCellEntry(-1, avIndex);
						cellEntry.operateRecursively(operation);
					} catch (RuleEditorException e) {
						REAPIActivator.getLogger().log("Could not get CellEntry while operating recursively on ActionStubEntryImpl", e, 1);
					}
				}
			}

		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log("Could not get cell count while operating recursively on ActionStubEntryImpl", e, 1);
		}
	}

	public void clear() {

	}

	/**
	 * Drops all edits by copying the construction-time snapshot again, which also leaves the
	 * snapshot free for later resets.
	 */
	public void abandonChanges() throws RuleEditorException {
		this.actionStub = (ActionStub) EcoreUtil.copy(this.originalActionStub);
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.decisionTableEntry;
	}

	/**
	 * Always returns false; setModified records nothing and the child hooks here have empty
	 * bodies.
	 */
	public boolean isModified() {
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	}

	public void setModified() {
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
	}

	/**
	 * Returns the snapshot itself, so changes made through it alter what abandonChanges restores.
	 */
	public ActionStub getOriginalActionStub() {
		return originalActionStub;
	}

	ActionStub getActionStub() {
		return actionStub;
	}

	/**
	 * For an ASSIGN action, returns the return type of the vocabulary definition for its variable.
	 * For a TableAction, returns the column type. Otherwise returns null.
	 */
	public String getActionArgumentType() throws RuleEditorException {
		ActionStub as = getActionStub();
		Object action = as.getAbstractaction();
		if (action instanceof Action) {
			Action act = (Action) action;
			if (act.getType() == ActionType.ASSIGN) {
				String varName = act.getVarname();
				if (varName != null) {
					DefinitionEntry defEntry = null;
					defEntry = this.vocab.getDefinition(varName);
					return defEntry.getReturnType();
				}
			}
		} else if (action instanceof TableAction) {
			TableAction tableAction = (TableAction) action;
			return tableAction.getColumnType();
		}
		return null;
	}

	/**
	 * The key is computed from the table and the indices alone, without using this stub.
	 */
	ActionValueKey getActionValueKey(int hCellIndex, int vCellIndex) throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionValueKey avk = DecisionTableOperationsHelper.getActionValueKey(dt, hCellIndex, vCellIndex, null);
		return avk;

	}

	/**
	 * Returns null when the stub's action is neither an Action nor a TableAction, including when
	 * it has no action.
	 */
	private BaseAlias getAlias() throws RuleEditorException {
		ActionStub as = getActionStub();
		Object act = as.getAbstractaction();
		if (act instanceof Action) {
			Action action = (Action) act;
			BaseAlias alias = RuleEditorHelper.getAlias(this.aSet, (Action) act);
			return alias;
		}else if (act instanceof TableAction) {
			TableAction tableAlias = (TableAction) act;
			BaseAlias alias = RuleEditorHelper.getAlias(this.aSet, tableAlias);
			return alias;
		}
		return null;
	}

	public String getType() throws RuleEditorException {
		return getActionArgumentType();
	}

	/**
	 * Falls back to a generated alias, so callers always get a holder, even when the vocabulary
	 * has no matching alias.
	 */
	public IAliasHolder getAliasForActionStub() throws RuleEditorException {
		BaseAlias al = getAlias();
		if (al == null) {
			al = getDummyAlias();
		}
		IAliasHolder alHolder = new AliasHolder(al, true);
		return alHolder;
	}

	/**
	 * For an Action, builds an Alias over a member made from that action and uses its default name
	 * as both name and description. For anything else, including a missing action, returns an
	 * empty TableAlias with an empty description.
	 */
	private BaseAlias getDummyAlias() {
		AbstractAction obj = getActionStub().getAbstractaction();
		Member cmp = null;
		if (obj instanceof Action) {
			Action action = (Action) obj;
			cmp = RomFactory.createMemberFor(action);
			Alias al;
			al = AliasFactory.eINSTANCE.createAlias();
			al.setMember(cmp);
			al.setAliasName(al.getDefaultName(), null);
			Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
			descriptions.setDefaultDescription(al.getDefaultName());
			al.setDescriptions(descriptions);
			return al;
		} 
		TableAlias alias = AliasFactory.eINSTANCE.createTableAlias();
		Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
		descriptions.setDefaultDescription("");
		alias.setDescriptions(descriptions);
		return alias;
		
	}
}
