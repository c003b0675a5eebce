/*
 * Pairs an editor entry object with the context it was found in; both are fixed at construction
 * and only read back.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

public class InCorrectBracketExpressionLocationHolder
{
  /**
   * Typed as the general editor interface, so any kind of entry can be held.
   */
  private RuleEditorAPIBaseInterface entryObject;
  private EntryObjectContext context;

  public InCorrectBracketExpressionLocationHolder(RuleEditorAPIBaseInterface baseInterfcae, EntryObjectContext context)
  {
    this.entryObject = baseInterfcae;
    this.context = context;
  }

  public RuleEditorAPIBaseInterface getEntryObject() {
    return this.entryObject;
  }

  public EntryObjectContext getContext() {
    return this.context;
  }
}
