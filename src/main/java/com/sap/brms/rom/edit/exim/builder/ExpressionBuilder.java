package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rom.edit.helper.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class builds the Condition/Action expression entry
 * 
 * (*) Building Build method takes AdditionalEntryBuildContext object.
 * AdditionalEntryBuildContext contains contextual information. Using this
 * information the type validation is performed for built expression. Type
 * validation is not performed if isTypeValidationRequired is set to false.
 * 
 * (*) Type validation is performed, if valid target type is set.
 * AdditionalEntryBuildContext.getEntryContextClassType() != null is the
 * condition for valid target type.
 * 
 * (*) For aliases with arguments and more than one candidate signature, the
 * argument types are resolved against each candidate alias holder and the
 * resulting type list is used to find the matching signature. An exception is
 * thrown if an argument type cannot be resolved.
 */
public class ExpressionBuilder {

	private final ExpressionEntry exprEntry;
	private final ExpressionDescr exprDescr;

	public ExpressionBuilder(ExpressionEntry exprEntry,
			ExpressionDescr exprDescr) {
		super();
		this.exprEntry = exprEntry;
		this.exprDescr = exprDescr;
	}

	/**
	 * This method returns the type of the given condition expression and
	 * identifies the type information for the unresolved arguments if
	 * applicable.
	 * 
	 * @param buildContext
	 *            Build context of the expression which contains contextual
	 *            information.
	 * 
	 * @return Type information of the dynamic value if resolved alias was found
	 *         else returns null.
	 * 
	 * @exception RuleEditorException
	 *                . Signature match not found or invalid alias usage.
	 *                
	 * @exception IllegalArgumentException
	 *                . When build context is invalid.
	 */
	public ClassInfo buildExpressionType(AdditionalEntryBuildContext buildContext)
			throws RuleEditorException {
		// Any branch that cannot name a concrete type sets this flag, and the method then returns
		// null rather than a partial type.
		boolean hasUnresolvedType = false;
		if (exprDescr != null && exprEntry != null) {

			// Validate the build context object
			if (!AdditionalEntryBuildHelper.isValidBuildContext(buildContext)) {
				throw new IllegalArgumentException("Invalid build context");
			}

			if (!exprDescr.isStatic()) {
				String aliasName = exprDescr.getAliasName();

				if (exprDescr.getNoOfArguments() == 0) { // without Arguments

					IAliasHolder aliasHolder = AdditionalEntryBuildHelper
							.resolveAlias(aliasName, buildContext);

					if (aliasHolder != null) {
						String type = aliasHolder.getReturnType();
						String enumType = null;
						// An alias with no return type takes the entry's own type, with the alias
						// class name as the enum type. This applies only when the entry cannot
						// hold a static value.
						if (type == null && !exprEntry.canTakeAStaticValue()) {
							type = exprEntry.getTypeOfExpressionEntry();
							enumType = aliasHolder.getClassName();
						}

						// NULL_INFO is compared by reference. A descriptor already marked with it
						// keeps that marker and is never retyped.
						if (exprDescr.getTypeInfo() != ClassInfo.NULL_INFO) {
							// The "null" alias typed as Object gives no usable type, so it counts
							// as unresolved rather than as Object.
							if (aliasHolder.getAliasName().equals("null")
									&& type
											.equals(AliasParserUtility.OBJECT_CLASS)) {
								// Unable to find type for the expression
								hasUnresolvedType = true;
							} else {
								exprDescr.setTypeInfo(ClassInfo
										.newClassInfo(type, enumType, false));
							}
						}
					} else {

						// Unable to find type for the expression
						hasUnresolvedType = true;
					}
				} else { // With Arguments
					// Any failure in signature lookup, including a RuleEditorException, is
					// swallowed here. Callers only see null, never the reason.
					try {
						IAliasHolder aliasHolder = getAliasHolder(buildContext);
						if (aliasHolder != null) {
							exprDescr.setTypeInfo(ClassInfo
									.newClassInfo(aliasHolder));
						} else {
							// Unable to find type for the expression
							hasUnresolvedType = true;
						}
					} catch (Exception ex) {
						// Invalid usage of expression
						return null;
					}
				}
			}
			// If unable to resolve type for unresolved parameters
			if (hasUnresolvedType) {
				return null;
			}

			return exprDescr.getTypeInfo();
		}
		return null;
	}

