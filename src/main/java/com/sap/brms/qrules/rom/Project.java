/*
 * Holds a rules project's settings: free-form properties, classpath, comment, author, version
 * data, supported and viewing locales, and the rulesets it contains. Each ruleset is tracked by
 * name across several maps (comment, guid, type, reusable flag) plus an ordered name list, and the
 * add, clear and remove methods keep these in step. Membership and count come from the comment
 * map, so any call that writes a comment for a name makes that name count as a ruleset. Locales
 * are checked against LocaleManager before they are stored.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.util.LocaleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Project extends AbstractProject implements Serializable{
	public static final String INVOKE_CORRECT_VERSION_Of_RULES = "Invoke co-located version of rules";
	public static final String ALLOW_RULES_MANAGER_EDIT = "Display Rules of this DC in Rules Manager";
	public static final String DC_TYPE = "DC Type";
	public static final String RULES_COMPOSER_TYPE = "Rules Composer";
	public static final String PROCESS_COMPOSER_TYPE = "Process Composer";
    public static final String PROJECT_VERSION = "7.2";	
	
	/**
	 * Builds the path by appending, e.g. "P" gives "P/data/"; there is no separator check, so "P/"
	 * gives "P//data/".
	 */
	public static String getRulesetFilesLocation( String projectName ) {
        return projectName + "/data/";
    }
    
	/**
	 * A null comment is stored as an empty string, so getCommentForRuleset returns "" rather than
	 * null for this ruleset.
	 */
	public void addCommentForRuleset(String rulesetName, String comment) {
		if (comment == null) 
            comment = "";
        rulesetNameVsComment.put(rulesetName, comment);
	}

    public void addLocale(Locale locale) {
        // The locale is resolved again through LocaleManager from its string form, and the
        // resolved instance is what gets stored; a locale it does not know is only reported on
        // standard output.
        Locale l = LocaleManager.getLocale(locale.toString());
        if (l == null) {
            System.out.println("Ignoring unsupported locale: " + locale.toString());
        }
        else {
            supportedLocalesList.add(l);
        }
    }
    
    public void addLocale(String localeCode) {
        Locale locale = LocaleManager.getLocale(localeCode);
        if (locale == null) {
            System.out.println("Ignoring unsupported locale: " + localeCode);
        }
        else {
            supportedLocalesList.add(locale);
        }
    }

    /**
     * Resets the comment to "" even for an existing ruleset and leaves any stored guid and type
     * untouched; the name enters the order list only once.
     */
    public void addRuleset(String rulesetName) {
    	rulesetNameVsComment.put(rulesetName, "");
        if(!rulesetNamesInUserOrder.contains(rulesetName)) {
            rulesetNamesInUserOrder.add(rulesetName);
        }
        
        rulesetNameVsIsReUsable.put(rulesetName, false);
    }

    public void addRuleset(String rulesetName, String rulesetGuid) {
    	rulesetNameVsComment.put(rulesetName, "");
    	if(!rulesetNamesInUserOrder.contains(rulesetName)) {
            rulesetNamesInUserOrder.add(rulesetName);
        }
        rulesetNameVsGuid.put(rulesetName, rulesetGuid);
        rulesetNameVsIsReUsable.put(rulesetName, false);
    }

    public void addRuleset(String rulesetName, String rulesetGuid, String rulesetComment) {
    	if (rulesetComment == null) 
    		rulesetComment = "";
    	rulesetNameVsComment.put(rulesetName, rulesetComment);
    	if(!rulesetNamesInUserOrder.contains(rulesetName)) {
            rulesetNamesInUserOrder.add(rulesetName);
        }
        rulesetNameVsGuid.put(rulesetName, rulesetGuid);
        rulesetNameVsIsReUsable.put(rulesetName, false);
    }
    /**
     * Defaults the reusable flag to false.
     */
    public void addRuleset(String rulesetName, String rulesetGuid, String rulesetType, String rulesetComment) {
        addRuleset(rulesetName, rulesetGuid, rulesetType, rulesetComment, false);
    }
    
    /**
     * The only overload that sets the type and a chosen reusable flag; the other addRuleset
     * overloads store false.
     */
    public void addRuleset(String rulesetName, String rulesetGuid, String rulesetType, String rulesetComment, boolean isReUsable) {
    	if (rulesetComment == null) 
    		rulesetComment = "";
    	rulesetNameVsComment.put(rulesetName, rulesetComment);
    	if(!rulesetNamesInUserOrder.contains(rulesetName)) {
            rulesetNamesInUserOrder.add(rulesetName);
        }
        rulesetNameVsGuid.put(rulesetName, rulesetGuid);
        rulesetNameVsType.put(rulesetName, rulesetType);
        rulesetNameVsIsReUsable.put(rulesetName, isReUsable);
    }

	/**
	 * Writes only the comment map, so the name counts in containsRuleset and getNumberOfRulesets
	 * but is not added to the order list and has no guid, type or reusable entry.
	 */
	public void addRulesetNameAndComment(String rulesetName, String comment) {
		if (comment == null) 
            comment = "";
        rulesetNameVsComment.put(rulesetName, comment);
        
	}
	
	public void clearLocales() {
		supportedLocalesList.clear();
	}
	
	public void clearRulesets() {
        rulesetNameVsComment.clear();
        rulesetNamesInUserOrder.clear();
        rulesetNameVsGuid.clear();
        rulesetNameVsType.clear();
        rulesetNameVsIsReUsable.clear();
    }

    /**
     * Drops the name from every per-ruleset map and from the order list; removeRuleset does the
     * same.
     */
    public void clearRuleset(String rulesetName) {
        rulesetNameVsComment.remove(rulesetName);
        rulesetNamesInUserOrder.remove(rulesetName);
        rulesetNameVsGuid.remove(rulesetName);
        rulesetNameVsType.remove(rulesetName);
        rulesetNameVsIsReUsable.remove(rulesetName);
    }

    public Object clone() throws CloneNotSupportedException{
    	Project prj = (Project)super.clone();
    	// Gives the copy its own reusable-flag map so flag changes on one do not show in the
    	// other; the cast holds because the field is created as a HashMap and has no setter.
    	prj.rulesetNameVsIsReUsable=(Map)((HashMap)rulesetNameVsIsReUsable).clone();
    	return prj;
    }
    
	public boolean containsRuleset(String rulesetName) {
		return rulesetNameVsComment.containsKey(rulesetName);
	}
	
	public void doRecursive(RecursiveOperation operation){
    	operation.operateOnProject(this);
    }

	public String getAuthorName() {
		return authorName;
	}
	
	public String getCommentForRuleset(String rulesetName) {
		return (String) rulesetNameVsComment.get(rulesetName);
	}
	
	/**
	 * Counts comment-map keys, which can include names added only through addRulesetNameAndComment
	 * or addCommentForRuleset.
	 */
	public int getNumberOfRulesets() {
		return rulesetNameVsComment.size();
	}
    
	public String getProjectClasspath() {
		return projectClasspath;
	}



	public String getProjectComment() {
		return projectComment;
	}

	public String getProperty(String name) {
		return projectProperties.getProperty(name);
	}

	public String getProperty(String name, String defaultValue) {
		return projectProperties.getProperty(name, defaultValue);
	}

	public String getRulesetDir() {
		return rulesetDir;
	}

	/**
	 * Collects guid values in the map's iteration order, not in user order; a ruleset stored with
	 * a null guid contributes a null entry.
	 */
	public List getRulesetGUIDs(){
		List guidList = new ArrayList(rulesetNameVsGuid.size());
		Iterator it = rulesetNameVsGuid.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String rulesetGuid = (String) entry.getValue();
			guidList.add(rulesetGuid);
		}
		return guidList;
	}

	/**
	 * Returns the live map, so changes made by the caller bypass the add methods and the other
	 * maps.
	 */
	public Map getRulesetNameVsComment() {
		return rulesetNameVsComment;
	}
    
    public Map getRulesetNameVsGuid() {
        return rulesetNameVsGuid;
    }
    
    public Map getRulesetNameVsType() {
        return rulesetNameVsType;
    }
    
    public Map getRulesetNameVsIsReUsable() {
        return rulesetNameVsIsReUsable;
    }
    
    public String getRulesetType(String rulesetName) {
        return (String) rulesetNameVsType.get(rulesetName);
    }
    
    public List getSupportedLocalesList() {
        return supportedLocalesList;
    }

	public String getVersionNumber() {
		return versionNumber;
	}

	public String getViewingLocale() {
		return viewingLocale;
	}
	
	public String getViewingRuleset() {
		return viewingRuleset;
	}

	public Enumeration propertyNames(){
		return projectProperties.propertyNames();
	}

	public void removeProperty(String name) {
		projectProperties.remove(name);
	}

	public void removeRuleset(String rulesetName) {
        rulesetNameVsComment.remove(rulesetName);
        rulesetNamesInUserOrder.remove(rulesetName);
        rulesetNameVsGuid.remove(rulesetName);
        rulesetNameVsType.remove(rulesetName);
        rulesetNameVsIsReUsable.remove(rulesetName);
    }

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setGUID(String guid) {
		this.guid=guid;
	}

	public void setProjectClasspath(String projectClasspath) {
		this.projectClasspath = projectClasspath;
	}

	public void setProjectComment(String projectComment) {
		this.projectComment = projectComment;
	}

	public void setProperty(String name, String value) {
		projectProperties.setProperty(name, value);
	}

	public void setRulesetDir(String rulesetDir) {
		this.rulesetDir = rulesetDir;
	}


	public void setRulesetGuid(String rulesetName, String rulesetGuid) {
        rulesetNameVsGuid.put(rulesetName, rulesetGuid);
    }
		
	/**
	 * Replaces the order list with the caller's list itself; later addRuleset calls append to that
	 * same list.
	 */
	public void setRulesetNamesInUserOrder(List userOrederList) {
		this.rulesetNamesInUserOrder = userOrederList;
	}

    public void setRulesetType(String rulesetName, String rulesetType) {
        rulesetNameVsType.put(rulesetName, rulesetType);
    }

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * Stores the code as passed, not the resolved locale; an unsupported code keeps the previous
	 * value, which starts as Locale.US in string form, "en_US".
	 */
	public void setViewingLocale(String localeCode) {
		Locale l = LocaleManager.getLocale(localeCode);
        if ( l == null ) {
        		System.out.println("Ignoring unsupported locale in setViewingLocale(): " + localeCode);
        }
        else {
        		viewingLocale = localeCode;
        }
	}

	public void setViewingRuleset(String viewingRuleset) {
		this.viewingRuleset = viewingRuleset;
	}
	
	public List getRulesetNamesInUserOrder(){
		return rulesetNamesInUserOrder;
	}

    public Locale[] getSupportedLocales(){
    	return (Locale[])supportedLocalesList.toArray(new Locale[supportedLocalesList.size()]);
    }

    public void setName(String name){
    	this.name = name;
    }
    
    public void setVersionId(String versionId){
    	this.versionId = versionId;
    }
    
    public String getVersionId(){
    	return versionId;
    }
    
    /**
     * Backing store for getProperty, setProperty, removeProperty and propertyNames.
     */
    private Properties projectProperties = new Properties();

	private String projectClasspath;

	private String projectComment;

	private String rulesetDir;

	private String viewingLocale = Locale.US.toString();

	private String viewingRuleset;

	private String versionNumber;

	private String authorName;

	private String versionId;
	
	/**
	 * The rulesetName VS isReUsable flag map.
	 */
	private Map rulesetNameVsIsReUsable = new HashMap();
}
