package com.sap.brms.qrules.rom;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A decision holding named conditions, local variables and task actions in ROMObjectLists owned by
 * it, plus free-form properties and a guid kept apart from them.
 */
public class Decision extends AbstractROMObject {
  private static final long serialVersionUID = 7287456022494902813L;

  private List localVariables;
  private List<NamedCondition> namedConditions;
  private List taskActions;
  private Properties properties;
  private I18NString name;
  private I18NString comment;
  private String guid;

  public Decision() {
    super();

    taskActions = new ROMObjectList(this);
    localVariables = new ROMObjectList(this);
    namedConditions = new ROMObjectList(this);
    // The properties object is never null and is never replaced; setProperties copies into it
    // instead.
    properties = new Properties();
  }

  public void addLocalVariable(com.sap.brms.qrules.rom.LocalVariable localVariable) {
    localVariables.add(localVariable);
  }

  /**
   * Adds the taskAction specified to the end of the list of task action
   * statements for this decision.
   * 
   * @param taskAction
   *          TaskAction to add.
   */
  public void addTaskAction(TaskAction taskAction) {
    if (taskAction == null) {
      throw new IllegalArgumentException("taskAction must not be null");
    }

    taskActions.add(taskAction);
  }

  /**
   * Adds the namedCondition specified to the end of the list of Named
   * Conditions for this decision.
   * 
   * @param namedCondition
   *          NamedCondition to add.
   */
  public void addNamedCondition(com.sap.brms.qrules.rom.NamedCondition namedCondition) {
    if (namedCondition == null) {
      throw new IllegalArgumentException("namedCondition must not be null");
    }

    namedConditions.add(namedCondition);
  }

  public void clearLocalVariables() {
    localVariables.clear();
  }

  /**
   * Removes all task action statements from this decision.
   */
  public void clearTaskActionList() {
    taskActions.clear();
  }

  /**
   * Removes all named conditions on this decision.
   */
  public void clearNamedConditions() {
    namedConditions.clear();
  }

  /**
   * Deep copy: the name, comment and every list element are cloned, and the lists are owned by the
   * clone. The guid string is shared.
   */
  public Object clone() throws CloneNotSupportedException {
    Decision retVal = (Decision) super.clone();

    if (name != null) {
      retVal.name = (I18NString) name.clone();
    }

    if (comment != null) {
      retVal.comment = (I18NString) comment.clone();
    }

    retVal.namedConditions = new ROMObjectList(retVal);

    for (int i = 0; i < namedConditions.size(); i++) {
      retVal.namedConditions.add((NamedCondition) namedConditions.get(i).clone());
    }

    retVal.taskActions = new ROMObjectList(retVal);

    for (int i = 0; i < taskActions.size(); i++) {
      retVal.taskActions.add(((TaskAction) taskActions.get(i)).clone());
    }

    retVal.localVariables = new ROMObjectList(retVal);

    for (int i = 0; i < localVariables.size(); i++) {
      retVal.localVariables.add(((LocalVariable) localVariables.get(i)).clone());
    }

    // putAll copies only entries set directly, not defaults, into a new Properties that the clone
    // owns.
    retVal.properties = new Properties();
    retVal.properties.putAll(properties);

    return retVal;
  }

  /**
   * Visits this object first, then named conditions, local variables and task actions, each in
   * list order.
   */
  public void doRecursive(RecursiveOperation recursiveOperation) {
    recursiveOperation.operateOnDecision(this);

    for (int i = 0; i < namedConditions.size(); i++) {
      NamedCondition condition = namedConditions.get(i);
      condition.doRecursive(recursiveOperation);
    }

    for (int i = 0; i < localVariables.size(); i++) {
      LocalVariable variable = (LocalVariable) localVariables.get(i);
      variable.doRecursive(recursiveOperation);
    }

    for (int i = 0; i < taskActions.size(); i++) {
      TaskAction taskAction = (TaskAction) taskActions.get(i);
      taskAction.doRecursive(recursiveOperation);
    }
  }

  public I18NString getComment() {
    return comment;
  }