	/**
	 * This method builds the condition expression entry
	 * 
	 * @param buildContext
	 *            Build context of the expression which contains contextual
	 *            information.
	 * 
	 * @return Built expression entry
	 * 
	 * @exception RuleEditorException
	 *                . Signature match not found or invalid alias usage or
	 *                invalid value.
	 *                
	 * @exception IllegalArgumentException
	 *                . When an argument expression doesn't match target type or
	 *                build context is invalid.
	 */
	public ExpressionEntry buildExpressionEntry(
			AdditionalEntryBuildContext buildContext) throws RuleEditorException {

		if (exprDescr != null && exprEntry != null) {

			// Validate the build context object
			if (!AdditionalEntryBuildHelper.isValidBuildContext(buildContext)) {
				throw new IllegalArgumentException("Invalid build context");
			}

			// Open brackets are set first, then the value, then close brackets and the operator,
			// and save() comes last.
			exprEntry.setOpenBrackets(exprDescr.getNoOfOpenBracket());
			if (exprDescr.isStatic()) {

				// A static value is checked only when validation is requested and a target type is
				// known. Otherwise it is stored unchecked in the else branch.
				if (buildContext.isTypeValidationRequired()
						&& buildContext.getEntryContextClassType() != null) {
					try {
						// This throws a RuntimeException on a category mismatch, for example a
						// numeric target with a boolean literal. The catch below turns it into an
						// "Invalid value" error.
						if (isValidPrimitiveType(buildContext
								.getEntryContextClassType().getClassType(),
								exprDescr.getTypeInfo().getClassType())) {
							// The converted object is discarded. The call only matters for the
							// exception it raises when the literal does not parse as the target
							// type.
							PrimitiveUtil.getPrimitiveObject(buildContext
									.getEntryContextClassType().getClassType(),
									exprDescr.getStaticValue());
							exprEntry.setStaticValue(AliasParserUtility
									.removeStringEscapeSequences(exprDescr
											.getStaticValue()));
							if (exprEntry.getTypeOfExpressionEntry() != null) {
								exprDescr.setTypeInfo(ClassInfo
										.newClassInfo(exprEntry
												.getTypeOfExpressionEntry()));
							}
						} else if (PrimitiveUtil.canBeTreatedAsDate(buildContext
								.getEntryContextClassType().getClassType())) {
							// The return value is not used, so only an exception from this call
							// rejects the value.
							DateHelper.isValidDateString(exprDescr
									.getStaticValue());
							exprEntry.setStaticValue(AliasParserUtility
									.removeStringEscapeSequences(exprDescr
											.getStaticValue()));
							exprDescr.setTypeInfo(ClassInfo
									.newClassInfo(exprEntry
											.getTypeOfExpressionEntry()));
						} else {
							if (AliasParserUtility
									.isAssignableFrom(
											"java.lang.String",
											buildContext
													.getEntryContextClassType()
													.getClassType(),
											buildContext.getClassService())) {
								exprEntry
										.setStaticValue(AliasParserUtility
												.removeStringEscapeSequences(exprDescr
														.getStaticValue()));
								exprDescr.setTypeInfo(ClassInfo
										.newClassInfo("java.lang.String"));
							} else {
								// This is thrown only to reach the catch below, so every rejection
								// gets the same message.
								throw new RuntimeException("Invalid Value");
							}
						}
					} catch (Exception ex) {
						String message = "Invalid value '"
								+ exprDescr.getStaticValue()
								+ "' for type "
								+ AliasParserUtility
										.getClassName(buildContext
												.getEntryContextClassType()
												.getClassType());
						// In ARGUMENT context an IllegalArgumentException is thrown.
						// buildArguments turns that into a "No signature" error, which lets
						// signature matching move past this candidate.
						if (buildContext.getResolverContext() == AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT) {
							throw new IllegalArgumentException(message);
						} else {
							throw new RuleEditorException(message);
						}
					}
					// A literal is never accepted for an enumerated target, even after passing the
					// checks above. Enum values must come from an alias.
					if (buildContext.getEntryContextClassType()
							.isEnumeratedType()) {
						String message = "Invalid value '"
								+ exprDescr.getStaticValue()
								+ "' for enum type "
								+ buildContext.getEntryContextClassType()
										.getEnumType();
						if (buildContext.getResolverContext() == AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT) {
							throw new IllegalArgumentException(message);
						} else {
							throw new RuleEditorException(message);
						}
					}
				} else {
					exprEntry.setStaticValue(AliasParserUtility
							.removeStringEscapeSequences(exprDescr
									.getStaticValue()));
					exprDescr.setTypeInfo(ClassInfo.newClassInfo(exprEntry
							.getTypeOfExpressionEntry()));
				}
			} else {
				String aliasName = exprDescr.getAliasName();

				// The unescaped name is used for lookup and messages.
				// isValidDynamicExpressionForType gets the raw name and unescapes it itself.
				aliasName = AliasParserUtility
						.removeAliasEscapeSequences(aliasName);

				if (exprDescr.getNoOfArguments() == 0) { // without Arguments

					// The default condition alias inside a condition is typed as Object without
					// alias resolution.
					if (aliasName.equals(AliasParserUtility.DEFAULT_CONDITION)
							&& isConditionExpression(exprEntry)) {
						exprDescr.setTypeInfo(ClassInfo
								.newClassInfo(AliasParserUtility.OBJECT_CLASS));
					} else {
						IAliasHolder aliasHolder = AdditionalEntryBuildHelper
								.resolveAlias(aliasName, buildContext);
						if (aliasHolder == null) {
							// Invalid alias
							throw new RuleEditorException(
									"Unresolved/Improper alias '" + aliasName
											+ "'");
						}

						// Validate the dynamic value for target type
						if (isValidDynamicExpressionForType(
								exprDescr.getAliasName(), aliasHolder,
								exprEntry, buildContext)) {
							exprEntry.setDynamicValue(aliasHolder);

							if (exprDescr.getTypeInfo() != ClassInfo.NULL_INFO) {
								if (aliasHolder.getAliasName().equals("null")
										&& AliasParserUtility.OBJECT_CLASS
												.equals(aliasHolder
														.getReturnType())) {
									// invalid alias
									throw new RuleEditorException(
											"Unresolved/Improper alias '"
													+ aliasName + "'");
								}
								String type = aliasHolder.getReturnType();
								if (type == null) {
									type = exprEntry.getTypeOfExpressionEntry();
									String enumType = aliasHolder
											.getClassName();
									exprDescr.setTypeInfo(ClassInfo
											.newClassInfo(type, enumType, false));
								} else {
									exprDescr.setTypeInfo(ClassInfo
											.newClassInfo(aliasHolder));
								}
							}
						}
					}
				} else { // With Arguments

					// A null result means no resolver, no candidate, or no candidate whose arity
					// fits the argument count.
					IAliasHolder aliasHolder = getAliasHolder(buildContext);
					if (aliasHolder == null) {
						// Invalid alias
						throw new RuleEditorException(
								"No signature of alias '" + aliasName
										+ "' matches the arguments");
					}

					// This check returns true or throws, so arguments are always built once it
					// returns.
					if (isValidDynamicExpressionForType(
							exprDescr.getAliasName(), aliasHolder, exprEntry,
							buildContext)) {
						exprEntry.setDynamicValue(aliasHolder);
						buildArguments(buildContext, false, null, null);
					}

					if (exprDescr.getTypeInfo() != ClassInfo.NULL_INFO) {
						exprDescr.setTypeInfo(ClassInfo
								.newClassInfo(aliasHolder));
					}
				}
			}
			exprEntry.setCloseBrackets(exprDescr.getNoOfCloseBracket());
			// isValidOperator never returns false; an operator that is not allowed throws instead.
			if (isValidOperator()) {
				exprEntry.setOperator(exprDescr.getOperator());
			}
			exprEntry.save();
			return exprEntry;
		} else {
			return null;
		}
	}

