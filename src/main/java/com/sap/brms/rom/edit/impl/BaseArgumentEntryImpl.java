package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Interface for Argument. Provides methods for retrieving choices for various
 * options for an argument. Also provides method for setting the values for an
 * Argument.
 *
 *
 */
public abstract class BaseArgumentEntryImpl implements ArgumentEntry,
		AbstractRuleEditorOperations, Serializable {

	/**
	 * The argument this ArgumentEntry is associated with.
	 */
	protected Argument argument;

	/**
	 * The original argument. When save() is called, a copy of the argument is
	 * stored here. When abandonChanges() is called, a copy of this original
	 * argument is put into the argument.
	 */
	protected Argument originalArgument;

	/**
	 * API Context for which this ArgumentEntry is created.
	 */
	protected RuleEditorAPIContext apiContext;

	/**
	 * ProjectEntry for which this ArgumentEntry is created.
	 */
	protected ProjectEntry projectEntry;

	/**
	 * RulesetEntry for which this ArgumentEntry is created.
	 */
	protected RulesetEntry rsEntry;

	/**
	 * AliasSet of the Ruleset.
	 */
	protected AliasSet aSet;

	/**
	 * AliasSet of the variables of the Ruleset.
	 */
	protected AliasSet varASet;

	/**
	 * Common Alias set for the Project.
	 */
	protected AliasSet commonVarAliasSet;

	/**
	 * Array of AliasSets for the ArgumentEntry. This is used to get the proper
	 * Aliases for an arguments. Based on a given index the alias of this
	 * argument is searched in the AliasSets.
	 */
	protected AliasSet[] aSets;

	/**
	 * The display name of the argument.
	 */
	protected String displayName;

	/**
	 * The data type name of enumerated data.
	 */
	protected String dataTypeName;

	/**
	 * Index of this argument in its alias.
	 */
	protected int index;

	/**
	 * Flag for whether this object has been modified.
	 */
	protected boolean isModified;

	/**
	 * A boolean array indicating for each value expression entry, if it was
	 * modified at the time this entry was saved.
	 */
	private boolean[] isModifiedForValues;

	/**
	 * This is resolved lazily from the parent's alias parameters by getGenericReturnType.
	 */
	private AbstractGenericType genericReturnType = null;
	/**
	 * Logger for this class.
	 */
	private transient static Logger logger = LogManager
			.getLogger(BaseArgumentEntryImpl.class);

	/**
	 * List to hold the ArgumentExpressionEntries.
	 */
	protected List valueEntries;

	/**
	 * Flag indicating whether the argument is varArg. False by default.
	 *
	 */
	protected boolean isVarArg = false;
	
	/**
	 * Flag indicating whether the argument is generics type argument. 
	 * False by default 
	 */
	protected boolean isGenericsArg = false;

	/***************************************************************************
	 * Public Methods.
	 **************************************************************************/

	/**
	 * Constructor which takes all the input elements necessary for an
	 * ArgumentEntry.
	 * 
	 * @param arg
	 *            The argument for which this entry is created.
	 * @param apiContext
	 *            The RuleEditorAPIContext for which this entry is created.
	 * @param projectEntry
	 *            The ProjectEntry for which this entry is created.
	 * @param rsEntry
	 *            The ruleset entry associated with this entry.
	 * @param aSet
	 *            The aliases set of the ruleset.
	 * @param varASet
	 *            The variable set of the ruleset.
	 * @param commonVarAliasSet
	 *            The common alias set for Project.
	 * @param index
	 *            The index of the argument.
	 * @throws RuleEditorException
	 */
	public BaseArgumentEntryImpl(Argument arg,
			RuleEditorAPIContext apiContext, ProjectEntry projectEntry,
			RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, int index) throws RuleEditorException {

		if (arg == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Argument" });
		originalArgument = arg;

		// set the data type name field
		this.dataTypeName = arg.getDataType();
		if (apiContext == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RuleEditorAPIContext" });
		this.apiContext = apiContext;
		if (projectEntry == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ProjectEntry" });
		this.projectEntry = projectEntry;
		this.rsEntry = rsEntry;
		if (aSet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RulesetEntry" });
		this.aSet = aSet;

		if (varASet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleset Aliasset" });
		this.varASet = varASet;
		if (commonVarAliasSet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Shared AliasSet" });
		this.commonVarAliasSet = commonVarAliasSet;
		this.index = index;

		// The display name starts out as the name of the argument.
		this.displayName = arg.getName();

		// The var-args and generics flags are read once from the argument given at construction.
		isVarArg = originalArgument.isVarArg();
		isGenericsArg = originalArgument.isGenericsArg();
		
		// initialize runs last because it reads the alias sets assigned above.
		initialize();
	}

	/**
	 * This method returns the Argument.
	 * 
	 * @return The Argument.
	 */
	public Argument getArgument() {
		return argument;
	}

	/**
	 * This method returns the original Argument.
	 * 
	 * @return The Argument.
	 */
	public Argument getOriginalArgument() {
		return originalArgument;
	}

	/**
	 * Returns the project entry for which this RuleEditorAPI is created.
	 * 
	 * @return The project entry for which this RuleEditorAPI is created.
	 */
	public ProjectEntry getProjectEntry() {
		return projectEntry;
	}

	/**
	 * Returns the ruleset entry for which this ArgumentEntry is created.
	 * 
	 * @return The ruleset entry for which this ArgumentEntry is created.
	 * @throws RuleEditorException
	 *             An generic exception indicating some unknown exceptional
	 *             condition.
	 */
	public RulesetEntry getRsEntry() throws RuleEditorException {
		return rsEntry;
	}

	/**
	 * Returns the display name of the argument.
	 * 
	 * @return The display name of the argument.
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Returns the data type name of enumerated data.
	 * 
	 * @return The data type name of enumerated data.
	 */
	public String getDataTypeName() {
		return this.dataTypeName;
	}

	/**
	 * Returns the display type for this argument. For example,
	 * {java.lang.Object, java.lang.String,....}. Can have multiple values.
	 * 
	 * @return The type of this argument.
	 */
	public String getType() {
		return argument.getType();
	}

	/**
	 * Returns the current entry of the argument as an aliased string.
	 * 
	 * @return The current Entry for this argument.
	 */
	public String getEntry() {
		if (!(argument == null || argument.getValue() == null)) {
			DataTypeEntry dEntry = null;
			// dEntry stays null when no enumerated data is mapped or the lookup fails, and the
			// plain aliased string is returned.
			if (isEnumeratedDataExpected()) {
				try {
					dEntry = projectEntry.getDataType(dataTypeName);
				} catch (RuleEditorException re) {
					// The data type has already been checked by
					// isEnumeratedDataExpected, so this is only logged;
					// dEntry stays null.
					InternalLogger
							.log(BaseArgumentEntryImpl.class,
									"Unable to get Data Type from Project", re,
									Level.INFO,
									new String[] { "getEntry" });
				}
			}
			return RuleEditorHelper.getAliasedString(argument.getValue(),
					aSets, projectEntry.getViewingLocale(), dEntry);
		}
		return null;
	}

	/**
	 * Returns the absolute alias name of the Argument if any. If the argument
	 * value has any other expression or any other alias than the null value
	 * will be returned.
	 * 
	 * @return The absolute alias name of the Argument if any.
	 * @throws RuleEditorException
	 *             if the entry is some rare exceptional condition.
	 */
	public String getAliasString() throws RuleEditorException {

		// A complex value has no single alias. With at most one entry, the value is read as a
		// single SimpleExp.
		if (getValueEntries().length > 1)
			return null;

		// A static value, including an empty one, has no alias and yields null.
		if (!isStatic()) {
			String viewingLocale = projectEntry.getViewingLocale();
			SimpleExp exp = (SimpleExp) argument.getValue();
			BaseAlias al = RuleEditorHelper.getAlias(aSets, exp);
			return al != null ? al.getAliasName(viewingLocale) : null;
		}
		return null;
	}

	/**
	 * Returns whether the argument represents a static ("hard-coded") value,
	 * that is whether all the value expressions of this argument are of
	 * atomic type.
	 * 
	 * @return True if all value expressions are static, otherwise false.
	 * @throws RuleEditorException
	 *             if the entry is some rare exceptional condition.
	 */
	public boolean isStatic() throws RuleEditorException {

		getValueEntries();
		for (int i = 0; i < valueEntries.size(); i++) {

			SimpleExp exp = ((ArgumentExpressionEntryImpl) valueEntries
					.get(i)).getExp();
			// Type 0 is the atomic (static) expression type. An argument with no entries counts as
			// static.
			if (exp.getType() != SimpleExp.PRIMITIVE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Indicates whether the argument takes a static value.
	 * 
	 * @return True if the argument type supports static value else false. It
	 *         checks is the argument is of enumerated data type or is
	 *         primitive. If not then it would also check if it is of
	 *         Object or date datatype.
	 */
	public boolean canTakeAStaticValue() {
		// Enumerated arguments never take a free static value; their values go through
		// setEnumeratedData.
		if (isEnumeratedDataExpected()) {
			return false;
		}

		String argType = null;

		argType = argument.getType();

		return PrimitiveUtil.canBeTreatedAsPrimitive(argType)
				|| argType.equals("java.lang.Object")
				|| PrimitiveUtil.canBeTreatedAsDate(argType);

	}

	/**
	 * Sets the static value of the argument. Throws Exception if the set of
	 * value does not pass a validation. The validations are as follows: If
	 * the static value operation is not supported by the argument. If it is
	 * primitive, in case of format, for integer or float conversion issue it
	 * will throw exception.
	 * 
	 * @param value
	 *            The static value.
	 * @throws RuleEditorException
	 *             if an attempt is made to set static value when it is not
	 *             allowed. In case of incorrect for when it fails to parse
	 *             the value and throw an exception indicating format issue.
	 */
	public void setStaticValue(String value) throws RuleEditorException {

		// A complex value cannot be replaced here. This overload and setDynamicValue(String) throw
		// the unchecked UnsupportedOperationException, while setDynamicValue(IAliasHolder) throws
		// RuleEditorException instead.
		if (this.getValueEntries().length > 1) {
			throw new UnsupportedOperationException(
					"This argument already has complex expression as value. "
							+ "Can not set static value of the argument. Use getValueEntries "
							+ "and set static value on any of the expressions. Alternatively "
							+ "remove all the xpression (exception the first one "
							+ "and use this method");
		}
		// If it comes here it means that there is only SimpleExp in value.

		String argType = argument.getType();
		// If the data type is enumerated, it uses the base type
		// of the data type, if there is one.
		if (isEnumeratedDataExpected()) {

			// If the data type is not in the ruleset alias set, the argument's own type is used
			// for validation.
			DataType dataType = aSet.getDataType(dataTypeName);
			String baseType = dataType != null ? dataType.getBaseType()
					: argType;
			setStaticValueForArg(baseType, value);
			return;
		}

		// If the data type is not enumerated, it uses static value
		// if argument can take static value.
		if (canTakeAStaticValue() == false) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "Static value" });
		} else {
			setStaticValueForArg(argType, value);
		}
	}

	/**
	 * Sets a dynamic value to the argument.
	 * 
	 * @param val
	 *            The String representation of the alias in current locale. It
	 *            should be absolute.
	 * @throws RuleEditorException
	 *             If a value that is not allowed is being set.
	 */
	public void setDynamicValue(String val) throws RuleEditorException {

		if (this.getValueEntries().length > 1) {
			throw new UnsupportedOperationException(
					"This argument already has complex expression as value. "
							+ "Can not set static value of the argument. Use getValueEntries "
							+ "and set static value on any of the expressions. Alternatively "
							+ "remove all the xpression (exception the first one "
							+ "and use this method");
		}
		// If it comes here it means that there is only SimpleExp in value.
		if (isEnumeratedDataExpected()) {
			setEnumeratedData(val);
			return;
		}

		setDynamicValueForArg(val);
	}
	
	/**
	 * Sets a dynamic value to the argument.
	 * 
	 * @param aliasHolder
	 *            The AliasHolder object for the alias which needs to be set as
	 *            dynamic value. Should be absolute.
	 * @throws RuleEditorException
	 *             If a value that is not allowed is being set.
	 */
	public void setDynamicValue(IAliasHolder aliasHolder)
			throws RuleEditorException {
		
		if (this.getValueEntries().length > 1) {
			throw new RuleEditorException(
					"The argument has a complex expression");
		}
		// If it comes here it means that there is only SimpleExp in value.
		if (isEnumeratedDataExpected()) {
			setEnumeratedData(aliasHolder.getAliasName());
			return;
		}
		
		setDynamicValueForArg(aliasHolder);
	}

	/**
	 * Sets this entry object as modified.
	 * 
	 */
	public void setModified() {
		isModified = true;
	}

	/**
	 * Returns the array of all the choices for dynamic values. If the dataType
	 * is enumerated the aliases of the enumerated values are returned.
	 * 
	 * @return The list of choices.
	 */
	public String[] getChoicesForDynamicValue() {
		return getChoicesForDynamicValue(false);
	}

	/**
	 * Returns the name of aliases or values. of the enumerated data that
	 * be returned.
	 * 
	 * @return The list of chioces.
	 */
	public String[] getChoicesForDynamicValue(boolean withoutAliases) {

		IAliasHolder[] aliasHolders = getAliasChoicesForDynamicValue(withoutAliases);
		List<String> aliases = new ArrayList<String>();

		for (IAliasHolder al : aliasHolders) {
			aliases.add(al.getAliasName());
		}
		return aliases.toArray(new String[0]);

	}

	/**
	 * Returns the array of all the dynamic value choices. If the dataType is
	 * enumerated the aliases of the enumerated values are returned.
	 * 
	 * 
	 * @param aliased
	 *            Whether the name of the aliases should be returned should be
	 *            returned instead of values.
	 * @return The list of dynamic value choices.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased) {

		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();
		// For enumerated data, only the aliases of the data type's values are offered. If the data
		// type lookup fails, the general alias choices below are used instead.
		if (isEnumeratedDataExpected()) {
			DataTypeEntry dataType = null;
			try {
				dataType = projectEntry.getDataType(dataTypeName);
				EnumeratedDataEntry[] choices = dataType.getEnumeratedDatas();
				for (EnumeratedDataEntry data : choices) {
					IAliasHolder ial = new AliasHolder(projectEntry, data.getAlias(), aliased, dataTypeName);
					// Duplicates are detected by AliasHolder equality, so an alias reached through
					// more than one set is listed once.
					if (!aliasHolderList.contains(ial))
						aliasHolderList.add(ial);

				}
				return aliasHolderList.toArray(new IAliasHolder[0]);
			} catch (RuleEditorException re) {
				InternalLogger.log(BaseArgumentEntryImpl.class, re
						.getLocalizedMessage(), re, Level.INFO, new String[] {
						"getAliasChoicesForDynamicValue", "boolean",
						"IAliasHolder" });
				// Falls through to the general alias choices.
			}
		}

		List allAliases = getAliasListForDynamicValueChoices();

		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			if (!aliasHolderList.contains(ial))
				aliasHolderList.add(ial);
		}
		return aliasHolderList.toArray(new IAliasHolder[0]);

	}

	/**
	 * Returns the list of Aliases for giving dynamic value choices to the
	 * ArgumentEntry.
	 * 
	 * @return The list containing the aliases for dynamic value choices
	 *         for this ArgumentEntry.
	 */
	public List getAliasListForDynamicValueChoices() {

		List allAliases = new ArrayList(20);
		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) projectEntry;
		String viewingLocale = projectEntry.getViewingLocale();

		ArgumentCountAliasFilter argCountFilter;
		AndAliasFilter filter = new AndAliasFilter();
		// Only aliases that take no arguments can be a dynamic argument value.
		filter.addFilter(new ArgumentCountAliasFilter(0));
		/*
		 * The Aliases having void return type cannot be assigned to any
		 * arguments since they represent an action.
		 */
		filter.addNotFilter(new VoidReturnTypeAliasFilter());

		String type = null;
		if (prjEntryImpl.isApplicationContextSet()) {
			AliasFilter aFilter = null;
			aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(
					projectEntry.getProjectName(), rsEntry.getRulesetName());
			if (aFilter != null) {
				filter.addFilter(aFilter);
			}
		}

		type = argument.getType();

		/*
		 * If the type is not primitive and the argument can take a static value
		 * then only aliases with non primitive return types that can be
		 * assigned to the type are included.
		 */
		if (!PrimitiveUtil.canBeTreatedAsPrimitive(type)
				&& canTakeAStaticValue()) {

			filter.addNotFilter(new PrimitiveReturnTypeAliasFilter(true));
			List varAliases = getAliasWithNonPrimitiveReturnType(varASet,
					type, filter);
			allAliases.addAll(varAliases);

			List commonVarAliases = getAliasWithNonPrimitiveReturnType(
					commonVarAliasSet, type, filter);
			allAliases.addAll(commonVarAliases);

			// The ruleset alias filter is added after the variable sets are queried, so it narrows
			// only the ruleset aliases in aSet. The filter is an AND filter, so every added filter
			// must accept an alias.
			if (rsEntry != null)
				filter.addFilter(((RulesetEntryImpl) rsEntry).getAliasFilter());
			allAliases
					.addAll(getAliasWithNonPrimitiveReturnType(aSet, type,
							filter));
		} else {
			// Here we would return only those aliases which would match
			// the return type of the argument.
			boolean enableStrictTypeChecking = rsEntry != null
					&& rsEntry.isStrictTypeCheckingEnabled();
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			// Only numeric types get a return-type filter in this branch. Strict checking requires
			// the exact return type, while lenient checking accepts both primitive and wrapper
			// numeric types. Other types here are limited only by the argument-count, void and
			// application filters.
			if (isNumeric) {
				filter.addFilter(new PrimitiveReturnTypeAliasFilter(
						enableStrictTypeChecking));

				if (!enableStrictTypeChecking) {
					filter.addFilter(new PrimitiveAndWrapperNumericFilter(type));
				} else {
					filter.addFilter(new ReturnTypeAliasFilter(type,
							enableStrictTypeChecking));
				}
			}
			allAliases.addAll(varASet.getAliases(viewingLocale, filter));
			allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale,
					filter));
			// Added after the variable and common sets are read, so only aSet is restricted by the
			// ruleset filter.
			if (rsEntry != null)
				filter.addFilter(((RulesetEntryImpl) rsEntry).getAliasFilter());
			allAliases.addAll(aSet.getAliases(viewingLocale, filter));
		}

		// Object arguments also accept String-returning aliases from all three sets. This can add
		// an alias twice; getAliasChoicesForDynamicValue drops the duplicates.
		if (type.equals("java.lang.Object")) {
			AndAliasFilter strCheckFilter = new AndAliasFilter();
			argCountFilter = new ArgumentCountAliasFilter();
			StringReturnTypeAliasFilter strFilter = new StringReturnTypeAliasFilter();
			strCheckFilter.addFilter(strFilter);
			strCheckFilter.addFilter(argCountFilter);
			if (prjEntryImpl.isApplicationContextSet()) {
				AliasFilter aFilter = null;
				aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(
						projectEntry.getProjectName(), rsEntry.getRulesetName());
				if (aFilter != null)
					strCheckFilter.addFilter(aFilter);
			}

			allAliases
					.addAll(aSet.getAliases(viewingLocale, strCheckFilter));
			allAliases
					.addAll(varASet.getAliases(viewingLocale, strCheckFilter));
			allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale,
					strCheckFilter));
		}

		AbstractGenericType genericReturnType = getGenericReturnType();
		// When a generic parameter type is known, the list is narrowed to matching aliases. If
		// narrowing fails, the unnarrowed list is returned.
		if (genericReturnType != null) {
			try {
				return DefaultRuleEditorUtil.getAliasesWithGenericReturnType(
						allAliases, genericReturnType, aSet);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		return allAliases;
	}

	protected AbstractGenericType getGenericReturnType() {

		// The result is cached only when it is non-null, so a missing generic type is looked up
		// again on every call.
		if (genericReturnType == null) {
			RuleEditorAPIBaseInterface parent = getParent();
			IAliasHolder aliasHolder = null;
			if (parent instanceof ActionEntry) {
				ActionEntry actEntry = (ActionEntry) parent;
				aliasHolder = actEntry.getAliasDetails();
			} else if (parent instanceof ExpressionEntry) {
				ExpressionEntry expEntry = (ExpressionEntry) parent;
				aliasHolder = expEntry.getAliasDetails();
			} else if (parent instanceof ExecuteTAEntry) {
				aliasHolder = ((ExecuteTAEntry) parent).getAliasDetails();
			} else if (parent instanceof AssertTAEntry) {
				aliasHolder = ((AssertTAEntry) parent).getAliasDetails();
			}
			if (aliasHolder != null
					&& aliasHolder instanceof AliasHolder) {
				AliasHolder holder = (AliasHolder) aliasHolder;
				BaseAlias baseAlias = holder.getAlias();
				if (baseAlias instanceof Alias) {
					Alias alias = (Alias) baseAlias;
					ClassAndMemberPair pair = alias.getPair();
					List<MethodParam> params = pair.getParamObjects();
					// An index of -1 means no parameter position, and no generic type is resolved.
					if (index != -1) {
						if (pair.isVarArgs()) {
							// For var-args methods, positions past the declared parameters map to
							// the last parameter. For example, with two parameters, index 3 uses
							// params.get(1).
							if (params.size() <= index) {
								// Arguments beyond the declared parameters
								// belong to the last (var-args) parameter.
								MethodParam paramAtLastIndex = params.get(params.size() - 1);
								genericReturnType = paramAtLastIndex
										.getParamGenericType();
							} else {
								MethodParam paramAtIndex = params.get(index);
								genericReturnType = paramAtIndex
										.getParamGenericType();
							}
						} else { // not a var-args method
							MethodParam paramAtIndex = params.get(index);
							genericReturnType = paramAtIndex
									.getParamGenericType();
						}
					}
				}
			}
		}
		return genericReturnType;
	}

	/**
	 * Saves this ArgumentEntry state in an in-memory copy. The exception will
	 * be thrown if the Entry contains an Invalid state. The conditions include
	 * cases like, the value contains illegal complex expression.
	 * 
	 * @throws RuleEditorException
	 *             if the entry is some rare exceptional condition or it
	 *             contains any expressions that do not form a valid complex
	 *             expression.
	 */
	public void save() throws RuleEditorException {

		if (this.getValueEntries().length > 0
				&& (Validator
						.isAValidComplexExpression((ExpressionEntry[]) valueEntries
								.toArray(new ExpressionEntry[valueEntries
										.size()])) == false)) {

			throw new RuleEditorException(
					MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT,
					new String[] { "Argument", "Complex expression",
							"Base Argument" });
		}

		if (valueEntries.size() > 0) {
			// The first expression of a complex value is reset before saving, because a leading
			// expression has no preceding operand for an operator.
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl) valueEntries
					.get(0);
			exp.resetOperator();
		}
		// The modified flags are captured before setValue saves every entry, so that they reflect
		// the state of the entries at the time of this save.
		saveIsModifiedForExpressionEntryImpls();
		this.setValue();
		this.setModified();

		// Keep a copy of the saved state.
		try {
			// The saved copy is what abandonChanges restores. If cloning fails, originalArgument
			// keeps the previously saved state.
			this.originalArgument = (Argument) this.argument.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.error("Unable to clone argument", cnse);
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	/**
	 * Method for saving the modified flag of all the ExpresionEntryImpls.
	 * 
	 * @throws RuleEditorException
	 */
	protected void saveIsModifiedForExpressionEntryImpls()
			throws RuleEditorException {
		if (getValueEntries().length > 0) {
			isModifiedForValues = new boolean[valueEntries.size()];
			for (int i = 0; i < valueEntries.size(); i++) {
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl) valueEntries
						.get(i);
				boolean isChanged = expEntry.isModified();
				isModifiedForValues[i] = isChanged;
				// The flag is only ever raised here, never cleared, so one modified entry marks
				// the whole argument as modified.
				isModified = isModified || isChanged;
			}
		}
	}

	/**
	 * This method saves the value expression entries and sets the resulting
	 * expression as the value of the argument.
	 * 
	 * @throws RuleEditorException
	 */
	protected void setValue() throws RuleEditorException {

		Expression value;
		// A single entry becomes the value itself, not a one-element list. Two or more entries
		// become a SimpleExpList in entry order. No entries is an error.
		if (getValueEntries().length == 1) {
			ExpressionEntry expEntry = (ExpressionEntry) valueEntries
					.get(0);
			// Saving the expression entry.
			((BaseExpressionEntryImpl) valueEntries.get(0)).save();
			value = ((BaseExpressionEntryImpl) valueEntries.get(0))
					.getExp();
		} else if (getValueEntries().length > 1) {
			// If there are more than one Expressions we create a SimpleExpList.
			value = new SimpleExpList();
			for (int i = 0; i < valueEntries.size(); i++) {
				// Saving the expression entry.
				((BaseExpressionEntryImpl) valueEntries.get(i)).save();
				((SimpleExpList) value)
						.addToList(((BaseExpressionEntryImpl) valueEntries
								.get(i)).getExp());
			}
		} else {
			throw new RuleEditorException(
					MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
					new String[] { "Value", "Expression" });
		}

		argument.setValue(value);
	}

	/**
	 * Adds an ExpressionEntry to this argument. This would form a complex
	 * expression.
	 * 
	 * @param index
	 *            The index at which to add the new expression. It must be
	 *            greater than or equal to 0 and less than or equal to the
	 *            current length of the array.
	 * @throws RuleEditorException
	 *             If the index is invalid. Please see preceding
	 *             documentation.
	 */
	public ExpressionEntry addExpression(int index)
			throws RuleEditorException {

		ExpressionEntry[] entries = getValueEntries();
		if (entries == null) {
			return null;
		}
		int size = entries.length;

		// Insertion positions run from 0 to size inclusive. For example, with 2 entries, indexes
		// 0, 1 and 2 are valid, and 2 appends.
		if (!(index >= 0 && index <= size)) {
			throw new RuleEditorException(
					"The index parameter should be in the range (0-" + size
							+ ")");
		}

		// Creating a new ArgumentExpressionEntry with a default value.
		if (canValueBeComplex()) {
			SimpleExp defaultExp = null;
			String type = argument.getType();
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			// A new date expression may only be a relative date, with neither an absolute date nor
			// a dynamic value. A new non-date expression may take a dynamic value.
			boolean isRelativeDateAllowed = isDateType ? true : false;
			boolean isAbsoluteDateAllowed = isDateType ? false : false;
			boolean isDynamicValueAllowed = isDateType ? false : true;
			isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
			defaultExp = new SimpleExp(new Primitive(defaultValue));
			defaultExp.setJavaType(type);
			RuleEditorFactory factory =
					((BaseRuleEditorAPIContext) apiContext).getReFactory();
			ExpressionEntry entry = null;

			// When aSets holds a fourth set, that set is passed on to the new entry.
			if (aSets.length == 4) {
				entry = factory.createArgumentExpressionEntry(apiContext, projectEntry,
						rsEntry, aSet, varASet, commonVarAliasSet, aSets[3],
						defaultExp, isNumeric, type,
						null, isRelativeDateAllowed, isAbsoluteDateAllowed,
						isDynamicValueAllowed, this);
			} else {
				entry = factory.createArgumentExpressionEntry(apiContext, projectEntry,
						rsEntry, aSet, varASet, commonVarAliasSet, defaultExp,
						isNumeric, type, null,
						isRelativeDateAllowed, isAbsoluteDateAllowed,
						isDynamicValueAllowed, this);
			}
			// The new entry changes only the working list; the argument value is rebuilt from it
			// in save().
			valueEntries.add(index, entry);
			return entry;

		} else {
			throw new UnsupportedOperationException(
					"Argument of type " + argument.getType()
							+ " cannot have complex expressions");
		}
	}

	/**
	 * Returns the expression at the given index from the argument.
	 * 
	 * @param index
	 *            The index of the expression which should be returned. It is 0
	 *            based. if you want to get the first expression, the value
	 *            would be 0.
	 * @return The expression at the given index.
	 * @throws RuleEditorException
	 *             if the index is out of range.
	 */
	public ExpressionEntry getExpression(int index)
			throws RuleEditorException {
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;
		// Unlike addExpression, the upper bound here is exclusive: 0 to size - 1.
		if (!(index >= 0 && index < size)) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							String.valueOf(index), String.valueOf(size) });
		}
		return entries[index];
	}

	/**
	 * Returns if the argument value can be made complex. If the argument has
	 * a data type it returns false. For date types it returns true if the
	 * value is empty or its first expression is not static. Otherwise it
	 * returns whether the type is numeric.
	 * 
	 * @return If the argument value can be made complex.
	 * @throws RuleEditorException
	 *             If some internal well defined error occurs.
	 */
	public boolean canValueBeComplex() throws RuleEditorException {
		
		String type = null;
		type = argument.getType();
		boolean genericsArg = isGenericsArg();
		String typeForAlias = type;
		// For generics arguments, the type comes from the generic argument at this position,
		// falling back to the declared type.
		if (genericsArg) {
			int argIndex = this.index;
			typeForAlias = DefaultRuleEditorUtil
					.getTypeFromGenricArgumentForAliasChoices(this, argIndex);
		}
		if (typeForAlias == null) {
			typeForAlias = type;
		}
		if (typeForAlias == null) {
			return false;
		} 
		//if dataTypeName is not null we do not allow complex expression
		if (aSet.getDataType(this.dataTypeName) != null) {
			return false;
		}

		ExpressionEntry[] expArray = getValueEntries();
		// A date value can be extended only while its first expression is not static, or while
		// there is no value yet.
		if (PrimitiveUtil.canBeTreatedAsDate(typeForAlias)
				&& expArray.length > 0) {
			return !expArray[0].isStatic();
		} else if (PrimitiveUtil.canBeTreatedAsDate(typeForAlias)
				&& expArray.length == 0) {
			return true;
		}

		return PrimitiveUtil.canBeTreatedAsNumeric(typeForAlias);

	}


	/**
	 * Removes the given expression from the ValueEntries.
	 * 
	 * @param exp
	 *            The ExpressionEntry to be deleted.
	 * @throws RuleEditorException
	 *             in case the removal of expression entry fails.
	 */
	public void deleteExpressionFromValue(ExpressionEntry exp)
			throws RuleEditorException {

		// The call fills valueEntries before the size check.
		getValueEntries(); // To fill the List of ExpressionEntreis.
		// The last expression cannot be removed.
		if (valueEntries.size() == 1) {
			throw new UnsupportedOperationException(
					"There should be atleast one Expression in argument.");
		}
		valueEntries.remove(exp);
	}

	/**
	 * Gets the value entries for this argument. Each entry is a Simple
	 * Expression.
	 * 
	 * @return The list containing the value entries. Returns an empty array
	 *         if there are no value entries.
	 * @throws RuleEditorException
	 *             in case of some rare exceptional condition.
	 */
	public ExpressionEntry[] getValueEntries() throws RuleEditorException {

		// The entries are built from the argument value only once and then reused. Later edits go
		// to valueEntries, and the argument value changes only in save(). Callers that need the
		// list filled call this method first and then read valueEntries directly.
		if (valueEntries.size() != 0) {
			return (ExpressionEntry[]) valueEntries
					.toArray(new ExpressionEntry[valueEntries.size()]);
		} else {
			valueEntries.clear();
		}


		String type = null;
		Expression exp = null;

		type = argument.getType();
		exp = argument.getValue();
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		BaseAlias alias;
		RuleEditorFactory factory = 
			((BaseRuleEditorAPIContext) apiContext).getReFactory();
		if (exp != null) {
			if (exp instanceof SimpleExp) {
				
				SimpleExp sexp = (SimpleExp) exp;
				// An empty expression yields no entries, and nothing is cached, so each call
				// checks the argument again. A null value also yields an empty array.
				if (sexp.isEmpty()) {
					return new ExpressionEntry[0];
				}

				ExpressionEntry entry = null;
				String dataType = RuleEditorHelper.getMappedDataTypeOfArgument(
						projectEntry, this.getAlias(), this.index);
				if (aSets.length == 4) {
					entry = factory.createArgumentExpressionEntry(
							apiContext, projectEntry, rsEntry, aSet,
							varASet, commonVarAliasSet, aSets[3], sexp,
							isNumeric, type, dataType, false, isDateType,
							true, this);
				} else {
					entry = factory.createArgumentExpressionEntry(
							apiContext, projectEntry, rsEntry, aSet,
							varASet, commonVarAliasSet, sexp, isNumeric,
							type, dataType,   false,
							isDateType, true, this);
				}
				valueEntries.add(entry);
			} else {
				// Any value that is not a SimpleExp is treated as a SimpleExpList.
				List sexps = ((SimpleExpList) exp).getList();

				for (int i = 0; i < sexps.size(); i++) {
					SimpleExp sexp = (SimpleExp) sexps.get(i);
					// In a date-typed list, entry 0 may be an absolute date or a dynamic value,
					// and every later entry may only be a relative date. For example, a list of
					// three gives entry 0 absolute or dynamic, and entries 1 and 2 relative only.
					// Non-date entries allow dynamic values and neither date form.
					boolean isRelativeDateAllowed = isDateType && i != 0 ? true
							: false;
					boolean isAbsoluteDateAllowed = isDateType && i == 0 ? true
							: false;
					boolean isDynamicValueAllowed = isDateType && i == 0 ? true
							: !isDateType ? true : false;

					alias = RuleEditorHelper.getAlias(aSets, sexp);
					// In a list, the data type of each entry comes from the return type of that
					// entry's alias. A single expression uses the data type mapped to this
					// argument instead.
					String dataType = RuleEditorHelper
							.getMappedDataTypeOfReturnType(projectEntry, alias);
					ExpressionEntry entry = null;
					if (aSets.length == 4) {
						entry = factory.createArgumentExpressionEntry(
								apiContext, projectEntry, rsEntry, aSet,
								varASet, commonVarAliasSet, aSets[3], sexp,
								isNumeric, type, dataType,
								isRelativeDateAllowed, isAbsoluteDateAllowed,
								isDynamicValueAllowed, this);
					} else {
						entry = factory.createArgumentExpressionEntry(
								apiContext, projectEntry, rsEntry, aSet,
								varASet, commonVarAliasSet, sexp, isNumeric,
								type, dataType, isRelativeDateAllowed,
								isAbsoluteDateAllowed, isDynamicValueAllowed,
								this);
					}
					valueEntries.add(entry);
				}
			}
		}
		// We return an array here
		return (ExpressionEntry[]) valueEntries
				.toArray(new ExpressionEntry[valueEntries.size()]);
	}

	/**
	 * Checks if the value of the argument is complex or simple. If it
	 * contains more than one expression then it is complex.
	 * 
	 * @return True is value contains more than one expression else false.
	 * @throws RuleEditorException
	 *             generic exception.
	 */
	public boolean isValueComplex() throws RuleEditorException {
		if (getValueEntries().length > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Applies the operation to this argument and then recursively to all
	 * its value expression entries.
	 * 
	 * @param operation
	 *            The operation to be done on children recursively.
	 * @throws RuleEditorException
	 *             if any exception occurs during the operation.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// Pre-order: the argument is visited before its value entries, and the entries are built
		// first if they are not yet cached.
		operation.operateOnArgument(this);
		ExpressionEntry[] exps = getValueEntries();
		for (int i = 0; i < exps.length; i++) {
			BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl) exps[i];
			baseExpressionEntryImpl.operateRecursively(operation);
		}
	}

	/**
	 * Aborts the changes in the entry so that the argument represents the
	 * last saved state.
	 * 
	 * @throws RuleEditorException
	 *             generic exception.
	 */
	public void abandonChanges() throws RuleEditorException {
		try {
			// If cloning fails, the working argument is left unchanged, and the entries below are
			// rebuilt from it.
			this.argument = (Argument) originalArgument.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.error("Unable to clone argument", cnse);
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		// The entries are cleared before the rebuild, because getValueEntries would otherwise
		// return the cached entries built from the abandoned argument.
		valueEntries.clear();
		getValueEntries();
	}

	public void clear() {
		/**
		 * Does Nothing.
		 */
	}

	/**
	 * Returns a boolean value indicating whether there are any modifications
	 * in this entry.
	 *
	 * @return A boolean indicating if this entry has been modified.
	 */
	public boolean isModified() {
		return isModified;
	}

	/**
	 * Sets the enumerated data (.i.e the value of the enumerated data). This
	 * method is used for Enum datatypes.
	 * 
	 * @param data
	 *            The Enumerated data as string which should be added.
	 * @throws RuleEditorException
	 *             if the data type is missing or the value does not exist
	 *             in the data type.
	 */
	protected void setEnumeratedData(String data) throws RuleEditorException {

		String viewingLocale = projectEntry.getViewingLocale();

		// For an argument without enumerated data, this method does nothing.
		if (isEnumeratedDataExpected()) {
			DataType dataType = aSet.getDataType(dataTypeName);
			if (dataType == null)
				throw new RuleEditorException("Data type cannot be null");

			BaseAlias alias = RuleEditorHelper.getAlias(aSet, varASet,
					commonVarAliasSet, viewingLocale, data);
			// An alias that stands for a static value is stored as a static value. For enumerated
			// arguments, setStaticValue then validates it against the data type's base type.
			if (alias instanceof StaticValueAlias) {
				setStaticValue(((StaticValueAlias) alias).getStaticValue());
				return;
			}

			boolean guidFound = false;
			// A non-static alias is accepted only if its GUID matches the alias reference of one
			// of the data type's values. A missing alias or a null GUID ends in the exception
			// below.
			if (alias != null) {
				String guid = alias.getGuid();
				List<EnumeratedData> allData = dataType.getAllData();
				for (EnumeratedData enumData : allData) {
					String enumGuid = enumData.getAliasRefGuid();
					if (guid != null && guid.equals(enumGuid)) {
						guidFound = true;
						break;
					}
				}

				if (guidFound) {
					setDynamicValueForArg(data);
					return;
				}
			}
			if (!guidFound)
				throw new RuleEditorException("Data type value :" + data
						+ " does not exists in data type :" + dataTypeName);
			return;
		}
	}

	/**
	 * Returns the aliases of the given alias set accepted by the filter whose
	 * return type can be assigned to the given return type. For
	 * java.lang.Object every accepted alias is returned.
	 * 
	 * @param aSet
	 *            The aliases to be matched.
	 * @return The aliases for non primitive return type.
	 */
	protected List getAliasWithNonPrimitiveReturnType(AliasSet aSet,
			String retType, AliasFilter filter) {

		List retarr = new ArrayList(10);
		List als = aSet.getAliases();
		String viewingLocale = projectEntry.getViewingLocale();
		for (int i = 0; i < als.size(); i++) {
			// Every alias in the scanned set must be an Alias, or the cast fails.
			Alias al = (Alias) als.get(i);
			if (filter.accept(viewingLocale, al)) {
				if ("java.lang.Object".equals(retType)) {
					retarr.add(al);
				} else {
					String alRetType = al.getReturnType();
					// Assignability is always checked against the ruleset alias set held in the
					// field, whichever set is being scanned. For java.lang.Object, every alias
					// accepted by the filter is kept without this check.
					if (this.aSet.canBeAssigned(retType, alRetType)) {
						retarr.add(al);
					}
				}
			}
		}
		return retarr;
	}

	/**
	 * Initializes the ArgumentEntry.
	 * 
	 * @throws RuleEditorException
	 *             if arguments are null.
	 */
	protected void initialize() throws RuleEditorException {
		// The lookup order is ruleset aliases, then variables, then common variables.
		// getAliasString and getEntry search the sets in this order.
		aSets = new AliasSet[3];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;

		isModified = false;
		// The working argument starts as the same object as originalArgument; a separate copy
		// first appears in save().
		this.argument = this.originalArgument;
		if (this.argument == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Argument" });
		this.valueEntries = new ArrayList();
	}

	/**
	 * Sets the static value for an argument.
	 * 
	 * @param argType
	 *            The type of the argument.
	 * @param val
	 *            The static value as string which should be added.
	 * @throws RuleEditorException
	 *             if tries to set the value which is not permitted.
	 */
	protected void setStaticValueForArg(String argType, String val)
			throws RuleEditorException {
		getValueEntries();

		/*
		 * For non date types the value is validated against the type;
		 * java.lang.Object is validated as java.lang.String.
		 */
		if (!PrimitiveUtil.canBeTreatedAsDate(argType)) {
			// These calls serve only as validation of val against the type; their results are
			// discarded. Date types are not checked here. java.lang.Object is checked as
			// java.lang.String.
			RuleEditorHelper.isItBoolean(argType, val);
			if (argType.equals("java.lang.Object"))
				PrimitiveUtil.getPrimitiveObject("java.lang.String", val);
			else
				PrimitiveUtil.getPrimitiveObject(argType, val);
		}

		((ExpressionEntry) valueEntries.get(0)).setStaticValue(val);
		((ExpressionEntry) valueEntries.get(0)).save();
	}
	
	protected void setDynamicValueForArg(IAliasHolder iAliasHolder) throws RuleEditorException {
		// Only the first entry is written. Callers have already ensured that there is at most one
		// entry.
		getValueEntries(); //to fill the valueEntries array

		((ExpressionEntry) valueEntries.get(0)).setDynamicValue(iAliasHolder);
		((ExpressionEntry) valueEntries.get(0)).save();
	}

	/**
	 * Sets the dynamic value for an argument.
	 * 
	 * @param val
	 *            The dynamic value as string which should be added.
	 * @throws RuleEditorException
	 *             if tries to set the value which is not permitted.
	 */
	protected void setDynamicValueForArg(String val)
			throws RuleEditorException {
		getValueEntries(); //to fill the valueEntries array

		((ExpressionEntry) valueEntries.get(0)).setDynamicValue(val);
		((ExpressionEntry) valueEntries.get(0)).save();
	}

	/**
	 * Sets the display name of the argument.
	 * 
	 * @param name
	 *            The name to be set.
	 */
	protected void setDisplayName(String name) {
		// The name is ignored when there is no working argument; otherwise both the argument and
		// the display name change together.
		if (argument != null) {
			argument.setName(name);
			this.displayName = name;
		}
	}

	/**
	 * Checks whether this argument expects an enumerated type, that is
	 * whether a data type is mapped to this argument of its alias. The
	 * dataTypeName field is updated with the mapped data type.
	 * 
	 * @return true if the value expected is an enumerated type, otherwise
	 *         false.
	 */
	protected boolean isEnumeratedDataExpected() {
		BaseAlias al = getAlias();
		// This call overwrites dataTypeName on every call with the data type mapped to this
		// argument of the current alias, replacing the value taken from the argument in the
		// constructor. getEntry, getAliasChoicesForDynamicValue, setStaticValue and
		// setEnumeratedData rely on calling this method first so that dataTypeName is current. A
		// null or empty mapping means no enumerated data.
		dataTypeName = al != null ? RuleEditorHelper
				.getMappedDataTypeOfArgument(projectEntry, al, index) : null;
		if (dataTypeName == null || "".equals(dataTypeName))
			return false;
		else
			return true;
	}

	/**
	 * Compares the working argument with the original argument.
	 * 
	 * @return true if the working argument differs from the original
	 *         argument.
	 * @throws RuleEditorException
	 *             if either argument is null.
	 */
	protected boolean isArgumentModified() throws RuleEditorException {

		if (argument != null && originalArgument != null) {
			return !originalArgument.equals(argument);
		}
		throw new RuleEditorException(
				MessageID.ARGS_NULL_2_ENTITY1_OR_ENTITY2, new String[] {
						"Working argument", "Original argument" });
	}

	/**
	 * Returns the Alias for this argument. Implemented by the subclasses.
	 * 
	 * @return The alias for this argument.
	 */
	protected abstract BaseAlias getAlias();

	/**
	 * This method simple in method of argument entry impl it will call the method
	 * save
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// save() already saves every value entry through setValue, so no separate pass over
		// children is needed.
		this.save();
	}
	
	/**
	 * Indicates whether the argument is a varArg.
	 * 
	 * @see ArgumentEntry#isVarArg()
	 */
	public boolean isVarArg() {
		return this.isVarArg;
	}

	/**
	 * Return whether the argument is a generics type argument.
	 * @see ArgumentEntry#isGenericsArg()
	 */
	public boolean isGenericsArg() {
		return this.isGenericsArg;
	}

	/**
	 * Indicates whether the given argument can be deleted.
	 * 
	 * Only a var arg can be deleted, and only if at least one var arg remains
	 * after the delete.
	 * 
	 * 
	 * @returns True if the argument can be deleted.
	 * 
	 * @see ArgumentEntry#canBeDeleted()
	 */
	public boolean canBeDeleted() throws RuleEditorException {
		if (this.isVarArg()) {
			ArgumentEntry[] arguments = getSiblingArgumentEntries();
			int varArgCount = 0;
			// The sibling list includes this argument. For example, two var args allow one to be
			// deleted, but a single var arg cannot be.
			for (ArgumentEntry arg : arguments) {
				if (arg.isVarArg()) {
					varArgCount++;
				}
			}

			if (varArgCount > 1) {
				return true; // There are more than 1 var args. there is at
				// least one after the delete.
			}
		}
		return false; // This argument cannot be deleted.
	}

	/**
	 * Returns if it is possible to add a new expression to this varArg argument.
	 * 
	 * @returns True if a new expression can be added to this argument. false otherwise.
	 * 
	 * @see ArgumentEntry#canNewVarArgBeAdded()
	 */
	public boolean canNewVarArgBeAdded() throws RuleEditorException {
		String argType = argument.getType();
		String arrayTypeOfArgType = ArrayHelper
				.getArrayTypeForClassName(argType);

		ExpressionEntry[] expArray = getValueEntries();
		if (expArray != null) {
			for (ExpressionEntry exp : expArray) {
				BaseExpressionEntryImpl expImpl = (BaseExpressionEntryImpl) exp;
				SimpleExp simpExp = expImpl.getExp();
				
				if (simpExp != null) {
					String expReturnType = simpExp.getJavaType();
					// Once an expression supplies the array form of the argument type, it carries
					// all var-args values, so no further one can be added.
					if (expReturnType != null
							&& expReturnType.equals(arrayTypeOfArgType)) {
						return false; // Array format expression exists
					}
				}
			}
		}
		return this.isVarArg;
	}

	/**
	 * Returns the sibling ArgumentEntries (including this one) from the
	 * parent entry.
	 * @return the sibling ArgumentEntries, or null if the parent is of an
	 * unsupported type.
	 * @throws RuleEditorException generic runtime exception
	 */
	private ArgumentEntry[] getSiblingArgumentEntries()
			throws RuleEditorException {
		RuleEditorAPIBaseInterface argParent = this.getParent();
		ArgumentEntry[] argEntries = null;

		if (argParent instanceof ActionEntry) {
			ActionEntry actionEntry = (ActionEntry) argParent;
			argEntries = actionEntry.getArguments();
		} else if (argParent instanceof ExpressionEntry) {
			ExpressionEntry expEntry = (ExpressionEntry) argParent;
			argEntries = expEntry.getArguments();
		} else if (argParent instanceof ExecuteTAEntry) {
			ExecuteTAEntry taskActionEntry = (ExecuteTAEntry) argParent;
			argEntries = taskActionEntry.getArgumentsOfExecuteMethod();
		} else if (argParent instanceof AssertTAEntry) {
			AssertTAEntry assertTAEntry = (AssertTAEntry) argParent;
			argEntries = assertTAEntry.getArgumentsOfExecuteMethod();
		}
		// This is null for parents of other types.
		return argEntries;
	}
	
}
