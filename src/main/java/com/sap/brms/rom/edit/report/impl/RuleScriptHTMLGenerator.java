/*
 * Builds the HTML report fragment for one rule script, given as a TaskEntry. getFragment writes an
 * anchor, then a bordered div holding an overview table (name and comments), a local variables
 * table, an actions table and a link back to the top, in that order. Each local variable and each
 * action is rendered by a generator taken from the report generator factory that the constructor
 * fetches once. The factory must return a DefinitionsHTMLGenerator for definitions and a
 * TaskActionEntryHTMLGenerator for actions, because the results are cast to those types. Any input
 * that is not a TaskEntry yields an empty string.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * 
 * This class returns the html fragment of rulescript entry
 * 
 * 
 */
public class RuleScriptHTMLGenerator implements IReportGenerator {

	/**
	 * reference of the report generator factory
	 */
	private IReportGeneratorFactory repGenFactory = null;
	
	/**
	 * Label text shown, as a keyword fragment, in the header row of the local variables table.
	 */
	public static final String LOCAL_VARIABLES_TEXT = "Local Variables :";  

	/**
	 * Label text shown, as a keyword fragment, in the header row of the actions table.
	 */
	public static final String ACTIONS_TEXT = "Actions :";
	
	/**
	 * The factory is looked up once here and reused for every nested definition and action this
	 * instance renders.
	 */
	public RuleScriptHTMLGenerator() {
		repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.brms.rom.edit.report.IReportGenerator#getFragment(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj)
			throws RuleEditorException {
		StringBuffer ruleScriptFragment = new StringBuffer();
		// A null argument fails the instanceof test as well, so null and any other entry type both
		// leave the buffer empty and return "".
		if(obj != null && obj instanceof TaskEntry) {
			TaskEntry ruleScriptEntry = (TaskEntry)obj;
			// The anchor name is "RuleScript+" followed by the entry name; for a script named
			// "Pricing" it is "RuleScript+Pricing". The sections below appear on the page in the
			// order they are appended, and the div opened next is closed only after the link to
			// the top.
			ruleScriptFragment.append(BaseHTMLTagGenerator.getAnchorFragment("RuleScript+"+ruleScriptEntry.getName()));
			ruleScriptFragment.append(BaseHTMLTagGenerator.getDIVTagWithID("divWithBottomBorder"));
			ruleScriptFragment.append(getRuleScriptOverviewFragment(ruleScriptEntry));
			ruleScriptFragment.append(getLocalVariablesFragment(ruleScriptEntry));
			ruleScriptFragment.append(getActionsFragment(ruleScriptEntry));
			ruleScriptFragment.append(BaseHTMLTagGenerator.getLinkToTopFragment());
			ruleScriptFragment.append(HTMLTag.DIV.getEndTag());
		}
		return ruleScriptFragment.toString();
	}

	/* This method appends the html fragment that represents the Actions information of this rule script
	 */	
	private String getActionsFragment(TaskEntry ruleScriptEntry) throws RuleEditorException  {
		// The array's length is read below without a null check, so getTaskActions must return an
		// array, possibly empty.
		TaskActionEntry[] taskActions = ruleScriptEntry.getTaskActions();
		StringBuffer tablesForActions = new StringBuffer();
		tablesForActions.append(BaseHTMLTagGenerator.getBreakFrag(1));
		tablesForActions.append(BaseHTMLTagGenerator.getStartTable());
    	// append the row for actions  
    	tablesForActions.append(BaseHTMLTagGenerator.getTableRowFragment());
		tablesForActions.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment(ACTIONS_TEXT)));
		tablesForActions.append(HTMLTag.TR.getEndTag());
		// With no actions the table is closed right after its header row, so the output is still a
		// complete table with only the "Actions :" heading.
		if (taskActions.length <= 0)	{
			tablesForActions.append(HTMLTag.TABLE.getEndTag());
			return tablesForActions.toString();
		}
     	TaskActionEntry actionEntry = null;
    	TaskActionEntryHTMLGenerator taskActionHTMLGenerator = null;
    	for (int actionIndex = 0; actionIndex < taskActions.length; actionIndex++)  {
    		actionEntry = taskActions[actionIndex];
    		// Each action's generator comes from the factory and is cast, so a generator of
    		// another type ends rendering with a ClassCastException. The action fragment goes into
    		// the table as returned, with no row added around it here.
    		taskActionHTMLGenerator = (TaskActionEntryHTMLGenerator) repGenFactory.getHTMLReportGenerator(actionEntry);
    		tablesForActions.append(taskActionHTMLGenerator.getFragment(actionEntry));
    		
    	}
    	tablesForActions.append(HTMLTag.TABLE.getEndTag());
    	return tablesForActions.toString();
	}
	
    /* This method appends the html fragment that represents the LocalVariables information of this rule script
	 */	
	private String getLocalVariablesFragment(TaskEntry ruleScriptEntry) throws RuleEditorException  {
		StringBuffer tablesForLocalVariables = new StringBuffer();
		tablesForLocalVariables.append(BaseHTMLTagGenerator.getBreakFrag(1));
		tablesForLocalVariables.append(BaseHTMLTagGenerator.getStartTable());
    	// append the row for local variables  
    	tablesForLocalVariables.append(BaseHTMLTagGenerator.getTableRowFragment());
    	tablesForLocalVariables.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment(LOCAL_VARIABLES_TEXT)));
		tablesForLocalVariables.append(HTMLTag.TR.getEndTag());
		// The length is read directly, so getLocalVariables must return an array; the null check
		// in getLocalVariableDefFrag is never reached from this path.
		DefinitionEntry[] localVariables = ruleScriptEntry.getLocalVariables();
		if (localVariables.length <= 0) {
			tablesForLocalVariables.append(HTMLTag.TABLE.getEndTag());
			return tablesForLocalVariables.toString();
		}
		// The inner table opened here is closed by the first of the two TABLE end tags below, and
		// the outer table by the second; their order keeps the nesting balanced.
		tablesForLocalVariables.append(BaseHTMLTagGenerator.getStartTable("width=\"70%\" valign=\"top\" border=\"0\" "));		
		// this inner table is used to create a nested structure of the local variables table -- creates nested borders
		tablesForLocalVariables.append(getLocalVariableDefFrag(localVariables));
		tablesForLocalVariables.append(BaseHTMLTagGenerator.getTableRowFragment());
		// A spacer row with two line breaks follows the last variable.
		tablesForLocalVariables.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getBreakFrag(2), "align=\"left\" valign=\"top\""));
    	tablesForLocalVariables.append(HTMLTag.TR.getEndTag());
    	tablesForLocalVariables.append(HTMLTag.TABLE.getEndTag());
    	tablesForLocalVariables.append(HTMLTag.TABLE.getEndTag());    							
    	return tablesForLocalVariables.toString();    					
	}	

	
	/* Returns the html fragments of all the local variable definitions
	 * */
	private String getLocalVariableDefFrag(DefinitionEntry[] localVariable) throws RuleEditorException {
		StringBuffer varDefFrag = new StringBuffer();
		DefinitionsHTMLGenerator defHTMLGenerator = null;
		// A null array produces an empty string instead of rows.
		if( localVariable != null) {
			for(int i=0; i< localVariable.length; i++) {					
				defHTMLGenerator = (DefinitionsHTMLGenerator)repGenFactory.getHTMLReportGenerator(localVariable[i]);
				// Each definition fragment is wrapped in a row of its own.
				varDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				varDefFrag.append(defHTMLGenerator.getFragment(localVariable[i]));
				varDefFrag.append(HTMLTag.TR.getEndTag());
			}
		}
		return varDefFrag.toString();
	}

	/* This method returns the HTML fragment for the rule script overview,
	 * consisting of the rule script name and its comments
	 */	
	private String getRuleScriptOverviewFragment(TaskEntry ruleScriptEntry) {
		StringBuffer ruleOverviewFrag = new StringBuffer();
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getStartTable());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
				concatKeyWordAndDynamicFrag("RuleScript : ",ruleScriptEntry.getName())));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
    	// The second row shows the entry's comments.
    	ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getCommentsFragment(ruleScriptEntry.getComments())));
    	ruleOverviewFrag.append(HTMLTag.TR.getEndTag());
		ruleOverviewFrag.append(HTMLTag.TABLE.getEndTag());		
		return ruleOverviewFrag.toString();
	}
	
	/**
	 * This function concatenate the keyword String and dynamic value to create
	 * HTML element.
	 * 
	 * @param keyword :
	 *            keyword name
	 * @param dynamicValue :
	 *            value
	 * @return : HTML element
	 */
	private String concatKeyWordAndDynamicFrag(String keyword, String dynamicValue) {
		StringBuffer finalTag = new StringBuffer();
		
		// The result is the keyword fragment, two spaces, then the value fragment; ("RuleScript :
		// ", "Pricing") gives the keyword markup for "RuleScript : ", getSpaces(2), then the value
		// markup for "Pricing".
		finalTag.append(BaseHTMLTagGenerator.getKeywordFragment(keyword));
		finalTag.append(BaseHTMLTagGenerator.getSpaces(2));
		finalTag.append(BaseHTMLTagGenerator.getDynamicValueFragment(dynamicValue));
		
		return finalTag.toString();		
	} 
}