  /**
   * Returns the namedConditions
   * 
   * @return Named conditions of this decision.
   */
  public List<NamedCondition> getNamedConditions() {
    return namedConditions;
  }

  public String getGuid() {
    return guid;
  }

  /**
   * Finds the local variable specified by name and if matching variable is
   * found, returns the same. If not returns null.
   * 
   * @param localVarName
   *          Name of the variable to lookup
   * @return LocalVariable instance if a matching one is found, null otherwise.
   */
  public LocalVariable getLocalVariable(String localVarName) {
    // First match wins; a variable whose name or name value is null would throw here.
    Iterator it = localVariables.iterator();

    while (it.hasNext()) {
      LocalVariable var = (LocalVariable) it.next();

      if (var.getName().getValue().equals(localVarName)) {
        return var;
      }
    }

    return null;
  }

  /**
   * Finds the named condition specified by name and if matching condition is
   * found, returns the same. If not returns null.
   * 
   * @param conditionName
   *          Name of the condition to lookup
   * @return NamedCondition instance if a matching one is found, null otherwise.
   */
  public NamedCondition getNamedConditionByName(String conditionName) {
    // Compares the name's value exactly, and the first match wins.
    Iterator<NamedCondition> it = namedConditions.iterator();

    while (it.hasNext()) {
      NamedCondition cond = it.next();

      if (cond.getName().getValue().equals(conditionName)) {
        return cond;
      }
    }

    return null;
  }

  /**
   * Finds the named condition specified by id and if matching condition is
   * found, returns the same. If not returns null.
   * 
   * @param id
   *          Id of the condition to lookup
   * @return NamedCondition instance if a matching one is found, null otherwise.
   */
  public NamedCondition getNamedConditionById(String id) {
    // First match wins; a condition with a null UID throws NullPointerException here.
    Iterator<NamedCondition> it = namedConditions.iterator();

    while (it.hasNext()) {
      NamedCondition cond = it.next();

      if (cond.getUID().equals(id)) {
        return cond;
      }
    }

    return null;
  }

  public List getLocalVariables() {
    return localVariables;
  }

  /**
   * Get the name of the decision.
   * 
   * @return Name of the decision
   */
  public I18NString getName() {
    return name;
  }

  /**
   * Returns the properties set on this decision.
   * 
   * @return Properties of this decision as a java.util.Properties instance.
   */
  public Properties getProperties() {
    return properties;
  }

  /**
   * Gets the specific property as identified by <code>name</code>.
   * 
   * @param name
   *          Name of the property to retrieve
   * @return Value of the property as a string.
   */
  public String getProperty(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name must not be null");
    }

