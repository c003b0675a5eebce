/*
 * Declares an if, else-if, else task action. It holds one if-then piece, an ordered array of
 * else-if pieces and an ordered array of else task actions. Each is edited by add, set at an
 * index, copy and delete.
 */
package com.sap.brms.rom.edit;

public abstract interface ConditionalTAEntry extends TaskActionEntry
{
  /**
   * There is only one if-then piece, so addIfThenPiece and deleteIfThenPiece take no argument,
   * while the else-if methods take a piece or an index.
   */
  public abstract ConditionalTAPieceEntry getIfThenPiece();

  public abstract ConditionalTAPieceEntry addIfThenPiece()
    throws RuleEditorException;

  public abstract boolean deleteIfThenPiece()
    throws RuleEditorException;

  public abstract TaskActionEntry[] getElseTaskActions();

  public abstract TaskActionEntry setElseTaskActionAt(int index, TaskActionEntry taskAction)
    throws RuleEditorException;

  /**
   * Else actions are created from an int type code, with or without a position.
   * setElseTaskActionAt instead takes an existing TaskActionEntry.
   */
  public abstract TaskActionEntry addElseTaskAction(int type)
    throws RuleEditorException;

  public abstract TaskActionEntry addElseTaskActionAt(int type, int index)
    throws RuleEditorException;

  /**
   * Both copy methods take an array and a target index and return an array of the same element
   * type.
   */
  public abstract TaskActionEntry[] copyElseTaskActions(TaskActionEntry[] taskActions, int index)
    throws RuleEditorException;

  public abstract ConditionalTAPieceEntry[] copyElseIFTaskActions(ConditionalTAPieceEntry[] pieces, int index)
    throws RuleEditorException;

  public abstract boolean deleteElseTaskAction(TaskActionEntry taskAction)
    throws RuleEditorException;

  public abstract ConditionalTAPieceEntry[] getElseIfThenPieces();

  public abstract ConditionalTAPieceEntry addElseIfThenPiece()
    throws RuleEditorException;

  public abstract ConditionalTAPieceEntry setElseIfThenPieceAt(int index, ConditionalTAPieceEntry piece)
    throws RuleEditorException;

  public abstract boolean deleteElseIfThenPiece(ConditionalTAPieceEntry piece)
    throws RuleEditorException;
}
