package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network.event.MutexEvent;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.ClassMatchingUtil;
import com.sap.brms.qrules.util.QRDatesUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.helper.XMLDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Activation is the firing of a rule with a ReteToken combination. Storing
 * these in an agenda also enables postponing the evaluation of the rule to
 * any time.
 * 
 */
@SuppressWarnings("rawtypes")
public class Activation
{
  private static Logger logger = LogManager.getLogger(Activation.class);
  protected ReteToken token;

  protected ExpressionEvaluator expressionEvaluator;

  /**
   * Keyed by class name or kind strings, created lazily with capacity 3. Lets later RHS actions
   * reach objects created or asserted by earlier ones in the same activation.
   */
  protected HashMap createdOrAssertedChildElements;

  /**
   * Holds the names of the rules that inactivated this activation. It stays inactive while any
   * name remains, and each name appears at most once.
   */
  protected List inactivators = new ArrayList();

  protected String rule;

  protected RulePriority priority;

  public final ReteToken getToken()
  {
    return token;
  }

  public final String getRule()
  {
    return rule;
  }

  /**
   * @return the priority of the rule when converted to activation
   */
  public RulePriority getRulePriority()
  {
    return priority;
  }

  /**
   * Constructor with String being accepted as second parameter.
   * 
   * @param newToken
   * @param newRule
   * @param priority
   * @param eEval
   */
  public Activation(ReteToken newToken, String newRule,
          RulePriority priority, ExpressionEvaluator eEval)
  {
    token = newToken;
    rule = newRule;
    this.priority = priority;
    expressionEvaluator = eEval;
  }

  /**
   * for use with Activation pools, which reuse framework-created but
   * uninitialized Activation instances.
   */
  public void copyDataRequiredForFiringFrom(Activation source)
  {
    token = source.getToken();
    rule = source.getRule();
    priority = source.getRulePriority();

    // The map is shared by reference, not copied. An object created while the pooled copy fires
    // lands in the same map, unless the map was still null here. In that case the copy creates its
    // own map, and copyModifiedDataAfterFiringTo has to hand it back.
    createdOrAssertedChildElements =
            source.createdOrAssertedChildElements;
  }

  public void copyModifiedDataAfterFiringTo(Activation target)
  {
    target.createdOrAssertedChildElements =
            createdOrAssertedChildElements;
  }

  public boolean isInactive()
  {
    // Reactivation by one rule leaves this inactive while other rules still hold it.
    return (inactivators.size() > 0);
  }

  /**
   * Inactivates the activation. If activation is already inactivated,
   * requesting further inactivations has no effect
   * 
   * @param invokingRule
   * @param me
   * @return whether it was possible to inactivate request
   */
  protected boolean setInactive(String invokingRule, MutexEvent me)
  {
    // A repeated request from the same rule returns false, so one reActivate from that rule fully
    // removes it.
    if (inactivators.contains(invokingRule))
      return false;
    else
    {
      inactivators.add(invokingRule);
      return true;
    }
  }

  /**
   * Decides whether a given token has permission to either deactivate
   * Activation or reactivate it
   * 
   * @param requestingToken
   * @return true if the token has permission
   */
  boolean hasPermissionToToggleState(ReteToken requestingToken)
  {
    // Permission follows from whether the stored token can merge with the requesting one.
    return token.canMerge(requestingToken);
  }

  /**
   * Removes the given Rule (if it is in) from the set of rule set that
   * deactivated this with the hope that at least one rule that remains in
   * this group, can utilize this and hence planned to be reactivated. If
   * the InvokingRule is not in the deactivator list, nothing is done
   * 
   * @param invokingRule
   * @param me
   * @return returns true if the InvokingRule was in the deactivator list
   */
  protected boolean reActivate(String invokingRule, MutexEvent me)
  {
    // A null rule name returns false and leaves the list unchanged.
    if (invokingRule != null && inactivators.contains(invokingRule))
    {
      inactivators.remove(invokingRule);
      return true;
    }
    else
      return false;
  }

  /**
   * Incremented before each RHS entry in fire, so the first entry is numbered 0. fire never resets
   * it.
   */
  protected int actionNumber = -1;

  protected int seq; // which activation was this?

  /**
   * Performs actions (e.g. assert) associated with the activation
   * 
   * @return if the agenda need not continue firing do return a false.
   */
  protected boolean fire(final Rete engine) throws Exception
  {
    logger.debugTWithMessageId("BRM.engine.000010",
            "Firing ruleset {0}", new Object[]
            { engine.getRuleset().getName() });
    ActionRule theRule = engine.getActionRule(rule);
    logger
            .debugTWithMessageId("BRM.engine.000011",
                    "After getting the ActionRule {0}", new Object[]
                    { theRule.getName() });
    // RHS entries run in list order. Entries of other types are skipped but still counted in
    // actionNumber.
    List rhs = theRule.getRHS();
    Iterator it = rhs.iterator();
    Object ob;
    while (it.hasNext())
    {
      actionNumber++;
      ob = it.next();
      if (ob instanceof Action)
        decideCourseOfAction((Action) ob);
      else if (ob instanceof XmlAction)
        decideCourseOfAction((XmlAction) ob);
      else if (ob instanceof RefAction)
      {
        RefAction refAction = (RefAction) ob;
        decideCourseOfAction(refAction);
      }
    }
    // Revaluation runs only for persistent engines, after every RHS action has run, so the
    // conditions see all changes from this firing.
    if (engine.isPersistent())
    {
      revaluateChangedFacts(engine); // revaluate the conditions
    }
    return true;
  }

