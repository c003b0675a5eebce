package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.SharedResourceEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to hold the namespace and prefixes. It does not modify the namespace
 * table directly.
 * 
 */
public class NameSpacePrefixHolder implements Serializable {

	private static final long serialVersionUID = 8135709423052325760L;
	/**< Serialization id */

	private NameSpaceTable nsTable = null;/**< name space table */

	private List<String> availableNamespaces;/**< list of available namespaces */

	private Map<String, String> namespaceVsPrefixMap;/**< map storing name space to prefix relation */

	public static final String NAMESPACE_FREFIX_APPENDER = "ns";/**< prefix appender */

	/**
	 * Well-known namespaces get fixed prefixes. The map is static and shared by all holders.
	 */
	private static Map<String, String> defaultNameSpacePrefixMap = new HashMap<String, String>();/**< default name space mappings to prefices */

	static {
		defaultNameSpacePrefixMap.put("http://www.w3.org/2001/XMLSchema", "xs");
		defaultNameSpacePrefixMap.put(
				"http://www.w3.org/2001/XMLSchema-instance", "xsi");
		defaultNameSpacePrefixMap.put(
				"http://schemas.xmlsoap.org/soap/encoding/", "soapenc");
		defaultNameSpacePrefixMap.put("http://www.w3.org/ns/wsdl", "wsdl");
		defaultNameSpacePrefixMap.put(
				"http://www.w3.org/ns/wsdl-instance", "wsdli");
		defaultNameSpacePrefixMap.put("http://www.w3.org/ns/wsdl-extensions",
				"wsdlx");
		defaultNameSpacePrefixMap.put("http://www.w3.org/ns/wsdl/rpc", "wrpc");
		defaultNameSpacePrefixMap.put("http://www.w3.org/ns/wsdl/soap", "wsoap");
		defaultNameSpacePrefixMap.put("http://www.w3.org/ns/wsdl/http", "whttp");
		defaultNameSpacePrefixMap.put("http://www.w3.org/2002/07/wsdl", "wsdl12");
		defaultNameSpacePrefixMap.put("http://www.w3.org/2002/07/wsdl/soap12",	"soap12");
		defaultNameSpacePrefixMap.put("http://www.w3.org/2002/07/wsdl/http",	"whttp1");
		defaultNameSpacePrefixMap.put("http://www.w3.org/2002/07/wsdl/mime",	"wmime1");
		defaultNameSpacePrefixMap.put("sap.com/glx", "glx");
		defaultNameSpacePrefixMap.put("http://www.w3.org/XML/1998/namespace", "xml98");
	}

	/**
	 * constructor for NameSpacePrefixHolder. It takes the shared resource as
	 * input
	 * 
	 * @param sharedRes
	 */
	public NameSpacePrefixHolder(SharedResourceEntry sharedRes) {
		Ruleset romSharedRes = ((SharedResourceEntryImpl) sharedRes)
				.getSharedResource();
		nsTable = romSharedRes.getNameSpaceTable();
		init();
	}

	/**
	 * method to intialize the local objects with the name space prefix
	 * information derived from nsTable
	 */
	public void init() {
		// Rebuilding discards namespaces added to this holder since the last init. The namespace
		// table itself is never changed.
		availableNamespaces = new ArrayList<String>();
		namespaceVsPrefixMap = new HashMap<String, String>();
		if (nsTable == null) {
			// initialize empty
			return;
		}
		Map<String, QRNameSpaceMapping> schemaNameVsNsMap = nsTable
				.getSchemaNameVsNameSpaceMappings();
		// The holder is filled only when the table has exactly one schema mapping. With none or
		// several it stays empty.
		if (schemaNameVsNsMap.size() == 1) {
			// we will operate only if the map contains only one mapping
			QRNameSpaceMapping nsMapping = schemaNameVsNsMap
					.values().iterator().next();
			Map<String, String> nsVsPrefix = nsMapping.getNameSpaceVsPrefix();
			Set<String> namespaces = nsVsPrefix.keySet();
			Iterator<String> nsItr = namespaces.iterator();
			while (nsItr.hasNext()) {
				String ns = nsItr.next();
				availableNamespaces.add(ns);
				String prefix = nsVsPrefix.get(ns);
				namespaceVsPrefixMap.put(ns, prefix);
			}
		}
	}

