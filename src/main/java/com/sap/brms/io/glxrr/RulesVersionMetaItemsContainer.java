/*
 * Binds the generic rules item container to IVersionMeta items, adding no members.
 */
package com.sap.brms.io.glxrr;

import com.sap.glx.repository.handler.api.IVersionMeta;

public class RulesVersionMetaItemsContainer extends RulesGenericItemsContainer<IVersionMeta> {

}
