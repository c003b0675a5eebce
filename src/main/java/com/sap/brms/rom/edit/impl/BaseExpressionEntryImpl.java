/*
 * Models one editable operand of a business rule: a value that is either a static primitive or a
 * reference to an alias (a plain reference, a variable reference or an XML reference). Edits apply
 * to a working clone `exp`, while `originalExp` keeps the last committed state. `save` writes the
 * argument entries back into the reference and copies the working expression over the baseline,
 * and `abandonChanges` goes the other way. Alias lookups and choice lists search the project,
 * variable and common-variable alias sets. Argument entries are built lazily by the editor factory
 * and cached until the expression's target changes.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.ArgumentPiece;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.Piece;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreJavaObjectAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Subclasses supply isEnumeratedDataExpected, which decides whether values are checked against a
 * project data type or against the plain expected Java type.
 */
public abstract class BaseExpressionEntryImpl implements ExpressionEntry, AbstractRuleEditorOperations, Serializable {

	private static transient Logger logger = LogManager.getLogger(BaseExpressionEntryImpl.class);

	/**
	 * Rejects a null API context, project entry, project alias set or expression with
	 * ARG_NULL_1_ARG. The ruleset entry and common variable alias set are stored without a null
	 * check.
	 */
	public BaseExpressionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric,
			String expectedType, String dataType, boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed,
			boolean isDynamicValueAllowed) throws RuleEditorException {

		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RuleEditor API Context" });
		}
		this.apiContext = apiContext;

		if (projectEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ProjectEntry" });
		}
		this.projectEntry = projectEntry;

		this.rsEntry = rsEntry;

		if (aSet == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Project Aliasset" });
		}
		this.aSet = aSet;
		// A missing variable alias set becomes an empty one, so the lookups on varASet further
		// down need no null guard.
		if (varASet == null) {
			this.varASet = new AliasSet();
		} else {
			this.varASet = varASet;
		}
		this.commonVarAliasSet = commonVarAliasSet;

		if (exp == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Simple Expression" });
		}
		this.originalExp = exp;

		this.isNumeric = isNumeric;

		this.expectedType = expectedType;

		this.dataType = dataType;

		this.isRelativeDateAllowed = isRelativedateAllowed;

		this.isAbsoluteDateAllowed = isAbsoluteDateAllowed;

		this.isDynamicValueAllowed = isDynamicValueAllowed;

		this.onlyDynamic = false;

		// Must run last, because initialize reads originalExp and the three alias sets assigned
		// above.
		initialize();
	}

	/**
	 * Resets the working state: a fresh clone of the baseline, the alias set array, an empty
	 * argument cache and a cleared modified flag. If cloning fails, only a warning is logged and
	 * exp keeps its previous value, which is null when called from the constructor.
	 */
	public void initialize() {
		try {
			this.exp = (SimpleExp) this.originalExp.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

		// The order is fixed: 0 is the project set, 1 the variable set and 2 the common-variable
		// set. Callers pass these positionally to RuleEditorHelper.getAlias.
		aSets = new AliasSet[3];
		aSets[0] = this.aSet;
		aSets[1] = this.varASet;
		aSets[2] = this.commonVarAliasSet;

		argumentEntries = new ArrayList();
		isModified = false;
	}

	public SimpleExp getExp() {
		return exp;
	}

	public SimpleExp getOriginalExp() {
		return originalExp;
	}

	public String getExpectedType() {
		return expectedType;
	}

	/**
	 * An explicit expected type takes priority. For example, expectedType null and dataType
	 * "Region" returns "Region".
	 */
	public String getTypeOfExpressionEntry() {
		return (expectedType != null) ? expectedType : dataType;
	}

	public ProjectEntry getProjectEntry() {
		return projectEntry;
	}

	public RulesetEntry getRsEntry() {
		return rsEntry;
	}

	@Override
	public String getEntry() {
		String viewingLocale = projectEntry.getViewingLocale();

		DataTypeEntry dEntry = null;
		// A data type entry is needed only to render an enumerated primitive by its enumerated
		// name. A failed lookup is logged at INFO, and the helper then gets null and renders
		// without it.
		if (isEnumeratedDataExpected() && exp.containsOnlyPrimitive()) {
			try {
				dEntry = projectEntry.getDataType(dataType);
			} catch (Exception e) {
				InternalLogger.log(BaseExpressionEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO,
						new String[] { "getEntry", "String" });
			}
		}

		return RuleEditorHelper.getAliasedString(this.exp, this.aSets, viewingLocale, dEntry);
	}

	/**
	 * For a reference, this gives the matching alias's name in the viewing locale, or the helper's
	 * aliased rendering when no alias matches. A static value falls back to this entry's toString.
	 */
	public String getAliasString() {
		if (!this.isStatic()) {
			String viewingLocale = projectEntry.getViewingLocale();
			BaseAlias al = RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], this.exp);
			if (al != null) {
				return al.getAliasName(viewingLocale);
			} else {
				return RuleEditorHelper.getAliasedString(this.exp, aSets,
						viewingLocale, null);
			}
		} else {
			return this.toString();
		}
	}

	// expression types: 0 static, 1 reference, 2 variable reference, 3 XML reference
	public boolean isStatic() {
		// True only for a non-null PRIMITIVE expression. Reference kinds and a null expression
		// both give false.
		if ((this.exp != null) && this.exp.getType() == SimpleExp.PRIMITIVE) {
			return true;
		}
		return false;
	}

	public boolean isBracketOperator() {
		return SimpleExp.isBracketOperator(this.exp.getOperator());
	}

	/**
	 * Enumerated-data and dynamic-only entries never accept a typed literal. A null return type,
	 * meaning no expected type and no resolvable alias, accepts any static value. Otherwise only
	 * primitive-like, date-like or java.lang.Object types accept one.
	 */
	public boolean canTakeAStaticValue() {

		if (this.isEnumeratedDataExpected() || this.isOnlyDynamic()) {
			return false;
		}

		String type = this.getReturnType();
		if (type == null) {
			return true;
		}

		if (PrimitiveUtil.canBeTreatedAsPrimitive(type)
				|| PrimitiveUtil.canBeTreatedAsDate(type)
				|| type.equals("java.lang.Object")) {
			return true;
		}

		return false;
	}

	public boolean canTakeRelativeDateValue() {

		return this.isRelativeDateAllowed;
	}

	public boolean canTakeAbsoluteDateValue() {
		return this.isAbsoluteDateAllowed;
	}

	/**
	 * Checks expectedType only, so an alias's return type is not considered here, unlike in
	 * getReturnType.
	 */
	public boolean canBeTreatedAsDate() {
		return PrimitiveUtil.canBeTreatedAsDate(expectedType);
	}

	public boolean canBeTreatedAsBoolean() {
		return PrimitiveUtil.canBeTreatedAsBoolean(expectedType);
	}

	public boolean canTakeDynamicValue() {
		return this.isDynamicValueAllowed;
	}

	/**
	 * Static expressions have no arguments and never fill the cache. Display names are reapplied
	 * on every call, but only to entries that still lack one.
	 */
	public ArgumentEntry[] getArguments() throws RuleEditorException {
		if (this.exp.getType() == SimpleExp.PRIMITIVE) {
			return new ArgumentEntry[0];
		}

		// The cache is built only while it is empty. setAliasOnExp, setDynamicValueForExp and
		// clear empty it so that the next call rebuilds it from the current reference. An argument
		// whose text is empty is flagged as empty, and i becomes the entry's position.
		if (argumentEntries.size() == 0) {
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext)
					.getReFactory();
			List args = getROMArgumentsList();
			Argument arg = null;
			ArgumentEntry argEntry = null;
			for (int i = 0; i < args.size(); i++) {
				arg = (Argument) args.get(i);
				boolean isArgEmpty = (arg.toString().length() == 0) ? true
						: false;
				argEntry = factory.createExpressionArgumentEntry(apiContext,
						this.projectEntry, this.rsEntry, this.aSet,
						this.varASet, this.commonVarAliasSet, arg, this, i,
						isArgEmpty);
				argumentEntries.add(argEntry);
			}
		}

		ArgumentEntry[] argEntries = (ArgumentEntry[]) argumentEntries
				.toArray(new ArgumentEntry[0]);

		if (argEntries.length > 0) {
			this.setArgumentDisplayNames(argEntries);
		}

		return argEntries;
	}

	/**
	 * Picks the argument list that belongs to the current reference kind. A primitive or any other
	 * type yields a new empty list.
	 */
	protected List<Argument> getROMArgumentsList() {
		List<Argument> args = new ArrayList<Argument>();
		if (this.exp.getType() == SimpleExp.REFERENCE) {
			Reference ref = exp.getReferenceValue();
			args = ref.getArgumentsList();
		} else if (this.exp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xRef = exp.getXmlReferenceValue();
			args = xRef.getArgumentsList();
		} else if (this.exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference vRef = exp.getVariableReferenceValue();
			args = vRef.getArgumentsList();
		}
		return args;
	}

	/**
	 * Commits the working copy as the new baseline. A clone failure is rethrown unchecked, so the
	 * modified flag is then not set. isModified therefore records a committed change, while
	 * uncommitted edits are detected by isExpressionModified.
	 */
	protected void synchronizeOriginalExp() {
		try {
			this.originalExp = (SimpleExp) this.exp.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
			throw new RuntimeException(cnse.getMessage(), cnse);
		}
		this.setModified();
	}

	@Override
	public void save() throws RuleEditorException {

		List argstoSave = new ArrayList();
		ArgumentEntry[] argstoSaveArray = this.getArguments();
		for (int i = 0; i < argstoSaveArray.length; i++) {

			argstoSave.add(argstoSaveArray[i]);
		}
		if (this.exp.getType() == SimpleExp.REFERENCE) {
			Reference r = this.exp.getReferenceValue();
			Alias al = RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], r.getPair());
			saveArguments(al, r, argstoSave);
		}
		if (this.exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference vR = this.exp.getVariableReferenceValue();
			Alias al = RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], vR.getPair());
			saveArguments(al, vR, argstoSave);
		}
		if (this.exp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xR = this.exp.getXmlReferenceValue();
			Alias al = RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], xR.getPair());
			saveArguments(al, xR, argstoSave);
		}

		synchronizeOriginalExp();
	}

	/**
	 * Returns null for a primitive expression, because no pair is found. A reference whose pair
	 * matches no alias is wrapped in a bare Alias built around that pair, so callers still get
	 * details.
	 */
	public IAliasHolder getAliasDetails() {
		BaseAlias al = null;
		ClassAndMemberPair pair = null;
		if (this.exp.getType() == SimpleExp.REFERENCE) {
			Reference r = this.exp.getReferenceValue();
			pair = r.getPair();
			al = (BaseAlias) RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], r.getPair());
		} else

		if (this.exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference vR = this.exp.getVariableReferenceValue();
			pair = vR.getPair();
			al = (BaseAlias) RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], vR.getPair());
		} else

		if (this.exp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xR = this.exp.getXmlReferenceValue();
			pair = xR.getPair();
			al = (BaseAlias) RuleEditorHelper.getAlias(aSets[0],
					aSets[1], aSets[2], xR.getPair());
		}

		if (al == null) {
			if (pair == null) {
				return null;
			}
			Alias alias = new Alias();
			// A null class name is replaced by an empty string before the pair is wrapped in an
			// Alias.
			if (pair.getClassName() == null) {
				pair.setClassName("");
			}
			alias.setPair(pair);
			IAliasHolder alHolder = (IAliasHolder) new AliasHolder(
					projectEntry, alias, true);

			return alHolder;
		}
		IAliasHolder alHolder = (IAliasHolder) new AliasHolder(projectEntry, al, true);
		return alHolder;
	}

	/**
	 * Visits in pre-order: this expression first, then each argument entry in index order. Every
	 * entry must be a BaseArgumentEntryImpl for the cast to hold. Entries are built here if they
	 * are not yet cached.
	 */
	@Override
	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation)
					throws RuleEditorException {
		operation.operateOnExpression(this);

		ArgumentEntry[] argumentEntries = getArguments();
		for (int i = 0; i < argumentEntries.length; i++) {
			BaseArgumentEntryImpl baseArgumentEntry = (BaseArgumentEntryImpl) argumentEntries[i];
			baseArgumentEntry.operateRecursively(operation);
		}
	}

	@Override
	public void abandonChanges() throws RuleEditorException {
		try {

			this.exp = (SimpleExp) this.originalExp.clone();
			this.clear();
		} catch (CloneNotSupportedException cnse) {
			throw new RuleEditorException(cnse, cnse.getMessage());
		}

	}

	@Override
	public boolean isModified() {
		return this.isModified;
	}

	@Override
	public void setModified() {
		this.isModified = true;

	}

	/**
	 * A date-like return type limits the choices to RESTRICTED_OPERATORS, "+" and "-". A null or
	 * any other return type offers all non-bracket operators.
	 */
	public String[] getChoicesForOperator() {
		String returnType = this.getReturnType();
		String[] arr = SimpleExp.NON_BRACKET_OPERATORS;
		if (returnType != null && PrimitiveUtil.canBeTreatedAsDate(returnType)) {
			arr = RESTRICTED_OPERATORS;
		}
		return arr;

	}

	public String getOperator() {
		return this.exp.getOperator();
	}

	public int getCountOfCloseBrackets() {
		return this.exp.getCloseBracketCount();
	}

	public int getCountOfOpenBrackets() {
		return this.exp.getOpenBracketCount();
	}

	public void setOperator(String operator) {
		this.exp.setOperator(operator);
	}

	protected void resetOperator() {
		if (this.exp != null) {
			this.exp.resetOperator();

		}
	}

	public void setCloseBrackets(int noOfCloseBrackets) {
		this.exp.setCloseBracketCount(noOfCloseBrackets);
	}

	public void setOpenBrackets(int noOfOpenBrackets) {
		this.exp.setOpenBracketCount(noOfOpenBrackets);
	}

	/**
	 * With a resolvable data type, the choices are its enumerated aliases plus aliases whose
	 * return value carries that data type, and each holder also gets the data type name. Without
	 * one, the choices are the filtered aliases of all three sets. Duplicates are dropped through
	 * AliasHolder equality, keeping the first.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased)
			throws RuleEditorException {

		String viewingLocale = projectEntry.getViewingLocale();

		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();

		DataTypeEntry dataType = null;
		try {
			// A failed lookup is logged at INFO and treated like "no data type", which selects the
			// unrestricted branch below.
			dataType = projectEntry.getDataType(this.getDataType());

		} catch (RuleEditorException e) {
			InternalLogger.log(BaseExpressionEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO,
					new String[] { "getAliasChoicesForDynamicValue", "boolean", "IAliasHolder" });
		}
		if (dataType != null) {
			List<BaseAlias> choicesWhoseReturnTypeisDataType = getChoicesForExpWhoseReturnTypeIsADataType(dataType);

			for (BaseAlias alias : choicesWhoseReturnTypeisDataType) {
				IAliasHolder ial = (IAliasHolder) new AliasHolder(projectEntry, alias, aliased, dataType.getName());
				if (!aliasHolderList.contains(ial)) {

					aliasHolderList.add(ial);

				}
			}

		} else {

			List<BaseAlias> allAliases = getAliasListForDynamicValueChoices();

			for (BaseAlias baseAlias : allAliases) {

				IAliasHolder ial = (IAliasHolder) new AliasHolder(projectEntry, baseAlias, aliased);
				if (!aliasHolderList.contains(ial)) {

					aliasHolderList.add(ial);

				}
			}

		}

		return aliasHolderList.toArray(new IAliasHolder[0]);
	}

	/**
	 * Alias names are de-duplicated in first-seen order before sorting, so two holders with the
	 * same display name produce one choice.
	 */
	public String[] getChoicesForDynamicValue(boolean aliased)
			throws RuleEditorException {

		IAliasHolder[] aliasHolderChoices = getAliasChoicesForDynamicValue(aliased);
		List<String> choices = new ArrayList<String>();
		for (IAliasHolder aliasHolder : aliasHolderChoices) {

			String aliasName = aliasHolder.getAliasName();
			if (!choices.contains(aliasName)) {
				choices.add(aliasName);
			}

		}
		String[] choicesArr = choices.toArray(new String[0]);

		RuleEditorHelper.sortStringArray(choicesArr, true);
		return choicesArr;

	}

	public String[] getChoicesForDynamicValue() throws RuleEditorException {
		return this.getChoicesForDynamicValue(true);

	}

	/**
	 * Variable and common-variable aliases are fetched with the base filter. Only afterwards is
	 * the ruleset's filter added to the same AND filter, so it restricts the project aliases
	 * alone. Moving the addFilter call up would also restrict the variables. rsEntry must be a
	 * RulesetEntryImpl.
	 */
	protected List<BaseAlias> getAliasListForDynamicValueChoices()
			throws RuleEditorException {
		String viewingLocale = projectEntry.getViewingLocale();
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();

		AndAliasFilter filter = getAliasFilterForChoices();
		List<Alias> varAliases = varASet.getAliases(viewingLocale, filter);

		allAliases.addAll(varAliases);
		allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale, filter));

		filter.addFilter(((RulesetEntryImpl) this.rsEntry).getAliasFilter());

		allAliases.addAll(aSet.getAliases(viewingLocale, filter));

		return allAliases;
	}

	/**
	 * Builds an AND of three parts: the application context's filter when one is set and non-null,
	 * a return-type constraint derived from expectedType, and an active-only filter.
	 */
	protected AndAliasFilter getAliasFilterForChoices() {
		AndAliasFilter filter = new AndAliasFilter();

		ProjectEntryImpl projectEntryImpl = (ProjectEntryImpl) this.projectEntry;
		if (projectEntryImpl.isApplicationContextSet()) {
			AliasFilter aFilter = projectEntryImpl.getApplicationContext()
					.getAliasFilter(this.projectEntry.getProjectName(),
							this.rsEntry.getRulesetName());
			if (aFilter != null) {
				filter.addFilter(aFilter);
			}
		}

		if (this.expectedType != null) {

			// Both spellings of void select aliases that return void; every other expected type
			// excludes them.
			if ("void".equals(this.expectedType) || "java.lang.Void".equals(this.expectedType)) {
				filter.addFilter(new VoidReturnTypeAliasFilter());
			} else {
				filter.addNotFilter(new VoidReturnTypeAliasFilter());

				boolean enableStrictTypeChecking = this.rsEntry.isStrictTypeCheckingEnabled();

				boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(
						this.expectedType, enableStrictTypeChecking);

				boolean isNumeric = PrimitiveUtil
						.canBeTreatedAsNumeric(this.expectedType);

				// For a type that is both numeric and primitive: without strict checking, any
				// primitive or wrapper numeric return passes through
				// PrimitiveAndWrapperNumericFilter; with strict checking, the return type must
				// match exactly.
				if (isNumeric && isPrimitive) {

					filter.addFilter(new PrimitiveReturnTypeAliasFilter(
							enableStrictTypeChecking));
					if (!enableStrictTypeChecking) {
						filter.addFilter(new PrimitiveAndWrapperNumericFilter(
								this.expectedType));
					} else {
						filter.addFilter(new ReturnTypeAliasFilter(
								this.expectedType, enableStrictTypeChecking));
					}

				} else {

					filter.addFilter(new ReturnTypeAliasFilter(
							this.expectedType, enableStrictTypeChecking));
				}
			}
		} else {

			// Without an expected type, any non-void alias is offered except those that
			// IgnoreJavaObjectAliasFilter rejects.
			filter.addFilter(new IgnoreJavaObjectAliasFilter());
			filter.addNotFilter(new VoidReturnTypeAliasFilter());
		}

		filter.addFilter(new ActiveAliasFilter());
		return filter;
	}

	/**
	 * For enumerated data, the literal is validated against the data type's base type from the
	 * project alias set. Otherwise it is validated against expectedType. Anything else fails with
	 * ARG_INVALID_1_ARG.
	 */
	public void setStaticValue(String value) throws RuleEditorException {

		if (isEnumeratedDataExpected()) {
			DataType dataType = this.aSet
					.getDataType(this.getDataType());
			String baseType = dataType.getBaseType();
			setStaticValueForExp(baseType, value);
			return;
		}

		if (this.canTakeAStaticValue()) {

			setStaticValueForExp(expectedType, value);
			return;
		}

		throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
				new String[] { "Static value" });
	}

	public void setDynamicValue(String alias) throws RuleEditorException {

		setDynamicValueForExp(alias);
	}

	public boolean isOnlyDynamic() {
		return onlyDynamic;
	}

	public void setOnlyDynamic(boolean onlyDynamic) {
		this.onlyDynamic = onlyDynamic;
	}

	/**
	 * Drops only the cached argument entries; the expression itself is untouched.
	 */
	public void clear() {
		argumentEntries.clear();
	}

	protected void setIsDynamicValueAllowed(boolean isDynamicValueAllowed) {
		this.isDynamicValueAllowed = isDynamicValueAllowed;
	}

	protected String getDataType() {
		return dataType;
	}

	protected void setDataType(String dataType) {
		if ((this.dataType == null) || (!this.dataType.equals(dataType))) {

			this.dataType = dataType;

		}
	}

	/**
	 * Walks the alias's pieces in order, and the n-th ArgumentPiece names the n-th entry. For
	 * example, pieces [text, arg "id", text, arg "year"] give entry 0 "id" and entry 1 "year".
	 * With no alias there are no pieces and nothing changes. argEntries must hold at least as many
	 * entries as the alias has argument pieces.
	 */
	protected void setArgumentDisplayNames(ArgumentEntry[] argEntries) {
		Piece[] piecesOfExp = new Piece[0];

		BaseAlias alias = RuleEditorHelper.getAlias(projectEntry, rsEntry,
				this.exp);

		if (alias != null) {
			piecesOfExp = alias.getPieces(projectEntry.getViewingLocale());
		}
		int argCount = 0;
		for (int i = 0; i < piecesOfExp.length; i++) {
			Piece piece = piecesOfExp[i];
			if (piece instanceof ArgumentPiece) {
				if (((BaseArgumentEntryImpl) argEntries[argCount])
						.getDisplayName() == null) {

					String displayName = ((ArgumentPiece) piece).getName();
					((BaseArgumentEntryImpl) argEntries[argCount])
							.setDisplayName(displayName);
				}
				argCount++;
			}
		}
	}

	protected void setNewlyAdded(boolean boo) {
		this.newlyAdded = boo;

	}

	/**
	 * Does nothing when no alias matches or the member takes no parameters; in those cases the
	 * argument entries are not saved either. Otherwise each entry is saved in order and its
	 * Argument is collected, and the list replaces the reference's arguments according to the
	 * reference's runtime type.
	 */
	protected void saveArguments(Alias al, Object ref, List arguments)
			throws RuleEditorException {

		if (al == null) {
			return;
		}

		ClassAndMemberPair pair = al.getPair();
		boolean isVarArgs = pair.isVarArgs();
		List argsList = new ArrayList();

		if (!pair.takesParams()) {
			return;
		}

		List params = pair.getParams();
		if (arguments == null) {
			arguments = new ArrayList();
		}

		// Only non-varargs members require an exact count. For example, 2 params and 3 arguments
		// raise ARGS_EXPECTED_BUT_GOT with "2" and "3". Varargs accept any count.
		if (!isVarArgs && params.size() != arguments.size()) {
			throw new RuleEditorException(
					MessageID.ARGS_EXPECTED_BUT_GOT_2_EXPECTEDCOUNT_COUNT,
					new String[] { String.valueOf(params.size()),
							String.valueOf(arguments.size()) });
		}

		for (int i = 0; i < arguments.size(); i++) {
			ArgumentEntry entry = (ArgumentEntry) arguments.get(i);
			entry.save();

			argsList.add(((BaseArgumentEntryImpl) entry).getArgument());
		}

		if (ref instanceof Reference) {
			((Reference) ref).setArguments(argsList);
		} else if (ref instanceof VariableReference) {

			((VariableReference) ref).setArguments(argsList);

		} else if (ref instanceof XmlReference) {
			((XmlReference) ref).setArguments(argsList);
		}

	}

	/**
	 * Resolves the type in this order: expectedType, then the return type of the alias matching
	 * the current expression in the project and ruleset, then null.
	 */
	protected String getReturnType() {
		if (this.expectedType != null) {
			return this.expectedType;
		}

		BaseAlias al = RuleEditorHelper.getAlias(this.projectEntry,
				this.rsEntry, this.exp);

		if (al != null) {
			return al.getReturnType();
		}

		return null;
	}

	/**
	 * The base version returns a new empty list on each call; subclasses may override it.
	 */
	protected List getAliasesWhichReturnsCollection() {

		return new ArrayList();
	}

	/**
	 * Searches only the variable alias set, with the caller's filter.
	 */
	protected List getAllowedVariableAliasesList(AliasFilter filter) {
		String viewingLocale = projectEntry.getViewingLocale();

		return this.varASet.getAliases(viewingLocale, filter);
	}

	/**
	 * A null type leaves the expression unchanged. Non-date values are checked by converting them
	 * with getPrimitiveObject and discarding the result, and java.lang.Object is checked as a
	 * String. Relative dates skip the date check. Only a thrown ParseException rejects a date
	 * string. On success, the raw string is stored with expType as its Java type.
	 */
	protected void setStaticValueForExp(String expType, String value)
			throws RuleEditorException {

		if (expType != null) {

			if (!PrimitiveUtil.canBeTreatedAsDate(expType)) {

				try {
					if (expType.equals("java.lang.Object")) {
						PrimitiveUtil.getPrimitiveObject("java.lang.String",
								value);
					} else {
						PrimitiveUtil.getPrimitiveObject(expType, value);
					}
				} catch (IllegalArgumentException ex) {

					throw new RuleEditorException(ex, "Can not set value: "
							+ value + " (Required type is : " + expType + " )");
				}
			} else {

				try {
					if (!DateHelper.isRelativeDate(value)) {
						DateHelper.isValidDateString(value);
					}
				} catch (ParseException ex) {
					throw new RuleEditorException(ex, "Can not set value: "
							+ value + " (Required Pattern is : "
							+ "yyyy-MM-dd" + " )" + " "
							+ "\n" + "Details: "
							+ ex.getMessage());
				}
			}

			this.exp.setJavaType(expType);
			this.exp.setPrimitiveValue(new Primitive(value));
		}
	}

	/**
	 * Runs only in enumerated-data mode. A value listed by the application context is stored as a
	 * static value of the base type. Otherwise the value is resolved to a member pair, if any, to
	 * find its enumerated entry. It is then set as dynamic when that entry is a reference or the
	 * text names an alias in any of the three sets, and as static otherwise.
	 */
	protected void setEnumeratedData(String data) throws RuleEditorException {

		ProjectEntryImpl projectEntryImpl = (ProjectEntryImpl) this.projectEntry;

		if (isEnumeratedDataExpected()) {

			DataType dataTypeObject = this.aSet.getDataType(this.getDataType());

			if (projectEntryImpl.isApplicationContextSet()) {
				String[] dataTypeValues = projectEntryImpl
						.getApplicationContext().getDataTypeValues(
								projectEntryImpl.getProjectName(),
								this.rsEntry.getRulesetName(),
								this.getDataType());
				if ((dataTypeValues != null) && (dataTypeValues.length > 0)) {
					if (Arrays.asList(dataTypeValues).contains(data)) {
						setStaticValueForExp(dataTypeObject.getBaseType(),
								data);
						return;
					}
				}
			}

			ClassAndMemberPair camp = RuleEditorHelper.getCAMP(projectEntry,
					rsEntry, data);
			String enumDataValue = camp != null ? camp.toShortString() : data;

			EnumeratedData enumData = dataTypeObject
					.getEnumeratedData(enumDataValue);

			boolean isDynamic = false;
			Alias a = this.aSet.getAlias(data,
					this.projectEntry.getViewingLocale());

			if (a == null) {
				a = this.varASet.getAlias(data,
						this.projectEntry.getViewingLocale());
			}

			if (a == null) {
				a = this.commonVarAliasSet.getAlias(data,
						this.projectEntry.getViewingLocale());
			}

			if (enumData != null) {
				isDynamic = enumData.isReference();
			}

			if ((isDynamic) || (a != null)) {
				setDynamicValueForExp(data);
			} else {
				setStaticValue(data);
			}
		}
	}

	/**
	 * Holders that are not AliasHolder are ignored. An enumerated StaticValueAlias becomes a
	 * base-type literal, and any other enumerated Alias becomes a reference; both are stamped with
	 * the data type's GUID. Non-enumerated aliases are set without a GUID. The alias must be an
	 * Alias for the casts below to succeed.
	 */
	public void setDynamicValue(IAliasHolder aliasHolder)
			throws RuleEditorException {

		if (aliasHolder instanceof AliasHolder) {

			BaseAlias alias = ((AliasHolder) aliasHolder).getAlias();

			DataTypeEntry entry = null;
			try {
				entry = projectEntry.getDataType(this.getDataType());
			} catch (RuleEditorException re) {
				InternalLogger.log(BaseExpressionEntryImpl.class, re.getLocalizedMessage(), re, Level.INFO,
						new String[] { "setDynamicValue", "IAliasHolder" });
			}

			if (entry != null) {
				EnumeratedDataEntry data = entry.getEnumeratedData(alias);

				if (data != null) {
					if (alias instanceof StaticValueAlias) {
						this.exp.setJavaType(entry.getBaseType());
						StaticValueAlias sAl = (StaticValueAlias) alias;

						setStaticValueForExp(entry.getBaseType(),
								sAl.getStaticValue());
						this.exp.setDataTypeId(entry.getGuid());
					} else if (alias instanceof Alias) {
						setAliasOnExp((Alias) alias);

						this.exp.setDataTypeId(entry.getGuid());
					}
				} else {
					setAliasOnExp((Alias) alias);
				}
			} else {
				setAliasOnExp((Alias) alias);
			}
		}
	}

	/**
	 * An XML alias wins, then a non-blank variable name gives a variable reference, and anything
	 * else gives a plain reference. expectedType adopts the alias's return type only when neither
	 * expectedType nor dataType is set, which then drives getReturnType and the choice filters.
	 */
	private void setAliasOnExp(Alias al) throws RuleEditorException {
		if (al != null) {
			boolean isXml = al.isXmlAlias();

			if (isXml) {
				XmlReference xRef = RuleEditorHelper.createXmlReference(al);
				this.exp.setXmlReferenceValue(xRef);
			} else if ((al.getVarName() != null)
					&& (al.getVarName().trim().length() != 0)) {

				VariableReference vRef = RuleEditorHelper.createVariableReference(al);
				this.exp.setVariableReferenceValue(vRef);
			} else {

				Reference ref = RuleEditorHelper.createReference(al);
				this.exp.setReferenceValue(ref);
			}

			String javaType = al.getReturnType();
			this.exp.setJavaType(javaType);

			if ((this.expectedType == null) && (this.dataType == null)) {
				this.expectedType = javaType;
			}

			this.argumentEntries.clear();
		}
	}

	/**
	 * With a data type: an application-context value becomes a literal, but only if it is not an
	 * enumerated entry. A static enumerated entry becomes its literal value. Otherwise the GUID is
	 * stamped. The name is then looked up in the project set, then the variable set, then the
	 * common-variable set. An unknown name raises ARG_INVALID_1_ARG with that name.
	 */
	protected void setDynamicValueForExp(String alias) throws RuleEditorException {

		String viewingLocale = projectEntry.getViewingLocale();
		DataTypeEntry entry = null;
		try {
			entry = projectEntry.getDataType(this.getDataType());
		} catch (RuleEditorException re) {
			InternalLogger.log(BaseExpressionEntryImpl.class, re.getLocalizedMessage(), re, Level.INFO,
					new String[] { "setDynamicValueForExp", "String" });
		}

		if (entry != null) {
			EnumeratedDataEntry data = entry.getEnumeratedData(alias);

			ProjectEntryImpl projectEntryImpl = (ProjectEntryImpl) this.projectEntry;

			if ((data == null) && projectEntryImpl.isApplicationContextSet()) {
				String[] dataTypeValues = projectEntryImpl
						.getApplicationContext().getDataTypeValues(
								projectEntryImpl.getProjectName(),
								this.rsEntry.getRulesetName(),
								this.getDataType());
				if ((dataTypeValues != null) && (dataTypeValues.length > 0)) {
					if (Arrays.asList(dataTypeValues).contains(alias)) {
						setStaticValueForExp(entry.getBaseType(), alias);
						return;
					}
				}
			}

			if ((data != null) && (data.isStatic())) {
				this.exp.setJavaType(entry.getBaseType());
				setStaticValueForExp(entry.getBaseType(), data.getValue());
				return;
			}

			// The GUID is set before the alias lookup, so it stays on exp even if the lookup below
			// throws.
			this.exp.setDataTypeId(entry.getGuid());
		}

		Alias al = this.aSet.getAlias(alias, viewingLocale);

		if (al != null) {
			boolean isXml = al.isXmlAlias();

			// A project-set alias becomes an XML or plain reference, never a variable reference.
			if (isXml) {
				XmlReference xRef = RuleEditorHelper.createXmlReference(al);
				this.exp.setXmlReferenceValue(xRef);
			} else {

				Reference ref = RuleEditorHelper.createReference(al);
				this.exp.setReferenceValue(ref);
			}
		} else {
			al = this.varASet.getAlias(alias, viewingLocale);
			if (al == null) {
				al = this.commonVarAliasSet.getAlias(alias, viewingLocale);
			}

			if (al == null) {
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
						new String[] { alias });
			}
			// In the variable sets, a non-blank variable name is checked before the XML flag,
			// which is the reverse of the order in setAliasOnExp.
			if ((al.getVarName() != null) && (al.getVarName().trim().length() != 0)) {
				VariableReference vRef = RuleEditorHelper.createVariableReference(al);
				this.exp.setVariableReferenceValue(vRef);
			} else if (al.isXmlAlias()) {
				XmlReference xRef = RuleEditorHelper.createXmlReference(al);
				this.exp.setXmlReferenceValue(xRef);
			} else {
				Reference ref = RuleEditorHelper.createReference(al);
				this.exp.setReferenceValue(ref);
			}
		}

		String javaType = al.getReturnType();
		this.exp.setJavaType(javaType);
		if ((this.expectedType == null) && (this.dataType == null)) {
			this.expectedType = javaType;
		}
		this.argumentEntries.clear();
	}

	/**
	 * The base version always returns false; subclasses can override this decision.
	 */
	protected boolean shouldClearRHS(String currDataTypeName,
			String oldDataTypeName, BaseAlias al) throws RuleEditorException {

		return false;
	}

	protected abstract boolean isEnumeratedDataExpected();

	/**
	 * Detects uncommitted edits by comparing the working copy with the baseline using
	 * SimpleExp.equals. Throws when either of them is null.
	 */
	protected boolean isExpressionModified() throws RuleEditorException {
		if ((this.originalExp != null) && (this.exp != null)) {
			return !this.originalExp.equals(this.exp);
		}
		throw new RuleEditorException(
				MessageID.ARGS_NULL_2_ENTITY1_OR_ENTITY2, new String[] {
						"Original expression", "Working expression" });
	}


	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	}

	/**
	 * Saves the cached entries from last to first. It neither builds missing entries nor writes
	 * arguments into the reference, unlike save.
	 */
	@Override
	public void callSaveRecursivelyOnAllChildren()
			throws RuleEditorException {
		int size = this.argumentEntries.size();
		ArgumentEntry argEntry = null;
		for (int i = size - 1; i >= 0; i--) {
			argEntry = (ArgumentEntry) this.argumentEntries.get(i);
			argEntry.save();
		}
	}


	protected List<BaseAlias> getChoicesForExpWhoseReturnTypeIsADataType(
			DataTypeEntry dataType) {
		return getChoicesForExpWhoseReturnTypeIsADataType(dataType, true);
	}

	/**
	 * Every enumerated-data alias is included without checks. Aliases from the variable, project
	 * and common-variable sets are added only if they are Alias instances whose return value's
	 * data type has the same GUID, and only if they take no parameters when canTakeParams is
	 * false. Lookup failures are logged and skipped. An alias can appear twice, and callers
	 * de-duplicate.
	 */
	protected List<BaseAlias> getChoicesForExpWhoseReturnTypeIsADataType(
			DataTypeEntry dataType, boolean canTakeParams) {

		List<BaseAlias> validList = new ArrayList<BaseAlias>();
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();

		EnumeratedDataEntry[] enumeratedDataEntries = null;

		enumeratedDataEntries = dataType.getEnumeratedDatas();

		for (EnumeratedDataEntry entry : enumeratedDataEntries) {

			validList.add(entry.getAlias());
		}

		allAliases.addAll(this.varASet.getAliases());
		allAliases.addAll(this.aSet.getAliases());
		allAliases.addAll(this.commonVarAliasSet.getAliases());

		for (BaseAlias alias : allAliases) {

			if (!(alias instanceof Alias)) {
				continue;
			}

			Alias al = (Alias) alias;

			try {
				DataTypeEntry dataTypeEntry = this.projectEntry
						.getDataType(al.getDataTypeAssignedToReturnValue());

				if ((dataTypeEntry != null)
						&& dataTypeEntry.getGuid().equals(dataType.getGuid())) {

					if (canTakeParams || !alias.takesParams()) {
						validList.add(alias);
					}
				}

			} catch (RuleEditorException e) {
				InternalLogger.log(BaseExpressionEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO,
						new String[] { "getChoicesForExpWhoseReturnTypeIsADataType", "DataTypeEntry", "boolean" });
			}
		}
		return validList;
	}

	/**
	 * The project alias set, always non-null, and searched first for dynamic values.
	 */
	protected AliasSet aSet;

	/**
	 * Never null, because the constructor substitutes an empty set.
	 */
	protected AliasSet varASet;

	/**
	 * Stored as passed, and may be null.
	 */
	protected AliasSet commonVarAliasSet;

	protected AliasSet[] aSets;

	/**
	 * The last committed state, refreshed by synchronizeOriginalExp and used as the source by
	 * initialize and abandonChanges.
	 */
	protected SimpleExp originalExp;

	/**
	 * The working clone that every setter edits.
	 */
	protected SimpleExp exp;

	protected boolean isNumeric;

	protected boolean isRelativeDateAllowed;

	protected boolean isAbsoluteDateAllowed;

	protected boolean isDynamicValueAllowed;

	/**
	 * May be filled in from an alias's return type by setAliasOnExp or setDynamicValueForExp when
	 * it and dataType are both null.
	 */
	protected String expectedType;

	protected String dataType;

	/**
	 * Set by setModified and cleared only by initialize.
	 */
	protected boolean isModified;

	protected boolean newlyAdded;

	protected boolean onlyDynamic;

	protected boolean isAddedToParent = false;

	/**
	 * A raw list of ArgumentEntry in argument index order, filled lazily by getArguments.
	 */
	protected List argumentEntries;

	protected RuleEditorAPIContext apiContext;

	protected ProjectEntry projectEntry;

	protected RulesetEntry rsEntry;

	/**
	 * Fully qualified names of java.util collection and iterator types.
	 */
	public static String[] arrayOfCollectionObj = { "java.util.Collection",
		"java.util.List", "java.util.Set", "java.util.SortedSet",
		"java.util.AbstractCollection", "java.util.AbstractList",
		"java.util.AbstractSet", "java.util.AbstractSequentialList",
		"java.util.ArrayList", "java.util.HashSet",
		"java.util.LinkedList", "java.util.Stack", "java.util.TreeSet",
		"java.util.Vector", "java.util.Iterator",
		"java.util.ListIterator" };
	/**
	 * The only operators offered for date-like return types.
	 */
	protected String[] RESTRICTED_OPERATORS = { "+", "-" };

	/**
	 * Works only on the cached entries, so getArguments must have filled them. The last entry is
	 * cloned as a new var-arg with the same type, the same generics flag and an empty value, and
	 * it is placed at the next index. For example, with entries 0 and 1 where 1 is var-arg, a new
	 * entry gets index 2. Returns null otherwise.
	 */
	@Override
	public ArgumentEntry addNewVarArgument() throws RuleEditorException {
		if (this.argumentEntries.size() > 0) {
			ArgumentEntry lastArg = (ArgumentEntry) this.argumentEntries.get(this.argumentEntries.size() - 1);
			if (lastArg.isVarArg()) {
				String argType = lastArg.getType();
				Argument newVarArg = new Argument();
				newVarArg.setIsVarArg(true);
				newVarArg.setGenericsArg(lastArg.isGenericsArg());
				newVarArg.setType(argType);
				newVarArg.setValue(new SimpleExp(new Primitive("")));

				int argIndex = this.argumentEntries.size();

				RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext)
						.getReFactory();
				ArgumentEntry argEntry = factory.createExpressionArgumentEntry(apiContext, projectEntry, this.rsEntry,
						this.aSet, this.varASet, this.commonVarAliasSet, newVarArg, this, argIndex, true);
				this.argumentEntries.add(argEntry);
				this.setModified();

				return argEntry;
			}
		}
		return null;
	}

	/**
	 * Removes the entry from the cache only; save later writes the remaining cached entries into
	 * the reference. If the cache becomes empty, getArguments rebuilds it from the reference.
	 * Entries that refuse deletion raise ARG_CANT_DEL_1_ARG.
	 */
	@Override
	public void deleteVarArgument(ArgumentEntry varArgument) throws RuleEditorException {
		if (varArgument == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Argument" });
		}
		if (varArgument.canBeDeleted()) {
			this.argumentEntries.remove(varArgument);
			this.setModified();
		} else {
			throw new RuleEditorException(MessageID.ARG_CANT_DEL_1_ARG,
					new String[] { "Argument" });
		}
	}



}
