/*
 * Renames a variable from oldName to newName. Only the first Variable visited with that name is
 * renamed. Every Action, VariableReference, AssignTaskAction and ApplyRuleTaskAction that uses the
 * old name is updated each time it is visited.
 */
package com.sap.brms.qrules.rom;

public class RenameVariableOperation extends AbstractRecursiveOperation
{
   private String oldName;
   private String newName;
   /**
    * Once the first matching Variable is renamed, this flag stays set for the life of the
    * instance, so any other Variable with the same name keeps it.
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
   public RenameVariableOperation(String oldName, String newName)
   {
      // Null names are not rejected here. Of the callbacks, only operateOnApplyRuleTaskAction
      // checks oldName for null before comparing.
      this.oldName = oldName;
      this.newName = newName;
   }
   
   
   
   public void operateOnAction(Action action)
   {
      // Actions with no variable name are skipped.
      if (action.getVarName() != null && action.getVarName().equals(
            oldName))
         action.setVarName(newName);
   }
   
   

   public void operateOnVariable(Variable variable)
   {
      if (!done && variable.getName().equals(oldName))
      {
         variable.setName(newName);
         done = true;
      }
   }
   
   
   
   public void operateOnVariableReference(VariableReference variableReference)
   {
      if (variableReference.getVarName().equals(oldName))
         variableReference.setVarName(newName);
   }
   
   
   
   public void operateOnAssignTaskAction(AssignTaskAction assignTaskAction)
   {
      if (assignTaskAction.getVariableName().equals(oldName))
      {
         assignTaskAction.setVariableName(newName);
      }
   }
   
   
   
   public void operateOnApplyRuleTaskAction(ApplyRuleTaskAction applyRuleTaskAction)
   {
      if (oldName != null && oldName.equals(applyRuleTaskAction.getVariableName()))
         applyRuleTaskAction.setVariableName(newName);
   }
   
}
