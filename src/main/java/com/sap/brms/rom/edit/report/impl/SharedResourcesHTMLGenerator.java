/*
 * Builds the HTML report fragment for a project's shared resources, given as a ProjectEntry.
 * getFragment wraps the output in a bordered div with a link to the top. Inside it, getSharedFrag
 * writes a clickable heading and then a div holding three parts: the definitions split into fixed
 * and variable tables, a table of effectivities, and a table of enumerated data types. The
 * heading's onClick passes the same div id and span id that getSharedFrag puts on the section div,
 * so these must stay in step. Each definition is rendered by a DefinitionsHTMLGenerator obtained
 * from the factory fetched in the constructor. Any input that is not a ProjectEntry, including
 * null, yields an empty string.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class returns the html fragment of ProjectEntry's shared resource entries
 */

public class SharedResourcesHTMLGenerator implements IReportGenerator {

	/**
	 * reference of the report generator factory
	 */
	private IReportGeneratorFactory repGenFactory = null;

	/**
	 * The factory is looked up once here and reused for every definition this instance renders.
	 */
	public SharedResourcesHTMLGenerator() {
		repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.brms.rom.edit.report.IReportGenerator#getFragment(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj) throws RuleEditorException {
		
		// null fails the instanceof test, so null and any other entry type fall through to the
		// empty string at the end.
		if(obj instanceof ProjectEntry) {
			ProjectEntry prjEntry = (ProjectEntry)obj;
	   		StringBuffer sharedResourcesFragment = new StringBuffer();
	    	// This div is closed only after the shared section and the link to the top are
	    	// appended.
	    	sharedResourcesFragment.append(BaseHTMLTagGenerator.getDIVTagWithID("divWithBottomBorder"));	    	
	    	sharedResourcesFragment.append(getSharedFrag(prjEntry));
	    	sharedResourcesFragment.append(BaseHTMLTagGenerator.getLinkToTopFragment());
	    	sharedResourcesFragment.append(HTMLTag.DIV.getEndTag());
			return sharedResourcesFragment.toString();
		}
		return "";
	}

	/*
	 * This method returns documentation about shared resources: a show/hide heading
	 * followed by the definitions, effectivities and enumeration types of the project.
	 */ 
	private String getSharedFrag(ProjectEntry prjEntry) throws RuleEditorException {
		StringBuffer sharedResourcesFrag = new StringBuffer();
		// Both ids are fixed strings, so every rendering of this section uses the same div id and
		// anchor id.
		String ruleDivId="SHARED_RES_DIV_ID";
		String ruleAnchorID="SHARED_RES_ANCHOR_ID";
		// The heading comes first, and its toggle targets the div opened on the next line by that
		// id.
		sharedResourcesFrag.append(getFragForShowHideRowHeading(ruleDivId,ruleAnchorID,"Shared Resources Section :"));
		sharedResourcesFrag.append(BaseHTMLTagGenerator.getDIVTag("id=\""+ruleDivId+"\""));

		sharedResourcesFrag.append(getSharedDefinitions(prjEntry));
		sharedResourcesFrag.append(getEffectivityFragment(prjEntry));
		sharedResourcesFrag.append(getEnumerationTypeFragment(prjEntry));
		sharedResourcesFrag.append(HTMLTag.DIV.getEndTag());
		return sharedResourcesFrag.toString();
	}

