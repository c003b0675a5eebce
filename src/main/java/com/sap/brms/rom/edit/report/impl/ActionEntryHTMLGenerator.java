package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;

/**
 * This is ActionEntryHTMLGenerator.
 * 
 * 
 */
public class ActionEntryHTMLGenerator implements IReportGenerator {
	
	/** The logger. */
	private static transient Logger logger = LogManager.getLogger(ActionEntryHTMLGenerator.class);
	
	 /* (non-Javadoc)
 	 * @see com.sap.brms.rom.edit.report.IReportGenerator#getFragment(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
 	 */
 	public String getFragment(RuleEditorAPIBaseInterface obj) throws RuleEditorException{
		// The row start and end tags are always written, so null or a non-ActionEntry yields an
		// empty table row.
		StringBuffer actionFrag = new StringBuffer(); 
		ActionEntry actionEntry = null;
		actionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
	 	
		if(obj != null && (obj instanceof ActionEntry)){
			actionEntry = (ActionEntry) obj;
			
				String type= actionEntry.getType();
				String actionExpression = "";
			
				// Type strings are matched exactly. An unlisted type still gets a table cell, with
				// an empty expression.
				if("Assign".equals(type)){
					actionExpression = getAssignActionFragment(actionEntry);
				}
				else if ("Execute".equals(type)) {
					actionExpression = getExecuteActionFragment(actionEntry);
				}
				else if("Evaluate-DecisionTable".equals(type)) {
					actionExpression = getEvaluateDTActionFragment(actionEntry);
				}
				else if("Assert".equals(type)) {
					actionExpression = getAssertActionFragment(actionEntry);
				}
				else if ("Retract".equals(type)){
					actionExpression = getRetractActionFragment(actionEntry);
				}
				else if ("Revaluate".equals(type)){
					actionExpression = getRevaluateActionFragment(actionEntry);
				}
				actionFrag.append(BaseHTMLTagGenerator.getTableDataFragment(actionExpression));
		}
			// This closes the row opened above in every case.
			actionFrag.append(HTMLTag.TR.getEndTag());
	 	return actionFrag.toString();
	}

	/**
	 * This method is used to display the Revaluate Action expressions in the BRMS.HTML Report.
	 * 
	 * @param revalActionEntry The ActionEntry.
	 * 
	 * @return The Revaluate Action expressions.
	 */
	private String getRevaluateActionFragment(ActionEntry revalActionEntry) {
		
		StringBuffer revaluateActionFrag = new StringBuffer();
		
		//Get the type
		revaluateActionFrag.append(getActionType(revalActionEntry.getType()));
	
		revaluateActionFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(
									revalActionEntry.getActionMethod())
									);
		
