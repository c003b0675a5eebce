/*
 * Builds a runtime evaluation context from one Ruleset and answers every lookup that rule, flow,
 * task and decision execution needs while running it. The constructor validates its inputs, reads
 * two ruleset properties and calls initContext, which indexes kinds, variables, action rules,
 * decision tables, tasks, rule flows and gateway decisions into maps keyed by name and by guid,
 * building the matching evaluators and executors with this context as their shared resolver.
 * Asserted objects go into per-kind Java working memories or per-schema XML working memories, and
 * pushed scopes layer temporary facts, data objects and variables on top of them. Lookups of
 * facts, XML data objects and variables search the scope stack from the top down before falling
 * back to the working memories or the variable store. reset() clears per-invocation state between
 * runs while keeping the built tables, and the notify methods forward execution events to
 * registered listeners in the order they were added.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.FlowEventFilter;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.io.BuildVersionDetail;
import com.sap.brms.qrules.network.AnyObject;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.ConditionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.DecisionTableEngine;
import com.sap.brms.qrules.network.DecisionTableEngineWithPureStringMessage;
import com.sap.brms.qrules.network.ExpressionEvaluator;
import com.sap.brms.qrules.network.ExpressionEvaluatorWithStringMessage;
import com.sap.brms.qrules.network.IFactResolver;
import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.network.RuleToken;
import com.sap.brms.qrules.network.SDOXMLHelper;
import com.sap.brms.qrules.networkcommon.DefaultRuleStatistics;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionResult;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassMatchingUtil;
import com.sap.brms.qrules.util.InfiniteTimeDuration;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.TimeDuration;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.XMLElementFactWrapper;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Implements IFactResolver itself, so getFactResovler returns this object and rule tokens resolve
 * facts through the same scopes and memories that evaluation uses.
 */
public class DefaultFlowEvaluationContext implements IFlowEvaluationContext, IFactResolver {
   
   /**
    * Fixed at construction; every lookup table below is built from this ruleset and is never
    * rebuilt, not even by reset().
    */
   private Ruleset ruleset;
   /**
    * Next id handed out by getNextFactId; ids start at 0 and go back to 0 on each reset().
    */
   private int nextFactId;
   /**
    * Class loader of the first asserted object whose class name does not start with "java";
    * cleared by reset() and captured again by the next such assertion.
    */
   private ClassLoader factClassLoader;
   /**
    * Loader that loaded this class; getClassGivenClassName tries it before any other loader.
    */
   private ClassLoader defaultClassLoader;
   /**
    * Loader set through setClassLoader and tried last by getClassGivenClassName; reset() clears
    * it, so it must be set again after each reset.
    */
   private ClassLoader classLoader;
   /**
    * Created on demand by getCalendar and dropped by reset(), so each invocation starts from a
    * fresh current-time calendar unless one is set.
    */
   private Calendar calendar;

   /**
    * Holds IEvaluationContext.IScope objects; every resolve method walks it from the last pushed
    * scope down to the first, so inner scopes shadow outer ones.
    */
   private Stack scopeStack;
   /**
    * Holds the ruleset variables; consulted only after no scope on the stack declares the
    * requested variable.
    */
   private BvVariableStore variableStore;
   private ExpressionEvaluator expressionEvaluator;
   /**
    * Evaluators, table engines and condition evaluators come in pairs; the getters taking
    * isEventingEnabled return the message-producing variant when it is true and the plain one
    * otherwise.
    */
   private ExpressionEvaluatorWithStringMessage expressionEvaluatorWithEventMessages;
   private DecisionTableEngine dtEngine;
   private DecisionTableEngineWithPureStringMessage dtEventsEngine;
   private ConditionEvaluator conditionEvaluator;
   private ConditionEvaluatorWithStringMessage conditionEvaluatorWithEventMessages;
   
   /**
    * Only facts asserted with appendToAddedObjectsList set to true land here; a fresh list is made
    * in initContext and on each reset().
    */
   private List assertedObjectsToBeReturned;
   /**
    * Maps kind names to ids from the preprocessing pass; the ids index kindNameIndexedByKindId,
    * whose length is the map size, so they must run densely from 0 to size-1.
    */
   private Map kindNameVsKindId;
   private String[] kindNameIndexedByKindId;
   /**
    * One memory per colon-free kind found at initialisation, plus one per "schema:element" kind
    * added when a wrapped XML element is first asserted.
    */
   private Map javaWorkingMemoryByKindName;
   /**
    * One memory per schema name, created at initialisation for each colon-bearing kind and on
    * demand when an XML object of a new schema is asserted.
    */
   private Map xmlWorkingMemoryBySchemaName;
   /**
    * These lookup maps hold each entry twice, once under its name and once under its guid, so
    * callers may use either key.
    */
   private Map actionRuleEvaluatorByNameOrGuid;
   private Map actionRuleByNameOrGuid;
   private Map dtByNameOrGuid;
   private Map ruleFlowByNameOrGuid;
   private Map decisionExecutorByNameOrGuid;
   private Map taskExecutorByNameOrGuid;
   private Map ruleFlowNodeExecutorsByNameOrGuid;
   /**
    * Every object passed to assertFactObject, in assertion order, whatever memory it went to or if
    * it went to none.
    */
   private List assertedFacts;
   private IRuleEngineMediator ruleEngineMediator;
   /**
    * Stays null while no listener is registered and is set back to null when the last one is
    * removed; every notify method returns at once on null.
    */
   private List flowExecutionListeners;

   private Calendar validityDate = null;
   private Calendar systemDate = null;
   /**
    * Keyed by ruleset name with RulesetContext values; filled by addRulesetContext and untouched
    * by reset().
    */
   private HashMap rulesetContextVsRulesetNameMap = new HashMap(10);
   private EventFilter eventFilter = null;
   private FlowEventFilter flowEventFilter = null;
   /**
    * Filled by setEventDetailObjects and emptied by popEventDetail; reset() leaves it as it is.
    */
   private Stack eventDetailStack;
   private Calendar invocationDate;
   private RootScope rootscope;

   /**
    * Eleven event-detail collection flags, all set to false by reset(); subclasses can set them
    * since they are protected.
    */
   protected boolean isCollectionOfTaskEventDetailsEnabled;
   protected boolean isCollectionOfDecisionEventDetailsEnabled;
   protected boolean isCollectionOfFlowEventDetailsEnabled;
   protected boolean isCollectionOfActivityEventDetailsEnabled;
   protected boolean isCollectionOfApplyRuleActionEventDetailsEnabled;
   protected boolean isCollectionOfEvaluateDTActionEventDetailsEnabled;
   protected boolean isCollectionOfApplyRuleActivityEventDetailsEnabled;
   protected boolean isCollectionOfEvaluateDTActivityEventDetailsEnabled;
   protected boolean isCollectionOfExecuteTaskActionEventDetailsEnabled;
   protected boolean isCollectionOfAssignTaskActionEventDetailsEnabled;
   protected boolean isCollectionOfAssertTaskActionEventDetailsEnabled;

    /**
     * True only when the ruleset property CreateNewInstanceOfClassIfObjectNotAsserted is exactly
     * "true"; any other value or a missing property gives false.
     */
    boolean createNewInstanceOfObjectNotAsserted = false;

   /**
    * Schema name to namespace mapping; setNameSpaceMappings replaces the map itself, and reset()
    * clears whichever map is held at that moment.
    */
   private Map schemaNameVsNameSpaceMapping = null;

   /**
    * When false, reset() keeps the contents of the variable store.
    */
   private boolean resetVariableStoreAlso = true;
   
   boolean collectRuleStatisticsOfAppliedRulesets=false;
   /**
    * Read from the ruleset property in the constructor and again in every reset(), so a value set
    * through stopExecutionUponAbort(boolean) only lasts until the next reset.
    */
   boolean stopExecutionUponAbort=false;
   /**
    * Created once in the constructor and kept across resets.
    */
   DefaultRuleStatistics ruleStatistics=null;

   /**
    * Per-invocation identifiers; reset() sets both back to null.
    */
   private String invocationId;
   private BuildVersionDetail buildVersionDetail;
   
   public DefaultFlowEvaluationContext(IRuleEngineMediator ruleEngineMediator, Ruleset ruleset) throws RuleException {
      if (ruleEngineMediator == null)
         throw new IllegalArgumentException("ruleEngineMediator must not be null");

      if (ruleset == null)
         throw new IllegalArgumentException("ruleset must not be null");

      this.ruleset = ruleset;

        String createNewInstance = ruleset.getProperty("CreateNewInstanceOfClassIfObjectNotAsserted");
        createNewInstanceOfObjectNotAsserted = "true".equals(createNewInstance);

        // Like the property above, only the exact string "true" turns this on.
        stopExecutionUponAbort = "true".equals(ruleset.getProperty("StopExecutionWhenAbortIsEncountered"));
      
        ruleStatistics=new DefaultRuleStatistics();
        
      nextFactId = 0;
      this.ruleEngineMediator = ruleEngineMediator;
      // Runs last because it reads the ruleset and hands this context to evaluators and executors
      // that may use the fields set above.
      initContext();
   }

   public IRuleEngineMediator getRuleEngineMediator() {
      return ruleEngineMediator;
   }

   public void addFlowExecutionListener(IFlowExecutionListener listener) {
      if (listener == null)
         throw new IllegalArgumentException("listener must not be null");

      if (flowExecutionListeners == null)
         flowExecutionListeners = new ArrayList();

      // At most one FlowEventDetailsExecutionListener is kept: adding one first drops every
      // earlier one, while listeners of other types accumulate.
      if (listener instanceof FlowEventDetailsExecutionListener) {
          removeAllListenersOfTypeFlowEventDetailsExecutionListener();
      }
      
      flowExecutionListeners.add(listener);
   }
   
   public void removeAllListenersOfTypeFlowEventDetailsExecutionListener(){
    // Expects flowExecutionListeners to be non-null; addFlowExecutionListener creates the list
    // before calling here. Iterator.remove deletes during the walk without a
    // ConcurrentModificationException.
    Iterator it = flowExecutionListeners.iterator();
    while (it.hasNext()) {
        Object obj=it.next();
        if (obj instanceof FlowEventDetailsExecutionListener)
            it.remove();
    }
   }

   public void removeFlowExecutionListener(IFlowExecutionListener listener) {
      if (listener == null)
         throw new IllegalArgumentException("listener must not be null");

      if (flowExecutionListeners == null)
         return;

      flowExecutionListeners.remove(listener);

      // Dropping the empty list lets every notify method stop at its null check instead of
      // looping.
      if (flowExecutionListeners.size() == 0)
         flowExecutionListeners = null;
   }

   public List getFlowExecutionListeners() {
      if (flowExecutionListeners == null)
         return Collections.EMPTY_LIST;

      // Returns the live list, not a copy, so changes made through it affect notification.
      return flowExecutionListeners;
   }

