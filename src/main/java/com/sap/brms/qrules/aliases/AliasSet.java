package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.Comparator;
import com.sap.brms.qrules.util.PrimitiveUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class represents a file that contains all the elements used by the
 * Quality Rules Engine like aliases, comparator aliases etc.
 */
public class AliasSet extends AbstractAliasSet implements Serializable {
	private List aliases = new ArrayList();
	/**
	 * classes keeps insertion order for listing, classesMap gives lookup by name, and
	 * classVisibility holds a Boolean per name. addClass, removeClass and clearClasses keep all
	 * three in step.
	 */
	private List<String> classes = new ArrayList<String>(20);
	private java.util.Map classesMap = new HashMap(51);
	private java.util.Map classVisibility = new HashMap(200);
	private List comparatorAliases = new ArrayList(0);
	private List dataTypeList = new ArrayList(5);
	private Map pairVsAlias = new HashMap(200);
	private Map guidVsAlias = new HashMap();
	private String projectName;
	private Properties propertySet = new Properties();

	/**
	 * Constant for a static utility class
	 */
	public static String CONN_UTIL = "com.sap.brms.qrules.network.ConnUtil";
	public static String FUNCTIONS_UTIL = "utils.FunctionsUtil";
	public static String VALUES_UTIL = "utils.ValuesUtil";
	private static Clazz voidClass = null;

	/**
	 * list of methods that cannot be treated as actions
	 */
	private static List methodsWhichCannotBeActions = new ArrayList();

	/**
	 * list of schema element methods that cannot be treated as actions
	 */
	private static List schemaMethodsWhichCannotBeActions;

