/*
 * Edits a while-loop task action in memory and writes it back to the WhileTaskAction only when
 * save is called. The loop's fact is unwound into condition entries and its task actions are
 * wrapped in task action entries. Two OrderedResourceManagers hold these entries: resources holds
 * committed ones, loaded from the model or promoted through addChildToParent, and
 * newlyAddedResources holds entries made by the add and copy methods plus requested task action
 * positions. save requires at least one condition, at least one task action and balanced brackets.
 * It then rebuilds the task action list, winds the conditions into one fact and drops pending
 * entries, while abandonChanges reloads both lists from the model.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.WhileTaskAction;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as an editable entry and as the parent of its condition and task action entries, which
 * are all created with this object as their parent.
 */
public class WhileTAEntryImpl implements WhileTAEntry, AbstractRuleEditorOperations {

     /**
      * Names under which both resource managers group entries: conditions, task actions, and, for
      * pending task actions only, the Integer position each should take once promoted.
      */
     public static final String WHILE_CONDITION = "whilecondition";
     public static final String WHILE_TA = "whiletaskaction";
     public static final String WHILE_TA_INDEX = "indexofwhileTA";

     /**
      * Committed entries in order; on save the task action order becomes the model's order and the
      * condition order becomes the order the fact is wound in.
      */
     protected OrderedResourceManager resources = new OrderedResourceManager();
     /**
      * Pending entries; save and abandonChanges clear them, so an entry left here is lost unless
      * addChildToParent promotes it first.
      */
     protected OrderedResourceManager newlyAddedResources = new OrderedResourceManager();
     private RuleEditorAPIContext apiContext;
     protected RuleEditorAPIBaseInterface parent;
     private FlowRulesetEntryImpl flowRSEntryImpl;
     private WhileTaskAction whileTaskAction;
     /**
      * True until the first save registers this entry with its parent through addChildToParent.
      */
     private boolean newlyAdded = false;
     /**
      * Set by save and setModified; nothing in this class resets it to false.
      */
     private boolean isModified = false;
     protected AliasSet localVarSet = null;
	 
     /**
      * A null context, ruleset entry or parent raises RuleEditorException. taskAction must be
      * non-null because its fact and task actions are read at once, and frsImpl must be a
      * FlowRulesetEntryImpl or the cast fails.
      */
     public WhileTAEntryImpl(RuleEditorAPIContext apiContext,
                  FlowRulesetEntry frsImpl,
                  RuleEditorAPIBaseInterface parent,
                  WhileTaskAction taskAction,
		  AliasSet localVarSet,
                  boolean newlyAdded)
                  throws RuleEditorException {

          if (apiContext == null) {
               throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new
String[] {"APIContext"});
          }
          this.apiContext = apiContext;

