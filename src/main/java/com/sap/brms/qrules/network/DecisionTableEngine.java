package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.event.ActionValueEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionValueEvent;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssignmentValue;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.util.Value;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Matches a decision table's condition stubs against the current facts and fires the action values
 * of the matched cells. Vertical stubs form a tree of row ranges: each cell of one stub spans the
 * cells of the next stub beneath it. Matched rows and columns are kept in the two activation
 * lists.
 */
public class DecisionTableEngine 
{
	public static final String WILDCARD = "*";
	
	protected int fActivationRow;

	protected int fActivationColumn;

	protected String projectName;
	
	protected String rulesetName;
	
	protected String decisionTableName;

	private ConditionEvaluator conditionEvaluator;

	private ExpressionEvaluator expressionEvaluator;
	
	private RuleToken token;
	
	/**
	 * Stack of matched parent cells used to backtrack through the row tree. Only used during one
	 * evaluation, and always emptied in the finally block.
	 */
	private LinkedList nodeContainer = new LinkedList();
	
	private List factivationContainer = new ArrayList(); // to create a separate row stub activation list
	
	private List factivationColumnContainer = new ArrayList(); // to create a separate column stub activation list
	
	private int verticalcsCount = 0;
	
	private int verticalConditionStubCounter = 0;
	
	private ConditionValueEvaluator conditionValueEvaluator;
	
	public DecisionTableEngine(String projectName,String rulesetName)
	{
		this.projectName = projectName;
		this.rulesetName= rulesetName;
		conditionEvaluator = new ConditionEvaluator();
		expressionEvaluator = new ExpressionEvaluator();
		conditionValueEvaluator = new ConditionValueEvaluator();
	}
	
	/**
	 * Method to set the expression evaluator.
	 * 
	 * @param expEval the new expression evaluator
	 */
	protected void setExpressionEvaluator(ExpressionEvaluator expEval)
	{
		this.expressionEvaluator = expEval;
	}
	
