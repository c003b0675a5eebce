/*
 * Edits one assert task action of a flow ruleset: it keeps the working expression in `exp`, the
 * editable alias name in `assertMetaData` (with `originalAssertMetaData` kept for rollback), and
 * one argument entry per expression argument in `resources`. The constructor calls `initialize`,
 * which loads the argument entries and then derives the alias name. `setAssertMethodAlias`
 * resolves a name into a fresh expression and reloads its arguments. `save` writes the expression
 * and arguments back to the `AssertTaskAction` and attaches a new entry to its parent.
 * `abandonChanges` restores the metadata and reloads the arguments from the action's stored
 * expression. Alias choices come from the flow ruleset's project, variable and common variable
 * alias sets, plus an optional local set.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreFieldAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreMethodAliasFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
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

/**
 * Default implementation of <code>AssertTAEntry</code> interface provided.
 */
public class AssertTAEntryImpl implements AssertTAEntry,AbstractRuleEditorOperations   {
	
	/**
	 * Used only by `initializeMetaData`, to log a failed metadata clone as a warning.
	 */
	private static transient Logger logger = LogManager.getLogger(AssertTAEntryImpl.class);
	
	/**
	 * Key under which every argument entry is stored in `resources`; reloading an expression
	 * clears this key first so that old and new arguments never mix.
	 */
	public static final String ASSERT_TASK_ACTION_ARGUMENT			= "asserttaskactionargument";
	
	/**
	 * Meta Data of AssertTAEntryImpl.
	 */
	protected AssertTAMetaData assertMetaData;
	
	
	/**
	 * Original meta data of AssertTAEntryImpl.
	 */
	protected AssertTAMetaData originalAssertMetaData;
	
	
	/**
	 * Cast to `BaseRuleEditorAPIContext` whenever argument entries are created, so it must be that
	 * type for `loadResources` and `addNewVarArgument` to work.
	 */
	private RuleEditorAPIContext apiContext;
	
	
	/**
	 * Enclosing <code>FlowRulesetEntryImpl</code> object.
	 */
	protected FlowRulesetEntryImpl flowRSEntryImpl;
	
	
	/** 
	 * Parent of this entry.
	 */
	protected RuleEditorAPIBaseInterface parent;
	
	/**
	 * <code>AssertTaskAction</code> rom object.
	 */
	protected AssertTaskAction assertTaskAction;
	
	
	/**
	 * Holds the resources (Arguments entries) of this object.
	 */
	protected OrderedResourceManager resources;
	
