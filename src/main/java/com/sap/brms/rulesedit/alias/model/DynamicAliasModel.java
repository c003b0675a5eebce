package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;

import java.util.List;

/**
 * Class for having aliases with same name, but different argument combinations.
 * 
 */
public class DynamicAliasModel extends BaseAliasModel {
	
	
	/**
	 * Every alias goes to the fixed-argument model; varargs aliases also go to a varargs model,
	 * created with the first one.
	 */
	private final FixedArgumentAliasModel fixArgMethod;
	private VarArgsAliasModel varArgMethod;
	private final String name;
	
	
	/**
	 * 
	 * @param name alias name without arguments
	 * @param aset alias set
	 */
	public DynamicAliasModel (String name, AliasSet aset) {
		super(aset);
		this.name = name;
		this.fixArgMethod = new FixedArgumentAliasModel(aset);
	}
	
	/**
	 * Adds a new alias with specific arguments.
	 * @param alias Alias instance to be added.
	 */
	public void addAlias(Alias alias) {
		fixArgMethod.addAlias(alias);
		if (alias.isVarArgs()) {
			if (varArgMethod == null) {
				varArgMethod = new VarArgsAliasModel(fixArgMethod.getAliasSet());
			}
			varArgMethod.addAlias(alias);
		}
	}

	@Override
	public IInternalAlias getAliasForArguments(String aliasName,
			List<String> arguments, List<String> altArguments) {
		
		// Fixed-argument matches take precedence. Varargs is tried only on NO_ALIAS, never after
		// an ambiguous fixed match.
		Object alias = fixArgMethod.getAliasForArguments(arguments, altArguments);
		/* If unable to get alias with fixed args method
		 * try resolving using varargs method
		 */
		if (alias == BaseAliasModel.NO_ALIAS) {
			if (varArgMethod != null) {
				alias = varArgMethod.getAliasForArguments(arguments, altArguments);
			}
			/* throw error if it could not be resolved */
			if (alias == BaseAliasModel.NO_ALIAS) {
				// Never returns null for a missing match; callers get this exception instead.
				throw new IllegalArgumentException("No signature of alias '" + 
						ValueBuilderHelper.removeEscapeSequence(aliasName) + "' matches the arguments");
			}
		}
		
		if (alias == BaseAliasModel.AMBIGUOUS_ALIAS) {
			throw new IllegalArgumentException("Multiple signatures of alias '" + 
					ValueBuilderHelper.removeEscapeSequence(aliasName) + "' match the arguments");
		}
		// Only a real alias reaches this point, since both sentinels have already thrown.
		return getIAlias((Alias)alias);
	}
	
}
