/*
 * Edits the expression of an assign task action: it wraps a SimpleExp and resolves aliases by
 * searching four alias sets (rule aliases, variables, common variables and local variables).
 * Saving forwards the work to the argument entries when the expression references a resolvable
 * alias; otherwise it uses the base save. Either way, a newly added entry then attaches itself to
 * its parent action. A metadata snapshot and a working copy are compared to detect changes.
 * Dynamic value choices are filtered by the expected type and then narrowed by the generic return
 * type of the variable being assigned, looked up in local, flow ruleset and shared resource
 * definitions in that order.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.ArgumentPiece;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Piece;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreJavaObjectAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Task assignment entry
/**
 * The expression entry of an Assign Task Action.
 */
public class AssignTAExpressionEntryImpl extends BaseExpressionEntryImpl
		implements Serializable {

	/**
	 * Owning assign task action; the constructor rejects null, so save and getParent can use it
	 * without a null check.
	 */
	protected AssignTAEntry assignTAEntry;

	/**
	 * Snapshot taken in initializeMetaData; isMetaDataModified compares the working copy against
	 * it.
	 */
	protected AssignTAExpressionMetaData originalAssignTAExpressionMetaData;
	protected AssignTAExpressionMetaData assignTAExpressionMetaData;

	/**
	 * Local variable aliases; getAliasListForDynamicValueChoices and setDynamicValueForExp
	 * dereference this set directly, so it must be non-null for those calls.
	 */
	protected AliasSet localVarSet = null;

	private static transient Logger logger = LogManager
			.getLogger(AssignTAExpressionEntryImpl.class);

	public AssignTAExpressionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp,
			boolean isNumeric, String expectedType, String dataType,
			boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed,
			boolean isDynamicValueAllowed, AssignTAEntry ataEntry,
			AliasSet localVarSet) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet,
				commonVarAliasSet, exp, isNumeric, expectedType, dataType,
				isRelativedateAllowed, isAbsoluteDateAllowed,
				isDynamicValueAllowed);
		// The null check comes after the base constructor, so the base class has already stored
		// its arguments when this throws.
		if (ataEntry == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Assign Task Action" });
		this.assignTAEntry = ataEntry;
		// localVarSet is assigned before initializeAliases so that the fourth slot of aSets holds
		// the local set rather than null.
		this.localVarSet = localVarSet;
		initializeAliases();
	}

	public void initializeAliases() {
		// Search order is rule aliases, variables, common variables, then locals; the
		// RuleEditorHelper.getAlias calls below take the sets in their own parameter order.
		aSets = new AliasSet[4];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;
		aSets[3] = localVarSet;
	}

	public String getAliasString() {
		if (!isStatic()) {
			String viewingLocale = projectEntry.getViewingLocale();
			BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet,
					varASet, localVarSet, exp);
			// Returns null both for static expressions and when no set holds an alias for exp.
			return al != null ? al.getAliasName(viewingLocale) : null;
		} else
			return null;
	}

	public void save() throws RuleEditorException {
		// If Alias was changed on the exp, then we have to forward to the
		// arguments
		boolean isSaved = false;
		// The argument path is taken only when the expression is a variable reference whose pair
		// resolves to an alias; primitives and unresolved references fall through to super.save().
		if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference vR = exp
					.getVariableReferenceValue();
			Alias al = RuleEditorHelper.getAlias(aSet,
					commonVarAliasSet, varASet, localVarSet, vR.getPair());
			if (al != null) {
				List<ArgumentEntry> argstoSave = new ArrayList<ArgumentEntry>();
				// getArguments may build and cache the entries lazily, so calling it here
				// guarantees every argument is included in the save.
				ArgumentEntry[] argstoSaveArray = getArguments();
				for (int i = 0; i < argstoSaveArray.length; i++)
					argstoSave.add(argstoSaveArray[i]);
				saveArguments(al, vR, argstoSave);
				// Re-syncs the original expression because super.save(), which would otherwise do
				// it, is skipped on this path.
				synchronizeOriginalExp();
				isSaved = true;
			}
		}

		if (!isSaved) // else let then do the saving
			super.save();
		logger.debug("AEXPEIMPL:152 ,  saving is being called ");
		// The first save of a new entry adds it to the parent action; resetting the flag keeps
		// later saves from adding it twice.
		if (newlyAdded) {
			((AssignTAEntryImpl) assignTAEntry).addExpressionToParent(this);
			newlyAdded = false;
		}
	}

	/**
	 * Matches the nth ArgumentPiece of the alias, in the viewing locale, to argEntries[n] and
	 * fills in only display names that are still null. For pieces [text, arg "a", text, arg "b"],
	 * entry 0 gets "a" and entry 1 gets "b". With no alias there are no pieces and nothing
	 * changes. argEntries needs at least as many elements as there are argument pieces.
	 */
	protected void setArgumentDisplayNames(ArgumentEntry[] argEntries) {
		Piece[] piecesOfExp = new Piece[0];
		BaseAlias alias = RuleEditorHelper.getAlias(aSet, commonVarAliasSet,
				varASet, localVarSet, exp);
		if (alias != null) {
			// alias found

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

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
	    super.operateRecursively(operation);
	}
	
	/**
	 * True when the working metadata differs from the snapshot taken in initializeMetaData.
	 */
	protected boolean isMetaDataModified() {
		return !originalAssignTAExpressionMetaData
				.equals(assignTAExpressionMetaData);
	}

	/**
	 * Requires a primitive value on exp and non-null operator, dataType and expectedType; the
	 * metadata constructor throws RuleEditorException on a null string. The clone gives an
	 * independent working copy, so edits to it do not alter the snapshot.
	 */
	protected void initializeMetaData() throws RuleEditorException {
		// Basically all we want out of the initialization of the Meta data is
		// to see if any changes are there in the metadata .
		originalAssignTAExpressionMetaData = new AssignTAExpressionMetaData(
				exp.getPrimitiveValue().toString(), exp.getOperator(),
				dataType, expectedType);
		assignTAExpressionMetaData = (AssignTAExpressionMetaData) originalAssignTAExpressionMetaData
				.clone();
	}

	protected void setDataType(String dataType) {
		super.setDataType(dataType);
	}

	/**
	 * Has a side effect: when aSet defines a data type named by expectedType, dataType is
	 * overwritten with expectedType before returning true.
	 */
	protected boolean isEnumeratedDataExpected() {
		if (aSet.getDataType(expectedType) != null) {
			dataType = expectedType;
			return true;
		}
		return false;
	}

	/**
	 * Builds one AndAliasFilter and mutates it as it goes. The application context filter comes
	 * first, then type constraints, then the active-only filter, and the ruleset filter is added
	 * last. The result lists variable, local, common, then rule aliases, and is narrowed by the
	 * assignment target's generic return type when one exists.
	 */
	protected List<BaseAlias> getAliasListForDynamicValueChoices() {
		String viewingLocale = projectEntry.getViewingLocale();
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();
		AndAliasFilter filter = new AndAliasFilter();
		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl) projectEntry;
		if (prjEntryImpl.isApplicationContextSet()) {
			AliasFilter aFilter = prjEntryImpl.getApplicationContext()
					.getAliasFilter(projectEntry.getProjectName(),
							rsEntry.getRulesetName());
			if (aFilter != null)
				filter.addFilter(aFilter);
		}
		if (expectedType != null) {
			// A void expected type keeps only void-returning aliases; any other non-null type
			// excludes void-returning aliases first.
			if (!"void".equals(expectedType)
					&& !"java.lang.Void".equals(expectedType)) {
				filter.addNotFilter(new VoidReturnTypeAliasFilter());
				boolean enableStrictTypeChecking = rsEntry.isStrictTypeCheckingEnabled();
				boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(expectedType, enableStrictTypeChecking);
				boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(expectedType);
				// Numeric primitives without strict checking also accept wrapper types through
				// PrimitiveAndWrapperNumericFilter; with strict checking an exact return type
				// match is required. Non-numeric types such as java.util.Date always use
				// ReturnTypeAliasFilter.
				if(isNumeric && isPrimitive){
					filter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));
					if(!enableStrictTypeChecking){
						filter.addFilter(new PrimitiveAndWrapperNumericFilter(expectedType));
					}else{
						filter.addFilter(new ReturnTypeAliasFilter(expectedType,
								enableStrictTypeChecking));
					}
				}else{
					filter.addFilter(new ReturnTypeAliasFilter(expectedType,
							enableStrictTypeChecking));
				}
			} else {
				filter.addFilter(new VoidReturnTypeAliasFilter());
			}
		} else {
			// the expected type is null: filter out the void type and object
			// types
			filter.addFilter(new IgnoreJavaObjectAliasFilter());
			filter.addNotFilter(new VoidReturnTypeAliasFilter());
		}
		filter.addFilter(new ActiveAliasFilter());
		List<Alias> varAliases = varASet.getAliases(viewingLocale, filter);
		allAliases.addAll(varAliases);
		allAliases.addAll(localVarSet.getAliases(viewingLocale, filter));
		allAliases
				.addAll(commonVarAliasSet.getAliases(viewingLocale, filter));
		// Added only after the three variable sets were queried, so the ruleset's own filter
		// restricts only the rule aliases taken from aSet.
		filter.addFilter(((RulesetEntryImpl)rsEntry).getAliasFilter());
		allAliases.addAll(aSet.getAliases(viewingLocale, filter));
		AbstractGenericType genericReturnType = getGenericReturnType();
		if (genericReturnType != null) {
			try {
				return DefaultRuleEditorUtil.getAliasesWithGenericReturnType(
						allAliases, genericReturnType, aSet);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
				return allAliases;
			}
		}
		return allAliases;
	}

	/**
	 * Resolves the variable named by the assignment and returns its generic return type. Lookup
	 * order is a local definition in the root task or decision, then the flow ruleset's
	 * definitions, then the project's shared resources. Returns null when the entry is not an
	 * AssignTAEntryImpl, no definition is found, or a lookup throws; the exception is only logged.
	 */
	protected AbstractGenericType getGenericReturnType() {
		AbstractGenericType genericType = null;
		if (assignTAEntry instanceof AssignTAEntryImpl) {
			AssignTAEntryImpl assignTAImpl = (AssignTAEntryImpl) assignTAEntry;
			Variable assignVariable = null;
			LocalVariable assignLocalVariabe = null;
			String varName = assignTAImpl.getAssignmentVariableName();
			boolean defExists = false;
			RuleEditorAPIBaseInterface currentParent;
			try {
				currentParent = RuleEditorHelper.getRootContainer(this);
				if (currentParent != null) {
					LocalDefinitionEntryImpl currentDefinitionEntry = null;
					// Any root container that is not a TaskEntry is cast to DecisionEntry.
					if (currentParent instanceof TaskEntry) {
						TaskEntry taskEntryImpl = (TaskEntry) currentParent;
						currentDefinitionEntry = (LocalDefinitionEntryImpl) taskEntryImpl
								.getDefinition(varName);
					} else {
						DecisionEntry decisionEntryImpl = (DecisionEntry) currentParent;
						currentDefinitionEntry = (LocalDefinitionEntryImpl) decisionEntryImpl
								.getDefinition(varName);
					}
					if (currentDefinitionEntry != null) {
						assignLocalVariabe = currentDefinitionEntry.workingLocalVariable;
						defExists = true;
					}
				}
				// Flow and shared definitions are consulted only if no local definition exists, so
				// a local variable shadows a global one with the same name.
				if (!defExists) {
					FlowRulesetEntry flowRSEntry = assignTAImpl
							.getFlowRulesetEntry();
					DefinitionEntryImpl definitionEntry = (DefinitionEntryImpl) flowRSEntry
							.getDefinition(varName);
					if (definitionEntry != null) {
						assignVariable = definitionEntry.getCurrentVariable();
						defExists = true;
					}
					if (!defExists) {
						SharedResourceEntry sharedRes = flowRSEntry
								.getProjectEntry().getSharedResourceEntry();
						definitionEntry = (DefinitionEntryImpl) sharedRes
								.getDefinition(varName);
						if (definitionEntry != null) {
							assignVariable = definitionEntry
									.getCurrentVariable();
							defExists = true;
						}
					}
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
				// just log the exception
			}
			// At most one of the two variables is set, because each later lookup runs only when
			// the earlier ones found nothing.
			if (assignVariable != null) {
				genericType = assignVariable.getGenericReturnType();
			} else if (assignLocalVariabe != null) {
				genericType = assignLocalVariabe.getGenericReturnType();
			}
		}
		return genericType;
	}

	/**
	 * Local variable aliases are tried first; any other name goes to the base implementation. On a
	 * match, exp becomes a variable reference with the alias's Java type, and expectedType is
	 * filled in only when both expectedType and dataType are null.
	 */
	protected void setDynamicValueForExp(String alias)
			throws RuleEditorException {
		String viewingLocale = projectEntry.getViewingLocale();
		Alias al = localVarSet.getAlias(alias, viewingLocale);
		if (al != null) {
			// if alias found
			VariableReference vRef = RuleEditorHelper
					.createVariableReference(al);
			exp.setVariableReferenceValue(vRef);
			String javaType = al.getReturnType();
			exp.setJavaType(javaType);
			if (expectedType == null && dataType == null) {
				// don't overwrite the meta data!
				expectedType = javaType;
			}
			// Clearing the cache makes the next getArguments call rebuild the entries from the new
			// reference's arguments.
			argumentEntries.clear();
		} else {
			super.setDynamicValueForExp(alias);
		}
	}

	/**
	 * Primitive expressions have no arguments. Otherwise the entries are created once from the ROM
	 * argument list, each with its index and an empty flag set when the argument's string form has
	 * length 0, and cached in argumentEntries. Display names are reapplied on every call, but only
	 * to entries whose name is still null.
	 */
	public ArgumentEntry[] getArguments() throws RuleEditorException {
		if (exp.getType() == SimpleExp.PRIMITIVE) {
			return new ArgumentEntry[0];
		}
		if (argumentEntries.size() == 0) {

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			List<Argument> args = getROMArgumentsList();
			for (int i = 0; i < args.size(); i++) {
				Argument arg = args.get(i);
				boolean isArgEmpty = arg.toString().length() == 0 ? true
						: false;
				ArgumentEntry argEntry = factory
						.createFlowExpressionArgumentEntry(apiContext,
								projectEntry, rsEntry, aSet, varASet,
								commonVarAliasSet, localVarSet, arg, this, i,
								isArgEmpty);
				argumentEntries.add(argEntry);
			}
		}

		ArgumentEntry[] argEntries = (ArgumentEntry[]) argumentEntries
				.toArray(new ArgumentEntry[0]);
		if (argEntries.length > 0)
			setArgumentDisplayNames(argEntries);

		return argEntries;
	}

	/**
	 * Value, operator, data type and expected type of the expression, each required to be
	 * non-null. equals compares all four; hashCode uses only value, so equal instances always hash
	 * alike.
	 */
	class AssignTAExpressionMetaData implements IMetaData {

		protected String value;
		protected String operator;
		protected String type;
		protected String expectedType;

		public AssignTAExpressionMetaData(String value, String operator,
				String type, String expectedType) throws RuleEditorException {
			if (value == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "value" });
			this.value = value;
			if (operator == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Operator" });
			this.operator = operator;
			if (type == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "type" });
			this.type = type;
			if (expectedType == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Expected Type" });
			this.expectedType = expectedType;
		}

		/**
		 * Returns null only if the copy's constructor rejects a field, which can happen if a
		 * protected field was later set to null.
		 */
		public Object clone() {
			String cvalue = new String(value);
			String coperator = new String(operator);
			String ctype = new String(type);
			String cexpectedType = new String(expectedType);
			try {
				return new AssignTAExpressionMetaData(cvalue, coperator, ctype,
						cexpectedType);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
				return null;
			}
		}

		public boolean equals(Object data) {

			// Any argument that is not AssignTAExpressionMetaData, null included, gives false.
			if (!(data instanceof AssignTAExpressionMetaData))
				return false;
			AssignTAExpressionMetaData mData = (AssignTAExpressionMetaData) data;
			if (checkForNull(mData))
				return false;

			if (value.equals(mData.value)) {
				if (operator.equals(mData.operator)) {
					if (expectedType.equals(mData.expectedType)) {
						if (type.equals(mData.type)) {
							return true;
						}
					}
				}
			}
			return false;
		}

		public int hashCode() {
			return value.hashCode();
		}

		/**
		 * True when the argument is null or any of the four fields is null on either side; equals
		 * treats that as not equal.
		 */
		public boolean checkForNull(AssignTAExpressionMetaData data) {
			if (data == null)
				return true;
			else {
				if (data.value == null || data.operator == null
						|| data.type == null || data.expectedType == null)
					return true;
				else if (
						this.value == null || this.operator == null
								|| this.type == null
								|| this.expectedType == null)
					return true;
			}
			return false;

		}
	}

	/*
	 * Returns the enclosing assign task action entry as the parent.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		// Returns the owning action only if it also implements RuleEditorAPIBaseInterface,
		// otherwise null.
		if (assignTAEntry instanceof RuleEditorAPIBaseInterface) {
			return (RuleEditorAPIBaseInterface) assignTAEntry;
		} else
			return null;
	}
	
    public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
    	// Nothing to do: removal is handled by the enclosing action/decision.
    }

}
