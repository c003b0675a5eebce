/*
 * Renames references to a ruleset from oldName to newName. Only EntityRefs are changed: those of
 * apply-ruleset task actions, and those of activities that point to a ruleset or flowruleset.
 */
package com.sap.brms.qrules.rom;

public class RenameRulesetOperation extends AbstractRecursiveOperation
{
   private String oldName;
   private String newName;

   
   
   /**
    * Constructor.
    * 
    * @param newName
    *           the new name
    * @param oldName
    *           the old name
    */
   public RenameRulesetOperation(String newName, String oldName)
   {
      // The arguments come in reverse order to the other rename operations: new name first, then
      // old name. oldName must not be null, since every comparison calls equals on it.
      this.newName = newName;
      this.oldName = oldName;
   }


   
   public void operateOnApplyRulesetTaskAction(ApplyRulesetTaskAction applyRulesetTaskAction)
   {
      EntityRef entityRef = applyRulesetTaskAction.getEntityRef();
      if (entityRef != null)
      {
         String rulesetName = entityRef.getName();
         if (oldName.equals(rulesetName))
         {
            entityRef.setName(newName);
         }
      }
   }
   
   
   
   public void operateOnActivity(Activity ruleActivity)
   {
      EntityRef entityRef = ruleActivity.getEntityRef();
      if (entityRef == null)
         return;
      
      String type = entityRef.getType();
      // Only activities that refer to a ruleset or flowruleset are renamed, so an activity naming
      // a task with the same name keeps it.
      if ("ruleset".equals(type) || "flowruleset".equals(type))
      {
         if (oldName.equals(entityRef.getName()))
         {
            entityRef.setName(newName);
         }
      }
   }
   
}
