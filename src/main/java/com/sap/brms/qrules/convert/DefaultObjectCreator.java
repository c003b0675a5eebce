package com.sap.brms.qrules.convert;

/**
 * Creates an instance from a given classname.
 */
public class DefaultObjectCreator implements ObjectCreator {

	/** (non-Javadoc)
	 * @see com.sap.brms.qrules.convert.ObjectCreator#createNewInstance(java.lang.String)
	 */
	public Object createNewInstance(String classType) throws InstantiationException {
		try {
			// Any failure, including a missing no-arg constructor or an exception thrown by it,
			// becomes an InstantiationException that keeps only the message.
			return Class.forName(classType).newInstance();
		} catch (Exception anye) {
			throw new InstantiationException(anye.getMessage());
		}
	}
}