  /**
   * Revaluate the changed values
   */
  protected void revaluateChangedFacts(final Rete engine)
          throws ReteException
  {
    logger.debugTWithMessageId("BRM.engine.000012",
            "Revaluate changed facts for {0}", new Object[]
            { engine.getRuleset().getName() });
    engine.setRevaluating(true);
    try
    {
      // Changed facts are all collected before any of them is re-asserted.
      List changedFacts = getChangedFacts(engine);
      for (int i = 0; i < changedFacts.size(); i++)
      {
        revaluateChangedFact(engine, (ReteFact) changedFacts.get(i));
      }
    }
    finally
    {
      engine.setRevaluating(false);
    }
  }

  /**
   * Revaluate the changed value
   * 
   * @param rf
   * @throws ReteException
   */
  protected void revaluateChangedFact(final Rete engine, final ReteFact rf)
          throws ReteException
  {
    // Values are cleared before the fact re-enters the network, the same clear-then-assert order
    // as performRevaluateAction.
    rf.clearValues();
    engine.assertFact(rf);
  }

  /**
   * Cleans up for later garbage collection
   */
  protected void clear()
  {
    // Only the token is released. Rule, priority and created objects stay referenced.
    token = null;
  }

  /**
   * Takes the correct course of action depending on the type
   * 
   * @param action
   */
  protected void decideCourseOfAction(final Action action) throws Exception
  {
    String className = action.getClassName();

    // Type 4 goes to retract, 3 to revaluate, 5 to assign, 1 to evaluate and 2 to assert. Any
    // other type does nothing.
    if (action.getType() == Action.RETRACT)
    {
      // Notifier with class name
      token.getEngine().notifyBeforeRetractAction(className);
      // Retract and revaluate are notified before and after here. Assign, evaluate and assert are
      // only notified before here, and their after notifications come from inside the perform
      // methods.
      performRetractAction(className);
      token.getEngine().notifyAfterRetractAction(className);
    }
    else
      if (action.getType() == Action.REVALUATE)
      {
        // Notifier with class name
        token.getEngine().notifyBeforeReEvaluateAction(className);
        performRevaluateAction(className);
        token.getEngine().notifyAfterReEvaluate(className);
      }
      else
        if (action.getType() == Action.ASSIGN)
        {
          // Variable name may not in fact be a variable with name
          // "variableName" so just pass in the varName from the action
          token.getEngine().notifyBeforeAssignAction(action.getVarName());
          // If the variable is unknown, changeVariable returns null and no after-assign
          // notification is sent.
          performAssignAction(action, token);
        }
        else
          if (action.getType() == Action.EVALUATE)
          {
            // The return value of this method is not used here
            token.getEngine().notifyBeforeExecuteAction(action);
            performEvaluateAction(action, token);
          }
          else
            if (action.getType() == Action.ASSERT)
            {
              token.getEngine().notifyBeforeAssertAction(action);
              performAssertAction(action, token);
            }
  }

  /**
   * decideCourseOfAction for XmlAction
   * 
   * @param xmlAction
   */
  protected void decideCourseOfAction(final XmlAction xmlAction)
          throws Exception
  {
    // Only XmlAction type 1 is supported, and anything else throws.
    if (xmlAction.getType() == 1)
    {
      token.getEngine().notifyBeforeExecutingXmlAction(xmlAction);
      performEvaluateXmlAction(xmlAction, token);
    }
    else
    {
      // Unsupported XmlAction type
      throw new UnsupportedOperationException(
              "Only EVALUATE type XmlActions are supported");
    }
  }

  /**
   * Helper API
   */
  protected void evaluateConditionsOfDecisionTable(
          DecisionTableEngine tableEngine, DecisionTable table,
          ReteToken token, String rule)
  {
    tableEngine.evaluateDecisionTable(table, token, rule);
  }

  /**
   * Helper API
   */
  protected void fireTheActionsOfDecisionTable(
          DecisionTableEngine tableEngine, DecisionTable table,
          ReteToken token) throws ReteException
  {
    try
    {
      tableEngine.fireActions(table, this);
    }
    catch (Exception e)
    {
      // Wraps any failure and adds the table name to the message.
      throw new ReteException(
              "Exception occured while firing action of decision table "
                      + table.getName(), e);
    }
  }

  /**
   * decideCourseOfAction for Ref Action
   * 
   * @param refAction
   */
  protected void decideCourseOfAction(final RefAction refAction)
          throws Exception
  {
    // Only RefAction type 0 is supported, and anything else throws.
    if (refAction.getType() == RefAction.RA_EVALUATE_DECISION_TABLE)
    {
      Rete rete = token.getEngine();
      if (rete != null)
      {
        DecisionTable table = null;
        // A static reference is looked up by GUID first, then by name. A dynamic one is evaluated
        // to a string and looked up by name only. Either miss throws.
        if (refAction.getDynamicRefActionExpression() == null)
        {
          table =
                  rete.getDecisionTableByGuid(refAction.getRefId());

          if (table == null)
          {
            String refName = refAction.getRefName();
            table = rete.getDecisionTableByName(refName);
          }

          if (table == null)
          {
            // No decision table with ID found
            throw new RuntimeException(
                    "No decision table with ID " + refAction.getRefId()
                            + " found");
          }
        }
        else
        {
          Expression tableNameExpression =
                  refAction.getDynamicRefActionExpression();
          Value tableNameValue =
                  evaluateExpression(tableNameExpression, token,
                          true);
          String tableName = tableNameValue.stringValue();

          table = rete.getDecisionTableByName(tableName);

          if (table == null)
          {
            // No decision table with name found
            throw new RuntimeException("No decision table with name '"
                    + tableName + "' found");
          }
        }

        if (table != null)
        {
          ReteContext rContext = token.getEngine().getContext();
          DecisionTableEngine tableEngine =
                  rContext.getDecisionTableEngine();

          // Order matters. The after-notification reads the activated columns and rows the shared
          // table engine holds from this evaluation and firing.
          rete.notifyBeforeDTExecution(refAction);

          evaluateConditionsOfDecisionTable(tableEngine, table, token,
                  rule);

          fireTheActionsOfDecisionTable(tableEngine, table, token);

          rete.notifyAfterDTExecution(refAction, tableEngine
                  .getActivationColumns(), tableEngine
                  .getActivationRows());
        }
      }
      else
      {
        throw new RuntimeException("RETE not found in token");
      }
    }
    else
    {
      String exceptionMessage =
              "Only RA_EVALUATE_DECISION_TABLE type  RefActions are supported";
      throw new UnsupportedOperationException(exceptionMessage);
    }
  }

