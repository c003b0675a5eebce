package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalActionStubEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * This class represents a Decision Table fragment in HTML format.
 * The DecisionTable fragment in HTML format contains the table name,comments,
 * properties entry and the entire table entries appended to form the HTML report
 * of the table.
 *
 */
public class DecisionTableHTMLGenerator implements IReportGenerator
{

    /**
     * Reportgenerator factory 
     */
    private IReportGeneratorFactory repGenFactory = null; 

    /**
     * Sum of every column width in the table. It is filled by calculateDTTotalWidth and written as
     * the width attribute of the main table and of the blank row under the horizontal header.
     */
    private int totalDTWidth = 0;
    
    /**
     * Sum of the vertical condition stub widths plus the additional condition stub width. Action
     * columns are excluded. It is used only as the width of the horizontal condition name cell,
     * which spans exactly the condition columns.
     */
    private int totalConditionWidth = 0;

    /**
     * Logger for this class
     */
    private static transient Logger logger = LogManager
            .getLogger(DecisionTableHTMLGenerator.class);
    
    /**
     * Class Constructor to initialize the report generator factory.   
     */
    public DecisionTableHTMLGenerator()
    {
      // The factory picks the HTML generator for each cell entry rendered in the table body and
      // header.
      repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
    }

    /**
     * Returns the fragment of a DecisionTableEntry which is passed as a parameter.
     * @param RuleEditorAPIBaseInterface object which is instance of DecisionTableEntry to
     *                get the DecisionTable fragment.
     * @return the decision table fragment as a string, or an empty string if the
     *                object is not a DecisionTableEntry.
     * @exception RuleEditorException if a fragment of the table cannot be generated.
     * 
     */
    public String getFragment(RuleEditorAPIBaseInterface obj)
        throws RuleEditorException
    {
        //initialize the objects to generate html Reports.
        StringBuffer decisionTableFrag = new StringBuffer();

        // Anything other than a DecisionTableEntry, including null, gives an empty string.
        if (obj instanceof DecisionTableEntry)
        {
            DecisionTableEntry dTableEntry = (DecisionTableEntry) obj;
            // This must run before the start table tag below, because that tag embeds
            // totalDTWidth.
            calculateDTTotalWidth(dTableEntry);  
            //create an anchor fragment and append it to the table header.
            decisionTableFrag.append(BaseHTMLTagGenerator.getAnchorFragment("DT+" + dTableEntry.getName())); //$NON-NLS-1$  
            // append the <DIV> tag for a decision table
            decisionTableFrag.append(BaseHTMLTagGenerator.getDIVTagWithID("divWithBottomBorder")); //$NON-NLS-1$
            //get the overview fragment of decision table entry and append it      
            decisionTableFrag.append(getDTOverviewFragment(dTableEntry));
            // append <br/><br/>
            decisionTableFrag.append(BaseHTMLTagGenerator.getBreakFrag(2));
            //start the decision table main body
            decisionTableFrag.append(BaseHTMLTagGenerator.getStartTable("class = \"tableForDT\" width=\""+totalDTWidth+"\"")); //$NON-NLS-1$
            //create the entire body of decision table and append it
            decisionTableFrag.append(getDTMainFragment(dTableEntry));
            //get the table end tag and append it.
            decisionTableFrag.append(HTMLTag.TABLE.getEndTag());
            // The link back to the top sits after the table but inside the DIV, so it stays within
            // the bordered block.
            decisionTableFrag.append(BaseHTMLTagGenerator.getLinkToTopFragment());
             //ending the <DIV> tag 
            decisionTableFrag.append(HTMLTag.DIV.getEndTag());  

           
        }    
        //return the body fragments as a string.
        return decisionTableFrag.toString();
    }
    
