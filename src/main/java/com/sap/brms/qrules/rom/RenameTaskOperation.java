/*
 * Renames a task from oldName to newName. The first Task visited with the old name is renamed.
 * Every activity EntityRef of type "task" with the old name is also changed to match, so the
 * activities keep pointing at the task.
 */
package com.sap.brms.qrules.rom;

public class RenameTaskOperation extends AbstractRecursiveOperation
{
   private String oldName;
   private String newName;
   /**
    * This flag is set after the first rename and never reset. Later Tasks with the same old name
    * keep their names, so each rename needs a new instance.
    */
   private boolean done = false;

   
   
   /**
    * Constructor.
    * 
    * @param oldName
    *           the old name
    * @param newName
    *           the new name
    */
   public RenameTaskOperation(String oldName, String newName)
   {
      if (oldName == null)
         throw new IllegalArgumentException("The oldName must not be null.");
      if (newName == null)
         throw new IllegalArgumentException("The newName must not be null.");
      
      this.oldName = oldName;
      this.newName = newName;
      
   }
   
   
   
   public void operateOnTask(Task task)
   {
      I18NString oldI18N = task.getName();
      // Tasks with no name or no name value are skipped, so the comparison cannot fail on null.
      if (oldI18N == null || oldI18N.getValue() == null)
         return;
      
      // Tasks in a taskList will be renamed only once. 
      if (!done && oldI18N.getValue().equals(oldName))
      {
         I18NString i18n = new I18NString(newName, null);
         task.setName(i18n);
         done = true;
      }
   }
   

   
   public void operateOnActivity(Activity ruleActivity)
   {
      EntityRef entityRef = ruleActivity.getEntityRef();
      if (entityRef == null)
         return;
      
      String type = entityRef.getType();
      // Activities that point to a ruleset with the same name are not changed here.
      if ("task".equals(type))
      {
         if (oldName.equals(entityRef.getName()))
         {
            entityRef.setName(newName);
         }
      }
   }
   
}
