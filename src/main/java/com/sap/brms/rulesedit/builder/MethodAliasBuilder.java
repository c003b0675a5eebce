/*
 * Base class for builders of method-call aliases. It turns the expressions from one
 * ListExpressionBuilder into ROM Argument objects and matches them by position against the
 * parameters of the resolved alias's method. Subclasses supply resolveAlias. getAlias collects
 * each argument's type and alternate type and passes both lists to resolveAlias. getArguments
 * reads iAlias, so iAlias must be non-null before it runs. getAlias only returns the resolved
 * alias and does not store it.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.MethodParam;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MethodAliasBuilder<T> implements IROMBuilder<T> {

	protected ListExpressionBuilder argBuilder;

	protected IAlias iAlias;

	/**
	 * Receives two parallel lists: position n holds the type and the alternate type of argument n,
	 * as reported by argBuilder.
	 */
	protected abstract IAlias resolveAlias(AliasModelMap modelMap,
			List<String> argumentTypes,
			List<String> alternateArgumentTypes);

	/**
	 * Fixed parameters are paired with expressions by position, and any varargs expressions follow
	 * them. Example: parameters (String, int...) give argLength 2 and fixedArgLength 1. With three
	 * expressions, the first becomes a String argument, and the other two become separate varargs
	 * arguments of the component type. With two expressions, the second is passed with the array
	 * type. With one expression, the method throws.
	 */
	protected List<Argument> getArguments(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		Expression[] expressions = argBuilder.build(modelMap);

		Alias alias = (Alias) iAlias.getAlias();
		ClassAndMemberPair camp = alias.getPair();
		List<MethodParam> paramObjects = camp.getParamObjects();
		int argLength = paramObjects.size();

		boolean isVarArgs = camp.isVarArgs();
		int fixedArgLength = (isVarArgs) ? argLength - 1 : argLength;
		int argBuilderSize = expressions.length;

		// Pairing stops at whichever runs out first, the fixed parameters or the supplied
		// expressions.
		int min = Math.min(fixedArgLength, argBuilderSize);
		Argument[] arguments = new Argument[expressions.length];
		int i = 0;

		for (i = 0; i < min; i++) {
			String paramType = paramObjects.get(i).getParamType();
			String typeVariableName = null;
			// Only a parameter whose generic type is a type variable records a type variable name.
			// Other generic parameters keep null.
			if(paramObjects.get(i).isGenericsParam()){
				AbstractGenericType paramGenericType = paramObjects.get(i).getParamGenericType();
				if(paramGenericType instanceof com.sap.brms.qrules.rom.TypeVariable){
					typeVariableName = ((com.sap.brms.qrules.rom.TypeVariable)paramGenericType).getTypeVariableName();							
				}
			}
			arguments[i] = createArgument(paramType, expressions[i], false, paramObjects.get(i).isGenericsParam(), typeVariableName);
		}

		// After the loop, i equals min. This indexes the varargs parameter when at least
		// fixedArgLength expressions were supplied.
		if (isVarArgs) {
			String paramType = paramObjects.get(i).getParamType();
			boolean isGenericsParam = paramObjects.get(i).isGenericsParam();
			String typeVariableName = null;
			if(paramObjects.get(i).isGenericsParam()){
				AbstractGenericType paramGenericType = paramObjects.get(i).getParamGenericType();
				if(paramGenericType instanceof com.sap.brms.qrules.rom.TypeVariable){
					typeVariableName = ((com.sap.brms.qrules.rom.TypeVariable)paramGenericType).getTypeVariableName();							
				}
			}
			// When exactly one expression fills the varargs slot, it is treated as the whole array
			// and keeps the parameter's declared type.
			if (argBuilderSize == argLength) {
				Expression expression = expressions[i];
				arguments[i] = RomFactory.createArgument(null, paramType);
				arguments[i] = createArgument(paramType, expression, isVarArgs, isGenericsParam, typeVariableName);
			} else if (argBuilderSize > argLength) {
				// extra arguments are passed individually as components of the varargs array type
				if (ArrayHelper.isArrayType(paramType))
					paramType = ValueBuilderHelper.getComponentType(paramType);
				for (; i < argBuilderSize; i++)
					arguments[i] = createArgument(paramType, expressions[i],	isVarArgs, isGenericsParam, typeVariableName);
			} else {
				// Fewer expressions than parameters leaves the varargs slot without a value, so
				// the call matches no alias.
				throw new ROMBuilderException("No Alias matches the arguments");
			}
		}
		return Arrays.asList(arguments);
	}

	/**
	 * Builds one argument that carries the expression, its declared type, and the varargs and
	 * generics flags.
	 */
	private Argument createArgument(String paramType, Expression expression, boolean isVarArg, boolean isGenericsParam, String typeVariableName) {
		Argument argument = RomFactory.createArgument(null, paramType);
		argument.setValue(expression);
		argument.setIsVarArg(isVarArg);
		argument.setType(paramType);
		argument.setGenericsArg(isGenericsParam);
		argument.setGenericTypeName(typeVariableName);
		return argument;
	}

	protected IAlias getAlias(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		List<String> altArgumentTypes = new ArrayList<String>();
		List<String> argumentTypes = new ArrayList<String>();
		// argBuilder returns one type per argument, in argument order.
		IType[] argTypes = argBuilder.getType(modelMap);
		for (IType type : argTypes) {
			argumentTypes.add(type.getType());
			altArgumentTypes.add(type.getAlternateType());
		}
		
		return resolveAlias(modelMap, argumentTypes, altArgumentTypes);
	}

}
