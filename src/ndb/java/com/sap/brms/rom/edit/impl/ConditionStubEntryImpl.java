/*
 * Edits one condition stub of a decision table and the cells laid out under it. It reads and
 * writes the stub's left-hand expression, comment and layout width, and turns cell requests into
 * calls on DecisionTableOperationsHelper. Every layout-dependent method first finds the stub's
 * layout by id through getConditionStubLayout. Vertical stubs also need their position among the
 * vertical layouts from getStubIndex, which is -1 for a horizontal stub. Cell values for
 * enumerated data types are resolved through the vocabulary into expressions, with Equals, In or
 * Not In comparators, before the split, add or check helpers run. save copies the working stub's
 * fields onto the table's stub with the same id, while abandonChanges swaps in a copy of the stub
 * taken at construction.
 */
package com.sap.brms.rom.edit.impl;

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
import com.sap.brms.rom.edit.exim.impl.ExImUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasFactory;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.Member;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.core.Expression;
import com.sap.ndb.rules.core.Lvalue;
import com.sap.ndb.rules.core.Operator;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.core.TableReference;
import com.sap.ndb.rules.decision.table.Cell;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.ConditionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.parser.ParseException;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.model.base.BaseFactory;
import com.sap.ndb.studio.model.base.Descriptions;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Editing wrapper for one condition stub of a decision table. It holds a deep copy of the stub it
 * was built from, taken at construction, and a working stub. The working stub is the table's own
 * stub until abandonChanges replaces it with a deep copy of the original.
 */
public class ConditionStubEntryImpl implements ConditionStubEntry, AbstractRuleEditorOperations, Serializable {

	private static final long serialVersionUID = 8139806087311970960L;
	/**
	 * Parent entry. It is cast to DecisionTableEntryImpl wherever the underlying DecisionTable is
	 * needed, and getStubIndex asks it for the count of vertical condition stub entries.
	 */
	private DecisionTableEntry decisionTableEntry;

	/**
	 * Deep copy of the stub as it stood at construction. abandonChanges copies it again, so the
	 * snapshot itself is not handed to edits made through this entry.
	 */
	private ConditionStub origConditionStub;

	/**
	 * Working stub read and changed by every getter and setter here. Its id is the key used to
	 * find the matching layout, and the matching table stub in save.
	 */
	private ConditionStub conditionStub;

	/**
	 * Supplies the strict type checking flag for setExpressionEntry. Once cast to
	 * BaseRuleEditorAPIContext, it also supplies the factory that creates expression and cell
	 * entries.
	 */
	private RuleEditorAPIContext apiContext = null;

	/**
	 * Alias set taken from the vocabulary at construction. All alias lookups by expression,
	 * reference or name go through it.
	 */
	private AliasSet aSet = null;

	/**
	 * Vocabulary used to map aliases to data type names and to fetch data type entries with their
	 * enumerated values.
	 */
	private IVocabulary vocab;

	ConditionStubEntryImpl(final DecisionTableEntry parent, final ConditionStub cs, final RuleEditorAPIContext apiContext,
			final IVocabulary vocab) {
		this.decisionTableEntry = parent;
		this.origConditionStub = (ConditionStub) EcoreUtil.copy(cs);
		this.apiContext = apiContext;
		// The working stub starts as the very object passed in, so edits made before any
		// abandonChanges go straight into the table's own stub; the original above is a copy, so
		// abandonChanges and then save bring the stub back as it was.
		this.conditionStub = cs;
		this.vocab = vocab;
		this.aSet = vocab.getAliasset();
	}

	/**
	 * @see ConditionStubEntry.getName
	 */
	public String getName() {
		// Only a single-expression left side gets a name. The expression's readable text is the
		// default, and it is replaced by the alias name when an alias resolves. A left side with
		// none or with two or more expressions gives null.
		final ConditionStub cs = getConditionStub();
		final Lvalue lvalue = cs.getLvalue();
		final EList<SimpleExp> lexpList = lvalue.getSimpleexp();
		if ((lexpList != null) && (lexpList.size() == 1)) {
			final SimpleExp exp = lexpList.get(0);
			String name = exp.toReadableString();

			try {
				final BaseAlias al = getAlias();
				if (al != null) {
					name = al.getAliasName(null);
				}
			} catch (final RuleEditorException e) {
				// A failed alias lookup is logged at level 2, and the readable text is returned
				// instead of failing the call.
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
			}
			return name;
		}
		return null;
	}

	/**
	 * @see ConditionStubEntry.getComment
	 */
	public String getComment() {
		final ConditionStub cs = getConditionStub();
		final String comment = cs.getComments();
		return comment;
	}

	/**
	 * @see ConditionStubEntry.setComment
	 */
	public void setComment(final String comment) {
		final ConditionStub cs = getConditionStub();
		final String oldComment = cs.getComments();

		// A null comment, or one equal to the stored comment, leaves the stub untouched, so null
		// cannot be used to clear a comment.
		if (comment != null && !comment.equals(oldComment)) {
			cs.setComments(comment);
		}
	}

	/**
	 * @see ConditionStubEntry.setExpressionEntry
	 */
	public void setExpressionEntry(final ExpressionEntry[] exps) {
		// Only the first array element is used. The array must hold at least one element, and that
		// element must be a BaseExpressionEntryImpl because its SimpleExp is taken directly.
		final ExpressionEntry firstElement = exps[0];
		final ConditionStub cs = getConditionStub();
		final Lvalue lvalue = cs.getLvalue();
		// Clearing first leaves the left side with exactly one expression, whatever it held
		// before.
		lvalue.getSimpleexp().clear();
		final SimpleExp csExp = ((BaseExpressionEntryImpl) firstElement).getExp();
		lvalue.getSimpleexp().add(csExp);
	}