	/**
	 * True until the first `save`, which registers this entry with its parent and then clears the
	 * flag.
	 */
	private boolean newlyAdded = false;
	
	
	/**
	 * Set by `save`, `addNewVarArgument` and `deleteVarArgument`; nothing in this class sets it
	 * back to false, not even `abandonChanges`.
	 */
	private boolean isModified = false;
	
	
	/**
	 * Working expression: it is read from the action in `initialize`, replaced by
	 * `setAssertMethodAlias` and reset from the action in `abandonChanges`; `getAlias` and `save`
	 * read it.
	 */
	private SimpleExp exp = null;
	
	
	/**
	 * Optional extra alias set that may be null; `getAliasChoices` and `getAliasString` include it
	 * only when it is non-null.
	 */
	protected AliasSet localVarSet = null; 
	
	
	/**
	 * constructor. 
	 * @param apiContext
	 * @param frsImpl
	 * @param parent
	 * @param taskAction
	 * @param localVarSet
	 * @param newlyAdded
	 * @throws RuleEditorException 
	 */
	public AssertTAEntryImpl(RuleEditorAPIContext apiContext,FlowRulesetEntry frsImpl,
			RuleEditorAPIBaseInterface parent,AssertTaskAction taskAction,AliasSet localVarSet,boolean newlyAdded) throws RuleEditorException
	{
		// All three required arguments are checked before any field is assigned, so a failure
		// leaves no partly built entry.
		if(apiContext == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] { "APIContext" });
		}
		if (frsImpl == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] { "FlowRulesetEntry" });
		}
		if (parent == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] { "Parent" });
		}
		
		this.apiContext = apiContext;
		// The interface type is cast down, so any `FlowRulesetEntry` that is not a
		// `FlowRulesetEntryImpl` causes a `ClassCastException` here.
		this.flowRSEntryImpl = (FlowRulesetEntryImpl) frsImpl;
		this.parent = parent;
		this.assertTaskAction = taskAction;
		this.newlyAdded = newlyAdded;
		this.localVarSet = localVarSet;
		// Must come last because `initialize` reads the fields assigned above.
		initialize();
	}
	
	/**
	 * Sets the method alias.
	 * @param methodAlias The methodAlias to set.
	 * @throws RuleEditorException If methodAlias is null or empty
	 */
	public void setAssertMethodAlias(String methodAlias) throws RuleEditorException
	{	
		// Whitespace-only input such as "  " is rejected the same way as null.
		if(methodAlias == null || methodAlias.trim().equals(""))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String [] {"Method Alias"});
		}
		ProjectEntry prjEntry = this.flowRSEntryImpl.getProjectEntry();
		AliasSet prjASet = this.flowRSEntryImpl.getAliasSet();
		AliasSet varASet = this.flowRSEntryImpl.getVarAliasSet();
		AliasSet comVarASet = this.flowRSEntryImpl.getCommonVarAliasSet();
		SimpleExp sExp = new SimpleExp();
		BaseAlias basealias = RuleEditorHelper.getAlias(prjASet, varASet, comVarASet,localVarSet,prjEntry.getViewingLocale(),methodAlias);
		// When the name does not resolve to an `Alias`, `sExp` stays as constructed with no value
		// set, yet the name is still stored and the arguments are still reloaded below.
		if(basealias instanceof Alias)
		{
			Alias alias = (Alias)basealias;
			
			// An alias without a variable name becomes a reference, XML or plain; one with a
			// variable name becomes a variable reference.
			if(alias.getVarName() == null)
			{
				if(alias.isXmlAlias())
				{
					XmlReference xmlref = RuleEditorHelper.createXmlReference(alias);
					sExp.setXmlReferenceValue(xmlref);
				}
				else
				{
					Reference ref = RuleEditorHelper.createReference(alias);
					sExp.setReferenceValue(ref);
				}
			}
			else
			{
				VariableReference varRef = RuleEditorHelper.createVariableReference(alias);
				sExp.setVariableReferenceValue(varRef);
			}
		}
		// Only the working state changes here; the action's expression is replaced in `save`, and
		// `abandonChanges` can revert the change until then.
		assertMetaData.setMethodAlias(methodAlias);
		// Clearing must precede `loadResources`, otherwise the entries of the previous expression
		// would remain next to the new ones.
		this.resources.clearResources(ASSERT_TASK_ACTION_ARGUMENT);
		this.exp = sExp;
		loadResources(sExp);
	}
	
	
	public ArgumentEntry[] getArgumentsOfExecuteMethod() {
		// Each entry is stored as both key and value, so the key list is the list of argument
		// entries itself.
		List argsEntryList = this.resources.getAllKeys(ASSERT_TASK_ACTION_ARGUMENT);
		ArgumentEntry[] aEntry = new ArgumentEntry[argsEntryList.size()];
		aEntry = (ArgumentEntry[])argsEntryList.toArray(aEntry);
		return aEntry;
	}

	
	
	/**
	 * Falls back to the expression's short string when no alias resolves, and to "" when there is
	 * no expression either.
	 */
	public String getAssertMethodAlias() {
		BaseAlias al = getAlias();
		if(al == null){
			return (exp != null)?exp.toShortString():"";
		}
		String locale = this.flowRSEntryImpl.getProjectEntry().getViewingLocale(); 
		return al.getAliasName(locale);
	}
	
	public void addAssertedObjectToList(boolean addToReturnList){
		assertTaskAction.setAddToReturnList(addToReturnList);
	}
	
	public boolean isAssertedObjectAddedToReturnedList(){
		return assertTaskAction.getAddToReturnList();
	}
	
	public int getType() 
	{
		return 4;
	}

	
	public void save() throws RuleEditorException {
		
		// The snapshot is taken before the null check, so even a `save` that throws has already
		// replaced the state that `abandonChanges` restores.
		this.originalAssertMetaData = (AssertTAMetaData) this.assertMetaData.clone();
		
		String methodAlias = this.originalAssertMetaData.getMethodAlias();
		
		if(methodAlias == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String [] {"Method alias"});
		}
		ProjectEntry prjEntry = this.flowRSEntryImpl.getProjectEntry();
		AliasSet prjASet = this.flowRSEntryImpl.getAliasSet();
		AliasSet varASet = this.flowRSEntryImpl.getVarAliasSet();
		AliasSet comVarASet = this.flowRSEntryImpl.getCommonVarAliasSet();
		List<ArgumentEntry> argstoSave = new ArrayList<ArgumentEntry>();
		// Copied into a `List` because the `DefaultRuleEditorUtil` save methods take one.
		ArgumentEntry[] argstoSaveArray = this.getArgumentsOfExecuteMethod();
		
		for(int i=0;i<argstoSaveArray.length;i++)
		{
			argstoSave.add(argstoSaveArray[i]);
		}
				
		SimpleExp sExp = new SimpleExp();
		BaseAlias basealias = RuleEditorHelper.getAlias(prjASet, varASet, comVarASet,localVarSet,prjEntry.getViewingLocale(),methodAlias);
		// For a resolved alias, the reference objects already held by `exp` are reused and handed,
		// together with the argument entries, to the matching `DefaultRuleEditorUtil` method.
		if(basealias instanceof Alias)
		{
			Alias alias = (Alias)basealias;
			
			if(alias.getVarName() == null)
			{
				if(alias.isXmlAlias())
				{
					XmlReference xmlref = this.exp.getXmlReferenceValue();
					sExp.setXmlReferenceValue(xmlref);
					DefaultRuleEditorUtil.saveArgumentsForXmlRef(alias,xmlref,argstoSave);
				}
				else
				{
					Reference ref = this.exp.getReferenceValue();
					sExp.setReferenceValue(ref);
					DefaultRuleEditorUtil.saveArgumentsForRef(alias,ref,argstoSave);
				}
			}
			else
			{
				VariableReference varRef = this.exp.getVariableReferenceValue();
				sExp.setVariableReferenceValue(varRef);
				DefaultRuleEditorUtil.saveArgumentsForVarRef(alias,varRef,argstoSave);
			}
		}
		else
		{
			// Without a resolved alias, whichever value `exp` holds is copied by type and no
			// argument entries are saved; an unknown type is reported as an inconsistent entity.
			int type = this.exp.getType();
			switch(type)
			{
				case SimpleExp.PRIMITIVE:
					sExp.setPrimitiveValue(this.exp.getPrimitiveValue());
					break;
				case SimpleExp.REFERENCE:
					sExp.setReferenceValue(this.exp.getReferenceValue());
					break;
				case SimpleExp.VARIABLE_REFERENCE:
					sExp.setVariableReferenceValue(this.exp.getVariableReferenceValue());
					break;
				case SimpleExp.XML_REFERENCE:
					sExp.setXmlReferenceValue(this.exp.getXmlReferenceValue());
					break;
				default:
					throw new RuleEditorException(
						MessageID.ENTITY_INCONSISTENT_1_NAME,
						new String[] { "Assert Task Action" });
			}
		}
		
		// This is the only place where the edited expression reaches the rom action.
		this.assertTaskAction.setExpression(sExp);
		// Clearing the flag after attaching keeps later saves from adding the entry to its parent
		// a second time.
		if (isNewlyAdded()) {
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		
		setModified();
	}

	/**
	 * @see com.sap.brms.rom.edit.AssertTAEntry#getAssertActionChoices()
	 */
	public String[] getAssertActionChoices() {
		// Names are in the viewing locale and in the same order as `getAliasChoices`, so index k
		// here matches index k of `getAliasChoicesForAssert`.
		List<Alias> validAliasList = getAliasChoices();
		String locale = this.flowRSEntryImpl.getProjectEntry().getViewingLocale();
		List<String> choicesList = new ArrayList<String>();
		for(Alias al:validAliasList){
			String aliasName = al.getAliasName(locale);
			choicesList.add(aliasName);
		}
		return choicesList.toArray(new String[0]);
	}

	
	/**
	 * @see com.sap.brms.rom.edit.AssertTAEntry#getAliasChoicesForAssert(boolean)
	 */
	public IAliasHolder[] getAliasChoicesForAssert(boolean aliased){
		List<Alias> aliases = getAliasChoices();
		List<IAliasHolder> aliasHolders = new ArrayList<IAliasHolder>();
		ProjectEntry prj = this.flowRSEntryImpl.getProjectEntry();
		for(Alias al:aliases){
			// Each choice is wrapped with the caller's `aliased` flag, whereas `getAliasDetails`
			// always passes true.
			IAliasHolder holder = new AliasHolder(prj,al,aliased);
			aliasHolders.add(holder);
		}
		return aliasHolders.toArray(new IAliasHolder[0]);
	}
	
	
	/**
	 * Builds one filter that excludes primitive and void return types and requires at least one of
	 * the three OR filters to match, then adds an application-context filter when the project
	 * provides one. The filter is applied to each alias set in turn, and the results are
	 * concatenated without removing duplicates.
	 */
	private List<Alias> getAliasChoices(){
		List<Alias> validAliasList = new ArrayList<Alias>(10);
		AndAliasFilter filter = new AndAliasFilter();
		
		filter.addNotFilter(new PrimitiveReturnTypeAliasFilter());
		filter.addNotFilter(new VoidReturnTypeAliasFilter());
		OrAliasFilter orAliasFilter = new OrAliasFilter();
		orAliasFilter.addFilter(new IgnoreMethodAliasFilter(null));
		orAliasFilter.addFilter(new VariableAliasFilter());
		orAliasFilter.addFilter(new IgnoreFieldAliasFilter(null));
		filter.addFilter(orAliasFilter);
		
		ProjectEntry projectEntry = this.flowRSEntryImpl.getProjectEntry();
		// Requires the project entry to be a `ProjectEntryImpl`, since the application-context
		// checks exist only there.
		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl)projectEntry;
		
		if(prjEntryImpl.isApplicationContextSet()){
			AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(
				projectEntry.getProjectName(), this.flowRSEntryImpl.getRulesetName());
			// A null filter from the application context adds no restriction.
			if(aFilter != null){
				filter.addFilter(aFilter);
			}
		}
		
		String viewingLocale = this.flowRSEntryImpl.getViewingLocale();
		
		List<Alias> allAliases = this.flowRSEntryImpl.getVarAliasSet().getAliases(viewingLocale, filter);
		
		allAliases.addAll(this.flowRSEntryImpl.getCommonVarAliasSet().getAliases(viewingLocale, filter));
		
		if(localVarSet != null){
			allAliases.addAll(localVarSet.getAliases(viewingLocale, filter));
		}
		
		// Added only after the variable, common and local sets have been queried, so the ruleset's
		// own filter narrows project aliases alone.
		filter.addFilter(this.flowRSEntryImpl.getAliasFilter());
		allAliases.addAll(this.flowRSEntryImpl.getAliasSet().getAliases(viewingLocale, filter));
		
		
		// Copies the results into a separate list of the same order before returning them.
		for(int i=0;i<allAliases.size();i++){
			Alias al = allAliases.get(i);
			validAliasList.add(al);
		}
		return validAliasList;
	}
	
	/**
	 * @return The <code>IAliasHolder</code> object for the method alias.
	 */
	public IAliasHolder getAliasDetails(){
		// Null when there is no expression or it matches no alias; the lookup uses `exp`, not the
		// stored name, so after `setAssertMethodAlias` it reflects the new expression.
		BaseAlias bl = this.getAlias();
		if(bl == null){
			return null;
		}
		ProjectEntry prjEntry = this.flowRSEntryImpl.getProjectEntry();
		IAliasHolder alHolder = new AliasHolder(prjEntry,bl,true);
		return alHolder;
	}
	
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation){
		operation.operateOnAssertTA(this);
	}

	public void abandonChanges()throws RuleEditorException {
		// `originalAssertMetaData` may be null only if `initializeMetaData` never ran, which the
		// constructor rules out.
		this.assertMetaData = (AssertTAMetaData) this.originalAssertMetaData.clone();
		this.resources.clearResources(ASSERT_TASK_ACTION_ARGUMENT);
		// Reloading from the action's stored expression drops unsaved alias and argument edits; if
		// the action has no expression, `loadResources` returns early and no arguments remain.
		SimpleExp sExp = this.assertTaskAction.getExpression();
		this.exp = sExp;
		loadResources(sExp);
	}
	
	public boolean isModified(){
		return this.isModified;
	}
	
	
	/**
	 * Assert entries keep no child entries, so the parent/child hooks and `clear` do nothing.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child){
		
	}
	
	public void removeChildFromParent(RuleEditorAPIBaseInterface child){
		
	}
	
	public void setModified(){
		isModified = true;
	}
	
	public void clear(){
		
	}

	/**
	 * @return The <code>AssertTaskAction</code> rom object.
	 */
	public TaskAction getTaskAction() {
		return this.assertTaskAction;
	}

	public boolean isNewlyAdded() {
		return this.newlyAdded;
	}
	
	public String getAliasString(){
		// Project, variable and common variable sets take slots 0–2, and the local set takes slot
		// 3 only when it exists.
		AliasSet [] aSet = new AliasSet[3];
		if(localVarSet != null){
			aSet = new AliasSet[4];
			aSet[3] = localVarSet;
		}
		aSet[0] = this.flowRSEntryImpl.getAliasSet();
		aSet[1] = this.flowRSEntryImpl.getVarAliasSet();
		aSet[2] = this.flowRSEntryImpl.getCommonVarAliasSet();
		StringBuffer sb = new StringBuffer(); 
		sb.append("assert :: ");
		// The text comes from the saved action expression, so unsaved edits do not show in
		// `toString`.
		String aliasedString =  AliasHelper.getAliasedString(this.assertTaskAction.getExpression(),
				aSet,this.flowRSEntryImpl.getViewingLocale());
		sb.append(aliasedString);
		return sb.toString();
	}
	
	public String toString(){
		return getAliasString();
	}
	
	protected void initializeMetaData()
	{
		// Stays null when the action has no expression; `save` then throws unless
		// `setAssertMethodAlias` is called first.
		String methodAlias = null;
		SimpleExp sExp = this.assertTaskAction.getExpression();
		if(sExp != null)
		{
			AliasSet prjASet = this.flowRSEntryImpl.getAliasSet();
			AliasSet varASet = this.flowRSEntryImpl.getVarAliasSet();
			AliasSet comVarASet = this.flowRSEntryImpl.getCommonVarAliasSet();
			
			// The resolved alias name is preferred; otherwise the expression's short string is
			// used as the name.
			BaseAlias al = RuleEditorHelper.getAlias(prjASet,
					varASet,comVarASet,localVarSet,sExp);
			if(al != null)
			{
				methodAlias = al.getAliasName(this.flowRSEntryImpl.getViewingLocale());
			}
			else
			{
				methodAlias = sExp.toShortString();
			}
		}
		
		this.originalAssertMetaData = new AssertTAMetaData(methodAlias);
		// A clone failure is logged, not rethrown, which leaves `assertMetaData` at its previous
		// value.
		try
		{
			this.assertMetaData = (AssertTAMetaData)this.originalAssertMetaData.clone();
		}
		catch(Exception ex)
		{
			logger.warn(ex.getLocalizedMessage(),ex);
		}
	}
	
	/**
	 * Snapshot of the editable alias name; `save` and `abandonChanges` copy it between the current
	 * and original fields through `clone`.
	 */
	protected class AssertTAMetaData implements IMetaData
	{

		/**
		 * Method alias of AssertTAEntryImpl.
		 */
		protected String methodAlias;
		
		
		
		/**
		 * constructor
		 * @param methodAlias
		 */
		public AssertTAMetaData(String methodAlias)
		{
			this.methodAlias = methodAlias;
		}
		
		/**
		 * @param methodAlias The methodAlias to set.
		 */
		public void setMethodAlias(String methodAlias)
		{
			this.methodAlias = methodAlias;
		}
		
		/**
		 * @return Returns the methodAlias.
		 */
		public String getMethodAlias()
		{
			return this.methodAlias;
		}
		
		public boolean equals(Object obj)
		{
			if(!(obj instanceof AssertTAMetaData))
				return false;
			
			AssertTAMetaData mData = (AssertTAMetaData)obj;
			
			// Any null alias on either side counts as equal, so a metadata object with null and
			// one with "x" compare equal.
			if(this.checkForNull(mData))
				return true;
			
			// Reached only when both names are non-null, so this call cannot throw.
			if(mData.methodAlias.equals(this.methodAlias))
			{
				return true;
			}
			
			return false;
		}

		/**
		 * @param mData
		 * @return true if mData or either method alias is null
		 */
		public boolean checkForNull(AssertTAMetaData mData)
		{
			if(mData == null)
			{
				return true;
			}
			
			if(mData.methodAlias != null && this.methodAlias != null)
			{
				return false;
			}
			
			return true;
		}

		public Object clone()
		{
			// Null stays null, and a non-null name is copied into a new `String` instance.
			if(this.methodAlias == null)
			{
				return new	AssertTAMetaData(null);
			}
			
			return	new AssertTAMetaData(new String(this.methodAlias));
		}

	}

	
	
	/**
	 * Having no children, this entry only saves itself.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException{
		save();
	}
	
	
	private void loadResources(SimpleExp sExp) throws RuleEditorException
	{
		// A null expression yields no argument entries.
		if(sExp == null)
			return ;
		
		List argList = new ArrayList();
		int refType = sExp.getType();
		
		switch(refType)
		{
			// A primitive value has no arguments, so `argList` stays empty.
			case SimpleExp.PRIMITIVE:
				sExp.getPrimitiveValue();
				break;
			case SimpleExp.REFERENCE:
				Reference ref = sExp.getReferenceValue();
				argList = ref.getArgumentsList();
				break;
			case SimpleExp.VARIABLE_REFERENCE:
				VariableReference varRef = sExp.getVariableReferenceValue();
				argList = varRef.getArgumentsList();
				break;
			case SimpleExp.XML_REFERENCE:
				XmlReference xmlRef = sExp.getXmlReferenceValue();
				argList = xmlRef.getArgumentsList();
				break;
			default:
				// Any other expression type is rejected, and its numeric type is reported in the
				// message.
				throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,new String[]
				                                                                {String.valueOf(refType)});
		}
		
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)this.apiContext).getReFactory();
		
		ProjectEntry projectEntry = this.flowRSEntryImpl.getProjectEntry();
		
		for(int i=0;i<argList.size();i++)
		{
			Argument arg = (Argument)argList.get(i);
			// An argument whose string form has length 0 is marked empty for its entry.
			boolean isArgEmpty = arg.toString().length() == 0;
			
			// The loop index becomes the argument's position, so entries are numbered 0, 1, 2… in
			// expression order.
			ArgumentEntry argEntry = factory.createAssertArgumentEntry(
					this.apiContext,projectEntry,
					this.flowRSEntryImpl,
					this.flowRSEntryImpl.getAliasSet(),
					this.flowRSEntryImpl.getVarAliasSet(),
					this.flowRSEntryImpl.getCommonVarAliasSet(),arg,this,i,isArgEmpty);
			resources.putResource(ASSERT_TASK_ACTION_ARGUMENT, argEntry, argEntry);
		}
	}

	protected void initialize() throws RuleEditorException{
		
		// Created before `loadResources`, which writes into it; the metadata is derived afterwards
		// from the same action expression.
		resources = new OrderedResourceManager();
		this.exp = this.assertTaskAction.getExpression();
		loadResources(exp);
		initializeMetaData();
	}
	
	protected BaseAlias getAlias(){
		if(this.exp == null){
			return null;
		}
		
		return RuleEditorHelper.getAlias(this.flowRSEntryImpl.getAliasSet(),this.flowRSEntryImpl.getVarAliasSet(),
				this.flowRSEntryImpl.getCommonVarAliasSet(),localVarSet,this.exp);
		
	}
	
	/**
	 * @see com.sap.brms.rom.edit.RuleEditorAPIBaseInterface#getParent()
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return this.parent;
	}

	

	public ArgumentEntry addNewVarArgument() throws RuleEditorException {
		
		// A new argument is added only after a last argument that is a vararg; otherwise the
		// method returns null.
		ArgumentEntry[] args = this.getArgumentsOfExecuteMethod();
		if(args != null && args.length > 0){
			
			ArgumentEntry lastArgument = args[args.length - 1];
			if(lastArgument != null && lastArgument.isVarArg()){
				
				// The new argument copies the last one's type and generics flag and starts as an
				// empty primitive.
				Argument newVarArg = new Argument();
				newVarArg.setIsVarArg(true);
				newVarArg.setGenericsArg(lastArgument.isGenericsArg());
				String type = lastArgument.getType();
				newVarArg.setType(type);
				newVarArg.setValue(new SimpleExp(new Primitive("")));
				
				// The index equals the current count: with two entries, the new one gets index 2.
				int argIndex = args.length;
				ProjectEntry projectEntry = this.flowRSEntryImpl.getProjectEntry();
				RuleEditorFactory factory = ((BaseRuleEditorAPIContext)this.apiContext).getReFactory();
				ArgumentEntry argEntry = factory.createAssertArgumentEntry(
						this.apiContext,projectEntry,
						this.flowRSEntryImpl,
						this.flowRSEntryImpl.getAliasSet(),
						this.flowRSEntryImpl.getVarAliasSet(),
						this.flowRSEntryImpl.getCommonVarAliasSet(),newVarArg,this,argIndex,true);
				// The argument exists only as an entry until `save` writes the arguments back.
				resources.putResource(ASSERT_TASK_ACTION_ARGUMENT, argEntry, argEntry);
				this.setModified();
				return argEntry;
			}
		}
		return null;
		
	}

	public void deleteVarArgument(ArgumentEntry arg) throws RuleEditorException {
		if(arg == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Argument"});
		}
		// The entry itself decides whether it may be deleted; a refusal throws, and nothing is
		// removed or marked modified.
		if (arg.canBeDeleted()) {
			this.resources.removeResource(ASSERT_TASK_ACTION_ARGUMENT, arg);
			this.setModified();
		} else {
			throw new RuleEditorException(MessageID.ARG_CANT_DEL_1_ARG,
					new String[] { "Argument" });
		}
		

	}
	
	
	
}
