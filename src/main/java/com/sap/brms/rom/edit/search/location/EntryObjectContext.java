/*
 * Stores one entry object per class key, so callers can put and look up entries by class and merge
 * all entries from another context into this one.
 */
package com.sap.brms.rom.edit.search.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryObjectContext {
	
	private Map<Class<?>,Object> entriesMap = new HashMap<Class<?>,Object>();
	
	public void put(Class<?> clazz, Object entryObject) {
		entriesMap.put(clazz, entryObject);
	}
	
	public Object getEntryObject(Class<?> clazz) {
		return entriesMap.get(clazz);
	}
	
	/**
	 * Builds a new list of the current keys, in the map's iteration order, which HashMap leaves
	 * unspecified.
	 */
	public List<Class<?>> getAllKeys() {
		List<Class<?>> keyList = new ArrayList<Class<?>>();
		for (Iterator<Class<?>> itr = entriesMap.keySet().iterator(); itr.hasNext();) {
			keyList.add(itr.next());
		}
		return keyList;
	}
	
	/**
	 * Copies every entry from the given context; a key that already exists here is overwritten
	 * with the other context's value.
	 */
	public void putAll(EntryObjectContext context) {
		List<Class<?>> keyList = context.getAllKeys();
		for (Class<?> clazz : keyList) {
			entriesMap.put(clazz, context.getEntryObject(clazz));
		}
	}
	
	@Override
	public String toString() {
		return entriesMap.toString();
	}
}
