package com.sap.brms.rom.edit.search;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.impl.BaseExpressionEntryImpl;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Primitive;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.CompareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.common.util.EList;

/**
 * This class is responsible for defining the following: 1. it defines the template for
 * performing any operation on the decision table. the entities in the
 * decision table such as the decision table name, comment, expression,
 * alias etc. 2. Given the base entry interfaces for
 * model it defines the template methods which capture the current context and
 * then calls generic methods that again can be overridden to provide
 * information for the decision table. 3. In Short the base class provides the
 * backbone of the concrete implementation.
 * 
 */
public abstract class SearchAndValidationOperation {

	/**
	 * The appender prefixes are put in front of the matched text passed to
	 * createAndAddSeacrhString. For example, a table named Pricing that is found by name gives
	 * "Decision Table Name: Pricing".
	 */
	public static final String TABLEELEMENT_APPENDER = "Table Element: ";

	public static final String PRIMITIVE_APPENDER = "Primitive Value: ";

	public static final String DECISION_TABLE_APPENDER = "Decision Table Name: ";

	public static final String ALIAS_APPENDER = "Alias Name: ";

	public static final String COMMENT_APPENDER = "Comment: ";
	/**
	 * The Search Scope for an entity.
	 */
	protected BRMSearchScope searchScope[];

	boolean checkForAll = true;

	/**
	 * The decision table Interface Entry
	 */
	protected DecisionTableEntry rulesetInterfaceEntry;

	/**
	 * The Array of AliasSets. All alias sets will be considered for
	 * fetching the aliases/tablealias etc.
	 */
	protected AliasSet[] as;

	/**
	 * A temporary object available to subclasses.
	 */
	protected Object tempObject;
	/**
	 * The searchstring to be looked for
	 */
	protected String searchString;

	/**
	 * The boolean to be casesesnsitive or not.
	 */
	protected boolean isCasesensitive;

	/**
	 * The search information list, in which all the information of the search
	 * is contained
	 */
	protected List<IEntryLocationInformation> searchInformationList;

	/**
	 * Whether to search in primitive or not.
	 */
	protected boolean shouldCheckForPrimitive = false;

	/**
	 * Whether to search in Alias or not.
	 */
	protected boolean shouldCheckForAlias = false;

	/**
	 * Whether to search in Description or not.
	 */
	protected boolean shouldCheckForDescription = false;

	/**
	 * Whether to search in Entity names or not.
	 */
	protected boolean shouldCheckForEntityName = false;

	/**
	 * Whether to search in aliaselements or not. this is for the case of
	 * searching in decision table
	 */
	protected boolean shouldCheckForTableAliasElement = false;

	/**
	 * Whether to search in enumeration type or not.
	 */
	protected boolean shouldCheckForEnumerationType = false;

	/**
	 * Whether to search in Exact Match or not.
	 */
	protected boolean shouldCheckForExactMatch = false;

	/**
	 * Whether to search for alias objects or not.
	 */
	protected boolean shouldCheckForAliasObject = false;

	/**
	 * Whether to search for entity guid or not
	 */
	protected boolean shouldCheckForEntityGUID = false;
	
	/**
	 * Set only by a SEARCH_IN_DT_CELLS scope; the null-scope defaults leave it false.
	 */
	protected boolean shouldSearchInCells = false;
	/**
	 * Search appender for the given search operation. search appender is the
	 * text which is appended to any search configuration.
	 * 
	 */
	protected String searchAppender;

	/**
	 * The name list on which the search is to be conducted.
	 */
	protected List<String> nameList;

	/**
	 * The alias object list for the search operation.
	 * 
	 */
	protected List<BaseAlias> aliasObjects;

	/**
	 * Never null: it is created in the constructor and returned as is by
	 * getValidationDiagnosticLocationList.
	 */
	protected List<Object> locationHolderList;

	/**
	 * This boolean tells us whether for the operation we should validate the
	 * return type of the expression inside, if any
	 */
	protected boolean shouldValidateReturnType = true;

