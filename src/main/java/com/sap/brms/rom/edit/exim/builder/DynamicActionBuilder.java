/*
 * Rebuilds a cell's value expressions from action text: DynamicActionParser turns the text into
 * expression descriptions and ExpressionBuilder builds each into the cell. Existing entries are
 * overwritten in order, more are added where the cell allows complex values, and leftover ones are
 * deleted. On any failure all value entries are deleted, and the cell is saved whenever parsing
 * was attempted.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;

import java.util.ArrayList;
import java.util.List;

public class DynamicActionBuilder {
	
	private final CellEntry cellEntry;
	private final AdditionalEntryBuildContext buildContext;
	
	/**
	 * Parse errors of the latest call; each call replaces the errors of the previous one.
	 */
	private List<ParserException> results = new ArrayList<ParserException>();
	
	public DynamicActionBuilder(CellEntry cellEntry, IClassService service){
		this(cellEntry, new AdditionalEntryBuildContext(service));
	}
	
	public DynamicActionBuilder(CellEntry cellEntry, AdditionalEntryBuildContext buildContext){
		this.cellEntry = cellEntry;
		this.buildContext = buildContext;
	}
	
	/**
	 * A null cell or null or empty text returns without saving.
	 */
	public void addDynamicAction(final String text) throws RuleEditorException{

		if(cellEntry==null){
			return;
		}
		if(text==null || text.equals("")){
			return;
		}
		List<ExpressionDescr> expressionList = null;
		
		int entryIndex = 0;
		try {
			results.clear();
			DynamicActionParser parser = new DynamicActionParser();
			String convertedText = AdditionalEntryBuildHelper.preProcessExcelLineFeeds(text);
			expressionList = parser.parse(convertedText);
			makeErrorList(parser);

			// The resulting RuleEditorException reaches the outer catch, which deletes all
			// entries; the parser errors stay available from getErrors.
			if (hasErrors()) {
				throw new RuleEditorException("Invalid input for action");
			}

			if(expressionList!=null){
				try {
					ExpressionEntry expressionEntry = null;
					//build dynamic alias choices using the dynamic list of aliases
					IAliasHolder[] aliasHolders = cellEntry
							.getValueEntries()[0].getAliasChoicesForDynamicValue(true);
					// One resolver from the first entry's dynamic alias choices, together with the
					// EXPRESSION context, serves every expression.
					ParserAliasResolver aliasResolver = new ParserAliasResolver(
							aliasHolders, buildContext.getClassService());
					buildContext.pushAliasResolver(aliasResolver);
					buildContext
							.pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.EXPRESSION);

					for (ExpressionDescr exprDescr : expressionList) {
						if (entryIndex == 0) {
						// first expression
							expressionEntry = cellEntry
									.getValueEntries()[0];
						} else {
							// Later expressions reuse the existing entry at their index or else
							// append one; e.g. three expressions on a two-entry cell reuse 0 and 1
							// and add 2.
							if (!cellEntry.canValueBeComplex()) {
								throw new RuleEditorException(
										"Complex values are not allowed");
							}

							//complete the sequence of expression entries
							if (cellEntry.getValueEntries().length - 1 >= entryIndex) {
								expressionEntry = cellEntry
										.getValueEntries()[entryIndex];
							} else {
								expressionEntry = cellEntry.addExpression(entryIndex);
							}
						}

					//build expression
					ExpressionBuilder builder = new ExpressionBuilder(
							expressionEntry, exprDescr);
					expressionEntry = builder.buildExpressionEntry(buildContext);
					entryIndex++;
					} // end loop over expressionList

					//remove old expression entries beyond the new sequence
					ExpressionEntry[] oldEntries = cellEntry.getValueEntries();
					// Deletes from the end down to the first unused index, never index 0; e.g.
					// four old entries and two expressions delete indices 3 and 2.
					for (int i = oldEntries.length - 1; i >= entryIndex && i > 0; i--) {
						cellEntry.deleteExpression(oldEntries[i]);
					}
				} catch (RuleEditorException ex) {
					throw ex;
				} catch (Exception ex) {
					// not expected
					throw new RuleEditorException(ex.getMessage());
				} finally {
					buildContext.popAliasResolver();
					buildContext.popResolverContext();
				}
			}
		} catch(RuleEditorException ex){
			// Clears every value entry so no partly built action remains; the finally block then
			// saves the emptied cell.
			for(ExpressionEntry entry : cellEntry.getValueEntries()){
				cellEntry.deleteExpression(entry);
			}
			throw ex;
		} catch (ParserException ex) {
			for(ExpressionEntry entry : cellEntry.getValueEntries()){
				cellEntry.deleteExpression(entry);
			}
			// Recorded so that getErrors reports a parse that failed by exception.
			results.add(ex);
			throw new RuleEditorException(ex, "Unexpected error occured: " + ex.getMessage());
		} finally {
			//save
			cellEntry.save();
		}
	}

	/**
	 * Determines whether an error has occurred during parsing.
	 * Holds the errors of the latest call
	 */
	public boolean hasErrors() {
		return !results.isEmpty();
	}

	public List<ParserException> getErrors(){
		// Returns the live list, which the next addDynamicAction call clears.
		return results;
	}

	/**
	 * Collects the errors of the parser into the results collection
	 */
	private void makeErrorList(DynamicActionParser parser) {
		for (ParserException parseExcep : parser.getErrors()) {
			results.add(parseExcep);
		}
	}
	
	/**
	 * Appends a space after each message; e.g. messages a and b give "a b ".
	 */
	private String getErrorMessages() {
		StringBuffer message = new StringBuffer();
		for (ParserException parseExcep : results) {
			message.append(parseExcep.getMessage() + " ");
		}
		return message.toString();
	}
	
}
