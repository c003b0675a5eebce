package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.ArgumentPiece;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Piece;
import com.sap.brms.qrules.aliases.filters.ActionMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssignmentValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * @description Extracts the information for one action, which in turn contains information for
 *               the argument set as well.    */
public class ActionEntryImpl implements ActionEntry,
		AbstractRuleEditorOperations, Serializable {
	private static transient Logger logger = LogManager
			.getLogger(ActionEntryImpl.class);

	protected RuleEditorAPIContext apiContext;

	/**
	 * The original* fields hold the last saved state, and save() re-clones the working copy into
	 * them. action, xmlAction and refAction are the working copies that editing methods change.
	 * setAndClone* keeps one original/working pair and nulls the other two.
	 */
	protected Action originalAction;

	protected XmlAction originalXmlAction;

	protected RefAction originalRefAction;

	protected Action action;

	protected XmlAction xmlAction;

	protected RefAction refAction;

	protected AliasSet aSet;

	protected AliasSet varASet;

	protected AliasSet commonVarAliasSet;

	protected AliasSet[] aSets;

	protected ProjectEntry projectEntry;

	protected RulesetEntry rulesetEntry;

	protected RuleEntry rEntry;

	/**
	 * When set through setNewlyAdded, save() hands this entry to its parent.
	 */
	protected boolean newlyAdded = false;

	protected boolean isModified;

	protected String assignmentVar;

	protected String assignVarReturnType;

	protected boolean abandonChangesCalled;

	protected ActionStubEntry actionStubEntry;

	protected boolean isDtEntry = false;

	/**
	 * The empty list doubles as "not built yet" for getArguments.
	 */
	protected List argumentEntries;

	protected List assignmentExpressionEntries;

	/**
	 * Holds entries added to the cache but not yet confirmed; they are left out of the saved
	 * value.
	 */
	protected List newlyAddedAssignmentExpressionEntries;

	/**
	 * Per-entry modification flags, filled only up to the first modified entry.
	 */
	protected boolean[] isModifiedForAssignmentAction;

	/**
	 * True only when the global alias set is a different object from this ruleset's variable set,
	 * so global aliases are not added twice.
	 */
	private boolean checkInGlobalRulesetAlso = false;

	protected ActionMetaData originalActionMetaData;

	protected ActionMetaData actionMetaData;

	private AdditionalActionCellEntry aacEntry;

	protected boolean isCellEntry = false;
	
	/**
	 * Checks the arguments shared by all public constructors. rEntry may be null because the
	 * cell-entry constructors pass null.
	 */
	private ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			RuleEntry rEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet) throws RuleEditorException {
		super();

		if (apiContext == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "RuleEditorAPIContext" });
		this.apiContext = apiContext;

		if (projectEntry == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Project Entry" });
		this.projectEntry = projectEntry;

		this.rulesetEntry = rulesetEntry;
		if (rulesetEntry == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Ruleset Entry" });

		this.rEntry = rEntry;

		if (rEntry == null && (isDtEntry || isCellEntry))
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Rule Entry" });

		if (aSet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Project alias set" });
		else
			this.aSet = aSet;

		if (varASet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Variable alias set" });
		else
			this.varASet = varASet;

		if (commonVarAliasSet == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Common variable alias" });
		else
			this.commonVarAliasSet = commonVarAliasSet;

		// aSets passes the three alias sets to AliasHelper in a fixed order: project, variable,
		// then common variable.
		aSets = new AliasSet[3];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;

		argumentEntries = new ArrayList();
		assignmentExpressionEntries = new ArrayList();
		newlyAddedAssignmentExpressionEntries = new ArrayList();
		isModified = false;

		// If the global ruleset is different from the various ruleset then
		// checkInGlobalruleset is set to true,
		// second case- In case of a global Ruleset varASet is equal to
		// commonVarAliasSet so checkInGlobalruleset is
		// set to false
		if (commonVarAliasSet != null && commonVarAliasSet != varASet)
			checkInGlobalRulesetAlso = true;

	}

	/** This constructor will be used open an existing Action of type Action */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			RuleEntry rEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, Action ac, ActionStubEntry asEntry)
			throws RuleEditorException {

		this(apiContext, projectEntry, rulesetEntry, rEntry, aSet, varASet,
				commonVarAliasSet);

		if (ac == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });

		if (asEntry != null) {
			this.isDtEntry = true;
			this.actionStubEntry = asEntry;
		}

		setAndCloneAction(ac);

		int retType = action.getType();

		// Type 5 is the assignment action ("Assign" in getType). Here the return type comes only
		// from ruleset definitions; getReturnTypeOfVariable later also tries shared resources.
		if (retType == Action.ASSIGN) {
			assignmentVar = action.getVarName();
			DefinitionEntry definition = rulesetEntry
					.getDefinition(assignmentVar);
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
		isModified = false;
		// InitializeMetaData reads getType(), so it must run after the working action is set.
		InitializeMetaData();
		// It will compute all the value entries
		this.getValueEntries();
	}

	/** This constructor will be used open an existing Action of type XmlAction */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			RuleEntry rEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, XmlAction ac, ActionStubEntry asEntry)
			throws RuleEditorException {

		this(apiContext, projectEntry, rulesetEntry, rEntry, aSet, varASet,
				commonVarAliasSet);

		if (ac == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });

		if (asEntry != null) {
			this.isDtEntry = true;
			this.actionStubEntry = asEntry;
		}

		setAndCloneXmlAction(ac);
		InitializeMetaData();
		isModified = false;
	}

	/** This constructor will be used open an existing Action of type RefAction */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			RuleEntry rEntry, AliasSet aSet, AliasSet varASet,
			AliasSet commonVarAliasSet, RefAction refAction)
			throws RuleEditorException {
		this(apiContext, projectEntry, rulesetEntry, rEntry, aSet, varASet,
				commonVarAliasSet);

		if (refAction == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });
		Ruleset rs = null;
		rs = ((RulesetEntryImpl) rulesetEntry).getCurrentRuleset();

		// Verifying Decision Table name
		String dtGuid = refAction.getRefId();

		// A blank refId is accepted only with a dynamic expression that names a variable, or with
		// no dynamic expression at all. The expression is cast to SimpleExp.
		if (dtGuid == null || !(dtGuid.trim().length() > 0)) {
			if (refAction.getDynamicRefActionExpression() != null) {
				SimpleExp sExp = (SimpleExp) refAction
						.getDynamicRefActionExpression();
				VariableReference varRef = sExp.getVariableReferenceValue();
				String variableName = varRef.getVarName();
				if (variableName == null || variableName.trim().length() == 0)
					throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
							new String[] { "Variable name" });
			}
		}
		setAndCloneRefAction(refAction);
		InitializeMetaData();
		isModified = false;
	}

	/** This constructor will be used open an existing Action of type Action */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			AdditionalActionCellEntry aacEntry, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarAliasSet, Action ac)
			throws RuleEditorException {
		// A cell entry has no rule entry; its parent is the additional action cell entry.
		this(apiContext, projectEntry, rulesetEntry, null, aSet, varASet,
				commonVarAliasSet);

		if (ac == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });

		if (aacEntry != null) {
			this.isCellEntry = true;
			this.aacEntry = aacEntry;
		}

		setAndCloneAction(ac);

		int retType = action.getType();

		if (retType == Action.ASSIGN) {
			assignmentVar = action.getVarName();
			DefinitionEntry definition = rulesetEntry
					.getDefinition(assignmentVar);
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
		isModified = false;
		InitializeMetaData();
		// It will compute all the value entries
		this.getValueEntries();
	}

	/** This constructor will be used open an existing Action of type XmlAction */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			AdditionalActionCellEntry aacEntry, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarAliasSet, XmlAction ac)
			throws RuleEditorException {
		this(apiContext, projectEntry, rulesetEntry, null, aSet, varASet,
				commonVarAliasSet);

		if (ac == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });

		if (aacEntry != null) {
			this.isCellEntry = true;
			this.aacEntry = aacEntry;
		}

		setAndCloneXmlAction(ac);
		InitializeMetaData();
		isModified = false;
	}

	/** This constructor will be used open an existing Action of type RefAction */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			ProjectEntry projectEntry, RulesetEntry rulesetEntry,
			AdditionalActionCellEntry aacEntry, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarAliasSet, RefAction refAction)
			throws RuleEditorException {
		this(apiContext, projectEntry, rulesetEntry, null, aSet, varASet,
				commonVarAliasSet);
		if (refAction == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Action" });

		if (aacEntry != null) {
			this.isCellEntry = true;
			this.aacEntry = aacEntry;
		}

		// Verifying Decision Table name
		String dtGuid = refAction.getRefId();

		if (dtGuid == null || !(dtGuid.trim().length() > 0)) {
			if (refAction.getDynamicRefActionExpression() != null) {
				SimpleExp sExp = (SimpleExp) refAction
						.getDynamicRefActionExpression();
				VariableReference varRef = sExp.getVariableReferenceValue();
				String variableName = varRef.getVarName();
				if (variableName == null || variableName.trim().length() == 0)
					throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
							new String[] { "Variable name" });
			}
		}

		setAndCloneRefAction(refAction);
		InitializeMetaData();
		isModified = false;
	}

	public boolean isMetaDataChanged() {
		return originalActionMetaData.equals(actionMetaData) == false;
	}

	/**
	 * When the shared resource lookup fails, this is only logged and assignVarReturnType stays
	 * null.
	 */
	protected void initReturnTypeForAssignVar() throws RuleEditorException {
		int retType = action.getType();

		if (retType == Action.ASSIGN) {
			assignmentVar = action.getVarName();
			DefinitionEntry definition = rulesetEntry
					.getDefinition(assignmentVar);
			if (definition == null)
				try {
					definition = projectEntry.getSharedResourceEntry()
							.getDefinition(assignmentVar);
				} catch (RuleEditorException e) {
					InternalLogger.log(ActionEntryImpl.class,
							"Unable to get Definition", //$NON-NLS-1$
							e, Level.INFO, new String[] {
									"initReturnTypeForAssignVar" }); //$NON-NLS-1$
				}
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
	}

	public String getReferenceDecisionTableGuid() {
		if (refAction == null)
			return null;
		
		return refAction.getRefId();
	}

	/**
	 * Looks the table up by GUID, first in this ruleset and then in the ruleset registered as
	 * reusable for that GUID. It returns null for a null refId and throws when no ruleset is
	 * registered for the GUID.
	 */
	private DecisionTableEntry getReferenceDT() throws RuleEditorException {
		if (refAction == null)
			return null;

		String dtGuid = refAction.getRefId();
		DecisionTableEntry referenceDT = null;
		if (dtGuid != null) {
			referenceDT = ((RulesetEntryImpl) rulesetEntry)
					.getDecisionTableByGuid(dtGuid);

			if (referenceDT == null) {

				String rsGuid = RuleEditorHelper.getRulesetGuid(rulesetEntry,
						dtGuid, ReferenceEntityType.DecisionTable);

				if (rsGuid == null) {
					String errorMsg = "DecisionTableEntry could not be found as Reusable Ruleset's reference is missing in Ruleset.";
					throw new RuleEditorException(errorMsg);
				}

				AbstractProject project = ((ProjectEntryImpl) projectEntry)
						.getProject();
				String rulesetName = project.getNameOfRuleset(rsGuid);

				RulesetInterfaceEntry rsEntry = null;
				// The name may belong to a flow ruleset, so a failed ruleset lookup falls back to
				// that.
				try {
					rsEntry = projectEntry.getRuleset(rulesetName);
				} catch (RuleEditorException e) {
					rsEntry = projectEntry.getFlowRuleset(rulesetName);
				}

				referenceDT = ((RulesetEntryImpl) rsEntry)
						.getDecisionTableByGuid(dtGuid);
			}
		}
		return referenceDT;
	}

	/** Saves the current action state and registers a newly added entry with its parent. */
	public void save() throws RuleEditorException {

		if (isRefAction())
			saveRefAction();
		else if (isXmlAction())
			saveXmlAction();
		else
			saveAction();

		// A stub entry gets this entry on every save because newlyAdded is not cleared on that
		// path. Rule and cell parents receive it once.
		if (newlyAdded) {
			if (isDtEntry)
				actionStubEntry.setActionEntry(this);
			else if(isCellEntry){
				RuleEditorAPIBaseInterface bIface = aacEntry;
				bIface.addChildToParent(this);
				newlyAdded = false;
			}else{
				RuleEditorAPIBaseInterface bIface = 
					(RuleEditorAPIBaseInterface)rEntry;
				bIface.addChildToParent(this);
				newlyAdded = false;
			}
		}

		// After a save the entry reports itself as modified.
		setModified();

	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		operation.operateOnRuleAction(this);
		ExpressionEntry[] valueEntries = this.getValueEntries();
		if (valueEntries != null) {
			for (int i = 0; i < valueEntries.length; i++) {
				ActionExpressionEntryImpl actionExpressionEntry = (ActionExpressionEntryImpl) valueEntries[i];
				actionExpressionEntry.operateRecursively(operation);
			}
		}
		ArgumentEntry[] argumentEntries = getArguments();
		for (int i = 0; i < argumentEntries.length; i++) {
			BaseArgumentEntryImpl argumentEntry = (BaseArgumentEntryImpl) argumentEntries[i];
			argumentEntry.operateRecursively(operation);
		}
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i) {
		// nothing to do
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
		// nothing to do
	}

	/**
	 * Restores the action to its last saved state and drops the cached
	 * argument and expression entries.
	 */
	public void abandonChanges() throws RuleEditorException {
		// Only one original field is non-null, so the order of these checks does not change which
		// branch runs.
		if (isXmlAction()) {
			abandonchangesForXmlAction();
		} else if (isRefAction()) {
			abandonchangesForRefAction();
		} else {
			abandonChangesForAction();
		}

		// clear the old entries as they are no longer needed
		argumentEntries.clear();
		assignmentExpressionEntries.clear();
		newlyAddedAssignmentExpressionEntries.clear();

		if (isDtEntry) {
			actionStubEntry.setActionEntry(this);
		}
		this.abandonChangesCalled = true;
	}

	

	
	/** @return Boolean, if data has to be saved.*/
	
	public boolean isModified() {
		return isModified;
	}

	public void setModified() {
		this.isModified = true;
	}

	public void setNewlyAdded(boolean boo) {
		this.newlyAdded = boo;
	}

	/**
	 * 
	 * @return returns the ROM type of Action before any changes were made.
	 */
	public Action getAction() {
		return originalAction;
	}

	/**
	 * 
	 * @return XmlAction ROM type XmlAction
	 */
	public XmlAction getXmlAction() {
		return originalXmlAction;
	}

	/**
	 * 
	 * @return RefAction ROM type RefAction
	 */
	public RefAction getRefAction() {
		return originalRefAction;
	}

	public Action getCurrentAction() {
		return action;
	}

	public XmlAction getCurrentXmlAction() {
		return xmlAction;
	}

	public RefAction getCurrentRefAction() {
		return refAction;
	}

	/**
	 * @return Project Entry which this entry belongs to
	 */
	public ProjectEntry getProjectEntry() {
		return projectEntry;
	}

	/**
	 * @return Ruleset Entry which this entry belongs to
	 */
	public RulesetEntry getRulesetEntry() {
		return rulesetEntry;
	}

	/**
	 * @return Rule This action entry belongs to
	 */
	public RuleEntry getRuleEntry() {
		return rEntry;
	}

	/** --------------------------------------------------------------------------
	 * @description getChoicesForAssignment
	 * @return returns choice for user to select the variable for assignment action.
	 
	 */
	public String[] getChoicesForAssignment() {
		DefinitionEntry[] definitionList = rulesetEntry.getDefinitions();

		List choicesList = new ArrayList();

		ProjectEntry projectEntry = rulesetEntry.getProjectEntry();
		try {
			SharedResourceEntry sharedRes = projectEntry
					.getSharedResourceEntry();
			DefinitionEntry[] commonDefinitionsList = sharedRes
					.getDefinitions();
			for (DefinitionEntry defEntry : commonDefinitionsList)
				if (defEntry.isDefinitionVariableType())
					choicesList.add(defEntry.getName());
		} catch (RuleEditorException e) {
			InternalLogger.log(ActionEntryImpl.class, "Unable to get Definitions", e, //$NON-NLS-1$
					Level.INFO, new String[] { "getChoicesForAssignment" }); //$NON-NLS-1$
		}
		for (int i = 0; i < definitionList.length; i++) {
			if (definitionList[i].isDefinitionVariableType())
				choicesList.add(definitionList[i].getName());
		}

		return (String[]) choicesList.toArray(new String[choicesList.size()]);
	}

	/** --------------------------------------------------------------------------
	 * @description Tells if the Assignment value can itself have an expression too. 
	 * In case of a non numeric type,assignment value cannot be other than a simple 
	 * expression.
	 * @return true if assignment value can have complex expression/false  
	 * @throws RuleEditorException
	 */
	public boolean canAssignmentExpressionValueBeComplex()
			throws RuleEditorException {
		if (assignmentVar == null) {
			logger.debug("AEIMPL:406 returning");
			return false;
		}

		String type = getReturnTypeOfVariable();
		if (type == null) {
			logger.debug("AEIMPL:410 returning");
			return false;
		}

		// In case of Non Java Types (DataTypes in our case)
		// we do not allow multiple expressions in Value.
		if (isReturnTypeOfAssignmentVarIsADataType()) {
			return false;
		}
		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}

	/** --------------------------------------------------------------------------
	 * @description Adds an Expression Entry to the List of Expression entries 
	 * which forms the Assignment Value.
	 * @return the new expression entry, or null if this action has no value entries
	 * @throws RuleEditorException
	 */
	public ExpressionEntry addExpressionToAssignmentVar(int index)
			throws RuleEditorException {
		ExpressionEntry[] entries = getValueEntries();

		if (entries == null)
			return null;

		int size = entries.length;
		if (index < 0 || index > size) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							String.valueOf(index), String.valueOf(size) });
		}
		// The range is checked before the complex-value check, so a bad index is reported first
		// even for non-numeric variables.
		if (canAssignmentExpressionValueBeComplex() == false)
			throw new UnsupportedOperationException(
					"Value cannot have complex expressions");

		String type = getReturnTypeOfVariable();
		boolean isNumeric = false;
		SimpleExp defaultExp = null;
		String dataType = null;
		if (isReturnTypeOfAssignmentVarIsADataType()) {
			try {
				DataTypeEntry entry = projectEntry.getDataType(type);
				dataType = entry.getName();
				isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry
						.getBaseType());
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(type);

		} else {
			isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			// A numeric variable starts from "0"; any other type starts from the literal "Default
			// Value".
			defaultExp = isNumeric ? new SimpleExp(new Primitive("0")) //$NON-NLS-1$
					: new SimpleExp(new Primitive("Default Value"));
			defaultExp.setJavaType(type);
		}
		ExpressionEntry eEntry = null;
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();
		eEntry = factory.createActionExpressionEntry(apiContext, projectEntry,
				rulesetEntry, aSet, varASet, commonVarAliasSet, defaultExp,
				isNumeric, type, dataType, false, false, true, this);
		((BaseExpressionEntryImpl) eEntry).setNewlyAdded(true);
		assignmentExpressionEntries.add(index, eEntry);
		newlyAddedAssignmentExpressionEntries.add(eEntry);
		return eEntry;
	}

	/** --------------------------------------------------------------------------
	 * @description Sets the Assignment value with the expression list specified.	 * 
	 
	 * @throws RuleEditorException
	 */
	protected void setAssignmentExpression() throws RuleEditorException {
		if (action == null)
			return;
		// get the value entries list to ensure that no other expression exists
		// which is not expected/would be lost
		getValueEntries();

		List expressionsTobeSaved = new ArrayList();

		// Pending entries are those added but not yet confirmed through
		// addTheExpressionToAssignment. Removing them here drops them from the value and, at the
		// end of this method, from the cache.
		expressionsTobeSaved.addAll(assignmentExpressionEntries);
		expressionsTobeSaved.removeAll(newlyAddedAssignmentExpressionEntries);

		// reset the Operator of the first object
		if (expressionsTobeSaved.size() > 0) {
			((BaseExpressionEntryImpl) expressionsTobeSaved.get(0))
					.resetOperator();
		}

		if (Validator.isAValidComplexExpression((ExpressionEntry[]) expressionsTobeSaved
				.toArray(new ExpressionEntry[0])) == false) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "RHS of Assign Action" });
		}
		Expression value;
		// One entry is stored as its own expression, and two or more as a SimpleExpList in cache
		// order. Example: three saved entries give a list of three. No entries is an error.
		if (expressionsTobeSaved.size() == 1) {
			ExpressionEntry expEntry = (ExpressionEntry) expressionsTobeSaved
					.get(0);
			expEntry.save();
			value = ((BaseExpressionEntryImpl) expEntry).getExp();
		} else if (expressionsTobeSaved.size() > 1) {
			value = new SimpleExpList();
			for (int i = 0; i < expressionsTobeSaved.size(); i++) {
				ExpressionEntry expEntry = (ExpressionEntry) expressionsTobeSaved
						.get(i);
				expEntry.save();
				((SimpleExpList) value).addToList(((BaseExpressionEntryImpl) expEntry)
						.getExp());
			}
		} else {
			throw new RuleEditorException(
					MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
					new String[] { "Assignment Value must ", "Expression" });
		}

		AssignmentValue av1 = new AssignmentValue();
		av1.setValue(value);
		action.setAssignmentValue(av1);
		newlyAddedAssignmentExpressionEntries.clear();

		// keep only the saved expressions
		assignmentExpressionEntries.clear();
		assignmentExpressionEntries.addAll(expressionsTobeSaved);
	}

	/**
	 * A failed data type lookup is logged and counts as "not a data type".
	 */
	private boolean isReturnTypeOfAssignmentVarIsADataType()
			throws RuleEditorException {
		String type = getReturnTypeOfVariable();
		DataTypeEntry dataTypeEntry = null;
		try {
			dataTypeEntry = projectEntry.getDataType(type);
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		return dataTypeEntry != null;
	}

	/**
	 * Set the variable to be assigned. Checks to see if the return types of the
	 * current variable value and the new value match. If it does not match, it
	 * will wipe the current expressions and set the variable value to the
	 * default value for the new return type.
	 * 
	 * @param varName
	 *            - variable that needs to be assigned
	 */
	public void setAssignmentVarName(String varName)
			throws RuleEditorException {
		actionMetaData.assignmentVarName = varName;
		if (action == null)
			return;

		// The old type must be read now, because resetAssignedVarReturnType overwrites
		// assignVarReturnType.
		String prevType = assignVarReturnType;
		resetAssignedVarReturnType(varName);
		String type = getReturnTypeOfVariable();
		boolean canBeAssigned = false;
		// If the old type was known and the new type is assignable from it, the current right-hand
		// side is kept. Primitive-like types follow the ruleset's strict type checking; other
		// types ask the project alias set.
		if (prevType != null) {
			if (PrimitiveUtil.canBeTreatedAsPrimitive(type, true)) {
				canBeAssigned = RuleEditHelper.isAssignable(type, prevType,
						rulesetEntry.isStrictTypeCheckingEnabled());
			} else {
				canBeAssigned = aSet.canBeAssigned(type, prevType);
			}
			if (canBeAssigned)
				return;
		}

		assignmentExpressionEntries.clear();
		// RHS will be assigned empty object since the type of the var has
		// changed

		SimpleExp defaultExp = null;
		if (isReturnTypeOfAssignmentVarIsADataType()) {
			defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(type);
		} else {
			if (PrimitiveUtil.canBeTreatedAsPrimitive(type)) {
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
			} else if (PrimitiveUtil.canBeTreatedAsDate(type)) {
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
			} else {
				// Non-primitive, non-date types start from the null alias: first the ConnUtil pair
				// lookup, then the project alias named "null".
				Alias al = RuleEditorHelper.getAlias(aSet, varASet,
						commonVarAliasSet, new ClassAndMemberPair(
								"com.sap.brms.qrules.network.ConnUtil",
								"onull"));
				if (al == null) {// fall back to the "null" alias of the project
					BaseAlias baseAlias = RuleEditorHelper.getAlias(
							projectEntry, rulesetEntry,
							"null");
					if (baseAlias != null && baseAlias instanceof Alias) {
						al = (Alias) baseAlias;
					}
				}
				defaultExp = RomFactory.createExpression(al);
			}

			defaultExp.setJavaType(type);
		}

		AssignmentValue av1 = new AssignmentValue();
		av1.setValue(defaultExp);
		this.action.setAssignmentValue(av1);
		// Rebuilds the cached entries from the new default value; the cache was cleared above.
		getValueEntries();
	}

	/**
	 * Getthe name of the variable which is being assigned
	 * 
	 * @return variable name
	 */
	public String getAssignmentVarName() {
		return action != null ? action.getVarName() : null;
	}

	/**
	 * Get an array of the expression entries for this assignment action. If
	 * there are any expression which should be removed (for e.g. removing an
	 * expression from a complex expression), they should be excluded from the
	 * list.
	 * @return Entries array, or null if this is not an assignment action
	 */
	public ExpressionEntry[] getValueEntries() throws RuleEditorException {
		// only a plain Action can be an assignment
		if (action == null)
			return null;

		if (assignmentVar == null) { //If assignment action is not required then return null
			return null;
		}

		if ("Assign".equals(getType()) == false)
			return null;

		// A non-empty cache is returned as is. An empty cache is rebuilt from the action's
		// AssignmentValue, so removing the last entry makes the next call rebuild from the stored
		// value.
		if (assignmentExpressionEntries.size() != 0) {
			return (ExpressionEntry[]) assignmentExpressionEntries
					.toArray(new ExpressionEntry[0]);
		}

		AssignmentValue av = action.getAssignmentValue();
		if (av == null) {
			return null;
		}
		String type = getReturnTypeOfVariable();
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		String dataType = null;
		try {
			DataTypeEntry entry = projectEntry.getDataType(type);
			if (entry != null)
				dataType = entry.getName();
		} catch (RuleEditorException e) {
			InternalLogger.log(ActionEntryImpl.class,
					"Unable to get DataType from project", e, Level.INFO, //$NON-NLS-1$
					new String[] { "getValueEntries" }); //$NON-NLS-1$
		}

		Expression exp = av.getValue();
		if (exp instanceof SimpleExp) { //Case where assignment action has SimpleExp
			SimpleExp sexp = (SimpleExp) exp;
			// An empty expression gives an empty array and is not cached, so every later call goes
			// through this path again.
			if(sexp.isEmpty()){
				return new ExpressionEntry[]{};
			}
			ExpressionEntry entry = new ActionExpressionEntryImpl(apiContext, projectEntry,
					rulesetEntry, aSet, varASet, commonVarAliasSet, sexp, isNumeric, type, dataType,
					false, false, true, this);
			assignmentExpressionEntries.add(entry);
		} else {//Case where assignment action has Expression List
			// Any value that is not a SimpleExp is cast to SimpleExpList. Entries built from a
			// list get a null data type name, unlike the single-expression case above.
			List sexps = ((SimpleExpList) exp).getList();
			for (int i = 0; i < sexps.size(); i++) {
				SimpleExp sexp = (SimpleExp) sexps.get(i);
				ExpressionEntry entry = new ActionExpressionEntryImpl(apiContext, projectEntry,
						rulesetEntry, aSet, varASet, commonVarAliasSet, sexp, isNumeric, type, null,
						false, false, true, this);
				assignmentExpressionEntries.add(entry);
			}
		}

		// After abandonChanges the modification flags are no longer recomputed here. Nothing in
		// this class clears abandonChangesCalled again.
		if (!this.abandonChangesCalled && assignmentExpressionEntries.size() != 0)
			saveIsModifiedForExpressionEntryImpls();

		return (ExpressionEntry[]) assignmentExpressionEntries
				.toArray(new ExpressionEntry[0]);
	}

	/**
	 * Returns the expression entry at the given index of the assignment value.
	 * 
	 * @param index
	 *            - index of the expression that is needed
	 * @return nth expression, or null if this action has no value entries
	 */
	public ExpressionEntry getExpression(int index) throws RuleEditorException {
		ExpressionEntry[] expressionList = getValueEntries();

		if (expressionList == null)
			return null;

		int size = expressionList.length;
		if (index < 0 || index >= size) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] {
							String.valueOf(index), String.valueOf(size) });
		}

		return expressionList[index];
	}

	/**
	 * Removes the given expression entry from the assignment value.
	 * 
	 * @param exp
	 *            - expression entry to remove
	 */

	public void deleteExpressionFromValue(ExpressionEntry exp)
			throws RuleEditorException {
		getValueEntries();
		assignmentExpressionEntries.remove(exp);
	}

	/**
	 * set true, if the ruleobject asserted by assert action should be added to
	 * list, so that the newly assert fact would reside in the list. Otherwise
	 * false
	 * 
	 * @param bool
	 */
	public void addAssertedObjectToList(boolean bool) {
		if (action != null)
			action.addAssertedObjectToList(bool);
	}

	/**
	 * Check the status of AssertedObjectBeAddedToList
	 * 
	 * @return boolean, true, if the ruleobject asserted by assert action should
	 *         be added to list, so that the newly assert fact would reside in
	 *         the list. Otherwise false
	 */
	public boolean isAssertedObjectBeAddedToList() {
		if (action != null)
			return action.shouldAssertedObjectBeAddedToList();
		else
			return false;
	}

	/** --------------------------------------------------------------------------
	 * @description This method returns the user readable string representation
	 * of the action. For a decision table reference the name of the decision table
	 * (or of the variable holding it) is preceded by the reference action type.
	 * @return the readable action, or an empty string if no action is set.
	 * @throws RuleEditorException 
	 */
	public String getEntry() throws RuleEditorException {

		String viewingLocale = projectEntry.getViewingLocale();
		if (action != null) {
			return AliasHelper
					.getAliasedString(action, aSets, viewingLocale);
		} else if (xmlAction != null) {
			return AliasHelper.getAliasedString(xmlAction, aSets, viewingLocale);
		} else if (refAction != null) {
			return RefAction.RA_TYPES[0] + ": " + getDecisionTableNameOrVariableName(); //$NON-NLS-1$
		}
			return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the alias name of the action method in the viewing locale.
	 * 
	 * @return alias name of the action method, or an empty string if there is no alias
	 */
	public String getActionMethod() {
		Alias al = getAlias();
		if (al == null) {
			return ""; //$NON-NLS-1$
		}
		return al.getAliasName(projectEntry.getViewingLocale());
	}

	/** --------------------------------------------------------------------------
	 * @description Retrieves the array of argument entries for this action entry
	 * @return returns the argument entry array,If arguments.size()is 0, an empty
	 *         array is returned.
	 * @throws RuleEditorException
	 */
	public ArgumentEntry[] getArguments() throws RuleEditorException {

		//If state is ReferenceAction that simply return empty array.
		//Argument entry list is populated for non-Reference Action only and 
		//also when setActionMethod populates the array of action argument entry.
		if (isRefAction())
			return new ArgumentEntry[0];

		if (this.argumentEntries.size() != 0) {
			Object[] argEntries = this.argumentEntries
					.toArray(new ArgumentEntry[0]);
			return (ArgumentEntry[]) argEntries;
		} else {
			populateArgumentEntries();
			ArgumentEntry[] argEntries = (ArgumentEntry[]) this.argumentEntries
					.toArray(new ArgumentEntry[0]);
			setArgumentDisplayNames(argEntries);
			return argEntries;
		}
	}

	/**
	 * Requires an Action or an XmlAction. An argument whose string form is empty is passed on as
	 * empty, and each entry receives its position in the argument list.
	 */
	private void populateArgumentEntries() throws RuleEditorException {
			// clear the current set of arguments since we are going to be
			// building them
			this.argumentEntries.clear();

			List args = action != null ? action.getArgumentsList() : xmlAction
					.getArgumentsList();

			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory();
			for (int i = 0; i < args.size(); i++) {
				Argument arg = (Argument) args.get(i);
				boolean isArgEmpty = arg.toString().length() == 0;
				ArgumentEntry argEntry = factory.createActionArgumentEntry(
						apiContext, projectEntry, rulesetEntry, aSet, varASet,
						commonVarAliasSet, arg, this, i, isArgEmpty);
				this.argumentEntries.add(argEntry);
			}
	}

	/**
	 * Returns the decision table's name
	 * 
	 * @return decision table name
	 */
	public String getDecisionTableName() throws RuleEditorException {
		if (refAction == null)
			return null;

		String decisionTableName = null;

		DecisionTableEntry dte = getReferenceDT();

		if (dte == null) {
			try {
				dte = ((RulesetEntryImpl) rulesetEntry)
						.getDecisionTable(refAction.getRefName());
			} catch (RuleEditorException e) {
				InternalLogger
						.log(ActionEntryImpl.class,
								"Unable to get Decision Table from project", e, Level.INFO, //$NON-NLS-1$
								new String[] { "getDecisionTableName" }); //$NON-NLS-1$
			}
		}

		if (dte != null) { //Reference Decision Table exists. 
			decisionTableName = dte.getName();
		} else {
			String refName = refAction.getRefName();
			if (refName != null && refName.trim().length() > 0)
				decisionTableName = refName;
			else
				decisionTableName = "<Select Decision Table>"; //$NON-NLS-1$
		}
		return decisionTableName;
	}

	/**
	 * Only reference type 0 is resolved; any other type gives "". A dynamic reference reports its
	 * variable name instead of a table name.
	 */
	private String getDecisionTableNameOrVariableName()
			throws RuleEditorException {
		String ret = ""; // By default "" is returned //$NON-NLS-1$
		if (refAction == null)
			return ret;

		if (!(refAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE))
			return ret;

		if (refAction.getDynamicRefActionExpression() == null)
			ret = getDecisionTableName();
		else {
			SimpleExp exp = (SimpleExp) refAction
					.getDynamicRefActionExpression();
			VariableReference varRef = exp
					.getVariableReferenceValue();
			ret = varRef.getVarName();
		}
		return ret;
	}
	
	public String getNameOfVariableUsedAsDecisionTableName(){
		if (refAction == null)
			return null;
		
		if (!(refAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE))
			return null;
		
		if(refAction.getDynamicRefActionExpression() == null)
			return null;
		else{
			SimpleExp exp = (SimpleExp) refAction.getDynamicRefActionExpression();
			VariableReference varRef = exp.getVariableReferenceValue();
			return varRef.getVarName();
		}
		
	}

	/**
	 * Sets the decision table to be the one that is stored in the
	 * decisionTableName
	 * 
	 * @param decisionTableName
	 *            - name of the rule that has to be called
	 */
	public void evaluateDecisionTable(String decisionTableName)
			throws RuleEditorException {

		String prjName = rulesetEntry.getProjectName();
		String rsName = rulesetEntry.getRulesetName();

		ReferenceEntityHolder holder = new ReferenceEntityHolder(prjName,
				rsName, decisionTableName, ReferenceEntityType.DecisionTable);

		setReferenceDTDetails(holder);

	}

	/**
	 * Sets the action method by its alias name in the viewing locale.
	 * 
	 * @param methodName
	 */
	public void setActionMethod(String methodName) throws RuleEditorException {
		actionMetaData.actionMethodName = methodName;

		if(getActionMethod().equals(methodName)){
			return;
		}
		
		String locale = projectEntry.getViewingLocale();
		BaseAlias al = RuleEditorHelper.getAlias(aSet, varASet,
				commonVarAliasSet, locale, methodName);
		setActionMethod(al);
	}

	/**
	 * Sets the action method to the alias held by the given alias holder.
	 * 
	 * @param aliasHolder
	 */

	public void setActionMethod(IAliasHolder aliasHolder)
			throws RuleEditorException {
		if (aliasHolder == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "AliasHolder" });
		if (aliasHolder instanceof AliasHolder) {
			AliasHolder alHolder = (AliasHolder) aliasHolder;
			BaseAlias baseAlias = alHolder.getAlias();
			setActionMethod(baseAlias);
		} else {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "IAliasHolder" });
		}
	}

	/**
	 * Sets the action method to the given alias, switching between Action and
	 * XmlAction as the alias requires, and rebuilds the argument entries.
	 * 
	 * @param baseAlias
	 */
	@SuppressWarnings("null")
	protected void setActionMethod(BaseAlias baseAlias)
			throws RuleEditorException {
		if (baseAlias == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Alias" });
		}

		String viewingLocale = projectEntry.getViewingLocale();
		String aliasName = baseAlias.getAliasName(viewingLocale);

		if (!(baseAlias instanceof Alias))
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { aliasName });
		
		Alias al = (Alias)baseAlias;

		if(getActionMethod().equals(aliasName)){
			return;
		}

		if (isXmlAction()) {
			if (al.isXmlAlias() == false) {
				setAndCloneAction(new Action()); // Action empty Object
				// the new action type
				setAction(al);
			} else {
				setXmlAction(al);
			}
		} else {
			if (al.isXmlAlias()) {
				setAndCloneXmlAction(new XmlAction()); // XmlAction empty Object
				// the new action type
				setXmlAction(al);
			} else {
				setAction(al);
			}
		}

		// rebuild the argument entries for the new method
		this.populateArgumentEntries();
	}

	/**
	 * Two entries are equal when their original Action, XmlAction or RefAction
	 * are equal.
	 *  
	 * @param obj
	 *            - entry to compare with
	 * @return true/false for equals
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ActionEntry) {
			ActionEntryImpl actEntry = (ActionEntryImpl) obj;
			if (getAction() != null && actEntry.getAction() != null) {
				if (getAction().equals(actEntry.getAction()))
					return true;
			} else if (getXmlAction() != null && actEntry.getXmlAction() != null) {
				if (getXmlAction().equals(actEntry.getXmlAction()))
					return true;
			} else if (getRefAction() != null && actEntry.getRefAction() != null) {
				if (getRefAction().equals(actEntry.getRefAction()))
					return true;
			} 
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal entries hold the same kind of action, and save replaces the original by a clone,
		// so only the kind gives a hash that stays the same.
		return getAction() != null ? 0 : (getXmlAction() != null ? 1 : 2);
	}

	/**
	 * Get the decision tables which can be evaluated using the Decision
	 * Table Action
	 * 
	 * @return Decision table names
	 */
	public String[] getDecisionTablesChoice() {
		if(refAction == null)
			return new String[0];
		
		return rulesetEntry.getDecisionTableNames();
	}

	/** --------------------------------------------------------------------------
	 * @description Returns action names for given cell type and all the Decision Table
	 * names if action is used for DecisionTable Stub
	 * @return the list of all valid Action Method Names for the cell type.
	 */
	public String[] getChoicesForActionMethod() {
		String[] choicesArr = null;
		int type;
		if ((xmlAction == null && action == null)) {
			choicesArr = getDecisionTablesChoice();
		} else {
			type = isXmlAction() ? xmlAction.getType() : action.getType();
			if(isCellEntry && !(type == Action.EXECUTE || type == Action.ASSIGN)){
				return new String[]{};
			}
			switch (type) {
			case Action.EVALUATE: {
				choicesArr = evaluateActionMethodsChoice();
				break;
			}
			case Action.ASSERT: {
				choicesArr = assertActionMethodsChoice();
				break;
			}
			case Action.REVALUATE: {
				choicesArr = revaluateActionMethodsChoice();
				break;
			}
			case Action.RETRACT: {
				choicesArr = retractActionMethodsChoice();
				break;
			}
			case Action.ASSIGN: {
				choicesArr = getChoicesForAssignment();
				break;
			}
			default: {// set default as evaluate
				choicesArr = evaluateActionMethodsChoice();
				break;
			}
			}
		}
		// sort the array before returning
		RuleEditorHelper.sortStringArray(choicesArr, true);
		return choicesArr;
	}




	
	/** Get the alias holders of the methods that can be chosen for this action's type.
	 * @param aliased - passed on to each created alias holder
	 * @return alias holders, or null for assignment actions and decision table references
	 */
	public IAliasHolder[] getAliasChoicesForActionMethod(boolean aliased) {
		IAliasHolder[] aliasHolder = null;

		if ((xmlAction == null && action == null))
			return null;

		int type = isXmlAction() ? xmlAction.getType() : action.getType();
		if(isCellEntry && !(type == Action.EXECUTE || type == Action.ASSIGN)){
			return new IAliasHolder[]{};
		}
		switch (type) {
		case Action.EVALUATE: {
			aliasHolder = evaluateActionAliasHolderChoices(aliased);
			break;
		}
		case Action.ASSERT: {
			aliasHolder = assertActionAliasHolderChoices(aliased);
			break;
		}
		case Action.REVALUATE: {
			aliasHolder = revaluateActionAliasHolderChoices(aliased);
			break;
		}
		case Action.RETRACT: {
			aliasHolder = retractActionAliasHolderChoices(aliased);
			break;
		}
		case Action.ASSIGN: {
			return null;
		}
		default: {// set default as evaluate
			aliasHolder = evaluateActionAliasHolderChoices(aliased);
			break;
		}
		}
		return aliasHolder;
	}

	/**
	 * Get the type of action class. It can be execute, assert, revaluate,
	 * retract, assign or evaluate decision table
	 * 
	 * @return type of the action class
	 */
	public String getType() {
		String s = ""; //$NON-NLS-1$
		if (xmlAction == null && action == null) {
			//This case is for action is used for DecisionTable Stub
			s = "Evaluate-DecisionTable";
		} else {
			int type = isXmlAction() ? xmlAction.getType() : action.getType();
			switch (type) {
			case Action.EXECUTE: {
				s = "Execute";
				break;
			}
			case Action.ASSERT: {
				s = "Assert";
				break;
			}
			case Action.REVALUATE: {
				s = "Revaluate";
				break;
			}
			case Action.RETRACT: {
				s = "Retract";
				break;
			}
			case Action.ASSIGN: {
				s = "Assign";
				break;
			}
			default: {// set default as evaluate
				s = "Execute";
				break;
			}
			}
		}
		return s;
	}

	/**
	 * Set the type of the action
	 * 
	 * @param type
	 *            - ofthe action
	 */
	public void setType(String type) {
		// cell entries only allow Execute and Assign
		if(isCellEntry && (!(type.equals("Execute") || type.equals("Assign"))))
			return;
		
		actionMetaData.actionType = type;
		if(type.equals("Evaluate-DecisionTable"))
			this.setAndCloneRefAction(new RefAction());
		else{
			this.setAndCloneAction(new Action());
			this.action.setType(type);
		}
	}
	
	/**
	 * One of the original fields must be set; otherwise the clone below fails on null. getType()
	 * is read from the working copies, so they must already be set.
	 */
	protected void InitializeMetaData() {
		if (originalAction != null) {
			originalActionMetaData = new ActionMetaData(originalAction.getVarName(),getType(), originalAction.getMethodName());
		}else if(originalXmlAction != null){
			originalActionMetaData = new ActionMetaData(null,getType(),originalXmlAction.getMethodName());
		}else if(originalRefAction != null){
				originalActionMetaData = new ActionMetaData(null,getType(),null);
		}
		actionMetaData = (ActionMetaData) originalActionMetaData.clone();

	}
	
	protected void abandonChangesForAction() throws RuleEditorException {
		try {
			action = (Action) originalAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		
		int retType = action.getType();

		if (retType == Action.ASSIGN) {
			assignmentVar = action.getVarName();
			DefinitionEntry definition = rulesetEntry
					.getDefinition(assignmentVar);
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
	}

	protected void abandonchangesForXmlAction() {
		try {
			xmlAction = (XmlAction) originalXmlAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	protected void abandonchangesForRefAction() {
		try {
			refAction = (RefAction) originalRefAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	/**
	 * Marks this entry as modified if any of its assignment expression entries
	 * is modified.
	 */
	protected void saveIsModifiedForExpressionEntryImpls()
			throws RuleEditorException {
		if (isModified == true)
			return;

		// It will compute all the value entries
		this.getValueEntries();
		if (assignmentExpressionEntries != null) {
			isModifiedForAssignmentAction = new boolean[assignmentExpressionEntries
					.size()];
			for (int i = 0; i < assignmentExpressionEntries.size()
					&& !isModified; i++) {
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl) assignmentExpressionEntries
						.get(i);
				boolean isChanged = expEntry.isModified();
				isModifiedForAssignmentAction[i] = isChanged;
				isModified = isModified || isChanged;
			}
		}

		return;
	}

	/**
	 * Lookup order is project aliases, then variable aliases, then global variable aliases.
	 */
	protected Alias getAlias() {
		if(action == null && xmlAction == null)
			return null;
		ClassAndMemberPair pair = isXmlAction() ? xmlAction.getPair()
				: action.getPair();
		Alias alias = aSet.getAlias(pair);

		if (alias == null && varASet != null)
			alias = varASet.getAlias(pair);

		if (alias == null && commonVarAliasSet != null)
			alias = commonVarAliasSet.getAlias(pair);
		return alias;
	}

	/**
	 * Without a matching alias, a blank alias carrying the action's class and member pair is
	 * returned, with a null class name replaced by "".
	 */
	public IAliasHolder getAliasDetails() {
		BaseAlias bl = getAlias();
		ProjectEntry prjEntry = rulesetEntry.getProjectEntry();

		if (bl == null) {
			ClassAndMemberPair pair = isXmlAction() ? xmlAction.getPair()
					: action.getPair();
			bl = new Alias();
			Alias alias = (Alias) bl;
			if (pair != null) {
				if(pair.getClassName() == null){
					pair.setClassName("");
				}
				alias.setPair(pair);
			}
		}

		IAliasHolder alHolder = new AliasHolder(prjEntry, bl, true);
		return alHolder;
	}

	/**
	 * The given object itself becomes the original, and the working copy is a clone of it. If
	 * cloning fails, only a warning is logged.
	 */
	protected void setAndCloneXmlAction(XmlAction ac) {
		originalAction = null;
		action = null;
		originalRefAction = null;
		refAction = null;

		originalXmlAction = ac;
		try {
			xmlAction = (XmlAction) ac.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	protected void setAndCloneAction(Action ac) {
		originalXmlAction = null;
		xmlAction = null;
		originalRefAction = null;
		refAction = null;

		originalAction = ac;
		try {
			action = (Action) ac.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	protected void setAndCloneRefAction(RefAction refAction) {
		originalXmlAction = null;
		xmlAction = null;
		originalAction = null;
		action = null;

		originalRefAction = refAction;
		try {
			this.refAction = (RefAction) refAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
	}

	/**
	 * The kind is read from the original (saved) field, not from the working copy. Every
	 * setAndClone* method sets one original field and nulls the other two, so after one of them
	 * runs, at most one of isXmlAction and isRefAction is true.
	 */
	protected boolean isXmlAction() {
		return (originalXmlAction != null);
	}

	protected boolean isRefAction() {
		return (originalRefAction != null);
	}

	/**
	 * Never returns null: an unknown type gives "". A type ending in ']' is passed through
	 * ArrayHelper for display.
	 */
	protected String getReturnTypeOfVariable() throws RuleEditorException {
		if (assignVarReturnType == null)
			initReturnTypeForAssignVar();
		String returnType = assignVarReturnType == null ? "" : assignVarReturnType; //$NON-NLS-1$
		boolean isArrayType = returnType.endsWith("]"); //$NON-NLS-1$
		return isArrayType == true ? ArrayHelper
				.getArrayTypeForDisplayString(returnType) : returnType;

	}

	/**
	 * Confirms a pending expression, so the next setAssignmentExpression includes it.
	 */
	protected void addTheExpressionToAssignment(ExpressionEntry expressionEntry)
			throws RuleEditorException {
		logger.debug("AEIMPL:1286 addTheExpressionToAssignment is called ");
		// In order to add to action, list of expressions should be in sync with
		// the
		// list maintained for Value Entry
		getValueEntries();
		newlyAddedAssignmentExpressionEntries.remove(expressionEntry);
	}

	/**
	 * Only affects assignment actions (type 5). The name is looked up in the ruleset, then in
	 * shared resources. If neither has it, the previous name is restored before the exception.
	 * assignVarReturnType is only written on success, so it stays consistent.
	 */
	protected void resetAssignedVarReturnType(String assignmentVar)
			throws RuleEditorException {
		if (action != null) {

			String prevVarName = action.getVarName();
			int retType = action.getType();
			if (retType == Action.ASSIGN) {
				action.setVarName(assignmentVar);
				this.assignmentVar = assignmentVar;
				DefinitionEntry definition = rulesetEntry
						.getDefinition(assignmentVar);
				if (definition != null)
					assignVarReturnType = definition.getReturnType();
				else {
					definition = projectEntry.getSharedResourceEntry()
							.getDefinition(assignmentVar);
					if (definition != null)
						assignVarReturnType = definition.getReturnType();
					else {
						action.setVarName(prevVarName);
						this.assignmentVar = prevVarName;
						throw new RuleEditorException(
								MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
								new String[] { "Definition", assignmentVar,
										"Ruleset or Shared Resources" });
					}

				}
			}

		}
	}

	protected void setAction(Alias al) {
		this.action.clearAction();
		this.action.setClassName(al.getClassName());
		this.action.setMethodName(al.getMemberName());
		if(al.getVarName() != null)
			this.action.setVarName(al.getVarName());
		this.action.setIsStatic(al.isStatic());

		List emptyArg = getEmptyArgument(al);
		for (int i = 0; i < emptyArg.size(); i++) {
			this.action.addArgument((Argument) emptyArg.get(i));
		}
	}

	protected void setXmlAction(Alias al) throws RuleEditorException {
		if (al.isXmlAlias()) {
			this.xmlAction.clearAction();

			this.xmlAction.setSchemaName(al.getSchemaName());
			this.xmlAction.setElementName(al.getElementName());
			this.xmlAction.setPropertyName(al.getPropName());
			this.xmlAction.setXpath(al.getXpath());
			this.xmlAction.setReturnType(al.getReturnType());
			this.xmlAction.setMethodName(al.getMemberName());
			List emptyArg = getEmptyArgument(al);
			for (int i = 0; i < emptyArg.size(); i++) {
				this.xmlAction.addArgument((Argument) emptyArg.get(i));
			}
		} else {
			String aliasNameInviewingLocale = al.getAliasName(projectEntry
					.getViewingLocale());
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { aliasNameInviewingLocale });
		}

	}

	/**
	 * This method will be used to get the empty argument list for each method
	 * alias selected by user. 
	 * @param al
	 *            method alias chosen by user
	 * @return empty arguments
	 */
	@SuppressWarnings("unchecked")
	protected List getEmptyArgument(Alias al) {
		List actionsList = new ArrayList();
		ClassAndMemberPair pair = al.getPair();
		boolean isVarArgs = pair.isVarArgs();
		List<MethodParam> paramObjects = pair.getParamObjects();
		for (int i = 0; i < paramObjects.size(); i++) {
			Argument arg = new Argument();
			MethodParam param = paramObjects.get(i);
			String type = param.getParamType();
			arg.setType(type);
			SimpleExp defaultExp = new SimpleExp(new Primitive("")); //$NON-NLS-1$
			defaultExp.setJavaType(type);
			arg.setValue(defaultExp);
			if (isVarArgs && i == (paramObjects.size() - 1)) {
				arg.setIsVarArg(true);
			}
			arg.setGenericsArg(param.isGenericsParam());

			if (param.isGenericsParam()) {
				AbstractGenericType paramGenericType = param.getParamGenericType();
				if (paramGenericType instanceof TypeVariable) {
					String typeVariableName = ((TypeVariable) paramGenericType).getTypeVariableName();
					arg.setGenericTypeName(typeVariableName);
				}
			}
			actionsList.add(arg);

		}
		return actionsList;
	}

	protected String[] evaluateActionMethodsChoice() {
		List validAliasList = new ArrayList(10);
		String viewingLocale = projectEntry.getViewingLocale();

		List allAliases = getAliasListForEvalauteAcion();

		for (int i = 0; i < allAliases.size(); i++) {
			Alias al = (Alias) allAliases.get(i);
			validAliasList.add(al.getAliasName(viewingLocale));
		}
		return (String[]) validAliasList.toArray(new String[0]);
	}

	protected IAliasHolder[] evaluateActionAliasHolderChoices(boolean aliased) {
		List allAliases = getAliasListForEvalauteAcion();
		List aliasHolderList = new ArrayList();
		for (int i = 0; i < allAliases.size(); i++) {
			BaseAlias al = (BaseAlias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
			if (!aliasHolderList.contains(ial)) {
				aliasHolderList.add(ial);
			}
		}

		return (IAliasHolder[]) aliasHolderList
				.toArray(new IAliasHolder[0]);
	}

	/**
	 * Order matters here: the variable and global alias lists are fetched while andFilter still
	 * holds only the return-type/action-method filter. The deactivated class and schema filters
	 * are added afterwards, so they narrow only the project aliases from aSet, not the variable or
	 * global ones. andFilter is changed in place, so reusing it earlier would give a different
	 * result.
	 */
	protected List getAliasListForEvalauteAcion() {
		AndAliasFilter andFilter = new AndAliasFilter();
		ActionMethodAliasFilter filter = new ActionMethodAliasFilter();
		// accept void return type aliases or action method aliases
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new VoidReturnTypeAliasFilter());
		orFilter.addFilter(filter);
		
		andFilter.addFilter(orFilter);

		// First track down the variable aliases
		String viewingLocale = projectEntry.getViewingLocale();
		List allAliases = varASet.getAliases(viewingLocale, andFilter);
		if (this.checkInGlobalRulesetAlso)
			allAliases.addAll(commonVarAliasSet.getAliases(viewingLocale,
					andFilter));


		////filter on active classes and schemas.
		AndAliasFilter activeClassSchemaFilter = new AndAliasFilter();
		List deactivatedClasses = ((RulesetEntryImpl)rulesetEntry).getDeactivatedClasses();
		for(int i=0; i< deactivatedClasses.size(); i++){
			String className = (String) deactivatedClasses.get(i);
			activeClassSchemaFilter.addFilter(new IgnoreClassAliasFilter(className));
		}
		List deactivatedSchemas = ((RulesetEntryImpl)rulesetEntry).getDeactivatedSchemas();
		for(int i=0; i< deactivatedSchemas.size(); i++){
			String schemaName = (String) deactivatedSchemas.get(i);
			activeClassSchemaFilter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
		}
		andFilter.addFilter(activeClassSchemaFilter);		
		// Add all the non-Variable aliases
		allAliases.addAll(aSet.getAliases(viewingLocale, andFilter));

		return allAliases;
	}

	/**
	 * This method assume that arguments of action entry has been initialized.
	 * @param argEntries
	 */
	protected void setArgumentDisplayNames(ArgumentEntry[] argEntries) {
		Piece[] piecesOfExp = new Piece[0];

		Alias alias = getAlias();

		if (alias != null) {
			piecesOfExp = alias.getPieces(projectEntry.getViewingLocale());
		} else {
			Piece[] empty = new Piece[0];
			piecesOfExp = empty;
		}
		int argCount = 0;
		for (int i = 0; i < piecesOfExp.length; i++) {
			Piece piece = piecesOfExp[i];
			if (piece instanceof ArgumentPiece) {
				String displayName = ((ArgumentPiece) piece).getName();
				ArgumentEntry argEntry = argEntries[argCount];
				((BaseArgumentEntryImpl) argEntry).setDisplayName(displayName);
				argCount++;
			}
		}
	}

	protected String[] assertActionMethodsChoice() {
		return ((RulesetEntryImpl) rulesetEntry).getChoicesForAssertAction();
	}

	protected IAliasHolder[] assertActionAliasHolderChoices(boolean aliased) {
		return ((RulesetEntryImpl) rulesetEntry)
				.getAliasChoicesForAssertAction(aliased);
	}

	protected String[] retractActionMethodsChoice() {
		return ((RulesetEntryImpl) rulesetEntry).getChoicesForRetractAction();
	}

	protected String[] revaluateActionMethodsChoice() {
		return ((RulesetEntryImpl) rulesetEntry).getChoicesForRetractAction();
	}

	protected IAliasHolder[] retractActionAliasHolderChoices(boolean aliased) {
		return ((RulesetEntryImpl) rulesetEntry)
				.getAliasChoicesForRetractAction(aliased);
	}

	protected IAliasHolder[] revaluateActionAliasHolderChoices(boolean aliased) {
		return ((RulesetEntryImpl) rulesetEntry)
				.getAliasChoicesForRetractAction(aliased);
	}

	/**
	 * Modification is checked before the assignment value is rebuilt, while the cached entries
	 * still report their own state. Argument entries save first, then the action's argument list
	 * is replaced by their arguments in entry order. If no argument entries are cached, the
	 * action's own list is left as it is.
	 */
	protected void saveAction() throws RuleEditorException {

		saveIsModifiedForExpressionEntryImpls();

		if (this.action.getType() == Action.ASSIGN) {
			setAssignmentExpression();
		}

		if (this.argumentEntries.size() > 0) {

			for (int i = 0; i < argumentEntries.size(); i++) {
				((RuleEditorAPIBaseInterface) argumentEntries.get(i)).save();
			}

			List argumentList = this.action.getArgumentsList();
			argumentList.clear();

			for (int i = 0; i < argumentEntries.size(); i++) {
				argumentList
						.add(((ActionArgumentEntryImpl) argumentEntries.get(i))
								.getArgument());
			}
		}

		// The saved working copy becomes the new original. If cloning fails, only a warning is
		// logged and the original keeps its previous state.
		try {
			originalAction = (Action) action.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

	}

	protected void saveXmlAction() throws RuleEditorException {
		if (this.argumentEntries.size() > 0) {

			for (int i = 0; i < argumentEntries.size(); i++) {
				((RuleEditorAPIBaseInterface) argumentEntries.get(i)).save();
			}

			List argumentList = this.xmlAction.getArgumentsList();
			argumentList.clear();

			for (int i = 0; i < argumentEntries.size(); i++) {
				argumentList
						.add(((ActionArgumentEntryImpl) argumentEntries.get(i))
								.getArgument());
			}
		}

		try {
			originalXmlAction = (XmlAction) xmlAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

	}

	protected void saveRefAction() {

		try {
			originalRefAction = (RefAction) refAction.clone();
		} catch (CloneNotSupportedException cnse) {
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

	}

	/**
	 * Empties only the cached entry lists; the actions themselves are left unchanged.
	 */
	public void clear() {
		argumentEntries.clear();
		assignmentExpressionEntries.clear();
		newlyAddedAssignmentExpressionEntries.clear();
	}

	/**
	 * Children are saved in reverse order, argument entries before expression entries, then this
	 * entry itself.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {

		int sizeArgList = this.argumentEntries.size();
		ArgumentEntry argEntry = null;
		for (int i = sizeArgList - 1; i >= 0; i--) {
			argEntry = (ArgumentEntry) this.argumentEntries.get(i);
			argEntry.save();
		}

		getValueEntries();
		int sizeAssignmentEntryList = this.assignmentExpressionEntries.size();
		BaseExpressionEntryImpl beEntryImpl = null;
		for (int i = sizeAssignmentEntryList - 1; i >= 0; i--) {
			beEntryImpl = (BaseExpressionEntryImpl) this.assignmentExpressionEntries
					.get(i);
			beEntryImpl.callSaveRecursivelyOnAllChildren();
		}

		this.save();
	}

	/**
	 * The default value string is derived from this action's alias, not from type. It is first
	 * tried as an alias name in the project set, then in the variable set. If neither matches, it
	 * is used as a literal typed with the data type's base type.
	 */
	private SimpleExp createDefaultExpForVarWhoseReturnTypeIsDataType(
			String type) throws RuleEditorException {
		SimpleExp defaultExp = null;
		// default value for the data type of the action's alias
		String viewingLocale = projectEntry.getViewingLocale();
		String defaultValue = RuleEditorHelper.getDefaultValueForType(
				getAlias(), (ProjectEntryImpl) projectEntry, rulesetEntry
						.getRulesetName());

		//Might be an alias of the project alias set or a variable alias
		Alias al = aSet.getAlias(defaultValue, viewingLocale);

		if (al == null) {
			//might be a variable
			al = varASet.getAlias(defaultValue, viewingLocale);
		}
		if (al == null) {
			//assume type is a base type or a Date based class
			try {
				DataTypeEntry entry = projectEntry.getDataType(type);
				type = entry.getBaseType();
			} catch (RuleEditorException e) {
				InternalLogger
						.log(ActionEntryImpl.class,
								"Unable to get DataType from project", e, Level.INFO, //$NON-NLS-1$
								new String[] { "createDefaultExpForVarWhoseReturnTypeIsDataType" }); //$NON-NLS-1$
			}
			defaultExp = new SimpleExp(new Primitive(defaultValue));
			defaultExp.setJavaType(type);
		} else {
			defaultExp = new SimpleExp();
			
			// A variable alias becomes a variable reference, an XML alias an XML reference, and
			// any other alias a class reference.
			if(al.getVarName() != null && al.getVarName().trim().length() != 0){
				VariableReference vRef = RuleEditorHelper.createVariableReference(al);
				defaultExp.setVariableReferenceValue(vRef);
			}else if(al.isXmlAlias()){
				XmlReference xRef = RuleEditorHelper.createXmlReference(al);
				defaultExp.setXmlReferenceValue(xRef);
			}else{
				Reference ref = RuleEditorHelper.createReference(al);
				defaultExp.setReferenceValue(ref);
			}
			
		}
		// When an alias was found, its return type replaces any Java type set above.
		if (al != null) {
			//set the java type. Also non primitive do not have java types set for them. So set this.
			String javaType = al.getReturnType();
			defaultExp.setJavaType(javaType);
		}
		return defaultExp;
	}

	/** --------------------------------------------------------------------------
	 * @description Decision table would be evaluated using the variable name passed to the method instead
	 * of name of the decision table.
	 * @param variableName
	 * @throws RuleEditorException
	 */
	public void evaluateDecisionTableUsingVariable(String variableName)
			throws RuleEditorException {
		if(variableName != null && variableName.trim().length() != 0){
			List validAliasNamesList = RuleEditorHelper.getValidAliasNamesListForDynamicDecisionTableEvaluation(commonVarAliasSet, varASet, null, projectEntry.getViewingLocale());
			
			if(!validAliasNamesList.contains(variableName)){
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, 
						new String[]{"Variable", variableName, "Ruleset/Global Ruleset"});
			}
			
			// Action and XmlAction are cleared before getType() is called below, so the new
			// RefAction's type is "Evaluate-DecisionTable". Only the working refAction is
			// replaced; originalRefAction is not touched here.
			originalXmlAction = null;
			xmlAction = null;
			originalAction = null;
			action = null;
			
			SimpleExp sExp = com.sap.brms.rom.edit.impl.util.RuleEditorUtil
					.getSimpleExpForVariableAlias(variableName,
							commonVarAliasSet, varASet, null, projectEntry.getViewingLocale());
			
			RefAction ref = new RefAction();
			ref.setType(this.getType());
			ref.setDynamicRefActionExpression(sExp);

			String rGuid = null;
			if (refAction != null) {
				rGuid = refAction.getRefId();
			}
			refAction = ref;

			if (rGuid != null && !(rGuid.trim().length() == 0)) {
				String rulesetGuid = RuleEditorHelper
						.getRulesetGuid(rulesetEntry, rGuid,
								ReferenceEntityType.DecisionTable);

				((RulesetEntryImpl) rulesetEntry).removeReusableResources(
						((ProjectEntryImpl) projectEntry).getGUID(),
						rulesetGuid, rGuid,
						ReferenceEntityType.DecisionTable.toString());
			}
			return;
		}
		
		throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Variable name"});
	}

	public String[] getDecisionTableVariableNamesChoice() {
		List validAliasNamesList = RuleEditorHelper
				.getValidAliasNamesListForDynamicDecisionTableEvaluation(
						commonVarAliasSet, varASet, null, projectEntry
								.getViewingLocale());

		String[] retArray = (String[]) validAliasNamesList
				.toArray(new String[0]);
		RuleEditorHelper.sortStringArray(retArray, false);
		return retArray;
	}
	
	/**
	 * Only type 0 reference actions can answer this; anything else throws.
	 */
	public boolean isEvaluateDecisionTableUsingVariableName() throws RuleEditorException {
		if(this.refAction == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Ref Action"});
		}
		
		if (!(this.refAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE))
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Action type"});
		
		return this.refAction.getDynamicRefActionExpression() != null;
	}

	/**
	 * A rule entry takes precedence over a stub entry, and a stub entry over a cell entry.
	 */
	public RuleEditorAPIBaseInterface getParent() {
			if(rEntry != null)
				return rEntry;
			else if(actionStubEntry != null)
				return actionStubEntry;
			else if(aacEntry != null)
				return aacEntry;
			else
				return null;
	}
	
	/** Adds another variable-length argument when the last argument is a vararg.
	 * @return the new argument entry, or null if the last argument is not a vararg
	 * @throws RuleEditorException */
	public ArgumentEntry addNewVarArgument() throws RuleEditorException{
		
		List args = action != null ? action.getArgumentsList() : xmlAction
				.getArgumentsList();
		if(args.size() > 0){
		
		Argument lastArgument = (Argument) args.get(args.size()-1);
		
		if (lastArgument != null && lastArgument.isVarArg()) {
			Argument newVarArg = new Argument();
			newVarArg.setIsVarArg(true);
			newVarArg.setGenericsArg(lastArgument.isGenericsArg());
			String type = lastArgument.getType();
			newVarArg.setType(type);
			newVarArg.setValue(new SimpleExp(new Primitive("")));
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
					.getReFactory(); 
			// The new argument's index is the number of entries cached before it is added.
			int argIndex = this.argumentEntries.size();
			ArgumentEntry argEntry = factory.createActionArgumentEntry(
					apiContext, projectEntry, rulesetEntry, aSet, varASet,
					commonVarAliasSet, newVarArg, this, argIndex, true);
			this.argumentEntries.add(argEntry);
			this.setModified();
			return argEntry;
		}
		}
		return null;
	}

	/**
	 * Removal only affects the cached entries; the action's argument list follows at the next
	 * save.
	 */
	public void deleteVarArgument(ArgumentEntry arg) throws RuleEditorException {
		if(arg == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Argument"});
		
		if(arg.canBeDeleted()){
			this.argumentEntries.remove(arg);
			this.setModified();
		}else{
			throw new RuleEditorException(MessageID.ARG_CANT_DEL_1_ARG, new String[]{"Argument"});
		}
	}
	
	/**
	 * Falls back to a holder with an empty ruleset name and the stored refName when the table
	 * cannot be resolved, including when the lookup throws.
	 */
	public ReferenceEntityHolder getReferenceDTDetails(){
		if(refAction == null)
			return null;
		
		ReferenceEntityHolder holder = null;

		try {
			DecisionTableEntry referenceDT = getReferenceDT();

			if (referenceDT == null) {
				//Taking Ruleset Name of Action Entry's Ruleset as Reference DT's ruleset in impossible.
				holder = new ReferenceEntityHolder(
						rulesetEntry.getProjectName(), "",
						refAction.getRefName(),
						ReferenceEntityType.DecisionTable);
				return holder;
			} else {
				String prjName = referenceDT.getRulesetEntry().getProjectName();
				String rsName = referenceDT.getRulesetEntry().getRulesetName();
				String entityName = referenceDT.getName();
				holder = new ReferenceEntityHolder(prjName, rsName, entityName,
						ReferenceEntityType.DecisionTable);
			}
		} catch (RuleEditorException e) {
			holder = new ReferenceEntityHolder(rulesetEntry.getProjectName(),
					"", refAction.getRefName(),
					ReferenceEntityType.DecisionTable);
		}
		return holder;
	}
	
	/**
	 * The ruleset name and table name must both be non-blank. The ruleset is looked up as a
	 * ruleset first, then as a flow ruleset.
	 */
	public void setReferenceDTDetails(ReferenceEntityHolder holder) throws RuleEditorException{
		// These fields are cleared before any argument is checked. A call that throws below still
		// leaves this entry without its Action or XmlAction. Because both are null, getType()
		// further down returns "Evaluate-DecisionTable", and that becomes the new RefAction's
		// type.
		originalXmlAction = null;
		xmlAction = null;
		originalAction = null;
		action = null;
		
		DecisionTableEntry referenceDT = null;

		if(holder == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"ReferenceEntityHolder"});
		
		String rulesetName = holder.getRulesetName();
		if(!(rulesetName != null && rulesetName.trim().length() != 0) )
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Ruleset Name"});

		String dtName = holder.getEntityName();
		if(!(dtName != null && dtName.trim().length() != 0) )
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Decision Table Name"});

		
		RulesetInterfaceEntry rsEntry = null;
		try {
			rsEntry = projectEntry.getRuleset(rulesetName);
		} catch (RuleEditorException e) {
			try{
				rsEntry = projectEntry.getFlowRuleset(rulesetName);
			}catch(RuleEditorException e1){
				String errorMsg = "Unable to find a Ruleset/FlowRuleset with the name available with Holder.";
				throw new RuleEditorException(e1, errorMsg);
			}
		}

		referenceDT = rsEntry.getDecisionTable(dtName);

		if (referenceDT == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "DecisionTable", dtName, rulesetName });
		}

		String prjGuid = ((ProjectEntryImpl)projectEntry).getGUID();
		String rsGuid = rsEntry.getGuidOfTheRuleset();
		String dtGuid = ((DecisionTableEntryImpl) referenceDT).getGuid();

		((RulesetEntryImpl) rulesetEntry).addReusableResources(prjGuid,
				rsGuid, dtGuid, holder.getEntityType().toString());

		String rGuid = null;
		if (this.refAction != null) {
			rGuid = this.refAction.getRefId();
		}

		RefAction refAction = new RefAction();
		refAction.setType(this.getType());
		refAction.setRefId(dtGuid);
		// refName is stored only when the table is in a non-reusable ruleset; otherwise the
		// reference is by GUID alone.
		if (!(rsEntry.isReusable())) {
			refAction.setRefName(dtName);
		}
		this.refAction = refAction;

		// The new table is registered as a reusable resource before the old one is removed. The
		// old one is removed only when its GUID differs, because re-selecting the same table would
		// otherwise remove the registration that was just added.
		if (rGuid != null && !(rGuid.trim().length() == 0)
				&& !(rGuid.equals(dtGuid))) {
			String rulesetGuid = RuleEditorHelper.getRulesetGuid(
					rulesetEntry, rGuid, ReferenceEntityType.DecisionTable);

			((RulesetEntryImpl) rulesetEntry)
					.removeReusableResources(prjGuid, rulesetGuid, rGuid,
							ReferenceEntityType.DecisionTable.toString());
		}
	}
	
}
