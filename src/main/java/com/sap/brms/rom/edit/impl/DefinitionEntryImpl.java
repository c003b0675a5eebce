/*
 * Wraps one variable definition so a rule editor can change it and later commit or discard the
 * changes. Edits go to a working clone (`variable`), while `originalVariable` keeps the last saved
 * state. `getValueEntries` builds expression entries lazily from the working value and caches them
 * in `valueEntries`. `save` validates those entries, rebuilds the value, copies the clone back
 * into `originalVariable` and registers the definition with its ruleset or shared resource.
 * `abandonChanges` restores the clone from the saved copy. Name, type and value are also mirrored
 * into initial and working metadata snapshots, which drive change detection and `equals`.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Instances are Serializable, but the logger is static and transient, so it is never part of the
 * serialized state.
 */
public class DefinitionEntryImpl implements DefinitionEntry,
		AbstractRuleEditorOperations, Serializable {
	/**
	 * Must be a `BaseRuleEditorAPIContext`, because `createDefinitionExpression` casts it to that
	 * type to reach the factory.
	 */
	protected RuleEditorAPIContext apiContext;   
	/**
	 * Last saved state, returned by `getVariable`. `save` replaces it with a clone of `variable`.
	 * The two flow-ruleset constructors leave it null, so `abandonChanges` has nothing to restore
	 * for them.
	 */
	protected Variable originalVariable;
	/**
	 * Working copy that every setter changes. It only reaches `originalVariable` through
	 * `cloningOnSave`.
	 */
	protected Variable variable;
	protected ProjectEntry projectEntry;
	protected SharedResourceEntry sharedResEntry;
	protected RulesetEntry rulesetEntry;
	protected AliasSet aSet;
	protected AliasSet varASet;
	protected AliasSet commonVarASet;
	/**
	 * The three alias sets passed together to rendering helpers. The shared-resource constructor
	 * stores them in a different order (common set at index 1, variable set at index 2) from the
	 * other constructors.
	 */
	protected AliasSet[] aSets;
	/**
	 * Cached type of the working variable, compared in `setReturnType` to decide whether the value
	 * must be reset. It starts as "" in the flow constructors, so the first `setReturnType` call
	 * with a real type always triggers a reset there.
	 */
	protected String varType = "";
	/**
	 * When true, the first successful save adds this definition to its parent, and
	 * `abandonChanges` removes it from the parent.
	 */
	protected boolean newlyAdded;
	protected boolean isCommonDef;
	/**
	 * Cache of `ExpressionEntry` objects for the value. An empty list means `getValueEntries`
	 * rebuilds it from the working value on the next call.
	 */
	protected List /* <ExpressionEntry> */valueEntries;
	/**
	 * Entries created by `addExpression` but not yet confirmed through
	 * `addTheExpressionToDefinition`. `save` leaves these out and then drops them.
	 */
	protected List newlyAddedDefEntries;
	/**
	 * Names filled by `getDisallowedVariables` and read by `isThisDefAllowed` to cut the reference
	 * search short.
	 */
	protected List disallow;
	protected boolean isModified;
	private PropertiesEntry props;	
	/**
	 * Snapshot of type, name and value taken at initialization. `isMetaDataModified` compares the
	 * working snapshot against it.
	 */
	protected DefinitionMetaData initialDefinitionMetaData;
	protected DefinitionMetaData workingDefinitionMetaData;
	
	 /**
	  * Type names that `setName` rejects as definition names after trimming.
	  */
	 public static final String[] primitiveReturnType = 
	 {"int","short","byte","long","boolean","double","float","char",
	  "java.lang.String"};
	 
	/**
	 * Set only by the four-argument flow-ruleset constructor.
	 */
	protected LocalVariable lVar = null;
	
	private static transient Logger logger = LogManager.getLogger(DefinitionEntryImpl.class);
	
	/**
	 * Set by `abandonChanges` on a newly added definition, so that a later `addingToParent` does
	 * not add it back to the parent.
	 */
	protected boolean isAbandonChangesCalled = false;

	/**
	 * Controls whether `checkNamingConflictForNormalDef` also checks the owning ruleset in
	 * addition to the shared resource.
	 */
	private boolean checkForUniquenessOfNameInEntireProject = true;
    
    /**
     * Generic return type entry. `save` copies it into the working variable through
     * `setVariableGenericType`.
     */
    protected GenericTypeEntry genericReturnType = null;

	/**
	 * Builds an empty definition for a flow ruleset. No variable exists yet, so `variable` and
	 * `originalVariable` start null and must be supplied before any method reads them. A null
	 * context or ruleset throws a `RuleEditorException`. The ruleset must be a
	 * `FlowRulesetEntryImpl`, because it is cast to that type.
	 */
	protected DefinitionEntryImpl(RuleEditorAPIContext apiContext, FlowRulesetEntry frs,
			boolean newlyAdded)
			throws RuleEditorException {
		super();
		if (apiContext == null) {
			throw new RuleEditorException( MessageID.ARG_NULL_1_ARG, new String[] { "RuleEditoAPIContext" } );
		}
		this.apiContext = apiContext;
		if (frs == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "FlowRuleset" });
		}
		this.rulesetEntry = (FlowRulesetEntryImpl) frs;
		this.originalVariable = null;
		this.variable = null;
		this.projectEntry = frs.getProjectEntry();
		this.aSet = frs.getAliasSet();
		this.varASet = frs.getVarAliasSet();
		this.commonVarASet = ((FlowRulesetEntryImpl) frs).getCommonVarAliasSet();
		// Index order here is the ruleset alias set, then the variable alias set, then the common
		// variable alias set.
		this.aSets = new AliasSet[3];
		this.aSets[0] = aSet;
		this.aSets[1] = varASet;
		this.aSets[2] = commonVarASet;
		this.newlyAdded = newlyAdded;
		this.isAbandonChangesCalled = false;
		this.valueEntries = new ArrayList();
		this.newlyAddedDefEntries = new ArrayList();
		this.disallow = new ArrayList();
        if(!newlyAdded){
            initializeGenericType();
        }
	}

	/**
	 * Makes only called for Local variable ..
	 * 
	 * @param apiContext
	 * @param frs
	 * @param newlyAdded
	 * @param var
	 * @throws RuleEditorException
	 */
	protected DefinitionEntryImpl(RuleEditorAPIContext apiContext,
			FlowRulesetEntry frs, boolean newlyAdded, LocalVariable var)
			throws RuleEditorException {
		super();
		if (apiContext == null) {
			throw new RuleEditorException( MessageID.ARG_NULL_1_ARG, new String[] { "RuleEditoAPIContext" } );
		}
		this.apiContext = apiContext;
		if (frs == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "FlowRuleset" });
		}
		this.rulesetEntry = (FlowRulesetEntryImpl) frs;
		this.originalVariable = null;
		this.variable = null;
		this.projectEntry = frs.getProjectEntry();
		this.aSet = frs.getAliasSet();
		this.varASet = frs.getVarAliasSet();
		this.commonVarASet = ((FlowRulesetEntryImpl) frs).getCommonVarAliasSet();
		this.aSets = new AliasSet[3];
		this.aSets[0] = aSet;
		this.aSets[1] = varASet;
		this.aSets[2] = commonVarASet;
		this.newlyAdded = newlyAdded;
		this.lVar = var;
		this.isAbandonChangesCalled = false;
		this.valueEntries = new ArrayList();
		this.newlyAddedDefEntries = new ArrayList();
		this.disallow = new ArrayList();
        if(!newlyAdded){
            initializeGenericType();
        }
	}
	
	/**
	 * Convenience form that builds a definition which is not newly added.
	 */
	public DefinitionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rs, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarASet, Variable var, boolean isCommonDef) throws RuleEditorException {
		this(apiContext, projectEntry, rs, aSet, varASet, commonVarASet, var, isCommonDef, false);
	}
	
	/**
	 * Wraps an existing variable. There are no null checks: `var` must be non-null, because its
	 * type is read right away. If cloning fails, the error is only logged and `variable` stays
	 * null.
	 */
	public DefinitionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rs, AliasSet aSet,
			AliasSet varASet, AliasSet commonVarASet, Variable var, boolean isCommonDef, boolean isNewlyAdded) throws RuleEditorException {
		super();
		this.apiContext = apiContext;
		this.projectEntry = projectEntry;
		this.rulesetEntry = rs;
		this.aSet = aSet;
		this.varASet = varASet;
		this.commonVarASet = commonVarASet;
		this.aSets = new AliasSet[3];
		this.aSets[0] = aSet;
		this.aSets[1] = varASet;
		this.aSets[2] = commonVarASet;
		this.isCommonDef = isCommonDef;
		this.originalVariable = var;
		this.varType = originalVariable.getType();
		try {
			this.variable = (Variable) originalVariable.clone();
		}
		catch (CloneNotSupportedException cnse) {
			logger.warn( cnse.getLocalizedMessage(), cnse);

		}
		this.newlyAdded = isNewlyAdded;
		this.isAbandonChangesCalled = false;
		this.valueEntries = new ArrayList();
		this.newlyAddedDefEntries = new ArrayList();
		this.disallow = new ArrayList();
		// Runs after the clone is made, because both `getValueEntries` and `initializeMetaData`
		// read the working variable. `initializeMetaData` also needs a non-null value to build its
		// string snapshot.
		getValueEntries();
		initializeMetaData();
        initializeGenericType();
	}
	
	/**
	 * Builds a definition owned by a shared resource. `rulesetEntry` stays null, so the parent
	 * operations, the lookups and `getDisallowedVariables` all use `sharedResEntry`. The variable
	 * alias set is a new, empty `AliasSet`.
	 */
	public DefinitionEntryImpl(RuleEditorAPIContext apiContext,SharedResourceEntry sharedResEntry, Variable var, boolean isNewlyAdded) throws RuleEditorException {
		super();
		this.apiContext = apiContext;
		this.sharedResEntry = sharedResEntry;
		this.projectEntry = sharedResEntry.getProjectEntry();
		this.aSet = projectEntry.getProjectAliasSet();
		this.aSets = new AliasSet[3];
		this.aSets[0] = aSet;
		this.varASet = new AliasSet();
		this.isCommonDef = true;
		this.commonVarASet = sharedResEntry.getSharedResourceAliasSet();
		this.aSets[1] = commonVarASet;
		this.aSets[2] = varASet;
		this.originalVariable = var;
		this.varType = originalVariable.getType();
		try {
			this.variable = (Variable) originalVariable.clone();
		}
		catch (CloneNotSupportedException cnse) {
			logger.warn( cnse.getLocalizedMessage(), cnse);
		}
		this.newlyAdded = isNewlyAdded;
		this.isAbandonChangesCalled = false;
		this.valueEntries = new ArrayList();
		this.newlyAddedDefEntries = new ArrayList();
		this.disallow = new ArrayList();
		getValueEntries();
		initializeMetaData();
        initializeGenericType();
	}

    /**
     * Wraps the saved variable's generic return type, if it has one, in an entry bound to `aSet`.
     * When there is no saved variable, or it has no generic type, `genericReturnType` is left
     * unchanged.
     */
    protected void initializeGenericType()
    {
        if(originalVariable != null){
            AbstractGenericType varGenericType = originalVariable.getGenericReturnType();
            if(varGenericType != null){
                genericReturnType = new GenericTypeEntryImpl(varGenericType,
                        this.aSet, false);
            }
        }
    }
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getRulesetEntry()
	 */
	public RulesetEntry getRulesetEntry() {
		return rulesetEntry;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getProjectEntry()
	 */
	public ProjectEntry getProjectEntry(){		
		return this.projectEntry;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getVariable()
	 */
	public Variable getVariable() {
		// Returns the saved copy, not the working one, so unsaved edits are not visible here.
		return originalVariable;
	}
	
	/**
	 * Returns the working clone, which holds any unsaved edits.
	 */
	public Variable getCurrentVariable(){
		return variable;
	}


	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#isCommonDefinition()
	 */
	public boolean isCommonDefinition(){		
		return isCommonDef;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#isDefinitionVariableType()
	 */
	public boolean isDefinitionVariableType(){
		
		// Reads the assignable flag from the working variable, so a `makeDefinitionAssignable`
		// call shows here before it is saved.
		return variable.isAssignable();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getName()
	 */
	public String getName() {
		return getVariableName();
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#setName(java.lang.String)
	 */
	public void setName(String name) throws RuleEditorException {
		// Checks run in order: null, the reserved type names, entity-name rules, alias-name
		// clashes in each of the three alias sets, and then naming conflicts with other
		// definitions. Any failure throws before anything changes. Only the working variable and
		// the working metadata are updated. For example, " int " is trimmed to "int" and rejected
		// as reserved.
		if (name == null) {
			throw new RuleEditorException( MessageID.ARG_NULL_1_ARG, new String[] { "Definition Name" });
				
		}
		name = name.trim();
        if(Arrays.asList(DefinitionEntryImpl.primitiveReturnType).contains(name)) 
         {  
           throw new RuleEditorException("Reserved Word is not allowed");
         }
		/**
		 * Should have a condition to check the Entity Name..;
		 */
		RuleEditorHelper.checkEntityName(name,false);
		RuleEditorHelper.checkAliasNameValidation(aSet, name, projectEntry.getViewingLocale());
		RuleEditorHelper.checkAliasNameValidation(commonVarASet, name, projectEntry.getViewingLocale());
		RuleEditorHelper.checkAliasNameValidation(varASet, name, projectEntry.getViewingLocale());
		
		checkNamingConflictForNormalDef(name);
		
		variable.setName(name);
		workingDefinitionMetaData.name = name;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getReturnType()
	 */
	public String getReturnType() {
		// Array types are converted by `ArrayHelper` into their display form. Any other type is
		// returned unchanged.
		String retType = variable.getType();
		
		//HACK:
		//fix to display for alias name string for an array type.
		boolean isArrayType = ArrayHelper.isArrayType( retType );
		if( isArrayType )
			return ArrayHelper.getDisplayStringForArrayType( retType );
		else
			return retType; // if not an array type, return the typical type.
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#setReturnType(java.lang.String)
	 */
	public void setReturnType(String type) {
		// A failed data type lookup is logged and leaves `dataType` null, which sends the method
		// to the non-data-type branches. A null type does nothing. The value is reset only when
		// the internal type differs from `varType`. For example, calling `setReturnType("int")`
		// when `varType` is already "int" changes nothing.
		DataTypeEntry dataType=null;
		try {
			dataType = projectEntry.getDataType(type);
		} catch (RuleEditorException e) {
			logger.warn( e.getLocalizedMessage(), e);
		}
		if (type!=null) {
			
			//HACK:
			//check if the type is an array type
			boolean isArrayType = type.endsWith("]");
			
			//HACK:
			//convert that into its corresponding internal representation ( usually followed by "[]")
			String actualType = isArrayType ? ArrayHelper.getArrayTypeForDisplayString( type ): type;
			
			SimpleExp defaultExp = null;
			if (!varType.equals(actualType)) {
							
				setVariableType(actualType);
				varType = actualType;
				// A default value is chosen in this order: a primitive default for primitive-like
				// types, a date default for date types, then the first enumerated value of a data
				// type, and finally an alias fallback for all other types.
				if (PrimitiveUtil.canBeTreatedAsPrimitive(actualType)) {
					String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
					defaultExp = new SimpleExp(new Primitive(defaultValue));
				}
				else{
					boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(actualType);
					if(isDateType){
						String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
						defaultExp = new SimpleExp(new Primitive(defaultValue));
					}
					else if(dataType!=null){
						EnumeratedDataEntry[] enumeratedDatas = dataType.getEnumeratedDatas();
						if(enumeratedDatas.length>0){
							String value = enumeratedDatas[0].getValue();
							// A static enumerated value is used as a literal. Otherwise the value
							// is resolved as an alias across the three sets, and if no `Alias` is
							// found the type's primitive default is used.
							if(enumeratedDatas[0].isStatic()){
								defaultExp = new SimpleExp(new Primitive(value));
							}
							else{
								BaseAlias a = RuleEditorHelper.getAlias(aSet, varASet,commonVarASet, projectEntry.getViewingLocale(), value);
								if(a!=null && a instanceof Alias){
									defaultExp = RomFactory.createExpression((Alias)a);
								}
								else{
									String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
									defaultExp = new SimpleExp(new Primitive(defaultValue));
								}
							}
						}
						else{
							String defaultValue = RuleEditorHelper.getDefaultValueForType(actualType);
							defaultExp = new SimpleExp(new Primitive(defaultValue));
						}
					}
					else{
						// For object types without a data type, the default is the alias found for
						// a fixed class-and-member pair. If that lookup fails, the alias named
						// "null" from the project or ruleset is used instead.
						Alias al = RuleEditorHelper.getAlias(aSet, varASet,
								commonVarASet, new ClassAndMemberPair(
										"com.sap.brms.qrules.network.ConnUtil", "onull"));
						if (al == null) {
							BaseAlias baseAlias = RuleEditorHelper.getAlias(
									this.projectEntry, this.rulesetEntry,
									"null");
							if(baseAlias!=null && baseAlias instanceof Alias) {
							     al=(Alias)baseAlias;
							}
						}
						defaultExp = RomFactory.createExpression(al);
					}
				}
				/**
				 * set the  variable type is Data Type
				 */
				if(dataType!=null){
					defaultExp.setJavaType(dataType.getBaseType());
				}	
				else{
					defaultExp.setJavaType(actualType);
				}
				workingDefinitionMetaData.returntype = actualType;
				setRHSValue(defaultExp);
				/*
				 * We are modifing the Return Type, so we are clearing the old Value Entries...
				 */
				valueEntries.clear();
			}
		}
	}

    /**
     * Copies the current generic type from `genericReturnType` into the working variable. `save`
     * calls this before `cloningOnSave` so that the saved copy also gets the generic type.
     */
    protected void setVariableGenericType() throws RuleEditorException
    {
        if(genericReturnType != null){
            AbstractGenericType gType = ((GenericTypeEntryImpl)genericReturnType).getCurrentGenericType();
            variable.setGenericReturnType(gType);
        }
    }
    
    /**
     * A null argument clears the generic type. Otherwise `setReturnType` runs first, which may
     * reset the value if the raw type changed. Then a parameterized type is built using the type
     * variables of the matching class in `aSet`, if that class exists and has any. The new entry
     * replaces any previous one and is returned.
     */
    public GenericTypeEntry setGenericReturnType(String returnType) throws RuleEditorException
    {
        if(returnType == null){
            genericReturnType = null;
        } else {
            //set returnType if it is not set
            this.setReturnType(returnType);
            ParameterizedType paramType = new ParameterizedType();
            Clazz clazz = aSet.getClazz(returnType);
            if(clazz != null)
            {
                List typeVars = clazz.getTypeVars();
                if(typeVars != null && typeVars.size() > 0){
                    paramType.addAllTypeArgs(typeVars);
                }
            }
            genericReturnType = new GenericTypeEntryImpl(paramType,
                    this.aSet, true);
            genericReturnType.setRawClassName(returnType);
        }
        return genericReturnType;
    }
    
    public GenericTypeEntry getGenericReturnType()
    {
        return genericReturnType;
    }
	/**
	 * gets the Alias for String (alias string)
	 * 
	 * @param aliasString
	 * @return
	 */
	protected BaseAlias getAlias( String  aliasString){
		// Looks the alias string up through the project and the ruleset.
		return RuleEditorHelper.getAlias(projectEntry,rulesetEntry, aliasString);
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getValueString()
	 */
	public String getValueString() {
		
		// Renders the working value with alias names in the project's viewing locale, using the
		// data type entry when there is one.
		return RuleEditorHelper.getAliasedString(getRHSValue(),aSets,projectEntry.getViewingLocale(),getDataTypeEntry());
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getValueEntries()
	 */
	public ExpressionEntry[] getValueEntries() throws RuleEditorException {
		// Returns the cache when it is non-empty. Otherwise it rebuilds the cache from the working
		// value. A null value, or an empty single `SimpleExp`, returns an empty array and leaves
		// the cache empty, so the next call tries again. Any value that is not a `SimpleExp` is
		// treated as a `SimpleExpList`.
		if (valueEntries.size() != 0) {
			
			return (ExpressionEntry[]) valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
		}
		else{
			valueEntries.clear();
			String type = varType;
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			Expression exp = getRHSValue();
			DataTypeEntry dEntry   = getDataTypeEntry();
			String  dataTypeName = null;
			if(dEntry!=null){
				dataTypeName = dEntry.getName();
			}
			ExpressionEntry entry;
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			
			if(exp!=null){
				if (exp instanceof SimpleExp) {
					SimpleExp sexp = (SimpleExp) exp;
					if(sexp.isEmpty()){
						return new  ExpressionEntry[0];
					}
					entry = createDefinitionExpression(sexp,isNumeric, type,dataTypeName,false,isDateType,true);
					valueEntries.add(entry);
				}
				else{
					List sexps = ((SimpleExpList) exp).getList();
					for (int i = 0; i < sexps.size(); i++) {
						SimpleExp sexp = (SimpleExp) sexps.get(i);
						// For date types, the first list element allows absolute dates and dynamic
						// values, and later elements allow only relative dates. For a
						// three-element date list, index 0 gets (relative false, absolute true,
						// dynamic true) and indexes 1 and 2 get (true, false, false). For non-date
						// types, the date flags are false and dynamic values are allowed.
						boolean isRelativeDateAllowed = isDateType && (i == 0? false:true);
						boolean isAbsoluteDateAllowed = isDateType && (i == 0? true:false);
						boolean isDynamicValueAllowed = isDateType ? (isDateType && (i == 0? true:false)) : true;
						entry = createDefinitionExpression(sexp,isNumeric, type,dataTypeName, isRelativeDateAllowed, 
								isAbsoluteDateAllowed, isDynamicValueAllowed);
						valueEntries.add(entry);
					}
				}
			}
		return (ExpressionEntry[]) valueEntries.toArray(new ExpressionEntry[valueEntries.size()]);
		}
	}
	
	/**
	 * @param sexp
	 * @param isNumeric
	 * @param type
	 * @param dataType 
	 * @param isAbsoluteDateAllowed
	 * @param isDynamicValueAllowed
	 * @return ExpressionEntry
	 * @throws RuleEditorException
	 */
	protected ExpressionEntry createDefinitionExpression(SimpleExp sexp,
			boolean isNumeric, String type, String  dataType, boolean isRelativeDateAllowed, 
			boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed) throws RuleEditorException {
		// Entries come from the context's factory, with this definition passed in as their owner.
		ExpressionEntry entry ;
		RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		entry = factory.createDefinitionExpressionEntry(apiContext,projectEntry,rulesetEntry,aSet,
						varASet,commonVarASet,sexp,isNumeric,type,dataType, isRelativeDateAllowed, 
						isAbsoluteDateAllowed, isDynamicValueAllowed,this);
		return entry;
	}
	
	/**
	 * Makes sure the cache is built, then confirms an entry added by `addExpression`, so that the
	 * next `save` includes it.
	 */
	protected void addTheExpressionToDefinition(ExpressionEntry expressionEntry)
			throws RuleEditorException {
		getValueEntries();
		newlyAddedDefEntries.remove(expressionEntry);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#addExpression(int)
	 */
	public ExpressionEntry addExpression(int index) throws RuleEditorException {
		ExpressionEntry[] entries = getValueEntries();
		if (entries==null) {
			return null;
		}
		int size = entries.length;
		if (index < 0 || index > size) {
			throw new RuleEditorException( MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index), String.valueOf(size)});
		}
		if (canValueBeComplex()) {
			String type = varType;
			SimpleExp defaultExp = null;
			boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
			
			boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(type);
			// For date types, added entries allow only relative dates, with no absolute or dynamic
			// values. For other types, dynamic values are allowed.
			boolean isRelativeDateAllowed = isDateType && (isDateType? true:false);
			boolean isAbsoluteDateAllowed = isDateType && (isDateType? false:false);
			boolean isDynamicValueAllowed = isDateType ? (isDateType && (isDateType? false:true)) : true;
			DataTypeEntry entry = getDataTypeEntry();
			String dataTypeName = null;
			/*if alias for the return type exist then that will be set as as Default ;
			 * Or  default default value for the return type ( Data Type NAme ) is 
			 * created */
			if (entry != null) {
				isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(entry
						.getBaseType());
				defaultExp = createDefaultExpForVarWhoseReturnTypeIsDataType(entry.getName());
				dataTypeName = entry.getName();
			}
			else {
				isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
				String defaultValue = RuleEditorHelper.getDefaultValueForType(type);
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
			}
			ExpressionEntry ete = createDefinitionExpression(defaultExp,
					isNumeric, type,dataTypeName, isRelativeDateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
			((BaseExpressionEntryImpl)ete).setNewlyAdded(true);
			valueEntries.add(index, ete);
			newlyAddedDefEntries.add(ete);
			return ete;
		}
		else{
			throw new RuleEditorException("Value cannot have complex expressions");
		}

		
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getExpression(int)
	 */
	public ExpressionEntry getExpression(int index) throws RuleEditorException {
		ExpressionEntry[] entries = getValueEntries();
		int size = entries.length;
		if (index < 0 || index >= size) {
			throw new RuleEditorException( MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE, new String[] { String.valueOf(index), String.valueOf(size)});
		}
		return entries[index];
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#deleteExpressionFromValue(com.sap.brms.rom.edit.ExpressionEntry)
	 */
	public void deleteExpressionFromValue(ExpressionEntry exp) {
		if(valueEntries.size()==1){
			throw new UnsupportedOperationException("There should be atleast one Expression for Definition Value.");
		}
		valueEntries.remove(exp);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#canValueBeComplex()
	 */
	public boolean canValueBeComplex()throws RuleEditorException {
		String type = varType;
		if(type==null){
			return false;
		}
		if (aSet.getDataType(type) != null) {
			return false;
		}
		ExpressionEntry[] expArray = getValueEntries();
		if(PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length>0){
			return !expArray[0].isStatic();
		}
		else if(PrimitiveUtil.canBeTreatedAsDate(type) && expArray.length==0){
			return true;
		}
		else{	
		return PrimitiveUtil.canBeTreatedAsNumeric(type);
	}
	}
	
	/**
	 * Commits the edits. Unconfirmed new entries are left out, the rest are validated, and the
	 * value is rebuilt as one `SimpleExp` or as a `SimpleExpList` in cache order. Having no
	 * entries left throws. Then the working variable and metadata are updated, the cache is
	 * reduced to the saved entries, and the generic type is applied. Finally the clone is copied
	 * into `originalVariable`, the parent is told, and the definition is marked modified.
	 */
	public void save() throws RuleEditorException {
	
		getValueEntries();       
			
		
		List expressionsTobeSaved = new ArrayList();
		expressionsTobeSaved.addAll(valueEntries);
		expressionsTobeSaved.removeAll(newlyAddedDefEntries);
		boolean isValid=false;
		try {
			isValid = Validator.isAValidComplexExpression((ExpressionEntry[]) expressionsTobeSaved.toArray(new ExpressionEntry[0]));
		} catch (RuleEditorException reoe) {
			// Any validation exception is replaced by the generic invalid-expression error, and
			// the original cause is not attached.
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Expression"});
		}
		if(!isValid){
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { "Expression"});
		}
		
		if(expressionsTobeSaved.size() > 0){
			// Only the first saved entry has its operator reset, since it is the head of the
			// value.
			BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl)expressionsTobeSaved.get(0);
			exp.resetOperator();
		}	
		Expression value = null;
		
		if (expressionsTobeSaved.size() == 1) {
			value = ((BaseExpressionEntryImpl)expressionsTobeSaved.get(0)).getExp();
		}
		else if(expressionsTobeSaved.size() > 1){
			value = new SimpleExpList();
			for(int i=0;i<expressionsTobeSaved.size();i++){
				BaseExpressionEntryImpl expEntry = (BaseExpressionEntryImpl)expressionsTobeSaved.get(i);
				SimpleExp exp = expEntry.getExp();
				((SimpleExpList) value).addToList(exp);
			}
		}
		else{
			logger.error("Value must contain atleast one Expression");
			throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2,new String[]{"Value","Expression"});
		}
		
		workingDefinitionMetaData.value = value.toString();
		setRHSValue(value);
		newlyAddedDefEntries.clear();
		valueEntries.clear() ;
		// After saving, the cache holds exactly the entries that were saved. Entries that were
		// never confirmed are gone.
		valueEntries.addAll(expressionsTobeSaved);
        setVariableGenericType();
		cloningOnSave();
		/*
		 * Add to ruleset conditionally
		 */
		addingToParent();
		setModified();
	}
	
	/**
	 * Visits this definition first, then each cached value entry. If the cache is empty at that
	 * moment, no entries are visited.
	 */
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		operation.operateOnDefinition(this);
		for(int i=0;i<this.valueEntries.size();i++){
			BaseExpressionEntryImpl  baseExpressionEntryImpl = (BaseExpressionEntryImpl)valueEntries.get(i);
			baseExpressionEntryImpl.operateRecursively(operation);
			
		}
	}
	
	/**
	 * Rebuilds the working clone and `varType` from the saved copy and resets the working
	 * metadata, but keeps the earlier initial snapshot, so `isMetaDataModified` still compares
	 * against the first state. A newly added definition is also removed from its parent and
	 * flagged so it is not added again. The cache is cleared so entries rebuild from the restored
	 * value.
	 */
	public void abandonChanges() throws RuleEditorException {
		logger.debug("DEIMPL:424 , called ");
		try {
			if (originalVariable != null) {

				variable = (Variable) originalVariable.clone();
				varType = variable.getType();
				DefinitionMetaData initial = initialDefinitionMetaData;
				initializeMetaData();
				initialDefinitionMetaData = initial;
			}
		}
		catch (CloneNotSupportedException cnse) {
			logger.warn( cnse.getLocalizedMessage(), cnse);
		}
		if (newlyAdded) {
			isAbandonChangesCalled = true;
			removeFromParent();
		}
		valueEntries.clear();
	}

	/**
	 * Requires `rulesetEntry` to implement `RuleEditorAPIBaseInterface`, because it is cast to
	 * that interface.
	 */
	protected void removeFromParent() throws RuleEditorException {
		((RuleEditorAPIBaseInterface)rulesetEntry).removeChildFromParent(this);
	}

	protected String getVariableName() {
		return variable.getName();
	}

	protected void setVariableType(String type) {
		variable.setType(type);
	}
	
	/**
	 * All value reads and writes in this class go through this method and `getRHSValue`, and both
	 * act on the working variable.
	 */
	protected void setRHSValue(Expression defaultExp) {
		variable.setValue(defaultExp);
	}

	protected Expression getRHSValue() {
		return variable.getValue();
	}

	/**
	 * If cloning fails, the error is logged and `originalVariable` keeps its previous state.
	 */
	protected void cloningOnSave() {
		try {
			originalVariable = (Variable) variable.clone();
		}
		catch (CloneNotSupportedException cnse) {

			logger.warn( cnse.getLocalizedMessage(), cnse);
		}
	}

	/**
	 * On the first save of a newly added definition, this adds it to its parent and clears
	 * `newlyAdded`, so later saves take the update path. A ruleset parent is updated in place. A
	 * shared-resource parent always receives `addChildToParent`.
	 */
	protected void addingToParent() throws RuleEditorException{
		if (newlyAdded && !isAbandonChangesCalled) {
			if(rulesetEntry!=null){
				((RulesetEntryImpl) rulesetEntry).addChildToParent(this);
			}
			else{
				((SharedResourceEntryImpl)sharedResEntry).addChildToParent(this);
			}
			newlyAdded = false;
		}
		else {
			//Just replace the definition with the the updated one.
			if( rulesetEntry != null )
			((RulesetEntryImpl) rulesetEntry).updateDefinition(this);			
			else
			((SharedResourceEntryImpl)sharedResEntry).addChildToParent(this);
		}
	}
	
	/**
	 * Returns true when working and initial metadata differ.
	 */
	protected boolean isMetaDataModified(){
		return !initialDefinitionMetaData.equals(workingDefinitionMetaData);
	}
	
	/**
	 * Takes the initial snapshot from the working variable and makes the working snapshot a copy
	 * of it. The variable's value must be non-null, because its `toString` is stored.
	 */
	protected void initializeMetaData(){
		initialDefinitionMetaData = new DefinitionMetaData(variable.getType(),variable.getName(),variable
				.getValue().toString());
		workingDefinitionMetaData = (DefinitionMetaData)initialDefinitionMetaData.clone();

	}
	
	protected void setNewlyAdded(){
		setNewlyAdded(true);
	}
	
	protected void setNewlyAdded(boolean flag){
		this.newlyAdded=flag;
	}

	/**
	 * Walks `def`'s value entries and follows each variable reference by name through the ruleset,
	 * or the shared resource when there is no ruleset. A reference to this definition's name sets
	 * the result to false but keeps scanning. A referenced name already in `disallow` returns
	 * false at once. While still allowed, the method recurses into the referenced definition. A
	 * name that cannot be resolved sets the result back to true. For example, if B references C
	 * and C references this definition A, then B is not allowed.
	 */
	protected boolean isThisDefAllowed(DefinitionEntry def) throws RuleEditorException{
		boolean allowed = true;
		
		ExpressionEntry[] expArray = def.getValueEntries();
		
		for(int i=0;i<expArray.length;i++){
		  SimpleExp simpleExp = ((BaseExpressionEntryImpl)expArray[i]).getExp();
		  if(simpleExp.getType()==SimpleExp.VARIABLE_REFERENCE){
		  	VariableReference vRef = simpleExp.getVariableReferenceValue();
	  		String defName = vRef.getVarName();
	  		DefinitionEntry definition = null;
	  		if (rulesetEntry != null) {
	  			definition = rulesetEntry.getDefinition(defName);
	  		}
	  		else {
	  			definition = sharedResEntry.getDefinition(defName);
	  		}
	  		if(definition!=null && definition.getName().equals(this.getName())){
	  			allowed= false;
	  		}
	  		else if(definition!=null && disallow.contains(definition.getName())){
	  			return false;
	  		}
	  		else if(definition!=null && allowed ){
	  			allowed = isThisDefAllowed(definition);
	  		}
	  		else if(definition !=null){
	  				return allowed;
	  			}
	  		else{
	  					allowed =true;
	  			}
	  		}	  	
                  	
		  }
	return allowed;
		}
	
	/**
	 * This Method returns the List of Variable Names
	 * that should be consider invalid and should not be allowed to 
	 * store in the Variable Field.Returns list of names including the current Variable name
	 * if the definition variable type is not of assignable.  
	 * 
	 * @return List of Variable Names
	 * @throws RuleEditorException 
	 */
	protected List getDisallowedVariables() throws RuleEditorException{
		DefinitionEntry[] defs;
		disallow = new ArrayList();
		
      if(rulesetEntry==null && sharedResEntry!=null){
        defs = sharedResEntry.getDefinitions();
      }
      else{
		 defs = rulesetEntry.getDefinitions(); 
      }
	  for(int i=0;i<defs.length;i++){
		  if(this.getName().equals(defs[i].getName()) ){
			  disallow.add(defs[i].getName());
		  }
		  else if(!this.isDefinitionVariableType()){
			  if(defs[i].isDefinitionVariableType()){
				  disallow.add(defs[i].getName());
			  }
			  else if(!isThisDefAllowed(defs[i])){
				  disallow.add(defs[i].getName());
			  }
		  }
		  else if(!isThisDefAllowed(defs[i])){
			  disallow.add(defs[i].getName());
		  }
	  }
	// A fixed definition also disallows its own name, so the name may appear twice if this
	// definition is also in the scanned list.
	if(!isDefinitionVariableType()){
		disallow.add(this.getName());
	}
	 return disallow;
	}
	
	
	 /**
      * This method defines the uniqueness of the name for
    	* normal definitions...
	    * @param name
	    * @throws RuleEditorException 
	    */
	 protected void checkNamingConflictForNormalDef(String name) throws RuleEditorException {
		 /*
		 * Added checkForUniquenessOfNameInEntireProject for a definition 
		 * is used only if a definition is edited in Rule editor.
		 * If a definition is edited in Flow editor then we should not check for the uniqueness
		 */
		 if (this.checkForUniquenessOfNameInEntireProject){
			 SharedResourceEntry sharedResEntry = projectEntry.getSharedResourceEntry();
			 ((SharedResourceEntryImpl)sharedResEntry).checkNamingConflictForNormalDef(name);
			 if (rulesetEntry != null) {
				 ((RulesetEntryImpl)rulesetEntry).checkNamingConflictForNormalDef(name);
			 }
      }
		else{
			SharedResourceEntry sharedResEntry = projectEntry.getSharedResourceEntry();
			((SharedResourceEntryImpl)sharedResEntry).checkNamingConflictForNormalDef(name);
		}	 
		 }

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#isModified()
	 */
	public boolean isModified() {
		return isModified;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#toString()
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		if(variable.isAssignable()){
			sb.append("Variable Def : ");
		}
		else{
			sb.append("Fixed Def : ");
		}
		
		sb.append(varType);
		sb.append(" ");
		sb.append(variable.getName());
		sb.append(" ");
		sb.append(getRHSValue().toString());
		
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#getAliasString()
	 */
	public String getAliasString(){
		StringBuffer sb = new StringBuffer();
		if(variable.isAssignable()){
			sb.append("Variable Def : ");
		}
		else{
			sb.append("Fixed Def : ");
		}
		
		sb.append(varType);
		sb.append(" ");
		sb.append(variable.getName());
		sb.append(" ");
		sb.append(getValueString());
		
		return sb.toString();
	}
	
	/**
	 * Snapshot of type, name and value string, used for change detection and for comparing
	 * definitions.
	 */
	protected class DefinitionMetaData implements IMetaData {

		protected String returntype;

		protected String name;

		protected String value;

		public DefinitionMetaData(String returnType, String name, String value) {
			this.returntype = returnType;
			this.name = name;
			this.value = value;
		}

		public void setName(String varName) {
			this.name = varName;
		}

		public String getVarName() {
			return this.name;
		}

		public void setRetType(String retType) {
			this.returntype = retType;
		}

		public String getRetType() {
			return this.returntype;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns true only when both sides have all three fields non-null and equal. A snapshot
		 * with any null field is not even equal to itself.
		 */
		public boolean equals(Object obj) {

			if (!(obj instanceof DefinitionMetaData))
				return false;
			DefinitionMetaData dmData = (DefinitionMetaData) obj;
			if (checkForNull(dmData))
				return false;
			if (dmData.returntype.equals(this.returntype)
					&& dmData.name.equals(this.name)
					&& dmData.value.equals(this.value))
				return true;

			return false;
		}

		/**
		 * Returns true when the argument is null or when any field on either side is null.
		 */
		public boolean checkForNull(DefinitionMetaData mData) {

			if (mData == null)
				return true;
			else if (mData.returntype == null || mData.name == null
					|| mData.value == null)
				return true;
			else if (this.returntype != null && this.name != null
					&& this.value != null)
				return false;

			return true;

		}

		/**
		 * `returntype` and `name` must be non-null, because copying them with `new String` throws
		 * otherwise. `value` may be null.
		 */
		public Object clone() {

			String creturntype = new String(this.returntype);
			String cname = new String(this.name);
			String cvalue = null;
			if (value != null) {

				cvalue = new String(this.value);

			}

			return new DefinitionMetaData(creturntype, cname, cvalue);
		}

	}

	/**
	 * Gives `equals` access to another instance's working snapshot.
	 */
	private DefinitionMetaData  getWorkingMeatData(){
		return workingDefinitionMetaData;
	}
	/**
	 * Two definitions are equal when their working snapshots match in type, name and value string.
	 * Object identity and owner are not compared.
	 */
	public boolean equals(Object defEntry){
		if(defEntry == null){
			return false;
		}
		if(!(defEntry instanceof DefinitionEntryImpl)){
			return false;
		}
		return workingDefinitionMetaData.equals((( DefinitionEntryImpl )defEntry).getWorkingMeatData());
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.DefinitionEntry#setModified()
	 */
	public void setModified() {
		isModified = true;	
	}
	/**
	 *  Clears all the collection
	 *
	 */
	public void clear(){
		valueEntries.clear();
		newlyAddedDefEntries.clear();
		disallow.clear();
	}
	
	/**
	 * This Method is used to makeDefinitionAssignable.
	 *
	 */
	public void makeDefinitionAssignable() {
		this.variable.setAssignable(true);
	}
	
	
	/**
	 * This Methods should be used to avoid the 
	 * naming conflict for the definition present in the 
	 * shared Resource alone.
	 * @param checkForUniqueName
     */
	public void setCheckForUniquenessOfNameInEntireProject(boolean checkForUniqueName) {
		this.checkForUniquenessOfNameInEntireProject = checkForUniqueName;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#callSaveRecursivelyOnAllChildren()
	 */
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		int size = valueEntries.size();
		BaseExpressionEntryImpl beEntryImpl = null;
		for(int i = size-1; i >= 0; i--)
		{
			beEntryImpl = (BaseExpressionEntryImpl)valueEntries.get(i);
			beEntryImpl.callSaveRecursivelyOnAllChildren();
			beEntryImpl.save();
		}
		save();
	}
	
	/**
	 * The Method returns the Data Type Entry if
	 * the Definition is of that Data Type
	 * 
	 * @return DataTypeEntry 
	 */
	private DataTypeEntry getDataTypeEntry(){
		DataTypeEntry entry =null;
		try {
			entry = projectEntry.getDataType(getReturnType());
		} catch (RuleEditorException e) {
			InternalLogger.log(DefinitionEntryImpl.class,
					"Unable to get Data Type from Project", e, Level.INFO,new String[]{"getDataTypeEntry"});
		}
		return entry;
	}

	/**
	 * The Method creates Default expression for a variable
	 * if its definition return type is of Data Type. 
	 * 
	 * If the Alias exist for the default type ( enumerate data)  
	 * then that will be used as default Expression. else Default Value
	 * for its Data Type is created. 
	 * 
	 * @param type
	 * @return
	 */
	private SimpleExp createDefaultExpForVarWhoseReturnTypeIsDataType(String type)
			throws RuleEditorException {
		SimpleExp defaultExp = null;
		String defaultValue = "";
		String viewingLocale = projectEntry.getViewingLocale();
		DataTypeEntry entry = getDataTypeEntry();
		if (entry != null) {
			EnumeratedDataEntry[] enumeratedDatas = entry.getEnumeratedDatas();
			EnumeratedDataEntry data = enumeratedDatas.length > 0 ? enumeratedDatas[0] : null;
			if (data != null) {
				defaultValue = (data).getValue();
			}
		}
		else {

			defaultValue = RuleEditorHelper
					.getDefaultValueForType(type);
		}
		Alias al = aSet.getAlias(defaultValue, viewingLocale);
		if (al != null) {
			defaultExp = new SimpleExp();
			if (al.isXmlAlias()) {
				XmlReference xRef = RuleEditorHelper
						.createXmlReference(al);
				defaultExp.setXmlReferenceValue(xRef);
			}
			else {
				Reference ref = RuleEditorHelper.createReference(al);
				defaultExp.setReferenceValue(ref);
			}
		}
		else {
			al = varASet.getAlias(defaultValue, viewingLocale);
			if (al != null) {
				defaultExp = new SimpleExp();
				/** check its return type , then create expression * */
				if (al.getVarName() != null
						&& al.getVarName().trim().length() != 0) {
					VariableReference vRef = RuleEditorHelper
							.createVariableReference(al);
					defaultExp.setVariableReferenceValue(vRef);
				}
				else {
					if (al.isXmlAlias()) {
						XmlReference xRef = RuleEditorHelper
								.createXmlReference(al);
						defaultExp.setXmlReferenceValue(xRef);
					}
					else {
						Reference ref = RuleEditorHelper.createReference(al);
						defaultExp.setReferenceValue(ref);
					}
				}
			}
			else {
				if (entry != null) {
					type = entry.getBaseType();
				}
				defaultExp = new SimpleExp(new Primitive(defaultValue));
				defaultExp.setJavaType(type);
			}
		}
		if (al != null) {
			String javaType = al.getReturnType();
			defaultExp.setJavaType(javaType);
		}
		return defaultExp;

	}
	

	/**
	 * Created on first use and then reused for the life of this definition.
	 */
	public PropertiesEntry getPropertiesEntry() {
		if (props == null) {
			props = new PropertiesEntryImpl(this);
		}
		return props;
	}
	
	
	/**
	 * This Method should return the Parent of the 
	 * Definition Entry.
	 * 
	 * @return RuleEditorAPIBaseInterface
	 */
	public RuleEditorAPIBaseInterface getParent(){
		if( rulesetEntry instanceof RuleEditorAPIBaseInterface)
			return (RuleEditorAPIBaseInterface)rulesetEntry;
		else
		 if(sharedResEntry!=null){
			return (RuleEditorAPIBaseInterface)sharedResEntry;
		}
		return null;		
	}
	
	
	/**
	 * The Method returns the Shared Resource Entry for the 
	 * Current Definition Entry
	 * 
	 * @return SharedResourceEntry
	 */
	public SharedResourceEntry getSharedResourceEntry(){
		if( sharedResEntry==null  && rulesetEntry !=null){
			try {
				sharedResEntry = rulesetEntry.getProjectEntry().getSharedResourceEntry();
			} catch (RuleEditorException e) {
				InternalLogger.log(DefinitionEntryImpl.class,
						"Unable to get Shared Resources from Project", e, Level.INFO,new String[]{"getSharedResourceEntry"});
			}
		}
		return sharedResEntry;
	}
	
	/**
	 * Does nothing. Value entries are added and removed through `addExpression` and
	 * `deleteExpressionFromValue`.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i)
	{
		
	}
	
	/**
	 * Does nothing, the same as `addChildToParent`.
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi)
	{
	}

}
