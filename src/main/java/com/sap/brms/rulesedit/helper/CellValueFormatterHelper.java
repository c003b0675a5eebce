/*
 * Renders rule expressions as text, one simple expression at a time. Each simple expression
 * becomes its operator, its open brackets, then either a quoted literal value or a double-quoted
 * alias text whose {…} placeholders are filled with recursively rendered arguments, and finally
 * its close brackets. getExpressionContent and getArgumentContent loop over expression lists and
 * call getExpContent, which calls back into getArgumentContent for nested arguments. getExpContent
 * resolves aliases through getAliasName against a three-element alias-set array and picks the
 * quoting from getReturnType and canTakeAStaticValue. The methods are static and keep no shared
 * state; element 0 of the alias-set array also supplies the enumerated data types.
 */
package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.builder.AliasParserUtility;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;
import com.sap.brms.rulesedit.rom.api.IInternalActionStub;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.List;

public class CellValueFormatterHelper
{
	public static String getExpressionContent(Expression exp, AliasSet[] aSet, String localeCode)
			throws RuleEditorException {
		// A list is rendered by plain concatenation, since each element already carries its own
		// padded operator; any other expression kind yields an empty string.
		StringBuffer value = new StringBuffer();
		if (exp instanceof SimpleExp) { {
			return getExpContent((SimpleExp) exp, null, aSet, localeCode);
		}
	    } else 
			if (exp instanceof SimpleExpList)
			{
			    List<SimpleExp> simpleExpList = ((SimpleExpList) exp).getList();
			    for(SimpleExp simpleExp : simpleExpList){
					String val = getExpContent(simpleExp, null, aSet, localeCode);
					// One element with no rendering makes the whole list unrenderable.
					if(val == null){ {
						return null;
					}
			        } else {
			    	value.append(val);
			        }
			    }
			}
		return value.toString();
	}

	public static String getExpContent(SimpleExp exp, String stubJavaType, AliasSet[] aSet, String localeCode) throws RuleEditorException {
		StringBuffer value = new StringBuffer();
		// An empty operator adds nothing; otherwise the operator is padded on both sides, so " AND
		// " separates list elements.
		value.append("".equals(exp.getOperator()) ? "" : " " + exp.getOperator() + " ");
		int noOfOpenBrackets = exp.getOpenBracketCount();
		int noOfCloseBrackets = exp.getCloseBracketCount();
		int index;
		for (index = 0; index < noOfOpenBrackets; index++)
		{
			value.append("(");
		}
		
		// A null alias means the expression is not a reference (for example a primitive value), so
		// it is shown as a literal rather than as alias text.
		String methodAlias = getAliasName(exp, aSet, localeCode, true);
		
	    if (methodAlias == null) { {
	    	String st = getAliasedString(exp, aSet, localeCode);
			String type = getReturnType(exp, aSet);
			if(type == null || "".equals(type)){ {
				// A caller-supplied stub type is used only when the alias and the expression give
				// no type.
				type = stubJavaType != null ? stubJavaType : type;
			}
	        }
			
			// Values tied to a data type are double-quoted like alias text, and so are values
			// whose type cannot hold a literal.
			if(exp.getDataTypeId() != null){ {
				st = "\"" + st + "\"";
			}
	        } else 
				if(!canTakeAStaticValue(exp, aSet, type)){ {
					st = "\"" + st + "\"";
				}
		        } else 
					if("java.lang.String".equals(type)||"char".equals(type)){ {
						st = AliasParserUtility.addStringEscapeSequences(st);
						st = "'" + st + "'";
					}
			        } else 
						if("java.util.Date".equals(type)){ {
							st = "'" + st + "'";
						}
				        } else 
							if ((!PrimitiveUtil.canBeTreatedAsNumeric(type))
								&& (!PrimitiveUtil.canBeTreatedAsBoolean(type))
								&& (!PrimitiveUtil.canBeTreatedAsCharacter(type)))
								{
									// For other non-primitive types only primitive expressions are
									// quoted; references stay bare.
									if(isStatic(exp)){ {
									st = AliasParserUtility.addStringEscapeSequences(st);
									st = "'" + st + "'";
									}
		        			}
			        }
			value.append(st);
			appendBrackets(noOfCloseBrackets, value, ")");
			return value.toString();
	        }
}
	else if ("null".equals(methodAlias)) {{
		value.append(methodAlias);
		appendBrackets(noOfCloseBrackets, value, ")");
		return value.toString();
	    }
}
	else if (AliasParserUtility.DEFAULT_CONDITION.equals(methodAlias)) {{
		 value.append("\"");
		 value.append(methodAlias);
		 value.append("\"");
		 appendBrackets(noOfCloseBrackets, value, ")");
		 return value.toString();
	}
    }
		// ref marks the first alias character not yet copied, and argIndex the next argument to
		// place.
		int ref = 0;
		int start;
		int argIndex = 0;

		value.append("\"");

		Argument[] args = getArguments(exp);

		if (args != null)
		{ {
			// replace each {...} placeholder of the alias with the matching argument
			for (start = methodAlias.indexOf("{", ref); start >= 0; start = methodAlias.indexOf("{", ref))
		    {
				// Each placeholder is replaced by its argument in parentheses. For an alias "age
				// of {0} plus {1}" and arguments A and B the loop emits "age of (A) plus (B)",
				// leaving ref past the last "}". The alias must not have more placeholders than
				// there are arguments.
				int end = methodAlias.indexOf("}", start);
		        String str1 = methodAlias.substring(ref, start);
		        str1 = AliasParserUtility.addAliasEscapeSequences(str1);
		        value.append(str1);

		        String displayStr = "(" + getArgumentContent(args[argIndex], aSet, localeCode) + ")";
		        value.append(displayStr);
		        ref = end + 1;
		        argIndex++;
		    }
	        }

			if (argIndex < args.length)
		    {
				// Arguments left over after the placeholders are appended only when the first of
				// them is a vararg, each as ", (X)".
				if(args[argIndex].isVarArg()){ {
					String displayStr;
			        for (int i = argIndex; i < args.length; i++)
			        { {
						String commaStr = ",";
						displayStr = commaStr + " " + "(" + getArgumentContent(args[i], aSet, localeCode) + ")";
						value.append(displayStr);
						argIndex++;
						}
						}}
		    }
		}
		}

		// The trailing alias text after the last placeholder is trimmed before it is escaped and
		// the quote is closed.
		String str2 = (methodAlias.substring(ref)).trim();
		str2 = AliasParserUtility.addAliasEscapeSequences(str2);
		value.append(str2);
		value.append("\"");
		appendBrackets(noOfCloseBrackets, value, ")");
		return value.toString();
	}	
	