	/**
	 * This method takes the conditions mentioned in the 
	 * Decision Table and evaluates them to find the activated
	 * rows and columns.
	 * @param dt
	 * @param ruleToken
	 * @param ruleName
	 */
	public void evaluateDecisionTable(DecisionTable dt,
			RuleToken ruleToken, String ruleName) {

		this.decisionTableName = dt.getName();
		// Clears the activation lists and the token left by an earlier table. The lists are reused
		// across calls, not recreated.
		reset();
		this.token = ruleToken;
		TableLayout tLayout = dt.getTableLayout();
		int vcsCount = tLayout.getVerticalConditionStubLayoutCount();
		this.verticalcsCount = vcsCount;
		SimpleFact simpleFact = new SimpleFact();
		ConditionEvent cEvent = new ConditionEvent(projectName, rulesetName,new String[]{ruleName},simpleFact);
		conditionValueEvaluator.setRuleName(ruleName);
		boolean returnMultipleMatch = dt.isReturnMultipleMatch();
		boolean mutuallyExclusive = dt.isRowsAreMutuallyExclusive();
		// With mutually exclusive rows only the first match counts, whatever the multiple-match
		// flag says.
		if (mutuallyExclusive) {
			returnMultipleMatch = false;
		}
		// match all vertical condition stub conditions
		// and find the matching row (which is primary key)
		// after this only need to match headers of horizontal conditions stubs
		// because that is the only thing that determines the column

		fActivationColumn = -1;
		fActivationRow = -1;
		try {
			ConditionStubLayout csLayout = null;
			ConditionStub cs = null;
			// at least one v condition stub must be present;
			csLayout = tLayout
					.getVerticalConditionStubLayoutAt(0);
			// The first vertical stub's cell count bounds the row search for every vertical stub.
			int totalRowCount = csLayout.getCellCount();// start with all the rows
			int startRow = 0;
			// rowCount is used as the exclusive end row, not as a length. For example, startRow 3
			// with a span of 2 gives rowCount 5.
			int rowCount = totalRowCount;
			int countVCS = -1;
			for (int i = 0; i < vcsCount; i++) {
				csLayout = tLayout
						.getVerticalConditionStubLayoutAt(i);
				cs = dt.getConditionStub(csLayout
						.getConditionStubId());// the condition stub
	
				fActivationRow = getMatchingCellIndex(cs, csLayout,
						startRow, rowCount, cEvent,ruleToken, i, vcsCount, returnMultipleMatch);
				// In multiple-match mode the last stub records its matches and still returns -1.
				// This sends the search back up the tree to try the remaining branches.
				if (fActivationRow == -1) {
					// Mutually exclusive tables never backtrack. An empty stack means the whole
					// tree has been searched.
					if (mutuallyExclusive || nodeContainer.size()<=0) {
						break;
					}
					//find the next row from last parent node
					DTNodeContainer container=(DTNodeContainer)nodeContainer.getLast();
					nodeContainer.removeLast();
					// Resume at the row after the failed parent cell. Example: parent at row 0
					// with span 3 gives row 3.
					startRow=container.getNextSiblingNodeID();
					if (nodeContainer.size() == 0) {
						rowCount=totalRowCount;
					}else{
						// The end of the range is the end of the grandparent cell. Example: a node
						// at row 4 with span 6 gives 10.
						rowCount=((DTNodeContainer)nodeContainer.getLast()).getRowCount();
						int prevNodeid=((DTNodeContainer)nodeContainer.getLast()).getNodeId();
						rowCount=rowCount+prevNodeid;
					}
					// have the condtion stub index to make it to the parentindex - 1 during the next iteration
					countVCS=container.getConditionStubPosition();
					// Set one below the parent's stub position, so the loop increment searches
					// that stub again from the next sibling.
					i=countVCS -1;
				} else {
					// Narrow to the matched cell's rows without pushing a node, since no
					// backtracking will happen.
					if (!returnMultipleMatch && mutuallyExclusive) {
						startRow = fActivationRow;
						rowCount = csLayout.getCell(fActivationRow).getSpan();
						rowCount = rowCount + startRow; // use previous
						// computation
					} else {
						startRow = fActivationRow;
						rowCount = csLayout.getCell(fActivationRow).getSpan();
						// The last stub has nothing beneath it, so no node is pushed for it.
						if(i<vcsCount-1){
							DTNodeContainer container = new DTNodeContainer();
							container.setNodeId(startRow);
							container.setNextSiblingNodeID(startRow+rowCount);
							container.setRowCount(rowCount);
							container.setConditionStubPosition(i);
							nodeContainer.add(container);
						}
						rowCount = startRow + rowCount; // use previous
						// computation
					}
	
				}
			}
			// With no activated row the columns are never evaluated, and fActivationColumn stays
			// -1.
			if (!tLayout.hasHorizontalConditionStub() || factivationContainer.size()==0) {
				return;
			}
			csLayout = tLayout.getHorizontalConditionStubLayout();
			cs = dt.getConditionStub(csLayout.getConditionStubId());// the condition stub
			startRow = 0;// the horizontal condition stubs will be treated as horizontal
			rowCount = csLayout.getCellCount();// start with all the rows

			// Count 0 with a stub count of 1 makes the horizontal stub count as the last stub. Its
			// matches go to the column list, because its layout type is 0.
			fActivationColumn = getMatchingCellIndex(cs, csLayout, startRow, rowCount, cEvent,ruleToken,0,1,returnMultipleMatch);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException("Exception while evaluating the decision table: " + ex.getMessage(), ex);
		} finally {
			// Emptying the stack here also covers a thrown exception, so no nodes leak into the
			// next evaluation.
			this.nodeContainer.clear();
		}
	}// protected void evaluateDecisionTable(DecisionTable dt)

	/**
	 * Returns the activation row
	 */
	public int getActivationRow() {
		return fActivationRow;
	}
	
	/**
	 * Returns the activation column
	 */
	public int getActivationColumn() {
		return fActivationColumn;
	}
	
	/**
	 * Returns the field itself. The next evaluation clears and refills it.
	 */
	public List getActivationRows(){
		return factivationContainer;
	}
	
	public List getActivationColumns(){
		return factivationColumnContainer;
	}

	/**
	 * Method to condition if an action can be fired.
	 * 
	 * @return true if an action can be fired
	 */
	public boolean canFireActions(DecisionTable dt) {
		// In multiple-match mode fActivationRow can end as -1 while rows were recorded, so the
		// list is checked first.
		boolean retVal = true;
		if(this.factivationContainer.size()==0)
		{
			retVal = fActivationRow != -1;
		}
			TableLayout tLayout = dt.getTableLayout();
			if (retVal&&tLayout.hasHorizontalConditionStub()&&this.factivationColumnContainer.size()==0) {
				retVal = fActivationColumn != -1;
			}
		return retVal;
	}

