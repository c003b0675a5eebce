/*
 * Binds the generic items container to IContentVersion items and adds nothing further.
 */
package com.sap.brms.io.glxrr;

import com.sap.glx.repository.handler.api.IContentVersion;

public class RulesContentVersionItemsContainer extends RulesGenericItemsContainer<IContentVersion> {

}
