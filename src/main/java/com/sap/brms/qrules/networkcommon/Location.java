package com.sap.brms.qrules.networkcommon;

import java.io.Serializable;

/**
 * Abstract base class for all "Location" objects.
 */
public abstract class Location implements Serializable, Cloneable {
    /**
     * Transient, so the line number is not serialized. After deserialization it reads 0 rather
     * than -1, since field initializers do not run then.
     */
    private transient int lineNumber = -1;
    private Location parentLocation;
    /**
     * -1 marks a hash that has not been computed yet. A hash that really equals -1 is recomputed
     * on every call.
     */
    private int cachedHashCode;

    /**
     * Default Constructor.
     */
    public Location() {
        this(null);
    }

    /**
     * Constructor that takes a parent location.
     * 
     * @param parentLocation
     *            parent location
     */
    public Location(final Location parentLocation) {
        this.parentLocation = parentLocation;
        this.cachedHashCode = -1;
        this.lineNumber = -1;
    }

    /**
     * Returns the parent location.
     * 
     * @return parent location
     */
    public Location getParentLocation() {
        return this.parentLocation;
    }

    /**
     * Computes the hash code for this location.
     * <p>
     * No need to override as it is computed automatically based on
     * {@link #computeHashCode}.
     * 
     * @return hash code
     */
    @Override
    public final int hashCode() {
        // Combines the whole parent chain recursively as parent hash * 123456 + own hash, e.g.
        // parent 2 and own 5 give 246917. Overflow wraps silently.
        if (this.cachedHashCode == -1) {
            if (this.parentLocation != null) {
                this.cachedHashCode = this.parentLocation.hashCode() * 123456 + this.computeHashCode();
            } else {
                this.cachedHashCode = this.computeHashCode();
            }
        }
        return this.cachedHashCode;
    }

    /**
     * Subclasses have to implement this method.
     * <p>
     * The method must not consider the parent location!
     * 
     * @return Returns the hash code.
     */
    protected abstract int computeHashCode();

    /**
     * @return the line number set here
     */
    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * Sets the locations line number; values below 1 are stored as -1.
     * 
     * @param theLineNumber
     *            line number
     */
    public void setLineNumber(final int theLineNumber) {
        // Zero and negative values all mean "no line" and collapse to the single marker -1.
        if (theLineNumber < 1) {
            this.lineNumber = -1;
        } else {
            this.lineNumber = theLineNumber;
        }
    }

    /**
     * Creates a deep copy.
     * 
     * @return deep copy
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // The cached hash code and line number are copied as they are. Only the parent chain is
        // cloned recursively.
        final Location retVal = (Location) super.clone();
        if (parentLocation != null) {
            retVal.parentLocation = (Location) parentLocation.clone();
        }
        return retVal;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object other) {
        // Only parent chains are compared here, not line numbers or subclass fields. Two root
        // locations are equal at this level.
        if (other instanceof Location) {
            final Location otherLocation = (Location) other;

            if (parentLocation != null) {
                return parentLocation.equals(otherLocation.parentLocation);
            } else {
                return otherLocation.parentLocation == null;
            }
        } else {
            return false;
        }
    }
}
