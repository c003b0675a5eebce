package com.sap.brms.qrules.eventdetails;

import com.sap.brms.qrules.engine.IEventDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects engine events in five kinds: satisfied conditions, failed conditions, evaluate actions,
 * assign actions and decision tables. Each kind keeps a list of detail objects and a list of
 * messages, and each getter copies one list into a new typed array.
 */
public abstract class EventDetails implements IEventDetails, Serializable {
    /**
     * This class only stores the flags below and never reads them, so their effect depends on the
     * code that fills the lists.
     */
    protected boolean                       collectBusinessObjectsInEvents;

    protected boolean                       collectDecisionTableEvents;
    protected boolean                       collectDecisionTableEventsAsString;

    protected boolean                       collectEvaluateActionEvents;
    protected boolean                       collectEvaluateActionEventsAsString;

    protected boolean                       collectAssignActionEvents;
    protected boolean                       collectAssignActionEventsAsString;

    protected boolean                       collectFailedConditionEvent;
    protected boolean                       collectFailedConditionEventsAsString;

    protected boolean                       collectSatisfiedConditionEvent;
    protected boolean                       collectSatisfiedConditionEventsAsString;
    /**
     * This is the list of messages that are created for the failed condition events.
     * 
     */
    protected List                          conditionFailedEventMessages;

    /**
     * This is the list of ConditionEventDetail objects corresponding the the failed event messages.
     * 
     */
    protected List                          conditionFailedEventsDetail;

    /**
     * This is the list of messages that are created for the satisfied condition events.
     * 
     */
    protected List                          conditionSatisfiedEventMessages;

    /**
     * This is the list of ConditionEventDetail objects corresponding the the Satisfied event messages.
     * 
     */
    protected List                          conditionSatisfiedEventsDetail;
    /**
     * This is the list of messages that are created for the dec table events.
     * 
     */
    protected List                          decisionTableEventMessages;

    /**
     * This is the list of DTEventDetail objects corresponding the the dec table event messages.
     * 
     */
    protected List                          decisionTableEvents;

    /**
     * This is the list of ActionEventDetail objects that are created for the eval Events.
     * 
     */
    protected List                          evaluateActionEventDetail;
    /**
     * Messages for evaluate action events, meant to line up by index with
     * evaluateActionEventDetail.
     */
    protected List                          evaluateActionEventMessages;

    /**
     * Assign action messages and their ActionEventDetail objects, meant to line up by index in the
     * same way.
     */
    protected List                          assignActionEventMessages;
    protected List                          assignActionEventDetail;

    /** Creates a new instance of EventDetails */
    public EventDetails(boolean collectSatisfiedConditionEvent, boolean collectSatisfiedConditionEventsAsString, boolean collectFailedConditionEvent, boolean collectFailedConditionEventsAsString, boolean collectEvaluateActionEvents, boolean collectEvaluateActionEventsAsString, boolean collectAssignActionEvents, boolean collectAssignActionEventsAsString, boolean collectDecisionTableEvents, boolean collectDecisionTableEventsAsString, boolean collectBusinessObjectsInEvents) {
        // The parameters come in a different order from the fields: the satisfied condition flags
        // first, business objects last. Swapping two booleans still compiles, so callers must keep
        // this exact order. reset takes the same order.
        this.collectSatisfiedConditionEvent = collectSatisfiedConditionEvent;
        this.collectSatisfiedConditionEventsAsString = collectSatisfiedConditionEventsAsString;
        this.collectFailedConditionEvent = collectFailedConditionEvent;
        this.collectFailedConditionEventsAsString = collectFailedConditionEventsAsString;
        this.collectEvaluateActionEvents = collectEvaluateActionEvents;
        this.collectEvaluateActionEventsAsString = collectEvaluateActionEventsAsString;
        this.collectAssignActionEvents = collectAssignActionEvents;
        this.collectAssignActionEventsAsString = collectAssignActionEventsAsString;
        this.collectDecisionTableEvents = collectDecisionTableEvents;
        this.collectDecisionTableEventsAsString = collectDecisionTableEventsAsString;
        this.collectBusinessObjectsInEvents = collectBusinessObjectsInEvents;
        // All ten lists are created here and never reassigned. The getters, clear and reset
        // therefore need no null checks, and a list that was never filled yields an empty array.
        conditionSatisfiedEventsDetail = new ArrayList();
        conditionFailedEventsDetail = new ArrayList();
        evaluateActionEventDetail = new ArrayList();
        assignActionEventDetail = new ArrayList();
        decisionTableEvents = new ArrayList();
        conditionSatisfiedEventMessages = new ArrayList();
        conditionFailedEventMessages = new ArrayList();
        decisionTableEventMessages = new ArrayList();
        evaluateActionEventMessages = new ArrayList();
        assignActionEventMessages = new ArrayList();
    }

