// Stand-in for the application server's GUID service: hands out generators whose ids come from java.util.UUID.
package com.sap.guid;

public class GUIDGeneratorFactory {

	private static final GUIDGeneratorFactory instance = new GUIDGeneratorFactory();

	public static GUIDGeneratorFactory getInstance() {
		return instance;
	}

	public IGUIDGenerator createGUIDGenerator() {
		return new IGUIDGenerator() {
			public IGUID createGUID() {
				final java.util.UUID uuid = java.util.UUID.randomUUID();
				return new IGUID() {
					public String toHexString() {
						return String.format("%016x%016x", uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
					}
				};
			}
		};
	}
}