   public List getAssertedObjectsToBeReturned() {
      if (assertedObjectsToBeReturned == null)
         throw new IllegalStateException("assertedObjectsToBeReturned should not be null");

      return assertedObjectsToBeReturned;
   }

   public List getAllFacts() {
      // Returns the live list of all asserted objects, in assertion order.
      return assertedFacts;
   }

   public List getFacts(String kindName) {
      if (kindName == null)
         throw new IllegalArgumentException("kindName must not be null");

      List retList = null;

      // Only colon-free kinds are looked up, so a kind such as "po:Order" always yields an empty
      // list here even when a Java memory exists under that name.
      if (kindName.indexOf(":") == -1) // java objects
      {
         JavaWorkingMemory memory = (JavaWorkingMemory) javaWorkingMemoryByKindName.get(kindName);

         if (memory != null) {
            List tokenList = memory.getRuleDataFactList();
            // Copies the memory's list so callers can change the result without touching the
            // working memory.
            retList = new ArrayList(tokenList);
         }
      }

      if (retList == null)
         retList = new ArrayList();

      return retList;
   }

   public ActionRuleEvaluator getActionRuleEvaluator(String ruleName, String ruleGuid) {
      if (ruleName == null && ruleGuid == null)
         throw new IllegalArgumentException("ruleName and ruleGuid both cannot be null");

      ActionRuleEvaluator retVal = null;

      // The guid is tried first and the name only if the guid is null or unknown; for example an
      // unknown guid with a known name still finds the evaluator.
      if (ruleGuid != null)
         retVal = (ActionRuleEvaluator) actionRuleEvaluatorByNameOrGuid.get(ruleGuid);

      if (retVal != null)
         return retVal;

      if (ruleName != null)
         return (ActionRuleEvaluator) actionRuleEvaluatorByNameOrGuid.get(ruleName);

      return null;
   }

   public DecisionTable getDecisionTable(String decisionTableName, String decisionTableGuid) {
      DecisionTable dt = null;

      if (decisionTableName == null && decisionTableGuid == null)
         throw new IllegalArgumentException("Both decision table name and decision table guid must not be null");

      // Same guid-then-name fallback as getActionRuleEvaluator; both keys live in dtByNameOrGuid
      // because initContext stores each table under both.
      if (decisionTableGuid != null)
         dt = (DecisionTable) dtByNameOrGuid.get(decisionTableGuid);

      if (dt != null)
         return dt;

      if (decisionTableName != null)
         return (DecisionTable) dtByNameOrGuid.get(decisionTableName);

      return null;
   }

   public TaskExecutor getTaskExecutor(String taskName, String taskGuid) {
      if (taskName == null && taskGuid == null)
         throw new IllegalArgumentException("name or guid must be specified");

      TaskExecutor retVal = null;

      // Guid first, then name; a task registered without a guid is still found by its name, and
      // null comes back when neither matches.
      if (taskGuid != null) {
         retVal = (TaskExecutor) taskExecutorByNameOrGuid.get(taskGuid);

         if (retVal != null)
            return retVal;
      }

      if (taskName != null) {
         retVal = (TaskExecutor) taskExecutorByNameOrGuid.get(taskName);

         if (retVal != null)
            return retVal;
      }

      return null;
   }

   public RuleFlow getRuleFlow(String ruleFlowName, String ruleFlowGuid) {
      if (ruleFlowName == null && ruleFlowGuid == null)
         throw new IllegalArgumentException("name or guid must be specified");

      RuleFlow retVal = null;

      // Guid first, then name, against the map initContext fills from ruleset.getRuleFlows().
      if (ruleFlowGuid != null) {
         retVal = (RuleFlow) ruleFlowByNameOrGuid.get(ruleFlowGuid);

         if (retVal != null)
            return retVal;
      }

      if (ruleFlowName != null) {
         retVal = (RuleFlow) ruleFlowByNameOrGuid.get(ruleFlowName);

         if (retVal != null)
            return retVal;
      }

      return null;
   }

   public DecisionExecutor getDecisionExecutor(String decisionGuid) {
      if (decisionGuid == null)
         throw new IllegalArgumentException("guid must be specified");

      DecisionExecutor retVal = null;

      if (decisionGuid != null) {
         // Looks up by guid only, although initContext also stores each decision executor under
         // its name.
         retVal = (DecisionExecutor) decisionExecutorByNameOrGuid.get(decisionGuid);

         if (retVal != null)
            return retVal;
      }

      return null;
   }

   public RuleFlowNodeExecutorContext getRuleFlowNodeExecutorContext(String ruleFlowName, String ruleFlowGuid) {
      if (ruleFlowName == null && ruleFlowGuid == null)
         throw new IllegalArgumentException("name or guid must be specified");

      RuleFlowNodeExecutorContext retVal = null;

      // Guid first, then name; the executor found here was built for the same rule flow stored
      // under that key in ruleFlowByNameOrGuid.
      if (ruleFlowGuid != null) {
         retVal = (RuleFlowNodeExecutorContext) ruleFlowNodeExecutorsByNameOrGuid.get(ruleFlowGuid);

         if (retVal != null)
            return retVal;
      }

      if (ruleFlowName != null) {
         retVal = (RuleFlowNodeExecutorContext) ruleFlowNodeExecutorsByNameOrGuid.get(ruleFlowName);

         if (retVal != null)
            return retVal;
      }

      return null;
   }

   public int assertFactObject(Object factObject) throws FlowException {
      return assertFactObject(factObject, false);
   }

   public int assertFactObject(Object factObject, boolean appendToAddedObjectsList) throws FlowException {
      // Recorded before the type dispatch, so XML objects that get no fact id still appear in
      // getAllFacts.
      assertedFacts.add(factObject);

      if (appendToAddedObjectsList)
         assertedObjectsToBeReturned.add(factObject);

      // A plain XMLObject with a root object goes only into the XML memory of its schema; without
      // a document or root it lands in no memory at all. Both cases return -1 because no fact id
      // is consumed.
      if (factObject instanceof XMLObject) {
         XMLObject xmlObject = (XMLObject) factObject;
         XMLDocument sdodocument = xmlObject.getSDOXMLDocument();

         if (sdodocument != null && sdodocument.getRootObject() != null) {
            String schemaName = NetworkUtil.getSchemaName(xmlObject);
            XMLWorkingMemory xmlMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);

            if (xmlMemory == null) {
               xmlMemory = new XMLWorkingMemory(schemaName);
               xmlWorkingMemoryBySchemaName.put(schemaName, xmlMemory);
            }

            xmlMemory.addXMLObject(xmlObject);
            return -1;
         }

         return -1;
      }

      // For a wrapped element the kind is "schema:elementName". For example, schema "po" and
      // element "Order" give "po:Order". A Java memory is registered under that kind before
      // assertFact when none is held yet, so the new fact lands in it beside earlier facts of
      // that kind. The fact is also offered to every other Java memory.
      if (factObject instanceof XMLElementFactWrapper) {
         XMLElementFactWrapper wrapperObj = (XMLElementFactWrapper) factObject;
         String schemaName = wrapperObj.schemaName;
         XMLObject xmlObj = wrapperObj.xmlObject;
         RulesXMLDataObject wrapper = wrapperObj.wrapper;
         String factType = schemaName +":"+ wrapper.getElementName();
          // Interned so that JavaWorkingMemory.canAcceptFact can match it against its interned
          // class name with ==.
          factType = factType.intern();
         // Consumes a fact id, which is also the value returned to the caller.
         BvXMLReteFact rf = new BvXMLReteFact(xmlObj, wrapper, factType, schemaName, getNextFactId());

         JavaWorkingMemory workinMemoryForXml = (JavaWorkingMemory) javaWorkingMemoryByKindName.get(factType);
         if (workinMemoryForXml == null) {
            workinMemoryForXml = new JavaWorkingMemory(factType);
            javaWorkingMemoryByKindName.put(factType, workinMemoryForXml);
         }

         assertFact(rf);

         XMLWorkingMemory xmlMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);

         if (xmlMemory == null) {
            xmlMemory = new XMLWorkingMemory(schemaName);
            xmlWorkingMemoryBySchemaName.put(schemaName, xmlMemory);
         }

         // The element's whole XML object is also added to its schema's XML memory; asserting two
         // elements of one object adds that object twice.
         xmlMemory.addXMLObject(xmlObj);