    /**
     * Clears all the collected events contained in this object including the objects themselves and their
     * corresponding message lists.
     * 
     */
    public void clear() {
        // The lists are emptied in place and the collect flags keep their values. Arrays returned
        // earlier by the getters are separate copies and keep their contents.
        conditionSatisfiedEventsDetail.clear();
        conditionFailedEventsDetail.clear();
        evaluateActionEventDetail.clear();
        assignActionEventDetail.clear();
        decisionTableEvents.clear();
        conditionSatisfiedEventMessages.clear();
        conditionFailedEventMessages.clear();
        decisionTableEventMessages.clear();
        evaluateActionEventMessages.clear();
        assignActionEventMessages.clear();
    }

    /**
     * Returns an array of messages with each message corresponding to a ConditionEvent which was not satisfied.
     * This array corresponds to ConditionFailedDetails returned by {@linkplain #getConditionFailedEvents}.
     * This will return an empty array if none are found.
     */
    public String[] getConditionFailedEventMessages() {
        // Passing a zero-length array makes toArray return a new array of the right type and size.
        // An empty list therefore gives an empty array, never null. An element that is not a
        // String throws ArrayStoreException here.
        return (String[])conditionFailedEventMessages.toArray(new String[0]);
    }

    /**
     * Returns an array of ConditionEventDetail objects representing ConditionEvents which were not satisfied.
     * This array corresponds to ConditionFailedEventMessages.
     * Will return an empty array if none are found.
     */
    public ConditionEventDetail[] getConditionFailedEvents() {
        // Follows the same copying rule as the message getters. Any element that is not a
        // ConditionEventDetail throws ArrayStoreException.
        return (ConditionEventDetail[])conditionFailedEventsDetail.toArray(new ConditionEventDetail[0]);
    }

    /**
     * Returns an array of messages with each message corresponding to a ConditionSatisfiedEvent.
     * This array corresponds to ConditionSatisfiedDetails returned by
     * {@linkplain #getConditionSatisfiedEvents}. This will return an empty array if none are found.
     */
    public String[] getConditionSatisfiedEventMessages() {
        return (String[])conditionSatisfiedEventMessages.toArray(new String[0]);
    }

    /**
     * Returns an array of ConditionEventDetail objects representing ConditionSatisfiedEvents.
     * This array corresponds to ConditionSatisfiedEventMessages.
     * Will return an empty array if none are found.
     */
    public ConditionEventDetail[] getConditionSatisfiedEvents() {
        return (ConditionEventDetail[])conditionSatisfiedEventsDetail.toArray(new ConditionEventDetail[0]);
    }

    /**
     * Returns an array of messages with each message corresponding to a DecisionTable Event.
     * This array corresponds to DecisionTableEvents returned by {@linkplain #getDecisionTableEvents}.
     * This will return an empty array if none are found.
     */
    public String[] getDecisionTableEventMessages() {
        return (String[])decisionTableEventMessages.toArray(new String[0]);
    }

