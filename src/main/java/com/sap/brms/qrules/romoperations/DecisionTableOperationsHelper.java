package com.sap.brms.qrules.romoperations;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ActionValue;
import com.sap.brms.qrules.rom.ActionValueKey;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.ConditionValueParser;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * This DecisionTableOperationsHelper class provides the facility to add/delete
 * Condition Stub And Action Stub to/from DecisionTable.
 * 
 * This class also provides facility to create new Decision Table with its required sub objects
 * like ConditionStub, ActionStub etc.
 * 
 */
public class DecisionTableOperationsHelper
{

  /**
   * Layout model used throughout this class: in a condition stub layout a visible cell has a
   * positive span and covers that many rows (or columns). It is followed by span - 1 hidden cells
   * whose negative span is the offset back to it, so a visible cell of span 3 at index 4 gives
   * cells 4:3, 5:-1, 6:-2. Action stub layouts are kept in one block of actionStubCount entries
   * per horizontal column, so the layout of stub s in column c sits at c * actionStubCount + s.
   * DEFAULT_WIDTH is the width given to every layout this class creates.
   */
  public static int DEFAULT_WIDTH = 100;

  /**
   * 
   * Adds the given ActionStub to the given DecisionTable
   * 
   * @param dt
   *          DecisionTable to which the ActionStub will be added
   * @param as
   *          ActionStub to be added
   * 
   */
  public static void addActionStub(DecisionTable dt, ActionStub as)
  {
    int asCount = dt.getActionStubCount();
    addActionStub(dt, as, asCount);
  }

  /**
   * Adds the given ActionStub to the given DecisionTable at the given index
   * 
   * @param decitionTable
   *          DecisionTable to which the ActionStub will be added
   * @param actionStub
   *          ActionStub to be added
   * @param index
   *          Index of the ActionStub
   */
  public static void addActionStub(DecisionTable decitionTable, ActionStub actionStub, int index)
  {
    checkNull(decitionTable, "Decision table");
    checkNull(actionStub, "Action stub");

    TableLayout tl = decitionTable.getTableLayout();
    int asCount = decitionTable.getActionStubCount();

    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
    String condStubId = (hcsl != null) ? hcsl.getConditionStubId() : null;
    ConditionStub hcs = decitionTable.getConditionStub(condStubId);
    int hCvCount = (hcs != null) ? hcs.getConditionValueCount() : 1;

    // Create the action stub layout for the new action stub
    for (int k = 0; k < hCvCount; k++)
    {
      ActionStubLayout asl = new ActionStubLayout();
      asl.setActionStubId(actionStub.getId());
      asl.setWidth(DEFAULT_WIDTH);
      // Each earlier pass of this loop has already inserted one layout into every preceding column
      // block, so those blocks now hold asCount + 1 entries and the slot in column k is k *
      // (asCount + 1) + index. Example: asCount 2, index 1 and three columns give slots 1, 4 and
      // 7.
      int aslIndex = k * asCount + k + index;

      tl.addActionStubLayout(asl, aslIndex);
    }
    decitionTable.addActionStub(actionStub, index);
  }

  /**
   * Adds the given ConditionStub to the given DecisionTable at the given index as vertical
   * Condition Stub
   * 
   * @param decisionTable
   *          DecisionTable to which the ConditionStub will be added
   * @param conditionStub
   *          ConditionStub to be added
   * @param cslIndex
   *          The index at which the ConditionStub will be added
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the ConditionStub is added successfully,
   *         <code>false</code> otherwise
   * 
   */
  public static boolean addVConditionStub(DecisionTable decisionTable, ConditionStub conditionStub,
      int cslIndex, StringBuffer message)
  {

    checkNull(decisionTable, "Decision table");
    checkNull(conditionStub, "Condition stub");
    String stubId = conditionStub.getId();
    checkNull(stubId, "Condition stub id");
    // Blank ids are reported through the message rather than thrown, unlike null ids.
    if (stubId.trim().length() == 0)
    {
      String mess = "Condition stub id can not be blank string";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }
    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
    // Action values are collected per column before anything changes, because the collection reads
    // keys from the current layouts.
    int hcellCount = (hcsl != null) ? hcsl.getCellCount() : 1;
    // Refresh the action cell values that may have become invalid relative to the new
    // cell values being added
    Map[] avsVsAs = new Map[hcellCount];
    for (int i = 0; i < hcellCount; i++)
    {
      avsVsAs[i] = getAllActionValuesOfCol(decisionTable, i);
    }

    ConditionStubLayout newCsl = new ConditionStubLayout();
    newCsl.setConditionStubId(stubId);
    newCsl.setLayoutType(ConditionStubLayout.VERTICAL_LAYOUT);
    newCsl.setWidth(DEFAULT_WIDTH);

    // At index 0 the current first layout supplies the row count.
    ConditionStubLayout oneLeftCsl = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = oneLeftCsl.getCellCount();

    // The stub must already hold at least one condition value; it fills the first column of cells.
    ConditionValue newCslCv = conditionStub.getConditionValueAt(0);
    String cvId = newCslCv.getId();

    if (cslIndex > 0)
    {
      for (int i = 0; i < cellCount;)
      {
        // Steps from one visible cell of the left layout to the next. The index only advances on a
        // positive span, so only visible cells are read.
        Cell celli = oneLeftCsl.getCell(i);
        int spani = celli.getSpan();
        if (spani > 0)
        {
          i = i + spani;
        }

        int newCslCellCount = newCsl.getCellCount();
        // Each left block gets one visible cell of the same span holding the first value, appended
        // at the current end of the new layout. The new layout therefore starts with the same row
        // grouping as its left neighbour.
        addCells(newCsl, cvId, spani, newCslCellCount, spani);
      }
    }
    else
    {
      // As the leftmost layout, the new stub starts as one cell spanning every row.
      addCells(newCsl, cvId, cellCount, 0, cellCount);
    }

    // Add new vertical condition stub layout
    tl.addVerticalConditionStubLayout(newCsl, cslIndex);
    // Add the new condition stub to the decision table object
    decisionTable.addConditionStub(conditionStub);

    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    // Every existing action value gets the new stub's first value at the stub's key position.
    for (int i = 0; i < avsVsAs.length; i++)
    {
      // Update the Action value if required
      updateActionValue(avsVsAs[i], csIndex, cvId);
    }

    // If number of condition values of the newly added condition stub is greater then 1
    // then so many splitting in cell value are required
    int newCslCellCount = getPositveSpanCellCount(newCsl);
    // The number of visible cells is taken once before the splits; splitting adds cells, and those
    // are reached through the index formula below.
    int cvCount = conditionStub.getConditionValueCount();
    // Visible cells may have differing spans, so the first row of each one is tracked.
    int blockStart = 0;
    for (int i = 0; i < newCslCellCount; i++)
    {
      int blockSpan = newCsl.getCell(blockStart).getSpan();
      for (int j = 1; j < cvCount; j++)
      {
        // Each split of a cell of span s inserts s rows right after it. Once visible cell i has
        // had its cvCount - 1 splits, it and its new siblings fill cvCount * s rows, and the j-th
        // split always targets the sibling added by the split before it. Example: with spans 2
        // and 1 and cvCount 3 the targets are 0 and 2 for the first cell, then 6 and 7 for the
        // second.
        int vCellIndex = blockStart + blockSpan * (j - 1);
        ConditionValue newCslCvj = conditionStub.getConditionValueAt(j);
        RangeExpression rangeExp = newCslCvj.getRangeExpression();
        // A failed split returns at once; the added stub, its layout and the splits already made
        // stay in the table.
        boolean isSuccessful = splitVCell(decisionTable, cslIndex, vCellIndex, rangeExp, message);
        if (!isSuccessful)
        {
          return false;
        }
      }
      blockStart = blockStart + blockSpan * cvCount;
    }
    return true;
  }

  /**
   * Check that horizontal column header cell can be added in the given DecisionTable. i.e new
   * Value must not already present
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param hCellIndex
   *          The index of the new column cell
   * @param newValue
   *          The new Expression object to be added in the row
   * @param comparator
   *          The comparison operator
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the Cell can be added,<code>false</code> otherwise
   */
  public static boolean canAddHConditionCellValue(DecisionTable decisionTable, int hCellIndex,
      Expression newValue, String comparator, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found in the decision table");
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    if (comparator == null)
    {
      comparator = "Equals";
    }
    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue, comparator);
    if (cvId != null)
    {
      String mess = "Already one cell exists with value " + newValue.toString();
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    return true;
  }

  /**
   * 
   * Check that horizontal column header cell can be added in the given DecisionTable. i.e new
   * Value must not already present
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param hCellIndex
   *          the index of hcell
   * @param newValue
   *          The new RangeExpression object to be added in the row
   * @param message
   *          Message string containing the cause of failure
   * 
   * @return <code>true</code> If the Cell can be added,<code>false</code> otherwise
   */
  public static boolean canAddHConditionCellValue(DecisionTable decisionTable,
      int hCellIndex, RangeExpression newValue, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found in the decision table");
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue);
    if (cvId != null)
    {
      String mess = "Already one cell exists with value " + newValue.toString();
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    return true;
  }

  /**
   * 
   * Checks that the new value of the cell and to be added in the decision table can be added or
   * not
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param hCellIndex
   *          The index of the new column cell
   * @param newValue
   *          The value of the new Cell to be added in the row
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the Cell can be added,<code>false</code> otherwise
   */
  public static boolean canAddHConditionCellValue(DecisionTable decisionTable,
      int hCellIndex, String newValue, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found in the decision table");
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue.trim());
    if (cvId != null)
    {
      String mess = "Already one cell exists with value " + newValue.trim();
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    return true;
  }

  /**
   * 
   * Checks that the new value of the cell and to be added in the decision table can be added or
   * not
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param cslIndex
   *          The index of the new ConditionStubLayout
   * @param vCellIndex
   *          the index of vCell
   * @param newValue
   *          The new Expression object to be added in the row
   * @param comparator
   *          The comparison operator
   * @param message
   *          Message string containing the cause of incompatibility
   * @return <code>true</code> If it is free from all anomalies,<code>false</code> otherwise
   */

