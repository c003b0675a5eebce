// Stand-in for the runtime repository's content-handler view of an object version's metadata.
package com.sap.glx.repository.handler.api;

public interface IVersionMeta {

	String getFilePath();
}
