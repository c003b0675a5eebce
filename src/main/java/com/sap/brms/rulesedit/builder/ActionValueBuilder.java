/*
 * Turns the text of one action cell into an ActionValue for a given action stub of a decision
 * table. getActionValue picks the parser by stub type: a "default" stub is parsed as a list of
 * actions, and each becomes an action ROM object through a builder from ROMBuilderFactory; any
 * other stub is parsed as an expression whose type must be assignable to the stub's Java type.
 * Both paths translate and then build against the alias model map taken from the decision table in
 * the constructor. Syntax, parser and builder failures all come back as RulesEditAPIException.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.rom.edit.exim.builder.AdditionalActionParser;
import com.sap.brms.rom.edit.exim.builder.DynamicActionParser;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * Builder class to construct Action Value ROM Object.
 */
public class ActionValueBuilder {

	public static final String ASSIGN = "Assign";

	public static final String EXECUTE = "Execute";

	private IDecisionTable decisionTable;

	private IInternalActionStub aStub;

	private AliasModelMap aliasModelMap;

	public ActionValueBuilder(IInternalDecisionTable decisionTable, IInternalActionStub aStub) throws RulesEditAPIException {
		if (decisionTable == null) {
			throw new RulesEditAPIException("Decision Table cannot be null");
		}
		if (aStub == null || aStub.getActionStub() == null) {
			throw new RulesEditAPIException("Action Stub cannot be null");
		}
		this.decisionTable = decisionTable;
		this.aStub=aStub;
		// The alias model map is read once here and shared by every later build; a table that
		// yields none is rejected with IllegalArgumentException rather than RulesEditAPIException.
		this.aliasModelMap = decisionTable.getAliasModelMap();
		if (aliasModelMap == null) {
			//decisionTable is invalid.
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
	}

	public ActionValue getActionValue(String value) throws RulesEditAPIException {
		ActionValue aValueWrapper = null;
		try {
		// Only the exact stub type "default" takes the action-list path; every other stub type is
		// treated as an expression stub.
		if (aStub.getActionStub().getStubType().equals("default")) {
			AdditionalActionParser actionParser = new AdditionalActionParser();
			List<ActionDescr> actionList = null;
			actionList = actionParser.parse(value);
			// A parse that returns normally but has recorded errors is still rejected, and the
			// message quotes the offending text.
			if (actionParser.hasErrors()) {
				throw new RulesEditAPIException("Improper syntax : '" + value + "'");
			}
			aValueWrapper=getOtherActionAValue(actionList);
		} else {
			DynamicActionParser parser = new DynamicActionParser();
			List<ExpressionDescr> expDescr = null;
			expDescr = parser.parse(value);
			if (parser.hasErrors()) {
				throw new RulesEditAPIException("Improper syntax : '" + value + "'");
			}
			aValueWrapper=getStaticOrDynamicAValue(expDescr);
		}
		return aValueWrapper;
		}catch(ParserException e){
			throw new RulesEditAPIException(e.getLocalizedMessage());
		}
	}

	private ActionValue getStaticOrDynamicAValue(List<ExpressionDescr> expDescr) throws RulesEditAPIException {
		ActionValue aValueWrapper = new ActionValue();
		IROMBuilder<? extends Expression> exprBuilder = ROMBuilderFactory.newInstance().createExpressionBuilder(expDescr);
		Expression expression=null;
		try{	
			IType expectedType = aStub.getJavaType();
			// The stub's Java type is passed down as the expected type, and the resulting type is
			// then checked separately, so an expression whose type is not assignable to the stub
			// fails with "Incompatible types in the action" before anything is built.
			exprBuilder.translate(aliasModelMap, expectedType);
			if(!aliasModelMap.getTypeUtil().isAssignable(exprBuilder.getType(aliasModelMap), expectedType)) {
				throw new ROMBuilderException("Incompatible types in the action");
			}
			expression = exprBuilder.build(aliasModelMap);
		}catch (ROMBuilderException e) {
			throw new RulesEditAPIException(e.getMessage());
		}
		aValueWrapper.setExpression(expression);
		return aValueWrapper;
	}

	private ActionValue getOtherActionAValue(List<ActionDescr> actionList) throws RulesEditAPIException {
		ActionValue otherActionAVWrapper = new ActionValue();
		for (ActionDescr actionDescr : actionList) {
			AbstractROMObject object = null;
			IROMBuilder<? extends AbstractROMObject> builder = ROMBuilderFactory.newInstance().createBuilder(actionDescr);
			try {
				// No expected type is passed; an assign builder, for example, takes its target
				// type from its resolved alias instead.
				builder.translate(aliasModelMap, null);
				object = builder.build(aliasModelMap);
			} catch (ROMBuilderException e) {
				throw new RulesEditAPIException(e.getMessage());
			}
			// Only Action and XmlAction results are added; a built object of any other class is
			// skipped without error.
			if (object instanceof Action) {
				otherActionAVWrapper.addAction((Action) object);
			} else if (object instanceof XmlAction) {
				otherActionAVWrapper.addAction((XmlAction) object);
			}
		}
		return otherActionAVWrapper;
	}
}
