/*
 * Pairs an argument entry with the context it appears in; both are set once by the constructor and
 * returned by the getters.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

public class MissingArgumentLocationHolder
{
  private ArgumentEntry argEntry;
  private EntryObjectContext context;

  public MissingArgumentLocationHolder(ArgumentEntry argEntry, EntryObjectContext context)
  {
    this.argEntry = argEntry;
    this.context = context;
  }

  public ArgumentEntry getArgEntry()
  {
    return this.argEntry;
  }

  public EntryObjectContext getContext() {
    return this.context;
  }
}
