package com.sap.brms.qrules.rom;

/**
 * <p>
 * And here we define <b>all</b> the operations:
 * </p>
 */
public interface RecursiveOperation {

    // Utility
    public void operateOnActionStubLayout( ActionStubLayout asl );

    /**
     * Each node's doRecursive calls its own operateOn method first and then descends into its
     * children, e.g. Reference calls operateOnReference and then doRecursive on each argument, so
     * an implementation always sees a parent before its children.
     */
    public void operateOnConditionStubLayout( ConditionStubLayout csl );


    // container
    public void operateOnDecisionTable( DecisionTable dt );

    /**
     * RenameDecisionOperation renames through this callback, acting only on the first decision
     * whose name matches.
     */
    public void operateOnDecision( Decision d );


    // Condition
    public void operateOnCell( Cell c );


    // action
    public void operateOnActionStub( ActionStub a );

    public void operateOnAction( Action a );


    // precondition
    public void operateOnPrecondition( Precondition p );


    // Signatures

    /**
     * I call this method for a Fact expression in a RuleSet Function
     *
     * @param f a Fact in a RuleSet function
     */
    public void operateOnSimpleFact( SimpleFact f );

    /**
     * I call this method for a AndFact expression in a RuleSet Function
     *
     * @param f a AndFact in a RuleSet function
     */
    public void operateOnAndFact( AndFact f );

    /**
     * I call this method for a OrFact expression in a RuleSet Function
     *
     * @param f a OrFact in a RuleSet function
     */
    public void operateOnOrFact( OrFact f );

    /**
     * I call this method for a precondition function on a fact
     *
     * @param c a fact reference in a RuleSet function
     */
    public void operateOnReference( Reference c );

    /**
     * I call this method for an argument of a reference
     *
     * @param c an argument
     */
    public void operateOnArgument( Argument c );

    public void operateOnPrimitive( Primitive p );


    // XOM Signatures

    /**
     * I call this method for a ruleset function signature
     *
     * @param f RuleSetFunctionSignature
     */
    public void operateOnRulesetFunctionSignature( RulesetFunctionSignature f );

    /**
     * I call this method for recursion on each ruleset function parameter
     *
     * @param c RulesetFunctionParameter
     */
    public void operateOnRulesetFunctionParameter( RulesetFunctionParameter c );

    /**
     * I call this method for recursion on ruleset function result
     *
     * @param c RulesetFunctionResult
     */
    public void operateOnRulesetFunctionResult( RulesetFunctionResult c );

    /**
     * Recursion on an expression
     *
     * @param e SRE expression
     */
    public void operateOnSRE( SimpleRangeExpression e );
    public void operateOnCompoundRangeExpression( CompoundRangeExpression c );
    public void operateOnAssignmentValue( AssignmentValue a );
    public void operateOnXmlAction( XmlAction xa );
    public void operateOnXmlReference( XmlReference xr );
    
    /**
     * Updates an expression (from an action or a condition)
     *
     * @param e expression
     */
    public void operateOnSimpleExp( SimpleExp e );

    /**
     * Updates an expression (from an action or a condition)
     *
     * @param exp expression
     */
    public void operateOnSimpleExpList( SimpleExpList exp );

    /**
     * Updates the action value (description) of a decision table or a ruleset function
     *
     * @param a action (value)
     */
    public void operateOnActionValue( ActionValue a );

    /**
     * Updates the condition boolean expression of a decision table or a ruleset function
     *
     * @param c condition expression
     */
    public void operateOnConditionValue( ConditionValue c );

    /**
     * Updates the variable reference in a decision table
     *
     * @param d variable reference
     */
    public void operateOnVariableReference( VariableReference d );

    public void operateOnVariable( Variable d );

    public void operateOnTableLayout( TableLayout r );

    public void operateOnConditionStub( ConditionStub c );

    public void operateOnTask( Task t );

    public void operateOnEntityRef( EntityRef er );

    public void operateOnApplyRuleTaskAction( ApplyRuleTaskAction art );
    public void operateOnApplyRulesetTaskAction( ApplyRulesetTaskAction art );
    public void operateOnAssertTaskAction( AssertTaskAction ata );
    public void operateOnRetractTaskAction( RetractTaskAction rta );
    public void operateOnAssignTaskAction( AssignTaskAction taa );
    public void operateOnExecuteTaskAction( ExecuteTaskAction eta );
    public void operateOnForEachTaskAction( ForEachTaskAction ta );

    public void operateOnConditionalTaskAction( ConditionalTaskAction cta );
    public void operateOnIfThenBlockTA( IfThenBlockTA fta );

    public void operateOnLocalVariable( LocalVariable fta );


    public void operateOnEvaluateTableTaskAction( EvaluateTableTaskAction etta );

    public void operateOnLoopBreakTaskAction( LoopBreakTaskAction lbt );
    public void operateOnLoopContinueTaskAction( LoopContinueTaskAction lbc );
    public void operateOnWhileTaskAction( WhileTaskAction ata );

    public void operateOnEffectivity( Effectivity e );

    public void operateOnAnnotation( Annotation a );
    public void operateOnAnnotationConnector( AnnotationConnector acon );

    public void operateOnProject( Project p );

    /**
     * Ref2XmlRef rebuilds the rule's right hand side here, and RenameActionRuleOperation renames
     * the rule here.
     */
    public void operateOnActionRule( ActionRule ar );

    /**
     * Interface methods are implicitly public, so this is declared the same way as the others
     * despite the missing modifier.
     */
    void operateOnMutexRule( MutexRule ar );

    public void operateOnEffectiveDateAndTime( EffectiveDateAndTime eff );

    /**
     * Operates on a ruleset
     *
     * @param r ruleset
     */
    public void operateOnRuleset( Ruleset r );

    /**
     * RenameFlowOperation renames only the first flow whose name matches.
     */
    public void operateOnRuleFlow( RuleFlow flow );
    /**
     * Both rename operations use this to update the entity reference of an activity, matching on
     * the reference type "rule" or "flow".
     */
    public void operateOnActivity( Activity activity );
    public void operateOnGateway( Gateway gateway );
    public void operateOnConnector( Connector connector );

    public void operateOnStartNode( StartNode node );
    public void operateOnEndNode( EndNode node );
    public void operateOnErrorNode( ErrorNode node );

    /**
     * Called by RefAction.doRecursive before its dynamic reference expression, if any, is visited.
     */
    public void operateOnRefAction( RefAction ra );

    public void operateOnNamedCondition( NamedCondition nc );

    public void operateOnRuleActivityLoop( Loop loop );

    void operateOnFlowLayout( FlowLayout flowLayout );

    void operateOnElementUIData( ElementUIData elem );
    void operateOnUIData( UIData uidata );
    void operateOnBendPoint( BendPoint bp );
    void operateOnPoint( Point point );

}// interface RecursiveOperation
