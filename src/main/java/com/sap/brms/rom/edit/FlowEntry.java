package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the annotated rule-flow. A rule-flow consists of 
 * nodes and connectors. Each connector specifies which path should be taken 
 * if particular condition is met. The connectors are able to take default 
 * paths. 
 * 
 */
public interface FlowEntry extends RuleEditorAPIBaseInterface, 
    Serializable {
    
    /**
     * Gets the name of the rule-flow. This is modifiable by 
     * {@link #setName(String) setName(String)}.
     * 
     * @return The name of the rule-flow
     */
    String getName();
    
    /**
     * Sets the name of the rule flow.
     * 
     * @param name Name of the rule-flow
     * @throws RuleEditorException
     */
    void setName(String name)
        throws RuleEditorException;
    
    /**
     * Gets the guid of this flow. Guid uniquely identifies a flow entry
     * in a {@link FlowRulesetEntry}.
     * 
     * @return The guid of this flow.
     */
    String getGuid();
    
    /**
     * Gets the comments of this flow.
     * 
     * @return The comments of this rule flow.
     */
    String getComments();
    
    /**
     * Sets the comments to this flow.
     * 
     * @param comments The comment to be added.
     * @throws RuleEditorException
     */
    void setComments(String comments)
        throws RuleEditorException;
    
    /**
     * Adds a annotation into the rule flow.
     * 
     * @return The annotation added
     * @throws RuleEditorException
     */
    AnnotationEntry addAnnotation()
        throws RuleEditorException;
    
    /**
     * Adds a start node into the rule flow.
     * 
     * @return The added start node
     * @throws RuleEditorException
     */
    StartNodeEntry addStartNode()
        throws RuleEditorException;

    /**
     * Adds a gateway node into the rule flow.
     * 
     * @return The gateway node
     * @throws RuleEditorException
     */
    GatewayNodeEntry addGatewayNode()
        throws RuleEditorException;
    
    /**
     * Adds an activity node of <code>type</code>.
     * 
     * @param type Type of the activity node to be added
     * @return The added activity node
     * @throws RuleEditorException
     */
    ActivityNodeEntry addActivityNode(ActivityType type)
        throws RuleEditorException;
    
    /**
     * Adds an error node into the rule flow.
     * 
     * @return The error node added
     * @throws RuleEditorException
     */
    ErrorNodeEntry addErrorNode()
        throws RuleEditorException;
    
    /**
     * Adds an end node into the rule flow.
     * 
     * @return The end node added
     * @throws RuleEditorException
     */
    EndNodeEntry addEndNode()
        throws RuleEditorException;
    
    /**
     * Removes the given annotation from the rule-flow.
     * 
     * @param annotationEntry The entry of the annotation to be removed
     * @return True if the removal is successful.
     * @throws RuleEditorException
     */
    boolean removeAnnotation(
            AnnotationEntry annotationEntry)
        throws RuleEditorException;
    
    /**
     * Removes the given start node from the rule-flow.
     * 
     * @param startNodeEntry The entry of the node to be removed
     * @return True if the removal was successful.
     * @throws RuleEditorException
     */
    boolean removeStartNode(
            StartNodeEntry startNodeEntry)
        throws RuleEditorException;
    
    /**
     * Removes the given gateway node from the rule-flow.
     * 
     * @param gatewayNodeEntry The entry of the node to be removed
     * @return True if the removal was successful.
     * @throws RuleEditorException
     */
    boolean removeGatewayNode(
            GatewayNodeEntry gatewayNodeEntry)
        throws RuleEditorException;
    
    /**
     * Removes the given activity node from the rule-flow.
     * 
     * @param activityNodeEntry The entry of the node to be removed
     * @return True if the removal was successful.
     * @throws RuleEditorException
     */
    boolean removeActivityNode(
            ActivityNodeEntry activityNodeEntry)
        throws RuleEditorException;
    
    /**
     * Removes the given error node from the rule-flow.
     * 
     * @param errorNodeEntry The entry of the node to be removed
     * @return True if the removal was successful.
     * @throws RuleEditorException
     */
    boolean removeErrorNode(
            ErrorNodeEntry errorNodeEntry)
        throws RuleEditorException;
    
    /**
     * Removes the given end node from the rule-flow.
     * 
     * @param endNodeEntry The entry of the node to be removed
     * @return True if the removal was successful.
     * @throws RuleEditorException
     */
    boolean removeEndNode(
            EndNodeEntry endNodeEntry)
        throws RuleEditorException;
    
    /**
     * Gets all the nodes of the rule-flow in a list.
     * 
     * @return List of nodes. Annotations are not considered as nodes.
     */
    List<NodeEntry> getAllNodes();
    
    /**
     * Gets all the annotations of the rule-flow in a list.
     * 
     * @return List of annotations
     */
    List<AnnotationEntry> getAllAnnotations();
    
    /**
     * Gets the node with the provided node id.
     *
     * @param id The node id
     * @return The node represented by the node id.
     * @throws RuleEditorException
     */
    NodeEntry getNode(String id)
        throws RuleEditorException;
    
    /**
     * Gets the flow ruleset entry having this flow.
     * 
     * @return Flow ruleset entry
     */
    FlowRulesetEntry getFlowRulesetEntry();
    
    /**
     * Gets the properties entry of this flow.
     *
     * @return Properties entry
     */
    PropertiesEntry getPropertiesEntry();
    
    /**
     * Gets the layout of this flow entry.
     *
     * @return Layout entry of this flow
     */
    FlowLayoutEntry getFlowLayout();
    
    /**
     * Sets the layout to this flow entry.
     *
     * @param flowLayout Layout entry to be set to this flow
     * @throws RuleEditorException
     */
    void setFlowLayout(FlowLayoutEntry flowLayout) 
        throws RuleEditorException;
    
    /**
     * Enum type used for adding the appropriate ui data
     * util classes. This class can have the following values.
     * NODE, CONNECTOR, ANNOTAION, ANNOTATION_CONNECTOR.
     * 
     */
    public enum ElementType {
        /**
         * These constants are the only way to choose what kind of element UI data
         * FlowLayoutEntry.addElementUIData creates. Java serializes enum constants by name, and
         * valueOf matches names exactly. Renaming any constant therefore breaks every caller that
         * names it, every string lookup, and the deserialization of any stream that holds the old
         * name. That includes ANNOTAION, which must be written exactly as spelled here. Reordering
         * the constants leaves their serialized form unchanged but changes their ordinal values
         * and compareTo results. At present NODE is 0, CONNECTOR 1, ANNOTAION 2 and
         * ANNOTATION_CONNECTOR 3, so any code that stores or compares ordinals would see different
         * numbers after a reorder. Adding a constant keeps existing sources compiling. However,
         * every switch statement over this type that has no default branch will then skip the new
         * value without any error or warning.
         */
        NODE, CONNECTOR, ANNOTAION, ANNOTATION_CONNECTOR;
    }
}