	/**
	 * Gives the list of available namespaces
	 * 
	 * @return
	 */
	public List<String> getNameSpaces() {
		// The live list is returned, so changes made by callers affect this holder.
		return availableNamespaces;
	}

	/**
	 * Gives the value for this namespace, returns null if no prefix found
	 * 
	 * @param nameSpace
	 * @return
	 */
	public String getPrefixForNameSpace(String nameSpace) {
		return namespaceVsPrefixMap.get(nameSpace);
	}

	/**
	 * Method to add a new namespace to this holder. The prefix is taken from
	 * the predefined namespaces or generated.
	 * 
	 * @param newNamespace
	 */
	public void addNameSpace(String newNamespace) {
		// a null namespace is ignored
		if (newNamespace == null) {
			return;
		}
		// A namespace that is already present keeps its prefix. A repeated call does nothing.
		if (!availableNamespaces.contains(newNamespace)) {
			availableNamespaces.add(newNamespace);
			List<String> availablePrefixes = new ArrayList<String>(0);
			// Add the prefix to this available prefixes - and then set the
			// prefix
			for (int i = 0; i < availableNamespaces.size(); i++) {
				String ns = availableNamespaces.get(i);
				availablePrefixes.add(getPrefixForNameSpace(ns));
			}
			// A predefined prefix is taken without checking whether another namespace already uses
			// it.
			String tempPrefix = getPrefixForPredefinedNameSpaces(newNamespace);
			if (tempPrefix == null) {
				boolean found = true;
				// Generated prefixes count up from ns1. If ns1 and ns2 are taken, the loop stops
				// at count 3, giving "ns3".
				int count = 1;
				tempPrefix = NAMESPACE_FREFIX_APPENDER + count;
				while (found) {
					if (availablePrefixes.contains(tempPrefix)) {
						count++;
						tempPrefix = NAMESPACE_FREFIX_APPENDER + count;
					} else {
						found = false;
					}
				}
			}
			namespaceVsPrefixMap.put(newNamespace, tempPrefix);
		}
	}

	/**
	 * Method to add a new namespace with the given prefix to this holder.
	 * 
	 * @param newNamespace
	 */
	public void addNameSpace(String newNamespace, String prefix) {
		// a null namespace is ignored
		if (newNamespace == null) {
			return;
		}
		// A null or blank prefix falls back to a predefined or generated one.
		if (prefix == null || prefix.trim().length() == 0) {
			addNameSpace(newNamespace);
			return;
		}
		// Check if there is already another value added to this
		// Check if it both the namespace and prefix combination exists - then
		// do not do anything
		boolean nsExists = false;
		boolean nsPrefixExists = false;

		nsExists = namespaceVsPrefixMap.containsKey(newNamespace);

		nsPrefixExists = namespaceVsPrefixMap.containsValue(prefix);

		// An existing namespace is never given a new prefix, whether the requested prefix matches
		// or not.
		if (nsExists) {
			String existingPrefix = namespaceVsPrefixMap
					.get(newNamespace);
			if (nsPrefixExists) {
				if (prefix.equals(existingPrefix)) {
					// both namespace and prefix exists - nothing to do
					return;
				}
			}
		} else {
			// Namespace does not exist
			if (!nsPrefixExists) {
				// This is a new col combiantion.
				namespaceVsPrefixMap.put(newNamespace, prefix);
				availableNamespaces.add(newNamespace);
			}
			// A new namespace whose prefix is already used by another namespace is dropped without
			// notice.
			return;
		}
	}

	private String getPrefixForPredefinedNameSpaces(String nameSpace) {
		return defaultNameSpacePrefixMap.get(nameSpace);
	}

}
