package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.aliases.filters.ActiveAliasFilter;
import com.sap.ndb.rules.aliases.filters.AliasFilter;
import com.sap.ndb.rules.aliases.filters.AndAliasFilter;
import com.sap.ndb.rules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.ndb.rules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/*********************************************************************
 * Implementation of {@link ExpressionEntry} which provides functionality
 * to create / edit {@link SimpleExp}. <br>
 * 
 * {@link DefinitionExpressionEntryImpl} is a type of {@link ExpressionEntry}
 * which is defined in a {@link DefinitionEntry}.
 * 
 * @see ExpressionEntry
 * @see BaseExpressionEntryImpl
 * 
 *
 */
public class DefinitionExpressionEntryImpl extends BaseExpressionEntryImpl implements Serializable {
	
	private static final long serialVersionUID = 5293240057294702165L;
	
	/** Parent {@link DefinitionEntry} */
	protected DefinitionEntry def;
	
	
	/**
	 * Specific constructor to create a {@link DefinitionExpressionEntryImpl}
	 * entry.<br>
	 * If any of the attributes is found to be invalid, throws a {@link RuleEditorException}
	 * with proper info text.
	 * @param parent - {@link DefinitionEntry} type
	 * @param vocab - {@link IVocabulary}
	 * @param exp - {@link SimpleExp}
	 * @param expectedType - Expected Return Type
	 * @param dataType - DataType
	 * @param isDynamicValueAllowed - Whether dynamicvalues expected?
	 * @param apiContext - {@link RuleEditorAPIContext}
	 * @throws RuleEditorException - If any attribute has invalid value
	 */
	public DefinitionExpressionEntryImpl(RuleEditorAPIContext apiContext, 
			DefinitionEntry parent, IVocabulary vocab,  
			SimpleExp exp, 
			String expectedType, String dataType, boolean isDynamicValueAllowed) throws RuleEditorException {
		
		// The base constructor runs before the null check, so it receives the parent before it is
		// rejected. A null parent still fails here with a RuleEditorException.
		super(apiContext, parent, vocab, exp, expectedType, dataType, isDynamicValueAllowed);
		if(parent == null)
			throw new RuleEditorException("Definition can not be null");
		// save() and setDynamicValueForExp cast this field to DefinitionEntryImpl, so the parent
		// must be that implementation.
		this.def = parent;
	}
	
