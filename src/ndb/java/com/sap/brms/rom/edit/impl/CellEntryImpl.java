/*
 * Models one cell of a decision table for the rule editor API. The cell is a condition cell or an
 * action cell, depending on the parent stub entry given to the constructor. Reads turn the ROM
 * model into display text with alias names: condition range expressions for condition cells,
 * action value expression lists for action cells. Writes take text or alias holders, check them
 * against enumerated data types or primitive types, and store them through
 * DecisionTableOperationsHelper. Action cells also keep an ExpressionEntry list that
 * getValueEntries fills lazily and save writes back. Only indices are stored, so model objects are
 * fetched from the owning DecisionTable again on each call.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.exim.builder.ActionValueBuilder;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleAPIConstants;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Action;
import com.sap.ndb.rules.core.CompoundRangeExpression;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.Lvalue;
import com.sap.ndb.rules.core.Operator;
import com.sap.ndb.rules.core.Primitive;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.core.TableAction;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ActionStubLayout;
import com.sap.ndb.rules.decision.table.ActionValue;
import com.sap.ndb.rules.decision.table.Cell;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.ConditionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.TableFactory;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.utils.ActionValueKey;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A cell is addressed by a stub layout index and a cell index, not by a model reference. Every
 * read and write goes through the DecisionTable owned by decisionTableEntry.
 */
public class CellEntryImpl implements CellEntry , Serializable{

	private static final long serialVersionUID = 3351251431372164628L;

	/**
	 * Wraps alias names in condition display text, for example a referenced alias named Age is
	 * shown as "Age" with quotes, and BETWEEN bounds that reference aliases get the same quoting.
	 */
	private static final String QUOTE = "\"";

	/**
	 * Found once in the constructor by walking getParent links upward from the stub entry. Its
	 * DecisionTable is the model that every lookup reads and writes.
	 */
	private DecisionTableEntry decisionTableEntry;
	
	/**
	 * Set only for condition cells. getParent and getDataType test it for null to tell which kind
	 * of parent the cell has.
	 */
	private ConditionStubEntry csEntry;
	
	/**
	 * Set only for action cells. It supplies the action type, the argument type and the
	 * ActionValueKey used to find this cell's value.
	 */
	private ActionStubEntry asEntry;
	
	/**
	 * A negative value selects the horizontal condition stub layout and a non-negative value
	 * selects the vertical layout at that index. The setters treat exactly -1 as horizontal.
	 */
	private int csLayoutIndex;
	
	/**
	 * Index into the table layout's action stub layouts. Dividing it by the action stub count
	 * gives the horizontal cell index: with 3 action stubs, index 7 gives horizontal cell 2.
	 */
	private int asLayoutIndex;
	
	/**
	 * For condition cells, the position in the stub layout's cell list. For action cells, the
	 * column part of the ActionValueKey.
	 */
	private int cellIndex;
	
	private boolean isConditionCell;

	private RuleEditorAPIContext apiContext = null;
	
	/**
	 * Cache of ExpressionEntry objects for action cells. It stays empty until getValueEntries
	 * loads it from the model. addExpression and deleteExpression edit it, and save converts it
	 * back into SimpleExp terms.
	 */
	private List valueEntries;
	
	/**
	 * Taken from the vocabulary. Resolves model references to aliases for display and resolves
	 * typed names back to aliases when parsing input.
	 */
	private AliasSet aSet;
	
	private IVocabulary vocab;
	
	/**
	 * The parent decides the cell kind. A ConditionStubEntry makes a condition cell with slIndex
	 * as csLayoutIndex, and an ActionStubEntry makes an action cell with slIndex as asLayoutIndex.
	 * Any other parent is rejected before either field is set. The owning decision table is
	 * located last, by recursion up the parent chain.
	 */
	public CellEntryImpl(RuleEditorAPIContext context,
			RuleEditorAPIBaseInterface parent, IVocabulary vocab, int slIndex,
			int cellIndex) throws RuleEditorException {
		super();
		this.vocab = vocab;
		this.aSet = vocab.getAliasset();
		checkIfTheParentInstanceIsValid(parent);
		if (parent instanceof ConditionStubEntry) {
			this.csEntry = (ConditionStubEntry) parent;
			this.isConditionCell = true;
			this.csLayoutIndex = slIndex;
		}
		if (parent instanceof ActionStubEntry) {
			this.asEntry = (ActionStubEntry) parent;
			this.isConditionCell = false;
			this.asLayoutIndex = slIndex;
		}
		this.cellIndex = cellIndex;
		this.apiContext = context;
		this.valueEntries = new ArrayList();
		// Null if no ancestor is a DecisionTableEntry. Every model lookup later casts this to
		// DecisionTableEntryImpl to reach the DecisionTable.
		this.decisionTableEntry = getDecisionTable(parent);
	}
	
	/**
	 * Check if the parent instance is valid.
	 * 
	 * @throws RuleEditorException
	 *             the rule editor exception
	 */
	private void checkIfTheParentInstanceIsValid(
			RuleEditorAPIBaseInterface parent) throws RuleEditorException {
		// Rejects any parent that is neither kind of stub entry, so a constructed cell always has
		// csEntry or asEntry set.
		if (!(parent instanceof ConditionStubEntry)
				&& !(parent instanceof ActionStubEntry)) {
			throw new RuleEditorException(
					"Invalid Parent while creating cell entry.");
		}
	}

	/**
	 * A condition cell with span 0 or less is reported hidden, because another cell in the layout
	 * covers it. Action cells have no span and are always visible.
	 */
	public boolean isVisible() throws RuleEditorException {
		if (isConditionCell) {
			int span = getSpan();
			if (span < 1) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Can return null: for a condition cell with negative span, or for an action cell that has no
	 * stored action value.
	 */
	public String getValue() throws RuleEditorException {
		if (isConditionCell) {
			return getConditionCellValue(csLayoutIndex, cellIndex);
		}
		// else
		return getActionCellValue(asLayoutIndex, cellIndex);
	}

	/**
	 * Answers whether free static text is allowed. It is not allowed when the stub type is
	 * boolean-like, or when the relevant alias maps to a vocabulary data type and so takes its
	 * values from that type's choices. getDynamicChoices returns an empty array whenever this
	 * returns true.
	 */
	public boolean canTakeStaticValue() throws RuleEditorException {
		if (isConditionCell) {
			ConditionStub cs = getConditionStub(csLayoutIndex);
			String type = cs.getType();
			if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
				return false;
			}
			BaseAlias al = getConditionStubLValueAlias(csLayoutIndex);
			String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
			if (dataType != null) {
				return false;
			}
			return true;
		}
		//else
		String type = asEntry.getType();
		if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
			return false;
		}
		BaseAlias al = getActionStubAlias(asLayoutIndex);
		// Assign actions also check the mapped return type of the target alias. Every action then
		// falls through to the mapped type of argument 0.
		if(asEntry.getActionEntry().getType().equals(ActionEntry.ASSIGN)){
			String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
			if (dataType != null) {
				return false;
			}
		}
		String dataType = RuleEditorHelper.getMappedDataTypeOfArgument(vocab, al, 0);
		if (dataType != null) {
			return false;
		}
		return true;
	}

	/**
	 * Passes null so that setActionCellValue takes its null branch and the helper writes a null
	 * value at this cell's key, leaving an empty action value. Condition cells have no initial
	 * value and are rejected.
	 */
	public void setInitialValue() throws RuleEditorException {
		String initialValue = null;
		if (isConditionCell) {
			String errMsg = "Set initial value is not a valid operation for condition cell entries";
			throw new RuleEditorException(errMsg);
		}
		// validate is false because there is no text to check.
		setActionCellValue(asLayoutIndex, cellIndex, initialValue, false);
	}

	public void setValue(String value) throws RuleEditorException {
		if (value == null) {
			throw new RuleEditorException("Value can not be null");
		}
		// Removes line breaks, so multi-line input is parsed and compared as a single line.
		value = value.replace(RuleAPIConstants.NEW_LINE_CHAR, "");
		if (isConditionCell) {
			setConditionCellValue(csLayoutIndex, cellIndex, value);
		} else {
			setActionCellValue(asLayoutIndex, cellIndex, value, true);
		}
	}

	/**
	 * A condition cell reads its merge span from the model cell. Action cells report 1 because
	 * they cannot be merged.
	 */
	public int getSpan() throws RuleEditorException {
		if (isConditionCell) {
			Cell cell = getConditionCell(csLayoutIndex, cellIndex);
			int span = cell.getSpan();
			return span;
		}// else {
		return 1;
	}
	