	/**
	 * Method to fire the actions that are attached to the activated rows
	 * and columns.
	 */
	public void fireActions(DecisionTable dt, Activation activation)
			throws Exception {

		if (!this.canFireActions(dt)) {
			return;// the actions cannot be fired
			// because no match was found
		}
		TableLayout dtLayOut = dt.getTableLayout();
		if(dtLayOut.hasHorizontalConditionStub()){
		// Columns are the outer loop and rows the inner one. fActivationColumn is overwritten for
		// each column.
		for(int k=0;k<this.factivationColumnContainer.size();k++){
			fActivationColumn = ((Integer)this.factivationColumnContainer.get(k)).intValue();
			this.fireTheActionsWithoutChecking(dt,activation);
		}
		}else{
			// Without a horizontal stub, evaluation left fActivationColumn at -1.
			this.fireTheActionsWithoutChecking(dt,activation);
		}
	}//public void fireActions(DecisionTable dt)
	
	
	/**
	 * Method to set the condition evaluator.
	 * 
	 * @param cEval the new condition evaluator
	 */

	protected void setConditionEvaluator(ConditionEvaluator cEval) {
		this.conditionEvaluator = cEval;
		this.conditionValueEvaluator.setConditionEvaluator(cEval);
	}

	protected void setConditionValueEvaluator(ConditionValueEvaluator condValEvaluator)
	{
		this.conditionValueEvaluator = condValEvaluator;
	}
	
	
	/**
	 * Fire the actions.
	 * 
	 * @param dt the dt
	 * @param activation the activation
	 * 
	 * @throws Exception the exception
	 */
	protected void fireTheActionsWithoutChecking(DecisionTable dt, Activation activation) throws Exception 
	{
		dt.getTableLayout();
		// fActivationRow is overwritten for each row. After the loop it holds the last row fired.
		for(int j=0;j<this.factivationContainer.size();j++){
		this.fActivationRow = ((Integer)this.factivationContainer.get(j)).intValue();
		ActionValueKey avk = DecisionTableOperationsHelper.getActionValueKey(dt,this.fActivationColumn,this.fActivationRow,null);
		int asCount = dt.getActionStubCount();
		TableLayout tl1= dt.getTableLayout();
		// Indexed by action stub layout position. An entry stays null where the cell has no action
		// value for that stub.
		ActionValueEvent avEvents[] = new ActionValueEvent[asCount];
		for (int i = 0; i < asCount; i++) {

			ActionStubLayout asl = tl1.getActionStubLayoutAt(i);
			String stubId = asl.getActionStubId();
			ActionStub as = dt.getActionStub(stubId);

			ActionValue av = as.getActionValue(avk);
			if (av != null) {
				ActionValueEvent ave = new ActionValueEvent(projectName,rulesetName, dt.getName(), av);
				if(activation==null)
				{
					this.fireActionsWithoutActivation(dt,ave,as);	
				}else
					{
					this.decideCourseOfAction(ave, as,activation);
					}
				avEvents[i] = ave;
			}
		}//for (int i = 0; i < asCount; i++) {
		// Called once per activated row, even when every entry is null.
		this.createRowEvent(dt, avEvents);
		} //for(int j=0;j<factivationContainer.size();j++)
	}
	
