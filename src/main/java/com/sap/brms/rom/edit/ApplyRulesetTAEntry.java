/*
 * Declares a task action that applies one ruleset. The ruleset is named directly or through a
 * definition whose evaluation yields the name. The action also carries arguments and a
 * stop-on-abort flag.
 */
package com.sap.brms.rom.edit;

public abstract interface ApplyRulesetTAEntry extends TaskActionEntry
{
  public abstract void setRulesetName(String rulesetName)
    throws RuleEditorException;

  public abstract String getRulesetName();

  public abstract boolean isFlowRuleset();

  public abstract ArgumentEntry addArgument()
    throws RuleEditorException;

  public abstract ArgumentEntry[] getArguments();

  public abstract void deleteArgument(ArgumentEntry argument)
    throws RuleEditorException;

  public abstract String[] getChoicesForArgument()
    throws RuleEditorException;

  /**
   * Alternative to setRulesetName. Its candidates come from getDefinitionNameChoices, not from
   * getChoicesForArgument.
   */
  public abstract void setDefinitionNameThatIsEvaluatedToGetRulesetName(String definitionName)
    throws RuleEditorException;

  public abstract String getDefinitionNameThatIsEvaluatedToGetRulesetName();

  public abstract String[] getDefinitionNameChoices();

  public abstract boolean getStopExecutionOnAbort();

  public abstract void setStopExecutionOnAbort(boolean stopOnAbort);
}
