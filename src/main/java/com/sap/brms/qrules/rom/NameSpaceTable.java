/*
 * Keeps namespace mappings keyed by their schema name, in insertion order, together with a link to
 * a parent object. Callers add, look up, remove or clear mappings by schema name. Merge folds
 * another table in: schemas missing here get copies of the incoming mappings, and shared ones are
 * merged through QRNameSpaceMapping.merge. Clone and merge store clones of the other table's
 * mappings rather than the mapping objects themselves, and equals compares two tables schema by
 * schema.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NameSpaceTable implements IROMObject {

	private Map schemaVsnameSpaceMapping = null;
	/**
	 * Excluded from default serialization; super.clone copies the reference, so a clone keeps the
	 * same parent.
	 */
	private transient IROMObject parent;

	public NameSpaceTable() {
		schemaVsnameSpaceMapping = new LinkedHashMap();

	}

	public IROMObject getParent() {
		return parent;
	}

	public void setParent(IROMObject parent) {
		this.parent = parent;
	}

	/**
	 * Replaces the map that super.clone shallow-copied with a fresh one, then re-adds a clone of
	 * each mapping through addNameSpaceMapping, so the copy keeps the same keys and order without
	 * sharing mapping objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		NameSpaceTable nstable = (NameSpaceTable) super.clone();
		nstable.schemaVsnameSpaceMapping = new LinkedHashMap();
		Collection values = schemaVsnameSpaceMapping.values();
		List nameSpaceMappings = new ArrayList();
		nameSpaceMappings.addAll(values);
		for (int i = 0; i < nameSpaceMappings.size(); i++) {
			QRNameSpaceMapping mapping = (QRNameSpaceMapping) nameSpaceMappings
					.get(i);
			QRNameSpaceMapping clonedMapping = (QRNameSpaceMapping) mapping
					.clone();
			nstable.addNameSpaceMapping(clonedMapping);
		}
		return nstable;
	}

	/**
	 * Returns the live map, so changes made through it change this table.
	 */
	public Map getSchemaNameVsNameSpaceMappings() {
		return schemaVsnameSpaceMapping;
	}

	/**
	 * A mapping whose schema name matches an existing key replaces the old entry, and the key
	 * keeps its original position in the order.
	 */
	public void addNameSpaceMapping(QRNameSpaceMapping nameSpaceMapping) {
		if (nameSpaceMapping == null) {
			throw new IllegalArgumentException(
					"QRNameSpaceMapping must not be null");
		}
		String schemaName = nameSpaceMapping.getSchemaName();
		schemaVsnameSpaceMapping.put(schemaName, nameSpaceMapping);
	}

	public QRNameSpaceMapping getNameSpaceMapping(String schemaName) {
		return (QRNameSpaceMapping) schemaVsnameSpaceMapping.get(schemaName);
	}

	public void removeNameSpaceMapping(String schemaName) {
		schemaVsnameSpaceMapping.remove(schemaName);
	}

	public void clearNameSpaceMappings() {
		schemaVsnameSpaceMapping.clear();
	}

	/**
	 * Merging null or the table itself does nothing. If cloning an incoming mapping fails, the
	 * stack trace is printed and that schema is skipped.
	 */
	public void merge(NameSpaceTable table) {
		if (table == null || table == this) {
			return;
		}
		Map schemaVsnsMappingtoMerge = table.getSchemaNameVsNameSpaceMappings();
		String schemaName;
		Iterator it = schemaVsnsMappingtoMerge.keySet().iterator();
		while (it.hasNext()) {
			schemaName = (String) it.next();
			QRNameSpaceMapping currentMapping = getNameSpaceMapping(schemaName);
			QRNameSpaceMapping namespaceMappingToMerge = (QRNameSpaceMapping) schemaVsnsMappingtoMerge
					.get(schemaName);
			if (currentMapping == null) {
				try {
					schemaVsnameSpaceMapping.put(new String(schemaName),
							(QRNameSpaceMapping) namespaceMappingToMerge
									.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			} else {
				currentMapping.merge(namespaceMappingToMerge);
			}
		}

	}

	public boolean equals(Object obj) {
		if (obj instanceof NameSpaceTable) {
			NameSpaceTable nsTable = (NameSpaceTable) obj;

			Map schemaVsNsMap = nsTable.getSchemaNameVsNameSpaceMappings();

			// Once the sizes match, each key of this table mapping to an equal value in the other
			// is enough for both to hold the same schemas.
			if (schemaVsNsMap.size() != schemaVsnameSpaceMapping.size()) {
				return false;
			}

			Set keys = schemaVsnameSpaceMapping.keySet();

			String schemaName;
			QRNameSpaceMapping currentNsMap;
			QRNameSpaceMapping givenNsMap;

			for (Iterator keyItr = keys.iterator(); keyItr.hasNext();) {

				schemaName = (String) keyItr.next();

				if (schemaVsNsMap.containsKey(schemaName) == false) {
					return false;
				} else {
					currentNsMap = (QRNameSpaceMapping) schemaVsnameSpaceMapping
							.get(schemaName);
					givenNsMap = (QRNameSpaceMapping) schemaVsNsMap
							.get(schemaName);

					if (givenNsMap == null || !givenNsMap.equals(currentNsMap)) {
						return false;
					}
				}
			}

			return true;
		} else {
			return false;
		}

	}
}
