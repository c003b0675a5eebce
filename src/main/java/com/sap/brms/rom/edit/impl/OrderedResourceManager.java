/*
 * Stores resources grouped by a type string and keeps each group's entries in an explicit order,
 * as two parallel lists of keys and objects held by an inner manager. A group is created on its
 * first put and dropped whole by the clear methods. Callers add, look up, reposition, swap, sort
 * or remove entries by key or by position. Every public method synchronizes on this instance, and
 * sortKeys re-enters that lock through its nested calls. The getAll methods return copies, while
 * the reference getters expose the live lists.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderedResourceManager implements Serializable
{
	/**
	 * Maps each resource type to its ObjectManager. Within one manager, index i of keys and index
	 * i of objects belong to the same entry, and each method here that edits one list edits the
	 * other at the same position.
	 */
	private Map resources;

	public OrderedResourceManager()
	{
		resources = new HashMap(10);
	}

	public synchronized void putResource(String resourceType, Object key, Object resource) throws RuleEditorException
	{
		if (resourceType == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ResourceType" });
		}
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			objMgr = new ObjectManager();
			resources.put(resourceType, objMgr);
		}
		// An existing key has its object replaced in place and keeps its position; a new key is
		// appended at the end.
		objMgr.put(key, resource);
	}

	public synchronized void putResource(String resourceType, Object key, Object resource, int index)
			throws RuleEditorException
	{
		if (resourceType == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ResourceType" });
		}
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			objMgr = new ObjectManager();
			resources.put(resourceType, objMgr);
		}
		objMgr.put(key, resource, index);

	}

	public synchronized void swapResources(int resPos1, int resPos2, String resourceType) throws RuleEditorException
	{
		if (resourceType == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ResourceType" });
		}
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] { "Entities",
					resourceType, "resources" });
		}

		// Keys are swapped first and then objects, using the old value that set returns. With keys
		// [a,b,c] and positions 0 and 2, a is written to 2 and returns c, then c goes to 0, giving
		// [c,b,a]. A position outside the list throws IndexOutOfBoundsException.
		Object key = objMgr.keys.get(resPos1);
		key = objMgr.keys.set(resPos2, key);
		objMgr.keys.set(resPos1, key);
		Object obj = objMgr.objects.get(resPos1);
		obj = objMgr.objects.set(resPos2, obj);
		objMgr.objects.set(resPos1, obj);

	}

	public synchronized Object getResource(String resourceType, Object key)
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return null;
		}
		return objMgr.get(key);
	}

	public synchronized void clearResources(String resourceType)
	{
		resources.remove(resourceType);
	}

	public synchronized void clearAllResources()
	{
		resources.clear();
	}

	/**
	 * Concatenates the key copies of each group. Groups come in HashMap iteration order, so the
	 * order across types is unspecified, though each group keeps its own order.
	 */
	public synchronized List getAllKeysInThisResource()
	{
		ArrayList list = new ArrayList();
		Iterator it = resources.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String keyType = (String) entry.getKey();
			list.addAll(getAllKeys(keyType));
		}
		return list;
	}

	protected synchronized List getAllObjectsInThisResource()
	{
		ArrayList list = new ArrayList();
		Iterator it = resources.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String keyType = (String) entry.getKey();
			list.addAll(getAllObject(keyType));
		}
		return list;
	}

	public synchronized List getAllKeys(String resourceType)
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return new ArrayList();
		}
		// The live list is copied so callers can change the result without touching the stored
		// order; an unknown type yields an empty list rather than null.
		List list = objMgr.getKeys();
		List retList = new ArrayList();
		Iterator it = list.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			retList.add(obj);
		}
		return retList;
	}

	/**
	 * Hands out the live list; any change through it bypasses the lock and must keep keys and
	 * objects aligned.
	 */
	public synchronized List getKeysReference(String resourceType)
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return null;
		}
		return objMgr.keys;
	}

	public synchronized List getObjectReference(String resourceType)
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return null;
		}
		return objMgr.objects;
	}

	public synchronized List getAllObject(String resourceType)
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return new ArrayList();
		}
		List list = objMgr.getObjects();
		List retList = new ArrayList();
		Iterator it = list.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			retList.add(obj);
		}
		return retList;

	}

	public synchronized Object setResourceAt(String resourceType, Object key, Object resource, int pos)
	{

		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			objMgr = new ObjectManager();
			resources.put(resourceType, objMgr);
		}
		// A position equal to the size appends. A position beyond the size stores nothing and
		// returns null. A position below the size overwrites the key and object there and returns
		// the old object. With 3 entries, pos 3 appends, pos 5 is ignored and pos 1 replaces the
		// second entry.
		if (pos == objMgr.getKeys().size())
		{
			objMgr.keys.add(key);
			objMgr.objects.add(resource);
			return null;
		}
		else if (pos > objMgr.getKeys().size())
		{
			return null;
		}
		else
		{
			objMgr.keys.set(pos, key);
			Object result = objMgr.objects.set(pos, resource);
			return result;
		}
	}

	public synchronized void reorderResourceTo(String resourceType, Object key, int pos)
	{

		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return;
		}
		// Removing the key first shifts later entries down, so pos is measured against the shorter
		// list, and any pos at or past its size appends. If the key was absent or mapped to null,
		// the key itself is stored as the object.
		Object object = objMgr.remove(key);
		if (pos >= objMgr.keys.size())
		{
			objMgr.keys.add(key);
			if (object != null)
			{
				objMgr.objects.add(object);
			}
			else
			{
				objMgr.objects.add(key);
			}
		}
		else
		{
			objMgr.keys.add(pos, key);
			if (object != null)
			{
				objMgr.objects.add(pos, object);
			}
			else
			{
				objMgr.objects.add(pos, key);
			}
		}
	}

	public synchronized Object removeResource(String resourceType, Object key)
	{

		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return null;
		}
		return objMgr.remove(key);
	}

	public synchronized Object removeResource(String resourceType, int index)
	{

		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return null;
		}
		return objMgr.remove(index);
	}

	/**
	 * Sorts a copy of the keys and gathers each key's object by lookup. It then clears the group
	 * and re-puts the pairs, so the list positions follow the comparator.
	 */
	public synchronized void sortKeys(String resourceType, Comparator c) throws RuleEditorException
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return;
		}
		List list = objMgr.getKeys();
		Object[] keys = list.toArray();
		Arrays.sort(keys, c);
		list = Arrays.asList(keys);
		List object = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			object.add(getResource(resourceType, list.get(i)));
		}
		clearResources(resourceType);
		for (int i = 0; i < list.size(); i++)
		{
			putResource(resourceType, list.get(i), object.get(i));
		}
		return;
	}

	public synchronized void sortKeys(String resourceType) throws RuleEditorException
	{
		ObjectManager objMgr = (ObjectManager) resources.get(resourceType);
		if (objMgr == null)
		{
			return;
		}
		List list = objMgr.getKeys();
		Object[] keys = list.toArray();
		// Natural ordering needs the keys to be mutually Comparable; otherwise Arrays.sort throws
		// ClassCastException.
		Arrays.sort(keys);
		list = Arrays.asList(keys);
		List object = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			object.add(getResource(resourceType, list.get(i)));
		}
		clearResources(resourceType);
		for (int i = 0; i < list.size(); i++)
		{
			putResource(resourceType, list.get(i), object.get(i));
		}

		return;

	}

	/**
	 * Holds one group as parallel keys and objects lists; lookups are linear scans that use equals
	 * through indexOf.
	 */
	private class ObjectManager implements Serializable
	{
		List keys;
		List objects;

		public ObjectManager()
		{
			keys = new ArrayList();
			objects = new ArrayList();
		}

		public void put(Object key, Object object)
		{
			int index = keys.indexOf(key);
			if (index != -1)
			{
				objects.set(index, object);
			}
			else
			{
				keys.add(key);
				objects.add(object);
			}
		}

		/**
		 * An existing key is removed from both lists and reinserted at index, which is not clamped
		 * here and so must fit the shortened list. For example, keys [a,b,c] with put(b,X,0)
		 * become [b,a,c]. For a new key, an index past the size is clamped to the size, so index 9
		 * on 3 entries appends.
		 */
		public void put(Object key, Object object, int index)
		{
			int ind = keys.indexOf(key);
			if (ind != -1)
			{
				objects.remove(ind);
				keys.remove(ind);
				keys.add(index, key);
				objects.add(index, object);
			}
			else
			{
				int size = keys.size();
				if (index > size)
				{
					index = size;
				}
				keys.add(index, key);
				objects.add(index, object);
			}
		}

		public Object get(Object key)
		{
			int index = keys.indexOf(key);
			if (index != -1)
			{
				return objects.get(index);
			}
			return null;
		}

		public Object remove(Object key)
		{
			int index = keys.indexOf(key);

			if (index != -1)
			{
				keys.remove(key);
				return objects.remove(index);
			}
			return null;
		}

		/**
		 * An out-of-range index throws from keys.remove before objects is touched.
		 */
		public Object remove(int index)
		{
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
