package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of aliases from an AliasSet and the methods required to resolve an Alias 
 * based on its name and argument types.
 * The map maps the alias name to an AliasModel.
 * 
 */
public class AliasModelMap {
	
	private final AliasSet prjAliasSet;
	private final List<AliasSet> aliasSets;
	private final String localeCode;
	private final EnumeratedAliasModelMap enumModelMap;
	private final Types typeUtil;
	
	/**
	 * Map that contains references to all aliases for this alias set.
	 * This map maps each alias to its corresponding alias model instance.
	 */
	private final Map<String, BaseAliasModel> aliasMap;
	
	/**
	 * Constructor
	 * @param prjAliasSet AliasSet instance
	 * @param localeCode Locale code
	 */
	public AliasModelMap(final AliasSet prjAliasSet, String localeCode) {
		if (prjAliasSet == null) {
			throw new IllegalArgumentException("AliasSet cannot be null");
		}
		this.prjAliasSet = prjAliasSet;
		this.localeCode = localeCode;
		this.aliasSets = new ArrayList<AliasSet>();
		this.aliasMap = new HashMap<String, BaseAliasModel>();
		enumModelMap = new EnumeratedAliasModelMap(prjAliasSet, localeCode);
		this.typeUtil = new Types(prjAliasSet);
		
		// The project set's aliases are registered, but the set itself is not added to aliasSets.
		addAliases(prjAliasSet);
	}
	
	/**
	 * Add an AliasSet instance to the model. This method adds the AliasSet
	 * to the internal list of AliasSets as well as adds its aliases
	 * to the aliases map.
	 * @param aliasSet AliasSet instance to be added.
	 */
	public void addAliasSet(AliasSet aliasSet) {
		if (aliasSet == null) {
			return;
		}
		/* Add to the list*/
		aliasSets.add(aliasSet);
		/* Add the alias set to the map*/
		addAliases(aliasSet);
	}
	
	/**
	 * Add all the aliases contained in an AliasSet instance.
	 * This method will create a new AliasModel instance if the AliasModel
	 * for an alias does not exist. It also creates a DynamicModel for that
	 * alias if one for a different signature already exists.
	 * 
	 * @param aliasSet AliasSet instance
	 */
	private void addAliases(AliasSet aliasSet) {
		List<Alias> aliases = aliasSet.getAliases();
		if (aliases == null) {
			return;
		}
		for (Alias alias : aliases) {
			/* Get the alias name without the arguments 
			 * since we are group all the aliases with the same name
			 * but different arguments.
			 */
			String aliasName = removeArgumentsFromAlias(alias, localeCode);
			/* Get the alias model corresponding to the alias */
			BaseAliasModel aliasModel = aliasMap.get(aliasName);	
			if (aliasModel == null) {
				/* If no alias model exists, create a SimpleModel
				 * and add the model to the map
				 */
				aliasModel = new SimpleAliasModel(alias, prjAliasSet);
				aliasMap.put(aliasName, aliasModel);
			} else {
				/* If an alias model already exists */
				if (aliasModel instanceof SimpleAliasModel) {
					/* If the existing alias model is a SimpleModel
					 * create a Dynamic model, add the aliases 
					 * and add that to the map 
					 */
					DynamicAliasModel dynamicModel = new DynamicAliasModel(aliasName, prjAliasSet);
					// The existing alias is added first, so it stays ahead of the new one in the
					// dynamic model's order.
					dynamicModel.addAlias(((SimpleAliasModel)aliasModel).getAlias());
					dynamicModel.addAlias(alias);
					aliasMap.put(aliasName, dynamicModel);
				} else {
					/* If the existing alias model is a dynamic model
					 * just add the alias to it
					 */
					((DynamicAliasModel)aliasModel).addAlias(alias);
				}
			}
		}		
	}
	
	/**
	 * Resolve an alias from this AliasModelMap based on the Expression descriptor.
	 * @param exprDescr Expression descriptor. Cannot have an argument.
	 * @return Internal Alias instance.
	 */
	public IAlias resolveAlias(ExpressionDescr exprDescr) {
		// The no-argument overloads pass null type lists, so they are only for aliases without
		// parameters.
		if (exprDescr.getNoOfArguments() != 0) {
			throw new IllegalArgumentException("Expression cannot have arguments");
		}
		return resolveAliasInternal(exprDescr.getAliasName(), exprDescr.getArguments(),
				null, null);
	}
	
	/**
	 * Resolve an alias from this alias Model map based on the Expression descriptor.
	 * @param exprDescr expression descriptor
	 * @param argumentTypes argument types
	 * @param altArgumentTypes alternative argument types
	 * @return Internal Alias instance.
	 */
	public IAlias resolveAlias(ExpressionDescr exprDescr, List<String> argumentTypes, List<String> altArgumentTypes) {
		List<ArgumentDescr> argumentList = exprDescr.getArguments();
		String aliasName = exprDescr.getAliasName();
		return resolveAliasInternal(aliasName, argumentList, argumentTypes, altArgumentTypes);
	}
	
	
	public IAlias resolveAlias(ActionDescr actionDescr) {
		if (actionDescr.getNoOfArguments() != 0) {
			throw new IllegalArgumentException("Action cannot have arguments");
		}		
		return resolveAliasInternal(actionDescr.getAliasName(),actionDescr.getArguments(), null, null);
	}
	
