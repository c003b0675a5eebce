// Stand-in for the SDO helper library of the maker (not available here): the resolver that a
// caller hands to SapXsdHelper.define to serve the imports and includes of a schema. The XSD
// work itself is done by the Tuscany SDO implementation (see SapHelperProvider).
package com.sap.sdo.api.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * Serves the text of schemas that a schema being defined imports or includes.
 */
public interface SchemaResolver {

	/**
	 * Returns the location under which an imported or included schema is looked up.
	 * @param schemaLocation location named by the import or include.
	 * @param currentAbsoluteLocation location of the schema that holds the import or include.
	 */
	String getAbsoluteSchemaLocation(String schemaLocation, String currentAbsoluteLocation);

	/**
	 * Returns the schema at the given location, which an import or an include names.
	 */
	InputStream resolveInclude(String schemaLocation) throws IOException, URISyntaxException;
}
