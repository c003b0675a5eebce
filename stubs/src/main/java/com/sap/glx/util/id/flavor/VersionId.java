// Stand-in for the application server's id flavor marking ids of object versions in the runtime
// repository.
package com.sap.glx.util.id.flavor;

public interface VersionId {
}
