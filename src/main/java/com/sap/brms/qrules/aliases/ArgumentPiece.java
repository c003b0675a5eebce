/*
 * Holds an argument's name, type and editable flag, which have no setters and so never change
 * after construction, and renders itself as the name in braces.
 */
package com.sap.brms.qrules.aliases;

public class ArgumentPiece implements Piece {
    private boolean editable = true;
    private String name;
    private String type;

    /**
     * Delegates with editable defaulting to true.
     */
    public ArgumentPiece(String name, String type) {
        this(name, type, true);
    }

    public ArgumentPiece(String name, String type, boolean editable) {
        this.name = name;
        this.type = type;
        this.editable = editable;
    }

    /**
     * A field-by-field copy is enough because the name and type strings are immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * For example, the name "amount" renders as "{amount}", and a null name renders as "{null}".
     */
    @Override
    public String toString() {
        return "{" + name + "}";
    }
}