    /**
     * Returns an array of DTEventDetail objects that were fired for the decision table in which they occured.
     * This array corresponds to the messages returned by {@linkplain #getDecisionTableEventMessages}.
     * This will return an empty array if none are found.
     */
    public DTEventDetail[] getDecisionTableEvents() {
        // Nothing here keeps this list and decisionTableEventMessages the same length. The pairing
        // holds only if the code that fills them adds to both.
        return (DTEventDetail[])decisionTableEvents.toArray(new DTEventDetail[0]);
    }

    /**
     * Returns an array of messages with each message corresponding to a Rule evaluation Event.
     * This array corresponds to Rule eval Events returned by {@linkplain #getEvaluateActionEvents}.
     * This will return an empty array if none are found.
     */
    public String[] getEvaluateActionEventMessages() {
        return (String[])evaluateActionEventMessages.toArray(new String[0]);
    }

    /**
     * Returns an array of messages with each message corresponding to an assign action Event.
     * This array corresponds to the assign action Events returned by {@linkplain #getAssignActionEvents}.
     * This will return an empty array if none are found.
     */
    public String[] getAssignActionEventMessages() {
        return (String[])assignActionEventMessages.toArray(new String[0]);
    }

    /**
     * Returns an array of ActionEventDetail objects representing assign action Events.
     * This array corresponds to the messages returned by {@linkplain #getAssignActionEventMessages}.
     * This will return an empty array if none are found.
     */
    public ActionEventDetail[] getAssignActionEvents() {
        return (ActionEventDetail[])assignActionEventDetail.toArray(new ActionEventDetail[0]);
    }

    /**
     * Returns an array of ActionEventDetail objects representing Rule evaluation Events.
     * This array corresponds to the messages returned by {@linkplain #getEvaluateActionEventMessages}.
     * This will return an empty array if none are found.
     */
    public ActionEventDetail[] getEvaluateActionEvents() {
        return (ActionEventDetail[])evaluateActionEventDetail.toArray(new ActionEventDetail[0]);
    }

    /**
     * Empties every list as clear does, then replaces all eleven flags, so one object can be
     * reused with different settings. The parameter order matches the constructor.
     */
    protected void reset(boolean collectSatisfiedConditionEvent, boolean collectSatisfiedConditionEventsAsString, boolean collectFailedConditionEvent, boolean collectFailedConditionEventsAsString, boolean collectEvaluateActionEvents, boolean collectEvaluateActionEventsAsString, boolean collectAssignActionEvents, boolean collectAssignActionEventsAsString, boolean collectDecisionTableEvents, boolean collectDecisionTableEventsAsString, boolean collectBusinessObjectsInEvents) {
        conditionSatisfiedEventsDetail.clear();
        conditionFailedEventsDetail.clear();
        evaluateActionEventDetail.clear();
        assignActionEventDetail.clear();
        decisionTableEvents.clear();
        conditionSatisfiedEventMessages.clear();
        conditionFailedEventMessages.clear();
        decisionTableEventMessages.clear();
        evaluateActionEventMessages.clear();
        assignActionEventMessages.clear();
        this.collectSatisfiedConditionEvent = collectSatisfiedConditionEvent;
        this.collectSatisfiedConditionEventsAsString = collectSatisfiedConditionEventsAsString;
        this.collectFailedConditionEvent = collectFailedConditionEvent;
        this.collectFailedConditionEventsAsString = collectFailedConditionEventsAsString;
        this.collectEvaluateActionEvents = collectEvaluateActionEvents;
        this.collectEvaluateActionEventsAsString = collectEvaluateActionEventsAsString;
        this.collectAssignActionEvents = collectAssignActionEvents;
        this.collectAssignActionEventsAsString = collectAssignActionEventsAsString;
        this.collectDecisionTableEvents = collectDecisionTableEvents;
        this.collectDecisionTableEventsAsString = collectDecisionTableEventsAsString;
        this.collectBusinessObjectsInEvents = collectBusinessObjectsInEvents;
    }

}
