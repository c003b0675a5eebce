package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.FlowEventFilter;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RuleStatistics;
import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network.ReteException;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.network.SDOMethodInvocationHelper;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.Loop;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.InfiniteTimeDuration;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.xml.XMLObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Engine which evaluates Flow Rules
 */
public class FlowEngine {
	private Ruleset ruleset;

    private IRuleEngineMediator ruleEngineMediator;

    private DefaultFlowEvaluationContext flowContext;

    private String abortMessage;

    private boolean wasAborted;

    private TimeDuration rulesetEffectiveDuration;

    private Object rulesetFunctionResult = null;

    private String rulesetFunctionResultType = null;

    /**
     * Constructs a new FlowEngine to run on the given ruleset.
     *
     * @param inputRuleset
     * @param ruleEngineMediator
     */
    public FlowEngine(Ruleset inputRuleset, IRuleEngineMediator ruleEngineMediator) throws RuleException {
        if (!"FlowRuleset".equals(inputRuleset.getType())) {
            throw new IllegalArgumentException("Not a FlowRuleset: "+inputRuleset.getName());
        }
        if(ruleEngineMediator == null) {
            throw new IllegalArgumentException("ruleEngineMediator must not be null");
        }

        this.ruleEngineMediator = ruleEngineMediator;
        // clone input ruleset.
        try {
            // The context and every later run work on this clone, not on inputRuleset.
            ruleset = (Ruleset) inputRuleset.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new ReteException(" Error in cloning ruleset", cnse);
        }

        flowContext = new DefaultFlowEvaluationContext(ruleEngineMediator, this.ruleset);
        EffectiveDateAndTime eff = ruleset.getEffectiveDateAndTime();
        if( eff != null ) {
            rulesetEffectiveDuration = eff.getTimeDuration();
        } else {
            // With no effective date, the shared infinite duration is used.
            rulesetEffectiveDuration = InfiniteTimeDuration.getInstance();
        }

    }

    /**
     * Get the Ruleset this was created for.
     *
     * @return Ruleset
     */
    public Ruleset getRuleset() {
        return ruleset;
    }

    /**
     * Add a IFlowExecutionListener to this RuleEngine. This listener will be called when
     * different Flow execution events occur.
     *
     * @param listener
     */
    public void addFlowExecutionListener(IFlowExecutionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        flowContext.addFlowExecutionListener(listener);
    }

    /**
     * Add an IFlowEventsListener to this flow engine - that would be executed when events happen during this run's
     * execution. This listener can be used to debug the execution.
     *
     * @param flowListener
     */
    public void addFlowEventsListener(IFlowEventsListener flowListener) {
        if (flowListener != null) {
            flowContext.addFlowEventListener(flowListener);
        }
    }

    /**
     * Add an IReteEventsListener to this flow engine. <p> The network listeners are called back at some
     * strategic points during the run of the flow engine. This listener can be used to debug the execution, by getting
     * the rete network's progress.
     *
     * @param reteListener
     */
    public void addReteEventsListener(IReteEventsListener reteListener) {        
        if (reteListener != null) {
            flowContext.addReteEventListener(reteListener);
        }
    }

    public void removeAllTheListeners() {
        flowContext.removeAllListeners();
    }


    /**
     * Remove a previously added IFlowExecutionListener from this RuleEngine's list of listeners.
     *
     * @param listener
     */
    public void removeFlowExecutionListener(IFlowExecutionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        flowContext.removeFlowExecutionListener(listener);
    }

    public TimeDuration getRulesetEffectiveDuration() {
        return rulesetEffectiveDuration;
    }

    public void execute(Collection facts) throws RuleException {
        if(facts == null) {
            throw new RuleException("facts asserted is null");
        }

        // Facts are asserted in iteration order, all before run starts. A null element throws
        // after the earlier elements have already been asserted.
        Iterator it = facts.iterator();
        while(it.hasNext()) {
            assertFact(it.next());
        }
        run();
    }

    public void setHasEventDetails(boolean value) {
        flowContext.setHasEventDetails(value);
    }

    public boolean isVariableInitialized(String varName) {
        return flowContext.isVariableInitialized(varName);
    }

    /**
     * Set the system date to be used for timecheck during flow execution
     * @param systemDate
     */
    public void setSystemDate(Calendar systemDate) {
    	flowContext.setSystemDate(systemDate);
    }

    /**
     * This method returns the system date used during flow execution.
     * @return
     */
    public Calendar getSystemDate() {
    	return flowContext.getSystemDate();
    }

    public int assertFact(Object obj) throws RuleException {
        if(obj == null) {
            throw new RuleException("null object can't be asserted to engine");
        }
        return flowContext.assertFactObject(obj);
    }

    /**
     * This method retracts the fact from the Flow Rule Engine.
     * 
     * @param reteFact
     */
    public void retractFact(RuleDataFact reteFact) throws FlowException {
        flowContext.retractFact(reteFact);
    }

