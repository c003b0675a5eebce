/*
 * Static helpers for the rule editor's entry layer. They copy one alias set's contents into
 * another and build dot-joined names and GUID keys for projects, rulesets, rules and decision
 * tables. They look up aliases across project, variable, shared-resource and local alias sets in a
 * fixed order and build ROM references with placeholder arguments. Other helpers wrap ROM
 * conditions into editor entries, list enumeration choices, map type names to Class objects and
 * register variable aliases. They also resolve ReferenceEntityHolders to GUIDs and engine
 * rulesets, and walk task-action trees to remove reusable-resource links. The class keeps no
 * per-call state; only the static logger and the reserved-word set filled at class load are
 * shared.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.StringReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReusableRuleEntryHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.helper.Validator;
import com.sap.brms.rom.edit.impl.ActionStubAliasFilter;
import com.sap.brms.rom.edit.impl.ConditionEntryImpl;
import com.sap.brms.rom.edit.impl.DecisionTableEntryImpl;
import com.sap.brms.rom.edit.impl.FlowEntryImpl;
import com.sap.brms.rom.edit.impl.FlowRulesetEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;
import com.sap.brms.rom.edit.impl.RuleEntryImpl;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;
import com.sap.brms.rom.edit.impl.TaskEntryImpl;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Utility methods shared by the project and ruleset entries of the rule editor.
 */

public class RuleEditorHelper implements Serializable {
    private static final long serialVersionUID = 6925116668110187640L;
	/**
	 * Static and transient, so it is never serialized with the class; every catch block below that
	 * logs at warning level uses this logger instead of InternalLogger.
	 */
	private static transient Logger logger = LogManager.getLogger(RuleEditorHelper.class);
    /**
     * Used only by getDisplayNameForReferenceEntityHolder to prefix a rule with its reusable
     * ruleset, e.g. ruleset "RS2" and rule "R2" display as "RS2/R2".
     */
    public static final String SLASH_SEPARATOR = "/";

    static final int ASCENDING = 0;

    static final int DESCENDING = 1;
    
    /**
     * Holds the same array reference Validator exposes; the set below is built from its contents
     * once.
     */
    static final String[] reservedStringArray = Validator.reservedStringArray;
    
    /**
     * Raw HashSet filled in the static block, so duplicate reserved strings collapse to one entry
     * and lookups are by String.equals.
     */
    static final Set RSERVED_WORDS =new HashSet();
    
	static{
		// Runs once when the class is loaded; addAll copies the elements, so later changes to the
		// array are not seen by the set.
		RSERVED_WORDS.addAll(Arrays.asList(reservedStringArray));
	}
	/**
	 * Joins names and GUIDs in the getResourceName* and getResourceGuid* helpers, e.g. project
	 * "Loan", ruleset "Pricing", rule "R1" give "Loan.Pricing.R1"; dots inside a name are not
	 * escaped, so such keys cannot be split back reliably.
	 */
	public static final String RESOURCE_SEPARATOR = ".";
	
	public static final String OPERATION_SEPARATOR = ",";
    /**
     * Checks whether the value is consistent with the expected type.
     * @throws RuleEditorException
     */
    public static void isItBoolean(String expectedType, String val)
            throws RuleEditorException {
    	
    	// Pure delegation; any RuleEditorException raised by Validator reaches the caller
    	// unchanged.
    	Validator.isItBoolean(expectedType,val);
    	
    }
    /**
     * Checks the resource name for invalid characters.
     * @throws RuleEditorException
     */
    public static void checkingInvalidCharacters(String resourceName)throws RuleEditorException{
		
		// Pure delegation to Validator; the exception, if any, comes from there.
		Validator.checkingInvalidCharacters(resourceName);
    }
    /**
     * Replaces the classes, aliases, data types and comparator aliases of the
     * source alias set with those of the target alias set. The class visibility
     * of the source alias set is set to that of the target alias set.
     * @param source alias set that is modified
     * @param target alias set that is copied from
     * @return source alias set
     */
    public static AliasSet cloneAliasSet(AliasSet source, AliasSet target) {
		// Fixed at false, so the catch block at the end never logs; an exception midway leaves
		// source partly replaced, and source is still returned.
		boolean printErrors=false;
        try {
            // Class names are first copied into tempList so that removeClass never runs while
            // iterating the list that source handed out.
            List sclassesNameList = source.getClasses();
            List tclassesNameList = target.getClasses();

            List clazzList = new ArrayList();
            List tempList = new ArrayList();
            for (Iterator cIter = sclassesNameList.iterator(); cIter.hasNext();) {
                Object className = cIter.next();
                if (className instanceof String) {
                    tempList.add((String) className);
                }
            }
            for (Iterator cIter = tempList.iterator(); cIter.hasNext();) {
                Object className = cIter.next();
                if (className instanceof String) {
                    source.removeClass((String) className);
                }
            }
            // For each target class the target's Clazz and visibility are reused; when the target
            // lists a name with no Clazz object, a new Clazz with a null second argument is made
            // and forced visible; clazzList keeps a Clazz that equals one already added from being
            // added twice.
            for (Iterator cIter = tclassesNameList.iterator(); cIter.hasNext();) {
                Object className = cIter.next();
                if (className instanceof String) {
                    Clazz clazz = target.getClazz((String) className);
                    boolean isClassVisible = target.isClassVisible((String) className);
                    if (clazz == null) {
                        clazz = new Clazz((String) className, null);
                        isClassVisible = true;
                    }
                    if (clazzList.contains(clazz) == false) {
                        clazzList.add(clazz);
                        source.addClass(clazz);
                        source.setClassVisible((String) className, isClassVisible);
                    }
                }
            }
            // Aliases follow the same collect, remove, re-add sequence; the target's aliases are
            // added as clone() results rather than as the target's own objects.
            List saliasesList = source.getAliases();
            List taliasesList = target.getAliases();
            List tempAliasList = new ArrayList();
            for (Iterator aIter = saliasesList.iterator(); aIter.hasNext();) {
                Object alias = aIter.next();
                if (alias instanceof Alias) {
                    tempAliasList.add((Alias) alias);
                }
            }
            for (Iterator aIter = tempAliasList.iterator(); aIter.hasNext();) {
                Object alias = aIter.next();
                if (alias instanceof Alias) {
                    source.removeAlias((Alias) alias);
                }
            }
            for (Iterator aIter = taliasesList.iterator(); aIter.hasNext();) {
                Object alias = aIter.next();
                if (alias instanceof Alias) {
                    source.addAlias((Alias) ((Alias) alias).clone());
                }
            }
            // Data types are replaced the same way, again adding clone() results of the target's
            // entries.
            List sdataTypeList = source.getAllDataTypes();
            List tdataTypeList = target.getAllDataTypes();
            List tempDataTypeList = new ArrayList();
            for (Iterator dIter = sdataTypeList.iterator(); dIter.hasNext();) {
                Object dataType = dIter.next();
                if (dataType instanceof DataType) {
                    tempDataTypeList.add((DataType) dataType);
                }
            }
            for (Iterator dIter = tempDataTypeList.iterator(); dIter.hasNext();) {
                Object dataType = dIter.next();
                if (dataType instanceof DataType) {
                    source.removeDataType((DataType) dataType);
                }
            }
            for (Iterator dIter = tdataTypeList.iterator(); dIter.hasNext();) {
                Object dataType = dIter.next();
                if (dataType instanceof DataType) {
                    source.addDataType((DataType) ((DataType) dataType).clone());
                }
            }
            // Comparator aliases are replaced last with the same three-step pattern; an exception
            // in an earlier block skips this one entirely.
            List sComparatorAliases=source.getAllComparatorAliases();
            List tComparatorAliases=target.getAllComparatorAliases();
            List tempCompAliasList=new ArrayList();
            for (Iterator cIter=sComparatorAliases.iterator();cIter.hasNext();){
            	Object compAlias=cIter.next();
            	if(compAlias instanceof ComparatorAlias){
            		tempCompAliasList.add((ComparatorAlias)compAlias);
            	}
            }
            for (Iterator cIter=tempCompAliasList.iterator();cIter.hasNext();){
            	Object compAlias=cIter.next();
            	if(compAlias instanceof ComparatorAlias){
            		source.removeComparatorAlias((ComparatorAlias)compAlias);
            	}
            }
            for (Iterator cIter=tComparatorAliases.iterator();cIter.hasNext();){
            	Object compAlias=cIter.next();
            	if(compAlias instanceof ComparatorAlias){
            		source.addComparatorAlias((ComparatorAlias)((ComparatorAlias)compAlias).clone());
            	}
            }
        } catch (Exception e) {
			if(printErrors){
				logger.warn(e.getLocalizedMessage(),e);
			}
        }
        return source;
    }
    /**
     * Builds a dot separated name from the project, ruleset and rule or decision table names.
     */
    public static String getResourceNameFromResourceObj(Object resource, String resType){
    	// resType must be one of the four literal strings; any other value returns null, and an
    	// object whose type does not match resType raises ClassCastException.
    	String resName=null;
    	if(resType.equals("Project")){
    		resName=((ProjectEntry)resource).getProjectName();
    	}
    	else if(resType.equals("Ruleset")){
    		// The Ruleset case casts to RulesetInterfaceEntry, so any ruleset interface
    		// implementation is accepted here, whereas getProjectNameFromResource requires a
    		// RulesetEntry.
    		RulesetInterfaceEntry ruleset=(RulesetInterfaceEntry)resource;
    	    String projectName=ruleset.getProjectName();
    	    String rulesetName=ruleset.getRulesetName();
    	    resName=getResourceNameForRuleset(projectName,rulesetName);
    	}
    	else if(resType.equals("Rule")){
    		RuleEntry rule=(RuleEntry)resource;
    		// Rules and decision tables take project and ruleset names from their owning
    		// RulesetEntry, giving three-part names such as "Loan.Pricing.R1".
    		RulesetEntry ruleset=rule.getRulesetEntry();
    		String projectName=ruleset.getProjectName();
    		String rulesetName=ruleset.getRulesetName();
    		String ruleName=rule.getName();
    		resName=getResourceNameForRule(projectName,rulesetName,ruleName);
    	}
    	else if(resType.equals("DecisionTable")){
    		DecisionTableEntry dte=(DecisionTableEntry)resource;
    		RulesetEntry ruleset=dte.getRulesetEntry();
    		String projectName=ruleset.getProjectName();
    		String rulesetName=ruleset.getRulesetName();
    		String dtName=dte.getName();
    		resName=getResourceNameForDT(projectName,rulesetName,dtName);
    	}
    	return resName;
    }
    
    /**
     * Two-part key, e.g. ("Loan", "Pricing") gives "Loan.Pricing"; null parts become the text
     * "null" through string concatenation.
     */
    public static String getResourceNameForRuleset(String projectName, String rulesetName){
    	String resName=projectName + RESOURCE_SEPARATOR + rulesetName;
    	return resName;
    }
    
