/*
 * Metadata for one alias set entity: the constructor fixes the entity type to ALIASSET under the
 * given name, while the associated entity id and language code stay null until set.
 */
package com.sap.brms.qrules.io;

public class AliasSetEntityMetaData extends EntityMetaData {

	private String associatedEntityId;
	private String languageCode;
	
	public AliasSetEntityMetaData(String aliassetname) {
		super(ENTITYTYPE.ALIASSET, aliassetname);
    }
	
	public String getAssociatedEntityId() {
		return associatedEntityId;
	}

	public void setAssociatedEntityId(String associatedEntityId) {
		this.associatedEntityId = associatedEntityId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

}