	/**
	 * This method returns html fragment for heading with show/hide icon   	
	 */
	private String getFragForShowHideRowHeading(String rsDivId, String rsAnchorId, String heading){
		StringBuffer rsGenInfoFrag = new StringBuffer();
		// With the ids from getSharedFrag the attribute reads
		// onClick="showHide('SHARED_RES_DIV_ID','SHARED_RES_ANCHOR_ID');", so a click passes both
		// the section div and the marker span to the script.
		String classAndShowHideAttri = " class=\"te\" onClick=\"showHide('"+rsDivId+"','"+rsAnchorId+"');\" ";
		rsGenInfoFrag.append(HTMLTag.B.getStartTag(classAndShowHideAttri));
		rsGenInfoFrag.append(HTMLTag.SPAN.getStartTag("id=\""+rsAnchorId+"\""));
		// The "[-]" marker sits inside a span carrying the anchor id, which is how the onClick
		// call refers to it.
		rsGenInfoFrag.append("[-]");
		rsGenInfoFrag.append(HTMLTag.SPAN.getEndTag());
		rsGenInfoFrag.append(heading);
		rsGenInfoFrag.append(HTMLTag.B.getEndTag());
		rsGenInfoFrag.append("<br/>");
		return rsGenInfoFrag.toString();
	}   	
	/*
	 * This method returns the fixed and variable definitions of the shared resources section.
	 */ 
	private String getSharedDefinitions(ProjectEntry prjEntry) throws RuleEditorException {
		StringBuffer rsDefFrag = new StringBuffer();
		// An empty row and then a row with one line break come before the definition tables.
		rsDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		rsDefFrag.append(HTMLTag.TR.getEndTag());
		rsDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		rsDefFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getBreakFrag(1), "align=\"left\" valign=\"top\""));
		rsDefFrag.append(HTMLTag.TR.getEndTag());
		// Neither the shared resource entry nor its definitions array is checked for null before
		// use.
		SharedResourceEntry sharedResEntry = prjEntry.getSharedResourceEntry();
   		DefinitionEntry[] defEntries = sharedResEntry.getDefinitions(); 
    	// Both lists are sized to the full count, since either one may receive every definition.
    	List<DefinitionEntry> fixedDefs = new ArrayList<DefinitionEntry>(defEntries.length);
    	List<DefinitionEntry> varDefs = new ArrayList<DefinitionEntry>(defEntries.length);
    	for (int i = 0; i < defEntries.length; i++)	{
    		// The split keeps the original order within each group; for definitions [A variable, B
    		// fixed, C variable] the fixed list is [B] and the variable list is [A, C].
    		if (defEntries[i].isDefinitionVariableType())
    			varDefs.add(defEntries[i]);
    		else
    			fixedDefs.add(defEntries[i]);
    	}
		// This inner table holds, in order, the fixed definitions, a spacer row with two breaks,
		// and the variable definitions; it is closed at the end of this method.
		rsDefFrag.append(BaseHTMLTagGenerator.getStartTable("width=\"70%\" valign=\"top\" border=\"0\" "));		
		// this inner table is used to create a nested structure of fixeddefinitions and variable definitiontables
    	// creates nested borders
		rsDefFrag.append(getFixedDefFrag(fixedDefs));

		rsDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		rsDefFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getBreakFrag(2), "align=\"left\" valign=\"top\""));
    	rsDefFrag.append(HTMLTag.TR.getEndTag());
    	
    	rsDefFrag.append(getVariableDefFrag(varDefs));
    	rsDefFrag.append(HTMLTag.TABLE.getEndTag());    							
		return rsDefFrag.toString();
	}

	/*
	 * This method appends Documentation for all variable definitions  
	 * It appends information of this fragment to the StringBuffer
	 */ 
	private String getVariableDefFrag(List<DefinitionEntry> varDefs) throws RuleEditorException {
		StringBuffer varDefFrag = new StringBuffer();
		varDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		varDefFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment("Variable Definitions :"),"align=\"left\" valign=\"top\""));
		varDefFrag.append(HTMLTag.TR.getEndTag());		
		varDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		varDefFrag.append(HTMLTag.TR.getEndTag());				
		DefinitionsHTMLGenerator defHTMLGenerator = null;
		// With no variable definitions a single "No Variable Definitions" cell spanning two
		// columns is appended in place of rows. Unlike the fixed case, no row start tag is added
		// around it here.
		if(varDefs.size()>0) {
			for(int i=0; i<varDefs.size(); i++) {
				// The factory's generator is cast, so a generator of another type ends rendering
				// with a ClassCastException.
				defHTMLGenerator = (DefinitionsHTMLGenerator)repGenFactory.getHTMLReportGenerator(varDefs.get(i));
				varDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				varDefFrag.append(defHTMLGenerator.getFragment(varDefs.get(i)));
				varDefFrag.append(HTMLTag.TR.getEndTag());
			}
		} else {
			varDefFrag.append(BaseHTMLTagGenerator.getTableDataFragment("No Variable Definitions","colspan=\"2\" valign=\"top\""));
		}
		return varDefFrag.toString();
	}

	/*
	 *This method appends Documentation for fixed definitions  
	 * It appends information of this fragment to the StringBuffer
	 */ 
	private String getFixedDefFrag(List<DefinitionEntry> fixedDefs) throws RuleEditorException {
		StringBuffer fixDefFrag = new StringBuffer();
		fixDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		fixDefFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment("Fixed Definitions :"),"align=\"left\" valign=\"top\""));
		fixDefFrag.append(HTMLTag.TR.getEndTag());		
		fixDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		fixDefFrag.append(HTMLTag.TR.getEndTag());		
		DefinitionsHTMLGenerator defHTMLGenerator = null;
		int sizeOfFixedDefs = fixedDefs.size();
		if(sizeOfFixedDefs>0) {
			for( int i=0; i<fixedDefs.size(); i++) {
				// Same factory lookup and cast as for variable definitions; each fragment gets its
				// own row.
				defHTMLGenerator = (DefinitionsHTMLGenerator)repGenFactory.getHTMLReportGenerator(fixedDefs.get(i));
				fixDefFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				fixDefFrag.append(defHTMLGenerator.getFragment(fixedDefs.get(i)));
				fixDefFrag.append(HTMLTag.TR.getEndTag());
			}
		}
		else
		{
			// The placeholder for an empty fixed list is wrapped in a row opened with no
			// attributes.
			fixDefFrag.append(HTMLTag.TR.getStartTag(""));
			fixDefFrag.append(BaseHTMLTagGenerator.getTableDataFragment("No Fixed Definitions","colspan=\"2\" valign=\"top\""));
			fixDefFrag.append(HTMLTag.TR.getEndTag());
		}
		return fixDefFrag.toString();
	}

	/**
	 * Produce a table with list of all effectivity instances 
	 * @param prjEntry
	 * @return html fragment of the effectivity table
	 * @throws RuleEditorException 
	 */
	private String getEffectivityFragment(ProjectEntry prjEntry) throws RuleEditorException {
   		
		StringBuffer rulesOverviewFrag = new StringBuffer();
		StringBuffer rulesOverViewHeader = new StringBuffer ();
	
		// The heading is emitted as an H5 label above the table.
		rulesOverViewHeader.append("List of Effectivities added to project:");  
		rulesOverviewFrag.append(BaseHTMLTagGenerator.getLabelFragment(
				rulesOverViewHeader.toString(), HTMLTag.H5));
		// The bordered table has two columns: the effectivity name at 30% width and its condition.
		rulesOverviewFrag.append(BaseHTMLTagGenerator.getStartTable("width=\"70%\" valign=\"top\" border=\"1\" "));
		rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(
				BaseHTMLTagGenerator.getKeywordFragment("Effectivity Name"),"width=\"30%\" valign=\"top\""));
		rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(
				BaseHTMLTagGenerator.getKeywordFragment("Effectivity Condition")));
		rulesOverviewFrag.append(HTMLTag.TR.getEndTag());
		
		// Iterate effectivity instances
        SharedResourceEntry sharedResEntry = prjEntry.getSharedResourceEntry();
    	// The names list drives the rows, and each name is resolved back to its entry with
    	// getEffectivity.
    	String[] namesOfEffectivity = sharedResEntry.getEffectivityNames();
        if( namesOfEffectivity.length > 0 ) {
       		for ( int i = 0; i < namesOfEffectivity.length; i++) {
       		   // The returned entry is used without a null check. Its name fills the first cell
       		   // and its toString() text fills the condition cell.
       		   EffectivityEntry effEntry = sharedResEntry.getEffectivity(namesOfEffectivity[i]);
			   rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
			   rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(effEntry.getName(),"width=\"30%\" valign=\"top\""));
			   rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(effEntry.toString()));
			   rulesOverviewFrag.append(HTMLTag.TR.getEndTag());
       		}
        } else {
   			// With no effectivity names, one placeholder cell spanning both columns stands in for
   			// the rows.
   			rulesOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
   	                   "No Effectivities available","colspan=\"2\" valign=\"top\""));        	
        }	
		rulesOverviewFrag.append(HTMLTag.TABLE.getEndTag());
	
		return rulesOverviewFrag.toString();
	}
	
	
	/**
	 * Produce a table of all enumeration Type
	 * @param prjEntry
	 * @return html fragment of the enumeration type table
	 * @throws RuleEditorException 
	 */
	private String getEnumerationTypeFragment(ProjectEntry prjEntry) throws RuleEditorException {
   		
		StringBuffer enumTypeFrag = new StringBuffer();
		StringBuffer enumTypeHeader = new StringBuffer ();
		enumTypeHeader.append("Enumeration Type:");  
		enumTypeFrag.append(BaseHTMLTagGenerator.getLabelFragment(
				enumTypeHeader.toString(), HTMLTag.H5));
		enumTypeFrag.append(BaseHTMLTagGenerator.getStartTable("width=\"70%\" valign=\"top\" border=\"1\" "));
		
		// Iterate data types of the project
	    DataTypeEntry[] arrayOfdatatypeEntry = prjEntry.getDataTypes();
	    if( arrayOfdatatypeEntry.length > 0 ) {
			for( DataTypeEntry tempDataEntry: arrayOfdatatypeEntry ) {
				StringBuilder displayName = new StringBuilder();
				displayName.append(tempDataEntry.getName());
				displayName.append(" [ ");
				displayName.append(tempDataEntry.getBaseType());
				displayName.append(" ] ");
				
				// The title row uses the borderless row fragment and a cell spanning both columns.
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableRowFragmentWithoutBorder());
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableDataFragment(displayName.toString(),"colspan=\"2\" valign=\"top\""));
					
				enumTypeFrag.append(HTMLTag.TR.getEndTag());
				EnumeratedDataEntry[] arrayOfEnumData =  tempDataEntry.getEnumeratedDatas();
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
			    enumTypeFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(
						BaseHTMLTagGenerator.getKeywordFragment("Enumerated Value"),"width=\"30%\" valign=\"top\""));
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(
						BaseHTMLTagGenerator.getKeywordFragment("Alias Name")));
				enumTypeFrag.append(HTMLTag.TR.getEndTag());
			   	// Each enumerated value shows its value and its alias name in the project's
			   	// viewing locale. getAlias() is used without a null check.
			   	for ( EnumeratedDataEntry tempEnumDataEntry: arrayOfEnumData) {
			   		enumTypeFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
			   		enumTypeFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tempEnumDataEntry.getValue(),"width=\"30%\" " +
			   				"valign=\"top\""));
			   		enumTypeFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tempEnumDataEntry.getAlias().getAliasName(prjEntry.getViewingLocale())));
			   		enumTypeFrag.append(HTMLTag.TR.getEndTag());
			   	}
			 	
				// A borderless row holding a single space separates this data type from the next
				// one.
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableRowFragmentWithoutBorder());
				enumTypeFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getSpaces(1),"colspan=\"2\" valign=\"top\""));
				enumTypeFrag.append(HTMLTag.TR.getEndTag());

			} // end of for  
	    } else {
	    	// With no data types, one placeholder cell spanning both columns is written in place
	    	// of the rows, using the text exactly as given.
	    	enumTypeFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
			           	"No Enumerarion types available","colspan=\"2\" valign=\"top\""));
	    }	
   		enumTypeFrag.append(HTMLTag.TABLE.getEndTag()); 
		return enumTypeFrag.toString();
	}

}// end of class
