/*
 * Edits one operand of a rule condition, either a left value or a right value of the owning
 * ConditionEntry, and adds condition-aware behaviour to the base expression editor. The dynamic
 * value choices depend on position and comparator. The first left value may get aliases of any
 * type except XML addChildElement members. A right value with a data type gets that data type's
 * values. Right values under In or Not In also get aliases that return collections or arrays.
 * Choosing a new left-hand alias can reset the type and clear the condition's right side; save
 * commits that change and abandonChanges rolls it back.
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
import com.sap.brms.qrules.aliases.Piece;
import com.sap.brms.qrules.aliases.filters.AddXsdElementMethodFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Each instance is bound to one ConditionEntry for its lifetime, and lValue decides which side of
 * the comparator it stands on; many overrides branch on that flag.
 */
public class ConditionExpressionEntryImpl extends BaseExpressionEntryImpl
		implements Serializable {

	/**
	 * The owning condition. The constructors reject null, and several methods cast it to
	 * ConditionEntryImpl to reach its left and right value lists.
	 */
	protected ConditionEntry cond;

	/**
	 * True for a left value of the condition. Enumerated choices, wildcard storage and the In/Not
	 * In behaviour apply only when it is false.
	 */
	protected boolean lValue;

	private transient static Logger logger=LogManager.getLogger(ConditionExpressionEntryImpl.class);
	
	/**
	 * Snapshot taken by initializeMetaData; isMetaDataModified compares the working copy below
	 * against it.
	 */
	protected ConditionExpressionMetaData originalConditionExpressionMetaData;

	protected ConditionExpressionMetaData conditionExpressionMetaData;
	
	/**
	 * Builds an expression with no local variable set, so localVarSet stays null and aSets is not
	 * filled here. The fields of this class are set only after the base constructor returns.
	 */
	public ConditionExpressionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet,
			SimpleExp exp, boolean isNumeric, String expectedType,
			String dataType, boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			ConditionEntry cond, boolean lvalue) throws RuleEditorException {

		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet,
				exp, isNumeric, expectedType, dataType, isRelativedateAllowed,
				isAbsoluteDateAllowed, isDynamicValueAllowed);

		if (cond == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ConditionEntry" });

		this.cond = cond;
		this.lValue = lvalue;
		isEnumeratedDataExpected();
	}

	
	/**
	 * Variant that also takes local variable aliases. localVarSet must be assigned before
	 * initializeAliases runs so that aSets[3] receives it.
	 */
	public ConditionExpressionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry,
			AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet,
			AliasSet localVarSet,
			SimpleExp exp, boolean isNumeric, String expectedType,
			String dataType, boolean isRelativedateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed,
			ConditionEntry cond, boolean lvalue) throws RuleEditorException {

		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet,
				exp, isNumeric, expectedType, dataType, isRelativedateAllowed,
				isAbsoluteDateAllowed, isDynamicValueAllowed);

		if (cond == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "ConditionEntry" });

		this.cond = cond;
		this.localVarSet = localVarSet;	
		this.lValue = lvalue;
		isEnumeratedDataExpected();
		// Fills aSets with the four alias sets in a fixed order: project, variable, common
		// variable, local.
		initializeAliases();

	}
	
	/**
	 * Optional local variable aliases. When null, save, getArguments, getAliasString,
	 * setArgumentDisplayNames and setDynamicValueForExp use the base class behaviour.
	 */
	protected AliasSet localVarSet = null;

	@Override
	public String[] getChoicesForDynamicValue() throws RuleEditorException {
		// Defaults to aliased names and lets the first left value take choices of any type.
		return getChoicesForDynamicValue(true, true);
	}

	/**
	 * Maps the holders from getAliasChoicesForDynamicValue to their alias names, keeping their
	 * order and any duplicates.
	 */
	public String[] getChoicesForDynamicValue(boolean aliased, boolean returnNonCompatibleTypesForFirstValue)
			throws RuleEditorException {
		IAliasHolder[] iAliasHolder = getAliasChoicesForDynamicValue(aliased, returnNonCompatibleTypesForFirstValue);

		List<String> choices = new ArrayList<String>();

		for (IAliasHolder aliasHolder : iAliasHolder) {
			choices.add(aliasHolder.getAliasName());

		}

		return choices.toArray(new String[0]);
	}

	@Override
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased)
			throws RuleEditorException {
		return getAliasChoicesForDynamicValue(aliased, true);
	}

	/**
	 * Picks one of three sources. The first left value, when returnNonCompatibleTypesForFirstValue
	 * is set, gets aliases listed without an expected type. A right value expecting enumerated
	 * data gets only its data type's values. Every other case uses the base or local-variable
	 * choices, widened with collection-returning aliases for a right value under In or Not In.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased, boolean returnNonCompatibleTypesForFirstValue)
			throws RuleEditorException {
		// The cast requires the project entry to be a ProjectEntryImpl.
		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) projectEntry;
		String viewingLocale = prjEntryImpl.getViewingLocale();
		IAliasHolder[] aliasHolderChoices;

		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();

		if (isFirstLValue() && returnNonCompatibleTypesForFirstValue)
		{

			// The expected type argument is null here, while the later call passes expectedType;
			// this is what returnNonCompatibleTypesForFirstValue selects.
			List<IAliasHolder> alhList = DefaultRuleEditorUtil
					.getAliasHolderChoicesListForDynamicValueForExpression(
							viewingLocale, null, aSet, varASet,
							commonVarAliasSet, localVarSet, aliased, rsEntry);

			// Removal goes through the iterator because removing from the list inside a for-each
			// loop would throw ConcurrentModificationException.
			Iterator<IAliasHolder> itr = alhList.iterator();
			while (itr.hasNext()) {
				IAliasHolder alHolder = itr.next();
				if (alHolder.isXMLAlias()
						&& "addChildElement".equals(alHolder
								.getMemberName())) {
					itr.remove();
				}
			}

			return alhList
					.toArray(new IAliasHolder[0]);

		} else if (isEnumeratedDataExpected() && cond != null && !lValue) {

			DataTypeEntry dataTyeEntry = null;

			try {

				// dataType names the data type whose values are offered. A lookup failure is
				// logged at INFO, and the holders collected up to that point are returned,
				// possibly none.
				dataTyeEntry = projectEntry.getDataType(dataType);

				List<BaseAlias> enumeratedDataValueList = getChoicesForExpWhoseReturnTypeIsADataType(dataTyeEntry);

				String dataTypeName = null;

				if (dataTyeEntry != null) {
					dataTypeName = dataTyeEntry.getName();
				}

				for (BaseAlias al : enumeratedDataValueList) {
					// The holder receives the data type name, which is null when the project
					// returned no DataTypeEntry.
					IAliasHolder ial = new AliasHolder(projectEntry, al,
							aliased, dataTypeName);
					// contains uses AliasHolder equality, so equal holders are kept only once.
					if (!aliasHolderList.contains(ial))
						aliasHolderList.add(ial);
				}

			} catch (RuleEditorException e) {

				InternalLogger.log(ConditionExpressionEntryImpl.class,
						"Unable to get DataTypes", e, Level.INFO, new String[] {
								"getAliasChoicesForDynamicValue" });

			}

			return aliasHolderList
					.toArray(new IAliasHolder[0]);

		}

		// A missing or empty local set gives the base choices. Otherwise the helper is given all
		// four sets together with expectedType.
		if (localVarSet == null || localVarSet.getAliases().size() == 0) {
			aliasHolderChoices = super.getAliasChoicesForDynamicValue(aliased);

		} else {

			aliasHolderChoices = DefaultRuleEditorUtil
					.getAliasHolderChoicesForDynamicValueForExpression(
							viewingLocale, expectedType, aSet, varASet,
							commonVarAliasSet, localVarSet, aliased, rsEntry);

		}

		// The comparator is used without a null check, so the condition must already have one when
		// execution reaches this line.
		String comparator = cond.getComparator();

		// Only a right value under In or Not In is widened. Example: in "x In y", the choices for
		// y include aliases returning arrays or collections as well as the regular choices.
		if (!lValue
				&& (comparator.equals("In") || comparator
						.equals("Not In"))) {

			// Uses the array and collection return type filters built in
			// getAliasesWhichReturnsCollection.
			List collectionAliases = getAliasesWhichReturnsCollection();

			// Regular choices are added first without duplicates, then any collection aliases not
			// already present are appended.
			for (int i = 0; i < aliasHolderChoices.length; i++) {
				if (!aliasHolderList.contains(aliasHolderChoices[i]))
					aliasHolderList.add(aliasHolderChoices[i]);

			}

			for (int i = 0; i < collectionAliases.size(); i++) {

				BaseAlias baseAlias = (BaseAlias) collectionAliases.get(i);

				IAliasHolder ial = new AliasHolder(projectEntry, baseAlias,
						aliased);

				if (!aliasHolderList.contains(ial)
						&& !aliasHolderList.contains(ial)) {

					aliasHolderList.add(ial);
				}
			}

			return aliasHolderList
					.toArray(new IAliasHolder[] {});

		} else {

			// Every other case returns the choices array unchanged.
			return aliasHolderChoices;
		}
	}

	@Override
	protected AndAliasFilter getAliasFilterForChoices() {

		// Extends the inherited filter in place so that aliases matched by
		// AddXsdElementMethodFilter are excluded.
		AndAliasFilter aliasFilter = super.getAliasFilterForChoices();
		aliasFilter.addNotFilter(new AddXsdElementMethodFilter());
		return aliasFilter;
	}

	/**
	 * True only for the expression held in slot 0 of the condition's left value entries, compared
	 * by identity. A right value, or a condition that is not a ConditionEntryImpl, gives false.
	 */
	protected boolean isFirstLValue() throws RuleEditorException {
		if (isLValue() && cond instanceof ConditionEntryImpl) {
			ExpressionEntry[] lValues = cond
					.getLValueEntries();

			if (lValues.length > 0)
				return cond.getLValueEntries()[0] == this;
		}
		return false;
	}

	@Override
	public void setStaticValue(String value) throws RuleEditorException {
		// Enumerated values are stored using the base type of their data type instead of the Java
		// expected type. Because cond is non-null after construction, dataType is the name looked
		// up.
		if (isEnumeratedDataExpected()) {
			String retType = cond != null ? dataType : expectedType;

			DataType dataType = aSet.getDataType(retType);
			String baseType = dataType.getBaseType();

			setStaticValueForExp(baseType, value);
		} else {

			// Non-enumerated values are refused with ARG_INVALID when the expression cannot take a
			// static value.
			if (!canTakeAStaticValue()) {
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
						new String[] { "Static value" });
			}

			setStaticValueForExp(expectedType, value);
		}
	}

	@Override
	public void setDynamicValue(String alias) throws RuleEditorException {
		
		// The data type mapped from the alias return type is computed before the value is set so
		// that a new left value can retype the first right value.
		String newDataType = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,  rsEntry,alias);
		logger.debug("CEIMPL:196, newDataType ="+newDataType);
		// Only a left value with a mapped data type passes it on, and only to the first right
		// value.
		if (lValue && newDataType != null) {

			ExpressionEntry[] rValues = (cond).getRValueEntries();

			if (rValues != null && rValues.length > 0) {
				ExpressionEntry rhsExp = rValues[0];
				((BaseExpressionEntryImpl) rhsExp).setDataType(newDataType);

			}
		}	
		
		// Enumerated expressions go through setEnumeratedData, which for a left value also ends in
		// setDynamicValueForExp.
		if (isEnumeratedDataExpected()) {
			setEnumeratedData(alias);
		} else {
			setDynamicValueForExp(alias);
		}

	}

	@Override
	public void save() throws RuleEditorException {

		// References to an alias found in the merged sets, including local variables, are saved
		// here by writing their arguments back. All other expressions use the inherited save.
		boolean isSaved = false;

		if ((exp.getType() == SimpleExp.VARIABLE_REFERENCE)
				&& (localVarSet != null)) {

			VariableReference vR = exp.getVariableReferenceValue();

			Alias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet,
					varASet, localVarSet, vR.getPair());

			if (al != null) {

				List argstoSave = new ArrayList();
				ArgumentEntry[] argstoSaveArray = getArguments();

				for (int i = 0; i < argstoSaveArray.length; i++) {
					argstoSave.add(argstoSaveArray[i]);
				}
				// getArguments builds the entries on first use if none exist yet.
				saveArguments(al, vR, argstoSave);

				isSaved = true;

			}

		}
		if (!isSaved) {
			super.save();
		} else {

			// Only the path that saves directly calls synchronizeOriginalExp here.
			synchronizeOriginalExp();
		}
		// A new expression registers with its condition once; the two flags stop a later save from
		// adding it again.
		if (newlyAdded && !isAddedToParent) {
			((ConditionEntryImpl) cond).addTheExpressionEntry(this);
			isAddedToParent = true;
			newlyAdded = false;
		}
		// Saving commits any return type change, so a later abandonChanges no longer resets the
		// condition's value lists.
		isReturnTypeChanged = false;
	}

	/**
	 * Set when a new left-hand alias changed the return type and reset the rest of the condition.
	 * abandonChanges acts on it and save clears it.
	 */
	private boolean isReturnTypeChanged = false;

	@Override
	public void abandonChanges() throws RuleEditorException {
		// The base rollback runs first, and the Java type of the restored expression becomes the
		// expected type again.
		super.abandonChanges();
		if (isReturnTypeChanged) {

			expectedType = exp.getJavaType();
			ExpressionEntry[] rValues = ((ConditionEntryImpl) cond)
					.getRValueEntries();
			((ConditionEntryImpl) cond).lexp = null;

			// Existing right values are cleared only when the first one's return type differs from
			// the restored type and aSet reports that it cannot be assigned. With no right values,
			// or no restored type, clearRValueEntries is called.
			if ((rValues != null) && (rValues.length > 0) && expectedType != null) {

				// The cast requires right values to be ConditionExpressionEntryImpl instances.
				String rValueReturnType = ((ConditionExpressionEntryImpl) rValues[0])
						.getReturnType();
				if (!expectedType.equals(rValueReturnType)) {

					if (!aSet.canBeAssigned(expectedType, rValueReturnType)) {

						((ConditionEntryImpl) cond).rValueEntries.clear();
					}
				}

			} else {
				((ConditionEntryImpl) cond).clearRValueEntries();
			}

			((ConditionEntryImpl) cond).lValueEntries.clear();
		}
		// Reset on every path, so a second abandon does not repeat the condition reset.
		isReturnTypeChanged = false;
	}

	@Override 
	protected void setArgumentDisplayNames(ArgumentEntry[] argEntries) {

		// With local variables, the alias is resolved across all four sets, and its argument
		// pieces name the entries in order: the n-th ArgumentPiece names argEntries[n].
		if (localVarSet == null) {
			super.setArgumentDisplayNames(argEntries);
		} else {

			Piece[] piecesOfExp = new Piece[0];
			BaseAlias alias = RuleEditorHelper.getAlias(aSet, commonVarAliasSet,
					varASet, localVarSet, exp);
			if (alias != null) {
				piecesOfExp = alias.getPieces(projectEntry.getViewingLocale());
			}
			int argCount = 0;

			for (int i = 0; i < piecesOfExp.length; i++) {

				Piece piece = piecesOfExp[i];

				if (piece instanceof ArgumentPiece) {

					// Names that are already set are kept. argEntries needs at least as many
					// entries as the alias has argument pieces.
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

	}

	@Override
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		super.operateRecursively(operation);
	}

	@Override
	public String[] getChoicesForOperator() {

		// Starts from the base operators, then applies two overrides in order; the date rule comes
		// last, so it wins.
		String[] arr = super.getChoicesForOperator();
		String comparator = cond.getComparator();

		// A right value under In or Not In is offered only the comma.
		if (!lValue
				&& (comparator.equals("In") || comparator
						.equals("Not In"))) {

			arr = new String[1];
			arr[0] = "," ;

		}
		
		/*
		 *Restrict operations if the expected return type is date or the corresponding java type can be treated as date.
		*/
		if(expectedType != null && PrimitiveUtil.canBeTreatedAsDate(expectedType)){
			// A date-like expected type replaces any earlier result, including the In/Not In
			// comma, with RESTRICTED_OPERATORS.
			arr = RESTRICTED_OPERATORS;
		}

		return arr;
	}
	

	public ConditionEntry getCond() {
		return cond;
	}

	public boolean isLValue() {
		return lValue;
	}

	public RuleEditorAPIBaseInterface getParent() {
		// Returns the condition only when it also implements RuleEditorAPIBaseInterface.
		if (cond instanceof RuleEditorAPIBaseInterface)
			return cond;
		return null;
	}

	/**
	 * Does nothing; this entry does not track children here.
	 */
	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface i) {

	}

	/**
	 * Does nothing, like addChildToParent.
	 */
	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi) {

	}

	/**
	 * Requires initializeMetaData to have run first. Because equals is false when any field is
	 * null, a null field counts as modified.
	 */
	protected boolean isMetaDataModified() {
		return !conditionExpressionMetaData
				.equals(originalConditionExpressionMetaData);

	}

	/**
	 * The snapshot records the primitive value as text, the operator, the data type and the
	 * expected type; any null among them throws ARG_NULL. The working copy is a clone, so edits to
	 * it leave the snapshot untouched.
	 */
	protected void initializeMetaData() throws RuleEditorException {
		originalConditionExpressionMetaData = new ConditionExpressionMetaData(
				exp.getPrimitiveValue().toString(), exp.getOperator(),
				dataType, expectedType);

		conditionExpressionMetaData = (ConditionExpressionMetaData) originalConditionExpressionMetaData
				.clone();

	}

	/**
	 * Holds four strings that are compared to detect edits. equals compares all four fields while
	 * hashCode uses value alone, so equal objects still hash alike.
	 */
	protected class ConditionExpressionMetaData implements IMetaData {

		protected String value;

		protected String operator;

		protected String type;

		protected String expectedType;

		public ConditionExpressionMetaData(String value, String operator,
				String type, String expectedType) throws RuleEditorException {
			// Fields are checked in declaration order, so the first null one is named in the
			// exception.
			if (value == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Value" });
			this.value = value;

			if (operator == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Operator" });
			this.operator = operator;

			if (type == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Type" });
			this.type = type;

			if (expectedType == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Expected Type" });
			this.expectedType = expectedType;

		}

		/**
		 * Rebuilds the object through the constructor from copied strings. If the constructor
		 * rejects a null field, the warning is logged and null is returned.
		 */
		public Object clone() {
			String cvalue = new String(value);
			String coperator = new String(operator);
			String ctype = new String(type);
			String cexpectedType = new String(expectedType);

			try {
				return new ConditionExpressionMetaData(cvalue, coperator,
						ctype, cexpectedType);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(),e);
			}

			return null;

		}

		/**
		 * Any argument that is not a ConditionExpressionMetaData gives false. A null field on
		 * either side makes the objects unequal, even to themselves.
		 */
		public boolean equals(Object data) {

			if (!(data instanceof ConditionExpressionEntryImpl.ConditionExpressionMetaData))
				return false;
			ConditionExpressionEntryImpl.ConditionExpressionMetaData mData = (ConditionExpressionEntryImpl.ConditionExpressionMetaData) data;
			if (checkForNull(mData))
				return false;

			if (value.equals(mData.value) && operator.equals(mData.operator)
					&& expectedType.equals(mData.expectedType)
					&& type.equals(mData.type)

			)
				return true;

			return false;
		}

		public int hashCode() {
			return value.hashCode();
		}

		/**
		 * True when the other object is null or any of the eight fields on either side is null.
		 */
		public boolean checkForNull(
				ConditionExpressionEntryImpl.ConditionExpressionMetaData data) {
			if (data == null)
				return true;
			if (data.value == null || data.operator == null || data.type == null
					|| data.expectedType == null)
				return true;
			if (value == null || operator == null || type == null
					|| expectedType == null)
				return true;
			return false;
		}

	}

	@Override
	protected void setDataType(String dataType) {
		super.setDataType(dataType);
	}

	@Override
	protected String getReturnType() {
		String retType = super.getReturnType();
		// A literal on the left side reports no return type. For example, a left value holding the
		// primitive 5 returns null, while the same literal as a right value returns the inherited
		// type.
		if (exp.getType() == SimpleExp.PRIMITIVE && lValue)
			return null;
		return retType;
	}

	@Override
	protected boolean isEnumeratedDataExpected() {
		// A right value with a data type name expects enumerated data. Otherwise the inherited
		// getDataType decides, so a left value can still qualify.
		if (cond != null && !lValue && dataType != null)
			return true;

		if (getDataType() != null)
			return true;

		return false;
	}

	@Override 
	public void setDynamicValue(IAliasHolder holder)
			throws RuleEditorException {
		// Only AliasHolder instances are handled; any other IAliasHolder is ignored without error.
		if (holder instanceof AliasHolder) {
			// The condition's data type is read before the change so it can be compared with the
			// data type mapped from the new alias.
			String oldDataType = ((ConditionEntryImpl) cond).getDataType();
			AliasHolder alHolder = (AliasHolder) holder;
			BaseAlias al = alHolder.getAlias();
			
			String newDataType = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,al);
			logger.debug("CEIMPL:196, newDataType ="+newDataType);
			if (lValue && newDataType != null) {

				ExpressionEntry[] rValues = (cond).getRValueEntries();

				if (rValues != null && rValues.length > 0) {
					ExpressionEntry rhsExp = rValues[0];
					((BaseExpressionEntryImpl) rhsExp).setDataType(newDataType);

				}
			}			
			
			// The base class sets the expression; the right side is reconsidered only for
			// expressions that accept dynamic values only.
			super.setDynamicValue(holder);
			
			if(isOnlyDynamic()) {
				
				// shouldClearRHS gives the same result whichever order the two data type names are
				// passed in, so the reversed order used in setDynamicValueForExp does not matter.
				boolean clearRHS = shouldClearRHS(oldDataType, newDataType, al);
				
				if(clearRHS ) {
					// The left value takes on the alias return type and, if mapped, its data type.
					// It becomes the condition's left expression, clearRest is called on the
					// condition, and the flag allows abandonChanges to undo this.
					expectedType = al.getReturnType();
					
					String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,al);
					
					if(dataTypeName != null) {
						dataType = dataTypeName;
					}
					
					((ConditionEntryImpl) cond).setLExp(exp);
					((ConditionEntryImpl) cond).clearRest();
					isReturnTypeChanged = true;
				}
				
			}
		}
	}

	@Override
	protected void setDynamicValueForExp(String aliasString) throws RuleEditorException {
		
		String oldDataType = ((ConditionEntryImpl) cond).getDataType();
		
		String viewingLocale = projectEntry.getViewingLocale();
		
		Alias alias = null;
		
		// Local variables are looked up first, by name in the viewing locale. A match becomes a
		// variable reference whose Java type comes from the alias.
		if (localVarSet != null ) {	
			alias = localVarSet.getAlias(aliasString, viewingLocale);
		}	
		
		if (alias != null) {
			VariableReference vRef = RuleEditorHelper
					.createVariableReference(alias);
			exp.setVariableReferenceValue(vRef);
			String javaType = alias.getReturnType();
			exp.setJavaType(javaType);
			// The alias type becomes the expected type only when neither expected type nor data
			// type is set yet.
			if(expectedType == null && dataType==null)
				expectedType = javaType;
				
			// Dropping the old entries makes getArguments rebuild them for the new reference.
			argumentEntries.clear();
			
		} else {
			super.setDynamicValueForExp(aliasString);
		}
		
		if(isOnlyDynamic()) {
		
			BaseAlias al = null;
			
			if(alias != null) {
				al = alias;
				
			}else {
				// Other aliases are resolved again by name over the project, variable and common
				// variable sets for the type comparison.
				al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet, viewingLocale, aliasString);
			}
			
			
			String currDataType = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,al);
			
			boolean clearRHS = shouldClearRHS(currDataType, oldDataType, al);
			
			if(clearRHS){
				
				expectedType = al.getReturnType();
				
				String dataTypeName = RuleEditorHelper.getMappedDataTypeOfReturnType(projectEntry,al);
				
				if(dataTypeName != null){
					dataType = dataTypeName;
				}
				
				((ConditionEntryImpl) cond).setLExp(exp);
				((ConditionEntryImpl) cond).clearRest();
				
				isReturnTypeChanged = true;
			}
			
		}
	}

	@Override
	protected void setEnumeratedData(String data) throws RuleEditorException {

		// Evaluated once so that both branches rely on the same answer.
		boolean isEnumeratedDataExpected = isEnumeratedDataExpected();
		if (cond != null && lValue && isEnumeratedDataExpected) {
			// set directly so that the clearing done by
			// super.setEnumeratedData does not occur
			setDynamicValueForExp(data);
		} else if (isEnumeratedDataExpected) {
			super.setEnumeratedData(data);
		}

	}
	
	@Override 
	protected void setStaticValueForExp(String expType, String value) throws RuleEditorException {

		// The wildcard is stored unconverted only in the sole right value, and only when an
		// expected type is given. For example, with two right values under In, a wildcard goes
		// through the normal conversion.
		boolean checkWildCard = PrimitiveUtil.WILD_CARD.equals(value) && (!lValue) && (expType != null)
				&& cond.getRValueEntries().length == 1;
		
		if (checkWildCard) {
			exp.setPrimitiveValue(new Primitive(value));
			
		} else {
			super.setStaticValueForExp(expType, value);
		}

	}

	@Override
	protected List getAliasesWhichReturnsCollection() {
		// Appends aliases that return one of the known collection classes or an array of this
		// expression's return type to the base list.
		List allAliases = super.getAliasesWhichReturnsCollection();
		String viewingLocale = projectEntry.getViewingLocale();
		OrAliasFilter orFilter = new OrAliasFilter();
		
		boolean enableStrictTypeChecking =  rsEntry.isStrictTypeCheckingEnabled();

		// One return type filter per entry of arrayOfCollectionObj, combined with OR so that any
		// match passes.
		for (int i = 0; i < arrayOfCollectionObj.length; i++) {
			AliasFilter retFilter = new ReturnTypeAliasFilter(arrayOfCollectionObj[i],enableStrictTypeChecking);
			orFilter.addFilter(retFilter);
		}
		
		String returnType = getReturnType();

		// For a primitive return type, ArrayHelper supplies the array descriptor, plus the wrapper
		// array when strict checking is off. Any other type uses the JVM object array form; for
		// example, java.lang.String gives [Ljava.lang.String;.
		String arrayType = ArrayHelper.getPrimitiveArrayType(returnType);
		
		ReturnTypeAliasFilter retFilter;
		
		if(arrayType != null){
			retFilter = new ReturnTypeAliasFilter(arrayType,enableStrictTypeChecking);
			orFilter.addFilter(retFilter);
			
			if(!enableStrictTypeChecking){
				arrayType = ArrayHelper
				.getPrimitiveWrapperArrayType(returnType);
				
				if(arrayType != null){
					retFilter = new ReturnTypeAliasFilter(arrayType,enableStrictTypeChecking);
					orFilter.addFilter(retFilter);
				}
			}
			
		}else{
			arrayType = "[L" + returnType + ";";
			retFilter = new ReturnTypeAliasFilter(arrayType,enableStrictTypeChecking);
			orFilter.addFilter(retFilter);
		}
		// The OR filter is wrapped in an AND so that the application context filter, when one
		// exists, must match too.
		AndAliasFilter andFilter = new AndAliasFilter();
		andFilter.addFilter(orFilter);
		
		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl)projectEntry;
		if(prjEntryImpl.isApplicationContextSet()){
			
			AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(projectEntry.getProjectName(),rsEntry.getRulesetName());
			
			if(aFilter != null){
				andFilter.addFilter(aFilter);
			}
			
		}
		
		allAliases.addAll(varASet.getAliases(viewingLocale,andFilter));
		allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale,andFilter));
		// The ruleset filter is added only after the two variable sets have been queried, so it
		// narrows only the aliases taken from aSet.
		andFilter.addFilter(((RulesetEntryImpl)rsEntry).getAliasFilter());
		allAliases.addAll(aSet.getAliases(viewingLocale, andFilter));
		return allAliases;
	}
	
	
	/**
	 * True when the alias return type differs from the first right value's expected type, or when
	 * the data type appears, disappears or changes name. A null or empty rexps gives false.
	 */
	@Override
	protected boolean shouldClearRHS(String currDataTypeName, String oldDataTypeName, BaseAlias al)
			throws RuleEditorException {

		boolean isCurrDataType = currDataTypeName != null;
		boolean wasDataType = oldDataTypeName != null;
		
		ExpressionEntry[] rexps = cond.getRValueEntries();

		if (rexps != null && rexps.length > 0) {
			
			// A null first entry compares against the empty string, so any non-null alias return
			// type then gives true.
			String type =  (rexps[0] != null) ? ((BaseExpressionEntryImpl)rexps[0]).getExpectedType(): "";
			String expecType = al.getReturnType();
			
			// The return type check comes before the data type checks; a null alias return type
			// skips it. Example: alias java.lang.Integer against a right value expecting
			// java.lang.String gives true.
			if(expecType != null && (!expecType.equals(type)) ){
				return true;
			}
			
			if (!wasDataType && isCurrDataType) {
				return true;
			}

			if (wasDataType && !isCurrDataType) {
				return true;
			}
			if (wasDataType && isCurrDataType) {
				return !(currDataTypeName.equals(oldDataTypeName));
			}
			return false;
		}

		return false;
	}
	
	@Override
	public ArgumentEntry[] getArguments() throws RuleEditorException {
		// With local variables, the entries are built here with createFlowExpressionArgumentEntry
		// so that they also receive localVarSet.
		if(localVarSet == null){
			return super.getArguments();
		}
		
		// Literals have no arguments, so an empty array is returned on every call.
		if (exp.getType() == SimpleExp.PRIMITIVE) {
			return new ArgumentEntry[0];
		}
		// Entries are cached in argumentEntries and built only while that list is empty;
		// setDynamicValueForExp clears the list to force a rebuild.
		if (argumentEntries.size() == 0) {

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
			List<Argument> args = getROMArgumentsList();

			for (int i = 0; i < args.size(); i++) {
				Argument arg = args.get(i);
				// The factory is told whether the argument's text form is empty.
				boolean isArgEmpty = arg.toString().length() == 0;

				ArgumentEntry argEntry = factory.createFlowExpressionArgumentEntry(
						this.apiContext, this.projectEntry, this.rsEntry, this.aSet,
						this.varASet, this.commonVarAliasSet,localVarSet, arg, this, i, isArgEmpty);
				argumentEntries.add(argEntry);

			}

		}

		ArgumentEntry[] argEntries = (ArgumentEntry[]) argumentEntries
				.toArray(new ArgumentEntry[] {});

		// Display names are filled on each call, but names already set are left as they are.
		if (argEntries.length > 0) 
			setArgumentDisplayNames(argEntries);

		return argEntries;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
	
		// The copy starts from originalExp, so unsaved edits in exp are not carried over. The
		// clone shares cond, uses the constructor without a local variable set, and is null if
		// construction fails.
		SimpleExp clonedExp = (SimpleExp) originalExp.clone();
		// The argument list is read only for debug logging.
		List argumetns = clonedExp.getReferenceValue().getArgumentsList();
		
		logger.debug("CEIMPL:66  while cloning  arguments are ");
		for(int i=0;i<argumetns.size();i++){
			logger.debug("CEIMPL:68 , argument "+argumetns.get(i));
		}

		ConditionExpressionEntryImpl clonedCondExpression = null;

		try {

			clonedCondExpression = new ConditionExpressionEntryImpl(
					apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet,
					clonedExp, isNumeric, new String(expectedType),
					new String(dataType), isRelativeDateAllowed,
					isAbsoluteDateAllowed, isDynamicValueAllowed, cond, lValue);

		} catch (RuleEditorException e) {
			
			logger.warn(e.getLocalizedMessage(),e);
		}

		return clonedCondExpression;
	}

	
	public void initializeAliases() {

		// A new four-slot array is created on each call; slot 3 is null when localVarSet is null.
		aSets = new AliasSet[4];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;
		aSets[3] = localVarSet;
	}
	
	@Override
	public String getAliasString() {
		
		if (localVarSet == null)
			return super.getAliasString();

		// Static expressions give null. Others are resolved across all four sets and give null
		// when no alias matches.
		if (!isStatic()) {

			String viewingLocale = projectEntry.getViewingLocale();
			BaseAlias al = RuleEditorHelper
					.getAlias(aSet, commonVarAliasSet, varASet, localVarSet,
							exp);

			return (al != null) ? al.getAliasName(viewingLocale) : null;
		}
		return null;
	}
	
	
}
