package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * This class represents a Definitions fragment in HTML format.
 * The Definitions fragment in HTML format contains Return type, variable name 
 * and the entire operand entries appended to form the HTML report
 * of the definitions.  
 *
 */
public class DefinitionsHTMLGenerator implements IReportGenerator
{
    /*
     * Represents a Report generator factory used to get the generators
     * for the value expressions of a definition.  
     */
    private IReportGeneratorFactory repGenFactory = null;

    /**
     * Class Constructor to initialize the Report generator factory. 
     */
    public DefinitionsHTMLGenerator()
    {
        // The factory supplies the generator for each value expression of a definition.
        repGenFactory = ReportGeneratorFactoryService
                .getReportGeneratorFactory();
    }

    /**
     * Returns the Definitions fragment which is passed as a parameter.
     * @param RuleEditorAPIBaseInterface which is instance of DefinitionEntry to
     * get the Definitions fragment.
     * @return the definition fragment as a string, or an empty string if the
     * object is not a DefinitionEntry.
     * 
     */
    public String getFragment(RuleEditorAPIBaseInterface obj)
        throws RuleEditorException
    {
        //initialize the objects to generate HTML Reports.
        StringBuffer defFrag = new StringBuffer();

        // Anything other than a DefinitionEntry, including null, gives an empty string.
        if ((obj != null) && (obj instanceof DefinitionEntry))
        {
            DefinitionEntry defEntry = (DefinitionEntry) obj;
            // create an anchor fragment and append it to the table
            defFrag.append(BaseHTMLTagGenerator.getAnchorFragment(defEntry.getName()));
            //append the fragment for return type
            defFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                    getReturnTypeFrag(defEntry),
                    "align=\"left\" valign=\"top\""));
            //append the fragment for variable name
            defFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                    getVarNameFrag(defEntry),
                    "align=\"left\" valign=\"top\""));
            //append the fragment for operand entry string.
            defFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                    getValueStringFrag(defEntry),
                    "align=\"left\" valign=\"top\""));
        }

        // Only three table cells are written here (return type, name, value); the caller supplies
        // the surrounding row.
        return defFrag.toString();
    }

    /**
     * Gets the fragment for all value entries in a defintion, preceded by the
     * assignment operator.
     * @param defEntry which is an instance of DefinitionEntry.
     * @return string a string which is all the value entries concatenated.
     * @throws RuleEditorException when a value entry fragment cannot be generated.
     */
    private String getValueStringFrag(DefinitionEntry defEntry)
            throws RuleEditorException
    {
        //initialise the objects to generate html report.
        StringBuffer valueFrag = new StringBuffer();
        //append the value string with equal
        valueFrag.append(BaseHTMLTagGenerator.getSpaces(1));
        valueFrag.append(BaseHTMLTagGenerator.getOperatorLabel("="));
        valueFrag.append(BaseHTMLTagGenerator.getSpaces(1));

        // The value entries are appended in order with no separator. With none, the fragment is
        // just the assignment operator.
        ExpressionEntry[] expEntries = defEntry
                .getValueEntries();
        ExpressionEntryHTMLGenerator expHTMLGenerator = null;
        for (int i = 0; i < expEntries.length; i++)
        {
            // The factory is expected to return an ExpressionEntryHTMLGenerator for an expression
            // entry; any other generator type makes this cast throw.
            expHTMLGenerator = (ExpressionEntryHTMLGenerator) repGenFactory
                    .getHTMLReportGenerator(expEntries[i]);
            valueFrag.append(expHTMLGenerator.getFragment(expEntries[i]));
        }

        return valueFrag.toString();
    }

    /**
     * Returns the variable name to the Definition Entry
     * @param defEntry which is an instance of DefinitionEntry.
     * @return returns a string which is a variable name of a definition entry.
     */
    private String getVarNameFrag(DefinitionEntry defEntry)
    {
        // initialize the object
        StringBuffer varNameFrag = new StringBuffer();

        // set the var name string 
        varNameFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(
                BaseHTMLTagGenerator.escapeHTMLChars(defEntry.getName())));

        return varNameFrag.toString();
    }

    /**
     * Returns the return type of a definition in the body fragment.
     * @param defEntry which is instance of definition entry.
     * @return string which is return type of a definition entry.
     */
    private String getReturnTypeFrag(DefinitionEntry defEntry)
    {
        // initialize the objects
        StringBuffer returnTypeFrag = new StringBuffer();

        // set return type string
        GenericTypeEntry genType = defEntry.getGenericReturnType();
        String returnType = defEntry.getReturnType();

        // use generic return type field to get the type clean
        if (genType != null)
        {
            // When a generic return type is present, it takes the place of the plain return type,
            // and its text is escaped before being used as the label.
            returnType = genType.toString();
            returnType = BaseHTMLTagGenerator.escapeHTMLChars(returnType);
        }

        returnTypeFrag.append(BaseHTMLTagGenerator.getActionLabel(returnType));

        // append space for 1 times after returntype fragment
        returnTypeFrag.append(BaseHTMLTagGenerator.getSpaces(1));

        return returnTypeFrag.toString();
    }
}