    /**
     * Adds the column widths of the table into totalDTWidth and totalConditionWidth. Say there are
     * two vertical condition stubs of width 100 and 80, an additional condition stub of 50, and a
     * horizontal condition with 3 cell entries over 2 action stubs of width 60 each. Then
     * totalConditionWidth = 230 and totalDTWidth = 230 + 3 * 120 = 590.
     */
    private void calculateDTTotalWidth( DecisionTableEntry tableEntry)
    {
        totalDTWidth = 0;
        totalConditionWidth = 0;
        int vCsCount = tableEntry.getVConditionStubEntriesCount();
        int aCsCount = tableEntry.getActionStubEntriesCount();
        boolean hasHCondition = tableEntry.hasHConditionStubEntry();
        boolean hasAddConditionStubEntry = tableEntry
        .hasAdditionalConditionStubEntry();
        
        // Check if the condition stub is vertical or horizontal.
        try
        {
          // Condition stub is vertical
          for (int i = 0; i < vCsCount ; i++)
          {
              
              // Condition columns count toward both sums. Action columns count only toward
              // totalDTWidth.
              totalDTWidth  += tableEntry.getVConditionStubEntryAt(i).getWidth(); 
              totalConditionWidth += tableEntry.getVConditionStubEntryAt(i).getWidth();
          }
          if(hasAddConditionStubEntry)
          {
             totalDTWidth += tableEntry.getAdditionalConditionStubEntry().getWidth();   
             totalConditionWidth += tableEntry.getAdditionalConditionStubEntry().getWidth();
          }
          if (hasHCondition)
          {
              int hCellEntries = tableEntry.getHConditionStubEntry()
              .getCellEntriesCount();
              // With a horizontal condition, the action columns repeat once for every horizontal
              // cell entry. Each repeat may have its own width, looked up by that cell's index.
              for (int hIndex = 0; hIndex < hCellEntries; hIndex++)
              {
                  for (int i = 0; i < aCsCount ; i++)
                  {
                      
                      totalDTWidth += tableEntry.getActionStubEntryAt(i).getWidth(hIndex); 
                  }
                  if(tableEntry.hasAdditionalActionStubEntry())
                  {
                    totalDTWidth += tableEntry.getAdditionalActionStubEntry().getWidth(hIndex);  
                  }
                  
              }
          }
          else
          {
              for (int i = 0; i < aCsCount ; i++)
              {
                  
                  // Index -1 means there is no horizontal condition. getDTMainFragment passes the
                  // same -1 when it reads action widths and cells.
                  totalDTWidth += tableEntry.getActionStubEntryAt(i).getWidth(-1); 
              }
              if(tableEntry.hasAdditionalActionStubEntry())
              {
                totalDTWidth += tableEntry.getAdditionalActionStubEntry().getWidth(-1);  
              }
              
              
          }
          
        }
        catch (RuleEditorException e)
        {
          // A failure is logged and generation continues. The sums keep whatever was added before
          // the exception.
          logger.warn(e.getLocalizedMessage(), e);
            
        }
     
        
            
        
        
        
    }
    