  public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Expression newValue, String comparator, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    if (comparator == null)
    {
      comparator = "Equals";
    }
    // Check whether cell with same value already exists or not

    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);
    String cvId = cs.getConditionValueIdFor(newValue, comparator);

    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = csl0.getCellCount();

    // The duplicate check covers one logical row only, which is the rows under the visible cell of
    // the layout to the left that contains vCellIndex. For the first layout that is every row.
    ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
    Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
    // Get the cell span
    int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
    int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
    int endIndex = startIndex + spanOneLeft;
    // Cells are read by raw index, so a match is also found on hidden cells that carry the value's
    // ref id.
    for (int i = startIndex; i < endIndex; i++)
    {
      Cell celli = csl.getCell(i);
      String refId = celli.getRefId();
      if ((cvId != null) && (cvId.equals(refId)))
      {
        String mess = "Value: " + newValue.toString() + " cannot be added to the "
            + "decision table.\n A cell with same "
            + "value already exists in the same logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
    }

    return true;
  }

  /**
   * Checks that the new value of the cell and to be added in the decision table can be added or
   * not
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param cslIndex
   *          the index of csl
   * @param vCellIndex
   *          the index of vCell
   * @param newValue
   *          The new Fact object to be added in the row
   * @param message
   *          Message string containing the cause of incompatibility
   * @return <code>true</code> If it is free from all anomalies,<code>false</code> otherwise
   */
  public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Fact newValue, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    // Check whether cell with same value already exists or not
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);
    String cvId = cs.getConditionValueIdFor(newValue);

    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = csl0.getCellCount();

    ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
    Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
    // Get the cell span
    int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
    int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
    int endIndex = startIndex + spanOneLeft;

    // A blank SimpleFact (no left and no right value) may always be set
    boolean isFirstBlankCell = false;
    // A blank SimpleFact, with neither left nor right value, may repeat inside a logical row and
    // skips the duplicate check.
    if (newValue instanceof SimpleFact)
    {
      isFirstBlankCell = ((SimpleFact)(newValue)).getLValue() == null 
          && ((SimpleFact)(newValue)).getRValue() == null;
    }
    if (!isFirstBlankCell)
    {
      for (int i = startIndex; i < endIndex; i++)
      {
        Cell celli = csl.getCell(i);
        String refId = celli.getRefId();
        if ((cvId != null) && (cvId.equals(refId)))
        {
          String mess = "Value: " + newValue.toString() + " cannot be added to the "
              + "decision table.\n A cell with same " + "value already exists in the same logical row";
          if (message != null)
          {
            message.append(mess);
          }
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Checks that the new value of the cell and to be added in the decision table can be added or
   * not
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param cslIndex
   *          the index of csl
   * @param vCellIndex
   *          the index of vCell
   * @param newValue
   *          The new RangeExpression object to be added in the row
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If it is free from all anomalies,<code>false</code> otherwise
   */
  public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, RangeExpression newValue, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    if (newValue == null)
    {
      String mess = "New value cannot be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    getStringValueOfCell(decisionTable, csl, vCellIndex);
    // Check whether cell with same value already exists or not
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);
    String cvId = cs.getConditionValueIdFor(newValue);

    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = csl0.getCellCount();

    ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
    Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
    // Get the cell span
    int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
    int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
    int endIndex = startIndex + spanOneLeft;

    for (int i = startIndex; i < endIndex; i++)
    {
      Cell celli = csl.getCell(i);
      String refId = celli.getRefId();
      if ((cvId != null) && (cvId.equals(refId)))
      {
        String mess = "Value: " + newValue.toString() + " cannot be added to the "
            + "decision table.\n A cell with same " + "value already exists in the same logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Checks that the new value of the cell and to be added in the decision table can be added or
   * not
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell will be added
   * @param cslIndex
   *          the index of csl
   * @param vCellIndex
   *          the index of vCell
   * @param newValue
   *          The new value of the new Cell to be added in the row
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If it is free from all anomalies,<code>false</code> otherwise
   */

  public static boolean canAddVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, String newValue, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    // Check whether cell with same value already exists or not
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);
    String cvId = cs.getConditionValueIdFor(newValue.trim());

    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = csl0.getCellCount();

    ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
    Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
    // Get the cell span
    int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
    int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
    int endIndex = startIndex + spanOneLeft;

    for (int i = startIndex; i < endIndex; i++)
    {
      Cell celli = csl.getCell(i);
      String refId = celli.getRefId();
      if ((cvId != null) && (cvId.equals(refId)))
      {
        String mess = "Value: " + newValue.trim() + " cannot be added to the "
            + "decision table.\n A cell with same " + "value already exists in the same logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Checks if the passed ActionStub can be deleted or not i.e Minimum one action stub must
   * present after deleting given action stub
   * 
   * @param decisionTable
   *          The DecisionTable from which the ActionStub will be deleted
   * @param actionStub
   *          The ActionStub to be deleted
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If it can be deleted. <code> false</code> otherwise
   */
  public static boolean canDeleteActionStub(DecisionTable decisionTable, ActionStub actionStub,
      StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    // Action stub can not be deleted if their will be no Action Stub left
    // in the decision table
    int asCount = decisionTable.getActionStubCount();
    if (asCount < 2)
    {
      String mess = "Minimum one action stub is required." + " Hence can not delete the last action stub";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    return true;
  }

  /**
   * Checks either the Cell can be deleted or not i.e there must be one cell present in a row
   * after deleting given cell
   * 
   * @param decisionTable
   *          The DecisionTable from which the cell will be deleted
   * @param cslIndex
   *          the index of Csl, -1 for the horizontal condition stub layout
   * @param vCellIndex
   *          The index of cell to be deleted.
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If it can be deleted. <code> false</code> otherwise
   * @throws IllegalArgumentException
   *           <ul>
   *           <li>no verticalCSL is associated with the given cslIndex</li>
   *           <li>there is no HBSL</li>
   *           </ul>
   */
  public static boolean canDeleteConditionCell(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();

    // Index -1 selects the horizontal layout.
    ConditionStubLayout csl = (cslIndex != -1) ? tl.getVerticalConditionStubLayoutAt(cslIndex)
        : tl.getHorizontalConditionStubLayout();

    if ((csl == null) && (cslIndex != -1))
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    if ((csl == null) && (cslIndex == -1))
    {
      throw new IllegalArgumentException("No horizontal condition stub found");
    }

    int cellCount = csl.getCellCount();

    if (cellCount > 1)
    {
      Cell cell = getVisibleCell(csl, vCellIndex);
      int span = cell.getSpan();
      // A cell spanning the whole layout holds the stub's only visible value, so deleting it is
      // refused just as for a layout with a single cell.
      if (span == cellCount)
      {
        String mess = "Each condition stub must contain at least one condition value";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
      return true;
    }
    else
    {
      String mess = "Each condition stub must contain at least one condition value";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

  }

  /**
   * Checks that either the given cell can be moved one step down or not
   * 
   * @param decisionTable
   *          The DecisionTable on which the operation will be performed
   * @param cslIndex
   *          the index of the Csl where the cell will be moved
   * @param vCellIndex
   *          The index of the cell which will be moved
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if it can be moved
   */
  public static boolean canMoveCellDown(DecisionTable decisionTable, int cslIndex, int vCellIndex,
      StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    Cell selectedCell = csl.getCell(vCellIndex);
    int cellCount = csl.getCellCount();
    int span = selectedCell.getSpan();
    int visibleCellIndex = vCellIndex;

    // A hidden cell is replaced by its visible cell; its negative span is the offset back to it.
    if (span < 1)
    {
      visibleCellIndex += span; // Search for the actual visible cell
      selectedCell = csl.getCell(visibleCellIndex);
      span = selectedCell.getSpan();
    }
    // The block is at the bottom when it ends at the last row.
    if ((visibleCellIndex + span) >= cellCount)
    {
      String mess = "Can not move down below the decision table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    if (cslIndex > 0)
    {
      int cslIndexOneLeft = cslIndex - 1;
      ConditionStubLayout cslOneLeft = tl.getVerticalConditionStubLayoutAt(cslIndexOneLeft);
      // The row just below the block in the left layout. A visible cell there with span greater
      // than 1 starts another logical row, so the move is refused.
      Cell visibleCellOneLeft = cslOneLeft.getCell(visibleCellIndex + span);
      int spanOneLeft = visibleCellOneLeft.getSpan();
      if (spanOneLeft > 1)
      {
        String mess = "Can not move cell from one logical row to another logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
    }

    return true;
  }

  /**
   * Checks that either the given cell can be moved one step up or not
   * 
   * @param decisionTable
   *          The DecisionTable on which the operation will be performed
   * @param cslIndex
   *          the index of the Csl where the cell will be moved
   * @param vCellIndex
   *          The index of the cell which will be moved
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if it can be moved
   */
  public static boolean canMoveCellUp(DecisionTable decisionTable, int cslIndex, int vCellIndex,
      StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    Cell selectedCell = csl.getCell(vCellIndex);

    int span = selectedCell.getSpan();
    int visibleCellIndex = vCellIndex;

    if (span < 1)
    {
      visibleCellIndex += span; // Search for the actual visible cell
      selectedCell = csl.getCell(visibleCellIndex);
      span = selectedCell.getSpan();
    }
    // A block starting at row 0 cannot move up.
    if (visibleCellIndex == 0)
    {
      String mess = "Can not move up above the decision table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    if (cslIndex > 0)
    {
      int cslIndexOneLeft = cslIndex - 1;
      ConditionStubLayout cslOneLeft = tl.getVerticalConditionStubLayoutAt(cslIndexOneLeft);
      // A visible left cell with span greater than 1 starting at this block's first row means the
      // block above belongs to another logical row.
      Cell visibleCellOneLeft = cslOneLeft.getCell(visibleCellIndex);
      int spanOneLeft = visibleCellOneLeft.getSpan();
      if (spanOneLeft > 1)
      {
        String mess = "Can not move cell from one logical row to another logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }

    }
    return true;
  }

  /**
   * Checks if the horizontal column header cell can be set to the new value in the decision
   * table
   * 
   * @param decisionTable
   *          The DecisionTable in which the value will be set
   * @param hCellIndex
   *          the horizontal cell index
   * @param newValue
   *          The new value to be set
   * @param comparator
   *          The comparison operator
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if it can be set. <code> false</code> otherwise
   */

  public static boolean canSetHConditionValue(DecisionTable decisionTable, int hCellIndex,
      Expression newValue, String comparator, StringBuffer message)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout(); 

    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found in the decision table");
    }

    if (newValue == null)
    {
      String mess = "newValue can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    if (comparator == null)
    {
      comparator = "Equals";
    }
    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue, comparator);
    // An existing id means the value is already in the stub. Setting it is allowed only when the
    // target cell already holds that value; otherwise the add check below runs and fails, because
    // the value belongs to another column.
    if (cvId != null)
    {
      Cell cell = csl.getCell(hCellIndex);
      String refId = cell.getRefId();
      ConditionValue cv = cs.getConditionValue(refId);
      ConditionValue tempCv = createConditionValue(newValue, comparator);

      // If user is trying to change the value of the cell to some existing value
      // then we should check whether cell with the same value exist in the same row
      // or not
      if (cv.equals(tempCv) != true)
      {
        boolean isSuccessful = canAddHConditionCellValue(decisionTable,
            hCellIndex, newValue, comparator, message);
        return isSuccessful;
      }

    }
    return true;
  }

  /**
   * Checks if the horizontal cell can be set to the new value in the decision table
   * 
   * @param decisionTable
   *          The DecisionTable in which the value will be set
   * @param hCellIndex
   *          the horizontal cell index
   * @param newValue
   *          The new value to be set
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if he Cell can be set. <code> false</code> otherwise
   */
  public static boolean canSetHConditionValue(DecisionTable decisionTable, int hCellIndex,
      String newValue, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    
    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found in the decision table");
    }
    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue.trim());
    if (cvId != null)
    {
      Cell cell = csl.getCell(hCellIndex);
      String refId = cell.getRefId();
      ConditionValue cv = cs.getConditionValue(refId);

      try
      {
        // On a parse failure the add check decides. It fails here because the value was already
        // found in the stub.
        ConditionValue tempCv = createConditionValue(newValue, cs.getType());
        // If user is trying to change the value of the cell to some existing value
        // then we should check whether cell with the same value exist in the same row
        // or not
        if (cv.equals(tempCv) == true)
        {
          return true;
        }
        boolean isSuccessful = canAddHConditionCellValue(decisionTable,
            hCellIndex, newValue.trim(), message);
        return isSuccessful;
      }
      catch (com.sap.brms.qrules.util.ParseException pe)
      {
        boolean isSuccessful = canAddHConditionCellValue(decisionTable,
            hCellIndex, newValue.trim(), message);
        return isSuccessful;
      }
    }
    return true;
  }

  /**
   * Checks if the vertical condition stub layout can be set to the new value in the decision
   * table
   * 
   * @param decisionTable
   *          The DecisionTable in which the Cell value will be set
   * @param cslIndex
   *          the index of the Csl where the cell value will be set
   * @param vCellIndex
   *          The index of the cell value which will be set
   * @param newValue
   *          The value to be set to the cell
   * @param comarator
   *          if not null, the comparator to be used in the RangeExpression corresponding to
   *          this newValue
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if it can be set. <code> false</code> otherwise
   */

  public static boolean canSetVConditionValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Expression newValue, String comarator, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue, comarator);
    if (cvId != null)
    {
      Cell cell = getVisibleCell(csl, vCellIndex);
      String refId = cell.getRefId();
      ConditionValue cv = cs.getConditionValue(refId);
      // The current value is compared with a freshly built one; only a different value goes on to
      // the duplicate check.
      ConditionValue tempCv = createConditionValue(newValue, comarator);
      // If user is trying to change the value of the cell to some existing value
      // then we should check whether cell with the same value exist in the same row
      // or not
      if (cv.equals(tempCv) != true)
      {
        boolean isSuccessful = canAddVConditionCellValue(decisionTable,
            cslIndex, vCellIndex, newValue, comarator, message);
        return isSuccessful;
      }

    }
    return true;
  }

  /**
   * String form of canSetVConditionValue. The value is trimmed before lookup; if it matches the
   * cell's current value the set is allowed, and otherwise the duplicate check for the logical row
   * decides, also after a parse failure.
   */
  public static boolean canSetVConditionValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, String newValue, StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    // Check whether already one cell exist with same value or not
    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    String cvId = cs.getConditionValueIdFor(newValue.trim());
    if (cvId != null)
    {
      Cell cell = getVisibleCell(csl, vCellIndex);
      String refId = cell.getRefId();
      ConditionValue cv = cs.getConditionValue(refId);

      try
      {
        ConditionValue tempCv = createConditionValue(newValue, cs.getType());
        // If user is trying to change the value of the cell to some existing value
        // then we should check whether cell with the same value exist in the same row
        // or not
        if (cv.equals(tempCv) == true)
        {
          return true;
        }
        boolean isSuccessful = canAddVConditionCellValue(decisionTable,
            cslIndex, vCellIndex, newValue.trim(), message);
        return isSuccessful;
      }
      catch (com.sap.brms.qrules.util.ParseException pe)
      {
        boolean isSuccessful = canAddVConditionCellValue(decisionTable,
            cslIndex, vCellIndex, newValue.trim(), message);
        return isSuccessful;
      }
    }

    return true;
  }

  /**
   * Checks if the vertical cell can be set to the new value in the decision table
   * 
   * @param cslIndex
   *          the index for ConditinoStubLayout
   * @param vCellIndex
   *          the index for cell
   * @param decisionTable
   *          The DecisionTable in which the value will be set
   * @param fact
   *          The new value to be set
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if he Cell can be set. <code> false</code> otherwise
   */
  public static boolean canSetConditionCell(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Fact fact, StringBuffer message)
  {
    // Validate the decision table
    if (decisionTable == null)
    {
      throw new IllegalArgumentException("Decision Table cannot be null");
    }
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index " + cslIndex);
    }
    // Unlike the other checks, a null fact throws instead of returning false;
    // setConditionCellValue replaces null with a blank SimpleFact before calling here.
    if (fact == null)
    {
      throw new IllegalArgumentException("Fact can not be null.");
    }
    // Check whether cell with same value already exists or not
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);
    String cvId = cs.getConditionValueIdFor(fact);

    String ocvId = getVisibleCell(csl, vCellIndex).getRefId();

    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    int cellCount = csl0.getCellCount();

    ConditionStubLayout cslOneLeft = (cslIndex > 0) ? tl.getVerticalConditionStubLayoutAt(cslIndex - 1) : null;
    Cell cellOneLeft = (cslOneLeft != null) ? getVisibleCell(cslOneLeft, vCellIndex) : null;
    // Get the cell span
    int spanOneLeft = (cellOneLeft != null) ? cellOneLeft.getSpan() : cellCount;
    int startIndex = (cslOneLeft != null) ? getVisibleCellIndex(cslOneLeft, vCellIndex) : 0;
    int endIndex = startIndex + spanOneLeft;

    for (int i = startIndex; i < endIndex; i++)
    {
      Cell celli = csl.getCell(i);
      String refId = celli.getRefId();
      // The cell's own current value is excluded, so re-setting a cell to the value it already
      // holds passes.
      if ((cvId != null) && (cvId.equals(refId)) && !ocvId.equals(refId))
      {

        String value = fact.toString().trim();
        // A blank fact is shown as NONE in the message.
        if ("".equals(value))
        {
          value = "NONE";
        }

        String mess = "Value: " + value + " cannot be added to the "
            + "decision table.\n A cell with same " + "value already exists in the same logical row";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }

    }

    return true;
  }

  /**
   * Creates and returns a new ActionValue with the given Expression value and ActionValueKey.
   * 
   * @param value
   *          The Expression object of the ActionValue. It can not be null.
   * @param actionValueKey
   *          the ActionValueKey of a new ActionValue
   * @return A new ActionValue object
   */
  public static ActionValue createActionValue(Expression value, ActionValueKey actionValueKey)
  {
    if (value == null)
    {
      throw new IllegalArgumentException("Value cannot be null");
    }
    ActionValue newAv = new ActionValue();
    String avGuid_identifier = "AV";
    // Each action value gets a fresh id with the AV prefix.
    String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
    newAv.setId(avGuid);
    newAv.setExpression(value);
    if (actionValueKey != null)
    {
      // Key ids are copied in order; their positions must match the order of the condition stubs
      // in the table.
      int idCount = actionValueKey.getIdCount();
      for (int i = 0; i < idCount; i++)
      {
        String key = actionValueKey.getIdAt(i);
        newAv.addConditionValueRefId(key);
      }
    }

    return newAv;
  }

  /**
   * Creates and returns a new ActionValue with the given actions and ActionValueKey.
   * 
   * @param actions
   *          The AbstractROMObject list object of the ActionValue. It can not be null.
   * @param actionValueKey
   *          the ActionValueKey of a new ActionValue
   * @return A new ActionValue object
   */
  public static ActionValue createActionValue(List<AbstractROMObject> actions, ActionValueKey actionValueKey)
  {
    if (actions == null)
    {
      throw new IllegalArgumentException("Value cannot be null");
    }
    ActionValue newAv = new ActionValue();
    String avGuid_identifier = "AV";
    String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
    newAv.setId(avGuid);
    newAv.setActions(actions);
    if (actionValueKey != null)
    {
      int idCount = actionValueKey.getIdCount();
      for (int i = 0; i < idCount; i++)
      {
        String key = actionValueKey.getIdAt(i);
        newAv.addConditionValueRefId(key);
      }
    }

    return newAv;
  }

  /**
   * Creates and returns a new ActionValue with the given string value, Java type and
   * ActionValueKey.
   * 
   * @param value
   *          The string representation of the ActionValue. It can not be null.
   * @param javaType
   *          The Java type corresponding to the value
   * @param actionValueKey
   *          the ActionValueKey of a new ActionValue
   * @return A new ActionValue object
   */
  public static ActionValue createActionValue(String value, String javaType,
      ActionValueKey actionValueKey)
  {
    if (value == null)
    {
      throw new IllegalArgumentException("Value can not be null");
    }
    ActionValue newAv = new ActionValue();
    String avGuid_identifier = "AV";
    String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
    newAv.setId(avGuid);
    // The value is trimmed before it is parsed into an expression of javaType.
    Expression avExp = RomFactory.createPrimitiveExpression(value.trim(), javaType);
    newAv.setExpression(avExp);

    if (actionValueKey != null)
    {
      int idCount = actionValueKey.getIdCount();
      for (int i = 0; i < idCount; i++)
      {
        String key = actionValueKey.getIdAt(i);
        newAv.addConditionValueRefId(key);
      }
    }
    return newAv;
  }

  /**
   * Creates and returns a new ActionValue with the string value, Java type and ArrayList of
   * condition stub id
   * 
   * @param value
   *          The string representation of the ActionValue. It can not be null.
   * @param javaType
   *          The Java type corresponding to the value
   * @param keys
   *          a List containing condition stub reference
   * @return A new ActionValue object
   */
  public static ActionValue createActionValue(String value, String javaType, List keys)
  {
    if (value == null)
    {
      throw new IllegalArgumentException("Value can not be null");
    }
    ActionValue newAv = new ActionValue();
    String avGuid_identifier = "AV";
    String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
    newAv.setId(avGuid);
    Expression avExp = RomFactory.createPrimitiveExpression(value.trim(), javaType);
    newAv.setExpression(avExp);
    if (keys != null)
    {
      for (int i = 0; i < keys.size(); i++)
      {
        String key = (String)keys.get(i);
        newAv.addConditionValueRefId(key);
      }
    }

    return newAv;
  }

  /**
   * Creates and returns a new ConditionStub of the given alias. Its LHS and Return type get
   * populated from the given alias.
   * 
   * @param alias
   *          The alias for which the ConditionStub will be created
   * @param name
   *          the name for the condition stub; not used
   * @return a new ConditionStub of the given alias.
   */

  public static ConditionStub createConditionStub(BaseAlias alias, String name)
  {
    // Without an alias set, non-primitive return types are not checked for enum assignability and
    // are accepted.
    return createConditionStub(null, alias, name);
  }

  /**
   * Creates and returns a new ConditionStub of the given alias. Its LHS and Return type get
   * populated from the given alias. Need to pass in the aliasset
   * 
   * @param prjAliasset
   *          the project associated aliasset
   * @param alias
   *          The alias for which the ConditionStub will be created
   * @param name
   *          the name for the condition stub; not used
   * @return a new ConditionStub of the given alias.
   */
  public static ConditionStub createConditionStub(AliasSet prjAliasset, BaseAlias alias,
      String name)
  {

    checkNull(alias, "alias");
    String retType = alias.getReturnType();
    boolean prim = PrimitiveUtil.canBeTreatedAsPrimitive(retType);
    boolean isDate = PrimitiveUtil.canBeTreatedAsDate(retType);
    // Return types that are neither primitive nor date are rejected only when an alias set is
    // given and the type cannot be assigned to java.lang.Enum.
    if(!prim && !isDate && prjAliasset!=null)
    {
      boolean canBeAssisgnedToEnums = prjAliasset.canBeAssigned("java.lang.Enum", retType);
      if(!canBeAssisgnedToEnums)
      {
        throw new IllegalArgumentException("Non primitive and non java enums are not supported");
      }
    }

    ConditionStub cs = new ConditionStub();

    String cs_guid_identifier = "CS";
    String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
    cs.setId(cs_guid);
    cs.setType(retType);

    Expression exp = null;
    exp = RomFactory.createExpression((Alias)alias);

    cs.setLValue(exp);

    return cs;

  }

  /**
   * Creates and returns a new default ConditionStub.
   * 
   * @param name
   *          The name of the new condition stub to be created
   * @return a new default ConditionStub.
   */
  public static ConditionStub createDefaultConditionStub(String name)
  {

    ConditionStub cs = new ConditionStub();

    String cs_guid_identifier = "CS";
    String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
    cs.setId(cs_guid);

    if (name != null)
    {
      cs.setName(name);
    }

    // Default stubs are marked only by this stub type; they get no type and no left-hand value
    // here.
    String default_string = "default";
    cs.setStubType(default_string);

    return cs;
  }

  /**
   * Creates and returns a new ConditionValue with its range expression being created from the
   * given Expression object using the comparator. ConditionValue id will be guaranteed to be
   * unique by the framework.
   * 
   * @param value
   *          The Expression object to use to create the Range Expression
   * @param comparator
   *          The comparison operator, "Equals" if null
   * @return A new ConditionValue object
   */
  public static ConditionValue createConditionValue(Expression value, String comparator)
  {

    ConditionValue cv = new ConditionValue();

    // Create id for the new ConditionValue
    String cv_guid_identifier = "CV";
    String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
    cv.setId(cv_guid);

    if (value == null)
    {
      throw new IllegalArgumentException("value can not be null");
    }
    // A null comparator becomes Equals, the same default the checks above use when they look the
    // value up.
    if (comparator == null)
    {
      comparator = "Equals";
    }
    SimpleRangeExpression simpleRExp = new SimpleRangeExpression(value, comparator);
    cv.setRangeExpression(simpleRExp);

    return cv;
  }

  /**
   * Creates and returns a new ConditionValue from the given Fact object. ConditionValue id
   * will be guaranteed to be unique by the framework.
   * 
   * @param value
   *          The Fact object to use to create the ConditionValue
   * @return A new ConditionValue object
   */
  public static ConditionValue createConditionValue(Fact value)
  {

    ConditionValue cv = new ConditionValue();

    // Create id for the new ConditionValue
    String cv_guid_identifier = "CV";
    String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
    cv.setId(cv_guid);

    if (value == null)
    {
      throw new IllegalArgumentException("value can not be null");
    }
    cv.setFact(value);

    return cv;
  }

  /**
   * Creates and returns a new ConditionValue from the given RangeExpression object.
   * ConditionValue id will be guaranteed to be unique by the framework.
   * 
   * @param value
   *          The RangeExpression object to use to create the ConditionValue
   * @return A new ConditionValue object
   */
  public static ConditionValue createConditionValue(RangeExpression value)
  {

    if (value == null)
    {
      throw new IllegalArgumentException("value can not be null");
    }
    ConditionValue cv = new ConditionValue();

    // Create id for the new ConditionValue
    String cv_guid_identifier = "CV";
    String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
    cv.setId(cv_guid);

    cv.setRangeExpression(value);
    return cv;
  }

  /**
   * Creates and returns a new ConditionValue from the value string and primitive type
   * 
   * @param value
   *          the condition pattern for which ConditionValue will be generated.
   * @param type
   *          type of condition.
   * @return ConditionValue the newly created object
   * @throws ParseException
   *           attempted to construct an illegal ConditionValue
   */
  public static ConditionValue createConditionValue(String value, String type) throws ParseException
  {
    checkNull(value, "value");
    checkNull(type, "type");
    try
    {
      ConditionValueParser cvp = new ConditionValueParser();
      // The input is trimmed before parsing, and the new id replaces whatever id the parser gave.
      ConditionValue cv = cvp.parse(value.trim(), type);

      // Create id for the new ConditionValue
      String cv_guid_identifier = "CV";
      String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
      cv.setId(cv_guid);
      return cv;
    }
    catch (Throwable anyError)
    {
      // Any Throwable from parsing, including runtime errors, is reported as a ParseException
      // built from its string form.
      throw new ParseException("" + anyError);
    }

  }

  /**
   * Checks if the given String is a valid ConditionValue
   * 
   * @param newValue
   *          The new value to be checked for valid ConditionValue
   * @param returnType
   *          type of condition.
   * @return <code>true</code> if the newValue is a valid ConditionValue
   * @throws ParseException
   *           if the pattern is invalid
   */
  public static boolean isValidConditionValue(String newValue, String returnType)
      throws ParseException
  {
    checkNull(newValue, "value");
    checkNull(returnType, "type");
    try
    {
      ConditionValueParser cvp = new ConditionValueParser();
      ConditionValue cv = cvp.parse(newValue.trim(), returnType);

      // Create id for the new ConditionValue
      String cv_guid_identifier = "CV";
      String cv_guid = GUIDGenerator.generateGUID(cv_guid_identifier);
      cv.setId(cv_guid);
      // This never returns false: an invalid value throws ParseException instead.
      return true;
    }
    catch (Throwable anyError)
    {
      throw new ParseException("" + anyError);
    }
  }

  /**
   * Creates and returns a new DecisionTable with the given name and populates it with the given
   * input ConditionStubs, ActionStubs. This method will also create and attach default
   * horizontal and vertical ConditionStubLayouts and ActionStubLayout
   * 
   * @param name
   *          The name of the new DecisionTable to be created
   * @param horizontalConditionStub
   *          The horizontal ConditionStub to be attached
   * @param verticalConditionStub
   *          The list of vertical ConditionStubs to be added
   * 
   * @param actionStubs
   *          The list of ActionStubs to be attached
   * @return A new DecisionTable object
   */

  public static DecisionTable createDecisionTable(String name,
      ConditionStub horizontalConditionStub, List verticalConditionStub, List actionStubs)
  {

    // Name, vertical stubs and action stubs are checked before anything is built; the horizontal
    // stub may be null.
    if (name == null)
    {
      throw new IllegalArgumentException("Name can not be null");
    }
    if (name.trim().length() == 0)
    {
      throw new IllegalArgumentException("Name can not be blank string");
    }
    if ((verticalConditionStub == null) || (verticalConditionStub.size() == 0))
    {
      throw new IllegalArgumentException(
          "Atleast one vertical condition stub is required for creating a decision table");
    }
    if ((actionStubs == null) || (actionStubs.size() == 0))
    {
      throw new IllegalArgumentException(
          "Atleast one action stub is required for creating a decision table");
    }

    // Create the decision table object in memory
    DecisionTable dt = createEmptyDecisionTable(name);

    // Create the table layout
    TableLayout tl = new TableLayout();
    // Each stub's span is the product of the value counts of the stubs after it, and the last stub
    // gets 1. Example: counts 2, 3, 4 give spans 12, 4, 1 and, from getMaximumVerticalCellCount,
    // 24 rows.
    int[] regularSpanArray = getEqualSpanSizeArray(verticalConditionStub);
    int totalCellCount = getMaximumVerticalCellCount(verticalConditionStub);
    // Attach the vertical condition stub to the decision table
    for (int i = 0; i < verticalConditionStub.size(); i++)
    {
      ConditionStub cs = (ConditionStub)verticalConditionStub.get(i);
      // Stub i repeats its values with span regularSpanArray[i] over totalCellCount rows; the
      // first stub therefore has the widest cells.
      ConditionStubLayout csl = createCStubLayout(cs, totalCellCount, regularSpanArray[i], 1);
      dt.addConditionStub(cs);
      tl.addVerticalConditionStubLayout(csl);
    }
    // The layout must be attached before the action stubs are added, because addActionStub reads
    // and extends it.
    dt.setTableLayout(tl);

    // Add the action stubs to the decision table
    if ((actionStubs != null) && (actionStubs.size() > 0))
    {
      for (int i = 0; i < actionStubs.size(); i++)
      {
        ActionStub as = (ActionStub)actionStubs.get(i);
        // Action stubs are added before the horizontal stub, because setHConditionStub copies the
        // first column's layout block and duplicates action values for each further column.
        addActionStub(dt, as);
      }
    }

    // Attach the horizontal condition stub
    StringBuffer sb = new StringBuffer();
    // A null horizontal stub only runs the removal of a non-existing one and succeeds.
    boolean isSuccessful = setHConditionStub(dt, horizontalConditionStub, sb);
    if (isSuccessful != true)
    {
      throw new IllegalArgumentException(sb.toString());
    }

    return dt;
  }

  /**
   * Creates and returns a new Decision Table with the given name, vertical condition stubs and
   * action stubs, without a horizontal condition stub.
   * 
   * @param nameOfDecisionTable
   *          The name of the new Decision Table to be created
   * @param verticalConditionStub
   *          The list of vertical ConditionStubs to be added
   * @param actionStub
   *          The list of ActionStubs to be attached
   * 
   * @return A new Decision Table object
   */
  public static DecisionTable createDecisionTable(String nameOfDecisionTable,
      List verticalConditionStub, List actionStub)
  {
    // Same as the four-argument form with no horizontal stub.
    return createDecisionTable(nameOfDecisionTable, null, verticalConditionStub, actionStub);
  }

  /**
   * Creates and returns new action stub from the given alias
   * 
   * @param alias
   *          the alias for which action stub will be generated.
   * @return base action stub
   */
  public static ActionStub createEmptyActionStub(Alias alias)
  {
    return createEmptyActionStub(null, alias);
  }

  /**
   * Creates and returns new action stub from the given alias
   * 
   * @param prjAliasset
   *          the project associated aliasset
   * @param alias
   *          the alias for which action stub will be generated.
   * @return base action stub
   */
  public static ActionStub createEmptyActionStub(AliasSet prjAliasset, Alias alias)
  {
    if (alias == null)
    {
      throw new IllegalArgumentException("Alias can not be null");
    }
    ActionStub as = new ActionStub();

    String asGuid_identifier = "AS";
    String asGuid = GUIDGenerator.generateGUID(asGuid_identifier);
    as.setId(asGuid);

    Object actionObject = RomFactory.createAction(alias);

    String varName = alias.getVarName();
    String memberName = alias.getMemberName();
    // A non-blank var name with no member name marks the action as type 5. isActionValid then
    // accepts it without checking arguments, since it has a var name and no method name.
    if ((varName != null) && (varName.trim().length() != 0) && (memberName == null))
    {
      ((Action)actionObject).setType(Action.ASSIGN);
    }

    StringBuffer sb = new StringBuffer();
    // Validation can fill in a default value for the single argument.
    boolean isSuccessful = isActionValid(prjAliasset, actionObject, sb);
    if (!isSuccessful)
    {
      throw new IllegalArgumentException(sb.toString());
    }
    as.setAction(actionObject);

    return as;
  }

  /**
   * Creates and returns a new ActionStub from given action object.
   * 
   * @param action
   *          The action object of the ActionStub. It can not be null.
   * @return A new ActionStub object
   */
  public static ActionStub createEmptyActionStub(Object action)
  {
    if (action == null)
    {
      throw new IllegalArgumentException("action can not be null");
    }
    // Create the action stub object in memory
    ActionStub as = new ActionStub();

    String asGuid_identifier = "AS";
    String asGuid = GUIDGenerator.generateGUID(asGuid_identifier);
    as.setId(asGuid);

    // Verify the argument is single and primitive
    StringBuffer sb = new StringBuffer();
    boolean isSuccessful = isActionValid(action, sb);
    if (!isSuccessful)
    {
      throw new IllegalArgumentException(sb.toString());
    }
    as.setAction(action);

    return as;
  }

  /**
   * Creates and returns a new empty default ActionStub
   * 
   * @param name
   *          The name of the ActionStub to be created
   * @return A new ActionStub object
   */
  public static ActionStub createEmptyDefaultActionStub(String name)
  {
    ActionStub as = new ActionStub();

    String asGuid_identifier = "AS";
    String asGuid = GUIDGenerator.generateGUID(asGuid_identifier);
    as.setId(asGuid);

    if (name != null)
    {
      as.setName(name);
    }

    String default_string = "default";
    as.setStubType(default_string);

    return as;
  }

  /**
   * Deletes the given ActionStub from the given DecisionTable if successful
   * <code>true</code> is returned else <code>false</code> is returned. When passed
   * <code>null</code> for the <code>message</code> parameter, no message string is returned.
   * Conceptually this method should be defined on the DecisionTable interface.
   * 
   * @param decisionTable
   *          The DecisionTable from which the ActionStub will be deleted
   * @param actionStub
   *          The ActionStub to be deleted
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the ActionStub is removed successfully,
   *         <code>false</code> otherwise
   * 
   * @see #canDeleteActionStub(DecisionTable, ActionStub, StringBuffer)
   */
  public static boolean deleteActionStub(DecisionTable decisionTable, ActionStub actionStub,
      StringBuffer message)
  {
    // Validate the decision table
    validateDecisionTable(decisionTable);

    // Do the delete check
    boolean isSuccessful = canDeleteActionStub(decisionTable, actionStub, message);
    // Refused when fewer than two action stubs exist; the stub itself is not checked against the
    // table.
    if (!isSuccessful)
    {
      return isSuccessful;
    }

    // Remove the action stub layout objects
    TableLayout tl = decisionTable.getTableLayout();

    // Remove action stub object from the decision table
    String asId = actionStub.getId();
    // The stub is removed first, then all its layouts by stub id.
    decisionTable.removeActionStub(asId);
    // Remove the action stub layout object
    tl.removeActionStubLayout(asId);

    return true;
  }

  /**
   * Deletes the given ConditionStub from the given DecisionTable if successful
   * <code>true</code> is returned else <code>false</code> is returned. When passed
   * <code>null</code> for the <code>message</code> parameter, no message string is returned.
   * 
   * 
   * @param decisionTable
   *          The DecisionTable from which the ConditionStub will be deleted
   * @param conditionStub
   *          The ConditionStub to be deleted
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the ConditionStub is removed successfully,
   *         <code>false</code> otherwise
   */

  public static boolean deleteConditionStub(DecisionTable decisionTable,
      ConditionStub conditionStub, StringBuffer message)
  {
    validateDecisionTable(decisionTable);
    checkNull(conditionStub, "Condition stub");

    String csId = conditionStub.getId();
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getConditionStubLayout(csId);
    boolean isSuccessful = true;
    if (csl == null)
    {
      String mess = "No condition stub layout found coressponding to this condition stub";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Layout type 0 is the horizontal stub, which is removed as a whole; any other type is treated
    // as vertical.
    int layoutType = csl.getLayoutType();
    if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT)
    {
      isSuccessful = deleteHConditionStub(decisionTable, message);
    }
    else
    {
      isSuccessful = deleteVConditionStub(decisionTable, conditionStub, message);
    }
    return isSuccessful;
  }

  /**
   * Deletes the column corresponding to the given horizontal cell. If it is the only column,
   * the Horizontal Condition Stub will be removed.
   * 
   * @param decisionTable
   *          The DecisionTable from which the cell will be deleted
   * @param hCellIndex
   *          The index of cell to be deleted.
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell is deleted
   */
  public static boolean deleteHConditionCell(DecisionTable decisionTable, int hCellIndex,
      StringBuffer message)
  {

    // canDeleteConditionCell refuses a horizontal layout with a single cell, so only multi-column
    // layouts get past this point.
    boolean isSuccessful = canDeleteConditionCell(decisionTable, -1, hCellIndex, message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    if (csl == null)
    {
      throw new IllegalArgumentException("No horizontal condition stub found");
    }
    int cellCount = csl.getCellCount();

    // The column's action values are collected before its cell is removed, because their keys are
    // read from the current cells.
    if (cellCount > 1)
    {
      // Get the action values corresponding to the horizontal column
      Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
      // Remove the column cell
      csl.removeCell(hCellIndex);
      // Remove all unused condition value
      removeRedundantConditionValue(decisionTable, csl);

      // Remove the action values also corresponding to the deleted column
      Iterator it = avsVsAs.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry mapEntry = (Map.Entry)it.next();
        ActionValue av = (ActionValue)mapEntry.getKey();
        ActionStub as = (ActionStub)mapEntry.getValue();
        // Each value is removed under its own current key.
        ActionValueKey avk = av.getActionValueKey(null);
        as.removeActionValue(avk);
      }
      // Remove all action stub part corresponding to the
      // horizontal column
      int asCount = decisionTable.getActionStubCount();
      // The column's block of asCount layouts starts here. Removing at the same index asCount
      // times deletes the whole block, since later entries shift left.
      int aslStartIndex = hCellIndex * asCount;
      for (int i = 0; i < asCount; i++)
      {
        tl.removeActionStubLayoutAt(aslStartIndex);
      }
    }
    else
    {
      isSuccessful = setHConditionStub(decisionTable, null, message);
    }
    return isSuccessful;
  }

  /**
   * Deletes the rows spanned by the given vertical cell without checking whether the resultant
   * table will be complete or not. This operation may result in a Decision Table which has
   * empty cells.
   * 
   * @param decisionTable
   *          the decision table in which the cell will be deleted
   * @param verticalcsLayoutIndex
   *          the index of CslLayout
   * @param verticalCellIndex
   *          the index of cell
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the cell is deleted sucessfully otherwise
   *         <code>false</code>
   * @throws IllegalArgumentException
   *           if no condition stub layout is associated with the given cslIndex
   */
  public static boolean deleteVConditionCellWithoutRCheck(DecisionTable decisionTable,
      int verticalcsLayoutIndex, int verticalCellIndex, StringBuffer message)
  {

    // Means a row is to be deleted
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(verticalcsLayoutIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index "
          + verticalcsLayoutIndex);
    }
    // Works on the visible cell, so a hidden row deletes the whole block it belongs to.
    Cell selectedCell = getVisibleCell(csl, verticalCellIndex);
    int span = selectedCell.getSpan();
    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
    boolean isSuccessful = true;
    // Delete the rows equal to the selected cell span
    for (int i = 0; (i < span) && isSuccessful; i++)
    {
      // The same index is passed each time, because each deletion moves the next row of the block
      // up to it.
      isSuccessful = deleteOneRow(decisionTable, visibleCellIndex, message);
    }
    return isSuccessful;
  }

  /**
   * Deletes a logical row at which the selected vertical cell exists across all vertical
   * condition stub layouts When cell is deleted condition owned by the cell is removed if no
   * other cell in the decision table refer this condition values.
   * 
   * @param decisionTable
   *          The DecisionTable from which the cell will be delete
   * @param verticalcsLayoutIndex
   *          The index of ConditionStubLayout where mouse cursor is taken
   * @param verticalCellIndex
   *          The index at which the operation is to be performed
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell is deleted else <code>false</code> is returned
   * 
   */
  public static boolean deleteVConditionCell(DecisionTable decisionTable,
      int verticalcsLayoutIndex, int verticalCellIndex, StringBuffer message)
  {
    boolean isSuccessful = canDeleteConditionCell(decisionTable, verticalcsLayoutIndex,
        verticalCellIndex, message);
    if (!isSuccessful)
    {
      return false;
    }
    // Means a row is to be deleted
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(verticalcsLayoutIndex);
    if (csl == null)
    {
      throw new IllegalArgumentException("No condition stub found for index "
          + verticalcsLayoutIndex);
    }

    // Count the number of vertical condition stub layouts.
    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // The layout count is read before deletion, and condition values left without a cell are
    // removed afterwards.
    Cell selectedCell = getVisibleCell(csl, verticalCellIndex);
    int span = selectedCell.getSpan();
    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);

    // Delete the rows equal to the selected cell span
    for (int i = 0; (i < span) && isSuccessful; i++)
    {
      isSuccessful = deleteOneRow(decisionTable, visibleCellIndex, message);
    }

    // Remove the condition value which are no longer
    // referenced by any decision table cells
    for (int i = 0; i < cslCount; i++)
    {
      // Cleanup covers every vertical layout, because deleting rows can remove the last cell that
      // referred to a value in any of them.
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      removeRedundantConditionValue(decisionTable, csli);
    }
    return isSuccessful;
  }

  /**
   * Moves the given vertical cell, together with the cells to its right, one step up or down
   * 
   * @param decisionTable
   *          the Decision Table on which the Cell operation is to be performed
   * @param conditionStubLayoutIndex
   *          the index of the Csl where the cell will be moved
   * @param vCellIndex
   *          The index of the cell which will be moved
   * @param upward
   *          <code>true</code> if we are moving the cell upward <code>false</code> if it
   *          moving down
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the move operation is successful <code>false</code> if not
   */

  public static boolean moveVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int vCellIndex, boolean upward, StringBuffer message)
  {
    boolean isSuccessful = true;
    if (upward)
    {
      isSuccessful = canMoveCellUp(decisionTable, conditionStubLayoutIndex, vCellIndex, message);
    }
    else
    {
      isSuccessful = canMoveCellDown(decisionTable, conditionStubLayoutIndex, vCellIndex, message);
    }
    if (!isSuccessful)
    {
      return isSuccessful;
    }

    TableLayout tl = decisionTable.getTableLayout();
    int cslCount = tl.getVerticalConditionStubLayoutCount();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    Cell selectedCell = getVisibleCell(csl, vCellIndex);
    int span = selectedCell.getSpan();
    int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
    int insertIndex = 0;

    if (upward == false)
    {
      // Moving down is done by moving the block below one step up past the selected block.
      visibleCellIndex += span; // Search for the actual visible cell
      // which is below the cell being
      // moved
      selectedCell = getVisibleCell(csl, visibleCellIndex);
      span = selectedCell.getSpan();
    }
    // The insertion point is the start of the block that ends just above visibleCellIndex.
    insertIndex = getVisibleCellIndex(csl, visibleCellIndex - 1);
    // Select the cells from all the vertical condition stub and
    // move them in front of the previous visible cell
    for (int j = conditionStubLayoutIndex; j < cslCount; j++)
    {
      // Only this layout and those to its right are moved; the can-move checks ensure the block
      // stays inside one cell of the layout to the left. Action values are keyed by condition
      // value ids, not row positions, so they need no update.
      ConditionStubLayout cslj = tl.getVerticalConditionStubLayoutAt(j);
      for (int i = 0; i < span; i++)
      {
        // Removing at visibleCellIndex + i and then inserting at the smaller insertIndex + i
        // leaves the next cell of the block at visibleCellIndex + i + 1 again, so the block keeps
        // its order. Example: moving block 4..5 to index 2 turns rows 2,3,4,5 into 4,5,2,3.
        // Negative spans are offsets within the block, so they stay valid after the move.
        Cell celli = cslj.getCell(visibleCellIndex + i);
        cslj.removeCell(visibleCellIndex + i);
        cslj.addCell(celli, insertIndex + i);
      }
    }

    return true;
  }

  /**
   * Move the selected Horizontal Cell to left or right side
   * 
   * @param decisionTable
   *          the desicion table in which opearation will be performed
   * @param hCellIndex
   *          the index of the selected horizontal cell
   * @param leftward
   *          <code>true</code> when need to move left and <code>false</code> when right
   * 
   * @param message
   *          Message string containing the cause of failure
   * 
   * @return <code>true</code> If the Operation is sucessful otherwise <code>false</code> is
   *         returned
   */

  public static boolean moveHCell(DecisionTable decisionTable, int hCellIndex, boolean leftward,
      StringBuffer message)
  {

    // The horizontal layout is assumed present; there is no table validation here.
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    int cellCount = csl.getCellCount();

    int secondIndex = 0;
    if (leftward)
    {
      if ((hCellIndex - 1) < 0)
      {
        String mess = "Cell can not be moved leftward outside decision table";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
      secondIndex = hCellIndex - 1;
    }
    else
    {
      if ((hCellIndex + 1) >= cellCount)
      {
        String mess = "Cell can not be moved rightward outside decision table";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
      secondIndex = hCellIndex + 1;
    }
    Cell selectedCell = csl.getCell(hCellIndex);
    String selectedCellRefId = selectedCell.getRefId();
    Cell secondCell = csl.getCell(secondIndex);
    String secondCellRefId = secondCell.getRefId();

    // Only the refIds are swapped. Action values follow their condition value ids and so move with
    // the column value, while the action stub layouts and their widths stay where they are.
    selectedCell.setRefId(secondCellRefId);
    secondCell.setRefId(selectedCellRefId);

    return true;
  }

  
  /**
   * A convenience method which dteremines the action value Key for the table cell passed.
   * If an existing actionvaluekey is passed, read comments below for the ensuing behaviour.
   * 
   * @param decisionTable
   *          The DecisionTable of interest
   * @param horizontalCellIndex
   *          The index of horizontal cell which is selected, -1 if no horizontal cell is
   *          selected.
   * @param verticalCellIndex
   *          The index of vertical cell which is selected
   * @param actionValueKey
   *          a reuseable actionValueKey object that can be passed along. If null, a new
   *          ActionValueKey object is returned. Note that if NOT a null parameter, existing
   *          key's cell references are overwritten to reflect the new cell references as
   *          specified by the table coordinates passed to this method. 
   * @return The ActionValueKey object corresponding to the selected cell
   */

  public static ActionValueKey getActionValueKey(DecisionTable decisionTable,
      int horizontalCellIndex, int verticalCellIndex, ActionValueKey actionValueKey)
  {
    checkNull(decisionTable, "Decision table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }
    int csCount = decisionTable.getConditionStubCount();
    List refIdList = new ArrayList(csCount);
    for (int i = 0; i < csCount; i++)
    {
      // Key entries follow the order of the condition stubs in the table, not the order of the
      // layouts. getConditionStubIndex therefore gives the key position that updateActionValue and
      // addDuplicateActionValues change.
      ConditionStub cStub = decisionTable.getConditionStubAt(i);
      String stubId = cStub.getId();
      ConditionStubLayout csl = tl.getConditionStubLayout(stubId);
      int layoutType = csl.getLayoutType();
      // A horizontal layout (type 0) needs a non-negative column index. Passing -1 while a
      // horizontal stub exists throws, so callers use -1 only before a horizontal stub is added or
      // after it is removed.
      if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT)
      {
        if (horizontalCellIndex < 0)
        {
          throw new IllegalArgumentException("Wrong index for horizontal condition stub "
              + horizontalCellIndex);
        }
        Cell cell = csl.getCell(horizontalCellIndex);
        String refId = cell.getRefId();
        refIdList.add(refId);
      }
      else
      {
        // Hidden rows resolve to their visible cell, so all rows of a merged cell produce the same
        // key entry.
        Cell cell = getVisibleCell(csl, verticalCellIndex);
        String refId = cell.getRefId();
        refIdList.add(refId);
      }
    }

    if (actionValueKey == null)
    {
      String[] refIdArray = (String[])refIdList.toArray(new String[0]);
      ActionValueKey avk = new ActionValueKey(refIdArray);
      return avk;
    }
    else
    {
      // The given key is overwritten at positions 0 to size - 1 only.
      for (int i = 0; i < refIdList.size(); i++)
      {
        actionValueKey.setIdAt(i, (String)refIdList.get(i));
      }
      return actionValueKey;
    }
  }

  /**
   * Creates and returns a duplicate ActionValue from the given original ActionValue.
   * Conceptually this method should be defined on the ActionValue interface.
   * 
   * @param actionValue
   *          The original instance of an ActionValue
   * @return A clone of the original ActionValue object with a new id, or <code>null</code>
   *         if it cannot be cloned
   * 
   * @see #createActionValue(Expression, ActionValueKey)
   */
  public static ActionValue getDuplicateActionValue(ActionValue actionValue)
  {
    try
    {
      // Create id for the new ActionValue
      String avGuid_identifier = "AV";
      String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);

      // The clone gets a new id; its key and contents come from the original.
      ActionValue clonedAv = (ActionValue)actionValue.clone();
      clonedAv.setId(avGuid);
      return clonedAv;
    }
    catch (CloneNotSupportedException cnse)
    {
      cnse.printStackTrace();
      // Callers skip a null result, so a value that cannot be cloned is not copied.
      return null;
    }
  }

  /**
   * Generates an error message when string is being converted to numeric type but the string
   * is found to be incompatible with the same type. NumberFormatException is one the example.
   * 
   * @param type:
   *          the String incompatible to numeric type
   * @return a message based on the type.
   */
  public static String getParseExceptionMessage(String type)
  {
    boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
    String message = "Invalid Data \n" + "Expected type: " + type + "\n";
    if (isNumeric)
    {
      message = message + "\nPlease enter an Expression in format " + "5555, >1000 , <=25000 , \n"
          + "BETWEEN 1 AND 5, In 1;2;3 etc";
    }
    else if (PrimitiveUtil.canBeTreatedAsBoolean(type))
    {
      message = message + "Please enter either 'true' or 'false'";
    }
    else if (PrimitiveUtil.canBeTreatedAsDate(type))
    {
      message = message + "\nPlease enter an Expression in format 'yyyy-mm-dd'." + "\n"
          + "Example: '1982-02-08', '!= 1981-10-10', 'Before 2003-05-31', "
          + "'After 2004-05-11', 'Between 2003-03-12 And 2003-04-07'";
    }
    else
    {
      message = message + "Please enter an Expression like " + "BuisnessRules , <QuickRules, Like *ab*c*, "
          + "\nIn dtoh;xyz;abc etc";
    }
    return message;

  }

  /**
   * Checks if the given action is valid for a DecisionTableActionStub. Conceptually this
   * method should be defined on the DecisionTable interface.
   * 
   * @param action
   *          can not be null.
   * @param message
   *          Message string containing the cause of invalidity
   * @return <code>true</code> if the Action is valid <code> false </code> otherwise
   * @see Action
   */

  public static boolean isActionValid(Object action, StringBuffer message)
  {

    return isActionValid(null, action, message);

  }

  /**
   * Checks if the given action is valid for a DecisionTableActionStub. Conceptually this
   * method should be defined on the DecisionTable interface. Need to pass in the aliasset
   * 
   * @param prjAliasSet
   *          the project associated aliasset
   * @param action
   *          can not be null.
   * @param message
   *          Message string containing the cause of invalidity
   * @return <code>true</code> if the Action is valid <code> false </code> otherwise
   */
  public static boolean isActionValid(AliasSet prjAliasSet, Object action, StringBuffer message)
  {
    if (action == null)
    {
      throw new IllegalArgumentException("action can not be null");
    }
    boolean isSuccessful;

    // Verify the argument is single and primitive
    if (action instanceof Action)
    {
      Action act = (Action)action;
      int actionType = act.getType();
      // Only action types 1 and 5 are accepted.
      if ((actionType != Action.EVALUATE) && (actionType != Action.ASSIGN))
      {
        String mess = "The Action type Must be one of " + "\n" + "EVALUATE or ASSIGN";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
      // Check we are setting instance variable or not
      String varName = act.getVarName();
      String methodName = act.getMethodName();
      // An action with a var name and no method name is accepted without any argument check.
      if ((varName != null) && ((varName != null) && (methodName == null)))
      {
        // its instance variable return true now
        return true;
      }

      // Exactly one argument is required.
      int argCount = act.getNumberOfArguments();
      if (argCount != 1)
      {
        String mess = "Only Actions with a single argument are supported";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
      Argument arg = (Argument)act.getArgumentsList().get(0);
      StringBuffer sb = new StringBuffer();
      isSuccessful = isArgumentValid(prjAliasSet, arg, sb);
      // The argument check's text is appended even on success, where it is empty.
      if (message != null)
      {
        message.append(sb.toString());
      }
      return isSuccessful;
    }

    // XmlAction
    XmlAction xmlAct = (XmlAction)action;
    // Any object that is not an Action is cast to XmlAction, so other types end in a
    // ClassCastException.
    int argCount = xmlAct.getNumberOfArguments();
    if (argCount != 1)
    {
      String mess = "Action must have one and only one argument";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }
    Argument arg = (Argument)xmlAct.getArgumentsList().get(0);
    StringBuffer sb = new StringBuffer();
    isSuccessful = isArgumentValid(prjAliasSet, arg, sb);
    if (message != null)
    {
      message.append(sb.toString());
    }
    return isSuccessful;
  }

  /**
   * Checks if the given argument is primitive. Expected in the form primitiveType(new Type).
   * 
   * @param argument
   *          The Argument to be checked for valid primitive
   * @param message
   *          Message string containing the cause of invalidity
   * @return <code>true</code> if the Argument is valid,<code>false</code> otherwise
   */
  public static boolean isArgumentValid(Argument argument, StringBuffer message)
  {

    return isArgumentValid(null, argument, message);

  }

  /**
   * Checks if the given argument is primitive.The argument is expected in the form of
   * primitiveType argument(new Type). Need to pass in the aliasset
   * 
   * @param aliasSet
   *          the project associated aliasset
   * @param argument
   *          The Argument to be checked for valid primitive
   * @param message
   *          Message string containing the cause of invalidity
   * @return <code>true</code> if the Argument is valid,<code>false</code> otherwise
   */
  public static boolean isArgumentValid(AliasSet aliasSet, Argument argument, StringBuffer message)
  {
    // Verify that the given action is single and primitive
    String argType = argument.getType();
    boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(argType);
    // Primitive types and java.util.Date pass; any other type passes only when an alias set is
    // given and the type can be assigned to java.lang.Enum.
    if (isPrimitive || "java.util.Date".equals(argType))
    {
      // just go ahead and check the default value as well


    }
    else
    {
      boolean isAssignableToEnums=false;
      if(aliasSet!=null)
      {
        isAssignableToEnums=aliasSet.canBeAssigned("java.lang.Enum", argType);
      }
      if(!isAssignableToEnums)
      {
        String mess = "Only actions with a single primitive arguments are supported";
        if (message != null)
        {
          message.append(mess);
        }
        return false;
      }
    }

    // This check changes the argument: a missing value is filled with the type's default
    // expression.
    Expression exp = argument.getValue();
    if (exp == null)
    {
      // Defaults are "0" for numeric types, "false" for boolean types and an empty string
      // otherwise.
      String defValue = getDefaultValueForType(argType);
      exp = RomFactory.createPrimitiveExpression(defValue, argType);
      argument.setValue(exp);
    }
    return true;
  }

  /**
   * Check that two ActionStubLayout are Structurally Identical or not
   * 
   * @param decisionTable1
   *          the DecisionTable to which the ActionStubLayout belongs
   * @param actionStubLayout1
   *          The first ActionStubLayout
   * @param decisionTable2
   *          the DecisionTable to which the ActionStubLayout belongs
   * @param actionStubLayout2
   *          The second ActionStubLayout
   * @return <code>true</code> if they are structurally identical
   * 
   */
  public static boolean isIdentical(DecisionTable decisionTable1, ActionStubLayout actionStubLayout1,
      DecisionTable decisionTable2, ActionStubLayout actionStubLayout2)
  {
    if (actionStubLayout1 == actionStubLayout2)
    {
      return true;
    }
    String stubId1 = actionStubLayout1.getActionStubId();
    String stubId2 = actionStubLayout2.getActionStubId();

    ActionStub as1 = decisionTable1.getActionStub(stubId1);
    ActionStub as2 = decisionTable2.getActionStub(stubId2);

    // Layouts are identical when their action stubs are equal, whatever the widths.
    return as1.equals(as2);
  }

  /**
   * Check that two Cells are Structurally Identical or not
   * 
   * @param decisionTable1
   *          the DecisionTable to which the Cell belongs
   * @param conditionStubLayout1
   *          the ConditionStubLayout to which the Cell belongs
   * @param cell1
   *          the first cell
   * @param decisionTable2
   *          the DecisionTable to which the Cell belongs
   * @param conditionStubLayout2
   *          the ConditionStubLayout to which the Cell belongs
   * @param cell2
   *          the second Cell
   * @return <code>true</code> if they are structurally identical
   * 
   */

  public static boolean isIdentical(DecisionTable decisionTable1,
      ConditionStubLayout conditionStubLayout1, Cell cell1, DecisionTable decisionTable2,
      ConditionStubLayout conditionStubLayout2, Cell cell2)
  {
    if (cell1 == cell2)
    {
      return true;
    }
    // Cells are first compared by span; equal non-positive spans count as identical without
    // looking at refIds.
    int span1 = cell1.getSpan();
    int span2 = cell2.getSpan();
    if (span1 != span2)
    {
      return false;
    }
    // so spans are identical
    if ((span1 > 0) && (span2 > 0))
    {
      // now no need to check the span
      String refId1 = cell1.getRefId();
      String refId2 = cell2.getRefId();
      // Within the same layout refIds are compared by reference; across layouts the condition
      // values they point to are compared with equals.
      if (conditionStubLayout1 == conditionStubLayout2)
      {
        return refId1 == refId2;
      }
      else
      {
        String cslId1 = conditionStubLayout1.getConditionStubId();
        String cslId2 = conditionStubLayout2.getConditionStubId();
        ConditionStub cs1 = decisionTable1.getConditionStub(cslId1);
        ConditionStub cs2 = decisionTable2.getConditionStub(cslId2);
        ConditionValue cv1 = cs1.getConditionValue(refId1);
        ConditionValue cv2 = cs2.getConditionValue(refId2);
        return cv1.equals(cv2);
      }
    }
    else
    {
      return true;
    }
  }

  /**
   * Check that two ConditionStubLayout are Structurally Identical or not
   * 
   * @param decisionTable1
   *          the DecisionTable to which the ConditionStubLayout belongs
   * @param conditionStubLayout1
   *          The first ConditionStubLayout
   * @param decisionTable2
   *          the DecisionTable to which the ConditionStubLayout belongs
   * @param conditionStubLayout2
   *          The second ConditionStubLayout
   * @return <code>true</code> if they are structurally identical
   * 
   */
  public static boolean isIdentical(DecisionTable decisionTable1,
      ConditionStubLayout conditionStubLayout1, DecisionTable decisionTable2,
      ConditionStubLayout conditionStubLayout2)
  {
    if (conditionStubLayout1 == conditionStubLayout2)
    {
      return true;
    }

    // Horizontal and vertical layouts are never identical, and the cells are compared position by
    // position.
    if (conditionStubLayout1.getLayoutType() != conditionStubLayout2.getLayoutType())
    {
      return false;
    }
    int cellCount = conditionStubLayout1.getCellCount();
    if (cellCount != conditionStubLayout2.getCellCount())
    {
      return false;
    }
    boolean isEquals = true;
    for (int i = 0; (i < cellCount) && isEquals; i++)
    {
      Cell cell1 = conditionStubLayout1.getCell(i);
      Cell cell2 = conditionStubLayout2.getCell(i);
      isEquals = isEquals
          && isIdentical(decisionTable1, conditionStubLayout1, cell1, decisionTable2,
              conditionStubLayout2, cell2);
    }
    return isEquals;
  }

  /**
   * Check that two Decision Table are Structurally Identical or not
   * 
   * @param decisionTable1
   *          the first Decision Table
   * @param decisionTable2
   *          the second Decision Table
   * @return <code>true</code> if they are structurally identical
   * 
   */
  public static boolean isIdentical(DecisionTable decisionTable1, DecisionTable decisionTable2)
  {
    if (decisionTable1 == decisionTable2)
    {
      return true;
    }
    String name1 = decisionTable1.getName();
    String name2 = decisionTable2.getName();
    if (name1.equals(name2) != true)
    {
      return false;
    }

    // Check if both has comments or not, if then they should be equal
    String comments1 = decisionTable1.getComments();
    String comments2 = decisionTable2.getComments();
    // Comments must both be null or be equal.
    if (((comments1 != null) && (comments1.equals(comments2) != true))
        || ((comments1 == null) && (comments2 != null)))
    {
      return false;
    }
    int csCount1 = decisionTable1.getConditionStubCount();
    if (csCount1 != decisionTable2.getConditionStubCount())
    {
      return false;
    }
    // Check each ConditionStub is identical or not
    for (int i = 0; i < csCount1; i++)
    {
      // Condition stubs are compared in table order.
      ConditionStub cs1 = decisionTable1.getConditionStubAt(i);
      ConditionStub cs2 = decisionTable2.getConditionStubAt(i);
      if (cs1.equals(cs2) != true)
      {
        return false;
      }
    }

    int asCount1 = decisionTable1.getActionStubCount();
    int asCount2 = decisionTable2.getActionStubCount();

    boolean isIdentical = true;
    if (asCount1 != asCount2)
    {
      return false;
    }

    // Check that each ActionStub has an equal ActionStub in the other table
    for (int i = 0; (i < asCount1) && isIdentical; i++)
    {
      ActionStub as1 = decisionTable1.getActionStubAt(i);
      // Each action stub of the first table must equal some stub of the second, in any order; the
      // matching is not one to one.
      isIdentical = false;
      for (int j = 0; (j < asCount2) && (isIdentical != true); j++)
      {
        ActionStub as2 = decisionTable2.getActionStubAt(j);
        if (as1.equals(as2))
        {
          isIdentical = true;
        }
      }
    }

    // Now both the decsion table equals or not based upon their
    // TableLayout identical or not
    TableLayout tl1 = decisionTable1.getTableLayout();
    TableLayout tl2 = decisionTable2.getTableLayout();
    isIdentical = isIdentical
        && isIdentical(decisionTable1, tl1, decisionTable2, tl2);
    return isIdentical;
  }

  /**
   * Check that two TableLayout are Structurally Identical or not
   * 
   * @param decisionTable1
   *          the DecisionTable to which the TableLayout belongs
   * @param tableLayout1
   *          The first TableLayout
   * @param decisionTable2
   *          the DecisionTable to which the TableLayout belongs
   * @param tableLayout2
   *          The second TableLayout
   * @return <code>true</code> if they are structurally identical
   * 
   */
  public static boolean isIdentical(DecisionTable decisionTable1, TableLayout tableLayout1,
      DecisionTable decisionTable2, TableLayout tableLayout2)
  {
    if (tableLayout1 == tableLayout2)
    {
      return true;
    }
    boolean isEquals = true;
    ConditionStubLayout hcsl1 = tableLayout1.getHorizontalConditionStubLayout();
    ConditionStubLayout hcsl2 = tableLayout2.getHorizontalConditionStubLayout();
    // Horizontal layouts must both be absent or both be present and identical.
    if ((hcsl1 != null) && (hcsl2 != null))
    {
      isEquals = isEquals
          && isIdentical(decisionTable1, hcsl1, decisionTable2, hcsl2);
      if (!isEquals)
      {
        return false;
      }
    }
    else if ((hcsl1 != null) || (hcsl2 != null))
    {
      return false;
    }
    else
    {
      isEquals = true;
    }

    int vcslCount1 = tableLayout1.getVerticalConditionStubLayoutCount();
    int vcslCount2 = tableLayout2.getVerticalConditionStubLayoutCount();
    if (vcslCount1 != vcslCount2)
    {
      return false;
    }
    for (int i = 0; (i < vcslCount1) && isEquals; i++)
    {
      // Vertical layouts are compared in order.
      ConditionStubLayout csl1 = tableLayout1.getVerticalConditionStubLayoutAt(i);
      ConditionStubLayout csl2 = tableLayout2.getVerticalConditionStubLayoutAt(i);
      isEquals = isEquals
          && isIdentical(decisionTable1, csl1, decisionTable2, csl2);
    }

    // Check other table stub layouts are identical or not
    int aslCount1 = tableLayout1.getActionStubLayoutCount();
    int aslCount2 = tableLayout2.getActionStubLayoutCount();

    if (aslCount1 != aslCount2)
    {
      return false;
    }
    // Check they are identical or not
    for (int i = 0; (i < aslCount1) && isEquals; i++)
    {
      // Action stub layouts are compared position by position, so the column blocks must line up.
      ActionStubLayout asl1 = tableLayout1.getActionStubLayoutAt(i);
      ActionStubLayout asl2 = tableLayout2.getActionStubLayoutAt(i);
      isEquals = isEquals
          && isIdentical(decisionTable1, asl1, decisionTable2, asl2);
    }
    return isEquals;
  }

  /**
   * Rearrange action stub layout according to new action stub list
   * 
   * 
   * @param decisionTable
   *          the decision table whose action stub rearranged
   * @param actionStubs
   *          the sorted list of action stub
   * 
   * @return true, if rearrange done ,false otherwise
   */
  public static boolean rearrangeActionStub(DecisionTable decisionTable, List actionStubs)
  {
    checkNull(decisionTable, "Decision Table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }
    // Without a horizontal stub there is a single block of layouts.
    int hCellCount = 1;
    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
    if (hcsl != null)
    {
      hCellCount = hcsl.getCellCount();
    }

    Map asRefIdVsAsl = new HashMap();

    int asCount = decisionTable.getActionStubCount();
    int aslCount = tl.getActionStubLayoutCount();
    // Each column block is taken out and re-inserted in the order of actionStubs; the map is
    // cleared per column because every column has its own layout objects.
    for (int i = 0; i < hCellCount; i++)
    {
      asRefIdVsAsl.clear(); // reference id vs action stub layout.
      // Extract the action stub layout from table
      for (int j = 0; j < asCount; j++)
      {
        // The block start does not move while its entries are removed, since each removal shifts
        // the rest left.
        int index = i * asCount; // Removal index for table
        ActionStubLayout asl = tl.getActionStubLayoutAt(index);
        String asId = asl.getActionStubId(); // ActionStub ref Id
        asRefIdVsAsl.put(asId, asl);
        tl.removeActionStubLayoutAt(index);
      }

      // Now re-add the action stub layout
      for (int j = 0; j < actionStubs.size(); j++)
      {
        ActionStub as = (ActionStub)actionStubs.get(j);
        String id = as.getId();
        // actionStubs is expected to hold exactly the table's stubs. A stub with no layout in the
        // block is skipped, which leaves the block short and shifts every later block.
        int insertIndex = i * asCount + j;
        ActionStubLayout asl = (ActionStubLayout)asRefIdVsAsl.get(id);
        aslCount = tl.getActionStubLayoutCount();
        // Skip action stubs for which no layout was found
        if (asl != null)
        {
          // Past the current end the layout is appended.
          if (insertIndex < aslCount)
          {
            tl.addActionStubLayout(asl, insertIndex);
          }
          else
          {
            tl.addActionStubLayout(asl);
          }
        }
      }
    }
    return true;
  }

  /**
   * Rearranges the ConditionStubLayouts and its child objects by building a new table layout
   * from the given condition stubs and the existing action stubs.
   * 
   * @param decisionTable
   *          The decision table
   * @param horizontalConditionStub
   *          The horizontal ConditionStub
   * @param verticalConditionStub
   *          The list of vertical ConditionStubs
   * @throws IllegalArgumentException
   *           if no vertical condition stub is passed
   */
  public static void rearrangeConditionStubLayout(DecisionTable decisionTable,
      ConditionStub horizontalConditionStub, List verticalConditionStub)
  {

    // Validate the decision table
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    // Save the action stubs
    int asCount = decisionTable.getActionStubCount();
    // The current action stubs are handed to the new table so that its layout gets one action stub
    // layout per stub and column.
    List asList = new ArrayList(asCount);
    for (int i = 0; i < asCount; i++)
    {
      ActionStub as = decisionTable.getActionStubAt(i);
      asList.add(as);
    }

    String dt_guid_identifier = "DT";
    String guid = GUIDGenerator.generateGUID(dt_guid_identifier);

    // A temporary table with a random name builds the layout from scratch; it fails with
    // IllegalArgumentException for the same inputs as createDecisionTable.
    DecisionTable newDt = DecisionTableOperationsHelper.createDecisionTable(guid,
        horizontalConditionStub, verticalConditionStub, asList);
    TableLayout newTl = newDt.getTableLayout();
    // Only the table layout is taken over. The new layout refers to the given stubs by id, while
    // this table's own condition stub list is left as it is.
    decisionTable.setTableLayout(newTl);
    newDt = null;
    tl = decisionTable.getTableLayout();
  }

  /**
   * Sets that action object belonging to the given actionStub with the given newAlias.
   * 
   * @param actionStub
   *          The action stub for which the alias will be set
   * @param oldAlias
   *          the old alias
   * @param newAlias
   *          The new alias to be set
   * @param strictTypeCheck
   *          if <code>true</code> strict primitive type check needs to be done
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the emthod executed successfully <code>false</code>
   *         otherwise
   */

  public static boolean setAction(ActionStub actionStub, Alias oldAlias, Alias newAlias,
      boolean strictTypeCheck, StringBuffer message)
  {
    return setAction(null, actionStub, oldAlias, newAlias, strictTypeCheck, message);
  }

  /**
   * Sets that action object belonging to the given actionStub with the given newAlias.Need to
   * pass in the aliasset
   * 
   * @param prjAliasSet
   *          the project associated aliasset
   * @param actionStub
   *          The action stub for which the alias will be set
   * @param oldAlias
   *          the old alias
   * @param newAlias
   *          The new alias to be set
   * @param strictTypeCheck
   *          if <code>true</code> strict primitive type check needs to be done
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the emthod executed successfully <code>false</code>
   *         otherwise
   */
  public static boolean setAction(AliasSet prjAliasSet, ActionStub actionStub, Alias oldAlias,
      Alias newAlias, boolean strictTypeCheck, StringBuffer message)
  {
    checkNull(newAlias, "New alias");
    checkNull(actionStub, "Action stub");
    // Verify that the given action is single and primitive
    Object actionObject = RomFactory.createAction(newAlias);
    String varName = newAlias.getVarName();
    String memberName = newAlias.getMemberName();
    // Same type 5 marking as in createEmptyActionStub, so the validity check accepts a plain
    // variable action.
    if ((varName != null) && (varName.trim().length() != 0) && (memberName == null))
    {
      ((Action)actionObject).setType(Action.ASSIGN);
    }
    // The old argument type is read from the stub's current action; it is used only when no old
    // alias is given.
    String oldType = getActionArgumentType(actionStub.getAction());

    // Validity and type compatibility are both evaluated, so the message can hold both failure
    // texts.
    boolean isSuccessful = isActionValid(prjAliasSet, actionObject, message);
    boolean compatibile = false;

    // Now check for the type
    if (oldAlias != null)
    {
      // The enum check is tried only when the plain type check fails and an alias set is given.
      compatibile = checkActionCompatibility(oldAlias, newAlias, strictTypeCheck, message);
      if (!compatibile && prjAliasSet != null)
      {
        compatibile = checkActionCompabilityForjavaEnums(prjAliasSet, oldAlias, newAlias, strictTypeCheck, message);
      }
    }
    else
    {
      compatibile = checkActionCompatibility(oldType, newAlias, strictTypeCheck, message);
      if(!compatibile && prjAliasSet!=null)
      {
        compatibile = checkActionCompabilityForjavaEnums(prjAliasSet, oldType, newAlias, strictTypeCheck, message);
      }
    }
    // The stub is changed only when both checks pass; on success its name is cleared.
    isSuccessful = isSuccessful && compatibile;
    if (isSuccessful != true)
    {
      return false;
    }

    // Now  action can be set
    actionStub.setAction(actionObject);
    // Remove the name
    actionStub.setName("");
    return true;
  }

  /**
   * Sets the Expression object for the ActionValue of the given ActionStub at the given
   * table cell. If <code>null</code> is passed as the new Expression value, the ActionValue
   * is removed. If no ActionValue exists for the cell, a new one is created and added.
   * 
   * @param decisionTable
   *          The DecisionTable of interest
   * @param actionStub
   *          The ActionStub which will be set with the new value
   * @param hCellIndex
   *          The index of horizontal cell which is selected, -1 if no horizontal cell is
   *          selected.
   * @param vCellIndex
   *          The index of vertical cell which is selected
   * @param newValue
   *          The new Expression value for the ActionValue
   * @throws IllegalStateException
   *           if the Decision Table is invalid
   */

  public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub,
      int hCellIndex, int vCellIndex, Expression newValue)
  {
    // Validate decision table
    validateDecisionTable(decisionTable);
    decisionTable.getTableLayout();

    // The key is built from the selected cells; -1 selects no horizontal column.
    ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);
    // Find the right action value
    if (newValue == null)
    {
      // A null value removes the action value at this cell, if there is one.
      actionStub.removeActionValue(avk);
      return;
    }
    // Search actionvalue with the same id if exist then replace
    // otherwise create a new one and add to the action stub
    ActionValue av = actionStub.getActionValue(avk);

    // An existing value keeps its id and only gets the new expression.
    if (av == null)
    {
      av = createActionValue(newValue, avk);
      actionStub.addActionValue(av);
    }
    else
    {
      av.setExpression(newValue);
    }
  }

  /**
   * Sets the given string value for the ActionValue of the given ActionStub at the given
   * table cell. A <code>null</code> passed as the new string value removes the ActionValue.
   * If no ActionValue exists for the cell, a new one is created and added.
   * 
   * @param decisionTable
   *          The DecisionTable of interest
   * @param actionStub
   *          The ActionStub which will be set with the new value
   * @param hCellIndex
   *          The index of horizontal cell which is selected, -1 if no horizontal cell is
   *          selected.
   * @param vCellIndex
   *          The index of vertical cell which is selected
   * @param newValue
   *          This represents the string representation of the ActionValue to be set
   * 
   * @throws IllegalStateException
   *           if the Decision Table is invalid
   */
  public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub,
      int hCellIndex, int vCellIndex, String newValue)
  {

    // Validate decision table
    validateDecisionTable(decisionTable);
    decisionTable.getTableLayout();

    ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);
    // Find the right action value
    if (newValue == null)
    {
      actionStub.removeActionValue(avk);
      return;
    }
    // Search actionvalue with the same key if exist then replace
    // otherwise create a new one and add to the action stub
    String javaType = "";
    // The value type is the first argument type of a type 1 Action or of an XmlAction; for any
    // other action the empty string is used.
    Object action = actionStub.getAction();
    if (action instanceof Action)
    {
      Action act = (Action)action;
      if (Action.EVALUATE == act.getType())
      {
        javaType = act.getArgumentTypes()[0];
      }
    }
    else if (action instanceof XmlAction)
    {
      XmlAction act = (XmlAction)action;
      javaType = act.getArgumentTypes()[0];
    }
    ActionValue av = actionStub.getActionValue(avk);
    if (av == null)
    {
      // The value is trimmed before it is stored.
      av = createActionValue(newValue.trim(), javaType, avk);
      actionStub.addActionValue(av);
    }
    else
    {
      Expression exp = RomFactory.createPrimitiveExpression(newValue.trim(), javaType);
      av.setExpression(exp);
    }

  }
  
  /**
   * Sets the given action list for the ActionValue of the given ActionStub at the given table
   * cell. A <code>null</code> or empty list removes the ActionValue. If no ActionValue exists
   * for the cell, a new one is created and added.
   * 
   * @param decisionTable
   *          The DecisionTable of interest
   * @param actionStub
   *          The ActionStub which will be set with the new value
   * @param hCellIndex
   *          The index of horizontal cell which is selected, -1 if no horizontal cell is
   *          selected.
   * @param vCellIndex
   *          The index of vertical cell which is selected
   * @param newActions
   *          the list of actions of the ActionValue to be set
   * 
   * @throws IllegalStateException
   *           if the Decision Table is invalid
   */
  public static void setActionCellValue(DecisionTable decisionTable, ActionStub actionStub,
      int hCellIndex, int vCellIndex, List<AbstractROMObject> newActions)
  {

    // Validate decision table
    validateDecisionTable(decisionTable);

    // A null or empty list removes the action value at this cell.
    ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, vCellIndex, null);
    // Find the right action value
    if (newActions == null || newActions.size() == 0)
    {
      actionStub.removeActionValue(avk);
      return;
    }
    // Search actionvalue with the same key if exist then replace
    // otherwise create a new one and add to the action stub
    ActionValue av = actionStub.getActionValue(avk);
    if (av == null)
    {
      av = createActionValue(newActions, avk);
      actionStub.addActionValue(av);
    }
    else
    {
      av.setActions(newActions);
    }
  }
  
  /**
   * 
   * Sets the left-hand-side of the condition stub with the given alias.
   * 
   * @param conditionStub
   *          The condition stub for which the alias will be set
   * @param alias
   *          The new alias to be set on the left-hand-side
   * @param strictTypeCheck
   *          if <code>true</code> strict primitive type check needs to be done
   * @param message
   *          Message string containing the cause of failure. May be <code>null</code>
   * @return <code>true</code> if the emthod executed successfully <code>false</code>
   *         otherwise
   */
  public static boolean setConditionStubLValue(ConditionStub conditionStub,
      BaseAlias alias, boolean strictTypeCheck, StringBuffer message)
  {
    return setConditionStubLValue(null, conditionStub, alias, strictTypeCheck, message);
  }

  /**
   * 
   * Sets the left-hand-side of the condition stub with the given alias.Need to pass in the
   * aliasset
   * 
   * @param prjAliasset
   *          the project associated aliasset
   * @param conditionStub
   *          The condition stub for which the alias will be set
   * @param alias
   *          The new alias to be set on the left-hand-side
   * @param strictTypeCheck
   *          if <code>true</code> strict primitive type check needs to be done
   * @param message
   *          Message string containing the cause of failure. May be <code>null</code>
   * @return <code>true</code> if the emthod executed successfully <code>false</code>
   *         otherwise
   */
  public static boolean setConditionStubLValue(AliasSet prjAliasset, ConditionStub conditionStub,
      BaseAlias alias, boolean strictTypeCheck, StringBuffer message)
  {

    checkNull(alias, "alias");

    checkNull(conditionStub, "condition stub");

    String retType = alias.getReturnType();

    boolean prim = PrimitiveUtil.canBeTreatedAsPrimitive(retType);
    boolean isDate = PrimitiveUtil.canBeTreatedAsDate(retType);
    // As in createConditionStub, non-primitive, non-date return types are rejected only when an
    // alias set is given and the type is not enum-assignable.
    if (!prim && !isDate && prjAliasset != null)
    {
      boolean canBeAssisgnedToEnums = prjAliasset.canBeAssigned("java.lang.Enum", retType);
      if (!canBeAssisgnedToEnums)
      {
        if (message != null)
        {
          message.append("Non primitive return type is not supported for conditionstub LValue");
        }
        return false;
      }
    }
    String oldRetType = conditionStub.getType();

    // Without an alias set an incompatible return type does not stop the change.
    boolean isAssignable = PrimitiveUtil.isPrimitiveAssignable(retType, oldRetType,
        strictTypeCheck);
    if (!isAssignable && prjAliasset != null)
    {
      String errorMessage = "Requested change is not type compatible with the "
          + "\nexisting condition stub ." + "\nCurrent Return Type :" + oldRetType + " .\n"
          + "New Return Type :" + retType + " .";
      if (message != null)
      {
        message.append(errorMessage);
      }
      return false;
    }
    // Now condition stub can be set
    Expression exp = null;
    exp = RomFactory.createExpression((Alias)alias);

    // On success the left-hand value, an empty name and the new return type are stored together.
    conditionStub.setLValue(exp);
    conditionStub.setName("");
    conditionStub.setType(retType);

    return true;
  }
  
  /**
   * Sets the Condition Expression by a horizontal varying condition stub cell index in a
   * decision table. Pattern maches on comparator. 
   * 
   * @throws IllegalArgumentException
   *           decision table has no horizontal condition stub
   * @see #canSetHConditionValue(DecisionTable, int, Expression, String, StringBuffer)
   * @param decisionTable
   *          The decision table of interest
   * @param hCellIndex
   *          The index of cell on horizontal condition stub whose value needs to be set
   * @param newValue
   *          The new Expression object
   * @param comprator
   *          The comparison operator
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */
  public static boolean setHConditionCellValue(DecisionTable decisionTable, int hCellIndex,
      Expression newValue, String comprator, StringBuffer message)
  {

    boolean isSuccessful = canSetHConditionValue(decisionTable, hCellIndex, newValue, comprator,
        message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    // Key position of the horizontal stub, used to re-point the column's action values.
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Column
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    // The column's action values were collected with the old cell value above; after the cell
    // changes they are re-keyed with its new ref id.
    isSuccessful = setConditionCellValue(csl, cs, hCellIndex, newValue, comprator, message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, hCellIndex);
    // The visible cell's ref id now holds either the reused or the newly created value.
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Sets the value of the given horizontal condition cell in the decision table.
   * 
   * @see #canSetHConditionValue(DecisionTable, int, Expression, String, StringBuffer)
   * 
   * 
   * @param decisionTable
   *          The decision table of interest
   * @param hCellIndex
   *          The index of cell on horizontal condition stub whose value needs to be set
   * @param newValue
   *          The new Expression object
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */

  public static boolean setHConditionCellValue(DecisionTable decisionTable, int hCellIndex,
      Expression newValue, StringBuffer message)
  {
    String comparator = "Equals";
    // Creating the value first makes a null newValue throw IllegalArgumentException before the
    // check.
    createConditionValue(newValue, comparator);

    boolean isSuccessful = canSetHConditionValue(decisionTable, hCellIndex, newValue, comparator,
        message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Column
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    isSuccessful = setConditionCellValue(csl, cs, hCellIndex, newValue, comparator, message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, hCellIndex);
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Convenience method for setting the value of a condition cell in a horizontal condition
   * stub.
   * 
   * @see #canSetHConditionValue(DecisionTable, int, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decision table of interest
   * @param newValue
   *          The new String object whose trailing and leading blank is removed and new String
   *          value is assigned to it
   * @param hCellIndex
   *          the index of hCell
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */
  public static boolean setHConditionCellValue(DecisionTable decisionTable, int hCellIndex,
      String newValue, StringBuffer message)
  {

    // A null newValue fails on trim with a NullPointerException before any check runs.
    boolean isSuccessful = canSetHConditionValue(decisionTable, hCellIndex, newValue.trim(),
        message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Column
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    isSuccessful = setConditionCellValue(csl, cs, hCellIndex, newValue.trim(), message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, hCellIndex);
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Sets the Horizontal ConditionStub for the DecisionTable, replacing an existing one. Passing
   * <code>null</code> removes the horizontal condition stub.
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param conditionStub
   *          The ConditionStub which is to be attached as the horizontal condition stub to
   *          the decision table
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the attachment is successful else returns false if the
   *         attachment is unsuccessful
   */

  public static boolean setHConditionStub(DecisionTable decisionTable,
      ConditionStub conditionStub, StringBuffer message)
  {

    // Validate the decision table
    checkNull(decisionTable, "Decision table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }

    // Means we are setting null horizontal condition stub
    if (conditionStub == null)
    {
      // A null stub only removes the current horizontal stub.
      return deleteHConditionStub(decisionTable, message);

    }

    // An existing horizontal stub is removed first, which also drops its entry from every action
    // value key and keeps only the first column's layouts.
    String stubId = conditionStub.getId();

    // Delete the existing horizontal condition stub
    deleteHConditionStub(decisionTable, message);

    // Refresh the action values on every individual column
    // when associating the action stub with horizontal condition stub
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, -1);
    // The action values are read before the new stub is added, so their keys cover only the
    // vertical stubs and no column index is needed.
    int cvCount = conditionStub.getConditionValueCount();
    int regularSpan = 1;

    // One column of span 1 per condition value.
    ConditionStubLayout csl = createCStubLayout(conditionStub, cvCount, regularSpan, 0);
    tl.setHorizontalConditionStubLayout(csl);

    // Add the condition stub
    decisionTable.addConditionStub(conditionStub);

    // Get the index of the new condition stub
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    // Now add action value for each condition value after first one
    int asCount = decisionTable.getActionStubCount();
    // The first value re-keys the existing action values; every further value gets a cloned set
    // with its own id.
    for (int i = 0; i < cvCount; i++)
    {
      ConditionValue cv = conditionStub.getConditionValueAt(i);

      String cvId = cv.getId();
      // Add the first one to horizontal Stub
      if (i == 0)
      {
        // For the first column cell, we don't need to add action stub layout
        // so we just set that action value id
        updateActionValue(avsVsAs, csIndex, cvId);

      }
      else
      {
        addDuplicateActionValues(avsVsAs, csIndex, cvId);
      }

      // Add the action stub layout part
      for (int j = 0; ((i > 0) && (j < asCount)); j++)
      {
        // Each extra column copies the widths and stub ids of the first column's block and is
        // appended at the end of the list.
        ActionStubLayout asl = tl.getActionStubLayoutAt(j);
        String asId = asl.getActionStubId();
        int width = asl.getWidth();
        ActionStubLayout newAsl = new ActionStubLayout();
        newAsl.setActionStubId(asId);
        newAsl.setWidth(width);
        tl.addActionStubLayout(newAsl);
      }
    }
    return true;
  }

  /**
   * Sets the Value of the given vertical condition cell in the decision table.
   * 
   * @see #canSetVConditionValue(DecisionTable, int, int, Expression, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decision table of interest
   * @param cslIndex
   *          The index of the vertical condition stub layout where cell index is located
   * @param vCellIndex
   *          The index of cell on vertical cell condition stub whose value needs to be set
   * @param newValue
   *          The new Expression object
   * @param comarator
   *          The comparison operator
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */

  public static boolean setVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Expression newValue, String comarator, StringBuffer message)
  {
    // Creating the value first makes a null newValue throw IllegalArgumentException before the
    // check.
    createConditionValue(newValue, comarator);

    boolean isSuccessful = canSetVConditionValue(decisionTable, cslIndex, vCellIndex, newValue,
        comarator, message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Row
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, vCellIndex);
    // The row's action values were collected with the old value and are re-keyed below with the
    // cell's new ref id.
    isSuccessful = setConditionCellValue(csl, cs, vCellIndex, newValue, comarator, message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, vCellIndex);
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Sets the value of the given vertical condition cell in the decision table.Assumed to be
   * "Equals"
   * 
   * @see #canSetVConditionValue(DecisionTable, int, int, Expression, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decision table of interest
   * @param cslIndex
   *          the index of Csl where the new value will be set
   * @param vCellIndex
   *          The index of cell on vertical cell condition stub whose value needs to be set
   * @param newValue
   *          The new Expression object
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */

  public static boolean setVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, Expression newValue, StringBuffer message)
  {
    String comparator = "Equals";
    createConditionValue(newValue, comparator);

    boolean isSuccessful = canSetVConditionValue(decisionTable, cslIndex, vCellIndex, newValue,
        comparator, message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Row
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, vCellIndex);
    isSuccessful = setConditionCellValue(csl, cs, vCellIndex, newValue, comparator, message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, vCellIndex);
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Convenience method for setting the value of a condition cell in a decision table.
   * 
   * @see #canSetVConditionValue(DecisionTable, int, int, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decision table of interest
   * @param cslIndex
   *          the index of Csl where the new value will be set
   * @param vCellIndex
   *          The index of cell on vertical cell condition stub whose value needs to be set
   * @param newValue
   *          The new String object whose trailing and leading blank is removed and new String
   *          value is assigned to it
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */

  public static boolean setVConditionCellValue(DecisionTable decisionTable, int cslIndex,
      int vCellIndex, String newValue, StringBuffer message)
  {

    boolean isSuccessful = canSetVConditionValue(decisionTable, cslIndex, vCellIndex,
        newValue.trim(), message);
    if (!isSuccessful)
    {
      return false;
    }

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Get All action Values associated with the the current Logical Row
    // Then we will set it to internal implicit keys
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, vCellIndex);
    isSuccessful = setConditionCellValue(csl, cs, vCellIndex, newValue.trim(), message);
    // Get the current Cell Ref Id
    Cell cell = getVisibleCell(csl, vCellIndex);
    String refId = cell.getRefId();
    updateActionValue(avsVsAs, csIndex, refId);
    return isSuccessful;
  }

  /**
   * Sets the value of the given vertical condition cell in the decision table to a Fact.
   * 
   * @see #canSetConditionCell(DecisionTable, int, int, Fact, StringBuffer)
   * 
   * 
   * @param theFact
   *          The Fact object to set. Can be blank.
   * @param decisionTable
   *          The decision table of interest
   * @param cslIndex
   *          The index of condition stub layout on which the new value will be set
   * @param cellIndex
   *          The index of cell on vertical condition stub whose value needs to be set
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if the conditionValue can be set <code>false</code> otherwise
   */
  public static boolean setConditionCellValue(Fact theFact, DecisionTable decisionTable,
      int cslIndex, int cellIndex, StringBuffer message)
  {

    // A null fact is replaced by a blank SimpleFact with an empty comparator.
    if (theFact == null)
    {
      theFact = new SimpleFact();
      ((SimpleFact)theFact).setComparator("");
    }
    boolean canSave = canSetConditionCell(decisionTable, cslIndex, cellIndex, theFact, message);
    if (!canSave)
    {
      return false;
    }
    // Action values of the logical row are collected before the cell changes.
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, cslIndex, cellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(cslIndex);

    String csId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(csId);
    // The old value's id is kept so that it can be removed later if no cell in this layout refers
    // to it any more.
    Cell visibleCell = getVisibleCell(csl, cellIndex);
    String cvId = visibleCell.getRefId();
    ConditionValue conditionValue = cs.getConditionValue(cvId);
    int csIndex = getConditionStubIndex(decisionTable, csId);

    // Only a fact that differs from the cell's current fact changes the ref id; an equal fact is
    // stored into the current condition value.
    if (!theFact.equals(conditionValue.getFact()))
    {
      // Add the new condition value if there is not one with the same value
      String existingCVId = cs.getConditionValueIdFor(theFact);
      if (existingCVId == null)
      {
        ConditionValue cv = createConditionValue(theFact);
        cs.addConditionValue(cv);
        // Only the visible cell of the block holds a ref id; its hidden cells carry none.
        visibleCell.setRefId(cv.getId());
        updateActionValue(avsVsAs, csIndex, cv.getId());
      }
      else
      {
        visibleCell.setRefId(existingCVId);
        updateActionValue(avsVsAs, csIndex, existingCVId);
      }
    }
    else
    {
      // simply replace the relevant fact.
      conditionValue.setFact(theFact);
    }

    // Remove the old condition value if it is no longer referenced
    boolean isReferenced = false;
    // Only this layout's cells are scanned for the old id.
    int cellCount = csl.getCellCount();
    for (int i = 0; i < cellCount; i++)
    {
      Cell currCell = csl.getCell(i);
      String currRefId = currCell.getRefId();
      if (cvId.equals(currRefId))
      {
        isReferenced = true;
        break;
      }
    }
    if (!isReferenced)
    {
      cs.removeConditionValue(cvId);
    }

    return true;
  }

  /**
   * 
   * Convenience method for splitting a horizontal cell by a Expression in d decision table.
   * 
   * @see #splitHCell(DecisionTable, int, Expression, StringBuffer)
   * 
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new value to be added in the column
   * @param comarator
   *          The comparator for the Value
   * @param hCellIndex
   *          The index of the cell to be split
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */

  public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, Expression newValue,
      String comarator, StringBuffer message)
  {

    // Created before any check, so a null newValue throws IllegalArgumentException here rather
    // than reaching the message path below.
    ConditionValue cv = createConditionValue(newValue, comarator);
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether any horizontal condition stub layout exist or not
    boolean hasHoriz = tl.hasHorizontalConditionStub();
    if (!hasHoriz)
    {
      String mess = "No horizontal condition stub found in the Decision Table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether value can be added or not
    boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue, comarator,
        message);
    if (!isSuccessful)
    {
      return false;
    }

    // we have the right horizontal cell index of the layout so we get direclty
    // the csl
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    String csId = csl.getConditionStubId();

    ConditionStub cs = decisionTable.getConditionStub(csId);
    cs.addConditionValue(cv);

    // The new column is placed right after the split column, and its action values are clones of
    // that column's values.
    Cell newCell = createCell(1, cv.getId());
    csl.addCell(newCell, hCellIndex + 1);
    // Update the action value for the newly added cell also
    int csIndex = getConditionStubIndex(decisionTable, csId);
    addDuplicateActionValues(avsVsAs, csIndex, cv.getId());

    // Lastly add action stub layout corresponding to that column cell
    int asCount = decisionTable.getActionStubCount();
    for (int i = 0; i < asCount; i++)
    {
      ActionStubLayout asl = new ActionStubLayout();
      ActionStub as = decisionTable.getActionStubAt(i);
      asl.setActionStubId(as.getId());
      asl.setWidth(DEFAULT_WIDTH);

      // One block of asCount layouts is inserted after column hCellIndex's block, for the new
      // column. Since blocks hold the stubs in the same order, the list again holds one block per
      // column.
      int aslIndex = ((hCellIndex + 1) * asCount) + i;
      tl.addActionStubLayout(asl, aslIndex);
    }
    return true;
  }

  /**
   * SPlits the given horizontal Cell from the given index by the Expression and populate the
   * column with all action values corresponding to all values of the original column.
   * 
   * @see #canAddHConditionCellValue(DecisionTable, int, Expression, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new value to be added in the column
   * @param hCellIndex
   *          The index of the cell to be split
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, Expression newValue,
      StringBuffer message)
  {

    ConditionValue cv = createConditionValue(newValue, "Equals");
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether any horizontal condition stub layout exist or not
    boolean hasHoriz = tl.hasHorizontalConditionStub();
    if (!hasHoriz)
    {
      String mess = "No horizontal condition stub found in the Decision Table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether value can be added or not
    boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue,
        "Equals", message);
    if (!isSuccessful)
    {
      return false;
    }

    // we have the right horizontal cell index of the layout so we get direclty
    // the csl
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    String csId = csl.getConditionStubId();

    ConditionStub cs = decisionTable.getConditionStub(csId);
    cs.addConditionValue(cv);

    Cell newCell = createCell(1, cv.getId());
    csl.addCell(newCell, hCellIndex + 1);
    // Update the action value for the newly added cell also
    int csIndex = getConditionStubIndex(decisionTable, csId);
    addDuplicateActionValues(avsVsAs, csIndex, cv.getId());

    // Lastly add action stub layout corresponding to that column cell
    int asCount = decisionTable.getActionStubCount();
    for (int i = 0; i < asCount; i++)
    {
      ActionStubLayout asl = new ActionStubLayout();
      ActionStub as = decisionTable.getActionStubAt(i);
      asl.setActionStubId(as.getId());
      asl.setWidth(DEFAULT_WIDTH);

      int aslIndex = ((hCellIndex + 1) * asCount) + i;
      tl.addActionStubLayout(asl, aslIndex);
    }
    return true;
  }

  /**
   * SPlits the given horizontal Cell from the given index by the RangeExpression and populate
   * the column with all action values corresponding to all values of the original column.
   * 
   * @see #canAddHConditionCellValue(DecisionTable, int, RangeExpression, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new value to be added in the column
   * @param hCellIndex
   *          The index of the cell to be split
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, RangeExpression newValue,
      StringBuffer message)
  {

    ConditionValue cv = createConditionValue(newValue);
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether any horizontal condition stub layout exist or not
    boolean hasHoriz = tl.hasHorizontalConditionStub();
    if (!hasHoriz)
    {
      String mess = "No horizontal condition stub found in the Decision Table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether value can be added or not
    boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue, message);
    if (!isSuccessful)
    {
      return false;
    }

    // we have the right horizontal cell index of the layout so we get direclty
    // the csl
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    String csId = csl.getConditionStubId();

    ConditionStub cs = decisionTable.getConditionStub(csId);
    cs.addConditionValue(cv);

    Cell newCell = createCell(1, cv.getId());
    csl.addCell(newCell, hCellIndex + 1);
    // Update the action value for the newly added cell also
    int csIndex = getConditionStubIndex(decisionTable, csId);
    addDuplicateActionValues(avsVsAs, csIndex, cv.getId());

    // Lastly add action stub layout corresponding to that column cell
    int asCount = decisionTable.getActionStubCount();
    for (int i = 0; i < asCount; i++)
    {
      ActionStubLayout asl = new ActionStubLayout();
      ActionStub as = decisionTable.getActionStubAt(i);
      asl.setActionStubId(as.getId());
      asl.setWidth(DEFAULT_WIDTH);

      int aslIndex = ((hCellIndex + 1) * asCount) + i;
      tl.addActionStubLayout(asl, aslIndex);
    }
    return true;
  }

  /**
   * SPlits the given horizontal Cell from the given index by the String and populate the
   * column with all action values corresponding to all values of the original column.
   * 
   * @see #canAddHConditionCellValue(DecisionTable, int, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new value to be added in the column cell after removing its leading and
   *          trailing blank
   * @param hCellIndex
   *          The index of the cell to be split
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitHCell(DecisionTable decisionTable, int hCellIndex, String newValue,
      StringBuffer message)
  {

    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();

    if (newValue == null)
    {
      String mess = "New value can not be null";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether any horizontal condition stub layout exist or not
    boolean hasHoriz = tl.hasHorizontalConditionStub();
    if (!hasHoriz)
    {
      String mess = "No horizontal condition stub found in the Decision Table";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Check whether value can be added or not
    boolean isSuccessful = canAddHConditionCellValue(decisionTable, hCellIndex, newValue.trim(),
        message);
    if (!isSuccessful)
    {
      return false;
    }

    // we have the right horizontal cell index of the layout so we get direclty
    // the csl
    Map avsVsAs = getAllActionValuesOfCol(decisionTable, hCellIndex);
    ConditionStubLayout csl = tl.getHorizontalConditionStubLayout();
    String csId = csl.getConditionStubId();

    ConditionStub cs = decisionTable.getConditionStub(csId);

    String csType = cs.getType();
    try
    {
      ConditionValue cv = createConditionValue(newValue.trim(), csType);

      cs.addConditionValue(cv);

      Cell newCell = createCell(1, cv.getId());
      csl.addCell(newCell, hCellIndex + 1);
      // Update the action value for the newly added cell also
      int csIndex = getConditionStubIndex(decisionTable, csId);
      addDuplicateActionValues(avsVsAs, csIndex, cv.getId());

    }
    catch (com.sap.brms.qrules.util.ParseException wrongNumericFormat)
    {
      if (message != null)
      {
        message.append(getParseExceptionMessage(csType));
      }
      return false;
    }

    // Lastly add action stub layout corresponding to that column cell
    int asCount = decisionTable.getActionStubCount();
    for (int i = 0; i < asCount; i++)
    {
      ActionStubLayout asl = new ActionStubLayout();
      ActionStub as = decisionTable.getActionStubAt(i);
      asl.setActionStubId(as.getId());
      asl.setWidth(DEFAULT_WIDTH);

      int aslIndex = ((hCellIndex + 1) * asCount) + i;
      tl.addActionStubLayout(asl, aslIndex);
    }
    return true;
  }

  /**
   * Splits the given vertical Cell from the given index in the given Condition Stub Layout
   * with the given Expression value
   * 
   * @see #canAddVConditionCellValue(DecisionTable, int, int, Expression, String, StringBuffer)
   * 
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new Expression value by which it will be split
   * @param comarator
   *          the comparator used along with new value to split the cell
   * @param conditionStubLayoutIndex
   *          The index of the Condition Stub Layout in which the split will take place
   * @param vCellIndex
   *          The index of cell to send the split value
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int vCellIndex, Expression newValue, String comarator, StringBuffer message)
  {

    // Created before the check, so a null newValue throws here; it is added to the stub only when
    // no equal value exists.
    ConditionValue temp = createConditionValue(newValue, comarator);
    // Check whether value can be added or not
    boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex,
        vCellIndex, newValue, comarator, message);
    if (!isSuccessful)
    {
      return false;
    }
    // Collected before any layout change, because the lookup reads the current layout; the copies
    // are keyed later with the new value.
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex,
        vCellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
    Cell visibleCell = getVisibleCell(csl, vCellIndex);
    int visibleCellspan = visibleCell.getSpan();
    // Last row of the block being split; the new block is inserted right after it.
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(newValue, comarator);
    // An equal value already in the stub is reused, so its id is shared by several cells.
    if (cvId == null)
    {
      cvId = temp.getId();
      cs.addConditionValue(temp);
    }

    // Cs to the left
    for (int i = 0; i < conditionStubLayoutIndex; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // The layouts to the left must grow by visibleCellspan rows at the same place. Their visible
      // cell that contains the last row is extended, and the new hidden cells are inserted right
      // after its own block.
      int celliIndex = lastCellIndex;
      Cell celli = getVisibleCell(csli, celliIndex);
      celliIndex = getVisibleCellIndex(csli, celliIndex);
      // Example: a left layout with cells 0:2, 1:-1 and a split of a span-1 cell at row 1 becomes
      // 0:3, 1:-1, 2:-2.
      int spani = celli.getSpan();

      // Extend the left cell by adding hidden part cells after it
      addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
    }

    // Now add the cells to the particular CS
    addCells(csl, cvId, visibleCellspan, lastCellIndex + 1, visibleCellspan);

    // The new cell is placed in this layout at lastCellIndex + 1 with the same span as the split
    // cell. Layouts to the right get a copy of the split block's cells, so the new rows repeat the
    // finer conditions of the old ones.
    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // Duplicate the cells of the condition stub layouts to the right
    for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // Iterate throug each of the cell of the cslIndex
      for (int j = 0; j < visibleCellspan; j++)
      {
        Cell oldCell = csli.getCell(visibleCellIndex + j);
        String oldRefId = oldCell.getRefId();
        int oldSpan = oldCell.getSpan();
        // Now create a new duplicate cell for this one

        Cell duplicate = createCell(oldSpan, oldRefId);
        // Copies are made from the original block, which stays in place before lastCellIndex.
        // Copied hidden cells get no refId because createCell only stores it for positive spans.
        csli.addCell(duplicate, lastCellIndex + j + 1);

      }
    }
    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    // Every action value of the old rows is cloned with the new value id at this stub's key
    // position, so the new rows start with the same actions.
    addDuplicateActionValues(avsVsAs, csIndex, cvId);

    return true;
  }

  /**
   * Splits the given vertical Cell from the given index in the given Condition Stub Layout
   * with the given Fact value
   * 
   * @see #canAddVConditionCellValue(DecisionTable, int, int, Fact, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param fact
   *          The new Fact object by which it will be split
   * @param conditionStubLayoutIndex
   *          The index of the Condition Stub Layout in which the split will take place
   * @param vCellIndex
   *          The index of cell to send the split value
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int vCellIndex, Fact fact, StringBuffer message)
  {

    ConditionValue temp = createConditionValue(fact);
    // Check whether value can be added or not
    boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex,
        vCellIndex, fact, message);
    if (!isSuccessful)
    {
      return false;
    }
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex,
        vCellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
    Cell visibleCell = getVisibleCell(csl, vCellIndex);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(fact);
    if (cvId == null)
    {
      cvId = temp.getId();
      cs.addConditionValue(temp);
    }

    // Cs to the left
    for (int i = 0; i < conditionStubLayoutIndex; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      int celliIndex = lastCellIndex;
      Cell celli = getVisibleCell(csli, celliIndex);
      celliIndex = getVisibleCellIndex(csli, celliIndex);
      int spani = celli.getSpan();

      // Extend the left cell by adding hidden part cells after it
      addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
    }

    // Now add the cells to the particular CS
    addCells(csl, cvId, visibleCellspan, lastCellIndex + 1, visibleCellspan);

    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // Duplicate the cells of the condition stub layouts to the right
    for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // Iterate throug each of the cell of the cslIndex
      for (int j = 0; j < visibleCellspan; j++)
      {
        Cell oldCell = csli.getCell(visibleCellIndex + j);
        String oldRefId = oldCell.getRefId();
        int oldSpan = oldCell.getSpan();
        // Now create a new duplicate cell for this one

        Cell duplicate = createCell(oldSpan, oldRefId);
        csli.addCell(duplicate, lastCellIndex + j + 1);

      }
    }
    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    addDuplicateActionValues(avsVsAs, csIndex, cvId);

    return true;
  }

  /**
   * Splits the given vertical Cell from the given index in the given Condition Stub Layout
   * with the given Expression value Assumed to be "Equals"
   * 
   * @see #canAddVConditionCellValue(DecisionTable, int, int, Expression, String, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new Expression value by which it will be split
   * @param conditionStubLayoutIndex
   *          The index of the Condition Stub Layout in which the split will take place
   * @param verticalCellIndex
   *          The index of cell to send the split value
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */

  public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int verticalCellIndex, Expression newValue, StringBuffer message)
  {

    String coparator = "Equals";
    ConditionValue temp = createConditionValue(newValue, coparator);

    // Check whether value can be added or not
    boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex,
        verticalCellIndex, newValue, coparator, message);
    if (!isSuccessful)
    {
      return false;
    }
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex,
        verticalCellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
    Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(temp.toString().trim());
    if (cvId == null)
    {
      cvId = temp.getId();
      cs.addConditionValue(temp);
    }

    // Cs to the left
    for (int i = 0; i < conditionStubLayoutIndex; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      int celliIndex = lastCellIndex;
      Cell celli = getVisibleCell(csli, celliIndex);
      celliIndex = getVisibleCellIndex(csli, celliIndex);
      int spani = celli.getSpan();

      // Extend the left cell by adding hidden part cells after it
      addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
    }

    // Now add the cells to the particular CS
    addCells(csl, cvId, visibleCellspan, lastCellIndex + 1, visibleCellspan);

    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // Duplicate the cells of the condition stub layouts to the right
    for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // Iterate throug each of the cell of the cslIndex
      for (int j = 0; j < visibleCellspan; j++)
      {
        Cell oldCell = csli.getCell(visibleCellIndex + j);
        String oldRefId = oldCell.getRefId();
        int oldSpan = oldCell.getSpan();
        // Now create a new duplicate cell for this one

        Cell duplicate = createCell(oldSpan, oldRefId);
        csli.addCell(duplicate, lastCellIndex + j + 1);

      }
    }
    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    addDuplicateActionValues(avsVsAs, csIndex, cvId);

    return true;
  }

  /**
   * Splits the given vertical Cell from the given index in the given Condition Stub Layout
   * with the given RangeExpression value
   * 
   * @see #canAddVConditionCellValue(DecisionTable, int, int, RangeExpression, StringBuffer)
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new RangeExpression value by which it will be split
   * @param conditionStubLayoutIndex
   *          The index of the Condition Stub Layout in which the split will take place
   * @param vCellIndex
   *          The index of cell to send the split value
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int vCellIndex, RangeExpression newValue, StringBuffer message)
  {

    ConditionValue temp = createConditionValue(newValue);
    // Check whether value can be added or not
    boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex,
        vCellIndex, newValue, message);
    if (!isSuccessful)
    {
      return false;
    }
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex,
        vCellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, vCellIndex);
    Cell visibleCell = getVisibleCell(csl, vCellIndex);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(newValue);
    if (cvId == null)
    {
      cvId = temp.getId();
      cs.addConditionValue(temp);
    }

    // Cs to the left
    for (int i = 0; i < conditionStubLayoutIndex; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      int celliIndex = lastCellIndex;
      Cell celli = getVisibleCell(csli, celliIndex);
      celliIndex = getVisibleCellIndex(csli, celliIndex);
      int spani = celli.getSpan();

      // Extend the left cell by adding hidden part cells after it
      addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
    }

    // Now add the cells to the particular CS
    addCells(csl, cvId, visibleCellspan, lastCellIndex + 1, visibleCellspan);

    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // Duplicate the cells of the condition stub layouts to the right
    for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // Iterate throug each of the cell of the cslIndex
      for (int j = 0; j < visibleCellspan; j++)
      {
        Cell oldCell = csli.getCell(visibleCellIndex + j);
        String oldRefId = oldCell.getRefId();
        int oldSpan = oldCell.getSpan();
        // Now create a new duplicate cell for this one

        Cell duplicate = createCell(oldSpan, oldRefId);
        csli.addCell(duplicate, lastCellIndex + j + 1);

      }
    }
    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    addDuplicateActionValues(avsVsAs, csIndex, cvId);

    return true;
  }

  /**
   * Splits the given vertical Cell from the given index in the given Condition Stub Layout
   * with the given String value
   * 
   * @see #canAddVConditionCellValue(DecisionTable, int, int, String, StringBuffer)
   * 
   * 
   * @param decisionTable
   *          The decisionTable of interest
   * @param newValue
   *          The new String value by which it will be split after trailing and leading blanks
   *          removed
   * @param conditionStubLayoutIndex
   *          The index of the Condition Stub Layout in which the split will take place
   * @param verticalCellIndex
   *          The index of cell to send the split value
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell split is successful else <code>false</code>
   */
  public static boolean splitVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int verticalCellIndex, String newValue, StringBuffer message)
  {

    // Check whether value can be added or not
    boolean isSuccessful = canAddVConditionCellValue(decisionTable, conditionStubLayoutIndex,
        verticalCellIndex, newValue.trim(), message);
    if (!isSuccessful)
    {
      return false;
    }
    Map avsVsAs = getAllActionValuesOfLogicalRow(decisionTable, conditionStubLayoutIndex,
        verticalCellIndex);

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
    Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(newValue.trim());
    if (cvId == null)
    {
      String csType = cs.getType();
      try
      {
        ConditionValue cv = createConditionValue(newValue.trim(), csType);
        cvId = cv.getId();
        cs.addConditionValue(cv);
      }
      catch (com.sap.brms.qrules.util.ParseException wrongNumericFormat)
      {
        if (message != null)
        {
          message.append(getParseExceptionMessage(csType));
        }
        return false;
      }
    }

    // Cs to the left
    for (int i = 0; i < conditionStubLayoutIndex; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      int celliIndex = lastCellIndex;
      Cell celli = getVisibleCell(csli, celliIndex);
      celliIndex = getVisibleCellIndex(csli, celliIndex);
      int spani = celli.getSpan();

      // Extend the left cell by adding hidden part cells after it
      addCells(csli, null, -spani, celliIndex + spani, visibleCellspan);
    }

    // Now add the cells to the particular CS
    addCells(csl, cvId, visibleCellspan, lastCellIndex + 1, visibleCellspan);

    int cslCount = tl.getVerticalConditionStubLayoutCount();
    // Duplicate the cells of the condition stub layouts to the right
    for (int i = conditionStubLayoutIndex + 1; i < cslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      // Iterate throug each of the cell of the cslIndex
      for (int j = 0; j < visibleCellspan; j++)
      {
        Cell oldCell = csli.getCell(visibleCellIndex + j);
        String oldRefId = oldCell.getRefId();
        int oldSpan = oldCell.getSpan();
        // Now create a new duplicate cell for this one

        Cell duplicate = createCell(oldSpan, oldRefId);
        csli.addCell(duplicate, lastCellIndex + j + 1);

      }
    }
    // Update the action values
    int csIndex = getConditionStubIndex(decisionTable, stubId);
    addDuplicateActionValues(avsVsAs, csIndex, cvId);

    return true;
  }

  /**
   * Add a new value cell with the passed new value of String after the visible cell preceding
   * the given cell index of the given condition stub layout. Leading and trailing blanks will
   * be removed from the value.
   * 
   * @param decisionTable
   *          The decision table on which the operation is to performed
   * @param conditionStubLayoutIndex
   *          The index of Condition Stub Layout
   * @param verticalCellIndex
   *          the index of cell after whose preceding visible cell the new cell will be added
   * @param newValue
   *          The new String value by which it will be added after trailing and leading blanks
   *          removed
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if operation is successful otherwise<code>false</code>
   */
  public static boolean addVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int verticalCellIndex, String newValue, StringBuffer message)
  {

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    // The cell before verticalCellIndex is read, so verticalCellIndex must be at least 1.
    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex - 1);
    Cell visibleCell = getVisibleCell(csl, verticalCellIndex - 1);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(newValue.trim());
    if (cvId == null)
    {
      String csType = cs.getType();
      try
      {
        ConditionValue cv = createConditionValue(newValue.trim(), csType);
        cvId = cv.getId();
        cs.addConditionValue(cv);
      }
      catch (com.sap.brms.qrules.util.ParseException wrongNumericFormat)
      {
        if (message != null)
        {
          message.append(getParseExceptionMessage(csType));
        }
        return false;
      }
    }

    // Only this layout gains one cell of span 1 after the preceding block; the other layouts and
    // the action values are left unchanged.
    addCells(csl, cvId, 1, lastCellIndex + 1, 1);

    return true;
  }

  /**
   * Add a new value cell with the passed new value of Expression after the visible cell
   * preceding the given cell index of the given condition stub layout.
   * 
   * @param decisionTable
   *          The decision table on which the operation is to performed
   * @param conditionStubLayoutIndex
   *          The index of Condition Stub Layout
   * @param verticalCellIndex
   *          the index of cell after whose preceding visible cell the new cell will be added
   * @param newValue
   *          The new expression value by which it will be added
   * @param comparator
   *          comparator if user wants to store
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> if operation is successful otherwise<code>false</code>
   */
  public static boolean addVCell(DecisionTable decisionTable, int conditionStubLayoutIndex,
      int verticalCellIndex, Expression newValue, String comparator, StringBuffer message)
  {

    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);
    String stubId = csl.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex - 1);
    Cell visibleCell = getVisibleCell(csl, verticalCellIndex - 1);
    int visibleCellspan = visibleCell.getSpan();
    int lastCellIndex = visibleCellIndex + (visibleCellspan - 1);

    // Reuse an existing condition value with the same value or add the new one
    String cvId = cs.getConditionValueIdFor(newValue, comparator);
    if (cvId == null)
    {
      cs.getType();
      ConditionValue cv = createConditionValue(newValue, comparator);
      cvId = cv.getId();
      cs.addConditionValue(cv);
    }

    // Same single-cell insertion as the string form; the other layouts are not extended.
    addCells(csl, cvId, 1, lastCellIndex + 1, 1);
    return true;

  }

  /**
   * Adds <code>count</code> cells to the given condition stub layout. The first cell gets
   * <code>firstCellSpan</code> and the following cells get decreasing negative spans. If
   * <code>firstCellSpan</code> is negative, the visible cell before <code>startIndex</code>
   * is extended by <code>count</code>.
   * 
   * @param conditionStubLayout
   *          The ConditionStubLayout where additon task is performed
   * @param conditionValueId
   *          the condition value id referenced by the new visible cell
   * @param firstCellSpan
   *          the span of the first new cell
   * @param startIndex
   *          the starting index for adding new cells, -1 to append
   * @param count
   *          the number of cells to be added
   * 
   */

  public static void addCells(ConditionStubLayout conditionStubLayout, 
      String conditionValueId, int firstCellSpan, int startIndex, int count)
  {

    // With a negative first span the new cells extend the visible cell just before startIndex,
    // whose span grows by count.
    if (firstCellSpan < 0)
    {
      Cell cell = getVisibleCell(conditionStubLayout, startIndex - 1);
      int visibleCellSpan = cell.getSpan();
      cell.setSpan(visibleCellSpan + count);
    }
    // First add the new cell and set its span
    Cell cell = createCell(firstCellSpan, conditionValueId);
    // A startIndex of -1 appends at the end.
    if (startIndex != -1)
    {
      conditionStubLayout.addCell(cell, startIndex);
    }
    else
    {
      conditionStubLayout.addCell(cell);
    }
    for (int i = 1; i < count; i++)
    {
      // Following a positive first span the cells get -1, -2, ... and so point back to the new
      // visible cell. Following a negative first span they continue the count of the cell being
      // extended. Example: extending a cell of span 2 by 2 adds spans -2 and -3 and raises the
      // visible span to 4. Cells with a negative span are created without a refId.
      int span = (firstCellSpan > 0) ? -i : firstCellSpan - i;
      Cell celli = createCell(span, conditionValueId);
      if (startIndex != -1)
      {
        conditionStubLayout.addCell(celli, startIndex + i);
      }
      else
      {
        conditionStubLayout.addCell(celli);
      }
    }
  }

  /**
   * Clones every collected action value into its own action stub with conditionValueId at key
   * position conditionStubIndex; values that cannot be cloned are skipped.
   */
  private static void addDuplicateActionValues(Map avsVsAs, int conditionStubIndex,
      String condtionValueId)
  {
    Iterator it = avsVsAs.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      ActionValue av = (ActionValue)entry.getKey();
      ActionStub as = (ActionStub)entry.getValue();
      ActionValue newAv = getDuplicateActionValue(av);
      // The clone's key differs from the original in that position, so both stay in the stub.
      if (newAv != null)
      {
        newAv.setConditionValueIdAt(conditionStubIndex, condtionValueId);
        // Add the duplicate action value to its corresponding action stub
        // also
        as.addActionValue(newAv);
      }
    }
  }

  /**
   * Compares the type of a variable alias (var name without member name) by its return type, and
   * of any other alias by its first parameter type, using PrimitiveUtil's assignability rule.
   */
  private static boolean checkActionCompatibility(Alias oldAlias, Alias newAlias,
      boolean strictTypeCheck, StringBuffer message)
  {
    String oldVarName = oldAlias.getVarName();
    String oldMemberName = oldAlias.getMemberName();
    String newVarName = newAlias.getVarName();
    String newMemberName = newAlias.getMemberName();
    String oldType, newType;

    if ((oldVarName != null) && (oldMemberName == null))
    {
      oldType = oldAlias.getReturnType();
    }
    else
    {
      // Checking against the argument
      oldType = oldAlias.getPair().getParamType(0);
    }

    if ((newVarName != null) && (newMemberName == null))
    {
      newType = newAlias.getReturnType();
    }
    else
    {
      // Checking against the argument of the action
      newType = newAlias.getPair().getParamType(0);
    }
    boolean isAssignable = PrimitiveUtil.isPrimitiveAssignable(newType, oldType, strictTypeCheck);
    if (!isAssignable)
    {
      String errorMessage = "The return/argumnet type of the new action is not type compatible"
          + "\nwith the current action ." + "\nCurrent return/Argument Type :" + oldType + " .\n"
          + "New return/Argument type :" + newType + " .";
      if (message != null)
      {
        message.append(errorMessage);
      }
      return false;
    }
    return true;
  
  }
  
  /**
   * Fails only when the old type can be assigned to java.lang.Enum and the new type differs from
   * it by name; any other pair passes.
   */
  private static boolean checkActionCompabilityForjavaEnums(AliasSet prjAliasSet, Alias oldAlias, Alias newAlias,
      boolean strictTypeCheck, StringBuffer message)
  {
    String oldVarName = oldAlias.getVarName();
    String oldMemberName = oldAlias.getMemberName();
    String newVarName = newAlias.getVarName();
    String newMemberName = newAlias.getMemberName();
    String oldType, newType;

    if ((oldVarName != null) && (oldMemberName == null))
    {
      oldType = oldAlias.getReturnType();
    }
    else
    {
      // Checking against the argument
      oldType = oldAlias.getPair().getParamType(0);
    }

    if ((newVarName != null) && (newMemberName == null))
    {
      newType = newAlias.getReturnType();
    }
    else
    {
      // Checking against the argument of the action
      newType = newAlias.getPair().getParamType(0);
    }
    if(prjAliasSet!=null)
    {
      boolean canBeAssignedToJavaEnum = prjAliasSet.canBeAssigned("java.lang.Enum", oldType);
      if(canBeAssignedToJavaEnum && !oldType.equals(newType))
      {
        String errorMessage = "The return/argumnet type of the new action is not type compatible"
          + "\nwith the current action ." + "\nCurrent return/Argument Type :" + oldType + " .\n"
          + "New return/Argument type :" + newType + " .";
        if (message != null)
        {
          message.append(errorMessage);
        }
        return false;
      }
    }    
    return true;
  
  }
  /**
   * Same enum rule as above, with the old type given directly.
   */
  private static boolean checkActionCompabilityForjavaEnums(AliasSet prjAliasSet, String oldType, Alias newAlias,
      boolean strictTypeCheck, StringBuffer message)
  {
    String newVarName = newAlias.getVarName();
    String newMemberName =newAlias.getMemberName();
    String newType;
    if ((newVarName != null) && (newMemberName == null))
    {
      newType = newAlias.getReturnType();
    }
    else
    {
      // Checking against the argument of the action
      newType = newAlias.getPair().getParamType(0);
    }
    if(prjAliasSet!=null)
    {
      boolean canBeAssignedToJavaEnum = prjAliasSet.canBeAssigned("java.lang.Enum", oldType);
      if(canBeAssignedToJavaEnum && !oldType.equals(newType))
      {
        String errorMessage = "The return/argumnet type of the new action is not type compatible"
          + "\nwith the current action ." + "\nCurrent return/Argument Type :" + oldType + " .\n"
          + "New return/Argument type :" + newType + " .";
        if (message != null)
        {
          message.append(errorMessage);
        }
        return false;
      }
    }    
    return true;
  
  }

  /**
   * Same primitive assignability check, with the old type given as a string.
   */
  private static boolean checkActionCompatibility(String oldType, Alias newAlias, boolean strictTypeCheck, StringBuffer message)
  {
    String newVarName = newAlias.getVarName();
    String newMemberName =newAlias.getMemberName();
    String newType;
    if ((newVarName != null) && (newMemberName == null))
    {
      newType = newAlias.getReturnType();
    }
    else
    {
      // Checking against the argument of the action
      newType = newAlias.getPair().getParamType(0);
    }
    boolean isAssignable = PrimitiveUtil.isPrimitiveAssignable(newType, oldType, strictTypeCheck);
    if (!isAssignable)
    {
      String errorMessage = "The return/argumnet type of the new action is not type compatible"
          + "\nwith the current action ." + "\nCurrent return/Argument Type :" + oldType + " .\n"
          + "New return/Argument type :" + newType + " .";
      if (message != null)
      {
        message.append(errorMessage);
      }
      return false;
    }
    return true;
  
  }
   

  /**
   * check that an object is null, convenience method
   * 
   * @param obj
   * @param name
   */
  private static void checkNull(Object obj, String name)
  {
    if (obj == null)
    {
      throw new IllegalArgumentException(name + " cannot be null");
    }
  }

  /**
   * Creates and returns a new ActionValue with the given Expression value and ArrayList of
   * condition stub id.
   * 
   * @param expression
   *          The Expression object of the ActionValue. It can not be null.
   * @param keys
   *          a List containing condition stub reference
   * @return A new ActionValue object
   */

  private static ActionValue createActionValue(Expression expression, List keys)
  {
    ActionValue newAv = new ActionValue();
    // Create id for the new ActionValue
    String avGuid_identifier = "AV";
    String avGuid = GUIDGenerator.generateGUID(avGuid_identifier);
    newAv.setId(avGuid);
    if (expression == null)
    {
      throw new IllegalArgumentException("Expression can not be null");
    }
    newAv.setExpression(expression);
    if (keys != null)
    {
      for (int i = 0; i < keys.size(); i++)
      {
        String key = (String)keys.get(i);
        newAv.addConditionValueRefId(key);
      }
    }
    return newAv;
  }

  /**
   * Creates a new cell with the given attributes: span an refId
   * 
   * @param span
   *          the cell span: span of a cell is the number of associated logical column or row.
   *          Span can nt be zero. For positive span,valid cell contains the associated
   *          ConditionValue id otherwise null.
   *          <p>
   *          Note:: Examples of span 1, 2 and -2 cell types:<br>
   *          <br>
   *          span = 1 means that the cell is valid / normal:<br>
   *          <br>
   *          span = 2 means that the cell is valid / large:<br>
   *          <br>
   *          span = -2 means that the cell is invalid / part:<br>
   *          <p>
   * @param refId
   *          the refrence to the cell value It refers to the ConditionValue id. If the cell
   *          is invalid or span is less than 0, it is null
   * @return New cell object.
   */
  public static Cell createCell(int span, String refId)
  {
    Cell cell = new Cell();
    // Zero is never a valid span: positive marks a visible cell, negative a hidden one.
    if (span == 0)
    {
      throw new IllegalArgumentException("Span can not be zero");
    }
    cell.setSpan(span);

    // A hidden cell gets no refId even when one is passed.
    if ((span > 0) && (refId != null))
    {
      cell.setRefId(refId);
    }

    return cell;
  }

  /**
   * Creates a populated ConditionStubLayout from the given ConditionStub and with its cell
   * created as per the given total number of cell count and regular span.
   * 
   * @param consditionStub
   *          The ConditionStub from which the ConditionStubLayout will be created
   * @param totalCellCount
   *          total number of cells
   * @param regularSpan
   *          The cell span value which will be common across all the cells of the
   *          ConditionStubLayout
   * @param layoutType
   *          The type of layout: 0 for horizontal, 1 for vertical
   * @return A new ConditionStubLayout object
   * @throws IllegalArgumentException
   *           if the condition stub is null
   */
  private static ConditionStubLayout createCStubLayout(ConditionStub consditionStub,
      int totalCellCount, int regularSpan, int layoutType)
  {
    // The stub's id must be non-null and non-blank, since layouts find their stub by it.
    if (consditionStub == null)
    {
      throw new IllegalArgumentException("Condition stub can not be null.");
    }

    ConditionStubLayout csl = new ConditionStubLayout();
    // Layout type 0 is horizontal, 1 vertical.
    csl.setLayoutType(layoutType);

    String stubId = consditionStub.getId();
    if (stubId == null)
    {
      throw new IllegalArgumentException("Condition stub id can not be null");
    }
    if (stubId.trim().length() == 0)
    {
      throw new IllegalArgumentException("Condition stub id can not be blank string");
    }

    csl.setConditionStubId(stubId);

    csl.setWidth(DEFAULT_WIDTH);
    populateConditionStubLayout(csl, consditionStub, totalCellCount, regularSpan);
    return csl;

  }

  /**
   * Creates an empty DecisionTable with the given name and a new GUID.
   * 
   * @param name
   *          The name of the new Decision Table to be created
   * @return a new Decision Table
   */
  private static DecisionTable createEmptyDecisionTable(String name)
  {
    DecisionTable dt = new DecisionTable();
    dt.setName(name);

    // Create guid for the new decision table
    String dt_guid_identifier = "DT";
    String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
    dt.setGuid(guid);

    return dt;
  }

  /**
   * Deletes the existing horizontal Condition stub from the Decision Table
   * 
   * @param decisionTable
   * @param message
   *          Message string containing the cause of failure
   */

  private static boolean deleteHConditionStub(DecisionTable decisionTable, StringBuffer message)
  {

    // Validate the decision table
    checkNull(decisionTable, "Decision table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }

    // Without a horizontal stub nothing changes and true is returned.
    boolean hasHoriz = tl.hasHorizontalConditionStub();
    if (hasHoriz)
    {
      ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
      String stubId = hcsl.getConditionStubId();
      int asCount = decisionTable.getActionStubCount();
      int aslCount = tl.getActionStubLayoutCount();
      // The row count is taken from the first vertical layout; every vertical layout is expected
      // to have the same cell count.
      ConditionStubLayout vCsl = tl.getVerticalConditionStubLayoutAt(0);
      int cellCount = vCsl.getCellCount();
      // Get all action values of the first horizontal column
      Map avsVsAs = getAllActionValuesOfCol(decisionTable, 0);
      // Delete the all action stub layout belonging to horizontal column cell(s)
      // other than the first one
      for (int i = asCount; i < aslCount; i++)
      {
        // Entry i belongs to column i / asCount and to action stub i % asCount. Example: asCount 3
        // and i 7 give column 2 and stub 1. The removal below always takes index asCount because
        // each removal shifts the rest left, so the first column's block is kept and every later
        // block is deleted.
        int hCellIndex = i / asCount;
        // Remove all the action value object reference it from corresponding action stub
        // object
        for (int j = 0; j < cellCount; j++)
        {
          ActionValueKey avk = getActionValueKey(decisionTable, hCellIndex, j, null);
          // Computed as i - hCellIndex * asCount, which equals i % asCount.
          int asIndex = i - (hCellIndex * asCount); // Remainder of the action value
          ActionStub as = decisionTable.getActionStubAt(asIndex);
          as.removeActionValue(avk);

        }
        // Remove the action stub layout
        tl.removeActionStubLayoutAt(asCount);
      }

      // The index must be read while the horizontal stub is still in the table. The saved values
      // of the first column then lose their key entry at that position, and only after that is the
      // stub removed.
      int csIndex = getConditionStubIndex(decisionTable, stubId);
      updateActionValue(avsVsAs, csIndex, null);
      // Remove the horizontal condition stub layout
      tl.setHorizontalConditionStubLayout(null);
      // Remove the condition stub
      decisionTable.removeConditionStub(stubId);
    }
    return true;
  }

  /**
   * Deletes a logical row at which the selected vertical cell exists across all vertical
   * condition stub layouts, together with the action values of that row.
   * 
   * @param decisionTable
   *          The DecisionTable from which the cell will be deleted.
   * @param verticalCellIndex
   *          The index at which the operation is to be performed
   * 
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the cell is deleted else <code>false</code> is returned
   * 
   */

  private static boolean deleteOneRow(DecisionTable decisionTable, int verticalCellIndex,
      StringBuffer message)
  {
    // Validate the decision table
    checkNull(decisionTable, "Decision table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contains no table layout");
    }
    // Count the number of vertical condition stub layouts.
    int vcslCount = tl.getVerticalConditionStubLayoutCount();
    // Get the all action values coressponding to that row
    Map avsVsAs = getAllActionValuesOfRow(decisionTable, vcslCount - 1, verticalCellIndex);
    Iterator it = avsVsAs.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      ActionValue av = (ActionValue)entry.getKey();
      ActionStub as = (ActionStub)entry.getValue();
      // Each value is removed under its current key.
      ActionValueKey avk = av.getActionValueKey(null);
      as.removeActionValue(avk);
    }
    // Shrink the visible cell covering the row in each csl and remove its last cell
    for (int i = 0; i < vcslCount; i++)
    {
      // Layouts with fewer cells than the row index are skipped.
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      int cellCount = csli.getCellCount();
      // Skip layouts that do not have that many cells
      if (verticalCellIndex < cellCount)
      {
        Cell visibleCell = getVisibleCell(csli, verticalCellIndex);
        int visibleCellspan = visibleCell.getSpan();

        // The visible cell covering the row loses one row of span, and the last cell of its block
        // is removed instead of the cell at the row itself. Hidden cells store their offset back
        // to the visible cell, so removing the final one leaves every remaining offset correct.
        int newSpan = visibleCellspan - 1;
        visibleCell.setSpan(newSpan);
        int visibleCellIndex = getVisibleCellIndex(csli, verticalCellIndex);
        int lastIndex = visibleCellIndex + visibleCellspan - 1;
        // Example: cells 4:3, 5:-1, 6:-2 with row 5 deleted become 4:2, 5:-1. When the span was 1
        // the new span is 0 and the removed cell is the visible cell itself. Every row below moves
        // up by one.
        csli.removeCell(lastIndex);
      }
    }
    return true;
  }

  /**
   * Deletes the vertical Condition stub from the Decision Table
   * 
   * @param decisionTable
   *          The decisionTable from which the vertical condition stub will be deleted
   * @param conditionStub
   *          The ConditionsStub that will be deleted
   * @param message
   *          Message string containing the cause of failure
   */

  private static boolean deleteVConditionStub(DecisionTable decisionTable,
      ConditionStub conditionStub, StringBuffer message)
  {

    validateDecisionTable(decisionTable);
    checkNull(conditionStub, "Condition stub");

    String csId = conditionStub.getId();
    TableLayout tl = decisionTable.getTableLayout();
    ConditionStubLayout csl = tl.getConditionStubLayout(csId);
    if (csl == null)
    {
      String mess = "No condition stub layout found coressponding to this condition stub";
      if (message != null)
      {
        message.append(mess);
      }
      return false;
    }

    // Horizontal layouts are refused here; deleteConditionStub sends them to deleteHConditionStub.
    int layoutType = csl.getLayoutType();
    // This method is meaningful for vertical condition stub layout only
    if (layoutType == ConditionStubLayout.HORIZONTAL_LAYOUT)
    {
      throw new IllegalArgumentException("This condition stub is horizontal one");
    }
    // Collect the action values of every column before the layout changes
    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();
    // Action values are collected per column before any row is deleted, so their keys still hold
    // this stub's ids.
    int hcellCount = (hcsl != null) ? hcsl.getCellCount() : 1;
    Map[] avsVsAs = new Map[hcellCount];
    for (int i = 0; i < hcellCount; i++)
    {
      avsVsAs[i] = getAllActionValuesOfCol(decisionTable, i);
    }

    // Get the index of this condition stub as the Action Value may be needed to be updated
    int csIndex = getConditionStubIndex(decisionTable, csId);
    // Rows that become duplicates once this condition stub is gone are deleted:
    // the concatenated condition value ids of the other vertical condition stubs
    // identify a row
    List uniqueCvIdsList = new ArrayList();
    int cellCount = csl.getCellCount();
    int deleteCount = 0;
    for (int i = 0; i < cellCount; i++)
    {
      // Each deleted row moves the later rows up, so the loop index is corrected by the number of
      // rows already deleted.
      int operatingIndex = i - deleteCount;
      // A row is identified by the visible condition value ids of every other vertical stub. Once
      // this stub is gone, a row whose ids have already been seen is a duplicate and is deleted,
      // and the first occurrence is kept. Example: stubs A (a1, a2) and B (b1, b2) give rows
      // a1;a1;a2;a2 without B, so rows 1 and 3 are deleted.
      String cvIds = getVConditionValueIdString(decisionTable, csId, operatingIndex);
      if (uniqueCvIdsList.contains(cvIds))
      {
        boolean isSuccessful = deleteOneRow(decisionTable, operatingIndex, message);
        if (!isSuccessful)
        {
          return false;
        }
        deleteCount = deleteCount + 1;
      }
      else
      {
        uniqueCvIdsList.add(cvIds);
      }
    }

    // This condition stub object from the decision table is removed
    decisionTable.removeConditionStub(csId);
    // Remove the condition stub layout
    tl.removeConditionStubLayout(csId);

    // update all reference of condition values which belonged to this condition stub
    // from all action values
    for (int i = 0; i < avsVsAs.length; i++)
    {
      // Values of rows removed above are no longer in their action stub and are skipped by
      // updateActionValue. The rest lose their key entry for this stub; when two keys then become
      // equal, only the first value re-added stays.
      updateActionValue(avsVsAs[i], csIndex, null);
    }
    return true;
  }

  /**
   * Gets the action argument type on the given action Object. It assumes that action is
   * checked to be a one level method call note works with XMLAction also
   * 
   * @param action
   *          The action object from which the argument type will be derived.
   * @return The argument type String of the passed action object else return
   *         <code>null<code> if there is no argument
   */
  private static String getActionArgumentType(Object action)
  {
    // For type 5 actions the var name is returned; for type 1 the first argument type; for
    // XmlAction the first argument type; otherwise null.
    if (action == null)
    {
      throw new IllegalArgumentException("Action can not be null");
    }
    if (action instanceof Action)
    {
      Action act = (Action)action;
      int actionType = act.getType();
      if (actionType == Action.ASSIGN)
      {
        String varName = act.getVarName();
        return varName;
      }

      else if (actionType == Action.EVALUATE)
      {
        int argCount = act.getNumberOfArguments();
        if (argCount < 1)
        {
          return null;
        }
        Argument arg = (Argument)act.getArgumentsList().get(0);

        return arg.getType();
      }
      return null;
    }
    // Else its an XmlAction
    XmlAction xmlAct = (XmlAction)action;
    int argCount = xmlAct.getNumberOfArguments();
    if (argCount < 1)
    {
      return null;
    }
    Argument arg = (Argument)xmlAct.getArgumentsList().get(0);

    return arg.getType();
  }

  /**
   * Gets all the action values belonging to the selected horizontal column cell of passed
   * decision table.
   * 
   * @param decisionTable
   *          The decisionTable from which the values will be retrieved
   * @param hCellIndex
   *          The index of horizontal cell which is selected, pass -1 if no horizontal cell is
   *          selected.
   * @return A Map of action value as key and associated action subjected to the horizontal
   *         cell
   */
  private static Map getAllActionValuesOfCol(DecisionTable decisionTable, int hCellIndex)
  {

    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();
    int asCount = decisionTable.getActionStubCount();
    Map avVsAsMap = new HashMap();

    // Take the real or virtual all cell of vcsl
    ConditionStubLayout csl0 = tl.getVerticalConditionStubLayoutAt(0);
    // The first vertical layout supplies the row count; every row of the column is visited.
    int vCellCount = csl0.getCellCount();

    // Collect all avs associated with the current logical row
    ActionValueKey avk = null;
    for (int i = 0; i < vCellCount; i++)
    {
      if (hCellIndex >= 0)
      {
        avk = getActionValueKey(decisionTable, hCellIndex, i, null);
      }
      else
      {
        avk = getActionValueKey(decisionTable, -1, i, null);
      }

      if (avk != null)
      {
        // recollect all actionvalues belonging to this actionvaluekey
        for (int j = 0; j < asCount; j++)
        {
          ActionStub as = decisionTable.getActionStubAt(j);
          // Rows of one merged cell produce the same key, so the same value may be put more than
          // once; the map keeps one entry.
          ActionValue av = as.getActionValue(avk);
          if (av != null)
          {
            // Add this action value and its associated action stub in Map
            avVsAsMap.put(av, as);
          }
        }
      }
    }

    return avVsAsMap;
  }

  /**
   * Gets all the action values belonging to the selected vertical cell of the passed decision
   * table.
   * 
   * @param decisionTable
   *          The DecisionTable from which the values will be retrieved
   * @param conditionStubLayoutIndex
   *          The index of vertical cell which is selected
   * @param verticalCellIndex
   *          The index of the cell
   * @return A Map of action value as its key and associated action stub as its value
   */
  private static Map getAllActionValuesOfLogicalRow(DecisionTable decisionTable,
      int conditionStubLayoutIndex, int verticalCellIndex)
  {
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();
    int asCount = decisionTable.getActionStubCount();
    Map avVsAsMap = new HashMap();
    // Get the current selected cell span
    ConditionStubLayout csl = tl.getVerticalConditionStubLayoutAt(conditionStubLayoutIndex);

    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();

    // The logical row is the block of the visible cell, so a hidden row index collects the whole
    // block.
    Cell visibleCell = getVisibleCell(csl, verticalCellIndex);
    int visibleCellIndex = getVisibleCellIndex(csl, verticalCellIndex);
    int span = visibleCell.getSpan();

    // Collect all avs associated with the current logical row
    ActionValueKey avk = null;
    // Each row of the block is combined with every horizontal column, or with none when there is
    // no horizontal stub.
    for (int k = visibleCellIndex; k < (visibleCellIndex + span); k++)
    {
      if (hcsl != null)
      {
        int hCellCount = hcsl.getCellCount();
        for (int i = 0; i < hCellCount; i++)
        {
          avk = getActionValueKey(decisionTable, i, k, null);

          // recollect all actionvalues belonging to this actionvaluekey
          for (int j = 0; j < asCount; j++)
          {
            ActionStub as = decisionTable.getActionStubAt(j);
            ActionValue av = as.getActionValue(avk);
            if (av != null)
            {
              // Add this action value and its associated action stub in Map
              avVsAsMap.put(av, as);
            }
          }
        }
      }
      else
      {
        avk = getActionValueKey(decisionTable, -1, k, null);
        // recollect all actionvalues belonging to this actionvaluekey
        for (int j = 0; j < asCount; j++)
        {
          ActionStub as = decisionTable.getActionStubAt(j);
          ActionValue av = as.getActionValue(avk);
          if (av != null)
          {
            // Add this action value and its associated action stub in Map
            avVsAsMap.put(av, as);
          }
        }
      }
    }

    return avVsAsMap;


  }

  /**
   * Gets all the action values corresponding to the selected vertical row of the ConditionStub
   * Layout of the passed decision table.
   * 
   * @param decisionTable
   *          The decisionTable from which the value will be retrieved
   * @param conditionStubLayoutIndex
   *          The index of the Condition stub Layout
   * @param verticalCellIndex
   *          The index of cell which is selected
   * 
   * @return A Map of action value as its key and action stub as its value
   */
  private static Map getAllActionValuesOfRow(DecisionTable decisionTable,
      int conditionStubLayoutIndex, int verticalCellIndex)
  {

    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();
    int asCount = decisionTable.getActionStubCount();
    Map avVsAsMap = new HashMap();
    ConditionStubLayout hcsl = tl.getHorizontalConditionStubLayout();

    // Collect all avs associated with the current logical row
    ActionValueKey avk = null;
    int hCellCount;
    if (hcsl != null)
    {
      hCellCount = hcsl.getCellCount();
      for (int i = 0; i < hCellCount; i++)
      {
        // Only the given row is read; the layout index argument is not used.
        avk = getActionValueKey(decisionTable, i, verticalCellIndex, null);
        // recollect all actionvalues belonging to this actionvaluekey
        for (int j = 0; j < asCount; j++)
        {
          ActionStub as = decisionTable.getActionStubAt(j);
          ActionValue av = as.getActionValue(avk);
          if (av != null)
          {
            // Add this action value and its associated action stub in Map
            avVsAsMap.put(av, as);
          }
        }
      }
    }
    else
    {
      avk = getActionValueKey(decisionTable, -1, verticalCellIndex, null);
      // recollect all actionvalues belonging to this actionvaluekey
      for (int j = 0; j < asCount; j++)
      {
        ActionStub as = decisionTable.getActionStubAt(j);
        ActionValue av = as.getActionValue(avk);
        if (av != null)
        {
          // Add this action value and its associated action stub in Map
          avVsAsMap.put(av, as);
        }
      }
    }

    return avVsAsMap;
  }

  /**
   * Finds and returns the index of the given conditionStubId in the given decisionTable
   * 
   * @param decisionTable
   *          The decision table
   * @param csId
   *          The id of the condition stub
   * @return the index of the conditionstubId found else
   *         <code>-1<code> if it is not exist
   */
  private static int getConditionStubIndex(DecisionTable decisionTable, String csId)
  {
    // Returns the position in the table's stub list, which is also the position in every action
    // value key; -1 when absent.
    int csCount = decisionTable.getConditionStubCount();
    for (int i = 0; i < csCount; i++)
    {
      ConditionStub cStub = decisionTable.getConditionStubAt(i);
      String stubId = cStub.getId();
      if (csId.equals(stubId))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Gets the default value for the given data type
   * 
   * @param type
   * @return the default value as a string
   */
  private static String getDefaultValueForType(String type)
  {
    // Get the default value
    boolean isNumeric = PrimitiveUtil.canBeTreatedAsNumeric(type);
    // Numeric types default to "0", boolean types to "false", any other type to an empty string.
    if (isNumeric)
    {
      return "0";
    }
    if (PrimitiveUtil.canBeTreatedAsBoolean(type))
    {
      return "false";
    }
    // else return for remaining case
    return "";
  }

  /**
   * Identifies and returns the span size array corresponding to the given inputs conditoin
   * stubs.
   * 
   * @param verticalConditionStub
   *          The list of ConditionStub objects.
   * 
   * @return An int array containing the span size corresponding to all the condition Stub
   *         objects supplied
   * @throws IllegalArgumentException
   *           if the list contains a null ConditionStub or a ConditionStub with no
   *           ConditionValue
   */

  private static int[] getEqualSpanSizeArray(List verticalConditionStub)
  {
    if (verticalConditionStub == null)
    {
      // A null list gives an empty array here, while getMaximumVerticalCellCount throws for it.
      return new int[0];

    }
    int csCount = verticalConditionStub.size();
    int[] spanArray = new int[csCount];
    int currSpan = 1; // Starting span belongs to the last vConditionStub
    for (int i = csCount - 1; i >= 0; i--)
    {
      // The span is stored before the stub's own count is folded in, so each entry is the product
      // of the counts after it.
      spanArray[i] = currSpan;
      // Calculate the current span for the previous condition stub
      ConditionStub cs = (ConditionStub)verticalConditionStub.get(i);
      if (cs == null)
      {
        throw new IllegalArgumentException("Condition stubindex " + i + " is null");
      }
      int cvCount = cs.getConditionValueCount();
      if (cvCount == 0)
      {
        throw new IllegalArgumentException("Condition stub " + cs + " has no value");
      }
      // A stub with no values would make every earlier span 0, hence the check above.
      currSpan = currSpan * cvCount;
    }
    return spanArray;
  }

  /**
   * Calculates and returns the maximum total number of the vertical condition stub
   * 
   * @param verticalConditionStub
   *          The list of the Vertical condition stubs
   * @return the maximum vertical cell object count
   * @throws IllegalArgumentException
   *           if the list contains a null ConditionStub or a ConditionStub with no
   *           ConditionValue or the list itself is null
   */
  private static int getMaximumVerticalCellCount(List verticalConditionStub)
  {
    if (verticalConditionStub == null)
    {
      throw new IllegalArgumentException("list of condition stub can not be null");
    }
    int totalCellCount = 1;
    for (int i = 0; i < verticalConditionStub.size(); i++)
    {
      ConditionStub cs = (ConditionStub)verticalConditionStub.get(i);
      if (cs == null)
      {
        throw new IllegalArgumentException("Condition stubindex " + i + " is null");
      }
      int cvCount = cs.getConditionValueCount();
      if (cvCount < 1)
      {
        throw new IllegalArgumentException("Condition stub" + cs + " has no condition value");
      }
      // Product of all value counts; one row per combination.
      totalCellCount = totalCellCount * cvCount;
    }
    return totalCellCount;
  }

  /**
   * Gets the number of cell having the positive span of the given conditionStubLayout
   * 
   * @param conditionStubLayout
   * @return the number of cells
   */
  private static int getPositveSpanCellCount(ConditionStubLayout conditionStubLayout)
  {
    int count = 0;
    int cellCount = conditionStubLayout.getCellCount();
    // Jumps from visible cell to visible cell; hidden cells are only stepped over one at a time if
    // they are reached directly.
    for (int i = 0; i < cellCount;)
    {
      Cell cell = conditionStubLayout.getCell(i);
      int span = cell.getSpan();
      if (span > 0)
      {
        count++;
        i = i + span;
      }
      else
      {
        i++;
      }
    }
    return count;
  }

  /**
   * Gets the string representation of a cell of the passed conditionStubLayout
   * 
   * @param decisionTable
   *          The DecisionTable
   * @param conditionStubLayout
   *          tdhe ConditionStubLayout
   * @param index
   *          the index of cell
   * 
   * @return returns the String value or null if value is not found
   */
  private static String getStringValueOfCell(DecisionTable decisionTable,
      ConditionStubLayout conditionStubLayout, int index)
  {
    String stubId = conditionStubLayout.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    Cell celli = conditionStubLayout.getCell(index);
    String refId = celli.getRefId();
    ConditionValue tempCv = cs.getConditionValue(refId);
    if (null != tempCv)
    {
      return tempCv.toString();
    }

    return null;

  }

  /**
   * Returns the string representing the concatenated conditionvalueids of the vertical
   * cellindex across all vertical condition stub layouts except the given one
   * 
   * @param decisionTable
   *          The DecisionTable from which the condition stub will be retrieved.
   * @param escapeConditionStubId
   *          the condition stubid to be skipped for the string generation
   * @param verticalCellIndex
   *          The index from which the condition value ref ids will be collected
   * 
   * @return the concatenated string representing the vertical cell
   */
  private static String getVConditionValueIdString(DecisionTable decisionTable,
      String escapeConditionStubId, int verticalCellIndex)
  {
    validateDecisionTable(decisionTable);
    String retString = null;

    // Collect all the cell excluding the one belonging to current condtion
    // stub layout
    TableLayout tl = decisionTable.getTableLayout();
    int csCount = decisionTable.getConditionStubCount();
    for (int i = 0; i < csCount; i++)
    {
      ConditionStub cs = decisionTable.getConditionStubAt(i);
      String csId = cs.getId();
      if (!csId.equals(escapeConditionStubId))
      {
        ConditionStubLayout csli = tl.getConditionStubLayout(csId);
        // Only vertical layouts contribute; the horizontal one (type 0) is skipped.
        if (csli.getLayoutType() != ConditionStubLayout.HORIZONTAL_LAYOUT)
        {
          // Get the visible cell pointed by the vertical cell index
          Cell celli = getVisibleCell(csli, verticalCellIndex);
          celli.getSpan();
          if (retString == null)
          {
            retString = celli.getRefId();
          }
          else
          {
            // Ids are joined with ';' in condition stub order; a null ref id is written as "null".
            retString = retString + ";" + celli.getRefId();
          }
        }
      }
    }
    return retString;
  }

  /**
   * Finds and returns the index of the given conditionStubLayout in the given
   * decisionTable's table layout
   * 
   * @param decisionTable
   *          The decision table
   * @param conditionStubId
   *          The id of condition stub
   * @return the index of the conditionstubId found in the layout else -1
   * @throws IllegalStateException
   *           if the decision table contains no table layout
   */
  private static int getVCslIndex(DecisionTable decisionTable, String conditionStubId)
  {
    validateDecisionTable(decisionTable);
    TableLayout tl = decisionTable.getTableLayout();
    int vcslCount = tl.getVerticalConditionStubLayoutCount();
    for (int i = 0; i < vcslCount; i++)
    {
      ConditionStubLayout csli = tl.getVerticalConditionStubLayoutAt(i);
      String stubId = csli.getConditionStubId();
      if (conditionStubId.equals(stubId))
      {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Gets the visible cell from which the cell with the given cell index was derived if the
   * cell is invalid. If the given cellIndex is valid then the same cell is returned.
   * 
   * @param conditionStubLayout
   *          The ConditionStubLayout from which the Cell will be found
   * @param cellIndex
   *          The index of the cell
   * 
   * @return A visible Cell object
   */

  private static Cell getVisibleCell(ConditionStubLayout conditionStubLayout, int cellIndex)
  {
    Cell cell = conditionStubLayout.getCell(cellIndex);
    int span = cell.getSpan();
    // One hop is enough, because a hidden cell stores its full offset to the visible cell.
    if (span < 0)
    {
      // Get the actual visible cell
      cell = conditionStubLayout.getCell(cellIndex + span);
    }
    return cell;
  }

  /**
   * Gets the visible cellIndex from which the cell with the given cell index was derived if
   * the cell is invalid. If the given cellIndex is valid then the same cellIndex is returned.
   * 
   * @param conditionStubLayout
   *          The ConditionStubLayout from which the Cell will be found
   * @param cellIndex
   *          The index of the cell
   * 
   * @return The index of the visible cell
   */
  private static int getVisibleCellIndex(ConditionStubLayout conditionStubLayout, int cellIndex)
  {
    Cell cell = conditionStubLayout.getCell(cellIndex);
    int span = cell.getSpan();
    // Returns the index of the visible cell that owns the given cell.
    if (span < 0)
    {
      // Get the actual visible cell
      return (cellIndex + span);
    }
    return cellIndex;
  }

  /**
   * This method populates the passed condition stub layout with the passed condition stub
   * object.
   * 
   * Its assumed that each vertical and horizontal column set contains same number of cell.
   * 
   * @param conditionStubLayout
   *          An existing ConditionStubLayout that needs to be populated
   * @param conditionStub
   *          ConditionStub object from which passed conditionStubLayout needs to be populated
   * @param totalCellCount
   *          total cells
   * @param regularSpan
   *          the regular span for teh cell of the layout
   * @throws IllegalArgumentException
   *           if the condition stub layout is null
   */

  private static void populateConditionStubLayout(ConditionStubLayout conditionStubLayout,
      ConditionStub conditionStub, int totalCellCount, int regularSpan)
  {
    if (conditionStubLayout == null)
    {
      throw new IllegalArgumentException("Condition stub layout can not be null.");
    }
    // Populate the layout

    int negSpan = -1; // Negative span for rest of the cells
    int cvIndex = 0; // Index of the condition value
    String cvId = "";
    int cvCount = conditionStub.getConditionValueCount();
    // Find a repitition count,each cell in the CSL will be repeated by.
    int repeatCount = totalCellCount / (cvCount * regularSpan);

    // The full set of values, each over regularSpan rows, is repeated totalCellCount / (cvCount *
    // regularSpan) times. Example: 24 rows with counts 2, 3, 4 repeat the stubs 1, 2 and 6 times.
    // Rows past an exact multiple are not filled.
    for (int j = 0; j < repeatCount; j++)
    {
      for (int i = 0; i < cvCount; i++)
      {

        ConditionValue cv = conditionStub.getConditionValueAt(i);
        cvId = cv.getId();
        // Append one visible cell of the regular span followed by its part cells
        addCells(conditionStubLayout, cvId, regularSpan, -1, regularSpan);
      }
    }
  }

  /**
   * removes all condition value of the selected condition stub which is not being referenced
   * by any of the cell in the given condition stub layout
   * 
   * @param decisionTable
   *          The DecisionTable to be inspected the removal process,
   * @param conditionStubLayout
   *          The ConditionStubLayout to be inspected for the removal process.
   */
  private static void removeRedundantConditionValue(DecisionTable decisionTable,
      ConditionStubLayout conditionStubLayout)
  {
    String stubId = conditionStubLayout.getConditionStubId();
    ConditionStub cs = decisionTable.getConditionStub(stubId);

    int cvCount = cs.getConditionValueCount();
    int cellCount = conditionStubLayout.getCellCount();
    // Unused ids are gathered first and removed afterwards, so removing does not shift the
    // index-based scan over the stub's values.
    List redundantCv = new ArrayList();
    long l1 = System.currentTimeMillis();
    long t = 0;
    long s = 0;
    for (int i = 0; i < cvCount; i++)
    {
      ConditionValue cv = cs.getConditionValueAt(i);
      String cvId = cv.getId();
      boolean isReferenced = false;
      // Check whether cv is referenced by any of the cell in the csl or not
      long s1 = System.currentTimeMillis();
      for (int j = 0; j < cellCount; j++)
      {
        Cell currCell = conditionStubLayout.getCell(j);
        String currRefId = currCell.getRefId();
        if (cvId.equals(currRefId))
        {
          isReferenced = true;
          break;
        }
      }
      long s2 = System.currentTimeMillis();
      long r1 = System.currentTimeMillis();
      if (!isReferenced)
      {
        redundantCv.add(cvId);
      }
      long r2 = System.currentTimeMillis();
      t = t + (r2 - r1);
      s = s + (s2 - s1);
    }
    long l2 = System.currentTimeMillis();
    if (s > 50)
    {
      System.out.print(",cells:" + cellCount + " 6046:" + s);
    }
    if (t > 50)
    {
      System.out.print(", 6058:" + t);
    }
    if ((l2 - l1) > 50)
    {
      System.out.print(", 6060:" + (l2 - l1));
    }
    long t1 = System.currentTimeMillis();
    for (int i = 0; i < redundantCv.size(); i++)
    {
      String cvId = (String)redundantCv.get(i);
      cs.removeConditionValue(cvId);
    }
    long t2 = System.currentTimeMillis();
    if ((t2 - t1) > 0)
    {
      System.out.print("DTOpHr-6064:" + (t2 - t1));
    }
  }

  /**
   * Sets the condition expression :- value and comparator of a particular cell's Id referred
   * by the cell index in the ConditionStubLayout. If no existing condition value and
   * comparator passed then a new condition value is generated and the cell id refered by the
   * <code>cellIndex</code> is updated
   * 
   * @param conditionStubLayout
   *          The ConditionStubLayout whose cell is to be set with the new value.
   * @param condtionStub
   *          The ConditionStub to be inspected for the updating process
   * @param cellIndex
   *          The index of the cell in the ConditionStubLayout from which the cell's
   *          conditionValueId will be obtained
   * @param newValue
   *          The new Expression value to be set
   * @param comparator
   *          The comparison operator
   */

  private static boolean setConditionCellValue(ConditionStubLayout conditionStubLayout,
      ConditionStub condtionStub, int cellIndex, Expression newValue, String comparator,
      StringBuffer message)
  {

    checkNull(conditionStubLayout, "Condition stub layout ");
    checkNull(condtionStub, "Condition stub ");
    boolean allreadyExist = false;
    String newCvId = "";
    boolean isReferenced = false;
    // A hidden index is redirected to its visible cell, and the whole block is re-pointed below.
    Cell cell = getVisibleCell(conditionStubLayout, cellIndex);
    // Get the cell span
    int span = cell.getSpan();

    String refId = cell.getRefId();
    int visibleCellIndex = getVisibleCellIndex(conditionStubLayout, cellIndex);
    // Search whether any condition value already exist in the stub
    // with the same expression value or not
    // if so then extract that id
    newCvId = condtionStub.getConditionValueIdFor(newValue, comparator);
    allreadyExist = (newCvId != null);
    if (!allreadyExist)
    {
      // Create a new condition value and add that to condition stub
      ConditionValue cv = createConditionValue(newValue, comparator);
      newCvId = cv.getId();
      condtionStub.addConditionValue(cv);
    }

    // now we need to set the new cvid ref into the cell and its hidden cells
    for (int i = 0; i < span; i++)
    {
      // Every cell of the block, hidden ones included, gets the new ref id.
      Cell celli = conditionStubLayout.getCell(visibleCellIndex + i);
      celli.setRefId(newCvId);
    }

    // Check whether anyother cell in the selected condition stub is referenced last
    // condition value id or not
    // if not then remove that condition value from condition stub
    int cellCount = conditionStubLayout.getCellCount();
    // The old value is removed only when no cell of this layout refers to it any more; the caller
    // re-keys the action values afterwards.
    for (int i = 0; i < cellCount; i++)
    {
      Cell currCell = conditionStubLayout.getCell(i);
      String currRefId = currCell.getRefId();
      if (refId.equals(currRefId))
      {
        isReferenced = true;
        break;
      }
    }
    if (!isReferenced)
    {
      condtionStub.removeConditionValue(refId);
    }
    return true;
  }

  /**
   * Sets the string value of the condition expression of a particular cell referred by the
   * cell index in the ConditionStubLayout. If the given newValue has matching condition value
   * in the ConditionStub, that cv's reference is given to the cell, otherwise a new cv is
   * created and attached to the ConditionStub; and the cell's refId updated to the same. After
   * this operation, the previous cv is inspected for further references and removed if found
   * redundant.
   * 
   * @param conditionStubLayout
   *          The ConditionStubLayout whose cell is to be set with the new value.
   * @param conditionStub
   *          The ConditionStub to be inspected for the updating process
   * @param cellIndex
   *          The index of the cell in the ConditionStubLayout from which the cell's
   *          conditionValueId will be obtained
   * @param newValue
   *          The new String whose leading and trailing spaces will be removed and converted
   *          to Expression object
   * @param message
   *          Message string containing the cause of failure
   * @return <code>true</code> If the value can be set else <code>false</code> otherwise
   */
  private static boolean setConditionCellValue(ConditionStubLayout conditionStubLayout,
      ConditionStub conditionStub, int cellIndex, String newValue, StringBuffer message)
  {
    checkNull(conditionStubLayout, "Condition stub layout ");
    checkNull(conditionStub, "Condition stub ");
    boolean allreadyExist = false;
    String newCvId = "";
    boolean isReferenced = false;
    Cell cell = getVisibleCell(conditionStubLayout, cellIndex);
    // Get the cell span
    int span = cell.getSpan();
    String refId = cell.getRefId();
    int visibleCellIndex = getVisibleCellIndex(conditionStubLayout, cellIndex);
    // Search whether any condition value already exist in the stub
    // with the same expression value or not
    // if so then extract that id
    int cvCount = conditionStub.getConditionValueCount();
    String csType = conditionStub.getType();
    try
    {
      // Parsing the input first both validates it and gives a string form to compare; existing
      // values are matched by equal toString output.
      ConditionValue tempCv = createConditionValue(newValue, csType);

      for (int i = 0; i < cvCount; i++)
      {
        ConditionValue cv = conditionStub.getConditionValueAt(i);
        // The first matching value wins.
        if (cv.toString().equals(tempCv.toString()))
        {
          allreadyExist = true;
          newCvId = cv.getId();
          break;
        }
      }
    }
    catch (com.sap.brms.qrules.util.ParseException pe)
    {
      // The new value can not be parsed for the condition stub type
      if (message != null)
      {
        message.append(getParseExceptionMessage(csType));
      }
      return false;
    }
    if (!allreadyExist)
    {
      try
      {
        // Create a new condition value and add that to condition stub

        ConditionValue cv = createConditionValue(newValue.trim(), csType);
        newCvId = cv.getId();
        conditionStub.addConditionValue(cv);
      }
      catch (com.sap.brms.qrules.util.ParseException wrongNumericFormat)
      {
        if (message != null)
        {
          message.append(getParseExceptionMessage(csType));
        }
        return false;
      }
    }

    // now we need to set the new cvid ref into the cell and its hidden cells
    for (int i = 0; i < span; i++)
    {
      Cell celli = conditionStubLayout.getCell(visibleCellIndex + i);
      celli.setRefId(newCvId);
    }
    // Check whether anyother cell in the selected condition stub is referenced last
    // condition value id or not
    // if not then remove that condition value from condition stub
    int cellCount = conditionStubLayout.getCellCount();
    for (int i = 0; i < cellCount; i++)
    {
      Cell currCell = conditionStubLayout.getCell(i);
      String currRefId = currCell.getRefId();
      if (refId.equals(currRefId))
      {
        isReferenced = true;
        break;
      }
    }
    if (!isReferenced)
    {
      conditionStub.removeConditionValue(refId);
    }
    return true;
  }

  /**
   * 
   * Updates the ActionValues of the map for the given condition stub index. Each action value
   * still present in its action stub is removed from it, its condition value id at the given
   * index is replaced by <code>refId</code> (or removed if <code>refId</code> is null), and
   * it is added back unless an action value with the same key already exists.
   * 
   * @param avsVsAs
   *          A map where the key is an action value object and the value is an action
   *          stub.
   * @param index
   *          The index of the ConditionStub
   * @param refId
   *          The new RefId. This can be NULL if the ConditionStub referenced by the index is
   *          deleted
   */
  private static void updateActionValue(Map avsVsAs, int index, String refId)
  {
    Iterator it = avsVsAs.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry mapEntry = (Map.Entry)it.next();
      ActionValue av = (ActionValue)mapEntry.getKey();
      ActionStub as = (ActionStub)mapEntry.getValue();
      ActionValueKey avk = av.getActionValueKey(null);

      // If same avk not exist in the as then nothing to be done
      ActionValue av_check = as.getActionValue(avk);
      // A value that its stub no longer holds under its current key (for example because its row
      // was deleted in the meantime) is left untouched.
      if (av_check == null)
      {
        continue;
      }
      // Remove the old action value from action stub
      as.removeActionValue(avk);
      // The old entry was removed under the old key above. It must be removed before the key
      // changes, because the stub looks action values up by key.
      if (refId != null)
      {

        // Now update the action value
        av.setConditionValueIdAt(index, refId);
      }
      else
      {
        av.removeConditionValueRefIdAt(index);
      }
      avk = av.getActionValueKey(null);

      // Add the new action value to the action stub
      // If there is no action value having same avk as of av in the action stub
      if (as.getActionValue(avk) == null)
      {
        // If another value already has the new key, this one is dropped. The map is a HashMap, so
        // which of the colliding values survives follows its iteration order.
        as.addActionValue(av);
      }
    }


  }

  /**
   * Convenience method for validating the DecisionTable object integrity
   * 
   * @param decisionTable
   */
  private static void validateDecisionTable(DecisionTable decisionTable)
  {
    // Check the Decision Table
    checkNull(decisionTable, "Decision table");
    TableLayout tl = decisionTable.getTableLayout();
    if (tl == null)
    {
      throw new IllegalStateException("Decision table contain no table layout");
    }
    // Check for Condition stub
    int csCount = decisionTable.getConditionStubCount();
    // Rules every mutating method relies on: a layout, at least one condition stub, each with at
    // least one value, at least one action stub and at least one vertical layout.
    if (csCount < 1)
    {
      throw new IllegalStateException("Decision table must contain atleast one condition stub");
    }
    for (int i = 0; i < csCount; i++)
    {
      ConditionStub cs = decisionTable.getConditionStubAt(i);
      int cvCount = cs.getConditionValueCount();
      if (cvCount < 1)
      {
        throw new IllegalStateException(
            "Condition stub must contain at least one condition value");
      }
    }

    // Check for Action stub
    int asCount = decisionTable.getActionStubCount();
    // At least one action stub is needed, since the first one is read during row deletion.
    if (asCount < 1)
    {
      throw new IllegalStateException("Decision table must contain atleast one action stub");
    }
    // Check for vertical condition stub layout
    int vcslCount = tl.getVerticalConditionStubLayoutCount();
    if (vcslCount < 1)
    {
      throw new IllegalStateException(
          "Decision table must contain atleast one vertical condition stub layout");
    }
  }
}
