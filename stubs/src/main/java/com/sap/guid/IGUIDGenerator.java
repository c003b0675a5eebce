// Stand-in for the application server's GUID service: a generator of unique ids.
package com.sap.guid;

public interface IGUIDGenerator {

	IGUID createGUID();
}