	static {
		try {
			// If this lookup fails, voidClass stays null and getClazz returns null for void names.
			voidClass = new Clazz(Class.forName("java.lang.Void"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Methods inherited from Object are never offered as actions.
		methodsWhichCannotBeActions.add("toString");
		methodsWhichCannotBeActions.add("equals");
		methodsWhichCannotBeActions.add("clone");
		methodsWhichCannotBeActions.add("hashCode");
		// Read accessors of schema elements are not offered as actions.
		schemaMethodsWhichCannotBeActions = new ArrayList(6);
		schemaMethodsWhichCannotBeActions.add("getAttribute");
		schemaMethodsWhichCannotBeActions.add("getChildElementValue");
		schemaMethodsWhichCannotBeActions.add("getValue");
		schemaMethodsWhichCannotBeActions.add("size");
		schemaMethodsWhichCannotBeActions.add("elementExists");
		schemaMethodsWhichCannotBeActions.add("attributeExists");
	}

	/**
	 * Returns the propertySet.
	 *
	 * @return Properties
	 */
	public Properties getPropertySet() {
		return propertySet;
	}

	/**
	 * Sets the propertySet.
	 *
	 * @param propertySet The propertySet to set
	 */
	public void setPropertySet(Properties propertySet) {
		this.propertySet = propertySet;
	}

	/**
	 * Sets the value of a property
	 *
	 * @param name Name of the property
	 * @param value Value of the property
	 */
	public void setProperty(String name, String value) {
		// Properties cannot hold a null key, so the check reports it as an
		// IllegalArgumentException. A null value is still rejected by Properties itself with a
		// NullPointerException.
		if (name == null) {
			throw new IllegalArgumentException("Name can't be null");
		}
		propertySet.setProperty(name, value);
	}

	/**
	 * Returns the value of a property
	 *
	 * @param name Name of the property
	 * @return Value of the property
	 */
	public String getProperty(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name can't be null");
		}
		return propertySet.getProperty(name);
	}

	/**
	 * Adds an Alias to this Alias Set. Takes Alias
	 * object as the argument. See Alias.java for more information about the
	 * Alias and the data it contains. Similar methods are also exist for
	 * Comparator Aliases and DataTypes.
	 *
	 * @param alias Alias to be added
	 */
	public void addAlias(Alias alias) {
		alias.getClassName(); //ensure the class is set
		aliases.add(alias);
		// An alias whose pair or GUID is already mapped replaces the earlier map entry, while the
		// list keeps both. Lookups by pair or GUID then return only the newest.
		pairVsAlias.put(alias.getPair(), alias);
		guidVsAlias.put(alias.getGuid(), alias);
	}

	/**
	 * Adds a class to this Alias Set. The class is initialized using the Clazz
	 * object passed in.
	 *
	 * @param clazz The class object that need to be added.
	 */
	public void addClass(Clazz clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException("Class can not be null");
		}
		String className = clazz.getName();
		// A class name that is already present is ignored, so the first Clazz added under a name
		// stays. Remove the class first to replace it.
		if (!this.containsClass(className)) {
			classesMap.put(className, clazz);
			classes.add(className);
			// New classes start as visible in the visibility map. The Clazz's own flag, which
			// isClassVisible reads, is left unchanged.
			classVisibility.put(className, new Boolean(true));
		}
	}

	/**
	 * Adds a Comparator alias to this Alias Set. Takes a ComparatorAlias object
	 * as the argument. See the ComparatorAlias.java class for more information
	 * about the comparator alias and the data it contains.
	 *
	 * Similar methods are also defined for Aliases and Data Types.
	 *
	 * @param comparatorAlias ComparatorAlias to be added
	 */
	public void addComparatorAlias(ComparatorAlias comparatorAlias) {
		comparatorAliases.add(comparatorAlias);
	}

	/**
	 * Adds a data type to this alias set. See DataType.java for more
	 * information about Data Type and the information that is associated with
	 * it.
	 *
	 * @param dataType DataType to be added
	 */
	public void addDataType(DataType dataType) {
		// Duplicates are detected with DataType.equals, so an equal data type is added only once.
		if (!dataTypeList.contains(dataType)) {
			dataTypeList.add(dataType);
		}
	}

	/**
	 * This method can be invoked to add default comparator aliases to this
	 * alias set.
	 */
	public void addDefaultComparatorAliases() {
		String[] comps = Comparator.getAllComparators();
		for (int i = 0; i < comps.length; i++) {
			// Calling this again adds a second copy of every comparator alias, since
			// addComparatorAlias does not check for duplicates. Lookups keep returning the first
			// copy.
			ComparatorAlias ca = new ComparatorAlias(comps[i], Comparator.getShortForm(comps[i]));
			this.addComparatorAlias(ca);
		}
	}

	/**
	 * Returns true if rhs is the same type as lhs or can be assigned to lhs.
	 */
	public boolean canBeAssigned(String lhs, String rhs) {
		// Two nulls count as the same type. When rhs names no registered class and is not void,
		// only an exact match passes.
		boolean isSame = (lhs != null ? lhs.equals(rhs) : rhs == null);
		Clazz clazz = getClazz(rhs);
		boolean canBeAssigned = clazz != null ? clazz.canThisBeAssignedTo(lhs) : false;
		return isSame || canBeAssigned;
	}

	/**
	 * Removes all classes and their visibility from this alias set.
	 */
	public void clearClasses() {
		// Aliases stay in the set when their classes are cleared. Visibility filtering then drops
		// them as belonging to unknown classes.
		classes.clear();
		classesMap.clear();
		classVisibility.clear();
	}

	/**
	 * Returns a clone of this AliasSet. Classes, aliases and data types are
	 * cloned individually.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. Every collection below is replaced so the copy and
		// this set never share a list or map.
		AliasSet set = (AliasSet) super.clone();

		// clone the classes stuff.
		set.classes = (List) ((ArrayList) classes).clone();
		set.classesMap = new HashMap();
		Iterator it = classesMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			// Each Clazz is cloned so that visibility changes on the copy do not reach this set.
			set.classesMap.put(new String(key), (Clazz) ((Clazz) classesMap.get(key)).clone());
		}

		// Boolean values are immutable, so a shallow map copy keeps the two sets apart.
		set.classVisibility = (Map) ((HashMap) classVisibility).clone();
		set.aliases = new ArrayList(20);
		set.pairVsAlias = new HashMap(20);
		set.guidVsAlias = new HashMap(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias clonedAlias = (Alias) ((Alias) aliases.get(i)).clone();
			// Going through addAlias rebuilds the pair and GUID maps so they point at the cloned
			// aliases, not the originals.
			set.addAlias(clonedAlias);
		}

		set.dataTypeList = new ArrayList(5);
		for (int i = 0; i < dataTypeList.size(); i++) {
			set.dataTypeList.add(((DataType) dataTypeList.get(i)).clone());
		}

		// Only the list is copied; the ComparatorAlias objects are shared with this set.
		set.comparatorAliases = (List) ((ArrayList) comparatorAliases).clone();

		set.propertySet = (Properties) propertySet.clone();
		return set;
	}

	/**
	 * Returns true if this alias set contains the specified class.
	 *
	 * @param className Class you want to see if it is contained in this class set
	 * @return true if this class set contains the specified class
	 */
	public boolean containsClass(String className) {
		return classesMap.containsKey(className);
	}

	/**
	 * Returns the Alias associated with the specified ClassAndMemberPair.
	 *
	 * @param classAndMemberPair Class member pair that you want to look up
	 * @return An alias corresponding to classAndMemberPair
	 */
	public Alias getAlias(ClassAndMemberPair classAndMemberPair) {
		return (Alias) pairVsAlias.get(classAndMemberPair);
	}

	/**
	 * Returns the Alias associated with the specified guid.
	 *
	 * @param guid GUID of the alias that you want to look up
	 * @return An alias corresponding to guid
	 */
	public Alias getAlias(String guid) {
		return (Alias) guidVsAlias.get(guid);
	}

	/**
	 * Returns the Alias whose name and language are matching the supplied
	 * paramater.
	 *
	 * @param aliasName The name of the alias you want
	 * @param localeCode The locale in which the alias should be
	 * @return The specified Alias, if found
	 */
	public Alias getAlias(String aliasName, String localeCode) {
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// The first alias in list order whose localized name matches wins, so sortAliases can
			// change which one is returned.
			if (al.getAliasName(localeCode).equals(aliasName)) {
				return al;
			}
		}
		return null;
	}