	/**
	 * This method returns the type information for the unresolved arguments. In
	 * order to accomplish this, method tries to make arguments resolved by
	 * finding the signature of an alias holder. If it is able to find a
	 * signature then type information is returned for all unresolved arguments.
	 * 
	 * @param buildContext
	 *            Build context of the expression which contains contextual
	 *            information.
	 * @param aliases
	 *            Array of alias with ambiguous signatures
	 * 
	 * @return Argument type list if signature match is found.
	 * 
	 * @throws RuleEditorException
	 *             If an argument type could not be resolved.
	 */
	private List<String> getArgumentTypes(
			AdditionalEntryBuildContext buildContext,
			IAliasHolder[] aliases) throws RuleEditorException {
		List<ArgumentDescr> argList = exprDescr.getArguments();
		// Both lists are shared across candidates. A later candidate overwrites the types it
		// resolves and clears those indexes, so the result can combine types from several
		// candidates.
		List<String> argumentTypes = new ArrayList<String>(argList.size());
		List<Integer> unResolvedArgs = new ArrayList<Integer>();

		for (IAliasHolder aliasHolder : aliases) {
			String[] paramTypes = aliasHolder.getParameterTypes();
			// Arity filter: an exact count, or varargs with at least length-1 arguments. For
			// example, 3 parameters with varargs accept 2 or more arguments.
			if (paramTypes == null
					|| !(paramTypes.length == argList.size() || (aliasHolder
							.hasVarArgs() && paramTypes.length - 1 <= argList
							.size()))) {
				continue;
			}
			// This must happen before buildArguments, which reads the alias and argument entries
			// from exprEntry. The entry keeps the last candidate tried.
			exprEntry.setDynamicValue(aliasHolder);

			try {
				buildArguments(buildContext, true, argumentTypes, unResolvedArgs);
			} catch (Exception ex) {
				continue;
			}

			// Stop at the first candidate that leaves no argument unresolved.
			if (unResolvedArgs.size() == 0) {
				break;
			}
		}
		// The message names only the first unresolved argument. If no candidate reached argument
		// building, an empty list is returned without error.
		if (unResolvedArgs.size() != 0) {
			// Unable to find types for unresolved arguments
			throw new RuleEditorException(
					"Unresolved/Improper alias '"
							+ (AdditionalEntryBuildHelper
									.removeArgumentDelimiter((exprDescr
											.getArguments()
											.get(unResolvedArgs.get(0))
											.getEntry())))
							+ "'");
		}
		return argumentTypes;
	}

