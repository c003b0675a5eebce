/*
 * Edits one assign task action, which sets a named variable to a value made of one or more simple
 * expressions. The constructor checks its arguments, then initialize() resolves the variable's
 * type through the enclosing task or decision, the flow ruleset and the project's shared
 * resources, and wraps each stored expression in an entry kept in order under a single resource
 * key. Edits change only these entries and a working metadata copy, while newly added entries are
 * also tracked in a second, pending manager until they are confirmed. save() writes the variable
 * name and the confirmed expressions back to the task action, drops entries still pending, and
 * registers a new action with its parent. abandonChanges() rebuilds all of this from the task
 * action.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates the functionality of an assign task action.
 * @see com.sap.brms.rom.edit.AssignTAEntry
 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations
 */
public class AssignTAEntryImpl implements AssignTAEntry, AbstractRuleEditorOperations {
	/**
	 * Shared by all instances and used to log lookup failures that the methods below catch and
	 * turn into null or default results.
	 */
	private static transient Logger logger = LogManager.getLogger(AssignTAEntryImpl.class);
	/** Constant key to identify resource entries */
	public static final String ASSIGN_TASK_ACTION_EXPRESSION_ENTRY = "assigntaskactionexpressionentry";
	/** Current meta data */
	protected AssignTAMetaData assignTAMetaData;
	/** Meta data for this action */
	protected AssignTAMetaData originalTAAssignMetaData;
	/** Associated API context */
	private RuleEditorAPIContext apiContext;
	/** Flow ruleset entry for this action */
	protected FlowRulesetEntryImpl flowRSEntryImpl;
	/** Wrapped task action where the user supplied inputs are saved */
	protected AssignTaskAction assignTaskAction;
	/** Parent of this action */
	protected RuleEditorAPIBaseInterface parent;
	/** An ordered resource collection for expressions in this assign action */
	protected OrderedResourceManager resources;
	/** A list of newly added expressions */
	protected OrderedResourceManager newlyAddedResources;
	/** Flag to mark if this has been modified */
	private boolean isModified = false;
	/** Flag to mark if this action is newly added */
	private boolean newlyAdded = false;
	/** Name of the input variable for this action */
	protected String assignmentVar = null;
	/** Return type of the input variable */
	protected String assignVarReturnType = null;
	/** Local variables, if any, declared in the parent construct */
	protected AliasSet localVarSet = null;

