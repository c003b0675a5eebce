/*
 * Builds an Assign Action ROM object from a parsed action description, with an alias on the left
 * and a value expression on the right. The constructor validates the description and creates the
 * value builder. translate, getType and build each resolve the alias first through checkAlias,
 * which caches it, so these can be called in any order. translate passes the alias return type
 * down as the value's expected type, and build checks that the value type is assignable to it
 * before creating the action.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.AssignmentValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * This class is concerned with building the ROM object corresponding to Assign type of Action.
 */
public class AssignActionBuilder implements IROMBuilder<Action> {

	private final ActionDescr actionDescr;

	private IAlias iAlias;

	private IROMBuilder<? extends Expression> assignmentBuilder;

	public AssignActionBuilder(ActionDescr actionDescr) {
		if (actionDescr == null) {
			throw new IllegalArgumentException("Action cannot be null");
		}
		List<ExpressionDescr> assignmentValues = actionDescr.getAssignmentValues();
		// Rejects anything other than an "Assign" description that has an alias name and at least
		// one value expression, so later methods can rely on these being present.
		if (!"Assign".equals(actionDescr.getActionType()) || actionDescr.getAliasName() == null || assignmentValues == null
				|| assignmentValues.size() == 0) {
			throw new IllegalArgumentException("Invalid assign action");
		}
		this.actionDescr = actionDescr;
		assignmentBuilder = ROMBuilderFactory.newInstance().createExpressionBuilder(assignmentValues);
		if (assignmentBuilder == null) {
			throw new IllegalArgumentException("Invalid assignment values");
		}
	}

	public Action build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null) {
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
		checkAlias(modelMap);
		// The value type must be assignable to the alias return type; otherwise no action is
		// created.
		if (!modelMap.getTypeUtil().isAssignable(assignmentBuilder.getType(modelMap), iAlias.getReturnType())) {
			throw new ROMBuilderException("Incompatible types in the assignment");
		}
		Action action = (Action) RomFactory.createAction((Alias) iAlias.getAlias());
		action.setType(Action.ASSIGN);
		AssignmentValue assignmentValue = new AssignmentValue();
		Expression expression = assignmentBuilder.build(modelMap);
		assignmentValue.setValue(expression);
		action.setAssignmentValue(assignmentValue);
		return action;
	}

	private void checkAlias(AliasModelMap modelMap) throws ROMBuilderException {
		// The alias is resolved only on the first call and reused afterwards; the model map passed
		// to later calls is not consulted again for it.
		if (iAlias == null) {
			iAlias = modelMap.resolveAlias(actionDescr);
			if (iAlias == null) {
				throw new ROMBuilderException("Unresolved Alias " + actionDescr.getAliasName());
			}
		}
		// The variable checks below apply only when the resolved object is an Alias; other alias
		// objects pass without them.
		if (!(iAlias.getAlias() instanceof Alias)) {
			return;
		}
		Alias alias = (Alias) iAlias.getAlias();
		// The left side must be a plain variable: an XML alias, an alias with no variable name, or
		// one naming a non-empty member is rejected.
		if (alias.isXmlAlias() || alias.getVarName() == null
				|| (alias.getMemberName() != null && !alias.getMemberName().equals(""))) { throw new ROMBuilderException(
				"Only variable allowed in the LHS of Assignment action"); }
	}

	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null) {
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
		checkAlias(modelMap);
		return iAlias.getReturnType();
	}

	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {
		if (modelMap == null) {
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
		checkAlias(modelMap);
		assignmentBuilder.translate(modelMap, iAlias.getReturnType());
	}

	public boolean isLiteral() {
		return false;
	}
}
