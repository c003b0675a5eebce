package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.engine.BuildPersistence;
import com.sap.brms.qrules.engine.Persistence;
import com.sap.brms.qrules.engine.RuleEngine;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.BuildRulePersistenceHandler;

import java.io.File;
import java.util.Properties;

/**
 * This class provides the utility to create instances of Rule Engine.
 * 
 * 
 */
public class EngineHelper {		
			
	/**
	 * Creates a Rule Engine with the given persistence helper class.
	 * 
	 * @param persistence
	 *            the persistence if for nwdi runtime.
	 * 
	 * @param properties
	 *            the properties which may contain some configuration
	 *            information. The configurable information should be known to
	 *            the Engine. If the properties does not constain any data, then
	 *            the Engine will make a certain logic to pick the default
	 *            configurable information.
	 * 
	 * @return RuleEngine
	 * 
	 * @throws RuleException
	 * @throws ClassCastException -
	 *           If the underlining caste failed.
	 * @throws IllegalArgumentException -
	 *           if persistence is <code>null</code>.
	 */
	public static RuleEngine createReteEngine(Persistence<?> persistence, Properties properties) throws RuleException {
		// Only BuildPersistence is supported; anything else ends in IllegalArgumentException
		// below.
		if (persistence == null) {
			throw new IllegalArgumentException("persistence can not be null");
		}
		
		// Casting through Object lets instanceof and the cast compile whatever the declared
		// relation between Persistence<?> and BuildPersistence.
		if ((Object) persistence instanceof BuildPersistence) {
			BuildPersistence buildPersistence = (BuildPersistence) (Object) persistence;
			File nwdiPath = buildPersistence.get();

			BuildRulePersistenceHandler buildRPH = new BuildRulePersistenceHandler(nwdiPath);

			// Each call creates a new engine; nothing is cached here.
			RuleEngine reteEngine = new ReteEngine(buildRPH, properties);

			return reteEngine;
		}

		throw new IllegalArgumentException("unsupported persistence");
	}
}
