/*
 * Wraps one rule action, an Action or a TableAction, for editing: the object passed in is kept as
 * the saved original and edits go to a deep EcoreUtil copy. save copies the working copy over the
 * original and registers a newly added entry with its parent, which is an action stub entry or an
 * additional action cell entry; abandonChanges copies the original back and drops cached children.
 * For ASSIGN actions, getValueEntries lazily turns each SimpleExp of the assignment value into a
 * cached ActionExpressionEntryImpl, and setAssignmentExpression writes the cached entries back as
 * a new AssignmentValue. Aliases, definitions and data types come from the vocabulary.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.AbstractAction;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Action;
import com.sap.ndb.rules.core.ActionType;
import com.sap.ndb.rules.core.AssignmentValue;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.TableAction;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

public class ActionEntryImpl implements ActionEntry, AbstractRuleEditorOperations, Serializable {

    private static final long serialVersionUID = -2905758039995830912L; 
    /**
     * Required non-null by the constructor and handed on to every expression entry built in
     * getValueEntries.
     */
    protected RuleEditorAPIContext apiContext;

    /**
     * Action set during initialization
     */
    protected Action originalAction;
    
    /**
     * TableAction if action is a Table_Action 
     */
    protected TableAction originalTableAction;
    
    /**
     * Possibly Modified Action (only for user undoable operations) 
     */
    protected Action action;

    /**
     * Possibly Modified TableAction
     */
    protected TableAction tableAction;
    
    /**
     * Taken from the vocabulary at construction and required non-null; getAlias uses it to resolve
     * the action's reference into an alias.
     */
    protected AliasSet aSet;
    
    /**
     * Set from outside through setNewlyAdded; save reads it to decide whether this entry must
     * still be registered with its parent.
     */
    protected boolean newlyAdded = false;
    /**
     * Reset to false during construction; set by setModified on every save and by
     * saveIsModifiedForExpressionEntryImpls once any assignment expression reports a change.
     */
    protected boolean isModified;
    
    /**
     * Variable named by an ASSIGN action, filled by initReturnTypeForAssignVar and
     * abandonChangesForAction; getValueEntries only works out an expected type for the expressions
     * when this is non-null.
     */
    protected String assignmentVar;
   
    /**
     * Return type of the vocabulary definition named by assignmentVar; it stays null when no such
     * definition exists, and getReturnTypeOfVariable turns that null into "".
     */
    protected String assignVarReturnType;
   
    /**
     * Once abandonChanges sets this, later rebuilds in getValueEntries no longer take a new
     * snapshot of the expressions' modified flags.
     */
    protected boolean abandonChangesCalled; // helps to track the changes made to the
    