	/**
	 * @see ConditionStubEntry.setExpressionEntry
	 */
	public void setExpressionEntry(final Expression[] exps) {
		// If the first element is not a SimpleExp, the stub is left as it was and nothing reports
		// it.
		if (exps[0] instanceof SimpleExp) {
			final ConditionStub cs = getConditionStub();
			cs.getLvalue().getSimpleexp().clear();
			cs.getLvalue().getSimpleexp().add((SimpleExp) exps[0]);
		}

	}

	/**
	 * @see ConditionStubEntry.setExpressionEntry
	 */
	public void setExpressionEntry(final String alias) throws RuleEditorException {
		if (alias == null) {
			throw new RuleEditorException("Alias can not be null");
		}

		// The name is resolved in the alias set. A name that resolves to nothing reaches the
		// BaseAlias overload as null and fails there with "Alias is not valid".
		final BaseAlias al = RuleEditorHelper.getAlias(this.aSet, null, alias);
		setExpressionEntry(al);
	}

	/**
	 * @see ConditionStubEntry.setExpressionEntry
	 */
	public void setExpressionEntry(final IAliasHolder aliasHolder) throws RuleEditorException {

		if (aliasHolder == null) {
			throw new RuleEditorException("AliasHolder can not be null");
		}

		// Only the AliasHolder implementation carries a BaseAlias, so any other IAliasHolder is
		// rejected.
		if (aliasHolder instanceof AliasHolder) {
			final AliasHolder alHolder = (AliasHolder) aliasHolder;
			final BaseAlias baseAlias = alHolder.getAlias();
			setExpressionEntry(baseAlias);
		} else {
			throw new RuleEditorException("Alias is not valid");
		}
	}

	/**
	 * @see ConditionStubEntry.setExpressionEntry
	 */
	public void setExpressionEntry(final BaseAlias al) throws RuleEditorException {

		if (al == null) {
			throw new RuleEditorException("Alias is not valid");
		}

		final ConditionStub cs = getConditionStub();
		final StringBuffer sb = new StringBuffer();

		boolean restrictTypeCheck = false;
		boolean isSuccessful = false;

		restrictTypeCheck = this.apiContext.isStrictTypeCheckingEnabled();
		// The helper changes the stub's left side and reports success. On failure it writes the
		// reason into sb, which becomes the exception message. Strict checking follows the context
		// setting at the moment of the call.
		isSuccessful = DecisionTableOperationsHelper.setConditionStubLValue(this.aSet, cs, al, restrictTypeCheck, sb);

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	/**
	 * @see ConditionStubEntry.getExpressionEntries
	 */
	public ExpressionEntry[] getExpressionEntries() throws RuleEditorException {
		// Builds one expression entry per left-side expression. All entries share the same type
		// and mapped data type, both derived from the alias of the first expression. The left side
		// must hold at least one expression, because element 0 is read before the loop.
		final List lValueEntries = new ArrayList();
		final ConditionStub cs = getConditionStub();
		final Lvalue lvalue = cs.getLvalue();
		final EList<SimpleExp> expList = lvalue.getSimpleexp();
		// type is the mapped data type name of the alias. It falls back to the alias return type
		// when no data type maps, and is null when no alias resolves.
		final String type = getLValueReturnType();
		PrimitiveUtil.canBeTreatedAsNumeric(type);

		boolean isDynamicValueAllowed = true;
		final BaseAlias al = RuleEditorHelper.getAlias(this.aSet, expList.get(0));
		final String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, al);

		for (int i = 0; i < expList.size(); i++) {
			final SimpleExp sexp = expList.get(i);
			final RuleEditorFactory facory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
			final ExpressionEntry entry = facory.createDtExpressionEntry(
					this.apiContext, this, this.vocab, sexp, type, dataType, isDynamicValueAllowed);

			// Only the first entry is marked only-dynamic; later entries are not changed here.
			if (i == 0) {
				((BaseExpressionEntryImpl) entry).setOnlyDynamic(true);
			}

			lValueEntries.add(entry);
		}

		return ((ExpressionEntry[]) lValueEntries.toArray(new ExpressionEntry[0]));
	}