    public void run() throws RuleException {
    	
    	String mainFlowName = ruleset.getMainFlowName();
    	String mainFlowGuid = ruleset.getMainFlowGuid();
    	
    	RuleFlow mainFlow = flowContext.getRuleFlow(mainFlowName,mainFlowGuid);

        if (mainFlow == null) {
            throw new RuleException("Main flow not found: " + mainFlowName);
        }

        wasAborted = false;
        abortMessage = null;

        // set which kinds of event details are to be collected
        setFlowEventDetailsInfo(flowContext);

        // The event detail flags are set before this first notification, so listeners see the
        // filter in force for the whole run.
        flowContext.notifyBeforeExecution(ruleset);

        // Reaching an end node or aborting skips computeFunctionResult. The function result is
        // therefore only recomputed when the main flow returns normally.
        try {
            // establish the root scope
            DefaultFlowEvaluationContext.RootScope rootscope = flowContext.getRootScope();
            // Clearing before the push keeps facts left in the root scope by an earlier run out of
            // this one.
            rootscope.clear();
            flowContext.pushScope(rootscope);
            // Execute main flow
            executeFlow(mainFlow);
            // compute the ruleset function result
            computeFunctionResult();
        } catch(EndFlowExecutionException ex) {
            // Execution ends as flow reached the EndNode
        } catch(AbortFlowExecutionException ex) {
            // Execution aborted with optional abort message
            wasAborted = true;
            abortMessage = ex.getAbortMessage();
        } catch(AbortException abortException) {
            wasAborted = true;
            abortMessage = abortException.getMessage();
        } catch(FlowControlException ex) {
            throw new RuleException(ex.getMessage(), ex);
        } finally {
            flowContext.popScope(); 
            flowContext.notifyAfterExecution(ruleset);
        }
    }


    /**
     * Executes a flow
     */
    private void executeFlow(RuleFlow flow) throws RuleException,
                EndFlowExecutionException, AbortFlowExecutionException,FlowControlException {
        flowContext.notifyBeforeExecution(flow);
        flowContext.notifyBeforeFlowExecution(flow.getName().getValue(), ruleset.getName());
        try {
            // the flow contains the start node. Once you get this node,
            // start traversing every node, using recursion.
            Node node = flow.getStartNode();
            executeNode(node, flow);
        }  catch(AbortFlowExecutionException abortException) {
            throw abortException;
        } catch(RuleException re) {
            // The location grows by one segment per enclosing flow on the way out. An error raised
            // two flows deep ends up with both flow names, innermost first.
            String location = re.getLocation() == null ? "" : re.getLocation();
            location = location + "/RuleFlow - "+ flow.getName();
            re.setLocation(location);
            throw re;
        } finally {
            flowContext.notifyAfterExecution(flow);
            flowContext.notifyAfterFlowExecution(flow.getName().getValue(), ruleset.getName());
        }
    }


    /**
     * Execute the Node. Depending on the type of node, different thing has to be done.
     */
    private void executeNode(Node node, RuleFlow flow) throws AbortFlowExecutionException,
                FlowControlException,RuleException {
        flowContext.notifyBeforeExecution(node);
        try {
            // Nodes are walked by recursion: each node calls executeNode on its successor inside
            // this try, so a node's after-execution event fires only after everything downstream
            // of it has finished, and the stack grows with the length of the path.
            switch(node.getNodeType()) {
                case Node.TYPE_START_NODE: // start node
                    // This is the begin node. So, just proceed to the next connector.
                    // as there can be only one start node, get the connector at index 0
                    StartNode startNode = (StartNode) node;
                    if (startNode.getOutgoingConnectors().length > 1) {
                        throw new FlowControlException("Start Node has more than one coneector coming out of it");
                    }

                    executeNode(startNode.getOutgoingConnectors()[0].getTargetNode(), flow);
                    break;
                case Node.TYPE_RULE_ACTIVITY: // activity node
                	// the node is a activity. But that does not make the node a rule activity. It can be either a rule activity 
                	// or a task or a nested flow. So, the different cases have to be handled separately.
                	
                    Activity activityNode = (Activity) node;

                    executeRuleActivity(activityNode, flow);

                    if (activityNode.getOutgoingConnectors().length > 1) {
                        throw new FlowControlException(activityNode.getEntityRef().getName() + " Node has more than one connector coming out of it");
                    }
                    
                    // get the single connector already present in there. Then, just proceed to that
                    executeNode(activityNode.getOutgoingConnectors()[0].getTargetNode(), flow);
                    break;
                case Node.TYPE_GATEWAY_NODE: // gateway node
                	// Gateway means that the node we have represents a decision that has to be executed.
                    Gateway gateway = (Gateway) node;

                    // FlowRule execution for a gateway will return the id of the satisfied alternative.
                    // If no alternative is satisfied, will return null and then the defaultConnector will be used.
                    String ncID = executeGateway(gateway);
                    // A null id means no alternative held. The default connector is then required,
                    // and its absence fails the flow with a FlowControlException.
                    if (ncID != null) {
                        if(gateway.getConnectorForNamedCondition(ncID) == null) {
                            throw new FlowControlException("No connector associated for satisfied named condition");
                        }
                        // Execute the connector that is associated with the alternative made
                        executeNode(gateway.getConnectorForNamedCondition(ncID).getTargetNode(), flow);
                    } else {
                        // If no alternative has been satisfied, then chose the default connector
                        if(gateway.getDefaultConnector() == null) {
                            throw new FlowControlException("Gateway has no default connector");
                        }
                        executeNode(gateway.getDefaultConnector().getTargetNode(), flow);
                    }
                    break;
                case Node.TYPE_ERROR_NODE: // error node
                	// if in case of abort activity node, we are going to have errors
                    ErrorNode abortNode = (ErrorNode) node;
                    // The error node's message becomes the abort message that run stores and
                    // getAbortMessage returns.
                    String abortMessage = abortNode.getMessage().getValue();
                    throw new AbortFlowExecutionException(abortMessage);
                // Any other node type ends this path. Nothing runs after it and control returns
                // back up the recursion.
                default:
                    break;
            }
        } finally {
            flowContext.notifyAfterExecution(node);
        }
    }

