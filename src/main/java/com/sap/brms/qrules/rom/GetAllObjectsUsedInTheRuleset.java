package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the distinct class names, xml kinds and schema names used in a ruleset, in first-seen
 * order. All lists are filled by the constructor, so the getters return finished results.
 */
public class GetAllObjectsUsedInTheRuleset extends AbstractRecursiveOperation {

    private List kindList = new ArrayList(5);
    private Ruleset ruleset = null;
    private List schemaList = new ArrayList(10);
    private boolean useStatic = false;
    private List xmlKindList = new ArrayList(10);
    /**
     * 
     * @param ruleset (Ruleset)
     */
    public GetAllObjectsUsedInTheRuleset(Ruleset ruleset)    {
        this.ruleset =  ruleset;
        // ruleset is assigned before the walk starts because operateOnVariableReference looks
        // definitions up in it during the walk.
        ruleset.doRecursive(this);      // start
    }
    
    /**
     * @return List
     */
    public List getKindList() {
        return kindList;
    }

    /**
     * @return (List)
     */
    public List getSchemaList() {
        return schemaList;
    }

    /** 
     * Return the list of xml kinds used in the ruleset.  A string compare, no imports processed.
     * @return List
     */
    public List getXmlKindList() {
        return xmlKindList;
    }

    /**
     * Action 
     * @param action Action*/
    public void operateOnAction(Action action) {
        if ((action.getClassName() != null) && (!action.getClassName().equals("")))
            addToKindList(action.getClassName());
    }

    /**
     * @param ref Reference*/
    public void operateOnReference(Reference ref) {
        addToKindList(ref.getClassName());
    }

	/**
	 * when a variable reference is found, if there is a matching declared
	 * variable the call backs for that variable are invoked.
	 */
	public void operateOnVariableReference(VariableReference variableReference) {
		// Variables are resolved only in this ruleset. A name without a definition adds nothing.
		Variable var = (Variable) ruleset.getDefinition(variableReference.getVarName());
		if (var != null)
			var.doRecursive(this);
	}

    
    /**
     * for each xml action, add xml kind to the xml kind list, and add schema
     * name to the schema name list
     */
    public void operateOnXmlAction(XmlAction xmlAction) {
        addToXmlKindList(xmlAction.getXmlKind());
        addToSchemaList(xmlAction.getSchemaName());
    }

    /**
     * for each XML param add the xmlKind to the list and the schema name
     * to the schema name list. isParentOf also adds "schema:propName" to
     * the xmlKind list.
     * 
     */
    public void operateOnXmlReference(XmlReference xmlReference) {
        addToXmlKindList(xmlReference.getKind());
        addToSchemaList(xmlReference.getSchemaName());
        if ("isParentOf".equals(xmlReference.getMethodName())) {
            // For example, schema "s" and property "p" add "s:p" in addition to the kind itself.
            addToXmlKindList(xmlReference.getSchemaName() + ":" + xmlReference.getPropName());
        }
    }
    
    /**
     * @param className (String)
     */
    protected void addToKindList(String className) {
        if ((className != null) && (!className.equals(""))) {
            if (!kindList.contains(className))
                kindList.add(className);
        }
    }
    
    /**
     * @param schema (String)
     */
    protected void addToSchemaList(String schema) {
        // Only the empty string is skipped here. Any other value, including null, is stored at
        // most once.
        if ("".equals(schema)) {
            return;
        }
        if (!this.schemaList.contains(schema)) {
            this.schemaList.add(schema);
        }
    }

    /**
     * 
     * @param xmlKind (String)
     */
    protected void addToXmlKindList(String xmlKind) {
        if ("".equals(xmlKind)) {
            return;
        }
        if (!this.xmlKindList.contains(xmlKind)) {
            this.xmlKindList.add(xmlKind);
        }
    }

}