    /**
     * Returns all the over view fragments which includes table name, comments and
     * Properties entry as a string.
     * @param DecisionTableEntry which gives all the overview fragments of table.
     * @return string fragments which contains table name, comment and properties entry.
     */
    private String getDTOverviewFragment(DecisionTableEntry tableEntry)
    {
        //initialize objects
        StringBuffer dtOVFrag = new StringBuffer();

        //start the <table> tag
        dtOVFrag.append(BaseHTMLTagGenerator.getStartTable());

        //append the table row fragment and table data fragment for table name
        dtOVFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
        //concatenate the keyword and decision table entry name and append it
        dtOVFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                concatKeyWordAndDynamicFrag("DecisionTable : ", escapeHTML(tableEntry //$NON-NLS-1$
                        .getName()))));
        dtOVFrag.append(HTMLTag.TR.getEndTag());

        //append the table row fragment and table data fragments for comments
        dtOVFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
        dtOVFrag.append(BaseHTMLTagGenerator
                .getTableDataFragment(BaseHTMLTagGenerator
                        .getCommentsFragment(tableEntry.getComments())));
        dtOVFrag.append(HTMLTag.TR.getEndTag());

        //concatenate the properties entry fragment and append it
        dtOVFrag.append(getDTPropertiesFrag(tableEntry));
        dtOVFrag.append(HTMLTag.TR.getEndTag());

        //append the table end tag
        dtOVFrag.append(HTMLTag.TABLE.getEndTag());
        //return the string which contains all fragment of a table's over view.
        return dtOVFrag.toString();
    }

    /**
     * Returns the decision table properties entry fragments such as rows are mutually exclusive and 
     * return multiple match.
     * @param DecisionTableEntry object
     * @return string which is a concatentation of all the properties of decisiontable.
     */
    private String getDTPropertiesFrag(DecisionTableEntry dtEntry)
    {
        //initialize the objects to generate html Reports.
        StringBuffer dtPropFrag = new StringBuffer();
        String propStr = ""; //$NON-NLS-1$

        //get the properties entry of a decision table entry.
        PropertiesEntry dtPropEntry = dtEntry.getPropertiesEntry();

        //check for properties entry not to be null 
        if (dtPropEntry != null)
        {
            //decision table properties are return multiple match and rows are mutually exclusive
            final String rmmProp = dtPropEntry.getProperty(
                    "ReturnMultipleMatch", //$NON-NLS-1$
                    Boolean.toString(false));

            //append the table row fragment and table data fragment for properties RULE_RETURN_MULTIPLE_MATCH
            dtPropFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
            //concatenate the kwd-return multiple match	dv-true/false
            propStr = BaseHTMLTagGenerator
                    .getActionLabel("Return multiple matches = ") //$NON-NLS-1$
                    + BaseHTMLTagGenerator.getDynamicValueFragment(rmmProp);
            // These rows are written only when a properties entry exists. Otherwise the fragment
            // is empty.
            dtPropFrag.append(BaseHTMLTagGenerator.getTableDataFragment(propStr));
            dtPropFrag.append(HTMLTag.TR.getEndTag());

            //decision table properties are mutually exclusive

            final String mrProp = dtPropEntry.getProperty(
                    "RowsAreMutuallyExclusive", //$NON-NLS-1$
                    Boolean.toString(false));

            //append the table row fragment and table data fragment for  properties RULE_MUTUALLY_EXCLUSIVE
            dtPropFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
            //concatenate the kwd-rows are mutually exclusive	dv-true/false
            propStr = BaseHTMLTagGenerator
                    .getActionLabel("Rows are mutually exclusive = ") //$NON-NLS-1$ 
                    + BaseHTMLTagGenerator.getDynamicValueFragment(mrProp);
            dtPropFrag.append(BaseHTMLTagGenerator.getTableDataFragment(propStr));
            dtPropFrag.append(HTMLTag.TR.getEndTag());
        }
        //return the fragment which contains the properties of a decision table.
        return dtPropFrag.toString();
    }

    /**
     * Returns the keyword and dynamic fragments when concatenated.
     * @param String inputStr which acts as a keyword
     * @param String  inputStr which will be the dynamic value string
     * @return String ret which is a concatenation of keyword and dynamic value.
     */
    private String concatKeyWordAndDynamicFrag(String keyword,
            String dynamicValue)
    {
        // initialize the objects
        StringBuffer finalTag = new StringBuffer();

        // get the keyword fragment from the key
        finalTag.append(BaseHTMLTagGenerator.getKeywordFragment(keyword));

        // append space for 2 times after keyword fragment
        finalTag.append(BaseHTMLTagGenerator.getSpaces(2));

        // The dynamic value is appended as given, so callers pass text that is already escaped, as
        // getDTOverviewFragment does with the table name.
        finalTag.append(BaseHTMLTagGenerator
                .getDynamicValueFragment(dynamicValue));

        return finalTag.toString();
    }

    /**
     * Returns the entire decision table fragment which of a body element of Decision Table.
     * @param DecisionTableEntry tableEntry
     * @return body fragment string.
     * @exception RuleEditorException if reading the table entries fails.
     */
    private String getDTMainFragment(DecisionTableEntry tableEntry)
            throws RuleEditorException
    {
        //initialize the objects to generate html Reports.
        final StringBuffer dtFrag = new StringBuffer();

        //read horizontal and vertical entries of condition stub,action stub
        //variables
        final int vCsCount = tableEntry.getVConditionStubEntriesCount();
        // Column layout of each row: vertical condition stubs, then the additional condition stub,
        // then one group of action stubs plus the additional action stub. With a horizontal
        // condition, that group repeats once per horizontal cell entry.
        final int aCsCount = tableEntry.getActionStubEntriesCount();
        int totalColms = 0;
        int addCondCount = 0;
        // Overwritten below from the first condition stub. If neither a vertical nor an additional
        // condition stub exists, the method returns before this value is used.
        int rowCount = -1;
        int hCellEntries = 0;
        // Starts before the first horizontal cell. It is incremented when each action group
        // starts, so the first group reads index 0. It stays -1 when there is no horizontal
        // condition.
        int hIndex = -1;
        int addActionCount = 0;
        boolean hasHCondition = tableEntry.hasHConditionStubEntry();
        boolean hasAddConditionStubEntry = tableEntry
                .hasAdditionalConditionStubEntry();

        //Declarations of stub entries.

        AdditionalConditionStubEntry additionalConditionStubEntry = null;
        ConditionStubEntry conditionStubEntry = null;
        ActionStubEntry actionStubEntry = null;
        AdditionalActionStubEntry additionalActionStubEntry = null;

        //Declarations of stub cell entries.
        CellEntry cellEntry = null;
        AdditionalConditionCellEntry addConditionCellEntry = null;
        AdditionalActionCellEntry additionalActionCellEntry = null;

        //Declarations of the cell Entry Html generators
        CellEntryHTMLGenerator cellEntryHTMLGenerator = null;
        AdditionalConditionCellEntryHTMLGenerator addCellEntryHTMLGenerator = null;
        AdditionalActionCellEntryHTMLGenerator additionalActionCellEntryHTMLGenerator = null;

        //Increament the total columns by additional stub entries count.
        if (hasAddConditionStubEntry)
        {
            // An additional condition stub adds at most one column, and so does an additional
            // action stub.
            addCondCount = 1;
        }
        if (tableEntry.hasAdditionalActionStubEntry())
        {
            addActionCount = 1;
        }

        // With 2 vertical condition stubs, 3 action stubs and both additional stubs, this gives 2
        // + 3 + 1 + 1 = 7. For a horizontal condition it is recomputed once the number of
        // horizontal cells is known.
        totalColms = vCsCount + aCsCount + addCondCount + addActionCount; //Note:Logic works only when has-H condtion is false.

        //Get the first vertical condition stub and find its cell entries count.
        try
        {
            // The first vertical condition stub decides how many rule rows are drawn. If reading
            // it fails, the exception is logged and the additional condition stub supplies the row
            // count instead.
            conditionStubEntry = tableEntry.getVConditionStubEntryAt(0);
        }
        catch (RuleEditorException e1)
        {
            logger.warn(e1.getLocalizedMessage(), e1);
        }
        if (conditionStubEntry != null)
        {
            // Every other column is read with the same row index, so each stub is expected to hold
            // at least this many cell entries.
            rowCount = conditionStubEntry.getCellEntriesCount();
        }
        else if (hasAddConditionStubEntry)
        {
            additionalConditionStubEntry = tableEntry
                    .getAdditionalConditionStubEntry();
            rowCount = additionalConditionStubEntry.getCellEntriesCount();
        }
        else
        {
            //If no stub entries found return blank string.
            return ""; //$NON-NLS-1$
        }

        String tableHeaderAttr = ""; //$NON-NLS-1$
        // Placeholder only; every use below assigns width first.
        int width = 100;

        /*
         * If condition stub orientation is horizontal then we need to display a column: header
         * row with stub name and entries. 
         */
        if (hasHCondition)
        {
            dtFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
            //append the header tag for condition stub and append to the html body.
            try
            {
                conditionStubEntry = tableEntry.getHConditionStubEntry();
                // This equals vCsCount + addCondCount, so the name cell spans exactly the
                // condition columns. It is drawn at totalConditionWidth.
                final int colSpan = totalColms - (aCsCount + addActionCount);
                // This width is not used; it is replaced in the loop before any output.
                width = conditionStubEntry.getWidth();
                tableHeaderAttr = "bgcolor='#DBD5BF' colspan='" + colSpan //$NON-NLS-1$
                        + "' width='" + totalConditionWidth //$NON-NLS-1$
                        + "' align=\"center\"" //$NON-NLS-1$
                        + " title='" + escapeHTML(conditionStubEntry.getName()) + "'"; //$NON-NLS-1$

                dtFrag
                        .append(BaseHTMLTagGenerator.getTableDataFragment(
                                escapeHTML(conditionStubEntry.getName()), tableHeaderAttr));
            }
            catch (RuleEditorException e)
            {
                logger.warn(e.getLocalizedMessage(), e);
            }

            //Append the header tag for cell entries of condition stub  
            hCellEntries = conditionStubEntry.getCellEntriesCount();
            // One header cell per horizontal cell entry. Each spans one full action group, and its
            // width is that group's action widths added up for index i.
            for (int i = 0; i < hCellEntries; i++)
            {
                width = 0;
                for (int j = 0; j < aCsCount; j++)
                {
                    width += tableEntry.getActionStubEntryAt(j).getWidth(i);
                }
                if (tableEntry.hasAdditionalActionStubEntry())
                {
                    width += tableEntry.getAdditionalActionStubEntry().getWidth(
                            i);
                }

                cellEntry = conditionStubEntry.getCellEntry(i);
                //findout the colspan for the each header cell entry
                final int colSpan = aCsCount + addActionCount;
                cellEntryHTMLGenerator = (CellEntryHTMLGenerator) repGenFactory
                        .getHTMLReportGenerator(cellEntry);

                final String cellFrag = cellEntryHTMLGenerator
                        .getFragment(cellEntry);

                // The cell fragment goes into the content unescaped, but it is escaped for the
                // single-quoted title attribute.
                final String attribute = "bgcolor='#E2EBF1'" //$NON-NLS-1$
                        + " colspan='" + colSpan + //$NON-NLS-1$
                        "' width='" + width + "' align=\"center\"" //$NON-NLS-1$
                        + " title='" + escapeHTML(cellFrag) + "'"; //$NON-NLS-1$ 
                dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                        cellFrag, attribute));
            }

            dtFrag.append(HTMLTag.TR.getEndTag());

            //Append a row with blank cells.
            totalColms = vCsCount + addCondCount + (aCsCount + addActionCount)
                    * hCellEntries;
            // A blank spacer row spanning every column separates the horizontal header from the
            // stub names.
            final String attribute = " colspan='" + totalColms + "' width='" + totalDTWidth + "' align=\"center\""; //$NON-NLS-1$ //$NON-NLS-2$
            dtFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
            dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment("",  //$NON-NLS-1$
                    attribute));
            dtFrag.append(HTMLTag.TR.getEndTag());

            //add the width attribute to the main table
            dtFrag.append(HTMLTag.TABLE.getEndTag());
            // Closes the table opened in getFragment and opens a new one with the same attributes.
            // The horizontal header rows therefore sit in their own table, and the end tag written
            // by getFragment closes this second table.
            dtFrag.append(BaseHTMLTagGenerator.getStartTable("class = \"tableForDT\" width=\""+totalDTWidth+"\"")); //$NON-NLS-1$
            
            
        }

        //create a new row for vertical condition stubs, ad(s) and
        //action stubs and ads.
        dtFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

        // A single header row of stub names, written in the same column order the body loop uses.
        try
        {
            //Append the vertical condition stubs
            for (int i = 0; i < vCsCount; i++)
            {
                conditionStubEntry = tableEntry
                        .getVConditionStubEntryAt(i);
                width = conditionStubEntry.getWidth();
                tableHeaderAttr = "bgcolor='#DBD5BF' colspan='1' width='" //$NON-NLS-1$
                        + width + "' align=\"center\"" //$NON-NLS-1$
                        + " title='" + escapeHTML(conditionStubEntry.getName()) + "'"; //$NON-NLS-1$  
                dtFrag
                        .append(BaseHTMLTagGenerator.getTableDataFragment(
                                escapeHTML(conditionStubEntry.getName()), tableHeaderAttr));
            }

            //Append the vertical condition stub additional.
            if (hasAddConditionStubEntry)
            {
                additionalConditionStubEntry = tableEntry
                        .getAdditionalConditionStubEntry();
                width = additionalConditionStubEntry.getWidth();
                tableHeaderAttr = "bgcolor='#DBD5BF' colspan='1' width='" + width + //$NON-NLS-1$
                    "' align=\"center\"" + " title='" + //$NON-NLS-1$
                    escapeHTML(additionalConditionStubEntry.getName()) + "'"; //$NON-NLS-1$
                dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                        escapeHTML(additionalConditionStubEntry.getName()), tableHeaderAttr));
            }

            //Append the action stubs and its additionals.
            if (hasHCondition)
            {
                // The order here (action stubs, then the additional action stub, for each
                // horizontal cell) must match the acnIndex calculation in the body loop, or names
                // and cells would not line up.
                for (int hCellIndex = 0; hCellIndex < hCellEntries; hCellIndex++)
                {
                  for (int actionIndex = 0; actionIndex < aCsCount; actionIndex++)
                  {
                      actionStubEntry = tableEntry.getActionStubEntryAt(actionIndex);
                      width = actionStubEntry.getWidth(hCellIndex);
                      tableHeaderAttr = "bgcolor='#F3E9BE' colspan='1' width='" //$NON-NLS-1$
                          + width + "' align=\"center\"" //$NON-NLS-1$
                          + " title='" + escapeHTML(actionStubEntry.getName()) + "'"; //$NON-NLS-1$
                      dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                              escapeHTML(actionStubEntry.getName()), tableHeaderAttr));
                  }
                  if (tableEntry.hasAdditionalActionStubEntry())
                  {
                      additionalActionStubEntry = tableEntry
                              .getAdditionalActionStubEntry();
                      width = additionalActionStubEntry.getWidth(hCellIndex);
                      tableHeaderAttr = "bgcolor='#F3E9BE' colspan='1' width='" //$NON-NLS-1$
                          + width + "' align=\"center\"" + " title='" //$NON-NLS-1$
                          + escapeHTML(additionalActionStubEntry.getName()) + "'"; //$NON-NLS-1$
                      dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                              escapeHTML(additionalActionStubEntry.getName()), tableHeaderAttr));
                  }
                }
            }
            else
            {
                for (int actionIndex = 0; actionIndex < aCsCount; actionIndex++)
                {
                    actionStubEntry = tableEntry.getActionStubEntryAt(actionIndex);
                    width = actionStubEntry.getWidth(-1);
                    tableHeaderAttr = "bgcolor='#F3E9BE' colspan='1' width='" //$NON-NLS-1$
                                    + width + "' align=\"center\"" //$NON-NLS-1$
                                    + " title='" + escapeHTML(actionStubEntry.getName()) + "'"; //$NON-NLS-1$
                    dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                            escapeHTML(actionStubEntry.getName()), tableHeaderAttr));
                }
                if (tableEntry.hasAdditionalActionStubEntry())
                {
                    additionalActionStubEntry = tableEntry
                            .getAdditionalActionStubEntry();
                    width = additionalActionStubEntry.getWidth(-1);
                    tableHeaderAttr = "bgcolor='#F3E9BE' colspan='1' width='" //$NON-NLS-1$
                        + width + "' align=\"center\"" + " title='" //$NON-NLS-1$
                        + escapeHTML(additionalActionStubEntry.getName()) + "'"; //$NON-NLS-1$
                    dtFrag.append(BaseHTMLTagGenerator.getTableDataFragment(
                            escapeHTML(additionalActionStubEntry.getName()), tableHeaderAttr));
                }
            }
        }
        catch (RuleEditorException e)
        {
            // A failure stops the header row at the failing stub. The row is still closed and the
            // body is still written.
            logger.warn(e.getLocalizedMessage(), e);
        }
        dtFrag.append(HTMLTag.TR.getEndTag());

        //Start filling the cells in a row wise format.
        //Iterate through the each rules in the decision table
        for (int rIndex = 0; rIndex < rowCount; rIndex++)
        {
            dtFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

            //Iterate through the each column of each row in the decision table
            for (int cIndex = 0; cIndex < totalColms; cIndex++)
            {
                // The additional condition column always sits right after the vertical condition
                // columns, at index vCsCount.
                if ((hasAddConditionStubEntry) && (cIndex == vCsCount))
                {
                    try
                    {
                        // Find non-excel cells, they will have span value -1 
                        //needed to skip them for html
                        additionalConditionStubEntry = tableEntry
                                .getAdditionalConditionStubEntry();
                        addConditionCellEntry = additionalConditionStubEntry
                                .getCellEntry(rIndex);

                        // A negative span marks a cell covered by the rowspan of a cell above it.
                        // Writing no cell keeps the following columns in place.
                        if (addConditionCellEntry.getSpan() >= 0)
                        {
                            width = additionalConditionStubEntry.getWidth();
                            addCellEntryHTMLGenerator = (AdditionalConditionCellEntryHTMLGenerator) repGenFactory
                                    .getHTMLReportGenerator(
                                            addConditionCellEntry);
                            final String addCellFrag = addCellEntryHTMLGenerator
                                    .getFragment(addConditionCellEntry);
                            final String attribute = "bgcolor='#E2EBF1' rowspan='" + //$NON-NLS-1$
                                addConditionCellEntry.getSpan() + //$NON-NLS-1$
                                "' width='" + width + "' title='" + escapeHTML(addCellFrag) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                            dtFrag.append(BaseHTMLTagGenerator
                                    .getTableDataFragment(addCellFrag, attribute));
                        }
                    }
                    catch (RuleEditorException e)
                    {
                        logger.warn(e.getLocalizedMessage(), e);
                    }
                }

                //fill the column of vertical condition stub
                else if (cIndex < vCsCount)
                {
                    try
                    {
                        // Find non-excel cells, they will have span value -1 
                        //needed to skip them for html
                        conditionStubEntry = tableEntry
                                .getVConditionStubEntryAt(cIndex);
                        width = conditionStubEntry.getWidth();
                        cellEntry = conditionStubEntry.getCellEntry(rIndex);

                        if (cellEntry.getSpan() >= 0)
                        {
                            cellEntryHTMLGenerator = (CellEntryHTMLGenerator) repGenFactory
                                    .getHTMLReportGenerator(
                                            cellEntry);
                            final String cellFrag = cellEntryHTMLGenerator
                                    .getFragment(cellEntry);
                            // Each vertical condition cell spans as many rows as its entry
                            // reports, and is drawn at the width of its stub.
                            final String attribute = "bgcolor='#E2EBF1' rowspan='" + //$NON-NLS-1$
                                cellEntry.getSpan() + "' width='" + //$NON-NLS-1$
                                width + "'title='" + escapeHTML(cellFrag) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                            dtFrag.append(BaseHTMLTagGenerator
                                    .getTableDataFragment(cellFrag, attribute));
                        }
                    }
                    catch (RuleEditorException e)
                    {
                        logger.warn(e.getLocalizedMessage(), e);
                    }
                }

                // fill in the action stubs and additional stubs.
                else
                {
                    //Find current action stub index.
                    final int acnIndex = (cIndex - (vCsCount + addCondCount))
                            % (aCsCount + addActionCount);
                    //Find the h cell index                   
                    if ((acnIndex == 0) && (hasHCondition))
                    {
                        // acnIndex is the position inside an action group of aCsCount +
                        // addActionCount columns. With 2 vertical, 1 additional condition and 3 +
                        // 1 action columns, cIndex 3 and 7 start groups 0 and 1, and cIndex 6 is
                        // the additional action of group 0. The modulus is never zero here,
                        // because columns past the condition columns exist only when there is an
                        // action or additional action.
                        hIndex++;
                    }

                    // the table entry has additional action and current entry is additional
                    if ((tableEntry.hasAdditionalActionStubEntry())
                            && (acnIndex == aCsCount))
                    {
                        //get the additional cell entry and get its span.
                        additionalActionStubEntry = tableEntry
                                .getAdditionalActionStubEntry();
                        // Additional action cells are written with the span the entry reports,
                        // unless a negative span marks them as covered by a cell above.
                        width = additionalActionStubEntry.getWidth(hIndex);
                        additionalActionCellEntry = additionalActionStubEntry
                                .getCellEntry(hIndex, rIndex);
                        // Get the HTML report generator of the cell entry
                        additionalActionCellEntryHTMLGenerator = (AdditionalActionCellEntryHTMLGenerator) repGenFactory
                                .getHTMLReportGenerator(
                                        additionalActionCellEntry);
                        // The cell fragment is generated twice: escaped for the title attribute
                        // and unescaped for the cell content.
                        final String attribute = "bgcolor='#EDF4F8' rowspan='" + //$NON-NLS-1$
                            additionalActionCellEntry.getSpan() + "' width='" + //$NON-NLS-1$
                            width + "'title='" + //$NON-NLS-1$
                            escapeHTML(additionalActionCellEntryHTMLGenerator
                                    .getFragment(additionalActionCellEntry))
                            + "'"; //$NON-NLS-1$
                        if (additionalActionCellEntry.getSpan() >= 0)
                        {
                            dtFrag.append(BaseHTMLTagGenerator
                                    .getTableDataFragment(
                                            additionalActionCellEntryHTMLGenerator
                                                    .getFragment(additionalActionCellEntry),
                                            attribute));
                        }
                    }
                    else
                    {
                        //Get the current actionstub entry.
                        actionStubEntry = tableEntry
                                .getActionStubEntryAt(acnIndex);
                        // This lookup is outside the try, so a failure here leaves
                        // getDTMainFragment and getFragment with the exception instead of being
                        // logged.
                        width = actionStubEntry.getWidth(hIndex);
                        try
                        {
                            // Skip the non-excel cell entries
                            // For non-excel entry span value is set to -1
                            // needed to skip them for html
                            cellEntry = actionStubEntry
                                    .getCellEntry(hIndex, rIndex);
                            if (cellEntry.getSpan() >= 0)
                            {
                                cellEntryHTMLGenerator = (CellEntryHTMLGenerator) repGenFactory
                                        .getHTMLReportGenerator(cellEntry);
                                String attribute = "bgcolor='#EDF4F8' rowspan='" //$NON-NLS-1$
                                    + cellEntry.getSpan() + "' width='" + width + //$NON-NLS-1$
                                    "'title='" + escapeHTML(cellEntryHTMLGenerator.getFragment(cellEntry)) //$NON-NLS-1$
                                    + "'"; //$NON-NLS-1$
                                dtFrag
                                        .append(BaseHTMLTagGenerator
                                                .getTableDataFragment(
                                                        cellEntryHTMLGenerator
                                                                .getFragment(cellEntry),
                                                        attribute));
                            }
                        }
                        catch (RuleEditorException e)
                        {
                            logger.warn(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
            dtFrag.append(HTMLTag.TR.getEndTag());
            // Reset so the next row starts again at the first horizontal cell.
            hIndex = -1;
        }

        return dtFrag.toString();
    }

    /**
     * Encodes the HTML special characters of a text so that it can be placed
     * in element content or in a quoted attribute value.
     * @param value the text to encode.
     * @return the encoded text.
     */
    private static String escapeHTML(String value)
    {
        // A null value is rendered as the text "null", because String.valueOf of a null object
        // returns that text.
        final String text = String.valueOf(value);
        final StringBuffer encoded = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                // Each character is handled exactly once, so an ampersand produced by an entity is
                // never escaped again.
                case '&': encoded.append("&amp;"); break; //$NON-NLS-1$
                case '<': encoded.append("&lt;"); break; //$NON-NLS-1$
                case '>': encoded.append("&gt;"); break; //$NON-NLS-1$
                case '"': encoded.append("&quot;"); break; //$NON-NLS-1$
                // Single quotes must be escaped because the title, colspan and width attributes in
                // this class are quoted with single quotes.
                case '\'': encoded.append("&#39;"); break; //$NON-NLS-1$
                default: encoded.append(c);
            }
        }
        return encoded.toString();
    }
}
