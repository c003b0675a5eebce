/*
 * Wraps one argument of a rule-model `Argument` so an editor can read and change its value. The
 * value is a lazily built list of expression entries, one per simple expression. Static and
 * dynamic setters act on the first entry. `save` validates the entries, writes their expressions
 * back into the argument and snapshots it as the new original. `abandonChanges` rebuilds
 * everything from that snapshot. Whether the value must come from an enumerated data type is
 * decided through the subclass's `getAlias`, and that check also refreshes `dataTypeName`, which
 * several other methods read afterwards.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.DataType;
import com.sap.ndb.rules.alias.StaticValueAlias;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.rules.utils.RomFactory;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Abstract base for argument entries; a subclass supplies `getAlias`, the alias whose mapped data
 * type decides whether this argument takes enumerated values.
 */
public abstract class BaseArgumentEntryImpl implements ArgumentEntry, AbstractRuleEditorOperations, Serializable {


	/**
	 * Working argument that edits go into; `setValue` replaces its simple-expression list with the
	 * entries' expressions.
	 */
	protected Argument argument;
	/**
	 * Snapshot that `abandonChanges` restores from and `isArgumentModified` compares against;
	 * `save` replaces it with a deep copy of the working argument.
	 */
	protected Argument originalArgument;
	protected RuleEditorAPIContext apiContext;
	/**
	 * Alias set taken from the vocabulary; used to resolve the alias behind each simple expression
	 * and to look up data types.
	 */
	protected AliasSet aSet;
	protected String displayName;
	/**
	 * Mapped data-type name, rewritten on every `isEnumeratedDataExpected` call, so readers such
	 * as `getEntry`, `setStaticValue` and `canValueBeComplex` see whatever that call last stored.
	 */
	protected String dataTypeName;
	/**
	 * Position of this argument, passed to `getMappedDataTypeOfArgument` to find the data type
	 * mapped for this slot of the alias.
	 */
	protected int index;
	/**
	 * Reset to false by `initialize`; once `save` runs it is always true, and `abandonChanges`
	 * does not reset it.
	 */
	protected boolean isModified;
	/**
	 * Per-entry modified flags captured at save time, in the same order as `valueEntries`.
	 */
	private boolean[] isModifiedForValues;
	/**
	 * `ExpressionEntry` objects built on demand by `getValueEntries`; an empty list means they
	 * have not been built yet.
	 */
	protected List valueEntries;
	private IVocabulary vocab;
	
	/**
	 * The argument is checked first, then the context, then the vocabulary's alias set; `vocab`
	 * itself must be non-null because `getAliasset` is called on it directly.
	 */
	public BaseArgumentEntryImpl(Argument arg, RuleEditorAPIContext apiContext, IVocabulary vocab, int index) throws RuleEditorException {
		if( arg == null )
			throw new RuleEditorException("Argument can not be null");					   
		this.originalArgument = arg;
		if( apiContext == null )
		{
			throw new RuleEditorException("RuleEditorAPIContext can not be null");
		}
		this.apiContext = apiContext;
		this.vocab = vocab;
		this.aSet = vocab.getAliasset();
		if( aSet == null )
			throw new RuleEditorException("Project AliasSet can not be null");	
		
		this.index = index;
		this.displayName = arg.getName();
		// Points the working argument at the original object and creates the empty entry list;
		// both must exist before any other method runs.
		initialize();		
	}	
	
	
	public Argument getArgument() {
		return argument;
	}
	
	public Argument getOriginalArgument() {
		return originalArgument;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}
	
	public String getType()
	{
		return this.argument.getType();	
	}
	
	/**
	 * Renders only the first simple expression; a data-type entry is passed along only for
	 * enumerated arguments, so their values are shown through the data type.
	 */
	public String getEntry()
	{
		String retString = null;
		//check if argument is null
		if( argument != null )
		{
			DataTypeEntry dEntry = null; 
				String locale = null;
			if( isEnumeratedDataExpected() )
			{
				try {
					// A failed lookup is only logged, and the string is then built with a null
					// data-type entry.
					dEntry = vocab.getDataType(dataTypeName);
				} catch(RuleEditorException e)
				{
					REAPIActivator.getLogger().log("Unable to get Data Type", e, 1);
				}
			}
			
			retString = RuleEditorHelper.getAliasedString((SimpleExp)argument.getSimpleexp().get(0),aSet,locale,dEntry);
		}
		return retString;
	}