	/**
	 * Returns the alias name of the comparator matching the supplied
	 * paramater. The result is returned for the supplied locale.
	 *
	 * @param comparator COmparator
	 * @param localeCode The locale in which the alias should be
	 * @return The comparator alias name, or the comparator itself if not found
	 */
	public String getAliasedLongForm(String comparator, String localeCode) {
		if (comparatorAliases == null) {
			return comparator;
		}
		for (int i = 0; i < comparatorAliases.size(); i++) {
			ComparatorAlias ca = (ComparatorAlias) comparatorAliases.get(i);
			// The comparator may be given in long or short form, and the first matching alias in
			// list order is used. An unknown comparator comes back unchanged.
			if (ca.getComparatorName().equals(comparator) || ca.getComparatorShortForm().equals(comparator)) {
				return ca.getComparatorAliasName(localeCode);
			}
		}
		return comparator;
	}

	/**
	 * Returns the Alias short form whose comparator is matching the supplied
	 * parameter.
	 *
	 * @param comparator Comparator
	 * @return ComparatorAlias abbreviate/short form
	 */
	public String getAliasedShortForm(String comparator) {
		if (comparatorAliases == null) {
			return comparator;
		}
		for (int i = 0; i < comparatorAliases.size(); i++) {
			ComparatorAlias ca = (ComparatorAlias) comparatorAliases.get(i);
			if (ca.getComparatorName().equals(comparator) || ca.getComparatorShortForm().equals(comparator)) {
				return ca.getComparatorShortFormAlias();
			}
		}
		return comparator;
	}

	/**
	 * Returns list of Alias'es contained in this alias set.
	 *
	 * @return ArrayList containing all the Alias'es contained in this alias
	 * set
	 */
	public List<Alias> getAliases() {
		// This is the live list. Adding or removing through it bypasses the pair and GUID maps, so
		// use addAlias and removeAlias instead.
		return aliases;
	}

	/**
	 * returns a copy of the list of Aliases, optionally only the visible ones
	 *
	 * @return java.util.List
	 */
	public List<Alias> getAliases(boolean visibleOnly) {
		List<Alias> allAlias = getAliases();
		// A new list is returned even when visibleOnly is false, so callers may change it freely.
		List<Alias> retAliasList = new ArrayList<Alias>();
		for (Alias al : allAlias) {
			addToList(al, retAliasList, visibleOnly);
		}
		return retAliasList;
	}

