// Stand-in for the runtime repository's id flavor marking ids of deployed objects.
package com.sap.glx.repository.db.api;

public interface ObjectId {
}
