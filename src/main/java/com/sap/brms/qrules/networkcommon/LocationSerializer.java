package com.sap.brms.qrules.networkcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Serialization for Locations, providing means to Serialize to a String and
 * deserialize from a String (similar to the toString()/fromString() methods)
 * 
 */
public class LocationSerializer {

    // maps full class names (String) to the IDs used for them in serialized strings
    private static Map registeredLocations;
    
    static {
        // Only these three classes can be serialized. Their IDs are their simple names, which
        // deserializeOneLocation compares literally.
        registerLocationClass(RulesetLocation.class);
        registerLocationClass(RuleLocation.class);
        registerLocationClass(RuleActionLocation.class);        
    }
    
    /** utility class, hence the private constructor */
    private LocationSerializer() {
    }
    
    /**
     * Registers a Location class.
     * 
     * @param clazz
     *            Location class
     */
    private static synchronized void registerLocationClass(Class clazz) {
        
        if(clazz == null){
            throw new IllegalArgumentException("clazz must not be null");
        }

        // Created lazily on the first registration, which happens in the static initializer.
        if (registeredLocations == null) {
            registeredLocations = new HashMap();
        }

        final String fullClassName = clazz.getName();
        
        // class must not be registered yet:
        if (registeredLocations.get(fullClassName) == null) {

            // The ID is the simple class name, e.g.
            // "com.sap.brms.qrules.networkcommon.RuleLocation" gives "RuleLocation".
            final int index = fullClassName.lastIndexOf('.');

            if (index == -1) {
                // no ".", hence use the full name as ID
                registeredLocations.put(fullClassName, fullClassName);
            } else {
                // use class name (without path) as ID
                final String className = fullClassName.substring(index + 1);
                registeredLocations.put(fullClassName, className);
            }
        }
    }
    
    /**
     * Serializes a Location to a String containing the Location objects internal state.
     * 
     * @param location
     *            location to serialize
     * @return String containing the Location objects internal state
     */
    public static String serialize(final Location location) {

        if(location == null){
            throw new IllegalArgumentException("location must not be null");
        }

        final StringBuffer buffer = new StringBuffer(100);

        serialize(buffer, location);

        return buffer.toString();
    }

    /**
     * Adds the object state to the StringBuffer.
     * 
     * @param buffer
     *            target buffer
     * @param location
     *            location to serialize
     */
    private static void serialize(final StringBuffer buffer, final Location location) {

        if (buffer == null) {
            throw new IllegalArgumentException("buffer must not be null");
        }

        if (location == null) {
            throw new IllegalArgumentException("location must not be null");
        }

        // serialize parent location:
        final Location parentLocation = location.getParentLocation();

        // The parent is written first, so the string reads root to leaf, e.g.
        // [RulesetLocation:"p":"r"][RuleLocation:"r1"][RuleActionLocation:2].
        if (parentLocation != null) {
            serialize(buffer, parentLocation);
        }

        buffer.append("[");

        // Lookup is by exact class name, so subclasses of the registered classes are rejected here
        // even though the instanceof checks below would match them.
        final String locationID = (String) registeredLocations.get(location.getClass().getName());

        if (locationID != null) {
            buffer.append(locationID);
        } else {
            throw new IllegalArgumentException("Location not registered: "+ location.getClass().getName());
        }
        buffer.append(":");

        if (location instanceof RulesetLocation) {
            final RulesetLocation loc = (RulesetLocation) location;
            appendString(buffer, loc.getProjectName());
            buffer.append(":");
            appendString(buffer, loc.getRulesetName());            
        } else if (location instanceof RuleLocation) {
            final RuleLocation loc = (RuleLocation) location;
            appendString(buffer, loc.getRuleName());                        
        } else if (location instanceof RuleActionLocation) {
            final RuleActionLocation loc = (RuleActionLocation) location;
            // The action index is written unquoted as a decimal int.
            buffer.append(loc.getActionIndex());                        
        } else {
            throw new IllegalArgumentException("Unknown location implementation: " + location.getClass().getName());
        }
        
        buffer.append("]");
    }

