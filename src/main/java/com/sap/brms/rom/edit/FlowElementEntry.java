package com.sap.brms.rom.edit;

/**
 * This interface represents all the elements that can be presented in a 
 * rule-flow. They are, nodes, connectors and annotations.
 * 
 */
public interface FlowElementEntry extends RuleEditorAPIBaseInterface {

    /**
     * Gets the guid associated with this <code>FlowElementEntry</code>.
     * 
     * @return The Guid associated with this element
     */
    String getGuid();
}
