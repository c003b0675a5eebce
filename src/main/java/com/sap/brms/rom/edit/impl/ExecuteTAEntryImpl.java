/*
 * Wraps an execute task action from the rule object model so that it can be edited. It resolves
 * the called method from a user-facing alias, keeps a working copy and a saved copy of the method
 * alias and variable name, and holds one argument entry per argument of the call. The constructor
 * runs initialize, which reads the action's stored expression, builds argument entries into a
 * resource manager, records the class/member pair and seeds both metadata copies.
 * setExecuteMethodAlias replaces the working expression and rebuilds the arguments; save writes
 * the working expression into the action and registers a new entry with its parent; abandonChanges
 * reloads from the stored expression. Alias lookups search the ruleset's project, variable and
 * common variable alias sets, plus local variables when they are given.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.ActionMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class ExecuteTAEntryImpl implements ExecuteTAEntry, AbstractRuleEditorOperations {

    private static transient Logger logger = LogManager.getLogger(ExecuteTAEntryImpl.class);
    /**
     * Resource-manager key under which every argument entry of this action is stored; each lookup,
     * clear, add and removal of arguments goes through this one key.
     */
    public static final String EXECUTE_TASK_ACTION_ARGUMENT = "executetaskactionargument";

    /**
     * ExecuteTA meta data holder.
     */
    protected ExecuteTAMetaData executeTAMetaData;

    /**
     * Meta data holder backup before user operation.
     */
    protected ExecuteTAMetaData originalExecuteTAMetaData;

    /**
     * API context
     */
    private RuleEditorAPIContext apiContext;

    /**
     * Hold parent of this object.
     */
    protected RuleEditorAPIBaseInterface parent;

    /**
     * Hold FlowRulesetEntry object containing this object.
     */
    protected FlowRulesetEntryImpl flowRSEntryImpl;

    /**
     * ROM object wrapped by this entry.
     */
    protected ExecuteTaskAction executeTaskAction;

    /**
     * Stores the argument entries for resource management.
     */
    protected OrderedResourceManager resources;

    /**
     * Flag indicating whether this is a new entry.
     */
    private boolean newlyAdded = false;
    /**
     * Set true by setModified, which save, addNewVarArgument and deleteVarArgument call; nothing
     * in this class ever resets it, not even abandonChanges.
     */
    private boolean isModified = false;
    
    /**
     * Class and member read from ROM.
     */
    private ClassAndMemberPair pair = null;
    
    
    /**
     * Working expression of the execute call. It differs from the action's stored expression after
     * setExecuteMethodAlias until save copies it in or abandonChanges replaces it with the stored
     * one.
     */
    private SimpleExp exp = null;
    /**
     * Optional extra alias set for local variables; each lookup in this class includes it only
     * when it is non-null.
     */
    protected AliasSet localVarSet = null;
    
    /**
     * Constructor
     *
     * @param   apiContext
     *                  API context.
     * @param   frsImpl
     *                  FlowRulesetEntry containing this object.
     * @param   parent
     *                  Parent of this action.
     * @param taskAction
     *                  ExecuteTaskAction to wrap
     * @param localVarSet
     *                  Local variable aliases, may be null.
     * @param newlyAdded
     *                  Whether this is a new entry.
     * @throws  RuleEditorException
     */
    public ExecuteTAEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frsImpl, RuleEditorAPIBaseInterface parent,
            ExecuteTaskAction taskAction, AliasSet localVarSet, boolean newlyAdded) throws RuleEditorException {
        // The task action itself is not checked here, but initialize reads its expression, so it
        // must be non-null.
        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"APIContext"});
        }
        if (frsImpl == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"FlowRulesetEntry"});
        }
        if (parent == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Parent"});
        }
        this.apiContext = apiContext;
        // The cast needs the concrete FlowRulesetEntryImpl; any other FlowRulesetEntry
        // implementation fails here with a ClassCastException.
        this.flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;
        this.parent = parent;
        this.executeTaskAction = taskAction;
        this.newlyAdded = newlyAdded;
        this.localVarSet = localVarSet;        
        // Runs last because it reads localVarSet, flowRSEntryImpl and executeTaskAction, which
        // must already be assigned.
        initialize();
    }


    /**
     * Sets the execute method alias.
     *
     * @param methodAlias alias given to the execute method.
     */
    public void setExecuteMethodAlias(String methodAlias)
        throws RuleEditorException {
        // Null, empty and whitespace-only aliases are rejected before any lookup, so no state
        // changes.
        if (methodAlias == null || methodAlias.trim().equals("")) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Method Alias"});
        }
        else {
            ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
            AliasSet prjASet = flowRSEntryImpl.getAliasSet();
            AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
            AliasSet comVarASet = flowRSEntryImpl.getCommonVarAliasSet();
            SimpleExp sExp = new SimpleExp();
            // Resolves the name in the viewing locale against the four alias sets. A result that
            // is not an Alias, including null, ends in the invalid-argument exception below,
            // before any argument or metadata change.
            BaseAlias baseAlias = RuleEditorHelper.getAlias(prjASet, varASet, comVarASet, localVarSet,
                    prjEntry.getViewingLocale(), methodAlias);
            if (baseAlias instanceof Alias) {
                Alias al = (Alias) baseAlias;
                // An alias without a variable name calls a method through a class or XML
                // reference. One with a variable name calls it on that variable, and only in that
                // case is the variable name copied into the metadata.
                if (al.getVarName() == null) {
                    if (al.isXmlAlias()) {
                        XmlReference xmlref = RuleEditorHelper.createXmlReference(al);
                        sExp.setXmlReferenceValue(xmlref);
                        pair = xmlref.getPair();
                    }
                    else {
                        Reference ref = RuleEditorHelper.createReference(al);
                        sExp.setReferenceValue(ref);
                        pair = ref.getPair();
                    }
                }
                else {
                    VariableReference varRef = RuleEditorHelper.createVariableReference(al);
                    sExp.setVariableReferenceValue(varRef);
                    executeTAMetaData.setReferenceVarName(varRef.getVarName());
                    pair = varRef.getPair();
                }
            }
            else {
                throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Method Alias"});
            }
            // Old argument entries are dropped before the new expression's arguments are loaded,
            // so the list matches the newly chosen method. Only working state changes; the action
            // keeps its stored expression until save.
            resources.clearResources(EXECUTE_TASK_ACTION_ARGUMENT);
            loadResources(sExp);
            loadClassMemberPair(sExp);
            executeTAMetaData.setMethodAlias(methodAlias);
            // The working expression is switched only after its arguments, its class/member pair
            // and the metadata alias have been set.
            exp = sExp;
        }
    }

    /**
     * Returns the user alias from execute method ROM for the given locale.
     *
     * @return  String method alias for given locale
     */
    public String getExecuteMethodAlias() {
        // With no alias matching the working expression, this falls back to an aliased string
        // built with no alias sets, or to an empty string when there is no expression at all.
        BaseAlias al = getAlias();
        if(al == null) {
            return (exp != null) ? RuleEditorHelper.getAliasedString(exp, new AliasSet[]{},
                    flowRSEntryImpl.getProjectEntry().getViewingLocale(), null) : "";
        }
        String locale = flowRSEntryImpl.getProjectEntry().getViewingLocale();
        return al.getAliasName(locale);
    }

    /**
     * Returns the Alias Holder for the execute method.
     * 
     * @return The alias holder for the action method.
     */
    public IAliasHolder getAliasDetails() {
        // When no alias matches, a bare Alias is built from the expression's class/member pair,
        // and a null class name is set to an empty string on that pair before it is attached.
        BaseAlias bl = getAlias();
        if (bl == null) {
            bl = new Alias();
            ClassAndMemberPair pair = RuleEditorHelper.getCAMP(exp);
            if (pair != null) {
                if(pair.getClassName() == null) {
                    pair.setClassName("");
                }
                ((Alias) bl).setPair(pair);
            }
        }
        ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
        IAliasHolder alHolder = new AliasHolder(prjEntry, bl, true);
        return alHolder;
    }

    /**
     * Fetches the alias corresponding to Execute Method.
     * @return Alias object for the method.
     */
    protected BaseAlias getAlias() {
        // Without a working expression there is nothing to match; otherwise the expression is
        // matched against the project, variable, common variable and local alias sets.
        if (exp == null) {
            return null;
        }
        
        return RuleEditorHelper.getAlias(flowRSEntryImpl.getAliasSet(), flowRSEntryImpl.getVarAliasSet(),
                flowRSEntryImpl.getCommonVarAliasSet(), localVarSet, exp);        
    }    
            
    /**
     * Gets the aliases of all methods which can be executed.
     * @param aliased
     *		   Passed on to each created alias holder.
     * @return Alias choices for execute method.
     */   
    public IAliasHolder[] getAliasChoicesForExecute(boolean aliased) {
    	// Each candidate alias gets its own holder, in the order getAliasChoices returns them, and
    	// the aliased flag is passed unchanged to every holder.
    	List<Alias> aliasList = getAliasChoices();
    	List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();
    	ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
        for(Alias al : aliasList) {
            IAliasHolder holder = new AliasHolder(prjEntry, al, aliased);
            aliasHolderList.add(holder);
        }
    	return aliasHolderList.toArray(new IAliasHolder[]{});
    }


    /**
     * The candidate filter is an AND whose first member is an OR of the void-return and
     * action-method filters, so a method qualifies if it returns void or passes the action-method
     * filter. The class and schema filters are appended to the same AND later, after the
     * variable-based lookups have already run.
     */
    private List<Alias> getAliasChoices() {
    	List<Alias> validAliasList = new ArrayList<Alias>(10);
        AndAliasFilter andFilter = new AndAliasFilter();

        ActionMethodAliasFilter filter = new ActionMethodAliasFilter();
        OrAliasFilter orFilter = new OrAliasFilter();
        orFilter.addFilter(new VoidReturnTypeAliasFilter());
        orFilter.addFilter(filter);
        andFilter.addFilter(orFilter);

        ProjectEntry projEntry = flowRSEntryImpl.getProjectEntry();
        String viewingLocale = projEntry.getViewingLocale();

        // Starts as an empty set, so if reading shared resources fails (logged at INFO level) they
        // simply add no aliases.
        AliasSet commonVarASet = new AliasSet();
        try {
            commonVarASet = projEntry.getSharedResourceAliasSet();
        }
        catch (RuleEditorException e1) {
            InternalLogger.log(ExecuteTAEntryImpl.class, "Unable to get Shared Resources from Project", e1, Level.INFO,
                    new String[] { "getAliasChoices" });
        }
        AliasSet varASet = flowRSEntryImpl.getVarAliasSet();

        // Results are gathered in a fixed order: ruleset variable aliases, then shared-resource
        // aliases, then local variable aliases, then project aliases.
        List<Alias> allAliases = varASet.getAliases(viewingLocale, andFilter);
        allAliases.addAll(commonVarASet.getAliases(viewingLocale, andFilter));
        if (localVarSet != null) {
            allAliases.addAll(localVarSet.getAliases(viewingLocale, andFilter));
        }


        AndAliasFilter activeClassSchemaFilter = new AndAliasFilter();
        //Active Class filtering
        List<String> deactivatedClasses = flowRSEntryImpl.getDeactivatedClasses();
        // One ignore filter per deactivated class, and below one per deactivated schema, all
        // joined by AND, so an alias is dropped if it belongs to any deactivated class or schema.
        for (int i = 0; i < deactivatedClasses.size(); i++) {
            String className = deactivatedClasses.get(i);
            IgnoreClassAliasFilter icFilter = new IgnoreClassAliasFilter(className);
            activeClassSchemaFilter.addFilter(icFilter);
        }

        //Active Schema filtering
        List<String> deactivatedSchemas = flowRSEntryImpl.getDeactivatedSchemas();
        for (int i = 0; i < deactivatedSchemas.size(); i++) {
            String schemaName = deactivatedSchemas.get(i);
            IgnoreSchemaAliasFilter isFilter = new IgnoreSchemaAliasFilter(schemaName);
            activeClassSchemaFilter.addFilter(isFilter);
        }

        // Added only now, so the class and schema filtering applies to the project alias lookup
        // below and not to the variable aliases gathered above.
        andFilter.addFilter(activeClassSchemaFilter);

        AliasSet aSet;
        try {
            // If the project alias set cannot be read, the failure is logged as a warning and only
            // the variable-based choices are returned.
            aSet = projEntry.getProjectAliasSet();
            allAliases.addAll(aSet.getAliases(viewingLocale, andFilter));
        }
        catch (RuleEditorException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }

        // Copies the combined aliases into a new list with the same elements in the same order.
        for (int i = 0; i < allAliases.size(); i++) {
            Alias al = allAliases.get(i);
            validAliasList.add(al);
        }
        
        return validAliasList;
    }


    /**
     * Returns the arguments of execute method.
     *
     * @return  ArgumentEntry[] Arguments of execute method.
     */
    public ArgumentEntry[] getArgumentsOfExecuteMethod() {
        // Arguments come from the resource manager rather than the stored expression, so they
        // include unsaved additions and removals.
        List argsEntryList = resources.getAllKeys(EXECUTE_TASK_ACTION_ARGUMENT);
        ArgumentEntry[] aEntry = new ArgumentEntry[argsEntryList.size()];
        return (ArgumentEntry[]) argsEntryList.toArray(aEntry);
    }

    /**
     * Returns type for this entry.
     *
     * @return int
     */
    public int getType() {
        return 2;
    }

    /**
     * Writes the execute expression and its arguments into the ROM. It also adds this entry to its parent if it
     * is newly added and sets state to non newlyAdded.
     *
     * @throws  RuleEditorException
     */
    public void save()
        throws RuleEditorException {
        // Save needs a method alias in the metadata. initializeMetaData leaves it null when the
        // stored expression matches no alias and is neither a class nor an XML reference, for
        // example an unaliased variable reference.
        if(executeTAMetaData.getMethodAlias() == null || "".equals(executeTAMetaData.getMethodAlias())) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] {"Empty method alias"});
        }
        try {
            // The snapshot is taken before anything is written, so a later abandonChanges restores
            // the alias and variable name saved here.
            originalExecuteTAMetaData = (ExecuteTAMetaData) executeTAMetaData.clone();
        }
        catch (CloneNotSupportedException ex) {
            logger.warn(ex.getLocalizedMessage(), ex);
        }

        String methodAlias = originalExecuteTAMetaData.getMethodAlias();

        ProjectEntry prjEntry = flowRSEntryImpl.getProjectEntry();
        AliasSet prjASet = flowRSEntryImpl.getAliasSet();
        AliasSet varASet = flowRSEntryImpl.getVarAliasSet();
        AliasSet comVarASet = flowRSEntryImpl.getCommonVarAliasSet();
        Alias al = prjASet.getAlias(methodAlias, prjEntry.getViewingLocale());
        SimpleExp sExp = new SimpleExp();



        List<ArgumentEntry> argstoSave = new ArrayList<ArgumentEntry>();
        ArgumentEntry[] argstoSaveArray = getArgumentsOfExecuteMethod();
        for (int i = 0; i < argstoSaveArray.length; i++) {
            argstoSave.add(argstoSaveArray[i]);
        }


        // The alias is looked up again by its name. The argument entries are written into the
        // reference object already held by the working expression, and that same object is then
        // placed in a fresh expression.
        BaseAlias baseAlias = RuleEditorHelper.getAlias(prjASet, varASet, comVarASet, localVarSet,
                prjEntry.getViewingLocale(), methodAlias);
        // The branch follows the alias kind, while the reference is read from the working
        // expression, so that expression must already be of the matching type, as
        // setExecuteMethodAlias builds it.
        if (baseAlias != null && baseAlias instanceof Alias) {
            al = (Alias) baseAlias;
            if (al.getVarName() == null) {
                if (al.isXmlAlias()) {
                    XmlReference xmlref = exp.getXmlReferenceValue();
                    sExp.setXmlReferenceValue(xmlref);
                    pair = xmlref.getPair();
                    
                    DefaultRuleEditorUtil.saveArgumentsForXmlRef(al, xmlref, argstoSave);
                }
                else {
                    Reference ref = exp.getReferenceValue();
                    sExp.setReferenceValue(ref);
                    DefaultRuleEditorUtil.saveArgumentsForRef(al, ref, argstoSave);
                    pair = ref.getPair();
                }
            }
            else {
                VariableReference varRef = exp.getVariableReferenceValue();
                sExp.setVariableReferenceValue(varRef);

                DefaultRuleEditorUtil.saveArgumentsForVarRef((Alias) baseAlias, varRef, argstoSave);
                pair = varRef.getPair();

            }
        }
        else {
            // No alias found: keep the current expression as it is.
            int type = exp.getType();
            // When the name no longer resolves to an Alias, the current reference is carried over
            // unchanged and the argument entries are not written back. A primitive expression
            // leaves the new expression unset.
            switch (type) {
            case SimpleExp.PRIMITIVE:
                break;
            case SimpleExp.REFERENCE: {
                Reference ref = exp.getReferenceValue();
                
                sExp.setReferenceValue(ref);
                pair = ref.getPair();
            }
                break;
            case SimpleExp.VARIABLE_REFERENCE: {
                VariableReference varRef = exp.getVariableReferenceValue();
                sExp.setVariableReferenceValue(varRef);
                pair = varRef.getPair();
            }
                break;
            case SimpleExp.XML_REFERENCE: {
                XmlReference xmlRef = exp.getXmlReferenceValue();
                sExp.setXmlReferenceValue(xmlRef);
                pair = xmlRef.getPair();

            }
                break;
            default:
                throw new RuleEditorException(MessageID.ENTITY_INCONSISTENT_1_NAME, new String[]{ "Assert Task Action"});

            }
        }
        // The action's expression is replaced only here, after all argument writing has succeeded.
        executeTaskAction.setExpression(sExp);

        // A new entry registers with its parent once; clearing the flag stops a later save from
        // adding it again.
        if(isNewlyAdded()) {
            parent.addChildToParent(this);
            newlyAdded = false;
        }

        // Entry is dirty.
        setModified();
    }

    
    /**
     * Applies the given operation to this entry and then to all its argument entries.
     * @param operation
     * @throws RuleEditorException
     */
    public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
        throws RuleEditorException {        
        // The operation visits this entry first and then each argument in list order. The cast
        // throws ClassCastException for any argument entry that is not an
        // ExecuteTAArgumentEntryImpl.
        operation.operateOnExecuteTA(this);
        // passing the Recursive operation to args also
        ArgumentEntry[] argumentEntries = getArgumentsOfExecuteMethod();
        for (int i = 0; i < argumentEntries.length; i++) {
            ExecuteTAArgumentEntryImpl executeTAArgumentEntryImpl = (ExecuteTAArgumentEntryImpl)argumentEntries[i];
            executeTAArgumentEntryImpl.operateRecursively(operation);
        }        
    }

    
    /**
     * Restores the meta data and reloads the argument entries from the ROM expression.
     */
    public void abandonChanges()
        throws RuleEditorException {
        // Restore meta data.
        try {
            // Restores the metadata saved by initializeMetaData or the last save. The arguments
            // are then rebuilt from the action's stored expression, which discards unsaved
            // argument edits, including added or deleted variable arguments.
            executeTAMetaData = (ExecuteTAMetaData) originalExecuteTAMetaData.clone();
        }
        catch (CloneNotSupportedException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }

        resources.clearResources(EXECUTE_TASK_ACTION_ARGUMENT);
        SimpleExp sExp = executeTaskAction.getExpression();
        loadResources(sExp);        
        loadClassMemberPair(sExp);
        exp = sExp;
    }

    /**
     * Returns true if entry is dirty.
     *
     * @return  boolean true if entry is dirty else false.
     */
    public boolean isModified() {
        return isModified;
    }

    /**
     * Does nothing here.
     *
     * @param   child
     *                  Child node to be added.
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#addChildToParent(RuleEditorAPIBaseInterface)
     */
    public void addChildToParent(RuleEditorAPIBaseInterface child) {
    }

    /**
     * Does nothing here.
     *
     * @param   child
     *                  Child node to be removed.
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#removeChildFromParent(RuleEditorAPIBaseInterface)
     */
    public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
    }

    /**
     * Sets this entry to dirty state.
     *
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#setModified()
     */
    public void setModified() {
        isModified = true;
    }

    public void clear() {

    }

    /**
     * Returns true if entry is newly added.
     *
     * @return  boolean true if newly added.
     * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#isNewlyAdded()
     */
    public boolean isNewlyAdded() {
        return newlyAdded;
    }

    /**
     * Get ROM object associated with this Task Action entry.
     * 
     * @return The ROM object.
     */
    public TaskAction getTaskAction() {
        return executeTaskAction;
    }

    public String toString() {
        // Delegates to getAliasString, so printing an entry resolves aliases against the ruleset's
        // alias sets.
        return getAliasString();
    }
    
    /**
     * Returns the alias string of this execute action.
     * @return The String.
     */
    public String getAliasString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("execute :: ");
        
        // Three slots, or four when local variables exist, in this order: project, variable,
        // common variable, local.
        AliasSet[] aSet = new AliasSet[3];
        if(localVarSet != null) {
        	aSet = new AliasSet[4];
        	aSet[3] = localVarSet;
        }
        aSet[0] = flowRSEntryImpl.getAliasSet();
        aSet[1] = flowRSEntryImpl.getVarAliasSet();
        aSet[2] = flowRSEntryImpl.getCommonVarAliasSet();
        // Uses the ruleset's viewing locale, whereas most other lookups in this class use the
        // project entry's viewing locale.
        String aliasedString = AliasHelper.getAliasedString(exp, aSet, flowRSEntryImpl.getViewingLocale());
        sb.append(aliasedString);
        return sb.toString();
    }

    /**
     * Returns pair.
     * @return pair.
     */
    protected ClassAndMemberPair getPair() {
        return pair;
    }
    
    /**
     * Creates and initializes all required fields. 
     */
    protected void initialize() throws RuleEditorException {
        // Creates a new manager on every call. Arguments and the class/member pair are loaded
        // before the metadata, and initializeMetaData reads the action's expression again by
        // itself.
        resources = new OrderedResourceManager();
                
        SimpleExp sExp = executeTaskAction.getExpression();
        loadResources(sExp);        
        loadClassMemberPair(sExp);
        exp = sExp;
        initializeMetaData();    
    }
    
    /**
     * Initializes meta data of ExecuteTA entry. 
     */
    protected void initializeMetaData() {
        // The method alias is the matching alias name in the viewing locale, else the raw method
        // name of a class or XML reference, else null. For example, an unaliased class reference
        // yields its method name, which save then looks up as an alias and, if it finds none,
        // keeps the reference unchanged.
        String methodAlias = null;
        String referenceVarName = null;
        SimpleExp sExp = executeTaskAction.getExpression();
        if (sExp != null) {
        	AliasSet[] aSet = new AliasSet[3];
            if(localVarSet != null) {
            	aSet = new AliasSet[4];
            	aSet[3] = localVarSet;            	
            }
            aSet[0] = flowRSEntryImpl.getAliasSet();
            aSet[1] = flowRSEntryImpl.getVarAliasSet();
            aSet[2] = flowRSEntryImpl.getCommonVarAliasSet();
            BaseAlias alias = RuleEditorHelper.getAlias(aSet, sExp);            
            if (alias != null) {
                methodAlias = alias.getAliasName(flowRSEntryImpl.getViewingLocale());
            }
            else {
                if (sExp.getReferenceValue() != null) {
                    methodAlias = sExp.getReferenceValue().getMethodName();
                }
                else if (sExp.getXmlReferenceValue() != null) {
                    methodAlias = sExp.getXmlReferenceValue().getMethodName();
                }
            }
            // The variable name is taken only from a variable reference and stays null for every
            // other expression type.
            if (sExp.getVariableReferenceValue() != null) {
                referenceVarName = sExp.getVariableReferenceValue().getVarName();
            }
        }

        // Both copies start equal. The working copy is a separate clone, so later edits never
        // touch the saved copy until save or abandonChanges copies between them.
        originalExecuteTAMetaData = new ExecuteTAMetaData(methodAlias, referenceVarName);
        try {
            executeTAMetaData = (ExecuteTAMetaData) originalExecuteTAMetaData.clone();
        }
        catch (Exception ex) {
            logger.warn(ex.getLocalizedMessage(), ex);
        }
    }
    

  
    
    /**
     * Loads resource information for this object.  
     *
     * @throws  RuleEditorException
     */
    private void loadResources(SimpleExp sExp)
        throws RuleEditorException {
        // A null expression yields no arguments, and a primitive value has none. An unknown
        // expression type throws instead of producing an empty argument list.
        if (sExp != null) {
            List argList = new ArrayList();
            int refType = sExp.getType();
            switch (refType) {
            case SimpleExp.PRIMITIVE:
                sExp.getPrimitiveValue();
                break;
            case SimpleExp.REFERENCE: {
                Reference ref = sExp.getReferenceValue();
                argList = ref.getArgumentsList();
            }
                break;
            case SimpleExp.VARIABLE_REFERENCE: {
                VariableReference varRef = sExp.getVariableReferenceValue();
                argList = varRef.getArgumentsList();
            }
                break;
            case SimpleExp.XML_REFERENCE: {
                XmlReference xmlRef = sExp.getXmlReferenceValue();
                argList = xmlRef.getArgumentsList();
            }
                break;
            default:
                throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Simple Expression type :" + refType});
            }
            RuleEditorFactory factory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();
            ProjectEntry projectEntry = flowRSEntryImpl.getProjectEntry();
            for (int i = 0; i < argList.size(); i++) {
                Argument arg = (Argument) argList.get(i);
                // An argument whose string form is empty is flagged as empty to the factory, and
                // each entry gets its position in the argument list as its index, starting at 0.
                boolean isArgEmpty = arg.toString().length() == 0;
                ArgumentEntry argEntry = factory.createExecuteArgumentEntry(apiContext, projectEntry,
                        flowRSEntryImpl, flowRSEntryImpl.getAliasSet(), flowRSEntryImpl.getVarAliasSet(),
                        flowRSEntryImpl.getCommonVarAliasSet(), arg, this, i, isArgEmpty);
                // The entry serves as both key and value, so getAllKeys returns the entries
                // themselves.
                resources.putResource(EXECUTE_TASK_ACTION_ARGUMENT, argEntry, argEntry);
            }
        }
    }
    
    
    /**
     * Updates the pair only for the three reference types with a non-null reference; a null or
     * primitive expression leaves the previous pair in place.
     */
    private void loadClassMemberPair(SimpleExp simpleExp) {
        if (simpleExp != null) {
            int type = simpleExp.getType();
            switch (type) {
            case SimpleExp.REFERENCE: {
                Reference ref = simpleExp.getReferenceValue();
                if (ref != null) {
                    pair = ref.getPair();
                }
            }
                break;
            case SimpleExp.VARIABLE_REFERENCE: {
                VariableReference varRef = simpleExp.getVariableReferenceValue();
                if (varRef != null) {
                    pair = varRef.getPair();
                }
            }
                break;
            case SimpleExp.XML_REFERENCE: {
                XmlReference xRef = simpleExp.getXmlReferenceValue();
                if (xRef != null) {
                    pair = xRef.getPair();
                }
            }
                break;
            default:
                break;
            }
        }
    }


    /**
     * This class is to save the meta data required for ExecuteTA e.g. method name.
     */
    protected class ExecuteTAMetaData implements IMetaData {

        /**
         * Method alias
         */
        protected String methodAlias;
        /**
         * Set only from a variable reference. Equality ignores it, so two metadata objects with
         * the same alias but different variables compare equal.
         */
        protected String referenceVarName = null;

        /**
         * Constructor
         */
        public ExecuteTAMetaData(String methodAlias, String referenceVarName) {
            this.methodAlias = methodAlias;
            this.referenceVarName = referenceVarName;
        }

        /**
         * Sets method alias.
         * 
         * @param methodAlias alias of the method.
         */
        public void setMethodAlias(String methodAlias) {
            this.methodAlias = methodAlias;
        }

        /**
         * Returns the alias of method.
         * 
         * @return alias of method.
         */
        public String getMethodAlias() {
            return methodAlias;
        }

        /**
         * sets the reference var name
         * @param varName The varName.
         */
        public void setReferenceVarName(String varName)  {
            this.referenceVarName = varName;
        }

        /**
         * Return the reference var name
         * @return reference var name
         */
        public String getReferenceVarName() {
            return referenceVarName;
        }

        /**
         * Overriden equals function
         * 
         * @param obj
         *            The object to compare with.
         * @return <code>true</code> if equal, <code>false</code> otherwise.
         */
        public boolean equals(Object obj) {
            // Only the method alias counts. For example, aliases "run" and null compare equal,
            // "run" and "run" compare equal, and "run" and "stop" do not.
            if (!(obj instanceof ExecuteTAMetaData)) {
                return false;
            }
            ExecuteTAMetaData mData = (ExecuteTAMetaData) obj;
            // if either method alias is null,
            // they are treated as equal
            if (checkForNull(mData)) {
                return true;
            }

            if (mData.methodAlias.equals(methodAlias)) {
                return true;
            }
            return false;
        }

        /**
         * Checks for null encountered while equality check.
         * 
         * @param mData
         *            The object to compare from.
         * @return <code>true</code> if a null was encountered, <code>false</code> otherwise.
         */
        public boolean checkForNull(ExecuteTAMetaData mData) {
            if (mData == null) {
                return true;
            }
            // Returns false only when both aliases are non-null, so equals reaches the string
            // comparison only then and cannot dereference a null alias.
            if (mData.methodAlias != null && methodAlias != null) {
                return false;
            }
            return true;
        }

        /**
         * Overriden clone function.
         * @return The cloned object.
         * @throws CloneNotSupportedException Exception if clone fails.
         */
        public Object clone()
            throws CloneNotSupportedException {
            // Strings are immutable, so copying the references gives an independent copy; despite
            // its declaration this method never throws.
            String cAlias = methodAlias;
            String refVarName = referenceVarName;
            return new ExecuteTAMetaData(cAlias, refVarName);
        }
    }


    /**
     * This method calls Save recursively on all children
     *
     * @throws RuleEditorException
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
        List entryList = resources.getAllKeysInThisResource();
        int size = entryList.size();
        RuleEditorAPIBaseInterface reapiBaseInterface = null;
        // Children are every key in the resource manager, that is, the argument entries. They are
        // saved in reverse order before this entry's own save writes the expression.
        for (int i = size - 1; i >= 0; i--) {
            reapiBaseInterface = (RuleEditorAPIBaseInterface) entryList.get(i);
            reapiBaseInterface.callSaveRecursivelyOnAllChildren();
        }
        save();
    }


    /**
     * Returns parent for this entry.
     * 
     * @return Parent holding this object.
     */
    public RuleEditorAPIBaseInterface getParent() {
        return parent;
    }
    
    
    public ArgumentEntry addNewVarArgument() throws RuleEditorException {
        // A new argument is added only when the last existing argument is a variable argument; an
        // empty list or a plain last argument returns null and changes nothing.
        ArgumentEntry[] args = getArgumentsOfExecuteMethod();
        if (args != null && args.length > 0) {
            ArgumentEntry lastArgument = args[args.length - 1];
            if (lastArgument != null && lastArgument.isVarArg()) {
                
                // The new argument copies the last one's type and generics flag and starts with an
                // empty primitive value, which is also why it is created with the empty flag set.
                Argument newVarArg = new Argument();
                newVarArg.setIsVarArg(true);
                newVarArg.setGenericsArg(lastArgument.isGenericsArg());
                String type = lastArgument.getType();
                newVarArg.setType(type);
                newVarArg.setValue(new SimpleExp(new Primitive("")));
                
                // The new index equals the current count, so with three arguments (indexes 0 to 2)
                // the new one gets index 3 and is appended last.
                int argIndex = args.length;
                ProjectEntry projectEntry = flowRSEntryImpl.getProjectEntry();
                RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
    
                ArgumentEntry argEntry = factory.createExecuteArgumentEntry(apiContext, projectEntry,
                        flowRSEntryImpl, flowRSEntryImpl.getAliasSet(), flowRSEntryImpl.getVarAliasSet(),
                        flowRSEntryImpl.getCommonVarAliasSet(), newVarArg, this, argIndex, true);
                // The new argument exists only in the resource manager until save writes the
                // arguments back into the reference.
                resources.putResource(EXECUTE_TASK_ACTION_ARGUMENT, argEntry, argEntry);
                setModified();
                return argEntry;
            }
        } 
        return null;
    }
    
    
    public void deleteVarArgument(ArgumentEntry arg) throws RuleEditorException {
       if (arg == null) {
           throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Argument" });
       }
       // Removal depends on the entry's own canBeDeleted answer; a refused deletion throws with
       // the argument's text and leaves both the list and the modified flag unchanged.
       if (arg.canBeDeleted()) {
           resources.removeResource(EXECUTE_TASK_ACTION_ARGUMENT, arg);
           setModified();
       } else {
           throw new RuleEditorException(MessageID.ENTITY_CANT_BE_DELETED_2_ENTITY_NAME, new String[] {
               "Argument", arg.toString() });
       }
    }
}