         return rf.getId();
      }

      // Interned for the same == comparison in canAcceptFact as the XML kind above.
      String factType = factObject.getClass().getName().intern();

      // Captured only once per invocation; for example a java.util.Date fact leaves it unset,
      // while the first application-class fact sets it for getClassGivenClassName to use.
      if (factClassLoader == null && !factType.startsWith("java"))
         factClassLoader = factObject.getClass().getClassLoader();

      RuleDataFact ruleDataFact = new RuleDataFact(factObject, factType, getNextFactId());

        // Each memory decides through canAcceptFact, so one fact can land in several memories or,
        // when no memory accepts its class, in none; the id is returned either way.
        Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();

        while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         JavaWorkingMemory memory = (JavaWorkingMemory) entry.getValue();
         memory.acceptFact(ruleDataFact);
      }

      return ruleDataFact.getId();
   }

   public void assertFact(RuleDataFact reteFact) throws FlowException {
      // Offers an already built fact to every Java memory; this is how wrapped XML elements reach
      // the memory registered for their kind.
      Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();

      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         JavaWorkingMemory memory = (JavaWorkingMemory) entry.getValue();
         memory.acceptFact(reteFact);
      }
   }

   public void retractFact(RuleDataFact reteFact) throws FlowException {
      Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();

      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         JavaWorkingMemory memory = (JavaWorkingMemory) entry.getValue();

         // Only memories that accept the fact's type are searched, and each removes at most one
         // entry, matched by identity of the wrapped object.
         if (memory.canAcceptFact(reteFact)) {
            memory.retractFact(reteFact);
         }
      }
   }

   public Ruleset getRuleset() {
      return ruleset;
   }

   /**
    * Clears per-invocation state so the same context can run the ruleset again. Lookup tables,
    * evaluators, listeners, dates, filters' holders aside, the ruleset-context map and the event
    * detail stack survive it.
    */
   public void reset() throws FlowException {
      assertedFacts = new ArrayList();
      assertedObjectsToBeReturned = new ArrayList();
      nextFactId = 0;
      factClassLoader = null;
      classLoader = null;
      calendar = null;

      // A scope left over from an interrupted run is reported on standard error and discarded so
      // that it cannot shadow lookups in the next run.
      if (scopeStack.size() != 0) {
         System.err.println("DefaultFlowEvaluationContext:reset() - scopeStack not empty!!");
         scopeStack.clear();
      }

        // Memories are emptied but kept, so the kind-to-memory entries, including those added for
        // wrapped XML kinds, persist across invocations.
        Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();

        while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         JavaWorkingMemory workingMemory = (JavaWorkingMemory) entry.getValue();
         workingMemory.clear();
      }

        it = xmlWorkingMemoryBySchemaName.entrySet().iterator();

        while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         XMLWorkingMemory workingMemory = (XMLWorkingMemory) entry.getValue();
         workingMemory.clear();
      }
        // Skipped when resetVariableStoreAlso(false) was called, letting variable values carry
        // over to the next invocation.
        if (resetVariableStoreAlso) {
            variableStore.reset();
        }

      // Clears the held map in place; if it came from setNameSpaceMappings, the caller's own map
      // is emptied too.
      schemaNameVsNameSpaceMapping.clear();
      
        sdoHelper.reset();
      
      invocationId = null;
      buildVersionDetail = null;
      hasEventDetails = false;
        isCollectionOfTaskEventDetailsEnabled = false;
        isCollectionOfDecisionEventDetailsEnabled = false;
        isCollectionOfFlowEventDetailsEnabled = false;
        isCollectionOfActivityEventDetailsEnabled = false;
        isCollectionOfApplyRuleActionEventDetailsEnabled = false;
        isCollectionOfEvaluateDTActionEventDetailsEnabled = false;
        isCollectionOfApplyRuleActivityEventDetailsEnabled = false;
        isCollectionOfEvaluateDTActivityEventDetailsEnabled = false;
        isCollectionOfExecuteTaskActionEventDetailsEnabled = false;
        isCollectionOfAssignTaskActionEventDetailsEnabled = false;
        isCollectionOfAssertTaskActionEventDetailsEnabled = false;
      eventFilter = null;
      flowEventFilter = null;

        // Re-reading the property here discards any value set through
        // stopExecutionUponAbort(boolean) during the last invocation.
        stopExecutionUponAbort = "true".equals(ruleset.getProperty("StopExecutionWhenAbortIsEncountered"));
      // Cached members in the ruleset model and in every rule's action executors are dropped so
      // the next run recomputes them.
      ClearCachedMembersOperation op = new ClearCachedMembersOperation();
      ruleset.doRecursive(op);

        // Each evaluator sits in the map twice, under its name and its guid, so each is cleared
        // twice; clearing is repeated work, not a change in result.
        Iterator ruleEvaluatorsIt = actionRuleEvaluatorByNameOrGuid.values().iterator();

        while (ruleEvaluatorsIt.hasNext()) {
         ActionRuleEvaluator evaluator = (ActionRuleEvaluator) ruleEvaluatorsIt.next();
         evaluator.clearCachedMemebersInAllActionExecutors();
      }
   }

   /**
    * Package-private switch read only by reset(); the flag keeps its value across resets.
    */
   void resetVariableStoreAlso(boolean reset) {
      resetVariableStoreAlso = reset;
   }

   public void stopExecutionUponAbort(boolean stop) {
       stopExecutionUponAbort = stop;
   }

   public int getNextFactId() {
      // Post-increment: the first call after construction or reset() returns 0, the next 1, and so
      // on.
      return nextFactId++;
   }

   public String getInvocationId() {
      return invocationId;
   }

   public void setInvocationId(String invocationId) {
      this.invocationId = invocationId;
   }

   public BuildVersionDetail getBuildVersionDetail() {
      return buildVersionDetail;
   }

   public void setBuildVersionDetail(BuildVersionDetail buildVersionDetail) {
      this.buildVersionDetail = buildVersionDetail;
   }

   private RulesetContext.BusinessLogLevel businessLogLevel;
   public RulesetContext.BusinessLogLevel getBusinessLogLevel()  {
      return businessLogLevel;
    }

    public void setBusinessLogLevel(RulesetContext.BusinessLogLevel businessLogLevel)  {
      this.businessLogLevel = businessLogLevel;
    }

    /**
     * Tries four loaders in turn: this class's loader, the thread's context loader, the loader of
     * the first asserted application fact, and the one set through setClassLoader. Each miss is
     * logged at INFO and the next loader is tried; null comes back when none finds the class. For
     * example a class only the fact loader sees is logged twice before the third attempt succeeds.
     */
    public Class getClassGivenClassName(String className) {
      Class retVal = null;

      if (defaultClassLoader != null) {
         try {
            retVal = defaultClassLoader.loadClass(className);
         } catch (ClassNotFoundException ex) {
            InternalLogger.log(DefaultFlowEvaluationContext.class, ex.getLocalizedMessage(), ex, Level.INFO,
                  new String[] {"getClassGivenClassName", "String", "Class"});
         }
      }
      
        if (retVal == null) {
            // The context loader can be null on some threads, which is why it is checked before
            // use.
            ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
            if (contextLoader != null) {
                try {
                    retVal = contextLoader.loadClass(className);
                } catch (ClassNotFoundException ex) {
                    InternalLogger.log(DefaultFlowEvaluationContext.class, ex.getLocalizedMessage(), ex, Level.INFO,
                          new String[] {"getClassGivenClassName", "String", "Class"});
                }
            }
        }
        
      if (retVal == null && factClassLoader != null) {
         try {
            retVal = factClassLoader.loadClass(className);
         } catch (ClassNotFoundException ex) {
            InternalLogger.log(DefaultFlowEvaluationContext.class, ex.getLocalizedMessage(), ex, Level.INFO,
                  new String[] {"getClassGivenClassName", "String", "Class"});
         }
      }

      if (retVal == null && classLoader != null) {
         try {
            retVal = classLoader.loadClass(className);
         } catch (ClassNotFoundException ex) {
            InternalLogger.log(DefaultFlowEvaluationContext.class, ex.getLocalizedMessage(), ex, Level.INFO,
                  new String[] {"getClassGivenClassName", "String", "Class"});
         }
      }

      return retVal;
   }

   public Object resolveFact(String kindName, boolean checkAllFacts) {
      // A colon marks an XML kind: "po:Order/Item" splits into schema "po" and xpath "Order/Item".
      int colonIndex = kindName.indexOf(XMLUtil.COLON);
      String schemaName = null;
      String xpath = null;
      QRNameSpaceMapping mapping = null;

        if (colonIndex != -1) {
         schemaName = kindName.substring(0, colonIndex);
         mapping = getNameSpaceMapping(schemaName);
         xpath = kindName.substring(colonIndex + 1, kindName.length());

            // substring never returns null, so every kind containing a colon returns the resolveDO
            // result here and never reaches the fact search below; the mapping passed to the
            // scopes below is therefore always null.
            if (schemaName != null && xpath != null) {
            return resolveDO(schemaName, xpath);
         }
      }

        // Searches from the innermost scope outwards, so a fact added in a nested scope wins over
        // one asserted earlier.
        for (int i = scopeStack.size() - 1; i >= 0; i--) {
          IEvaluationContext.IScope scope = (IEvaluationContext.IScope) scopeStack.get(i);
         RuleDataFact retVal = scope.resolveFact(kindName, mapping);

            if (retVal != null) {
            return retVal;
         }
      }
      
        // Falls back to the working memory and returns its earliest fact; with two Order facts
        // asserted, the first one is returned.
        JavaWorkingMemory workingMemory = (JavaWorkingMemory) javaWorkingMemoryByKindName.get(kindName);

      if (workingMemory == null)
         return null;

      List factList = workingMemory.getRuleDataFactList();

        if (factList != null && factList.size() > 0) {
         return (RuleDataFact) factList.get(0);
      }

      return null;
   }

   public Object resolveFact(int kindId) {
      // The id must lie in 0..length-1; unlike getKindNameById, an out-of-range id throws
      // ArrayIndexOutOfBoundsException here.
      String kindName = kindNameIndexedByKindId[kindId];

      return resolveFact(kindName, true);
   }

   public RulesXMLDataObject resolveDO(String schemaName, String xpath) {
      // StringTokenizer drops empty tokens, so "/Order//Item" becomes ["Order", "Item"].
      StringTokenizer tokenizer = new StringTokenizer(xpath, "/");
      int count = tokenizer.countTokens();
      String[] xpathTokens = new String[count];

        for (int i = 0; i < count; i++) {
         xpathTokens[i] = tokenizer.nextToken();
      }

      return resolveDO(schemaName, xpathTokens);
   }

   /**
    * Searches in four stages and returns the first hit: exact matches in the scopes from the top
    * down, nearby matches in the scopes, the first asserted wrapper of kind schema plus first
    * xpath token, and finally every XML object of the schema in assertion order.
    */
   public RulesXMLDataObject resolveDO(String schemaName, String[] xpathTokens) {
      QRNameSpaceMapping nameSpaceMapping = getNameSpaceMapping(schemaName);

        for (int i = scopeStack.size() - 1; i >= 0; i--) {
          IEvaluationContext.IScope scope = (IEvaluationContext.IScope) scopeStack.get(i);
         RulesXMLDataObject retVal = scope.resolveDO(schemaName, xpathTokens, nameSpaceMapping);

            if (retVal != null) {
            return retVal;
         }
      }
      for (int i = scopeStack.size() - 1; i >= 0; i--) {
         IEvaluationContext.IScope scope = (IEvaluationContext.IScope) scopeStack.get(i);
         RulesXMLDataObject retVal = scope.resolveNearByDO(schemaName, xpathTokens, nameSpaceMapping);
         if (retVal != null) {
             return retVal;
         }
      }
      // Without an XML memory for the schema, the working-memory stages are skipped and null is
      // returned.
      XMLWorkingMemory workingMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);

        if (workingMemory == null)
         return null;

        // Builds the kind registered by assertFactObject for wrapped elements: schema "po" with
        // tokens ["Order", "Item"] gives "po:Order".
        String xmlKind = schemaName + ":" + xpathTokens[0];
      JavaWorkingMemory jWorkingMemory = (JavaWorkingMemory) javaWorkingMemoryByKindName.get(xmlKind);

        if (jWorkingMemory != null && !jWorkingMemory.getRuleDataFactList().isEmpty()) {
            List ruleDataFactList = jWorkingMemory.getRuleDataFactList();
            BvXMLReteFact bvFact = (BvXMLReteFact) ruleDataFactList.get(0);
            Object obj = bvFact.xmlObject;

        if (obj instanceof XMLObject) {
            XMLObject xmlObject = (XMLObject) obj;
                XMLDocument document = xmlObject.getSDOXMLDocument();

                if (NetworkUtil.getSchemaName(xmlObject).equals(schemaName)) {
                    // Needs a namespace mapping for the schema, or one under the empty key,
                    // because getPrefix is called on it here.
                    String prefix = nameSpaceMapping.getPrefix(document.getRootElementURI());
                    RulesXMLDataObject rootWrapper = new RulesXMLDataObject(schemaName, document.getRootElementURI(),
                            document.getRootElementName(), prefix, null, document.getRootObject());
                    rootWrapper.setXmlDoc(document);
                    // The document root is tried first; only when it does not match the xpath are
                    // the asserted element's children searched.
                    if (NetworkUtil.doesElementMatchXpath(rootWrapper, xpathTokens, nameSpaceMapping)) {
                    return rootWrapper;
                }
                    RulesXMLDataObject wrapper = bvFact.doWrapper;
                    RulesXMLDataObject retVal = NetworkUtil.resolveElementFromChildren(wrapper, xpathTokens,
                        nameSpaceMapping, sdoHelper);

                    if (retVal != null) {
                        return retVal;
                }
            }
        }
      }

        // Last resort: each XML object of the schema, root first and then its children, in
        // assertion order; the first match wins.
        List xmlObjectsList = workingMemory.getXMLObjects();
      int count = xmlObjectsList.size();

        for (int i = 0; i < count; i++) {
         XMLObject xmlObject = (XMLObject) xmlObjectsList.get(i);
         XMLDocument document = xmlObject.getSDOXMLDocument();

            if (NetworkUtil.getSchemaName(xmlObject).equals(schemaName)) {
                String prefix = nameSpaceMapping.getPrefix(document.getRootElementURI());
            RulesXMLDataObject rootWrapper = new RulesXMLDataObject(schemaName, document.getRootElementURI(),
               document.getRootElementName(), prefix, null, document.getRootObject());
                rootWrapper.setXmlDoc(document);
                if (NetworkUtil.doesElementMatchXpath(rootWrapper, xpathTokens, nameSpaceMapping)) {
               return rootWrapper;
            }
                // Unlike the stage above, the child search starts from the document root wrapper
                // rather than from an asserted element wrapper.
                RulesXMLDataObject retVal = NetworkUtil.resolveElementFromChildren(rootWrapper, xpathTokens,
                    nameSpaceMapping, sdoHelper);

                if (retVal != null) {
               return retVal;
            }
         }
      }

      return null;
   }

   public int getKindId(String kindName) {
      // -1 marks an unknown kind name.
      int retVal = -1;
      Integer intObj = (Integer) kindNameVsKindId.get(kindName);

        if (intObj != null) {
         retVal = intObj;
      }

      return retVal;
   }

   public String getKindNameById(int kindId) {
      // Out-of-range ids, including -1 from getKindId, give null rather than an exception.
      if (kindId >= 0 && kindId < kindNameIndexedByKindId.length) {
         return kindNameIndexedByKindId[kindId];
      }

      return null;
   }

   public String[] getVariableNames() {
      // Returns a new array on each call, so callers may change it freely.
      return variableStore.getVariableNames().toArray(new String[0]);
   }

   public String[] getCommonDefinitionNames() {
      // Returns the cached array itself, computed once from the ruleset's shared variables and
      // never recomputed, not even by reset().
      initCommonDefinitions();

      return commonVariableNames;
   }

   public Variable getCommonDefinition(String definitionName) {
      if (definitionName == null) {
         throw new IllegalArgumentException("The definition name is null");
      }

      initCommonDefinitions();

        // Only names flagged as shared resources are answered, and they come from the variable
        // store directly, so a scope declaring the same name does not shadow them.
        if (Arrays.asList(commonVariableNames).contains(definitionName)) {
            Variable var = variableStore.getVariable(definitionName);

            if (var.isSharedResource()) {
                return var;
            }
        }
        return null;
    }

    public Value getCommonDefinitionValue(String definitionName) {
      if (definitionName == null) {
         throw new IllegalArgumentException("The definition name is null");
      }

      initCommonDefinitions();

        // Same shared-resource filter as getCommonDefinition, returning the store's current value
        // instead of the definition.
        if (Arrays.asList(commonVariableNames).contains(definitionName)) {
            Variable var = variableStore.getVariable(definitionName);

            if (var.isSharedResource()) {
                return variableStore.getVariableValue(definitionName);
            }
        }
        return null;
   }

   private void initCommonDefinitions() {
      // Built on first use only; the ruleset is fixed for this context, so the cached list stays
      // in step with it.
      if (commonVariableNames == null) {
         List<String> varNamesList = new ArrayList<String>();
         Iterator it = ruleset.getVariables();

            while (it.hasNext()) {
            Variable variable = (Variable) it.next();

                if (variable.isSharedResource()) {
                varNamesList.add(variable.getName());
            }
         }

            commonVariableNames = varNamesList.toArray(new String[0]);
      }
   }

   public Variable getVariable(String variableName) {
        // Scopes from the top down, then the store, so an inner declaration shadows an outer one
        // or a ruleset variable of the same name.
        for (int i = scopeStack.size() - 1; i >= 0; i--) {
          IEvaluationContext.IScope scope = (IEvaluationContext.IScope) scopeStack.get(i);
         Variable retVal = scope.getVariable(variableName);

            if (retVal != null) {
            return retVal;
         }
      }

      return variableStore.getVariable(variableName);
   }

   public Value getVariableValue(String variableName) {
      for (int i = scopeStack.size() - 1; i >= 0; i--) {
          IEvaluationContext.IScope scope = (IEvaluationContext.IScope) scopeStack.get(i);
         Variable retVal = scope.getVariable(variableName);

            // The value is taken from the scope that declares the variable;
            // MemoryScope.getVariable returns null, so its throwing getVariableValue is never
            // reached from here.
            if (retVal != null) {
            return scope.getVariableValue(variableName);
         }
      }

        return variableStore.getVariableValue(variableName);
    }

   public boolean isVariableInitialized(String variableName) {
      // Consults only the variable store, so scope-local variables are not seen here.
      return variableStore.isVariableInitialized(variableName);

   }

   public Calendar getCalendar() {
      // Created lazily so a calendar set through setCalendar is not overwritten, and so each reset
      // leads to a fresh current-time instance.
      if (calendar == null){
         calendar = Calendar.getInstance();
      }
      return calendar;
   }

   public void setCalendar(Calendar calendar) {
      // Null is replaced by a fresh current-time calendar, so getCalendar never returns null after
      // this call.
      if (calendar == null) {
          this.calendar = Calendar.getInstance();
      } else {
          this.calendar = calendar;
      }
   }

   public void pushScope(IEvaluationContext.IScope scope) {
      // Pushes and pops must be paired; reset() reports and clears any scope still on the stack.
      scopeStack.push(scope);
   }

   public IEvaluationContext.IScope popScope() {
      // Throws EmptyStackException when no scope is pushed.
      return (IEvaluationContext.IScope) scopeStack.pop();
   }

   public IEvaluationContext.IScope peekScope() {
      // Throws EmptyStackException on an empty stack, which addToRootAndImmediateScopes relies on
      // a caller having avoided.
      return (IEvaluationContext.IScope) scopeStack.peek();
   }

   public RootScope getRootScope() {
      // The root scope is created once in initContext and lives apart from the stack; stack walks
      // only reach it if a caller pushes it.
      return rootscope;
   }

   public List getXMLObjects(String schemaName) {
      if (schemaName == null)
         throw new IllegalArgumentException("schemaName must not be null");

      // Returns a copy, so callers can change the list without touching the XML memory.
      List retVal = new ArrayList();
      XMLWorkingMemory xmlMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);

        if (xmlMemory != null) {
         retVal.addAll(xmlMemory.getXMLObjects());
      }

      return retVal;
   }

   public IEvaluationContext.IScope createMemoryScope() {
      // Each call gives a new, empty scope; the caller is expected to push it and later pop it.
      return new MemoryScope();
   }

   private RootScope createRootScope() {
      return new RootScope();
   }

   private void initContext() throws RuleException {
      // The SDO helper is created first because scopes and XML resolution share it.
      sdoHelper = new SDOXMLHelper();
      eventDetailStack = new Stack();
      
        scopeStack = new Stack();
      assertedFacts = new ArrayList();
      assertedObjectsToBeReturned = new ArrayList();
      defaultClassLoader = this.getClass().getClassLoader();
      expressionEvaluator = new ExpressionEvaluator();
      expressionEvaluatorWithEventMessages = new ExpressionEvaluatorWithStringMessage();
      conditionEvaluator = new ConditionEvaluator();
      conditionEvaluatorWithEventMessages = new ConditionEvaluatorWithStringMessage(null);
      dtEngine = new DecisionTableEngine(ruleset.getProjectName(), ruleset.getName());
      dtEventsEngine = new DecisionTableEngineWithPureStringMessage(ruleset.getProjectName(), ruleset.getName());
      BvPreprocessRulesetOperation preprocessOperation = new BvPreprocessRulesetOperation();

        // The preprocessing pass must run before the kind tables below, since they are built from
        // the map it produces.
        ruleset.doRecursive(preprocessOperation);
      kindNameVsKindId = preprocessOperation.getKindNameVsKindIdMap();
      // The array is sized by the map, so each id from the preprocessing pass must be below the
      // number of kinds or the assignment below throws.
      kindNameIndexedByKindId = new String[kindNameVsKindId.size()];
      javaWorkingMemoryByKindName = new HashMap();
      xmlWorkingMemoryBySchemaName = new HashMap();
      schemaNameVsNameSpaceMapping = new HashMap();
      
      Iterator it = kindNameVsKindId.entrySet().iterator();

        while (it.hasNext()) {
         Map.Entry entry = (Map.Entry) it.next();
         String kindName = (String) entry.getKey();
         Integer kindIdObj = (Integer) entry.getValue();

            kindNameIndexedByKindId[kindIdObj.intValue()] = kindName;

            // A colon-free kind gets its own Java memory; colon-bearing kinds share one XML memory
            // per schema, so "po:Order" and "po:Item" both map to memory "po".
            if (kindName.indexOf(':') == -1) {
            JavaWorkingMemory workingMemory = new JavaWorkingMemory(kindName);
            javaWorkingMemoryByKindName.put(kindName, workingMemory);
         } else {
            int index = kindName.indexOf(':');
            String schemaName = kindName.substring(0, index).intern();
            XMLWorkingMemory workingMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);

                if (workingMemory == null) {
               workingMemory = new XMLWorkingMemory(schemaName);
               xmlWorkingMemoryBySchemaName.put(schemaName, workingMemory);
            }
         }
      }

      variableStore = new BvVariableStore();

        // Load all the variables into the variable store
        Iterator it1 = ruleset.getVariables();

        while (it1.hasNext()) {
         Variable variable = (Variable) it1.next();

            variableStore.addVariable(variable, null);
      }

      // Calculate the type of all the variables
        Iterator it2 = ruleset.getVariables();

     // A second pass sets each variable's type after every variable is already in the store.
     while (it2.hasNext()) {
      Variable variable = (Variable) it2.next();

      variable.setType(NetworkUtil.getTypeOfVariable(variable));
      variable.getValue();
      }

      // Cache all the action rules so that we can refer them by name or guid later
      actionRuleByNameOrGuid = new HashMap();
        Iterator it3 = ruleset.getActionRules();

        while (it3.hasNext()) {
         ActionRule ar = (ActionRule) it3.next();
         // Each rule is stored under both its name and its guid so precondition lookups below may
         // use either.
         actionRuleByNameOrGuid.put(ar.getName(), ar);
         actionRuleByNameOrGuid.put(ar.getGUID(), ar);
      }

      // Cache all the decision tables so that we can refer them by name or guid later
      dtByNameOrGuid = new HashMap();

        List dtList = ruleset.getDecisionTableList();

        // A ruleset without decision tables gives a null list, which leaves the map empty.
        if (dtList != null) {
         for (int i = 0; i < dtList.size(); i++) {
            DecisionTable dt = (DecisionTable) dtList.get(i);
            dtByNameOrGuid.put(dt.getName(), dt);
            dtByNameOrGuid.put(dt.getGuid(), dt);
         }
      }

      // Cache all the rule evaluators
      actionRuleEvaluatorByNameOrGuid = new HashMap();

        Iterator it4 = ruleset.getActionRules();

        while (it4.hasNext()) {
         ActionRule ar = (ActionRule) it4.next();
         // Runs in its own loop because getMainFactOfRule resolves preconditions through
         // actionRuleByNameOrGuid, which must already hold every rule.
         Fact ruleFact = getMainFactOfRule(ar.getName());
         List actionExecutors = createActionExecutorsForRule(ar);

            // Rules without an effective date get the infinite duration.
            TimeDuration ruleEffectiveDuration = InfiniteTimeDuration.getInstance();
            if (ar.getEffectiveDateAndTime() != null) {
                ruleEffectiveDuration = ar.getEffectiveDateAndTime().getTimeDuration();
            }
         ActionRuleEvaluator arEvaluator = new ActionRuleEvaluator(this, ar, ruleEffectiveDuration, ruleFact,
               actionExecutors);
         actionRuleEvaluatorByNameOrGuid.put(ar.getName(), arEvaluator);
         actionRuleEvaluatorByNameOrGuid.put(ar.getGUID(), arEvaluator);
      }

      // Build up all the task executors
      taskExecutorByNameOrGuid = new HashMap();

        List tasks = ruleset.getTasks();

        for (int i = 0; i < tasks.size(); i++) {
         Task task = (Task) tasks.get(i);
         TaskExecutor executor = new TaskExecutor(this, task);

            // A task with neither a guid nor a name value is built but cannot be found through
            // getTaskExecutor.
            if (task.getGuid() != null) {
            taskExecutorByNameOrGuid.put(task.getGuid(), executor);
         }

            I18NString string = task.getName();

            if (string != null && string.getValue() != null) {
            taskExecutorByNameOrGuid.put(string.getValue(), executor);
         }
      }

        // One operation instance is applied to every rule flow before that flow's executor is
        // built.
        InvertFactOfLoopRuleActivity raAoperation = new InvertFactOfLoopRuleActivity();

        // Build up all the ruleFlows
      ruleFlowByNameOrGuid = new HashMap();
      ruleFlowNodeExecutorsByNameOrGuid = new HashMap();
      decisionExecutorByNameOrGuid = new HashMap();

      List ruleFlows = ruleset.getRuleFlows();

        for (int i = 0; i < ruleFlows.size(); i++) {
         RuleFlow ruleFlow = (RuleFlow) ruleFlows.get(i);
            ruleFlow.doRecursive(raAoperation);
         // Each flow gets one node executor context, stored under the same keys as the flow
         // itself.
         RuleFlowNodeExecutorContext ruleFlowExecutor = new RuleFlowNodeExecutorContext(this, ruleFlow);

            if (ruleFlow.getGuid() != null) {
            ruleFlowByNameOrGuid.put(ruleFlow.getGuid(), ruleFlow);
            ruleFlowNodeExecutorsByNameOrGuid.put(ruleFlow.getGuid(), ruleFlowExecutor);
         }

            I18NString name = ruleFlow.getName();

            if (name != null && name.getValue() != null) {
            ruleFlowByNameOrGuid.put(name.getValue(), ruleFlow); // The ruleFlow name
            ruleFlowNodeExecutorsByNameOrGuid.put(name.getValue(), ruleFlowExecutor); // The ruleFlow
                                                                                    // name
         }

         List<Node> nodes = ruleFlow.getNodes();

            for (Node node : nodes) {
                // gateway node
                if (node.getNodeType() == Node.TYPE_GATEWAY_NODE)
                {
                    // Only gateway nodes produce decision executors; other node types are skipped.
                    Gateway gateway = (Gateway) (Object) node;
               // The gateway must have a default connector, whose named condition becomes the
               // executor's fallback.
               String defaultNamedCondition = gateway.getDefaultConnector().getNamedCondition();
               Decision decision = gateway.getDecision();

                    // When the gateway does not carry its decision, it is looked up by the
                    // gateway's decision id; the result must not be null since getGuid is called
                    // on it.
                    if (decision == null) {
                  decision = ruleset.getDecisionByGuid(gateway.getDecisionId());
               }

               DecisionExecutor executor = new DecisionExecutor(this, decision, defaultNamedCondition);

                    if (decision.getGuid() != null) {
                  decisionExecutorByNameOrGuid.put(decision.getGuid(), executor); // The decision
                                                                                 // guid
               }

                    I18NString string = decision.getName();

                    if (string != null && string.getValue() != null) {
                  decisionExecutorByNameOrGuid.put(string.getValue(), executor); // The decision
                                                                                 // name
               }
            }
         }
      }

      RulesetFunctionSignature signature = ruleset.getRulesetFunctionSignature();

      if (signature != null) {
         RulesetFunctionResult result = signature.getResult();
         // The result type code stays -1 when there is no signature or no result value.
         functionResult = result.getResultValue();

            if (functionResult != null) {
            String resultType = EngineUtil.getJavaTypeOfRulesetFunctionResult(result);
            rulesetFunctionResultType = Types.getTypeByName(resultType);
         }
      }

      // Created last; it starts with no data objects.
      rootscope = createRootScope();
   }

    /**
     * Turns the rule's right-hand side into one executor per recognised item, in the same order.
     * Items of other classes, Actions of other types and RefActions other than
     * evaluate-decision-table produce no executor.
     */
    private List createActionExecutorsForRule(ActionRule rule) throws RuleException {
      List actions = rule.getRHS();
      List actionExecutors = new ArrayList(actions.size());

        for (int i = 0; i < actions.size(); i++) {
         Object actionObj = actions.get(i);

            if (actionObj instanceof Action) {
            Action action = (Action) actionObj;

                // Execute or assert action
                if (action.getType() == Action.EVALUATE
                        || action.getType() == Action.ASSERT) {
               // EVALUATE and ASSERT share the expression building and differ only in the executor
               // chosen below.
               SimpleExp sExp = null;
               String varName = action.getVarName();

                    // A non-empty variable name makes the call go through that variable; otherwise
                    // a class and method reference is built from the action.
                    if (varName != null && varName.length() != 0) {
                  VariableReference varRef = new VariableReference(varName, action.getMethodName());

                        for (Enumeration argumentsEnum = action.getArguments(); argumentsEnum.hasMoreElements();) {
                     Argument arg = (Argument) argumentsEnum.nextElement();
                            varRef.addArgument(arg);
                  }

                    sExp = new SimpleExp(varRef);
               } else {
                  Reference ref = new Reference();
                        // The class name is interned like fact types elsewhere in this context.
                        ref.setClassName(action.getClassName().intern());
                  ref.setMethodName(action.getMethodName());
                  ref.setIsStatic(action.isItStatic());
                  ref.setKindId(action.getKindId());

                        for (Enumeration argumentsEnum = action.getArguments(); argumentsEnum.hasMoreElements();) {
                     Argument arg = (Argument) argumentsEnum.nextElement();
                            ref.addArgument(arg);
                  }

                  sExp = new SimpleExp(ref);
               }

                    if (action.getType() == Action.EVALUATE) {
                  actionExecutors.add(new ExecuteRuleActionExecutor(rule.getName(), this, sExp, action));
               } else {
                  actionExecutors.add(new AssertRuleActionExecutor(rule.getName(), this, sExp, action));
               }
                }
                // Assign Activity
                else if (action.getType() == Action.ASSIGN) {
               // ASSIGN needs an assignment value on the action, whose expression the executor
               // evaluates.
               Expression exp = action.getAssignmentValue().getValue();

                    actionExecutors.add(new AssignRuleActionExecutor(rule.getName(), this, action, exp));
                }
                // Revaluate Activity
                else if (action.getType() == Action.REVALUATE) {
                actionExecutors.add(new RevaluateRuleActionExecutor(rule.getName(), this, action.getClassName()));
            } else if (action.getType() == Action.RETRACT) {
                    actionExecutors.add(new RetractRuleActionExecutor(rule.getName(), this, action.getClassName()));
                }
            } else if (actionObj instanceof XmlAction) {
            // XML actions are always turned into execute executors over an XmlReference built from
            // the action's schema, element, property, xpath and method.
            XmlAction action = (XmlAction) actionObj;
            XmlReference xmlReference = new XmlReference();
            xmlReference.setSchemaName(action.getSchemaName());
            xmlReference.setElemName(action.getElementName());
            xmlReference.setPropName(action.getPropertyName());
            xmlReference.setXpath(action.getXpath());
            xmlReference.setReturnType(action.getReturnType());
            xmlReference.setMethodName(action.getMethodName());

                Iterator it = action.getArguments();
                while (it.hasNext()) {
                    Argument arg = (Argument) it.next();
                    xmlReference.addArgument(arg);
                }

                actionExecutors.add(new ExecuteRuleActionExecutor(rule.getName(), this, new SimpleExp(xmlReference), action));
            } else if (actionObj instanceof RefAction) {
               RefAction refAction = (RefAction)actionObj;

               if (refAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE) {
            	   //check if it is static or dynamic EDT activity
                 //Static EDT activity
            	  if(refAction.getDynamicRefActionExpression() == null) {
            	   // A missing dynamic expression marks a static table reference, resolved here at
            	   // build time.
            	   String tableGUID = refAction.getRefId(); 

            	   String tableName = refAction.getRefName(); 

                      // Blank means null or only whitespace; both blank is rejected before any
                      // lookup.
                      if ((tableGUID == null || tableGUID.trim().length() == 0)
                              && (tableName == null || tableName.trim().length() == 0)) {
                        throw new IllegalArgumentException(
                              "Cannot create rule action executor for the static evaluate decision table action [" + i
                                    + "] in rule: '" + rule.getName() + "', because the GUID/Name is not set.");
                     }

                        // The guid is tried first; if it finds no table and the name does, the
                        // name is passed on in place of the guid, which still resolves because
                        // dtByNameOrGuid holds tables under their names. For example a blank guid
                        // with name "Pricing" passes "Pricing".
                        if (ruleset.getDecisionTableByGuid(tableGUID) == null) {
                            if (ruleset.getDecisionTableByName(tableName) == null) {
                              throw new IllegalArgumentException(
                                    "Cannot create rule action executor for the static evaluate decision table action ["
                                          + i + "] in rule: '" + rule.getName() + "', because the GUID/Name is not set.");
                        } else {
                           tableGUID = tableName;
                        }
                     }

                  new Value(tableGUID, Types.STRING);

                  actionExecutors.add(new DTRuleActionExecutor(rule.getName(), this, tableGUID, null, refAction));
            	  }
            	 // Dynamic EDT Activity
            	  else{
            		  // The dynamic expression must be a SimpleExp, or the cast throws
            		  // ClassCastException.
            		  Expression expression = refAction.getDynamicRefActionExpression();
            		  SimpleExp simpleExp = (SimpleExp)expression;
            		  actionExecutors.add(new DTRuleActionExecutor(rule.getName(), this, null, simpleExp, refAction));
            	  }  
                }
            }
        }
        return actionExecutors;
    }

   /**
    * Combines a rule's condition into one Fact: each precondition rule's own condition, inverted
    * when negated, followed by clones of the rule's left-hand facts, with nested AndFacts
    * flattened. For example rule B with precondition A (fact a1) and left side [b1, b2] gives
    * AndFact(a1, b1, b2). The precondition graph must be acyclic, since each precondition is
    * resolved by recursing into its rule.
    */
   private Fact getMainFactOfRule(String ruleName) {
      ActionRule actionRule = (ActionRule) actionRuleByNameOrGuid.get(ruleName);
      if (actionRule == null) {
         throw new IllegalArgumentException("Unable to resolve rule: " + ruleName);
        }
      AndFact preConditionsFact = new AndFact();
      List preConditionList = actionRule.getPreconditions();

        for (int i = 0; i < preConditionList.size(); i++) {
         Precondition pc = (Precondition) preConditionList.get(i);
         String pcRuleName = pc.getRuleName();

            String pcRuleGuid = pc.getRuleGuid();

            ActionRule pcRule = null;
            // The guid is used whenever it is set, with no fallback to the name; an unknown guid
            // throws even when the name would match.
            if (pcRuleGuid != null) {
                pcRule = (ActionRule) actionRuleByNameOrGuid.get(pcRuleGuid);
            } else {
                pcRule = (ActionRule) actionRuleByNameOrGuid.get(pcRuleName);
            }

            if (pcRule == null)
                  throw new IllegalArgumentException("Unable to resolve precondition rule '" + pcRuleName + "' of rule '"
                        + ruleName + "'");

            // Recurses by the resolved rule's name because this method looks rules up by name.
            pcRuleName = pcRule.getName();
         Fact pcRuleFact = getMainFactOfRule(pcRuleName);

            if (pc.isNegated()) {
            pcRuleFact = NetworkUtil.invertFact(pcRuleFact);
         }

            // Precondition facts are added without cloning, since the recursive call builds them
            // from cloned left-hand facts.
            if (pcRuleFact.getType() == Fact.AND_FACT) {
            Iterator it = pcRuleFact.getFactVector().iterator();

                while (it.hasNext()) {
               preConditionsFact.addFact((Fact) it.next());
            }
         } else {
            preConditionsFact.addFact(pcRuleFact);
         }
      }

        try {
         Iterator it = actionRule.getLHS().iterator();

            while (it.hasNext()) {
            Fact aFact = (Fact) it.next();

                if (aFact.getType() == Fact.AND_FACT) {
               // merge the facts
               Iterator it1 = aFact.getFactVector().iterator();

                    // Sub-facts of an AndFact are merged one by one so the result stays a single
                    // flat AndFact.
                    while (it1.hasNext()) {
                  Fact subFact = (Fact) it1.next();
                  // Clone here otherwise if the same AndFact is a part of
                  // another Or fact, then we shall be left with unresolvable
                  // references
                  subFact = (Fact) subFact.clone();
                  preConditionsFact.addFact(subFact);
               }
            } else {
               // Clone here otherwise if the same AndFact is a part of
               // another Or fact, then we shall be left with unresolvable
               // references
               aFact = (Fact) aFact.clone();
               preConditionsFact.addFact(aFact);
            }
         }
      } catch (CloneNotSupportedException ex) {
         // A clone failure is printed and rethrown unchecked, stopping construction of the
         // context.
         ex.printStackTrace();
            throw new RuntimeException("Unable to clone facts: " + ex.getMessage(), ex);
      }

      Fact retVal = null;

        // If it's just one then use that otherwise merge them all into one AndFact
        if (preConditionsFact.getFactVector().size() == 1) {
         // A single fact is returned unwrapped; with no facts at all, the empty AndFact is
         // returned.
         retVal = (Fact) preConditionsFact.getFactVector().get(0);
        } else {
            retVal = preConditionsFact;
        }

      return retVal;
   }

   public void notifyBeforeExecution(Ruleset ruleset) {
      if (flowExecutionListeners == null)
         return;

      // The count is read once before the loop; listeners are called in the order they were added.
      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);

         listener.beforeExecute(ruleset);
      }
   }

   public void notifyAfterExecution(Ruleset ruleset) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);

         listener.afterExecute(ruleset);
      }
   }

   public void notifyBeforeExecution(Node node) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);

            // Only start, end and error nodes are forwarded; any other node type reaches no
            // listener.
            switch (node.getNodeType())
                {
            case Node.TYPE_START_NODE:
                    listener.beforeExecute((StartNode) (Object) node);
               break;
            case Node.TYPE_END_NODE:
                    listener.beforeExecute((EndNode) (Object) node);
               break;
            case Node.TYPE_ERROR_NODE:
                    listener.beforeExecute((ErrorNode) node);
               break;
                default:
                  break;
            }
        }
   }

   public void notifyAfterExecution(Node node) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);

            switch (node.getNodeType())
                {
            case Node.TYPE_START_NODE:
                    listener.afterExecute((StartNode) (Object) node);
               break;
            case Node.TYPE_END_NODE:
                    listener.afterExecute((EndNode) (Object) node);
               break;
            case Node.TYPE_ERROR_NODE:
                    listener.afterExecute((ErrorNode) node);
               break;
                default:
                  break;
            }
        }
   }

   /**
    * The overloads from here on forward the same way: to each registered listener, in insertion
    * order, after the null check.
    */
   public void notifyBeforeExecution(RuleFlow ruleFlow) {

      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(ruleFlow);
      }
   }

   public void notifyAfterExecution(RuleFlow ruleFlow) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(ruleFlow);
      }
   }

   public void notifyBeforeExecution(Activity activity) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(activity);
      }
   }

   public void notifyAfterExecution(Activity activity) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(activity);
      }
   }

   public void notifyBeforeExecution(Gateway gateway) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(gateway);
      }
   }

   /**
    * Passes on the named condition the gateway chose, so listeners learn which branch was taken.
    */
   public void notifyAfterExecution(Gateway gateway, String namedCondition) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(gateway, namedCondition);
      }
   }

   public void notifyBeforeExecution(Task task) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(task);
      }
   }

   public void notifyAfterExecution(Task task) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(task);
      }
   }

   public void notifyBeforeExecution(TaskAction taskAction) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(taskAction);
      }
   }

   public void notifyAfterExecution(TaskAction taskAction) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(taskAction);
      }
   }

   public void notifyBeforeExecution(IfThenBlockTA ifBlock) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(ifBlock);
      }
   }

   public void notifyAfterExecution(IfThenBlockTA ifBlock) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(ifBlock);
      }
   }

   public void notifyBeforeExecution(ActionRule actionRule) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(actionRule);
      }
   }

   public void notifyAfterExecution(ActionRule actionRule) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(actionRule);
      }
   }

   public void notifyBeforeExecution(Action action) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(action);
      }
   }

   public void notifyAfterExecution(Action action) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(action);
      }
   }

   public void notifyBeforeExecution(XmlAction xmlAction) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.beforeExecute(xmlAction);
      }
   }

   public void notifyAfterExecution(XmlAction xmlAction) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
         IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
         listener.afterExecute(xmlAction);
      }
   }

    public void notifyAfterExecution(RefAction refAction) {
      if (flowExecutionListeners == null)
         return;

      int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
            IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
            listener.afterExecute(refAction);
        }
    }

    public void notifyBeforeExecution(RefAction refAction) {
        if (flowExecutionListeners == null)
            return;

        int count = flowExecutionListeners.size();

        for (int i = 0; i < count; i++) {
            IFlowExecutionListener listener = (IFlowExecutionListener) flowExecutionListeners.get(i);
            listener.beforeExecute(refAction);
        }
    }


    /**
     * String-based flow event listeners, kept apart from the typed execution listeners; the list
     * is never null, and null listeners are ignored on add.
     */
    private List flowEventsListener = new ArrayList(10);

    public void addFlowEventListener(IFlowEventsListener listener) {
        if (listener != null) {
            flowEventsListener.add(listener);
        }
    }

    /**
     * Rete event listeners, exposed through getReteEventsListener for other parts of execution to
     * notify.
     */
    private List reteEventsListener = new ArrayList(10);

    public void addReteEventListener(IReteEventsListener listener) {
        if (listener != null) {
            reteEventsListener.add(listener);
        }
    }

    /**
     * Clears only the two event listener lists, leaving the execution listeners registered.
     */
    public void removeAllTheEventListeners() {
        if (flowEventsListener != null) {
            flowEventsListener.clear();
        }
        if (reteEventsListener != null) {
            reteEventsListener.clear();
        }
    }

    public void removeAllListeners() {
        if (flowEventsListener != null) {
            flowEventsListener.clear();
        }
        if (reteEventsListener != null) {
            reteEventsListener.clear();
        }
        // clear() keeps the list non-null, so notify methods then iterate an empty list instead of
        // returning at the null check.
        if (flowExecutionListeners != null) {
            flowExecutionListeners.clear();
        }
    }

    public void notifyBeforeFlowExecution(String flowName, String flowRulesetName) {
        // No null check is needed since the list is created at declaration; the size is re-read on
        // every iteration.
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyBeforeExecutingFlow(flowName, flowRulesetName);
        }
    }

    public void notifyAfterFlowExecution(String flowName, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyAfterExecutingFlow(flowName, flowRulesetName);
        }
    }

    public void notifyBeforeActivityExecution(String activityName, String type, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyBeforeExecutingActivity(activityName, type, flowRulesetName);
        }
    }

    public void notifyAfterActivityExecution(String activityName, String type, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyAfterExecutingActivity(activityName, type, flowRulesetName);
        }
    }

    public void notifyBeforeTaskExecution(String taskName, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            // Task notifications are forwarded as rule script events.
            flowListener.notifyBeforeExecutingRuleScript(taskName, flowRulesetName);
        }
    }

    public void notifyAfterTaskExecution(String taskName, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyAfterExecutingRuleScript(taskName, flowRulesetName);
        }
    }

    public void notifyBeforeGatewayExecution(String decisionName, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyBeforeExecutingGateway(decisionName, flowRulesetName);
        }
    }

    public void notifyAfterGatewayExecution(String decisionName, String namedCondition, String flowRulesetName) {
        for (int i = 0; i < flowEventsListener.size(); i++) {
            IFlowEventsListener flowListener = (IFlowEventsListener) flowEventsListener.get(i);
            flowListener.notifyAfterExecutingGateway(decisionName, namedCondition, flowRulesetName);
        }
    }

    /**
     * Holds XML data objects keyed "schema:xpath", written through addToRootAndImmediateScopes; it
     * keeps no facts or variables, so those lookups return null and addFact throws.
     */
    protected class RootScope implements IEvaluationContext.IScope {
      private Map<String, RulesXMLDataObject> xpathVsDO = new HashMap<String, RulesXMLDataObject>();

      public void addFact(RuleDataFact reteFact) {
         throw new UnsupportedOperationException("This operation is not supported");
      }

      public RulesXMLDataObject resolveDO(String schemaName, String xpath, QRNameSpaceMapping mapping) {
         String key = schemaName + ":" + xpath;
         // Exact key lookup, so the xpath must match the stored one character for character.
         return xpathVsDO.get(schemaName + ":" + xpath);
      }

      public RulesXMLDataObject resolveDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
         // Linear scan over a HashMap's values, so when several objects match, which one is
         // returned depends on hash order.
         Iterator<RulesXMLDataObject> it = xpathVsDO.values().iterator();

         while (it.hasNext()) {
            RulesXMLDataObject dataobjectWrapper = it.next();
            if (NetworkUtil.doesElementMatchXpath(dataobjectWrapper, schemaName, xpathTokens, mapping))
               return dataobjectWrapper;
         }

         return null;
      }

      public RulesXMLDataObject resolveNearByDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
         Iterator<RulesXMLDataObject> it = xpathVsDO.values().iterator();
         while (it.hasNext()) {
            RulesXMLDataObject dowrapper = it.next();
            RulesXMLDataObject nearByElem = NetworkUtil.resolveNearbyDO(dowrapper, schemaName, xpathTokens, mapping,
                  DefaultFlowEvaluationContext.this.sdoHelper);
            if (nearByElem != null)
               return nearByElem;
         }

         return null;

      }
      public void addElement(String xmlKind, RulesXMLDataObject wrapper) {
         // A second object under the same key replaces the first.
         xpathVsDO.put(xmlKind, wrapper);
      }

      public void clear() {
         xpathVsDO.clear();
      }

      public RuleDataFact resolveFact(String kindName, QRNameSpaceMapping nsMapping) {
         return null;
      }

      public void removeFact(RuleDataFact reteFact) {
      }

        public Variable getVariable(String variableName) {
         return null;
      }

        public Expression getVariableInitialExpression(String variableName) {
            return null;
        }

        public Value getVariableValue(String variableName) {
         return null;
      }
   }

   /**
    * A temporary scope recording facts added while it is on the stack: Java facts grouped under
    * each accepting kind name, XML facts per schema in insertion order.
    */
   private class MemoryScope extends AbstractScope {
      private Map javaFactsByClassName;
      private Map<String, List<BvXMLReteFact>> xmlFactsBySchemaName;

      public MemoryScope() {
         // Sized at one and a half times the number of known kinds, e.g. 10 kinds give 15, so the
         // map seldom needs to grow.
         int initialCapacity = (int) (kindNameVsKindId.size() * 1.5);
         javaFactsByClassName = new HashMap(initialCapacity);
         xmlFactsBySchemaName = new HashMap();
            sdoHelper = DefaultFlowEvaluationContext.this.sdoHelper;
      }

      public void addFact(RuleDataFact reteFact) {
         if (reteFact instanceof BvXMLReteFact) {
            BvXMLReteFact xrf = (BvXMLReteFact) reteFact;
            List<BvXMLReteFact> xmlFactsList = xmlFactsBySchemaName.get(xrf.schemaName);

                if (xmlFactsList == null) {
               xmlFactsList = new ArrayList<BvXMLReteFact>();
               xmlFactsBySchemaName.put(xrf.schemaName, xmlFactsList);
            }

                xmlFactsList.add(xrf);
         } else {
               // A Java fact is filed under the class name of every memory that accepts it, so one
               // fact can be found under several kind names; canAcceptFact also updates that
               // memory's match caches.
               Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();

                while (it.hasNext()) {
               Map.Entry entry = (Map.Entry) it.next();
               JavaWorkingMemory jMemory = (JavaWorkingMemory) entry.getValue();

                    if (jMemory.canAcceptFact(reteFact)) {
                  String className = jMemory.getClassName();
                  List factsList = (List) javaFactsByClassName.get(className);

                        if (factsList == null) {
                     factsList = new ArrayList();
                     javaFactsByClassName.put(className, factsList);
                  }

                        factsList.add(reteFact);
                  }
               }
         }
      }

      public void removeFact(RuleDataFact reteFact) {
         throw new UnsupportedOperationException();
      }

      /**
       * Colon-free kinds return the first recorded fact of that kind; for "po:Order/Item" the
       * facts of schema "po" are scanned and the first whose wrapper matches ["Order", "Item"] is
       * returned.
       */
      public RuleDataFact resolveFact(String kindName, QRNameSpaceMapping mapping) {

            int index = kindName.indexOf(':');

            if (index == -1) {
            List factsList = (List) javaFactsByClassName.get(kindName);

                if (factsList != null && factsList.size() > 0) {
               return (RuleDataFact) factsList.get(0);
            }
         } else {
            String schemaName = kindName.substring(0, index);
            List<BvXMLReteFact> factsList = xmlFactsBySchemaName.get(schemaName);

                if (factsList != null) {
               int count = factsList.size();
               String xpath = kindName.substring(index + 1);
                    String[] xpathTokens = null;

                    // The xpath is tokenized only when there are facts to test against it.
                    if (count > 0) {
                  xpathTokens = NetworkUtil.tokenize(xpath, "/");
               }

                    for (int i = 0; i < count; i++) {
                        BvXMLReteFact xrf = factsList.get(i);

                        if (NetworkUtil.doesElementMatchXpath(xrf.doWrapper, xpathTokens, mapping)) {
                           return xrf;
                  }
               }
            }
         }

         return null;
      }

      public RulesXMLDataObject resolveDO(String schemaName, String xpath, QRNameSpaceMapping mapping) {
         // Objects stored in the scope itself win; asserted XML facts are searched only when none
         // matches.
         RulesXMLDataObject elem = super.resolveDO(schemaName, xpath, mapping);
            if (elem != null)
            return elem;

            String[] xpathTokens = NetworkUtil.tokenize(xpath, "/");
            return resolveDOInFacts(schemaName, xpathTokens, mapping);
      }

      public RulesXMLDataObject resolveDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
         RulesXMLDataObject createdOrAssertedElem = super.resolveDO(schemaName, xpathTokens, mapping);
            if (createdOrAssertedElem != null)
            return createdOrAssertedElem;

            return resolveDOInFacts(schemaName, xpathTokens, mapping);
      }

      private RulesXMLDataObject resolveDOInFacts(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
         // Returns the wrapper of the first fact, in insertion order, whose element matches the
         // xpath.
         List factsList = (List) xmlFactsBySchemaName.get(schemaName);

            if (factsList == null || factsList.size() == 0)
            return null;

            int count = factsList.size();

            for (int i = 0; i < count; i++) {
                BvXMLReteFact xrf = (BvXMLReteFact) factsList.get(i);

                if (NetworkUtil.doesElementMatchXpath(xrf.doWrapper, xpathTokens, mapping)) {
               return xrf.doWrapper;
            }
         }

         return null;
      }
      public RulesXMLDataObject resolveNearByDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
         // Nearby matches among the scope's own objects come before those found from its XML
         // facts.
         RulesXMLDataObject createdOrAssertedElem = super.resolveNearByDO(schemaName, xpathTokens, mapping);
         if (createdOrAssertedElem != null)
            return createdOrAssertedElem;
         List factsList = (List) xmlFactsBySchemaName.get(schemaName);
         if (factsList == null || factsList.size() == 0)
            return null;
         int count = factsList.size();
         for (int i = 0; i < count; i++) {
            BvXMLReteFact xrf = (BvXMLReteFact) factsList.get(i);
            RulesXMLDataObject elem = NetworkUtil.resolveNearbyDO(xrf.doWrapper, xpathTokens, mapping, sdoHelper);
            if (elem != null)
               return elem;
         }
         return null;
      }

      
      public void clear() {
         // Clears the scope's facts as well as what the parent keeps, leaving it empty for reuse.
         javaFactsByClassName.clear();
         xmlFactsBySchemaName.clear();

            super.clear();
      }

        public Variable getVariable(String variableName) {
         // Returns null so variable lookups pass through to lower scopes and the variable store.
         return null;
      }

      public Value getVariableValue(String variableName) {
         throw new IllegalArgumentException("No variable with name '" + variableName + "' in scope");
      }

        public Expression getVariableInitialExpression(String variableName) {
            throw new IllegalArgumentException("No variable with name '" + variableName + "' in scope");
        }
    }

   /**
    * Holds the facts of one kind and remembers which fact types it accepted or rejected, so the
    * class match runs at most once per type.
    */
   private static class JavaWorkingMemory {
      private List<RuleDataFact> factsList;
      private String className;
      private List acceptableClasses;
      private List rejectedClasses;
      private String[] classNameArray;
      private Class clazz;
      private boolean isForXml = false;

        public JavaWorkingMemory(String className) {
         if (className == null)
            throw new IllegalArgumentException("className must not be null");

         // intern() to save some memory
         className = className.intern();

            this.className = className;

            // A colon in the name marks a memory created for wrapped XML elements.
            if (className.indexOf(":") != -1) {
            isForXml = true;
         }

            classNameArray = new String[1];
            classNameArray[0] = this.className;
            this.factsList = new ArrayList<RuleDataFact>();
            this.acceptableClasses = new ArrayList();
            this.rejectedClasses = new ArrayList();
      }

      public String getClassName() {
         return className;
      }

      public void clear() {
         factsList.clear();
      }

      public List getRuleDataFactList() {
         return factsList;
      }

      public boolean canAcceptFact(RuleDataFact fact) {
            // == works because the class name is interned here and fact types are interned in
            // assertFactObject; other strings fall through to the cached lists and the class
            // match.
            if (fact.getFactType() == className) {
            return true;
         }

            if (rejectedClasses.contains(fact.getFactType())) {
            return false;
         }

            if (acceptableClasses.contains(fact.getFactType())) {
            return true;
         }

            // Matches on the runtime class of the wrapped object; the answer is cached in one of
            // the two lists below.
            boolean canAccept = ClassMatchingUtil.doesClassMatchType(fact.getFact().getClass(), this.className);

            if (canAccept) {
            acceptableClasses.add(fact.getFactType());

                return true;
        } else {
            rejectedClasses.add(fact.getFactType());

                return false;
         }
      }

      public boolean acceptFact(RuleDataFact fact) {
            if (canAcceptFact(fact)) {
            factsList.add(fact);

                return true;
         }

            return false;
      }

      public boolean retractFact(RuleDataFact fact) {
         Iterator iterator = factsList.iterator();

            while (iterator.hasNext()) {
            RuleDataFact oldFact = (RuleDataFact) iterator.next();

                // Compares the wrapped objects by identity, so a different but equal object is not
                // retracted.
                if (oldFact.getFact() == fact.getFact()) {
               // Returns straight after removing, so the iterator is not used again on the changed
               // list.
               factsList.remove(oldFact);

                    return true;
            }
         }

            return false;
      }

        public boolean retractFact(int factId) {
            boolean retracted = false;

            for (RuleDataFact ruledataFact : factsList) {
                if (factId == ruledataFact.getId()) {
                    // The break is needed: continuing the for-each after removing from the list
                    // can throw ConcurrentModificationException.
                    retracted = factsList.remove(ruledataFact);
                    break;
                }
            }

            return retracted;
        }

        public String toString() {
            return "JWM: " + className;
        }
    }

   /**
    * Holds the XML objects of one schema in assertion order; the same object may appear more than
    * once.
    */
   private static class XMLWorkingMemory {
      private String schemaName;
      private List xmlObjects;

        public XMLWorkingMemory(String schemaName) {
         if (schemaName == null)
            throw new IllegalArgumentException("schemaName must not be null");

         // intern() to save some memory
            this.schemaName = schemaName.intern();
            this.xmlObjects = new ArrayList();
      }

      public String getSchemaName() {
         return schemaName;
      }

      public List getXMLObjects() {
         return xmlObjects;
      }

      public void addXMLObject(XMLObject object) {
         xmlObjects.add(object);
      }

      public void clear() {
         xmlObjects.clear();
      }

      public int getXMLObjectCount() {
         return xmlObjects.size();
      }

      public XMLObject getXMLObjectAt(int index) {
         return (XMLObject) xmlObjects.get(index);
        }

        public void removeFormSpecifiedIndex(int index) {
           // Removing by index shifts every later object down by one.
           xmlObjects.remove(index);
        }
    }

   public void setValidityDate(Calendar validityDate) throws IllegalArgumentException {
    // Stored as given and not cleared by reset().
    this.validityDate =  validityDate;
}