	public IAlias resolveAlias(ActionDescr actionDescr, List<String> argumentTypes, List<String> altArgumentTypes) {
		List<ArgumentDescr> argumentList = actionDescr.getArguments();
		String aliasName = actionDescr.getAliasName();
		IAlias alias = resolveAliasInternal(aliasName, argumentList, argumentTypes, altArgumentTypes);
		return alias;
	}
	
	/**
	 * Return the types utility.
	 */
	public Types getTypeUtil(){
		return this.typeUtil;
	}
	
	private IAlias resolveAliasInternal(String aliasName, List<ArgumentDescr> argumentList, List<String> argumentTypes, List<String> altArgumentTypes) {
		// A null name returns null without trying the enumerated aliases.
		if (aliasName == null) {
			return null;
		}
		// A name that does not contain every argument entry gives the key "", which normally falls
		// through to the enumerated lookup.
		String aliasNameKey = removeArgumentsFromAliasName(aliasName, argumentList);	
		BaseAliasModel aliasModel = aliasMap.get(aliasNameKey);

		return getAlias(aliasModel, aliasName, argumentTypes, altArgumentTypes);	
	}
	
	/**
	 * Retrieves the alias from the model, falling back to the enumerated aliases.
	 * @param aliasModel alias model, may be null
	 * @param aliasName alias name
	 * @param argumentTypes argument types
	 * @param altArgumentTypes alternative argument types
	 * @return the resolved alias or null
	 */
	private IAlias getAlias (BaseAliasModel aliasModel, String aliasName, List<String> argumentTypes, List<String> altArgumentTypes) {
		IAlias alias = null;
		if (aliasModel != null) {
			alias = aliasModel.getAliasForArguments(aliasName, argumentTypes, altArgumentTypes);
		}
		
		// Reached when there is no model or the model returns null. A DynamicAliasModel throws
		// instead of returning null when nothing or several signatures match.
		if (alias == null) {
			alias = enumModelMap.resolveAlias(aliasName);
		}
		
		return alias;
	}
	
	/**
	 * Method to remove the arguments from an alias name string
	 * @param alias Alias instance
	 * @param localCode Locale code
	 * @return Returns the alias name 
	 * 		   without the arguments 
	 */
	private static String removeArgumentsFromAlias(Alias alias, String localCode){
		String aliasName = "";
		boolean initialCommaFlag = true;
		String aliasString = alias.getAliasName(localCode);
		// Aliases without parameters keep their whole trimmed name as the key.
		if (alias.getNumberOfParams() != 0){
			int indexOfLT = aliasString.indexOf("{");
			int indexOfGT = aliasString.indexOf("}");	
			while (indexOfLT >= 0) {
				if (indexOfLT > 0) {
					String aliasPart = aliasString.substring(0, indexOfLT);
					// A lone comma piece is kept only if it is the first piece kept. For example,
					// "{0}, {1}" gives ",", while "max {0}, {1}" gives "max".
					if ((!aliasPart.trim().equals("")) &&
						(!aliasPart.trim().equals(",") || initialCommaFlag)) {
						aliasName = aliasName + aliasPart.trim();
						initialCommaFlag = false;
					}
				}
				if (aliasString.indexOf("}", indexOfLT) < 0)
					break;
				if (indexOfGT >= 0)
					aliasString = aliasString.substring(indexOfGT + 1);
				indexOfLT = aliasString.indexOf("{");
				indexOfGT = aliasString.indexOf("}");				
			}
		}
		aliasName = aliasName + aliasString.trim();
		return aliasName;
	}
	
	/**
	 * Returns just the alias name without arguments or just empty string if
	 * the alias name is not as expected, i.e. it does not contain all of the
	 * argument entries.
	 */
	private static String removeArgumentsFromAliasName(String aliasName, List<ArgumentDescr> argList) {
		// Null or empty input, or a null argument list, gives the empty key.
		if (aliasName == null || argList == null || 
				      aliasName.equals("")) {
			return "";
		}
		
		String aliasNameWithoutArgs = "";
		String tempAliasName = aliasName;
		boolean initialCommaFlag = true;
		for (ArgumentDescr argDescr: argList) {
			/* Keep the text before each argument entry
			 * (unless it is empty, or a comma that is not the first piece kept)
			 * and skip the entry itself.
			 */
			String entry = argDescr.getEntry();
			// Entries are matched in order, and each search starts after the previous entry. For
			// example, "add 5 to x" with entries "5" and "x" gives "addto", the same key as the
			// definition "add {0} to {1}".
			int index = tempAliasName.indexOf(entry);
			if (index != -1) {
				String aliasPart = tempAliasName.substring(0, index);
				if ((!aliasPart.trim().equals("")) &&
						(!aliasPart.trim().equals(",") || initialCommaFlag)) {
					aliasNameWithoutArgs = aliasNameWithoutArgs + ValueBuilderHelper.removeEscapeSequence(aliasPart.trim());
					initialCommaFlag = false;
				}
				tempAliasName = tempAliasName.substring(index + entry.length());			
			} else {
				// Alias name not as expected
				return "";
			}

		}
		// Trailing text after the last entry is kept. With an empty argument list, this is the
		// whole trimmed name.
		if (!tempAliasName.trim().isEmpty()) {
			aliasNameWithoutArgs = aliasNameWithoutArgs + ValueBuilderHelper.removeEscapeSequence(tempAliasName.trim());
		}
		return aliasNameWithoutArgs;	
	}
		
	
}
