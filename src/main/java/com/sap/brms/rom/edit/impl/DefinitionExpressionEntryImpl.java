/*
 * Represents one expression inside a rule definition and tracks the definition that owns it. It
 * offers the aliases, enumerated values and local variables that may be chosen as a dynamic value,
 * builds argument entries, and saves edits. When a local variable set is present, lookup, argument
 * building, display names and saving handle local variable references here; otherwise they use the
 * superclass behaviour. On the first save a new entry attaches itself to its definition, and later
 * saves do not attach it again.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.ArgumentPiece;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Piece;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreObjecetAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VoidReturnTypeAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class DefinitionExpressionEntryImpl extends BaseExpressionEntryImpl implements Serializable {
	
	/**
	 * Owning definition, never null after construction; several methods cast it to
	 * DefinitionEntryImpl and read its current variable, disallowed variables and generic return
	 * type.
	 */
	protected DefinitionEntry def;
	/**
	 * Snapshot taken by initializeMetaData; isMetaDataModified compares the working copy below
	 * against it.
	 */
	protected DefinitionExpressionMetaData originalDefinitionExpressionMetaData;
	protected DefinitionExpressionMetaData definitionExpressionMetaData;
	private static transient Logger logger = LogManager.getLogger(DefinitionExpressionEntryImpl.class);
	
	/**
	 * Stays null unless the local-variable constructor is used; getArguments, getAliasString,
	 * setArgumentDisplayNames and save fall back to the superclass while it is null.
	 */
	private AliasSet localVarSet = null;
	
	public DefinitionExpressionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry,
			 AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp,
			 boolean isNumeric, String expectedType, String dataType, boolean isRelativedateAllowed,
			 boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed, DefinitionEntry definition) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp,
				isNumeric, expectedType, dataType, isRelativedateAllowed,
				isAbsoluteDateAllowed, isDynamicValueAllowed);
		
		if (definition == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Definition"});
		}
		
		this.def = definition;
	}
	
	public DefinitionExpressionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry,			
			AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, AliasSet localVarSet,  SimpleExp exp,
			boolean isNumeric, String expectedType, String dataType,
			boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed, DefinitionEntry definition)
			throws RuleEditorException {
		// localVarSet must be assigned before initializeAliases so that aSets[3] holds it; the
		// other constructor does not call initializeAliases.
		this (apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp,isNumeric, expectedType, dataType, isRelativedateAllowed,isAbsoluteDateAllowed, isDynamicValueAllowed, definition);
		this.localVarSet = localVarSet;
		initializeAliases();
	}
	
	/**
	 * With an enumerated data type, returns that type's values minus duplicates and the
	 * definition's own variable; otherwise returns the filtered alias list with duplicates
	 * removed.
	 */
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased) throws RuleEditorException {
		projectEntry.getViewingLocale();
		List<IAliasHolder> aliasHolderList = new ArrayList<IAliasHolder>(); 
		
		DataTypeEntry dataTypeEntry=null;
		try{
			// A failed lookup is only logged, and the null data type sends control to the general
			// alias branch below.
			dataTypeEntry = projectEntry.getDataType(def.getReturnType());
		}catch(RuleEditorException e){
			InternalLogger.log(DefinitionExpressionEntryImpl.class, "Unable to get DataType from project"
					, e, Level.INFO, new String[]{"getAliasChoicesForDynamicValue"});
		}
		
		//If enumerated data type value is used, we will return enumerated data type values
		if(dataTypeEntry!=null) {
			// Side effect: the inherited dataType field is overwritten with the data type's name
			// and passed to every holder.
			List<BaseAlias> enumeratedDataValueList = getChoicesForExpWhoseReturnTypeIsADataType(dataTypeEntry);
			//Get dataType name
			if(dataTypeEntry!=null)dataType = dataTypeEntry.getName();
			

	    	for(BaseAlias baseAlias : enumeratedDataValueList)
	    	{
	    		IAliasHolder ial = new AliasHolder(projectEntry, baseAlias, aliased, dataType);
	    		
	    		//To avoid duplicates
	    		//Condition to avoid the variable being def is added to the list
	    		if(!aliasHolderList.contains(ial) && !def.getName().equals(ial.getVariableName())) {
	    			aliasHolderList.add(ial);
	    		}
	    	}
	    	
	    	return aliasHolderList.toArray(new IAliasHolder[0]);	    
		}
		else {
			// This branch skips the self-reference check, because the definition's own variable is
			// filtered out earlier through getDisallowedVariables.
			List<BaseAlias> allAliases = getAliasListForDynamicValueChoices();
				
			for (int i = 0; i < allAliases.size(); i++) {
				
				BaseAlias al = allAliases.get(i);
				IAliasHolder ial = new AliasHolder(projectEntry, al, aliased);
				
				if(! aliasHolderList.contains(ial) )
				{
					aliasHolderList.add(ial);
				}
			}

			return aliasHolderList.toArray(new IAliasHolder[0]);
			
		}//end of else
	}
	
	/**
	 * Builds one AND filter step by step; filters added before a set is read apply to that set, so
	 * the project or ruleset filter added near the end affects only aSet.
	 */
	protected List<BaseAlias> getAliasListForDynamicValueChoices() throws RuleEditorException{
		//prepare list of all the arguments
		
		List<BaseAlias> allAliases = new ArrayList<BaseAlias>(20);
		AndAliasFilter filter = new AndAliasFilter();
		
		String viewingLocale = projectEntry.getViewingLocale();

		ProjectEntryImpl prjEntryImpl = (ProjectEntryImpl)projectEntry;	
		if(prjEntryImpl.isApplicationContextSet()) {
			// The ruleset name is passed as null when the entry belongs directly to a project.
			AliasFilter aFilter = prjEntryImpl.getApplicationContext().getAliasFilter(projectEntry.getProjectName(), rsEntry != null ? rsEntry.getRulesetName() : null);
			if(aFilter != null)
				filter.addFilter(aFilter);
		}
				
		if(expectedType != null) {
			// A void expected type keeps only aliases that the void filter accepts; every other
			// expected type excludes them.
			if("void".equals(expectedType) || "java.lang.Void".equals(expectedType)) {
				filter.addFilter(new VoidReturnTypeAliasFilter());
			}
			else {
				// Without a ruleset, strict type checking stays off.
				boolean enableStrictTypeChecking = false;
				if(rsEntry!= null) enableStrictTypeChecking = rsEntry.isStrictTypeCheckingEnabled();
				filter.addNotFilter(new VoidReturnTypeAliasFilter());
				
				boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(expectedType, enableStrictTypeChecking);
				boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(expectedType);
				
				// A numeric primitive expectation adds the primitive filter plus either the
				// wrapper-aware numeric filter (non-strict) or an exact return-type filter
				// (strict); any other type gets only the return-type filter.
				if (isNumeric && isPrimitive) {
					
					//numeric-primitive and numeric-wrapper
					
					filter.addFilter(new PrimitiveReturnTypeAliasFilter(enableStrictTypeChecking));
					if(!enableStrictTypeChecking){
						filter.addFilter(new PrimitiveAndWrapperNumericFilter(expectedType));
					}
					else {
						filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
					}
				}
				else {
					
					//all objects and strings
					
					filter.addFilter(new ReturnTypeAliasFilter(expectedType, enableStrictTypeChecking));
				}				
			}
		}	
		else {
			//for flow elements, in case expected return type is not mentioned,
			//variables and constants whose return type is java.lang.Object should appear in the list
			filter.addFilter(new IgnoreObjecetAliasFilter());

			// also void type
			filter.addNotFilter(new VoidReturnTypeAliasFilter());
		}
		
		// Applies to every alias set read below.
		filter.addFilter(new ActiveAliasFilter());			
		
		// Collection order: variables, local variables, common variables, then plain aliases;
		// duplicates across sets are kept here and removed by the caller.
		allAliases.addAll(getAllowedVariableAliasesList(varASet, viewingLocale, filter));
		
		if(localVarSet != null)
			allAliases.addAll(getAllowedVariableAliasesList(localVarSet, viewingLocale, filter));
		
		allAliases.addAll(getAllowedVariableAliasesList(commonVarAliasSet, viewingLocale, filter));
		
		// Added only after the variable sets are read, so it narrows aSet aliases alone.
		if (rsEntry == null) {
			filter.addFilter(((ProjectEntryImpl) this.projectEntry).getAliasFilter());
		} else {
			filter.addFilter(((RulesetEntryImpl) this.rsEntry).getAliasFilter());
		}
		allAliases.addAll(aSet.getAliases(viewingLocale, filter));
		
		// When the definition has a concrete generic return type, the list is narrowed to match
		// it; if narrowing fails, a warning is logged and the unnarrowed list is returned.
		DefinitionEntryImpl defImpl = (DefinitionEntryImpl)def;
		GenericTypeEntry gTypeEntry = defImpl.getGenericReturnType();
		if(gTypeEntry != null) {
			AbstractGenericType varGenericReturnType = ((GenericTypeEntryImpl)gTypeEntry).getCurrentGenericType();
			if(varGenericReturnType != null) {
				try {
					return DefaultRuleEditorUtil.getAliasesWithGenericReturnType(allAliases, varGenericReturnType, aSet);
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(), e);
				}
			}
		}
		
		return allAliases;
	}
	
	/**
	 * For local-variable expressions, argument names come from the alias pieces: the nth
	 * ArgumentPiece names argEntries[n], e.g. pieces [text, arg "a", text, arg "b"] set entries 0
	 * and 1 to "a" and "b". Names that are already set are kept, and argEntries must hold at least
	 * as many entries as there are argument pieces.
	 */
	protected void setArgumentDisplayNames(ArgumentEntry [] argEntries) {
		
		if(localVarSet == null)
			super.setArgumentDisplayNames(argEntries);
		
		else {
			Piece [] piecesOfExp = new Piece[0];
			BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, exp);
			if(al != null)
				piecesOfExp = al.getPieces(projectEntry.getViewingLocale());
			
			int argCount = 0;
			for(int i = 0; i < piecesOfExp.length; i++) {
				Piece piece = piecesOfExp[i];
				if(piece instanceof ArgumentPiece) {
					if(((BaseArgumentEntryImpl)argEntries[argCount]).getDisplayName() == null) {
						String displayName = ((ArgumentPiece)piece).getName();
						((BaseArgumentEntryImpl)argEntries[argCount]).setDisplayName(displayName);
					}
					argCount++;
				}
			}
		}
	}
	
	//set operator in super class
	public void setOperator(String operator) {
		super.setOperator(operator);
	}
	
	public void save() throws RuleEditorException {
		
		boolean isSaved = false;
		
		// A local variable reference is saved here from its alias and arguments; any other
		// expression, or one whose alias is not found, goes to super.save.
		if(exp.getType() == SimpleExp.VARIABLE_REFERENCE && localVarSet != null)
		{
			VariableReference vR = exp.getVariableReferenceValue();
			
			Alias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, vR.getPair());
			if(al != null) {
				// saveArguments takes a List, so the argument array is copied into one.
				java.util.List argstoSave = new java.util.ArrayList();
				
				ArgumentEntry[] argstoSaveArray = getArguments();
				
                for (int i = 0; i < argstoSaveArray.length; ++i) {
                    argstoSave.add(argstoSaveArray[i]);
                }

				saveArguments(al, vR, argstoSave);
				
				// The original expression is synchronized before the entry is marked modified, so
				// the saved state becomes the new baseline.
				synchronizeOriginalExp();
				isSaved = true;
				setModified();
			}
		}
		
		if(!isSaved)
			super.save();
		
		// Attaches a new entry to its definition on the first save only; isAddedToParent blocks a
		// second attach and newlyAdded is then cleared.
		if(newlyAdded && !isAddedToParent) {
			((DefinitionEntryImpl)def).addTheExpressionToDefinition(this);
			isAddedToParent = true;
		}
		
		newlyAdded = false;
	}
	
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		super.operateRecursively(operation);
	}
	
	protected void setDataType(String dataType) {
		super.setDataType(dataType);
	}
	
	/**
	 * Without a data type, the expected type stands in.
	 */
	protected String getDataType() {
		if(this.dataType == null) {
			return this.expectedType;
		}
		return this.dataType;
	}

	protected void setStaticValueForExp (String expType, String value) throws RuleEditorException {
		super.setStaticValueForExp(expType, value);
	}
	
	/**
	 * A name found in the local variable set becomes a direct variable reference whose Java type
	 * is the alias return type; the cached argument entries are cleared so getArguments rebuilds
	 * them.
	 */
	protected void setDynamicValueForExp(String alias)throws RuleEditorException {
		String viewingLocale = projectEntry.getViewingLocale();
		//If alias is from the local variable list, reference it directly
		if(localVarSet != null && localVarSet.getAlias(alias, viewingLocale) != null) {
			Alias al = localVarSet.getAlias(alias, viewingLocale);
			VariableReference vRef = RuleEditorHelper.createVariableReference(al);
			exp.setVariableReferenceValue(vRef);
			String javaType = al.getReturnType();
			exp.setJavaType(javaType);
			argumentEntries.clear();
		}
		else {
			//Set expectedType to the type of variable with which it is compared
			Variable var = ((DefinitionEntryImpl)def).getCurrentVariable();
			if ( var != null) {
				expectedType = var.getType();
			}
			
			super.setDynamicValueForExp(alias);
		}
	}
	
	/**
	 * Unlike the String overload, this sets expectedType after the superclass call and reads the
	 * current variable without a null check.
	 */
	protected void setDynamicValueForExp(IAliasHolder holder) throws RuleEditorException {
		super.setDynamicValue(holder);
		expectedType = ((DefinitionEntryImpl)def).getCurrentVariable().getType();
	}
	
	protected boolean isMetaDataModified() {
		return !definitionExpressionMetaData.equals(originalDefinitionExpressionMetaData);
	}
	
	/**
	 * The original records the primitive value as text, the operator and both types; the working
	 * copy is a clone, so edits to it make isMetaDataModified return true.
	 */
	protected void initializeMetaData(SimpleExp exp, String dataType, String expectedDataType)throws RuleEditorException
	{
		originalDefinitionExpressionMetaData = new DefinitionExpressionMetaData(exp.getPrimitiveValue().toString(), exp.getOperator(), dataType, expectedDataType);
		definitionExpressionMetaData = (DefinitionExpressionMetaData) originalDefinitionExpressionMetaData.clone();
	}
	
	/**
	 * Enumerated data is expected when a data type is set or when aSet knows a data type named by
	 * the expected type.
	 */
	protected boolean isEnumeratedDataExpected() {
		if(this.dataType != null)
			return true;
		if(aSet.getDataType(expectedType) != null)
			return true;
		return false;
	}
	
	/**
	 * Walks backwards so that removals do not shift entries still to be visited. It drops aliases
	 * whose variable the definition disallows and aliases that have neither a member name nor a
	 * variable name.
	 */
	protected List getAllowedVariableAliasesList(AliasSet varAliasSet, String viewingLocale, AliasFilter filter) throws RuleEditorException {		
		
			List varAliases = varAliasSet.getAliases(viewingLocale, filter);
			List disallowed = ((DefinitionEntryImpl)def).getDisallowedVariables();
			for(int i = varAliases.size() - 1; i >= 0; i--) {
				Alias al = (Alias)varAliases.get(i);
				String varName = al.getVarName();
				//varName can be null, so it is checked before the lookup
				if(varName!=null && disallowed.contains(varName))
					varAliases.remove(i);
				if (al.getMemberName() == null && varName == null) {
					varAliases.remove(i);
				}
			}
			return varAliases;
		}
	
	/**
	 * For local-variable expressions, builds argument entries once from the ROM arguments and
	 * caches them in argumentEntries; primitive expressions have no arguments.
	 */
	public ArgumentEntry[] getArguments() throws RuleEditorException {
		
		if(localVarSet == null)
			return super.getArguments();
		
		if(exp.getType() == SimpleExp.PRIMITIVE)
			return new ArgumentEntry[0];
		
		if (argumentEntries.size() == 0) {
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext)
					.getReFactory();
			java.util.List args = getROMArgumentsList();
			
			for (int i = 0; i < args.size(); i++) {
				Argument arg = (Argument) args.get(i);
				// An argument whose text form is empty is flagged so that the factory creates an
				// empty entry.
				boolean isArgEmpty = (arg.toString().length() == 0) ? true : false;
				ArgumentEntry argEntry = factory.createFlowExpressionArgumentEntry(apiContext,
						projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, localVarSet, arg, this, i,
						isArgEmpty);
				argumentEntries.add(argEntry);
			}
		}
		ArgumentEntry[] argEntries = (ArgumentEntry[]) argumentEntries
				.toArray(new ArgumentEntry[0]);

			// Display names are filled on every call, but only names still null are changed.
			if(argEntries.length > 0) {
				setArgumentDisplayNames(argEntries);
			}
			return argEntries;
		}
	
	/**
	 * Does nothing for this entry.
	 */
	public void clear() {
		
	}
	
	public void addChildToParent(RuleEditorAPIBaseInterface child) {

	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {

	}
	
	/*
	 * Resets the alias sets used for alias lookup: aliases, variables,
	 * common variables and local variables.
	 */
	public void initializeAliases() {
		// Slot order is fixed: aliases, variables, common variables, local variables; slot 3 is
		// null when no local set was given.
		aSets = new AliasSet[4];
		aSets[0] = aSet;
		aSets[1] = varASet;
		aSets[2] = commonVarAliasSet;
		aSets[3] = localVarSet;
	}
	
	public String getAliasString() {
		
		if(localVarSet == null)
			return super.getAliasString();
		
		// Static expressions have no alias, so null is returned; a dynamic expression whose alias
		// is not found also yields null.
		if (!isStatic()) {
			String viewingLocale = projectEntry.getViewingLocale();
			BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet, varASet, localVarSet, exp);
			return al != null ? al.getAliasName(viewingLocale) : null;
		}
		return null;
	}
	
	/**
	 * Returns the owning definition only when it also implements the base editor interface.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		if (def instanceof RuleEditorAPIBaseInterface) {
			return def;
		}
		return null;
	}
	
}
