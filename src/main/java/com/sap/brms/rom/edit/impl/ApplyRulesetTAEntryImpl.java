/*
 * Edits one apply-ruleset task action inside a flow ruleset by keeping a working copy of its
 * target and a managed set of argument entries. The target is either a fixed ruleset (name, GUID,
 * type) or a variable whose value names the ruleset at run time. Construction checks the context
 * and parent, takes the project entry and alias sets from the parent's flow ruleset entry, wraps
 * each stored argument, and then reads the target into metadata. Arguments created by addArgument
 * wait in a pending set until addChildToParent moves them into the committed set. save writes the
 * target and the committed arguments back into the action and snapshots the metadata that
 * abandonChanges later restores.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.CompareUtil;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ApplyRulesetTAEntryImpl implements ApplyRulesetTAEntry,
AbstractRuleEditorOperations{
    
    private static transient Logger logger = LogManager.getLogger(ApplyRulesetTAEntryImpl.class);
    
	/**
	 * do not modify
	 */
	private static final long serialVersionUID = 1293717901353947940L;

	/**
	 * Working copy of the target that the setters change; it reaches the task action only in save,
	 * and abandonChanges replaces it with a clone of the snapshot.
	 */
	protected ApplyRulesetTAMetaData applyRulesetTAMetaData;

	/**
	 * local guids for clean and roll back the <i>rule</i> action with the correct original value.
	 */
	protected ApplyRulesetTAMetaData originalApplyRulesetTAMetaData;
	
	private RuleEditorAPIContext apiContext;

	/**
	 * Single key under which argument entries are filed in both resource managers; each entry is
	 * stored as both key and value.
	 */
	public static final String APPLY_RULESET_TA_ENTRY = "APPLYRULESETARGUMENT";

	protected RuleEditorAPIBaseInterface parent;

	/**
	 * Committed argument entries; these are what getArguments returns and what save copies into
	 * the task action.
	 */
	protected OrderedResourceManager resources = new OrderedResourceManager();
	// this is the list of newly added (but yet not saved ... handle with this
	// carefully.
	protected OrderedResourceManager newlyAddedResources = new OrderedResourceManager();

	protected ApplyRulesetTaskAction applyRulesetTaskAction;

	protected AliasSet aSet;

	protected AliasSet varASet;	// this is the local variable scope
	
	protected AliasSet commonVarAliasSet; // this is for common variable scope

	/**
	 * Set in initializeAliasSetObjects from the resolved flow ruleset entry; it supplies the
	 * project for GUID lookup and the viewing locale for variable choices.
	 */
	protected ProjectEntry projectEntry;

	protected FlowRulesetEntry flowRulesetEntry;
	
	/**
	 * True until the first save has attached this entry to its parent through addChildToParent.
	 */
	private boolean newlyAdded = false;
	
	/**
	 * Only ever set to true, by save; nothing here resets it.
	 */
	private boolean isModified = false;

	/**
	 * Innermost variable scope, passed to every argument entry and used in the variable lookups
	 * alongside varASet and commonVarAliasSet.
	 */
	private AliasSet localVarSet = null;
	
	/**
	 * Order matters: parent and context are checked first, then the parent type, then the alias
	 * sets, argument entries and metadata are built from the task action, which must be non-null.
	 */
	public ApplyRulesetTAEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry flowRulesetEntry,
			RuleEditorAPIBaseInterface parent,
			ApplyRulesetTaskAction taskAction,
			AliasSet localVarSet,
			boolean newlyAdded)  throws RuleEditorException{
		if (apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "APIContext" });
		}
		if (parent == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Parent" });
		}
		this.parent = parent;
		this.apiContext = apiContext;

		this.newlyAdded = newlyAdded;
		
		/**
		 * get all the alias set objects from the parent instance.
		 * The parent instance is validated and decided about the
		 * values of all the necessary fields in the method
		 * <code>initializeAliasSetObjects<code>.
		 */
		this.flowRulesetEntry = flowRulesetEntry;
		
		/**
		 * in this method, the parent instance type validation happens.
		 */
		checkIfTheParentInstanceIsValid(parent);
		
		this.applyRulesetTaskAction = taskAction;
		
		this.localVarSet = localVarSet;
		
		try
		{
			// A failure here is only logged, so commonVarAliasSet stays null and the entry is
			// still built with the remaining scopes.
			commonVarAliasSet = flowRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
		}
		catch(RuleEditorException ex)
		{
		  logger.warn("Exception while getting commonVariableAliasSet",ex);
		}
		// Runs before initializeMetaData; both read applyRulesetTaskAction, which was assigned
		// just above.
		initialize();
		
		/**
		 * initialize the raw form of the meta data
		 */
		initializeMetaData();
	}
	
	/**
	 * Resolves the alias sets first because every argument entry created below receives them.
	 */
	private void initialize () throws RuleEditorException{
		initializeAliasSetObjects(parent);

		List<Argument> arguments = applyRulesetTaskAction.getArguments();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();

		for (int i = 0; i < arguments.size(); i++) {

			Argument argument = arguments.get(i);
			// The trailing false marks each wrapped argument as already existing, unlike the true
			// passed by addArgument.
			ArgumentEntry currentArgument = factory.createTaskArgumentEntry(
					argument, apiContext, projectEntry, flowRulesetEntry,
					this, aSet, varASet, commonVarAliasSet, localVarSet, false);
			resources.putResource(APPLY_RULESET_TA_ENTRY, currentArgument,
					currentArgument);
		}
	}


	/**
	 * The new entry wraps an empty Argument and goes into the pending set only, so getArguments,
	 * toString and save ignore it until addChildToParent moves it to the committed set.
	 */
	public ArgumentEntry addArgument() throws RuleEditorException {
		Argument argument = new Argument();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext)
				.getReFactory();

		ArgumentEntry argumentEntry = factory.createTaskArgumentEntry(argument,
				apiContext, projectEntry, flowRulesetEntry, this, aSet, varASet, commonVarAliasSet, localVarSet, true);
		newlyAddedResources.putResource(APPLY_RULESET_TA_ENTRY, argumentEntry, argumentEntry);
		
		return argumentEntry;
	}


	/**
	 * Returns committed entries only; pending ones from addArgument are not included.
	 */
	public ArgumentEntry[] getArguments() {
		return (ArgumentEntry[]) resources.getAllKeys(APPLY_RULESET_TA_ENTRY).toArray(new ArgumentEntry[0]);
	}


	/**
	 * Removes from the committed set only, so passing a pending entry or one already deleted
	 * raises the does-not-exist error; the task action keeps the argument until the next save
	 * rebuilds its list.
	 */
	public void deleteArgument(ArgumentEntry argumentEntry)
			throws RuleEditorException {
		ArgumentEntry currentArgumentEntry = (ArgumentEntry) resources
				.removeResource(APPLY_RULESET_TA_ENTRY, argumentEntry);
		if (currentArgumentEntry == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Argument Entry", " ", getRulesetName() });
		}
	}


	public String[] getChoicesForArgument() throws RuleEditorException {
		return DefaultRuleEditorUtil.getExecuteRulesetChoicesForArgument(flowRulesetEntry, localVarSet);
	}

	/**
	 * The six accepted types match the six branches in initializeAliasSetObjects, so once this
	 * check passes one of those branches always runs.
	 */
	private void checkIfTheParentInstanceIsValid (RuleEditorAPIBaseInterface parent) throws RuleEditorException{
        /**
         * only task, decision, conditional, conditional piece,
         * while and for-each entries are accepted as parent.
         */
        if (!((parent instanceof ConditionalTAEntry)||
        		(parent instanceof ForEachTAEntry) || 
        		(parent instanceof WhileTAEntry)	||
        		(parent instanceof DecisionEntry)	||
        		(parent instanceof ConditionalTAPieceEntry) || 
        		(parent instanceof TaskEntry))) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
                    new String[]{"Parent"});
        }
	}

	/**
	 * Each branch casts to the implementation class, so a parent that implements the interface
	 * through another class fails with ClassCastException; the flow ruleset entry found here
	 * replaces the one given to the constructor.
	 */
	protected void initializeAliasSetObjects(RuleEditorAPIBaseInterface parent){
         /**
          * resolve the flow ruleset entry from the parent and
          * read the project entry and alias sets from it.
          */
        if (parent instanceof TaskEntry) {
            TaskEntryImpl taskEntryImpl = (TaskEntryImpl) parent;
            flowRulesetEntry = taskEntryImpl.getFlowRSEntryImpl();
        }
        else if(parent instanceof DecisionEntry) {
            DecisionEntryImpl decisionEntry = (DecisionEntryImpl) parent;
            flowRulesetEntry = decisionEntry.getFlowRulesetEntry();
        } else if (parent instanceof ConditionalTAEntry) {
        	ConditionalTAEntryImpl conditionalTAEntryImpl = (ConditionalTAEntryImpl) parent;
        	flowRulesetEntry = conditionalTAEntryImpl.getFlowRulesetEntry();
		} else if (parent instanceof ConditionalTAPieceEntry) {
			ConditionalTAPieceEntryImpl conditionalTAPieceEntryImpl = (ConditionalTAPieceEntryImpl) parent;
			flowRulesetEntry = conditionalTAPieceEntryImpl.getFlowRulesetEntry();
		} else if (parent instanceof WhileTAEntry) {
			WhileTAEntryImpl whileTAEntryImpl = (WhileTAEntryImpl) parent;
			flowRulesetEntry = whileTAEntryImpl.getFlowRulesetEntry();
		} else if (parent instanceof ForEachTAEntry) {
			ForEachTAEntryImpl forEachTAEntryImpl = (ForEachTAEntryImpl) parent;
			flowRulesetEntry = forEachTAEntryImpl.getFlowRulesetEntry();
		}
        
        // The project entry and both alias sets are taken from the flow ruleset entry found in the
        // parent, not from the constructor argument.
        projectEntry = flowRulesetEntry.getProjectEntry();
        aSet = flowRulesetEntry.getAliasSet();
		varASet = flowRulesetEntry.getVarAliasSet();
	}

	/**
	 * Blank names are rejected, and the name must resolve to a GUID in the project; on success the
	 * setters also clear any variable name, switching the target from dynamic to fixed.
	 */
	public void setRulesetName(String rulesetName) throws RuleEditorException {
		if (rulesetName == null || rulesetName.trim().equals("")) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "rulesetName" });
		}
		ProjectEntryImpl projectEntryImpl = (ProjectEntryImpl) projectEntry;
		String guid = projectEntryImpl.getProject()
				.getRulesetGuid(rulesetName);
		String ruleSetType = ((Project) projectEntryImpl.getProject()).getRulesetType(rulesetName);
		if (guid == null) {
			throw new RuleEditorException(
					MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Ruleset with", rulesetName, "project" });
		}
		applyRulesetTAMetaData.setRulesetName(rulesetName);
		applyRulesetTAMetaData.setRulesetGUID(guid);
		// The project's type text is normalised: exactly "FlowRuleset" becomes "flowruleset" and
		// any other value, including null, becomes "ruleset"; toString and isFlowRuleset compare
		// against these lowercase forms.
		if ("FlowRuleset".equals(ruleSetType)) {
			applyRulesetTAMetaData.setRulesetType("flowruleset");
		} else {
			applyRulesetTAMetaData.setRulesetType("ruleset");
		}
	}

	/**
	 * Never returns null, so callers such as toString can test for the empty string alone.
	 */
	public String getRulesetName() {
		String rulesetName = applyRulesetTAMetaData.getRulesetName();
		if (rulesetName == null){
			rulesetName = "";
		}
		return rulesetName;
	}

	public int getType() {
		return 1;
	}

	/**
	 * At least one of variable name or ruleset name must be non-blank; when both are set the
	 * ruleset name wins, so metadata with name "R1" and variable "v" writes R1 and its GUID and
	 * ignores v.
	 */
	public void save() throws RuleEditorException {

		String variableName = applyRulesetTAMetaData.getVariableName();
		String rulesetName = 	applyRulesetTAMetaData.getRulesetName();
		String rulesetGuid = applyRulesetTAMetaData.getRulesetGUID();
		String rulesetType = applyRulesetTAMetaData.getRulesetType();
		
		if ((variableName == null || variableName.trim().length() == 0) && 
				(rulesetName == null || rulesetName.trim().length() == 0)){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, 
					new String[]{"Variable Name/Ruleset Name"});
		}
		
		if (rulesetName != null && rulesetName.trim().length() > 0) {
			applyRulesetTaskAction.setRulesetNameAndGUID(rulesetName, rulesetGuid, rulesetType);
		}
		else if (variableName != null && variableName.trim().length() > 0){
			SimpleExp simpleExp = getSimpleExpressionForVariable(variableName);
			applyRulesetTaskAction.setDynamicRulesetNameExpression(simpleExp);
		}
		
		// Refreshes the rollback snapshot so abandonChanges returns to what was just saved rather
		// than to the state at construction.
		this.originalApplyRulesetTAMetaData = (ApplyRulesetTAMetaData) applyRulesetTAMetaData.clone();
		// The action's argument list is rebuilt from scratch, so committed entries define it fully
		// and deleted entries drop out.
		applyRulesetTaskAction.getArguments().clear();

		Iterator it = resources.getAllKeys(APPLY_RULESET_TA_ENTRY).iterator();
		while (it.hasNext()) {
			ArgumentEntry currentArgument = (ArgumentEntry) it.next();

			applyRulesetTaskAction.addArgument(((BaseArgumentEntryImpl) currentArgument).getArgument());
		}
		// Entries still pending at this point are discarded and never reach the action.
		newlyAddedResources.clearAllResources();
		
