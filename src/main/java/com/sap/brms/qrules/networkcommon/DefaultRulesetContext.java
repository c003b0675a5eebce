/*
 * Holds the state of one ruleset invocation: project and ruleset names, values assigned to
 * definitions, facts, per-rule firing statistics, event and flow-event filters, listener lists,
 * abort flags and build details. setValueForDefinition checks each supplied value against the
 * definition's type and stores a typed Value by name, while variable results are read from a
 * separately supplied map. clear resets this class's per-invocation parts so one instance can
 * serve another run. The listener lists and helper context are transient, so the listener getters
 * recreate empty lists after deserialization.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.AbstractDefinition;
import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.FlowEventFilter;
import com.sap.brms.qrules.engine.RuleStatistics;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.impl.DefaultFlowRulesetEventMessageCollection;
import com.sap.brms.qrules.io.BuildVersionDetail;
import com.sap.brms.qrules.network.DefaultEventDetails;
import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.network1.IEntityEventsListener;
import com.sap.brms.qrules.network1.IFlowEventsListener;
import com.sap.brms.qrules.network1.IFlowExecutionListener;
import com.sap.brms.qrules.network1.NetworkUtil;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.util.ValueAdapter;

import commonj.sdo.helper.HelperContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this class represents context for each invocation of ruleset in rules engine. 
 */
public class DefaultRulesetContext extends RulesetContext implements Serializable {
    
    /**
     * Set only through setInvocationType; API is the default.
     */
    public static enum InvocationType {
        PROCESS, API, SERVICE
    }
    
    /**
     * Shared by every instance and changed only by generateId, under the class lock.
     */
    private static long ID = 0;
    private List variableDefinitionNames = new ArrayList();
    /**
     * Filled only by setVariableDefinitionsVsValues and read by getValueOfVariableDefinition. It
     * may be set to null, which both readers here check for.
     */
    private Map variableDefinitionsVsValues = new HashMap();
    /**
     * Maps a definition name to the typed Value written by setValueForDefinition; a later call for
     * the same name replaces the earlier value.
     */
    private Map definitionsVsValues = new HashMap();
    /**
     * Becomes true on the first successful setValueForDefinition and is reset by clear.
     */
    private boolean usesDefinition = false;
    
    private String[] ruleNames; // Names of all rules in a ruleset repository
    private String[] classesUsed; // Classes used in the ruleset repository	
    private String[] schemasUsed; // Schemas used in the ruleset repository
    
    private String invocationId;
    private String versionBuildId;
    
    private BuildVersionDetail buildVersionDetail;
    
    private String md5HashOfRuleset;
    
    private InvocationType invocationType = InvocationType.API;
    
    private Calendar systemDate = null;
    
    /**
     * Transient fields come back null after deserialization because Java does not run field
     * initializers then. Code here reaches them through the getters, which recreate them.
     */
    private transient List reteEventListeners = new ArrayList(10);
    private transient List flowEventListeners = new ArrayList(10);
    private transient List<IEntityEventsListener> entityEventListeners = new ArrayList(10);
    private transient List<IFlowExecutionListener> flowExecutionListners = new ArrayList();
    
    /**
     * Created in the constructor as a DefaultRuleStatistics; clear relies on this when it casts
     * the field back to that type.
     */
    protected RuleStatistics statisticsObject;
    private boolean collectStatistics = false;
    private Object rulesetFunctionResultValue = null;

    protected FlowRulesetEventMessageCollection flowRulesetEventMessageCollection;
    protected FlowEventFilter flowEventFilter;
    
    private transient HelperContext helperContext;
    
    private boolean rulesetIsFlowruleset;
    
    protected boolean abortWholeExecution;
        
    /**
     * default constructor
     */
    public DefaultRulesetContext() {
        // Leaves the project and ruleset names null; the setters can fill them in later.
        this(null, null);
    }
    
    /**
     * create rhe context for given ruleset
     * @param projectName name of the project being executed
     * @param rulesetName name of the ruleset being executed
     */    
    public DefaultRulesetContext(String projectName, String rulesetName) {
        this.projectName = projectName;
        this.rulesetName = rulesetName;
        statisticsObject = new DefaultRuleStatistics(); 
    }
    