    /**
     * Execute a gateway. Figure out the connectors coming out of this node that is associated with the condition.
     * the condition is a rule that has to be executed.Do the right thing based on the result of the rule.
     */
    private String executeGateway(Gateway gateway) throws RuleException {
        flowContext.notifyBeforeExecution(gateway);
        flowContext.notifyBeforeGatewayExecution(gateway.getDecision().getName().getValue(), flowContext.getRuleset().getName());

        String satisfiedAlternative = null;
        String satisfiedAlternativeName = null;
        // The finally block builds the alternative name reported to listeners. When no id came
        // back, including when the decision threw, the name of the default connector's named
        // condition is reported.
        try {
        	// get the id of the satisfied alternative
            DecisionExecutor executor = flowContext.getDecisionExecutor(gateway.getDecisionId());
            satisfiedAlternative = executor.executeDecisionGateway();
            return satisfiedAlternative; 
        } finally {
            // Notify the flow event listeners
            if (satisfiedAlternative != null) {
                // We determine the name of the satisfied alternative,before Notifying the listeners of its completion.
                satisfiedAlternativeName = gateway.getDecision().getNamedConditionById(satisfiedAlternative).getName().getValue();
            } else {
                // We determine the name of the default alternative by looking for it's name in the decision.
                satisfiedAlternativeName = gateway.getDecision().getNamedConditionById(gateway.getDefaultConnector().getNamedCondition()).getName().getValue();
            }
            flowContext.notifyAfterExecution(gateway, satisfiedAlternativeName);
            flowContext.notifyAfterGatewayExecution(gateway.getDecision().getName().getValue(), satisfiedAlternativeName, flowContext.getRuleset().getName());
        }
    }

    /**
     * Execute the rule activity for a node.
     */
    private void executeRuleActivity(Activity activityNode, RuleFlow ruleFlow) throws RuleException, FlowControlException {
        flowContext.notifyBeforeExecution(activityNode);
        flowContext.notifyBeforeActivityExecution(activityNode.getEntityRef().getName(), activityNode.getEntityRef().getType(), flowContext.getRuleset().getName());
        try {
            // Before and after events are raised once for the whole activity, not once per loop
            // iteration.
            if(activityNode.getLoop() != null) {// loop is a optional property
                executeRuleActivityWithLoop(activityNode, ruleFlow);
            } else {
                executeRuleActivityWithOutLoop(activityNode, ruleFlow);
            }
        } finally {
              flowContext.notifyAfterExecution(activityNode);
              flowContext.notifyAfterActivityExecution(activityNode.getEntityRef().getName(), activityNode.getEntityRef().getType(), flowContext.getRuleset().getName());
        }

    }


    /**
     * Execute the rule activities other than with the 'loop'.
     */
    private void executeRuleActivityWithOutLoop(Activity activityNode, RuleFlow ruleFlow) throws RuleException, FlowControlException {
        EntityRef ref  = activityNode.getEntityRef();
        String type = ref.getType();

        // The entity reference type picks the kind of activity. "flow" and "task" are looked up by
        // name and guid; any other type is treated as a rule activity.
        if("flow".equals(type)) {
            // nested flow
    	   RuleFlow flow = flowContext.getRuleFlow(ref.getName(), ref.getGuid());
           if (flow==null) {
               throw new FlowException("Flow not found: "+ref.getName());
           }
           // An end node inside a nested flow ends only that nested flow. The exception is
           // swallowed here, so the calling flow goes on along the activity's outgoing connector.
           try {
               executeFlow(flow);
           } catch(EndFlowExecutionException ex) {
                //ignore
           }
        } else if("task".equals(type)) {
            // task. Note: this is a call out to java code so will be treated separately
            TaskExecutor executor = flowContext.getTaskExecutor(ref.getName(), ref.getGuid());
            if (executor==null) {
                throw new FlowException("Task not found: "+ref.getName());
           }
           executor.executeTask();
        } else { // this is a normal rule activity
            // rule activity
            IRuleActivityExecutor executor = flowContext.getRuleFlowNodeExecutorContext(ruleFlow.getName().getValue(), ruleFlow.getGuid()).getRuleActivityExecutor(activityNode.getId());
            if (executor==null) {
                throw new FlowException("RuleActivity not found");
            }
            executor.performRuleActivity();
        }

    }


