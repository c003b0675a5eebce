package com.sap.brms.qrules.rete.cache;

/**
 * To ensure that the entry is garbage colleted when the key expires The clear()
 * method should be used whenever the entry is removed from the cache
 */
class CacheValue {

	/*
	 * Value and TimeStamp memebers
	 */
	private Object value;

	/**
	 * Holds the time of the last read or write, not the creation time; eviction uses it.
	 */
	private long timestamp;

	protected CacheValue(Object value) {
		this.value = value;
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Returns the Cache value
	 */
	public Object getValue() {
		// A read counts as use, so getValue refreshes the timestamp.
		setTimestamp();
		return value;
	}

	/**
	 * Sets the value in the Cache
	 */
	public void setValue(Object value) {
		this.value = value;
		setTimestamp();
	}

	/**
	 * Sets the timestamp denoting the last usage
	 */
	private void setTimestamp() {
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Gets the timestamp denoting its last usage
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Clear the value members so that they are eligible for garbage collection
	 */
	public void clear() {
		// Only the value is dropped; the timestamp stays readable.
		value = null;
	}

}
