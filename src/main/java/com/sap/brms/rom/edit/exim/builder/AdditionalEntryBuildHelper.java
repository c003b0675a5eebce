package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>This class contains Utility Methods needed while building condition entries
 **/

public class AdditionalEntryBuildHelper {

	/**
	 * Turns both escaped forms of carriage return and line feed in spreadsheet cell text into real
	 * characters, e.g. "a_x000D__x000A_b" becomes "a\r\nb". Null and empty input come back
	 * unchanged.
	 */
	public static String preProcessExcelLineFeeds(String inputString)
	{
		String returnString = inputString;
		
		if(inputString != null &&
			!inputString.isEmpty())
		{
			returnString = returnString.replaceAll("&#x000D;", "\r");
			returnString = returnString.replaceAll("_x000D_", "\r");
		
			returnString = returnString.replaceAll("&#x000A;", "\n");
			returnString = returnString.replaceAll("_x000A_", "\n");
		}
		return returnString;
	}
	
	/**
	 * @param aliasName Can be variable name or method name
	 * @param buildContext Can be extracted from syntax context that has to be built
	 * @return Returns IAliasHolder for aliasName.
	 */
	public static IAliasHolder resolveAlias(String aliasName, AdditionalEntryBuildContext buildContext)
	{
		// Without a resolver nothing resolves, and the cache is not consulted either.
		ParserAliasResolver aliasResolver = buildContext.getAliasResolver();
		
		if(aliasResolver == null)
		{
			return null;
		}

		// Escapes are removed before both lookup and caching, so cache keys are always unescaped
		// names.
		aliasName = AliasParserUtility.removeAliasEscapeSequences(aliasName);
		
		IAliasHolder aliasHolder = getFromCache(aliasName, buildContext);
		
		// Only cache misses reach the resolver, and only successful resolutions are cached.
		if( aliasHolder == null )
		{
			aliasHolder = aliasResolver.resolveAlias(aliasName);
			
			if( aliasHolder == null )
			{ 	// Did not find alias Holder
				return null;
			}
			
			updateCache(aliasName, aliasHolder, buildContext);
		}
		
		return aliasHolder;
	}
	
	/**
	 * 
	 * @param aliasName Can be variable identifier or method alias
	 * @param aliasHolder object of IAliasHolder containing alias data
	 * @param buildContext Can be extracted from syntax context that has to be built
	 * 
	 */
	public static void updateCache(String aliasName, IAliasHolder aliasHolder, AdditionalEntryBuildContext buildContext)
	{
		if(aliasHolder == null)
		{
			return;
		}
		
		// Typed aliases go to the context-keyed cache. Untyped ones are cached only when
		// validation is on and the entry type is enumerated; otherwise they are resolved again on
		// every lookup.
		String type = aliasHolder.getReturnType();
		
		if(type != null)
		{
			buildContext.updateTypeCache(aliasName, aliasHolder);
		}
		else if(buildContext.isTypeValidationRequired() &&
				buildContext.getEntryContextClassType() != null &&
				type == null &&
				buildContext.getEntryContextClassType().isEnumeratedType())
		{	// Untyped alias in an enumerated context is cached per enum type
			String enumType = null;
			if(aliasHolder != null)
				enumType = aliasHolder.getMappedDataTypeNameForReturnType();
			// Falls back to the holder's class name. getFromCache looks up by the entry type's
			// getEnumType, so a hit needs these names to match.
			enumType = enumType == null ? aliasHolder.getClassName() : enumType;
			buildContext.updateEnumTypeCache(aliasName, enumType, aliasHolder);
			
		}
	}
	
	/**
	 * @param aliasName can be variable identifier or method alias
	 * @param buildContext Can be extracted from syntax context that has to be built
	 * 
	 * @return Returns IAliasHolder for aliasName
	 */
	public static IAliasHolder getFromCache(String aliasName, AdditionalEntryBuildContext buildContext)
	{
		IAliasHolder aliasHolder = buildContext.getAliasType(aliasName);
		
		// The enum cache is consulted only under the same conditions updateCache uses to fill it.
		if(aliasHolder == null &&
			buildContext.isTypeValidationRequired() &&
		    buildContext.getEntryContextClassType() != null &&
			buildContext.getEntryContextClassType().isEnumeratedType())
		{
			String enumType = buildContext.getEntryContextClassType().getEnumType();
			aliasHolder = buildContext.getEnumType(aliasName, enumType);
		}
		
		return aliasHolder;
	}
	
	public static String removeArgumentDelimiter(String argumentString)
	{
		if(argumentString != null && !argumentString.equals(""))
		{
			// Strips one outer pair only when both ends are parentheses, e.g. "(a)(b)" becomes
			// "a)(b". Null, empty or unwrapped strings are returned as they are.
			if(argumentString.startsWith("(") &&
					argumentString.endsWith(")"))
			{
				return argumentString.substring(1, argumentString.length() - 1);
			}
		}
		
		return argumentString;
	}
	
	/**
	 * 
	 *@param aliasName Can be variable identifier or method alias
	 *@param argList List of arguments that is part of aliasName
	 *@return Returns <p>List</p> of the trimmed alias text parts around the argument entries,
	 *		with alias escape sequences removed
	 *
	 *<p>Returns empty <p>List</p> in following cases </br>
	 *<li>aliasName is null/empty</li>
	 *<li>argList is null</li> 
	 *<li>an argument entry is not found in aliasName</li> 
	 **/
	public static List<String> splitAliasIntoParts(String aliasName, List<ArgumentDescr> argList)
	{
		if(aliasName == null ||
			argList == null ||
			aliasName.equals(""))
		{
			return Collections.emptyList();
		}
		
		List<String> aliasParts = new ArrayList<String>();

		String tempAliasName = aliasName;

		// Each entry is searched only after the previous match, so entries must appear in list
		// order. E.g. "add (a) to (b) now" with entries "(a)" and "(b)" gives "add", "to", "now";
		// blank parts and lone commas are dropped.
		for(ArgumentDescr argDescr : argList)
		{
			String entry = argDescr.getEntry();
			int index = tempAliasName.indexOf(entry);

			if(index != -1)
			{
				String aliasPart = tempAliasName.substring(0, index);
				if(!aliasPart.trim().equals("") &&
					!aliasPart.trim().equals(","))
				{
					aliasParts.add(AliasParserUtility.removeAliasEscapeSequences(aliasPart.trim()));
				}
				
				tempAliasName = tempAliasName.substring(index + entry.length());
			}
			else
			{
				return Collections.emptyList();
			}
		}
		
		// Text after the last argument becomes the final part.
		if(!tempAliasName.trim().isEmpty())
		{
			aliasParts.add(AliasParserUtility.removeAliasEscapeSequences(tempAliasName.trim()));
		}
		
		return aliasParts;
	}
	
	/**
	 * 
	 * @param buildContext
	 * @return returns true if Build Context is valid
	 */
	public static boolean isValidBuildContext(AdditionalEntryBuildContext buildContext)
	{
		boolean valid = true;
		
		if(buildContext == null)
		{
			valid = false;
		}
		else if(buildContext.getClassService() == null)
		{
			valid = false;
		}
		else if(buildContext.isTypeValidationRequired() && buildContext.getEntryContextClassType() == null)
		{
			valid = false;
		}
		else if(buildContext.getAliasResolver() == null)
		{
			valid = false;
		}
		
		return valid;
	}

}