    /**
     * Deserializes the result of a previous <code>LocationSerializer.serialize(Location)</code> into a Location.
     * 
     * @param locationString
     *            <code>String</code> to deserialize
     * @return <code>Location</code>
     */
    public static Location deserialize(final String locationString) {

        if (locationString == null) {
            throw new IllegalArgumentException("locationString must not be null");
        }

        // At least "[" and "]" are required before the first and last characters are checked.
        if (locationString.length() < 2) {
            throw new IllegalArgumentException("Invalid locationString: " + locationString);
        }

        final int length = locationString.length();
        

        // a valid location string must be enclosed with "[" and "]"
        if (locationString.charAt(0) == '[' && locationString.charAt(length - 1) == ']') {

            Location currentLocation = null;
            int startIndex = 0;
            int endIndex = locationString.indexOf(']');

            // Each pass takes one bracketed segment, and the next one must start right after the
            // previous "]". Names must not contain ']', or the split falls inside a name.
            for (; endIndex != -1; endIndex = locationString.indexOf(']', startIndex)) {
                if (locationString.charAt(startIndex) != '[') {
                    throw new IllegalArgumentException("Invalid locationString: " + locationString);
                }

                final String oneLocationString = locationString.substring(startIndex + 1, endIndex);

                // Each segment becomes the child of the previous one. The result is the last,
                // innermost location.
                currentLocation = deserializeOneLocation(currentLocation, oneLocationString);

                startIndex = endIndex + 1;
            }
            return currentLocation;
        } else {
            throw new IllegalArgumentException("Invalid locationString: " + locationString);
        }
    }

    /**
     * Deserializes a single location and returns it.
     * 
     * @param parentLocation
     *            parent location
     * @param locationString
     *            contains a single location.
     * @return new location instance
     */
    private static Location deserializeOneLocation(final Location parentLocation, final String locationString) {
        if (locationString == null) {
            throw new IllegalArgumentException("locationString must not be null");
        }

        Location retVal = null;

        // The ID runs up to the first colon. The rest is the payload.
        final int colonIndex = locationString.indexOf(':');
        if (colonIndex == -1) {
            throw new IllegalArgumentException("Invalid locationString: " + locationString);
        }
        final int length = locationString.length();
        final String locationID = locationString.substring(0, colonIndex);

        if (locationID.equals("RulesetLocation")) {
            int index = colonIndex + 1;
            // The second colon separates project and ruleset, so the project name must not contain
            // ':' while the ruleset name may.
            int endIndex = locationString.indexOf(':', colonIndex + 1);

            if (endIndex != -1) {

                // names are enclosed in quotes, which are skipped here
                final String projectName = locationString.substring(index + 1, endIndex - 1);
                final String rulesetName = locationString.substring(endIndex + 2, length - 1);
                retVal = new RulesetLocation(projectName, rulesetName);

            } else {
                throw new IllegalArgumentException("Invalid locationString: " + locationString);
            }
        } else if (locationID.equals("RuleLocation")) {
            if (parentLocation instanceof RulesetLocation) {

                // colonIndex+2 skips the colon and the opening quote, and length-1 drops the
                // closing quote.
                final String ruleName = locationString.substring(colonIndex + 2, length -1);                

                retVal = new RuleLocation((RulesetLocation) parentLocation, ruleName);
            } else {
                throw new IllegalArgumentException("parentLocation must be a RulesetLocation: "+ parentLocation);
            }
        } else if (locationID.equals("RuleActionLocation")) {
            if (parentLocation instanceof RuleLocation) {
                // A non-numeric index makes parseInteger return null, which leads to the
                // IllegalArgumentException below.
                final Integer actionIndex = parseInteger(locationString.substring(colonIndex + 1));

                if (actionIndex != null) {
                    retVal = new RuleActionLocation((RuleLocation) parentLocation, actionIndex.intValue());
                } else {
                    throw new IllegalArgumentException("Invalid locationString: " + locationString);
                }
            } else {
                throw new IllegalArgumentException("parentLocation must be a RuleLocation: " + parentLocation);
            }
        } 
        // An unrecognised ID returns null rather than throwing. That null becomes the parent of
        // any following segment.
        return retVal;
    }

    //Append Strings in quotes 
    private static void appendString(final StringBuffer buffer, final String str) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer must not be null");
        }
        if (str == null) {
            throw new IllegalArgumentException("str must not be null");
        }

        // The quotes are not escaped. deserializeOneLocation strips exactly one character on each
        // side of a name.
        buffer.append("\"");
        buffer.append(str);
        buffer.append("\"");
    }

    //parse integer 
    private static Integer parseInteger(final String intStr) {
        try {
            // Returns null instead of throwing, so the caller can report the whole location
            // string.
            return new Integer(intStr);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static void main(final String[] args) throws Exception {
    }
}