	/**
	 * Returns null for a value with several entries and for a static value; otherwise it returns
	 * the name of the alias behind the first expression, or null when no alias matches.
	 */
	public String getAliasString() throws RuleEditorException
	{
		String alias = null;
		//returns null if there are more than one expressions
		if( this.getValueEntries().length > 1 )
			return null;
		if( !isStatic() )
		{ 
			String viewingLocale = null;
			SimpleExp exp = (SimpleExp)argument.getSimpleexp().get(0);
			BaseAlias al =  RuleEditorHelper.getAlias(aSet, exp);		
			if( al != null ) alias =  al.getAliasName(viewingLocale);
		} 
		return alias; 

	}
	
	public boolean isStatic() throws RuleEditorException
	{
		// Called for its side effect of building `valueEntries`, which then always holds at least
		// one entry, so the loop below runs at least once.
		this.getValueEntries();
		for (int i = 0; i < this.valueEntries.size(); i++) {
			ExpressionEntry expressionEntry = (ExpressionEntry) this.valueEntries.get(i);
			// Every entry must be an `ArgumentExpressionEntryImpl`, otherwise this cast throws
			// `ClassCastException`.
			ArgumentExpressionEntryImpl impl = (ArgumentExpressionEntryImpl)expressionEntry;
			SimpleExp exp = impl.getExp();
			// The result is true only when every entry's expression has a primitive set.
			if( exp.getPrimitive() == null )
			{
				return false;
			}			
		}
		return true;
	}
	
	/**
	 * Enumerated arguments reject static values because their values are picked from the data
	 * type; other arguments accept them when `PrimitiveUtil` treats the type as primitive or as a
	 * date.
	 */
	public boolean canTakeAStaticValue()
	{
		if( isEnumeratedDataExpected() ) return false;
		
		boolean canTakeStaticValue;
		
		String argType = null;
			argType = this.argument.getType();
		
		canTakeStaticValue = PrimitiveUtil.canBeTreatedAsPrimitive(argType);
		if (canTakeStaticValue == false)
		{
			canTakeStaticValue = PrimitiveUtil.canBeTreatedAsDate(argType);
		}  
		return canTakeStaticValue;
	}
	
	/**
	 * Only a single-entry value can be set this way, and the value goes into that entry.
	 */
	public void setStaticValue(String value) throws RuleEditorException {
		
		if (this.getValueEntries().length > 1)
			throw new UnsupportedOperationException("This argument already has complex expression as value. Can not set static value of the argument. Use getValueEntries and set static value on any of the expressions. Alternatively remove all the xpression (exception the first one and use this method");	
	
		String argType = this.argument.getType();		

		if( isEnumeratedDataExpected() )
		{
			// For enumerated data the value is checked against the data type's base type; if the
			// alias set has no such data type, the argument's own type is used instead.
			DataType dataType = AliassetUtil.getDataType(aSet,this.dataTypeName);
			String baseType = null;
			if( dataType != null )
			{
				baseType = dataType.getBasetype();
			}
			else baseType = argType;
			setStaticValueForArg(baseType, value);
		}
		else
		{
			if( this.canTakeAStaticValue() )
					setStaticValueForArg(argType, value);
			else
				throw new RuleEditorException("Static value is not valid");
		}
	}

	/**
	 * Enumerated arguments go through `setEnumeratedData`, which turns a static-value alias into a
	 * static value; all others put the alias into the first entry.
	 */
	public void setDynamicValue(IAliasHolder aliasHolder) throws RuleEditorException { 
		

		if( this.isEnumeratedDataExpected() )
			setEnumeratedData(aliasHolder);
		else
			setDynamicValueForArg(aliasHolder);
		
	}

	
	public void setModified()
	{
		isModified = true;
	}
	