    /**
     *  Executes any one rule activity with loop.
     */
    private void executeRuleActivityWithLoop(Activity activityNode, RuleFlow ruleFlow) throws RuleException, FlowControlException {
        // the loop is present in activity node
        Loop loop = activityNode.getLoop();

        // the operator used for loop is taken as forEach as of now
        // the loop should be taken as a simple condition
        SimpleFact simpleFact = (SimpleFact) loop.getLoopCondition();
        boolean isXmlLoop = false; // points to whether it is an xml loop i.e whether either side of the expression is an xml object
        String variableName = null;
        String className = null;

        // A condition with neither side set counts as no condition, and the else branch runs the
        // activity once.
        if (simpleFact != null && (simpleFact.getRValue() != null || simpleFact.getLValue() != null)) {
            // lValue is still an Expression here. getClassName throws IllegalArgumentException for
            // anything that is not a SimpleExp, before the SimpleExp casts below are reached.
            Expression lValue = simpleFact.getLValue();
            SimpleExp rValue = (SimpleExp) simpleFact.getRValue();

            // get the className for the object whose loop is enabled
            className = getClassName(lValue);

            // now to get two things - variableName - loop over this variable name and then find the
            // other side (list/any other) and iterate over that
            isXmlLoop = isXmlLoop((SimpleExp) lValue, rValue);

            if (!isXmlLoop) {
                variableName = getVariableName((SimpleExp) lValue, rValue);
            }

            try {
                if (!isXmlLoop) {
                    // first find out all the values which match the rValue
                	//rhsValues is the list of fact objects that match the rValue
                    List rhsValues = evaluateAndReturnTheFactsMatching(rValue, className);

                    // One scope serves the whole loop and is refilled per element, so the activity
                    // sees exactly one loop fact, the current element, in the pushed scope.
                    IEvaluationContext.IScope forEachScope = flowContext.createMemoryScope();

                    // Now iterate over the result
                    Iterator it = rhsValues.iterator();
                    	
                	// create a new memory level for the loop
                    flowContext.pushScope(forEachScope);
                    try {
                        while (it.hasNext()) {
                            // An empty element list means the activity never runs for this node.
                            Object nextObject = it.next();
                            String objectClassName = nextObject.getClass().getName();
                            // create a reteFact from this object
                            // we are given an object, so we are free to use any classname for it
                            // so we create the Fact reference by taking the actual class name (package included) of it
                            RuleDataFact reteFact = new RuleDataFact(nextObject, objectClassName, flowContext.getNextFactId());
                            //now, add this reteFact to the temporary scope
                            forEachScope.clear(); //clear the temp scope first
                            forEachScope.addFact(reteFact);

                            executeRuleActivityWithOutLoop(activityNode, ruleFlow);
                        }
                    } finally {
                        // remove the temporary memory level
                        flowContext.popScope();
                        // Clearing after the pop leaves no element of this loop held by the scope
                        // once the loop is done.
                        forEachScope.clear();
                   }
                } else {
                    executeLoopRuleActivityXmlLoop(simpleFact, activityNode, ruleFlow);
                }
           	} catch (EvaluationException ex) {
               throw new FlowException(ex.getMessage(), ex);
            } catch (InsufficientDataForEvaluationException ex) {
                throw new FlowException(ex.getMessage(), ex);
            }
        } else { //if no condition is specified..
            //if no condition is specified, we should not assume anything about how the loop is to happen
            //so just execute the rule activity
            executeRuleActivityWithOutLoop(activityNode, ruleFlow);
        }

    }