	/**
	 * 
	 * @param entryObjectContext -
	 *            context of the current entry
	 * @param entryClassType -
	 *            such that its object in the context is replaced if it is there
	 * @param entryObject -
	 *            the entry object for which the class context must be changed
	 * @return the EntryObjectContext created with modified values
	 */
	protected EntryObjectContext getEntryObjectContext(
			Class<?> entryClassType, EntryObjectContext entryObjectContext,
			Object entryObject) {
		// Builds a new context so the caller's context, reused for sibling entries, is not
		// changed. A value already held for entryClassType is replaced.
		EntryObjectContext objectContext = new EntryObjectContext();
		objectContext.putAll(entryObjectContext);
		objectContext.put(entryClassType, entryObject);
		return objectContext;
	}

	/**
	 * Creates the operation for a decision table and its alias sets.
	 */

	public SearchAndValidationOperation(DecisionTableEntry dtEntry, AliasSet[] aSet) {

		// The alias sets are kept in the order given, and getAliasFromAliasSet searches them in
		// that order. Both lists start empty, so their getters never return null.
		rulesetInterfaceEntry = dtEntry;
		as = aSet;
		searchInformationList = new ArrayList<IEntryLocationInformation>();
		locationHolderList = new ArrayList<Object>();
	}

	public boolean isCasesensitive() {
		return isCasesensitive;
	}

	/**
	 * @param isCasesensitive
	 *            the isCasesensitive to set
	 */
	public void setCasesensitive(boolean isCasesensitive) {
		this.isCasesensitive = isCasesensitive;
	}

	/**
	 * @return the searchScope
	 */
	public BRMSearchScope[] getSearchScope() {
		return searchScope;
	}

	/**
	 * @param searchScope
	 *            the searchScope to set
	 */
	public void setSearchScope(BRMSearchScope[] searchScope) {

		// A null scope turns on the default scopes: alias names, comments, entity names and
		// primitives. It leaves this.searchScope and shouldSearchInCells as they were.
		if (searchScope == null) {
			// enable the default scopes in this case
			checkForAll = true;
			shouldCheckForAlias = true;
			shouldCheckForTableAliasElement = false;
			shouldCheckForDescription = true;
			shouldCheckForEntityName = true;
			shouldCheckForAliasObject = false;
			shouldCheckForPrimitive = true;
			shouldCheckForExactMatch = false;
			shouldCheckForEntityGUID = false;
		} else {
			// Flags are only switched on here, never off, so calling this twice on one operation
			// combines both scopes. The description scope turns on comment search.
			this.searchScope = searchScope;
			for (int i = 0; i < searchScope.length; i++) {
				BRMSearchScope scope = searchScope[i];
				if (scope == BRMSearchScope.SEARCH_SCOPE__ALIASNAME) {
					shouldCheckForAlias = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_DESCRIPTION) {
					shouldCheckForDescription = true;
				}
				if(scope == BRMSearchScope.SEARCH_IN_DT_CELLS) {
					shouldSearchInCells = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_ENTITYNAME) {
					shouldCheckForEntityName = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_PRIMITIVE) {
					shouldCheckForPrimitive = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_TABLE_ELEMENT) {
					shouldCheckForTableAliasElement = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_EXACT) {
					shouldCheckForExactMatch = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_ALIAS_OBJECT) {
					shouldCheckForAliasObject = true;
				}
				if (scope == BRMSearchScope.SEARCH_SCOPE_ENTITYGUID) {
					shouldCheckForEntityGUID = true;
				}
			}
		}
	}

	/**
	 * @return the searchString
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * @param searchString
	 *            the searchString to set
	 */
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public List<IEntryLocationInformation> getSearchInformationList() {
		return searchInformationList;
	}

	/**
	 * This is the method for executing the operation on the Decision Table. All
	 * the operation which are done for the decision table must go inside this
	 * method. after which the search information is available and can be
	 * retrieved from the operation class.
	 * @throws RuleEditorException
	 *             in case of any failure in the operation.
	 */
	public abstract void operate() throws RuleEditorException;