          if (frsImpl == null) {
               throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new
String[] {"FlowRulesetEntry"});
          }

          this.flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;

          if (parent == null) {
               throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new
String[] {"Parent"});
          }
		  
          this.parent = parent;
          this.whileTaskAction = taskAction;
          this.newlyAdded = newlyAdded;
	  this.localVarSet = localVarSet; 

          loadFacts(whileTaskAction.getFact());
          loadTaskActions();
     }

     /**
      * Unwinds the given fact into FactBracCombos and registers a condition
      * entry for each of them under "whilecondition".
      * @param fact the while condition fact, may be null
      */
     private void loadFacts(Fact fact) throws RuleEditorException {

          if (fact == null) {
            return;
          }
          
          FactBracCombo[] tempConditions = NestedFactUtility.unwindFacts(fact);

          for (int i = 0; i < tempConditions.length; i++) {

               RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();

               ConditionEntry currEntry = factory.createConditionEntry(this.apiContext,
                                                                       this.flowRSEntryImpl,
                                                                       this,
                                                                       tempConditions[i].getOperator(),
                                                                       tempConditions[i].getFact(),
										       false);
               // The bracket counts are kept on each entry so that save can pass the same nesting
               // back to windFacts.
               currEntry.setNoOfBracketsJustBeforeThisCondition(tempConditions[i].getNoOfLeftBrackets());
               currEntry.setNoOfBracketsJustAfterThisCondition(tempConditions[i].getNoOfRightBrackets());

               this.resources.putResource(WHILE_CONDITION, currEntry, currEntry);
          }
     }
	 /**
	  * Wraps each task action of the model's loop body in an entry with this as parent and
	  * newlyAdded false, and commits it straight to resources in the model's order; localVarSet is
	  * passed on to every entry.
	  */
	 private void loadTaskActions() throws RuleEditorException {
		 List taskActions = this.whileTaskAction.getTaskActions();
		 RuleEditorAPIBaseInterface thisParent = this;
		 for (int i = 0; i < taskActions.size(); i++) {
			 TaskAction currentTaskAction = (TaskAction) taskActions.get(i);
			 TaskActionEntry currentTaskActionEntry =
				 DefaultRuleEditorUtil.createTaskActionEntry(this.apiContext, this.flowRSEntryImpl, thisParent,
																					currentTaskAction,
																					localVarSet,
																					false);
			 this.resources.putResource(WHILE_TA, currentTaskActionEntry, currentTaskActionEntry);

		 }
	 }
     public TaskActionEntry[] getTaskActions() {
          //getting only the persisted ones, not the newly added ones
          return (TaskActionEntry[]) resources.getAllKeys(WHILE_TA).toArray(new TaskActionEntry[0]);
     }

     public TaskActionEntry setTaskActionAt(int index,
                                            TaskActionEntry taskAction) throws RuleEditorException {
          // index may equal the count, one past the last entry: with 3 committed actions, 0 to 3
          // are accepted and 4 is refused.
          int taskActionsCount = getTaskActions().length;
          if (index < 0 || index > taskActionsCount) {
               throw new RuleEditorException(MessageID.
                                             INDEX_OUTOF_RANGE_2_IDX_SIZE,
                                             new String[]
 {String.valueOf(index), String.valueOf(taskActionsCount)});
          } else if ((taskAction.getType() == TaskActionEntry.TYPE_LOOP_BREAK
                  || taskAction.getType() == TaskActionEntry.TYPE_LOOP_CONTINUE)
                  && index < getTaskActions().length - 1) {
               // break (10) and continue (11) may only be the last task action
               throw new RuleEditorException(MessageID.
                                             ENTITY1_OR_ENTITY2_LAST_ENTITY_2_NAME1_NAME2,
                                             new String[]
 {"Break/Continue", "TaskAction"});
          } else {
  	    return (TaskActionEntry) this.resources.setResourceAt(WHILE_TA, taskAction, taskAction, index);
          }
     }

	/**
	 * The new entry is only pending: getTaskActions, save and the bracket helpers ignore it until
	 * addChildToParent promotes it.
	 */
	public TaskActionEntry addTaskAction(int type) throws RuleEditorException {
		
				TaskActionEntry currentTaskActionEntry =
					DefaultRuleEditorUtil.createTaskActionEntry(this.apiContext, this.flowRSEntryImpl, this, type,
																						 localVarSet,
																						 true);
				this.newlyAddedResources.putResource(WHILE_TA, currentTaskActionEntry, currentTaskActionEntry);
				return currentTaskActionEntry;
	}		


     public TaskActionEntry addTaskActionAt(int type, int index) throws RuleEditorException {

	// The requested position is stored as an Integer under WHILE_TA_INDEX and is applied by
	// addChildToParent through reorderResourceTo on promotion; index is not range-checked here.
	TaskActionEntry ta = addTaskAction(type);
	newlyAddedResources.putResource(WHILE_TA_INDEX, ta, Integer.valueOf(index));
	return ta;
     }

    /**
     * Clones each given entry's task action and wraps the clone in a new pending entry with this
     * as parent. Positions count up from index, so with index 2 three copies record 2, 3 and 4.
     */
    public TaskActionEntry[] copyTaskActions(TaskActionEntry[] taskActions, int index) throws RuleEditorException {
        int taIndex = index;
        List<TaskActionEntry> taEntries = new ArrayList<TaskActionEntry>();
        for (TaskActionEntry taEntry : taskActions) {
               TaskAction tAction = DefaultRuleEditorUtil.getTaskActionOf(taEntry.getType(), taEntry);
               TaskActionEntry copiedTA = null;
               try {
                    TaskAction clonedTA = (TaskAction)tAction.clone();
                    copiedTA = DefaultRuleEditorUtil.createTaskActionEntry(this.apiContext, flowRSEntryImpl, this, clonedTA, localVarSet, true);
               } catch (CloneNotSupportedException e) {}

               // A CloneNotSupportedException leaves copiedTA null and is reported as a failed
               // add; copies made before it stay pending.
               if (copiedTA == null) {
                    throw new RuleEditorException(MessageID.ADD_ENTITY_EXCEP_1_TYPE, new
                    String[] {"TaskAction"});
               }

               newlyAddedResources.putResource(WHILE_TA, copiedTA, copiedTA);
               newlyAddedResources.putResource(WHILE_TA_INDEX, copiedTA, Integer.valueOf(taIndex++));
               taEntries.add(copiedTA);

        }
        return taEntries.toArray(new TaskActionEntry[0]);
    }

    /**
     * Only committed task actions are searched; a null result from removeResource is reported as
     * the task action not existing under this loop.
     */
    public boolean deleteTaskAction(TaskActionEntry taskAction) throws
            RuleEditorException {
        TaskActionEntry deletedTaskAction =  (TaskActionEntry) this.resources.removeResource(WHILE_TA, taskAction);
        if (deletedTaskAction == null) {
            throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] {"Task Action", "",
                                              "While Task Action"});
        }
        RuleEditorHelper.removeReusableResources(this.flowRSEntryImpl, deletedTaskAction);
        return true;
    }

	/**
	 * Committed conditions only, in the order save winds them into the fact.
	 */
	public ConditionEntry[] getConditions() {
         return (ConditionEntry[]) resources.getAllKeys(WHILE_CONDITION).toArray(new ConditionEntry[0]);	 
	}	 
	 
     /**
      * Creates a pending condition preset to Operation.isSuccessful Equals true. Only a condition
      * that would be the first overall gets an empty logical operator; every later one gets and.
      */
     public ConditionEntry addWhileCondition() throws RuleEditorException {

          SimpleFact fact = new SimpleFact();

          fact.setComparator("Equals");
	      fact.setLValue(new SimpleExp(new Reference("Operation", "isSuccessful")));
	      fact.setRValue(new SimpleExp(new Primitive("true")));

          String logicalOperator = "";

          // Persisted and pending conditions are counted for the choice between "" for the
          // first condition and "and" for later ones.
          int conditionsSize = resources.getAllKeys(WHILE_CONDITION).size();

          // if size of existing conditions is zero then set logical operator to nullstring
          if (conditionsSize + newlyAddedResources.getAllKeys(WHILE_CONDITION).size() == 0) {
               logicalOperator = "";
          } else {
               logicalOperator = "and";
          }

           RuleEditorFactory factory = ((BaseRuleEditorAPIContext) this.apiContext).getReFactory();

           ConditionEntry currEntry = factory.createConditionEntry(this.apiContext,
                                                                   this.flowRSEntryImpl,
                                                                   this,
                                                                   logicalOperator,
                                                                   fact,
								   true);
          conditionsSize++;

          this.newlyAddedResources.putResource(WHILE_CONDITION, currEntry, currEntry);

          return currEntry;
     }

     /**
      * Brackets are rebalanced while the condition is still in the committed list. Deleting the
      * first of several conditions clears the second one's operator because it becomes the first,
      * so [a, and b] turns into [b] with an empty operator.
      */
     public boolean deleteWhileCondition(ConditionEntry condition) 
