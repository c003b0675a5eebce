package com.sap.brms.rom.edit.diff;

import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This is a factory class that should be used to get access to diff entry get managers.
 * 
 */
public abstract class RuleDiffAPIFactory {

	public static final String KEY_RULE_DIFF_EDITOR_API_FACTORY = "com.sap.brms.rom.edit.diff.RuleDiffAPIFactory"; //$NON-NLS-N$
	public static final String DEFAULT_RULE_DIFF_EDITOR_API_FACTORY = "com.sap.brms.rom.edit.diff.impl.DefaultRuleDiffAPIFactory"; //$NON-NLS-N$


	static private RuleDiffAPIFactory ruleDiffAPIFactory = null;

	/**
	 * Creates the factory on the first call and caches it in the static field. Later calls reuse
	 * that one instance for all four create methods. If creation fails, the field stays null and
	 * the next call tries again.
	 */
	static private RuleDiffAPIFactory getRuleDiffAPIFactory() throws RuleEditorException {

		if (ruleDiffAPIFactory == null) {
			String factoryName = null;
			try {
				// The system property KEY_RULE_DIFF_EDITOR_API_FACTORY can name another
				// implementation. Without it, DEFAULT_RULE_DIFF_EDITOR_API_FACTORY is used.
				factoryName = System.getProperty(
						KEY_RULE_DIFF_EDITOR_API_FACTORY,
						DEFAULT_RULE_DIFF_EDITOR_API_FACTORY);
			} catch (SecurityException se) {
				// Reading the property can be refused by a security manager. In that case the
				// default implementation is used instead of failing.
				factoryName = DEFAULT_RULE_DIFF_EDITOR_API_FACTORY;
			}

			try {
				Class ruleDiffClass = Class.forName(factoryName);
				// getConstructor only finds public constructors, so the named class needs a public
				// no-argument constructor. Otherwise this ends in NoSuchMethodException.
				Constructor constructor = ruleDiffClass.getConstructor();
				Object object = constructor.newInstance();
				// The cast throws ClassCastException, which is not wrapped, if the named class
				// does not extend RuleDiffAPIFactory.
				ruleDiffAPIFactory = (RuleDiffAPIFactory) object;
			} catch (NoSuchMethodException nsme) {
				throw new RuleEditorException(nsme,
						"No Default Constructor for class " + factoryName);
			} catch (InvocationTargetException ite) {
				// An exception thrown by the constructor itself arrives wrapped in
				// InvocationTargetException.
				throw new RuleEditorException(ite);
			} catch (ClassNotFoundException cnfe) {
				throw new RuleEditorException(cnfe, "No class named: "
						+ factoryName);
			} catch (IllegalAccessException iae) {
				throw new RuleEditorException(iae);
			} catch (InstantiationException ie) {
				throw new RuleEditorException(ie);
			}
		}

		return ruleDiffAPIFactory;
	}

	/**
	 * This method should be called to get an instance of RulesetDiffEntry
	 * @throws RuleEditorException 
	 */
	
	static public RulesetDiffEntry createRulesetDiffEntry(RulesetEntry firstRuleset, RulesetEntry secondRuleset) throws RuleEditorException {
		// The first and second arguments are handed to the implementation in the same order.
		return getRuleDiffAPIFactory().createRulesetDiffEntryImpl(firstRuleset, secondRuleset);
	}

	/**
	 * This method should be called to get an instance of FlowRulesetDiffEntry
	 * @throws RuleEditorException 
	 */
	
	static public FlowRulesetDiffEntry createFlowRulesetDiffEntry(FlowRulesetEntry firstRuleset, FlowRulesetEntry secondRuleset) throws RuleEditorException {
		return getRuleDiffAPIFactory().createFlowRulesetDiffEntryImpl(firstRuleset, secondRuleset);
	}

	/**
	 * This method should be called to get an instance of SharedResourceDiffEntry
	 * @throws RuleEditorException 
	 */
	
	static public SharedResourceDiffEntry createSharedResourceDiffEntry(SharedResourceEntry firstRuleset, SharedResourceEntry secondRuleset) throws RuleEditorException {
		return getRuleDiffAPIFactory().createSharedResourceDiffEntryImpl(firstRuleset, secondRuleset);
	}

	/**
	 * This method should be called to get an instance of RuleDiffEntry
	 * @throws RuleEditorException 
	 */
	
	static public RuleDiffEntry createRuleDiffEntry(RuleEntry firstRule, RuleEntry secondRule) throws RuleEditorException {
		return getRuleDiffAPIFactory().createRuleDiffEntryImpl(firstRule, secondRule);
	}

	
	//////////////// To be implemented by extending classes //////////////////////
	
	protected abstract RulesetDiffEntry createRulesetDiffEntryImpl(RulesetEntry firstRuleset, RulesetEntry secondRuleset) throws RuleEditorException;

	protected abstract FlowRulesetDiffEntry createFlowRulesetDiffEntryImpl(FlowRulesetEntry firstRuleset, FlowRulesetEntry secondRuleset) throws RuleEditorException;
	
	protected abstract SharedResourceDiffEntry createSharedResourceDiffEntryImpl(SharedResourceEntry firstRuleset, SharedResourceEntry secondRuleset) throws RuleEditorException;
	
	protected abstract RuleDiffEntry createRuleDiffEntryImpl(RuleEntry firstRule, RuleEntry secondRule) throws RuleEditorException;


}
