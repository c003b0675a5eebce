package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is Implementation of 'LocalDefinitionEntry'
 */
public class LocalDefinitionEntryImpl extends DefinitionEntryImpl
		implements AbstractRuleEditorOperations, Serializable {

	/**
	 * Logger used for logging.
	 * 
	 */
	private static transient Logger logger = LogManager
			.getLogger(LocalDefinitionEntryImpl.class);

	/**
	 * The parent of this LocalDefinitionEntry could be 'TaskEntry'
	 */
	private TaskEntry taskEntry;

	/**
	 * The parent of this LocalDefinitionEntry could also be 'DecisionEntry'
	 */
	private DecisionEntry decisionEntry;

	/**
	 * Initial 'LocalVariable'
	 */
	protected LocalVariable initialLocalVariable;

	/**
	 * Working 'LocalVariable'. This has all the modifications made by the user.
	 */
	protected LocalVariable workingLocalVariable;

	/**
	 * This is 'AliasSet' corresponding to any local variables which might be
	 * part of the children.
	 */
	AliasSet localVarSet = null;

	/**
	 * This is the Constructor taking the following parameters : parent,rom
	 * object and Definition entry corresponding to the rom object.
	 * 
	 * @param apiContext
	 *            APIContex
	 * @param frs
	 *            FlowRulesetEntry
	 * @param obj
	 *            RuleEditorAPIBaseInterface
	 * @param localVariable
	 *            LocalVariable rom object
	 * @param newlyAdded
	 *            boolean flag indicating whether added newly or not.
	 * 
	 * @throws RuleEditorException
	 */
	public LocalDefinitionEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frs, Object obj, LocalVariable localVariable,
			boolean newlyAdded) throws RuleEditorException {

		// Java requires the super call first, so super receives localVariable before the null
		// check further down.
		super(apiContext, frs, newlyAdded, localVariable);

		// A null parent is rejected. A parent that is neither a TaskEntry nor a DecisionEntry
		// leaves both parent fields and localVarSet null.
		if (obj == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Parent" });
		}

		/* Set the parent flag */
		if (obj instanceof TaskEntry) {

			/* If parent is 'TaskEntry' */
			taskEntry = (TaskEntry) obj;

			// This holds the same AliasSet object as the parent's localVarSet, so alias changes
			// made here are seen by the parent. Any TaskEntry passed here must be a TaskEntryImpl,
			// or the cast throws ClassCastException.
			localVarSet = ((TaskEntryImpl) obj).localVarSet;

			/* parent of this Definition entry is not 'DecisionEntry' */
			decisionEntry = null;
		}

		else if (obj instanceof DecisionEntry) {

			/* If parent is 'DecisionEntry' */
			decisionEntry = (DecisionEntry) obj;

			// Any DecisionEntry passed here must be a DecisionEntryImpl, or the cast throws
			// ClassCastException.
			localVarSet = ((DecisionEntryImpl) obj).localVarSet;
			/* parent of this Definition entry is not 'TaskEntry' */
			taskEntry = null;
		}

		if (localVariable == null) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "LocalVariable" });
		}

		/* Setting the initial 'LocalVariable' */
		this.initialLocalVariable = localVariable;

		varType = initialLocalVariable.getType();

		/* Initialize the clones of initial 'LocalVariable' */
		initialize();

		// The order here is the order in which getAliasString looks up aliases. Slot 3 is null
		// when the parent is neither a task nor a decision.
		aSets = new AliasSet[4];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarASet;
		aSets[3] = localVarSet;

		// Initialize value entries.
		getValueEntries();

		initializeGenericType();

	}
	
	@Override
	protected void initializeGenericType() {
				
		// The null check lets this run safely even before the constructor has set
		// initialLocalVariable.
		if(initialLocalVariable != null) {
			
			AbstractGenericType varGenericType = initialLocalVariable.getGenericReturnType();
			
			// Without a generic return type, genericReturnType is left untouched.
			if(varGenericType != null) {
				
				this.genericReturnType = new GenericTypeEntryImpl(
						varGenericType, aSet, false);
			}
		}
	}

	/**
	 * Set the 'LocalVariable' name
	 * 
	 * @param varName
	 *            Alias variable name
	 */
	public void setName(String varName) throws RuleEditorException {
		
		// A blank or whitespace-only name is reported as a null argument. A non-blank name is
		// stored untrimmed.
		if (varName == null || varName.trim().equals("")) {

			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "varName" });

		}
		// The conflict check runs before any write, so a rejected name leaves the working variable
		// and the metadata unchanged.
		checkNamingConflictForDef(varName);
		I18NString i18n =new I18NString(varName, null);

		workingLocalVariable.setName(i18n);

		// getName reads the metadata, so both it and the ROM object must be updated.
		workingDefinitionMetaData.setName(varName);
	}

	/**
	 * Get the name of the 'LocalVariable'
	 * 
	 * @return name of the 'LocalVariable'
	 */
	public String getName() {
		return workingDefinitionMetaData.getVarName();

	}

	/**
	 * Get the Type of the 'LocalVariable'
	 * 
	 * @return Type of the 'LocalVariable'
	 */
	public String getReturnType() {
		String retType = workingDefinitionMetaData.getRetType();
		
		boolean isArrayType = ArrayHelper.isArrayType(retType);
		// Array types are returned in display form, not as the raw type string.
		if (isArrayType) {
			return ArrayHelper.getDisplayStringForArrayType (retType);
		}

		return retType;
	}

	/**
	 * This is the implementation of the Abstract method. Gets the alias
	 * corresponding to variable name across any of the alias sets present
	 * 
	 * @param varName
	 * @return Alias
	 */
	protected BaseAlias getAlias(String varName) {

		return RuleEditorHelper.getAlias(aSet, varASet, commonVarASet,
				localVarSet, projectEntry.getViewingLocale(), varName);
	}

	/**
	 * Creates an new definition expression.
	 */
	protected ExpressionEntry createDefinitionExpression(
			SimpleExp sExp, boolean isNumericType, String attrType,
			String varType, boolean isRelativeDateAllowed,
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed)
			throws RuleEditorException {

		return new DefinitionExpressionEntryImpl(apiContext, projectEntry,
				rulesetEntry, aSet, varASet, commonVarASet, localVarSet, sExp,
				isNumericType, attrType, varType, isRelativeDateAllowed,
				isAbsoluteDateAllowed, isDynamicValueAllowed, this);
	}

	/**
	 * Indicates whether the definition is common or not.
	 * 
	 * @return false
	 */
	public boolean isCommonDefinition() {
		return false;
	}

	/**
	 * Indicates whether a variable type is non-attribute type or not.
	 * 
	 * @return true.
	 */
	public boolean isDefinitionVariableType() {
		return true;
	}

	/**
	 * Returns working 'LocalVariable'
	 * 
	 * @return LocalVariable
	 */
	public LocalVariable getWorkingLocalVariable() {
		return workingLocalVariable;
	}

	/**
	 * Returns Original 'LocalVariable'
	 * 
	 * @return LocalVariable
	 */
	protected LocalVariable getOriginalLocalVariable() {
		return initialLocalVariable;
	}

	/**
	 * Sets the return type of the working definition.
	 */
	protected void setVariableType(String type) {
		workingLocalVariable.setType(type);
	}

	protected void setVariableGenericType() throws RuleEditorException {
		
		GenericTypeEntry genericTypeEntry = getGenericReturnType();
		
		// Any other GenericTypeEntry implementation is ignored, and nothing is changed.
		if (genericTypeEntry instanceof GenericTypeEntryImpl) {
			
			// get generic type instance and set it to the working local variable
			AbstractGenericType gType = ((GenericTypeEntryImpl)genericTypeEntry).
			getCurrentGenericType();
			
			workingLocalVariable.setGenericReturnType(gType);
			
			String variableName = getName();

			List<Alias> aliases = localVarSet
			.getAliasesContainingVariable
			(variableName, false);

			int size = aliases.size();

			// Aliases are rebuilt only if some already reference this variable. Otherwise no new
			// ones are added.
			if (size > 0) {

				List<Alias> updatedAliases = DefaultRuleEditorUtil
				.getAliasesForVariable(getReturnType(),
						gType, aSet);

				// Delete existing aliases

				for (Alias alias : aliases) {

					// Old aliases are removed only after the replacements have been computed from
					// the new generic type.
					localVarSet.removeAlias(alias);
				}

				for (Alias updatedAlias : updatedAliases) {

					DefaultRuleEditorUtil
					.addAliasToLocalVarAliasSet(localVarSet,
							updatedAlias,
							variableName,
							projectEntry.getViewingLocale(),
							aSet, commonVarASet, varASet);
				}
			}		
		}
	}
	
	/**
	 * Returns localVarAliasset
	 */
	public AliasSet getLocalVarAliasset() {
		return localVarSet;
	}

	/**
	 * Sets the RHS Expression
	 * 
	 * @param exp
	 *            RHS Expression
	 */
	protected void setRHSValue(Expression exp) {

		workingLocalVariable.setInitialValueExpression(exp);
	}

	/**
	 * Returns the RHS Expression.
	 * 
	 * @return RHS Expression.
	 */
	protected Expression getRHSValue() {
		return workingLocalVariable.getInitialValueExpression();
	}

	/**
	 * @param def of type DefinitionEntry
	 * @return whether we can set the def as a RHS value of the current def.
	 * @throws RuleEditorException
	 */
	protected boolean isThisDefAllowed(DefinitionEntry def)
			throws RuleEditorException {

		boolean allowed = true;

		List<String> localVariableNames = new ArrayList<String>();
		// Only definitions named in the parent's local variable list are checked. Any other def is
		// allowed.
		if (taskEntry != null) {
			localVariableNames.addAll(Arrays
					.asList(((TaskEntryImpl) taskEntry).getLocalVariableNames()));
		} else if (decisionEntry != null) {
			localVariableNames.addAll(Arrays
					.asList(((DecisionEntryImpl) decisionEntry)
							.getLocalVariableNames()));
		}

		// If the def being passed to this function is not a
		// local variable, ignore.
		int indexOfDef = localVariableNames.indexOf(def.getName());
		if (indexOfDef != -1) {
			allowed = true;
			// then see if any variables are used in this RHS.
			ExpressionEntry[] expArray = def
					.getValueEntries();
			for (int i = 0; i < expArray.length; i++) {// loop on all of them

				SimpleExp simpleExp = ((BaseExpressionEntryImpl) expArray[i])
						.getExp();
				// if it is a variable reference
				if (simpleExp.getType() == SimpleExp.VARIABLE_REFERENCE) {
					String varName = (simpleExp).getVariableReferenceValue()
							.getVarName();
					DefinitionEntry definition = null;

					if (decisionEntry != null) {
						definition = decisionEntry.getDefinition(varName);
					} else {
						definition = taskEntry.getDefinition(varName);
					}

					// A def whose value chain leads back to this entry cannot become its RHS.
					if ((definition != null && definition.getName().equals(
							getName()))) {
						allowed = false;
					} else if (definition != null
							&& disallow.contains(definition.getName())) {
						return false;
					} else if (definition != null && allowed) {
						allowed = isThisDefAllowed(definition);
					} else if (definition != null) {
						return allowed;
					} else {
						allowed = true;
					}
				}
			}
		}
		return allowed;

	}

	/**
	 * List of local variables that this local variable cannot be set to.
	 * 
	 * @return a String array
	 * @throws RuleEditorException
	 */
	protected List<String> getDisallowedVariables()
			throws RuleEditorException {

		// The list is rebuilt on every call and read by isThisDefAllowed while it is still being
		// filled. Example: this is X, and defs are [A, B]. A's value refers to X, so A is added. B
		// refers to A, and A is already listed, so B is added too.
		disallow = new ArrayList<String>();
		DefinitionEntry[] defs = null;
		if (decisionEntry != null) {// DecisionEntry
			defs = decisionEntry.getDefinitions();
		} else { // TaskEntry
			defs = taskEntry.getLocalVariables();
		}

		for (int i = 0; i < defs.length; i++) {

			// An entry can never take its own name as its value.
			if (getName().equals(defs[i].getName())) {
				disallow.add(defs[i].getName());
			} else if (!isThisDefAllowed(defs[i])) {

				disallow.add(defs[i].getName());
			}
		}

		return disallow;

	}

	/**
	 * Re-initializes the initial local variable from the working one.
	 */
	protected void cloningOnSave() {

		try {
			// If cloning fails, the previous initial copy is kept and only a warning is logged.
			initialLocalVariable = (LocalVariable) workingLocalVariable.clone();
		} catch (CloneNotSupportedException cnse) {

			logger.warn(cnse.getLocalizedMessage(), cnse);

		}

	}

	/**
	 * Apply the operation on this definition entry and all final child objects
	 * recursively.
	 * 
	 * @param operation
	 *            to be applied
	 */
	public void operateRecursively
	(AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {

		/*
		 * operate on this definition entry using the operation iface.
		 */
		operation.operateOnDefinition(this);

		/*
		 * Call operateRecursively on all the valueEntries.
		 */
		for (int i = 0; i < valueEntries.size(); i++) {

			// Assumes every value entry is a BaseExpressionEntryImpl. This entry is handled before
			// its value entries.
			BaseExpressionEntryImpl baseExpressionEntryImpl = 
				(BaseExpressionEntryImpl) valueEntries.get(i);

			baseExpressionEntryImpl.operateRecursively(operation);
		}

	}

	/**
	 * Adds this definition entry to its parent entry.
	 */
	protected void addingToParent() throws RuleEditorException {

		// Adds the entry at most once, and never after abandonChanges. The flag is cleared so a
		// second save does not add it again.
		if (newlyAdded && !isAbandonChangesCalled) {

			if (taskEntry != null) {

				RuleEditorAPIBaseInterface tEntryIFace = 
					(RuleEditorAPIBaseInterface) taskEntry;

				tEntryIFace.addChildToParent(this);

				newlyAdded = false;

			} else if (decisionEntry != null) {

				RuleEditorAPIBaseInterface dEntryIFace = 
					(RuleEditorAPIBaseInterface) decisionEntry;

				dEntryIFace.addChildToParent(this);

				newlyAdded = false;

			}
		}
	}

	/**
	 * Removes this definition entry from its parent entry.
	 */
	public void removeFromParent() throws RuleEditorException {

		if (taskEntry != null) {

			((RuleEditorAPIBaseInterface) taskEntry).
			removeChildFromParent(this);

		} else if (decisionEntry != null) {

			((RuleEditorAPIBaseInterface) decisionEntry).
			removeChildFromParent(this);
		}
	}

	/**
	 * Initializes the working local variable from the initial local variable.
	 * 
	 */
	protected void initialize() {

		/*
		 * Create a copy out of the initial local variable.
		 */
		try {

			// Edits go to this clone, so the initial variable stays unchanged until cloningOnSave.
			// If cloning fails, workingLocalVariable is not set.
			workingLocalVariable = (LocalVariable) initialLocalVariable.clone();

		} catch (CloneNotSupportedException cnse) {

			logger.warn(cnse.getLocalizedMessage(), cnse);
		}

		/*
		 * initialize meta data.
		 */
		initializeMetaData();

	}

	/**
	 * Initializes the meta data.
	 */
	protected void initializeMetaData() {

		Expression value = null;

		// A missing initial value becomes an empty SimpleExp, so the metadata always receives a
		// non-null expression to stringify.
		if (initialLocalVariable.getInitialValueExpression() != null) {

			value = initialLocalVariable.getInitialValueExpression();

		} else {
			value = new SimpleExp();
		}

		/*
		 * Create the local variable meta data from the initial local variable.
		 */
		initialDefinitionMetaData = new DefinitionMetaData(initialLocalVariable
				.getType(), initialLocalVariable.getName().getValue(), value
				.toString());

		// The working metadata starts as a copy so that edits do not alter the initial metadata.
		workingDefinitionMetaData = (DefinitionMetaData) initialDefinitionMetaData
				.clone();
	}

	/**
	 * This method is invoked when the rename / relocate operation is done on a
	 * local variable. Updates the name in the working meta data if it matches
	 * the old name.
	 * 
	 * @param oldName
	 *            String
	 * @param newName
	 *            String
	 */
	void updateDefinitionMetaDataForRenameOperation(String oldName,
			String newName) {

		/* compare it with old name. */
		if (getName().equals(oldName)) {

			// Only the metadata is renamed. The working LocalVariable keeps its old name.
			workingDefinitionMetaData.setName(newName);
		}
	}

	/**
	 * throws an exception if the name exists in global / local table.
	 */
	protected void checkNamingConflictForDef(String name)
			throws RuleEditorException {

		/*
		 * Check at SharedResourceEntry level
		 */
		SharedResourceEntry sharedResEntry = projectEntry
				.getSharedResourceEntry();

		((SharedResourceEntryImpl) sharedResEntry)
				.checkNamingConflictForNormalDef(name);

		// Assumes this entry's parent's parent is a FlowRulesetEntryImpl.
		FlowRulesetEntryImpl impl = (FlowRulesetEntryImpl) 
			this.getParent().getParent();

		impl.checkNamingConflictForNormalDef(name);

		DefinitionEntry[] localDefs = null;
		
		if (decisionEntry != null) {
			
			localDefs = decisionEntry.getDefinitions();
			
		} else if (taskEntry != null) {
			
			localDefs = taskEntry.getLocalVariables();
		}

		if (localDefs != null) {
			
			for (int i = 0; i < localDefs.length; i++) {

				// The match ignores case, so "Total" conflicts with an existing "total". This
				// entry itself is not skipped.
				if (localDefs[i].getName().equalsIgnoreCase(name)) {

					throw new RuleEditorException(
							MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
							new String[] { name });
				}
			}
		}	
	}

	/**
	 * Get the String representation of this object in the
	 * "LocalVariable Type" space "LocalVariable Name" space "LocalVariable
	 * Intial Value"
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.workingLocalVariable.getType());
		sb.append(" ");
		sb.append(this.workingLocalVariable.getName().toString());
		sb.append(" ");
		sb.append(String.valueOf(this.workingLocalVariable
				.getInitialValueExpression()));

		return sb.toString();
	}

	/**
	 * Get the aliased string representation of this object in the
	 * "LocalVariable Type" space "LocalVariable Name" space "LocalVariable
	 * Intial Value" where the Alias replaces the variables, attributes and any
	 * other parameter representation
	 * 
	 * @return String
	 */
	public String getAliasString() {
		StringBuffer sb = new StringBuffer();

		sb.append(workingLocalVariable.getType());
		sb.append(" ");
		sb.append(workingLocalVariable.getName().toString());
		sb.append(" ");
		Expression rValueExp = workingLocalVariable
				.getInitialValueExpression();
		String viewingLocale = projectEntry.getViewingLocale();
		// The alias sets are searched in the order fixed in the constructor.
		String rValueString = AliasHelper.getAliasedString(rValueExp, aSets,
				viewingLocale);
		sb.append(rValueString);
		return sb.toString();
	}

	public RuleEditorAPIBaseInterface getParent() {

		// A task parent wins over a decision parent. Returns null when neither is set or neither
		// is a RuleEditorAPIBaseInterface.
		if (taskEntry != null) {
			if (taskEntry instanceof RuleEditorAPIBaseInterface) {
				return taskEntry;
			}
		} else if (decisionEntry != null) {
			if (decisionEntry instanceof RuleEditorAPIBaseInterface) {
				return decisionEntry;
			}
		}

		return null;
	}


}