	/**
	 * Returns an array of {@link IAliasHolder} objects which can be set as dynamic expressions
	 * in this {@link BaseExpressionEntryImpl} <br>
	 * If the return type of the definition is a DataType of the Vocabulary, the method returns
	 * the Enumerated Data aliases of that DataType, excluding the definition itself,
	 * else all Aliases from the Aliasset that pass the applicable filters
	 * 
	 * @param aliased - Whether alliased member has to be returned
	 * @return - {@link IAliasHolder}[]
	 * @throws RuleEditorException - Throws if any while fetching Aliases from AliasSet
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased) throws RuleEditorException{
		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>();
		DataTypeEntry dataTypeEntry = null;
		try {
			// A lookup failure is only logged at INFO level and leaves dataTypeEntry null. The
			// method then falls back to the general alias list below.
			dataTypeEntry = vocab.getDataType(def.getReturnType());
		} catch (RuleEditorException e) {
			// log the data type not found message
			REAPIActivator.getLogger().log("Unable to get DataType", e, IStatus.INFO);
		}
		if(dataTypeEntry != null){
			List<BaseAlias> enumeratedDataValueList = getChoicesForExpWhoseReturnTypeIsADataType(dataTypeEntry);
			if(dataTypeEntry != null)
				dataType = dataTypeEntry.getName();
			for (BaseAlias baseAlias : enumeratedDataValueList) {
				IAliasHolder ial = new AliasHolder(baseAlias, aliased, dataType);
				// Duplicates are dropped through contains, which relies on the holder's equals.
				if(!aliasHolderList.contains(ial)){
					// The definition's own variable is left out, so a definition is never offered
					// as a dynamic value for itself.
					if(!def.getName().equals(ial.getVariableName()))
						aliasHolderList.add(ial);
				}
			}
			// If nothing matches, this returns an empty array, never null.
			return (IAliasHolder[])aliasHolderList.toArray(new IAliasHolder[0]);
		}else{
			// Without a data type, every alias that passes the type, active and context filters is
			// a candidate.
			List<BaseAlias> allAliases = getAliasListForDynamicValueChoices();
			for (int i = 0; i < allAliases.size(); i++) {
				BaseAlias al = (BaseAlias)allAliases.get(i);
				IAliasHolder ial = new AliasHolder(al,aliased);
				if(!aliasHolderList.contains(ial))
					aliasHolderList.add(ial);
			}
			return (IAliasHolder[])aliasHolderList.toArray(new IAliasHolder[0]);
		}
	}
	
	/**
	 * Returns the list of Aliases that can be used as Alliased / Dynamic value
	 * for this {@link BaseExpressionEntryImpl} instance.
	 * The aliases returned will include Alias Members / Variables <br>
	 * It will apply the applicable filters and returns resultant List.
	 * @return {@link BaseAlias} list usable as Dynamic Values in this BaseExpressionEntryImpl
	 * @throws RuleEditorException - Throws if any while fetching Aliases from AliasSet
	 */
	protected List<BaseAlias> getAliasListForDynamicValueChoices() throws RuleEditorException{
		// The initial capacity of 20 only affects sizing. The list grows as needed.
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>(20);
		// The filters are combined with AND, so an alias must pass every filter added to this one.
		AndAliasFilter filter = new AndAliasFilter();
		String viewingLocale = null; // no specific viewing locale
		// With no expected type, no return-type filter is added, so any active alias passes.
		if (expectedType != null) {
			boolean enableStrictTypeChecking = apiContext.isStrictTypeCheckingEnabled();
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(expectedType,enableStrictTypeChecking);
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(expectedType);
			// if the expected return type is a numeric primitive data type... 
			if(isNumeric && isPrimitive){				
				filter.addFilter(new PrimitiveReturnTypeAliasFilter(
						enableStrictTypeChecking));
				if(!enableStrictTypeChecking){	
					// without strict type checking, accept primitive and wrapper numeric types.
					filter.addFilter(new PrimitiveAndWrapperNumericFilter(expectedType));
				}
				else
					filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
			}
			else{
				filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
			}			
		}		
		if (expectedType != null) {
			boolean enableStrictTypeChecking = apiContext.isStrictTypeCheckingEnabled();
			boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(expectedType,enableStrictTypeChecking);
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(expectedType);
			// if the expected return type is a numeric primitive data type... 
			if(isNumeric && isPrimitive){				
				filter.addFilter(new PrimitiveReturnTypeAliasFilter(
						enableStrictTypeChecking));
				if(!enableStrictTypeChecking){	
					// without strict type checking, accept primitive and wrapper numeric types.
					filter.addFilter(new PrimitiveAndWrapperNumericFilter(expectedType));
				}
				else
					filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
			}
			else{
				filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
			}			
		}
		// Order matters here. The variable query runs before the context filter is added, so the
		// context filter applies only to the second query.
		filter.addFilter(new ActiveAliasFilter());
		allAliases.addAll(getAllowedVariableAliasesList(aSet,viewingLocale,filter));
		filter.addFilter(apiContext.getAliasFilter(aSet));
		// Results are appended without de-duplication. getAliasChoicesForDynamicValue removes
		// duplicate holders.
		allAliases.addAll(AliassetUtil.getAliases(aSet, viewingLocale, filter));
		return allAliases;
	}

	/**
	 * Returns boolean whether DataType is Expected
	 * @return - boolean
	 */
	protected boolean isEnumeratedDataExpected() {
		// An explicit dataType wins. Otherwise the expected type counts only if the alias set
		// knows it as a data type.
		if(dataType != null)
			return true;
		else if(
				AliassetUtil.getDataType(aSet, expectedType) != null)
				return true;
		return false;
	}
	
	/**
	 * Sets the {@link Operator} for this {@link DefinitionExpressionEntryImpl}
	 */
	public void setOperator(String operator){
		super.setOperator(operator);
	}
	
	/**
	 * Saves all the changes done in this {@link DefinitionExpressionEntryImpl} to the 
	 * underneath model objects.<br>
	 */
	public void save() throws RuleEditorException {
		super.save();
		// The expression is added to the definition at most once. newlyAdded is cleared on every
		// save, so later saves only write changes through the base class.
		if(newlyAdded && !isAddedToParent){
			((DefinitionEntryImpl) def).addTheExpressionToDefinition(this);
			isAddedToParent = true;
		}
		newlyAdded = false;		
	}
	
	/**
	 * Sets the dynamic value and takes the expected type from the
	 * current variable of the definition
	 */
	protected void setDynamicValueForExp(IAliasHolder holder)
			throws RuleEditorException {
		super.setDynamicValue(holder);
		// The expected type is replaced after the value is set. It comes from the definition's
		// current variable, and later alias choices filter on this new type.
		expectedType = ((DefinitionEntryImpl)def).getCurrentVariable().getType();
	}
	
	/**
	 * The aliasSet argument is not used. The query always runs against the aSet field.
	 */
	protected List getAllowedVariableAliasesList( AliasSet aliasSet, String viewingLocale, 
			AliasFilter filter ) throws RuleEditorException
	{
		List aliases = AliassetUtil.getAliases( aSet, viewingLocale, filter );
		return aliases;

	}	
	
	/**
	 * clear, addChildToParent and removeChildFromParent have no effect on this entry.
	 */
	public void clear() {
		
	}
	
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}
	
	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi) {
		
	}
	
	/**
	 * This is the definition passed to the constructor and is never null after construction.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return def;
	}
}