	/**
	 * Collects selectable aliases as holders and drops duplicates with `contains`, which relies on
	 * how `AliasHolder` defines equality.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased)
	{
		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();
		
		//If enumerated data expected then return the collection of data type values 
		if( this.isEnumeratedDataExpected() )
		{
			DataTypeEntry dataType  = null;
			try {
				dataType = vocab.getDataType(this.dataTypeName);
				EnumeratedDataEntry[] choices = dataType.getEnumeratedDatas();
				for (EnumeratedDataEntry data : choices) {
					IAliasHolder ial = new AliasHolder(data.getAlias(),aliased, this.dataTypeName);
					if( !aliasHolderList.contains(ial) )
						aliasHolderList.add(ial);
				}
				// On success the enumerated branch returns only the data type's values; if the
				// lookup throws, the error is logged and the general alias list below is returned
				// instead.
				return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 1);
			}
		}

		//get all the aliases
		List allAliases = getAliasListForDynamicValueChoices();
		
		//convert to IAliasHolder
		for (int i = 0; i < allAliases.size(); i++) {
			Alias al = (Alias) allAliases.get(i);
			IAliasHolder ial = new AliasHolder(al, aliased);
			if( !aliasHolderList.contains(ial) )
				aliasHolderList.add(ial);
		}
		
		//return the collection
		return (IAliasHolder[]) aliasHolderList.toArray(new IAliasHolder[0]);
	}
	
	/**
	 * Builds an AND filter that always requires zero-argument aliases plus the context's filter,
	 * then narrows the result by the argument type.
	 */
	public List  getAliasListForDynamicValueChoices()
	{
		//Return all the aliases with the type's return type in the hierarchy or 
		//all aliases with return type primitive
		
		List allAliases = new ArrayList(20);
		String viewingLocale = null;
		
		AndAliasFilter filter = new AndAliasFilter();
		
		filter.addFilter(new ArgumentCountAliasFilter(0));
		
		AliasFilter aFilter = this.apiContext.getAliasFilter(aSet);
		if( aFilter != null )		
			filter.addFilter(aFilter);
		
		//Get the Argument Type
		String type = null;
		type = this.argument.getType();
		
		// Given `canTakeAStaticValue`, this branch covers non-enumerated types that
		// `PrimitiveUtil` treats as dates but not as primitive; it excludes primitive-returning
		// aliases and keeps those whose return type is assignable to the argument type.
		if( !PrimitiveUtil.canBeTreatedAsPrimitive(type) && this.canTakeAStaticValue() )
		{
			filter.addNotFilter( new PrimitiveReturnTypeAliasFilter(true) );
			filter.addFilter(this.apiContext.getAliasFilter(aSet));
			allAliases.addAll(this.getAliasWithNonPrimitiveReturnType(
					aSet, type, filter));
		}
		else
		{
			//This part is for Boolean, InetAddress and Numeric types...
			
			//To check if the primitive return types should be strictly checked or just the return 
			//type should be checked as numeric.
			boolean enableStrictTypeChecking = false;
			
			//check if the type is numeric.			
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric( type );
			//only in this case when the type is numeric, the output needs to be filtered
			//for others the output need not be filtered since the expected output will be the same as the type.
			if( isNumeric )
			{
				//if this returns true the output will be filtered for only the primitive ones already.
				filter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));
				if( !enableStrictTypeChecking )
				{
					// Because `enableStrictTypeChecking` is false, this wrapper-aware numeric
					// filter is the one applied.
					filter.addFilter(new PrimitiveAndWrapperNumericFilter(type));
				}
				else
					filter.addFilter(new ReturnTypeAliasFilter(type,enableStrictTypeChecking));
			}
		
			filter.addFilter(this.apiContext.getAliasFilter(aSet));
		