    /**
     * generate unique id for this context
     * @return the id
     */
    public static synchronized String generateId() {
        // Increments before reading, so the first id is RCTX1. If the counter overflows past the
        // largest long it goes negative and is reset to 0, giving RCTX0 next. synchronized stops
        // concurrent callers from getting the same id.
        ID += 1;
        if (ID < 0) {
            ID = 0;
        }
        return "RCTX" + ID;
    }
    
    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }
    
    /** 
     * set guid of the ruleset for which this context is used
     * @param guid the guid
     */
    public void setRulesetGUID(String guid) {
        this.rulesetGUID = guid;
    }
    
    /**
     * @param rulesetName The rulesetName to set.
     */
    public void setRulesetName(String rulesetName) {
        this.rulesetName = rulesetName;
    }
    
    /**
     * @param projectName The projectName to set.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    
    /**
     * @param eventFilter The eventFilter to set.
     */
    public void setEventFilter(EventFilter eventFilter) {
        // eventFilter must not be null, since its flags are read at once. Each call builds a new
        // event-details object from the filter's current flags, so flags changed on the filter
        // afterwards take effect only after another call.
        super.eventFilter = eventFilter;
        boolean satisfiedCondAsString =  eventFilter.isCollectionOfConditionSatisfiedEventsAsStringEnabled();
        boolean failedCondAsString =  eventFilter.isCollectionOfConditionFailedEventsAsStringEnabled();
        boolean dtEventsAsString =  eventFilter.isCollectionOfDecisionTableEventsAsStringEnabled();
        boolean evalActionAsString =  eventFilter.isCollectionOfEvaluateActionEventsAsStringEnabled();
        boolean assignActionAsString =  eventFilter.isCollectionOfAssignActionEventsAsStringEnabled();
        // A DefaultEventFilter supplies separate flags for collecting each event kind and for its
        // string form, plus whether business objects are returned in events.
        if (eventFilter instanceof DefaultEventFilter) {
            DefaultEventFilter defaultEventFilter = (DefaultEventFilter)eventFilter;
            boolean satisfiedCond =  defaultEventFilter.isCollectionOfConditionSatisfiedEventsEnabled();
            boolean failedCond =  defaultEventFilter.isCollectionOfConditionFailedEventsEnabled();
            boolean dtEvents = defaultEventFilter.isCollectionOfDecisionTableEventsEnabled();
            boolean evalAction = defaultEventFilter.isCollectionOfEvaluateActionEventsEnabled();
            boolean assignAction = defaultEventFilter.isCollectionOfAssignActionEventsEnabled();
            boolean businessObj = defaultEventFilter.isReturningOfBusinessObjectsInEventsEnabled();
            eventDetails = new DefaultEventDetails(satisfiedCond, satisfiedCondAsString, failedCond, failedCondAsString, evalAction, evalActionAsString, assignAction, assignActionAsString, dtEvents, dtEventsAsString, businessObj);
        } else {
            // Any other filter offers only the string flags, so each one is passed for both the
            // plain and the string setting, and business objects are not returned.
            eventDetails = new DefaultEventDetails(satisfiedCondAsString, satisfiedCondAsString, failedCondAsString, failedCondAsString, evalActionAsString, evalActionAsString, assignActionAsString, assignActionAsString,
            dtEventsAsString, dtEventsAsString, false);
        }
    }
    
    /**
     * obtain the invocation date for the context
     * @return the date
     */
    public Calendar getInvocationDate() {
        // Returns the inherited calendar set by setInvocationDate, which is kept apart from
        // getSystemDate.
        return calendar;
    }
    
    /**
     * set the value of variable with its avlue object
     * @param variable one of the definitions
     * @param object the value for the variable
     * @throws IllegalArgumentException
     */    
    public void setValueForDefinition(AbstractDefinition variable, Object object) throws IllegalArgumentException {
        if (variable == null) {
            throw new IllegalArgumentException("variable must not be null");
        }
        
        // A null value is refused only for types treated as primitive that cannot also be treated
        // as a string; a null for a string or reference type passes on.
        if (object == null && !PrimitiveUtil.canBeTreatedAsString(variable.getType()) && PrimitiveUtil.canBeTreatedAsPrimitive(variable.getType(), true)) {
            throw new IllegalArgumentException("valueObject must not be null for primitive type of variable");
        }
        
        // The raw object is wrapped so ValueAdapter can classify it into one of the ValueObject
        // categories used by the type check and the switch below.
        com.sap.brms.qrules.util.Value value = new com.sap.brms.qrules.util.Value(object);
        
        ValueObject valueObject = new ValueAdapter(value);
        
        // Throws for any category the definition's type cannot take and for categories other than
        // the five handled below, so val is always set when the switch ends.
        checkForValidValueTypes(variable, valueObject);
        
        usesDefinition = true;
        // The definition must be a Variable at runtime; otherwise this cast throws
        // ClassCastException.
        Variable var = (Variable)(Object)variable;
        Value val = null;
        
        // Reference and number values are typed by the definition's declared type name, while
        // boolean, date and character values always get their fixed type.
        switch(valueObject.getType()) {
            case ValueObject.REFERENCE :
                val = new Value(valueObject.referenceValue(), Types.getTypeByName(variable.getType()));
                break;
            
            case ValueObject.BOOLEAN :
                val = new Value(valueObject.booleanValue(), Types.BOOLEAN);
                
                break;
            
            case ValueObject.NUMBER :
                
                val = new Value(valueObject.numberValue(), Types.getTypeByName(variable.getType()));
                
                break;
            
            case ValueObject.DATE :
        
                val = new Value(valueObject.dateValue(), Types.DATE);
                
                break;
            
            case ValueObject.CHAR : 
        
                val = new Value(valueObject.charValue(), Types.CHARACTER);
            
                break;
        }
        
        val.adjustObject();
        // Only assignable definitions are listed, each name once, while definitionsVsValues below
        // takes every definition.
        if (!variableDefinitionNames.contains(var.getName()) && var.isAssignable()) {
            variableDefinitionNames.add(var.getName());
        }
        
        definitionsVsValues.put(var.getName(), val);
    }
    
    /**
     * @param The systemDate to set.
     */
    @Override
    public void setSystemDate(Calendar systemDate) throws IllegalArgumentException {
        // Stored as given, including null; nothing here throws despite the declared exception.
        this.systemDate = systemDate;
    }
    
    /**
     * @return Returns the systemDate.
     */
    public Calendar getSystemDate() {
        return systemDate;
    }
    
    /**
     * returns value of variable attribute
     * @param variable the variable of the returned value
     * @return a serializable java value
     * @throws IllegalArgumentException
     */
    public Object getValueOfVariableDefinition(AbstractDefinition variable) throws IllegalArgumentException {
        if (variable == null) {
            throw new IllegalArgumentException("variable must not be null");
        }
        
        // Only assignable definitions are answered. The lookup uses variableDefinitionsVsValues,
        // not the values written by setValueForDefinition.
        if (!variable.isAssignable()) {
            throw new IllegalArgumentException("The definition " + variable.getName() + " is not a variable definition");
        }
        
        // The map is null after setVariableDefinitionsVsValues(null).
        if (variableDefinitionsVsValues == null) { 
            return null;
        }
        
        Value value = (Value)variableDefinitionsVsValues.get(variable.getName());
        if (value == null) {
            return null;
        }
                
        return value.getData();
    }
    
    /**
     * obtain the result of the ruleset function value
     * @return the resultValue
     */
    public Object getValueOfRulesetFunctionResult() {
        return rulesetFunctionResultValue;
    }
    
    /**
     * set the result of ruleset function value
     * @param value the result of ruleset function
     */
    public void setValueOfRulesetFunctionResult(Object value) {
        this.rulesetFunctionResultValue = value;
    }

    /**
     * clear caches of the context so that it can be reused for another invocation
     */
    @Override
    public void clear() {
        // After the inherited reset, clears this class's definition values, ruleset function
        // result, statistics, rete listeners, invocation id and abort state. This method itself
        // does not touch flow, entity or flow-execution listeners, flowEventFilter, the
        // abort-whole-execution flag or build details.
        super.clear();
        variableDefinitionNames.clear();
        if (variableDefinitionsVsValues != null) {
            variableDefinitionsVsValues.clear();
        }
        definitionsVsValues.clear();
        usesDefinition = false;
        rulesetFunctionResultValue = null;
        ((DefaultRuleStatistics)statisticsObject).clearStatistics();
        getReteEventListeners().clear();
        this.invocationId = null;
        wasAborted = false;
        abortMessage = null;
    }
    
    /**
     * @param ruleNames The ruleNames to set.
     */
    public void setRuleNames(String[] ruleNames) {
        this.ruleNames = ruleNames;
    }
    
    /**
     * @return Returns the ruleNames.
     */
    public String[] getRuleNames() {
        return ruleNames;
    }
    
    /**
     * @param classesUsed The classesUsed to set.
     */
    public void setClassesUsed(String[] classesUsed) {
        this.classesUsed = classesUsed;
    }
    
    /**
     * @return Returns the classesUsed.
     */
    public String[] getClassesUsed() {
        return classesUsed;
    }
    
    /**
     * @param schemasUsed The schemasUsed to set.
     */
    public void setSchemasUsed(String[] schemasUsed) {
        this.schemasUsed = schemasUsed;
    }
    
    /**
     * @return Returns the schemasUsed.
     */
    public String[] getSchemasUsed() {
        return schemasUsed;
    }
    
    /**
     * @return Returns the variableDefinitionNames.
     */
    public List getVariableDefinitionNames() {
        // Returns the live list, so changes made by the caller change this context's list.
        return variableDefinitionNames;
    }
    
    /**
     * @param variableDefinitionsVsValues The variableDefinitionsVsValues to set.
     */
    public void setVariableDefinitionsVsValues(Map variableDefinitionsVsValues) {
        // Kept by reference, not copied; clear empties it in place, which also empties the
        // caller's map.
        this.variableDefinitionsVsValues = variableDefinitionsVsValues;
    }
    
    public boolean usesDefinitionsFromContext() {
        return usesDefinition;
    }
    
    public Map getDefinitionValues() {
        return definitionsVsValues;
    }
    
    public void setFacts(List facts) {
        // Kept by reference; clearFacts empties it in place.
        this.facts = facts;
    }
    /**
     * @return Returns the clazzNameList.
     */
    public List getClazzNameList() {
        return clazzNameList;
    }
    
    public void setClazzNameList(List clazzNameList) {
        this.clazzNameList = clazzNameList;
    }
    
    public void setReturnedFacts(List retObjects) {
        this.returnedFacts = retObjects; 
    }
    
    public List getFacts() {
        return facts;
    }
    
    /**
     * ensure that type of the object is compatibnle with definition
     * @param variable the definition to be used as context 
     * @param valueObject the object to be checked 
     */    
    private void checkForValidValueTypes(AbstractDefinition variable, ValueObject valueObject) throws IllegalArgumentException {
        // Checks against the Java type of the variable's value expression when one is found, else
        // against the declared type.
        String type = getTypeOfVariable(variable);
        
        switch(valueObject.getType()) {
            case ValueObject.REFERENCE :
                // References are refused only for types treated as primitive, with the exact name
                // java.lang.String let through.
                if (PrimitiveUtil.canBeTreatedAsPrimitive(type) && !type.equals("java.lang.String")) {
                    throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
                }
                
                break;
            
            case ValueObject.BOOLEAN :
                
                if (!PrimitiveUtil.canBeTreatedAsBoolean(type)) {
                    throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
                }
                
                break;
            
            case ValueObject.NUMBER :
                
                if (!PrimitiveUtil.canBeTreatedAsNumeric(type)) {
                    throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
                }
                
                break;
            
            case ValueObject.DATE :
        
                if (!PrimitiveUtil.canBeTreatedAsDate(type)) {
                    throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
                }
                
                break;
            
            case ValueObject.CHAR : 
        
                if (!PrimitiveUtil.canBeTreatedAsCharacter(type)) {
                    throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
                }
                
                break;
                
            // Any other category is refused; setValueForDefinition relies on this to have val set
            // after its own switch.
            default:
            
                throw new IllegalArgumentException("The type of valueObject does not match with " + variable.getName() + " type");
        }
    }
    
    /**
     * retrieve the type of definition
     * @param variable the definition to be used 
     */        
    private String getTypeOfVariable(AbstractDefinition variable) {
        String varType = variable.getType();
        String javaType = null;
        Variable var = (Variable)(Object)variable;
        
        Expression exp = var.getValue();
        
        // The expression's type wins unless it is null, empty or a single space, in which case the
        // declared type is used.
        javaType = NetworkUtil.getJavaTypeGivenExpression(exp);
		if (javaType != null && !javaType.equals("") && !javaType.equals(" ")) {
			return javaType;
		} else {
			return varType;
		}       
    }
    
    /**
     * Add IReteEventsListener in the local jvm.
     */
    public void addReteExecutionListener(IReteEventsListener listener){
        // Null is ignored. No duplicate check is made, so adding a listener twice stores it twice.
        if (listener == null)
            return;
        if (listener != null && listener instanceof IReteEventsListener){
            getReteEventListeners().add(listener);
        }
        
    }
    
    /**
     * Null is ignored and duplicates are kept, as for rete listeners.
     */
    public void addFlowEventListener(IFlowEventsListener listener){
        if (listener == null)
            return;
        getFlowEventListeners().add(listener);
    }
    
    public void addEntityEventListener(IEntityEventsListener listener){
        if (listener == null)
            return;        
        getEntityEventListeners().add(listener);        
    }
    
    public void addFlowExecutionListener(IFlowExecutionListener listener){
        if (listener == null)
            return;
        getFlowExecutionListeners().add(listener);
    }
    
    /**
     * List.remove drops only the first occurrence, so a listener added twice needs two calls.
     */
    public void removeReteExecutionListener(IReteEventsListener ireteListener) {
        if (ireteListener == null) {
            return;
        }
        if (ireteListener != null && getReteEventListeners().contains(ireteListener)) {
            getReteEventListeners().remove(ireteListener);
        }
    }

    public void removeFlowEventListener(IFlowEventsListener iflowListener) {
        if (iflowListener == null) {
            return;
        }
        if (iflowListener != null && getFlowEventListeners().contains(iflowListener)) {
            getFlowEventListeners().remove(iflowListener);
        }
    }
    
    public void removeEntityEventListener(IEntityEventsListener entityListener) {
        if(entityListener != null && getEntityEventListeners().contains(entityListener)) {
            getEntityEventListeners().remove(entityListener);
        }
    }
    
    /**
     * This overload, chosen by the argument's static type, removes from the flow-execution list,
     * not the flow-event list.
     */
    public void removeFlowEventListener(IFlowExecutionListener iflowListener) {
        if (iflowListener == null) {
            return;            
        }
        if (iflowListener != null && getFlowExecutionListeners().contains(iflowListener)) {
            getFlowExecutionListeners().remove(iflowListener);            
        }        
    }
    
    /**
     * If there are no IReteEventListener's registered this list will be empty.  
     */
    public List getReteEventListeners(){
        // Lazy creation covers the null left in the transient field after deserialization.
        if (reteEventListeners == null){
            reteEventListeners = new ArrayList();
        }
        return reteEventListeners;
    }
    
    public List getFlowEventListeners(){
        if (flowEventListeners == null){
            flowEventListeners = new ArrayList();
        }
        return flowEventListeners;
    }
    
    public List<IEntityEventsListener> getEntityEventListeners(){
        if (entityEventListeners == null) {
            entityEventListeners = new ArrayList(0);            
        }
        return entityEventListeners;
    }
    
    public List<IFlowExecutionListener> getFlowExecutionListeners(){
        if (flowExecutionListners == null) {
            flowExecutionListners = new ArrayList();
        }
        return flowExecutionListners;
    }
    
    /* (non-Javadoc)
     * @see com.sap.brms.qrules.engine.RulesetContext#clearFacts()
     */
    @Override
    public void clearFacts(){
       // Empties the list in place, so a list handed to setFacts is emptied for its owner too;
       // null facts are left alone.
       if (facts != null){
          facts.clear();
       }
    }
    
    
    public RuleStatistics getStatistics() {
        return statisticsObject;
    }
    
    public boolean isRuleStatisticsCollectionEnabled() {
        return collectStatistics ;        
    }
    
    public void setRuleStatisticsCollectionEnabled(boolean enableStatistics) {
        collectStatistics = enableStatistics;
    }
    
    public void setInvocationDate(Calendar calendar) {
            this.calendar = calendar;
    }
    
    /**
     * Also sets the inherited flag for using this date as the system date; the one-argument form
     * leaves that flag as it was.
     */
    public void setInvocationDate(Calendar calendar, boolean setInvocationDateAsSystemDate) {
        this.calendar = calendar;
        this.setInvocationDateAsSystemDate = setInvocationDateAsSystemDate;
    }
    
    public void setIsFlowRuleset(boolean isFlowRuleset) {
        rulesetIsFlowruleset = isFlowRuleset;                
    }
    /* (non-Javadoc)
     * @see com.sap.brms.qrules.engine.RulesetContext#isFlowRuleset()
     */
    @Override
    public boolean isFlowRuleset() {
        return rulesetIsFlowruleset;
    }
    
    /**
     * set the abort message and mark the execution as aborted
     * @param abortMessage the string message
     */
    public void setAbortMessage(String abortMessage) {
    	// Marks the run aborted together with the message; clear resets both.
    	wasAborted = true;
    	this.abortMessage = abortMessage;
    }

    public void setAbortWholeExecution(boolean abortWholeExecution) {
        this.abortWholeExecution = abortWholeExecution;
    }

    /**
     * Kept apart from wasAborted: setAbortMessage does not set it and clear does not reset it.
     */
    public boolean abortWholeExecution() {
        return this.abortWholeExecution;
    }
    
    public String getInvocationId() {
        return invocationId;
    }
    
    public void setInvocationId(String invocationId) {
        this.invocationId = invocationId;
    }
    
    /**
     * obtain the build verson id for the ruleset 
     * @return the build verson
    */
    public String getBuildVersionId() {
        return versionBuildId;
    }
    
    public BuildVersionDetail getBuildVersionDetail() {
            return buildVersionDetail;
    }
    
    /**
     * set the build version numberfor the ruleset 
     * @param versionBuildId the build verson id
     */
    public void setBuildVersionId(String versionBuildId) {
        // Keeps the two build fields consistent by dropping a stored detail whose build id differs
        // from the new id. For example, a detail for build b1 followed by setBuildVersionId with
        // b2 leaves the detail null.
        this.versionBuildId = versionBuildId;
        if(buildVersionDetail != null) {
            if(!buildVersionDetail.getBuildId().equals(versionBuildId)) {  
                buildVersionDetail = null;
            }
        }
    }
            
    public void setBuildVersionDetail(BuildVersionDetail buildVersionDetail){
        // A null detail is ignored and both fields stay as they are. Otherwise the id is taken
        // from the detail, so the two agree afterwards.
        if(buildVersionDetail != null){
    		this.buildVersionDetail = buildVersionDetail;
    		this.versionBuildId = buildVersionDetail.getBuildId();
        }
    }
    
    /**
     * @return the md5Hash
     */
    public String getMd5HashOfRuleset() {
        return md5HashOfRuleset;
    }
    
    /**
     * @param md5HashOfRuleset the md5Hash to set
     */
    public void setMd5HashOfRuleset(String md5HashOfRuleset) {
        this.md5HashOfRuleset = md5HashOfRuleset;
    }
    
    public void setFlowEventFilter(FlowEventFilter flowEventFilter) {
    	// flowEventFilter must not be null. Each call replaces the message collection with a new
    	// one, so messages gathered under an earlier filter are dropped.
    	this.flowEventFilter = flowEventFilter;
    	
    	// event levels: 1 = flow, 4 = task, 3 = decision
    	boolean areFlowLevelEventsEnabled = flowEventFilter.getEventStatus(1);
    	boolean areTaskLevelEventsEnabled = flowEventFilter.getEventStatus(4);
    	boolean areDecisionLevelEventsEnabled = flowEventFilter.getEventStatus(3);
    	this.flowRulesetEventMessageCollection = new DefaultFlowRulesetEventMessageCollection(areFlowLevelEventsEnabled, areTaskLevelEventsEnabled, areDecisionLevelEventsEnabled);
    }
    
    public FlowEventFilter getFlowEventFilter() {
    	return flowEventFilter;
    }

    /**
     * Returns the collection created by setFlowEventFilter, or null if that was never called.
     */
    public FlowRulesetEventMessageCollection getFlowEventDetails() {
        return flowRulesetEventMessageCollection;
    }
    
    public HelperContext getHelperContext() {
        return helperContext;
    }
    
    /**
     * Transient, so it is null after deserialization until set again.
     */
    public void setHelperContext(HelperContext helperContext) {
        this.helperContext = helperContext;
    }
    
    public void setInvocationType(InvocationType invocationType) {
        this.invocationType = invocationType;
    }
    
    public InvocationType getInvocationType() {
       return invocationType; 
    }
}
