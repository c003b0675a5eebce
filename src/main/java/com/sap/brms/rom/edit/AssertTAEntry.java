/*
 * Declares a task action that asserts through a method chosen by alias string or IAliasHolder. It
 * exposes that method's arguments, can add and delete var-arg arguments, and has a flag on whether
 * the asserted object goes into the returned list.
 */
package com.sap.brms.rom.edit;

public abstract interface AssertTAEntry extends TaskActionEntry
{
  public abstract void setAssertMethodAlias(String assertMethodAlias)
    throws RuleEditorException;

  public abstract String getAssertMethodAlias();

  public abstract ArgumentEntry[] getArgumentsOfExecuteMethod();

  public abstract String[] getAssertActionChoices();

  /**
   * Setter for the flag that isAssertedObjectAddedToReturnedList reads. ActionEntry has the same
   * setter but reads it back through isAssertedObjectBeAddedToList.
   */
  public abstract void addAssertedObjectToList(boolean addToList);

  public abstract boolean isAssertedObjectAddedToReturnedList();

  public abstract IAliasHolder getAliasDetails();

  public abstract ArgumentEntry addNewVarArgument()
    throws RuleEditorException;

  public abstract void deleteVarArgument(ArgumentEntry argument)
    throws RuleEditorException;

  public abstract IAliasHolder[] getAliasChoicesForAssert(boolean isWithDefault);
}
