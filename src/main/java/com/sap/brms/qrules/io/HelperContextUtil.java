package com.sap.brms.qrules.io;

import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.helper.SchemaResolver;
import com.sap.sdo.api.impl.SapHelperProvider;

import commonj.sdo.helper.HelperContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper util to generate the helper context for the XSD string.
 */
public class HelperContextUtil {

	/**
	 * Generates the {@link HelperContext} from the xsd entries stored as a string.
	 * @param is - stream containing the serialized schema entries.
	 * @return the helper context with all root schemas defined.
	 */
	public HelperContext loadHelperContext(InputStream is) {	
		BufferedReader br;
		
		// Read the strings
		InputStreamReader isr = null;
		// UTF-8 is a charset every Java runtime must support, so this constructor does not fail
		// for this name.
		try {
			isr = new InputStreamReader(is, UTF8_CHARSET);
		} catch (UnsupportedEncodingException e) {}
		br = new BufferedReader(isr);
		String line = null;
		
		List<XSDElement> roots = new ArrayList<XSDElement> ();
		List<XSDElement> children = new ArrayList<XSDElement> ();
		
		// Reads one entry per pass. Lines that start with neither ROOT nor CHILD are skipped. An
		// IOException, such as an entry cut short, ends reading but keeps the entries already
		// collected.
		do {
			try {
				line = br.readLine();
				if ( line != null )
					// process schema entry
					processSchemaEntry( roots, children, line, br );
			} catch (IOException e) {	// stop reading on any read or format error
				line = null;
			}
		} while ( line != null );
		
		
		// re-create schema
		HelperContext scope = SapHelperProvider.getNewContext();
		
		SapXsdHelper xsd_helper = (SapXsdHelper) scope.getXSDHelper();
		
		// Each root gets its own Schema resolver, holding the root and the children whose rootId
		// matches it. Children whose rootId matches no root are never defined. An empty stream
		// gives a context with nothing defined.
		for ( XSDElement root : roots ) {
			
			Schema schema = new Schema ();
			schema.addRootSchema( root.targetNamespace, root.schemaLocation, root.xsd );
			
			for ( XSDElement child : children )						
				if ( child.rootId.equals( root.rootId ) )
					schema.addSchema( child.targetNamespace, child.schemaLocation, child.xsd );
				
			Map<String, SchemaResolver> options = new HashMap<String, SchemaResolver>();
			
			// The resolver is stored under the SchemaResolver class name, so imports and includes
			// of this root are served from the entries read above.
			options.put( SchemaResolver.class.getName(), schema );
			
			xsd_helper.define( schema.getRootXSD(), options );
		}
	
		return scope;
	}
	

	// a single raw schema entry as read from the stream
	class XSDElement {
		String targetNamespace;
		String schemaLocation;
		String xsd;
		String rootId;	
		
		public XSDElement ( String targetNamespace, String schemaLocation, String xsd, String rootId) {
			this.targetNamespace = targetNamespace;
			this.schemaLocation = schemaLocation;
			this.xsd = xsd;						
			this.rootId = rootId;
		}
	}

	/**
	 * Equality and hash code both come from one string built from both parts, so two pairs with
	 * the same namespace and location find the same map entry.
	 */
	class NameSpaceSchemaLocationPair {
		private String nameSpace = null;
		private String schemaLocation = null;
		private String stringRepresentation = null;

		public NameSpaceSchemaLocationPair (String nameSpace, String schemaLocation) {
			this.nameSpace = nameSpace;
			this.schemaLocation = schemaLocation;
		}

		@Override
		public String toString() {
			// The string is built once and cached; this works because both fields are set only in
			// the constructor.
			if (stringRepresentation == null) {
				StringBuffer data = new StringBuffer();
				data.append("NameSpace: " + this.nameSpace + ", ");
				data.append("Schema Location: " + this.schemaLocation);
				this.stringRepresentation = data.toString();
			}
			return this.stringRepresentation;
		}