    /**
     * This method actually executes the rule activity repeatedly for each of the xml elements on which the loop condition is specified. As part of the loop
     * condition these elements will match an xpath.
     */
        private void executeLoopRuleActivityXmlLoop(SimpleFact simpleFact, Activity activityNode, RuleFlow ruleFlow)
            throws RuleException, FlowControlException {
        // this method basically is very similar to the earlier executeRuleActivityWithLoop method except for the xml processing
        SimpleExp lValue = (SimpleExp) simpleFact.getLValue();
        SimpleExp rValue = (SimpleExp) simpleFact.getRValue();
        XmlReference lhsXmlRef = null;

        // With no left side, the right side's xml reference supplies the xpath that elements are
        // matched against.
        if (lValue == null) {
            lhsXmlRef = rValue.getXmlReferenceValue();
        } else {
            lhsXmlRef = lValue.getXmlReferenceValue();
        }

        IEvaluationContext.IScope forEachScope = flowContext.createMemoryScope();

        // this is the list over which the rule activity will iterate
        List<BvXMLReteFact> factsToIterateOn = new ArrayList<BvXMLReteFact>();

        // now take either of the lvalue/rvalue depending on which one is the xml object node reference
        // right now if both are present, then we take rvalue and start iterating on it - reason being we will
        // not be able to match values on elements higher than the particular node that we select
        if (lValue != null && rValue != null && rValue.getType() == SimpleExp.XML_REFERENCE) { // 3: xml reference
            XmlReference rhsXmlRef = rValue.getXmlReferenceValue();
            RulesXMLDataObject wrapper = flowContext.resolveDO(rhsXmlRef.getSchemaName(), rhsXmlRef.getXpath());

            // this particular rhs xml object is some element nested inside some entity object which has been copied in the RuleDataFact
            // we need to get that entity object for the particular rhs xml object
            if (wrapper == null) { // no entity DO, so nothing to iterate on..return gracefully
                // Returns before any scope is pushed, so the activity does not run at all and no
                // pop is owed.
                return;
            }

            // now using the entity DO, find the xmlobject to which it belongs
            XMLObject xmlObject = null;

            List objects = flowContext.getXMLObjects(rhsXmlRef.getSchemaName()); // this is the list of objects that belong to this particular schema..
            // now, we have to find out the xmlobject out of this list to which the DO in the wrapper belongs
            //now, to find that particular xml object, we get the document corresponding to it and check whether
            // it matches the document of the wrapper's DO since these ops are all quite cheap operations
            for (int i = 0; i < objects.size(); i++) {
                xmlObject = (XMLObject) objects.get(i);
                XMLDocument doc = xmlObject.getSDOXMLDocument();

                if (doc == wrapper.getXmlDoc()) // TODO: Check this...if this doesnt work use the rootelement uri, name etc check later
                {
                    break;
                }

                xmlObject = null;
            }

            if (xmlObject == null) {
                // No owning xml object means zero iterations, again before any scope is pushed.
                return;
            }

            String[] xpathTokens = NetworkUtil.tokenize(lhsXmlRef.getXpath(), "/");
            QRNameSpaceMapping mapping = flowContext.getNameSpaceMapping(xmlObject.getSchemaName());
            DataObject dataObject = wrapper.getTheDataObject();
            List<Property> properties = dataObject.getInstanceProperties();
            Iterator propertyIterator = properties.iterator();

            // Only direct containment children of the resolved element are tested against the
            // xpath. Deeper descendants are not searched, unlike in resolveElements.
            while (propertyIterator.hasNext()) // iterate through the properties of the DO to find those matching the xpath
             {
                Property property = (Property) propertyIterator.next();

                if (dataObject.isSet(property)) {
                    if (property.isContainment()) {
                        // the property is of containment type
                                                                                                    // FIXME: Default namespaceHandles??
                        String name = flowContext.sdoHelper.getLocalName(property);//this name includes default namespace also
                        String uri = flowContext.sdoHelper.getNamespaceURI(property);
                        // When the helper yields no local name, the element name is derived from
                        // the SDO property name instead.
                        if(name == null) {
                            name = property.getName();
                            name = SDOMethodInvocationHelper.getElementName(name);
                        }
                        // Without a namespace uri there is nothing to look up, and the prefix
                        // stays null.
                        String prefix = (uri != null) ? mapping.getPrefix(uri) : null;

                        if (property.isMany()) {
                            List<DataObject> dataObjects = dataObject.getList(property); // this list is a list of DO but since the property is of many it ensures that

                            for (DataObject currentDataObject : dataObjects) {
                                RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, // the parent is the wrapper DO since this DO
                                                                                           // i.e currentDataObject is a child of that
                                                                                           currentDataObject);
                                currentWrapper.setXmlDoc(wrapper.getXmlDoc());

                                if (NetworkUtil.doesElementMatchXpath(currentWrapper, xpathTokens, mapping)) {
                                // The fact keeps the left side's kind but takes the right side's
                                // schema name.
                                BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, currentWrapper, lhsXmlRef.getKind(), // this is the same old xml kind that was present from the lhs of the loop
                                                                           rhsXmlRef.getSchemaName(), flowContext.getNextFactId()); // and this the xml kind that has to be there for the fact that this matches

                                factsToIterateOn.add(reteFact); // this has to be added into the list
                            }
                            }
                        } else { // this is a single propery. So, wrapping is not necessary.
                            RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, // this is the parent of the current property
                                                                                       dataObject.getDataObject(property));
                            currentWrapper.setXmlDoc(wrapper.getXmlDoc());

                            if (NetworkUtil.doesElementMatchXpath(currentWrapper, xpathTokens, mapping)) {
                                BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, currentWrapper, lhsXmlRef.getKind(), // this is the same old xml kind that was present from the lhs of the loop
                                                                           rhsXmlRef.getSchemaName(), flowContext.getNextFactId()); // and this the xml kind that has to be there for the fact that this matches

                                factsToIterateOn.add(reteFact);
                            }
                        }
                    }
                }

                // stop at the first property that yields matching elements
                if (factsToIterateOn.size() > 0) {
                    break;
                }
            }
        } else { // if there is no rhs whose value has to be calculated..just take the lhs directly and generate the list over which to loop

            // find all the elements of the object that match the xpath in the elementToLoopOn
             factsToIterateOn = resolveElements(lhsXmlRef.getSchemaName(), lhsXmlRef.getXpath());
        }

        // now iterate through the individual reteFacts and execute the rule activity

        try {
            // pushScope sits inside the try, so the finally pops the scope on every way out of the
            // loop, including an abort thrown by the activity.
            flowContext.pushScope(forEachScope);

            for (int i = 0; i < factsToIterateOn.size(); i++) {
                BvXMLReteFact reteFact = factsToIterateOn.get(i);

                // we have the list of xml objects that has to be executed one by one. So to set the value on the variable we use the method of asserting the xml
                // objects themselves
                forEachScope.clear(); //clear the temp scope first
                forEachScope.addFact(reteFact);

                executeRuleActivityWithOutLoop(activityNode, ruleFlow);
            }
        } finally {
            flowContext.popScope();
        }
    }


    /**
     * Returns true if the execution of this go by abort action or not.
     *
     * @return boolean
     */
    public boolean wasExecutionAborted() {
        return wasAborted;
    }

    /**
     * Get the message given as part of the abort by the flow.
     *
     * @return String
     */
    public String getAbortMessage() {
        // Returns null unless the last run aborted, whatever message is stored.
        if (wasAborted) {
            return abortMessage;
        } else {
            return null;
        }
    }

    /**
     * Get the value of a variable. for this Flow Engine
     *
     * @param variableName
     * @return Object
     */
    public Object getVariableValue(String variableName) {
        Value value = flowContext.getVariableValue(variableName);
        if(value != null) {
            return value.fData;
        } else {
            return null;
        }
    }

    /**
     * Returns all names of all common definitions.
     *
     * @return String[]
     */
    public String[] getCommonDefinitionNames() {
        return flowContext.getCommonDefinitionNames();
    }

    /**
     * Set the value of a variable, for this Flow Engine
     *
     * @param variableName
     * @param newValue the value should be set
     */
    public void setVariableValue(String variableName, Object newValue) throws RuleException {
        Variable variable = flowContext.getVariable(variableName);
        if (variable == null) {
            // An unknown name fails with an unchecked IllegalArgumentException, not a
            // RuleException.
            throw new IllegalArgumentException("No variable found with name: " + variableName);
        }

        // Now, set the actualValue.
        int type = Types.getTypeByName(variable.getType());
        // The value is tagged with the type code of the variable's declared type name. Any failure
        // in setActualValue becomes a RuleException.
        Value value = new Value(newValue, type);

        try {
           variable.setActualValue(value);
        } catch (Exception e) {
            throw new RuleException(e);
        }
    }


    public List getAssertedObjectsToBeReturned() {
        return flowContext.getAssertedObjectsToBeReturned();
    }


    /**
     * Resets the Rule Engine to the initial state - where no rules/facts have ever been asserted.
     */
    public void reset() throws RuleException {
        // After reset, a run that reaches an end node or aborts reports a null function result.
        wasAborted = false;
        abortMessage = null;
        rulesetFunctionResult = null;
        flowContext.reset();
    }


    /**
     * If the flag is set to true then during reset the values of the variables will also be set to null.
     *
     * @param reset
     */
    public void resetVariableStoreAlso(boolean reset) {
        flowContext.resetVariableStoreAlso(reset);
    }


    public RuleStatistics getRuleStatistics() {
        return flowContext.ruleStatistics;
    }

    public void resetRuleStatistics() {
        flowContext.ruleStatistics.clearStatistics();
    }

    private List<BvXMLReteFact> resolveElements(String schemaName, String xpath) {
        if (schemaName == null) {
            throw new IllegalArgumentException("schemaName must not be null");
        }

        if (xpath == null) {
            throw new IllegalArgumentException("xpath must not be null");
        }

        // The kind joins schema and xpath. For example, schema "po" with xpath "/order/line" gives
        // "po:/order/line".
        String xmlKind = schemaName + ":" + xpath;
        List<BvXMLReteFact> factsList = new ArrayList<BvXMLReteFact>();
        List elementsList = new ArrayList();
        // The xpath is tokenized once and reused for every document.
        String [] xpathTokens = NetworkUtil.tokenize(xpath, "/");
        XMLObject xmlObject = null;
        List objects = flowContext.getXMLObjects(schemaName);
        QRNameSpaceMapping mapping = flowContext.getNameSpaceMapping(schemaName);

        for (int i = 0; i < objects.size(); i++) {
            xmlObject = (XMLObject) objects.get(i);

            // the SDO xml document of this object gives the root element to search from
            XMLDocument document = xmlObject.getSDOXMLDocument();

            // Objects without an SDO document are skipped. elementsList is emptied per document,
            // so each fact is tied to the XMLObject its element came from.
            if (document != null) {
                elementsList.clear();
                String prefix = mapping.getPrefix(document.getRootElementURI());
                RulesXMLDataObject rootWrapper = new RulesXMLDataObject(schemaName, document.getRootElementURI(), document.getRootElementName(), prefix, null,
                                                                          document.getRootObject());
                rootWrapper.setXmlDoc(document);
                searchElements(xpathTokens, rootWrapper, elementsList, mapping);

                Iterator it = elementsList.iterator();

                while (it.hasNext()) {
                    RulesXMLDataObject matchedElement = (RulesXMLDataObject) it.next();
                    BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, matchedElement, xmlKind, schemaName, flowContext.getNextFactId());
                    factsList.add(reteFact);
                }
            }
        }

        return factsList;
    }

    /**
     * Iterate through the entire tree from the wrapper and add any element matching the xpath into the list.
     * The list will contain the RulesXMLDataObject objects
     *
     * @param xpathTokens
     * @param wrapper
     * @param elementsList
     * @param mapping
     */
    private void searchElements(String[] xpathTokens, RulesXMLDataObject wrapper, List elementsList, QRNameSpaceMapping mapping) {
        // Pre-order search: an element is tested before its children. A matching ancestor
        // therefore precedes its matching descendants in the list, and siblings follow property
        // order.
        if (NetworkUtil.doesElementMatchXpath(wrapper, xpathTokens, mapping)) {
            elementsList.add(wrapper);
        }

        DataObject dataObject = wrapper.getTheDataObject();
        List<Property> properties = dataObject.getInstanceProperties();

        // start with the child of the root object.
        for (Property property : properties) {
            if (dataObject.isSet(property)) {
                // Only set containment properties are descended. SDO containment forms a tree, so
                // the recursion ends, and its depth equals the element depth. Non-containment
                // references are never followed.
                if (property.isContainment()) {
                    String name = flowContext.sdoHelper.getLocalName(property);
                    // FixMe :Default namespaces??
                    String uri = flowContext.sdoHelper.getNamespaceURI(property);
                    if(name == null) {
                        name = property.getName();
                        name = SDOMethodInvocationHelper.getElementName(name);
                    }
                    String prefix = (uri != null) ? mapping.getPrefix(uri) : null;

                    if (property.isMany()) {
                        List<DataObject> dataObjects = dataObject.getList(property); // this list is a list of DO but since the property is of many it ensures that

                        for (DataObject currentDataObject : dataObjects) {
                            RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, // the parent is the wrapper DO since this DO
                                                                                       // i.e currentDataObject is a child of that
                                                                                       currentDataObject);
                            currentWrapper.setXmlDoc(wrapper.getXmlDoc());
                            searchElements(xpathTokens, currentWrapper,  elementsList, mapping);
                        }
                    } else { // we wrap the dataobject
                        RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, // this is the parent of the current property
                                                                                   dataObject.getDataObject(property));

                        currentWrapper.setXmlDoc(wrapper.getXmlDoc());
                        searchElements(xpathTokens, currentWrapper, elementsList, mapping);
                    }
                }
            }
        }

    }

    /**
     * This method evaluates the rhs expression and returns the set of assertedFacts that match the rhs of the loop. If classname is specified, this method
     * only returns matching facts, matching to the classname.
     *
     * @return
         * 
         */
        private List evaluateAndReturnTheFactsMatching(SimpleExp rhsExp, String className)
                        throws InsufficientDataForEvaluationException, EvaluationException {
        // An empty result means zero loop passes. This is what happens when the right side
        // evaluates to null or to null data.
        List rhsValues = new ArrayList();

        Value value = null;

        if (rhsExp != null) { //this means that the while expression has been evaluated
            try {
                // Any failure during evaluation, checked or not, surfaces as EvaluationException.
                value = flowContext.getExpressionEvaluator().evaluateExpression(rhsExp, flowContext.getDummyRuleToken(), true); //true here means the fact should include all types of fact
            } catch (Exception e) {
                throw new EvaluationException(e);
            }
            if (value != null && value.fData != null) {


                Iterator it = null;

                // Iterator and Collection results are filtered below by className using
                // isInstance. Object[] results only lose their null cells and are not filtered by
                // class.
                if (value.fData instanceof Iterator) {
                    it = (Iterator) value.fData;
                } else if (value.fData instanceof Collection) {
                    it = ((Collection) value.fData).iterator();
                } else if (value.fData instanceof Object[]) {
                    Object objArr[] = (Object[]) value.fData;

                        for (int i = 0; i < objArr.length; i++) {
                            if (objArr[i] != null) {
                                rhsValues.add(objArr[i]);
                            }
                        }
                }
                else { //the data is a single object..add it into the list
                           // For a single value the class check is by exact name, not by subtype.
                           // For example, className "java.lang.Number" rejects an Integer here,
                           // while the isInstance check below would keep it.
                           boolean addToList = true;
                           String valueClassName = null;
                            List list = new ArrayList();

                           if (rhsExp.getType() == SimpleExp.REFERENCE) { // 1: reference
                                valueClassName = rhsExp.getReferenceValue().getClassName();  //the reference value
                                String methodName = rhsExp.getReferenceValue().getMethodName();

                                // A reference with a method yields the returned value. A bare
                                // reference yields every asserted fact of the referenced class.
                                if (methodName != null && !methodName.equals("") && value.fData != null) {
                                    // create the list with individual values
                                    list.add(value.fData); //the ref.method() case
                                    valueClassName = value.fData.getClass().getName();
                                } else {
                                    list = flowContext.getFacts(valueClassName);        //the reference case
                                }
                           }                                                                                                                                                            
                           else {   //other simple exprs take the class name of the value data
                                valueClassName = value.fData.getClass().getName();
                                list.add(value.fData);   //other simple exprs
                           }

                           //if the className specified does not match with the the variable, then no need to check further
                           if (className != null && valueClassName != null && !valueClassName.equals(className)) {
                                addToList = false;
                           } //perfect else, now add the value to the list

                           // RuleDataFact wrappers are unwrapped, so the loop always receives the
                           // underlying objects.
                           if(addToList) {
                                for (int i =0; i < list.size(); i++) {
                                    if(list.get(i) instanceof RuleDataFact) {
                                        RuleDataFact rf = (RuleDataFact) list.get(i);
                                        rhsValues.add(rf.getFact());
                                    } else {
                                        rhsValues.add(list.get(i));
                                    }

                               }
                           }
                       }

                       //if the value fdata is collection or iterator
                       if (it != null)// add all to the list
                       {
                           // An Iterator value is consumed here and cannot be walked a second
                           // time.
                           Object element = null;

                           while (it.hasNext()) {
                               element = it.next();


                               //Now, the element is in the list whose class should be casted with 'className' before adding into our list
                               if (className != null) {
                                   // The class is resolved again for every element. If className
                                   // does not resolve to a class, no element is added.
                                   Class clazz = flowContext.getClassGivenClassName(className);

                                   if (clazz != null) {
                                       if (clazz.isInstance(element)) {
                                           rhsValues.add(element);
                                        }
                                   }

                               } else {
                                   rhsValues.add(element);
                               }
                           }
                       }

            }
        } else {
            //add all the facts of the type className to the list
            List list = flowContext.getFacts(className);

            for (int i = 0; i < list.size(); i++) {
                RuleDataFact rf = (RuleDataFact) list.get(i);
                rhsValues.add(rf.getFact());
            }
        }

        return rhsValues;
    }

    /**
     * If the lValue is present, get the className of the lvalue and return. If the lValue is null or
     * an xml reference, null is returned.
     *
     * @param lValue
     * @return
     */
    private String getClassName(Expression lValue) {
        if (lValue != null) {
            if(!(lValue instanceof SimpleExp)) {
                throw new IllegalArgumentException("lValue must be a simpleexp");
            }

            SimpleExp sExp = (SimpleExp) lValue;
            switch(sExp.getType()) {
            case SimpleExp.REFERENCE: // reference
                Reference ref = sExp.getReferenceValue();
                return ref.getClassName().intern();
            case SimpleExp.VARIABLE_REFERENCE: // variable reference
                VariableReference varRef = sExp.getVariableReferenceValue();
                String variableName = varRef.getVarName();
                Variable var = flowContext.getVariable(variableName);
                // The class name from the reference's pair wins. The variable's declared type is
                // used only when the pair has none.
                ClassAndMemberPair cmp = varRef.getPair();
                final String className = cmp.getClassName();
                if(className == null) {
                    return var.getType().intern();
                }
                return className;
            case SimpleExp.XML_REFERENCE: // xml reference
                // Null means the loop elements are not filtered by class.
                return null;
            default:
                throw new IllegalArgumentException("Not a valid lvalue: "+lValue);
            }
        } else {
            return null;
        }
    }

    /**
     * Method to find out whether this is an xml loop. If either lValue or rValue is present and of xml reference type,
     * then it is an xml loop
     *
     * @param lValue
     * @param rValue
     * @return
     */
    private boolean isXmlLoop(SimpleExp lValue, SimpleExp rValue) {
        // if any one is present then it is a xml loop
        if (lValue != null && lValue.getType() == SimpleExp.XML_REFERENCE) {
            return true;
        }

        if (rValue != null && rValue.getType() == SimpleExp.XML_REFERENCE) {
            return true;
        }

        return false;
    }

    /**
     * Method to return the variableName the loop is defined over
     *
     * @param lValue
     * @param rValue
     * @return
     */
    private String getVariableName(SimpleExp lValue, SimpleExp rValue) {
        // The left side wins. The right side is consulted only when there is no left side, and
        // null is returned when neither is a variable reference.
        if (lValue == null) {
            if (rValue.getType() == SimpleExp.VARIABLE_REFERENCE) { // 2: variable reference
                VariableReference varRef = rValue.getVariableReferenceValue();

                return varRef.getVarName();
            }
        } else if (lValue.getType() == SimpleExp.VARIABLE_REFERENCE) {
            // check for the rValue also - currently, not doing this check
            VariableReference varRef = lValue.getVariableReferenceValue();

            return varRef.getVarName();
        }

        return null;
    }

    public IFlowEvaluationContext getFlowEvaluationContext() {
        return flowContext;
    }


    private void setFlowEventDetailsInfo(IFlowEvaluationContext flowContext) {
        DefaultFlowEvaluationContext defContext = (DefaultFlowEvaluationContext) flowContext;
        FlowEventFilter filter = defContext.getFlowEventFilter();
        // Without a filter, the flags keep whatever values they already had.
        if (filter != null) {
            defContext.isCollectionOfFlowEventDetailsEnabled = filter.getEventStatus(1);
            defContext.isCollectionOfActivityEventDetailsEnabled = filter.getEventStatus(2);
            defContext.isCollectionOfTaskEventDetailsEnabled = filter.getEventStatus(4);
            // The status codes do not follow field order here: 3 feeds the decision flag and 4 the
            // task flag.
            defContext.isCollectionOfDecisionEventDetailsEnabled = filter.getEventStatus(3);
            defContext.isCollectionOfApplyRuleActionEventDetailsEnabled = filter.getEventStatus(5);
            defContext.isCollectionOfEvaluateDTActionEventDetailsEnabled = filter.getEventStatus(6);
            defContext.isCollectionOfExecuteTaskActionEventDetailsEnabled = filter.getEventStatus(7);
            defContext.isCollectionOfAssignTaskActionEventDetailsEnabled = filter.getEventStatus(8);
            defContext.isCollectionOfAssertTaskActionEventDetailsEnabled = filter.getEventStatus(9);
        }
    }

    /**
     * This method returns the ruleset function result computed during the last run.
     *
     * @return
     */
    public Object getRulesetFunctionResult() {
        return rulesetFunctionResult;
    }


    /**
     * Method to compute the function result for the ruleset
     */
   private void computeFunctionResult() throws RuleException{
           Expression functionResult = flowContext.getFunctionResultNode();

           try {
            // With no function result expression, rulesetFunctionResult keeps its current value,
            // which is null after reset.
            if (functionResult != null) {
                Value value = flowContext.getExpressionEvaluator().evaluateExpression(functionResult, flowContext.getDummyRuleToken(), true);

                RulesetFunctionResult result = ruleset.getRulesetFunctionSignature().getResult();
                int resultType = flowContext.getRulesetFunctionResultType();
                // Each list cell is converted to the declared result type. A value that is not a
                // List leaves rulesetFunctionResult as it was.
                if (result.isMultiple()) { //in this case, the result value is a list object
                    if (value != null && value.fData instanceof List) {
                        List resultRefValueList = (List) value.fData;
                        List actualFunctionResult = new ArrayList();
                        for (int i = 0; i < resultRefValueList.size(); i++) {
                            //wrap the values in the cells of the list with the original result type
                            actualFunctionResult.add(EngineUtil.convertValue(resultType, resultRefValueList.get(i)));
                        }
                        rulesetFunctionResult = actualFunctionResult;
                    }
                } else {
                    // The value is rewrapped with the declared result type before adjustObject,
                    // instead of keeping the type the evaluator gave it.
                    Value newValue = new Value(value.fData, resultType);
                    newValue.adjustObject(); //VERY IMPORTANT STEP - adjust the value over here from the value obtained through expression eval'n
                    rulesetFunctionResult = newValue.fData;
                 }
             }
            }
            catch (Exception any) {
                // Every failure, RuleException included, is wrapped once more with the ruleset
                // name.
                throw new RuleException("Exception evaluating function result for ruleset " + ruleset.getName(), any);
            }
    }

    public void setHelperContext(HelperContext helperContext) {
        flowContext.setHelperContext(helperContext);
    }

    public void setClassLoader(ClassLoader classLoader) {
        flowContext.setClassLoader(classLoader);
    }

    public ClassLoader getClassLoader() {
        return flowContext.getClassLoader();
    }
}