//The entry which is associated with this action. Currently either a stub entry or 
    // an AACEntry. NOTE: both cannot be present at same time
    protected ActionStubEntry actionStubEntry;
    /**
     * True when a stub entry was given at construction; save and abandonChanges then push the
     * current alias details to that stub.
     */
    protected boolean isDtEntry = false;
    
    // A flag which tells if the Action Machinery is working for the DecisionTable or not
    
    protected List argumentEntries;
    
    /**
     * Cache of the expression entries on the right-hand side of an assignment; an empty list means
     * "not built yet", and getValueEntries rebuilds it from the action's assignment value.
     */
    protected List assignmentExpressionEntries;
    /**
     * Entries listed here are left out when setAssignmentExpression rebuilds the assignment value;
     * addTheExpressionToAssignment takes an entry out so the next save includes it.
     */
    protected List newlyAddedAssignmentExpressionEntries;
    
    /**
     * One flag per cached expression entry, in the same order as assignmentExpressionEntries;
     * filled by saveIsModifiedForExpressionEntryImpls.
     */
    protected boolean[] isModifiedForAssignmentAction;
    
    /**
     * Built by initializeMetaData from the saved Action; both metadata fields stay null for a
     * table action.
     */
    protected ActionMetaData originalActionMetaData;
    protected ActionMetaData actionMetaData;
    
    /**
     * Set only when the constructor gets a non-null cell entry; getParent falls back to it when
     * there is no stub entry.
     */
    private AdditionalActionCellEntry aacEntry;
    protected boolean isCellEntry  = false;

    private boolean isTableAlias = false;

    
    /**
     * Supplies the alias set, the definition of the assigned variable and data types, and is
     * passed to every expression entry this object creates.
     */
    private IVocabulary vocab;

  
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
	}
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
	}
	
	
	/**
	 * Shared setup for the public constructor: checks the context, reads the alias set, creates
	 * the empty child lists and records which parent kinds were supplied.
	 */
	private ActionEntryImpl(RuleEditorAPIContext apiContext,
			IVocabulary vocab, ActionStubEntry actionStubEntry, AdditionalActionCellEntry aacEntry)
			throws RuleEditorException {
		if (apiContext == null)
			throw new RuleEditorException(NLS.bind(
					Messages.ARG_NULL_1_ARG, "RuleEditorAPIContext")); 
			// can not pass null
		this.apiContext = apiContext;
		this.vocab = vocab;
		// vocab must be non-null, because it is dereferenced here before any check.
		this.aSet = vocab.getAliasset();
		if (this.aSet == null) // should not happen
			throw new RuleEditorException(NLS.bind(
					Messages.ARG_NULL_1_ARG, "Project alias set")); 

		// The lists start empty, which getValueEntries reads as "expressions not built yet".
		this.argumentEntries = new ArrayList<ArgumentEntry>();
		this.assignmentExpressionEntries = new ArrayList();
		this.newlyAddedAssignmentExpressionEntries = new ArrayList();
		this.isModified = false;
		if(actionStubEntry != null)
		{
			isDtEntry = true;
			this.actionStubEntry = actionStubEntry;
		}
		if (aacEntry != null) {
			isCellEntry = true;
			this.aacEntry = aacEntry;
		}
	}

	/**
	 * Runs the shared setup, then keeps the given action as the original next to a deep copy,
	 * resolves the assigned variable's type for an Action, builds the metadata and builds the
	 * expression cache. This order matters because each later step reads the fields set by the
	 * earlier ones.
	 */
	public ActionEntryImpl(RuleEditorAPIContext apiContext,
			IVocabulary vocab, AbstractAction ac, ActionStubEntry asEntry, AdditionalActionCellEntry aacEntry)
			throws RuleEditorException {
		this(apiContext, vocab,  asEntry, aacEntry);
		
		if (ac == null)
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "Action")); //$NON-NLS-1$
			// can not pass null
		if (ac instanceof Action) {
			setAndCloneAction((Action) ac);
			// Must follow setAndCloneAction, because it reads the working copy that call creates.
			this.initReturnTypeForAssignVar();
		} else if (ac instanceof TableAction) {
			setAndClonetTableAction((TableAction) ac);
		}
		this.isModified = false;
		initializeMetaData();
		// For a table action or a non-ASSIGN action this leaves the cache empty, since
		// getValueEntries returns null before building anything.
		populateAssignmentExpEntries();
	}
	
	/**
	 * Called only for its side effect of filling the expression cache; the returned array is
	 * discarded.
	 */
	private void populateAssignmentExpEntries() throws RuleEditorException {
		this.getValueEntries();

	}
	
	public boolean isAssignActionUsesTableAlias(){
		return this.isTableAlias;
	}

	
	/**
	 * Only ASSIGN actions have a target variable. If the vocabulary has no definition for it,
	 * assignVarReturnType keeps its previous value, which is null on first use.
	 */
	private void initReturnTypeForAssignVar() throws RuleEditorException {
		ActionType retType = action.getType();
		if (retType == ActionType.ASSIGN) {
			this.assignmentVar = action.getVarname();
			DefinitionEntry definition = this.vocab.getDefinition(assignmentVar);
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified() {
		this.isModified = true;
	}

	public void setNewlyAdded(boolean added) {
		this.newlyAdded = added;
	}

	/**
	 * Returns the last saved state, not the working copy; equals compares entries through this.
	 */
	public Action getAction() {
		return originalAction;
	}

	public TableAction getTableAction() {
		return originalTableAction;
	}

	/**
	 * Returns the working copy, which holds unsaved edits and is what getAlias, getType and
	 * getValueEntries read.
	 */
	public Action getCurrentAction() {
		return action;
	}

	public TableAction getCurrentTableAction() {
		return tableAction;
	}

	public String[] getChoicesForAssignment() {
		List choicesList = new ArrayList();
		return (String[]) choicesList.toArray(new String[choicesList.size()]);

	}

	public boolean canAssignmentExpressionValueBeComplex()
			throws RuleEditorException {
		return false;
	}

	public ExpressionEntry addExpressionToAssignmentVar(int index)
			throws RuleEditorException {
		// TODO later
		return null;
	}

	/**
	 * Writes the cached expressions back into the working action. Example: cache [e1, e2, e3] with
	 * e3 still in the newly added list gives a value holding e1's and e2's expressions, and the
	 * cache ends as [e1, e2]. Validation runs before any entry is saved, so a rejected right-hand
	 * side leaves the action unchanged.
	 */
	protected void setAssignmentExpression() throws RuleEditorException
	{
		// A table action has no working Action, so there is nothing to write.
		if (action == null)
			return;
		// Fills the cache first if it is empty, so a value that has never been read is written
		// back as it was read.
		getValueEntries();
		// Only After the save, the new elements would go and became part of the rest of the assignValues.
	    // If the new items added both the old and the new should be saved meaning the old ones should also
	    // be saved in a invariant state
		List<ExpressionEntry> expressionsTobeSaved = new ArrayList();
		expressionsTobeSaved.addAll(assignmentExpressionEntries);
		expressionsTobeSaved.removeAll(this.newlyAddedAssignmentExpressionEntries);
		if(expressionsTobeSaved.size() > 0)
			((BaseExpressionEntryImpl)expressionsTobeSaved.get(0)).resetOperator();
		
		// The whole right-hand side is validated as one expression, in order.
		if(Validator.isAValidComplexExpression(expressionsTobeSaved.toArray(new ExpressionEntry[0])) == false)
			throw new RuleEditorException("RHS of Assign Action is not valid");
		
		EList<SimpleExp> exList = new BasicEList<SimpleExp>();
		// Each entry is saved first so that getExp returns its updated SimpleExp; the order of the
		// cache becomes the order in the new value.
		if (expressionsTobeSaved.size() == 1) {
			ExpressionEntry expEntry = expressionsTobeSaved.get(0);
			expEntry.save();
			SimpleExp simpleExp = ((BaseExpressionEntryImpl) expEntry).getExp();

			exList.add(simpleExp);

		} else if (expressionsTobeSaved.size() > 1) {
			for (int i = 0; i < expressionsTobeSaved.size(); i++) {
				ExpressionEntry expEntry = expressionsTobeSaved
						.get(i);
				expEntry.save();
				SimpleExp simpleExp = ((BaseExpressionEntryImpl) expEntry)
						.getExp();
				exList.add(simpleExp);
			}
		} else {
			throw new RuleEditorException(
					"Assignment Value must have atleast one Expression.");
		}
		// A fresh AssignmentValue replaces the old one on the working copy instead of editing it
		// in place.
		AssignmentValue av1 = CoreFactory.eINSTANCE
				.createAssignmentValue();
		av1.getSimpleexp().addAll(exList);
		action.setAssignmentvalue(av1);
		// The cache now holds only the entries that were written, and the newly added list is
		// emptied.
		newlyAddedAssignmentExpressionEntries.clear();
		assignmentExpressionEntries.clear();
		assignmentExpressionEntries.addAll(expressionsTobeSaved);
		
	}

	public void setAssignmentVarName(String varName)
			throws RuleEditorException {
		// TODO later
	}

	/**
	 * Reads the working copy; returns null for a table action.
	 */
	public String getAssignmentVarName() {
		return (action != null )? action.getVarname(): null ;
	}

	// Do not call this if it is Table action
	public ExpressionEntry[] getValueEntries() throws RuleEditorException {
		
		// A table action has no working Action, so it has no value entries.
		if(action == null)
			return null;
		
		// getType gives "" or null for anything but ASSIGN, so every other kind of action also
		// ends here.
		if (!(ActionEntry.ASSIGN.equals(this.getType()))) {
			return null;
		}

		// A non-empty cache is returned as a new array that shares the same entry objects.
		if (assignmentExpressionEntries.size() != 0)
			return (ExpressionEntry[]) assignmentExpressionEntries
					.toArray(new ExpressionEntry[0]);

		// An action without an assignment value yields null, not an empty array.
		AssignmentValue av = action.getAssignmentvalue();
		if (av == null)
			return null; //TODO We can have a create new button.

		// The expected type is the assigned variable's return type, "" if it has no definition,
		// and null when there is no assigned variable.
		String type = null;
		if (assignmentVar != null) {
			type = getReturnTypeOfVariable();
			PrimitiveUtil.canBeTreatedAsNumeric(type);
			if (vocab != null) {
				VocabularyEntry[] vocabularyEntries = vocab.getVocabulatyEntries();
				if (vocabularyEntries != null && vocabularyEntries.length > 0) {
					for (VocabularyEntry vocabularyEntry : vocabularyEntries) {
						if (vocabularyEntry != null) {
							try {
								DataTypeEntry entry = vocabularyEntry
										.getDataType(type);
								if (entry != null) {
									entry.getName();
								}
							} catch (RuleEditorException e) {
								REAPIActivator.getLogger().log(
										e.getLocalizedMessage(), e,
										1);
							}
						}
					}
				}
			}
		}
			// Builds one ActionExpressionEntryImpl per SimpleExp, in order, with this entry as
			// parent, no data type and dynamic values allowed.
			EList<SimpleExp> sexps = av.getSimpleexp();
			for (int i = 0; i < sexps.size(); i++) {
				SimpleExp sexp = sexps.get(i);
				ExpressionEntry entry = new ActionExpressionEntryImpl(apiContext,
						this, vocab, sexp, type, null, true);
				assignmentExpressionEntries.add(entry);
			}
			
			// The cache is filled before this call, so the getValueEntries call inside it returns
			// early and does not recurse.
			if (abandonChangesCalled == false && assignmentExpressionEntries.size() != 0)
				saveIsModifiedForExpressionEntryImpls();
		
		return(ExpressionEntry[]) assignmentExpressionEntries
				.toArray(new ExpressionEntry[0]);
	}

	public ExpressionEntry getExpression(int index)
			throws RuleEditorException {
		// TODO for Later
		return null;
	}

	public void deleteExpressionFromValue(ExpressionEntry exp)
			throws RuleEditorException {
		// TODO for now
	}

	public String getEntry() throws RuleEditorException {
		return null; // TODO Later
	}

	/**
	 * Gives the alias name of the working action's reference, or "" when it resolves to no alias.
	 */
	public String getActionMethod() {
		BaseAlias al = getAlias();
		if (al == null)
			return "";
		return al.getAliasName(null);
	}

	public ArgumentEntry[] getArguments() throws RuleEditorException {
		return new ArgumentEntry[0];
	}

	public void setActionMethod(IAliasHolder aliasHolder)
			throws RuleEditorException {
		// TODO later
	}

	/**
	 * Compares the saved originals: two Action entries match when their Actions are equal;
	 * otherwise a table-action entry matches when the other has an equal TableAction. An Action
	 * entry never matches a table-action entry, because setAndCloneAction keeps its table fields
	 * null.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ActionEntry) {
			ActionEntryImpl actEntry = (ActionEntryImpl) obj;
			if (this.getAction() != null && actEntry.getAction() != null) {
				if (this.getAction().equals(actEntry.getAction()))
					return true;
			} else if (this.getTableAction() != null && this.getTableAction().equals(actEntry.getTableAction()))
				return true;
		}
		return false;
	}

	public int hashCode() {
		// Equal entries are always of the same kind. The saved action is replaced by a copy on
		// save, so only the kind gives a hash that stays the same.
		return isTableAction() ? 1 : 0;
	}

	public IAliasHolder[] getAliasChoicesForActionMethod(boolean aliased) {
		// TODO Later
		return null;
	}

	/**
	 * Three outcomes: "" for a table action, ASSIGN for an action type whose value is 0, and null
	 * for any other type.
	 */
	public String getType() {
		String s = "";
		if (action != null) {
			int type = action.getType().getValue();
			switch (type) {
			case 0:
				s = ActionEntry.ASSIGN;
				break;
			default:
				s = null;
				break;
			}
		}
		return s;
	}

	public void setType(String type) {
		// TODO later
	}

	/**
	 * Writes the working copy back as the new original before the parent is told anything. For a
	 * cell parent the entry is added once and the flag cleared; for a stub parent the flag is left
	 * set, so every later save sends the alias details again. The entry is marked modified on
	 * every save.
	 */
	public void save() throws RuleEditorException {
		// re-construct the Action from other parts of the entry. 
		if (isTableAction()) {
			saveTableAction();
		} else {
			saveAction();
		}
		if(newlyAdded){
			if(isDtEntry)
			{
				actionStubEntry.setActionEntry(this.getAliasDetails());
			}
			else if (isCellEntry) {
				RuleEditorAPIBaseInterface bIface = aacEntry;
				bIface.addChildToParent(this);
				newlyAdded = false;
			}
		}
			setModified();
	}

	/**
	 * Hands the visitor to each assignment expression in cache order; table actions and non-ASSIGN
	 * actions yield null, and nothing is visited.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		ExpressionEntry[] valueEntries = getValueEntries();
		if (valueEntries != null) {
			for (int i = 0; i < valueEntries.length; i++) {
				ActionExpressionEntryImpl actionExpressionEntry = (ActionExpressionEntryImpl) valueEntries[i];
				actionExpressionEntry.operateRecursively(operation);
			}
		} else
			return;
	}

	/**
	 * Restores the working copy from the saved original and empties every cache, so the next
	 * getValueEntries rebuilds from the restored action. The stub parent is given the restored
	 * alias details; isModified is left as it is.
	 */
	public void abandonChanges() throws RuleEditorException {
		if (isTableAction()) {
			abandonchangesForTableAction();
			 
		} else {
			abandonChangesForAction();
		}
		this.argumentEntries.clear();
		this.assignmentExpressionEntries.clear();
		this.newlyAddedAssignmentExpressionEntries.clear();
		if (isDtEntry)
			actionStubEntry.setActionEntry(this.getAliasDetails());
		abandonChangesCalled = true;
	}

	// Local Helper Methods
	private void initializeMetaData()
	{
		// A table action gets no metadata; for an Action, the working metadata starts as a clone
		// of the one built from the saved action's variable, type string and method name.
		if(originalAction != null) {
			Action ac = originalAction;
			this.originalActionMetaData = new ActionMetaData(ac.getVarname(), this.getType(), ac.getMethodname());
			
		} else if (originalTableAction != null) {
			return;
		}
		this.actionMetaData = (ActionMetaData)originalActionMetaData.clone();
	}
	
	/**
	 * Type value 0 is the one getType maps to ASSIGN, so only assignments get their target
	 * variable and return type resolved again.
	 */
	protected void abandonChangesForAction() throws RuleEditorException {
		this.action = (Action) EcoreUtil.copy(originalAction);
		
		int retType = action.getType().getValue();
		if (retType == 0) // TODO we can check all types later
		{
			this.assignmentVar = action.getVarname();
			DefinitionEntry definition = this.vocab.getDefinition(assignmentVar);
			if (definition != null)
				assignVarReturnType = definition.getReturnType();
		}
	}

	protected void abandonchangesForTableAction() {
		tableAction = (TableAction) EcoreUtil.copy(originalTableAction);
	}

	/**
	 * Skips the work once the entry is already known to be modified. The loop stops at the first
	 * changed entry, so later flags stay false; for example [unchanged, changed, changed] gives
	 * [false, true, false] and sets isModified.
	 */
	protected void saveIsModifiedForExpressionEntryImpls() throws RuleEditorException{
		if(isModified) // for speed 
			return;
		getValueEntries();
		if(assignmentExpressionEntries != null){
			isModifiedForAssignmentAction = new boolean[assignmentExpressionEntries.size()];
			for (int i = 0; i< assignmentExpressionEntries.size() && isModified == false; i++)
			{
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl)assignmentExpressionEntries.get(i);
				boolean isChanged = expEntry.isModified();
				isModifiedForAssignmentAction[i] = isChanged;
				this.isModified = isModified || isChanged;
			}
		}
	}
	
	/**
	 * Resolves the reference of the working Action, or else of the working TableAction, through
	 * the alias set; returns null when there is no reference or no action.
	 */
	protected BaseAlias getAlias() {
		BaseAlias alias = null;
		if (action != null) {
			AbstractReference ref = action.getReference();
			if (ref != null) {
				alias = aSet.getAlias(ref);
			}
			return alias;
		} else if (tableAction != null) {
			AbstractReference ref = tableAction.getReference();
			if (ref != null) {
				alias = aSet.getAlias(ref);
			}
		}
		return alias;
	}

	/**
	 * The wrapped alias may be null when getAlias finds none.
	 */
	public IAliasHolder getAliasDetails() {
		BaseAlias bl = getAlias();
		IAliasHolder alHolder = new com.sap.brms.rom.edit.alias.impl.AliasHolder(
				bl, true);
		return alHolder;
	}

	/**
	 * Clearing the table fields keeps exactly one kind of action set, and isTableAction relies on
	 * that. Edits go to the deep copy, so they do not change the object passed in.
	 */
	private void setAndCloneAction(Action ac) {
		this.originalTableAction = null;
		this.tableAction = null;
		originalAction = ac;
			action = (Action) EcoreUtil.copy(ac);
	}

	private void setAndClonetTableAction(TableAction tableAction) {
		this.originalAction = null;
		this.action = null;
		this.originalTableAction = tableAction;
			this.tableAction = (TableAction) EcoreUtil.copy(tableAction);
	}

	/**
	 * The kind is decided by the saved table action alone.
	 */
	protected boolean isTableAction() {
		if (originalTableAction != null) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves the type lazily on first use. Example: a variable "x" with no definition gives ""
	 * here, and each call looks it up again.
	 */
	protected String getReturnTypeOfVariable() throws RuleEditorException {
		if (assignVarReturnType == null) {
			initReturnTypeForAssignVar();
		}
		

		String returnType = (assignVarReturnType == null) ? ""
				: assignVarReturnType;
		return returnType;

	}

	/**
	 * Called when a newly added expression is first saved; taking it off the newly added list lets
	 * the next setAssignmentExpression write it.
	 */
	protected void addTheExpressionToAssignment(ExpressionEntry expressionEntry) throws RuleEditorException {
			getValueEntries();
			newlyAddedAssignmentExpressionEntries.remove(expressionEntry);
			
	}

	protected void resetAssignedVarReturnType(String assignmentVar) throws RuleEditorException {
		// TODO resetAssignedVarReturnType
	}

	protected String[] evaluateActionMethodsChoice() {
		return new String[0];
		
	}

	protected IAliasHolder[] evaluateActionAliasHolderChoices(boolean aliased) {
		return new IAliasHolder[0];
	}
	
	/**
	 * Takes the snapshot of modified flags before setAssignmentExpression replaces the cache. If
	 * the write throws, originalAction keeps its previous state.
	 */
	protected void saveAction() throws RuleEditorException {
		saveIsModifiedForExpressionEntryImpls();
		if (action.getType() == ActionType.ASSIGN) {
			setAssignmentExpression(); // only for assign
		}
		originalAction = (Action) EcoreUtil.copy(action);

	}

	protected void saveTableAction() {
		originalTableAction = (TableAction) EcoreUtil.copy(tableAction);
	}

	/**
	 * Drops the cached children without touching the action; the next getValueEntries rebuilds
	 * them from the working action's current assignment value.
	 */
	public void clear() {
		this.argumentEntries.clear();
		this.assignmentExpressionEntries.clear();
		this.newlyAddedAssignmentExpressionEntries.clear();
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		
	}
	/**
	 * A stub entry wins over a cell entry; returns null when neither was supplied.
	 */
	@Override
	public RuleEditorAPIBaseInterface getParent() {
			if(actionStubEntry != null)
				return actionStubEntry;
			if(aacEntry != null)
				return aacEntry;
			return null;
	}
	@Override
	public ArgumentEntry addNewVarArgument() throws RuleEditorException {
		if(action == null)
			return null;
		action.getArgument();
		return null;
	}
	@Override
	public void deleteVarArgument(ArgumentEntry arg) throws RuleEditorException {
	}
	//TODO: implement AdditionalActionCell ->ActionEntry.setModified()
	//TODO: implement ActionStubEntry -> ActionEntry.setModified()
    static class ActionMetaData implements IMetaData, Cloneable {
        
        protected String assignmentVarName;

        protected String actionType;

        protected String actionMethodName;

        public ActionMetaData(String varName, String actionType, String actionMethodName) {
          this.assignmentVarName = varName;
          this.actionType = actionType;
          this.actionMethodName = actionMethodName;
        }

        /**
         * Strings are immutable, so sharing the references gives an independent copy.
         */
        public Object clone() {
          String cassignmentVarName = null;
          if (this.assignmentVarName != null)
            cassignmentVarName = this.assignmentVarName;

          String cactionType = this.actionType;
          
          String cactionMethodName = null;
          if (this.actionMethodName != null)
            cactionMethodName = this.actionMethodName;
            
          ActionMetaData cdata = new ActionMetaData(cassignmentVarName, cactionType, cactionMethodName);
          return cdata;
        }

        /**
         * checkForNull first rejects any pair where an action type is null or where only one side
         * has a variable or method name. The type and the non-null names must then be equal; for
         * example, both names null on both sides with equal types counts as equal.
         */
        public boolean equals(Object data) {
          // The name check except the return type has to fail , since this cannot
          // happen if this is successful the
          // return type can be escaped.

          if (!(data instanceof ActionMetaData))
            return false;
          ActionMetaData metaData = (ActionMetaData) data;
          if (checkForNull(metaData))
            return false;
          if (!metaData.actionType.equals(this.actionType))
            return false;
          if(this.assignmentVarName != null && !this.assignmentVarName.equals(metaData.assignmentVarName)) {
        	  return false;
          }
          if(this.actionMethodName != null && !this.actionMethodName.equals(metaData.actionMethodName)) {
        	  return false;
          }
          return true;
        }

        /**
         * Returns true, meaning "treat as unequal", when the other object is null, when either
         * action type is null, or when exactly one side has a null variable name or method name.
         */
        private boolean checkForNull(ActionMetaData data) {
          if (data == null || data.actionType == null || this.actionType == null)
            return true;
          
          if (data.assignmentVarName == null && this.assignmentVarName != null
              || data.assignmentVarName != null && this.assignmentVarName == null)
            return true;
          
          if (data.actionMethodName == null && this.actionMethodName != null
              || data.actionMethodName != null && this.actionMethodName == null)
            return true;
            
          return false;
          
        }
      }
}
