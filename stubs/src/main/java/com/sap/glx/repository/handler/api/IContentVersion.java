// Stand-in for the runtime repository's content-handler view of a versioned content item.
package com.sap.glx.repository.handler.api;

public interface IContentVersion {

	IVersionMeta getVersionMeta();
}
