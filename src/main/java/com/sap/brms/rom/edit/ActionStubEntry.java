/*
 * Declares the header of an action column whose cells form a grid of CellEntry objects addressed
 * by row and column. It also carries a name, a comment, per-index widths and the ActionEntry the
 * stub holds. That entry can be supplied as an ActionEntry, a string or an alias, and save and
 * abandonChanges close an edit.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public abstract interface ActionStubEntry
  extends RuleEditorAPIBaseInterface, Serializable
{
  public abstract String getName();

  public abstract String getComment();

  public abstract void setComment(String comment);

  /**
   * Width is read and written per index, unlike the single width on ConditionStubEntry.
   */
  public abstract int getWidth(int index);

  public abstract void setWidth(int index, int width)
    throws RuleEditorException;

  public abstract int getCellEntriesCount()
    throws RuleEditorException;

  public abstract CellEntry getCellEntry(int row, int column)
    throws RuleEditorException;

  public abstract void deleteCellEntry(int row, int column)
    throws RuleEditorException;

  /**
   * Takes one index, whereas getCellEntry and deleteCellEntry take a row and a column. It also
   * declares no RuleEditorException, unlike the other cell mutators here.
   */
  public abstract void deleteAllCellEntries(int index);

  public abstract ActionEntry getActionEntry()
    throws RuleEditorException;

  /**
   * Three overloads take ActionEntry, String and IAliasHolder. A bare null argument is ambiguous
   * among them and does not compile without a cast.
   */
  public abstract void setActionEntry(ActionEntry actionEntry)
    throws RuleEditorException;

  public abstract void setActionEntry(String actionEntry)
    throws RuleEditorException;

  public abstract void setActionEntry(IAliasHolder alias)
    throws RuleEditorException;

  public abstract void save()
    throws RuleEditorException;

  public abstract void abandonChanges()
    throws RuleEditorException;

  public abstract String getType()
    throws RuleEditorException;

  public abstract IAliasHolder getAliasForActionStub()
    throws RuleEditorException;
}
