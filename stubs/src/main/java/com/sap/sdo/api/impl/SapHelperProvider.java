// Stand-in for the SDO helper library of the maker (not available here): hands out new SDO
// helper contexts. Each context is a Tuscany SDO context whose XSD helper also serves the
// imports and includes of a schema from a SchemaResolver, which the Tuscany XSD loading asks for
// every schema location it reads.
package com.sap.sdo.api.impl;

import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.helper.SchemaResolver;

import commonj.sdo.helper.HelperContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.apache.tuscany.sdo.helper.HelperContextImpl;
import org.apache.tuscany.sdo.helper.SDOXSDEcoreBuilder;
import org.apache.tuscany.sdo.helper.XSDHelperImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.URIConverterImpl;

/**
 * Source of new helper contexts.
 */
public class SapHelperProvider {

	private SapHelperProvider() {
	}

	/**
	 * Returns a new, empty helper context; types defined in it are seen only through it.
	 */
	public static HelperContext getNewContext() {
		return new Context();
	}

	/** A Tuscany context whose XSD helper is a {@link ResolvingXsdHelper}. */
	private static class Context extends HelperContextImpl {
		Context() {
			super(false);
			xsdHelper = new ResolvingXsdHelper(this);
		}
	}

	/**
	 * Tuscany's XSD helper; while {@link #define(String, Map)} runs, schema locations are read
	 * through the resolver given in the options.
	 */
	private static class ResolvingXsdHelper extends XSDHelperImpl implements SapXsdHelper {

		private SchemaResolver resolver;

		ResolvingXsdHelper(HelperContext context) {
			super(context, null, false);
		}

		public synchronized List define(String xsd, Map<String, ?> options) {
			resolver = options == null ? null : (SchemaResolver) options.get(SchemaResolver.class.getName());
			try {
				return define(new StringReader(xsd), null);
			} finally {
				resolver = null;
			}
		}

		@Override
		protected SDOXSDEcoreBuilder createEcoreBuilder() {
			return new SDOXSDEcoreBuilder(((HelperContextImpl) helperContext).getExtendedMetaData(), extensibleNamespaces) {
				@Override
				protected ResourceSet createResourceSet() {
					ResourceSet resourceSet = super.createResourceSet();
					resourceSet.setURIConverter(new URIConverterImpl() {
						@Override
						public InputStream createInputStream(URI uri) throws IOException {
							if (resolver == null) {
								return super.createInputStream(uri);
							}
							try {
								return resolver.resolveInclude(resolver.getAbsoluteSchemaLocation(uri.toString(), null));
							} catch (java.net.URISyntaxException e) {
								throw new IOException(e.getMessage(), e);
							}
						}
					});
					return resourceSet;
				}
			};
		}
	}
}
