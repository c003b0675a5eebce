/*
 * Picks one signature among alias holders sharing a name for given argument types: every holder
 * goes to a fixed-argument model, and var-args holders also go to a var-args model created on
 * first need.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.List;

public class DynamicAliasModel {
	
	private final FixedArgumentAliasModel fixArgMethod;
	private VarArgsAliasModel varArgMethod;
	private final String name;
	
	public DynamicAliasModel(String name, IClassService service){
		this.name = name;
		fixArgMethod = new FixedArgumentAliasModel(service);
	}
	
	
	public void addAliasHolder(IAliasHolder alias){
		fixArgMethod.addAliasHolder(alias);
		if(AliasParserUtility.hasVarArgs(alias)){
			if(varArgMethod==null){
				varArgMethod = new VarArgsAliasModel(fixArgMethod.getClassService());
			}
			varArgMethod.addAliasHolder(alias);
		}
		
	}
	
	/**
	 * Var-args is tried only when no fixed signature matches; an ambiguous fixed result throws
	 * without fallback, as does no match anywhere.
	 */
	public IAliasHolder getAliasHolderForArguments(List<String> arguments, List<String> altArguments){
		Object aliasHolder = fixArgMethod.getAliasHolderForArguments(arguments, altArguments);
		
		if(aliasHolder == AliasModel.NO_ALIAS){
			if(varArgMethod!=null){
				aliasHolder = varArgMethod.getAliasHolderForArguments(arguments, altArguments);
			}
			if(aliasHolder == AliasModel.NO_ALIAS){
				throw new IllegalArgumentException("No signature of alias '" + name + "' matches the arguments");
			}
		}
		
		if(aliasHolder == AliasModel.AMBIGUOUS_ALIAS){
			throw new IllegalArgumentException("Multiple signatures of alias '" + name + "' match the arguments");
		}
		
		return (IAliasHolder)aliasHolder;
	}
}
