/*
 * Wraps one condition stub of a decision table for the rule editor. It reads and writes the stub's
 * left-hand expression (lValue), its alias-based display name and its comment. It edits the stub's
 * cells by finding the stub's layout in the table layout and passing the work to
 * DecisionTableOperationsHelper, whose false result plus message buffer is turned into a
 * RuleEditorException. Vertical stubs are also addressed by their position among the vertical
 * layouts, while -1 stands for the horizontal stub. Cell text for stubs whose alias maps to an
 * enumerated data type is first turned into alias, static-value or In/Not In list expressions.
 * Edits land on a working stub that save() copies onto the table's stub with the same id.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.exim.impl.ExImUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Serves both the public ConditionStubEntry API and the editor's recursive-operation, save and
 * parent hooks; most lookups go through decisionTableEntry to reach the ruleset, the project and
 * the DecisionTable.
 */
public class ConditionStubEntryImpl implements ConditionStubEntry,
		AbstractRuleEditorOperations, Serializable {

	/**
	 * Class logger facility.
	 */
	private static transient Logger logger = LogManager
			.getLogger(ConditionStubEntry.class);

	/**
	 * Owning table entry; several methods cast it to DecisionTableEntryImpl to reach the
	 * DecisionTable, so another implementation would fail with ClassCastException.
	 */
	private DecisionTableEntry decisionTableEntry;
	/**
	 * Snapshot cloned in the constructor and read only by abandonChanges() and
	 * getOriginalConditionStub(); it stays null if cloning failed.
	 */
	private ConditionStub origConditionStub;
	/**
	 * Working stub that every getter and edit uses; it is the table's own object until
	 * abandonChanges() swaps in a clone.
	 */
	private ConditionStub conditionStub;
	/**
	 * Cast to BaseRuleEditorAPIContext wherever a RuleEditorFactory is needed to create expression
	 * or cell entries.
	 */
	private RuleEditorAPIContext apiContext = null;

	/**
	 * The working stub is the object passed in, so edits made through getConditionStub() change
	 * the table's stub at once. The original is a clone taken here, so abandonChanges() brings back
	 * its lValue, name, type and comment, which save() then writes back; condition values changed
	 * through the table stay changed.
	 */
	ConditionStubEntryImpl(DecisionTableEntry dte, ConditionStub cs,
			RuleEditorAPIContext apiContext) {
		decisionTableEntry = dte;
		try {
			origConditionStub = (ConditionStub) cs.clone();
		} catch (CloneNotSupportedException cnse) {
			// A failed clone is only logged, so construction still succeeds with origConditionStub
			// left null.
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		this.apiContext = apiContext;
		conditionStub = cs;
	}

	/**
	 * Falls back to the lValue's toString() text and replaces it with the alias name for the
	 * project's viewing locale when getAlias() resolves one; a lookup error is logged and the raw
	 * text is kept.
	 */
	public String getName() {
		ConditionStub cs = getConditionStub();
		Expression exp = cs.getLValue();
		String name = exp.toString();
		try {
			Alias al = getAlias();
			if (al != null) {
				RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
				ProjectEntry prje = rse.getProjectEntry();
				String viewingLocale = prje.getViewingLocale();
				name = al.getAliasName(viewingLocale);
			}
		} catch (RuleEditorException ree) {
			logger.warn(ree.getLocalizedMessage(), ree);
		}
		return name;
	}

	public String getComment() {
		ConditionStub cs = getConditionStub();
		String comment = cs.getComment();
		return comment;
	}

	/**
	 * The stub is only written when the text differs or is null, and a null comment is stored as
	 * the empty string, so getComment() afterwards returns "" rather than null.
	 */
	public void setComment(String comment) {
		ConditionStub cs = getConditionStub();
		String oldComment = cs.getComment();
		if (comment == null || !comment.equals(oldComment)) {
			if (comment != null) {
				cs.setComment(comment);
			} else {
				cs.setComment("");
			}
		}
	}

	/**
	 * Only the first entry is used and must be a BaseExpressionEntryImpl; an empty array throws
	 * ArrayIndexOutOfBoundsException and later elements are ignored.
	 */
	public void setExpressionEntry(ExpressionEntry[] exps) {
		ExpressionEntry firstElement = exps[0];
		ConditionStub cs = getConditionStub();
		cs.setLValue(((BaseExpressionEntryImpl) firstElement).getExp());
	}
	
	/**
	 * Same rule for raw expressions: exps[0] becomes the lValue as is, with no alias or type
	 * check.
	 */
	public void setExpressionEntry(Expression[] exps) {
		
		ConditionStub cs = getConditionStub();		
		cs.setLValue(exps[0]);
	}

	/**
	 * Resolves the alias name against the project and ruleset, then hands the result to the
	 * BaseAlias overload, which rejects a null result as an invalid argument.
	 */
	public void setExpressionEntry(String alias) throws RuleEditorException {
		if (alias != null) {

			RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
			ProjectEntry prjE = rse.getProjectEntry();

			BaseAlias al = RuleEditorHelper.getAlias(prjE, rse, alias);
			setExpressionEntry(al);
		} else {
			String name = "Alias";
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { name });
		}
	}

	/**
	 * Only the AliasHolder implementation is accepted because its wrapped BaseAlias is needed;
	 * other IAliasHolder types are reported as invalid.
	 */
	public void setExpressionEntry(IAliasHolder aliasHolder)
			throws RuleEditorException {
		if (aliasHolder != null) {
			if (aliasHolder instanceof AliasHolder) {

				AliasHolder alHolder = (AliasHolder) aliasHolder;
				BaseAlias baseAlias = alHolder.getAlias();
				setExpressionEntry(baseAlias);
			} else {
				String name = "Alias";
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
						new String[] { name });
			}
		} else {
			String name = "AliasHolder";
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { name });
		}
	}

	/**
	 * Requires an Alias, not just any BaseAlias, and passes the ruleset's strict type checking
	 * flag to the helper, which fills sb with the reason when it refuses the new lValue.
	 */
	public void setExpressionEntry(BaseAlias al) throws RuleEditorException {
		if (al != null) {

			ConditionStub cs = getConditionStub();

			StringBuffer sb = new StringBuffer();

			RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
			boolean restrictTypeCheck = rse.isStrictTypeCheckingEnabled();
			if (!(al instanceof Alias)) {
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
						new String[] { "Alias" });
			}
			boolean isSuccessful = DecisionTableOperationsHelper
					.setConditionStubLValue(rse.getAliasSet(), cs, (Alias) al,
							restrictTypeCheck, sb);

			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		} else {
			String name = "Alias";
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { name });
		}
	}

	/**
	 * Builds one expression entry per SimpleExp in the lValue, using the factory from the API
	 * context. A list lValue gives one entry per element, and all of them share the data type
	 * mapped from the first element's alias. Only the first entry is marked only-dynamic. The type
	 * comes from getLValueReturnType(), so it is null when no alias resolves.
	 */
	public ExpressionEntry[] getExpressionEntries() throws RuleEditorException {
		List lValueEntries = new ArrayList();
		ConditionStub cs = getConditionStub();
		Expression exp = cs.getLValue();
		String type = getLValueReturnType();
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ProjectEntry prje = rse.getProjectEntry();

		prje.getRuleEditorAPI();
		AliasSet prjAliasSet = ((RulesetEntryImpl) rse).getAliasSet();
		AliasSet varASet = ((RulesetEntryImpl) rse).getVarAliasSet();
		AliasSet commonVarAliasSet = ((RulesetEntryImpl) rse)
				.getCommonVarAliasSet();
		// Decides from the resolved type whether the entries treat values as numeric; it is passed
		// to the factory unchanged.
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		// Fixed editor flags for stub expressions: relative and absolute dates are off and dynamic
		// values are on.
		boolean isRelativeDateAllowed = false;
		boolean isAbsoluteDateAllowed = false;
		boolean isDynamicValueAllowed = true;
		if (exp instanceof SimpleExp) {
			BaseAlias al = RuleEditorHelper.getAlias(prje, rse, (SimpleExp) exp);
			String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(
					prje, al);

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			ExpressionEntry entry = factory.createDtExpressionEntry(apiContext,
					prje, rse, this, prjAliasSet, varASet, commonVarAliasSet,
					(SimpleExp) exp, isNumeric, type, dataType,
					isRelativeDateAllowed, isAbsoluteDateAllowed,
					isDynamicValueAllowed);
			((BaseExpressionEntryImpl) entry).setOnlyDynamic(true);
			lValueEntries.add(entry);
		} else {
			// Any lValue that is not a SimpleExp is assumed to be a SimpleExpList; an empty list
			// fails at get(0).
			List sexps = ((SimpleExpList) exp).getList();

			// get the dataType of the first SimpleExp
			BaseAlias al = RuleEditorHelper.getAlias(prje, rse,
					(SimpleExp) sexps.get(0));
			String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(
					prje, al);

			for (int i = 0; i < sexps.size(); i++) {
				SimpleExp sexp = (SimpleExp) sexps.get(i);
				RuleEditorFactory facory = ((BaseRuleEditorAPIContext) apiContext)
						.getReFactory();
				ExpressionEntry entry = facory.createDtExpressionEntry(
						apiContext, prje, rse, this, prjAliasSet, varASet,
						commonVarAliasSet, sexp, isNumeric, type,
						dataType, isRelativeDateAllowed, isAbsoluteDateAllowed,
						isDynamicValueAllowed);
				// Only the head of the list is restricted to dynamic input; the following elements
				// keep the factory's default.
				if (i == 0) {
					((BaseExpressionEntryImpl) entry).setOnlyDynamic(true);
				}
				lValueEntries.add(entry);
			}
		}
		return (ExpressionEntry[]) lValueEntries
				.toArray(new ExpressionEntry[] {});
	}

	/**
	 * Every layout-based method fails with NOT_FOUND when neither the horizontal nor any vertical
	 * layout carries this stub's id.
	 */
	public int getWidth() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			return csl.getWidth();
		}
	}

	public void setWidth(int width) throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();

		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			csl.setWidth(width);
		}
	}

	/**
	 * True only for HORIZONTAL_LAYOUT; any other layout type counts as vertical here.
	 */
	public boolean isHorizontal() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			int layoutType = csl.getLayoutType();
			return layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT;
		}
	}

	/**
	 * The count comes from the layout's cell list, not from the stub's condition values, so merged
	 * or spanned cells are each counted.
	 */
	public int getCellEntriesCount() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			return csl.getCellCount();
		}

	}

	/**
	 * Creates a new CellEntry on each call, addressed by the stub index (-1 when horizontal) and
	 * the cell index; nothing is cached, so two calls give separate objects.
	 */
	public CellEntry getCellEntry(int cellIndex) throws RuleEditorException {
		int cslIndex = getStubIndex();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();
		CellEntry cellEntry = factory.createCellEntry(apiContext,
				decisionTableEntry, this, cslIndex, cellIndex);
		return cellEntry;
	}

	/**
	 * Returns the raw layout type constant or throws NOT_FOUND like the other layout accessors.
	 */
	private int getConditionStubLayoutType() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();

		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			int layoutType = csl.getLayoutType();
			return layoutType;
		}
	}

	/**
	 * Asks the helper whether the cell can be deleted without actually deleting it; the helper's
	 * message becomes the exception text on refusal.
	 */
	public void checkVConditionCellForDeletion(int cellIndex)
			throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
		    String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable();
			int cslIndex = getStubIndex();
			StringBuffer sb = new StringBuffer();
			boolean isSuccessful = DecisionTableOperationsHelper
					.canDeleteConditionCell(dt, cslIndex, cellIndex, sb);
			if (!isSuccessful) {
				throw new RuleEditorException(sb.toString());
			}
		}
	}

	/**
	 * The horizontal branch needs no stub index because only one horizontal stub layout is kept;
	 * the vertical branch first resolves this stub's position among the vertical layouts.
	 */
	public void deleteCellEntry(int cellIndex) throws RuleEditorException {
        ConditionStubLayout csl = getConditionStubLayout();
        if (csl == null) {
            String name = "Condition stub layout";
            throw new RuleEditorException(MessageID.NOT_FOUND,
                    new String[] { name });
        } else {
			int layoutType = csl.getLayoutType();

			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable();

			if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {

				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = DecisionTableOperationsHelper
						.deleteHConditionCell(dt, cellIndex, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			} else {
				int cslIndex = getStubIndex();
				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = DecisionTableOperationsHelper
						.deleteVConditionCell(dt, cslIndex, cellIndex, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			}
		}
	}

	/**
	 * Clears the layout's cells before removing the working stub's condition values, so both sides
	 * end up empty together.
	 */
	public void deleteAllCellEntries() throws RuleEditorException {
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			csl.deleteCellList();

			// delete all condition values in condition stub
			getConditionStub().deleteConditionValues();
		}
	}

	/**
	 * The stub index picks the axis: -1 (horizontal) allows only LEFT and RIGHT, and any other
	 * index allows only UP and DOWN. Within the allowed axis, anything other than UP moves the
	 * cell down, and anything other than LEFT moves it right.
	 */
	public void moveCell(int cellIndex, int direction)
			throws RuleEditorException {

		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();

		int cslIndex = getStubIndex();
		StringBuffer sb = new StringBuffer();
		boolean isSuccessful = false;
		// getStubIndex() throws NOT_FOUND before this point when the stub has no layout at all, so
		// -1 here means a horizontal layout.
		if (cslIndex != -1) {
			if (direction == ConditionStubEntry.LEFT || direction == ConditionStubEntry.RIGHT) {
			    String mess = "Can not move left/right. It is a vertical condition stub";
				throw new RuleEditorException(mess);
			}
			if (direction == ConditionStubEntry.UP) {

				isSuccessful = DecisionTableOperationsHelper.moveVCell(dt,
						cslIndex, cellIndex, true, sb);
			} else {
				isSuccessful = DecisionTableOperationsHelper.moveVCell(dt,
						cslIndex, cellIndex, false, sb);
			}
		} else {
			if (direction == ConditionStubEntry.UP || direction == ConditionStubEntry.DOWN) {
				String mess = "Can not move up/down. It is a horizontal condition stub";
				throw new RuleEditorException(mess);
			}
			if (direction == ConditionStubEntry.LEFT) {
				isSuccessful = DecisionTableOperationsHelper.moveHCell(dt,
						cellIndex, true, sb);
			} else {
				isSuccessful = DecisionTableOperationsHelper.moveHCell(dt,
						cellIndex, false, sb);
			}
		}

		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

	}

	/**
	 * Answers whether at least one candidate value could still be added to the cell. For boolean
	 * stubs the candidates are true, false and *. For other stubs they are the enumerated choices
	 * of the data type mapped from the stub's alias, compared with Equals. A ParseException gives
	 * false, and messages left in sb are discarded.
	 */
	public boolean canSplitCell(int cellIndex) throws RuleEditorException {
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ConditionStub cs = getConditionStub();
		ConditionStubLayout csl = getConditionStubLayout();

		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			String type = cs.getType();		
			int cslIndex = getStubIndex();

			boolean isSuccessful = true;
			int layoutType = csl.getLayoutType();

			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable();
			StringBuffer sb = new StringBuffer();

			if ("boolean".equals(type)) {
				// The flag starts false, so the OR equals the latest canBeAdded and the loop stops
				// at the first acceptable value; for example, if "true" is refused but "false" is
				// accepted, the loop ends at index 1 and returns true.
				isSuccessful = false;
				String[] booleanArray = { "true", "false", "*" };
				try {
					if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {
						for (int i = 0; i < booleanArray.length; i++) {
							ConditionValue cv = DecisionTableOperationsHelper
									.createConditionValue(booleanArray[i], type);
							String cvValue = cv.toString();
							boolean canBeAdded = DecisionTableOperationsHelper
									.canAddHConditionCellValue(dt, cellIndex,
											cvValue, sb);
							isSuccessful = isSuccessful || canBeAdded;
							if (isSuccessful) {
								break;
							}
						}
					} else {
						for (int i = 0; i < booleanArray.length; i++) {
							ConditionValue cv = DecisionTableOperationsHelper
									.createConditionValue(booleanArray[i], type);
							String cvValue = cv.toString();
							boolean canBeAdded = DecisionTableOperationsHelper
									.canAddVConditionCellValue(dt, cslIndex,
											cellIndex, cvValue, sb);
							isSuccessful = isSuccessful || canBeAdded;
							if (isSuccessful) {
								break;
							}
						}
					}
				} catch (ParseException pe) {
					return false;
				}

				return isSuccessful;
			} else {

				// Check for enumerated data type
				Alias al = null;
				try {
					al = this.getAlias();
				} catch (RuleEditorException ree) {
					// the alias of the condition stub could not be resolved,
					// so the cell is treated as splittable
					return true;
				}
				if (al == null) {
					// cell value can always be split since it is not an alias or
					// constant
					return true;
				}
				ProjectEntry prje = rse.getProjectEntry();
				String dataTypeName = RuleEditorHelper
						.getMappedDataTypeOfReturnType(prje, al);
				if (dataTypeName == null) {
					// Return true since there are no enumerated data entries
					return true;
				}
				// With an empty choice array neither loop runs and the method returns false.
				String[] enumData = RuleEditorHelper
						.getEnumeratedDataChoices(prje, dataTypeName);
				try {
					isSuccessful = false;
					if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {
						for (int i = 0; i < enumData.length; i++) {
							BaseAlias cval = RuleEditorHelper.getAlias(prje,
									rse, enumData[i]);
							Expression exp = null;
							// A choice that resolves to an Alias is compared as that alias
							// expression, with a null type; otherwise the choice text is parsed
							// with the stub's type.
							if (cval != null && cval instanceof Alias) {
								exp = RomFactory.createExpression((Alias) cval);
							}
							ConditionValue cv = (exp == null) ? DecisionTableOperationsHelper
									.createConditionValue(enumData[i], type)
									: DecisionTableOperationsHelper
											.createConditionValue(exp, null);
							Expression cvExp = null;
							// The horizontal branch starts from a null expression, while the
							// vertical branch starts from cv.getExpression(); in both, a
							// SimpleRangeExpression supplies its inner expression instead.
							RangeExpression rangeExp = cv.getRangeExpression();
							if (rangeExp instanceof SimpleRangeExpression) {
								cvExp = ((SimpleRangeExpression) rangeExp)
										.getExpression();
							}

							boolean canBeAdded = DecisionTableOperationsHelper
									.canAddHConditionCellValue(dt, cellIndex,
											cvExp, "Equals", sb);
							isSuccessful = isSuccessful || canBeAdded;
							if (isSuccessful) {
								break;
							}
						}
					} else {
						for (int i = 0; i < enumData.length; i++) {
							BaseAlias cval = RuleEditorHelper.getAlias(prje,
									rse, enumData[i]);
							Expression exp = null;
							if (cval != null && cval instanceof Alias) {
								exp = RomFactory.createExpression((Alias) cval);
							}
							ConditionValue cv = (exp == null) ? DecisionTableOperationsHelper
									.createConditionValue(enumData[i], type)
									: DecisionTableOperationsHelper
											.createConditionValue(exp, null);
							Expression cvExp = cv.getExpression();

							RangeExpression rangeExp = cv.getRangeExpression();
							if (rangeExp instanceof SimpleRangeExpression) {
								cvExp = ((SimpleRangeExpression) rangeExp)
										.getExpression();
							}

							boolean canBeAdded = DecisionTableOperationsHelper
									.canAddVConditionCellValue(dt, cslIndex,
											cellIndex, cvExp, "Equals", sb);
							isSuccessful = isSuccessful || canBeAdded;
							if (isSuccessful) {
								break;
							}
						}
					}
				} catch (ParseException pe) {
					return false;
				}
				return isSuccessful;
			}
		}
	}

	/**
	 * Splits a cell and gives the new part newCellValue; a null value is rejected before any
	 * lookup.
	 */
	public void splitCell(int cellIndex, String newCellValue)
			throws RuleEditorException {
		if (newCellValue == null) {
			throw new RuleEditorException("The cell value cannot be null");
		}
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ConditionStubLayout csl = getConditionStubLayout();

		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {

			int layoutType = csl.getLayoutType();

			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable();
			ProjectEntry prje = rse.getProjectEntry();
			AliasSet[] aSets = new AliasSet[3];
			aSets[0] = rse.getVarAliasSet();
			aSets[1] = rse.getAliasSet();
			aSets[2] = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
			// Uses the lValue, or the first element of a list lValue. Aliases are searched in the
			// variable, ruleset and common variable alias sets.
			BaseAlias condAlias = RuleEditorHelper.getAlias(aSets,
					getFirstLValueExp(conditionStub));
			// When the stub's alias maps to no data type, or the data type cannot be loaded
			// (logged at INFO), exp stays null and the raw text goes to the helper to parse.
			String dataTypeName = RuleEditorHelper
					.getMappedDataTypeOfReturnType(prje, condAlias);
			DataTypeEntry dataType = null;
			try {
				if (dataTypeName != null) {
					dataType = prje.getDataType(dataTypeName);
				}
			} catch (RuleEditorException e) {
				InternalLogger.log(ConditionStubEntryImpl.class, e
						.getLocalizedMessage(), e, Level.INFO,
						new String[] { "splitCell" });
			}
			Expression exp = null;
			String comparator = "Equals";
			// For an enumerated data type the wildcard "*" is rejected. A value whose alias name
			// matches an enumerated entry becomes that alias or static-value expression. In/Not In
			// text becomes a list with a matching comparator. Other text falls through as raw
			// text.
			if (dataType != null) {
				if ("*".equals(newCellValue)) {
					throw new RuleEditorException("Enumerated DataType value: "
							+ newCellValue + "' is not valid for Enumeration Type : "
							+ dataTypeName);
				}
				EnumeratedDataEntry enumDataEntry = null;
				enumDataEntry = ((DataTypeEntryImpl) dataType)
						.getEnumeratedDataWithAliasName(newCellValue);
				if (enumDataEntry != null) {
					BaseAlias enumAlias = enumDataEntry.getAlias();
					if (enumAlias instanceof Alias) {
						exp = RomFactory.createExpression((Alias) enumAlias);
					} else if (enumAlias instanceof StaticValueAlias) {
						exp = RomFactory.createPrimitiveExpression(
								((StaticValueAlias) enumAlias).getStaticValue(),
								getConditionStub().getType());
					}
				} else if (ExImUtil.hasInNotInOperator(newCellValue)) {
					// Uses the ruleset alias set (aSets[1]) to check how java.lang.Enum and the
					// stub's type relate through canBeAssigned; getExpressionForEnum uses the
					// result to validate against Java enum constants.
					boolean isEnumAssignable = aSets[1].canBeAssigned(
							Enum.class.getCanonicalName(), getConditionStub()
									.getType());
					exp = getExpressionForEnum(rse, dataType, dataTypeName,
							isEnumAssignable, newCellValue);
					// The comparator is taken from the exact prefixes "In " and "Not In " with a
					// trailing space; text that passes hasInNotInOperator without either prefix
					// keeps Equals. For example, "In A, B" yields comparator In with a two-element
					// list.
					if (newCellValue.startsWith("In ")) {
						comparator = "In";
					} else if (newCellValue.startsWith("Not In ")) {
						comparator = "Not In";
					}
				}
			}

			// The expression overloads get the prebuilt exp and comparator, and the string
			// overloads parse newCellValue themselves.
			if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {

				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = (exp == null) ? DecisionTableOperationsHelper
						.splitHCell(dt, cellIndex, newCellValue, sb)
						: DecisionTableOperationsHelper.splitHCell(dt,
								cellIndex, exp, comparator, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			} else {
				int cslIndex = getStubIndex();
				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = (exp == null) ? DecisionTableOperationsHelper
						.splitVCell(dt, cslIndex, cellIndex, newCellValue, sb)
						: DecisionTableOperationsHelper.splitVCell(dt, cslIndex,
								cellIndex, exp, comparator, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			}
		}

	}

	/**
	 * Works like splitCell with these differences: there is no up-front null check, "*" is allowed
	 * for enumerated stubs (exp stays null and the text is passed on), and a value that matches
	 * neither an entry nor In/Not In is rejected here instead of being parsed later.
	 */
	public void addCell(int cellIndex, String newCellValue)
			throws RuleEditorException {
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ConditionStubLayout csl = getConditionStubLayout();

		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {

			int layoutType = csl.getLayoutType();

			DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
					.getDecisionTable();
			ProjectEntry prje = rse.getProjectEntry();
			AliasSet[] aSets = new AliasSet[3];
			aSets[0] = rse.getVarAliasSet();
			aSets[1] = rse.getAliasSet();
			aSets[2] = ((RulesetEntryImpl) rse).getCommonVarAliasSet();
			BaseAlias condAlias = RuleEditorHelper.getAlias(aSets,
					getFirstLValueExp(conditionStub));
			String dataTypeName = RuleEditorHelper
					.getMappedDataTypeOfReturnType(prje, condAlias);
			DataTypeEntry dataType = null;
			try {
				if (dataTypeName != null) {
					dataType = prje.getDataType(dataTypeName);
				}
			} catch (RuleEditorException e) {
				InternalLogger.log(ConditionStubEntryImpl.class, e
						.getLocalizedMessage(), e, Level.INFO, new String[] {
						"addCell", "int", "String" });
			}
			Expression exp = null;
			String comparator = "Equals";
			if (dataType != null) {
				if (!"*".equals(newCellValue)) {
					EnumeratedDataEntry enumDataEntry = null;
					enumDataEntry = ((DataTypeEntryImpl) dataType)
							.getEnumeratedDataWithAliasName(newCellValue);
					if (enumDataEntry != null) {
						BaseAlias enumAlias = enumDataEntry.getAlias();
						if (enumAlias instanceof Alias) {
							exp = RomFactory.createExpression((Alias) enumAlias);
						} else if (enumAlias instanceof StaticValueAlias) {
							exp = RomFactory.createPrimitiveExpression(
									((StaticValueAlias) enumAlias)
											.getStaticValue(),
									getConditionStub().getType());
						}
					} else if (ExImUtil.hasInNotInOperator(newCellValue)) {
						boolean isEnumAssignable = aSets[1].canBeAssigned(
								Enum.class.getCanonicalName(),
								getConditionStub().getType());
						exp = getExpressionForEnum(rse, dataType, dataTypeName,
								isEnumAssignable, newCellValue);
						if (newCellValue.startsWith("In ")) {
							comparator = "In";
						} else if (newCellValue.startsWith("Not In ")) {
							comparator = "Not In";
						}
					} else {
						throw new RuleEditorException(
								"Enumerated DataType value: " + newCellValue
										+ "' is not valid for Enumeration Type : "
										+ dataTypeName);
					}
				}
			}

			// Horizontal stubs use splitHCell, as in splitCell, while vertical stubs use addVCell
			// with the stub index.
			if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT) {

				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = (exp == null) ? DecisionTableOperationsHelper
						.splitHCell(dt, cellIndex, newCellValue, sb)
						: DecisionTableOperationsHelper.splitHCell(dt,
								cellIndex, exp, comparator, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			} else {
				int cslIndex = getStubIndex();
				StringBuffer sb = new StringBuffer();
				boolean isSuccessful = (exp == null) ? DecisionTableOperationsHelper
						.addVCell(dt, cslIndex, cellIndex, newCellValue, sb)
						: DecisionTableOperationsHelper.addVCell(dt, cslIndex,
								cellIndex, exp, comparator, sb);
				if (!isSuccessful) {
					throw new RuleEditorException(sb.toString());
				}
			}
		}

	}

	/**
	 * Delegates without the NOT_FOUND check, so a stub without a layout passes a null layout to
	 * the helper.
	 */
	public void addCells(String conditionValueId, int firstCellSpan,
			int startIndex, int count) {
		ConditionStubLayout csLayout = getConditionStubLayout();
		DecisionTableOperationsHelper.addCells(csLayout, conditionValueId,
				firstCellSpan, startIndex, count);
	}

	/**
	 * Finds the table's stub with the same id by a linear scan and copies the lValue, type and
	 * comment only when they are non-null, while the name is copied even when null. Without a
	 * match nothing changes. Before abandonChanges() the working stub is the table's own object,
	 * so this copies onto itself.
	 */
	public void save() throws RuleEditorException {
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		ConditionStub cs = getConditionStub();
		String id = cs.getId();
		int csCount = dt.getConditionStubCount();
		for (int i = 0; i < csCount; i++) {
			ConditionStub csi = dt.getConditionStubAt(i);
			String idi = csi.getId();
			if (idi.equals(id)) {
				Expression exp = cs.getLValue();
				// A null lValue in the working stub is skipped, so save() never clears the stored
				// lValue.
				if (exp != null) {
					csi.setLValue(exp);
				}
				String name = cs.getName();
				csi.setName(name);
				String type = cs.getType();
				if (type != null) {
					csi.setType(type);
				}
				String comment = cs.getComment();
				if (comment != null) {
					csi.setComment(comment);
				}
				break;
			}
		}
	}

	/**
	 * Builds the expression entries and runs the operation on each; if they cannot be built, the
	 * failure is logged at debug level and no entry is visited.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		ExpressionEntry[] expressionEntries = null;

		try {
			expressionEntries = this.getExpressionEntries();
		} catch (RuleEditorException ruleEditorException) {
			// It is possible for ConditionStub's expression entries not to
			// exist.
			logger
					.debug(
							"Could not get ExpressionEntry while operating recursovely on ConditionStubEntry",
							ruleEditorException);
		}

		if (expressionEntries != null) {
			for (int i = 0; i < expressionEntries.length; i++) {
				BaseExpressionEntryImpl expressionEntry = (BaseExpressionEntryImpl) expressionEntries[i];
				expressionEntry.operateRecursively(operation);
			}
		}
	}

	/**
	 * Replaces the working stub with a clone of the original so that later edits no longer touch
	 * the table's stub until save() copies them onto it. If cloning is not supported, the failure
	 * is only logged and the current working stub stays in place.
	 */
	public void abandonChanges() throws RuleEditorException {
		try {
			conditionStub = (ConditionStub) origConditionStub.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	/**
	 * May be the table's live stub or, after abandonChanges(), a detached clone, so callers must
	 * not assume edits reach the table before save().
	 */
	public ConditionStub getConditionStub() {
		return conditionStub;
	}

	public ConditionStub getOriginalConditionStub() {
		return origConditionStub;
	}

	/**
	 * Looks for the working stub's id first in the single horizontal layout and then in each
	 * vertical layout in order; returns null when none carries the id.
	 */
	ConditionStubLayout getConditionStubLayout() {
		String stubId = conditionStub.getId();
		DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
				.getDecisionTable();
		TableLayout tl = dt.getTableLayout();
		ConditionStubLayout hCsl = tl.getHorizontalConditionStubLayout();
		if (hCsl != null) {
			String hstubId = hCsl.getConditionStubId();
			if (stubId.equals(hstubId)) {
				return hCsl;
			}
		}
		int vslcount = tl.getVerticalConditionStubLayoutCount();
		ConditionStubLayout vcsl = null;
		for (int i = 0; i < vslcount; i++) {
			vcsl = tl.getVerticalConditionStubLayoutAt(i);
			String vstubId = vcsl.getConditionStubId();
			if (stubId.equals(vstubId)) {
				return vcsl;
			}
		}
		return null;
	}

	/**
	 * A cell whose span is below 1 is covered by an earlier cell, and its span is the offset back
	 * to it. For example, index 5 with span -2 reads cell 3. The covering cell's refId then picks
	 * the condition value from the working stub.
	 */
	ConditionValue getConditionValueAt(int cellIndex) {
		ConditionStubLayout csl = getConditionStubLayout();
		Cell cell = csl.getCell(cellIndex);
		int span = cell.getSpan();
		if (span < 1) {
			cellIndex = cellIndex + span;
			cell = csl.getCell(cellIndex);
		}
		String cvRefId = cell.getRefId();
		ConditionStub cs = getConditionStub();
		ConditionValue cv = cs.getConditionValue(cvRefId);
		return cv;
	}

	DecisionTableEntry getDecisionTableEntry() {
		return decisionTableEntry;
	}

	/**
	 * Returns -1 for a horizontal stub. For a vertical stub it scans the first
	 * getVConditionStubEntriesCount() vertical layouts and returns the last index whose id
	 * matches, or -1 if none does.
	 */
	private int getStubIndex() throws RuleEditorException {
		int cslIndex = -1;
		ConditionStubLayout csl = getConditionStubLayout();
		if (csl == null) {
			String name = "Condition stub layout";
			throw new RuleEditorException(MessageID.NOT_FOUND,
					new String[] { name });
		} else {
			int layoutType = csl.getLayoutType();
			if (layoutType == ConditionStubLayout.VERTICAL_LAYOUT) {
				String thisStubId = csl.getConditionStubId();
				int vcsCount = decisionTableEntry.getVConditionStubEntriesCount();
				DecisionTable dt = ((DecisionTableEntryImpl) decisionTableEntry)
						.getDecisionTable();
				TableLayout tl = dt.getTableLayout();
				for (int i = 0; i < vcsCount; i++) {
					ConditionStubLayout vcsl = tl
							.getVerticalConditionStubLayoutAt(i);
					String stubId = vcsl.getConditionStubId();
					if (thisStubId.equals(stubId)) {
						cslIndex = i;
					}
				}
			}
		}
		return cslIndex;
	}

	/**
	 * Searches the ruleset alias set, then the variable alias set, then the project's shared
	 * resource alias set, and returns the first hit. It returns null when the lValue's first
	 * element is not a reference kind or no set knows the pair.
	 */
	private Alias getAlias() throws RuleEditorException {
		RulesetEntry rse = this.decisionTableEntry.getRulesetEntry();
		ClassAndMemberPair camp = this.getCmp();
		if (camp != null) {
			Alias al = null;
			AliasSet prjAliasSet = rse.getAliasSet();
			al = prjAliasSet.getAlias(camp);
			if (al == null) {
				AliasSet varAliasSet = rse.getVarAliasSet();
				al = varAliasSet.getAlias(camp);
			}
			if (al == null) {
				AliasSet commonVarSet = rse.getProjectEntry()
						.getSharedResourceAliasSet();
				al = commonVarSet.getAlias(camp);
			}
			return al;
		}
		return null;
	}

	/**
	 * The lValue of the stub, or the first element of a list lValue.
	 */
	static SimpleExp getFirstLValueExp(ConditionStub cs) {
		Expression exp = cs.getLValue();
		if (exp instanceof SimpleExp) {
			return (SimpleExp) exp;
		}
		return (SimpleExp) ((SimpleExpList) exp).getList().get(0);
	}

	/**
	 * Only REFERENCE, XML_REFERENCE and VARIABLE_REFERENCE elements carry a class-and-member pair;
	 * any other kind of first element gives null.
	 */
	private ClassAndMemberPair getCmp() {
		ConditionStub cs = getConditionStub();

		SimpleExp sexp = getFirstLValueExp(cs);
		ClassAndMemberPair camp = null;
		if (sexp.getType() == SimpleExp.REFERENCE) {
			Reference ref = sexp.getReferenceValue();
			camp = ref.getPair();
		} else if (sexp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xmlRef = sexp.getXmlReferenceValue();
			camp = xmlRef.getPair();
		} else if (sexp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference varRef = sexp.getVariableReferenceValue();
			camp = varRef.getPair();
		}
		return camp;
	}

	/**
	 * Prefers the project data type mapped from the alias and falls back to the alias's own return
	 * type; null without an alias.
	 */
	private String getLValueReturnType() throws RuleEditorException {
		Alias al = getAlias();
		if (al == null) {
			return null;
		} else {
			RulesetEntry rsEntry = decisionTableEntry.getRulesetEntry();
			ProjectEntry projectEntry = rsEntry.getProjectEntry();
			String dataTypeName = RuleEditorHelper
					.getMappedDataTypeOfReturnType(projectEntry, al);
			if (dataTypeName == null) {
				return al.getReturnType();
			}
			return dataTypeName;
		}
	}

	/**
	 * Reports whether the alias string of the first expression entry maps to a project data type;
	 * any RuleEditorException while building the entries counts as false.
	 */
	public boolean isAssosiatedWithDataType() {
		try {
			ExpressionEntry expEntry = this.getExpressionEntries()[0];
			String aliasType = expEntry.getAliasString();
			RulesetEntry rsEntry = decisionTableEntry.getRulesetEntry();
			ProjectEntry projectEntry = rsEntry.getProjectEntry();
			String typeName = RuleEditorHelper.getMappedDataTypeOfReturnType(
					projectEntry, rsEntry, aliasType);
			if (typeName == null) {
				return false;
			}
			return true;
		} catch (RuleEditorException ex) {
			return false;
		}
	}

	public String getType() {
		ConditionStub cs = getConditionStub();
		return cs.getType();
	}

    /**
     * Parent-child bookkeeping is not kept for this entry, so this does nothing.
     */
    public void addChildToParent(RuleEditorAPIBaseInterface i) {
    }

    /**
     * The cell count is read again on each iteration, and each cell is saved through a fresh
     * CellEntry from getCellEntry().
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
        for (int i = 0; i < getCellEntriesCount(); i++) {
            getCellEntry(i).save();
        }
    }

    /**
     * Holds no cached state to reset, so this does nothing.
     */
    public void clear() {
    }

    /**
     * Returns the owning table entry only when it also implements RuleEditorAPIBaseInterface;
     * otherwise null.
     */
    public RuleEditorAPIBaseInterface getParent() {
        if (decisionTableEntry instanceof RuleEditorAPIBaseInterface)
            return (RuleEditorAPIBaseInterface) decisionTableEntry;
        return null;
    }

    /**
     * Changes are not tracked here, so this always reports unmodified.
     */
    public boolean isModified() {
        return false;
    }

    public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
    }

    /**
     * Changes are not tracked here, so this does nothing.
     */
    public void setModified() {
    }

    /**
     * Wraps the stub's alias in an AliasHolder for the project; when no alias set knows the
     * lValue, a dummy alias built from the lValue's pair is wrapped instead.
     */
    public IAliasHolder getAliasForConditionStub() throws RuleEditorException {
        Alias al = null;
        al = getAlias();
        if (al == null) {
            al = getDummyAlias();
        }
        RulesetEntry rsEntry = decisionTableEntry.getRulesetEntry();
        ProjectEntry prjEntry = rsEntry.getProjectEntry();
        AliasHolder alHolder = new AliasHolder(prjEntry, al, true);
        return alHolder;
    }

    /**
     * Needs a reference-kind first lValue element so getCmp() returns a pair. A null class name is
     * replaced by "" before the default name is generated from the pair.
     */
    private Alias getDummyAlias() {
        Alias al = new Alias();
        ClassAndMemberPair cmp = getCmp();
        if (cmp.getClassName() == null) {
            cmp.setClassName("");
        }
        al.setPair(cmp);
        al.setDefaultName();
        return al;
    }

	/**
	 * Turns enumerated or Java-enum cell text into an expression. The data type is looked up again
	 * by name and replaces the parameter when the lookup succeeds. Text with an In or Not In
	 * prefix (checked without a trailing space) becomes a SimpleExpList. Each element is checked
	 * against the allowed choices and resolved to an alias, a static value or a primitive of the
	 * stub's type.
	 */
	private Expression getExpressionForEnum(RulesetEntry rse,
			DataTypeEntry dataType, String dataTypeName,
			boolean isEnumAssignable, String newValue)
			throws RuleEditorException {
		ProjectEntry prjE = rse.getProjectEntry();
		ConditionStub cs = getConditionStub();
		try {
			if (dataTypeName != null) {
				dataType = prjE.getDataType(dataTypeName);
			}
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		Expression exp = null;
		if (dataType != null || isEnumAssignable) {
			boolean isInExp = newValue.startsWith("In");
			boolean isNotInExp = newValue.startsWith("Not In");
			if (isInExp || isNotInExp) {
				int startingIndex = 0;
				if (isInExp) {
					startingIndex = "In".length();
				} else {
					startingIndex = "Not In".length();
				}
				char[] valueChar = newValue.toCharArray();
				SimpleExpList expList = new SimpleExpList();
				StringBuffer sb = new StringBuffer();
				// The characters after the prefix are split at ',' and ';', and each piece is
				// trimmed when a separator or the last character is reached. For example, "In A,
				// B" starts at index 2 and closes "A" at the comma and "B" at the final character.
				for (int i = startingIndex; i < valueChar.length; i++) {
					if (valueChar[i] != ',' && valueChar[i] != ';') {
						sb.append(valueChar[i]);
					}

					if (valueChar[i] == ',' || valueChar[i] == ';'
							|| i == (valueChar.length - 1)) {
						String value = sb.toString().trim();
						BaseAlias alias = null;
						if (dataType != null) {
							checkExistenceOfEnumeratedDataChoices(rse,
									dataType, value, false);
						} else if (isEnumAssignable) {
							checkExistenceOFEnumChoices(rse, cs.getType(),
									value, false);
						}
						alias = RuleEditorHelper.getAlias(prjE, rse, value);
						// When the general alias lookup misses, the piece is matched against the
						// enumerated entries' alias names in the viewing locale.
						if (alias == null) {
							EnumeratedDataEntry[] data = dataType
									.getEnumeratedDatas();
							for (EnumeratedDataEntry eData : data) {
								if (eData.getAlias().getAliasName(
										prjE.getViewingLocale()).equals(value)) {
									alias = eData.getAlias();
									break;
								}
							}
						}
						SimpleExp newExp = null;
						if (alias != null) {
							if (alias instanceof Alias) {
								newExp = RomFactory
										.createExpression((Alias) alias);
							} else if (alias instanceof StaticValueAlias) {
								newExp = RomFactory.createPrimitiveExpression(
										((StaticValueAlias) alias)
												.getStaticValue(), cs.getType());
							}
						} else {
							// For Java-enum stubs an unresolved piece is an error; otherwise it
							// becomes a primitive expression of the stub's type.
							if (isEnumAssignable) {
								throw new RuleEditorException(
										MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
										new String[] { "value", value,
												cs.getType() });
							}
							newExp = RomFactory.createPrimitiveExpression(
									value, cs.getType());
						}
						if (newExp != null) {
							expList.addToList(newExp);
						}
						sb.setLength(0);
					}
				}
				// Every list element after the first gets "," as its operator, which links it to
				// the previous one; the first keeps its default.
				for (int i = 1; i < expList.getList().size(); i++) {
					SimpleExp simpleExp = (SimpleExp) expList.getList().get(i);
					simpleExp.setOperator(",");
				}
				exp = expList;
			} else {
				if (dataType != null) {
					this.checkExistenceOfEnumeratedDataChoices(rse, dataType,
							newValue, false);
				} else if (isEnumAssignable) {
					this.checkExistenceOFEnumChoices(rse, cs.getType(),
							newValue, false);
				}
			}
			// The whole text is also looked up as an alias, and an Alias hit replaces whatever was
			// built above. For Java-enum stubs with no alias hit, a bare "*" becomes a
			// java.lang.String primitive.
			BaseAlias alias = RuleEditorHelper.getAlias(prjE, rse, newValue);
			if (alias != null) {
				if (alias instanceof Alias) {
					exp = RomFactory.createExpression((Alias) alias);
				}
			} else {
				if (isEnumAssignable) {
					if ("*".equals(newValue)) {
						exp = RomFactory.createPrimitiveExpression(newValue,
								"java.lang.String");
					}
				}
			}
		}
		// Last resort: ExImUtil.getEnumAlias resolves the text against the data type, giving an
		// alias or static-value expression, or leaving null when nothing matches.
		if (exp == null) {
			BaseAlias enumAlias = ExImUtil.getEnumAlias(prjE, dataType,
					newValue);
			if (enumAlias instanceof Alias) {
				exp = RomFactory.createExpression((Alias) enumAlias);
			} else if (enumAlias instanceof StaticValueAlias) {
				exp = RomFactory.createPrimitiveExpression(
						((StaticValueAlias) enumAlias).getStaticValue(), cs
								.getType());
			}
		}
		return exp;
	}

	/**
	 * Accepts "*" unless checking for an action (every caller here passes false). Otherwise the
	 * value must match an entry's alias name in the project's viewing locale, or an entry found by
	 * getEnumeratedData(value), or ENTITY_DOESNOT_EXIST is thrown with the data type name.
	 */
	private void checkExistenceOfEnumeratedDataChoices(RulesetEntry rse,
			DataTypeEntry dataType, String value, boolean isCheckForAction)
			throws RuleEditorException {
		if (!isCheckForAction) {
			if ("*".equals(value)) {
				return;
			}
		}
		EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
		for (EnumeratedDataEntry entry : data) {
			if (entry.getAlias().getAliasName(
					rse.getProjectEntry().getViewingLocale()).equals(value)) {
				return;
			}
		}
		EnumeratedDataEntry enumData = dataType.getEnumeratedData(value);
		if (enumData == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "value", value,
							dataType.getName() });
		}
	}

	/**
	 * Same wildcard rule; the value must equal one of the Java enum constant names returned for
	 * the stub's type exactly, or ENTITY_DOESNOT_EXIST is thrown with that type.
	 */
	private void checkExistenceOFEnumChoices(RulesetEntry rse, String type,
			String value, boolean isCheckForAction) throws RuleEditorException {
		if (!isCheckForAction) {
			if ("*".equals(value)) {
				return;
			}
		}
		String[] choices = RuleEditorHelper.getJavaEnumChoices(rse
				.getProjectEntry(), type);
		boolean found = false;
		for (int k = 0; k < choices.length; k++) {
			if (choices[k].equals(value)) {
				found = true;
			}
		}
		if (!found) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "value", value, type });
		}
	}
}
