// Stand-in for the SDO helper library of the maker (not available here): the XSD helper that
// defines types from a schema whose imports and includes come from a SchemaResolver. The work is
// handed on to the Tuscany SDO implementation (see SapHelperProvider).
package com.sap.sdo.api.helper;

import commonj.sdo.helper.XSDHelper;

import java.util.List;
import java.util.Map;

/**
 * XSD helper of the contexts made by {@link com.sap.sdo.api.impl.SapHelperProvider}.
 */
public interface SapXsdHelper extends XSDHelper {

	/**
	 * Defines the types of the given schema text. A {@link SchemaResolver} stored in the options
	 * under its class name serves the schemas that the text imports or includes.
	 * @param xsd the schema text.
	 * @param options may be null.
	 * @return the types defined.
	 */
	List define(String xsd, Map<String, ?> options);
}
