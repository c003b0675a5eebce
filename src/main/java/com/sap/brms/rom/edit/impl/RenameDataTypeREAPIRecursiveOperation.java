/*
 * Renames a data type everywhere it is stored in the rule editor model, through the callbacks of a
 * recursive operation. Each callback compares a stored type name with oldName using an exact,
 * case-sensitive match and writes newName where they are equal. Definitions get their return type
 * and variable type changed, and arguments and expressions get their data type changed. Projects,
 * rulesets, shared resources, decisions and tasks each pass one alias set and their project's
 * viewing locale to operateOnAliasSet, which rewrites alias return and parameter types.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeAsParamTypeFilter;
import com.sap.brms.qrules.aliases.filters.EnumeratedDataTypeReturnTypeFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.List;

public class RenameDataTypeREAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation
{
    /**
     * Used only to log the exceptions that operateOnDefinition swallows.
     */
    private static transient Logger logger = LogManager.getLogger(RenameDataTypeREAPIRecursiveOperation.class);
    /**
     * Old data type name in String
     */
    protected String oldName;
    /**
     * New data type name in String
     */
    protected String newName;

    /**
     * Creates an operation that renames the data type oldDataTypeName to newDataTypeName.
     * @param oldDataTypeName
     * @param newDataTypeName
     * @throws RuleEditorException if either name is null or empty
     */
    public RenameDataTypeREAPIRecursiveOperation(String oldDataTypeName, String newDataTypeName) throws RuleEditorException 
    {
        // Null and empty names are rejected, but there is no trim, so a name made only of spaces
        // is accepted.
        if(oldDataTypeName == null || newDataTypeName == null || "".equals(oldDataTypeName) || "".equals(newDataTypeName))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Definition oldName or newName"});
        }
        this.oldName = oldDataTypeName;
        this.newName = newDataTypeName;
    }
    
    /**
     * If the return type of the definition is oldName, the return type in the initial and working
     * definition metadata and the type of the corresponding variables are set to newName.
     */
    @Override
    public void operateOnDefinition(DefinitionEntry definitionEntry) 
    {
        try
        {
            // A definition whose return type is null never matches, because equals is called on
            // oldName.
            if(oldName.equals(definitionEntry.getReturnType()))
            {
                ((DefinitionEntryImpl)definitionEntry).initialDefinitionMetaData.setRetType(newName);
                ((DefinitionEntryImpl)definitionEntry).workingDefinitionMetaData.setRetType(newName);
                // Local definitions keep their type on initialLocalVariable and
                // workingLocalVariable, and other definitions keep it on originalVariable and
                // variable. The initial and working copies are both changed in either branch.
                if(definitionEntry instanceof LocalDefinitionEntryImpl)
                {
                    ((LocalDefinitionEntryImpl)definitionEntry).initialLocalVariable.setType(newName);
                    ((LocalDefinitionEntryImpl)definitionEntry).workingLocalVariable.setType(newName);
                }
                else
                {
                    ((DefinitionEntryImpl)definitionEntry).originalVariable.setType(newName);
                    ((DefinitionEntryImpl)definitionEntry).variable.setType(newName);
                }   
            }
        }
        catch(Exception ex)
        {
            // Any exception is logged as a warning and the callback returns normally. Setters that
            // already ran stay applied, so the metadata can be renamed while a variable type is
            // not.
            logger.warn(ex.getLocalizedMessage(), ex);
        }
    }
    
    /**
     * Updates the data type of the aliases in the project's working alias set from oldName to newName.
     */
    @Override
    public void operateOnProject(ProjectEntry projectEntry)
    {
        // At project level it is the working alias set that is rewritten, using the project's
        // viewing locale.
        AliasSet aliasSet = projectEntry.getWorkingAliasset();
        operateOnAliasSet(aliasSet,projectEntry.getViewingLocale());
    }
    
    @Override
    public void operateOnRuleset(RulesetEntry rulesetEntry)
    {
        // Rulesets use their variable alias set, and the locale comes from the owning project.
        AliasSet aliasSet = rulesetEntry.getVarAliasSet();
        String locale = rulesetEntry.getProjectEntry().getViewingLocale();
        operateOnAliasSet(aliasSet,locale);
    }
    
    @Override
    public void operateOnSharedResource(SharedResourceEntry sharedResource)
    {
        // Shared resources use their own alias set with the project's viewing locale.
        AliasSet aliasSet = sharedResource.getSharedResourceAliasSet();
        String locale = sharedResource.getProjectEntry().getViewingLocale();
        operateOnAliasSet(aliasSet,locale);
    }
    
    @Override
    public void operateOnDecision(DecisionEntry decisionEntry)
    {
        // A decision's local variable aliases are read from a field, and the locale is reached
        // through its flow ruleset and then its project.
        AliasSet aliasSet = ((DecisionEntryImpl)decisionEntry).localVarSet;
        String locale = decisionEntry.getFlowRulesetEntry().getProjectEntry().getViewingLocale();
        operateOnAliasSet(aliasSet,locale);
    }
    
    /**
     * The filter only narrows the list, so each alias is still checked slot by slot. For example,
     * an alias that returns oldName and takes (String, oldName) gets its return type and its
     * argument 1 renamed, while argument 0 is left as it is.
     */
    private void operateOnAliasSet(AliasSet aSet,String locale)
    {
        OrAliasFilter filter = new OrAliasFilter();
        // Visibility checking is switched off, so hidden aliases are renamed too.
        filter.setcheckVisibleOnly(false);
        EnumeratedDataTypeAsParamTypeFilter paramFilter = new EnumeratedDataTypeAsParamTypeFilter(oldName);
        EnumeratedDataTypeReturnTypeFilter returnTypeFilter = new EnumeratedDataTypeReturnTypeFilter(oldName);
        filter.addFilter(paramFilter);
        filter.addFilter(returnTypeFilter);
        List<Alias> aliases = aSet.getAliases(locale, filter, false);
        for (Alias alias : aliases) {
            String oldType = alias.getDataTypeAssignedToReturnValue();
            if (oldName.equals(oldType)) {
                alias.assignDataTypeToReturnValue(newName);
            }
            // check parameters
            int count = alias.getNumberOfParams();
            // Argument indexes run from 0 to count - 1, so an alias with no parameters skips this
            // loop.
            for (int i = 0; i < count; i++) {
                oldType = alias.getDataTypeAssignedToArgument(i);
                if (oldName.equals(oldType)) {
                    alias.assignDataTypeToArgument(newName, i);
                }
            }
        }
    }  
    
    @Override
    public void operateOnTask(TaskEntry taskEntry)
    {
        // Tasks take their alias set and locale the same way decisions do, through the task's flow
        // ruleset.
        AliasSet aSet = ((TaskEntryImpl)taskEntry).localVarSet;
        String locale = taskEntry.getFlowRuleset().getProjectEntry().getViewingLocale();
        operateOnAliasSet(aSet,locale); 
    }
    
    @Override
    public void operateOnArgument(ArgumentEntry argumentEntry)
    {
        BaseArgumentEntryImpl arg = (BaseArgumentEntryImpl)argumentEntry;
        String dataTypeName = arg.getDataTypeName();
        // A match writes straight to the dataTypeName field.
        if(oldName.equals(dataTypeName))
        {
            arg.dataTypeName = newName;
        }
    }
    
    @Override
    public void operateOnExpression(ExpressionEntry expressionEntry)
    {
        BaseExpressionEntryImpl exp = (BaseExpressionEntryImpl)expressionEntry;
        String dataTypeName = exp.getDataType();
        // The data type and the expected type are checked separately, so either one or both may be
        // renamed.
        if(oldName.equals(dataTypeName))
        {
            exp.setDataType(newName);
        }
        
        // rename the expected type as well
        String expectedType = exp.getExpectedType();
        if(oldName.equals(expectedType))
        {
           exp.expectedType = newName; 
        }
    }
}
