// Stand-in for the application server's typed unique id (runtime repository id library): a
// 128-bit value tagged with the kind of thing it names, shown as 32 lower-case hex digits.
package com.sap.glx.util.id;

import java.io.Serializable;
import java.util.Arrays;

public final class UID<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] bytes;
	private final Class<T> flavor;

	UID(byte[] bytes, Class<T> flavor) {
		this.bytes = bytes.clone();
		this.flavor = flavor;
	}

	public String toHexString() {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UID)) {
			return false;
		}
		UID<?> other = (UID<?>) obj;
		return flavor == other.flavor && Arrays.equals(bytes, other.bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		return toHexString();
	}
}
