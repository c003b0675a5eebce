/*
 * Renders an ActionValue as the text shown in an action cell. A value with no action list is
 * rendered from its expression, trying the SimpleExp formatter first and falling back to a generic
 * string. Otherwise each action is written as either an Execute text, built by filling the method
 * alias's placeholders with argument texts, or an Assign text of variable and expression, each
 * followed by ";" and the platform line separator. Alias lookup uses the three alias sets passed
 * in, in index order 0, 1, 2.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssignmentValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.builder.AliasParserUtility;
import com.sap.brms.rulesedit.helper.CellValueFormatterHelper;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;

import java.util.ArrayList;
import java.util.List;

public class ActionCellValueFormatter {

	public String getContent(ActionValue actionValue,IInternalDecisionTable iDecisionTable,IInternalActionStub iActionStub,
											String viewingLocale,AliasSet[] aSets ) throws RuleEditorException{
		List<AbstractROMObject> actions = actionValue.getActions();
		StringBuffer value = new StringBuffer();
		int type = 0;

		if(actions==null){
			Expression expression = actionValue.getExpression();
			if(expression instanceof SimpleExp){
				String formattedValue = CellValueFormatterHelper.getExpContent(iActionStub, (SimpleExp)expression,aSets,viewingLocale);
				// A null from the SimpleExp formatter falls through to the generic expression
				// string.
				if(formattedValue!=null) return formattedValue;
			}
			return RulesEditAPIHelper.getStringValueOfExpression(expression, iDecisionTable);
		}

		for (AbstractROMObject action: actions){

			if(action instanceof Action){
				type = ((Action)action).getType();
			}
			else if(action instanceof XmlAction){
				type = ((XmlAction)action).getType();
			}

			// Type 1 is rendered as an execute action, and an Action of any other type as an
			// assignment.
			if(type == Action.EXECUTE){
				value.append(getExecuteActionContent(action, viewingLocale,aSets));
			}else if(action instanceof Action){
				value.append(getAssignActionContent((Action)action,aSets,viewingLocale));
			}
			value.append(";");
			// The separator comes from the running JVM, so the same value renders differently on
			// different platforms.
			value.append(System.getProperty("line.separator"));
		}

		return value.toString();
	}

	private String getExecuteActionContent(AbstractROMObject action,String viewingLocale,AliasSet[] aSets) throws RuleEditorException{
		StringBuffer value = new StringBuffer();
		value.append("Execute :: ");

		String methodAlias = getActionMethod(action, viewingLocale, aSets);

		List argumentsList = new ArrayList();
		if(action instanceof Action){
			argumentsList = ((Action)action).getArgumentsList();
		}else if(action instanceof XmlAction){
			argumentsList = ((XmlAction) action).getArgumentsList();
		}

		// When the alias set yields no alias name, the aliased string from AliasHelper is tried;
		// if that is empty too, the whole action renders as "", without the "Execute :: " prefix.
		if(methodAlias.equalsIgnoreCase("")){
			methodAlias = getMethodAlias(action, viewingLocale, aSets);
			if(methodAlias.equalsIgnoreCase("")){
				return "";
			}
		}

		// Each {..} placeholder in the alias is replaced by the argument content in parentheses
		int ref = 0;
		int i = 0;
		value.append("\"") ;
		// Example: alias "Add {0} to {1}" with arguments a and b gives "Add (a) to (b)" in quotes.
		// Text between placeholders is escaped; arguments beyond the placeholder count are
		// skipped, and any unfilled placeholders stay in the trailing text.
		for( Object arg : argumentsList){
			int start = methodAlias.indexOf("{",ref);
			if(start >= 0){
				i++;
				int end = methodAlias.indexOf("}",start);
				String str1 = methodAlias.substring(ref,start);
				str1 = AliasParserUtility.addAliasEscapeSequences(str1);
				value.append(str1);
				String displayStr ="("+ CellValueFormatterHelper.getArgumentContent((Argument) arg, aSets, viewingLocale)+")";
				value.append(displayStr);
				ref = end+1;
			}
		}

		// Only the trailing text is trimmed; text before each placeholder keeps its spaces.
		String str2 = methodAlias.substring(ref).trim();
		str2 = AliasParserUtility.addAliasEscapeSequences(str2);
		value.append(str2);
		value.append("\"") ;

		return value.toString();
	}

	private String getActionMethod(AbstractROMObject actionObj, String localCode, AliasSet[] aSets){
		Alias alias = getAlias(actionObj, aSets);
		if(alias == null){
			return "";
		}
		return alias.getAliasName(localCode);
	}

	private String getMethodAlias(AbstractROMObject action,String viewingLocale, AliasSet[] aSets){
		if(action instanceof Action){
			return AliasHelper.getAliasedString((Action)action,aSets,viewingLocale);
		}else if (action instanceof XmlAction){
			return AliasHelper.getAliasedString((XmlAction)action, aSets, viewingLocale);
		}else if(action instanceof RefAction){

		}
		return "";
	}

	/**
	 * Produces text of the form Assign :: "var" = expression, with the variable name escaped like
	 * alias text.
	 */
	private String getAssignActionContent(Action action,AliasSet[] aSets,String localeCode) throws RuleEditorException{
		StringBuffer value = new StringBuffer();
		value.append("Assign :: ");
		
		value.append("\"");
		String assignVar = action.getVarName();
		assignVar = AliasParserUtility.addAliasEscapeSequences(assignVar);
		value.append(assignVar);
		value.append("\"");
		value.append(" ");
		value.append("=");
		value.append(" ");
		AssignmentValue av = action.getAssignmentValue();
		Expression exp = av.getValue();
		value.append(CellValueFormatterHelper.getExpressionContent(exp, aSets, localeCode));
		return value.toString();
	}

	/**
	 * Returns null for anything other than Action or XmlAction; otherwise the pair is looked up
	 * across the three alias sets.
	 */
	private Alias getAlias(AbstractROMObject actionObj, AliasSet[] aSets){
		Action action = null;
		XmlAction xmlAction = null;
		ClassAndMemberPair pair = null;
		AliasSet aSet = aSets[0];
		AliasSet varASet = aSets[1];
		AliasSet commonVarAliasSet = aSets[2];
		if(actionObj instanceof Action){
			action = (Action)actionObj;
			pair = action.getPair();
		}else if(actionObj instanceof XmlAction){
			xmlAction = (XmlAction) actionObj;
			pair = xmlAction.getPair();
		}
		if(action == null && xmlAction == null){
			return null;
		}

		Alias alias = RulesEditAPIHelper.getAlias(aSet,varASet,commonVarAliasSet , pair);

		return alias;
	}

	private boolean isOnlyDynamic(){
		return true;
	}

	private boolean isEnumeratedDataExpected(AliasSet aSet, String localeCode){
		List<DataType> dataTypes = aSet.getAllDataTypes();
		for(DataType dataType : dataTypes){
			List<EnumeratedData> enumDataList = dataType.getAllData();
			for(EnumeratedData enumData : enumDataList){
				enumData.getAliasName(localeCode);
			}
		}
		return false;
	}
}
