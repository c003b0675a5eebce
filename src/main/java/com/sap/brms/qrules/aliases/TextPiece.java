package com.sap.brms.qrules.aliases;

/**
 * A simple text Piece.
 * 
 */
 
public class TextPiece implements Piece {

	private String text;

/**
 * Null text is accepted, and toString() then returns null.
 */
public TextPiece(String value) {
	super();
	this.text = value;
}
public Object clone() throws CloneNotSupportedException {
	// A shallow clone is enough because the only field is an immutable String.
	return super.clone();
}
public String getText() {
	return text;
}
/**
 * Text pieces are never editable.
 */
public boolean isEditable() { return false; }

public String toString() {
	return text;
}
}