    /**
     * Same three-part format as getResourceNameForDT, so a rule and a decision table with equal
     * names in one ruleset get identical keys.
     */
    public static String getResourceNameForRule(String projectName, String rulesetName, String ruleName){
    	String resName=projectName + RESOURCE_SEPARATOR + rulesetName + RESOURCE_SEPARATOR + ruleName;
    	return resName;
    }
    
    public static String getResourceNameForDT(String projectName, String rulesetName, String dtName){
    	String resName=projectName + RESOURCE_SEPARATOR + rulesetName + RESOURCE_SEPARATOR + dtName;
    	return resName;
    }
    
    /**
     * Same dispatch on the resType literal as getResourceNameFromResourceObj; unknown types return
     * null.
     */
    public static String getProjectNameFromResource(Object resource, String resType){
    	String projectName=null;
    	if(resType.equals("Project")){
    		projectName=((ProjectEntry)resource).getProjectName();
    	}
    	else if(resType.equals("Ruleset")){
    		projectName=((RulesetEntry)resource).getProjectName();
    	}
    	else if(resType.equals("Rule")){
    		RuleEntry rule=(RuleEntry)resource;
    		RulesetEntry ruleset=rule.getRulesetEntry();
    		projectName=ruleset.getProjectName();
    	}
    	else if(resType.equals("DecisionTable")){
    		DecisionTableEntry dte=(DecisionTableEntry)resource;
    		// The decision-table case casts to DecisionTableEntryImpl, so only that implementation
    		// is accepted here.
    		RulesetEntry ruleset=((DecisionTableEntryImpl)dte).getRulesetEntry();
    		projectName=ruleset.getProjectName();
    	}
    	return projectName;
    }
    
    
    /**
     * The Project case returns the bare project GUID; the other cases return dot-joined GUIDs and
     * require the Impl classes, otherwise a ClassCastException is thrown.
     */
    public static String getResourceIdFromResourceObj(Object resource, String resType){
    	String resId=null;
    	if(resType.equals("Project")){
    		AbstractProject aPrj=((ProjectEntryImpl)resource).getProject();
    		resId=aPrj.getGUID();
    	}
    	else if(resType.equals("Ruleset")){
    		RulesetEntry ruleset=(RulesetEntry)resource;
    		// Ruleset GUIDs come from RulesetEntryImpl's own getters rather than from the engine
    		// ruleset object.
    		String rulesetGuid=((RulesetEntryImpl)ruleset).getRulesetGuid();
    	    String projectGuid=((RulesetEntryImpl)ruleset).getProjectGuid();
    	    resId=getResourceGuidForRuleset(projectGuid,rulesetGuid);
    	}
    	else if(resType.equals("Rule")){
    		RuleEntry rule=(RuleEntry)resource;
    		RulesetEntryImpl ruleset=(RulesetEntryImpl)rule.getRulesetEntry();
    		ProjectEntry prjEntry=ruleset.getProjectEntry();
    		AbstractProject aPrj=((ProjectEntryImpl)prjEntry).getProject();
    		// For rules every GUID is read from the underlying engine objects (project, current
    		// ruleset, rule), and the rule must be an ActionRule for the cast that follows.
    		AbstractRuleset aRuleset=ruleset.getCurrentRuleset();
    		AbstractRule aRule=((RuleEntryImpl)rule).getRule();
    		String projectGuid=aPrj.getGUID();
    	    String rulesetGuid=aRuleset.getGUID();
    	    String ruleGuid=((ActionRule)aRule).getGUID();
    		resId=getResourceGuid(projectGuid,rulesetGuid,ruleGuid);
    	}
    	else if(resType.equals("DecisionTable")){
    		DecisionTableEntry dte=(DecisionTableEntry)resource;
    		RulesetEntryImpl ruleset=(RulesetEntryImpl)dte.getRulesetEntry();
    		ProjectEntry prjEntry=ruleset.getProjectEntry();
    		AbstractProject aPrj=((ProjectEntryImpl)prjEntry).getProject();
    		AbstractRuleset aRuleset=ruleset.getCurrentRuleset();
    		((Ruleset)aRuleset).getDecisionTableByName(dte.getName());
    		String projectGuid=aPrj.getGUID();
    	    String rulesetGuid=aRuleset.getGUID();
    	    // The decision-table GUID is taken from the entry implementation, while the project
    	    // and ruleset GUIDs come from the engine objects as in the Rule case.
    	    String dtGuid=((DecisionTableEntryImpl)dte).getGuid();
    		resId=getResourceGuidForDt(projectGuid,rulesetGuid,dtGuid);
    	}
    	return resId;
    }
    
    
    
    
    /**
     * Same joining as the name helpers, e.g. ("p1", "rs1") gives "p1.rs1".
     */
    public static String getResourceGuidForRuleset(String projectGuid, String rulesetGuid){
    	String resGuid=projectGuid + RESOURCE_SEPARATOR + rulesetGuid;
    	return resGuid;
    }
    
    /**
     * Package-private; used for rules by getResourceIdFromResourceObj and produces the same format
     * as getResourceGuidForDt.
     */
    static String getResourceGuid(String projectGuid, String rulesetGuid, String resourceGuid){
    	String resGuid=projectGuid + RESOURCE_SEPARATOR + rulesetGuid + RESOURCE_SEPARATOR + resourceGuid;
    	return resGuid;
    }
    
    public static String getResourceGuidForDt(String projectGuid, String rulesetGuid, String dtGuid){
    	String resGuid=projectGuid + RESOURCE_SEPARATOR + rulesetGuid + RESOURCE_SEPARATOR + dtGuid;
    	return resGuid;
    }

    
    /**
     * Checks whether the value is consistent with the given primitive type.
     */
    public static boolean validatePrimitiveType(String type, String value) {
		
		// Result comes entirely from Validator.validatePrimitiveType.
		return Validator.validatePrimitiveType(type,value);
    	
    }
    
    
    /**
     * Returns the default value for the return type of an alias: the first
     * enumerated value of its data type, else the first Java enum choice, else
     * the default value of the type.
     * @param alias BaseAlias
     * @param projEntry ProjectEntryImpl
     * @param rulesetName String
     * @return default value
     */
    public static String getDefaultValueForType(BaseAlias alias, ProjectEntryImpl projEntry,String rulesetName)
            throws RuleEditorException {
    	// A null alias is rejected up front, with "Alias" passed as the message argument.
    	if(alias==null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Alias"});
		}
    	String returnType = alias.getReturnType();
		EnumeratedDataEntry[] allData=null;
		// Only a full Alias carries a data type mapping; a failed data type lookup is logged at
		// INFO level and treated as no enumerated data.
		if(alias instanceof Alias){
	    	Alias al=(Alias)alias;
			String dataTypeName=al.getDataTypeAssignedToReturnValue();
    	    DataTypeEntry entry=null;
    	    try{
    	    	entry=projEntry.getDataType(dataTypeName);
    	    }catch(RuleEditorException e){
    	    	InternalLogger.log(RuleEditorHelper.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getDefaultValueForType","BaseAlias","ProjectEntryImpl","String","String"});
    	    }
    	    if(entry!=null){
    	        allData=entry.getEnumeratedDatas();
    	    }
		}
		// An empty AliasSet is the fallback when the project alias set cannot be read, so
		// canBeAssigned below still has an object to run on.
		AliasSet prjAliasSet= new AliasSet();
		try {
			 prjAliasSet= projEntry.getProjectAliasSet();
		
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(),e);
		}
		// Worked out before the branches, even when enumerated data decides the result.
		boolean isAssignableToEnumType = prjAliasSet.canBeAssigned("java.lang.Enum",returnType);
	
		// Precedence: the raw value of the first enumerated data entry (for values "A","B" the
		// result is "A"), then the first Java enum choice name, then the alias's own name in the
		// viewing locale, then the type's plain default.
		if (allData != null && allData.length != 0){
			EnumeratedDataEntry ed = allData[0];
			return ed.getValue();	
		}else if(isAssignableToEnumType){
       	    String []str = getJavaEnumChoices(projEntry,returnType);
       		if(str.length > 0){
       		    return str[0];
       		}else{
       		    return alias.getAliasName(projEntry.getViewingLocale());
       		}
        }else{
        	return getDefaultValueForType(returnType);
        }    
    }
    
    /**
     * Plain type-name overload; the default comes entirely from RuleEditHelper.
     */
    public static String getDefaultValueForType(String type){
    	return RuleEditHelper.getDefaultValueForType(type);
    }
    /**
     * Returns all the valid aliases (for the specified filter) of the ruleset,
     * its variables and the shared resources of the project.
     * @param aliasFilter AliasFilter
     * @param prjEntry ProjectEntry
     * @param rsEntry RulesetEntry
     * @return List of aliases
     */
    private static List<Alias>  getValidAliasList(AliasFilter aliasFilter,ProjectEntry prjEntry,
    		RulesetEntry rsEntry)
             {
    	// An ActionStubAliasFilter is told the ruleset before it is applied, because the filtering
    	// below runs inside the alias sets.
    	if (aliasFilter instanceof ActionStubAliasFilter){
    		((ActionStubAliasFilter)aliasFilter).setRuleset(rsEntry);
    	}
    	// Results are merged in the order ruleset alias set, ruleset variable set, shared-resource
    	// set; the shared set falls back to an empty set on error, and duplicates are kept in the
    	// list.
    	AliasSet prjAliasSet = rsEntry.getAliasSet();
        AliasSet varAliasSet = rsEntry.getVarAliasSet(); 
        AliasSet commoVarAliasSet = new AliasSet();
        try {
			commoVarAliasSet = prjEntry.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			logger.warn( e.getLocalizedMessage(),e);
		}
        List<Alias> allAliases= new ArrayList<Alias>();
        String locale = prjEntry.getViewingLocale();
        allAliases.addAll(prjAliasSet.getAliases(locale,aliasFilter));
        allAliases.addAll(varAliasSet.getAliases(locale,aliasFilter));
        allAliases.addAll(commoVarAliasSet.getAliases(locale,aliasFilter));
    	return allAliases;
    	
    }
    
    /**
     * Returns the distinct names of all the valid aliases (for the specified filter).
     * @param aliasFilter AliasFilter
     * @param prjEntry ProjectEntry
     * @param rsEntry RulesetEntry
     * @return alias names
     */
    public static String[] getValidAliasNames(AliasFilter aliasFilter,ProjectEntry prjEntry,
    		RulesetEntry rsEntry)
             {
     	// Keeps the first occurrence of each display name in merge order, e.g. an "Amount" alias
     	// in both the ruleset and the shared resources appears once; the contains check makes this
     	// quadratic in the number of aliases.
     	List<Alias> allAliases=getValidAliasList(aliasFilter, prjEntry, rsEntry);
        List<String> retList= new ArrayList<String>();
        for( int i=0; i<allAliases.size();i++ ) {
        	BaseAlias al = (BaseAlias)allAliases.get(i);
        	String aliasName = al.getAliasName(prjEntry.getViewingLocale());
        	if(!retList.contains(aliasName) ){
        	    retList.add(aliasName);
        	}    
        }
        return  retList.toArray(new String[0]);  
    }
    
