package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Represents a RuleFlow.
 */
public class RuleFlow
   extends AbstractROMObject
{
   private static final long serialVersionUID = -3789684055245188077L;
   

   private String guid;
   
   private I18NString name;
   
   private I18NString comment;
   
   private Properties properties = new Properties();
   
   /**
    * nodeIds runs parallel to nodes: entry i is the id of nodes.get(i). Every add, remove and
    * clear must change both lists together, or getNode returns the wrong node.
    */
   private List<String> nodeIds = new ArrayList<String>();
   
   private List<Node> nodes = new ArrayList<Node>();
   
   /**
    * May hold an id that is not in nodes; getStartNode then returns null.
    */
   private String startNodeId = null;
   
   private FlowLayout layout = null;
   
   /**
    * annotationIds runs parallel to annotations in the same way, keyed by annotation guid.
    */
   private List<String> annotationIds = new ArrayList<String>();
   
   private List<Annotation> annotations = new ArrayList<Annotation>();
   
   
   
   public List<Node> getNodes()
   {  
      // Returns the live list; adding or removing through it bypasses nodeIds.
      return nodes;
   }
   
   
   
   /**
    * Adds a <code>Node</code> to a <code>RuleFlow</code> depending on
    * existence:
    * 
    * <ul>
    * <li>If the <code>ID</code> of <code>node</code> is not contained
    * in the <code>nodeIds</code> list, the <code>Node</code> has not
    * jet been added to the <code>RuleFlow</code>. Therefore, <code>
    * node</code> is added and its <code>ID</code> is added to the
    * <code>nodeIds</code> list of the <code>RuleFlow</code> object.
    * </li>
    * <li>If the <code>ID</code> of <code>node</code> is already contained
    * in the <code>nodeIds</code> list, a <code>Node</code> with this
    * <code>ID</code> has already been added, and this <code>Node</code>
    * has to be replaced: <code>node</code> replaces the existing 
    * <code>Node</code> in the <code>nodes</code> list.
    * </li>
    * </ul>
    * 
    * @param node
    *           The <code>Node</code> to be added
    */
   public void addNode(Node node)
   {
      // A null node is ignored.
      if (node != null)
      {
         String nodeId = node.getId();
         int indexOfNode = this.nodeIds.indexOf(nodeId);
         if (indexOfNode == -1)
         { // N e w
            this.nodes.add(node);
            this.nodeIds.add(nodeId);
         }
         else
         { // R e p l a c e
            // A node with an existing id takes the old one's position, so list order and the start
            // node id stay valid.
            this.nodes.set(indexOfNode, node);
         }
      }
   }
   
   
   
   /**
    * Returns the <code>Node</code> element with id equan to the <i>nodeId</i>
    * parameter.
    * @param nodeId The node's <code>ID</code>.
    *
    */
   public Node getNode(String nodeId)
   {
      // An id not found in nodeIds gives null.
      int indexOfNode = this.nodeIds.indexOf(nodeId);
      if (indexOfNode != -1)
      {
         return this.nodes.get(indexOfNode);
      }
      return null;
   }
   
   
   
   public void removeNode(String nodeId)
   {
      int indexOfNode = this.nodeIds.indexOf(nodeId);
      if (indexOfNode != -1)
      {
         this.nodes.remove(indexOfNode);
         this.nodeIds.remove(indexOfNode);
         // Remove startNodeID if present in startNode
         if (nodeId.equals(startNodeId))
        	 startNodeId = null;
      }
   }
   
   
   
   /**
    * Clears the list of <code>Nodes</code>.
    */
   public void clearNodes()
   {
      this.nodes.clear();
      this.nodeIds.clear();
      startNodeId = null;
   }
   
   
   
   /**
    * Returns the StartNodeID as <code>String</code>.
    */
   public String getStartNodeId()
   {
      return startNodeId;
   }
   
   
   
   /**
    * Sets the StartNodeID as <code>String</code>.
    * @param startNodeId
    *        The ID of the <code>Node</code> which is to become the StartNode
    */
   public void setStartNodeId(String startNodeId)
   {
      this.startNodeId = startNodeId;
   }
   
   
   
   /**
    * Returns the StartNode, or <code>null</code> if there is none.
    */
   public Node getStartNode()
   {
      return getNode(this.startNodeId);
   }
   
   
   
   public Object clone()
   throws CloneNotSupportedException
   {
      // super.clone leaves the copy sharing this flow's lists and objects, so each is rebuilt
      // below.
      RuleFlow retVal = (RuleFlow)super.clone();
      
      if (this.name != null)
         retVal.name = (I18NString)this.name.clone();
      if (this.comment != null)
         retVal.comment = (I18NString)this.comment.clone();

      if (this.properties != null)
         retVal.properties = (Properties)this.properties.clone();
      
      // Deep "clone" of nodes
      retVal.nodeIds = new ArrayList<String>();
      retVal.nodes = new ArrayList<Node>();
      Iterator<Node> nodeIt = nodes.iterator();
      while (nodeIt.hasNext()) {
         Node sourceNode = nodeIt.next();
         Node clonedNode = (Node) sourceNode.clone();
         retVal.addNode(clonedNode);
      }

   // Deep "clone" of annotations
      retVal.annotations = new ArrayList<Annotation>();
      retVal.annotationIds = new ArrayList<String>();
      Iterator<Annotation> annItr = annotations.iterator();
      while (annItr.hasNext()) {
         Annotation sourceAnnotation = annItr.next();
         Annotation clonedAnnotation = (Annotation) sourceAnnotation.clone();
         retVal.addAnnotation(clonedAnnotation);
      }
      
      // Deep "clone" of the layout
      FlowLayout layout = getFlowLayout();
      if (layout != null) {
        retVal.setFlowLayout((FlowLayout)layout.clone());
      }
      
      // Cloned connectors still refer to this flow's nodes; connectNodes resolves them by id
      // against the cloned nodes.
      retVal.connectNodes();
      
      return retVal;
   }
   
   
   public void doRecursive(RecursiveOperation recursiveOperation)
   {
      // Visit order is the flow itself, then the nodes in list order, then the annotations, then
      // the layout if present.
      recursiveOperation.operateOnRuleFlow(this);
      Iterator<Node> it = this.nodes.iterator();
      while (it.hasNext())
      {
         Node n = it.next();
         n.doRecursive(recursiveOperation);
      }
      
      for (Annotation annotation : getAnnotations())
         annotation.doRecursive(recursiveOperation);
      
      FlowLayout layout = getFlowLayout();
      if (layout != null)
         layout.doRecursive(recursiveOperation);

   }
   
   
   
   public String toString()
   {
      // Example output: "Start Node Id = n1" followed by one line per node.
      StringBuffer sb = new StringBuffer();
      sb.append("Start Node Id = " + this.startNodeId);
      Iterator<Node> it = this.nodes.iterator();
      while (it.hasNext())
      {
         sb.append("\n");
         Node n = it.next();
         sb.append(n.toString());
      }
      return sb.toString();
   }
   
   
   public I18NString getComment()
   {
      return this.comment;
   }

   
   
   public String getGuid()
   {
      return this.guid;
   }

   

   public I18NString getName()
   {
     return name;
   }
   
   
   
   public Properties getProperties()
   {
      return properties;
   }



   public String getProperty(String name)
   {
      if (name == null)
         throw new IllegalArgumentException("name must not be null");
   
      return properties.getProperty(name);
   }


   
   public void setComment(I18NString comment)
   {
      this.comment = comment;
   }

   

   public void setGuid(String guid)
   {
      this.guid = guid;
   }
   
   

   public void setName(I18NString flowName)
   {
      this.name = flowName;
   }
   
   
   
   /**
    * Returns all annotations.
    * @return The annotations
    */
   public List<Annotation> getAnnotations()
   {
      return this.annotations;
   }
   
   
   
   /**
    * Adds a <code>Annotation</code> to a <code>RuleFlow</code>.
    * @param annotation
    *        The <code>Annotation</code> to be added
    */
   public void addAnnotation(Annotation annotation)
   {
      if (annotation != null)
      {
         String annotationId = annotation.getGuid();
         int indexOfNode = this.annotationIds.indexOf(annotationId);
         // Same rules as addNode: null is ignored, and an existing guid is replaced in place.
         if (indexOfNode == -1)
         { // N e w
            this.annotations.add(annotation);
            this.annotationIds.add(annotationId);
         }
         else
         { // R e p l a c e
            this.annotations.set(indexOfNode, annotation);
         }
      }
   }
   
   
   
   /**
    * Returns the <code>Annotation</code> with id equal to the
    * <i>annotationId</i> parameter.
    * @param annotationId The annotation's <code>ID</code>.
    *
    */
   public Annotation getAnnotation(String annotationId)
   {
      int indexOfNode = this.annotationIds.indexOf(annotationId);
      if (indexOfNode != -1)
      {
         return this.annotations.get(indexOfNode);
      }
      return null;
   }
   
   
   
   public void removeAnnotation(String annotationId)
   {
      int indexOfNode = this.annotationIds.indexOf(annotationId);
      if (indexOfNode != -1)
      {
         this.annotations.remove(indexOfNode);
         this.annotationIds.remove(indexOfNode);
      }
   }
   
   
   
   /**
    * Clears the list of <code>Annotations</code>.
    */
   public void clearAnnotations()
   {
      this.annotations.clear();
      this.annotationIds.clear();
   }

   
   
   public void setFlowLayout(FlowLayout layout)
   {
      this.layout = layout;
   }
   
   
   
   public FlowLayout getFlowLayout()
   {
      return this.layout;
   }
   
   
   
  public void setProperties(Properties properties) {
    // null clears the current properties instead of storing null, so the properties field never
    // becomes null. A non-null argument is stored as is, so later changes by the caller show up
    // here.
    if (properties == null) {
      this.properties.clear();
    }
    else {
      this.properties = properties;
    }
  }
   
  
   
   public void setProperty(String name, String value)
   {
      if (name == null)
         throw new IllegalArgumentException("name must not be null");
   
      // "guid" goes to the guid field, not into properties, so getProperty("guid") does not return
      // it.
      if ("guid".equals(name))
         setGuid(value);
      else 
         properties.setProperty(name, value);
   }
      
      
   
   public void removeProperty(String name)
   {
      if (name == null)
         throw new IllegalArgumentException("name must not be null");
   
      properties.remove(name);
   }
   
   
   
   /**
     * Initializes all connectors by providing references to the
     * according target nodes. The <code>FlowNode</code>s of the
     * flow must be initialized  (list populated, <code>ID</code>s set)
     * before this method is used.
     *
     * 
     */
    public void connectNodes()
    {
      // Targets are looked up by id; an id with no matching node sets the connector's target to
      // null.
      List<Node> nodes = this.getNodes();
      for (Node n : nodes) {
         Connector[] connectors = n.getOutgoingConnectors();
         for (int i = 0; i < connectors.length; i++) {
           String targetNodeID = connectors[i].getTargetNodeId();
           connectors[i].setTargetNode(this.getNode(targetNodeID));
         }
      }
      
      List<Annotation> annotations = this.getAnnotations();
      for (Annotation annotation : annotations) {
         AnnotationConnector[] annConnectors = annotation.getOutgoingConnectors();
         for (AnnotationConnector annCon : annConnectors) {
           // Annotation connectors are resolved against nodes only, so a target id that matches no
           // node gives null.
           String targetNodeID = annCon.getFlowElementId();
           annCon.setFlowElement(this.getNode(targetNodeID));
         }
      }
   } // connectNodes()

}
