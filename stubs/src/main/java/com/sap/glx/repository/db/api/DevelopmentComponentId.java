// Stand-in for the runtime repository's id flavor marking ids of development components.
package com.sap.glx.repository.db.api;

public interface DevelopmentComponentId {
}
