/*
 * Persistence handler that inherits all latest-version loading unchanged; its constructor only
 * delegates to the parent.
 */
package com.sap.brms.io.glxrr;

import com.sap.brms.qrules.engine.RuleException;

public class RulesEditAPIPersistenceHandler extends LatestVersionDBRulePersistenceHandler {

    /**
     * Default constructor
     * @throws RuleException
     */
    public RulesEditAPIPersistenceHandler() throws RuleException {
        super();
    }
    
    
}