	/**
	 * Creates an instance of assign task entry.
	 * @param apiContext API context for this instance.
	 * @param frsImpl Flow ruleset entry for this instance.
	 * @param parent Parent of this instance.
	 * @param taskAction Wrapped task action where user supplied input will be saved.
	 * @param newlyAdded Flag to mark if this is a newly added action.
	 * @throws RuleEditorException if any exception occurs.
	 */
	public AssignTAEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsImpl,
			RuleEditorAPIBaseInterface parent, AssignTaskAction taskAction,
			AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
		// The context, flow ruleset and parent are checked for null. The task action must not be
		// null either, since its variable name is read at the end of the constructor.
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				new String[] {"APIContext"});
		}
		if (frsImpl == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				new String[] {"FlowRulesetEntry"});
		}
		if (parent == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				new String[] {"Parent"});
		}
		// The parent must be one of the container kinds accepted by isValidParentInstance.
		// Otherwise an ARG_INVALID error is raised before any field is set.
		isValidParentInstance(parent);
		this.apiContext = apiContext;
		// The cast ties this class to FlowRulesetEntryImpl, so any other FlowRulesetEntry causes a
		// ClassCastException.
		this.flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;
		this.parent = parent;
		this.assignTaskAction = taskAction;
		this.newlyAdded = newlyAdded;
		this.localVarSet = localVarSet;
		// initialize() resets this field and sets it again from the same task action before
		// resolving its type.
		this.assignmentVar = taskAction.getVariableName();
		initialize();
	}

	/** @see com.sap.brms.rom.edit.AssignTAEntry#setVariableToBeAssigned(String)
	 */
	public void setVariableToBeAssigned(String varName)
			throws RuleEditorException {
		// Blank names are rejected like null, so the variable can't be cleared through this
		// setter.
		if ((varName == null) || (varName.trim().equals(""))) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] {"Variable Name"});
		}
		// The type before the change decides whether the existing expressions can be kept. A null
		// type means no variable was resolved before, and in that case the entries are always
		// replaced.
		String prevType = assignVarReturnType;
		// This updates assignmentVar and assignVarReturnType. It must run before
		// getExpressionEntry below, which reads assignVarReturnType to build the default entry.
		populateVariable(varName);
		String newType = getVariableType(varName);
		if (prevType != null) {
			boolean isCompatible = false;
			// Primitive-like types use the helper's assignability rule, which honours the
			// ruleset's strict type checking flag. Other types ask the project alias set.
			if (PrimitiveUtil.canBeTreatedAsPrimitive(newType, true)) {
				isCompatible = RuleEditHelper.isAssignable(newType, prevType, flowRSEntryImpl.isStrictTypeCheckingEnabled());
			} else {
				AliasSet prjAliasSet = flowRSEntryImpl.getAliasSet();
				isCompatible = prjAliasSet.canBeAssigned(newType, prevType);
			}
			// When the types are compatible, the expressions stay untouched and only the working
			// metadata takes the new name. The task action itself changes only on save().
			if (isCompatible) {
				this.originalTAAssignMetaData.setVarName(varName);
				return;
			}
		}
		// Otherwise all current entries are discarded and replaced by exactly one default entry
		// for the new type. That entry goes straight into resources, not the pending manager, so
		// the next save() keeps it.
		resources.clearResources(AssignTAEntryImpl.ASSIGN_TASK_ACTION_EXPRESSION_ENTRY);
		SimpleExp defaultExp = getDefaultExpressionForType(newType);
		ExpressionEntry expEntry = getExpressionEntry(defaultExp);
		resources.putResource(AssignTAEntryImpl.ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry, expEntry);
		this.originalTAAssignMetaData.setVarName(varName);
	}

	/**
	 * Returns true only if the project defines a data type with this name. A lookup error is
	 * logged and read as false.
	 */
	private boolean isDataType(String returnType) {
		DataTypeEntry dataTypeEntry = null;
		try {
			ProjectEntry projectEntry = flowRSEntryImpl.getProjectEntry();
			dataTypeEntry = projectEntry.getDataType(returnType);
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		return (dataTypeEntry != null);
	}

	private SimpleExp getDefaultExpressionForType(String type) {
		// Starts as an empty expression. The data-type branch fills it in place, and the other
		// branches replace it.
		SimpleExp defaultExp = new SimpleExp();
		ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
		if (isDataType(type)) {
			try {
				DataTypeEntry dataType = prjEntry.getDataType(type);
				EnumeratedDataEntry[] enumData = dataType.getEnumeratedDatas();
				// A data type's default is its first enumerated value. A static entry becomes a
				// literal primitive, and a non-static one becomes an XML or plain reference built
				// from its alias. If that alias is not an Alias, or a lookup throws, the
				// expression stays empty. Unlike the other branch, no Java type is set here.
				EnumeratedDataEntry defaultEnum = enumData[0];
				if (defaultEnum.isStatic() == true) {
					Primitive primitive = new Primitive(defaultEnum.getValue());
					defaultExp.setPrimitiveValue(primitive);
				} else {
					BaseAlias al = defaultEnum.getAlias();
					if (al instanceof Alias) {
						Alias alias = (Alias) al;
						if (alias.isXmlAlias()) {
							XmlReference xmlRef = RuleEditorHelper.createXmlReference(alias);
							defaultExp.setXmlReferenceValue(xmlRef);
						} else {
							Reference ref = RuleEditorHelper.createReference(alias);
							defaultExp.setReferenceValue(ref);
						}
					}
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		} else {
			// Primitive-like and date types both get the helper's default value for that type as a
			// literal.
			if (PrimitiveUtil.canBeTreatedAsPrimitive(type)) {
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
			} else if (PrimitiveUtil.canBeTreatedAsDate(type)) {
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
			} else {
				// Other types use the expression RomFactory builds from an alias. It first tries
				// the alias mapped to ConnUtil.onull across the ruleset, variable and common
				// variable alias sets, then falls back to the project alias named "null". If
				// neither is found, null is passed on.
				AliasSet aSet = flowRSEntryImpl.getAliasSet();
				AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
				AliasSet commonVarAliasSet = flowRSEntryImpl.getCommonVarAliasSet();
				Alias al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet, new ClassAndMemberPair("com.sap.brms.qrules.network.ConnUtil", "onull"));
				if (al == null) {
					BaseAlias baseAlias = RuleEditorHelper.getAlias(prjEntry, this.flowRSEntryImpl, "null");
					if (baseAlias != null && baseAlias instanceof Alias) {
						al = (Alias) baseAlias;
					}
				}
				defaultExp = RomFactory.createExpression(al);
			}
			// The Java type is recorded for every non-data-type default, including the one
			// RomFactory builds.
			defaultExp.setJavaType(type);
		}
		return defaultExp;
	}

	private String getVariableType(String varName) {
		// The lookup order is the root container, then the flow ruleset's definitions, then the
		// project's shared resources. The first definition found supplies the return type. If none
		// is found, or a lookup throws, the result is null.
		String retType = null;
		boolean defExists = false;
		try {
			// Any root that is not a TaskEntry is cast to DecisionEntry, so the root is expected
			// to be one of these two.
			RuleEditorAPIBaseInterface currentParent = RuleEditorHelper.getRootContainer(this);
			if (currentParent != null) {
				if (currentParent instanceof TaskEntry) {
					TaskEntry taskEntryImpl = (TaskEntry) currentParent;
					DefinitionEntry currentDefinitionEntry = taskEntryImpl.getDefinition(varName);
					if (currentDefinitionEntry != null) {
						defExists = true;
						retType = currentDefinitionEntry.getReturnType();
					}
				} else {
					DecisionEntry decisionEntryImpl = (DecisionEntry) currentParent;
					DefinitionEntry currentDefinitionEntry = decisionEntryImpl.getDefinition(varName);
					if (currentDefinitionEntry != null) {
						defExists = true;
						// Only this decision branch also sets assignmentVar as a side effect.
						// populateVariable sets the same value anyway.
						this.assignmentVar = varName;
						retType = currentDefinitionEntry.getReturnType();
					}
				}
			}
			if (!defExists) {
				DefinitionEntry definitionEntry = flowRSEntryImpl.getDefinition(varName);
				if (definitionEntry != null) {
					defExists = true;
					retType = definitionEntry.getReturnType();
				}
				if (!defExists) {
					SharedResourceEntry sharedRes = flowRSEntryImpl.getProjectEntry().getSharedResourceEntry();
					DefinitionEntry commonDef = sharedRes.getDefinition(varName);
					if (commonDef != null) {
						defExists = true;
						retType = commonDef.getReturnType();
					}
				}
			}
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		return retType;
	}

	private ExpressionEntry getExpressionEntry(SimpleExp defaultExp) throws RuleEditorException {
		// The entry is marked numeric from the current assignVarReturnType, not from the
		// expression, so callers must update that field first.
		String type = this.assignVarReturnType;
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		RuleEditorFactory factory =
			((BaseRuleEditorAPIContext) apiContext).getReFactory();
		// The three flags after null sit in the slots that loadExpressionToResources fills with
		// isRelativeDateAllowed, isAbsoluteDateAllowed and isDynamicValueAllowed. Here they are
		// false, false, true.
		ExpressionEntry expEntry = factory.createAssignTAExpressionEntry(apiContext,
				this.flowRSEntryImpl.getProjectEntry(), this.flowRSEntryImpl,
				this.flowRSEntryImpl.getAliasSet(), this.flowRSEntryImpl.getVarAliasSet(),
				this.flowRSEntryImpl.getCommonVarAliasSet(), defaultExp, isNumeric, type,
				null, false, false, true, this, this.localVarSet);
		return expEntry;
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#addAssignmentExpression(int)
	 */
	public ExpressionEntry addAssignmentExpression(int index) throws RuleEditorException {
		// The existing entries are used only to fix the allowed index range.
		ExpressionEntry[] entries = getAssignmentExpressions();
		if (entries == null) {
			return null;
		}
		int size = entries.length;
		// The index may equal size, which appends. With two entries, 0, 1 or 2 are accepted and 3
		// throws. The range is checked before the type is asked whether it allows complex values.
		if (index < 0 || index > size) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[] { String.valueOf(index), String.valueOf(size) });
		}
		String type = this.assignVarReturnType;
		// A further term is allowed only for types canValueBeComplex accepts. The new entry is
		// inserted at the index and also tracked as pending. save() drops it unless
		// addChildToParent or addExpressionToParent has confirmed it first.
		if (canValueBeComplex()) {
			// creates default expression for the type supplied.
			String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
			SimpleExp defaultExp = new SimpleExp(new Primitive(defaultValue));
			defaultExp.setJavaType(type);
			ExpressionEntry expEntry = getExpressionEntry(defaultExp);
			((AssignTAExpressionEntryImpl) expEntry).setNewlyAdded(true);
			resources.putResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry, expEntry, index);
			newlyAddedResources.putResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry, expEntry);
			return expEntry;
		} else {
			throw new RuleEditorException("Value cannot have complex expressions");
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#getAssignmentExpressions()
	 */
	public ExpressionEntry[] getAssignmentExpressions() {
		// Entries come back in the resource manager's order, which is also the order save() writes
		// them in.
		List assignmentExpList = resources.getAllObject(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY);
		return (ExpressionEntry[]) assignmentExpList.toArray(new ExpressionEntry[assignmentExpList.size()]);
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#deleteAssignmentExpression(com.sap.brms.rom.edit.ExpressionEntry)
	 */
	public boolean deleteAssignmentExpression(ExpressionEntry assignmentExp)
			throws RuleEditorException {
		if (assignmentExp == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
				new String[] {"Assignment Expression"});
		}
		// Each entry is stored with itself as key, so this finds exactly the given entry object.
		Object obj = resources.getResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, assignmentExp);
		if (obj == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] {
							"Expression", "Assignment Expression",
							"Assign Task Action" });
		}
		// The last remaining expression can't be deleted, because the action must keep a value.
		// The removal reaches the task action only on save(), and abandonChanges() brings the
		// entry back.
		if (resources.getAllKeys(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY).size() == 1) {
			throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
					new String[] {"Assignment Action", "Expression"});
		}
		resources.removeResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, assignmentExp);
		return true;
	}

	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#getType()
	 */
	public int getType() {
		return 3;
	}

	public void save() throws RuleEditorException {
		// Entries still in the pending manager are left out, so only confirmed expressions are
		// validated and written.
		List assignmentExpList = resources.getAllObject(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY);
		List toSaveList = new ArrayList();
		toSaveList.addAll(assignmentExpList);
		toSaveList.removeAll(newlyAddedResources.getAllObject(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY));
		// Validation runs before anything is written, so an invalid combination leaves the task
		// action unchanged.
		if (!(Validator.isAValidComplexExpression((ExpressionEntry[]) toSaveList
				.toArray(new ExpressionEntry[toSaveList.size()])))) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] {"Expression"});
		}
		if (toSaveList.size() > 0) {
			// resetOperator is applied to the first confirmed entry before its expression is read
			// below.
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl) toSaveList.get(0);
			exp.resetOperator();
		}
		// The working metadata is copied and its name written to the task action before the entry
		// count is checked. If the count check below throws, the name is already stored.
		assignTAMetaData = (AssignTAMetaData) this.originalTAAssignMetaData.clone();
		assignTaskAction.setVariableName(assignTAMetaData.getVarName());

		Expression value;
		// A single entry is stored as its own expression. Several entries become a SimpleExpList
		// in resource order, which requires each one to be an AssignTAExpressionEntryImpl.
		if (toSaveList.size() == 1) {
			value = ((BaseExpressionEntryImpl) toSaveList.get(0)).getOriginalExp();
		} else if (toSaveList.size() > 1) {
			value = new SimpleExpList();
			for (int i = 0; i < toSaveList.size(); i++) {
				AssignTAExpressionEntryImpl expEntry =
						(AssignTAExpressionEntryImpl) toSaveList.get(i);
				SimpleExp exp = expEntry.getOriginalExp();
				((SimpleExpList) value).addToList(exp);
			}
		} else {
			throw new RuleEditorException(
					MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,
					new String[] {"Value", "Expression"});
		}

		assignTaskAction.setExpression(value);

		// Pending entries are then removed from resources as well, and the pending manager is
		// emptied, which discards unconfirmed additions.
		removeAllNewlyAddedButUnsavedEntries(resources, newlyAddedResources);
		newlyAddedResources.clearAllResources();
		// A newly added action is registered with its parent only once, on its first successful
		// save.
		if (isNewlyAdded()) {
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		// In this class the modified flag is only ever set, never reset.
		setModified();
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		// The operation sees this action first, then each expression entry in current order,
		// pending ones included.
		operation.operateOnAssignTA(this);
		ExpressionEntry[] expressionEntries = getAssignmentExpressions();
		for (int i = 0; i < expressionEntries.length; i++) {
			((AssignTAExpressionEntryImpl) expressionEntries[i]).operateRecursively(operation);
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#abandonChanges()
	 */
	public void abandonChanges() throws RuleEditorException {
		// Rebuilds state from the task action: metadata first, then both managers are emptied and
		// the variable and expressions reloaded. Every unsaved edit is lost.
		initializeMetaData();
		resources.clearAllResources();
		newlyAddedResources.clearAllResources();
		// Unlike initialize(), a blank stored name leaves assignmentVar null here rather than
		// holding the blank string.
		assignmentVar = null;
		assignVarReturnType = null;
		String varName = assignTaskAction.getVariableName();
		if (varName !=null && !varName.trim().equals("")) {
			populateVariable(varName);
			String type = assignVarReturnType;
			Expression exp = assignTaskAction.getExpression();
			if (exp != null) {
				loadExpressionToResources(exp, type);
			}
		}
	}

	public boolean isModified() {
		return this.isModified;
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i)
			throws RuleEditorException {
		// Only a pending expression entry is moved: it is removed from the pending manager and put
		// into resources under its own key. Confirmed entries and other child types are ignored.
		if (i instanceof ExpressionEntry) {
			ExpressionEntry entry = (ExpressionEntry) i;
			if (newlyAddedResources.getResource(
					ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, entry) != null) {
				newlyAddedResources.removeResource(
						ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, entry);
				resources.putResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY,
						entry, entry);
			}
		}
	}

	public void addExpressionToParent(ExpressionEntry expEntry) {
		// Confirms a pending entry by removing it from the pending manager only. It stays where
		// addAssignmentExpression inserted it in resources.
		if (expEntry instanceof ExpressionEntry) {
			if (newlyAddedResources.getResource(
					ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry) != null) {
				newlyAddedResources.removeResource(
						ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry);
			}
		}
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#getAssignmentExpression(int)
	 */
	public ExpressionEntry getAssignmentExpression(int index)
			throws RuleEditorException {
		List assignmentExpList = resources.getAllObject(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY);
		int size = assignmentExpList.size();
		// Valid indexes run from 0 to size minus one, unlike addAssignmentExpression, which also
		// accepts size.
		if (index < 0 || index >= size) {
			throw new RuleEditorException(
					MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,
					new String[]{String.valueOf(index),
								 String.valueOf(size)});
		}
		return (ExpressionEntry) assignmentExpList.get(index);
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) { }

	public void setModified() {
		this.isModified = true;
	}

	public void clear() { }

	public boolean canValueBeComplex() {
		String type = this.assignVarReturnType;
		// Without a resolved type, no further terms are allowed.
		if (type == null) {
			return false;
		}
		// Types that the ruleset alias set knows as data types always return false.
		if (flowRSEntryImpl.getAliasSet().getDataType(type) != null) {
			return false;
		}
		ExpressionEntry[] expArray = getAssignmentExpressions();
		// A date type allows more terms when there are no entries yet or when the first entry is
		// not static. Any other type is decided by whether it can be treated as numeric. For
		// example, a date variable whose first entry is static returns false.
		if (PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length > 0) {
			return (!expArray[0].isStatic());
		}
		else if (PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length == 0) {
			return true;
		}
		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}

	public boolean isNewlyAdded() {
		return this.newlyAdded;
	}

	public TaskAction getTaskAction() {
		return this.assignTaskAction;
	}

	public String toString() {
		return getAliasString();
	}

	public String getAliasString() {
		// The array holds the ruleset, variable and common variable alias sets, with the local
		// variable set as a fourth element only when one was given.
		AliasSet [] aSet = new AliasSet[3];
		if (this.localVarSet != null) {
			aSet = new AliasSet[4];
			aSet[3] = this.localVarSet;
		}
		aSet[0] = flowRSEntryImpl.getAliasSet();
		aSet[1] = flowRSEntryImpl.getVarAliasSet();
		aSet[2] = flowRSEntryImpl.getCommonVarAliasSet();
		// Renders the expression saved in the task action, not pending edits, using the ruleset's
		// viewing locale. The result reads "assign :: total = ..." for a variable named total.
		String aliasString = AliasHelper.getAliasedString(assignTaskAction.getExpression(), aSet,
				flowRSEntryImpl.getViewingLocale());
		StringBuffer sb = new StringBuffer();
		sb.append("assign :: ").append(assignTaskAction.getVariableName());
		sb.append(" = ");
		sb.append(aliasString);
		return sb.toString();
	}

	protected void initialize() throws RuleEditorException {
		// Fresh managers must exist before loadExpressionToResources fills them.
		resources = new OrderedResourceManager();
		newlyAddedResources = new OrderedResourceManager();
		this.assignmentVar = null;
		this.assignVarReturnType = null;
		String varName = assignTaskAction.getVariableName();
		// The stored name is kept even when blank. Only a non-blank name is resolved to a type and
		// has its expression loaded, so otherwise assignVarReturnType stays null.
		this.assignmentVar = varName;
		if (varName != null && !varName.trim().equals("")) {
			populateVariable(varName);
			String type = assignVarReturnType;
			Expression exp = assignTaskAction.getExpression();
			if (exp != null) {
				loadExpressionToResources(exp, type);
			}
		}
		// Metadata is built last, from the task action's name, so the working and saved copies
		// start equal.
		initializeMetaData();
	}

	protected void initializeMetaData() {
		String varName = assignTaskAction.getVariableName();
		// A missing name becomes the empty string, so both metadata copies start with a non-null
		// name.
		if (varName == null) {
			varName = "";
		}
		this.originalTAAssignMetaData = new AssignTAMetaData(varName);
		try {
			// clone() here just builds a new AssignTAMetaData, so this catch only logs.
			assignTAMetaData = (AssignTAMetaData) originalTAAssignMetaData.clone();
		} catch (Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}
	}

	private void isValidParentInstance(RuleEditorAPIBaseInterface parent)
			throws RuleEditorException {
		// The accepted parents are tasks, decisions, conditional actions and their pieces, while
		// loops and for-each loops. Anything else is rejected with its toString in the message.
		if (!((parent instanceof TaskEntry)
				|| (parent instanceof DecisionEntry)
				|| (parent instanceof ConditionalTAEntry)
				|| (parent instanceof ConditionalTAPieceEntry)
				|| (parent instanceof WhileTAEntry)
				|| (parent instanceof ForEachTAEntry))) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "RuleEditorAPIBaseInterface "
							+ parent.toString() });
		}
	}

	private void populateVariable(String varName) throws RuleEditorException {
	    // Both fields are updated together, and the type is null when no definition of the name is
	    // found.
	    this.assignmentVar = varName;
	    this.assignVarReturnType = getVariableType(varName);
	}

	private void loadExpressionToResources(Expression exp, String type) throws RuleEditorException {
		boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
		// A single SimpleExp yields at most one entry. An empty one yields none, so the action
		// then loads with no value.
		if (exp instanceof SimpleExp) {
			SimpleExp sexp = (SimpleExp) exp;
			if (!sexp.isEmpty()) {
				ExpressionEntry expEntry = factory.createAssignTAExpressionEntry(apiContext,
						this.flowRSEntryImpl.getProjectEntry(), this.flowRSEntryImpl,
						this.flowRSEntryImpl.getAliasSet(),
						this.flowRSEntryImpl.getVarAliasSet(),
						this.flowRSEntryImpl.getCommonVarAliasSet(), sexp,
						isNumeric, type, null, false, isDateType, true, this, this.localVarSet);
				resources.putResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry, expEntry);
			}
		} else {
			// Any other expression is cast to SimpleExpList and yields one entry per element, in
			// list order.
			List sexps = ((SimpleExpList)exp).getList();
			for (int i = 0; i < sexps.size(); i ++) {
				SimpleExp sexp = (SimpleExp) sexps.get(i);
				// For date types, element 0 gets the absolute and dynamic flags and later elements
				// get only the relative flag. A three-element date list is therefore flagged
				// absolute and dynamic, relative, relative. Non-date elements always get false,
				// false, true.
				boolean isRelativeDateAllowed = (isDateType && i != 0);
				boolean isAbsoluteDateAllowed = (isDateType && i == 0);
				boolean isDynamicValueAllowed = (!isDateType || (isDateType && i == 0));
				ExpressionEntry expEntry = factory.createAssignTAExpressionEntry(apiContext,
						this.flowRSEntryImpl.getProjectEntry(), this.flowRSEntryImpl,
						this.flowRSEntryImpl.getAliasSet(),
						this.flowRSEntryImpl.getVarAliasSet(),
						this.flowRSEntryImpl.getCommonVarAliasSet(), sexp, isNumeric, type, null,
						isRelativeDateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed, this, this.localVarSet);
				resources.putResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, expEntry, expEntry);
			}
		}
	}

	/**
	 * Holds the variable name, the only editable metadata of the action. save() copies the working
	 * instance into the saved one through clone.
	 */
	protected class AssignTAMetaData implements IMetaData {
		protected String varName;

		public AssignTAMetaData(String varName) {
			this.varName = varName;
		}

		public void setVarName(String varName) {
			this.varName = varName;
		}

		public String getVarName() {
			return this.varName;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof AssignTAMetaData)) {
				return false;
			}
			AssignTAMetaData mData = (AssignTAMetaData) obj;
			// Two instances are equal whenever either name is null, and otherwise only by name.
			// The instanceof test has already excluded a null argument.
			if (checkForNull(mData)) {
				return true;
			}
			if (mData.varName.equals(this.varName)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean checkForNull(AssignTAMetaData mData) {
			if (mData == null) {
				return true;
			} else if (mData.varName == null || this.varName == null) {
				return true;
			} else {
				return false;
			}
		}

		public Object clone() {
			// Strings are immutable, so a new object with the same name is a full copy.
			return new AssignTAMetaData(this.varName);
		}
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		// The keys are the entries themselves, so each child entry runs its own recursive save.
		List entryList = resources.getAllKeysInThisResource();
		int size = entryList.size();
		RuleEditorAPIBaseInterface reapiBaseInterface = null;
		// Confirmed entries are visited from last to first, then pending ones, and this action's
		// save() runs only after all children. A child whose save confirms it through
		// addChildToParent is therefore no longer pending when save() filters.
		for (int i = (size - 1); i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		entryList = newlyAddedResources.getAllKeysInThisResource();
		size = entryList.size();
		for (int i = (size - 1); i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}
		save();
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#canAssignmentExpressionValueBeComplex()
	 */
	public boolean canAssignmentExpressionValueBeComplex() {
		return canValueBeComplex();
	}

	/**
	 * @see com.sap.brms.rom.edit.AssignTAEntry#getAssignmentVariableName()
	 */
	public String getAssignmentVariableName() {
		// This follows setVariableToBeAssigned at once, so it can differ from the task action's
		// name until save().
		return this.assignmentVar;
	}

	public RuleEditorAPIBaseInterface getParent() {
		return this.parent;
	}

	private void removeAllNewlyAddedButUnsavedEntries(
			OrderedResourceManager resources, OrderedResourceManager newlyAddedResources) {
		// Every still-pending entry is taken out of resources. The caller clears the pending
		// manager afterwards.
		List newlyAddedEntries = newlyAddedResources.getAllObject(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY);
		for (int i = 0; i < newlyAddedEntries.size(); i++) {
			ExpressionEntry entry = (ExpressionEntry) newlyAddedEntries.get(i);
			resources.removeResource(ASSIGN_TASK_ACTION_EXPRESSION_ENTRY, entry);
		}
	}

	public FlowRulesetEntry getFlowRulesetEntry() {
		return this.flowRSEntryImpl;
	}
}
