/*
 * Holds string settings for XSD alias generation in a key-value map. Callers pass one of the key
 * constants to set and get. Some keys take the paired value constants, such as CREATE_OPTION with
 * "0" or "1".
 */
package com.sap.brms.rom.edit;

import java.util.HashMap;
import java.util.Map;

public class XSDAliasGenProperties {
    /**
     * This value is not stored in the map, so get(XPATH_RECURSION_LIMIT) returns null until it is
     * set.
     */
    public final static String DEFAULT_XPATH_RECURSION_LIMIT = "3";

    //For including namespace prefix when referring to xml properties
    public final static String INCLUDE_NAMESPACE_PREFIX = "namespace_prefix";
    public final static String XPATH_RECURSION_LIMIT = "xpath_limit";
    public final static String VISIBILITY_ADDCHILDELEMENT = "addchildelement_visible";
    public final static String VISIBILITY_GETXMLELEMENT = "getxmlelement_visible";
    public final static String VISIBILITY_SIZE = "size_visible";
    public final static String CREATE_OPTION = "create_option";
    /**
     * RELOAD_OPTION reuses the same "0" and "1" strings, so the key decides what a value means.
     */
    public final static String CREATE_DEFAULT_XPATH_ALIASES = "0";
    public final static String CREATE_NO_XPATH_ALIASES = "1";
    public final static String RELOAD_OPTION = "reload_option";
    public final static String VALIDATE_AND_REMOVE_INVALID_ALIASES = "0";
    public static final String REMOVE_AND_RECREATE_XPATH_ALIASES = "1";
    public static final String ALIASES_TYPE_TO_CREATE = "aliases_type";
    public static final String SIMPLE_ALIASES = "simple";
    public static final String COMPLEX_ALIASES = "complex";
    public static final String ALL_ALIASES = "ALL";
    private Map<String, String> propValueMap = new HashMap<String, String>();

    public XSDAliasGenProperties() {
    }

    public void set(String property, String value) {
        propValueMap.put(property, value);
    }

    public String get(String property) {
        // Returns null for a key that was never set or has been cleared; a repeated set on the
        // same key replaces the earlier value.
        String value = propValueMap.get(property);
        return value;
    }

    public void clear() {
        propValueMap.clear();
    }
}