    return properties.getProperty(name);
  }

  /**
   * Returns the task action statements for this decision.
   * 
   * @return List of TaskAction objects.
   */
  public List getTaskActions() {
    return taskActions;
  }

  /**
   * Removes the local variable specified from the collection of local variables.
   * 
   * @param localVariable
   *          LocalVariable object to remove from this decision.
   * @return true, if the local variable was removed from this decision, and
   *         false otherwise.
   */
  public boolean removeLocalVariable(LocalVariable localVariable) {
    return localVariables.remove(localVariable);
  }

  /**
   * Removes the Named Condition specified from the collection of named
   * conditions.
   * 
   * @param namedCondition
   *          NamedCondition object to remove from this decision.
   * @return true, if the named condition was removed from this decision, and
   *         false otherwise.
   */
  public boolean removeNamedCondition(NamedCondition namedCondition) {
    return namedConditions.remove(namedCondition);
  }

  /**
   * Removes the task action specified from the collection of task actions for
   * this decision.
   * 
   * @param taskAction
   *          TaskAction object to remove from this decision.
   * @return true, if the task action was removed from this decision, and false
   *         otherwise.
   */
  public boolean removeTaskAction(TaskAction taskAction) {
    return taskActions.remove(taskAction);
  }

  public void setComment(I18NString comment) {
    this.comment = comment;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * Unlike ConditionalTaskAction, null is rejected rather than treated as clear. Passing the list
   * from the getter is a no-op, because clearing first would empty the source.
   */
  public void setLocalVariables(List listOfLocalVariables) {
    if (listOfLocalVariables == null) {
      throw new IllegalArgumentException("list must not be null");
    }

    if (localVariables == listOfLocalVariables) {
      return;
    }

    localVariables.clear();
    localVariables.addAll(listOfLocalVariables);
  }

  /**
   * Set the Named conditions of this decision.
   * 
   * @param listOfConditions
   *          List of named conditions.
   */
  public void setNamedConditions(List<NamedCondition> listOfConditions) {
    if (listOfConditions == null) {
      throw new IllegalArgumentException("list must not be null");
    }

    if (namedConditions == listOfConditions) {
      return;
    }

    namedConditions.clear();
    namedConditions.addAll(listOfConditions);
  }

  /**
   * Sets the name of the decision
   * 
   * @param nameOfDecision
   *          Name to set on the decision
   */
  public void setName(I18NString nameOfDecision) {
    this.name = nameOfDecision;
  }

  /**
   * Contents are copied, so later changes to the argument do not reach this decision. A "guid"
   * entry here lands in the properties, not in the guid field.
   */
  public void setProperties(Properties properties) {
    if (properties == null) {
      throw new IllegalArgumentException("properties must not be null");
    }

    if (this.properties == properties) {
      return;
    }

    this.properties.clear();
    this.properties.putAll(properties);
  }

  /**
   * "guid" is routed to the guid field and never stored in the properties, so getProperty("guid")
   * does not return it. A null value for any other name throws NullPointerException from
   * Properties.
   */
  public void setProperty(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("name must not be null");
    }

    if (name.equals("guid")) {
      this.setGuid(value);
    } else {
      properties.setProperty(name, value);
    }
  }

  public void removeProperty(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name must not be null");
    }
    properties.remove(name);
  }

  /**
   * Sets the task action statements of this decision. The objects in the list
   * must be instances of TaskAction.
   * 
   * @param listOfTaskActions
   *          List of task action objects.
   */
  public void setTaskActions(List listOfTaskActions) {
    if (listOfTaskActions == null) {
      throw new IllegalArgumentException("list must not be null");
    }

    if (taskActions == listOfTaskActions) {
      return;
    }

    taskActions.clear();
    taskActions.addAll(listOfTaskActions);
  }

  /**
   * The layout is the quoted name, then local variables, properties and task actions, each on
   * indented lines ending in ";" with a blank line after a non-empty group, then the conditions.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer(500);

    if (name != null) {
      buffer.append("\"" + name.toString() + "\"");
    }

    for (int i = 0; i < localVariables.size(); i++) {
      LocalVariable var = (LocalVariable) localVariables.get(i);
      buffer.append("\n    " + var.toString() + ";");
    }

    if (localVariables.size() > 0) {
      buffer.append("\n");
    }

    // The hash table decides the property order, so output order is not stable across changes.
    Iterator it = properties.entrySet().iterator();

    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String propName = (String) entry.getKey();
      String propValue = (String) entry.getValue();
      buffer.append("\n    property " + propName + " = \"" + propValue + "\";");
    }

    if (properties.size() > 0) {
      buffer.append("\n");
    }

    for (int i = 0; i < taskActions.size(); i++) {
      TaskAction ta = (TaskAction) taskActions.get(i);
      buffer.append("\n    " + ta.toString() + ";");
    }

    if (taskActions.size() > 0) {
      buffer.append("\n");
    }

    buffer.append("\n Conditions:");
    for (int i = 0; i < namedConditions.size(); i++) {
      buffer.append("\n " + namedConditions.get(i).toString());
    }

    return buffer.toString();
  }

  /**
   * After deserialization all three lists are pointed back at this object; the casts require them
   * to be ROMObjectList.
   */
  private Object readResolve() throws ObjectStreamException {
    ((com.sap.brms.qrules.rom.ROMObjectList) localVariables).setParent(this);
    ((com.sap.brms.qrules.rom.ROMObjectList) taskActions).setParent(this);
    ((com.sap.brms.qrules.rom.ROMObjectList) namedConditions).setParent(this);

    return this;
  }
}
