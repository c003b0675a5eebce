package com.sap.brms.rulesedit.helper;

import com.sap.brms.rulesedit.RulesEditAPIException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class for Maintaining Resources that are Ordered by the Insertion Order.
 */

public class OrderedResourceManager implements Serializable {
    /**
     * Maps each resource type to its own ObjectManager. A manager is created on the first put for
     * that type.
     */
    private Map resources = new HashMap(10);

    /**
     * Puts the resource in the given resource type category.
     * 
     * @param resourceType,
     *            category of the resource
     * @param key,
     *            key of the resource
     * @param instance,
     *            resource
     */
    public synchronized void putResource(String resourceType, Object key,
                    Object instance) throws RulesEditAPIException {
        if (resourceType == null) {
            throw new RulesEditAPIException("Resource Type is null");
        } // end of if ()

        ObjectManager objManager = (ObjectManager) resources.get(resourceType);
        if (objManager == null) {
            objManager = new ObjectManager();
            resources.put(resourceType, objManager);
        } // end of if ()

        // An existing key keeps its position and only its value is replaced. A new key is appended
        // at the end.
        objManager.put(key, instance);
    }

    /**
     * Puts the resource in the given resource type category at the given
     * position.
     * 
     * @param resourceType,
     *            category of the resource
     * @param key,
     *            key of the resource
     * @param instance,
     *            resource
     * @param index,
     *            position of the resource
     */
    public synchronized void putResource(String resourceType, Object key,
                    Object instance, int index) throws RulesEditAPIException {
        if (resourceType == null) {
            throw new RulesEditAPIException("Resource Type is null");
        } // end of if ()

        ObjectManager objManager = (ObjectManager) resources.get(resourceType);
        if (objManager == null) {
            objManager = new ObjectManager();
            resources.put(resourceType, objManager);
        } // end of if ()

        // An existing key is moved to the given index rather than duplicated.
        objManager.put(key, instance, index);
    }

    /**
     * Gets the resource associated with key from the given resource type
     * category.
     * 
     * @param resType,
     *            category of the resource
     * @param key,
     *            key of the resource
     * @return Object, instance of the resource
     */

    public synchronized Object getResource(String resType, Object key) {
        // An unknown type and an unknown key both yield null, so a stored null value cannot be
        // told apart from absence.
        ObjectManager objManager = (ObjectManager) resources.get(resType);
        if (objManager == null) {
            return null;
        } else {
            return objManager.get(key);
        } // end of if-else
    }

    public synchronized List getAllKeys(String resourceType) {
        ObjectManager objManager = (ObjectManager) resources.get(resourceType);
        if (objManager == null) {
            return new ArrayList();
        } // end of if ()
        // The keys are copied so callers cannot change the internal order. An unknown type gives a
        // new empty list.
        List allKeys = objManager.getKeys();
        List userList = new ArrayList();
        Iterator it = allKeys.iterator();
        while (it.hasNext()) {
            userList.add(it.next());
        }
        return userList;
    }

    /**
     * keys and objects are parallel lists: the value for keys[i] is objects[i]. Every change must
     * update both at the same index. Keys match by equals(), using a linear search.
     */
    private class ObjectManager implements Serializable {
        List keys = new ArrayList();

        List objects = new ArrayList();

        public void put(Object key, Object object) {
            int index = keys.indexOf(key);
            if (index != -1) {
                objects.set(index, object);
            } else {
                keys.add(key);
                objects.add(object);
            } // end of else
        }

        public void put(Object key, Object object, int pos) {
            int index = keys.indexOf(key);
            if (index != -1) {
                // The key is removed first so that pos refers to the shortened list. For example,
                // [a,b,c] with put(a, x, 5) becomes [b,c,a]. A negative pos makes ArrayList.add
                // throw IndexOutOfBoundsException.
                objects.remove(index);
                keys.remove(index);
                if (pos > keys.size()) {
                    pos = keys.size();
                }
                keys.add(pos, key);
                objects.add(pos, object);

            } else {
                int size = keys.size();
                // A position past the end is clamped, so the key is appended.
                if (pos > size) {
                    pos = size;
                }
                keys.add(pos, key);
                objects.add(pos, object);
            } // end of else
        }

        public Object get(Object key) {
            int index = keys.indexOf(key);
            if (index != -1) {
                return objects.get(index);
            } else {
                return null;
            } // end of else
        }

        public Object remove(Object key) {
            int index = keys.indexOf(key);
            if (index != -1) {
                // This removes the first equal key, which is the one found at index.
                keys.remove(key);
                return (objects.remove(index));
            } else {
                return null;
            } // end of else
        }

        public Object remove(int pos) {
            keys.remove(pos);
            return (objects.remove(pos));
        }

        public List getKeys() {
            return keys;
        }

        public List getObjects() {
            return objects;
        }
    }
}
