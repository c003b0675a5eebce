package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;

import java.io.Serializable;

/**
 * <p>
 * A general utility class to reduce the amount of client Code.
 * </p>
 * <p>
 * All these methods are 'public static', so once we have imported this
 * class, we can use these directly in the client code.
 * </p>
 * 
 */
//The implementor instance is created reflectively in the static
//initializer, after the implementor class is loaded
public class RuleEditorUtil implements Serializable 
{
	private static transient Logger logger = LogManager
		.getLogger(RuleEditorUtil.class);

	protected static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil";
	protected static DefaultRuleEditorUtil instance = null;

	static {
		// The implementor is loaded by name and built with its no-arg constructor. A failure is
		// only logged, leaving instance null, so the static methods have no implementor to
		// dispatch to.
		try {
			Class c = Class.forName(DEFAULT_IMPL);
			instance = (DefaultRuleEditorUtil) c.newInstance();

		} catch (Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}
	}

	protected boolean isConditionStubIsOfDateTypeIn(ConditionStubEntry csEntry)
			throws RuleEditorException 
	{
		// Always false by default
		return false;
	}

	/**
	 * The result comes from the class named by DEFAULT_IMPL; the hook in this class answers false
	 * for every stub.
	 */
	public static boolean isConditionStubIsOfDateType(ConditionStubEntry csEntry) throws RuleEditorException{
		return instance.isConditionStubIsOfDateTypeIn(csEntry);
	}

	/**
	 * parent must be the matching Impl class, not just the interface, because the field is read
	 * through a cast. The checks run in order, so the first interface that matches wins. Any other
	 * type is rejected with ARG_INVALID_1_ARG.
	 */
	public static AliasSet getLocalVariablesAliasSet(RuleEditorAPIBaseInterface parent)
			throws RuleEditorException 
	{
		if (parent instanceof TaskEntry) {
			return ((TaskEntryImpl) parent).localVarSet;
		} else if (parent instanceof DecisionEntry) {
			return ((DecisionEntryImpl) parent).localVarSet;
		}else if(parent instanceof ConditionalTAEntry){
			return ((ConditionalTAEntryImpl)parent).localVarSet;
		}else if(parent instanceof ConditionalTAPieceEntry){
			return ((ConditionalTAPieceEntryImpl)parent).localVarSet;
		}else if(parent instanceof WhileTAEntry){
			return ((WhileTAEntryImpl)parent).localVarSet;
		}else if(parent instanceof ForEachTAEntry){
			return ((ForEachTAEntryImpl)parent).localVarSet;
		}else {
			throw new RuleEditorException(
					MessageID.ARG_INVALID_1_ARG,
					new String[] { "TaskEntry or DecisionEntry or ConditionalTAEntry or WhileTAEntry or ForEachTAEntry" });
		}
	}
	
}
