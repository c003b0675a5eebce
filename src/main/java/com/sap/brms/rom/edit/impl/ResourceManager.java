/*
 * Keeps objects in a two-level map, from a type string to an inner map from a name or key to the
 * instance. Every public method is synchronized on the instance, so calls on one manager run one
 * at a time. The String and Object overloads share the same inner maps: putResource("rule", "r1",
 * x) followed by getResource("rule", "r1") returns x.
 */
package com.sap.brms.rom.edit.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ResourceManager implements Serializable {

    /**
     * Outer map from type to inner HashMap; each inner map is created by putResource on first use
     * of its type.
     */
    private Map resources = new HashMap(10);

    /**
     * Putting the same type and name again replaces the earlier instance.
     */
    public synchronized void putResource(String type,String name, Object instance) {
        if (resources == null) {
            resources = new HashMap(5);
        }

        Map instancesMap = (Map)resources.get(type);

        if (instancesMap == null) {
            instancesMap = new HashMap(5);
            resources.put(type, instancesMap);
        }
        instancesMap.put(name,instance);

    }
    public synchronized void putResource(String type,Object key, Object instance) {
        if (resources == null) {
            resources = new HashMap(5);
        }

        Map instancesMap = (Map)resources.get(type);

        if (instancesMap == null) {
            instancesMap = new HashMap(5);
            resources.put(type, instancesMap);
        }
        instancesMap.put(key,instance);

    }

    /**
     * Returns null both when the type has no inner map and when the name is absent.
     */
    public synchronized Object getResource(String type,String name) {
        if (resources == null) {
            return null;
        }

        Map instancesMap = (Map)resources.get(type);

        if (instancesMap == null) {
            return null;
        } else {
            return instancesMap.get(name);
        }
    }

    public synchronized Object getResource(String type,Object key) {
        if (resources == null) {
            return null;
        }

        Map instancesMap = (Map)resources.get(type);

        if (instancesMap == null) {
            return null;
        } else {
            return instancesMap.get(key);
        }
    }
    /**
     * Returns the outer map itself, not a copy, so changes through it alter the stored resources.
     */
    public synchronized Map getResourceMap() {
        return  (resources);
    }

    public synchronized void clearAllResources() {
        resources.clear();
    }

    /**
     * A known type gives its live inner map; an unknown type gives a new empty map that is not
     * stored, so entries added to it are not kept.
     */
    public synchronized Map getResources(String resourceType)
    {
    	Map map=(HashMap)resources.get(resourceType);
    	if (map==null) {
			map = new HashMap();
		}
    	return map;
    }

    /**
     * Removes a resource for the specified type
     */
    public synchronized Object removeResource(String type, String name) {
    	// Removing the last name of a type leaves its empty inner map in place.
    	Map instanceMap = (Map)resources.get(type);

        if (instanceMap == null) {
        	return null;
        }
        return instanceMap.remove(name);
    }
    public synchronized Object removeResource(String type, Object key) {
    	Map instanceMap = (Map)resources.get(type);

        if (instanceMap == null) {
        	return null;
        }
        return instanceMap.remove(key);
    }
}
