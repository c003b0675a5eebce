/*
 * Turns the text of an additional-action cell into action entries. The text is parsed into action
 * descriptions, and ActionBuilder builds each one onto the cell's action at the same position.
 * Existing actions are reused, missing ones are added and surplus ones are deleted; on a parse or
 * build failure every action of the cell is deleted. Parse errors are kept for hasErrors and
 * getErrors. One build context serves all actions of a call and all calls on the same builder.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class specialized for AdditionalAction cell entry, uses ActionBuilder
 * to build ActionEntry 
 */

public class AdditionalActionBuilder
{
    private final AdditionalActionCellEntry cellEntry;
    /**
     * Shared by every ActionBuilder this class creates; the service-based constructor makes a new
     * context.
     */
    private final AdditionalEntryBuildContext buildContext;    
    /**
     * Parse errors of the latest call; each call replaces the errors of the previous one.
     */
    private List<ParserException> results = new ArrayList<ParserException>();

    public AdditionalActionBuilder(
        AdditionalActionCellEntry cellEntry,
        IClassService service)
    {
        this(cellEntry, new AdditionalEntryBuildContext(service));
    }

    public AdditionalActionBuilder(
        AdditionalActionCellEntry cellEntry,
        AdditionalEntryBuildContext buildContext)
    {
        this.cellEntry = cellEntry;
        this.buildContext = buildContext;
    }

    /**
     * Build the action entries for the action cell from the given text.
     * Existing action entries are reused in order and new ones are added in
     * the sequence in which the actions appear in the input text. On error
     * all action entries of the cell are deleted.
     * 
     * @throws RuleEditorException
     */
    public void addAdditionalAction(String text)
        throws RuleEditorException
    {
        List<ActionDescr> actionList = null;
        // A null cell, or null or empty text, returns before the try, so the cell is not saved and
        // results keeps whatever the previous call left.
        if ((cellEntry == null) || (text == null) || (text.equals("")))
        {
            return;
        }
        try
        {
            // Get List of actions 
            results.clear();
            AdditionalActionParser parser = new AdditionalActionParser();
            text = AdditionalEntryBuildHelper.preProcessExcelLineFeeds(text);
            // parse returns null when the lexer or parser recorded errors. Those errors are copied
            // into results and raise the exception below, so a null list is never built.
            actionList = parser.parse(text);
            makeErrorList(parser);

            if (hasErrors())
            {
                throw new RuleEditorException(
                    "Invalid input for other action");
            }
            if (actionList != null)
            {
                int entryIndex = 0;
                for (ActionDescr actionDescr : actionList)
                {
                    ActionEntry actionEntry;

                    // Setup ActionEntry for this action
                    if (cellEntry.getActions().length > entryIndex)
                    {
                        actionEntry = cellEntry.getActions()[entryIndex];
                    }
                    else
                    {
                        actionEntry = cellEntry.addAction();
                    }
                    ActionBuilder builder =
                        new ActionBuilder(actionEntry, actionDescr);
                    actionEntry = builder.buildActionEntry(buildContext);
                    entryIndex++;
                }
                // The array is read after all builds; entries from entryIndex on had no parsed
                // action. Example: 3 existing actions and 2 parsed ones delete the third.
                ActionEntry[] oldEntries = cellEntry.getActions();
                for (int i = entryIndex; i < oldEntries.length; i++)
                {
                    cellEntry.deleteAction(oldEntries[i]);
                }
            }
        }
        catch (RuleEditorException ex)
        {
            // Every action is removed, including those built before the failure, and the cell is
            // then saved in finally.
            ActionEntry[] entries = cellEntry.getActions();
            for (ActionEntry entry : entries)
            {
                cellEntry.deleteAction(entry);
            }
            throw ex;
        }
        catch (ParserException ex)
        {
            ActionEntry[] entries = cellEntry.getActions();
            for (ActionEntry entry : entries)
            {
                cellEntry.deleteAction(entry);
            }
            // A thrown ParserException is kept with the collected errors, so getErrors reports it
            // too.
            results.add(ex);
            throw new RuleEditorException(ex, "Unexpected error occured: " + ex.getMessage());
        }
        finally
        {
            cellEntry.save();
        }
    }

    public boolean hasErrors()
    {
        return !results.isEmpty();
    }

    public List<ParserException> getErrors()
    {
        // Returns the builder's own list, which the next call clears.
        return results;
    }

    private void makeErrorList(AdditionalActionParser parser)
    {
        for (ParserException parseExcep : parser.getErrors())
        {
            results.add(parseExcep);
        }
    }

    private String getErrorMessages()
    {
        StringBuffer message = new StringBuffer();
        for (ParserException parseExcep : results)
        {
            message.append(parseExcep.getMessage() + " ");
        }            
        return message.toString();
    }
}