	/**
	 * Gets the condition cell.
	 * 
	 * @param cslIndex
	 *            the stub layout index
	 * @param cIndex
	 *            the cell index
	 * @return the cell at stub layout index and cell index
	 * @throws RuleEditorException
	 */
	private Cell getConditionCell(int cslIndex, int cIndex)
			throws RuleEditorException {
		// A null layout is reported with a message that depends on the index. A non-negative index
		// gives a generic message. A negative index names the table, because the horizontal stub
		// does not exist. An out-of-range cIndex fails in the list get.
		ConditionStubLayout csl = getConditionStubLayout(cslIndex);
		if (cslIndex >= 0 && csl == null) {
			throw new RuleEditorException("Condition stub can not be null");
		}
		if (cslIndex < 0 && csl == null) {
			String errMsg = new StringBuilder(
					"'Horizontal condition stub' does not exist in ").append(
					decisionTableEntry.getName()).append(".").toString();
			throw new RuleEditorException(errMsg);
		}
		// The cell list of the layout is indexed directly by cIndex, in column order.
		Cell cell = (Cell) csl.getCell().get(cIndex);
		return cell;
	}

	/**
	 * Gets the base alias at a particular condition stub layout.
	 * 
	 * @param cslIndex
	 *            the stub layout index
	 * @return base alias present at a condition stub layout
	 * @throws RuleEditorException
	 *             the rule editor exception
	 */
	private BaseAlias getConditionStubLValueAlias(int cslIndex)
			throws RuleEditorException {
		// Resolves an alias only when the lvalue has exactly one simple expression. A compound
		// lvalue returns null, which callers treat as having no mapped data type.
		ConditionStub cs = getConditionStub(cslIndex);
		EList<SimpleExp> exps = cs.getLvalue().getSimpleexp();
		BaseAlias al = null;
		if (exps.size() == 1 && exps.get(0) instanceof SimpleExp) {
			SimpleExp sExp = (SimpleExp) exps.get(0);
			AbstractReference ref = sExp.getAbstractreference();
			return al = aSet.getAlias(ref);
		}
		return al;
	}
	/**
	 * Gets the base alias present at a particular action stub layout.
	 * 
	 * @param aslIndex
	 *            the action stub layout
	 * @return the base alias present at particular action stub layout
	 * @throws RuleEditorException
	 */
	private BaseAlias getActionStubAlias(int aslIndex)
			throws RuleEditorException {
		// A TableAction whose reference is not in the alias set gets a fresh TableAlias with an
		// empty default description, so table actions never return null here. A plain Action may
		// return null, and any other action type returns null.
		ActionStub as = getActionStub(aslIndex);
		Object action = as.getAbstractaction();
		if (action == null) {
			throw new RuleEditorException("Action can not be null");
		}
		BaseAlias alias = null;
		if (action instanceof TableAction) {
			TableAction act = (TableAction) action;
			AbstractReference ref = act.getReference();
			alias = aSet.getAlias(ref);
			if (alias == null) {
				alias = AliasFactory.eINSTANCE.createTableAlias();
				Descriptions descriptions = BaseFactory.eINSTANCE
						.createDescriptions();
				descriptions.setDefaultDescription("");
				alias.setDescriptions(descriptions);
			}

		} else if (action instanceof Action) {
			Action actn = (Action) action;
			AbstractReference ref = actn.getReference();
			alias = aSet.getAlias(ref);
		}
		return alias;
	}
	/**
	 * Gets the condition stub layout at a particular index.
	 * 
	 * @param cslIndex
	 *            the condition stub layout index
	 * @return the condition stub layout at a particular index
	 */
	private ConditionStubLayout getConditionStubLayout(int cslIndex) {
		// A negative index returns the table's single horizontal condition stub layout, and any
		// other index the vertical layout at that position. The result can be null; callers check
		// it.
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ConditionStubLayout csl = cslIndex < 0 ? DecisionTableOperationsHelper
				.getHorizontalConditionStubLayout(tl)
				: DecisionTableOperationsHelper
						.getVerticalConditionStubLayoutAt(tl, cslIndex);
		return csl;
	}

	/**
	 * Gets the condition stub at a particular stub layout index.
	 * 
	 * @param cslIndex
	 *            the stub layout index
	 * @return the condition stub
	 * @throws RuleEditorException
	 */
	private ConditionStub getConditionStub(int cslIndex)
			throws RuleEditorException {
		// Throws when the layout has no stub attached, naming the index and the table in the
		// message.
		ConditionStubLayout csl = getConditionStubLayout(cslIndex);
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		ConditionStub cs = (ConditionStub) csl.getStubId();
		if (cs == null) {
			String errMsg = new StringBuilder(
					String.valueOf(String.valueOf(cslIndex)))
					.append(" is not a valid Condition Stub index for ")
					.append(dt.getName()).toString();
			throw new RuleEditorException(errMsg);
		}
		return cs;
	}
	/**
	 * Gets the action stub at a particular stub layout index.
	 * 
	 * @param aslIndex
	 *            the stub layout index to get the action stub
	 * @return the action stub corresponding to a particular stub layout index
	 * @throws RuleEditorException
	 */
	private ActionStub getActionStub(int aslIndex) throws RuleEditorException {
		// The layout index is used directly as the list position in the table's action stub
		// layouts. There is no separate horizontal handling, because action layouts for all
		// horizontal cells share this one list.
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(
				aslIndex);
		ActionStub as = (ActionStub) asl.getStubId();
		if (as == null) {
			String errMsg = new StringBuilder(
					"Action Stub with index '").append(String.valueOf(aslIndex))
					.append("' does not exist in").append(dt.getName()).append(
							".").toString();
			throw new RuleEditorException(errMsg);
		}
		return as;
	}
	/**
	 * Gets the value of a condition cell at a particular index and cell index.
	 * 
	 * @param cslIndex
	 *            the condition stub layout index
	 * @param cIndex
	 *            the cell index to fetch the value
	 * @return the condition cell value
	 * @throws RuleEditorException
	 */
	private String getConditionCellValue(int cslIndex, int cIndex)
			throws RuleEditorException {
		// Compound range expressions are rendered recursively by getDisplayForCRE and simple ones
		// by getDisplayForSRE. Any other range expression type leaves the value null.
		ConditionValue conditionValue = getConditionValue(cslIndex, cIndex);
		if (conditionValue == null) {
			return null;
		}
		RangeExpression rangeExp = conditionValue.getRangeexpression();
		String value = null;
		if (rangeExp instanceof CompoundRangeExpression) {
			value = getDisplayForCRE(rangeExp, cslIndex, conditionValue)
					.toString();
		} else if (rangeExp instanceof SimpleRangeExpression) {
			value = getDisplayForSRE(cslIndex, conditionValue, rangeExp);
		}
		return value;
	}