  /**
   * Evaluates the combination (ReteToken).action whether the action is a
   * method call. If methodName is null, then it is assumed method is
   * implied by variable name. In such cases, className may not be the
   * className of the operation but the variable whose type should be
   * resolved from the mapped class.
   * 
   * @return returns the return value of the function call. For example,
   *       get(int arg) return out.get(i).
   */
  protected Object performEvaluateAction(Action action, ReteToken token)
          throws Exception
  {
    Rete engine = token.getEngine();
    String className = action.getClassName();
    String methodName = action.getMethodName();
    Class classObject = null;
    Object currObject = null;
    logger.debugTWithMessageId("BRM.engine.000014",
            "In the perform evaluate action of  Activation {0}",
            new Object[]
            { engine.getRuleset().getName() });
    Object ret = null;
    // Checking the setting of systemDate and taking appropriate action
    if (token.getEngine().getContext().getSystemDate() != null
            && action.getArgumentsList().size() == 0)
    {
      ret =
              QRDatesUtil.configureSystemDateInRete(className,
                      methodName, token.getEngine().getContext()
                              .getSystemDate());
    }
    if (ret != null)
    {
      return ret;
    }
    // A variable of type "void" holds a SimpleExp reference. It replaces the action with a new
    // Action built from that reference's class, method and arguments. The new Action is what gets
    // invoked and notified. Its resolved Method is cached on the new Action, not the original, so
    // the lookup repeats on each firing.
    Variable actionVar = engine.getVariable(action.getVarName());
    if (actionVar != null)
    {
      if ("void".equals(actionVar.getType()))
      {
        SimpleExp expression = (SimpleExp) actionVar.getValue();
        Reference ref = expression.getReferenceValue();
        className = ref.getClassName();
        methodName = ref.getMethodName();
        action = new Action(className, methodName);
        List argsList = ref.getArgumentsList();
        for (int i = 0; i < argsList.size(); i++)
        {
          action.addArgument((Argument) argsList.get(i));
        }
      }
    }
    if (action.isItStatic())
    {
      classObject =
              expressionEvaluator.getClassGivenClassName(className,
                      token, "Activation.fire()");
    }
    else
    {
      // Without a variable name the target is looked up in order: objects created earlier in this
      // activation under className, then resolveReference, then a fresh instance. If all three
      // give null, it throws.
      if (action.getVarName() == null)
      {
        // do not have a deep dive of the expression yet.
        if (action.isConstructor())
        {
          // A constructor action returns the new object right away. It skips the method invocation
          // and the after-execute notification. The object is kept under its class name so later
          // RHS actions of this activation can call methods on it.
          Object createdObj =
                  evaluateConstructorAction(action, token);
          // Add the created object to the activation; this
          // allows
          // other actions in the RHS to invoke functions on this
          // object
          if (createdOrAssertedChildElements == null)
          {
            createdOrAssertedChildElements = new HashMap(3);
          }
          createdOrAssertedChildElements.put(className, createdObj);

          return createdObj;
        }
        if (createdOrAssertedChildElements != null)
        {
          currObject = createdOrAssertedChildElements.get(className);
        }

        if (currObject == null)
        {
          currObject =
                  expressionEvaluator.resolveReference(className,
                          token, true);
        }
        if (currObject
                       == null)
        {
          currObject =
                  expressionEvaluator.createNewInstanceOfReference(
                          className, token, "Activation.fire()");
        }
        // Even if we create it, if an object is still not
        // returned, then it is an exception
        if (currObject == null)
        {
          throw new ReteException(
                  "Activation.fire(): Could not resolve variable: "
                          + className);
        }
      }
      else
      {
        // An assignable variable reuses its stored value once it has one. Otherwise the expression
        // is evaluated. An assignable variable then stores the result. A non-assignable one stores
        // it only when the expression is a constructor reference, so that object is built once per
        // variable.
        if (actionVar != null)
        {
          Value refval = null;

          if (actionVar.isAssignable()
                  && actionVar.getActualValue() != null)
          {
            refval = actionVar.getActualValue();
          }
          else
          {
            refval =
                    evaluateExpression(actionVar.getValue(), token,
                            true);

            if (actionVar.isAssignable())
            {
              actionVar.setActualValue(refval);
            }
            else if (!actionVar.isAssignable()
                    && actionVar.getValue() instanceof SimpleExp)
            {
              SimpleExp sExp = (SimpleExp) actionVar.getValue();
              if (sExp != null) {
                if (sExp.getReferenceValue() != null) {

                  // Constructor result is stored as actualValue, to
                  // prevent recalculation every time the variable is
                  // used inside the rule again and again

                  Reference reference = sExp
                          .getReferenceValue();

                  if (reference.isConstructor())
                  {
                    actionVar.setActualValue(refval);
                  }
                }
              }
            }
          }

          // return object can be implicit or explicit
          if (refval != null)
          {
            // A Value of type 12 supplies no target object. With no method name, null is returned.
            // Otherwise the check below throws.
            if (refval.getType() != Types.NULL)
            {
              currObject = refval.getData();
            }
          }
          if (methodName == null)
            return currObject;
        }
        if (currObject == null)
        {
          throw new ReteException(
                  "Activation.fire(): Could not resolve variable: "
                          + action.getVarName());
        }
      }
      classObject =
              ClassMatchingUtil.getClassGivenObject(currObject,
                      className);
    }

    Object[] arguments =
            evaluateArgumentsOfAction(action, token);
    Method methodObject = null;

    // The Method is resolved once and cached on the action. Argument classes are still computed on
    // every call because the varargs repacking needs them.
    methodObject = action.getMethod();

    Class[] argumentClasses = expressionEvaluator.getMatchingClasses(
            action.getArgumentsList(), arguments, token, true);

    if (methodObject == null)
    {
      methodObject =
              expressionEvaluator.getMethod(classObject, methodName,
                      action.getArgumentsList(), argumentClasses,
                      arguments, token);
      action.setMethod(methodObject);
    }

    // For varargs methods the argument array is repacked before invoking. The notification below
    // then receives the repacked array, and an empty list when there were no arguments.
    if (!methodObject.isVarArgs())
    {
      ret = methodObject.invoke(currObject, arguments);
    }
    else
    {
      arguments =
              EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
                      action.getArgumentsList(), argumentClasses);
      ret = methodObject.invoke(currObject, arguments);
    }
    // This is to be done after the method call, not before,
    // because the after event is used for dates.
    engine.notifyAfterExecuteAction(action,
            arguments != null ? Arrays.asList(arguments)
                    : new ArrayList());

