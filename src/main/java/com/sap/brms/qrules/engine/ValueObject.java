package com.sap.brms.qrules.engine;

import java.util.Date;

/**
 * A value handed between the engine and its callers. getType() gives one of the type codes below
 * (the codes of qrules.util.Types); the matching accessor gives the value.
 */
public interface ValueObject {

	/** A char value (Types.CHARACTER), read through charValue(). */
	int CHAR = 8;

	/** A boolean value (Types.BOOLEAN), read through booleanValue(). */
	int BOOLEAN = 3;

	/** A date value (Types.DATE), read through dateValue(). */
	int DATE = 9;

	/** A reference to any other object (Types.JAVA_OBJECT), read through referenceValue(). */
	int REFERENCE = 10;

	/** A number of any kind (Types.OTHER), read through numberValue(). */
	int NUMBER = 16;

	int getType();

	Object referenceValue();

	boolean booleanValue();

	Number numberValue();

	Date dateValue();

	char charValue();
}
