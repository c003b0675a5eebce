// Stand-in for the application server's unique id generator: new ids come from a secure random
// source, and a hex string written by UID.toHexString is turned back into the same id.
package com.sap.glx.util.id;

import java.security.SecureRandom;

public final class UIDGenerator {

	private static final UIDGenerator INSTANCE = new UIDGenerator();

	private final SecureRandom random = new SecureRandom();

	private UIDGenerator() {
	}

	public static UIDGenerator getInstance() {
		return INSTANCE;
	}

	public <T> UID<T> createUID(Class<T> flavor) {
		byte[] bytes = new byte[16];
		synchronized (random) {
			random.nextBytes(bytes);
		}
		return new UID<T>(bytes, flavor);
	}

	public <T> UID<T> createUID(String hexString, Class<T> flavor) {
		if (hexString == null || hexString.length() != 32) {
			throw new IllegalArgumentException("not a 32 digit hex id: " + hexString);
		}
		byte[] bytes = new byte[16];
		for (int i = 0; i < 16; i++) {
			int hi = Character.digit(hexString.charAt(2 * i), 16);
			int lo = Character.digit(hexString.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a 32 digit hex id: " + hexString);
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return new UID<T>(bytes, flavor);
	}
}
