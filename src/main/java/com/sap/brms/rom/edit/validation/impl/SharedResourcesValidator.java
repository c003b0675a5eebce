/*
 * Validates the definitions of a project's shared resources and returns the findings as
 * diagnostics. The single-project entry first reports each stale alias that ValidationHelper finds
 * in the project alias set and in the shared-resource alias set. It then runs a
 * ValidationOperationForDefinitionEntry over each shared definition, passing both alias sets and
 * the collected stale aliases. The two-project entry checks one project's shared definitions
 * against another project's alias sets, and the alias entry limits the search to alias names. The
 * aSet and staleAliasesList fields are rewritten on each call and read by later steps of that same
 * call.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchAndValidationOperation;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.sv.operation.ValidationScope;
import com.sap.brms.rom.edit.validation.ISharedResourceValidator;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

public class SharedResourcesValidator implements ISharedResourceValidator
{
    /**
     * Stale aliases of the current single-project call, project ones first and shared-resource
     * ones after. They are cleared and refilled before any definition is checked, and
     * fillInformationAndRun hands them to each operation through initiDanglingAliases.
     */
    private List<Alias> staleAliasesList = new ArrayList<Alias>();

    /**
     * Alias sets of the latest call, in the order project set then shared-resource set; each
     * public entry replaces the array before it runs the definition checks.
     */
    private AliasSet[]  aSet;

    /**
     * Search scope handed to each operation by the single-project and two-project entries.
     */
    private BRMSearchScope[] brmSearchScope;

    /**
     * Checks enabled on operations built through fillInformationAndRun; the presence of
     * DANGLING_ALIASES_PRESENCE also gates the stale-alias diagnostics in
     * validateSharedResources(ProjectEntry).
     */
    private List<ValidationScope> validationScope = new ArrayList<ValidationScope>();

    /**
     * Enables all five checks, so a new validator runs the full set unless the list is changed.
     */
    public SharedResourcesValidator()
    {
        validationScope.add(ValidationScope.DANGLING_ALIASES_PRESENCE);
        validationScope.add(ValidationScope.DANGLING_ALIASES_USAGE);
        validationScope.add(ValidationScope.DEFAULT_ALIASES_USAGE);
        validationScope.add(ValidationScope.MISSING_ARGUMENTS);
        validationScope.add(ValidationScope.MISSING_BRACKETS);
    }

    /**
     * Method getEntryObjectContext.
     * <p>
     * @param prjEntry 
     * @return
     */
    protected EntryObjectContext getEntryObjectContext(ProjectEntry prjEntry)
    {
        // The context is keyed by class, which lets a diagnostic locate the project it belongs to.
        EntryObjectContext context = new EntryObjectContext();
        context.put(ProjectEntry.class, prjEntry);
        return context;
    }

    /**
     * Method validateSharedResources
     * <p>
     * @param projectEntry 
     * @return
     * @throws RuleEditorException
     * @see ISharedResourceValidator#validateSharedResources(ProjectEntry)
     */
    public List<IValidationDiagnostic> validateSharedResources(ProjectEntry projectEntry) throws RuleEditorException
    {
        if (projectEntry == null)
        {
            throw new RuleEditorException(SVConstants.PROJECT_ENTRY_NULL);
        }

        List<IValidationDiagnostic> validationDiagnosticList = new ArrayList<IValidationDiagnostic>();

        AliasSet prjASet = projectEntry.getProjectAliasSet();
        // Stale aliases of the project alias set; each becomes one presence diagnostic below, so
        // two stale aliases give two diagnostics before any definition is checked.
        List<Alias> prjStaleAliases = ValidationHelper.getStaleAliasesList(prjASet);

        EntryObjectContext context = this.getEntryObjectContext(projectEntry);

        if (validationScope.contains(ValidationScope.DANGLING_ALIASES_PRESENCE) && prjStaleAliases.size() > 0)
        {
            for (Alias al : prjStaleAliases)
            {
                validationDiagnosticList.add(ValidationHelper.getValidationDiagnosticForStaleAliasPresence(al, context, projectEntry.getViewingLocale()));
            }
        }

        AliasSet varASet = projectEntry.getSharedResourceAliasSet();
        List<Alias> sharedResStaleAliases = ValidationHelper.getStaleAliasesList(varASet);

        // A copy of the project context with the shared-resource entry added, so that shared-alias
        // diagnostics point at the shared resources while the project-alias diagnostics keep the
        // original context.
        EntryObjectContext newContext = new EntryObjectContext();
        newContext.putAll(context);
        newContext.put(SharedResourceEntry.class, projectEntry.getSharedResourceEntry());

        if (validationScope.contains(ValidationScope.DANGLING_ALIASES_PRESENCE) && sharedResStaleAliases.size() > 0)
        {
            for (Alias al : sharedResStaleAliases)
            {
                validationDiagnosticList.add(ValidationHelper.getValidationDiagnosticForStaleAliasPresence(al, newContext, projectEntry.getViewingLocale()));
            }
        }

        // Both fields must be set before the private overload runs, because fillInformationAndRun
        // reads staleAliasesList. Clearing the list first keeps aliases from an earlier call out
        // of this one.
        aSet = new AliasSet[] { prjASet, varASet };
        staleAliasesList.clear();
        staleAliasesList.addAll(prjStaleAliases);
        staleAliasesList.addAll(sharedResStaleAliases);
        // Definition diagnostics are appended after all the presence diagnostics.
        validationDiagnosticList.addAll(this.validateSharedResources(projectEntry, aSet));
        return validationDiagnosticList;
    }

    /**
     * Method validateSharedResources
     * <p>
     * @param projectEntry 
     * @param aliasSet 
     * @return
     * @throws RuleEditorException
     */
    private List<IValidationDiagnostic> validateSharedResources(ProjectEntry projectEntry, AliasSet[] aliasSet) throws RuleEditorException
    {
        if (projectEntry == null)
        {
            throw new RuleEditorException(SVConstants.PROJECT_ENTRY_NULL);
        }

        List<IValidationDiagnostic> validationDiagnosticList = new ArrayList<IValidationDiagnostic>();
        SharedResourceEntry sharedResourceEntry = projectEntry.getSharedResourceEntry();
        // One operation per shared definition; an entry with no definitions adds nothing.
        for (DefinitionEntry defEntry : sharedResourceEntry.getDefinitions())
        {
            List<IValidationDiagnostic> locations = validateDefinition(projectEntry, defEntry, aliasSet);
            validationDiagnosticList.addAll(locations);
        }

        return validationDiagnosticList;
    }

    /**
     * Method validateDefinition
     * <p>
     * @param projectEntry 
     * @param defEntry 
     * @param aliasSet 
     * @return
     * @throws RuleEditorException
     */
    private List<IValidationDiagnostic> validateDefinition(ProjectEntry projectEntry, DefinitionEntry defEntry, AliasSet[] aliasSet) throws RuleEditorException
    {
        if (defEntry == null)
        {
            throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.DEFINITION_ENTRY });
        }

        List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();
        // The operation walks this one definition and resolves names against the alias sets given.
        SearchAndValidationOperation operation = new ValidationOperationForDefinitionEntry(projectEntry, defEntry, aliasSet);
        List<Object> resultList = fillInformationAndRun(operation, brmSearchScope, validationScope);
        // Turns the raw location results into diagnostics for the project; the empty list created
        // above is replaced.
        validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, projectEntry);
        return validationDiaList;
    }

    /**
     * Method fillInformationAndRun
     * <p>
     * @param operation 
     * @param searchScope 
     * @param validationScope 
     * @return
     * @throws RuleEditorException
     */
    private List<Object> fillInformationAndRun(SearchAndValidationOperation operation, BRMSearchScope[] searchScope, List<ValidationScope> validationScope)
        throws RuleEditorException
    {
        // All three settings must be in place before operate() runs, and the results are read only
        // after it returns.
        operation.setSearchScope(searchScope);
        operation.setValidationScope(validationScope);
        operation.initiDanglingAliases(staleAliasesList);
        operation.operate();
        return operation.getValidationDiagnosticLocationList();
    }

    /**
     * Method validateSharedResources
     * <p>
     * @param projectEntry 
     * @param targetProjectEntry 
     * @return
     * @throws RuleEditorException
     * @see ISharedResourceValidator#validateSharedResources(ProjectEntry, ProjectEntry)
     */
    public List<IValidationDiagnostic> validateSharedResources(ProjectEntry projectEntry, ProjectEntry targetProjectEntry) throws RuleEditorException
    {
        if (projectEntry == null)
        {
            throw new RuleEditorException(SVConstants.PROJECT_ENTRY_NULL);
        }

        // Both projects are required: definitions come from projectEntry, alias sets from
        // targetProjectEntry.
        if (targetProjectEntry == null)
        {
            throw new RuleEditorException(SVConstants.PROJECT_ENTRY_NULL);
        }

        List<IValidationDiagnostic> validationDiagnosticList = new ArrayList<IValidationDiagnostic>();

        // The alias sets come from the target project, so the source project's shared definitions
        // are checked against the target's aliases.
        AliasSet prjASet = targetProjectEntry.getProjectAliasSet();
        AliasSet varASet = targetProjectEntry.getSharedResourceAliasSet();
        // A missing shared-resource alias set is replaced by an empty one so the array's second
        // slot is never null; the project alias set gets no such substitution.
        if (varASet == null)
        {
            varASet = new AliasSet();
        }
        aSet = new AliasSet[] { prjASet, varASet };

        List<IValidationDiagnostic> validationDiaList = validateSharedResources(projectEntry, aSet, brmSearchScope);
        validationDiagnosticList.addAll(validationDiaList);
        return validationDiagnosticList;
    }

    /**
     * Method validateSharedResources
     * <p>
     * @param projectEntry 
     * @param as 
     * @param searchScope 
     * @return
     * @throws RuleEditorException
     */
    protected List<IValidationDiagnostic> validateSharedResources(ProjectEntry projectEntry, AliasSet[] as, BRMSearchScope[] searchScope)
        throws RuleEditorException
    {
        // Unlike fillInformationAndRun, this path sets no validation scope or dangling aliases on
        // the operation. Only operate(), the search scope and the alias sets passed in apply.
        List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();

        SharedResourceEntry sharedResourceEntry = projectEntry.getSharedResourceEntry();
        for (DefinitionEntry defEntry : sharedResourceEntry.getDefinitions())
        {
            SearchAndValidationOperation operation = new ValidationOperationForDefinitionEntry(projectEntry, defEntry, as);
            operation.setSearchScope(searchScope);
            operation.operate();
            List<Object> locations = operation.getValidationDiagnosticLocationList();

            // Diagnostics are gathered in the order of the definitions.
            validationDiaList.addAll(ValidationHelper.getValidationDiagnosticResult(locations, projectEntry));
        }
        return validationDiaList;
    }
    /**
     * Method validateSharedResourcesForAlaises
     * <p>
     * @param projectEntry 
     * @param asets 
     * @return
     * @throws RuleEditorException
     */
    public List<IValidationDiagnostic> validateSharedResourcesForAlaises(ProjectEntry projectEntry, AliasSet[] asets) throws RuleEditorException
    {
        if (projectEntry == null)
        {
            throw new RuleEditorException(SVConstants.PROJECT_ENTRY_NULL);
        }

        if (asets == null)
        {
            throw new RuleEditorException(SVConstants.ALIAS_SET_NULL);
        }

        // Uses the caller's alias sets with a search scope of alias names only, and leaves the
        // aSet and staleAliasesList fields untouched.
        return this.validateSharedResources(projectEntry, asets, new BRMSearchScope[] { BRMSearchScope.SEARCH_SCOPE__ALIASNAME });
    }
}
