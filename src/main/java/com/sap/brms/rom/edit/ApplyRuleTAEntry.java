/*
 * Declares a task action that applies rules, each named by a plain string or described by a
 * ReferenceEntityHolder. It also carries a list of ArgumentEntry arguments.
 */
package com.sap.brms.rom.edit;

public abstract interface ApplyRuleTAEntry extends TaskActionEntry
{
  /**
   * Names and references go through separate methods. A name added here is removed with
   * deleteApplicableRule, and a holder added with addReferenceRule is removed with
   * deleteReferenceRule.
   */
  public abstract void addRuleName(String ruleName)
    throws RuleEditorException;

  public abstract void addReferenceRule(ReferenceEntityHolder referenceRule)
    throws RuleEditorException;

  public abstract ReferenceEntityHolder[] getReferenceRulesDetails()
    throws RuleEditorException;

  public abstract ArgumentEntry addArgument()
    throws RuleEditorException;

  public abstract String[] getRuleNames();

  public abstract ArgumentEntry[] getArguments();

  public abstract void deleteArgument(ArgumentEntry argument)
    throws RuleEditorException;

  public abstract void deleteApplicableRule(String ruleName)
    throws RuleEditorException;

  public abstract void deleteReferenceRule(ReferenceEntityHolder referenceRule)
    throws RuleEditorException;

  /**
   * Redeclaring toString here still lets Object.toString satisfy it, so implementors are not
   * forced to supply their own.
   */
  public abstract String toString();

  public abstract String[] getChoicesForArgument()
    throws RuleEditorException;

  public abstract String[] getChoicesForDefinitionNameToUpdateRuleFiringStatus();
}
