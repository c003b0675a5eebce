/*
 * Gives an editable view of a generic type description, either a plain base type with a class name
 * or a parameterized type with a raw class and type arguments. init reads the class name and wraps
 * each type argument recursively in its own entry, so the entries form a tree that mirrors the
 * working type. Type variable names and candidate classes come from the Clazz that the project
 * alias set holds for the class name. Replacing a type argument finds the variable's position in
 * the class's declared type variables and changes both the entry list and the working type at that
 * index. The lifecycle methods do nothing, since all edits go straight into the working type.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.BaseGenericType;
import com.sap.brms.qrules.rom.ParameterizedType;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericTypeEntryImpl implements GenericTypeEntry {

	/**
	 * Raw class name; stays null when the working type is neither a base type nor a parameterized
	 * type whose raw type is a base type.
	 */
	private String className = null;
	/**
	 * Child entries at the same indexes as the parameterized type's arguments; empty for a base
	 * type.
	 */
	private List<GenericTypeEntry> typeArgEntries = new ArrayList<GenericTypeEntry>();
	private AbstractGenericType workingGenericType = null;
	private AliasSet projectAliasSet = null;
	private boolean isNewlyAdded = false;

	public GenericTypeEntryImpl(AbstractGenericType genericType,
			AliasSet projectAliasSet, boolean isNewlyAdded) {
		this.workingGenericType = genericType;
		this.projectAliasSet = projectAliasSet;
		this.isNewlyAdded = isNewlyAdded;
		init();
	}

	private void init() {
		// Any other kind of generic type leaves the class name null and the argument list empty.
		if (workingGenericType instanceof BaseGenericType) {
			BaseGenericType baseType = (BaseGenericType) workingGenericType;
			this.className = baseType.getClassName();
		} else if (workingGenericType instanceof ParameterizedType) {
			ParameterizedType paramType = (ParameterizedType) workingGenericType;
			AbstractGenericType rawType = paramType.getRawType();
			if (rawType instanceof BaseGenericType) {
				BaseGenericType baseType = (BaseGenericType) rawType;
				className = baseType.getClassName();
			}
			List<AbstractGenericType> typeArgs = paramType.getTypeArgs();
			for (AbstractGenericType arg : typeArgs) {
				// Children are marked not newly added and share this entry's alias set.
				typeArgEntries.add(new GenericTypeEntryImpl(arg,
						projectAliasSet, false));
			}
		}
	}

	@Override
	public void setRawClassName(String className) throws RuleEditorException {
		if (className == null || className.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Raw class name" });
		}
		// The trimmed name goes into both the field and the working type; for a parameterized type
		// the raw type is replaced by a new BaseGenericType and the type arguments stay as they
		// are.
		className = className.trim();
		this.className = className;
		if (workingGenericType instanceof BaseGenericType) {
			BaseGenericType baseType = (BaseGenericType) workingGenericType;
			baseType.setClassName(className);
		} else if (workingGenericType instanceof ParameterizedType) {
			ParameterizedType paramType = (ParameterizedType) workingGenericType;
			BaseGenericType rawType = new BaseGenericType(className);
			paramType.setRawType(rawType);
		}
	}

	@Override
	public String getRawClassName() {
		return className;
	}

	@Override
	public List<GenericTypeEntry> getTypeArguments() {
		return typeArgEntries;
	}

	private Clazz getClazz() {
		// Returns null when the alias set has no class under this name, including when the name is
		// null.
		Clazz clazz = projectAliasSet.getClazz(className);
		return clazz;
	}

	private List<TypeVariable> getTypeVariables() {
		Clazz clazz = this.getClazz();
		// An unknown class yields an empty list, so callers see a type with no type variables.
		if (clazz == null) {
			return new ArrayList<TypeVariable>();
		}
		List<TypeVariable> typeVariables = clazz.getTypeVars();
		return typeVariables;
	}

	@Override
	public List<String> getTypeVariableNames() {
		List<TypeVariable> typeVariables = getTypeVariables();
		// Guards against getTypeVars returning null for a known class.
		if (typeVariables == null) {
			return new ArrayList<String>(0);
		}
		List<String> varNames = new ArrayList<String>(typeVariables.size());
		for (TypeVariable typeVar : typeVariables) {
			varNames.add(typeVar.getTypeVariableName());
		}
		return varNames;
	}

	@Override
	public List<String> getChoicesForTypeVariable(String typeVariableName)
			throws RuleEditorException {
		if (typeVariableName == null || typeVariableName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Type variable name" });
		}
		typeVariableName = typeVariableName.trim();
		List<String> choices = new ArrayList<String>();
		List<TypeVariable> typeVariables = getTypeVariables();
		if (typeVariables == null) {
			return choices;
		}
		List<String> boundNames = null;
		// Only the first variable with the requested name is used; an unknown name gives an empty
		// list.
		for (TypeVariable typeVar : typeVariables) {
			if (!typeVariableName.equals(typeVar.getTypeVariableName())) {
				continue;
			}
			boundNames = DefaultRuleEditorUtil.getBounds(typeVar);
			boolean boundIsObject = false;
			// A single java.lang.Object bound accepts every visible class, because the class's
			// super type list is not checked in that case.
			if ((boundNames.size() == 1)
					&& Object.class.getName().equals(boundNames.get(0))) {
				boundIsObject = true;
			}
			List<String> classNamesInPrj = projectAliasSet.getClasses();
			for (String className : classNamesInPrj) {
				Clazz clazz = projectAliasSet.getClazz(className);
				if (!clazz.isVisible()) {
					continue;
				}
				String[] superClasses = clazz.getAllSuperClassesOrInterfaces();
				List<String> superClassesList = Arrays.asList(superClasses);
				// For a bound of java.lang.Number, only visible classes that list java.lang.Number
				// among all their superclasses or interfaces are offered.
				if (superClassesList.containsAll(boundNames) || boundIsObject) {
					// classes backed by XML schema aliases are not offered
					List<Alias> classAliases = projectAliasSet
							.getAliasesOfClass(clazz.getName(), false);
					// Only the class's first alias is checked to decide whether it is
					// schema-backed.
					boolean isSchema = classAliases != null
							&& classAliases.size() > 0
							&& classAliases.get(0).isXmlAlias();
					if (!isSchema) {
						choices.add(className);
					}
				}
			}
			break;
		}
		return choices;
	}

	@Override
	public List<String> getGenericChoicesForTypeVariable(String typeVariableName)
			throws RuleEditorException {
		if (typeVariableName == null || typeVariableName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Type variable name" });
		}
		typeVariableName = typeVariableName.trim();
		List<String> allChoices = getChoicesForTypeVariable(typeVariableName);
		List<String> choices = new ArrayList<String>();
		for (String className : allChoices) {
			Clazz clazz = projectAliasSet.getClazz(className);
			// Of the plain choices, only visible classes under java.util are kept, named as
			// DefaultRuleEditorUtil.getClassNameWithGenericType renders them; null or blank
			// results are dropped.
			if ((clazz != null) && clazz.isVisible()
					&& className.startsWith("java.util")) {
				String reqClassName = DefaultRuleEditorUtil
						.getClassNameWithGenericType(clazz);
				if (reqClassName != null && reqClassName.trim().length() != 0) {
					choices.add(reqClassName);
				}
			}
		}
		return choices;
	}

	private GenericTypeEntry setNewTypeArgument(String rawClassName,
			String typeVariableName, String type) throws RuleEditorException {
		if (rawClassName == null || rawClassName.trim().length() == 0
				|| typeVariableName == null
				|| typeVariableName.trim().length() == 0) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Type variable or Raw class name" });
		}
		rawClassName = rawClassName.trim();
		typeVariableName = typeVariableName.trim();
		// Only a parameterized type has arguments that can be replaced.
		if (!(workingGenericType instanceof ParameterizedType)) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { "TypeArguments" });
		}
		ParameterizedType paramWorkingType = (ParameterizedType) workingGenericType;
		List<String> typeVariableNames = getTypeVariableNames();
		// For a class that declares K and V, the name "V" gives index 1, which is used in both
		// typeArgEntries and the working type; both must already hold an argument at that
		// position.
		int typeArgIndex = typeVariableNames.indexOf(typeVariableName);
		if (typeArgIndex == -1) {
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
					new String[] { typeVariableName });
		}
		AbstractGenericType newType = null;
		// Both callers pass one of these two strings, so a new type is always created here.
		if ("baseType".equals(type)) {
			newType = new BaseGenericType();
		} else if ("parameterizedType".equals(type)) {
			newType = new ParameterizedType();
			Clazz clazz = projectAliasSet.getClazz(rawClassName);
			if (clazz != null) {
				// A new parameterized type starts with the raw class's declared type variables as
				// its arguments, so the caller can then replace each of them in turn.
				List typeVars = clazz.getTypeVars();
				if (typeVars != null && typeVars.size() > 0) {
					((ParameterizedType) newType).addAllTypeArgs(typeVars);
				}
			}
		}
		GenericTypeEntry newTypeEntry = new GenericTypeEntryImpl(newType,
				projectAliasSet, true);
		// setRawClassName sets the class name on the base type, or a new raw type on the
		// parameterized one, before the updated type is read back.
		newTypeEntry.setRawClassName(rawClassName);
		newType = ((GenericTypeEntryImpl) newTypeEntry)
				.getCurrentGenericType();
		typeArgEntries.set(typeArgIndex, newTypeEntry);
		paramWorkingType.setTypeArg(typeArgIndex, newType);
		return newTypeEntry;
	}

	@Override
	public GenericTypeEntry setGenericTypeArgument(String rawClassName,
			String typeVariableName) throws RuleEditorException {
		return setNewTypeArgument(rawClassName, typeVariableName,
				"parameterizedType");
	}

	@Override
	public GenericTypeEntry setRawTypeArgument(String rawClassName,
			String typeVariableName) throws RuleEditorException {
		return setNewTypeArgument(rawClassName, typeVariableName, "baseType");
	}

	@Override
	public String toString() {
		return this.workingGenericType.toString();
	}

	public AbstractGenericType getCurrentGenericType() {
		return this.workingGenericType;
	}

	/**
	 * These lifecycle methods have no effect: isModified always reports false, save does nothing,
	 * and callSaveRecursivelyOnAllChildren only calls save.
	 */
	@Override
	public void abandonChanges() {
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
	}

	@Override
	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {
		save();
	}

	@Override
	public void clear() {
	}

	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return null;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
	}

	@Override
	public void save() throws RuleEditorException {
	}

	@Override
	public void setModified() {
	}

}