throws RuleEditorException {
          if(condition == null){
             throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new
                    String [] {"ConditionEntry"});
          }
          
          RuleEditorHelper.handleBracketsForDeletedCondition(condition, resources.getAllKeys(WHILE_CONDITION));

          List conditions = resources.getAllKeys(WHILE_CONDITION);

          if ((conditions.indexOf(condition) == 0) && (conditions.size() > 1)) {
               ((ConditionEntry)conditions.get(1)).setLogicalOperator("");
          }
          
          ConditionEntry conditionEntry = (ConditionEntry) this.resources.
                                          removeResource(WHILE_CONDITION,
                  condition);

          return true;
     }	

     /**
      * Like areWhileConditionBracketsValid, this sees only committed conditions, the same list
      * save validates.
      */
     public void adjustWhileConditionBrackets() {
      RuleEditorHelper.adjustConditionBrackets((ConditionEntry[])this.resources.getAllKeys(WHILE_CONDITION).toArray(new ConditionEntry[0]));
     }   

     public boolean areWhileConditionBracketsValid() {
      return RuleEditorHelper.areConditionBracketsValid((ConditionEntry[])this.resources.getAllKeys(WHILE_CONDITION).toArray(new ConditionEntry[0]));	 
     }
     
     public int getType() {
        return 8;
     }

    
     /**
      * Commits only the entries in resources. The count and bracket checks run before the model is
      * touched, so a failure there leaves the WhileTaskAction unchanged.
      */
     public void save() throws RuleEditorException {

          FactBracCombo[] factBracCombos = null;

          List conditions = resources.getAllKeys(WHILE_CONDITION);

          List actions = resources.getAllKeys(WHILE_TA);

          // This check fails when there are no conditions or no task actions; at least one of
          // each is needed to pass it.
          if ((conditions.size() <= 0) || (actions.size() <= 0)) {
               throw new RuleEditorException(MessageID.
                       ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2, new
                       String[] {"While ConditionalTask",
                       "one Action and one Condition"});
          }

          if (!RuleEditorHelper.areConditionBracketsValid((ConditionEntry[])
                  conditions.toArray(new ConditionEntry[0]))) {
              throw new RuleEditorException(MessageID.ENTITY_BRACS_ARE_MISMATCHED_1_NAME, new
               String[] {"While TAEntry"});
          }
          // The model's list is rebuilt from committed entries in their current order, so
          // deletions, replacements and reorders take effect.
          this.whileTaskAction.getTaskActions().clear();
          Iterator it = this.resources.getAllKeys(WHILE_TA).iterator();
          while(it.hasNext()){
	    TaskActionEntry currentTaskActionEntry = (TaskActionEntry) it.next();
            TaskAction taskAction = DefaultRuleEditorUtil.getTaskActionOf(currentTaskActionEntry.getType(),currentTaskActionEntry );
            whileTaskAction.addTaskAction(taskAction);          
          }

          //wind the conditions into one fact and set it on the while TA
          factBracCombos = new FactBracCombo[conditions.size()];

          // Each condition adds its fact, its bracket counts and its logical operator, in list
          // order, to the combos that windFacts joins into one fact.
          for (int i = 0; i < conditions.size(); i++) {
               ConditionEntry entry = (ConditionEntry) conditions.get(i);

               factBracCombos[i] = new FactBracCombo(((ConditionEntryImpl)
                       entry).getFact(),
                                                     entry.
                                                     getNoOfBracketsJustBeforeThisCondition(),
                                                     entry.
                                                     getNoOfBracketsJustAfterThisCondition(),
                                                     entry.getLogicalOperator());

          }

          Fact theFact = NestedFactUtility.windFacts(factBracCombos);

          if(theFact == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new
                  String[] {"WindedFact"});
          }

          this.whileTaskAction.setFact(theFact);

          // Registers this loop with its parent on the first save only; clearing the flag keeps
          // later saves from registering it again.
          if(newlyAdded) {
            this.parent.addChildToParent(this);
            newlyAdded = false;
          }

          // Pending entries and position records not promoted by now are dropped here.
          newlyAddedResources.clearAllResources();
           
          setModified();
     }

     /**
      * Discards every edit since the last save by rebuilding both lists from the model; entry
      * objects handed out earlier are no longer part of this loop.
      */
     public void abandonChanges() throws RuleEditorException {
          this.newlyAddedResources.clearAllResources();
          this.resources.clearAllResources();
          loadTaskActions();    
          loadFacts(whileTaskAction.getFact());
     }

     public boolean isModified() {
          return this.isModified;
     }

     /**
      * For decider and or or, swaps and with or on each committed condition from index 2 onward,
      * leaving the first two and any other operator unchanged. With fewer than three conditions
      * nothing changes; operators ["", and, and, or] become ["", and, or, and].
      */
     protected void resetLogicalOperators(String decider){
         List conditionsList = resources.getAllKeys(WHILE_CONDITION);             
         if(conditionsList.size() >= 2){
             for(int i = 2; i < conditionsList.size(); i++ ){
                 ConditionEntry conditionEntry = (ConditionEntry)conditionsList.get(i);
                 String op = conditionEntry.getLogicalOperator();
                 if( (decider.equals("and") || decider.equals("or"))){
                     if(op.equals("or")){
                         conditionEntry.setLogicalOperator("and");
                     } else if(op.equals("and")){
                         conditionEntry.setLogicalOperator("or");
                     }
                 } else if((decider.equals("and") || decider.equals("or"))) {
                     if(op.equals("or")){
                         conditionEntry.setLogicalOperator("and");
                     } else if(op.equals("and")){
                         conditionEntry.setLogicalOperator("or");
                     }             
                 }
             }  
         }   				 
     }	 
	 
	 /**
	  * Moves a pending child into resources; a child that is not pending stays where it is. For
	  * task actions any recorded position is then applied and its record removed, so an entry
	  * added at index 0 behind three committed actions is moved to position 0. Any other child
	  * type raises RuleEditorException.
	  */
	 public void addChildToParent(RuleEditorAPIBaseInterface child)
            throws RuleEditorException {
				
        if(child instanceof ConditionEntry){
            ConditionEntry cEntry = (ConditionEntry)child;
            if (newlyAddedResources.getResource(WHILE_CONDITION,cEntry) != null) {
              newlyAddedResources.removeResource(WHILE_CONDITION,cEntry);
              resources.putResource(WHILE_CONDITION, cEntry, cEntry);
            }
        }else if(child instanceof TaskActionEntry){
            TaskActionEntry tEntry = (TaskActionEntry)child;
            if (newlyAddedResources.getResource(WHILE_TA,tEntry) != null) {
              newlyAddedResources.removeResource(WHILE_TA,tEntry);
              resources.putResource(WHILE_TA, tEntry, tEntry);
            }
            Object index = newlyAddedResources.getResource(WHILE_TA_INDEX, tEntry);
            if( index instanceof Integer){
                // this is a reordering
                resources.reorderResourceTo(WHILE_TA, tEntry, ((Integer)index).intValue());
                newlyAddedResources.removeResource(WHILE_TA_INDEX, tEntry);
            }
        } else{
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new
                  String[] {child.toString()});
        }
	 }	
        public void removeChildFromParent(RuleEditorAPIBaseInterface child) {}
         
        public void setModified() {
            this.isModified = true;
        }        
     
        public void clear() {}        
         
        /**
         * Visits this entry first, then every committed task action through DefaultRuleEditorUtil,
         * then every committed condition; each condition must be a ConditionEntryImpl for the cast
         * to work.
         */
        public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
				 throws RuleEditorException {
            operation.operateOnWhileTA(this);
                TaskActionEntry[] taskActionEntries = getTaskActions();
                for(int i=0; i<taskActionEntries.length; i++){
                    DefaultRuleEditorUtil.performOnTaskAction(taskActionEntries[i],operation);
                }
                //conditions
                ConditionEntry[] conditionEntries = getConditions();
                for(int i=0;i<conditionEntries.length;i++){
                    ConditionEntryImpl conditionEntryImpl = 
                        (ConditionEntryImpl)conditionEntries[i];
                    conditionEntryImpl.operateRecursively(operation);
                }
            
        }	 
	 
     public TaskAction getTaskAction() {
          return this.whileTaskAction;
     }

     public FlowRulesetEntry getFlowRulesetEntry() {
         return this.flowRSEntryImpl;
     }

    public boolean isNewlyAdded() {
        return this.newlyAdded;
    }

    public String toString() {
        return getAliasString();
    }

    /**
     * Conditions are appended back to back with no separator added here, then each committed task
     * action's alias goes on its own line; pending entries do not appear.
     */
    public String getAliasString() {
        StringBuffer sb = new StringBuffer();

        sb.append("while ("); //$NON-NLS-1$ 

        ConditionEntry[] conditions = getConditions();

        for (int i = 0; i < conditions.length; i++) {
            sb.append(conditions[i].toString());
        }
        sb.append(")\n"); //$NON-NLS-1$ 

        TaskActionEntry[] taskActions = getTaskActions();

        for (int i = 0; i < taskActions.length; i++) {
			TaskActionEntry currTaEntry = taskActions[i];
			sb.append(currTaEntry.getAliasString()).append("\n");
        }

        sb.append("end while \n"); //$NON-NLS-1$ 

        return sb.toString();
    }

     /**
      * Children in both lists are saved, last to first, before this.save(), so whatever their own
      * saves change is in place before this entry checks counts and winds the conditions.
      */
     public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
          List entryList = this.resources.getAllKeysInThisResource();
          int size = entryList.size();
          RuleEditorAPIBaseInterface reapiBaseInterface = null;
          for (int i = size - 1; i >= 0; i--) {
              reapiBaseInterface = (RuleEditorAPIBaseInterface)entryList.get(i);
              reapiBaseInterface.callSaveRecursivelyOnAllChildren();
          }
          entryList = this.newlyAddedResources.getAllKeysInThisResource();
          size = entryList.size();
          for (int i = size - 1; i >= 0; i--) {
              reapiBaseInterface = (RuleEditorAPIBaseInterface)entryList.get(i);
              reapiBaseInterface.callSaveRecursivelyOnAllChildren();
          }

          this.save();
     }	
	 
     public RuleEditorAPIBaseInterface getParent() {
          return this.parent;
     }
     
    /**
     * Both indexes must lie in 0 to count minus one. Operators and bracket counts are swapped
     * first and the entries' positions last, so the facts move while operators and brackets stay
     * at their positions: swapping 0 and 1 of [a with "", b with and] gives [b with "", a with
     * and].
     */
    public boolean swapConditions(int index1, int index2) throws RuleEditorException {


          List tmpConditionsList = this.resources.getAllKeys(WHILE_CONDITION);

           ConditionEntry[] conEntry = (ConditionEntry[])tmpConditionsList.toArray(new ConditionEntry[tmpConditionsList.size()]);

           int conditionsCount = conEntry.length;

          if ((index1 < 0) || (index1 >= conditionsCount)) {           
               throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index1), String.valueOf(conditionsCount)});           
          } else if ((index2 < 0) || (index2 >= conditionsCount)) {
   		 throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index2), String.valueOf(conditionsCount)});   
   	  }

          List allConditions = this.resources.getAllKeys(WHILE_CONDITION);

          ConditionEntry firstEntry = (ConditionEntry)allConditions.get(index1);

          ConditionEntry secondEntry = (ConditionEntry)allConditions.get(index2);

          // Now swapping the logical ops

          String firstEntryOp = firstEntry.getLogicalOperator();

          String secondEntryOp = secondEntry.getLogicalOperator();

          if (!(firstEntryOp.equals(secondEntryOp))) {
               firstEntry.setLogicalOperator(secondEntryOp);
               secondEntry.setLogicalOperator(firstEntryOp);
          }

          // Now we will swap the open brackets

          int openBr1 = firstEntry.getNoOfBracketsJustBeforeThisCondition();

          int openBr2 = secondEntry.getNoOfBracketsJustBeforeThisCondition();

          firstEntry.setNoOfBracketsJustBeforeThisCondition(openBr2);

          secondEntry.setNoOfBracketsJustBeforeThisCondition(openBr1);

          // Now we will swap the close brackets

     	  int closeBr1 = firstEntry.getNoOfBracketsJustAfterThisCondition();

     	  int closeBr2 = secondEntry.getNoOfBracketsJustAfterThisCondition();

          firstEntry.setNoOfBracketsJustAfterThisCondition(closeBr2);

          secondEntry.setNoOfBracketsJustAfterThisCondition(closeBr1);

          this.resources.setResourceAt(WHILE_CONDITION, firstEntry, firstEntry, index2);

          this.resources.setResourceAt(WHILE_CONDITION, secondEntry, secondEntry, index1);

                        
          return true;
    }      
}