//		don't touch this order.
		if (isNewlyAdded()) {
			parent.addChildToParent(this);
			this.newlyAdded = false;
		}
		setModified();
	}

	/**
	 * Applies the operation to this entry first and then to each committed argument in turn;
	 * pending arguments are not visited.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		operation.operateOnApplyRulesetTA(this);

		ArgumentEntry[] argumentEntries = getArguments();
		for (int i = 0; i < argumentEntries.length; i++) {
			BaseArgumentEntryImpl baseArgumentEntryImpl = (BaseArgumentEntryImpl) argumentEntries[i];
			baseArgumentEntryImpl.operateRecursively(operation);
		}
	}

	/**
	 * Restores only the target metadata; argument entries and the task action are left as they
	 * are.
	 */
	public void abandonChanges() {
		applyRulesetTAMetaData = (ApplyRulesetTAMetaData) originalApplyRulesetTAMetaData
				.clone();
	}
	
	/**
	 * Resolves the variable name through the shared, flow and local variable scopes, using the
	 * project's viewing locale.
	 */
	private SimpleExp getSimpleExpressionForVariable (String variableName) throws RuleEditorException{
		SimpleExp simpleExp = com.sap.brms.rom.edit.impl.util.RuleEditorUtil.getSimpleExpForVariableAlias(
				variableName, commonVarAliasSet, varASet, localVarSet, 
				projectEntry.getViewingLocale());
		return simpleExp;
	}
	
	public boolean isModified() {
		return isModified;
	}

	/**
	 * Accepts only argument entries that are still pending here; anything else fails, either as
	 * the wrong type or as an add error when it is not in the pending set.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child)
			throws RuleEditorException {
		if (!(child instanceof ArgumentEntry)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, 
                    new String[]{ArgumentEntry.class.getName()});
		}
		ArgumentEntry argument =
			(ArgumentEntry)newlyAddedResources.removeResource(APPLY_RULESET_TA_ENTRY, child);
		if(argument==null){
			throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, 
                    new String[]{"Argument"});			
		}
		resources.putResource(APPLY_RULESET_TA_ENTRY, argument, argument);
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
	}

	public void setModified() {
		isModified = true;
	}

	public void clear() {
	}
	
	public boolean isNewlyAdded() {
		return newlyAdded;
	}
	
	public TaskAction getTaskAction() {
		return applyRulesetTaskAction;
	}

	public String getAliasString() {
		return toString();
	}

     /**
      * Produces an empty string whenever no ruleset name is set, even if a variable target is set.
      */
     @Override
	public String toString (){
        String rsName = getRulesetName();
        if ("".equals(rsName)){
            return "";
        }

        /**
         * append "Execute Ruleset ::" to the string buffer
         */
		String rsType = applyRulesetTAMetaData.getRulesetType();
		String typeString;
		// Null or any type other than "flowruleset" is shown as a plain ruleset.
		if (rsType != null && rsType.equals("flowruleset")) {
			typeString = "Execute Flow Ruleset :: ";
		} else {
			typeString = "Execute Ruleset :: ";
		}
        StringBuffer sb = new StringBuffer(typeString);
        sb.append(rsName);

        /**
         * append the arguments to the above formed string ... 
         * Execute Ruleset :: ABCDEF On EFGH, AAA
         * where EFGH and AAA are arguments.
         */
        ArgumentEntry[] args = getArguments();
        
        /**
         * for space.
         */
        char space = ' ';
        /**
         * for use when adding multiple parameters/arguments
         */
        char comma = ',';
        
        // "On" is written only when there is at least one committed argument.
        if (args.length > 0) {
            sb.append(space);
            sb.append("On");
        }
        
        for (int i = 0; i < args.length; i++) {
            sb.append(space);
            String argVal = args[i].getEntry();
            sb.append(argVal);
            // The comma goes after every argument but the last, so two arguments give "On A, B"
            // with no trailing comma.
            if (i < args.length-1) {
                sb.append(comma);
            }
        }
        
		return sb.toString();
	}
	
    /**
     * A ruleset reference takes precedence over a dynamic expression; with neither, the metadata
     * starts empty and save will refuse it until a target is set.
     */
    protected void initializeMetaData() throws RuleEditorException{
    	EntityRef rulesetEntityRef = applyRulesetTaskAction.getEntityRef();
    	SimpleExp simpExpression = applyRulesetTaskAction.getDynamicRulesetNameExpression();
    	if (rulesetEntityRef != null) {
    		String rulesetName = applyRulesetTaskAction.getRulesetName();
    		String rulesetGUID = applyRulesetTaskAction.getRulesetGuid();
    		String rulesetType = applyRulesetTaskAction.getRulesetType();
    		this.originalApplyRulesetTAMetaData = new ApplyRulesetTAMetaData(
    				rulesetName, rulesetGUID, rulesetType);
    	}
    	else if (simpExpression != null) {
    		VariableReference varRef = simpExpression.getVariableReferenceValue();
    		// A dynamic expression that is not a plain variable reference cannot be edited here
    		// and is reported as inconsistent.
    		if (varRef == null){
    			throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, 
    					new String[]{"Apply Ruleset Action"});
    		}
    		String variableName = varRef.getVarName();
    		this.originalApplyRulesetTAMetaData = new ApplyRulesetTAMetaData(
    				variableName);
    	}
    	else{
    		this.originalApplyRulesetTAMetaData = new ApplyRulesetTAMetaData();
    	}
		// Working copy and snapshot start equal but are separate objects, so edits do not touch
		// the snapshot.
		applyRulesetTAMetaData = (ApplyRulesetTAMetaData) originalApplyRulesetTAMetaData.clone();
	}
	
	/**
	 * Holds one kind of target at a time: ruleset setters clear varName, and setVariableName
	 * clears name and GUID but keeps rulesetType.
	 */
	protected class ApplyRulesetTAMetaData implements IMetaData{
		protected String rsname = null;
		protected String rsGUID = null;
		protected String rulesetType = null;
		protected String varName = null;
		
		public ApplyRulesetTAMetaData(){
			super();
		}
		
		public ApplyRulesetTAMetaData(String rsName, String rulesetGUID, String rulesetType){
			this.rsname = rsName;
			this.rsGUID = rulesetGUID;
			this.rulesetType = rulesetType;
		}
		
		public ApplyRulesetTAMetaData(String varName){
			this.varName = varName;
		}
		
		public void setRulesetName(String rsName){
			this.rsname = rsName;
			this.varName = null;
		}
		
		public String getRulesetName(){
			return this.rsname;
		}
		
		public void setRulesetGUID(String rulesetGUID){
			this.rsGUID = rulesetGUID;
			varName = null;
		}
		
		public String getRulesetGUID(){
			return this.rsGUID;
		}
		
		public String getRulesetType() {
			return rulesetType;
		}

		public void setRulesetType(String rulesetType) {
			this.rulesetType = rulesetType;
		}

		public void setVariableName(String varName){
			this.varName = varName;
			rsname = null;
			rsGUID = null;
		}
		
		public String getVariableName(){
			return this.varName;
		}
		
		@Override
		public boolean equals(Object obj){
			if (!(obj instanceof ApplyRulesetTAMetaData)){
				throw new IllegalArgumentException("type mismatch while comparing, in ApplyRulesetTAMetaData.");
			}
			ApplyRulesetTAMetaData mData = (ApplyRulesetTAMetaData) obj;
			return CompareUtil.compareObjects(this.varName, mData.varName) &&
			CompareUtil.compareObjects(this.rsname, mData.rsname) &&
			CompareUtil.compareObjects(this.rsGUID, mData.rsGUID) &&
			CompareUtil.compareObjects(this.rulesetType, mData.rulesetType);
		}
		
		@Override
		public Object clone(){
			if (this.varName == null || this.varName.trim().length() == 0){
				return new ApplyRulesetTAMetaData(this.rsname, 
						this.rsGUID,this.rulesetType);
			}
			else{
				return new ApplyRulesetTAMetaData(this.varName);
			}
		}
		
	}

	/**
	 * Children are saved from the highest index down, committed ones first, then pending ones,
	 * before this entry's own save rebuilds the action's arguments from the committed set.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		List entryList = resources.getAllKeysInThisResource();
		int size = entryList.size();
		RuleEditorAPIBaseInterface reapiBaseInterface = null;
		for (int i = size-1; i >= 0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}

		entryList = newlyAddedResources.getAllKeysInThisResource();
		size = entryList.size();

		for (int i = size -1; i >=0; i--) {
			reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
			reapiBaseInterface.callSaveRecursivelyOnAllChildren();
		}

//		don't touch this order.
		this.save();
	}

	/**
	 * Returns "" rather than null when no variable target is set, including when a fixed ruleset
	 * is set.
	 */
	public String getDefinitionNameThatIsEvaluatedToGetRulesetName() {
		String variableName = applyRulesetTAMetaData.getVariableName();
		return variableName != null ? applyRulesetTAMetaData.getVariableName()
				: "";
	}

	/**
	 * The name must be one of the valid variable choices for the current scopes; choosing it
	 * clears the ruleset name and GUID in the metadata.
	 */
	public void setDefinitionNameThatIsEvaluatedToGetRulesetName(
			String variableName) throws RuleEditorException {
		List<String> variableChoices = getVariableNameChoicesList();
		if (!variableChoices.contains(variableName)) {
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[]{"Variable" ,variableName,  "Ruleset"});
		}
		applyRulesetTAMetaData.setVariableName(variableName);
	}

	/**
	 * Same names as getVariableNameChoicesList, copied into an array and sorted in natural string
	 * order.
	 */
	public String[] getDefinitionNameChoices() {
		List<String> requiredVariableNamesList = getVariableNameChoicesList();
		String[] requiredVariableNames = requiredVariableNamesList.toArray(new String[0]);
		/**
		 * sort the variable aliases based on their names
		 */
		Arrays.sort(requiredVariableNames);
		return requiredVariableNames;
	}
	
	private List<String> getVariableNameChoicesList() {
		// Combines the shared, flow and local variable scopes with the viewing locale; this list
		// also guards setDefinitionNameThatIsEvaluatedToGetRulesetName.
		List<String> requiredVariableNamesList = RuleEditorHelper.getValidAliasNamesListForDynamicApplyRulesetTAAction(
				commonVarAliasSet, varASet, localVarSet, projectEntry.getViewingLocale());
		return requiredVariableNamesList;
	}

	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}

	/**
	 * Reads and writes the task action directly, so unlike the target it takes effect without save
	 * and is not undone by abandonChanges.
	 */
	public boolean getStopExecutionOnAbort() {
		return applyRulesetTaskAction.isAbortFullFlowStack();
	}

	public void setStopExecutionOnAbort(boolean stop) {
		applyRulesetTaskAction.setAbortFullFlowStack(stop); 
	}

	/**
	 * Reads the type stored in the task action, so it reflects the last save or the loaded state,
	 * not unsaved metadata edits.
	 */
	public boolean isFlowRuleset() {
		return "flowruleset".equals(applyRulesetTaskAction.getRulesetType());
	}
}