			allAliases.addAll(AliassetUtil.getAliases(aSet,null,filter));
		}
		

		// A `java.lang.Object` argument also offers String-returning aliases; these may repeat
		// aliases already listed, and `getAliasChoicesForDynamicValue` removes such duplicates.
		if( type.equals("java.lang.Object")){
			// In case of Java Object accept String parameter as well
			AndAliasFilter strCheckFilter = new AndAliasFilter();
			
			ArgumentCountAliasFilter countFilter = new ArgumentCountAliasFilter();				
			StringReturnTypeAliasFilter strFilter = new StringReturnTypeAliasFilter();
			strCheckFilter.addFilter(strFilter);
			strCheckFilter.addFilter(countFilter);			
			if( aFilter != null )		
				strCheckFilter.addFilter(aFilter);
			
			// Now get all the aliases with only String output which comply with this filter
			allAliases.addAll(AliassetUtil.getAliases(this.aSet,viewingLocale,strCheckFilter));
		}
		
		return allAliases;
	}
	
	

	/**
	 * Order matters: validate the entries, reset the first entry's operator, record modified
	 * flags, write the entries into the argument, then snapshot the argument as the new original.
	 */
	public void save() throws RuleEditorException {
		
		
		// `getValueEntries` is called first so that `valueEntries` is built before it is converted
		// for the validator.
		if ((getValueEntries().length >0) && !Validator.isAValidComplexExpression((ExpressionEntry[])valueEntries.toArray(new ExpressionEntry[valueEntries.size()])))
		{
			String errMsg = "Argument is not a valid Complex expression for Base Argument";
			throw new RuleEditorException(errMsg);
		}
		if (valueEntries.size()>0)
		{
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl)valueEntries.get(0);
			exp.resetOperator();			
		}
		saveIsModifiedForExpressionEntryImpls();
		setValue();
		setModified();						
		// A deep copy, so later edits to the working argument leave the snapshot untouched.
		originalArgument = (Argument) EcoreUtil.copy(argument);				
				
	}
	
	/**
	 * Each entry's flag is ORed into `isModified`; the array is reallocated on every call and
	 * sized to the current entries.
	 */
	protected void saveIsModifiedForExpressionEntryImpls() throws RuleEditorException {
		
		if (getValueEntries().length > 0)
		{  
			isModifiedForValues = new boolean[valueEntries.size()];
			for (int i = 0; i < valueEntries.size(); i++) {
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl)valueEntries.get(i);
				boolean isChanged = expEntry.isModified();				
				isModifiedForValues[i] = isChanged;
				isModified = isModified || isChanged;				
			}
		}
		
	}
	
	/**
	 * Saves each entry, then replaces the argument's expressions with the entries' expressions in
	 * list order. Example: entries A and B give the list [A.exp, B.exp].
	 */
	protected void setValue() throws RuleEditorException
	{
		EList<SimpleExp> value = new BasicEList<SimpleExp>();        		
        for (int i = 0; i < valueEntries.size(); i++) {        		
        	((BaseExpressionEntryImpl)valueEntries.get(i)).save();        	
        	value.add(((BaseExpressionEntryImpl)valueEntries.get(i)).getExp());		        	
		}
        //Before adding removing all the elements from the value list.
        this.argument.getSimpleexp().clear();
        this.argument.getSimpleexp().addAll(value);
	  }
	
    /**
     * `index` may equal the size, which appends. Example: with 2 entries, indexes 0 to 2 are
     * accepted and 3 throws.
     */
    public ExpressionEntry addExpression(int index) throws RuleEditorException
	{
		//returns the newly added expression		
		ExpressionEntry entry = null;	
		ExpressionEntry[] entries = getValueEntries();
		if (entries == null) return null;
		int size = entries.length;
		if (!(index >= 0 && index <= size) )
		{
			throw new RuleEditorException("The index parameter should be in the range (0-"+size+")");
		}
		if( !canValueBeComplex() )
		{
			throw new UnsupportedOperationException("Argument of type "+this.argument.getType()+" cannot have complex expressions");
		}
		
		SimpleExp defaultExp =  null; 
		String type =  this.argument.getType();		
		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
		// Matches `getValueEntries`: for date types only the first entry may be dynamic, and an
		// added entry is never at position 0 of an existing value.
		boolean isDynamicValueAllowed = !isDateType;
		String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
		defaultExp = RomFactory.createPrimitiveSimpleExpression(defaultValue);
		defaultExp.setType(type);			
		RuleEditorFactory factory  = ((BaseRuleEditorAPIContext)this.apiContext).getReFactory();;			
		entry = null;
		entry = factory.createArgumentExpressionEntry(this.apiContext,this,this.vocab,defaultExp,type,null, isDynamicValueAllowed);
		// The entry is only added to the list; the argument changes when `save` runs.
		valueEntries.add(index,entry);
		
		return entry;		
	}	
	
	
	/**
	 * Valid indexes run from 0 to size-1; any other index throws `RuleEditorException` with the
	 * current size.
	 */
	public ExpressionEntry getExpression(int index) throws RuleEditorException
	{
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;
		if (index >= 0 && index < size)
			return entries[index];
		else
			throw new RuleEditorException("Index "+String.valueOf(index)+" out of range. Size: "+String.valueOf(size));
	}

	/**
	 * Returns true if the Argument can have complex Expressions. For Date arguments this is allowed only
	 * for First Date.
	 */	
	public boolean canValueBeComplex() throws RuleEditorException
	{
		String type = null;			
		type =  this.argument.getType();
		
		String typeForAlias = type;
		if (typeForAlias == null) typeForAlias  = type;
		if (typeForAlias == null) return false; //If the Return type is not given then restrict it
		// Any mapped data type rules out complex values; this reads `dataTypeName` as last set by
		// `isEnumeratedDataExpected`.
		if( vocab.getDataType(dataTypeName) != null ) return false;
		ExpressionEntry[] expArray = this.getValueEntries();
		// A date value can grow only while its first entry is dynamic; with no entries it is
		// allowed. Non-date types need to be numeric.
		if (PrimitiveUtil.canBeTreatedAsDate(typeForAlias) && expArray.length > 0)
			return !expArray[0].isStatic();
		else if (PrimitiveUtil.canBeTreatedAsDate(typeForAlias) && expArray.length == 0)
		{
			return true;
		}
		return PrimitiveUtil.canBeTreatedAsNumeric(typeForAlias);		
	}
	
	/**
	 * At least one entry must remain. Removal uses `List.remove`, so an entry that is not in the
	 * list is silently ignored, and the argument changes only on `save`.
	 */
	public void deleteExpressionFromValue(ExpressionEntry exp)  throws RuleEditorException
	{
		getValueEntries(); //to make sure that the valueEntries is set
		if( this.valueEntries.size() == 1 )
			throw new UnsupportedOperationException("There should be atleast one Expression in argument.");
		this.valueEntries.remove(exp);
	}
	
	
	/**
	 * Returns a new array copy of the cached list on each call; the list is built only when empty,
	 * from the argument's simple expressions or, if there are none, from one default expression of
	 * the argument type.
	 */
	public ExpressionEntry[] getValueEntries() throws RuleEditorException
	{
		if( valueEntries.size() != 0 )
			return (ExpressionEntry[]) valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
		
		valueEntries.clear();
		String type = null;
	
			type =  this.argument.getType();
		
		
			EList<SimpleExp> sexps = this.argument.getSimpleexp();
			
			/**
			 * For Date Arguments the first expression should have dynamic value.
			 */
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			
			RuleEditorFactory factory  = ((BaseRuleEditorAPIContext)this.apiContext).getReFactory();			
			if (sexps != null && sexps.size() > 0) {
			
				for (int i = 0; i < sexps.size(); i++) {
					SimpleExp sexp = (SimpleExp) sexps.get(i);
					// For date arguments only the first expression may be dynamic. Example: three
					// expressions give the flags true, false, false.
					boolean isDynamicValueAllowed = !isDateType || (isDateType && i == 0);					
					BaseAlias alias  = RuleEditorHelper.getAlias(this.aSet,sexp);
					String dataType =  null;
					// The entry's data type comes from the return type of the alias that matches
					// the expression.
					dataType= RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab,aSet,alias);					 	
					ExpressionEntry entry = null;
					entry = factory.createArgumentExpressionEntry(this.apiContext,this, vocab, sexp,type,dataType,isDynamicValueAllowed);
					valueEntries.add(entry);				
				}
				
			}
			else //No expressions yet: create one holding the default value of the type
			{
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				SimpleExp defaultExp = RomFactory.createPrimitiveExpression(defaultValue,type);
				BaseAlias alias  = RuleEditorHelper.getAlias(this.aSet,defaultExp);
		    	String dataType = RuleEditorHelper.getMappedDataTypeOfReturnType(this.vocab, aSet,alias);
		    	// Dynamic values are allowed for non-date types, and for date types unless
		    	// `PrimitiveUtil` also treats the type as a string.
		    	boolean isDynamicValueAllowed = !isDateType || (!PrimitiveUtil.canBeTreatedAsString(type));
		    	

				ExpressionEntry entry = null;
				entry = factory.createArgumentExpressionEntry(this.apiContext,this, vocab, defaultExp ,type,dataType, isDynamicValueAllowed);
			    valueEntries.add(entry);		    	 
			} 
			
			return (ExpressionEntry[]) valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
	}			
	
	
	
 


	public boolean isValueComplex() throws RuleEditorException
	{
		if( getValueEntries().length > 1 )
			return true;
		return false;
	}
	
	/**
	 * Visits this argument first, then each entry in order, building the entries if needed.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)	throws RuleEditorException {
		operation.operateOnArgument(this);

		
		ExpressionEntry[] exps = this.getValueEntries();
		for (int i = 0; i < exps.length; i++) {
			BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl) exps[i];
			baseExpressionEntryImpl.operateRecursively(operation);
		}
	}


	
	/**
	 * Restores a deep copy of the original, so the snapshot stays intact, then clears the entries
	 * so `getValueEntries` rebuilds them from the restored argument; `isModified` is left as it
	 * was.
	 */
	public void abandonChanges() throws RuleEditorException {
			
		this.argument = (Argument) EcoreUtil.copy(this.originalArgument);
		//need to reinitalize valueEntries
		this.valueEntries.clear(); 
		this.getValueEntries();
		
	}

	public void clear() {
		
	}
	
	public boolean isModified()
	{
		return isModified;
	}
	
	/**
	 * The data type must exist and the holder must be an `AliasHolder`; only a `StaticValueAlias`
	 * changes the value, and other alias kinds leave it unchanged.
	 */
	protected void setEnumeratedData(IAliasHolder alHolder) throws RuleEditorException 
	{		
		if( this.isEnumeratedDataExpected() )
		{
			DataType dataType = AliassetUtil.getDataType(aSet,this.dataTypeName);
			if( dataType == null )
				throw new RuleEditorException("Data type cannot be null");
			String data = alHolder.getAliasName(); 					
			
			if( !(alHolder instanceof AliasHolder) )
			{
				throw new RuleEditorException("Data type value: "+data+" cannot be set");	
			}
			BaseAlias alias = ((AliasHolder)alHolder).getAlias();
			if( alias instanceof StaticValueAlias )
			{
				setStaticValue(((StaticValueAlias)alias).getValue());				
			}
			
		}
	}

	/**
	 * Scans every base alias of the given set, applies the filter with a null locale, and keeps
	 * aliases whose return type can be assigned to `retType` according to this entry's alias set.
	 */
	protected List getAliasWithNonPrimitiveReturnType(AliasSet aSet, String retType,AliasFilter filter) 
	{
		List retarr = new ArrayList(10);
		EList<BaseAlias> als = aSet.getBasealias();
		String viewingLocale = null;
		for (int i = 0; i < als.size(); i++) 
		{
			BaseAlias al = (BaseAlias) als.get(i);
			if( filter.accept(viewingLocale, al) )
			{
				String alRetType = al.getReturnType();
				if( this.aSet.canBeAssigned(retType,alRetType) )
				{
					retarr.add(al);
				}
			}
		}
		return retarr;
	}	

	protected void initialize() throws RuleEditorException
	{

		this.isModified = false;
		// The working argument and the original start as the same object; they become separate
		// objects only after `save` or `abandonChanges`, so until then `isArgumentModified`
		// returns false.
		this.argument = this.originalArgument;
		if( this.argument == null )
		{
			throw new RuleEditorException("Argument can not be null");					   
		}
		
		this.valueEntries = new ArrayList();
	}
		

	/**
	 * Non-date values are checked first: a Boolean check, then a conversion to the argument type,
	 * with `java.lang.Object` checked as a String. The converted result is discarded, so the
	 * conversion only serves as a check. Date values are passed on unchecked.
	 */
	protected void setStaticValueForArg(String argType, String val)
			throws RuleEditorException {
		this.getValueEntries();
		//Validate before setting
		if( !PrimitiveUtil.canBeTreatedAsDate(argType) )
		{
			RuleEditorHelper.isItBoolean(argType, val);
	
			if( argType.equals("java.lang.Object"))
			{
				// for the object the value is validated as a String
				PrimitiveUtil.getPrimitiveObject("java.lang.String", val);							
			}
			else
			{
				//convert for all the other primitive types
				
				PrimitiveUtil.getPrimitiveObject(argType, val);				
			}
		}
		//set static value for the first valueEntry		
		((ExpressionEntry)this.valueEntries.get(0)).setStaticValue(val);	
		((ExpressionEntry)this.valueEntries.get(0)).save();
	}
	
	/**
	 * Puts the alias into the first entry and saves that entry; the argument is updated on the
	 * next `save`.
	 */
	protected void setDynamicValueForArg(IAliasHolder iAliasHolder)	throws RuleEditorException {
	    this.getValueEntries();
	    ((ExpressionEntry)this.valueEntries.get(0)).setDynamicValue(iAliasHolder);
	    ((ExpressionEntry)this.valueEntries.get(0)).save();		
	}
	
	
	/**
	 * Updates both the model's name and the cached display name, but only when a working argument
	 * exists.
	 */
	protected void setDisplayName(String name)
	{
		if( this.argument != null )
		{
			this.argument.setName(name);
			this.displayName = name;
		}
	}
	
	protected boolean isEnumeratedDataExpected()
	{
		BaseAlias al = getAlias();
		// Side effect: refreshes `dataTypeName`. It becomes null when there is no alias, and an
		// empty name counts as no mapping.
		this.dataTypeName = (al != null) ? RuleEditorHelper.getMappedDataTypeOfArgument(vocab,al,index) : null;
		if( this.dataTypeName != null && !"".equals(this.dataTypeName) )
			return true;
		return false;
	}
	
	
	abstract protected BaseAlias getAlias();

	/**
	 * Structural comparison via `EcoreUtil.equals`; throws when either argument is null.
	 */
	protected boolean isArgumentModified() throws RuleEditorException
	{
		if( argument != null && this.originalArgument != null )
		{
			return !EcoreUtil.equals(originalArgument, argument);
		}
		else
			throw new RuleEditorException("Either Working argument or Original argument is null");		
		
	}

	/**
	 * An argument has no child objects of its own to save, so this just runs `save`, which saves
	 * its entries.
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
	{
		this.save();
	}
	
	/**
	 * Only var-arg arguments can be removed, and only while more than one sibling is a var-arg.
	 * Example: two var-arg siblings give true, one gives false.
	 */
	public boolean canBeDeleted() throws RuleEditorException {
		if (isVarArg()) 
		{
			ArgumentEntry[] arguments = getSiblingArgumentEntries();		
			int varArgCount = 0;
			for (ArgumentEntry arg : arguments) {
				if (arg.isVarArg())
					varArgCount++;			
			}
			if (varArgCount > 1)
				return true;
			return false;
		}
		else
		{
			return false;
		}		
	}
	
	public boolean canNewVarArgBeAdded() throws RuleEditorException {
		return false;
	}
	
	/**
	 * Siblings are read from the parent action or expression; any other kind of parent yields
	 * null.
	 */
	private ArgumentEntry[] getSiblingArgumentEntries() throws RuleEditorException
	{
		RuleEditorAPIBaseInterface argParent = this.getParent();
		ArgumentEntry[] argEntries = null;
		
		if (argParent instanceof ActionEntry) {
			ActionEntry actionEntry = (ActionEntry)argParent;
			argEntries = actionEntry.getArguments();
		} 
		else if (argParent instanceof ExpressionEntry) {
			ExpressionEntry expEntry = (ExpressionEntry)argParent;
			argEntries = expEntry.getArguments(); 
		}
		return argEntries;
	}

}
