/*
 * Builds the converter for documents whose root element is "ruleset" by registering one handler
 * instance per element type. The handlers do not call each other directly. For example,
 * RulesetConversionHandler and RuleFlowConversionHandler pass every child object or element to the
 * conversion context, which has to find a matching handler among those registered here. A handler
 * type therefore has to be added here for its element to be read or written inside a ruleset.
 * clone builds a new instance through this constructor and copies nothing from the current one.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.Converter;

public class RulesetConverter extends Converter {
    
    public RulesetConverter() {
        // "ruleset" names the root element that RulesetConversionHandler writes and reads.
        super("ruleset");
        
        // The root handler writes variables, action rules, tasks, decisions, ruleflows, decision
        // tables, mutex rules, properties, effectivities, the namespace table, the function
        // signature and reused resources as children. Each of those needs its handler registered
        // below.
        addConversionHandler(new RulesetConversionHandler());
        addConversionHandler(new ActionRuleConversionHandler());
        addConversionHandler(new MutexRuleConversionHandler());
        addConversionHandler(new SimpleFactConversionHandler());
        addConversionHandler(new LeftRightValueConversionHandler());
        addConversionHandler(new SimpleExpConversionHandler());
        addConversionHandler(new SimpleExpListConversionHandler());
        addConversionHandler(new ReferenceConversionHandler());
        addConversionHandler(new XmlReferenceConversionHandler());
        addConversionHandler(new PrimitiveConversionHandler());
        addConversionHandler(new AndFactConversionHandler());
        addConversionHandler(new OrFactConversionHandler());
        addConversionHandler(new ActionConversionHandler());
        addConversionHandler(new XmlActionConversionHandler());
        addConversionHandler(new AssignmentValueConversionHandler());
        addConversionHandler(new ArgumentConversionHandler());
        addConversionHandler(new VariableConversionHandler());
        addConversionHandler(new GenericTypeConversionHandler());
        addConversionHandler(new VariableReferenceConversionHandler());
        addConversionHandler(new PreconditionConversionHandler());
        addConversionHandler(new EffectiveDateAndTimeConversionHandler());
        addConversionHandler(new EffectivityConversionHandler());
        // The property set handler produces the Properties objects that both the ruleset and the
        // ruleflow handlers check for among their children.
        addConversionHandler(new PropertySetConversionHandler());
        addConversionHandler(new RefActionConversionHandler());
        // These handlers cover a decision table and its parts: condition and action stubs, their
        // values, the table and stub layouts, and cells.
        addConversionHandler(new DecisionTableConversionHandler());
        addConversionHandler(new ConditionStubConversionHandler());
        addConversionHandler(new ConditionValueConversionHandler());
        addConversionHandler(new ActionStubConversionHandler());
        addConversionHandler(new ActionValueConversionHandler());
        addConversionHandler(new TableLayoutConversionHandler());
        addConversionHandler(new ConditionStubLayoutConversionHandler());
        addConversionHandler(new ActionStubLayoutConversionHandler());
        addConversionHandler(new CellConversionHandler());
        addConversionHandler(new SimpleRangeExpressionConversionHandler());
        addConversionHandler(new CompoundRangeExpressionConversionHandler());
        // The namespace table handler and the three function signature handlers match the optional
        // namespacemappings and rulesetfunctionsignature children of a ruleset.
        addConversionHandler(new NameSpaceTableConversionHandler());
        addConversionHandler(new RulesetFunctionSignatureConversionHandler());
        addConversionHandler(new RulesetFunctionParameterConversionHandler());
        addConversionHandler(new RulesetFunctionResultConversionHandler());
        
        // These handlers cover tasks, along with the local variables, entity references and task
        // actions inside them.
        addConversionHandler(new TaskConversionHandler());
        addConversionHandler(new LocalVariableConversionHandler() );
        addConversionHandler(new EntityRefConversionHandler());
        addConversionHandler(new TaskActionConversionHandler());
        
        // These handlers cover rule flows. RuleFlowConversionHandler turns each child into a node,
        // annotation, layout or property set through the context, so node, connector, annotation,
        // layout and UI-data handlers are needed to rebuild a flow.
        addConversionHandler(new RuleFlowConversionHandler());
        addConversionHandler(new StartNodeConversionHandler());
        addConversionHandler(new ErrorNodeConversionHandler());
        addConversionHandler(new EndNodeConversionHandler());
        addConversionHandler(new ActivityConversionHandler());
        addConversionHandler(new GatewayConversionHandler());
        addConversionHandler(new NamedConditionConversionHandler());
        addConversionHandler(new LoopConversionHandler());
        addConversionHandler(new ConnectorConversionHandler());
        addConversionHandler(new EntityRefConversionHandler());
        // The Decision objects read here are what
        // RulesetConversionHandler.updateGatewayWithDecisionGateway looks up by guid to attach to
        // gateways after all children are read.
        addConversionHandler(new DecisionConversionHandler());
        addConversionHandler(new TaskConversionHandler());
        addConversionHandler(new LocalVariableConversionHandler());
        addConversionHandler(new AnnotationConversionHandler());
        addConversionHandler(new AnnotationConnectorConversionHandler());
        addConversionHandler(new FlowLayoutConversionHandler());
        addConversionHandler(new ElementUIDataConversionHandler());
        addConversionHandler(new ShapeUIDataConversionHandler());
        addConversionHandler(new ConnectorUIDataConversionHandler());
        addConversionHandler(new PointConversionHandler());
        addConversionHandler(new BendPointConversionHandler());
        addConversionHandler(new ReUsedResourcesConversionHandler());
        addConversionHandler(new EntityReferencesListConversionHandler());
        
    }
    
    /**
     * Clone the converter to another converter of same type.
     * @return The clone of the RulesetConverter.
     */
    @Override
    public Object clone(){
    	// Using the constructor gives the clone new handler instances and the full list registered
    	// above, independent of this converter's handlers.
    	return new RulesetConverter();
    }
}