	/**
	 * Gets the display value for a Simple Range Expression.
	 * 
	 * @param cslIndex
	 *            the condition stub layout index
	 * @param conditionValue
	 *            condition value present within the cell
	 * @param rangeExp
	 *            the range expression
	 * @return the display for sre
	 * @throws RuleEditorException
	 */
	private String getDisplayForSRE(int cslIndex, ConditionValue conditionValue,
			RangeExpression rangeExp) throws RuleEditorException {
		// Builds the condition display text. A single expression is first rendered as an alias, an
		// enumerated choice or a literal; DATE stubs and IN/NOT_IN comparators may then replace
		// that text. Several expressions are rendered as an IN/NOT_IN list, a BETWEEN pair, or
		// space-separated terms after the comparator's short form.
		SimpleRangeExpression simpleRangeExp = (SimpleRangeExpression) rangeExp;
		BaseAlias al = null;
		EList<SimpleExp> expList = simpleRangeExp.getSimpleexp();
		String value;
		// Single-value branch. The result of the if/else below may be overwritten by the DATE or
		// IN/NOT_IN rules that follow it.
		if (expList.size() == 1) {
			SimpleExp sExp = (SimpleExp) expList.get(0);
			al = RuleEditorHelper.getAlias(aSet, sExp);
			// The expression references a vocabulary alias. EQUALS adds no prefix; any other
			// comparator prefixes its short form to the quoted alias name.
			if (al != null) {
				String shortFormOfComparator = "";
				if (!simpleRangeExp.getComparator().equals(
						ConditionComparator.EQUALS)) {
					ConditionComparator comparator = ((SimpleRangeExpression) rangeExp)
							.getComparator();
					shortFormOfComparator = com.sap.ndb.rules.utils.DecisionTableOperationsHelper
							.getShortFormOfComparator(comparator.getLiteral());
				}
				value = new StringBuilder(String.valueOf(shortFormOfComparator)).append(QUOTE)
						.append(al.getAliasName(null)).append(QUOTE).toString();
			} else {
				//checking static value case for enumerated data
				String dataType = getDataType();
				if(dataType != null){
					DataTypeEntry dEntry = vocab.getDataType(dataType);
					al = RuleEditorHelper.getAliasForEnumerateData(dEntry, sExp);
					if(al != null){
						value = al.getAliasName(null);
					} else{
						value = conditionValue.toReadableString();
					}
				}else{
					// A literal with no data type is shown in formatted form, preceded by the
					// comparator short form unless the comparator is EQUALS. Trimming removes the
					// space the short form may leave.
					String shortFormOfComparator = "";
					if (!simpleRangeExp.getComparator().equals(
							ConditionComparator.EQUALS)) {
						ConditionComparator comparator = ((SimpleRangeExpression) rangeExp)
								.getComparator();
						shortFormOfComparator = com.sap.ndb.rules.utils.DecisionTableOperationsHelper
								.getShortFormOfComparator(comparator.getLiteral());
						value = new StringBuilder(String.valueOf(shortFormOfComparator)).append(
								sExp.toFormattedString()).toString().trim();
					} else {
						value = sExp.toFormattedString();
					}
				}
				
			}
			// These are looked up again for the override rules below, independently of the branch
			// taken above.
			ConditionStub cs = getConditionStub(cslIndex);
			String returnType = cs.getType();
			String dataType = getDataType();
			DataTypeEntry dEntry = vocab.getDataType(dataType);
			// Check on the type of the cell
			if (returnType != null && returnType.equals("DATE")) {
				ConditionComparator comparator = simpleRangeExp.getComparator();
				if (4 == comparator.getValue()) {
					value = new StringBuilder("Before ").append(
							RuleEditorHelper.getFormattedAliasedString(sExp,aSet,null,dEntry))
							.toString();
				} else if (2 == comparator.getValue()) {
					value = new StringBuilder("After ").append(
							RuleEditorHelper.getFormattedAliasedString(sExp,aSet,null,dEntry))
							.toString();
				}
			} else if (ConditionComparator.IN.equals(simpleRangeExp
					.getComparator())
					|| ConditionComparator.NOT_IN.equals(simpleRangeExp
							.getComparator())) {
				// IN and NOT_IN use the comparator's own string form, not the short form, followed
				// by the formatted value.
				value = ((SimpleRangeExpression) rangeExp).getComparator()
						+ " " + RuleEditorHelper.getFormattedAliasedString(sExp,aSet,null,dEntry);
			}
		} else {
			// Multi-value IN/NOT_IN lists. Each item shows its enumerated alias name when the data
			// type has one, otherwise its formatted text. A semicolon goes before each later item
			// whose operator literal is empty, so items a, b, c give "<comparator> a; b; c". The
			// method returns here, skipping the generic path.
			if (ConditionComparator.IN.equals(simpleRangeExp.getComparator())
					|| ConditionComparator.NOT_IN.equals(simpleRangeExp
							.getComparator())) {
				StringBuffer sb = new StringBuffer();
				sb.append(((SimpleRangeExpression) rangeExp).getComparator());
				SimpleExp sExp;
				int size = expList.size();
				for (int i = 0; i < size; i++) {
					sExp = (SimpleExp) expList.get(i);
					String dataType = getDataType();
					DataTypeEntry dEntry = vocab.getDataType(dataType);
					if (dataType != null) {
						al = RuleEditorHelper.getAliasForEnumerateData(dEntry,
								sExp);
					}
					Operator operator = sExp.getOperator();
					if (operator.getLiteral().equals("") && i != 0) {
						sb.append(";");
					}
					if (al != null) {
						sb.append(" ").append(al.getAliasName(null));
					} else {
						sb.append(" ").append(
								RuleEditorHelper.getFormattedAliasedString(sExp,aSet,null,dEntry));
					}
				}
				value = sb.toString();
				return value;
			}
			// Any other comparator with several terms starts with its short form. EQUALS gets no
			// prefix.
			StringBuffer buffer = new StringBuffer();
			String dataType = getDataType();
			DataTypeEntry dEntry = vocab.getDataType(dataType);
			if (!simpleRangeExp.getComparator().equals(
					ConditionComparator.EQUALS)) {
				ConditionComparator comparator = ((SimpleRangeExpression) rangeExp)
						.getComparator();
				String shortFormOfComparator = com.sap.ndb.rules.utils.DecisionTableOperationsHelper
						.getShortFormOfComparator(comparator.getLiteral());
				buffer.append(shortFormOfComparator);
			}// else, do nothing
			// BETWEEN bounds are joined with " and " before each later term whose operator is
			// Operator.__. For bounds 10 and 20 the text is the short form followed by "10 and
			// 20".
			if (ConditionComparator.BETWEEN.equals(simpleRangeExp
					.getComparator())) {
				// If operator is Between, then we will have to display between
				// and
				// with right values
				for (SimpleExp exp : expList) {
					if (exp.getOperator() == Operator.__
							&& exp != expList.get(0)) {
						buffer.append(" and ");
					}
					buffer.append(getFormattedString(exp));
				}
			} else {
				// Any other multi-term value is rendered term by term, each preceded by a space.
				int simpleExpSize = expList.size();
				for (int i = 0; i <= simpleExpSize - 1; i++) {
					buffer
							.append(" ")
							.append(
									RuleEditorHelper.getFormattedAliasedString(
											(SimpleExp) expList.get(i),aSet,null,dEntry));
				}
			}
			value = buffer.toString();
		}
		return value;
	}
	/**
	 * Gets the formatted string.
	 * 
	 * @param exp
	 *            the exp
	 * @return the formatted string
	 */
	private String getFormattedString(SimpleExp exp) {
		// Terms that reference an alias are shown as the quoted alias name; literal terms use the
		// expression's own formatting.
		if (exp.getAbstractreference() != null) {
			BaseAlias al = RuleEditorHelper.getAlias(aSet, exp);
			return new StringBuilder(QUOTE).append(al.getAliasName(null))
					.append(QUOTE).toString();
		}
		return exp.toFormattedString();
	}

	/**
	 * Gets the display value as string buffer for compound range expression.
	 * 
	 * @param re
	 *            the range expression
	 * @param cslIndex
	 *            the condition stub layout index
	 * @param conditionValue
	 *            condition value present within the condition cell
	 * @return string buffer carrying the value
	 * @throws RuleEditorException
	 *             the rule editor exception
	 */
	private StringBuffer getDisplayForCRE(RangeExpression re, int cslIndex,
			ConditionValue conditionValue) throws RuleEditorException {
		// Only the first two child range expressions are rendered: left text, a space, the
		// operator's name, a space, right text. Children that are themselves compound recurse, so
		// nested conditions nest in the text.
		String space = " ";

		StringBuffer displayeStr = new StringBuffer();
		if (re instanceof CompoundRangeExpression) {
			CompoundRangeExpression comRE = (CompoundRangeExpression) re;

			RangeExpression exp1 = (RangeExpression) comRE.getRangeexpression()
					.get(0);
			RangeExpression exp2 = (RangeExpression) comRE.getRangeexpression()
					.get(1);

			displayeStr.append(getDisplayForCRE(exp1, cslIndex, conditionValue));
			displayeStr.append(space).append(comRE.getOperator().getName())
					.append(space);
			displayeStr.append(getDisplayForCRE(exp2, cslIndex, conditionValue));
		} else if (re instanceof SimpleRangeExpression) {
			displayeStr
					.append(getDisplayForSRE(cslIndex, conditionValue, re));
		}
		return displayeStr;
	}

	/**
	 * Gets the condition value within a condition cell.
	 * 
	 * @param cslIndex
	 *            the condition stub layout index
	 * @param cIndex
	 *            the cell index to get the value
	 * @return the condition value
	 * @throws RuleEditorException
	 */
	private ConditionValue getConditionValue(int cslIndex, int cIndex)
			throws RuleEditorException {
		// A negative span returns null, meaning the cell has no value of its own. A span of 0,
		// which isVisible reports as hidden, still returns the cell's referenced value.
		Cell cell = getConditionCell(cslIndex, cIndex);
		int span = cell.getSpan();
		if (span < 0) {
			return null;
		}
		ConditionValue conditionValue = (ConditionValue) cell.getRefId();
		return conditionValue;
	}

	/**
	 * The stub entry count, plus one when the table has an additional action stub entry, is the
	 * number of layouts per horizontal cell. For example, 2 entries plus the additional one gives
	 * 3, so layout index 5 is horizontal cell 1. That index and cIndex form the key for the stub's
	 * action value.
	 */
	private String getActionCellValue(int aslIndex, int cIndex)
			throws RuleEditorException {
		int asCount = decisionTableEntry.getActionStubEntriesCount();
		if (decisionTableEntry.hasAdditionalActionStubEntry()) {
			asCount++;
		}
		int hCellIndex = aslIndex / asCount;
		ActionValueKey key = ((ActionStubEntryImpl) asEntry)
				.getActionValueKey(hCellIndex, cIndex);
		ActionStub as = getActionStub(aslIndex);
		ActionValue av = as.getActionValue(key);
		if (av == null) {
			return null;
		}
		EList<SimpleExp> exp = av.getSimpleexp();
		String value = getStringValueOfExpression(exp);
		return value;
	}

