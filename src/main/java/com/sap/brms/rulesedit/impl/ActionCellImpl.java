/*
 * Represents one action cell of a decision table and reads or writes the ActionValue stored on its
 * action stub. The cell is located by two coordinates: the horizontal cell index, which is
 * aslIndex divided by the action stub count, and the current position of a held Cell in the last
 * vertical condition stub layout. Holding the Cell rather than a row number means each read or
 * write looks up where that cell sits now, and throws if it is no longer in that layout. Alias
 * sets and the viewing locale are captured once at construction and are used only when rendering
 * the value as text.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IDecisionTableRow;
import com.sap.brms.rulesedit.IProject;
import com.sap.brms.rulesedit.IRulesArtifact;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.builder.ActionValueBuilder;
import com.sap.brms.rulesedit.helper.DecisionTableHelper;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.List;

public class ActionCellImpl implements ICell {

	/**
	 * Action stub layout index; the integer division aslIndex / actionStubCount yields the
	 * horizontal cell index, e.g. 2 action stubs and aslIndex 5 give 2.
	 */
	private int aslIndex;
	private IInternalDecisionTable iDecisionTable;
	private IInternalActionStub iActionStub;
	/**
	 * Filled by initializeData with the ruleset's alias set, common variable alias set and
	 * variable alias set, in that order, and handed whole to the formatter.
	 */
	private AliasSet[] aliasSets = new AliasSet[3];
	private String localeCode;

	/*
	 * Instead of holding the indexes in decision table, we're holding the last condition cell;
	 * its current index is looked up when needed.
	 */
	private Cell lastConditionCell;

	/**
	 * Only the decision table is checked for null. cellIndex is resolved to a Cell at once, so it
	 * must be valid in the last vertical condition layout now. initializeData casts the ruleset to
	 * RulesetImpl and the project to IInternalProject.
	 */
	public ActionCellImpl(IInternalDecisionTable iDecisionTable, IInternalActionStub actionStub, int aslIndex, int cellIndex) throws RulesEditAPIException {
		if(iDecisionTable == null){
			throw new IllegalArgumentException("Decision Table cannot be null");
		}
		this.iDecisionTable = iDecisionTable;
		this.iActionStub = actionStub;
		this.aslIndex = aslIndex;
		this.lastConditionCell = getCell(cellIndex);
		initializeData();
	}

	/*
	 * Returns the last condition stub's cell at the given index.
	 */
	private Cell getCell(int index) throws RulesEditAPIException{
		TableLayout tableLayout = iDecisionTable.getDecisionTable().getTableLayout();
		int vCount = tableLayout.getVerticalConditionStubLayoutCount();
		// The last vertical condition stub layout is index vCount - 1; a null layout is reported
		// as an exception instead of failing later.
		ConditionStubLayout csl = DecisionTableHelper.getConditionStubLayout(vCount-1, iDecisionTable);
		if(csl == null){
			throw new RulesEditAPIException("Condition stub layout");
		}
		return csl.getCell(index);
	}

	/*
	 * Returns the current index of the held cell in the last condition stub layout.
	 */
	private int getUpdatedIndex() throws RulesEditAPIException{
		TableLayout tableLayout = iDecisionTable.getDecisionTable().getTableLayout();
		int vCount = tableLayout.getVerticalConditionStubLayoutCount();
		ConditionStubLayout csl = DecisionTableHelper.getConditionStubLayout(vCount-1, iDecisionTable);
		if(csl == null){
			throw new RulesEditAPIException("Condition stub layout");
		}
		int cellCount = csl.getCellCount();
		// Matches by object identity, not equals, so only the very Cell captured at construction
		// is found.
		for(int i = 0;i<cellCount;i++){
			if(lastConditionCell ==  csl.getCell(i)){
				return i;
			}
		}
		throw new RulesEditAPIException("Condition cell doesn't exist");
	}

	/**
	 * A cell with no stored value is left as is; otherwise its value is removed from the stub
	 * under its own key.
	 */
	public void delete() throws RulesEditAPIException {
		ActionValue actionValue = getActionValue();
		if (actionValue != null) {
			ActionValueKey actionValueKey = actionValue.getActionValueKey(null);
			ActionStub actionStub = iActionStub.getActionStub();
			actionStub.removeActionValue(actionValueKey);
		}
	}

	/**
	 * Errors are printed and swallowed, so a null result means either no value is stored or the
	 * lookup or formatting failed.
	 */
	public String getValue() {
		try {
			return getActionCellValue();
		} catch (RulesEditAPIException e) {
			e.printStackTrace();
		} catch (RuleEditorException e){
			e.printStackTrace();
		}
		return null;
	}

	public void setValue(String value) throws RulesEditAPIException{
		// The index is resolved before parsing, so a vanished condition cell fails before anything
		// is changed.
		int cellIndex = getUpdatedIndex();
		ActionStub actionStub = iActionStub.getActionStub();
		ActionValueBuilder builder=null;
		ActionValue actionValueWrapper =null;
		try{
			builder = new ActionValueBuilder(iDecisionTable, iActionStub);
			// The builder parses the text into a detached ActionValue; only its actions or
			// expression are copied into the stored value.
			actionValueWrapper =builder.getActionValue(value);
		}catch(RulesEditAPIException e){
			// The parser's message is kept as the cause.
			throw new RulesEditAPIException ("Unable to parse the given value", e);
		}
		// An existing value is updated in place and keeps its id and condition value ids.
		ActionValue oldActionValue = getActionValue();
		if(oldActionValue!=null)
		{
			updateActionValueWithInfoInAVWrapper (oldActionValue, actionValueWrapper);
		}
		else
		{
			ActionValue newlyCreatedActionValue = new ActionValue();
			updateActionValueWithInfoInAVWrapper (newlyCreatedActionValue, actionValueWrapper);
			// A new value gets a generated id with the "AV" identifier and the condition value ids
			// of this cell's key, which places it at this row and horizontal column.
			String avGuid_identifier = "AV";
			String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
			newlyCreatedActionValue.setId(avGuid);
			DecisionTable decisionTable = iDecisionTable.getDecisionTable();
			int asCount = decisionTable.getActionStubCount();
			int hCellIndex = aslIndex / asCount ;
			ActionValueKey actionValueKey = DecisionTableHelper.getActionValueKey(decisionTable, hCellIndex,cellIndex,null);
			for(int index = 0; index < actionValueKey.getIdCount(); index++){
				newlyCreatedActionValue.setConditionValueIdAt(index, actionValueKey.getIdAt(index));
			}
			actionStub.addActionValue(newlyCreatedActionValue);
		}
	}

	public IDecisionTableRow[] split(String value) throws RulesEditAPIException {
		throw new RulesEditAPIException("Cannot split Action cell");
	}

	public IRulesArtifact getParent() {
		return iActionStub;
	}

	public ActionValue getActionValue() throws RulesEditAPIException {
		int cellIndex = getUpdatedIndex();
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();
		int asCount = decisionTable.getActionStubCount();
		int hCellIndex = aslIndex / asCount;
		ActionStub actionStub = iActionStub.getActionStub();
		ActionValueKey key = DecisionTableHelper.getActionValueKey(decisionTable, hCellIndex,cellIndex,null);
		ActionValue av = actionStub.getActionValue(key);
		return av;
	}

	public int getSpan() throws RulesEditAPIException {
		return 1;
	}

	/**
	 * Returns -1 when the table has no horizontal condition stub; otherwise the same division used
	 * to build keys.
	 */
	public int getHCellIndex() {
		DecisionTable decisionTable = iDecisionTable.getDecisionTable();

		if(!decisionTable.getTableLayout().hasHorizontalConditionStub()){
			return -1;
		}
		int actionStubCount = decisionTable.getActionStubCount();
		int hCellIndex = aslIndex / actionStubCount;
		return hCellIndex;
	}

	private String getActionCellValue() throws RulesEditAPIException,RuleEditorException{
		ActionValue av = getActionValue();
		if(av==null){
			return null;
		}

		return new ActionCellValueFormatter().getContent(av,iDecisionTable,iActionStub,localeCode,aliasSets);
	}

	/**
	 * Actions take precedence: the expression is copied only when the parsed value has no action
	 * list, and the target's other field is not cleared.
	 */
	private void updateActionValueWithInfoInAVWrapper(ActionValue actionValue, ActionValue actionValueWrapper)
	{
		List<AbstractROMObject> actions = actionValueWrapper.getActions();
		if (actions != null)
		{
			actionValue.setActions(actions);
		}
		else // if it is not action types then it is expression
		{
			actionValue.setExpression(actionValueWrapper.getExpression());
		}
	}

	private void initializeData()
	{
		IRuleset iRuleset = iDecisionTable.getRuleset();
		aliasSets[0] = ((RulesetImpl)iRuleset).getAliasSet();
		aliasSets[1] = ((RulesetImpl)iRuleset).getCommonVarAliasSet();
		aliasSets[2] = ((RulesetImpl)iRuleset).getVarAliasSet();
		IProject iProject = ((RulesetImpl)iRuleset).getProject();
		localeCode = ((IInternalProject)iProject).getViewingLocale();

	}
}
