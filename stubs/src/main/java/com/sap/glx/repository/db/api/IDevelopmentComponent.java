// Stand-in for the runtime repository's view of a development component (vendor and name).
package com.sap.glx.repository.db.api;

public interface IDevelopmentComponent {

	String getVendor();

	String getComponentName();
}
