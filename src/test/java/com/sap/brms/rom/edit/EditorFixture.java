package com.sap.brms.rom.edit;

import com.sap.brms.qrules.network.ConnUtil;

/**
 * Opens a project with the aliases of {@link Order} (and of ConnUtil, whose null alias the editor
 * gives new object definitions) committed, as the editor tests start from it.
 */
final class EditorFixture {

	private EditorFixture() {
	}

	static ProjectEntry newShop(RuleEditorAPI api) throws Exception {
		api.createNewProject("Shop", false, null);
		ProjectEntry project = api.getProject("Shop");
		api.getAliasService().createAliasesForClass(project, Order.class);
		api.getAliasService().createAliasesForClass(project, ConnUtil.class);
		api.commitProjectAliases(project, "aliases");
		return project;
	}
}
