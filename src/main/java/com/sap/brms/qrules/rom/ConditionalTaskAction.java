/*
 * Models an if / else-if / else statement as a task action with one main if-then block, an ordered
 * list of else-if blocks and an ordered list of else task actions. Both lists are built with the
 * owning instance, and setIfThenBlock, getIfThenBlock, clone and readResolve point the main
 * block's parent back at the instance that holds it. doRecursive and toString walk the parts in
 * the same order: main block, else-if blocks, then else actions. The main block is created lazily
 * on first read, so callers of getIfThenBlock never see null.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.ObjectStreamException;
import java.util.List;

public class ConditionalTaskAction extends TaskAction {
  private List               elseIfThenBlocks = new com.sap.brms.qrules.rom.ROMObjectList(this);
  private List               elseTaskActions  = new com.sap.brms.qrules.rom.ROMObjectList(this);
  private IfThenBlockTA ifThenBlock;

  public ConditionalTaskAction() {
    super(6);
  }

  public void addElseIfThenBlock(IfThenBlockTA ifThenBlock) {
    elseIfThenBlocks.add(ifThenBlock);
  }

  public void addElseTaskAction(TaskAction taskAction) {
    elseTaskActions.add(taskAction);
  }

  public void addElseTaskAction(TaskAction taskAction, int index) {
    // Inserts before the element at index; under the List contract an index equal to the current
    // size appends.
    elseTaskActions.add(index, taskAction); 
  }

  public void clearElseIfThenBlocks() {
    elseIfThenBlocks.clear();
  }

  public void clearElseTaskActions() {
    elseTaskActions.clear();
  }

  public Object clone() throws CloneNotSupportedException {
    // Each of the three parts is replaced below with copies, so that editing the clone's children
    // does not reach the original.
    ConditionalTaskAction retVal = (ConditionalTaskAction) super.clone();

    if (ifThenBlock != null) {
      retVal.ifThenBlock = (IfThenBlockTA) ifThenBlock.clone();
      // The copied main block would otherwise still report the original as its parent.
      retVal.ifThenBlock.setParent(retVal);
    }

    retVal.elseIfThenBlocks = new com.sap.brms.qrules.rom.ROMObjectList(retVal);

    for (int i = 0; i < elseIfThenBlocks.size(); i++) {
      retVal.elseIfThenBlocks.add(((IfThenBlockTA) elseIfThenBlocks.get(i)).clone());
    }

    retVal.elseTaskActions = new com.sap.brms.qrules.rom.ROMObjectList(retVal);

    for (int i = 0; i < elseTaskActions.size(); i++) {
      retVal.elseTaskActions.add(((TaskAction) elseTaskActions.get(i)).clone());
    }

    return retVal;
  }

  /**
   * Visits this node before any child, so an operation sees the whole statement before its blocks
   * and actions.
   */
  public void doRecursive(RecursiveOperation recursiveOperation) {
    recursiveOperation.operateOnConditionalTaskAction(this);

    if (ifThenBlock != null) {
      ifThenBlock.doRecursive(recursiveOperation);
    }

    for (int i = 0; i < elseIfThenBlocks.size(); i++) {
      IfThenBlockTA elseIf = (IfThenBlockTA) elseIfThenBlocks.get(i);
      elseIf.doRecursive(recursiveOperation);
    }

    for (int i = 0; i < elseTaskActions.size(); i++) {
      TaskAction taskAction = (TaskAction) elseTaskActions.get(i);
      taskAction.doRecursive(recursiveOperation);
    }
  }

  public IfThenBlockTA getElseIfThenBlockAt(int index) {
    return (IfThenBlockTA) elseIfThenBlocks.get(index);
  }

  public int getElseIfThenBlockCount() {
    return elseIfThenBlocks.size();
  }

  public List getElseIfThenBlocks() {
    return elseIfThenBlocks;
  }

  public int getElseTaskActionCount() {
    return elseTaskActions.size();
  }

  public List getElseTaskActions() {
    return elseTaskActions;
  }

  /**
   * Never returns null; on first call it creates an empty block parented to this. toString calls
   * it too, so printing creates the main block as a side effect.
   */
  public IfThenBlockTA getIfThenBlock() {
    if (ifThenBlock == null) {
      ifThenBlock = new IfThenBlockTA();
      ifThenBlock.setParent(this);
    }

    return ifThenBlock;
  }

  public boolean removeElseIfThenBlock(IfThenBlockTA elseIfThen) {
    // List.remove(Object) matches by equals, so an equal but different block may be removed,
    // unlike the identity match in removeElseTaskAction(TaskAction).
    return elseIfThenBlocks.remove(elseIfThen);
  }

  public TaskAction removeElseTaskAction(int index) {
    return (TaskAction) elseTaskActions.remove(index);
  }

  /**
   * Matches by identity and scans from the end, so if the same action was added twice, only its
   * last occurrence is removed.
   */
  public boolean removeElseTaskAction(TaskAction taskAction) {
    for (int i = elseTaskActions.size() - 1; i >= 0; i--) {
      if (elseTaskActions.get(i) == taskAction) {
        elseTaskActions.remove(i);
        return true;
      }
    }

    return false;
  }

  /**
   * A null list clears the blocks. Passing the held list returns early, because clearing first
   * would empty it before addAll copies it. Elements are added by reference, not cloned.
   */
  public void setElseIfThenBlocks(List list) {
    if (list == null) {
     this.elseIfThenBlocks.clear();
     return;
    }

    if (list == this.elseIfThenBlocks) {
      return;
    }

    this.elseIfThenBlocks.clear();
    this.elseIfThenBlocks.addAll(list);
  }

  public void setElseTaskActions(List list) {
    if (list == null) {
      this.elseTaskActions.clear();
      return;
    }
    if (list == this.elseTaskActions) {
      return;
    }

    this.elseTaskActions.clear();
    this.elseTaskActions.addAll(list);
  }

  /**
   * Unlike the else lists, the main block cannot be cleared with null.
   */
  public void setIfThenBlock(IfThenBlockTA ifThenBlockTaskAction) {
    if (ifThenBlockTaskAction == null) {
      throw new IllegalArgumentException("Main IfThenBlock of a conditional statement cannot be null");
    }

    ifThenBlock = ifThenBlockTaskAction;
    ifThenBlock.setParent(this);
  }

  /**
   * With one else-if block and else actions a1 and a2, the result is the main block's text, then
   * "\nelse" plus the else-if text, then "\nelse\n    a1\n    a2", then "\nend if".
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer(250);

    IfThenBlockTA ifBlock = getIfThenBlock();
    buffer.append(ifBlock.toString());

    for (int i = 0; i < elseIfThenBlocks.size(); i++) {
      ifBlock = (IfThenBlockTA) elseIfThenBlocks.get(i);
      buffer.append("\nelse");
      buffer.append(ifBlock.toString());
    }

    if (elseTaskActions.size() > 0) {
      buffer.append("\nelse");

      for (int i = 0; i < elseTaskActions.size(); i++) {
        buffer.append("\n    ");
        buffer.append(elseTaskActions.get(i).toString());
      }
    }

    buffer.append("\nend if");

    return buffer.toString();
  }

  /**
   * Comparison is order-sensitive: the same else-if blocks in a different order give false. Each
   * loop stops at the first mismatch.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    boolean isEqual = object instanceof ConditionalTaskAction;
    if (isEqual) {
      ConditionalTaskAction taskAction = (ConditionalTaskAction) object;
      isEqual = CompareUtil.compareObjects(this.ifThenBlock, taskAction.ifThenBlock);

      isEqual = isEqual && this.elseIfThenBlocks.size() == taskAction.elseIfThenBlocks.size();
      for (int i = 0; isEqual && i < this.elseIfThenBlocks.size(); i++) {
        Object thisBlock = this.elseIfThenBlocks.get(i);
        Object taskActionBlock = taskAction.elseIfThenBlocks.get(i);
        isEqual = CompareUtil.compareObjects(thisBlock, taskActionBlock);
      }

      isEqual = isEqual && this.elseTaskActions.size() == taskAction.elseTaskActions.size();
      for (int actionIndex = 0; isEqual && actionIndex < this.elseTaskActions.size(); actionIndex++) {
        Object thisTA = this.elseTaskActions.get(actionIndex);
        Object taskActionTA = taskAction.elseTaskActions.get(actionIndex);
        isEqual = CompareUtil.compareObjects(thisTA, taskActionTA);
      }
    }
    return isEqual;
  }

  /**
   * After deserialization, points the parent links of the main block and both lists at this
   * instance.
   */
  private Object readResolve() throws ObjectStreamException {
    if (ifThenBlock != null) {
      ifThenBlock.setParent(this);
    }
    ((com.sap.brms.qrules.rom.ROMObjectList) elseIfThenBlocks).setParent(this);
    ((com.sap.brms.qrules.rom.ROMObjectList) elseTaskActions).setParent(this);

    return this;
  }
}