	/**
	 * If the scope is comment then this operation is being called
	 * 
	 * @param comment
	 *            the comment
	 * @param entryContext
	 *            the context in which the comment belongs to
	 * @throws RuleEditorException
	 *             in case something goes wrong
	 */
	public void operateOnComments(String comment, EntryObjectContext entryContext)
			throws RuleEditorException {
		// The context is set only around the comment check and then cleared, so matches are
		// recorded against this comment's entry.
		if (shouldCheckForDescription) {
			setCurrentEntryContext(entryContext);
			checkAndAddInComments(comment);
			setCurrentEntryContext(null);
		}

	}

	/**
	 * This is the operation operating on the Decision Table Name. it should not
	 * be confused with the Alias name. For AliasName DT, the operateOnAliasName
	 * must be used.
	 * 
	 * @param dtName
	 *            the name of the decision table
	 * @param dtGuid
	 *            the guid of the decision table
	 * @throws RuleEditorException
	 *             The exception which can be thrown while the operation takes
	 *             place.
	 */
	public void operateOnDTName(String dtName, String dtGuid)
			throws RuleEditorException {
		// Name and GUID are checked independently. With both scopes set, a table whose name and
		// GUID both match gives two results.
		if (shouldCheckForEntityName) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					DECISION_TABLE_APPENDER, dtName);
		}
		if (shouldCheckForEntityGUID) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYGUID,
					DECISION_TABLE_APPENDER, dtGuid);
		}
	}

	/**
	 * This is the operateOnAliasName in a DT. if we want to search only in the
	 * table elements and then we don't call it.
	 * 
	 * @param aliasName
	 *            the alias Name
	 * @param returnType
	 *            the return type of the alias which may be needed in certain
	 *            cases.
	 */
	public void operateOnAliasName(String aliasName, String returnType)
			throws RuleEditorException {

		// Alias matches are reported under the alias-name scope.
		if (shouldCheckForAlias) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__ALIASNAME,
					ALIAS_APPENDER, aliasName);
		}
	}


	/**
	 * It is method is to be called when any operation has to be done on a
	 * primitiveValue. e.g. StringPrimitive.
	 * 
	 * @param prim
	 * @throws RuleEditorException
	 */
	public void operateOnPrimitive(Primitive prim)
			throws RuleEditorException {
		// The primitive is read only when its scope is on, so a null prim passes when primitives
		// are not searched.
		String value = null;
		if (shouldCheckForPrimitive) {
			value = prim.getValue();
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_PRIMITIVE,
					PRIMITIVE_APPENDER, value);
		}

	}

	/**
	 * This method is used when operation is to be done on the alias or tables
	 * element.
	 * 
	 * @param abstractRef
	 *            the reference which corresponds to alias or table element
	 * @throws RuleEditorException
	 *             in case of exception
	 */
	public void operateOnReference(AbstractReference abstractRef)
			throws RuleEditorException {
				// Runs whatever the scope flags say. A reference with no alias in any alias set is
				// dropped by checkAndAddSearchAlias.
				checkAndAddSearchAlias(BRMSearchScope.SEARCH_SCOPE_TABLE_ELEMENT,
						TABLEELEMENT_APPENDER, getAliasFromAliasSet(abstractRef));
	}

	/**
	 * This is the method for operate on a simple expression. It can be
	 * called from other methods such as action/condition so as to
	 * capture the same actions for the simple expression. Note the entryContext
	 * also must be passed because it is set as the current context while
	 * the expression is operated on.
	 * 
	 * @param exp
	 *            the simple expression to operate on
	 * @param expEntryContext
	 *            the entry context for the expression entry.
	 * @throws RuleEditorException
	 *             In case of exception
	 */
	public void operateOnSimpleExp(SimpleExp exp,
			EntryObjectContext expEntryContext) throws RuleEditorException {
		// The context is reset to null at the end rather than restored, so an outer context set by
		// the caller is cleared as well. An expression may carry both a reference and a primitive,
		// and both are searched.
		setCurrentEntryContext(expEntryContext);
		AbstractReference ref = null;
		Primitive prim = null;
		ref = exp.getAbstractreference();
		prim = exp.getPrimitive();
		if (ref != null) {
			// it is a reference, hence do what we need to do
			operateOnReference(ref);
		}
		if (prim != null) {
			// it is a constant
			operateOnPrimitive(prim);
		}
		setCurrentEntryContext(null);
	}

	/* to operate on the simple expression list */
	public void operateOnSimpleExpList(EList<SimpleExp> expList, EntryObjectContext entryContext)
			throws RuleEditorException {
		// Every expression in the list shares the same entry context.
		for (int i = 0; i < expList.size(); i++) {
			SimpleExp se = (SimpleExp) expList.get(i);
			operateOnSimpleExp(se, entryContext);
		}
	}

	/**
	 * We handle here on expression entries
	 * 
	 * @param expressionEntry
	 * @param expEntryContext
	 * @throws RuleEditorException
	 */
	public void operateOnExpressionEntry(ExpressionEntry expressionEntry,
			EntryObjectContext expEntryContext) throws RuleEditorException {
		// Entries of other types are skipped, since only BaseExpressionEntryImpl exposes the model
		// expression here.
		if (expressionEntry instanceof BaseExpressionEntryImpl) {
			SimpleExp exp = ((BaseExpressionEntryImpl) expressionEntry).getExp();
			operateOnSimpleExp(exp, expEntryContext);
		}

	}

	public void operateonActionEntry(ActionEntry actionEntry,
			EntryObjectContext actionEntryContext) throws RuleEditorException {
		// Each value expression gets its own context, with itself added under ExpressionEntry.
		ExpressionEntry expEntries[] = actionEntry.getValueEntries();
		if (expEntries != null) {
			for (int i = 0; i < expEntries.length; i++) {
				EntryObjectContext expContext = getEntryObjectContext(
						ExpressionEntry.class, actionEntryContext, expEntries[i]);
				operateOnExpressionEntry(expEntries[i], expContext);
			}
		}
		// The context is set after the value loop because operateOnSimpleExp clears it to null.
		// The alias details must be an AliasHolder with a non-null alias, or a cast or null error
		// is thrown.
		IAliasHolder aliasHolder = actionEntry.getAliasDetails();
		setCurrentEntryContext(actionEntryContext);
		
		operateOnReference(((AliasHolder)aliasHolder).getAlias().getReference());
					
		setCurrentEntryContext(null);
	}

	/**
	 * To be called to set the current context for the operationg utility. note
	 * to set the context to null in the end so that it doesn't hamper other
	 * operation.
	 * 
	 * @param context -
	 *            the context to be set.
	 */
	protected abstract void setCurrentEntryContext(EntryObjectContext context);

	/** the context of the current Entry.
	 * @return the entry context of the entry currently being operated on.
	 */
	public abstract EntryObjectContext getCurrentContext();

	/**
	 * @param entryContext
	 * @param aliasName
	 * @param returnType
	 * @throws RuleEditorException
	 */
	protected void operateOnAliasName(EntryObjectContext entryContext,
			String aliasName, String returnType) throws RuleEditorException {
		// Same set-then-clear context pattern as the other operate methods.
		setCurrentEntryContext(entryContext);
		operateOnAliasName(aliasName, returnType);
		setCurrentEntryContext(null);
	}

	/**
	 * Create the Search String on the basis of the scope and context
	 * 
	 * @param scope
	 *            -The Search Scope
	 * @param prefix
	 *            -Any prefix which is there for the search operation
	 * @throws RuleEditorException
	 *             -in case of problem while the operation takes place.
	 */
	protected abstract void createAndAddSeacrhString(BRMSearchScope scope,
			String prefix) throws RuleEditorException;

	/**
	 * To check whether a particular SearchInformation exists in the list
	 * beforehand or not. If not then it is added to the list.
	 * 
	 * @param searchInformation
	 */
	protected void checkAndAddSearchInformation(
			SearchInformation searchInformation) {
		// skip the search information if it is already added
		if (searchInformationList.contains(searchInformation)) {
			// Relies on SearchInformation equality: equal results are stored once, in the order
			// first found.
			return;
		}
		searchInformationList.add(searchInformation);
	}

	/**
	 * @param al
	 * @return the alias name, or an empty string for a null alias
	 */
	protected String getAliasNameGivenAlias(BaseAlias al) {
		if (al == null) {
			return "";
		}

		String aliasName = al.getAliasName(null);
		return aliasName;
	}

	/**
	 * The utility for getAlias from any of the aliassets. this is because
	 * multiple alias sets may be there for the DecisionTable entry and hence
	 * we need to find the correct alias set.
	 * 
	 * @param ref
	 *            The abstract reference whose alias is to be determined.
	 * @return the alias of the reference in the first alias set that has one,
	 *         or null if none has.
	 */
	protected BaseAlias getAliasFromAliasSet(AbstractReference ref) {
		/*
		 * note we need to parse all alias sets. Because we don't know in
		 * which alias set it lies, rather it may be possible that it doesn't
		 * lie in any
		 */
		for (int i = 0; i < as.length; i++) {
			// The first alias set that knows the reference wins, so array order decides between
			// sets that hold the same reference.
			BaseAlias al = as[i].getAlias(ref);
			if (al != null) {
				return al;
			}
		}
		return null;
	}

	/**
	 * The method to check whether the comment field matches or not.
	 * 
	 * @param description
	 * @throws RuleEditorException
	 */
	protected void checkAndAddInComments(String description)
			throws RuleEditorException {
		// Comments match only by case-sensitive substring; the exact-match, case and name-list
		// settings do not apply. The added text carries the search string, not the comment.
		if (searchString == null) {
			// if there is no search string then return back immediately.
			return;
		}
		int index = (description == null) ? -1 : description
				.indexOf(searchString);
		if (index >= 0) {
			createAndAddSeacrhString(BRMSearchScope.SEARCH_SCOPE_DESCRIPTION,
					COMMENT_APPENDER + searchString);
		}

	}

	/**
	 * Checks the value against the search string, or against the name list
	 * when no search string is set, and adds the search information on a
	 * match.
	 * 
	 * @param searchScope
	 *            the search scope
	 * @param appender
	 *            the appender for the text.
	 * @param value
	 *            the value on which to operate
	 * @throws RuleEditorException
	 */
	protected void checkAndAddSearchString(BRMSearchScope searchScope,
			String appender, String value) throws RuleEditorException {

		// Blank values never match, which keeps empty names or GUIDs out of the results.
		if (value == null || value.trim().length() == 0) {
			// do not proceed if the value is null or blank
			return;
		}

		/*
		 * Without a search string the names of the name list are searched
		 * for, otherwise the search string.
		 */
		if (searchString == null) {
			// Each name contained in the value triggers one add. For example, names Rate and Tax
			// against the value TaxRate give two calls when case is ignored.
			if (nameList != null && nameList.size() > 0) {
				for (String str : nameList) {
					if (doesFirstStringContainsSecondString(str, value)) {
						createAndAddSeacrhString(searchScope, appender + value);
					}
				}
			}
		} else if (doesFirstStringContainsSecondString(searchString, value)) {
			// With a search string set, the name list is ignored for plain values.
			createAndAddSeacrhString(searchScope, appender + value);
		}

	}

	/**
	 * The Generalized Utility for checking whether the search string matches or
	 * not. Four modes are possible 1. Contains case sensitive 2. Contains not
	 * case sensitive 3. Exact Match case sensitive 4. Exact Match not case
	 * sensitive
	 * 
	 * @param str1
	 * @param str2
	 * @return whether str2 matches or contains str1.
	 */
	protected boolean doesFirstStringContainsSecondString(String str1,
			String str2) {
		// The second argument is searched for the first: str2 must equal or contain str1. For
		// example, str1 "age" and str2 "Customer Age" match when neither exact nor case-sensitive,
		// but fail in exact mode.
		if (shouldCheckForExactMatch) {
			if (isCasesensitive) {
				if (str2.equals(str1)) {
					return true;
				}
			} else if (str1.equalsIgnoreCase(str2)) {
				return true;
			}
		} else {
			if (isCasesensitive) {
				if (str2.indexOf(str1) >= 0) {
					return true;
				}
			} else {
				// Locale.ENGLISH keeps lowercasing independent of the default locale, where some
				// letters would lowercase differently.
				String valueStr = str2.toLowerCase(Locale.ENGLISH);
				String matchString = str1.toLowerCase(Locale.ENGLISH);
				if (valueStr.indexOf(matchString) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Called when for the given search scope and appender and the alias name
	 * the search is to be done.
	 * 
	 * @param searchScope
	 * @param appender
	 * @param bAliasValue
	 * @throws RuleEditorException
	 */
	protected void checkAndAddSearchAlias(BRMSearchScope searchScope,
			String appender, BaseAlias bAliasValue) throws RuleEditorException {
		// Matching here uses only the alias object list and the name list; the search string plays
		// no part.
		if (bAliasValue == null) {
			return;
		}
		
		// The two lists are checked independently, so one alias can be reported by both.
		if (aliasObjects != null && aliasObjects.size() > 0) {
			for (BaseAlias aliasObject: aliasObjects) {
				if (isAliasSame(aliasObject, bAliasValue, false)) {
					createAndAddSeacrhString(searchScope, appender + 
								(getAliasNameGivenAlias(bAliasValue)));
				}
			}
		} 
		if (nameList != null && nameList.size() > 0) {
			for (String aliasName: nameList) {
				if (CompareUtil.compareStrings(aliasName, 
						getAliasNameGivenAlias(bAliasValue))) {
					// Appends the list's name rather than the alias's own name.
					createAndAddSeacrhString(searchScope, appender + 
							aliasName);
				}
			}	
		} 
		
		
		
	}

	/**
	 * @return the nameList
	 */
	public List<String> getNameList() {
		return nameList;
	}

	/**
	 * @param nameList
	 *            the nameList to set
	 */
	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	/**
	 * Set for the operation the list of alias objects to be searched for.
	 * 
	 * @param aliasObjects the aliasObjects to set
	 */
	public void setAliasObjectList(List<BaseAlias> aliasObjects) {
		this.aliasObjects = aliasObjects;
	}
	/**
	 * @return the aliasObjects
	 */
	public List<BaseAlias> getAliasObjects() {
		return aliasObjects;
	}


	/**
	 * @return the location holder list
	 */
	public List<Object> getValidationDiagnosticLocationList() {
		return locationHolderList;
	}

	/**
	 * Checks whether two aliases of the same kind have the same readable
	 * form.
	 * 
	 * @param newBAlias
	 * @param bAlias
	 * @param ignoreVarNameMatch
	 * @return whether the aliases are the same
	 */
	protected static boolean isAliasSame(BaseAlias newBAlias, BaseAlias bAlias,
			boolean ignoreVarNameMatch) {
		// Aliases of different kinds never count as the same. Aliases of the same kind compare by
		// their readable string.
		if (newBAlias instanceof TableAlias && bAlias instanceof TableAlias) {
			return CompareUtil.compareStrings(newBAlias.toReadableString(),
					bAlias.toReadableString());
		} else if (newBAlias instanceof Alias && bAlias instanceof Alias) {
			return CompareUtil.compareStrings(newBAlias.toReadableString(),
					bAlias.toReadableString());
		}
		return false;
	}
}