    /**
     * Each alias is wrapped in an AliasHolder carrying the aliased flag; duplicates are dropped
     * according to AliasHolder.equals, keeping the first in merge order.
     */
    public static IAliasHolder[] getValidAliases(AliasFilter aliasFilter,ProjectEntry prjEntry,
    		RulesetEntry rsEntry, boolean aliased)
    	{
     	List<Alias> allAliases=getValidAliasList(aliasFilter, prjEntry, rsEntry);
        List<IAliasHolder> retList= new ArrayList<IAliasHolder>();
        Iterator<Alias> aliasesIter = allAliases.iterator();
        while(aliasesIter.hasNext()) {
        	Alias al = aliasesIter.next();
        	IAliasHolder holder = new AliasHolder(prjEntry,al, aliased);
        	if(!retList.contains(holder) ){
        	    retList.add(holder);
        	}    
        }
        return  retList.toArray(new IAliasHolder[0]);  
    }
    
    /**
     * Resolves the display name through getAlias (project, variable, shared order); returns null
     * when the name is not found or the hit is not a full Alias.
     */
    public static String getMappedDataTypeOfReturnType(ProjectEntry prjEntry,RulesetEntry rsEntry,String alias){
    	BaseAlias al=getAlias(prjEntry,rsEntry,alias);
    	if(al instanceof Alias){
    		Alias ali = (Alias)al;
    		return ali.getDataTypeAssignedToReturnValue();
    	}
    	return null;
    }
    
    /**
     * prjEntry is not read; only the alias's own mapping is returned, or null for a non-Alias
     * BaseAlias.
     */
    public static String getMappedDataTypeOfReturnType(ProjectEntry prjEntry,BaseAlias alias){
    	if(alias instanceof Alias){
    		Alias ali = (Alias)alias;
    		return ali.getDataTypeAssignedToReturnValue();
    	}
    	return null;
    }
    
    /**
     * index selects the argument whose data type mapping is returned; non-Alias inputs give null.
     */
    public static String getMappedDataTypeOfArgument(ProjectEntry prjEntry,BaseAlias alias,int index){
    	if(alias instanceof Alias){
    	    Alias al = (Alias)alias;
    		return al.getDataTypeAssignedToArgument(index);
    	}
    	return null;
    }
    
    public static String [] getEnumeratedDataChoices(ProjectEntry prjEntry,
            String expectedType) {
        // A null type gives an empty array rather than an exception.
        if(expectedType==null){
        	return new String[0];
        }
        // The short form "String" is rewritten to "java.lang.String" so both spellings reach the
        // same data type entry.
        if("String".equals(expectedType)){
           expectedType = "java.lang.String"; 
        }
        List<String> choiceStrings = new ArrayList<String>();
        try {
            DataTypeEntry dataType = prjEntry.getDataType(expectedType);
            if(dataType == null){
            	return new String[0];
            }
            // Display names are returned in the order getEnumeratedDatas yields them; a lookup
            // exception is logged at INFO and the names gathered so far are returned.
            EnumeratedDataEntry[] choices = dataType.getEnumeratedDatas();
            for (EnumeratedDataEntry choice : choices) {
                BaseAlias alias = choice.getAlias();
                choiceStrings.add(alias.getAliasName(prjEntry
                        .getViewingLocale()));
            }

        } catch (RuleEditorException e) {
        	InternalLogger.log(RuleEditorHelper.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getEnumeratedDataChoices","ProjectEntry","String","String"});
        }
        return choiceStrings.toArray(new String[0]);
    }
    
    /**
     * Same lookup as getEnumeratedDataChoices, but each choice becomes an AliasHolder that also
     * records the data type's name.
     */
    public static IAliasHolder [] getEnumeratedDataChoices1(ProjectEntry prjEntry,
            String expectedType) {
        if(expectedType==null){
        	return new IAliasHolder[0];
        }
        if("String".equals(expectedType)){
           expectedType = "java.lang.String"; 
        }
        List<IAliasHolder> choices= new ArrayList<IAliasHolder>();
        try {
            DataTypeEntry dataType = prjEntry.getDataType(expectedType);
            if(dataType == null){
            	return new IAliasHolder[0];
            }
            EnumeratedDataEntry[] chs = dataType.getEnumeratedDatas();
            for (EnumeratedDataEntry choice : chs) {
                BaseAlias alias = choice.getAlias();
                AliasHolder al = new AliasHolder(prjEntry, alias,true,dataType.getName());
                choices.add(al); 
            }
        } catch (RuleEditorException e) {
        	InternalLogger.log(RuleEditorHelper.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getEnumeratedDataChoices1","ProjectEntry","String","IAliasHolder"});
        }
        return choices.toArray(new IAliasHolder[0]);
    }
    
    /**
     * Gathers the three alias sets for the ruleset, using an empty shared set if it cannot be
     * read, then delegates to the set-based overload.
     */
    public static ClassAndMemberPair getCAMP(ProjectEntry prjEntry,
            RulesetEntry rsEntry, String alias) {
        AliasSet prjAliasSet = rsEntry.getAliasSet();
        AliasSet varAliasSet = rsEntry.getVarAliasSet();
        AliasSet commoVarAliasSet = new AliasSet();
        try {
			commoVarAliasSet = prjEntry.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(),e);
		}
        String viewingLocale = prjEntry.getViewingLocale();
        return getCAMP(prjAliasSet, varAliasSet, commoVarAliasSet,viewingLocale, alias);
    }
    
    /**
     * First hit wins in the order project set, variable set, shared set; the shared set may be
     * null; the result is the alias's ClassAndMemberPair, or null when no set knows the name.
     */
    public static ClassAndMemberPair getCAMP(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet,String viewingLocale,String alias){
    	Alias al = prjAliasSet.getAlias(alias,viewingLocale);
    	if (al == null) {
            al = varAliasSet.getAlias(alias,viewingLocale);
        }
    	if (al ==null && commoVarAliasSet != null){
    		al = commoVarAliasSet.getAlias(alias,viewingLocale);
    	}
    	return al != null ? al.getPair() : null;
    }
    
    /**
     * Only reference, XML reference and variable reference expressions carry a pair; any other
     * expression type, such as a primitive, yields null.
     */
    public static ClassAndMemberPair getCAMP(SimpleExp exp){
    	ClassAndMemberPair camp = null;
    	if (exp.getType() == SimpleExp.REFERENCE) {
    		Reference ref = exp.getReferenceValue();
    		camp = ref.getPair();
          } else if (exp.getType() == SimpleExp.XML_REFERENCE) {
        	  XmlReference xRef = exp.getXmlReferenceValue();
      	      camp = xRef.getPair();
          } else if(exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
        	  VariableReference vRef = exp.getVariableReferenceValue();
        	  camp = vRef.getPair();
          }
    	  return camp;
    }
    
    /**
     * Collects the same three sets as getCAMP(ProjectEntry, RulesetEntry, String) and returns the
     * alias itself instead of its pair.
     */
    public static BaseAlias getAlias(ProjectEntry prjEntry,
    		RulesetEntry rsEntry, String alias){
    	AliasSet prjAliasSet = rsEntry.getAliasSet();
        AliasSet varAliasSet = rsEntry.getVarAliasSet();
        AliasSet commoVarAliasSet = new AliasSet();
        try {
			commoVarAliasSet = prjEntry.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(),e);
		}
        String locale = prjEntry.getViewingLocale();
        return getAlias(prjAliasSet, varAliasSet, commoVarAliasSet,locale, alias);
    }
    
