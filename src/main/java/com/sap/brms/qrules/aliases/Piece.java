package com.sap.brms.qrules.aliases;

import java.io.Serializable;

/**
 * A part of the text that an alias is displayed as.
 */

public interface Piece extends Serializable, Cloneable {
	/**
	 * Tells whether this part of the displayed text may be changed. TextPiece always answers
	 * false.
	 */
	public boolean isEditable();
}
