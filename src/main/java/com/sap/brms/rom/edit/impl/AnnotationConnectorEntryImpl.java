/*
 * Editable wrapper for an AnnotationConnector, which links an annotation to a node or to a
 * connector in a flow. It tracks an original target and a current target. setFlowElement moves the
 * registration between targets through add/removeAnnotationConnector on NodeEntryImpl or
 * ConnectorEntryImpl, and abandonChanges moves it back. save writes the current target's model
 * object into the AnnotationConnector and makes that target the new original. A connector built as
 * newly added starts with no target and is attached to its annotation entry on its first save.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AnnotationConnector;
import com.sap.brms.qrules.rom.Connector;
import com.sap.brms.qrules.rom.FlowElement;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.rom.edit.AnnotationConnectorEntry;
import com.sap.brms.rom.edit.AnnotationEntry;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.FlowElementEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.util.List;

public class AnnotationConnectorEntryImpl implements AnnotationConnectorEntry {
   
    private AnnotationConnector annotationConnector = null;
    private AnnotationEntry annotationEntry = null;
    /**
     * Target as of construction or the last save; abandonChanges restores it.
     */
    private FlowElementEntry originalTargetFlowElementEntry = null;
    /**
     * Target being edited; stays null for a newly added connector until setFlowElement is called.
     */
    private FlowElementEntry targetFlowElementEntry = null;
    private RuleEditorAPIContext apiContext = null;
    /**
     * Stays true until the first save, which adds this connector to its annotation entry once and
     * then clears the flag.
     */
    private boolean newlyAdded = false;

    public AnnotationConnectorEntryImpl(RuleEditorAPIContext apiContext,
            AnnotationEntry annotationEntry,
            AnnotationConnector annotationConnector, boolean newlyAdded)
            throws RuleEditorException {
        // All three arguments must be non-null, because initialize reads the annotation entry's
        // parent and the model connector's target.
        if (apiContext == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "APIContext" });
        }
        if (annotationEntry == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "AnnotationEntry" });
        }
        if (annotationConnector == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "AnnotationConnector" });
        }

        this.apiContext = apiContext;
        this.annotationEntry = annotationEntry;
        this.annotationConnector = annotationConnector;
        this.newlyAdded = newlyAdded;

        initialize();

    }

    public String getGuid() {
        return annotationConnector.getId();
    }

    public FlowElementEntry getFlowElement() {
        return targetFlowElementEntry;
    }

    public void setFlowElement(FlowElementEntry flowElementEntry)
            throws RuleEditorException {
        if (flowElementEntry == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                    new String[] { "Target FlowElementEntry" });
        }

        // A target with the same GUID is a no-op. Otherwise this connector is first removed from
        // the old target so that it is not registered on two targets.
        if (targetFlowElementEntry != null) {
            if (targetFlowElementEntry.getGuid().equals(
                    flowElementEntry.getGuid())) {
                return; // Nothing changes
            } else if (targetFlowElementEntry instanceof NodeEntry) {
                ((NodeEntryImpl) targetFlowElementEntry)
                        .removeAnnotationConnector(this);
            } else if (targetFlowElementEntry instanceof ConnectorEntry) {
                ((ConnectorEntryImpl) targetFlowElementEntry)
                        .removeAnnotationConnector(this);
            }

        }
        targetFlowElementEntry = flowElementEntry;
        // Only NodeEntry and ConnectorEntry targets get the back-registration; any other
        // FlowElementEntry is stored but not told about this connector.
        if (targetFlowElementEntry instanceof NodeEntry) {
            ((NodeEntryImpl) targetFlowElementEntry)
                    .addAnnotationConnector(this);
        } else if (targetFlowElementEntry instanceof ConnectorEntry) {
            ((ConnectorEntryImpl) targetFlowElementEntry)
                    .addAnnotationConnector(this);
        }
    }

    public AnnotationConnector getAnnotationConnector() {
        return annotationConnector;
    }

    private void initialize() throws RuleEditorException {
        // A newly added connector has no target in the model yet, so no target entry is looked up.
        if (!newlyAdded) {
            initializeTargetFlowElement();
        }

    }

    private void initializeTargetFlowElement() throws RuleEditorException {
        FlowElement targetFlowElement = annotationConnector.getFlowElement();
        // The annotation entry's parent is cast to FlowEntry, which supplies node entries by id.
        FlowEntry flowEntry = (FlowEntry) annotationEntry.getParent();
        String guid = targetFlowElement.getId();
        if (targetFlowElement instanceof Node) {
            originalTargetFlowElementEntry = flowEntry.getNode(guid);
            ((NodeEntryImpl) originalTargetFlowElementEntry)
                    .addAnnotationConnector(this);
        } else if (targetFlowElement instanceof Connector) {
            // A connector entry is not looked up by id. It is found by scanning the outgoing
            // connectors of its parent node's entry and matching the GUID.
            Connector targetConnector = (Connector) targetFlowElement;
            Node parentNode = (Node) targetConnector.getParent();
            NodeEntry parentNodeEntry = flowEntry.getNode(parentNode.getId());
            List<ConnectorEntry> outgoingConnectors = parentNodeEntry
                    .getOutgoingConnectors();
            for (ConnectorEntry connectorEntry : outgoingConnectors) {
                String connectorId = connectorEntry.getGuid();
                if (connectorId.equals(guid)) {
                    originalTargetFlowElementEntry = connectorEntry;
                    break;
                }
            }
            ((ConnectorEntryImpl) originalTargetFlowElementEntry)
                    .addAnnotationConnector(this);
        }
        // Both fields now point to the same entry, so abandonChanges has nothing to undo until the
        // target is changed.
        targetFlowElementEntry = originalTargetFlowElementEntry;
    }

    public void abandonChanges() {
        // Compares references. Registration moves back only when setFlowElement has replaced the
        // target entry.
        if (targetFlowElementEntry != originalTargetFlowElementEntry) {
            if (targetFlowElementEntry instanceof NodeEntry) {
                ((NodeEntryImpl) targetFlowElementEntry).removeAnnotationConnector(this);
            } else if (targetFlowElementEntry instanceof ConnectorEntry) {
                ((ConnectorEntryImpl) targetFlowElementEntry).removeAnnotationConnector(this);
            }
            if (originalTargetFlowElementEntry instanceof NodeEntry) {
                ((NodeEntryImpl) originalTargetFlowElementEntry).addAnnotationConnector(this);
            } else if (originalTargetFlowElementEntry instanceof ConnectorEntry) {
                ((ConnectorEntryImpl) originalTargetFlowElementEntry).addAnnotationConnector(this);
            }
        }
        targetFlowElementEntry = originalTargetFlowElementEntry;


    }

    @Override
    public void addChildToParent(RuleEditorAPIBaseInterface child)
    {
        return;
    }

    @Override
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
        // No children are kept, so the recursive save only saves this connector.
        save();
    }

    @Override
    public void clear() {
        return;
    }

    @Override
    public RuleEditorAPIBaseInterface getParent() {
        return this.annotationEntry;
    }

    @Override
    public boolean isModified() {
        // Always return false
        return false;

    }

    @Override
    public void removeChildFromParent(RuleEditorAPIBaseInterface i)
    {
        return;

    }

    @Override
    public void save() throws RuleEditorException {
        // Making the current target the original first means a later abandonChanges keeps the
        // target just saved.
        originalTargetFlowElementEntry = targetFlowElementEntry;
        Object o = null;
        if (targetFlowElementEntry instanceof NodeEntry) {
            NodeEntryImpl impl = (NodeEntryImpl) targetFlowElementEntry;
            o = impl.getNode();
        } else if (targetFlowElementEntry instanceof ConnectorEntry) {
            ConnectorEntryImpl impl = (ConnectorEntryImpl) targetFlowElementEntry;
            o = impl.getConnector();
        }
        // o stays null when there is no target or it is neither a node nor a connector entry, and
        // that null is written to the model.
        annotationConnector.setFlowElement((FlowElement) o);
        if (newlyAdded) {
            RuleEditorAPIBaseInterface parent = annotationEntry;
            parent.addChildToParent(this);
            newlyAdded = false;
        }
        setModified();

    }

    @Override
    public void setModified() {
        return;

    }

}