	/**
	 * This method returns the alternate types of the arguments.
	 * 
	 * @return Alternate argument type list.
	 */
	private List<String> getAlternateArgumentTypes() {
		List<String> argumentTypes = new ArrayList<String>();
		List<ArgumentDescr> argList = exprDescr.getArguments();
		int index = 0;
		for (ArgumentDescr argDescr : argList) {
			// Built without an entry, only to read the alternate type. The list stays parallel to
			// the descriptor's arguments.
			ArgumentBuilder builder = new ArgumentBuilder(null, argDescr);
			argumentTypes.add(builder.getAlternateArgumentType());
			index++;
		}
		return argumentTypes;
	}

	/**
	 * This method tracks the type of operation between expressions
	 * 
	 * @return success/failure
	 * 
	 * @throws RuleEditorException
	 *             If operation is performed on non-numeric types.
	 */
	private boolean isValidOperator() throws RuleEditorException {
		boolean valid = false;
		// "," and "" mean there is no arithmetic operator. Any other operator needs a numeric
		// entry type after primitives are wrapped, for example int becomes Integer.
		if (!(",".equals(exprDescr.getOperator()) || "".equals(exprDescr
				.getOperator()))) {
			String type = exprEntry.getTypeOfExpressionEntry();
			type = AliasParserUtility.getWrapperClassIfPrimitive(type);
			if (PrimitiveUtil.canBeTreatedAsNumeric(type)) {
				valid = true;
			} else {
				throw new RuleEditorException(
						"Arithmetic operations are not allowed for type "
								+ exprEntry.getTypeOfExpressionEntry());
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * This method returns the alias holder which matches a signature for the
	 * given alias name and argument types.
	 * 
	 * @param buildContext
	 *            Build context of the expression which contains contextual
	 *            information.
	 * 
	 * @return Alias holder with proper signature, or null if none matches
	 * 
	 * @throws RuleEditorException
	 *             If the signature resolution fails.
	 */
	private IAliasHolder getAliasHolder(
			AdditionalEntryBuildContext buildContext) throws RuleEditorException {

		String aliasName = exprDescr.getAliasName();
		aliasName = AliasParserUtility.removeAliasEscapeSequences(aliasName);

		// Parts are split from the raw, escaped alias name, while lookup uses the unescaped one.
		List<String> aliasParts = AdditionalEntryBuildHelper
				.splitAliasIntoParts(exprDescr.getAliasName(),
						exprDescr.getArguments());
		ParserAliasResolver aliasResolver = buildContext.getAliasResolver();
		if (aliasResolver == null) {
			return null;
		}
		IAliasHolder[] filteredAliases = aliasResolver
				.getFilteredAliasHolders(aliasName, aliasParts);
		IAliasHolder aliasHolder = null;
		try {
			// A single candidate is accepted on arity alone. Argument types are checked later,
			// when the arguments are built.
			if (filteredAliases.length == 1) {
				List<ArgumentDescr> argList = exprDescr.getArguments();
				String[] paramTypes = filteredAliases[0].getParameterTypes();
				if (paramTypes != null
						&& (paramTypes.length == argList.size() || (filteredAliases[0]
								.hasVarArgs() && paramTypes.length - 1 <= argList
								.size()))) {
					aliasHolder = filteredAliases[0];
				}
			} else if (filteredAliases.length != 0) {
				// Several candidates: resolve argument types first, then choose among only these
				// candidates using both primary and alternate types.
				List<String> argumentTypes = getArgumentTypes(buildContext,
						filteredAliases);
				List<String> altArgumentTypes = getAlternateArgumentTypes();
				ParserAliasResolver expAliasResolver = new ParserAliasResolver(
						filteredAliases, buildContext.getClassService());
				aliasHolder = expAliasResolver.resolveAlias(aliasName,
						argumentTypes, altArgumentTypes, filteredAliases);
			}
		} catch (Exception ex) {
			// Every failure, including runtime ones, is rethrown as RuleEditorException with the
			// original message.
			throw new RuleEditorException(ex.getMessage());
		}
		return aliasHolder;
	}

	/**
	 * This method validates the type of the alias holder return type with the
	 * target type.
	 * 
	 * @param aliasName
	 *            Alias name
	 * @param aliasHolder
	 *            Resolved alias holder.
	 * @param exprEntry
	 *            Expression entry to validate
	 * @param buildContext
	 *            Build context which has type information of the target/owner
	 *            entry info.
	 * 
	 * @return True if the type matches.
	 * 
	 * @throws RuleEditorException
	 *             If target type doesn't match.
	 */
	private static boolean isValidDynamicExpressionForType(String aliasName,
			IAliasHolder aliasHolder, ExpressionEntry exprEntry,
			AdditionalEntryBuildContext buildContext) throws RuleEditorException {
		// Without validation or a target type, every alias is accepted.
		if (buildContext.isTypeValidationRequired()
				&& buildContext.getEntryContextClassType() != null) {
			String targetClass = buildContext.getEntryContextClassType()
					.getClassType();
			String type = (aliasHolder.getReturnType() == null ? exprEntry
					.getTypeOfExpressionEntry() : aliasHolder.getReturnType());

			// The "null" alias typed as Object is mapped to the NULL marker class. It can then be
			// assigned to reference targets that are not numeric.
			if (aliasHolder.getAliasName().equals("null")
					&& AliasParserUtility.OBJECT_CLASS.equals(type)) {
				type = AliasParserUtility.NULL.class.getName();
			}
			boolean valid = false;
			// Two reference types use class assignability. Null to a non-numeric reference target
			// is accepted. Any other combination uses primitive assignment rules.
			if (!PrimitiveUtil.canBeTreatedAsPrimitive(targetClass)
					&& !AliasParserUtility.isPrimitive(type)) {
				valid = AliasParserUtility
						.isAssignableFrom(type, targetClass, buildContext
								.getClassService());
			} else if (AliasParserUtility.NULL.class.getName().equals(type)
					&& !PrimitiveUtil.canBeTreatedAsNumeric(targetClass)
					&& !AliasParserUtility.isPrimitive(targetClass)) {
				valid = true;
			} else {
				valid = buildContext.getClassService()
						.isPrimitiveAssignableFrom(type, targetClass);
			}

			// Validate for VarArg
			if (!valid && buildContext.isVarArgs()) {
				String targetArrayClass = ArrayHelper
						.getArrayType(buildContext.getEntryContextClassType()
								.getClassType());
				valid = AliasParserUtility.isAssignableFrom(type,
						targetArrayClass, buildContext.getClassService());
			}

			// Validate for EnumeratedType
			if (!valid
					&& !buildContext.getEntryContextClassType()
							.isEnumeratedType()) {

				String message = "Invalid type for '"
						+ AliasParserUtility.removeAliasEscapeSequences(aliasName)
						+ "'"
						+ (targetClass == null ? "" : ", Expected type ")
						+ AliasParserUtility.getClassName(targetClass);
				if (buildContext.getResolverContext() == AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT) {
					throw new IllegalArgumentException(message);
				} else {
					throw new RuleEditorException(message);
				}
			}
			if (buildContext.getEntryContextClassType().isEnumeratedType()) {
				String enumType = null;
				if (aliasHolder != null) {
					enumType = aliasHolder.getMappedDataTypeNameForReturnType();
				}
				// Enums match by name: the mapped data type of the return type if present, else
				// the alias class name.
				if (!buildContext.getEntryContextClassType().getEnumType()
						.equals(
								enumType == null ? aliasHolder.getClassName()
										: enumType)) {
					String message = "Invalid type for '"
							+ AliasParserUtility
									.removeAliasEscapeSequences(aliasName)
							+ "', Expected type "
							+ buildContext.getEntryContextClassType()
									.getEnumType();
					if (buildContext.getResolverContext() == AdditionalEntryBuildContext.TypeResolverContext.ARGUMENT) {
						throw new IllegalArgumentException(message);
					} else {
						throw new RuleEditorException(message);
					}
				}
			}
		}
		// Never returns false; every mismatch throws.
		return true;
	}

	/**
	 * This method validates for valid primitive types
	 * 
	 * @param targetClass
	 *            Target class type
	 * @param exprType
	 *            Expression type
	 * 
	 * @return True if the target type can be treated as primitive
	 * 
	 * @exception RuntimeException
	 *                If target type doesn't match expression type.
	 */
	private static boolean isValidPrimitiveType(String targetClass,
			String exprType) {
		boolean valid = false;
		// Returns false for non-primitive targets, so the caller goes on to its date and String
		// checks.
		if (PrimitiveUtil.canBeTreatedAsPrimitive(targetClass)) {
			if (PrimitiveUtil.canBeTreatedAsNumeric(targetClass)
					&& !PrimitiveUtil.canBeTreatedAsNumeric(exprType)) {
				throw new RuntimeException("Expected Type " + targetClass);
			} else if (PrimitiveUtil.canBeTreatedAsBoolean(targetClass)
					&& !PrimitiveUtil.canBeTreatedAsBoolean(exprType)) {
				throw new RuntimeException("Expected Type " + targetClass);
			} else if (PrimitiveUtil.canBeTreatedAsCharacter(targetClass)
					&& !PrimitiveUtil.canBeTreatedAsCharacter(exprType)) {
				throw new RuntimeException("Expected Type " + targetClass);
			}
			valid = true;
		}
		return valid;
	}

	/**
	 * This method builds the arguments belongs to the expression
	 * 
	 * @param buildContext
	 *            Build context of the expression which contains contextual
	 *            information.
	 * @param resolveArgs
	 *            Flag which specifies that argument type resolution is needed,
	 *            not the arguments to be build.
	 * @param argumentTypes
	 *            Argument type list
	 * @param unResolvedArgs
	 *            List which contains the indexes of the unresolved arguments.
	 * 
	 * @throws RuleEditorException
	 *             If arguments are not valid.
	 */
	private void buildArguments(AdditionalEntryBuildContext buildContext,
			boolean resolveArgs, List<String> argumentTypes,
			List<Integer> unResolvedArgs) throws RuleEditorException {
		ArgumentEntry[] argEntries = exprEntry.getArguments();
		List<ArgumentDescr> argList = exprDescr.getArguments();
		String aliasName = AliasParserUtility
				.removeAliasEscapeSequences(exprDescr.getAliasName());
		IAliasHolder aliasHolder = exprEntry.getAliasDetails();
		boolean hasVarArgs = aliasHolder.hasVarArgs();

		int actualArgCount = argList.size();
		// The vararg parameter occupies the last entry. For example, 3 entries with varargs give 2
		// fixed arguments.
		int fixedArgCount = argEntries.length - (hasVarArgs ? 1 : 0);
		int argEntryIndex = 0;
		for (ArgumentDescr argDesc : argList) {

			/* Fixed arguments except var args */
			if (argEntryIndex == fixedArgCount) {
				break;
			} // Fixed argument processing ends

			ArgumentEntry argEntry = argEntries[argEntryIndex];
			ArgumentBuilder builder = new ArgumentBuilder(argEntry, argDesc);

			try {
				// Each push has a matching pop in finally, so the context stacks stay balanced
				// even when building fails.
				IAliasHolder[] aliases = argEntry.getValueEntries()[0]
						.getAliasChoicesForDynamicValue(true);
				ParserAliasResolver resolver = new ParserAliasResolver(
						aliases, buildContext.getClassService());
				buildContext.pushAliasResolver(resolver);
				// The parameter type at this position becomes the target, so the argument is
				// validated against it.
				String type = aliasHolder.getParameterTypes()[argEntryIndex];
				String enumType = aliasHolder
						.getMappedDataTypeNameForParameter(argEntryIndex);
				buildContext.pushEntryContextClassType(ClassInfo
						.newClassInfo(type, enumType, false));
				buildArgument(argEntryIndex, builder, buildContext,
						resolveArgs, argumentTypes, unResolvedArgs);
			} catch (RuleEditorException ex) {
				throw ex;
			} catch (RuntimeException ex) {
				throw new RuleEditorException(
						"No signature of alias '" + aliasName
								+ "' matches the arguments");
			} finally {
				buildContext.popEntryContextClassType();
				buildContext.popAliasResolver();
			}
			argEntryIndex++;
		}

		/* Arguments for varArgs */

		if (hasVarArgs) {
			boolean canAddNewVarArg = true;
			// When building, a varargs alias needs at least one vararg argument. When only
			// resolving types, zero is allowed.
			if (!resolveArgs && argList.size() == fixedArgCount) {
				// Invalid number of arguments
				throw new RuleEditorException("No signature of alias '"
						+ aliasName + "' matches the arguments");
			}

			boolean contextPushed = false;
			try {
			// This branch is reached only after every fixed entry was built, so argEntryIndex
			// equals fixedArgCount here.
			if (argList.size() >= argEntries.length) {
				ArgumentEntry argEntry = argEntries[argEntryIndex];
				ArgumentBuilder builder = new ArgumentBuilder(argEntry,
						argList.get(fixedArgCount), true);

				IAliasHolder[] aliases = argEntry
						.getAliasChoicesForDynamicValue(true);
				ParserAliasResolver resolver = new ParserAliasResolver(
						aliases, buildContext.getClassService());
				String type = aliasHolder.getParameterTypes()[argEntryIndex];
				String enumType = aliasHolder
						.getMappedDataTypeNameForParameter(argEntryIndex);
				buildContext.pushAliasResolver(resolver);
				buildContext.pushEntryContextClassType(ClassInfo
						.newClassInfo(type, enumType, false));
				contextPushed = true;
				
				buildArgument(fixedArgCount, builder, buildContext,
						resolveArgs, argumentTypes, unResolvedArgs);

				canAddNewVarArg = argEntry.canNewVarArgBeAdded();
			}

			// argEntries was read before this loop adds entries, so its length is the original
			// count. For example, 2 fixed entries and 5 arguments build index 2 in place and add
			// entries for 3 and 4.
			if (actualArgCount != argEntries.length) {
				for (int index = fixedArgCount + 1; index < actualArgCount; index++) {
					if (!canAddNewVarArg) { // Can't process further
						throw new RuleEditorException("Cannot add new varArg");
					}
					// Entries are added even when only resolving types. They reuse the target type
					// and resolver pushed for the first vararg.
					ArgumentEntry argEntry = exprEntry.addNewVarArgument();
					ArgumentBuilder builder = new ArgumentBuilder(argEntry,
							argList.get(index), true);
					buildArgument(index, builder, buildContext, resolveArgs,
							argumentTypes, unResolvedArgs);
				}
			}
			} finally {
			// These pops run only when the pushes above happened, so they match them.
			if (contextPushed) {
				buildContext.popEntryContextClassType();
				buildContext.popAliasResolver();
			}
			}
		} // Argument processing ends
	}

	/**
	 * This method builds the argument expression or argument expression type.
	 * 
	 * @param index
	 *            Index of the method argument
	 * @param builder
	 *            Argument expression builder
	 * @param buildContext
	 *            Build context
	 * @param resolveArgs
	 *            Flag to specify the argument type resolution process.
	 * @param argumentTypes
	 *            Argument type list to be filled, for unresolved arguments.
	 * @param unResolvedArgs
	 *            Unresolved argument list to get the indexes of the unresolved
	 *            arguments.
	 * 
	 * @throws RuleEditorException
	 *             If argument build fails.
	 */
	private static void buildArgument(int index, ArgumentBuilder builder,
			AdditionalEntryBuildContext buildContext, boolean resolveArgs,
			List<String> argumentTypes, List<Integer> unResolvedArgs)
			throws RuleEditorException {

		if (resolveArgs) {
			ClassInfo argType = builder.buildArgumentType(buildContext);
			if (argType == null) {
				// Each unresolved index is recorded once.
				if (!unResolvedArgs.contains(index)) {
					unResolvedArgs.add(index);
				}
			} else {
				// The cast selects remove(Object), which removes the value index rather than the
				// element at that position.
				unResolvedArgs.remove((Object) index);
				// Replace any type already at this position. Missing earlier positions are filled
				// with null first, since add(index, ...) throws when index exceeds the list size.
				if (argumentTypes.size() > index) {
					argumentTypes.remove(index);
				}
				while (argumentTypes.size() < index) {
					argumentTypes.add(null);
				}
				argumentTypes.add(index, argType.getClassType());
			}
		} else {
			builder.buildArgumentEntry(buildContext);
		}
	}
	
	/**
	 * This method returns true/false based on the parent of expression entry.
	 * 
	 * @param entry
	 *            Expression entry
	 * 
	 * @return True if the parent of the given expression is condition
	 */
	private boolean isConditionExpression(ExpressionEntry entry) {
		if (entry != null) {
			return entry.getParent() instanceof ConditionEntry;
		}
		return false;
	}
}
