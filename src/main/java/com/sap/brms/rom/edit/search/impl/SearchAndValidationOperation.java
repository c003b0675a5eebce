/*
 * Walks rule-editor entries (conditions, actions, arguments, expressions and the expressions
 * beneath them), matches their names and values against a search text or name list, and collects
 * validation findings along the way. Scope flags decide which kinds of value are checked, and
 * every hit goes to the subclass through createAndAddSeacrhString. Validation findings (missing
 * arguments, bracket mismatches, alias type mismatches, dangling aliases, unconnected annotations)
 * are added to locationHolderList. Around each check the walk sets the subclass's current entry
 * context and clears it to null afterwards, so hits and holders can record where they were found.
 * The scope, the search text or name list, and the validation scopes are all read during the walk,
 * so set them before operate runs.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowElementEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.ActionEntryImpl;
import com.sap.brms.rom.edit.impl.BaseExpressionEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.ISearchOperation;
import com.sap.brms.rom.edit.sv.operation.IValidationOperation;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.sv.operation.ValidationScope;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.impl.AliasAndLocationHolder;
import com.sap.brms.rom.edit.validation.impl.EntityNameAndLocationHolder;
import com.sap.brms.rom.edit.validation.impl.FlowInformationHolder;
import com.sap.brms.rom.edit.validation.impl.InCorrectBracketExpressionLocationHolder;
import com.sap.brms.rom.edit.validation.impl.MissingArgumentLocationHolder;
import com.sap.brms.rom.edit.validation.impl.ValidationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

public abstract class SearchAndValidationOperation implements ISearchOperation, IValidationOperation
{
	private static transient Logger logger = LogManager.getLogger(SearchAndValidationOperation.class);

	/**
	 * Last non-null scope array given to setSearchScope; the boolean shouldCheckFor flags below
	 * are what the walk actually reads.
	 */
	protected BRMSearchScope[] searchScope;
	boolean checkForAll = true;
	protected RulesetInterfaceEntry rulesetInterfaceEntry;
	protected ProjectEntryImpl projectEntryimpl;
	/**
	 * Alias sets searched in array order when a class/member pair is resolved to an alias, so the
	 * first set that holds a match wins.
	 */
	protected AliasSet[] as;
	protected Object tempObject;
	protected String searchString;
	protected boolean isCasesensitive;
	/**
	 * Search hits; checkAndAddSearchInformation adds an entry only if no equal entry is already
	 * present.
	 */
	protected List<IEntryLocationInformation> searchInformationList;
	/**
	 * Scope flags start false and are switched on by setSearchScope; each one gates one kind of
	 * value in the operateOn methods.
	 */
	protected boolean shouldCheckForPrimitive = false;
	protected boolean shouldCheckForClass = false;
	protected boolean shouldCheckForMethod = false;
	protected boolean shouldCheckForAlias = false;
	protected boolean shouldCheckForDescription = false;
	protected boolean shouldCheckForEntityName = false;
	protected boolean shouldCheckForXmlElement = false;
	protected boolean shouldCheckForXmlAttribute = false;
	protected boolean shouldCheckForEnumerationType = false;
	/**
	 * When true, values must equal the search text rather than merely contain it (see
	 * doesFirstStringContainsSecondString).
	 */
	protected boolean shouldCheckForExactMatch = false;
	protected boolean shouldCheckForAliasObject = false;
	protected boolean shouldCheckForEntityGUID = false;
	protected String rulesetName;
	protected String projectName;
	/**
	 * Prefix built from the names, "P::R::" for project P and ruleset R, or "P::" for the
	 * project-only constructor.
	 */
	protected String searchAppender;
	/**
	 * Starts as the display language of the default locale; both constructors replace it with the
	 * project's viewing locale, and it is the key passed to Alias.getAliasName.
	 */
	protected String viewingLocale = LocaleManager.QUICKRULES_DEFAULT_LOCALE.getDisplayLanguage();
	/**
	 * Names matched one by one when no single search string is set.
	 */
	protected List<String> nameList;
	/**
	 * Aliases compared with isAliasSame when the alias-object scope is on.
	 */
	protected List<Alias> aliasObjects;

	/**
	 * Starts empty so the contains checks never see null; setValidationScope keeps it non-null.
	 */
	protected List<ValidationScope> validationScopes = new ArrayList<ValidationScope>();
	protected List<Alias> danglingAliasesList = new ArrayList<Alias>(); // To keep track of
																		// dangling/stale
																		// aliases
	protected List<Object> locationHolderList;
	/**
	 * When true, addAliases compares the expected return type with the alias's return type.
	 */
	protected boolean shouldValidateReturnType = true;

	/**
	 * Subclasses implement the walk; the configuration setters must have been called before this
	 * runs.
	 */
	public abstract void operate() throws RuleEditorException;

	/**
	 * Copies every mapping of the parent context into a new context and then maps clazz to
	 * entryObject, so child entries get their own context and the parent's is left unchanged; a
	 * mapping already present for clazz is replaced.
	 */
	protected EntryObjectContext getEntryObjectContext( Class<?> clazz, EntryObjectContext context, Object entryObject )
	{
		EntryObjectContext objectContext = new EntryObjectContext();
		objectContext.putAll(context);
		objectContext.put(clazz, entryObject);
		return objectContext;
	}

	/**
	 * Without explicit alias sets, uses three: the ruleset's project aliases, its variable aliases
	 * and the shared-resource aliases. The shared set falls back to an empty AliasSet when reading
	 * it fails or returns null, so lookups in the array never meet a null element from that slot.
	 */
	public SearchAndValidationOperation( RulesetInterfaceEntry rsEntry, AliasSet[] as )
	{
		this.rulesetInterfaceEntry = rsEntry;
		if (as == null)
		{
			AliasSet prjAliasSet = rulesetInterfaceEntry.getAliasSet();
			AliasSet varAlaisSet = rulesetInterfaceEntry.getVarAliasSet();
			AliasSet sharedAliasSet = null;
			try
			{
				// A failure here is only logged as a warning; the empty set created below takes
				// its place.
				sharedAliasSet = rulesetInterfaceEntry.getProjectEntry().getSharedResourceAliasSet();
			}
			catch (RuleEditorException e)
			{
				logger.warn(e.getLocalizedMessage(), e);
			}
			if (sharedAliasSet == null)
			{
				sharedAliasSet = new AliasSet();
			}
			this.as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliasSet };

		}
		else
		{
			this.as = as;
		}

		viewingLocale = rulesetInterfaceEntry.getProjectEntry().getViewingLocale();

		searchInformationList = new ArrayList<IEntryLocationInformation>();
		rulesetName = this.rulesetInterfaceEntry.getRulesetName();
		projectName = this.rulesetInterfaceEntry.getProjectName();

		// Requires the project entry to be a ProjectEntryImpl; any other implementation fails this
		// cast.
		this.projectEntryimpl = (ProjectEntryImpl) rulesetInterfaceEntry.getProjectEntry();
		searchAppender = projectName + "::" + rulesetName + "::";

		locationHolderList = new ArrayList<Object>();
	}

	/**
	 * Project-level setup with two alias sets (project and shared) and no ruleset, so rulesetName
	 * stays null and the prefix holds only the project name.
	 */
	private void setProject( ProjectEntry prjEntry, AliasSet[] as )
	{
		this.projectEntryimpl = (ProjectEntryImpl) prjEntry;
		if (as == null)
		{
			try
			{
				AliasSet prjAliasSet = projectEntryimpl.getProjectAliasSet();
				// A null shared set is replaced by an empty one, so every element of the array
				// supports getAlias.
				AliasSet sharedAliasSet = projectEntryimpl.getSharedResourceAliasSet();
				if (sharedAliasSet == null)
				{
					sharedAliasSet = new AliasSet();
				}
				this.as = new AliasSet[] { prjAliasSet, sharedAliasSet };
			}
			catch (RuleEditorException e)
			{
				// When the alias sets cannot be read, the failure is logged and 'as' becomes an
				// empty array, so alias lookups find nothing.
				InternalLogger.log(SearchAndValidationOperation.class, e.getLocalizedMessage(), e, Level.INFO,
						new String[] { "setProject", "ProjectEntry", "AliasSet" });
				this.as = new AliasSet[0];
			}
		}
		else
		{
			this.as = as;
		}
		viewingLocale = projectEntryimpl.getViewingLocale();
		searchInformationList = new ArrayList<IEntryLocationInformation>();
		projectName = this.projectEntryimpl.getProjectName();
		searchAppender = projectName + "::";
		locationHolderList = new ArrayList<Object>();
	}

	public SearchAndValidationOperation( ProjectEntry prjEntry, AliasSet[] as )
	{
		setProject(prjEntry, as);
	}

	/**
	 * Replaces the list; addAliases checks resolved aliases against it when DANGLING_ALIASES_USAGE
	 * is in the validation scopes.
	 */
	public void initiDanglingAliases( List<Alias> staleAliasList )
	{
		this.danglingAliasesList = staleAliasList;
	}

	public boolean isCasesensitive()
	{
		return isCasesensitive;
	}

	public void setCasesensitive( boolean isCasesensitive )
	{
		this.isCasesensitive = isCasesensitive;
	}

	public BRMSearchScope[] getSearchScope()
	{
		return searchScope;
	}

	/**
	 * A null scope switches to a fixed default: alias, description, entity name and primitive on;
	 * class, method, XML, alias object, exact match and GUID off. The enumeration flag and the
	 * stored scope array are left as they were. A non-null scope only turns flags on and never
	 * off, so flags set by an earlier call stay set.
	 */
	public void setSearchScope( BRMSearchScope[] searchScope )
	{
		if (searchScope == null)
		{
			this.checkForAll = true;
			this.shouldCheckForAlias = true;
			this.shouldCheckForClass = false;
			this.shouldCheckForXmlElement = false;
			this.shouldCheckForXmlAttribute = false;
			this.shouldCheckForDescription = true;
			this.shouldCheckForEntityName = true;
			this.shouldCheckForMethod = false;
			this.shouldCheckForAliasObject = false;
			this.shouldCheckForPrimitive = true;
			this.shouldCheckForExactMatch = false;
			this.shouldCheckForEntityGUID = false;
			return;
		}

		this.searchScope = searchScope;
		// Each element is tested against every constant; duplicate or unrelated constants set
		// nothing extra.
		for (int i = 0; i < searchScope.length; i++)
		{
			BRMSearchScope scope = searchScope[i];
			if (scope == BRMSearchScope.SEARCH_SCOPE__ALIASNAME)
			{
				shouldCheckForAlias = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE__CLASSNAME)
			{
				shouldCheckForClass = true;
			}

			if (scope == BRMSearchScope.SEARCH_SCOPE_DESCRIPTION)
			{
				shouldCheckForDescription = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_ENTITYNAME)
			{
				shouldCheckForEntityName = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_METHODNAME)
			{
				shouldCheckForMethod = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_PRIMITIVE)
			{
				shouldCheckForPrimitive = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_XMLELEMENT)
			{
				shouldCheckForXmlElement = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_XMLATTRIBUTE)
			{
				shouldCheckForXmlAttribute = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE)
			{
				shouldCheckForEnumerationType = true;
			}

			if (scope == BRMSearchScope.SEARCH_SCOPE_EXACT)
			{
				shouldCheckForExactMatch = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_ALIAS_OBJECT)
			{
				shouldCheckForAliasObject = true;
			}
			if (scope == BRMSearchScope.SEARCH_SCOPE_ENTITYGUID)
			{
				shouldCheckForEntityGUID = true;
			}
		}
	}

	public String getSearchString()
	{
		return searchString;
	}

	public void setSearchString( String searchString )
	{
		this.searchString = searchString;
	}

	public void setViewingLocale( String viewingLocale )
	{
		this.viewingLocale = viewingLocale;
	}

	public List<IEntryLocationInformation> getSearchInformationList()
	{
		return searchInformationList;
	}

	/**
	 * Comment matching needs the entry context for the hit's location, so it is set only for this
	 * check and cleared right after.
	 */
	public void operateOnComments( String comment, EntryObjectContext entryContext ) throws RuleEditorException
	{
		if (shouldCheckForDescription)
		{
			setCurrentEntryContext(entryContext);
			checkAndAddInComments(comment);
			setCurrentEntryContext(null);
		}
	}

	/**
	 * The return type is ignored here; operateOnVariableReturnType handles it.
	 */
	public void operateOnVariableName( String variableName, String returnType ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Variable Name: ", variableName);
		}
	}

	/**
	 * The name is matched under the entity-name scope and the GUID under the GUID scope; both
	 * checks use the same label.
	 */
	public void operateOnDTName( String dtName, String dtGuid ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Decision Table Name: ", dtName);
		}
		if (shouldCheckForEntityGUID)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYGUID, "Decision Table Name: ", dtGuid);
		}
	}

	public void operateOnRuleName( String ruleName, String ruleGuid ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Rule Name:", ruleName);
		}
		if (shouldCheckForEntityGUID)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYGUID, "Rule Name:", ruleGuid);
		}

	}

	public void operateOnRulesetName( String rulesetName ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Ruleset Name: ", rulesetName);
		}
	}

	public void operateOnFlowRulesetName( String flowRulesetName ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Flow Ruleset Name: ", flowRulesetName);
		}
	}

	public void operateOnRuleFlowName( String ruleFlowName, String flowGuid ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Flow Name:", ruleFlowName);
		}
		if (shouldCheckForEntityGUID)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYGUID, "Flow Name:", flowGuid);
		}
	}

	public void operateOnRuleActivityName( String nodeName ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Rule Activity Node", nodeName);
		}
	}

	public void operateOnAliasName( String aliasName, String returnType ) throws RuleEditorException
	{
		if (shouldCheckForAlias)
		{
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__ALIASNAME, "Alias Name: ", aliasName);
		}
	}

	/**
	 * Only the primitive's string value is matched; a blank or null value is skipped by
	 * checkAndAddSearchString.
	 */
	public void operateOnPrimitive( Primitive prim ) throws RuleEditorException
	{
		if (shouldCheckForPrimitive)
		{

			String value = prim.getValue();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_PRIMITIVE, "Primitive Value: ", value);
		}
	}

	/**
	 * For an assignment only the target variable name is checked; for any other action type the
	 * class, method, alias and alias-object checks run instead, each under its own flag.
	 */
	public void operateOnAction( Action action ) throws RuleEditorException
	{
		// type 5: variable assignment action
		if (action.getType() == Action.ASSIGN)
		{
			if (shouldCheckForEntityName)
			{
				String varName = action.getVarName();
				operateOnVariableName(varName, null);
			}
		}
		else
		{
			if (shouldCheckForClass)
			{
				String className = action.getClassName();
				checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__CLASSNAME, "Class Name: ", className);
			}
			if (shouldCheckForMethod)
			{
				String methodName = action.getMethodName();
				checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_METHODNAME, "Method Name: ", methodName);
			}
			if (shouldCheckForAlias)
			{
				ClassAndMemberPair cmp = action.getPair();
				// Passing null as the return type means the alias path never looks at a type here.
				checkAndAddAlias(cmp, null);
			}

			if (shouldCheckForAliasObject)
			{
				ClassAndMemberPair cmp = action.getPair();
				checkAndAddAliasObject(cmp);
			}

		}
	}

	public void operateOnXmlAction( XmlAction xmlAction ) throws RuleEditorException
	{
		if (shouldCheckForXmlElement)
		{
			String elementName = xmlAction.getElementName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_XMLELEMENT, "Xml Element: ", elementName);
		}
		if (shouldCheckForMethod)
		{
			String methodName = xmlAction.getMethodName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_METHODNAME, "Method Name: ", methodName);
		}
		if (shouldCheckForXmlAttribute)
		{
			String propName = xmlAction.getPropertyName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_XMLATTRIBUTE, "Xml Attribute: ", propName);
		}
		if (shouldCheckForAlias)
		{
			ClassAndMemberPair cmp = xmlAction.getPair();
			checkAndAddAlias(cmp, null);
		}
		if (shouldCheckForAliasObject)
		{
			ClassAndMemberPair cmp = xmlAction.getPair();
			checkAndAddAliasObject(cmp);
		}

	}

	/**
	 * The variable name is checked every time; operateOnVariableName itself tests the entity-name
	 * flag.
	 */
	public void operateOnVariableReference( VariableReference variableReference, String returnType )
			throws RuleEditorException
	{
		String varName = variableReference.getVarName();
		operateOnVariableName(varName, null);

		if (shouldCheckForMethod)
		{
			String methodName = variableReference.getMethodName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_METHODNAME, "Method Name: ", methodName);
		}
		if (shouldCheckForAlias)
		{
			ClassAndMemberPair cmp = variableReference.getPair();
			checkAndAddAlias(cmp, returnType);
		}
		if (shouldCheckForAliasObject)
		{
			ClassAndMemberPair cmp = variableReference.getPair();
			checkAndAddAliasObject(cmp);
		}

	}

	/**
	 * Same flag-gated checks as the action case, with the caller's expected return type passed
	 * along for the alias lookup.
	 */
	public void operateOnReference( Reference reference, String returnType ) throws RuleEditorException
	{
		if (shouldCheckForClass)
		{
			String className = reference.getClassName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__CLASSNAME, "Class Name: ", className);
		}
		if (shouldCheckForMethod)
		{
			String methodName = reference.getMethodName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_METHODNAME, "Method Name: ", methodName);
		}
		if (shouldCheckForAlias)
		{
			ClassAndMemberPair cmp = reference.getPair();
			checkAndAddAlias(cmp, returnType);
		}
		if (shouldCheckForAliasObject)
		{
			ClassAndMemberPair cmp = reference.getPair();
			checkAndAddAliasObject(cmp);
		}
	}

	/**
	 * Matches the argument's name under the entity-name scope.
	 */
	public void operateOnArgument( Argument arg ) throws RuleEditorException
	{
		if (shouldCheckForEntityName)
		{
			String name = arg.getName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME, "Rule Name:", name);
		}

	}

	public void operateOnXmlReference( XmlReference xmlReference, String returnType ) throws RuleEditorException
	{
		if (shouldCheckForXmlElement)
		{
			String elementName = xmlReference.getElemName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_XMLELEMENT, "Xml Element: ", elementName);
		}
		if (shouldCheckForMethod)
		{
			String methodName = xmlReference.getMethodName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_METHODNAME, "Method Name: ", methodName);
		}
		if (shouldCheckForXmlAttribute)
		{
			String propName = xmlReference.getPropName();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_XMLATTRIBUTE, "Xml Attribute: ", propName);
		}
		if (shouldCheckForAlias)
		{
			ClassAndMemberPair cmp = xmlReference.getPair();
			checkAndAddAlias(cmp, returnType);
		}
		if (shouldCheckForAliasObject)
		{
			ClassAndMemberPair cmp = xmlReference.getPair();
			checkAndAddAliasObject(cmp);
		}
	}

	/**
	 * First reports a bracket mismatch across all value entries of the argument as a whole, then
	 * walks each entry with its own child context.
	 */
	public void operateOnArgumentEntry( ArgumentEntry argumentEntry, EntryObjectContext argumentEntryContext )
			throws RuleEditorException
	{
		ExpressionEntry[] expEntries = argumentEntry.getValueEntries();
		operateOnExpressionEntryArray(expEntries, argumentEntryContext, argumentEntry);
		for (int i = 0; i < expEntries.length; i++)
		{
			EntryObjectContext expContext = getEntryObjectContext(ExpressionEntry.class, argumentEntryContext,
					expEntries[i]);
			// ** handle missing argument
			if (validationScopes.contains(ValidationScope.MISSING_ARGUMENTS))
			{
				// With MISSING_ARGUMENTS on, an ignorable context skips only the missing-argument
				// check. The value entries below it are still walked.
				if (!ValidationHelper.shallIgnoreThisMissingArgument(argumentEntryContext))
				{
					// Only a lone value entry can be missing: for example, a single entry whose
					// text is "" is reported, while two entries are never reported even if both
					// are empty.
					if (expEntries.length == 1 && (expEntries[i] == null || expEntries[i].getEntry().length() == 0))
					{
						operateOnMissingArgument(argumentEntry, argumentEntryContext);
					}
				}
			}
			operateOnExpressionEntry(expEntries[i], expContext);

		}

	}

	/**
	 * The context is set for the whole dispatch and cleared at the end; expression types other
	 * than the four handled ones are passed over without any check.
	 */
	public void operateOnSimpleExp( SimpleExp exp, EntryObjectContext expEntryContext ) throws RuleEditorException
	{
		setCurrentEntryContext(expEntryContext);

		int type = exp.getType();
		switch (type)
		{
		case SimpleExp.PRIMITIVE:
			// PRIMITIVE
			operateOnPrimitive(exp.getPrimitiveValue());
			break;

		case SimpleExp.REFERENCE:
			// REFERENCE
			operateOnReference(exp.getReferenceValue(), exp.getJavaType());
			// Passes the expression's Java type as the expected return type so the alias path can
			// compare types.
			break;

		case SimpleExp.VARIABLE_REFERENCE:
			// VARIABLE REF
			operateOnVariableReference(exp.getVariableReferenceValue(), exp.getJavaType());
			break;

		case SimpleExp.XML_REFERENCE:
			// XML REFERENCE
			operateOnXmlReference(exp.getXmlReferenceValue(), exp.getJavaType());
			break;

		}
		setCurrentEntryContext(null);

	}

	/**
	 * Elements that are not SimpleExp are skipped; every element shares the caller's context.
	 */
	public void operateOnSimpleExpList( SimpleExpList exp, EntryObjectContext entryContext ) throws RuleEditorException
	{
		List<?> list = exp.getList();
		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.get(i);
			if (obj instanceof SimpleExp)
			{
				SimpleExp se = (SimpleExp) obj;
				operateOnSimpleExp(se, entryContext);
			}

		}

	}

	/**
	 * Only BaseExpressionEntryImpl carries an underlying SimpleExp; arguments are walked for every
	 * entry, which recurses through operateOnArgumentEntry for nested calls.
	 */
	public void operateOnExpressionEntry( ExpressionEntry expressionEntry, EntryObjectContext expEntryContext )
			throws RuleEditorException
	{
		if (expressionEntry instanceof BaseExpressionEntryImpl)
		{
			BaseExpressionEntryImpl bei = (BaseExpressionEntryImpl) expressionEntry;
			SimpleExp exp = bei.getExp();
			operateOnSimpleExp(exp, expEntryContext);
		}

		ArgumentEntry[] argEntry = expressionEntry.getArguments();
		for (int i = 0; i < argEntry.length; i++)
		{
			// Each argument gets a child context keyed by ArgumentEntry.class on top of the
			// expression's context.
			EntryObjectContext argContext = getEntryObjectContext(ArgumentEntry.class, expEntryContext, argEntry[i]);
			operateOnArgumentEntry(argEntry[i], argContext);
		}

	}

	/**
	 * Left and right sides are checked for bracket mismatch separately, so brackets opened on one
	 * side and closed on the other are reported on both sides.
	 */
	public void operateOnConditionEntry( ConditionEntry conditionEntry, EntryObjectContext conditionEntryContext )
			throws RuleEditorException
	{
		ExpressionEntry[] lExps = conditionEntry.getLValueEntries();
		operateOnExpressionEntryArray(lExps, conditionEntryContext, conditionEntry);
		for (int i = 0; i < lExps.length; i++)
		{
			EntryObjectContext expContext = getEntryObjectContext(ExpressionEntry.class, conditionEntryContext,
					lExps[i]);
			operateOnExpressionEntry(lExps[i], expContext);
		}

		ExpressionEntry[] rExps = conditionEntry.getRValueEntries();
		operateOnExpressionEntryArray(rExps, conditionEntryContext, conditionEntry);
		for (int i = 0; i < rExps.length; i++)
		{
			EntryObjectContext expContext = getEntryObjectContext(ExpressionEntry.class, conditionEntryContext,
					rExps[i]);
			operateOnExpressionEntry(rExps[i], expContext);
		}
	}

	/**
	 * Dispatches on the action type string: "Assign" walks the value expressions and then the
	 * target variable, "Evaluate-DecisionTable" checks either the variable that names the table or
	 * the referenced table, and any other type is treated as a method or XML action.
	 */
	public void operateonActionEntry( ActionEntry actionEntry, EntryObjectContext actionEntryContext )
			throws RuleEditorException
	{

		String actionType = actionEntry.getType();
		if (actionType.equals("Assign"))
		{
			String variableName = actionEntry.getAssignmentVarName();
			ExpressionEntry[] expEntries = actionEntry.getValueEntries();

			operateOnExpressionEntryArray(expEntries, actionEntryContext, actionEntry);

			if (expEntries != null)
			{
				for (int i = 0; i < expEntries.length; i++)
				{
					EntryObjectContext expContext = getEntryObjectContext(ExpressionEntry.class, actionEntryContext,
							expEntries[i]);
					operateOnExpressionEntry(expEntries[i], expContext);
				}
			}

			// The assignment target is checked last, under the action's own context.
			operateOnVariableName(actionEntryContext, variableName, null);

		}
		else if (actionType.equals("Evaluate-DecisionTable"))
		{
			String variableName = actionEntry.getNameOfVariableUsedAsDecisionTableName();
			// A non-blank variable name takes the place of a direct table reference; only without
			// one is the referenced table's name and GUID checked.
			if (variableName != null && variableName.trim().length() > 0)
			{
				operateOnVariableName(actionEntryContext, variableName, null);
			}
			else
			{
				ReferenceEntityHolder refDtHolder = actionEntry.getReferenceDTDetails();
				if (refDtHolder == null)
				{
					// No referenced decision table means nothing else to check for this action.
					return;
				}
				String dtName = refDtHolder.getEntityName();
				String dtGuid = actionEntry.getReferenceDecisionTableGuid();
				if (dtName != null)
				{
					operateOnDtName(actionEntryContext, dtName, dtGuid);
				}
			}
		}
		else
		{
			// Requires an ActionEntryImpl so the underlying Action and XmlAction can be read; the
			// context is set only around those two checks, because the arguments below get their
			// own contexts.
			ActionEntryImpl entryImpl = (ActionEntryImpl) actionEntry;
			setCurrentEntryContext(actionEntryContext);
			Action action = entryImpl.getAction();
			if (action != null)
			{
				operateOnAction(action);
			}
			XmlAction xmlAction = entryImpl.getXmlAction();
			if (xmlAction != null)
			{
				operateOnXmlAction(xmlAction);
			}
			setCurrentEntryContext(null);
			ArgumentEntry[] argEntry = actionEntry.getArguments();
			for (int i = 0; i < argEntry.length; i++)
			{
				EntryObjectContext argContext = getEntryObjectContext(ArgumentEntry.class, actionEntryContext,
						argEntry[i]);
				operateOnArgumentEntry(argEntry[i], argContext);
			}
		}
	}

	/**
	 * Subclasses store the context read when hits and diagnostics are recorded; callers pass null
	 * to clear it.
	 */
	protected abstract void setCurrentEntryContext( EntryObjectContext entryContext );

	public abstract EntryObjectContext getCurrentContext();

	/**
	 * The name check runs first because operateOnVariableReturnType sets and then clears the
	 * context itself.
	 */
	protected void operateOnVariableName( EntryObjectContext entryContext, String variableName, String returnType )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnVariableName(variableName, returnType);
		operateOnVariableReturnType(returnType, entryContext);

		setCurrentEntryContext(null);
	}

	/**
	 * Like the other context-taking overloads below: set the context, run the plain check, clear
	 * the context.
	 */
	protected void operateOnDtName( EntryObjectContext entryContext, String dtName, String dtGuid )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnDTName(dtName, dtGuid);
		setCurrentEntryContext(null);
	}

	protected void operateOnRuleName( EntryObjectContext entryContext, String ruleName, String ruleGuid )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnRuleName(ruleName, ruleGuid);
		setCurrentEntryContext(null);
	}

	protected void operateOnRuleFlowName( EntryObjectContext entryContext, String ruleFlowName, String flowGuid )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnRuleFlowName(ruleFlowName, flowGuid);
		setCurrentEntryContext(null);
	}

	protected void operateOnFlowRulesetName( EntryObjectContext entryContext, String flowRulesetName )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnFlowRulesetName(flowRulesetName);
		setCurrentEntryContext(null);
	}

	protected void operateOnAliasName( EntryObjectContext entryContext, String aliasName, String returnType )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnAliasName(aliasName, returnType);
		setCurrentEntryContext(null);
	}

	protected void operateOnRuleActivityName( EntryObjectContext entryContext, String nodeName )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnRuleActivityName(nodeName);
		setCurrentEntryContext(null);
	}

	protected void operateOnRulesetName( EntryObjectContext entryContext, String rulesetName )
			throws RuleEditorException
	{
		setCurrentEntryContext(entryContext);
		operateOnRulesetName(rulesetName);
		setCurrentEntryContext(null);
	}

	/**
	 * Receives the scope and label text, for example "Alias Name: " plus the matched name, and is
	 * responsible for recording the hit.
	 */
	protected abstract void createAndAddSeacrhString( BRMSearchScope scope, String text ) throws RuleEditorException;

	/**
	 * Uses contains, so duplicates are found by SearchInformation equality with a linear scan of
	 * the list.
	 */
	protected void checkAndAddSearchInformation( SearchInformation searchInformation )
	{
		if (searchInformationList.contains(searchInformation))
		{
			return;
		}
		searchInformationList.add(searchInformation);
	}

	/**
	 * An unresolved pair gives a null alias, which checkAndAddSearchAlias ignores.
	 */
	protected void checkAndAddAliasObject( ClassAndMemberPair cmp ) throws RuleEditorException
	{
		Alias al = getAliasFromClassMemberPair(cmp);
		checkAndAddSearchAlias(BRMSearchScope.SEARCH_SCOPE_ALIAS_OBJECT, "Alias Name: ", al);
	}

	/**
	 * When no alias set knows the pair, a stand-alone Alias is built from a clone of the pair so
	 * it still has a name to match; a null class name becomes "" on the clone. If cloning fails
	 * the pair is skipped.
	 */
	protected void checkAndAddAlias( ClassAndMemberPair cmp, String returnType ) throws RuleEditorException
	{
		Alias al = getAliasFromClassMemberPair(cmp);
		if (al == null)
		{
			ClassAndMemberPair pairCloned;
			try
			{
				pairCloned = (ClassAndMemberPair) cmp.clone();
				if (cmp.getClassName() == null)
				{
					pairCloned.setClassName("");
				}
				al = new Alias();
				al.setPair(pairCloned);
			}
			catch (CloneNotSupportedException e)
			{
				return;
			}
		}

		String aliasName = getAliasNameGivenAlias(al);
		// if it is a variableName
		if (al != null && this.shouldCheckForEntityName)
		{
			String varName = al.getVarName();
			String memberName = al.getMemberName();
			if (varName != null && memberName == null)
			{
				if (varName.equals(aliasName))
				{
					return;
				}

			}
		}

		checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__ALIASNAME, "Alias Name: ", aliasName);

	}

	/**
	 * Prefers the name for the viewing locale and falls back to the default name; a null alias
	 * gives "", which checkAndAddSearchString then treats as blank and skips.
	 */
	protected String getAliasNameGivenAlias( Alias al )
	{
		if (al == null)
		{
			return "";
		}
		String aliasName = al.getAliasName(viewingLocale);
		if (aliasName == null)
		{
			aliasName = al.getAliasName();
		}
		return aliasName;
	}

	/**
	 * Returns the first match in alias-set order, or null when no set has the pair or the array is
	 * empty.
	 */
	protected Alias getAliasFromClassMemberPair( ClassAndMemberPair cmp )
	{
		for (int i = 0; i < as.length; i++)
		{
			Alias al = as[i].getAlias(cmp);
			if (al != null)
			{
				return al;
			}
		}
		return null;
	}

	/**
	 * Requires a current context and throws SearchException without one. A null alias records the
	 * unresolved pair as a location holder. Otherwise it may record a return-type mismatch holder
	 * and, when dangling-alias validation is on, a holder for an alias found in the dangling list.
	 */
	protected void addAliases( Alias al, ClassAndMemberPair cmp, String returnType1 ) throws SearchException
	{
		EntryObjectContext currentContext = getCurrentContext();
		if (currentContext == null)
		{
			throw new SearchException(MessageID.NOT_FOUND, new String[] { SVConstants.LOCATION });
		}
		if (al == null)
		{
			AliasAndLocationHolder aliasAndLocationHolder = new AliasAndLocationHolder(projectEntryimpl, cmp,
					currentContext);
			locationHolderList.add(aliasAndLocationHolder);
			return;
		}

		// type mismatch
		if (shouldValidateReturnType)
		{
			String returnType2 = al.getReturnType();
			String aliasName = null;
			try
			{
				// Reading the localized name may throw; that is logged at INFO level and the
				// pair's string form is used instead.
				aliasName = al.getAliasName(viewingLocale);
			}
			catch (Exception e)
			{
				InternalLogger.log(SearchAndValidationOperation.class, e.getLocalizedMessage(), e, Level.INFO,
						new String[] { "addAliases", "Alias", "ClassAndMemberPair", "String" });
			}
			if (aliasName == null)
			{
				aliasName = cmp.toString();
			}
			EntityNameAndLocationHolder holder = ValidationHelper.checkTypeMismatchAndGetValidationMessage(aliasName,
					returnType1, returnType2, BRMEntityType.ALIAS, currentContext, as);
			locationHolderList.add(holder);
		}

		// dangling usage
		if (this.validationScopes.contains(ValidationScope.DANGLING_ALIASES_USAGE))
		{
			if (danglingAliasesList.contains(al))
			{
				AliasAndLocationHolder aliasAndLocationHolder = new AliasAndLocationHolder(projectEntryimpl, al,
						currentContext);
				locationHolderList.add(aliasAndLocationHolder);
			}
		}

	}

	/**
	 * A plain case-sensitive substring test that ignores the case and exact-match flags; the
	 * recorded text is the search string, not the comment.
	 */
	protected void checkAndAddInComments( String comment ) throws RuleEditorException
	{
		if (searchString == null)
		{
			return;
		}
		if (comment != null)
		{
			if (comment.indexOf(searchString) >= 0)
			{
				createAndAddSeacrhString(BRMSearchScope.SEARCH_SCOPE_DESCRIPTION, "Comment: " + searchString);
			}
		}
	}

	/**
	 * Blank values are skipped. With a search string, one test decides the hit; without one, each
	 * name in nameList is tested, so a value matching two names is passed to
	 * createAndAddSeacrhString twice. With neither, nothing is recorded.
	 */
	protected void checkAndAddSearchString( BRMSearchScope searchScope, String appender, String value )
			throws RuleEditorException
	{
		if (value == null || value.trim().length() == 0)
		{
			return;
		}
		if (searchString == null)
		{
			if (nameList != null && nameList.size() > 0)
			{
				for (String str : nameList)
				{
					if (doesFirstStringContainsSecondString(str, value))
					{
						createAndAddSeacrhString(searchScope, appender + value);
					}
				}
			}
			return;
		}

		if (doesFirstStringContainsSecondString(searchString, value))
		{
			createAndAddSeacrhString(searchScope, appender + value);
		}

	}

	/**
	 * Each configured alias object equal to the resolved alias (variable names included) triggers
	 * one hit labelled with the alias's string form.
	 */
	protected void checkAndAddSearchAlias( BRMSearchScope searchScope, String appender, Alias value )
			throws RuleEditorException
	{
		if (value == null)
		{
			return;
		}

		if (aliasObjects != null && aliasObjects.size() > 0)
		{
			for (Alias aliasObject : aliasObjects)
			{
				if (isAliasSame(aliasObject, value, false))
				{
					createAndAddSeacrhString(searchScope, appender + value);
				}
			}

		}

	}

	/**
	 * Despite the name, the non-exact branches test whether the second argument contains the
	 * first. For example, with str1 "amount" and str2 "TotalAmount", the case-insensitive path
	 * lowercases both and finds "amount" at index 5, so it returns true, while the exact path
	 * returns false.
	 */
	protected boolean doesFirstStringContainsSecondString( String str1, String str2 )
	{
		if (shouldCheckForExactMatch)
		{
			if (isCasesensitive)
			{
				if (str2.equals(str1))
				{
					return true;
				}
			}
			else
			{
				if (str1.equalsIgnoreCase(str2))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			if (isCasesensitive)
			{
				if (str2.indexOf(str1) >= 0)
				{
					return true;
				}
			}
			else
			{
				// Lowercasing with Locale.ENGLISH keeps the result the same whatever the default
				// locale is.
				String valueStr = str2.toLowerCase(Locale.ENGLISH);
				String matchString = str1.toLowerCase(Locale.ENGLISH);

				if (valueStr.indexOf(matchString) >= 0)
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Only with the enumeration scope on: a project data type found for the return type is matched
	 * by its name with an empty label. A failed lookup is logged at INFO level and skipped.
	 */
	protected void operateOnVariableReturnType( String returnType, EntryObjectContext entryContext )
	{
		setCurrentEntryContext(entryContext);
		if (shouldCheckForEnumerationType && projectEntryimpl != null)
		{
			try
			{
				DataTypeEntry dataType = projectEntryimpl.getDataType(returnType);
				if (dataType != null)
				{
					checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENUMERATIONTYPE, "", dataType.getName());
				}

			}
			catch (RuleEditorException e)
			{
				InternalLogger.log(SearchAndValidationOperation.class, "Unable to get Data Type from project", e,
						Level.INFO, new String[] { "operateOnVariableReturnType" });
			}

		}
		setCurrentEntryContext(null);
	}

	public List<String> getNameList()
	{
		return nameList;
	}

	public void setNameList( List<String> nameList )
	{
		this.nameList = nameList;
	}

	public void setAliasObjectList( List<Alias> aliasObjects )
	{
		this.aliasObjects = aliasObjects;
	}

	public List<Alias> getAliasObjects()
	{
		return this.aliasObjects;
	}

	/**
	 * Null becomes an empty list, so every validation-scope check is simply off.
	 */
	public void setValidationScope( List<ValidationScope> validationScopes )
	{
		if (validationScopes == null)
		{
			validationScopes = new ArrayList<ValidationScope>();
		}
		this.validationScopes = validationScopes;
	}

	/**
	 * Returns the live list the walk adds to, not a copy.
	 */
	public List<Object> getValidationDiagnosticLocationList()
	{
		return this.locationHolderList;
	}

	/**
	 * Both sides are always evaluated, because the right-side call comes before the || so
	 * short-circuiting never skips it; the result is true when either side is mismatched.
	 */
	public static boolean isBracketMismatchForConditionEntry( ConditionEntry condEntry ) throws RuleEditorException
	{
		if (condEntry == null)
		{
			// ** not a valid code path
			return false;
		}

		boolean valid = false;
		ExpressionEntry[] lValueEntries = condEntry.getLValueEntries();
		valid = isBracketMismatchForComplexExpressionEntry(lValueEntries);

		ExpressionEntry[] rValueEntries = condEntry.getRValueEntries();
		valid = isBracketMismatchForComplexExpressionEntry(rValueEntries) || valid;
		return valid;
	}

	/**
	 * this method counts the number of opening and closing brackets given the expression entries for
	 * a condition/ action. This considering ")" charater as well.
	 * 
	 */
	public static boolean isBracketMismatchForComplexExpressionEntry( ExpressionEntry[] expressionEntries )
	{
		// Keeps running totals in entry order and returns true as soon as closing brackets
		// outnumber opening ones. For example, counts (0 open, 1 close) fail on the first entry,
		// (2,1) then (0,1) ends at 2 and 2 and passes, and a single (1,0) fails at the final
		// comparison.
		if (expressionEntries == null)
		{
			return false;
		}

		int noOfOpenBrackets = 0;
		int noOfClosedBrackets = 0;

		for (int i = 0; i < expressionEntries.length; i++)
		{
			ExpressionEntry expression = expressionEntries[i];
			noOfOpenBrackets = noOfOpenBrackets + expression.getCountOfOpenBrackets();
			noOfClosedBrackets = noOfClosedBrackets + expression.getCountOfCloseBrackets();
			if (noOfClosedBrackets > noOfOpenBrackets)
			{
				return true;
			}
		}

		if (noOfClosedBrackets != noOfOpenBrackets)
		{
			return true;
		}

		return false;
	}

	/**
	 * The holder keeps the argument entry and its context for reporting.
	 */
	protected void operateOnMissingArgument( ArgumentEntry argumentEntry, EntryObjectContext argumentEntryContext )
	{
		if (argumentEntry == null)
		{
			return;
		}
		MissingArgumentLocationHolder locationHolder = new MissingArgumentLocationHolder(argumentEntry,
				argumentEntryContext);
		locationHolderList.add(locationHolder);
	}

	/**
	 * Unlike operateOnExpressionEntryArray, this does not look at the MISSING_BRACKETS scope
	 * before adding the holder.
	 */
	protected void operateOnConditionEntryForBracketMismatch( ConditionEntry conditionEntry,
			EntryObjectContext conditionEntryContext ) throws RuleEditorException
	{
		if (isBracketMismatchForConditionEntry(conditionEntry))
		{
			InCorrectBracketExpressionLocationHolder locationHolder = new InCorrectBracketExpressionLocationHolder(
					conditionEntry, conditionEntryContext);
			locationHolderList.add(locationHolder);
		}

	}

	/**
	 * The holder names the owning entry (condition, action or argument) rather than the single
	 * expression whose brackets are off, and it is added only when MISSING_BRACKETS is in the
	 * validation scopes.
	 */
	protected void operateOnExpressionEntryArray( ExpressionEntry[] expEntries, EntryObjectContext context,
			RuleEditorAPIBaseInterface entry )
	{
		if (isBracketMismatchForComplexExpressionEntry(expEntries))
		{
			if (validationScopes.contains(ValidationScope.MISSING_BRACKETS))
			{
				InCorrectBracketExpressionLocationHolder locationHolder = new InCorrectBracketExpressionLocationHolder(
						entry, context);
				locationHolderList.add(locationHolder);
			}
		}
	}

	/**
	 * Each annotation's description goes through the comment search. An annotation with no
	 * connectors gives one warning, and each connector without a flow element gives its own
	 * warning, so two loose connectors give two.
	 */
	protected void operateOnAnnotation( FlowEntry flowEntry, EntryObjectContext context ) throws RuleEditorException
	{
		List<AnnotationEntry> annotations = flowEntry.getAllAnnotations();
		for (AnnotationEntry annotationEntry : annotations)
		{
			String description = annotationEntry.getDescription();
			this.operateOnComments(description, context);
			List<AnnotationConnectorEntry> acList = annotationEntry.getAnnotationConnectors();
			if (acList.isEmpty())
			{
				String message = MessageID.ANNOTATION_WITHOUT_CONNECTOR
						.getFormattedMessage(new String[] { flowEntry.getName() });
				FlowInformationHolder flowInformationHolder = new FlowInformationHolder(context, message,
						IValidationDiagnostic.DiagnosticType.WARNING);
				locationHolderList.add(flowInformationHolder);
			}
			for (AnnotationConnectorEntry annConnectorEntry : acList)
			{
				FlowElementEntry flowElement = annConnectorEntry.getFlowElement();
				if (flowElement == null)
				{
					String message = MessageID.ANNOTATION_CONNECTOR_NOT_CONNECTED
							.getFormattedMessage(new String[] { flowEntry.getName() });
					FlowInformationHolder flowInformationHolder = new FlowInformationHolder(context, message,
							IValidationDiagnostic.DiagnosticType.WARNING);
					locationHolderList.add(flowInformationHolder);
				}
			}
		}

	}

	/**
	 * This method compares two Alias objects. Apart from the standard variables, if "varName" has to
	 * be ignored, use the parameter accordingly.
	 * 
	 * @param newAlias
	 * @param alias
	 * @param ignoreVarNameMatch
	 * @return boolean
	 */
	protected static boolean isAliasSame( Alias newAlias, Alias alias, boolean ignoreVarNameMatch )
	{
		// Markers that wrap a parameter type after its mapped data type in the signature strings
		// built below.
		final String BRACES_OPEN = " [ ";
		final String BRACES_CLOSED = " ] ";

		// both alias' cannot be null.
		if (newAlias == null || alias == null)
		{
			throw new IllegalArgumentException("Aliases passed cannot be null");
		}

		boolean isClassNameMatch = false;
		boolean isReturnTypeMatch = false;
		boolean isParamsMatch = false;
		boolean isMemberNameMatch = false;
		boolean isPropNameMatch = false;
		boolean isStaticPropMatch = false;
		boolean isFieldPropMatch = false;
		boolean isDataTypeNameMatch = false;
		boolean isVariableNamePropMatch = false;

		// Every check below must pass for the aliases to count as the same; each check sets one
		// flag.
		if (newAlias.getClassName().equals(alias.getClassName()))
		{
			isClassNameMatch = true;
		}

		// if varName has to be ignored
		if (ignoreVarNameMatch)
		{
			isVariableNamePropMatch = true;
		}
		else
		{
			// if both variable names are null's
			if (newAlias.getVarName() == null && alias.getVarName() == null)
			{
				isVariableNamePropMatch = true;
			}
			// if both variable names are same.
			else if (newAlias.getVarName() != null && newAlias.getVarName().equals(alias.getVarName()))
			{
				isVariableNamePropMatch = true;
			}
		}

		if (newAlias.isStatic() == alias.isStatic())
		{
			isStaticPropMatch = true;
		}

		if (newAlias.getPair().isField() == alias.getPair().isField())
		{
			isFieldPropMatch = true;
		}

		// With both member names null, the property names are not compared at all.
		if (newAlias.getMemberName() == null && alias.getMemberName() == null)
		{
			isMemberNameMatch = true;
			isPropNameMatch = true;
		}

		// Equal member names still need equal property names, or both null.
		if (newAlias.getMemberName() != null && newAlias.getMemberName().equals(alias.getMemberName()))
		{
			if (newAlias.getPropName() != null && newAlias.getPropName().equals(alias.getPropName()))
			{
				isMemberNameMatch = true;
				isPropNameMatch = true;
			}

			else if (newAlias.getPropName() == null && alias.getPropName() == null)
			{
				isMemberNameMatch = true;
				isPropNameMatch = true;
			}
		}

		if (newAlias.getReturnType().equals(alias.getReturnType()))
		{
			isReturnTypeMatch = true;
		}

		String dataTypeNameMappedToNewAlias = newAlias.getDataTypeAssignedToReturnValue();
		String dataTypeNameMappedToAlias = alias.getDataTypeAssignedToReturnValue();

		// if both are null
		if (dataTypeNameMappedToNewAlias == null && dataTypeNameMappedToAlias == null)
		{
			isDataTypeNameMatch = true;
		}
		// if one of the data types is null, then compare with returnType. Avoids null pointer
		// exception.
		else if (dataTypeNameMappedToAlias != null)
		{
			isDataTypeNameMatch = (dataTypeNameMappedToNewAlias == null) ? isReturnTypeMatch
					: dataTypeNameMappedToAlias.equals(dataTypeNameMappedToNewAlias);
		}

		if (newAlias.getNumberOfParams() == alias.getNumberOfParams())
		{
			isParamsMatch = true;
		}
		// all properties match; compare the method parameter types, if any
		if (isClassNameMatch && isReturnTypeMatch && isMemberNameMatch && isPropNameMatch && isParamsMatch
				&& isFieldPropMatch && isStaticPropMatch && isDataTypeNameMatch && isVariableNamePropMatch)
		{
			// Parameter-free aliases need no signature comparison.
			if (newAlias.getNumberOfParams() == 0)
			{
				return true;
			}

			StringBuffer sb1 = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();

			// Each parameter becomes "dataType [ paramType ] " when a data type is mapped, or just
			// the parameter type otherwise, joined by commas; for example (int, Amount mapped to
			// double) gives "int,Amount [ double ] ", and the two strings must be equal.
			List<MethodParam> paramObjects1 = newAlias.getPair().getParamObjects();
			List<MethodParam> paramObjects2 = alias.getPair().getParamObjects();

			for (int i = 0; i < paramObjects1.size(); i++)
			{
				if (i > 0)
				{
					sb1.append(",");
				}
				MethodParam param = paramObjects1.get(i);
				String returnType = param.getParamType();
				String dataType = param.getDataType();
				if (dataType != null)
				{
					sb1.append(dataType);
					sb1.append(BRACES_OPEN);
					sb1.append(returnType);
					sb1.append(BRACES_CLOSED);
				}
				else
				{
					sb1.append(returnType);
				}
			}

			for (int i = 0; i < paramObjects2.size(); i++)
			{
				if (i > 0)
				{
					sb2.append(",");
				}
				MethodParam param = paramObjects2.get(i);
				String returnType = param.getParamType();
				String dataType = param.getDataType();
				if (dataType != null)
				{
					sb2.append(dataType);
					sb2.append(BRACES_OPEN);
					sb2.append(returnType);
					sb2.append(BRACES_CLOSED);
				}
				else
				{
					sb2.append(returnType);
				}
			}
			if (sb1.toString().equals(sb2.toString()))
			{
				return true;
			}
		}
		return false;
	}
}
