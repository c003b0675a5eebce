package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A project: a named group of rulesets. For each ruleset name it keeps the GUID, the type and
 * the comment, and it keeps the ruleset names in the order the user gave them. It also lists the
 * locales the project supports.
 */
public abstract class AbstractProject implements Cloneable, Serializable {

	protected String guid;

	protected String name;

	protected Map rulesetNameVsGuid = new HashMap();

	protected Map rulesetNameVsType = new HashMap();

	protected Map rulesetNameVsComment = new HashMap();

	protected List rulesetNamesInUserOrder = new ArrayList();

	protected List supportedLocalesList = new ArrayList();

	public String getGUID() {
		return guid;
	}

	public String getName() {
		return name;
	}

	/**
	 * The names of all rulesets of the project, that is the names the comment map records: first
	 * those in the user's order, then any others (e.g. added through a comment only).
	 */
	public String[] getRulesetNames() {
		Set names = new LinkedHashSet(rulesetNamesInUserOrder);
		names.retainAll(rulesetNameVsComment.keySet());
		names.addAll(rulesetNameVsComment.keySet());
		return (String[]) names.toArray(new String[names.size()]);
	}

	public String getRulesetGuid(String rulesetName) {
		return (String) rulesetNameVsGuid.get(rulesetName);
	}

	/**
	 * Gives the name of the ruleset with the given GUID, or null if no ruleset has it.
	 */
	public String getNameOfRuleset(String rulesetGuid) {
		Iterator it = rulesetNameVsGuid.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (rulesetGuid != null && rulesetGuid.equals(entry.getValue())) {
				return (String) entry.getKey();
			}
		}
		return null;
	}

	/**
	 * The copy gets its own ruleset maps, order list and locale list, so adding or removing a
	 * ruleset on either project does not show in the other.
	 */
	public Object clone() throws CloneNotSupportedException {
		AbstractProject prj = (AbstractProject) super.clone();
		prj.rulesetNameVsGuid = new HashMap(rulesetNameVsGuid);
		prj.rulesetNameVsType = new HashMap(rulesetNameVsType);
		prj.rulesetNameVsComment = new HashMap(rulesetNameVsComment);
		prj.rulesetNamesInUserOrder = new ArrayList(rulesetNamesInUserOrder);
		prj.supportedLocalesList = new ArrayList(supportedLocalesList);
		return prj;
	}
}
