package com.sap.brms.qrules.rom;

/**
 * Connectors are used to join Nodes. Connectors define the branches. which are
 * determined by the multiple paths that execute after the current Node based on
 * the value of the Node.
 */
public class Connector extends AbstractROMObject implements FlowElement {
  private static final long serialVersionUID = 4337518082218421427L;

  public static final String TARGET_NODE = "Target Node Id = ";
  protected String           id              = null;
  private String             targetNodeId    = null;
  private Node               targetNode;
  private String             namedCondition  = null;
  /**
   * A connector is a default path until told otherwise.
   */
  private boolean            isDefaultPath   = true;

  /**
   * @return Node defined as target of this connector instance.
   */
  public Node getTargetNode() {
    return targetNode;
  }

  /**
   * @param targetNode Node to be set as the target node of this connector
   *          instance.
   */
  public void setTargetNode(Node targetNode) {
    // Keeps the id in step with the node; a null node clears both.
    this.targetNode = targetNode;
    if (targetNode == null) {
      this.targetNodeId = null;
    }
    else {
      this.targetNodeId = targetNode.getId();
    }
  }

  /**
   * @return Node id of the target node of the connector instance.
   */
  public String getTargetNodeId() {
    return targetNodeId;
  }

  /**
   * @param targetNodeId Target node id of the Connector instance.
   */
  public void setTargetNodeId(String targetNodeId) {
    // The cached node is dropped when its id no longer matches, also when the id is cleared with
    // null.
    this.targetNodeId = targetNodeId;
    if (targetNode != null) {
      if (targetNodeId == null ? targetNode.getId() != null : !targetNodeId.equals(this.targetNode.getId())) {
        targetNode = null;
      }
    }
  }

  /**
   * @return Unique id of this connector
   */
  public String getId() {
    return id;
  }

  /**
   * @param id Id of this Connector.
   */
  public void setId(String id) {
    this.id = id;
  }

  public String getNamedCondition() {
    return namedCondition;
  }

  public void setNamedCondition(String namedCondition) {
    this.namedCondition = namedCondition;
  }

  public boolean isDefaultPath() {
    return isDefaultPath;
  }

  public void setDefaultPath(boolean isDefaultPath) {
    this.isDefaultPath = isDefaultPath;
  }

  public void doRecursive(RecursiveOperation op) {
    op.operateOnConnector(this);
  }

  /**
   * Shallow: the clone shares the target node reference with this connector.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(TARGET_NODE);
    sb.append(targetNodeId);
    
    if (namedCondition != null) {
      sb.append(" Named Condition Id =");
      sb.append(this.namedCondition);
      // The default-path note is printed only when a named condition is set, whatever the flag
      // says.
      if (isDefaultPath)
        sb.append(" This is a Default Path");
    }

    return sb.toString();
  }
}