	/**
	 * Gets the value as string of an expression list.
	 * 
	 * @param expList
	 *            the expression List
	 * @return the value of expression as string
	 */
	private String getStringValueOfExpression(EList<SimpleExp> expList) {
		// An empty list gives an empty string, not null. The data type is looked up only when the
		// first term is a primitive literal, so enumerated values can be shown by name. If the
		// lookup fails it is logged and rendering continues without the data type.
		if(expList.size() == 0){
			return "";
		}
		DataTypeEntry dEntry=null;;
		if(((SimpleExp)expList.get(0)).getPrimitive()!=null){
			try {
			    String dataType = getDataType();
				dEntry = vocab.getDataType(dataType);
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log("Could not get DataType", e, 1);
			}
		}
		return RuleEditorHelper.getAliasedString(expList, aSet, null,dEntry);
	}

	/**
	 * Sets the condition cell value at a particular condition stub layout index
	 * and cell index.
	 * 
	 * @param cslIndex
	 *            the condition stub layout index
	 * @param cIndex
	 *            the cell index
	 * @param newValue
	 *            to be set
	 * @throws RuleEditorException
	 */
	private void setConditionCellValue(int cslIndex, int cIndex, String newValue)
			throws RuleEditorException {
		// Text setter for condition cells. When the condition's lvalue maps to a data type, the
		// text is parsed into expressions checked against that type's enumerated choices, with
		// IN/NOT_IN lists split on ',' or ';'. Otherwise the raw text is handed to the helper to
		// parse. Nothing is written if the value is unchanged, and a helper failure throws its
		// collected message.
		if (newValue == null) {
			throw new RuleEditorException("Condition value can not be null");
		}
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		ConditionStub cs = null;
		try {
			cs = getConditionStub(cslIndex);
		} catch (RuleEditorException ree) {
			throw new RuleEditorException(ree);
		}
		if (cs == null) {
			String errMsg = new StringBuilder(
					"Condition stub  at index '").append(String
					.valueOf(cslIndex)).append("' does not exist in ").append(
					dt.getName()).append(".").toString();
			throw new RuleEditorException(errMsg);
		}
		// The first lvalue expression supplies the alias whose mapped return type decides whether
		// enumerated parsing applies.
		BaseAlias condAlias = RuleEditorHelper.getAlias(aSet,(SimpleExp) cs.getLvalue()
				.getSimpleexp().get(0));
		String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, condAlias);
		DataTypeEntry dataType = null;
		// A failed data type lookup is only logged, leaving dataType null, so the value falls back
		// to raw-text handling.
		try{
			if(dataTypeName != null){
				dataType = vocab.getDataType(dataTypeName);
			}
		} catch(RuleEditorException e){
			REAPIActivator.getLogger().log("Could not get DataType", e, 1);
		}
		// Handling for enumerated data types
		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		ConditionValue tempCV = null;
		ConditionComparator comparator = ConditionComparator.EQUALS;
		// Only data-typed conditions build expressions here. Without a data type, expList stays
		// empty and tempCV stays null.
		if (dataType != null) {
			boolean isInExp = newValue.startsWith(ConditionComparator.IN.getLiteral());
            boolean isNotInExp = newValue.startsWith(ConditionComparator.NOT_IN.getLiteral());
            if(isInExp || isNotInExp){
            	int startingIndex = 0;
            	if(isInExp){
            		startingIndex = ConditionComparator.IN.getLiteral().length();
            	} else{
            		startingIndex = ConditionComparator.NOT_IN.getLiteral().length();
            	}
            	// Walks the text after the IN/NOT_IN prefix. Separators flush the collected item,
            	// and the final character is appended before it flushes, so " a, b;c" yields a, b
            	// and c after trimming.
            	char[] valueChar = newValue.toCharArray();
    			StringBuffer sb = new StringBuffer();
    			for (int i=startingIndex;i<valueChar.length;i++){
    				if((valueChar[i] != ',') && (valueChar[i] != ';')){
    					sb.append(valueChar[i]);
    				}
    				if((valueChar[i] == ',') || (valueChar[i] == ';') || (i == valueChar.length-1)){
    					String value = sb.toString().trim();
    					BaseAlias alias = null;
    					if(dataType != null){
    		        		// Each item must be the wildcard "*" or one of the data type's
    		        		// enumerated values, or this throws.
    		        		checkExistenceOFEnumeratedDataChoices(dataType,value,false);
    		        	}
    					// An item name is first resolved as a vocabulary alias, then matched
    					// against enumerated choice alias names.
    					alias = RuleEditorHelper.getAlias(aSet, null, value);
    					if(alias == null){
	    					EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
	    					for(EnumeratedDataEntry eData : data){
	    						if(eData.getAlias().getAliasName(null).equals(value)){
	    							alias = eData.getAlias();
	    							break;
	    						}
	    					}
    					}
    					SimpleExp newExp = null;
    					if(alias != null){
    		    			// A static value alias is stored as its underlying value, as a
    		    			// primitive of the stub's type. Other aliases become reference
    		    			// expressions, and unresolved text becomes a literal.
    		    			if(alias instanceof StaticValueAlias){
    		    				newExp = RomFactory.createPrimitiveExpression(((StaticValueAlias)alias).getValue(), cs.getType());
    		    			} else {
    		    				newExp = RomFactory.createExpression(alias);
    		    			}
    		    		} else{
    		    			newExp = RomFactory.createPrimitiveExpression(value, cs.getType());
    		    		}
    		    		if(newExp != null){
    			    		expList.add(newExp);
    		    		}
    		    		// Clears the buffer so the next item starts empty.
    		    		sb.setLength(0);
    				}
    			}
    			
    			if(isInExp){
            		comparator = ConditionComparator.IN;
            	} else{
            		comparator = ConditionComparator.NOT_IN;
            	}
            } else {
	        	// Single value with EQUALS: validated and resolved the same way as one list item.
	        	if(dataType != null){
	        		checkExistenceOFEnumeratedDataChoices(dataType,newValue,false);
	        	}
	        	BaseAlias alias = RuleEditorHelper.getAlias(aSet, null, newValue);
	        	if(alias == null){
	        		EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
					for(EnumeratedDataEntry eData : data){
						if(eData.getAlias().getAliasName(null).equals(newValue)){
							alias = eData.getAlias();
							break;
						}
					}
	        	}
	        	SimpleExp exp = null;	        	
	        	if(alias != null){
	    			if(alias instanceof StaticValueAlias){
	    				StaticValueAlias sAlias = (StaticValueAlias)alias;
	    				exp = RomFactory.createPrimitiveExpression(sAlias.getValue(), cs.getType());
	    			} else {
	    				exp = RomFactory.createExpression(alias);
	    			}
	    		} else{
	    			exp = RomFactory.createPrimitiveExpression(newValue, cs.getType());
	    		}
	    		if(exp != null){
		    		expList.add(exp);
	    		}
	        }
            
            // The candidate value is built in the same shape as the stored model, so it can be
            // compared with the current value using equals.
            SimpleRangeExpression rangeExpression  = CoreFactory.eINSTANCE.createSimpleRangeExpression();
            rangeExpression.setComparator(comparator);
            rangeExpression.getSimpleexp().addAll(expList);
            
            tempCV = TableFactory.eINSTANCE.createConditionValue();
            tempCV.setRangeexpression(rangeExpression);
		}
		// Skips the write when nothing changed. Data-typed cells compare ConditionValue objects.
		// Other cells compare the text with the current readable string, trimmed, where an empty
		// cell counts as "".
		try {
			ConditionValue cv = getConditionValue(cslIndex, cIndex);

			if (tempCV != null) {
				if (tempCV.equals(cv)) {
					return;
				}// else, do nothing
			} else {
				String cvValue = (cv != null ? cv.toReadableString().trim()
						: "");
				if (newValue != null && newValue.equals(cvValue)) {
					return;
				}// else, do nothing
			}// else, do nothing
		} catch (RuleEditorException ree) {
			throw new RuleEditorException(ree);
		}
		StringBuffer sb = new StringBuffer();

