/*
 * Builds and drives a Rete-style rule-matching network for one ruleset, then feeds facts through
 * it and runs the rules they activate. The constructor clones the ruleset and creates the root
 * node, agenda, variable store and context. It then builds the nodes with a network builder and
 * registers mutex rules and decision tables. assertFact wraps plain objects as ReteFacts, or walks
 * SDO XML documents and asserts their elements of interest, and pushes each fact from the root as
 * an ASSERT token; retraction pushes a RETRACT token. Fired activations collect on the agenda and
 * run() executes them, while registered listeners are notified around assertions, conditions,
 * actions and rule firings.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.SeverityLevel;
import com.sap.brms.qrules.build.BuildInfo;
import com.sap.brms.qrules.debug.ProfilerResult;
import com.sap.brms.qrules.eventdetails.EventDetails;
import com.sap.brms.qrules.network.event.dispatcher.ActionEventDispatcher;
import com.sap.brms.qrules.network.event.dispatcher.ConditionEventDispatcher;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.ArrUtil;
import com.sap.brms.qrules.util.InfiniteTimeDuration;
import com.sap.brms.qrules.util.NetworkUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.XMLElementFactWrapper;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Rete {

	/**
	 * One logger is shared by every Rete instance.
	 */
	private static Logger logger = LogManager.getLogger(Rete.class);

	/**
	 * Holds the clone made in the constructor, but loadRuleset assigns its argument directly and
	 * clear() sets it to null.
	 */
	Ruleset ruleset;


	/**
	 * Maps each asserted ReteFact to the ASSERT token created for it. retractFact removes the
	 * entry, reset() and clear() replace the whole map, and assertAnyObjectReteFacts hands it to
	 * the kind nodes.
	 */
	Map/* Fact, ReteToken */factsVsTokens = new HashMap(21);

	/**
	 * When true (the default), reset() and clear() also reset the variable store; reset() then
	 * also empties the changed-variable map.
	 */
	boolean resetVariableStoreAlso = true;

	/**
	 * Maps a fact type name to its kind node. buildNetwork replaces this with the builder's map,
	 * and assertAnyObjectReteFacts looks up each placeholder fact's type here.
	 */
	private Map/* String, SingleKindNode */kindNodeMap = new HashMap();
	/**
	 * One placeholder fact per class name in allClassesList, created once at the end of the
	 * constructor and reused on every call to assertAnyObjectReteFacts.
	 */
	private ReteFact[] anyObjectReteFacts;
	private Agenda agenda; // every firing Activation obj goes into this
	// agenda
	private EmptyKindNode empNode;
	/**
	 * Set from the ruleset's effective date and time, or to the infinite duration when the ruleset
	 * has none.
	 */
	private TimeDuration rulesetEffectiveDuration;
	/**
	 * This map and the two fields below it are filled only through the package-level addTo
	 * methods. elementsOfInterest maps a schema name to its element names, possibleXPaths maps a
	 * schema name to XPath strings, and allClassesList collects kind names. The XML assertion code
	 * reads the two maps per schema.
	 */
	private Map elementsOfInterest = new HashMap(21); // Map<<String
	// schemaName, List<String> Elements
	private Map possibleXPaths = new HashMap(); // Map<<String schemaName,

	// List<String> XPath
	// Snippet>>
	private List/* <String> */allClassesList = new ArrayList();
	/**
	 * Maps a rule name to its terminal node and is read by the mutex code. The constructor creates
	 * it empty, and no method in this class adds entries. The map below it keys a MutexNode by the
	 * name of the higher-priority rule, so there is one node per higher rule.
	 */
	Map/* String, TerminalNode */terminalNodeMap; // holds the mapping between
	// the rule
	// name and it's child
	private Map/* String, MutexNode */mutexNodeMap; // holds map of higher
	// rule name and it's mutex node
	private boolean activateHigherPriorityRule = false;
	/**
	 * Copied from the ruleset in the constructor; isPersistent returns this value.
	 */
	private boolean persistent;

	/**
	 * Receives every ruleset variable during buildNetwork and is reset by reset() and clear() when
	 * resetVariableStoreAlso is set.
	 */
	VariableStore variableStore;

	private String[] commonVariableNames;

	/**
	 * Post-incremented by getNextId, so the first id handed out is 0. Placeholder facts and
	 * asserted facts draw from the same counter, and reset() sets it back to 0.
	 */
	private int nextId; // used to keep track of the ids of the new rete facts

	/**
	 * Starts at 1, is post-incremented by getNextActionEventId, and is set back to 1 by reset().
	 */
	private int actionEventId = 1; // for action events

	/**
	 * Volatile so that the loop thread started by runUntilHalt sees a write made by halt() on
	 * another thread.
	 */
	private volatile boolean haltFlag;
	private List executionListenerList = new ArrayList(10);

	/**
	 * Asserted ReteFacts in assertion order. getReteFactByIndex indexes into it and
	 * getReteFactById scans it.
	 */
	Vector /* <ReteFact> */facts;
	List assertedObjects;

	/**
	 * Action rules by name, filled in buildNetwork and read by getActionRule.
	 */
	HashMap ruleMap;

	/**
	 * Keeps one fact object per fact type. assertFact overwrites the entry, so it holds the latest
	 * fact of that type, while assertAnyObjectReteFacts only fills a type that has no entry yet.
	 */
	HashMap factsByClassMap;

	/**
	 * Mutex rules by name. The map on the next line holds decision tables by GUID, and both are
	 * filled in buildNetwork.
	 */
	HashMap mutexMap;
	HashMap decisionTableMap;

	// profiler
	private Date profilerStartTime;

	/*
	 * Root node does the pattern matching for new facts, which come in as a
	 * NEW token, and for retracted facts, which come in as a DEL token
	 */
	RootNode root;
	/**
	 * Created in the constructor, or replaced through setContext; it supplies the fact resolver,
	 * dispatchers, namespace mappings and activation factory used below.
	 */
	private ReteContext context;

	/**
	 * Cleared to false at the start of every network build.
	 */
	private boolean revaluating;
	/** Collection of Variable Name and Variable value passed by user */
	Map changedVaiableValueNamePair = new HashMap();

	/** Ruleset function result */
	private Object rulesetFunctionResult;

	/** ClassLoader for custom classes */
	private ClassLoader classLoader = null;

	/**
	 * Default constructor. Delegates with a null Ruleset.
	 */
	public Rete() throws ReteException {
		// A null Ruleset is rejected by the delegate constructor, so this constructor always
		// throws ReteException.
		this(null);
	}

	/**
	 * Creates new Rete using the supplied Ruleset.
	 * 
	 * @param newRuleset
	 *            the Ruleset used to create network.
	 * @throws ReteException
	 *             if there is an error building network.
	 */
	public Rete(Ruleset newRuleset) throws ReteException {
		if (newRuleset == null) {
			throw new ReteException("Ruleset cannot be null");
		}
		logger.debugT("Rete(Ruleset)", "Creating Rete object for Ruleset:"
				+ newRuleset.getName());
		try {
			// The network is built from the clone. A CloneNotSupportedException is wrapped in a
			// ReteException.
			ruleset = (Ruleset) newRuleset.clone();
		}
		catch (CloneNotSupportedException cnse) {
			throw new ReteException(" Error in cloning ruleset", cnse);
		}
		persistent = ruleset.isPersistent();
		activateHigherPriorityRule = ruleset.canActivateHigherPriorityRule();

		facts = new Vector();
		assertedObjects = new Vector();

		terminalNodeMap = new HashMap();
		mutexNodeMap = new HashMap();
		ruleMap = new HashMap(51);
		factsByClassMap = new HashMap(21);
		mutexMap = new HashMap(11);
		decisionTableMap = new HashMap(11);

		// No earlier code in the constructor assigns context, so this creates the default context
		// for the ruleset's project and name.
		if (context == null) {
			context = new ReteContext(ruleset.getProjectName(),
					ruleset.getName(), this);

		}
		// The root node and agenda must exist before buildNetwork, which attaches nodes and runs
		// visitors from root.
		root = new RootNode();
		agenda = new Agenda(this);

		variableStore = new VariableStore();

		// derive the ruleset effective duration from its
		// effectiveDateAndTime
		EffectiveDateAndTime eff = ruleset.getEffectiveDateAndTime();
		if (eff != null) {
			rulesetEffectiveDuration = eff.getTimeDuration();
		} else {
			rulesetEffectiveDuration = InfiniteTimeDuration.getInstance();
		}

		// A ReteException from the build is rethrown unchanged. Any other exception is wrapped
		// with the ruleset and project names.
		try {
			buildNetwork();
		} catch (ReteException re) {
			throw re;
		}
		catch (Exception ex) {
			throw new ReteException("Error occured while building network for "
					+ "ruleset " + ruleset.getName() + " in " + "project "
					+ ruleset.getProjectName(), ex);
		}

		// Runs after the build, so the placeholder array is sized from allClassesList as it stands
		// then. Each placeholder takes an id from nextId: with three class names, ids 0, 1 and 2
		// are used and the first asserted fact gets 3.
		createAnyObjectReteFacts();

	}

	/**
	 * Ignored when no context is set; after construction one always is.
	 */
	public void setSystemDate(Calendar systemDate) {
		if (context != null) {
			this.context.setSystemDate(systemDate);
		}
	}

	public TimeDuration getRulesetEffectiveDuration() {
		return this.rulesetEffectiveDuration;
	}

	/**
	 * Appends every element in order, with no check for duplicates. Each element is cast to
	 * IReteEventsListener, so an element of another type throws ClassCastException while the list
	 * is being added.
	 */
	public void addListeners(List listenerList) {
		if (listenerList != null) {
			if (executionListenerList == null) {
				executionListenerList = new ArrayList(listenerList.size() + 1);
			}
			for (int index = 0; index < listenerList.size(); index++) {
				IReteEventsListener listener = (IReteEventsListener) listenerList
						.get(index);
				executionListenerList.add(listener);
			}
		}
	}

	/**
	 * Returns the live list, so callers that change it change the set of listeners notified.
	 */
	public List getListener() {
		if (executionListenerList != null)
			return executionListenerList;
		else
			return new ArrayList();
	}

	public void removeAllTheListeners() {
		if (executionListenerList != null)
			executionListenerList.clear();
	}

	/**
	 * Like every notify method below, this calls listeners synchronously in registration order. An
	 * exception from one listener ends the loop and propagates to the caller.
	 */
	private void notifyAfterObectAssertionToNetwork(String objectName,
			String rulesetName) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterAssertingObject(objectName, rulesetName);
		}
	}

	private void notifyBeforeObectAssertionToNetwork(String objectName,
			String rulesetName) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeAssertingObject(objectName, rulesetName);
		}
	}

	public void notifyBeforeExecuteAction(Action action) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeExecuteAction(action);
		}
	}

	public void notifyBeforeAssignAction(String varname) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeAssignAction(varname);
		}
	}

	public void notifyBeforeAssertAction(Action action) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeAssertAction(action);
		}
	}

	public void notifyBeforeRetractAction(String kind) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeRetractAction(kind);
		}
	}

	public void notifyBeforeReEvaluateAction(String kind) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeReEvaluateAction(kind);
		}
	}

	public void notifyNetworkCreation(String rulesetName, String networkDetails) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterBuildingNetwork(rulesetName, networkDetails);
		}
	}

	public void notifyAfterExecuteAction(Action action, List actionEventList) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterExecuteAction(action, actionEventList);
		}
	}

	public void notifyAfterAssignAction(String varname, Value value) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterAssignAction(varname, value);
		}
	}

	public void notifyAfterAssertAction(Action action, Object factObj) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterAssertAction(action, factObj);
		}
	}

	public void notifyAfterRetractAction(String kind) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterRetractAction(kind);
		}
	}

	public void notifyAfterReEvaluate(String kind) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterReEvaluateAction(kind);
		}
	}

	public void notifyBeforeExecuteCondition(SimpleFact factObj) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeExecuteCondition(factObj);
		}
	}

	public void notifyAfterExecuteCondition(SimpleFact factObj,
			Boolean satisfiedSimpleValueResult) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterExecuteCondition(factObj,
					satisfiedSimpleValueResult);
		}
	}

	public void notifyBeforeExecutingXmlAction(XmlAction xmlAction) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeExecutingXmlAction(xmlAction);
		}
	}

	public void notifyAfterExecutingXmlAction(XmlAction action,
			List xmlEventList) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterExecutingXmlAction(action, xmlEventList);
		}
	}

	public void notifyBeforeRuleFiring(String rulename) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeFiringOfRule(rulename);
		}
	}

	public void notifyRuleFiring(String rulename) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyFiringOfRule(rulename);
		}
	}

	public void notifyBeforeDTExecution(RefAction refAction) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyBeforeDecisionTableEvaluate(refAction);
		}
	}

	public void notifyAfterDTExecution(RefAction refAction,
			List satisfiedColumns, List satisifiedRows) {
		for (int i = 0; i < executionListenerList.size(); i++) {
			IReteEventsListener listener = (IReteEventsListener) executionListenerList
					.get(i);
			listener.notifyAfterDecisionTableEvaluate(refAction,
					satisfiedColumns, satisifiedRows);
		}
	}

	/**
	 * For each placeholder whose type has a kind node, the fact is handed straight to that node
	 * instead of going through root. It is then added to facts, and is stored in factsByClassMap
	 * only if no fact of that type is present yet. Placeholders whose type has no kind node are
	 * skipped.
	 */
	public void assertAnyObjectReteFacts() throws ReteException {
		// all classes contains all the kindnames in the project!
		for (int i = 0; i < anyObjectReteFacts.length; i++) {
			ReteFact reteFact = anyObjectReteFacts[i];
			SingleKindNode kindNode = (SingleKindNode) kindNodeMap.get(
					reteFact.getFactType());
			if (kindNode != null) {
				kindNode.doBusinessDirectly(reteFact, factsVsTokens);
				facts.add(reteFact);
				if (!factsByClassMap.containsKey(reteFact.getFactType())) {
					factsByClassMap.put(reteFact.getFactType(),
							reteFact.getFact());
				}
			}
		}

	}

	/**
	 * Returns the Ruleset used in this Rete.
	 * 
	 * @return the Ruleset used in this Rete.
	 */
	public Ruleset getRuleset() {
		return ruleset;
	}

	/**
	 * Returns the RootNode of this network;
	 * 
	 * @return the RootNode of this network;
	 */
	public RootNode getRootNode() {
		return root;
	}

	/**
	 * Reloads a new ruleset and creates a new network.
	 * 
	 * @param newRuleset
	 *            the new Ruleset to use.
	 * @throws ReteException
	 *             if there is an error building network.
	 */
	public void loadRuleset(Ruleset newRuleset) throws ReteException {
		// Assigns the argument without cloning and builds on a fresh root. The agenda, the
		// variable store, the facts, the lookup maps and the placeholder facts are kept, and
		// buildNetwork adds to those maps.
		ruleset = newRuleset;
		root = new RootNode();
		buildNetwork();
	}

	/**
	 * Returns the ReteContext associated with this Rete.
	 */
	public ReteContext getContext() {
		return this.context;
	}

	/**
	 * Passing null installs a fresh default context for the current ruleset instead of leaving the
	 * field null.
	 */
	public void setContext(ReteContext newContext) {
		if (newContext == null) {
			this.context = new ReteContext(ruleset.getProjectName(),
					ruleset.getName(), this);
		} else {
			this.context = newContext;
		}
	}

	ReteNode getRoot() {
		return root;
	}

	// publish the activations fired
	public void addActivation(Activation a) {

		agenda.addActivation(a);
	}

	public void removeActivations(String rule, ReteToken t) {
		agenda.removeActivation(rule, t);
	}

	/**
	 * Casts the agenda's activation list to Vector and enumerates that live vector.
	 */
	public Enumeration getActivations() {
		return ((Vector) agenda.getActivations()).elements();
	}

	public List getActivations(String ruleName, ReteToken t) {
		return agenda.getActivations(ruleName, t);
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setActivationFactory(ActivationFactory actFactory) {
		getContext().setInitialActivationFactory(actFactory);
	}

	public Map getLatestActivationsFired() {
		return agenda.getLatestActivationsFired();
	}

	public void clearDispatcher() {
		getContext().clearDispatcher();
	}

	public void adjustListeners(EventDetails eventDetails) {
		// Expects a DefaultEventDetails; any other EventDetails implementation causes a
		// ClassCastException.
		getContext().adjustListeners((DefaultEventDetails) eventDetails);
	}

	/**
	 * A null argument passes the cast and is ignored. Otherwise the same details are registered
	 * with both the condition and the action dispatcher.
	 */
	public void addEventDetails(EventDetails evtDetails) {
		DefaultEventDetails eventDetails = (DefaultEventDetails) evtDetails;
		if (eventDetails != null) {
			ConditionEventDispatcher ced = getContext()
					.getConditionEventDispatcher();
			ActionEventDispatcher acd = getContext().getActionEventDispatcher();
			ced.add(eventDetails);
			acd.add(eventDetails);
		}

	}

	// profiler methods

	private Date getProfilerTime() {
		return new Date(System.currentTimeMillis());
	}

	private Map getActivationsFired() {
		return agenda.getActivationsFired();
	}

	/**
	 * A profiling visitor walks the whole network from root to collect satisfied and attempted
	 * counts and mutex pairs. The result covers the span from profilerStartTime, set at the end of
	 * the last build or by resetProfiler, until now.
	 */
	public ProfilerResult getProfilerResult() {
		ProfilerResult result = new ProfilerResult();
		ProfilingVisitor visitor = new ProfilingVisitor(false);
		root.recurse(visitor);
		result.setSatisfiedRulesMap(visitor.getRuleVsTimesSatisfied());
		result.setFiredRulesMap(getActivationsFired());
		result.setSatisfiedConditionsMap(visitor
				.getConditionVsTimesSatisfied());
		result.setAttemptedConditionsMap(visitor
				.getConditionVsTimesAttempted());
		result.setHigherVsLowerMutexMap(visitor.getHigherVsLowerMutexMap());
		result.setProfilerStartTime(profilerStartTime);
		result.setProfilerEndTime(getProfilerTime());

		return result;
	}

	// profiler - end
	public Object getRulesetFunctionResult() {
		return this.rulesetFunctionResult;
	}

	public void setRulesetFunctionResult(Object value) {
		this.rulesetFunctionResult = value;
	}

	/**
	 * Clears the per-node counters and the agenda's fired-activation record, then starts a new
	 * profiling window.
	 */
	public void resetProfiler() {
		ClearingVisitor clearVisitor = new ClearingVisitor(false);
		root.recurse(clearVisitor);
		agenda.clearActivationsFired();
		profilerStartTime = getProfilerTime();
	}

	/**
	 * Post-increment: returns the current value and advances the counter.
	 */
	public int getNextId() {
		return nextId++;
	}

	public int getNextActionEventId() {
		return this.actionEventId++;
	}

	public String[] getVariableNames() {
		return variableStore.getVariableNames();
	}

	/**
	 * Computed once and then cached for the life of this Rete, because reset() does not clear the
	 * cache. Only variables marked as shared resources are kept, in ruleset order: for variables a
	 * (shared), b and c (shared) the result is {"a", "c"}.
	 */
	public String[] getCommonVariableNames() {

		if (commonVariableNames == null) {

			List varNamesList = new ArrayList();
			Iterator it = getRuleset().getVariables();
			while (it.hasNext()) {
				Variable variable = (Variable) it.next();
				if (variable.isSharedResource()) {
					varNamesList.add(variable.getName());
				}
			}
			commonVariableNames = new String[varNamesList.size()];
			commonVariableNames = (String[]) varNamesList
					.toArray(commonVariableNames);
		}
		return commonVariableNames == null ? new String[0]
				: commonVariableNames;
	}

	private void addVariable(Variable var) {
		variableStore.addVariable(var);
	}

	public Variable getVariable(String name) {
		return variableStore.getVariable(name);
	}

	/**
	 * Keeps the order of the given names and returns only the variables the store marks as
	 * assignable.
	 */
	List getAssignableVariable(List /* <String> */variableNames) {

		List /* <Variable> */varList = new ArrayList();
		for (int i = 0; i < variableNames.size(); i++) {
			Variable var = getVariable((String) variableNames.get(i));
			if (var.isAssignable()) {
				varList.add(var);
			}
		}
		return varList;
	}

	public ActionRule getActionRule(String name) {
		return (ActionRule) ruleMap.get(name);
	}

	MutexRule getMutexRule(String name) {
		return (MutexRule) mutexMap.get(name);
	}

	public void setPersistent(boolean flag) {
		// no implementation
	}

	public boolean isPersistent() {
		return persistent;
	}

	public boolean isRevaluating() {
		return revaluating;
	}

	public void setRevaluating(boolean revaluating) {
		this.revaluating = revaluating;
	}

	public boolean canActivateHigherPriorityRule() {
		return activateHigherPriorityRule;
	}

	/**
	 * The steps run in a fixed order. The ruleset is preprocessed first, then variables and action
	 * rules are registered, then the builder adds the rules. Mutex rules and decision tables are
	 * registered after that, and node ids, condition events and the summary come last.
	 */
	private void buildNetwork() throws ReteException {

		// With no ruleset there is nothing to build, so the root is left as it is.
		if (ruleset == null) {
			return;
		}

		logger.debugT("buildNetwork()", "Building Rete network " + "for ruleset: " + ruleset.getName());

		long startTime = System.currentTimeMillis();

		revaluating = false;

		// Preprocessing walks the whole ruleset before any variable or rule is read from it.
		PreprocessRulesetOperation preprocessOperation = new PreprocessRulesetOperation();
		ruleset.doRecursive(preprocessOperation);

		Iterator it = ruleset.getVariables();
		while (it.hasNext()) {
			Variable variable = (Variable) it.next();
			addVariable(variable);
		}

		it = ruleset.getActionRules();
		while (it.hasNext()) {
			ActionRule rule = (ActionRule) it.next();
			ruleMap.put(rule.getName(), rule);
		}

		ReteNetworkBuilder networkBuilder = null;
		String useOldNetwork = ruleset.getProperty("UseOldNetwork");
		if (useOldNetwork == null) {
			useOldNetwork = "false";
		}
		// The optimized builder is used in every case; it adds the rules to this network and
		// supplies the kind-node map used for placeholder facts.
		networkBuilder = new OptimizedReteNetworkBuilder();
		networkBuilder.addRulesToNetwork(this);
		kindNodeMap = networkBuilder.getKindNodeMap();

		// addMutexRule ignores a mutex whose higher rule, or named lower rule, has no entry in
		// terminalNodeMap, so this loop comes after the rules are added to the network.
		it = ruleset.getMutexRules();
		while (it.hasNext()) {
			MutexRule mutex = (MutexRule) it.next();
			addMutexRule(mutex);
		}

		// decision Table support
		List tableList = ruleset.getDecisionTableList();
		for (int i = 0; i < tableList.size(); i++) {
			DecisionTable table = (DecisionTable) tableList.get(i);
			decisionTableMap.put(table.getGuid(), table);
		}

		// Runs after every rule has been added, so each node reachable from root at this point
		// receives an id.
		AssignNodeIDVisitor nodeIDVisitor = new AssignNodeIDVisitor();
		root.recurse(nodeIDVisitor);

		long endTime = System.currentTimeMillis();

		// The summary is logged unless the ruleset sets this property to something other than
		// "yes"; the comparison ignores case.
		String printStatistics = ruleset.getProperty("PrintReteNetworkStatistics");
		if (printStatistics == null) {
			printStatistics = "yes";
		}
		// The parts are joined without a separator before the service pack: major "7", minor "30"
		// and service pack "5" give "7.305".
		String buildNo = BuildInfo.getBuildProperty("Build Number");
		String versionNo = (BuildInfo.getBuildProperty("Major Version")
				+ "." + BuildInfo.getBuildProperty("Minor Version"));
		String servicePack = BuildInfo.getBuildProperty("Service Pack");
		if (servicePack != null) {
			versionNo = versionNo + servicePack;
		}
		ConditionEventsCreator conditionEventsCreator = new ConditionEventsCreator();
		root.recurse(conditionEventsCreator);

		// The same summary goes to listeners and to the log. The visitor's node list is cleared
		// afterwards, once the summary has been used.
		CasualVisitor visitor = new CasualVisitor(false);
		root.recurse(visitor);
		/* notify the listeners of the created network */
		this.notifyNetworkCreation(ruleset.getName(), visitor.getSummary());

		if (printStatistics.equalsIgnoreCase("yes")) {
			logger.debugT("BusinessRules (" + versionNo + ", BuildNo:" + buildNo + "):"
					+ "DEBUG: Rete Network " + "created for ruleset " + ruleset.getName() + " with "
					+ visitor.getSummary());
		}
		visitor.clearNodesList();

		long statisticsEndTime = System.currentTimeMillis();

		// Build timings are logged only when this property is "yes", ignoring case; the default is
		// "no".
		String printStatisticsTime = ruleset.getProperty("PrintReteNetworkCreationTime");
		if (printStatisticsTime == null) {
			printStatisticsTime = "no";
		}

		if (printStatisticsTime.equalsIgnoreCase("yes")) {
			logger.debugT("BusinessRules DEBUG: NetworkCreationTime: " + (endTime - startTime) + " milli seconds");
			logger.debugT("BusinessRules DEBUG: Statistics collection time: " + (statisticsEndTime - endTime)
					+ " milli seconds");
		}

		// profiler

		profilerStartTime = getProfilerTime();

	}

	public DecisionTable getDecisionTableByGuid(String guid) {
		return (DecisionTable) decisionTableMap.get(guid);
	}

	public DecisionTable getDecisionTableByName(String tableName) {

		return this.ruleset.getDecisionTableByName(tableName);

	}

	/**
	 * Appends to the shared list; a null argument makes addAll throw NullPointerException.
	 */
	public void addAssertedObjects(List assertedObjects) {
		this.assertedObjects.addAll(assertedObjects);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getNewlyAssertedObjects() {
		return this.assertedObjects;
	}

	/**
	 * An action rule is rejected with a ReteException and a mutex rule is registered. Any other
	 * rule type is ignored without an error.
	 */
	public synchronized void addRule(Rule rule) throws ReteException {
		switch (rule.getType()) {
			case Rule.ACTION_RULE :
				throw new ReteException("Cannot add rule using this method");

			case Rule.MUTEX_RULE :
				addMutexRule((MutexRule) (Object) rule);
				break;
		}
	}

	/**
	 * The rule is always recorded in mutexMap, even when no node is linked. A lower name of "*"
	 * links every terminal node of lower priority. Later mutexes for the same higher rule extend
	 * its existing MutexNode instead of creating another.
	 */
	private void addMutexRule(MutexRule rule) throws ReteException {
		mutexMap.put(rule.getName(), rule);

		TerminalNode higher = (TerminalNode) terminalNodeMap.get(rule.getRulehigher());

		if (higher == null) return;

		String ruleLower = rule.getRulelower();
		MutexNode mNode = (MutexNode) mutexNodeMap.get(rule.getRulehigher());

		if (ruleLower.equals("*")) {
			if (mNode == null) {
				mNode = new MutexNode(higher, getLowerTerminalNodeMap(rule));
				mNode.setReteContext(getContext());
				mutexNodeMap.put(rule.getRulehigher(), mNode);
			} else {
				mNode.addLowerNodes(getLowerTerminalNodeMap(rule));
			}
		} else {
			TerminalNode lower = (TerminalNode) terminalNodeMap.get(ruleLower);
			if (lower == null) return;

			if (mNode == null) {
				mNode = new MutexNode(higher, lower);
				mNode.setReteContext(getContext());
				mutexNodeMap.put(rule.getRulehigher(), mNode);
			} else {
				mNode.addLowerNode(lower);
			}
		}
	}

	/**
	 * Keeps only rules whose priority is strictly lower than the higher rule's and excludes the
	 * higher rule itself. With the higher rule at priority 5 and other rules at 3, 5 and 7, only
	 * the rule at 3 is returned.
	 */
	private Map getLowerTerminalNodeMap(MutexRule mrule) {
		int highp = getActionRule(mrule.getRulehigher()).getPriority();

		Map lower = new HashMap();
		Map.Entry entry;
		Iterator it = terminalNodeMap.entrySet().iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			int currp = getActionRule(key).getPriority();
			boolean isLowerPriority = currp < highp;
			if (isLowerPriority && ( !mrule.getRulehigher().equals(key))) {
				lower.put(key, entry.getValue());
			}
		}
		return lower;
	}

	public List getAllClassesList() {
		return allClassesList;
	}

	/**
	 * A schema seen for the first time stores the given list object itself. Later calls merge into
	 * that list through ArrUtil.addExclusive.
	 */
	void addToElementsOfInterest(Map m) {

		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List oldList = (List) elementsOfInterest.get(entry.getKey());
			if (oldList == null) {
				elementsOfInterest.put(entry.getKey(), entry.getValue());
			} else {
				ArrUtil.addExclusive(oldList, (List) entry.getValue());
			}
		}
	}

	void addToPossibleXpathsMap(Map m) {
		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List oldList = (List) possibleXPaths.get(entry.getKey());
			if (oldList == null) {
				possibleXPaths.put(entry.getKey(), entry.getValue());
			} else {
				ArrUtil.addExclusive(oldList, (List) entry.getValue());
			}
		}
	}

	void addToAllClassesList(List l) {
		ArrUtil.addExclusive(allClassesList, l);
	}

	/**
	 * Returns the rule's left-hand side fact without inverting or cloning it.
	 */
	Fact getMainFactOfRule(ActionRule rule) {
		return getMainFactOfRule(rule, false, false);
	}

	/**
	 * An empty LHS gives null. A single fact is used as is, and several facts are wrapped in an
	 * AndFact in LHS order, so [f1, f2] becomes AND(f1, f2). Inversion takes precedence over
	 * cloning, and if either fails the error is logged and the fact is returned unchanged.
	 */
	Fact getMainFactOfRule(ActionRule rule, boolean invert, boolean clone) {
		Vector lhs = rule.getLHS();

		// empty lhs?
		if (lhs.size() == 0) return null;

		Fact fact = (Fact) lhs.get(0);
		if (lhs.size() > 1) {
			fact = new AndFact();
			for (Enumeration e = lhs.elements(); e.hasMoreElements();) {
				fact.addFact((Fact) e.nextElement());
			}
		}
		try {
			if (invert) {
				fact = NetworkUtil.invertFact((Fact) fact.clone());
			} else if (clone) {
				fact = (Fact) fact.clone();
			}
		} catch (Exception anye) {
			logger.traceThrowableT(SeverityLevel.ERROR, anye.getMessage(), anye);
		}
		return fact;
	}

	/**
	 * Created on first use and merged under root once; later calls return the same node.
	 */
	EmptyKindNode getEmptyKindNode() throws ReteException {
		if (empNode == null) {

			empNode = new EmptyKindNode(this);
			root.mergeSuccessor(empNode);
		}

		return empNode;

	}

	/**
	 * Null returns -1 without using an id, and XML objects and wrapped XML elements are routed to
	 * the XML paths. Any other object gets the next id, which is returned. For XML input the
	 * return value is nextId after assertion, one past the last id handed out.
	 */
	public synchronized int assertFact(Object fact) throws ReteException {

		if (fact == null) {
			return -1;
		} else {

			if (fact instanceof XMLObject) {
				XMLObject xmlFact = (XMLObject) fact;
				return assertXmlObject(xmlFact);
			} else if (fact instanceof XMLElementFactWrapper) {
				return assertXmlWrapperObject((XMLElementFactWrapper) fact);
			}
			int id = getNextId();
			ReteFact rf = new ReteFact(fact, id, this);
			return assertFact(rf);

		}

	}

	/**
	 * The element is asserted here only when the schema has no elements of interest or the element
	 * is not one of them. When it is one, the recursion below asserts it instead, so it is never
	 * asserted twice.
	 */
	private int assertXmlWrapperObject(XMLElementFactWrapper wrapperObj) throws ReteException {
		if (wrapperObj == null)
			logger.errorT("Cannot assert xmlObject as XmlElementFactWrapper is null");

		String schemaName = wrapperObj.schemaName;
		XMLObject xmlObject = wrapperObj.xmlObject;
		RulesXMLDataObject elem = wrapperObj.wrapper;

		QRNameSpaceMapping mapping = this.getContext().getNameSpaceMapping(schemaName);

		List elems = (List) elementsOfInterest.get(schemaName);
		List possibleXpaths = (List) possibleXPaths.get(schemaName);
		if ((elems == null) || !SDOXmlEvaluator.isAvailableInElementsOfInterest(elems, elem, mapping)) {

			XmlReteFact rf = new XmlReteFact(xmlObject, elem, getNextId(), this, schemaName,
					this.getContext().getNameSpaceMapping(schemaName));
			assertFact(rf);
		}

		if (elems != null) {
			recurseAndAssertElementsOfInterest(xmlObject, schemaName, elems, possibleXpaths, elem, context.sdoHelper);
		}

		return nextId;

	}

	/**
	 * A missing or empty SDO document is logged and gives -1 before any id is used. A missing
	 * schema name is derived from the object. The document root is wrapped with its URI, name and
	 * mapped prefix before the same assert-or-recurse logic as the wrapper path runs.
	 */
	private int assertXmlObject(XMLObject xmlObject) throws ReteException {
		String schemaName = xmlObject.getSchemaName();
		XMLDocument doc = xmlObject.getSDOXMLDocument();
		if ((doc == null) || (doc.getRootObject() == null)) {
			logger.errorT("Cannot assert xmlObject as Document is null or empty");

			return -1;
		}
		if (schemaName == null) {
			schemaName = com.sap.brms.qrules.network1.NetworkUtil.getSchemaName(xmlObject);
		}

		List elems = (List) elementsOfInterest.get(schemaName);
		List possibleXpaths = (List) possibleXPaths.get(schemaName);

		QRNameSpaceMapping mapping = this.getContext().getNameSpaceMapping(schemaName);

		String prefix = mapping.getPrefix(xmlObject.getSDOXMLDocument().getRootElementURI());

		RulesXMLDataObject rootWrapper = new RulesXMLDataObject(schemaName, xmlObject.getSDOXMLDocument()
				.getRootElementURI(), xmlObject.getSDOXMLDocument().getRootElementName(), prefix, null, xmlObject
				.getSDOXMLDocument().getRootObject());
		rootWrapper.setXmlDoc(xmlObject.getSDOXMLDocument());

		if ((elems == null) || !SDOXmlEvaluator.isAvailableInElementsOfInterest(elems, rootWrapper, mapping)) {

			XmlReteFact rf = new XmlReteFact(xmlObject, rootWrapper, getNextId(), this, schemaName, this.getContext()
					.getNameSpaceMapping(schemaName));

			assertFact(rf);
		}

		if (elems != null) {
			recurseAndAssertElementsOfInterest(xmlObject, schemaName, elems, possibleXpaths, rootWrapper,
					this.context.sdoHelper);
		}

		return nextId;
	}

	/**
	 * Asserts the wrapper as its own fact only when it matches the schema's elements of interest
	 * under the namespace mapping.
	 */
	private void checkAndAssertElement(XMLObject xmlObject, String schemaName, List elemsOfInterest,
			RulesXMLDataObject wrapper) throws ReteException {
		QRNameSpaceMapping mapping = this.getContext().getNameSpaceMapping(schemaName);
		if (SDOXmlEvaluator.isAvailableInElementsOfInterest(elemsOfInterest, wrapper, mapping)) {
			XmlReteFact rf = new XmlReteFact(xmlObject, wrapper, getNextId(), this, schemaName,
					this.getContext().getNameSpaceMapping(schemaName));
			assertFact(rf);
		}
	}

	/**
	 * Walks the data object tree depth first. Each node is checked and asserted first, then the
	 * walk descends into its containment properties, each item of a many-valued property in turn.
	 * Null single children and non-containment properties are skipped. Every child wrapper gets
	 * its parent and the parent's XML document, so XPaths grow from the root.
	 */
	private void recurseAndAssertElementsOfInterest(XMLObject xmlObject, String schemaName, List elemsOfInterest,
			List possibleXpaths, RulesXMLDataObject wrapper, SDOXMLHelper helper) throws ReteException {

		checkAndAssertElement(xmlObject, schemaName, elemsOfInterest, wrapper);

		DataObject dataObject = wrapper.getTheDataObject();
		List properties = dataObject.getInstanceProperties();
		String prefix;
		for (Iterator iterator = properties.iterator(); iterator.hasNext();) {

			Object object = iterator.next();
			Property property = (Property) object;
			QRNameSpaceMapping mapping = this.getContext().getNameSpaceMapping(schemaName);
			String name = helper.getLocalName(property);
			String uri = helper.getNamespaceURI(property);
			// A namespaced child keeps its URI only if its prefix is known and the parent XPath +
			// "/" + prefix + XMLUtil.COLON + name is a possible XPath. Otherwise the URI is
			// dropped.
			if ((name != null) && (uri != null)) {
				prefix = mapping.getPrefix(uri);
				if ((prefix == null)
						|| !possibleXpaths.contains(wrapper.getXPath() + "/" + prefix
								+ XMLUtil.COLON + name)) {
					uri = null;
				}
			} else {
				// Without both a name and a URI, the name falls back to the property name. If
				// parent XPath + "/" + name is not a possible XPath, the URI is taken from a
				// matching element of interest.
				if (name == null) {
					name = property.getName();
				}
				if (!possibleXpaths.contains(wrapper.getXPath() + "/" + name)) {
					uri = getURIBasedonElementNameFromElemsOfInterest(elemsOfInterest, name, mapping);
				}
			}

			prefix = null;
			if (uri != null) {
				prefix = mapping.getPrefix(uri);
			}
			if (!property.isContainment()) {
				continue;
			}
			if (property.isMany()) {
				List dataObjects = dataObject.getList(property);
				for (Iterator iterator2 = dataObjects.iterator(); iterator2.hasNext();) {
					Object object2 = iterator2.next();
					DataObject currentDataObject = (DataObject) object2;
					RulesXMLDataObject currentWrapper = new RulesXMLDataObject(schemaName, uri, name, prefix, wrapper,
							currentDataObject);
					currentWrapper.setXmlDoc(wrapper.getXmlDoc());
					recurseAndAssertElementsOfInterest(xmlObject, schemaName, elemsOfInterest, possibleXpaths,
							currentWrapper, helper);
				}
			} else {
				DataObject dob = dataObject.getDataObject(property);
				if (dob == null) {
					continue;
				}
				RulesXMLDataObject currentWrapper = new RulesXMLDataObject(schemaName, uri, name, prefix, wrapper, dob);
				currentWrapper.setXmlDoc(wrapper.getXmlDoc());
				recurseAndAssertElementsOfInterest(xmlObject, schemaName, elemsOfInterest, possibleXpaths,
						currentWrapper, helper);
			}
		}
	}

	/**
	 * Returns the namespace of the first "prefix:name" entry whose part after the last colon
	 * equals name. For example, "a:b:item" gives prefix "a:b" and name "item". Entries without a
	 * colon are ignored, and null is returned when nothing matches.
	 */
	private String getURIBasedonElementNameFromElemsOfInterest(List elementsOfInterest, String name,
			QRNameSpaceMapping mapping) {
		String uri = null;
		for (Iterator iterator = elementsOfInterest.iterator(); iterator.hasNext();) {
			String element = (String) iterator.next();
			int indexOfColon = element.lastIndexOf(":");
			if (indexOfColon != -1) {
				String elemName = element.substring(indexOfColon + 1);
				String prefix = element.substring(0, indexOfColon);
				if (elemName.equals(name)) {
					uri = mapping.getNameSpace(prefix);
					break;
				}
			}
		}

		return uri;
	}

	/**
	 * Asserts a new rete fact into the network. The fact is asserted as a Token
	 * of Type NEW
	 * 
	 * @param rf
	 *            the fact to add to the network.
	 * @return the id assigned to this fact.
	 * @see ReteToken
	 */
	public synchronized int assertFact(ReteFact rf) throws ReteException {
		ReteToken token = new SimpleReteToken(rf, ReteToken.ASSERT);
		token.setFactResolver(context.getFactResolver());

		facts.add(rf);

		factsByClassMap.put(rf.getFactType(), rf.getFact());

		factsVsTokens.put(rf, token);

		notifyBeforeObectAssertionToNetwork(rf.getFact().getClass().getName(), ruleset.getName());// debugging
		root.doBusiness(token);
		notifyAfterObectAssertionToNetwork(rf.getFact().getClass().getName(), ruleset.getName());// debugging
		return rf.getId();
	}

	/**
	 * Returns the ReteFact with the specified id.
	 * 
	 * @param id
	 *            the id of the Rete Fact.
	 * @return the Rete Fact with the specified id; null if there is no such
	 *         fact.
	 */
	public ReteFact getReteFactById(int id) {
		ReteFact rf = null;
		for (Iterator iterator = facts.iterator(); iterator.hasNext();) {
			rf = (ReteFact) iterator.next();
			if (rf.getId() == id) {
				return rf;
			}
		}

		return null;
	}

	/**
	 * Returns the ReteFact at the specified index.
	 * 
	 * @param i
	 *            the index of the Rete Fact in the list of all facts.
	 * @return the Rete Fact at the index specified.
	 */
	public ReteFact getReteFactByIndex(int i) {
		// Indexes in assertion order; an index outside 0..size-1 throws
		// ArrayIndexOutOfBoundsException.
		return (ReteFact) facts.get(i);
	}

	/**
	 * Returns the count of number of facts in the network
	 * 
	 * @return count of number of facts in the network
	 */
	public int getFactsCount() {
		return facts.size();
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public List /* <ReteFact> */getFacts() {
		return facts;
	}

	/**
	 * Retracts fact with the specified id from the network. Netwok would remove
	 * the tokens/activations based on the fact removed. If a fact with
	 * specified id is not present in the Rete, nothing happens.
	 * 
	 * @param factId
	 *            the id of the ReteFact to remove from the network.
	 * @throws ReteException
	 *             if there is an error retracting the fact.
	 */
	public void retractFact(int factId) throws ReteException {
		ReteFact rf = getReteFactById(factId);
		if (rf != null) {
			retractFact(rf);
		}
	}

	/**
	 * Retracts the ReteFact rf from the network. Netwok would remove the
	 * tokens/activations based on the rf removed.
	 * 
	 * @param rf
	 *            the ReteFact to remove from the network.
	 * @throws ReteException
	 *             if there is an error retracting the fact.
	 * @see ReteToken
	 */
	public void retractFact(ReteFact rf) throws ReteException {
		// The bookkeeping is removed before the RETRACT token propagates. The factsByClassMap
		// entry for the fact's type is removed even if other facts of that type remain. Unlike
		// assertFact, this method is not synchronized.
		if (rf != null) {
			ReteToken token = new SimpleReteToken(rf, ReteToken.RETRACT);
			token.setFactResolver(context.getFactResolver());

			factsVsTokens.remove(rf);

			facts.remove(rf);

			factsByClassMap.remove(rf.getFactType());

			root.doBusiness(token);
		}
	}

	// set the changed variable and value pair in the map of
	// variables changed as part of the ruleset execution
	public void setChangedVariableinMap(Object var, String varName) {
		if (changedVaiableValueNamePair != null)
			changedVaiableValueNamePair.put(varName, var);
	}

	public Map getChangedVariableMap() {
		if (changedVaiableValueNamePair != null)
			return changedVaiableValueNamePair;
		return new HashMap();
	}

	/** Reset this rule engine, clearing all facts and, if configured, variables. */
	public synchronized void clear() {
		root = new RootNode();
		agenda.reset();

		if (resetVariableStoreAlso) {
			variableStore.reset();
		}

		facts = new Vector();
		assertedObjects = new Vector();
		context.reset();
		factsVsTokens = new HashMap(20);
		factsByClassMap.clear();
		ruleset = null;
		haltFlag = false;
	}

	/**
	 * Indicates that variable store is also to be reset on calling Rete's
	 * reset().
	 */
	public void resetVariableStoreAlso(boolean bool) {
		resetVariableStoreAlso = bool;
	}

	/**
	 * Resets this Rete. Will retract all facts from the network.
	 */
	public synchronized void reset() throws ReteException {

		facts.clear();
		assertedObjects.clear();
		agenda.reset();

		if (resetVariableStoreAlso) {
			variableStore.reset();
			changedVaiableValueNamePair.clear();
		}
		classLoader = null;
		factsVsTokens = new HashMap(20);
		factsByClassMap.clear();

		context.reset();

		ReteToken token = new ReteToken(ReteToken.CLEAR);
		token.setFactResolver(context.getFactResolver());
		root.doBusiness(token);
		context.getActivationFactory().clearActivations(ruleset.getName());
		rulesetFunctionResult = null;
		nextId = 0;
		actionEventId = 1;
		clearCachedMembers();
	}

	/**
	 * Walks the whole ruleset with the clearing operation; reset() calls it last.
	 */
	public void clearCachedMembers() {
		ClearCachedMembersOperation op = new ClearCachedMembersOperation();
		ruleset.doRecursive(op);
	}

	private Calendar invocationDate = null;

	/**
	 * Only stored and returned here.
	 */
	public void setInvocationDate(Calendar calendar) {
		this.invocationDate = calendar;
	}

	public Calendar getInvocationDate() {
		return this.invocationDate;
	}

	/**
	 * Runs activations on agenda once.
	 */
	public synchronized void run() throws ReteException {
		logger.debugT("run()", "In the run method of Rete, running activations");
		agenda.runActivations();
		agenda.computeFunctionResult();
	}

	/**
	 * Continually runs activations on agenda until halted.
	 */
	public synchronized void runUntilHalt() throws ReteException {
		Thread th = new Thread() {

			public void run() {
				while ( !haltFlag) {
					Thread.yield();
					try {
						Rete.this.run();
					} catch (ReteException re) {
						logger.traceThrowableT(SeverityLevel.ERROR, "runUntilHalt()", "Exception in run", re);
					}
				}
			}
		};
		th.start();
	}

	/**
	 * Sets the halt flag, so the thread started by runUntilHalt stops after its current run.
	 */
	public void halt() {
		haltFlag = true;
	}

	/**
	 * Returns the halt flag.
	 * 
	 * @return the halt flag.
	 */
	public boolean getHaltFlag() {
		return haltFlag;
	}

	/**
	 * Debugging routine.
	 */
	public void prettyPrintNetwork() {
		// Logs each node at info level in breadth-first order starting from root.
		for (Enumeration e = new BreadthFirstEnumeration(root); e.hasMoreElements();) {
			logger.infoT(e.nextElement().toString());
		}
	}

	/**
	 * One placeholder per class name, in list order, each taking the next id.
	 */
	private void createAnyObjectReteFacts() {
		anyObjectReteFacts = new ReteFact[allClassesList.size()];
		for (int i = 0; i < allClassesList.size(); i++) {
			anyObjectReteFacts[i] = getAnyObjectReteFact((String) allClassesList.get(i));
		}
	}

	/**
	 * An AnyObject fact tagged with the given kind name, so it reaches that kind's node.
	 */
	private ReteFact getAnyObjectReteFact(String kindName) {
		AnyObject obj = new AnyObject();
		int id = getNextId();
		ReteFact reteFact = new ReteFact(obj, id, this);
		reteFact.setFactType(kindName);
		return reteFact;
	}

	/**
	 * Passes the helper context through to the ReteContext.
	 */
	public void setHelperContext(HelperContext helperContext) {
		context.setHelperContext(helperContext);
	}

	/**
	 * reset() sets this back to null.
	 */
	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public ClassLoader getClassLoader() {
		return this.classLoader;
	}

}
