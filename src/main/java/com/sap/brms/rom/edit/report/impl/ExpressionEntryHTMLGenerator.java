/*
 * Builds the HTML report fragment for one expression entry in a fixed order: an optional operator
 * label, one "(" label per open bracket, the value, then one ")" label per close bracket. The
 * value is either a method alias whose "{...}" placeholders are replaced by argument fragments, or
 * the plain entry text styled as static or dynamic. Argument fragments come from generators handed
 * out by the report generator factory, which is fetched once in the constructor. A null or
 * non-expression input yields an empty string.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * This class will generate the fragment for the Expression Entry
 * 
 * 
 */
public class ExpressionEntryHTMLGenerator implements IReportGenerator {
	/**
	 * Set once by the constructor and used only by addArgument to obtain a generator for each
	 * argument entry.
	 */
	private IReportGeneratorFactory repGenFactory = null;

	/**
	 * This is the constructor of this class which will initialize the instance
	 * of the factory for the generation of report attributes
	 * 
	 */
	public ExpressionEntryHTMLGenerator() {
		repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
	}

	/**
	 * This method will return the expression fragment
	 * 
	 * @param obj
	 *            This will be the ExpressionEntry object
	 * @return This String will be having the html fragment for the
	 *         ExpressionEntry object
	 * @throws RuleEditorException
	 *             This exception needs to be handled by the client
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj) throws RuleEditorException {
		StringBuffer expressFrag = new StringBuffer();
		ExpressionEntry expEntry = null;
		// Anything that is not an ExpressionEntry skips every append, so the caller gets an empty
		// string rather than an exception.
		if (obj != null && obj instanceof ExpressionEntry) {
			expEntry = (ExpressionEntry) obj;
			expressFrag.append(getOperatorFrg(expEntry));
			expressFrag.append(getOpenBracketsFrag(expEntry));
			expressFrag.append(getExpValueFrag(expEntry));
			expressFrag.append(getCloseBracketsFrag(expEntry));

		}
		return expressFrag.toString();
	}

	private Object getOperatorFrg(ExpressionEntry expEntry) {
		StringBuffer operatorFrag = new StringBuffer();
		String op = expEntry.getOperator().trim();
		// Only a non-blank operator produces output: its label followed by a single space. An
		// expression without an operator therefore starts directly with its brackets or value.
		if (op != null && !op.equals("")) {
			operatorFrag.append(BaseHTMLTagGenerator.getOperatorLabel(op));
			operatorFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		}
		return operatorFrag.toString();
	}

	private String getExpValueFrag(ExpressionEntry expEntry) throws RuleEditorException {
		StringBuffer expValueFragment = new StringBuffer();
		String value = expEntry.getEntry().trim();
		ArgumentEntry[] args = expEntry.getArguments();
		// When arguments are present they take precedence over the static flag, and the trimmed
		// entry text is not used at all. Instead the alias string is rendered with the arguments
		// filled in.
		if (args.length > 0) {
			expValueFragment.append(getArgExp(expEntry));
		} else if (expEntry.isStatic()) {
			expValueFragment.append(BaseHTMLTagGenerator.getStaticValueFragment(value));
		} else {
			expValueFragment.append(BaseHTMLTagGenerator.getDynamicValueFragment(value));
		}
		return expValueFragment.toString();
	}

	private Object getOpenBracketsFrag(ExpressionEntry expEntry) {
		StringBuffer openBracketFrag = new StringBuffer();
		int opBrackets = expEntry.getCountOfOpenBrackets();
		String openBracket = "(";
		// With a count of 2 this emits two "(" labels, each followed by a space. A count of zero
		// or less emits nothing.
		for (int i = 0; i < opBrackets; i++) {
			openBracketFrag.append(BaseHTMLTagGenerator.getOperatorLabel(openBracket));
			openBracketFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		}
		return openBracketFrag.toString();
	}

	private Object getCloseBracketsFrag(ExpressionEntry expEntry) {
		StringBuffer closeBracketFrag = new StringBuffer();
		int closeBrackets = expEntry.getCountOfCloseBrackets();
		String closeBracket = ")";
		for (int i = 0; i < closeBrackets; i++) {
			closeBracketFrag.append(BaseHTMLTagGenerator.getOperatorLabel(closeBracket));
			closeBracketFrag.append(BaseHTMLTagGenerator.getSpaces(1));
		}
		return closeBracketFrag.toString();
	}

	/**
	 * Walks the alias from left to right and fills placeholders by position, so the n-th "{...}"
	 * is rendered from args[n]. For example, "sum of {a} and {b}" with two arguments yields "sum
	 * of " (dynamic), the fragment of args[0], " and " (dynamic), the fragment of args[1], then an
	 * empty trailing part. A null or empty alias yields "".
	 */
	private String getArgExp(ExpressionEntry entry) throws RuleEditorException {
		StringBuffer argExpFrag = new StringBuffer();
		String methodAlias = entry.getAliasString();
		if (methodAlias != null && !methodAlias.equalsIgnoreCase("")) {
			ArgumentEntry[] args = entry.getArguments();
			int searchFrom = 0;
			int argIndex = 0;
			if (args != null) {
				for (int start = methodAlias.indexOf("{", searchFrom); start >= 0; start = methodAlias.indexOf("{",
						searchFrom)) {
					int end = methodAlias.indexOf("}", start);
					String textBeforeArg = methodAlias.substring(searchFrom, start);
					argExpFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(textBeforeArg));
					String argPlaceholder = methodAlias.substring(start, end + 1);
					argExpFrag.append(addArgument(args[argIndex], argPlaceholder));
					// Resumes the search just past the closing brace, so text between placeholders
					// is emitted exactly once.
					searchFrom = end + 1;
					argIndex++;
				}
			}
			// Only the text after the last placeholder is trimmed. Text before each placeholder
			// keeps its spacing.
			String trailingText = methodAlias.substring(searchFrom).trim();
			argExpFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(trailingText));
			return argExpFrag.toString();
		}
		return "";
	}

	private String addArgument(ArgumentEntry argEntry, String argString) throws RuleEditorException {
		StringBuffer argFrag = new StringBuffer();
		ArgumentEntryHTMLGenerator argHTMLGen = null;
		// The cast relies on the factory mapping an ArgumentEntry to an
		// ArgumentEntryHTMLGenerator, as its instanceof chain does.
		argHTMLGen = (ArgumentEntryHTMLGenerator) repGenFactory.getHTMLReportGenerator(argEntry);
		argFrag.append(argHTMLGen.getFragment(argEntry));
		return argFrag.toString();
	}
}
