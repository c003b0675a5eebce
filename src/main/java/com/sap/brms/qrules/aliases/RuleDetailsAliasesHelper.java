package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.RuleDetailsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: RuleDetailsAliasesHelper.java</p>
 *
 * <p>Description: This is used to generate rule details aliases.</p>
 */
public class RuleDetailsAliasesHelper {
	/**
	 * Built once on first use and then shared by every caller.
	 */
	private static List defaultAliases;
	public static final String[] defaultMethods = {"getRuleName"};

	/**
	 * generates rule details aliases objects
	 * @return a list of alias objects
	 */
	public static List generateAliases(){
		// Returns the cached list itself, so changing it changes every later result.
		List ret = getDefaultAliases();
		return ret;
	}
	
	/**
	 * generates rule details aliases objects
	 * @param propertiesMap is a map of properties related with the rule
	 * @return a list of alias objects
	 */
	public static List generateAliases(Map propertiesMap){
		List toreturn = new ArrayList(); // list of aliases
		// The defaults are copied into a new list, so changing the result leaves the cache intact.
		toreturn.addAll(getDefaultAliases()); //add default aliases
		toreturn.addAll(getPropertyBasedAliases(propertiesMap)); // add aliases generated from the properties map
		return toreturn;
	}
	
	/**
	 * generates default aliases
	 * @return a list of alias objects
	 */
	private synchronized static List getDefaultAliases(){
		// Synchronized so that only one thread builds the cache. Other threads wait instead of
		// seeing a half-filled list.
		if (defaultAliases!=null) return defaultAliases;
		defaultAliases = new ArrayList();
		// Every generated alias points to a static member of this class name.
		String className = "ruleutils.RuleDetails";
		boolean isStatic = true;
		boolean isField = false;
		for(int i=0;i<defaultMethods.length;i++){
			String methodName = defaultMethods[i];
			String returnType = RuleDetailsUtil.getReturnTypeForMethod(methodName);
			ClassAndMemberPair cmp = new ClassAndMemberPair(className, methodName);
			cmp.setReturnType(returnType);
			cmp.setStatic(isStatic);
			Alias al = new Alias();
			al.setPair(cmp);
			al.setDefaultName();
			defaultAliases.add(al);
		}
		return defaultAliases;
	}
	
	/**
	 * generates aliases for properties
	 * @param propertiesMap map of properties
	 * @return list of alias objects
	 */
	private static List getPropertyBasedAliases(Map propertiesMap){
		List toreturn = new ArrayList();
		String className = "ruleutils.RuleDetails";
		boolean isStatic = true;
		boolean isField = false;
		// Keys are property names and values are type names, both strings. The output follows the
		// map's iteration order, and a null map throws NullPointerException.
		for(Iterator it = propertiesMap.entrySet().iterator();it.hasNext();){
			Map.Entry entry = (Map.Entry)it.next();
			String propertyName = (String)entry.getKey(); // entry key is property name
			String propertyType = (String)entry.getValue(); // entry value is property type
			String methodName = RuleDetailsUtil.getGetterMethodNameForProperty(propertyName); // this will return the getter method name
			String returnType = propertyType;
			ClassAndMemberPair cmp = new ClassAndMemberPair(className, methodName);
			cmp.setReturnType(returnType);
			cmp.setStatic(isStatic);
			Alias al = new Alias(); 
			al.setPair(cmp);
			al.setDefaultName();
			toreturn.add(al);
		}
		return toreturn;
	}
}