    return ret;
  }

  /**
   * Evaluates XmlAction across RETE
   * 
   * @param
   * @return returns the return value of the function call.
   *       add(java.lang.String kind, dataObject do) return this;
   */
  protected Object performEvaluateXmlAction(XmlAction xmlAction,
          ReteToken token) throws Exception
  {
    Rete engine = token.getEngine();
    Object currObject = null;
    // The method name selects the path. retractElement, revaluateElement, retractAll and
    // assertElement are handled here, and every other method goes to SDOXmlEvaluator.
    String xmlKind = xmlAction.getXmlKind();
    String methodName = xmlAction.getMethodName();
    logger.debugTWithMessageId("BRM.engine.000015",
            "In performEvaluateXMLAction method of  Activation for {0}",
            new Object[]
            { engine.getRuleset().getName() });
    // First handle retract and revaluate
    if ("retractElement".equals(methodName)) {
      ReteFact fact = performRetractAction(xmlKind);
      token.getEngine()
              .notifyAfterExecutingXmlAction(xmlAction, null);
      return fact;
    }

    if ("revaluateElement".equals(methodName)) {
      ReteFact fact = performRevaluateAction(xmlKind);
      token.getEngine()
              .notifyAfterExecutingXmlAction(xmlAction, null);
      return fact;
    }

    if ("retractAll".equals(methodName)) {
      // retract all top level elements from the mapping...
      // mapping may be stored in a temp list?
      ReteFact rf = (ReteFact) token.getFact(xmlKind);
      // The fact comes from the token first, else from the first engine fact matching the kind.
      // Every XmlReteFact sharing that fact's XMLObject, compared by identity, is then retracted.
      if (rf == null) {
        for (int i = 0; i < engine.facts.size(); i++) {
          ReteFact curr = (ReteFact) engine.facts.get(i);
          if (curr.doesFactMatchKind(xmlKind)) {
            rf = curr;
            break;
          }
        }
      }

      if (rf == null) {
        // If no fact matches, this returns without any after-execution notification.
        return null;
      }

      XMLObject xmlObj = ((XmlReteFact) rf)
              .getXMLObject();
      List factsToRetract = new ArrayList(10);
      // Better not to retract while iterating, so find the ones
      // to retract and then do it in one shot
      for (int i = 0; i < engine.facts.size(); i++) {
        ReteFact curr = (ReteFact) engine.facts.get(i);
        if ((curr instanceof XmlReteFact)
                && (((XmlReteFact) curr)
                        .getXMLObject() == xmlObj)) {
          factsToRetract.add(curr);
        }
      }

      for (int i = 0; i < factsToRetract.size(); i++) {
        rf = (ReteFact) factsToRetract.get(i);
        engine.retractFact(rf);
      }

      token.getEngine()
              .notifyAfterExecutingXmlAction(xmlAction, null);
      return null;
    }

    // The kind is normalized by dropping xsi type information. If nothing changed, the created
    // element is used directly. Otherwise it is used only if its element matches the action's
    // xpath.
    if (createdOrAssertedChildElements != null) {
      QRNameSpaceMapping mapping = engine.getContext()
              .getNameSpaceMapping(xmlAction.getSchemaName());
      String normalizedKind =
              SDOXmlEvaluator.getKindAfterRemovingXSITypeInformation(
                      xmlKind, mapping);
      if (xmlKind.equals(normalizedKind)) {
        currObject = createdOrAssertedChildElements.get(normalizedKind);
      }
      else {
        // Check if the user didn't specify a type
        Object newlyCreatedObject =
                createdOrAssertedChildElements.get(normalizedKind);
        // The kind has no type info - but if the xPath matches
        // it,
        // it would mean that user created the element a la
        // non typed baseObjectChild (eg Customer/name)
        // in which case we must use the object found
        if ((newlyCreatedObject != null)
                && SDOXmlEvaluator.doesElementMatchKind(
                        (RulesXMLDataObject) newlyCreatedObject,
                        xmlAction.getXpath(), mapping)) {
          currObject = newlyCreatedObject;
        }
      }
    }

    // For assertElement, the owning XMLObject is found by document identity. The token's facts are
    // searched in order first, then engine facts from the newest back. With no created element,
    // nothing is asserted but the notification is still sent.
    if ("assertElement".equals(methodName)) {
      if (currObject != null) {
        RulesXMLDataObject
                createdElement =
                        (RulesXMLDataObject) currObject;
        XMLObject xmlObject = null;
        // First find the xmlObject from the kind information
        // expected to get the rulesxmldataobject is CHILD of
        // that
        // xmlobject
        XMLDocument ownerDoc = createdElement.getXmlDoc();
        int factCount = token.getNumberOfFacts();
        XmlReteFact xrf = null;
        ReteFact rf = null;
        RulesXMLDataObject factElement = null;
        for (int i = 0; i < factCount; i++) {
          rf = (ReteFact) token.getFact(i);
          if (rf instanceof XmlReteFact) {
            xrf = (XmlReteFact) rf;
            factElement = xrf.getDOWrapper();
            if (factElement.getXmlDoc() == ownerDoc) {
              // This is it
              xmlObject = xrf.getXMLObject();
              break;
            }
          }
        }
        if (xmlObject == null) {
          // See if this is an already asserted object
          // (and already within the top of the MRU
          // queue)?
          for (int i = engine.facts.size() - 1; i >= 0; i--) {
            rf = (ReteFact) engine.facts.get(i);
            if (rf instanceof XmlReteFact) {
              xrf = (XmlReteFact) rf;
              factElement = xrf.getDOWrapper();
              if (factElement.getXmlDoc() == ownerDoc) {
                // This is it
                xmlObject =
                        xrf.getXMLObject();
                break;
              }
            }
          }
        }

        if (xmlObject == null) {
          throw new NullPointerException(
                  "Cannot find XMLObject for asserting element:"
                          + xmlKind);
        }

        // now assert the created element as a new rete fact
        QRNameSpaceMapping mapping = engine.getContext()
                .getNameSpaceMapping(
                        xmlObject.getSchemaName());
        // The created element becomes a new fact that shares the owner's XMLObject and gets a
        // fresh engine id.
        xrf =
                new XmlReteFact(xmlObject, createdElement,
                        engine.getNextId(), engine,
                        xmlObject.getSchemaName(), mapping);
        engine.assertFact(xrf);
      }
      token.getEngine()
              .notifyAfterExecutingXmlAction(xmlAction, null);
      return currObject;
    }

    // An element not found among the created ones is resolved through the token. If that also
    // fails, an error is logged and null returned, with no notification.
    if (currObject == null)
    {
      currObject =
              expressionEvaluator.resolveXMLReference(xmlKind, token,
                      true);
    }

    if (currObject == null)
    {
      logger.errorTWithMessageId("BRM.engine.000043",
              "Unable to fire XmlAction: could not resolve variable: {0}",
              new Object[]
              { xmlKind });
      return null;
    }

    Object retVal = null;
    List argumentValues = new ArrayList();
    // With no arguments, the argument list passed to the notification stays empty rather than
    // null.
    if (xmlAction.hasArguments())
    {
      Object[] arguments = evaluateArgumentsOfXmlAction(xmlAction,
              token);
      argumentValues = Arrays.asList(arguments);
      retVal =
              SDOXmlEvaluator.evaluateXmlAction(token,
                      (RulesXMLDataObject) currObject, xmlAction,
                      arguments);
    }
    else
    {
      retVal =
              SDOXmlEvaluator.evaluateXmlAction(token,
                      (RulesXMLDataObject) currObject, xmlAction);
    }
    token.getEngine().notifyAfterExecutingXmlAction(xmlAction,
            argumentValues);
    // A child element from addChildElement is stored under two keys. Without a mapping or
    // namespace, schema "S", element "child" and xmlKind "S:Order" give "S:child" and
    // "S:Order/child". With a namespace, the node name becomes the mapped prefix joined to the
    // element name by XMLUtil.COLON.
    if (xmlAction.getMethodName().equals("addChildElement"))
    {
      if (createdOrAssertedChildElements == null)
      {
        createdOrAssertedChildElements = new HashMap(3);
      }
      String nodeName = ((RulesXMLDataObject) retVal).getElementName();

      // We need to get the prefix from the mapping...
      // we don't care about the uri.
      QRNameSpaceMapping mapping = engine.getContext()
              .getNameSpaceMapping(xmlAction.getSchemaName());
      if (mapping != null)
      {
        String nameSpace = ((RulesXMLDataObject) retVal).getNameSpace();
        if (nameSpace != null)
        {
          String prefix = mapping.getPrefix(nameSpace);
          nodeName =
                  prefix + XMLUtil.COLON
                          + ((RulesXMLDataObject) retVal)
                                  .getElementName();
        }
      }

      // Retain the object so that later actions could use it
      String retKind = xmlAction.getSchemaName() + ":" + nodeName;

      createdOrAssertedChildElements.put(retKind, retVal);

      // Add this properly formed type #2 object
      retKind = xmlKind + "/" + nodeName;
      createdOrAssertedChildElements.put(retKind, retVal);

      // TODO do type #3
    }
    // This path always returns null, not retVal, even after addChildElement.
    return null;
  }

  /**
   * Asserts the combination (ReteToken).action
   */
  protected void performAssertAction(Action action, ReteToken token)
          throws Exception
  {
    List returnedObjects = new ArrayList();

    // @note : assertion object about which to inform engine
    // after all is assertion
    // should it be generated ?
    Object assertedObject = performEvaluateAction(action, token);

    // @note: this is to support engine asserting object of class
    // Element

    if (assertedObject instanceof Element)
    {
      // A DOM Element is also stored in the created-elements map. The schema name is the document
      // element's name plus "Schema". For root "Order" and element "item" under it, the keys are
      // "OrderSchema:item" and "OrderSchema:Order/item".
      Element currentElement = (Element) assertedObject;
      Element ownerDocElement =
              currentElement.getOwnerDocument()
                      .getDocumentElement();
      String nodeName = currentElement.getNodeName();
      // FIXME : the below line gives the schemaName ,
      // what if this is not true. Need to think if the
      // above should be used instead.
      String schemaName = ownerDocElement.getNodeName() + "Schema";

      String parentNodeName =
              currentElement.getParentNode().getNodeName();

      QRNameSpaceMapping mapping =
              token.getEngine().getContext().getNameSpaceMapping(
                      schemaName);
      if (mapping != null)
      {
        String nameSpace = currentElement.getNamespaceURI();
        if (nameSpace != null)
        {
          String prefix = mapping.getPrefix(nameSpace);
          nodeName =
                  prefix + XMLUtil.COLON
                          + currentElement.getLocalName();
        }
      }

      // Retain the object so that current actions
      // could use it
      String retKind = schemaName + ":" + nodeName;
      if (createdOrAssertedChildElements == null)
      {
        createdOrAssertedChildElements = new HashMap(3);
      }
      createdOrAssertedChildElements.put(retKind, assertedObject);

      retKind = schemaName + ":" + parentNodeName + "/" + nodeName;
      createdOrAssertedChildElements.put(retKind, assertedObject);
    }

    // The evaluated object is flattened first, so each element of a returned collection, iterator,
    // enumeration or object array is asserted as its own fact.
    identifyReturnedObjects(assertedObject, returnedObjects);

    assertReturnedObjects(returnedObjects);
    // Objects are added to the list only after they have been asserted.
    if (action.shouldAssertedObjectBeAddedToList())
    {
      // adding to list is also asserting, so written here only
      addAssertedObjectsToList(returnedObjects);
    }

    // The listener gets the unflattened object, not the list.
    token.getEngine().notifyAfterAssertAction(action, assertedObject);
  }

  /**
   * Assigns the result of expression evaluation to the variable actions
   * variable.
   * 
   * @throws
   */
  protected void performAssignAction(Action action, ReteToken token)
          throws Exception
  {
    Variable dummy = null;
    dummy = changeVariable(action, token);
    if (dummy != null)
    {
      // Rules depending on the variable are revaluated before the assign notification goes out.
      revaluateForDynamicVariable(dummy);
      token.getEngine().notifyAfterAssignAction(dummy.getName(),
              dummy.getActualValue());
    }
  }

  /**
   * Helper Function for assign
   * 
   * @param action
   * @param token
   * @throws Exception
   */
  protected Variable changeVariable(Action action, ReteToken token)
          throws Exception
  {
    // FIXME : we should use retract of the old value and assert
    // of the new value in a dynamic rule.That I do not think so is
    // supported now

    // @note changing the variable value in the HM

    Variable var =
            (Variable) token.getEngine().variableStore.variableMap
                    .get(action.getVarName());
    // An unknown variable name changes nothing and returns null.
    if (var == null)
    {
      return null;
    }
    var.setActualValue(evaluateExpression(action.getAssignmentValue()
            .getValue(), token, true));

    // The new value's data is recorded as changed, or null when the value itself is null.
    Value actualValue = var.getActualValue();
    // @note storing changed objects since the CFA uses this
    // for adding objects to working memory
    if (actualValue != null)
      token.getEngine().setChangedVariableinMap(actualValue.getData(),
              var.getName());
    else
      token.getEngine().setChangedVariableinMap(null, var.getName());

    return var;
  }

  /**
   * Helper function to handle the case of a dynamic variable invokes here
   * 
   * @param var
   * @throws Exception
   *           passes around
   */
  protected void revaluateForDynamicVariable(Variable var)
          throws Exception
  {
    token.getEngine().variableStore.revaluateRulesInvolvingVariable(var);
  }

  /**
   * Performs the retract action and returns the fact retracted, if any,
   * null otherwise
   * 
   * @param className
   * @throws ReteException
   */
  protected ReteFact performRetractAction(String className)
          throws ReteException
  {
    Rete engine = token.getEngine();
    logger
            .debugTWithMessageId("BRM.engine.000016",
                    "Performing retract action on {0} for ruleset {1}",
                    new Object[]
                    { className, engine.getRuleset().getName() });

    // Check the token as well if the fact is not found
    // i.e. it would be found if local to the rule, but actually
    // not yet in working memory because it was a join fact
    ReteFact ff = (ReteFact) token.getFact(className);

    // When the token has no such fact, the first matching engine fact is retracted. A call
    // retracts at most one fact.
    if (ff == null)
    {
      for (int i = 0; i < engine.facts.size(); i++)
      {
        ReteFact curr = (ReteFact) engine.facts.get(i);
        if (curr.doesFactMatchKind(className))
        {
          ff = curr;
          break;
        }
      }
    }

    // Finding nothing is not an error, and null is returned.
    if (ff != null)
      engine.retractFact(ff);
    return ff;
  }

  /**
   * Revaluates the object asserted
   */
  protected ReteFact performRevaluateAction(String className)
          throws ReteException
  {
    // Revaluate means retract, then clear, then assert the same fact object again. Null if no fact
    // matched.
    ReteFact ff = performRetractAction(className);
    if (ff != null)
    {
      ff.clearValues();
      token.getEngine().assertFact(ff);
    }

    return ff;
  }

  /**
   * helps to get number based on activation as of now may not serve any
   * other purpose.
   */
  void setSequenceNumber(int i)
  {
    seq = i;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof Activation))
      return false;
    Activation other = (Activation) o;
    // Two activations are equal when their rule names and tokens are equal.
    return (rule.equals(other.rule) && token.equals(other.token));
  }

  @Override
  public int hashCode()
  {
    return (rule == null) ? 0 : rule.hashCode();
  }

  @Override
  public String toString()
  {
    // Any exception while building the text is returned as the string instead of being thrown.
    try
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[Activation: ");
      sb.append(rule);
      sb.append(" ");
      sb.append(token);
      sb.append("]");
      return sb.toString();
    }
    catch (Exception re)
    {
      return re.toString();
    }
  }

  protected void ignore()
  {
  }

  /**
   * retrieves the changedFacts
   */
  List getChangedFacts(final Rete engine)
  {
    logger.debugTWithMessageId("BRM.engine.000013",
            "Getting changed facts for {0}", new Object[]
            { engine.getRuleset().getName() });
    List changedFacts = new ArrayList();
    // This mirrors the dispatch in fire but only covers type 1 actions. Other action types
    // contribute no changed facts.
    ActionRule theRule = engine.getActionRule(rule);

    List rhs = theRule.getRHS();
    Iterator it = rhs.iterator();
    Object ob;
    Action action;
    String className;
    Variable actionVar;

    while (it.hasNext())
    {
      ob = it.next();

      if (ob instanceof Action)
      {
        action = (Action) ob;
        if (action.getType() == Action.EVALUATE)
        {
          className = action.getClassName();
          // evaluate variables which are not static, if it is
          // static no need to revaluate changed facts for it.
          if (!action.isItStatic())
          {

            if (action.getVarName() == null)
              ReteFactResolver.resolveChangedVariable(className,
                      token, true, changedFacts);
            else
            {
              actionVar =
                      engine
                              .getVariable(action.getVarName());
              if (actionVar != null)
                ReteFactResolver
                        .resolveChangedExpression(actionVar
                                .getValue(), token, true,
                                changedFacts);
            }
          }
          // Arguments are checked for changed facts even for static actions.
          ReteFactResolver.resolveChangedArgumentsOfAction(action,
                  token, changedFacts);
        }
      }
      else
        if (ob instanceof XmlAction)
        {
          XmlAction xmlAction = (XmlAction) ob;
          if (xmlAction.getType() == 1)
          {
            // Check if the xmlAction can cause an update to
            // the
            // RHS
            // i.e. it is a revaluable xmlaction
            // Revisit...we now calculate the class name so
            // that the variable could be found...
            String xmlKind =
                    xmlAction.getSchemaName() + ":"
                            + xmlAction.getXpath();
            ReteFactResolver.resolveChangedVariable(xmlKind,
                    token, true, changedFacts);
            ReteFactResolver.resolveChangedArgumentsOfXmlAction(
                    xmlAction, token, changedFacts);
          }
        }
        else
          if (ob instanceof RefAction)
          {
            RefAction refAction = (RefAction) ob;
            // Tables are found by GUID then name, and the dynamic expression is not evaluated
            // here. Each action stub's action is passed to the single-object overload, which
            // ignores RefActions, so nesting is followed one level deep.
            DecisionTable dt =
                    engine.getDecisionTableByGuid(refAction
                            .getRefId());
            if (dt == null)
            {
              dt =
                      engine
                              .getDecisionTableByName(refAction
                                      .getRefName());
            }
            if (dt != null)
            {
              int asCount = dt.getActionStubCount();
              TableLayout tl = dt.getTableLayout();
              for (int i = 0; i < asCount; i++)
              {
                ActionStubLayout asl =
                        tl.getActionStubLayoutAt(i);
                String stubId = asl.getActionStubId();
                ActionStub as = dt.getActionStub(stubId);
                Object act = as.getAction();
                changedFacts
                        .addAll(getChangedFacts(engine, act));
              }
            }
          }
    }
    return changedFacts;
  }

  List getChangedFacts(final Rete engine, final Object ob)
  {
    List changedFacts = new ArrayList();
    if (ob instanceof Action)
    {
      Action action = (Action) ob;
      if (action.getType() == Action.EVALUATE)
      {
        String className = action.getClassName();
        // evaluate variables which are not static, if it is
        // static no need to revaluate changed facts for it.
        if (!action.isItStatic())
        {
          if (action.getVarName() == null)
            ReteFactResolver.resolveChangedVariable(className,
                    token, true, changedFacts);
          else
          {
            Variable actionVar =
                    engine.getVariable(action.getVarName());
            if (actionVar != null)
              ReteFactResolver.resolveChangedExpression(
                      actionVar.getValue(), token, true,
                      changedFacts);
          }
        }
        ReteFactResolver.resolveChangedArgumentsOfAction(action,
                token, changedFacts);
      }
    }
    else
      if (ob instanceof XmlAction)
      {
        XmlAction xmlAction = (XmlAction) ob;
        if (xmlAction.getType() == 1)
        {
          // Check if the xmlAction can cause an update to the
          // RHS
          // i.e. it is a revaluable xmlaction
          // Revisit...we now calculate the class name so that
          // the variable could be found...
          String xmlKind =
                  xmlAction.getSchemaName() + ":"
                          + xmlAction.getXpath();
          ReteFactResolver.resolveChangedVariable(xmlKind, token,
                  true, changedFacts);
          ReteFactResolver.resolveChangedArgumentsOfXmlAction(
                  xmlAction, token, changedFacts);
        }
      }
      else
        if (ob instanceof RefAction)
        {// no need to traverse here, already from there we are
          // here.
        }
    return changedFacts;
  }

  /**
   * an object which is generated by the RHS code can be a collection,
   * iterator, enumeration or array. this API will resolve them to identify
   * the objects to be asserted
   * 
   * @param obj
   */
  protected void identifyReturnedObjects(Object obj, List returnedObjects)
  {
    // A null result adds nothing.
    if (obj == null)
      return;

    Iterator it = null;

    // An iterator passed in is drained. Nested collections are not flattened. A Map or primitive
    // array is added as one object.
    if (obj instanceof Collection)
    {
      it = ((Collection) obj).iterator();
    }
    else
      if (obj instanceof Iterator)
        it = (Iterator) obj;

    if (it != null)
    {
      while (it.hasNext())
      {
        returnedObjects.add(it.next());
      }
      return;
    }

    else
      if (obj instanceof Enumeration)
      {
        // add all values in enumeration
        Enumeration e = (Enumeration) obj;
        while (e.hasMoreElements())
        {
          returnedObjects.add(e.nextElement());
        }

        return;
      }

      else
        // FIXME : implementation done for iterator, collection
        // and enumeration. The current Object implementation will not
        // be applicable for the case of the map.
        if (obj instanceof Object[])
        {
          // add all values in array
          Object[] r = (Object[]) obj;
          for (int i = 0; i < r.length; i++)
          {
            returnedObjects.add(r[i]);
          }
          return;
        }
        else
          returnedObjects.add(obj);
  }

  /**
   * Asserts the list of objects
   * 
   * @throws ReteException
   */
  protected void assertReturnedObjects(List returnedObjects)
          throws ReteException
  {
    for (int i = 0; i < returnedObjects.size(); i++)
    {
      // FIXME : there is a need to relook at whether process the
      // chaining again incase asserted object is there in the join.
      // Refer performAssertAction API

      token.getEngine().assertFact(returnedObjects.get(i));
    }
  }

  /**
   * Adds the asserted objects to the list
   * 
   * @throws ReteException
   */
  protected void addAssertedObjectsToList(List returnedObjects)
          throws ReteException
  {
    // FIXME : there is a need to relook at whether process the
    // chaining again incase asserted.
    token.getEngine().addAssertedObjects(returnedObjects);
  }

  protected void displayStatistics()
  {
  }

  /**
   * API for evaluating a method name using the expressionEvaluator
   * 
   * @see ExpressionEvaluator
   */
  protected Value evaluateExpression(Expression exp, ReteToken t,
          boolean checkAllFacts) throws Exception,
          InsufficientDataForEvaluationException
  {
    return expressionEvaluator.evaluateExpression(exp, t, checkAllFacts);
  }

  /**
   * evaluates all arguments of all actions
   * 
   * @param action
   * @return
   * @throws Exception
   */
  protected Object[] evaluateArgumentsOfAction(Action action, ReteToken t)
          throws Exception
  {
    // Returns null, not an empty array, when there are no arguments. Method.invoke treats a null
    // array as no arguments.
    if (!action.hasArguments())
      return null;

    // Sized from the argument count and filled in enumeration order.
    Object retarr[] = new Object[action.getNumberOfArguments()];
    int i = 0;
    Enumeration it = action.getArguments();
    while (it.hasMoreElements())
    {
      retarr[i] = expressionEvaluator.evaluateArgument((Argument) it
              .nextElement(), t, true);
      i++;
    }
    return retarr;
  }

  /**
   * evaluates all arguments of all xmlActions
   */
  protected Object[] evaluateArgumentsOfXmlAction(XmlAction xmlAction, ReteToken t)
          throws Exception
  {
    if (!xmlAction.hasArguments())
      return null;

    Object retarr[] = new Object[xmlAction.getNumberOfArguments()];
    List argsList = xmlAction.getArgumentsList();
    for (int i = 0; i < argsList.size(); i++)
    {
      retarr[i] = expressionEvaluator.evaluateArgument((Argument) argsList
              .get(i), t, true);
    }
    return retarr;
  }

  protected Object evaluateConstructorAction(Action action, ReteToken token)
          throws Exception
  {
    String className = action.getClassName();

    Class classObject =
            expressionEvaluator.getClassGivenClassName(className, token,
                    "Activation.fire()");
    Object[] arguments = evaluateArgumentsOfAction(action, token);

    Class[] argumentClasses =
            expressionEvaluator.getMatchingClasses(action
                    .getArgumentsList(), arguments, token, true);

    Constructor con = null;
    // The constructor must match the argument classes exactly. Only classes in java.util get a
    // second lookup with adjusted classes, and an exception from that lookup propagates.
    try {
      con = classObject.getConstructor(argumentClasses);
    }
    catch (NoSuchMethodException nse) {
      String packName = classObject.getPackage().getName();
      if (packName.equals("java.util")) {
        argumentClasses =
                expressionEvaluator
                        .getMatchingClassesAfterHandlingPreGenericFix(
                                action
                                        .getArgumentsList(),
                                arguments, token);
        argumentClasses =
                EngineUtil.getArgClassesAfterHandingVarArgs(action
                        .getArgumentsList(), argumentClasses);
        con = classObject.getConstructor(argumentClasses);
      }
      else {
        throw nse;
      }
    }

    Object ret = con.newInstance(arguments);
    return ret;
  }

  /**
   * creates a new instance for a non-existent variable
   */
  protected Object createNewInstanceOfVariable(String className,
          ReteToken token, String routineName) throws ReteException
  {
    return expressionEvaluator.createNewInstanceOfReference(className,
            token, routineName);
  }
}
