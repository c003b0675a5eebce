/*
 * Searches a project's rule content for a text, a list of alias names or a list of alias objects,
 * and gathers where each match sits as location records. getSearchInformation stores the query
 * settings in instance fields, chooses the rulesets to visit and, for each requested entity type,
 * calls a searchIn helper. Each helper builds a SearchAndValidationOperation, has
 * fillInformationForSearchOperation copy the stored settings into it, runs operate() and collects
 * its results. getReferenceInformation reuses the same path: it searches for the GUID of a rule,
 * decision table, task or flow, case-sensitively, in its own ruleset and, when that ruleset is
 * reusable, in the rulesets whose reused resources point to that GUID. Because the query lives in
 * fields that each call overwrites, the helpers only see correct settings while a
 * getSearchInformation call is running.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorAPIFactory;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.SearchScopeHolder;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class BRMSEntitySearchProvider.
 */
public class BRMSEntitySearchProvider implements IBRMEntitySearchProvider
{

   /** The logger. */
   private static transient Logger logger = LogManager.getLogger(BRMSEntitySearchProvider.class);

   /** The search string. */
   private String searchString;

   /** The is case sensisitive. */
   private boolean isCaseSensisitive;

   /** The viewing locale. */
   private String viewingLocale;


   /** The name list . */
   private List<String> nameList;

   /** The alias objects . */
   private List<Alias> aliasObjects;

   /**
    * Gets the search information.
    * 
    * @param searchScopeHolder
    *           The search scope holder
    * @param prjEntry
    *           the prj entry
    * @param searchString
    *           the search string
    * @param isCaseSensitive
    *           the is case sensitive
    * @return the search information
    * @throws SearchException
    *            the search exception
    */
   public IEntryLocationInformation[] getSearchInformation(final SearchScopeHolder searchScopeHolder,
      final ProjectEntry prjEntry, final String searchString, final boolean isCaseSensitive) throws SearchException
   {

      // These fields are read later by fillInformationForSearchOperation for every operation. They
      // are set before the null check below, so a call that fails still replaces the previous
      // call's values.
      this.searchString = searchString;
      this.isCaseSensisitive = isCaseSensitive;
      if (prjEntry == null)
      {
         throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[]
         {SVConstants.PROJECT_ENTRY});
      }

      // The project's viewing locale is handed unchanged to every operation built during this
      // call.
      this.viewingLocale = prjEntry.getViewingLocale();

      SearchScopeHolder holder = searchScopeHolder;

      // With no holder supplied, a fresh one is made and project-resource search is switched on.
      // Its scopes, entity types and ruleset names are whatever SearchScopeHolder gives by
      // default, so a null ruleset list selects every ruleset below.
      if (holder == null)
      {
         holder = new SearchScopeHolder();
         holder.setSearchInProjectResource(true);
      }

      nameList = holder.getListOfAliasNames();
      aliasObjects = holder.getListOfAliasObjects();