		return revaluateActionFrag.toString();
	}

	/**
	 * This method is used to display the Retract Action expressions in the BRMS.HTML Report.
	 * 
	 * @param retractActionEntry The ActionEntry.
	 * 
	 * @return The Retract Action expressions.
	 */
	private String getRetractActionFragment(ActionEntry retractActionEntry) {
		StringBuffer retractActionFrag = new StringBuffer();
		
		//Get the type
		retractActionFrag.append(getActionType(retractActionEntry.getType()));
		
		retractActionFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(
				retractActionEntry.getActionMethod())
				);
		
		return retractActionFrag.toString();
	}

	/**
	 * This method is used to display the Assert Action expressions in the BRMS.HTML Report.
	 * 
	 * @param assertActionEntry The ActionEntry.
	 * 
	 * @return The Assert Action expressions.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	private String getAssertActionFragment(ActionEntry assertActionEntry) throws RuleEditorException {
		StringBuffer assertActionFrag = new StringBuffer();
		
		//Get the type
		assertActionFrag.append(getActionType(assertActionEntry.getType()));
		
		assertActionFrag.append(getArgExp(assertActionEntry));
		
		assertActionFrag.append(getAssertObjectToggle(assertActionEntry));
		
		return assertActionFrag.toString();
	}

	/**
	 * This method is used to display the Assert Object Toggle in the BRMS.HTML Report.
	 * 
	 * @param assertActionEntry The ActionEntry.
	 * 
	 * @return The Assert Object Toggle.
	 */
	private String getAssertObjectToggle(ActionEntry assertActionEntry) {
		StringBuffer assertObjectToggle = new StringBuffer(); 
		
		// The output reads like "[ Add asserted object to return list = true ]", with the brackets
		// styled as comments.
		assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(4));
		assertObjectToggle.append(BaseHTMLTagGenerator.getCommentsFragment("[ Add asserted object to return list = "));
		assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));
		boolean isAddedToList = assertActionEntry.isAssertedObjectBeAddedToList();
		assertObjectToggle.append(BaseHTMLTagGenerator.getStaticValueFragment(Boolean.toString(isAddedToList)));
		assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));
		assertObjectToggle.append(BaseHTMLTagGenerator.getCommentsFragment("]"));

		return assertObjectToggle.toString();
	}

	/**
     * This method is used to display the Evaluate Decision Table Action expressions in the BRMS.HTML Report.
	 * 
	 * @param evalDTActionEntry The ActionEntry.
	 * 
	 * @return The Evaluate Decision Table Action expressions.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	private String getEvaluateDTActionFragment(ActionEntry evalDTActionEntry) throws RuleEditorException {
		StringBuffer evalDTActionFrag = new StringBuffer(); 
		
		//Get the type
		evalDTActionFrag.append(getActionType(evalDTActionEntry.getType()));
		
		// The referenced table name is the default. When the table is named by a variable, the
		// variable's name is shown instead. If reading the variable fails, the error is logged and
		// the referenced name is kept.
		ReferenceEntityHolder holder = evalDTActionEntry.getReferenceDTDetails();
	 	String dtName = holder.getEntityName();
	 	
	 	try{
			if (evalDTActionEntry.isEvaluateDecisionTableUsingVariableName()){
				dtName = evalDTActionEntry.getNameOfVariableUsedAsDecisionTableName();
			}
		}catch(RuleEditorException e){
			logger.warn(e.getLocalizedMessage(), e);
		} 
		
		evalDTActionFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(dtName));
		
		return evalDTActionFrag.toString();
	}

	/**
	 * This method is used to display the Execute Action expressions in the BRMS.HTML Report.
	 * 
	 * @param executeActionEntry The ActionEntry.
	 * 
	 * @return The Execute Action expressions.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	private String getExecuteActionFragment(ActionEntry executeActionEntry) throws RuleEditorException {
		// Unlike Assign, the type label here is followed by one space before the arguments.
		StringBuffer assignActionFrag = new StringBuffer(); 
		
		//Get the type
		assignActionFrag.append(getActionType(executeActionEntry.getType()));
		
		assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		
		assignActionFrag.append(getArgExp(executeActionEntry));
		
		return assignActionFrag.toString();
	}

	/**
	 * This method is used to display the Assign Action expressions in the BRMS.HTML Report.
	 * 
	 * @param assignActionEntry The ActionEntry.
	 * 
	 * @return The Assign Action expressions.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	private String getAssignActionFragment(ActionEntry assignActionEntry) throws RuleEditorException {
		StringBuffer assignActionFrag = new StringBuffer();
		
		//Get the type
		assignActionFrag.append(getActionType(assignActionEntry.getType()));
		 
		assignActionFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(
								assignActionEntry.getAssignmentVarName())
								);
		assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		assignActionFrag.append(BaseHTMLTagGenerator.getOperatorLabel("="));
		assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		
		// Each value entry gets its own generator from the factory. The cast assumes the factory
		// returns an ExpressionEntryHTMLGenerator for every value. The fragments are joined with
		// no separator.
		ExpressionEntry[] expEntries = assignActionEntry.getValueEntries();
		
		ExpressionEntryHTMLGenerator expHTMLGenerator = null; 
		
		IReportGeneratorFactory reportGenFactory = new ReportGeneratorFactory();
		
		for(ExpressionEntry expEntry : expEntries){
			
			expHTMLGenerator = (ExpressionEntryHTMLGenerator)reportGenFactory.getHTMLReportGenerator(expEntry);
			
			assignActionFrag.append(expHTMLGenerator.getFragment(expEntry));
		}
		
		return assignActionFrag.toString();
	}

	/**
	 * This method will display the type of "Action" expression in the BRMS.HTML Report.
	 * 
	 * @param type The type of action expression.
	 * 
	 * @return The type of action expression.
	 */
	private String getActionType(String type){
		
		StringBuffer typeFrag = new StringBuffer(); 
		
		typeFrag.append(BaseHTMLTagGenerator.getActionLabel(type));
		typeFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		// A ": :" keyword is rendered after the action label.
		typeFrag.append(BaseHTMLTagGenerator.getKeywordFragment(":"+" "+":"));
		
		return typeFrag.toString();
	}

	/**
	 * This method is used to display the Argument Expression in the BRMS.HTML Report.
	 * 
	 * @param entry The ActionEntry.
	 * 
	 * @return The Argument Expression.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	 private String getArgExp(ActionEntry entry) throws RuleEditorException {
		StringBuffer argExpFrag = new StringBuffer();

	 	// The method alias is a template in which each {...} marks an argument slot. A null or
	 	// empty template yields an empty fragment, and the arguments are ignored.
	 	String methodAlias = entry.getActionMethod();
	 	if(methodAlias == null || methodAlias.equalsIgnoreCase(""))
	 	return "";
	 	
	 	ArgumentEntry[] args = entry.getArguments();
	 	int ref=0, start=0, end=0 ;
	 	int argIndex = 0; 
	 	
	 	// Slots are handled in order, and the i-th brace pair maps to args[i]. For example, "add
	 	// {a} to {b}" gives literal "add ", argument 0, literal " to ", argument 1. Each { needs a
	 	// later }, and there must be at least as many arguments as slots.
	 	if (args != null) {
	 		start = methodAlias.indexOf("{", ref);
	 		
	 		while(start >=0) {
	 			end = methodAlias.indexOf("}", start);
	 			
	 			String literal = methodAlias.substring(ref, start);
	 			argExpFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(literal));
	 			
	 			String argument = methodAlias.substring(start, end+1);
	 			argExpFrag.append(addArgument(args[argIndex], argument));
	 			
	 			ref = end + 1;
	 			start = methodAlias.indexOf("{", ref);
	 			argIndex++; 
	 		}
	 	}

	 	// Leftover arguments are shown only when the first leftover one is a varargs argument.
	 	// Each is preceded by a comma and a space.
	 	if (args != null && argIndex < args.length) {
            if (args[argIndex].isVarArg()) {
                for (int i = argIndex; i < args.length; i++) {
	 		        String typeName;
	 		        // Package qualifiers are stripped, so "java.lang.String" becomes "String".
	 		        typeName = args[i].getType().replaceAll("\\w+\\.", ""); 
	 				
	 			    String commaStr = ",";
      		        argExpFrag.append(commaStr);
      		        argExpFrag.append(BaseHTMLTagGenerator.getSpaces(1));
	 			    // argIndex advances together with i, so this is args[i].
	 			    argExpFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(addArgument(args[argIndex], typeName)));
	 			    argIndex++; 
	 			}
	 		}
	 	}

	 	// This is the text after the last slot, trimmed. With no slots or null arguments, it is
	 	// the whole alias.
	 	String trailing = methodAlias.substring(ref).trim();
	 	argExpFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(trailing));
	 	
		return argExpFrag.toString();
	 }
	 
	 /**
	  * This method is used to display the Argument in the BRMS.HTML Report.
	  * 
	  * @param argEntry The ArgumentEntry.
	  * @param argString The string to be added.
	  * 
	  * @return The Argument.
	  * 
	  * @throws RuleEditorException the rule editor exception
	  */
	 private String addArgument(ArgumentEntry argEntry, String argString) throws RuleEditorException {
		 StringBuffer argFrag = new StringBuffer();
		 
		 ArgumentEntryHTMLGenerator argHTMLGen = null;
	 		
			// A null argument entry contributes nothing.
			if(argEntry != null)
			{
	 			String displayStr = argEntry.getEntry();
	 			if (displayStr.equalsIgnoreCase("")) 
	 				displayStr = argString;
	 			
	 			IReportGeneratorFactory reportGenFactory = new ReportGeneratorFactory();
	 			argHTMLGen = (ArgumentEntryHTMLGenerator)reportGenFactory.getHTMLReportGenerator(argEntry); 
	 			
	 			if (displayStr.equals(argEntry.getEntry()))
	 				argFrag.append(argHTMLGen.getFragment(argEntry));
	 			else
	 				argFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(displayStr));
			}
		 return argFrag.toString();
	 }
}
