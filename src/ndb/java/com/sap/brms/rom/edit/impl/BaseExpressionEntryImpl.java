/*
 * Base class for a rule-editor expression entry that edits a deep working copy of a rule
 * expression and writes it back on save. The constructor validates its inputs, keeps the caller's
 * expression as originalExp, and initialize() copies it into exp; value, operator, bracket and
 * argument edits touch only exp. Argument entries are built lazily from the expression's reference
 * by getArguments and cached in argumentEntries. save() saves those entries, puts their arguments
 * into the reference, then synchronizeOriginalExp copies exp back into originalExp, while
 * abandonChanges copies the other way and empties the cache. Subclasses decide
 * isEnumeratedDataExpected, which steers display, static-value typing and choice lists.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.DataType;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.rules.alias.TableAlias;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.CoreFactory;
import com.sap.ndb.rules.core.Operator;
import com.sap.ndb.rules.core.Primitive;
import com.sap.ndb.rules.core.Reference;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class BaseExpressionEntryImpl implements ExpressionEntry, AbstractRuleEditorOperations, Serializable {

	private static final long serialVersionUID = 4105089066032287952L;

	protected RuleEditorAPIContext apiContext; 

	protected AliasSet aSet;
	/**
	 * Expression handed in by the caller; within this class it is written only by
	 * synchronizeOriginalExp, so it keeps the last saved state.
	 */
	protected SimpleExp originalExp;
	/**
	 * Working deep copy that every edit goes to; it shares no EMF objects with originalExp.
	 */
	protected SimpleExp exp; 
	protected boolean isDynamicValueAllowed;
	protected String expectedType;
	protected String dataType; 
	/**
	 * Set by setModified and cleared only by initialize; abandonChanges leaves it set, and it is
	 * independent of isExpressionModified.
	 */
	protected boolean isModified;
	protected boolean newlyAdded;
	protected boolean onlyDynamic;
	protected boolean isAddedToParent = false; 
	protected boolean isRelativeDateAllowed;
	protected boolean isAbsoluteDateAllowed;
	/**
	 * Raw list of ArgumentEntry objects used as a lazy cache; an empty list means "not built", so
	 * getArguments rebuilds it from the reference.
	 */
	protected List argumentEntries; 

	public void setRelativeDateAllowed(boolean isRelativeDateAllowed) {
		this.isRelativeDateAllowed = isRelativeDateAllowed;
	}

	public void setAbsoluteDateAllowed(boolean isAbsoluteDateAllowed) {
		this.isAbsoluteDateAllowed = isAbsoluteDateAllowed;
	}

	protected String[] RESTRICTED_OPERATORS = new String[] {"+","-"};

	protected String[] NON_BRACKET_OPERATORS = new String[]{"+","-","*","/"}; 

	protected IVocabulary vocab;

	/**
	 * Checks context, parent, vocabulary and expression in that order, throwing
	 * RuleEditorException on the first null; parent is checked but not stored.
	 */
	public BaseExpressionEntryImpl(RuleEditorAPIContext apiContext, RuleEditorAPIBaseInterface parent, IVocabulary vocab, SimpleExp exp, String expectedType, String dataType, boolean isDynamicValueAllowed) throws RuleEditorException {
		if (apiContext == null) {
			throw new RuleEditorException("RuleEditor API Context can not be null");
		}
		this.apiContext = apiContext;
		if (parent == null) {
			throw new RuleEditorException("Parent can not be null");
		}

		if (vocab == null) {
			throw new RuleEditorException("Vocabulary can not be null");
		}
		this.vocab = vocab; 

		aSet = vocab.getAliasset(); 
		if (exp == null) {
			throw new RuleEditorException("Simple Expression can not be null");
		}
		this.originalExp = exp; 
		this.expectedType = expectedType;
		this.dataType = dataType; 
		this.isDynamicValueAllowed = isDynamicValueAllowed; 
		this.onlyDynamic = false; 
		initialize();
	}

	/**
	 * Replacing exp with a fresh copy and dropping the cached entries together keeps the argument
	 * entries consistent with the working expression.
	 */
	public void initialize() {
		exp = (SimpleExp) EcoreUtil.copy(originalExp);
		argumentEntries = new ArrayList();
		isModified = false;
	}

	public SimpleExp getExp() {
		return exp;
	}

	public SimpleExp getOriginalExp() {
		return originalExp;
	}

	public String getExpectedType() {
		return expectedType;
	}

	/**
	 * The data type is looked up only for an enumerated, static expression so the helper can
	 * render the value through its enumerated alias; a failed lookup is logged and rendering falls
	 * back to a null entry.
	 */
	public String getEntry() {
		DataTypeEntry dEntry = null; 
		if (isEnumeratedDataExpected() && exp.getPrimitive() != null) {
			try {
				dEntry = vocab.getDataType(dataType);
			} catch (Exception e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
			} 	
		}	
		return RuleEditorHelper.getAliasedString(exp, aSet, null, dEntry);
	}

	/**
	 * For a dynamic expression, returns the resolved alias name, or the aliased rendering of the
	 * whole expression when no single alias matches; static expressions use getEntry.
	 */
	public String getAliasString() {
		if (!isStatic()) {
			BaseAlias al = RuleEditorHelper.getAlias(aSet, exp);
			if (al != null) {
				return al.getAliasName(null);
			} else {
				return RuleEditorHelper.getAliasedString(exp, aSet, null, null);
			}
		} else {
			return getEntry();
		}
	}

	/**
	 *
	 * @return true if the expression has a single primitive value which is not an alias. 
	 */
	public boolean isStatic() {
		// Only the presence of a primitive is checked; the abstract reference is not consulted.
		if (exp != null && (exp.getPrimitive() != null)) {
			return true;
		} 
		return false;
	}

	/**
	 *
	 * @return  return false due to any of the following reason:
	 * 			1. if it expects EnumeratedData,
	 *			2. if onlyDynamic is true,
	 *			3. if the returnType is neither primitive, date nor java.lang.Object.
	 */		
	public boolean canTakeAStaticValue() {
		// Example: expectedType null and no resolvable alias gives a null type and returns true;
		// expectedType "java.lang.Object" returns true although it is neither primitive nor date.
		if (isEnumeratedDataExpected() || isOnlyDynamic()) {
			return false;
		}		
		String type = getReturnType(); 
		if (type == null) {
			return true;
		}			
		if (PrimitiveUtil.canBeTreatedAsPrimitive(type) || PrimitiveUtil.canBeTreatedAsDate(type) || type.equals("java.lang.Object")) {
				return true;
		} 

		return false;
	}

	/**
	 *
	 * @return if relative date is allowed for expected datatype
	 */		
	public boolean canTakeRelativeDateValue() {
		return isRelativeDateAllowed;
	}	 

	/**
	 *
	 * @return if absolute date is allowed for expected datatype
	 */		
	public boolean canTakeAbsoluteDateValue() {
		return isAbsoluteDateAllowed;
	}	 

	/**
	 *
	 * @return true if the expected type is primitive date
	 */
	public boolean canBeTreatedAsDate() {
		return PrimitiveUtil.canBeTreatedAsDate(expectedType); 
	}

	/**
	 *
	 * @return true if the expected type is primitive boolean
	 */
	public boolean canBeTreatedAsBoolean() {
		return PrimitiveUtil.canBeTreatedAsBoolean(expectedType); 
	}

	/**
	 *
	 * @return true if a dynamic value is allowed
	 */
	public boolean canTakeDynamicValue() {
		return isDynamicValueAllowed; 
	}

	/**
	 *
	 * If its an object, get arguments from its reference and return the argument array
	 * 
	 */	 	 	 	 	
	public ArgumentEntry[] getArguments() throws RuleEditorException {
		// Entries are created once with their position as index and false as the last factory
		// flag; later calls return the cached list, so changes to the reference show only after
		// clear() or setAliasOnExp empties the cache.
		if (argumentEntries.size() == 0) {
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			List<Argument> args = getROMArgumentsList();
			for (int i = 0; i < args.size(); i++) {
				Argument arg = args.get(i);
				ArgumentEntry argEntry =  factory.createExpressionArgumentEntry(apiContext, this, vocab, arg, i, false);
				argumentEntries.add(argEntry);
			}
		} 
		ArgumentEntry[] argEntries = (ArgumentEntry[])argumentEntries.toArray(new ArgumentEntry[0]); 
		return argEntries;
	}

	/**
	 *
	 * get all ROMarguments for the existing expression
	 * 
	 */
	protected List<Argument> getROMArgumentsList() {
		List<Argument> args = new ArrayList<Argument>();
		// Only a Reference carries arguments; other reference kinds and static expressions give an
		// empty list.
		AbstractReference referenceValue = exp.getAbstractreference();
		if (referenceValue != null && referenceValue instanceof Reference) {
			Reference ref = (Reference)referenceValue; 
			args = ref.getArgument();
		} 
		return args;
	}

	/**
	 * Reference and primitive are deep-copied so originalExp never shares EMF objects with exp;
	 * operator, type and bracket counts are plain values.
	 */
	protected void synchronizeOriginalExp() {
		originalExp.setAbstractreference((AbstractReference)EcoreUtil.copy(exp.getAbstractreference()));
		originalExp.setPrimitive((Primitive)EcoreUtil.copy(exp.getPrimitive()));
		originalExp.setOperator(exp.getOperator());
		originalExp.setType(exp.getType());
		originalExp.setOpenbracket(exp.getOpenbracket());
		originalExp.setClosebracket(exp.getClosebracket());
		setModified();
	}

	/**
	 * getArguments runs first so entries exist even if the caller never opened them.
	 */
	public void save() throws RuleEditorException { 

			List argstoSave = new ArrayList();		
			ArgumentEntry[] argstoSaveArray = getArguments();
			for (int i = 0; i< argstoSaveArray.length; i++) {
				argstoSave.add(argstoSaveArray[i]);
			}
			if (exp.getAbstractreference() != null) {
				BaseAlias al = null;
				// A Reference's alias is resolved through SQLFunctionGenerator from the
				// reference's method; other references go through the alias set.
				if (exp.getAbstractreference() instanceof Reference) {

					Reference ref = (Reference)exp.getAbstractreference();
					al = SQLFunctionGenerator.getInstance().getFunctionAlias(ref.getMethod());
				} else {
					al = RuleEditorHelper.getAlias(aSet, exp);
				}
				// Static expressions have no reference and skip argument saving, but
				// synchronization always runs.
				saveArguments(al, exp.getAbstractreference(), argstoSave);
			}
			synchronizeOriginalExp();
	}

	/**
	 * Three outcomes: null when neither an alias nor a reference exists, a holder around an empty
	 * alias when a reference exists but resolves to no alias, otherwise a holder around the
	 * resolved alias.
	 */
	public IAliasHolder getAliasDetails() {
		BaseAlias al = null;
		al = RuleEditorHelper.getAlias(aSet, exp);
		if (al == null) {
			if (exp.getAbstractreference() == null) {
                return null;
        	}	
				Alias alias = RuleEditorHelper.getEmptyAlias();
                IAliasHolder alHolder = new AliasHolder(alias, true);
                return alHolder;
		} else {
                IAliasHolder alHolder = new AliasHolder(al, true);
                return alHolder;
		} 
	}

	/**
	 *
	 *  operates on the 'this' expression and then operates on each of its argument expressions
	 *  
	 * @param operation
	 * @throws RuleEditorException
	 */	
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {

		// Visits this expression before its arguments, depth first; every cached entry must be a
		// BaseArgumentEntryImpl for the cast to hold.
		operation.operateOnExpression(this); 
		ArgumentEntry[] argumentEntries = getArguments();
		for (int i = 0; i < argumentEntries.length; i++) {
			BaseArgumentEntryImpl baseArgumentEntry = (BaseArgumentEntryImpl) argumentEntries[i];
			baseArgumentEntry.operateRecursively(operation); 
		}
	}

	/**
	 * Restores exp from deep copies of originalExp, and clear() forces getArguments to rebuild
	 * entries from the restored reference; isModified stays as it was.
	 */
	public void abandonChanges() throws RuleEditorException {
		exp.setAbstractreference((AbstractReference)EcoreUtil.copy(originalExp.getAbstractreference()));
		exp.setPrimitive((Primitive)EcoreUtil.copy(originalExp.getPrimitive()));		
		exp.setOperator(originalExp.getOperator());
		exp.setType(originalExp.getType());
		exp.setOpenbracket(originalExp.getOpenbracket());
		exp.setClosebracket(originalExp.getClosebracket());
		clear();  
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified() {
		isModified = true;
	}

	public String[] getChoicesForOperator() {
		return new String[0]; 
	}

	public String getOperator() {
		return exp.getOperator().getLiteral(); 
	}

	public int getCountOfCloseBrackets() {
		return exp.getClosebracket(); 
	}

	public int getCountOfOpenBrackets() {
		return exp.getOpenbracket(); 
	}

	public void setOperator(String operator) {
		Operator op = Operator.get(operator); 
		exp.setOperator(op);
	}

	protected void resetOperator() {
		Operator defaultOperator = Operator.get("");
		if (exp != null) {
			exp.setOperator(defaultOperator);
		} 
	}

	public void setCloseBrackets(int noOfCloseBrackets) {
		exp.setClosebracket(noOfCloseBrackets); 
	}

	public void setOpenBrackets(int noOfOpenBrackets) {
		exp.setOpenbracket(noOfOpenBrackets);
	}

	/**
	 *
	 * @param aliased passed on to each created AliasHolder
	 * @return If a data type is set, the aliases of its enumerated datas and the aliases whose 
	 * data type is that data type; otherwise all aliases passing the choice filters.  
	 * @throws RuleEditorException
	 */				
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased) throws RuleEditorException {		

		// With a data type, the choices are its enumerated values plus aliases of that data type,
		// and the type filters are not applied; a failed lookup is logged and the filtered list is
		// used instead.
		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>(); 
		DataTypeEntry dataType = null; 
		try {
			dataType = vocab.getDataType(getDataType());
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
		}
		if (dataType != null) {
			List<BaseAlias> choicesWhoseReturnTypeisDataType = getChoicesForExpWhoseReturnTypeIsADataType(dataType);
			for (BaseAlias alias : choicesWhoseReturnTypeisDataType) { 
				IAliasHolder ial = new AliasHolder(alias, aliased, dataType.getName()); 
				// Duplicates are dropped through AliasHolder equality, keeping first-seen order.
				if (!aliasHolderList.contains(ial)) {
					aliasHolderList.add(ial);
				}
			} 
		} else {
			List<BaseAlias> allAliases = getAliasListForDynamicValueChoices(); 
			for(BaseAlias baseAlias : allAliases) { 
				IAliasHolder ial = new AliasHolder(baseAlias, aliased); 
				if (!aliasHolderList.contains(ial)) {
					aliasHolderList.add(ial);
				}	
			}
		}  
		return (IAliasHolder [])aliasHolderList.toArray(new IAliasHolder[]{});
	}	

	/**
	 * The type filter is combined with the context's filter for this alias set, so an alias must
	 * pass both.
	 */
	protected List<BaseAlias> getAliasListForDynamicValueChoices() throws RuleEditorException {
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();
		AndAliasFilter filter = getAliasFilterForChoices();
		filter.addFilter(apiContext.getAliasFilter(aSet));
		allAliases.addAll(AliassetUtil.getAliases(aSet, null, filter));
		return allAliases; 
	}

	/**
	 * Example: a numeric primitive expected type with strict checking off adds a primitive
	 * return-type filter and PrimitiveAndWrapperNumericFilter; with strict on it adds a strict
	 * ReturnTypeAliasFilter; a non-numeric type adds only ReturnTypeAliasFilter; a null expected
	 * type leaves just the active filter.
	 */
	protected AndAliasFilter getAliasFilterForChoices() {
		AndAliasFilter filter = new AndAliasFilter();
		if (expectedType != null) {
			boolean enableStrictTypeChecking = apiContext.isStrictTypeCheckingEnabled();
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(expectedType, enableStrictTypeChecking); 
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(expectedType); 
			if (isNumeric && isPrimitive) {
				filter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));
				if (!enableStrictTypeChecking) {
						filter.addFilter(new PrimitiveAndWrapperNumericFilter(expectedType));
				} else {	
					filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
				}	
			} else {
				filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
			}
		}	
		filter.addFilter(new ActiveAliasFilter()); 
		return filter;
	}

	/**
	 *
	 * Sets a static value. For a date type, a value in relative format is accepted 
	 * without validation against the date pattern. 
	 * 
	 */
	public void setStaticValue(String value) throws RuleEditorException { 
		// The enumerated branch validates against the data type's base type, falling back to
		// expectedType as the data type name, and does not consult canTakeAStaticValue.
		if (isEnumeratedDataExpected()) {
			String dataType = getDataType(); 
			if (dataType == null) {
				dataType = this.expectedType;
			} 
			DataType dType = AliassetUtil.getDataType(aSet, dataType);
			String baseType = dType.getBasetype(); 
			setStaticValueForExp(baseType, value);
		} else {
			if (!canTakeAStaticValue()) {	
				throw (new RuleEditorException("Static value is not valid"));
			}
			setStaticValueForExp(expectedType, value); 
		}
	}

	public boolean isOnlyDynamic() {
		return onlyDynamic;
	}

	public void setOnlyDynamic(boolean onlyDynamic) { 
		this.onlyDynamic = onlyDynamic;
	}

	public void clear() {
		argumentEntries.clear();
	}

	protected void setIsDynamicValueAllowed(boolean isDynamicValueAllowed) {
		this.isDynamicValueAllowed = isDynamicValueAllowed; 
	}

	protected String getDataType() {
		return dataType;
	}

	protected void setDataType(String dataType) {
		// A data type is set when it is currently null, or replaced when it differs.
		if (this.dataType == null || !this.dataType.equals(dataType)) {
			this.dataType = dataType;
		}
	}

	protected void setNewlyAdded(boolean boo) {
		newlyAdded = boo;
	}

	/**
	 * Example: three params with one optional gives reqArguments 2, so one argument throws with
	 * "Expected 3 arguments. Got 1"; the message reports the total param count.
	 */
	protected void saveArguments(BaseAlias al, AbstractReference ref, List arguments) throws RuleEditorException {
		// Null aliases, table aliases and aliases other than Alias carry no arguments to save.
		if (al == null || (al instanceof TableAlias) || (!(al instanceof Alias))) {
			return;
		}

		Alias alias = (Alias)al;

		List<Argument> argsList = new ArrayList<Argument>();
		int reqArguments = 0;
		if (al.takesParams()) {
			List<MethodParam> params = alias.getMember().getMethodParam(); 
			for (MethodParam param : params) {
				if (!param.isIsOptional()) {
					reqArguments ++;
				}
			}
			if (arguments == null) {
				arguments = new ArrayList();
			}
			if (arguments.size() < reqArguments) {
				throw new RuleEditorException("Expected "+String.valueOf(params.size())+" arguments. Got "+String.valueOf(arguments.size()));
			}

			// Each entry is saved before its argument is collected, and the reference's argument
			// list is then replaced as a whole; aliases that take no params leave it untouched.
			for (int i=0; i< arguments.size(); i++) {
				ArgumentEntry entry = (ArgumentEntry)arguments.get(i);
				entry.save();
				argsList.add(((BaseArgumentEntryImpl)entry).getArgument()); 
			}

			ref.getArgument().clear();
			ref.getArgument().addAll(argsList);	
		}
	}

	/**
	 * expectedType takes precedence over the return type of the alias in the expression.
	 */
	protected String getReturnType() {
		if (expectedType != null) { 
			return expectedType;
		} 
		BaseAlias al = RuleEditorHelper.getAlias(aSet, exp);
		if (al != null) { 
			return al.getReturnType();
		}
		return null; 
	}

	/**
	 *
	 * @return an empty list
	 */	
	protected List getAliasesWhichReturnsCollection() { 
		return new ArrayList();
	}

	/**
	 * A null expType silently changes nothing.
	 */
	protected void setStaticValueForExp(String expType, String value) throws RuleEditorException {		
		if (expType != null) {
			if (!PrimitiveUtil.canBeTreatedAsDate(expType)) {	
				try {				
					// Used only to validate: the parsed object is discarded and the raw string is
					// stored.
					PrimitiveUtil.getPrimitiveObject(expType, value); 
				} catch (IllegalArgumentException ex) {
					throw (new RuleEditorException(ex, "Can not set value: "+value+""+" (Required type is : "+expType+" )")); 
				}	 
			} else {	
				try {
					// Relative dates bypass the pattern check; other date strings must parse
					// against expType.
					if (!DateHelper.isRelativeDate(value)){ 
						DateHelper.isValidDateString(value, expType);
					}
				} catch (ParseException ex) {
						throw (new RuleEditorException(ex, "Can not set value: "+value+""+" (Required Pattern is : "+"yyyy-MM-dd"+" )"+" "+("\n")+"Details: "+ex.getMessage())); 
				}							
			}
			// Setting a primitive and clearing the reference turns the expression static, so
			// isStatic becomes true.
			exp.setType(expType);
			Primitive primitiveValue = CoreFactory.eINSTANCE.createPrimitive();
			primitiveValue.setValue(value);
			exp.setPrimitive(primitiveValue);
			exp.setAbstractreference(null);
		}			
	}

	protected void setEnumeratedData(String data) throws RuleEditorException { 
		isEnumeratedDataExpected();
	}

	/**
	 * Holders other than AliasHolder are ignored.
	 */
	public void setDynamicValue(IAliasHolder aliasHolder) throws RuleEditorException {
		if (aliasHolder instanceof AliasHolder) {
			//For StaticValueAlias or Alias
			BaseAlias alias = ((AliasHolder)aliasHolder).getAlias();
			DataTypeEntry entry = null; 
			try {
				entry = vocab.getDataType(getDataType());
			} catch (RuleEditorException re) {
				REAPIActivator.getLogger().log(re.getLocalizedMessage(), re, 1);
			}
			if (entry != null) {
				EnumeratedDataEntry data = entry.getEnumeratedData(alias); 
				// An alias that is an enumerated value of the data type becomes a static value of
				// the base type when it is a StaticValueAlias, or a reference when it is an Alias;
				// other aliases are set as references directly.
				if (data != null) {
					if (alias instanceof StaticValueAlias) {
						exp.setType(entry.getBaseType()); 
						StaticValueAlias sAl = (StaticValueAlias)alias;
						setStaticValueForExp(entry.getBaseType(), sAl.getValue());
					} else if (alias instanceof Alias) { 
						setAliasOnExp((Alias)alias);
					}
				} else {
					setAliasOnExp(alias); 		
				}
			} else {
				setAliasOnExp(alias); 				
			}
		}
	}

	/**
	 * Swaps the primitive for the alias's reference and type; when no expected or data type exists
	 * the alias type is adopted as expectedType, so later filtering and validation use it. The
	 * argument cache is cleared so getArguments rebuilds from the new reference.
	 */
	private void setAliasOnExp(BaseAlias alias) throws RuleEditorException {
		if (alias != null) { 
			exp.setPrimitive(null);
			exp.setAbstractreference(alias.getReference()); 
			String javaType = alias.getReturnType();
			exp.setType(javaType);			
			if (expectedType == null && dataType == null) {
				expectedType = exp.getType();
			}	
			argumentEntries.clear();							
		}	
	}

	/**
	 *
	 * If datatype is modified, then override this to check if RHS should be cleared or not.
	 * By default, the method returns false
	 * @param currDataTypeName
	 * @param oldDataTypeName
	 * @param al
	 * @return
	 * @throws RuleEditorException
	 */	
	protected boolean shouldClearRHS(String currDataTypeName, String oldDataTypeName, Alias al) throws RuleEditorException {
		return false;
	}

	/**
	 * Drives getEntry, setStaticValue, canTakeAStaticValue and setEnumeratedData.
	 */
	protected abstract boolean isEnumeratedDataExpected(); 
	/**
	 * Structural EMF comparison of saved and working expressions, independent of the isModified
	 * flag.
	 */
	protected boolean isExpressionModified() throws RuleEditorException {
		if (originalExp == null || exp == null) {
			throw (new RuleEditorException("Either Original expression or Working expression is null"));
		}
		return !EcoreUtil.equals(originalExp, exp); 
	}

	public void addChildToParent(RuleEditorAPIBaseInterface i) {/*NoOp*/}

	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {/*NoOp*/}

	/**
	 * Saves only entries already cached, last to first; unlike save, it neither builds entries nor
	 * writes arguments into the reference.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		ArgumentEntry argEntry = null;
		for (int i=argumentEntries.size()-1; i>=0; i--) { 
			argEntry = (ArgumentEntry)argumentEntries.get(i);
			argEntry.save(); 
		}
	}

	/** 
	 * 
	 * Returns the aliases of the enumerated datas of the data type together with 
	 * the aliases whose member data type is the same data type.
	 * @param dataType
	 * @return the matching aliases
	 */	
	protected List<BaseAlias> getChoicesForExpWhoseReturnTypeIsADataType(DataTypeEntry dataType) {		
		return getChoicesForExpWhoseReturnTypeIsADataType(dataType, true); 
	}	

	/**
	 *
	 * @param dataType
	 * @param canTakeParams - If it can take parameters   
	 * @return
	 */	
	protected List<BaseAlias> getChoicesForExpWhoseReturnTypeIsADataType(DataTypeEntry dataType, boolean canTakeParams) {		
		// Enumerated value aliases come first, then each Alias whose member data type has the same
		// GUID; a failed lookup is logged and that alias skipped, and the result may hold
		// duplicates that callers remove.
		List<BaseAlias> validList = new ArrayList<BaseAlias>();
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>();
		EnumeratedDataEntry[] enumeratedDataEntries = null; 

		enumeratedDataEntries = dataType.getEnumeratedDatas();
		for (EnumeratedDataEntry entry : enumeratedDataEntries) {
			validList.add(entry.getAlias());
		}
		allAliases.addAll(aSet.getBasealias()); 
		for (BaseAlias alias : allAliases) {
			if (alias instanceof Alias) { 
				Alias al = (Alias)alias;
				try {
					DataTypeEntry dataTypeEntry = vocab.getDataType(al.getMember().getDatatype());
					if (dataTypeEntry != null) {
						if (dataTypeEntry.getGuid().equals(dataType.getGuid())) {
							// With canTakeParams false, aliases that take params are left out.
							if (canTakeParams) {
								validList.add(alias);
							} else {
								if (!alias.takesParams()) {
									validList.add(alias);
								}	
							}
						} 
					} 
				} catch (RuleEditorException e) {
					REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
				}
			}
		} 
		return validList;		
	} 	
	
	/** 
	 *	return expectedType if != null else return dataType 
	 */		
	public String getTypeOfExpressionEntry() {
		if (expectedType != null) {
			return expectedType;
		} 
		if (dataType != null) {
			return dataType;
		} 
		return null;
	}

	/**
	 *
	 * Get the reference from exp, create a new argument. Create a new argument entry. 
	 * Add this object to the argument entries. 
	 * @param type - type of the argument   
	 * @return
	 * @throws RuleEditorException
	 */
	public ArgumentEntry addNewVarArgument(String type) throws RuleEditorException {
		// Requires the working expression to hold a Reference; the new argument holds one
		// primitive expression with an empty value.
		Reference ref = (Reference)exp.getAbstractreference();
		Argument newVarArg = CoreFactory.eINSTANCE.createArgument(); 
		newVarArg.setType(type);
		SimpleExp sExp = RomFactory.createPrimitiveSimpleExpression("");
		newVarArg.getSimpleexp().add(sExp); 
		ref.getArgument().add(newVarArg); 
		// The index is the count of cached entries, and the entry is created with true as the last
		// factory flag, unlike entries built by getArguments.
		int argIndex = argumentEntries.size();
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		ArgumentEntry argEntry =  factory.createExpressionArgumentEntry(apiContext, this, vocab, newVarArg, argIndex, true);
		argumentEntries.add(argEntry); 
		setModified();
		return argEntry;		
	}

	/**
	 * Removes the entry only from the cache; the reference's argument list changes at save, when
	 * saveArguments replaces it with the cached entries' arguments.
	 */
	public void deleteVarArgument(ArgumentEntry varArgument) throws RuleEditorException {
		if (varArgument == null) {
			throw (new RuleEditorException("Argument can not be null"));
		}
		argumentEntries.remove(varArgument); 
		setModified();
	}
		
}