    /**
     * Search order is project, then variable, then shared (which may be null); the first set that
     * knows the name in the locale wins.
     */
    public static BaseAlias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet, String locale,String alias){
    	Alias al = null; 
    	al = prjAliasSet.getAlias(alias,locale);
    	if (al == null) {
            al = varAliasSet.getAlias(alias,locale);
        }
    	if (al ==null && commoVarAliasSet != null){
    		al = commoVarAliasSet.getAlias(alias,locale);
    	}
    	return al;
    }
    
    /**
     * The array order is the priority; every element must be non-null, since each is dereferenced
     * until a match is found.
     */
    public static BaseAlias getAlias(AliasSet[] aSets,String locale,String alias){
    	for(int i=0;i<aSets.length;i++){
    		Alias al = aSets[i].getAlias(alias,locale);
    		if(al != null){
    			return al;
    		}
    	}
    	return null;
    }
    
    /**
     * Adds a fourth, nullable local-variable set, searched only after the other three miss.
     */
    public static BaseAlias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet,AliasSet localVarSet,String locale,String alias){
    	Alias al = null; 
    	al = prjAliasSet.getAlias(alias,locale);
    	if (al == null) {
            al = varAliasSet.getAlias(alias,locale);
        }
    	if (al ==null && commoVarAliasSet != null){
    		al = commoVarAliasSet.getAlias(alias,locale);
    	}
        if(al == null && localVarSet != null){
        	al = localVarSet.getAlias(alias,locale);
        }
    	return al;
    }
    
    public static BaseAlias  getAlias(ProjectEntry prjEntry,
    		RulesetEntry rsEntry, SimpleExp exp){
        // Without a ruleset the project's working alias set stands in for the ruleset set and an
        // empty set for the variables.
        AliasSet prjAliasSet = null;
        AliasSet varAliasSet = null;
        if(rsEntry!=null){
     	    prjAliasSet = rsEntry.getAliasSet();
            varAliasSet = rsEntry.getVarAliasSet();
        }else{
        	prjAliasSet = prjEntry.getWorkingAliasset();
        	varAliasSet = new AliasSet();
        }
       	AliasSet commoVarAliasSet = new AliasSet();
        try {
			commoVarAliasSet = prjEntry.getSharedResourceAliasSet();
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(),e);
		}
        return getAlias(prjAliasSet, varAliasSet, commoVarAliasSet, exp);
    }
    
    public static BaseAlias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commonVarAliasSet,SimpleExp exp){
    	  // The expression is reduced to its pair first; expressions without a pair give null.
    	  ClassAndMemberPair camp = getCAMP(exp);
          if (camp != null) {
        	  return getAlias(prjAliasSet, varAliasSet, commonVarAliasSet, camp);
          }
          return null;
    }
    
    public static BaseAlias getAlias(AliasSet[] aSets, SimpleExp exp){
    	  ClassAndMemberPair camp = getCAMP(exp);
          if (camp != null) {
        	  return getAlias(aSets, camp);
          }
          return null;
    }
    
    /**
     * Pair-based lookup with the same project, variable, shared priority as the name-based
     * overloads.
     */
    public static Alias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet,ClassAndMemberPair camp){
    	if(camp==null){
    		return null;
    	}
    	Alias al  = prjAliasSet.getAlias(camp);
    	if (al == null) {
    		al = varAliasSet.getAlias(camp);
       	}
   	    if (al ==null && commoVarAliasSet != null){
   		    al = commoVarAliasSet.getAlias(camp);
   	    }
   	    return al;
    }
    
    public static BaseAlias getAlias(AliasSet projectAliasSet,
    		AliasSet commonVarAliasSet, AliasSet rulesetAliasSet,
            AliasSet localVarAliasSet,SimpleExp exp){
      	// The ruleset set is passed in the variable slot of the pair lookup, so the search order
      	// is project, ruleset, common, then local.
      	ClassAndMemberPair camp = getCAMP(exp);
    	Alias al  ;
    	al = getAlias(projectAliasSet, rulesetAliasSet, commonVarAliasSet, camp);
      	if(al!=null){
      		return al;
      	}
      	// When a local set is given its answer is returned as is, even if null; only when no local
      	// set exists and nothing matched does the placeholder below get built.
      	if(localVarAliasSet != null){
            al = localVarAliasSet.getAlias(camp);
            return al;
      	}else if(al==null){
      		// Fall back to a new alias that only wraps the pair
      		Alias alias = new Alias();
      		alias.setPair(camp);
      		return alias;
      	}
   	    return null;
    }
    
    public static Alias getAlias(AliasSet projectAliasSet,
    		AliasSet commonVarAliasSet, AliasSet rulesetAliasSet,
            AliasSet localVarAliasSet,ClassAndMemberPair camp){
    	// Searches project, ruleset and common sets first; localVarAliasSet must then be non-null,
    	// since it is dereferenced whenever the pair is found in none of them.
    	if(camp==null){
    		return null;
    	}
    	Alias al  ;
    	al = getAlias(projectAliasSet, rulesetAliasSet, commonVarAliasSet, camp);
      	if(al!=null){
      		return al;
      	}
    	al = localVarAliasSet.getAlias(camp);
   	    return al;
    }
    
    /**
     * Array order again decides priority; a null pair returns null before any set is touched.
     */
    public static Alias getAlias(AliasSet[] aSets, ClassAndMemberPair camp){
    	if(camp==null){
    		return null;
    	}
    	for(int i=0;i<aSets.length;i++){
    		Alias al = aSets[i].getAlias(camp);
    		if(al != null){
    			return al;
    		}
    	}
    	return null;
    }
    
    public static Alias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet,Action action){
    	// Actions are resolved by their pair through the three-set lookup.
    	ClassAndMemberPair pair = action.getPair();
		return getAlias(prjAliasSet, varAliasSet, commoVarAliasSet, pair);
    	
    }
    
    public static Alias getAlias(AliasSet prjAliasSet,
            AliasSet varAliasSet,AliasSet commoVarAliasSet,XmlAction xmlAction){
    	// XML actions use the same pair-based lookup as plain actions.
    	ClassAndMemberPair pair = xmlAction.getPair();
		return getAlias(prjAliasSet, varAliasSet, commoVarAliasSet, pair);
    }
    
    
    
    
    public static XmlReference createXmlReference(Alias al) throws RuleEditorException {
		// A null alias is rejected before RomFactory is called.
		if(al==null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Alias"});
		}
    	XmlReference xmlRef = RomFactory.createXmlReference(al);
    	List args = getArgumentList(al);
    	ClassAndMemberPair camp = al.getPair();
    	// Placeholder arguments are attached only when the pair takes parameters; otherwise the
    	// list built above is discarded.
    	if(camp.takesParams()){
    		for(int i=0; i<args.size(); i++){
    		    xmlRef.addArgument( (Argument) args.get(i));
    	    }
    	}
    	 return xmlRef;
    }
    
    /**
     * Same construction as createXmlReference but producing a VariableReference.
     */
    public static VariableReference createVariableReference(Alias al) throws RuleEditorException {
		if(al==null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Alias"});
		}
    	VariableReference varRef = RomFactory.createVariableReference(al);
    	List args = getArgumentList(al);
    	ClassAndMemberPair camp = al.getPair();
    	if(camp.takesParams()){
    		for(int i=0; i<args.size(); i++){
    		    varRef.addArgument( (Argument) args.get(i));
    	    }
    	}
    	 return varRef;
    }
    
    /**
     * Same construction again, producing a plain Reference; all three builders share
     * getArgumentList.
     */
    public static Reference createReference(Alias al) throws RuleEditorException {
		if(al==null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Alias"});
		}
    	Reference ref = RomFactory.createReference(al);
    	List args = getArgumentList(al);
    	ClassAndMemberPair camp = al.getPair();
    	if(camp.takesParams()){
    		for(int i=0; i<args.size(); i++){
    		    ref.addArgument( (Argument) args.get(i));
    	    }
    	}
    	 return ref;
    }
   
    /**
     * RomFactory creates the Argument objects; each gets a SimpleExp over a Primitive built from
     * an empty string, tagged with the argument's Java type so the value can later be checked
     * against it.
     */
    public static List getArgumentList(Alias al){
    	Argument[] args = RomFactory.createArguments(al);
    	List argsList = new ArrayList();
    	for(int i=0; i<args.length; i++){
    		SimpleExp exp = new SimpleExp(new Primitive(""));
    		exp.setJavaType(args[i].getType());
    		args[i].setValue(exp);
    		argsList.add(args[i]);
    	} 
    	return argsList;
    }
    
    public static void sortStringArray(String[] strArr,boolean isCaseSensitive){
    	// A null array is ignored; otherwise the array is sorted in place.
    	if(strArr==null){
    		return;
    	}
    	// When isCaseSensitive is true, String.CASE_INSENSITIVE_ORDER is used, so "b" and "B" tie;
    	// when false, natural order puts "Z" before "a".
    	if(isCaseSensitive){
    	    Arrays.sort(strArr, String.CASE_INSENSITIVE_ORDER);
    	}else{
    	    Arrays.sort(strArr);	
    	}
    }
    
    
	
	
	public static List conditionsRomToEntry(RuleEditorAPIContext apiContext, AliasSet firstAliasSet, AliasSet secondAliasSet, AliasSet varASet0, AliasSet varASet1, AliasSet commonVarASet0, AliasSet commonVarASet1, ProjectEntry firstProjectEntry, ProjectEntry secondProjectEntry, RulesetEntry firstRsEntry, RulesetEntry secondRsEntry, RuleEntry firstRuleEntry, RuleEntry secondRuleEntry, List conditionsRom, int rulePos,boolean deleted)
			
			throws RuleEditorException {
		// No conditions gives an empty list rather than null.
		if (conditionsRom == null || conditionsRom.size()==0) {
			return new ArrayList(0);
		}
    	List conditionsEntry = new ArrayList();
    	Fact fact = null;
    	// Several top-level facts are wrapped in one AndFact so unwindFacts sees a single tree; a
    	// single fact is used directly.
    	if(conditionsRom.size()>1){
    		fact= new AndFact();
    		for(int i =0; i<conditionsRom.size(); i++){
    			fact.addFact((Fact) conditionsRom.get(i));
    		}
    	}else{
    		fact =(Fact) conditionsRom.get(0);
    	}
    	// unwindFacts flattens the tree into FactBracCombo items, each carrying an operator, a
    	// fact and counts of brackets before and after it.
    	FactBracCombo[] conditions = NestedFactUtility.unwindFacts(fact);
    	
		for (int i = 0; i < conditions.length; i++) {
			ConditionEntry currEntry = null;
			// rulePos and deleted choose the side: position 0 uses the first project, ruleset,
			// rule and alias sets unless deleted, position 1 the second unless deleted; any other
			// rulePos leaves currEntry null and the bracket setters below then throw.
			if(rulePos==0){
				if(!deleted){
				    currEntry = new ConditionEntryImpl(apiContext, firstProjectEntry, firstRsEntry,
						firstRuleEntry, firstAliasSet, varASet0, commonVarASet0, conditions[i].getOperator(),
						conditions[i].getFact());
				}else{
					currEntry = new ConditionEntryImpl(apiContext, secondProjectEntry, secondRsEntry,
							secondRuleEntry, secondAliasSet, varASet1, commonVarASet1, conditions[i].getOperator(),
							conditions[i].getFact());
				}
			}else if(rulePos==1){
				if(!deleted){
				    currEntry = new ConditionEntryImpl(apiContext, secondProjectEntry, secondRsEntry,
						secondRuleEntry, secondAliasSet, varASet1, commonVarASet1, conditions[i].getOperator(),
						conditions[i].getFact());
				}else{
					currEntry = new ConditionEntryImpl(apiContext, firstProjectEntry, firstRsEntry,
							firstRuleEntry, firstAliasSet, varASet0, commonVarASet0, conditions[i].getOperator(),
							conditions[i].getFact());
				}
			}
			// Bracket counts are copied so the flat entry list keeps the nesting, e.g. a combo
			// with one left bracket and no right bracket gives an entry with one bracket just
			// before it.
			currEntry.setNoOfBracketsJustBeforeThisCondition(conditions[i].getNoOfLeftBrackets());
			currEntry.setNoOfBracketsJustAfterThisCondition(conditions[i].getNoOfRightBrackets());
			conditionsEntry.add(currEntry);
		}
		return conditionsEntry;
		
	}
    
 /**
  * Both the rule and the exception come from Validator.checkRulesetNameValidation.
  */
 public static void checkRulesetNameValidation(String entityName, String prjName) throws RuleEditorException {
		
		Validator.checkRulesetNameValidation(entityName,prjName);
	}

	/**
	 * checkLength is passed through to Validator unchanged.
	 */
	public static void checkEntityName(String entityName,boolean checkLength) throws RuleEditorException {

    	Validator.checkEntityName(entityName,checkLength);
        
    }
    /**
     * Checks whether an alias with the given name already exists in the alias set
     * and throws an exception if it does.
     * @param aliasSet
     * @param entityName
     * @param viewingLocale 
     * @throws RuleEditorException
     */
    public static void checkAliasNameValidation(AliasSet aliasSet,
            String entityName, String viewingLocale) throws RuleEditorException {    	
        // Every alias name in the viewing locale is compared with entityName using exact,
        // case-sensitive equals; the first match throws ENTITY_ALREADY_EXISTS_1_NAME, and an empty
        // set always passes.
        List allAliases = new ArrayList(); 
        allAliases.addAll(aliasSet.getAliases());
        for (int i=0;i<allAliases.size();i++){
        	BaseAlias al=(BaseAlias)allAliases.get(i);
        	if(al.getAliasName(viewingLocale).equals(entityName)){
		    	throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{entityName});
        	}
        }
	
    }
    
    public static void handleBracketsForDeletedCondition(
            ConditionEntry condToBeDeleted, List availableConditions) throws RuleEditorException {
       	// Bracket bookkeeping for the deleted condition is done entirely by Validator.
       	Validator.handleBracketsForDeletedCondition(condToBeDeleted, availableConditions);
    }

	public static void adjustConditionBrackets(ConditionEntry[] conditions) {
		
		// Adjusts the bracket counts of the given conditions through Validator.
		Validator.adjustConditionBrackets(conditions);
    }

	public static boolean areConditionBracketsValid(ConditionEntry[] conditions) {
		// The answer comes entirely from Validator.areConditionBracketsValid.
		return Validator.areConditionBracketsValid(conditions);
	}
    
    /**
     * Same list as getValidAliasNamesListForDynamicDecisionTableEvaluation: string-returning
     * variable aliases without a member.
     */
    public static List<String> getValidAliasNamesListForDynamicApplyRulesetTAAction(
    		AliasSet commonDefinitionsAliasSet, AliasSet rulesetDefinitionsAliasSet, AliasSet localVariablesAliasSet,
    		String viewingLocale) {
    	
    	return getAliasNamesListOfStringReturnType(commonDefinitionsAliasSet, rulesetDefinitionsAliasSet,
				localVariablesAliasSet, viewingLocale);
	}

	 /**
	  * Shares its filtering with getValidAliasNamesListForDynamicApplyRulesetTAAction.
	  */
	 public static List<String> getValidAliasNamesListForDynamicDecisionTableEvaluation(
			AliasSet commonDefinitionsAliasSet, AliasSet rulesetDefinitionsAliasSet, AliasSet localVariablesAliasSet,
			String viewingLocale) {
		
		 return getAliasNamesListOfStringReturnType(commonDefinitionsAliasSet, rulesetDefinitionsAliasSet,
					localVariablesAliasSet, viewingLocale);
	}
	
	private static List<String> getAliasNamesListOfStringReturnType(
				AliasSet commonDefinitionsAliasSet, AliasSet rulesetDefinitionsAliasSet,
				AliasSet localVariablesAliasSet, String viewingLocale){

			 						
			// Names keep the common, ruleset, local order of the object list and are neither
			// sorted nor de-duplicated.
			List<String> validAliasNames=new ArrayList<String>();
			List validAliasesList = getAliasObjectsListOfStringReturnType(commonDefinitionsAliasSet,
					rulesetDefinitionsAliasSet, localVariablesAliasSet, viewingLocale);
			
			for (int i = 0; i < validAliasesList.size(); i++) {
				Alias al = (Alias)validAliasesList.get(i);
				// only aliases without a member, i.e. whole variables, are listed
				if (al.getMemberName() == null || al.getMemberName().trim().length() == 0) {
					validAliasNames.add(al.getAliasName(viewingLocale));  
	            }            
	        }
			
			return validAliasNames;
	}
		
	private static List getAliasObjectsListOfStringReturnType(
			AliasSet commonDefinitionsAliasSet, AliasSet rulesetDefinitionsAliasSet,
			AliasSet localVariablesAliasSet, String viewingLocale) {

		List validAliasesList =new ArrayList();

		// Both filters must accept an alias: it must return a string and pass VariableAliasFilter.
		AndAliasFilter andFilter = new AndAliasFilter();
		andFilter.addFilter(new StringReturnTypeAliasFilter());
		andFilter.addFilter(new VariableAliasFilter());   	  

		// Each set may be null and is then skipped; results are appended in common, ruleset, local
		// order.
		if(commonDefinitionsAliasSet != null){
			validAliasesList.addAll(commonDefinitionsAliasSet.getAliases(viewingLocale,andFilter));
		}
		if(rulesetDefinitionsAliasSet != null){
		    validAliasesList.addAll(rulesetDefinitionsAliasSet.getAliases(viewingLocale,andFilter));
        }
		if(localVariablesAliasSet != null){
		    validAliasesList.addAll(localVariablesAliasSet.getAliases(viewingLocale,andFilter));
        }
	
		return validAliasesList;
	}
	
	/**
	 * This method gets all the alias names that can be returned by dynamic rule evaluation
	 * 
	 * @param rulesetASet
	 * @param commonVarASet
	 * @param localVarASet
	 * @param viewingLocale
	 * @return sorted alias names
	 */
    public static List<String> getValidAliasesNameForDynamicRuleEvaluation(AliasSet rulesetASet,AliasSet commonVarASet,AliasSet localVarASet,String viewingLocale) {
    	// Unlike the list used for dynamic apply-ruleset and table evaluation, only the
    	// string-return filter applies here, and the result is sorted.
    	List validAliasesList =new ArrayList();
    	List<String> validAliasNames = new ArrayList<String>();
    	AliasFilter aliasFilter = new StringReturnTypeAliasFilter();
    	if(commonVarASet != null){
    		validAliasesList.addAll(commonVarASet.getAliases(viewingLocale,aliasFilter));
    	}
    	if(rulesetASet != null){
    	    validAliasesList.addAll(rulesetASet.getAliases(viewingLocale,aliasFilter));   
    	}
    	if(localVarASet != null){
    	    validAliasesList.addAll(localVarASet.getAliases(viewingLocale,aliasFilter));
    	}
    	for (int i = 0; i < validAliasesList.size(); i++) {
			Alias al = (Alias)validAliasesList.get(i);
			// only aliases without a member, i.e. whole variables, are listed
			if (al.getMemberName() == null || al.getMemberName().trim().length() == 0) {
				validAliasNames.add(al.getAliasName(viewingLocale));  
            }    	
        }
    	// Natural String order, case-sensitive; duplicate names from different sets are kept.
    	Collections.sort(validAliasNames);
		return validAliasNames; 	
    }
    
    
    
    public static List<String> getDefinitionsOfBoolReturnType(RulesetEntry rulesetEntry,ProjectEntry projectEntry,AliasSet localVarASet) {
    	List<String> definitionNames = new ArrayList<String>();
    	DefinitionEntry[] rulesetDefinitions = rulesetEntry.getDefinitions();
    	// Ruleset definitions count only when they are of variable type and their return type is
    	// exactly "boolean".
    	for (int i=0;i<rulesetDefinitions.length;i++){
    		if (rulesetDefinitions[i].isDefinitionVariableType() && "boolean".equals(rulesetDefinitions[i].getReturnType())){
    			definitionNames.add(rulesetDefinitions[i].getName());
    		}
    	}
    	try{
    		
    		// Shared-resource definitions are added with the same test; if the shared resource
    		// cannot be read the error is logged at INFO and these are skipped.
    		SharedResourceEntry sharedRes = projectEntry.getSharedResourceEntry();
    		DefinitionEntry[] sharedResDefinitions = sharedRes.getDefinitions();
    		for (int i=0;i<sharedResDefinitions.length;i++){
    			if (sharedResDefinitions[i].isDefinitionVariableType() && "boolean".equals(sharedResDefinitions[i].getReturnType())){
    				definitionNames.add(sharedResDefinitions[i].getName());
        		}
    		}
    		
    	}catch(RuleEditorException e){
    		InternalLogger.log(RuleEditorHelper.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getDefinitionsOfBoolReturnType","RulesetEntry","ProjectEntry","AliasSet","List"});
    	}
    	// Local aliases with return type "boolean" count only when they have no member, i.e. the
    	// whole variable; localVarASet must be non-null.
    	AliasFilter filter = new ReturnTypeAliasFilter("boolean");
    	String viewingLocale = projectEntry.getViewingLocale();
    	List validLocalDefAliases = localVarASet.getAliases(viewingLocale,filter);
    	for(int i  = 0 ;i<validLocalDefAliases.size();i++){
    		Alias al = (Alias)validLocalDefAliases.get(i);
    		if(al.getMemberName()==null || al.getMemberName().trim().length()==0){
    			definitionNames.add(al.getAliasName(viewingLocale));
    		}
    	}
    	// The merged names are sorted together, so ruleset, shared and local names are interleaved
    	// alphabetically.
    	Collections.sort(definitionNames);
    	return definitionNames;
    }
    public static void appendNewLine(StringBuffer buffer){
		// Uses the platform line separator, falling back to "\n" when the property is unset.
		String newLine = System.getProperty("line.separator");
    	if (newLine == null){
    		newLine = "\n";
    	}
    	buffer.append(newLine);
    }
    
    /**
     * Four spaces per level, e.g. depth 2 adds eight spaces; zero or negative depth adds nothing.
     */
    public static void indent(int indentDepth, StringBuffer buffer){
    	for(int i = 0; i < indentDepth; i++){
    		buffer.append("    ");
    	}
    }
    
    /**
     * A null literal still produces a pair of double quotes; quotes inside the literal are not
     * escaped.
     */
    public static void appendStringLiteral(String stringLiteral, StringBuffer buffer){
    	buffer.append("\"");
    	if(stringLiteral != null){
    		buffer.append(stringLiteral);
    	}
    	buffer.append("\"");
    }
    
    /**
     * Display names, in the viewing locale, of the aliases chosen by getJavaEnumAliasChoices, in
     * the same order.
     */
    public static String[] getJavaEnumChoices(ProjectEntry prjEntry, String type){
    	List<String> enumNames = new ArrayList<String>();
    	List<Alias> enumAliases = getJavaEnumAliasChoices(prjEntry, type);
    	for(int i = 0; i < enumAliases.size(); i++){
    		enumNames.add(enumAliases.get(i).getAliasName(prjEntry.getViewingLocale()));
    	}
    	return enumNames.toArray(new String[0]);
    }
    
    
    /**
     * Same choices as getJavaEnumChoices, wrapped as aliased AliasHolders.
     */
    public static IAliasHolder[] getJavaEnumChoices1(ProjectEntry prjEntry, String type){
    	List<IAliasHolder> enumAls = new ArrayList<IAliasHolder>();
    	List<Alias> enumAliases = getJavaEnumAliasChoices(prjEntry, type);
        Iterator<Alias> iter = enumAliases.iterator();
    	while(iter.hasNext()){
    		Alias al =iter.next(); 
    		enumAls.add(new AliasHolder(prjEntry, al, true));
    	}
    	return enumAls.toArray(new IAliasHolder[0]);
    }
    
    
    /**
     * This method gets all the enum choices of the given type from the project aliases
     * @param prjEntry
     * @param type
     * @return enum aliases
     */
    public static List<Alias> getJavaEnumAliasChoices(ProjectEntry prjEntry, String type){
    	List<Alias> enumAliases = new ArrayList<Alias>();
        // Null project or type gives an empty list.
        if(prjEntry == null || type == null){
        	return enumAliases;
        }
    	// An empty set is the fallback when the project alias set cannot be read; canBeAssigned on
    	// it then decides whether anything is listed.
    	AliasSet prjAliasSet = new AliasSet();
        try {
		    prjAliasSet = prjEntry.getProjectAliasSet();

        } catch (RuleEditorException e2) {
		    logger.warn(e2.getLocalizedMessage(),e2);
        }
        
    	// Only types assignable to java.lang.Enum are examined; a constant is kept when its class
    	// and return type both equal the type and its pair is a field.
    	if(prjAliasSet.canBeAssigned("java.lang.Enum", type)){
    		List aliasesLis = prjAliasSet.getAliasesOfClass(type, true);
    		for(int i = 0; i < aliasesLis.size(); i++){
    			Object obj = aliasesLis.get(i);
    			if(obj instanceof Alias){
    				Alias al = (Alias)obj;
    				String className = al.getClassName();
    				String returnType = al.getReturnType();
    				ClassAndMemberPair cmp = al.getPair();
    					boolean isField = cmp.isField();
    					if (className.equals(type) && returnType.equals(type) && isField){
    						enumAliases.add(al);
    					}
    			}
   			}
    		// When the enum type has no constant aliases, a single null alias stands in, so
    		// callers get at least one choice when the project defines one.
    		if (enumAliases.size() == 0){
    			// fall back to the ConnUtil.onull alias
    			Alias al = getAlias(prjAliasSet, new AliasSet(), new AliasSet(), new ClassAndMemberPair("com.sap.brms.qrules.network.ConnUtil", "onull"));
    			if(al == null){
    				// look it up by its alias name instead
    				BaseAlias baseAlias = getAlias(prjAliasSet, new AliasSet(), new AliasSet(),prjEntry.getViewingLocale(), "null");
    				if(baseAlias!=null && baseAlias instanceof Alias){
    					al = (Alias)baseAlias;
    				}
    			}
    			if(al != null){
    			    enumAliases.add(al);	
    			}
    		}	
    	}
    	return enumAliases;

    }

	public static String getName(RuleEditorAPIBaseInterface entry) throws RuleEditorException {
		
		// Null entries are rejected; an entry of none of the six checked kinds gives null.
		if(entry == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleEditorAPIBaseInterface"});
		}
		String name = null;
		// The checks run in this order, so an entry implementing several of these interfaces gets
		// the name from the first one matched.
		if(entry instanceof RuleEntry){
			name = ((RuleEntry)entry).getName();
		}else if(entry instanceof DecisionTableEntry){
			name = ((DecisionTableEntry)entry).getName();
		}else if(entry instanceof DefinitionEntry){
			name = ((DefinitionEntry)entry).getName();
		}else if(entry instanceof FlowEntry){
			name = ((FlowEntry)entry).getName();
		}else if(entry instanceof TaskEntry){
			name = ((TaskEntry)entry).getName();
		}else if (entry instanceof DecisionEntry){
			name = ((DecisionEntry)entry).getName();
		}
				
		return name;
	}
	
	public static RuleEditorAPIBaseInterface getRootContainer(RuleEditorAPIBaseInterface entry) 
		throws RuleEditorException{
		if(entry == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleEditorAPIBaseInterface"});
		}
		
		// Walks up parents: if the parent is a ruleset, the entry itself is the root; if the
		// parent is one of the six top-level kinds, the parent is returned; e.g. condition, then
		// rule, then ruleset returns the rule.
		RuleEditorAPIBaseInterface parent = entry.getParent();
		if(parent instanceof RulesetInterfaceEntry){
			return entry;
		} else if(parent instanceof RuleEntry || parent instanceof DecisionTableEntry || 
				  parent instanceof DefinitionEntry || parent instanceof FlowEntry || parent instanceof TaskEntry
				  || parent instanceof DecisionEntry){
			return parent;
		} else{
			// Recursion with a null parent ends in the RuleEditorException above, so an entry with
			// no ruleset or top-level ancestor fails rather than returning null.
			return getRootContainer(parent);
		}
	}
	
    public static RulesetInterfaceEntry getRulesetInterfaceEntry(RuleEditorAPIBaseInterface child) {
    	// The input itself is returned when it already is a ruleset; the instanceof test comes
    	// first, so a null child still reaches the null check below.
    	if(child instanceof RulesetInterfaceEntry){
    		return (RulesetInterfaceEntry)child;
    	}
    	
    	if(child==null){
    		return null;
    	}
    	
    	RuleEditorAPIBaseInterface parent = child.getParent();
    	if(parent instanceof RulesetInterfaceEntry){
    		return (RulesetInterfaceEntry)parent;
    	}else{
    		// Climbs one parent per call; if no ruleset ancestor exists the chain reaches null and
    		// null is returned.
    		return getRulesetInterfaceEntry(parent);
    	}
	}
	
	/**
	 * This method returns enumerated data alias name if one exist otherwise returns the actual value.
	 * @param expression
	 * @param aSets
	 * @param localeCode
	 * @param dataTypeEntry
	 * @return aliased string
	 */
	public static String getAliasedString(Expression expression,AliasSet[] aSets,String localeCode,DataTypeEntry dataTypeEntry){
		// Enumerated data is consulted only when a data type is given and the expression is a
		// SimpleExp holding only a primitive; its raw value is matched against each enumerated
		// value, e.g. stored "01" returns the alias name of the entry whose value is "01".
		if(dataTypeEntry!=null && expression.containsOnlyPrimitive() && expression instanceof SimpleExp){
			Primitive primitive=((SimpleExp)expression).getPrimitiveValue();
			EnumeratedDataEntry[] datas=dataTypeEntry.getEnumeratedDatas();
			for (EnumeratedDataEntry enumDataEntry: datas){
				if(enumDataEntry.getValue().equals(primitive.getValue())){
					return enumDataEntry.getAlias().getAliasName(localeCode);
				}
			}
		}
		// No enumerated match, or no data type, falls back to AliasHelper's rendering over the
		// alias sets.
		return AliasHelper.getAliasedString(expression,aSets,localeCode);
	}
	
	/**
	* This method returns the java object class for class name of a primitive type
	* @param type
	* @return cls
	*/
	public static Class getClassObjectForPrimitive(String type) throws ClassNotFoundException {
		// RuleEditorException's class loader is used to load java.lang.String; the primitive and
		// wrapper types are returned as class literals.
		ClassLoader classLoader = (new com.sap.brms.rom.edit.RuleEditorException()).getClass().getClassLoader();
		// Unqualified names match case-insensitively, e.g. "INT" gives int.class and "string"
		// gives String; unrecognised names such as "Integer" give null.
		if(type.indexOf(".") < 0){
			if(type.equalsIgnoreCase("int")){
				return int.class;
			}
			else if(type.equalsIgnoreCase("double")){
			    return Double.TYPE;
			}
			else if(type.equalsIgnoreCase("boolean")){
				return Boolean.TYPE;
			}
			else if(type.equalsIgnoreCase("long")){
				return Long.TYPE;
			}
			else if(type.equalsIgnoreCase("string")){
				try {
	                return classLoader.loadClass("java.lang.String");
                } catch (ClassNotFoundException cnfe) {
                	logger.warn(cnfe.getLocalizedMessage(),cnfe);
                	   String excepMessage=" class java.lang.String not found";
	                throw new ClassNotFoundException(excepMessage,cnfe);
                }
			}
			else if(type.equalsIgnoreCase("short")){
				return Short.TYPE;
			}
			else if(type.equalsIgnoreCase("byte")){
				return Byte.TYPE;
			}
			else if(type.equalsIgnoreCase("float")){
				return Float.TYPE;
			}
			else if(type.equalsIgnoreCase("char")){
				return Character.TYPE;
			}
			else{
				return null;
			}
		}else{
			// Qualified names must match exactly: wrapper classes, Date, BigDecimal and BigInteger
			// are recognised, anything else gives null.
			if(type.equals("java.lang.String")){
				try {
	                return classLoader.loadClass("java.lang.String");
                } catch (ClassNotFoundException cnfe) {
                	logger.warn(cnfe.getLocalizedMessage(),cnfe);
                	   String excepMessage=" class java.lang.String not found";
	                throw new ClassNotFoundException(excepMessage,cnfe);
                }
			}
			else if(type.equals("java.lang.Integer")){
				return Integer.class;
			
			}
			else if(type.equals("java.lang.Double")){
			    return Double.class;
			}
			else if(type.equals("java.lang.Boolean")){
				return Boolean.class;
			}
			else if(type.equals("java.lang.Long")){
				return Long.class;
			}
			
			else if(type.equals("java.lang.Short")){
				return Short.class;
			}
			else if(type.equals("java.lang.Byte")){
				return Byte.class;
			}
			else if(type.equals("java.lang.Float")){
				return Float.class;
			}
			else if(type.equals("java.lang.Character")){
				return Character.class;
			}
			else if(type.equals("java.util.Date")){
				return Date.class;
			}
			else if(type.equals("java.math.BigDecimal")){
				return BigDecimal.class;
			}
			else if(type.equals("java.math.BigInteger")){
				return BigInteger.class;
			}
			else{
				return null;
			}   
		}
	}

	public static boolean addAliasToVarAliasSet(AliasSet aliasSet,Alias al, String varName,String viewingLocale){
		// Returns false and changes nothing when either argument is null; otherwise the alias is
		// always added and true is returned.
		if(aliasSet!=null && al!=null){
		// Existing names are cleared so the alias carries only its default name in the viewing
		// locale, plus the variable name.
		al.clearAliasNames();
		al.setVarName(varName);
		al.setAliasName(al.getDefaultName(), viewingLocale);
		// each variable alias gets a freshly generated guid
		String guid = GUIDGenerator.generateGUID("VARAL");
		al.setGuid(guid);
		String className = al.getClassName();
	    boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(className,true);
	    // For primitive-treatable classes the matching Clazz is also registered in the set; a
	    // class-loading failure is logged and the alias is still added.
	    if(primitiveType){
	    	try {
                Class classObj = getClassObjectForPrimitive(className);
                aliasSet.addClass(new Clazz(classObj));
            } catch (ClassNotFoundException cnfe) {
				logger.warn(cnfe.getLocalizedMessage(),cnfe);
            }
	    }
		aliasSet.addAlias(al);
		return true;
		}
		return false;
	}
	
    /**
     * "void" becomes java.lang.Void so it can be loaded; other names go straight to the class
     * loader.
     */
    public static Class getClassForNonPrimitive(String retType)
    		throws ClassNotFoundException {
    	if("void".equals(retType)){
    		retType= "java.lang.Void";
    	}
		ClassLoader classLoader = (new com.sap.brms.rom.edit.RuleEditorException()).getClass().getClassLoader();
		try {
			return classLoader.loadClass(retType);
		} catch (ClassNotFoundException cnfe) {
			logger.warn(cnfe.getLocalizedMessage(), cnfe);
			String excepMessage = " class " + retType + " not found";
			throw new ClassNotFoundException(excepMessage, cnfe);
		}
	}

   
    /**
     * Primitive-treatable types get no generated aliases except BigDecimal and BigInteger; e.g.
     * "int" gives false, "java.math.BigDecimal" true, and any other class true.
     */
    public static boolean ShouldAliasesBeGeneratedForDefinitionsTypes(String retType){
    	String className = retType;
		boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(className);
		if(primitiveType){
			if(retType.equals("java.math.BigDecimal")){
				return true;
			}
			if(retType.equals("java.math.BigInteger")){
				return true;
			}
			return false;
		}
		return true;
    }
   
    /**
     * Adds an alias for the variable itself, then one per public non-static method not declared by
     * Object (getMethods includes inherited ones), then one per public non-static field, and
     * finally registers the Clazz.
     */
    public static boolean addNonPrimitiveDefinitionByLookUp(AliasSet varAliasSet, String varName, String retType, String locale) throws RuleEditorException {
		try {
			Class clazz = getClassForNonPrimitive(retType);
			Alias al = new Alias(clazz, varName);
			boolean isAdded = false;
			// Each alias passes through addAliasToVarAliasSet, which resets its names and gives it
			// a new GUID; false is returned only when that call refuses, i.e. when varAliasSet is
			// null.
			isAdded = addAliasToVarAliasSet(varAliasSet, al, varName,locale);
			if(!isAdded){
				return false;
			}
			if (clazz != null) {
				Method[] meths = clazz.getMethods();
				for (int i=0; i<meths.length; i++) {
					isAdded = false;
                	boolean shouldContinue = Modifier.isStatic(meths[i].getModifiers());
					if (shouldContinue){//do not add static methods
                		continue;
                	}
					String clasName = meths[i].getDeclaringClass().getName();
					if (clasName.equals("java.lang.Object")){//do not add methods declared by the Object class
                		continue;
                	}
					al = new Alias(clazz, meths[i], varName);
					isAdded = addAliasToVarAliasSet(varAliasSet, al, varName,locale);
					if(!isAdded){
						return false;
					}
				}
				Field[] fs = clazz.getFields();
				for(int i=0; i<fs.length; i++) {
					isAdded = false;
					if (Modifier.isStatic(fs[i].getModifiers())){//do not add static fields
                		continue;
                	}
					al = new Alias(clazz, fs[i], varName);
					isAdded = addAliasToVarAliasSet(varAliasSet, al, varName,locale);
					if(!isAdded){
						return false;
					}
				}
			}
			varAliasSet.addClass(new Clazz(clazz));
			return true;
				
		} catch (java.lang.SecurityException se){
			logger.warn(se.getLocalizedMessage(),se);
			String excepMessage="Unable to access the field(s) or method(s) :"+se.getMessage();
			throw new RuleEditorException(se,excepMessage);
		} catch (ClassNotFoundException cnfe){
			logger.warn(cnfe.getLocalizedMessage(), cnfe);
			throw new RuleEditorException(cnfe,"Could not load class :"+ cnfe.getMessage());
		} catch (Exception e) {
			logger.warn( e.getLocalizedMessage(),e);
			throw new RuleEditorException(e,"Could not add definition " +varName+" due to " +e.getMessage());
		}
	}

    
   /**
    * This method returns a String[] containing projectGuid, rulesetGuid, entityGuid
    * and the entity type of the resource referenced by the holder. For ruleset
    * references the entityGuid is the Guid of the ruleset. Returns null if the
    * resource cannot be resolved.
    * @param holder
    * @param projectEntry
    * @return resource info or null
    * @throws RuleEditorException
    */
    public static String[] getResourceInfoFromHolder(ReferenceEntityHolder holder,
    		ProjectEntryImpl projectEntry) throws RuleEditorException{
    	
		if (holder==null){
			// A null holder is rejected; the project GUID is read directly from projectEntry.
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"ReferenceEntityHolder"});
		}
    	
		String projectGuid=null;
		String rulesetGuid=null;
		String entityGuid=null;
		String type=null;
		
	    projectGuid = projectEntry.getGUID();
	    
	    
		String rulesetname_holder= holder.getRulesetName();
		String entityname_holder = holder.getEntityName();
		RulesetInterfaceEntry rsEntry_holder=null;
		RuleEntry ruleEntry=null;
		DecisionTableEntry dtEntry=null;
		TaskEntry rulescriptEntry=null;
		FlowEntry flowEntry=null;

		// The ruleset is looked up by name as a regular ruleset first, then as a flow ruleset; if
		// both fail the method returns null instead of throwing.
		try {
			rsEntry_holder = projectEntry.getRuleset(rulesetname_holder);
			rulesetGuid=((RulesetEntryImpl)rsEntry_holder).getRulesetGuid();
		} catch (RuleEditorException e) {
			try {
				rsEntry_holder = projectEntry.getFlowRuleset(rulesetname_holder);
				rulesetGuid=((RulesetEntryImpl)rsEntry_holder).getRulesetGuid();
			} catch (RuleEditorException e1) {
				return null;
			}
		}
		
		
		// Rules, decision tables, flows and rule scripts are looked up by name in that ruleset;
		// any lookup failure returns null, and flows and scripts require a FlowRulesetEntryImpl.
		if (holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.Rule){
		    try {
				ruleEntry= rsEntry_holder.getRule(entityname_holder);
				entityGuid=((RuleEntryImpl)ruleEntry).getRuleGuid();
			} catch (RuleEditorException e) {
				return null;
			}
		}else if (holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.DecisionTable){
			try {
				dtEntry= rsEntry_holder.getDecisionTable(entityname_holder);
				entityGuid=((DecisionTableEntryImpl)dtEntry).getGuid();
			} catch (RuleEditorException e) {
				return null;
			}
		}else if (holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.RuleFlow){
			try {
				flowEntry=((FlowRulesetEntryImpl)rsEntry_holder).getFlow(entityname_holder);
				entityGuid=((FlowEntryImpl)flowEntry).getGuid();
			} catch (RuleEditorException e) {
				return null;
			}
		}else if (holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.RuleScript){
			try {
				rulescriptEntry=((FlowRulesetEntryImpl)rsEntry_holder).getRuleScript(entityname_holder);
				entityGuid=((TaskEntryImpl)rulescriptEntry).getGuid();
			} catch (RuleEditorException e) {
				return null;
			}
		}else if (holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.Ruleset ||
				holder.getEntityType()==ReferenceEntityHolder.ReferenceEntityType.FlowRuleset){
			// For Ruleset and FlowRuleset references the entity is the ruleset, so its GUID fills
			// both positions.
			entityGuid=rulesetGuid;
		}
		type= holder.getEntityType().toString();
		
		// Any missing part, including an entity type none of the branches handles, yields null
		// rather than a partial array.
		if (projectGuid==null || rulesetGuid==null || entityGuid==null || type==null){
			return null;
		}
		
        // Result layout: index 0 project GUID, 1 ruleset GUID, 2 entity GUID, 3 entity type text.
        String[] resInfoArray = new String[4];
        resInfoArray[0]=projectGuid;
        resInfoArray[1]=rulesetGuid;
        resInfoArray[2]=entityGuid;
        resInfoArray[3]=type;
	    return resInfoArray;
    }
    
    public static String getEntryGUIDFromHolder(ReferenceEntityHolder holder,
    		ProjectEntryImpl projectEntry) throws RuleEditorException{

    	String[] holderInfo= getResourceInfoFromHolder(holder,projectEntry);		
		// Index 2 is the entity GUID, or null when the holder cannot be resolved.
		return holderInfo == null ? null : holderInfo[2];
    }
    
    /**
	 * This method serves as a useful utility method when we are parsing the
	 * ruleset of ROM and instantiating entry objects of various types.
	 * While doing this, we come across references to different entities(or resources)
	 * like rule, decisionTable etc. In this case, we need to know the guid of the
	 * ruleset from where the other resource has been re-used (see EntityReferencesList).
	 * 
	 * 
	 * @param rulesetEntry
	 * @param entityGuid
	 * @param type
	 * @return ruleset guid or null
	 */
	public static String getRulesetGuid(RulesetInterfaceEntry rulesetEntry, 
			String entityGuid, ReferenceEntityHolder.ReferenceEntityType type){
		
		// First checks whether the entity belongs to this ruleset itself, returning this ruleset's
		// GUID if so; lookup exceptions are logged at INFO and the search continues below.
		RulesetEntryImpl rsEntry = (RulesetEntryImpl)rulesetEntry;
		try {
			 if (type == ReferenceEntityHolder.ReferenceEntityType.Rule){
				 if(rsEntry.getRuleByGuid(entityGuid)!=null){
					 return rsEntry.getGuidOfTheRuleset();
				 }
			 } else if(type == ReferenceEntityHolder.ReferenceEntityType.DecisionTable){
				 if(rsEntry.getDecisionTableByGuid(entityGuid)!=null){
					 return rsEntry.getGuidOfTheRuleset();
				 }
			 } else if(type == ReferenceEntityHolder.ReferenceEntityType.RuleFlow){
				 // Flow and rule-script lookups require the entry to be a FlowRulesetEntryImpl,
				 // otherwise the cast fails.
				 FlowRulesetEntryImpl frsEntry = (FlowRulesetEntryImpl)rsEntry;
				 if(frsEntry.getFlowEntryByGuid(entityGuid)!=null){
					 return frsEntry.getGuidOfTheRuleset();
				 }
			 } else if(type == ReferenceEntityHolder.ReferenceEntityType.RuleScript){
				 FlowRulesetEntryImpl frs = (FlowRulesetEntryImpl)rsEntry;
				 if(frs.getRuleScriptByGuid(entityGuid)!=null){
					 return frs.getGuidOfTheRuleset();
				 }
			 }
		 } catch (RuleEditorException e) {
			 InternalLogger.log(RuleEditorHelper.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"getRulesetGuid","RulesetInterfaceEntry","String","ReferenceEntityType","String"});
		 }
		 
		 String rsGuid = null;
		 // Otherwise the ruleset's reused-resource lists are scanned: the list whose references
		 // include the GUID supplies the owning ruleset's GUID.
		 Ruleset rs = rsEntry.getCurrentRuleset();
		 ReUsedResources reUsedResources = rs.getReusedResources();
		 List<EntityReferencesList> references = reUsedResources.getEntityReferencesLists();
		 
		 for(EntityReferencesList reference : references){
			 List<EntityRef> refs = reference.getEntityRefs();
			 for(EntityRef ref : refs){
				 String refGuid = ref.getGuid();
				 if (entityGuid.equals(refGuid)){
					 rsGuid = reference.getRulesetGuid();
					 // break leaves only the inner loop, so when several lists contain the GUID
					 // the last one scanned wins; null means no list contained it.
					 break;
				 }
			 }
		 }
		return rsGuid;
	}
    
    public static void removeReusableResources(RulesetEntryImpl rulesetEntryImpl, ActionEntry actEntry)
    		throws RuleEditorException{
    	
    	// The action's decision-table reference, when present, is passed to the ruleset for
    	// removal; actions without one are left alone.
    	ReferenceEntityHolder holder = actEntry.getReferenceDTDetails();
    	if(holder!=null){
            rulesetEntryImpl.removeReusableResources(holder);
    	}
    }
    
    
    
    public static void removeReusableResources(RulesetEntryImpl rulesetEntryImpl, PreconditionEntry preEntry)
    		throws RuleEditorException{
    	
    	// Same pattern for a precondition's rule reference.
    	ReferenceEntityHolder holder = preEntry.getReferenceRuleDetails();
    	if(holder!=null){
            rulesetEntryImpl.removeReusableResources(holder);
    	}
    }
    
    public static void removeReusableResources(FlowRulesetEntryImpl flowRSEntryImpl, ActivityNodeEntry actEntry)
	throws RuleEditorException{

		// Same pattern for an activity node's entity reference in a flow ruleset.
		ReferenceEntityHolder holder = actEntry.getReferenceEntityDetails();
		if(holder!=null){
		    flowRSEntryImpl.removeReusableResources(holder);
		}
	}
    
    public static boolean removeReusableResources(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		
		boolean removed = false;
		
		// The task action is tried as each kind in turn and the first helper reporting a removal
		// ends the search; an apply-rule action removes its references but reports false, so the
		// later checks still run.
		removed = removeEvalDTTA(flowRSEntryImpl, taEntry);
		if (removed){
			return true;
		}
		removed = removeApplyRuleTA(flowRSEntryImpl, taEntry);
		if (removed){
			return true;
		}
		removed = removeWhileTA(flowRSEntryImpl, taEntry);
		if (removed){
			return true;
		}
		removed = removeIfElseTA(flowRSEntryImpl, taEntry);
		if (removed){
			return true;
		}
		removed = removeForEachTA(flowRSEntryImpl, taEntry);
		if (removed){
			return true;
		}
		return false;
	}
    
    
    private static boolean removeForEachTA(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		boolean removed = false;
		
		// Nested actions are processed recursively, stopping at the first nested action that
		// reports a removal, so later siblings are not visited.
		if(taEntry instanceof ForEachTAEntry){
			ForEachTAEntry forEachTAEntry = (ForEachTAEntry)taEntry;
			TaskActionEntry taskActions[] = forEachTAEntry.getTaskActions();
			for(TaskActionEntry forEachTA : taskActions){
				removed = removeReusableResources(flowRSEntryImpl,forEachTA);
				if(removed){
					return true;
				}
			}
		}
		return false;
	}
    
    
    private static boolean removeIfElseTA(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		boolean removed = false;
		
		if(taEntry instanceof ConditionalTAEntry){
			ConditionalTAEntry condnTAEntry = (ConditionalTAEntry)taEntry;
			// The if-then piece is visited first, then each else-if piece in order, then the else
			// actions, all with the same stop-at-first-removal rule.
			ConditionalTAPieceEntry ifThenEntry = condnTAEntry.getIfThenPiece();
			TaskActionEntry taskActions[] = ifThenEntry.getTaskActions();
			for(TaskActionEntry ifThenTA : taskActions){
				removed = removeReusableResources(flowRSEntryImpl,ifThenTA);
				if(removed){
					return true;
				}
			}
			
			ConditionalTAPieceEntry elseIfThenEntries [] = condnTAEntry.getElseIfThenPieces();
			for(ConditionalTAPieceEntry elseIfThenEntry : elseIfThenEntries){
				taskActions = elseIfThenEntry.getTaskActions();
				for(TaskActionEntry elseIfThenTA : taskActions){
					removed = removeReusableResources(flowRSEntryImpl,elseIfThenTA);
					if(removed){
						return true;
					}
				}
			}
			
			taskActions = condnTAEntry.getElseTaskActions();
			for(TaskActionEntry condnTA : taskActions){
				removed = removeReusableResources(flowRSEntryImpl,condnTA);
				if(removed){
					return true;
				}
			}
		}
		return false;
	}
    
    private static boolean removeWhileTA(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		
		if(taEntry instanceof WhileTAEntry){
			WhileTAEntry whileTAEntry = (WhileTAEntry)taEntry;
			// Each action in the loop body is handled recursively like the for-each body.
			TaskActionEntry taskActions[] = whileTAEntry.getTaskActions();
			for(TaskActionEntry whileTA : taskActions){
				boolean removed = removeReusableResources(flowRSEntryImpl,whileTA);
				if(removed){
					return true;
				}
			}
		}
		return false;
	}
    
    private static boolean removeApplyRuleTA(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		
		if(taEntry instanceof ApplyRuleTAEntry){
			ApplyRuleTAEntry applyRuleTAEntry = (ApplyRuleTAEntry)taEntry;
			
			// Every referenced rule is removed for TYPE_APPLY_RULE actions; the method returns
			// false in every case.
			if (taEntry.getType()==TaskActionEntry.TYPE_APPLY_RULE){
				//Apply Rule TA
				ReferenceEntityHolder[] holder = applyRuleTAEntry.getReferenceRulesDetails();
				for (int i=0; i<holder.length; i++){
					flowRSEntryImpl.removeReusableResources(holder[i]);
				}					
			}
		}
		return false;
	}
    
    private static boolean removeEvalDTTA(FlowRulesetEntryImpl flowRSEntryImpl, TaskActionEntry taEntry)
	throws RuleEditorException{
		
		if (taEntry instanceof EvaluateTableTAEntry){
			EvaluateTableTAEntry evalDTTAEntry = (EvaluateTableTAEntry)taEntry;
			
			// Returns true only when an evaluate-table action of TYPE_EVAL_TABLE has a
			// decision-table reference, which is then removed.
			if (taEntry.getType()==TaskActionEntry.TYPE_EVAL_TABLE){
				//Evaluate Table TA	
				ReferenceEntityHolder holder = evalDTTAEntry.getReferenceDTDetails();
			    if(holder!=null){
			    	flowRSEntryImpl.removeReusableResources(holder);
			    	return true;
			    }
			}	
		}
		return false;
	}
    
    public static RulesetInterfaceEntry getRulesetInterfaceEntry(ProjectEntry projectEntry,
    		String rulesetName){
    	RulesetInterfaceEntry rulesetEntry = null;
    	try {
			// Tries the flow ruleset first and the regular ruleset second, the reverse of
			// getResourceInfoFromHolder; if both fail the error is logged at INFO and null is
			// returned.
			rulesetEntry = projectEntry.getFlowRuleset(rulesetName);
		} catch (RuleEditorException e1) {
			try {
				
				rulesetEntry = projectEntry.getRuleset(rulesetName);
			} catch (RuleEditorException e2) {
				InternalLogger.log(RuleEditorHelper.class,e2.getLocalizedMessage(),e2,Level.INFO,new String[]{"getRulesetInterfaceEntry","ProjectEntry","String","RulesetInterfaceEntry"});
			}
		}
    	return rulesetEntry;
    }
   
    
    public static AbstractRule getRuleForRefHolder(ReferenceEntityHolder refHolder, RulesetEntry loadedRuleset)
    		throws RuleEditorException{
    	// Null inputs, an unresolvable ruleset or a non-Rule holder all yield null; otherwise the
    	// rule is fetched by name from the engine's ruleset.
    	if (refHolder != null && loadedRuleset != null){
    		Ruleset ruleset = getRulesetForRefHolder(refHolder, loadedRuleset);
    		if(ruleset == null){
    			return null;
    		}
        	if(refHolder.getEntityType().equals(ReferenceEntityHolder.ReferenceEntityType.Rule)){
        		return ruleset.getRule(refHolder.getEntityName());
        	}else{
        		return null;
        	}
    	}
    	return null;
    }
    
    
    public static Ruleset getRulesetForRefHolder(ReferenceEntityHolder refHolder, RulesetInterfaceEntry loadedRuleset)
			throws RuleEditorException{
    	if (refHolder != null && loadedRuleset != null){
    		// The ruleset is read through the EngineCommunicator of the loaded ruleset's API
    		// context, using the holder's project and ruleset names, not GUIDs; loadedRuleset must
    		// be a RulesetEntryImpl.
    		RuleEditorAPIContext apiContext = ((RulesetEntryImpl)loadedRuleset).getApiContext();
    		EngineCommunicator eCommunicator = apiContext.getEngineCommunicator();
    		try {
				// Each of the four engine exceptions is rethrown wrapped in a RuleEditorException.
				return (Ruleset)eCommunicator.getRuleset(refHolder.getProjectName(), refHolder.getRulesetName());
			} catch (NoSuchRuleException e) {
				throw new RuleEditorException(e);
			} catch (NoSuchProjectException e) {
				throw new RuleEditorException(e);
			} catch (RuleException e) {
				throw new RuleEditorException(e);
			} catch (RuleEngineConnectionException e) {
				throw new RuleEditorException(e);
			}
    	}
    	return null;	
    }
    
    
    public static String getMutexNamesForDisplay(RulesetInterfaceEntry rulesetEntry, ReferenceEntityHolder higherRuleRefHolder){
    	
    	StringBuffer displayName = new StringBuffer();
    	
    	// Null inputs give an empty string.
    	if(rulesetEntry == null|| higherRuleRefHolder == null){
    		return displayName.toString();
    	}
    	List<ReferenceEntityHolder> mutexLowerRules = rulesetEntry.getMutexLowerRules(higherRuleRefHolder);
    	Iterator<ReferenceEntityHolder> iterator = mutexLowerRules.iterator();
    	
    	// Display names of the mutually exclusive lower rules are joined with ", ", e.g. a local
    	// "R1" and "R2" from reusable ruleset "RS2" give "R1, RS2/R2"; non-rule holders contribute
    	// empty text but still get a separator.
    	while(iterator.hasNext()){
    		ReferenceEntityHolder mHolder = iterator.next();
    		displayName.append(getDisplayNameForReferenceEntityHolder(rulesetEntry, mHolder));
    		if (iterator.hasNext()){
    			displayName.append(", ");
    		}
    	}
    	
    	return displayName.toString();
    }
    
   
   public static String getDisplayNameForReferenceEntityHolder(RulesetInterfaceEntry ruleset,
	   ReferenceEntityHolder refHolder){
	   
	   // Null inputs and holders that are not rules give an empty string.
	   if (ruleset==null || refHolder==null){
		   return "";
	   }
	   
	   if (!refHolder.getEntityType().equals(ReferenceEntityHolder.ReferenceEntityType.Rule)){
		   
		   return "";
	   }
		   
	   RulesetInterfaceEntry parentRuleset=null;
	   String rsName = refHolder.getRulesetName();
	   StringBuffer displayName = new StringBuffer();
		// The holder's ruleset is looked up as a regular ruleset, then as a flow ruleset; if both
		// fail the error is logged at SEVERE and the plain entity name is used.
		try {
			parentRuleset = ruleset.getProjectEntry().getRuleset(rsName);
		} catch (RuleEditorException e) {
			try {
				parentRuleset = ruleset.getProjectEntry().getFlowRuleset(rsName);
			} catch (RuleEditorException e1) {
				InternalLogger.log(RuleEditorHelper.class,e1.getLocalizedMessage(),e1,Level.SEVERE,new String[]{"getDisplayNameForReferenceEntityHolder","RulesetInterfaceEntry","ReferenceEntityHolder","String"});
			}
		}

		// Only rules from a reusable ruleset get the "ruleset/rule" prefix; otherwise just the
		// rule name is shown.
		if(parentRuleset!=null && parentRuleset.isReusable()){
			displayName.append(rsName + SLASH_SEPARATOR + refHolder.getEntityName()); // RS/Rule
		}
		else{
			displayName.append(refHolder.getEntityName());
		}

		return displayName.toString();

    }
   
   
   public static ReferenceEntityHolder[] getReferenceEntityHoldersForIncludedRules(RulesetInterfaceEntry ruleset){
   	// A null ruleset gives an empty array.
   	if(ruleset == null){
   		return new ReferenceEntityHolder[0];
   	}
   	ReusableRuleEntryHolder includedRules[] = ruleset.getIncludedRules();
   	ReferenceEntityHolder refHolders[] = new ReferenceEntityHolder[includedRules.length];
   	// Each included rule becomes a Rule-typed holder with its project, ruleset and entity names,
   	// in the same order as getIncludedRules.
   	for(int i=0;i<includedRules.length;i++){
   		refHolders[i] = new ReferenceEntityHolder(includedRules[i].getProjectName(), includedRules[i].getRulesetName(), 
   				includedRules[i].getEntityName(), ReferenceEntityHolder.ReferenceEntityType.Rule);
   	}
   	
   	return refHolders;
   	
   }
 
  
}