	/**
	 * Supplies the stub's Java type as the fallback type; for enumerated types the base type is
	 * used so quoting follows the underlying value type.
	 */
	public static String getExpContent(IInternalActionStub stub, SimpleExp exp,AliasSet[] aSet, String localeCode) throws RuleEditorException {
		IType type = stub.getJavaType();
		String javaType = type != null ? type.getType() : null;
		if (type instanceof IEnumeratedType) { {
			javaType = ((IEnumeratedType)type).getBaseType();
	}
}
		return getExpContent(exp, javaType, aSet, localeCode);
	}
	
	public static String getAliasName(Alias alias, String localCode, boolean isAliased) {
		// The localized name is used only when aliasing is requested and a locale is given;
		// otherwise the default name is returned.
		if (isAliased) {{
			if(localCode != null){
				return alias.getAliasName(localCode);
			}
	    }
}
		return alias.getDefaultName();
	}
	
	public static String getAliasName(SimpleExp exp, AliasSet[] aSet, String localCode, boolean isAliased) {
		BaseAlias baseAlias = null;
		ClassAndMemberPair pair = null;
		// Only reference, variable-reference and XML-reference expressions have a pair; every
		// other kind returns null below.
		if (exp.getType() == SimpleExp.REFERENCE) {
			Reference reference = exp.getReferenceValue();
			pair = reference.getPair();
			baseAlias = RuleEditorHelper.getAlias(aSet[0], aSet[1], aSet[2], reference.getPair());
		} else { if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference variableRef = exp.getVariableReferenceValue();
			pair = variableRef.getPair();
			baseAlias = RuleEditorHelper.getAlias(aSet[0], aSet[1], aSet[2], variableRef.getPair());
	    } else { if (exp.getType() == SimpleExp.XML_REFERENCE) {
	    	XmlReference xmlRef = exp.getXmlReferenceValue();
	    	pair = xmlRef.getPair();
	    	baseAlias = RuleEditorHelper.getAlias(aSet[0], aSet[1], aSet[2], xmlRef.getPair());
	    }
}
}
		if(baseAlias == null){ {
		// With no registered alias, a temporary Alias built from the pair supplies the name, with
		// a null class name set to "" first.
		if(pair == null){
			return null;
		}
			Alias alias = new Alias();
			if(pair.getClassName() == null){
				pair.setClassName("");
			}
		alias.setPair(pair);
		return getAliasName(alias, localCode, isAliased);
		}
}
		return getAliasName((Alias)baseAlias, localCode, isAliased);
	}
	
	public static String getAliasedString(SimpleExp simpleExp, AliasSet[] aSet, String localeCode){
		// For data-typed values, every enumerated entry of every data type in aSet[0] is scanned
		// and the first match wins. A reference entry matches by GUID and returns its localized
		// name; a static entry matches by primitive value and returns its alias name.
		if(simpleExp.getDataTypeId() != null){
			List<DataType> dataTypes = aSet[0].getAllDataTypes();
			for(DataType dataType: dataTypes){ {
				List<EnumeratedData> enumDataList = dataType.getAllData();
				for
				(EnumeratedData enumData: enumDataList){
				  if(enumData.isReference()){ {
					if(simpleExp.getDataTypeId().equals(enumData.getAliasRefGuid())){ {
						String aliasName = enumData.getAliasName(localeCode);
						return aliasName;
					}
					}
				}
				} else 
					{ if(simpleExp.getPrimitiveValue().equals(enumData.getStaticValueAlias().getStaticValue())) {
						return enumData.getStaticValueAlias().getAliasName();
				}
					}
			}	
			}
	}
		}
		// Expressions with no data type, or with no matching entry, fall back to the general alias
		// lookup.
		return AliasHelper.getAliasedString(simpleExp, aSet, localeCode);
	}
	
	public static String getReturnType(SimpleExp simpleExp, AliasSet[] aSet) {
		BaseAlias alias = RulesEditAPIHelper.getAlias(aSet[0], aSet[1], aSet[2], simpleExp);
		// The expression's own Java type is used when no alias is found.
		if(alias == null)
			return simpleExp.getJavaType();
		return alias.getReturnType();
	}

	public static boolean isStatic(SimpleExp exp) {
		return exp != null && exp.getType() == SimpleExp.PRIMITIVE;
	}
	
	/**
	 * Only an empty or null type, a primitive or date type, or java.lang.Object can take a
	 * literal; any other class type makes getExpContent double-quote the value.
	 */
	public static boolean canTakeAStaticValue(SimpleExp simpleExp, AliasSet[] aSet, String type) {
		if (type == null || type.isEmpty()){
			return true;
		} else if (!PrimitiveUtil.canBeTreatedAsPrimitive(type) && !PrimitiveUtil.canBeTreatedAsDate(type) && !type.equals(Object.class.getName())){
			return false;
		}
		return true;
	}
	
	/**
	 * Appends bracketType noOfBrackets times; zero or a negative count appends nothing.
	 */
	public static void appendBrackets(int noOfBrackets, StringBuffer value, String bracketType) {
		int index;
		for (index = 0; index < noOfBrackets; index++) { {
			value.append(bracketType);
	}
}
	}

	public static String getArgumentContent(Argument arg, AliasSet[] aSet, String localeCode) throws RuleEditorException {
		Expression exp = arg.getValue();
		// A single expression goes through getExpressionContent; a list is concatenated and yields
		// null if any element does. Any other value kind also yields null.
		if (exp instanceof SimpleExp) {
			return getExpressionContent(exp, aSet, localeCode);
		} else if (exp instanceof SimpleExpList) {
		    List<SimpleExp> simpleExpList = ((SimpleExpList) exp).getList();
		    StringBuffer value = new StringBuffer();
		    for(SimpleExp simpleExp : simpleExpList){
				String val = getExpContent(simpleExp, null, aSet, localeCode);
				if(val == null)
				  { {
					return null;
				   }
		        } else { {
		    	value.append(val);
  	             }
		       }
			}
				return value.toString();
		}
 return null;
          }	

	public static Argument[] getArguments(SimpleExp exp) {
		// Expression kinds other than the three reference kinds produce an empty array.
		List<Argument> args = new ArrayList<Argument>();
		if (exp.getType() == SimpleExp.REFERENCE) {
			Reference ref = exp.getReferenceValue();
			args = ref.getArgumentsList();
		} else { if (exp.getType() == SimpleExp.XML_REFERENCE) {
			XmlReference xRef = exp.getXmlReferenceValue();
			args = xRef.getArgumentsList();
		} else { if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			VariableReference vRef = exp.getVariableReferenceValue();
			args = vRef.getArgumentsList();
		}
}
}
		return args.toArray(new Argument[0]);
	}
	
	public static BaseAlias getAlias(EnumeratedData enumData, AliasSet projectAliasSet){
		// A reference entry resolves to the project alias with its GUID, or null if none exists; a
		// non-reference entry returns its static value alias.
		if(enumData.isReference()){ {
			String guid = enumData.getAliasRefGuid();
			Alias alias = projectAliasSet.getAlias(guid);
			if(alias != null){ {
				return alias;
			}
	         } else {
			return null;
		    }
}
		}
		return enumData.getStaticValueAlias();
	}
	
	public static DataType getDataType(String dataType, AliasSet prjAliasSet){
		if(dataType == null){
			return null;
		}
		DataType dataTypeToReturn = null;
		List<DataType> dataTypes = prjAliasSet.getAllDataTypes();
		// The scan does not stop at a match, so when names repeat the last data type with that
		// name is returned; null is returned when nothing matches.
		for(DataType dType: dataTypes){{
			if(dType.getDataTypeName().equals(dataType)){{
	            dataTypeToReturn = dType;
			}
		}
}
		}
		return dataTypeToReturn;
	}
  
}