	/**
	 * Method to fire the actions of an action value directly.
	 * 
	 * @param dt the dt
	 * @param ave the action value event
	 * @param as the as
	 * 
	 * @throws Exception the exception
	 */
	protected void fireActionsWithoutActivation(DecisionTable dt,ActionValueEvent ave, ActionStub as) throws Exception 
	{
		Object action = as.getAction();
		ActionValue av = ave.getActionValue();
		
		Expression exp =  av.getExpression();
		// A cell without an expression carries its own list of additional actions. Type 1
		// evaluates and type 5 assigns; any other type is rejected.
		if (exp == null) 
		{
			//there is no expression, it means that there are other actions to
			//be invoked
			List<AbstractROMObject> actions = av.getActions();
			for (AbstractROMObject abstractROMObject : actions) {
				if (abstractROMObject instanceof Action) {
					
					Action act = (Action) abstractROMObject;
					int actionType = act.getType();
					// 1 = evaluate, 5 = assign
					if (actionType == Action.EVALUATE) 
						{
						List<Argument> argList = act.getArgumentsList();
						performEvaluateAction(act, argList);
					}else if(actionType == Action.ASSIGN){
						//add resolver and update variable
						AssignmentValue assv = act.getAssignmentValue();
						Expression expression = assv.getValue();
						Value val = this.evaluateExpression(expression);
						Variable variable = this.token.getFactResolver().getVariable(act.getVarName());
						if(variable == null)
						{
							throw new RuleException("No variable found with name: "+act.getVarName());
						}
						variable.setActualValue(val);
					}else{
						throw new Exception("Only Evaluate and Assign actions are supported in Additional Action Cell in Decision Table");
					}
				}else{
					// Any entry that is not an Action is cast to XmlAction.
					XmlAction act = (XmlAction)abstractROMObject;
					List<Argument> argList = act.getArgumentsList();
					performEvaluateXmlAction(act,argList);
				}
			}
			return;
		}
		if(action instanceof Action){
			Action act = (Action)action;
			int actionType = act.getType();
			if(actionType == Action.EVALUATE)
			{
				List<Argument> argList = act.getArgumentsList();
				// Here an evaluate action without exactly one argument is skipped, while
				// decideCourseOfAction rejects it.
				if (argList == null || argList.size() != 1) 
					{
						return;
					}
				
				Argument arg = argList.get(0);
				// The cell's expression becomes the argument value before the stub's method is
				// called.
				arg.setValue(exp);
				performEvaluateAction(act, argList);
			}else if(actionType == Action.ASSIGN)
			{
				// The expression is stored on the action as its assignment value and also
				// evaluated right away into the named variable.
				AssignmentValue assv = new AssignmentValue();
				assv.setValue(exp);
				act.setAssignmentValue(assv);
				Value val = this.evaluateExpression(exp);
				Variable variable = this.token.getFactResolver().getVariable(act.getVarName());
				if(variable == null)
				{
					throw new RuleException("No variable found with name: "+act.getVarName());
				}
				variable.setActualValue(val);
			}else{
				throw new Exception("Only Evaluate and Assign action are supported in Decision Table");
			}
		}else{
			XmlAction act = (XmlAction)action;
			List argList = act.getArgumentsList();
			if (argList == null || argList.size() != 1) {
				throw new Exception("Action can take one and only one argument: " + act);
			}
			Argument arg = (Argument)argList.get(0);
			arg.setValue(exp);
			
			performEvaluateXmlAction(act, argList);
		}
	}// protected void fireActions(ActionValueEvent ave,ActionStub as)
	
	
	
	/**
	 * Perform the action.
	 * 
	 * @param action the action
	 * @param argList the arg list
	 * 
	 * @return the value
	 */
	private Value performEvaluateAction(Action action, List<Argument> argList)
	{
		SimpleExp simpExp = new SimpleExp();
		Reference ref = null;
		if(action.getVarName() != null){
			VariableReference varRef = new VariableReference();
			varRef.setArguments(argList);
			varRef.setMethodName(action.getMethodName());
			varRef.setVarName(action.getVarName());
			simpExp.setVariableReferenceValue(varRef);
		}else{
		ref = new Reference();
		ref.setArguments(argList);
		ref.setClassName(action.getClassName());
		ref.setMethodName(action.getMethodName());
		simpExp.setReferenceValue(ref);
		}
		return evaluateExpression(simpExp);
	}
	
	/**
	 * Perform the XML action.
	 * 
	 * @param xmlAction the action
	 * @param argList the arg list
	 * 
	 * @return the value
	 */
	private Value performEvaluateXmlAction(XmlAction xmlAction, List<Argument> argList)
	{
		
		XmlReference ref = new XmlReference();
		ref.setArguments(argList);
		ref.setXpath(xmlAction.getXpath());
		ref.setMethodName(xmlAction.getMethodName());
		ref.setPropName(xmlAction.getPropertyName());
		ref.setSchemaName(xmlAction.getSchemaName());
		ref.setElemName(xmlAction.getElementName());
		ref.setReturnType(xmlAction.getReturnType());
		SimpleExp simpExp = new SimpleExp();
		simpExp.setXmlReferenceValue(ref);
		
		return evaluateExpression(simpExp);
	}
	
