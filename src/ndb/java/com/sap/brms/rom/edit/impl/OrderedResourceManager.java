package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.RuleEditorException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class meant to be used for managing resource
 * intensive operations. The resources can be categorized
 * by user defined keys. Example:
 * 
 *  OrderedResourceManager rm = new OrderedResourceManager();
 *  rm.putResource("WorkbenchImages", "Add_IMG", anImage1);
 *  rm.putResource("WorkbenchImages", "Remove_IMG", anImage2);
 *  rm.putResource("StaticATCObjectHolder", "Workbench_ATCObject", anObject);
 *  
 * There will be two kinds of categories in this example, one 
 * for images and the other one for Objects that are being cached.
 *  
 *
 */
public class OrderedResourceManager implements Serializable {
	/*resources -> (Resource Type, [List -> (List[keys]), List[value]]) --> (String, List)*/
	/** holds all the resources under their distinct categories */
	private Map resources = new HashMap(10);
	
	/**
	 * constructor
	 */
	public OrderedResourceManager()
	{
		
	}
	
	/**
	 * sets the resource for the key in the specified category id.
	 * @param type - category under which the resource should be added
	 * @param key - key for this resource
	 * @param instance - value to be added as resource
	 * @throws RuleEditorException
	 */
	public synchronized void putResource( String type, Object key, Object instance ) throws RuleEditorException
	{
		// A null category is rejected, but a null key is allowed, because ArrayList.indexOf
		// handles null.
		if( type == null )
			throw new RuleEditorException("ResourceType can not be null");
		// Categories are created on the first put into them.
		ObjectManager manager = (ObjectManager) resources.get(type);
		if( manager == null )
		{
			manager = new ObjectManager();
			resources.put(type, manager );
		}
		// An existing key keeps its position and only its value changes. A new key is appended, so
		// keys stay in insertion order.
		manager.put( key, instance );
	}
	
	/**
	 * Retrieves the resource for the key from the specified category
	 * @param type - category under which the resource is present
	 * @param key - Key to recover the resource under this category
	 * @return returns Resource if present. Will return null if not present
	 */
	public synchronized Object getResource( String type, Object key )
	{
		// Null is returned for an unknown category, a missing key and a stored null value alike.
		ObjectManager manager = (ObjectManager) resources.get(type);
		if( manager == null )
			return null;
		return manager.get(key);
	}
	
	/**
	 * Delete the entire category and cached(or stored resources)
	 * @param type - category to be cleared
	 */
	public synchronized void clearResources( String type )
	{
		resources.remove(type);
	}
	
	/**
	 * Delete the entire resources in all categories
	 */
	public synchronized void clearAllResources()
	{
		resources.clear();
	}

	/**
	 * Returns all the keys corresponding to the specified category
	 * @param resourceType - category for which the keys have to be returned
	 * @return returns the keys present corresponding to the specified category
	 */
	public synchronized List getAllKeys( String resourceType )
	{
		ObjectManager manager = (ObjectManager) resources.get(resourceType);
		if( manager == null )
			return new ArrayList();
		List allKeys = manager.getKeys();
		// Callers get a copy, so changing the returned list does not change the manager.
		List userList = new ArrayList();
		Iterator iterator = allKeys.iterator();
		while (iterator.hasNext())
			userList.add(iterator.next());
		return userList;
	}
	
	/**
	 * To get the reference to the list of keys corresponding to the specified category
	 * @param resourceType
	 * @return the key list itself, or null if the category is not present
	 */
	public synchronized List getKeysReference( String resourceType )
	{
		// This returns the live key list, not a copy. Callers must not add or remove
		// entries through it, because the object list would no longer line up with it.
		ObjectManager manager = (ObjectManager) resources.get(resourceType);
		if( manager == null )
			return null;
		return manager.keys;
	}
	
	/**
	 * Removes the resource from the specified category.
	 * @param type - category from which the resource has to be removed
	 * @param key - key of the resource which has to be deleted
	 * @return returns the resource object which has been deleted from the cagetory
	 */
	public synchronized Object removeResource( String type, Object key )
	{
		ObjectManager manager = (ObjectManager) resources.get(type);
		if( manager == null )
			return null;
		return manager.remove(key);
	}
	
	/**
	 * Removes the resource at the specified index from the category.
	 * Can be used when for removing from the list of keys
	 * @param type
	 * @param index
	 * @return the removed resource, or null if the category is not present
	 */
	public synchronized Object removeResource( String type, int index )
	{
		ObjectManager manager = (ObjectManager) resources.get(type);
		if( manager == null )
			return null;
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.
		return manager.remove(index);
	}

	/**
	 * Utility class which manages two parallel list.
	 * One is for holding the keys that are being added.
	 * Other one is to hold the resources against these keys.
	 *
	 */
	private static class ObjectManager implements Serializable {
		/**
		 * keys and objects are parallel lists of equal size: the key at index i owns the object at
		 * index i.
		 */
		List keys = new ArrayList();
		List objects = new ArrayList();
		
		public ObjectManager()
		{
			
		}
		
		public void put( Object key, Object object )
		{
			// Keys are matched by equals with a linear search.
			int keyIndex = keys.indexOf(key);
			if( keyIndex != -1 )
				objects.set( keyIndex, object );
			else
			{
				keys.add(key);
				objects.add(object);
			}
		}
		
		public void put( Object key, Object object, int index )
		{
			// An existing key is removed first and then reinserted at index, counted in the
			// shortened list. For example, [a,b,c] with put(a,x,2) gives [b,c,a]. Only a new key
			// has its index clamped to the end.
			int keyIndex = keys.indexOf(key);
			if( keyIndex != -1 )
			{
				objects.remove(keyIndex);
				keys.remove(keyIndex);
				keys.add(index,key);
				objects.add(index,object);
			}
			else
			{
				int size = keys.size();
				if( index > size )
					index = size;
				keys.add(index,key);
				objects.add(index,object);
			}
		}
		
		public Object get( Object key )
		{
			int keyIndex = keys.indexOf(key);
			if( keyIndex != -1 )
				return objects.get(keyIndex);
			return null;
		}
		
		public Object remove( Object key )
		{
			int keyIndex = keys.indexOf(key);
			if( keyIndex != -1 )
			{
				// This removes the first equal key, which sits at keyIndex, so both lists stay
				// aligned. The static type Object selects remove(Object) even for Integer keys.
				keys.remove(key);
				return objects.remove(keyIndex);
			}
			return null;
		}
		
		public Object remove( int index )
		{
			// This removes by position from both lists, keeping them paired.
			keys.remove(index);
			return objects.remove(index);
		}
		
		public List getKeys()
		{
			return keys;
		}
		
		public List getObjects()
		{
			return objects;
		}
	}
}