      // The search is refused only when all three inputs are empty. A null or whitespace-only
      // string, no alias names and no alias objects gives an error. A blank string together with
      // one alias name such as ["x"] still goes ahead.
      if (((nameList == null) || (nameList.size() == 0)) && ((searchString == null) || (searchString.trim().length() == 0))
         && ((aliasObjects == null) || (aliasObjects.size() == 0)))
      {
         // we need to handle the case where nothing passed for searching
         throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[]
         {"search string"});
      }

      String[] rulesetNames = null;
      List<RulesetInterfaceEntry> rsInterfaceEntryList = null;
      List<IEntryLocationInformation> searchInforamtionList = new ArrayList<IEntryLocationInformation>();

      // Scopes and types are read once and shared by every operation in this call. The loops below
      // read entityTypes.length, so the holder must supply a non-null array.
      final BRMSearchScope[] searchScope = holder.getSearchScopes();
      final BRMEntityType[] entityTypes = holder.getEntityTypes();

      // now start the search

      // search for alias

      for (int k = 0; k < entityTypes.length; k++)
      {
         // For ALIAS the search string is treated as a data type name and its enumeration is
         // searched. The loop runs once for each ALIAS entry in entityTypes, so a repeated type
         // repeats the search and adds its results twice.
         if (entityTypes[k] == BRMEntityType.ALIAS)
         {
            try
            {
               final DataTypeEntry dataTypeEntry = prjEntry.getDataType(searchString);
               final SearchAndValidationOperation operation = new SearchOperationForEnumerationTypeEntry(dataTypeEntry,
                  prjEntry);
               fillInformationForSearchOperation(operation, searchScope);
               operation.operate();

               final List<IEntryLocationInformation> infoList = operation.getSearchInformationList();

               // A null result list from this operation is skipped rather than added.
               if (infoList != null)
               {
                  searchInforamtionList.addAll(infoList);
               }
            }
            catch (RuleEditorException e)
            {
               // Any RuleEditorException in this block, including the failed data type lookup,
               // ends the whole search. It is reported as a missing data type named by the search
               // string in this project.
               throw new SearchException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
                  new String[]
                  {SVConstants.DATA_TYPE, searchString, "project " + prjEntry.getProjectName()});
            }
         }
      }

      // search in definitions
      if (holder.searchInProjectResource())
      {
         // Project-level shared definitions are searched only when the holder enables project
         // resources. False marks them as shared, not ruleset, definitions. A RuleEditorException
         // here is wrapped and ends the whole call, unlike the per-ruleset failures below.
         try
         {
            for (int k = 0; k < entityTypes.length; k++)
            {
               if (entityTypes[k] == BRMEntityType.DEFINITION)
               {

                  final List<IEntryLocationInformation> searchInformationListForEntity = searchInDefinitions(
                     prjEntry.getSharedResourceEntry().getDefinitions(), searchScope, false);
                  searchInforamtionList.addAll(searchInformationListForEntity);
               }
            }

         }
         catch (RuleEditorException e)
         {
            throw new SearchException(e);
         }
      }

      // A null array here makes getRulesetObjects gather every plain ruleset and every flow
      // ruleset in the project.
      rulesetNames = holder.getRulesetNames();

      rsInterfaceEntryList = getRulesetObjects(prjEntry, rulesetNames);

      for (RulesetInterfaceEntry rsEntry : rsInterfaceEntryList)
      {
         try
         {
            // Each requested type is matched against the same ruleset. DEFINITION here passes
            // true, so the operation is built without a project entry. TASK and FLOW are searched
            // only in flow rulesets.
            for (int k = 0; k < entityTypes.length; k++)
            {
               if (entityTypes[k] == BRMEntityType.DECISIONTABLE)
               {
                  final List<IEntryLocationInformation> searchInformationListForEntity = searchInDecisionTables(
                     rsEntry, searchScope);
                  searchInforamtionList.addAll(searchInformationListForEntity);
               }

               if (entityTypes[k] == BRMEntityType.DEFINITION)
               {
                  final List<IEntryLocationInformation> searchInformationListForEntity = searchInDefinitions(
                     rsEntry.getDefinitions(), searchScope, true); // case for definitions of ruleset
                  searchInforamtionList.addAll(searchInformationListForEntity);
               }

               if (entityTypes[k] == BRMEntityType.RULE)
               {
                  final List<IEntryLocationInformation> searchInformationListForEntity = searchInRules(rsEntry,
                     searchScope);
                  searchInforamtionList.addAll(searchInformationListForEntity);
               }

               if (rsEntry instanceof FlowRulesetEntry)
               {
                  if (entityTypes[k] == BRMEntityType.TASK)
                  {
                     final List<IEntryLocationInformation> searchInformationListForEntity = searchInTasks(
                        (FlowRulesetEntry) rsEntry, searchScope);
                     searchInforamtionList.addAll(searchInformationListForEntity);
                  }
                  else if (entityTypes[k] == BRMEntityType.DECISION)
                  {
                     // decisions are not searched
                  }
                  else if (entityTypes[k] == BRMEntityType.FLOW)
                  {
                     final List<IEntryLocationInformation> searchInformationListForEntity = searchInFlow(
                        (FlowRulesetEntry) rsEntry, searchScope);
                     searchInforamtionList.addAll(searchInformationListForEntity);
                  }
               }
            }
         }
         catch (Exception e)
         {
            // Any exception while searching one ruleset is logged, and the loop moves on to the
            // next ruleset. Results already added for earlier types of that ruleset stay, but its
            // remaining types are not searched.
            logger.warn(e.getLocalizedMessage(), e);
         }

      }

      // The array is typed SearchInformation, so every collected record must be a
      // SearchInformation instance; otherwise toArray throws ArrayStoreException.
      return searchInforamtionList.toArray(new SearchInformation[0]);

   }

   /**
    * when ruleset names are null , iterate all rulesets and return.
    * 
    * @param prjEntry
    *           the prj entry
    * @param rulesetNames
    *           the ruleset names
    * @return the ruleset objects
    */
   private List<RulesetInterfaceEntry> getRulesetObjects(final ProjectEntry prjEntry, final String[] rulesetNames)
   {
      List<RulesetInterfaceEntry> entryList = new ArrayList<RulesetInterfaceEntry>();
      // With no names given, all plain rulesets are loaded first and then all flow rulesets. Each
      // group has its own try. A failure stops only the rest of that group, and entries added
      // before the failure are kept.
      if (rulesetNames == null)
      {
         try
         {
            final String[] rsNames = prjEntry.getRulesetNames();
            for (String rsName : rsNames)
            {
               RulesetEntry rs = prjEntry.getRuleset(rsName);
               entryList.add(rs);
            }

         }
         catch (Exception e)
         {
            logger.warn(e.getLocalizedMessage(), e);
         }

         try
         {
            final String[] frsNames = prjEntry.getFlowRulesetNames();
            for (String frsName : frsNames)
            {
               FlowRulesetEntry frs = prjEntry.getFlowRuleset(frsName);
               entryList.add(frs);
            }

         }
         catch (Exception e)
         {
            logger.warn(e.getLocalizedMessage(), e);
         }

      }
      else
      {
         // Each name is first looked up as a plain ruleset and, only if that throws, as a flow
         // ruleset. A name that fails both lookups is logged and left out, so the result can be
         // shorter than the input.
         for (String name : rulesetNames)
         {
            RulesetInterfaceEntry entry = null;

            try
            {
               entry = prjEntry.getRuleset(name);
            }
            catch (Exception e)
            {
               try
               {
                  entry = prjEntry.getFlowRuleset(name);
               }
               catch (Exception e1)
               {
                  logger.warn(e1.getLocalizedMessage(), e);
               }
            }

            if (entry != null)
            {
               entryList.add(entry);
            }
         }

      }
      return entryList;
   }

   /**
    * Search in definitions.
    * 
    * @param defEntries
    *           the def entries
    * @param searchScope
    *           the search scope
    * @param isRulesetDef
    *           the is ruleset def
    * @return the list
    * @throws RuleEditorException
    *            the rule editor exception
    */
   private List<IEntryLocationInformation> searchInDefinitions(final DefinitionEntry[] defEntries,
      final BRMSearchScope[] searchScope, boolean isRulesetDef) throws RuleEditorException
   {
      // An empty array yields a new empty list without building any operation.
      if (defEntries.length == 0)
      {
         return new ArrayList<IEntryLocationInformation>();
      }

      final List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
      SearchAndValidationOperation operation = null;
      for (int i = 0; i < defEntries.length; i++)
      {
         // Ruleset definitions are built with the entry alone. Shared definitions also receive the
         // project entry, reached through the definition's shared resource entry.
         if (isRulesetDef)
         {
            operation = new SearchOperationForDefinitionEntry(defEntries[i], null);
         }
         else
         {
            operation = new SearchOperationForDefinitionEntry(defEntries[i].getSharedResourceEntry().getProjectEntry(),
               defEntries[i], null);
         }

         // The settings must be copied before operate() runs so the operation searches with this
         // call's query. Results are appended in the order the definitions appear in the array.
         fillInformationForSearchOperation(operation, searchScope);
         operation.operate();
         searchList.addAll(operation.getSearchInformationList());
      }

      return searchList;

   }

   /**
    * Search in rules.
    * 
    * @param ruleset
    *           the ruleset
    * @param searchScope
    *           the search scope
    * @return the list
    * @throws RuleEditorException
    *            the rule editor exception
    */
   private List<IEntryLocationInformation> searchInRules(final RulesetInterfaceEntry ruleset,
      final BRMSearchScope[] searchScope) throws RuleEditorException
   {

      // Rules are fetched one at a time by name. A RuleEditorException from a lookup or from
      // operate() propagates to the caller, which at the ruleset loop drops the rest of that
      // ruleset.
      final String[] ruleNames = ruleset.getRuleNames();

      if (ruleNames.length == 0)
      {
         return new ArrayList<IEntryLocationInformation>();
      }

      final List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
      SearchAndValidationOperation operation = null;
      for (int i = 0; i < ruleNames.length; i++)
      {
         final RuleEntry rEntry = ruleset.getRule(ruleNames[i]);
         operation = new SearchOperationForRuleEntry(rEntry, null);
         fillInformationForSearchOperation(operation, searchScope);
         operation.operate();
         searchList.addAll(operation.getSearchInformationList());
      }

      return searchList;

   }

   /**
    * Search in decision table.
    * 
    * @param ruleset
    *           the ruleset
    * @param searchScope
    *           the search scope
    * @return the list
    * @throws RuleEditorException
    *            the rule editor exception
    */
   private List<IEntryLocationInformation> searchInDecisionTables(final RulesetInterfaceEntry ruleset,
      final BRMSearchScope[] searchScope) throws RuleEditorException
   {
      // Same pattern as the rule search: an empty name list returns an empty list, and otherwise
      // one operation runs per decision table, in name order.
      final String[] dtNames = ruleset.getDecisionTableNames();

      if (dtNames.length == 0)
      {
         return new ArrayList<IEntryLocationInformation>();
      }
      final List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
      SearchAndValidationOperation operation = null;
      for (int i = 0; i < dtNames.length; i++)
      {
         final DecisionTableEntry dtEntry = ruleset.getDecisionTable(dtNames[i]);
         operation = new SearchOperationForDecisionTableEntry(dtEntry, null);
         fillInformationForSearchOperation(operation, searchScope);
         operation.operate();
         searchList.addAll(operation.getSearchInformationList());
      }

      return searchList;

   }

   /**
    * Search in task.
    * 
    * @param ruleset
    *           the ruleset
    * @param searchScope
    *           the search scope
    * @return the list
    * @throws RuleEditorException
    *            the rule editor exception
    */
   private List<IEntryLocationInformation> searchInTasks(final FlowRulesetEntry ruleset,
      final BRMSearchScope[] searchScope) throws RuleEditorException
   {
      // Tasks are listed and fetched through the flow ruleset's rule script names and lookup.
      final String[] taskNames = ruleset.getRuleScriptNames();

      if (taskNames.length == 0)
      {
         return new ArrayList<IEntryLocationInformation>();
      }
      final List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
      SearchAndValidationOperation operation = null;
      for (int i = 0; i < taskNames.length; i++)
      {
         final TaskEntry taskEntry = ruleset.getRuleScript(taskNames[i]);
         operation = new SearchOperationForTaskEntry(taskEntry, null);
         fillInformationForSearchOperation(operation, searchScope);
         operation.operate();
         searchList.addAll(operation.getSearchInformationList());
      }

      return searchList;

   }

   /**
    * Search in flow.
    * 
    * @param ruleset
    *           the ruleset
    * @param searchScope
    *           the search scope
    * @return the list
    * @throws RuleEditorException
    *            the rule editor exception
    */
   private List<IEntryLocationInformation> searchInFlow(final FlowRulesetEntry ruleset,
      final BRMSearchScope[] searchScope) throws RuleEditorException
   {
      final String mainFlow = ruleset.getMainFlowName();

      // An empty main flow name returns no results at all, and sub flows are then not searched
      // either. Otherwise the main flow is searched first, followed by each sub flow in the order
      // getSubFlowNames returns them.
      if (mainFlow.length() == 0)
      {
         return new ArrayList<IEntryLocationInformation>();
      }

      final FlowEntry mainFlowEntry = ruleset.getFlow(mainFlow);
      final List<FlowEntry> flowEntryList = new ArrayList<FlowEntry>();
      flowEntryList.add(mainFlowEntry);

      final String[] flowNames = ruleset.getSubFlowNames();
      for (String flowName : flowNames)
      {
         flowEntryList.add(ruleset.getFlow(flowName));
      }
      final List<IEntryLocationInformation> searchList = new ArrayList<IEntryLocationInformation>();
      SearchAndValidationOperation operation = null;
      for (FlowEntry flowEntry : flowEntryList)
      {
         operation = new SearchOperationForFlowEntry(flowEntry, null);
         fillInformationForSearchOperation(operation, searchScope);
         operation.operate();
         searchList.addAll(operation.getSearchInformationList());
      }

      return searchList;

   }

   /**
    * Fill information for search operation.
    * 
    * @param operation
    *           the operation
    * @param searchScope
    *           the search scope
    */
   private void fillInformationForSearchOperation(final SearchAndValidationOperation operation,
      final BRMSearchScope[] searchScope)
   {
      // All six settings come from this instance's fields as the current getSearchInformation call
      // set them. The same name and alias lists are given to every operation of that call.
      operation.setSearchScope(searchScope);
      operation.setSearchString(searchString);
      operation.setCasesensitive(isCaseSensisitive);
      operation.setViewingLocale(viewingLocale);
      operation.setNameList(nameList);
      operation.setAliasObjectList(aliasObjects);
   }

   /**
    * The main method.
    * 
    * @param args
    *           the arguments
    * @throws Exception
    *            the exception
    */
   public static void main(String[] args) throws Exception
   {
      // Opens a local rule editor API, loads one project and searches it for "q",
      // case-insensitively, with the default scope holder. It then prints each location record.
      RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("admin", "C:\\user01\\qrprojects");
      ProjectEntry entry = api.getProject("qbank");
      BRMSEntitySearchProvider provider = new BRMSEntitySearchProvider();
      IEntryLocationInformation[] information = provider.getSearchInformation(null, entry, "q", false);

      for (int i = 0; i < information.length; i++)
      {
         System.out.println(information[i]);
      }

   }

   /**
    * Gets the reference information.
    * 
    * @param ruleObject
    *           the rule object
    * @return the reference information
    * @throws SearchException
    *            the search exception
    */
   public IEntryLocationInformation[] getReferenceInformation(final RuleEditorAPIBaseInterface ruleObject)
      throws SearchException
   {
      // A null object, a parent that is not a ruleset, an object type with no GUID or a ruleset
      // without a project all return an empty array instead of an error.
      if (ruleObject == null)
      {
         return new IEntryLocationInformation[0];
      }

      boolean isCaseSensitive = true;
      ProjectEntry prjEntry = null;

      final Object obj = ruleObject.getParent();
      RulesetInterfaceEntry rulesetEntry = null;

      if (obj instanceof RulesetInterfaceEntry)
      {
         rulesetEntry = (RulesetInterfaceEntry) obj;
         prjEntry = rulesetEntry.getProjectEntry();
      }
      else
      {
         return new IEntryLocationInformation[0];
      }

      // Only rules, decision tables, tasks and flows produce a GUID; any other object gets null
      // here and stops the search.
      final String entityGuid = getEntityGuid(ruleObject);

      if ((entityGuid == null) || (prjEntry == null))
      {
         return new IEntryLocationInformation[0];
      }

      final SearchScopeHolder searchScopeHolder = getSearchScopeHolder(prjEntry, rulesetEntry, ruleObject, entityGuid);

      if (searchScopeHolder != null)
      {
         // The GUID itself becomes the search string and matching is case-sensitive. The holder
         // sets no alias names or objects, so the GUID alone drives the search.
         final IEntryLocationInformation[] infoArray = getSearchInformation(searchScopeHolder, prjEntry, entityGuid,
            true);
         return infoArray;
      }
      return new IEntryLocationInformation[0];
   }

   /**
    * Gets the search scope holder.
    * 
    * @param prjEntry
    *           the prj entry
    * @param rulesetEntry
    *           the ruleset entry
    * @param object
    *           the object
    * @param entityGuid
    *           the entity guid
    * @return the search scope holder
    */
   private SearchScopeHolder getSearchScopeHolder(final ProjectEntry prjEntry,
      final RulesetInterfaceEntry rulesetEntry, final RuleEditorAPIBaseInterface object, final String entityGuid)
   {

      final SearchScopeHolder searchScopeHolder = new SearchScopeHolder();

      final List<String> rulesetNames = new ArrayList<String>();
      final String rulesetName = rulesetEntry.getRulesetName();

      // For a reusable ruleset, every ruleset whose reused resources point to the GUID is added
      // before the owning ruleset. Otherwise only the owning ruleset is searched.
      if (rulesetEntry.isReusable())
      {
         rulesetNames.addAll(getRulesetsUsingtheEntity(prjEntry, rulesetEntry, entityGuid));
      }
      rulesetNames.add(rulesetName);

      final BRMEntityType[] entityType = getEntityType(object);
      // Every operation receives the entity-GUID and exact scopes; how they narrow the matching is
      // decided inside the operations.
      final BRMSearchScope[] searchSchopeArray = new BRMSearchScope[]
      {BRMSearchScope.SEARCH_SCOPE_ENTITYGUID, BRMSearchScope.SEARCH_SCOPE_EXACT};

      searchScopeHolder.setEntityTypes(entityType);
      searchScopeHolder.setSearchScopes(searchSchopeArray);
      searchScopeHolder.setRulesetNames(rulesetNames.toArray(new String[0]));

      return searchScopeHolder;
   }

   /**
    * Gets the rulesets using the entity.
    * 
    * @param prjEntry
    *           the prj entry
    * @param ruleObject
    *           the rule object
    * @param entityGuid
    *           the entity guid
    * @return the rulesets using the entity
    */
   private List<String> getRulesetsUsingtheEntity(final ProjectEntry prjEntry,
      final RuleEditorAPIBaseInterface ruleObject, final String entityGuid)
   {
      final List<String> rulesetsUsingtheEntity = new ArrayList<String>();
      String refGuid = null;
      final List<String> listOfRulesetNames = new ArrayList<String>();
      try
      {
         final String[] rulesetNames = prjEntry.getRulesetNames();
         final String[] flowRulesetNames = prjEntry.getFlowRulesetNames();
         // Plain ruleset names come first, then flow ruleset names, and both are checked the same
         // way.
         listOfRulesetNames.addAll(Arrays.asList(rulesetNames));
         listOfRulesetNames.addAll(Arrays.asList(flowRulesetNames));
         for (final String rulesetName : listOfRulesetNames)
         {
            RulesetInterfaceEntry rsEntry = null;
            try
            {
               // As in getRulesetObjects, the plain lookup is tried first, then the flow lookup.
               // If both fail, the rethrown exception is caught below and the whole method returns
               // an empty list, not a partial one.
               rsEntry = prjEntry.getRuleset(rulesetName);
            }
            catch (RuleEditorException e)
            {
               try
               {
                  rsEntry = prjEntry.getFlowRuleset(rulesetName);
               }
               catch (RuleEditorException e1)
               {
                  String errorMsg = "Unable to find the Ruleset/FlowRuleset.";
                  throw new RuleEditorException(e1, errorMsg);
               }
            }
            // Every entry, flow rulesets included, must be a RulesetEntryImpl to reach its current
            // ruleset. A ClassCastException is not caught here and reaches the caller.
            final Ruleset ruleset = ((RulesetEntryImpl) rsEntry).getCurrentRuleset();
            final ReUsedResources reusedResources = ruleset.getReusedResources();
            final List<EntityReferencesList> listOfEntityReferences = reusedResources.getEntityReferencesLists();
            for (final EntityReferencesList entityReference : listOfEntityReferences)
            {
               final List<EntityRef> listOfEntityRefs = entityReference.getEntityRefs();
               for (final EntityRef entityRef : listOfEntityRefs)
               {
                  refGuid = entityRef.getGuid();
                  // The break leaves only the current reference list. The contains check keeps a
                  // ruleset from being added twice when several of its lists match. For example,
                  // GUID "g" found in two lists of ruleset R still adds R once.
                  if (entityGuid.equals(refGuid))
                  {
                     if (!rulesetsUsingtheEntity.contains(rulesetName))
                     {
                        rulesetsUsingtheEntity.add(rulesetName);
                     }
                     break;
                  }
               }
            }

         }
      }
      catch (RuleEditorException e)
      {
         return new ArrayList<String>(0);
      }
      return rulesetsUsingtheEntity;
   }

   /**
    * Gets the entity type.
    * @param object the rule object
    * @return the entity type
    */
   private BRMEntityType[] getEntityType(final RuleEditorAPIBaseInterface object)
   {
      // Rules and decision tables may be referenced from rules, flows, tasks and decisions. Tasks
      // and flows are looked up only in flows. Any other object gives an empty array, so the type
      // loops in getSearchInformation find nothing to search.
      final List<BRMEntityType> entityType = new ArrayList<BRMEntityType>();
      if ((object instanceof RuleEntry) || (object instanceof DecisionTableEntry))
      {
         entityType.add(BRMEntityType.RULE);
         entityType.add(BRMEntityType.FLOW);
         entityType.add(BRMEntityType.TASK);
         entityType.add(BRMEntityType.DECISION);
      }
      else if ((object instanceof TaskEntry) || (object instanceof FlowEntry))
      {
         entityType.add(BRMEntityType.FLOW);
      }

      return entityType.toArray(new BRMEntityType[0]);
   }

   /**
    * Gets the entity guid.
    * 
    * @param object
    *           the rule object
    * @return the entity guid
    */
   private String getEntityGuid(final RuleEditorAPIBaseInterface object)
   {
      // The first matching type wins. Rules expose their GUID through getRuleGuid and the other
      // three types through getGuid. Null is returned for anything else.
      String entityGUID = null;
      if (object instanceof RuleEntry)
      {
         entityGUID = ((RuleEntry) object).getRuleGuid();
      }
      else if (object instanceof DecisionTableEntry)
      {
         entityGUID = ((DecisionTableEntry) object).getGuid();

      }
      else if (object instanceof TaskEntry)
      {
         entityGUID = ((TaskEntry) object).getGuid();

      }
      else if (object instanceof FlowEntry)
      {
         entityGUID = ((FlowEntry) object).getGuid();
      }
      return entityGUID;
   }

}