		@Override
		public int hashCode() {
			return this.toString().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof NameSpaceSchemaLocationPair) {
				NameSpaceSchemaLocationPair otherNSSLPair = (NameSpaceSchemaLocationPair)obj;
				String thisString = this.toString();
				String otherNSSLPairString = otherNSSLPair.toString();
				return thisString.equals(otherNSSLPairString);
			} else {
				return false;
			}

		}
	}

	// Reads a ROOT or CHILD schema entry (four lines) and adds it to the matching list
	private void processSchemaEntry ( List<XSDElement> roots, List<XSDElement> children, String firstLine, BufferedReader br ) 
	throws IOException {

		// An entry is four lines: ROOT or CHILD with TARGET_NAMESPACE=, then SCHEMA_LOCATION=,
		// ROOTID= and SCHEMA=. A lone ROOT/CHILD line with no following lines throws.
		if ( firstLine.startsWith( "ROOT" )  || firstLine.startsWith( "CHILD" ) ) {
			// read schema entry
			String targetNamespace;
			String schemaLocation;
			String rootId;
			String xsd;
							
			
			// Takes everything after the first key. For example, "ROOT TARGET_NAMESPACE=urn:a"
			// gives "urn:a".
			targetNamespace = firstLine.substring( firstLine.indexOf( FC_TARGET_NAMESPACE )+FC_TARGET_NAMESPACE.length());
						
			// an incomplete entry is an error
			String secondLine = br.readLine();
			if (secondLine == null)
				throw new IOException("Invalid schema entry (second line missing).");			
			schemaLocation = secondLine.substring(secondLine.indexOf(FC_SCHEMA_LOCATION)+FC_SCHEMA_LOCATION.length());
									
			String thirdLine = br.readLine();
			if ( thirdLine == null )
				throw new IOException( "Invalid schema entry (third line missing)." );			
			rootId = thirdLine.substring( thirdLine.indexOf( FC_ROOTID ) + FC_ROOTID.length() );
									
			String fourthLine = br.readLine();
			if ( fourthLine == null )
				throw new IOException( "Invalid schema entry (fourth line missing)." );			
			// The whole schema must sit on this single line, because only four lines are read per
			// entry.
			xsd = fourthLine.substring( fourthLine.indexOf( FC_SCHEMA ) + FC_SCHEMA.length() );
			
			// rootId is kept on roots too; the define loop matches children to roots by it.
			if ( firstLine.startsWith( "ROOT" ) )
				roots.add( new XSDElement( targetNamespace, schemaLocation, xsd, rootId ) );
			else
				children.add( new XSDElement( targetNamespace, schemaLocation, xsd, rootId ) );
		}		
	}
	
	
	private static final String FC_TARGET_NAMESPACE = "TARGET_NAMESPACE=";
	private static final String FC_SCHEMA_LOCATION = "SCHEMA_LOCATION=";
	private static final String FC_SCHEMA = "SCHEMA=";
	private static final String FC_ROOTID = "ROOTID=";	
	private static final String UTF8_CHARSET = "UTF-8";
	
	/**
	 * Resolves imports by namespace and location, and includes by location only. A later entry
	 * with the same key replaces an earlier one.
	 */
	class Schema implements SchemaResolver {
		
		private String root_xsd;	
		private Map<String, String> location2xsd = new HashMap<String, String>();

		private Map<NameSpaceSchemaLocationPair, String> tns_location2xsd = new HashMap<NameSpaceSchemaLocationPair, String>();

		/**
		 * The root is also stored as an ordinary entry, so it can be found by location. If this is
		 * called twice, the last root wins.
		 */
		public void addRootSchema ( String targetNamspace, String schemaLocation, String xsd ) {
			this.root_xsd = xsd;
			addSchema( targetNamspace, schemaLocation, xsd );
		}
		
		public void addSchema ( String targetNamespace, String schemaLocation, String xsd ) {
			this.location2xsd.put( schemaLocation, xsd );
			this.tns_location2xsd.put(new NameSpaceSchemaLocationPair(targetNamespace, schemaLocation), xsd);
		}
		
		public String getRootXSD() {
			return root_xsd;
		}
		
		public String getXSD( String schemaLocation ) {
			return this.location2xsd.get( schemaLocation );
		}

		public String getXSD(String targetNamespace, String schemaLocation) {
			return this.tns_location2xsd.get(new NameSpaceSchemaLocationPair(targetNamespace, schemaLocation));
		}
		
		/** 
		 * Returns the schema location unchanged. This implementation
		 * will not cause any relative schema locations to be resolved relative to the location
		 * from where the xsd was loaded from for in the {@link HelperContext}.
		 *
		 * @param schemaLocation - schema location from the import or include.
		 * @param currentAbsoluteLocation - currentAbsoluteLocation of the schema in which the
		 * import/include is specified.          
		 * @return the given schema location.
		 */
		public String getAbsoluteSchemaLocation(String schemaLocation,
				String currentAbsoluteLocation) {
			return schemaLocation;
		}

		/**
		 * Both namespace and location must equal those of a stored entry. The text is re-encoded
		 * as UTF-8 bytes.
		 */
		public InputStream resolveImport(String targetNamespace,
				String schemaLocation) throws IOException, URISyntaxException {
			String xsd = this.getXSD(targetNamespace, schemaLocation);
			if (xsd == null)
				throw new IOException("Schema not found for namespace " + targetNamespace + " and location " + schemaLocation + ".");
			return new ByteArrayInputStream(xsd.getBytes(UTF8_CHARSET));  
		}

		/**
		 * The lookup uses only the location; the namespace plays no part for includes.
		 */
		public InputStream resolveInclude(String schemaLocation)
				throws IOException, URISyntaxException {				
			String xsd = this.getXSD(schemaLocation);
			if (xsd == null)
				throw new IOException("Schema not found for location " + schemaLocation + ".");
			return new ByteArrayInputStream(xsd.getBytes(UTF8_CHARSET));  
		}

	}	
}
