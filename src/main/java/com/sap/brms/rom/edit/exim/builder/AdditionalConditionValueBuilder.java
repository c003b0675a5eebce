/*
 * Parses the text of an additional-condition cell, turns each parsed condition into a new
 * condition entry on the cell, and then saves the cell. The input first has spreadsheet line-feed
 * escapes replaced and then goes through AdditionalConditionParser. The parser's errors are copied
 * into this builder's error list, and any error ends the call with a RuleEditorException before
 * any entry is added. Each ConditionDescr is built through ConditionBuilder with one shared
 * AdditionalEntryBuildContext, so alias caches in that context carry over between conditions and
 * between calls.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;

import java.util.ArrayList;
import java.util.List;

public class AdditionalConditionValueBuilder {

	private final AdditionalConditionCellEntry cellEntry;
	private final AdditionalEntryBuildContext buildContext;
	/**
	 * Parser errors from the latest call on this builder are kept here; each call replaces the
	 * errors of the previous one.
	 */
	private List<ParserException> results;
	
	public AdditionalConditionValueBuilder(AdditionalConditionCellEntry cellEntry, IClassService service) {
		results = new ArrayList<ParserException>();
		this.cellEntry = cellEntry;
		buildContext = new AdditionalEntryBuildContext(service);
	}
	
	public AdditionalConditionValueBuilder(AdditionalConditionCellEntry cellEntry, AdditionalEntryBuildContext buildContext)
	{
		results = new ArrayList<ParserException>();
		this.cellEntry = cellEntry;
		this.buildContext = buildContext;
	}
	
	public void addAdditionalCondition(String input) throws RuleEditorException {
		
		// A null cell, null input or empty input returns silently, without parsing, without saving
		// and without clearing the errors left by an earlier call.
		if(cellEntry == null || input == null || input.equals(""))
			return;
		
		List<ConditionDescr> conditions = null;
			
		try{
			results.clear();
			AdditionalConditionParser parser = new AdditionalConditionParser();
			input = AdditionalEntryBuildHelper.preProcessExcelLineFeeds(input);
			conditions = parser.parse(input);
			makeErrorList(parser);
			
			// The thrown message is generic; the individual parser errors are only reachable
			// through getErrors.
			if(hasErrors())
			{
				throw new RuleEditorException("Invalid input for other condition");
			}

			if (conditions != null) {
				for (ConditionDescr condDescr : conditions) {
					// The entry is added to the cell before it is built, so each descriptor
					// produces exactly one new entry in the cell.
					ConditionEntry condEntry = cellEntry.addCondition();
					ConditionBuilder builder = new ConditionBuilder(condEntry, condDescr);
					condEntry = builder.buildConditionEntry(buildContext);
				}
			}
		}
		catch(ParserException e) {
			// A thrown ParserException is recorded as well, so hasErrors stays true after the
			// wrapping exception propagates.
			results.add(e);
			throw new RuleEditorException(e, "Unexpected error occured: " + e.getMessage());
		}
		
		// Reached only when parsing and every build finished without an exception.
		cellEntry.save();
	}
	
	public boolean hasErrors() {
		return !results.isEmpty();
	}

	
	public List<ParserException> getErrors() {
		// Returns the live list rather than a copy, and its contents are replaced by the next
		// non-empty call.
		return results;
	}
	
	private void makeErrorList(AdditionalConditionParser parser) {
		
		for(ParserException parseExcep : parser.getErrors())
		{
			results.add(parseExcep);
		}
	}

	@SuppressWarnings("unused")
	private String getErrorMessages() {
		StringBuffer message = new StringBuffer();
		
		for(ParserException parseExcep : results)
		{
			message.append(parseExcep.getMessage() + " ");
		}
		
		return message.toString();
	}
}
