/*
 * Turns one decision-table condition cell's text into a ConditionValue whose range expression tree
 * mirrors the typed condition. build normalises the text and hands it to createConditionValue. The
 * literals "*", "NULL" and "!= null" become a single-operand expression directly. Any other text
 * goes through DynamicConditionParser and CellValueValidator, and the parsed ConditionDescr list
 * is then folded into nested AND/OR CompoundRangeExpressions. Parser errors accumulate in the
 * shared results list, and hasErrors reads them.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.core.parser.DynamicConditionParser;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.i18.Messages;
import com.sap.brms.rom.edit.impl.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.validator.CellValueValidator;
import com.sap.brms.rom.edit.validator.IValidatorMessage;
import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.CompoundRangeExpression;
import com.sap.ndb.rules.core.ConditionComparator;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.Operator;
import com.sap.ndb.rules.core.Primitive;
import com.sap.ndb.rules.core.RangeExpression;
import com.sap.ndb.rules.core.RangeOperator;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.SimpleRangeExpression;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.TableFactory;
import com.sap.ndb.rules.utils.GUIDGenerator;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class ConditionValueBuilder {

	/**
	 * Filled by makeErrorList and never cleared, so parser errors from one build stay visible to
	 * later builds on the same instance and make them throw as well.
	 */
	private List<ParserException> results = new ArrayList<ParserException>();

	public ConditionValue build(String text, String type, AliasSet as)
			throws RuleEditorException {
		// An empty or null cell yields no ConditionValue rather than an exception.
		if (text == null || text.equals(BuilderConstants.EMPTY_STRING)) {
			return null;
		}
		// The wildcard and null literals are kept verbatim because formatCharAndDateBasedValues
		// could otherwise reshape them as character or date values for the column type.
		if (!text.equalsIgnoreCase("NULL")
				&& !text.toLowerCase().matches("!=[ ]*null")
				&& !text.equalsIgnoreCase("*")) {
			text = DecisionTableOperationsHelper.formatCharAndDateBasedValues(
					text, type);
		}
		ConditionValue cValue = createConditionValue(text, type, as);
		return cValue;
	}

	private ConditionValue createConditionValue(String text, String type,
			AliasSet as) throws RuleEditorException {
		Object o = null;
		List<ConditionDescr> conditionList = null;
		// Line feeds are handled before the literal checks below, so those checks compare against
		// the preprocessed text.
		text = AdditionalEntryBuildHelper.preProcessExcelLineFeeds(text);
		// The special literals skip parsing, so conditionList stays null and the tree-building
		// block below is bypassed.
		if (text.equalsIgnoreCase("*")) {
			EList<SimpleExp> expr = createWildcardOrNullExpr("*", type);
			o = createSimpleRangeExpression(ConditionComparator.EQUALS, expr);
		} else if (text.equalsIgnoreCase("NULL")) {
			EList<SimpleExp> expr = createWildcardOrNullExpr(
					"NULL", type);
			o = createSimpleRangeExpression(ConditionComparator.EQUALS, expr);
		} else if (text.toLowerCase().matches("!=[ ]*null")) {
			EList<SimpleExp> expr = createWildcardOrNullExpr(
					"NULL", type);
			o = createSimpleRangeExpression(ConditionComparator.NOT_EQUALS,
					expr);
		} else {
			try {
				DynamicConditionParser parser = new DynamicConditionParser();
				conditionList = parser.parse(text);
				// Errors the parser reports without throwing are collected here; a thrown
				// ParserException is wrapped instead.
				makeErrorList(parser);
			} catch (ParserException e) {
				throw new RuleEditorException(e);
			}
			if (hasErrors())
				throw new RuleEditorException(
						Messages.INVALID_INPUT_ACTN_XMSG + getErrorMessages());

			// Validation happens only after a clean parse; all validator token messages are joined
			// with spaces into a single exception.
			CellValueValidator validator = new CellValueValidator(
					conditionList, as, type,
					PrimitiveUtil.canBeTreatedAsNumeric(type));
			List<IValidatorMessage> validate = validator.validate();
			if (validate.size() > 0) {
				StringBuffer message = new StringBuffer();
				for (IValidatorMessage ivm : validate)
					message.append(ivm.getTokenMessage() + BuilderConstants.SPACE_STRING);
				throw new RuleEditorException(
						Messages.INVALID_INPUT_ACTN_XMSG + message);
			}
		}

		// Folds the parsed conditions into one tree using a stack of unfinished compounds: an
		// and/or condition wraps the expression built so far, and a closing bracket completes the
		// innermost compound. Example: ">1 and <5" pushes AND[>1], sets o to <5, and the final
		// unwind gives AND[>1, <5].
		if (conditionList != null) {
			ArrayList<CompoundRangeExpression> incompleteExpressions = new ArrayList<CompoundRangeExpression>();
			for (ConditionDescr condDescr : conditionList) {
				if ("and"
						.equalsIgnoreCase(condDescr.getLogicalOperator())) {
					// The new compound holds the previous expression as its left operand and waits
					// on the stack for its right operand.
					CompoundRangeExpression andExpression = createAndExpression((RangeExpression) o);
					incompleteExpressions.add(andExpression);
				} else if ("or"
						.equalsIgnoreCase(condDescr.getLogicalOperator())) {
					CompoundRangeExpression orExpression = createOrExpression((RangeExpression) o);
					incompleteExpressions.add(orExpression);
				}
				// A condition with no right-hand values leaves o unchanged, and its closing
				// brackets are not applied.
				if (!condDescr.getRValueEntries().isEmpty()) {
					o = getSimpleExpression(condDescr, as, type);
					// Each closing bracket pops the newest unfinished compound, adds the current
					// expression to it and makes that compound the current expression.
					for (int i = 0; i < condDescr.getNoOfCloseBracket(); i++) {
						if (incompleteExpressions.size() != 0) {
							CompoundRangeExpression exp = incompleteExpressions
									.get(incompleteExpressions.size() - 1);
							exp.getRangeexpression().add((RangeExpression) o);
							o = exp;
							incompleteExpressions.remove(incompleteExpressions
									.size() - 1);
						}
					}
				}
			}
			// Compounds still open after the last condition are closed from newest to oldest, so
			// the outermost one ends up as the root.
			ListIterator<CompoundRangeExpression> it = incompleteExpressions
					.listIterator(incompleteExpressions.size());
			while (it.hasPrevious()) {
				CompoundRangeExpression exp = it.previous();
				exp.getRangeexpression().add((RangeExpression) o);
				o = exp;
			}
			incompleteExpressions.clear();
		}
		ConditionValue cValue = TableFactory.eINSTANCE.createConditionValue();
		cValue.setRangeexpression((RangeExpression) o);
		String cv_guid_identifier = "CV";
		// Each ConditionValue gets a fresh generated id with the "CV" identifier.
		String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
		cValue.setId(cv_guid);
		return cValue;
	}

	/**
	 * Both factories return a compound holding only the left operand; the caller adds the right
	 * one later.
	 */
	private CompoundRangeExpression createAndExpression(
			RangeExpression validExpression) {
		CompoundRangeExpression compExpression = null;
		compExpression = CoreFactory.eINSTANCE.createCompoundRangeExpression();
		compExpression.setOperator(RangeOperator.AND);
		compExpression.getRangeexpression().add(validExpression);
		return compExpression;
	}

	private CompoundRangeExpression createOrExpression(
			RangeExpression validExpression) {
		CompoundRangeExpression compExpression = null;
		compExpression = CoreFactory.eINSTANCE.createCompoundRangeExpression();
		compExpression.setOperator(RangeOperator.OR);
		compExpression.getRangeexpression().add(validExpression);
		return compExpression;
	}

	private SimpleRangeExpression getSimpleExpression(
			ConditionDescr condDescr, AliasSet as, String type) {
		List<ExpressionDescr> expDescrList = condDescr.getRValueEntries();
		ConditionComparator comp = condDescr.getComparator();
		// A condition written without a comparator is treated as an equality test.
		if (comp == null)
			comp = ConditionComparator.EQUALS;
		EList<SimpleExp> expr = null;
		// For BETWEEN, the left-value entries are placed before the right-value entries, giving
		// both bounds as operands of one simple expression.
		if (comp
				.getLiteral()
				.equals(ConditionComparator.BETWEEN.getLiteral()))
		{
			expr = createUnaryExpressions(condDescr.getLValueEntries(), as,
					type, comp);
			expr.addAll(createUnaryExpressions(expDescrList, as, type, comp));
		}
		else {
			expr = createUnaryExpressions(expDescrList, as, type, comp);
		}

		return createSimpleRangeExpression(comp, expr);
	}

	private SimpleRangeExpression createSimpleRangeExpression(
			ConditionComparator comp, EList<SimpleExp> expr) {
		SimpleRangeExpression sExpression = CoreFactory.eINSTANCE
				.createSimpleRangeExpression();
		sExpression.setComparator(comp);
		sExpression.getSimpleexp().addAll(expr);
		return sExpression;
	}

	/**
	 * Creates one SimpleExp per descriptor and carries over its operator and bracket counts.
	 */
	private EList<SimpleExp> createUnaryExpressions(
			List<ExpressionDescr> expDescrList, AliasSet aSet, String type,
			ConditionComparator comp) {
		EList<SimpleExp> expressionList = new BasicEList<SimpleExp>();
		for (int i = 0; i < expDescrList.size(); i++) {
			int noOfOpenBracket = expDescrList.get(i).getNoOfOpenBracket();
			int noOfCloseBracket = expDescrList.get(i).getNoOfCloseBracket();
			Operator op = Operator.get(expDescrList.get(i).getOperator());
			SimpleExp exp = null;
			// An alias with the descriptor's name is preferred; when there is no alias set or no
			// match, the text becomes a primitive of the column type.
			if (aSet != null) {
				BaseAlias al = RuleEditorHelper.getAlias(aSet, null, expDescrList.get(i)
						.getAliasName());
				if(al != null)
					exp = RomFactory.createExpression(al);
			}
			if (exp == null) {
				exp = RomFactory.createPrimitiveExpression(expDescrList.get(i)
						.getStaticValue(), type);
			}
			// Operator._5 leaves the expression's operator unset; any other parsed operator is
			// copied onto it.
			if (op != Operator._5) {
				exp.setOperator(op);
			}
			exp.setOpenbracket(noOfOpenBracket);
			exp.setClosebracket(noOfCloseBracket);
			expressionList.add(exp);
		}
		return expressionList;
	}

	/**
	 * Always a one-element list whose primitive holds the literal text and is tagged with the
	 * column type.
	 */
	private EList<SimpleExp> createWildcardOrNullExpr(String val, String type) {
		EList<SimpleExp> expList = new BasicEList<SimpleExp>();
		SimpleExp exp1 = null;
		exp1 = CoreFactory.eINSTANCE.createSimpleExp();
		Primitive prim = CoreFactory.eINSTANCE.createPrimitive();
		prim.setValue(val);
		exp1.setPrimitive(prim);
		exp1.setType(type);
		expList.add(exp1);
		return expList;
	}

	private void makeErrorList(DynamicConditionParser parser) {
		for (ParserException parseExcep : parser.getErrors()) {
			results.add(parseExcep);
		}
	}

	// Returns true if parsing the conditions produced errors.
	public boolean hasErrors() {
		return !results.isEmpty();
	}

	/**
	 * Each parser message is followed by a space, so the result ends with a trailing separator.
	 */
	private String getErrorMessages() {
		StringBuffer message = new StringBuffer();
		for (ParserException parseExcep : results) {
			message.append(parseExcep.getMessage() + BuilderConstants.SPACE_STRING);
		}
		return message.toString();
	}
}
