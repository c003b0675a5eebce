/*
 * Offers a static shortcut that builds a DefaultRulesetContext from a project name and a ruleset
 * name, returned as a RulesetContext.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;

public class ReteEngineHelper {
	private static Logger logger = LogManager.getLogger(ReteEngineHelper.class);

	public static RulesetContext createRulesetContext(String projectName, String rulesetName) {
		return (new DefaultRulesetContext(projectName, rulesetName));

	}

}