	/**
	 * Returns the aliases accepted by the supplied filter.
	 *
	 * @return java.util.List
	 */
	public List<Alias> getAliases(String locale,AliasFilter aliasFilter) {
		List<Alias> allAlias = getAliases();
		List<Alias> retAliasList = new ArrayList<Alias>();
		for (Alias al : allAlias) {
			if (aliasFilter.accept(locale,this, al)) {
				retAliasList.add(al);
			}
		}
		return retAliasList;
	}

	/**
	 * Returns the aliases accepted by the supplied filter, optionally only
	 * the visible ones.
	 *
	 * @return java.util.List
	 */
	public List<Alias> getAliases(String locale,AliasFilter aliasFilter, boolean showOnlyVisible) {
		// Visibility is filtered before the caller's filter runs, so that filter never sees hidden
		// aliases.
		List<Alias> allAlias = getAliases(showOnlyVisible);
		List<Alias> retAliasList = new ArrayList<Alias>();
		for (int i = 0; i < allAlias.size(); i++) {
			Alias al = allAlias.get(i);
			if (aliasFilter.accept(locale, this, al)) {
				retAliasList.add(al);
			}
		}
		return retAliasList;
	}

	/**
	 * Returns aliases containing a particular variable.
	 *
	 * @param variableName Name of the variable used in a sourcecode.
	 * @return ArrayList that contains all the Alias'es that uses that
	 * particular variable.
	 */
	public List<Alias> getAliasesContainingVariable(String variableName, boolean showOnlyVisible) {
		List<Alias> retarr = new ArrayList<Alias>(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// A null variableName matches nothing, because aliases without a variable name are
			// skipped.
			if (al.getVarName() != null && al.getVarName().equals(variableName)) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns aliases belonging to a particular class.
	 *
	 * @param clazzName Name of the class which contains the alias that needs
	 * to be found.
	 * @return ArrayList that contains all the Alias'es belonging to that
	 * particular class.
	 */
	public List<Alias> getAliasesOfClass(String clazzName, boolean showOnlyVisible) {
		List<Alias> retarr = new ArrayList<Alias>(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if (al.getClassName().equals(clazzName)) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * This methods return the list of aliases which are all from a particular
	 * schema
	 *
	 * @param schemaName
	 * @return ArrayList list of aliases belonging to the schemaName
	 */
	public List<Alias> getAliasesOfSchema(String schemaName) {
		int count = aliases.size();
		List<Alias> retList = new ArrayList<Alias>(50);
		for (int i = 0; i < count; i++) {
			Alias al = (Alias) aliases.get(i);
			String name = al.getSchemaName();
			if (name != null) {
				if (name.equals(schemaName)) {
					retList.add(al);
				}
			}
		}
		return retList;
	}

	/**
	 * Returns list of aliases that can enumerated data.
	 *
	 * @param showOnlyVisible If true, only visible aliases are returned.
	 *
	 * @return ArrayList that contains all the Alias that can have user defined
	 * enumerated data.
	 */
	public List<Alias> getAliasesThatCanBeEnumeratedData(boolean showOnlyVisible) {
		List<Alias> retarr = new ArrayList<Alias>(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// Only static fields qualify; static methods and instance fields are left out.
			if (al.isStatic() && al.getPair().isField()) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases of the given return type that can enumerated data.
	 *
	 * @param type Return type the aliases must have.
	 * @param showOnlyVisible If true, only visible aliases are returned.
	 *
	 * @return ArrayList that contains all the Alias that can have user defined
	 * enumerated data.
	 */
	public List<Alias> getAliasesThatCanBeEnumeratedData(String type, boolean showOnlyVisible) {

		List<Alias> retarr = new ArrayList<Alias>(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);

			// type must not be null, since equals is called on it for every static field.
			if (al.isStatic() && al.getPair().isField() && type.equals(al.getReturnType())) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases that can be actions
	 *
	 * @return List of Alias
	 */
	public List getAliasesWhichCanBeActions(boolean showOnlyVisible) {

		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);

			// Schema aliases are actions unless their method is excluded
			if (isSchemaAlias(al)) {
				// Schema member names can hold attribute or element paths, so only the trailing
				// method segment decides whether the alias is excluded.
				String memberName = al.getMemberName();
				String schemaMethodName = getSchemaMethodName(memberName);

				if (!schemaMethodsWhichCannotBeActions.contains(schemaMethodName)) {
					addToList(al, retarr, showOnlyVisible);
				}
			} else if (al.getMemberName() != null
					&& !al.getPair().isField() && !methodsWhichCannotBeActions.contains(al.getMemberName())
					&& !al.getMemberName().startsWith("get")) {
				// Non-schema aliases qualify only as non-field members whose name is not an Object
				// method and does not start with "get", so getters are never offered as actions.
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns the list of aliases whose return type can be cast to object
	 *
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeCanBeCastToObject(boolean canTakeArguments, boolean showOnlyVisible) {

		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// Get the type of the current Alias
			String alRetType = al.getReturnType();

			// If the Return type can be cast to Object and either we can have arguments
			// OR (we cannot have arguments but this aliases does not have any args
			// then we add the alias to the list of returned aliases
			if ((alRetType.indexOf(".") >= 0 || alRetType.indexOf("[") >= 0) && (canTakeArguments || (!al.takesParams()))) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases that can be treated as numeric
	 *
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeCanBeTreatedAsNumeric(boolean canTakeArguments, boolean showOnlyVisible) {

		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if (al.returnValueCanBeTreatedAsNumeric()
					&& (canTakeArguments || (!al.takesParams()))) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases whose return type can be treated as primitive
	 *
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeCanBeTreatedAsPrimitive(boolean canTakeArguments, boolean showOnlyVisible) {

		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if (al.returnValueCanBeTreatedAsPrimitive() && (canTakeArguments || (!al.takesParams()))) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases whose return type cannot be treated as primitive
	 *
	 * @param showOnlyVisible If true, only visible aliases are returned.
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeIsNotAPrimitive(boolean showOnlyVisible) {
		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// As in the not-void case, aliases with neither a member name nor a variable name are
			// left out.
			if ((!al.returnsVoid() && !al.returnValueCanBeTreatedAsPrimitive() && (al.getMemberName() != null || al.getVarName() != null))) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases whose return type is not Void
	 *
	 * @param showOnlyVisible If true, only visible aliases are returned.
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeIsNotVoid(boolean showOnlyVisible) {
		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			// Aliases with neither a member name nor a variable name are left out.
			if (!al.returnsVoid() && (al.getMemberName() != null || al.getVarName() != null)) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of aliases whose return type is Void
	 *
	 * @param showOnlyVisible If true, only visible aliases are returned.
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeIsVoid(boolean showOnlyVisible) {
		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if (al.returnsVoid()) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns the list of aliases whose return type matches the specified
	 * class The supplied class should the reference class and its return type
	 *
	 * @return List of Alias
	 */
	public List getAliasesWhoseReturnTypeMatchesClass(String clazzName, boolean canTakeArguments, boolean showOnlyVisible) {
		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if ((al.getReturnType().equals(clazzName) || PrimitiveUtil.checkForPrimitiveWrapperCombo(al.getReturnType(), clazzName)) && (canTakeArguments || (!al.takesParams()))) {
				addToList(al, retarr, showOnlyVisible);
			}
		}
		return retarr;
	}

	/**
	 * Returns list of Lookup aliases that can be actions; always empty.
	 *
	 * @return List of Alias
	 */
	public List getLookupAliasesWhichCanBeActions(boolean showOnlyVisible) {
		return new ArrayList();
	}

	/**
	 * Returns list of ComparatorAlias'es contained in this alias set.
	 *
	 * @return ArrayList containing all the ComparatorAlias'es
	 */
	public List getAllComparatorAliases() {
		return comparatorAliases;
	}

	/**
	 * Returns list of DataType contained in this alias set.
	 *
	 * @return ArrayList containing all the DataType'
	 */
	public List getAllDataTypes() {
		return dataTypeList;
	}

	/**
	 * This methods fetches all the data types belonging to a particular
	 * base data type
	 *
	 * @param type Base data type whose sub data source needs to be fetched.
	 * @return List all data types with the base data type specified
	 */
	public List getAllDataTypesMatchingType(String type) {
		List ret = new ArrayList();
		for (int i = 0; i < dataTypeList.size(); i++) {
			DataType dt = (DataType) dataTypeList.get(i);
			if (dt.getBaseType().equals(type)) {
				ret.add(dt);
			}
		}
		return ret;
	}

	/**
	 * Returns list of classes contained in this alias set.
	 *
	 * @return ArrayList containing all the classes
	 */
	public List<String> getClasses() {
		return classes;
	}

	/**
	 * Returns the class with the given name; void types fall back to the
	 * Void class.
	 */
	public Clazz getClazz(String className) {
		Clazz clazz = (Clazz) classesMap.get(className);
		// Void is resolved only when no class is registered under that name. "void" matches in any
		// case, but the qualified name matches only exactly. The result is null if the static
		// lookup of Void failed.
		if (clazz == null && ("void".equalsIgnoreCase(className) || "java.lang.Void".equals(className))) {
			return voidClass;
		} else {
			return clazz;
		}
	}

	/**
	 * Returns the ComparatorAlias whose comparator is matching the supplied
	 * parameter.
	 *
	 * @param comparatorName COmparator
	 * @return ComparatorAlias with the supplied comparator name, or null
	 */
	public ComparatorAlias getComparatorAlias(String comparatorName) {
		for (int i = 0; i < comparatorAliases.size(); i++) {
			ComparatorAlias ca = (ComparatorAlias) comparatorAliases.get(i);
			if (ca.getComparatorName().equals(comparatorName)) {
				return ca;
			}
		}
		return null;
	}

	/**
	 * Returns the DataType whose name has been specified
	 *
	 * @param dataTypeName Name of the data type whose alias set needs to be
	 * found out
	 * @return DataType that has its data type name as dataTypeName specified
	 */
	public DataType getDataType(String dataTypeName) {
		for (int i = 0; i < dataTypeList.size(); i++) {
			DataType ret = (DataType) dataTypeList.get(i);
			if (ret.getDataTypeName().equals(dataTypeName)) {
				return ret;
			}
		}
		return null;
	}

	/**
	 * Returns the data type that is uniquely identified by the supplied guid
	 *
	 * @param dataTypeGuid GUID of the data type whose alias set needs to be
	 * found out
	 * @return DataType that has its data guid as dataTypeGuid specified
	 */
	public DataType getDataTypeUsingGuid(String dataTypeGuid) {
		for (int i = 0; i < dataTypeList.size(); i++) {
			DataType ret = (DataType) dataTypeList.get(i);
			if (ret.getGuid().equals(dataTypeGuid)) {
				return ret;
			}
		}
		return null;
	}

	/**
	 * Returns the normal comparator name, given the comparator alias name
	 *
	 * @param comparatorAlias COmparator Alias
	 * @param localeCode The locale in which the alias should be
	 * @return COmparator Name
	 */
	public String getNormalLongForm(String comparatorAlias, String localeCode) {
		if (comparatorAliases == null) {
			return Comparator.getLongForm(comparatorAlias);
		}
		for (int i = 0; i < comparatorAliases.size(); i++) {
			ComparatorAlias ca = (ComparatorAlias) comparatorAliases.get(i);
			// This is the reverse lookup: either the localized alias name or the aliased short
			// form maps back to the comparator. Without a match, Comparator's own long form is
			// used.
			if (ca.getComparatorAliasName(localeCode).equals(comparatorAlias) || ca.getComparatorShortFormAlias().equals(comparatorAlias)) {
				return ca.getComparatorName();
			}
		}
		return Comparator.getLongForm(comparatorAlias);
	}

	/**
	 * Returns the normal comparator short form, given the comparator alias
	 * short form
	 *
	 * @param comparatorAlias COmparator Alias
	 * @param localeCode The locale in which the alias should be
	 * @return COmparator abbreviate/short form
	 */
	public String getNormalShortForm(String comparatorAlias, String localeCode) {
		if (comparatorAliases == null) {
			return Comparator.getShortForm(comparatorAlias);
		}
		for (int i = 0; i < comparatorAliases.size(); i++) {
			ComparatorAlias ca = (ComparatorAlias) comparatorAliases.get(i);
			if (ca.getComparatorAliasName(localeCode).equals(comparatorAlias) || ca.getComparatorShortFormAlias().equals(comparatorAlias)) {
				return ca.getComparatorShortForm();
			}
		}
		return Comparator.getShortForm(comparatorAlias);
	}

	/**
	 * Returns the project name
	 *
	 * @return String
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * returns a list of unique return type used by aliases. This list is used
	 * to populate the drop down for return type associated with different
	 * aliases.
	 *
	 * @return List of return types
	 */
	public List getReturnTypes() {
		List retarr = new ArrayList(20);
		for (int i = 0; i < aliases.size(); i++) {
			Alias al = (Alias) aliases.get(i);
			if (!al.returnsVoid()) {
				String returnType = al.getReturnType();
				// the connection utility type is not listed
				if (!CONN_UTIL.equals(returnType) && !retarr.contains(returnType)) {
					// Each type is listed once, in the order of its first alias.
					retarr.add(al.getReturnType());
				}
			}
		}
		return retarr;
	}

	/**
	 * Returns true if the specified class is visible.
	 *
	 * @param className For which visibility is being checked
	 * @return True if the specified class is visible
	 */
	public boolean isClassVisible(String className) {
		boolean ignoreWrapper = true;
		boolean isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(className, ignoreWrapper);
		// Primitive types are never reported visible unless they can be treated as strings. This
		// check runs before the class lookup, so a registered Clazz cannot make them visible.
		if (isPrimitive && !PrimitiveUtil.canBeTreatedAsString(className)) {
			return false;
		}
		Clazz clazz = getClazz(className);
		// Unregistered classes count as hidden, which makes addToList drop their aliases when
		// filtering by visibility.
		if (clazz == null) {
			return false;
		}
		return clazz.isVisible();
	}

	/**
	 * This method determines if the given alias is a schema alias
	 *
	 * @param alias Alias which needs to be chekced
	 * @return boolean if this alias is a schema alias
	 */
	public boolean isSchemaAlias(Alias alias) {
		String clazz = alias.getClassName();
		// A colon in the class name marks a schema alias. removeSchemaAliases relies on the same
		// "schemaName:" prefix.
		return (clazz.indexOf(":") != -1);
	}

	/**
	 * Removes the specified alias from the alias set
	 *
	 * @param alias Alias to be removed
	 */
	public void removeAlias(Alias alias) {
		// List.remove drops only the first equal entry, but the pair and GUID entries are removed
		// regardless.
		aliases.remove(alias);
		pairVsAlias.remove(alias.getPair());
		guidVsAlias.remove(alias.getGuid());
	}

	/**
	 * Removes the specified class from the alias set
	 *
	 * @param className Name of the class to be removed
	 */
	public void removeClass(String className) {
		// The three class collections are kept in step, so containsClass, getClasses and the
		// visibility map agree.
		classes.remove(className);
		classesMap.remove(className);
		classVisibility.remove(className);
	}

	/**
	 * Removes the specified comparator alias from the alias set
	 *
	 * @param comparatorAlias Comparator alias to be removed
	 */
	public void removeComparatorAlias(ComparatorAlias comparatorAlias) {
		comparatorAliases.remove(comparatorAlias);
	}

	/**
	 * Removes the specified Data Type
	 *
	 * @param dataType Data Type to be removed
	 */
	public void removeDataType(DataType dataType) {
		dataTypeList.remove(dataType);
	}

	/**
	 * removes a schema's elements from the current AliasSet
	 *
	 * @param schemaName
	 */
	public void removeSchemaAliases(String schemaName) {
		// Removal goes through the iterator so the list is not changed behind the loop. The pair
		// and GUID maps are updated to match.
		Iterator iterator = aliases.iterator();
		while (iterator.hasNext()) {
			Alias al = (Alias) iterator.next();
			String name = al.getSchemaName();
			if (name != null) {
				if (name.equals(schemaName)) {
					String className = al.getClassName();
					// The alias's class is removed with it, whether or not other aliases use that
					// class.
					removeClass(className);
					iterator.remove();
					pairVsAlias.remove(al.getPair());
					guidVsAlias.remove(al.getGuid());
				}
			}
		}

		// Try to remove the classes belonging to a schema
		String className;
		// This second pass removes classes named "schemaName:..." that had no alias. Names are
		// collected first so the classes list is not changed while it is scanned.
		List schemaClasses = new ArrayList(10);
		String str = schemaName + ":";
		for (int i = classes.size() - 1; i >= 0; i--) {
			className = classes.get(i);
			if (className.startsWith(str)) {
				schemaClasses.add(className);
			}
		}

		for (int i = schemaClasses.size() - 1; i >= 0; i--) {
			className = (String) schemaClasses.get(i);
			this.removeClass(className);
		}
	}

	/**
	 * Adds the classes defined in the list to this alias set
	 *
	 * @param listOfClasses List containing all the classes that need to be set
	 */
	public void setClasses(List listOfClasses) {
		// Walking from the end makes the last entry of a repeated class name win, because addClass
		// keeps the first name it sees. The classes list also ends up in reverse input order.
		for (int i = listOfClasses.size() - 1; i >= 0; i--) {
			Clazz clazz = (Clazz) listOfClasses.get(i);
			clazz.getName();
			addClass(clazz);
		}
	}

	/**
	 * Sets the classe's visibility to the specified value
	 *
	 * @param className Name of the class whose visibility needs to be manipulated.
	 * @param visible If true, the class is made visible.
	 */
	public void setClassVisible(String className, boolean visible) {
		Clazz clazz = getClazz(className);
		if (clazz != null) {
			clazz.setVisible(visible);
			// The map mirrors the Clazz flag. Unknown class names are ignored rather than added.
			classVisibility.put(className, visible ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * Sets the classe's visibility to the specified value
	 *
	 * @param className Name of the class whose visibility needs to be manipulated.
	 * @param visible If true, the class is made visible.
	 */
	public void setClassVisible(String className, Boolean visible) {
		Clazz clazz = getClazz(className);
		if (clazz != null) {
			clazz.setVisible(visible);
			classVisibility.put(className, visible);
		}
	}

	/**
	 * Sets the GUID.
	 *
	 * @param guid The GUID to set
	 */
	public void setGUID(String guid) {
		this.guid = guid;
	}

	/**
	 * @param languageCode The languageCode to set.
	 */
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Sets this alias set's name.
	 *
	 * @param nameOfAlaisSet This alias set's new name.
	 */
	public void setName(String nameOfAlaisSet) {
		name = nameOfAlaisSet;
	}

	/**
	 * Sets the Project name
	 *
	 * @param nameOfProject Name of the project
	 */
	public void setProjectName(String nameOfProject) {
		projectName = nameOfProject;
	}

	/**
	 * Sort the elements in the list of aliases associated with this alias file
	 * The sorting is based on the alias and the locale (supplied as a
	 * parameter) in which the alias should be displayed
	 *
	 * @param localeCode The locale in which the alias should be
	 */
	public void sortAliases(String localeCode) {
		// This reorders the live list, which decides first-match results such as getAlias(name,
		// locale) and the order of getReturnTypes.
		Collections.sort(aliases, new AliasComparator(localeCode));
	}

	/**
	 * Adds the Alias to the List if the alias is visible. This method is used
	 * in the Get Aliases* methods to add the filtered aliases.
	 *
	 * @param al Alias to be added
	 * @param retarr List to which the Alias needs to be added
	 * @param showOnlyVisible If true, only visible alias are added.
	 */
	private void addToList(Alias al, List retarr, boolean showOnlyVisible) {
		if (!showOnlyVisible) {
			retarr.add(al);
		} else {
			// An alias is dropped when its class is hidden or unknown, whatever its own flag says.
			// With a null class name, only the alias's own flag decides.
			if (al.getClassName() != null && !isClassVisible(al.getClassName())) {
				return; // we ignore it
			} else {
				if (al.isVisible()) {
					retarr.add(al);
				}
			}
		}
	}

	/**
	 * The memberName can be attributes, element or methods. But we only need
	 * to check if this memberName is present in the not schema methods and not
	 * the attributes or elements. Parse the memberName to find out the
	 * attribute or the element name used for the schema alias and return it
	 *
	 * @param memberName of the schema alias created
	 * @return String the schema member name
	 */
	private String getSchemaMethodName(String memberName) {
		// We should not interpret the memberName since it could be attribute, element or method
		// We need to see if method is present in not allowed method list
		int index = memberName.lastIndexOf(":");
		// Only the part after the last colon is checked against the excluded schema methods, so
		// "Order:item:getValue" yields "getValue". A name without a colon is checked whole.
		if (index != -1) {
			return memberName.substring(index + 1, memberName.length());
		}

		return memberName;
	}
}
