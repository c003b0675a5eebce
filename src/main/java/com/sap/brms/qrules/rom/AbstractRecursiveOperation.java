/*
 * Supplies a do-nothing RecursiveOperation: every operateOn callback here has an empty body, so a
 * subclass overrides only the node types it needs. ROM objects such as Action and ActionRule drive
 * the walk in their own doRecursive methods. Each calls its own callback first and then recurses
 * into its children, so an override sees a parent before its contents. The class holds no state of
 * its own and is Serializable, so subclasses can be serialized together with whatever fields they
 * add.
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;

/**
 * This abstract class does not do anything, so classes can override only the
 * needed methods.
 */
public class AbstractRecursiveOperation implements RecursiveOperation, Serializable
{

    /*
     * Default implementations
     */
    public void operateOnAction(Action action) {
    }


    /**
     * ActionRule.doRecursive calls this first and then visits the rule's preconditions, left-hand
     * facts, right-hand actions and any effective date, in that order, so an override here runs
     * before any callback fires for that rule's contents.
     */
    public void operateOnActionRule(ActionRule actionRule) {
    }


    /**
     * Action.doRecursive reaches arguments only when the action has no assignment value, so an
     * assignment action does not trigger this callback for its arguments.
     */
    public void operateOnArgument(Argument argument) {
    }


    public void operateOnCell(Cell cell) {
    }


    public void operateOnDecision(Decision decision) {
    }


    public void operateOnDecisionTable(DecisionTable dTable) {
    }


    /**
     * ActionRule calls this only when its dateAndTime is non-null, and last among that rule's
     * children.
     */
    public void operateOnEffectiveDateAndTime(EffectiveDateAndTime dateAndTime) {
    }


    public void operateOnEntityRef(EntityRef entityReference) {
    }


    public void operateOnLocalVariable(LocalVariable localVariable) {
    }


    public void operateOnAndFact(AndFact andFact) {
    }


    public void operateOnOrFact(OrFact orFact) {
    }
    

    /**
     * An ActionRule's preconditions are visited in list order, ahead of its facts.
     */
    public void operateOnPrecondition(Precondition precondition) {
    }


    public void operateOnRuleset(Ruleset ruleset) {
    }


    public void operateOnSimpleExpList(SimpleExpList simpleExpList) {
    }


    public void operateOnSimpleExp(SimpleExp simpleExp) {
    }


    public void operateOnSimpleFact(SimpleFact simpleFact) {
    }


    public void operateOnVariableReference( VariableReference variableReference ) {
    }


    public void operateOnVariable( Variable variable ) {
    }


    public void operateOnXmlAction( XmlAction xmlAction ) {
    }


    public void operateOnRetractTaskAction( RetractTaskAction retractTaskAction ) {
    }


    /**
     * ActionRule.doRecursive dispatches RefAction entries of its right-hand list here, in list
     * order alongside Action and XmlAction entries; objects of any other type in that list are
     * skipped.
     */
    public void operateOnRefAction( RefAction refAction ) {
    }


    public void operateOnActionValue( ActionValue actionValue ) {
    }


    public void operateOnConditionValue( ConditionValue conditionValue ) {
    }


    /**
     * Action.doRecursive visits its assignment value instead of its arguments whenever one is set,
     * so this callback and operateOnArgument are never both reached from the same action.
     */
    public void operateOnAssignmentValue( AssignmentValue assignmentValue ) {
    }


    public void operateOnAssignTaskAction( AssignTaskAction assignTaskAction ) {
    }


    public void operateOnApplyRuleTaskAction( ApplyRuleTaskAction applyRuleTaskAction ) {
    }


    public void operateOnApplyRulesetTaskAction( ApplyRulesetTaskAction applyRulesetTaskAction ) {
    }


    public void operateOnEvaluateTableTaskAction( EvaluateTableTaskAction evaluateTableTaskAction ) {
    }


    public void operateOnConditionalTaskAction( ConditionalTaskAction conditionalTaskAction ) {
    }


    public void operateOnIfThenBlockTA( IfThenBlockTA ifThenBlockTA ) {
    }


    public void operateOnAssertTaskAction( AssertTaskAction assertTaskAction ) {
    }


    public void operateOnExecuteTaskAction( ExecuteTaskAction executeTaskAction ) {
    }


    public void operateOnTableLayout( TableLayout tableLayout ) {
    }


    public void operateOnUIData( UIData uiData ) {
    }


    public void operateOnConditionStub( ConditionStub conditionStub ) {
    }


    public void operateOnActionStub( ActionStub actionStub ) {
    }


    public void operateOnConditionStubLayout( ConditionStubLayout conditionStubLayout ) {
    }


    public void operateOnActionStubLayout( ActionStubLayout actionStubLayout ) {
    }


    public void operateOnReference( Reference reference ) {
    }


    public void operateOnPrimitive( Primitive primitive ) {
    }


    public void operateOnForEachTaskAction( ForEachTaskAction forEachTaskAction ) {
    }


    public void operateOnWhileTaskAction( WhileTaskAction whileTaskAction ) {
    }


    public void operateOnLoopBreakTaskAction( LoopBreakTaskAction loopBreakTaskAction ) {
    }


    public void operateOnLoopContinueTaskAction( LoopContinueTaskAction loopContinueTaskAction ) {
    }


    public void operateOnTask( Task task ) {
    }


    public void operateOnProject( Project project ) {
    }


    public void operateOnXmlReference( XmlReference xmlReference ) {
    }

    public void operateOnCompoundRangeExpression( CompoundRangeExpression cve ) {
    }


    public void operateOnSRE( SimpleRangeExpression sve ) {
    }


    public void operateOnMutexRule( MutexRule mutexRule ) {
    }


    public void operateOnRulesetFunctionParameter( RulesetFunctionParameter rulesetFunctionParameter ) {
    }


    public void operateOnRulesetFunctionResult( RulesetFunctionResult rulesetFunctionResult ) {
    }


    public void operateOnRulesetFunctionSignature( RulesetFunctionSignature rulesetFunctionSignature ) {
    }


    public void operateOnConnector( Connector connector ) { 
    }

    
    public void operateOnEndNode( EndNode node ) { 
    }

    
    public void operateOnErrorNode( ErrorNode node ) { 
    }

    
    public void operateOnGateway( Gateway gateway ) { 
    }
    
    public void operateOnNamedCondition( NamedCondition condition ) { 
    }    
    
    public void operateOnActivity( Activity activity ) { 
    }

    public void operateOnRuleFlow( RuleFlow flow ) { 
    }
    
    public void operateOnStartNode( StartNode node ) {
    }

    
    public void operateOnRuleActivityLoop( Loop loop ) {
    }




	public void operateOnEffectivity(Effectivity dateAndTime)
	{
		
	}




	public void operateOnAnnotation(Annotation annotation)
	{
		
	}




	public void operateOnAnnotationConnector(AnnotationConnector annotationConnector)
	{
		
	}




	public void operateOnBendPoint(BendPoint bendPoint)
	{
	}




	public void operateOnElementUIData(ElementUIData elementUIData)
	{
		
	}




	public void operateOnFlowLayout(FlowLayout flowLayout)
	{
		
	}




	/**
	 * Leaving a callback empty only skips work at that node; each object's own doRecursive makes
	 * the descent into children, so their contents are still visited.
	 */
	public void operateOnPoint(Point point)
	{
		
	}


}
