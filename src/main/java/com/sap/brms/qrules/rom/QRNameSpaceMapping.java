/*
 * Keeps a two-way mapping between namespaces and their prefixes, and both maps keep insertion
 * order. setNameSpacePrefix writes both directions, merge adds entries from another mapping only
 * when neither side collides, and removeNameSpace drops a namespace together with its current
 * prefix. Equality looks only at the namespace-to-prefix direction.
 */
package com.sap.brms.qrules.rom;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class QRNameSpaceMapping implements IROMObject{

	public QRNameSpaceMapping()
	{		
		prefixVsNameSpace = new LinkedHashMap();
		nameSpaceVsPrefix = new LinkedHashMap();

	}
	
	public IROMObject getParent() {
		return parent;
	}
	
	public void setParent(IROMObject parent) {
		this.parent = parent;
		
	}
	
	/**
	 * Copies both maps so mappings added to the copy do not reach the original; the parent
	 * reference is shared, and the setters' LinkedHashMap casts accept these copies.
	 */
	public Object clone() throws CloneNotSupportedException {
		QRNameSpaceMapping clonedCoppy = (QRNameSpaceMapping) super.clone();
		Map clonedNsVsPrefix = (LinkedHashMap)nameSpaceVsPrefix.clone();
		Map clonedPrefixVsNS = (LinkedHashMap)prefixVsNameSpace.clone();
		clonedCoppy.setNameSpaceVsPrefix(clonedNsVsPrefix);
		clonedCoppy.setPrefixVsNameSpace(clonedPrefixVsNS);
		return clonedCoppy;
		
	}
	
	public String getSchemaName() {
		return schemaName;
	}


	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}


	public String getNameSpace(String prefix)
	{
		return (String)prefixVsNameSpace.get(prefix);
	}
	
	public String getPrefix(String nameSpace)
	{
		return (String)nameSpaceVsPrefix.get(nameSpace);
	}
	
	public void setNameSpacePrefix(String nameSpace, String prefix)
	{
		// A namespace may be read with several prefixes, and each earlier prefix keeps resolving
		// to it. A prefix bound to another namespace drops that namespace's entry, so getPrefix
		// never returns a prefix that now names a different namespace.
		String oldNameSpace = (String) prefixVsNameSpace.get(prefix);
		if (oldNameSpace != null && !oldNameSpace.equals(nameSpace)
				&& prefix != null && prefix.equals(nameSpaceVsPrefix.get(oldNameSpace)))
			nameSpaceVsPrefix.remove(oldNameSpace);
		nameSpaceVsPrefix.put(nameSpace, prefix);
		prefixVsNameSpace.put(prefix, nameSpace);
	}
	
	public Map getNameSpaceVsPrefix()
	{
		return nameSpaceVsPrefix;
	}

	public void setNameSpaceVsPrefix( Map nameSpaceVsPrefix )
	{
		// Accepts only a LinkedHashMap; any other Map type fails here with ClassCastException.
		this.nameSpaceVsPrefix = (LinkedHashMap)nameSpaceVsPrefix;
	}


	public Map getPrefixVsNameSpace()
	{
		return prefixVsNameSpace;
	}

	public void setPrefixVsNameSpace( Map prefixVsNameSpace )
	{
		this.prefixVsNameSpace = (LinkedHashMap)prefixVsNameSpace;
	}
	
	/**
	 * Removes the namespace and its current prefix only; older prefixes recorded for the same
	 * namespace in the prefix map still resolve to it.
	 */
	public void removeNameSpace( String nameSpace )
	{
		String prefix = (String) nameSpaceVsPrefix.get( nameSpace );
		nameSpaceVsPrefix.remove( nameSpace );
		prefixVsNameSpace.remove( prefix );
	}
	
	public void merge( QRNameSpaceMapping nsMapping)
	{
		Map nsVsPrefixTobeMerged = nsMapping.nameSpaceVsPrefix;
		
		Iterator it = nsVsPrefixTobeMerged.keySet().iterator();
		while( it.hasNext() )
		{
			String ns = (String)it.next();
			String pref = (String)nsVsPrefixTobeMerged.get( ns );
			
			// An entry is taken only if both its namespace and its prefix are new here, e.g.
			// merging ns1->p into a mapping that already uses p for ns2 adds nothing for ns1.
			if(	! nameSpaceVsPrefix.containsKey( ns ) && 
					! prefixVsNameSpace.containsKey( pref ) )
			{
				String namespace = new String( ns );
				String prefix = new String( pref );
				setNameSpacePrefix( namespace, prefix );
			}			
		}
	}
	
	public boolean equals(Object obj)
	{
		// A null argument fails the instanceof test and gives false.
		if( !(obj instanceof QRNameSpaceMapping) )
			return false;
	
		QRNameSpaceMapping nsMap = (QRNameSpaceMapping)obj;
		
		Map<String, String> nsPrefixMap = nsMap.getNameSpaceVsPrefix();
		
		if(nsPrefixMap.size() != nameSpaceVsPrefix.size())
		{
			return false;
		}
		
		// With equal sizes, checking that every local namespace exists in the other map with the
		// same non-null prefix proves the two maps equal; the prefix map and schema name are not
		// compared.
		Set<String> nsSet = nameSpaceVsPrefix.keySet();
		String ns;
		
		Iterator<String> nsItr = nsSet.iterator();
		while(nsItr.hasNext())
		{
			ns = nsItr.next();
			
			if(!nsPrefixMap.containsKey(ns))
				return false;
			
			String current_prefix = (String)nameSpaceVsPrefix.get(ns);
			String given_prefix = nsPrefixMap.get(ns);
			
			if(given_prefix == null)
				return false;
			
			if(!given_prefix.equals(current_prefix))
				return false;
		}
		return true;
	}
	
	private transient IROMObject parent;
	
	private LinkedHashMap prefixVsNameSpace = null;
	private LinkedHashMap nameSpaceVsPrefix = null;
	private String schemaName = null;
}
