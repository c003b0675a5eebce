/*
 * Groups an ordered list of XMLElementPattern entries under a root element name. Entries keep
 * insertion order and duplicates, and getElementCombos returns the live list, so changes made
 * through it alter this pattern.
 */
package com.sap.brms.io.glxrr.build;

import java.util.ArrayList;
import java.util.List;

class XMLMergePattern {
    private String _rootElementName = null;
    private List<XMLElementPattern> elements = new ArrayList<XMLElementPattern>();

    public XMLMergePattern(String rootElementName) {
        this._rootElementName = rootElementName;
    }
    
    public String getRootElementName() {
        return this._rootElementName;
    }
    
    public void addElementCombo(XMLElementPattern elementCombo) {
        this.elements.add(elementCombo);
    }

    public List<XMLElementPattern> getElementCombos() {
        return this.elements;
    }
}
