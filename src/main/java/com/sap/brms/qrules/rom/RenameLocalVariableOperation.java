/*
 * Renames a local variable from oldName to newName during a traversal. The declaring LocalVariable
 * is updated, and so is every VariableReference, AssignTaskAction and ApplyRuleTaskAction whose
 * name matches exactly. Anything else visited is left alone.
 */
package com.sap.brms.qrules.rom;

public class RenameLocalVariableOperation extends AbstractRecursiveOperation
{
   private String oldName;
   private String newName;


   /**
    * Both names must be non-null, so the comparisons below can call oldName.equals without a
    * check.
    */
   public RenameLocalVariableOperation(String oldName, String newName)
   {
      if (oldName == null)
         throw new IllegalArgumentException("The oldName must not be null.");
      if (newName == null)
         throw new IllegalArgumentException("The newName must not be null.");
      
      this.oldName = oldName;
      this.newName = newName;
      
   }
   
   
   
   public void operateOnLocalVariable(LocalVariable variable)
   {
      I18NString oldI18N = variable.getName();
      // Variables with no name or no name value are skipped, so the comparison below cannot fail
      // on null.
      if (oldI18N == null || oldI18N.getValue() == null)
         return;
      
      if (variable.getName().getValue().equals(oldName))
      {
         // The name is replaced with a new I18NString rather than edited in place.
         I18NString i18n = new I18NString(newName, null);
         variable.setName(i18n);
      }
   }
   

   
   public void operateOnVariableReference(VariableReference variableReference)
   {
      // Calling equals on oldName also lets a reference with a null variable name pass without an
      // exception.
      if (oldName.equals(variableReference.getVarName()))
         variableReference.setVarName(newName);
   }

   
   
   public void operateOnAssignTaskAction(AssignTaskAction assignTaskAction)
   {
      if (assignTaskAction.getVariableName().equals(oldName))
         assignTaskAction.setVariableName(newName);
   }
   
   

   public void operateOnApplyRuleTaskAction(ApplyRuleTaskAction applyRuleTaskAction)
   {
      if (oldName.equals(applyRuleTaskAction.getVariableName()))
         applyRuleTaskAction.setVariableName(newName);
   }
}