	/**
	 * Evaluate the expression.
	 * 
	 * @param exp the exp
	 * 
	 * @return the value
	 */
	private Value evaluateExpression(Expression exp)
	{
		Value val = null;
		try{
		// Every failure is rethrown unchecked with the same message prefix.
		val = this.expressionEvaluator.evaluateExpression(exp,this.token,true);
		} catch (InsufficientDataForEvaluationException e) {
			throw new RuntimeException("Exception while evaluating the decision table: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new RuntimeException("Exception while evaluating the decision table: " + e.getMessage(), e);
		}
		return val;
	}

	/**
	 * Method to decide course of action.
	 * 
	 * @param ave the ave
	 * @param as the as
	 * @param activation the activation
	 * 
	 * @throws Exception the exception
	 */
	protected void decideCourseOfAction(ActionValueEvent ave,ActionStub as,Activation activation) throws Exception {
		// Prepares actions the same way as fireActionsWithoutActivation, but hands them to the
		// activation instead of running them.
		Object action = as.getAction();
		
		ActionValue av = ave.getActionValue();

		Expression exp =  av.getExpression();
		if (exp == null) 
		{
			//there is no expression, it means that there are other actions to
			//be invoked
			List<AbstractROMObject> actions = av.getActions();
			for (AbstractROMObject abstractROMObject : actions) {
				if (abstractROMObject instanceof Action) {
					Action act = (Action) abstractROMObject;
					int actionType = act.getType();
					// 1 = evaluate, 5 = assign
					if (actionType == Action.EVALUATE) 
						{
						activation.decideCourseOfAction(act);
					}else if(actionType == Action.ASSIGN){
						activation.decideCourseOfAction(act);
					}else{
						throw new Exception("Only Evaluate and Assign actions are supported in Additional Action Cell in Decision Table");
					}
				}else{
					XmlAction act = (XmlAction) abstractROMObject;
					activation.decideCourseOfAction(act);
				}
			}
			
			return;
		}
		if(action instanceof Action)
			{
			Action act = (Action)action;
			int actionType = act.getType();
			if(actionType == Action.EVALUATE)
				{
				List<Argument> argList = act.getArgumentsList();
				// Unlike direct firing, a wrong argument count is an error here.
				if (argList == null || argList.size() != 1) 
					{
						throw new Exception("action can take one and only one argument: " + act);
					}
				Argument arg = argList.get(0);
				arg.setValue(exp);
			}else if(actionType == Action.ASSIGN)
			{
				AssignmentValue assv = new AssignmentValue();
				assv.setValue(exp);
				act.setAssignmentValue(assv);
			}else{
				throw new Exception("Only Evaluate and Assign action are supported in Decision Table");
			}
			activation.decideCourseOfAction(act);
			
		}else{
			XmlAction act = (XmlAction)action;
			List argList = act.getArgumentsList();
			if (argList == null || argList.size() != 1) 
			{
				throw new Exception("Action can take one and only one argument: " + act);
			}
			Argument arg = (Argument)argList.get(0);
			arg.setValue(exp);
			activation.decideCourseOfAction(act);
		}
	}// protected void decideCourseOfAction(ActionValueEvent ave,ActionStub as)
	
	/**
	 * Method to create row event.
	 * 
	 * @param dt the dt
	 * @param avEvents the av events
	 */
	protected void createRowEvent(DecisionTable dt, ActionValueEvent[] avEvents) 
	{
		
	}
	
	/**
	 * Finds the index of the matching cell of a condition stub.
	 * 
	 * @param cs the cs
	 * @param csLayout the cs layout
	 * @param startRow the start row
	 * @param rowCount the row count
	 * @param cEvent the condition event
	 * @param token the rule token
	 * @param count the position of the condition stub
	 * @param verticalStubCount the number of condition stubs
	 * @param multipleMatch whether multiple matches are collected
	 * 
	 * @return the matching cell index
	 * 
	 * @throws Exception the exception
	 */
	protected int getMatchingCellIndex(ConditionStub cs, ConditionStubLayout csLayout, int startRow, int rowCount,ConditionEvent cEvent,RuleToken token,int count,int verticalStubCount,boolean multipleMatch) throws Exception{

		/* in a vertical stub we search only for the initial rows
		 * when the last datastub is accessed then all the matching rows
		 * are recorded
		 */
		SimpleFact simpleFact = cEvent.getSimpleFact();
		Expression lValue = cs.getLValue();
		simpleFact.setLValue(cs.getLValue());// the L value of the expression

		Cell cell = null;
		int endRow = rowCount - 1;
		boolean foundConditionValue = false;
		int layoutType = csLayout.getLayoutType();
		// j advances by whole cell spans, so it always lands on the first row of a cell. Example:
		// spans 2 and 3 from row 0 visit rows 0 and 2, then stop at 5.
		for(int j=startRow;j<=endRow;){
			// A range running past the layout means no match.
			if(j>= csLayout.getCellCount()){
				return -1;
			}
			cell = csLayout.getCell(j);
			// A non-positive span would never advance j, so the scan stops with no match.
			if(cell.getSpan()<=0){
				System.out.println("Something wrong, span cannot be negative for this cell!!!");
				return -1;
			}
			ConditionValue cValue= cs.getConditionValue(cell.getRefId());
			ConditionValueEvent cvEvent = new ConditionValueEvent(projectName, rulesetName, decisionTableName, cValue);
			cvEvent.setHeaderExpression(lValue);
			boolean result = this.conditionValueEvaluator.evaluateConditionValue(cvEvent, token);
			if(result)
			{
				if(!multipleMatch){
					// Rows or columns are recorded only at the last stub. The layout type decides
					// which list: 1 for rows, 0 for columns.
					if(count==(verticalStubCount-1) && layoutType==ConditionStubLayout.VERTICAL_LAYOUT){
						this.factivationContainer.add(new Integer(j));
					}
					else if(count==(verticalStubCount-1) && layoutType==ConditionStubLayout.HORIZONTAL_LAYOUT)
					{
						this.factivationColumnContainer.add(new Integer(j));
					}
					// Single-match mode returns the first matching cell.
					return j;
				}else{
					if(count==(verticalStubCount-1) && layoutType==ConditionStubLayout.VERTICAL_LAYOUT){
						this.factivationContainer.add(new Integer(j));
						// At the last stub every matching cell in the range is recorded. The scan
						// goes on and finally returns -1.
						j+=cell.getSpan();
						continue;
					}else if(count==(verticalStubCount-1) && layoutType==ConditionStubLayout.HORIZONTAL_LAYOUT){
						this.factivationColumnContainer.add(new Integer(j));
						j+=cell.getSpan();
						continue;
					}else{
						// Above the last stub, only the first match is returned even in
						// multiple-match mode. Its siblings are reached later by backtracking.
						return j;
					}
				}
			}
			else{
				j+=cell.getSpan();
			}
		}
		return -1;
	}
	
	/**
	 * Evaluates the simple fact of a condition event.
	 * 
	 * @param cEvent the condition event
	 * @param ruleToken the rule token
	 * 
	 * @return the result of the evaluation, false if there is no rhs value
	 * 
	 * @throws Exception the exception
	 */
	protected boolean evaluateTheSimpleFact(ConditionEvent cEvent,RuleToken ruleToken) throws Exception{

		SimpleFact simpleFact = cEvent.getSimpleFact();
		Expression rValue = simpleFact.getRValue();

		// A condition without a right-hand value never matches.
		if (rValue == null) {
			System.out.println("ERROR: DTE: Ignoring null rhs value");
			return false;
		} else {
			rValue.toString();
		}

		return this.conditionEvaluator.evaluateSimpleFact(cEvent, ruleToken,true);
	}

	/**
	 * Method to reset.
	 */
	protected void reset()
	{
		fActivationColumn = -1;
		fActivationRow = -1;
		factivationContainer.clear();
		this.factivationColumnContainer.clear();
		token = null;
	}

	/**
	 * Method to init.
	 */
	protected void init() {
		
	}
	
	/**
	 * One matched parent cell: nodeId is its first row and rowCount its span. nextSiblingNodeID is
	 * the row just past it, and conditionStubPosition is the index of its vertical stub.
	 */
	private class DTNodeContainer{
		private int nextSiblingNodeID=0;
		private int rowCount=0;
		private int conditionStubPosition=0;
		private int nodeId=0;
		public int getNextSiblingNodeID() {
			return nextSiblingNodeID;
		}
		public void setNextSiblingNodeID(int nextSiblingNodeID) {
			this.nextSiblingNodeID = nextSiblingNodeID;
		}
		public int getRowCount() {
			return rowCount;
		}
		public void setRowCount(int rowCount) {
			this.rowCount = rowCount;
		}
		public int getConditionStubPosition() {
			return conditionStubPosition;
		}
		public void setConditionStubPosition(int conditionStubPosition) {
			this.conditionStubPosition = conditionStubPosition;
		}
		public int getNodeId() {
			return nodeId;
		}
		public void setNodeId(int nodeId) {
			this.nodeId = nodeId;
		}
	}

}