public Calendar getValidityDate() {
    return this.validityDate;
}
   
   /**
    * @param invocationDate the date and time of the invocation, may be null
    */
   public void setInvocationDate(Calendar invocationDate) {
      this.invocationDate = invocationDate;
   }
   
   /**
    * @return the invocation date, or null if none was set
    */
   public Calendar getInvocationDate() {
      return this.invocationDate;
   }
   
   public void setSystemDate(Calendar systemDate) throws IllegalArgumentException {
// Stored as given and not cleared by reset().
this.systemDate = systemDate;
}

public Calendar getSystemDate() {
    return this.systemDate;
}

   
   /** 
   *Method to return RuleSetContext for given ruleset name;
   */
public RulesetContext getRulesetContextForGivenRulesetName(String rulesetName) {
    // Returns null when no context was registered under that name.
    return (RulesetContext)rulesetContextVsRulesetNameMap.get(rulesetName);
}

/**
* Adding the Event Filter to the EvaluationContext
*/
public void addEventFilter(EventFilter filter) {
    // Only one filter is held; each call replaces the previous one, and reset() clears it.
    this.eventFilter = filter;
}

/**
* Returning the Event Filter of the EvaluationContext
*/
public EventFilter getEventFilter() {
    return this.eventFilter;
}

    public void addFlowEventFilter(FlowEventFilter filter) {
        // Replaces any earlier flow filter; reset() sets it back to null.
        this.flowEventFilter = filter;
    }

    public FlowEventFilter getFlowEventFilter() {
        return this.flowEventFilter;
    }

    public boolean isCollectionOfTaskEventDetailsEnabled() {
        return this.isCollectionOfTaskEventDetailsEnabled;
    }

    public boolean isCollectionOfDecisionEventDetailsEnabled() {
        return this.isCollectionOfDecisionEventDetailsEnabled;
    }

    public boolean isCollectionOfFlowEventDetailsEnabled() {
        return this.isCollectionOfFlowEventDetailsEnabled;
    }

    public boolean isCollectionOfActivityEventDetailsEnabled() {
        return this.isCollectionOfActivityEventDetailsEnabled;
    }

    public boolean isCollectionOfApplyRuleActionEventDetailsEnabled() {
        return this.isCollectionOfApplyRuleActionEventDetailsEnabled;
    }

    public boolean isCollectionOfEvaluateTableActionEventDetailsEnabled() {
        // Reports the evaluate-decision-table action flag.
        return this.isCollectionOfEvaluateDTActionEventDetailsEnabled;
    }

    public boolean isCollectionOfExecuteTaskActionEventDetailsEnabled() {
        return this.isCollectionOfExecuteTaskActionEventDetailsEnabled;
    }

    public boolean isCollectionOfAssignTaskActionEventDetailsEnabled() {
        return this.isCollectionOfAssignTaskActionEventDetailsEnabled;
    }

    public boolean isCollectionOfAssertTaskActionEventDetailsEnabled() {
        return this.isCollectionOfAssertTaskActionEventDetailsEnabled;
    }

    /**
     * Pushes the given event detail object onto the event detail stack.
     * @param rulesetContext
     */
    public void setEventDetailObjects(Object rulesetContext) {
        // Not cleared by reset(), so entries pushed in one invocation remain until popped.
        this.eventDetailStack.push(rulesetContext);
    }

    /**
     * Removes the top most element from the event detail stack.
     * @return the removed element, or null if the stack is empty
     */
    public Object popEventDetail() {
        // Returns null on an empty stack instead of throwing EmptyStackException.
        if (!this.eventDetailStack.isEmpty()) {
            return this.eventDetailStack.pop();
        }
        return null;
    }

    public void addRulesetContext(RulesetContext context, String rulesetName) {
        // A second context under the same ruleset name replaces the first.
        this.rulesetContextVsRulesetNameMap.put(rulesetName, context);
    }

    public List getFlowEventsListener() {
        // Returns the live list, so callers see and can change registrations directly.
        return this.flowEventsListener;
    }

    public List getReteEventsListener() {
        return this.reteEventsListener;
    }
    
    /**
     * Set by callers through setHasEventDetails and set back to false by reset().
     */
    private boolean hasEventDetails = false;
    public boolean hasEventDetails() {
        return this.hasEventDetails;
    }
    
    public void setHasEventDetails(boolean value) {
        this.hasEventDetails = value;
    }
    /**
     * Filled on first use by initCommonDefinitions.
     */
    private String[] commonVariableNames = null;

    public QRNameSpaceMapping getNameSpaceMapping(String schemaName) {
        // A mapping stored under the empty key takes precedence over schema-specific ones.
        if (schemaNameVsNameSpaceMapping.containsKey("")) {
            // For example with mappings {"": m0, "po": m1}, asking for "po" returns m0; null comes
            // back when neither key is present.
            return (QRNameSpaceMapping) schemaNameVsNameSpaceMapping.get("");
        }
        return (QRNameSpaceMapping) schemaNameVsNameSpaceMapping.get(schemaName);
    }

    public void setNameSpaceMappings(Map schemaNameVsNameSpaceMappings) {
        // The given map is held itself, not copied; null is replaced by an empty map so later
        // lookups and reset() never meet a null map.
        if (schemaNameVsNameSpaceMappings == null) {
            this.schemaNameVsNameSpaceMapping = new HashMap();
        } else {
            this.schemaNameVsNameSpaceMapping = schemaNameVsNameSpaceMappings;
        }
    }
    
    
    /**
     * Set in initContext from the ruleset function signature; null when the ruleset declares no
     * result value.
     */
    private Expression functionResult = null;

    public Expression getFunctionResultNode() {
	return functionResult;
    }

    private int rulesetFunctionResultType = -1;

    public int getRulesetFunctionResultType() {
	return rulesetFunctionResultType;
    }
    
    public ExpressionEvaluator getExpressionEvaluator() {
	return expressionEvaluator;
    }

    public ExpressionEvaluator getExpressionEvaluator(boolean isEventingEnabled) {
	// True selects the evaluator that also produces event messages.
	if (isEventingEnabled) {
	    return this.expressionEvaluatorWithEventMessages;
	} else {
	    return getExpressionEvaluator();
	}
    }   
    
    public Vector getAllFactsAvailableInEngine() {
        // A snapshot copy, so later assertions do not change the returned Vector.
        return new Vector(assertedFacts);
	    }
    
    /**
     * Starts at 1 and is not reset, so action event ids keep growing across invocations,
     * independent of fact ids.
     */
    private int actionEventId = 1;

    public int getNextActionEventId() {
	return actionEventId++;
    }

    public ConditionEvaluator getConditionEvaluator() {
	return this.conditionEvaluator;
    }

    public ConditionEvaluator getConditionEvaluator(boolean isEventingEnabled) {
	if (isEventingEnabled) {
	    return this.conditionEvaluatorWithEventMessages;
	} else {
	    return getConditionEvaluator();
	}

    }
    
    public IFactResolver getFactResovler() {
        return this;
    }
    public DecisionTableEngine getDTEngine() {
	return this.dtEngine;
    }

    public DecisionTableEngine getDTEngine(boolean isEventingEnabled) {
	if (isEventingEnabled) {
	    return this.dtEventsEngine;
	} else {
                return getDTEngine();
	}

    }
    
    public RuleToken getDummyRuleToken() {
	AnyObject dummyDO = new AnyObject();
	// Consumes a fact id, but the dummy fact is not asserted into any memory; the token is marked
	// as a flow token and resolves through this context.
	RuleToken token = new RuleToken(new RuleDataFact(dummyDO, getNextFactId()), "Dummy");
	token.setFactResolver(getFactResovler());
        token.setFlowToken(true); 
	return token;
    }
    
    public void addToRootAndImmediateScopes(RulesXMLDataObject childXMLDataObject) {
	// The same "schema:xpath" key goes into the root scope and the current top scope; the root is
	// updated before peekScope, which throws EmptyStackException when no scope is pushed.
	getRootScope().addElement(
		childXMLDataObject.getSchemaName() + ":" + childXMLDataObject.getXPath(),
		childXMLDataObject);
	peekScope().addElement(
		childXMLDataObject.getSchemaName() + ":" + childXMLDataObject.getXPath(),
		childXMLDataObject);
	}

    public void setHelperContext(HelperContext helperContext) {
	// The helper is created once in initContext; reset() calls its reset but keeps the same
	// instance.
	sdoHelper.setHelperContext(helperContext);
    }
    
    public SDOXMLHelper getXMLHelper() {
	return sdoHelper;
    }
    
    public void setClassLoader(ClassLoader classLoader) {
        // Tried last by getClassGivenClassName; reset() clears it.
        this.classLoader = classLoader;
    }
    
    public ClassLoader getClassLoader() {
        return classLoader ;
    }
    
    /**
     * Shared with MemoryScope and the XML resolution helpers; package-private so other classes in
     * this package can reach it.
     */
    SDOXMLHelper sdoHelper;
}