	/**
	 * @see ConditionStubEntry.getWidth
	 */
	public int getWidth() throws RuleEditorException {
		// Width is stored on the layout, not on the stub, so a stub without a layout in the table
		// can neither report nor take a width.
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}
		return csl.getWidth();
	}

	/**
	 * @see ConditionStubEntry.setWidth
	 */
	public void setWidth(final int width) throws RuleEditorException {
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}
		csl.setWidth(width);
	}

	/**
	 * @see ConditionStubEntry.isHorizontal
	 */
	public boolean isHorizontal() throws RuleEditorException {
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		// layout type 1 is horizontal, 0 is vertical
		final int layoutType = csl.getType().getValue();
		if (layoutType == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see ConditionStubEntry.getCellEntriesCount
	 */
	public int getCellEntriesCount() throws RuleEditorException {
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		// Counts the cells in this stub's layout, not the condition values held on the stub.
		return csl.getCell().size();
	}

	/**
	 * @see ConditionStubEntry.getCellEntry
	 */
	public CellEntry getCellEntry(final int cellIndex) throws RuleEditorException {
		// The stub index is -1 for a horizontal stub and the vertical layout position otherwise.
		// The cell index is passed on to the factory without a range check.
		final int cslIndex = getStubIndex();
		final RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();
		final CellEntry cellEntry = factory.createCellEntry(this.apiContext, this, this.vocab, cslIndex, cellIndex);
		return cellEntry;
	}

	/**
	 * Only asks the helper whether the cell may be deleted; nothing is removed. A refusal comes
	 * back as the exception message. The stub index passed is -1 when this stub is horizontal.
	 */
	public void checkVConditionCellForDeletion(final int cellIndex) throws RuleEditorException {
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout");
		}

		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		final int cslIndex = getStubIndex();
		final StringBuffer sb = new StringBuffer();
		final boolean isSuccessful = DecisionTableOperationsHelper.canDeleteConditionCell(dt, cslIndex, cellIndex, sb);

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	/**
	 * @see ConditionStubEntry.deleteCellEntry
	 */
	public void deleteCellEntry(final int cellIndex) throws RuleEditorException {
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		final int layoutType = csl.getType().getValue();
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();

		// A horizontal layout is addressed by cell index alone, because the helper finds the
		// table's horizontal layout itself. A vertical layout also needs this stub's position
		// among the vertical layouts.
		if (layoutType == 1) {
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = DecisionTableOperationsHelper.deleteHConditionCell(dt, cellIndex, sb);
			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		} else {
			final int cslIndex = getStubIndex();
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = DecisionTableOperationsHelper.deleteVConditionCell(dt, cslIndex, cellIndex, sb);
			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		}
	}

	/**
	 * @see ConditionStubEntry.deleteAllCellEntries
	 */
	public void deleteAllCellEntries() throws RuleEditorException {
		// Reduces the layout to a single cell. The first cell is kept with its span reset to 1,
		// and every other cell is dropped. For example, three cells with spans 2, 1 and 1 become
		// one cell with span 1.
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}
		final EList<Cell> cells = csl.getCell();
		Cell firstCell = null;

		if (cells.size() > 0) {
			firstCell = cells.get(0);
		}

		cells.clear();

		if (firstCell != null) {
			firstCell.setSpan(1);
			cells.add(firstCell);
		}

		final ConditionStub cs = getConditionStub();
		if (cs == null) {
			throw new RuleEditorException("Condition stub is not found");
		}

		final EList<ConditionValue> cValues = cs.getCv();
		ConditionValue firstCV = null;

		// Only the condition value referenced by the kept cell survives. When the layout had no
		// cells, every condition value is removed.
		if (firstCell != null) {
			firstCV = (ConditionValue) firstCell.getRefId();
		}

		cValues.clear();

		if (firstCV != null) {
			cValues.add(firstCV);
		}

	}

	/**
	 * @see ConditionStubEntry.moveCell
	 */
	public void moveCell(final int cellIndex, final int direction) throws RuleEditorException {
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		final int cslIndex = getStubIndex();
		final StringBuffer sb = new StringBuffer();
		boolean isSuccessful = false;

		// direction: 0 = left, 1 = right, 2 = up, 3 = down
		if (cslIndex != -1) {
			if ((direction == 0)
					|| (direction == 1)) {
				final String mess = "Can not move left/right. It is a vertical condition stub";
				throw new RuleEditorException(mess);
			} else if (direction == 2) {
				isSuccessful = DecisionTableOperationsHelper.moveVCell(dt, cslIndex, cellIndex, true, sb);
			} else {
				// Every direction that is not 0, 1 or 2 lands here and moves the vertical cell
				// down, for example 3, but also an out-of-range value such as 7.
				isSuccessful = DecisionTableOperationsHelper.moveVCell(dt, cslIndex, cellIndex, false, sb);
			}
		} else {
			if ((direction == 2)
					|| (direction == 3)) {
				final String mess = "Can not move up/down. It is a horizontal condition stub";
				throw new RuleEditorException(mess);
			} else if (direction == 0) {
				isSuccessful = DecisionTableOperationsHelper.moveHCell(dt, cellIndex, true, sb);
			} else {
				// Every direction that is not 0, 2 or 3 moves the horizontal cell right, including
				// 1 and out-of-range values.
				isSuccessful = DecisionTableOperationsHelper.moveHCell(dt, cellIndex, false, sb);
			}
		}

		// Each move helper writes its refusal reason into sb, which becomes the exception message.
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}
	}

	/**
	 * @see ConditionStubEntry.canSplitCell
	 */
	public boolean canSplitCell(final int cellIndex) throws RuleEditorException {

		// Tries each enumeration choice of the stub's data type as a new Equals value, and returns
		// true at the first choice the helper would accept at cellIndex. Stubs whose alias or
		// mapped data type cannot be found are always reported as splittable.
		final ConditionStub cs = getConditionStub();
		final ConditionStubLayout csl = getConditionStubLayout();

		if (null == csl) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		final String type = cs.getType();
		final int cslIndex = getStubIndex();
		boolean isSuccessful = true;
		final int layoutType = csl.getType().getValue();
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();

		final StringBuffer sb = new StringBuffer();

		"boolean".equals(type);

		BaseAlias al = null;
		// An alias lookup failure is not an error here; the cell is treated as splittable.
		try {
			al = getAlias();
		} catch (final RuleEditorException e) {
			return true;
		}

		if (al == null) {
			return true;
		}

		final String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, al);
		DataTypeEntry dataType = null;

		// A data type that fails to load is logged at level 1 and left null. The enumeration
		// choices below are still fetched by name.
		try {
			if (dataTypeName != null) {
				dataType = this.vocab.getDataType(dataTypeName);
			}
		} catch (final RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
		}

		if (dataTypeName == null) {
			return true;
		}

		// With no enumeration choices neither loop runs, and the result is false.
		final IAliasHolder[] enumData = RuleEditorHelper.getEnumeratedDataChoices1(this.vocab, dataTypeName);
		try {
			isSuccessful = false;
			// The list is renewed for each choice, so each candidate condition value is built
			// from that choice alone.
			EList<SimpleExp> expList = new BasicEList<SimpleExp>();
			if (layoutType == 1) {
				for (int i = 0; i < enumData.length; i++) {
					expList = new BasicEList<SimpleExp>();

					BaseAlias cval = ((AliasHolder) enumData[i]).getAlias();
					if (cval != null) {
						final SimpleExp exp = RomFactory.createExpression(cval);
						expList.add(exp);
					}
					if (expList.size() == 0 && (dataType != null)) {
						final EnumeratedDataEntry enumDataEntry = ((DataTypeEntryImpl) dataType).getEnumeratedData(cval);
						if (enumDataEntry == null) {
							// FIXME :  Display correct error message
							throw new RuleEditorException("Enumerated DataType value: " + enumData[i] +
									"' is not valid for Enumeration Type : " + dataTypeName);
						}

						final BaseAlias enumAlias = enumDataEntry.getAlias();
						SimpleExp exp = null;
						if (enumAlias instanceof StaticValueAlias) {
							exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) enumAlias).getValue(),
									getConditionStub().getType());
						} else {
							exp = RomFactory.createExpression(enumAlias);
						}

						if (exp != null) {
							expList.add(exp);
						}
					}
					// A choice that yields no expression becomes a condition value built from its
					// alias name. Otherwise the condition value is built from the expression list.
					final ConditionValue cv = expList.size() == 0 ?
							DecisionTableOperationsHelper.createConditionValue(enumData[i].getAliasName(), cs)
							: DecisionTableOperationsHelper.createConditionValue(expList, null);

					EList<SimpleExp> cvExp = null;
					// Only a SimpleRangeExpression exposes its expressions; any other range leaves
					// cvExp null for the helper.
					final RangeExpression rangeExp = cv.getRangeexpression();
					if (rangeExp instanceof SimpleRangeExpression) {
						cvExp = ((SimpleRangeExpression) rangeExp).getSimpleexp();
					}

					// All choices share sb, so refusal messages accumulate across iterations. They
					// are not returned from this method.
					final boolean canBeAdded = DecisionTableOperationsHelper.canAddHConditionCellValue(dt, cellIndex,
							cvExp,
							com.sap.ndb.rules.core.ConditionComparator.EQUALS.getLiteral(), sb);

					// The method returns as soon as a choice is accepted, so this OR is true
					// exactly when the current choice was accepted.
					isSuccessful = isSuccessful || canBeAdded;
					if (isSuccessful) {
						return isSuccessful;
					}
				}

				return isSuccessful;
			} else {
				// Vertical stubs test the same choices, but against this stub's position among the
				// vertical layouts. They consult the enumerated data only when the choice's alias
				// gives no expression.
				for (int i = 0; i < enumData.length; i++) {
					expList = new BasicEList<SimpleExp>();
					final BaseAlias cval = ((AliasHolder) enumData[i]).getAlias();
					SimpleExp exp = null;
					if (cval != null) {
						exp = RomFactory.createExpression(cval);
					}

					if (exp == null && (dataType != null)) {
						final EnumeratedDataEntry enumDataEntry = ((DataTypeEntryImpl) dataType).getEnumeratedData(cval);
						if (enumDataEntry == null) {
							// FIXME : Display correct error message
							throw new RuleEditorException("Enumerated DataType value: " + enumData[i] +
									"' is not valid for Enumeration Type : " + dataTypeName);
						}

						final BaseAlias enumAlias = enumDataEntry.getAlias();
						if (enumAlias instanceof StaticValueAlias) {
							exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) enumAlias).getValue(),
									getConditionStub().getType());
						} else {
							exp = RomFactory.createExpression(enumAlias);
						}
					}
					if (exp != null) {
						expList.add(exp);
					}

					final ConditionValue cv = expList.size() == 0 ?
							DecisionTableOperationsHelper.createConditionValue(enumData[i].getAliasName(), cs)
							: DecisionTableOperationsHelper.createConditionValue(expList, null);

					EList<SimpleExp> cvExp = null;
					final RangeExpression rangeExp = cv.getRangeexpression();
					if (rangeExp instanceof SimpleRangeExpression) {
						cvExp = ((SimpleRangeExpression) rangeExp).getSimpleexp();
					}

					final boolean canBeAdded = DecisionTableOperationsHelper.canAddVConditionCellValue(dt, cslIndex,
							cellIndex,
							cvExp, com.sap.ndb.rules.core.ConditionComparator.EQUALS.getLiteral(), sb);

					isSuccessful = isSuccessful || canBeAdded;

					if (isSuccessful) {
						return isSuccessful;
					}
				}

				return isSuccessful;
			}
		} catch (final ParseException e) {
			// A value that cannot be parsed into a condition makes the cell count as not
			// splittable.
			return false;
		}
	}

	/**
	 * @see ConditionStubEntry.splitCell
	 */
	public void splitCell(final int cellIndex, final String newCellValue) throws RuleEditorException {
		// For a stub with an enumerated data type, the new value is turned into expressions. An
		// exact choice name gives one expression with Equals, and an In or Not In list gives
		// several expressions with that comparator. Anything else, including "*" and values on
		// stubs without a data type, goes to the helper as raw text.
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		if (newCellValue == null) {
			throw new RuleEditorException("New condition value cannot be null");
		}

		final int layoutType = csl.getType().getValue();
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();

		// The data type comes from the alias of the first left-side expression, so the left side
		// must not be empty.
		final BaseAlias condAlias = RuleEditorHelper.getAlias(this.aSet, this.conditionStub.getLvalue().getSimpleexp()
				.get(0));
		final String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, condAlias);
		DataTypeEntry dataType = null;

		try {
			if (dataTypeName != null) {
				dataType = this.vocab.getDataType(dataTypeName);
			}
		} catch (final RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
		}

		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		// Equals stays in effect unless the value starts with "In " or "Not In ".
		String comparator = "Equals";

		if ((dataType != null) && (!"*".equals(newCellValue))) {
			final EnumeratedDataEntry enumDataEntry = ((DataTypeEntryImpl) dataType)
					.getEnumeratedDataWithAliasName(newCellValue);

			if (enumDataEntry != null) {
				final BaseAlias enumAlias = enumDataEntry.getAlias();
				SimpleExp exp;
				if (enumAlias instanceof StaticValueAlias) {
					exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) enumAlias).getValue(),
							getConditionStub().getType());
				} else {
					exp = RomFactory.createExpression(enumAlias);
				}

				if (exp != null) {
					expList.add(exp);
				}
			} else if (ExImUtil.hasInNotInOperator(newCellValue)) {
				// check if cell values is in enumeratedDatatype

				expList = getExpressionForEnum(dataType, dataTypeName, newCellValue);
				// For example, "Not In A;B" does not start with "In " but does start with "Not In
				// ", so the comparator becomes Not In. The list itself is parsed by
				// getExpressionForEnum.
				if (newCellValue.startsWith("In ")) {
					comparator = "In";
				} else if (newCellValue.startsWith("Not In ")) {
					comparator = "Not In";
				}
			}
		}

		// An empty list means no enumerated resolution happened, so the text overload lets the
		// helper parse the value itself.
		if (layoutType == 1) {
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = expList.size() == 0 ?
					DecisionTableOperationsHelper.splitHCell(dt, cellIndex, newCellValue, sb)
					: DecisionTableOperationsHelper.splitHCell(dt, cellIndex, expList, comparator, sb);

			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		} else {
			final int cslIndex = getStubIndex();
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = expList.size() == 0 ?
					DecisionTableOperationsHelper.splitVCell(dt, cslIndex, cellIndex, newCellValue, sb)
					: DecisionTableOperationsHelper.splitVCell(dt, cslIndex, cellIndex, expList, comparator, sb);

			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		}
	}

	/**
	 * @see ConditionStubEntry.addCell
	 */
	public void addCell(final int cellIndex, final String newCellValue) throws RuleEditorException {

		// Uses the same value resolution as splitCell, with one difference. For a stub with an
		// enumerated data type, a value that is neither "*", a choice name nor an In/Not In list
		// is rejected instead of being passed on as text.
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}
		final int layoutType = csl.getType().getValue();
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();

		final BaseAlias condAlias = RuleEditorHelper.getAlias(this.aSet, this.conditionStub.getLvalue().getSimpleexp()
				.get(0));
		final String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, condAlias);
		DataTypeEntry dataType = null;

		try {
			if (dataTypeName != null) {
				dataType = this.vocab.getDataType(dataTypeName);
			}
		} catch (final RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
		}

		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		String comparator = "Equals";

		if ((dataType != null) && (!"*".equals(newCellValue))) {
			final EnumeratedDataEntry enumDataEntry = ((DataTypeEntryImpl) dataType)
					.getEnumeratedDataWithAliasName(newCellValue);

			if (enumDataEntry != null) {
				final BaseAlias enumAlias = enumDataEntry.getAlias();
				SimpleExp exp = null;
				if (enumAlias instanceof StaticValueAlias) {
					exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) enumAlias).getValue(),
							getConditionStub().getType());
				} else {
					exp = RomFactory.createExpression(enumAlias);
				}

				expList.add(exp);
			} else if (ExImUtil.hasInNotInOperator(newCellValue)) {
				// check if cell values is in enumeratedDatatype

				expList = getExpressionForEnum(dataType, dataTypeName, newCellValue);
				if (newCellValue.startsWith("In ")) {
					comparator = "In";
				} else if (newCellValue.startsWith("Not In ")) {
					comparator = "Not In";
				}
			} else {
				throw new RuleEditorException("Enumerated DataType value: " + newCellValue +
						"' is not valid for Enumeration Type : " + dataTypeName);
			}
		}

		// A horizontal stub uses splitHCell here, so adding a cell goes through the same helper as
		// splitting. Only vertical stubs have a dedicated add helper.
		if (layoutType == 1) {
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = expList.size() == 0 ?
					DecisionTableOperationsHelper.splitHCell(dt, cellIndex, newCellValue, sb)
					: DecisionTableOperationsHelper.splitHCell(dt, cellIndex, expList, comparator, sb);

			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		} else {
			final int cslIndex = getStubIndex();
			final StringBuffer sb = new StringBuffer();
			final boolean isSuccessful = expList == null || expList.size() == 0 ?
					DecisionTableOperationsHelper.addVCell(dt, cslIndex, cellIndex, newCellValue, sb)
					: DecisionTableOperationsHelper.addVCell(dt, cslIndex, cellIndex, expList, comparator, sb);

			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		}
	}

	/**
	 * Add Cell/Cells in the Vertical condition stub layout.
	 *
	 * @param conditionValueId the id of the condition value
	 * @param firstCellSpan    the span of the first cell
	 * @param startIndex       the start index
	 * @param count            the number of cells to add
	 */
	@Override
	public void addCells(final String conditionValueId, final int firstCellSpan, final int startIndex, final int count) {
		final ConditionStubLayout csLayout = getConditionStubLayout();
		// The helper decides where the cells go; this method only supplies the layout found for
		// this stub by id.
		DecisionTableOperationsHelper.addCells(csLayout, conditionValueId, firstCellSpan, startIndex, count);
	}

	/**
	 * @see ConditionStubEntry.save
	 */
	public void save() throws RuleEditorException {
		// Copies the working stub's fields onto the table's stub with the same id. The left side,
		// type and comment are copied only when not null, but the name is always copied, so a null
		// name clears the table's name. Only the first stub with a matching id is updated, and
		// nothing happens when no id matches.
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		final ConditionStub cs = getConditionStub();
		final String id = cs.getId();
		final int csCount = (dt.getConditionstub()).size();

		for (int i = 0; i < csCount; i++) {
			final ConditionStub csi = dt.getConditionstub().get(i);
			final String idi = csi.getId();
			if (idi.equals(id)) {
				final Lvalue lvalue = cs.getLvalue();
				if (lvalue != null) {
					csi.setLvalue(lvalue);
				}

				final String name = cs.getName();
				csi.setName(name);

				final String type = cs.getType();
				if (type != null) {
					csi.setType(type);
				}

				final String comment = cs.getComments();
				if (comment != null) {
					csi.setComments(comment);
				}

				break;
			}
		}
	}

	/**
	 * @see ConditionStubEntry.operateRecursively
	 */
	public void operateRecursively(final AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		// Visits the left-side expression entries first and then every cell entry. A failure to
		// build expression entries is logged at level 1, and the cells are still visited. A
		// missing layout makes getCellEntriesCount throw.
		ExpressionEntry[] expressionEntries = null;

		try {

			expressionEntries = getExpressionEntries();
		} catch (final RuleEditorException ruleEditorException) {
			REAPIActivator.getLogger()
			.log("Could not get ExpressionEntry while operating recursovely on ConditionStubEntry",
					ruleEditorException, 1);
		}

		if (expressionEntries != null) {
			for (int i = 0; i < expressionEntries.length; i++) {
				final BaseExpressionEntryImpl expressionEntry = (BaseExpressionEntryImpl) expressionEntries[i];
				expressionEntry.operateRecursively(operation);
			}
		}

		// The count is read again on every pass, so an operation that changes the number of cells
		// changes how far the loop runs.
		for (int avIndex = 0; avIndex < getCellEntriesCount(); avIndex++) {
			final CellEntryImpl cellEntry = (CellEntryImpl) getCellEntry(avIndex);
			cellEntry.operateRecursively(operation);

		}

	}

	/**
	 * @see ConditionStubEntry.abandonChanges
	 */
	public void abandonChanges() throws RuleEditorException {

		// EcoreUtil.copy makes a deep copy of the original, so later edits through this entry no
		// longer reach the table's stub until save writes them back.
		this.conditionStub = (ConditionStub) EcoreUtil.copy(this.origConditionStub);

	}

	/**
	 * Returns the working stub, which after abandonChanges is no longer the table's own object.
	 */
	public ConditionStub getConditionStub() {
		return this.conditionStub;
	}

	/**
	 * Returns the snapshot itself, not a copy, so any change a caller makes to it also changes
	 * what abandonChanges restores.
	 */
	public ConditionStub getOriginalConditionStub() {
		return this.origConditionStub;
	}

	/**
	 * Gets the ConditionStubLayout linked to this ConditionStub
	 */
	ConditionStubLayout getConditionStubLayout() {
		// Matches by stub id rather than by object identity, so the lookup still works after
		// abandonChanges has replaced the working stub with a copy. The horizontal layout is
		// checked first, then each vertical layout in order. A null result means the table has no
		// layout for this stub.
		final String stubId = this.conditionStub.getId();
		final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
		final TableLayout tl = dt.getTablelayout();
		final ConditionStubLayout hCsl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);
		if (hCsl != null) {
			final ConditionStub hCS = (ConditionStub) hCsl.getStubId();
			final String hstubId = hCS.getId();
			if (stubId.equals(hstubId)) {
				return hCsl;
			}
		}
		final int vslcount = DecisionTableOperationsHelper.getVerticalConditionStubLayoutCount(tl);

		for (int i = 0; i < vslcount; i++) {
			final ConditionStubLayout vcsl = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, i);
			final ConditionStub vcs = (ConditionStub) vcsl.getStubId();
			final String vstubId = vcs.getId();
			if (stubId.equals(vstubId)) {
				return vcsl;
			}
		}
		return null;
	}

	/**
	 * @return The decisionTableEntry associated with this entry
	 */
	DecisionTableEntry getDecisionTableEntry() {
		return this.decisionTableEntry;
	}

	/**
	 * Returns the index of CSL in the list of CSLs
	 *
	 * @return the index among the vertical condition stub layouts, or -1 if not vertical
	 * @throws RuleEditorException if no condition stub layout is found
	 */
	private int getStubIndex() throws RuleEditorException {
		// For a vertical layout, the result is this stub's position among the table's vertical
		// layouts. For example, with vertical layouts for stubs X, Y and Z, stub Y gets 1. The
		// loop has no break, so if ids repeated, the last match would win. Any layout type other
		// than 0 gives -1.
		int cslIndex = -1;
		final ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			throw new RuleEditorException("Condition stub layout is not found");
		}

		final int layoutType = csl.getType().getValue();
		if (layoutType == 0) {
			final ConditionStub thisCS = (ConditionStub) csl.getStubId();
			final String thisStubId = thisCS.getId();
			// The loop bound comes from the parent entry's vertical stub count, while the layouts
			// are read from the table layout, so the two counts must agree.
			final int vcsCount = this.decisionTableEntry.getVConditionStubEntriesCount();
			final DecisionTable dt = ((DecisionTableEntryImpl) this.decisionTableEntry).getDecisionTable();
			final TableLayout tl = dt.getTablelayout();

			for (int i = 0; i < vcsCount; i++) {

				final ConditionStubLayout vcsl = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, i);
				final ConditionStub vcs = (ConditionStub) vcsl.getStubId();
				final String stubId = vcs.getId();
				if (thisStubId.equals(stubId)) {
					cslIndex = i;

				}
			}

			return cslIndex;
		}

		return cslIndex;
	}

	/**
	 * Resolves through the reference of the first left-side expression when it has one, and
	 * otherwise through the expression itself. Either path may return null.
	 */
	private BaseAlias getAlias() throws RuleEditorException {
		//Get Reference of the Conditionstub.
		final AbstractReference ref = getReference();
		if (ref != null) {
			BaseAlias al = null;
			al = this.aSet.getAlias(ref);
			return al;
		} else {
			final ConditionStub cs = getConditionStub();
			final	Lvalue lvalue = cs.getLvalue();
			final SimpleExp sexp = lvalue.getSimpleexp().get(0);
			return RuleEditorHelper.getAlias(this.aSet, sexp);
		}
	}

	/**
	 * Builds a Member from the first left-side expression's reference. getDummyAlias uses it to
	 * make an alias when the set has none.
	 */
	private Member getCmp() {
		final ConditionStub cs = getConditionStub();
		final Lvalue lvalue = cs.getLvalue();
		final SimpleExp sexp = lvalue.getSimpleexp().get(0);
		final AbstractReference absref = sexp.getAbstractreference();
		return RomFactory.createMemberFor(absref);

	}

	/**
	 * Reference held by the first left-side expression. A null result sends getAlias down its
	 * expression-based path.
	 */
	private AbstractReference getReference() {
		final ConditionStub cs = getConditionStub();
		final	Lvalue lvalue = cs.getLvalue();
		final SimpleExp sexp = lvalue.getSimpleexp().get(0);
		return sexp.getAbstractreference();
	}

	/**
	 * Prefers the mapped data type name and falls back to the alias's own return type. The result
	 * is null only when no alias resolves.
	 */
	private String getLValueReturnType() throws RuleEditorException {
		final BaseAlias al = getAlias();
		if (al == null) {
			return null;
		}
		final String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, al);
		if (dataTypeName == null) {
			return (al.getReturnType());
		}
		return dataTypeName;
	}

	/**
	 * True only when the first expression entry carries an AliasHolder whose alias maps to a data
	 * type name. Any RuleEditorException while building the entries counts as false.
	 */
	public boolean isAssosiatedWithDataType() {
		try {
			final ExpressionEntry expEntry = getExpressionEntries()[0];
			final IAliasHolder aliasHolder = expEntry.getAliasDetails();
			if (!(aliasHolder instanceof AliasHolder)) {
				return false;
			}

			final BaseAlias alias = ((AliasHolder) aliasHolder).getAlias();
			final String typeName = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, this.aSet, alias);

			if (typeName == null) {
				return false;
			}
		} catch (final RuleEditorException e) {
			return false;
		}

		return true;
	}

	/**
	 * @see ConditionStubEntry.getType
	 */
	public String getType() {
		final ConditionStub cs = getConditionStub();
		return cs.getType();
	}

	public void addChildToParent(final RuleEditorAPIBaseInterface i) {

	}

	/**
	 * Saves a fresh cell entry from getCellEntry for each index. The stub's own fields are not
	 * saved here.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		for (int i = 0; i < this.getCellEntriesCount(); i++) {
			this.getCellEntry(i).save();
		}

	}

	public void clear() {

	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.decisionTableEntry;
	}

	public void removeChildFromParent(final RuleEditorAPIBaseInterface i) {

	}

	public void setModified() {

	}

	/**
	 * @see ConditionStubEntry.getAliasForConditionStub
	 */
	public IAliasHolder getAliasForConditionStub() throws RuleEditorException {
		// Falls back to an alias built on the spot when the set has none for the left side, so
		// callers get a holder even for expressions without a registered alias. A lookup exception
		// still propagates.
		BaseAlias al = null;
		al = getAlias();
		if (al == null) {
			al = getDummyAlias();
		}
		final AliasHolder alHolder = new AliasHolder(al, true);
		return alHolder;
	}

	/**
	 * Has three outcomes. The first is an Alias over the member made from the reference, named and
	 * described by its default name. The second is a TableAlias for a table reference, described
	 * by the reference's readable text. The third is an Alias with no member, described by its
	 * default name.
	 */
	private BaseAlias getDummyAlias() {

		final Alias al = AliasFactory.eINSTANCE.createAlias();
		final Member cmp = getCmp();

		if (cmp != null) {
			al.setMember(cmp);
			al.setAliasName(al.getDefaultName(), null);
		} else {
			final ConditionStub cs = getConditionStub();
			final Lvalue lvalue = cs.getLvalue();
			final SimpleExp sexp = lvalue.getSimpleexp().get(0);
			final AbstractReference ref = sexp.getAbstractreference();
			// Reached only when no member could be made from the reference. A reference that is
			// not a table reference falls through to the memberless alias below.
			if ((ref != null) && ref instanceof TableReference) {
				final TableReference tblRef = (TableReference) ref;

				final TableAlias alias = RomFactory.createTableAlias(tblRef);
				final Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
				final String defaultDesc = tblRef.toReadableString();
				descriptions.setDefaultDescription(defaultDesc);
				alias.setDescriptions(descriptions);
				return alias;
			}
		}

		final Descriptions descriptions = BaseFactory.eINSTANCE.createDescriptions();
		descriptions.setDefaultDescription(al.getDefaultName());
		al.setDescriptions(descriptions);

		return al;
	}

	/**
	 * Parses a cell value into expressions for an enumerated data type. The passed data type is
	 * replaced by a fresh lookup when the name is not null. A failed lookup is logged at level 2,
	 * and the passed data type is kept.
	 */
	private EList<SimpleExp> getExpressionForEnum(DataTypeEntry dataType, final String dataTypeName,
			final String newValue) throws RuleEditorException {

		final ConditionStub cs = getConditionStub();

		try {
			if (dataTypeName != null) {
				dataType = this.vocab.getDataType(dataTypeName);
			}
		} catch (final RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
		}

		final EList<SimpleExp> expList = new BasicEList<SimpleExp>();

		if (dataType != null) {

			// check ? 1. Multiple Eq Expression 2. In and Not in Expression 3.
			// plain /*EnumValue*/

			final boolean isInExp = newValue.startsWith(ConditionComparator.IN.getLiteral());
			final boolean isNotInExp = newValue.startsWith(ConditionComparator.NOT_IN.getLiteral());

			// For In and Not In, the text after the comparator literal is split on commas and
			// semicolons, and each piece is trimmed. Each piece is checked against the enumeration
			// choices and turned into an expression. Later pieces get a comma operator so the
			// expressions read as one list.
			if (isInExp || isNotInExp) {

				int startingIndex = 0;
				if (isInExp) {
					startingIndex = ConditionComparator.IN.getLiteral().length();
				} else {
					startingIndex = ConditionComparator.NOT_IN.getLiteral().length();
				}
				final char[] valueChar = newValue.toCharArray();
				final StringBuffer sb = new StringBuffer();

				// For a remainder " A; B", the loop collects " A", flushes "A" at the semicolon,
				// then flushes "B" at the last character, giving two expressions. Two separators
				// in a row flush an empty piece, which is checked like any other value.
				for (int i = startingIndex; i < valueChar.length; i++) {
					if (valueChar[i] != ',' && valueChar[i] != ';') {
						sb.append(valueChar[i]);
					}

					if (valueChar[i] == ',' || valueChar[i] == ';' || i == valueChar.length - 1) {
						final String value = sb.toString().trim();
						BaseAlias alias = null;
						if (dataType != null) {
							checkExistenceOfEnumeratedDataChoices(dataType, value, false);
						}

						// check alias will be returned even if it was created
						// after original creation of set
						// get alias of enum
						alias = RuleEditorHelper.getAlias(this.aSet, null, value);

						// A name not found in the alias set is searched among the data type's
						// enumerated entries by alias name. If it is still unresolved, the raw
						// text becomes a primitive of the stub's type.
						if (alias == null) {
							final EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
							for (final EnumeratedDataEntry eData : data) {
								if (eData.getAlias().getAliasName(null).equals(value)) {
									alias = eData.getAlias();
									break;
								}
							}
						}

						SimpleExp newExp = null;
						if (alias != null) {
							if (alias instanceof StaticValueAlias) {
								newExp = RomFactory.createPrimitiveExpression(((StaticValueAlias) alias).getValue(),
										cs.getType());
							} else {
								newExp = RomFactory.createExpression(alias);
							}
						} else {
							newExp = RomFactory.createPrimitiveExpression(value, cs.getType());
						}

						if (newExp != null) {
							expList.add(newExp);
						}
						sb.setLength(0);
					}
				}

				// add operator

				for (int i = 1; i < expList.size(); i++) {
					final SimpleExp simpleExp = expList.get(i);
					final Operator commaOp = Operator.get(",");
					simpleExp.setOperator(commaOp);
				}

			} else {
				if (dataType != null) {
					// A value without In or Not In is only validated here; the plain lookup below
					// produces its expression.
					checkExistenceOfEnumeratedDataChoices(dataType, newValue, false);
				}
			}

			// check if the value is plain

			final	BaseAlias alias = RuleEditorHelper.getAlias(this.aSet, null, newValue);

			if (alias != null) {

				final SimpleExp exp = RomFactory.createExpression(alias);
				expList.add(exp);
			}

		}
		// Last resort when nothing resolved, including when no data type was found. ExImUtil picks
		// the enum alias, and its kind decides the expression form. An unrecognised kind leaves
		// the list empty, and callers then treat the value as plain text.
		if (expList.size() == 0) {
			final BaseAlias enumAlias = ExImUtil.getEnumAlias(this.vocab, dataType, newValue);
			SimpleExp exp = null;
			if (enumAlias instanceof com.sap.ndb.rules.alias.Alias) {
				exp = RomFactory.createExpression((com.sap.ndb.rules.alias.Alias) enumAlias);
			} else if (enumAlias instanceof com.sap.ndb.rules.alias.TableAlias) {
				exp = RomFactory.createExpression((com.sap.ndb.rules.alias.TableAlias) enumAlias);
			} else if (enumAlias instanceof StaticValueAlias) {
				exp = RomFactory.createPrimitiveExpression(((StaticValueAlias) enumAlias).getValue(), cs.getType());
			}
			if (exp != null) {
				expList.add(exp);
			}
		}
		return expList;
	}

	/**
	 * Returns without error when the value is "*" and this is not a check for an action. It also
	 * returns when the value matches an enumerated entry's alias name, or when getEnumeratedData
	 * finds an entry. Otherwise it throws with the value and the data type name. Both callers here
	 * pass false.
	 */
	private void checkExistenceOfEnumeratedDataChoices(final DataTypeEntry dataType,
			final String value, final boolean isCheckForAction) throws RuleEditorException {
		// Even check for consulting rule editor model should not be done, only assign value to alias
		if (!isCheckForAction && "*".equals(value)) {
			return;
		}

		// TODO: This method needs be offered by Data
		final EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
		for (final EnumeratedDataEntry entry : data) {
			if (entry.getAlias().getAliasName(null).equals(value)) {
				return;
			}
		}

		final EnumeratedDataEntry enumData = dataType.getEnumeratedData(value);

		// FIXME: do not call rule editor api but the aliases
		if (enumData == null) {
			final String errMsg = "value '" + value + "' does not exist in " + dataType.getName() + ".";
			throw new RuleEditorException(errMsg);
		}
	}

}
