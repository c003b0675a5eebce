/*
 * Wraps one action stub of a decision table for the rule editor and keeps two copies of it: the
 * stub passed in, left untouched, and a clone that all edits (comment, action) go to. save()
 * copies the clone's action, name, comment and type onto the table's stub with the same id, and
 * abandonChanges() replaces the clone with a fresh clone of the original. Width and cell lookups
 * instead work directly on the table layout, finding this stub's ActionStubLayout by id within the
 * block that belongs to a horizontal cell index. Names and types come from aliases resolved
 * against the project, variable and shared-resource alias sets reached through the owning ruleset.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.logging.Level;

public class ActionStubEntryImpl implements ActionStubEntry, AbstractRuleEditorOperations, Serializable {

	// private variables
	private DecisionTableEntry decisionTableEntry;
	/**
	 * The stub handed to the constructor; it is only ever read here, as the source for re-cloning
	 * in abandonChanges().
	 */
	private ActionStub originalActionStub;
	/**
	 * Working clone that getters and setters use; it stays null if cloning fails in the
	 * constructor.
	 */
	private ActionStub actionStub;
	private RuleEditorAPIContext apiContext;
	

	// constants
	private static transient Logger logger = LogManager.getLogger(ActionStubEntry.class); // NOTRANSL
	public static final String ACTION_VALUE_KEY_SEPERATOR = ","; //$NON-NLS-1$

	/**
	 * @param dte
	 *            the DecisionTableEntry to which this AS belongs to
	 * @param as
	 *            the ActionStub represented by this AS
	 */
	public ActionStubEntryImpl(DecisionTableEntry dte, ActionStub as, RuleEditorAPIContext apiContext) {
		this.decisionTableEntry = dte;
		this.originalActionStub = as;
		this.apiContext = apiContext;
		try {
			// Cloning keeps edits away from the table's stub until save() copies them back; a
			// clone failure is only logged.
			this.actionStub = (ActionStub) as.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}
	
	

	/**
	 * Falls back to the action's toString() and uses the alias name in the project's viewing
	 * locale when an alias resolves; an alias lookup error is logged and the fallback is kept.
	 */
	public String getName() {
		ActionStub as = getActionStub();
		Object act = as.getAction();
		String name = act.toString();
		Alias al = null;
		try {
			al = getAlias();
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		if (al != null) {
			RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
			ProjectEntry prje = rse.getProjectEntry();
			String viewingLocale = prje.getViewingLocale();
			name = al.getAliasName(viewingLocale);
		}
		return name;
	}

	public String getComment() {
		ActionStub as = getActionStub();
		String comment = as.getComment();
		// Never returns null; a missing comment is reported as an empty string.
		if (comment != null) {
			return comment;
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	public void setComment(String comment) {
		ActionStub as = getActionStub();
		// Null is stored as an empty string, so getComment() and the stored stub agree.
		if (comment != null) {
			as.setComment(comment);
		} else {
			as.setComment(""); //$NON-NLS-1$
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#getWidth(int)
	 */
	public int getWidth(int hCellIndex) {
		// Layouts are stored in blocks, one block per horizontal cell, each holding one layout per
		// action stub plus one for the additional action stub if present; e.g. 3 stubs plus an
		// additional one give blocks of 4, so hCellIndex 2 searches indices 8 to 11.
		int asCount = this.decisionTableEntry.getActionStubEntriesCount();
		if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount = asCount + 1;
		}
		String thisStubId = this.actionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		// -1 means the table has no horizontal cells and is read as the first and only block.
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();
			if (thisStubId.equals(asId)) {
				return asl.getWidth();
			}
		}

		// Returned when no layout in the block carries this stub's id.
		return DecisionTableOperationsHelper.DEFAULT_WIDTH;
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#setWidth(int, int)
	 */
	public void setWidth(int hCellIndex, int width) throws RuleEditorException {
		// Uses the same block search as getWidth; the width is written straight into the table
		// layout, not into the working clone, so save() and abandonChanges() do not affect it.
		int asCount = this.decisionTableEntry.getActionStubEntriesCount();
		if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount = asCount + 1;
		}
		String thisStubId = this.actionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();
			// Only the first matching layout is changed; if none matches the call does nothing.
			if (thisStubId.equals(asId)) {
				asl.setWidth(width);
				return;
			}
		}

	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#getCellEntriesCount()
	 */
	public int getCellEntriesCount() throws RuleEditorException {
		// The number of action values per stub equals the cell count of the first vertical
		// condition stub, or of the additional condition stub when the table has no vertical
		// condition stubs.
		if (this.decisionTableEntry.getVConditionStubEntriesCount() > 0) {
			ConditionStubEntry cse = this.decisionTableEntry.getVConditionStubEntryAt(0);
			return cse.getCellEntriesCount();
		} else {
			AdditionalConditionStubEntry acsEntry = this.decisionTableEntry.getAdditionalConditionStubEntry();
			return acsEntry.getCellEntriesCount();
		}
	}

	// WARNING: the given hCellIndex/cellIndex could be invalid coordinates !!
	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#getCellEntry(int, int)
	 */
	public CellEntry getCellEntry(int hCellIndex, int cellIndex) throws RuleEditorException {
		// Finds this stub's layout index the same way as getWidth; if no id matches, aslIndex
		// stays 0.
		int asCount = this.decisionTableEntry.getActionStubEntriesCount();
		if (this.decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount = asCount + 1;
		}
		String thisStubId = this.actionStub.getId();
		int aslIndex = 0;
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		if (hCellIndex == -1) {
			hCellIndex = 0;
		}
		for (int i = 0; i < asCount; i++) {
			int localASLIndex = hCellIndex * asCount + i;
			ActionStubLayout asl = tl.getActionStubLayoutAt(localASLIndex);
			String asId = asl.getActionStubId();
			if (thisStubId.equals(asId)) {
				aslIndex = localASLIndex;
				break;				
			}
		}
		RuleEditorFactory rFactory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		// The factory builds the cell from the absolute layout index and the vertical cell index.
		CellEntry cellEntry = rFactory.createCellEntry(apiContext,decisionTableEntry,this,aslIndex,cellIndex);
		
		return cellEntry;
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#deleteCellEntry(int, int)
	 */
	public void deleteCellEntry(int hCellIndex, int cellIndex) throws RuleEditorException {
		// Clears the cell by writing a null value into the decision table directly, identifying
		// the column by the working clone.
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionStub as = getActionStub();
		DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cellIndex, (String)null);
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#getActionEntry()
	 */
	public ActionEntry getActionEntry() throws RuleEditorException {
		ActionStub as = this.getActionStub();
		Object action = as.getAction();
		// A stub without an action cannot be wrapped, so this is reported before any alias sets
		// are fetched.
		if (action == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Action in ActionStub" }); //$NON-NLS-1$
		}
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();
		AliasSet prjAliasSet = ((RulesetEntryImpl) rse).getAliasSet();
		AliasSet varASet = ((RulesetEntryImpl) rse).getVarAliasSet();
		AliasSet commonVarAliasSet = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
		// Any action that is not an Action is treated as an XmlAction.
		if (action != null && action instanceof Action) {
			return new ActionEntryImpl(apiContext, prje, rse, null, prjAliasSet, varASet, commonVarAliasSet, (Action) action, this);
		} else {
			return new ActionEntryImpl(apiContext, prje, rse, null, prjAliasSet, varASet, commonVarAliasSet, (XmlAction) action, this);
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#deleteAllCellEntries(int)
	 */
	public void deleteAllCellEntries(int ASindex) {
		// Clears every value of the table's stub at ASindex; the stub is picked by that index, not
		// by this entry's own stub.
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionStub as = dt.getActionStubAt(ASindex);
		as.deleteActionValues();
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#setActionEntry(java.lang.String)
	 */
	public void setActionEntry(String actionAlias) throws RuleEditorException {
		if (actionAlias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "actionAlias" }); //$NON-NLS-1$
		}
		// get alias
		RulesetEntry rse = ((DecisionTableEntryImpl) this.decisionTableEntry).getRulesetEntry();
		ProjectEntry prjE = rse.getProjectEntry();
		// Resolves the alias by its name in the project and ruleset, then applies it through the
		// BaseAlias overload.
		BaseAlias newAlias = RuleEditorHelper.getAlias(prjE, rse, actionAlias);

		// set action
		setActionEntry(newAlias);

	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#setActionEntry(com.sap.brms.rom.edit.IAliasHolder)
	 */
	public void setActionEntry(IAliasHolder actionAliasHolder) throws RuleEditorException {
		if (actionAliasHolder == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "IAliasHolder" }); //$NON-NLS-1$
		}
		// Only the AliasHolder implementation is accepted because the underlying alias is read
		// from it.
		if (actionAliasHolder instanceof AliasHolder) {
			AliasHolder alHolder = (AliasHolder) actionAliasHolder;
			BaseAlias baseAlias = alHolder.getAlias();
			setActionEntry(baseAlias);
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "IAliasHolder" }); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * @param baseAlias
	 *            the baseAlias held by the AliasHolder that represents the new Action
	 * @throws RuleEditorException
	 */
	protected void setActionEntry(BaseAlias baseAlias) throws RuleEditorException {
		if (baseAlias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "BaseAlias" }); //$NON-NLS-1$
		}
		// Checks run in order: null, then type; only an Alias can carry an action.
		if (!(baseAlias instanceof Alias)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Alias" }); //$NON-NLS-1$
		}

		// The previous alias is passed along so the helper can replace the old action with the new
		// one.
		Alias oldAlias = getAlias();
		ActionStub as = getActionStub();
		StringBuffer sb = new StringBuffer();
		RulesetEntry rse = ((DecisionTableEntryImpl) this.decisionTableEntry).getRulesetEntry();
		boolean isStrictTypeCheck = rse.isStrictTypeCheckingEnabled();
		// The helper writes the new action into the working clone and, on failure, puts its reason
		// into sb, which becomes the exception message.
		boolean isSuccessful = DecisionTableOperationsHelper.setAction(rse.getAliasSet(), as, oldAlias, (Alias) baseAlias,
				isStrictTypeCheck, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.ActionStubEntry#setActionEntry(com.sap.brms.rom.edit.ActionEntry)
	 */
	public void setActionEntry(ActionEntry actionEntry) throws RuleEditorException {
		ActionStub as = getActionStub();
		if (actionEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Action stub" }); //$NON-NLS-1$
		}
		boolean isRefAction = ((ActionEntryImpl) actionEntry).isRefAction();
		// Reference actions are rejected before the ruleset validates the entry.
		if (isRefAction) {
			throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT, //
					new String[] { "RefAction", "Action", "ActionStub" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		((RulesetEntryImpl) rse).validateActionEntry(actionEntry);

		Action action = ((ActionEntryImpl) actionEntry).getCurrentAction();
		XmlAction xmlAction = ((ActionEntryImpl) actionEntry).getCurrentXmlAction();
		// The plain Action takes precedence; the XmlAction is used only when no Action is present.
		if (action != null) {
			as.setAction(action);
		} else {
			as.setAction(xmlAction);
		}
	}

	public void save() throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		ActionStub as = getActionStub();
		String id = as.getId();
		// Matches the table's stubs by id so the working clone's fields reach the right stub; only
		// the first match is updated.
		int asCount = dt.getActionStubCount();
		for (int i = 0; i < asCount; i++) {
			ActionStub asi = dt.getActionStubAt(i);
			String idi = asi.getId();
			if (idi.equals(id)) {
				Object act = as.getAction();
				asi.setAction(act);
				String name = as.getName();
				// A null name leaves the table's name unchanged, while comment and type are copied
				// even when null.
				if (name != null) {
					asi.setName(name);
				}
				String comment = as.getComment();
				asi.setComment(comment);
				String type = as.getType();
				asi.setType(type);
				break;
			}
		}
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
		ActionEntryImpl actionEntry = null;
		// get the action entry and operate recursively
		try {
			// The action entry is visited first; if it cannot be built the failure is logged and
			// the cells are still visited.
			actionEntry = (ActionEntryImpl) getActionEntry();
			if (actionEntry != null)
				actionEntry.operateRecursively(operation);
		} catch (RuleEditorException ruleEditorException) {
			logger.warn("Could not get ActionEntry while operating recursively on ActionStubEntryImpl", ruleEditorException); //$NON-NLS-1$
		}
		try {
			// if condition stubs is present then get all action values and call operate recursively
			ConditionStubEntry hCS = this.decisionTableEntry.getHConditionStubEntry();
			int noOfHCS = 0;
			if (hCS != null)
				noOfHCS = hCS.getCellEntriesCount();

			// Every action value is visited once per horizontal cell; e.g. 2 horizontal cells and
			// 3 action values visit 6 cells, ordered action value 0 at horizontal 0 and 1, then
			// action value 1, and so on.
			int noOfAVs = getCellEntriesCount();// total number of action values(av) for this action stub

			for (int avIndex = 0; avIndex < noOfAVs; avIndex++) {

				if (noOfHCS > 0) {
					// It means there are horizontal cell stubs
					// we need to go through each Hcell and the current av index
					for (int hcvIndex = 0; hcvIndex < noOfHCS; hcvIndex++) {
						try {
							// A cell that cannot be built is logged and skipped, so the traversal
							// continues with the next one.
							CellEntryImpl cellEntry = (CellEntryImpl) getCellEntry(hcvIndex, avIndex);
							cellEntry.operateRecursively(operation);
						} catch (RuleEditorException cellException) {
							logger.warn("Could not get CellEntry while operating recursively on ActionStubEntryImpl", cellException); //$NON-NLS-1$
						}
					}
				} else {
					try {
						// With no horizontal cells, -1 selects the single layout block in
						// getCellEntry.
						CellEntryImpl cellEntry = (CellEntryImpl) getCellEntry(-1, avIndex);
						cellEntry.operateRecursively(operation); // noOfHCS -1 , we assume that there are no horizontal cells
					} catch (RuleEditorException cellException) {
						logger.warn("Could not get CellEntry while operating recursively on ActionStubEntryImpl", cellException); //$NON-NLS-1$
					}
				}
			}
		} catch (RuleEditorException ruleEditorException) {
			// A failure to count the cells ends the traversal of the cells and is logged.
			logger.warn("Could not get cell count while operating recursively on ActionStubEntryImpl", ruleEditorException); //$NON-NLS-1$
		}

	}

	public void abandonChanges() throws RuleEditorException {
		try {
			// Discards all edits to the working clone; layout widths and cell values already
			// written to the table stay as they are.
			this.actionStub = (ActionStub) this.originalActionStub.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	public ActionStub getOriginalActionStub() {
		return this.originalActionStub;
	}

	/**
	 * Returns the working clone, not the stub in the decision table.
	 */
	ActionStub getActionStub() {
		return this.actionStub;
	}

	/**
	 * @return the action argument type for this particular ActionStub
	 * @throws RuleEditorException
	 */
	public String getActionArgumentType() throws RuleEditorException {
		ActionStub as = getActionStub();
		Object action = as.getAction();
		if (action instanceof Action) {
			Action act = (Action) action;
			// EXECUTE actions report the type of their first argument.
			if (act.getType() == Action.EXECUTE) {
				return act.getArgumentTypes()[0];
			} else if (act.getType() == Action.ASSIGN) {
				// ASSIGN actions report the return type of the assigned variable's definition,
				// searched first in the ruleset and then in the project's shared resources; null
				// if neither has it.
				String varName = act.getVarName();
				RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
				DefinitionEntry defEntry = rse.getDefinition(varName);
				if(defEntry != null){
					return defEntry.getReturnType();
				}
				ProjectEntry project = rse.getProjectEntry();
				if (project != null){
					SharedResourceEntry sharedRes = project.getSharedResourceEntry();
					if (sharedRes != null){
						defEntry = sharedRes.getDefinition(varName);
						if(defEntry != null){
							return defEntry.getReturnType();
						}
					}
				}
				return null;
			} else {
				return null;
			}

		} else {
			// Any action that is not an Action is treated as an XmlAction and reports its first
			// argument type.
			XmlAction act = (XmlAction) action;
			return act.getArgumentTypes()[0];
		}

	}

	/**
	 * Returns the action value key corresponding to an action stub
	 * 
	 * @param hCellIndex
	 * @param vCellIndex
	 * @return
	 * @throws RuleEditorException
	 */

	ActionValueKey getActionValueKey(int hCellIndex, int vCellIndex) throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();

		// The key depends only on the table and the two cell indices; this stub is not passed to
		// the helper.
		ActionValueKey avk = DecisionTableOperationsHelper.getActionValueKey(dt, hCellIndex, vCellIndex, null);
		return avk;
	}

	/**
	 * Returns the alias for this action stub
	 * 
	 * @return Alias for this action stub
	 * @throws RuleEditorException
	 */
	private Alias getAlias() throws RuleEditorException {

		ActionStub as = getActionStub();
		Object act = as.getAction();
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();
		AliasSet prjAliasSet = prje.getProjectAliasSet();
		AliasSet varASet = rse.getVarAliasSet();
		// Starts as an empty set so the lookup still works when shared resources cannot be read;
		// that failure is logged at INFO level.
		AliasSet commonVarAliasSet = new AliasSet();
		try {
			commonVarAliasSet = prje.getSharedResourceAliasSet();
		} catch (RuleEditorException e1) {
			InternalLogger.log(ActionStubEntryImpl.class, "Unable to get Shared Resources from project", e1, Level.INFO, //$NON-NLS-1$
					new String[] { "getAlias" }); //$NON-NLS-1$
		}
		// The alias is matched against the project, variable and shared-resource sets, using the
		// overload for the action's type.
		if (act instanceof Action) {
			return RuleEditorHelper.getAlias(prjAliasSet, varASet, commonVarAliasSet, (Action) act);
		} else {
			return RuleEditorHelper.getAlias(prjAliasSet, varASet, commonVarAliasSet, (XmlAction) act);
		}
	}

	public String getType() throws RuleEditorException {
		// The stub's type is the argument type of its action, as worked out by
		// getActionArgumentType().
		return getActionArgumentType();
	}

	/**
	 * Action stubs manage no children, so the parent/child and save hooks do nothing.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
	}

	public void clear() {
	}

	public RuleEditorAPIBaseInterface getParent() {
		// The owning decision table entry is the parent when it takes part in the same editor
		// hierarchy.
		if (this.decisionTableEntry instanceof RuleEditorAPIBaseInterface)
			return this.decisionTableEntry;
		else
			return null;
	}

	public boolean isModified() {
		// Always reports unmodified; changes are tracked through the working clone and save().
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
	}

	public void setModified() {
	}
	
	

	public IAliasHolder getAliasForActionStub() throws RuleEditorException {
		Alias al = getAlias();
		// An action with no matching alias still gets a holder, built from a default alias.
		if (al == null) {
			al = getDummyAlias();
		}
		RulesetEntry rulesetEntry = this.decisionTableEntry.getRulesetEntry();
		ProjectEntry prjEntry = rulesetEntry.getProjectEntry();
		IAliasHolder alHolder = new AliasHolder(prjEntry, al, true);
		return alHolder;
	}

	/**
	 * Builds an unregistered alias from the action's class-and-member pair; a null class name is
	 * replaced by an empty string before the default name is derived.
	 */
	private Alias getDummyAlias() {
		Alias al = new Alias();
		Object obj = getActionStub().getAction();
		ClassAndMemberPair cmp = null;
		if (obj instanceof Action) {
			Action action = (Action) obj;
			cmp = action.getPair();
		} else if (obj instanceof XmlAction) {
			XmlAction action = (XmlAction) obj;
			cmp = action.getPair();
		}

		if (cmp.getClassName() == null) {
			cmp.setClassName(""); //$NON-NLS-1$
		}
		al.setPair(cmp);
		al.setDefaultName();
		return al;
	}
}