		boolean isSuccessful = true;
		SimpleExp exp = null;
		// Only used to test whether parsing produced any expression; the full list is passed on.
		if (expList.size() > 0) {
			exp = expList.get(0);
		}
		// Index -1 addresses the horizontal condition stub and any other index the vertical stub.
		// The expression-list overloads receive the comparator literal; the text overloads parse
		// newValue themselves.
		if (cslIndex != -1) {
			if (exp == null) {
				isSuccessful = DecisionTableOperationsHelper
					.setVConditionCellValue(dt, cslIndex, cIndex, newValue, sb);
			} else {
				isSuccessful = DecisionTableOperationsHelper
						.setVConditionCellValue(dt, cslIndex, cIndex, expList, comparator.getLiteral(), sb);
			}
		} else {
			if (exp == null) {
				isSuccessful = DecisionTableOperationsHelper
					.setHConditionCellValue(dt, cIndex, newValue, sb);
			} else {
				isSuccessful = DecisionTableOperationsHelper
					.setHConditionCellValue(dt, cIndex, expList, comparator.getLiteral(), sb);
			}
		}
		// The helper reports failure through its return value and writes the reason into sb, which
		// becomes the exception message.
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}
	
	 /**
	  * Alias-holder setter for condition cells, parallel to the text setter. For data-typed
	  * conditions it turns the holder's alias into one EQUALS expression, after checking it is an
	  * enumerated choice unless the value is the "*" wildcard. The holder's display name is used
	  * for the unchanged check and for the raw-text write path.
	  */
	 private void setConditionCellValue(int cslIndex, int cIndex,
				IAliasHolder alHolder) throws RuleEditorException {

			if(alHolder==null) {
				throw new RuleEditorException("Condition value can not be null");
			}
			DecisionTable dt = ((DecisionTableEntryImpl)decisionTableEntry).getDecisionTable();
			ConditionStub cs = null;
			try{
				cs = getConditionStub(cslIndex);
			}catch(RuleEditorException ree){
				throw new RuleEditorException (ree);
			}
			if(cs == null){
				String errMsg = new StringBuilder("Condition Stub at index '").append(String.valueOf(cslIndex)).append("' does not exist in ").append(dt.getName()).append(".").toString();
				throw new RuleEditorException(errMsg);
			}
			Lvalue csLvalue = cs.getLvalue();
			SimpleExp csExp = (SimpleExp) csLvalue.getSimpleexp().get(0);
			BaseAlias condAlias = RuleEditorHelper.getAlias(aSet, csExp);
			String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, condAlias);
			DataTypeEntry dataType = null;
			try{
				if(dataTypeName != null){
					dataType = vocab.getDataType(dataTypeName);
				}
			}catch(RuleEditorException e){
				REAPIActivator.getLogger().log("Could not get DataType", e, 1);
			}
			ConditionValue tempCV = null;
			EList<SimpleExp> expList = new BasicEList<SimpleExp>();
			String newValue= null;
			ConditionComparator comparator = ConditionComparator.EQUALS;
			BaseAlias alias = null;
			if(dataType != null){
				// A static value alias contributes its underlying value. For any other alias only
				// the "*" name is kept as text, so the enumerated check below is skipped for the
				// wildcard.
				if(alHolder instanceof AliasHolder){
					AliasHolder alH = (AliasHolder)alHolder;
					alias = alH.getAlias();
					if(alias instanceof StaticValueAlias){
						newValue = ((StaticValueAlias)alias).getValue();
					} else{
						String value = alHolder.getAliasName();
						if("*".equals(value)){
							newValue = value;
						}
					}
				}
				if(dataType != null && !"*".equals(newValue)){
					checkExistenceOFEnumeratedDataChoices(dataType,alias);
	        	}

	        	SimpleExp newExp = null;	        	
	        	// The same mapping as the text setter, except that a static alias's value was
	        	// already copied into newValue above.
	        	if(alias != null){
	    			if(alias instanceof StaticValueAlias){
	    				newExp = RomFactory.createPrimitiveExpression(newValue, cs.getType());
	    			} else {
	    				newExp = RomFactory.createExpression(alias);
	    			}
	    		} else{
	    			newExp = RomFactory.createPrimitiveExpression(newValue, cs.getType());
	    		}
	    		if(newExp != null){
		    		expList.add(newExp);
	    		}
	    		SimpleRangeExpression rangeExpression  = CoreFactory.eINSTANCE.createSimpleRangeExpression();
		        rangeExpression.setComparator(comparator);
		        rangeExpression.getSimpleexp().addAll(expList);
		        
		        tempCV = TableFactory.eINSTANCE.createConditionValue();
		        tempCV.setRangeexpression(rangeExpression);
			}
			try {		
				ConditionValue cv = getConditionValue(cslIndex, cIndex);
				
				// newValue is replaced by the holder's name here, after the expressions were
				// built, so the text comparison and the raw-text write use the name the user
				// picked.
				if (alHolder!=null)
					newValue = alHolder.getAliasName();
				if (tempCV!=null) {
					if (tempCV.equals(cv)) {
						return;
					}//else, do nothing
				}else{	
				String cvValue = (cv != null ? cv.toReadableString().trim() : "");
				
				if (newValue!=null && newValue.equals(cvValue)) {
					return;
				}//else, do nothing
				}//else, do nothing
			}
			catch(RuleEditorException ree){
				throw new RuleEditorException(ree);
			}
			StringBuffer sb = new StringBuffer();
		
			boolean isSuccessful = true;
			// An empty expression list means the raw-name path. -1 selects the horizontal stub, as
			// in the text setter.
			if (cslIndex != -1) {
				if (expList.size()==0)
				  isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, newValue, sb);	
				else
					isSuccessful = DecisionTableOperationsHelper.setVConditionCellValue(dt, cslIndex, cIndex, expList, comparator.getLiteral(), sb);
			}
			else {	
				if (expList.size()==0)
					isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, newValue, sb);
				else
					isSuccessful = DecisionTableOperationsHelper.setHConditionCellValue(dt, cIndex, expList, comparator.getLiteral(), sb);
			}
			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}

		}
	 
	private void checkExistenceOFEnumChoices(String type, String value, boolean isCheckForAction) throws RuleEditorException{
		if(!isCheckForAction && "*".equals(value)){
			return;
		}//else, do nothing
	}
	
	/**
	 * Checks an alias against the data type's enumerated entries. The error message names the
	 * alias and the data type.
	 */
	private void checkExistenceOFEnumeratedDataChoices(
			DataTypeEntry dataType, BaseAlias alias) throws RuleEditorException {
			EnumeratedDataEntry enumData = dataType.getEnumeratedData(alias);
			if(enumData == null){
				String errorMessage = new StringBuilder("value '").append(alias.getAliasName(null)).append("' does not exist in ").append(dataType.getName()).toString();
				throw new RuleEditorException(errorMessage);
			}
	}

	
	/**
	 * The "*" wildcard is accepted only when checking condition values; action values must name a
	 * real choice. A value passes if it equals an enumerated entry's alias name, or if the data
	 * type can look up an entry by that value.
	 */
	private void checkExistenceOFEnumeratedDataChoices(
			DataTypeEntry dataType,String value, boolean isCheckForAction
			) throws RuleEditorException {
			if(!isCheckForAction && "*".equals(value)) {
						return;
			}//else, do nothing
			EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
			for (EnumeratedDataEntry entry : data) {
				if (entry.getAlias().getAliasName(null).equals(value)) {
					return;
				}
			}
			EnumeratedDataEntry enumData = dataType.getEnumeratedData(value);
			if(enumData == null){
				String errMsg = new StringBuilder("value '").append(value).append("' does not exist in ").append(dataType.getName()).toString();
				throw new RuleEditorException(errMsg);
			}
	}

	/**
	 * A null value makes the helper write an empty value at this cell. Any other text is parsed by
	 * ActionValueBuilder using the action entry's type, and the builder receives this cell as its
	 * target. Here the horizontal index divides by the model's action stub count: with 4 stubs,
	 * layout 9 is horizontal cell 2.
	 */
	private void setActionCellValue(int aslIndex, int cIndex, String newValue, 
			boolean validate)
			throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(
				aslIndex);
		ActionStub as = (ActionStub) asl.getStubId();
		if (as == null) {
			String errMsg = new StringBuilder("ActionStub with index is not a valid ").append(
					String.valueOf(aslIndex)).append(" for ").append(
					decisionTableEntry.getName()).toString();
			throw new RuleEditorException(errMsg);
		}
		if (newValue == null) {
			int actionStubCount = dt.getActionstub().size();
			int hCellIndex = aslIndex / actionStubCount;
			DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex,
					cIndex, newValue);
		} else {
			ActionValueBuilder actionBuilder = new ActionValueBuilder(aSet);
			actionBuilder.buildDynamicAction(newValue, asEntry.getType(), this);
		}
	}

	/**
	 * Alias-holder setter for action cells. With validate set and an AliasHolder, the alias is
	 * checked and stored as a typed primitive when it is a static value alias, or as a reference
	 * otherwise. In every other case al stays null and only the holder's name is written as text.
	 */
	private void setActionCellValue(int aslIndex, int cIndex, 
			IAliasHolder alHolder, boolean validate)
			throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ActionStubLayout asl = (ActionStubLayout) tl.getActionstubLayout().get(
				aslIndex);
		ActionStub as = (ActionStub) asl.getStubId();
		if (as == null) {
			String errMsg = new StringBuilder("Action Stub with index '").append(
					String.valueOf(aslIndex)).append("' does not exist in ")
					.append(decisionTableEntry.getName()).append(".")
					.toString();
			throw new RuleEditorException(errMsg);
		}
		BaseAlias al=null;
		// Validate data before assigning the new value
		if (validate && alHolder instanceof AliasHolder) {
			AliasHolder alH = (AliasHolder)alHolder;
			al = alH.getAlias();
			if(al instanceof StaticValueAlias){
				// Static value aliases are validated by their underlying value and other aliases
				// by their display name.
				validateActionCellData(as, ((StaticValueAlias)al).getValue());
			} else {
				validateActionCellData(as, alHolder.getAliasName());
			}
		}
		int actionStubCount = dt.getActionstub().size();
		int hCellIndex = aslIndex / actionStubCount;
		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		if (al!=null){  
			SimpleExp exp = null;
			if(al instanceof StaticValueAlias){
				String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
				// The literal gets the action argument type, so the helper stores a correctly
				// typed primitive.
				exp = RomFactory.createPrimitiveExpression(((StaticValueAlias)al).getValue(), type);
			}  else {
				exp = RomFactory.createExpression(al);
			}
			if(exp != null){
				expList.add(exp);
			}
			
		}
		
		// Without a resolved alias the helper parses the holder's name itself.
		if(expList.size() == 0){
			DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex, cIndex, alHolder.getAliasName());
		} else{
			DecisionTableOperationsHelper.setActionCellValue(dt, as, hCellIndex,
					cIndex, expList);
		}
		
	}
	
	/**
	 * Rejects blank data. If the argument type names a vocabulary data type, the checks below use
	 * its base type. Data that resolves to an alias must have an assignable return type. Data that
	 * does not resolve is checked in turn as a date, an enumerated choice, an Enum value or a
	 * primitive literal.
	 */
	private void validateActionCellData(ActionStub as, String data) throws RuleEditorException{
		if(data == null || data.trim().length() == 0){
			throw new RuleEditorException("Cell Value can not be null");
		}
		if(as == null){
			throw new RuleEditorException("Action Stub can not be null");
		}
		String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
		if(type==null) {
			throw new RuleEditorException(new StringBuilder(String.valueOf(as.toReadableString())).append("can not be null").toString());
		}
		DataTypeEntry dEntry=null;
		try{
			 dEntry = vocab.getDataType(type);
		}catch(RuleEditorException e){
			REAPIActivator.getLogger().log("Could not get DataType", e, 1);
		}
		// From here on, the type checks use the data type's base type instead of its name.
		if(dEntry != null){
			type = dEntry.getBaseType();
		}
		BaseAlias al = RuleEditorHelper.getAlias(aSet, null, data);
		SimpleExp exp = null;
		if(al != null){
			String returnType = al.getReturnType();
			// Primitive non-string targets use the context's strict type checking flag. String
			// targets accept only aliases returning String. Other targets defer to the alias set's
			// assignability rules.
			if(PrimitiveUtil.canBeTreatedAsPrimitive(type,false) && !PrimitiveUtil.canBeTreatedAsString(type)){
				if(!RuleEditHelper.isAssignable(type, returnType, apiContext.isStrictTypeCheckingEnabled())){
					throw new RuleEditorException(new StringBuilder(data).append(" is not valid").toString());
				}
			} else if(PrimitiveUtil.canBeTreatedAsString(type)){
				if(!"java.lang.String".equals(returnType) && !"String".equals(returnType)){
					if (al instanceof Alias) 
					{
						throw new RuleEditorException(new StringBuilder(data).append(" is not valid").toString());
					}else {
						throw new RuleEditorException(new StringBuilder(data).append(" is not valid").toString());
					}
				}
			}else {
				if (!aSet.canBeAssigned(type, returnType)) {
					throw new RuleEditorException(new StringBuilder(data).append(" is not valid").toString());
				}
			}
			if(al instanceof Alias){
				exp = RomFactory.createExpression((Alias)al);
			} else if(al instanceof TableAlias){
				exp = RomFactory.createExpression((TableAlias)al);
			}
		}
		// Only Alias and TableAlias count as accepted references. Other alias kinds fall through
		// to the literal checks.
		if(exp != null){
			return;
		}//else, do nothing
		// Date targets reject relative dates such as durations, and otherwise require text that
		// DateHelper can parse for the type. A parse failure adds the parser's message to the
		// error.
		if(PrimitiveUtil.canBeTreatedAsDate(type)){
			if(DateHelper.isRelativeDate(data)){
				String errMsg = new StringBuilder("Can not set value: ").append(data).append(" \n Required Pattern is : '").append("yyyy-MM-dd").toString();
				throw new RuleEditorException(errMsg);
			}
			try{
				DateHelper.isValidDateString(data, type);
			} catch (ParseException e){
				String errMsg = new StringBuilder("Can not set value: ").append(data).append(" \n Required Pattern is : '").append("yyyy-MM-dd").append("', '5 days', '5 hours', '5 months', '5 years' etc. \n Details: ").append(e.getMessage()).toString();
				throw new RuleEditorException(errMsg);
			}
		} 
		else {
			// If the argument type is itself an enumerated data type, the value must be one of its
			// choices, with no wildcard, and no other checks run.
			if(dEntry != null){
        		checkExistenceOFEnumeratedDataChoices(dEntry,data,true);
        		return;
        	}
			String expectedType = null;
			BaseAlias asAlias = getActionStubAlias(asLayoutIndex);
			ActionEntry actionEntry = asEntry.getActionEntry();
			// Otherwise the expected data type comes from the target alias: the return type for
			// assign actions, argument 0 for other actions.
			if(ActionEntry.ASSIGN.equals(actionEntry.getType())){
    			expectedType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, asAlias);
    		} else{
    			expectedType = RuleEditorHelper.getMappedDataTypeOfArgument(vocab, asAlias, 0);	
    		}
        	if(expectedType != null){
        		DataTypeEntry dataType = vocab.getDataType(expectedType);
        		checkExistenceOFEnumeratedDataChoices(dataType,data,true);
        		return;
        	}
        	// Types assignable to java.lang.Enum skip primitive validation.
        	if(aSet.canBeAssigned("java.lang.Enum", type)){
				checkExistenceOFEnumChoices(type, data, true);
				return;
			}
        	// Last check: the text must parse as the primitive type, and the error names the
        	// required type.
        	boolean isValid = RuleEditorHelper.validatePrimitiveType(type, data);
		if(!isValid){
				throw new RuleEditorException(new StringBuilder("Can not set value: ").append(data).append(" (Required type is : ").append(type).append(")").toString());
			}
        }
	}

	/**
	 * The cell keeps no pending state of its own apart from valueEntries. Setters write straight
	 * into the decision table model, so these lifecycle hooks do nothing and isModified reports
	 * false.
	 */
	@Override
	public void abandonChanges() {
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
	}

	@Override
	public void clear() {
	}

	/**
	 * Returns the condition stub entry if set, then the action stub entry. The constructor
	 * guarantees one of them is set.
	 */
	@Override
	public RuleEditorAPIBaseInterface getParent() {
		if(csEntry!=null)
		    return csEntry;
		else if(asEntry!=null)
			return asEntry;
		
		return null;
	}

	public boolean isModified() {
		return false;
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	}

	public void setModified() {
	}

	/**
	 * Returns no choices when free text is allowed. Condition cells get the enumerated choices of
	 * the lvalue's mapped type plus a "*" wildcard holder at the end, so 3 choices give an array
	 * of 4 with "*" last. Action cells get only the enumerated choices for the assign target's
	 * return type or argument 0, with no wildcard.
	 */
	@Override
	public IAliasHolder[] getDynamicChoices() throws RuleEditorException {

		if(canTakeStaticValue()){
			return new IAliasHolder[0];
		}
		//Else
		String expectedType = null;
		if(isConditionCell) {
			ConditionStub cs = getConditionStub(csLayoutIndex);
			String type = cs.getType();
			BaseAlias al = getConditionStubLValueAlias(csLayoutIndex);
			expectedType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
			IAliasHolder[] choices = RuleEditorHelper.getEnumeratedDataChoices1(vocab, expectedType);
			IAliasHolder[] finalChoices = new IAliasHolder[choices.length+1];
			for(int i=0;i<choices.length;i++){
				finalChoices[i]= choices[i];
			}
			finalChoices[choices.length]= new AliasHolder("*");
			return finalChoices;
		}
		//else
		String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
		BaseAlias al = getActionStubAlias(asLayoutIndex);
		ActionEntry action = asEntry.getActionEntry();
		if(ActionEntry.ASSIGN.equals(action.getType())){
			expectedType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
		} else {
			expectedType = RuleEditorHelper.getMappedDataTypeOfArgument(vocab, al, 0);
		}
		return RuleEditorHelper.getEnumeratedDataChoices1(vocab, expectedType);
	}

	@Override
	public void setValue(IAliasHolder holder) throws RuleEditorException {
		if(isConditionCell){
			setConditionCellValue(csLayoutIndex, cellIndex,holder);
		}else{
			setActionCellValue(asLayoutIndex, cellIndex, holder,true);
		}		
		
	}

	@Override
	public int getCellIndex() {
		return cellIndex;
	}

	/**
	 * Returns -1 when the table has no horizontal condition stub. Otherwise the horizontal cell
	 * index is this cell's action layout index divided by the model's action stub count.
	 */
	@Override
	public int getHCellIndex() {
		if(!decisionTableEntry.hasHConditionStubEntry())
			return -1;
		//else
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		int actionStubCount = dt.getActionstub().size();
		int hCellIndex = asLayoutIndex / actionStubCount;
		return hCellIndex;
	}
	
	/**
	 * Recurses up getParent links until a DecisionTableEntry is reached, returning null if the
	 * chain ends first.
	 */
	private DecisionTableEntry getDecisionTable(RuleEditorAPIBaseInterface entry) {
		if(entry == null)
			return null;
		if(entry instanceof DecisionTableEntry)
			return (DecisionTableEntry)entry;
	
		RuleEditorAPIBaseInterface baseInterface = entry.getParent();
		return getDecisionTable(baseInterface);
			
	}

	/**
	 * Writes the cached expression entries into the action value. Condition cells return without
	 * doing anything. The whole list must first pass the complex-expression validator. Each entry
	 * becomes an alias reference when its text names an alias, otherwise a literal of the argument
	 * type, and keeps its operator and bracket counts. An empty list writes nothing.
	 */
	@Override
	public void save() throws RuleEditorException {
		if (isConditionCell) {
			return;
		}
		if(!Validator.isAValidComplexExpression((ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]))){
			throw new RuleEditorException("Cell value is not valid");
		}
		EList<SimpleExp> expressionList = new BasicEList<SimpleExp>();

		for (int i = 0; i < valueEntries.size(); i++) {
			ExpressionEntry expression = (ExpressionEntry) valueEntries.get(i);
			String aliasString = expression.getAliasString();
			List<String> arguments = new ArrayList<String>();
			arguments = expression.getArguments();
			BaseAlias al = RuleEditorHelper.getAlias(aSet, null, aliasString);
			SimpleExp exp = null;
			if(al != null){
				exp = RomFactory.createExpression(al);
			}
			if(exp == null){
				String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
				exp = RomFactory.createPrimitiveExpression(
						expression.getEntry(), type);
			}
			// Operator and brackets are copied onto the new expression, so terms such as (a + b) *
			// c keep their grouping in the model.
			exp.setOperator(Operator.get(expression.getOperator()));
			exp.setOpenbracket(expression.getCountOfOpenBrackets());
			exp.setClosebracket(expression.getCountOfCloseBrackets());

			expressionList.add(exp);
		}
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ActionStubLayout asl = (ActionStubLayout)tl.getActionstubLayout().get(asLayoutIndex);
		ActionStub as = (ActionStub)asl.getStubId();
		int actionStubCount = dt.getActionstub().size();
        // The horizontal index divides by the model's action stub count, as the other setters do.
        int hCellIndex = asLayoutIndex / actionStubCount;
        if(expressionList.size() >= 1){
        	DecisionTableOperationsHelper.setActionCellValue(dt,  as,  hCellIndex,  cellIndex, expressionList);
        }
	}

	/**
	 * Null for action cells, and null for condition cells with negative span.
	 */
	public ConditionValue getConditionValue() throws RuleEditorException {
		if (isConditionCell) {
			 return getConditionValue(csLayoutIndex, cellIndex);
		}// else do nothing
		return null;
	}
	
	/**
	 * Uses the same key computation as getActionCellValue: the action stub entry count, plus one
	 * for an additional entry, divides the layout index. Null for condition cells or when no value
	 * is stored.
	 */
	public ActionValue getActionValue() throws RuleEditorException {
		if (isConditionCell) {
			 return null;
		}
        int asCount = decisionTableEntry.getActionStubEntriesCount();
        if(decisionTableEntry.hasAdditionalActionStubEntry())
        {
        	asCount++;
        }
        int hCellIndex = asLayoutIndex/asCount;
		ActionValueKey key = ((ActionStubEntryImpl) asEntry)
				.getActionValueKey(hCellIndex, cellIndex);
		ActionStub as = getActionStub(asLayoutIndex);
		ActionValue av = as.getActionValue(key);
		return av;
	}
	
	@Override
	public ExpressionEntry[] getValueEntries() throws RuleEditorException {
		if(isConditionCell){
			String errMsg = "getValueEntries is not a valid operation for Condition Cell Entries";
			throw new RuleEditorException(errMsg);			
		}
		if(valueEntries.size() == 0){//load new entries or initial value
			valueEntries.clear();
			ActionValue actionValue = getActionValue();
			if(actionValue == null){ //initial value
				SimpleExp defaultExp = null; 
				String defaultValue = null;
				String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
				boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
				// A default entry on a date type allows no dynamic value.
				boolean isDynamicValueAllowed = !isDateType ;
				defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = RomFactory.createPrimitiveExpression(defaultValue, type);
				RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
				ExpressionEntry entry = null;
				String dataType = getDataType();
				entry = factory.createDtExpressionEntry(apiContext, this,vocab,defaultExp,type, dataType,isDynamicValueAllowed);
				valueEntries.add(entry);
				return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
			} //else load entries for current action value
			EList<SimpleExp> expList = actionValue.getSimpleexp();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			for(int i=0;i<expList.size();i++) {
				SimpleExp sExp = (SimpleExp)expList.get(i);
				// For date types, dynamic values are allowed only for the first term
				boolean isDynamicValueAllowed = !isDateType || (isDateType && i == 0);
				BaseAlias al = RuleEditorHelper.getAlias(aSet, sExp);
				String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
				ExpressionEntry entry = null;
				entry = factory.createDtExpressionEntry(apiContext, this,vocab,sExp,type,dataType,isDynamicValueAllowed); 
				valueEntries.add(entry);
			}
			return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
		}
		return (ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
	}

	@Override
	public boolean canValueBeComplex() throws RuleEditorException {
		if (isConditionCell) {
			return false;
		}
		String type = ((ActionStubEntryImpl) asEntry)
				.getActionArgumentType();
		if (type == null) {
			return false;
		}//else, do nothing
		if(getDataType() != null){
			return false;
		}
		ExpressionEntry[] expArray = getValueEntries();
		if (PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length > 0) {
			return !expArray[0].isStatic();
		}
		else if (PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length == 0) {
			return true;
		}
		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}
	
	/**
	 * Assign actions prefer the target member's declared data type when the alias is an Alias,
	 * then fall back to the mapped type of argument 0. Condition cells use the mapped return type
	 * of a single-term lvalue alias. Non-assign actions and unresolved condition aliases give
	 * null.
	 */
	protected String getDataType() throws RuleEditorException{
		String dataType = null;
		if(asEntry != null && ActionEntry.ASSIGN.equals(asEntry.getActionEntry().getType())){
			BaseAlias al = getActionStubAlias(asLayoutIndex);
			if(al instanceof Alias){
				dataType = ((Alias)al).getMember().getDatatype();
			}
			if(dataType == null){
				dataType = RuleEditorHelper.getMappedDataTypeOfArgument(vocab, al, 0);
			}
		} else if(csEntry != null && getConditionStubLValueAlias(csLayoutIndex) != null){
			BaseAlias al = getConditionStubLValueAlias(csLayoutIndex);
			dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
		}
		return dataType;
	}
	
	@Override
	public ExpressionEntry getExpression(int index) throws RuleEditorException {
		if (isConditionCell) {
			throw new RuleEditorException("Condition Cell Entries is not valid");
		}
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;
		if(index >= 0 && index < size) {
			return entries[index];
		}
		else{
			throw new RuleEditorException(new StringBuilder("Index ").append(String.valueOf(index)).append(" out of range. Size: ").append(String.valueOf(size)).toString());
		}	
	}

	@Override
	public ExpressionEntry addExpression() throws RuleEditorException {
		ExpressionEntry[] entries =  getValueEntries();
		if(entries == null) {
			return null;
		}
		int size = entries.length;
		return addExpression(size);
	}

	@Override
	public ExpressionEntry addExpression(int index) throws RuleEditorException {
		if (isConditionCell) {
			throw new RuleEditorException("Condition Cell Entry  is not valid");
		}
		ExpressionEntry[] entries = getValueEntries();
		if (entries == null) {
			return null;
		}
		int size = entries.length;
		// getValueEntries has loaded the cache, so inserting into valueEntries below matches the
		// indices just checked.
		if (index >= 0 && index <= size) {
			if (canValueBeComplex()) {
				SimpleExp defaultExp = null;
				String defaultValue = null;
				String type = ((ActionStubEntryImpl) asEntry)
						.getActionArgumentType();

				boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
				boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
				boolean isDynamicValueAllowed_1 = !isDateType;
				PrimitiveUtil.canBeTreatedAsNumeric(type);
				defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				Primitive primitive = CoreFactory.eINSTANCE.createPrimitive();
				primitive.setValue(defaultValue);
				defaultExp = CoreFactory.eINSTANCE.createSimpleExp();
				defaultExp.setPrimitive(primitive);
				defaultExp.setType(type);
				RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
				ExpressionEntry entry = null;
				BaseAlias al = RuleEditorHelper.getAlias(aSet, defaultExp);
				String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
				entry = factory.createDtExpressionEntry(apiContext,this,vocab,defaultExp,type,dataType,isDynamicValueAllowed_1); 
				valueEntries.add(index, entry);
				return entry;
			}
			throw new RuleEditorException(
			new StringBuilder("CellValue of type ")
			.append(((ActionStubEntryImpl) asEntry).getActionArgumentType()).append(" cannot have complex expressions")
			.toString());
		}
		throw new RuleEditorException(
				new StringBuilder("Index ").append(String.valueOf(index))
						.append(" out of range. Size: ")
						.append(String.valueOf(size)).toString());
	}

	/**
	 * Replaces an action value with terms built from parsed expression descriptors, the same way
	 * save builds them from entries. An empty descriptor list resets the cell to its initial empty
	 * value and then writes nothing more. Validation runs on the cached entries, not on the
	 * descriptors.
	 */
	public void setExpressionToActionValue(List<ExpressionDescr> expDescrList) throws RuleEditorException{
		if(isConditionCell){
			return;
		}
		if (expDescrList.isEmpty()) {
			setInitialValue();
		}
		if(!Validator.isAValidComplexExpression((ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()]))){
			throw new RuleEditorException("Cell value is not valid");
		}
		EList<SimpleExp> expressionList = new BasicEList<SimpleExp>();
		for(int i=0; i<expDescrList.size(); i++){
			int noOfOpenBracket = expDescrList.get(i).getNoOfOpenBracket();
			int noOfCloseBracket = expDescrList.get(i).getNoOfCloseBracket();
			Operator op = Operator.get(expDescrList.get(i).getOperator());
			SimpleExp exp = null;
			// Alias resolution is skipped when the alias set is null, so every term becomes a
			// literal of the argument type.
			if(aSet != null){
				BaseAlias al = RuleEditorHelper.getAlias(aSet, null, expDescrList.get(i).getAliasName());
				if(al != null){
					exp = RomFactory.createExpression(al);
				}
			}
			if(exp == null){
				String type = ((ActionStubEntryImpl) asEntry).getActionArgumentType();
				exp = RomFactory.createPrimitiveExpression(expDescrList.get(i).getStaticValue(), type);
			}
			exp.setOperator(op);
			exp.setOpenbracket(noOfOpenBracket);
			exp.setClosebracket(noOfCloseBracket);
			expressionList.add(exp);
		}
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry).getDecisionTable();
		TableLayout tl = dt.getTablelayout();
		ActionStubLayout asl = (ActionStubLayout)tl.getActionstubLayout().get(asLayoutIndex);
		ActionStub as = (ActionStub)asl.getStubId();
		int actionStubCount = dt.getActionstub().size();
        int hCellIndex = asLayoutIndex / actionStubCount;
        // An empty term list writes nothing, leaving the reset done by setInitialValue.
        if(expressionList.size() >= 1){
        	DecisionTableOperationsHelper.setActionCellValue(dt,  as,  hCellIndex,  cellIndex, expressionList);
        }
	}
	
	
	/**
	 * Works only on entries already in the cache. When one entry is left after a removal, its
	 * operator is cleared because a lone term has no left operand to join.
	 */
	@Override
	public void deleteExpression(ExpressionEntry expression)
			throws RuleEditorException {
		if (isConditionCell) {
			String errMsg = "Delete expression is not a valid operation for Condition Cell Entries";
			throw new RuleEditorException(errMsg);
		}// else do nothing
		boolean isRemoved = valueEntries.remove(expression);
		
		if (isRemoved && valueEntries.size() == 1) {
		   ((ExpressionEntry)valueEntries.get(0)).setOperator(null);
		}// else, do nothing
	}

	/**
	 * Loads the cache first, so the index is checked against the model's terms when nothing was
	 * cached yet. Out-of-range indices throw with the size.
	 */
	@Override
	public void deleteExpression(int index) throws RuleEditorException {
		if (isConditionCell) {
			String errMsg = "Delete expression is not a valid operation for Condition Cell Entries";
			throw new RuleEditorException(errMsg);
		}
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;
		if (index >= 0 && index < size) {
			Object removedObj = valueEntries.remove(index);
			if(removedObj != null && valueEntries.size() == 1){
				((ExpressionEntry)valueEntries.get(0)).setOperator(null);
			}//else, do nothing
		} else {	
		throw new RuleEditorException(new StringBuilder("Index ").append(
				String.valueOf(index)).append(" out of range. Size: ").append(
						String.valueOf(size)).toString());
		}
	}
	
	
	/**
	 * Gets the condition value entries.
	 *
	 * @return the condition value entries
	 * @throws RuleEditorException the rule editor exception
	 */
	private ExpressionEntry[] getConditionValueEntries() throws RuleEditorException{
		// Flattens the cell's whole condition tree into expression entries. Only terms that
		// reference an alias produce entries; literals are skipped.
		List<ExpressionEntry> conditionValueEntries = new ArrayList<ExpressionEntry>();
		ConditionValue cv = getConditionValue();
		if (cv != null) {
			RangeExpression rangeExp = cv.getRangeexpression();
			if (rangeExp instanceof CompoundRangeExpression) {
				conditionValueEntries.addAll(getDynamicExpressionsInCompoundConditionValue((CompoundRangeExpression)rangeExp));
			} else if (rangeExp instanceof SimpleRangeExpression) {
				conditionValueEntries.addAll(getDynamicExpressionsInSimpleConditionValue((SimpleRangeExpression)rangeExp));
			}
		}
		return conditionValueEntries.toArray(new ExpressionEntry[conditionValueEntries.size()]);
	}
	/**
	 * Gets the dynamic expressions in a compound condition value.
	 *
	 * @param cRangeExp the range exp which contains compound condition value.
	 * @return the dynamic expressions in compound condition value
	 * @throws RuleEditorException the rule editor exception
	 */
	private List<ExpressionEntry> getDynamicExpressionsInCompoundConditionValue(CompoundRangeExpression cRangeExp) throws RuleEditorException {
		// Recurses through nested compound expressions in list order, so entries appear left to
		// right as in the display text.
		List<ExpressionEntry> conditionValueEntries = new ArrayList<ExpressionEntry>();
		EList<RangeExpression> rangeExpList = cRangeExp.getRangeexpression();
		if (rangeExpList != null) {
			for (int i = 0; i < rangeExpList.size(); i++) {
				Object expression = rangeExpList.get(i);
				if (expression instanceof CompoundRangeExpression) {
					conditionValueEntries.addAll(
						getDynamicExpressionsInCompoundConditionValue((CompoundRangeExpression)expression));
				} else if (expression instanceof SimpleRangeExpression) {
					conditionValueEntries.addAll(
						getDynamicExpressionsInSimpleConditionValue(
						(SimpleRangeExpression)expression));
				}
			}
		} else {
			return conditionValueEntries;
		}
		return conditionValueEntries;
	}
	/**
	 * Each alias-backed term becomes an entry typed with the alias's mapped return data type and
	 * the term's own type. Date-typed terms allow no dynamic value.
	 */
	private List<ExpressionEntry> getDynamicExpressionsInSimpleConditionValue(
			                      SimpleRangeExpression expression) throws RuleEditorException {
		List<ExpressionEntry> conditionValueEntries = new ArrayList<ExpressionEntry>();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		EList<SimpleExp> simExpList = null;
		ExpressionEntry entry = null;
		BaseAlias al = null;
		SimpleRangeExpression sre  = expression;
			simExpList = sre.getSimpleexp();
			for (int j = 0; j < simExpList.size(); j++) {
				SimpleExp sExp = (SimpleExp) simExpList.get(j);
				al = RuleEditorHelper.getAlias(aSet, sExp);
				if (al != null) {
					String dataType = sExp.getType();
					boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(dataType);
					boolean isDynamicValueAllowed = !isDateType ;
					String expectedType = RuleEditorHelper.getMappedDataTypeOfReturnType(vocab, aSet, al);
					entry = factory.createDtExpressionEntry(apiContext,this,vocab,sExp,expectedType, dataType,isDynamicValueAllowed);
					conditionValueEntries.add(entry);
				}
			}
		return conditionValueEntries;
	}
    
	/**
	 * Passes the operation to every expression entry of the cell: alias-backed condition terms for
	 * condition cells, the cached value entries for action cells, which loads that cache. Lookup
	 * failures are logged rather than thrown, so the traversal continues with other cells.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) {
		ExpressionEntry[] expressions = null;
		if(isConditionCell){
			try{
				expressions = getConditionValueEntries();
				for(int i=0; i< expressions.length; i++){
					((BaseExpressionEntryImpl)expressions[i]).operateRecursively(operation);
				}
			}catch(RuleEditorException ree){
				REAPIActivator.getLogger().log("Could not get ConditionEntry while operating recursively on ConditionStubEntryImpl", ree, 1);
			}
		}else{
			try{
				expressions = getValueEntries();
				for(int i=0; i< expressions.length; i++){
					((BaseExpressionEntryImpl)expressions[i]).operateRecursively(operation);
				}
			}catch(RuleEditorException ree){
				REAPIActivator.getLogger().log("Could not get ActionEntry while operating recursively on ActionStubEntryImpl", ree, 1);
			}
		}
	}
	
}
